/*
 * Computes the corner-column case of the ETA check: reduced column sides, control perimeters, load
 * shares inside them and the anchor layout, all as static methods over static state inherited from
 * ETA. start() drives the sequence: reduceLength sets aRed/bRed and the edge strips, then a,crit,
 * delta ui, mRaRed/mRbRed, the forbidden zone and delta Qdu are computed before the VEd checks.
 * iterateL1 solves for the transmission length L1 by damped fixed-point iteration.
 * calculateAncoPLUS then picks the product and anchor counts, either through a distance manager or
 * through calculateAncoPLUSwithoutDm, whose ma1/mb1/mua/mub/mca/mcb values calculateLocations
 * reads. Most methods read fields written by earlier steps and push intermediate values into
 * DataCollector, so the call order in start() matters.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.AShapeEcke;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * ETA for Anchor position in the corner of a reinforced slab.
 *
 */
public class RechteckEck extends ETA {

    private final static boolean enableLogOutput = false;
    private final static int logLevel = 0;
    private final static boolean enableDataOutput = false;
    private final static boolean writeCollectedDataToLogfile = true;

    /**
     * Keys under which setBorderPoints stores the two border distance points in the distance
     * manager; the outer pass looks them up again by the same keys.
     */
    private final static String BORDER_START_POINT = "borderStartPoint";
    private final static String BORDER_END_POINT = "borderEndPoint";

	/**
	 * Written only by calculateAncoPLUSwithoutDm, separately for sides a and b: ma1/mb1 is the
	 * chosen side length, mua/mub the base length (L1 or d) behind the diagonal offset, and
	 * mca/mcb the matching spacing. calculateLocations reads them, so it is meaningful only after
	 * that method has run.
	 */
	private static double ma1;
	private static double mb1;
	private static int mua;
	private static int mub;
	private static double mca;
	private static double mcb;
    /**
     * rand reduced a-dimension.
     *<!UID!-name:mRaRed-type:int-minValue:0-maxValue:->
     */
    private static int mRaRed;
    /**
     * rand reduced b-dimension.
     *<!UID!-name:mRbRed-type:int-minValue:0-maxValue:->
     */
    private static int mRbRed;

    /**
     * Create an returns a DistanceManager object.
     *
     * @return the DistanceManager object or null.
     */
    private static AAncoplusDistanceManager createDistanceManager() {
        // getDistanceManager may return null, in which case no init happens and callers fall back
        // to the paths without a distance manager. init receives the current column sides and
        // reduced sides, so reduceLength must already have run.
        AAncoplusDistanceManager dm = getDistanceManager();
        if(dm != null)
            dm.init(  "FORM_RECHTECK", 
            		mETA_av, mETA_bv, mETA_aRed, mETA_bRed, m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);
        return dm;
    }

    /**
     * starts the calculation of the ETA.
     *
	 * @return  true | successful<br>
     * 			false: cancelled/failed
	 */
	public static boolean start() {
        // The order below matters: each step reads fields written by the ones before it, and
        // several are repeated once the edge strips or L1 have changed.
        ATrace.write(4, "======> " + getClassName() + ".start()");
        System.out.println("ETA..RechteckEck.start(start) ======================================");
        //----------- 1 --------------------------------------------------------------------------
        System.out.println("ETA..RechteckEck.start(1) nas=" + m_nas);

        // Runs first because every later step reads mETA_av/bv, mETA_aRed/bRed and mRaRed/mRbRed
        // set here.
        reduceLength();

        // dm may be null; the anchor placement further down branches on this.
        AAncoplusDistanceManager dm = createDistanceManager();
        
        //calculate aCrit
        calculate_aCrit();

        //----------- 2 --------------------------------------------------------------------------
        //calculate delta_ui
        calculateDeltaUI();

        //----------- 3 --------------------------------------------------------------------------
        //calculate ra and rb exactly
        calculateRaRbRed();

        //calculate 'forbidden zone'
        calculateForbiddenZone(dm);
        //----------- 4 --------------------------------------------------------------------------

        // nochmals, im Zusammenhang mit grafischer Darstellung
        calculateDeltaUI();

        // Runs after calculateRaRbRed and the second delta ui pass, so the flat-slab area uses the
        // narrowed edge strips mRaRed/mRbRed.
        calculateDeltaQdu();

        //----------- 5 --------------------------------------------------------------------------
        //calculate VEd
        calculateVEd();

        // A set mUpdateDeltaUI turns this run into a refresh of delta ui and the load share only:
        // both flags are cleared and the method reports success without any of the checks below.
        if(mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }

        System.out.println("ETA..RechteckEck.start(2) nas=" + m_nas);
        // Fails when the reduced perimeter exceeds 11 dRed; the error text is written inside
        // testColumnSize.
        if(!testColumnSize())
            return false;

        testLF();

        testUG();
        //----------- 6 --------------------------------------------------------------------------
        System.out.println("ETA..RechteckEck.start(3) nas=" + m_nas);
        // The result code is kept and inspected only after the first L1 iteration, because the
        // data collected there is needed even when the VEd test did not pass.
        int retCode = testZulVd();

        // Fixed reference length 5.5 d, truncated; for d = 200 this gives 1100.
        int L1Limit = (int)(5.5 * mETA_d);
        calculateDeltaUA(L1Limit);
        // uaLimit, the perimeter at that reference length, is used only by calculatePossibleRho
        // when the VEd test returned 1.
        int uaLimit = (int)calculateUa(L1Limit, calculateKua(), (double)mETA_dRed).getUaL();

        System.out.println("ETA..RechteckEck.start(4) nas=" + m_nas + " uaLimit=" + uaLimit + " L1Limit=" + L1Limit);
        //----------- 7 --------------------------------------------------------------------------
        double betaRedLS = 0;
        // The 0 passed here is not used: iterateL1 recomputes the reduced beta from its own L1
        // guess at every step.
        if(!iterateL1(betaRedLS))
            return(false);
        System.out.println("ETA..RechteckEck.start(5) after 'iterateL1()' retCode=" + retCode);
        if(retCode == 1) {
            calculatePossibleRho(uaLimit);
            return(false);  //collected data are only ok when 'iterateL1()' finished successful
        }

        calculateDistC();

        //----------- 8 --------------------------------------------------------------------------
        //check if old postion can be recalculated
        if(!isRecalculateOldPosition()) {
            // The finally block resets m_hm to d on every way out of this branch, including the
            // early returns and the AnchorDiameterException path.
            try {
                // search which anchor type is needed and calculate distribution
                I_AncoProduct ancoPLUS = null;
                try {
                    //calculate first
                    calculateEndPoints(dm);
                    // With a null dm this falls back to the counting algorithm, which also sets
                    // ma1/mb1 used further down.
                    ancoPLUS = calculateAncoPLUS(dm);

                    // For ETA products L1 is solved again with beta reduced at the effective
                    // length m_lseff; the loop stops as soon as L1 no longer changes.
                    if(isETA()) {
                        int firstL1 = mETA_L1;
                        int LS;
                        do {
                	        int L1 = mETA_L1;
                            betaRedLS = calculateBetaRed(m_lseff, 15);
                            if(!iterateL1(betaRedLS)) {
                                showLog();
                                return(false);
                            }
                            // An unchanged L1 means the product chosen last round still fits, so
                            // no rebuild is needed.
                            if(L1 == mETA_L1)
                        	    break;
                            //calculate again
                            LS = m_lseff;
                            dm = createDistanceManager();
                            calculateEndPoints(dm);
                            ancoPLUS = calculateAncoPLUS(dm);
                        }
                        while(LS != m_lseff && firstL1 != mETA_L1);
                    }
                }
                catch(AnchorDiameterException adex) {
                    // An unsuitable anchor diameter ends the calculation with its message as the
                    // result error.
                    writeResultError(adex.getMessage());
                    showLog();
                    return(false);
                }
                //conflict with dm must accepted
                if(dm == null && mGUI != null) {
                    // Without a distance manager but with a GUI, the anchors are placed from the
                    // counted lengths; mb1 comes first to match calculateLocations(type, b1, a1).
                    m_b = mETA_bv;
                    m_d = mETA_av;
                    calculateLocations(ancoPLUS, mb1, ma1);
                }
            }
            finally {
                m_hm = mETA_d;
            }
        }
        else {
            // An existing position is recalculated with its first split product instead of
            // searching a new one; without a product nothing is laid out.
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if(ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
            }
        }

        //----------- 9 --------------------------------------------------------------------------
        //m_lseff isn't defined when 'start' does not pass the call of 'iterateL1'
        double kua = calculateKua();
        // The perimeter is recomputed at Ls,eff and stored with that title, separate from the L1
        // iteration data.
        UaL ua = calculateUa(m_lseff, kua, (double)mETA_dRed);
        ua.setTitle("Ls,eff");
        DataCollector.setUaLseff(ua);
        int uaEff = (int)ua.getUaL();
        // Shell area at the same length, used with ua for the resistance VRd,cta.
        double Aout = calculate_AU((double)m_lseff);

        double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
        DataCollector.Vrdcta.set((int)VRd_cta_eff);

        // The resistance is stored on the position as its maximum Q, truncated to an integer.
        mPosition.setQRmaxUa((int)VRd_cta_eff);
        // Leaves m_delta_ua and the UA forbidden zone at the position's LS, which iterateL1 set to
        // L1.
        calculateDeltaUA((int)mPosition.getLS());
        if(mGUI != null)
            mGUI.getAreaList().addRectangleSupport(mPosition);

        // mCalculated is set to true only on this full successful path.
        mCalculated = true;
        return(true);
    }

