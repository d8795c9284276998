/*
 * Collects the intermediate values of a punching-shear calculation and renders them as a text
 * report. Every value sits in a static field, so there is one shared report for the whole process.
 * Calculation code fills the nested holder classes through their init, set and add methods and
 * registers separate collector objects through the static setters. The static toVector then reads
 * every holder in a fixed order and returns one Vector of text lines, with a separator line
 * between most blocks. A value that was never set prints as its field's initial zero or empty
 * string, and an unregistered collector prints a placeholder line instead.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import com.dradaren.anco2002.APosition;

import java.util.Vector;

/**
 * The class is abstract, but all report data and the report builder are static, so building a
 * report needs no instance; a later set call overwrites the value from an earlier calculation.
 */
public abstract class DataCollector extends DataCollectorLib {
    /**
     * Format string with one %s placeholder; toVector fills it with the block's name, for example
     * "beta", when that collector was never registered.
     */
    protected static final String nullMessage = "========== %s has not been calculated till now ==========";

    /**
     * External collectors that render their own lines; each stays null until its setter runs, and
     * toVector checks each one for null before calling toVect on it.
     */
    private static UaL mUaLseff = null;
    private static UaL mUaL1 = null;
    private static UaVed mUaVed = null;
    private static UaL mAoutLseff = null;
    private static DataCollectorBeta mBeta = null;
    private static DeltaQdu mDeltaQdu = null;
    private static DataCollectorLib mL1 = null;

    /**
     * Registering replaces any earlier collector; passing null makes toVector print the
     * placeholder again.
     */
    public static void setBeta(DataCollectorBeta pBeta) {
        mBeta = pBeta;
    }

    public static DataCollectorBeta getBeta() {
        return mBeta;
    }

    public static void setUaLseff(UaL pUaLseff) {
        mUaLseff = pUaLseff;
    }

    public static void setUaL1(UaL pUaL1) {
        mUaL1 = pUaL1;
    }

    public static void setUaVed(UaVed pUaVed) {
        mUaVed = pUaVed;
    }

    public static void setDeltaQdu(DeltaQdu pdQdu) {
        mDeltaQdu = pdQdu;
    }

    /**
     * Accepts any DataCollectorLib subtype; toVector appends its lines last, directly after the
     * deltaQdu block and with no separator line before them.
     */
    public static void setL1(DataCollectorLib pL1) {
        mL1 = pL1;
    }



    //##################################################
    // EingabeWerte

    public static class EingabeWerte {
        /**
         * Input values copied from the position by init; until init runs, toVect prints these
         * empty strings and zeros.
         */
        private static String mModule = "";
        private static String mForm = "";
        private static String mLage = "";
        private static int mVdvor = 0;
        private static int mQ = 0;
        private static String mBeton = "";
        private static double mUGx = 0;  // für Typ Groesse andere Typen haben eigene Felder
        private static double mUGy = 0;
        private static int mUGDiamX = 0; // für Typ ABSTAND und ZWEI_LAGEN_GROESSE
        private static int mUGDistX = 0; // für Typ ABSTAND und ZWEI_LAGEN_GROESSE
        private static int mUGDiamY = 0; // fuer Typ ABSTAND und ZWEI_LAGEN_GROESSE
        private static int mUGDistY = 0; // fuer Typ ABSTAND und ZWEI_LAGEN_GROESSE
        private static int mAncorDiameter = 0;
        private static int mDo = 0;
        private static int mDx = 0;
        private static int mDy = 0;
        private static int mSB = 0;
        private static int mSD = 0;
        private static int mRa = 0;
        private static int mRb = 0;
        private static int mUGTypeInt = 0;
        private static String mUGTypeStr = "";
        private static int mUgLayerType = 0;  //  1=Bewehrung X: 4. Lage, Bewehrung Y: 3. Lage
        private static int mUGrossSectionX = 0; // fuer Typ QUERSCHNITT und ANKER
        private static int mUGrossSectionY = 0; // fuer Typ QUERSCHNITT und ANKER
        private static int mMdx = 0;
        private static int mMdy = 0;
        private static String mEccentricLoadID = "";

        /**
         * Overwrites every field from the given position on each call, so the report always shows
         * the last position passed in; a null position throws NullPointerException at the first
         * getter.
         */
        public static void init(APosition pPosition) {
            mModule = pPosition.getModulKey();
            mForm = pPosition.getForm();
            mLage = pPosition.getLage();
            // mVdvor is filled from getQR() and toVect prints it under the punching-load label
            // "Durchstanzlast".
            mVdvor = pPosition.getQR(); // Wichtig!
            mQ = pPosition.getQ();
            mBeton = pPosition.getBetonQualitaet();
            mUGx = pPosition.getUGx();
            mUGy = pPosition.getUGy();

            // A value of 0 is printed as "auto" by toVect, not as a number.
            mAncorDiameter = pPosition.getMandatoryAnchorDiameter();

            mDo = pPosition.getDO();
            mDx = pPosition.getHMx();
            mDy = pPosition.getHMy();
            mSB = pPosition.getBeff();
            mSD = pPosition.getDeff();
            mRa = pPosition.getRD();
            mRb = pPosition.getRB();

            mUGTypeInt = pPosition.getUGType();
            mUGTypeStr = pPosition.getUGTypeAsString();
            mUgLayerType = pPosition.getUGLayerType();

            mUGDiamX = pPosition.getUGDiamX();
            mUGDistX = pPosition.getUGDistX();
            mUGDiamY = pPosition.getUGDiamY();
            mUGDistY = pPosition.getUGDistY();
            mUGrossSectionX = pPosition.getUGCrossSectionX();
            mUGrossSectionY = pPosition.getUGCrossSectionY();
            mMdx = pPosition.getMdx();
            mMdy = pPosition.getMdy();
            mEccentricLoadID = pPosition.getEccentricLoadID();
        }

