/*
 * Runs the calculation for a rectangular column whose negative-x side is left open, as a wall end.
 * start() reduces the column sides, blocks that open side, measures the inner perimeter u and its
 * load deduction, checks sizes and load, iterates the outer distance L1 and then chooses an anchor
 * product and count. Intermediate values live in static fields, many inherited from EC2, so the
 * steps depend on start()'s order; calculateDeltaUA, for instance, must run for the current L1
 * before m_delta_ua is read. Anchors are placed either through a distance manager or by an older
 * per-axis count whose lengths and spacings feed AGeometrieWandEnde.arrange.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1Wandende;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieWandEnde;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * All methods are static and work on static fields, so the values left by one calculation remain
 * visible to the next.
 */
public class WandEnde extends EC2 {
    // ### static data ###########################################
    private static final boolean enableLogOutput = false;
    /**
     * A message passes only when its level is at or below this value and enableLogOutput is also
     * set, so with enableLogOutput false nothing is printed at any level.
     */
    private static final int logLevel = 2; // logging information level

    private static final boolean enableDataOutput = true;
    /**
     * Read only by traceResults, which returns before writing anything when this is false.
     */
    private static final boolean writeCollectedDataToLogfile = true;    // if true then collected data is written to logfile

    /**
     * Resource key written by testColumnSize when the width bv exceeds twice av.
     */
    private static final String ERROR_INVALID_COLUMN_WIDTH_KEY = "ec2.calculation.invalidColumnWidth";
    // #############################################

    private static double ma1; //!< length along a-axis
    /**
     * Set with ma1, mua, mub, mca and mcb only by the branch of calculateAncoPLUS without a
     * distance manager, and read by start() for AGeometrieWandEnde.arrange.
     */
    private static double mb1; //!< length along b-axis
    /**
     * Holds either L1 or d, whichever gave the larger anchor count along that axis.
     */
    private static int mua; //!< governing distance a
    private static int mub; //!< governing distance b
    /**
     * Spacing cAus or cIn belonging to the chosen count.
     */
    private static double mca; //!< Step size a
    private static double mcb; //!< Step size b

    /**
     * Output is gated only by enableLogOutput.
     */
    private static void log(String pFktName) {
        if (enableLogOutput) {
            System.err.println(getClassName() + "." + pFktName);
        }
    }

    private static void log(String pFktName, String pInfo) {
        if (enableLogOutput) {
            System.err.println(getClassName() + "." + pFktName + ": " + pInfo);
        }
    }

    /**
     * With logLevel 2, messages of level 1 and 2 reach the two-argument log; higher levels are
     * dropped before the enableLogOutput check.
     */
    private static void log(String pFktName, String pInfo, int pLevel) {
        if (logLevel >= pLevel) {
            log(pFktName, pInfo);
        }
    }

    // ===============================================================

    private static AAncoplusDistanceManager createDistanceManager(AStahlpilz pZeus) {
        // Defaults come from the EC2 fields; a non-null pZeus replaces both sides by its size S,
        // and the reduced sizes follow S only while S does not exceed mEC2_maxAorB.
        int av = mEC2_av;
        int bv = mEC2_bv;
        int ared = mEC2_aRed;
        int bred = mEC2_bRed;

        if (pZeus != null) {
            av = pZeus.getS();
            bv = av;
            if (av <= mEC2_maxAorB) {
                ared = av;
                bred = ared;
            }
        }

        // The shared manager may be null; then nothing is initialised and the caller takes the
        // older placement path.
        AAncoplusDistanceManager dm = getDistanceManager();

        if (dm != null) {
            // init gets the larger side as width and the smaller as height, so av 300 and bv 500
            // give width 500 and height 300; the reduced sizes pass unchanged.
            int width = Math.max(av, bv);
            int height = Math.min(av, bv);

            dm.init("FORM_RECHTECK",
                    width,
                    height,
                    ared, // xRed
                    bred, // yRed
                    mEC2_d,
                    2.0,
                    1.7,
                    mPosition);
        }

        return dm;
    }

    // ===============================================================

