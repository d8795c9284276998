package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.ACalculation.AGeometrieRundInnen;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormCircle;

import java.awt.geom.Point2D;

/**
 * <p>
 * 
 * RundInnenstütze
 * </p>
 * 
 */
public class RundInnen extends SIA262_2013 {

    /**
     * Used for both factors passed to calculatePossibleRho when testZulVd returns 1.
     */
    private static final int SUPPORT_FACTOR = 8;
    /**
     * ke used for EL_DEFAULT. It gives an eccentricity of (1 - 0.9) / 0.9 = 1/9 of the equivalent
     * diameter.
     */
    private static final double DEFAULT_KE = 0.9;


    /**
     * <p>
     * berechnet die 262 Felder für Rundstützen (innen)
     * </p>
     */
    public static boolean start() {
        ATrace.trace(4, "======> SIA262_2013.RundInnenstütze.start()");
        System.out.println("RundInnen.start() aRed=" + m262_ared + " bRed=" + m262_bred);

        // A-Ancoplus 
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));
        
        // Linienunterstützung
        clearShapeUa();

        // Winkel reduzieren
        reduceAngle();

        // Geometrie
        AAncoplusDistanceManager dm = createDistanceManager();
        // Verbotszone
        calculateForbiddenZone();
        calculateDeltaUI();
        // Exzentrizität
        calculateEccentricity(mEccValues);
        // Vdex anzeigen
        updateVdex();

        /** msdx/msdy */
        testMsdxy();

        /** Debug */
        traceResults();

        // Spannungsform
        initTension();

        // When only the delta display has to be updated, the method refreshes the points and
        // returns without calculating. It clears the flag, so the next call runs in full.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;

            if (dm != null)
                dm.createPointsFromAncoplus();

            return true;
        } else if (!testKe()) {
            return true;
        } else if (!testMdxy()) {
            return true;
        } else {
            testLF();
        }

        /** test grenz Belastung m_g + m_q */
        if (!testUG()) {
            return false;
        }

        /** kr min/max */
        int retCode = testZulVd();
        
        // Akr
        calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
        
        // Code 1 reports possible reinforcement ratios and fails. Code 5 ends successfully without
        // arranging anchors.
        if (retCode == 1) {
            calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd);
            return false;
        }
        else if (retCode == 5) {
            return true;
        }

        /** iterate L1 */
        iterateL1();

        /**
         * berechnet c mit gültigem L1
         */
        calculateDistC();	// ==> m_distC
        
        // Haltekraft ermitteln
        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // Replaces the product taken from the position. A missing anchor diameter ends the run
        // with its message as the error.
        try {
            ancoProduct = calculateAncoPLUS(dm);
        }
        catch (AnchorDiameterException adex) {
            writeResultError(adex.getMessage());
            return false;
        }
        
        /** test foundation */
        if (!testFoundation()) {
            return false;
        }

        /** arrange Anchors */
        if (mGUI != null) {
            if (dm == null)
                AGeometrieRundInnen.arrange(ancoProduct);
            else {
                // Ancoplus Abstand

                dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);

                // Keeps the count from before the distance test, so that anchors added by
                // testAncoplusDistances can be reported.
                int nas = m_nas;

                // Anchors are spaced evenly around the circle. For example, 8 anchors give 45°
                // steps.
                double alpha = 360.0 / (double) m_nas;
                dm.arrangeProduct(ancoProduct, 0.0, alpha, alpha);

                // additional needed ancos
                m_nas += dm.testAncoplusDistances(true);

                if (nas != m_nas) {
                    System.out.println("RundInnen.start() nas=" + nas + "m_nas=" + m_nas);
                }

            }
        }

        if (dm != null)
            dm.createPointsFromAncoplus();

        System.out.println("RundInnen.start() product=" + ancoProduct);
        
        /** show circle on Graph */
        if (mGUI != null) {
            mGUI.getAreaList().addCircleSupport(mPosition);
        }

        /** VRdc/Ua und VRds */
        calculateVRdcUa_VRds(ancoProduct);

        /** test ZUG/DRUS VRdc/Ua > 1 => increase positions */
        if (testVRdcUa(ancoProduct, dm)) {
            System.out.println("RundInnen.start(1) nas=" + m_nas + " posAnz=" + mPosition.getAncoPlusAnzahl("static_g"));
            dm.removeAncoplusPoints();

            double alpha = 360.0 / (double) m_nas;
            dm.arrangeProduct(ancoProduct, 0.0, alpha, alpha);

            System.out.println("RundInnen.start(2) nas=" + m_nas + " posAnz=" + mPosition.getAncoPlusAnzahl("static_g"));

            /** stat. Leg. + VRdc/Ua und VRds/Ua */

            calculateVRdcUa_VRds(ancoProduct);
        }

        // Set only after every step has run.
        mCalculated = true;

        return true;
    }
    
    /**
     * <P>
     * Berechne VRdc/uA/uAeff
     * <P>
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
        // hier uAeff mit Montagetoleranz verwenden!
        double uaEff = calculateUAeff(pAP.getMontageToleranz());
        iterateVRdcUa(uaEff, "calculateEccentricity");
        // Schubbeanspruchung
        iterateVRds(pAP, "calculateEccentricity");
    }

    /**
     * <P>
     * Berechne uAeff abzüglich reduziertem Umfang!
     * <P>
     */
    public static double calculateUAeff(Integer pMountingTolerance) {
        // calculateDeltaUA overwrites m_delta_ua, so it is saved here and restored before
        // returning. The shared value is left unchanged.
        double saveDeltaUa = m_delta_ua;
        calculateDeltaUA(m_lseff);
        // m_lseff um Montagetoleranz verkleinern
        int LSeff = m_lseff - pMountingTolerance;
        // Ua kompensation DeltaUA für LSeff
        double uaLseff = Math.PI * (m262_av + 2 * LSeff + m262_dext) - m_delta_ua;
        m_delta_ua = saveDeltaUa;
        return uaLseff;

    }

    /**
     * <P>
     * setzt die Abmessungen auf den Stützendurchmesser m_dv
     * <P>
     */
    private static void reduceAngle() {
        // A round column has one dimension, so both sides are set to the diameter m_dv and m_dred
        // is cleared.
        m262_av = m_dv;
        m262_bv = m_dv;
        m_dred = 0;
        // original columnvalues
        m_d = m_dv;
        m_b = m_dv;
        // note: m_dv not changed
    }

    /**
     * <P>
     * Akeff
     * <P>
     */
    public static double calculateAke() {
        // Area of a circle with diameter av + dRed. For example, 400 mm gives about 125664 mm².
        double ake = (Math.PI * Math.pow(m262_av + m262_dRed, 2)) / (double) 4;
        return ake;
    }

    /**
     * <P>
     * Berechne Exzentrizität
     * <P>
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues) {
        calculateEccentricity(pEccValues, false);
    }

    public static void calculateEccentricity(EccentricityDAO pEccValues, boolean pUseVRdc) {
        double uiTot = calculateU();

        // delta_u abziehen
        m262_u = uiTot - m_delta_ui;

        // Akeff
        pEccValues.ake = calculateAke();

        // for euMin Akeff := Akeff ohne Bohrungen
        double f1 = 0d;
        // akeWithoutZEUS is updated only when there is no anchor perimeter reduction, or when it
        // equals the whole reduced perimeter. Otherwise it keeps its earlier value.
        if ((m262_ancoPLUS_ui == 0) || (m262_ancoPLUS_ui == m262_u))
            pEccValues.akeWithoutZEUS = pEccValues.ake;

        // f1 is the diameter of a circle with the same area. For the round column it equals av +
        // dRed.
        if (pUseVRdc)
            f1 = Math.sqrt((4d * pEccValues.akeWithoutZEUS) / Math.PI);
        else
            f1 = Math.sqrt((4d * pEccValues.ake) / Math.PI);

        // m262_u := red. Umfang (Bauteil)
        pEccValues.uRedCalc = m262_u;
        mPosition.setUred(pEccValues.uRedCalc);

        pEccValues.uRedDraw = uiTot;

        pEccValues.uRedEff = m262_u;

        OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);

        pEccValues.centreURedGeom.x = 0;
        pEccValues.centreURedGeom.y = 0;

        String eccId = mPosition.getEccentricLoadID();

        // keine Exzentrizität
        if (eccId.equals("EL_NONE")) {

            pEccValues.centreEcc.x = 0;
            pEccValues.centreEcc.y = 0;
            // Default
        } else if (eccId.equals("EL_DEFAULT")) {

            // euKe = (1 - ke) / ke · f1 is the inverse of the ke formula at the end. For example,
            // f1 = 450 gives 50 mm. Dividing by √2 puts equal x and y parts at distance euKe.
            double euKe = (1d - DEFAULT_KE) / DEFAULT_KE * f1;

            pEccValues.centreEcc.x = (float)(euKe / Math.sqrt(2d));
            pEccValues.centreEcc.y = pEccValues.centreEcc.x;

            pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
            pEccValues.ke = DEFAULT_KE;

            // Returns early, so ke stays exactly at the default and is not derived again from eu.
            return;

            // Vd
        } else if (eccId.equals("EL_VD")) {
            // ke und Exz.zentrum aus Stützeneigenschaft
            double euKe = (1d - mPosition.getKe()) / mPosition.getKe() * f1;

            pEccValues.centreEcc.x = (float)(euKe / Math.sqrt(2d));
            pEccValues.centreEcc.y = pEccValues.centreEcc.x;

            pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
            pEccValues.ke = mPosition.getKe();

            return;

            // Einspannung: Exzentrizität aus Mdx/Mdy
        } else if (eccId.equals("EL_CLAMP")) {
            // Eccentricity is moment divided by the load reduced by the column share. x comes from
            // Mdy and y from Mdx, converted from m to mm.
            double deltaQdu = calculateDeltaQdu();
            double vd = mPosition.getQR() - deltaQdu;

            pEccValues.centreEcc.x = (float)(mPosition.getMdy() / vd);
            pEccValues.centreEcc.x *= 1E3f; // m => mm
            pEccValues.centreEcc.y = (float)(mPosition.getMdx() / vd);
            pEccValues.centreEcc.y *= 1E3f; // m => mm

        } else {
            double deltaQdu = calculateDeltaQdu();

            calculateVdex(mPosition);
            m262_Vd = mPosition.getVdex();
            // This ke sets the size of the offset and is then replaced by the value derived from
            // eu below.
            pEccValues.ke = (mEccValues.vd - deltaQdu) / m262_Vd;
            
            double euKe = (1d - pEccValues.ke) / pEccValues.ke * f1;
            
            // ermittle Winkel aus den Abständen LA, LB, LC, LD
            int la = mPosition.getLA();
            int lb = mPosition.getLB();
            int lc = mPosition.getLC();
            int ld = mPosition.getLD();

            // Integer halving. For example, ld = 400 and lb = 600 give (200 + 300) / 2 - 200 = 50.
            int deltaL1 = (ld / 2 + lb / 2) / 2 - ld / 2;
            int deltaL2 = (la / 2 + lc / 2) / 2 - la / 2;

            double alpha = Math.atan2(deltaL2, deltaL1);

            pEccValues.centreEcc.x = (float)(Math.cos(alpha) * euKe);
            pEccValues.centreEcc.y = (float)(Math.sin(alpha) * euKe);

        }

        pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);

        // ke = 1 / (1 + eu / f1). For example, eu = 0 gives 1, and eu = f1 / 9 gives 0.9.
        pEccValues.ke = 1d / (1d + pEccValues.eu / f1);
    }

    private static void updateVdex() {
        double deltaQdu = calculateDeltaQdu();
        // For example, vd = 1000, deltaQdu = 100 and ke = 0.9 give Vdex = 1000.
        m262_Vd = (mEccValues.vd - deltaQdu) / mEccValues.ke;

        // Vdex anzeigen
        mPosition.setVdex(m262_Vd);

        // GUI
        LoadPanelPlus loadPanel = (LoadPanelPlus) AGlobals.getLoadPanel();
        // the field shows it where a main window is (without one the position holds it)
        if (loadPanel != null) {
            loadPanel.setFieldVdex();
        }
    }

    /**
     * <p>
     * erzeugt eine AAncoplusDistanceManager
     * </p>
     * notwendig für Berechnung der Datenpunkte für die BaseLine im Graph
     * 
     */
    private static AAncoplusDistanceManager createDistanceManager() {
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null) {
            // 0.9625 of the height less both cover values. For example, 300 - 30 - 30 = 240 gives
            // 231.
            int pointDistance = ((int) ( 0.9625 * (m262_h - mPosition.getBUDown() - mPosition.getBUTop())));
            dm.init(m262_av, pointDistance, 1F, getDistanceFactorI(), mPosition, m262_dRed);
            dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
            
        }

        return dm;
    }

    /**
     * <p>
     * entfernt die Verbotszone
     * </p>
     * 
     */
    private static void calculateForbiddenZone() {
        removeForbiddenZone();
    }

    /**
     * <p>
     * Grenzpunkte: für Rundstützen ohne Wirkung
     * </p>
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance,
            AAncoplusDistanceManager.DistancePointLocation pLocation) {
    }

    /**
     * <p>
     * Kräfte wie vor m_calculateEccentricity
     * </p>
     */
    public static void restoreAfterZeusCalculation() {
        reduceAngle();
        calculateForbiddenZone();
        calculateDeltaUI();
        calculateEccentricity(mEccValues);
        // Vdex anzeigen
        updateVdex();
    }

    /**
     * <p>
     * msdx
     * </p>
     * 
     * @param pBS Lochbildseite Breite
     * @param pVd Bemessungslast VD (ke angewandt)
     * @param pEux Exzentrizität Ux
     * @return double angesetzte Last Msdx
     */
    protected static double calculateMsdx(double pBS, double pVd, float pEux) {
        // With no eccentricity the moment is Vd / 8. For example, Vd = 800 gives 100.
        return pVd * (.125d + Math.abs(pEux) / (2d * pBS));
    }

    /**
     * <p>
     * msdy
     * </p>
     * 
     * @param pBS Lochbildseite Breite
     * @param pVd Bemessungslast VD (ke angewandt)
     * @param pEuy Exzentrizität Uy
     * @return double angesetzte Last Msdy
     */
    protected static double calculateMsdy(double pBS, double pVd, float pEuy) {
        return pVd * (.125d + Math.abs(pEuy) / (2d * pBS));
    }

    /**
     * <P>
     * Framework Spannungsform initialisiert
     * <P>
     */
    private static void initTension() {
        // Any form that is not a circle is deleted and replaced, so the circular form is reused
        // across calls.
        if (mTensionForm != null && !(mTensionForm instanceof TensionFormCircle)) {
            mTensionForm.delete();
            mTensionForm = null;
        }

        if (mTensionForm == null)
            mTensionForm = new TensionFormCircle();

        mTensionForm.setPosition(mPosition);
        mTensionForm.reset();
    }

    /**
     * <P>
     * Framework Spannungsform erzeugt
     * <P>
     * 
     * @return TensionForm
     */
    public static A_TensionForm createTensionForm() {
        ((TensionFormCircle) mTensionForm).setColumnDimension(m_dv);

        mTensionForm.setPathUI(mShapeUI);

        // Eccentricity in mm times the load, scaled by 0.001 to m. The axes cross: Mdx uses the y
        // offset.
        double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
        double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;

        mTensionForm.setMdx(mdx);
        mTensionForm.setMdy(mdy);

        return mTensionForm;
    }

    // --------SIA262_... implementierung-------------------

    /**
     * <p>
     * ermittelt Kraftanteil der Stützigkeit
     * </p>
     * 
     * @return Kraftanteil Stützigkeit
     */
    public static double calculateDeltaQdu() {

        // With Cubus import the imported vertical load, negated, is used instead of the calculated
        // column share.
        if (mPosition.isCubusImport()) {
            m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
            return m262_delta_qdu_stuetze;
        }

        double deltaQdu = calculateDeltaQdu(m262_av, m262_dZeus);

        // The column share is stored only when deff equals the column diameter m_dv.
        if (mPosition.getDeff() == m_dv) {
            m262_delta_qdu_stuetze = deltaQdu;
            m262_delta_qdu = m262_delta_qdu_stuetze;
        }
        else {
            m262_delta_qdu = deltaQdu;
        }

        return m262_delta_qdu;
    }

    public static double calculateDeltaQdu(int pDiameter, int pStaticHeight) {
        int h = m262_h - mPosition.getCS();

        // Load area is a circle with diameter pDiameter + pStaticHeight. The height used is
        // reduced by CS.
        double deltaQdu = (Math.PI / 4.0f) * Math.pow((pDiameter + pStaticHeight), 2.0f);

        deltaQdu *= (h * m_g * GAMMA_G * 1e-09 + m_q * 1e-06);

        // On a foundation the share is capped at calculateMaxDeltaQ.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // echte Stützigkeit <> maximal
            double maxDeltaQdu = calculateMaxDeltaQ();
            if (deltaQdu > maxDeltaQdu) {
                deltaQdu = maxDeltaQdu;
            }
        }
        return deltaQdu;
    }

    protected static double calculateDeltaQdua() {
        ATrace.trace(4, "======> SIA262.RundInnenstütze.calculateDeltaQdua()");
        double deltaQdua = 0;
        // keine Stützigkeit, wenn Werte importiert
        if (mPosition.isCubusImport()) {
            deltaQdua = m262_delta_qdu_stuetze;
            return deltaQdua;
        }

        // Uses 0.975 d as L1 and the full height m262_h, which is not reduced by CS.
        double L1delta = .975 * m262_d;
        deltaQdua = (Math.PI / 4.0f) * Math.pow((m262_av + 2.0f * L1delta + m262_dext), 2.0f);

        deltaQdua *= (m262_h * m_g * GAMMA_G * 1e-09 + m_q * 1e-06);

        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // echte Stützigkeit <> maximal
            double maxDeltaQdua = calculateMaxDeltaQ();
            if (deltaQdua > maxDeltaQdua) {
                deltaQdua = maxDeltaQdua;
            }
        }
        return deltaQdua;
    }

    /**
     * <p>
     * ermittelt Vektor Verschiebungen des inneren Umfangs
     * </p>
     * 
     */
    public static void calculateDeltaUI() {
        OpeningGravityCentre.create();
        calculateCircleDeltaUI();
    }

    /**
     * <p>
     * ermittelt Vektor Verschiebungen des Anchors
     * </p>
     * 
     * @param pL Länge in mm
     */
    public static void calculateDeltaUA(int pL) {
        calculateCircleDeltaUA(pL);
    }

    /**
     * <p>
     * ermittelt Umfang U der Stütze
     * </p>
     * 
     * @return double Umfang U in [mm]
     */
    private static double calculateU() {
        // Side effect: clears raMax and rbMax. For example, av + dZeus = 600 gives about 1885 mm.
        m262_raMax = 0;
        m262_rbMax = 0;

        return Math.PI * (m262_av + m262_dZeus);
    }

    /**
     * <p>
     * berechnet zul. Querkraftanteil für Lochbild
     * </p>
     * 
     * @return int - Fehlercode
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> SIA262.RundInnenstütze.testZulVd()");

        calculateDeltaQdu();

        // VRdc is taken once with factor 1 and once with the effective maximum kr factor.
        double VRdc = iterateVRdc(1, "calculateEccentricity");

        /** mSDx/mSDy */
        double akr_max = mPosition.getKrFactorEff();

        double VRdc_max = iterateVRdc(akr_max, "calculateEccentricity");

        double Vdex = m262_Vd;
        // Test Art der Verankerung!

        testAncoLIGHT(Vdex, VRdc, VRdc_max, "calculateEccentricity", null);
        // Test VRdc/Ua und VRds/Ua
        return testVd(Vdex, VRdc, VRdc_max);
    }

    /**
     * <p>
     * berechnet Abstand Anchor bis Ancoplus Mitte
     * </p>
     * 
     * @param pUA int
     * @param pFa double
     * @return int
     */
    protected static int calculateL1(int pUA, double pFa) {
        // Inverts ua = 2π(1 - fa)(L1 + (av + dext) / 2) and truncates. For example, ua = 3142, fa
        // = 0, av = 400 and dext = 0 give 300. pFa must be below 1.
        return (int) (pUA / (2d * Math.PI * (1d - pFa)) - (m262_av + m262_dext) / 2d);
    }

    /**
     * <p>
     * iteriert L1/c/DeltaUA
     * </p>
     */
    public static void iterateL1() {
        // The order matters: deltaQdua, then ua, then L1, then delta UA for the new L1.
        m262_delta_qdua = calculateDeltaQdua();
        // uA (stat.) = uAO - uAfi
        m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
        
        // m_delta_alfa in degrees becomes a fraction of the full circle.
        m262_L1 = calculateL1(m262_ua, m_delta_alfa / 360d);
        // delta_ua neu
        calculateCircleDeltaUA(m262_L1);
    }

    /**
     * @param pDM
     * @return
     * @throws AnchorDiameterException
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
    	
        // Central angle for chord m_distC on diameter av + 2d. For example, chord 400 on 800 gives
        // 60° and 7 anchors. A chord longer than the diameter gives NaN, which casts to 0.
        double alphaC = 2d * Math.toDegrees(Math.asin(m_distC / (m262_av + 2 * m262_d)));
        // ganzzahliger <= Anteil
        m_nas = (int) ((360d / alphaC) + 1d);

        // mindestens fünf Anchors
        if (m_nas < 5) {
            m_nas = 5;
        }

        // get type & nominal diameter
        I_AncoProduct ancoPLUSTyp = null;

        // The count grows by one until a product is found.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
            m_nas++;
        }

        // Anzahl auf 6, 8 oder 12 aufrunden
        if (mPosition.getOptionSpread() == 2) {

            // Spread option 2 rounds up to 6, 8 or 12. Counts above 12 stay as they are, and the
            // product is looked up again.
            int newNas = m_nas;

            if (newNas <= 6) {
                newNas = 6;
            }
            else if (newNas <= 8) {
                newNas = 8;
            }
            else if (newNas <= 12) {
                newNas = 12;
            }

            if (newNas != m_nas) {
                m_nas = newNas;
                ancoPLUSTyp = searchAncoProduct();
            }
        }

        // T/W?
        if (ancoPLUSTyp.getTyp().indexOf("U") > 0) {

            I_AncoProduct ancoPLUS_T = null;
            int nas = m_nas;

            // nächstgrössere versuchen
            if ((ancoPLUS_T = getAncoPLUSTyp("T", ++m_nas)) != null
                || (ancoPLUS_T = getAncoPLUSTyp("W", m_nas)) != null
                || (ancoPLUS_T = getAncoPLUSTyp("T", ++m_nas)) != null
                || (ancoPLUS_T = getAncoPLUSTyp("W", m_nas)) != null
                || (ancoPLUS_T = getAncoPLUSTyp("T", ++m_nas)) != null
                || (ancoPLUS_T = getAncoPLUSTyp("W", m_nas)) != null
            ) {
                ;
            }

            if (ancoPLUS_T != null) {
                ancoPLUSTyp = ancoPLUS_T;
            }
            else { // keine T/W Base gefunden => U-Base für ursp. m_nas
                m_nas = nas;
            }
        }

        if (ALibGlobals.isShowGraphViewerFX()) {
            saveResults(false);
        }
        
        // && binds tighter than ||, so the add-number option alone is enough. The viewer needs
        // Vdex above QRmaxMit as well.
        if (AGlobals.isAddNumberAncoplus()
	            || ALibGlobals.isShowGraphViewerFX()
	            && mPosition.getVdex() > mPosition.getQRmaxMit() ) {
        	
        	// Runs at least once and stops when Vdex drops below QRmaxMit, or when QRmaxMit is not
        	// positive.
        	do {
        		m_nas++;
        		saveResults(false);
        		
        		saveResults(false);
        	}
        	while (!(mPosition.getVdex() < mPosition.getQRmaxMit())
	            && mPosition.getQRmaxMit() > 0);
        }
        
        // dm für Anzeige Positionen
        if (pDM != null) {
            pDM.setCirclePoints(m_nas);
            pDM.setStaticNecessaryPoint(m_nas);
        }
        
        // The count is stored before the anchors are calculated from it.
        mPosition.setAncoPlusAnzahl(m_nas);
        
        calculateAnchors(ancoPLUSTyp);

        // Test U/AEff
        testUaLseff(ancoPLUSTyp, RundInnen.class);

        return ancoPLUSTyp;
    }

    public static double getDefaultKe() {
        return DEFAULT_KE;
    }

}
