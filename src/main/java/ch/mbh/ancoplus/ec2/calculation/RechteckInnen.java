/*
 * Designs punching protection for a rectangular interior column. Every method works on static
 * state shared with EC2 (the mEC2_* and m_* fields and mPosition), so the order in which start()
 * calls them matters. Reduced side lengths come first; they drive the forbidden angular zones, the
 * opening loss Δui on the critical perimeter and the extra self-weight inside it. Column size and
 * resistance are checked next, then L1 is iterated until the outer perimeter ua matches the load.
 * Anchors are then chosen, either through a distance manager or by growing the a1/b1 row counts
 * until searchAncoProduct returns a product.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckInnen;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckInnen;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

/** Klasse zum Berechnen eines beliebigen Rechteckpfeilers im Innern des Bauteils mit/oder ohne Wiederholungsbewehrung und eventuellen ORTHO,DIAGO-Ankereisen */
public class RechteckInnen extends EC2 {

    private static final boolean enableLogOutput              = false;
    /**
     * The three-argument log forwards a message only when logLevel >= pLevel, so at 0 the level-1
     * and level-2 calls in calculateDeltaQdu and iterateL1 are dropped.
     */
    private static final int     logLevel                     = 0; // 0 = Default logging; 1 = Detailierte Ausgaben; 2 = Alle Ausgaben
    private static final boolean enableDataOutput             = false;
    private static final boolean writeCollectedDataToLogfile  = true;

    /** Von Braucht zur Abstandsberechnung */
    private static final boolean withDistanceManager = true;
    /** Iteriertes a1 */
    private static double ma1;
    /** Iteriertes b1 */
    private static double mb1;
    /** Iterirter Korbapswirkung Koeffizient a1 */
    private static int    mua;
    /** Iterirter Korbapswirkung Koeffizient b1 */
    private static int    mub;
    /** Iterierter C'einheiten Koeffizient a1 */
    private static double mca;
    /** Iterierter C'einheiten Koeffizient b1 */
    private static double mcb;
    /** Abstandsmanager */
    private static AAncoplusDistanceManager mDm;
    /** Ausgabe in System.err */
    private static void log(final String pFktName, final String pInfo) {
        // Both log overloads end here, so this flag silences everything, even messages that passed
        // the level filter.
        if (enableLogOutput)
            System.err.println(getClassName() + '.' + pFktName + " : " + pInfo);
    }
    /** Ausgabe in System.err */
    private static void log(final String pFktName, final String pInfo, final int pLevel) {
        if (logLevel >= pLevel)
            log(pFktName, pInfo);
    }

    /**
     * Erzeuget Grössen und erstelle Abstandsmanager
     * @param pZeus
     */
    private static void createDistanceManager(AStahlpilz pZeus) {
        int av = mEC2_av;
        int bv = mEC2_bv;
        int ared = mEC2_aRed;
        int bred = mEC2_bRed;
        // A mushroom head replaces the column as a square of side S (av = bv = S). The reduced
        // sides follow S only when S <= mEC2_maxAorB; otherwise they keep the values from
        // reduceLength. start() passes null, so the column values are used.
        if (pZeus != null) {
            av = pZeus.getS();
            bv = av;
            if (av <= mEC2_maxAorB) {
                ared = av;
                bred = ared;
            }
        }

        // Mindestabstand liefern
        AAncoplusDistanceManager dm = getDistanceManager();
        // If no manager is available, mDm becomes null. start() and calculateAncoPLUS then use the
        // row-counting path and AGeometrieRechteckInnen.arrange instead.
        if (dm != null) {
            dm.init("FORM_RECHTECK", av, bv, ared, bred, mEC2_dRed, 2.0, 1.7, mPosition);
        }

        // The field is overwritten even with null, so a manager from an earlier run is never
        // carried into this one.
        mDm = dm;
    }

