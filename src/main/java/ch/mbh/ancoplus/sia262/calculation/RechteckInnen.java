/*
 * Computes the anchor layout for a rectangular interior column, apparently under SIA 262 rules.
 * Everything is static and works through fields inherited from SIA262, so the order of calls
 * matters. reduceLength must run first, because createDistanceManager and calculateForbiddenZone
 * read the sorted and capped side lengths it writes. start() then runs the checks, iterates the
 * edge length L1, and either recomputes an existing product or sizes and arranges a new one. The
 * new product is arranged by a distance manager when one exists, otherwise through ma1/mb1 with
 * the older arrange routine. restoreAfterZeusCalculation repeats the first setup steps without an
 * AStahlpilz.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckInnen;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class RechteckInnen extends SIA262 {
	/**
	 * Passed as the support factor to calculateRyAndKr, calculatePossibleRho, iterateVRd and
	 * iterateQRdua; it is public and not final, so a change affects every later calculation.
	 */
	public static int SUPPORT_FACTOR = 8;

	/** Masse a1 und b1 fuer die Anordnung ohne Distance-Manager */
	private static double ma1, mb1;

	/**
	 * Runs the calculation without an AStahlpilz, so the sorted column sides m262_av/m262_bv drive
	 * the layout.
	 */
	public static boolean start() {
		return start((AStahlpilz) null);
	}

	/**
	 * Returns true when only Delta UI had to be refreshed, when testZulVd yields 5, or when the
	 * layout is complete; only the complete path sets mCalculated. Returns false after any failed
	 * test, a failed L1 iteration or an anchor diameter error.
	 */
	public static boolean start(AStahlpilz pZEUS) {
		ATrace.trace(4, "======> SIA262.RechteckInnenstütze.start()");

		// The four setup calls must stay in this order: each one reads fields written by the one
		// before it.
		reduceLength();
		AAncoplusDistanceManager dm = createDistanceManager(pZEUS);
		calculateForbiddenZone(dm);
		calculateDeltaUI();

		// The flag is consumed here, and the run ends with mCalculated false after only refreshing
		// the distance-manager points, so the caller has to start again.
		if (mUpdateDeltaUI) {
			mCalculated = false;
			mUpdateDeltaUI = false;
			if (dm != null)
				dm.createPointsFromAncoplus();
			return true;
		}

		testLF();
		if (!testUG())
			return false;

		// calculateRyAndKr runs for every return code. Code 1 still computes a possible rho with
		// Vd reduced by the column's own delta Qdu and then fails; code 5 ends successfully
		// without placing anchors.
		int retCode = testZulVd();
		calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu);
		if (retCode == 1) {
			calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR,
					m262_Vd - m262_delta_qdu);
			return false;
		} else if (retCode == 5) {
			return true;
		}

		// On success, m262_L1 and m_delta_ua are set, and calculateDistC and the anchor search
		// depend on them.
		if (!iterateL1())
			return false;
		calculateDistC();

		// The stored first split product is reused only when the old position may be recalculated
		// and such a product exists.
		I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);

		// Calculate position only if necessary
		if (isRecalculateOldPosition() && ancoProduct != null) {

			calculateAnchors(ancoProduct);
			if (dm != null)
				dm.createPointsFromAncoplus();

		} else { // Create new position
			// An AStahlpilz is square, so both dimensions take its side S; otherwise b and d take
			// the short and long sorted sides.
			if (pZEUS != null) {
				m_b = pZEUS.getS();
				m_d = pZEUS.getS();
			} else {
				m_b = m262_bv;
				m_d = m262_av;
			}

			try {
				ancoProduct = calculateAncoPLUS(dm, pZEUS);
			} catch (AnchorDiameterException adex) {
				writeResultError(adex.getMessage());
				return false;
			}
			if (!testFoundation())
				return false;

			if (mGUI != null) {
				// The old arrange path temporarily gives m_dv/m_bv the AStahlpilz side so the
				// arrangement sees a square, and restores them afterwards. ma1 and mb1 come from
				// the branch of calculateAncoPLUS that runs when there is no distance manager.
				if (dm == null) { // no dm available, old arrange version
					int dv = m_dv;
					int bv = m_bv;
					if (pZEUS != null) {
						m_dv = m_d;
						m_bv = m_b;
					}
					AGeometrieRechteckInnen.arrange(ancoProduct, mb1, ma1);
					m_dv = dv;
					m_bv = bv;
				} else { // dm is available, new arrange
					dm.arrangeProduct(ancoProduct);
					// Any anchors the distance check adds are counted on top of the count chosen
					// by calculateAncoPLUS.
					m_nas += dm.testAncoplusDistances(true); // add anchors to
																// fullfill
																// distance
																// rules
				}

			}
		}

		if (mGUI != null)
			mGUI.getAreaList().addRectangleSupport(mPosition);
		// UAeff uses the product's mounting tolerance, so this step needs the final product from
		// either branch above.
		iterateQRdua(SUPPORT_FACTOR,
				calculateUAeff(ancoProduct.getMontageToleranz()));

		mCalculated = true;
		return true;
	}

	/**
	 * Sortiert die Seitenlaengen (av >= bv) und begrenzt die reduzierten
	 * Laengen auf m262_maxAorB
	 */
	public static void reduceLength() {
		// Example: m_dv=300, m_bv=500, m262_maxAorB=400 gives av=500 and bv=300, so ared=400
		// (capped) and bred=300.
		if (m_dv >= m_bv) {
			m262_av = m_dv;
			m262_bv = m_bv;
		} else {
			m262_av = m_bv;
			m262_bv = m_dv;
		}

		if (m262_av <= m262_maxAorB)
			m262_ared = m262_av;
		else
			m262_ared = m262_maxAorB;

		if (m262_bv <= m262_maxAorB)
			m262_bred = m262_bv;
		else
			m262_bred = m262_maxAorB;
	}

	/**
	 * With an AStahlpilz both sides become S, but they are reduced only when S fits within
	 * m262_maxAorB; otherwise ared/bred keep the values from reduceLength.
	 */
	private static AAncoplusDistanceManager createDistanceManager(
			AStahlpilz pZeus) {
		int av = m262_av;
		int bv = m262_bv;
		int ared = m262_ared;
		int bred = m262_bred;
		if (pZeus != null) {
			av = pZeus.getS();
			bv = av;
			if (av <= m262_maxAorB) {
				ared = av;
				bred = ared;
			}
		}

		AAncoplusDistanceManager dm = getDistanceManager();
		// Returns null when no manager is available, and every caller checks for this. The swap
		// below means init always gets the side along m_dv first and the side along m_bv second,
		// with the matching reduced lengths.
		if (dm != null) {
			// sortieren und an den Distance-Manager uebergeben
			if (m_dv >= m_bv)
				dm.init("FORM_RECHTECK", av, bv, ared, bred, m262_d,
						mPosition);
			else
				dm.init("FORM_RECHTECK", bv, av, bred, ared, m262_d,
						mPosition);
		}
		return dm;
	}

	/**
	 * Rebuilds all forbidden zones from scratch: the angular ranges and polygons beside the parts
	 * of each side beyond the reduced length, plus the plate rectangle. x0/alpha belong to the
	 * long-side excess and y1/beta to the short-side excess.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
		GeneralPath forbiddenZone = new GeneralPath();

		mForbiddenZoneList.clear();
		removeForbiddenZone();

		float x0 = 0, y0 = 0;
		float x1, y1;
		// Example (m_dv>=m_bv): av=500, ared=400, bv=300, bred=300, dZeus=100 gives x0=50, y0=200,
		// x1=300, y1=0. So alpha=atan(50/200)=14.04° while beta=0 skips zone A.
		if (m_dv >= m_bv) {
			x0 = (m262_av - m262_ared) / 2.0f;
			y0 = (m262_bv + m262_dZeus) / 2.0f;
			x1 = (m262_av + m262_dZeus) / 2.0f;
			y1 = (m262_bv - m262_bred) / 2.0f;
		} else {
			x0 = (m262_bv - m262_bred) / 2.0f;
			y0 = (m262_av + m262_dZeus) / 2.0f;
			x1 = (m262_bv + m262_dZeus) / 2.0f;
			y1 = (m262_av - m262_ared) / 2.0f;
		}

		double alpha = Math.toDegrees(Math.atan2(x0, y0));
		double beta = Math.toDegrees(Math.atan2(y1, x1));

		// Zone fuer Anker auf Kurve A
		if (beta > 0) { // Nur relevant, wenn Anker auf den Kurven fallen
			// 360-beta to beta wraps through 0°, covering the direction of the positive x-axis;
			// the second range covers the opposite direction.
			addForbiddenZone(360 - beta, beta);
			addForbiddenZone(180 - beta, 180 + beta);

			// x is where a line leaving (x1,y1) with slope TAN_ANGLE_UA reaches the x-axis. The
			// polygon covers the m_dv by m_bv rectangle plus pointed extensions that end at ±x.
			float x = x1 + y1 / (float) TAN_ANGLE_UA;
			forbiddenZone.reset();
			forbiddenZone.moveTo(x, 0);
			forbiddenZone.lineTo(x1, -y1);
			forbiddenZone.lineTo(m_dv / 2.0f, -y1);
			forbiddenZone.lineTo(m_dv / 2.0f, -m_bv / 2.0f);
			forbiddenZone.lineTo(-m_dv / 2.0f, -m_bv / 2.0f);
			forbiddenZone.lineTo(-m_dv / 2.0f, -y1);
			forbiddenZone.lineTo(-x1, -y1);
			forbiddenZone.lineTo(-x, 0);
			forbiddenZone.lineTo(-x1, y1);
			forbiddenZone.lineTo(-m_dv / 2.0f, y1);
			forbiddenZone.lineTo(-m_dv / 2.0f, m_bv / 2.0f);
			forbiddenZone.lineTo(m_dv / 2.0f, m_bv / 2.0f);
			forbiddenZone.lineTo(m_dv / 2.0f, y1);
			forbiddenZone.lineTo(x1, y1);
			forbiddenZone.closePath();
			mForbiddenZoneList.add(new Area(forbiddenZone));

			// Four border points of kind 4 are added at (±(x1+dZeus/2), ±y1), because deltaY is 0.
			if (pDM != null) {
				float deltaY = 0;
				float dy = y1 - deltaY;
				AAncoplusDistanceManager.DistancePoint fz1 = pDM
						.createDistancePoint(4);
				fz1.x = x1 + m262_dZeus / 2.0f;
				fz1.y = dy;
				pDM.addBorderPoint(fz1);
				AAncoplusDistanceManager.DistancePoint fz2 = pDM
						.createDistancePoint(4);
				fz2.x = fz1.x;
				fz2.y = -dy;
				pDM.addBorderPoint(fz2);
				fz1 = pDM
						.createDistancePoint(4);
				fz1.x = -(x1 + m262_dZeus / 2.0f);
				fz1.y = dy;
				pDM.addBorderPoint(fz1);
				fz2 = pDM
						.createDistancePoint(4);
				fz2.x = fz1.x;
				fz2.y = -dy;
				pDM.addBorderPoint(fz2);
			}
		}
		// Zone fuer Anker auf Kurve B
		if (alpha > 0) { // Nur relevant, wenn Anker auf den Kurven fallen
			float y = y0 + x0 / (float) TAN_ANGLE_UA;

			// With the example alpha=14.04°, the ranges are 75.96°–104.04° and 255.96°–284.04°.
			addForbiddenZone(90 - alpha, 90 + alpha);
			addForbiddenZone(270 - alpha, 270 + alpha);
			forbiddenZone.reset();
			// Same construction turned by 90°: the tips at (0,±y) lie on the y-axis, and the
			// border points lie at (±x0, ±(y0+dZeus/2)).
			forbiddenZone.moveTo(0, y);
			forbiddenZone.lineTo(-x0, y0);
			forbiddenZone.lineTo(-x0, m_bv / 2.0f);
			forbiddenZone.lineTo(-m_dv / 2.0f, m_bv / 2.0f);
			forbiddenZone.lineTo(-m_dv / 2.0f, -m_bv / 2.0f);
			forbiddenZone.lineTo(-x0, -m_bv / 2.0f);
			forbiddenZone.lineTo(-x0, -y0);
			forbiddenZone.lineTo(0, -y);
			forbiddenZone.lineTo(x0, -y0);
			forbiddenZone.lineTo(x0, -m_bv / 2.0f);
			forbiddenZone.lineTo(m_dv / 2.0f, -m_bv / 2.0f);
			forbiddenZone.lineTo(m_dv / 2.0f, m_bv / 2.0f);
			forbiddenZone.lineTo(x0, m_bv / 2.0f);
			forbiddenZone.lineTo(x0, y0);
			forbiddenZone.closePath();
			mForbiddenZoneList.add(new Area(forbiddenZone));

			if (pDM != null) {
				float deltaX = 0;
				float dx = x0 - deltaX;

				AAncoplusDistanceManager.DistancePoint fz1 = pDM
						.createDistancePoint(4);
				fz1.x = -dx;
				fz1.y = y0 + m262_dZeus / 2.0f;
				pDM.addBorderPoint(fz1);
				AAncoplusDistanceManager.DistancePoint fz2 = pDM
						.createDistancePoint(4);
				fz2.x = dx;
				fz2.y = fz1.y;
				pDM.addBorderPoint(fz2);
				fz1 = pDM
						.createDistancePoint(4);
				fz1.x = -dx;
				fz1.y = -(y0 + m262_dZeus / 2.0f);
				pDM.addBorderPoint(fz1);
				fz2 = pDM
						.createDistancePoint(4);
				fz2.x = dx;
				fz2.y = fz1.y;
				pDM.addBorderPoint(fz2);
			}
		}
		// Anker auf Stahlplatte nicht erlaubt
		forbiddenZone.reset();
		// The plate area av by bv is always forbidden, with the long side on x. The halves use int
		// division before the float conversion.
		forbiddenZone.moveTo(-m262_av / 2, -m262_bv / 2);
		forbiddenZone.lineTo(m262_av / 2, -m262_bv / 2);
		forbiddenZone.lineTo(m262_av / 2, m262_bv / 2);
		forbiddenZone.lineTo(-m262_av / 2, m262_bv / 2);
		forbiddenZone.closePath();
		mForbiddenZoneList.add(new Area(forbiddenZone));
	}

	/**
	 * Returns the total circumference reduction 2*A + 2*B, counting only the positive inputs. The
	 * angles are atan2(reduction, 2*L1 + side + dext): for example, A=40, L1=200, bv=300, dext=20
	 * gives 3.18°. Old UA zones are always removed first, so inputs that are not positive clear
	 * them.
	 */
	private static int calculateForbiddenZoneUA(int pDeltaUaA, int pDeltaUaB,
			int pL1) {
		double alpha = 0, beta = 0;
		int deltaUa = 0;

		if (pDeltaUaA > 0) {
			// Which angle receives each input depends on orientation, so the zones stay on the
			// correct axis when m_dv < m_bv.
			if (m_dv >= m_bv)
				alpha = Math.toDegrees(Math.atan2(pDeltaUaA, 2 * pL1 + m262_bv
						+ m262_dext));
			else
				beta = Math.toDegrees(Math.atan2(pDeltaUaA, 2 * pL1 + m262_bv
						+ m262_dext));
			deltaUa = 2 * pDeltaUaA;
		}

		if (pDeltaUaB > 0) {
			if (m_dv >= m_bv)
				beta = Math.toDegrees(Math.atan2(pDeltaUaB, 2 * pL1 + m262_av
						+ m262_dext));
			else
				alpha = Math.toDegrees(Math.atan2(pDeltaUaB, 2 * pL1 + m262_av
						+ m262_dext));
			deltaUa += 2 * pDeltaUaB;
		}

		removeForbiddenZoneUA();
		if 		(alpha > 0 && alpha < 90) {
			addForbiddenZoneUA(90 - alpha, 90 + alpha);
			addForbiddenZoneUA(270 - alpha, 270 + alpha);
		}
		if 		(beta > 0 && beta < 90) {
			addForbiddenZoneUA(360 - beta, beta);
			addForbiddenZoneUA(180 - beta, 180 + beta);
		}

		return deltaUa;
	}

	/**
	 * Stellt die Laengen, den Distance-Manager, die verbotenen Zonen und
	 * Delta UI nach einer ZEUS-Berechnung mit den Originalwerten wieder her.
	 */
	public static void restoreAfterZeusCalculation() {
		// Same setup as the start of start(), but always without an AStahlpilz.
		reduceLength();
		AAncoplusDistanceManager dm = createDistanceManager(null);
		calculateForbiddenZone(dm);
		calculateDeltaUI();
	}

	/**
	 * Zusammensetzung S. 8 folgende (mit Stahlverbund)
	 */
	public static void calculateDeltaQdu() {
		// Cubus: Zugkraft uebernehmen
		if (mPosition.isCubusImport()) {
			// Stores the imported load negated and returns, leaving m262_delta_qdu unchanged.
			m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
			return;
		}

		int h = m262_h - mPosition.getCS();
		// This is the area of the rectangle grown by dZeus/2 on every side with rounded corners:
		// bv*dv + 2*(dZeus/2)*(bv+dv) + π*(dZeus/2)². For example, 300×300 with dZeus=100 gives
		// 90000+60000+7854=157854.
		double deltaQdu = m_bv * m_dv + m262_dZeus * (m_bv + m_dv)
				+ Math.PI * Math.pow(m262_dZeus, 2) / 4;
		deltaQdu *= h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double maxDeltaQdu = calculateMaxDeltaQ();
			if (deltaQdu > maxDeltaQdu)
				deltaQdu = maxDeltaQdu;
		}

		// Only when the effective sizes equal the column sizes does the value also become the
		// column share; otherwise only m262_delta_qdu changes.
		if (mPosition.getDeff() == m_dv && mPosition.getBeff() == m_bv) {
			m262_delta_qdu_stuetze = deltaQdu;
			m262_delta_qdu = m262_delta_qdu_stuetze;
		} else {
			m262_delta_qdu = deltaQdu;
		}
	}

	/**
	 * Entspricht calculateDeltaQdu(). Der Unterschied besteht darin, dass die
	 * Dauer-Eigenlasten nur ueber L1delta * dv,bv ermittelt werden.
	 * 
	 * @return Delta Qdua
	 */
	protected static double calculateDeltaQdua() {
		ATrace.trace(4, "======> SIA262.RechteckInnenstütze.calculateDeltaQdua()");

		double deltaQdua = 0;

		// Cubus: Zugkraft uebernehmen
		if (mPosition.isCubusImport()) {
			deltaQdua = m262_delta_qdu_stuetze;
			return deltaQdua;
		}

		// The same rounded-rectangle area, with offset r=L1delta+dext/2, where π*0.25*(2r)² equals
		// πr². Unlike calculateDeltaQdu, this uses the full m262_h without subtracting the CS
		// value.
		double L1delta = 0.975 * m262_d;
		deltaQdua = m262_bv * m262_av;
		deltaQdua += 2.0 * m262_av * (L1delta + m262_dext / 2.0);
		deltaQdua += 2 * m262_bv * (L1delta + m262_dext / 2.0);
		deltaQdua += Math.PI * 0.25 * Math.pow(2 * L1delta + m262_dext, 2.0); // r^2
																				// *
																				// pi
		deltaQdua *= m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double maxDeltaQdua = calculateMaxDeltaQ();
			if (deltaQdua > maxDeltaQdua)
				deltaQdua = maxDeltaQdua;
		}
		return deltaQdua;
	}

	/**
	 * Verminderung der Flaeche innerhalb der Kontur (Delta UI)
	 */
	public static void calculateDeltaUI() {
		calculateRectDeltaUI();
	}

	/**
	 * Verminderung des Umfanges Delta UA bezieht sich auf die Wirksamkeit des
	 * Innenankers. Die verminderte Flaeche wird auf den Aussenanker bezogen.
	 * 
	 * @param pL
	 *            Abstand der Innenanker zum Zentrum
	 */
	public static void calculateDeltaUA(int pL) {
		calculateRectDeltaUA(pL);
	}

	/* Berechnung der Kantenlaenge nach Figur 3 S14 */
	/**
	 * 
	 * @param pUa (Umfang innerhalb der Eisenrohre)
	 * @param pFa Vergroesserung der Flaeche
	 * @param pFb Verringerung der Kantenlaenge
	 * @return Kantenlaenge
	 */
	protected static int calculateL1(int pUa, double pFa, double pFb) {
		// This inverts Ua = 2(av+bv) - fa + (2π+fb)(L1+dext/2). Example with fa=fb=0: ua=2000,
		// av=500, bv=300, dext=20 gives 400/6.283-10=53.66, which the cast truncates to 53. The
		// result may be negative.
		return (int) ((pUa - 2 * (m262_av + m262_bv) + pFa)
				/ ((2 * Math.PI + pFb)) - m262_dext / 2.0);
	}

	/**
	 * Berechnung des Flaechenpasses U
	 */
	public static void calculateU() {
		// Perimeter of the reduced rectangle plus a full circle of diameter dZeus, minus the Delta
		// UI reduction.
		m262_u = 2 * (m262_bred + m262_ared) + Math.PI * m262_dZeus
				- m_delta_ui;
	}

	/**
	 * Kurve A2 S13 - S17
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> SIA262.RechteckInnenstütze.testZulVd()");

		// Both calls must come first: they fill m262_u and the delta_qdu fields before the two
		// iterateVRd calls. The first call uses factor 1.0 and the second the effective Kr factor,
		// which gives the limit VRdmax.
		calculateU();
		calculateDeltaQdu();

		double VRd = iterateVRd(SUPPORT_FACTOR, 1.0);
		double VRdmax = iterateVRd(SUPPORT_FACTOR, mPosition.getKrFactorEff());
		return testVd(VRd, VRdmax);
	}

	/**
	 * Effektiver Umfang zur Bestimmung des Flaechenpasses,
	 * entspricht calculateUA(Ua) beim Kreis
	 * @param pMountingTolerance Montagetoleranz
	 * @return effektiver Umfang UA
	 */
	private static int calculateUAeff(int pMountingTolerance) {
		// m_delta_ua is computed briefly for m_lseff and then reset for m262_L1, so the shared
		// field still matches L1 after this call.
		calculateRectDeltaUA(m_lseff);
		int LSeff = m_lseff + (m262_dext / 2) - pMountingTolerance;
		int UAeff = (int) (2 * (m262_av + m262_bv) + 2 * Math.PI * LSeff - m_delta_ua);
		calculateRectDeltaUA(m262_L1);
		return UAeff;
	}

	/**
	 * Geometrisch moeglicher Umfang nach S. 16
	 * 
	 * @param pDLmax maximale Distanz
	 * @param pDeltaUa Verminderung des Umfangs
	 * @return geometrischer Umfang
	 */
	private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
		// Example: dLmax=0, d=250, av=500, bv=300, pDeltaUa=200 gives int(1600+785.4)-200=2185.
		return (int) (2 * (m262_av + m262_bv) + 2 * Math.PI
				* (pDLmax + m262_d / 2.0))
				- pDeltaUa;
	}

	/*
	 * Iteriere fuer die Bestimmung von L1 eines Rechtecksquerschnitts nach
	 * Figur 3 S14
	 */
	private static boolean iterateL1() {
		// Adjusts the trial circumference ua until, after subtracting m_delta_ua, it matches the
		// required m262_ua. The L1 formula depends on which limit ua falls below: uaGeom0,
		// uaGeom1, uaGeom2, or none.
		ATrace.trace(4, "======> SIA262.RechteckInnenstütze.iterateL1()");

		double fa = 0, fb = 0;
		int uaForbiddenZone = 0;

		int b0 = m262_bv - m262_bred; // b0 und a0 sind der Rest des Ankerumfangs,
										// den man dem Beton zur Uebertragung
										// zumuten darf
		int a0 = m262_av - m262_ared;
		int m0 = Math.min(a0, b0);
		int m1 = Math.max(a0, b0);
		m262_delta_qdua = calculateDeltaQdua();
		m262_ua = calculateUaStat(m262_delta_qdua);

		int ua = m262_ua;

		m262_L1 = 0;
		int dLmax = 0;
		int deltaUa = 0;
		int uaGeom0 = 0;
		int uaGeom1 = 0;
		int uaGeom2 = 0;
		int iterationCount = 0;
		int firstDelta = 0;

		// The uaGeom values are computed lazily, with 0 meaning not yet computed, so each one is
		// built only once per call.
		do {

			// Grenze uaGeom0
			if (uaGeom0 == 0) {
				dLmax = 0;
				deltaUa = 2 * (a0 + b0);
				uaGeom0 = calculateUaGeom(dLmax, deltaUa);
			}

			// Without excess lengths (a0=b0=0), or when ua stays at or below uaGeom0, the full
			// excess 2(a0+b0) is used as fa.
			if (ua > uaGeom0 && (a0 != 0 || b0 != 0)) {
				// Grenze uaGeom1
				if (uaGeom1 == 0) {
					dLmax = (int) (m0 / (2 * TAN_ANGLE_UA));
					deltaUa = (int) (2 * (m1 - 2 * dLmax * TAN_ANGLE_UA));
					uaGeom1 = calculateUaGeom(dLmax, deltaUa);
				}
				if (ua <= uaGeom1) {
					// Anwendung für die Bestimmung der grösseren Masse mit der
					// Gleichung in S15
					fa = 2 * (a0 + b0) + 4 * m262_d * TAN_ANGLE_UA;
					fb = 8 * TAN_ANGLE_UA;
					m262_L1 = calculateL1(ua, fa, fb);
					// d is the excess that the L1 fan already covers; the remaining a0-d and b0-d
					// become UA zones, and calculateForbiddenZoneUA drops them when they are not
					// positive.
					int d = (int) Math.round(2 * (m262_L1 - (m262_d - m262_dext) / 2.0) * TAN_ANGLE_UA);
					uaForbiddenZone = calculateForbiddenZoneUA(a0 - d, b0 - d,
							m262_L1);
					
				} else {
					// Grenze uaGeom2
					if (uaGeom2 == 0) {
						dLmax = (int) (m1 / (2 * TAN_ANGLE_UA));
						deltaUa = 0;
						uaGeom2 = calculateUaGeom(dLmax, deltaUa);
					}
					if (ua <= uaGeom2) {
						// S16/17 Bestimmung der groesseren Masse
						fa = 2 * m1 + 2 * m262_d * TAN_ANGLE_UA;
						fb = 4 * TAN_ANGLE_UA;

						m262_L1 = calculateL1(ua, fa, fb);
						int d = (int) Math.round(2		* (m262_L1 - (m262_d - m262_dext) / 2.0) * TAN_ANGLE_UA);
						uaForbiddenZone = calculateForbiddenZoneUA(m1 - d, 0, m262_L1);
					} else {
						m262_L1 = calculateL1(ua, 0, 0);
						removeForbiddenZoneUA();
					}
				}
			} else {
				fa = 2 * (a0 + b0);
				fb = 0;

				m262_L1 = calculateL1(ua, fa, fb);
				uaForbiddenZone = calculateForbiddenZoneUA(a0, b0, m262_L1);
			}

			calculateRectDeltaUA(m262_L1); // Abreissflaeche

			// The loop stops when the error changes sign relative to the first error or falls
			// below 5; otherwise ua is shifted by the error. The body runs at most 102 times. On
			// success the forbidden-zone reduction is added to m_delta_ua.
			int delta = (int) (ua - m_delta_ua - m262_ua);
			if (firstDelta == 0)
				firstDelta = delta;
			if (firstDelta * delta < 0 || Math.abs(delta) < 5) {
				m_delta_ua += uaForbiddenZone;
				return true;
			} else
				ua -= delta;
		} while (iterationCount++ <= 100);

		writeResultError("ERROR_INVALID_OPENINGS");

		return false;
	}

	/**
	 * Ermittelt die Ankeranzahl, setzt die Ankernummer und sorgt fuer korrekten
	 * Minimalabstand.
	 * 
	 * @return Typ
	 * @throws AnchorDiameterException
	 */
	private static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM,
			AStahlpilz pZeus) throws AnchorDiameterException {

		// Manager path: diagonal and geometric points come first, then one static point is added
		// at a time until searchAncoProduct finds a product. If the distance rules add more
		// points, m_nas becomes the count from before that loop plus snp, and the search is
		// repeated.
		if (pDM != null) {
			int nDiagonal = pDM.createDiagonalPoints();
			int nOrthoGeom = pDM.addGeometricNecessaryPoints();
			m_nas = nDiagonal + nOrthoGeom;

			int nas = m_nas;
			I_AncoProduct ancoPLUSTyp = null;
			while ((ancoPLUSTyp = searchAncoProduct()) == null) {
				pDM.addStaticNecessaryPoint(); // add Anchor
				m_nas++;
			}
			int snp = pDM.addStaticNecessaryPoints(); // Add anchors to fullfill
														// distance-rules
			if (snp > 0) {
				m_nas = nas + snp;
				ancoPLUSTyp = searchAncoProduct();
			}

			mPosition.setAncoPlusAnzahl(m_nas);
			calculateAnchors(ancoPLUSTyp);
			return ancoPLUSTyp;
		}

		// Example d=250: r=72.17 and f=353.55, since 2d/√2 equals d√2.
		double r = m262_d * Math.tan(Math.toRadians(30)) / 2.0;
		double f = 2 * m262_d / Math.sqrt(2); // Hypothenuse im
												// rechtwinkligen
												// Dreieck mit a = a1
												// = b1

		// Ermittle Aussenankeranordnung a1++b1++ (AB) (vgl. S12-13)
		// ---------------------------------------------------------
		// Drehen um Zentrumsachse entspricht Tauschen von a1 und b1.
		int na1 = 0, nb1 = 0;

		int av = m262_av;
		int bv = m262_bv;
		int ared = m262_ared;
		int bred = m262_bred;
		if (pZeus != null) {
			av = pZeus.getS();
			bv = av;
			if (av <= m262_maxAorB) {
				ared = av;
				bred = ared;
			}
		}

		// For a side within the limit, na1 is the whole part of ma1/m_distC: ared=400 and
		// m_distC=150 give ma1=753.55 and na1=5. Longer sides always give an even count of at
		// least 2: for example, ma1=1000 gives floor(850/150/2.005)*2+2=6.
		if (av <= m262_maxAorB) {
			ma1 = f + ared;
			na1 = (int) (ma1 / m_distC + 1) - 1;
		} else {
			ma1 = f + ared + 2 * r;
			na1 = (int) (((ma1 - m_distC) / m_distC) / 2.005) * 2 + 2;
		}

		if (bv <= m262_maxAorB) {
			mb1 = f + bred;
			nb1 = (int) (mb1 / m_distC + 1) - 1;
		} else {
			mb1 = f + bred + 2 * r;
			nb1 = (int) (((mb1 - m_distC) / m_distC) / 2.005) * 2 + 2;
		}

		// totale Aussenankeranzahl (vergl. vorlaeufige Ankeranzahl S. 19)
		m_nas = 4 + 2 * nb1 + 2 * na1;

		// Suche einen moeglichen Ancoplus-Typ:
		// ========================================
		// Erhoehe, der Reihe nach, die noch nicht-optimalen, benutzten
		// Aussenanker
		int count = 0;
		I_AncoProduct ancoPLUSTyp = null;
		// Square columns grow both sides together. Otherwise the parity of count alternates the
		// growing side, starting with the longer one. Sides beyond m262_maxAorB grow by 2 so their
		// counts stay even.
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
			int incrementOdd = count % 2;
			int incrementEven = (count + 1) % 2;

			if (bv == av) {
				if (bv <= m262_maxAorB) {
					na1++;
					nb1++;
				} else {
					na1 = na1 + 2;
					nb1 = nb1 + 2;
				}
			} else if (bv > av) {
				if (bv <= m262_maxAorB && av <= m262_maxAorB) {
					na1 = na1 + incrementOdd;
					nb1 = nb1 + incrementEven;
				} else if (bv > m262_maxAorB && av > m262_maxAorB) {
					na1 = na1 + 2 * incrementOdd;
					nb1 = nb1 + 2 * incrementEven;
				} else {
					na1 = na1 + incrementOdd;
					nb1 = nb1 + 2 * incrementEven;
				}
			} else {
				if (bv <= m262_maxAorB && av <= m262_maxAorB) {
					na1 = na1 + incrementEven;
					nb1 = nb1 + incrementOdd;
				} else if (bv > m262_maxAorB && av > m262_maxAorB) {
					na1 = na1 + 2 * incrementEven;
					nb1 = nb1 + 2 * incrementOdd;
				} else {
					na1 = na1 + 2 * incrementEven;
					nb1 = nb1 + incrementOdd;
				}
			}

			m_nas = 4 + 2 * nb1 + 2 * na1;
			count++;
		}

		int nasBeforeB = m_nas, na1BeforeB = na1, nb1BeforeB = nb1;
		// Optimierung des Typen B
		if (ancoPLUSTyp.getTyp().indexOf("B") > 0) {
			if (bv == av) {
				if (bv >= 300 && av >= 300 && m_nas == 8) {
					nb1 = 2;
					na1 = 2;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				}
			} else if (bv < av) {
				if (av <= m262_maxAorB && av >= 300 && m_nas == 6
						&& m262_Vdu <= 488.5) {
					nb1 = 0;
					na1 = 2;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (av <= m262_maxAorB && av >= 400 && nb1 == 0
						&& m_nas == 8 && m262_Vdu <= 610.8) {
					nb1 = 0;
					na1 = 3;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (av <= m262_maxAorB && av >= 300 && nb1 == 1
						&& m_nas == 8 && m262_Vdu <= 610.8) {
					nb1 = 1;
					na1 = 2;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (av > m262_maxAorB && ared >= 500 && m_nas == 8) {
					nb1 = 1;
					na1 = 4;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				}
			} else {
				if (bv <= m262_maxAorB && bv >= 300 && m_nas == 6
						&& m262_Vdu <= 488.5) {
					nb1 = 2;
					na1 = 0;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (bv <= m262_maxAorB && bv >= 400 && na1 == 0
						&& m_nas == 8 && m262_Vdu <= 610.8) {
					nb1 = 3;
					na1 = 0;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (bv <= m262_maxAorB && bv >= 300 && na1 == 1
						&& m_nas == 8 && m262_Vdu <= 610.8) {
					nb1 = 2;
					na1 = 1;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				} else if (bv > m262_maxAorB && bred >= 500 && m_nas == 8) {
					nb1 = 4;
					na1 = 1;
					m_nas = 4 + 2 * nb1 + 2 * na1;
					if ((ancoPLUSTyp = searchAncoProduct()) == null) {
						ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
					}
				}
			}
		}

		// When an optimized count finds no product, the counts from before the optimization are
		// restored and the search is repeated.
		if (ancoPLUSTyp == null) {
			na1 = na1BeforeB;
			nb1 = nb1BeforeB;
			m_nas = nasBeforeB;
			ancoPLUSTyp = searchAncoProduct();
		}
		// na1 is stored as m_nd1 and nb1 as m_nb1.
		m_nb1 = nb1;
		m_nd1 = na1;
		mPosition.setAncoPlusAnzahl(m_nas);
		calculateAnchors(ancoPLUSTyp);

		return ancoPLUSTyp;
	}

}
