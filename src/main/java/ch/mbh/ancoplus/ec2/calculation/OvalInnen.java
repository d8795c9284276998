/*
 * Runs the punching-shear calculation for an oval (stadium-shaped) column: two semicircles joined
 * by straight sides. start() first orients the column so that mEC2_av is the longer side, then
 * builds the forbidden angular zones and computes the control-perimeter losses deltaUI and
 * deltaUA. Next it computes the load reductions and the design perimeter, and iterates the
 * distance L1 until the perimeter it needs is met. Finally it chooses the anchor product, its
 * count on the arcs (m_nb1) and on the straight sides (m_nd1), and arranges it. Every method works
 * on static state inherited from EC2 plus mDm, mLd1 and mLdn, so the order in start() matters:
 * reduce() must run before every geometric step.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1OvalInnen;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLOval;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;

import com.dradaren.anco2002.ACalculation.AGeometrieOvalInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * All members are static, so one calculation runs at a time, and results pass between methods
 * through the shared m_* and mEC2_* fields rather than through return values.
 */
public class OvalInnen extends EC2 {
	/**
	 * Reported by testColumnSize when both side lengths are equal, because such a column is not
	 * treated as an oval here.
	 */
	protected static final String ERROR_CALCULATE_AS_CIRCLE_COLUMN_KEY = "ec2.calculation.calculateAsCircleColumn";

	/**
	 * Gates every log overload; when false, they print nothing.
	 */
	private static final boolean enableLogOutput = false;
	private static final int logLevel = 0;
	private static final boolean enableDataOutput = true;
	private static final boolean writeCollectedDataToLogfile = true;
	private static final boolean withDistanceManager = true;

	/**
	 * When true, distributeAncoPLUS uses the SIA spacing rules; otherwise it uses the DIN rules.
	 */
	private static boolean useSIAtoDistributeAncoPLUS = true;
	/**
	 * Holds the manager set by createDistanceManager, which may be null. When it is null, the SIA
	 * distribution computes m_nd1, mLd1 and mLdn itself, and start() arranges through
	 * AGeometrieOvalInnen.
	 */
	private static AAncoplusDistanceManager mDm;
	/**
	 * Edge distance of the first straight-side anchor, set by the distribution methods and passed
	 * to AGeometrieOvalInnen.arrange.
	 */
	private static int mLd1;
	/**
	 * Spacing between further straight-side anchors, set together with mLd1.
	 */
	private static int mLdn;

	private static void log(final String pFktName) {
		if( enableLogOutput == true ) {
			System.err.println(" cls: " + getClassName() + "  fkt: " + pFktName);
		}
	}

	private static void log(final String pFktName, final String pInfo) {
		if( enableLogOutput == true ) {
			System.err.println(" cls: " + getClassName() + "  fkt: " + pFktName + "  info: " + pInfo);
		}
	}

	private static void log(final String pFktName, final String pInfo, final int pLevel) {
		// Prints only when pLevel is at most logLevel (0) and enableLogOutput is also true.
		if( pLevel <= logLevel ) {
			log(pFktName, pInfo);
		}
	}

	private static void log(final String pFktName, final Vector<String> pVect) {
		if( enableLogOutput == true ) {
			System.err.println(" cls: " + getClassName() + "  fkt: " + pFktName + "  info: ");
			Iterator<String> it = pVect.iterator();
			while( it.hasNext() ) {
				String string = it.next();
				System.err.println(string);
			}
		}
	}

	// BEGIN static methods ============================================================================================================================

	private static void createDistanceManager() {
		// The manager is initialised with the oriented and reduced dimensions, so this must run
		// after reduce() and the L1 iteration.
		AAncoplusDistanceManager dm = getDistanceManager();
		if( dm != null ) {
			dm.init("FORM_OVAL", mEC2_av, mEC2_bv, mEC2_aRed, mEC2_bRed, mEC2_dRed, mPosition);
		}
		// Assigned even when null, so a manager from an earlier run is not reused.
		mDm = dm;
	}

