package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.geom.ALine2D;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRand;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeRand;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormRectangle;
import com.dradaren.ancoGraphics.geom.A_Line2D;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Edge calculation of a rectangular column.
 */
public class RechteckRand extends SIA262_2013 {

	private static String ERROR_BIG_EDGEDISTANCE_KEY = "ERROR_BIG_EDGEDISTANCE";

	private static final int SUPPORT_FACTOR = 4;

	private static final double DEFAULT_KE = 0.7;

	private static final String BORDER_START_POINT = "borderStartPoint";
	private static final String BORDER_END_POINT = "borderEndPoint";

	// length along the first side a, used to arrange the anchors
	private static double ma1;
	// length along the second side a, used to arrange the anchors
	private static double ma2;
	// length along the side b, used to arrange the anchors
	private static double mb1;

	// angle of the edge point PR1
	private static double mAlphaR1;
	// angle of the edge point PR2
	private static double mAlphaR2;

  //true while the theorical u is calculated in the iterateU() method
  private static boolean mUTheorValid = false;

	/**
	 * Edge calculation of rectangular column.
	 *
	 * @return true if calculation OK
	 */
	public static boolean start() {
		ATrace.trace(4, "======> sia262_2013.RechteckRandstütze.start()");

		AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));

		clearShapeUa(); //clear last draw, the edge point

		// This must precede dm.init, which receives the m262 values set here.
		reduceLength();

		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm != null) {
			dm.init("FORM_RECHTECK", m262_bv, m262_av, m262_bred, m262_ared, m262_d,
					1, getDistanceFactorI(), mPosition, m262_dRed);
			dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
		}

		// This fixes PR1, PR2, Z1, Z2 and mEccValues, which every later step reads.
		iterateU(dm);

		// This uses ke from the iteration, so it must follow iterateU.
		updateVdex();
		testMsdxy();
		traceResults();
		initTension();

		// When only the delta ui display must be refreshed, the method stops after the geometry.
		// It marks the position as not calculated and clears the flag so the next call runs in
		// full.
		if (mUpdateDeltaUI) {
			mCalculated = false;
			mUpdateDeltaUI = false;

			if (dm != null)
				dm.createPointsFromAncoplus();

			return true;
		}

		// Each check ends the calculation with false on its first failure. testLF's result is not
		// used.
		if (!testEdgeDistance())
			return false;

		if (!testKe())
			return false;
		if (!testMdxy())
			return false;
		testLF();
		if (!testUG())
			return false;

		int retCode = testZulVd();
		// This relies on m262_delta_qdu_stuetze, which calculateDeltaQdu set during updateVdex and
		// testZulVd.
		calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
		if (retCode == 1) {
			calculatePossibleRho(SUPPORT_FACTOR, 8, m262_Vd);
			return false;
		}

		// This sets m262_L1, which calculateAncoPLUS uses for the product length.
		if (!iterateL1()) {
			return false;
		}
		calculateDistC();

		I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
		if (isRecalculateOldPosition() && ancoPLUS != null) {
			calculateAnchors(ancoPLUS);

			if (dm != null)
				dm.createPointsFromAncoplus();
		} else {

			try {
				ancoPLUS = calculateAncoPLUS(dm);
			} catch (AnchorDiameterException adex) {
				writeResultError(adex.getMessage());
				return false;
			}

			// The classic layout runs without a distance manager, or when bv exceeds maxAorB with
			// a nonzero alphaRB.
			if (mGUI != null
					&& (dm == null
							|| (m262_bv > m262_maxAorB) && (mPosition.getAlphaRB() != 0))) {

				m_b = m_bv;
				m_d = m_dv;
				AGeometrieRechteckRand.arrange(ancoPLUS, mb1, ma1, ma2);

				if (dm != null) {
					dm.createPointsFromAncoplus();

					// The exception is built only to log a stack trace. It is not thrown, and the
					// calculation continues.
					Exception ex = new Exception("Invalid configuration (bv > 3*d && beta != 0)");
					ex.printStackTrace();
					ATrace.showErrorLog();
				}
			}

			if (dm != null)
				dm.createPointsFromAncoplus();
		}

		// for the drawing step
		if (mGUI != null) {
			mGUI.getAreaList().addRectangleSupport(mPosition);
		}

		// Q_Rdc testen und ancoPlus anordnen
		calculateVRdcUa_VRds(ancoPLUS);
		if (testVRdcUa(ancoPLUS, dm)) {
			System.out.println("RechteckRand.start(1) nas=" + m_nas + " posAnz=" + mPosition.getAncoPlusAnzahl("static_g"));
			dm.arrangeProduct(ancoPLUS);
			System.out.println("RechteckRand.start(2) nas=" + m_nas + " posAnz=" + mPosition.getAncoPlusAnzahl("static_g"));
			calculateVRdcUa_VRds(ancoPLUS);
		}

		// mCalculated is set to true only on this full path.
		mCalculated = true;
		return true;
	}

	public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
		double uaLSeff = calculateUAeff(pAP.getMontageToleranz());
		// ua at the effective length is reduced by the eccentricity factor ke before the
		// resistance iteration.
		uaLSeff *= mEccValues.ke;
		iterateVRdcUa(uaLSeff, "calculateEccentricity");
		iterateVRds(pAP, "calculateEccentricity");
	}

	/**
	 * Calculate the effective outer perimeter ua for the given mounting tolerance.
	 */
	public static double calculateUAeff(Integer pMountingTolerance) {
		// m_delta_ua is saved and restored so that probing ua at the tolerance-reduced length
		// leaves the stored reduction unchanged. A null tolerance throws on unboxing.
		double saveDeltaUa = m_delta_ua;

		calculateDeltaUA(m_lseff - pMountingTolerance);

		double uaLSeff = m_graphical_ua + 1;

		m_delta_ua = saveDeltaUa;
		return uaLSeff;
	}

	//----------------------------------------------------
	//--- Berechnung
	//----------------------------------------------------

	/**
	 * In the edge rectangle calculation, we work with the m262_... values.
	 * This method initialise m262_... values with the simple m_... length and width.
	 */
	private static void reduceLength() {
		// The axes are swapped here: av takes the width m_bv and bv takes m_dv.
		m262_av = m_bv;
		m262_bv = m_dv;

		m262_ra = m_rb;
		m262_betaRa = m_betaRb;
		m262_ared = m262_av;

		// The edge distance is capped at 5·d; for example, d 250 allows at most 1250.
		if (m262_ra > 5 * m262_d) {
			m262_ra = 5 * m262_d;
		}

		// reduced width bv, limited by maxAorB
		if (m262_bv <= m262_maxAorB) {
			m262_bred = m262_bv;
		} else {
			m262_bred = m262_maxAorB;
		}

		// Both raua values start at av, so the first pass places PR1 and PR2 at the lower end of
		// the straight sides.
		mEccValues.raua = m262_ared;
		mEccValues.raua2 = m262_ared;
	}

	/**
	 * calculation of theorical and reduced theorical edge.
	 */
	private static void iterateU(AAncoplusDistanceManager dm) {
		double e;
		double oldUi;
		int maxIterations = 0;

		m_graphical_ui = 0;
    mUTheorValid = true;

		do {
			oldUi = m_graphical_ui;
			maxIterations++;
			calculateUiPoints();
			calculateForbiddenZone(dm); // for upper point
			calculateDeltaUI();
			calculateEccentricity(mEccValues);

			// On the first pass oldUi is 0, so e is 1 and the loop always runs at least twice; it
			// stops once ui changes by less than 5 % between passes, or after 11 passes. The test
			// is written as !(abs(e) < 0.05) so that a NaN from ui being 0 keeps iterating instead
			// of ending the loop.
			e = (m_graphical_ui - oldUi) / m_graphical_ui;
		} while (!(Math.abs(e) < 0.05) && (maxIterations <= 10));

    mUTheorValid = false;

    if (dm != null)
  		AShapeRand.setAnomShape(null, mZ1, mZ2, mPR1, mPR2);
	}

  /**
   * The sum is the column area av·bv, a strip (dRed/2 + ra)·bv, a strip dRed·(ra + av), and a half
   * circle π·dRed²/8. For example, av = bv = 300, ra 0 and dRed 200 give about 195708, which makes
   * f1 about 499.
   */
  public static double calculateAke() {
    return (m262_av * m262_bv)
			+ ((m262_dRed / 2.0 + m262_ra) * m262_bv)
			+ (m262_dRed * (m262_ra + m262_av))
			+ (Math.PI * Math.pow(m262_dRed, 2) / 8.0);
  }

  /**
	 * Calculate the eccentricity of the load, the reduction factors ke and keGeom
	 * and the reduced edge values.
	 * @param pEccValues the values to fill
	 */
	public static void calculateEccentricity(
      EccentricityDAO pEccValues) {

		// calculateU also caps m262_ra at m262_raMax as a side effect.
		double uiTot = calculateU();
		m262_u = uiTot - m_delta_ui;
		pEccValues.ake = calculateAke();

		// f1 is the diameter of a circle with area ake.
		double f1 = Math.sqrt((4 * pEccValues.ake) / Math.PI);

		// The segment runs from the slab edge line y = -(av/2 + ra) to PR1.y. For example, av 300,
		// ra 100 and PR1.y 50 give length 300 centred at y -100.
		double deltaL = m262_av / 2.0 + m262_ra + mPR1.y;
		double y = -(m262_av / 2.0 + m262_ra) + deltaL / 2.0;
		// The segments are added to the gravity-centre state that calculateDeltaUI resets through
		// OpeningGravityCentre.create(). calculateDeltaUI must therefore run before this method,
		// as it does in iterateU.
		OpeningGravityCentre.getInstance().addUiSegment(mPR1.x, (float)y, deltaL);

		deltaL = m262_av / 2.0 + m262_ra + mPR2.y;
		y = -(m262_av / 2.0 + m262_ra) + deltaL / 2.0;
		OpeningGravityCentre.getInstance().addUiSegment(mPR2.x, (float)y, deltaL);

    // the gravity centre of the theorical edge is only updated during iterateU()
    if (mUTheorValid) {
    	OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
    }

    // Without a ui reduction the theoretical centre is kept on the y axis.
    if (m_delta_ui == 0) {
    	pEccValues.centreUTheor.x = 0;
   	}

    // centre of the real edge
    pEccValues.centreURedGeom.x = 0;
    pEccValues.centreURedGeom.y = 0;

    pEccValues.ke = 0.0;
    String eccId = mPosition.getEccentricLoadID();
    if (eccId.equals("EL_NONE")) {
      pEccValues.centreEcc.x = 0;
      pEccValues.centreEcc.y = 0;
      pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
      // An eu of 0 gives ke = 1. For example, eu 100 and f1 500 give about 0.833.
      pEccValues.ke = (1 / (1 + pEccValues.eu / f1));
    } else if (eccId.equals("EL_DEFAULT")) {
      // 0.42857142857142866 equals (1 - 0.7) / 0.7, which is the EL_VD formula below with
      // DEFAULT_KE. The load centre is therefore placed at the eccentricity that yields ke = 0.7.
      double euKe = 0.42857142857142866 * f1;
      calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 90);
      pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
      pEccValues.ke = getDefaultKe();
    } else if (eccId.equals("EL_VD")) {
      // This inverts ke = 1 / (1 + eu / f1) to eu = (1 - ke) / ke * f1. For example, ke 0.8 and f1
      // 500 give eu 125. A ke of 0 from the position makes this infinite.
      double euKe = ((1 - mPosition.getKe()) / mPosition.getKe()) * f1;
      calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 90);
      pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
      pEccValues.ke = mPosition.getKe();
    } else if (eccId.equals("EL_CLAMP")) {
      double deltaQdu = calculateDeltaQdu();
      double vd = mPosition.getQR() - deltaQdu;

      // move from meter to millimeter
      pEccValues.centreEcc.x = (float) (mPosition.getMdy() / vd);
      pEccValues.centreEcc.x *= 1000.0;
      pEccValues.centreEcc.y = (float) (mPosition.getMdx() / vd );
      pEccValues.centreEcc.y *= 1000.0;

      pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
      pEccValues.ke = 1 / (1 + pEccValues.eu / f1);

    } else {
			// An unknown id is only logged and not thrown. ke then stays 0, so uRedDraw below
			// becomes 0.
			Exception ex = new Exception("Invalid eccentric load id: " + eccId);
			ex.printStackTrace();
			ATrace.showErrorLog();
    }

		// eAlpha is the direction of the load centre in degrees, 90 when the centre is at the
		// origin. For example, (100, 100) gives 45, (-100, 100) gives 135, and (-100, 0) gives
		// 180.
		pEccValues.eAlpha = 0;
		if (pEccValues.centreEcc.x == 0 && pEccValues.centreEcc.y == 0) {
			pEccValues.eAlpha = 90;
		} else if (pEccValues.centreEcc.x >= 0) {
			pEccValues.eAlpha = Math.toDegrees(Math.atan(pEccValues.centreEcc.y / Math.abs(pEccValues.centreEcc.x)));
		} else if (pEccValues.centreEcc.y < 0) {
			pEccValues.eAlpha = -(90 + Math.toDegrees(Math.atan(Math.abs(pEccValues.centreEcc.x) / Math.abs(pEccValues.centreEcc.y))));
		} else {
			pEccValues.eAlpha = 90 + Math.toDegrees(Math.atan(Math.abs(pEccValues.centreEcc.x) / pEccValues.centreEcc.y));
		}

    double geomFactor = 1.0;
    Point2D point = null;
    if (pEccValues.eu != 0) {
      A_Line2D.Float line = new A_Line2D.Float(pEccValues.centreUTheor.x, pEccValues.centreUTheor.y,
                                               pEccValues.centreEcc.x, pEccValues.centreEcc.y, 1);
      point = line.getIntersOfRectangular(pEccValues.centreURedGeom);

    } else {
    	point = new Point2D.Double();
    }

    double euGeom = pEccValues.centreUTheor.distance(point);
    double distLast = pEccValues.centreEcc.distance(point);

    // By the triangle inequality, distLast + euGeom is never below eu. The else branch only runs
    // when the point lies on the segment, so geomFactor stays between 0 and 1. For example, euGeom
    // 60 and distLast 40 with eu 100 give 0.6.
    if (distLast + euGeom > pEccValues.eu) {
      geomFactor = euGeom / (distLast + euGeom);
    } else {
      geomFactor = euGeom / pEccValues.eu;
    }

    // Because geomFactor is at most 1, keGeom is never smaller than ke for the same eu.
    pEccValues.keGeom = 1 / (1 + geomFactor * pEccValues.eu / f1);

    pEccValues.uRedDraw = pEccValues.ke * uiTot;
    pEccValues.uRedCalc = pEccValues.uRedDraw - m_delta_ui;
    mPosition.setUred(pEccValues.uRedCalc);

    pEccValues.uRedGeom = pEccValues.keGeom * uiTot;
    // This solves uRedGeom = bred + π·dRed/2 + 2·raGeom, the shape of the formula in calculateU.
    // For example, uRedGeom 1200, dRed 200 and bred 300 give about 292.9.
    pEccValues.raGeom = (pEccValues.uRedGeom - (Math.PI * m262_dRed / 2) - m262_bred) / 2;

    // The difference between the drawn and the geometric perimeter is split between the two sides
    // by eAlpha. At 90° each side gets half; at 0° side 1 takes all of it. For example, a
    // difference of 100 at 45° gives 75 and 25.
    double deltaRa1Last = (Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * (180 - Math.abs(pEccValues.eAlpha))) / 180;
    double deltaRa2Last = (Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * Math.abs(pEccValues.eAlpha)) / 180;

    pEccValues.raua  = (int)(pEccValues.raGeom - deltaRa1Last);
		if (pEccValues.raua < 0) {
			pEccValues.raua = 0;
		}
    pEccValues.raua2 = (int)(pEccValues.raGeom - deltaRa2Last);
    // The warning is tested before raua2 is clamped to 0, so a negative value also triggers it.
    if (pEccValues.raua2 + m262_dRed < m262_av) {
			mPosition.setMessage("WR:" + ATextResource.getText("sia262_2013.warning.additionalAncoPlus"));
			writeStatusWarning("sia262_2013.warning.additionalAncoPlus",
					ATextResource.getText("sia262_2013.warning.additionalAncoPlus"));
    }
		if (pEccValues.raua2 < 0) {
			pEccValues.raua2 = 0;
		}

    // uRedEff is rebuilt from the truncated and clamped raua values, so it can differ from
    // uRedCalc.
    pEccValues.uRedEff = (int)(m262_bred + pEccValues.raua + pEccValues.raua2 + m262_dRed * Math.PI / 2) - m_delta_ui;
	}

	/**
	 * Set the Vdex of the position.
	 */
	private static void updateVdex() {
		double deltaQdu = calculateDeltaQdu();

		m262_Vd = mEccValues.vd - deltaQdu;
		// For example, Vd 700 with ke 0.7 gives Vdex 1000.
		mPosition.setVdex(m262_Vd / mEccValues.ke);
	}

	/**
	 * Calculate the 4 points needed to calculate the theorical edge.
	 */
	private static void calculateUiPoints() {
		// Edge zeiger 1
		int maxM;
		int dEff;
		int m1;
		int m2;
		double beta1;
		double beta2;

		// Within side a, PR1 slides down the straight side at x = -(bv + dRed)/2. Beyond it, the
		// point follows the corner arc of radius dRed/2 and then a straight line. The arc length
		// m1 is capped at the quarter arc π·dRed/4; for example, dRed 200 gives maxM 157 and beta1
		// about 90°.
		if (mEccValues.raua <= m262_av) {
			// case 1 abstand der waagerechte
			mPR1.x = -(m262_bv + m262_dRed) / 2.0f;
			mPR1.y = (m262_av / 2.0f) - mEccValues.raua;

			// the coordinate to draw the z1 and z2
			mZ1.x = mPR1.x;
			mZ1.y = mPR1.y;
		} else {
			// calculate the nearer points
			maxM = (int)(Math.PI * m262_dRed / 4);
			dEff = m262_dRed;

			// get the distance of PR1 from the limit between kreis and waagerechte
			m1 = mEccValues.raua - (m262_av + m262_dRed);

			// it's still waagerechte inside the kreis
			if (m1 < 0) {
				m1 = 0;
				dEff = mEccValues.raua - m262_av;
			// it's a waagerechte outside of the kreis
			} else if (m1 > maxM) {
				m1 = maxM;
				dEff = mEccValues.raua - m262_av - m1;
			}

			// the angle of the kreis inside the remaining segment
			beta1 = m1 / (m262_dRed / 2.0);

			mZ1.x = (float)(-(m262_bv + m262_dRed) / 2.0f + (m262_dRed / 2.0) * (1 - Math.cos(beta1)));
			mZ1.y = -(float)((m262_av / 2.0f) + (m262_dRed / 2.0) * Math.sin(beta1));

			mPR1.x = mZ1.x + (float)Math.sin(beta1) * dEff;
			mPR1.y = mZ1.y - (float)Math.cos(beta1) * dEff;
		}

		// Edge zeiger 2
		if (mEccValues.raua2 < m262_av) {
			// case 1 abstand der waagerechte
			mPR2.x = (m262_bv + m262_dRed) / 2.0f;
			mPR2.y = (m262_av / 2.0f) - mEccValues.raua2;

			// the coordinate to draw the z1 and z2
			mZ2.x = mPR2.x;
			mZ2.y = mPR2.y;
		} else {
			// calculate the nearer points
			maxM = (int)(Math.PI * m262_dRed / 4);
			dEff = m262_dRed;

			// get the distance of PR2 from the limit between kreis and waagerechte
			m2 = mEccValues.raua2 - (m262_av + m262_dRed);
			// it's still waagerechte inside the kreis
			if (m2 < 0) {
				m2 = 0;
				dEff = mEccValues.raua2 - m262_av;
			// it's a waagerechte outside of the kreis
			} else if (m2 > maxM) {
				m2 = maxM;
				dEff = mEccValues.raua2 - m262_av - m2;
			}

			// the angle of the kreis inside the remaining segment
			beta2 = m2 / (m262_dRed / 2.0);

			mZ2.x = (float)((m262_bv + m262_dRed) / 2.0 - (m262_dRed / 2.0) * (1 - Math.cos(beta2)));
			mZ2.y = -(float)((m262_av / 2.0f) + (m262_dRed / 2.0) * Math.sin(beta2));

			mPR2.x = mZ2.x - (float)Math.sin(beta2) * dEff;
			mPR2.y = mZ2.y - (float)Math.cos(beta2) * dEff;
		}
	}

	private static boolean testEdgeDistance() {
		// Only foundation and floor slabs reject an edge distance larger than dRed.
		if ((mPosition.getDecke().equals("DECKE_FUNDAMENT")
		 || mPosition.getDecke().equals("DECKE_BODEN"))
		 && (m262_ra > m262_dRed)) {
			String msg = String.format(ATextResource.getText(ERROR_BIG_EDGEDISTANCE_KEY), m262_dRed);
			System.out.println("RechteckRand.testEdgeDistance() msg=" + msg);
			writeResultError(msg);
			return false;
		}
		return true;
	}

	/**
	 * Calculate the forbidden zone, and add it to
	 * the list to test the validities of calculated edges.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
		ATrace.trace(4, "======> sia262_2013.RechteckRandstütze.calculateForbiddenZone()");

		GeneralPath forbiddenZone = new GeneralPath();

		// iterateU calls this on every pass, so the zones of the previous pass must be removed
		// first.
		removeForbiddenZone();
		mForbiddenZoneList.clear(); // delete the list to get a new one

		if (pDM != null)
			pDM.init(); // delete the list to get a new one

		// forbidden area for the edges PR1 and PR2

		// angle of the part of the column side bv outside of the reduced width bred
		double alpha = Math.toDegrees(
				Math.atan2(m262_bv - m262_bred, m262_av + m262_dRed)
		);

		if (alpha > 0) {
			float x0 = ((m262_bv - m262_bred) / 2.0f);
			float y0 = ((m262_av + m262_dRed) / 2.0f);
			// The apex lies √3·x0 above y0, so the triangle sides rise at 60°. For example, x0 100
			// and y0 250 give y1 about 423.2.
			float y1 = y0 + x0 * (float)Math.sqrt(3); // the y of the triangle point

			addForbiddenZone((90 - alpha), (90 + alpha));

			forbiddenZone.reset();
			forbiddenZone.moveTo(0, y1); // start at the point of the triangle
			forbiddenZone.lineTo(-x0, y0);
			forbiddenZone.lineTo(-x0, -m262_av / 2.0f);
			forbiddenZone.lineTo(x0, -m262_av / 2.0f);
			forbiddenZone.lineTo(x0, y0);
			forbiddenZone.closePath();
			mForbiddenZoneList.add(new Area(forbiddenZone));

			if (pDM != null) {
        float m = 0.0f;
        float dx = x0 - m;

        AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
        fz1.x = -dx;
        fz1.y = m262_av / 2.0f + m262_dRed;
        fz1.setDistanceReduction(m);
        pDM.addBorderPoint(fz1);

        // 2nd point: mirrored in x
        AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
        fz2.x = dx;
        fz2.y = fz1.y;
        fz2.setDistanceReduction(m);
        pDM.addBorderPoint(fz2);
			}
		}

		// the angle of the edges PR1 and PR2 in relation of waagerechten line axe
		mAlphaR1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));

		// This maps the angle of PR1 to a signed offset from the negative x axis. For example, PR1
		// at (-250, 50) gives -11.3 and (-250, -50) gives 11.3. The zone then spans 180 + mAlphaR1
		// to 360 - mAlphaR2.
		mAlphaR1 = (mAlphaR1 <= 0) ? mAlphaR1 + 180 : mAlphaR1 - 180;

		mAlphaR2 = -Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));

		addForbiddenZone((180 + mAlphaR1), (360 - mAlphaR2));

		// the 2 points of the forbidden edges zone
		double distOutside = (5.0f * m262_dRed) / Math.cos(Math.PI / 6.0);
		double delta = 0;

		// The outward direction is 30° when PR1 lies on the straight side and 120° on a horizontal
		// segment. Otherwise it is 30° minus the tilt of the Z1–PR1 line. The else branch divides
		// only when the y values differ.
		if (mPR1.x == mZ1.x) {
			delta = Math.PI / 6.0;
		} else {
			if (mPR1.y == mZ1.y) {
				delta = 2 * Math.PI / 3.0;
			} else {
				delta = Math.PI / 6.0 - Math.atan((mPR1.x - mZ1.x) / (mPR1.y - mZ1.y));
			}
		}

		float x1 = mPR1.x - (float)(distOutside * Math.cos(delta));
		float y1 = mPR1.y - (float)(distOutside * Math.sin(delta));

		if (mPR2.x == mZ2.x) {
			delta = Math.PI / 6.0;
		} else {
			if (mPR2.y == mZ2.y) {
				delta = 2 * Math.PI / 3.0;
			} else {
				delta = Math.PI / 6.0 - Math.atan((mPR2.x - mZ2.x) / (mZ2.y - mPR2.y));
			}
		}

		float x2 = mPR2.x + (float)(distOutside * Math.cos(delta));
		float y2 = mPR2.y - (float)(distOutside * Math.sin(delta));

		// zone outside of the edges PR1 and PR2
		forbiddenZone.reset();
		forbiddenZone.moveTo(0, 0);
		forbiddenZone.lineTo(mPR1.x, mPR1.y);
		forbiddenZone.lineTo(x1, y1);
		forbiddenZone.lineTo(x1, y1 - distOutside);
		forbiddenZone.lineTo(x2, y2 - distOutside);
		forbiddenZone.lineTo(x2, y2);
		forbiddenZone.lineTo(mPR2.x, mPR2.y);
		forbiddenZone.closePath();
		mForbiddenZoneList.add(new Area(forbiddenZone));

		setBorderPoints(pDM, m_innerPointDistance, AAncoplusDistanceManager.DistancePointLocation.inner);

    AShapeRand shapeRand = AGlobals.getShapeRand();
    // The edge shape is taken from the draw list element "edge" once and cached in AGlobals.
    // Without it the total edge area is not updated.
    if (shapeRand == null) {
	    ADrawList drawList = mPosition.getDrawList();
	    shapeRand = (AShapeRand)drawList.getElement("edge");
      AGlobals.setShapeRand(shapeRand);
    }

    if (shapeRand != null) {
      ACalculation.setTotalEdgeArea(new Area(shapeRand.getShape()));
    }
	}

  public static void setBorderPoints(
      AAncoplusDistanceManager pDM,
      Integer pPointDistance,
      AAncoplusDistanceManager.DistancePointLocation pLocation) {

		// the 2 points of the forbidden edges zone
		if (pDM != null) {

      // m is computed with integer m262_d / 2, unlike the x offsets below. For example, distance
      // 300 and d 250 give (300 - 125) / √3 ≈ 101.
      float m = (float) ((pPointDistance.intValue() - (m262_d / 2)) / Math.sqrt(3));

			float fz1x = mPR1.x + m262_d / 2.0f - pPointDistance.intValue();
			float fz1y = mPR1.y - m;
			float fz2x = mPR2.x - m262_d / 2.0f + pPointDistance.intValue();
			float fz2y =  mPR2.y - m;

			// The points are kept from going below the slab edge line y = -(av/2 + ra).
			if (fz1y < - (m262_av / 2 + m262_ra)) {
				fz1y = - (m262_av / 2 + m262_ra);
			}
			if (fz2y < -(m262_av / 2 + m262_ra)) {
				fz2y = -(m262_av / 2 + m262_ra);
			}

			// Inner points are created under the two keys. Outer calls only move points already
			// registered under those keys, and do nothing if none exist.
			if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
				AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(68);
				fz1.x = fz1x;
				fz1.y = fz1y;
	      fz1.setDistanceReduction(m);
	      pDM.addBorderPoint(BORDER_START_POINT, fz1);

				// 2nd point on the other edge
				AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(132);
				fz2.x = fz2x;
				fz2.y = fz2y;
	      fz2.setDistanceReduction(m);
	      pDM.addBorderPoint(BORDER_END_POINT, fz2);

			} else {

				AAncoplusDistanceManager.DistancePoint fz1 = pDM.getBorderPoint(BORDER_START_POINT);
				if (fz1 != null)
					fz1.updateOuterPoint(fz1x, fz1y); // to update the outer point, in case the outer eccentricity was recalculated

				AAncoplusDistanceManager.DistancePoint fz2 = pDM.getBorderPoint(BORDER_END_POINT);
				if (fz2 != null)
					fz2.updateOuterPoint(fz2x, fz2y); // to update the outer point, in case the outer eccentricity was recalculated
			}
		}
  }

	/**
	 * Calculate the forbidden zone of the outer perimeter ua and
	 * add it to the forbidden zone list.
	 *
	 * @return the reduction of ua due to the forbidden zone
	 */
	private static int calculateForbiddenZoneUA(int pDeltaUaA, int pDeltaUaB, int pL1) {
		ATrace.trace(4, "======> sia262_2013.RechteckRandstütze.calculateForbiddenZoneUA()");

    removeForbiddenZoneUA();

    // edge line calculated in drawable AShapeRand
    ALine2D edgeLine = null;
    Shape edgeShape = null;
    AShapeRand shapeRand = AGlobals.getShapeRand();
    if (shapeRand != null) {
	    edgeLine = shapeRand.getEdgeLine();
	    edgeShape = shapeRand.getShape();
    }

    Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();

    int distUA = pL1 + m262_dext / 2;
    // the eccentricity can move the edge calculation
    if (distUA < 0) {
      distUA = 0;
    }
    calculatePointsUA(m262_bv, m262_av, distUA,true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, edgeLine, edgeShape);

		double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
		alphaR1 = (alphaR1 <= 0) ? alphaR1 + 180 : alphaR1 - 180;
		double alphaR2 = -Math.toDegrees(Math.atan2(PR2.y, PR2.x));
		addForbiddenZoneUA((180 + alphaR1), (360 - alphaR2));

		AShapeRand.setPointsUa(PR1, PR2);

    int deltaUa = 0;
    // A lateral sector is added only for a positive B reduction and an angle strictly between 0°
    // and 90°. Only pDeltaUaB is returned.
    if (pDeltaUaB > 0) {
      // dimension direction forbidden zone
      double beta = Math.toDegrees(Math.atan2(pDeltaUaB, 2 * pL1 + m262_av + m262_dext));
      deltaUa += pDeltaUaB;

      if ((beta > 0) && (beta < 90)) {
        addForbiddenZoneUA((90 - beta), (90 + beta));
      }
    }
    return deltaUa;
	}


	//----------------------------------------------------
	//--- Pruefungen
	//----------------------------------------------------
	/**
	 * Test if the load Vd can be carried.
	 *
	 * @return the result code of testVd()
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> sia262_2013.RechteckRandstütze.testZulVd()");

		double VRdc;
		double VRdc_max;
		double Vdu;

		// The return value is not needed here; the call refreshes m262_delta_qdu_stuetze, which
		// start reads afterwards.
		calculateDeltaQdu();
		VRdc = iterateVRdc(1.0, "calculateEccentricity");
		VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");

		Vdu = m262_Vd;

		testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);

		return testVd(Vdu, VRdc, VRdc_max);
	}

	/**
	 * Calculation of the effective outer perimeter ua.
	 */
	private static int calculateUAeff(int pRaUa, int pMountingTolerance) {
		int radius = m_lseff - pMountingTolerance + m262_dext / 2;
		int deltaTanUa = (int) ((radius - m262_dRed / 2) * TAN_ANGLE_UA);

		int dUaA = pRaUa + deltaTanUa;
		if (dUaA > m262_av + m262_ra) {
			dUaA = m262_av + m262_ra;
		}
		dUaA *= 2;

		int fz = m262_bv - m262_bred - 2 * deltaTanUa;
		if (fz > 0) {
			dUaA -= fz;
		}

		return (int) (dUaA + m262_bv + Math.PI * radius - m_delta_ua);
	}

	//----------------------------------------------------
	//--- Berechnungsmethoden
	//----------------------------------------------------

	/**
	 * Calculate the maximal theorical edge.
	 */
	private static double calculateU() {
		double uMax;
		double u;

		uMax = 2.0 * (m262_bred + m262_av) + (Math.PI * m262_dRed);
		// The cast applies before the integer division, so raMax = (int)(bred + π·dRed/2) / 2. For
		// example, bred 300 and dRed 200 give 307. With ra capped there, u cannot exceed uMax
		// except by rounding.
		m262_raMax = (int)(uMax - m262_bred - 2.0 * m262_av - (Math.PI * m262_dRed / 2.0)) / 2;
		m262_rbMax = 0;

		if (m262_ra > m262_raMax) {
			m262_ra = m262_raMax;
		}

		u = m262_bred + Math.PI * m262_dRed / 2.0 + 2 * (m262_av + m262_ra);

		return Math.min(u, uMax);
	}

	/**
	 * Calculate the geometrical outer perimeter ua.
	 *
	 * @param pDLmax    the distance from the column to the outer perimeter
	 * @param pDeltaUa  the length to remove from the perimeter
	 * @return          the geometrical perimeter
	 */
	private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
		return (int)( 2.0 * (m262_av + m262_ra) + m262_bv + Math.PI * (pDLmax + m262_d / 2.0)) - pDeltaUa;
	}

	/**
	 * Calculation of the bending moment.
	 *
	 * @param pBS    column width
	 * @param pVd    the load
	 * @param pEux   eccentricity in x
	 * @return double the calculated moment
	 */
	protected static double calculateMsdx(double pBS, double pVd, float pEux) {
		// The moment never drops below Vd/4. For example, Vd 800, eux 200 and bs 400 give 300.
		double msdxMin = pVd / 4;
		double msdx = pVd * (0.125 + Math.abs(pEux) / (2 * pBS));

		return Math.max(msdx, msdxMin);
	}

	/**
	 * Calculation of the bending moment.
	 *
	 * @param pBS    column width
	 * @param pVd    the load
	 * @param pEuy   eccentricity in y
	 * @return double the calculated moment
	 */
	protected static double calculateMsdy(double pBS, double pVd, float pEuy) {
		// Unlike calculateMsdx, there is no lower bound and the full eccentricity divided by bs is
		// used.
		return pVd * (0.125 + Math.abs(pEuy) / pBS);
	}


	/**
	 * Create or reset the rectangular tension form.
	 */
 	private static void initTension() {

		// delete or recreate A_TensionForm if necessary
		if ((mTensionForm != null)
		 && !(mTensionForm instanceof TensionFormRectangle)) {
			mTensionForm.delete();
			mTensionForm = null;
		}

		if (mTensionForm == null) {
			mTensionForm = new TensionFormRectangle();
		}
		mTensionForm.setPosition(mPosition); // useful when changing the form
		mTensionForm.reset(); // delete values
	}

	/**
	 * Fill the tension form with the column values and return it.
	 */
	public static A_TensionForm createTensionForm() {

		((TensionFormRectangle) mTensionForm).setColumnDimension(m_dv, m_bv);
		mTensionForm.setPathUI(mShapeUI);

		// x and y of the eccentricity are swapped for the moments
		double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
		double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
		mTensionForm.setMdx(mdx);
		mTensionForm.setMdy(mdy);

		return mTensionForm;
	}

  /**
   * Berechnet die Entlastung qu_du
   *
   * @return the calculated value
   */
  public static double calculateDeltaQdu() {

	  // With an imported load only m262_delta_qdu_stuetze is set, from the negated imported
	  // vertical load.
	  if (mPosition.isCubusImport()) {
      m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
      return m262_delta_qdu_stuetze;
    }

    // The thickness used is reduced by getCS, while calculateDeltaQdua uses the full m262_h.
    int h = m262_h - mPosition.getCS();

    // load area around the column
	  m262_delta_qdu_stuetze = (m262_dRed * m262_bv / 2.0
                              + Math.PI * Math.pow(m262_dRed, 2) / 8.0
                              + (m262_bv + m262_dRed) * (m262_ra + m262_av));

    m262_delta_qdu_stuetze *= h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;

		// Bei Fundamentstützen wird Last vom Fundament mit l1 nur angenommen
		// bis Last vom darüberliegenden Bereich bei 2*l1
		if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double maxDeltaQdu = calculateMaxDeltaQ();
      if (m262_delta_qdu_stuetze > maxDeltaQdu) {
				m262_delta_qdu_stuetze = maxDeltaQdu;
      }
    }
    m262_delta_qdu = m262_delta_qdu_stuetze;

    return m262_delta_qdu;
	}

  /**
   * Berechnet die Entlastung qua_du
   *
   * @return the calculated value
   */
  protected static double calculateDeltaQdua() {
		ATrace.trace(4, "======> sia262_2013.RechteckRandstütze.calculateDeltaQdua()");

    double deltaQdua = 0.0;

	  if (mPosition.isCubusImport()) {
      deltaQdua = m262_delta_qdu_stuetze;
      return deltaQdua;
    }

    double L1delta = 0.975 * m262_dRed;

    // load area around the column
	  deltaQdua = (m262_bv * (m262_av + m262_ra)) // rec1
                 + ((m262_av + m262_ra) * (2 * L1delta + m262_dext)) // rec2
                 + (m262_bv * (2 * L1delta + m262_dext) / 2) // half rec3
                 + (0.392699081698724154 * Math.pow(2 * L1delta + m262_dext, 2)); // circular part

    deltaQdua *= m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;

		// Bei Fundamentstützen wird Last vom Fundament mit l1 nur angenommen
		// bis Last vom darüberliegenden Bereich bei 2*l1
		if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double maxDeltaQdua = calculateMaxDeltaQ();
      if (deltaQdua > maxDeltaQdua)
				deltaQdua = maxDeltaQdua;
    }

    return deltaQdua;
	}

	/**
	 * Iterate the distance L1 of the outer perimeter ua.
	 *
	 * @return false if no L1 was found
	 */
	private static boolean iterateL1() {
		int ua;

		m262_delta_qdua = calculateDeltaQdua();
		m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
		ua = m262_ua;
		m262_L1 = 0;
		int l1max;
		// The lower bound lets distUA = l1 + dext/2 reach its 0 clamp. For example, dext 20 gives
		// l1min -11.
		int l1min = -(m262_dext / 2 + 1);
		int l1; // the tried length

		// angle between the points Z1 and Z2
		double betaZ1 = Math.atan2(mZ1.y, mZ1.x);
		if (betaZ1 < 0) {
			betaZ1 += 2 * Math.PI;
		}
		double betaZ2 = Math.atan2(mZ2.y, mZ2.x);
		betaZ1 -= Math.PI / 2.0;
		betaZ2  = Math.PI / 2.0 - betaZ2;
		double beta = betaZ1 + betaZ2 - Math.toRadians(m_delta_alfa);

		// The open angle is kept at least 1° so the division above stays finite.
		if (beta <= 0) {
			beta = Math.toRadians(1);
		}

		// max L1: the perimeter divided by the angle
		l1max = (int)(ua / beta);
		l1max *= 2;

		int iterationCount = 0;
		double p;
		do {
			// This is a bisection. p > 0 means the perimeter at l1 is still too short, so the
			// lower bound moves up. It stops at a 1 % match or when the bracket narrows to 1;
			// after 101 rounds it fails with an error.
			l1 = (l1max + l1min) / 2;

			calculateDeltaUA(l1);

			p = (ua - m_graphical_ua) / ua;

			if ((Math.abs(p) < 0.01) || (Math.abs(l1 - l1min) <= 1)) {
				break;
			} else if (p > 0) {
				l1min = l1;
			} else {
				l1max = l1;
			}
			if (iterationCount++ > 100) {
				writeResultError("ERROR_INVALID_OPENINGS");
				return false;
			}
		} while (true);

		m262_L1 = l1;

		return true;
	}

	/**
	 * Compute the distance L1.
	 * @return int
	 * @param pUa The outer perimeter
	 * @param pFa The first factor
	 * @param pFb The second factor
	 */
	protected static int calculateL1(int pUa, double pFa, double pFb) {
		return (int)((pUa - 2 * (m262_av + m262_ra) - m262_bv + pFa) / (Math.PI + pFb) - m262_dext / 2.0);
	}


	private static boolean iterateL1old() {

		double fa = 0;
		double fb = 0;

		int uaForbiddenZone = 0;
		// lateral forbidden zone
		int b0 = m262_bv - m262_bred;
		int a0 = 2 * (m262_av + m262_ra - mEccValues.raua);
		int m0 = Math.min(a0, b0);
		int m1 = Math.max(a0, b0);

		int ua;

		m262_delta_qdua = calculateDeltaQdua();
		m262_ua = calculateUaStat(m262_delta_qdua, m262_delta_qdua);
		ua = m262_ua;
		m262_L1 = 0;
		int dLmax = 0;
		int deltaUa = 0;
		int uaGeom0 = 0;
		int uaGeom1 = 0;
		int uaGeom2 = 0;

		int iterationCount = 0;
		int firstDelta = 0;

		do {
			if (uaGeom0 == 0) {
				dLmax = 0;
				deltaUa = a0 + b0;
				uaGeom0 = calculateUaGeom(dLmax, deltaUa);
			}

			if ((ua > uaGeom0) && ((a0 != 0) || (b0 != 0))) {
				if (uaGeom1 == 0) {
					dLmax = (int) (m0 / (2 * TAN_ANGLE_UA));
					deltaUa = (int)(m1 - 2 * dLmax * TAN_ANGLE_UA);
					uaGeom1 = calculateUaGeom(dLmax, deltaUa);
				}

				if (ua <= uaGeom1) {
					fa = a0 + b0 + 2 * m262_dRed * TAN_ANGLE_UA;
					fb = 4 * TAN_ANGLE_UA;

					m262_L1 = calculateL1(ua, fa, fb);
					int d = (int) Math.round((2 * (m262_L1 - (m262_dRed - m262_dext) / 2.0) * TAN_ANGLE_UA));

					uaForbiddenZone = calculateForbiddenZoneUA((a0 - d) / 2, b0 - d, m262_L1);

				} else {

					if (uaGeom2 == 0) {
						dLmax = (int) (m1 / (2 * TAN_ANGLE_UA));
						deltaUa = 0;
						uaGeom2 = calculateUaGeom(dLmax, deltaUa);
					}


					if (ua <= uaGeom2) {
						fa = (m1 + (m262_dRed) / Math.sqrt(3));
						fb = 2 / Math.sqrt(3);

						m262_L1 = calculateL1(ua, fa, fb);
						int d = (int) Math.round((2 * (m262_L1 - (m262_dRed - m262_dext) / 2.0) / Math.sqrt(3)));
						if (a0 > b0) {
							uaForbiddenZone = calculateForbiddenZoneUA((a0 - d) / 2, 0, m262_L1);
						} else {
							uaForbiddenZone = calculateForbiddenZoneUA(0, b0 - d, m262_L1);
						}

		  		} else {
						m262_L1 = calculateL1(ua, 0, 0);
						calculateForbiddenZoneUA(0, 0, m262_L1);
					}
				}
			}
			else {
				fa = (a0 + b0);
				fb = 0;

				m262_L1 = calculateL1(ua, fa, fb);
				uaForbiddenZone = calculateForbiddenZoneUA(a0, b0, m262_L1);
			}


			calculateDeltaUA(m262_L1);

			int delta = (int)(ua - m_delta_ua - m262_ua);
			if (firstDelta == 0) {
				firstDelta = delta;
			}

			if ((firstDelta * delta < 0) || (Math.abs(delta) < 5)) {
				// we add the forbidden zone at the last
				m_delta_ua += uaForbiddenZone;
 				return true;
			} else {
				ua -= delta;
			}

			if (iterationCount++ > 100) {
				writeResultError("ERROR_INVALID_OPENINGS");
				return false;
			}
		} while (true);
	}

	/**
	 * Calculate the theorical perimeter ui and its reduction delta ui due to the edge.
	 */
	public static void calculateDeltaUI() {
		// remove the last calculated geometry
		OpeningGravityCentre.create();

		if (mPosition == null) {
			return; // NullPointer
		}

		// find the angles of the points
		double alpha1 = Math.toDegrees(Math.atan2(m262_av, m262_bv + m262_dRed));
		double alpha2 = Math.toDegrees(Math.atan2(m262_av + m262_dRed, m262_bv));
		double alphaZ1 = Math.toDegrees(Math.atan2(mZ1.y, mZ1.x));
		if (alphaZ1 < 0) {
			alphaZ1 = (360 + alphaZ1);
		}

		double alphaR1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
		if (alphaR1 < 0) {
			alphaR1 = (360 + alphaR1);
		}
		float dy1 = mZ1.y - mPR1.y;
		float dx1 = mZ1.x - mPR1.x;
		double a1 = 0;
		double b1 = 0;
		boolean aIsInfinite1 = false;

		// A vertical edge line cannot be written as y = a·x + b, so it is flagged and handled with
		// a fixed x.
		if (dx1 == 0) {
			// vertical line
			a1 = 0;
			b1 = mZ1.x;
			aIsInfinite1 = true;
		} else if (dy1 == 0) {
			// horizontal line
			a1 = 0;
			b1 = mZ1.y;
		} else {
			a1 = dy1 / dx1;
			b1 = mPR1.y - a1 * mPR1.x;
		}

		double alphaZ2 = Math.toDegrees(Math.atan2(mZ2.y, mZ2.x));
		if (alphaZ2 < 0) {
			alphaZ2 = (360 + alphaZ2);
		}

		double alphaR2 = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
		if (alphaR2 < 0) {
			alphaR2 = (360 + alphaR2);
		}

		float dy2 = mZ2.y - mPR2.y;
		float dx2 = mZ2.x - mPR2.x;
		double a2 = 0;
		double b2 = 0;
		boolean aIsInfinite2 = false;
		if (dx2 == 0) {
			a2 = 0;
			b2 = mZ2.x;
			aIsInfinite2 = true;
		} else if (dy2 == 0) {
			// horizontal line
			a2 = 0;
			b2 = mZ2.y;
		} else {
			a2 = dy2 / dx2;
			b2 = mPR2.y - a2 * mPR2.x;
		}

		// actual ray and angle for iteration
		double rad = 0.0;
		double alpha = 0.0;
		double distB = 0.0;

		if (!aIsInfinite2 && (mPosition.getAlphaRB() < 0)) {
			calculateNextUCoordinate(0, a2, b2);
		} else {
			// 1st: on the bv axe
			mNextPt.x = (m262_bv + m262_dRed) / 2;
			mNextPt.y = 0;
		}
		initUI();

		// The angles are swapped so the range test below still covers the edge line when PR2 lies
		// below the horizontal axis.
		if ((alphaZ2 > 180) && (alphaR2 < 180)) {
			// sometimes the edge point 2 is under the limit line,
			// so for iteration we interprets the last point as the first one
			double tmp = alphaR2;
			alphaR2 = alphaZ2;
			alphaZ2 = tmp;
		}

		// sometimes the edge point 1 or point 2 is under the limit line,
		// so for iteration we interprets the last point as the first one
		boolean specialCase2 = ((mPR2.y < 0) && (mZ2.y > 0))
			|| ((alphaZ2 < 180) && (alphaR2 > 180));

		// There are 720 steps of 0.5° covering 0.5° to 360°, and each step fills m_ArrayUI[ii].
		// The edge-line ranges, widened by 1°, are tested first so they take precedence over the
		// side they overlap.
		for (int ii = 0; ii < 720; ii++) {
			alpha += 0.5;
			rad = Math.toRadians(alpha);

			if (((alpha >= alphaR2 - 1) && (alpha < alphaZ2))
				|| (((alpha >= alphaR2 -1) || (alpha < alphaZ2)) && specialCase2)) {

				// second edge line
				if (aIsInfinite2) {
					mNextPt.x = (m262_bv + m262_dRed) / 2;
					mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				} else {
					calculateNextUCoordinate(rad, a2, b2);
				}

				buildUI(m_ArrayUI[ii]);
			} else  if (alpha <= alpha1) {
				// right side
				mNextPt.x = (m262_bv + m262_dRed) / 2;
				mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				buildUI(m_ArrayUI[ii]);
			} else if (alpha < alpha2) {
				// upper right corner
				rad = Math.toRadians(alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, m262_dRed / 2);

				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(alpha)));

				buildUI(m_ArrayUI[ii]);
			} else if ((alpha > alphaZ1) && (alpha <= (alphaR1 + 1))) {
				// first edge line
				if (aIsInfinite1) {
					mNextPt.x = -(m262_bv + m262_dRed) / 2;
					mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				} else {
					calculateNextUCoordinate(rad, a1, b1);
				}
				buildUI(m_ArrayUI[ii]);
			} else if (alpha <= (180 - alpha2)) {
				// upper side
				mNextPt.y = (m262_av + m262_dRed) / 2;
				mNextPt.x = mNextPt.y / (float) Math.tan(rad);
				buildUI(m_ArrayUI[ii]);

			} else if (alpha < (180 - alpha1)) {
				// upper left corner
				rad = Math.toRadians(180 - alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, m262_dRed / 2);

				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(alpha)));

				buildUI(m_ArrayUI[ii]);
			} else if (alpha < (180 + alpha1)) {
				// left side
				mNextPt.x = - (m262_bv + m262_dRed) / 2;
				mNextPt.y = mNextPt.x * (float)Math.tan(rad);
				buildUI(m_ArrayUI[ii]);
			} else if (alpha < (180 + alpha2)) {
				// lower left corner
				rad = Math.toRadians(alpha - 180);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, m262_dRed / 2);

				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(alpha)));
				buildUI(m_ArrayUI[ii]);

			} else if (alpha <= (360 - alpha2)) {
				// lower side
				mNextPt.y = -(m_bv + m262_dRed) / 2;
				mNextPt.x = mNextPt.y / (float) Math.tan(rad);

				buildUI(m_ArrayUI[ii]);
			} else if (alpha < (360 - alpha1)) {
				// lower right corner
				rad = Math.toRadians(360 - alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, m262_dRed / 2);

				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(alpha)));

				buildUI(m_ArrayUI[ii]);
			} else {
				// right side
				if (mNextPt.x == 0) {
					mLastPt.x = (m262_bv + m262_dRed) / 2;
					mLastPt.y = (mNextPt.x * (float)Math.tan(rad));
				}
				mNextPt.x = (m262_bv + m262_dRed) / 2;
				mNextPt.y = (mNextPt.x * (float)Math.tan(rad));

				buildUI(m_ArrayUI[ii]);
			}
	  }

		mPosition.setDeltaUI((int) m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);

		// For example, a delta alfa of 90° gives a factor of 0.75.
		m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;

		if (m_delta_ui > 0) {
			writeStatusMessage("DELTA_ALPHA",
					" delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = "
							+ (int)m_delta_ui + " mm");
		}
	}

	/**
	 * Calculate the outer perimeter ua at the distance pL from the column.
	 * @param pL distance of the outer perimeter
	 */
	public static void calculateDeltaUA(int pL) {
  	double rad;
		double alpha;

		if (mPosition == null) {
			return; // NullPointer
		}

		int distUA = pL + m262_dext / 2;
		// the eccentricity can move the border
		if (distUA < 0) {
			distUA = 0;
		}

		Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();

    // the outer edge points
    calculatePointsUA(m262_bv, m262_av, distUA,true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null);

    // the inner edge points
    Point2D.Float z1 = new Point2D.Float();
    Point2D.Float z2 = new Point2D.Float();
    calculatePointsUA(m262_bv, m262_av, distUA,false, z1, z2, mZ1, mPR1, mZ2, mPR2, null, null, null);

    // find the angles of the points
		double alphaZ1 = Math.toDegrees(Math.atan2(z1.y, z1.x));
		if (alphaZ1 < 0) {
			alphaZ1 = (360 + alphaZ1);
		}

		double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
		if (alphaR1 < 0) {
			alphaR1 = (360 + alphaR1);
		}

		float dy1 = z1.y - PR1.y;
		float dx1 = z1.x - PR1.x;
		double a1 = 0;
		double b1 = 0;
		boolean aIsInfinite1 = false;

		if (dx1 == 0) {
			// vertical line
			a1 = 0;
			b1 = z1.x;
			aIsInfinite1 = true;
		} else if (dy1 == 0) {
			// horizontal line
			a1 = 0;
			b1 = z1.y;
		} else {
			a1 = dy1 / dx1;
			b1 = PR1.y - a1 * PR1.x;
		}

		double alphaZ2 = Math.toDegrees(Math.atan2(z2.y, z2.x));
		if (alphaZ2 < 0) {
			alphaZ2 = (360 + alphaZ2);
		}

		double alphaR2 = Math.toDegrees(Math.atan2(PR2.y, PR2.x));
		if (alphaR2 < 0) {
			alphaR2 = (360 + alphaR2);
		}

		float dy2 = z2.y - PR2.y;
		float dx2 = z2.x - PR2.x;
		double a2 = 0;
		double b2 = 0;
		boolean aIsInfinite2 = false;

		if (dx2 == 0) {
			a2 = 0;
			b2 = z2.x;
			aIsInfinite2 = true;
		} else if (dy2 == 0) {
			// horizontal line
			a2 = 0;
			b2 = z2.y;
		} else {
			a2 = dy2 / dx2;
			b2 = PR2.y - a2 * PR2.x;
		}

		// actual ray and angle for iteration
		rad = 0.0;
		alpha = 0.0;
		double distB = 0.0;

		double alpha1 = Math.toDegrees(Math.atan2(m262_av, m262_bv + 2 * distUA));
		double alpha2 = Math.toDegrees(Math.atan2(m262_av + 2 * distUA, m262_bv));

		// alphaR1 is capped at 270, and alphaR2 between 90 and 270 is forced to 270, so the
		// forbidden sector stays in the lower half.
		if (alphaR1 > 270) {
			alphaR1 = 270;
		}
		if ((alphaR2 > 90) && (alphaR2 < 270)) {
			alphaR2 = 270;
		}

		removeForbiddenZoneUA();
    addForbiddenZoneUA(alphaR1, alphaR2);

    if (!aIsInfinite2 && (mPosition.getAlphaRB() < 0)) {
      calculateNextUCoordinate(0, a2, b2);
    } else {
  		// 1st: on the bv axe
  		mNextPt.x = (m262_bv / 2) + distUA;
  		mNextPt.y = 0;
    }
		initUA();

		// sometimes the edge point 1 or point 2 is under the limit line,
		// so for iteration we interprets the last point as the first one
		boolean specialCase2 = ((PR2.y < 0) && (z2.y > 0)) || (alphaZ2 < 180) && (alphaR2 > 180);
		// This is the slab edge line. setUaPoint marks points beyond it.
		float upperLimit = -(m262_av / 2 + m262_ra);

		for (int ii = 0; ii < 720; ii++) {
			alpha += 0.5;
			rad = Math.toRadians(alpha);

			if (((alpha >= alphaR2 - 1) && (alpha < alphaZ2))
				|| (((alpha >= alphaR2 - 1) || (alpha < alphaZ2)) && specialCase2)) {

				// second edge line
				if (aIsInfinite2) {
					mNextPt.x = (m262_bv / 2) + distUA;
					mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				} else {
					calculateNextUCoordinate(rad, a2, b2);
				}

				setUaPoint(ii, upperLimit);
			} else  if (alpha <= alpha1) {
				// right side
				mNextPt.x = (m262_bv / 2) + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				setUaPoint(ii, upperLimit);
			} else if (alpha < alpha2) {
				// upper right corner
				rad = Math.toRadians(alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, distUA);

				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(alpha)));

				setUaPoint(ii, upperLimit);
			} else if ((alpha > alphaZ1) && (alpha <= (alphaR1 + 1))) {
				// first edge line
				if (aIsInfinite1) {
					mNextPt.x = -(m262_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float) Math.tan(rad);
				} else {
					calculateNextUCoordinate(rad, a1, b1);
				}

				setUaPoint(ii, upperLimit);
			} else if (alpha <= (180 - alpha2)) {
				// upper side
				mNextPt.y = m262_av / 2 + distUA;
				mNextPt.x = mNextPt.y / (float) Math.tan(rad);

				setUaPoint(ii, upperLimit);
			} else if (alpha < (180 - alpha1)) {
				// upper left corner
				rad = Math.toRadians(180 - alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, distUA);

				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(alpha)));

				setUaPoint(ii, upperLimit);
			} else if (alpha < (180 + alpha1)) {
				// left side
				mNextPt.x = - (m262_bv / 2 + distUA);
				mNextPt.y = mNextPt.x * (float)Math.tan(rad);
				setUaPoint(ii, upperLimit);
			} else if (alpha < (180 + alpha2)) {
				// lower left corner
				rad = Math.toRadians(alpha - 180);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, distUA);

				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(alpha)));

				setUaPoint(ii, upperLimit);
			} else if (alpha <= (360 - alpha2)) {
				// lower side
				mNextPt.y = -(m262_av / 2 + distUA);
				mNextPt.x = mNextPt.y / (float) Math.tan(rad);

				setUaPoint(ii, upperLimit);
			} else if (alpha < (360 - alpha1)) {
				// lower right corner
				rad = Math.toRadians(360 - alpha);
				distB = iterationCos(rad, m262_bv / 2, m262_av / 2, distUA);

				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(alpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(alpha)));

				setUaPoint(ii, upperLimit);
			} else {
				// right side
				if (mNextPt.x == 0) {
					mLastPt.x = (m262_bv / 2) + distUA;
					mLastPt.y = mNextPt.x * (float)Math.tan(rad);
				}
				mNextPt.x = (m262_bv / 2) + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan(rad);

				setUaPoint(ii, upperLimit);
			}
		}
	}

  private static void setUaPoint(int pIndex, float pUpperLimit) {
  	if (mNextPt.y < pUpperLimit) {
    	// points beyond the upper limit are marked with a negative value
    	if (m_ArrayUA[0][pIndex] >= 0) {
      	// 0 becomes -1, so even a zero entry is marked as beyond the limit. Entries already
      	// negative are left unchanged.
      	m_ArrayUA[0][pIndex] = -1 * (Math.abs(m_ArrayUA[0][pIndex]) + 1);
    	}
    }
  	buildUA(m_ArrayUA[0][pIndex]);
  }

	// length along side a, limited by the column side and the edge distance
	private static double calculateA(double pY, double pR, double pF) {
		// The length along a never exceeds av + ra, plus pF.
		if (pY + pR <= m262_av + m262_ra) {
			return pY + pR + pF;
		}
		return m262_av + m262_ra + pF;
	}

	// number of anchors on the given length
	private static int calculateNA(double pA) {
		// For example, a length of 1000 with distC 200 gives (900 / 200) + 1 = 5.5, truncated to
		// 5.
		return (int) ((pA - m_distC / 2.0) / m_distC + 1.0);
	}

	public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
		if (pDM != null) {
			// For example, L1 400 and d 240 give 400 + 120 + 90 = 610.
			int productLength = (int) (m262_L1 + m262_d / 2.0 + 0.375 * m262_d);
			// This expects the edge shape cached by calculateForbiddenZone.
			Line2D edgeLine = AGlobals.getShapeRand().getEdgeLine();
			int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine, null);
			int nOrthoGeom = pDM.addGeometricNecessaryPoints(productLength, edgeLine);
			m_nas = nDiagonal + nOrthoGeom;
			return distributeAncoProduct(RechteckRand.class, pDM);
		}

		double r = m262_dRed * Math.tan(Math.toRadians(30.0)) / 2.0;
		double f = m262_dRed / Math.sqrt(2.0);
		int na1 = 0;
		int na2 = 0;
		int nb1 = 0;

		ma1 = calculateA(m262_ax, r, f);
		na1 = calculateNA(ma1);
		na2 = na1;
		ma2 = ma1;

		if (m262_bv <= m262_maxAorB) {
			mb1 = 2.0 * f + m262_bred;
			nb1 = (int) (mb1 / m_distC + 1.0) - 1;
		} else {
			mb1 = 2.0 * f + m262_bred + 2.0 * r;
			// This always yields an even count plus 2.
			nb1 = (int) ((mb1 - m_distC) / m_distC / 2.005) * 2 + 2;
		}
		m_nas = 2 + na1 + na2 + nb1;

		// add anchors alternately on the sides until a product is found
		int count = 0;
		I_AncoProduct ancoPLUSTyp = null;
		// The loop ends only when searchAncoProduct returns a product. Even and odd rounds add
		// anchors to alternate groups, and nb1 grows by 2 when bv exceeds maxAorB.
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
			int incrementOdd = count % 2;
			int incrementEven = (count + 1) % 2;

			if (m262_av == m262_bv) {
				if (m262_bv <= m262_maxAorB) {
					nb1 += incrementEven;
					na1 += incrementOdd;
					na2 += incrementOdd;
				} else {
					nb1 += 2 * incrementEven;
					na1 += incrementOdd;
					na2 += incrementOdd;
				}
			} else if (m262_av < m262_bv) {
				if (m262_bv <= m262_maxAorB) {
					nb1 += incrementEven;
					na1 += incrementOdd;
					na2 += incrementOdd;
				} else {
					nb1 += 2 * incrementEven;
					na1 += incrementOdd;
					na2 += incrementOdd;
				}
			} else if (m262_bv <= m262_maxAorB) {
				na1 += incrementEven;
				na2 += incrementEven;
				nb1 += incrementOdd;
			} else {
				na1 += incrementEven;
				na2 += incrementEven;
				nb1 += 2 * incrementOdd;
			}
			m_nas = 2 + na1 + na2 + nb1;
			count++;
		}

		// m_nd1 takes the count on side b, and m_nb1 and m_nb2 take those on the two a sides.
		m_nd1 = nb1;
		m_nb1 = na1;
		m_nb2 = na2;
		mPosition.setAncoPlusAnzahl(m_nas);
		calculateAnchors(ancoPLUSTyp);

		return ancoPLUSTyp;
	}

  public static double getDefaultKe() {
    return DEFAULT_KE;
  }

  public static List<AAncoplusDistanceManager.DistancePoint> addAncoProducts(
      List pointList, AAncoplusDistanceManager dm) {

    List<AAncoplusDistanceManager.DistancePoint> pPointList = pointList;
    List<AAncoplusDistanceManager.DistancePoint> newAncoplusList = new ArrayList<AAncoplusDistanceManager.DistancePoint>();

    AAncoplusDistanceManager.DistancePoint first = null;
    AAncoplusDistanceManager.DistancePoint previous = null;
    AAncoplusDistanceManager.DistancePoint last = null;
    int key = 0;

    int size = pPointList.size();
    for (int ii = 0; ii < size; ii++) {
      AAncoplusDistanceManager.DistancePoint dp = pPointList.get(ii);
      // A key 45 opens a group only when none is open, and a later 135 marks its end. The next
      // point of another key closes the group with a point inserted at key 90. A group still open
      // at the end of the list inserts nothing.
      if ((dp.getKey() == 45) && (first == null)) {
        first = dp;
        previous = null;
        key = 90;
      } else if ((dp.getKey() == 135) && (first != null)) {
        previous = dp;
        key = 90;
      } else {
        if ((first != null) && (previous != null)) {
          AAncoplusDistanceManager.DistancePoint newPoint = dm.insertInRectangleColumn(first, previous, key);
          dm.calculateRelativeAngle(newPoint);
          newAncoplusList.add(newPoint);
          first = null;
          previous = null;
        }
      }
    }

    System.out.println("SIA262_2013..RechteckRand.addAncoProducts() new ancoProducts=" + newAncoplusList.size());
    return newAncoplusList;
  }
}
