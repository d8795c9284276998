package ch.mbh.ancoplus.eta.calculation;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSForte;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;
import java.awt.Point;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * All state is static and shared with ACalculation, so every method here works on the one current
 * position (mPosition) and on values left by earlier steps.
 */
public class ETA extends ACalculation {
    protected static int mETA_av;
    protected static int mETA_bv;
    protected static double mETA_aCrit;
    protected static double mETA_fACrit;

    protected static int mETA_h;
    protected static int mETA_d;        // Radplattenabstand
    protected static int mETA_dRed;    // Radplattenabstand, reduziert
    protected static double mETA_ugx;
    protected static double mETA_ugy;
    protected static double mETA_Vd; // Bemessungswert der einwirkenden Querkraft
    protected static int mETA_L1;
    protected static int mETA_n;    // Anzahl Anker
    protected static double mETA_delta_qdu; // delta qd,u

    private static boolean mAddOneAnchor = false; // Ein Anker hinzufügen


    /**
     * The area is twice LFx by twice LFy in mm², and 1e-6 turns it into m². For example LFx 1000
     * and LFy 1500 give 6 m², which is then multiplied by Q.
     */
    protected static double calculateMaxDeltaQxx() {
        double ax = 2 * mPosition.getLFx();
        double by = 2 * mPosition.getLFy();
        // m2 /10^6
        return ax * by * mPosition.getQ() * 0.000001;
    }

    public static double calculateDistC() {
        m_distC = mETA_dRed * getDistanceFactorI();
        return m_distC;
    }

    protected static int calculateHa() {
        System.out.println("ETA..ETA.calculateHa()");

        // The height is the slab depth minus both covers minus 5 mm, then moved onto the 5 mm
        // grid. An exact multiple of 10 drops by 5 (240 becomes 235), any other value rounds down
        // to a multiple of 5 (237 becomes 235), and 245 stays as it is.
        int h = mPosition.getDO() - mPosition.getBUDown() - mPosition.getBUTop() - 5;
        // auf 5 mm abrunden, Vielfache von 10 vermeiden
        if (h % 10 == 0)
            h -= 5;
        else if (h % 5 > 0)
            h = 5 * (int) (h / 5.0);

        return h;
    }

    /**
     * The function is piecewise linear and continuous. It gives 0.45 up to 0.5, 0.6 at 1.0 and 0.8
     * from 3.0 on, so a quotient of 2.0 gives 0.7.
     */
    protected static double calculateKBeta(double pQuotient) {
        if (pQuotient <= 0.5)
            return 0.45;

        if (pQuotient < 1.0)
            return 0.45 + 0.3 * (pQuotient - 0.5);

        if (pQuotient < 3.0)
            return 0.6 + 0.1 * (pQuotient - 1.0);

        return 0.8;
    }

    protected static double calculateBetaFactor(double pKBeta, Integer pMd, double pUr, double pW) {
        int Vdvor = mPosition.getQR();
        // The sign of Md is dropped. If QR equals mETA_delta_qdu the divisor is zero and the
        // double result is infinite.
        return pKBeta * Math.abs(pMd.intValue()) * 1000 * pUr / ((Vdvor - mETA_delta_qdu) * pW);
    }