	/**
	 * Calculates the value of beta for a rectangular anchor plate with rounded corner.
	 * See eta annex B.
     *
     * @param pMdx the Bending Moment x-direction.
     * @param pMdy the Bending Moment y-direction.
     * @param pResultValues if the array have length of 4 values will be overwritten with <br>
     *                        {kBx, kBy, wx, wy}. <br>
     *                        Otherwise nothing will be done.
	 * @return the value beta.
	 */
	public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {
		// Also refreshes mETA_ur and the collected ur as a side effect.
		double ur = calculateUr();

        // The national beta acts as a lower bound on the result.
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
		double d = mETA_dRed;
        double a = mETA_aRed;
        double b = mETA_bRed;
        // Side lengths including the edge strips, the legs of the corner perimeter.
        double aRa = mRaRed + mETA_aRed;
        double bRb = mRbRed + mETA_bRed;

		// x and y are the perimeter's first moment divided by its length aRa + bRb + πd. Example
		// aRa = bRb = 400, d = 200: numerator 80000 + 320000 + 628.3·654.6 ≈ 811330, length ≈
		// 1428.3, so x = y ≈ 568.
		double x = (aRa * aRa / 2. + bRb * (aRa +  2. * d) + Math.PI * d * (aRa + 4. * d / Math.PI)) / (bRb + aRa + Math.PI * d);
		double y = (bRb * bRb / 2. + aRa * (bRb +  2. * d) + Math.PI * d * (bRb + 4. * d / Math.PI)) / (bRb + aRa + Math.PI * d);

		Integer MEdxk = 0;	// ECU-results in moments around x-axis
		Integer MEdyk = 0;	// note Anco/2013: applied at anchor only (ECU doesn't use sign)

        // Only the eccentric clamp load adds moments; for any other id MEdxk and MEdyk stay 0.
        String id = mPosition.getEccentricLoadID();

		//
		//	Anco: Exzentrischer Lastausgangspunkt beim Anco/2013-anchor-system	
		//		  x> mETA_av/2, y< mETA_bv/2 (clamp only, ECU: with clamp/packer)
        if (id.equals("EL_CLAMP")) {       
	    	double vdvor = mPosition.getQR();
	        // The position's Q acts with lever arm y − b/2 − mRbRed; the /1000 scales the product
	        // to the unit of pMdx.
	        MEdxk =  (int) (pMdx + (y - b / 2. - mRbRed) * vdvor / 1000.);
	        double MEdyk1 = pMdy - vdvor * (x - a / 2. - mRaRed) / 1000.;
	        double MEdyk2 = vdvor * (x - a / 2. - mRaRed) / 1000. - pMdy;
			// The maximum of a value and its negation is its absolute value, so MEdyk is |pMdy −
			// Q·(x − a/2 − mRaRed)/1000| truncated, while MEdxk keeps its sign.
			MEdyk = (int)(Math.max(MEdyk1, MEdyk2)); 
        }

        double wx = 0;
        // The formula for wx depends on where y lies: on the straight leg (y ≤ bRb), in the
        // rounded part up to bRb + 2d, or beyond. In the example above y ≈ 568 lies in the rounded
        // part.
        if( y <= bRb ) {
        	  wx = y * y / 2. + (bRb - y) * (bRb - y) / 2. + aRa * (bRb + 2. * d - y) 
					 + (bRb - y) * 2. * d * Math.PI / 2. + 4. * d * d;
		}
        else if (y <= bRb + 2. * d) {
            double alpha = Math.asin( (y - bRb) / (2. * d));
            // Segment with height (y-bRb, which is (bRb + 2d - y)
            wx = bRb * (y - bRb / 2.) + aRa * (bRb + 2. * d - y);
            // sector of the full circle:
            wx += 2. * alpha * d * (y - 2. * d * Math.sin(alpha / 2.) / (alpha / 2.) * Math.sin(alpha / 2.) - bRb);
            // triangle(s):
            wx += 2. * d * (Math.PI / 2. - alpha) * (Math.sin((Math.PI / 2. - alpha) / 2. + alpha) * 
            		(2. * d * Math.sin((Math.PI / 2. - alpha) / 2.) / ((Math.PI / 2. - alpha) / 2.)) + bRb - y);
        }
		else {
			// Beyond the rounded part wx stays 0; only a stack trace is printed and the
			// calculation continues.
			Exception ex = new Exception("RechteckEck.calculateBeta() formula for Wx not defined");
			ex.printStackTrace();
        }
        // The side ratio is b/a for the x-direction and a/b for the y-direction.
        double quotient = b/a;
		double k_Bx = calculateKBeta(quotient);		// Anhang 6 ESF
		double f1 = calculateBetaFactor(k_Bx, MEdxk, ur, wx);

        //  formula for y
        double wy = 0;
        // Same three-way split for wy, with x measured against aRa.
        if (x < aRa)	{
            wy = x * x / 2. + (aRa - x) * (aRa - x) / 2. + bRb * (aRa + 2. * d - x)
                + (aRa - x) * 2. * d * Math.PI / 2. + 4. * d * d;
        }
        else if (x <= aRa + 2. * d) {
            //  zum Querkraftnachweis
            double alpha = Math.asin( (x - aRa) / (2. * d));
            wy = aRa * (x - aRa/2.) + bRb * (aRa + 2. * d - x);
            wy += 2. * d * alpha * (x - 2. * d * Math.sin(alpha / 2.) / (alpha / 2.) * Math.sin(alpha / 2.) - aRa);
            wy += 2. * d * (Math.PI / 2. - alpha) * (2. * d * Math.sin((Math.PI / 2. - alpha) / 2.) / ((Math.PI / 2. - alpha) / 2.) * Math.sin((Math.PI / 2. - alpha) / 2. + alpha) + aRa - x);
        }
        else {
            Exception ex = new Exception("RechteckEck.calculateBeta() formula for Wy not defined");
            ex.printStackTrace();
        }
        quotient = a/b;
        double k_By = calculateKBeta(quotient);		// Anhang 6 ESF
        double f2 = calculateBetaFactor(k_By, MEdyk, ur, wy);
        
        // The two directional terms combine as 1 + √(f1² + f2²).
        double betaCalc = 1 + Math.hypot(f1, f2);

        // The intermediate values are returned only for an array of exactly four slots; null or
        // another length leaves the array untouched.
        if(pResultValues != null && pResultValues.length == 4) {
            pResultValues[0] = k_Bx;
            pResultValues[1] = k_By;
            pResultValues[2] = wx;
            pResultValues[3] = wy;
            System.out.println("RechteckEck.calculateBeta() kBx=" + pResultValues[0] +
                               " kBy=" + pResultValues[1] + " wx=" + pResultValues[2] + " wy=" + pResultValues[3]);
        }

        // Never below the national beta.
        return Math.max(betaCalc, betaNational);
    }

