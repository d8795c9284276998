package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;
import ch.mbh.ancoplus.sia262_2013.util.Constants;
import ch.mbh.graphViewerFX.GraphViewerFX;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AAncoLIGHT;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSForte;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.AMaximalAnchorDiameter;
import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.geom.Point2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

/**
 * Durchstanzen nach SIA 262:2013 (4.3.6), Kern der Elementklassen des Moduls (RechteckInnen,
 * RundRand, WandEnde, Mauer, ...), die auf seinen statischen Feldern m262_* arbeiten:
 * <ul>
 * <li>VRd,c = kr tau_cd dv u, kr = 1 / (0.45 + 0.18 psi d kg) &lt;= 2, kg = 48 / (16 + Dmax);</li>
 * <li>Plattenrotation psi = 1.5 rs / d fsd / Es (msd / mRd)^1.5 (Naeherungsstufe 2), ohne den
 * Momentenanteil in Stufe 1, mit 1.2 und rs, msd aus der Schnittkraftberechnung in Stufe 3;
 * rs = 0.22 l, msd aus der Elementklasse (calculateMsdx/y);</li>
 * <li>VRd,max = ksys kr tau_cd dv u &lt;= 3.5 tau_cd dv u (ksys = Kr-Faktor des Produkts);</li>
 * <li>VRd,s = Summe der Produkte mit sigma,sd = Es psi / 6 (1 + fbd / fsd d / DA) &lt;= fsd; das
 * Produkt traegt mindestens Vd - VRd,c und Vd / 2;</li>
 * <li>ausserhalb: VRd,c,out = kr tau_cd dv,out ua mit kr &lt;= m262_Kr_max_QRDUa.</li>
 * </ul>
 * Alle Lasten in kN, Laengen in mm. Bei Innenstuetzen ist die Nachweislast m262_Vd = (Vd -
 * Delta qdu) / ke (Umfang ohne ke), sonst m262_Vd = Vd - Delta qdu mit dem um ke gekuerzten
 * Umfang.
 */
public class SIA262_2013 extends ACalculation {

    /** Teile des Schubnachweises von Waenden: innen (bei der Wand) und aussen (nach den Ankern) */
    public enum intExt { innen, aussen }

    /** Lastbeiwert des Eigengewichts */
    protected static final double GAMMA_G = 1.35;
    protected static final double TAN30 = Math.tan(Math.toRadians(30.0));
    /** Neigung der wirkungslosen Umfangsteile */
    protected static final double TAN_ANGLE_UA = TAN30;

    /** Elastizitaetsmodul des Betonstahls in N/mm2 */
    private static final double ES = 205000.0;
    /** Verbundspannung der Anker in N/mm2 (fuer sigma,sd) */
    private static final double FBD = 2.4;
    /** groesstes kr (SIA 262:2013, Gl. 60) */
    private static final double KR_MAX = 2.0;
    /** Obergrenze VRd,max = 3.5 tau_cd dv u */
    private static final double VRD_MAX_FACTOR = 3.5;
    /** Systembeiwert des ANCOLIGHT */
    private static final double KR_FACTOR_LIGHT = 1.5;
    /** Systembeiwert des ancoPLUS FORTE */
    private static final double KR_FACTOR_FORTE = 3.8;
    /** Betondruckbeiwert kc fuer Waende, elastisch / plastisch gerechnet */
    private static final double KC_ELASTIC = 0.55;
    private static final double KC_PLASTIC = 0.4;
    private static final int MAX_PRODUCTS = 400;

    /** groesstes kr aussen: 1.5 mit Kr-Faktor 3, 2.0 mit Kr-Faktor 2 (Module, Command2/3KrFactor) */
    public static double m262_Kr_max_QRDUa = 1.5;

    protected static int m262_av;            // lange Stuetzenseite (Durchmesser)
    protected static int m262_bv;            // kurze Stuetzenseite
    protected static int m262_ared;          // angerechnete Seitenlaengen (<= m262_maxAorB)
    protected static int m262_bred;
    protected static int m262_maxAorB;       // 3 dv
    protected static int m262_ra;            // Randabstaende
    protected static int m262_rb;
    protected static int m262_raMax;
    protected static int m262_rbMax;
    protected static int m262_ax;            // angerechnete Seiten fuer die Ankerlage ohne Distanzmanager
    protected static int m262_bx;
    protected static double m262_betaRa;
    protected static double m262_betaRb;
    protected static int m262_h;             // Plattenstaerke
    protected static int m262_d;             // statische Hoehe
    protected static int m262_dRed;          // d - cs
    protected static int m262_dZeus;         // dv im Nachweis: d - cs, mit Stahlpilz d - cup
    protected static int m262_dext;          // dv,out ausserhalb der Anker
    protected static int m262_L1;            // erforderlicher Abstand des Nachweisschnitts aussen
    protected static int m262_ua;            // erforderlicher Umfang aussen (statisch)
    protected static int m262_uaLSeff;       // Umfang aussen bei LS,eff
    protected static double m262_u;          // Nachweisumfang
    protected static double m262_ancoPLUS_ui; // Umfang mit ancoPLUS (vor einer ZEUS-Rechnung)
    protected static double m262_Vd;         // Nachweislast (siehe Klassenkommentar)
    protected static double m262_Vdu;        // Last der Durchstanzbewehrung
    protected static double m262_delta_qdu;
    protected static double m262_delta_qdu_stuetze;
    protected static double m262_delta_qdua;
    protected static double m262_fck;
    protected static double m262_fcd;
    protected static double m262_tcd;
    protected static double m262_fsd;
    protected static double m262_KDmax;      // kg = 48 / (16 + Dmax)
    protected static double m262_BW = 1000;  // Breite eines Wandabschnitts

    protected static EccentricityDAO mEccValues = new EccentricityDAO();
    protected static A_TensionForm mTensionForm = null;
    protected static Point2D.Float mZ1 = new Point2D.Float();
    protected static Point2D.Float mZ2 = new Point2D.Float();
    protected static Point2D.Float mPR1 = new Point2D.Float();
    protected static Point2D.Float mPR2 = new Point2D.Float();

    // Zwischenwerte des Nachweises
    private static int m262_dx;
    private static int m262_dy;
    private static double m262_ugx;
    private static double m262_ugy;
    private static double m262_lx;           // Spannweiten (l), rs = 0.22 l
    private static double m262_ly;
    private static double m262_mRdx;
    private static double m262_mRdy;
    private static double m262_Kr;           // kr bei der Bemessungslast
    private static double m262_psi;          // psi bei der Bemessungslast
    private static double m262_VRdc;         // ohne Durchstanzbewehrung
    private static double m262_VRdcMax;      // Hoechstwert mit Durchstanzbewehrung
    private static double m262_VRdcUa;       // aussen (Nachweislast, ohne Delta qdu)
    private static double m262_VRds;
    private static double m262_Qcap;         // Traglast eines Produkts (sigma,sd = fsd)
    private static int m262_approachLevel;
    private static AStahlpilz mZeus = null;

    // --------------------------------------------------------------------------
    // Einstieg
    // --------------------------------------------------------------------------

    /**
     * Berechnet die Position: liest die Eingaben, ruft start() der mit setModulClass() gewaehlten
     * Elementklasse und speichert die Resultate in der Position. Reicht ancoPLUS nicht und ist
     * ZEUS gewaehlt (Berechnungsoption 1, 4 oder 5), wird ein Stahlpilz gesucht.
     *
     * @param pPosition die Position, null behaelt die letzte
     * @return true wenn gerechnet werden konnte
     */
    public static boolean calculate(APosition pPosition) throws Exception {
        ATrace.trace(4, "======> SIA262_2013.calculate()");
        if (pPosition != null) {
            mPosition = pPosition;
        }
        clearStatusMessage();
        clearResultMessage();
        ATrace.reset();
        mZeus = null;
        m262_ancoPLUS_ui = 0;
        setStahlpilzExists(false);
        mPosition.setQRmaxQp(0);
        if (!validateInput()) {
            return false;
        }
        Method start = mModulClass.getMethod("start");
        boolean ok = ((Boolean) start.invoke(null)).booleanValue();
        if (isStahlpilzFix() && mPosition.getStahlpilz("pilzF") != null) {
            zeusSteelResistance(mPosition.getStahlpilz("pilzF").getStahlpilz());
        }
        int option = mPosition.getOptionCalculation();
        if (!mPosition.isAncoplusSchub() && !mPosition.isAncoSAN() && (option == 1 || option == 4 || option == 5)
                && mPosition.getQRmax() > 0 && m262_Vd > mPosition.getQRmax() - m262_delta_qdu) {
            ok = calculateZeus();
        }
        if (mZeus == null) {
            // a head of an earlier result (other option or load) is no longer part of this one
            mPosition.getDrawList().removeElement("pilz");
        }
        mPosition.setQRmaxAncoPLUS(mPosition.getQRmax());
        m_deltaQduaAncoPLUS = m262_delta_qdu;
        Method save = mModulClass.getMethod("saveResults", Boolean.class);
        save.invoke(null, Boolean.valueOf(ok));
        return ok;
    }

