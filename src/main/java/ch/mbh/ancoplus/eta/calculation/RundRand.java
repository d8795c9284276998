/*
 * Computes the shear check and the AncoPLUS bar layout for a round column near a slab edge, where
 * each control perimeter is a half circle around the column plus two straight legs of column
 * radius plus reduced edge distance. start() drives the sequence: reduceLength sets the column
 * size and capped edge distance that almost every other method reads, then a,crit and the ui
 * deduction, the slab load deductions, the L1 iteration, the product layout, and finally the
 * effective resistance stored on mPosition. All state is shared through static fields of ETA and
 * this class, so call order matters: calculateForbiddenZone sets mUrY before calculateDeltaUI
 * reads it, and calculateDeltaUA refreshes m_delta_ua before Ua is formed. Intermediate values go
 * to DataCollector for the log.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRundRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundInnenRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundRand;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * <I>ETA Modul im Randbereich für runde Stützen</I>
 */
public class RundRand extends ETA {
	private static final boolean enableDataOutput = false;
	/**
	 * Funktions-Schalter für erweiterte Log-Ausgaben.
	 */
	private static final boolean writeCollectedDataToLogfile = true;

	// *** private Konstanten ...
	private static final String BORDER_START_POINT = "borderStartPoint";
	/**
	 * Together with BORDER_START_POINT these are the names under which setBorderPoints registers
	 * the two border points in the inner pass and finds them again in the outer pass.
	 */
	private static final String BORDER_END_POINT = "borderEndPoint";

	// ------- Module intern globale Werte -------//

	private static int mRbRed;
	/**
	 * Length of each straight leg of the ui perimeter; set by calculateForbiddenZone and read by
	 * calculateDeltaUI as the end of its straight sections.
	 */
	private static double mUrY;

	// ------- Winkel für die Anordnung der Bügel -------//
	private static double mAlpha0;
	/**
	 * mAlpha0 is the start angle and mAlpha1, mAlpha2 are pitches for the bar arrangement; set by
	 * calculateAncoPLUS or calculateAncoPLUSwithoutDm and used in start() when no distance manager
	 * exists.
	 */
	private static double mAlpha1;
	private static double mAlpha2;

	/**
	 * Returns the larger of the national annex beta and 1 + hypot(f1, f2), where f1 and f2 come
	 * from calculateBetaFactor with the moment, ur and W1 for each axis. MEdyk stays 0 and MEdxk
	 * is set only for an EL_CLAMP eccentric load, so otherwise both factors get a zero moment.
	 */
	public static Double calculateBeta(Integer pMdx, Integer pMdy,
			Double[] pResultValues) {
		int durchm = m_dv;

		// Hilfsvariablen
		double kBx, kBy, w1x, w1y, f1, f2, ur, alpha;

		ur = calculateUr();
		double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
		double betaCalc = 0;
		int d = mETA_dRed;
		// bRb is the leg length of the perimeter: reduced edge distance plus column radius.
		double bRb = mRbRed + durchm / 2.0;
		// Centroid of the perimeter as a length-weighted mean of the two legs (each bRb long,
		// centre at bRb/2) and the half circle of radius r = 2d + dv/2 (length pi*r, centre at bRb
		// + 2r/pi). Example: bRb = 300, r = 600 give (90000 + 1885 * 682) / (600 + 1885), about
		// 553.
		double y = 2 * bRb * (bRb / 2)
				+ (Math.PI * (2 * d + durchm / 2.0) / 2)
				* (bRb + (4 * d + durchm) / Math.PI) * 2;
		y = y / ((2 * bRb) + (Math.PI * (2 * d + durchm / 2.0)));

		// Einspannmoment auf den Schwerpunkt des Rundschnitts umrechnen
		Integer MEdxk = 0;
		Integer MEdyk = 0;
		String id = mPosition.getEccentricLoadID();
		if (id.equals("EL_CLAMP")) {
			double vdvor = mPosition.getQR();
			if (pMdx < 0) {
				// Shifts the clamping moment to the perimeter centroid by vdvor * (y - bRb) / 1000: a
				// negative moment is reduced by it and a positive one increased. With vdvor = 0
				// this branch gives NaN, and the int cast turns it into 0.
				MEdxk = (int) (((pMdx / vdvor) - (y - bRb) / 1000.0) * vdvor);
			} else {
				MEdxk = (int) ((vdvor * (y - bRb) / 1000.0 + pMdx));
			}
		}
		kBx = 0.6;
		kBy = kBx;
		w1y = bRb * (2 * d + durchm / 2.0) * 2 + 8 * Math.pow(d, 2) + 4 * d
				* durchm + Math.pow(durchm, 2) / 2;
		f2 = calculateBetaFactor(kBy, MEdyk, ur, w1y);

		w1x = 0;
		// W1 for x depends on where the centroid y lies: up to bRb one closed form applies; beyond
		// it the half circle is split at alpha = asin((y - bRb) / r) and the arc pieces on either
		// side are added separately.
		if (y <= bRb) {
			w1x = Math.pow(y, 2) + Math.pow(bRb - y, 2) + 2
					* ((durchm / 2.0 + 2 * d) * (bRb - y) * Math.PI / 2 + Math
							.pow((2 * d + durchm / 2.0), 2));
		} else {
			alpha = Math.asin((y - bRb) / (2 * d + durchm / 2.0));
			w1x = 2
					* bRb
					* (y - bRb / 2)
					+ alpha
					* (2 * d + durchm / 2.0)
					* (y
							- Math.sin(alpha / 2) * (2 * d + durchm / 2.0)
							* Math.sin(alpha / 2) / (alpha / 2) - bRb) * 2;
			w1x += 2
					* ((Math.PI / 2 - alpha) / 2)
					* (2 * d + durchm / 2.0)
					* (bRb
							+ Math.sin((Math.PI / 2 - alpha) / 2 + alpha)
							* ((2 * d + durchm / 2.0)
									* Math.sin((Math.PI / 2 - alpha) / 2) / ((Math.PI / 2 - alpha) / 2)) - y) * 2;
		}
		f1 = calculateBetaFactor(kBx, MEdxk, ur, w1x);
		// f1 and f2 combine as a vector length: f1 = 0.3 and f2 = 0.4 give 1.5.
		betaCalc = 1 + Math.hypot(f1, f2);
		
		// Only an array of exactly four entries is touched; each slot gets 0.0 and is printed,
		// while null or other lengths are left alone.
		if (pResultValues != null && pResultValues.length == 4) {
			pResultValues[0] = 0.0; //kBx
			pResultValues[1] = 0.0;//kBy
			pResultValues[2] = 0.0;//w1x
			pResultValues[3] = 0.0;//w1y
			System.out
			.println("RundRand.calculateBeta() kx="
					+ pResultValues[0] 
					+ " ky=" + pResultValues[1] + " w1x=" + pResultValues[2]
							+ " w1y=" + pResultValues[3]);
		}
		// The national annex value is the lower bound for beta.
		return Math.max(betaCalc, betaNational);
	}

