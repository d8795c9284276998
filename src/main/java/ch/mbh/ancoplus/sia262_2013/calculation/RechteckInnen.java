/*
 * Runs the punching-shear design of a rectangular interior column on static state held in the
 * SIA262_2013 base class and on the current position, so every method reads and overwrites shared
 * fields rather than passing values around. start() fixes the order. It sorts and clamps the side
 * lengths, prepares the distance manager and forbidden zones, and derives the perimeter deduction,
 * eccentricity and design load. It then runs a chain of checks that can stop early, iterates the
 * anchor distance L1, sizes and places the anchors, and finally computes the concrete and steel
 * resistances. restoreAfterZeusCalculation repeats only the preparation steps without a steel
 * mushroom, so later calls again see the plain column.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckInnen;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSForte;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormRectangle;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * Durchstanzberechnung nach SIA262 (2013) fuer Rechteck-Innenstuetzen.
 */

public class RechteckInnen extends SIA262_2013 {

    /**
     * Passed twice to calculatePossibleRho when the allowable-load test in start returns code 1.
     */
    public static final int SUPPORT_FACTOR = 8;

    /**
     * Standardwert fuer Umrechungsfaktor ke
     */
    private static final double DEFAULT_KE = 0.9;

    // Abmasse fuer die Anordnung der Anker (a- und b-Seite)
    private static double ma1;

    /**
     * ma1 and mb1 are written only by the grid-counting branch of calculateAncoPLUS and are read
     * in start when no distance manager exists; arrange receives mb1 before ma1.
     */
    private static double mb1;

    /**
     * Set on each start call to whether a non-null steel mushroom was passed.
     */
    private static boolean mIsZEUS = false;

    /**
     * Number of geometrically necessary points from the last distance-manager anchor run;
     * calculateOrthogonalAncoPLUS treats it as a lower bound.
     */
    private static int mOrthoGeom = 0;

    /**
     * Plain column run with no steel mushroom; delegates with a null AStahlpilz.
     */
    public static boolean start() {
        return start((AStahlpilz)null);
    }

