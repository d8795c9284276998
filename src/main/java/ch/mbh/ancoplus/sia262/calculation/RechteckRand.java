/*
 * Computes the punching check and the anchor layout for a rectangular support at a slab edge,
 * working almost entirely on static state shared with the SIA262 base class (the m262_ fields,
 * mPosition, mGUI). start() drives a fixed order: it sets the reduced lengths, derives ax together
 * with the edge points Z1, Z2, PR1 and PR2, and builds the forbidden zones and delta ui. It then
 * runs the edge, LF, UG and Vd tests, iterates L1, finds or reuses a product and finally iterates
 * QRdua. The geometry stored by calculateAx(…, true) is read by calculateForbiddenZone,
 * calculateDeltaUI, calculateDeltaUA and calculateForbiddenZoneUA. The iterations call calculateAx
 * with false so that this stored geometry is left unchanged.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.geom.ALine2D;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRand;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeRand;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Enthüllt die Funktionalitäten  um die Dübelpositionen von Rechtecklagerungen am Rand berechnen zu können.
 */
public class RechteckRand extends SIA262 {
    //...error message key used when the edge distance is greater than the reduced slab depth
    private static String ERROR_BIG_EDGEDISTANCE_KEY = "ERROR_BIG_EDGEDISTANCE";

    //Erhöung des Stützenumfanges pro Seite fü die Berechnung von ry
    private static int SUPPORT_FACTOR = 4;

    /** Abstand der Anker in Richtung av (erste Seite) */
    private static double ma1;

    /** Abstand der Anker in Richtung av (zweite Seite) */
    private static double ma2;

    /** Breite der Ankeranordnung in Richtung bv */
    private static double mb1;

    /* coordinates of the points z1 and z2 */
    private static Point2D.Float mZ1=new Point2D.Float();
    /**
     * Both mZ1 and mZ2 are filled through setLocation only when calculateAx runs with its flag
     * set, so the same objects are reused by every later geometry method.
     */
    private static Point2D.Float mZ2=new Point2D.Float();

    /* coordinates of the point pr1 and pr2 (they delimit the part to exclude of the U geometry) */
    private static Point2D.Float mPR1=new Point2D.Float();
    /**
     * mPR1 and mPR2 are written beside mZ1 and mZ2 and are read from the same places;
     * calculateForbiddenZone also turns them into the angles mAlphaR1 and mAlphaR2.
     */
    private static Point2D.Float mPR2=new Point2D.Float();

    /**
     * calculateAx resets mAlphaE1 to 360 and mAlphaE2 to 0, so the tests mAlphaE1<alphaZ1 and
     * mAlphaE2>alphaZ2 in calculateDeltaUI/UA can only pass after the narrow branch has stored the
     * angles from calculateSpecialUi.
     */
    private static double mAlphaE1;           // first angle excluded from the U geometry [°]
    private static double mAlphaE2;           // last angle excluded from the U geometry [°]
    /**
     * Set in calculateForbiddenZone from mPR1, after the atan2 result has been folded by ±180 into
     * (-180, 180].
     */
    private static double mAlphaR1;           // angle describing the first edge point R1 [°]
    private static double mAlphaR2;           // angle describing the last edge point R2 [°]

    /**
     * Returns false when a test fails or an error has been written. It returns true early, with
     * mCalculated left false, when the delta ui step asks for a redo. Only the full path sets
     * mCalculated to true.
     */
    public static boolean start() {
        ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.start()");

        // Must run first: it sets m262_av, m262_bv, m262_bred and m262_ared, which every later
        // step reads.
        reduceLength();

        AAncoplusDistanceManager dm = getDistanceManager();

        // The distance manager gets the final bv, av, bred, ared and d before any border or
        // forbidden-zone points are added to it.
        if (dm!=null) dm.init("FORM_RECHTECK", m262_bv, m262_av, m262_bred, m262_ared, m262_d, mPosition);

        //...calculate the length ax
        m262_ax = calculateAx(m262_Vd, true);

        // Reads mPR1, mZ1, mPR2 and mZ2, which the calculateAx call with flag true has just
        // stored, so these two calls cannot swap places.
        calculateForbiddenZone(dm);

        //...calculate the delta UI (area where it is not possible to set points)
        calculateDeltaUI();
        // When the delta ui step raised mUpdateDeltaUI, the flag is cleared and the result is
        // marked not calculated. Only the points are rebuilt, and none of the tests below run in
        // this pass.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;

            if (dm!=null) dm.createPointsFromAncoplus();

            return true;
        }

        if (!testEdgeDistance())
        {
            return false;
        }

        // start() does not branch on testLF, so unlike the neighbouring tests it cannot end the
        // calculation here.
        testLF();

        if (!testUG())
        {
            return false;
        }

        // Besides testing, this sets m262_delta_qdu_stuetze through calculateDeltaQdu, which the
        // next line subtracts from the load.
        int retCode = testZulVd();

        // ry and Kr come from the position's QR load reduced by the support's own load reduction,
        // with support widenings of 4 and 8.
        calculateRyAndKr(SUPPORT_FACTOR, 2*SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);

        // When testVd reports 1, the achievable rho is computed from Vd minus the load reduction
        // for the user, and the calculation stops.
        if (retCode == 1) {
            calculatePossibleRho(SUPPORT_FACTOR, 2*SUPPORT_FACTOR, m262_Vd - m262_delta_qdu_stuetze);
            return false;
        }

        // Needs m262_ax and the load reductions from the steps above. On failure an error has
        // already been written.
        if (!iterateL1())
        {
            return false;
        }

        calculateDistC();

