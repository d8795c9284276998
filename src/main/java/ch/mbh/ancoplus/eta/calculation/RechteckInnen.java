/*
 * Runs the punching-shear verification for a rectangular inner column and, when it passes, finds
 * the anchor product and its arrangement. All working values are static fields inherited from ETA
 * (mETA_*, m_*, mPosition). Each step reads what earlier steps left there, so start() has to call
 * them in a fixed order. That order is: side reduction and beta, distance manager, a,crit, load
 * deductions, forbidden zones and the inner perimeter deduction, then the validity tests, the L1
 * iteration and the product search, and finally Ua and VRd,cta at the effective length. The
 * results go to DataCollector and mPosition. restoreAfterZeusCalculation() repeats the geometric
 * part of that sequence without ZEUS dimensions.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckInnen;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * ETA calculation for a rectangular inner column
 */
public class RechteckInnen extends ETA {

    /**
     * flag to enable data output to file
     */
    private final static boolean enableDataOutput = false;

    /**
     * flag to enable the output of the collected data to the logfile
     */
    private final static boolean writeCollectedDataToLogfile = true;

    /**
     * start point of 1st forbidden zone
     */
    private final static String VZ1_START_POINT = "vz1StartPoint";
    /**
     * end point of 1st forbidden zone
     */
    private final static String VZ1_END_POINT = "vz1EndPoint";
    /**
     * start point of 2nd forbidden zone
     */
    private final static String VZ2_START_POINT = "vz2StartPoint";
    /**
     * end point of 2nd forbidden zone
     */
    private final static String VZ2_END_POINT = "vz2EndPoint";

    // geometry parameters for AGeometrieRechteckInnen.arrange()
    private static double ma1, mb1;
    /**
     * mua/mub hold the length used for the chosen count on each side (LS or mETA_d), and ma1/mb1
     * hold the matching side extent. They are filled by the branch of calculateAncoPLUS that runs
     * without a distance manager, and start() reads them when it calls
     * AGeometrieRechteckInnen.arrange.
     */
    private static int mua, mub;
    /**
     * Anchor spacing (cAus or cIn) that belongs to the count chosen for the a side and the b side.
     */
    private static double mca, mcb;

