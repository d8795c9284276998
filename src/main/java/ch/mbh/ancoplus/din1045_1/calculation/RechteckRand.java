/*
 * Designs punching-shear reinforcement for a rectangular edge column, with all state held in
 * static fields of this class and of DIN1045_1, so each step reads what earlier steps wrote and
 * only one calculation can run at a time. start() fixes the order: capped side lengths and edge
 * distance first, then forbidden zones and the critical perimeter ui, then the column-size and
 * shear checks, then the iteration of the outer-row distance L1, and finally the choice and
 * arrangement of an AncoPLUS product. ui and ua are traced in 720 half-degree steps around the
 * column centre, and the sector facing the free edge at negative y is left out. Product selection
 * raises the row counts until searchAncoProduct returns a product.
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRand;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRandFall3;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

public class RechteckRand extends DIN1045_1 {

    /**
     * Set by reduceLength to min(rb, 6*d) and used as the edge-side leg length in calculateUaGeom
     * and calculateUa1.
     */
    private static int mBrua; // max. Begrenzung von Rb für die Berechnung von ua
    /**
     * Set by reduceLength to min(rb, 3*dRed) and used by calculateU, calculateForbiddenZone and
     * calculateForbiddenZoneUA.
     */
    private static int mRbui; // max. Begrenzung von Rb für die Berechnung von ui
    /**
     * ma1/mb1, mua/mub and mca/mcb are written as pairs by calculateAncoPLUS_Fall2 or _Fall3,
     * taken from whichever of the outer or inner layout gives more rows, and are then passed to
     * arrange in start().
     */
    private static double ma1; // Abstand der äusseren Ancoplus-Reihe in Richtung d zur Stütze
    private static double mb1; // Abstand der äusseren Ancoplus-Reihe in Richtung b zur Stütze
    // Abstand der ersten Ancoplus-Reihe zur Stütze für die Bestimmung der Schnittlinie ua
    private static int mua; // äquivalenter Einstand in Richtung d
    private static int mub; // äquivalenter Einstand in Richtung b
    private static double mca; // Reihenabstand in Richtung d
    private static double mcb; // Reihenabstand in Richtung b

