package com.dradaren.ironList.elistdb;

import java.io.Serializable;

public class ARollD2 extends ARoll implements Serializable {

    static final long serialVersionUID = -775725226426433005L;

    public ARollD2(String pKey) {
        super(pKey);
    }

	/**
	 * Returns the itemstring type character of the current 
	 * roll object.
	 */
	public String getType() {
		// Fixed type string for this roll class; ARoll itself returns null.
		return "ROLL2";
	}
}