    /**
     * Sucht den kleinsten Stahlpilz, mit dem die Elementklasse (nur mit start(AStahlpilz)) die
     * Last aufnimmt: Nachweisschnitt um den Pilz (Seite S), dv = d - cup; Typ, hp,max und lichte
     * Weite G nach den ZEUS-Optionen der Position (sonst hp,max aus der Platte); der Pilz selbst
     * muss die Last auf seiner Flaeche tragen (Stahlwiderstand VRdp,s).
     */
    private static boolean calculateZeus() throws Exception {
        Method startZeus;
        try {
            startZeus = mModulClass.getMethod("start", AStahlpilz.class);
        } catch (NoSuchMethodException ex) {
            return false;
        }
        m262_ancoPLUS_ui = m262_u;
        int dv = m_dv;
        int bv = m_bv;
        int hpMax = mPosition.getHPmaxMode() == 1 ? mPosition.getHPmax() : calculateHPmax();
        boolean steelTooWeak = false;
        for (AStahlpilz zeus : mDatabase.getPilzTable()) {
            // a head whose welding is too small is replaced by its successor in the table
            if (zeus.getNewZeus() != null || !zeus.getNorm().equals(mProperties.getModul()) || !zeus.testMinStuetzenabmessung(dv, bv)
                    || zeus.getVRdMax() < mPosition.getQR() || zeus.getHP() > hpMax
                    || (mPosition.getZeusDesignMode() == 1 && zeus.getDesign() != mPosition.getZeusDesign())
                    || (mPosition.getZeusDistanceGMode() == 1 && zeus.getG() != mPosition.getZeusDistanceG())) {
                continue;
            }
            clearResultMessage();
            m_dv = zeus.getS();
            m_bv = zeus.getS();
            m262_dZeus = m_hm - mPosition.getCUP();
            m262_maxAorB = 3 * m262_dZeus;
            m_distUI = m262_dZeus / 2.0;
            boolean ok = ((Boolean) startZeus.invoke(null, zeus)).booleanValue();
            if (ok && m262_Vd <= mPosition.getQRmax() - m262_delta_qdu) {
                // the head itself carries the load on its area (VRdp,s >= Vd,p / ke, design sheet)
                if (zeusSteelResistance(zeus) < m262_Vd) {
                    steelTooWeak = true;
                    continue;
                }
                mZeus = zeus;
                m_dv = dv;
                m_bv = bv;
                drawStahlpilz(zeus, "pilz");
                return true;
            }
        }
        m_dv = dv;
        m_bv = bv;
        m262_dZeus = m262_dRed;
        m262_maxAorB = 3 * m262_dZeus;
        m_distUI = m262_dZeus / 2.0;
        mPosition.setQRmaxQp(0);
        if (steelTooWeak) {
            writeResultError("ERROR_SHEARHEAD_VDBIG", "");
        }
        return false;
    }

    /**
     * Stahlwiderstand VRdp,s des Stahlpilzes in kN (Traglast QP fuer den Anteil der Arme im
     * Stuetzmomentenbereich 0.2 Lmax, hoechstens VRd,max; 0 wenn er nicht ueber die Stuetze
     * reicht), in die Position fuer das Bemessungsblatt.
     */
    private static double zeusSteelResistance(AStahlpilz pZeus) {
        double v = pZeus.calculateVRds_ETA(mPosition, Math.max(m262_lx, m262_ly), 0, 1.0) / 1000.0;
        mPosition.setQRmaxQp(v);
        return v;
    }

    /**
     * Liest die Eingaben der Position in die statischen Felder.
     *
     * @return false bei ungueltiger Eingabe (Meldung in der Position)
     */
    private static boolean validateInput() {
        ABeton beton = mDatabase.getBetonTable().get(mPosition.getBetonQualitaet());
        if (beton == null) {
            writeResultError("ERROR_INVALID_BETON_QUALITAET", mPosition.getBetonQualitaet());
            return false;
        }
        m_do = mPosition.getDO();
        m_hm = mPosition.getHM();
        m_rb = mPosition.getRB();
        m_rd = mPosition.getRD();
        if (m_hm <= 0 || m_hm >= m_do) {
            writeResultError("ERROR_BIG_HM");
            return false;
        }
        int ug = mPosition.getUGType();
        if ((ug == 1 || ug == 4) && mPosition.getApproachLevel() != 1 && !calculateDxDy()) {
            return false;
        }
        if (ug == 5 && mPosition.getApproachLevel() != 1) {
            double[] d = mPosition.getStaticHeights(mPosition.getUGDiamX(), mPosition.getUGDiamY());
            mPosition.setUGx(APosition.reinforcementRatio(mPosition.getUGDiamX(), 1000 / Math.max(1, mPosition.getUGNumberX()), d[0]));
            mPosition.setUGy(APosition.reinforcementRatio(mPosition.getUGDiamY(), 1000 / Math.max(1, mPosition.getUGNumberY()), d[1]));
        }
        m262_ugx = mPosition.getUGx();
        m262_ugy = mPosition.getUGy();
        m_bv = mPosition.getBeff();
        m_dv = mPosition.getDeff();
        mPosition.setB(m_bv);
        mPosition.setD(m_dv);
        m_b1 = mPosition.getB1();
        m_b2 = mPosition.getB2();
        m_g = mPosition.getDecke().equals("DECKE_FLACH") ? 25 : 0;
        m_q = mPosition.getQ();
        m_distC = 0;
        m_lseff = 0;
        m_nas = 0;
        mCalculateAncoPLUS = true;
        mCalculateAncoLIGHT = false;
        mCalculateStahlpilz = false;
        mIsAncoFORTE = !mPosition.isAncoSAN() && !mPosition.isAncoplusSchub() && mPosition.getOptionCalculation() == 7;
        mCalculateAncoFORTE = mIsAncoFORTE;
        setStahlpilzFixExists(mPosition.getStahlpilz("pilzF") != null);

        m262_fck = beton.getFCK();
        m262_fcd = beton.getFC();
        m262_tcd = beton.getTC();
        ASteel steel = mDatabase.getSteelTable().get(mPosition.getStahlQualitaet());
        m262_fsd = steel != null ? steel.getFSD() : (mPosition.getFSD() > 0 ? mPosition.getFSD() : 435.0);
        m262_h = m_do;
        m262_d = m_hm;
        m262_dRed = m_hm - mPosition.getCS();
        m262_dZeus = isStahlpilzFix() ? m_hm - mPosition.getCUP() : m262_dRed;
        m262_dx = mPosition.getHMx() > 0 ? mPosition.getHMx() : m_hm;
        m262_dy = mPosition.getHMy() > 0 ? mPosition.getHMy() : m_hm;
        boolean flat = mPosition.getDecke().equals("DECKE_FLACH");
        m262_dext = m_hm - (flat ? mPosition.getBUDown() : mPosition.getBUTop());
        m262_approachLevel = mPosition.getApproachLevel();
        if (m262_approachLevel < 1 || m262_approachLevel > 3) {
            m262_approachLevel = 2;
            mPosition.setApproachLevel(2);
        }
        if (m262_approachLevel == 3) {
            m262_lx = (mPosition.getRSx() > 0 ? mPosition.getRSx() : mPosition.getRS()) / 0.22;
            m262_ly = (mPosition.getRSy() > 0 ? mPosition.getRSy() : mPosition.getRS()) / 0.22;
        } else if (flat) {
            m262_lx = mPosition.getMaxSpannweiteX() > 0 ? mPosition.getMaxSpannweiteX() : mPosition.getMaxSpannweite();
            m262_ly = mPosition.getMaxSpannweiteY() > 0 ? mPosition.getMaxSpannweiteY() : mPosition.getMaxSpannweite();
        } else {
            m262_lx = (mPosition.getLFx() > 0 ? mPosition.getLFx() : mPosition.getLF()) / 0.22;
            m262_ly = (mPosition.getLFy() > 0 ? mPosition.getLFy() : mPosition.getLF()) / 0.22;
        }
        m262_maxAorB = 3 * m262_dZeus;
        // the control perimeter lies dv / 2 from the support (openings' shadows, edges)
        m_distUI = m262_dZeus / 2.0;
        m262_ra = m_rd;
        m262_rb = m_rb;
        m262_KDmax = 48.0 / (mPosition.getDmax() + 16.0);
        m262_L1 = 0;
        m262_ua = 0;
        m262_uaLSeff = 0;
        // a slab program's support brings its load share; the element classes then keep it
        m262_delta_qdu = mPosition.isCubusImport() ? -mPosition.getCubusVLoad() : 0;
        m262_delta_qdua = 0;
        m262_Vdu = 0;
        m_Qrui = 0;
        m262_VRds = 0;
        m262_VRdcUa = 0;
        calculateKrFactorEff();
        calculateMRd();

        mEccValues.clear();
        mEccValues.vd = mPosition.getQR();
        calculateVdex(mPosition);
        m262_Vd = mPosition.getVdex();
        m_innerPointDistance = m262_d;
        mPosition.setQRmaxUa(0);
        mPosition.setQRmaxMit(0);
        mPosition.setVRdsTot(0);
        mPosition.setModul(mProperties.getModul());
        mPosition.setFC(m262_fcd);
        mPosition.setTC(m262_tcd);
        mPosition.setFSD(m262_fsd);
        return true;
    }