    /**
     * calculates the rand and the hole-distance to the corner-point using the rand reduction factor.
     */
    protected static void reduceLength() {
        // The unreduced column sides m_dv/m_bv become mETA_av/mETA_bv, which the rest of the class
        // uses.
        mETA_av = m_dv;
        mETA_bv = m_bv;

        double av = mETA_av;
        double bv = mETA_bv;

        //the rand ra and rb are limited to 6 dRed
        mETA_ra = Math.min(m_rd, 6 * mETA_dRed);
        // Example: m_rb = 1500 and dRed = 200 give min(1500, 1200) = 1200.
        mETA_rb = Math.min(m_rb, 6 * mETA_dRed);
        // Starting values for the edge strips; calculateRaRbRed narrows them later.
        mRaRed = mETA_ra;
        mRbRed = mETA_rb;

        mETA_u0 = calculateU0();
        double f1 = 0;
        int u0max = 0;
        // The ETA_AT variant uses factor 2.8 and the limit 11 dRed, otherwise 3 and 12 dRed.
        if(isETA_AT()) {
            f1 = 2.8;
            u0max = 11 * mETA_dRed;
        }
        else {
            f1 = 3;
            u0max = 12 * mETA_dRed;
        }

        // A user-defined beta is kept; otherwise the default beta is set.
        if(!mPosition.isBetaUserDefined()) {
            setDefaultBeta();
        }

        // rd+ra/rb+rb means hole with edge position
        if(mETA_u0 <= u0max && av / bv <= 2) {
            // Side ratio up to 2: each reduced side is the full side plus its edge strip.
            if(mETA_ra < 2 * mETA_dRed)
                mETA_aRed = mETA_av + mETA_ra;
            else
                mETA_aRed = mETA_av + mRaRed;
            if(mETA_rb < 2 * mETA_dRed)
                mETA_bRed = mETA_bv + mETA_rb;
            else
                mETA_bRed = mETA_bv + mRbRed;
        }
        else if(mETA_u0 <= u0max && av / bv > 2) {
            // Side a more than twice side b. Flat slab example av = 900, bv = 300, dRed = 200, f1
            // = 3: min(600, min(400, 1200 − 300)) = 400, so aRed = 400 + mRaRed and bRed = 300 +
            // mRbRed.
            if(mPosition.getDecke().equals("DECKE_FLACH")) {
                double aMin1 = Math.min(av, 2 * bv);
                double aMin2 = 2 * f1 * mETA_dRed - Math.min(bv, f1 * mETA_dRed);
                mETA_aRed = (int)Math.min(aMin1, Math.min(2 * mETA_dRed, aMin2)) + mRaRed;
            }
            else
                mETA_aRed = (int)Math.min(av, 2 * bv) + mRaRed;
            mETA_bRed = (int)Math.min(bv, f1 * mETA_dRed) + mRbRed;
        }
        else if(mETA_u0 <= u0max && bv / av > 2) {
            // Mirror of the previous case for side b more than twice side a.
            if(mPosition.getDecke().equals("DECKE_FLACH")) {
                double bMin1 = Math.min(bv, 2 * av);
                double bMin2 = 2 * f1 * mETA_dRed - Math.min(av, f1 * mETA_dRed);
                mETA_bRed = (int)Math.min(bMin1, Math.min(2 * mETA_dRed, bMin2)) + mRbRed;
            }
            else
                mETA_bRed = (int)Math.min(bv, 2 * av) + mRbRed;

            mETA_aRed = (int)Math.min(av, f1 * mETA_dRed) + mRaRed;
        }
        else if(mETA_u0 > u0max && bv / av <= 2 && av / bv <= 2 && av > f1 * mETA_dRed && bv <= f1 * mETA_dRed) {
            mETA_aRed = (int)Math.min(av, f1 * mETA_dRed) + mRaRed;
            mETA_bRed = mETA_bv + mRbRed;
        }
    }

	/**
	 * Returns the default value of beta.
	 * Base on ESF specifications.
     *
     * @return the default value of beta.
	 */
	public static double getDefaultBeta() {
        // Same national value that calculateBeta uses as its lower bound.
        return NationalAnnex.getBeta(mModulClass.getSimpleName());
	}

    /**
	 * Returns the are of the rectangle shell A_U
     *
     * @return A_U the are of the rectangle shell
	 */
	public static double calculate_AU(Double pDist)	{
        // Area of the shell (Abb. 6-5), ESF
        double a  = mETA_aRed;		//	Abb. 3-20
        double b  = mETA_bRed;

        // Two shell areas at distance pDist, the smaller one is returned. Example a = 400, b =
        // 300, pDist = 100: Acrit1 ≈ 7854 + 150000 + 40000 = 197854 and Acrit2 ≈ 180000 + 80000 +
        // 31416 = 291416, so 197854.
        double Acrit1 = 0.19634954084936207 * Math.pow(2 * pDist, 2) + (a + pDist) * b + pDist * a; 								//  Corner
        double Acrit2 = (a + 2 * pDist) * b + 2 * a * pDist + 0.7853981633974483 * Math.pow(2 * pDist, 2);							//  Edge K

        return Math.min(Acrit1, Acrit2);
    }

    /**
	 * test of minimum number of anchors due to length max 11 diameters on one cable
     *
     * @return true | passed the test | 
     *         false | detected error
	 */
	private static boolean testColumnSize() {
		// Example: aRed = bRed = 600 and dRed = 200 give 2400 > 2200, so the check fails.
		if(2 * mETA_aRed + 2 * mETA_bRed > 11 * mETA_dRed) {
			writeResultError("eta.calculation.invalidColumnSize");
			return false;
		}
        return true;
	}