	/**
	 * Initialisiert den Abstandsmanager.
	 * 
	 * @return Distanzmanager for this ETA-Instance.
	 */
	private static AAncoplusDistanceManager createDistanceManager() {
		// Returns null when no distance manager is available; the callers in this class test for
		// null before using it.
		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm != null) {
			dm.init(mETA_av, m_innerPointDistance, getDistanceFactor(),
					getDistanceFactorI(), mPosition);
		}
		return dm;
	}

	/**
	 * Startet die Berechnung.
	 * 
	 * @return true, falls die Berechnung erfolgreich durchgelaufen ist
	 */
	public static boolean start() {
		ATrace.trace(4, "======> " + getClassName() + ".start()");
		System.out.println("ETA.RundRand.start(start) VRd,c,out=" + mPosition.getQRmaxUa() + " lsEff=" + m_lseff +" dRed="+mETA_dRed+" dext="+mETA_dext);
		int kappa = 20;

		// reduceLength must come first: it sets mETA_av, mETA_rb, mRbRed and the reduced beta that
		// the later steps read.
		reduceLength();

		AAncoplusDistanceManager dm = createDistanceManager();

		calculate_aCrit();
		calculateDeltaQdu();
		calculateVEd();

		// calculateForbiddenZone sets mUrY, which calculateDeltaUI needs, so these two keep this
		// order.
		calculateForbiddenZone(dm);
		calculateDeltaUI();

		// When mUpdateDeltaUI is set the run stops here with the flag cleared and mCalculated
		// false; the true return reports no error, not a finished result.
		if (mUpdateDeltaUI) {
			mCalculated = false;
			mUpdateDeltaUI = false;
			return true;
		}
		if (!testColumnSize()) {
			return false;
		}
		testLF();
		testUG();
		// The testZulVd result is acted on only after the first L1 iteration, so showLog and
		// calculatePossibleRho see the iterated values.
		int retCode = testZulVd();

		// L1Limit is 5.5 d, e.g. 1320 for d = 240; its Ua becomes uaLimit for testCondition3 and
		// calculatePossibleRho.
		int L1Limit = (int) (5.5 * mETA_d);
		calculateDeltaUA(L1Limit);

		System.out.println("ETA.RundRand.start(8) dRed="+mETA_dRed+" dext="+mETA_dext);

		// *** massgebende Ua
		int uaLimit = (int) (calculateUa(L1Limit, calculateKua(), mETA_dRed).getUaL());

		// The 0 passed here is not read: iterateL1 recomputes beta,red from its own trial L1 on
		// every run.
		double betaRedLS = 0d;
		if (!iterateL1(betaRedLS)) {
			return false;
		}
		// testVd meldet einen Fehler
		if (retCode == 1) {
			showLog();
			calculatePossibleRho(uaLimit);
			return false;
		}

		// Calls init on the manager again with the values after the L1 iteration; the returned
		// reference is dropped and dm keeps the earlier one.
		createDistanceManager();
		calculateDistC();
		System.out
				.println("ETA..RundRand.start(9) lsEff=" + m_lseff);

		if (!isRecalculateOldPosition()) {
			try {
				I_AncoProduct ancoPLUS = null;
				try {
					calculateBorderPoints(dm);
					ancoPLUS = calculateAncoPLUS(dm);
					// Rebuilding the product can change m_lseff and with it beta,red and L1, so
					// iteration and layout repeat until L1 stays the same or m_lseff no longer
					// changes.
					if (isETA()) {
						int LS;
						do {
							int L1 = mETA_L1;
							betaRedLS = calculateBetaRed(m_lseff, kappa);
							if (!iterateL1(betaRedLS)) {
								showLog();
								return false;
							}
							if (L1 == mETA_L1) {
								break;
							}
							LS = m_lseff;
							dm = createDistanceManager();
							calculateBorderPoints(dm);
							ancoPLUS = calculateAncoPLUS(dm);
						} while (LS != m_lseff);
					}
				} catch (AnchorDiameterException adex) {
					writeResultError(adex.getMessage());
					showLog();
					return false;
				}

				if (!testCondition3(uaLimit)) {
					showLog();
					return false;
				}
				// With a distance manager the bars were already placed by arrangeProduct inside
				// calculateAncoPLUS; only the path without one arranges them here, and only when a
				// GUI exists.
				if ((dm == null) && (mGUI != null)) {
					AGeometrieRundRand.arrange(ancoPLUS, mAlpha0, mAlpha1, mAlpha2);
				}
			} finally {
				// Runs on every exit from this block, including the early returns and the
				// exception path.
				m_hm = mETA_d;
			}
		} else {
			// Prüfbedingungen 3 für die alten Daten
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if (ancoPLUS != null) {
				calculateAnchors(ancoPLUS);
			}
			if (!testCondition3(uaLimit)) {
				showLog();
				return false;
			}
		}

		double kua = calculateKua();
		double dext = calculateDext();

		// Final check at the effective length m_lseff: Ua, the area inside it and VRd,cta are
		// stored in DataCollector and on mPosition. Afterwards Ua is recomputed for mPosition's
		// LS, which iterateL1 set to the last L1.
		UaL ua = calculateUa(m_lseff, kua, mETA_dRed);
		System.out.println("ETA..RundRand.start(10) lsEff=" + m_lseff+" uaEff="+ua.getUaL()+" kua="+kua+" dRed="+mETA_dRed);
		ua.setTitle("Ls,eff"); // Ergebnise der Liste
		DataCollector.setUaLseff(ua);

		int uaEff = (int) ua.getUaL();
		double Aout = calculate_AU((double) m_lseff);
		double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
		DataCollector.Vrdcta.set((int) VRd_cta_eff);
		mPosition.setQRmaxUa((int) VRd_cta_eff);
		System.out.println("ETA..RundRand.start(end) =========================================================================================");
		System.out.println("ETA..RundRand.start(end) VRd,cta,eff=" + VRd_cta_eff + " kua=" + kua + " uaEff=" + uaEff
				+ " Aout=" + Aout);

		// Ua für die gespeicherte Länge LS neu berechnen
		calculateDeltaUA((int) mPosition.getLS());

		// Graphik aktualisieren
		if (mGUI != null) {
			mGUI.getAreaList().addCircleSupport(mPosition);
		}
		mCalculated = true;
		showLog();
		return true;
	}

	/**
	 * rbRedCalc is the edge distance at which half circle plus legs, pi/2 (dv + 4d) + 2 (dv/2 +
	 * rb), equals the full circle pi (dv + 4d); solving gives (pi/2 (4d + dv) - dv) / 2. Example:
	 * d = 200, dv = 400 give 742, then capped at mETA_rb.
	 */
	private static int calulateRbRed() {
		int durchm = m_dv;
		double rbRedCalc = (Math.PI / 2 * (4 * mETA_dRed + durchm) - durchm) / 2;
		mRbRed = Math.min((int) rbRedCalc, mETA_rb);
		return mRbRed;
	}

	private static void reduceLength() {
		mETA_av = m_dv;
		mETA_bv = m_dv;
		// Edge distance is capped at 6 dRed; dRed = 200 with m_rb = 1500 gives 1200.
		mETA_rb = Math.min(m_rb, 6 * mETA_dRed);
		calulateRbRed();
		mETA_u0 = calculateU0();
		if (!mPosition.isBetaUserDefined()) {
			setDefaultBeta();
		}
		// Beta wird auf mindestens 1.1 begrenzt
		mETA_kappaBeta = 1.0;
		// With mETA_kappaBeta at 1.0 the position's beta enters unreduced.
		mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta,
				1.1);
	}
	
	/**
	 * Same national annex lookup as the floor in calculateBeta, keyed by the simple name of
	 * mModulClass.
	 */
	public static double getDefaultBeta() {
		return NationalAnnex.getBeta(mModulClass.getSimpleName());
	}
	
	/**
	 * Berechnet die Fläche innerhalb des Abstands pDist um die Stütze
	 * (Minimum aus Halbkreis mit Rechteck zum Rand und Vollkreis).
	 * <BR> 
	 * @param pDist distance of A1
	 * @return Fläche in mm²
	 */
	public static double calculate_AU(Double pDist ) {
		// Acrit1 is a half circle of diameter D = dv + 2 pDist plus a rectangle D wide and b +
		// dv/2 deep. Example: dv = 400, pDist = 400, b = 300 give Acrit1 = 565487 + 600000 =
		// 1165487 and Acrit2 = 1130973, so the full circle is returned.
		double durchm = mETA_av;
		double b = mRbRed;
		double Acrit1 = (Math.PI / 8) * Math.pow(2 * pDist + durchm, 2)
				+ (durchm + 2 * pDist) * (b + durchm / 2);
		double Acrit2 = Math.PI / 4 * Math.pow((durchm + 2 * pDist), 2);
		return Math.min(Acrit1, Acrit2);
	}

	private static boolean testColumnSize() {
		// Column diameter may not exceed 3.5 dRed; dRed = 200 gives a limit of 700.
		if (mETA_av > 3.5 * mETA_dRed) {
			writeResultError("eta.calculation.invalidColumnSize");
			return false;
		}
		return true;
	}

	private static void calculateForbiddenZone(AAncoplusDistanceManager dm) {
		int durchm = mETA_av;

		GeneralPath f1 = new GeneralPath();
		removeForbiddenZone();

		f1.reset();
		float dx = durchm / 2f + (float) mETA_aCrit;

		// m_delta_ui is added back because calculateUr subtracts it, giving the perimeter before
		// the ui deduction.
		double ur = calculateUr() + m_delta_ui;

		double urCircle2 = Math.PI * dx;
		// The half circle at radius dx takes pi*dx; the remainder halved is the length of each
		// straight leg.
		mUrY = (ur - urCircle2) / 2.0;

		float x1 = 0;
		float y1 = 0;
		// The zone between the legs spans 180 + alpha to 360 - alpha degrees, alpha being the
		// angle of the leg end seen from the column centre.
		if (mUrY <= durchm / 2.0 + mETA_rb) {
			double alpha = Math.toDegrees(Math.atan2(mUrY, dx));
			addForbiddenZone((180 + alpha), (360 - alpha));
			x1 = dx * 2;
			y1 = (float) mUrY * 2;
		} else {
			// The leg is capped at column radius plus edge distance.
			mUrY = (float) (durchm / 2.0 + mETA_rb);
			double alpha = Math.toDegrees(Math.atan2(mUrY, dx));
			addForbiddenZone((180 + alpha), (360 - alpha));
			x1 = dx * 2;
			y1 = (float) mUrY * 2;
		}

		// bei den Zeichnen wird negative y-Achse genommen
		f1.moveTo(0f, 0f); // Mittelpunkt / (x,y)
		f1.lineTo(dx, (float) -mUrY); // Schnittpunkt mit U0-Schale
		f1.lineTo(x1, (float) -mUrY);
		f1.lineTo(x1, -y1);
		f1.lineTo(-x1, -y1);
		f1.lineTo(-x1, (float) -mUrY);
		f1.lineTo(-dx, (float) -mUrY); // Schnittpunkt mit U0-Schale
		f1.closePath(); // und auf Start-Punkt
		// The closed outline runs from the centre to both leg ends and encloses a box twice dx to
		// each side and twice mUrY deep; it is stored as one Area.
		mForbiddenZoneList.add(new Area(f1));
	}

	/**
	 * Same angular zone for the Ua perimeter at distance pDistUa; the old one is removed on every
	 * call and a new one added only for a positive angle.
	 */
	private static void calculateForbiddenZoneUA(int pDistUa) {
		removeForbiddenZoneUA();
		double dx = mETA_av / 2F + pDistUa;
		double dy = mETA_av / 2F + mRbRed;
		double alpha = Math.toDegrees(Math.atan2(dy, dx));
		if (alpha > 0) {
			addForbiddenZone((180 + alpha), (360 - alpha));
		}
	}

	/**
	 * Berechnet die inneren Grenzpunkte fuer den AbstandsManager.<BR>
	 */
	private static void calculateBorderPoints(AAncoplusDistanceManager dm) {
		// Inner points lie at getDistanceFactor() * m_innerPointDistance from the column.
		setBorderPoints(dm,
				(int) (getDistanceFactor() * m_innerPointDistance),
				AAncoplusDistanceManager.DistancePointLocation.inner);
	}

	/**
	 * SetBorderpoints for Distancemanager.
	 * 
	 * @param pDM
	 *            Distance-Manager, nothing happens if null
	 * @param pPointDistance
	 *            Distance between Point and Product
	 * @param pLocation
	 *            DistancePointLocation.inner to create and add
	 *            BORDER_START_POINT and BORDER_END_POINT to DistanceManager or
	 *            DistancePointLocation.outer to update this Points
	 */
	public static void setBorderPoints(AAncoplusDistanceManager pDM,
			Integer pPointDistance,
			AAncoplusDistanceManager.DistancePointLocation pLocation) {
		if (pDM != null) {
			AAncoplusDistanceManager.DistancePoint ptD1;
			double ui = mETA_aCrit;
			double uiX = mETA_av / 2.0 + ui;
			double uiY = mETA_av / 2.0 + mRbRed;

			// alpha points from the column centre toward the corner (av/2 + a,crit, av/2 +
			// mRbRed); the points lie dist along that direction, with y capped at column radius
			// plus edge distance. mETA_av / 2 is integer division.
			double alpha = Math.atan(uiY / uiX);
			double dist = pPointDistance;
			float distX = (float) (mETA_av / 2 + (dist * Math.cos(alpha)));
			float maxY = mETA_av / 2 + mETA_rb;
			float distY = (float) (Math.min((mETA_av / 2 + (dist * Math
					.sin(alpha))), maxY));
			// The inner pass creates and registers both points; the outer pass only moves existing
			// ones and skips any not found.
			if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
				// create Point and add Point to DistanceManager
				ptD1 = pDM.createDistancePoint(68);
				ptD1.x = -distX;
				ptD1.y = -distY;
				pDM.addBorderPoint(BORDER_START_POINT, ptD1);

				AAncoplusDistanceManager.DistancePoint ptD2 = pDM
						.createDistancePoint(132);
				ptD2.x = distX;
				ptD2.y = -distY;
				pDM.addBorderPoint(BORDER_END_POINT, ptD2);
			} else {
				ptD1 = pDM.getBorderPoint(BORDER_START_POINT);
				if (ptD1 != null) {
					ptD1.updateOuterPoint(-distX, -distY);
				}
				AAncoplusDistanceManager.DistancePoint ptD2 = pDM
						.getBorderPoint(BORDER_END_POINT);
				if (ptD2 != null) {
					ptD2.updateOuterPoint(distX, -distY);
				}
			}
		}
	}

	/**
	 * Angle in degrees toward the height av/2 + mRbRed less maxBetonUeberdeckung() at distance
	 * av/2 + pDist. Example: dv = 400, pDist = 400, mRbRed = 300, cover 30 give atan(470 / 600),
	 * about 38.1.
	 */
	private static double calculateAlpha(int pDist) {
		int durchm = mETA_av;
		double ak = durchm / 2.0 + pDist;
		double gk = (durchm / 2.0 + mRbRed) - maxBetonUeberdeckung();
		double alpha = Math.toDegrees(Math.atan(gk / ak));
		return alpha;
	}

	public static void iterate_aCrit(Double pLamda, Double pAF) {
		// Searches a,crit between 0 and 2*dRed by bisection on the slope sign, as the inner
		// columns do. With a user-defined soil pressure the soil reaction inside the control
		// perimeter is added to the resistance, else the share of AF outside it reduces the load.
		double Acrit = 0;
		int aCritDelta = 1, aCritLast = 0, aCritMax = 2 * mETA_dRed, aCritMin = 0;
		boolean aCritValid = false;
		boolean userDefined = mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined();
		int sigmaGD = mPosition.getQ();
		mETA_aCrit = (aCritMax + aCritMin) / 2;
		double maxValueLast = 0;
		calculateVdex();
		double VEdRed = mPosition.getVdex();
		while (true) {
			double maxValue;
			if (userDefined) {
				Acrit = calculate_AU(mETA_aCrit) * 1.0e-6;
				mETA_fACrit = mETA_beta * Acrit * sigmaGD;
				// perimeter at a,crit as calculateUr takes it (without delta ui)
				double ui = Math.min(Math.PI / 2 * (2 * mETA_aCrit + mETA_av) + (2 * (mETA_av / 2.0 + mRbRed)),
						Math.PI * (mETA_av + 4 * mETA_dRed));
				double vRdc = calculatevRdc(VRdcMode.in) * ui * mETA_dRed / 1000.0 + mETA_fACrit;
				maxValue = VEdRed / vRdc;
			}
			else {
				Acrit = calculate_AU(mETA_aCrit);
				mETA_fACrit = 1.0 - Acrit / pAF;
				calculateVdex();
				mETA_Vd = mPosition.getVdex();
				mETA_delta_qdu = 0;
				double Ved = calculateVEd();
				double vRdc = calculatevRdc(VRdcMode.in);
				// calculateDeltaUI and calculateUr are called for their effect on the shared ui
				// and ur values at this trial a,crit.
				calculateDeltaUI();
				calculateUr();
				double VRdct = calculateVRdct();
				double ved = Ved / (VRdct / vRdc);
				maxValue = ved * mETA_fACrit / vRdc;
			}
			// Each step evaluates two points, a,crit and a,crit + 1, to get a slope; the first
			// only records maxValue.
			if (!aCritValid) {
				maxValueLast = maxValue;
				mETA_aCrit += aCritDelta;
				aCritValid = true;
				continue;
			}
			// Stops once the new midpoint is within 1 of the last tested one.
			if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
				System.out.println("ETA..RundRand.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
						+ " maxValue=" + maxValue + " userDefined=" + userDefined);
				DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
				return;
			}
			// A falling slope moves the upper bound below the tested point, a rising one the lower
			// bound, so the search climbs to the a,crit with the largest maxValue. Example: dRed =
			// 200 starts at 200 in 0..400; a falling slope gives 0..199 and next 99.
			double a = (maxValue - maxValueLast) / aCritDelta;
			if (a < 0)
				aCritMax = (int) mETA_aCrit - aCritDelta;
			else
				aCritMin = (int) mETA_aCrit - aCritDelta;
			aCritLast = (int) mETA_aCrit;
			mETA_aCrit = (aCritMax + aCritMin) / 2;
			aCritValid = false;
		}
	}

	private static double calculateDeltaQdu() {
		int durchm = mETA_av;
		int h = mPosition.getDO();
		int cs = mPosition.getCS();

		// Cubus import takes the imported vertical load negated; a flat slab adds load and self
		// weight inside the 2 dRed perimeter; any other slab uses sigma times the a,crit area held
		// in DataCollector, which needs an earlier ACrit entry such as iterate_aCrit stores.
		if (mPosition.isCubusImport()) {
			mETA_delta_qdu = -mPosition.getCubusVLoad();
			DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
		} else if (mPosition.getDecke().equals("DECKE_FLACH")) {
			int qd = mPosition.getQ();
			int dTot = durchm + 4 * mETA_dRed;
			double drRed = durchm / 2.0 + mRbRed;
			// Area inside 2 dRed: half circle of diameter dTot plus a dTot-wide rectangle drRed
			// deep, in mm², scaled to m² by 1E-6.
			double deltaQdu_1 = (Math.PI / 8) * Math.pow(dTot, 2) + drRed * dTot;
			deltaQdu_1 *= (qd * 1E-6);

			// Half the volume of a cone frustum of height h from dTot to the column diameter, pi h
			// / 12 (D² + Dd + d²) halved, plus a prism of average width (dTot + dv)/2; 1E-9 turns
			// mm³ into m³.
			double deltaQdu_2 = (Math.PI / 24) * h
					* (Math.pow(dTot, 2) + dTot * durchm + Math.pow(durchm, 2));

			double deltaQdu_3 = drRed * ((dTot + durchm) / 2.0) * h;

			mETA_delta_qdu = deltaQdu_1 + (deltaQdu_2 + deltaQdu_3) * 1E-9
					* m_g * GAMMA_G;

			DataCollector.setDeltaQdu(new DeltaQduRundRand(durchm, mETA_dRed,
					mRbRed, qd, h, cs, m_g, mETA_delta_qdu));
		} else {
			double sigmad = mPosition.getQ();

			double Acrit = DataCollector.ACrit.getACrit() * 1E-6;
			mETA_delta_qdu = sigmad * Acrit;

			DataCollector.setDeltaQdu(new DeltaQduRundRand(durchm, mETA_dRed,
					mRbRed, (int) sigmad, h, cs, m_g, mETA_delta_qdu));
		}
		return mETA_delta_qdu;
	}
	
	private static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDred) {
		ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
		int durchm = mETA_av;
		int h = mPosition.getDO();
		int cs = mPosition.getCS();
		// Same split as calculateDeltaQdu but at distance pL1 + kua dRed; the soil case uses the
		// area at pL1 only, and a Cubus import reuses mETA_delta_qdu.
		double dist = pL1 + pKua * pDred; // distance to Ua
		double Aout=calculate_AU(pL1); // area of Acrit
		DeltaQdua res = null;
		if (mPosition.isCubusImport()) {
			mETA_delta_qdua = mETA_delta_qdu;
			res = new DeltaQduaCubus(mETA_delta_qdua);
		} else if (mPosition.getDecke().equals("DECKE_FLACH")) {
			int qd = mPosition.getQ();
			
			//Slab load
			double drRed = durchm/2.0 +  mRbRed;
			double k1 = durchm + 2 * dist;
			double k2 =  (Math.PI/8) * Math.pow(k1,2) + drRed * k1;
			k2 *= (qd * 1E-6);

			double k3 = (Math.PI/12) * h * (Math.pow(k1,2) + k1 * durchm + Math.pow(durchm,2));
			// Halving gives the same half frustum as pi/24 in calculateDeltaQdu.
			k3 /= 2;
			
			double k4 = drRed * ((k1+durchm)/2) * h;

			mETA_delta_qdua = k2 +  (k3 + k4) * 1E-9 * m_g * GAMMA_G;
			res = new DeltaQduaRundInnenRand(durchm, qd, Aout, pL1, pKua, pDred, h, cs, mETA_delta_qdua);
		} else {
			double sigmad = mPosition.getQ();
			mETA_delta_qdua = sigmad * Aout *1E-6;
			res = new DeltaQduaRundInnenRand(durchm, (int) sigmad, Aout, pL1, pKua, pDred, h, cs, mETA_delta_qdua);
		}
		return res;
	}

	private static int calculateU0() {
		// Full column circumference, truncated: dv = 400 gives 1256.
		return (int) (Math.PI * mETA_av);
	}

	/**
	 * Berechnet ob die Vertikalkraft QR verkraftet wird.
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
		// ur and delta qdu are refreshed before testVd checks against u0.
		calculateUr();
		calculateDeltaQdu();
		return testVd(calculateU0());
	}

	/**
	 * Berechnet den Umfang ur und begrenzt ihn auf den vollen Rundschnitt.
	 */
	private static double calculateUr() {
		int durchm = mETA_av;

		double ur, urMax;
		urMax = Math.PI * (durchm + 4 * mETA_dRed);

		// Flat slab: half the full 2 dRed circle plus two legs, at most the full circle. Example:
		// dv = 400, dRed = 200, mRbRed = 300 give urMax = 3770 and ur1 = 1885 + 1000 = 2885 before
		// m_delta_ui. Otherwise the half circle sits at a,crit.
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			double ur1 = urMax / 2 + 2 * (durchm / 2.0 + mRbRed);
			ur = Math.min(ur1, urMax) - m_delta_ui;
		} else {
			ur = Math.PI / 2 * (2 * mETA_aCrit + durchm) + (2 * (durchm / 2.0 + mRbRed))
					- m_delta_ui;
		}
		// The cap at the full circle holds in both branches.
		mETA_ur = Math.min(ur, urMax);
		DataCollector.UaUiU.setUr(mETA_ur);
		return mETA_ur;
	}

	/**
	 * Calculates the minimum (circumfrence U_a)
	 * 
	 * @param pL1
	 * @param pKua
	 * @param pDRed
	 * @return Ua mit den Berechnungswerten
	 */
	public static UaL calculateUa(Integer pL1, Double pKua, double pDRed) {
		int durchm = mETA_av;
		// Same shape as ur at dist = L1 + kua dRed, without the cap; calculateDeltaUA runs first
		// so m_delta_ua matches pL1. Example: L1 = 600, kua = 1.5, dRed = 200, dv = 400, mRbRed =
		// 300 give 3456 + 1000 minus m_delta_ua.
		double dist = pL1 + pKua * pDRed; //Abstand bis Ua
		calculateDeltaUA(pL1);
		double ua = (Math.PI / 2) * (2 * dist + durchm) + (2 * (durchm / 2.0 + mRbRed)) - m_delta_ua;
		System.out.println("ETA.calculateUa() ua=" + ua + " L1=" + pL1
				+ " kua=" + pKua + " dRed=" + pDRed);
		DataCollector.UaUiU.setUaMath(ua);
		return new UaLRund(durchm, pL1, pKua, pDRed, m_delta_ua, ua);
	}

	private static DataCollectorL1RundRand calculateL1(int pStep, double pL1Old,
			double pKua, double pDext, double pBetaRed) {
		int durchm = mETA_av;

		double multFactor = 1;
		// Bei Fundament und Bodenplatte wird die Last um den Flächenanteil reduziert
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
				|| mPosition.getDecke().equals("DECKE_BODEN")) {
			// multFactor = 1 - A(L1) / AF, with AF taken from DataCollector.ACrit.
			double Alsw = calculate_AU(pL1Old);
			double AF = DataCollector.ACrit.getAF();
			multFactor = 1 - (Alsw / AF);
			System.out.println("ETA..RundRand.calculateL1(boden) L1="
					+ pL1Old + " Alsw=" + Alsw + " AF=" + AF + " factor="
					+ multFactor);
		}

		DeltaQdua dQdua = calculateDeltaQdua(pL1Old, pKua, pDext);
		UaVed uaVedData = calculateUaVEd(dQdua, pDext, multFactor,pBetaRed);
		double uaVEd = uaVedData.getUaVed();

		calculateDeltaUA((int) pL1Old);

		// Solves the calculateUa formula for L1: r1 = 2 (L1 + kua dext) + dv, so L1 = (r1 - 2 kua
		// dext - dv) / 2, with the deduction at the old L1 added back.
		double r1 = (uaVEd + m_delta_ua - 2 * (durchm / 2.0 + mRbRed)) / ((Math.PI / 2));
		double L1 = (r1 - (2 * pKua * pDext) - durchm) / 2;
		
		// Tracespur
		DataCollectorL1RundRand dc = new DataCollectorL1RundRand(pStep,
				pL1Old, L1, durchm, pDext, m_delta_ua, pKua);
		dc.setUaVed(uaVedData);
		dc.setDQdua(dQdua);
		return dc;
	}

	/**
	 * Calculates L1 with Iteration
	 */
	private static boolean iterateL1(double pBetaRedLS) {
		ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

		int maxRuns = 25;
		// Starts at 2 d and damps each step by moving to the midpoint of old and new L1: old 400,
		// new 600 give delta -200 and next trial 500.
		double oldL1 = 2 * mETA_d; // Startwert
		double kua = calculateKua();
		double dext = mETA_dRed;
		int kappa = 20;

		int run = 0;
		int iterationCount = 0;
		double deltaL1 = 0;
		double firstDelta = 0;

		DataCollectorRundRand.IterationL1.erase();
		DataCollectorL1RundRand dataCollector = null;

		System.out.println("ETA.RundRand.iterateL1(start) dRed=" + mETA_dRed);
		do {
			run++;
			pBetaRedLS = calculateBetaRed(oldL1, kappa);
			dataCollector = calculateL1(run, oldL1, kua, dext, pBetaRedLS);
			double newL1 = dataCollector.getL1();
			deltaL1 = oldL1 - newL1;

			// firstDelta keeps the sign of the first step; from the 17th run a step of opposite
			// sign ends the loop.
			if (firstDelta == 0) {
				firstDelta = deltaL1;
			}

			// Abbruch Iteration, falls Ergebnis konvergiert
			if (Math.abs(deltaL1) < 5) {
				oldL1 = newL1;
				break;
			}

			// Abbruch Iteration, falls Ergebnis oszilliert
			if (iterationCount > 15 && firstDelta * deltaL1 < 0) {
				oldL1 = newL1;
				break;
			}
			oldL1 -= deltaL1 / 2;

			// Nach zu vielen Durchläufen den Benutzer fragen, ob abgebrochen werden soll
			if (iterationCount++ > maxRuns) {
				// The dialog first appears on the 27th unconverged run; answering no resets the
				// counter, so the next dialog comes 27 runs later and the oscillation test is
				// delayed again.
				int retCode = JOptionPane.showConfirmDialog(mGUI, ATextResource
						.getText("eta.calculation.iterationLimitReached"),
						ATextResource.getText("WARNING_TITLE"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (retCode == JOptionPane.YES_OPTION) {
					writeResultError("ERROR_INVALID_OPENINGS");
					ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=",deltaL1);
					traceResults();
					return false;
				}
				iterationCount = 0;
			}
		} while (true);

		// L1 is truncated to whole mm and also written as LS on mPosition.
		mETA_L1 = (int) oldL1;
		mETA_uaVed = dataCollector.getUaVed().getUaVed();
		DataCollector.setL1(dataCollector);
		System.out.println("ETA.RundRand.iterateL1(1) dRed=" + mETA_dRed);
		UaL uaL1 = calculateUa(mETA_L1, kua, mETA_dRed);
		DataCollector.UaUiU.setUaMath(uaL1.getUaL());
		uaL1.setTitle("L1"); // Ergebnise der Liste
		DataCollector.setUaL1(uaL1);
		mPosition.setLS(mETA_L1);
		System.out.println("ETA.RundRand.iterateL1(end) dRed=" + mETA_dRed);
		return true;
	}

	/**
	 * Calculates DeltaUi and put it into mPosition.setDeltaUI Calculates also
	 * delta alpha
	 */
	public static void calculateDeltaUI() {
		int durchm = mETA_av;
		float radius = (float) ((durchm / 2.0) + mETA_aCrit);
		
		// alpha is the angle of the leg end; the leg ranges are widened by one degree past it.
		// Example: mUrY = 500, radius = 600 give alpha = 39.8, so leg points run to 220.5 degrees
		// and resume at 319.5.
		double alpha = Math.toDegrees(Math.atan2(mUrY, radius));
		double radAlpha = 0, degAlpha = 0, factorX = 0, factorY = 0;
		m_delta_ui = 0;
		m_graphical_ui = 0;
		m_delta_alfa = 0;
		mFirstDeltaUIPt = false;

		mLastPt.x = radius;
		mLastPt.y = 0;
		if (mShapeUI != null) {
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}

		// The ui outline is sampled in 720 half-degree steps: half circle up to 180 degrees, the
		// left leg at x = -radius down to y = -mUrY, nothing across the gap, and the right leg
		// back at x = radius. buildUI gets each point with its slot in m_ArrayUI; the totals are
		// zeroed above and read afterwards.
		for (int ii = 0; ii < (360 * 2); ii++) {
			degAlpha = degAlpha + .5;
			radAlpha = Math.toRadians(degAlpha);

			//  *** Halbkreis um die Stütze
			if (degAlpha < 180) {
				factorX = Math.cos(radAlpha);
				factorY = Math.sin(radAlpha);

				//  *** Gerader Abschnitt zum Rand
			} else if (degAlpha <= (180 + alpha + 1)) {
				factorX = -1;
				factorY = -Math.tan(radAlpha);
				//  *** Bereich ohne Umfang
			} else if (degAlpha < 360 - alpha - 1) {
				factorX = 0;
				factorY = 0;
				//  *** Gerader Abschnitt zum Rand
			} else {
				factorX = 1;
				factorY = Math.tan(radAlpha);
			}
			mNextPt.x = radius * (float) factorX;
			mNextPt.y = radius * (float) factorY;
			buildUI(m_ArrayUI[ii]);
		}

		mPosition.setDeltaUI((int) Math.round(m_delta_ui));
		mPosition.setDeltaAlfa(m_delta_alfa);
		if (m_delta_ui > 0) {
			writeStatusMessage("DELTA_ALPHA", " delta alpha = "
					+ Math.round(m_delta_alfa) + " grad,  delta ui = "
					+ Math.round(m_delta_ui) + " mm");
		}
		DataCollector.UaUiU.setDeltaUi(m_delta_ui);
		DataCollector.UaUiU.setUiGraph(m_graphical_ui);
	}

	/**
	 * Calculates DeltaUA
	 * 
	 * @param pL1
	 *            L1 or L1Limit
	 */
	public static void calculateDeltaUA(int pL1) {
		float durchm = mETA_av;
		// The Ua radius is column radius plus distToUa(pL1), never below the column radius; the Ua
		// zone is refreshed at that distance and the outline walked as in calculateDeltaUI, with
		// exact alpha limits and row 0 of m_ArrayUA.
		int distUA = (int) Math.max(distToUa(pL1), 0);
		float radiusUA = durchm / 2 + distUA;

		double ak = durchm / 2 + mRbRed;
		double alpha = Math.toDegrees(Math.atan2(ak, radiusUA));
		double radAlpha = 0, degAlpha = 0, factorX = 0, factorY = 0;

		calculateForbiddenZoneUA(distUA);

		m_delta_ua = 0;
		m_graphical_ua = 0;
		mFirstDeltaUAPt = false;

		mLastPt.x = radiusUA;
		mLastPt.y = 0;
		if (mShapeUA != null) {
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}

		for (int ii = 0; ii < (360 * 2); ii++) {
			degAlpha = degAlpha + 0.5;
			radAlpha = Math.toRadians(degAlpha);

			//  *** Halbkreis um die Stütze
			if (degAlpha < 180) {
				factorX = Math.cos(radAlpha);
				factorY = Math.sin(radAlpha);
				//  *** Gerader Abschnitt zum Rand
			} else if (degAlpha <= (180 + alpha)) {
				factorX = -1;
				factorY = -Math.tan(radAlpha);
				//  *** Bereich ohne Umfang
			} else if (degAlpha < 360 - alpha) {
				factorX = 0;
				factorY = 0;
				//  *** Gerader Abschnitt zum Rand
			} else {
				factorX = 1;
				factorY = Math.tan(radAlpha);
			}
			mNextPt.x = radiusUA * (float) factorX;
			mNextPt.y = radiusUA * (float) factorY;
			buildUA(m_ArrayUA[0][ii]);
		}
		DataCollector.UaUiU.setDeltaUa(m_delta_ua);
		DataCollector.UaUiU.setUaGraph(m_graphical_ua);
	}
	
	/**
	 * Calculates the AncoPlusProduct.<BR>
	 */
	public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM)
			throws AnchorDiameterException {
		if (pDM != null) {
			// Product length is L1 + 0.875 d; L1 = 500, d = 240 give 710. The layout angle is the
			// smaller of the angles at that length (not below 0) and at 2 dRed.
			int productLength = (int) (mETA_L1 + mETA_d / 2 + 0.375 * mETA_d);
			double alphaPl = Math.max(calculateAlpha(productLength), 0);
			double alphaUi = calculateAlpha(2 * mETA_dRed);
			double alpha = Math.min(alphaPl, alphaUi);
			
			mAlpha0 = alpha;
			// Any nonzero angle below 270 is stored as 360 minus it, e.g. 38 becomes 322.
			if ((mAlpha0 < 270) && (mAlpha0 != 0)) {
				// Muss als 360-Grad-Wert uebergeben werden
				mAlpha0 = 360 - mAlpha0;
			}

			// The angular pitch of chord c on radius r is 2 asin(c / 2r); alphaC2 is NaN when cAus
			// exceeds the diameter, and then only alphaC1 counts.
			double alphaC1 = 2 * Math.toDegrees(Math.asin((getCin() / 2.0)
					/ ((mETA_av / 2.0) + getDistanceFactor() * mETA_dRed)));
			double alphaC2 = 2 * Math.toDegrees(Math.asin((getCaus() / 2.0)
					/ (mETA_av / 2.0 + Math.max(productLength, 0))));
			double alphaC = 0;

			if (Double.isNaN(alphaC2)) {
				alphaC = alphaC1;
			} else {
				alphaC = Math.min(alphaC1, alphaC2);
			}
			// Bars span 180 + 2 alpha degrees with at most alphaC between them: alpha 38 and
			// alphaC 30 give 256 / 30 = 8, plus 1 gives 9, and never fewer than 5.
			m_nas = (int) ((180 + 2 * alpha) / alphaC) + 1;

			// Mindestanzahl Bügel
			if (m_nas < 5) {
				m_nas = 5;
			}
			int nas = m_nas;
			I_AncoProduct ancoPLUSTyp = null;
			// Each failed product search adds a static point and one bar; points added afterwards
			// by addStaticNecessaryPoints are counted on top of the count before that loop.
			while ((ancoPLUSTyp = searchAncoProduct()) == null) {
				pDM.addStaticNecessaryPoint();
				m_nas++;
			}
			int snp = pDM.addStaticNecessaryPoints();
			if (snp > 0) {
				m_nas = nas + snp;
				ancoPLUSTyp = searchAncoProduct();
			}
			// First and last bars sit at the ends of the span, so the pitch divides by m_nas - 1.
			mAlpha1 = (180 + 2 * alpha) / (m_nas - 1);
			mAlpha2 = mAlpha1;
			pDM.setCirclePoints(m_nas);
			pDM.setStaticNecessaryPoint(m_nas);
			mPosition.setAncoPlusAnzahl(m_nas);

			calculateAnchors(ancoPLUSTyp); // Vorläufig

			pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
			setBorderPoints(pDM, m_lseff,
					AAncoplusDistanceManager.DistancePointLocation.outer);
			// Anordnen der Bügel auf Einheitskreiss
			pDM.arrangeProduct(ancoPLUSTyp, mAlpha0, mAlpha1, mAlpha2);

			// Bemassung der Bügel prüfen
			int gnp = pDM.testAncoplusDistances(true);
			// Extra points from the distance test raise the count; the product is looked up again
			// and rearranged after the earlier product points are removed.
			if (gnp > 0) {
				m_nas = m_nas + gnp;
				ancoPLUSTyp = searchAncoProduct();
				mAlpha1 = (180 + 2 * alpha) / (m_nas - 1);
				mAlpha2 = mAlpha1;
				pDM.setCirclePoints(m_nas);
				pDM.setStaticNecessaryPoint(m_nas);
				mPosition.setAncoPlusAnzahl(m_nas);
				calculateAnchors(ancoPLUSTyp);
				pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
				setBorderPoints(pDM, m_lseff,
						AAncoplusDistanceManager.DistancePointLocation.outer);
				pDM.removeAncoplusPoints();
				pDM.arrangeProduct(ancoPLUSTyp, mAlpha0, mAlpha1, mAlpha2);
			}
			return ancoPLUSTyp;
		} else {
			return calculateAncoPLUSwithoutDm();
		}
	}

	/**
	 * Berechnet den AncoPLUS-Körper ohne Distanz-Manager.
	 * 
	 * <BR>
	 * 
	 * @return berechnetes AncoPLUS-Produkt
	 */
	private static I_AncoProduct calculateAncoPLUSwithoutDm()
			throws AnchorDiameterException {
		I_AncoProduct ancoPLUSTyp = null;

		final int NAS1 = 3; // *** Limite, falls Winkel nicht übereinstimmen
		final int NAS2 = 4;
		final int NAS3 = 5;
		final int NAS4 = 6;
		final int NAS5 = 7;

		final int ALPHA1 = 45; // *** Schritt in Grad für Winkelhalbierend
		final int ALPHA2 = 60;
		final int ALPHA3 = 90;
		final int ALPHA4 = 30;
		final double DELTA_ALPHA = 22.5; // *** Winkeldifferenz

		mAlpha0 = 0;
		mAlpha1 = 0;
		mAlpha2 = 0;
		double effAlpha1 = 0;
		double alphaG = m_alpha0;

		// m_rd is mETA_ra capped at 3 d; p adds the column radius.
		m_rd = (mETA_ra < 3 * mETA_d) ? mETA_ra : 3 * mETA_d;
		int p = (mETA_av / 2 + m_rd);
		calculateAnchorDistances(null, calculateHa(), 2, 0);
		int LS = mETA_L1;

		double cAus = getCaus();
		double cIn = getCin();
		// Chord pitches and bar counts are computed for an outer row at LS and an inner row at d;
		// the row needing more bars sets nas, alphaC, c and the radial distance u.
		double alphaCAus = 2 * Math.toDegrees(Math.asin(cAus
				/ (mETA_av + 2 * (LS))));
		double alphaCIn = 2 * Math.toDegrees(Math.asin(cIn
				/ (mETA_av + 2 * mETA_d)));

		double ugAus = Math.PI / 2 * (mETA_av + 2 * (LS)) + 2 * p;
		double ugIn = Math.PI / 2 * (mETA_av + 2 * mETA_d) + 2 * p;
		int nasAus = (int) (ugAus / cAus + 1);
		int nasIn = (int) (ugIn / cIn + 1);

		int nas;
		double alphaC;
		double c;
		int u;
		if (nasAus > nasIn) {
			nas = nasAus;
			alphaC = alphaCAus;
			c = cAus;
			u = LS;
		} else {
			nas = nasIn;
			alphaC = alphaCIn;
			c = cIn;
			u = mETA_d;
			u = 2 * mETA_dRed;
		}

		double v1 = Math.sin(Math.toRadians(DELTA_ALPHA));
		double limitNas1 = p + 2 * v1 * (mETA_av / 2 + u);
		double limitNas2 = Math.cos(Math.toRadians(ALPHA1)) * (LS + mETA_av / 2);
		m_nas = nas;
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
			m_nas++;
		}

		// At least NAS1 bars; old_nas lets the product be searched again below if the count
		// changes.
		int old_nas = m_nas;
		if (m_nas < NAS1) {
			m_nas = NAS1;
		}

		// With spread option 2 the counts NAS1 to NAS5 are tried in turn, each falling through to
		// the next when alphaC or c is too small for its fixed angle set.
		if (mPosition.getOptionSpread() == 2) {
			mAlpha0 = 0;
			mAlpha1 = ALPHA1;
			mAlpha2 = ALPHA1;

			if (m_nas == NAS1) {
				if (alphaC >= ALPHA1 && c / 2 >= limitNas1) {
					mAlpha1 = ALPHA1;
					mAlpha2 = ALPHA1;
				} else if (alphaC >= ALPHA3 && c / 2 >= p) {
					mAlpha1 = 0;
					mAlpha2 = ALPHA3;
				} else if (alphaC < ALPHA1 || c / 2 < limitNas1) {
					m_nas = NAS2;
				} else if (alphaC < ALPHA3 || c / 2 < p) {
					m_nas = NAS2;
				}
			}

			if (m_nas == NAS2) {
				if (alphaC >= ALPHA2 && c / 2 >= p) {
					mAlpha1 = ALPHA2;
					mAlpha2 = ALPHA2;
				} else if (alphaC < ALPHA2 || c / 2 < p) {
					m_nas = NAS3;
				}
			}

			if (m_nas == NAS3) {
				if (alphaC >= ALPHA1 && c / 2 >= p) {
					mAlpha1 = ALPHA1;
					mAlpha2 = ALPHA1;
				} else if (alphaC >= ALPHA3 && c >= mETA_av / 2 + u
						&& c / 2 >= p - mETA_av / 2 - u && (mETA_av / 2 + m_rd - 30) >= limitNas2) {
					mAlpha0 = -ALPHA1;
					mAlpha1 = 0;
					mAlpha2 = ALPHA3;
				} else if (alphaC < ALPHA1 || c / 2 < p) {
					m_nas = NAS4;
				} else if (alphaC < ALPHA3 || c < mETA_av / 2 + u
						|| c / 2 < p - mETA_av / 2 - u || (mETA_av / 2 + m_rd - 30) < limitNas2) {
					m_nas = NAS4;
				}
			}

			if (m_nas == NAS4) {
				if (alphaC >= ALPHA2 && c >= mETA_av / 2 + u
						&& c / 2 >= p - mETA_av / 2 - u && (mETA_av / 2 + m_rd - 30) >= limitNas2) {
					mAlpha0 = -ALPHA1;
					mAlpha1 = ALPHA2;
					mAlpha2 = ALPHA2;
				} else if (alphaC < ALPHA2 || c < mETA_av / 2 + u
						|| c / 2 < p - mETA_av / 2 - u || (mETA_av / 2 + m_rd - 30) < limitNas2) {
					m_nas = NAS5;
				}
			}

			if (m_nas == NAS5) {
				if (alphaC >= ALPHA1 && c >= mETA_av / 2 + u
						&& c / 2 >= p - mETA_av / 2 - u && (mETA_av / 2 + m_rd - 30) >= limitNas2) {
					mAlpha0 = -ALPHA1;
					mAlpha1 = ALPHA1;
					mAlpha2 = ALPHA1;
				} else if (alphaC >= ALPHA4 && c / 2 >= p) {
					mAlpha1 = ALPHA4;
					mAlpha2 = ALPHA4;
				} else if (alphaC < ALPHA2 || c < mETA_av / 2 + u
						|| c / 2 >= p - mETA_av / 2 - u || (mETA_av / 2 + m_rd - 30) < limitNas2) {
					mAlpha1 = ALPHA4;
					mAlpha2 = ALPHA4;
				} else if (alphaC < ALPHA4 && c / 2 < p) {
					mAlpha1 = ALPHA4;
					mAlpha2 = ALPHA4;
				}
			}

			// Above NAS5 the bars are spread evenly over the circle minus the gap alphaG.
			if (m_nas > NAS5) {
				alphaG = 2 * Math.toDegrees(Math.atan2(mETA_av / 2 + u, p));
				mAlpha2 = (360 - alphaG) / m_nas;
				mAlpha1 = mAlpha2 / 2;
				mAlpha0 = 270 + alphaG / 2 + mAlpha2 / 2;
			}

			// Adds bars until neither pitch exceeds alphaC; alphaG is m_alpha0 here unless the
			// step above replaced it.
			while (mAlpha1 > alphaC || mAlpha2 > alphaC) {
				m_nas++;
				mAlpha2 = (360 - alphaG) / m_nas;
				mAlpha1 = mAlpha2 / 2;
				mAlpha0 = 270 + alphaG / 2 + mAlpha1;
			}
		} else {
			// Without option 2 the gap alphaG = 2 atan2(dv/2 + u, p) is left free and the rest
			// divided evenly, adding bars until half the pitch fits alphaC; mAlpha0 is 270 plus
			// half the angle not covered by the row.
			alphaG = 2 * Math.toDegrees(Math.atan2(mETA_av / 2 + u, p));
			mAlpha2 = (360 - alphaG) / m_nas;
			while (mAlpha2 / 2 > alphaC) {
				m_nas++;
				mAlpha2 = (360 - alphaG) / m_nas;
			}
			mAlpha0 = 270 + (360 - (m_nas - 1) * mAlpha2) / 2;
			mAlpha1 = mAlpha2;
		}

		if (old_nas != m_nas) {
			ancoPLUSTyp = searchAncoProduct();
			mAlpha1 = mAlpha2;
		}
		calculateAnchors(ancoPLUSTyp); // Vorläufig

		// A start angle above 340 is reset to 0 with the bars over a half circle, 180 / (m_nas -
		// 1) apart.
		if (mAlpha0 > 340) {
			mAlpha0 = 0;
			mAlpha2 = 180.0 / (m_nas - 1);
		}
		if (effAlpha1 > 0) {
			mAlpha1 = effAlpha1;
		}

		mPosition.setAncoPlusAnzahl(m_nas);
		mPosition.setAlpha(mAlpha2);
		return ancoPLUSTyp;
	}


	/**
	 * Prints the collected log to stderr; a failure while building it is printed to stdout instead
	 * of being thrown.
	 */
	private static void showLog() {
		try {
			String log = DataCollectorRundRand.toStr();
			System.err.println(log);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public static void traceResults() {
		ATrace.write(3, "");
		// Details only in a development build; otherwise a single empty line is traced.
		if (AGlobals.isDevelopmentVersion()) {
			Vector<String> vect = DataCollectorRundRand.toVector();
			for (String str : vect) {
				ATrace.write(3, str);
			}
		}
	}

	/**
	 * Saves through ETA first, then traces the collected values.
	 */
	public static void saveResults(Boolean pIsCalculationOK) {
		ETA.saveResults(pIsCalculationOK);
		traceResults();
	}

}