	/**
	 * Returns false when a check fails or the user aborts the iteration. It returns true either on
	 * success, with mCalculated set, or on the early deltaUI update exit, which leaves mCalculated
	 * false.
	 */
	public static boolean start() {
		ATrace.write(4, "======> " + getClassName() + ".start()");

		// reduce() sets mEC2_av, mEC2_bv, mEC2_aRed and mEC2_bRed, which every following step
		// reads.
		reduce();
		calculateForbiddenZone();
		calculateDeltaUI();
		calculateDeltaQdu();
		calculateVEd();
		// When the deltaUI update flag is set, the flag is cleared and the run ends here, before
		// any check or anchor selection.
		if( mUpdateDeltaUI ) {
			mCalculated = false;
			mUpdateDeltaUI = false;
			return true;
		}

		if( !testColumnSize() ) {
			return false;
		}
		testLF();
		testUG();

		// The result of testZulVd is held until after iterateL1, so L1 is still iterated and
		// stored even when a return code of 1 then fails the run.
		int retCode = testZulVd();
		if( !iterateL1() ) {
			return false;
		}
		if( retCode == 1 ) {
			return false;
		}

		calculateDistC();
		createDistanceManager();
		I_AncoProduct ancoPLUS;
		// A new calculation picks and arranges a product; a recalculation reuses the first split
		// product already stored at the position.
		if( !isRecalculateOldPosition() ) {
			try {
				ancoPLUS = null;
				try {
					ancoPLUS = calculateAncoPLUS();
				} catch( AnchorDistanceException adex ) {
					// An anchor distance failure is reported with the exception's message and ends
					// the run.
					writeResultError(adex.getMessage());
					return false;
				}

				if( !testFoundation() ) {
					return false;
				}

				// arrange
				if( mGUI != null ) {
					m_b = mEC2_bv;
					m_d = mEC2_av;
					if( mDm == null ) {
						AGeometrieOvalInnen.arrange(ancoPLUS, mLd1, mLdn);
					} else {
						mDm.arrangeProduct(ancoPLUS, m_alpha0, m_alphaB1, m_alphaB2);
						// Any count returned by the distance check is added to the total anchor
						// count m_nas.
						m_nas += mDm.testAncoplusDistances(true);
					}
				}
			} finally {
				// Sits in finally, so m_hm is set even when the product search or the foundation
				// test returns early.
				m_hm = mEC2_d;
			}
		} else {
			ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if( ancoPLUS != null ) {
				calculateAnchors(ancoPLUS);
				if( mDm != null ) {
					mDm.createPointsFromAncoplus();
				}
			}
		}

		// The final perimeter is built from m_lseff, not from the iterated mEC2_L1.
		UaL ua = calculateUa(m_lseff);
		DataCollector.setUaL(ua);
		int uaEff = (int) ua.getUaL();
		// The perimeter is cut to an int before the resistance is computed, e.g. 4170.9 becomes
		// 4170.
		mPosition.setQRmaxUa(calculateVRd_cta(uaEff));

		if( mGUI != null ) {
			mGUI.getAreaList().addOvalSupport(mPosition);
		}

		mCalculated = true;
		return true;
	}

	private static void reduce() {
		// reduzieren falls notwendig(a und b vertauschen)
		if( m_dv >= m_bv ) {
			mEC2_av = m_dv;
			mEC2_bv = m_bv;
		} else {
			// vertauschen
			mEC2_av = m_bv;
			mEC2_bv = m_dv;
		}
		// The reduced sizes start equal to the oriented ones.
		mEC2_aRed = mEC2_av;
		mEC2_bRed = mEC2_bv;
	}

	private static boolean testColumnSize() {
		String msg;

		// Stuetzenbreiten testen
		if( 2 * mEC2_aRed + 2 * mEC2_bRed > 11 * mEC2_dRed ) {
			msg = "ec2.calculation.invalidColumnSize";
			writeResultError(msg);
			return false;
		}
		// Equal sides would make the straight part vanish.
		if( mEC2_av == mEC2_bv ) {
			writeResultError(ERROR_CALCULATE_AS_CIRCLE_COLUMN_KEY);
			return false;
		}
		return true;
	}

	private static void calculateForbiddenZone() {
		double alpha;
		float dim1, dim2;
		GeneralPath path = new GeneralPath();

		// Both the area list and the registered zones are cleared first, so zones from an earlier
		// run never remain.
		mForbiddenZoneList.clear();
		removeForbiddenZone();

		// alpha is the half-angle of the zone. It is positive only when mEC2_av exceeds mEC2_aRed,
		// so only then are zones and a blocking rectangle added.
		alpha = Math.toDegrees(Math.atan2(mEC2_av - mEC2_aRed, mEC2_bv + 3 * mEC2_d));
		if( alpha > 0 ) {
			// The zones lie around the straight sides: around 90 and 270 degrees when the long
			// side runs along x, and around 0 and 180 degrees otherwise.
			if( m_dv >= m_bv ) {
				addForbiddenZone(90 - alpha, 90 + alpha);
				addForbiddenZone(270 - alpha, 270 + alpha);
				dim1 = (mEC2_av - mEC2_aRed) / 2.0F;
				dim2 = mEC2_bv / 2.0F + 6.0F * mEC2_d;
			} else {
				addForbiddenZone(360 - alpha, alpha);
				addForbiddenZone(180 - alpha, 180 + alpha);
				dim1 = mEC2_bv / 2.0F + 6.0F * mEC2_d;
				dim2 = (mEC2_av - mEC2_aRed) / 2.0F;
			}
			// A rectangle centred on the origin with half sizes dim1 by dim2, stored as an Area.
			path.reset();
			path.moveTo(dim1, dim2);
			path.lineTo(-dim1, dim2);
			path.lineTo(-dim1, -dim2);
			path.lineTo(dim1, -dim2);
			path.closePath();
			mForbiddenZoneList.add(new Area(path));
		}
	}

	private static void calculateForbiddenZoneUA(int pL1) {
		double alpha;

		removeForbiddenZoneUA();

		// Same angle as calculateForbiddenZone, but measured at the outer perimeter, which lies 2
		// * pL1 further out. The upper bound of 90 degrees keeps the zones from overlapping.
		alpha = Math.toDegrees(Math.atan2(mEC2_av - mEC2_aRed, mEC2_bv + 3 * mEC2_d + 2 * pL1));

		if( (alpha > 0) && (alpha < 90) ) {
			if( m_dv >= m_bv ) {
				addForbiddenZoneUA(90 - alpha, 90 + alpha);
				addForbiddenZoneUA(270 - alpha, 270 + alpha);
			} else {
				addForbiddenZoneUA(360 - alpha, alpha);
				addForbiddenZoneUA(180 - alpha, 180 + alpha);
			}
		}
	}