	/**
	 * A,crit iterieren (Fundament)
	 */
	public static void iterate_aCrit(Double pLamda, Double pAF) {
		// Searches a,crit between 0 and 2*dRed by bisection on the slope sign, as the inner
		// columns do. With a user-defined soil pressure the soil reaction inside the control
		// perimeter is added to the resistance, else the share of AF outside it reduces the load.
		double Acrit = 0;
		// Bisection range is 0 to 2·dRed and starts at its midpoint; aCritDelta is the step for
		// the slope estimate.
		int aCritDelta = 1, aCritLast = 0, aCritMax = 2 * mETA_dRed, aCritMin = 0;
		boolean aCritValid = false;
		// The soil-pressure branch applies only to foundations with a user-defined q.
		boolean userDefined = mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined();
		int sigmaGD = mPosition.getQ();
		mETA_aCrit = (aCritMax + aCritMin) / 2;
		double maxValueLast = 0;
		// Vdex is refreshed before it is read, because both branches use it.
		calculateVdex();
		double VEdRed = mPosition.getVdex();
		while (true) {
			double maxValue;
			if (userDefined) {
				// The 1e-6 turns the area into the unit that gives a force when multiplied by
				// sigmaGD.
				Acrit = calculate_AU(mETA_aCrit) * 1.0e-6;
				mETA_fACrit = mETA_beta * Acrit * sigmaGD;
				// perimeter at a,crit as calculateUr takes it (without delta ui)
				double ui = mETA_aRed + mETA_bRed + Math.PI * mETA_aCrit / 2;
				double vRdc = calculatevRdc(VRdcMode.in) * ui * mETA_dRed / 1000.0 + mETA_fACrit;
				maxValue = VEdRed / vRdc;
			}
			else {
				Acrit = calculate_AU(mETA_aCrit);
				// Share of pAF outside the shell at the current a,crit; pAF must be nonzero.
				mETA_fACrit = 1.0 - Acrit / pAF;
				calculateVdex();
				mETA_Vd = mPosition.getVdex();
				mETA_delta_qdu = 0;
				double Ved = calculateVEd();
				double vRdc = calculatevRdc(VRdcMode.in);
				calculateDeltaUI();
				calculateUr();
				double VRdct = calculateVRdct();
				double ved = Ved / (VRdct / vRdc);
				maxValue = ved * mETA_fACrit / vRdc;
			}
			// Each bisection step evaluates twice: first at the midpoint, then one step further,
			// so the difference gives the slope.
			if (!aCritValid) {
				maxValueLast = maxValue;
				mETA_aCrit += aCritDelta;
				aCritValid = true;
				continue;
			}
			// Stops once the point barely moves between rounds. Example dRed = 200: 200 and 201
			// are evaluated; a negative slope sets the upper bound to 200 and the next midpoint to
			// 100.
			if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
				System.out.println("ETA..RechteckEck.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
						+ " maxValue=" + maxValue + " userDefined=" + userDefined);
				DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
				return;
			}
			// Slope over one step: a falling value moves the upper bound down, otherwise the lower
			// bound moves up.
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

	/**
     * Returns the start point of the shell calculations. 
     * 
     * @param pPointDistance the minimum distance to anchor. <br>
     *                       Recommended: m_innerPointDistance
     *
     * @return the start point of the shell calculations. Is never NULL. 
	 */
	private static Point2D.Float getLowerSide(int pPointDistance) {
        // Point on the far end of side a at the given distance outside the column face bv/2.
        float xa = (float)mETA_av / 2 - mETA_aRed;
		float ya = (float)mETA_bv / 2 + pPointDistance;

        // Never further out than the column face plus the edge distance m_rd. Example av = 400,
        // aRed = 700, m_rd = 200: −500 is clamped to −400.
        if(xa < -((float)mETA_av / 2 + m_rd))
            xa = -((float)mETA_av / 2 + m_rd);

		return new Point2D.Float(xa, ya);
    }

	/**
     * Returns the end point of the shell calculations. 
     * 
     * @param pPointDistance the minimum distance to anchor. <br>
     *                       Recommended: m_innerPointDistance
     *
     * @return the end point of the shell calculations. Is never NULL. 
	 */
	private static Point2D.Float getRightSide(int pPointDistance) {
        // Mirror of getLowerSide for side b, clamped against m_rb.
        float xb = (float)mETA_av / 2 + pPointDistance;
		float yb = (float)mETA_bv / 2 - mETA_bRed;

        if(yb < -((float)mETA_bv / 2 + m_rb))
            yb = -((float)mETA_bv / 2 + m_rb);

		return new Point2D.Float(xb, yb);
     }

	/**
	 * Replaces the previous forbidden zone with one polygon that starts at the column corner, runs
	 * along the two limits at distance a,crit and extends 1000 past the edge distances, and also
	 * registers the matching angle range.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
        GeneralPath forbiddenZone = new GeneralPath();
        removeForbiddenZone();

        forbiddenZone.reset();

        if(pDM != null)
            pDM.init();
        
		float ra = (float)m_rd;         //edge reduction only
		float rb = (float)m_rb;

		// Both limit points lie at distance a,crit, the same distance the ui sweep uses.
		Point2D.Float pta = getLowerSide((int)mETA_aCrit);
		float xa = pta.x;
		float ya = pta.y;
		Point2D.Float ptb = getRightSide((int)mETA_aCrit);
		float xb = ptb.x;
		float yb = ptb.y;

        // atan2 takes (x, y) for side a and (y, x) for side b, so each angle is measured from the
        // axis of its own side.
        double alphaa = Math.toDegrees(Math.atan2(xa, ya));
        double alphab = Math.toDegrees(Math.atan2(yb, xb));
        addForbiddenZone(90 - alphaa, alphab);

		// Doubling xb and ya and going 1000 past the edges makes the polygon reach well beyond the
		// slab.
		float x1 = 2 * xb;
		float y1 = -((float)mETA_bv / 2 + rb + 1000);
		float x2 = -((float)mETA_av / 2 + ra + 1000);
		float y2 = 2 * ya;

        forbiddenZone.moveTo((float)mETA_av/2,(float)mETA_bv/2);
        forbiddenZone.lineTo((float)mETA_av/2,yb);
		forbiddenZone.lineTo(x1,yb);
		forbiddenZone.lineTo(x1,y1);
		forbiddenZone.lineTo(x2,y1);
		forbiddenZone.lineTo(x2,y2);
		forbiddenZone.lineTo(xa,y2);
		forbiddenZone.lineTo(xa,(float)mETA_bv/2);
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));
    }

    private static void calculateForbiddenZoneUA(int pDistUA) {
        // Same limit points as the forbidden zone, but at the ua distance.
        Point2D.Float pta = getLowerSide(pDistUA);
        Point2D.Float ptb = getRightSide(pDistUA);

        double gammaStart = Math.toDegrees(Math.atan2(-pta.x, pta.y));
		// ACHTUNG: (-yb,xb) ist richtig
        double gammaEnd = Math.toDegrees(Math.atan2(-ptb.y, ptb.x));

        removeForbiddenZoneUA();

        // The UA angle range runs from 90° plus the side-a angle to 360° minus the side-b angle.
        addForbiddenZoneUA(90 + gammaStart, 360 - gammaEnd);
    }

    private static void calculateEndPoints(AAncoplusDistanceManager pDM) {
        // Border points at the scaled inner point distance are created, not updated.
        setBorderPoints(pDM, (int)(getDistanceFactor() * m_innerPointDistance),
                                    AAncoplusDistanceManager.DistancePointLocation.inner);
    }

    /**
     * Set/update the border distance points start and end.
     *
     * @param pDM the distance manager to update
     * @param pPointDistance the distance to anchor to calculate the points.
     * @param pLocation the point distance <br>
     *                      inner: create DistancePoint. <br>
     *                      outer: updates the existing points.
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance,
                                       AAncoplusDistanceManager.DistancePointLocation pLocation) {

        // Without a distance manager nothing happens.
        if(pDM != null) {
            double ui = mETA_aCrit;
            // The angle follows the edge strip relative to a,crit: mRaRed = aCrit = 300 gives 45°,
            // so the point lies 0.707·distance beyond each column face.
            double alpha = Math.atan(mRaRed / ui);
            float dist1X = (float)(mETA_av / 2. + Math.sin(alpha) * pPointDistance.intValue());
            float dist1Y = (float)(mETA_bv / 2. + Math.cos(alpha) * pPointDistance.intValue());
			double beta = Math.atan(mRbRed / ui);
			float dist2X = (float)(mETA_av / 2. + Math.cos(beta) * pPointDistance.intValue());
			float dist2Y = (float)(mETA_bv / 2. + Math.sin(beta) * pPointDistance.intValue());

            // The inner pass creates and registers both points; any other location only moves
            // points already registered.
            if(pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
                AAncoplusDistanceManager.DistancePoint ptD1 = pDM.createDistancePoint(68);
                // The start point goes to negative x and the end point to negative y, one on each
                // edge side of the corner.
                ptD1.x = -dist1X;
                ptD1.y = dist1Y;
                pDM.addBorderPoint(BORDER_START_POINT, ptD1);

                AAncoplusDistanceManager.DistancePoint ptD2 = pDM.createDistancePoint(132);
                ptD2.x = dist2X;
                ptD2.y = -dist2Y;
                pDM.addBorderPoint(BORDER_END_POINT, ptD2);
            }
            else {
                // A point that was never registered is skipped.
                AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint(BORDER_START_POINT);
                if(ptD1 != null) {
                    ptD1.updateOuterPoint(-dist1X, dist1Y);
                }
                AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint(BORDER_END_POINT);
                if(ptD2 != null) {
                    ptD2.updateOuterPoint(dist2X, -dist2Y);
                }
            }
        }
    }

	/**
	 * Example: aRed = 400 and bRed = 300 give u0 = 1400.
	 */
	private static int calculateU0() {
        int u0=2*(mETA_aRed+mETA_bRed);
		return u0;
	}

	/**
	 * test of VEd (Q for the algorithm)<br>
	 * 
	 * @return  the result code of the VEd test
	 */
	private static int testZulVd() {
        ATrace.trace(4, "======> EC2." + getClassName() + ".testZulVd()");
        // ur and delta Qdu are refreshed first because testVd works with the current values.
        calculateUr();
        calculateDeltaQdu();
		return(testVd(calculateU0()));
	}

    /**
     * Calculates minmum rand to support the force and stores it in mRaRed and mRbRed.
     */
    private static void calculateRaRbRed() {
        int ra=mETA_ra;
        int rb=mETA_rb;
        int aRed=mETA_aRed;
        int bRed=mETA_bRed;
        int dRed=mETA_dRed;
        double k1=0;
        double du=m_delta_ui;
        double f1=0;

        if( isETA_AT())
            f1 = 2.8;
        else
            f1 = 3;

        // Perimeter k1 that the edge strips may not exceed in total; the flat slab uses its curved
        // part with dRed, the other cases with a,crit.
        if(mPosition.getDecke().equals("DECKE_FLACH"))
            k1 = aRed + bRed + f1 * dRed * Math.PI - du;
        else
            k1 = aRed + bRed + f1 * mETA_aCrit * Math.PI /2 - du;

        // Strips too long in total are both cut to half of k1. Example flat aRed = 400, bRed =
        // 300, dRed = 200, f1 = 3, du = 0: k1 ≈ 2585; ra = rb = 1200 sum to 2400, so the next
        // branch keeps 1200 for both.
        if(ra+rb >= k1) {
            mRaRed = (int) (k1/2);
            mRbRed = mRaRed;
        }
        else if(ra < k1/2) {
            mRaRed = ra;
            mRbRed = (int)Math.min(k1-mRaRed, rb);
        }
        else if(rb < k1/2) {
            mRbRed = rb;
            mRaRed = (int)Math.min(k1-mRbRed, ra);
        }
        else {
            mRaRed = ra;
            mRbRed = rb;
        }
    }
    
	/**
     * Calculates the load share delta Qdu within the critical perimeter.
	 * @return	the load share delta Qdu
	 */
	public static double calculateDeltaQdu() {
        // h is the slab depth that the self-weight terms use.
        int h = mPosition.getDO();
        int cs = mPosition.getCS();

        if(mPosition.isCubusImport()) {
            // A Cubus import takes the imported vertical load with its sign flipped instead of
            // computing an area.
            mETA_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
        } else if (mPosition.getDecke().equals("DECKE_FLACH")) {            
            // Flat slab: column with edge strips plus strips 2·dRed wide along both sides plus a
            // corner piece. Example aExt = 700, bExt = 600, dRed = 200: k1 = 420000, k2 = 520000,
            // k3 ≈ 125664, so with qd = 10 the load term is about 10.66.
            double aExt = mETA_aRed + mRaRed;
            double bExt = mETA_bRed + mRbRed;
            int qd = mPosition.getQ();
            double k1 = (aExt * bExt);
            double k2 = 2 * mETA_dRed * (aExt + bExt);
            double k3 = 0.7853981633974483 * Math.pow(4 * mETA_dRed, 2) / 4;
            double deltaQdu_1 = (k1 + k2 + k3) * qd * 1e-06;
            // Self weight weights the three parts by h, h/2 and h/3 before applying m_g and
            // GAMMA_G.
            double deltaQdu_2 = (k1 * h + k2 * h / 2 + k3 * h / 3) * m_g *GAMMA_G * 1e-09;
            mETA_delta_qdu = deltaQdu_1 + deltaQdu_2;
            DataCollector.setDeltaQdu(new DeltaQduRechteckEcke(mETA_aRed, mETA_bRed, 
                                                               mRaRed, mRbRed,
                                                               mETA_dRed,
                                                               qd, h, cs, m_g, mETA_delta_qdu));
        } else {
            double sigmad = mPosition.getQ();
            // Other slab types use the area that iterate_aCrit stored, so that method must have
            // run before.
            double Acrit = DataCollector.ACrit.getACrit() * 1e-06;
            mETA_delta_qdu = sigmad * Acrit;
            DataCollector.setDeltaQdu(new DeltaQduRechteckEcke(mETA_aRed, mETA_bRed, 
                    mRaRed, mRbRed,
                    mETA_dRed,
                    (int)sigmad, h, cs, m_g, mETA_delta_qdu));
        }

        return mETA_delta_qdu;
    }

    /**
     * <!UID!-name:calculateUr-retvalue:mETA_ur_>
     */
    private static double calculateUr() {
        // The flat slab adds π·dRed, other types π·a,crit/2, and delta ui is deducted. Example 400
        // + 300 + 628.3 = 1328.3 before the deduction.
        if(mPosition.getDecke().equals("DECKE_FLACH"))
            mETA_ur = mETA_aRed + mETA_bRed + Math.PI * mETA_dRed - m_delta_ui;
        else
            mETA_ur = mETA_aRed + mETA_bRed + Math.PI * mETA_aCrit / 2 - m_delta_ui;

        DataCollector.UaUiU.setUr(mETA_ur);

        return(mETA_ur);
    }

	/**
     * Calculates the force transmission length of the anchors and the effective area of the anchors.
	 * <!UID!-name:calculateUa-retvalue:ua>
     *
	 */
    public static UaL calculateUa(Integer pL1, Double pKua, Double pDred) {
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        // Distance of the perimeter from the column: L1 plus kua·dRed.
        double dist = pL1.intValue() + pKua * pDred;
        // Also moves the UA forbidden zone to this L1.
        calculateDeltaUA(pL1);

        // Example aRed = 400, bRed = 300, L1 = 600, kua·dRed = 100: ua ≈ 700 + 1099.6 = 1799.6
        // minus m_delta_ua.
        double ua = aRed + bRed + 0.5 * Math.PI * dist - m_delta_ua;

        return new UaLRechteck(aRed, bRed,
                pL1, pKua, pDred,
                m_delta_ua, ua);
    }

    /**
     * Calculates the value of the position L1 on the cable axis.
     *
     * @param pStep the current step number.
     * @param pL1Old the L1 used for calculation at the current step.
     * @param pKua the kua value.
     * @param pDred the reduced d value.
     * @param pBetaRed the reduced beta value.
     * @return DataCollectorL1RechteckEcke
     */
    private static DataCollectorL1RechteckEcke calculateL1(int pStep,
                                                           double pL1Old,
                                                           double pKua,
                                                           double pDred,
                                                           double pBetaRed) {
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        DeltaQdua deltaQduaData = null;
        double multFactor = 1;
        
        // Foundations and ground slabs scale the load by the share of AF outside the shell at the
        // old L1 and have no delta Qdua data.
        if(mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
            multFactor = mETA_fACrit;
            double Alsw = calculate_AU(pL1Old);           //calculate shell area
            double AF = DataCollector.ACrit.getAF();
            multFactor = 1 - (Alsw / AF);
            System.out.println("ETA..RechteckEck.calculateL1(boden) L1=" + pL1Old + 
                    " Alsw=" + Alsw + " AF=" + AF + " factor=" + multFactor + " a=" + aRed + " b=" + bRed);
        }
        else
            deltaQduaData = calculateDeltaQdua(pL1Old, pKua, pDred);
                                                             
        // ua required for the load, reduced by the share and by beta.
        UaVed uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, pBetaRed);
        double uaVed = uaVedData.getUaVed();
        double duaTot = calculateDeltaUA((int)pL1Old);
        // Solves the ua formula of calculateUa for L1, since twice 0.785398… equals that formula's
        // 0.5·π. Example uaVed = 1800, duaTot = 0, sides 400 and 300, kua·dRed = 100: (1100/0.7854
        // − 200)/2 ≈ 600.
        double L1 = ((uaVed + duaTot - aRed - bRed) / 0.7853981633974483 - 2 * pKua * pDred) / 2;

        return new DataCollectorL1RechteckEcke(pStep, pL1Old, L1,
                                                                             aRed, mRaRed,
                                                                             bRed, mRbRed,
                                                                             pDred,
                                                                             uaVedData,
                                                                             deltaQduaData, pKua, duaTot);
    }

