/*
 * Works out, for a rectangular column that sits at the end of a wall, the inner perimeter ui, the
 * eccentricity factor ke, the loads inside the perimeters and the distance L1 to the outer
 * perimeter ua, and then picks and lays out an anchor product. All state is static and shared with
 * the base class: fields such as m262_*, mEccValues, mPosition and the forbidden-zone lists are
 * written by one step and read by the next. start drives the sequence: reduce the section, build
 * an optional distance manager, iterate ui and ke, run the load checks, bisect L1, choose or
 * recalculate the product, then compute the resistances. The perimeter sweeps in calculateDeltaUI
 * and calculateDeltaUA leave out the negative-x side, which is the side toward the wall.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.AGeometrieWandEnde;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager.DistancePoint;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager.DistancePointLocation;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormRectangle;
import com.dradaren.ancoGraphics.geom.A_Line2D;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Has no instance members; every method reads and writes static fields, so calls must follow the
 * order that start uses.
 */
public class WandEnde extends SIA262_2013 {
    /**
     * Passed as both factors to calculatePossibleRho when testZulVd rejects Vd.
     */
    private static final int SUPPORT_FACTOR = 6;
    /**
     * The ke that an EL_DEFAULT eccentricity produces when no valid centre point is found. It
     * equals 1/(1+1/3), the value the eu = f1/3 rule gives.
     */
    private static final double DEFAULT_KE = 0.75;
    /**
     * Keys under which the inner border points are stored in the distance manager, so that
     * setBorderPoints can look them up again for the outer case.
     */
    private static final String BORDER_POINT_START = "borderPointStart";
    private static final String BORDER_POINT_END = "borderPointEnd";
    /**
     * Horizontal and vertical spreads from the analytic branch of calculateAncoPLUS, used later by
     * AGeometrieWandEnde.arrange in start.
     */
    private static double mBg1;
    private static double mAg1;
    /**
     * True only while iterateU runs, so later calls of calculateEccentricity keep the last
     * theoretical ui centre instead of recomputing it.
     */
    private static boolean mUTheorValid = false;

