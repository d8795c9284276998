/*
 * Starts the one-sided calculation through Mauer, using the GUI and position inherited from
 * SIA262_2013. start() reads the dynamic panel fields when a GUI exists, derives the shear spacing
 * from the effective width, stores it, passes the width to Mauer and starts it. The other methods
 * just forward to Mauer.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.gui.ADynamicPanel;

public class TraegerEinseitig extends SIA262_2013
{
	private final static boolean enableLogOutput = false;

	private final static int logLevel = 1;

	private final static int nrSides = 1;

	public static void calculateDeltaUI()
	{
		return;
	}

	public static I_AncoProduct searchAncoProduct()
	{
		return Mauer.searchAncoProduct();
	}

	public static void calculateAnchors(I_AncoProduct pAncoPLUS)
	{
		// ND adds to NC only when it is positive, so a zero or negative ND leaves the count at NC.
		if (pAncoPLUS.getND() > 0)
		{
			Mauer.calculateAnchors(pAncoPLUS, pAncoPLUS.getNC() + pAncoPLUS.getND());
		}
		else
		{
			Mauer.calculateAnchors(pAncoPLUS, pAncoPLUS.getNC());
		}
	}

	public static void saveResults(Boolean pIsCalculationOK)
	{
		Mauer.saveResults(pIsCalculationOK);
	}

	public static boolean start()
	{
		ATrace.trace(4, "======> SIA262_2013.TraegerEinseitig.start()");

		// Partyline (Dynamic Panel)
		// Felder von Dynamic Panel auslesen (without the main window the position holds them)
		ADynamicPanel pDynamic = mGUI != null ? mGUI.getExternalPanel() : null;
		if (pDynamic != null)
		{
			pDynamic.getFields();
		}

		int beff = mPosition.getBeff();
		int nas = (int) mPosition.getNrAncoplusPerMeter();
		// Integer division: beff 1000 with 3 per metre gives 333. A per-metre count below 1
		// truncates to 0, and the division then throws ArithmeticException.
		int s = beff / nas;
		mPosition.setAncoplusSchubS(s);
		Mauer.setBW(beff);

		return Mauer.start(nrSides, false, 1);
	}
}