        //===============================================
        private static Vector<String> toVectUgType() {
            // Builds the reinforcement lines: a header, the input type text, and then one X and
            // one Y line whose content depends on the type code and whose layer labels depend on
            // the layer type.
            Vector<String> retVal = new Vector<>();
            retVal.add("  Bewehrung");
            retVal.add(trim("    Eingabeart") + mUGTypeStr);

            // Type code 0 prints the double fields mUGx and mUGy; codes 1 and 4 print diameter and
            // distance pairs; codes 2 and 3 print the cross-section fields; any other code adds
            // only an error line.
            switch (mUGTypeInt) {
                case 0: //UG_GROESSE
                    // No inner switch has a default, so a layer type other than 0 or 1 adds no X
                    // or Y line and the section ends after the "Eingabeart" line.
                    switch (mUgLayerType) {
                        case 0:  //  0=Bewehrung X: 3. Layer, Bewehrung Y: 4. Layer
                            // Layer type 0 and layer type 1 print the same values and differ only
                            // in which direction is labelled as the 3rd layer and which as the
                            // 4th.
                            retVal.add(trim("    Bewehrung X, 3. Lage") + format(mUGx));
                            retVal.add(trim("    Bewehrung Y, 4. Lage") + format(mUGy));
                            break;
                        case 1:  //  1=Bewehrung X: 4. Layer, Bewehrung Y: 3. Layer
                            retVal.add(trim("    Bewehrung X, 4. Lage") + format(mUGx));
                            retVal.add(trim("    Bewehrung Y, 3. Lage") + format(mUGy));
                            break;
                    }
                    break;

                case 1: //UG_ABSTAND
                case 4: //UG_ZWEI_LAGEN_GROESSE
                    switch (mUgLayerType) {
                        case 0:  //  0=Bewehrung X: 3. Layer, Bewehrung Y: 4. Layer
                            // Diameter and distance are formatted separately and joined with " /
                            // "; for example mUGDiamX 12 and mUGDistX 150 give format(12) + " / "
                            // + format(150).
                            retVal.add(trim("    Bewehrung X, 3. Lage") + format(mUGDiamX)+ " / "+ format(mUGDistX));
                            retVal.add(trim("    Bewehrung Y, 4. Lage") + format(mUGDiamY)+ " / "+ format(mUGDistY));
                            break;
                        case 1:  //  1=Bewehrung X: 4. Layer, Bewehrung Y: 3. Layer
                            retVal.add(trim("    Bewehrung X, 4. Lage") + format(mUGDiamX)+ " / "+ format(mUGDistX));
                            retVal.add(trim("    Bewehrung Y, 3. Lage") + format(mUGDiamY)+ " / "+ format(mUGDistY));
                            break;
                    }
                    break;

                case 2: //UG_QUERSCHNITT
                case 3: //UG_ANKER
                    switch (mUgLayerType) {
                        case 0:  //  0=Bewehrung X: 3. Layer, Bewehrung Y: 4. Layer
                            retVal.add(trim("    Bewehrung X, 3. Lage") + format(mUGrossSectionX));
                            retVal.add(trim("    Bewehrung Y, 4. Lage") + format(mUGrossSectionY));
                            break;
                        case 1:  //  1=Bewehrung X: 4. Layer, Bewehrung Y: 3. Layer
                            retVal.add(trim("    Bewehrung X, 4. Lage") + format(mUGrossSectionX));
                            retVal.add(trim("    Bewehrung Y, 3. Lage") + format(mUGrossSectionY));
                            break;
                    }
                    break;

                default:
                    // This line is not indented like the others and has no separate X or Y lines.
                    retVal.add("ungültiger UG-Type");
            }
            return retVal;
        }

        //-----------------------------------------------

