/*
 * Handles the two-sided wall case by handing every step to the shared Mauer routines. Product
 * search, anchor calculation and result saving are passed through unchanged, and anchor
 * calculation also gets the product's getNC() value. start() runs the Mauer calculation with two
 * sides and log level 0.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

public class MauerZweiseitig extends SIA262
{
	private final static boolean enableLogOutput = false;
	private static final int logLevel = 0;
	private final static int nrSides = 2;

	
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
		ATrace.trace(4, "======> SIA262.MauerZweiseitig.start()");
		// The arguments are two sides, false and log level 0.
		return Mauer.start(2,false, logLevel);
	}
}
