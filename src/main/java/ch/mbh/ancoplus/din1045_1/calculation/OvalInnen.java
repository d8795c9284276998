/*
 * Runs a static calculation for an interior column whose cross section is two half circles joined
 * by straight sides. It orders and caps the side lengths, derives angular forbidden zones, and
 * sweeps the perimeters ui and ua in half-degree steps. It then iterates the distance L1 until it
 * settles and lays out anchors along the arcs and the straight sides. All state lives in static
 * fields inherited from DIN1045_1, and each step overwrites what the previous one left. So the
 * steps in start() must keep their order: reduce() feeds the zones and perimeters,
 * calculateDeltaUA() sets the m_delta_ua that calculateUaGeom() subtracts, and the anchor search
 * reads the distances set by calculateAnchorDistances().
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieOvalInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

/**
 * Holds no instance state: every method is static and works on the fields of DIN1045_1, so calling
 * one method out of order leaves values from an earlier column in place.
 */
public class OvalInnen extends DIN1045_1 {

	/**
	 * Edge spacing for the anchors on each straight side, set by distributeAncoPLUS() and passed
	 * to AGeometrieOvalInnen.arrange(); when nd1 is 1 only this value is rewritten.
	 */
	private static int mLd1;
	/**
	 * Second spacing along a straight side, derived from the room left after two mLd1 edges; it
	 * keeps its previous value whenever nd1 is 1.
	 */
	private static int mLdn;

	/**************************************************************************
	 * start()
	 * only the reduced dimensions ared and bred are used in the following
	 */
	public static boolean start ()
	{
		ATrace.write (4, "======> DIN1045_1.OvalInnenstütze.start()");

        // reduce() must come first because the zone and ui sweeps read ared, bred, av and bv.
        reduce ();
		calculateForbiddenZone ();
		calculateDeltaUI ();
		// When the flag is set after the ui sweep, the method returns true with mCalculated false
		// and clears the flag, so no result is produced on this pass.
		if (mUpdateDeltaUI)
		{
			mCalculated = false;
			mUpdateDeltaUI = false;
			return true;
		}

	    if (!testColumnSize ())
	        return false;

		testLF (); 	
		testUG (); 	

		// A return code of 1 does not stop at once: L1 and ua are still iterated and stored before
		// the method returns false.
		int retCode = testZulVd (); // retCode = 1 ==> return false after the L1 iteration
		
		// The cast truncates, e.g. a LIMIT_L1 of 5.5 with d = 185 gives 1017 rather than 1017.5.
		int L1Limit = (int)(LIMIT_L1 * m10451_d); // L1(max)
		// Sets m_delta_ua for the largest L1, which calculateUaGeom() subtracts on the next line;
		// uaLimit is later checked by testCondition3().
		calculateDeltaUA (L1Limit);

		int uaLimit = calculateUaGeom (L1Limit);
		
		if (!iterateL1 ())
			return false;
		
		if (retCode == 1)
			return false;

		calculateDistC (); // calculate ca.aus und cain
		
		// Recalculation reuses the first stored split product; if there is none, anchors and
		// condition 3 are skipped and the result is still stored.
		if (isRecalculateOldPosition()) {
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
                if (!testCondition3(uaLimit))
                    return false;
            }
        } else {
			I_AncoProduct ancoPLUS = null;
			try {
				ancoPLUS = calculateAncoPLUS(); 
		    } catch (AnchorDistanceException adex) {
		    	writeResultError(adex.getMessage());
		    	return false;
		    }

		    if (!testFoundation())
				return false;

			if (!testCondition3(uaLimit))
				return false;
		
	        if (mGUI != null) {
				// The drawing step needs the ordered column sides, so m_b and m_d receive the
				// short and long side before the anchors are arranged.
				m_b = m10451_bv;
				m_d = m10451_av;
				AGeometrieOvalInnen.arrange(ancoPLUS, mLd1, mLdn);
	        }
		}
		// Uses whatever m_delta_ua the last calculateDeltaUA() call left, which comes from the
		// final L1 of iterateL1() unless later calls changed it.
		int uaEff = calculateUaGeom (m_lseff); // effective uaeff
		mPosition.setQRmaxUa(calculateVRd_cta (uaEff));

