/*
 * Runs the two-sided wall variant: every static entry point forwards to Mauer or EC2 unchanged.
 * start runs Mauer's calculation for two sides with log output off.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

public class MauerZweiseitig extends EC2
{
	private static final boolean enableLogOutput = false;
	private static final int logLevel = 0;
	private static final int nrSides = 2;

	public static void calculateDeltaUI() {
		/* nothing to do here */
	}

	public static double calculateDistC() {
		return EC2.calculateDistC();
	}

	public static I_AncoProduct searchAncoProduct() {
		return Mauer.searchAncoProduct();
	}

	public static void calculateAnchors(I_AncoProduct pAncoPLUS) {
		// The product's own getNC value is passed as Mauer's second argument.
		Mauer.calculateAnchors( pAncoPLUS, pAncoPLUS.getNC() );
	}

	public static void saveResults(Boolean pIsCalculationOK) {
		Mauer.saveResults(pIsCalculationOK);
	}

	public static boolean start() {
		ATrace.trace(4,"======> EC2.MauerZweiseitig.start()");
		return Mauer.start( nrSides, enableLogOutput, logLevel );
	}
}