    protected static void calculate_aCrit() {
        try {
            // The module class is called by reflection with a null target, so calculate_AU and
            // iterate_aCrit must be static there. Any failure is printed and swallowed, and
            // DataCollector.ACrit is then not updated.
            Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", Double.class);

            double Acrit = 0;
            double AF = 0;
            // The default of 10 is what gets stored for the flat and floor cases.
            // calculateAnchorDistances compares the stored lamda with 2.0, so this method must run
            // first.
            double lamda = 10;

            // These are reset before the branches so a failed reflective call leaves aCrit 0 and
            // fA,crit 1.0.
            mETA_aCrit = 0;
            mETA_fACrit = 1.0;
            if (mPosition.getDecke().equals("DECKE_FLACH")) {
                mETA_aCrit = 2 * mETA_dRed;
                Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
            } else if (mPosition.getDecke().equals("DECKE_BODEN")) {
                mETA_aCrit = 1 * mETA_dRed;
                // This turns the load ratio QR/Q into an area in mm². For example QR 600 and Q 150
                // give 4 m², which is 4e6 mm².
                AF = (double) mPosition.getQR() / mPosition.getQ() * 1e6;
                Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
                mETA_fACrit = 1.0 - Acrit / AF;
            } else {
                AF = 2.0 * mPosition.getLFx() * 2.0 * mPosition.getLFy();
                // lamda = min(lx, ly) / dRed, begrenzt auf 4.5
                int aLamdaX = mPosition.getLFx() - mETA_av / 2;
                int aLamdaY = mPosition.getLFy() - mETA_bv / 2;
                double aLamda = (double) Math.min(aLamdaX, aLamdaY);
                lamda = aLamda / mETA_dRed;
                double lamdaMax = 4.5;
                if (lamda > lamdaMax)
                    lamda = lamdaMax;

                // The lower bound is applied after the 4.5 cap, so when h/dRed exceeds 4.5 the
                // lower bound wins.
                double lamdaMin = (double) mETA_h / mETA_dRed;
                if (lamda < lamdaMin)
                    lamda = lamdaMin;

                // This can only be reached through the lower bound h/dRed, because lamda was
                // already capped at 4.5.
                if (lamda > 99999999999999.0) {
                    mETA_aCrit = 1 * mETA_dRed;
                    Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
                    mETA_fACrit = 1.0 - Acrit / AF;
                } else {
                    Method iterate_aCrit = mModulClass.getDeclaredMethod("iterate_aCrit", new Class[]{Double.class, Double.class});
                    // iterate_aCrit is expected to set mETA_aCrit, which is read right after.
                    // mETA_fACrit stays 1.0 unless that call changes it.
                    iterate_aCrit.invoke(null, lamda, AF);
                    // Nachrechnen fuer Acrit
                    Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
                }
            }

            DataCollector.ACrit.set((int) mETA_aCrit, Acrit, AF, mETA_fACrit, lamda);
            System.out.println("ETA.calculate_aCrit(end) fA,crit=" + mETA_fACrit
                    + " acrit=" + mETA_aCrit + " Acrit=" + Acrit);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // mPosition muss bekannt sein
    public static void calculateAnchors(I_AncoProduct pAncoProduct) {
        // This needs mPosition to be set. AncoSAN type D takes its height from calculateHa, and
        // every other product computes its own.
        if (mPosition.isAncoSAN() && mPosition.getAncosanType().equals("D")) {
            pAncoProduct.setH(calculateHa());
        } else {
            pAncoProduct.setH(pAncoProduct.calculateH(mPosition));
        }
        System.out.println("ETA.calculateAnchors(begin) ancoPLUS=" + pAncoProduct + " H=" + pAncoProduct.getH());

        if (AAncoPLUS.isAncoPLUSForte(pAncoProduct.getTyp())) {
            AAncoPLUSForte ancoPLUSForte = (AAncoPLUSForte) pAncoProduct;

            int L1 = mETA_L1;
            int Ni = ancoPLUSForte.getNS();
            ancoPLUSForte.getAnchorType();
            System.out.println("ETA.calculateAnchors(1) L1=" + L1 + " lsEff=" + m_lseff +
                    " Ni=" + Ni + " type=" + pAncoProduct.getTyp());

            // The Forte path sets only nc and nd here. m_xc, m_xcn and m_xd keep whatever values
            // they had before.
            ancoPLUSForte.calculateAnchorDistancesETA(mPosition, L1, Ni);
            m_nc = ancoPLUSForte.getNC();
            m_nd = ancoPLUSForte.getND();

            System.out.println("ETA.calculateAnchors(2) L1=" + mETA_L1 + " getL1=" + ancoPLUSForte.getL1() + " lsEff=" + m_lseff +
                    " NC=" + m_nc + " ND=" + m_nd + " type=" + pAncoProduct.getTyp());
        } else {
            // Passing 0 lets the anchor count be derived from L1.
            calculateAnchorDistances(pAncoProduct, 0);
            m_xc = pAncoProduct.getXC();
            m_xcn = pAncoProduct.getXCN();
            m_nc = pAncoProduct.getNC();
            m_xd = pAncoProduct.getXD();
            m_nd = pAncoProduct.getND();
        }

        mPosition.setAncoPlusTyp(pAncoProduct.getTypenBezeichnung());
        m_DA = pAncoProduct.getDA();
        int L = pAncoProduct.getL();
        mPosition.setL(L);

        System.out.println("ETA.calculateAnchors(end) ancoProduct=" + pAncoProduct +
                " nc=" + m_nc + " nd=" + m_nd + " L=" + mPosition.getL() + " L1=" + mETA_L1 + " lseff=" + m_lseff);
    }

    public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, int pNumberOfAnchors) {
        calculateAnchorDistances(pAncoPLUS, mETA_dRed, pAncoPLUS.getNS(), pNumberOfAnchors);
    }

    // pNumberOfAnchors: 0 = keine Vorgabe
    public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, int pDred, int pNS, int pNumberOfAnchors) {
        int xc = 0;
        int xcn = 0;
        int xd = 0;
        int nc = 0;
        int nd = 0;
        mETA_n = 0;
        // Faktor fuer xc, bezogen auf den reduzierten Abstand
        double f_xc = 0;
        int montageToleranz = 0;
        if (mPosition.isAncoSAN() && pAncoPLUS != null) {
            AAncosan ancosan = (AAncosan) pAncoPLUS;
            montageToleranz = ancosan.getMontageToleranz();
        }
        // x,min immer 30*D/100 + Montage-Toleranz,
        // runden auf 5 mm
        double minAnchorDistance = 5 * (int) Math.round((0.3 * pDred + montageToleranz) / 5.0);

        // Aussenanker:
        if (!mPosition.getDecke().equals("DECKE_FLACH")) {
            // xd berechnen
            double f_xd2 = 0.0;
            double f_xdn = 0.0;
            int anchorsToAdd = 0;
            if (!isEC2()
                    && DataCollector.ACrit.getLamda() > 2.0
            ) {
                f_xd2 = 0.75;
                f_xdn = 0.5;
                anchorsToAdd = 2;
            } else {
                f_xd2 = 0.5;
                f_xdn = 0.5;
                anchorsToAdd = 2;
            }
            double xcEff = 0.3 * pDred;
            xc = 5 * (int) Math.round(xcEff / 5.0);
            if (xc < minAnchorDistance)
                xc = (int) minAnchorDistance + 1;

            xcEff = f_xdn * pDred;
            xcn = 5 * (int) Math.round(xcEff / 5.0);
            if (xcn > 0 && xcn < minAnchorDistance)
                xcn = (int) minAnchorDistance + 1;

            double xdEff = f_xd2 * pDred;
            xd = 5 * (int) Math.round(xdEff / 5.0);
            if (xd > 0 && xd < minAnchorDistance)
                xd = (int) minAnchorDistance + 1;
            // n berechnen
            if (pNumberOfAnchors == 0) {
                // For example dRed 200 in the 0.5 case gives xc 60, xcn 100 and xd 100. With L1
                // 500 that is (500-160)/100 = 3.4, truncated to 3, plus 2, so 5 anchors.
                pNumberOfAnchors = (int) ((mETA_L1 - xc - xcn) / ((double) xd)) + anchorsToAdd;
            }
        }
        // Innenanker:
        else {
            if (mETA_d > 500
                    && mPosition.getForm().equals("FORM_RUND")
                    && mETA_av < 500
                    && mPosition.getQR() > 0.85 * mPosition.getQRmax()
            ) {
                if (mPosition.isAncoSAN())
                    f_xc = 0.3;
                else
                    f_xc = 0.35;
                double xcEff = f_xc * (pDred + montageToleranz);
                xc = 5 * (int) Math.round(xcEff / 5.0);
                if (xc < minAnchorDistance)
                    xc = (int) minAnchorDistance + 1;

                double xcnEff = (0.3875) * (pDred - montageToleranz);
                xcn = 5 * (int) Math.round(xcnEff / 5.0);
                if (xcn < minAnchorDistance)
                    xcn = (int) minAnchorDistance + 1;

                double swd = Math.min(0.5 * mETA_d, 0.75 * mETA_dRed - montageToleranz);
                double xdEff = swd * pDred;
                xd = 5 * (int) Math.round(xdEff / 5.0);
                if (xd < minAnchorDistance)
                    xd = (int) minAnchorDistance + 1;

                // n=0: Automatisch berechnen
                if (pNumberOfAnchors == 0)
                    pNumberOfAnchors = (int) ((mETA_L1 - xc - 2.0 * xcn) / ((double) xd)) + 3;
            } else {
                if (mPosition.isAncoSAN())
                    f_xc = 0.3;
                else
                    f_xc = 0.375;
                double xcEff = f_xc * (pDred + montageToleranz);
                xc = 5 * (int) Math.round(xcEff / 5.0);
                if (xc < minAnchorDistance)
                    xc = (int) minAnchorDistance + 1;

                // This needs pNS of at least 2, otherwise the division by pNS - 1 is a division by
                // zero.
                double xcnEff = 0.75 * (pDred - montageToleranz) / (pNS - 1);
                xcn = 5 * (int) Math.round(xcnEff / 5.0);
                if (xcn < minAnchorDistance)
                    xcn = (int) minAnchorDistance + 1;
                // Inner anchors use one uniform spacing for both xcn and xd.
                xd = xcn;

                // Automatische Berechnung der Anzahl Anker
                if (pNumberOfAnchors == 0)
                    pNumberOfAnchors = (int) ((mETA_L1 - xc) / ((double) xd)) + 1;

            }
        }

        // An explicit count is used as given but is still raised to the product's NS.
        if (pNumberOfAnchors < pNS)
            pNumberOfAnchors = pNS;

        // Regel 6
        nc = 1;

        // With nc fixed at 1, every other anchor counts as a distance anchor.
        nd = pNumberOfAnchors - nc;

        mETA_n = pNumberOfAnchors;

        calculateLSeff(xc, xcn, nc, xd, nd);
        System.out.println("ETA.calculateAnchorDistances(2) LS,eff=" + m_lseff + " L1=" + mETA_L1 + " addOneAnchor=" + mAddOneAnchor + " n=" + mETA_n);
        // Only one anchor is added, so LS,eff can still be below L1 afterwards.
        if (m_lseff < mETA_L1) {
            // Ein weiterer Anker
            nd++;
            mETA_n++;
            calculateLSeff(xc, xcn, nc, xd, nd);
            System.out.println("ETA.calculateAnchorDistances(3) lseff < L1: n=" + mETA_n + " LS,eff=" + m_lseff + " L1=" + mETA_L1);
        }

        if (mAddOneAnchor) {
            nd++;
            mETA_n++;
        }

        // Werte in das Produkt schreiben
        if (pAncoPLUS != null) {
            pAncoPLUS.setXC(xc);
            pAncoPLUS.setXCN(xcn);
            pAncoPLUS.setNC(nc);
            pAncoPLUS.setXD(xd);
            pAncoPLUS.setND(nd);
        }

        // This is recomputed so that m_lseff matches the nd just written to the product.
        calculateLSeff(xc, xcn, nc, xd, nd);

        System.out.println("ETA.calculateAnchorDistances(end) L1=" + mETA_L1
                + " LS,eff=" + m_lseff
                + " xc=" + xc
                + " xcn=" + xcn
                + " nc=" + nc
                + " xd=" + xd
                + " nd=" + nd
                + " anchors=" + mETA_n);
    }

