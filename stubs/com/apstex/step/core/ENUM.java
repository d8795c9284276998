/* Stands in for the apstex IFC toolbox: common base of the enumeration values, written .LITERAL. */
package com.apstex.step.core;

public class ENUM
{
	private final String mValue;

	public ENUM(String pValue)
	{
		mValue = pValue;
	}

	@Override
	public String toString()
	{
		return mValue;
	}
}
