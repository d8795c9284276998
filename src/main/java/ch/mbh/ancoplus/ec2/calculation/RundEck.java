/*
 * Runs a design calculation for a round column at a slab corner, where the usable area ends at the
 * distances ra and rb from the column on two sides. start drives a fixed sequence: it reduces the
 * edge distances, builds the forbidden zones and the inner perimeter deduction, computes the inner
 * perimeter u and the load inside it, iterates the outer distance L1 until it matches the required
 * outer perimeter, then picks an anchor product and its angular layout. All state is held in
 * static fields, both its own and those inherited from EC2, so each step reads values that an
 * earlier step stored, and calls must keep the order used in start. When a distance manager exists
 * the layout is handed to it; otherwise fixed angle rules place the anchors.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundEcke;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.ec2.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every member is static, so RundEck holds one calculation at a time and its results stay in
 * fields between calls.
 */
public class RundEck extends EC2{
    private static final boolean enableLogOutput = false;
    private static final int logLevel = 0;
    private static final boolean enableDataOutput = false;
    private static final boolean writeCollectedDataToLogfile = true;
    private static final boolean withDistanceManager = true;
    /**
     * Edge distances capped at five times mEC2_dRed by calculateRaRbRed; they are the starting
     * values for the reduction.
     */
    private static int mRaBeg;
    private static int mRbBeg;
    /**
     * Edge distances after the reduction in calculateRaRbRed; the perimeter, load, zone and angle
     * formulas all read these.
     */
    private static int mRaRed;
    private static int mRbRed;
    /**
     * Edge distances capped at six times mEC2_d; only the outer deduction angles in
     * calculateDeltaUA use them.
     */
    private static int mArua;
    private static int mBrua;
    /**
     * Layout angles in degrees: A0 and B0 are the start angles on the two sides, and A1, A2, B1
     * and B2 are the steps between anchors. The calculateAncoPLUS paths set them and start passes
     * them to the arrange calls.
     */
    private static double mAlphaA0;
    private static double mAlphaA1;
    private static double mAlphaA2;
    private static double mAlphaB0;
    private static double mAlphaB1;
    private static double mAlphaB2;
    /**
     * Angles in degrees, measured from the +y and the +x axis, at which the inner perimeter meets
     * the reduced edges less the concrete cover. calculateForbiddenZone sets them;
     * calculateDeltaUI and setAngles read them.
     */
    private static double mAlphaVZIa;
    private static double mAlphaVZIe;
    /**
     * Null when getDistanceManager returns null, which switches start and calculateAncoPLUS to the
     * path without a manager.
     */
    private static AAncoplusDistanceManager mDm;

    private static void log(String pFktName) {
    }

    /**
     * Prints only while enableLogOutput is true, and as declared it is false.
     */
    private static void log(String pFktName, String pInfo) {
        if (enableLogOutput) {
            System.out.println(getClassName() + "." + pFktName + ":  " + pInfo);
        }
    }

    /**
     * With logLevel 0, only calls of level 0 or below are passed on, so the level 1 calls in
     * calculateDeltaUA are dropped.
     */
    private static void log(String pFktName, String pInfo, int pLevel) {
        if (logLevel >= pLevel) {
            log(pFktName, pInfo);
        }
    }

    /**
     * withDistanceManager is a true constant, so the manager always comes from getDistanceManager.
     * It is initialised with the diameter, the reduced depth and the position before being stored
     * in mDm for calculateEndPoints and calculateAncoPLUS.
     */
    private static void createDistanceManager() {
        final AAncoplusDistanceManager dm;
        if (withDistanceManager) {
            dm = getDistanceManager();
        }
        else {
            dm = null;
        }
        final int durchm = mEC2_av;
        if (dm != null) {
            dm.init(durchm, mEC2_dRed, 2.0, 1.7, mPosition);
        }
        mDm = dm;
    }

    /**
     * Adds two border points where the rays towards the reduced edges cross the circle of radius
     * d/2 + 2·dRed. Example: diameter 300 and dRed 200 give dist 550; with mRaRed 400,
     * atan(550/550) = 45°, so P1 = (−388.9, 388.9).
     */
    private static void calculateEndPoints() {
        if (mDm != null) {
            final AAncoplusDistanceManager.DistancePoint ptD1 = mDm
                    .createDistancePoint(68);
            final AAncoplusDistanceManager.DistancePoint ptD2 = mDm
                    .createDistancePoint(132);
            final int durchm = mEC2_av;
            final double dist = durchm / 2.0 + 2 * mEC2_dRed;
            final double alphaRa = Math.atan((durchm / 2.0 + mRaRed) / dist);
            final double alphaRb = Math.atan((durchm / 2.0 + mRbRed) / dist);
            // P1 lies on the −x side above the column and P2 on the +x side below it; their angles
            // are taken from the +y and the +x axis.
            ptD1.x = -(float) (Math.sin(alphaRa) * dist);
            ptD1.y = +(float) (Math.cos(alphaRa) * dist);
            ptD2.x = +(float) (Math.cos(alphaRb) * dist);
            ptD2.y = -(float) (Math.sin(alphaRb) * dist);
            log("calculateEndPoints()", "P1: " + ptD1.x + "/" + ptD1.y + ", P2: " + ptD2.x + "/" + ptD2.y);
            mDm.addBorderPoint(ptD1);
            mDm.addBorderPoint(ptD2);
        }
    }