    public static boolean start() {
        // Returns true when the position is fully calculated or when delta_ui must be updated and
        // another pass is wanted; returns false when a check fails or the user stops the L1
        // iteration.
        ATrace.write(4, "======> " + getClassName() + ".start()");

        // Nur für den Wandanker, nicht für den Zeusstützenanker muss
        // ich die Abstandsverwaltung hier explizit auf NULL setzen
        AAncoplusDistanceManager dm = createDistanceManager(null);

        // Order matters: the reduced sides feed the forbidden zone, the inner scan, u and
        // delta_qdu that follow.
        reduceLength();

        calculateForbiddenZone(dm);

        calculateDeltaUI();     // Iterate to calculate DELTA_Ui
        calculateU();           // Calculate U

        calculateDeltaQdu();    // DeltaQdu

        calculateVEd();

        // When the flag is set the pass ends early: mCalculated stays false, the manager's points
        // are recreated and true is returned so another pass can run.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            if (dm != null) dm.createPointsFromAncoplus();
            return true; // Recalculate delta_ui
        }

        if (!testColumnSize())
            return false;

        // The return code is only acted on after iterateL1, so the iteration data is still
        // collected and logged when the Vd test gives code 1.
        int retCode = testZulVd();  // test Vd

        if (!iterateL1()) {
            return false;
        }

        if (retCode == 1) {
            showLog();
            return false;
        }

        calculateDistC();

