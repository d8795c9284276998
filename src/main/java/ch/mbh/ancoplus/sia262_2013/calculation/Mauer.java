/*
 * Runs a shear design check for a slab joined to a wall, single sided (nSeite 1) or double sided
 * (nSeite 2). It works on the static state inherited from SIA262_2013 and on the current
 * mPosition, and picks the first anchor product (AAncoPLUS) from the database table that carries
 * the anchor force. The public start() sets the side count, the offset and the side for offset
 * walls and eccentric loads. The private start() then resets shared results, checks geometry,
 * moments and edge distance, and compares Vd with the totals VRdTot and VRdcTot. After that it
 * searches a product, checks spacing and lengths, and arranges the drawing geometry. The
 * resistance helpers call one another (VRdInnen uses KdInnen, and every total adds a self-weight
 * term such as dQduInnen) and record their values on the position and in the shared DataCollector,
 * which writeLog reads for its trace report.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelSchub;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieMauerEinseitig;
import com.dradaren.anco2002.ACalculation.AGeometrieMauerZweiseitig;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeStuetzeMauer;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.util.Vector;

/**
 * Calculate the shear resistance of a wall with ancoPLUS
 * The function start() should be called to calculate the shear resistance.
 *
 */
public class Mauer extends SIA262_2013 {

    /**
     * Keys looked up in ATextResource. A key ending in _2, like ERROR_ANCO_LENGTH, is a
     * String.format pattern that start() fills with limit values, and the matching _1 key is the
     * main text passed to writeResultError or writeResultWarning.
     */
    private final static String ERROR_NO_ANCO_PROD_KEY = "ERROR_NO_ANCO_PROD";
    private final static String ERROR_NO_ANCO_NEEDED_KEY_1 = "ERROR_NO_ANCO_NEEDED_1";
    private final static String ERROR_NO_ANCO_NEEDED_KEY_2 = "ERROR_NO_ANCO_NEEDED_2";
    private final static String ERROR_ANCO_LENGTH_KEY = "ERROR_ANCO_LENGTH";
    private final static String ERROR_SCHUB_WIDERSTAND_KEY_1 = "ERROR_SCHUBWIDERSTAND_1";
    private final static String ERROR_SCHUB_WIDERSTAND_KEY_2 = "ERROR_SCHUBWIDERSTAND_2";
    private final static String ERROR_RANDABSTAND_KEY_1 = "ERROR_RANDABSTAND_1";
    private final static String ERROR_RANDABSTAND_KEY_2 = "ERROR_RANDABSTAND_2";
    private final static String ERROR_MD_INT_KEY_1 = "ERROR_MD_INT_1";
    private final static String ERROR_MD_INT_KEY_2 = "ERROR_MD_INT_2";
    private final static String ERROR_MD_EXT_KEY_1 = "ERROR_MD_EXT_1";
    private final static String ERROR_MD_EXT_KEY_2 = "ERROR_MD_EXT_2";
    private final static String ERROR_ANCO_LENGTH_STATIC_KEY = "ERROR_ANCO_LENGTH_STATIC";
    private final static String ERROR_UNTERZUG_TO_SMALL_KEY = "ERROR_UNTERZUG_TO_SMALL";
    private final static String ERROR_UNTERZUG_TO_BIG_KEY = "ERROR_UNTERZUG_TO_BIG";
    private final static String ERROR_ANCHOR_DIST_TO_BIG_KEY = "ERROR_ANCHOR_DIST_TO_BIG";
    /**
     * CLASS_NAME prefixes every console log line; PACKAGE_NAME appears only in the trace that L1()
     * writes for an unknown Decke value.
     */
    private final static String PACKAGE_NAME = "SIA262_2013";
    private final static String CLASS_NAME = "Mauer";
    /**
     * Width to which trim() pads names and separator() fills its lines, so traced values line up
     * in one column.
     */
    private final static int DEFAULT_MSG_LENGTH = 40;
    static final int DEFAULT_BW = 1000;
    /**
     * control the log behaviour.
     * Set this variable to true and a log is printed to system out.
     * This variable is set by start().
     */
    private static boolean mEnableLogOutput = false;
    /**
     * define the log level. Log details according to log level.
     */
    private static int mLogLevel = 0;
    /**
     * Number of loaded sides, copied from pSeite by the private start(); -1 until the first run.
     * It multiplies the side-dependent part of every load and resistance total, selects ar(), and
     * enables the single-sided edge-distance check; its switch arranges geometry only for 1 and 2.
     */
    private static int nSeite = -1;
    /**
     * Shared by all calls. start() resets it through initTempPos(), so values and flags from
     * earlier runs are cleared.
     */
    private static DataCollector mDataCollector =
            new DataCollector();

    /**
     * internal class - collects all values calculated during the calculation
     * steps. Single values are represented by DataSetDouble values. All values represent
     * a boolean implicit, indicating if the value is valid or not.
     */
    private static class DataCollector {

        /**
         * internal class - handles a double value. Indicates if the value is valid or not.
         */
        private class DataSetDouble {

            /**
             * A holder starts at -1 and invalid. set() is the only way to mark it valid, and only
             * init() replacing the holder clears it again, so a value stays valid until the next
             * start().
             */
            private double mValue = -1;
            private boolean mValid = false;

            /**
             * set the double value
             * @param pValue
             */
            public void set(double pValue) {
                mValue = pValue;
                mValid = true;
            }

            /**
             * get the double value
             * @return
             */
            public double get() {
                return mValue;
            }

            /**
             * if the double value is valid
             * @return
             */
            public boolean isValid() {
                return mValid;
            }
        }

        /**
         * internal class - handles an ancoplus value. Indicates if the value is valid or not.
         */
        private class AncoPlus {

            /**
             * Can be valid while holding null, because set(null) still marks it valid; writeLog
             * therefore checks both isValid() and the value itself.
             */
            private AAncoPLUS mValue = null;
            private boolean mValid = false;

            /**
             * set the ancoplus value
             * @param pValue
             */
            public void set(AAncoPLUS pValue) {
                mValue = pValue;
                mValid = true;
            }

            /**
             * get the ancoplus value
             * @return
             */
            public AAncoPLUS get() {
                return mValue;
            }

            /**
             * if the ancoplus value is valid
             * @return
             */
            public boolean isValid() {
                return mValid;
            }
        }

        /**
         * internal class - indicate that a double value is valid at this moment.
         */
        private class DataFlag {

            /**
             * Marks only that a step ran in this run; the value it stands for is stored on
             * mPosition, and writeLog reads it from there.
             */
            private boolean mValid = false;

            public void setValid() {
                mValid = true;
            }

            public boolean isValid() {
                return mValid;
            }
        }
        /**
         * All holders stay null until init(). The constructor calls init(), so after construction
         * none of them is null.
         */
        public DataSetDouble qduInnen = null;
        public DataSetDouble vRDs = null;
        public DataSetDouble qduAussenLsEff = null;
        public DataSetDouble vRdInnen = null;
        public DataSetDouble calculatedL1 = null;
        public DataSetDouble vRdcMax = null;
        public DataSetDouble nDAnker = null;
        public DataFlag kvInnen = null;
        public DataFlag kdInnen = null;
        public DataFlag vRdTot = null;
        public DataFlag vRdcTot = null;
        public DataFlag vRdsTot = null;
        public DataFlag vRdAussenTotLsEff = null;
        public DataFlag vRdMax = null;
        public AncoPlus ancoPLUS = null;

        /**
         * Replaces every holder with a new one instead of clearing the old ones, so all values go
         * back to -1 and all flags to invalid; initTempPos calls this on every run.
         */
        public void init() {
            qduInnen = new DataSetDouble();
            vRDs = new DataSetDouble();
            qduAussenLsEff = new DataSetDouble();
            vRdInnen = new DataSetDouble();
            calculatedL1 = new DataSetDouble();
            vRdcMax = new DataSetDouble();
            nDAnker = new DataSetDouble();

            kvInnen = new DataFlag();
            kdInnen = new DataFlag();
            vRdTot = new DataFlag();
            vRdcTot = new DataFlag();
            vRdsTot = new DataFlag();
            vRdAussenTotLsEff = new DataFlag();
            vRdMax = new DataFlag();

            ancoPLUS = new AncoPlus();
        }

        private DataCollector() {
            init();
        }
    }

    /**
     * needed if a new vRdcMax value is calculated - update the 
     * collection
     * @param pVRdcMax 
     */
    public static void saveVRdcMax(double pVRdcMax) {
        // Creates the collector if it is missing, then stores and validates vRdcMax. This is the
        // only writer of that holder shown here; writeLog prints it when the vRdcTot flag is valid
        // and shows -1 if nothing was saved in this run.
        if (mDataCollector == null) {
            mDataCollector = new DataCollector();
        }
        mDataCollector.vRdcMax.set(pVRdcMax);
    }

    /**
     * set the width used for the calculation.
     */
    public static void setBW(double pBW) {
        // m262_BW is the static width that every per-meter formula scales by, through the factor
        // BW*0.001, so 1000 gives a factor of 1. It is shared by all positions and stays set for
        // later runs.
        m262_BW = pBW;
    }

    public static double getBW() {
        return m262_BW;
    }

    /**
     * write a function string to the log
     * @param pFktName
     */
    private static void log(String pFktName) {
        // Prints only while start() has enabled output; otherwise the call does nothing.
        if (mEnableLogOutput) {
            System.out.println(CLASS_NAME + "." + pFktName);
        }


    }

