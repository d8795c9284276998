/*
 * Checks punching shear at a wall end and lays out its anchors, all through static fields shared
 * with the SIA262 base. start() runs the sequence: reduce() clips the wall measures, a distance
 * manager is set up and given forbidden-zone border points, delta ui is computed, and the load and
 * shear tests run. iterateL1 then finds the perimeter distance L1 that matches the static outer
 * perimeter, calculateAncoPLUS counts anchors and picks a product, and iterateQRdua finishes with
 * the effective perimeter. The helpers read and overwrite the same m262_ and m_ fields, so their
 * call order matters; for example, each calculateDeltaUA call rewrites m_delta_ua.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieWandEnde;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.APosition;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class WandEnde extends SIA262 {

    /**
     * Passed as the first argument to calculateRyAndKr, calculatePossibleRho, iterateVRd and
     * iterateQRdua.
     */
    private static int SUPPORT_FACTOR = 6;
    /**
     * mBg1 and mAg1 are written only by the branch of calculateAncoPLUS that runs without a
     * distance manager, and are read by AGeometrieWandEnde.arrange in start; they keep their last
     * values between calls.
     */
    private static double mBg1;
    private static double mAg1;

    /**
     * Returns false when testUG fails, when testZulVd yields 1, when the L1 iteration fails or
     * when no anchor diameter fits. Returns true after a full run with mCalculated set, or early
     * when a delta ui update was pending, in which case mCalculated is left false.
     */
    public static boolean start() {
        ATrace.trace(4, "======> SIA262.WandEnde.start()");

        // reduce must run before createDistanceManager, because dm.init reads the reduced sizes
        // m262_bred and m262_ared; when they were clipped, the GUI panel and the "support_g"
        // drawing are refreshed.
        boolean isChanged = reduce();
        if (isChanged && mGUI != null) {
            mGUI.getStuetzePanel().setFields();
            mPosition.getDrawList().getElement("support_g").update();
        }

        // ---------------------------------------
        // create Distancemanager
        // ---------------------------------------
        AAncoplusDistanceManager dm = createDistanceManager();

        // ---------------------------------------
        //  cut out simple forbidden zone
        // ---------------------------------------
        calculateForbiddenZone(dm);

        // ---------------------------------------
        //  calculate char. delta ui
        // ---------------------------------------
        calculateDeltaUI();

        // One-shot flag: it is cleared here, so the next call goes past this point. This pass only
        // refreshes the distance manager's points and skips all strength tests.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            if (dm != null)
                dm.createPointsFromAncoplus();
            return true;
        }

        // ---------------------------------------
        // test if it is possible to take reinforcement
        // ---------------------------------------
        testLF();
        // The result of testLF is not used.
        if (!testUG()) {
            return false;
        }
        // retCode comes from testVd; the value 1 is handled after ry and kr are computed.
        int retCode = testZulVd();

        // ---------------------------------------
        // ry, kr
        // ---------------------------------------
        calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);
        // For code 1, only the possible reinforcement ratio is computed, for Vd reduced by the
        // support's delta qdu, and the run stops.
        if (retCode == 1) {
            calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd - m262_delta_qdu_stuetze);
            return false;
        }

        // ---------------------------------------
        // iterate l1
        // ---------------------------------------
        if (!iterateL1()) {
            return false;
        }

        // ---------------------------------------
        // vertical distance between two anchors
        // ---------------------------------------
        calculateDistC();

        // ---------------------------------------
        // create ancoplus pro object
        // ---------------------------------------
        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // An old position that already has a split product keeps that product, and only its
        // anchors are recomputed; testFoundation and the arrangement are skipped.
        if (isRecalculateOldPosition() && ancoProduct != null) {
            calculateAnchors(ancoProduct);
            if (dm != null)
                dm.createPointsFromAncoplus();
        } else {
            // create new ancoPLUS product
            try {
                ancoProduct = calculateAncoPLUS(dm);
            } catch (AnchorDiameterException adex) {
                // The exception message becomes the result error.
                writeResultError(adex.getMessage());
                return false;
            }

            if (!testFoundation())
                return false;

            // ---------------------------------------
            // arrange anchor products
            // ---------------------------------------
            if (mGUI != null)
                if (dm == null) {
                    // Without a distance manager, the geometric arrangement uses mBg1 and mAg1
                    // from calculateAncoPLUS. With one, the manager arranges the product, and the
                    // count reported by its distance test is added to m_nas.
                    AGeometrieWandEnde.arrange(ancoProduct, mBg1, mAg1);
                } else {
                    dm.arrangeProduct(ancoProduct);
                    m_nas += dm.testAncoplusDistances(true);
                }
        }
        // ---------------------------------------
        // call algorithm for calculation of effective length
        // ---------------------------------------
        if (mGUI != null)
            mGUI.getAreaList().addWandSupport(mPosition);
        // The product's mounting tolerance shortens the effective anchor length used by
        // calculateUAeff.
        iterateQRdua(SUPPORT_FACTOR, calculateUAeff(ancoProduct.getMontageToleranz()));
        mCalculated = true;
        return true;
    }

    /**
     * Copies the projected measures into m_d and m_b and into the m262_av and m262_bv working
     * values, then clips av to m262_maxAorB and bv to half of it. Example: with maxAorB 600, av
     * 700 and bv 250, ared becomes 600, bred stays 250 and the method returns true.
     */
    private static boolean reduce() {
        boolean isChanged = false;

        // ---------------------------------------
        // Apply somehow reduced column measures to geom. distance calculations
        // ---------------------------------------
        m_d = m_dv;
        m_b = m_bv;

        // ---------------------------------------
        // initialize temp. geometrie measures
        // ---------------------------------------
        m262_av = m_dv;
        m262_bv = m_bv;

        // ---------------------------------------
        // reduce projected geometrical measures
        // ---------------------------------------
        int maxA = m262_maxAorB;
        if (m262_av <= maxA) {
            m262_ared = m262_av;
        } else {
            m262_ared = maxA;
            isChanged = true;
        }
        // Integer division rounds down, so an odd limit of 601 allows b up to 300.
        int maxB = m262_maxAorB / 2;
        if (m262_bv <= maxB) {
            m262_bred = m262_bv;
        } else {
            m262_bred = maxB;
            isChanged = true;
        }
        // A clip is written back into the position's effective sizes, and B and D are overwritten
        // with them.
        if (isChanged) {
            mPosition.setBeff(m262_bred);
            mPosition.setDeff(m262_ared);
            mPosition.setB(mPosition.getBeff());
            mPosition.setD(mPosition.getDeff());
        }
        return isChanged;
    }

    private static AAncoplusDistanceManager createDistanceManager() {
        // May return null; every caller checks for that before using the manager.
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null)
            dm.init("FORM_RECHTECK", m262_bv, m262_av, m262_bred, m262_ared, m262_d, mPosition);
        return dm;
    }

    /**
     * Takes the effective sizes from the position and limits a to 3 × HM and b to half of that.
     * Example: HM 250 gives 750 and 375. Returns whether reduce clipped anything.
     */
    public static boolean setEffectiveColumnSize(APosition pPosition) {
        // ---------------------------------------
        // Apply effective column measures to geom. distance calculations
        // ---------------------------------------
        m_bv = pPosition.getBeff();
        m_dv = pPosition.getDeff();

        // ---------------------------------------
        // reduce projected geometrical measures
        // ---------------------------------------
        m262_maxAorB = 3 * pPosition.getHM();

        boolean isChanged = reduce();
        return isChanged;
    }

    /**
     * Builds the forbidden zones three ways: as Areas in mForbiddenZoneList, as angular sectors
     * via addForbiddenZone, and, when a manager exists, as border points with a distance
     * reduction.
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
        GeneralPath forbiddenZone = new GeneralPath();
        double alpha;
        double beta;
        float x;
        float y;
        float x0;
        float y0;
        float dx;
        float dy;

        // Distance reduction of the border points. Example: d = 300 gives m ≈ 86.6.
        float m = (float) (m262_d / (2 * Math.sqrt(3)));
        AAncoplusDistanceManager.DistancePoint fz1 = null;
        AAncoplusDistanceManager.DistancePoint fz2 = null;

        // ---------------------------------------
        // forbidden zone fur die Aufteilung, who is d > ared ?
        // ---------------------------------------
        mForbiddenZoneList.clear();
        // Both zone stores are emptied first, so repeated calls do not pile up zones.
        removeForbiddenZone();

        // The first zone exists only when the wall length av exceeds its reduced length ared. y0
        // is half of the cut-off excess (av 800, ared 600 gives 100), and the apex x lies on the
        // axis where a line of slope TAN_ANGLE_UA from (x0, y0) meets it.
        if (m262_av > m262_ared) {
            x0 = (m262_bred + m262_d) / 2.0F;
            y0 = (m262_av - m262_ared) / 2.0F;
            x = x0 + y0 / (float) TAN_ANGLE_UA;
            // ---------------------------------------
            // forbidden zone
            // ---------------------------------------
            forbiddenZone.reset();
            forbiddenZone.moveTo(x, 0);
            forbiddenZone.lineTo(x0, y0);
            forbiddenZone.lineTo(-m262_bred / 2.0F, y0);
            forbiddenZone.lineTo(-m262_bred / 2.0F, -y0);
            forbiddenZone.lineTo(x0, -y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
            alpha = Math.toDegrees(Math.atan2(y0, x0));
            // The sector runs from 360 − alpha through 0 to alpha, so it spans the positive x
            // axis.
            addForbiddenZone(360.0 - alpha, alpha);
            if (pDM != null)
                if (x > x0 + m262_d / 2.0F) {
                    dy = y0 - m;
                    fz1 = pDM.createDistancePoint(4);
                    fz1.x = x0 + m262_dZeus / 2.0F;
                    fz1.y = dy;
                    fz1.setDistanceReduction(m);
                    pDM.addBorderPoint(fz1);
                    fz2 = pDM.createDistancePoint(4);
                    fz2.x = fz1.x;
                    fz2.y = -dy;
                    fz2.setDistanceReduction(m);
                    pDM.addBorderPoint(fz2);
                }
        }
        // The second zone is always added. Its edges leave the wall corners (−x, ±y) rising
        // maxAorB for every maxAorB/√3 of width, which is 60 degrees to the x axis.
        x = m262_bred / 2.0F;
        y = (m262_av + m262_d) / 2.0F;
        forbiddenZone.reset();
        forbiddenZone.moveTo(0, 0);
        forbiddenZone.lineTo(-x, y);
        forbiddenZone.lineTo(-(x + (float) m262_maxAorB / (float) Math.sqrt(3)), y + m262_maxAorB);
        forbiddenZone.lineTo(-(x + (float) m262_maxAorB / (float) Math.sqrt(3)), -(y + m262_maxAorB));
        forbiddenZone.lineTo(-x, -y);
        forbiddenZone.closePath();
        mForbiddenZoneList.add(new Area(forbiddenZone));
        beta = Math.toDegrees(Math.atan2(y, x));
        // This sector is centred on 180 degrees, covering the negative x side.
        addForbiddenZone(180 - beta, 180 + beta);
        // The border points sit m beyond the half width and d/2 beyond the top and bottom edges.
        dx = -(x + m);
        if (pDM != null) {
            fz1 = pDM.createDistancePoint(68);
            fz1.x = dx;
            fz1.y = y + m262_d / 2.0F;
            fz1.setDistanceReduction(m);
            pDM.addBorderPoint(fz1);
            fz2 = pDM.createDistancePoint(132);
            fz2.x = fz1.x;
            fz2.y = -(y + m262_d / 2.0F);
            fz2.setDistanceReduction(m);
            pDM.addBorderPoint(fz2);
        }
    }

    /**
     * Replaces the UA forbidden sectors. Sectors are added only for angles strictly between 0 and
     * 90. Returns pDeltaUaA when it is positive and 0 otherwise; iterateL1 adds that value to
     * m_delta_ua.
     */
    private static int calculateForbiddenZoneUA(int pDeltaUaA, int pDeltaUaB, int pL1) {
        double alpha;
        int deltaUa = 0;

        removeForbiddenZoneUA();
        if (pDeltaUaA > 0) {
            // The angle of the cut-off part, seen over the full width 2·L1 + bred + dext.
            alpha = Math.toDegrees(Math.atan2(pDeltaUaA, 2 * pL1 + m262_bred + m262_dext));
            if (alpha > 0 && alpha < 90)
                addForbiddenZoneUA(360.0 - alpha, alpha);
            deltaUa = pDeltaUaA;
        }
        // The negative-x sector is always checked, widened by pDeltaUaB horizontally and by √3
        // times that vertically.
        alpha = Math.toDegrees(Math.atan2(((m262_av + m262_d) / 2 + pDeltaUaB * Math.sqrt(3)), (m262_bred / 2 + pDeltaUaB)));
        if (alpha > 0 && alpha < 90)
            addForbiddenZoneUA(180 - alpha, 180 + alpha);

        return deltaUa;
    }

    public static void calculateDeltaQdu() {
        int h;

        // For an import, the negated Cubus vertical load replaces the computed value.
        if (mPosition.isCubusImport()) {
            //wg. cubus rechnen wir nicht mit diesem wert, sondern uebernehmen den wert von cubus
            m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
            return;
        }
        // ---------------------------------------
        // real wall hight reduced for slab height
        // ---------------------------------------
        h = m262_h - mPosition.getCS();

        // ---------------------------------------
        // create delta_qdu according standard
        // apply factor 1.35 for LF
        // ---------------------------------------
        m262_delta_qdu_stuetze = Math.PI / 8.0 * Math.pow(m262_dRed, 2.0) + m262_bred * (m262_dRed + m262_av) +
                m262_av * m262_dRed / 2.0;
        // The area of the previous statement (a half circle of diameter dRed, the rectangle bred
        // by dRed + av, and av·dRed/2) is multiplied by a load per area. That load combines self
        // weight over height h, with GAMMA_G, and the live load q, each with its own scale factor.
        m262_delta_qdu_stuetze = m262_delta_qdu_stuetze * (h * m_g * GAMMA_G * 0.000000001 + m_q * 0.000001);

        // ---------------------------------------
        // bei Fundament auf max. delta_qdu begrenzen
        // ---------------------------------------
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // On a foundation, calculateMaxDeltaQ caps the value.
            double maxDeltaQdu = calculateMaxDeltaQ();
            if (m262_delta_qdu_stuetze > maxDeltaQdu)
                m262_delta_qdu_stuetze = maxDeltaQdu;
        }
        // m262_delta_qdu receives the same value as the support delta.
        m262_delta_qdu = m262_delta_qdu_stuetze;

    }

    /**
     * The outer-perimeter counterpart of calculateDeltaQdu. It uses the width f0 = dext +
     * 2·0.975·d and the full m262_h, not reduced by CS. Example: d 200 and dext 20 give f0 = 410.
     * For a Cubus import it returns the support delta instead.
     */
    protected static double calculateDeltaQdua() {
        ATrace.trace(4, "======> SIA262.WandEnde.calculateDeltaQdua()");
        double deltaQdua = 0;
        double L1delta;
        double f0;

        if (mPosition.isCubusImport()) {
            //wg. cubus rechnen wir nicht mit diesem wert, sondern uebernehmen den wert von cubus
            deltaQdua = m262_delta_qdu_stuetze;
            return deltaQdua;
        }
        L1delta = 0.975 * m262_d;
        f0 = m262_dext + 2 * L1delta;

        // ---------------------------------------
        // create delta_qdua according standard
        // apply factor 1.35 for LF
        // ---------------------------------------
        deltaQdua = (f0 + m262_av) * m262_bred + Math.PI / 8.0 * Math.pow(f0, 2.0) + (f0 * m262_av) / 2;
        deltaQdua = deltaQdua * (m262_h * m_g * GAMMA_G * 0.000000001 + m_q * 0.000001);

        // ---------------------------------------
        // bei Fundament auf max. delta_qdua begrenzen
        // ---------------------------------------
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdua = calculateMaxDeltaQ();
            if (deltaQdua > maxDeltaQdua)
                deltaQdua = maxDeltaQdua;
        }
        return deltaQdua;
    }

    /**
     * Solves ua = 2·bred + av − fa + (π + fb)·(L1 + dext/2) for L1 and truncates. Example: ua
     * 3000, bred 200, av 600, fa 0, fb 0 and dext 20 give 2000/π − 10 ≈ 626.6, so 626.
     */
    protected static int calculateL1(int pUa, double pFa, double pFb) {
        return (int) ((pUa - 2.0 * m262_bred - m262_av + pFa) / (Math.PI + pFb) - m262_dext / 2.0);
    }

    /**
     * Computes the effective perimeter for the anchor length m_lseff. It evaluates delta ua at
     * that length, then recomputes it for m262_L1 before returning, so m_delta_ua still belongs to
     * L1 afterwards.
     */
    private static int calculateUAeff(int pMountingTolerance) {

        int lseff;

        // ---------------------------------------
        // calculate delta ua for the effective length
        // ---------------------------------------
        calculateDeltaUA(m_lseff);

        // ---------------------------------------
        // eff. ancoplus length for wet pattern
        // ---------------------------------------
        lseff = m_lseff - pMountingTolerance + m262_dext / 2;
        int a0 = m262_av - m262_ared;

        // ---------------------------------------
        // apply delta due forbidden zone
        // ---------------------------------------
        double deltaUaTan30 = (lseff - (m262_d) / 2.0) * TAN30;
        // Perimeter at distance lseff plus the two 30-degree flank extensions, truncated; the
        // delta ua is subtracted next and truncated again.
        int UAeff = (int) (2 * m262_bred + m262_av + Math.PI * lseff + 2 * deltaUaTan30);
        UAeff = (int) (UAeff - m_delta_ua);
        // Only the part of the cut-off length a0 that the flank extensions do not cover is
        // subtracted.
        if (a0 - 2 * deltaUaTan30 > 0) {
            UAeff = (int) (UAeff - (a0 - 2 * deltaUaTan30));
        }

        // ---------------------------------------
        // recalculate delta ua for L1
        // ---------------------------------------
        calculateDeltaUA(m262_L1);
        return UAeff;
    }

    /**
     * Perimeter at distance dLmax + d/2 with straight flank extensions of 2·dLmax·TAN30, less
     * pDeltaUa. Example: bred 200, av 600, d 200, dLmax 0 and pDeltaUa 100 give 1314 − 100 = 1214.
     */
    private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
        return (int) (2 * m262_bred + m262_av + Math.PI * (pDLmax + m262_d / 2.0) + 2.0 * pDLmax * TAN30) - pDeltaUa;
    }

    /**
     * Searches for the L1 at which the perimeter, after delta ua is deducted, matches the static
     * ua. It chooses one of three (fa, fb) regimes by comparing the trial ua with the thresholds
     * uaGeom0 and uaGeom1. The body runs at most 102 times.
     */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> SIA262.WandEnde.iterateL1()");

        int ua;
        int deltaUa;
        int uaForbiddenZone = 0;
        int uaGeom0;
        int uaGeom1;
        int a0;
        int firstDelta = 0;
        int dLmax;
        double fa = 0;
        double fb = 0;
        int d;
        int delta;
        int iter = 0;

        a0 = m262_av - m262_ared;

        // ---------------------------------------
        // delta_qdua wird neu berechnet.
        // ---------------------------------------
        m262_delta_qdua = calculateDeltaQdua();

        m262_ua = calculateUaStat(m262_delta_qdua);

        ua = m262_ua;
        m262_L1 = 0;
        dLmax = 0;
        deltaUa = 0;
        uaGeom0 = 0;
        uaGeom1 = 0;
        do {
            // Each threshold is computed once; 0 marks "not yet computed".
            if (uaGeom0 == 0) {
                dLmax = 0;
                deltaUa = a0;
                uaGeom0 = calculateUaGeom(dLmax, deltaUa);
            }
            if (ua <= uaGeom0) {
                fa = a0;
                fb = 0;
                m262_L1 = calculateL1(ua, fa, fb);
                uaForbiddenZone = calculateForbiddenZoneUA(a0, 0, m262_L1);
            } else {
                if (uaGeom1 == 0) {
                    dLmax = (int) (Math.sqrt(3.0) * a0 / 2.0);
                    deltaUa = 0;
                    uaGeom1 = calculateUaGeom(dLmax, deltaUa);
                }
                if (ua <= uaGeom1) {
                    // ---------------------------------------
                    // bottom
                    // ---------------------------------------
                    fa = a0 + m262_d * (TAN30 + 1.0 / Math.sqrt(3.0));
                    fb = 2.0 * (TAN30 + 1.0 / Math.sqrt(3.0));
                    // In the bottom regime, d is the rounded offset along the 30-degree flank, and
                    // the cut-off part still blocking is a0 − 2d.
                    m262_L1 = calculateL1(ua, fa, fb);
                    d = (int) Math.round((m262_L1 - (m262_d - m262_dext) / 2.0) / Math.sqrt(3.0));
                    uaForbiddenZone = calculateForbiddenZoneUA(a0 - 2 * d, d, m262_L1);
                } else {
                    // ---------------------------------------
                    // top
                    // ---------------------------------------
                    fa = m262_d * TAN30;
                    fb = 2.0 * TAN30;
                    m262_L1 = calculateL1(ua, fa, fb);
                    d = (int) Math.round((m262_L1 - (m262_d - m262_dext) / 2.0) / Math.sqrt(3.0));
                    uaForbiddenZone = calculateForbiddenZoneUA(0, d, m262_L1);
                }
            }
            calculateDeltaUA(m262_L1);
            // Example: ua 3000, delta ua 80 and a static ua of 3000 give delta = −80, so the next
            // trial ua is 3080.
            delta = (int) (ua - m_delta_ua - m262_ua);

            // ---------------------------------------
            // erste Iteration
            // ---------------------------------------
            if (firstDelta == 0)
                firstDelta = delta;
            // ---------------------------------------
            // wenn das Vorzeichen der Differenz wechselt
            // ---------------------------------------
            if ((firstDelta * delta < 0) || Math.abs(delta) < 5) {
                // Adds the blocked cut-off part returned by calculateForbiddenZoneUA to delta ua.
                m_delta_ua = m_delta_ua + uaForbiddenZone;
                return true;
            }
            ua = ua - delta;
        }
        while (iter++ <= 100);
        writeResultError("ERROR_INVALID_OPENINGS");
        return false;
    }

    private static int testZulVd() {
        double VRd;
        double VRdmax;
        ATrace.trace(4, "======> SIA262.WandEnde.testZulVd()");

        // Control perimeter at dRed/2 around the two sides and the front face, less delta ui.
        m262_u = 2 * m262_bred + m262_ared + Math.PI * m262_dRed / 2 - m_delta_ui;
        // Refreshes m262_delta_qdu_stuetze, which start subtracts from QR right after this test.
        calculateDeltaQdu();

        VRd = iterateVRd(SUPPORT_FACTOR, 1.0);
        // VRd uses factor 1.0; VRdmax uses the effective kr factor. testVd compares the two.
        VRdmax = iterateVRd(SUPPORT_FACTOR, mPosition.getKrFactorEff());

        return testVd(VRd, VRdmax);
    }

    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {

        I_AncoProduct ancoPLUSTyp;
        double r;
        double x;
        double y;
        double f;

        // ---------------------------------------
        // calculate number of necessary points
        // ---------------------------------------
        if (pDM != null) {
            Line2D edgeLine;
            int nDiagonal;
            int nOrthoGeom;
            int snp;
            // The effective length adds dext/2 and 0.375·d to L1. Diagonal points are placed along
            // a vertical edge line at x = −(bred/2 + d), from +y to −y.
            int effLength = (int) (m262_L1 + (m262_dext / 2.0) + 0.375 * m262_d);

            x = -(m262_bred / 2.0 + m262_d);
            y = m262_av / 2.0 + m262_d;
            edgeLine = new Line2D.Double(x, y, x, -y);
            nDiagonal = pDM.createDiagonalPoints(effLength, edgeLine, null);
            nOrthoGeom = pDM.addGeometricNecessaryPoints();
            m_nas = nDiagonal + nOrthoGeom;
            int nas = m_nas;
            ancoPLUSTyp = null;

            // Adds one static point at a time; the loop repeats until searchAncoProduct returns a
            // product.
            do {
                ancoPLUSTyp = searchAncoProduct();
                if (ancoPLUSTyp != null)
                    break;
                pDM.addStaticNecessaryPoint();
                m_nas++;
            }
            while (true);

            snp = pDM.addStaticNecessaryPoints();
            if (snp > 0) {
                // The count starts again from nas, the count before the loop, plus snp, and the
                // product is searched once more for the new count.
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }
            mPosition.setAncoPlusAnzahl(m_nas);
            calculateAnchors(ancoPLUSTyp);
            return ancoPLUSTyp;
        }

        r = m262_d * TAN30 / 2.0;
        f = m262_d / Math.sqrt(2);

        // ---------------------------------------
        // create number of pro objects bx anchors along x axis
        // ---------------------------------------
        mBg1 = f + m262_bred + r;
        // Example: distC 100 and mBg1 450 give (450 − 50)/100 + 1 = 5 anchors along x.
        m_nb1 = (int) ((mBg1 - (m_distC / 2.0)) / m_distC + 1);

        // ---------------------------------------
        // create number of pro objects d anchors along y axis
        // ---------------------------------------
        if (m262_av <= m262_ared) {
            mAg1 = 2 * f + m262_av;
            m_nd1 = (int) (mAg1 / m_distC + 1.0) - 1;
        } else {
            mAg1 = 2 * f + m262_ared + 2 * r;
            // Gives an even count. Example: mAg1 850 and distC 100 give 750/100/2.005 ≈ 3.74, so
            // 3·2 + 2 = 8.
            m_nd1 = ((int) ((mAg1 - m_distC) / m_distC / 2.005) * 2) + 2;
        }

        // ---------------------------------------
        // calculate number of necessary anchors
        // ---------------------------------------
        m_nas = 2 + 2 * m_nb1 + m_nd1;
        ancoPLUSTyp = null;

        // Raises nd1 first, then nb1, recounting m_nas each time, until a product is found.
        do {
            ancoPLUSTyp = searchAncoProduct();
            if (ancoPLUSTyp != null)
                break;
            m_nd1++;
            m_nas = 2 + 2 * m_nb1 + m_nd1;

            ancoPLUSTyp = searchAncoProduct();
            if (ancoPLUSTyp != null)
                break;
            m_nb1++;
            m_nas = 2 + 2 * m_nb1 + m_nd1;
            continue;

        }
        while (true);
        mPosition.setAncoPlusAnzahl(m_nas);

        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    /**
     * Walks 720 half-degree steps around a rectangle offset by d/2. It places points on the right
     * edge x = (bred + d)/2 and on the lines y = ±(av + d)/2, with no closing left edge, and uses
     * iterationCos in the corner ranges. Each point goes to buildUI; the totals are read
     * afterwards.
     */
    public static void calculateDeltaUI() {
        double alpha1 = Math.toDegrees(Math.atan2(m_d / 2, (m262_bred + m262_d) / 2));
        double alpha2 = Math.toDegrees(Math.atan2((m_d + m262_d) / 2, (m262_bred) / 2));

        double radAlpha = 0;
        double degAlpha = 0;
        double distB;

        // ---------------------------------------
        // erst Einmal ein paar Defaults setzen
        // ---------------------------------------
        m_graphical_ui = 0.0;
        m_delta_ui = 0.0;
        m_delta_alfa_factor = 1.0;
        m_delta_alfa = 0.0;
        mFirstDeltaUIPt = false;
        mLastPt.x = (m262_bred + m262_d) / 2;
        mLastPt.y = 0;
        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha < alpha1) {
                mNextPt.x = (m262_bred + m262_d) / 2;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            } else if (degAlpha < alpha2) {
              	// Corner range: only the angle is set, and the point comes from iterationCos
              	// below.
              	radAlpha = Math.toRadians(degAlpha);
            } else if (degAlpha < 180.0) {
                mNextPt.y = (m262_av + m262_d) / 2;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            } else if (degAlpha < 360.0 - alpha2) {
                mNextPt.y = -(m262_av + m262_d) / 2;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            } else if (degAlpha < 360.0 - alpha1) {
            	    // The lower corner mirrors the angle into the first quadrant for iterationCos,
            	    // while the point itself uses the true angle.
            	    radAlpha = Math.toRadians(360 - degAlpha);
            } else {
                mNextPt.x = (m262_bred + m262_d) / 2;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            distB = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, m262_d / 2);
            mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
            buildUI(m_ArrayUI[ii]);
        }
        mPosition.setDeltaUI((int) m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Example: delta alfa 45 gives a factor of 0.875.
        m_delta_alfa_factor = (360 - m_delta_alfa) / 360;
        if (m_delta_ui > 0)
            writeStatusMessage("DELTA_ALPHA",
                               " delta alpha = " +
                               (int) m_delta_alfa + " grad, " +
                               " delta ui = " + (int) m_delta_ui + " " + "mm");
    }

    /**
     * Same angular walk as calculateDeltaUI, but around the outer perimeter at distance pL +
     * dext/2. It stores the points in row 0 of m_ArrayUA and resets m_delta_ua first.
     */
    public static void calculateDeltaUA(int pL) {

        int distUA;
        double radAlpha = 0;
        double degAlpha = 0;
        double distB;
        int d;
        double alpha1;
        double alpha2;
        double alpha3;

        distUA = pL + m262_dext / 2;
        // Negative distances are clamped to zero.
        if (distUA < 0)
            distUA = 0;
        alpha1 = Math.toDegrees(Math.atan2(m262_av, m262_bred + 2 * distUA));
        alpha2 = Math.toDegrees(Math.atan2(m262_av + 2 * distUA, (m262_bred)));
        d = (int) (Math.round((pL - (m262_d - m262_dext) / 2.0) / Math.sqrt(3.0)));
        // Uses the same rounded flank offset d as iterateL1, and adds one degree to the angle.
        alpha3 = 1.0 + Math.toDegrees(Math.atan2(m262_bred / 2.0 + d, m262_av / 2.0 + distUA));

        // ---------------------------------------
        // erst Einmal ein paar Defaults setzen
        // ---------------------------------------
        m_delta_ua = 0.0;
        mFirstDeltaUAPt = false;
        mLastPt.x = m262_bred / 2 + distUA;
        mLastPt.y = 0;
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha < alpha1) {
                mNextPt.x = m262_bred / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            } else if (degAlpha < alpha2) {
              radAlpha = Math.toRadians(degAlpha);
            } else if (degAlpha < 90.0 + alpha3) {
                mNextPt.y = m262_av / 2 + distUA;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            } else if (degAlpha < 180.0) {
                // Angles from 90 + alpha3 up to 180 produce no point, and their array entries are
                // left untouched.
                continue;
            } else if (degAlpha < 270.0 - alpha3) {
                mNextPt.y = -(m262_av / 2 + distUA);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            } else if (degAlpha < 360.0 - alpha2) {
                mNextPt.y = -(m262_av / 2 + distUA);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            } else if (degAlpha < 360.0 - alpha1) {
            	radAlpha = Math.toRadians(360 - degAlpha);
            } else {
                mNextPt.x = m262_bred / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            distB = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, distUA);
            mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
            buildUA(m_ArrayUA[0][ii]);
        }
    }
}