// **********************************************************************  CALCULATE
    // Bemessung der rechteckigen Randstütze; liefert false, wenn die Berechnung abgebrochen wird
    public static boolean start() {
        // Returns true with mCalculated false when mUpdateDeltaUI was raised during the perimeter
        // pass, so the caller must call again. Returns true with mCalculated true only after a
        // finished result has been stored in mPosition.
        ATrace.write(4, "======> DIN1045_1.RechteckRandstütze.start()");
        // Must come first because the zones, ui and the checks below all read the reduced lengths,
        // mRbui and mBrua.
        reduceLength();
        calculateForbiddenZone();
        calculateDeltaUI();
        if (mUpdateDeltaUI) { // wenn neue GrenzZone gezeichnet werden muss wird Neuberechnung vorgenommen
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }
        if (!testColumnSize()) {
            return false;
        }
        testLF();
        testUG();
        // The result of the shear check is kept and acted on only after iterateL1, because
        // calculatePossibleRho needs uaLimit and the iterated values.
        int retCode = testZulVd();
        int L1Limit = (int) (LIMIT_L1 * m10451_d);
        // calculateUaGeom subtracts the current m_delta_ua, so delta ua is recomputed at L1Limit
        // right before uaLimit is taken.
        calculateDeltaUA(L1Limit);
        int uaLimit = calculateUaGeom(L1Limit);
        // Returns false only when the user breaks off the iteration.
        if (!iterateL1()) {
            return false;
        }
        if (retCode == 1) {
            calculatePossibleRho(uaLimit);
            return false;
        }
        calculateDistC();
        // Gewähltes AncoPlus-Produkt nochmals anzeigen
        if (isRecalculateOldPosition()) {
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
                if (!testCondition3(uaLimit)) {
                    return false;
                }
            }
        } else {
            // Ansonsten AncoPLUS Produkt berechnen
            I_AncoProduct ancoPLUS = null;
            try {
                ancoPLUS = calculateAncoPLUS();
            } catch (AnchorDistanceException adex) {
                writeResultError(adex.getMessage());
                return false;
            }
            if (!testCondition3(uaLimit)) {
                return false;
            }
            // Fall2 is used when av >= bv and Fall3 otherwise, the same test calculateAncoPLUS
            // uses, so the arrangement matches the row counts that were computed.
            if (mGUI != null) {
                m_b = m_bv;
                m_d = m_dv;
                if (m10451_av >= m10451_bv) {
                    AGeometrieRechteckRand.arrange(ancoPLUS, ma1, m10451_ared, mua, mca, mb1, m10451_bred, mub, mcb, m_rb - 30);
                } else {
                    AGeometrieRechteckRandFall3.arrange(ancoPLUS, ma1, m10451_ared, mua, mca, mb1, m10451_bred, mub, mcb, m_rb - 30);
                }
            }
        }
        // ua at the effective distance m_lseff gives the resistance stored as QRmaxUa.
        int uaEff = calculateUaGeom(m_lseff);
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));
        if (mGUI != null) {
            mGUI.getAreaList().addRectangleSupport(mPosition);
        }
        mCalculated = true;
        return true;
    }

    /**
     * Copies dv, bv and rb into working values and caps each side at m10451_maxAorB, also capping
     * d at 2*bv and setting the reduced flags. For example, bv = 300 and dv = 800 with a larger
     * maxAorB give ared = 600 with mIsReducedD true.
     */
    private static void reduceLength() {
        // Verkürzen in d- oder b-Richtung
        m10451_av = m_dv;
        m10451_bv = m_bv;
        m10451_rb = m_rb;
        mIsReducedB = false;
        mIsReducedD = false;
        if (m10451_bv <= m10451_maxAorB) {
            m10451_bred = m10451_bv;
        } else {
            m10451_bred = m10451_maxAorB;
            mIsReducedB = true;
        }
        if (m10451_av <= m10451_maxAorB) {
            m10451_ared = m10451_av;
        } else {
            m10451_ared = m10451_maxAorB;
            mIsReducedD = true;
        }
        // Schubkrafteinflussbreite d darf max. doppelte b sein
        if (m10451_ared > (2 * m10451_bv)) {
            m10451_ared = 2 * m10451_bv;
            mIsReducedD = true;
        }
        // Begrenzung von Rb für die Berechnung des kritischen Rundschnittes bzw. der Schubbeanspruchung vEd
        if (m10451_rb > 3 * m10451_dRed) {
            mRbui = 3 * m10451_dRed;
        } else {
            mRbui = m10451_rb;
        }
        // Begrenzung von Rb für die Berechnung des Schubwiderstandes ua
        if (m10451_rb > 6 * m10451_d) {
            mBrua = 6 * m10451_d;
        } else {
            mBrua = m10451_rb;
        }
    }

    private static boolean testColumnSize() {
        // The column perimeter may not exceed 11*dRed; for example ared = 400, bred = 300 and dRed
        // = 200 give 1400 against 2200, so the check passes.
        if ((2 * m10451_ared + 2 * m10451_bred) > 11 * m10451_dRed) {
            writeResultError("din1045_1.calculation.invalidColumnSize");
            return false;
        }
        return true;
    }

    /**
     * Coordinates have the column centre as origin, x along d (av) and y along b (bv), with the
     * free edge toward negative y. The angular sectors are handed to addForbiddenZone and the
     * matching polygons are added to mForbiddenZoneList for drawing.
     */
    private static void calculateForbiddenZone() {
        double alpha;
        float x0;
        float y0;
        double beta;
        double gamma;
        float x1;
        float y1;
        float s;
        GeneralPath forbiddenZone = new GeneralPath();
        removeForbiddenZone();
        // Zonen neben der reduzierten Breite in b-Richtung
        alpha = Math.toDegrees(Math.atan2(m10451_bv - m10451_bred, (m10451_av + 3 * m10451_d)));
        if (alpha > 0) {
            x0 = m10451_av / 2.0F;
            y0 = (m10451_bv - m10451_bred) / 2.0F;
            // The range 360-alpha to alpha wraps through 0 degrees.
            addForbiddenZone(360 - alpha, alpha);
            // Rechteck der verbotenen Zone
            forbiddenZone.reset();
            forbiddenZone.moveTo(x0, y0);
            forbiddenZone.lineTo(x0 + 6 * m10451_d, y0);
            forbiddenZone.lineTo(x0 + 6 * m10451_d, -y0);
            forbiddenZone.lineTo(x0, -y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
            addForbiddenZone(180 - alpha, 180 + alpha);
            // Rechteck der verbotenen Zone
            forbiddenZone.reset();
            forbiddenZone.moveTo(-x0, y0);
            forbiddenZone.lineTo(-(x0 + 6 * m10451_d), y0);
            forbiddenZone.lineTo(-(x0 + 6 * m10451_d), -y0);
            forbiddenZone.lineTo(-x0, -y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
        // The zone for a reduced d lies only on the +y side, around 90 degrees.
        beta = Math.toDegrees(Math.atan2(m10451_av - m10451_ared, (m10451_bv + 3 * m10451_d)));
        if (beta > 0) {
            addForbiddenZone(90 - beta, 90 + beta);
            x0 = (m10451_av - m10451_ared) / 2.0F;
            y0 = m10451_bv / 2.0F;
            // Rechteck der verbotenen Zone
            forbiddenZone.reset();
            forbiddenZone.moveTo(x0, y0);
            forbiddenZone.lineTo(x0, y0 + 6 * m10451_d);
            forbiddenZone.lineTo(-x0, y0 + 6 * m10451_d);
            forbiddenZone.lineTo(-x0, y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
        // Zone zum Rand hin, wenn rb grösser als die Begrenzung für ui ist
        if (m10451_rb > mRbui) {
            gamma = Math.toDegrees(Math.atan2(m10451_bv / 2.0 + mRbui, (m10451_av + 3 * m10451_d) / 2.0));
            addForbiddenZone(180 + gamma, 360 - gamma);
            forbiddenZone.reset();
            x1 = (m10451_av + 3 * m10451_d) / 2.0F;
            y1 = -(m10451_bv / 2.0F + mRbui);
            s = m10451_rb - mRbui;
            // Start an der Stützenecke
            forbiddenZone.moveTo(m10451_av / 2.0F, m10451_bv / 2.0F);
            forbiddenZone.lineTo(m10451_av / 2.0F, y1);
            forbiddenZone.lineTo(x1, y1);
            forbiddenZone.lineTo(x1 + s, -(m10451_bv / 2.0F + m10451_rb));
            forbiddenZone.lineTo(-(x1 + s), -(m10451_bv / 2.0F + m10451_rb));
            forbiddenZone.lineTo(-x1, y1);
            forbiddenZone.lineTo(-m10451_av / 2.0F, y1);
            forbiddenZone.lineTo(-m10451_av / 2.0F, m10451_bv / 2.0F);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
    }

    /**
     * Uses the same sectors as calculateForbiddenZone, widened by 2*l1 for the ua line, but adds
     * no polygons. The edge sector uses UaRb = min(mRbui+l1, mBrua); for example mRbui = 600, l1 =
     * 400 and mBrua = 1200 give 1000.
     */
    private static void calculateForbiddenZoneUA(int l1) {
        double alpha;
        double beta;
        double gamma;
        removeForbiddenZoneUA();
        // Zonen neben der reduzierten Breite in b-Richtung
        alpha = Math.toDegrees(Math.atan2(m10451_bv - m10451_bred, (m10451_av + 3 * m10451_d + 2 * l1)));
        if (alpha > 0) {
            addForbiddenZoneUA(360 - alpha, alpha);
            addForbiddenZoneUA(180 - alpha, 180 + alpha);
        }
        beta = Math.toDegrees(Math.atan2(m10451_av - m10451_ared, (m10451_bv + 3 * m10451_d + 2 * l1)));
        if ((beta > 0) && (beta < 90)) {
            addForbiddenZoneUA(90 - beta, 90 + beta);
        }
        // Wirksame Begrenzung von Rb für die Berechnung der Schnittlinie ua
        int UaRb = (mRbui + l1) > mBrua ? mBrua : mRbui + l1;
        // Rest des Umfanges
        gamma = Math.toDegrees(Math.atan2((m10451_bv / 2 + UaRb), (1.5 * m10451_d + l1 + m10451_av / 2)));
        addForbiddenZoneUA(180 + gamma, 360 - gamma);
    }

    /**
     * Berechnet u und delta qdu und prüft vEd.
     */
    private static int testZulVd() {
        // calculateU and calculateDeltaQdu must run before testVd, which reads their results. A
        // return code of 1 makes start() end with calculatePossibleRho.
        ATrace.trace(4, "======> DIN1045-1.RechteckInnenstütze.testZulVd()");
        // Calculate the Length u(i) and d_qdu 
        calculateU();
        calculateDeltaQdu();
        return testVd();
    }

    /**
     * The section runs along one d face and both b faces. The arc term 1.5*PI*dRed is half a
     * circle of radius 1.5*dRed, that is, the two corner quarter arcs, and the two legs of length
     * mRbui reach toward the edge. Example: ared = 400, bred = 300, dRed = 200, mRbui = 600 and
     * m_delta_ui = 0 give 3142.5.
     */
    private static void calculateU() {
        // kritischer Rundschnitt u um die Stütze, abzüglich des Anteils m_delta_ui
        // ausserhalb der Platte
        m10451_u = m10451_ared + 2 * m10451_bred
                + 1.5 * Math.PI * m10451_dRed + 2 * mRbui - m_delta_ui;

    }

    /**
     * Berechnet die Schnittlinie ua für den Abstand l1.
     */
    private static int calculateUaGeom(int l1) {
        // Has the shape of calculateU at radius l1+1.5*d with legs mBrua, and only the arc-and-leg
        // part is truncated. Example: ared = 400, bred = 300, l1 = 400, d = 200, mBrua = 1200 and
        // delta 0 give 1000 + (int)(2199.1+2400) = 5599.
        return m10451_ared + 2 * m10451_bred
                + (int) (Math.PI * (2 * l1 + 3 * m10451_d) / 2.0 + 2.0 * mBrua - m_delta_ua);
    }

    /**
     * Berechnet die Schnittlinie ua1.
     */
    private static double calculateUa1() { 
        // Equals calculateUaGeom at l1 = 0, without truncation.
        return m10451_ared + 2.0 * m10451_bred + 2.0 * mBrua + 3.0 * Math.PI * m10451_d / 2.0 - m_delta_ua;
    }

    /**
     * Berechnet delta qdu
     */
    public static void calculateDeltaQdu() {
        // For a Cubus import, the negated imported vertical load replaces the computed value.
        // Otherwise self-weight and live load are summed, and for DECKE_FUNDAMENT the sum is
        // capped by calculateMaxDeltaQ.
        if (mPosition.isCubusImport()) {
            m10451_delta_qdu = -mPosition.getCubusVLoad();
            return;
        }
        double pih2 = Math.PI * Math.pow(m10451_hRed, 2);
        // Eigengewicht
        m10451_delta_qdu = (m10451_hRed * m10451_av / 2.0 + (m10451_av + m10451_hRed) * (m10451_rb + m10451_bv) + pih2 / 6.0) * m_g * GAMMA_G * m10451_hRed / 1E9;
        // Nutzlast
        m10451_delta_qdu += ((m10451_av + 2.0 * m10451_hRed) * (m10451_bv + m10451_rb) + m10451_av * m10451_hRed + pih2 / 2.0) * m_q / 1E6;
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdu = calculateMaxDeltaQ();
            if (m10451_delta_qdu > maxDeltaQdu) {
                m10451_delta_qdu = maxDeltaQdu;
            }
        }
    }

    /**
     * Liefert delta qdua; für die Randstütze entspricht dies delta qdu.
     * @param l1 Abstand der Position der äussersten Schubbewehrung von der Stütze
     */
    protected static double calculateDeltaQdua(double l1) {
        ATrace.trace(4, "======> DIN1045-1.RechteckRandstütze.calculateDeltaQdua()");
        // The l1 argument is ignored, so the value does not change during the L1 iteration.
        return m10451_delta_qdu;
    }

    /**
     * Berechnet die reduzierte Beta-Funktion
     */
    private static void calculateBetaRed(double l1) {
        // Example: beta = 1.4, l1 = 400 and d = 200 give 1.638/1.3 = 1.26. With beta = 1.0 and l1
        // = 1000 the result is 0.669, which the floor raises to 1.0.
        double betaRed = 1.17 * mPosition.getBeta() / (1.0 + 0.15 * l1 / m10451_d);
        // betaRed mindestens 1.0
        m10451_betaRed = Math.max(betaRed, 1.0);
    }

    /**
     * Starts at L1 = 2*d. Each pass refreshes delta ua, ua1, the load and betaRed at the current
     * L1, asks calculateL1 for the required distance, and moves L1 halfway toward it; for example
     * L1 = 400 with a target of 300 gives 350 next. The final L1 is capped at LIMIT_L1*d.
     */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> DIN1045_1.RechteckInnenstütze.iterateL1()");
        double vRd_ctua = calculateVRd_ctua();
        double L1 = 2 * m10451_d;
        double deltaL1;
        double delta_L1;
        double delta_L1Old = 0.0;
        double deltaQdua = 0;
        m_delta_ua = 0.0;
        double ua1;
        int iterationCount = 0;
        do {
            calculateDeltaUA((int) L1);
            ua1 = calculateUa1();
            // The load is scaled by 1000 here and divided back when stored as m10451_delta_qdua.
            deltaQdua = calculateDeltaQdua(L1) * 1000.0;
            calculateBetaRed(L1);
            delta_L1 = calculateL1(ua1, deltaQdua, vRd_ctua, 1.0);
            deltaL1 = L1 - delta_L1;
            // At first pointstep: initialize
            if (delta_L1Old == 0.0) {
                // Only the first difference is kept, so the stop test below compares each later
                // difference with that first one.
                delta_L1Old = deltaL1;
            }
            m10451_ua = calculateUaGeom((int) delta_L1);
            // Abbruch bei ausreichender Genauigkeit oder Vorzeichenwechsel gegenüber der ersten Differenz
            if ((Math.abs(deltaL1) < 5.0) // => 5mm accuracy
                    || ((delta_L1Old * deltaL1 < 0))) {
                L1 = delta_L1;
                break;
            }
            L1 = L1 - deltaL1 / 2.0;
            // Abbruch durch den Benutzer nach zu vielen Iterationen
            if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
                if (JOptionPane.showConfirmDialog(mGUI,
                        ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
                        ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
                } else {
                    iterationCount = 0;
                }
            }
        } while (true);
        // Maximum auf 5.5*d begrenzen
        double L1Limit = LIMIT_L1 * m10451_d;
        // Without the cap, the integer L1 also fixes delta ua for the final ua.
        if (L1 <= L1Limit) {
            m10451_L1 = (int) L1;
            calculateDeltaUA(m10451_L1);
        } else {
            m10451_L1 = (int) L1Limit;
            deltaQdua = calculateDeltaQdua(m10451_L1) * 1000.0;
            calculateDeltaUA(m10451_L1);
        }
        m10451_delta_qdua = deltaQdua / 1000;
        m10451_ua = calculateUaGeom(m10451_L1);
        return true;
    }

    /**
     * Berechnet den Anteil delta ui des Rundschnitts ausserhalb der Platte
     */
    public static void calculateDeltaUI() {
        // Traces ui at distUI = 1.5*dRed in steps of 0.5 degrees from 0.5 to 360. Up to alpha1 the
        // points lie on the line parallel to the +x face, from alpha2 to 180-alpha2 on the line
        // parallel to the top face, and in between on the corner arcs via iterationCos. The left
        // leg runs down to angle alphaY, where it meets the slab edge at distance rb.
        if (mPosition == null) {
            return;
        }
        int distUI = (int) (1.5 * m10451_dRed);
        // Eckpositionen
        double alpha1 = Math.toDegrees(Math.atan2(m10451_bv, (m10451_av + 2.0 * distUI)));
        double alpha2 = Math.toDegrees(Math.atan2((m10451_bv + 2.0 * distUI), (m10451_av)));
        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double alphaY = Math.toDegrees(Math.atan2((m10451_bv / 2.0 + m10451_rb), ((m10451_av + 2.0 * distUI) / 2.0)));
        double distB = 0.0;
        m_delta_ui = 0.0;
        m_delta_alfa_factor = 1.0;
        m_delta_alfa = 0.0;
        mFirstDeltaUIPt = false;
        mLastPt.x = m10451_av / 2 + distUI;
        mLastPt.y = 0.0f;
        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
        // buildUI receives the step's entry m_ArrayUI[ii]. The points are written to the shared
        // mNextPt, and mLastPt holds the previous point.
        for (int ii=0; ii<720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha <= alpha1) {
                mNextPt.x = m10451_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            if (!(degAlpha < alpha2)) {
                if (degAlpha <= 180 - alpha2) {
                    mNextPt.y = m10451_bv / 2 + distUI;
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                    buildUI(m_ArrayUI[ii]);
                    continue;
                }
                if (!(degAlpha < 180 - alpha1)) {
                    if (degAlpha <= 180 + alphaY + 1) {
                        mNextPt.x = -(m10451_av / 2 + distUI);
                        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                        buildUI(m_ArrayUI[ii]);
                        continue;
                    }
                    // Bereich zum freien Rand: kein Punkt der Schnittlinie
                    if (degAlpha < 360 - alphaY - 1) {
                        mNextPt.y = 0.0f;
                        mNextPt.x = 0.0f;
                        continue;
                    }
                    // In the last degree before the right leg the start point is moved onto that
                    // leg, and moveTo restarts the path there without a line across the edge gap.
                    if (degAlpha < 360 - alphaY) {
                        mLastPt.x = m10451_av / 2 + distUI;
                        mLastPt.y = mLastPt.x * (float) Math.tan(radAlpha);
                        if (mShapeUI != null) {
                            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
                        }
                        continue;
                    }
                    mNextPt.x = m10451_av / 2 + distUI;
                    mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                    buildUI(m_ArrayUI[ii]);
                    continue;
                }
                // Eckbereich auf der linken Seite
                radAlpha = Math.toRadians(180 - degAlpha);
            }
            distB = iterationCos(radAlpha, m10451_av / 2, m10451_bv / 2, distUI);
            mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
            buildUI(m_ArrayUI[ii]);
        }
        mPosition.setDeltaUI((int) m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // For example, a delta alpha of 45 degrees gives a factor of 315/360 = 0.875.
        m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
        if (m_delta_ui > 0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad, "
                    + " delta ui = " + (int) m_delta_ui + " mm");
        }
    }


    /**
     * Berechnet den Anteil delta ua der Schnittlinie ausserhalb der Platte
     */
    public static void calculateDeltaUA(int l1) {
        // Must run before calculateUaGeom or calculateUa1 for the same l1, because both subtract
        // the m_delta_ua this method sets. It follows calculateDeltaUI without the one-degree
        // margins and without the restart moveTo, and a negative distance is clamped to 0.
        if (mPosition == null) {
            return;
        }
        // The UA forbidden sectors are rebuilt for this l1 before the path is traced.
        calculateForbiddenZoneUA(l1);
        int distUA = (int) (l1 + 1.5 * m10451_d);
        if (distUA < 0) {
            distUA = 0;
        }
        double alpha1 = Math.toDegrees(Math.atan2(m10451_bv, (m10451_av + 2 * distUA)));
        double alpha2 = Math.toDegrees(Math.atan2((m10451_bv + 2 * distUA), m10451_av));
        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double alphaY = Math.toDegrees(Math.atan2((m10451_bv / 2.0 + m10451_rb), ((m10451_av + 2.0 * distUA) / 2.0)));
        double distB = 0.0;
        m_delta_ua = 0.0;
        m_graphical_ua = 0.0;
        mFirstDeltaUAPt = false;
        mLastPt.x = m10451_av / 2 + distUA;
        mLastPt.y = 0.0f;
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha <= alpha1) {
                mNextPt.x = m10451_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            if (!(degAlpha < alpha2)) {
                if (degAlpha <= 180 - alpha2) {
                    mNextPt.y = m10451_bv / 2 + distUA;
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                    buildUA(m_ArrayUA[0][ii]);
                    continue;
                }
                if (!(degAlpha < 180 - alpha1)) {
                    if (degAlpha <= 180 + alphaY) {
                        mNextPt.x = -(m10451_av / 2 + distUA);
                        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                        buildUA(m_ArrayUA[0][ii]);
                        continue;
                    }
                    // Bereich zum freien Rand: kein Punkt der Schnittlinie
                    if (degAlpha < 360 - alphaY) {
                        mNextPt.y = 0.0f;
                        mNextPt.x = 0.0f;
                        continue;
                    }
                    mNextPt.x = m10451_av / 2 + distUA;
                    mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                    buildUA(m_ArrayUA[0][ii]);
                    continue;
                }
                // Eckbereich auf der linken Seite
                radAlpha = Math.toRadians(180 - degAlpha);
            }
            distB = iterationCos(radAlpha, m10451_av / 2, m10451_bv / 2, distUA);
            mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
            buildUA(m_ArrayUA[0][ii]);
        }
    }

    /**
     * Calculates the position of the AncoPLUS reinforcement.
     */
    private static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
        // Fall2 is used when av >= bv and Fall3 otherwise, the same test start() uses to pick the
        // arrangement.
        calculateAnchorDistances(null, calculateHa(), 2, 0);
        if (m10451_av >= m10451_bv) {
            return calculateAncoPLUS_Fall2();
        } else {
            return calculateAncoPLUS_Fall3();
        }
    }

    /**
     * The diagonal offsets L1/sqrt(2) and d/sqrt(2) are the corner reach of the outer and inner
     * rows, and the capped edge distance is stored in m_rb. Example for b: bv = 300, m_rb = 600,
     * L1 = 600 and ca_aus = 250 give b_aus = 1324.3 and nb_aus = (int)(4.80+1) = 5.
     */
    private static I_AncoProduct calculateAncoPLUS_Fall2() throws AnchorDistanceException {
        int LS = m10451_L1;// Maximum of L1
        double f_aus = LS / Math.sqrt(2);// Hypothenuse, äussere Reihe
        double f_in = m10451_d / Math.sqrt(2);// Hypothenuse, innere Reihe
        double ca_aus = getCaus();// get the ancoPLUS c spacings
        double ca_in = getCin();
        int nd = 0;
        int nb = 0;
        m_nb1 = 0;
        m_nd1 = 0;
        m_rb = m10451_rb < 3 * m10451_d ? m10451_rb : 3 * m10451_d;
        double a_aus = 0.0, b_aus = 0.0;
        int na_aus = 0, nb_aus = 0;
        double a_in = 0.0, b_in = 0.0;
        int na_in = 0, nb_in = 0;
        // b-Richtung: Reihenanzahl aus c aus/in (immer gerundet auf kleinere Zahl)
        b_aus = m10451_bv + m_rb + f_aus;
        nb_aus = (int) ((b_aus - ca_aus / 2.0) / ca_aus + 1.0);
        b_in = m10451_bv + m_rb + f_in;
        nb_in = (int) ((b_in - ca_in / 2.0) / ca_in + 1.0);
        // Ties go to the inner layout.
        if (nb_aus > nb_in) {
            nb = nb_aus;
            mb1 = b_aus;
            mub = LS;
            mcb = ca_aus;
        } else {
            nb = nb_in;
            mb1 = b_in;
            mub = m10451_d;
            mcb = ca_in;
        }
        // d-Richtung 
        if (!(mIsReducedD)) {
            // Not reduced: floor(a/ca) rows. Reduced: an even count, so a = 600 + 2*424.3 = 1448.5
            // with ca = 250 gives (int)(4.794/2.005)*2+2 = 6 instead of 5.
            a_aus = m10451_ared + 2 * f_aus; // Ageom outer
            na_aus = (int) ((a_aus / ca_aus) + 1.0) - 1;
            a_in = m10451_ared + 2 * f_in; // Ageom inner
            na_in = (int) ((a_in / ca_in) + 1.0) - 1;
        } else { // für 2 Reihen plus Absatz
            a_aus = m10451_ared + 2 * f_aus;
            na_aus = (int) ((a_aus - ca_aus) / ca_aus / 2.005) * 2 + 2;
            a_in = m10451_ared + 2 * f_in;
            na_in = (int) ((a_in - ca_in) / ca_in / 2.005) * 2 + 2;
        }
        if (na_aus > na_in) {
            nd = na_aus;
            ma1 = a_aus;
            mua = LS;
            mca = ca_aus;
        } else {
            nd = na_in;
            ma1 = a_in;
            mua = m10451_d;
            mca = ca_in;
        }
        // Add Ancos at corners
        int no_Ancos = 2;
        double f = mub / Math.sqrt(2);
        // When all three conditions hold, one b row per side becomes two extra corner anchors,
        // which leaves the total unchanged: with nb = 5 and nd = 5, both give 17.
        if (((mb1 - m10451_bred - f) > mcb / 2) && (mb1 > (m10451_bv + 2 * f)) && (m_rb - 30 >= LS / Math.sqrt(2))) {
            nb--;
            no_Ancos += 2;
        }
        m_nas = no_Ancos + nb * 2 + nd;
        int add_a1EveryTwoStep;
        int add_b1EveryTwoStep;
        int inc1 = 0;
        int inc2 = 1;
        //------------------------------------------
        I_AncoProduct ancoPLUS = null;
        //------------------------------------------
        while ((ancoPLUS = searchAncoProduct()) == null) {// searching for insertable AncoPLUS
            add_a1EveryTwoStep = inc1 % 2; // step-1 = 0 / step-2 = 1 / step-3 = 0
            add_b1EveryTwoStep = inc2 % 2; // step-1 = 1 / step-2 = 0 / step-3 = 1
            if (m10451_av == m10451_bv) {
                nd += add_b1EveryTwoStep;
                nb += add_a1EveryTwoStep;
            } else if (!mIsReducedD) {
                nb += add_b1EveryTwoStep;
                nd += add_a1EveryTwoStep;
            } else {
                nd += add_b1EveryTwoStep * 2;
                nb += add_a1EveryTwoStep;
            }
            m_nas = no_Ancos + nb * 2 + nd;
            inc1++;
            inc2++;
        } // end while
        // Anco-Anzahl übernehmen
        m_nd1 = nd;
        m_nb1 = nb;
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUS);
        return ancoPLUS;
    }

    /**
     * Unlike Fall2, it keeps the capped edge distance local and applies the even-count rule in the
     * b direction when b is reduced, while d always uses floor(a/ca).
     */
    private static I_AncoProduct calculateAncoPLUS_Fall3() throws AnchorDistanceException {
        int LS = m10451_L1;// Maximum of L1
        double f_aus = LS / Math.sqrt(2);// Hypothenuse, äussere Reihe
        double f_in = m10451_d / Math.sqrt(2);// Hypothenuse, innere Reihe
        double ca_aus = getCaus();// get the ancoPLUS c spacings
        double ca_in = getCin();
        int nd = 0;
        int nb = 0;
        m_nb1 = 0;
        m_nd1 = 0;
        int rb = m10451_rb < 3 * m10451_d ? m10451_rb : 3 * m10451_d;
        double a_aus = 0.0, b_aus = 0.0;
        int na_aus = 0, nb_aus = 0;
        double a_in = 0.0, b_in = 0.0;
        int na_in = 0, nb_in = 0;
        // Nur B-Richtung verkleinert
        if (!(mIsReducedB)) {
            // b-Richtung: Reihenanzahl aus c aus/in (immer gerundet auf kleinere Zahl)
            b_aus = m10451_bv + rb + f_aus;
            nb_aus = (int) ((b_aus - ca_aus / 2.0) / ca_aus + 1.0);
            b_in = m10451_bv + rb + f_in;
            nb_in = (int) ((b_in - ca_in / 2.0) / ca_in + 1.0);
        } else {
            b_aus = m10451_bred + rb + f_aus;
            // The extra ca/2 is subtracted before the even-count rule, as in the non-reduced b
            // formula.
            nb_aus = (int) (((b_aus - ca_aus / 2) - ca_aus) / ca_aus / 2.005) * 2 + 2;
            b_in = m10451_bred + rb + f_in;
            nb_in = (int) (((b_in - ca_in / 2) - ca_in) / ca_in / 2.005) * 2 + 2;
        }
        if (nb_aus > nb_in) {
            nb = nb_aus;
            mb1 = b_aus;
            mub = LS;
            mcb = ca_aus;
        } else {
            nb = nb_in;
            mb1 = b_in;
            mub = m10451_d;
            mcb = ca_in;
        }
        // d-Richtung 
        a_aus = m10451_ared + 2 * f_aus; // Ageom outer
        na_aus = (int) ((a_aus / ca_aus) + 1.0) - 1;
        a_in = m10451_ared + 2 * f_in; // Ageom inner
        na_in = (int) ((a_in / ca_in) + 1.0) - 1;
        if (na_aus > na_in) {
            nd = na_aus;
            ma1 = a_aus;
            mua = LS;
            mca = ca_aus;
        } else {
            nd = na_in;
            ma1 = a_in;
            mua = m10451_d;
            mca = ca_in;
        }
        // Ecke als Diagonale auffüllen 
        int no_Ancos = 2;
        double f = mub / Math.sqrt(2);
        // Corner anchors are added without removing a b row. With fewer than two b rows, mb1 is
        // compared with bred+2f instead of bv+2f.
        if (nb < 2) {
            if (((mb1 - m10451_bred - f) > mcb / 2) && (mb1 > (m10451_bred + 2 * f)) && (rb - 30 >= LS / Math.sqrt(2))) {
                no_Ancos += 2;
            }
        } else {
            if (((mb1 - m10451_bred - f) > mcb / 2) && (mb1 > (m10451_bv + 2 * f)) && (rb - 30 >= LS / Math.sqrt(2))) {
                no_Ancos += 2;
            }
        }
        m_nas = no_Ancos + nb * 2 + nd;
        int add_a1EveryTwoStep;
        int add_b1EveryTwoStep;
        int inc1 = 0;
        int inc2 = 1;
        //------------------------------------------
        I_AncoProduct ancoPLUS = null;
        //------------------------------------------
        while ((ancoPLUS = searchAncoProduct()) == null) {// searching for insertable AncoPLUS
            add_a1EveryTwoStep = inc1 % 2; // step-1 = 0 / step-2 = 1 / step-3 = 0
            add_b1EveryTwoStep = inc2 % 2; // step-1 = 1 / step-2 = 0 / step-3 = 1
            if (m10451_av == m10451_bv) {
                nd += add_b1EveryTwoStep;
                nb += add_a1EveryTwoStep;
            } else if (!mIsReducedB) {
                nb += add_b1EveryTwoStep;
                nd += add_a1EveryTwoStep;
            } else {
                // With b reduced, nb grows by 2 so that the count stays even.
                nb += add_b1EveryTwoStep * 2;
                nd += add_a1EveryTwoStep;
            }
            m_nas = no_Ancos + nb * 2 + nd;
            inc1++;
            inc2++;
        } // end while
        // Anco-Anzahl übernehmen
        m_nd1 = nd;
        m_nb1 = nb;
        mPosition.setAncoPlusAnzahl(m_nas);
        System.out.println("calculateAncoPLUS_Fall3() nas=" + m_nas + " na1=" + nd + " nb1=" + nb);
        calculateAnchors(ancoPLUS);
        return ancoPLUS;
    }
}