    /**
     * write a function string with a string info to the log
     * @param pFktName
     * @param pInfo
     */
    private static void log(String pFktName, String pInfo) {
        if (mEnableLogOutput) {
            System.out.println(CLASS_NAME + "." + pFktName + " - " + pInfo);
        }
    }

    /**
     * write a function string with a string info at special log level
     * to the log
     * @param pFktName
     * @param pInfo
     * @param pLevel
     */
    private static void log(String pFktName, String pInfo, int pLevel) {
        // Prints only when pLevel <= mLogLevel and output is enabled. With the default level 0,
        // only level-0 detail and the overloads without a level appear.
        if (mLogLevel >= pLevel) {
            if (mEnableLogOutput) {
                log(pFktName, pInfo);
            }
        }
    }

    /**
     * write a function string with a position to the log
     * @param pFktName
     * @param pPosition
     */
    private static void log(String pFktName, APosition pPosition) {
        log(pFktName, "", pPosition);
    }

    /**
     * write a function string with a string info and the position
     * to the log
     * @param pFktName
     * @param pInfo
     * @param pPosition
     */
    private static void log(String pFktName, String pInfo, APosition pPosition) {
        if (mEnableLogOutput) {
            // Adds the " - " separator only for a non-empty info, so a bare position line does not
            // end in a dangling dash.
            if (pInfo.length() >= 1) {
                pInfo = " - " + pInfo;
            }
            log(pFktName, "Position = " + pPosition.getFullName() + " : " + pInfo);
        }
    }

    /**
     * get the cotangens of an angle
     * @param angle	angle in rad
     * @return	cotangens of an angle
     */
    private static double cot(double angle) {
        // Callers convert alpha from degrees first. For 45 degrees the result is 1.0; near 0 it
        // grows without bound, which makes the resistances in VRds and the force in nDAnker
        // extreme.
        return 1 / Math.tan(angle);
    }

    /**
     * transform a double to a string
     * @param pD
     * @return
     */
    private static String d2s(double pD) {
        // String.format without a Locale uses the default locale, so the decimal separator may be
        // a comma.
        return String.format("%.2f", pD);
    }