        public static Vector<String> toVect() {
            // Lines appear in a fixed order: title, general inputs, reinforcement, anchor
            // diameter, depths, column dimensions, edge distances and eccentric load.
            Vector<String> retVal = new Vector<>();
            retVal.add("Eingabewerte (EC2 Dokument 30.03.2015)");

            retVal.add(trim("  Module") + mModule);
            retVal.add(trim("  Stützenart") + mForm);
            retVal.add(trim("  Lage") + mLage);
            // The value from getQR() is printed here.
            retVal.add(trim("  Durchstanzlast") + format(mVdvor));
            retVal.add(trim("  Nutzlast q") + format(mQ));
            retVal.add(trim("  Betonqualität") + mBeton);

            retVal.addAll(toVectUgType());

            retVal.add(trim("  Ankerdurchmesser") + (mAncorDiameter == 0 ? "auto" : format(mAncorDiameter)));

            retVal.add(trim("  Deckenstärke") + format(mDo));
            retVal.add(trim("  Statische Höhe X") + format(mDx));
            retVal.add(trim("  Statische Höhe Y") + format(mDy));

            // Compared with the constant on the left, so a null mForm falls through to the final
            // branch instead of throwing; a round column prints only mSD, used as the diameter.
            if ("FORM_RUND".equals(mForm)) {
                retVal.add(trim("  Stützendurchmesser") + format(mSD));
            } else if ("FORM_RECHTECK".equals(mForm)) {
                retVal.add(trim("  Stützenmass B") + format(mSB));
                retVal.add(trim("  Stützenmass D") + format(mSD));
            } else {  // unbekannt
                retVal.add(trim("  Stützenmass B") + format(mSB));
                retVal.add(trim("  Stützenmass D") + format(mSD));
            }

            // Edge distances appear only for the "LAGE_RAND" position; every other position omits
            // both lines.
            if ("LAGE_RAND".equals(mLage)) {
                retVal.add(trim("  Randabstand Ra") + format(mRa));
                retVal.add(trim("  Randabstand Rb") + format(mRb));
            }

            // String concatenation prints a null ID as "null".
            retVal.add(trim("  Exzentrische Last") + mEccentricLoadID);
            // This equals call is made on the field itself, so a null ID throws
            // NullPointerException here, which inside toVector ends in its catch block; the
            // moments are printed only for the "EL_CLAMP" case.
            if (mEccentricLoadID.equals("EL_CLAMP")) {
                retVal.add(trim("  MEdx") + format(mMdx));
                retVal.add(trim("  MEdy") + format(mMdy));
            }
            return retVal;
        }
    }


    //##################################################
    // BasisWerte

    public static class BasisWerte {
        /**
         * Base values filled by two independent set overloads; each overload leaves the other's
         * fields untouched, so both must run for a complete block and they may run in either
         * order.
         */
        private static int mAred = 0;
        private static int mBred = 0;
        private static int mU0 = 0;
        private static int mH = 0;
        private static int mCs = 0;
        private static int mHred = 0;
        private static int mD = 0;
        private static int mDred = 0;
        private static double mKappa = 0;
        private static double mVdvor = 0;
        private static double mVdDyn = 0;

        /**
         * Stores heights, depths, kappa and the two loads; u0, aRed and bRed keep their previous
         * values.
         */
        public static void set(int pH, int pCs, int pHred, int pD, int pDred, double pKappa, double pDvor, double pVdDyn) {
            mH = pH;
            mCs = pCs;
            mHred = pHred;
            mD = pD;
            mDred = pDred;
            mKappa = pKappa;
            mVdvor = pDvor;
            mVdDyn = pVdDyn;
        }

        /**
         * Stores the column perimeter and reduced column dimensions only; the fields of the other
         * overload are not touched.
         */
        public static void set(int pU0, int pAred, int pBred) {
            mU0 = pU0;
            mAred = pAred;
            mBred = pBred;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("Anfangswerte");
            // All lengths are printed with " mm" appended; kappa has no unit and Vdvor has " kN".
            retVal.add(trim("  red. Stützenmass aRed") + format(mAred) + " mm");
            retVal.add(trim("  red. Stützenmass bRed") + format(mBred) + " mm");
            retVal.add(trim("  Stützenumfang u0") + format(mU0) + " mm");
            retVal.add(trim("  Deckenstärke h") + format(mH) + " mm");
            retVal.add(trim("  Eindringtiefe cs") + format(mCs) + " mm");
            retVal.add(trim("  h,red") + format(mHred) + " mm");
            retVal.add(trim("  k") + format(mKappa));
            retVal.add(trim("  statische Höhe d") + format(mD) + " mm");
            retVal.add(trim("  d,red") + format(mDred) + " mm");
            retVal.add(trim("  Durchstanzlast Vdvor") + format(mVdvor) + " kN");
            return retVal;
        }
    }


    //##################################################
    // AncoPlusTable

    public static class AncoPlusTable {
        /**
         * Created lazily, so the table is null until the first init, add or toVect call.
         */
        private static java.util.Vector<String> table;

        /**
         * Reuses the existing Vector by clearing it, then adds the title, so after init the table
         * holds exactly one line.
         */
        public static void init() {
            if (table ==  null) {
                table = new Vector<String>();
            }
            else {
                table.clear();
            }
            table.add("ancoPLUS Tabelle");
        }

        /**
         * The first add without an earlier init creates the table, so the title still comes first
         * and the given line second.
         */
        public static void add(String line) {
            if (table == null) {
                init();
            }
            table.add(line);
        }

        /**
         * Returns the live internal Vector rather than a copy, so a caller changing it changes the
         * table; toVector copies its elements with addAll.
         */
        public static java.util.Vector<String> toVect(){
            if (table == null) init();
            return table;
        }
    }


    //##################################################
    // Eccentricity