        // A new anchor pattern is designed only for a new layout; otherwise the first split
        // product of the position is reused and only its anchors are recalculated.
        if (!isRecalculateOldPosition()) {   // Nur bei neuem Dübelbild !!!
            try {
                I_AncoProduct ancoPLUS = null;
                try {
                    ancoPLUS = calculateAncoPLUS(dm);
                }
                catch (AnchorDistanceException adex) {
                    // A distance conflict becomes a result error carrying the exception's message
                    // and ends the pass.
                    writeResultError(adex.getMessage());
                    showLog();
                    return false;
                }
                if (!testFoundation()) {
                    showLog();
                    return false;
                }

                // Without a manager the older layout is arranged, and only when a GUI exists; m_b
                // and m_d take the column sizes first, and arrange receives the b-axis values
                // before the a-axis values.
                if (dm == null) {
                    if (mGUI != null) {
                        m_b = mEC2_bv;
                        m_d = mEC2_av;
                        AGeometrieWandEnde.arrange(ancoPLUS, mb1, ma1, mub, mua, mcb, mca);
                    }
                }
                else {
                    // The manager places the product, and the count returned by its distance test
                    // is added to m_nas.
                    dm.arrangeProduct(ancoPLUS);
                    m_nas += dm.testAncoplusDistances(true);
                }
            }
            finally {
                // Runs on every exit of the block, including the early returns above, so m_hm is
                // set to d whenever placement was tried.
                m_hm = mEC2_d;
            }
        }
        else {
            // Nur die Offsets neu berechnen !!
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
            }
        }

        // The outer perimeter here uses the effective length m_lseff rather than mEC2_L1; its
        // integer part gives the resistance stored as QRmaxUa.
        UaL ua = calculateUa(m_lseff);
        DataCollector.setUaL(ua); // Ua
        int uaEff = (int) ua.getUaL();

        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));   // QRmax Ua

        if (mGUI != null) {
            // The support area is registered with the GUI before the position is marked
            // calculated.
            mGUI.getAreaList().addWandSupport(mPosition);
        }

        mCalculated = true;

        return true;  // OK
    }

    // ===============================================================

    public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {

        // The result is the national beta floored at zero, because betaCalc stays 0.0; a
        // four-element result array is zeroed, and any other array is left untouched.
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        Double betaCalc = new Double(0.0);

        if (pResultValues != null && pResultValues.length == 4) {
            pResultValues[0] = 0.0;
            pResultValues[1] = 0.0;
            pResultValues[2] = 0.0;
            pResultValues[3] = 0.0;
        }

        return Math.max(betaCalc.doubleValue(), betaNational);
    }

    // ===============================================================

    private static int min(int a, int b, int c) {
        // Smallest of three ints, used by reduceLength.
        return Math.min(a, Math.min(b, c));
    }

    /**
     * Limits the column sides used later, with bRed computed first because aRed depends on it.
     * Example with dRed 200, m_bv 300, m_dv 600: bRed = min(300, 560) = 300 and aRed = min(600,
     * 600, 1120 - 300 = 820) = 600. The int casts truncate.
     */
    protected static void reduceLength() {//!<----Laengenreduktion
        int av = m_dv; // Size of column
        int bv = m_bv; // Size of column

        // b_red (ancor) constructive conditions
        mEC2_bRed = Math.min(bv, (int) (2.8 * mEC2_dRed));
        // a_red (ancor) constructive conditions!
        mEC2_aRed = min(av, 2 * bv, (int) (5.6 * mEC2_dRed - mEC2_bRed));

    } // end of reduceLength

    /**
     * With the example sizes, 2*600 + 2*300 = 1800 stays under 11*200 = 2200 and passes; the
     * second test then rejects a bv above twice av. Each failure writes its error before returning
     * false.
     */
    private static boolean testColumnSize() {
        if (2 * mEC2_aRed + 2 * mEC2_bRed > 11 * mEC2_dRed) {
            writeResultError("ec2.calculation.invalidColumnSize");
            return false;
        }
        if (mEC2_bv > 2 * mEC2_av) {
            writeResultError(ERROR_INVALID_COLUMN_WIDTH_KEY);
            return false;
        }
        return true;
    } // end of testColumnSize

    // ===============================================================

    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {//!<----Sperrzone
        // Clearing the list and the previous zone below keeps repeated passes from piling up
        // zones.
        GeneralPath forbiddenZone = new GeneralPath();
        float x1;
        float y1;
        int d2 = 2 * mEC2_dRed;
        int havMax = mEC2_maxAorB;
        float m = (float) (mEC2_d / (2 * Math.sqrt(3)));
        AAncoplusDistanceManager.DistancePoint fz1 = null;
        AAncoplusDistanceManager.DistancePoint fz2 = null;
        float dx;
        double beta;

        mForbiddenZoneList.clear();
        removeForbiddenZone();

        // With bRed 300, aRed 600 and dRed 200, x1 is 150 and y1 is 300 + 400 = 700.
        x1 = mEC2_bRed / 2f;         // b/2
        y1 = mEC2_aRed / 2f + d2; // a/2 + 2*d

        forbiddenZone.reset();

        // Area 1 / left side
        forbiddenZone.moveTo(-x1, 0f);
        // The polygon runs from (-x1, 0) up to (-x1, y1), out to a point havMax higher and
        // havMax/sqrt(3) further left, then down to (-x1, -y1) and is closed.
        forbiddenZone.lineTo(-x1, y1);
        forbiddenZone.lineTo(-(x1 + (float) havMax / (float) Math.sqrt(3)), y1 + havMax);
        forbiddenZone.lineTo(-x1, -y1);
        forbiddenZone.closePath();
        mForbiddenZoneList.add(new Area(forbiddenZone));

        // beta is the angle of the corner (x1, y1); atan2(700, 150) is about 77.9 degrees, so the
        // zone spans about 102.1 to 257.9 degrees.
        beta = Math.toDegrees(Math.atan2(y1, x1));
        addForbiddenZone(180 - beta, 180 + beta);

        // x-value for distance points
        dx = -(x1 + m);

        // Border points sit m = d/(2*sqrt(3)) left of the zone edge and d/2 beyond y1 above and
        // below, each carrying m as its distance reduction; they are added only when a manager
        // exists.
        if (pDM != null) {
            // Distance point left side
            fz1 = pDM.createDistancePoint(68);
            fz1.x = dx;
            fz1.y = y1 + mEC2_d / 2f;
            fz1.setDistanceReduction(m);
            pDM.addBorderPoint(fz1);

            // Distance point left bottom side
            fz2 = pDM.createDistancePoint(132);
            fz2.x = fz1.x;
            fz2.y = -(y1 + mEC2_d / 2f);
            fz2.setDistanceReduction(m);
            pDM.addBorderPoint(fz2);
        }

    } // end of calculateForbiddenZone

    // ===============================================================

    private static int dist(int pL1) {
        // Distance from the column face to the outer perimeter: L1 plus kua*dext, truncated to
        // int.
        double kua = calculateKua();
        double dext = calculateDext();
        return (int) (pL1 + kua * dext);
    }

    /**
     * Replaces the outer angular zone for a given L1. beta is the angle to the point at x = bRed/2
     * and height av/2 + dist(L1), both halved with integer division, and the zone 180 ± beta is
     * added only when beta lies strictly between 0 and 90 degrees.
     */
    private static void calculateForbiddenZoneUA(int pL1) {
        double beta;

        removeForbiddenZoneUA();

        beta = Math.toDegrees(Math.atan2((mEC2_av / 2 + dist(pL1)), (mEC2_bRed / 2)));

        if (beta > 0 && beta < 90) {
            addForbiddenZoneUA(180 - beta, 180 + beta);
        }
    } // end of calculateForbiddenZoneUA

    // ===============================================================

    public static double calculateDeltaQdu() {
        // For imported load cases the deduction is the negated imported vertical load; otherwise
        // it is built from the geometry below.
        if (mPosition.isCubusImport()) {
            mEC2_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mEC2_delta_qdu));
        }
        else {
            int aRed = mEC2_aRed;
            int bRed = mEC2_bRed;
            int dRed = mEC2_dRed;
            int h = mPosition.getDO();
            int cs = mPosition.getCS();
            int hRed = h - cs;

            int qd = mPosition.getQ();
            // k1 is the area of strips 2*dRed wide along the three sides of total length u0. k2 =
            // (pi/8)*(4*dRed)^2 = 2*pi*dRed^2, the area of two quarter circles of radius 2*dRed,
            // about 251327 for dRed 200.
            int u0 = aRed + 2 * bRed;

            int k1 = 2 * dRed * u0;
            double k2 = (Math.PI / 8) * Math.pow(4 * mEC2_dRed, 2);
            // deltaQdu1 applies qd to the whole area. deltaQdu2 weights it over hRed = h - cs with
            // the full height for the rectangle, half for the strips and a third for the corners,
            // then multiplies by m_g and GAMMA_G.
            double deltaQdu1 = (aRed * bRed + k1 + k2) * qd * 1.0E-6;
            double deltaQdu2 = aRed * bRed * hRed + k1 * hRed / 2.0 + k2 * hRed / 3.0;
            deltaQdu2 *= m_g * GAMMA_G * 1.0E-9;

            mEC2_delta_qdu = deltaQdu1 + deltaQdu2;

            DataCollector.setDeltaQdu(new DeltaQduWandende(aRed, bRed, dRed, qd, h, cs, m_g, mEC2_delta_qdu));

        }
        return mEC2_delta_qdu;
    } // end of calculateDeltaQdu

    //---------------------------------------------------------------

    private static DeltaQdua calculateDeltaQdua(int pL1) {
        // Same as calculateDeltaQdu except that the strip width is dist(L1) instead of 2*dRed, so
        // the result grows with L1; it also stores the value in mEC2_delta_qdua.
        DeltaQdua res = null;

        if (mPosition.isCubusImport()) {
            mEC2_delta_qdua = -mPosition.getCubusVLoad();
            res = new DeltaQduaCubus(mEC2_delta_qdua);
        }
        else {
            int aRed = mEC2_aRed;
            int bRed = mEC2_bRed;
            double kua = calculateKua();
            double dext = calculateDext();

            int h = mPosition.getDO();
            int cs = mPosition.getCS();
            int hRed = h - cs;
            int qd = mPosition.getQ();
            int u0 = aRed + 2 * bRed;

            double k1 = dist(pL1) * u0;

            double k2 = (Math.PI / 8) * Math.pow(4 * mEC2_dRed, 2);
            double deltaQdu1 = (aRed * bRed + k1 + k2) * qd * 1.0E-6;
            double deltaQdu2 = aRed * bRed * hRed + k1 * hRed / 2.0 + k2 * hRed / 3.0;
            deltaQdu2 *= m_g * GAMMA_G * 1.0E-9;

            mEC2_delta_qdua = deltaQdu1 + deltaQdu2;

            res = new DeltaQduaWandende(aRed, bRed, pL1, kua, dext, qd, h, cs, m_g, mEC2_delta_qdua);
        }

        return res;

    } // end of calculateDeltaQdua

    // ===============================================================

    private static double calculateU() {
        // Wichtiger Abstand u in der Komponente
        mEC2_u = mEC2_aRed + 2 * mEC2_bRed + 2 * Math.PI * mEC2_dRed - m_delta_ui;
        // u = aRed + 2*bRed + 2*pi*dRed - m_delta_ui; aRed 600, bRed 300, dRed 200 and no delta_ui
        // give 600 + 600 + 1256.6 = 2456.6. m_delta_ui must already come from calculateDeltaUI.
        log("calculateU()", " : resultat = " + mEC2_u + ", graphischer Wert = " + m_graphical_ui);

        DataCollector.UaUiU.setUiMath(mEC2_u); // saves it for log

        return mEC2_u;
    } // end of calculateU

    // ===============================================================

    private static UaL calculateUa(int pL1) {
        //- Wichtiger Abstand
        double kua = calculateKua();
        // ua = aRed + 2*bRed + pi*dist(L1) - delta_ua; calculateDeltaUA runs first because it
        // resets and refills m_delta_ua for this L1.
        double dext = calculateDext();
        double dist = dist(pL1);
        calculateDeltaUA(pL1);
        double result = mEC2_aRed + 2 * mEC2_bRed + Math.PI * dist - m_delta_ua;

        return new UaLRechteck(mEC2_aRed, mEC2_bRed, pL1, kua, dext, m_delta_ua, result);
    } // end of calculateUa

    /**
     * Four decimals via String.format, so the decimal separator follows the default locale.
     */
    public static String format(double pValue) {
        final String doubleFormat = "%.4f";
        return String.format(doubleFormat, pValue);
    }

    // ===============================================================

    public static DataCollectorL1Wandende calculateL1(int pStep, double pOldL1, DeltaQdua pDeltaQdua) {
        // Inverts the ua formula of calculateUa: from ua = u0 + pi*(L1 + kua*dext) - dua follows
        // L1 = (ua + dua - u0)/pi - kua*dext. Example: ua 4000, dua 0, u0 1200 and kua*dext 100
        // give 2800/pi - 100, about 791.3.
        final String fktName = "calculateL1()";
        double dext = calculateDext();

        UaVed uaVedData = calculateUaVEd(pDeltaQdua.getDQdua(), dext);
        double uaVed = uaVedData.getUaVed();

        double kua = calculateKua();
        double duaTot = calculateDeltaUA((int) pOldL1);
        double u0 = calculateU0();

        double newL1 = (uaVed + duaTot - u0) / Math.PI - kua * dext;

        log(fktName, "Step " + pStep + " - old L1 = " + pOldL1 + ", ua(VEd) = " + format(uaVed) + ", dua = " + duaTot + ", u0 = " + (int) u0 + ", kua = " + kua + ", dext = " + dext, 2);
        log(fktName, "L1 = " + newL1, 1);

        return new DataCollectorL1Wandende(pStep, pOldL1, newL1, mEC2_aRed, mEC2_bRed, dext, kua, duaTot, pDeltaQdua, uaVedData);
    }

    /**
     * Iterates L1 from a start of 2*d. Each step updates delta_ua and the load deduction for the
     * old L1, computes a new L1 and records the step. Returns false only when the user stops after
     * the step limit.
     */
    private static boolean iterateL1() {
        final String fktName = "iterateL1()";
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

        // ========== Iteration for L1 ==================================
        double oldL1 = 2 * mEC2_d;
        int step = 1;
        // firstDelta keeps the first step's change so later steps can detect a sign change,
        // meaning the value has passed the solution.
        double firstDelta = 0;
        m_delta_ua = 0;

        // collected data of the iteration steps
        DataCollectorWandende.IterationL1.erase();

        DataCollectorL1Wandende dataCollL1 = null;
        double newL1;

        do {
            calculateDeltaUA((int) oldL1);
            DeltaQdua dQduaData = calculateDeltaQdua((int) oldL1);
            dataCollL1 = calculateL1(step, oldL1, dQduaData);
            newL1 = dataCollL1.getL1();
            DataCollectorWandende.IterationL1.addStep(dataCollL1);
            double deltaL1 = oldL1 - newL1;

            if (firstDelta == 0) {
                firstDelta = deltaL1;
            }
            // Stops on a sign change or a change under 5, taking the new value. Otherwise the next
            // start moves only halfway: old 400 and new 300 give a delta of 100 and a next old L1
            // of 350.
            if ((firstDelta * deltaL1 < 0) || (Math.abs(deltaL1) < 5)) {  // delta is less 5 mm or changes sign
                oldL1 = newL1;
                break;
            }
            // move only half way towards the new value to gain better convergence
            oldL1 = oldL1 - deltaL1 / 2;

            // Past MAX_RUNS_ITERATION_L1 steps the user is asked: yes aborts with an error and a
            // trace, no resets the counter so the question returns after another run of steps.
            if (step++ > MAX_RUNS_ITERATION_L1) { // iteration limit reached, ask the user
                if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ec2.calculation.iterationLimitReached"),
                        ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                        == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    System.err.println(DataCollectorWandende.toStr());
                    return false;
                }
                // User has decided to continue the iteration
                step = 0;
            }
        }
        while (true);

        log(fktName, "Iteration beendet -> L1 = " + newL1, 1);

        String log = DataCollectorWandende.toStr();   // shows all collected data
        System.err.println(log);
        System.out.println(log);

        // The final L1 is the last computed value; delta_qdua is recomputed for it because the
        // loop's last deduction belonged to the previous L1.
        mEC2_L1 = (int) oldL1;
        mEC2_uaVed = dataCollL1.getUaVed().getUaVed();
        mEC2_delta_qdua = calculateDeltaQdua(mEC2_L1).getDQdua();

        return true;     // OK
    } // end of iterateL1

    // ---------------------------------------------------------------

    protected static double calculateU0() {
        // aRed + 2*bRed: the right side plus the top and bottom sides, leaving out the open left
        // side; shared by the u, ua and L1 formulas.
        return ((double) mEC2_aRed + 2 * (double) mEC2_bRed);
    }

    /**
     * Refreshes mEC2_u, then tests Vd against u0; start() treats return code 1 as a failure.
     */
    private static int testZulVd() {
        calculateU();
        return testVd(calculateU0()); //!<  2*b_red+ a_red
    } // end of testZulVd

    // ===============================================================

    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDistanceException {
        // Both branches retry searchAncoProduct with growing counts, and each loop ends only when
        // a product is returned.
        if (pDM != null) {
            //###########################################################
            //### Distance Manager
            //###########################################################

            int productLength = (int) (mEC2_L1 + calculateDext() / 2 + 0.375 * mEC2_d); // L1 + dext/2 + 3/8*d
            // Product length is L1 + dext/2 + 0.375*d; diagonal points are created against a
            // vertical edge line at x = -(bRed/2 + d) running from y = av/2 + d down to its
            // negative.
            double x = -(mEC2_bRed / 2.0 + mEC2_d);
            double y = mEC2_av / 2.0 + mEC2_d;
            Line2D edgeLine = new Line2D.Double(x, y, x, -y);

            int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine, null);
            int nOrthoGeom = pDM.addGeometricNecessaryPoints();

            m_nas = nDiagonal + nOrthoGeom;

            int nas = m_nas;
            I_AncoProduct ancoPLUSTyp = null;

            do {
                ancoPLUSTyp = searchAncoProduct();
                if (ancoPLUSTyp != null)
                    break; // AnchorAmount suitable
                pDM.addStaticNecessaryPoint();
                m_nas++;
            } while (true);

            // nas holds the count before the search loop; if static points are added here, m_nas
            // becomes nas plus their number and the product is searched again.
            int snp = pDM.addStaticNecessaryPoints();
            if (snp > 0) {
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }

            mPosition.setAncoPlusAnzahl(m_nas); // saves AncoPlus amount for position

            calculateAnchors(ancoPLUSTyp);


            return ancoPLUSTyp;
        }
        else {
            //###########################################################
            //### ALTER CODE
            //###########################################################

            calculateAnchorDistances(null, calculateHa(), 2, 0);

            // fAus and fIn are L1 and d divided by sqrt(2); each axis takes whichever of the outer
            // or inner length gives more anchors.
            int LS = mEC2_L1;
            double fAus = LS / Math.sqrt(2);
            double fIn = mEC2_d / Math.sqrt(2);
            double cAus = getCaus();
            double cIn = getCin();

            // ---------- n für b-Achse -------------------------------
            double bg1Aus = fAus + mEC2_bRed;           // L1/sqrt2 + b_red
            // Count along a length g with spacing c is (int)((g - c/2)/c + 1); g 500 and c 200
            // give 3.
            int nb1Aus = (int) ((bg1Aus - cAus / 2) / cAus + 1);
            double bg1In = fIn + mEC2_bRed;             // d/sqrt2 + b_red
            int nb1In = (int) ((bg1In - cIn / 2) / cIn + 1);

            if (nb1Aus > nb1In) {
                m_nb1 = nb1Aus;
                mb1 = bg1Aus;
                mub = LS;
                mcb = cAus;
            }
            else {
                m_nb1 = nb1In;
                mb1 = bg1In;
                mub = mEC2_d;
                mcb = cIn;
            }

            // ---------- n für a-Achse -------------------------------
            fIn *= 2;   // 2*d/sqrt2
            fAus *= 2;  // 2*L1/sqrt2
            double ag1Aus;
            int na1Aus;
            double ag1In;
            int na1In;

            // When av does not exceed aRed, anchors are counted singly as on the b-axis; otherwise
            // the count is even and at least 2: for g 1000 and c 200, (int)(4/2.005) = 1 gives 1*2
            // + 2 = 4.
            if (mEC2_av <= mEC2_aRed) {
                ag1Aus = fAus + mEC2_aRed;         // 2*L1/sqrt2 + a_red
                na1Aus = (int) ((ag1Aus - cAus / 2) / cAus + 1);
                ag1In = fIn + mEC2_aRed;              // 2*d/sqrt2  + a_red
                na1In = (int) ((ag1In - cIn / 2) / cIn + 1);
            }
            else {
                // anchors in pairs
                ag1Aus = fAus + mEC2_aRed;         // 2*L1/sqrt2 + a_Red
                na1Aus = (int) (((ag1Aus - cAus) / cAus) / 2.005) * 2 + 2;
                ag1In = fIn + mEC2_aRed;           // 2*d/sqrt2 + a_Red
                na1In = (int) (((ag1In - cIn) / cIn) / 2.005) * 2 + 2;
            }

            if (na1Aus > na1In) {
                m_nd1 = na1Aus;
                ma1 = ag1Aus;
                mua = LS;
                mca = cAus;
            }
            else {
                m_nd1 = na1In;
                ma1 = ag1In;
                mua = mEC2_d;
                mca = cIn;
            }

            // ---------- Ankeranzahl bestimmen ----------------------
            m_nas = 2 + 2 * m_nb1 + m_nd1;

            // Total is 2 + 2*nb1 + nd1; while no product fits, nd1 and then nb1 are raised in
            // turn, with a search after each rise.
            I_AncoProduct ancoPLUSTyp = null;

            do {
                ancoPLUSTyp = searchAncoProduct();
                if (ancoPLUSTyp != null)
                    break; // AnchorAmount suitable
                m_nd1++;
                m_nas = 2 + 2 * m_nb1 + m_nd1;
                if ((ancoPLUSTyp = searchAncoProduct()) != null)
                    break;
                m_nb1++;
                m_nas = 2 + 2 * m_nb1 + m_nd1;
            } while (true);

            mPosition.setAncoPlusAnzahl(m_nas); // saves AncoPlus amount for position

            calculateAnchors(ancoPLUSTyp);

            return ancoPLUSTyp;
        }
    } // end of calculateAncoPLUS

    // ===============================================================

    public static void calculateDeltaUI() {

        // Scans the inner perimeter, offset 2*dRed from the reduced rectangle, with 720 rays 0.5
        // degrees apart; buildUI takes each point with its m_ArrayUI entry, and m_delta_ui and
        // m_delta_alfa are read afterwards.
        int distUI = 2 * mEC2_dRed;
        // alpha1 is the angle to (bRed/2 + distUI, av/2), where the straight right side ends, and
        // alpha2 the angle to (bRed/2, av/2 + distUI), where the top line begins. For av 600, bRed
        // 300 and dRed 200 they are about 28.6 and 77.9 degrees.
        double alpha1 = Math.toDegrees(Math.atan2(mEC2_av, (mEC2_bRed + 2 * distUI)));
        double alpha2 = Math.toDegrees(Math.atan2((mEC2_av + 2 * distUI), mEC2_bRed));
        double radAlpha = 0;
        double degAlpha = 0;

        // Totals and the first-point flag are reset so each call starts afresh; mLastPt starts on
        // the right side at angle 0.
        m_delta_ui = 0;
        m_delta_alfa_factor = 1;
        m_delta_alfa = 0;
        mFirstDeltaUIPt = false;

        // start point
        mLastPt.x = mEC2_bRed / 2 + distUI;//outer edge right
        mLastPt.y = 0;

        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        // There is no left side: the top line serves the rays up to 180 degrees and the bottom
        // line those after, with x = y/tan(angle) moving far left as the angle nears 180.
        for (int ii = 0; ii < 720; ii++) {//Calculation of UI with 720 half rays
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha < alpha1) {// right edge
                mNextPt.x = mEC2_bRed / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
            else if (degAlpha < alpha2) {// rechte obere Ecke
                radAlpha = Math.toRadians(degAlpha);
                double distB = iterationCos(radAlpha, mEC2_bRed / 2, mEC2_av / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);
            }
            else if (degAlpha < 180) {// Obere Decke
                mNextPt.y = mEC2_av / 2 + distUI;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
            else if (degAlpha < 360 - alpha2) {// Untere Decke
                mNextPt.y = -(mEC2_av / 2 + distUI);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
            else if (degAlpha < 360 - alpha1) {// rechte untere Ecke
                // In the lower corner the mirrored angle 360 - alpha is passed to iterationCos,
                // while the point uses the original angle, so its y comes out negative.
                radAlpha = Math.toRadians(360 - degAlpha);
                double distB = iterationCos(radAlpha, mEC2_bRed / 2, mEC2_av / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);
            }
            else {
                mNextPt.x = mEC2_bRed / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
        } // end for (int ii = 0; ii < 720; ii++)

        // Both values are stored truncated to int; delta_alfa 45 would give a factor of (360 -
        // 45)/360 = 0.875.
        mPosition.setDeltaUI((int) m_delta_ui);//write delta_ui to mPos.
        mPosition.setDeltaAlfa(m_delta_alfa);  //write delta_alfa to mPos
        // Faktor für delta_qdu
        m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;

        // A status message appears only when part of the perimeter was removed.
        if (m_delta_ui > 0)
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad,  delta ui = " + (int) m_delta_ui + " mm");
    } // end of calculateDeltaUI

    /**
     * Runs the same ray scan for the outer perimeter at distance (int)(L1 + 1.5*d), writing into
     * m_ArrayUA[0]. It refreshes the outer forbidden zone and resets m_delta_ua first, then
     * returns the new value.
     */
    public static double calculateDeltaUA(int pL1) {
        int distUA = (int) (pL1 + 1.5 * mEC2_d);

        double alpha1 = Math.toDegrees(Math.atan2(mEC2_av, (mEC2_bRed + 2 * distUA)));
        double alpha2 = Math.toDegrees(Math.atan2((mEC2_av + 2 * distUA), mEC2_bRed));
        // alpha3 is the angle from the vertical, plus one degree, to the point bRed/2 + L1 across
        // and av/2 + distUA high; rays between 90 + alpha3 and 180 are skipped without a buildUA
        // call.
        double alpha3 = Math.toDegrees(Math.atan2((mEC2_bRed / 2.0 + pL1), (mEC2_av / 2.0 + distUA))) + 1;//+1 degree

        double radAlpha = 0;
        double degAlpha = 0;

        calculateForbiddenZoneUA(pL1);
        // remove previous
        m_delta_ua = 0;
        mFirstDeltaUAPt = false;

        // Startpunkt
        mLastPt.x = mEC2_bRed / 2 + distUA;//outer edge right
        mLastPt.y = 0;
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {//Calculation of UA with 720 half rays
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha < alpha1) {// rechte Wand / right edge
                mNextPt.x = mEC2_bRed / 2 + distUA;//outer edge right
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
            else if (degAlpha < alpha2) {// obere rechte Ecke / upper right corner
                radAlpha = Math.toRadians(degAlpha);
                double distB = iterationCos(radAlpha, mEC2_bRed / 2, mEC2_av / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);
            }
            else if (degAlpha < 90 + alpha3) {// obere Decke (rechter Teil) / upper edge (right part)
                mNextPt.y = mEC2_av / 2 + distUA;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
            else if (degAlpha < 180) {// skipped
                continue;
            }
            else if (degAlpha < 270 - alpha3) {// untere Decke (linker Teil)
                mNextPt.y = -(mEC2_av / 2 + distUA);
                buildUA(m_ArrayUA[0][ii]);
            }
            else if (degAlpha < 360 - alpha2) {// untere Decke (rechter Teil)
                mNextPt.y = -(mEC2_av / 2 + distUA);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
            else if (degAlpha < 360 - alpha1) {// rechte untere Ecke / lower right corner
                radAlpha = Math.toRadians(360 - degAlpha);
                double distB = iterationCos(radAlpha, mEC2_bRed / 2, mEC2_av / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);//build Vector to draw it
            }
            else {
                mNextPt.x = mEC2_bRed / 2 + distUA;//outer edge right
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
        } // end for (int ii = 0; ii < 720; ii++)
        return (m_delta_ua);
    } // end of calculateDeltaUA

    // ===============================================================

    private static void showLog() {
        // Prints the collected data to both standard error and standard output.
        String log = DataCollectorWandende.toStr(); // ======== LOG
        System.err.println(log);
        System.out.println(log);
    }

    /**
     * Writes the collected data line by line to the trace at level 3, only in a development
     * version and only while writeCollectedDataToLogfile is set; the leading empty trace line is
     * written in any version.
     */
    public static void traceResults() {
        if (writeCollectedDataToLogfile == false) {
            return;
        }
        ATrace.write(3, "");

        // only development
        if (AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorWandende.toVector();
            for (String str : vect) {
                ATrace.write(3, str);
                log("traceResults()", str);
            }
        }
    }

    /**
     * Base-class saving runs first, then the trace of the collected data.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        EC2.saveResults(pIsCalculationOK);
        traceResults();
    }

    // +++++++++++++++++++++++++++++++++++++++++++++
} // end of class WandEnde