    /**
	 * Iterate calculation of L1 on the cable axis.
     *
     * @return true | the iteration finished successful |
     *      	false | aborted the iteration
     *
     * <!UID!-name:iterateL1-retvalue:->
	 */
	private static boolean iterateL1(double pBetaRedLS) {

        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

        // The iteration starts at 2·d, and the delta ua of an earlier call is cleared.
        double oldL1 = 2 * mETA_d;
        int iterationCount = 1;
        double firstDelta = 0;
        m_delta_ua = 0;
        double kua = calculateKua();

        DataCollectorRechteckEcke.IterationL1.erase();
        DataCollectorL1RechteckEcke dataCollL1 = null;
        do {
            // Updates m_delta_ua for the current guess before the new L1 is computed from it.
            calculateDeltaUA((int)oldL1);

            // The reduced beta is recomputed at the current guess, so the caller's value is
            // overwritten.
            pBetaRedLS = calculateBetaRed(oldL1, 15);
            dataCollL1 = calculateL1(iterationCount,
                                     oldL1, kua,
                                     mETA_dRed,
                                     pBetaRedLS);

            double newL1 = dataCollL1.getL1();
            double deltaL1 = oldL1 - newL1;
            
            if(firstDelta == 0)
            	firstDelta = deltaL1;
            
            // A change below 5 counts as converged.
            if(Math.abs(deltaL1) < 5)
                break;

            // Damped step: the next guess is the midpoint of the old and new values. Example old
            // 400, new 600: the guess becomes 500.
            oldL1 -= deltaL1 / 2;       // reduce speed of adaption to find most likely position (avoiding finding position at either end)

            // After 26 unconverged passes the user is asked; Yes ends with an error and false, No
            // resets the counter and the iteration goes on.
            if(iterationCount++ > 25) {
                if(JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("eta.calculation.iterationLimitReached"),
                                                ATextResource.getText("WARNING_TITLE"),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    System.err.println(DataCollectorRechteckEcke.toStr());

                    return(false);
                }
                iterationCount = 0;
            }
        }
        while(true);

        // The stored result is the last computed L1, not the damped guess.
        oldL1 = dataCollL1.getL1();

        // L1 is truncated to an integer before it is stored and passed to the position.
        mETA_L1 = (int)oldL1;
        mETA_uaVed = dataCollL1.getUaVed().getUaVed();
        DataCollector.setL1(dataCollL1);

        //erfUa has to be calculated for 'data' after iteration for Ls. The effective length for Ls differs from Ls!
        double erfUa = calculateErfUa((double)mETA_dRed);
        DataCollector.UaUiU.setUaMath(erfUa);

        System.out.println("ETA..RechteckEck.iterateL1(end) erfUa=" + erfUa + " L1=" + mETA_L1 + " uaVed=" + mETA_uaVed +
                           " kua=" + kua + " dRed=" + mETA_dRed);
        // LS on the position is what later anchor calculations read.
        mPosition.setLS(mETA_L1);   //with this value anchors can be calculated

        return(true);
    }

