/* Stands in for the apstex IFC toolbox: a STEP real value. */
package com.apstex.step.core;

public class DOUBLE
{
	private final double mValue;

	public DOUBLE(double pValue)
	{
		mValue = pValue;
	}

	public double getValue()
	{
		return mValue;
	}

	@Override
	public String toString()
	{
		return String.valueOf(mValue);
	}
}