        if (mGUI != null) {
			mGUI.getAreaList ().addOvalSupport (mPosition);
        }
		mCalculated = true;
		return true;
	}
	
	private static void reduce ()
	{
		// av always takes the longer side and bv the shorter, so every later formula can assume av
		// >= bv whatever the column's orientation.
		if (m_dv >= m_bv) {
			m10451_av = m_dv;
			m10451_bv = m_bv;
		} else {
			m10451_av = m_bv;
			m10451_bv = m_dv;
		}
		// bred = min(bv, maxAorB); ared = min(av, 2 * bv, 2 * maxAorB - bred). Example: av = 1200,
		// bv = 400, maxAorB = 600 gives bred = 400 and ared = min(1200, 800, 800) = 800.
		m10451_bred = m10451_bv <= m10451_maxAorB ? m10451_bv : m10451_maxAorB;
		m10451_ared = m10451_av <= 2  * m10451_bv ? m10451_av : 2 * m10451_bv; 
		if (m10451_ared > 2 * m10451_maxAorB - m10451_bred)
		m10451_ared = 2 * m10451_maxAorB - m10451_bred;
	}
	
	/**************************************************************************
	 * testColumnSize ()
	 */
	private static boolean testColumnSize ()
	{
		// Rejects a column whose doubled reduced sides exceed 11 * dRed, e.g. ared = 800, bred =
		// 400 gives 2400, which fails for dRed = 200 because 11 * 200 = 2200.
		if ((2 * m10451_ared + 2 * m10451_bred) > 11 * m10451_dRed)
		{
			writeResultError("din1045_1.calculation.invalidColumnSize");
			return false;
		}
		return true;
	}
	
	/**************************************************************************
	 * calculateForbiddenZone ()
	 */
	private static void calculateForbiddenZone ()
	{
		// Builds the angular zones and one rectangle about the origin covering the length av -
		// ared that reduce() cut from the long side.
		GeneralPath forbiddenZone = new GeneralPath();

		// Both the list and the angular zones are cleared first, so repeated calls do not pile up
		// zones.
		mForbiddenZoneList.clear ();
		removeForbiddenZone ();
		// beta is positive only when av > ared; when reduce() kept the full length, beta is 0 and
		// no zone is added. Example: av = 1200, ared = 800, bv = 400, d = 200 gives atan2(400,
		// 1000) ≈ 21.8°, so the zones span about 68.2° to 111.8° and 248.2° to 291.8°.
		double beta = Math.toDegrees (Math.atan2 ((m10451_av - m10451_ared),
												  (m10451_bv + 3 * m10451_d)));
		if (beta > 0)
		{
			float x0;
			float y0;
			
			// The zones sit on the axis across the long side: about 90° and 270° when dv is the
			// longer side, about 0° and 180° otherwise; the first of those wraps from 360 - beta
			// to beta.
			if (m_dv >= m_bv) {
				addForbiddenZone (90 - beta, 90 + beta);
				addForbiddenZone (270 - beta, 270 + beta);
				x0 = (m10451_av - m10451_ared) / 2.0F;
				y0 = m10451_bv / 2.0F + 6.0F * m10451_d;
			} else {
				addForbiddenZone (360 - beta, beta);
				addForbiddenZone (180 - beta, 180 + beta);
				x0 = m10451_bv / 2.0F + 6.0F * m10451_d;
				y0 = (m10451_av - m10451_ared) / 2.0F;
			}
			forbiddenZone.reset ();
			forbiddenZone.moveTo (x0, y0);
			forbiddenZone.lineTo (-x0, y0);
			forbiddenZone.lineTo (-x0, -y0);
			forbiddenZone.lineTo (x0, -y0);
			forbiddenZone.closePath ();
			mForbiddenZoneList.add (new Area (forbiddenZone));
		}
	}
	
	/**************************************************************************
	 * Test for forbidden zones using d + L1
	 * 
	 * @param pL1
	 *            L1 for the intersection calculation
	 */
	private static void calculateForbiddenZoneUA (int pL1)
	{
		removeForbiddenZoneUA ();
		// The same angle as in calculateForbiddenZone() but measured at the distance 2 * L1
		// further out, so the zones narrow as L1 grows, e.g. L1 = 400 with the values above gives
		// atan2(400, 1800) ≈ 12.5°.
		double alpha = Math.toDegrees (Math.atan2 ((m10451_av - m10451_ared),
												 (m10451_bv + 3 * m10451_d + 2 * pL1)));

		// With a positive first argument atan2 stays below 90° unless the second argument is zero
		// or negative, so those cases add no zone.
		if (alpha > 0 && alpha < 90)
		{
			if (m_dv >= m_bv) {
				addForbiddenZoneUA (90 - alpha, 90 + alpha);
				addForbiddenZoneUA (270 - alpha, 270 + alpha);
			} else {
				addForbiddenZoneUA (360 - alpha, alpha);
				addForbiddenZoneUA (180 - alpha, 180 + alpha);
			}
		}
		System.out.println ("calculateForbiddenZoneUA(): alpha=" + alpha);

    }
	/**************************************************************************
	 * restoreAfterZeusCalculation ()
	 * recalculates the reduced dimensions, forbidden zones and delta ui
	 */
	public static void restoreAfterZeusCalculation ()
	{
		// Repeats the first three steps of start() so the shared reduced sizes, zones and ui sweep
		// match this column again.
		reduce ();
		calculateForbiddenZone ();
		calculateDeltaUI ();
	}
	
	/**************************************************************************
	 * calculateDeltaQdu ()
	 * uses the cubus load in case of a cubus import
	 */
	private static void calculateDeltaQdu ()
	{
		if (mPosition.isCubusImport())
		{
			// An imported position takes the negated imported vertical load instead of the
			// computed allowance.
			m10451_delta_qdu = -mPosition.getCubusVLoad();
		} else {
			// Sums a straight part (bv + h) * (av - bv) * h and a rounded part π * h / 12 * (3bv²
			// + 6bv·h + 4h²); the product with m_g * GAMMA_G is scaled by 1E9 as a cubic length.
			m10451_delta_qdu = ((m10451_bv + m10451_hRed) * (m10451_av - m10451_bv) * m10451_hRed
							+ Math.PI * m10451_hRed / 12 * ((3 * Math.pow (m10451_bv, 2) + 6 * m10451_bv * m10451_hRed + 4 * Math.pow (m10451_hRed,
																														 2))))
							* m_g * GAMMA_G / 1E9;
			// Adds m_q times the plan area of the oval widened by hRed on each side, scaled by 1E6
			// as a square length.
			m10451_delta_qdu += (Math.PI / 4 * Math.pow (m10451_bv + 2 * m10451_hRed, 2) + (m10451_bv + 2 * m10451_hRed) * (m10451_av - m10451_bv)) * m_q / 1E6;

            // the allowance is limited for foundations
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
            {
                // Only when the slab type string equals DECKE_FUNDAMENT is the allowance capped at
                // calculateMaxDeltaQ().
                double maxDeltaQdu = calculateMaxDeltaQ ();
                if (m10451_delta_qdu > maxDeltaQdu)
                    m10451_delta_qdu = maxDeltaQdu;
            }
		}
	}

	/**************************************************************************
	 * calculateDeltaQdua ()
	 * returns delta qdu; pL1 is not used
	 */
	public static double calculateDeltaQdua (double pL1)
	{
		ATrace.trace (4, "======> DIN1045-1.OvalInnenstütze.calculateDeltaQdua()");
		// Returns the value stored by calculateDeltaQdu(), so it is the same for every L1;
		// iterateL1() multiplies it by 1000 and divides by 1000 when storing.
		return m10451_delta_qdu;
	}
	
	/**************************************************************************
	 * calculateU ()
	 * u = perimeter of the column cross section reduced by delta ui
	 */
	private static void calculateU ()
	{       
		// Two straight lengths plus a circle of diameter bred + 3 * dRed, less the ui part lost to
		// zones, e.g. ared = 800, bred = 400, dRed = 200 gives 800 + π * 1000 ≈ 3942 before the
		// deduction; m_delta_ui must already come from calculateDeltaUI().
		m10451_u = 2 * (m10451_ared - m10451_bred) + Math.PI * (m10451_bred + 3 * m10451_dRed) - m_delta_ui;
	}

	/**************************************************************************
	 * calculateUaGeom ()
	 * geometric perimeter ua incl. underground penetration L1
	 */
	private static int calculateUaGeom (int pL1)
	{
		// The circle diameter grows by 2 * L1, and the deduction and the truncation apply only to
		// the arc term, e.g. L1 = 400, d = 200 and no deduction give 800 + (int)(π * 1800) = 6454.
		int ua = 2 * (m10451_ared - m10451_bred) + (int) (Math.PI * (m10451_bred + 2 * pL1 + 3 * m10451_d) - m_delta_ua);
		return (ua);
	}
	
	/**************************************************************************
	 * calculateUa1 ()
	 */
	private static double calculateUa1 ()
	{
		double ua1;
		// Same as calculateUaGeom(0) but subtracts the m_delta_ua of whatever L1
		// calculateDeltaUA() was last called with.
		ua1 = 2 * (m10451_ared - m10451_bred) + (int) (Math.PI * (m10451_bred + 3 * m10451_d) - m_delta_ua);
		return (ua1);
	}
	
	/**************************************************************************
	 * calculateBetaRed ()
	 */
	private static void calculateBetaRed ()
	{
		// Keeps the factor at no less than 1.05 whatever the position supplies.
		m10451_betaRed = Math.max(1.05, mPosition.getBeta());
	}

	/**************************************************************************
	 * iterateL1 ()
	 * consider anchor geometry and iterate for L1
	 */
	private static boolean iterateL1 ()
	{
		ATrace.trace (4, "======> DIN1045_1.WandEnde.iterateL1()");

		double vRd_ctua = calculateVRd_ctua ();
		// Starts from L1 = 2d and resets the ua deduction before the first sweep.
		double L1 = 2 * m10451_d;
		double deltaQdua = 0.0;

		m_delta_ua = 0.0;
		calculateBetaRed (); 
		System.out.println ("iterateL1() start: vRd_ctua=" + vRd_ctua);
		
		int iterationCount = 0;
		double firstDelta = 0.0;
		double newL1;
		do
		{
			// Each pass redoes the ua sweep for the current L1 so ua1 uses its deduction.
			calculateDeltaUA ((int)L1); // use temporary L1
			double ua1 = calculateUa1 (); 
			deltaQdua = calculateDeltaQdua (L1) * 1000;
			newL1 = calculateL1 (ua1, deltaQdua, vRd_ctua, 2.0);

			// Stops when the step changes sign against the first one or falls under 5; otherwise
			// moves half way, e.g. L1 = 400, newL1 = 600 gives 500, then newL1 = 560 gives 530,
			// then newL1 = 532 gives a step of -2 and the loop stops.
			double deltaL1 = L1 - newL1;
			if (firstDelta == 0.0)
				firstDelta = deltaL1;

			// geometric values for the new L1
			m10451_ua = calculateUaGeom ((int)newL1); 

			// stop when the direction of the change flips or the change is small
			if (firstDelta * deltaL1 < 0 || Math.abs(deltaL1) < 5)
				break;

			L1 -= (deltaL1 / 2); // new L1 for the next iteration step
			// Once the counter exceeds MAX_RUNS_ITERATION_L1 the user is asked: yes ends with an
			// error and false, no resets the counter and iterating goes on.
			if (iterationCount++ > MAX_RUNS_ITERATION_L1)
				if (JOptionPane.showConfirmDialog (mGUI, ATextResource.getText ("din1045_1.calculation.iterationLimitReached"), ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
				{
					writeResultError ("ERROR_INVALID_OPENINGS");
					ATrace.write (3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
					traceResults ();
					return false;
				} else
				 	iterationCount = 0;
		} while (true);		
		// The result is the last computed newL1, not the averaged L1 that the loop carried.
		L1 = newL1;
		
		double L1Limit = LIMIT_L1 * m10451_d; // L1(max)  <= 5.5 * d
		// L1 is truncated to an int and capped at LIMIT_L1 * d; the ua deduction and ua are then
		// rebuilt for the stored value.
		if (L1 <= L1Limit)
		{
			m10451_L1 = (int) L1;
			calculateDeltaUA (m10451_L1);
		} else // L1 > L1(max)
		{
			m10451_L1 = (int) L1Limit;
			deltaQdua = calculateDeltaQdua (m10451_L1) * 1000;
			calculateDeltaUA (m10451_L1);
		}
		m10451_delta_qdua = deltaQdua / 1000;
		m10451_ua = calculateUaGeom (m10451_L1);

		System.out.println ("iterateL1() end: VRd,ctua=" + vRd_ctua + " L1=" + m10451_L1 + " ua=" + m10451_ua);		
		return true;
	}
	/**************************************************************************
	 * testZulVd ()
	 */
	private static int testZulVd ()
	{
		ATrace.trace (4, "======> DIN1045-1.OvalInnenstütze.testZulVd()");

        // calculateU() needs m_delta_ui, so this must follow calculateDeltaUI(); testVd() then
        // reads u and the load allowance.
        calculateU();
        calculateDeltaQdu();
        return testVd();
	}
	
	/**************************************************************************
	 * calculate AncoPLUS
	 */
	public static I_AncoProduct calculateAncoPLUS () throws AnchorDistanceException
	{
		// Sets the distances that getCaus() and getCin() return below.
		calculateAnchorDistances (null, calculateHa(), 2, 0);
		int LS = m10451_L1 ;
		double cAus = getCaus ();
		double cIn = getCin ();
		// 2 * asin(c / D) is the angle subtended by a chord of length c on a circle of diameter D.
		// Example: cAus = 300, D = 2000 gives 17.25°, so nb1 = (int)(180 / 17.25) + 1 = 11.
		double alphaCAus = 2.0 * Math.toDegrees (Math.asin (cAus / (m10451_av + 2 * LS)));
		double alphaCIn = 2.0 * Math.toDegrees (Math.asin (cIn / (m10451_av + 2 * m10451_d))); 
		int nb1Aus = (int) (180.0 / alphaCAus) + 1;
		int nb1In = (int) (180.0 / alphaCIn) + 1;
		double alphaC;
		// The ring needing more anchors wins and its angle becomes alphaC.
		if (nb1Aus > nb1In) {
			m_nb1 = nb1Aus;
			alphaC = alphaCAus;
		} else {
			m_nb1 = nb1In;
			alphaC = alphaCIn;
		}

		// Integer.MIN_VALUE keeps the floor in distributeAncoPLUS() from applying on the first
		// pass.
		m_nd1 = Integer.MIN_VALUE;
		distributeAncoPLUS (alphaC);
		int count = 0;
		I_AncoProduct ancoPLUSTyp = null;
		boolean changed = false;

		// nb1, nd1 and nas are increased until a product is found
		while ((ancoPLUSTyp = searchAncoProduct ()) == null)
		{
			// Passes alternate: even counts add one arc anchor, odd counts add straight-side
			// anchors, two at a time when av > ared and one at a time otherwise.
			int incrementOdd = count % 2;
			int incrementEven = (count + 1) % 2;
			
			changed = true;
			if (m10451_av > m10451_ared) {
				m_nb1 += incrementEven;
				m_nd1 += 2 * incrementOdd;
			} else {
				m_nb1 += incrementEven;
				m_nd1 += incrementOdd;
			}
			// The total counts both arcs and both straight sides.
			m_nas = m_nb1 * 2 + m_nd1 * 2;
			count++;
		}
		// Reruns the layout so angles and spacings match the raised counts; nd1 is not lowered
		// below its raised value, and nb1 is not lowered either.
		if (changed)
			distributeAncoPLUS (alphaC);

		mPosition.setAncoPlusAnzahl (m_nas);
		calculateAnchors (ancoPLUSTyp);
		return ancoPLUSTyp;
	}

	/**************************************************************************
	 * distributeAncoPLUS ()
	 * calculates alphaB1, alphaB2, alpha0, nb1 and nd1
	 */
	private static void distributeAncoPLUS (double pAlphaC)
	{
		boolean typ3A = false;

		// Spread option 2 uses fixed patterns. nb1 = 2 takes 90°/45° when alphaC >= 90 and
		// otherwise becomes 3. nb1 = 3 takes 90°/90° only when alphaC >= 90 and otherwise becomes
		// 5. A count of 4 becomes 5, and 5 takes 45° when alphaC >= 45 and otherwise becomes 6.
		if (mPosition.getOptionSpread() == 2)
		{
			m_alphaB2 = 0;
			m_alphaB1 = 0;
			m_alpha0 = 0;
			if (m_nb1 == 2) {
				if (pAlphaC >= 90 && pAlphaC / 2 >= 45) {
					m_alphaB2 = 90;
					m_alphaB1 = 45;
					m_alpha0 = m_alphaB2 / 2;
				} else if (pAlphaC < 90 && pAlphaC / 2 < 45) {
					m_nb1 = 3;
				}
			}
			if (m_nb1 == 3) {
				if (pAlphaC >= 90) {
					m_alphaB2 = 90;
					m_alphaB1 = 90;
					typ3A = true;
				} // TypeA 3 * 2
				else if (pAlphaC / 2 >= 45) {
					m_alphaB2 = 45;
					m_alphaB1 = 45;
				} else
					m_nb1 = 5;
			}
			if (m_nb1 == 4)
				m_nb1 = 5;
			if (m_nb1 == 5) {
				if (pAlphaC >= 45) {
					m_alphaB2 = 45;
					m_alphaB1 = 45;
				} else
					m_nb1 = 6;
			}
			// Above five, the arc is split evenly; odd counts start at 0° and even counts at half
			// a step.
			if (m_nb1 > 5) {
				m_alphaB1 = 180 / (m_nb1 - 1);
				m_alphaB2 = m_alphaB1;
				if (m_nb1 % 2 > 0)
					m_alpha0 = 0;
				else
					m_alpha0 = m_alphaB2 / 2;
			}
		} else {
			// The decrement makes the first pass test the incoming nb1. Example: alphaC = 17.25
			// with nb1 = 11 gives 18° > 17.25, so nb1 = 12 gives about 16.4° and stops, starting
			// at half a step.
			m_nb1--;
			do { // increase nb1 until alphaB2 <= pAlphaC
				m_nb1++;
				m_alphaB1 = 180 / (m_nb1 - 1);
				m_alphaB2 = m_alphaB1;
				if (m_nb1 % 2 > 0)
					m_alpha0 = 0;
				else
					m_alpha0 = m_alphaB2 / 2;
			} while (m_alphaB2 > pAlphaC);
		}

		// distribute anchors
		double cAus = getCaus ();
		double cIn = getCin ();
		// d1 is the straight length ared - bv between the two arcs.
		int d1 = m10451_ared - m10451_bv;
		int nd1Aus = 0;
		int nd1In = 0;
		// Here both ends of a straight side already hold an arc anchor: with av == ared the count
		// is floor(d1 / c); otherwise an even count, e.g. d1 = 400, c = 150 gives (int)(1.667 /
		// 2.005) * 2 + 2 = 2.
		if ((m_nb1 == 3 && typ3A) || m_nb1 >= 5) {
			if (m10451_av == m10451_ared) {
				nd1Aus = (int) ((d1 / cAus) + 1.0) - 1;
				nd1In = (int) ((d1 / cIn) + 1.0) - 1;
			} else {
				nd1Aus = (int) (((d1 - cAus) / cAus) / 2.005) * 2 + 2; // always
																		// nd1 =
																		// even
				nd1In = (int) (((d1 - cIn) / cIn) / 2.005) * 2 + 2;
			}
		} else {
			// With no anchors at the ends, av == ared gives floor(d1 / c) + 1; otherwise a
			// multiple of four, e.g. d1 = 400, c = 150 gives (int)(2.667 / 2.005) * 4 = 4.
			if (m10451_av == m10451_ared) {
				nd1Aus = (int) ((d1 / cAus) + 1.0);
				nd1In = (int) ((d1 / cIn) + 1.0);
			} else {
				nd1Aus = (int) ((d1 / cAus) / 2.005) * 2 * 2; // always nd1 =
																	// even
				nd1In = (int) ((d1 / cIn) / 2.005) * 2 * 2;
			}
		}
		double c;
		int minNd1 = m_nd1; // nd1 is not lowered below the count it enters with
		// The larger count and its spacing c decide, never fewer than the count passed in.
		if (nd1Aus > nd1In) {
			m_nd1 = nd1Aus;
			c = cAus;
		} else {
			m_nd1 = nd1In;
			c = cIn;
		}
		if (m_nd1 < minNd1)
			m_nd1 = minNd1;
		
		if (m_nd1 == 1)
			mLd1 = d1 / 2;
		else {
			// Integer division, e.g. d1 = 400, nd1 = 2 gives x1 = 133; getRandmass() values
			// replace x1 and x2 unless they are 0, and both fall back to even spacing if either
			// exceeds c.
			int x1 = d1 / (m_nd1 + 1);
			if ((mLd1 = getRandmass (x1)) == 0)
				mLd1 = x1;
			
			int x2 = (d1 - 2 * mLd1) / (m_nd1 + 1);
			if ((mLdn = getRandmass (x2)) == 0)
				mLdn = x2;
			if (mLd1 > c || mLdn > c) {
				mLd1 = x1;
				mLdn = (d1 - 2 * x1) / (m_nd1 + 1);
			}
		}

		m_nas = m_nb1 * 2 + m_nd1 * 2;

		ATrace.write (3, "alphaB1", m_alphaB1);
		ATrace.write (3, "alphaB2", m_alphaB2);
		ATrace.write (3, "alphaC", pAlphaC);
		ATrace.write (3, "nb1", m_nb1);
		ATrace.write (3, "nd1", m_nd1);
	}

	/**************************************************************************
	 * calculateDeltaUI ()
	 * builds the perimeter ui in steps of 0.5 degrees and sums up delta ui
	 */
	public static void calculateDeltaUI ()
	{
		int distUI = (int)(1.5 * m10451_dRed);
		double gamma = 0.0;
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		
		m_delta_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0.0;
		mFirstDeltaUIPt = false;
		
		// mLastPt is shared with the ua sweep, so each sweep resets it before starting.
		mLastPt.x = (m_dv / 2 + distUI);
		mLastPt.y = 0;
		if (mShapeUI != null)
		{
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}
		if (m_dv >= m_bv) {
			int ii;
			// gamma is the angle to the joint of straight side and arc, e.g. dv = 1200, bv = 400,
			// distUI = 300 gives atan2(1000, 800) ≈ 51.3°, so points from 51.3° to 128.7° lie on
			// the straight line y = bv / 2 + distUI.
			gamma = Math.toDegrees (Math.atan2 (m_bv + 2 * distUI, (m_dv - m_bv)));
			for (ii = 0; ii < 720; ii++) {
				degAlpha += 0.5;
				radAlpha = Math.toRadians (degAlpha);
				if (degAlpha <= gamma)
					radAlpha = Math.toRadians (degAlpha);
				else if (degAlpha < (180 - gamma)) {
					mNextPt.y = (m_bv / 2 + distUI);
					mNextPt.x = mNextPt.y / (float)Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if (degAlpha <= (180 + 0))
					radAlpha = Math.toRadians (180 - degAlpha);
				else if (degAlpha < (180 + gamma))
					radAlpha = Math.toRadians (degAlpha - 180);
				else if (degAlpha <= (360 - gamma)) {
					mNextPt.y = -(m_bv / 2 + distUI);
					mNextPt.x = mNextPt.y / (float)Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else
					radAlpha = Math.toRadians (360 - degAlpha);
				
				double distB = iterationCos (radAlpha, (m_dv - m_bv) / 2, 0, m_bv / 2 + distUI);
				mNextPt.x = (float)(distB * Math.cos (Math.toRadians (degAlpha)));
				mNextPt.y = (float)(distB * Math.sin (Math.toRadians (degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
		} else {
			// When bv is the longer side the straight lines run along x = ±(bv / 2 + distUI) near
			// 0° and 180°, and the arcs lie above and below.
			gamma = Math.toDegrees (Math.atan2 (m10451_av - m10451_bv, m10451_bv + 2 * distUI));
			for (int ii = 0; ii < 720; ii++) {
				degAlpha += 0.5;
				radAlpha = Math.toRadians (degAlpha);
				if (degAlpha <= gamma) {
					mNextPt.x = (m10451_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if (degAlpha < (180 - gamma))
					radAlpha = Math.toRadians (degAlpha);
				else if (degAlpha <= 180) {
					mNextPt.x = -(m10451_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if (degAlpha <= 180 + gamma) {
					mNextPt.x = -(m10451_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				} else if (degAlpha < (360 - gamma))
					radAlpha = Math.toRadians (360 - degAlpha);
				else {
					mNextPt.x = (m10451_bv / 2 + distUI);
					mNextPt.y = mNextPt.x * (float) Math.tan (radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
				}
				double distB = iterationCos (radAlpha, 0, (m10451_av - m10451_bv) / 2, m10451_bv / 2 + distUI);
				mNextPt.x = (float)(distB * Math.cos (Math.toRadians (degAlpha)));
				mNextPt.y = (float)(distB * Math.sin (Math.toRadians (degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
		}
		
		// buildUI() receives each point with its own array entry; m_delta_ui and m_delta_alfa are
		// reset before the sweep and read after it.
		mPosition.setDeltaUI((int) m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);		
		// Share of the full turn left outside the zones, e.g. a delta alpha of 36° gives 0.9.
		m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
		if (m_delta_ui > 0)
			writeStatusMessage ("DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui + " mm");
    }

	/**************************************************************************
	 * calculateDeltaUA
	 * builds the perimeter ua at the distance L1 + 1.5 * d and sums up delta ua
	 */
	public static void calculateDeltaUA (int pL1)
	{
		double gamma = 0.0;
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		
		// Refreshes the ua zones first so the sweep tests points against the zones for this L1.
		calculateForbiddenZoneUA (pL1);
		int distUA = (int)(pL1 + 1.5 * m10451_d);
		// A negative L1 large enough to give a negative distance is clamped to a sweep on the
		// column outline.
		if (distUA < 0)
			distUA = 0;
		m_delta_ua = 0.0;
		m_graphical_ua = 0.0;
		mFirstDeltaUAPt = false;

		mLastPt.x = (m_dv / 2 + distUA);
		mLastPt.y = 0;
		if (mShapeUA != null)
		{
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}
		if (m_dv >= m_bv) {
			int ii;
			gamma = Math.toDegrees (Math.atan2 (m_bv + 2 * distUA, (m_dv - m_bv)));
			// Same half-degree sweep as calculateDeltaUI() but at distance L1 + 1.5 * d, writing
			// into row 0 of m_ArrayUA.
			for (ii = 0; ii < 720; ii++) {
				degAlpha += 0.5;
				radAlpha = Math.toRadians (degAlpha);
				if (degAlpha <= gamma)
					radAlpha = Math.toRadians (degAlpha);
				else if (degAlpha < (180 - gamma)) {
					mNextPt.y = (m_bv / 2 + distUA);
					mNextPt.x = mNextPt.y / (float)Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if (degAlpha <= (180 + 0))
					radAlpha = Math.toRadians (180 - degAlpha);
				else if (degAlpha < (180 + gamma))
					radAlpha = Math.toRadians (degAlpha - 180);
				else if (degAlpha <= (360 - gamma)) {
					mNextPt.y = -(m_bv / 2 + distUA);
					mNextPt.x = mNextPt.y / (float)Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else
					radAlpha = Math.toRadians (360 - degAlpha);
				
				double distB = iterationCos (radAlpha, (m_dv - m_bv) / 2, 0, m_bv / 2 + distUA);
				mNextPt.x = (float)(distB * Math.cos (Math.toRadians (degAlpha)));
				mNextPt.y = (float)(distB * Math.sin (Math.toRadians (degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
		} else {
			gamma = Math.toDegrees (Math.atan2 (m10451_av - m10451_bv, m10451_bv + 2 * distUA));
			for (int ii = 0; ii < 720; ii++) {
				degAlpha += 0.5;
				radAlpha = Math.toRadians (degAlpha);
				if (degAlpha <= gamma) {
					mNextPt.x = (m10451_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if (degAlpha < (180 - gamma))
					radAlpha = Math.toRadians (degAlpha);
				else if (degAlpha <= 180) {
					mNextPt.x = -(m10451_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if (degAlpha <= 180 + gamma) {
					mNextPt.x = -(m10451_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float)Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				} else if (degAlpha < (360 - gamma))
					radAlpha = Math.toRadians (360 - degAlpha);
				else {
					mNextPt.x = (m10451_bv / 2 + distUA);
					mNextPt.y = mNextPt.x * (float) Math.tan (radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
				}
				double distB = iterationCos (radAlpha, 0, (m10451_av - m10451_bv) / 2, m10451_bv / 2 + distUA);
				mNextPt.x = (float)(distB * Math.cos (Math.toRadians (degAlpha)));
				mNextPt.y = (float)(distB * Math.sin (Math.toRadians (degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
		}
	}
}