    public static class Eccentricity {
        /**
         * Eccentricity values stored as given by the caller; this class computes none of them.
         */
        private static String mEccID = "";
        private static int mMdx = 0;
        private static int mMdy = 0;
        private static double mKBetax = 0;
        private static double mKBetay = 0;
        private static double mWx = 0;
        private static double mWy = 0;
        private static double mBeta = 0;

        /**
         * The Double arguments are unboxed when assigned to the primitive fields, so a null in any
         * of them throws NullPointerException; pBeta is already primitive.
         */
        public static void set(String pEccID, int pMdx, int pMdy, Double pKBetax, Double pKBetay, Double pWx, Double pWy, double pBeta) {
            mEccID = pEccID;
            mMdx = pMdx;
            mMdy = pMdy;
            mKBetax = pKBetax;
            mKBetay = pKBetay;
            mWx = pWx;
            mWy = pWy;
            mBeta = pBeta;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("Exzentrizitaetsfaktor Beta");

            retVal.add(trim("  Art der Berechnung")+ mEccID);
            // The moments are int values and print with " kNm" appended.
            retVal.add(trim("  MEdx")+ format(mMdx)+" kNm");
            retVal.add(trim("  MEdy")+ format(mMdy)+" kNm");

            // kBeta and W values are printed without units.
            retVal.add(trim("  kBetax")+ format(mKBetax));
            retVal.add(trim("  kBetay")+ format(mKBetay));

            retVal.add(trim("  Wx")+ format(mWx));
            retVal.add(trim("  Wy")+ format(mWy));

            retVal.add(trim("  Beta")+ format(mBeta));

            return retVal;
        }
    }


    //##################################################
    // ACrit   ( in mm, mm2 )

    public static class ACrit {
        /**
         * maCrit has no initializer and so starts at the int default 0, like the other fields.
         */
        private static int maCrit;
        private static double mACrit = 0;
        private static double mAF = 0;
        private static double mFACrit = 0;
        private static double mLamda = 0;

        /**
         * All five values are stored as passed; the ratio pFACrit is not derived here from pACrit
         * and pAF.
         */
        public static void set(int paCrit, double pACrit, double pAF, double pFACrit, double pLamda){
            maCrit = paCrit;
            mACrit = pACrit;
            mAF = pAF;
            mFACrit = pFACrit;
            mLamda = pLamda;
        }

        /**
         * Returns the int distance widened to double, so a stored 250 comes back as 250.0.
         */
        public static double getaCrit() {
            return maCrit;
        }

        public static double getACrit() {
            return mACrit;
        }

        public static double getAF() {
            return mAF;
        }

        public static double getLamda() {
            return mLamda;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("Distanz zum kritischen Rundschnitt a,crit");
            retVal.add(trim("  acrit") + format(maCrit)+" mm");
            retVal.add(trim("  Acrit") + format(mACrit)+" mm2");
            retVal.add(trim("  AF") + format(mAF)+" mm2");
            // Printed under the "(1-Acrit/AF)" label, but the value is exactly what the caller
            // passed to set.
            retVal.add(trim("  (1-Acrit/AF)") + format(mFACrit));
            retVal.add(trim("  Lamda") + format(mLamda));

            return retVal;
        }
    }

    //##################################################
    // SigmaC ( Formel[82] ) ( in mm2, kN/mm2)

    public static class SigmaC {
        /**
         * Axial forces, areas and the resulting stress for the "Sigma,c" block; the stress itself
         * is passed in rather than derived here.
         */
        private static double mAcx = 0 ;
        private static double mAcy = 0 ;
        private static double mNEdx = 0 ;
        private static double mNEdy = 0 ;
        private static double mSigmaC = 0 ;

        /**
         * The parameter order (forces, then areas, then the result) differs from the field order;
         * two swapped double arguments would compile and silently mislabel the report.
         */
        public static void set( double pNEdx, double pNEdy, double pAcx, double pAcy, double pSigmaC){
            mAcx = pAcx;
            mAcy = pAcy;
            mNEdx = pNEdx;
            mNEdy = pNEdy;
            mSigmaC = pSigmaC;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("Sigma,c (Teil von Formel[82])");
            retVal.add(trim("  NEd,x") + format(mNEdx));
            retVal.add(trim("  Ac,x") + format(mAcx));
            retVal.add(trim("  NEd,y") + format(mNEdy));
            retVal.add(trim("  Ac,y") + format(mAcy));
            retVal.add(trim("  Sigma,c") + format(mSigmaC));

            return retVal;
        }
    }


    //##################################################
    // VrdMax ( in kN )

    public static class VrdMax {
        /**
         * Holds the three values printed in the VRd,max block; each overload updates only some of
         * them.
         */
        private static double mFactor = 0;
        private static double mVrdct = 0;
        private static double mVrdMax = 0;

        /**
         * The three overloads differ only in arity: all three values, factor with VRd,max, or
         * vRd,ct alone; the most recent call wins for each field.
         */
        public static void set(double pFactor, double pVrdct, double pVrdMax){
            mFactor = pFactor;
            mVrdct = pVrdct;
            mVrdMax = pVrdMax;
        }

        /**
         * Leaves mVrdct at its previous value.
         */
        public static void set(double pFactor, double pVrdMax){
            mFactor = pFactor;
            mVrdMax = pVrdMax;
        }