    /**
     * Runs the full calculation. It returns false when a check fails and true when it finishes, or
     * when the delta ui update stops it early with mCalculated left false.
     */
    public static boolean start() {
        ATrace.trace(4, "======> SIA262_2013.WandEnde.start()");
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start() ==============================================================");
        System.out.println("ancoPLUS_SIA262_2013..WandEnde.start()");
        // Sets the first split product as the global product before any check runs.
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));
        // clear values before calculation
        clearShapeUa();

        // When reduce narrows the column, the GUI support fields and the "support_g" drawing are
        // refreshed to show the reduced width.
        if (reduce()) {
            if ((mGUI != null)) {
                mGUI.getStuetzePanel().setFields();
                mPosition.getDrawList()
                        .getElement("support_g").update();
            }
        }

        // Null when no distance manager is available. Later steps then use the analytic row and
        // column layout instead of distance points.
        AAncoplusDistanceManager dm = createDistanceManager();

        // iterateU sets m262_u, mEccValues and the ui points. updateVdex then needs the final ke
        // and vd from that loop.
        iterateU(dm);
        updateVdex();
        testMsdxy();
        traceResults();
        initTension();

        // delta ui was updated: stop here without a finished calculation
        if (mUpdateDeltaUI) {
            // The flag is cleared so the next start call runs the full sequence. The caller gets
            // true even though nothing was finished.
            mCalculated = false;
            mUpdateDeltaUI = false;
            if (dm != null) {
                dm.createPointsFromAncoplus();
            }
            return true;
        }

        // check allowed ke values
        if (!testKe()) {
            return false;
        }

        // Each failed test ends start at once with false. Later results such as L1 and the product
        // stay as they were.
        if (!testMdxy()) {
            return false;
        }
        testLF();

        if (!testUG()) {
            return false;
        }
        // A retCode of 1 means Vd is rejected. kr is still computed before that exit, and
        // calculatePossibleRho uses Vd, which already excludes the column load.
        int retCode = testZulVd();
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(testZulVd()) retCode="
                        + retCode);

        // calculate static kr
        calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(calculateKr())");

        // exit if Vd rejected
        if (retCode == 1) {
            // On rejection, only a possible rho is worked out from the current Vd before the
            // calculation gives up.
            calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd);
            return false;
        }

        // Reads m262_delta_qdu, which testZulVd has just refreshed through calculateDeltaQdu.
        if (!iterateL1()) {
            return false;
        }
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(iterateL1()) L1="
                        + m262_L1);

        // calculate distance C for AnchorPoints
        calculateDistC();
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(calculateDistC()) L1="
                        + m262_L1);

        // Index 0 is the product already attached to the position. It may be null for a new
        // position.
        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(0) +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(0) ap="
                        + ancoProduct + " recalculate="
                        + isRecalculateOldPosition() + " nas=" + m_nas
                        + " posAnz=" + mPosition.getAncoPlusAnzahl("static_g")
                        + " L1=" + m262_L1);
        // An existing non-FORTE product is kept and only its anchors are recalculated. Otherwise a
        // new product is selected.
        if (isRecalculateOldPosition() && ancoProduct != null
                && !isAncoFORTE(ancoProduct)) {
            // recalculate the anchors of the existing product
            calculateAnchors(ancoProduct);

            if (dm != null) {
                dm.createPointsFromAncoplus();
            }
            System.out
                    .println("ancoPLUS_SIA262_2013..WandEnde.start(0.2a) ap="
                            + ancoProduct + " nas=" + m_nas + " posAnz="
                            + mPosition.getAncoPlusAnzahl("static_g") + " L1="
                            + m262_L1);
        } else {
            // create new calculation
            try {
                // With a distance manager this distributes points. Without one it counts rows and
                // columns and searches a matching product.
                ancoProduct = calculateAncoPLUS(dm);
                System.out
                        .println("ancoPLUS_SIA262_2013..WandEnde.start(0.2b) ap="
                                + ancoProduct
                                + " nas="
                                + m_nas
                                + " posAnz="
                                + mPosition.getAncoPlusAnzahl("static_g")
                                + " L1=" + m262_L1);
            } catch (AnchorDiameterException adex) {
                writeResultError(adex.getMessage());
                return false;
            }

            // The foundation check only runs for a newly selected product.
            if (!testFoundation()) {
                return false;
            }
            // The analytic layout uses the spreads mBg1 and mAg1, which only the branch without a
            // distance manager sets.
            if (mGUI != null && dm == null) {
                AGeometrieWandEnde.arrange(ancoProduct, mBg1, mAg1);
            }
            if (dm != null) {
                dm.createPointsFromAncoplus();
            }
        }
        // add the wall support area
        if (mGUI != null) {
            mGUI.getAreaList().addWandSupport(mPosition);
        }

        // Computes the resistance at the effective shim plate perimeter and at the anchor rails
        // for the chosen product.
        calculateVRdcUa_VRds(ancoProduct);
        System.out
                .println("ancoPLUS_SIA262_2013..WandEnde.start(0.3) ap="
                        + ancoProduct + " nas=" + m_nas + " posAnz="
                        + mPosition.getAncoPlusAnzahl("static_g"));

        // When testVRdcUa passes, the product is rearranged by the distance manager and the
        // resistances are computed again for the new layout.
        if (testVRdcUa(ancoProduct, dm)) {
            System.out
                    .println("ancoPLUS_SIA262_2013..WandEnde.start(1) ap="
                            + ancoProduct + " nas=" + m_nas + " posAnz="
                            + mPosition.getAncoPlusAnzahl("static_g"));
            dm.arrangeProduct(ancoProduct);
            System.out
                    .println("ancoPLUS_SIA262_2013..WandEnde.start(2) ap="
                            + ancoProduct + " nas=" + m_nas + " posAnz="
                            + mPosition.getAncoPlusAnzahl("static_g"));

            calculateVRdcUa_VRds(ancoProduct);
        }

        mCalculated = true;
        return true;
    }

    /**
     * Vd is the eccentric vd minus the load inside the critical section, and Vdex scales it back
     * by ke. For example, vd 1000, deltaQdu 50 and ke 0.75 give Vd 950 and Vdex about 1266.7.
     */
    private static void updateVdex() {
        double deltaQdu = calculateDeltaQdu();
        m262_Vd = mEccValues.vd - deltaQdu;
        mPosition.setVdex(m262_Vd / mEccValues.ke);
    }

    /**
     * The ua perimeter is multiplied by ke before the VRdc iteration, the same way ui is reduced
     * to uRedDraw.
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
        // calculate bearing tension for effective shim plate
        double uaLSeff = calculateUAeff(pAP.getMontageToleranz());
        uaLSeff = uaLSeff * mEccValues.ke;
        iterateVRdcUa(uaLSeff, "calculateEccentricity");

        // calculate bearing tension for AnchorSchienen
        iterateVRds(pAP, "calculateEccentricity");
    }

    /**
     * Builds the ua perimeter at distance m_lseff minus the mounting tolerance. Only m_delta_ua is
     * saved and restored around the call; the forbidden ua zones and arrays it rebuilds stay
     * changed.
     */
    public static double calculateUAeff(Integer pMountingTolerance) {
        // calculate bearing tension for effective shim plate
        double saveDeltaUa = m_delta_ua;
        calculateDeltaUA(m_lseff - pMountingTolerance.intValue());
        // One millimetre is added to the graphical perimeter length.
        double uaLSeff = m_graphical_ua + 1D;
        m_delta_ua = saveDeltaUa;
        return uaLSeff;
    }

    /**
     * Limits the design section to the allowed size and returns true only when the width bv had to
     * be cut.
     */
    private static boolean reduce() {
        boolean isChanged = false;

        // The unreduced m_dv and m_bv are copied into the working sizes, so repeated calls start
        // from the same input.
        m_d = m_dv;
        m_b = m_bv;

        m262_av = m_dv;
        m262_bv = m_bv;
        // m_dv und m_bv bleiben bestehen
        m262_raMax = 0;
        m262_rbMax = 0;

        // ev. notwendige Reduktion der Säule für die Berechnungen

        int maxA = m262_maxAorB;
        // Depth is capped at m262_maxAorB, for example 750 when HM is 250.
        if (m262_av <= maxA)
            m262_ared = m262_av;
        else
            m262_ared = maxA;

        // Width is capped at half of that with integer division: 750 gives 375, so a bv of 400
        // becomes 375.
        int maxB = m262_maxAorB / 2;
        if (m262_bv <= maxB)
            m262_bred = m262_bv;
        else {
            m262_bred = maxB;
            // Unlike depth, the width cap also overwrites m262_bv, so the whole calculation uses
            // the narrower width.
            m262_bv = maxB;
            isChanged = true;
        }

        // Both side lengths start at the full reduced width. On the first iterateU pass this puts
        // PR1 and PR2 at x = -bred/2.
        mEccValues.raub = m262_bred;
        mEccValues.raub2 = m262_bred;

        // A warning is written on every call, whether or not the section changed; only the text
        // differs for AncoSAN positions.
        if (mPosition.isAncoSAN()) {
            writeStatusWarning("sia262_2013.warning.additionalAncoPlus",
                    ATextResource.getText("sia262_2013.warning.additionalAncoSAN"));
            mPosition.setMessage("WR:"
                    + ATextResource.getText("sia262_2013.warning.additionalAncoSAN"));
        } else {
            writeStatusWarning("sia262_2013.warning.additionalAncoPlus",
                    ATextResource.getText("sia262_2013.warning.additionalAncoPlus1"));
            mPosition.setMessage("WR:"
                    + ATextResource.getText("sia262_2013.warning.additionalAncoPlus1"));
        }

        // update values in Position
        if (isChanged) {
            // The reduced width is written back to the position as both its effective width and
            // its width.
            mPosition.setBeff(m262_bred);
            mPosition.setB(mPosition.getBeff());
        }

        return isChanged;
    }

    /**
     * create an AnchorPoint DistanceManger for this case
     *
     * @return AAncoplusDistanceManager the AnchorPoint DistanceManger
     */
    private static AAncoplusDistanceManager createDistanceManager() {
        // Initialises the manager with the gross and reduced sizes, the inner distance factor and
        // the outer ua data. It returns null unchanged when none exists.
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null) {
            // init DistanceManager
            dm.init("FORM_RECHTECK", m262_bv, m262_av,
                    m262_bred, m262_ared, m262_d, 1D,
                    getDistanceFactorI(), mPosition, m262_dRed);
            dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
        }
        return dm;
    }

    /**
     * Reads the effective sizes from the given position and sets the size limit to three times HM
     * before reducing.
     */
    public static boolean setEffectiveColumnSize(APosition pPosition) {
        m_bv = pPosition.getBeff();
        m_dv = pPosition.getDeff();

        m262_maxAorB = 3 * pPosition.getHM();

        boolean isChanged = reduce();
        return isChanged;
    }

    /**
     * iterate value of Ui
     *
     * @param pDM AAncoplusDistanceManager
     */
    private static void iterateU(AAncoplusDistanceManager pDM) {
        // Fixed-point loop: each pass recomputes the opening points, forbidden zones, delta ui and
        // eccentricity, and it stops when ui changes by less than 5 percent or after eleven
        // passes.
        int maxIterations = 0;

        m_graphical_ui = 0D;
        // Enables the gravity-centre step in calculateEccentricity for the duration of the loop.
        mUTheorValid = true;
        double e;
        do {
            double oldUi = m_graphical_ui;
            maxIterations++;
            // calculateUiPoints reads raub and raub2 from the previous pass's
            // calculateEccentricity, which is why the loop is needed.
            calculateUiPoints();
            calculateForbiddenZone(pDM);
            calculateDeltaUI();
            calculateEccentricity(mEccValues);

            // On the first pass oldUi is 0, so e is 1 when ui is non-zero. If ui stays 0, e is
            // NaN, the comparison is false and the loop runs to the cap.
            e = (m_graphical_ui - oldUi) / m_graphical_ui;
        } while (!(Math.abs(e) < 0.05) && maxIterations <= 10);
        mUTheorValid = false;
    }

    /**
     * Area of the rectangle plus the rounded band of width dRed on the open sides. For av 300, bv
     * 200 and dRed 200 this gives 100000 + 30000 + 15708 = 145708.
     */
    public static double calculateAke() {
        return (m262_av + m262_dRed) * m262_bv + 0.5 * m262_dRed * m262_av +
                (Math.PI * Math.pow(m262_dRed, 2) / 8D);
    }

    /**
     * calculate Ke-values, centreU and centreEcc
     * @param pEccValues eccentricity values to update
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues) {
        // Sets m262_u, ke, keGeom, the reduced perimeters and the side lengths raub and raub2 in
        // pEccValues. m_delta_ui must already hold the opening length from calculateDeltaUI.
        double uiTot = calculateU();
        m262_u = uiTot - m_delta_ui;

        pEccValues.ake = calculateAke();
        // Diameter of a circle of equal area: sqrt(4*145708/pi) is about 430.7 for the area
        // example above.
        double f1 = Math.sqrt(4.0 * pEccValues.ake / Math.PI);

        // Each opening segment runs from the back face x = -bred/2 to the opening point, and its
        // midpoint is passed with its length.
        double deltaL = m262_bred / 2D + mPR1.x;
        double x = (-m262_bred / 2D + deltaL / 2);
        OpeningGravityCentre.getInstance().addUiSegment((float) x, mPR1.y, deltaL);

        deltaL = m262_bred / 2D + mPR2.x;
        x = (-m262_bred / 2D + deltaL / 2);
        OpeningGravityCentre.getInstance().addUiSegment((float) x, mPR2.y, deltaL);

        //calculate only if valid (in default values not valid):
        if (mUTheorValid) {
            // Only while iterateU runs does the collected segment set move centreUTheor.
            OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
        }

        // no openings: move centreU to the column axis
        if (m_delta_ui == 0D)
            pEccValues.centreUTheor.y = 0;

        // The geometric reference point is the column axis.
        pEccValues.centreURedGeom.x = 0F;
        pEccValues.centreURedGeom.y = 0F;
        boolean centreEccValid = true;

        String eccId = mPosition.getEccentricLoadID();
        if (eccId.equals("EL_NONE")) {
            pEccValues.centreEcc.x = 0F;
            pEccValues.centreEcc.y = 0F;

        } else if (eccId.equals("EL_DEFAULT")) {
            //calculate Eux, centreEcc x-Koordinate
            double euKe = 1D / 3D * f1;
            // eu = f1/3 inverts to ke = 1/(1+1/3) = 0.75. If no centre point results, ke is set to
            // DEFAULT_KE directly.
            centreEccValid = calculateCentrePoint(pEccValues.centreEcc,
                    pEccValues.centreUTheor, euKe, 0D);
            if (!centreEccValid)
                pEccValues.ke = DEFAULT_KE;
        } else if (eccId.equals("EL_VD")) {
            //calculate Eux, centreEcc x-Koordinate
            double euKe = (1D - mPosition.getKe()) / mPosition.getKe() * f1;

            // eu = (1-ke)/ke * f1 is the inverse of ke = 1/(1+eu/f1), so the user ke comes back
            // through the later formula.
            centreEccValid = calculateCentrePoint(pEccValues.centreEcc,
                    pEccValues.centreUTheor, euKe, 0D);
            if (!centreEccValid)
                pEccValues.ke = mPosition.getKe();

        } else if (eccId.equals("EL_CLAMP")) {
            // The centre is moment over load without the critical-section load, scaled by 1000.
            // Mdy gives x and Mdx gives y.
            double deltaQdu = calculateDeltaQdu();
            double vd = mPosition.getQR() - deltaQdu;
            pEccValues.centreEcc.x = (float) (mPosition.getMdy() / vd);
            pEccValues.centreEcc.x *= 1000D;
            pEccValues.centreEcc.y = (float) (mPosition.getMdx() / vd);
            pEccValues.centreEcc.y *= 1000D;

        } else {
            // eccentric load id not valid
            Exception ex = new Exception("Invalid eccentric load id: " + eccId);
            // An unknown id only prints a stack trace and shows the error log; centreEcc keeps its
            // previous values.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }

        // Direction angle of the load centre in degrees. For example, (10, 10) gives 135, (10,
        // -10) gives -45, (-10, 10) gives 45, and (0, 0) gives 90.
        pEccValues.eAlpha = 0D;
        if (pEccValues.centreEcc.x == 0D) {
            if (pEccValues.centreEcc.y > 0D) {
                pEccValues.eAlpha = 180D;
            } else if (pEccValues.centreEcc.y < 0D) {
                pEccValues.eAlpha = 0D;
            } else {
                pEccValues.eAlpha = 90D;
            }
        } else if (pEccValues.centreEcc.y >= 0D) {
            pEccValues.eAlpha = 90D + Math.toDegrees(Math.atan(pEccValues.centreEcc.y / pEccValues.centreEcc.x));

        } else {
            pEccValues.eAlpha = Math.toDegrees(Math.atan(pEccValues.centreEcc.y / pEccValues.centreEcc.x));

        }


        // eu is the distance from the theoretical ui centre to the load centre. Below 0.001 the
        // origin is used as the intersection point.
        if (centreEccValid) {
            pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
            Point2D point = null;
            if (Math.abs(pEccValues.eu) < 0.001) {
                point = new Point2D.Double();
            } else {
                A_Line2D.Float line = new A_Line2D.Float(pEccValues.centreUTheor.x,
                        pEccValues.centreUTheor.y,
                        pEccValues.centreEcc.x,
                        pEccValues.centreEcc.y,
                        1);
                point = line.getIntersOfRectangular(pEccValues.centreURedGeom);
            }

            // geomFactor is the share of eu that lies between the ui centre and the intersection
            // point, at most 1.
            double euGeom = pEccValues.centreUTheor.distance(point);
            double distLast = pEccValues.centreEcc.distance(point);
            double geomFactor = 1D;
            if (distLast + euGeom > pEccValues.eu) {
                geomFactor = euGeom / (distLast + euGeom);
            } else {
                geomFactor = euGeom / pEccValues.eu;
            }

            //eu of ke does not change, only of geom!
            pEccValues.ke = 1 / (1 + pEccValues.eu / f1);
            // ke uses the full eu. For eu 100 and f1 430.7, ke = 1/1.232, about 0.812; keGeom uses
            // only the geometric share.
            pEccValues.keGeom = 1 / (1 + geomFactor * pEccValues.eu / f1);

        } else {
            pEccValues.eu = 0D;
            pEccValues.keGeom = pEccValues.ke;

        }

        // uRedCalc, the reduced perimeter without openings, is stored on the position.
        pEccValues.uRedDraw = pEccValues.ke * uiTot;
        pEccValues.uRedCalc = pEccValues.uRedDraw - m_delta_ui;
        mPosition.setUred(pEccValues.uRedCalc);
        pEccValues.uRedGeom = pEccValues.keGeom * uiTot;
        pEccValues.raGeom = 0;

        // Length left for each side after removing the front face and the two rounded corners from
        // the geometric perimeter.
        pEccValues.rbGeom = (pEccValues.uRedGeom - (Math.PI * m262_d / 2) - m262_ared) / 2;
        // The gap between drawn and geometric perimeter is split by the angle. For a gap of 100
        // and eAlpha 45, the upper side loses 75 and the lower side loses 25.
        double deltaRb1Last = (Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * (180D - Math.abs(pEccValues.eAlpha))) / 180;
        double deltaRb2Last = (Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * Math.abs(pEccValues.eAlpha)) / 180;
        // Truncated to int and floored at 0, so a side can shrink to nothing but never go
        // negative.
        pEccValues.raub = (int) (pEccValues.rbGeom - deltaRb1Last);
        if (pEccValues.raub < 0)
            pEccValues.raub = 0;

        pEccValues.raub2 = (int) (pEccValues.rbGeom - deltaRb2Last);
        if (pEccValues.raub2 < 0)
            pEccValues.raub2 = 0;

        // Rebuilds the effective perimeter from the rounded side lengths, then subtracts the
        // openings.
        pEccValues.uRedEff = (int) (pEccValues.raub + pEccValues.raub2 + m262_ared + (m262_d * Math.PI / 2)) - m_delta_ui;
    }

    /**
     * Calculate Ui-Points (Opening Points) on reduced section
     */
    private static void calculateUiPoints() {

        // Places the upper and lower end points of the reduced perimeter a distance raub and raub2
        // back from the front face, on the lines y = ±(av+d)/2. Z1 and Z2 keep copies for
        // iterateL1.
        mPR1.x = m262_bred / 2F - mEccValues.raub;
        mPR1.y = (m262_av + m262_d) / 2F;
        mZ1.x = mPR1.x;
        mZ1.y = mPR1.y;

        mPR2.x = m262_bred / 2F - mEccValues.raub2;
        mPR2.y = -(m262_av + m262_d) / 2F;
        mZ2.x = mPR2.x;
        mZ2.y = mPR2.y;
    }

    /**
     * calculate the forbidden zones for the anchor distribution
     *
     * @param pDM AAncoplusDistanceManager
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {

        float m;
        // Rebuilds both the polygon list and the angular forbidden zones from scratch on each
        // iterateU pass, and resets the distance manager first.
        GeneralPath forbiddenZone = new GeneralPath();

        mForbiddenZoneList.clear();
        removeForbiddenZone();

        if (pDM != null) {
            pDM.init();
        }
        // Offset of a point on a 60-degree line over a distance of d/2.
        m = (float) (m262_d / (2.0 * Math.sqrt(3.0)));
        DistancePoint fz1 = null, fz2 = null;
        // Only when the depth was reduced: the part of the column beyond ared is closed off by a
        // wedge that narrows to an apex on the x axis.
        if (m262_av > m262_ared) {
            float x0 = (m262_bred + m262_d) / 2F;
            float y0 = (m262_av - m262_ared) / 2F;
            float x = x0 + y0 / (float) TAN_ANGLE_UA;

            forbiddenZone.reset();
            forbiddenZone.moveTo(x, 0F);
            forbiddenZone.lineTo(x0, y0);
            forbiddenZone.lineTo(-m262_bred / 2F, y0);
            forbiddenZone.lineTo(-m262_bred / 2F, -y0);
            forbiddenZone.lineTo(x0, -y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));

            // The angular range runs from 360-alpha through 0 to alpha, so it wraps around the
            // positive x axis.
            double alpha = Math.toDegrees(Math.atan2(y0, x0));
            addForbiddenZone(360 - alpha, alpha);

            if (pDM != null) {
                // Border points are added only when the apex lies more than d/2 beyond the front
                // corner.
                if (x > x0 + m262_d / 2F) {
                    float dy = y0 - m;
                    fz1 = pDM.createDistancePoint(4);

                    // x uses m262_dZeus while the zone corner uses m262_d, so the two can differ.
                    fz1.x = x0 + m262_dZeus / 2F;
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
        }

        // Blocks the region behind the opening points. Its edges leave PR1 and PR2 toward the wall
        // at 60 degrees, a rise of maxAorB for every maxAorB/sqrt(3) of x.
        forbiddenZone.reset();
        forbiddenZone.moveTo(0F, 0F);
        forbiddenZone.lineTo(mPR1.x, mPR1.y);
        forbiddenZone.lineTo(mPR1.x - (float) m262_maxAorB / (float) Math.sqrt(3.0), mPR1.y + m262_maxAorB);
        forbiddenZone.lineTo(mPR2.x - (float) m262_maxAorB / (float) Math.sqrt(3.0), mPR2.y - m262_maxAorB);
        forbiddenZone.lineTo(mPR2.x, mPR2.y);
        forbiddenZone.closePath();
        mForbiddenZoneList.add(new Area(forbiddenZone));
        // Angular zone from the upper opening point to the lower one.
        double startAngle = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
        double endAngle = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
        addForbiddenZone(startAngle, endAngle);

        // Creates the inner border points at m_innerPointDistance from the opening points.
        setBorderPoints(pDM, m_innerPointDistance, DistancePointLocation.inner);
    }

    /**
     * Places points at pPointDistance above PR1 and below PR2, moved back along the 60-degree
     * edge. The inner case creates them and any other location only moves existing ones.
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance,
                                       DistancePointLocation pLocation) {
        if (pDM != null) {
            DistancePoint fz1 = null;
            DistancePoint fz2 = null;
            // Shift toward the wall needed so the point stays on the 60-degree line at that
            // distance.
            float m = (float) ((pPointDistance.intValue() - m262_d / 2) / Math.sqrt(3.0));

            float fz1x = mPR1.x - m;
            float fz1y = mPR1.y - m262_d / 2.0F + pPointDistance.intValue();
            float fz2x = mPR2.x - m;
            float fz2y = mPR2.y + m262_d / 2.0F - pPointDistance.intValue();
            // Inner points are registered under the start and end keys, which replaces any with
            // the same key.
            if (pLocation == DistancePointLocation.inner) {

                fz1 = pDM.createDistancePoint(68);
                fz1.x = fz1x;
                fz1.y = fz1y;
                fz1.setDistanceReduction(m);
                pDM.addBorderPoint(BORDER_POINT_START, fz1);

                fz2 = pDM.createDistancePoint(132);
                fz2.x = fz2x;
                fz2.y = fz2y;
                fz2.setDistanceReduction(m);
                pDM.addBorderPoint(BORDER_POINT_END, fz2);
            } else {
                // reset BorderPoint
                fz1 = pDM.getBorderPoint(BORDER_POINT_START);
                // Missing points are skipped, so an outer update before any inner call does
                // nothing.
                if (fz1 != null)
                    fz1.updateOuterPoint(fz1x, fz1y);

                fz2 = pDM.getBorderPoint(BORDER_POINT_END);
                if (fz2 != null)
                    fz2.updateOuterPoint(fz2x, fz2y);
            }
        }
    }

    /**
     * Returns the load acting inside the critical section and stores it in m262_delta_qdu_stuetze.
     */
    public static double calculateDeltaQdu() {
        // Cubus imports take the negated Cubus load. This path returns before m262_delta_qdu is
        // updated.
        if (mPosition.isCubusImport()) {
            m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
            return m262_delta_qdu_stuetze;
        } else {
            // Self-weight uses the free height, total height minus CS.
            int h = m262_h - mPosition.getCS(); // free height

            // load on the area inside the critical section
            m262_delta_qdu_stuetze = Math.PI / 8D * Math.pow(m262_dRed, 2)
                    + m262_bv * (m262_dRed + m262_ared)
                    + m262_ared * m262_dRed / 2D;

            // Area times self-weight per area plus live load, with the 1e-9 and 1e-6 factors
            // converting units.
            m262_delta_qdu_stuetze *= h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;

            // For foundations the load is capped by calculateMaxDeltaQ.
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                // limited to the maximum for foundations
                double maxDeltaQdu = calculateMaxDeltaQ();

                if (m262_delta_qdu_stuetze > maxDeltaQdu)
                    m262_delta_qdu_stuetze = maxDeltaQdu;
            }
        }
        // Only the computed path copies the value into m262_delta_qdu, which iterateL1 reads.
        m262_delta_qdu = m262_delta_qdu_stuetze;
        return m262_delta_qdu;
    }

    /**
     * calculate the load on the area within the perimeter ua
     */
    protected static double calculateDeltaQdua() {
        // Load inside the outer perimeter ua, estimated with an assumed distance of 0.975 d.
        ATrace.trace(4, "======> SIA262.WandEnde.calculateDeltaQdua()");
        double deltaQdua = 0D;

        if (mPosition.isCubusImport()) {
            // Cubus imports reuse the last value from calculateDeltaQdu, so that must run first.
            deltaQdua = m262_delta_qdu_stuetze;
        } else {
            double L1delta = 0.975 * m262_d;

            double f0 = m262_dext + 2D * L1delta;
            // Same shape as the critical-section area, with the band width f0 and the reduced
            // width bred.
            deltaQdua = (f0 + m262_av) * m262_bred + Math.PI / 8D
                    * Math.pow(f0, 2) + f0 * m262_av / 2D;

            // Uses the full height m262_h, not the free height used in calculateDeltaQdu.
            deltaQdua *= m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;

            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                double maxDeltaQdua = calculateMaxDeltaQ();

                if (deltaQdua > maxDeltaQdua)
                    deltaQdua = maxDeltaQdua;
            }
        }

        return deltaQdua;
    }

    /**
     * Vd times (1/6 + |e|/(2 BS)). For Vd 1000, e 100 and BS 500 this gives 1000 * 0.2667 = 266.7.
     */
    protected static double calculateMsdx(double pBS, double pVd, float pEux) {
        return pVd * (1D / 6D + Math.abs(pEux) / (2D * pBS));
    }

    /**
     * Same formula as calculateMsdx, applied to the y eccentricity.
     */
    protected static double calculateMsdy(double pBS, double pVd, float pEuy) {
        return pVd * (1D / 6D + Math.abs(pEuy) / (2D * pBS));
    }

    /**
     * initialize the rectangular tension form
     */
    private static void initTension() {
        // Any other tension form is deleted and replaced, so createTensionForm can cast safely
        // after this runs.
        if (mTensionForm != null && !(mTensionForm instanceof TensionFormRectangle)) {
            mTensionForm.delete();
            mTensionForm = null;
        }

        if (mTensionForm == null) {
            mTensionForm = new TensionFormRectangle();
        }

        mTensionForm.setPosition(mPosition);
        mTensionForm.reset();
    }

    /**
     * Requires initTension first; otherwise the cast or the call on a null form fails.
     */
    public static A_TensionForm createTensionForm() {
        ((TensionFormRectangle) mTensionForm).setColumnDimension(m262_av, m262_bv);
        mTensionForm.setPathUI(mShapeUI);
        // Inverse of the EL_CLAMP scaling: the centre coordinate times QR times 0.001 gives the
        // moment, with y giving mdx and x giving mdy.
        double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
        double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
        mTensionForm.setMdx(mdx);
        mTensionForm.setMdy(mdy);
        return mTensionForm;
    }

    /**
     * Solves the perimeter formula for L1. For ua 3000, raub and raub2 200, av 300, Fa and Fb 0,
     * and dext 200, it gives 2300/pi - 100, truncated to 632.
     */
    protected static int calculateL1(int pUa, double pFa, double pFb) {
        return (int) (((pUa - mEccValues.raub - mEccValues.raub2 - m262_av + pFa)
                / (Math.PI + pFb)) - m262_dext / 2D);
    }

    /**
     * calculate Ui
     */
    private static double calculateU() {
        // Front width plus both sides plus a half circle of diameter dRed. For ared 300, bv 200
        // and dRed 200 the result is about 1014.2.
        return m262_ared + 2 * m262_bv + Math.PI * m262_dRed / 2D;
    }

    /**
     * iterate the distance L1 for the perimeter ua
     */
    private static boolean iterateL1() {
        // Finds L1 by bisection so that the ua perimeter drawn at L1 matches the required static
        // perimeter. It returns false after too many steps.
        ATrace.trace(4,
                "======> SIA262.WandEnde.iterateL1()");

        // Depends on m262_delta_qdu from an earlier calculateDeltaQdu call.
        m262_delta_qdua = calculateDeltaQdua();
        m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);

        int ua = m262_ua;
        m262_L1 = 0;

        // Angle of the upper opening point, moved into [0, 2pi). The lower angle is left negative.
        double betaZ1 = Math.atan2(mZ1.y, mZ1.x);
        if (betaZ1 < 0D)
            betaZ1 += 2D * Math.PI;

        double betaZ2 = Math.atan2(mZ2.y, mZ2.x);

        // Open angle minus the opening angle. Non-positive values fall back to one degree, which
        // makes the upper bound very large.
        double beta = betaZ1 + betaZ2 - Math.toRadians(m_delta_alfa);
        if (beta <= 0D)
            beta = Math.toRadians(1D);

        // Arc length ua over angle gives a radius estimate, and doubling it keeps the answer
        // inside the bracket.
        int l1max = (int) (ua / beta);

        // double the iteration range
        l1max = l1max * 2;

        // The lower bound lets distUA in calculateDeltaUA start just below zero, where it is
        // clamped to 0.
        int l1min = -(m262_dext / 2 + 1);
        int l1;

        int iterationCount = 0;

        while (true) {
            // Integer midpoint. Each calculateDeltaUA call rebuilds the ua zones and sets
            // m_graphical_ua.
            l1 = (l1max + l1min) / 2;
            calculateDeltaUA(l1);

            // Relative shortfall: positive when the drawn perimeter is too short, so L1 must grow.
            double p = (ua - m_graphical_ua) / ua;
            if (Math.abs(p) < 0.01 || Math.abs(l1 - l1min) <= 1)
                break;
            else {
                // A perimeter that is too short raises the lower bound; one that is too long
                // lowers the upper bound.
                if (p > 0)
                    l1min = l1;
                else
                    l1max = l1;
            }

            // After more than 100 halvings without convergence the openings are reported as
            // invalid.
            if (iterationCount++ > 100) {
                writeResultError("ERROR_INVALID_OPENINGS");
                return false;
            }
        }

        m262_L1 = l1;
        return true;
    }

    /**
     * Compares Vd with VRdc at factor 1 and at the effective kr factor, and returns the code from
     * testVd.
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> SIA262.WandEnde.testZulVd()");

        // Refreshes the critical-section load before the resistances are computed.
        calculateDeltaQdu();
        double VRdc = iterateVRdc(1D, "calculateEccentricity");
        double VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");
        System.out.println("SIA262_2013.WandEnde.testZulVd() VRd,c=" + VRdc + " VRd,c,max=" + VRdc_max + " krEff(3.0 od. 3.8)=" + mPosition.getKrFactorEff());

        // Uses m262_Vd as set by updateVdex.
        double Vdu = m262_Vd;

        testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);

        // testAncoLIGHT runs first and only adds its own checks; the return code comes from
        // testVd.
        return testVd(Vdu, VRdc, VRdc_max);
    }

    /***********************************************************************************************
     * Functions for AnchorPoint distribution
     **********************************************************************************************/
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
        // With a distance manager, the product length is L1 plus half of dext plus 0.375 d. Points
        // are placed diagonally and along an edge line one d behind the back face.
        if (pDM != null) {
            int productLength = (int) (m262_L1 + m262_dext / 2D + 0.375D
                    * m262_d);
            double x = -(m262_bred / 2D + m262_d);
            double y = m262_av / 2D + m262_d;
            Line2D edgeLine = new Line2D.Double(x, y, x, -y);
            // FORTE products use a wider inner distance factor of 2, against 1.5 otherwise.
            if (mIsAncoFORTE)
                pDM.setInnerDistanceC(2D);
            else
                pDM.setInnerDistanceC(1.5D);

            int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine, null);
            int nOrthoGeom = pDM.addGeometricNecessaryPoints();
            // Total anchor count is the diagonal points plus the geometric points.
            m_nas = nDiagonal + nOrthoGeom;

            return distributeAncoProduct(WandEnde.class, pDM);
        } else {
            // Without a distance manager, rows and columns are counted from the spreads and the
            // distance m_distC.
            double r = m262_d * TAN30 / 2;

            // distance of first point to column center
            double f = m262_d / Math.sqrt(2D);

            // required spread horizontally
            mBg1 = f + m262_bred + r;

            // required number of points horizontally
            m_nb1 = (int) ((mBg1 - m_distC / 2D) / m_distC + 1D);

            // required spread and number of points vertically
            if (m262_av <= m262_ared) {
                mAg1 = 2 * f + m262_av;
                // For an unreduced depth, the vertical count is the spread over distC, rounded
                // down.
                m_nd1 = (int) (mAg1 / m_distC + 1D) - 1;
            } else {
                mAg1 = 2 * f + m262_ared + 2D * r;
                // For a reduced depth the count is kept even. With Ag1 900 and distC 100,
                // floor(800/100/2.005) is 3, so nd1 is 3*2+2 = 8.
                m_nd1 = (int) ((mAg1 - m_distC) / m_distC / 2.005D) * 2 + 2;
            }

            // required AnchorPoints
            m_nas = 2 + 2 * m_nb1 + m_nd1;

            // increase nd and nb alternately until a product is found
            I_AncoProduct ancoPLUSTyp = null;
            // Raises nd1 then nb1 in turn, checking after each step. The loop runs until
            // searchAncoProduct returns a product.
            while ((ancoPLUSTyp = searchAncoProduct()) == null) {
                m_nd1++;
                m_nas = 2 + 2 * m_nb1 + m_nd1;
                if ((ancoPLUSTyp = searchAncoProduct()) != null) break;

                m_nb1++;
                m_nas = 2 + 2 * m_nb1 + m_nd1;
            }

            // The anchor count is stored on the position before the anchors are calculated.
            mPosition.setAncoPlusAnzahl(m_nas);
            calculateAnchors(ancoPLUSTyp);

            return ancoPLUSTyp;
        }
    }

    /**
     * find total minimum opening length
     */
    public static void calculateDeltaUI() {
        // Sweeps the ui perimeter in 720 steps of half a degree and passes each point to buildUI,
        // which sets m_delta_ui and m_delta_alfa. create() runs ahead of the addUiSegment calls in
        // calculateEccentricity.
        OpeningGravityCentre.create();

        // Angles where the right face meets its rounded corners. alpha1 uses m_d while the rest
        // uses m262_dRed.
        double alpha1 = Math.toDegrees(Math.atan2(m_d / 2, (m262_bred + m262_dRed) / 2));
        double alpha2 = Math.toDegrees(Math.atan2((m_d + m262_dRed) / 2, (m262_bred) / 2));
        double d, radAlpha = 0D, degAlpha = 0D;

        // start on outside circle section of column plan
        mNextPt.x = (m262_bred + m262_dRed) / 2;
        mNextPt.y = 0F;

        initUI();

        // starting at zero angle, in steps of half a degree
        for (int ii = 0; ii < 720; ii++) {
            // next angle
            degAlpha += 0.5;

            // Sectors in order: right face, upper corner, top line up to 180, bottom line, lower
            // corner, right face. There is no left face, so at 180 degrees the sweep jumps to the
            // bottom line.
            radAlpha = Math.toRadians(degAlpha);
            // Right face at x = (bred+dRed)/2 with y taken from the ray angle.
            if (degAlpha < alpha1) {
                // outside circle section of plan
                mNextPt.x = (m262_bred + m262_dRed) / 2;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < alpha2) {
                // outside corner circle section of plan
                radAlpha = Math.toRadians(degAlpha);
                // iterationCos finds the ray length to the rounded corner at this angle.
                d = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, m262_dRed / 2);
                mNextPt.x = (float) (d * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (d * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 180D) {
                // outside circle section of vertical plan
                mNextPt.y = (m262_av + m262_dRed) / 2;
                // Top line at y = (av+dRed)/2, with x taken from the ray angle.
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 360D - alpha2) {
                // positive circle section of lower vertical plan
                mNextPt.y = -(m262_av + m262_dRed) / 2;
                // For angles between 180 and 270 both y and tan are of opposite sign, so x comes
                // out negative on the wall side.
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            } else if (degAlpha < 360D - alpha1) {
                // lower left corner circle section of plan
                radAlpha = Math.toRadians(360D - degAlpha);
                // The mirrored angle is passed to iterationCos, while the point is placed with the
                // actual angle.
                d = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, m262_dRed / 2);
                mNextPt.x = (float) (d * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (d * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);

            } else {
                // positive outside circle section of plan
                mNextPt.x = (m262_bred + m262_dRed) / 2;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);

            }
        }
        mPosition.setDeltaUI((int) m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Share of the full circle left free. For example, delta alfa 90 gives 0.75.
        m_delta_alfa_factor = 1D * (360D - m_delta_alfa) / 360D;

        // The status line appears only when openings reduce ui.
        if (m_delta_ui > 0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = "
                    + (int) m_delta_alfa + " grad,  delta ui = "
                    + (int) m_delta_ui + " mm");
        }
    }

    /**
     * calculate the perimeter ua at distance pL
     */
    public static void calculateDeltaUA(int pL) {
        // Sweeps the ua perimeter at offset pL + dext/2, clamped at 0, and rebuilds the ua
        // forbidden zones. For pL 300, dext 200 and d 250, distUA is 400 and deltaL =
        // round(275/1.732) = 159.
        int distUA = pL + m262_dext / 2;
        if (distUA < 0)
            distUA = 0;

        removeForbiddenZoneUA();
        // Distance back along the 60-degree edge that matches the offset.
        int deltaL = (int) Math.round((distUA - m262_d / 2D) / Math.sqrt(3D));

        if (deltaL > 0) {
            // Forbidden range between the opening points, each moved by deltaL back and
            // deltaL*sqrt(3) outward.
            double startAngle = Math.toDegrees(Math.atan2(mPR1.y
                    + deltaL * Math.sqrt(3D), mPR1.x - deltaL));
            double endAngle = Math.toDegrees(Math.atan2(mPR2.y - deltaL
                    * Math.sqrt(3D), mPR2.x - deltaL));

            addForbiddenZoneUA(startAngle, endAngle);
            // When the depth was reduced, a band around 0 degrees is also blocked, but only if its
            // half-angle lies between 0 and 90.
            int a0 = m262_av - m262_ared;
            if (a0 > 0) {
                double alpha = Math.toDegrees(Math.atan2(a0 / 2 - deltaL, distUA
                        + m262_bred / 2));
                if (alpha > 0 && alpha < 90D)
                    addForbiddenZoneUA(360D - alpha, alpha);
            }
        }

        double d, radAlpha = 0D, degAlpha = 0D;
        // alpha1 and alpha2 bound the rounded corners of the offset rectangle. alpha3, plus one
        // degree, limits the top line before the wall side.
        double alpha1 = Math.toDegrees(Math
                .atan2(m262_av, m262_bred + 2 * distUA));
        double alpha2 = Math.toDegrees(Math
                .atan2(m262_av + 2 * distUA, m262_bred));
        double alpha3 = Math.toDegrees(Math.atan2(m262_bred / 2D + deltaL,
                m262_av / 2D + distUA)) + 1D;

        mNextPt.x = m262_bred / 2 + distUA;
        mNextPt.y = 0F;

        initUA();

        // All points go to row 0 of m_ArrayUA. Steps between 90+alpha3 and 180 degrees build
        // nothing.
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha < alpha1) {
                mNextPt.x = m262_bred / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < alpha2) {
                // outer corner circle section of plan
                radAlpha = Math.toRadians(degAlpha);
                d = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, distUA);
                mNextPt.x = (float) (d * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (d * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < 90D + alpha3) {
                // upper vertical positive outside arc
                mNextPt.y = m262_av / 2 + distUA;
                // Top line at y = av/2 + distUA.
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < 180D) {
                // upper left section is ignored
            } else if (degAlpha < 270D - alpha3) {
                // lower left section: only y is updated
                mNextPt.y = -(m262_av / 2 + distUA);
                // x holds the value from the last built point, so these points lie on the bottom
                // line at that x.
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < 360D - alpha2) {
                mNextPt.y = -(m262_av / 2 + distUA);
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < 360D - alpha1) {
                // lower right outer corner circle section of plan
                radAlpha = Math.toRadians(360D - degAlpha);
                d = iterationCos(radAlpha, m262_bred / 2, m262_av / 2, distUA);
                mNextPt.x = (float) (d * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float) (d * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);
            } else {
                // positive outside circle section of plan
                mNextPt.x = m262_bred / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
        }
    }

    /**
     * Equals the ke that the EL_DEFAULT rule eu = f1/3 gives.
     */
    public static double getDefaultKe() {
        return DEFAULT_KE;
    }
}
