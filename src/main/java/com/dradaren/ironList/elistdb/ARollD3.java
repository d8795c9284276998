package com.dradaren.ironList.elistdb;

import java.io.Serializable;

public class ARollD3 extends ARoll implements Serializable {

    static final long serialVersionUID = -4106630793401125652L;

    public ARollD3(String pKey) {
        super(pKey);
    }

	/**
	 * Returns the itemstring type character of the current 
	 * roll object.
	 */
	public String getType() {
		// Fixed type string for this roll class; ARoll itself returns null.
		return "ROLL3";
	}
}
