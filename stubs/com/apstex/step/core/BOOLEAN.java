/* Stands in for the apstex IFC toolbox: a STEP boolean/logical value, written .T. or .F. */
package com.apstex.step.core;

public class BOOLEAN
{
	private final boolean mValue;

	public BOOLEAN(boolean pValue)
	{
		mValue = pValue;
	}

	public boolean getValue()
	{
		return mValue;
	}

	@Override
	public String toString()
	{
		return String.valueOf(mValue);
	}
}