    /**
     * Calculates the force share tha lies perpendicular within the transmission lengths at the si-side of the perimeter.
     */
    protected static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDred) {
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
        // Shell distance as in calculateUa: L1 plus kua·dRed.
        double dist = pL1 + pKua * pDred;
        double Aout = calculate_AU(pL1);        //calculate shell area

        DeltaQdua res = null;

        if(mPosition.isCubusImport()) {
            // With a Cubus import the load share is the delta Qdu already computed, so
            // calculateDeltaQdu must run first.
            mETA_delta_qdua = mETA_delta_qdu;
            res = new DeltaQduaCubus(mETA_delta_qdua);
        }
        else if (mPosition.getDecke().equals("DECKE_FLACH")) {
        	// Column area, strips as wide as dist, and a quarter of the circle term. Example aRed
        	// = 400, bRed = 300, dist = 700: k1 = 120000, k2 = 490000, k3/4 ≈ 384845.
        	double aExt = mETA_aRed ;
        	double bExt = mETA_bRed ;
            int qd = mPosition.getQ();
        	double k1 = (aExt * bExt);
        	double k2 = dist * (aExt + bExt);
        	double k3 = 0.7853981633974483 * Math.pow(2 * dist, 2);
        	
        	double deltaQdua_1 = (k1 + k2 + k3 / 4) * qd * 1e-06;
            // Self weight here uses pDred as the depth, weighted by 1, 1/2 and 1/3 like in
            // calculateDeltaQdu.
            double deltaQdua_2 = (k1 * pDred + k2 * pDred / 2 + k3 * (pDred / 3) / 4) * m_g *GAMMA_G * 1e-09;
        	mETA_delta_qdua = deltaQdua_1 + deltaQdua_2;
            res = new DeltaQduaRechteckEcke(mETA_aRed, mRaRed,
                                            mETA_bRed, mRbRed,
                                            qd, (int)pL1,
                                            pKua, pDred,
                                            mETA_delta_qdua); 
                
            } else {
            double sigmad = mPosition.getQ();
            // Other slab types: pressure times the smaller shell area from calculate_AU, scaled by
            // 1e-6.
            mETA_delta_qdua = sigmad * Aout * 1e-06;
            res = new DeltaQduaRechteckEcke(mETA_aRed, mRaRed,
                                            mETA_bRed, mRbRed,
                                            (int)sigmad, (int)pL1,
                                            pKua, pDred,
                                            mETA_delta_qdua);
        }

        return res;
    }

	/**
	 * Sweeps 720 half-degree rays around the column at distance a,crit, builds the ui outline and
	 * publishes the deduction and lost angle left in m_delta_ui and m_delta_alfa after the sweep.
	 */
	public static void calculateDeltaUI() {

        int distUI = (int)mETA_aCrit;

		double alpha1 = Math.toDegrees(Math.atan2(mETA_bv, mETA_av + 2 * distUI));               //Achtung anstelle von d muss hier 2*distUI verwendet werden
		double alpha2 = Math.toDegrees(Math.atan2(mETA_bv + 2 * distUI, mETA_av));
		// Angle limits where the ray crosses the edge strips; the +1° on side b widens that
		// sector.
		int alphaRa = (int)Math.toDegrees(Math.atan2(mETA_av / 2. + mETA_ra, mETA_bv / 2. + distUI));

		int alphaRb = (int)Math.toDegrees(Math.atan2(mETA_bv / 2. + mETA_rb, mETA_av / 2. + distUI)) + 1;
        double radAlpha = 0, degAlpha = 0, distB = 0;

        // These sums are zeroed here, so each call starts from scratch.
        m_delta_ui = 0.;
        m_graphical_ui = 0.;
        m_delta_alfa_factor = 1d;
		m_delta_alfa = 0;

        mFirstDeltaUIPt = false;
        // The outline path starts on the positive x axis at the face distance.
        mLastPt.x = mETA_av / 2 + distUI;
        mLastPt.y = 0;
        if(mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
		// 720 steps of 0.5° cover the full circle, starting at 0.5°.
		for (int ii = 0; ii < 720; ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
            // Sectors: the straight leg at x = av/2 + dist, the rounded corner solved by
            // iterationCos, the straight leg at y = bv/2 + dist, the skipped region over the
            // edges, and the leg at x again.
            if(degAlpha <= alpha1) {
                // y = ax bei alle aCrit mit Abstand zur Ecke
                mNextPt.x = mETA_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

                buildUI(m_ArrayUI[ii]);
            }
            else if(degAlpha < alpha2) {
                // x = d * cos(alpha) stimmt nicht genau
                radAlpha = Math.toRadians(degAlpha);
				distB = iterationCos(radAlpha, mETA_av / 2, mETA_bv / 2, distUI);

                mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);
            }
			else if(degAlpha <= 90 + alphaRa) {
				//y = d
				mNextPt.y = mETA_bv / 2 + distUI;
				mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
            else if(degAlpha < 360 - alphaRb) {
                mNextPt.y = 0;
                mNextPt.x = 0;
            }
            else {
                //y = ax bei alle 90 ohne Abstand
                mNextPt.x = mETA_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

                buildUI(m_ArrayUI[ii]);
            }
        }
        if(mPosition != null) {
            mPosition.setDeltaUI((int)m_delta_ui);
            mPosition.setDeltaAlfa(m_delta_alfa);
        }
		// Share of the circle left over. Example: a lost 90° gives (360 − 90)/360 = 0.75.
		m_delta_alfa_factor = (360. - m_delta_alfa) / 360.;

		// The status message is written only when there is a deduction.
		if(m_delta_ui > 0) {
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " +
				(int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui  + " mm");
        }

        DataCollector.UaUiU.setDeltaUi(m_delta_ui);
        DataCollector.UaUiU.setUiGraph(m_graphical_ui);
	}

	public static double calculateDeltaUA(int pL1) {
		// Distance from distToUa, never negative; the UA forbidden zone is refreshed first.
		int distUA = (int)Math.max(distToUa(pL1), 0.);
		calculateForbiddenZoneUA(distUA);

		double alpha1 = Math.toDegrees(Math.atan2(mETA_bv, mETA_av + 2 * distUA));

		double alpha2 = Math.toDegrees(Math.atan2(mETA_av, mETA_bv + 2 * distUA));
		// The side limits here use av/2 − aRed and bv/2 − bRed with a 1° margin each, unlike the
		// ui sweep.
		int alphaRa = (int) Math.toDegrees(Math.atan2(mETA_av / 2. - mETA_aRed, mETA_bv / 2. + distUA)) - 1;
		int alphaRb = (int) Math.toDegrees(Math.atan2(mETA_bv / 2. - mETA_bRed, mETA_av / 2. + distUA)) + 1;
		double radAlpha = 0, degAlpha = 0, distB = 0;
		m_delta_ua = 0;
		m_graphical_ua = 0;

        mFirstDeltaUAPt = false;
        mLastPt.x = mETA_av / 2 + distUA;
        mLastPt.y = 0;
        if(mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        // Same 720-step sweep as calculateDeltaUI but at the ua distance, written into the first
        // row of m_ArrayUA.
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if(degAlpha <= alpha1) {
                // y = ax bei alle aCrit mit Abstand zur Ecke
                mNextPt.x = mETA_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
            else if(degAlpha < 90 - alpha2) {
                // x = d * cos(alpha) stimmt nicht genau

                radAlpha = Math.toRadians(degAlpha);
                distB = iterationCos(radAlpha, mETA_av / 2, mETA_bv / 2, distUA);

                mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));

                buildUA(m_ArrayUA[0][ii]);
            }
            else if(degAlpha <= 90 + alphaRa) {
                //y = d
                mNextPt.y = mETA_bv / 2 + distUA;
                mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);

                buildUA(m_ArrayUA[0][ii]);
            }
            else if(degAlpha < 360 - alphaRb) {
                mNextPt.y = 0;
                mNextPt.x = 0;
            }
            else {
                mNextPt.x = mETA_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

                buildUA(m_ArrayUA[0][ii]);
            }
        }

        DataCollector.UaUiU.setDeltaUa(m_delta_ua);
        DataCollector.UaUiU.setUaGraph(m_graphical_ua);

        return m_delta_ua;
    }

    /**
     * Calculates the types, numbers, positions and diameters of the anchors.
     *
     * @param pDM the DistanceManager (optional)
     * @return I_AncoProduct the ancoPLUS product type or null.
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM)
            throws AnchorDiameterException {

        if(pDM != null) {
            // With a distance manager the count is the diagonal points plus the points needed
            // geometrically, and the product is distributed over them.
            int productLength = productLength();

            System.out.println("ETA..RechteckEck.calculateAncoPLUS() L=" + productLength);

            Line2D edgeLine1 = null;
            Line2D edgeLine2 = null;

            // Without a corner shape both edge lines stay null and are passed as such.
            AShapeEcke shapeEcke = AGlobals.getShapeEcke();
            if(shapeEcke != null) {
                //get diagonal edge lines of building products
                edgeLine1 = shapeEcke.getUpperCornerLine();
                edgeLine2 = shapeEcke.getLeftCornerLine();
            }

            int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine1, edgeLine2);
            // creates points orthogonally to the edge
            int nOrthoGeom = pDM.addGeometricNecessaryPoints(productLength, edgeLine1, edgeLine2);
            m_nas = nDiagonal + nOrthoGeom;

            return distributeProduct(pDM);
        }
        else {
            return calculateAncoPLUSwithoutDm();
        }
    }

    /**
     * Helper for calculateAncoPLUS(DistanceManager).
     *
     * @return I_AncoProduct the ancoPLUS product type.
     */
    private static I_AncoProduct calculateAncoPLUSwithoutDm()
        throws AnchorDiameterException {

            // Counting path without a distance manager: anchors per side from the side lengths and
            // spacings, then products are searched until one fits.
            double ha = calculateHa();

            calculateAnchorDistances(null, (int) ha, 2, 0);
            
            int LS = mETA_L1;
            // Diagonal offset of the outer anchors is L1/√2, of the inner ones d/√2.
            double f = LS / Math.sqrt(2);
            double fAus=f;
            double fIn=mETA_d / Math.sqrt(2);
            
            double cAus = getCaus();
            double cIn = getCin();

            int na1 = 0;
            int nb1=0;
            m_nb1 = 0;
            m_nd1 = 0;

            // Edge distances used for counting are capped at 3·d.
            m_rd = mETA_ra < 3 * mETA_d ? mETA_ra : 3 * mETA_d;
            m_rb = mETA_rb < 3 * mETA_d ? mETA_rb : 3 * mETA_d;

        	double a1Aus = 0.;
        	int na1Aus = 0;
        	double a1In = 0.;
        	int na1In = 0;
        	a1Aus = mETA_aRed + m_rd + fAus;
            a1In = mETA_aRed + m_rd + fIn;
            // With a reduced side the count goes by half spacings in pairs plus 2, otherwise by
            // whole spacings. Example aRed = 400, m_rd = 300, L1 = 600, cAus = 250: a1Aus ≈
            // 1124.3, so (1124.3 − 125)/250 + 1 ≈ 4.997, truncated to 4.
            if(mIsReducedD) {
            	na1Aus = (int)((a1Aus-cAus/2.-cAus)/(cAus/2.005))*2 + 2;
                na1In= (int)((a1In-cIn/2.-cIn)/(cIn/2.005))*2+2;
            }
        	else {
        	    na1Aus = (int)((a1Aus-cAus/2.)/cAus + 1);
                na1In= (int)((a1In-cIn/2.)/cIn+1);
            }
        	// The larger count wins, ties go to the inner variant; the winner sets ma1, mua and
        	// mca for calculateLocations.
        	if(na1Aus > na1In) {
        	    na1 = na1Aus;
            	ma1 = a1Aus;
        	    mua = LS;
        	    mca = cAus;
            }
        	else {
        	    na1 = na1In;
            	ma1 = a1In;
        	    mua = mETA_d;
        	    mca = cIn;
            }
            f = mua / Math.sqrt(2);
            // The diagonal anchor sits on the edge only when it fits past half a spacing, beyond
            // the side plus twice the offset, and inside the edge distance less 30.
            boolean isDiagonalOnEdge = (ma1 - mETA_aRed - f) > mca / 2.
            						&& ma1 > (mETA_aRed + 2. * f)
            						&& m_rd - 30 >= LS / Math.sqrt(2);
            if(isDiagonalOnEdge) {

                if(mIsReducedD)
                    na1++;
                else {
                    // Without reduction the extra anchor is added only if (aRed + 2f)/mca,
                    // truncated, reaches na1.
                    int na1Soll = (int)((mETA_aRed + 2 * f) / mca);
                    if(na1Soll > na1 -1) {
                        na1++;
                    }
                }
            }
            
        	double b1Aus = 0.;
        	int nb1Aus = 0;
        	double b1In = 0.;
        	int nb1In = 0;
        	// Side b repeats the counting of side a with bRed, m_rb and the b-fields.
        	b1Aus = mETA_bRed + m_rb + fAus;
            b1In = mETA_bRed + m_rb + fIn;
            if(mIsReducedB) {
            	nb1Aus = (int)((b1Aus-cAus/2.-cAus)/(cAus/2.005))*2 + 2;
                nb1In= (int)((b1In-cIn/2.-cIn)/(cIn/2.005))*2+2;
            }
        	else {
        	    nb1Aus = (int)((b1Aus-cAus/2.)/cAus + 1);
                nb1In= (int)((b1In-cIn/2.)/cIn+1);
            }
        	if(nb1Aus > nb1In) {
        	    nb1 = nb1Aus;
            	mb1 = b1Aus;
        	    mub = LS;
        	    mcb = cAus;
            }
        	else {
        	    nb1 = nb1In;
            	mb1 = b1In;
        	    mub = mETA_d;
        	    mcb = cIn;
            }
            f = mub / Math.sqrt(2);
            isDiagonalOnEdge = (mb1 - mETA_bRed - f) > mcb / 2.
		            			&& mb1 > (mETA_bRed + 2. * f)
		            			&& m_rb - 30 >= LS / Math.sqrt(2);
            if(isDiagonalOnEdge) {

                if(mIsReducedB)
                    nb1++;
                else {
                    int nb1Soll = (int)((mETA_bRed + 2 * f) / mcb);
                    if(nb1Soll > nb1 -1) {
                        nb1++;
                    }
                }
            }
            
            // Total anchors: both side counts plus one.
            m_nas = 1 + na1 + nb1;

            I_AncoProduct ancoPLUSTyp=null;
            int count = 0;
            // Retries until searchAncoProduct finds a product; m_nas is updated before each retry.
            // Equal sides grow together, otherwise the longer side grows first and the two sides
            // then alternate.
            while((ancoPLUSTyp = searchAncoProduct()) == null) {
                //search with next 2 in line
                int incrementOdd = count%2;
                int	incrementEven = (count+1)%2;

                if(mb1 == ma1) {
                    nb1++;
                    na1++;
                }
                else if(mb1 < ma1){
                    na1 += incrementEven;
                    nb1 += incrementOdd;
                }
                else {
                    na1 += incrementOdd;
                    nb1 += incrementEven;
                }
                m_nas = 1 + na1 + nb1;
                count++;
            }
            // Counts stored for calculateLocations, which decrements them when the diagonal anchor
            // sits on the edge.
            m_nb1 = nb1;
            m_nd1 = na1;

            mPosition.setAncoPlusAnzahl(m_nas);

            calculateAnchors(ancoPLUSTyp);

            return ancoPLUSTyp;
    }

    /**
     * Calculate location and Arrange the actual anchors (in the GUI).
     * If GUI is not active, there will be a conflict with dm which must accepted!
     * @param pAncoPLUSTyp the ancoplus product typ.
     * @param b1 <br>
	 * a1,b1 for diagonal anchor placing <br>
	 * the distance must exceed m_rand or m_rand + m_delta_ra/rb if Ls decreased<br>
	 * instead of 'hg' in the drafts:
     * @param a1 the distance between positions.
     */
    public static void calculateLocations(I_AncoProduct pAncoPLUSTyp, double b1, double a1) {
		int lr_a = 0;	//antrag rand auf ancoplus
		int lr_b=0;
		int x1 = 0;
		int x2 = 0;
		int la1 = 0;
		int lan = 0;
		int r_a = 0;
		int lb1 = 0;
		int lbn = 0;
		int r_b = 0;
		int LS = mETA_L1;
		// The test below is the negation of the edge test in calculateAncoPLUSwithoutDm, so
		// condition holds when the diagonal anchor does not sit on the edge.
		double f = mua / Math.sqrt(2);
		boolean isDiagonalOnEdgeA = false;

    	boolean condition = 
            		((a1 - mETA_aRed - f) <= mca / 2.
                    || a1 <= mETA_aRed + 2. * f
					|| ((m_rd - 30) < LS / Math.sqrt(2)));
        // Fewer than two anchors on side a: one gap from the diagonal point, and the rest up to av
        // is the remainder.
        if(m_nd1 < 2) {
            if(condition) {
                x1 = (int)((a1 - mca / 2. - f));
                // getRandmass returning 0 falls back to the spacing less the diagonal offset.
                if((la1 = getRandmass(x1)) == 0)
					la1 = (int)(mca - f);
            }
            else {
				// With the diagonal anchor on the edge the first gap is half the column side and a
				// single side anchor is dropped.
				isDiagonalOnEdgeA = true;
            	la1 = mETA_av/2;
                if(m_nd1==1)
                    m_nd1--;
            }
            r_a = mETA_av - la1;
        }
        else {
            if(condition) {
                // Several anchors: the side length is shared over n + 0.5 gaps, less the diagonal
                // offset.
                x1 = (int)(a1 / (m_nd1 + 0.5) - f);
                if((la1 = getRandmass(x1)) == 0)
					la1 = (int)(mca -  f);
            }
            else {
        		isDiagonalOnEdgeA = true;
                // The diagonal anchor on the edge takes one side anchor's place.
                m_nd1--;
                if(m_nd1 == 1)
                    la1 = mETA_av/2;
                else {
                    x1 = (int)((mETA_aRed +2. * f) / (m_nd1 + 1) - f);
                    if(x1 > mca)
                    	x1 = (int)mca;
                    if((la1 = getRandmass(x1)) == 0)
    					la1 = (int)(mca -  f);
                }
            }
            // Without reduction the remainder r_a is what is left of aRed after the first gap and
            // n − 1 regular gaps.
            if(mIsReducedD == false) {
                if(condition) {
					if (a1 <= (mETA_aRed + f))
						x2 = (int)((a1 - f - la1) / (m_nd1 - 0.5));
					else
						x2 = (int)((mETA_aRed - la1) / (m_nd1 - 0.5));
                	if((lan = getRandmass(x2)) == 0)
    					lan = x2;
                    if(m_nd1>0)
						r_a = mETA_aRed - la1 - (m_nd1 - 1) * lan;
                }
                else {
                    if(m_nd1 > 1)
                        x2 = (mETA_aRed - 2 * la1) / (m_nd1 - 1);
                	if((lan = getRandmass(x2)) == 0)
    					lan = x2;
                    r_a = la1;
                }
            }
            else {
    			// With a reduced side both branches space the anchors evenly between two equal end
    			// gaps la1; with n ≤ 1, x2 keeps its earlier value.
    			if(condition) {
                    if(m_nd1 > 1)
                        x2 = (mETA_aRed - 2*la1) / (m_nd1 - 1);
    				if((lan = getRandmass(x2)) == 0)
    					lan = x2;
    	            r_a = la1;
                }
    			else {
                    if(m_nd1 > 1)
                        x2 = (mETA_aRed - 2*la1) / (m_nd1 - 1);
    				if((lan = getRandmass(x2)) == 0)
    					lan = x2;
    	            r_a = la1;
    			}

            }
        }
		lr_a = lan;

		// Side b repeats the layout of side a with the b-fields, m_nb1 and mIsReducedB.
		f = mub / Math.sqrt(2);
		boolean isDiagonalOnEdgeB = false;
        condition = 
        		((b1 - mETA_bRed - f) <= mcb / 2.
		        || b1 <= mETA_bRed + 2. * f
				|| ((m_rb - 30) < LS / Math.sqrt(2)));

        if(m_nb1 < 2) {
            if(condition) {
                x1 = (int)((b1 - mcb / 2. - f));
                if((lb1 = getRandmass(x1)) == 0)
					lb1 = (int)(mcb - f);
            }
            else {
	    		isDiagonalOnEdgeB = true;
				if(m_nb1 ==1)
					m_nb1--;
                lb1 = mETA_bv / 2;
            }

            r_b = mETA_bv - lb1;
        }
        else {
            if(condition) {
                x1 = (int)(b1 / (m_nb1 + 0.5) - f);
                if((lb1 = getRandmass(x1)) == 0)
					lb1 = (int)(mcb -  f);

            }
            else {
        		isDiagonalOnEdgeB = true;
                m_nb1--;
                if(m_nb1 == 1)
                    lb1 = mETA_bv/2;
                else {
                    x1 = (int)((mETA_bRed + 2. * f) / (m_nb1 + 1) - f);
                    if(x1 > mcb)
                    	x1 = (int)mcb;
                    if((lb1 = getRandmass(x1)) == 0)
    					lb1 = (int)(mcb -  f);
                }
            }

            if(mIsReducedB == false) {
                if(condition) {
					if (b1 <= mETA_bRed+ f)
						x2 = (int)((b1 - f - lb1) / (m_nb1 - 0.5));
					else
						x2 = (int)((mETA_bRed - lb1) / (m_nb1 - 0.5));
                	if((lbn = getRandmass(x2)) == 0)
    					lbn = x2;
                    if(m_nb1 > 0)
    				r_b = mETA_bRed - lb1 - (m_nb1 - 1) * lbn;
                }
                else {
                    if(m_nb1 > 1)
                        x2 = (mETA_bRed - 2 * lb1) / (m_nb1 - 1);
                	if((lbn = getRandmass(x2)) == 0)
    					lbn = x2;
                    r_b = lb1;
                }
            }
            else {
    			if(condition) {
                    if(m_nb1 > 1)
                        x2 = (mETA_bRed - 2*lb1) / (m_nb1 - 1);
    				if((lbn = getRandmass(x2)) == 0)
    					lbn = x2;
    	            r_b = lb1;
    			}
    			else {
                    if(m_nb1 > 1)
                        x2 = (mETA_bRed - 2 * lb1) / (m_nb1 - 1);
    				if((lbn = getRandmass(x2)) == 0)
    					lbn = x2;
    	            r_b = lb1;
    			}
            }
        }
        lr_b = lbn;

        // Without a GUI only the changes to m_nd1 and m_nb1 remain; nothing is arranged.
        if(mGUI == null)
            return;

        
		AGeometrieRechteckEck.arrange(pAncoPLUSTyp,
				r_a, lr_a, r_b, lr_b,
				la1, lan, lb1, lbn, isDiagonalOnEdgeA, isDiagonalOnEdgeB);
	}

 	/**
     * Shows the content of the Log.
	 */
	private static void showLog() {
        // The collected L1 iteration data goes to standard error.
        String log = DataCollectorRechteckEcke.toStr();
        System.err.println(log);
	}

    /**
     * Write results to the Trace object.
     */
    public static void traceResults() {
        ATrace.write(3, "");
        // The collected lines are traced only in a development version; otherwise just the empty
        // line is written.
        if(AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorRechteckEcke.toVector();
            for(String str : vect) {
                ATrace.write(3, str);
            }
        }
    }

    /**
     * Saves the results for further processing.
     *
     * @param pIsCalculationOK true if the calculation was successful,<br>
     *                         otherwise calculate failed.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        // The base class saves first, then the collected data is traced.
        ETA.saveResults(pIsCalculationOK);
        traceResults();
    }
}