	/**
	 * Repeats the first three steps of start() to restore the orientation, the forbidden zone and
	 * deltaUI.
	 */
	public static void restoreAfterZeusCalculation() {
		reduce();
		calculateForbiddenZone();
		calculateDeltaUI();
	}

	private static double calculateDeltaQdu() {
		// A Cubus import takes the negated imported load instead of the geometric reduction.
		if( mPosition.isCubusImport() ) {
			mEC2_delta_qdu = -mPosition.getCubusVLoad();
			DataCollector.setDeltaQdu(new DeltaQduCubus(mEC2_delta_qdu));
		} else {
			int aRed = mEC2_aRed;
			int bRed = mEC2_bRed;
			int dRed = mEC2_dRed;
			int qd = mPosition.getQ();
			int h = mPosition.getDO();
			int cs = mPosition.getCS();
			// bTot is the width at 2 * dRed on each side: with bRed = 400 and dRed = 200 it is
			// 1200.
			int bTot = bRed + 4 * dRed;
			// Load on the area inside the perimeter: a round part of diameter bTot plus a
			// rectangle (aRed - bRed) wide and bTot deep, scaled by qd and 1E-6.
			double dQdu1 = (0.7853981633974483D * bTot * bTot + (aRed - bRed) * bTot) * qd * 1E-6D;
			// Volume of a truncated cone with diameters bTot and bRed and height h - cs.
			double dQdu2 = Math.PI * (h - cs) / 12D * (bTot * bTot + bTot * bRed + bRed * bRed);
			// Prism volume of the straight part between the two half-cones.
			double dQdu3 = (aRed - bRed) * (2 * dRed + bRed) * (h - cs);
			// The volumes are turned into self-weight through m_g and GAMMA_G, then added to the
			// surface load.
			mEC2_delta_qdu = dQdu1 + (dQdu2 + dQdu3) * 1E-9D * m_g * GAMMA_G;
			DataCollector.setDeltaQdu(new DeltaQduOvalInnen(aRed, bRed, dRed, qd, h, cs, m_g, mEC2_delta_qdu));
		}
		return mEC2_delta_qdu;
	}

	public static DeltaQdua calculateDeltaQdua(double pL1) {
		ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
		// For a Cubus import, the reduction at L1 equals the one already computed by
		// calculateDeltaQdu, so that must run first.
		if( mPosition.isCubusImport() ) {
			mEC2_delta_qdua = mEC2_delta_qdu;
			return new DeltaQduaCubus(mEC2_delta_qdua);
		}

		double kua = calculateKua();
		double dExt = calculateDext();
		int aRed = mEC2_aRed;
		int bRed = mEC2_bRed;
		int qd = mPosition.getQ();
		double h = mPosition.getDO();
		double cs = mPosition.getCS();
		// dist is the distance from the column face to the outer perimeter: pL1 plus kua * dExt.
		double dist = pL1 + kua * dExt;

		double dTot = 2.0D * dist + bRed;
		double dQdua1 = (0.7853981633974483D * dTot * dTot + (aRed - bRed) * dTot) * qd * 1E-6D;
		double dQdua2 = Math.PI * (h - cs) / 12D * (dTot * dTot + dTot * bRed + bRed * bRed);
		// Straight-part volume, here using (dist + bRed) as the depth.
		double dQdua3 = (aRed - bRed) * ((dist + bRed) * (h - cs));

		mEC2_delta_qdua = dQdua1 + (dQdua2 + dQdua3) * 1E-9D * m_g * GAMMA_G;
		return new DeltaQduaOvalInnen(aRed, bRed, qd, pL1, kua, dExt, mEC2_delta_qdua);
	}

	private static double calculateU() {
		double aRed = mEC2_aRed;
		double bRed = mEC2_bRed;
		double dRed = mEC2_dRed;
		// Perimeter at 2 * dRed: with aRed = 600, bRed = 400, dRed = 200 and no loss, it is PI *
		// 1200 + 400, about 4170.
		mEC2_u = Math.PI * (4D * dRed + bRed) + 2D * (aRed - bRed) - m_delta_ui;
		return mEC2_u;
	}

	private static UaL calculateUa(int pL1) {
		int ared = mEC2_aRed;
		int bred = mEC2_bRed;
		double result;
		double kua = calculateKua();
		double dext = calculateDext();
		double dist = pL1 + kua * dext;
		// Updates m_delta_ua for this pL1 before the next line reads it.
		calculateDeltaUA(pL1);
		result = Math.PI * (2.0D * dist + bred) + 2.0D * (ared - bred) - m_delta_ua;
		return new UaLOval(ared, bred, pL1, kua, dext, m_delta_ua, result);
	}

	public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {
		return RechteckInnen.calculateBeta(pMdx, pMdy, pResultValues);
	}

