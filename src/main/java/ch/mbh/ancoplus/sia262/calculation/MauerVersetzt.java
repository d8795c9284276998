/*
 * Handles the offset wall case, which reads its geometry and shear values from GUI subpositions 0
 * and 1 and otherwise delegates to Mauer. Before the shared calculation runs, start() checks that
 * subposition 0 carries more shear than subposition 1. testInputValues only checks the angle, and
 * its result is not passed back to the caller. Both checks pass when there is no GUI and fail when
 * either subposition is missing.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

public class MauerVersetzt extends SIA262
{
	// ---------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------
	private final static String WARNING_ALPHA_KEY = "MESSAGE_SCHUB_VERSETZT_ALPHA";
	private final static String ERROR_VD_KEY = "ERROR_SCHUB_VERSETZT_VD";

	// ---------------------------------------------------------------------
	// Attributes
	// ---------------------------------------------------------------------
	private final static boolean enableLogOutput = false;
	private static final int logLevel = 1;
	private final static int nrSides = 1;

	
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

	public static void testInputValues()
	{
		testAlpha();
	}

	/**
	 * Warns when the angle from h over the horizontal span L + a2 exceeds 45 degrees, and returns
	 * false in that case.
	 */
	private static boolean testAlpha()
	{
		if (mGUI != null)
		{
			APosition posA = mGUI.getSubposition(0);
			APosition posB = mGUI.getSubposition(1);
			if ((posA == null) || (posB == null))
				return false;

			double h = posA.getDO();
			double L = posA.getMaxSpannweite();
			double a2 = posB.getD();
			
			// atan2 keeps the angle defined even when L + a2 is zero. Example: h = 300, L = 200
			// and a2 = 100 give atan2(300, 300) = 45 degrees, which is not above the limit, so the
			// check passes.
			double alpha = Math.toDegrees(Math.atan2(h, L + a2));

			if (alpha > 45.0)
			{
				writeResultWarning(WARNING_ALPHA_KEY, "");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Fails with an error message unless the shear of subposition 0 is strictly greater than that
	 * of subposition 1, so equal values also fail.
	 */
	private static boolean testVd()
	{
		if (mGUI != null)
		{
			try
			{
				APosition posA = mGUI.getSubposition(0);
				APosition posB = mGUI.getSubposition(1);
				if ((posA == null) || (posB == null))
					return false;

				double VdA = posA.getQR();
				double VdB = posB.getQR();

				if (VdA <= VdB)
				{
					writeResultError(ERROR_VD_KEY, "");
					return false;
				}
			}
			catch (NullPointerException ex)
			{
				ex.printStackTrace();
				ATrace.showErrorLog();
				return false;
			}
		}
		
		return true;
	}

	public static boolean start()
	{
		ATrace.trace(4, "======> SIA262.ACalculation.start()");
		// The shear check runs first, so the shared Mauer calculation never starts with invalid
		// shear values.
		if (!testVd())
			return false;
		return Mauer.start(1, false, logLevel);
	}	
}