    /**
     * get the additional breadth
     * @return
     */
    private static int ar() {
        int retVal;
        // The edge distance rb counts only for a single-sided wall; for two sides the extra width
        // is 0 in dQduInnen, dQduAussenLsEff and L1.
        if (nSeite == 1) {
            retVal = m262_rb;
        } else {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Computes the inner reduction factor as 1 / (1 + evInnen * d * KDmax), with d the wall height
     * HM, not the reduced depth. It stores the factor on the position, sets the kdInnen flag, and
     * sets kvInnen only when evInnen is positive. Runs on every VRdInnen call and again in
     * writeLog.
     */
    private static double KdInnen() {
        String fktName = "KdInnen()";
        log("KdInnen()");
        double evInnen = evIA(SIA262_2013.intExt.innen);
        double d = mPosition.getHM();
        double retVal;
        if (evInnen > 0) {
            mDataCollector.kvInnen.setValid();
        }
        // Example: evInnen 0.002, d 300 and KDmax 2.2 give 1 / (1 + 1.32) ≈ 0.431; evInnen 0 gives
        // exactly 1.
        retVal = 1 / (1 + evInnen * d * m262_KDmax);
        System.out.println("ancoPLUS_SIA262_2013/../Mauer.KdInnen() KdInnen=" + retVal
                + " evInnen=" + evInnen + " d=" + d + " KDmax=" + m262_KDmax);
        log(fktName, "KvInnen = " + evInnen + ", d = " + d, 1);
        log(fktName, "Resultat = " + d2s(retVal));

        // Written to the position so that later display reads the factor of this run; initTempPos
        // sets it to -1 first.
        mPosition.setKdInnen(retVal);
        mDataCollector.kdInnen.setValid();

        return retVal;

    }

    /**
     * Computes the load on the slab strip next to the wall that helps the wall. The width is bv +
     * d/2 per side + ar, the load per area is qd*0.001 plus self-weight over h - cs, and the
     * result is scaled by BW*0.001. Each VRd…Tot and nDAnker calls it again and overwrites
     * qduInnen.
     */
    private static double dQduInnen() {
        String fktName = "dQduInnen()";
        log("dQduInnen()");
        int bv = m262_bv;
        int d = m262_dRed;
        double qd = m_q;
        int h = m262_h;
        int cs = mPosition.getCS();
        int g = m_g;
        double yg = GAMMA_G;
        // Example with bv 300, d 250, two sides, ar 0, qd 10, h 300, cs 50, g 25, yg 1.0 and BW
        // 1000: the width is 300 + 125*2 = 550, the load is 0.01 + 250*25*1e-6 = 0.01625, and the
        // result is 8.94.
        double retVal = (
                bv
                + (d / 2.) * (nSeite)
                + ar())
                * (qd * 0.001
                + (h - cs ) * g * yg * 0.000001) * m262_BW * 0.001;
        System.out.println("Mauer.dQduInnen() qDu=" + retVal + " a=" + bv + " d=" + d
                + " ar=" + ar() + " qd=" + qd + " h=" + h + " cs=" + cs
                + " g=" + g + " yg=" + yg + " BW=" + m262_BW);
        log(fktName, "Mauerbreite a = " + bv + ", stat. Höhe red um cs, d = " + d + ", Randabstand ar = " + ar());
        log(fktName, "Nutzlast qd = " + d2s(qd) + ", Deckenstärke h = " + h + ", Eindringtiefe cs = " + cs);
        log(fktName, "spez. Gew. Beton g = " + g + ", Konstante yg = " + d2s(yg), 1);
        log(fktName, "Resultat = " + d2s(retVal));
        mDataCollector.qduInnen.set(retVal);
        return retVal;
    }

    /**
     * get the number of ancoPLUS rings to resist the given load
     * @return the number of ancoPLUS rings
     */
    private static double nrOfAncoPlus() {
        // bei Trägern/Unterzügen ist die Anzahl vorgegeben,
        // sonst: nas = BW / s
        if (ACalculation.isTraegerOrUnterzug(mPosition.getLage())) {
            // For beams and downstand beams the per-meter count stored on the position is used as
            // it is; no division by the spacing happens.
            return mPosition.getNrAncoplusPerMeter();
        }
        // Example: BW 1000 and spacing S 250 give 4.0. The result is written back to the position,
        // so writeLog calling this also updates it. An S of 0 would divide by zero;
        // searchAncoProduct stops before that case.
        double retVal = m262_BW / mPosition.getAncoplusSchubS();
        mPosition.setNrAncoplusPerMeter(retVal);
        return retVal;
    }

    /**
     * Force per anchor without the stirrup share, used only by writeLog. Like nDAnker it runs
     * dQduInnen and nrOfAncoPlus, so it rewrites qduInnen and the per-meter count; pAnker is not
     * read.
     */
    private static double ndAnker(AAncoPLUS pAnker) {
        String fktName = "ndAnker(AAncoPLUS)";
        double retVal = 0;
        double vd = mPosition.getQR();
        double dQduInnen = dQduInnen();
        int e = mPosition.getAncoplusSchubE();
        double nas = nrOfAncoPlus();
        int d = m262_dRed;
        double cotAlpha = cot(Math.toRadians(mPosition.getAncoplusSchubAlpha()));
        log(fktName, "Vd = " + d2s(vd) + ", dQduInnen = " + dQduInnen + ", e = " + e + ", nas = " + d2s(nas), 1);
        // Example: Vd 200, dQdu 10, e 200, nas 4, d 250, cot 1 and two sides give 190*200 /
        // (4*0.9*250*1*2) = 38000 / 1800 ≈ 21.1.
        retVal = (vd - dQduInnen) * e / (nas * (0.9) * d * cotAlpha * nSeite);
        log(fktName, "Result = " + d2s(retVal));
        return retVal;
    }

    /**
     * get the shear resistance
     * @param pAnker
     * @return the shear resistance in kN.
     */
    private static double VRds(AAncoPLUS pAnker) {
        // Returns -1 for a null anchor without touching the collector. Otherwise it computes the
        // anchor resistance from the per-anchor resistance, the lever arm 0.9*d, cot(alpha) and
        // the anchor distance e, stores it in vRDs, and returns it.
        String fktName = "VRds()";
        log("VRds()");
        double nas;
        double retVal;
        double nRdAnker;
        double cotAlpha;
        int d;
        int e;


        if (pAnker == null) {
            log(fktName, "pAnker = null, Result = -1");
            return -1.0;
        }

        nas = nrOfAncoPlus();
        // Per-anchor resistance is the cross-section times fsd divided by 1000; for example, 50
        // and 435 give 21.75.
        nRdAnker = pAnker.getAnkerQuerschnitt() * m262_fsd / 1000.0;
        d = m262_dRed;
        cotAlpha = cot(Math.toRadians(mPosition.getAncoplusSchubAlpha()));
        e = mPosition.getAncoplusSchubE();

        // A downstand beam as wide as the calculation width also counts two stirrup legs of
        // diameter diamB, each with area π·diamB²/4, at fsd next to the anchors.
        if (isUnterzug(mPosition.getLage())
                && (m262_BW == m_bv)) {

            int diamB = mPosition.getSchubBuegelDiameter();


            retVal = (
                    2 * (Math.PI * diamB * diamB / 4) * m262_fsd * 0.001
                    + nas * nRdAnker)
                    * 0.9 * d * cotAlpha / e;
            System.out.println("Mauer.VRds(1) diamB=" + diamB
                    + " fsd=" + m262_fsd + " nas=" + nas + " AnkerQuerschnitt="
                    + pAnker.getAnkerQuerschnitt()
                    + " d=" + d + " cotAlpha=" + cotAlpha + " e=" + e);

        } else {
            // Example: nas 4, NRd 21.75, d 250, cot 1 and e 200 give 4*21.75*225 / 200 ≈ 97.9.
            retVal = nas * nRdAnker * 0.9 * d * cotAlpha / e;
            System.out.println("Mauer.VRds(2): nas=" + nas
                    + " AnkerQuerschnitt=" + pAnker.getAnkerQuerschnitt()
                    + " fsd=" + m262_fsd + " d=" + d + " cotAlpha=" + cotAlpha
                    + " e=" + e);
        }
        System.out.println("Mauer.VRds(3) VRd,s=" + retVal);
        log(fktName, "nas = " + d2s(nas) + ", NRdAnker = " + d2s(nRdAnker)
                + ", d = " + d + ", Alpha = " + mPosition.getAncoplusSchubAlpha()
                + ", cot(Alpha) = " + d2s(cotAlpha) + ", e = " + e, 1);
        log(fktName, "Resultat = " + d2s(retVal));
        mDataCollector.vRDs.set(retVal);
        return retVal;

    }

    /**
     * Total concrete resistance without shear anchors: VRdInnen per side plus dQduInnen. The calls
     * also run KdInnen and refresh vRdInnen and qduInnen. The total goes to the position and sets
     * the vRdTot flag, which writeLog needs together with vRdInnen.
     */
    private static double VRdTot() {
        String fktName = "VRdTot()";
        log("VRdTot()");
        double VRdInnen = VRdInnen();
        double dQduInnen = dQduInnen();
        double retVal = VRdInnen * (nSeite) + dQduInnen;
        System.out.println("Mauer.VRdTot() VRdTot=" + retVal
                + " VrdInnen=" + VRdInnen + " Qdu=" + dQduInnen
                + " seiten=" + nSeite);
        log(fktName, "VRd = " + d2s(VRdInnen) + ", dQduInt = " + d2s(dQduInnen), 1);
        log(fktName, "Resultat = " + d2s(retVal));

        mPosition.setVRdTot(retVal);
        mDataCollector.vRdTot.setValid();

        return retVal;

    }

    /**
     * Upper limit with anchors: VRdcMax() per side plus dQduInnen. It is stored on the position
     * and flagged so that writeLog can print it with the vRdcMax holder; start() compares Vd
     * against it.
     */
    private static double VRdcTot() {
        String fktName = "VRdcTot()";
        log("VRdcTot()");
        double VRdc = VRdcMax();
        double dQduInnen = dQduInnen();
        double retVal = VRdc * (nSeite) + dQduInnen;
        log(fktName, "VRdc = " + d2s(VRdc) + ", dQduInt = " + d2s(dQduInnen), 1);
        log(fktName, "Resultat = " + d2s(retVal));

        mPosition.setVRdcTot(retVal);

        mDataCollector.vRdcTot.setValid();

        return retVal;

    }

    /**
     * A null anchor returns -1 before the flag is set, so writeLog then shows no VRd,s,tot data
     * from this run.
     */
    private static double VRdsTot(AAncoPLUS pAnker) {
        String fktName = "VRdsTot()";
        double retVal;
        double VRds;
        double dQduInt;

        if (pAnker == null) {
            log(fktName, "pAnker = null, Result = -1");
            return -1.0;
        }

        log("VRdsTot()");
        VRds = VRds(pAnker);
        dQduInt = dQduInnen();
        retVal = VRds * nSeite + dQduInt;
        System.out.println("Mauer.VRdsTot() VRd,s,tot=" + retVal
                + " nSeite=" + nSeite + " deltaQdu=" + dQduInt);
        log(fktName, "VRds = " + d2s(VRds) + ", dQduInt = " + d2s(dQduInt), 1);
        log(fktName, "Resultat = " + d2s(retVal));
        mPosition.setVRdsTot(retVal);
        mDataCollector.vRdsTot.setValid();
        return retVal;
    }

    /**
     * External resistance over the effective anchored length: VRdAussen() per side plus
     * dQduAussenLsEff. It is stored on the position, and the flag records that it ran; vrdMax and
     * writeLog both call it.
     */
    private static double VRdAussenTotLsEff(double pLsEffektiv) {
        String fktName = "VRdAussenTotLsEff()";
        log("VRdAussenTotLsEff()");

        double VRdAussen = VRdAussen();
        double dQduAussenLsEff = dQduAussenLsEff(pLsEffektiv);
        double retVal = VRdAussen * (nSeite) + dQduAussenLsEff;

        log(fktName, "VRdAussen = " + d2s(VRdAussen) + ", dQduAussenLsEff = " + d2s(dQduAussenLsEff), 1);
        log(fktName, "Resultat = " + d2s(retVal));

        mPosition.setVRdAussenTotLsEff(retVal);
        mDataCollector.vRdAussenTotLsEff.setValid();

        return retVal;
    }

    private static double dQduAussenLsEff(double pLsEffektiv) {
        String fktName = "dQduAussenLsEff()";
        log("dQduAussenLsEff()");
        int bv = m262_bv;
        int dext = m262_dext;
        double qd = m_q;
        int g = m_g;
        double yg = GAMMA_G;

        // Width bv + ar + (LsEff + dext/2) per side, times load qd*0.001 plus dext self-weight.
        // Example: bv 300, ar 0, LsEff 1000, dext 200 and two sides give a width of 300 + 1100*2 =
        // 2500; with qd 10, g 25 and yg 1.0 the load is 0.015, and the result is 37.5.
        double retVal = (bv + ar() + (pLsEffektiv + dext / 2.) * (nSeite))
                * (qd * 0.001 + dext * g * yg * 0.000001) * m262_BW * 0.001;

        log(fktName, "a = " + bv + ", ar = " + ar() + ", LsEff = " + d2s(pLsEffektiv) + ", dext = " + dext + ", qd = " + d2s(qd));
        log(fktName, "Resultat = " + d2s(retVal));

        mDataCollector.qduAussenLsEff.set(retVal);
        return retVal;
    }

    /**
     * Inner concrete resistance per side. It calls KdInnen first, so the position's KdInnen and
     * the flags are refreshed on every call.
     */
    private static double VRdInnen() {
        String fktName = "VRdInnen()";
        log("VRdInnen()");
        double kdInnen = KdInnen();
        double Tcd = m262_tcd;
        int d = m262_dRed;
        // Example: kd 0.43, tcd 1.1, d 250 and BW 1000 give 0.43*1.1*250 = 118.25.
        double retVal = kdInnen * Tcd * d * m262_BW * 0.001;
        System.out.println("Mauer.VRdInnen() VrdInnen=" + retVal
                + " kd=" + kdInnen + " tcd=" + Tcd + " d=" + d + " BW=" + m262_BW);

        log(fktName, "kd = " + d2s(kdInnen) + ", tcd = " + d2s(Tcd) + ", d = " + d, 1);
        log(fktName, "Resultat = " + d2s(retVal));

        mDataCollector.vRdInnen.set(retVal);

        return retVal;

    }

    /**
     * Force each anchor must carry, used by searchAncoProduct as the threshold. Its formula
     * matches ndAnker; for a downstand beam as wide as the calculation width, the two stirrup
     * legs' share divided by nas is subtracted.
     */
    private static double nDAnker() {
        String fktName = "nDAnker()";

        double Vd = mPosition.getQR();
        double deltaQduInnen = dQduInnen();
        double e = mPosition.getAncoplusSchubE();
        double nas = nrOfAncoPlus();
        int dRed = m262_dRed;

        double cotAlpha = cot(Math.toRadians(mPosition.getAncoplusSchubAlpha()));
        double retVal = (Vd - deltaQduInnen) * e / (nas * (0.9) * dRed * cotAlpha * nSeite);

        // Example: a stirrup of diameter 10 at fsd 435 gives 2*78.54*0.435 ≈ 68.3, and with nas 4
        // about 17.1 is deducted per anchor.
        if (isUnterzug(mPosition.getLage())
                && (m262_BW == m_bv)) {
            int diamB = mPosition.getSchubBuegelDiameter();
            retVal = retVal
                    - 2 * (Math.PI * diamB * diamB / 4) *
                    m262_fsd * 0.001 / nas;
        }

        mDataCollector.nDAnker.set(retVal);
        log(fktName, "Resultat = " + d2s(retVal));

        return retVal;

    }

    /**
     * search the first matching ancoPLUS in the product table.
     * @return a reference of the selected ancoPLUS product
     */
    public static AAncoPLUS searchAncoProduct() {
        // Returns null when the spacing S is not positive. Otherwise it returns the first table
        // entry, in table order, that matches the position's terminology and the module's norm,
        // has DA above the minimum diameter, and has a per-anchor resistance above nDAnker. It
        // also sets the inherited m_nas.
        String fktName = "searchAncoProduct()";
        double mVRds;
        double mNRdAnker;
        double mNdAnker;
        double minDA;
        double minMaxDA;
        double fsk = 500;

        log("searchAncoProduct()");

        // Guard against dividing by zero in nrOfAncoPlus and in the minimum diameter.
        if (mPosition.getAncoplusSchubS() <= 0) {
            log(fktName, "Die Distanz zwischen den AncoPLUS ist <= 0");
            return null;
        }

        // For beams the stored count is truncated. Otherwise one is added before truncating: BW
        // 1000 and S 300 give 3.33 + 1 → 4, and S 250 gives 5.
        if (ACalculation.isTraegerOrUnterzug(mPosition.getLage())) {
            m_nas = (int) nrOfAncoPlus();
        } else {
            double mNasDouble = nrOfAncoPlus();
            mNasDouble += 1;
            m_nas = (int) mNasDouble;
        }

        Vector<AAncoPLUS> ancoPLUSTable = mDatabase.getAncoPLUSTable();

        mVRds = 0;
        mNRdAnker = 0;
        mNdAnker = nDAnker();

        String terminology = mPosition.getTerminologie();
        String theNorm = mProperties.getModul();

        // Schutzbau-Beton: höhere Betonstahlgüte
        String betonQualitaet = mPosition.getBetonQualitaet();
        // These two concrete quality keys raise fsk from 500 to 600 here, which lowers minDA, and
        // they also add the separate bound minMaxDA below.
        if (betonQualitaet.equals("BETON_SR2530")
                || betonQualitaet.equals("BETON_SR3037")) {
            fsk = 600;
        }

        // Example: fck 30, fsk 500, S 250, BW 1000 and m_nas 5 give sqrt(0.001*1*1*250*1000*4 /
        // (5π)) = sqrt(63.7) ≈ 7.98. Candidates must have DA strictly greater.
        minDA = Math.sqrt(0.001 * Math.sqrt(m262_fck / 30.0) * (500.0 / fsk)
                * mPosition.getAncoplusSchubS()
                * m262_BW * 4 / (m_nas * Math.PI));

        // Mindestdurchmesser für Schutzbau-Beton
        if (betonQualitaet.equals("BETON_SR2530")
                || betonQualitaet.equals("BETON_SR3037")) {
            // With the same S, BW and m_nas, 0.0015*1000000 / (5π) ≈ 95.5, so the bound is about
            // 9.77, and the larger of the two bounds applies.
            minMaxDA = Math.sqrt(0.0015 * mPosition.getAncoplusSchubS()
                    * m262_BW * 4 / (m_nas * Math.PI));
            minDA = Math.max(minDA, minMaxDA);
        }

        log(fktName, "Anzahl Anker/m = " + d2s(m_nas)
                + ", Ankerabstand e (mm) = " + mPosition.getAncoplusSchubE()
                + ", Statische Höhe = " + m262_dRed, 1);
        // mVRds stays 0 and is only logged. The product chosen depends on the table order, because
        // the first entry that passes every test ends the loop.
        for (AAncoPLUS ap : ancoPLUSTable) {
            if (ap.getTerminologie().equals(terminology)
                    && ap.getNorm().equals(theNorm)
                    && (ap.getDA() > minDA)) {
                mNRdAnker = ap.getAnkerQuerschnitt();
                // Widerstand pro Anker
                mNRdAnker = mNRdAnker * m262_fsd / 1000.0;

                log(fktName, "Prüfe ancoPLUS ===============================", 2);
                log(fktName, "ancoPLUS            = " + ap.getLabel(), 2);
                log(fktName, "Traglast pro Anker  = " + mNdAnker, 2);
                log(fktName, "VRd,s               = " + d2s(mVRds), 2);

                // Strict comparison: a product whose resistance exactly equals the anchor force is
                // skipped.
                if (mNRdAnker > mNdAnker) {
                    log(fktName, "ancoPLUS gefunden ===============================", 1);
                    log(fktName, "ancoPLUS gefunden: Typ = " + ap.getLabel()
                            + ", ns = " + ap.getNS() + ", Traglast = "
                            + d2s(ap.getTraglastProAncoPLUS()));
                    return ap;
                }
            }
        }
        // No entry passed every test.
        return null;

    }

    /**
     * Calculate ancoPLUS parameters in relation to a given position.
     * The position is needed to get all parameters to calculate really.
     * 
     * @param pAncoPLUS
     * @param pNrAnchors
     */
    protected static void calculateAnchors(I_AncoProduct pAncoPLUS, int pNrAnchors) {
        // Writes the anchor layout into the product and copies it into the inherited m_ fields.
        // Without a shear layout, all pNrAnchors sit at the distance E; with one, the first anchor
        // sits at E/2 and the remaining pNrAnchors-1 at E.
        String fktName = "calculateAnchors()";
        log("calculateAnchors()");

        pAncoPLUS.setH(pAncoPLUS.calculateH(mPosition));
        pAncoPLUS.setXC(mPosition.getAncoplusSchubE());
        pAncoPLUS.setXCN(mPosition.getAncoplusSchubE());
        pAncoPLUS.setNC(pNrAnchors);
        pAncoPLUS.setXD(0);
        pAncoPLUS.setND(0);

        // Example with 5 anchors and E 200: XC 100, NC 1, XD 200, ND 4; without this branch, XC
        // 200, NC 5, ND 0.
        if (mPosition.isAncoplusSchub()) {
            pAncoPLUS.setXC(mPosition.getAncoplusSchubE() / 2);
            pAncoPLUS.setNC(1);

            pAncoPLUS.setXD(mPosition.getAncoplusSchubE());
            pAncoPLUS.setND(pNrAnchors - 1);
        }

        m_DA = pAncoPLUS.getDA();

        m_xc = pAncoPLUS.getXC();     // Ankerabstand
        m_xcn = pAncoPLUS.getXCN();   // Ankerabstand
        m_nc = pAncoPLUS.getNC();     // Anzahl Ancoplus
        m_xd = pAncoPLUS.getXD();     // Ankerabstand am Ende
        m_nd = pAncoPLUS.getND();     // Anzahl Anker am Ende

        if (!mPosition.isAncoSAN() && AAncoPLUS.isSIA262TypeN(pAncoPLUS.getTyp())) {
            // For the example above both formulas give 900 (100 + 0 + 4*200 and 1*100 + 4*200);
            // without the shear layout both give 1000 (200 + 4*200 and 5*200).
            m_lseff = m_xc + (m_nc - 1) * m_xcn + m_nd * m_xd;
        } else {
            m_lseff = m_nc * m_xc + m_nd * m_xd;
        }

        mPosition.setAncoPlusTyp(pAncoPLUS.getTypenBezeichnung());
        mPosition.setL(pAncoPLUS.getL());   // Ankerlänge
        m_DA = pAncoPLUS.getDA();    // Kalkulierter Ankerdurchmesser

        log(fktName, "Typ = " + pAncoPLUS.getTypenBezeichnung()
                + ", H = " + pAncoPLUS.getH() + ", XC = " + pAncoPLUS.getXC()
                + ", XCN = " + pAncoPLUS.getXCN() + ", NC = " + pAncoPLUS.getNC(), 1);
    }

    /**
     * Effective length as NC * XCN. With the shear layout NC is 1, so 5 anchors at 200 give 200;
     * without it they give 1000. vrdMax and writeLog pass this into VRdAussenTotLsEff.
     */
    private static int lEff(AAncoPLUS pAnker) {
        String fktName = "lEff()";
        log("lEff()");
        int retVal;
        int n = pAnker.getNC();
        int e = pAnker.getXCN();

        retVal = n * e;

        log(fktName, "n = " + n + ", e = " + e);
        log(fktName, "Resultat = " + retVal);

        return retVal;

    }

    /**
     * Copies the position inputs into the static fields bv, rb and Vd. start() calls it before any
     * helper, since dQduInnen, ar() and L1 read these fields.
     */
    private static void init() {

        m262_bv = mPosition.getDeff();

        m262_rb = m_rd;

        m262_Vd = mPosition.getQR();

    }

    /**
     * logs a named value
     * @param pMsg
     */
    private static void log(String pMsg, double pValue) {
        // Writes to the trace and stdout whether or not output is enabled; int arguments such as
        // nSeite widen to this overload. L1 guards these calls itself.
        ATrace.write(3, trim(pMsg), pValue);
        System.out.println(pMsg + ": " + AConstants.FORMAT_000.format(pValue));
    }

    /**
     * build a separator line
     * @param pChar
     */
    private static void separator(char pChar) {
        // Fills DEFAULT_MSG_LENGTH copies of pChar: '-' gives 40 dashes, and ' ' gives a line of
        // 40 spaces.
        String msg = new String();

        while (msg.length() < DEFAULT_MSG_LENGTH) {
            msg += pChar;
        }

        ATrace.write(3, msg);
        System.out.println(msg);
    }

    /**
     * Returns the length L1 used to count anchors, rounded to int. Foundations and floor slabs use
     * a manual value or solve for the length that carries Vd; flat slabs use the span; any other
     * Decke gives -1. The double result is stored in calculatedL1 for writeLog.
     */
    private static int L1() {
        String fktName = "L1()";
        log("L1()", mPosition.getDecke());
        int retVal;
        double result;
        double dext  =  m262_dext;

        // Fundament und Bodenplatte werden gleich behandelt
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") ||
            mPosition.getDecke().equals("DECKE_BODEN")) {
            // L1 manuell eingegeben: zurückgeben
            if ( mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
                // A manual value is reduced by dext/2 and returned at once, so the position's L1
                // value is left unchanged, and VRdAussen and the automatic solution are not run.
                double l1 = mPosition.getAncoplusSchubL1value() - dext/2.0;
                // speichern für spätere Anzeige
                mDataCollector.calculatedL1.set(l1);
                return (int) Math.round(l1);
            }
            // These inputs feed the same load form as dQduAussenLsEff, so the automatic L1 is the
            // LsEff at which that resistance equals Vd.
            double Vd = m262_Vd;
            double VRdAussen = VRdAussen();
            double bv = m262_bv;
            double qd = m_q;
            int g = m_g;
            double yg = GAMMA_G;
            double k = qd*0.001 + dext*g*yg*0.000001;



            // Solves Vd = nSeite*VRdAussen + BW*0.001*k*(bv + ar + (L1 + dext/2)*nSeite) for L1.
            // Example: Vd 300, VRdAussen 100, two sides, BW 1000, k 0.015, bv 300, ar 0, dext 200
            // give (300 - 200 - 7.5) / 0.03 ≈ 3083.
            double result_1 = Vd -  VRdAussen *(nSeite )-
                    m262_BW*0.001*k * (bv + ar() + dext/2.*(nSeite)) ;


            double result_2 = m262_BW*0.001*k * (nSeite );
           result = result_1 / result_2;
           // The position keeps L1 plus dext/2 (3183 in the example), while the method returns L1
           // itself (3083).
           mPosition.setAncoplusSchubL1value((int)Math.round(result+dext/2));
           if (mEnableLogOutput) {
               log("qd", qd);
               log("dExt", dext);
               log("g", g);
               log("yg", yg);
               separator('-');
               log("k", k);
               separator('=');
               separator(' ');
               log("Vd", Vd);
               log("VRdAussen", VRdAussen);
               log("nSeite", nSeite);
               log("BW", m262_BW);
               log("a", bv);
               log("ar", ar());
               separator('-');
               log("L1 (double) - res of calculation", result);
               separator('=');
           }
	}
        else if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // Example: span 2000 and dext 200 give 1900. For the main subposition of an offset
            // wall, the D of subposition 1 is added, for example +250 to give 2150.
            int LVRd = mPosition.getMaxSpannweite();
            result = LVRd - dext/2.0;
            // bei versetzter Mauer wird für die Hauptposition die
            // Dicke der zweiten Teilposition addiert
            if (mPosition.getLage().equals("LAGE_MAUER_VERSETZT")) {
                APosition positionB = mGUI != null ? mGUI.getSubposition(1) : null;
                if ( mPosition.isMainPosition() && positionB != null) {
                    result = result + positionB.getD();
                }
            }
            log("L1()", "DExt = " + m262_dext + ", L(VRd) = " + mPosition.getMaxSpannweite(),  1);
            // L1 in der Position ablegen
            mPosition.setAncoplusSchubL1value((int) Math.round(result));
        }
        else {
            // andere, bis jetzt unbekannte geometrie
            result = -1;
            // Any other Decke string leaves the result at -1, which anzahlAnker later raises to 2
            // anchors.
            String message = " - Ungültiger Wert für Decke: " + mPosition.getDecke();
            log("L1()", message);
            ATrace.trace(3, "======> " + PACKAGE_NAME + "." + CLASS_NAME + ".L1() - " + message);
        }
        // calculatedL1 holds the unrounded value, while the caller receives the rounded one.
        retVal = (int) Math.round(result);
        // speichern für Kontrollanzeige
         mDataCollector.calculatedL1.set(result);
         log("L1()", "Resultat = " + retVal);
         return retVal;
    }