    /**
     * For example, with non-AncoSAN values xc 60, xcn 100, nc 1, xd 100 and nd 4, LS,eff is 60 +
     * 100 + 300 = 460.
     */
    private static void calculateLSeff(int pXC, int pXCN, int pNC, int pXD, int pND) {
        if (mPosition.isAncoSAN())
            m_lseff = pNC * pXC + pND * pXD;
        else
            m_lseff = pXC + pNC * pXCN + ((pND - 1) * pXD);

        System.out.println("ETA.calculateLSeff() L1=" + mETA_L1 + " LS,eff=" + m_lseff
                + " xc=" + pXC
                + " xcn=" + pXCN
                + " nc=" + pNC
                + " xd=" + pXD
                + " nd=" + pND);
    }

    protected static int productLength() {
        // The length is L1 + 0.875·d, so L1 500 and d 200 give 675.
        return (int) (mETA_L1 + mETA_d / 2.0 + 0.375 * mETA_d);
    }

    public static AAncoPLUS getAncoplusFromDatabase(String pType) {
        return getAncoplusFromDatabase(pType, null);
    }

    // Typ-Format: <Kurztyp><Anzahl Anker>-<H>
    private static AAncoPLUS getAncoplusFromDatabase(String pType, AAncoPLUS ancoplus) {
        System.out.println("ETA.getAncoplusFromDatabase(begin) type=" + pType + " ancoPLUS=" + ancoplus);

        if (pType == null)
            return null;

        // For example "AB3-250" gives the short type "ab", n 3 and H 250. A type with no hyphen,
        // no digit before the hyphen, a leading digit, or a non-numeric part returns null.
        int index = pType.indexOf("-");

        if (index < 0)
            return null;

        int newH = 0;
        int n = 0;
        // Teil vor der ersten Zahl
        String shortType = null;
        try {
            int digitIndex = 0;
            for (int ii = 0; ii < index; ii++) {
                char c = pType.charAt(ii);
                if (Character.isDigit(c)) {
                    digitIndex = ii;
                    break;
                }
            }
            if (digitIndex == 0)
                return null;
            shortType = pType.substring(0, digitIndex).toLowerCase();
            n = Integer.parseInt(pType.substring(digitIndex, index));
            newH = Integer.parseInt(pType.substring(index + 1));
        } catch (Exception ex) {
            return null;
        }


        // A product passed in skips the lookup, but the type string is still parsed for n and H.
        if (ancoplus == null) {
            String norm = mProperties.getModul();
            String terminology = mPosition.getTerminologie();
            if (mIsAncoFORTE) {
                ancoplus = mDatabase.getAncoPLUSForte(shortType, terminology, norm);
            } else {
                ancoplus = mDatabase.getAncoPLUS(shortType, terminology, norm);
            }
            // Nicht gefunden: im jeweils anderen Modus suchen
            if (ancoplus == null && shortType != null) {
                // z.B. F46-5, aber nicht im Modus AncoFORTE
                if (shortType.startsWith("F") || shortType.startsWith("f")) {
                    ancoplus = mDatabase.getAncoPLUSForte(shortType, terminology, norm);
                    // A successful fallback lookup switches the global Forte mode for all later
                    // calls.
                    if (ancoplus != null)
                        mIsAncoFORTE = true;
                }
                // z.B. DB46-3, aber im Modus AncoFORTE
                else {
                    ancoplus = mDatabase.getAncoPLUS(shortType, terminology, norm);
                    if (ancoplus != null)
                        mIsAncoFORTE = false;
                }
            }
        }

        if (ancoplus != null) {
            // A requested anchor count below the product's NS is rejected.
            if (n < ancoplus.getNS())
                return null;

            if (ancoplus instanceof AAncoPLUSForte) {
                AAncoPLUSForte ancoFORTE = (AAncoPLUSForte) ancoplus;
                // The Forte path ignores n and H from the type string and uses mETA_L1 and NS
                // instead.
                ancoFORTE.calculateAnchorDistancesETA(mPosition, mETA_L1, ancoFORTE.getNS());
            } else {
                ancoplus.setH(newH);
                calculateAnchorDistances(ancoplus, n); // legt vernuenftige Werte xc, xd, ... ebenfalls fest
            }
        }

        System.out.println("ETA.getAncoplusFromDatabase(end) ancoPLUS=" + ancoplus + " isAncoFORTE=" + mIsAncoFORTE);
        return ancoplus;
    }