    /** Startet Stahlpilz Berechnung
    * @return true
    */
    public static boolean start() {
        // The order below matters: reduceLength sets aRed/bRed, which calculateForbiddenZone,
        // calculateDeltaUI and calculateDeltaQdu read, and calculateDeltaUI sets the Δui that
        // calculateU subtracts later.
        ATrace.trace(4, "======> " + getClassName() + ".start()");

        // Nur beim Entwickeln
        AGlobals.setDevelopmentVersion(true);

        // Reduzierte Länge speichern
        reduceLength();

        // Unzugängliche Zonen berechnen
        calculateForbiddenZone();

        // Graphische Ausklinkung Aui
        calculateDeltaUI();

        // Zusätzliche Eigenlast
        calculateDeltaQdu();

        // Beanspruchung berechnen
        calculateVEd();

        // Schritt 1 - Iteration Eigenlast - Ai - Eigenlast
        if (!mUpdateDeltaUI) {
            // Schritt 3
            if (!testColumnSize())
                return false;

            // Schritt 4
            testLF();

            // Schritt 5
            testUG();

            // Widerstand berechnen
            int retCode = testZulVd();

            // testZulVd returns 1 when testVd fails; the collected data is printed before
            // aborting.
            if (retCode == 1) {
                showLog();
                return(false);
            }

            // Schritt 8
            if (!iterateL1()) {
                // iterateL1 returns false only when the user confirms the abort in the
                // iteration-limit dialog.
                showLog();
                return(false);
            }

            // Abstandsmanager Erzeugen
            createDistanceManager(null);

            // C Abstand
            calculateDistC();

            // When an old position is only being recalculated, no anchor search runs; the anchors
            // are rebuilt from the first split product stored on the position. Otherwise the
            // finally block still sets m_hm when the catch or the foundation test returns early.
            if (!isRecalculateOldPosition())
                try {
                    // Schritt 9
                    I_AncoProduct ancoPLUS = null;
                    try {
                        ancoPLUS = calculateAncoPLUS();
                    }
                    catch (AnchorDistanceException adex) {
                        // The exception message goes straight to writeResultError as the result
                        // text.
                        writeResultError(adex.getMessage());
                        showLog();
                        return(false);
                    }

                    // Schritt 10
                    if (!testFoundation()) {
                        showLog();
                        return false;
                    }

                    // Schritt 11
                    if (mDm == null) {
                        // Without a distance manager, the layout uses the row lengths, u values
                        // and spacings that calculateAncoPLUS stored in mb1/ma1, mub/mua and
                        // mcb/mca, with the b direction passed first.
                        if (mGUI != null) {
                            m_b = mEC2_bv;
                            m_d = mEC2_av;
                            AGeometrieRechteckInnen
                                .arrange(ancoPLUS, mb1, ma1, mub, mua, mcb, mca);
                        }
                    } else {
                        // Anordnen
                        mDm.arrangeProduct(ancoPLUS);

                        // Test
                        m_nas += mDm.testAncoplusDistances(true);
                    }
                }
                finally {
                    // m_hm setzen
                    if (withDistanceManager)
                        m_hm = mEC2_d;
                }
            else {
            	// ancoplus muss nur noch anordnen
            	I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
                // If the position holds no split product, nothing is recalculated and the method
                // goes on to the ua step.
                if (ancoPLUS != null)
                    calculateAnchors(ancoPLUS);
            }
        }
        else {
            // Delta ui wurde aktualisiert, Berechnung neu anstossen
            mCalculated = false;
            // An updated Δui ends the run early with true and mCalculated false, so the whole
            // sequence can be started again with the new Δui.
            mUpdateDeltaUI = false;
            return(true);
        }

        // Korbapswirkung UA(L1)
        UaL ua = calculateUa(m_lseff);
        // The perimeter at the effective length m_lseff is truncated to whole millimetres before
        // it goes into calculateVRd_cta.
        int uaEff = (int)ua.getUaL();
        DataCollector.setUaL(ua);

        // Widerstand berechnen
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));

        if (mGUI != null)
            mGUI.getAreaList().addRectangleSupport(mPosition);

        // mCalculated becomes true only on this complete path; every early return leaves it
        // unchanged.
        mCalculated = true;
        showLog();
        return(true);
    }

    /**
     * Reduzierte Masse so berechnen um Eingaben des Nutzers zu unterdrücken
     */
    private static void reduceLength() {
        // Berechnen
        mEC2_aRed = mEC2_av;
        // The unreduced sides are the default and stay in force when the early return below is
        // taken.
        mEC2_bRed = mEC2_bv;

        // Exzentrizitäten prüfen
        int u0 = calculateU0();
        // Reduction applies only if the column perimeter exceeds 12·d or the side ratio exceeds 2.
        // Example: av=1000, bv=300, d=200 gives u0=2600 > 2400, so b1=min(300,600)=300 and
        // a1=min(400,1200−300, 1000)=400. With bv=0 the double division gives infinity, so that
        // case also takes the reduction path.
        if (u0 <= (12 * mEC2_d) && (((double)mEC2_av / (double)mEC2_bv) <= 2.0))
            return;

        // Korrigierte Breiten berechnen
        int b1 = Math.min(mEC2_bv, 3 * mEC2_d);
        int a1 = Math.min(2 * mEC2_d, (6 * mEC2_d) - b1);
        a1 = Math.min(mEC2_av, a1);

        // Grössen speichern
        mEC2_aRed = a1;
        mEC2_bRed = b1;
    }

    private static void showLog() {
        // Prints to System.err whatever the logging flags say.
        String log = DataCollectorRechteckInnen.toStr();
        System.err.println(log);
    }

    /**
     * Die Nicht zugängliche Zonen im Koordinatensystem berechnen
     */
    private static void calculateForbiddenZone() {
        GeneralPath forbiddenZone = new GeneralPath();
        // The list is cleared and the previous zones removed first, so repeated calls, for example
        // from restoreAfterZeusCalculation, do not pile up zones.
        mForbiddenZoneList.clear();
        removeForbiddenZone();

        // beta is the half-angle hidden by the cut-off length av−aRed. With no reduction the angle
        // is 0 and no zone is built. Example: av=1000, aRed=400, bv=300, dRed=200 gives
        // atan2(600,1100)≈28.6°.
        double beta = Math.toDegrees(Math.atan2((mEC2_av - mEC2_aRed), mEC2_bv + (4 * mEC2_dRed)));
        // When m_dv equals m_bv, neither direction branch runs: no angular zone is added and the
        // rectangle below collapses to the origin.
        if (beta > 0) {
            float x0 = 0;
            float y0 = 0;
            // X-Richtung
            if (m_dv > m_bv) {
                // With beta≈28.6° the excluded sectors are 61.4°–118.6° and 241.4°–298.6°.
                addForbiddenZone(90.0  - beta, 90.0  + beta);
                addForbiddenZone(270.0 - beta, 270.0 + beta);
                x0 = (mEC2_av - mEC2_aRed) / 2.0F;
                y0 = ((float)mEC2_bv / 2) + (6.0F * mEC2_d);
            }
            // Y-Richtung
            else
            if (m_dv < m_bv) {
                // This sector runs from 360°−beta across 0° to beta, so it wraps around the x
                // axis.
                addForbiddenZone(360.0 - beta, beta);
                addForbiddenZone(180.0 - beta, 180.0 + beta);
                x0 = ((float)mEC2_bv / 2) + (6.0F * mEC2_d);
                y0 = (mEC2_av - mEC2_aRed) / 2.0F;
            }

            // A rectangle centred on the column with half-sizes x0 and y0 is stored as an Area
            // next to the angular zones.
            forbiddenZone.reset();
            forbiddenZone.moveTo(x0, y0);
            forbiddenZone.lineTo(-x0, y0);
            forbiddenZone.lineTo(-x0, -y0);
            forbiddenZone.lineTo(x0, -y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
    }

    /** Nach der Zeus-Berechnung Grössen wiederherstellen */
    public static void restoreAfterZeusCalculation() {
        // Recomputes the three geometry-dependent values in the same order as start(), so that
        // values from a mushroom-head calculation are replaced by the column's.
        reduceLength();
        calculateForbiddenZone();
        calculateDeltaUI();
    }

    /**
     * Spaltgrösse testen
     * @return true wenn i.O.
     */
    private static boolean testColumnSize() {
        // Example: aRed=400, bRed=300 gives 1400, which fails for dRed=120 (limit 1320) and passes
        // for dRed=200 (limit 2200).
        if (((2 * mEC2_aRed) + (2 * mEC2_bRed)) > (11 * mEC2_dRed)) {
            writeResultError("ec2.calculation.invalidColumnSize");
            return false;
        }
        return true;
    }

    /** Kritischen Querschnitt für Flachdecken und nicht unterkellerte Innenstützen. */
    private void calculate_aCrit() {
        // Flat slabs get a fixed aCrit of 2·dRed. For other slabs, lambda is the smaller free
        // distance from the column face to the edge of the load field, divided by dRed. Example:
        // LFx=1500, av=400 gives 1300; with dRed=200, lambda=6.5 > 2, so aCrit=dRed.
        mEC2_aCrit = 0.0;

        if (mPosition.getDecke().equals("DECKE_FLACH"))
            mEC2_aCrit = 2 * mEC2_dRed;
        else {
            int aLamdaX = mPosition.getLFx() - (mEC2_av / 2);
            int aLamdaY = mPosition.getLFy() - (mEC2_bv / 2);
            double aLamda = Math.min(aLamdaX, aLamdaY);
            double lamda = aLamda / (mEC2_dRed * 1.);
            if (lamda > 2.) {
                mEC2_aCrit = 1.0 * mEC2_dRed;
                return;
            }

            int AF = 2 * mPosition.getLFx() * 2 * mPosition.getLFy();
            // For lambda <= 2, aCrit stays 0.0 and the load, beta and resistance values are
            // recomputed with it.
            calculateDeltaQdu();
            calculateBeta(mPosition.getMdx(),
                          mPosition.getMdy(),
                          null).doubleValue();
            calculateVEd();
            calculatevRdc();
            calculateVRdct();
        }
    }

    /** @return Fläche aCrit */
    private double calculate_Acrit() {
        // Area inside the critical section: the column, four edge strips of width aCrit, and four
        // quarter circles that together make one circle. Example: 400·300 + 400·700 + π·200² ≈
        // 525664 mm².
        return((mEC2_aRed *mEC2_bRed)      +
            ((2 * mEC2_aCrit) * (mEC2_aRed +mEC2_bRed)) +
             (Math.PI * Math.pow(mEC2_aCrit, 2)));
    }

    /**
     * Berechnet die zusätzliche duale Eigenlast im kritischen Querschnitt
     * Basisformel(2.8)
     * @return die zusätzliche duale Eigenlast im kritischen Querschnitt
     */
    private static double calculateDeltaQdu() {
        String fktName = "calculateDeltaQdu()";
        if (mPosition.isCubusImport()) {
            // For a Cubus import, the negated vertical load from that import is used directly and
            // no geometry is evaluated.
            mEC2_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mEC2_delta_qdu));
        } else {
            int aRed = mEC2_aRed;
            int bRed = mEC2_bRed;
            int dRed = mEC2_dRed;
            int qd   = mPosition.getQ();
            int h    = mPosition.getDO();
            int cs   = mPosition.getCS();

            // Logausgabe
            log(fktName, "av = " + aRed + ", bv = " + bRed + ", qd = " + qd + ", h = " + h + ", cs = " + cs, 1);

            // Basisformel (2.8) Teil 1
            // Wiederholungsbewehrung
            double acrit2_d4 = 0;
            // acrit2_d4 is twice the offset of the critical section, 2·aCrit for foundations and
            // 2·2·dRed otherwise. ab + r(a+b) + π/4·r² is then the rounded rectangle with offset
            // r/2.
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                acrit2_d4 = 2. * mEC2_aCrit;
            }
            else {
                acrit2_d4 = 4. * dRed;
            }
            // The factor 1e-6 converts mm² to m². Example: aRed=400, bRed=300, dRed=200, qd=10
            // gives r=800 and (120000 + 560000 + 502655)·10·1e-6 ≈ 11.83.
            double delta_qdu_1 = (aRed * bRed + acrit2_d4 * (aRed + bRed) + (Math.PI / 4) * Math.pow(acrit2_d4, 2)) * qd * 1e-6;

            // Basisformel 3. Teil, ohne Wiederholungsbewehrung, bei Fundament
            double delta_qdu_2 = (aRed * bRed * (h - cs) + acrit2_d4 * (aRed + bRed) * ((h - cs) / 2.) + (Math.PI / 4) * Math.pow(acrit2_d4, 2) * ((h - cs) / 3.)) * m_g * GAMMA_G * 1e-9;
            // The second part is the self-weight of the body of thickness h−cs. The column area
            // counts fully, the strips at one half and the corner circle at one third. It is
            // scaled from mm³ to m³ by 1e-9 and multiplied by m_g and GAMMA_G.
            mEC2_delta_qdu = delta_qdu_1 + delta_qdu_2;

            DataCollector.setDeltaQdu(new DeltaQduRechteckInnen(aRed, bRed, dRed, qd, h, cs, m_g, mEC2_delta_qdu));
        }

        return mEC2_delta_qdu;
    }

    /**
     * Berechnet die zusätzliche duale Eigenlast im äusseren  Umfang für Fundamente
     * Basisformel(2.8)
     */
    private static DeltaQdua calculateDeltaQdua(final double pLength) {
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
        if (mPosition.isCubusImport()) {
            // For a Cubus import, the outer value equals the inner one, so calculateDeltaQdu must
            // have run first.
            mEC2_delta_qdua = mEC2_delta_qdu;
            return new DeltaQduaCubus(mEC2_delta_qdua);
        }

        // Berechnen
        int aRed = mEC2_aRed;
        int bRed = mEC2_bRed;
        int qd   = mPosition.getQ();

        double kua  = calculateKua();
        double dext = calculateDext();
        // lxExt is the offset of the outer perimeter: the assumed L plus kua·dext.
        double lxExt = pLength + (kua * dext);

        // Basisformel (2.8) Teil 1
        // Wiederholungsbewehrung
        double k = Math.PI * Math.pow(lxExt, 2);
        // Unlike calculateDeltaQdu, the offset is used directly here: ab + 2·l·(a+b) + π·l² is the
        // area of the rectangle enlarged by l on every side.
        double delta_qdua_1 = (aRed * bRed + 2 * lxExt * (aRed + bRed) + k) * qd * 1e-6;
        // Basisformel 3. Teil, ohne Wiederholungsbewehrung
        double delta_qdua_2 = ((aRed * bRed * dext) + lxExt * (aRed + bRed) * dext + k * dext / 3.) * 1e-9 * m_g * GAMMA_G;
        mEC2_delta_qdua = delta_qdua_1 + delta_qdua_2;

        // The data object keeps the inputs next to the result, for the DataCollector log produced
        // in calculateL1.
        return new DeltaQduaRechteckInnen(aRed, bRed, qd, pLength, kua, dext, mEC2_delta_qdua);
    }

    /**
     * Berechnet das delta ui
     * Exakte Lösung => Position egal für fast alle Fälle
     */
    public static void calculateDeltaUI() {
        // String für die Fehlersuche
        String fktName = "calculateDeltaUI()";

        // Fehlerprüfung
        if (mPosition == null) {
            // Without a position, the previous Δui values and shape are kept unchanged.
            return;
        }

        // Logausgabe
        log(fktName, "bv = " + m_bv + ", dv = " + m_dv);

        // Initialisierungen
        int distUI = 2 * mEC2_dRed;
        // The perimeter is the column enlarged by distUI with rounded corners. Rays up to alpha1
        // hit the straight right edge, and rays from alpha2 on hit the top edge. Example: dv=400,
        // bv=300, dRed=200 gives distUI=400, alpha1=atan2(300,1200)≈14.0° and
        // alpha2=atan2(1100,400)≈70.0°.
        double alpha1 = Math.toDegrees(Math.atan2(m_bv, (m_dv + 2 * distUI)));
        double alpha2 = Math.toDegrees(Math.atan2((m_bv + 2 * distUI), m_dv));
        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double distB = 0.0;
        m_delta_ui = 0;
        m_graphical_ui = 0;
        m_delta_alfa_factor = 1.0;
        m_delta_alfa = 0;
        // Reset together with the accumulators above, so each call builds Δui from zero.
        mFirstDeltaUIPt = false; // Merkt sich ob ein erster Punkt bereits gesetzt wurde

        // Startpunkt setzen
        mLastPt.x = m_dv / 2 + distUI;
        mLastPt.y = 0;

        // Areashape berechnen
        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        // Durchgehen in 0.5° Schritten
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            // Nun die entsprechende Formel aussuchen
            // Trifft in X-Richtung ein (rechts)
            if (degAlpha <= alpha1) {
                mNextPt.x = m_dv / 2 + distUI;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            // Ecke im 1. Quadranten
            else
            if (degAlpha < alpha2)
                radAlpha = Math.toRadians(degAlpha);
            // Trifft in Y-Richtung ein (oben)
            else
            if (degAlpha <= 180.0 - alpha2) {
                mNextPt.y = m_bv / 2 + distUI;
                // On the horizontal edges y is fixed, so x follows from y / tan(alpha).
                mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            // Ecke im 2. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 180.0 - alpha1)
                radAlpha = Math.toRadians(180.0 - degAlpha);
            // Trifft in X-Richtung ein (links)
            else
            if (degAlpha <= 180.0 + alpha1) {
                mNextPt.x = -(m_dv / 2 + distUI);
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            // Ecke im 3. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 180.0 + alpha2)
                radAlpha = Math.toRadians(degAlpha - 180.0);
            // Trifft in Y-Richtung ein (unten)
            else
            if (degAlpha <= 360.0 - alpha2) {
                mNextPt.y = -(m_bv / 2 + distUI);
                mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }
            // Ecke im 4. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 360.0 - alpha1)
                radAlpha = Math.toRadians(360.0 - degAlpha);
            // Trifft wieder in X-Richtung ein (rechts)
            else {
                mNextPt.x = m_dv / 2 + distUI;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
                continue;
            }

            // Eckpunkt bestimmen und umwandeln
            distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUI);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUI(m_ArrayUI[ii]);
        }

        // Winkel speichern
        mPosition.setDeltaUI((int)m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Example: Δα=36° gives a factor of (360−36)/360 = 0.9.
        m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;

        // Nachricht im Label darstellen
        if (m_delta_ui > 0) {
            // The status message appears only when an opening actually cuts the perimeter.
            writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui + " mm");
        }

        // Collector setzen => Debugging!
        DataCollector.UaUiU.setDeltaUi(m_delta_ui);
        DataCollector.UaUiU.setUiGraph(m_graphical_ui);

        // Logausgabe
        log(fktName, "Ende - delta ui = " + m_delta_ui + ", delta alfa = " + m_delta_alfa);
     }

     /**
      * Berechnet das delta ua unter Annahme von l.
      * Exakte Lösung => Position egal für fast alle Fälle
      */
    public static void calculateDeltaUA(final int pL1) {
        // String für die Fehlersuche
        String fktName = "calculateRectDeltaUA(L1)";

        // Logausgabe
        log(fktName, "L1 = " + pL1);

        // Fehlerprüfung
        if (mPosition == null) {
            return;
        }

        // Initialisierungen
        m_delta_ua = 0.0;
        m_graphical_ua = 0.0;
        // The same sweep as calculateDeltaUI, but at offset L1 + kua·dext (truncated to int) and
        // writing into the first row of m_ArrayUA.
        int distUA = (int)(pL1 + calculateKua() * calculateDext());
        // A negative offset clears the shape and returns with m_delta_ua at 0.
        if (distUA < 0) {
            if (mShapeUA != null)
                mShapeUA.reset();
            return;
        }
        double alpha1 = Math.toDegrees(Math.atan2(m_bv, (m_dv + 2 * distUA)));
        double alpha2 = Math.toDegrees(Math.atan2((m_bv + 2 * distUA), m_dv));
        double radAlpha = 0.0;
        double degAlpha = 0.0;
        double distB = 0.0;
        mFirstDeltaUAPt = false; // Merkt sich ob ein erster Punkt bereits gesetzt wurde

        // Startpunkt setzen
        mLastPt.x = m_dv / 2 + distUA;
        mLastPt.y = 0;

        // Areashape berechnen
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        // Durchgehen in 0.5° Schritten
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            // Nun die entsprechende Formel aussuchen
            // Trifft in X-Richtung ein (rechts)
            if (degAlpha <= alpha1) {
                mNextPt.x = m_dv / 2 + distUA;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            // Ecke im 1. Quadranten
            else
            if (degAlpha < alpha2)
                radAlpha = Math.toRadians(degAlpha);
            // Trifft in Y-Richtung ein (oben)
            else
            if (degAlpha <= 180.0 - alpha2) {
                mNextPt.y = m_bv / 2 + distUA;
                mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            // Ecke im 2. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 180.0 - alpha1)
                radAlpha = Math.toRadians(180.0 - degAlpha);
            // Trifft in X-Richtung ein (links)
            else
            if (degAlpha <= 180.0 + alpha1) {
                mNextPt.x = -(m_dv / 2 + distUA);
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            // Ecke im 3. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 180.0 + alpha2)
                radAlpha = Math.toRadians(degAlpha - 180.0);
            // Trifft in Y-Richtung ein (unten)
            else
            if (degAlpha <= 360.0 - alpha2) {
                mNextPt.y = -(m_bv / 2 + distUA);
                mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }
            // Ecke im 4. Quadranten, gespiegelt in den 1. Quadranten
            else
            if (degAlpha < 360.0 - alpha1)
                radAlpha = Math.toRadians(360.0 - degAlpha);
            // Trifft wieder in X-Richtung ein (rechts)
            else {
                mNextPt.x = m_dv / 2 + distUA;
                mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
                continue;
            }

            // Eckpunkt bestimmen und umwandeln
            distB = iterationCos(radAlpha, m_dv / 2, m_bv / 2, distUA);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUA(m_ArrayUA[0][ii]);
        }

        // Collector setzen => Debugging!
        DataCollector.UaUiU.setDeltaUa(m_delta_ua);
        DataCollector.UaUiU.setUaGraph(m_graphical_ua);

        // Logausgabe
        log(fktName, "delta ua = " + m_delta_ua + ", graphical ua = " + m_graphical_ua);
    }

    /** Iterationen für a^crit. für Flachdecken und nicht unterkellerte Innenstützen. 	*/
    private void iterate_aCrit() {
        mEC2_aCrit = 0.0;
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT"))
            return;
    }

    /**
    * Umfang des kritischen Querschnitts.
    * 	@return 	Umfang des kritischen Querschnitts.
    */
    private static double calculateU() {

        // Foundations use the offset aCrit; all other slabs use 2·dRed. Example: a=400, b=300,
        // dRed=200, Δui=0 gives 1400 + 4π·200 ≈ 3913 mm.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
            mEC2_u = 2.0 * (mEC2_aRed + mEC2_bRed)  + ((2. * Math.PI) * mEC2_aCrit) - m_delta_ui;
        else
            mEC2_u = 2.0 * (mEC2_aRed + mEC2_bRed)  + ((4. * Math.PI) * mEC2_dRed)  - m_delta_ui;
        log("calculateU()", " : resultat = "+ mEC2_u + ", graphischer Wert = " + m_graphical_ui);
        DataCollector.UaUiU.setUiMath(mEC2_u);
        return mEC2_u;
    }

    /** Umfang für gegebene mEC2_av / mEC2_bv */
    private static int calculateU0() {
        // Uses the unreduced sides; reduceLength and testZulVd both rely on this.
        return (2 * (mEC2_av + mEC2_bv));
    }

    /**
    * Tragfähigkeit einer Bodenplatte testen.
    * @return  0 = Test in Ordnung | 1 = test Failed
    */
    private static int testZulVd() {
        ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
        // Wichtig!
        calculateU();
        calculateDeltaQdu();
        double u0 = calculateU0();
        return testVd(u0);
    }

    /**
     * Erhöhungsfaktor Beta
     * @return Erhöhungsfaktor Beta
     */
    public static Double calculateBeta(final Integer pMdx, final Integer pMdy, final Double[] pResultValues) {

        System.out.println("RechteckInnen.calculateBeta() Mdx="+pMdx+" Mdy="+pMdy);

        // Resultat
        double u = calculateU();
        double vdvor = mPosition.getQR();
        // The national minimum is looked up by this module's simple class name.
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        double betaCalc = 0.0;

        // The x direction takes c1=bv, c2=av and the y direction swaps them, each with its own k
        // and W.
        int c1 = mEC2_bv;
        int c2 = mEC2_av;
        double kBx = calculateKBeta(c1, c2);
        double wx = calculateW(c1, c2);
        c1 = mEC2_av;
        c2 = mEC2_bv;
        double kBy = calculateKBeta(c1, c2);
        double wy = calculateW(c1, c2);
        // f = k·|M|·1000·u / ((V−ΔQdu)·W). pMdx and pMdy must not be null, because Math.abs
        // unboxes them. If V equals ΔQdu the division gives infinity, and the cap below then
        // returns 4.0.
        double f1 = kBx * Math.abs(pMdx) * 1000.0 * u / ((vdvor - mEC2_delta_qdu) * wx);
        double f2 = kBy * Math.abs(pMdy) * 1000.0 * u / ((vdvor - mEC2_delta_qdu) * wy);

        // Both directions are combined as a vector length. With both moments zero the result is
        // exactly 1.0.
        betaCalc = 1.0 + Math.hypot(f1, f2);

        System.out.println("RechteckInnen.calculateBeta() betaCalc="+betaCalc+" f1="+f1+" f2="+f2+" u="+u+" vdvor="+vdvor);

        // Zusätzliche Informationen bereitstellen, Note: mit einem bestimmten Format für externe Functions
        if ((pResultValues != null) && (pResultValues.length == 4)) {
            pResultValues[0] = kBx;
            pResultValues[1] = kBy;
            pResultValues[2] = wx;
            pResultValues[3] = wy;
            System.out.println("RechteckInnen.calculateBeta() kBx="+pResultValues[0]+" kBy="+pResultValues[1]+" wx="+pResultValues[2]+" wy="+pResultValues[3]);
        }

        // The result is clamped to the range [betaNational, 4.0]. Because the minimum is applied
        // last, 4.0 wins even if the national value is higher.
        betaCalc = Math.max(betaCalc, betaNational);
        // Obergrenze 4.0
        betaCalc = Math.min(betaCalc, 4.0);

        return betaCalc;
    }

    /**
     * W-Bestimmung
     */
    private static double calculateW(final double c1, final double c2) {
        // Example: c1=300, c2=400, d=200 gives 45000 + 120000 + 320000 + 640000 + 376991 ≈
        // 1501991.
        return (Math.pow(c1, 2) / 2.0 + c1 * c2 + 4.0 * c2 * mEC2_dRed + 16 * mEC2_dRed * mEC2_dRed + ((2 * Math.PI) * mEC2_dRed * c1));
    }

    /** Manuelle Berechnung der Korbapswirkung für gegebenes L1
     * @param pL1
     * @return Manuelle Berechnung der Korbapswirkung für gegebenes L1
     */
    private static UaL calculateUa(final int pL1) {
        String fktName = "calculateUa()";

        // Breiten reduzieren
        int aRed = mEC2_aRed;
        int bRed = mEC2_bRed;
        // The perimeter uses the offset from distToUa and the loss m_delta_ua that
        // calculateDeltaUA refreshes for the same L1.
        double dist = distToUa(pL1);
        calculateDeltaUA(pL1);

        // Resultat
        double result = (2.0 * (aRed + bRed) + ((2. * Math.PI) * dist) - m_delta_ua);

        // collector setzen => Debugging!
        DataCollector.UaUiU.setUaMath(result);

        // Logausgabe
        log(fktName, " : av : " + aRed + ", bv : " + bRed + ", dist : " + dist);

        // kua and dext are recomputed only for the logged data object.
        return new UaLRechteck(aRed, bRed, pL1, calculateKua(), calculateDext(), m_delta_ua, result);
    }

    /**
     * Berechnet einen Iterationsschritt der Korbapswirkung L1
     * @return Daten des Iterationsschritts
     */
    private static DataCollectorL1RechteckInnen calculateL1(final int pStep, final int pL1Old) {
        // The L1 formula uses the unreduced sides, while calculateDeltaQdua inside uses the
        // reduced ones.
        int av = mEC2_av;
        int bv = mEC2_bv;

        // Kua
        double dext = calculateDext();
        DeltaQdua deltaQduaData = calculateDeltaQdua(pL1Old);
        UaVed uaVedData  = calculateUaVEd(deltaQduaData.getDQdua(), dext);
        double uaVed  = uaVedData.getUaVed();
        double kua = calculateKua();
        double dist = distToUa(pL1Old);
        calculateDeltaUA(pL1Old);
        double duaTot = m_delta_ua;

        // Solves uaVed = 2(av+bv) + 2π(L1 + kua·dext) − Δua for L1. Example: uaVed=5000, Δua=0,
        // av+bv=700, kua·dext=100 gives ((3600/π) − 200)/2 ≈ 473.
        double L1 = (((uaVed + duaTot - 2.0 * (av + bv)) / Math.PI) - (kua * dext * 2)) / 2;

        return new DataCollectorL1RechteckInnen(pStep,
                                                                               pL1Old, L1,
                                                                               av, bv, dext,
                                                                               kua, duaTot,
                                                                               deltaQduaData,
                                                                               uaVedData);
    }

    /** Iterationen für die Korbapswirkung logseff
     *
     * @return true if successfully
     */
    private static boolean iterateL1() {
        String fktName = "iterateL1";
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

        // Berechnen
        double oldL1 = 2 * mEC2_d;
        int iterationCount = 1;
        double firstDelta = 0;
        DataCollectorL1RechteckInnen dataCollL1 = null;

        // Berechnen
        double newL1;
        int step = 0;
        while (true) {
            step++;
            calculateDeltaUA((int)oldL1);
            dataCollL1 = calculateL1(step, (int)oldL1);
            newL1 = dataCollL1.getL1();
            log(fktName, "Step "+step + " - L1-Old : " + oldL1 + ", L1-New : " + newL1, 1);
            log(fktName, "All data = " + nl + dataCollL1, 2);

            // Delta
            double deltaL1 = oldL1 - newL1;
            // The sign of the first difference sets the reference direction for detecting
            // overshoot.
            if (firstDelta == 0)
                firstDelta = deltaL1;

            // Abbruch wenn das Vorzeichen wechselt oder delta < 5 wird
            if (((firstDelta * deltaL1) < 0) || (Math.abs(deltaL1) < 5.))
                break;

            // Nächster Loop vorbereiten
            oldL1 = oldL1 - (deltaL1 / 2);

            // Iterations-counter prüfen
            if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
                // Erreichte Anzahl Iterationen Ausgabe sper Dialog
                int confirmed = JOptionPane.showConfirmDialog(mGUI,
                                   ATextResource.getText("ec2.calculation.iterationLimitReached"),
                                   ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
                                   JOptionPane.WARNING_MESSAGE);
                if (confirmed == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3,
                                 "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=",
                                 deltaL1);
                    traceResults();
                    System.err.println(DataCollectorRechteckInnen.toStr());
                    return(false);
                }
                // The counter restarts at 0 here, not at 1 as before the loop.
                iterationCount = 0;
            }
        }

        // The result is the last computed L1, not the halved guess.
        oldL1 = newL1;

        mEC2_L1 = (int)oldL1;
        // uaVed is taken from the same final step, so L1 and uaVed stay consistent.
        mEC2_uaVed = dataCollL1.getUaVed().getUaVed();

        DataCollector.setL1(dataCollL1);
        return(true);
    }

    /** Anzuordnenden Ankereisen ( Diagonal-, Orthogonalanker ) fuer eine quadratische Stuetze mit Lagerpl.-bedingungen.
     * @return I_AncoProduct
     */
    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
        // Falls Abstandsmanager existiert
        if (mDm != null) {
            // Diagonal setzen
            int nDiagonal = mDm.createDiagonalPoints();
            // danach geometrisch notwendige
            int nOrthoGeom = mDm.addGeometricNecessaryPoints();
            // total inkl. geometischen bestimmen
            m_nas = nDiagonal + nOrthoGeom;
            // Point anzahl für später
            int nas = m_nas;

            // SuperAncoplus
            I_AncoProduct ancoPLUSTyp = null;
            while ((ancoPLUSTyp = searchAncoProduct()) == null) {
                // Punkt hinzufügen
                mDm.addStaticNecessaryPoint();
                // Points are added one at a time until a product can carry the load. Each failed
                // search adds exactly one point to the count.
                m_nas++;
            }

            // versuchen zusätzliche orhtogonale zu setzen
            int snp = mDm.addStaticNecessaryPoints();
            if (snp > 0) {
                // When more orthogonal points fit, the count becomes the value taken before the
                // search loop plus snp, and the product is searched again for that count.
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }

            mPosition.setAncoPlusAnzahl(m_nas);
            calculateAnchors(ancoPLUSTyp);
            return ancoPLUSTyp;
        }

        // Without a manager the anchor spacings cAus and cIn are set here, before getCaus/getCin
        // read them.
        calculateAnchorDistances(null, calculateHa(), 2, 0);
        int LS = mEC2_L1;
        // With r = 0, the 2·r terms in the elongated branch add nothing.
        double r = 0.;

        int    na1;
        int    nb1;
        double ab1Aus;
        double ab1In;
        // fAus = √2·L1 and fIn = √2·d are the diagonal projections. Example: L1=500 gives 707.1.
        double fAus = 2.0 * LS / Math.sqrt(2.);
        double fIn = 2.0 * mEC2_d / Math.sqrt(2.);
        double cAus = getCaus();
        double cIn = getCin();
        na1 = 0;
        nb1 = 0;
        ab1Aus = 0;
        ab1In = 0;
        int nab1Aus = 0;
        int nab1In = 0;

        // For av <= 2bv, (int)(len/c + 1) − 1 is the floor of len/c: 1107/300 gives 3. Elongated
        // columns get an even count: (807/300)/2.005 ≈ 1.34, which becomes 1, so 1·2+2 = 4.
        if (mEC2_av <= (2 * (mEC2_bv))) {
            ab1Aus  = fAus  + mEC2_aRed;
            nab1Aus = (int) (ab1Aus / cAus + 1.) - 1;
            ab1In   = fIn   + mEC2_aRed;
            nab1In  = (int) (ab1In / cIn + 1.) - 1;
        } else {
            ab1Aus  = fAus  + mEC2_aRed + (2 * r);
            nab1Aus = (int) ((ab1Aus - cAus) / cAus / 2.005) * 2 + 2;
            ab1In   = fIn   + mEC2_aRed + (2 * r);
            nab1In  = (int) ((ab1In - cIn) / cIn / 2.005) * 2 + 2;
        }

        // The larger of the outer and inner counts wins, and a tie goes to the inner values. The
        // chosen length, reference length and spacing are kept for arrange.
        if (nab1Aus > nab1In) {
            na1 = nab1Aus;
            ma1 = ab1Aus;
            mua = LS;
            mca = cAus;
        } else {
            na1 = nab1In;
            ma1 = ab1In;
            mua = mEC2_d;
            mca = cIn;
        }
        // The b direction always uses the simple floor formula.
        ab1Aus  = fAus  + mEC2_bRed;
        nab1Aus = (int) (ab1Aus / cAus + 1.) - 1;
        ab1In   = fIn   + mEC2_bRed;
        nab1In  = (int) (ab1In / cIn + 1.) - 1;

        if (nab1Aus > nab1In) {
            nb1 = nab1Aus;
            mb1 = ab1Aus;
            mub = LS;
            mcb = cAus;
        } else {
            nb1 = nab1In;
            mb1 = ab1In;
            mub = mEC2_d;
            mcb = cIn;
        }
        // Four plus two rows per direction. Example: na1=3, nb1=3 gives 16.
        m_nas = 4 + nb1 * 2 + na1 * 2;

        int    iter_aA  = 0;
        int    modX;
        int    modY;

        I_AncoProduct ancoPLUSTyp = null;
        // Grows until a product is found. Square columns add to both sides; for av <= 2bv the
        // sides alternate, starting with a; for longer columns a grows by 2 on even steps and b by
        // 1 on odd steps.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {

            modX = (iter_aA) % 2;
            modY = (iter_aA + 1) % 2;

            if (mEC2_bv == mEC2_av) {
                na1++;
                nb1++;
            } else if (mEC2_av <= (2 * mEC2_bv)) {
                na1 += modY;
                nb1 += modX;
            } else {
                na1 += 2 * modY;
                nb1 += modX;
            }

            m_nas = 4 + nb1 * 2 + na1 * 2;
            iter_aA++;
        }

        m_nb1 = nb1;
        // The count in the a direction is stored in m_nd1.
        m_nd1 = na1;
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    /** Gibt die gesammelten Daten im Trace aus */
    public static void traceResults() {
        // The blank line is always written. The collected lines follow only in the development
        // version, which start() switches on.
        ATrace.write(3, "");
        if (AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorRechteckInnen.toVector();
            for (String line : vect) {
                ATrace.write(3, line);
                log("traceResults()", line);
            }
        }
    }

    /**
     * Sichert die Resultate in mPosition
     * @param pIsCalculationOK
     */
    public static void saveResults(final Boolean pIsCalculationOK) {
        // The base class saves first, then the collected data is traced.
        EC2.saveResults(pIsCalculationOK);
        traceResults();
    }
}