    /**
     * get the number of anchors along L1, at least 2.
     */
    private static int anzahlAnker() {
        // Counts anchors along m262_L1 using integer division; the count is at least 2.
        String fktName = "anzahlAnker()";

        int retVal;

        if (mPosition.isAncoplusSchub()) {
            // Example: L1 1000 and E 200 give (1000 - 100) / 200 + 2 = 6 with the shear layout,
            // and 1000 / 200 + 1 = 6 without it.
            retVal = ((m262_L1) - mPosition.getAncoplusSchubE() / 2) / mPosition.getAncoplusSchubE() + 2;
        } else {
            retVal = (m262_L1) / mPosition.getAncoplusSchubE() + 1;
        }

        // Short or negative L1 values, such as -1 from an unknown Decke, fall to 0 or 1 anchors
        // here and are raised to 2.
        if (retVal < 2) {
            log(fktName, "Anzahl anker = " + retVal + ". Korigiert auf 2");
            retVal = 2;
        }

        log(fktName, "Resultat = " + retVal);

        return retVal;
    }

    /**
     * Runs L1, the product search and the layout in this order, because anzahlAnker reads m262_L1
     * and calculateAnchors needs the chosen product. Returns the product or null.
     */
    private static AAncoPLUS calculateAncoPLUS() {
        String fktName = "calculateAncoPLUS()";
        log("calculateAncoPLUS()");
        
        AAncoPLUS prod = null;

        try {
            // Stored in the static field, which start() later checks against the absolute maximum
            // length.
            m262_L1 = L1();
            log(fktName, "L1 = " + m262_L1, 1);

            prod = searchAncoProduct();
            // When the search finds nothing, this getLabel call throws; the catch below returns
            // null, and start() reports that no product was found.
            log(fktName, "Gefundener Ankertyp = " + prod.getLabel(), 1);

            calculateAnchors(prod, anzahlAnker());
            mDataCollector.ancoPLUS.set(prod);

            // update the ancoplus specific fields of the GUI
            ALoadPanel loadPanel = mGUI != null ? mGUI.getLoadPanel() : null;
            // Refreshes output fields only for a shear load panel; other panels or a missing GUI
            // are skipped.
            if ( loadPanel != null && loadPanel instanceof LoadPanelSchub) {
                ((LoadPanelSchub) loadPanel).setOutputFields();
            }

            return prod;

        } catch (Throwable t) {
            // Any failure, including one inside calculateAnchors or the panel update, only logs
            // and yields null.
            log(fktName, "Execption!");
        }

        return null;
    }