    public static AShapeAncoPLUSGroundPlan makeAncoPLUS(String pType, AAncoPLUS pAncoplus, String pKey) {
        if (pType == null)
            return null;

        if (pAncoplus != null)
            pAncoplus = getAncoplusFromDatabase(pType, pAncoplus);
        else
            pAncoplus = getAncoplusFromDatabase(pType);

        System.out.println("ETA..AShapeAncoPLUSGroundPlan.makeAncoPLUS() ap="
                + (pAncoplus == null ? null : ((Object) pAncoplus).getClass()));

        if (pAncoplus != null) {
            AShapeAncoPLUSGroundPlan shapeAncoPLUS = new AShapeAncoPLUSGroundPlan(new Point(0, 0), 0.0,
                    mPosition.getBUDown(), pKey, pAncoplus);
            shapeAncoPLUS.addAncoProduct(0, pAncoplus);
            return shapeAncoPLUS;
        }
        return null;
    }

    public static int calculateHPmax() {
        // Flat slabs subtract the top cover and all others the bottom cover. The result is
        // truncated to whole mm.
        double hpmax = mETA_h - mPosition.getCUP();

        if (mPosition.getDecke().equals("DECKE_FLACH"))
            hpmax -= mPosition.getBUTop();
        else
            hpmax -= mPosition.getBUDown();

        if (mPosition.getUGType() == 1 ||
                mPosition.getUGType() == 4 ||
                mPosition.getUGType() == 5
        ) {
            hpmax -= 1.15 * (mPosition.getUGDiamX() + mPosition.getUGDiamY());
        } else {
            // Ring
            hpmax -= 1.15 * (Math.sqrt(mETA_ugx * mETA_d * 4.0 * 150.0 / 314.1592653589793) + Math.sqrt(mETA_ugy * mETA_d * 4.0 * 150.0 / 314.1592653589793));
        }
        return (int) hpmax;
    }

