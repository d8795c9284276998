package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRundEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

public class RundEck extends DIN1045_1 {

    private static int mRaui, mRbui; // ra und rb im Nachweis Durchstanzen
    // reduziert
    private static int mArua, mBrua; // ra und rb im Nachweis Durchstanzen bei
    // Berechnung von Ua reduziert
    private static double mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2; // Winkel
    // fuer
    // Teilstuecke
    // von
    // ANCO
    // PLUS
    private static double mAlphaVZa, mAlphaVZb; // Winkel fuer das Verbotsgebiet

    /**
     * calculates the column with round corner
     * 
     * @return true, if all conditions are fulfilled
     */
    public static boolean start() {
        ATrace.trace(4, "======> DIN1045-1.RundEckst\u00fctze.start()");

        // The order matters. reduce() sets mRaui and mRbui for the forbidden zone.
        // calculateForbiddenZone() sets mAlphaVZa and mAlphaVZb, which bound the angle ranges in
        // calculateDeltaUI().
        reduce();

        calculateForbiddenZone();

        calculateDeltaUI();

        // Returns true but leaves mCalculated false, so the caller has to run start() again. The
        // flag is cleared first so that the next run goes past this point unless calculateDeltaUI
        // sets it again.
        if (mUpdateDeltaUI) { // have the m_U reduced
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true; // calculation finished for this time
        }

        // test the column size against the reduced thickness
        if (!testColumnSize()) {
            return false;
        }

        testLF();
        testUG();

        // The result is acted on only after iterateL1(), so L1, ua and uaLimit are still computed
        // when Vd fails. calculatePossibleRho then receives uaLimit.
        int retCode = testZulVd();
        // Example: d = 200 gives an L1 limit of 1100.
        int L1Limit = (int) (LIMIT_L1 * m10451_d);
        calculateDeltaUA(L1Limit);

        int uaLimit = calculateUaGeom(L1Limit);

        if (!iterateL1()) {
            return false;
        }

        if (retCode == 1) {
            calculatePossibleRho(uaLimit);
            return false;
        }

        calculateDistC();

        if (isRecalculateOldPosition()) { // choose splitted products for later
            // calculation or
            // recalculation of Ua,eff

            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);

            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
            }