        /**
         * Leaves the factor and VRd,max unchanged.
         */
        public static void set(double pVrdct){
            mVrdct = pVrdct;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("VRd,max (Formel[85])");
            retVal.add(trim("  Faktor") + format(mFactor));
            // Printed with the label "vRd,ct" but the unit " kN".
            retVal.add(trim("  vRd,ct") + format(mVrdct)+" kN");
            retVal.add(trim("  VRd,max") + format(mVrdMax)+" kN");

            return retVal;
        }
    }


    //##################################################
    // VEd

    public static class VEd {
        /**
         * Values printed in the VEd block; VEd itself arrives finished in pVed and is not computed
         * from the other three.
         */
        private static double mBeta = 0;
        private static double mVdVor = 0;
        private static double mDeltaQdu = 0;
        private static double mVed = 0;

        /**
         * Stores all four values together, replacing any earlier call.
         */
        public static void set(double pBeta, double pVdVor, double pDeltaQdu, double pVed){
            mBeta = pBeta;
            mVdVor = pVdVor;
            mDeltaQdu = pDeltaQdu;
            mVed = pVed;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("VEd (Kapitel1, Durchstanzlast)");
            retVal.add(trim("  Beta") + format(mBeta));
            retVal.add(trim("  Vdvor") + format(mVdVor)+" kN");
            retVal.add(trim("  delta qdu") + format(mDeltaQdu)+" kN");
            retVal.add(trim("  VEd") + format(mVed)+" kN");

            return retVal;
        }
    }


    //##################################################
    // Vrdct

    public static class Vrdct {
        /**
         * The VRd,ct result together with the perimeter, reduced depth and three vRd,c values it
         * is reported with.
         */
        private static double mVRdct = 0;
        private static double mUr = 0;
        private static int mDRed = 0;
        private static double mVRd_c = 0;
        private static double mVRd_c1 = 0;
        private static double mVRd_c2 = 0;


        /**
         * All six values are replaced together; pDRed is an int and prints without decimals.
         */
        public static void set(double pVRdct, double pUr, int pDRed, double pvRdc, double pvRdc1, double pvRdc2){
            mVRdct = pVRdct;
            mUr = pUr;
            mDRed = pDRed;
            mVRd_c = pvRdc;
            mVRd_c1 = pvRdc1;
            mVRd_c2 = pvRdc2;
        }

        /**
         * Returns the stored result so other steps can read it back.
         */
        public static double getVRdct() {
            return mVRdct;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("VRd,ct (Abschnitt 5.9)");

            retVal.add(trim("  VRd,ct") + format(mVRdct)+" kN");
            retVal.add(trim("  ur") + format(mUr)+" mm");
            retVal.add(trim("  dRed") + format(mDRed)+" mm");
            // Stresses are scaled by 1000 only for display; for example a stored 0.5 prints as
            // format(500.0) followed by " kN/m2", while the field keeps 0.5.
            retVal.add(trim("  vRd,c") + format(mVRd_c*1000)+" kN/m2");
            retVal.add(trim("  vRd,c1") + format(mVRd_c1*1000)+" kN/m2");
            retVal.add(trim("  vRd,c2") + format(mVRd_c2*1000)+" kN/m2");

            return retVal;
        }
    }


    //##################################################
    // Vrdc ( in kN/m2 )

    public static class Vrdc {
        /**
         * Shared inputs written by both setVrdcIn and setVrdcOut, so the printed k, rho1, fck, k1
         * and sigma c come from whichever setter ran last.
         */
        private static double mK = 0;
        private static double mRho1 = 0;
        private static double mFck = 0;
        private static double mK1 = 0;
        private static double mSigmaC = 0;

        /**
         * Values for the inner control perimeter, written only by setVrdcIn.
         */
        private static double mCRdcIn = 0;
        private static double mvRDcCalcIn = 0;
        private static double mVminIn = 0;
        private static double mvRdcIn = 0;

        /**
         * Values for the outer control perimeter, written only by setVrdcOut.
         */
        private static double mCRdcOut = 0;
        private static double mvRDcCalcOut = 0;
        private static double mVminOut = 0;
        private static double mvRdcOut = 0;


        /**
         * Must run before setVrdcOut, because that setter divides by mCRdcIn.
         */
        public static void setVrdcIn(double pCRdc, double pK, double pRho1, double pFck, double pK1, double pSigmaC,
                                     double pvRDcCalc, double pVmin, double pvRdc){
            mCRdcIn = pCRdc;
            mK = pK;
            mRho1 = pRho1;
            mFck = pFck;
            mK1 = pK1;
            mSigmaC = pSigmaC;
            mvRDcCalcIn = pvRDcCalc;
            mVminIn = pVmin;
            mvRdcIn = pvRdc;
        }

        /**
         * Getters let later steps read the CRd,c factors and the calculated inner vRd,c back.
         */
        public static double getCRdcIn(){
            return mCRdcIn;
        }

        public static double getvRDcCalcIn(){
            return mvRDcCalcIn;
        }


