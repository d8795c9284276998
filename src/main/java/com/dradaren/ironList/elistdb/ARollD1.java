package com.dradaren.ironList.elistdb;

import java.io.Serializable;

public class ARollD1 extends ARoll implements Serializable {

    static final long serialVersionUID = 5618049010334754573L;

    public ARollD1(String pKey) {
        super(pKey);
    }

	/**
	 * Returns the itemstring type character of the current 
	 * roll object.
	 */
	public String getType() {
		// Fixed type string for this roll class; ARoll itself returns null.
		return "ROLL1";
	}

}