    /**
     * Systembeiwert ksys in der Position: 2 mit Kr-Faktor 2, 3 mit Kr-Faktor 3 (Gutachten),
     * FORTE 3.8, ANCOLIGHT 1.5.
     */
    private static void calculateKrFactorEff() {
        double krEff = mPosition.getKrFactor() == Constants.KR_SPECIAL ? 3.0 : 2.0;
        if (mIsAncoFORTE) {
            krEff = KR_FACTOR_FORTE;
        }
        mPosition.setKrFactorEff(krEff);
    }

    // --------------------------------------------------------------------------
    // Plattenrotation, kr, Widerstaende
    // --------------------------------------------------------------------------

    /** Biegewiderstand je m (kNm/m) fuer Bewehrungsgehalt (%) und statische Hoehe */
    private static double mRd(double pRhoPercent, int pD) {
        double rho = pRhoPercent / 100.0;
        return rho * 1000.0 * pD * m262_fsd * (pD - 0.5 * rho * pD * m262_fsd / m262_fcd) / 1.0e6;
    }

    private static void calculateMRd() {
        m262_mRdx = mRd(m262_ugx, m262_dx);
        m262_mRdy = mRd(m262_ugy, m262_dy);
        mPosition.setMRdx(m262_mRdx);
        mPosition.setMRdy(m262_mRdy);
    }

    public static double calculate_mRdx() {
        return mRd(mPosition.getUGx(), m262_dx > 0 ? m262_dx : mPosition.getHM());
    }

    public static double calculate_mRdy() {
        return mRd(mPosition.getUGy(), m262_dy > 0 ? m262_dy : mPosition.getHM());
    }

    /** Faktor der Nachweislast auf die wirkliche Last: ke bei Innenstuetzen, sonst 1 */
    private static double loadKe() {
        double ke = mEccValues.ke;
        return "LAGE_INNEN".equals(mPosition.getLage()) && ke > 0 && ke <= 1 ? ke : 1.0;
    }

    /** ke auf Umfang und Widerstand der Anker: 1 bei Innenstuetzen, sonst ke */
    private static double resistanceKe() {
        double ke = mEccValues.ke;
        return !"LAGE_INNEN".equals(mPosition.getLage()) && ke > 0 && ke <= 1 ? ke : 1.0;
    }

    private static double rsx() {
        return 0.22 * m262_lx;
    }

    private static double rsy() {
        return 0.22 * m262_ly;
    }

    /** bs = 1.5 sqrt(rsx rsy) &lt;= lmin */
    private static double bs() {
        double bs = 1.5 * Math.sqrt(rsx() * rsy());
        double lmin = Math.min(m262_lx, m262_ly);
        return lmin > 0 ? Math.min(bs, lmin) : bs;
    }

    /**
     * Moment msd der Elementklasse (calculateMsdx/y) fuer die Last pVd, sonst Vd / 8.
     */
    private static double msd(String pName, double pVd, float pEu) {
        Method m = findMethod(mModulClass, pName, double.class, double.class, float.class);
        if (m != null) {
            Object r = invoke(m, Double.valueOf(bs()), Double.valueOf(pVd), Float.valueOf(pEu));
            if (r instanceof Double) {
                return ((Double) r).doubleValue();
            }
        }
        return pVd / 8.0;
    }

    /**
     * Plattenrotation fuer die Nachweislast pV (Naeherungsstufe der Position); schreibt rs, bs,
     * msd und psi in mEccValues.
     */
    protected static double calculatePsi(double pV) {
        double fsdEs = m262_fsd / ES;
        double d = m262_d;
        double rsx = rsx();
        double rsy = rsy();
        mEccValues.rsx = rsx;
        mEccValues.rsy = rsy;
        double psiX;
        double psiY;
        if (m262_approachLevel == 1) {
            psiX = 1.5 * rsx / d * fsdEs;
            psiY = 1.5 * rsy / d * fsdEs;
        } else {
            double msdx;
            double msdy;
            double factor = 1.5;
            if (m262_approachLevel == 3) {
                msdx = mPosition.getMSDx() > 0 ? mPosition.getMSDx() : mPosition.getMSD();
                msdy = mPosition.getMSDy() > 0 ? mPosition.getMSDy() : mPosition.getMSD();
                factor = 1.2;
            } else {
                double v = Math.max(0.0, pV * loadKe());
                msdx = msd("calculateMsdx", v, mEccValues.getEUx());
                msdy = msd("calculateMsdy", v, mEccValues.getEUy());
            }
            mEccValues.msdx = msdx;
            mEccValues.msdy = msdy;
            double rx = m262_mRdx > 0 ? Math.min(Math.abs(msdx) / m262_mRdx, 1.0) : 1.0;
            double ry = m262_mRdy > 0 ? Math.min(Math.abs(msdy) / m262_mRdy, 1.0) : 1.0;
            psiX = factor * rsx / d * fsdEs * Math.pow(rx, 1.5);
            psiY = factor * rsy / d * fsdEs * Math.pow(ry, 1.5);
        }
        mEccValues.bsx = bs();
        mEccValues.bsy = mEccValues.bsx;
        mEccValues.psiX = psiX;
        mEccValues.psiY = psiY;
        mEccValues.psi = Math.max(psiX, psiY);
        return mEccValues.psi;
    }

    /** kr = 1 / (0.45 + 0.18 psi d kg) &lt;= 2 */
    protected static double calculateKrPsi(double pPsi) {
        return Math.min(1.0 / (0.45 + 0.18 * pPsi * m262_d * m262_KDmax), KR_MAX);
    }

    /** Nachweisumfang (u mit ke an Rand und Ecke) */
    private static double effectiveU() {
        return mEccValues.uRedCalc > 0 ? mEccValues.uRedCalc : m262_u;
    }

    /** Betonwiderstand fuer die Nachweislast pV mit dem Systembeiwert pFactor, in kN */
    private static double vRdc(double pV, double pFactor) {
        double kr = calculateKrPsi(calculatePsi(pV));
        return Math.min(pFactor * kr, VRD_MAX_FACTOR) * m262_tcd * m262_dZeus * effectiveU() / 1000.0;
    }

    /**
     * Loest V = f(V) (f fallend) durch Halbieren zwischen 0 und pUpper.
     */
    private interface Resistance {
        double at(double pV);
    }