        // ================================================
        public static void setVrdcOut(double pCRdcOut, double pK, double pRho1, double pFck, double pK1, double pSigmaC,
                                     double pvRDcCalcOut, double pVminOut, double pvRdcOut){
            // Overwrites the shared inputs written by setVrdcIn with the values passed here.
            mCRdcOut = pCRdcOut;
            mK = pK;
            mRho1 = pRho1;
            mFck = pFck;
            mK1 = pK1;
            mSigmaC = pSigmaC;
            mvRDcCalcOut = pvRDcCalcOut;
            mVminOut = pVminOut;
            mvRdcOut = pvRdcOut;
            // Rescales the outer vRd,c by CRdcOut/CRdcIn; for example 0.6 * 0.15 / 0.18 gives 0.5.
            // If setVrdcIn has not run, mCRdcIn is 0 and the double division yields Infinity, or
            // NaN when the numerator is also 0.
            mvRdcOut = mvRdcOut * mCRdcOut / mCRdcIn;
        }

        public static double getCRdcOut(){
            return mCRdcOut;
        }


        // ----------------------------------------------------------------
        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("vRd,c Abschnitt 3)");
            retVal.add(trim("  k")                     + format(mK));
            retVal.add(trim("  rho1")                  + format(mRho1));
            retVal.add(trim("  fck")                   + format(mFck));
            retVal.add(trim("  k1")                    + format(mK1));
            retVal.add(trim("  sigma c")               + format(mSigmaC));

            // The inner and outer sections print the stored values, with each vRd,c value
            // multiplied by 1000 only for display.
            retVal.add("  am inneren Rundschnitt ------------");
            retVal.add(trim("    CRd,c")               + format(mCRdcIn));
            retVal.add(trim("    vRd,c calculated")    + format(mvRDcCalcIn*1000)+" kN/m2");
            retVal.add(trim("    v,min")               + format(mVminIn*1000)+" kN/m2");
            retVal.add(trim("    vRd,c")               + format(mvRdcIn*1000)+" kN/m2");

            retVal.add("  am aeusseren Rundschnitt ----------");
            retVal.add(trim("    CRd,c,out")           + format(mCRdcOut));
            retVal.add(trim("    vRd,c,out calculated")+ format(mvRDcCalcOut*1000)+" kN/m2");
            retVal.add(trim("    v,min,out")           + format(mVminOut*1000)+" kN/m2");
            retVal.add(trim("    vRd,c,out")           + format(mvRdcOut*1000)+" kN/m2");