    /**
     * Returns false when testUG fails, when the allowable-load code is 1, when iterateL1 fails, on
     * an anchor diameter error or when testFoundation fails. It returns true in every other case,
     * including the early exits after a pending delta-ui update, a failed testKe, testRsLf or
     * testMdxy, and code 5. Only the full run to the end sets mCalculated.
     */
    public static boolean start(AStahlpilz pZEUS) {
        ATrace.trace(4, "======> SIA262_2013.RechteckInnen.start()");
        System.out.println("SIA262_2013.RechteckInnen.start(0) ap="
                + mPosition.getSplittedAncoPlus(0) + " L1=" + m262_L1 + " Anzahl ap=" + m_nas
                + " QRmaxMit=" + mPosition.getQRmaxMit()
                + " -------------------------------");
        // The first split product is made global before any step that reads the product.
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));
        mIsZEUS = pZEUS != null;
        // reduceLength must run before createDistanceManager and calculateForbiddenZone, because
        // both read m262_av, m262_bv, m262_ared and m262_bred.
        clearShapeUa();
        reduceLength();
        AAncoplusDistanceManager dm = createDistanceManager(pZEUS);
        calculateForbiddenZone(dm);
        calculateDeltaUI();
        // Exzentrizitaet berechnen
        calculateEccentricity(mEccValues);
        // Uses the ke that calculateEccentricity has just stored in mEccValues, so this call must
        // follow it.
        updateVdex();
        testMsdxy();
        traceResults();
        // The tension form is reset from the current position before the checks, so later drawing
        // or moment code sees this column.
        initTension();
        System.out.println("SIA262_2013.RechteckInnen.start() updateDeltaUI=" + mUpdateDeltaUI
                + " Anzahl ap=" + m_nas);
        // A pending delta-ui update ends the run here as uncalculated. Both flags are cleared and
        // only the anchor points are rebuilt, which leaves the rest of the work to a later call.
        if(mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            if(dm != null) {
                dm.createPointsFromAncoplus();
            }
            return true;
        }
        // A failed testKe, testRsLf or testMdxy stops the run and still returns true.
        if(!testKe()) {
            return true;
        }
        if(!testRsLf()) {
            return true;
        }
        if(!testMdxy()) {
            return true;
        }
        testLF();
        if(!testUG()) {
            return false;
        }
        // testZulVd refreshes m262_delta_qdu through calculateDeltaQdu, so the kr calculation that
        // follows uses the current deduction.
        int retCode = testZulVd();
        calculateKr(mPosition.getQR() - m262_delta_qdu);
        System.out.println("SIA262_2013..RechteckInnen.start(1) retCode=" + retCode
                + " QRmaxMit=" + mPosition.getQRmaxMit());
        // Code 1 triggers calculatePossibleRho and ends the run with false. Code 5 means the steel
        // mushroom alone is enough, and the run ends with true.
        if(retCode == 1) {
            calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd);
            return false;
        } else if(retCode == 5) {
            // mit Stahlpilz ausreichend
            System.out.println("SIA262_2013..RechteckInnen.start(1a) ok with Stahlpilz");
            return true;
        }
        // Finds L1 and sets m_delta_ua; on failure iterateL1 has already written
        // ERROR_INVALID_OPENINGS.
        if(!iterateL1()) {
            return false;
        }
        // Wenn eine alte Ankerstellung geladen wurde, werden die Anker neu berechnet
        System.out.println("SIA262_2013.RechteckInnen.start(after iterateL1) ap="
                + mPosition.getSplittedAncoPlus(0) + " L1=" + m262_L1);
        // calculateDistC runs before either anchor branch; the grid-counting path divides by
        // m_distC.
        calculateDistC();
        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // A previously loaded anchor layout is only recalculated here, with no new count search
        // and no foundation test.
        if(isRecalculateOldPosition() && ancoProduct != null) {
            System.out.println("SIA262_2013.RechteckInnen.start() recalculate, ap="
                    + ((AAncoPLUS)ancoProduct).hashCode() + " a="
                    + ((AAncoPLUS)ancoProduct).getAnkerQuerschnitt());
            calculateAnchors(ancoProduct);
            if(dm != null) {
                dm.createPointsFromAncoplus();
            }
        } else {
            System.out.println("SIA262_2013.RechteckInnen.start() calculate, ancoPLUS="
                    + ancoProduct + " Anzahl ap=" + m_nas);
            // With a steel mushroom the anchor layout uses a square of side S in place of the
            // column sides.
            if(pZEUS != null) {
                m_b = pZEUS.getS();
                m_d = pZEUS.getS();
            } else {
                m_b = m262_bv;
                m_d = m262_av;
            }
            try {
                // An AnchorDiameterException is reported as the result error, and the run stops
                // with false.
                ancoProduct = calculateAncoPLUS(dm, pZEUS);
            } catch(AnchorDiameterException adex) {
                writeResultError(adex.getMessage());
                return false;
            }
            System.out.println("SIA262_2013.RechteckInnen.start() testFoundation");
            if(!testFoundation()) {
                return false;
            }
            if(mGUI != null) {
                System.out.println("SIA262_2013..RechteckInnen.start() dm=" + dm);
                // Only the GUI path without a distance manager arranges the anchors on the grid.
                // m_dv and m_bv are switched to the mushroom size for the call and are restored
                // afterwards, so the rest of the run keeps the column dimensions.
                if(dm == null) {
                    int dv = m_dv;
                    int bv = m_bv;
                    if(pZEUS != null) {
                        // GlobaleVariablen m_?v muessen fuer
                        // anchor-PositionsArrangieren angepasst werden
                        m_dv = m_d;
                        m_bv = m_b;
                    }
                    AGeometrieRechteckInnen.arrange(ancoProduct, mb1, ma1);
                    m_dv = dv;
                    m_bv = bv;
                }
            }
            System.out.println("SIA262_2013..RechteckInnen.start() create points from ancoplus=");
            if(dm != null) {
                dm.createPointsFromAncoplus();
            }
        }
        // Registers the rectangular support in the GUI area list after the anchors are placed.
        if(mGUI != null) {
            mGUI.getAreaList().addRectangleSupport(mPosition);
        }
        // Resistances are computed once, and are computed again whenever testVRdcUa returns true,
        // so the stored results follow any change that test made.
        calculateVRdcUa_VRds(ancoProduct);
        if(testVRdcUa(ancoProduct, dm)) {
            calculateVRdcUa_VRds(ancoProduct);
        }
        if(pZEUS != null) {
            // Spannungsform mit Stahlpilz neu initialisieren
            initTension();
        }
        System.out.println("SIA262_2013..RechteckInnen.start(end) calculated=" + mCalculated
                + " L1=" + m262_L1 + " Anzahl ap=" + m_nas + " QRmaxMit="
                + mPosition.getQRmaxMit());
        // Reached only when every check and the anchor sizing have passed.
        mCalculated = true;
        return true;
    }

    /**
     * Derives the effective outer perimeter from the product's mounting tolerance, then runs the
     * concrete iteration on it and the steel iteration on the product. Both iterations are given
     * the name "calculateEccentricity".
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
        System.out.println("RechteckInnen.calculateVRdcUa_VRds() ap=" + pAP.getTyp());
        double uaEff = calculateUAeff(pAP.getMontageToleranz());
        iterateVRdcUa(uaEff, "calculateEccentricity");
        iterateVRds(pAP, "calculateEccentricity");
    }

    /**
     * Berechnet UAeff Effektive kritische Umfang nach SIA262 verschoben
     * 
     * @param pMountingTolerance
     *            Montagetoleranz
     */
    public static double calculateUAeff(Integer pMountingTolerance) {
        // calculateRectDeltaUA overwrites m_delta_ua. The caller's value is saved here and
        // restored before the return, so only the local deduction enters UAeff.
        double saveDeltaUa = m_delta_ua;
        // Abzug fuer Ankerstellung im Maximalbereich
        // wird fuer Berechnung UAeff benoetigt
        calculateRectDeltaUA(m_lseff);
        // min. Randabstand == halber Aussendurchmesser, lseff wird ausgehend
        // von min. Randabstand berechnet
        int LSeff = m_lseff + m262_dext / 2 - pMountingTolerance.intValue(); // LS mit Toleranz
        // Rectangle perimeter plus a full circle of radius LSeff. Example: av 400, bv 300, LSeff
        // 300 give 1400 + 1884.96 = 3284.96 before m_delta_ua is subtracted.
        double UAeff = ((2.0 * (m262_av + m262_bv)) + 2.0 * Math.PI * LSeff) - m_delta_ua;
        m_delta_ua = saveDeltaUa;
        return UAeff;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Ermittlung von a<sub>red</sub> und b<sub>red</sub><br>
     * <br>
     * </FONT></BIG></B><B><I><BIG><FONT size=3>Ermittlung von a</FONT></BIG></I><FONT size=3>,
     * a<SUB>red</SUB></FONT></B><BIG><FONT size=3> </FONT></BIG>
     * </DIV>
     */
    public static void reduceLength() {
        // Normalises the sides so that m262_av is always the longer one. Example: m_dv 300 and
        // m_bv 500 give av 500 and bv 300.
        if(m_dv >= m_bv) {
            m262_av = m_dv;
            m262_bv = m_bv;
        } else {
            m262_av = m_bv;
            m262_bv = m_dv;
        }
        // Each side is clamped to m262_maxAorB. Example: with a maximum of 450, av 500 gives ared
        // 450 and bv 300 keeps bred 300.
        if(m262_av <= m262_maxAorB) {
            m262_ared = m262_av;
        } else {
            m262_ared = m262_maxAorB;
        }
        if(m262_bv <= m262_maxAorB) {
            m262_bred = m262_bv;
        } else {
            m262_bred = m262_maxAorB;
        }
    }

    /**
     * Vollst&auml;ndige Fl&auml;che einer &Ouml;ffnung bzw. Vollst&auml;ndige Flaeche einer
     * Rechteckstuetze mit Randabstand
     */
    public static double calculateAke() {
        // Area of the rectangle grown by dRed/2 on every side, with rounded corners. Example: av
        // 400, bv 300, dRed 200 give 120000 + 140000 + 31415.9 = 291415.9.
        double Ake = (m262_av * m262_bv) + (m262_dRed * (m262_av + m262_bv))
                + (Math.PI * Math.pow(m262_dRed, 2.0)) / 4.0;
        return Ake;
    }

    /**
     * Eccentricity based on the full area Ake rather than the area without steel mushroom.
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues) {
        calculateEccentricity(pEccValues, false);
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Ermittlung von r, u und A<SUB>k,e</SUB><br>
     * </FONT></BIG></B><B><I><BIG><FONT size=3>Mittelpunkt draufstellen </FONT></BIG></I><FONT
     * size=3>(b))</FONT></B><BIG><FONT size=3> </FONT></BIG>
     * </DIV>
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues, boolean pUseVRdc) {
        // The reduced perimeter is the geometric ui minus the opening deduction m_delta_ui from
        // calculateDeltaUI.
        double uiTot = calculateUiGeom();
        m262_u = uiTot - m_delta_ui;
        pEccValues.ake = calculateAke();
        double f1 = 0.0;
        // akeWithoutZEUS is refreshed only when the product perimeter is zero or equals u;
        // otherwise it keeps its earlier value for the pUseVRdc case.
        if(m262_ancoPLUS_ui == 0.0 || m262_ancoPLUS_ui == m262_u) {
            pEccValues.akeWithoutZEUS = pEccValues.ake;
        }
        if(pUseVRdc) {
            // f1 is the diameter of a circle with area Ake. Example: Ake 291415.9 gives
            // sqrt(371039) = 609.1.
            f1 = Math.sqrt((4 * pEccValues.akeWithoutZEUS) / Math.PI);
        } else {
            f1 = Math.sqrt((4 * pEccValues.ake) / Math.PI);
        }
        pEccValues.uRedCalc = m262_u;
        pEccValues.uRedDraw = uiTot;
        pEccValues.uRedEff = m262_u;
        // The position receives the reduced perimeter before the centres are set.
        mPosition.setUred(pEccValues.uRedCalc);
        OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
        pEccValues.centreURedGeom.x = 0.0f;
        pEccValues.centreURedGeom.y = 0.0f;
        // The ID selects the load case. EL_VD and EL_DEFAULT return early with a fixed ke;
        // EL_NONE, EL_CLAMP and the moment-free default fall through to the shared eu/ke formula
        // at the end.
        String eccId = mPosition.getEccentricLoadID();
        if(eccId.equals("EL_NONE")) {
            pEccValues.centreEcc.x = 0.0f;
            pEccValues.centreEcc.y = 0.0f;
        } else if(eccId.equals("EL_VD")) {
            // Exzentrizitaet aus dem vorgegebenen ke
            double euKe = ((1 - mPosition.getKe()) / mPosition.getKe()) * f1;
            calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45.0);
            pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
            pEccValues.ke = mPosition.getKe();
            return;
        } else if(eccId.equals("EL_DEFAULT")) {
            // Exzentrizitaet aus dem Standardwert ke
            double euKe = ((1.0 - DEFAULT_KE) / DEFAULT_KE) * f1;
            calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45.0);
            pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
            pEccValues.ke = DEFAULT_KE;
            return;
        } else if(eccId.equals("EL_CLAMP")) {
            // The centre comes from the moments divided by the load less the deduction, scaled by
            // 1000. x is taken from Mdy and y from Mdx.
            double deltaQdu = calculateDeltaQdu();
            double vd = mPosition.getQR() - deltaQdu;
            pEccValues.centreEcc.x = (float)((double)mPosition.getMdy() / vd);
            pEccValues.centreEcc.x *= 1000.0;
            pEccValues.centreEcc.y = (float)((double)mPosition.getMdx() / vd);
            pEccValues.centreEcc.y *= 1000.0;
        } else {
            // Recomputes Vdex, takes ke as the reduced load over Vdex, turns it into an
            // eccentricity length, and points that length along the direction of the distances LA
            // to LD.
            double deltaQdu = calculateDeltaQdu();
            calculateVdex(mPosition);
            m262_Vd = mPosition.getVdex();
            // Reads vd from the shared mEccValues, not from pEccValues.
            pEccValues.ke = (mEccValues.vd - deltaQdu) / m262_Vd;
            double euKe = ((1 - pEccValues.ke) / pEccValues.ke) * f1;
            int la = mPosition.getLA();
            int lb = mPosition.getLB();
            int lc = mPosition.getLC();
            int ld = mPosition.getLD();
            // Richtung der Exzentrizitaet aus den Abstaenden
            int deltaL1 = (ld / 2 + lb / 2) / 2 - ld / 2;
            int deltaL2 = (la / 2 + lc / 2) / 2 - la / 2;
            double alpha = Math.atan2(deltaL2, deltaL1);
            pEccValues.centreEcc.x = (float)(euKe * Math.cos(alpha));
            pEccValues.centreEcc.y = (float)(euKe * Math.sin(alpha));
        }
        // Shared end for the branches that do not return. Example: eu 67.7 and f1 609.1 give ke =
        // 1/(1 + 0.111) = 0.9.
        pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
        pEccValues.ke = 1.0 / (1.0 + (pEccValues.eu / f1));
    }

    /**
     * Maximal zul&auml;ssige Last.
     */
    public static void updateVdex() {
        // Design load raised for eccentricity. Example: vd 1000, deduction 50 and ke 0.9 give
        // (1000 - 50)/0.9 = 1055.6.
        double deltaQdu = calculateDeltaQdu();
        m262_Vd = (mEccValues.vd - deltaQdu) / mEccValues.ke;
        mPosition.setVdex(m262_Vd);
        LoadPanelPlus loadPanel = (LoadPanelPlus)AGlobals.getLoadPanel();
        // the field shows it where a main window is (without one the position holds it)
        if (loadPanel != null) {
            loadPanel.setFieldVdex();
        }
    }

    /**
     * AAncoplusDistanceManager erzeugen
     */
    private static AAncoplusDistanceManager createDistanceManager(AStahlpilz pZeus) {
        // With a steel mushroom both sides become S. They are reduced only when S fits within
        // m262_maxAorB; otherwise the column's reduced sides stay in place.
        int av = m262_av;
        int bv = m262_bv;
        int ared = m262_ared;
        int bred = m262_bred;
        if(pZeus != null) {
            av = pZeus.getS();
            bv = av;
            if(av <= m262_maxAorB) {
                ared = av;
                bred = ared;
            }
        }
        // Returns null when no manager is available, and every caller checks for that.
        AAncoplusDistanceManager dm = getDistanceManager();
        if(dm != null) {
            // Arguments are swapped when m_dv is the shorter side, so the manager's first side
            // always follows m_dv, while m262_av is always the longer one.
            if(m_dv >= m_bv) {
                dm.init("FORM_RECHTECK", av, bv, ared, bred, m262_d, 1.0,
                        getDistanceFactorI(), mPosition, m262_dRed);
            } else {
                dm.init("FORM_RECHTECK", bv, av, bred, ared, m262_d, 1.0,
                        getDistanceFactorI(), mPosition, m262_dRed);
            }
            // The outer reach of the anchors depends on the product type. FORTE uses its L1
            // directly.
            int pointDistance = 0;
            I_AncoProduct ap = mPosition.getSplittedAncoPlus(0);
            if(ap != null) {
                if(ap instanceof AAncoPLUSForte) {
                    AAncoPLUSForte apf = (AAncoPLUSForte)ap;
                    pointDistance = apf.getL1();
                } else if(!mPosition.isAncoSAN()
                        && (AAncoPLUS.isSIA262TypeN(ap.getTyp()) || AAncoPLUS.isAncoLight(ap
                                .getTyp()))) {
                    // Example: XC 100, NC 3, XCN 150, ND 2, XD 200 give 100 + 2*150 + 2*200 = 800.
                    pointDistance = ap.getXC() + (ap.getNC() - 1) * ap.getXCN() + ap.getND()
                            * ap.getXD();
                } else {
                    // Example with the same values: 3*100 + 2*200 = 700.
                    pointDistance = ap.getNC() * ap.getXC() + ap.getND() * ap.getXD();
                }
                dm.setOuterValues(pointDistance, getDistanceFactorA(), m262_dext);
            } else {
                // With no product yet, the effective anchor length m_lseff is used.
                dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
            }
        }
        return dm;
    }

    /**
     * Verbotszone berechnen
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
        // Rebuilds every forbidden area from scratch, so both the zone list and the angle zones
        // are cleared first.
        GeneralPath gp = new GeneralPath();
        mForbiddenZoneList.clear();
        removeForbiddenZone();
        if(pDM != null) {
            pDM.init(); // loesche Ablage mit Distanzzirkel-Punkten
        }
        float h = 0.0f;
        float v = 0.0f;
        float x0 = 0.0f, y0 = 0.0f;
        float x1 = 0.0f, y1 = 0.0f;
        // x0 and y1 are half the length cut off on each side, and y0 and x1 are half the side plus
        // half dZeus. The assignment follows m_dv so that x always runs along m_dv.
        if(m_dv >= m_bv) {
            x0 = (m262_av - m262_ared) / 2.0f;
            y0 = (m262_bv + m262_dZeus) / 2.0f;
            x1 = (m262_av + m262_dZeus) / 2.0f;
            y1 = (m262_bv - m262_bred) / 2.0f;
        } else {
            x0 = (m262_bv - m262_bred) / 2.0f;
            y0 = (m262_av + m262_dZeus) / 2.0f;
            x1 = (m262_bv + m262_dZeus) / 2.0f;
            y1 = (m262_av - m262_ared) / 2.0f;
        }
        // Each angle is 0 when its side is not reduced, and then no zone is added for it.
        double alpha = Math.toDegrees(Math.atan2(x0, y0));
        double beta = Math.toDegrees(Math.atan2(y1, x1));
        // The beta zones are angle ranges centred on 0 and 180 degrees.
        if(beta > 0) {
            addForbiddenZone(360 - beta, beta);
            addForbiddenZone(180 - beta, 180 + beta);
            // h is the wedge tip on the x axis, reached from (x1, y1) at the slope TAN_ANGLE_UA.
            h = x1 + (y1 / (float)TAN_ANGLE_UA);
            // Closed outline of the column rectangle, extended on both x sides between ±y1 into a
            // wedge that ends at ±h.
            gp.reset();
            gp.moveTo(h, 0.0f);
            gp.lineTo(x1, -y1);
            gp.lineTo(m_dv / 2.0f, -y1);
            gp.lineTo(m_dv / 2.0f, -m_bv / 2.0f);
            gp.lineTo(-m_dv / 2.0f, -m_bv / 2.0f);
            gp.lineTo(-m_dv / 2.0f, -y1);
            gp.lineTo(-x1, -y1);
            gp.lineTo(-h, 0.0f);
            gp.lineTo(-x1, y1);
            gp.lineTo(-m_dv / 2.0f, y1);
            gp.lineTo(-m_dv / 2.0f, m_bv / 2.0f);
            gp.lineTo(m_dv / 2.0f, m_bv / 2.0f);
            gp.lineTo(m_dv / 2.0f, y1);
            gp.lineTo(x1, y1);
            gp.closePath();
            mForbiddenZoneList.add(new Area(gp));
            if(pDM != null) {
                // Randpunkte der Verbotszone fuer den Distanzmanager
                float deltaY = y1;
                AAncoplusDistanceManager.DistancePoint fz = null;
                // Border points sit at (±(x1 + dZeus/2), ±y1), one at each corner of the wedge
                // base.
                fz = pDM.createDistancePoint(4);
                fz.x = x1 + (m262_dZeus / 2.0f);
                fz.y = deltaY;
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = x1 + (m262_dZeus / 2.0f);
                fz.y = -deltaY;
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = -(x1 + (m262_dZeus / 2.0f));
                fz.y = deltaY;
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = -(x1 + (m262_dZeus / 2.0f));
                fz.y = -deltaY;
                pDM.addBorderPoint(fz);
            }
        }
        if(alpha > 0) {
            // v is the wedge tip on the y axis; the zones centre on 90 and 270 degrees.
            v = y0 + (x0 / (float)TAN_ANGLE_UA);
            addForbiddenZone(90 - alpha, 90 + alpha);
            addForbiddenZone(270 - alpha, 270 + alpha);
            // Mirror of the beta outline, with the wedges pointing along ±y between ±x0.
            gp.reset();
            gp.moveTo(0.0f, v);
            gp.lineTo(-x0, y0);
            gp.lineTo(-x0, m_bv / 2.0f);
            gp.lineTo(-m_dv / 2.0f, m_bv / 2.0f);
            gp.lineTo(-m_dv / 2.0f, -m_bv / 2.0f);
            gp.lineTo(-x0, -m_bv / 2.0f);
            gp.lineTo(-x0, -y0);
            gp.lineTo(0.0f, -v);
            gp.lineTo(x0, -y0);
            gp.lineTo(x0, -m_bv / 2.0f);
            gp.lineTo(m_dv / 2.0f, -m_bv / 2.0f);
            gp.lineTo(m_dv / 2.0f, m_bv / 2.0f);
            gp.lineTo(x0, m_bv / 2.0f);
            gp.lineTo(x0, y0);
            gp.closePath();
            mForbiddenZoneList.add(new Area(gp));
            if(pDM != null) {
                // Randpunkte der Verbotszone fuer den Distanzmanager
                float deltaX = x0;
                AAncoplusDistanceManager.DistancePoint fz = null;
                fz = pDM.createDistancePoint(4);
                fz.x = -deltaX;
                fz.y = y0 + (m262_dZeus / 2.0f);
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = deltaX;
                fz.y = y0 + (m262_dZeus / 2.0f);
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = -deltaX;
                fz.y = -(y0 + (m262_dZeus / 2.0f));
                pDM.addBorderPoint(fz);
                fz = pDM.createDistancePoint(4);
                fz.x = deltaX;
                fz.y = -(y0 + (m262_dZeus / 2.0f));
                pDM.addBorderPoint(fz);
            }
        }
        // Bereich ua wirkungslos machen
        gp.reset();
        // Full av by bv rectangle around the origin, built with integer halving.
        gp.moveTo(-m262_av / 2, -m262_bv / 2);
        gp.lineTo(m262_av / 2, -m262_bv / 2);
        gp.lineTo(m262_av / 2, m262_bv / 2);
        gp.lineTo(-m262_av / 2, m262_bv / 2);
        gp.closePath();
        mForbiddenZoneList.add(new Area(gp));
    }

    /**
     * Randpunkte in der Distanzkurve
     * 
     * @param pDM
     * @param pPointDistance
     * @param pLocation
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance,
            AAncoplusDistanceManager.DistancePointLocation pLocation) {
    }

    /**
     * Bestimmt die wirkungslose L&auml;nge kritische Umrisses wegen &Ouml;ffnungen sowie
     * unkritischen Umriss
     */
    private static int calculateForbiddenZoneUA(int pDeltaUaA, int pDeltaUaB, int pL1) {
        // For each reduced part, the angle is the offset seen across 2·L1 plus the opposite side
        // plus dext, and twice each offset is added to the returned deduction. Example: offset
        // 100, L1 300, bv 300, dext 20 give atan2(100, 920) = 6.2 degrees and a deduction of 200.
        double alpha = 0.0;
        double beta = 0.0;
        int deltaUa = 0;
        if(pDeltaUaA > 0) {
            if(m_dv >= m_bv) {
                alpha = Math.toDegrees(Math.atan2(pDeltaUaA, ((2 * pL1) + m262_bv + m262_dext)));
            } else {
                beta = Math.toDegrees(Math.atan2(pDeltaUaA, ((2 * pL1) + m262_bv + m262_dext)));
            }
            deltaUa = 2 * pDeltaUaA;
        }
        if(pDeltaUaB > 0) {
            if(m_dv >= m_bv) {
                beta = Math.toDegrees(Math.atan2(pDeltaUaB, ((2 * pL1) + m262_av + m262_dext)));
            } else {
                alpha = Math.toDegrees(Math.atan2(pDeltaUaB, ((2 * pL1) + m262_av + m262_dext)));
            }
            deltaUa += 2 * pDeltaUaB;
        }
        removeForbiddenZoneUA();
        // Zones are added only for angles strictly between 0 and 90 degrees. Non-positive offsets
        // leave the angle at 0 and add nothing.
        if(alpha > 0 && alpha < 90) {
            addForbiddenZoneUA(90 - alpha, 90 + alpha);
            addForbiddenZoneUA(270 - alpha, 270 + alpha);
        }
        if(beta > 0 && beta < 90) {
            addForbiddenZoneUA(360 - beta, beta);
            addForbiddenZoneUA(180 - beta, 180 + beta);
        }
        return deltaUa;
    }

    /**
     * nach ZEUS-Rechnung
     */
    public static void restoreAfterZeusCalculation() {
        // Repeats the preparation part of start without a steel mushroom and without any checks.
        reduceLength();
        AAncoplusDistanceManager dm = createDistanceManager(null);
        calculateForbiddenZone(dm);
        calculateDeltaUI();
        calculateEccentricity(mEccValues);
        updateVdex();
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Umgang mit M<SUB>sd</SUB></FONT></BIG><SUB></SUB></B> </DIV>
     * 
     */
    protected static double calculateMsdx(double pBS, double pVdu, float pEux) {
        // Example: Vdu 1000, eccentricity 100, width 1000 give 1000 * (0.125 + 0.05) = 175.
        double msdx = pVdu * ((1 / 8.0) + (Math.abs(pEux) / (2 * pBS)));
        return msdx;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Umgang mit M<SUB>sd</SUB></FONT></BIG><SUB></SUB></B> </DIV>
     * 
     */
    protected static double calculateMsdy(double pBS, double pVdu, float pEuy) {
        // Same formula as calculateMsdx, applied to the y eccentricity.
        double msdy = pVdu * ((1 / 8.0) + (Math.abs(pEuy) / (2 * pBS)));
        return msdy;
    }

    /**
     * Initialisiert die Spannungsform fuer die Rechteckstuetze
     */
    private static void initTension() {
        // Any other form kind is deleted before it is replaced, so the rectangle cast in
        // createTensionForm holds after this call.
        if((mTensionForm != null) && !(mTensionForm instanceof TensionFormRectangle)) {
            mTensionForm.delete();
            mTensionForm = null;
        }
        if(mTensionForm == null) {
            mTensionForm = new TensionFormRectangle();
        }
        mTensionForm.setPosition(mPosition);
        mTensionForm.reset();
    }

    /**
     * @return Spannungsform mit Stuetzenabmessungen und Momenten
     */
    public static A_TensionForm createTensionForm() {
        ((TensionFormRectangle)mTensionForm).setColumnDimension(m_dv, m_bv);
        mTensionForm.setPathUI(mShapeUI);
        // The moments come from the eccentric centre times QR, scaled by 1e-3. y gives mdx and x
        // gives mdy. Example: centreEcc.y 100 and QR 1000 give mdx 100.
        double mdx = (mEccValues.centreEcc.y * mPosition.getQR()) * 1.0E-3;
        double mdy = (mEccValues.centreEcc.x * mPosition.getQR()) * 1.0E-3;
        mTensionForm.setMdx(mdx);
        mTensionForm.setMdy(mdy);
        return mTensionForm;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><FONT size=3>1.3 Ermittlung von Q<SUB>dU</SUB></FONT></B> </DIV>
     * </DIV></HTML>
     * 
     * @return deltaQdu
     */
    public static double calculateDeltaQdu() {
        // For a Cubus import, the deduction is the negated imported vertical load, and
        // m262_delta_qdu is left unchanged.
        if(mPosition.isCubusImport()) {
            m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
            return m262_delta_qdu_stuetze;
        }
        double deltaQdu = calculateDeltaQdu(m_bv, m_dv, m262_dZeus);
        // If the effective dimensions equal the column dimensions, the column deduction and the
        // general deduction are the same value. Otherwise the column value is recomputed per form
        // only when isStahlpilzFix is true.
        if(mPosition.getDeff() == m_dv && mPosition.getBeff() == m_bv) {
            m262_delta_qdu_stuetze = deltaQdu;
            m262_delta_qdu = m262_delta_qdu_stuetze;
        } else {
            // Stahlpilz existiert
            if(isStahlpilzFix()) {
                if(mPosition.getForm().equals("FORM_RECHTECK")) {
                    m262_delta_qdu_stuetze = calculateDeltaQdu(mPosition.getBeff(),
                            mPosition.getDeff(), m262_dRed);
                } else if(mPosition.getForm().equals("FORM_RUND")) {
                    m262_delta_qdu_stuetze = RundInnen.calculateDeltaQdu(mPosition.getDeff(),
                            m262_dRed);
                } else if(mPosition.getForm().equals("FORM_OVAL")) {
                    m262_delta_qdu_stuetze = OvalInnen.calculateDeltaQdu(m262_bv, m262_av,
                            m262_dRed);
                } else {
                    m262_delta_qdu_stuetze = calculateDeltaQdu(mPosition.getBeff(),
                            mPosition.getDeff(), m262_dRed);
                }
            }
            // immer (!) mit SIA262-Rechteckformel rechnen
            m262_delta_qdu = deltaQdu;
        }
        System.out.println("ancoPLUS_SIA262_2013..RechteckInnen.calculateDeltaQdu() deltaQdu="
                + m262_delta_qdu);
        return m262_delta_qdu;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><FONT size=3>1.3 Ermittlung von Q<SUB>dU</SUB></FONT></B> </DIV>
     * </DIV></HTML>
     * 
     * @return deltaQdu
     */
    private static double calculateDeltaQdu(int pB, int pD, int pStaticHeight) {
        int h = m262_h - mPosition.getCS(); // nur statisch
        // Area of the rectangle grown by half the static height on every side, with rounded
        // corners. It is multiplied by the self-weight over the static thickness plus q. Example
        // area: 300, 400 and 200 give 120000 + 140000 + 31415.9 = 291415.9.
        double deltaQdu = (pB * pD) + (pStaticHeight * (pB + pD))
                + (Math.PI * Math.pow(pStaticHeight, 2.0)) / 4.0;
        deltaQdu *= ((h * m_g * GAMMA_G) * 1.0e-9) + (m_q * 1.0e-6);
        // For a foundation, the value is capped at calculateMaxDeltaQ.
        if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdu = calculateMaxDeltaQ();
            if(deltaQdu > maxDeltaQdu) {
                deltaQdu = maxDeltaQdu;
            }
        }
        System.out.println("ancoPLUS_SIA262_2013..RechteckInnen.calculateDeltaQdu() deltaQdu="
                + deltaQdu + " B=" + pB + " D=" + pD + " h=" + h + " statH=" + pStaticHeight
                + " g=" + m_g + " gammaG=" + GAMMA_G + " q=" + m_q);
        return deltaQdu;
    }

    /**
     * QduSt&uuml;tze <HTML><DIV class=Section1>
     * <DIV><B><I><BIG><FONT size=3>Berechnung und Bewehrung St&uuml;tze</FONT></BIG></I></B> </DIV>
     * <DIV><B><FONT size=3>1.3 Ermittlung von Q<SUB>dUSt&uuml;tze</SUB></FONT></B> </DIV>
     * </DIV></HTML>
     * 
     * @return deltaQdua
     */
    protected static double calculateDeltaQdua() {
        ATrace.trace(4, "======> SIA262.RechteckInnenst\u00fctze.calculateDeltaQdua()");
        double deltaQdua = 0;
        // For a Cubus import, the column deduction set by calculateDeltaQdu is reused, so that
        // method must have run first.
        if(mPosition.isCubusImport()) {
            deltaQdua = m262_delta_qdu_stuetze;
            return deltaQdua;
        }
        // Each side is grown by 0.975·d plus dext/2, with rounded corners. The constant is π/4
        // applied to the squared diameter. Example: d 250 gives l1Heff 243.75. Unlike
        // calculateDeltaQdu, the full thickness m262_h is used here.
        double l1Heff = 0.975 * m262_d;
        deltaQdua = (m262_bv * m262_av)
                + ((2.0 * m262_av) * (l1Heff + m262_dext / 2.0))
                + ((2.0 * m262_bv) * (l1Heff + m262_dext / 2.0));
        deltaQdua += 0.7853981633974483 * Math.pow((2.0 * l1Heff + m262_dext), 2.0);
        deltaQdua *= (m262_h * m_g * GAMMA_G) * 1.0e-9 + (m_q * 1.0e-6);
        if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdua = calculateMaxDeltaQ();
            if(deltaQdua > maxDeltaQdua) {
                deltaQdua = maxDeltaQdua;
            }
        }
        return deltaQdua;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Ermittlung von a<SUB>eu</SUB> b<SUB>eu</SUB></FONT></BIG></B></DIV>
     * <B><BIG><FONT size=3> </FONT></BIG></B></DIV>
     */
    public static void calculateDeltaUI() {
        // The opening gravity centre is created before the rectangular deduction is computed.
        OpeningGravityCentre.create();
        calculateRectDeltaUI();
    }

    /**
     * Bestimmt die wirkungslose L&auml;nge kritische Umrisses wegen &Ouml;ffnungen
     */
    public static void calculateDeltaUA(int pL) {
        calculateRectDeltaUA(pL);
    }

    /**
     * Berechnung von L1
     * 
     * @param pUa
     *            Umfang
     * @param pFa
     * @param pFb
     * @return int L1
     */
    protected static int calculateL1(int pUa, double pFa, double pFb) {
        // Inverts ua = 2(av + bv) - fa + (2π + fb)(L1 + dext/2) and truncates the result. Example:
        // ua 3000, av 400, bv 300, fa = fb = 0, dext 20 give 1600/6.283 - 10 = 244.
        return (int)((pUa - 2.0 * (m262_av + m262_bv) + pFa) / (2.0 * Math.PI + pFb) - 1.0 * m262_dext / 2.0);
    }

    /**
     * Wirksamer Umfang
     * 
     * @return Wert U
     */
    public static double calculateU() {
        m262_raMax = 0;
        m262_rbMax = 0;
        m262_u = calculateUiGeom() - m_delta_ui;
        return m262_u;
    }

    /**
     * Wirksamer Umfang kritischer Umriss
     * 
     * @return geometrischer Umfang ohne Abzug von delta_ui
     */
    private static double calculateUiGeom() {
        // m262_raMax, m262_rbMax zur ancoPLUS-Definition
        m262_raMax = 0;
        m262_rbMax = 0;
        // Reduced rectangle perimeter plus a circle of diameter dZeus. Example: ared 400, bred
        // 300, dZeus 200 give 1400 + 628.3 = 2028.3.
        double ui = ((2.0 * (m262_bred + m262_ared)) + (Math.PI * m262_dZeus));
        return ui;
    }

    /**
     * Stahlanteil zul&auml;ssige Vd
     * 
     * @return int retCode
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> SIA262.RechteckInnenst\u00fctze.testZulVd()");
        // Refreshes m262_delta_qdu, then runs the concrete iteration with factor 1 and with the
        // effective kr factor. The three values give the return code.
        calculateDeltaQdu();
        double VRdc = iterateVRdc(1.0, "calculateEccentricity", RechteckInnen.class);
        double VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity",
                RechteckInnen.class);
        System.out.println("SIA262_2013.RechteckInnen.testZulVd() VRd,c=" + VRdc + " VRd,c,max="
                + VRdc_max + " krEff(3.0 od. 3.8)=" + mPosition.getKrFactorEff());
        double Vdex = m262_Vd;
        testAncoLIGHT(Vdex, VRdc, VRdc_max, "calculateEccentricity", RechteckInnen.class);
        return testVd(Vdex, VRdc, VRdc_max);
    }

    public static void calculateChartData() {
        calculateChartData(RechteckInnen.class);
    }

    private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
        // Example: av 400, bv 300, d 250, dLmax 0, no deduction give 1400 + 785.4 = 2185.
        return (int)(2.0 * (m262_av + m262_bv) + 2.0 * Math.PI * (pDLmax + m262_d / 2.0)) - pDeltaUa;
    }

    /**
     * <HTML><DIV class=Section1>
     * <DIV><B><BIG><FONT size=3>Iteration von L1</FONT></BIG></B></DIV>
     * <DIV><B><FONT size=3></FONT></B> </DIV> </DIV></HTML>
     * 
     */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> SIA262.RechteckInnenst\u00fctze.iterateL1()");
        // Searches for the L1 whose outer perimeter, net of the opening deductions, matches the
        // required static perimeter m262_ua. The formula used depends on how far the anchors reach
        // past the clamped side parts.
        m262_delta_qdua = calculateDeltaQdua();
        double fa = 0.0;
        double fb = 0.0;
        int deltaUa = 0;
        int uaForbiddenZone = 0;
        int m0 = 0;
        int m1 = 0;
        // a0 and b0 are the lengths cut off by the clamping. m0 is the smaller cut and m1 the
        // larger one.
        int a0 = m262_av - m262_ared;
        int b0 = m262_bv - m262_bred;
        m0 = Math.min(a0, b0); // Reduktion kleine Seite
        m1 = Math.max(a0, b0); // Reduktion grosse Seite
        m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
        int ua = m262_ua;
        m262_L1 = 0;
        int dLmax = 0;
        int uaGeom0 = 0, uaGeom1 = 0, uaGeom2 = 0;
        int iterationCount = 0;
        int firstDelta = 0;
        do {
            // UAg bei Mittelpunkt Ankerstellung
            if(uaGeom0 == 0) {
                dLmax = 0;
                deltaUa = 2 * (a0 + b0);
                uaGeom0 = calculateUaGeom(dLmax, deltaUa);
            }
            // The anchors stay before the corner wedges, or no side is cut, so the whole cut
            // length counts as lost.
            if(ua <= uaGeom0 || (a0 == 0 && b0 == 0)) {
                fa = 2 * (a0 + b0);
                fb = 0.0;
                m262_L1 = calculateL1(ua, fa, fb);
                uaForbiddenZone = calculateForbiddenZoneUA(a0, b0, m262_L1);
            } else {
                // Max. Ankerstellung im Eckbereich der grossen Seite
                if(uaGeom1 == 0) {
                    // dLmax is the reach at which the wedge of the smaller cut closes.
                    dLmax = (int)(m0 / (2.0 * TAN_ANGLE_UA));
                    deltaUa = (int)(2.0 * (m1
                            - ((2 * dLmax) * TAN_ANGLE_UA)/* Breite Uebergang */));
                    uaGeom1 = calculateUaGeom(dLmax, deltaUa);
                }
                if(ua <= uaGeom1) {
                    fa = 2.0 * (a0 + b0) + 4 * m262_d * TAN_ANGLE_UA;
                    fb = 8.0 * TAN_ANGLE_UA;
                    m262_L1 = calculateL1(ua, fa, fb);
                    // d is the width the wedges have closed at this L1, taken off both cut
                    // lengths. Results at or below zero add no zone.
                    int d = (int)Math.round(2.0 * (m262_L1 - ((m262_d - m262_dext) / 2.0))
                            * TAN_ANGLE_UA);
                    uaForbiddenZone = calculateForbiddenZoneUA(a0 - d, b0 - d, m262_L1);
                } else {
                    // Max. Ankerstellung im Bereich der kurzen (mittigen) Seite
                    if(uaGeom2 == 0) {
                        // m1 == Restaussparung auf grosse Seite ua
                        dLmax = (int)(m1 / (2.0 * TAN_ANGLE_UA));
                        deltaUa = 0;
                        uaGeom2 = calculateUaGeom(dLmax, deltaUa);
                    }
                    if(ua <= uaGeom2) {
                        // m1 == Restaussparung auf grosse Seite ua
                        fa = 2.0 * m1 + 2 * m262_d * TAN_ANGLE_UA;
                        fb = 4 * TAN_ANGLE_UA;
                        m262_L1 = calculateL1(ua, fa, fb);
                        int d = (int)Math.round(2.0 * (m262_L1 - ((m262_d - m262_dext) / 2.0))
                                * TAN_ANGLE_UA);
                        uaForbiddenZone = calculateForbiddenZoneUA(m1 - d, 0, m262_L1);
                    } else {
                        // keine wirkungslosen Bereiche mehr
                        m262_L1 = calculateL1(ua, fa = 0.0, fb = 0.0);
                        removeForbiddenZoneUA();
                    }
                }
            }
            System.out.println("SIA262_2013.RechteckInnen.iterate_L1() L1=" + m262_L1);
            calculateRectDeltaUA(m262_L1);
            // delta is the trial perimeter, net of the deduction recomputed for this L1, minus the
            // required perimeter.
            int delta = (int)(ua - m_delta_ua - m262_ua);
            if(firstDelta == 0) {
                firstDelta = delta;
            }
            // Converges when delta changes sign against the first pass or falls below 5. Only then
            // is the forbidden-zone length added to m_delta_ua.
            if(firstDelta * delta < 0 || Math.abs(delta) < 5) {
                m_delta_ua += uaForbiddenZone;
                return true;
            }
            ua -= delta;
        } while(iterationCount++ <= 100);
        writeResultError("ERROR_INVALID_OPENINGS");
        return false;
    }

    private static int calculateOrthogonalAncoPLUS(AAncoplusDistanceManager pDM) {
        int nOrthoGeom = pDM.addGeometricNecessaryPoints();
        // Returns the larger of the stored minimum and the freshly added count.
        if(mOrthoGeom > nOrthoGeom) {
            // Minimum geometrisch notwendiger Punkte
            return mOrthoGeom;
        }
        return nOrthoGeom;
    }

    /**
     * Berechnet Anzahl der notwendiger AnchorPLUSse, die Position im Raster
     * 
     * @param pDM
     * @param pZeus
     **/
    private static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM, AStahlpilz pZeus)
            throws AnchorDiameterException {
        System.out.println("SIA262_2013.RechteckInnen.calculateAncoPLUS(begin) isAncoFORTE="
                + mIsAncoFORTE + " Stahlpilz=" + pZeus);
        int nDiagonal = 0;
        int nOrthoGeom = 0;
        // Distance-manager path: the inner distance factor is 2.0 for FORTE and 1.5 otherwise. The
        // total count is the diagonal points plus the orthogonal points, and the product comes
        // from distributeAncoProduct.
        if(pDM != null) {
            // neues Ankerberechnungsverfahren
            if(mIsAncoFORTE) {
                pDM.setInnerDistanceC(2.0);
            } else {
                pDM.setInnerDistanceC(1.5);
            }
            nDiagonal = pDM.createDiagonalPoints();
            nOrthoGeom = pDM.addGeometricNecessaryPoints();
            pDM.tracePointList();
            mOrthoGeom = nOrthoGeom;
            m_nas = nDiagonal + nOrthoGeom;
            System.out.println("SIA262_2013.RechteckInnen.calculateAncoPLUS(1) nTotal=" + m_nas
                    + " nDiag=" + nDiagonal + " nOrtho=" + nOrthoGeom + " isAncoFORTE="
                    + mIsAncoFORTE);
            return distributeAncoProduct(RechteckInnen.class, pDM);
        }
        // ------------------------------------- Alter Code
        double r = (m262_d * Math.tan(Math.toRadians(30.0))) / 2.0;
        double f = 2 * m262_d / Math.sqrt(2); // erlaubter Versatz
        int na1 = 0; // auf a-Seite
        int nb1 = 0; // auf b-Seite
        int av = m262_av;
        int bv = m262_bv;
        int ared = m262_ared;
        int bred = m262_bred;
        if(pZeus != null) {
            av = pZeus.getS();
            bv = av;
            if(av <= m262_maxAorB) {
                ared = av;
                bred = ared;
            }
        }
        // Abmass auf lange Seite
        if(av <= m262_maxAorB) {
            ma1 = f + ared;
            na1 = (int)((ma1 / m_distC) + 1) - 1;
        } else {
            ma1 = f + ared + 2 * r;
            // Long sides always get an even count of at least 2, taken from half the spacings
            // after the first.
            na1 = (int)(((ma1 - m_distC) / m_distC) / 2.005) * 2 + 2;
        }
        // Abmass auf kurze Seite
        if(bv <= m262_maxAorB) {
            mb1 = f + bred;
            nb1 = (int)((mb1 / m_distC) + 1) - 1;
        } else {
            mb1 = f + bred + 2 * r;
            nb1 = (int)(((mb1 - m_distC) / m_distC) / 2.005) * 2 + 2;
        }
        // Four corner anchors plus one anchor per count on each of the two sides of each
        // direction. Example: na1 3 and nb1 2 give 4 + 4 + 6 = 14.
        m_nas = 4 + (nb1 * 2) + (na1 * 2);
        int count = 0;
        I_AncoProduct ancoPLUSTyp = null;
        // Raises the counts until searchAncoProduct finds a product for m_nas. f5 and f6
        // alternate, starting with nb1 on the first pass, so unequal sides grow in turn; long
        // sides grow by 2 to stay even.
        while((ancoPLUSTyp = searchAncoProduct()) == null) {
            int f5 = count % 2;
            int f6 = (count + 1) % 2;
            if(bv == av) {
                if(bv <= m262_maxAorB) {
                    na1++;
                    nb1++;
                } else {
                    na1 += 2;
                    nb1 += 2;
                }
            } else if(bv > av) {
                if(bv <= m262_maxAorB && av <= m262_maxAorB) {
                    na1 += f5;
                    nb1 += f6;
                } else if(bv > m262_maxAorB && av > m262_maxAorB) {
                    na1 += 2 * f5;
                    nb1 += 2 * f6;
                } else {
                    na1 += f5;
                    nb1 += 2 * f6;
                }
            } else {
                if(bv <= m262_maxAorB && av <= m262_maxAorB) {
                    na1 += f6;
                    nb1 += f5;
                } else if(bv > m262_maxAorB && av > m262_maxAorB) {
                    na1 += 2 * f6;
                    nb1 += 2 * f5;
                } else {
                    na1 += 2 * f6;
                    nb1 += f5;
                }
            }
            m_nas = 4 + (nb1 * 2) + (na1 * 2);
            count++;
        }
        // Optimierung B-Typ: Das naechstgroessere ist erlaubt, dafuer einige
        // Varianten weniger.
        if(ancoPLUSTyp.getTyp().indexOf("B") > 0) {
            if(bv == av) {
                // Example: a square of 300 or more that needed 8 anchors is reset to 2 and 2,
                // which again gives 8 for the new search.
                if(bv >= 300 && av >= 300 && m_nas == 8) {
                    nb1 = 2;
                    na1 = 2;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                }
            } else if(bv < av) {
                if(av <= m262_maxAorB && av >= 300 && m_nas == 6 && m262_Vdu <= 488.5) {
                    nb1 = 0;
                    na1 = 2;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(av <= m262_maxAorB && av >= 400 && nb1 == 0 && m_nas == 8
                        && m262_Vdu <= 610.8) {
                    nb1 = 0;
                    na1 = 3;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(av <= m262_maxAorB && av >= 300 && nb1 == 1 && m_nas == 8
                        && m262_Vdu <= 610.8) {
                    nb1 = 1;
                    na1 = 2;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(av > m262_maxAorB && ared >= 500 && m_nas == 8) {
                    nb1 = 1;
                    na1 = 4;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                }
            } else {
                if(bv <= m262_maxAorB && bv >= 300 && m_nas == 6 && m262_Vdu <= 488.5) {
                    nb1 = 2;
                    na1 = 0;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(bv <= m262_maxAorB && bv >= 400 && na1 == 0 && m_nas == 8
                        && m262_Vdu <= 610.8) {
                    nb1 = 3;
                    na1 = 0;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(bv <= m262_maxAorB && bv >= 300 && na1 == 1 && m_nas == 8
                        && m262_Vdu <= 610.8) {
                    nb1 = 2;
                    na1 = 1;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                } else if(bv > m262_maxAorB && bred >= 500 && m_nas == 8) {
                    nb1 = 4;
                    na1 = 1;
                    m_nas = 4 + (nb1 * 2) + (na1 * 2);
                    ancoPLUSTyp = searchAncoProduct();
                    if(ancoPLUSTyp == null) {
                        ATrace.write(3, "Optimierung Typ B abgebrochen. nas=", m_nas);
                    }
                }
            }
        }
        // The a-side count is stored in m_nd1.
        m_nb1 = nb1;
        m_nd1 = na1;
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    public static double getDefaultKe() {
        return DEFAULT_KE;
    }

    public static List<AAncoplusDistanceManager.DistancePoint> addAncoProducts(List pointList,
            AAncoplusDistanceManager dm) {
        // Fuegt zwischen gemerkten Eckpunkten einen zusaetzlichen Punkt ein
        List<AAncoplusDistanceManager.DistancePoint> pPointList = pointList;
        List<AAncoplusDistanceManager.DistancePoint> newAncoplusList = new ArrayList<AAncoplusDistanceManager.DistancePoint>();
        AAncoplusDistanceManager.DistancePoint first = null;
        AAncoplusDistanceManager.DistancePoint previous = null;
        AAncoplusDistanceManager.DistancePoint last = null;
        AAncoplusDistanceManager.DistancePoint newPoint = null;
        int key = 0;
        // width comes from B and length from D; their comparison decides which corner pairs are
        // joined.
        int width = mPosition.getB();
        int length = mPosition.getD();
        int size = pPointList.size();
        // Corner keys 45, 135, 225 and 315 are remembered in pairs, and the matching side key is
        // chosen. When the side is along x, 45 is kept as last and joins 315 at key 0. A point is
        // inserted only when a later point matches no corner case, so a pair at the very end of
        // the list adds nothing.
        for(int ii = 0; ii < size; ii++) {
            AAncoplusDistanceManager.DistancePoint dp = pPointList.get(ii);
            if(width <= length) {
                if(dp.getKey() == 45 && first == null) {
                    first = dp;
                    previous = null;
                    key = 90;
                    continue;
                } else if(dp.getKey() == 135 && first != null) {
                    previous = dp;
                    key = 90;
                    continue;
                } else if(dp.getKey() == 225 && first == null) {
                    first = dp;
                    previous = null;
                    key = 270;
                    continue;
                } else if(dp.getKey() == 315 && first != null) {
                    previous = dp;
                    key = 270;
                    continue;
                }
            } else {
                if(dp.getKey() == 45 && last == null) {
                    last = dp;
                    previous = null;
                    key = 0;
                    continue;
                } else if(dp.getKey() == 135 && first == null) {
                    first = dp;
                    key = 180;
                    continue;
                } else if(dp.getKey() == 225 && first != null) {
                    previous = dp;
                    key = 180;
                    continue;
                } else if(dp.getKey() == 315 && last != null) {
                    first = dp;
                    previous = last;
                    key = 0;
                    continue;
                }
            }
            if(first != null && previous != null) {
                // The new point between the pair is given its relative angle before it is
                // collected. Both pair fields are then cleared for the next side.
                newPoint = dm.insertInRectangleColumn(first, previous, key);
                dm.calculateRelativeAngle(newPoint);
                newAncoplusList.add(newPoint);
                first = null;
                previous = null;
            }
        }
        System.out.println("SIA262_2013..RechteckInnen.addAncoProducts() new ancoProducts="
                + newAncoplusList.size());
        return newAncoplusList;
    }
}
