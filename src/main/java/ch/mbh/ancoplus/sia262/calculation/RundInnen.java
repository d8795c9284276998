/*
 * Computes anchors for an inner circular support. start() sets both support dimensions to m_dv and
 * prepares the optional distance manager. It then checks shear resistance and derives the
 * anchoring length L1 from the required outer perimeter. Next it either reuses the stored product
 * or searches for an anchor count and type and arranges the anchors evenly on the circle. The
 * steps communicate through static fields inherited from SIA262, so their order matters: m_distC
 * must be set before calculateAncoPLUS, and m262_delta_qdu_stuetze must be set before the shear
 * iterations.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRundInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

public class RundInnen extends SIA262
{
	/**
	 * This factor is passed to the Ry/kr, rho, VRd and QRdua routines.
	 */
	private static int SUPPORT_FACTOR = 8;

	public static boolean start()
	{
		ATrace.trace(4, "======> SIA262.RundInnenstütze.start()");

		reduceAngle();
		AAncoplusDistanceManager dm = createDistanceManager();
		calculateForbiddenZone();
		calculateDeltaUI();
		// When only the delta has to be refreshed, the method marks the result as not calculated,
		// places any existing products and stops without running the calculation.
		if (mUpdateDeltaUI)
		{
			mCalculated = false;
			mUpdateDeltaUI = false;
			// Wenn Produkte bereits existieren, dann ohne Berechnung
			// in der Eingabemaske anordnen (bei manuellem Setzen)
			if (dm != null)
				dm.createPointsFromAncoplus();
			return true;
		}
		testLF();
		if (!testUG())
			return false;

		int retCode = testZulVd();
		calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);
		// Return code 1 reports which rho values would be possible and then fails; return code 5
		// ends with success without placing anchors.
		if (retCode == 1)
		{
			calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd - m262_delta_qdu_stuetze);
			return false;
		}
		if (retCode == 5)
			return true;

		iterateL1();
		// in m_distC wird der minimale Abstand der Anker auf
		// dem Kreis gespeichert !!!
		calculateDistC();

		I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
		// A stored product is only reused in recalculation mode; otherwise a new count and type
		// are searched.
		if (isRecalculateOldPosition() && (ancoProduct != null))
		{
			// Bei Rechenmodus neu wird neue Anordnung übernommen
			// ansonsten wird die alte Anordnung nur bei Abfallrechnung übernommen!
			calculateAnchors(ancoProduct);
			if (dm != null) dm.createPointsFromAncoplus();
		}
		else
		{
			try
			{
				ancoProduct = calculateAncoPLUS(dm);
			}
			catch (AnchorDiameterException adex)
			{
				writeResultError(adex.getMessage());
				return false;
			}

			if (!testFoundation())
				return false;
			if (mGUI != null)
			{
				// Anordnen
				if (dm == null)
				{
					AGeometrieRundInnen.arrange(ancoProduct);
				}
				else
				{
					// Anordnen des Kreises
					double alpha = 360.0 / m_nas;
					// The anchors are spaced evenly, so with m_nas = 8 each step is 45 degrees.
					dm.arrangeProduct(ancoProduct, 0.0, alpha, alpha);

					// Testen
					m_nas += dm.testAncoplusDistances(true);
				}
			}
		}

		if (mGUI != null) mGUI.getAreaList().addCircleSupport(mPosition);

		calculateDeltaUA(m_lseff);
		// Hier nur mit der effektiven Verankerungstiefe rechnen!
		int uaLseff = (int)(Math.PI * (m262_av + 2.0 * (m_lseff - ancoProduct.getMontageToleranz()) + m262_dext) - m_delta_ua);

		iterateQRdua(SUPPORT_FACTOR, uaLseff);

		calculateDeltaUA(m262_L1);

		mCalculated = true;

		return true;
	}

	private static void reduceAngle()
	{
		// Both support dimensions are set to m_dv and the reduction is set to zero, which makes
		// the support circular.
		m262_av = m_dv;
		m262_bv = m_dv;
		m_dred = 0;
		m_d = m_dv;
		m_b = m_dv;
	}

	private static AAncoplusDistanceManager createDistanceManager()
	{
		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm != null) dm.init(m262_av, m262_d, mPosition);
		return dm;
	}

	private static void calculateForbiddenZone()
	{
		removeForbiddenZone();
	}

	public static void restoreAfterZeusCalculation()
	{
		reduceAngle();
		calculateForbiddenZone();
		calculateDeltaUI();
	}

	public static void calculateDeltaQdu()
	{
		if (mPosition.isCubusImport())
		{
			// For a Cubus import the support delta is simply the negated imported load, with no
			// geometric calculation.
			m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
			return;
		}

		// cs = layer height
		int h = m262_h - mPosition.getCS();
		// This is the circle area for the diameter av + dZeus, multiplied by a line load made from
		// the weight term (scaled by 1e-9) and the live load term (scaled by 1e-6).
		double deltaQdu = Math.PI / 4.0 * Math.pow((m262_av + m262_dZeus), 2);
		deltaQdu *= h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;
		
		// Bei Fundamenten wird die Verankerungskraft begrenzt
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			double maxDeltaQdu = calculateMaxDeltaQ();
			// Wenn deltaQdu > maxDeltaQ, dann nur diesen
			if (deltaQdu > maxDeltaQdu) deltaQdu = maxDeltaQdu;
		}

		// The support delta is only updated when the effective diameter equals m_dv; otherwise
		// only m262_delta_qdu changes.
		if (mPosition.getDeff() == m_dv) // bei einem Stabanker dvMax
		{
			m262_delta_qdu_stuetze = deltaQdu;
			m262_delta_qdu = m262_delta_qdu_stuetze;
		}
		else
			m262_delta_qdu = deltaQdu;
	}
	
	protected static double calculateDeltaQdua()
	{
		ATrace.trace(4, "======> SIA262.RundInnenstütze.calculateDeltaQdua()");

		double deltaQdua = 0;

		if (mPosition.isCubusImport())
		{
			deltaQdua = m262_delta_qdu_stuetze;
			return deltaQdua;
		}

		// The load is taken over the circle widened by 0.975·d on each side plus dext.
		double L1delta = 0.975 * m262_d;
		
		deltaQdua = Math.PI / 4.0 * Math.pow(m262_av + 2.0 * L1delta + m262_dext, 2);
		deltaQdua *= (m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6);
		
		// Bei Fundamenten wird die Verankerungskraft begrenzt
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			double maxDeltaQdua = calculateMaxDeltaQ();
			if (deltaQdua > maxDeltaQdua) deltaQdua = maxDeltaQdua;
		}
		return deltaQdua;
	}

	public static void calculateDeltaUI()
	{
		calculateCircleDeltaUI();
	}

	public static void calculateDeltaUA(int pL)
	{
		calculateCircleDeltaUA(pL);
	}

	private static int testZulVd()
	{
		ATrace.trace(4, "======> SIA262.RundInnenstütze.testZulVd()");

		m262_u = Math.PI * (m262_av + m262_dZeus) - m_delta_ui;
		calculateDeltaQdu();

		double VRd = iterateVRd(SUPPORT_FACTOR, 1);
		double VRdmax = iterateVRd(SUPPORT_FACTOR, mPosition.getKrFactorEff());
		
		return testVd(VRd, VRdmax);
	}

	/**
	 * Inverts ua = 2π(1 − pFa)(L1 + (av + dext)/2). Example: pUA = 3142, pFa = 0 and av + dext =
	 * 400 give 500 − 200 = 300.
	 */
	protected static int calculateL1(int pUA, double pFa)
	{
		return (int)(pUA / (2 * Math.PI * (1-pFa)) - (m262_av + m262_dext) / 2.0);
	}

	public static void iterateL1()
	{
		// The order matters: the load gives the static perimeter, the perimeter gives L1, and L1
		// then refreshes the circle delta.
		m262_delta_qdua = calculateDeltaQdua();
		m262_ua = calculateUaStat(m262_delta_qdua);
		m262_L1 = calculateL1(m262_ua, m_delta_alfa / 360.0);
		calculateCircleDeltaUA(m262_L1);
	}

	public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException
	{
		// Bestimmen des Winkels in den ein Ankertyp eingesetzt wird
		double alphaC = 2.0 * Math.toDegrees(Math.asin(m_distC / (m262_av + 2 * m262_d)));

		m_nas = (int)(360.0 / alphaC + 1.0);
		// The search starts at no fewer than 5 anchors.
		if (m_nas < 5) m_nas = 5;

		I_AncoProduct ancoPLUSTyp = null;
		// The anchor count is raised one at a time until a product is found.
		while ((ancoPLUSTyp = searchAncoProduct()) == null)
		{
			m_nas++;
		}

		// Test auf gerade Anzahl
		if (mPosition.getOptionSpread() == 2)
		{
			int newNas = m_nas;
			if (newNas <= 6) newNas = 6;
			else if (newNas <= 8) newNas = 8;
			else if (newNas <= 12) newNas = 12;
			if (newNas != m_nas) {m_nas = newNas; ancoPLUSTyp = searchAncoProduct();}
		}
		// When the type contains "U" after its first character, up to three larger counts are
		// tried for a T product; the first one found replaces the product and its count.
		if (ancoPLUSTyp.getTyp().indexOf("U") > 0)
		{
			// Das Produkt, das den gesetzten Bedingungen entspricht, ist vom Typ U
			// Suche nun das Produkt vom Typ T, welches diesen Bedingungen entspricht.
			I_AncoProduct ancoPLUS_T = null;
			if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 1)) != null) m_nas++;
			else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 2)) != null) m_nas += 2;
			else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 3)) != null) m_nas += 3;
			if (ancoPLUS_T != null)
				ancoPLUSTyp = ancoPLUS_T;
		}

		if (pDM != null)
		{
			pDM.setCirclePoints(m_nas);
			pDM.setStaticNecessaryPoint(m_nas);
		}
		mPosition.setAncoPlusAnzahl(m_nas);
		calculateAnchors(ancoPLUSTyp);

		return ancoPLUSTyp;
	}
}
