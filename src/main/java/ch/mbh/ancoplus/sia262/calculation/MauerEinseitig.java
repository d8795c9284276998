/*
 * Handles the one-sided wall case by handing every step to the shared Mauer routines. Product
 * search, anchor calculation and result saving are passed through unchanged, and anchor
 * calculation also gets the product's getNC() value. start() runs the Mauer calculation with one
 * side and log level 1.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

public class MauerEinseitig extends SIA262
{
	private final static boolean enableLogOutput = false;
	private static final int logLevel = 1;
	private final static int nrSides = 1;

	
	/**
	 * Left empty because the wall shear value already contains this delta.
	 */
	public static void calculateDeltaUI()
	{
		// Beim Schub auf eine Mauer ist dieses Delta bereits in vstat
		// enthalten.
	}

	public static I_AncoProduct searchAncoProduct()
	{
		return Mauer.searchAncoProduct();
	}

	public static void calculateAnchors(I_AncoProduct pAncoPLUS)
	{
		Mauer.calculateAnchors(pAncoPLUS, pAncoPLUS.getNC());
	}
	
	public static void saveResults(Boolean pIsCalculationOK)
	{
		Mauer.saveResults(pIsCalculationOK);
	}

	public static boolean start()
	{
		ATrace.trace(4, "======> SIA262.MauerEinseitig.start()");
		// The arguments are one side, false and log level 1.
		return Mauer.start(1, false, logLevel);
	}	
}