	/**
	 * Solves the outer perimeter formula for the distance: it finds the l1 at which PI * (2 * (l1
	 * + kua * dExt) + bRed) + 2 * (aRed - bRed) - dua equals the required perimeter uaVed.
	 */
	private static DataCollectorL1OvalInnen calculateL1(int pStep, double pL1Old) {
		int aRed = mEC2_aRed;
		int bRed = mEC2_bRed;
		double kua = calculateKua();
		double dExt = calculateDext();
		// The load reduction, and so the required perimeter, is taken at the old L1, which is why
		// iterateL1 repeats this.
		DeltaQdua deltaQduaData = calculateDeltaQdua(pL1Old);
		double dQdua = deltaQduaData.getDQdua();
		UaVed uaVedData = calculateUaVEd(dQdua, dExt);
		double uaVed = uaVedData.getUaVed();

		double dist = pL1Old + kua * dExt;
		// Recomputes m_delta_ua and the UA forbidden zone for the old L1; duaTot then reads the
		// fresh value.
		calculateDeltaUA((int) pL1Old);
		double duaTot = m_delta_ua;

		// Example: uaVed = 6000, aRed - bRed = 200, duaTot = 0, kua * dExt = 200 and bRed = 400
		// give (5600 / PI - 400 - 400) / 2, about 491.
		double l1Neu = ((uaVed - 2D * (aRed - bRed) + duaTot) / Math.PI - 2D * kua * dExt - bRed)
				/ 2D;
		return new DataCollectorL1OvalInnen(pStep, pL1Old, l1Neu, aRed, bRed, dExt, kua,
				duaTot, deltaQduaData, uaVedData);
	}

	/**
	 * Returns false only when the user aborts at the run limit; on success it sets mEC2_L1,
	 * mEC2_uaVed and mEC2_delta_qdua.
	 */
	private static boolean iterateL1() {
		String fktName = "iterateL1()";
		ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
		log("iterateL1()");
		// iteration for l1
		final double accuracy = 5.0D;
		// The iteration starts at twice the static depth.
		double oldL1 = 2 * mEC2_d;
		double newL1;
		double firstDelta = 0.0D;
		double deltaL1;
		int counter = 1;
		int step = 0;
		DataCollectorL1OvalInnen dco = null;

		DataCollectorOvalInnen.IterationL1.erase();
		do {
			step++;
			calculateDeltaUA((int) oldL1);
			dco = calculateL1(step, oldL1);
			DataCollectorOvalInnen.IterationL1.addStep(dco);
			newL1 = dco.getL1();
			log("iterateL1()", "Step: " + step + ", altes L1: " + oldL1 + ", neues L1: " + newL1);
			// A positive deltaL1 means the new value is smaller than the start value.
			deltaL1 = oldL1 - newL1;

			// Stores the direction of the first step; a later step in the other direction means
			// the solution has been passed.
			if( firstDelta == 0.0D ) {
				firstDelta = deltaL1;
			}
			// Abbruch bei Vorzeichenwechsel oder wenn die Genauigkeit erreicht ist
			if( firstDelta * deltaL1 < 0.0D || Math.abs(deltaL1) < accuracy ) {
				break;
			}

			// naechster Startwert: Mittelwert aus altem und neuem L1
			oldL1 = oldL1 - deltaL1 / 2;

			// After MAX_RUNS_ITERATION_L1 steps the user is asked. Yes stops with an error; No
			// resets the counter and allows another full round.
			if( counter++ > MAX_RUNS_ITERATION_L1 ) {
				if( JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ec2.calculation.iterationLimitReached"),
						ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION ) {
					writeResultError("ERROR_INVALID_OPENINGS");
					ATrace.write(3, "interrupt L1 iteration after "
							+ "MAX_RUNS_ITERATION_L1; delta=", deltaL1);
					traceResults();
					return false;
				} else {
					counter = 0;
				}
			}
		} while( true );

		// The last computed value is kept, not the midpoint.
		oldL1 = newL1;
		log("iterateL1()", "Iteration beendet, L1 = " + oldL1);
		String log = DataCollectorOvalInnen.toStr();
		System.err.println(log);
		System.out.println(log);

		// L1 is cut to an int, and the load reduction is computed again at that exact L1, so the
		// stored reduction matches mEC2_L1.
		mEC2_L1 = (int) oldL1;
		mEC2_uaVed = dco.getUaVed().getUaVed();
		mEC2_delta_qdua = calculateDeltaQdua(mEC2_L1).getDQdua();
		return true;
	}

	private static int calculateU0() {
		// Perimeter of the column itself, cut to an int: with av = 600 and bv = 400 it is 1256.6 +
		// 400, giving 1656.
		return (int) (Math.PI * mEC2_bv + 2D * (mEC2_av - mEC2_bv));
	}

	private static int testZulVd() {
		ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");

		// Both values are refreshed before testVd uses them; start() treats a return code of 1 as
		// a failure.
		calculateU();
		calculateDeltaQdu();
		return testVd(calculateU0());
	}

	public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
		int count;

		// Typ 1 und Typ 2: nb1 bestimmen, mit c=caus
		calculateAnchorDistances(null, calculateHa(), 2, 0);
		int LS = mEC2_L1;
		double cAus = getCaus();
		double cIN = getCin();

		// Angle at the centre spanned by a chord of length c on a circle of the given diameter.
		// Example: cAus = 300 with a diameter of 1200 gives 2 * asin(0.25), about 28.96 degrees,
		// so nb1Aus = (int) 6.2 + 1 = 7.
		double alphaCAus = 2D * Math.toDegrees(Math.asin(cAus / (mEC2_av + 2 * LS)));
		double alphaCIN = 2D * Math.toDegrees(Math.asin(cIN / (mEC2_av + 2 * mEC2_d)));
		int nb1Aus = (int) (180 / alphaCAus) + 1;
		int nb1IN = (int) (180 / alphaCIN) + 1;
		double alphaC;