    /**
     * get the maximum shear resistance
     * 
     * @param pAncoProduct	reference to anco product object
     * @return	max shear resistance in [kN]
     */
    private static double vrdMax(AAncoPLUS pAncoProduct) {
        // Always computes all three totals, even those it does not use, so each run updates the
        // position values and flags for VRdcTot, VRdsTot and VRdAussenTotLsEff. It returns the
        // smallest of the totals that apply to the Decke type.
        String fktName = "vrdMax()";
        double vrdMax = -1;
        double VRdcTot = VRdcTot();
        double VRdsTot = VRdsTot(pAncoProduct);
        int LsEffektiv = lEff(pAncoProduct);
        double VRdAussenTotLsEff = VRdAussenTotLsEff(LsEffektiv);

        // For flat slabs the external resistance is left out, and the result is min(VRdcTot,
        // VRdsTot).
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            vrdMax = Math.min(VRdcTot, VRdsTot);
            log(fktName, " vrdMax = " + vrdMax
                    + " VRdcTot = " + VRdcTot + " VRdsTot = " + VRdsTot, 1);
        } else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // This width check uses (NC + ND)·XCN, as in start(). For example, 5 anchors at 200
            // give 1000, and single-sided with bv 300, ar 50 and dext 200 the minimum
            // is 1000+300+50+300 = 1650.
            int bv = m262_bv;
            int anzahlAnker = pAncoProduct.getNC() + pAncoProduct.getND();
            int ankerabstand = pAncoProduct.getXCN();
            int ankerlaenge = anzahlAnker * ankerabstand;
            int L = mPosition.getLF();
            int minFundamentbreite = 0;
            if (nSeite == 1) {
                minFundamentbreite = (int) Math.ceil(ankerlaenge + bv + ar() + 1.5 * m262_dext);
            } else {
                minFundamentbreite = (int) Math.ceil((ankerlaenge + 1.5 * m262_dext) * 2 + bv);
            }