            if (!testCondition3(uaLimit)) {
                return false; // break calculation
            }

        } else {

            I_AncoProduct ancoPLUS = null;

            try {
                ancoPLUS = calculateAncoPLUS();
            } catch (AnchorDistanceException adex) {
                writeResultError(adex.getMessage());
                return false;
            }

            if (!testCondition3(uaLimit)) {
                return false; // break calculation
            }

            if (mGUI != null) {
                AGeometrieRundEck.arrange(ancoPLUS, mAlphaA0, mAlphaA1,
                        mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
            }
        }

        int uaEff = calculateUaGeom(m_lseff);
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));

        if (mGUI != null) {
            mGUI.getAreaList().addCircleSupport(mPosition);
        }

        mCalculated = true;
        return true;
    }

    private static boolean testColumnSize() {
        // The column may not exceed 3.5 times the reduced thickness. Example: dRed = 200 allows av
        // up to 700.
        if (m10451_av > 3.5 * m10451_dRed) {
            writeResultError("din1045_1.calculation.invalidColumnSize");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reduces the column with the thickness and maximum distance
     * Anchor/Border.
     */
    private static void reduce() {
        m10451_av = m_dv;
        m10451_bv = m_dv;

        m10451_ra = m_rd;
        m10451_rb = m_rb;

        // reduce virtual lenght for delta_ui
        mRaui = m10451_ra > 3 * m10451_dRed ? 3 * m10451_dRed : m10451_ra;
        mRbui = m10451_rb > 3 * m10451_dRed ? 3 * m10451_dRed : m10451_rb;

        // reduce virtual lenght for delta_ua
        mArua = m10451_ra > 6 * m10451_d ? 6 * m10451_d : m10451_ra;
        mBrua = m10451_rb > 6 * m10451_d ? 6 * m10451_d : m10451_rb;
    }

    /**
     * calculates the forbidden zone and adds it to the shapes used for
     * calculations
     */
    private static void calculateForbiddenZone() {
        GeneralPath forbiddenZone = new GeneralPath(); // for shape of forbidden
        // zone

        removeForbiddenZone();

        /*
         * calculate forbidden zone in the upper right corner x = a shorter side
         * = b in din1045
         */
        float x1 = mRaui + m10451_av / 2;
        float y1 = m10451_av / 2 + 1.5f * m10451_d;
        float x2 = m10451_av / 2 + 1.5f * m10451_d;
        float y2 = mRbui + m10451_av / 2;

        // The corner point (-x1, y1) lies at 90 + mAlphaVZa degrees, and (x2, -y2) at 360 -
        // mAlphaVZb. The same angles are passed to addForbiddenZone and used in calculateDeltaUI.
        mAlphaVZa = Math.toDegrees(Math.atan2(x1, y1));
        mAlphaVZb = Math.toDegrees(Math.atan2(y2, x2));

        /*
         * build shape of forbidden zone
         * 
         * calculation out of the center of the column (0,0) if rda > rda-red
         * there are two parts, which have to be calculated seperately
         */
        forbiddenZone.reset();

        // start upper right corner
        forbiddenZone.moveTo(0, 0);
        // When ra exceeds its reduced value, the outline runs to the reduced corner point. It then
        // goes diagonally outward by the remaining length s.
        if (m10451_ra > mRaui) { // circular part
            float s = m10451_ra - mRaui;
            forbiddenZone.lineTo(-x1, y1);
            forbiddenZone.lineTo(-(x1 + s), y1 + s);
        } else { // straight line
            forbiddenZone.lineTo(-(m10451_av / 2.0f + m10451_ra), m10451_av / 2.0f);
        }

        // left side
        forbiddenZone.lineTo(-(m10451_av / 2.0f + m10451_ra), -(m10451_bv / 2.0f + m10451_rb));

        // lower right corner
        if (m10451_rb > mRbui) { // circular part
            float s = m10451_rb - mRbui;
            forbiddenZone.lineTo(x2 + s, -(y2 + s));
            forbiddenZone.lineTo(x2, -y2);
        } else { // straight line
            forbiddenZone.lineTo(m10451_av / 2.0f, -(m10451_bv / 2.0f + m10451_rb));
        }

        // add circle parts from angle alpha vz a to 360 deg minus alpha vz b
        addForbiddenZone(90 + mAlphaVZa, 360 - mAlphaVZb);

        // complete the drawing of the shape along the boundaries of column
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));
    }

    /**
     * calculates the forbidden zone for realistic critical check for delta_ua
     * and adds it to the shape for forbiddenZoneUA.
     */
    private static void calculateForbiddenZoneUA(int pL1) {
        removeForbiddenZoneUA();

        // The length is the reduced ra plus L1, but never more than mArua.
        int UaRa = mRaui + pL1 > mArua ? mArua : mRaui + pL1;
        int UaRb = mRbui + pL1 > mBrua ? mBrua : mRbui + pL1;

        double alpha = Math.toDegrees(Math.atan2(m10451_bv / 2 + UaRb, 1.5 * m10451_d + pL1 + m10451_av / 2));
        double beta = Math.toDegrees(Math.atan2(m10451_av / 2 + UaRa, 1.5 * m10451_d + pL1 + m10451_bv / 2));

        addForbiddenZoneUA(90 + beta, 360 - alpha);
    }

    /**
     * calculates the internal forces qdu fir the position.
     */
    private static void calculateDeltaQdu() {
        if (mPosition.isCubusImport()) {
            // Imported loads have the opposite sign, hence the negation.
            m10451_delta_qdu = -mPosition.getCubusVLoad();
        } else {

            m10451_delta_qdu = ((m10451_ra + 3 * m10451_av / 2.0 + m10451_hRed)
                    * (m10451_av / 2.0 + m10451_rb)
                    + 0.06544984694978735
                            * (Math.pow(m10451_av, 2.0) + m10451_av
                                    * (m10451_av + 2 * m10451_hRed) + Math.pow(
                                        m10451_av + 2 * m10451_hRed, 2.0)))
                    * m10451_hRed * m_g * GAMMA_G / 1000000000.0;
            m10451_delta_qdu += (Math.PI
                    * Math.pow(2 * m10451_hRed + m10451_av, 2.0) / 16.0
                    + (m10451_av / 2.0 + m10451_rb)
                    * (m10451_ra + m10451_av + m10451_hRed) + (m10451_av / 2.0 + m10451_hRed)
                    * (m10451_av / 2.0 + m10451_ra))
                    * m_q / 1000000.0;

            // for foundations qdu is restricted to its maximum value
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                // Max Wert fuer Qdu berechnen
                double maxDeltaQdu = calculateMaxDeltaQ();
                // Only foundation slabs are capped at calculateMaxDeltaQ().
                if (m10451_delta_qdu > maxDeltaQdu) {
                    m10451_delta_qdu = maxDeltaQdu;
                }
            }

        }
    }

    /**
     * calculates the delta_qdua according to the line l1
     * 
     * @return delta_qdua in kN
     */
    private static double calculateDeltaQdua(double pL1) {
        ATrace.trace(4, "======> DIN1045-1.RundEckst\u00fctze.calculateDeltaQdua()");

        // The value does not depend on pL1, so deltaQdua stays the same on every pass of the L1
        // iteration.
        // guess delta_qdu is the same for all positions
        // corresponding to their nullkreis Ua
        return m10451_delta_qdu;
    }

    /**
     * calculates delta_qdu and u and tests Vd
     * 
     * @return 1 if not Vd<VRd
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> DIN1045-1.RundEckst\u00fctze.testZulVd()");

        calculateDeltaQdu();
        calculateU();
        return testVd();
    }

    /**
     * calculates the perimerter u
     */
    private static void calculateU() {
        m10451_u = Math.PI * (m10451_av + 3.0 * m10451_dRed) / 4.0 + m10451_av + mRaui + mRbui - m_delta_ui;
    }

    /**
     * @return estimated perimeter U1
     */
    private static int calculateUaGeom(int pL1) {
        // Example: av = 400, L1 = 400 and d = 200 give a circular part of pi*1800/4, about 1414.
        // av and the reduced ra and rb are added to that, and delta_ua is subtracted.
        return (int) (Math.PI * (m10451_av + 2.0 * pL1 + 3.0 * m10451_d) / 4.0 + m10451_av + mRaui + mRbui - m_delta_ua);
    }
    
    private static double calculateUa1(){
    	// The int cast drops the fraction before the result is widened back to double.
    	return (int) (Math.PI * (m10451_av + 3.0 * m10451_d) / 4.0 + m10451_av + mRaui + mRbui - m_delta_ua);
    }

    /**
     * calculates the reduced beta.
     * 
     * @param pL1
     *            length L1
     */
    private static void calculateBetaRed(double pL1) {
        // The reduced beta is never below 1.0. Example: beta = 1.5, L1 = 400 and d = 200 give
        // 1.755/1.4, about 1.25.
        double betaRed = 1.17 * mPosition.getBeta() / (1 + 0.2 * pL1 / m10451_d);
        m10451_betaRed = Math.max(betaRed, 1.0);
    }

    /**
     * iterate the L1er to fulfill the conditon 3 for Ua,eff. The loop ends
     * when the minimum precision is reached or the iteration changes its
     * direction; after too many runs the user may interrupt the iteration.
     * 
     * @return <code>true</code> if all conditions are fulfilled
     */
    private static boolean iterateL1() {

        ATrace.trace(4, "======> DIN1045_1.RundEckst\u00fctze.iterateL1()");

        int iterationCount;
        double firstDelta;

        double vRd_ctua = calculateVRd_ctua();

        // start with minimum distances
        double L1 = 2 * m10451_d;

        double deltaQdua = 0.0;
        m_delta_ua = 0.0;
        iterationCount = 0;
        firstDelta = 0.0;

        while (true) {
            // calculates the critical zone for L1 including forbidden zone UA
            calculateDeltaUA((int) L1);

            // calculates u_a1
            double ua1 = calculateUa1();

            deltaQdua = calculateDeltaQdua(L1) * 1000.0; // convert from kN to N

            //calculate beta red
            calculateBetaRed(L1);

            double newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 0.50);

            double deltaL1 = L1 - newL1;

            // The first step's sign is only recorded once it is non-zero. A first step of exactly
            // 0 is replaced by the next step.
            if (firstDelta == 0.0) {
                firstDelta = deltaL1;
            }

            m10451_ua = calculateUaGeom((int) newL1);

            // check for minimum precision fulfilled
            if (Math.abs(deltaL1) <= 0.01 * newL1) {
                L1 = newL1;
                break;
            }

            // check for iteration diverged but its border is exeeded!
            if ((iterationCount > 15) && (firstDelta * deltaL1 < 0.0)) {
                L1 = newL1;
                break;
            }

            // This moves only halfway to newL1 to damp the iteration. Example: L1 = 400 and newL1
            // = 600 give deltaL1 = -200, so the next L1 is 500.
            L1 -= deltaL1 / 2.0;

            // The count is post-incremented, so the dialog appears on the 27th pass. Answering no
            // resets the count, and iteration goes on with another 27 passes before the next
            // prompt.
            if (iterationCount++ > MAX_RUNS_ITERATION_L1) {

                if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
                        ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
                }

                iterationCount = 0;
            }
        }
        
        // check if l1 is administrable
        double L1Limit = LIMIT_L1 * m10451_d;
        // L1 is capped at 5.5*d. With the capped value, delta_ua is rebuilt so that the shape and
        // m_delta_ua match the stored m10451_L1.
        if (L1 <= L1Limit) {
            m10451_L1 = (int) L1;
            calculateDeltaUA(m10451_L1);
        } else {
            m10451_L1 = (int) L1Limit;
            deltaQdua = calculateDeltaQdua(m10451_L1) * 1000.0; // convert from kN to N
            calculateDeltaUA(m10451_L1);
        }

        m10451_delta_qdua = deltaQdua / 1000.0;
        m10451_ua = calculateUaGeom(m10451_L1);

        return true;
    }

    /**
     * calculates the shape for the delta_ui around the critical area
     */
    public static void calculateDeltaUI() {
        double radAlpha = 0.0;
        double degAlpha = 0.0;

        float radius = (float) (m10451_av / 2.0 + 1.5 * m10451_dRed);

        double factorX = 0;
        double factorY = 0;

        m_delta_ui = 0.0;
        m_delta_alfa = 0.0;

        mFirstDeltaUIPt = false; // mark first point for later rebuild of shape

        // first draw point
        mLastPt.x = radius;
        mLastPt.y = 0;

        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        // This runs 720 steps of 0.5 degrees, from 0.5 to 360. From 0 to 90 degrees the points
        // follow the circle. Up to the forbidden-zone edge plus 1 degree they run along the line y
        // = radius, and after 360 - mAlphaVZb - 1 along x = radius. In between they collapse to
        // the origin.
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;

            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha <= 90) {
                factorX = Math.cos(radAlpha);
                factorY = Math.sin(radAlpha);
            } else if (degAlpha <= 90 + mAlphaVZa + 1) {
                factorX = -Math.tan(Math.toRadians(degAlpha - 90));
                factorY = 1.0;
            } else if (degAlpha < 360 - mAlphaVZb - 1) {
                factorX = 0;
                factorY = 0;
            } else {
                factorX = 1.0;
                factorY = -Math.tan(Math.toRadians(360 - degAlpha));
            }

            mNextPt.x = radius * (float) factorX;
            mNextPt.y = radius * (float) factorY;

            // m_ArrayUI needs at least 720 entries, one per step.
            buildUI(m_ArrayUI[ii]);
        }

        mPosition.setDeltaUI((int) Math.round(m_delta_ui));
        mPosition.setDeltaAlfa(m_delta_alfa);

        if (m_delta_ui > 0.0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = "
                    + Math.round(m_delta_ui) + " mm");
        }
    }

    /**
     * calculates the shape for the delta_ua around the critical area
     */
    public static void calculateDeltaUA(int pL1) {


        // calculate start radius using the centre point out of DIN 1045-1
        // with a distance of 1.5*d

        int radiusUA = (int)(m10451_av / 2.0 + pL1 + 1.5 * m10451_d);
        // A negative radius is clamped to 0, which collapses every point to the origin.
        if (radiusUA < 0) {
            radiusUA = 0;
        }

        // The extra 1 degree widens the straight segments past the reduced edge angle.
        double alpha1 = Math.toDegrees(Math.atan2(mArua + m10451_av / 2,
                radiusUA)) + 1.0;
        double alpha2 = Math.toDegrees(Math.atan2(mBrua + m10451_av / 2,
                radiusUA)) + 1.0;

        double factorX = 0.0;
        double factorY = 0.0;
        double radAlpha = 0.0;
        double degAlpha = 0.0;

        calculateForbiddenZoneUA(pL1);

        m_delta_ua = 0.0;
        m_graphical_ua = 0.0;
        mFirstDeltaUAPt = false; // mark first point for later rebuild of shape

        // first draw point
        mLastPt.x = radiusUA;
        mLastPt.y = 0;

        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;

            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha <= 90) {
                factorX = Math.cos(radAlpha);
                factorY = Math.sin(radAlpha);
            } else if (degAlpha < 90 + alpha1) {
                factorX = -Math.tan(Math.toRadians(degAlpha - 90));
                factorY = 1.0;
            } else if (degAlpha < 360 - alpha2) {
                factorX = 0.0;
                factorY = 0.0;
            } else {
                factorX = 1.0;
                factorY = -Math.tan(Math.toRadians(360 - degAlpha));
            }

            mNextPt.x = (float) radiusUA * (float) factorX;
            mNextPt.y = (float) radiusUA * (float) factorY;

            // Only row 0 of m_ArrayUA is used here.
            buildUA(m_ArrayUA[0][ii]); // calculate graphical delta_ua
        }

    }

    /**
     * @return ancoPlus
     */
    private static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
        int old_nas = 0;
        int spread = mPosition.getOptionSpread();

        // small alpha
        m_rd = m10451_ra<3*m10451_d?m10451_ra:3*m10451_d;
        m_rb = m10451_rb<3*m10451_d?m10451_rb:3*m10451_d;

        //halfdimension plus small alpha
        int pa = m10451_av/2+m_rd;
        int pb = m10451_av/2+m_rb;

        //get minimal distance to border
        calculateAnchorDistances(null,calculateHa(),2,0);

        int LS = m10451_L1;
        double cAus = getCaus();
        double cIn = getCin();

        // A chord c on a circle of diameter D spans 2*asin(c/D) degrees. If c exceeds D, asin
        // yields NaN, and every alphaC comparison below evaluates to false.
        double alphaCAus = 2*Math.toDegrees(Math.asin(cAus/(m10451_av+2*LS)));
        double alphaCIn = 2*Math.toDegrees(Math.asin(cIn/(m10451_av+2*m10451_d)));

        double ugAus = (Math.PI/4)*(m10451_av+2*LS)+pa+pb;
        double ugIn = (Math.PI/4)*(m10451_av+2*m10451_d)+pa+pb;

        // nas= (U'/c)+1	
        int nasAus = (int) ((ugAus/cAus)+1);
        int nasIn= (int) ((ugIn/cIn)+1);


        int nas;
        double alphaC;
        double c;
        int u;

        // On a tie the inner row wins, with u = d.
        if(nasAus>nasIn) {
            nas=nasAus;
            alphaC=alphaCAus;
            c=cAus;
            u=LS;
        } else {
            nas=nasIn;
            alphaC=alphaCIn;
            c=cIn;
            u=m10451_d;
        }
        double virtualLength = LS+m10451_d;

        double limitLS = Math.cos(Math.toRadians(45))*(LS+m10451_av/2);

        I_AncoProduct ancoPLUSTyp = null;

        //find found anchor and if not matched increase number of anchors 
        m_nas=nas;
        // m_nas is raised until searchAncoProduct() returns a product.
        while ((ancoPLUSTyp=searchAncoProduct())==null){
            m_nas++;
        }
        // This remembers the count so that a layout which raises m_nas triggers a new product
        // search at the end.
        old_nas = m_nas;
        // Spread 2 tries fixed 45 and 90 degree layouts for 3, 4 and 5 anchors. Each case that
        // does not fit falls through to the next larger count.
        if(spread==2) {
            if(m_nas<3){
                m_nas=3;
            }

            mAlphaB0=0;	
            mAlphaA0=90;
            mAlphaA1=mAlphaA2=mAlphaB1=mAlphaB2=0;

            if(m_nas==3) {

                if (alphaC>45 && c/2>=pa && c/2>=pb) {
                    mAlphaA2=45;
                    mAlphaB2=45;
                } else if (alphaC>90 && c/2>=pa-m10451_av/2-u && c/2>=pb-m10451_av/2-u && (m10451_av/2+m_rd-30)>=limitLS && (m10451_av/2+m_rb-30) >= limitLS) {
                    mAlphaA0=135;
                    mAlphaA1=90;
                    mAlphaB0=-45;
                    mAlphaB1=90;
                } else if (alphaC>90 && c/2>=pa-m10451_av/2-u && c/2>=pb && (m10451_av/2+m_rd-30)>=limitLS) {
                    mAlphaA0=135;
                    mAlphaA1=90;
                    mAlphaB2=45;
                } else if (alphaC>90 && c/2>=pb-m10451_av/2-u && c/2>=pa && (m10451_av/2+m_rb-30)>=limitLS) {
                    mAlphaA2=45;
                    mAlphaB0=-45;
                    mAlphaB1=90;
                } else {
                    m_nas=4;
                }

            }

            if(m_nas==4 && spread==2) {

                if(alphaC>45 && c/2>=pa-m10451_av/2-u && c/2>=pb && (m10451_av/2+m_rd-30)>=limitLS) {
                    mAlphaA0=135;
                    mAlphaA1=45;
                    mAlphaA2=45;            
                    mAlphaB2=45;
                } else if (alphaC>45 && c/2>=pa && c/2>=pb-m10451_av/2-u && (m10451_av/2+m_rb-30) >= limitLS) {
                    mAlphaA2=45;
                    mAlphaB0=-45;
                    mAlphaB1=45;
                    mAlphaB2=45;
                } else if (alphaC>90 && c/2>=pa && c/2>=pb-m10451_av/2-u && (m10451_av/2+m_rd-30)>=limitLS && (m10451_av/2+m_rb-30) >= limitLS) {
                    mAlphaA0=135;
                    mAlphaA1=45;
                    mAlphaB0=-45;
                    mAlphaB1=45;
                } else{
                    m_nas=5;
                }

            }

            if(m_nas==5 && spread==2) {

                if(alphaC>45 && c/2>=pa-m10451_av/2-u && c/2>=pb-m10451_av/2-u && (m10451_av/2+m_rd-30)>=limitLS && (m10451_av/2+m_rb-30)>=limitLS) {
                    mAlphaA0=135;
                    mAlphaA1=45;
                    mAlphaA2=45;
                    mAlphaB0=-45;
                    mAlphaB1=45;
                    mAlphaB2=45;
                }else {
                    m_nas=6;
                }
            }

            if(m_nas>=6 && spread==2) {
                setAngles(virtualLength, alphaC);
            }
        }

        // Spread 1, any fixed angle larger than alphaC, or more than 5 anchors switches to even
        // spacing.
        if(spread==1 || mAlphaB2>alphaC || mAlphaA2>alphaC ||mAlphaB1>alphaC || mAlphaA1>alphaC || m_nas>5) {
            setAngles(virtualLength, alphaC);
        }

        if(old_nas != m_nas){
            ancoPLUSTyp = searchAncoProduct();
        }
        calculateAnchors(ancoPLUSTyp);
        mPosition.setAncoPlusAnzahl(m_nas);
        mPosition.setAlpha(mAlphaB1);
        return ancoPLUSTyp;
    }
    private static void setAngles(double pVirtualLength, double pAlphaC) {
        double alphaVZaMax;
        double alphaVZbMax;
        double alphaB1Max;
        double alphaVZa1;
        double alphaVZb1;

        alphaVZaMax = Math.toDegrees(Math.asin((m_rd+m10451_av/2)/(pVirtualLength)));
        // asin gives NaN when the ratio exceeds 1. The maximum angle is then taken as 90.
        if(Double.isNaN(alphaVZaMax)){
            alphaVZaMax=90;
        }

        alphaVZbMax = Math.toDegrees(Math.asin((m_rb+m10451_av/2)/(pVirtualLength)));
        if(Double.isNaN(alphaVZbMax)){
            alphaVZbMax=90;
        }

        // This spreads the usable span, 90 degrees plus both maximum edge angles, over m_nas - 1
        // gaps.
        alphaB1Max = (90+alphaVZaMax+alphaVZbMax)/(m_nas-1);

        alphaVZa1 = mAlphaVZa-alphaVZaMax;
        if(alphaVZa1<(alphaB1Max/2)){
            alphaVZa1=alphaB1Max/2;
        }
        // The upper bound alphaC/2 is applied last, so it wins when it is below alphaB1Max/2.
        if(alphaVZa1>(pAlphaC/2)){
            alphaVZa1=pAlphaC/2;
        }

        alphaVZb1 = mAlphaVZb-alphaVZbMax;
        if(alphaVZb1<(alphaB1Max/2)){
            alphaVZb1=alphaB1Max/2;
        }
        if(alphaVZb1>(pAlphaC/2)){
            alphaVZb1=pAlphaC/2;
        }

        // Example: mAlphaVZa = mAlphaVZb = 30, both edge offsets 10 and m_nas = 5 give
        // (90+20+20)/4 = 32.5. mAlphaA0 becomes 110 and mAlphaB0 becomes -20.
        mAlphaB1=(90+(mAlphaVZa-alphaVZa1)+(mAlphaVZb-alphaVZb1))/(m_nas-1);
        mAlphaB2=mAlphaB1;
        mAlphaA1=mAlphaB1;
        mAlphaA2=mAlphaB1;
        mAlphaB0=-mAlphaVZb+alphaVZb1;
        mAlphaA0=90+mAlphaVZa-alphaVZa1;
    }
}