            return retVal;
        }
    }


    //##################################################
    // Vrdcta  ( in N/mm2, mm, mm2, kN )

    public static class Vrdcta {
        /**
         * Inputs and results of the vRd,cta block; all except mvRdc are ints and print without
         * decimals.
         */
        private static double mvRdc = 0;
        private static int mDext = 0;
        private static int mLs = 0;
        private static int mUa = 0;
        private static int mAout = 0;
        private static int mVrdctaEff = 0;
        private static int mVrdcta = 0;


        /**
         * Fills every field except mVrdcta, which only the one-argument overload sets.
         */
        public static void set(double pvRdc, int pDext, int pLs, int pUa, int pAout, int pVrdctaEff){
            mvRdc = pvRdc;
            mDext = pDext;
            mLs = pLs;
            mUa = pUa;
            mAout = pAout;
            mVrdctaEff = pVrdctaEff;
        }

        public static void set(int pVrdcta){
            mVrdcta = pVrdcta;
        }

        /**
         * Returns the value from set(int), not mVrdctaEff.
         */
        public static int getVrdcta() {
            return mVrdcta;
        }


        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("vRD,cta - Kapitel 5.10");

            // Scaled by 1000 for display only, with " N/mm2" appended.
            retVal.add(trim("  vRd,c")    + format(mvRdc*1000)+" N/mm2");
            retVal.add(trim("  dext")     + format(mDext)+" mm");
            retVal.add(trim("  LS")       + format(mLs)+" mm");
            retVal.add(trim("  ua(LS)")   + format(mUa)+" mm");
            retVal.add(trim("  Aout(LS)") + format(mAout)+" mm2");
            retVal.add(trim("  vRD,cta,eff")  + format(mVrdctaEff)+" kN");
            retVal.add(trim("  vRD,cta") + format(mVrdcta)+" kN");

            return retVal;
        }
    }


    //##################################################
    // Asw  ( mm2, N/mm2, kN)

    public static class Asw {
        /**
         * Fields have no initializers and start at Java's default 0; the first group feeds the Asw
         * line, the second the Asw,min line, and mResult the final line.
         */
        private static double mVEd;
        private static double mVrdct;
        private static double mFywdef;
        private static int mNs;
        private static int mNas;
        private static double mEta;
        private static double mAcrit;

        private static double mAsw1;

        private static double mFck;
        private static double mFyk;
        private static int mDRed;
        private static double mU;
        private static double mAsw2;

        private static double mResult;


        /**
         * One call replaces all fourteen values; pNas comes fourth and pNs eleventh, and both are
         * int, so swapping them compiles but mislabels the report.
         */
        public static void set(double pvEd, double pvRdct, double pFywdef, int pNas, double pAcrit, double pEta, double pAsw1,
                               double pFck, double pFyk, int pDRed,  int pNs, double pU, double pAsw2, double pResult){
            mVEd = pvEd;
            mVrdct = pvRdct;
            mFywdef = pFywdef;
            mNas = pNas;
            mAcrit = pAcrit;
            mEta = pEta;
            mAsw1 = pAsw1;

            mFck = pFck;
            mFyk = pFyk;
            mDRed = pDRed;
            mNs = pNs;
            mU = pU;
            mAsw2 = pAsw2;

            mResult = pResult;
        }

        /**
         * Getters hand fywd,ef, Acrit and eta to later steps, such as the values the VRds block is
         * filled with.
         */
        public static double getFywdEf() {
            return mFywdef;
        }

        public static double getAcrit() {
            return mAcrit;
        }

        public static double getEta(){
            return mEta;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add(		"Asw - Kapitel 5.8");
            retVal.add(		trim("  VEd")         + format(mVEd) + " kN");
            retVal.add(		trim("  VRd,ct")      + format(mVrdct) + " kN");
            retVal.add(		trim("  fywd,ef")     + format(mFywdef) +" N/mm2");
            retVal.add(		trim("  nas")         + format(mNas));
            retVal.add(		trim("  eta")         + format(mEta));

            retVal.add(		trim("  Acrit")       + format(mAcrit) + " mm2");
            retVal.add(		trim("  Asw")         + format(mAsw1) + " mm2");
            // The separator lines split the report into the Asw group, the Asw,min group and the
            // result.
            retVal.add(separator('-'));
            retVal.add(		trim("  fck")         + format(mFck)   +" N/mm2");
            retVal.add(		trim("  fyk")         + format(mFyk)   +" N/mm2");
            retVal.add(		trim("  dRed")        + format(mDRed)  +" mm");
            retVal.add(		trim("  ns")          + format(mNs));
            retVal.add(		trim("  u")           + format(mU)     +" mm");
            // nas is printed a second time because it belongs to both groups.
            retVal.add(		trim("  nas")         + format(mNas));
            retVal.add(		trim("  Asw,min")     + format(mAsw2)  +" mm2");
            retVal.add(separator('-'));
            // The label names the larger of Asw and Asw,min, but the line prints mResult exactly
            // as passed to set.
            retVal.add(		trim("Asw max(Asw; Asw,min)")     + format(mResult)  +" mm2");
            retVal.add(separator('-'));

            return retVal;
        }

        /**
         * Converts only this block through the library's static toStr, without the rest of the
         * report.
         */
        public static String toStr(){
            return DataCollectorLib.toStr(toVect());
        }

    }


    //##################################################
    // VRds  ( N/mm2, mm2, kN )

    public static class VRds {
        /**
         * VRd,s inputs and result; the result is passed in, not computed here.
         */
        private static double mVRdct = 0;
        private static double mAsw_a = 0;
        private static int mNS = 0;
        private static double mAcrit = 0;
        private static double mFywdef = 0;
        private static int mNas = 0;
        private static double mEta = 0;
        private static double mResult = 0;


        /**
         * Parameter order (VRdct, Acrit, Asw_a, NS, ...) differs from the field order; the ints
         * pNS and pNas can be swapped without a compile error.
         */
        public static void set(double pVRdct, double pAcrit, double pAsw_a, int pNS, double pFywdef, int pNas, double pEta, double  pResult){
            mVRdct = pVRdct;
            mAcrit = pAcrit;
            mAsw_a = pAsw_a;
            mNS = pNS;
            mFywdef = pFywdef;
            mNas = pNas;
            mEta = pEta;
            mResult = pResult;
        }

        /**
         * Returns the stored VRd,s value so other steps can read it.
         */
        public static double get() {
            return mResult;
        }


        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("VRd,s - Kapitel 5.9");

            retVal.add(trim("  VRd,ct")    + format(mVRdct)+" kN");
            retVal.add(trim("  Acrit")     + format(mAcrit)+" mm2");
            retVal.add(trim("  Asw,a")     + format(mAsw_a)+" mm2");
            retVal.add(trim("  ns")        + format(mNS));
            retVal.add(trim("  fywd,ef")   + format(mFywdef)+" N/mm2");
            retVal.add(trim("  nas")       + format(mNas));
            retVal.add(trim("  eta")       + format(mEta));

            retVal.add(trim("  VRd,s")     + format(mResult)+" kN");

            return retVal;
        }
    }

    //##################################################
    // UaUiU

    public static class UaUiU {
        /**
         * Computed, graphical and difference values of the control perimeters; each has its own
         * setter and no delta is derived here from the other two values.
         */
        private static double mUiMath = 0;
        private static double mUiGraph = 0;
        private static double mDeltaUi = 0;
        private static double mUaMath = 0;
        private static double mUaGraph = 0;
        private static double mDeltaUa = 0;
        private static double mUr = 0;

        public static void setUiMath(double pUiMath) {
            mUiMath = pUiMath;
        }

        /**
         * Only the computed perimeters have getters, so other steps can read back Ui and Ua.
         */
        public static double getUiMath() {
            return mUiMath;
        }

        public static void setUiGraph(double pUiGraph) {
            mUiGraph = pUiGraph;
        }

        public static void setDeltaUi(double pDeltaUi) {
            mDeltaUi = pDeltaUi;
        }

        public static void setUaMath(double pUaMath) {
            mUaMath = pUaMath;
        }

        public static double getUaMath() {
            return mUaMath;
        }

        public static void setUaGraph(double pUaGraph) {
            mUaGraph = pUaGraph;
        }

        public static void setDeltaUa(double pDeltaUa) {
            mDeltaUa = pDeltaUa;
        }

        public static void setUr(double pUr) {
            mUr = pUr;
        }

        public static Vector<String> toVect() {
            Vector<String> retVal = new Vector<>();

            retVal.add("Rundschnitte");

            retVal.add(trim("  Ui gerechnet")  + format(mUiMath)+" mm");
            retVal.add(trim("  Ui graphisch")  + format(mUiGraph)+" mm");
            retVal.add(trim("  delta Ui")      + format(mDeltaUi)+" mm");
            // Ur is printed between the Ui and Ua groups.
            retVal.add(trim("  Ur (reduziertes Ui)") + format(mUr)+" mm");

            retVal.add(trim("  Ua gerechnet")  + format(mUaMath)+" mm");
            retVal.add(trim("  Ua graphisch")  + format(mUaGraph)+" mm");
            retVal.add(trim("  delta Ua")      + format(mDeltaUa)+" mm");

            return retVal;
        }
    }

    //##################################################
    private static String mVersion = "";

    /**
     * The stored text becomes the second line of the report, printed even when an empty string was
     * never replaced.
     */
    public static void setVersion(String pVersion) {
        mVersion = pVersion;
    }

    /**
     * Builds the whole report in a fixed block order, from the inputs through the intermediate
     * results to the registered collectors.
     */
    public static Vector<String> toVector() {
         Vector<String> retVal = new Vector<>();

        // Added before the try block, so these two lines remain even when a later block throws.
        retVal.add("start");
        retVal.add(mVersion);

        // When a block throws, the lines already collected stay in the result and the error banner
        // follows them.
        try {
            retVal.add(separator('-'));
            retVal.addAll(EingabeWerte.toVect());


            retVal.add(separator('-'));
            retVal.addAll(BasisWerte.toVect());

            retVal.add(separator('-'));
            retVal.addAll(ACrit.toVect());

            retVal.add(separator('-'));
            retVal.addAll(UaUiU.toVect());

            retVal.add(separator('-'));
            retVal.addAll(AncoPlusTable.toVect());

            retVal.add(separator('-'));
            retVal.addAll(Eccentricity.toVect());

            retVal.add(separator('-'));
            retVal.addAll(VrdMax.toVect());

            retVal.add(separator('-'));
            retVal.addAll(VEd.toVect());

            retVal.add(separator('-'));
            retVal.addAll(Vrdct.toVect());

            retVal.add(separator('-')); // VRdc
            retVal.addAll(Vrdc.toVect());

            retVal.add(separator('-'));
            retVal.addAll(Vrdcta.toVect());


            retVal.add(separator('-'));  // Beta
            // Registered collectors are optional; a null one adds a single placeholder line
            // instead of its block.
            if (mBeta !=  null) {
                retVal.addAll(mBeta.toVect());
            } else {
                retVal.add(String.format(nullMessage, "beta"));
            }


            retVal.add(separator('-'));
            retVal.addAll(Asw.toVect());

            retVal.add(separator('-'));
            retVal.addAll(VRds.toVect());


            retVal.add(separator('-'));  // ua(vEd)
            // The three ua collectors are printed in the order VEd, L1, Lseff, each after its own
            // separator.
            if (mUaVed !=  null) {
                retVal.addAll(mUaVed.toVect());
            } else {
                retVal.add(String.format(nullMessage, "ua(VEd)"));
            }

            retVal.add(separator('-'));  // ua(l1)
            if (mUaL1 !=  null) {
                retVal.addAll(mUaL1.toVect());
            } else {
                retVal.add(String.format(nullMessage, "ua(L1)"));
            }

            retVal.add(separator('-'));  // ua(lseff)
            if (mUaLseff !=  null) {
                retVal.addAll(mUaLseff.toVect());
            } else {
                retVal.add(String.format(nullMessage, "ua(Lseff)"));
            }

            retVal.add(separator('-'));  // deltaQdu
            if (mDeltaQdu !=  null) {
                retVal.addAll(mDeltaQdu.toVect());
            } else {
                retVal.add(String.format(nullMessage, "deltaQdu"));
            }

            // No separator line is added before this block, so its lines follow the deltaQdu block
            // directly.
            if (mL1 !=  null) {
                retVal.addAll(mL1.toVect());
            } else {
                retVal.add(String.format(nullMessage, "L1"));
            }
        } catch (Exception ex) {
            // Catches only Exception, so an Error still propagates; the stack trace goes to
            // standard error and four banner lines close the partial report.
            ex.printStackTrace();
            retVal.add(separator('='));
            retVal.add("================= DataCollector ==================");
            retVal.add("==============  Exception  occured  ==============");
            retVal.add(separator('='));
        }

        return retVal;
    }


    // ==============================================================================================

    @Override
    public Vector<String> toVect() {
        // The instance method returns null; the full report comes only from the static toVector.
        return null;
    }
}