        //...recalculate the old position or search a new product
        I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);

        if (isRecalculateOldPosition() && ancoPLUS!=null) {
            calculateAnchors(ancoPLUS);

            if (dm!=null) dm.createPointsFromAncoplus();
        }
        else
        {
            // The exception's message becomes the result error, and start() ends without a
            // product.
            try {
                ancoPLUS = calculateAncoPLUS(dm);
            }
            catch (AnchorDiameterException adex) {
                writeResultError(adex.getMessage());
                return false;
            }

            if (mGUI!=null) {
                // The distance manager arranges the product only when bv is within the maximum
                // width or the rotation angle is zero. Otherwise the fixed rectangular arrangement
                // is used.
                if (dm!=null &&(m262_bv<=m262_maxAorB || mPosition.getAlphaRB()==0)) {
                    dm.arrangeProduct(ancoPLUS);

                    m_nas += dm.testAncoplusDistances(true);
                }
                else {
                    m_b = m_bv;
                    m_d = m_dv;

                    // mb1, ma1 and ma2 are written only by the branch of calculateAncoPLUS that
                    // runs without a distance manager.
                    AGeometrieRechteckRand.arrange(ancoPLUS, mb1, ma1, ma2);

                    if (dm!=null) {
                        dm.createPointsFromAncoplus();

                        // The exception is only printed and the error log shown. It is not thrown,
                        // so start() carries on.
                        Exception ex = new Exception("Invalid configuration (bv > 3*d && beta != 0)");
                        ex.printStackTrace();
                        ATrace.showErrorLog();
                    }
                }
            }
        }

        if (mGUI!=null) mGUI.getAreaList().addRectangleSupport(mPosition);

        // ancoPLUS comes from one of the branches above. Its mounting tolerance shortens the
        // radius used in calculateUAeff.
        iterateQRdua(ancoPLUS.getMontageToleranz());
        mCalculated = true;

        return true;
    }

    /**
     * Initializes the lengths and limits the width to the maximum value.
     */
    private static void reduceLength()
    {
        // The lengths are taken crosswise: av from m_bv, bv from m_dv, and ra and betaRa from the
        // rb values. ared equals av, while bred is bv capped at m262_maxAorB, so bv 900 with a
        // maximum of 600 gives bred 600.
        m262_av = m_bv;
        m262_bv = m_dv;
        m262_ra = m_rb;
        m262_betaRa = m_betaRb;
        m262_ared = m262_av;
        if (m262_bv <= m262_maxAorB) m262_bred = m262_bv;
        else m262_bred = m262_maxAorB;

        // above the maximum width the rotation angle and the rounded option are not available
        long optionSetup = mPosition.getOptionSetup();
        // Above the maximum width the angle is forced to 0 and option bit 0x100000 is cleared;
        // otherwise the bit is set. The panel is rebuilt only when the bit actually changes, so
        // repeated runs do not rebuild it.
        if (m262_bv>m262_maxAorB) {
            mPosition.setAlphaRB(0);

            if ( (optionSetup & 0x100000L)!=0) {
                optionSetup &= ~0x100000L;
                mPosition.setOptionSetup(optionSetup);

                if (mGUI!=null) mGUI.getStuetzePanel().buildFrame();
            }
        }
        else {
            if ( (optionSetup & 0x100000L)==0) {
                optionSetup |= 0x100000L;
                mPosition.setOptionSetup(optionSetup);

                if (mGUI!=null) mGUI.getStuetzePanel().buildFrame();
            }
        }
    }

    /**
     * Calculates the length ax.
     *
     * @param   pVd               Design value of the load [kN]
     * @param   pSetGlobalAnom    true: set m262_Anom and the global points
     * @return                    ax (mm)
     */
    private static int calculateAx(double pVd, boolean pSetGlobalAnom)
    {
        // Vd in kN is scaled by 1000 before dividing by m262_fcd. With Vd 500 and fcd 20, Anom is
        // 25000, and it is capped at Aeff = av·bred, for example 350·600 = 210000.
        double Anom = pVd*1000 / m262_fcd;
        int Aeff = m262_av*m262_bred;

        if (Anom > Aeff) Anom = Aeff;

        double y1 = 0,
               y2 = 0;

        Point2D.Float z1=new Point2D.Float(),
                      z2=new Point2D.Float(),
                      pr1=new Point2D.Float(),
                      pr2=new Point2D.Float();

        GeneralPath anomShape = null;

        // These defaults disable the excluded angles in calculateDeltaUI/UA unless the narrow
        // branch below overwrites them.
        mAlphaE1  = 360.0;
        mAlphaE2  =  0.0;

        int ax=0;

        AAncoplusDistanceManager  dm = getDistanceManager();

        // Wide case (bv above the maximum width). The inner test repeats the outer one, so the
        // correction always runs here. With Anom 120000, bred 600 and bv 900: z = 200 and x = 300,
        // so z is raised to 300, and then z = 400 − (300 − 300) = 400.
        if (m262_bv > m262_maxAorB) {
            int z = (int)(Anom / m262_bred);

            if (m262_bv > m262_maxAorB) {
                int x = m262_bv - m262_bred;
                if (z-x<0) z = x;
                z = (int)(2*Anom / m262_bred) - (z - x);
            }

            // z is capped at av. ax is z + dRed, capped at av + ra and at 1.5·dRed. With z 350 and
            // dRed 250, ax becomes 600, then the cap of 375 applies.
            if (z > m262_av) z = m262_av;

            ax = z + m262_dRed;
            if (ax > m262_av + m262_ra) ax = m262_av + m262_ra;
            if (ax > 1.5*m262_dRed) ax = (int)(1.5*m262_dRed);

            if (pSetGlobalAnom) {
                m262_Anom = Anom;

                if (dm!=null && dm.isDebugging()) anomShape = new GeneralPath();

                calculateZ1andZ2(m262_bv, m262_av, Anom, 0.0, 0, z1, z2, null, null, anomShape);

                // PR1 lies on the left side line, half of bv + dRed out, and ax below the top.
                // With bv 900, dRed 250, av 350 and ax 375, PR1 is (−575, −200) and PR2 is its
                // mirror (575, −200).
                pr1.x = -((float)(m262_bv+m262_dRed) / 2);
                pr1.y = (float)(m262_av/2.0 - ax);
                pr2.x = -pr1.x;
                pr2.y =  pr1.y;
            }
        }
        else {
            // Narrow case: the position's rotation angle is passed to calculateSpecialUi, which
            // fills z1, z2, pr1, pr2, the excluded angles and two distances y.
            double radBeta = Math.toRadians(mPosition.getAlphaRB());

            double[] alphaZ = new double[2];
            double[] y      = new double[2];

            Point2D.Double edgePoint = new Point2D.Double();
            AShapeRand.calculateDistanceCoordinates(mPosition, edgePoint, null);

            // valueC = min((1 − Anom/Aeff)·100, ra), truncated. With Anom/Aeff 0.25 and ra 50 this
            // gives 50.
            int valueC = (int)Math.min((1-Anom/Aeff)*100, m262_ra);
            if (dm!=null && dm.isDebugging() && pSetGlobalAnom) anomShape = new GeneralPath();

            calculateSpecialUi(m262_bv, m262_av, Anom, valueC,
                Math.toRadians(mPosition.getAlphaRB()),
                radBeta, radBeta, z1, z2, pr1, pr2,
                        edgePoint, edgePoint, alphaZ, y, anomShape);

            mAlphaE1  = alphaZ[0];
            mAlphaE2  = alphaZ[1];

            y1 = y[0];
            y2 = y[1];

            // ax is the rounded mean of both distances, so y values of 310 and 325 give
            // round(317.5) = 318.
            ax = (int)Math.round((y1+y2)/2);
        }

        // Only the call with the flag set (from start) stores Anom and the four points; the
        // iterations pass false and leave them untouched.
        if (pSetGlobalAnom) {
            m262_Anom = Anom;
            mZ1.setLocation(z1);
            mZ2.setLocation(z2);

            mPR1.setLocation(pr1);
            mPR2.setLocation(pr2);

            // With a distance manager, the edge element of the draw list is stored globally for
            // later steps. Two border points are then placed by calculatePointsUA at the distance
            // dRed − dext/2, clipped by the edge line and shape when these exist.
            if (dm!=null) {
                AShapeRand.setAnomShape(anomShape, mZ1, mZ2, mPR1, mPR2);

                ADrawList drawList = mPosition.getDrawList();

                AShapeRand shapeRand = (AShapeRand)drawList.getElement("edge");

                AGlobals.setShapeRand(shapeRand);

                ALine2D edgeLine = null;
                Shape edgeShape = null;
                if (shapeRand!=null) {
                    edgeLine = shapeRand.getEdgeLine();
                    edgeShape = shapeRand.getShape();
                }

                AAncoplusDistanceManager.DistancePoint ptD1= dm.createDistancePoint(68);
                AAncoplusDistanceManager.DistancePoint ptD2= dm.createDistancePoint(132);

                calculatePointsUA(m262_bv, m262_av,
                                  m262_dRed - m262_dext/2,
                                  true, 0.0,
                                  ptD1, ptD2,
                                  mZ1, mPR1, mZ2, mPR2,
                                  null,
                                  edgeLine, edgeShape);

                dm.addBorderPoint(ptD1);
                dm.addBorderPoint(ptD2);
            }
        }

        return ax;
    }

    /**
     * Checks the edge distance for foundations and floors.
     *
     * @return        true if the edge distance is ok, otherwise false (an error is written)
     */
    private static boolean testEdgeDistance() {
        // Only the foundation and floor slab types are checked. They fail when ra exceeds dRed, so
        // ra 300 with dRed 250 writes the error, and every other type passes.
        if((mPosition.getDecke().equals("DECKE_FUNDAMENT") ||
            mPosition.getDecke().equals("DECKE_BODEN")) &&
            m262_ra > m262_dRed) {
            writeResultError(ATextResource.getText(ERROR_BIG_EDGEDISTANCE_KEY));

            return false;
        }

        return true;
    }

    /**
     * Calculates the forbidden zones of the support at the edge.
     *
     * @param     pDM          Ancoplus Distance manager
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
        ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.calculateForbiddenZone()");

        float m = 0.0f;

        GeneralPath forbiddenZone = new GeneralPath();

        // The old zones are removed and the list cleared first, so repeated runs do not pile up
        // zones.
        removeForbiddenZone();
        mForbiddenZoneList.clear();

        // alpha is positive only when bv exceeds bred. With bv 900, bred 600, av 350 and dRed 250,
        // alpha = atan2(300, 600) ≈ 26.57°, giving the angular zone 63.43° to 116.57°.
        double alpha = Math.toDegrees( Math.atan2( m262_bv - m262_bred, m262_av + m262_dRed ));

        if (alpha > 0) {
            // With the numbers above, x0 = 150, y0 = 300 and the apex y1 = 300 + 150·√3 ≈ 559.8.
            // The pentagon runs from that apex down both sides to the far face at −av/2.
            float x0 = (m262_bv - m262_bred) / 2.0F;
            float y0 =  (m262_av + m262_dRed) / (float)2;
            float y1 =  y0 + x0 * (float)Math.sqrt(3);

            addForbiddenZone(90-alpha, 90+alpha);

            forbiddenZone.reset();
            forbiddenZone.moveTo(0,  y1);
            forbiddenZone.lineTo(-x0, y0);
            forbiddenZone.lineTo(-x0, -m262_av / 2.0F);
            forbiddenZone.lineTo( x0, -m262_av / 2.0F);
            forbiddenZone.lineTo( x0, y0);
            forbiddenZone.closePath();

            mForbiddenZoneList.add(new Area(forbiddenZone));

            if (pDM!=null) {
                // m is 0, so both border points sit at ±x0, a depth dRed beyond av/2, without any
                // distance reduction.
                float dx = x0 - m;

                AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
                fz1.x = -dx;
                fz1.y = m262_av/2.0F + m262_dRed;
                fz1.setDistanceReduction(m);
                pDM.addBorderPoint(fz1);

                AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
                fz2.x = dx;
                fz2.y = fz1.y;
                fz2.setDistanceReduction(m);
                pDM.addBorderPoint(fz2);
            }
        }

        // forbidden zone between R1 and R2
        mAlphaR1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
        // Folds the atan2 angle so that the zone below runs from 180 + R1 to 360 − R2. With PR1
        // (−575, −200), atan2 gives −160.8°, which becomes 19.2°, and with PR2 (575, −200) the
        // zone spans 199.2° to 340.8°.
        mAlphaR1= (mAlphaR1 <= 0.0 ) ? mAlphaR1 + 180 : mAlphaR1 - 180;

        mAlphaR2 = -Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
        addForbiddenZone(180.0 + mAlphaR1, 360.0 - mAlphaR2);

        // distOutside is 5·dRed divided by cos 30°, so dRed 250 gives about 1443.4.
        double L_se = 5.0F*m262_dRed;

        double distOutside = L_se / Math.cos(0.5235987755982988);
        double delta = 0.0;

        float x1=0;
        float y1=0;

        float x2=0;
        float y2=0;

        // a horizontal tangent would divide by zero
        if (mZ1.y-mPR1.y==0) delta =-1.0471975511965979;
        else delta = 0.5235987755982988 - Math.atan ((mPR1.x - mZ1.x)/(mPR1.y-mZ1.y));

        // delta is 30° minus the angle of line Z1–PR1 against the vertical, with −60° taken when
        // both points have the same y. x1, y1 is PR1 moved distOutside back along that direction.
        x1 = mPR1.x - (float) (distOutside*Math.cos(delta));
        y1 = mPR1.y - (float) (distOutside*Math.sin(delta));

        // This mirrors the PR1 case for PR2, with the y difference taken the other way round and
        // 120° used when both points have the same y.
        if (mZ2.y-mPR2.y==0) delta =2.0943951023931953;
        else delta = 0.5235987755982988 - Math.atan ((mPR2.x - mZ2.x)/(mZ2.y-mPR2.y));

        x2 = mPR2.x + (float) (distOutside*Math.cos(delta));
        y2 = mPR2.y - (float) (distOutside*Math.sin(delta));

        // The polygon runs from the support centre through PR1 and its outer point, then drops by
        // distOutside, crosses to the PR2 side and returns through PR2. It thereby covers the part
        // beyond the edge.
        forbiddenZone.reset();
        forbiddenZone.moveTo(0,0);
        forbiddenZone.lineTo(mPR1.x, mPR1.y);
        forbiddenZone.lineTo(x1, y1);
        forbiddenZone.lineTo(x1, y1 - distOutside);
        forbiddenZone.lineTo(x2, y2 - distOutside);
        forbiddenZone.lineTo(x2, y2);
        forbiddenZone.lineTo(mPR2.x, mPR2.y);
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));

        // The edge shape is cached in AGlobals. If it is not cached yet, it is taken from the draw
        // list, and the total edge area is set only when an edge element exists.
        AShapeRand shapeRand = AGlobals.getShapeRand();
        if (shapeRand==null) {
            ADrawList drawList = mPosition.getDrawList();

            shapeRand = (AShapeRand)drawList.getElement("edge");
            AGlobals.setShapeRand(shapeRand);
        }

        if (shapeRand!=null) ACalculation.setTotalEdgeArea(new Area(shapeRand.getShape()));
    }

    /**
     * Calculates the forbidden zones of the U geometry UA.
     *
     * @param    pDeltaUaA    excluded length in the linear area
     * @param    pDeltaUaB    excluded length in the circular area
     * @param    pL1          distance L1
     * @return                excluded length of the U geometry
     */
    private static int calculateForbiddenZoneUA(int pDeltaUaA, int pDeltaUaB, int pL1) {
        ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.calculateForbiddenZoneUA()");

        // Previous UA zones are removed, so each L1 trial in iterateL1 leaves only its own zones.
        removeForbiddenZoneUA();

        ALine2D edgeLine = null;
        Shape edgeShape = null;

        AShapeRand shapeRand = AGlobals.getShapeRand();
        if (shapeRand!=null) {
            edgeLine = shapeRand.getEdgeLine();
            edgeShape = shapeRand.getShape();
        }

        Point2D.Float PR1=new Point2D.Float();
        Point2D.Float PR2=new Point2D.Float();

        // PR1 and PR2 are the points at distance pL1 derived from the stored Z and PR points,
        // clipped by the edge when one is known.
        calculatePointsUA(m262_bv, m262_av,
                          pL1,
                          true,
                          PR1, PR2,
                          mZ1, mPR1, mZ2, mPR2,
                          null,
                          edgeLine, edgeShape);

        // The same ±180 folding as in calculateForbiddenZone is applied, so the zone covers the
        // side between R1 and R2 at this L1.
        double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
        alphaR1= (alphaR1 <= 0.0 ) ? alphaR1 + 180 : alphaR1 - 180;
        double alphaR2 = -Math.toDegrees(Math.atan2(PR2.y, PR2.x));

        addForbiddenZoneUA(180.0 + alphaR1, 360.0 - alphaR2);

        AShapeRand.setPointsUa(PR1, PR2);
        int deltaUa = 0;

        // The returned length is pDeltaUaB when positive, else 0. With pDeltaUaB 200, L1 300, av
        // 350 and dext 50, beta = atan2(200, 1000) ≈ 11.3°, giving the zone 78.7° to 101.3°.
        if (pDeltaUaB>0) {
            double beta = Math.toDegrees(Math.atan2(pDeltaUaB, 2*pL1 + m262_av + m262_dext));

            deltaUa += pDeltaUaB;

            if (beta>0 && beta<90) addForbiddenZoneUA(90-beta, 90+beta);
        }

        return deltaUa;
    }

    /**
     * Iterates the resistance VRd.
     *
     * @param pVRdIdentifier A VRd factor.
     */
    private static double iterateVRd(double pVRdIdentifier) {
        // ax and u are derived from the design load without storing geometry, to give the bounds
        // for the start value.
        int ax = calculateAx(m262_Vd, false);
        double u = calculateU(ax);

        // The bounds use Kr 2.5 and m262_KrMin. The start is half their difference, so bounds of
        // 1250 and 500 give 375.
        double upperVRd = pVRdIdentifier * 2.5 * m262_tcd * m262_dRed * u / 1000;
        double lowerVRd = pVRdIdentifier * m262_KrMin * m262_tcd * m262_dRed * u / 1000;
        double myVRd = Math.abs((upperVRd - lowerVRd) / 2);

        int loops = 1;
        double firstDelta =0.0;

        calculateRd();

        // Each pass derives Kr from the current VRd, ax from VRd plus the support's load
        // reduction, and then a new VRd. The loop stops when the two differ by less than 1.
        while(true) {
            calculateRyAndKr(SUPPORT_FACTOR, 2*SUPPORT_FACTOR, myVRd);
            ax = calculateAx(myVRd + m262_delta_qdu_stuetze, false);
            u = calculateU(ax);

            double newVRd = pVRdIdentifier * m262_Kr *m262_tcd*m262_dRed * u / 1000;
            double delta = myVRd - newVRd;

            if (Math.abs(delta) < 1) {
                return myVRd;
            }

            // After 25 corrections the loop is traced and left, and the last estimate is returned.
            if (loops>25) {
                ATrace.write(3, "SIA262.RechteckRandst\u00fctze.iterateVRd() iteration overflow");
                break;
            }

            loops++;

            // While delta keeps the sign of the first delta, half of it is subtracted, so 375
            // against 455 gives 415. Once the sign flips, the step shrinks to delta/loops to damp
            // oscillation.
            if (firstDelta==0) firstDelta = delta;

            if  (firstDelta*delta<0) myVRd -= delta / loops;    // oscillating around the solution
            else                     myVRd -= delta / 2;
        }

        return myVRd;
    }

    /**
     * Iterates QRdua.
     *
     * @param pMountingTolerance A mounting tolerance.
     */
    private static void iterateQRdua(int pMountingTolerance) {
        // keep ry and Kr, they are restored at the end
        double ry = m262_ry;
        // ry and Kr are saved because calculateRyAndKr in the loop overwrites them. They are
        // restored at the end, so the values set in start() survive.
        double Kr = m262_Kr;

        int ax = calculateAx(m262_Vd, false);

        // m_delta_ua is computed at the effective length m_lseff first, because calculateUAeff
        // subtracts it.
        calculateDeltaUA(m_lseff);

        double uaEff = calculateUAeff(ax, pMountingTolerance);

        double newQRdua = 0;
        double QRdua = m262_Vd;
        int loops = 1;
        double firstDelta=0.0;

        while(true) {
            // Kr is based on (QRdua − delta qdu)·ke, while ax uses QRdua itself. The new value is
            // uaEff·Kr·tcd·dext/1000 + delta Qdua, and it is corrected with the same damping as
            // iterateVRd.
            calculateRyAndKr(SUPPORT_FACTOR, 2*SUPPORT_FACTOR, (QRdua - m262_delta_qdu) * m262_ke);

            ax = calculateAx(QRdua, false);
            uaEff = calculateUAeff(ax, pMountingTolerance);

            newQRdua = uaEff * m262_Kr*m262_tcd*m262_dext  / 1000 + m262_delta_qdua;
            double delta = QRdua - newQRdua;

            if (Math.abs(delta) < 1) {
                break;
            }

            if (loops>25) {
                ATrace.write(3, "SIA262.RechteckRandst\u00fctze.iterateQRdua() iteration overflow");
                break;
            }

            loops++;

            if (firstDelta==0) firstDelta = delta;

            if  (firstDelta*delta<0) QRdua -= delta / loops;    // oscillating around the solution
            else                     QRdua -= delta / 2;

        }

        // The result is capped with Kr 1.5 on the last uaEff. An iterated value of 820 against a
        // maximum of 760 stores 760, truncated to int.
        double QRduaMax = uaEff * 1.5  * m262_tcd * m262_dext  / 1000 + m262_delta_qdua;
        if (QRduaMax>QRdua) {
            m262_QRdua = (int)QRdua;
        }
        else m262_QRdua = (int)QRduaMax;

        m262_ry = ry;
        m262_Kr = Kr;
        m262_uaLSeff = (int)uaEff;

        // Recomputing at L1 leaves m_delta_ua matching m262_L1 rather than the effective length
        // used above.
        calculateDeltaUA(m262_L1);
    }

    /**
     * Tests the design load against the resistance.
     *
     * @return    result of testVd
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.testZulVd()");

        // Must run first: iterateVRd reads m262_delta_qdu_stuetze.
        calculateDeltaQdu();

        // The minimum uses factor 1 and the maximum uses the position's effective Kr factor.
        // m262_u is then taken at the ax stored by start().
        double VRdmin = iterateVRd(1.0);
        double VRdmax = iterateVRd(mPosition.getKrFactorEff());

        m262_u = calculateU(m262_ax);

        return testVd(VRdmin, VRdmax);
    }

    /**
     * Calculates the effective length of the U geometry UA.
     *
     * @param   pAx                 the length ax
     * @param   pMountingTolerance  the mounting tolerance
     * @return                      effective length ua
     */
    private static int calculateUAeff(int pAx, int pMountingTolerance) {
        // The radius is the effective length less the mounting tolerance plus dext/2, so lseff
        // 400, tolerance 20 and dext 50 give 405. deltaTanUa widens the straight part by (radius −
        // dRed/2)·TAN_ANGLE_UA.
        int radius = m_lseff - pMountingTolerance + m262_dext/2;
        int deltaTanUa = (int) ((radius - m262_dRed/2)*TAN_ANGLE_UA);

        // straight part of the U geometry
        int dUaA = pAx + deltaTanUa;
        if (dUaA > m262_av + m262_ra) dUaA = m262_av + m262_ra;
        dUaA *= 2;
        // possible subtraction of a forbidden zone
        int fz = m262_bv - m262_bred - 2 * deltaTanUa;
        if (fz>0) {
            dUaA -= fz;
        }

        return (int)(dUaA + m262_bv + Math.PI*radius - m_delta_ua);
    }

    /**
     *  Calculates the control perimeter u.
     *
     *  @param    pAx   the length ax
     *  @return   u (mm)
     */
    private static double calculateU(int pAx) {
        // u is bred + 2·ax + π·dRed/2, minus the excluded delta ui, and capped by the full
        // perimeter. bred 600, ax 375 and dRed 250 give ≈1742.7, below the cap ≈2685.4 for av 350.
        double u = m262_bred + 2*pAx + Math.PI*m262_dRed/2 - m_delta_ui;

        double uMax = 2*m262_bred + 2*m262_av + Math.PI*m262_dRed - m_delta_ui;

        u = Math.min(u, uMax);

        return u;
    }

    /**
     * Calculates the geometric length of the U geometry.
     *
     * @param pDLmax               additional distance of the rounding
     * @param pDeltaUa             length excluded from the U geometry
     * @return  length of the U geometry
     */
    private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
        // With av + ra 400, bv 900, d 280 and pDLmax 0, the length is (int)(800 + 900 + 439.8) =
        // 2139 before pDeltaUa is subtracted.
        return (int) ( 2.0 * (m262_av + m262_ra) + m262_bv + Math.PI * (pDLmax + m262_d /2.0) ) - pDeltaUa;
    }

    /**
     * Calculates the load reduction delta Qdu of the support.
     */
    public static void calculateDeltaQdu() {
        // With an imported load, only the support value is set: it is the negated imported
        // vertical load.
        if (mPosition.isCubusImport()) {
            m262_delta_qdu_stuetze = - mPosition.getCubusVLoad();
        }
        else {
            // The area is the half strip dRed·bv/2, the quarter circle π·dRed²/8 and the rectangle
            // (bv + dRed)·(ra + av). bv 900, dRed 250, ra 50 and av 350 give about 597044 mm²,
            // which is scaled by the weight and live-load factors.
            int h = m262_h - mPosition.getCS();

            m262_delta_qdu_stuetze = m262_dRed*m262_bv/2.0 + Math.PI*Math.pow(m262_dRed,2)/8
                    + (m262_bv + m262_dRed)*(m262_ra + m262_av);

            m262_delta_qdu_stuetze *= h*m_g*GAMMA_G*1e-9 + m_q*1e-6;

            // For foundations the reduction is capped by calculateMaxDeltaQ.
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                double maxDeltaQdu = calculateMaxDeltaQ();

                if (m262_delta_qdu_stuetze>maxDeltaQdu) m262_delta_qdu_stuetze = maxDeltaQdu;
            }

            m262_delta_qdu = m262_delta_qdu_stuetze;
        }
    }

    /**
     * Calculates the load reduction delta Qdua.
     * @return delta Qdua
     */
    protected static double calculateDeltaQdua() {
        ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.calculateDeltaQdua()");

        double deltaQdua = 0;

        // With an imported load, the support's value from calculateDeltaQdu is reused.
        if (mPosition.isCubusImport()) {
            deltaQdua = m262_delta_qdu_stuetze;
        }
        else {
            // L1delta is 0.975·dRed. The area is three rectangles plus a half circle of diameter
            // 2·L1delta + dext, so dRed 250 and dext 50 give a diameter of 537.5.
            double L1delta = 0.975 * m262_dRed;

            double baLast1 = m262_bv*(m262_av+m262_ra);
            double baLast2 = (m262_av+m262_ra)*(2*L1delta+m262_dext);
            double baLast3 = m262_bv*(2*L1delta+m262_dext)/2;

            deltaQdua = baLast1 + baLast2 + baLast3;
            deltaQdua += Math.PI/8*Math.pow(2*L1delta + m262_dext, 2);

            deltaQdua *= m262_h*m_g*GAMMA_G * 1e-9  + (m_q * 1e-6);

            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                double maxDeltaQdua = calculateMaxDeltaQ();

                if (deltaQdua>maxDeltaQdua) deltaQdua = maxDeltaQdua;
            }
        }

        return deltaQdua;
    }

    /**
     * Calculates the L1 distance value.<br>
     *
     * @param  pUa    length ua
     * @param  pFa    additional length
     * @param  pFb    additional factor to Pi
     * @return L1
     */
    protected static int calculateL1(int pUa, double pFa, double pFb) {
        // L1 = (Ua - 2 (av + ra) - bv  + Fa) / (Pi + Fb) - dext/2
        return (int)  ((pUa - 2*(m262_av + m262_ra) - m262_bv + pFa) / (Math.PI + pFb) - m262_dext / 2.0 );
    }

    /**
     * Iterates the distance L1.
     *
     * @return   true if L1 has been found
     */
    private static boolean iterateL1() {
        double  fa;
        double  fb;

        int uaForbiddenZone = 0;

        // b0 is the width beyond bred, which is 0 when bv is within the maximum. a0 is twice the
        // side length beyond ax. m0 and m1 are the smaller and the larger of the two.
        int b0 = m262_bv - m262_bred;
        int a0 = 2*(m262_av + m262_ra - m262_ax);

        int m0 = Math.min(a0, b0);
        int m1 = Math.max(a0, b0);

        // The required ua comes from calculateUaStat using the load reduction, which is also
        // stored for later use.
        m262_delta_qdua = calculateDeltaQdua();
        m262_ua         = calculateUaStat( m262_delta_qdua );

        int ua = m262_ua;

        m262_L1 = 0;

        int dLmax     = 0;
        int deltaUa   = 0;
        int uaGeom0     = 0;
        int uaGeom1     = 0;
        int uaGeom2     = 0;

        int iterationCount = 0;

        int firstDelta = 0;

        do {
            // The three thresholds uaGeom0, uaGeom1 and uaGeom2 are each computed once, guarded by
            // their zero start value. ua then picks the formula: at or below uaGeom0 the plain
            // linear case, up to uaGeom1 the tangent case, up to uaGeom2 the √3 case, and beyond
            // that no excluded length.
            if (uaGeom0 == 0) {
                dLmax = 0;
                deltaUa = a0 + b0;
                uaGeom0 = calculateUaGeom(dLmax, deltaUa);
            }

            if(ua > uaGeom0 && (a0!=0 || b0!=0)) {
                if(uaGeom1  == 0)  {
                    dLmax = (int) (m0 / (2 * TAN_ANGLE_UA));
                    deltaUa = (int)(m1 - 2 * dLmax * TAN_ANGLE_UA);

                    uaGeom1  = calculateUaGeom(dLmax, deltaUa);
                }

                if (ua <= uaGeom1) {
                    fa = a0 + b0 + 2*m262_dRed*TAN_ANGLE_UA;
                    fb = 4*TAN_ANGLE_UA;

                    m262_L1 = calculateL1(ua, fa, fb);

                    // d is the part of the excess that the widened tangents already cover. The
                    // remaining excess sides are handed to calculateForbiddenZoneUA as excluded
                    // lengths.
                    int d = (int) Math.round(2*(m262_L1 - (m262_dRed - m262_dext)/2.0) *TAN_ANGLE_UA);

                    uaForbiddenZone = calculateForbiddenZoneUA((a0-d)/2, b0-d, m262_L1);
                }
                else {
                    if (uaGeom2 == 0) {
                        dLmax = (int) (m1 / (2 *TAN_ANGLE_UA));

                        deltaUa = 0;
                        uaGeom2 = calculateUaGeom(dLmax, deltaUa);
                    }

                    if  (ua <= uaGeom2) {
                        fa = m1 + (m262_dRed / Math.sqrt(3));
                        fb = 2 / Math.sqrt(3);

                        m262_L1 = calculateL1(ua, fa, fb);

                        int d = (int)Math.round(2 * (m262_L1	- (m262_dRed - m262_dext)/2.0) /Math.sqrt(3));

                        if (a0>b0) uaForbiddenZone = calculateForbiddenZoneUA((a0-d)/2, 0, m262_L1);
                        else       uaForbiddenZone = calculateForbiddenZoneUA( 0, b0-d, m262_L1);
                    }
                    else {
                        m262_L1 = calculateL1(ua, 0, 0);

                        calculateForbiddenZoneUA(0, 0, m262_L1);
                    }
                }
            }
            else {
                fa = a0 + b0;
                fb = 0;
                m262_L1 = calculateL1(ua, fa, fb);

                uaForbiddenZone = calculateForbiddenZoneUA(a0, b0, m262_L1);
            }

            // After m_delta_ua is updated at the trial L1, delta is the gap between the trial ua
            // minus its excluded length and the required ua. With 3000 − 150 − 2900, delta is −50,
            // so ua grows to 3050.
            calculateDeltaUA(m262_L1);

            int delta = (int) (ua - m_delta_ua - m262_ua);

            if  (firstDelta == 0) firstDelta = delta;

            // The loop stops on a sign change against the first delta or when |delta| < 5. Only
            // then is the returned zone length added to m_delta_ua.
            if  ((firstDelta * delta < 0)  ||  (Math.abs(delta) < 5)) {
                m_delta_ua += uaForbiddenZone;
                break;
            }

            ua -= delta;

            // An error is written and false returned on the 102nd pass without convergence.
            if(iterationCount++ > 100)
            {
                writeResultError("ERROR_INVALID_OPENINGS");

                return false;
            }

        } while(true);

        return true;
    }

    /**
     * Calculates the delta UI (part of the control perimeter that is excluded) and the delta alpha.
     * Note : mZ1, mPR1, mZ2 and mPR2 have to be calculated already.
     */
    public static void calculateDeltaUI() {
        // Without a position, nothing is computed and the previous delta ui values stay.
        if(mPosition == null) return;

        // alpha1 points to where the right straight side at x = (bv + dRed)/2 meets the rounded
        // corner, and alpha2 to where the top side begins. Between them the corner arc of radius
        // dRed/2 is used.
        double alpha1 = Math.toDegrees ( Math.atan2(
                    (m262_av),
                    (m262_bv + m262_dRed) ));

        double alpha2 = Math.toDegrees ( Math.atan2(
                    (m262_av + m262_dRed),
                    (m262_bv) ));

        double alphaZ1 = Math.toDegrees( Math.atan2(mZ1.y, mZ1.x) );
        if (alphaZ1<0) alphaZ1 = 360 + alphaZ1;

        double alphaR1 = Math.toDegrees( Math.atan2(mPR1.y, mPR1.x) );
        if (alphaR1<0) alphaR1 = 360 + alphaR1;

        // Z1 and PR1 define the line y = a1·x + b1 that bounds the excluded part. A vertical line
        // is marked infinite and keeps its x in b1, and a horizontal one keeps its y.
        float dy1 = mZ1.y - mPR1.y;
        float dx1 = mZ1.x - mPR1.x;

        double a1 = 0;
        double b1 = 0;
        boolean aIsInfinite1 = false;

        if (mAlphaE1<alphaZ1) {
            alphaZ1 = mAlphaE1;
            a1 = dy1/dx1;
            b1 = mPR1.y - a1 * mPR1.x;
        }

        else if (dx1 == 0) {
            a1 = 0;
            b1 = mZ1.x;
            aIsInfinite1 = true;
        }
        else if (dy1 == 0) {
            a1 = 0;
            b1 = mZ1.y;
        }
        else {
            a1 = dy1 / dx1;
            b1 = mPR1.y - a1 * mPR1.x;
        }

        double alphaZ2 = Math.toDegrees( Math.atan2(mZ2.y, mZ2.x) );
        if (alphaZ2<0) alphaZ2 = 360 + alphaZ2;

        double alphaR2 = Math.toDegrees( Math.atan2(mPR2.y, mPR2.x) );
        if (alphaR2<0) alphaR2 = 360 + alphaR2;

        float dy2 = mZ2.y - mPR2.y;
        float dx2 = mZ2.x - mPR2.x;

        double a2 = 0;
        double b2 = 0;
        boolean aIsInfinite2 = false;

        // This is the same line set-up for Z2 and PR2, with an extra case for a negative rotation
        // where both points lie below the centre.
        if (mAlphaE2>alphaZ2) {
            alphaZ2 = mAlphaE2;
            a2 = dy2/dx2;
            b2 = mPR2.y - a2 * mPR2.x;
        }

        else if (dx2 == 0) {
            a2 = 0;
            b2 = mZ2.x;
            aIsInfinite2 = true;
        }
        else if (dy2 == 0) {
            a2 = 0;
            b2 = mZ2.y;
        }
        // the rotation angle is negativ and mZ2.y, as well as mPR2.y are negativ
        else if (mAlphaE2<alphaZ2 && mZ2.y<0 && mPR2.y<0 && mPosition.getAlphaRB()<0) {
            alphaZ2 = mAlphaE2;
            a2 = dy2 / dx2;
            b2 = mPR2.y - a2 * mPR2.x;
        }

        else {
            a2 = dy2 / dx2;
            b2 = mPR2.y - a2 * mPR2.x;
        }

        double radAlpha = 0;
        double degAlpha = 0;
        double distB = 0;

        // The accumulators are zeroed so each run starts from nothing. The walk below fills them
        // through buildUI.
        m_delta_ui = 0;
        m_delta_alfa_factor = 1;
        m_delta_alfa = 0;
        m_graphical_ui  = 0;
        mFirstDeltaUIPt = false;

        if (!aIsInfinite2 && mPosition.getAlphaRB()<0) calculateNextUCoordinate(0, a2, b2);
        else {
            mNextPt.x = (m262_bv + m262_dRed) / 2;
            mNextPt.y = 0;
        }

        mLastPt.x = mNextPt.x;
        mLastPt.y = mNextPt.y;

        if (mShapeUI!=null) {
            mShapeUI.reset();
            mShapeUI.moveTo( mLastPt.x, mLastPt.y);
        }

        // If Z2 lies beyond 180° while R2 does not, the two angles are swapped so that the R2–Z2
        // section is tested in order.
        if (alphaZ2>180 && alphaR2<180) {
            double temp = alphaR2;
            alphaR2 = alphaZ2;
            alphaZ2 = temp;
        }

        // specialCase2 marks an R2–Z2 section that wraps through 0°, which is then tested with an
        // OR instead of an AND.
        boolean specialCase2 = ((mPR2.y<0 && mZ2.y>0) || (alphaZ2<180 && alphaR2>180));

        // walk around the support in steps of 0.5°
        for (int ii = 0; ii < 720 ; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            // section between R2 and Z2
            if ((degAlpha>=alphaR2 - 1 && degAlpha<alphaZ2)
                    || (specialCase2 && (degAlpha>=alphaR2 - 1 || degAlpha<alphaZ2))) {
                if (aIsInfinite2) {
                    mNextPt.x = (m262_bv + m262_dRed) / 2;
                    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                }
                else calculateNextUCoordinate(radAlpha, a2, b2);

                buildUI (m_ArrayUI[ii]);
            }

            // section 0 to alpha1 (right side)
            else if(degAlpha <= alpha1) {
                mNextPt.x = (m262_bv + m262_dRed )/ 2;
                mNextPt.y = mNextPt.x * (float)Math.tan(Math.toRadians(degAlpha));

                buildUI (m_ArrayUI[ii]);
            } else{
                // Between alpha1 and alpha2 the point lies on the upper right corner arc. The
                // later branches fold the other corners into the same first-quadrant angle.
                if (degAlpha < alpha2) {
                    radAlpha = Math.toRadians (degAlpha);
                }
                // section between Z1 and R1
                else if (degAlpha > alphaZ1 && degAlpha <= alphaR1 + 1) {
                    if (aIsInfinite1) {
                        mNextPt.x = -(m262_bv + m262_dRed) / 2;
                        mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                    }
                    else calculateNextUCoordinate(radAlpha, a1, b1);

                    buildUI (m_ArrayUI[ii]);
                    continue;
                }

                else if (degAlpha <= 180- alpha2) {
                    mNextPt.y = (m262_av + m262_dRed) / 2;
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

                    buildUI (m_ArrayUI[ii]);
                    continue;
                }
                else if (degAlpha < 180- alpha1) {
                    radAlpha = Math.toRadians (180 - degAlpha);
                }
                else if (degAlpha < 180 + alpha1 ) {
                    mNextPt.x = -(m262_bv + m262_dRed) / 2;
                    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

                    buildUI (m_ArrayUI[ii]);
                    continue;
                }
                else if (degAlpha < 180 + alpha2) {
                    radAlpha = Math.toRadians (degAlpha - 180);
                }

                else if (degAlpha <= 360- alpha2) {
                    mNextPt.y = -(m_bv + m262_dRed) / 2;
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

                    buildUI (m_ArrayUI[ii]);
                    continue;
                }
                else if (degAlpha < 360- alpha1) {
                    radAlpha = Math.toRadians (360 - degAlpha);
                }
                // last area
                else{
                    // If the previous point lies on the y axis, the last point is first moved onto
                    // the right side so that the final segment starts there.
                    if (mNextPt.x==0) {
                        mLastPt.x = (m262_bv + m262_dRed)/2;
                        mLastPt.y = mNextPt.x* (float)Math.tan(radAlpha);
                    }

                    mNextPt.x = (m262_bv + m262_dRed)/2;
                    mNextPt.y = mNextPt.x* (float)Math.tan(radAlpha);

                    buildUI (m_ArrayUI[ii]);

                    continue;
                }

                // rounded corner
                distB = iterationCos(radAlpha, m262_bv/2,  m262_av/2, m262_dRed/2);

                mNextPt.x  =  (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y  =  (float) (distB * Math.sin(Math.toRadians(degAlpha)));

                buildUI (m_ArrayUI[ii]);
            }
        }

        // The rounded delta ui and delta alpha go to the position. The factor is (360 − delta
        // alpha)/360, so 45° gives 0.875.
        mPosition.setDeltaUI((int)m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);

        m_delta_alfa_factor = (360-m_delta_alfa)/360;

        // The status message is written only when some length was excluded.
        if (m_delta_ui >  0) {
            writeStatusMessage ("DELTA_ALPHA", " delta alpha = "
                                               + (int)m_delta_alfa
                                               + " grad,  delta ui = "
                                               + (int) m_delta_ui
                                               + " mm" );
        }
    }



    /**
     * Calculates the delta UA (part of the U geometry UA that is excluded).
     *
     * @param  pL    distance L1
     */
    public static void calculateDeltaUA(int pL) {
        if (mPosition==null) return;

        // distUA is the offset of the UA line from the support faces, L + dext/2 and never
        // negative, so L 388 and dext 50 give 413.
        int distUA = pL + m262_dext/2;
        if (distUA<0) distUA = 0;

        Point2D.Float PR1 = new Point2D.Float();
        Point2D.Float PR2 = new Point2D.Float();

        // PR1 and PR2 come from the call with true and pZ1 and pZ2 from the call with false. Both
        // use the stored Z and PR points, without edge clipping.
        calculatePointsUA(m262_bv, m262_av, pL, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null);

        Point2D.Float pZ1 = new Point2D.Float();
        Point2D.Float pZ2 = new Point2D.Float();

        calculatePointsUA(m262_bv, m262_av, pL, false, pZ1, pZ2, mZ1, mPR1, mZ2, mPR2, null, null, null);

        // These are the same corner angles as in calculateDeltaUI, but with offset distUA, so the
        // corner arcs have radius distUA.
        double alpha1 = Math.toDegrees ( Math.atan2(
                    (m262_av),
                    (m262_bv + 2*distUA) ));

        double alpha2 = Math.toDegrees ( Math.atan2(
                    (m262_av + 2*distUA),
                    (m262_bv) ));

        double alphaZ1 = Math.toDegrees( Math.atan2(pZ1.y, pZ1.x) );
        if (alphaZ1<0) alphaZ1 = 360 + alphaZ1;

        double alphaR1 = Math.toDegrees( Math.atan2(PR1.y, PR1.x) );
        if (alphaR1<0) alphaR1 = 360 + alphaR1;

        float dy1 = pZ1.y - PR1.y;
        float dx1 = pZ1.x - PR1.x;

        double a1 = 0;
        double b1 = 0;
        boolean aIsInfinite1 = false;
        if (mAlphaE1<alphaZ1) {
            alphaZ1 = mAlphaE1;
            a1 = dy1/dx1;
            b1 = PR1.y - a1 * PR1.x;
        }
        else if (dx1 == 0) {
            a1 = 0;
            b1 = pZ1.x;
            aIsInfinite1 = true;
        }
        else if (dy1 == 0) {
            a1 = 0;
            b1 = pZ1.y;
        }
        else {
            a1 = dy1 / dx1;
            b1 = PR1.y - a1 * PR1.x;
        }

        double alphaZ2 = Math.toDegrees( Math.atan2(pZ2.y, pZ2.x) );
        if (alphaZ2<0) alphaZ2 = 360 + alphaZ2;

        double alphaR2 = Math.toDegrees( Math.atan2(PR2.y, PR2.x) );
        if (alphaR2<0) alphaR2 = 360 + alphaR2;

        float dy2 = pZ2.y - PR2.y;
        float dx2 = pZ2.x - PR2.x;

        double a2 = 0;
        double b2 = 0;
        boolean aIsInfinite2 = false;

        if (mAlphaE2>alphaZ2) {
            alphaZ2 = mAlphaE2;
            a2 = dy2/dx2;
            b2 = PR2.y - a2 * PR2.x;
        }
        else if (dx2 == 0) {
            a2 = 0;
            b2 = pZ2.x;
            aIsInfinite2 = true;
        }
        else if (dy2 == 0) {
            a2 = 0;
            b2 = pZ2.y;
        }
        // the rotation angle is negativ and pZ2.y, as well as PR2.y are negativ
        else if (mAlphaE2<alphaZ2 && pZ2.y<0 && PR2.y<0 && mPosition.getAlphaRB()<0) {
            alphaZ2 = mAlphaE2;
            a2 = dy2 / dx2;
            b2 = PR2.y - a2 * PR2.x;
        }
        else {
            a2 = dy2/dx2;
            b2 = PR2.y - a2 * PR2.x;
        }

        double radAlpha = 0;
        double degAlpha = 0;
        double distB = 0;

        // Only m_delta_ua and slot 0 of m_ArrayUA are filled here. The position and status message
        // are not touched.
        m_delta_ua   = 0;
        mFirstDeltaUAPt   = false;

        if (!aIsInfinite2 && mPosition.getAlphaRB()<0) calculateNextUCoordinate(0, a2, b2);
        else {
            mNextPt.x = m262_bv/2 + distUA;
            mNextPt.y = 0;
        }

        mLastPt.x = mNextPt.x;
        mLastPt.y = mNextPt.y;

        if (mShapeUA!=null) {
            mShapeUA.reset();
            mShapeUA.moveTo( mLastPt.x, mLastPt.y);
        }

        boolean specialCase2 = ((PR2.y<0 && pZ2.y>0) || (alphaZ2<180 && alphaR2>180));

        // walk around the support in steps of 0.5°
        for (int ii = 0; ii < 720 ; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            // section between R2 and Z2
            if ((degAlpha>=alphaR2 - 1 && degAlpha<alphaZ2)
                    || (specialCase2 && (degAlpha>=alphaR2 - 1 || degAlpha<alphaZ2))) {
                if (aIsInfinite2) {
                    mNextPt.x = m262_bv/2 + distUA;
                    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                }
                else calculateNextUCoordinate(radAlpha, a2, b2);

                buildUA (m_ArrayUA[0][ii]);
            }

            // section 0 to alpha1 (right side)
            else if(degAlpha <= alpha1) {
                mNextPt.x = m262_bv/2 + distUA;
                mNextPt.y = mNextPt.x * (float)Math.tan(Math.toRadians(degAlpha));

                buildUA (m_ArrayUA[0][ii]);
            } else{

                if (degAlpha < alpha2) radAlpha = Math.toRadians (degAlpha);

                // section between Z1 and R1
                else if (degAlpha > alphaZ1 && degAlpha <= alphaR1 + 1) {
                    if (aIsInfinite1) {
                        mNextPt.x = -(m262_bv/2 + distUA);
                        mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                    }
                    else calculateNextUCoordinate(radAlpha, a1, b1);

                    buildUA (m_ArrayUA[0][ii]);
                    continue;
                }
                // upper part
                else if (degAlpha <= 180- alpha2) {
                    mNextPt.y = m262_av/2 + distUA;
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

                    buildUA (m_ArrayUA[0][ii]);
                    continue;
                }
                else if (degAlpha < 180 - alpha1) radAlpha = Math.toRadians (180 - degAlpha);

                // left part
                else if (degAlpha < 180 + alpha1 ) {
                    mNextPt.x = -(m262_bv/2 + distUA);
                    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

                    buildUA (m_ArrayUA[0][ii]);
                    continue;
                }
                else if (degAlpha < 180 + alpha2) radAlpha = Math.toRadians (degAlpha - 180);

                // lower part
                else if (degAlpha <= 360- alpha2) {
                    mNextPt.y = -(m262_av/2 + distUA);
                    mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

                    buildUA (m_ArrayUA[0][ii]);
                    continue;
                }
                else if (degAlpha < 360- alpha1) radAlpha = Math.toRadians (360 - degAlpha);
                // last area
                else {
                    if (mNextPt.x==0) {
                        mLastPt.x = m262_bv/2 + distUA;
                        mLastPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                    }

                    mNextPt.x = m262_bv/2 + distUA;
                    mNextPt.y = mNextPt.x* (float)Math.tan(radAlpha);

                    buildUA (m_ArrayUA[0][ii]);
                    continue;
                }

                // rounded corner
                distB = iterationCos(radAlpha, m262_bv/2,  m262_av/2, distUA);

                mNextPt.x  =  (float) (distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y  =  (float) (distB * Math.sin(Math.toRadians(degAlpha)));

                buildUA (m_ArrayUA[0][ii]);
            }
        }
    }
    /**
     * Calculates the length a of the anchor arrangement, limited by the edge.
     *
     * @return  a (mm)
     */
    private static double calculateA(double pY, double pR, double pF) {
        // With dRed 250, r ≈ 72.2 and f ≈ 176.8. ax 375 plus r exceeds av + ra = 400, so the
        // result is 400 + 176.8 = 576.8.
        return pY + pR<=m262_av+m262_ra ? pY + pR + pF : m262_av+m262_ra+pF;
    }

    /**
     * Calculates the number of anchors for a length.
     * @param    pA  the length
     * @return   number of anchors
     */
    private static int calculateNA(double pA) {
        // With a = 576.8 and m_distC 150: (576.8 − 75)/150 + 1 ≈ 4.35, truncated to 4.
        return (int) ((pA - m_distC / 2.0) / m_distC + 1.0);
    }

    /**
     * Searches the product and calculates the anchors.
     *
     * @param    pDM        Ancoplus distance manager, may be null
     * @return   the product
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
        if (pDM!=null) {
            // The product length is L1 + d/2 + 0.375·d, so L1 388 and d 280 give 633. The edge
            // shape must already be stored in AGlobals by the earlier geometry steps.
            int productLength = (int) (m262_L1 + (m262_d / 2.0) + (0.375 * m262_d) );

            Line2D edgeLine = AGlobals.getShapeRand().getEdgeLine();

            int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine, null);

            int nOrthoGeom = pDM.addGeometricNecessaryPoints(productLength, edgeLine);

            m_nas = nDiagonal + nOrthoGeom;

            int nas = m_nas;

            I_AncoProduct ancoPLUSTyp = null;

            // add points until a product is found
            while ((ancoPLUSTyp = searchAncoProduct()) == null) {
                pDM.addStaticNecessaryPoint();

                m_nas ++;
            }

            int snp = pDM.addStaticNecessaryPoints();

            if (snp>0) {
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }

            mPosition.setAncoPlusAnzahl(m_nas);

            calculateAnchors(ancoPLUSTyp);

            return ancoPLUSTyp;
        }
        else {
            // Without a distance manager, the counts come from lengths: r = dRed·tan30°/2 and f =
            // dRed/√2. Both sides perpendicular to the edge get the same length and count.
            double r = m262_dRed * Math.tan(Math.toRadians(30)) / 2;
            double f = m262_dRed / Math.sqrt(2);

            int na1 = 0;
            int na2 = 0;
            int nb1 = 0;

            ma1 = calculateA(m262_ax, r, f);
            na1 = calculateNA(ma1);
            na2 = na1;
            ma2=ma1;
            // Narrow case: bred 600 gives mb1 ≈ 953.6, so with m_distC 150, nb1 = 7 − 1 = 6. Wide
            // case: mb1 ≈ 1097.9 and nb1 = 3·2 + 2 = 8, always even.
            if (m262_bv <= m262_maxAorB) {
                mb1 = 2 * f + m262_bred;
                nb1 = (int)(mb1 / m_distC + 1.0) - 1;
            }
            else{
                mb1 = 2 * f + m262_bred + 2*r;
                nb1 = (int) ((mb1 - m_distC) / m_distC / 2.005) * 2 + 2;
            }

            // The total adds 2 to the three counts, so 4, 4 and 6 give 16.
            m_nas = 2 + na1 + na2 + nb1;

            int count = 0;
            I_AncoProduct ancoPLUSTyp  = null;

            // increase the number of anchors alternately until a product is found
            while ((ancoPLUSTyp = searchAncoProduct())  == null) {

                // count alternates the increments. When av ≤ bv, the first step adds to nb1 (by 2
                // in the wide case) and the next to both na counts. When av > bv the order is
                // reversed.
                int incrementOdd = count%2;
                int incrementEven = (count+1)%2;

                if (m262_av == m262_bv) {
                     if (m262_bv <= m262_maxAorB) {
                        nb1 += incrementEven;
                        na1 += incrementOdd;
                        na2 += incrementOdd;
                     }
                     else {
                        nb1 += (2*incrementEven);
                        na1 += incrementOdd;
                        na2 += incrementOdd;
                     }
                }
                else if (m262_av < m262_bv) {
                    if (m262_bv <= m262_maxAorB) {
                        nb1 += incrementEven;
                        na1 += incrementOdd;
                        na2 += incrementOdd;
                    }
                    else {
                        nb1 += (2*incrementEven);
                        na1 += incrementOdd;
                        na2 += incrementOdd;
                    }
                } else { //av > bv
                    if (m262_bv <= m262_maxAorB) {
                        na1 += incrementEven;
                        na2 += incrementEven;
                        nb1 += incrementOdd;
                    }
                    else {
                        na1 += incrementEven;
                        na2 += incrementEven;
                        nb1 += (2*incrementOdd);
                    }
                }

                m_nas = 2 + na1 + na2 + nb1;
                count++;
            }

            // The counts are stored crosswise: nb1 into m_nd1, na1 into m_nb1 and na2 into m_nb2.
            m_nd1 = nb1;
            m_nb1 = na1;
            m_nb2 = na2;

            mPosition.setAncoPlusAnzahl(m_nas);

            calculateAnchors(ancoPLUSTyp);

            return ancoPLUSTyp;
        }
    }
}