    /**
     * Returns false when a check fails or the user stops the L1 iteration. Returns true when the
     * run completes, or when delta ui changed and the run has to start again.
     */
    public static boolean start()
    {
        ATrace.trace(4, "======> " + getClassName() + ".start()");

        reduceLength();

        // Must precede calculateForbiddenZone and calculateDeltaUI, which read mRaRed and mRbRed;
        // m_delta_ui is still the value from the previous pass because calculateDeltaUI runs only
        // afterwards.
        calculateRaRbRed();

        // Sets mAlphaVZIa and mAlphaVZIe, which calculateDeltaUI needs next.
        calculateForbiddenZone();

        calculateDeltaUI();
        calculateDeltaQdu();
        calculateVEd();
        // With the flag set, the result is marked as not calculated and true is returned so the
        // caller can rerun with the new deduction; clearing the flag lets the next run go past
        // this point.
        if(mUpdateDeltaUI)
        {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }

        if(!testColumnSize()) return false;

        testLF();
        testUG();
        // A return code of 1 does not stop the run here; the L1 iteration still runs first and the
        // failure is handled after it.
        int retCode = testZulVd();

        // Trial outer distance of LIMIT_L1 times the effective depth, truncated; its outer
        // perimeter becomes uaLimit.
        int L1Limit = (int) (LIMIT_L1*mEC2_d);

        calculateDeltaUA(L1Limit);

        int uaLimit = (int) calculateUa( L1Limit).getUaL();

        // Sets mEC2_L1 and mEC2_uaVed, which the anchor layout below relies on; false means the
        // user stopped the iteration.
        if (!iterateL1()) return false;

        if (retCode==1) {
            showLog();

            calculatePossibleRho( uaLimit);

            return false;

        }

        // Must come before calculateEndPoints, which uses mDm.
        createDistanceManager();

        calculateDistC();

        // A new layout is computed only when the old position is not being recalculated; otherwise
        // the stored product is reused and checked against uaLimit.
        if (!isRecalculateOldPosition())
        {
            try
            {
                I_AncoProduct ancoPLUS = null;
                try {
                    calculateEndPoints();
                    ancoPLUS = calculateAncoPLUS();
                } catch(AnchorDistanceException adex) {
                    writeResultError( adex.getMessage());
                    showLog();
                    return false;
                }
                // Without a manager the graphic arrangement runs only when a GUI exists; with a
                // manager, the manager arranges the product and its distance test adds to m_nas.
                if (mDm == null) {
                    if (mGUI != null) {
                        AGeometrieRundEck.arrange( ancoPLUS, mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
                    }
                } else {
                    System.out.println( String.format( "arrange: alphaA0 = %.2f, alphaA1 = %.2f, alphaA2 = %.2f, alphaA0 = %.2f, alphaA1 = %.2f, alphaA2 = %.2f",
                                                       mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2) +
                                        ", nas = " + m_nas);
                    mDm.arrangeProduct( ancoPLUS, mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
                    m_nas += mDm.testAncoplusDistances( true);
                }
            } finally {
                // Runs on every exit from the try, including the early return for an anchor
                // distance error.
                m_hm = mEC2_d;
            }
        }
        else
        {
            // Only the first split product is used; a null product skips the anchor calculation
            // but not the condition test.
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null)
            {
                calculateAnchors(ancoPLUS);
            }
            if (!testCondition3( uaLimit)) {
                showLog();
                return false;
            }
        }

        // The outer perimeter is evaluated again at m_lseff, and its truncated length sets the
        // maximum load stored on the position.
        UaL ua = calculateUa( m_lseff);
        DataCollector.setUaL(ua);
        int uaEff = (int)ua.getUaL();

        mPosition.setQRmaxUa(calculateVRd_cta( uaEff));

        if(mGUI!=null)
            mGUI.getAreaList().addCircleSupport( mPosition);

        mCalculated = true;
        showLog();
        return true;
    }

    /**
     * Writes the collected data to standard error on every call, whatever the log switches are set
     * to.
     */
    private static void showLog()  {
        String log = DataCollectorRundEcke.toStr();
        System.err.println(log);
    }

    /**
     * Fails when the diameter is more than 3.5 times the reduced depth; with mEC2_dRed 200 the
     * largest diameter allowed is 700.
     */
    private static boolean testColumnSize()
    {
        if(mEC2_av >3.5*mEC2_dRed)
        {
            writeResultError( "ec2.calculation.invalidColumnSize");
            return false;
        }
        return true;
    }

    /**
     * Fills mRaBeg, mRbBeg, mRaRed and mRbRed from mEC2_ra, mEC2_rb, the diameter, mEC2_dRed and
     * m_delta_ui. Each side is capped at 5·dRed, then the caps, each with the column radius added,
     * are compared against half of 3π/4·dTot − du.
     */
    private static void calculateRaRbRed()
    {
        mRaBeg = (mEC2_ra>5*mEC2_dRed)?5*mEC2_dRed:mEC2_ra;
        mRbBeg =  (mEC2_rb>5*mEC2_dRed)?5*mEC2_dRed:mEC2_rb;
        int durchm = mEC2_av;
        int dred = mEC2_dRed;
        double du = m_delta_ui;
        // dTot is the diameter of the circle at 2·dRed from the column face.
        int dTot = durchm+4*dred;

        // 2.356194490192345 = 3*PI/4 (perimeter factor for a 135 degree arc)
        if(mRaBeg+durchm/2.0 >= (2.356194490192345*dTot-du)/2 && mRbBeg+durchm/2.0 >= (2.356194490192345*dTot-du)/2)
        {
            // Both reach half the arc, so the arc minus the diameter is split evenly. Example:
            // dTot 1100, du 1000, both capped at 1000, diameter 300: (2591.8 - 1000 - 300)/2 gives
            // 645.
            mRaRed = (int)(((2.356194490192345*dTot-durchm-du)/2));
            mRbRed = mRaRed;
        }
        else
        if(mRaBeg+durchm/2.0 < (2.356194490192345*dTot-du)/2)
        {
            // Only side a is short, so it keeps its capped value and side b gets what remains of
            // 3π/4·dTot − du, at most its own cap. Example: dTot 1100, du 0, diameter 300 and
            // mRaBeg 500 give 650 < 1295.9, so mRaRed is 500 and mRbRed is min(2091, mRbBeg).
            mRaRed = mRaBeg;
            mRbRed = Math.min((int)((2.356194490192345*dTot-du-mRaBeg)) ,mRbBeg);
        }
        else
        if(mRbBeg+durchm/2.0 < (2.356194490192345*dTot-du)/2)
        {
            // Mirror of the branch above with the two sides swapped.
            mRaRed = Math.min( (int)((2.356194490192345*dTot-du-mRbBeg)) , mRaBeg);
            mRbRed =mRbBeg;
        }
        else
        {
            mRaRed = mRaBeg;
            mRbRed = mRbBeg;
        }
    }

    /**
     * Both column dimensions become m_dv, and the edge distances come from m_rd and m_rb, which
     * calculateAncoPLUSwithoutDm may have capped at three times mEC2_d in an earlier run.
     */
    protected static void reduceLength()
    {
        mEC2_av = m_dv;
        mEC2_bv = m_dv;

        mEC2_ra = m_rd;
        mEC2_rb = m_rb;
        calculateRaRbRed();
        // Cap at 6·mEC2_d; with mEC2_d 250, any distance above 1500 becomes 1500.
        mArua = (mEC2_ra>6*mEC2_d)?6*mEC2_d:mEC2_ra;
        mBrua =  (mEC2_rb>6*mEC2_d)?6*mEC2_d:mEC2_rb;
        return;
    }

    /**
     * Replaces the forbidden zone with an L-shaped polygon that covers the area beyond the two
     * reduced edges, left of x1 and below y1, reaching out five control radii, and registers the
     * angular range between the edges.
     */
    private static void calculateForbiddenZone() {
        String fktName = "calculateForbiddenZone()";

        GeneralPath forbiddenZone = new GeneralPath();
        removeForbiddenZone();

        forbiddenZone.reset();
        float ra = m_rd;
        float rb = m_rb;
        int durchm = mEC2_av;
        log (fktName, "d = " + durchm + ", ra = " + ra + ", rared = " + mRaRed + ", rb = " + rb + ", rbred = " + mRbRed);
        float x1, x2, x3;
        // x1 and y1 are the reduced edges; x2, y2 and their negatives are the far corners at five
        // times the radius d/2 + 2·dRed.
        x1 = -(durchm / 2.0f + mRaRed);
        x2 = (durchm / 2.0f + 2 * mEC2_dRed) * 5;
        x3 = -x2;
        float y1, y2, y3;
        y1 = -(durchm / 2.0f + mRbRed);
        y2 = -(durchm / 2.0f + 2 * mEC2_dRed) * 5;
        y3 = -y2;
        // Edge offset less the largest concrete cover, set against the control radius; atan2 gives
        // the angle past 90° at which the perimeter meets the edge. Example: mRaRed 400, diameter
        // 300, cover 30 and radius 550 give atan2(520, 550) ≈ 43.4°.
        float dxa = (float)(mRaRed + durchm / 2 - maxBetonUeberdeckung());
        float dya = durchm / 2.0f + 2 * mEC2_dRed;
        float dxe = durchm / 2.0f + 2 * mEC2_dRed;
        float dye = (float)(mRbRed + durchm / 2 - maxBetonUeberdeckung());
        mAlphaVZIa = Math.toDegrees( Math.atan2(dxa,dya));
        mAlphaVZIe = Math.toDegrees( Math.atan2(dye,dxe));
        log (fktName, "AlphaVZIa = " + mAlphaVZIa + ", AlphaVZIe = " + mAlphaVZIe);
        forbiddenZone.moveTo(x1, y1);
        forbiddenZone.lineTo(x2, y1);
        forbiddenZone.lineTo(x2, y2);
        forbiddenZone.lineTo(x3, y2);
        forbiddenZone.lineTo(x3, y3);
        forbiddenZone.lineTo(x1, y3);
        // The zone runs from 90° + mAlphaVZIa to 360° − mAlphaVZIe, which are the angles outside
        // the slab between the two edges.
        addForbiddenZone( 90.0+mAlphaVZIa, 360.0-mAlphaVZIe);
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));
    }

    /**
     * Same angle construction as calculateForbiddenZone, but at radius d/2 + max(L1, 0) + kua·dext
     * and without the cover deduction; the previous UA zone is removed first, so only one is
     * registered.
     */
    private static void calculateForbiddenZoneUA( int pL1) {
        String fktName = "calculateForbiddenZoneUA()";
        int durchm = mEC2_av;
        double dist = Math.max( pL1, 0) + calculateKua() * calculateDext();
        double dxa = mRaRed + durchm / 2;
        double dya = durchm / 2.0 + (dist);
        double dxe = durchm / 2.0 + (dist);
        double dye = mRbRed + durchm / 2;
        double alphaFZB = Math.toDegrees( Math.atan2(dxa,dya));
        double alphaFZE = Math.toDegrees( Math.atan2(dye,dxe));
        log (fktName, "L1 = " + pL1 + ", AlphaFZB = " + alphaFZB + ", AlphaFZE = " + alphaFZE);
        removeForbiddenZoneUA();
        addForbiddenZoneUA( 90.0+alphaFZB, 360.0-alphaFZE);
    }

    /**
     * Stores and returns the load inside the inner perimeter in mEC2_delta_qdu and records its
     * inputs for the report.
     */
    private static double calculateDeltaQdu()
    {
        if (mPosition.isCubusImport()) {
            // An imported load is taken with its sign reversed and no geometry is used.
            mEC2_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(
                new DeltaQduCubus(mEC2_delta_qdu) );
        } else {
            int       durchm = mEC2_av;
            int       dRed = mEC2_dRed;
            int       qd = mPosition.getQ();
            int       h = mPosition.getDO();
            int       cs = mPosition.getCS();

            // Slab depth minus cs is the height of the body whose self weight is added.
            int       h_red = h - cs;
            int       dtot = durchm + 4 * dRed;
            int       k0 = dtot * dtot;
            int       k1 = durchm + mRaRed + mRbRed;

            // Area: π·dTot²/16 for the quarter circle, plus (d + mRaRed + mRbRed)·2·dRed, plus the
            // rectangle spanned by the reduced edges from the column centre; this is multiplied by
            // qd, and 1E-6 turns mm² into m².
            double t1 = (((Math.PI*k0)/16.0) + k1 * 2 * dRed + ((mRaRed + durchm / 2.0) * (mRbRed + durchm / 2.0))) * qd * 1E-6;

            // t21 is a quarter of the frustum volume π·h/12·(D² + D·d + d²), with D = dTot and d
            // the diameter; t22 adds the part along the edges, and 1E-9 turns mm³ into m³ before
            // m_g and GAMMA_G are applied.
            double t21 = Math.PI * h_red / 12.0 * (k0 + dtot*durchm + durchm*durchm) / 4.0;
            double t22 = ((mRaRed*mRbRed) + ((k1 * (dtot+durchm)) / 4.0)) * h_red;
            double t2 =  (t21 + t22) * 1E-9 * m_g * GAMMA_G;
            mEC2_delta_qdu = t1 + t2;
            DataCollector.setDeltaQdu( new DeltaQduRundEcke( durchm, dRed, mRaRed, mRbRed, qd, h, cs, m_g, mEC2_delta_qdu));
        }
        return( mEC2_delta_qdu);
    }

    /**
     * For Cubus imports the value equals mEC2_delta_qdu. Otherwise d is the outer distance L1 +
     * kua·dExt, a and b are the reduced edges measured from the centre, and the load is qd times
     * the area ab + edu(a+b) + πd²/4, plus a self weight over dExt in which the edu part counts
     * half and the circle part one third.
     */
    private static DeltaQdua calculateDeltaQdua( double pL1) {
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
        if (mPosition.isCubusImport()) {
            mEC2_delta_qdua = mEC2_delta_qdu;
            return( new DeltaQduaCubus( mEC2_delta_qdua));
        } else {
            double kua = calculateKua();
            double dExt = calculateDext();
            // m_dv equals mEC2_av once reduceLength has run.
            int    durchm = m_dv;
            int    qd = mPosition.getQ();
            double d = pL1 + kua * dExt;
            double a = mRaRed + durchm/2.0;
            double b = mRbRed + durchm/2.0;
            double edu = d + durchm/2.0;
            double r = Math.PI * d * d;
            double t1 = ((2 * a * b) + (2 * edu * (a+b)) + r / 2) * qd * 1E-6 / 2.0;
            double t2 = a * b * dExt;
            t2 = t2 + edu * (a+b) * dExt / 2.0;
            t2 = t2 + ( r * dExt / 12.0 );
            t2 = t2 * 1E-9 * m_g * GAMMA_G;
            mEC2_delta_qdua = t1 + t2;
            return( new DeltaQduaRundEcke( durchm, qd, pL1, kua, dExt, mRaRed, mRbRed, mEC2_delta_qdua));
        }
    }

    /**
     * Column perimeter, truncated; a diameter of 300 gives 942.
     */
    private static int calculateU0()
    {
        return (int)(Math.PI * mEC2_av);
    }

    /**
     * Refreshes mEC2_delta_qdu and mEC2_u before testVd runs; start checks the returned code for
     * 1.
     */
    private static int testZulVd()
    {
        ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
        calculateDeltaQdu();
        calculateU();
        return testVd(calculateU0());
    }

    /**
     * u1 is a quarter circle of diameter dTot plus the diameter and both reduced edges, and u2 is
     * the full circle, each less du; the smaller value is stored. Example: diameter 300, dRed 200,
     * both edges 400 and du 0 give u1 = 863.9 + 1100 = 1963.9 and u2 = 3455.8, so u = 1963.9.
     */
    private static double calculateU()
    {
        int     durchm = mEC2_av;
        int     dRed = mEC2_dRed;
        double  du = m_delta_ui;
        int     dTot = durchm + 4*dRed;
        // 0.7853981633974483 = PI/4 (quarter circle)
        double u1 = (0.7853981633974483 *  dTot) + durchm + mRaRed + mRbRed - du;
        double u2 = Math.PI * dTot - du;
        mEC2_u =  Math.min( u1, u2);
        return( mEC2_u);
    }

    /**
     * Same value as calculateU, so u/ur in calculateBeta is 1 for any nonzero u.
     */
    private static double calculateUr() {
         return calculateU();
     }

    /**
     * Outer perimeter at max(L1, 0) + kua·dExt, built like calculateU with m_delta_ua in place of
     * du; calculateDeltaUA runs first with the raw pL1 so the deduction matches this distance.
     */
    private static UaL calculateUa( int pL1) {
        int l1 = Math.max( pL1, 0);
        int     durchm = mEC2_av;
        double kua = calculateKua();
        double dExt = calculateDext();
        double d = l1 + kua * dExt;
        double dtot = durchm + 2.0 * d;
        calculateDeltaUA( pL1);
        double u1 = 0.7853981633974483 * dtot + durchm + mRaRed + mRbRed - m_delta_ua;
        double u2 = Math.PI * dtot - m_delta_ua;
        double res =  Math.min( u1, u2);

        return new UaLRund( durchm, pL1, kua, dExt, m_delta_ua, res);
    }

    /**
     * Returns the larger of 1 and the national beta for the module class; an array of exactly four
     * entries is zeroed, and any other array is left as it is.
     */
    public static Double calculateBeta(Integer pMdx,Integer pMdy,Double pResultValues[])
    {
        double vdvor = mPosition.getQR();
        double betaNational = NationalAnnex.getBeta(  mModulClass.getSimpleName());
        Double betaCalc = new Double(0.0);

        double u = calculateU();
        double ur = calculateUr();

        betaCalc = u/ur;

        if(pResultValues!=null && pResultValues.length==4)
        {
          pResultValues[0] = 0.0;
          pResultValues[1] =  0.0;
          pResultValues[2] = 0.0;
          pResultValues[3] = 0.0;
        }

        return Math.max( betaCalc.doubleValue(), betaNational);
    }


    /**
     * One L1 step: the load and the required outer perimeter uaVEd at the previous L1 give a new
     * L1 of ((uaVEd + dua − mRaRed − mRbRed − d)/(π/4) − 2·kua·dext)/2. Example: uaVEd 3000, dua
     * 0, edges 400, diameter 300 and kua·dext 200 give (1900/0.7854 − 400)/2 ≈ 1009.6.
     */
    private static DataCollectorL1RundEcke calculateL1( int pStep, double pL1Old) {
        int     durchm = m_dv;
        double dext = calculateDext();
        DeltaQdua dQdua = calculateDeltaQdua( pL1Old);
        UaVed uaVedData = calculateUaVEd( dQdua.getDQdua(), dext);
        double  uaVEd = uaVedData.getUaVed();
        // m_delta_ua was set just before by calculateDeltaUA in iterateL1 for this same L1.
        double  duaTot = m_delta_ua;
        double  kua = calculateKua();
        double result = ((uaVEd+duaTot-mRaRed-mRbRed-durchm)/(0.7853981633974483) - kua*dext*2)/ 2.0;

        DataCollectorL1RundEcke dc = new DataCollectorL1RundEcke(pStep, pL1Old, result, durchm, dext, duaTot, kua);
        dc.setUaVed( uaVedData);
        dc.setDQdua( dQdua);
        return dc;
    }

    /**
     * Starts at twice the effective depth and moves L1 half way towards each new estimate.
     * Example: old 400 and new 300 give a delta of 100 and a next trial of 350.
     */
    private static boolean iterateL1()
    {
        String fktName = "iterateL1()";
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
        double vRd_ctua = calculateVRd_ctua();
        double  oldL1 = 2*((int)mEC2_d);
        m_delta_ua = 0;
        log( fktName, "start: vRd_ctua = " + vRd_ctua);
        int iterationCount=0;
        double firstDelta=0;
        int step=0;
        DataCollectorRundEcke.IterationL1.erase();
        DataCollectorL1RundEcke dcL1 = null;
        while(true) {

            step++;
            // Must run before calculateL1, which reads m_delta_ua for this trial L1.
            calculateDeltaUA((int)oldL1);

            dcL1 = calculateL1( step, oldL1);
            DataCollectorRundEcke.IterationL1.addStep( dcL1);
            double newL1 = dcL1.getL1();
            double deltaL1 = oldL1 - newL1;

            // firstDelta keeps the first nonzero correction, and its sign is the reference for
            // spotting a change of direction.
            if(firstDelta==0)
                firstDelta = deltaL1;

            // stop when the direction of the correction changes or the step is small enough
            if (firstDelta*deltaL1 < 0 || (Math.abs(deltaL1) < 5.0))   {
                // On stopping, the latest estimate, not the halved trial, becomes the result.
                oldL1 = newL1;
                break;
            }
            if ((iterationCount > 15) && (firstDelta*deltaL1 < 0))  {
                oldL1 = newL1;
                break;
            }

            oldL1 -= deltaL1 / 2.0;

            // Once the count passes MAX_RUNS_ITERATION_L1 the user is asked: yes ends the run with
            // an error, while any other answer resets the count and the iteration goes on.
            if( iterationCount++ > MAX_RUNS_ITERATION_L1)
            {
            	if(JOptionPane.showConfirmDialog(mGUI,ATextResource.getText( "ec2.calculation.iterationLimitReached"),ATextResource.getText("WARNING_TITLE"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
            	{
                    writeResultError( "ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
            	}
            	iterationCount = 0;
            }
        }
        // Truncated to whole units.
        mEC2_L1 = (int)oldL1;
        mEC2_uaVed = dcL1.getUaVed().getUaVed();
        log( fktName, "end: VRd,ctua = " + vRd_ctua + ", L1 = " + mEC2_L1);
        return true;
    }

    /**
     * Walks the inner perimeter at radius d/2 + 2·dRed in 720 steps of 0.5° and hands each point,
     * with its m_ArrayUI entry, to buildUI. The deduction left in m_delta_ui and m_delta_alfa is
     * rounded onto the position and reported when it is positive.
     */
    public static void calculateDeltaUI()
    {
        log( "calculateDeltaUI()", "alpha1 = " + mAlphaVZIa + ", alpha2 = " + mAlphaVZIe);
        double      alpha1 = 0.0;
        double      alpha2 = 0.0;
        float       radius = (float)(mEC2_av/2.0 + 2*mEC2_dRed);
        double      factor_x = 0.0;
        double      factor_y = 0.0;

        // Start state for the walk: no deduction, the first-point flag cleared, and the last point
        // at angle 0 on the circle.
        m_delta_ui = 0;
        m_delta_alfa = 0;
        mFirstDeltaUIPt = false;
        mLastPt.y = 0;
        mLastPt.x = radius;
        if( mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo( mLastPt.x, mLastPt.y);
        }

        // walk around the column in steps of 0.5 degree
        for (int ii=0; ii < 720; ii++)
        {
            alpha2 += 0.5;
            alpha1 = (Math.toRadians(alpha2));

            // Up to 90° the point follows the circle.
            if (alpha2 <= 90.0 )
            {
                factor_x = Math.cos(alpha1);
                factor_y = Math.sin(alpha1);
            }
            else if (alpha2 <= 90.0 + mAlphaVZIa + 1.0)
            {
                // Past 90° the point runs left along the tangent y = radius until 1° beyond
                // mAlphaVZIa. Example: radius 550 at 100° gives x = −550·tan 10° ≈ −97.
                factor_x = -Math.tan( Math.toRadians( alpha2 - 90.0));
                factor_y = 1.0;
            }
            else if (alpha2 < 360.0-mAlphaVZIe-1.0)
            {
                // Inside the forbidden range the point collapses to the column centre.
                factor_x = 0.0;
                factor_y = 0.0;
            }
            else
            {
                // From 1° before 360° − mAlphaVZIe, the point runs down the tangent x = radius
                // back to the start.
                factor_x = 1.0;
                factor_y = -Math.tan( Math.toRadians( 360.0 - alpha2));
            }
            mNextPt.x = radius * (float)factor_x;
            mNextPt.y = radius * (float)factor_y;

            buildUI( m_ArrayUI[ii]);
       }

        mPosition.setDeltaUI((int)(Math.round(m_delta_ui)));
        mPosition.setDeltaAlfa(m_delta_alfa);
        if( m_delta_ui > 0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui)+ " mm");
         }
    }

    /**
     * Same walk as calculateDeltaUI, but for the outer perimeter at radius d/2 + max(L1, 0) +
     * kua·dExt and against row 0 of m_ArrayUA, after the UA forbidden zone is refreshed; the
     * result is left in m_delta_ua.
     */
    public static void calculateDeltaUA( int pL1) {
        int l1 = Math.max( pL1, 0);
        String fktName = "calculateDeltaUA()";
        int durchm = mEC2_av;
        double kua = calculateKua();
        double dExt = calculateDext();
        double dist = l1 + kua * dExt;
        int    radiusUA = (int)(durchm / 2.0f + (dist));
        // Edge angles from mArua and mBrua with 1° added. Example: mArua 600, diameter 300 and
        // radiusUA 750 give atan2(750, 750) = 45°, so 46°.
        double  alpha1 = Math.toDegrees( Math.atan2((mArua + durchm / 2),radiusUA))+1.0;
        double  alpha2 = Math.toDegrees( Math.atan2((mBrua + durchm / 2),radiusUA))+1.0;
        double  factor_x = 0.0;
        double  factor_y = 0.0;
        double  degAlpha = 0.0;
        double  radAlpha = 0.0;

        calculateForbiddenZoneUA( pL1);
        log( fktName, "alpha1 = " + alpha1 + ", alpha2 = " + alpha2, 1);

        m_delta_ua = 0;
        mFirstDeltaUAPt = false;
        mLastPt.y = 0;
        mLastPt.x = radiusUA;
        if( mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo( mLastPt.x, mLastPt.y);
        }

        for (int ii=0; ii < 720; ii++)
        {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            log( fktName, "degAlpha = " + degAlpha + ", m_ArrayUA[ii] = " + m_ArrayUA[0][ii], 1);
            if (degAlpha <= 90.0)
            {
                factor_x = Math.cos(radAlpha);
                factor_y = Math.sin(radAlpha);
            }
            else if (degAlpha < 90.0+alpha1+50.0)
            {
                // The tangent segments reach 50° past the edge angles on both sides before the
                // points collapse to the centre.
                factor_x = -Math.tan( Math.toRadians( degAlpha-90.0));
                factor_y = 1.0;
            }
            else if (degAlpha < 360.0-alpha2-50.0)
            {
                factor_x = 0.0;
                factor_y = 0.0;
            }
            else
            {
                factor_x = 1.0;
                factor_y = -Math.tan( Math.toRadians( 360.0 - degAlpha));
            }
            mNextPt.x = (float)radiusUA * (float)factor_x;
            mNextPt.y = (float)radiusUA * (float)factor_y;
            buildUA( m_ArrayUA[0][ii]);
        }
        return;
    }

    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
        return mDm == null ? calculateAncoPLUSwithoutDm() : calculateAncoPLUSwithDm();
    }

    /**
     * Angle in degrees at which the b edge, less the largest cover, is seen from pDist beyond the
     * column face. Example: diameter 300, pDist 600, mRbRed 400 and cover 30 give atan(520/750) ≈
     * 34.7°; a negative opposite side gives a negative angle, which the caller clamps to 0.
     */
    private static double calculateAlphaRO( int pDist) {
        String fktName = "calculateAlphaRO()";
        int durchm = mEC2_av;
        double ak = durchm / 2.0 + pDist;
        double gk = durchm / 2.0 + mRbRed - maxBetonUeberdeckung();
        double alpha = Math.toDegrees( Math.atan( gk/ak));
        log( fktName, "Durchm = " + durchm + ", rbRed = " + mRbRed + ", L1 = " + pDist + ", Alpha = " + alpha);
        return alpha;
    }

    /**
     * Mirror of calculateAlphaRO for the a edge, using mRaRed.
     */
    private static double calculateAlphaLU( int pDist) {
        String fktName = "calculateAlphaLU()";
        int durchm = mEC2_av;
        double ak = durchm / 2.0 + pDist;
        double gk = durchm / 2.0 + mRaRed - maxBetonUeberdeckung();
        double alpha = Math.toDegrees( Math.atan( gk/ak));
        log( fktName, "Durchm = " + durchm + ", raRed = " + mRaRed + ", L1 = " + pDist + ", Alpha = " + alpha);
        return alpha;
    }

    private static I_AncoProduct calculateAncoPLUSwithDm() throws AnchorDistanceException {
        // d/2 + 0.375·d adds 0.875·mEC2_d; with L1 600 and d 240 the length is 810.
        final int productLength = (int)(mEC2_L1 + mEC2_d/2.0 + mEC2_d*0.375);
        final double alphaRO = Math.max( calculateAlphaRO( productLength), 0.0);
        final double alphaLU = Math.max( calculateAlphaLU( productLength), 0.0);
        mAlphaA0 = 90.0+alphaLU;
        mAlphaB0 = alphaRO;
        // alphaRO lies in [0, 90), so any positive value passes and B0 becomes 360° − alphaRO,
        // while 0 stays 0.
        if (mAlphaB0 < 270.0 && mAlphaB0 != 0.0) {
            mAlphaB0 = 360.0 - mAlphaB0;
        }
        // Angles subtended by chords of length cin on the circle of radius d/2 + 2·dRed and caus
        // on radius d/2 + L1; the smaller one bounds the spacing.
        final double alphaC1 = 2.0 * Math.toDegrees( Math.asin( (getCin()/2.0) / (mEC2_av/2.0+2*mEC2_dRed )));
        final double alphaC2 = 2.0 * Math.toDegrees( Math.asin( (getCaus()/2.0) / (mEC2_av/2.0+mEC2_L1 )));
        final double alphaC = Math.min( alphaC1, alphaC2);
        // The span divided by alphaC, truncated, plus one, with a minimum of 5. Example: alphaRO =
        // alphaLU = 35° and alphaC 30° give 160/30 = 5.3, so 6.
        m_nas = (int)((90.0+alphaRO+alphaLU)/alphaC) + 1;
        if ( m_nas < 5) {
            m_nas = 5;
        }
        final int nas = m_nas;
        I_AncoProduct ancoPLUSTyp = null;
        // Each failed product search adds a static necessary point and one anchor.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
            mDm.addStaticNecessaryPoint();
            m_nas++;
        }
        final int snp = mDm.addStaticNecessaryPoints();
        // When extra points are needed, the count is set to the count before the search plus snp,
        // which replaces the increments of the search loop, and the product is searched again.
        if (snp > 0) {
            m_nas = nas + snp;
            ancoPLUSTyp = searchAncoProduct();
        }
        // All steps are equal, so the m_nas anchors cover the span exactly with m_nas − 1 gaps.
        mAlphaA1 = (90.0+alphaRO+alphaLU)/(m_nas - 1);
        mAlphaA2 = mAlphaA1;
        mAlphaB1 = mAlphaA1;
        mAlphaB2 = mAlphaA1;
        mDm.setCirclePoints( m_nas);
        mDm.setStaticNecessaryPoint( m_nas);
        mPosition.setAncoPlusAnzahl( m_nas);
        calculateAnchors( ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    /**
     * Sizes the anchor count from the longer of an outer and an inner run (a quarter arc plus both
     * edges), searches a product, then either applies fixed angles for spread 2 or spreads the
     * anchors evenly with setAngles.
     */
    private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDistanceException {
        int old_nas = 0;
        int spread = mPosition.getOptionSpread();

        // The capped values are written back to m_rd and m_rb, which reduceLength reads as edge
        // distances on the next run.
        m_rd = (mEC2_ra<3*mEC2_d)?mEC2_ra:3*mEC2_d;
        m_rb = (mEC2_rb<3*mEC2_d)?mEC2_rb:3*mEC2_d;

        int pa = mEC2_av/2+m_rd;
        int pb = mEC2_av/2+m_rb;

        calculateAnchorDistances( null, calculateHa(),2, 0);
        int LS = mEC2_L1;
        double cAus = getCaus();
        double cIn = getCin();
        // Chord angle 2·asin(c/D) for a spacing c on a circle of diameter D.
        double alphaCAus = 2.0 * Math.toDegrees( Math.asin( cAus / (mEC2_av+2*LS )));
        double alphaCIn = 2.0 * Math.toDegrees( Math.asin( cIn / (mEC2_av+2*mEC2_d )));
        double ugAus =  (0.7853981633974483 * (mEC2_av+2*LS)) + pa + pb;
        double ugIn =  (0.7853981633974483 * (mEC2_av+2*mEC2_d)) + pa + pb;

        // The run length divided by the spacing, truncated, plus one. Example: diameter 300, LS
        // 500, pa = pb = 450 and cAus 300 give 0.7854·1300 + 900 = 1921, and 1921/300 + 1 gives 7.
        int nasAus = (int)(ugAus / cAus +1);
        int nasIn = (int)(ugIn / cIn +1);

        int nas;
        double alphaC;
        double c;
        int u;
        // The run with more anchors decides; on a tie the inner values are used.
        if((nasAus) > (nasIn))
        {
            nas = nasAus;
            alphaC = alphaCAus;
            c = cAus;
            u = LS;
        }else{
            nas = nasIn;
            alphaC = alphaCIn;
            c = cIn;
            u = mEC2_d;
        }
        double distAus = LS+mEC2_d;
        // cos 45° times LS + d/2; the fixed layouts need each edge they use, less 30, to reach
        // this value.
        double limitLS = Math.cos( Math.toRadians( 45.0)) * (LS + mEC2_av / 2);

        I_AncoProduct ancoPLUSTyp = null;
        m_nas = nas;
        // m_nas rises from the computed count until a product is found, and old_nas remembers the
        // count that was found.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
            m_nas++;
        }
        old_nas = m_nas;

        if( spread==2 )
        {
            if (m_nas < 3)
                m_nas = 3;

        	// Fixed layouts for 3, 4 and 5 anchors are tried in turn, and each failure moves on to
        	// the next count. Angles a branch does not assign stay 0.
        	mAlphaB0 = 0;
        	mAlphaA0 = 90;
        	mAlphaA1 = mAlphaA2 = mAlphaB1 = mAlphaB2 = 0;

            if(m_nas == 3)
            {
                if( ( alphaC > 45.0) && (c/2) >= pa && (c/2) >= pb)
                {
                    mAlphaA2 = 45;
                    mAlphaB2 = 45;
                }
                else if		((alphaC > 90.0) && (c/2) >= pa - mEC2_av/2 - u && (c/2) >= pb - mEC2_av/2 - u && mEC2_av/2+m_rd-30 >= limitLS && mEC2_av/2+m_rb-30 >= limitLS)
                {
                	mAlphaA0 = 135;
                	mAlphaA1 = 90;
                	mAlphaB0 = -45;
                	mAlphaB1 = 90;
                }
                else if	((alphaC > 90.0) && (c/2) >= pa - mEC2_av/2 - u && (c/2) >= pb && mEC2_av/2+m_rd-30 >= limitLS)
                {
                	mAlphaA0 = 135;
                	mAlphaA1 = 90;
                	mAlphaB2 = 45;
                }
                else if ((alphaC > 90.0) && (c/2) >= pb - mEC2_av/2 - u && (c/2) >= pa && mEC2_av/2+m_rb-30 >= limitLS)
                {
                   	mAlphaA2 = 45;
                	mAlphaB0 = -45;
                	mAlphaB1 = 90;
                }
                else
                {
                    // No three-anchor layout fits, so the four-anchor layouts are tried next.
                    m_nas = 4;
                }
            }
            if(m_nas == 4 && spread==2)
            {
                if ((alphaC > 45.0) && (c/2) >= pa - mEC2_av/2 - u && (c/2) >= pb && mEC2_av/2+m_rd-30 >= limitLS)
                {
                	mAlphaA0 = 135;
                	mAlphaA1 = 45;
                	mAlphaA2 = 45;
                	mAlphaB2 = 45;
                }
                else if ((alphaC > 45.0) && (c/2) >= pa && (c/2) >= pb - mEC2_av/2 - u && mEC2_av/2+m_rb-30 >= limitLS)
                {
                   	mAlphaA2 = 45;
                	mAlphaB0 = -45;
                	mAlphaB1 = 45;
                	mAlphaB2 = 45;
                }
                else if ((alphaC > 90.0) && (c/2) >= pa - mEC2_av/2 - u && (c/2) >= pb - mEC2_av/2 - u && mEC2_av/2+m_rd-30 >= limitLS && mEC2_av/2+m_rb-30 >= limitLS)
                {
                	mAlphaA0 = 135;
                	mAlphaA1 = 45;
                	mAlphaB0 = -45;
                	mAlphaB1 = 45;
                }
                else
                {
                    m_nas = 5;
                }
            }
            if(m_nas == 5 && spread==2)
            {
                if ((alphaC > 45.0) && (c/2) >= pa - mEC2_av/2 - u && (c/2) >= pb - mEC2_av/2 - u && mEC2_av/2+m_rd-30 >= limitLS && mEC2_av/2+m_rb-30 >= limitLS)
                {
                	mAlphaA0 = 135;
                	mAlphaA1 = 45;
                	mAlphaA2 = 45;
                	mAlphaB0 = -45;
                	mAlphaB1 = 45;
                	mAlphaB2 = 45;
                }
                else
                {
                    m_nas = 6;
                }
            }
            // From six anchors on, the even spread of setAngles is used.
            if(m_nas >= 6 && spread==2)
            {
            	setAngles( distAus, alphaC);
            }
        }
        // Spread 1, any fixed step wider than alphaC, or more than five anchors all fall back to
        // the even spread.
        if(spread==1 || ((mAlphaB2 > alphaC) ||  (mAlphaA2 > alphaC) || (mAlphaB1 > alphaC) ||  (mAlphaA1 > alphaC) || (m_nas > 5)))
        {
        	setAngles( distAus, alphaC);
        }

        // A changed count needs a product for that count.
        if( old_nas != m_nas) {
            ancoPLUSTyp = searchAncoProduct();
        }

        calculateAnchors( ancoPLUSTyp);

        mPosition.setAncoPlusAnzahl( m_nas);
        // Only the step mAlphaB1 is stored as the position's angle.
        mPosition.setAlpha( mAlphaB1);
        return ancoPLUSTyp;
    }

    /**
     * Keeps a margin at each edge between half an even step and half of alphaC, then divides the
     * remaining span evenly. Example: with mAlphaVZIa = mAlphaVZIe = 40, margins ending at 10 and
     * m_nas 6, the step is (90 + 30 + 30)/5 = 30, A0 is 120 and B0 is −30.
     */
    private static void setAngles(double pDistAus, double pAlphaC) {
        // Angle of the a edge seen from pDistAus; a ratio above 1 gives NaN, which is replaced by
        // 90°.
        double alphaVZaMax = Math.toDegrees( Math.asin( (m_rd + mEC2_av/2 ) / pDistAus));
        if( Double.isNaN(alphaVZaMax)) {
            alphaVZaMax = 90.0;
        }
        double alphaVZeMax = Math.toDegrees( Math.asin( (m_rb + mEC2_av/2 ) / pDistAus));
        if (Double.isNaN(alphaVZeMax)) {
            alphaVZeMax = 90.0;
        }
        double alphaB1Max = (90.0 + alphaVZaMax + alphaVZeMax)/(m_nas - 1);
        double alphaVZa1 = mAlphaVZIa-alphaVZaMax;
        if (alphaVZa1 < alphaB1Max/2.0) {
            alphaVZa1 = alphaB1Max/2.0;
        }
        // The cap at pAlphaC/2 is applied last, so it wins over the lower bound when the two
        // conflict.
        if (alphaVZa1 > pAlphaC/2.0) {
            alphaVZa1 = pAlphaC/2.0;
        }
        double alphaVZb1 = mAlphaVZIe-alphaVZeMax;
        if (alphaVZb1 < alphaB1Max/2.0) {
            alphaVZb1 = alphaB1Max/2.0;
        }
        if (alphaVZb1 > pAlphaC/2.0) {
            alphaVZb1 = pAlphaC/2.0;
        }
        mAlphaB1 = (90.0 + (mAlphaVZIa-alphaVZa1) + (mAlphaVZIe-alphaVZb1))/(m_nas-1);
        mAlphaB2 = mAlphaB1;
        mAlphaA1 = mAlphaB1;
        mAlphaA2 = mAlphaB1;
        // A0 − B0 equals mAlphaB1·(m_nas − 1), so the anchors fill the span with equal gaps.
        mAlphaB0 = -mAlphaVZIe + alphaVZb1;
        mAlphaA0 = 90+mAlphaVZIa-alphaVZa1;
    }

    /**
     * Always writes an empty trace line, and writes the collector lines only in a development
     * version.
     */
    public static void traceResults() {
        ATrace.write( 3, "");
        if( AGlobals.isDevelopmentVersion())
        {
            Vector<String> vect = DataCollectorRundEcke.toVector();
            for( String str : vect) {
                ATrace.write( 3, str);
                log( "traceResults()", str);
            }
        }
    }

    /**
     * Saves through EC2 first, then traces the collected data.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        EC2.saveResults(pIsCalculationOK);
        traceResults();
    }

}
