/*
 * Runs the offset wall variant, which uses Mauer's one-sided calculation after its own checks; the
 * other entry points forward to Mauer or EC2. start first requires subposition 0 to carry a larger
 * getQR value than subposition 1 and stops otherwise. testInputValues separately warns when the
 * angle formed by getDO against getMaxSpannweite plus subposition 1's getD exceeds 45 degrees.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

public class MauerVersetzt extends EC2
{
	private static final String		WARNING_ALPHA_KEY	= "MESSAGE_SCHUB_VERSETZT_ALPHA";
	private static final String		ERROR_VD_KEY		= "ERROR_SCHUB_VERSETZT_VD";
	private static final boolean	enableLogOutput		= false;
	private static final int		logLevel			= 1;
	private static final int		nrSides				= 1;

	public static void calculateDeltaUI() { /* Nothing to do here */ }

	public static double calculateDistC() {
		return EC2.calculateDistC();
	}

	public static I_AncoProduct searchAncoProduct() {
		return Mauer.searchAncoProduct();
	}

	public static void calculateAnchors(I_AncoProduct pAncoPLUS) {
		Mauer.calculateAnchors( pAncoPLUS, pAncoPLUS.getNC() );
	}

	public static void saveResults(Boolean pIsCalculationOK) {
		Mauer.saveResults(pIsCalculationOK);
	}

	public static void testInputValues() {
		testAlpha();
	}

	/** warns if the angle between the two subpositions exceeds 45 degrees */
	private static boolean testAlpha() {
		// Without a GUI or without both subpositions the check passes without a warning.
		if (mGUI == null) {
			return true;
		}
		APosition posA = mGUI.getSubposition(0);
		APosition posB = mGUI.getSubposition(1);
		if (posA == null || posB == null) {
			return true;
		}
		double h = posA.getDO();
		double L = posA.getMaxSpannweite();
		double a2 = posB.getD();

		// Example: h = 500 and L + a2 = 400 give about 51.3 degrees, so the warning is written;
		// with h equal to L + a2 the angle is exactly 45 and passes.
		double alpha = Math.toDegrees( Math.atan2( h, L + a2 ) );

		if (alpha > 45) {
			writeResultWarning(WARNING_ALPHA_KEY, "");
			return false;
		}
		return true;
	}

	private static boolean testVd() {
		if (mGUI == null) {
			return true;
		}
		try {
			APosition posA = mGUI.getSubposition(0);
			APosition posB = mGUI.getSubposition(1);

			if (posA == null || posB == null) {
				return false;
			} else {
				double VdA = posA.getQR();
				double VdB = posB.getQR();

				// Equal values also fail; a NullPointerException from the subposition getters ends
				// the check with false after the error log is shown.
				if (VdA <= VdB) {
					writeResultError(ERROR_VD_KEY,"");
					return false;
				}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
			return false;
		}
		return true;
	}

	public static boolean start() {
		ATrace.trace(4,"======> SIA262.ACalculation.start()");

		// A failed Vd check stops the run before Mauer is started.
		if (testVd() == false) {
			return false;
		}

		return Mauer.start( nrSides, enableLogOutput, logLevel );
	}
}
