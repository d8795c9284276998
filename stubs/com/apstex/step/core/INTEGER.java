/* Stands in for the apstex IFC toolbox: a STEP integer value. */
package com.apstex.step.core;

public class INTEGER
{
	private final int mValue;

	public INTEGER(int pValue)
	{
		mValue = pValue;
	}

	public int getValue()
	{
		return mValue;
	}

	@Override
	public String toString()
	{
		return String.valueOf(mValue);
	}
}