		// The larger arc count, with its angle, is kept so both spacing limits hold.
		if( nb1Aus > nb1IN ) {
			m_nb1 = nb1Aus;
			alphaC = alphaCAus;
		} else {
			m_nb1 = nb1IN;
			alphaC = alphaCIN;
		}

		// Typ 1 und 2: winkel setzen, Anzahl anpassen, so dass equidistante Anordnung
		distributeAncoPLUS(alphaC);

		// Typ 1 und Typ 2: nd1 bestimmen
		count = 0;
		int nOrthogonal = 0;
		if( mDm != null ) {
			// With a manager, the arc points are set to two arcs of m_nb1, and m_nd1 is half the
			// straight-side points the manager adds.
			mDm.setCirclePoints(2 * m_nb1);
			mDm.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
			nOrthogonal = mDm.addGeometricNecessaryPoints();
			m_nd1 = nOrthogonal / 2;
			m_nas = (m_nb1 * 2) + (m_nd1 * 2);
		}

		I_AncoProduct ancoPLUSTyp = null;
		boolean changed = false;
		// Alternately adds one arc anchor (even count) and straight-side anchors (odd count; two
		// at a time when av exceeds aRed) until a fitting product is found, updating m_nas each
		// time.
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
			int incOdd = count % 2;
			int incEven = (count + 1) % 2;
			changed = true;
			if( mEC2_av > mEC2_aRed ) {
				m_nb1 += incEven;
				m_nd1 += 2 * incOdd;
			} else {
				m_nb1 += incEven;
				m_nd1 += incOdd;
			}
			m_nas = (m_nb1 * 2) + (m_nd1 * 2);
			count++;
		}

		// Changed counts need the angles recomputed and the manager's points rebuilt. When the
		// straight-side count exceeds the geometric points, a fixed number of points is set.
		if( changed ) {
			distributeAncoPLUS(alphaC);
			if( mDm != null ) {
				mDm.removeAncoplusPoints();
				mDm.setCirclePoints(2 * m_nb1);
				mDm.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
				nOrthogonal = mDm.addGeometricNecessaryPoints();
				if( (m_nd1 * 2) > nOrthogonal ) {
					mDm.setStaticNecessaryPoint(m_nd1 * 2);
				}
			}
		}

		// Stores the final total before the anchors are computed for the chosen product.
		mPosition.setAncoPlusAnzahl(m_nas);
		calculateAnchors(ancoPLUSTyp);

		return ancoPLUSTyp;
	}

	private static void distributeAncoPLUS(double pAlphaC) {
		if( useSIAtoDistributeAncoPLUS == true ) {
			distributeAncoPLUS_SIA(pAlphaC);
		} else {
			distributeAncoPLUS_DIN(pAlphaC);
		}
	}

	private static void distributeAncoPLUS_DIN(double pAlphaC) {
		// DIN rules: option spread 2 maps small arc counts to fixed types; other spreads use even
		// spacing 180 / (m_nb1 - 1). Then the straight-side count and edge distances follow from
		// spacing c.
		double c, cAus, cIN;
		int d1, nd1Aus, nd1In, x1, x2;
		boolean typ3A = false;

		// Fixed types: 2 anchors use 90/45 degrees when alphaC allows, otherwise become 3; 3
		// anchors use 90 or 45 degrees, otherwise become 5; 4 becomes 5; 5 uses 45 degrees,
		// otherwise becomes 6; above 5 the spacing is even.
		if( mPosition.getOptionSpread() == 2 ) {
			m_alphaB2 = 0;
			m_alphaB1 = 0;
			m_alpha0 = 0;
			// 4 pt wird wie 5 pt behandelt
			// Typ 2A: nb=2
			if( m_nb1 == 2 ) {
				// Typ 2A:
				if( pAlphaC >= 90 && pAlphaC / 2 >= 45 ) {
					m_alphaB2 = 90;
					m_alphaB1 = 45;
					m_alpha0 = m_alphaB2 / 2;
				} else if( pAlphaC < 90 && pAlphaC / 2 < 45 ) {
					// -> "m_nb1++"
					m_nb1 = 3;
				}
			}
			// Typ 2B: nb=3
			if( m_nb1 == 3 ) {
				if( pAlphaC >= 90 ) {
					// Typ 3A:
					m_alphaB2 = 90;
					m_alphaB1 = 90;
					typ3A = true;
				} else if( pAlphaC / 2 >= 45 ) {
					// Typ 3B:
					m_alphaB2 = 45;
					m_alphaB1 = 45;
				} else {
					// Typ 4:
					m_nb1 = 5; // speziell! nb muss ungerade beginnen
				}
			}
			// Typ 4: nb=4
			// => change to nb=5
			if( m_nb1 == 4 ) {
				m_nb1 = 5;
			}
			// Typ 4: nb=5
			if( m_nb1 == 5 ) {
				// Typ 4A:
				if( pAlphaC >= 45 ) {
					m_alphaB2 = 45;
					m_alphaB1 = 45;
				} else {
					m_nb1 = 6; // speziell! nb muss gerade beginnen
				}
			}
			if( m_nb1 > 5 ) {
				m_alphaB1 = 180 / (m_nb1 - 1);
				m_alphaB2 = m_alphaB1;
				if( (m_nb1 % 2) > 0 ) {
					m_alpha0 = 0;
				} else {
					m_alpha0 = m_alphaB2 / 2;
				}
			}
		} else {
			// Lowered first so the first pass tests the incoming count. Example: alphaC = 40 and
			// m_nb1 = 5 give 45 (too large), then 36 with m_nb1 = 6; 6 is even, so alpha0 = 18.
			m_nb1--;
			do {
				m_nb1++;
				m_alphaB1 = 180 / (m_nb1 - 1);
				m_alphaB2 = m_alphaB1;
				if( (m_nb1 % 2) > 0 ) {
					m_alpha0 = 0;
				} else {
					m_alpha0 = m_alphaB2 / 2;
				}
			} while( m_alphaB2 > pAlphaC );
		}

		cAus = getCaus();
		cIN = getCin();
		// d1 is the straight length beyond the short side.
		d1 = mEC2_aRed - mEC2_bv;

		if( (m_nb1 == 3 && typ3A) || m_nb1 >= 5 ) {
			if( mEC2_av == mEC2_aRed ) {
				// Example: d1 = 200 and c = 150 give (int) 2.33 - 1 = 1 anchor.
				nd1Aus = (int) ((d1 / cAus) + 1D) - 1;
				nd1In = (int) ((d1 / cIN) + 1D) - 1;
			} else {
				nd1Aus = (int) (((d1 - cAus) / cAus) / 2.005) * 2 + 2;
				nd1In = (int) (((d1 - cIN) / cIN) / 2.005) * 2 + 2;
			}
		} else {
			if( mEC2_av == mEC2_aRed ) {
				nd1Aus = (int) ((d1 / cAus) + 1);
				nd1In = (int) ((d1 / cIN) + 1);
			} else {
				nd1Aus = (int) ((d1 / cAus) / 2.005) * 2 * 2;
				nd1In = (int) ((d1 / cIN) / 2.005) * 2 * 2;
			}
		}

		if( nd1Aus > nd1In ) {
			m_nd1 = nd1Aus;
			c = cAus;
		} else {
			m_nd1 = nd1In;
			c = cIN;
		}

		// A single anchor sits in the middle; otherwise getRandmass may round the even spacing,
		// and a result of 0 keeps the unrounded value.
		if( m_nd1 == 1 ) {
			mLd1 = d1 / 2;
		} else {
			x1 = d1 / (m_nd1 + 1);
			if( (mLd1 = getRandmass(x1)) == 0 ) {
				mLd1 = x1;
			}

			x2 = (d1 - (2 * mLd1)) / (m_nd1 + 1);
			if( (mLdn = getRandmass(x2)) == 0 ) {
				mLdn = x2;
			}
			// If rounding makes either distance exceed the allowed spacing c, both fall back to
			// even spacing.
			if( mLd1 > c || mLdn > c ) {
				// Anpassung nicht mehr erfolgreich
				mLd1 = x1;
				mLdn = (d1 - (2 * x1)) / (m_nd1 + 1);
			}
		}

		// nas, gesamtzahl anchoPlus
		m_nas = (m_nb1 * 2) + (m_nd1 * 2);

		ATrace.write(3, "alphaB1", m_alphaB1);
		ATrace.write(3, "alphaB2", m_alphaB2);
		ATrace.write(3, "alphaC", pAlphaC);
		ATrace.write(3, "nb1", m_nb1);
		ATrace.write(3, "nd1", m_nd1);
	}

	private static void distributeAncoPLUS_SIA(double pAlphaC) {
		// SIA rules: with option spread 2, 2 anchors use 90/45 degrees if alphaC allows, otherwise
		// become 3; 3 use 45 degrees, otherwise become 4; above 3 the spacing is 180 / (m_nb1 +
		// 1), e.g. 4 anchors give 36 and alpha0 = 18.
		if( mPosition.getOptionSpread() == 2 ) {
			m_alphaB2 = 0.0D;
			m_alphaB1 = 0.0D;
			m_alpha0 = 0.0D;
			// Typ 2A: nb=2
			if( m_nb1 == 2 ) {
				m_alphaB2 = 90.0D;
				m_alphaB1 = 45.0D;
				if( m_alphaB2 <= pAlphaC ) {
					m_alpha0 = m_alphaB2 / 2.0D;
				} else {
					// Typ 2A (quer):
					m_nb1 = 3;
				}
			}
			// Typ 2B: nb=3
			if( m_nb1 == 3 ) {
				// Typ 3B:
				m_alphaB2 = 45.0D;
				m_alphaB1 = 45.0D;
				if( m_alphaB2 <= pAlphaC ) {
					m_alpha0 = 0.0D;
				} else {
					// Typ 3A (quer):
					m_nb1 = 4;
				}
			}
			if( m_nb1 > 3 ) {
				m_alphaB1 = 180 / (m_nb1 + 1);
				m_alphaB2 = m_alphaB1;
				if( (m_nb1 % 2) > 0 ) {
					m_alpha0 = 0.0D;
				} else {
					m_alpha0 = m_alphaB2 / 2.0D;
				}
			}
		} else {
			// Same search as in the DIN variant but with m_nb1 + 1: alphaC = 30 and m_nb1 = 5 give
			// 180 / 6 = 30, which stops at once; 5 is odd, so alpha0 = 0.
			m_nb1--;
			do {
				m_nb1++;
				m_alphaB1 = 180 / (m_nb1 + 1);
				m_alphaB2 = m_alphaB1;
				if( (m_nb1 % 2) > 0 ) {
					m_alpha0 = 0.0D;
				} else {
					m_alpha0 = m_alphaB2 / 2.0D;
				}
			} while( m_alphaB2 > pAlphaC );
		}

		// With a manager, only the arc angles are set here; calculateAncoPLUS derives the
		// straight-side count from the manager.
		if( mDm != null ) {
			return;
		}

		int d1 = 0;
		if( mEC2_aRed == mEC2_av ) {
			// The straight length is extended by twice the chord that half an arc spacing spans on
			// the circle at dRed outside the short side.
			d1 = mEC2_av - mEC2_bv + (int) (4 * (Math.sin(Math.toRadians(m_alphaB1 / 2))
					* ((mEC2_bv / 2) + mEC2_dRed)));
			// Computed only when m_nd1 is 0, so a nonzero count already set, such as one raised by
			// the search loop, is kept when the distribution runs again.
			if( m_nd1 == 0 ) {
				m_nd1 = (int) ((d1 / m_distC) + 1D) - 1;
			}
		} else {
			d1 = mEC2_aRed - mEC2_bv + (int) (4 * (Math.sin(Math.toRadians(m_alphaB1 / 2))
					* ((mEC2_bv / 2D) + mEC2_dRed)));
			if( m_nd1 == 0 ) {
				m_nd1 = (int) (((d1 - 2.0D * m_distC) / m_distC) / 2.005 * 2) * 2 + 2;
			}
		}

		// Defaults: the first anchor half the length difference from the end, with no further
		// spacing.
		mLd1 = (mEC2_av - mEC2_bv) / 2;
		mLdn = 0;
		if( m_nd1 >= 2 ) {
			// Even spacing minus one chord; below 50 the first anchor sits at the end, otherwise
			// getRandmass may round it, with 0 keeping x1.
			int x1 = d1 / (m_nd1 + 1)
					- (int) (2 * Math.sin(Math.toRadians(m_alphaB1 / 2))
							* ((mEC2_bv / 2D) + mEC2_dRed));
			if( x1 < 50 ) {
				mLd1 = 0;
			} else if( (mLd1 = getRandmass(x1)) == 0 ) {
				mLd1 = x1;
			}
			// The remaining straight length is shared over the m_nd1 - 1 gaps.
			mLdn = (mEC2_aRed - mEC2_bv - (2 * mLd1)) / (m_nd1 - 1);
		}

		// nas, gesamtzahl anchoPlus
		m_nas = (m_nb1 * 2) + (m_nd1 * 2);

		ATrace.write(3, "alpha0", m_alpha0);
		ATrace.write(3, "alphaB1", m_alphaB1);
		ATrace.write(3, "alphaB2", m_alphaB2);
		ATrace.write(3, "alphaC", pAlphaC);
		ATrace.write(3, "nb1", m_nb1);
		ATrace.write(3, "nd1", m_nd1);
		ATrace.write(3, "nas", m_nas);
	}

	/**
	 * Calculates deltaUI and delta alpha and stores them at the position.
	 */
	public static void calculateDeltaUI() {
		double distB;
		double gamma;
		double degAlpha;
		double radAlpha;
		int distUI = (int) (1.5 * mEC2_dRed);

		// initialise variables
		degAlpha = 0.0D;
		radAlpha = 0.0D;
		gamma = 0.0D;
		m_delta_ui = 0.0D;
		m_delta_alfa_factor = 1.0D;
		m_delta_alfa = 0F;
		mFirstDeltaUIPt = false;
		// The walk starts on the positive x axis, and the shape path, if present, restarts there.
		mLastPt.x = m_dv / 2 + distUI;
		mLastPt.y = 0F;
		if( mShapeUI != null ) {
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}
		if( m_dv >= m_bv ) { // Rechteckseite wird geschnitten
			// gamma is the angle to the point where the end arc meets the straight edge. Between
			// gamma and 180 - gamma, and between 180 + gamma and 360 - gamma, the ray hits a
			// straight edge at y = ±(bv/2 + distUI), so x = y / tan.
			gamma = Math.toDegrees(Math.atan2(m_bv + 2 * distUI, m_dv - m_bv));
			for( int ii = 0; ii < 720; ii++ ) {
				degAlpha += 0.5D;
				radAlpha = Math.toRadians(degAlpha);
				if( degAlpha <= gamma ) {
					radAlpha = Math.toRadians(degAlpha);
				} else if( degAlpha < (180 - gamma) ) {
					mNextPt.y = m_bv / 2 + distUI;
					mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if( degAlpha <= 180 ) {
					radAlpha = Math.toRadians(180 - degAlpha);
				} else if( degAlpha < (180 + gamma) ) {
					radAlpha = Math.toRadians(degAlpha - 180);
				} else if( degAlpha <= (360 - gamma) ) {
					mNextPt.y = -(m_bv / 2 + distUI);
					mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else {
					radAlpha = Math.toRadians(360 - degAlpha);
				}
				// Elsewhere the ray hits an end arc, whose centre is shifted (dv - bv) / 2 along
				// x; iterationCos gives the distance along the ray.
				distB = iterationCos(radAlpha, (m_dv - m_bv) / 2, 0, m_bv / 2 + distUI);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
		} else {
			// Here the long side lies along y: straight edges are at x = ±(bv/2 + distUI), near 0
			// and 180 degrees, where y = x * tan, and the arcs are centred ±(av - bv) / 2 along y.
			gamma = Math.toDegrees(Math.atan2((mEC2_av - mEC2_bv), mEC2_bv + 2 * distUI));
			for( int ii = 0; ii < 720; ii++ ) {
				degAlpha += 0.5D;
				radAlpha = Math.toRadians(degAlpha);
				if( degAlpha <= gamma ) {
					mNextPt.x = mEC2_bv / 2 + distUI;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if( degAlpha < (180 - gamma) ) {
					radAlpha = Math.toRadians(degAlpha);
				} else if( degAlpha <= 180 ) {
					mNextPt.x = -(mEC2_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if( degAlpha <= (180 + gamma) ) {
					mNextPt.x = -(mEC2_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if( degAlpha < (360 - gamma) ) {
					radAlpha = Math.toRadians(360 - degAlpha);
				} else {
					mNextPt.x = mEC2_bv / 2 + distUI;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				}
				distB = iterationCos(radAlpha, 0, (mEC2_av - mEC2_bv) / 2, mEC2_bv / 2 + distUI);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
		}
		mPosition.setDeltaUI((int) m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);
		// Share of the full circle still effective: a loss of 36 degrees gives 0.9.
		m_delta_alfa_factor = (360 - m_delta_alfa) / 360;
		// A status message is shown only when there is a loss.
		if( m_delta_ui > 0.0D ) {
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad,  delta ui = " + (int) m_delta_ui
					+ " mm");
		}
	}

	/**
	 * Calculates deltaUA for the given L1. The forbidden zone UA is updated
	 * before the calculation.
	 */
	public static void calculateDeltaUA(int pL1) {
		double distB;
		double gamma = 0.0D;
		double radAlpha = 0.0D;
		double degAlpha = 0.0D;
		int distUA;

		// The UA forbidden zones are rebuilt for this pL1 before the walk, which follows
		// calculateDeltaUI but at pL1 + 1.5 * mEC2_d, using row 0 of m_ArrayUA and only resetting
		// m_delta_ua.
		calculateForbiddenZoneUA(pL1);

		distUA = (int) (pL1 + 1.5 * mEC2_d);

		m_delta_ua = 0.0D;
		mFirstDeltaUAPt = false;
		mLastPt.x = m_dv / 2 + distUA;
		mLastPt.y = 0F;
		if( mShapeUA != null ) {
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}
		// Same case split as in calculateDeltaUI, with distUA in place of distUI.
		if( m_dv >= m_bv ) { // Rechteckseite wird geschnitten
			gamma = Math.toDegrees(Math.atan2(m_bv + 2 * distUA, m_dv - m_bv));
			for( int ii = 0; ii < 720; ii++ ) {
				degAlpha += 0.5D;
				radAlpha = Math.toRadians(degAlpha);
				if( degAlpha <= gamma ) {
					radAlpha = Math.toRadians(degAlpha);
				} else if( degAlpha < (180 - gamma) ) {
					mNextPt.y = m_bv / 2 + distUA;
					mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if( degAlpha <= 180 ) {
					radAlpha = Math.toRadians(180 - degAlpha);
				} else if( degAlpha < (180 + gamma) ) {
					radAlpha = Math.toRadians(degAlpha - 180);
				} else if( degAlpha <= (360 - gamma) ) {
					mNextPt.y = -(m_bv / 2 + distUA);
					mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else {
					radAlpha = Math.toRadians(360 - degAlpha);
				}
				distB = iterationCos(radAlpha, (m_dv - m_bv) / 2, 0, m_bv / 2 + distUA);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
		} else {
			gamma = Math.toDegrees(Math.atan2((mEC2_av - mEC2_bv), mEC2_bv + 2 * distUA));
			for( int ii = 0; ii < 720; ii++ ) {
				degAlpha += 0.5D;
				radAlpha = Math.toRadians(degAlpha);
				if( degAlpha <= gamma ) {
					mNextPt.x = mEC2_bv / 2 + distUA;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if( degAlpha < (180 - gamma) ) {
					radAlpha = Math.toRadians(degAlpha);
				} else if( degAlpha <= 180 ) {
					mNextPt.x = -(mEC2_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if( degAlpha <= (180 + gamma) ) {
					mNextPt.x = -(mEC2_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if( degAlpha < (360 - gamma) ) {
					radAlpha = Math.toRadians(360 - degAlpha);
				} else {
					mNextPt.x = mEC2_bv / 2 + distUA;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				}
				distB = iterationCos(radAlpha, 0, (mEC2_av - mEC2_bv) / 2, mEC2_bv / 2 + distUA);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
		}
	}

	/**
	 * Writes the buffered calculation data in the log-file.
	 */
	public static void traceResults() {
		ATrace.write(3, "");
		// The collected data is written only in a development version.
		if( AGlobals.isDevelopmentVersion() == true ) {
			Vector<String> vect = DataCollectorOvalInnen.toVector();
			for( String str : vect ) {
				ATrace.write(3, str);
				log("traceResults()", str);
			}
		}
	}

	public static void saveResults(Boolean pIsCalculationOK) {
		// Saves through the base class first, then writes the trace.
		EC2.saveResults(pIsCalculationOK);
		traceResults();
	}

	// END static methods ============================================================================================================================
}
