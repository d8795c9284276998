package ch.mbh.eList.standard;

import ch.mbh.eList.properties.dao.I_CustomerProperties;

import java.io.Serializable;

/**
 * Kundeneigenschaften des Standardmoduls: eine gemeinsame Stahlliste, Primär- und
 * Sekundärpositionen werden nach Wahl getrennt gedruckt.
 */
public class StandardCustomerProperties implements I_CustomerProperties, Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean mPrintSeparatePrimaryPositions = false;
	private boolean mPrintSeparateSecondaryPositions = false;

	@Override
	public boolean isSeparateSteelList()
	{
		return false;
	}

	@Override
	public void setPrintSeparatePrimaryPositions(boolean pBool)
	{
		mPrintSeparatePrimaryPositions = pBool;
	}

	@Override
	public boolean printSeparatePrimaryPositions()
	{
		return mPrintSeparatePrimaryPositions;
	}

	@Override
	public void setPrintSeparateSecondaryPositions(boolean pBool)
	{
		mPrintSeparateSecondaryPositions = pBool;
	}

	@Override
	public boolean printSeparateSecondaryPositions()
	{
		return mPrintSeparateSecondaryPositions;
	}
}