    public static double getDeltaQdu() {
        return mETA_delta_qdu;
    }

    public static double getVd() {
        return mETA_Vd;
    }

    protected static int maxBetonUeberdeckung() {
        return Math.max(mPosition.getBUTop(), mPosition.getBUDown());
    }

    protected static double getDistanceFactorA() {
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            System.out.println("ETA.getDistanceFactorA(Flach) distanceFactorA=3.5");
            return 3.5;
        } else {
            System.out.println("ETA.getDistanceFactorA(Boden) distanceFactorA=2.0");
            return 2.;
        }
    }

    protected static double getDistanceFactorI() {
        if (mPosition.getDecke().equals("DECKE_FLACH"))
            return 1.7;
        else
            return 1.5;
    }

    /**
     * This is not the same factor as getDistanceFactorI, which is 1.7/1.5.
     */
    protected static double getDistanceFactor() {
        if (mPosition.getDecke().equals("DECKE_FLACH"))
            return 1.0;
        else
            return 2.0;
    }

    protected static double getCaus() {
        return mETA_dRed * getDistanceFactorA();
    }

    protected static double getCin() {
        return mETA_dRed * getDistanceFactorI();
    }

    public static AAncoPLUS getAncoPLUSTyp(String pType, int pNAS) {
        double Qap = m_Qrui / pNAS;

        Vector<AAncoPLUS> ancoPLUSTable = mDatabase.getAncoPLUSTable();
        String theNorm = mProperties.getModul();
        String terminology = mPosition.getTerminologie();
        int currentVersionGeneration = mProperties.getVersionGeneration();

        if (Qap > 0) {
            // The entries are checked in table order. The first entry that matches but has too
            // little VRds ends the search with null, so later entries are never tried.
            for (AAncoPLUS ap_ : ancoPLUSTable) {
                if (ap_.getTyp().equals(pType)
                        && ap_.getNorm().equals(theNorm)
                        && ap_.getTerminologie().equals(terminology)
                        && ap_.getVersionGeneration() >= currentVersionGeneration
                        && ap_.getMinD0() <= mPosition.getDO()
                ) {
                    double VRds = ap_.getTraglastProAnker() * 0.9 * mETA_d * pNAS / (0.75 * (calculateHa() + 5));

                    if (m_Qrui > VRds)
                        return null;

                    // For example d 300 and NS 3 give 112.5, which passes with DA 20 against a
                    // limit of 93. m_Qap is set only when an entry is returned.
                    if ((0.75 * mETA_d) / (ap_.getNS() - 1) >= 3 * ap_.getDA() + 33) {
                        m_Qap = ap_.getTraglastProAncoPLUS();
                        return ap_;
                    }
                }
            }
        }

        return null;
    }
}
