/*
 * Sizes the punching-shear reinforcement at a rectangular support on a slab corner. It works only
 * through static state, mostly the mEC2_* and m_* fields of EC2 and a few fields of its own, so
 * the order of calls matters. start() runs the whole chain. First it sets the reduced lengths and
 * edge extents. Then it computes the blocked zone and the losses delta ui and delta qdu, and runs
 * the size and shear tests. Next it iterates the distance L1 until the anchor perimeter ua matches
 * the required ua,Ved. Finally it picks a product and a count, either through a distance manager
 * or through its own counting and location rules. Results go to mPosition, the DataCollector
 * classes and the GUI area list.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckEcke;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckEck;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.AShapeEcke;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Berechnung einer Anordnung von AncoPLUS Befestigungsmitteln fuer
 * Rechteckecken.
 * <p>
 * Ablauf der Gesamtberechnung:
 * <ol>
 * <li>Hilfspunkte durch <strong>reduceLength()</strong> setzen</li>
 * <li>Hilfspunkte durch <strong>calculateRaRbRed()</strong> setzen</li>
 * <li><strong>calculateForbiddenZone()</strong> berechnet die Dummy-Anker Zone.</li>
 * <li><strong>calculateDeltaUI()</strong> berechnet delta ui.</li>
 * <li><strong>calculateDeltaQdu()</strong> berechnet delta qdu.</li>
 * <li><strong>calculateVEd()</strong>.</li>
 * <li><strong>testZulVd()</strong> mit u0.</li>
 * <li><strong>calculateDeltaUA()</strong> mit <strong>L = 5.5 d</strong>.</li>
 * <li>Iteration von L1 in Funktion <strong>iterateL1()</strong>.</li>
 * <li><strong>calculateAncoPLUS()</strong> bestimmt das Produkt und die Anzahl.</li>
 * <li><strong>calculateLocations()</strong>, falls kein Distance manager
 * vorhanden ist.</li>
 * </ol>
 */
public class RechteckEck extends EC2 {

    private static final boolean enableLogOutput = false;
    /**
     * Only log(name, info, level) calls with a level of 0 or less pass this threshold, so level 1
     * and 2 messages are dropped.
     */
    private static final int logLevel = 0;
    private static final boolean enableDataOutput = false;
    /**
     * When true, iterateL1 and showLog print the collected iteration table to System.err.
     */
    private static final boolean writeCollectedDataToLogfile = true;
    /**
     * Ancoplus distances automatisch berechnen.
     */
    private static final boolean withDistanceManager = true;

    /**
     * Laenge der Achse.
     */
    private static double ma1, mb1;
    /**
     * Produktmass fuer die jeweilige Achse
     */
    private static int mua, mub;
    /**
     * max. Rand-Abstand fuer die jeweilige Achse
     */
    private static double mca, mcb;
    /**
     * Reduced edge extents on the a and b sides, set by calculateRaRbRed. calculateForbiddenZone,
     * calculateDeltaQdu, calculateDeltaUI, calculateUa, calculateL1 and calculateEndPoints all
     * read them, so calculateRaRbRed must run first.
     */
    private static int mRaRed;
    private static int mRbRed;

    /**
     * der Distance manager.
     * <p>
     * Kann =null sein, falls keine automatische Berechnung verfuegbar ist.
     */
    private static AAncoplusDistanceManager mDm = null;

    private static void log(String pFktName) {
    }

    private static void log(String pFktName, String pInfo) {
    }

    /**
     * Forwards to the two-argument log only when pLevel does not exceed logLevel.
     */
    private static void log(String pFktName, String pInfo, int pLevel) {
        if (logLevel >= pLevel) {
            log(pFktName, pInfo);
        }
    }

