/*
 * Calculates, for a circular column next to an edge outline, the reduced inner control perimeter,
 * the eccentricity factor ke, the loads and resistances to compare, and the angular layout of the
 * anchor products. start() drives the work: reduce sets the column sizes, and iterateU repeats
 * calculateUiPoints, calculateForbiddenZone, calculateDeltaUI and calculateEccentricity until the
 * inner perimeter settles. After that the Vd and resistance tests run, iterateL1 bisects the outer
 * distance L1, and calculateAncoPLUS picks the anchor count and angles. All data moves through
 * static fields shared with SIA262_2013, such as mEccValues, the Z and PR end points and the
 * anchor angles, so each step relies on the ones before it. The raua values from
 * calculateEccentricity feed the next calculateUiPoints, the inner border points must exist before
 * calculateAncoPLUS, and initTension must run before createTensionForm.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRundRand;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeRand;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormCircle;
import com.dradaren.ancoGraphics.geom.A_Line2D;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import static java.lang.Math.*;

/**
 * Every member is static and reads and writes the static m262_*, m_* and m* fields inherited from
 * SIA262_2013, so each step hands its results to the next through those fields rather than through
 * return values.
 */
public class RundRand extends SIA262_2013
{
    /**
     * Passed to calculatePossibleRho together with 8 when testZulVd returns code 1.
     */
    private static final int SUPPORT_FACTOR = 4;
    /**
     * Reduction factor ke used for the EL_DEFAULT eccentric load case and returned by
     * getDefaultKe.
     */
    private static final double DEFAULT_KE  = 0.7;


    /**
     * Keys under which the inner border points are registered with the distance manager; the outer
     * pass looks them up again under the same keys to set their outer coordinates.
     */
    private static final String BORDER_START_POINT = "borderStartPoint";
    private static final String BORDER_END_POINT = "borderEndPoint";

    /**
     * Anchor angles in degrees, written by calculateAncoPLUS and passed to the arrange calls in
     * start; mAlpha2 is the regular step between anchors and mAlpha0 the start angle, which is
     * finally shifted by the position's AlphaRB.
     */
    private static double mAlpha0;
    private static double mAlpha1;
    private static double mAlpha2;

    /**
     * Inner border points set by setBorderPoints; calculateAncoPLUS reads mPt1, so the inner pass
     * inside iterateU has to run first.
     */
    private static Point2D.Float mPt1 = null;
    private static Point2D.Float mPt2 = null;

    /**
     * True only while iterateU loops, so calculateEccentricity updates the opening's gravity
     * centre during that iteration and afterwards keeps the last centre it computed.
     */
    private static boolean mUTheorValid = false;


