/*
 * Starts the two-sided calculation through Mauer, using the GUI, position and width fields
 * inherited from SIA262_2013. start() reads the dynamic panel fields when a GUI exists, spaces the
 * anchors over the upper width and stores that spacing. It then hands the effective width to Mauer
 * and starts it, while the other methods just forward to Mauer.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.gui.ADynamicPanel;

public class UnterzugZweiseitig extends SIA262_2013
{
	private final static boolean enableLogOutput = false;

	private final static int logLevel = 1;

	private final static int nrSides = 2;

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
		// ND adds to NC only when it is positive.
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
		ATrace.trace(4, "======> SIA262_2013.UnterzugZweiseitig.start()");

		// Partyline (Dynamic Panel)
		// Felder von Dynamic Panel auslesen (without the main window the position holds them)
		ADynamicPanel pDynamic = mGUI != null ? mGUI.getExternalPanel() : null;
		if (pDynamic != null)
		{
			pDynamic.getFields();
		}

		int breiteUnterzugUnten = m_b2;
		int breiteUnterzugOben = m_bv;
		int nas = (int) mPosition.getNrAncoplusPerMeter();
		// The upper width less 60 is split into nas+1 gaps: 400 with 4 per metre gives 340/5 = 68.
		// The +1 keeps a count of 0 from dividing by zero.
		int s = (breiteUnterzugOben - 60) / (nas + 1);
		int beff = mPosition.getBeff();
		mPosition.setAncoplusSchubS(s);
		Mauer.setBW(beff);

		return Mauer.start(nrSides, false, 1);
	}
}
