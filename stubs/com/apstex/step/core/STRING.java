/* Stands in for the apstex IFC toolbox: a STEP string value. */
package com.apstex.step.core;

public class STRING
{
	private final String mValue;
	private final boolean mDecoded;

	/**
	 * @param pValue the plain text
	 * @param pDecoded false: characters outside printable ASCII are written encoded (\X2\...\X0\); true: they are written as given
	 */
	public STRING(String pValue, boolean pDecoded)
	{
		mValue = pValue;
		mDecoded = pDecoded;
	}

	public String getDecodedValue()
	{
		return mValue;
	}

	public boolean isDecoded()
	{
		return mDecoded;
	}

	@Override
	public String toString()
	{
		return mValue;
	}
}