    private static double solve(Resistance pR, double pUpper) {
        double lo = 0;
        double hi = Math.max(pUpper, 1.0);
        for (int ii = 0; ii < 60; ii++) {
            double mid = (lo + hi) / 2.0;
            if (pR.at(mid) >= mid) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /**
     * Ruft die Zusatzmethode der Elementklasse (z.B. calculateEccentricity(EccentricityDAO[,
     * boolean])) fuer mEccValues auf, damit Umfang und ke aktuell sind.
     */
    private static void callAdditionalMethod(String pMethod, Class<?> pClass) {
        if (pMethod == null) {
            return;
        }
        Class<?> cls = pClass != null ? pClass : mModulClass;
        Method m = findMethod(cls, pMethod, EccentricityDAO.class, boolean.class);
        if (m != null) {
            invoke(m, mEccValues, Boolean.TRUE);
            return;
        }
        m = findMethod(cls, pMethod, EccentricityDAO.class);
        if (m != null) {
            invoke(m, mEccValues);
        }
    }

    /**
     * Durchstanzwiderstand am Nachweisumfang: der Schnittpunkt des Versagenskriteriums pFactor kr
     * tau_cd dv u mit der Last-Rotations-Beziehung (in Stufe 1 und 3 haengt psi nicht von der Last
     * ab).
     *
     * @param pVRdIdentifier Systembeiwert: 1 ohne, ksys mit Durchstanzbewehrung
     * @param pAdditionalMethod Methode der Elementklasse, die Umfang und ke bestimmt
     * @return VRd,c in kN (ohne Delta qdu)
     */
    protected static double iterateVRdc(double pVRdIdentifier, String pAdditionalMethod) {
        return iterateVRdc(pVRdIdentifier, pAdditionalMethod, null);
    }

    protected static double iterateVRdc(double pVRdIdentifier, String pAdditionalMethod, Class<?> pAdditionalClass) {
        callAdditionalMethod(pAdditionalMethod, pAdditionalClass);
        final double factor = pVRdIdentifier;
        double upper = VRD_MAX_FACTOR * m262_tcd * m262_dZeus * effectiveU() / 1000.0;
        double vRdc = solve(new Resistance() {
            public double at(double pV) {
                return vRdc(pV, factor);
            }
        }, upper);
        // psi und kr beim Widerstand, fuer Anzeige und Protokoll
        calculatePsi(vRdc);
        ATrace.write(4, "SIA262_2013.iterateVRdc factor=" + pVRdIdentifier + " VRd=" + vRdc + " u=" + effectiveU());
        return vRdc;
    }

    /**
     * kr und psi bei der Bemessungslast pVd (wirkliche Last ohne Delta qdu), in die Position.
     */
    protected static void calculateKr(double pVd) {
        double v = pVd / loadKe();
        m262_psi = calculatePsi(v);
        m262_Kr = calculateKrPsi(m262_psi);
        mPosition.setKr(m262_Kr);
        mPosition.setPsi(m262_psi);
    }

    /**
     * Vergleicht die Nachweislast mit den Widerstaenden.
     *
     * @return 5: keine Durchstanzbewehrung noetig, 1: groesser als VRd,max, 3: mit Durchstanzbewehrung
     */
    protected static int testVd(double pVd, double pVRdc, double pVRdcMax) {
        m262_VRdc = pVRdc;
        m262_VRdcMax = pVRdcMax;
        mPosition.setDeltaQ(m262_delta_qdu);
        mPosition.setQRmaxOhne((int) (pVRdc + m262_delta_qdu));
        mPosition.setQRmax((int) (pVRdcMax + m262_delta_qdu));
        if (pVd <= pVRdc && !isStahlpilzFix()) {
            mPosition.setQRmaxMit(mPosition.getQRmaxOhne());
            if (!isRecalculateOldPosition()) {
                // products of an earlier calculation leave the ground plan
                ADrawList drawList = mPosition.getDrawList();
                for (I_GraphicElement element : new ArrayList<I_GraphicElement>(drawList.getElements("static_g"))) {
                    drawList.removeElement(element);
                }
                mPosition.resetSplittedAncoPlus();
                mPosition.setAncoPlusTyp("");
            }
            mPosition.setAncoPlusAnzahl(0);
            writeResultWarning("ERROR_NO_DURCHSTANZLAST", ATextResource.getText("PRINT_DURCHSTANZLAST_OHNE") + " "
                    + mPosition.getQRmaxOhne() + " kN");
            return 5;
        }
        if (pVd > pVRdcMax) {
            writeResultError("ERROR_BIG_DURCHSTANZLAST", mPosition.getQRmax() + " kN");
            mForbiddenZoneList.clear();
            return 1;
        }
        m262_Vdu = pVd;
        // Betonanteil bei der Rotation unter der Bemessungslast
        double vRdcD = vRdc(pVd, 1.0);
        m_Qrui = Math.max(pVd - vRdcD, 0.5 * pVd);
        mPosition.setQrui(m_Qrui);
        return 3;
    }

    /**
     * ANCOLIGHT (Berechnungsoption 6) genuegt, wenn die Nachweislast den Widerstand mit dem
     * Systembeiwert 1.5 nicht uebersteigt.
     */
    protected static void testAncoLIGHT(double pVd, double pVRdc, double pVRdcMax, String pMethod, Class<?> pClass) {
        mCalculateAncoLIGHT = false;
        if (mPosition.getOptionCalculation() != 6 || pVd <= pVRdc || mPosition.isAncoSAN()) {
            return;
        }
        double vRdLight = iterateVRdc(KR_FACTOR_LIGHT, pMethod, pClass);
        if (pVd <= vRdLight) {
            mCalculateAncoLIGHT = true;
            writeStatusMessage("sia262_2013.status.ancoLIGHT", ATextResource.getText("sia262_2013.status.ancoLIGHT"));
        }
    }

    /**
     * Noetiger Umfang aussen: VRd,c,out = kr tau_cd dv,out ua &gt;= Last ausserhalb (Nachweislast
     * ohne die Last innerhalb von ua), kr &lt;= m262_Kr_max_QRDUa.
     */
    protected static int calculateUaStat(double pDeltaQdu, double pDeltaQdua) {
        double vOut = m262_Vd + (pDeltaQdu - pDeltaQdua) / loadKe();
        double kr = Math.min(calculateKrPsi(calculatePsi(m262_Vd)), m262_Kr_max_QRDUa);
        double ua = vOut * 1000.0 / (kr * m262_tcd * m262_dext * resistanceKe());
        return (int) Math.ceil(Math.max(ua, 0));
    }

    /**
     * Widerstand ausserhalb der Anker fuer den Umfang pUaEff (schon mit ke an Rand und Ecke):
     * Gleichgewicht der Last-Rotations-Beziehung mit kr tau_cd dv,out ua. Speichert QRmaxUa
     * (mit Delta qdu) und ua in der Position.
     */
    protected static void iterateVRdcUa(double pUaEff, String pMethod) {
        final double ua = pUaEff;
        final double dq = (m262_delta_qdu - m262_delta_qdua) / loadKe();
        double upper = KR_MAX * m262_tcd * m262_dext * ua / 1000.0 + Math.abs(dq) + 1.0;
        m262_VRdcUa = solve(new Resistance() {
            public double at(double pV) {
                double kr = Math.min(calculateKrPsi(calculatePsi(pV)), m262_Kr_max_QRDUa);
                return kr * m262_tcd * m262_dext * ua / 1000.0 - dq;
            }
        }, upper);
        m262_uaLSeff = (int) pUaEff;
        mPosition.setUaLSeff(m262_uaLSeff);
        mPosition.setQRmaxUa(m262_VRdcUa + m262_delta_qdu);
    }

    /** sigma,sd / fsd der Anker fuer psi und den Ankerdurchmesser */
    private static double sigmaFactor(double pPsi, int pDA) {
        double sigma = ES * pPsi / 6.0 * (1.0 + FBD / m262_fsd * m262_d / Math.max(pDA, 1));
        return Math.min(sigma / m262_fsd, 1.0);
    }

    /** Traglast eines Produkts bei voller Fliessspannung in kN */
    private static double productCapacity(I_AncoProduct pAP) {
        if (pAP instanceof AAncosan) {
            return ((AAncosan) pAP).getTraglastProAnker();
        }
        if (pAP instanceof AAncoPLUS) {
            return ((AAncoPLUS) pAP).getTraglastProAncoPLUS();
        }
        return pAP.getAnkerQuerschnitt() * pAP.getNS() * m262_fsd / 1000.0;
    }

    private static double vRds(I_AncoProduct pAP, int pNas, double pPsi) {
        return pNas * productCapacity(pAP) * sigmaFactor(pPsi, pAP.getDA()) * resistanceKe();
    }

    /**
     * Widerstand der Durchstanzbewehrung (m_nas Produkte) bei der Rotation unter der
     * Nachweislast; VRdsTot in die Position.
     */
    protected static void iterateVRds(I_AncoProduct pAP, String pMethod) {
        if (pAP == null) {
            return;
        }
        double psi = calculatePsi(m262_Vd);
        m262_Qcap = productCapacity(pAP);
        m262_VRds = vRds(pAP, Math.max(m_nas, 0), psi);
        mPosition.setVRdsTot(m262_VRds);
    }

    /**
     * Reicht der Widerstand ausserhalb nicht (QRmaxUa &lt; Last), werden die Produkte um je einen
     * Anker verlaengert, bis er reicht.
     *
     * @return true wenn die Produkte verlaengert wurden
     */
    protected static boolean testVRdcUa(I_AncoProduct pAP, AAncoplusDistanceManager pDM) {
        if (pAP == null || mPosition.getQRmaxUa() >= m262_Vd + m262_delta_qdu) {
            return false;
        }
        Method m = findMethod(mModulClass, "calculateVRdcUa_VRds", I_AncoProduct.class);
        int count = 0;
        do {
            pAP.setND(pAP.getND() + 1);
            m_nd = pAP.getND();
            calculateLSeff(pAP);
            if (m != null) {
                invoke(m, pAP);
            }
        } while (mPosition.getQRmaxUa() < m262_Vd + m262_delta_qdu && ++count < 30);
        mPosition.setAncoPlusTyp(pAP.getTypenBezeichnung());
        mPosition.setL(pAP.getL());
        if (pDM != null) {
            pDM.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
            pDM.arrangeProduct(pAP);
        }
        writeStatusMessage("sia262_2013.status.ancoplusExtended", ATextResource.getText("sia262_2013.status.ancoplusExtended"));
        return true;
    }

    /**
     * Verlaengert das Produkt, bis der Umfang aussen bei LS,eff (calculateUAeff der Elementklasse)
     * den statisch noetigen Umfang erreicht.
     */
    protected static void testUaLseff(I_AncoProduct pAP, Class<?> pClass) {
        Method m = findMethod(pClass, "calculateUAeff", Integer.class);
        if (m == null || pAP == null) {
            return;
        }
        Integer tolerance = Integer.valueOf(pAP.getMontageToleranz());
        Object ua = invoke(m, tolerance);
        int count = 0;
        while (ua instanceof Double && ((Double) ua).doubleValue() * resistanceKe() < m262_ua && count++ < 30) {
            pAP.setND(pAP.getND() + 1);
            m_nd = pAP.getND();
            calculateLSeff(pAP);
            ua = invoke(m, tolerance);
        }
        if (ua instanceof Double) {
            m262_uaLSeff = ((Double) ua).intValue();
        }
        mPosition.setAncoPlusTyp(pAP.getTypenBezeichnung());
        mPosition.setL(pAP.getL());
    }

    // --------------------------------------------------------------------------
    // Pruefungen
    // --------------------------------------------------------------------------

    /** ke muss zwischen 0 und 1 liegen */
    protected static boolean testKe() {
        double ke = mEccValues.ke;
        if (Double.isNaN(ke) || ke <= 0 || ke > 1.0) {
            writeResultError("sia262_2013.error.invalidKe");
            return false;
        }
        return true;
    }

    /** Stufe 3 braucht rs, Fundamente LF */
    protected static boolean testRsLf() {
        if (m262_approachLevel == 3 && (m262_lx <= 0 || m262_ly <= 0)) {
            writeResultError("sia262_2013.error.invalidRs");
            return false;
        }
        if (m262_approachLevel != 3 && (m262_lx <= 0 || m262_ly <= 0)) {
            writeResultError(mPosition.getDecke().equals("DECKE_FLACH") ? "sia262_2013.error.invalidSpan"
                    : "sia262_2013.error.invalidLF");
            return false;
        }
        return true;
    }

    /** Die Einspannmomente muessen eine Exzentrizitaet innerhalb der Platte ergeben. */
    protected static boolean testMdxy() {
        if (!"EL_CLAMP".equals(mPosition.getEccentricLoadID())) {
            return true;
        }
        if (mPosition.getQR() - m262_delta_qdu <= 0 || Double.isNaN(mEccValues.eu) || Double.isInfinite(mEccValues.eu)) {
            writeResultError("sia262_2013.error.invalidMdxy");
            return false;
        }
        return true;
    }

    /**
     * msd unter der Bemessungslast: uebersteigt es den Biegewiderstand mRd, wird gewarnt.
     */
    protected static void testMsdxy() {
        if (m262_approachLevel == 1 || mPosition.isAncoplusSchub()) {
            return;
        }
        calculatePsi(m262_Vd);
        if (mEccValues.msdx > m262_mRdx || mEccValues.msdy > m262_mRdy) {
            String text = String.format(ATextResource.getText("sia262_2013.warning.msdGreaterMRd"),
                    mEccValues.msdx, mEccValues.msdy, m262_mRdx, m262_mRdy);
            writeStatusWarning("sia262_2013.warning.msdGreaterMRd", text);
        }
    }

    /** Fundamente: LF mindestens 1.5 d */
    protected static void testLF() {
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            return;
        }
        int minLF = (int) (1.5 * m262_d);
        if (mPosition.getLFx() < minLF) {
            mPosition.setLFx(minLF);
            writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + minLF + " mm");
        }
        if (mPosition.getLFy() < minLF) {
            mPosition.setLFy(minLF);
            writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + minLF + " mm");
        }
    }

    protected static boolean testUG() {
        return testUG(true);
    }

    /**
     * Biegebewehrung: positiv (ausser Stufe 1, die sie nicht braucht), hoechstens der
     * Hoechstgehalt der Betonsorte (Statusmeldung).
     *
     * @param pBothDirections false prueft nur x (Waende)
     */
    protected static boolean testUG(boolean pBothDirections) {
        if (m262_approachLevel == 1 && !mPosition.isAncoplusSchub()) {
            return true;
        }
        if (m262_ugx <= 0 || (pBothDirections && m262_ugy <= 0)) {
            writeResultError(m262_ugx <= 0 ? "STATUS_LIMIT_UGX_MIN" : "STATUS_LIMIT_UGY_MIN");
            return false;
        }
        ABeton beton = mDatabase.getBetonTable().get(mPosition.getBetonQualitaet());
        double max = beton != null ? beton.getUGMax() : 0;
        if (max > 0 && m262_ugx > max) {
            writeStatusWarning("STATUS_LIMIT_UGX_MAX", ATextResource.getText("STATUS_LIMIT_UGX_MAX") + " " + max + " %");
        }
        if (max > 0 && pBothDirections && m262_ugy > max) {
            writeStatusWarning("STATUS_LIMIT_UGY_MAX", ATextResource.getText("STATUS_LIMIT_UGY_MAX") + " " + max + " %");
        }
        return true;
    }

    /** Die Anker muessen 100 mm innerhalb des Fundaments bleiben. */
    protected static boolean testFoundation() {
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            return true;
        }
        if (m_lseff + mPosition.getDeff() / 2 > mPosition.getLFx() - 100
                || m_lseff + mPosition.getBeff() / 2 > mPosition.getLFy() - 100) {
            writeResultError("ERROR_FOUNDATION_TO_SMALL");
            return false;
        }
        return true;
    }

    /**
     * Biegebewehrung, mit der VRd,max die Last pVd erreichte (msd = Vd / Stuetzfaktor), als
     * Statusmeldung.
     */
    protected static void calculatePossibleRho(int pSupportFactorX, int pSupportFactorY, double pVd) {
        double u = effectiveU();
        double kr = pVd * 1000.0 / (mPosition.getKrFactorEff() * m262_tcd * m262_dZeus * u);
        if (kr > KR_MAX || mPosition.getKrFactorEff() * kr > VRD_MAX_FACTOR || m262_approachLevel == 1) {
            writeStatusMessage("MESSAGE_RO_IMPOSSIBLE", ATextResource.getText("MESSAGE_RO_IMPOSSIBLE"));
            return;
        }
        double psi = (1.0 / kr - 0.45) / (0.18 * m262_d * m262_KDmax);
        double rhoX = rhoFor(pVd * loadKe() / pSupportFactorX, psi, rsx(), m262_dx);
        double rhoY = rhoFor(pVd * loadKe() / pSupportFactorY, psi, rsy(), m262_dy);
        writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), rhoX * 100.0, rhoY * 100.0));
    }

    /** rho (Anteil), fuer den psi(msd) = pPsi wird */
    private static double rhoFor(double pMsd, double pPsi, double pRs, int pD) {
        double psiMax = (m262_approachLevel == 3 ? 1.2 : 1.5) * pRs / m262_d * m262_fsd / ES;
        if (pPsi >= psiMax) {
            return 0.0;
        }
        double mRd = pMsd / Math.pow(pPsi / psiMax, 2.0 / 3.0);
        double mu = mRd * 1.0e6 / (1000.0 * pD * pD * m262_fcd);
        if (mu >= 0.5) {
            return m262_fcd / m262_fsd;
        }
        return (1.0 - Math.sqrt(1.0 - 2.0 * mu)) * m262_fcd / m262_fsd;
    }

    // --------------------------------------------------------------------------
    // Produkte
    // --------------------------------------------------------------------------

    /** groesster Abstand der Produkte um die Stuetze: 1.5 dv (FORTE 2 dv) */
    protected static void calculateDistC() {
        m_distC = (mIsAncoFORTE ? 2.0 : 1.5) * m262_dZeus;
        m262_ax = m262_ared;
        m262_bx = m262_bred;
    }

    protected static double getDistanceFactorA() {
        return mPosition.getDecke().equals("DECKE_FLACH") ? 3.0 : 2.0;
    }

    protected static double getDistanceFactorI() {
        return mIsAncoFORTE ? 2.0 : 1.5;
    }

    protected static boolean isAncoFORTE(I_AncoProduct pAP) {
        return pAP instanceof AAncoPLUSForte || (pAP != null && AAncoPLUS.isAncoPLUSForte(pAP.getTyp()));
    }

    /** groesster Ankerabstand: 0.6 d mit Kr-Faktor 2, 0.45 d mit 3 (auf 5 mm) */
    private static int maxAnchorDistance() {
        double f = mPosition.getKrFactor() == Constants.KR_NORMAL ? 0.6 : 0.45;
        return 5 * (int) Math.round(f * m262_d / 5.0);
    }

    private static void calculateLSeff(I_AncoProduct pAP) {
        m_lseff = pAP.getXC() + Math.max(pAP.getNC() - 1, 0) * pAP.getXCN() + pAP.getND() * pAP.getXD();
    }

    /**
     * Hoehe und Ankerabstaende des Produkts bis L1: erster Anker 0.375 dv, dann gleiche Abstaende
     * 0.75 dv / (NS - 1), hoechstens der groesste Ankerabstand, auf 5 mm; so viele Anker, dass
     * LS,eff L1 erreicht.
     */
    public static void calculateAnchors(I_AncoProduct pAP) {
        pAP.setH(pAP.calculateH(mPosition));
        if (pAP instanceof AAncoPLUSForte) {
            ((AAncoPLUSForte) pAP).calculateAnchorDistancesETA(mPosition, m262_L1, pAP.getNS());
        } else {
            int tolerance = mPosition.isAncoSAN() ? pAP.getMontageToleranz() : 0;
            int dv = m262_dZeus;
            int xc = 5 * (int) Math.round((0.375 * dv + tolerance) / 5.0);
            int xd = 5 * (int) Math.floor(0.75 * dv / Math.max(pAP.getNS() - 1, 1) / 5.0);
            xd = Math.max(Math.min(xd, maxAnchorDistance()), 5);
            int n = Math.max(pAP.getNS(), (int) Math.ceil((m262_L1 - xc) / (double) xd) + 1);
            pAP.setXC(xc);
            pAP.setXCN(xd);
            pAP.setXD(xd);
            pAP.setNC(1);
            pAP.setND(n - 1);
        }
        m_xc = pAP.getXC();
        m_xcn = pAP.getXCN();
        m_xd = pAP.getXD();
        m_nc = pAP.getNC();
        m_nd = pAP.getND();
        calculateLSeff(pAP);
        m_DA = pAP.getDA();
        m_L = pAP.getL();
        mPosition.setAncoPlusTyp(pAP.getTypenBezeichnung());
        mPosition.setL(m_L);
    }

    /** Das Produkt passt in Platte und Norm (Diameter, Plattenstaerke, Typ N nur im Boden). */
    private static boolean fits(AAncoPLUS pAP) {
        if (!pAP.getNorm().equals(mProperties.getModul()) || !pAP.getTerminologie().equals(mPosition.getTerminologie())) {
            return false;
        }
        if (pAP.getMinD0() > m_do || (pAP.getMaxHM() > 0 && pAP.getMaxHM() < m_hm)) {
            return false;
        }
        AMaximalAnchorDiameter maxDA = mDatabase.getMaxDA(m_hm);
        if (maxDA != null && pAP.getDA() > maxDA.getDA()) {
            return false;
        }
        if (pAP instanceof AAncosan) {
            return true;
        }
        boolean flat = mPosition.getDecke().equals("DECKE_FLACH");
        return flat != AAncoPLUS.isSIA262TypeN(pAP.getTyp()) || (!flat && !hasTypeN());
    }

    private static boolean hasTypeN() {
        for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
            if (AAncoPLUS.isSIA262TypeN(ap.getTyp()) && ap.getNorm().equals(mProperties.getModul())) {
                return true;
            }
        }
        return false;
    }

    /** Die Produkte, unter denen gesucht wird: ancoSAN, FORTE, ANCOLIGHT oder ancoPLUS. */
    private static List<AAncoPLUS> candidates() {
        List<AAncoPLUS> list = new ArrayList<AAncoPLUS>();
        if (mPosition.isAncoSAN()) {
            list.addAll(mDatabase.getAncosanTable());
        } else if (mIsAncoFORTE) {
            list.addAll(mDatabase.getAncoPLUSForteTable());
        } else {
            for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
                if (mCalculateAncoLIGHT == (ap instanceof AAncoLIGHT)) {
                    list.add(ap);
                }
            }
            if (mCalculateAncoLIGHT) {
                for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
                    if (!(ap instanceof AAncoLIGHT)) {
                        list.add(ap);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Erstes Produkt (Tabellenfolge), von dem m_nas Stueck bei der Rotation unter der
     * Nachweislast die Last der Durchstanzbewehrung m_Qrui tragen.
     *
     * @return das Produkt, null wenn keines reicht (mehr Produkte noetig)
     * @throws AnchorDiameterException wenn nur Produkte eines anderen als des verlangten
     *         Ankerdurchmessers reichten oder kein Produkt zur Position passt
     */
    public static I_AncoProduct searchAncoProduct() throws AnchorDiameterException {
        int desired = mPosition.getMandatoryAnchorDiameter();
        double psi = calculatePsi(m262_Vd);
        boolean otherDiameter = false;
        boolean anyFits = false;
        m_Qap = 0;
        mPosition.setVRdsTot(0);
        mPosition.setAncoFORTE(false);
        if (m_nas <= 0) {
            m_nas = 1;
        }
        for (AAncoPLUS ap : candidates()) {
            if (!fits(ap)) {
                continue;
            }
            anyFits = true;
            if (vRds(ap, m_nas, psi) < m_Qrui) {
                continue;
            }
            if (desired > 0 && desired != ap.getDA()) {
                otherDiameter = true;
                continue;
            }
            m_Qap = productCapacity(ap);
            if (mPosition.isAncoSAN()) {
                calculateAncosanMsan((AAncosan) ap);
            }
            mPosition.setVRdsTot(vRds(ap, m_nas, psi));
            mPosition.setAncoFORTE(ap instanceof AAncoPLUSForte);
            AGlobals.setAncoProduct(ap);
            return ap;
        }
        if (otherDiameter || !anyFits || m_nas > MAX_PRODUCTS) {
            throw new AnchorDiameterException();
        }
        return null;
    }

    /**
     * Erstes Produkt des Kurztyps, von dem pNAS Stueck die Last m_Qrui tragen.
     */
    protected static I_AncoProduct getAncoPLUSTyp(String pType, int pNAS) {
        double psi = calculatePsi(m262_Vd);
        for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
            if (ap.getTyp().equals(pType) && fits(ap) && vRds(ap, pNAS, psi) >= m_Qrui) {
                m_Qap = productCapacity(ap);
                return ap;
            }
        }
        return null;
    }

    /**
     * Verteilt die Produkte mit dem Distanzmanager: Punkte dazu, bis ein Produkt die Last traegt
     * und die Abstaende am Umfang aussen eingehalten sind; ordnet sie an.
     *
     * @param pClass die Elementklasse (setBorderPoints)
     * @return das Produkt
     */
    protected static I_AncoProduct distributeAncoProduct(Class<?> pClass, AAncoplusDistanceManager pDM)
            throws AnchorDiameterException {
        int nas = m_nas;
        I_AncoProduct ap;
        while ((ap = searchAncoProduct()) == null) {
            pDM.addStaticNecessaryPoint();
            m_nas++;
        }
        int snp = pDM.addStaticNecessaryPoints();
        if (snp > 0) {
            m_nas = Math.max(m_nas, nas + snp);
            I_AncoProduct found = searchAncoProduct();
            if (found != null) {
                ap = found;
            }
        }
        calculateAnchors(ap);
        pDM.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
        Method border = findMethod(pClass, "setBorderPoints", AAncoplusDistanceManager.class, Integer.class,
                AAncoplusDistanceManager.DistancePointLocation.class);
        if (border != null) {
            invoke(border, pDM, Integer.valueOf(m_lseff), AAncoplusDistanceManager.DistancePointLocation.outer);
        }
        pDM.arrangeProduct(ap);
        int gnp = pDM.testAncoplusDistances(true);
        if (gnp > 0) {
            m_nas += gnp;
            I_AncoProduct found = searchAncoProduct();
            if (found != null) {
                ap = found;
            }
            calculateAnchors(ap);
            pDM.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
            pDM.arrangeProduct(ap);
        }
        // the products placed at the points of the distance manager are the ones that count
        if (pDM.getPoints().size() > m_nas) {
            m_nas = pDM.getPoints().size();
        }
        mPosition.setAncoPlusAnzahl(m_nas);
        return ap;
    }

    // --------------------------------------------------------------------------
    // Exzentrizitaet
    // --------------------------------------------------------------------------

    /**
     * Vd,ex der Position nach ihrer Lastannahme: ohne (QR), Standard-ke der Elementklasse,
     * gegebenes ke, Einspannmomente oder Lastausbreitung aus den Spannweiten.
     */
    public static void calculateVdex(APosition pPosition) {
        String id = pPosition.getEccentricLoadID();
        int qr = pPosition.getQR();
        double vdex = qr;
        if ("EL_VD".equals(id) && pPosition.getKe() > 0) {
            vdex = qr / pPosition.getKe();
        } else if ("EL_DEFAULT".equals(id)) {
            vdex = qr / defaultKe(pPosition);
        } else if ("EL_CLAMP".equals(id)) {
            vdex = calculateVdexClamp(pPosition, pPosition.getMdx(), pPosition.getMdy(), new double[2]);
        } else if ("EL_SPREAD".equals(id)) {
            vdex = calculateVdexSpread(pPosition, pPosition.getLA(), pPosition.getLB(), pPosition.getLC(), pPosition.getLD(),
                    pPosition.getCas(), new int[4]);
        }
        pPosition.setVdex(vdex);
    }

    public static void calculateVdex() {
        calculateVdex((APosition) ALibGlobals.getProjectNode());
    }

    /** Standard-ke der Elementklasse der Position (getDefaultKe), sonst 0.9 */
    private static double defaultKe(APosition pPosition) {
        String element = getElementName(pPosition.getForm(), pPosition.getLage());
        if (element != null) {
            try {
                Class<?> cls = Class.forName(SIA262_2013.class.getPackage().getName() + "." + element);
                Method m = findMethod(cls, "getDefaultKe");
                Object ke = m != null ? invoke(m) : null;
                if (ke instanceof Double && ((Double) ke).doubleValue() > 0) {
                    return ((Double) ke).doubleValue();
                }
            } catch (ClassNotFoundException ex) {
                ATrace.write(3, "SIA262_2013.defaultKe(): " + ex);
            }
        }
        return 0.9;
    }

    /** Durchmesser b des flaechengleichen Kreises um Stuetze und dv / 2 (ke = 1 / (1 + e / b)) */
    private static double keDiameter(APosition pPosition) {
        double dv = pPosition.getHM() - pPosition.getCS();
        double a = pPosition.getDeff();
        double b = pPosition.getBeff();
        double area;
        if ("FORM_RUND".equals(pPosition.getForm())) {
            area = Math.PI * Math.pow(a + dv, 2.0) / 4.0;
        } else {
            area = a * b + dv * (a + b) + Math.PI * dv * dv / 4.0;
        }
        return Math.sqrt(4.0 * area / Math.PI);
    }

    /**
     * Vd,ex aus den Einspannmomenten: e = Md / (Vd - Delta qdu), ke je Richtung in pResult (0: x,
     * 1: y), Vd,ex = Vd / ke mit der resultierenden Exzentrizitaet.
     */
    public static double calculateVdexClamp(int pMdx, int pMdy, double[] pResult) {
        return calculateVdexClamp((APosition) ALibGlobals.getProjectNode(), pMdx, pMdy, pResult);
    }

    private static double calculateVdexClamp(APosition pPosition, int pMdx, int pMdy, double[] pResult) {
        double vd = pPosition.getQR() - pPosition.getDeltaQ();
        if (vd <= 0) {
            pResult[0] = 1.0;
            pResult[1] = 1.0;
            return pPosition.getQR();
        }
        double b = keDiameter(pPosition);
        double ex = Math.abs(pMdy) * 1000.0 / vd;
        double ey = Math.abs(pMdx) * 1000.0 / vd;
        pResult[0] = 1.0 / (1.0 + ex / b);
        pResult[1] = 1.0 / (1.0 + ey / b);
        double ke = 1.0 / (1.0 + Math.hypot(ex, ey) / b);
        return pPosition.getQR() / ke;
    }

    /**
     * Vd,ex aus ungleichen Spannweiten (LA, LB, LC, LD um die Stuetze): jede Seite traegt nach
     * ihrer halben Spannweite; Fall 0 beide Richtungen, 1 nur x (LB, LD), 2 nur y (LA, LC).
     *
     * @param pResult [0] groesstes Vd, [1] kleinstes Vd, [2], [3] ihr Anteil in %
     * @return Vd,ex, 0 ohne Spannweiten
     */
    public static int calculateVdexSpread(int pLA, int pLB, int pLC, int pLD, int pCas, int[] pResult) {
        return calculateVdexSpread((APosition) ALibGlobals.getProjectNode(), pLA, pLB, pLC, pLD, pCas, pResult);
    }

    private static int calculateVdexSpread(APosition pPosition, int pLA, int pLB, int pLC, int pLD, int pCas, int[] pResult) {
        double relX = pLB + pLD > 0 ? Math.abs(pLB - pLD) / (double) (pLB + pLD) : 0;
        double relY = pLA + pLC > 0 ? Math.abs(pLA - pLC) / (double) (pLA + pLC) : 0;
        if ((pCas != 2 && pLB + pLD <= 0) || (pCas != 1 && pLA + pLC <= 0)) {
            java.util.Arrays.fill(pResult, 0);
            return 0;
        }
        double rel = pCas == 1 ? relX : (pCas == 2 ? relY : relX + relY);
        int qr = pPosition.getQR();
        pResult[0] = (int) Math.round(qr * (1.0 + rel));
        pResult[1] = (int) Math.round(qr * (1.0 - Math.min(rel, 1.0)));
        pResult[2] = (int) Math.round(100.0 * (1.0 + rel));
        pResult[3] = (int) Math.round(100.0 * (1.0 - Math.min(rel, 1.0)));
        return pResult[0];
    }

    /**
     * Setzt den Lastschwerpunkt pCentre im Abstand pEu vom Schwerpunkt pTheor in Richtung
     * pAngle (Grad).
     *
     * @return false wenn pEu keine gueltige Exzentrizitaet ist (pCentre = pTheor)
     */
    protected static boolean calculateCentrePoint(Point2D.Float pCentre, Point2D.Float pTheor, double pEu, double pAngle) {
        if (Double.isNaN(pEu) || Double.isInfinite(pEu) || pEu < 0) {
            pCentre.setLocation(pTheor);
            return false;
        }
        double rad = Math.toRadians(pAngle);
        pCentre.setLocation(pTheor.x + pEu * Math.cos(rad), pTheor.y + pEu * Math.sin(rad));
        return true;
    }

    // --------------------------------------------------------------------------
    // Umfaenge
    // --------------------------------------------------------------------------

    /** Umriss ua der Linienlagerung loeschen */
    protected static void clearShapeUa() {
        mShapeUA.reset();
    }

    /** Beginn eines Umlaufs ui im Punkt mNextPt */
    protected static void initUI() {
        m_delta_ui = 0;
        m_graphical_ui = 0;
        m_delta_alfa = 0;
        mFirstDeltaUIPt = false;
        mShapeUI.reset();
        mShapeUI.moveTo(mNextPt.x, mNextPt.y);
        mLastPt.setLocation(mNextPt);
    }

    /** Beginn eines Umlaufs ua im Punkt mNextPt */
    protected static void initUA() {
        m_delta_ua = 0;
        m_graphical_ua = 0;
        mFirstDeltaUAPt = false;
        mShapeUA.reset();
        mShapeUA.moveTo(mNextPt.x, mNextPt.y);
        mLastPt.setLocation(mNextPt);
    }

    // --------------------------------------------------------------------------
    // Waende (ancoPLUS Schub, SIA 262:2013 4.3.3)
    // --------------------------------------------------------------------------

    /**
     * Dehnung epsilon,v: 1.5 fsd / Es, elastisch gerechnet mal md / mRd (innen Md,int, aussen
     * Md,ext wenn beide gegeben).
     */
    protected static double evIA(intExt pWhere) {
        double ev = 1.5 * m262_fsd / ES;
        if (!mPosition.isSchubElastic()) {
            return ev;
        }
        String id = mPosition.getAncoplusSchubKvID();
        double md = pWhere == intExt.aussen && "COEFFICIENT_KV_MDINT_MDEXT".equals(id) ? mPosition.getAncoplusSchubMdExt()
                : mPosition.getAncoplusSchubMdInt();
        double mRd = calculate_mRdx();
        if (("COEFFICIENT_KV_MD".equals(id) || "COEFFICIENT_KV_MDINT_MDEXT".equals(id)) && mRd > 0) {
            return ev * Math.min(Math.abs(md) / mRd, 1.0);
        }
        return ev;
    }

    /** kd aussen = 1 / (1 + ev dv,out kg) */
    protected static double KdAussen() {
        return 1.0 / (1.0 + evIA(intExt.aussen) * m262_dext * m262_KDmax);
    }

    /** Widerstand aussen je Seite in kN (Breite BW) */
    protected static double VRdAussen() {
        double v = KdAussen() * m262_tcd * m262_dext * m262_BW * 0.001;
        mPosition.setVRdAussen(v);
        return v;
    }

    /** Betondruckbeiwert kc: 0.55 elastisch, 0.4 plastisch gerechnet */
    protected static double getAncoplusSchubKc() {
        double kc = mPosition.isSchubElastic() ? KC_ELASTIC : KC_PLASTIC;
        mPosition.setAncoplusSchubKc(kc);
        return kc;
    }

    /**
     * Hoechstwiderstand je Seite mit Bewehrung (Druckfeld): kc fcd BW z sin(alpha) cos(alpha), z =
     * 0.9 dv.
     */
    protected static double VRdcMax() {
        double alpha = Math.toRadians(mPosition.getAncoplusSchubAlpha() > 0 ? mPosition.getAncoplusSchubAlpha() : 45);
        double v = getAncoplusSchubKc() * m262_fcd * m262_BW * 0.9 * m262_dRed * Math.sin(alpha) * Math.cos(alpha) / 1000.0;
        Mauer.saveVRdcMax(v);
        return v;
    }

    // --------------------------------------------------------------------------
    // Resultate
    // --------------------------------------------------------------------------

    /**
     * Schreibt die Resultate in die Position: Umfaenge, kr, psi und den Widerstand mit dem
     * System (Gleichgewicht von VRd,c + VRd,s mit der Last-Rotations-Beziehung, hoechstens VRd,max)
     * fuer die aktuelle Anzahl Produkte.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        if (mPosition.isAncoplusSchub()) {
            traceResults();
            return;
        }
        mPosition.setUI(m262_u);
        mPosition.setUA(m262_ua);
        mPosition.setLS(m262_L1);
        mPosition.setUaLSeff(m262_uaLSeff);
        mPosition.setKr(m262_Kr);
        mPosition.setPsi(m262_psi);
        I_AncoProduct ap = AGlobals.getAncoProduct();
        if (ap != null && m_nas > 0 && mPosition.getQRmax() > mPosition.getQRmaxOhne() && m262_Vdu > 0) {
            final I_AncoProduct product = ap;
            final double u = effectiveU();
            double withSystem = solve(new Resistance() {
                public double at(double pV) {
                    double psi = calculatePsi(pV);
                    return calculateKrPsi(psi) * m262_tcd * m262_dZeus * u / 1000.0 + vRds(product, m_nas, psi);
                }
            }, m262_VRdcMax + vRds(ap, m_nas, 1.0) + 1.0);
            withSystem = Math.min(withSystem, m262_VRdcMax);
            mPosition.setQRmaxMit((int) (withSystem + m262_delta_qdu));
            mPosition.setVRdsTot(vRds(ap, m_nas, calculatePsi(m262_Vd)));
            if (pIsCalculationOK.booleanValue()) {
                mPosition.setAncoPlusAnzahl(m_nas);
            }
        } else if (mPosition.getQRmaxMit() <= 0) {
            mPosition.setQRmaxMit(mPosition.getQRmaxOhne());
        }
        if (mPosition.getQRmaxOhne() > 0) {
            mPosition.setZ(Math.round(100.0 * mPosition.getQRmaxMit() / mPosition.getQRmaxOhne()) / 100.0);
        }
        mPosition.setStahlpilzTyp(mZeus != null ? mZeus.getTyp() : null);
        calculatePsi(m262_Vd);
        traceResults();
    }

    public static void traceResults() {
        ATrace.write(3, "Modul         ", mPosition.getModul());
        ATrace.write(3, "Position      ", mPosition.getPositionName());
        ATrace.write(3, "Stufe         ", m262_approachLevel);
        ATrace.write(3, "d / dv        ", m262_d + " / " + m262_dZeus);
        ATrace.write(3, "dv,out        ", m262_dext);
        ATrace.write(3, "tau,cd        ", m262_tcd);
        ATrace.write(3, "mRd,x / y     ", m262_mRdx + " / " + m262_mRdy);
        ATrace.write(3, "kg            ", m262_KDmax);
        ATrace.write(3, "u             ", effectiveU());
        ATrace.write(3, "ke            ", mEccValues.ke);
        ATrace.write(3, "Vd (Nachweis) ", m262_Vd);
        ATrace.write(3, "Delta qdu     ", m262_delta_qdu);
        ATrace.write(3, "psi           ", m262_psi);
        ATrace.write(3, "kr            ", m262_Kr);
        ATrace.write(3, "VRd,c         ", m262_VRdc);
        ATrace.write(3, "VRd,max       ", m262_VRdcMax);
        ATrace.write(3, "VRd,s         ", m262_VRds);
        ATrace.write(3, "VRd,c,out     ", m262_VRdcUa);
        ATrace.write(3, "ua / ua,LSeff ", m262_ua + " / " + m262_uaLSeff);
        ATrace.write(3, "L1 / LS,eff   ", m262_L1 + " / " + m_lseff);
        ATrace.write(3, "ancoPLUS      ", mPosition.getAncoPlusTyp());
        ATrace.write(3, "nas           ", m_nas);
        mEccValues.traceResults(mPosition);
    }

    // --------------------------------------------------------------------------
    // psi-V-Diagramm (GraphViewerFX)
    // --------------------------------------------------------------------------

    public static void calculateChartData() {
        calculateChartData(mModulClass);
    }

    /**
     * Zeichnet die Kurven der letzten Rechnung in den GraphViewerFX (psi in Promille, V in kN,
     * Nachweislasten ohne Delta qdu): Last-Rotation, VRd,c, VRd,c + VRd,s, VRd,max, VRd,c,out, und
     * markiert Bemessungslast und Widerstaende.
     *
     * @param pClass die Elementklasse (fuer msd)
     */
    public static void calculateChartData(Class<?> pClass) {
        if (mPosition == null || m262_tcd <= 0 || m262_d <= 0) {
            return;
        }
        if (pClass != null) {
            mModulClass = pClass;
        }
        double u = effectiveU();
        double vMax = VRD_MAX_FACTOR * m262_tcd * m262_dZeus * u / 1000.0;
        double psiMax = Math.max(calculatePsi(Math.max(vMax, m262_Vd)), calculatePsi(m262_Vd)) * 1.2;
        if (psiMax <= 0) {
            psiMax = 0.02;
        }
        I_AncoProduct ap = AGlobals.getAncoProduct();
        boolean withSystem = ap != null && m_nas > 0 && m262_Vdu > 0;
        GraphViewerFX.removeDataSeries();
        GraphViewerFX.initDataSeries(ATextResource.getText("sia262_2013.chart.load"), null, 2, Color.BLACK).showLegend();
        for (int ii = 0; ii <= 50; ii++) {
            double v = vMax * ii / 50.0;
            GraphViewerFX.addData(1000.0 * calculatePsi(v), v);
        }
        GraphViewerFX.initDataSeries(ATextResource.getText("sia262_2013.chart.VRdc"), null, 2, Color.BLUE).showLegend();
        addCurve(psiMax, u, 1.0, null);
        GraphViewerFX.initDataSeries(ATextResource.getText("sia262_2013.chart.VRdmax"), "8 4", 1, Color.RED).showLegend();
        addCurve(psiMax, u, mPosition.getKrFactorEff(), null);
        if (withSystem) {
            GraphViewerFX.initDataSeries(ATextResource.getText("sia262_2013.chart.VRds"), null, 2, Color.GREEN).showLegend();
            addCurve(psiMax, u, 1.0, ap);
            if (m262_uaLSeff > 0) {
                GraphViewerFX.initDataSeries(ATextResource.getText("sia262_2013.chart.VRdout"), "4 4", 1, Color.ORANGE).showLegend();
                double dq = (m262_delta_qdu - m262_delta_qdua) / loadKe();
                for (int ii = 0; ii <= 50; ii++) {
                    double psi = psiMax * ii / 50.0;
                    double kr = Math.min(calculateKrPsi(psi), m262_Kr_max_QRDUa);
                    GraphViewerFX.addData(1000.0 * psi, kr * m262_tcd * m262_dext * m262_uaLSeff / 1000.0 - dq);
                }
            }
        }
        double psiD = calculatePsi(m262_Vd);
        GraphViewerFX.addMarker(ATextResource.getText("sia262_2013.chart.Vd"), 1000.0 * psiD, m262_Vd, Color.BLACK);
        GraphViewerFX.addMarker(ATextResource.getText("sia262_2013.chart.VRdc"), 1000.0 * calculatePsi(m262_VRdc), m262_VRdc,
                Color.BLUE, GraphViewerFX.MarkerType.CROSS);
        if (withSystem) {
            double vSys = mPosition.getQRmaxMit() - m262_delta_qdu;
            GraphViewerFX.addMarker(ATextResource.getText("sia262_2013.chart.VRds"), 1000.0 * calculatePsi(vSys), vSys,
                    Color.GREEN, GraphViewerFX.MarkerType.SQUARE);
        }
        // a position not named yet carries the text key of the default name
        String name = mPosition.getPositionName();
        if ("DEFAULT_PROJECT_NODE_NAME".equals(name)) {
            name = ATextResource.getText(name);
        }
        GraphViewerFX.addComment(name + ": " + ATextResource.getText("sia262_2013.chart.comment"));
        GraphViewerFX.populateData();
        calculatePsi(m262_Vd);
    }

    private static void addCurve(double pPsiMax, double pU, double pFactor, I_AncoProduct pAP) {
        for (int ii = 0; ii <= 50; ii++) {
            double psi = pPsiMax * ii / 50.0;
            double v = Math.min(pFactor * calculateKrPsi(psi), VRD_MAX_FACTOR) * m262_tcd * m262_dZeus * pU / 1000.0;
            if (pAP != null) {
                v += vRds(pAP, m_nas, psi);
            }
            GraphViewerFX.addData(1000.0 * psi, v);
        }
    }

    // --------------------------------------------------------------------------
    // Reflexion
    // --------------------------------------------------------------------------

    /** statische Methode der Klasse oder einer Oberklasse (auch nicht oeffentlich), sonst null */
    private static Method findMethod(Class<?> pClass, String pName, Class<?>... pTypes) {
        for (Class<?> c = pClass; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(pName, pTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ex) {
                // weiter in der Oberklasse
            }
        }
        return null;
    }

    private static Object invoke(Method pMethod, Object... pArgs) {
        try {
            return pMethod.invoke(null, pArgs);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