    /**
     * Create Distance point manager
     * @param pZeus optional ZEUS results to calculate outer boundaries
     */
    private static AAncoplusDistanceManager createDistanceManager(AStahlpilz pZeus) {
        // Starts from the sorted full sides and the reduced sides set by reduceLength. A ZEUS
        // result replaces both sides with the square size getS(). The reduced sides take that size
        // only when it does not exceed mETA_maxAorB; otherwise the reduced values from
        // reduceLength stay.
        int av = mETA_av;
        int bv = mETA_bv;
        int ared = mETA_aRed;
        int bred = mETA_bRed;
        if (pZeus != null) { // ZEUS - final calculation
            av = pZeus.getS();
            bv = av;
            if (av <= mETA_maxAorB) {
                ared = av;
                bred = ared;
            }
        }

        // getDistanceManager can return null, and start() and calculateForbiddenZone treat null as
        // "no point manager". In that case nothing is initialised and null is returned.
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null) {
            // mETA_av is always the longer side, but m_dv/m_bv keep the column's own orientation.
            // When m_dv is the shorter side the a and b arguments are swapped so the manager sees
            // them in that orientation. Example: m_dv=300, m_bv=500 gives av=500, bv=300, and init
            // receives 300 first.
            if (m_dv >= m_bv) {
                dm.init("FORM_RECHTECK", av, bv, ared, bred, m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);
            } else {
                dm.init("FORM_RECHTECK", bv, av, bred, ared, m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);
            }
        }
        return dm;
    }

    /**
     * start ETA calculation
     */
    public static boolean start() {
        // Passing null makes createDistanceManager use the sides from reduceLength, and the
        // anchor-length branch takes m_b/m_d from mETA_bv/mETA_av.
        return start(null);
    }

    /**
     * start ETA calculation, optionally ZEUS results are provided in order to calculate outer boundaries.
     */
    public static boolean start(AStahlpilz pZEUS) {
        System.out.println("ETA..RechteckInnen.start(begin)");

        ATrace.trace(4, "======> " + getClassName() + ".start()");

        // Setting the development flag makes traceResults write the collected data lines on every
        // later call.
        AGlobals.setDevelopmentVersion(true);

        // Must come first: the reduced sides, u0 and betaRed it sets feed the distance manager,
        // a,crit, the loads and all perimeters.
        reduceLength();

        // The calls below depend on one another: calculateDeltaQdu reads the area that
        // calculate_aCrit stored in DataCollector.ACrit, and the forbidden zones and delta ui are
        // traced at the new mETA_aCrit.
        AAncoplusDistanceManager dm = createDistanceManager(pZEUS);
        calculate_aCrit();
        calculateDeltaQdu();
        calculateVEd();
        calculateForbiddenZone(dm);

        calculateDeltaUI();

        int retCode;
        // When mUpdateDeltaUI is set, the run only refreshes delta ui. Both flags are cleared and
        // true is returned without any test, with mCalculated false.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }

        /*
          Checking correctness
        */
        if (!testColumnSize()) {
            return false;
        }
        testLF();
        testUG();
        // testZulVd refreshes ur and delta Qdu before calling testVd. A return code of 1 sends the
        // run to the rho branch below instead of the L1 iteration.
        retCode = testZulVd();

        // Upper L1 used to compute the limiting Ua, truncated to int. Example: d=200 gives 1100.
        int L1Limit = (int) (5.5 * mETA_d);
        calculateDeltaUA(L1Limit);
        // calculateUa also reruns calculateDeltaUA at L1Limit, so m_delta_ua and the UA forbidden
        // zones now belong to this limit until they are recalculated.
        int uaLimit = (int) calculateUa(L1Limit, calculateKua(), (double) mETA_dRed).getUaL();

        System.out.println("ETA..RechteckInnen.start(5.1) deltaQdu=" + mETA_delta_qdu + " retCode=" + retCode
                + " uaLimit=" + uaLimit + " L1Limit=" + L1Limit);

        // The rho calculation gets the limiting Ua, and the run reports failure after logging.
        if (retCode == 1) {
            showLog();
            calculatePossibleRho(uaLimit);
            return false;
        } else {
            // iterateL1 returns false only when the user stops the iteration at the limit prompt;
            // in that case an error has already been written.
            if (!iterateL1()) {
                showLog();
                return false;
            }

            System.out.println("ETA..RechteckInnen.start(5.2) L1=" + mETA_L1);

            testL1();
            calculateDistC();

            /*
             * Determination of anchor length
             */
            if (!mETA_useZEUS) {
                // Recalculating an existing position reuses its first split product for the
                // anchors, and the product search is skipped. A position without a product is left
                // without recalculated anchors.
                if (isRecalculateOldPosition()) {
                    I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
                    if (ancoPLUS != null) {
                        calculateAnchors(ancoPLUS);
                    }
                } else {
                    // With ZEUS the anchor area is a square of side getS(); otherwise it uses the
                    // sorted full sides.
                    if (pZEUS != null) {
                        m_b = pZEUS.getS();
                        m_d = pZEUS.getS();
                    }
                    else {
                        m_b = mETA_bv;
                        m_d = mETA_av;
                    }
                    // The finally block sets m_hm to mETA_d on every exit from this block,
                    // including the early false returns after a diameter error or a failed
                    // foundation test.
                    try {
                        I_AncoProduct ancoPLUS = null;
                        try {
                            System.out.println("ETA..RechteckInnen.start(11b)");
                            ancoPLUS = calculateAncoPLUS(dm);
                        } catch (AnchorDiameterException adex) {
                            writeResultError(adex.getMessage());
                            showLog();
                            return false;
                        }
                        if (!testFoundation()) {
                            showLog();
                            return false;
                        }
                        // Only the path without a distance manager fills ma1..mca, and the
                        // arrangement is drawn only when a GUI exists. m_dv/m_bv are replaced by
                        // the square ZEUS size for the call and restored afterwards. The b-side
                        // values are passed before the a-side values.
                        if (dm == null && mGUI != null) {
                            int dv = m_dv;
                            int bv = m_bv;
                            m_b = mETA_bv;
                            m_d = mETA_av;
                            if (pZEUS != null) {
                                m_dv = m_d;
                                m_bv = m_b;
                            }
                            AGeometrieRechteckInnen.arrange(ancoPLUS, mb1, ma1, mub, mua, mcb, mca);
                            m_dv = dv;
                            m_bv = bv;
                        }
                    } finally {
                        m_hm = mETA_d;
                    }
                }
            }

            // Final check at the effective anchor length: Ua at m_lseff with kua and dRed, then
            // the outer area and VRd,cta from them. The result is stored as the maximum load for
            // the position.
            double kua = calculateKua();
            UaL ua = calculateUa(m_lseff, kua, (double) mETA_dRed);
            ua.setTitle("Ls,eff");
            int uaEff = (int) ua.getUaL();
            DataCollector.setUaLseff(ua);
            double Aout = calculate_AU((double) m_lseff);
            double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
            System.out.println("ETA..RechteckInnen.start(13) VRd_cta=" + VRd_cta_eff
                    + " betaRed=" + mETA_betaRed + " VEd=" + mPosition.getQR()
                    + " uaEff=" + uaEff + " ls,eff=" + m_lseff + " Aout=" + Aout + " kua=" + kua);
            DataCollector.Vrdcta.set((int) VRd_cta_eff);
            mPosition.setQRmaxUa((int) VRd_cta_eff);
            // Traces delta ua again at the stored LS, so the graphical Ua and the UA forbidden
            // zones show the final length rather than m_lseff from calculateUa above.
            calculateDeltaUA((int) mPosition.getLS());

            System.out.println("ETA..RechteckInnen.start(end) UA=" + m_graphical_ua + " deltaUA=" + m_delta_ua);
            // The rectangle support area is added to the GUI area list only when a GUI is present.
            if (mGUI!=null)
                mGUI.getAreaList().addRectangleSupport(mPosition);

            // Within start this is the one place where mCalculated becomes true.
            mCalculated = true;
            showLog();
            return true;
        }
    }

    /**
     * prepare & reduce length: reconstruct a and b before prepare opening
     */
    public static void reduceLength() {

        // Sorts the sides so that mETA_av is the longer one. Example: m_dv=300, m_bv=500 gives
        // av=500, bv=300.
        if (m_dv >= m_bv) {
            mETA_av = m_dv;
            mETA_bv = m_bv;
        } else {
            mETA_av = m_bv;
            mETA_bv = m_dv;
        }

        // Held as doubles so that the side ratios below are floating-point divisions.
        double av = mETA_av;
        double bv = mETA_bv;

        // By default nothing is reduced; the branches further down lower these values.
        mETA_aRed = mETA_av;
        mETA_bRed = mETA_bv;

        // u0 is taken from the still unreduced sides here, and it is not recomputed after the
        // reduction below.
        mETA_u0 = calculateU0();
        int u0max = 0;
        // u0max is 11·dRed for AT and 12·dRed otherwise. Example: dRed=200 gives 2200 or 2400.
        if (isETA_AT()) {
            u0max = 11 * mETA_dRed;
        } else {
            u0max = 12 * mETA_dRed;
        }

        // A position without a user beta gets the default first, so that getBeta() below returns a
        // value to compare with.
        if (!mPosition.isBetaUserDefined()) {
            setDefaultBeta(); // we need to calculate the beta-default on the fly first!
        }

        // The default is chosen with the same short/long case test used below.
        double defaultBeta = getDefaultBeta(); // compare with default beta!

        // turn off kappa as default
        mETA_kappaBeta = 1;

        // Because av >= bv after sorting, bv/av is at most 1 for positive sides, so this branch
        // depends on u0 <= u0max. In this case the reduced beta is the larger of the position beta
        // times kappa and the default.
        if (mETA_u0 <= u0max && (av / bv <= 2 || bv / av <= 2)) { // case 1 - kurtz+rund
            mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta, defaultBeta);
        } else {
            // In the long case AT uses 1.35 when exactly one side is within 2.8·dRed and 1.5
            // otherwise. Other annexes use 1.35. betaRed is then read back from the position.
            if(isETA_AT()) {
                if((av <= 2.8 * mETA_dRed && bv > 2.8 * mETA_dRed) ||
                        (av > 2.8 * mETA_dRed && bv <= 2.8 * mETA_dRed)) {
                    setBeta(1.35);
                } else {
                    setBeta(1.5);
                }
            } else {
                setBeta(1.35);
            }
            mETA_betaRed = mPosition.getBeta(); // case 2 - case 3 - lang
        }

        // Factor f caps a reduced side at f·dRed: 2.8 for AT, 3 otherwise.
        double f = 0;
        if (isETA_AT()) {
            f = 2.8;
        } else {
            f = 3;
        }

        // Short but elongated column: b is capped at f·dRed, and a at the smallest of 2·dRed,
        // 2f·dRed−bRed, av and 2·bv. Example: av=700, bv=300, dRed=250, f=3 gives u0=2000≤3000,
        // bRed=300, then min(500,1200)=500 and min(700,600)=600, so aRed=500.
        if (mETA_u0 <= u0max && (av / bv > 2)) { // case 1 - kurtz+rund
            mETA_bRed = (int) Math.min(bv, f * mETA_dRed);
            double a1 = Math.min(2 * mETA_dRed, f * 2 * mETA_dRed - mETA_bRed);
            double b1 = Math.min(mETA_av, 2 * mETA_bv);
            mETA_aRed = (int) Math.min(a1, b1);
        } else if (mETA_u0 <= u0max && (bv / av > 2)) { // case 1 - kurtz+rund
            mETA_aRed = (int) Math.min(mETA_av, f * mETA_dRed);
            double a1 = Math.min(2 * mETA_dRed, f * 2 * mETA_dRed - mETA_aRed);
            double b1 = Math.min(mETA_bv, 2 * mETA_av);
            mETA_bRed = (int) Math.min(a1, b1);
        } else if (mETA_u0 > u0max && (av / bv <= 2 || bv / av <= 2)) { // case 2 - case 3 - lang
            if (av > f * mETA_dRed && bv > f * mETA_dRed) { // case 2 - beide lang
                mETA_aRed = (int) (Math.min(mETA_av, f * mETA_dRed));
                mETA_bRed = (int) (Math.min(mETA_bv, f * mETA_dRed));
            } else if (av > f * mETA_dRed && bv <= f * mETA_dRed) { // case 3 - bv kurz
                mETA_aRed = (int) Math.min(mETA_av, f * mETA_dRed);
                mETA_bRed = mETA_bv;
            } else {   // case 3 - av kurz
                mETA_aRed = mETA_av;
                mETA_bRed = (int) (Math.min(mETA_bv, f * mETA_dRed));
            }
        }

        // Stores the pre-reduction u0 together with the final reduced sides for the report.
        DataCollector.BasisWerte.set(mETA_u0, mETA_aRed, mETA_bRed);
    }

    /**
     * Repeats the case test of reduceLength with mETA_u0 and the sorted sides, so it is valid only
     * after reduceLength has set them. The short case uses the national annex value for this
     * module class; the long case uses 1.35.
     */
    public static double getDefaultBeta() {
        double av = mETA_av;
        double bv = mETA_bv;

        int u0max = 0;
        if (isETA_AT()) {
            u0max = 11 * mETA_dRed;
        } else {
            u0max = 12 * mETA_dRed;
        }

        double betaNew = 0;
        if (mETA_u0 <= u0max && (av / bv <= 2 || bv / av <= 2)) { // case 1 - kurtz+rund
            betaNew = NationalAnnex.getBeta(mModulClass.getSimpleName());
        } else { // case 2 - case 3 - lang
            betaNew = 1.35;
        }
        return betaNew;
    }

    // ------------------------------------------------------------------------
    // debug
    // ------------------------------------------------------------------------

    private static void showLog() {
        // writeCollectedDataToLogfile is a true constant, so the collected text goes to standard
        // error on each call. enableDataOutput is only printed.
        System.out.println("ETA..RechteckInnen.showLog() write=" + writeCollectedDataToLogfile + " enable=" + enableDataOutput);
        if (writeCollectedDataToLogfile) {
            String log = DataCollectorRechteckInnen.toStr();
            System.err.println(log);
        }
    }

    // ------------------------------------------------------------------------
    // calculate forbidden zone
    // ------------------------------------------------------------------------

    private static Point2D.Float getUpperLowerSide(int pPointDistance) {
        // Returns the corner of the reduced top side, moved outwards by pPointDistance, in the
        // column's own x/y frame: x is half the length cut off the side along x, and y is half the
        // other side plus the distance. Example: av=800, aRed=600, bv=400, distance 300 gives
        // (100, 500).
        if (m_dv >= m_bv) {
            return new Point2D.Float((mETA_av - mETA_aRed) / 2f, mETA_bv / 2f + pPointDistance);
        } else {
            return new Point2D.Float((mETA_bv - mETA_bRed) / 2f, mETA_av / 2f + pPointDistance);
        }
    }

    /**
     * Same as getUpperLowerSide for the right side: x is half the side along x plus the distance,
     * and y is half the length cut off the side along y.
     */
    private static Point2D.Float getRightLeftSide(int pPointDistance) {
        if (m_dv >= m_bv) {
            return new Point2D.Float(mETA_av / 2f + pPointDistance, (mETA_bv - mETA_bRed) / 2f);
        } else {
            return new Point2D.Float(mETA_bv / 2f + pPointDistance, (mETA_av - mETA_aRed) / 2f);
        }
    }

    /**
     * calculate forbidden zone
     * @param pDM if != null update point manager
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
        // One GeneralPath is reset and reused for both bands. Each band is added as a new Area,
        // which holds its own copy of the geometry.
        GeneralPath forbiddenZone = new GeneralPath();

        // Zones from the previous run are cleared from the list and from the angle ranges before
        // new ones are added. The manager is reset so that old border points do not remain.
        mForbiddenZoneList.clear();
        removeForbiddenZone();

        if (pDM != null) {
            pDM.init();
        }

        float x0, y0, x1, y1;

        // upper and lower side
        Point2D.Float pt0 = getUpperLowerSide((int) mETA_aCrit);
        x0 = pt0.x; y0 = pt0.y;
        // right and left side
        Point2D.Float pt1 = getRightLeftSide((int) mETA_aCrit);
        x1 = pt1.x; y1 = pt1.y;

        // alpha is the half-angle, measured from the y axis, of the top corner point, and beta is
        // measured from the x axis for the side corner. An angle is 0 when nothing was cut off
        // that side, and then no zone is added. Example: x0=100, y0=500 gives alpha≈11.3°, so the
        // zones are 78.7°–101.3° and 258.7°–281.3°.
        double alpha = Math.toDegrees( Math.atan2(x0, y0) );
        double beta = Math.toDegrees( Math.atan2(y1, x1) );

        // Sectors centred on 0° and 180° block the left and right ends.
        if (beta > 0) { // left   - right
            addForbiddenZone((360 - beta), beta);
            addForbiddenZone((180 - beta), (180 + beta));

            // The shape joins the column rectangle with a horizontal band of half-height y1 that
            // reaches x1+6·d on both sides.
            float x = x1 + 6 * mETA_d;

            forbiddenZone.reset();
            forbiddenZone.moveTo(x, -y1);
            forbiddenZone.lineTo(m_dv / 2f, -y1);
            forbiddenZone.lineTo(m_dv / 2f, -m_bv / 2f);
            forbiddenZone.lineTo(-m_dv / 2f, -m_bv / 2f);
            forbiddenZone.lineTo(-m_dv / 2f, -y1);
            forbiddenZone.lineTo(-x, -y1);

            forbiddenZone.lineTo(-x, y1);
            forbiddenZone.lineTo(-m_dv / 2f, y1);
            forbiddenZone.lineTo(-m_dv / 2f, m_bv / 2f);
            forbiddenZone.lineTo(m_dv / 2f, m_bv / 2f);
            forbiddenZone.lineTo(m_dv / 2f, y1);
            forbiddenZone.lineTo(x, y1);
            forbiddenZone.closePath();

            mForbiddenZoneList.add(new Area(forbiddenZone));
        }

        if (alpha > 0) { // top - bottom

            // Vertical counterpart: a band of half-width x0 from −y to y, where y = y0+6·d, joined
            // with the column rectangle.
            float y = y0 + 6 * mETA_d;

            addForbiddenZone((90 - alpha), (90 + alpha));
            addForbiddenZone((270 - alpha), (270 + alpha));

            forbiddenZone.reset();
            forbiddenZone.moveTo(-x0, y);
            forbiddenZone.lineTo(-x0, m_bv / 2f);
            forbiddenZone.lineTo(-m_dv / 2f, m_bv / 2f);
            forbiddenZone.lineTo(-m_dv / 2f, -m_bv / 2f);
            forbiddenZone.lineTo(-x0, -m_bv / 2f);
            forbiddenZone.lineTo(-x0, -y);

            forbiddenZone.lineTo(x0, -y);
            forbiddenZone.lineTo(x0, -m_bv / 2f);
            forbiddenZone.lineTo(m_dv / 2f, -m_bv / 2f);
            forbiddenZone.lineTo(m_dv / 2f, m_bv / 2f);
            forbiddenZone.lineTo(x0, m_bv / 2f);
            forbiddenZone.lineTo(x0, y);
            forbiddenZone.closePath();

            mForbiddenZoneList.add(new Area(forbiddenZone));
        }

        // Border points are placed at the inner point distance times the distance factor and
        // marked inner, so setBorderPoints creates them rather than updating them.
        setBorderPoints(pDM, (int) (getDistanceFactor() * m_innerPointDistance), AAncoplusDistanceManager.DistancePointLocation.inner);
    }

    /**
     * calculate border points
     * @param pDM if != null update point manager
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance, AAncoplusDistanceManager.DistancePointLocation pLocation) {
        // Uses the same corner geometry as calculateForbiddenZone at pPointDistance. Without a
        // manager it does nothing. The inner location creates four points mirrored through the
        // origin and registers them under the VZ keys. Any other location only moves the outer
        // position of points already registered, and a missing key is skipped.
        float x0, y0, x1, y1;

        if (pDM != null) {
            // upper and lower side
            Point2D.Float pt0 = getUpperLowerSide(pPointDistance);
            x0 = pt0.x; y0 = pt0.y;
            // right and left side
            Point2D.Float pt1 = getRightLeftSide(pPointDistance);
            x1 = pt1.x; y1 = pt1.y;

            double alpha = Math.toDegrees( Math.atan2(x0, y0) );
            double beta = Math.toDegrees( Math.atan2(y1, x1) );

            // The left/right block reuses the same four keys as the top/bottom block, so when both
            // sides are reduced, what stays registered depends on addBorderPoint.
            AAncoplusDistanceManager.DistancePoint fz1Start = null, fz1End = null, fz2Start = null, fz2End = null;

            if (alpha > 0) { // upper/lower side
                if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
                    // create into forbidden zone 1
                    fz1Start = pDM.createDistancePoint(4);
                    fz1Start.x = x0; 
                    fz1Start.y = y0;
                    pDM.addBorderPoint(VZ1_START_POINT, fz1Start);

                    fz1End = pDM.createDistancePoint(4);
                    fz1End.x = -x0; 
                    fz1End.y = y0;
                    pDM.addBorderPoint(VZ1_END_POINT, fz1End);
                    
                    // create into forbidden zone 2
                    fz2Start = pDM.createDistancePoint(4);
                    fz2Start.x = -x0; 
                    fz2Start.y = -y0;
                    pDM.addBorderPoint(VZ2_START_POINT, fz2Start);

                    fz2End = pDM.createDistancePoint(4);
                    fz2End.x = x0; 
                    fz2End.y = -y0;
                    pDM.addBorderPoint(VZ2_END_POINT, fz2End);                    
                } else {
                    // update forbidden zone 1
                    fz1Start = pDM.getBorderPoint(VZ1_START_POINT);
                    if (fz1Start != null) {
                        fz1Start.updateOuterPoint(x0, y0);
                    }
                    
                    fz1End = pDM.getBorderPoint(VZ1_END_POINT);
                    if (fz1End != null) {
                        fz1End.updateOuterPoint(-x0, y0);
                    }

                    // update forbidden zone 2
                    fz2Start = pDM.getBorderPoint(VZ2_START_POINT);
                    if (fz2Start != null) {
                        fz2Start.updateOuterPoint(-x0, -y0);
                    }

                    fz2End = pDM.getBorderPoint(VZ2_END_POINT);
                    if (fz2End != null) {
                        fz2End.updateOuterPoint(x0, -y0);
                    }
                }
            }

            if (beta > 0) { // left/right
                if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
                    // create into forbidden zone 1
                    fz1Start = pDM.createDistancePoint(4);
                    fz1Start.x = x1; 
                    fz1Start.y = y1;
                    pDM.addBorderPoint(VZ1_START_POINT, fz1Start);

                    fz1End = pDM.createDistancePoint(4);
                    fz1End.x = -x1; 
                    fz1End.y = y1;
                    pDM.addBorderPoint(VZ1_END_POINT, fz1End);
                    
                    // create into forbidden zone 2
                    fz2Start = pDM.createDistancePoint(4);
                    fz2Start.x = -x1; 
                    fz2Start.y = -y1;
                    pDM.addBorderPoint(VZ2_START_POINT, fz2Start);

                    fz2End = pDM.createDistancePoint(4);
                    fz2End.x = x1; 
                    fz2End.y = -y1;
                    pDM.addBorderPoint(VZ2_END_POINT, fz2End);                    
                } else {
                    // update forbidden zone 1
                    fz1Start = pDM.getBorderPoint(VZ1_START_POINT);
                    if (fz1Start != null) {
                        fz1Start.updateOuterPoint(x1, y1);
                    }

                    fz1End = pDM.getBorderPoint(VZ1_END_POINT);
                    if (fz1End != null) {
                        fz1End.updateOuterPoint(-x1, y1);
                    }

                    // update forbidden zone 2
                    fz2Start = pDM.getBorderPoint(VZ2_START_POINT);
                    if (fz2Start != null) {
                        fz2Start.updateOuterPoint(-x1, -y1);
                    }

                    fz2End = pDM.getBorderPoint(VZ2_END_POINT);
                    if (fz2End != null) {
                        fz2End.updateOuterPoint(x1, -y1);
                    }
                }
            }
        }
    }

    private static void calculateForbiddenZoneUA(int pDistUa) {
        removeForbiddenZoneUA();
        // atan2(av−aRed, bv+2·dist) gives the same angle as atan2((av−aRed)/2, bv/2+dist), which
        // is the half-angle of the cut-off a side seen from distance dist. Example: av=800,
        // aRed=600, bv=400, dist=300 gives atan2(200, 1000)≈11.3°.
        double alpha = Math.toDegrees( Math.atan2(mETA_av - mETA_aRed, mETA_bv + 2 * pDistUa) );
        // Only angles strictly between 0 and 90 add zones. The orientation of the column decides
        // whether they sit at 90°/270° or at 0°/180°.
        if (alpha > 0 && alpha < 90) {
            if (m_dv >= m_bv) { // top - bottom
                addForbiddenZoneUA((90 - alpha), (90 + alpha));
                addForbiddenZoneUA((270 - alpha), (270 + alpha));
            } else { // left   - right
                addForbiddenZoneUA((360 - alpha), alpha);
                addForbiddenZoneUA((180 - alpha), (180 + alpha));
            }
        }
    }

    /**
     * restore the calculation state after a ZEUS calculation
     */
    public static void restoreAfterZeusCalculation() {
        // Rebuilds the state that start(pZEUS) replaced with the square ZEUS size: sides, manager,
        // forbidden zones and delta ui, all without ZEUS input. mETA_aCrit is not recalculated, so
        // its current value is reused.
        reduceLength();

        AAncoplusDistanceManager dm = createDistanceManager(null);
        calculateForbiddenZone(dm);
        System.out.println("ETA..RechteckInnen.restoreAfterZeusCalculation() aCrit=" + mETA_aCrit);
        calculateDeltaUI();
    }

    // ------------------------------------------------------------------------
    // column size
    // ------------------------------------------------------------------------

    private static boolean testColumnSize() {
        // The perimeter of the reduced column must not exceed 11·dRed. Example: dRed=200 gives a
        // limit of 2200, so aRed=bRed=600 (perimeter 2400) is rejected.
        if (2 * mETA_aRed + 2 * mETA_bRed > 11 * mETA_dRed) {    // column perimeter is too large
            writeResultError("eta.calculation.invalidColumnSize");
            return false;
        } else {
            return true;
        }
    }

    // ------------------------------------------------------------------------
    // calculate A,crit
    // ------------------------------------------------------------------------

    /**
     * iterate a,crit
     */
    public static void iterate_aCrit(Double pLamda, Double pAF) {
        // Searches 0..2·dRed for the a,crit at which the utilisation ratio maxValue is highest.
        // Each round evaluates the midpoint and the midpoint+1 and keeps the half where the slope
        // says the peak lies. The search stops when two successive midpoints differ by at most 1.
        // Example: dRed=200 starts at 200 and evaluates 200 and 201.
        System.out.println("ETA..RechteckInnen.iterate_aCrit(begin)");

        double Acrit = 0, aCritDelta = 1;
        double aCritLast = 0, aCritMax = 2 * mETA_dRed, aCritMin = 0;
        boolean aCritValid = false;

        mETA_aCrit = (int) ((aCritMax + aCritMin) / 2);// initial value

        double maxValueLast = 0;

        // A foundation with a user-given soil pressure takes a direct branch: Acrit is converted
        // from mm² to m², and beta·Acrit·sigmaGD is added to the resistance over the perimeter at
        // a,crit. The branch returns here after storing its result.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined()) {
            int sigmaGD = mPosition.getQ();
            calculateVdex(); // calculate Vd
            double VEdRed = mPosition.getVdex();

            while (true) { // continue until loop is returning
                Acrit = calculate_AU(mETA_aCrit) * 1e-6;
                mETA_fACrit = mETA_beta * Acrit * (double) sigmaGD;

                double vRdc = calculatevRdc(VRdcMode.in);
                // Perimeter of the reduced rectangle plus the full circle at a,crit; the
                // resistance per length is scaled by this perimeter and dRed.
                double ui = 2 * Math.PI * mETA_aCrit + 2 * mETA_aRed + 2 * mETA_bRed;
                vRdc = vRdc * ui * (double) mETA_dRed / (double) 1000;
                vRdc = vRdc + mETA_fACrit;
                double maxValue = VEdRed / vRdc;

                // First evaluation of a round: remember the ratio and step one unit to the right
                // to measure the slope.
                if (!aCritValid) {
                    maxValueLast = maxValue;
                    mETA_aCrit += aCritDelta;
                    aCritValid = true;
                    continue;
                }

                if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
                    System.out.println("ETA..RechteckInnen.iterate_aCrit(manuell) a,crit=" + mETA_aCrit
                                        + " Acrit=" + Acrit + " maxValue=" + maxValue + " vRdc=" + vRdc + " beta=" + mETA_beta + " sigmaGD=" + sigmaGD);
                    DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
                    return;
                }

                // A negative slope means the ratio falls to the right, so the upper bound moves to
                // the left point. Otherwise the lower bound moves there.
                double a = (maxValue - maxValueLast) / aCritDelta;

                if (a < 0) {
                    aCritMax = mETA_aCrit - aCritDelta;
                } else {
                    aCritMin = mETA_aCrit - aCritDelta;
                }
                aCritLast = mETA_aCrit;
                mETA_aCrit = (int) ((aCritMax + aCritMin) / 2);

                aCritValid = false;
            }
        }

        // continue iterate until we found the correct a,crit
        while (true) {
            // Automatic branch: fACrit is the share of the foundation area pAF outside the a,crit
            // area, and it scales the design load. Vd, VEd, delta ui and ur are recomputed at each
            // trial a,crit, so these fields are left at the final value.
            Acrit = calculate_AU(mETA_aCrit);
            mETA_fACrit = 1 - Acrit / pAF;

            calculateVdex(); // calculate Vd
            mETA_Vd = mPosition.getVdex();
            // Cleared so that calculateVEd determines delta Qdu afresh for this trial.
            mETA_delta_qdu = 0; // it will be calculated again in calculateVEd()
            double Ved = calculateVEd();

            // recalculate Vd, Ur
            double vRdc = calculatevRdc(VRdcMode.in);
            calculateDeltaUI();
            calculateUr();
            double VRdct = calculateVRdct();

            // The load is scaled by vRdc/VRdct before the area reduction is applied, and the ratio
            // is then taken against vRdc.
            double ved = Ved / (VRdct / vRdc);
            double Vedred = ved * mETA_fACrit;

            // resolve a,crit - bisection on the slope dfMaxValue/daCrit = (maxValue-maxValueLast)/aCritDelta
            double maxValue = Vedred / vRdc;

            if (!aCritValid) {
                maxValueLast = maxValue;
                mETA_aCrit += aCritDelta;
                aCritValid = true;
                continue;
            }

            // Stops once successive midpoints are within 1; mETA_aCrit keeps the last trial value.
            if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
                System.out.println("ETA..RechteckInnen.iterate_aCrit(auto) a,crit=" + mETA_aCrit);
                break;
            }

            double a = (maxValue - maxValueLast) / aCritDelta;

            if (a < 0) {
                aCritMax = mETA_aCrit - aCritDelta;
            } else {
                aCritMin = mETA_aCrit - aCritDelta;
            }
            aCritLast = mETA_aCrit;
            mETA_aCrit = (int) ((aCritMax + aCritMin) / 2);

            aCritValid = false;
        }

        System.out.println("ETA..RechteckInnen.iterate_aCrit(end) aCrit=" + mETA_aCrit + " Vd=" + mETA_Vd);
        DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
    }

    // ------------------------------------------------------------------------
    // calculates the area Au
    // ------------------------------------------------------------------------

    /**
     * calculate A_U (rectangle)
     * @param pDist as grid point distance
     */
    public static double calculate_AU(Double pDist) {
        // Area of the reduced rectangle enlarged by pDist on every side with quarter-circle
        // corners: aRed·bRed + 2·pDist·(aRed+bRed) + π·pDist². Example: aRed=400, bRed=300,
        // pDist=100 gives 120000+140000+31416=291416 mm². Callers scale by 1e-6 where they need
        // m².
        return ((double) mETA_aRed + 2 * pDist) * mETA_bRed + 2 * pDist * mETA_aRed + (Math.PI * Math.pow(2 * pDist, 2)) / 4.0;
    }

    // ------------------------------------------------------------------------
    // calculate delta qdu
    // ------------------------------------------------------------------------

    /**
     * calculate Delta Qdu
     */
    private static double calculateDeltaQdu() {
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        int dRed = mETA_dRed;
        int cs = mPosition.getCS();
        int h = mPosition.getDO();

        // The deduction comes from the imported Cubus load with its sign reversed, from the
        // flat-slab formula, or from the area load over the a,crit area.
        if (mPosition.isCubusImport()) {
            mETA_delta_qdu = (double) - mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
        } else if (mPosition.getDecke().equals("DECKE_FLACH")) {
            mETA_delta_qdu = calculateDeltaQduFlachdecke();
        } else {
            double sigmad = 0;
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                if (mPosition.isQUserDefined()) {
                    sigmad = (double) mPosition.getQ();
                } else {
                    sigmad = calculateSigmaD();
                }
            } else {
                sigmad = (double) mPosition.getQ();
            }

            // Reads the area stored by the last a,crit run, so that run must come first. Example:
            // sigmad=300 and 291416 mm² gives 0.2914·300≈87.4.
            double Acrit = DataCollector.ACrit.getACrit() * 1e-6;
            mETA_delta_qdu = sigmad * Acrit;
            DataCollector.setDeltaQdu(new DeltaQduRechteckInnen(aRed, bRed, Acrit, dRed, (int) sigmad, h, cs, m_g, mETA_delta_qdu));
        }

        return mETA_delta_qdu;
    }

    /**
     * calculate delta q du flat slap
     * @return Delta Qdu
     */
    public static double calculateDeltaQduFlachdecke() {
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        int dRed = mETA_dRed;
        int cs = mPosition.getCS();
        int h = mPosition.getDO();
        int qd = mPosition.getQ();

        // f/2 = 2·dRed is the offset of the rounded rectangle, since ab + f(a+b) + π/4·f² is its
        // area. Example: aRed=400, bRed=300, dRed=200 gives 120000+560000+502655=1182655 mm².
        double f = 4 * (double) mETA_dRed;
        double delta_qdu_1 = ((double) aRed * (double) bRed + f * (double) (aRed + bRed) + Math.PI / 4.0 * (Math.pow(f, 2))) * (double) qd * 1e-6;
        // The self-weight volume is the full slab height h over the column, h/2 over the side
        // strips and h/3 over the corners, which matches a thickness falling from h at the column
        // face to zero at the offset. mm³ is converted with 1e-9.
        double delta_qdu_2 = (aRed * bRed * h + f * (double) (aRed + bRed) * ((double) h / 2d) + Math.PI / 4d * Math.pow(f, 2) * ((double) h / 3d)) * (double) m_g * GAMMA_G * 1e-9; // factor 1.35 on self weight
        double delta_qdu = delta_qdu_1 + delta_qdu_2;

        // Stored with an Acrit of 0, because this case does not use the a,crit area.
        DataCollector.setDeltaQdu(new DeltaQduRechteckInnen(aRed, bRed, 0.0, dRed, qd, h, cs, m_g, delta_qdu));

        return delta_qdu;
    }

    // ------------------------------------------------------------------------
    // calculate delta qdua
    // ------------------------------------------------------------------------

    /**
     * calculate Delta Qdua
     * @param pLength length L1
     */
    private static DeltaQdua calculateDeltaQdua(double pLength, double pKua, double pDred) {
        // Load inside the outer perimeter at L1. Each branch also writes mETA_delta_qdua. The
        // Cubus case reuses the current delta Qdu.
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");

        int aRed = mETA_aRed;
        int bRed = mETA_bRed;

        // The flat-slab area reaches L1 plus kua·dRed, while Aout for the other slab types uses L1
        // alone.
        double lxExt = pLength + pKua * pDred;
        double Aout = calculate_AU(pLength);

        if (mPosition.isCubusImport()) {
            mETA_delta_qdua = mETA_delta_qdu;
            return new DeltaQduaCubus(mETA_delta_qdua);
        } else if (mPosition.getDecke().equals("DECKE_FLACH")) {
            int qd = mPosition.getQ();
            double k = Math.PI * Math.pow(lxExt, 2);
            // Rounded rectangle at offset lxExt: ab + 2·lxExt·(a+b) + π·lxExt². The self-weight
            // below uses pDred as height with the same h/2 and h/3 tapering as the flat-slab delta
            // Qdu.
            double deltaQdua1 = ((double) aRed * (double) bRed + 2d * lxExt * (double) (aRed + bRed) + k) * (double) qd * 1e-06d;
            double deltaQdua2 = ((double) aRed * (double) bRed * pDred + lxExt * (double) (aRed + bRed) * pDred + k * pDred / 3d) * 1e-09 * m_g * GAMMA_G;
            mETA_delta_qdua = deltaQdua1 + deltaQdua2;
            return new DeltaQduaRechteckInnen(aRed, bRed, qd, Aout, pLength, pKua, pDred, mETA_delta_qdua);
        } else {
            double sigmad = 0;
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                if (mPosition.isQUserDefined()) {
                    sigmad = (double) mPosition.getQ();
                } else {
                    sigmad = calculateSigmaD();
                }
            } else {
                sigmad = (double) mPosition.getQ();
            }
            mETA_delta_qdua = sigmad * Aout * 1e-06d;
            System.out.println("ETA..RechteckInnen.calculateDeltaQdua() deltaQdua="+mETA_delta_qdua);
            return new DeltaQduaRechteckInnen(aRed, bRed, (int) sigmad, Aout, pLength, pKua, pDred, mETA_delta_qdua);
        }
    }

    // ------------------------------------------------------------------------
    // calculate delta alpha / delta ui
    // ------------------------------------------------------------------------

    /**
     * calculate Delta Uui
     */
    public static void calculateDeltaUI() {
        // Follows the control perimeter at a,crit around the unreduced column in 720 half-degree
        // steps from 0.5° to 360°. Each point goes to buildUI with the matching m_ArrayUI entry,
        // which accumulates the totals reset below. m_dv/2 and m_bv/2 are integer divisions, so
        // odd sizes lose half a unit.
        if (mPosition == null) {
            return;
        }

        int distUI = (int) mETA_aCrit;

        // alpha1 is the angle at which the straight right edge of the offset outline ends, and
        // alpha2 the angle at which the straight top edge begins; the rounded corner lies between
        // them. Example: m_dv=400, m_bv=300, a,crit=200 gives alpha1=atan2(300,800)≈20.6° and
        // alpha2=atan2(700,400)≈60.3°.
        double alpha1 = Math.toDegrees( Math.atan2(m_bv, m_dv + 2 * distUI) );
        double alpha2 = Math.toDegrees( Math.atan2(m_bv + 2 * distUI, m_dv) );

        double radAlpha = 0;
        double degAlpha = 0;
        double distB = 0; // distance in false direction

        m_delta_ui = 0;
        m_graphical_ui = 0;
        m_delta_alfa_factor = 1;
        m_delta_alfa = 0;

        mFirstDeltaUIPt = false;

        // The outline starts on the positive x axis at distance a,crit from the right face, and
        // the drawing shape starts there when one exists.
        mLastPt.x = m_dv / 2 + distUI;
        mLastPt.y = 0;

        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++) {

            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            // The nine cases go round the outline counterclockwise: straight edges use tan of the
            // angle, and corner arcs use iterationCos for the radial distance. The fourth, sixth
            // and eighth cases fold the angle back into the first quadrant before calling it.
            if (degAlpha <= alpha1) {                   // first case

                mNextPt.x = m_dv / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < alpha2) {             // second case

                radAlpha = Math.toRadians(degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha <= 180 - alpha2) {      // third case

                mNextPt.y = m_bv / 2 + distUI;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 180 - alpha1) {             // fourth case

                radAlpha = Math.toRadians(180 - degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha <= 180 + alpha1) {  // fifth  case

                mNextPt.x = -(m_dv / 2 + distUI);
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 180 + alpha2) {               // sixth case

                radAlpha = Math.toRadians(degAlpha - 180);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha <= 360 - alpha2) {      // seventh case

                mNextPt.y = -(m_bv / 2 + distUI);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 360 - alpha1) {               // eight case

                radAlpha = Math.toRadians(360 - degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUI);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else {                                    // ninth case

                mNextPt.x = m_dv / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
        }

        mPosition.setDeltaUI((int) m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Share of the full circle that remains. Example: delta alfa 45° gives 0.875.
        m_delta_alfa_factor = (360 - m_delta_alfa) / 360.0d;

        // The status line is written only when some length was deducted.
        if (m_delta_ui > 0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " +
                               (int) m_delta_alfa + " grad,  delta ui = " + (int) m_delta_ui + " mm");
        }
        DataCollector.UaUiU.setDeltaUi(m_delta_ui);
        DataCollector.UaUiU.setUiGraph(m_graphical_ui);
    }

    // ------------------------------------------------------------------------
    // calculate delta ua
    // ------------------------------------------------------------------------

    /**
     * calculate Delta Ua
     * @param pL1 length L1
     */
    public static void calculateDeltaUA(int pL1) {
        if (mPosition == null) {
            return;
        }

        int distUA;
        // With ZEUS the distance is the HM value minus CS when CS is positive, doubled except for
        // DECKE_BODEN. Otherwise it comes from distToUa(pL1) and is clamped to at least 0.
        if (mETA_useZEUS) {
            distUA = mPosition.getHM();
            if (mPosition.getCS() > 0)
                distUA -= mPosition.getCS();

            if (mPosition.getDecke().equals("DECKE_BODEN"))
                distUA *= 1;
            else
                distUA *= 2;
        }
        else
            distUA = (int) Math.max(distToUa(pL1), 0);

        // The UA forbidden-zone sectors are renewed for the same distance before the outline is
        // traced.
        calculateForbiddenZoneUA(distUA); // distUA as distances of forbidden zone

        double alpha1 = Math.toDegrees( Math.atan2(m_bv, m_dv + 2 * distUA) );
        double alpha2 = Math.toDegrees( Math.atan2(m_bv + 2 * distUA, m_dv) );

        double radAlpha = 0;
        double degAlpha = 0;
        double distB = 0; // distance in false direction

        m_delta_ua = 0;
        m_graphical_ua = 0;

        mFirstDeltaUAPt = false;

        mLastPt.x = m_dv / 2 + distUA;
        mLastPt.y = 0;

        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        // Same nine-case trace as calculateDeltaUI at distance distUA, filling m_delta_ua and
        // m_graphical_ua through buildUA and the first row of m_ArrayUA.
        for (int ii = 0; ii < 720; ii++) {

            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha <= alpha1) {                   // first case

                mNextPt.x = m_dv / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha < alpha2) {             // second case

                radAlpha = Math.toRadians(degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha <= 180 - alpha2) {      // third case

                mNextPt.y = m_bv / 2 + distUA;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha < 180 - alpha1) {             // fourth case

                radAlpha = Math.toRadians(180 - degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha <= 180 + alpha1) {  // fifth  case

                mNextPt.x = -(m_dv / 2 + distUA);
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha < 180 + alpha2) {               // sixth case

                radAlpha = Math.toRadians(degAlpha - 180);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha <= 360 - alpha2) {      // seventh case

                mNextPt.y = -(m_bv / 2 + distUA);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);

            } else if (degAlpha < 360 - alpha1) {               // eight case

                radAlpha = Math.toRadians(360 - degAlpha);
                distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUA);
                mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);

            } else {                                    // ninth case

                mNextPt.x = m_dv / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
        }

        DataCollector.UaUiU.setDeltaUa(m_delta_ua);
        DataCollector.UaUiU.setUaGraph(m_graphical_ua);
    }

    // ------------------------------------------------------------------------
    // calculate ur
    // ------------------------------------------------------------------------

    private static double calculateUr() {
        // A flat slab uses the perimeter at 2·dRed (4π·dRed is the full circle of that radius),
        // and other slab types use the perimeter at a,crit. Both subtract delta ui. Example:
        // aRed=400, bRed=300, aCrit=200, no deduction gives 1400+1256.6=2656.6.
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            mETA_ur = 2 * (double) (mETA_aRed + mETA_bRed) + 4.0 * Math.PI * (double) mETA_dRed - m_delta_ui;
        } else {
            mETA_ur = 2 * (double) (mETA_aRed + mETA_bRed) + 2.0 * Math.PI * mETA_aCrit - m_delta_ui;
        }
        DataCollector.UaUiU.setUr(mETA_ur);
        System.out.println("ETA..RechteckInnen.calculateUr() ur=" + mETA_ur);
        return mETA_ur;
    }

    // ------------------------------------------------------------------------
    // calculate u0
    // ------------------------------------------------------------------------
    /**
     * calculate U0 (rechtangular)
     */
    private static int calculateU0() {
        // Perimeter of the reduced rectangle, from whatever aRed/bRed hold at the time of the
        // call.
        return (mETA_aRed + mETA_bRed) * 2;
    }

    // ------------------------------------------------------------------------
    // validity check
    // ------------------------------------------------------------------------
    /**
     * @return result code of testVd()
     */
    private static int testZulVd() {
        // ur and delta Qdu are refreshed first, because testVd works with the current field
        // values. Both calls change shared state.
        ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");

        calculateUr();
        calculateDeltaQdu();
        double u0 = calculateU0();

        return testVd(u0);
    }

    // ------------------------------------------------------------------------
    // calculate beta
    // ------------------------------------------------------------------------
    /**
     * calculate Beta
     * @param pMdx Mdx X
     * @param pMdy Mdy Y
     * @param pResultValues optional array of 4 receiving kBx, kBy, wx, wy
     * @return Beta (at least the national default, max 4)
     */
    public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {
        // Adds 1 to the hypotenuse of the bending factors of the two axes, then limits the result
        // to between the national value and 4. Example: f1=0.3 and f2=0.4 give 1.5. Each k factor
        // uses the ratio of the reduced sides, taken the other way round for the second axis. The
        // call to calculateUr also rewrites mETA_ur.
        System.out.println("RechteckInnen.calculateBeta() Mdx=" + pMdx + " Mdy=" + pMdy);
        double ur = calculateUr();
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        double betaCalc = 0;

        double quotient = (double) mETA_bRed / (double) mETA_aRed;
        double kBx = calculateKBeta(quotient);
        double wx = calculateWx();

        quotient = (double) mETA_aRed / (double) mETA_bRed;
        double kBy = calculateKBeta(quotient);
        double wy = calculateWy();

        double f1 = calculateBetaFactor(kBx, pMdx, ur, wx);
        double f2 = calculateBetaFactor(kBy, pMdy, ur, wy);

        betaCalc = 1 + Math.hypot(f1, f2);

        // The array is filled only when it has exactly four slots; otherwise the values are not
        // returned.
        if (pResultValues != null && pResultValues.length == 4) {
            pResultValues[0] = kBx;
            pResultValues[1] = kBy;
            pResultValues[2] = wx;
            pResultValues[3] = wy;
        }

        betaCalc = Math.max(betaCalc, betaNational);
        betaCalc = Math.min(betaCalc, 4.0);

        return betaCalc;
    }

    /**
     * Section modulus term for the x axis as a polynomial in bRed, aRed and dRed. Wy is the same
     * polynomial with aRed and bRed swapped. Example: aRed=400, bRed=300, dRed=200 gives
     * 45000+120000+320000+640000+376991≈1501991.
     */
    private static double calculateWx() {
        return (Math.pow((double) mETA_bRed, 2) / 2d + (double) mETA_bRed * (double) mETA_aRed + 4d * (double) mETA_aRed * (double) mETA_dRed +
                16d * Math.pow((double) mETA_dRed, 2) + 2d * Math.PI * (double) mETA_dRed * (double) mETA_bRed);
    }

    private static double calculateWy() {
        return (Math.pow((double) mETA_aRed, 2) / 2d + (double) mETA_bRed * (double) mETA_aRed + 4d * (double) mETA_bRed * (double) mETA_dRed +
                16d * Math.pow((double) mETA_dRed, 2) + 2d * Math.PI * (double) mETA_dRed * (double) mETA_aRed);
    }

    // ------------------------------------------------------------------------
    // calculate Ua
    // ------------------------------------------------------------------------
    /**
     * calculate Ua (rechtangular)
     */
    public static UaL calculateUa(Integer pL1, Double pKua, Double pDext) {
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        // The arc uses L1 + kua·dExt, while delta ua is traced at pL1. Example: aRed=400,
        // bRed=300, L1=1000, kua=1.5, dExt=200 gives 1400+2π·1300≈9568 before the deduction.
        double dist = pL1 + (pKua * pDext);
        // Side effect: m_delta_ua, the graphical Ua and the UA forbidden zones now belong to pL1.
        calculateDeltaUA(pL1);
        double ua = 2 * (double) (aRed + bRed) + 2 * Math.PI * dist - m_delta_ua;
        System.out.println("ETA..RechteckInnen.calculateUa() ua=" + ua + " L1=" + pL1 + " dist=" + dist);
        return new UaLRechteck(aRed, bRed, pL1, pKua, pDext, m_delta_ua, ua);
    }

    // ------------------------------------------------------------------------
    // iterate l1
    // ------------------------------------------------------------------------

    private static DataCollectorL1RechteckInnen calculateL1(int pStep, int pL1Old, double pKua, double pDred) {
        System.out.println("ETA..RechteckInnen.calculateL1(begin) decke=" + (mPosition.getDecke()) + " L1=" + pL1Old);

        DeltaQdua deltaQduaData;
        int aRed = mETA_aRed;
        int bRed = mETA_bRed;
        UaVed uaVedData;
        double multFactor = 1;

        // Slab types other than foundation or ground slab deduct delta Qdua. Foundation and ground
        // slab instead scale the load by the share of the foundation area AF outside the area at
        // L1, and give no delta Qdua.
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT") && !mPosition.getDecke().equals("DECKE_BODEN")) {
            deltaQduaData = calculateDeltaQdua(pL1Old, pKua, pDred);

        } else { // L1Boden
            multFactor = mETA_fACrit;
            double Alsw = calculate_AU((double) pL1Old);
            double AF = DataCollector.ACrit.getAF();
            multFactor = 1 - Alsw / AF;

            System.out.println("ETA..RechteckInnen.calculateL1(boden) L1=" + pL1Old + " Alsw=" + Alsw + " AF=" + AF + " factor=" + multFactor + " a=" + aRed + " b=" + bRed);
            deltaQduaData = null;
        }

        if (mETA_useZEUS) {
            uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, mETA_beta);
        } else {
            // Without ZEUS the reduced beta is recomputed at each L1 trial; with ZEUS the
            // unreduced mETA_beta is used.
            mETA_betaRed = calculateBetaRed(pL1Old, 40);

            uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, mETA_betaRed);
        }

        double uaVed = uaVedData.getUaVed();
        calculateDeltaUA(pL1Old);
        double duaTot = m_delta_ua;

        // Solves the Ua formula for L1: (uaVed + delta ua − 2(a+b))/(2π) − kua·dRed. Example:
        // uaVed=9000, delta 0, a+b=700, kua·dRed=300 gives 7600/6.283−300≈909.6.
        double L1 = (uaVed + duaTot - 2 * (double) (aRed + bRed)) / (2 * Math.PI) - pKua * pDred;

        System.out.println("ETA..RechteckInnen.calculateL1(end) oldL1=" + pL1Old + " L1=" + L1 + " deltaUa=" + duaTot + " uaVed=" + uaVed + " betaRed=" + mETA_betaRed);

        return new DataCollectorL1RechteckInnen(pStep, pL1Old, L1, aRed, bRed, pDred, pKua, duaTot, deltaQduaData, multFactor, uaVedData);
    }

    /**
     * iterate l1
     * @return true if iteration is found, otherwise false
    */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

        DataCollectorL1RechteckInnen dataCollL1;

        double kua = calculateKua();
        double dRed = mETA_dRed;
        // The iteration starts at twice the effective depth.
        double oldL1 = 2 * mETA_d;
        int iterationCount = 1;
        double firstDelta = 0;
        int step = 0;

        System.out.println("ETA..RechteckInnen.iterateL1(begin) beta,red="+mETA_betaRed+" oldL1="+ oldL1 + " lseff=" + m_lseff + " xd=" + m_xd
                + "=====================================================================");

        while(true) {
            step++;
            dataCollL1 = calculateL1(step, (int) oldL1, kua, dRed);

            double newL1 = dataCollL1.getL1();
            double deltaL1 = oldL1 - newL1;

            if (firstDelta == 0) {
                firstDelta = deltaL1;
            }

            // A change under 5 ends the iteration. Otherwise the next trial goes halfway between
            // old and new. Example: old 400, new 900 gives delta −500 and a next trial of 650.
            if (Math.abs(deltaL1) < 5) {
                break;// regular end of iteration
            }

            oldL1 = oldL1 - (deltaL1 / 2);
            // The post-increment triggers the prompt when the counter reaches 26. "No" resets it
            // to 0, so the next prompt comes after 27 more unconverged steps. "Yes" writes an
            // error, dumps the collected data and fails.
            if (iterationCount++ > 25) { // ask user whether the iteration is aborted
                int ret = JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("eta.calculation.iterationLimitReached"), ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (ret == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    System.err.println(DataCollectorRechteckInnen.toStr());

                    return false;
                } else {
                    iterationCount = 0;
                }
            }
        }

        System.out.println("ETA..RechteckInnen.iterateL1(2) end of iteration, oldL1=" +
                           oldL1 + " newL1=" + dataCollL1.getL1() + " betaRed=" + mETA_betaRed);

        // The final L1 is the last computed value, not the halfway trial, truncated to int and
        // stored as the position's LS.
        oldL1 = dataCollL1.getL1();
        mETA_L1 = (int) (oldL1);
        mETA_uaVed = dataCollL1.getUaVed().getUaVed();

        DataCollector.setUaVed(dataCollL1.getUaVed());
        DataCollector.setL1(dataCollL1);

        double erfUa = calculateErfUa((double) mETA_dRed);
        DataCollector.UaUiU.setUaMath(erfUa);

        mPosition.setLS(mETA_L1);
        return true;
    }

    // ------------------------------------------------------------------------
    // calculate Anco Plus
    // ------------------------------------------------------------------------

    /**
     * calculate anchorplus type
     * @param pDM distance point manager, may be null
     * @return anchorplus type
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
        System.out.println("ETA.RecteckInnen.calculateAncoPLUS(start)");
        I_AncoProduct ancoPLUSTyp;
        double r = 0;

        if (pDM != null) { // distribute the product with the distance manager
            // && binds tighter than ||, so the distance parameters stay unchanged when the slab is
            // flat outside EC2 or when L1 already exceeds a,crit. Otherwise they are reset around
            // a,crit.
            if (!isEC2() && mPosition.getDecke().equals("DECKE_FLACH") || (mETA_L1 > mETA_aCrit)) {
                //nothing to do
            } else {
                pDM.updateDistanceParameter((int) mETA_aCrit, 1.0, 1.5);
            }

            // The anchor count is the number of diagonal points plus the geometrically needed
            // points, set before the product is distributed.
            int nDiagonal = pDM.createDiagonalPoints();
            int nOrthoGeom = pDM.addGeometricNecessaryPoints();
            m_nas = nDiagonal + nOrthoGeom;
            ancoPLUSTyp = distributeProduct(pDM);
            return ancoPLUSTyp;

        } else { // pDM == null, count the anchors per side

            int na1, nb1;

            // Anchor distances are computed first, so that getCaus and getCin below return the
            // spacings for this run.
            calculateAnchorDistances(null, calculateHa(), 2, 0);
            int LS = mETA_L1;
            na1 = 0;
            nb1 = 0;

            // √2 times the outer length (LS) and the inner length (d). Example: LS=900 gives about
            // 1272.8.
            double fAus = 2 * (double) LS / Math.sqrt(2);
            double fIn = 2 * (double) mETA_d / Math.sqrt(2);
            double cAus = getCaus();
            double cIn = getCin();
            double ab1Aus = 0, ab1In = 0;
            int nab1Aus = 0, nab1In = 0;

            // For a normal ratio, (int)(x+1)−1 equals floor(x) for x≥0. Example: 1272.8+400=1672.8
            // with cAus=300 gives 5. An elongated column (av > 2·bv) gets an even count: 1672.8
            // gives (int)(1372.8/300/2.005)=2, so 2·2+2=6.
            if (mETA_av <= 2 * mETA_bv) {
                ab1Aus = fAus + (double) mETA_aRed;
                nab1Aus = (int) (ab1Aus / cAus + 1) - 1;
                ab1In = fIn + (double) mETA_aRed;
                nab1In = (int) (ab1In / cIn + 1) - 1;

            } else {
                ab1Aus = fAus + (double) mETA_aRed + 2 * r;
                nab1Aus = (int) (((ab1Aus - cAus) / cAus / 2.005)) * 2 + 2;
                ab1In = fIn + (double) mETA_aRed + 2 * r;
                nab1In = (int) (((ab1In - cIn) / cIn / 2.005)) * 2 + 2;
            }

            // The larger of the outer and inner counts wins, and a tie goes to inner. The winner's
            // extent, length and spacing are kept in the fields used by arrange. The b side below
            // always uses the non-elongated formula.
            if (nab1Aus > nab1In) {
                na1 = nab1Aus;
                ma1 = ab1Aus;
                mua = LS;
                mca = cAus;
            } else {
                na1 = nab1In;
                ma1 = ab1In;
                mua = mETA_d;
                mca = cIn;
            }

            ab1Aus = fAus + (double) mETA_bRed;
            nab1Aus = (int) (ab1Aus / cAus + 1) - 1;
            ab1In = fIn + (double) mETA_bRed;
            nab1In = (int) (ab1In / cIn + 1) - 1;
            if (nab1Aus > nab1In) {
                nb1 = nab1Aus;
                mb1 = ab1Aus;
                mub = LS;
                mcb = cAus;
            } else {
                nb1 = nab1In;
                mb1 = ab1In;
                mub = mETA_d;
                mcb = cIn;
            }

            // Each side count is doubled for the opposite side, plus 4. Example: na1=5, nb1=4
            // gives 22.
            m_nas = 4 + (nb1 * 2) + (na1 * 2);

            // increase the number of anchors until a product is found
            int count = 0;
            // Until searchAncoProduct returns a product, the counts grow: a square column raises
            // both sides; otherwise even rounds raise a (by 2 when elongated) and odd rounds raise
            // b by 1. m_nas is refreshed before each new search.
            while ((ancoPLUSTyp = searchAncoProduct()) == null) {
                int incrementOdd = count % 2;
                int incrementEven = (count + 1) % 2;
                if (mETA_bv == mETA_av) {
                    na1++;
                    nb1++;
                } else if (mETA_av <= 2 * mETA_bv) {
                    na1 += incrementEven;
                    nb1 += incrementOdd;
                } else {
                    na1 += 2 * incrementEven;
                    nb1 += 1 * incrementOdd;
                }

                m_nas = 4 + (nb1 * 2) + (na1 * 2);
                count++;
            }
            // The a-side count is stored in m_nd1.
            m_nb1 = nb1;
            m_nd1 = na1;
            mPosition.setAncoPlusAnzahl(m_nas);
            calculateAnchors(ancoPLUSTyp);
        }
        return ancoPLUSTyp;
    }

    /**
     * A blank line is always written; the collected lines follow only in the development version,
     * which start() switches on.
     */
    public static void traceResults() {
        ATrace.write(3, "");
        if (AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorRechteckInnen.toVector();
            for (String str : vect) {
                ATrace.write(3, str);
            }

        }
    }

    /**
     * Saves through the base class first, then traces the collected data.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        ETA.saveResults(pIsCalculationOK);
        traceResults();
    }
}