    /**
     * Runs the whole calculation and returns false at the first failed test or error; it returns
     * true when results were produced, or when only the opening angle was refreshed.
     */
    public static boolean start()
    {
        ATrace.trace( 4, "======> SIA262_2013.RundRandstütze.start()");

        // The first split anchor product is made global before any geometry is built.
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));

        // The order matters: reduce sets av, bv, ra and the starting raua values that iterateU
        // reads, and iterateU must settle mEccValues before updateVdex divides by ke.
        clearShapeUa();
        reduce();
        AAncoplusDistanceManager dm = createDistanceManager();
        iterateU(dm);
        updateVdex();

        // The moment checks run on the settled geometry before the tension form is reset by
        // initTension.
        testMsdxy();

        traceResults();
        initTension();

        // When only the opening angle changed, the geometry and Vdex are refreshed, the result is
        // marked as not calculated, and the shear tests below are skipped.
        if (mUpdateDeltaUI)
        {
            mCalculated     = false;
            mUpdateDeltaUI  = false;

            if (dm != null)
                dm.createPointsFromAncoplus();

            return true;
        }


        // Each of these tests stops the run on failure; testLF only runs its check and cannot end
        // the run.
        if(!testKe()) 	return false;
        if(!testMdxy()) return false;

        testLF ();

        if(!testUG()) return false;

        // Test Vd
        int retCode = testZulVd();

        // Calculate Kr
        calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
        // Code 1 from testZulVd ends the run after calculating the possible rho; Kr is calculated
        // before this test, so it is set in both outcomes.
        if(retCode == 1)
        {
            // SUPPORT_FACTOR and 8 are passed unchanged together with the current design value
            // m262_Vd.
            calculatePossibleRho(SUPPORT_FACTOR, 8, m262_Vd);

            return false;
        }


        // iterateL1 bisects m262_L1; false means no value was found within about a hundred steps,
        // and an error has already been written.
        if (!iterateL1())
        return false;

        calculateDistC();

        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // Recalculating an old position keeps the existing product and only recomputes its
        // anchors; otherwise the anchor count and angles are chosen anew.
        if (isRecalculateOldPosition() && ancoProduct != null)
        {
            calculateAnchors(ancoProduct);

            if (dm != null)
                dm.createPointsFromAncoplus();
        }
        else
        {
            try
            {
                // An AnchorDiameterException from the layout is turned into a result error and
                // ends the run.
                ancoProduct = calculateAncoPLUS(dm);
            }
            catch(AnchorDiameterException adex)
            {
                writeResultError(adex.getMessage());

                return false;
            }

            if (mGUI != null)
            {
                // Without a distance manager the product is placed by the fixed round-edge
                // arrangement; with one, the outer border points are set from m_lseff before
                // arranging, and the count returned by the distance test is added to m_nas.
                if (dm == null)
                    AGeometrieRundRand.arrange(ancoProduct , mAlpha0, mAlpha1, mAlpha2);
                else
                {
                    dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
                    setBorderPoints(dm, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer);

                    dm.arrangeProduct(ancoProduct , mAlpha0, mAlpha1, mAlpha2);

                    m_nas += dm.testAncoplusDistances(true);

                }
            }

            if (dm != null)
                dm.createPointsFromAncoplus();
        }

        if (mGUI != null)
        {
            // In GUI mode the circular support is added to the area list after the anchors are
            // placed.
            mGUI.getAreaList().addCircleSupport(mPosition);
        }

        // Calculate VRdc,ua and VRds, iterate
        calculateVRdcUa_VRds(ancoProduct);
        // If testVRdcUa returns true, the anchor points are removed, the product is re-arranged
        // with the same three angles, and both resistances are computed once more.
        if( testVRdcUa(ancoProduct, dm) )
        {
            dm.removeAncoplusPoints();

            dm.arrangeProduct(ancoProduct , mAlpha0, mAlpha1, mAlpha2);

            calculateVRdcUa_VRds(ancoProduct);
        }

        mCalculated = true;

        return true;
    }

    /**
     * Scales the effective outer perimeter by ke before iterating VRdc,ua, so a smaller ke (a
     * larger eccentricity) lowers the perimeter used; both iterations get the method name
     * calculateEccentricity as a string.
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP)
    {
        double uaLSeff = calculateUAeff(pAP.getMontageToleranz());
        uaLSeff *= mEccValues.ke;

        iterateVRdcUa(uaLSeff, "calculateEccentricity");

        iterateVRds(pAP, "calculateEccentricity");
    }

    /**
     * Vd is the eccentric design value less the load inside the perimeter; Vdex divides it by ke,
     * for example 420 / 0.7 = 600.
     */
    private static void updateVdex()
    {
        double deltaQdu = calculateDeltaQdu();
        m262_Vd = mEccValues.vd - deltaQdu;
        mPosition.setVdex(m262_Vd/mEccValues.ke);
    }

    /**
     * Gives the outer perimeter at distance m_lseff less the mounting tolerance, plus 1, and
     * restores m_delta_ua so this probe leaves the stored value as it was; a null tolerance throws
     * on unboxing.
     */
    public static double calculateUAeff(Integer pMountingTolerance)
    {
        double saveDeltaUa = m_delta_ua;

        calculateDeltaUA(m_lseff - pMountingTolerance.intValue());
        double uaLSeff = m_graphical_ua + 1;

        m_delta_ua = saveDeltaUa;

        return uaLSeff;
    }


    /******************************************************************************************************************************
     * Setzt die Stützenabmessungen, begrenzt ra und initialisiert die minimalen raua-Werte
     */
    private static void reduce()
    {

        int minRaua;

        // The circular column uses its diameter m_dv for both side dimensions.
        m262_av = m_dv;
        m262_bv = m_dv;

        m262_ra = m_rb;
        m262_betaRa = m_betaRb;

        // ra is capped at five times d, so d 250 allows at most 1250.
        if (m262_ra > 5 * m262_d)
            m262_ra = 5 * m262_d;

        // The start values for raua and raua2 are a sixth of the circumference through the
        // diameter av + dRed, truncated: av 300 and dRed 200 give PI*500/6 = 261.8, so 261, the
        // same floor calculateEccentricity applies later.
        minRaua = (int)(PI * (m262_av + m262_dRed) / 6);

        mEccValues.raua= minRaua;
        mEccValues.raua2= minRaua;


    }

    /******************************************************************************************************************************
     * Erstellt und initialisiert den Distanz-Manager
     */
    private static AAncoplusDistanceManager createDistanceManager()
    {
        // getDistanceManager may return null, in which case nothing is initialised and the later
        // steps use plain points and fixed arrangement instead.
        AAncoplusDistanceManager dm = getDistanceManager();

        if (dm != null)
        {
            dm.init(m262_av, m262_d, 1.0, getDistanceFactorI(), mPosition, m262_dRed);
            dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
        }

        return dm;
    }


    /**
     * Fixed-point iteration: the raua values of the previous pass set the end points of the inner
     * perimeter and the opening sweep, and calculateEccentricity then derives new raua values from
     * them.
     */
    private static void iterateU(AAncoplusDistanceManager dm)
    {
        int maxIterations   = 0;
        double e;

        // Starting ui at 0 makes e equal to 1 (or NaN) on the first pass, so the loop always runs
        // at least twice; mUTheorValid lets the gravity centre be updated only inside this loop.
        m_graphical_ui= 0;
        mUTheorValid = true;

        do
        {

            double oldUi = m_graphical_ui;
            // The counter is checked after each pass, so the loop runs at most 11 times even if it
            // never converges.
            maxIterations++;

            calculateUiPoints();
            calculateForbiddenZone(dm);
            calculateDeltaUI();

            calculateEccentricity(mEccValues);

            // Relative change of m_graphical_ui between passes; a NaN from a zero ui fails the
            // test in the while condition and keeps the loop going.
            e = (m_graphical_ui - oldUi)/m_graphical_ui;

        }
        while (!(Math.abs(e) < 0.05) && (maxIterations <= 10));
        mUTheorValid = false;

        // With a distance manager, the anomaly shape is set from the final Z and PR points.
        if (dm != null)
            AShapeRand.setAnomShape(null, mZ1, mZ2, mPR1, mPR2);


    }


    /**
     * Area of the half disc of diameter av + dRed plus the rectangle (av + dRed) by (av/2 + ra);
     * av 300, dRed 200 and ra 400 give 98175 + 275000 = 373175.
     */
    public static double calculateAke() 
    {
        return //Aöff +AStütze
            PI* pow(m262_av + m262_dRed,2) / 8 +
            (m262_av + m262_dRed) * (m262_av / 2.0 + m262_ra); //UHorizontal=2*(a+rA)
    }
    /**
     * From the current Z and PR points, computes the eccentricity eu between the opening's gravity
     * centre and the load centre, then the factors ke and keGeom, the reduced perimeters and the
     * next raua and raua2, all written into pEccValues and the shared fields.
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues)
    {

        // calculateU may lower m262_ra to its maximum, so it must run before calculateAke and the
        // segment lengths read ra.
        double uiTot = calculateU();                                //Gesamt-U-Wert
        m262_u = uiTot - m_delta_ui;                      //U-Wert

        pEccValues.ake  = calculateAke();

        double f1 = sqrt(4*pEccValues.ake/PI);         //Durchmesser der Ersatzfläche bei vollständig offnem Ring
        // Each side adds a vertical segment from y = -(av/2 + ra) up to its PR point, placed at
        // the segment's midpoint: av/2 + ra = 550 and PR1.y = 250 give length 800 centred at y =
        // -150.
        double deltaL   = m262_av/2.0 + m262_ra + mPR1.y;
        double y        = -(m262_av/2.0 + m262_ra) + deltaL/2;

        OpeningGravityCentre.getInstance().addUiSegment(mPR1.x, (float)y, deltaL);

        deltaL  = m262_av/2.0 + m262_ra + mPR2.y;
        y       = -(m262_av/2.0 + m262_ra) + deltaL/2;

        OpeningGravityCentre.getInstance().addUiSegment(mPR2.x, (float)y, deltaL);

        // The gravity centre is recomputed only while iterateU runs; otherwise centreUTheor keeps
        // its last value.
        if (mUTheorValid)
            OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);

        if (m_delta_ui == 0)
            pEccValues.centreUTheor.x = 0;      //Nur Theoretisch, nicht anzeigen!

        // centreURedGeom stays at the origin and is the reference passed to getIntersOfRectangular
        // below.
        pEccValues.centreURedGeom.x = 0;
        pEccValues.centreURedGeom.y = 0;


        //Exzentrizität Ke
        String eccId = mPosition.getEccentricLoadID();

        // Only these four ids are handled; any other id prints a stack trace and shows the error
        // log, while centreEcc keeps its previous values.
        if (eccId.equals("EL_NONE")) 
        {
            pEccValues.centreEcc.x   = 0;
            pEccValues.centreEcc.y   = 0;
        }
        else if (eccId.equals("EL_DEFAULT")) 
        {
            // Inverse of the ke formula below: an eccentricity of (1-k)/k*f1 gives 1/(1+(1-k)/k) =
            // k. Example: f1 750, k 0.7 gives 321.4 mm.
            double euKe = ((1-DEFAULT_KE)/DEFAULT_KE)*f1;
            calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 90);   
        }
        else if (eccId.equals("EL_VD")) 
        {
            // Same relation as EL_DEFAULT but with the position's own ke; a ke of 1 gives an
            // eccentricity of 0.
            double euKe = (1-mPosition.getKe())/mPosition.getKe()*f1;
            calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 90);

        } 
        else if (eccId.equals("EL_CLAMP"))
        {
            // For a clamped load the eccentricities are the moments divided by the net load: Mdy
            // gives the x offset and Mdx the y offset, the reverse of the mapping in
            // createTensionForm.
            double deltaQdu = calculateDeltaQdu();
            double vd  = mPosition.getQR() - deltaQdu;
  
            pEccValues.centreEcc.x   = (float)(mPosition.getMdy()/vd) ;
            pEccValues.centreEcc.x   = pEccValues.centreEcc.x*1000; //ex in [mm] => 0.0197*1000= 19.7mm

            pEccValues.centreEcc.y   = (float)(mPosition.getMdx()/vd);
            pEccValues.centreEcc.y   = pEccValues.centreEcc.y*1000; //ey in [mm] => 0.0103*1000= 10.3mm
        }
        else 
        {
            Exception ex = new Exception("Invalid eccentric load id: " + eccId);
            ex.printStackTrace();
            ATrace.showErrorLog();
        }


        //Exzentrizität EU
        pEccValues.eAlpha           = 0;  

        // eAlpha equals the polar angle of centreEcc in degrees, in (-180, 180]: 90 with no
        // eccentricity, atan(y/|x|) on the right, and 90 plus the angle from the y axis on the
        // left, negated below the x axis; x -10, y 10 gives 135, and x -10, y -10 gives -135.
        if (pEccValues.centreEcc.x == 0 && pEccValues.centreEcc.y == 0)
            pEccValues.eAlpha = 90;
        else if (pEccValues.centreEcc.x >= 0)
            pEccValues.eAlpha = toDegrees(atan(pEccValues.centreEcc.y/(abs(pEccValues.centreEcc.x))));
        else if (pEccValues.centreEcc.y < 0)
            pEccValues.eAlpha = -(90 + toDegrees(atan(abs(pEccValues.centreEcc.x)/abs(pEccValues.centreEcc.y))));
        else
            pEccValues.eAlpha = 90 + toDegrees(atan(abs(pEccValues.centreEcc.x)/pEccValues.centreEcc.y));


        // ke compares eu with the equivalent diameter f1: eu 321.4 and f1 750 give 1/(1 + 0.4286)
        // = 0.7.
        pEccValues.eu             = pEccValues.centreUTheor.distance(pEccValues.centreEcc);     //Exzentrizität EU[mm]
        pEccValues.ke             = 1/(1+                  pEccValues.eu/f1);           //Reduktionsfaktor Ke[1]

        //*****************************************************************************************************
        // Reduktionsfaktor Ke[1], welcher der Geometrie entspricht
        double geomFactor = 1.0f;
        double distGeom = 0.0f;
        Point2D point   = null;
        //*****************************************************************************************************

        if (pEccValues.eu != 0)
        {
            // The line from the theoretical centre through the load centre is passed to
            // getIntersOfRectangular with centreURedGeom at the origin; with no eccentricity the
            // origin itself is used as the point.
            A_Line2D.Float line  = new A_Line2D.Float(pEccValues.centreUTheor.x, pEccValues.centreUTheor.y, pEccValues.centreEcc.x, pEccValues.centreEcc.y, 1);
            point = line.getIntersOfRectangular(pEccValues.centreURedGeom);
        }
        else
            point = new Point2D.Double();

        distGeom = pEccValues.centreUTheor.distance(point);

        // geomFactor is the share of eu from the theoretical centre to that point: if the point
        // lies between the two centres the sum equals eu, otherwise distGeom is divided by the
        // longer total path; distGeom 100, distLast 300 and eu 400 give 0.25.
        double distLast = pEccValues.centreEcc.distance(point);
        if ((distLast + distGeom) > pEccValues.eu)
            geomFactor = distGeom / (distLast + distGeom);
        else 
            geomFactor = distGeom / pEccValues.eu;

        //*****************************************************************************************************

        pEccValues.keGeom = 1/(1+geomFactor*pEccValues.eu/f1);

        pEccValues.uRedDraw     = pEccValues.ke * uiTot;    // ... wird gezeichnet ...
        pEccValues.uRedCalc     = pEccValues.uRedDraw - m_delta_ui; // ... nötig wegen deltaUi, wird gerechnet (und gespeichert)...
        mPosition.setUred(pEccValues.uRedCalc);

        // geomFactor is at most 1, so keGeom is not below ke and uRedGeom is not below uRedDraw.
        pEccValues.uRedGeom     = pEccValues.keGeom * uiTot;
        pEccValues.raGeom       = pEccValues.uRedGeom /2;
        pEccValues.rbGeom       = 0;

        // The difference between the two perimeters is split between the sides by direction: side
        // 1 gets (180 - |eAlpha|)/180 and side 2 gets |eAlpha|/180, so a difference of 200 at
        // eAlpha 45 gives 150 and 50, and eAlpha 0 puts all of it on side 1.
        double deltaRa1Last  = abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * (180 - abs(pEccValues.eAlpha))/180;
        double deltaRa2Last  = abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * abs(pEccValues.eAlpha)/180;

        // Each side keeps at least a sixth of the circumference, the floor also set in reduce;
        // raua and raua2 feed calculateUiPoints on the next pass of iterateU.
        double rauaMin  = PI * (m262_av + m262_dRed) / 6;

        pEccValues.raua         = (int)max(pEccValues.raGeom - deltaRa1Last, rauaMin);
        pEccValues.raua2        = (int)max(pEccValues.raGeom - deltaRa2Last, rauaMin);

        // uRedEff is the perimeter left after the floors, less the opening part delta ui.
        pEccValues.uRedEff      = pEccValues.raua + pEccValues.raua2 - m_delta_ui;

    }

    /**
     * Places each end of the inner perimeter as an arc m on the circle of diameter av + dRed,
     * measured from the top of the circle (side 1 towards negative x, side 2 towards positive x),
     * followed by a tangent straight dEff; in every branch m + dEff equals raua.
     */
    private static void calculateUiPoints() 
    {

        int dEff1;
        int m1;
        // minM is an eighth of that circumference, the shortest arc kept before the straight part
        // is shortened instead.
        int minM    = (int)(PI * (m262_av + m262_dRed) / 8);
        double beta1;


        // Punkt1
        dEff1   = m262_dRed;
        m1      = mEccValues.raua - m262_dRed;

        // Worked cases for av 300 and dRed 200 (minM 196): raua 400 gives m 200 and dEff 200; raua
        // 300 gives m 196 and dEff 104; raua 150 gives dEff -46, so dEff becomes 0 and m becomes
        // 150.
        if (m1 < minM) 
        {
            dEff1 = mEccValues.raua - minM;
            if(dEff1<0) 
            {
                dEff1 = 0;
                m1 = mEccValues.raua;
            }
            else
            m1 = minM;
        }

        // beta1 is the arc angle in radians; PR1 continues from Z1 along the tangent, in the
        // direction of increasing beta1.
        beta1   = (m1 / ((m262_dRed + m262_av) / 2.0));
        mZ1.x  = -(float)((m262_av + m262_dRed) / 2.0 * sin(beta1));
        mZ1.y  =  (float)((m262_av + m262_dRed) / 2.0 * cos(beta1));
        mPR1.x = mZ1.x - (float)cos(beta1) * dEff1;
        mPR1.y = mZ1.y - (float)sin(beta1) * dEff1;

        // Punkt2
        int dEff2;
        int m2;
        double beta2;

        dEff2   = m262_dRed;
        m2      = mEccValues.raua2 - m262_dRed;

        if (m2 < minM) 
        {
            dEff2 = mEccValues.raua2 - minM;

            if(dEff2 < 0)   
            {
                dEff2 = 0;
                m2 = mEccValues.raua2;
            }
            else
            m2 = minM;
        }
        // Mirror of point 1 about the y axis: x is positive and the tangent runs the other way
        // round the circle.
        beta2   = (m2 / ((m262_dRed+m262_av) / 2.0));
        mZ2.x  =  (float)((m262_av + m262_dRed) / 2.0 * sin(beta2));
        mZ2.y  =  (float)((m262_av + m262_dRed) / 2.0 * cos(beta2));
        mPR2.x = mZ2.x + (float)cos(beta2) * dEff2;
        mPR2.y = mZ2.y - (float)sin(beta2) * dEff2;
    }

    /**
     * Rebuilds the forbidden zone polygon and the angular forbidden zone between the two PR
     * points, reinitialises the distance manager, caches the edge shape and creates the inner
     * border points.
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) 
    {
        removeForbiddenZone();
        mForbiddenZoneList.clear();

        if (pDM != null)
            pDM.init();

        GeneralPath forbiddenZone;

        // atan2 gives (-180, 180], so the angles of PR1 and PR2 are shifted into [0, 360) before
        // the angular zone is added.
        double alphaR1          = toDegrees(Math.atan2(mPR1.y, mPR1.x));
        alphaR1                 = (alphaR1 < 0) ? 360+alphaR1 : alphaR1;

        double alphaR2          = toDegrees(Math.atan2(mPR2.y, mPR2.x));
        alphaR2                 = (alphaR2 < 0) ? 360+alphaR2 : alphaR2;

        addForbiddenZone(alphaR1, alphaR2);


        // distOutside is 5 dRed / cos 30°, about 5.774 dRed; each side leaves its PR point at
        // angle delta, which is 30° less the tangent's tilt, or 30° or 120° when the tangent has
        // no x or no y offset (PR equal to Z gives 30°).
        double distOutside  = (5f*m262_dRed / cos(0.5235987755982988)); // 0.5235987755982988 = 30Grad in Rad
        double delta        = 0;

        if (mPR1.x == mZ1.x)
            delta   = 0.5235987755982988;
        else if (mPR1.y == mZ1.y)
            delta   = 2.0943951023931953; //120Grad in Rad
        else
            delta   = 0.5235987755982988 - atan((mPR1.x - mZ1.x) / (mPR1.y - mZ1.y)); // 0.5235987755982988 = 30Grad in Rad

        float x1     = mPR1.x - (float)(distOutside * cos(delta));
        float y1     = mPR1.y - (float)(distOutside * sin(delta));

        if (mPR2.x == mZ2.x)
            delta   = 0.5235987755982988;
        else if (mPR2.y == mZ2.y)
            delta   = 2.0943951023931953; //120Grad in Rad
        else
            delta   = 0.5235987755982988 - atan((mPR2.x - mZ2.x) / (mZ2.y - mPR2.y)); // 0.5235987755982988 = 30Grad in Rad

        float x2     = mPR2.x + (float)(distOutside * cos(delta));
        float y2     = mPR2.y - (float)(distOutside * sin(delta));

        // Polygon: origin, PR1, a point distOutside outwards from PR1, straight down by
        // distOutside, across to the matching point of side 2, back up, PR2, and closed back to
        // the origin.
        forbiddenZone = new GeneralPath();
        forbiddenZone.reset();
        forbiddenZone.moveTo( 0, 0 );
        forbiddenZone.lineTo( mPR1.x, mPR1.y );

        forbiddenZone.lineTo( x1, y1 );

        forbiddenZone.lineTo( x1, y1 - distOutside );
        forbiddenZone.lineTo( x2, y2 - distOutside );

        forbiddenZone.lineTo( x2, y2 );
        forbiddenZone.lineTo( mPR2.x, mPR2.y );
        forbiddenZone.closePath();

        mForbiddenZoneList.add(new Area(forbiddenZone));

        // Basis Form Rand anlegen

        AShapeRand shapeRand = AGlobals.getShapeRand();

        // The edge shape is looked up once in the draw list under "edge" and cached in AGlobals;
        // if neither source has it, the total edge area is left as it was.
        if (shapeRand == null)
        {
            ADrawList drawList  = mPosition.getDrawList();
            shapeRand           = (AShapeRand)drawList.getElement("edge");

            AGlobals.setShapeRand(shapeRand);
        }

        if (shapeRand != null)
        {
            ACalculation.setTotalEdgeArea(new Area(shapeRand.getShape()));
        }

        // Creates the inner border points from m_innerPointDistance; calculateAncoPLUS later reads
        // mPt1 from this call.
        setBorderPoints(pDM, m_innerPointDistance, AAncoplusDistanceManager.DistancePointLocation.inner);
    }

    /**
     * Offsets each PR point by k along the radial direction of its Z point and by m = k/sqrt(3)
     * sideways in that side's tangent direction, so the offset is 30° off radial and 2k/sqrt(3)
     * long; distance 300 and d 200 give k 200 and m 115.5.
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance, AAncoplusDistanceManager.DistancePointLocation pLocation)
    {
        double k        = pPointDistance.intValue() - m262_d / 2;
        float m       = (float)(k / sqrt(3));

        float fz1x, fz1y, fz2x, fz2y;

        double alpha1   = atan2(mZ1.y, mZ1.x);
        fz1x            = mPR1.x + (float)(k * cos(alpha1) - m * sin(alpha1));
        fz1y            = mPR1.y + (float)(k * sin(alpha1) + m * cos(alpha1));

        double alpha2   = atan2(mZ2.y, mZ2.x);
        fz2x            = mPR2.x + (float)(k * cos(alpha2) + m * sin(alpha2));
        fz2y            = mPR2.y + (float)(k * sin(alpha2) - m * cos(alpha2));

        // The inner pass creates the points, through the distance manager and registered under the
        // two keys when there is one, or as plain points otherwise.
        if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner)
        {
            if (pDM != null)
            {
                mPt1          = pDM.createDistancePoint(68);
                mPt1.x  = fz1x;
                mPt1.y  = fz1y;

                pDM.addBorderPoint(BORDER_START_POINT, (AAncoplusDistanceManager.DistancePoint) mPt1);

                mPt2          = pDM.createDistancePoint(132);
                mPt2.x  = fz2x;
                mPt2.y  = fz2y;

                pDM.addBorderPoint(BORDER_END_POINT, (AAncoplusDistanceManager.DistancePoint) mPt2);
            }
            else
            {
                mPt1 = new Point2D.Float();
                mPt1.x  = fz1x;
                mPt1.y  = fz1y;

                mPt2 = new Point2D.Float();
                mPt2.x  = fz2x;
                mPt2.y  = fz2y;
            }
        }
        else
        {
            // The outer pass only updates points registered earlier; with no manager, or before
            // any inner pass, nothing changes.
            if (pDM != null)
            {
                AAncoplusDistanceManager.DistancePoint fz1 = pDM.getBorderPoint(BORDER_START_POINT);
                if (fz1 != null)
                    fz1.updateOuterPoint(fz1x, fz1y);

                AAncoplusDistanceManager.DistancePoint fz2 = pDM.getBorderPoint(BORDER_END_POINT);
                if (fz2 != null)
                    fz2.updateOuterPoint(fz2x, fz2y);
            }
        }
    }

    /**
     * Vd times (1/8 + |eux| / 2 bs), but at least Vd/4: Vd 500, eux 100 and bs 1000 give 87.5,
     * which is raised to 125.
     */
    protected static double calculateMsdx(double pBS, double pVd, float pEux)
    {
        double msdxMin = pVd /4;
        double msdx = pVd * (1/8f + abs(pEux)/(2 * pBS));

        return max(msdx, msdxMin);
    }

    /**
     * Same form without the factor 2 and without a lower bound: Vd 500, euy 100 and bs 1000 give
     * 112.5.
     */
    protected static double calculateMsdy(double pBS, double pVd, float pEuy)
    {
        return pVd * (1/8f + abs(pEuy)/(pBS));
    }

    /**
     * Keeps a single circle-type tension form: any other kind is deleted and replaced, and the
     * form is then bound to the position and reset.
     */
    private static void initTension() 
    {
        if (mTensionForm != null)
            if (!(mTensionForm instanceof TensionFormCircle))
            {
                mTensionForm.delete();
                mTensionForm = null;
            }

        if (mTensionForm == null)
            mTensionForm = new TensionFormCircle();

        mTensionForm.setPosition(mPosition);
        mTensionForm.reset();
    }

    /**
     * Needs initTension first because it casts the form to TensionFormCircle; the moments are QR
     * times the eccentricities in mm divided by 1000, so ey 10.3 and QR 1000 give Mdx 10.3.
     */
    public static A_TensionForm createTensionForm()
    {
        ((TensionFormCircle) mTensionForm).setColumnDimension(m_dv);
        mTensionForm.setPathUI(mShapeUI);
        double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
        double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
        mTensionForm.setMdx(mdx);
        mTensionForm.setMdy(mdy);

        return mTensionForm;
    }

    /**
     * For a Cubus import the load is taken from there, negated, and only m262_delta_qdu_stuetze is
     * set; otherwise the calculateAke area is multiplied by the load factor, capped for
     * foundations, and stored in both fields.
     */
    public static double calculateDeltaQdu()
    {
        if (mPosition.isCubusImport())
        {
            m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();

            return m262_delta_qdu_stuetze;
        }
        else
        {

            // Unlike calculateDeltaQdua, this uses the height reduced by getCS().
            int h        = m262_h - mPosition.getCS();

            // Same area as calculateAke: the rectangle plus the half disc of diameter av + dRed.
            m262_delta_qdu_stuetze = (m262_av+m262_dRed)*(m262_av/2.0+m262_ra);
            m262_delta_qdu_stuetze += PI*pow((m262_av+m262_dRed), 2)*0.125;
            m262_delta_qdu_stuetze *= ((h * m_g * GAMMA_G)*1e-9+ m_q*1e-6);

            if(mPosition.getDecke().equals("DECKE_FUNDAMENT"))
            {
                double maxDeltaQdu = calculateMaxDeltaQ();
                if(m262_delta_qdu_stuetze > maxDeltaQdu)
                {
                    m262_delta_qdu_stuetze = maxDeltaQdu;
                }
            }

            m262_delta_qdu = m262_delta_qdu_stuetze;

            return m262_delta_qdu;
        }
    }

    /**
     * The outer area uses f0 = av + 2 * 0.975 d + dext as its width and as the diameter of the
     * half disc; av 300, d 250 and dext 20 give f0 807.5, and a Cubus import returns the column
     * value from calculateDeltaQdu unchanged.
     */
    protected static double calculateDeltaQdua()
    {
        ATrace.trace( 4, "======> SIA262.RundRandstütze.calculateDeltaQdua()");

        double deltaQdua = 0.0;

        if (mPosition.isCubusImport())
        {
            deltaQdua = m262_delta_qdu_stuetze;

            return deltaQdua;
        }

        double L1delta = 0.975 * m262_d;

        double f0      = m262_av + 2 * L1delta + m262_dext;

        deltaQdua = (m262_av/2.0 + m262_ra)*f0;
        deltaQdua += PI*pow(f0, 2)*0.125;

        // Uses the full m262_h here, and the same foundation cap as calculateDeltaQdu.
        deltaQdua *= ((m262_h * m_g * GAMMA_G)*1e-9+ m_q*1e-6);

        if(mPosition.getDecke().equals("DECKE_FUNDAMENT"))
        {
            double maxDeltaQdua = calculateMaxDeltaQ();

            if(deltaQdua > maxDeltaQdua) 
                deltaQdua = maxDeltaQdua;
        }

        return deltaQdua;
    }

    /**
     * Updates the load deduction, then compares Vd with VRdc for factor 1 and for the effective Kr
     * factor; AncoLIGHT is tested with the same three values, and testVd's code is returned to
     * start.
     */
    private static int testZulVd()
    {
        ATrace.trace( 4, "======> SIA262.RechteckRandstütze.testZulVd()");

        calculateDeltaQdu();

        double VRdc =  iterateVRdc(1.0, "calculateEccentricity");
        double VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");

        double Vdu = m262_Vd;

        testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);

        return testVd(Vdu, VRdc, VRdc_max);
    }

    /*****************************************************************************************************************************
    /**
     * Berechnet den Umfang u (begrenzt auf uMax)
     *
     */
    private static double calculateU()
    {
        // uMax is the full circumference through the diameter av + dRed; ra is capped so that half
        // of it plus av plus 2 ra stays within uMax: av 300 and dRed 200 give uMax 1570.8, raMax
        // (int)485.4 / 2 = 242, and u = 785.4 + 300 + 484 = 1569.4.
        double uMax = (m262_av+m262_dRed)*PI;

        m262_raMax = (int)(uMax - m262_av - (m262_av+m262_dRed)*PI/2) / 2;      // /2 muss sein, weil 2*ra

        m262_rbMax = 0;
        // This changes the shared m262_ra, which calculateAke and calculateDeltaQdu read
        // afterwards.
        if(m262_ra > m262_raMax)
        {
            m262_ra = m262_raMax;
        }

        double u = (m262_av+m262_dRed)*PI/2+m262_av+2*m262_ra;

        return min(u, uMax);
    }


    /**********************************************************************************************
    /**
     * Iteration für radialen Abstand der Augen:
     *
     */
    private static boolean iterateL1()
    {
        //****************************************************************************************************************
        // Initialsieren
        //****************************************************************************************************************
        m262_delta_qdua     = calculateDeltaQdua();
        // ua is the target outer perimeter from the static check; the bisection below looks for
        // the distance l1 whose graphical outer perimeter matches it.
        m262_ua     = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
        double ua       = m262_ua;
        m262_L1         = 0;

        //****************************************************************************************************************
        // Winkel Z1, Z2 zu x-Achse und Winkel Delta alpha
        //****************************************************************************************************************
        double betaZ1 = Math.atan2(mZ1.y, mZ1.x);
        if(betaZ1 < 0) 
            betaZ1 = betaZ1 + 2 * PI;

        double betaZ2 = Math.atan2(mZ2.y, mZ2.x);

        //Winkel zur y-Achse
        betaZ1 = betaZ1-PI/2;
        betaZ2 = PI/2-betaZ2;

        double beta = betaZ1+betaZ2-toRadians(m_delta_alfa);

        if (beta <= 0)
            beta = toRadians(1.0);

        //****************************************************************************************************************
        // Grenzen für L1 festlegen
        //****************************************************************************************************************
        int l1max   =  (int) (ua / beta);
        l1max = l1max * 2;
        int l1min   = -(m262_dext/2 + 1);

        int l1,iter_count=0;
        double p;

        do
        {
            // A graphical ua below the target (p > 0) raises the lower bound, otherwise the upper
            // bound drops; the search stops within 1 percent or when l1 is within 1 of the lower
            // bound, and after about 100 passes reports ERROR_INVALID_OPENINGS.
            l1 = (l1max + l1min) / 2;

            calculateDeltaUA(l1);

            p = (ua - m_graphical_ua)/ua; // U(fix)-U(ist)/U(fix)

            if(Math.abs(p) < 0.01 || Math.abs(l1-l1min) <= 1)
                break;

            if(p > 0) l1min = l1;
            else      l1max = l1;

            if (iter_count++ > 100) 
            {
                writeResultError("ERROR_INVALID_OPENINGS");
                return false;
            }
        }
        while(true);

        m262_L1 = l1;

        return true;
    }


    /**********************************************************************************************
    /**
     * Zeichnet die Schiebelehre und berechnet den Offnungsbereich in °
     */
    public static void calculateDeltaUI()
    {
        // Creates the gravity-centre collector that calculateEccentricity then adds segments to,
        // so this call must come before it in iterateU.
        OpeningGravityCentre.create();

        double radAlpha = 0;
        double degAlpha = 0;

        // av and dRed are ints, so this is integer halving: 501 gives 250.
        float radius   = (m262_av + m262_dRed) / 2;
        double factorX = 0;
        double factorY = 0;

        //**********************************************************************
        // Gerade 1 (Z1 - PR1)
        //**********************************************************************

        // Winkel
        double alphaZ1 = toDegrees(Math.atan2(mZ1.y, mZ1.x)); // mm
        if(alphaZ1 < 0) alphaZ1 = 360 + alphaZ1;

        double alphaR1 = toDegrees(Math.atan2(mPR1.y, mPR1.x)); // mm
        if (alphaR1 < 0) alphaR1 = 360+alphaR1;

        // Geradengleichung: y = ax + b
        float dy1 = mZ1.y - mPR1.y;
        float dx1 = mZ1.x - mPR1.x;

        double a1    = 0f;
        double b1    = 0f;

        boolean aIsInfinite1 = false;

        // Each side's line through its Z and PR points is kept as y = a x + b; a vertical line
        // sets the flag and keeps its x in b, and a horizontal one keeps its y in b.
        if(dx1 == 0) // senkrechte Linie
        {
            a1  = 0;
            b1  = mZ1.x;
            aIsInfinite1 = true;
        }
        else
        {
            if(dy1 == 0) // waagrechte Linie
            {
                a1  = 0;
                b1  = mZ1.y;
            }
            else
            {
                a1  = dy1 / dx1;
                b1  = mPR1.y - a1 * mPR1.x;
            }
        }

        //**********************************************************************
        // Gerade 2 (PR2 - Z2)
        //**********************************************************************

        // Winkel
        double alphaZ2 = toDegrees(Math.atan2(mZ2.y, mZ2.x)); // mm
        if(alphaZ2 < 0) alphaZ2 = 360 + alphaZ2;

        double alphaR2 = toDegrees(Math.atan2(mPR2.y, mPR2.x)); // mm
        if (alphaR2 < 0) alphaR2 = 360+alphaR2;

        // Geradengleichung: y = ax + b
        float dy2 = mZ2.y - mPR2.y;
        float dx2 = mZ2.x - mPR2.x;

        double a2    = 0f;
        double b2    = 0f;

        boolean aIsInfinite2 = false;

        if(dx2 == 0) // senkrechte Linie
        {
            a2  = 0;
            b2  = mZ2.x;
            aIsInfinite2 = true;
        }
        else
        {
            if(dy2 == 0) // waagrechte Linie
            {
                a2  = 0;
                b2  = mZ2.y;
            }
            else
            {
                a2  = dy2 / dx2;
                b2  = mPR2.y - a2 * mPR2.x;
            }
        }

        // Nächster Punkt (am Kreisbogen)

        if ((alphaZ2 > 180) || aIsInfinite2)
        {
            mNextPt.x    = radius;
            mNextPt.y    = 0;
        }
        else
        {
            // Punkt PR2 schon erreicht
            if(alphaR2 > 180)
                calculateNextUCoordinate(0, a2, b2);
            else
            {
                mNextPt.x    = mPR2.x;
                mNextPt.y    = mPR2.y;
            }
        }

        initUI();

        // Sonderfall
        boolean specialCase2 = (((mPR2.y <0) && (mZ2.y > 0)) || ((alphaZ2 < 180) && (alphaR2 > 180)));

        for(int ii = 0; ii < 720; ii++)
        {
            degAlpha += 0.5;                     // Alle 1/2 Grad ein Schritt
            radAlpha = toRadians(degAlpha);

            // Für Winkelgetreue Darstellung

            if((degAlpha >= alphaR2 -1) && (degAlpha < alphaZ2))
            {
                if(aIsInfinite2)
                {
                    mNextPt.x    = radius;
                    mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                }
                else
                    calculateNextUCoordinate(radAlpha, a2, b2);

                buildUI(m_ArrayUI[ii]);
            }

            // Für alle anderen Bereiche
            else if(((degAlpha < alphaR2 -1) && (degAlpha >= alphaZ2)) || (!specialCase2))
            {
                // Winkel kleiner/gleich Winkel Z1
                if(degAlpha <= alphaZ1)
                {
                    factorX = cos(radAlpha);
                    factorY = sin(radAlpha);
                }

                // Winkel grösser als Winkel Z1
                else if(degAlpha > alphaZ1)
                {
                    if(degAlpha <= alphaR1)
                    {
                        if(aIsInfinite1)
                        {
                            mNextPt.x    = -radius;
                            mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                        }
                        else
                            calculateNextUCoordinate(radAlpha, a1, b1);

                        buildUI(m_ArrayUI[ii]);
                        continue;
                    }
                    else if((degAlpha > alphaR1) && (degAlpha < alphaR2))
                    {
                        // Inside the opening between R1 and R2 the point is set to the origin.
                        factorX = 0;
                        factorY = 0;
                    }
                    else if((degAlpha > alphaZ2) && (alphaZ2 > 270))
                    {

                        factorX = cos(radAlpha);
                        factorY = sin(radAlpha);

                    }
                    else
                    {
                        if(aIsInfinite2)
                        {
                            mNextPt.x    = radius;
                            mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                        }
                        else
                            calculateNextUCoordinate(radAlpha, a2, b2);

                        buildUI(m_ArrayUI[ii]);
                        continue;
                    }
                }

                // Für die folgenden Bereiche gilt:

                // Winkel kleiner/gleich Winkel Z1

                // oder

                // Winkel grösser als Winkel R1 und kleiner als Winkel R2

                // oder

                // Winkel grösser als Winkel Z2 und Winkel Z2 grösser als 270 Grad



                mNextPt.x    = radius * (float)factorX;
                mNextPt.y    = radius * (float)factorY;

                buildUI(m_ArrayUI[ii]);
            }
            // Für Sonderfall...
            else
            {
                if(aIsInfinite2)
                {
                    mNextPt.x    = radius;
                    mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                }
                else
                    calculateNextUCoordinate(radAlpha, a2, b2);

                buildUI(m_ArrayUI[ii]);
            }
        }

        // The opening values as they stand after the sweep are rounded for the position; a status
        // message is written only when delta ui is positive.
        mPosition.setDeltaUI((int)Math.round(m_delta_ui));
        mPosition.setDeltaAlfa(m_delta_alfa);

        if (m_delta_ui > 0)
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui) + " mm");
    }

    /*********************************************************************************************
    /**
     * Zeichnet die eff. Öffnung = sog. "Messung" für die Berechung.
     * Nicht nur eine Linie sondern eine Art Parabel!
     */

    public static void calculateDeltaUA(int pL)
    {
        // The outer perimeter lies distUA outside the column face, which is l plus half of dext
        // and never negative: l 100 and dext 20 give a radius of av/2 + 110.
        int distUA     = pL + m262_dext / 2;
        if(distUA < 0)
            distUA = 0;

        int radius      = m262_av / 2 + distUA;

        // Erster Punkte und Wert für die Anfangs u.Endwinkel-Berechnung (Z liegt ausserhalb des Kreises!)
        Point2D.Float PR1 = new Point2D.Float();
        Point2D.Float PR2 = new Point2D.Float();

        calculatePointsUA(m262_av, distUA, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null);

        // Zweite Punkte und Werte für die Tangenten-Berechnung

        Point2D.Float z1 = new Point2D.Float();
        Point2D.Float z2 = new Point2D.Float();

        calculatePointsUA(m262_av, distUA, false, z1, z2, mZ1, mPR1, mZ2, mPR2, null, null, null);

        // Gerade 1
        double alphaZ1 = toDegrees(Math.atan2(z1.y, z1.x)); // mm
        if(alphaZ1 < 0) alphaZ1 = 360 + alphaZ1;
        double alphaR1 = toDegrees(Math.atan2(PR1.y, PR1.x)); // mm
        if (alphaR1 < 0) alphaR1 = 360+alphaR1;

        float dy1 = z1.y - PR1.y;
        float dx1 = z1.x - PR1.x;

        double a1    = 0f;
        double b1    = 0f;

        boolean aIsInfinite1 = false;

        if(dx1 == 0) // senkrechte Linie
        {
            a1  = 0;
            b1  = z1.x;
            aIsInfinite1 = true;
        }
        else
        {
            if(dy1 == 0) // waagrechte Linie
            {
                a1  = 0;
                b1  = z1.y;
            }
            else
            {
                a1  = dy1 / dx1;
                b1  = PR1.y - a1 * PR1.x;
            }
        }
        // Gerade 2
        double alphaZ2 = toDegrees(Math.atan2(z2.y, z2.x)); // mm
        if(alphaZ2 < 0) alphaZ2 = 360 + alphaZ2;

        double alphaR2 = toDegrees(Math.atan2(PR2.y, PR2.x)); // mm
        if (alphaR2 < 0) alphaR2 = 360+alphaR2;

        float dy2 = z2.y - PR2.y;
        float dx2 = z2.x - PR2.x;

        double a2    = 0f;
        double b2    = 0f;

        boolean aIsInfinite2 = false;

        if(dx2 == 0) // senkrechte Linie
        {
            a2  = 0;
            b2  = z2.x;
            aIsInfinite2 = true;
        }
        else
        {
            if(dy2 == 0) // waagrechte Linie
            {
                a2  = 0;
                b2  = z2.y;
            }
            else
            {
                a2  = dy2 / dx2;
                b2  = PR2.y - a2 * PR2.x;
            }
        }
        // Winkel R1 und R2 begrenzen
        if(alphaR1 > 270)
            alphaR1 = 270+0.0;

        // The end angles are clamped after the lines have been formed (R1 to at most 270°, and R2
        // between 90° and 270° to 270°), then the angular forbidden zone is replaced.
        if((alphaR2 > 90) && (alphaR2 < 270))
            alphaR2 = 270+0.0;

        removeForbiddenZoneUA();
        addForbiddenZoneUA(alphaR1, alphaR2);

        double radAlpha = 0;
        double degAlpha = 0;

        double factorX = 0;
        double factorY = 0;

        if ((alphaZ2 > 180) || aIsInfinite2)
        {
            mNextPt.x    = radius;
            mNextPt.y    = 0;
        }
        else
        {
            // Punkt PR2 schon erreicht
            if(alphaR2 > 180)
                calculateNextUCoordinate(0, a2, b2);
            else
            {
                mNextPt.x    = PR2.x;
                mNextPt.y    = PR2.y;
            }
        }

        initUA();

        // Sonderfall
        boolean specialCase2 = (((PR2.y <0) && (z2.y > 0)) || ((alphaZ2 < 180) && (alphaR2 > 180)));

        // Points below y = -(av/2 + ra) are marked in m_ArrayUA by setUaPoint.
        float upperLimit    = -(m262_av/2+m262_ra);

        for(int ii = 0; ii < 720; ii++)
        {
            degAlpha += 0.5;                     // Alle 1/2 Grad ein Schritt
            radAlpha = toRadians(degAlpha);

            // Für Winkelgetreue Darstellung
            if((degAlpha >= alphaR2 -1) && (degAlpha < alphaZ2))
            {
                if(aIsInfinite2)
                {
                    mNextPt.x    = radius;
                    mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                }
                else
                    calculateNextUCoordinate(radAlpha, a2, b2);

                setUaPoint(ii, upperLimit);
            }

            // Für alle anderen Bereiche
            else if(((degAlpha < alphaR2-1) && (degAlpha >= alphaZ2)) || (!specialCase2))
            {
                // Winkel kleiner/gleich Winkel Z1
                if(degAlpha <= alphaZ1)
                {
                    factorX = cos(radAlpha);
                    factorY = sin(radAlpha);
                }

                // Winkel grösser als Winkel Z1
                else if(degAlpha > alphaZ1)
                {
                    if(degAlpha <= alphaR1)
                    {
                        if(aIsInfinite1)
                        {
                            mNextPt.x    = -radius;
                            mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                        }
                        else
                            calculateNextUCoordinate(radAlpha, a1, b1);

                        setUaPoint(ii, upperLimit);
                        continue;
                    }
                    // Innerhalb Bereich (Winkel grösser als Winkel R1 und kleiner als Winkel R2
                    else if((degAlpha > alphaR1) && (degAlpha < alphaR2))
                    {
                        factorX = 0;
                        factorY = 0;
                    }
                    // Winkel grösser als Winkel Z2 und Winkel Z2 grösser als 270 Grad
                    else if((degAlpha > alphaZ2) && (alphaZ2 > 270))
                    {
                        factorX = cos(radAlpha);
                        factorY = sin(radAlpha);
                    }
                    // Winkel grösser/gleich Winkel R2
                    else if(degAlpha >= alphaR2)
                    {
                        if(aIsInfinite2)
                        {
                            mNextPt.x    = radius;
                            mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                        }
                        else
                            calculateNextUCoordinate(radAlpha, a2, b2);

                        setUaPoint(ii, upperLimit);
                        continue;
                    }
                }
                // Circle points use the radius av/2 + distUA; factor 0 puts the point at the
                // origin for angles inside the opening.
                mNextPt.x    = (float)radius * (float)factorX;
                mNextPt.y    = (float)radius * (float)factorY;

                setUaPoint(ii, upperLimit);

            }
            // Für Sonderfall...
            else
            {
                if(aIsInfinite2)
                {
                    mNextPt.x    = radius;
                    mNextPt.y    = mNextPt.x * (float)tan(radAlpha);
                }
                else
                {
                    calculateNextUCoordinate(radAlpha, a2, b2);
                }

                setUaPoint(ii, upperLimit);
            }
        }
    }

    /**
     * Marks a slot of row 0 of m_ArrayUA once when the point lies below pUpperLimit by storing
     * -(|v| + 1), so 5 becomes -6 and 0 becomes -1 and a marked entry is never zero; the entry is
     * then passed to buildUA.
     */
    private static void setUaPoint(int pIndex, float pUpperLimit)
    {
        if (mNextPt.y < pUpperLimit)
        {
            if (m_ArrayUA[0][pIndex] >= 0) // Noch nicht abgearbeitet
                m_ArrayUA[0][pIndex] = -1 * (abs(m_ArrayUA[0][pIndex]) + 1);
        }

        buildUA(m_ArrayUA[0][pIndex]);
    }

    /*********************************************************************************************
    /**
     * Berechnet die Anzahl der Anschlagbolzen und die zugehörigen Winkel
     *
     */

    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException 
    { 
        // Chooses the anchor count m_nas and the angles, repeating while the start angle lies in
        // (180°, alphaMin0); the span left for the anchors is 360 - alphaG, and no step may exceed
        // alphaC.
        I_AncoProduct ancoPLUSTyp = null;
        mAlpha0 = 0;
        mAlpha1 = 0;
        mAlpha2 = 0;

        double effAlpha1 = 0;
        double alphaMin0 = 360; // wird später ersetzt

        //**********************************************************
        // Winkel Z1 zu x-Achse
        //**********************************************************
        double alphaG  = toDegrees(Math.atan2(mPt1.y, mPt1.x));

        // alphaG turns mPt1's polar angle into the angle kept free of anchors: 150° gives 180 + 60
        // = 240, and -150° gives 180 - 60 = 120.
        if(alphaG > 0) alphaG = 180 + 2 * (180 - alphaG);
        else           alphaG = 180 - 2 * (180 + alphaG);

        // alphaC is the centre angle of a chord m_distC on the circle of diameter av + 2d: distC
        // 300 and diameter 700 give 2 * 25.4 = 50.8°.
        double alphaC   = 2f * toDegrees((Math.asin(m_distC/(m262_av+2*m262_d))));

        double a        = m_distC / 2.0;
        double b        = Point2D.distance(0, 0, mPt1.x, mPt1.y);
        double c        = m262_av/2.0 + m262_d;

        // alphaC2 is the angle at the centre opposite half of m_distC, in the triangle formed with
        // mPt1 and the radius av/2 + d (law of cosines); an impossible triangle gives NaN, and
        // alphaC/2 is used instead.
        double alphaC2 = toDegrees(Math.acos((b*b + c*c - a*a)/(2.0*b*c)));
        if (Double.isNaN(alphaC2))
            alphaC2 = alphaC/2.0;

        do
        {
            // Start count: alphaG 120, alphaC2 20 and alphaC 50.8 give 200/50.8 + 1 = 4.94,
            // truncated to 4, plus 1 = 5; it is then raised until searchAncoProduct finds a
            // product, and is at least 3.
            m_nas = (int)((360 - alphaG - 2 * alphaC2) / alphaC + 1) + 1;

            while(((ancoPLUSTyp = searchAncoProduct()) == null))
            m_nas++;

            int old_nas = m_nas;

            if(m_nas < 3)   m_nas = 3;

            // Spread option 2 tries fixed steps by count (45° for 3 or 5, 60° for 4, 30° for 7,
            // with 6 treated as 7) and falls back to an even step over 360 - alphaG; the loop at
            // the end raises the count until neither step exceeds alphaC.
            if (mPosition.getOptionSpread() == 2) 
            {
                mAlpha0 = 0;
                mAlpha1 = (360 - alphaG - 90) / 2;
                mAlpha2 = 45.0;
                boolean ok = false;

                if(m_nas == 3)
                {
                    if(mAlpha1 > 0)
                    {
                        if ((mAlpha1 <= (alphaC / 2)) && (mAlpha2 <= alphaC)) 
                        {
                            ok = true;
                            mAlpha0 = 90 - mAlpha2;
                        } 
                        else if ((mAlpha1 > (alphaC / 2)) && (mAlpha2 <= alphaC)) 
                        {
                            mAlpha1 = (360 - alphaG - 180) / 2;
                            mAlpha2 = 90.0;
                        }
                    } 
                    else
                    {
                        mAlpha2 = (360 - alphaG) / m_nas;
                        mAlpha0 = -mAlpha1 + (mAlpha2 / 2);
                        mAlpha1 = mAlpha2 / 2;
                        effAlpha1 = mAlpha2;
                    }
                    if(mAlpha2 > alphaC) m_nas = 4;
                    else                 ok    = true;
                }
                if(m_nas == 4)
                {
                    mAlpha1 = (360 - alphaG - 180) / 2;
                    mAlpha2 = 60.0;

                    if(mAlpha1 < 0) 
                    {
                        mAlpha2   = (360 - alphaG) / m_nas;
                        mAlpha0   =- mAlpha1 + (mAlpha2 / 2);
                        mAlpha1   = mAlpha2 / 2;
                        effAlpha1 = mAlpha2;
                    }
                    if ((mAlpha1 > (alphaC / 2))||(mAlpha2 > alphaC)) 
                        m_nas = 5;

                    else 
                        ok = true;
                }

                if(m_nas == 5)
                {
                    mAlpha1 = (360 - alphaG - 180) / 2;
                    mAlpha2 = 45.0;

                    if(mAlpha1 < 0) 
                    {
                        mAlpha2   = (360 - alphaG) / m_nas;
                        mAlpha0   =- mAlpha1 + (mAlpha2 / 2);
                        mAlpha1   = mAlpha2 / 2;
                        effAlpha1 = mAlpha2;
                    }

                    if ((mAlpha1 <= (alphaC / 2)) && (mAlpha2 <= alphaC))
                        ok = true;

                    else if ((mAlpha1 <= (alphaC / 2)) && (mAlpha2 > alphaC)) 
                        m_nas = 7; 

                    else if((mAlpha1 > (alphaC / 2)) && (mAlpha2 <= alphaC)) 
                    {
                        m_nas = 7;
                        mAlpha1 = (360 - alphaG - 180) / 2;
                        mAlpha2 = 45.0;

                        if (mAlpha1 > 0) 
                        {
                            if (mAlpha1 <= alphaC && mAlpha2 <= alphaC) 
                            {
                                mAlpha1 = 45.0;
                                mAlpha2 = 45.0;
                            } 
                            else if(mAlpha1 > alphaC && mAlpha2 <= alphaC) 
                            {
                                mAlpha2 = (360 - alphaG) / m_nas;
                                mAlpha1 = mAlpha2/2;
                            } 
                            else if((mAlpha1 > (alphaC / 2)) && (mAlpha2 > alphaC)) 
                            {
                                mAlpha2 = (360 - alphaG) / m_nas;
                                mAlpha1 = mAlpha2 / 2;
                            }
                        } 
                        else 
                        {
                            mAlpha2 = (360 - alphaG) / m_nas;
                            mAlpha0 = -mAlpha1 + (mAlpha2 / 2);
                            mAlpha1 = mAlpha2 / 2;
                            effAlpha1 = mAlpha2;
                        }

                        ok = true;
                        mAlpha0 = 360 - mAlpha1;
                    }
                }

                if (m_nas == 6) m_nas = 7;

                if (!ok) 
                {
                    if(m_nas == 7) 
                    {
                        mAlpha1 = (360 - alphaG - 180) / 2;
                        mAlpha2 = 30.0;

                        if((mAlpha1 <= (alphaC / 2)) && (mAlpha2 <= alphaC) && (mAlpha1 > 0)) 
                        {
                            mAlpha0 = 360 - mAlpha1;
                            ok = true;
                        }
                        else if((mAlpha1 <= (alphaC / 2)) && (mAlpha2 > alphaC))
                        {

                            mAlpha2 = (360 - alphaG) / m_nas;
                            mAlpha1 = mAlpha2 / 2;
                            mAlpha0 = 360 - mAlpha1;
                        }
                        else if((mAlpha1 > (alphaC / 2)) && (mAlpha2 > alphaC))
                        {
                            mAlpha2 = (360 - alphaG) / m_nas;
                            mAlpha1 = mAlpha2 / 2;
                            mAlpha0 = 360 - mAlpha1;
                        }
                        else if((mAlpha1 > (alphaC / 2)) && (mAlpha2 <= alphaC)) 
                        {
                            mAlpha1 = (360 - alphaG - 180) / 2;
                            mAlpha2 = 30.0;
                            mAlpha0 = 360;
                        }
                        else if((mAlpha1 <= alphaC) && (mAlpha2 <= alphaC))
                        {
                            m_nas = 9;
                            mAlpha2 = (360 - alphaG) / m_nas;
                            mAlpha1 = mAlpha2 / 2;
                            mAlpha0 = 360 - mAlpha1;
                        }
                    }
                }

                // Eight or more anchors are spread evenly over 360 - alphaG, starting half a step
                // past 270 + alphaG/2.
                if(m_nas >= 8)
                {
                    mAlpha2 = (360 - alphaG) / m_nas;
                    mAlpha0 = 270 + (alphaG/2) + (mAlpha2/2);
                    mAlpha1 = mAlpha2;
                }

                while (mAlpha1 > alphaC || mAlpha2 > alphaC) 
                {
                    m_nas++;
                    mAlpha2 = (360 - alphaG) / m_nas;
                    mAlpha1 = mAlpha2/2;
                    mAlpha0 = 270 + (alphaG/2) + (mAlpha1);
                }
            } 
            else
            {
                // Default spread: even steps over 360 - alphaG - 2 alphaC2 between m_nas anchors,
                // with the count raised until a step is at most alphaC; 5 anchors and a span of
                // 200 give 50° steps, alpha (360 - 200)/2 = 80 and mAlpha0 350.
                mAlpha2 = (360 - alphaG - 2 * alphaC2) / (m_nas-1);

                while(mAlpha2 > alphaC)
                {
                    m_nas++;
                    mAlpha2 = (360 - alphaG - 2 * alphaC2) / (m_nas-1);
                }
                double alpha = (360 - (m_nas-1) * mAlpha2) / 2;
                mAlpha0 = 270 + alpha;
                mAlpha1 = mAlpha2;
            }

            // A changed count needs a new product search, and mAlpha1 is reset to the regular
            // step.
            if(old_nas != m_nas) 
            {
                ancoPLUSTyp     = searchAncoProduct();
                mAlpha1         = mAlpha2;
            }

            calculateAnchors(ancoPLUSTyp);
            testUaLseff(ancoPLUSTyp, RundRand.class);

            // alphaMin0 is 360° less the angle whose sine is (av/2 + ra) / (av/2 + L of the
            // product); a start angle between 180° and alphaMin0 widens alphaG to 2 (alphaMin0 -
            // 270) and retries, unless alphaG already has that value, in which case 180° is split
            // into m_nas - 3 steps.
            alphaMin0 = 360 - Math.toDegrees(Math.asin((m262_av/2.0+m262_ra)/(m262_av/2.0+ancoPLUSTyp.getL())));

            ATrace.write(3, "alphaMin0", alphaMin0);

            if (mAlpha0 > 360)
                mAlpha0 -= 360;

            if((mAlpha0 > 180) && (mAlpha0 < alphaMin0))
            {
                if (2*(alphaMin0-270) == alphaG) 
                {
                    mAlpha1       = (360 - alphaG - 180) / 2;
                    if (mAlpha1 > (alphaC/2)) mAlpha1 = alphaC/2;
                    mAlpha0       = 360 - mAlpha1;
                    mAlpha2       = 180.0 / (m_nas-2-1);
                } 
                else
                {
                    alphaG = 2 * (alphaMin0-270);
                }
            }

        } while((mAlpha0 > 180) && (mAlpha0 < alphaMin0));

        // In the branches that spread evenly over 360 - alphaG, that full step replaces mAlpha1 at
        // the end.
        if (effAlpha1 > 0)
            mAlpha1 = effAlpha1;

        if (pDM != null)
        {
            pDM.setCirclePoints(m_nas);
            pDM.setStaticNecessaryPoint(m_nas);
        }

        mPosition.setAncoPlusAnzahl(m_nas);
        mPosition.setAlpha(mAlpha2);

        // m_nas and mAlpha2 are stored on the position before mAlpha0 is made relative to the
        // position's AlphaRB.
        mAlpha0 = mAlpha0 - mPosition.getAlphaRB();

        return ancoPLUSTyp;
    }

    /**
     * Returns DEFAULT_KE, the ke used for EL_DEFAULT loads.
     */
    public static double getDefaultKe()
    {
        return DEFAULT_KE;
    }
}