    /**
     * Builds the distance manager from av, bv, aRed, bRed and dRed, using the shape key
     * "FORM_RECHTECK" and the factors 2.0 and 1.7. If a product is given, both lengths are taken
     * from its getS() value, and the reduced lengths are set to that value only when it does not
     * exceed mEC2_maxAorB. start passes null, so the EC2 values are used as they are. mDm is
     * assigned even when getDistanceManager() returns null, and a null mDm switches start and
     * calculateAncoPLUS to the path without a manager.
     */
    private static void createDistanceManager(AStahlpilz pZeus) {
        int av = mEC2_av;
        int bv = mEC2_bv;
        int ared = mEC2_aRed;
        int bred = mEC2_bRed;
        if (pZeus != null) {
            av = pZeus.getS();
            bv = av;
            // nur wenn noetig Verminderung vornehmen;
            if (av <= mEC2_maxAorB) {
                // es muss gelten: av = ared
                ared = av;
                bred = ared;
            }
        }

        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null) {
            dm.init("FORM_RECHTECK", av, bv, ared, bred, mEC2_dRed, 2.0, 1.7, mPosition);
        }
        mDm = dm;
    }

    /**
     * Runs the whole corner calculation. It returns true when the results are stored (mCalculated
     * set), or right after the VEd step when mUpdateDeltaUI was set; in that case the flag is
     * cleared and mCalculated is reset. It returns false on a column-size error, an aborted L1
     * iteration, a shear test code of 1, or an anchor-distance error.
     */
    public static boolean start() {
        ATrace.write(4, "======> " + EC2.getClassName() + ".start()");

        // calculateRaRbRed reads m_delta_ui before calculateDeltaUI resets and rebuilds it in this
        // run, so raRed and rbRed use the delta ui left from the previous state.
        reduceLength();
        calculateRaRbRed();
        calculateForbiddenZone();
        calculateDeltaUI();
        calculateDeltaQdu();
        calculateVEd();
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }
        if (!testColumnSize()) return false;

        testLF();
        testUG();
        // The return code is kept until after the L1 iteration; a code of 1 leads to
        // calculatePossibleRho and a false result.
        int retCode = testZulVd();

        // The product of LIMIT_L1 and d is truncated to int before it is used as the trial L1.
        int L1Limit = (int) (LIMIT_L1 * mEC2_d);
        calculateDeltaUA(L1Limit);
        // uaLimit is only used when retCode is 1. calculateUa also rebuilds the UA blocked zone
        // and m_delta_ua as a side effect.
        int uaLimit = (int) calculateUa(L1Limit).getUaL();

        if (!iterateL1()) return false;

        if (retCode == 1) {
            calculatePossibleRho(uaLimit);
            return false;
        }

        // The manager is created after the iteration, so it is initialised with the av, bv and
        // reduced values from reduceLength.
        createDistanceManager(null);
        calculateDistC();
        // When the old position is recalculated, no product search runs; the first split product
        // of the position is reused for the anchors.
        if (!isRecalculateOldPosition()) {
            I_AncoProduct ancoPLUS = null;
            try {
                // End points must be registered with the manager before calculateAncoPLUS places
                // points. An AnchorDistanceException becomes a result error and a false return,
                // while the finally block still sets m_hm.
                try {
                    calculateEndPoints();
                    ancoPLUS = calculateAncoPLUS();
                } catch (AnchorDistanceException adex) {
                    writeResultError(adex.getMessage());
                    showLog();
                    return false;
                }
                if (mDm == null) {
                    if (mGUI != null) {
                        // This path relies on mb1 and ma1 having been set by
                        // calculateAncoPLUSwithoutDm during the calculateAncoPLUS call above.
                        m_b = mEC2_bv;
                        m_d = mEC2_av;
                        calculateLocations(ancoPLUS, mb1, ma1);
                    }
                } else {
                    mDm.arrangeProduct(ancoPLUS);
                    // The count returned by the distance test is added to the product count m_nas.
                    m_nas += mDm.testAncoplusDistances(true);
                }
            } finally {
                m_hm = mEC2_d;
            }
        } else {
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
            }
        }

        // Uses the effective length m_lseff for the final ua; this call overwrites m_delta_ua and
        // the UA blocked zone again.
        UaL ua = calculateUa(m_lseff);
        DataCollector.setUaL(ua);
        int uaEff = (int) ua.getUaL();
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));
        // Rechteck-Auflager in der Flaechenliste eintragen.
        if (mGUI != null)
            mGUI.getAreaList().addRectangleSupport(mPosition);
        mCalculated = true;

        return true;
    }

    /**
     * Computes beta = 1 + u * sqrt((kx*Mdx*1000/(VEd*W1x))^2 + (ky*Mdy*1000/(VEd*W1y))^2), with c1
     * = av, c2 = bv and d = dRed, and never returns less than the national-annex beta. With Mdx =
     * Mdy = 0 the computed value is 1, so the result is max(1, betaNational). Calling this
     * overwrites mEC2_u through calculateU. The four intermediate values are written only when the
     * array has exactly four slots.
     */
    public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {
        double u = calculateU();
        double vdvor = mPosition.getQR();
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        Double betaCalc = new Double(0);
        int d = mEC2_dRed;
        int c1 = mEC2_av;
        int c2 = mEC2_bv;
        double kx = calculateKBeta(c2, c1);
        double ky = calculateKBeta(c1, c2);
        // W1x = c2²/2 + c2·c1 + 4·c1·d + 16·d² + 2π·d·c2. For c1 = c2 = 400 and d = 200: 80000 +
        // 160000 + 320000 + 640000 + 502655 ≈ 1702655.
        double w1x = Math.pow(c2, 2) / 2.0 + c2 * c1 + 4 * c1 * d + 16 * d * d + 2.0 * Math.PI * d * c2;
        // W1y is the same expression with c1 and c2 swapped.
        double w1y = Math.pow(c1, 2) / 2.0 + c1 * c2 + 4 * c2 * d + 16 * d * d + 2.0 * Math.PI * d * c1;
        double f1 = Math.pow(kx * pMdx * 1000.0 / (vdvor * w1x), 2);
        double f2 = Math.pow(ky * pMdy * 1000.0 / (vdvor * w1y), 2);
        betaCalc = 1 + u * Math.sqrt(f1 + f2);

        if (pResultValues != null && pResultValues.length == 4) {
            pResultValues[0] = kx;
            pResultValues[1] = ky;
            pResultValues[2] = w1x;
            pResultValues[3] = w1y;
        }

        return Math.max(betaCalc, betaNational);

    }

    /**
     * Ermittelt die Hilfspunkte av, bv, ra, rb, aRed und bRed.
     *
     * @see EC2#m_dv
     * @see EC2#m_bv
     * @see EC2#m_rd
     * @see EC2#m_rb
     */
    protected static void reduceLength() {
        String fktName = "reduceLength()";
        mEC2_av = m_dv;
        mEC2_bv = m_bv;

        // Edge distances are capped at 5 dRed. For dRed = 200 and m_rd = 1500, ra becomes 1000.
        mEC2_ra = Math.min(m_rd, 5 * mEC2_dRed);
        mEC2_rb = Math.min(m_rb, 5 * mEC2_dRed);

        // aRed = min(av/2, 1.5 dRed), truncated. With dRed = 200, av = 600 gives 300 and is not
        // flagged as reduced (300 > 300 is false), while av = 800 gives 300 and is flagged.
        mEC2_aRed = (int) Math.min(mEC2_av / 2.0, 1.5 * mEC2_dRed);
        mIsReducedD = mEC2_av / 2.0 > 1.5 * mEC2_dRed;
        mEC2_bRed = (int) Math.min(mEC2_bv / 2.0, 1.5 * mEC2_dRed);
        mIsReducedB = mEC2_bv / 2.0 > 1.5 * mEC2_dRed;
        log(fktName, "av = " + mEC2_av + ", aRed = " + mEC2_aRed + ", bv = " + mEC2_bv + ", bRed = " + mEC2_bRed);
    }

    /**
     * Test auf die zulaessige Masse
     *
     * 2 aRed + 2 bRed <= 11 dRed
     */
    private static boolean testColumnSize() {
        // For example aRed = bRed = 300 and dRed = 200 gives 1200 against 2200, so the test
        // passes. On failure the error key is written and the caller stops.
        if (2 * mEC2_aRed + 2 * mEC2_bRed > 11 * mEC2_dRed) {
            writeResultError("ec2.calculation.invalidColumnSize");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Berechnet den Bereich in dem keiner der Dummy-Punkte platziert werden
     * kann.
     *
     * Es werden die reduzierten dan Werte verwendet.
     */
    private static void calculateForbiddenZone() {
        String fktName = "calculateForbiddenZone()";

        GeneralPath forbiddenZone = new GeneralPath();

        // Earlier zones are removed first, so only this run's zone remains in the list.
        removeForbiddenZone();
        forbiddenZone.reset();

        // dxa/dya and dxe/dye locate the ends of the region where points are blocked; they are
        // turned into angles measured from the y axis (start) and from the x axis (end).
        double dxa = mEC2_av / 2 + mRaRed - maxBetonUeberdeckung();
        double dya = mEC2_bv / 2.0f + 2 * mEC2_dRed;

        double dxe = mEC2_av / 2.0f + 2 * mEC2_dRed;
        double dye = mEC2_bv / 2 + mRbRed - maxBetonUeberdeckung();

        double gammaStart = Math.toDegrees(Math.atan2(dxa, dya));
        double gammaEnd = Math.toDegrees(Math.atan2(dye, dxe));

        // These copies are used only for the log output.
        float ra = m_rd;
        float rb = m_rb;

        log(fktName, "av = " + mEC2_av + ", ra = " + ra + ", rared = " + mRaRed, 1);
        log(fktName, "bv = " + mEC2_bv + ", rb = " + rb + ", rbred = " + mRbRed, 1);
        log(fktName, "Gamma Start = " + gammaStart + ", Gamma End = " + gammaEnd);

        // The path encloses an L-shaped region: everything left of x = x1 or below y = y1, inside
        // a box five times (half side + 2 dRed) wide. For av = bv = 400, dRed = 200 and raRed =
        // rbRed = 300: x1 = y1 = -500 and x2 = -y2 = 3000.
        float x1 = -(mEC2_av / 2.0f + mRaRed);
        float x2 = (mEC2_av / 2.0f + 2 * mEC2_dRed) * 5;
        float x3 = -x2;
        float y1 = -(mEC2_bv / 2.0f + mRbRed);
        float y2 = -(mEC2_bv / 2.0f + 2 * mEC2_dRed) * 5;
        float y3 = -y2;

        forbiddenZone.moveTo(x1, y1);
        forbiddenZone.lineTo(x2, y1);
        forbiddenZone.lineTo(x2, y2);
        forbiddenZone.lineTo(x3, y2);
        forbiddenZone.lineTo(x3, y3);
        forbiddenZone.lineTo(x1, y3);
        // Registers the angular range from 90° + gammaStart to 360° - gammaEnd, separate from the
        // polygon being built.
        addForbiddenZone(90 + gammaStart, 360 - gammaEnd);
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));
    }

    /**
     * Berechnet den Bereich in dem keiner der Dummy-Punkte platziert werden
     * kann.
     *
     * Es werden die reduzierten dan Werte verwendet.
     *
     * @param pL1 Anfang der Ankerplatte zum Rand
     */
    private static void calculateForbiddenZoneUA(int pL1) {
        String fktName = "calculateForbiddenZoneUA()";

        double kua = calculateKua();
        // L + k*u0
        double dext = calculateDext();
        // dist is L1 + kua*dext, clamped so a negative L1 cannot put the arc inside the support.
        double dist = Math.max(pL1 + kua * dext, 0);

        double gammaStart = Math.toDegrees(Math.atan2(mEC2_av / 2.0 + mRaRed, mEC2_bv / 2.0 + dist));
        double gammaEnd = Math.toDegrees(Math.atan2(mEC2_bv / 2.0 + mRbRed, mEC2_av / 2.0 + dist));

        String format = "Gamma Start = %.2f, Gamma End = %.2f";
        log(fktName, String.format(format, gammaStart, gammaEnd), 1);
        log(fktName, "addForbiddenZoneUA( " + (90 + gammaStart) + ", " + (360 - gammaEnd) + " )", 1);

        // Removing first keeps only the zone for the current L1, since this runs on every
        // iteration step.
        removeForbiddenZoneUA();
        addForbiddenZoneUA(90 + gammaStart, 360 - gammaEnd);
    }

    private static void calculateEndPoints() {
        String fktName = "calculateEndPoints()";
        // Without a manager no border points are needed; calculateLocations handles the placement
        // instead.
        if (mDm != null) {
            // Anfangspunkt
            AAncoplusDistanceManager.DistancePoint ptD1 = mDm.createDistancePoint(68);
            AAncoplusDistanceManager.DistancePoint ptD2 = mDm.createDistancePoint(132);
            //------------------------
            double ui = 2 * mEC2_dRed;
            // The start point lies at distance ui = 2 dRed, turned by alpha = atan(raRed/ui). For
            // raRed = 300 and dRed = 200: alpha ≈ 36.9°, so the offsets are 240 in x and 320 in y
            // beyond av/2 and bv/2. The point is put at (-distX, +distY).
            double alpha = Math.atan(mRaRed / ui);
            double distX = mEC2_av / 2.0 + Math.sin(alpha) * ui;
            double distY = mEC2_bv / 2.0 + Math.cos(alpha) * ui;

            ptD1.x = (float) (-distX);
            ptD1.y = (float) distY;
            // debug
            try {
                String format = "%12s: L1 = %d, ui = %.0f, Ra,red = %d, dX = %.2f, dY = %.2f, alpha = %.2f";
                log(fktName, String.format(format, "Anfangspunkt", mEC2_L1, ui, mRaRed, distX, distY, Math.toDegrees(alpha)));
                log(fktName, String.format("%12s: ", "Anfangspunkt") + ptD1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //------------------------
            double alpha1 = Math.atan(mRbRed / ui);
            double distX1 = mEC2_av / 2.0 + Math.cos(alpha1) * ui;
            double distY1 = mEC2_bv / 2.0 + Math.sin(alpha1) * ui;

            ptD2.x = (float) distX1;
            ptD2.y = (float) (-distY1);
            // debug
            try {
                String format = "%12s: L1 = %d, ui = %.0f, Rb,red = %d, dX = %.2f, dY = %.2f, alpha = %.2f";
                log(fktName, String.format(format, "Endpunkt", mEC2_L1, ui, mRbRed, distX1, distY1, Math.toDegrees(alpha1)));
                log(fktName, String.format("%12s: ", "Endpunkt") + ptD2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDm.addBorderPoint(ptD1);
            mDm.addBorderPoint(ptD2);
        }
    }

    /**
     * Umfang u0 an der Ecke.
     * <p>
     * u0 = min(3 dRed, c2 + c1)
     */
    private static int calculateU0() {
        // For dRed = 200, u0_1 is 600, and the smaller of this and c2 + c1 is returned.
        int u0_1 = 3 * mEC2_dRed;
        int u0_2 = c2() + c1();
        return Math.min(u0_1, u0_2);
    }

    /**
     * Prueft die Querkraft mit dem Umfang u0.
     *
     * @return das Resultat von {@link EC2#testVd(int)}
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> EC2." + getClassName() + ".testZulVd()");

        // Refreshes delta qdu and mEC2_u so testVd works with current values.
        calculateDeltaQdu();
        calculateU();

        return testVd(calculateU0());
    }

    /**
     * Ermittelt die Hilfspunkte raRed und rbRed.
     *
     * @see EC2#mEC2_rb
     * @see EC2#mEC2_ra
     */
    private static void calculateRaRbRed() {
        String fktName = "calculateRaRbRed()";

        int ra = mEC2_ra;
        int rb = mEC2_rb;

        int av = mEC2_av;
        int bv = mEC2_bv;
        int dRed = mEC2_dRed;

        double du = m_delta_ui;

        // k1 = (av + bv + 3π dRed - delta ui) / 2. For av = bv = 400, dRed = 200 and delta ui = 0,
        // k1 ≈ 1342.5.
        double k1 = (av + bv + 3.0 * dRed * Math.PI - du) / 2.0;

        log(fktName, "K1 = " + k1);

        // If half of ra + av + rb + bv reaches k1, both extents become k1. For example ra = rb =
        // 1000 with the values above gives 1400 ≥ 1342, so both are set to 1342.
        if ((ra + av + rb + bv) / 2.0 >= k1) {
            log(fktName, "1. Fall", 1);
            log(fktName, "ra+av+rb+bv/2 = " + (ra + av + rb + bv) / 2.0 + " >= k1", 2);

            mRaRed = (int) k1;
            mRbRed = (int) k1;
        } else if (ra + av < k1) {
            log(fktName, "2. Fall", 1);
            log(fktName, "ra + av = " + (ra + av) + " < k1", 2);
            log(fktName, "2.0*k1-ra = " + (2.0 * k1 - ra), 2);
            log(fktName, "rb = " + rb, 2);

            mRaRed = ra;
            mRbRed = (int) Math.min(2.0 * k1 - ra, rb);
        } else if (rb + bv < k1) {
            log(fktName, "3. Fall", 1);
            log(fktName, "rb + bv = " + (rb + bv) + " < k1", 2);

            mRaRed = (int) Math.min(2.0 * k1 - rb, ra);
            mRbRed = rb;
        } else {
            log(fktName, "4. Fall", 1);

            mRaRed = ra;
            mRbRed = rb;
        }

        log(fktName, "ra = " + ra + ", raRed = " + mRaRed + ", rb = " + rb + ", rbRed = " + mRbRed);

    }

    /**
     * Berechnet delta qdu aus der Flaechenlast und dem Eigengewicht, oder
     * uebernimmt bei einem Cubus-Import die Last.
     */
    public static double calculateDeltaQdu() {

        // For a Cubus import the value is the negated imported vertical load, and no geometry is
        // used.
        if (mPosition.isCubusImport()) {
            mEC2_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mEC2_delta_qdu));
        } else {
            int av = mEC2_av;
            int bv = mEC2_bv;

            double avExt = mEC2_av + mRaRed;
            double bvExt = mEC2_bv + mRbRed;

            int dRed = mEC2_dRed;

            // The loaded area is a rectangle k1 of (av + raRed)(bv + rbRed), plus two strips k2 of
            // width 2 dRed, plus a quarter circle k3 of radius 2 dRed. For avExt = bvExt = 700 and
            // dRed = 200: 490000 + 560000 + 125664.
            double k1 = avExt * bvExt;
            double k2 = 2 * dRed * (avExt + bvExt);
            double k3 = Math.PI * (2 * dRed) * (2 * dRed) / 4.0;

            int qd = mPosition.getQ();
            int h = mPosition.getDO();
            int cs = mPosition.getCS();
            double hRed = h - cs;


            // The surface load qd is applied to the whole area, scaled by 1e-6.
            double deltaQdu_1 = (k1 + k2 + k3) * qd * 1.E-6;

            // The self-weight uses thickness hRed = h - cs, weighted 1, 1/2 and 1/3 as for a
            // prism, a wedge and a cone of that height, then multiplied by GAMMA_G, m_g and 1e-9.
            double deltaQdu_2 = k1 * hRed + k2 * hRed / 2.0 + k3 * hRed / 3.0;
            deltaQdu_2 *= GAMMA_G * m_g * 1.E-9;

            mEC2_delta_qdu = deltaQdu_1 + deltaQdu_2;
            DataCollector.setDeltaQdu(new DeltaQduRechteckEcke(av, bv, mRaRed, mRbRed, dRed, qd, h, cs, m_g, mEC2_delta_qdu));
        }

        return mEC2_delta_qdu;
    }

    /**
     * Ermittelt die Umfangslaenge u.
     *
     * @see EC2#mEC2_u
     */
    private static double calculateU() {
        int av = mEC2_av;
        int bv = mEC2_bv;

        int ra = mEC2_ra;
        int rb = mEC2_rb;

        int dRed = mEC2_dRed;
        double dU = m_delta_ui;

        // π·dRed is a quarter arc of radius 2 dRed.
        double bend = 2 * dRed * Math.PI / 2.0; // bend = 2*dRed * Kreis / 2
        // u1 runs along both free edges using the capped ra and rb (not raRed and rbRed) plus one
        // quarter arc. For av = bv = 400, ra = rb = 1000 and dRed = 200 it is about 3428. u2 is
        // the full closed perimeter minus delta ui, about 4113 for delta ui = 0, so u is about
        // 3428.
        double u1 = av + ra + (bv + rb) + bend;

        double u2 = 2 * (av + bv) + 4.0 * bend - dU;

        mEC2_u = Math.min(u1, u2);

        return mEC2_u;
    }

    /**
     * Ermittelt die Laenge der effektiven Ankerlaenge ua.
     *
     * @param pL1 Randabstand
     */
    private static UaL calculateUa(int pL1) {
        int av = mEC2_av;
        int bv = mEC2_bv;
        double kua = calculateKua();
        double dext = calculateDext();

        // L + k*u0
        double dist = pL1 + kua * dext;
        // Abminderung der Ankerlaenge
        calculateDeltaUA(pL1);
        // Ankerlaenge
        double result = ((av + mRaRed) + (bv + mRbRed) + Math.PI / 2 * dist - m_delta_ua);

        return new UaLRechteck(av, bv, pL1, kua, dext, m_delta_ua, result);
    }

    /**
     * ur = aRed + bRed + pi * dRed - delta ui
     */
    private static double calculateUr() {
        return mEC2_aRed + mEC2_bRed + Math.PI * mEC2_dRed - m_delta_ui;
    }

    public static DataCollectorL1RechteckEcke calculateL1(final int pStep, final double pL1Old, final DeltaQdua pDeltaQdua) {

        int av = mEC2_av;
        int bv = mEC2_bv;

        // Solves the ua formula of calculateUa for L. The reduction duaTot is taken at the old L1,
        // which is why iterateL1 has to repeat the step. For uaVed = 3000, duaTot = 0 and avExt =
        // bvExt = 700: (3000 - 1400)·2/π ≈ 1019, minus kua*dext.
        double dext = calculateDext();
        UaVed uaVedData = calculateUaVEd(pDeltaQdua.getDQdua(), dext);
        double uaVed = uaVedData.getUaVed();
        double kua = calculateKua();
        double duaTot = calculateDeltaUA((int) pL1Old);
        double L1 = (uaVed + duaTot - (av + mRaRed) - (bv + mRbRed)) * 2.0 / Math.PI - kua * dext;
        return new DataCollectorL1RechteckEcke(pStep, pL1Old, L1, av, mRaRed, bv, mRbRed, dext, uaVedData, pDeltaQdua, kua, duaTot);
    }

    /**
     * Iteration von dUa und von dQdua.
     * <p>
     * Nach mehr als 25 Iterationen wird gefragt, ob abgebrochen werden soll.
     * <p>
     * Die Iteration endet, falls |delta| &lt; 5 ist oder das Vorzeichen von
     * delta wechselt.
     * <p>
     * L1 = [(Ua,Ved + dUa - a,red - b,red) * 2 / pi] - k_ua*d_ext
     */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

        // The start value is 2 d. Each step computes a new L1 from the previous one and then moves
        // the trial value halfway towards it. For example old 400 and new 600 give delta -200, and
        // the next trial value is 500.
        double oldL1 = 2 * mEC2_d;
        int iterationCount = 1;
        double L1 = oldL1;
        double firstDelta = 0;

        m_delta_ua = 0.0;

        DataCollectorRechteckEcke.IterationL1.erase();

        DataCollectorL1RechteckEcke dataCollL1 = null;
        while (true) {
            // Sets m_delta_ua and the UA zone for the current trial L1; calculateL1 recomputes the
            // same value.
            calculateDeltaUA((int) oldL1); // fuer den momentanen L1-Wert

            DeltaQdua dQduaData = calculateDeltaQdua((int) oldL1);// fuer
            // momentanen
            // L1-Wert

            dataCollL1 = calculateL1(iterationCount, oldL1, dQduaData);
            L1 = dataCollL1.getL1();

            DataCollectorRechteckEcke.IterationL1.addStep(dataCollL1);

            double deltaL1 = oldL1 - L1;
            // The sign of the first step is kept as the reference, and the loop stops when a later
            // step has the opposite sign (crossing) or when the change is below 5.
            if (firstDelta == 0) firstDelta = deltaL1;
            if (firstDelta * deltaL1 < 0) break;    // ein Vorzeichenwechsel tritt auf

            if (Math.abs(deltaL1) < 5.0) break;

            oldL1 -= deltaL1 / 2.0;

            // Iterations-limit erreicht
            if (iterationCount++ > MAX_RUNS_ITERATION_L1) {

                if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ec2.calculation.iterationLimitReached"), ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();

                    System.err.println(DataCollectorRechteckEcke.toStr());
                    return false;
                } else
                    iterationCount = 0;
            }
        } // end while

        // The result is the last computed L1, not the halved trial value, truncated to int.
        oldL1 = L1;

        String log = DataCollectorRechteckEcke.toStr();
        if (writeCollectedDataToLogfile) {
            System.err.println(log);
        }

        mEC2_L1 = (int) oldL1;
        mEC2_uaVed = dataCollL1.getUaVed().getUaVed();
        // delta qdua is recomputed at the final truncated L1, so mEC2_delta_qdua matches mEC2_L1.
        mEC2_delta_qdua = calculateDeltaQdua(mEC2_L1).getDQdua();
        return true;
    }

    /**
     * Berechnet delta qdua fuer den Abstand pL1.
     *
     * @param pL1 Anfang der Ankerplatte zum Rand
     */
    protected static DeltaQdua calculateDeltaQdua(int pL1) {

        ATrace.trace(4, "======> " + EC2.getClassName() + ".calculateDeltaQdua()");

        // For a Cubus import delta qdua is the same as the imported delta qdu.
        if (mPosition.isCubusImport()) {
            mEC2_delta_qdua = mEC2_delta_qdu;
            return new DeltaQduaCubus(mEC2_delta_qdua);
        }

        int av = mEC2_av;
        int bv = mEC2_bv;

        double avExt = mEC2_av + mRaRed;
        double bvExt = mEC2_bv + mRbRed;

        double dext = calculateDext();
        double kua = calculateKua();
        int qd = mPosition.getQ();

        double dist = distToUa(pL1);

        // The area is the same as in calculateDeltaQdu, but the strip width is distToUa(pL1) and
        // the quarter-circle diameter is dext; dext also takes the place of the thickness in the
        // 1, 1/2, 1/3 weighting.
        double k1 = avExt * bvExt;
        double k2 = dist * (avExt + bvExt);
        double k3 = Math.PI * dext * dext / 4.0;

        double deltaQdua_1 = (k1 + k2 + k3) * qd * 1.E-6;
        double deltaQdua_2 = k1 * dext + k2 * dext / 2.0 + k3 * dext / 3.0;
        deltaQdua_2 *= GAMMA_G * m_g * 1.E-9;
        mEC2_delta_qdua = deltaQdua_1 + deltaQdua_2;

        return new DeltaQduaRechteckEcke(av, mRaRed, bv, mRbRed, qd, pL1, kua, dext, mEC2_delta_qdua);
    }

    /**
     * Bestimmt delta ui.
     * <p>
     * Der Umfang ui wird in Schritten von 0.5 Grad abgetastet; ausgesparte
     * Bereiche werden uebersprungen.
     *
     * @see EC2#m_delta_ui
     * @see EC2#m_delta_alfa
     */
    public static void calculateDeltaUI() {

        String fktName = "calculateDeltaUI()";

        // Scans the control perimeter at distance 2 dRed in 720 steps of 0.5° (0.5° to 360°),
        // passing each point and its m_ArrayUI entry to buildUI. alpha1 and alpha2 mark where the
        // straight right side and top side meet the rounded corner. alphaRa is truncated and
        // alphaRb rounded up by one.
        int dRed = mEC2_dRed;
        int distUI = 2 * dRed;
        // For av = bv = 400 and dRed = 200: alpha1 = atan2(400, 1200) ≈ 18.4° and alpha2 ≈ 71.6°.
        // With raRed = 300 the top ends at 180 - 50 = 130°; with rbRed = 300, alphaRb = 39 + 1 =
        // 40, so the right side resumes at 320°.
        double alpha1 = Math.toDegrees(Math.atan2(mEC2_bv, (mEC2_av + 2 * distUI)));
        double alpha2 = Math.toDegrees(Math.atan2(mEC2_bv + 2 * distUI, mEC2_av));
        int alphaRa = (int) Math.toDegrees(Math.atan2((mEC2_bv / 2.0 + distUI), (mEC2_av / 2.0 + mRaRed)));
        int alphaRb = (int) Math.toDegrees(Math.atan2((mEC2_bv / 2.0 + mRbRed), (mEC2_av / 2.0 + distUI))) + 1;

        log(fktName, "alphaRa = " + alphaRa + ", alphaRb = " + alphaRb);

        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double distB = 0.0;
        // The accumulators and the first-point flag are reset, so each call rebuilds delta ui from
        // scratch.
        m_delta_ui = 0.0;
        m_delta_alfa_factor = 1.0;
        m_delta_alfa = 0.0;
        mFirstDeltaUIPt = false;
        mLastPt.x = mEC2_av / 2 + distUI;
        mLastPt.y = 0;
        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            log(fktName, "degAlpha = " + degAlpha + ", m_ArrayUI[ii] = " + m_ArrayUI[ii], 2);

            // Right side: x is fixed at av/2 + 2 dRed and y follows the angle.
            if (degAlpha <= alpha1) {
                mNextPt.x = mEC2_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha < alpha2) {
                radAlpha = Math.toRadians(degAlpha);

                // The corner arc point comes from iterationCos at the current angle.
                distB = iterationCos(radAlpha, mEC2_av / 2, mEC2_bv / 2, distUI);
                // neu berechnen mit der actuellen Winkel
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha <= (180 - alphaRa)) {
                mNextPt.y = mEC2_bv / 2 + distUI;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha < (360 - alphaRb)) {
                mNextPt.y = 0;
                mNextPt.x = 0;
            } else {
                mNextPt.x = mEC2_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
        }

        if (mPosition != null) {
            mPosition.setDeltaUI((int) m_delta_ui);
            mPosition.setDeltaAlfa(m_delta_alfa);
        }

        // For example 90° of blocked angle gives a factor of 0.75.
        m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;

        // Meldung ausgeben
        if (m_delta_ui > 0.0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad,  delta ui = " + (int) m_delta_ui + " mm");
        }
    }

    /**
     * Ermittelt delta ua, um die effektive Ankerlaenge ua,L zu
     * berechnen (<code>ua,L = av + raRed + bv + rbRed + pi/2 * (L+k*dext)-duaL</code>
     * ).
     * ResultatDim = L + k*dext
     *
     * @param pL1 Anfang der Ankerplatte zum Rand
     * @return delta ua duaL
     */
    public static double calculateDeltaUA(int pL1) {
        // The UA zone is rebuilt first so the scan below matches the current L1.
        calculateForbiddenZoneUA(pL1);

        double kua = calculateKua();
        double dext = calculateDext();

        // This is the same 720-step scan as calculateDeltaUI, but at distance L1 + kua*dext
        // (clamped at 0, truncated), with alphaRa lowered by one and points passed to buildUA with
        // row 0 of m_ArrayUA.
        int distUA = (int) Math.max((pL1 + kua * dext), 0);
        double alpha1 = Math.toDegrees(Math.atan2(mEC2_bv, (mEC2_av + 2 * distUA)));
        double alpha2 = Math.toDegrees(Math.atan2(mEC2_bv + 2 * distUA, mEC2_av));
        int alphaRa = (int) Math.toDegrees(Math.atan2((mEC2_bv / 2.0 + distUA), (mEC2_av / 2.0 + mRaRed))) - 1;
        int alphaRb = (int) Math.toDegrees(Math.atan2((mEC2_bv / 2.0 + mRbRed), (mEC2_av / 2.0 + distUA))) + 1;

        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double distB = 0.0;
        // Reset so the result holds only this distance's loss.
        m_delta_ua = 0.0;
        mFirstDeltaUAPt = false;

        mLastPt.x = mEC2_av / 2 + distUA;
        mLastPt.y = 0;
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha <= alpha1) {
                mNextPt.x = mEC2_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < alpha2) {
                radAlpha = Math.toRadians(degAlpha);

                distB = iterationCos(radAlpha, mEC2_av / 2, mEC2_bv / 2, distUA);
                // neu berechnen mit der actuellen Winkel

                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));

                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha <= (180 - alphaRa)) {
                mNextPt.y = mEC2_bv / 2 + distUA;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < (360 - alphaRb)) {
                mNextPt.y = 0;
                mNextPt.x = 0;
            } else {
                mNextPt.x = mEC2_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
        }
        return m_delta_ua;
    }

    /**
     * Bestimmung des AncoPLUS-Produktes und der Anzahl Produkte.
     * <p>
     * Mit Distance manager werden diagonale und geometrisch notwendige Punkte
     * erzeugt; solange kein passendes Produkt gefunden wird, werden statisch
     * notwendige Punkte hinzugefuegt. Ohne Distance manager wird
     * {@link #calculateAncoPLUSwithoutDm()} verwendet.
     *
     * @see EC2#m_nas
     */
    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {

        if (mDm != null) {

            // Points are created diagonally first, then at geometrically required places. Either
            // edge line stays null when no corner shape is available.
            int productLength = productLength();
            System.out.println("calculateAncoPLUS() L=" + productLength);

            Line2D edgeLine1 = null;
            Line2D edgeLine2 = null;

            // diagonal Produkte positionieren
            AShapeEcke shapeEcke = AGlobals.getShapeEcke();
            if (shapeEcke != null) {
                edgeLine1 = shapeEcke.getUpperCornerLine();
                edgeLine2 = shapeEcke.getLeftCornerLine();
            }

            int nDiagonal = mDm.createDiagonalPoints(productLength, edgeLine1, edgeLine2);
            // geometrisch notwendige Punkte hinzufuegen

            int nOrthoGeom = mDm.addGeometricNecessaryPoints(productLength, edgeLine1, edgeLine2);

            m_nas = nDiagonal + nOrthoGeom;
            System.out.println("calculateAncoPLUS() nTotal=" + m_nas + " nDiag=" + nDiagonal + " nOrtho=" + nOrthoGeom);

            // versuche ein passendes Produkt zu finden
            int nas = m_nas;
            I_AncoProduct ancoPLUSTyp = null;
            // While no product fits the current count, one more statically required point is added
            // and the count rises by one.
            while ((ancoPLUSTyp = searchAncoProduct()) == null) {
                // sonst ist das Produkt zu schwach: ein Zusatzpunkt hinzufuegen
                mDm.addStaticNecessaryPoint();

                m_nas++;
            }
            // statisch notwendige Punkte hinzufuegen
            int snp = mDm.addStaticNecessaryPoints();
            if (snp > 0) {
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }

            mPosition.setAncoPlusAnzahl(m_nas);

            calculateAnchors(ancoPLUSTyp);
            return ancoPLUSTyp;
        } else {
            return calculateAncoPLUSwithoutDm();
        }
    }

    /**
     * @return der Produkttype
     * @throws AnchorDistanceException Wenn sich keine geeigneten Distanzen mehr berechnen lassen.
     */
    private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDistanceException {
        // Counts the products along the a and b axes. For each axis it compares an outer variant
        // (diagonal length L1/√2) with an inner variant (d/√2) and keeps the one with more
        // products. It stores the axis length ma1/mb1, the product size mua/mub and the maximum
        // spacing mca/mcb for calculateLocations.
        calculateAnchorDistances(null, calculateHa(), 2, 0);

        int LS = mEC2_L1;

        double fAus = (LS / Math.sqrt(2.0));

        double fIn = mEC2_d / Math.sqrt(2.0);

        double cAus = getCaus(); // maximaler Randabstand
        double cIn = getCin(); // maximaler Randabstand

        int na1 = 0, nb1 = 0;// Anzahl a-Produkte und Anzahl b-Produkte in einer Achse
        m_nb1 = 0;
        m_nd1 = 0; // Anzahl a-Produkte

        // Randabstand auf 3 d begrenzen
        m_rd = (mEC2_ra < 3 * mEC2_d) ? mEC2_ra : 3 * mEC2_d;
        m_rb = (mEC2_rb < 3 * mEC2_d) ? mEC2_rb : 3 * mEC2_d;

        double a1Aus = 0;// Abstand fuer aussen 45 Grad
        int na1Aus = 0;
        double a1In = 0;
        int na1In = 0;

        a1Aus = mEC2_aRed + m_rd + fAus;
        a1In = mEC2_aRed + m_rd + fIn;

        // Reduced axis: 2·floor((a1 - 1.5c)/(c/2.005)) + 2; for a1 = 1500 and c = 400 that is 2·4
        // + 2 = 10. Otherwise floor((a1 - c/2)/c + 1), which gives 4 for the same values.
        if (mIsReducedD) {
            na1Aus = (2 * (int) ((a1Aus - cAus / 2.0 - cAus) / (cAus / 2.005)) + 2);
            na1In = (2 * (int) ((a1In - cIn / 2.0 - cIn) / (cIn / 2.005)) + 2);
        } else {
            na1Aus = (int) ((a1Aus - cAus / 2.0) / cAus + 1);
            na1In = (int) ((a1In - cIn / 2.0) / cIn + 1);
        }

        // A tie keeps the inner variant, since the comparison is strict.
        if (na1Aus > na1In) {
            na1 = na1Aus;

            ma1 = a1Aus;// die Laenge der Achse a1
            mua = LS;
            mca = cAus;
        } else {
            na1 = na1In;
            ma1 = a1In;// die Laenge der Achse a1
            mua = mEC2_d;
            mca = cIn;
        }
        // Ist am Rand Platz fuer ein Diagonal-Produkt
        double f = mua / Math.sqrt(2.0);
        // A diagonal product fits at the edge only when all three checks hold: enough axis length
        // past aRed + f, the axis longer than aRed + 2f, and an edge distance of at least 30 plus
        // L1/√2.
        boolean isDiagonalOnEdge = (ma1 - mEC2_aRed - f > mca / 2.0) && (ma1 > mEC2_aRed + 2.0 * f) && (m_rd - 30 >= LS / Math.sqrt(2.0));
        if (isDiagonalOnEdge) {
            if (mIsReducedD) {
                na1++;
            } else {
                // For aRed = 300, f ≈ 283 and mca = 400: (300 + 566)/400 truncates to 2, and the
                // count grows only if 2 is more than na1 - 1.
                int na1Soll = (int) ((mEC2_aRed + 2.0 * f) / mca);

                if (na1Soll > na1 - 1) na1++;
            }
        }

        double b1Aus = 0;// Abstand fuer aussen
        int nb1Aus = 0;
        double b1In = 0;// Abstand fuer innen
        int nb1In = 0;
        b1Aus = mEC2_bRed + m_rb + fAus;
        b1In = mEC2_bRed + m_rb + fIn;
        if (mIsReducedB) {
            nb1Aus = (2 * (int) ((b1Aus - cAus / 2.0 - cAus) / (cAus / 2.005)) + 2);
            nb1In = (2 * (int) ((b1In - cIn / 2.0 - cIn) / (cIn / 2.005)) + 2);
        } else {
            nb1Aus = (int) ((b1Aus - cAus / 2.0) / cAus + 1);
            nb1In = (int) ((b1In - cIn / 2.0) / cIn + 1);
        }

        if (nb1Aus > nb1In) {
            nb1 = nb1Aus;
            mb1 = b1Aus;//// die Laenge der Achse b1
            mub = LS;
            mcb = cAus;
        } else {
            nb1 = nb1In;
            mb1 = b1In;//// die Laenge der Achs b1
            mub = mEC2_d;
            mcb = cIn;
        }
        // Ist am Rand Platz fuer ein Diagonal-Produkt
        f = mub / Math.sqrt(2.0);
        isDiagonalOnEdge = (mb1 - mEC2_bRed - f > mcb / 2.0) && (mb1 > mEC2_bRed + 2.0 * f) && (m_rb - 30 >= LS / Math.sqrt(2.0));
        if (isDiagonalOnEdge) {
            if (mIsReducedB) {
                nb1++;
            } else {
                int nb1Soll = (int) ((mEC2_bRed + 2.0 * f) / mcb);
                if (nb1Soll > nb1 - 1) nb1++;
            }
        }// end if
        // The total is one more than the two axis counts.
        m_nas = 1 + na1 + nb1;

        // versuche ein passendes Produkt zu finden; die Anzahl wird
        // abwechselnd auf a und b erhoeht
        int count = 0;
        I_AncoProduct ancoPLUSTyp = null;
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
            // The two increments alternate by the parity of count. On unequal axes the longer one
            // gets the first extra product (count 0), then the shorter one, and so on; equal
            // lengths raise both at once.
            int incrementOdd = count % 2 > 0 ? 1 : 0;
            int incrementEven = (count + 1) % 2 > 0 ? 1 : 0;

            if (mb1 == ma1) {
                nb1++;
                na1++;
            } else if (mb1 < ma1) {
                na1 += incrementEven;
                nb1 += incrementOdd;
            } else {
                na1 += incrementOdd;
                nb1 += incrementEven;
            }
            m_nas = 1 + na1 + nb1;
            count++;
        }// end while
        m_nb1 = nb1;
        m_nd1 = na1;
        mPosition.setAncoPlusAnzahl(m_nas);

        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    /**
     * Berechnet die Randmasse und Abstaende der AncoPLUS-Befestigungsmittel
     * entlang a1 und b1 und ordnet das Produkt an.
     *
     * @param pAncoPLUSTyp das Produkt
     * @param b1           Laenge entlang b1
     * @param a1           Laenge entlang a1
     */
    public static void calculateLocations(I_AncoProduct pAncoPLUSTyp, double b1, double a1) {
        // Turns the counts m_nd1/m_nb1 and the values mua, mca, mub, mcb and m_rd/m_rb from
        // calculateAncoPLUSwithoutDm into edge distances and spacings, so it must run after that
        // method. m_nd1 and m_nb1 are decremented when a diagonal product sits on the edge, which
        // changes them for later readers. A zero from getRandmass falls back to the computed or
        // maximum value.
        int r_a = 0, r_b = 0;// Randabstand
        int lr_a = 0, lr_b = 0;
        int la1 = 0, lan = 0;// Randmasse und Produktelaenge dazwischen
        int lb1 = 0, lbn = 0;// Randmasse und Produktelaenge dazwischen
        int LS = mEC2_L1;// Produkt-Laenge

        double f = mua / Math.sqrt(2.0);
        boolean isDiagonalOnEdgeA = false;
        boolean isDiagonalOnEdgeB = false;
        // kein Diagonal-Produkt auf dem Rand moeglich
        boolean condition = (a1 - mEC2_aRed - f <= mca / 2.0) || (a1 <= mEC2_aRed + 2.0 * f) || (m_rd - 30 < LS / Math.sqrt(2.0));

        int x1 = 0;
        int x2 = 0;
        // erst Randabstaende bestimmen
        if (m_nd1 < 2) {
            if (condition) {
                // One product or none: for a1 = 1000, mca = 400 and f ≈ 283, x1 ≈ 517.
                x1 = (int) (a1 - mca / 2.0 - f);

                if ((la1 = getRandmass(x1)) == 0) la1 = (int) (mca - f);// setze randmasse auf maximal
            } else {
                isDiagonalOnEdgeA = true;

                // The diagonal product takes the edge, so one straight product is removed from the
                // count.
                la1 = mEC2_av / 2;
                if (m_nd1 == 1) m_nd1--;
            }

            r_a = (mEC2_av - la1);
        } else {
            if (condition) {
                // Several products: a1 is split over m_nd1 + 0.5 parts; for a1 = 1500 and three
                // products, x1 ≈ 429 - 283 = 146.
                x1 = (int) (a1 / (m_nd1 + 0.5) - f);

                if ((la1 = getRandmass(x1)) == 0) la1 = (int) (mca - f);// setze randmasse auf maximal
            } else {
                isDiagonalOnEdgeA = true;
                m_nd1--;
                if (m_nd1 == 1) {
                    // Produkt bleibt doch Diagonal-Produkt
                    la1 = mEC2_av / 2;
                } else {
                    // The spacing for the remaining products is spread over aRed + 2f and capped
                    // at mca.
                    x1 = (int) ((mEC2_aRed + 2.0 * f) / (m_nd1 + 1) - f);
                    if (x1 > mca) x1 = (int) mca;

                    if ((la1 = getRandmass(x1)) == 0) la1 = (int) (mca - f);
                }
            }

            if (!mIsReducedD) {
                if (condition) {
                    if (a1 <= mEC2_aRed + f) {
                        // In this branch m_nd1 is at least 2, so the divisor m_nd1 - 0.5 is at
                        // least 1.5.
                        x2 = (int) ((a1 - f - la1) / (m_nd1 - 0.5));
                    } else {
                        x2 = (int) ((mEC2_aRed - la1) / (m_nd1 - 0.5));
                    }
                    if ((lan = getRandmass(x2)) == 0) lan = x2;

                    // r_a is what remains of aRed after the first distance and the m_nd1 - 1 inner
                    // spacings.
                    if (m_nd1 > 0)
                        r_a = mEC2_aRed - la1 - (m_nd1 - 1) * lan;
                } else {

                    // Spacing between two equal edge distances; when m_nd1 is 1 or less, x2 keeps
                    // its earlier value.
                    if (m_nd1 > 1) x2 = (mEC2_aRed - 2 * la1) / (m_nd1 - 1);

                    if ((lan = getRandmass(x2)) == 0) lan = x2;

                    r_a = la1;
                }
            } else {
                if (condition) {

                    // With a reduced a length the spacing is (aRed - 2·la1)/(m_nd1 - 1) and r_a
                    // equals la1 in both cases.
                    if (m_nd1 > 1) x2 = (mEC2_aRed - 2 * la1) / (m_nd1 - 1);

                    if ((lan = getRandmass(x2)) == 0) lan = x2;

                    r_a = la1;
                } else {
                    if (m_nd1 > 1) x2 = (mEC2_aRed - 2 * la1) / (m_nd1 - 1);

                    if ((lan = getRandmass(x2)) == 0) lan = x2;

                    r_a = la1;
                }
            }
        }
        lr_a = lan;
        // in b-Richtung
        f = mub / Math.sqrt(2.0);
        condition = (b1 - mEC2_bRed - f <= mcb / 2.0) || (b1 <= mEC2_bRed + 2.0 * f) || (m_rb - 30 < LS / Math.sqrt(2.0));
        if (m_nb1 < 2) {
            if (condition) {
                x1 = (int) (b1 - mcb / 2.0 - f);
                if ((lb1 = getRandmass(x1)) == 0) lb1 = (int) (mcb - f);
            } else {
                isDiagonalOnEdgeB = true;
                if (m_nb1 == 1) m_nb1--;
                lb1 = mEC2_bv / 2;
            }

            r_b = mEC2_bv - lb1;
        } else {

            if (condition) {
                x1 = (int) (b1 / (m_nb1 + 0.5) - f);

                if ((lb1 = getRandmass(x1)) == 0) lb1 = (int) (mcb - f);
            } else {
                isDiagonalOnEdgeB = true;
                m_nb1--;
                if (m_nb1 == 1) {
                    // Produkt bleibt doch Diagonal-Produkt
                    lb1 = mEC2_bv / 2;
                } else {
                    x1 = (int) ((mEC2_bRed + 2.0 * f) / (m_nb1 + 1) - f);
                    if (x1 > mcb) x1 = (int) mcb;

                    if ((lb1 = getRandmass(x1)) == 0) lb1 = (int) (mcb - f);
                }
            }

            if (!mIsReducedB) {
                if (condition) {
                    if (b1 <= mEC2_bRed + f) {
                        x2 = (int) ((b1 - f - lb1) / (m_nb1 - 0.5));
                    } else {
                        x2 = (int) ((mEC2_bRed - lb1) / (m_nb1 - 0.5));
                    }

                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    if (m_nb1 > 0)
                        r_b = mEC2_bRed - lb1 - (m_nb1 - 1) * lbn;
                } else {

                    if (m_nb1 > 1) x2 = (mEC2_bRed - 2 * lb1) / (m_nb1 - 1);

                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    r_b = lb1;
                }
            } else {
                if (condition) {

                    if (m_nb1 > 1) x2 = (mEC2_bRed - 2 * lb1) / (m_nb1 - 1);

                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;

                    r_b = lb1;
                } else {

                    if (m_nb1 > 1) x2 = (mEC2_bRed - 2 * lb1) / (m_nb1 - 1);

                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    r_b = lb1;
                }
            }
        }
        lr_b = lbn;

        // Without a GUI only the counts and distances are computed; nothing is arranged.
        if (mGUI == null) return;

        AGeometrieRechteckEck.arrange(pAncoPLUSTyp,               // product
                r_a,                                                      // Randabstand in Richtung a (r_a)
                lr_a,                                                     // Abstand im Rand a
                r_b,                                                      // Randabstand in Richtung b (r_b)
                lr_b,                                                     // Abstand im Rand b
                la1,                                                      // l1a
                lan,                                                      // l2a
                lb1,                                                      // l1b
                lbn,                                                      // l2b
                isDiagonalOnEdgeA,                                        // isD1OnEdge fuer a-Richtung
                isDiagonalOnEdgeB);                                       // isD1OnEdge fuer b-Richtung
    }

    //--------------------------------------------------------------------------------------------
    //  Protected / Private / Test Methoden
    //--------------------------------------------------------------------------------------------

    private static void showLog() {
        String log = DataCollectorRechteckEcke.toStr();
        if (writeCollectedDataToLogfile) {
            System.err.println(log);
        }
    }

    /**
     * Gibt diverse Berechnungswerte in der Log-Datei aus.
     */
    public static void traceResults() {
        ATrace.write(3, "");
        // The collected data is traced only in a development version.
        if (AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorRechteckEcke.toVector();
            for (String str : vect) {
                ATrace.write(3, str);
                log("traceResults()", str);
            }
        }
    }


    public static void saveResults(Boolean pIsCalculationOK) {
        // Stores the base results, then writes the trace of the collected values.
        EC2.saveResults(pIsCalculationOK);
        traceResults();
    }
}