            if (minFundamentbreite <= L) {
                vrdMax = Math.min(VRdcTot, Math.min(VRdsTot, VRdAussenTotLsEff));
            } else {
                vrdMax = Math.min(VRdcTot, VRdsTot);
            }
            log(fktName, " vrdMax = " + vrdMax
                    + " VRdcTot = " + VRdcTot + " VRdsTot = " + VRdsTot + " VRdAussenTotLsEff = " + VRdAussenTotLsEff, 1);
        } else {
            // BODENPLATTE und andere Decken
            if ( mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
                // Floor slabs and other types with a manual L1 leave out the external resistance;
                // in automatic mode all three limit the result.
                vrdMax = Math.min(VRdcTot, VRdsTot);
            }
            else {
                vrdMax = Math.min(VRdcTot, Math.min(VRdsTot, VRdAussenTotLsEff));
            }

            log(fktName, " vrdMax = " + vrdMax
                    + " VRdcTot = " + VRdcTot + " VRdsTot = " + VRdsTot + " VRdAussenTotLsEff = " + VRdAussenTotLsEff, 1);
        }

        return vrdMax;

    }

    /**
     * Sets each stored resistance and coefficient on the position to -1 and renews all collector
     * holders, so a failed run cannot show values left from the previous one.
     */
    private static void initTempPos(APosition pPosition) {

        // Beim Starten müssen Daten gelöscht werden, die sich ändern.
        pPosition.setKdInnen(-1.0);
        pPosition.setVRdsTot(-1.0);
        pPosition.setVRdMax(-1.0);
        pPosition.setVRdcTot(-1.0);
        pPosition.setVRdAussenTotLsEff(-1.0);
        pPosition.setVRdTot(-1.0);
        pPosition.setVRdAussen(-1.0);
        pPosition.setKvInnen(-1.0);
        pPosition.setKvAussen(-1.0);

        if (mDataCollector == null)
            mDataCollector = new DataCollector();
        mDataCollector.init();

    }

    /**
     * general problem with the textResource. Error treatment better than
     * just collapsing ...
     * 
     * @param pKey
     * @param pValue
     * @return formated text
     */
    private static String format(String pKey, int pValue) {
        // Any failure, including a missing text or a pattern that does not fit an int, yields an
        // empty string instead of an exception.
        String retVal = "";

        try {
            retVal = String.format(ATextResource.getText(pKey), pValue);
        } catch (Throwable t) {
            retVal = "";
        }

        return retVal;
    }

    /**
     * calculate the shear resistance of the wall.
     * 
     * @param pSeite	1 wall, single sided
     * 					2 wall, double sided
     * @param pEnableLogOutput	switch the log output on/off
     * @param pLogLevel	log level
     * @return	- success of the calculation
     */
    public static boolean start(int pSeite, boolean pEnableLogOutput, int pLogLevel) {
        // Stores the logging settings in statics first, so every helper of this run uses them.
        // Then it chooses the side count, the offset and the side for the private start().
        String fktName = "start()";
        mEnableLogOutput = pEnableLogOutput;
        mLogLevel = pLogLevel;
        
        log("start()", mPosition);
        
        int offset;

        // Main subpositions of an offset wall run without offset. Others get A.Deff/2 + A.span +
        // B.Deff/2 with integer halves: 300, 2000 and 250 give 150 + 2000 + 125 = 2275. A missing
        // GUI or subposition gives offset 0.
        if (mPosition.isLageMauerVersetzt()) {
            if (mPosition.isMainPosition()) {
                log("start()", "pos = " + mPosition.getSubpositionName() + " - offset = " + 0);
                // Hauptposition, ohne offset
                return start(pSeite, 0, false);
            }

            APosition positionA = mGUI != null ? mGUI.getSubposition(0) : null;
            APosition positionB = mGUI != null ? mGUI.getSubposition(1) : null;

            offset = 0;
            if (positionA != null && positionB != null) {
                offset = (positionA.getDeff() / 2) + 
                        positionA.getMaxSpannweite() + 
                        positionB.getDeff() / 2;
            }

            log("start()", "pos = " + mPosition.getSubpositionName() + " - offset = " + offset);
            return start(pSeite, offset, false);
        } else if ( mPosition.isWithSchubEccentricLoad()) {
            // An eccentric load is always computed single-sided; only the main position is
            // arranged on the left side.
            if (mPosition.isMainPosition()) {
                return start(1, 0, true);
            } else {
                return start(1, 0, false);
            }
        }

        return start(pSeite, 0, false);
    }

    private static boolean start(int pSeite, int pOffset, boolean pLeftSide) {
        String fktName = "start()";
        log("start()");
        
        // While the UI is applying a delta update, returns false before anything is reset, so the
        // previous results stay on the position.
        if (mUpdateDeltaUI) {
            log(fktName, "Keine Neuberechnung");
            return false;
        }
        
        // Must run before any helper so that the -1 markers and the cleared flags show which steps
        // ran in this run.
        initTempPos(mPosition);
            
        boolean retVal = false;
        String resultErrMsg = "";
        boolean errorCondition = false;
        
        
        nSeite = pSeite;

        
        
        
        log("start()");
        if (nSeite == 1) {
            ATrace.trace(4, "======> SIA262.MauerEinseitig.start()");
        } else {
            ATrace.trace(4, "======> SIA262.MauerZweiseitig.start()");
        }

        // übernehmen der allg. Daten
        init();

        // geometrisch korrektur
        if (ACalculation.isUnterzug(mPosition.getLage())) {
            // A downstand beam needs b2 <= bv <= BW. With b2 200 and BW 1000, bv 150 is too small
            // and 1200 too big.
            if (m_bv < m_b2) {
                // das muss einen Fehler geben
                writeResultError(ERROR_UNTERZUG_TO_SMALL_KEY);
                return false;
            } else if (m_bv > m262_BW) {
                // auch einen Fehler geben
                writeResultError(ERROR_UNTERZUG_TO_BIG_KEY);
                return false;
            }
        }

        // UG prüfen
        if (!testUG(false)) {
            // Ends the run with false when testUG fails; start() adds no message of its own.
            return false;
        }



        ///////////////////////////////////////////////////////////////////////
        // aditional SETTINGS for kc/Kd/Kv calculation by input parameters
        ///////////////////////////////////////////////////////////////////////
        if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MD")) {

            // mRdx is computed and stored on the position before the test. Example: mRd 80 and an
            // internal moment of -90 give 1.125 > 1, an error whose text shows floor(mRd) = 80.
            double mRd = calculate_mRdx();
            mPosition.setMRdx(mRd);
            double mdIntern = mPosition.getAncoplusSchubMdInt();
            System.out.println("Mauer.start(1) mdIntern=" + mdIntern + " mRd=" + mRd
                    + " elastic=" + mPosition.isSchubElastic());
           if (Math.abs(mdIntern)/mRd > 1.0) {
                String tmp = format(ERROR_MD_INT_KEY_2, (int) Math.floor(mRd));
                log("start()", tmp);
                writeResultError(ERROR_MD_INT_KEY_1, "\n\n" + tmp);
                return false;
           }

        } else if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MDINT_MDEXT")) {
           double mRd = calculate_mRdx();
           mPosition.setMRdx(mRd);
           double mdIntern = mPosition.getAncoplusSchubMdInt();
           double mdExtern = mPosition.getAncoplusSchubMdExt();
           System.out.println("Mauer.start(2) mdIntern=" + mdIntern + " mdExtern=" + mdExtern
                    + " mRd=" + mRd);
           if (Math.abs(mdIntern) /mRd > 1.0)
            {
               String tmp = format(ERROR_MD_INT_KEY_2, (int) Math.floor(mRd));
               log("start()", tmp);
               writeResultError(ERROR_MD_INT_KEY_1, "\n\n" + tmp);
               return false;
            }

           // The external moment fails already at a ratio of exactly 1.0 (>=), while the internal
           // moment passes at 1.0.
           if (Math.abs(mdExtern) /mRd >= 1.0)
           {
               String tmp = format(ERROR_MD_EXT_KEY_2, (int) Math.floor(mRd));
               log("start()", tmp);
               writeResultError(ERROR_MD_EXT_KEY_1, "\n\n" + tmp);
               return false;
           }

        }


        // Randabstand <= red. statische Höhe
        if (nSeite == 1) {
            int randabstand = m262_rb;
            int statischeHoehe = m262_dRed;
            log("start()", "Prüfe: Randabstand <= red. statische Höhe");
            // Single-sided only: an edge distance above the reduced depth, for example 300 against
            // 250, stops the run.
            if (randabstand > statischeHoehe) {
                errorCondition = true;
                String tmp = String.format(ATextResource.getText(ERROR_RANDABSTAND_KEY_2),
                        randabstand, statischeHoehe);
                log("start()", tmp);
                writeResultError(ERROR_RANDABSTAND_KEY_1, "\n\n" + tmp);
                return false;
            }
            log("start()", "Ok");
        }

        // Vd > VRdtot
        int Vd = mPosition.getQR();
        // VRdTot also runs VRdInnen, KdInnen and dQduInnen, which fill the position and collector
        // values used by writeLog below.
        double VRdTot = VRdTot();
        log("start()", "Prüfe: Schubwiderstand ohne ancoPLUS Vd > VRdTot");
        // Strictly smaller means no anchors are needed. VRdcTot is still run so the report
        // includes it, mIsCondition2 is set, and the run ends with a warning and false. A Vd equal
        // to VRdTot continues.
        if (Vd < VRdTot) {
            VRdcTot();
            mIsCondition2 = true;
            String msg = "";
            if (ACalculation.isTraegerOrUnterzug(mPosition.getLage())) {
                msg = String.format(ATextResource.getText(ERROR_NO_ANCO_NEEDED_KEY_2),
                        "VRd", (int) VRdTot, "kN", "Vd");
            } else {
                msg = String.format(ATextResource.getText(ERROR_NO_ANCO_NEEDED_KEY_2),
                        "vRd", (int) VRdTot, "kN/m¹", "vd");
            }
            log("start()", msg);
            writeLog();
            writeResultWarning(ERROR_NO_ANCO_NEEDED_KEY_1, "\n\n" + msg);
            return false;
        }
        log("start()", "Ok");
        // Vd > VRdcmax
        int Vd1 = mPosition.getQR();
        double VRdcTot = VRdcTot();
        log("start()", "Prüfe: Schubwiderstand mit ancoPLUS Vd > VRdcTot");
        // A Vd above the upper limit cannot be carried even with anchors. Beams report VRd in kN;
        // walls report vRd per meter. The limit is truncated to int for the message.
        if (Vd1 > VRdcTot) {
            errorCondition = true;
            String msg = "";
            if (ACalculation.isTraegerOrUnterzug(mPosition.getLage())) {
                msg = String.format(ATextResource.getText(ERROR_SCHUB_WIDERSTAND_KEY_2),
                        "VRd,max", (int) VRdcTot, "kN", "Vd");
            } else {
                msg = String.format(ATextResource.getText(ERROR_SCHUB_WIDERSTAND_KEY_2),
                        "vRd,max", (int) VRdcTot, "kN/m¹", "vd");
            }
            log("start()", msg);
            writeResultError(ERROR_SCHUB_WIDERSTAND_KEY_1, "\n\n" + msg);
            return false;
        }
        log("start()", "Ok");
        // Anco PLUS ermitteln
        AAncoPLUS ancoProduct = calculateAncoPLUS();
        // Covers both an empty search and any exception inside calculateAncoPLUS.
        if (ancoProduct == null) {
            log("start()", "Kein ancoPLUS gefunden. Result error = \""
                    + ATextResource.getText(ERROR_NO_ANCO_PROD_KEY) + "\"");
            ATrace.write(3, "Kein ancoPLUS gefunden");
            writeLog();
            writeResultError(ATextResource.getText(ERROR_NO_ANCO_PROD_KEY));
            return false;
        }

        // The anchor distance e must not exceed 25 times the product's DA; for example, DA 12
        // allows at most 300, so 320 fails.
        int s = mPosition.getAncoplusSchubE();
        // Ankerabstand <= 25 x DA
        if ( s > (25 * ancoProduct.getDA())) {
            writeResultError(ATextResource.getText(ERROR_ANCHOR_DIST_TO_BIG_KEY));
            return false;
        }

        ancoProduct.setMeType(null);
        // The type is reset to null first, so products used on other Decke types carry no type
        // letter from an earlier foundation run.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            // ancoPLUS Typ F für Fundamente
            ancoProduct.setMeType("F");
            int bv = m262_bv;
            int anzahlAnker = ancoProduct.getNC() + ancoProduct.getND();
            int ankerabstand = ancoProduct.getXCN();
            int ankerlaenge = anzahlAnker * ankerabstand;
            int L = mPosition.getLF();
            int minFundamentbreite = 0;
            int minFundamentbreiteDext = 0;
            if (nSeite == 1) {
                // NC + ND counts every anchor. Example: 6 anchors at 200 give 1200; with bv 300,
                // ar 50 and dext 250 the minimum is 1600 and the dext minimum 1925. L 1500 fails,
                // L 1700 passes with VRd,ext hidden, and L 2000 shows it. Two-sided: (1200 + 50)*2
                // + 300 = 2800.
                minFundamentbreite = (int) Math.ceil(ankerlaenge + bv + ar() + 50);
                minFundamentbreiteDext = (int) Math.ceil(ankerlaenge + bv + ar() + 1.5 * m262_dext);
            } else {
                minFundamentbreite = (int) Math.ceil((ankerlaenge + 50) * 2 + bv);
                minFundamentbreiteDext = (int) Math.ceil((ankerlaenge + 1.5 * m262_dext) * 2 + bv);
            }

            log("start()", "Prüfe: L1 > maximale Länge");
            // L > mindest fundament breite
            if (L < minFundamentbreite) {
                String tmp = String.format(ATextResource.getText(ERROR_ANCO_LENGTH_KEY), minFundamentbreite);
                log(tmp);
                writeResultError(tmp);
                return false;
                // fundament breite mindest fundamentbreite dext bis anco ende
            } else if (minFundamentbreite <= L
                    && L < minFundamentbreiteDext) {
                // The flag is set on every path, including non-foundations below, so a hide from
                // an earlier run does not carry over.
                mPosition.setHideVRdAussen(true);
                log("start()", "Ok, aber VRd,ext nicht ausgeben auf Bemessungsblatt");

            } else {
                mPosition.setHideVRdAussen(false);
                log("start()", "Ok");
            }
        } else {
            mPosition.setHideVRdAussen(false);
        }

        double maxLength = 10000;
        log("start()", "Prüfe: L1 > absolute maximale Länge");
        // The limit is in the same unit as L1. The message divides by 1000, so 12500 shows as 12.5
        // against 10.
        if (m262_L1 > maxLength) {
            String tmp = String.format(ATextResource.getText(ERROR_ANCO_LENGTH_STATIC_KEY), (double) m262_L1 / 1000.0, (int) (maxLength / 1000));
            log("start()", tmp);
            writeResultError(tmp);
            return false;
        }
        log("start()", "Ok");
        // vrdMax recomputes the totals with the chosen product; the flag tells writeLog to print
        // VRd,max.
        mPosition.setVRdMax(vrdMax(ancoProduct));
        mDataCollector.vRdMax.setValid();

        writeLog();

        if (errorCondition) {
            ATrace.write(3, "Fehler");
            writeResultError(resultErrMsg);
            return false;
        }

        log("start()", "Alle Bedingungen sind ok");
        ATrace.write(3, "Alle Bedingungen sind ok");
        log("start()", "ancoProd gefunden. Typ = " + ancoProduct.getTyp());

        // Evt. Geometrie ändern
        switch (nSeite) {
            // Single-sided walls use the offset and the side, then update the drawn support
            // length. Double-sided walls use neither, and any other nSeite returns false after all
            // checks passed.
            case 1:
                // Geometrie anpassen
                AGeometrieMauerEinseitig.arrange(ancoProduct, mPosition.getAncoplusSchubS(), pOffset, pLeftSide);
                retVal = true;

                // passe längen des gezeichneten Elements an
                modifyMinMaxValues();
                break;
            case 2:
                // Geometrie anpassen
                AGeometrieMauerZweiseitig.arrange(ancoProduct, mPosition.getAncoplusSchubS());
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }


        return retVal;
    }
    /**
     * determine the correct max length of the wall according to given
     * 
     * - length of last ancoPLUS
     * 
     * and store the value as max x value in the support geometry object.
     */
    private static void modifyMinMaxValues() {        
        // Copies the largest x of the static drawing element to a wall support shape as its anchor
        // length; other support shapes are left unchanged.
        ADrawList drawList = mPosition.getDrawList();
        I_GraphicElement staticElement = drawList.getElement("static_g");
        int maxX = staticElement.getMaxX();
        I_GraphicElement support = drawList.getElement("support_g");
        if ( support != null && support instanceof AShapeStuetzeMauer) { 
           ((AShapeStuetzeMauer) support).setAncoplusLenght( maxX );
        }
    }

    /**
     * pad the string with blanks up to the length defined by pLength
     * @param pStr
     * @param pLength
     * @return padded string
     */
    private static String trim(String pStr, int pLength) {
        // Pads only: a string longer than pLength is returned unchanged, not cut.
        String msg = new String(pStr);
        while (msg.length() < pLength) {
            msg += " ";
        }
        return msg;
    }

    /**
     * pad the string with blanks up to the length defined by DEFAULT_MSG_LENGTH
     * @param pStr
     * @return padded string
     */
    private static String trim(String pStr) {
        return trim(pStr, DEFAULT_MSG_LENGTH);
    }

    /**
     * Writes the input and result report to the trace at level 3. Several lines recompute values
     * (KdInnen, nrOfAncoPlus, ndAnker, VRdAussenTotLsEff), so calling it also rewrites position
     * values and collector flags.
     */
    private static void writeLog() {
        int mMassFaktor;
        String separator = "---------------------------------------------------------------------";

        try {
            // Divisor for the flat-slab span lines; a text that is not an int falls back to 1.
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }

        ATrace.write(3, trim("Modul"), mPosition.getModul());
        ATrace.write(3, trim("Position"), mPosition.getPositionName());
        ATrace.write(3, "");
        ATrace.write(3, "Eingaben");
        ATrace.write(3, separator);
        if (nSeite == 1) {
            ATrace.write(3, "Mauer einseitig");
        } else {
            ATrace.write(3, "Mauer zweiseitig");
        }
        ATrace.write(3, ATextResource.getText(mPosition.getDecke()));
        ATrace.write(3, "");
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_MAUER_QR")), mPosition.getQR());
        ATrace.write(3, trim(ATextResource.getText("LABEL_LOAD_NUTZLAST_Q")), m_q);
        String beton = ATextResource.getText(mPosition.getBetonQualitaet());
        // A concrete label that starts with 'S' has its first "SR" replaced by "C" and the shelter
        // label appended.
        if (beton.charAt(0) == 'S') {
            beton = beton.replaceFirst("SR", "C"); // Ersatz
            beton = beton + " " + ATextResource.getText("LABEL_LOAD_SCHUTZBAU");
        }
        ATrace.write(3, trim(ATextResource.getText("LABEL_LOAD_BETONQUALITAET")), beton);

        // Type 0 prints the plain x/y values, types 1 and 4 print diameter and distance per
        // direction, type 2 prints cross-sections divided by 100, and type 3 prints them raw;
        // other types print nothing.
        switch (mPosition.getUGType()) {
            case 0:
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), mPosition.getUGx());
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), mPosition.getUGy());
                break;
            case 1:
            case 4:
                ATrace.write(3, mPosition.getMenuLabelUgxText());
                ATrace.write(3, trim("Diameter"), mPosition.getUGDiamX());
                ATrace.write(3, trim("Distance"), mPosition.getUGDistX());
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()));
                ATrace.write(3, trim("Diameter"), mPosition.getUGDiamY());
                ATrace.write(3, trim("Distance"), mPosition.getUGDistY());
                break;
            case 2:
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), mPosition.getUGCrossSectionX() / 100.0);
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), mPosition.getUGCrossSectionY() / 100.0);
                break;
            case 3:
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), mPosition.getUGCrossSectionX());
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), mPosition.getUGCrossSectionY());
                break;
            default:
                break;
        }
        // Prints only the span fields the GUI shows for the current Decke type, so hidden inputs
        // do not appear in the report.
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // nur genutzte Felder wie auf GUI berücksichtigen
            if (mPosition.isVisibleFieldSpannweite()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), (double) mPosition.getMaxSpannweite() / mMassFaktor);
            }
            if (mPosition.isVisibleFieldSpannweiteX()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), (double) mPosition.getMaxSpannweiteX() / mMassFaktor);
            }
        } else if (mPosition.getDecke().equals("DECKE_BODEN")) {
            // nur genutzte Felder wie auf GUI berücksichtigen
            if (mPosition.isVisibleFieldLF()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), mPosition.getLF());
            }
            if (mPosition.isVisibleFieldLFx()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), mPosition.getLFx());
            }
        } else {
            // nur genutzte Felder wie auf GUI berücksichtigen
            if (mPosition.isVisibleFieldLF()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), mPosition.getLF());
            }
            if (mPosition.isVisibleFieldLFx()) {
                ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), mPosition.getLFx());
            }
        }
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_ALPHA")), mPosition.getAncoplusSchubAlpha());
        if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MD")) {
            ATrace.write(3, ATextResource.getText("COEFFICIENT_KV_MD"));
            ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_ENTRY")), mPosition.getAncoplusSchubMdInt());
        } else if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MDINT_MDEXT")) {
            ATrace.write(3, ATextResource.getText("COEFFICIENT_KV_MDINT_MDEXT"));
            ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_INT_ENTRY")), mPosition.getAncoplusSchubMdInt());
            ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_EXT_ENTRY")), mPosition.getAncoplusSchubMdExt());
        } else {
            ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KV_INPUT")), mPosition.getAncoplusSchubKv());
        }
        ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_DO")), mPosition.getDO());
        ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_HM")), mPosition.getHM());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_MAUER_BREITE")), mPosition.getDeff());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_UNTERZUG_HOEHE_HS")), mPosition.getHS());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_TRAEGER_BREITE")), mPosition.getBeff());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_UNTERZUG_LAENGE")), mPosition.getB2());
        ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_RD")), mPosition.getRD());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_ANCOPLUS_ANCHOR_DISTANCE")), mPosition.getAncoplusSchubE());
        ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_ANCOPLUS_DISTANCE")), mPosition.getAncoplusSchubS());
        ATrace.write(3, separator);
        ATrace.write(3, "");
        ATrace.write(3, "Resultate");
        ATrace.write(3, separator);
        // Checks the value as well as the flag, because the holder can be valid while holding
        // null.
        if (mDataCollector.ancoPLUS.isValid()
                && mDataCollector.ancoPLUS.get() != null) {
            ATrace.write(3, trim("ancoPLUS Bezeichnung"), mPosition.getAncoPlusTypSchub());
        } else {
            ATrace.write(3, trim("ancoPLUS Bezeichnung"), "Kein AncoPLUS gefunden");
        }
        ATrace.write(3, trim("d"), m262_dRed);
        ATrace.write(3, trim("dext"), m262_dext);
        ATrace.write(3, trim("fsd"), mPosition.getFSD());
        // These are recomputed rather than read back: KdInnen rewrites the position's KdInnen and
        // its flags, and nrOfAncoPlus rewrites the per-meter count for walls.
        ATrace.write(3, trim("Kd,innen"), KdInnen());
        ATrace.write(3, trim("Kd,aussen"), KdAussen());
        ATrace.write(3, trim("z"), 0.9 * m262_dRed);
        ATrace.write(3, trim("tcd"), m262_tcd);
        ATrace.write(3, trim("kc"), getAncoplusSchubKc());
        ATrace.write(3, trim("ev,innen"), evIA(SIA262_2013.intExt.innen));
        ATrace.write(3, trim("ev,aussen"), evIA(SIA262_2013.intExt.aussen));
        ATrace.write(3, trim("alpha"), mPosition.getAncoplusSchubAlpha());
        ATrace.write(3, trim("nas"), nrOfAncoPlus());
        ATrace.write(3, trim("mRd,x"), calculate_mRdx());
        ATrace.write(3, trim("mRd,y"), calculate_mRdy());
        // Both flags are set only when VRdTot ran in this run, which every run reaching that check
        // does.
        if (mDataCollector.vRdTot.isValid() && mDataCollector.vRdInnen.isValid()) {
            double vd = mPosition.getQR();
            double vrd = mDataCollector.vRdInnen.get();
            double vrdTot = mPosition.getVRdTot();
            ATrace.write(3, separator);
            ATrace.write(3, "Schubwiderstand ohne Ancoplus");
            ATrace.write(3, trim("VRd"), vrd);
            ATrace.write(3, trim("VRd,tot"), vrdTot);
            ATrace.write(3, trim("Vd"), vd);
            ATrace.write(3, trim("dQdu,innen"), mDataCollector.qduInnen.get());
            if (vd < vrdTot) {
                ATrace.write(3, "Keine Schubbewehrung");
            } else {
                ATrace.write(3, "Schubbewehrung notwendig");
            }
        }
        // VRd,c comes from the vRdcMax holder, which is set only through saveVRdcMax; if that did
        // not happen in this run, it prints -1.
        if (mDataCollector.vRdcTot.isValid()) {
            double vd = mPosition.getQR();
            double vrdc = mDataCollector.vRdcMax.get();
            double vrdcTot = mPosition.getVRdcTot();
            ATrace.write(3, separator);
            ATrace.write(3, "Max. Widerstandsquerkraft mit ancoPLUS");
            ATrace.write(3, trim("VRd,c"), vrdc);
            ATrace.write(3, trim("VRd,c,tot"), vrdcTot);
            ATrace.write(3, trim("Vd"), vd);
            if (vd > vrdcTot) {
                ATrace.write(3, "Schubwiderstand überschritten");
            } else {
                ATrace.write(3, "Schubwiderstand ok");
            }
        }

        ATrace.write(3, separator);
        ATrace.write(3, "Schubwiderstand VRd,aussen");
        ATrace.write(3, trim("VRd,aussen"), mPosition.getVRdAussen());

        ATrace.write(3, separator);
        // Automatic mode prints the L1 computed in this run; every other mode prints the value
        // stored on the position.
        if (mPosition.getAncoplusSchubL1mode()
                .equals("MODE_L1_AUTO")) {

            if (mDataCollector.calculatedL1.isValid()) {
                ATrace.write(3, trim("L1 - calculated"), mDataCollector.calculatedL1.get());
            } else {
                ATrace.write(3, "L1 - not yet calculated");
            }
        } else {
            ATrace.write(3,
                    trim("L1 - manual"), mPosition.getAncoplusSchubL1value());
        }

        // The first Nd,Anker line is the stored nDAnker value; the second recomputes ndAnker
        // without the stirrup deduction, so the two differ for a downstand beam as wide as the
        // calculation width.
        if (mDataCollector.vRDs.isValid()) {
            double vrds = mDataCollector.vRDs.get();
            double vrdsTot = mPosition.getVRdsTot();
            AAncoPLUS ancoPLUS = mDataCollector.ancoPLUS.get();

            ATrace.write(3,
                    "---------------------------------------------------------------------");
            ATrace.write(3,
                    "Schubbewehrungswiderstand");
            if (ancoPLUS == null) {
                ATrace.write(3,
                        "Kein ancoPLUS gefunden");
            }
            ATrace.write(3,
                    trim("Nd,Anker"), mDataCollector.nDAnker.get());
            ATrace.write(3,
                    trim("VRd,s"), vrds);
            ATrace.write(3,
                    trim("VRd,s,tot"), vrdsTot);
            if (ancoPLUS != null) {
                ATrace.write(3,
                        trim("Nd,Anker"), ndAnker(ancoPLUS));
            } else {
                ATrace.write(3,
                        "Nd,Anker kann nicht bestimmt werden");
            }
        }
        AAncoPLUS ancoPLUS = mDataCollector.ancoPLUS.get();

        ATrace.write(3,
                "---------------------------------------------------------------------");
        ATrace.write(3,
                "Schubwiderstand aussen mit LsEffektiv");
        // Recomputes the external total with lEff, which rewrites the position value and
        // qduAussenLsEff before the holder is printed.
        if (ancoPLUS != null) {
            int lsEffektiv = lEff(ancoPLUS);
            ATrace.write(3,
                    trim("Ls,effektiv"), lsEffektiv);
            ATrace.write(3,
                    trim("VRd,aussen(Ls,effektiv)"), VRdAussenTotLsEff(lsEffektiv));
            ATrace.write(3,
                    trim("dQdu,aussen(Ls,effektiv"), mDataCollector.qduAussenLsEff.get());

        } else {
            ATrace.write(3,
                    "Noch kein ancoPLUS bestimmt");
        }

        ATrace.write(3, separator);
        ATrace.write(3,
                "Maximaler Schubwiderstand mit dem gewählten System");
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            ATrace.write(3, "Fundament");
        } else if (mPosition.getDecke().equals("DECKE_BODEN")) {
            ATrace.write(3, "Bodenplatte");
        } else if (mPosition.getDecke().equals("DECKE_FLACH")) {
            ATrace.write(3, "Flachdecke");
        } else {
            ATrace.write(3, "Undefinierter Wert");
        }
        // Valid only when start() reached vrdMax in this run; early returns leave it undefined.
        if (mDataCollector.vRdMax.isValid()) {
            ATrace.write(3, trim("VRd,max"), mPosition.getVRdMax());
        } else {
            ATrace.write(3, trim("VRd,max ist undefiniert"));
        }

        ATrace.write(3, separator);

        ATrace.write(3, "");
        ATrace.write(3, "Weitere Ausgaben");
        ATrace.write(3, separator);
    }
}
