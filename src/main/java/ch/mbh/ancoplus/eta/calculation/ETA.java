package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.commands.CommandZeusOptions;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrie;
import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSForte;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.AReinforcement;
import com.dradaren.anco2002.ADatabase.AReinforcementTable;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilzSpecialGroundPlan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.AReinforcementDialog;
import java.awt.Cursor;
import java.awt.Point;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;


/**
 * Calculation initialisation for ANCOplus Module ETA
 * ETA:European Technical Approval (Europäische Technische Zulassung)
 * <p>
 * Titel: ETA
 * </p>
 * <p>
 * Beschreibung: Klasse für alle den Durchstanznachweis betreffenden Berechnungen.
 * </p>
 * Berechnung nach ETA.
 * ETA Berechnung: Betonwiderstand, erforderliche Bewehrung,
 * Widerstaende der Anker sowie beta und UaVed.
 * <p>
 * Eurocode-Statik-Anker
 * <p>
 * Punching shear calculation. All state is static, so values from the last run stay until the next
 * run overwrites them.
 * All state is static, so every call overwrites these fields and calculations must not
 * overlap.
 * All state is static and shared, and each method reads values left by earlier steps, so call
 * order matters and two calculations must not overlap.
 * All state is static and shared with ACalculation, so every method here works on the one current
 * position (mPosition) and on values left by earlier steps.
 *
 * @see ACalculation
 */

public class ETA extends ACalculation
{

   private static final boolean enableLog = false;
   /**
    * log(name, info, level) forwards only when level >= logLevel, so with 0 every call with a
    * non-negative level passes on.
    */
   private static final int logLevel = 0;
   /**
    * Message keys, turned into display text through ATextResource.getText where they are used;
    * several call sites below pass the same key text as a string literal instead of the constant.
    */
   protected static final String ERROR_INVALID_COLUMN_SIZE_KEY = "eta.calculation.invalidColumnSize";

   protected static final String WARNING_ITERATION_LIMIT_KEY = "eta.calculation.iterationLimitReached";

   private static final String ERROR_INVALID_BETA_NATIONAL_KEY = "eta.calculation.invalidBetaNat";

   private static final String ERROR_NO_DURCHSTANZLAST_KEY = "ERROR_NO_DURCHSTANZLAST";

   private static final String ERROR_BIG_DURCHSTANZLAST_KEY = "ERROR_BIG_DURCHSTANZLAST";

   private static final String WARNING_NO_STAHLPILZ_FIX_KEY = "WARNING_NO_STAHLPILZ_FIX";

   private static final String ERROR_SHEARHEAD_HP_BIG_KEY = "ERROR_SHEARHEAD_HP_BIG";

   private static final String ERROR_SHEARHEAD_SMALL_KEY = "ERROR_SHEARHEAD_SMALL";

   private static final String ERROR_SHEARHEAD_MINBD_KEY = "ERROR_SHEARHEAD_MINBD";

   private static final String ERROR_SHEARHEAD_VDBIG_KEY = "ERROR_SHEARHEAD_VDBIG";

   private static final String ERROR_SHEARHEAD_DESIGN_KEY = "ERROR_SHEARHEAD_DESIGN";

   private static final String ERROR_SHEARHEAD_G_KEY = "ERROR_SHEARHEAD_G";

   private static final String ERROR_NO_SHEARHEAD_KEY = "ERROR_NO_SHEARHEAD";

   private static final String ERROR_BIG_DURCHSTANZLAST_KR_NORMAL = "ERROR_BIG_DURCHSTANZLAST_KR_NORMAL";

   private static final String ERROR_BIG_DURCHSTANZLAST = "ERROR_BIG_DURCHSTANZLAST";

   private static final String ERROR_RELATION_LX_LY = "sia262_2013.error.relationLxLy";

   private static final String ERROR_MIN_KE = "sia262_2013.error.minKe";

   private static final String ERROR_RS_LF = "sia262_2013.error.RsLf";

   private static final String ERROR_BETA_VED = "PRINT_BETA";

   private static final String INFO_PLEASE_CONTACT_DRADAREN_KEY = "INFO_PLEASE_CONTACT_DRADAREN";

   public static final String INFO_SHEARHEAD_EINFUEHRUNGSLAST_KEY = "INFO_SHEARHEAD_EINFUEHRUNGSLAST";

   private static final String INFO_TITLE_KEY = "eta.info";

   protected static final double GAMMA_G = 1.35;// Gamma Eigenlast
   protected static final double GAMMA_C = 1.5;// Gamma Baustoffexpositionvalue

   /**
    * calculate_aCrit starts lamda at 10 and caps it at 4.5 with its own literals, so changing
    * DEFAULT_LAMDA or MAX_LAMDA does not reach that method.
    */
   protected static final double DEFAULT_LAMDA = 10;

   protected static final double MAX_LAMDA = 4.5;

   /**
    * calculateRhoMax and calculateRho1 divide a literal 500.0 by the national gamma_s; FSK holds
    * the same number but is not read by them.
    */
   private static final double FSK = 500; // Nennspannung d.Betonstahls in N/mm2
   private static final double UNIT_D = 1000;

   protected static final int LIMES_ITERATION_L1 = 5;

   protected static final int LIMES_ITERATION_ACRIT = 1;

   protected static final int MAX_RUNS_ITERATION_L1 = 25;

   /**
    * testCondition3 runs its check only when mETA_L1 exceeds LIMIT_L1 times mETA_d; with d = 240
    * mm the limit is 1320 mm.
    */
   protected static final double LIMIT_L1 = 5.5;

   /**
    * Line separator of the running platform, read once when the class loads.
    */
   public static final String nl = System.getProperty("line.separator");

   protected static final int D_FACTOR = 2; // Factor for Punktfaktor=m_D/Bo.
										 // Muss gerade Zahl sein

   protected static final double PI = Math.PI;

   /**
    * getDistanceFactor, getDistanceFactorI and getDistanceFactorA return these numbers as literals
    * (1.0/2.0, 1.7/1.5 and 3.5/2.0 for flat slab / other), so changing the constants alone changes
    * no result.
    */
   private static final double DISTANCE_FLACH_FACTOR = 1;// Rand- und Eckverankerung im Flachboden

   private static final double DISTANCE_FLACH_FACTOR_I = 1.7;// Rand- und Eckverankerung im Flachboden ANCOPLUS

   private static final double DISTANCE_FLACH_FACTOR_A = 3.5;// Rand- und Eckverankerung im Flachboden ANCO


   private static final double DISTANCE_BODEN_FACTOR = 2;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand

   protected static final double DISTANCE_BODEN_FACTOR_I = 1.5;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand   bei ANCOPLUS

   protected static final double DISTANCE_BODEN_FACTOR_A = 2.0;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand   bei ANCO / AMMPACT

   /**
    * translateVariablesToETA divides LFx/LFy (approach levels 0 to 2, non-flat slabs) and RSx/RSy
    * (level 3) by the literal 0.22, the value held here.
    */
   public static final double RS_LMAX = 0.22;

   /**
    * calculateStahlpilzETA asks for confirmation when a ZEUS run has D0 above this value;
    * declining sets D0 back to 350 and stops the head search.
    */
   public static final int MAX_D0 = 350;// D0 max

   private static final double KR_MAX_MIN = 2;

   /**
    * calculateVRdMax and calculateVRdMaxETA use these factors as literals: 1.4 for isAncoSAN flat
    * slabs, 1.96 for other flat slabs, 2.15 for flat slabs with mIsAncoFORTE (ETA variant only)
    * and 1.5 for every other slab type.
    */
   private static final double KR_MAX_FACTOR_ANCOSAN_FLACH = 1.4;

   private static final double KR_MAX_FACTOR_ANCOPLUS_FLACH = 1.96;

   private static final double KR_MAX_FACTOR_ANCOFORTE = 2.15;

   private static final double KR_MAX_FACTOR_ANCOPLUS = 1.5;

   /**
    * Names of static methods looked up on mModulClass; the lookups below spell the same names as
    * literals rather than using these constants.
    */
   private static final String ECC_METHOD = "calculateEccentricity";

   private static final String METHOD_CALCULATE_AU = "calculate_AU";

   private static final String METHOD_CALCULATE_UA = "calculateUa";

   private static final String METHOD_ITERATE_ACRIT = "iterate_aCrit";

   private static final String METHOD_GET_DEFAULT_BETA = "getDefaultBeta";

   public static final String BORDER_POINTS_METHOD = "setBorderPoints";

   /** shared between calculateVRdc() and all functions for area and qr calculation */
   protected static int mETA_av;// in mm

   /**
    * Shorter column side in loadPossibleShearHeads, where av takes the larger of m_dv and m_bv;
    * validateInput sets av to Deff and bv to Beff without ordering them.
    */
   protected static int mETA_bv;// in mm  Beff

   /**
    * Reduced sides for the basic perimeter u0 = 2·(aRed + bRed); translateVariablesToETA caps each
    * at 3·dZeus, and loadPossibleShearHeads caps them at 3·dRed when u0 exceeds 12·dRed or one
    * side is more than twice the other.
    */
   protected static int mETA_aRed; // in mm

   protected static int mETA_bRed; // in mm

   /**
    * Basic control perimeter in mm; loadPossibleShearHeads replaces it with 4·S while
    * calculatevRdc runs and restores it right after, so later steps see 2·(aRed + bRed) again.
    */
   protected static int mETA_u0; // in mm

   /** Set to 2.8 times mETA_dRed, truncated (translateVariablesToEC2). */
   protected static int mETA_maxAorB;// in mm

   /**
    * Set by translateVariablesToEC2 to min(m_rd, 5·dRed); mETA_rb likewise to min(m_rb, 5·dRed).
    * With dRed = 240 a radius of 1500 becomes 1200.
    */
   protected static int mETA_ra;// in mm

   protected static int mETA_rb;// in mm

   /**
    * Critical distance from calculate_aCrit: 2·dRed on flat slabs, dRed on ground slabs, and for
    * foundations whatever iterate_aCrit leaves; calculatevRdc divides by it in mode in for
    * non-flat, non-ZEUS slabs, so calculate_aCrit has to run before.
    */
   protected static double mETA_aCrit;// in mm

   /** reduction factor for the load */
   protected static double mETA_fACrit;

   /** ETA: Hoehe (m_do). */
   protected static int mETA_h;// in mm

   /** ETA: zum rechnen reduzierte Hoehe. */
   protected static int mETA_hRed;// in mm

   /**
    * ETA: Effektive Hoehe / Dicke.
    * shared between calculateVRdc() and Krj calculations
    * effectiv heigth of the slab
    * Radplattenabstand
    */
   protected static int mETA_d; // in mm

   /** ETA: effektive Hoehe / Dicke in X. */
   protected static int mETA_dx;// in mm

   /** ETA: effektive Hoehe / Dicke in Y. */
   protected static int mETA_dy; // in mm

   /**
    * ETA: reduzierte effektive Hoehe (d minus CS).
    * effectiv heigth of the slab taken equal average of d in field of influence
    * Radplattenabstand, reduziert
    */
   protected static int mETA_dRed;// in mm

   /**
    * ETA: aussere Anschlusstiefe.
    * effectiv heigth of the slab by punching shear
    */
   protected static int mETA_dext; // in mm

   /**
    * bezogener Bewehrungsgrad
    * in x-Richtung [%]
    * ETA: Bewehrungsgehalt in X [%].
    * percentage reinforcement rate x
    */
   protected static double mETA_ugx;// in mm

   /**
    * bezogener Bewehrungsgrad
    * in y-Richtung [%]
    * ETA: Bewehrungsgehalt in Y [%].
    * percentage reinforcement rate y
    */
   protected static double mETA_ugy; // in mm

   /** bending bottom reinforement ratio (rhox * rhoy)^(1/2) */
   protected static double mETA_rho1;

   /**
    * Maßstabfaktor
    * ETA: Faktor kappa.
    * size effect factor 1+((200/dRed)^1/2)
    */
   protected static double mETA_kappa;

   /**
    * Set to 1 in loadPossibleShearHeads, so betaRed there reduces to max(beta, default beta).
    */
   protected static double mETA_kappaBeta;

   /**
    * eta factor from calculateEta, reset to 1.0 on each call; testVd multiplies VEd by it for Qrui
    * and calculateAsw multiplies the anchor force by it.
    */
   private static double mETA_eta;

   /**
    * ETA: Lastfaktor (Beta).
    * eccentricity factor
    * eccentricity-factor for VRd,ct
    */
   protected static double mETA_beta;

   /**
    * ETA: Lastfaktor (beta reduziert).
    * eccentricity factor for VRd,cc
    */
   protected static double mETA_betaRed;

   /**
    * ETA: Bemessungswert der einwirkenden Querkraft.
    * load
    */
   protected static double mETA_Vd;// in N

   // VRdC
   /**
    * BETON SHEAR WITHOUT STIRRUP REINFORCEMENT
    * characteristic resistance on the control perimeter
    * VRd,ct at current position
    */
   private static double mETA_VRd_ct;

   /** dummy var. für VRdmax Rechnung */
   private static double mETA_Vrd_ct_VRdmax;

   /**
    * Concrete shear stress CRdc·k·(100·rho1·fck)^(1/3) without the minimum or sigmaC part; every
    * calculatevRdc call overwrites it.
    */
   private static double mETA_vRd_c;

   /**
    * Reset to 0 by loadPossibleShearHeads and raised to the largest concrete resistance, truncated
    * to whole kN, among heads rejected because that resistance stayed below Vd; the ZEUS error
    * text in calculateStahlpilzETA prints it.
    */
   private static int mETA_VRdC;

   /** VRd,cc at current position (dosed-controlled) */
   private static double mETA_vRd_c1;

   /**
    * Written by both calculatevRdc modes: mode out stores max(vRDc1, vRDc2) here, mode in stores
    * only the minimum-based vRDc2. calculateErfUa divides by it and so expects a preceding
    * mode-out call.
    */
   private static double mETA_vRd_c2;

   /**
    * ETA: einwirkende Querkraft VEd.
    * BETON SHEAR APPLIED
    * force at the edge of the column
    * design shear force (beta*VEd), compared with VRd,s of the product
    */
   protected static double mETA_VEd;// in KN

   /**
    * ETA: Laenge L1.
    * maximum of distance from shear edge
    */
   protected static int mETA_L1;

   /** ETA: Anzahl Anker. */
   protected static int mETA_n; // aufgerundete Wurzel aus (L1/a)

   /** untersuchter Perimeter */
   protected static double mETA_u;

   /** geometric measure for load eccentricity */
   protected static double mETA_ur;

   /** geometric measure for load eccentricity */
   protected static double mETA_uaVed;

   /**
    * deltaqdu
    * delta qd,u
    */
   protected static double mETA_delta_qdu;

   protected static double mETA_delta_qdua;

   /** ETA: Schubfestigkeit Beton [N/mm2]. */
   protected static double mETA_tcd;

   /** ETA: Betonfestigkeit [N/mm2]. */
   protected static double mETA_fcd;

   /** ETA: Bemessungswert der Fliessgrenze des Stahls [N/mm2]. */
   protected static double mETA_fsd;

   /**
    * ETA: Betonfestigkeit [N/mm2].
    * Zylinder Druckfestigkeitsklasse des Betons (N/mm2)
    */
   protected static double mETA_fcw;

   /** mRd,x */
   protected static double mETA_mRdx;

   /** mRd,y */
   protected static double mETA_mRdy;

   /**
    * Possible vars //
    * possible rho for AncoPLUS
    * Reinforcement ratios as fractions, not percent, stored by calculatePossibleRho.
    */
   private static double mPossibleRhoApX;

   private static double mPossibleRhoApY;

   /** possible rho for Zeus */
   private static double mPossibleRhoZeusX;

   private static double mPossibleRhoZeusY;

   /**
    * calculate resets both flags to false; calculatePossibleRho sets the Ap flag only when both
    * rho values end above zero, and showReinforcementSuggestions opens no dialog while both flags
    * are false.
    */
   private static boolean mIsValidPossibleRhoAp = false;

   private static boolean mIsValidPossibleRhoZeus = false;

   /**
    * Parsed from the FAKTOR_MASS text in validateInput, falling back to 1 when that text is not an
    * integer.
    */
   protected static int mMassFaktor;

   /**
    * Reset at the start of calculateStahlpilzETA and set when the error path still has a last
    * candidate head to recompute.
    */
   private static boolean mFoundLastZeus = false;

   /**
    * Governing spans in mm, chosen by approach level in translateVariablesToETA; getLMax takes the
    * larger one and calculateRyAndKr scales ry with them.
    */
   private static double mETA_Ix;

   private static double mETA_Iy;

   /**
    * Depth for the steel-head checks: m_hm minus CUP while a head is searched or placed, otherwise
    * equal to mETA_dRed; calculateStahlpilzETA sets it back to dRed before it leaves without a
    * head.
    */
   protected static int mETA_dZeus;

   /**
    * 48 / (Dmax + 16) from translateVariablesToETA; Dmax = 32 gives 1.0 and Dmax = 16 gives 1.5.
    */
   protected static double mETA_KDmax;

   private static double mKeApproachLevel3 = 0.0;

   /**
    * Result of calculateRyAndKr: 1 / (0.45 + 0.9·ry·KDmax), never below mETA_KrMin.
    */
   protected static double mETA_Kr;
   
   /**
    * 1 / (1 + 2.2·hm/1000) from translateVariablesToETA; hm = 250 mm gives 1/1.55 ≈ 0.645.
    */
   protected static double mETA_KrMin;

   protected static double mETA_ry;

   /**
    * Head chosen by calculateStahlpilzETA; while it is non-null the second product attempt in
    * calculate is not entered.
    */
   private static AStahlpilz mETA_ZEUS;

   /**
    * ZEUS Checkbox
    * Toggle for Zeus like calculations
    * if true, testing is done with ZEUS-values
    * When true, calculateUaVEd ignores deltaQdua for every slab type.
    * Read from the position in validateInput and passed on to the module's AncoPLUS/ZEUS
    * selection.
    */
   public static boolean mETA_useZEUS = false;
   
   /**
    * Selects the control perimeter in calculatevRdc: in keeps the larger stress in mETA_vRd_c1,
    * while out forces CRdc = 0.1 and keeps the larger stress in mETA_vRd_c2.
    */
   public enum VRdcMode {in, out};

   private static int mLastDO;
   
   private enum ChartType {NO_CHART, CHART};

   /**
    * Module set through setModule; isETA answers false while it is null.
    */
   private static Module mModule;
   
   /** Ein Anker hinzufügen */
   private static boolean mAddOneAnchor = false;

   /**
    * Returns the simple class name of this method's caller: stack entry 0 is getStackTrace and 1
    * is getClassName itself, so entry 2 is the caller, and only the text after the last dot is
    * kept, e.g. "ch.a.ETA" gives "ETA".
    */
   public static String getClassName() {
      StackTraceElement[] steArr = Thread.currentThread().getStackTrace();
      String str = steArr[2].getClassName();
      String[] strArr = str.split("\\.");
      return strArr[strArr.length - 1];
   }

   private static void log(String pFktName) {
   }

   private static void log(String pFktName, String pInfo) {
   }

   private static void log(String pFktName, String pInfo, int pLevel) {
      if(pLevel >= logLevel) {
         log(pFktName, pInfo);
      }
   }

   /**
    * Order matters: calculatevRdc reads mETA_rho1 and mETA_kappa from the two calls before it, and
    * calculateVRdct reads the mETA_vRd_c1/c2 values that calculatevRdc(in) stores.
    */
   private static void initializeLocalVariables() {

      calculateRho1();
      calculateKappa();
      calculatevRdc(VRdcMode.in);
      calculateVRdct();

      System.out.println("ETA.initializeLocalVariables(danach)");
   }

   /**
    * Performs the calculations.
    *
    * @param pPosition Position in question.
    */
   public static boolean calculate(APosition pPosition)
		throws Exception {
      // Returns the module's result, or false when validation fails; on the ZEUS path it returns
      // the steel-head result, and without an active calculation it only refreshes aCrit and
      // returns false.
      final String fktName = "calculate()";
      log("calculate()", "Anfang");
      ATrace.trace(4, "======> EC2.calculate()");
      
      // A null argument keeps the position of the previous run, so the first call has to pass one.
      if(pPosition != null) {
         mPosition = pPosition;
      }
      System.out.println("ETA.calculate(begin) ancorTyp=" 
    		  				+ mPosition.getAnchorType() + " anchorDiam=" 
    		  				+ mPosition.getAnchorDiameter());

      boolean returnValue = false;

      // Cleared here so the reinforcement suggestions never offer values computed for an earlier
      // position.
      mIsValidPossibleRhoZeus = false;
      mIsValidPossibleRhoAp = false;

      clearStatusMessage();

      ATrace.reset();

      // READ DATA FROM POSITION
      //---------------------------------------------------
      if(!validateInput()) {
         return false;
      }

      // Must follow validateInput, which fills the depths, strengths and reinforcement ratios
      // these derivations read.
      initializeLocalVariables();

      // CALCULATION LOAD Vd AND DEFINITION OF VALUES
      // --------------------------------------------
      mIsAncoFORTE = false;
      // normale path
      if(!mETA_useZEUS) {
         // ancoPLUS statt FORTE oder LIGHT
         if(!mIsStahlpilzFix && !mIsStahlpilz) {
            // calculateAnchorDistances appends one more anchor while mAddOneAnchor is true, so it
            // is false for the first run and true only during the retry below.
            mAddOneAnchor = false;
            // getMethod finds only a public no-argument start on the module class; invoke gets a
            // null target because the method is static, and a missing method throws out of
            // calculate.
            final Method calcStart = mModulClass.getMethod("start",
            	(Class<?>[]) null);
            Object retVal = calcStart.invoke((Object[]) null, (Object[]) null);
            Boolean retValue = (Boolean) retVal;
            returnValue = retValue.booleanValue();
            log("calculate()", "module " + mModulClass.getName() 
            	+ ".start returned " + returnValue, 1);

            // Test if Vd is enough with n anchors
            if(mPosition.getQRmaxUa() < mPosition.getBetaRed() * mPosition.getQR()) {
               // try again with one anchor more
               mAddOneAnchor = true;
               // Retry when the outer resistance QRmaxUa left by the first run is below
               // betaRed·QR, e.g. 560 kN against 1.15 · 500 = 575 kN; the second result replaces
               // the first.
               retVal = calcStart.invoke((Object[]) null, (Object[]) null);
               retValue = (Boolean) retVal;
               returnValue = retValue.booleanValue();
               log("calculate()", "module " + mModulClass.getName()
            	+ ".start returned " + returnValue, 1);
               mAddOneAnchor = false;
            }
            // bedeutet dass die Option ancoPLUS gerechnet worden ist
            mPosition.setQRmaxAncoPLUS(mPosition.getQRmax());
            // This ETA delta qdu is kept as m_deltaQduaAncoPLUS; calculateVDmax later subtracts it
            // from QRmaxAncoPLUS.
            m_deltaQduaAncoPLUS = mETA_delta_qdu;
            log("calculate()", "QrmaxAncoPLUS=" 
            	+ mPosition.getQRmaxAncoPLUS() 
            	+ "deltaQduaAncoPLUS=" 
            	+ m_deltaQduaAncoPLUS, 1);
         }
         else {
            // ersetzt die Methode start
            returnValue = RechteckInnen.start();
         }
         System.out.println("ETA.calculate(ancoPLUS.4) returnValue=" 
        		 				+ returnValue + " type=" 
        		 				+ mPosition.getAncoPlusTyp());
         mCalculateAncoFORTE = false;
         if(!returnValue
         && mCalculateAncoFORTE && !mIsStahlpilz && !mIsStahlpilzFix
         && mETA_ZEUS == null) {
            final String norm = mProperties.getModul();
            final String terminology = mProperties.getTerminology();
            final boolean hasAncoForte = mDatabase.hasAncoPLUSForte(terminology, norm);
            if(hasAncoForte && testAncoForte()) {
               System.out.println("ETA.calculate(ancoFORTE.3) testAncoFORTE=true");
               // jetzt wird ancoFORTE gerechnet
               mIsAncoFORTE = true;
               calculateKrFactorEff(false);
               mPosition.setMessage(null);
               final Method calcStart = mModulClass.getMethod("start",
            	(Class<?>[]) null);
               // normale anco - Berechnung (eben AnchorForte)
               returnValue = ((Boolean) calcStart.invoke((Object[]) null, (Object[]) null)).booleanValue();
               if(!returnValue) {
                  mIsAncoFORTE = false;
               }
            }
            System.out.println("ETA.calculate(ancoFORTE.end) returnValue=" 
            					+ returnValue 
            					+ " hasAncoForte=" 
            					+ hasAncoForte 
            					+ " type=" 
            					+ mPosition.getAncoPlusTyp());
         }
      }
      else {
         // START OF ZEUS CALCULATION
         disableComboBoxesZEUS();
         // Without a main window (or its LoadPanelPlus) there is no panel to rebuild.
         final AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
         if(ancoPLUSFrame != null && ancoPLUSFrame.getLoadPanel() instanceof LoadPanelPlus) {
            final LoadPanelPlus loadPanelPlus = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
            final int fieldID_LfX = loadPanelPlus.getFieldID_LfX();
            if(fieldID_LfX != 35) { // Rebuild radio button text
               loadPanelPlus.buildFrame();
            }
         }
         // Without an active calculation the ZEUS path only refreshes aCrit and returnValue stays
         // false.
         if(AGlobals.isCalculating()) {
            // Modulberechnung zuerst rechnen
            final Method calcStart = mModulClass.getMethod("start", (Class<?>[]) null);
            returnValue = ((Boolean) calcStart.invoke((Object[]) null, (Object[]) null)).booleanValue();
            if(returnValue) { // Only calculate 'Stahlpilz-Last' if
									// calculation
								// above succeeded
               returnValue = calculateStahlpilzETA(); // Eigentlicher
											// Stahlpilz
											// Rechnungsaufruf
            }
         }
         else {
            calculate_aCrit();
         }
      }
      System.out.println("ETA.calculate(end) returnValue=" 
    		  				+ returnValue + " QRmax=" 
    		  				+ mPosition.getQRmax()
    		  				+ " aCrit=" 
    		  				+ mETA_aCrit 
    		  				+ " betaRed=" 
    		  				+ mETA_betaRed);
      log("calculate()", "Ende");

      return returnValue;
   }

   /**
    * Clears the five option bits 0x200, 0x400, 0x800, 0x1000 and 0x10000 and keeps all others; a
    * setup of 0x1E01 becomes 0x0001.
    */
   public static void disableComboBoxesZEUS() {
      long setup = mPosition.getOptionSetup();
      setup &= ~0x200;
      setup &= ~0x400;
      setup &= ~0x800;
      setup &= ~0x1000;
      setup &= ~0x10000;
      mPosition.setOptionSetup(setup);
   }

   /**
    * Returns true once a shear head is accepted, drawn and stored in mETA_ZEUS. Otherwise, when
    * mCalculateStahlpilz is set, it writes the overload error and recomputes the last candidate
    * for the report; every path past the D0 question that accepts no head then restores the column
    * dimensions, calls the module's restoreAfterZeusCalculation and returns false.
    */
   private static boolean calculateStahlpilzETA() {

      ATrace.write(4, "======> calculateStahlpilzETA()");
      System.out.println("ETA.calculateStahlpilzETA(0) ZEUS=" 
    		  				+ mETA_useZEUS + " VEd=" + mETA_VEd 
    		  				+ " a=" + mETA_av + " b=" + mETA_bv 
    		  				+ " u0=" + mETA_u0 + " u=" + mETA_u);

      // Continue method or return depending on ZEUS-Calculation and D0 setting
      if(mETA_useZEUS && (mPosition.getDO() > MAX_D0) && !mPosition.getETA_doHigher()) {
         // Asked once per position: a yes answer stores setETA_doHigher(true), which skips this
         // test on later runs; a no answer clamps D0 to 350 mm and ends the run.
         System.out.println("ETA.calculateStahlpilzETA() D0>" + MAX_D0);
         if(JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ERROR_BIG_DO"),
         null, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
            mPosition.setDO(MAX_D0);
            return false;
         }
         mPosition.setETA_doHigher(true);
      }

      String errorMessage = "";
      AStahlpilz spLast = null;
      mFoundLastZeus = false;
      // Holds AStahlpilz candidates; after a failed search loadPossibleShearHeads may leave a
      // String message or the best failing head in it instead, which the else branch below reads.
      final Vector<Object> validShearHeads = new Vector<>(5);
      AStahlpilz spFix = null;

      // Bestimme Stahlpilze aus ADrawList
      final ADrawList posDrawList = mPosition.getDrawList();
      // Heads already placed in the drawing become the candidate list, so loadPossibleShearHeads
      // tests only those; an empty list makes it use the database table.
      for(int ii = 0; ii < posDrawList.size(); ii++) {
         final Object elem = posDrawList.elementAt(ii);
         if(elem instanceof AShapeStahlpilzSpecialGroundPlan) {
            final AShapeStahlpilzSpecialGroundPlan spSpecialGroundPlan = (AShapeStahlpilzSpecialGroundPlan) elem;
            spFix = spSpecialGroundPlan.getStahlpilz();
            validShearHeads.add(spFix);
            System.out.println("ETA.calculateStahlpilzETA(1.0) sp=" + spFix.getTyp());
         }
      }
      // True means the vector now holds accepted heads in table order.
      if(loadPossibleShearHeads(validShearHeads, false)) {
         final int shearHeadTableSize = validShearHeads.size();
         System.out.println("ETA.calculateStahlpilzETA(1.1) size=" + shearHeadTableSize);
         for(int ii = 0; ii < shearHeadTableSize; ii++) {
            final AStahlpilz sp = (AStahlpilz) validShearHeads.get(ii);
            spLast = sp;
            m_dv = getShearheadWidthDependingOnArticle03(sp); // Set Stahlgurt
											// width according to
											// Wto article table materials
            m_bv = m_dv;
            // The position's B and D take the head side S while the head is checked; the block
            // after the loop puts Beff and Deff back.
            mPosition.setB(sp.getS());
            mPosition.setD(sp.getS());
            mETA_dZeus = mETA_d - mPosition.getCUP(); // set static reduced effective
											// height with current Stahlgurt
											// height
            m_QP = sp.getQP();
            removeForbiddenZone();
            ATrace.write(3, "Teste Stahlpilz: " + sp.getTyp()
        	 + " QP=" + sp.getQP() + " Vrd,Zeus=" + mETA_Vd / m_delta_alfa_factor);
            ATrace.reset();
            mCalculateAncoPLUS = false;
            mCalculateAncoLIGHT = false;
            if(mCalculateAncoPLUS || mCalculateAncoLIGHT) {
               mCalculateStahlpilz = false; // soll nach der Durchstanzversuch nicht mehr kommen
               clearResultMessage(); // clear all message from test before
										// entering next shearhead loop
               mETA_ZEUS = sp;
               if(RechteckInnen.start(sp)) {
                  if(mGUI != null) {
                     mGUI.getAreaList().addRectangleSupport(mPosition); // Rectangle as replacement for shape area
                     mGUI.updateShapeUI();
                  }
                  drawStahlpilz(sp, "pilz");
                  System.out.println("ETA.calculateStahlpilzETA(2a): av=" 
                					+ mETA_av + " bv=" 
                					+ mETA_bv 
                					+ " sp=" 
                					+ sp);
                  return true;
               }
               else {
               // Überprüfung auf normal Durchstanzlast
                  ATrace.write(3, "Durchstanzlast überschritten mit Stahlpilz: " + sp.getTyp());
                  mETA_ZEUS = null;
               }
            }
            else {
               // The head is drawn under the key "pilz", kept in mETA_ZEUS and reported as
               // success, so the first candidate reaching this point ends the loop.
               drawStahlpilz(sp, "pilz");
               System.out.println("ETA.calculateStahlpilzETA(2b): av=" 
            		   			+ mETA_av + " bv=" 
            		   			+ mETA_bv 
            		   			+ " sp=" 
            		   			+ sp);
               mETA_ZEUS = sp;
               return true;
            }
         }
      }
      else
      { // Keine Vorhandenen Stahlpilze gefunden
         // On failure each entry overwrites errorMessage, so the last one decides; a head entry
         // gives the text "<QRmaxAncoPLUS> kN", e.g. "612 kN".
         final int shearHeadTableSize = validShearHeads.size();
         for(int ii = 0; ii < shearHeadTableSize; ii++) {
            final Object item = validShearHeads.get(ii);
            if(item instanceof String) {
               errorMessage = (String) item;
            }
            else if(item instanceof AStahlpilz) {
               spLast = (AStahlpilz) item;
               errorMessage = String.valueOf((int) (mPosition.getQRmaxAncoPLUS())) + " kN";
            }
         }
      }

      System.out.println("ETA.calculateStahlpilzETA(3) calculateStahlpilz=" 
    		  				+ mCalculateStahlpilz 
    		  				+ " errorMessage=" 
    		  				+ errorMessage 
    		  				+ " VRdC=" 
           					+ mETA_VRdC 
           					+ " spLast=" 
    		  				+ spLast);
      // validateInput sets mCalculateStahlpilz only for interior positions without a fixed head
      // whose calculation option is not 2.
      if(mCalculateStahlpilz) {
         ATrace.write(3, errorMessage);

         String format = null;

         // The KR_NORMAL wording is used only for non-isAncoSAN positions with Kr factor KR_NORMAL
         // that are not at a corner or edge; every other case uses the general overload text.
         if(mPosition.getKrFactor() == Constants.KR_NORMAL
        	&& !mPosition.getLage().equals("LAGE_ECK")
            && !mPosition.getLage().equals("LAGE_RAND")
            && !mPosition.isAncoSAN()) {
            format = ERROR_BIG_DURCHSTANZLAST_KR_NORMAL;
         }
         else {
            format = ERROR_BIG_DURCHSTANZLAST;
         }
         System.out.println("ETA.calculateStahlpilzETA(4) errMsg=" 
        		 				+ format 
        		 				+ " spLast=" 
        		 				+ spLast);

         // Berechnung der Betonfehlerlast
         ResultDAO.initResults(mPosition);
         // unit becomes e.g. "<beta text> = 380 kN", built from the minimum load that
         // ResultDAO.initResults computes.
         String unit = ATextResource.getText(ERROR_BETA_VED);
         unit = unit + " = " + (int) (ResultDAO.getMinLoadValue()) + " kN";

         // errorMessage is appended to the format string, so a single % in it would be read as a
         // format specifier; doubling it makes String.format print it literally.
         if(errorMessage.indexOf('%') >= 0) {
            errorMessage = errorMessage.replaceAll("%", "%%"); // escape for String.format
         }
         if(spLast != null) {
            mFoundLastZeus = true;
            String formatText = ATextResource.getText(format);
            // The translated text holds either < or >; it is switched to match the actual relation
            // of the truncated values, e.g. QRmaxAncoPLUS 420 against a minimum load of 380 turns
            // < into >. Equal values leave the text unchanged.
            if((int) (mPosition.getQRmaxAncoPLUS()) > (int) (ResultDAO.getMinLoadValue())
            && formatText.indexOf('<') >= 0) { // entweder < oder > ist in der
										// Uebersetzung enthalten
               formatText = formatText.replaceAll("<", ">");
            }
            else if((int) (mPosition.getQRmaxAncoPLUS()) < (int) (ResultDAO.getMinLoadValue())
			&& formatText.indexOf('>') >= 0) {
			   formatText = formatText.replaceAll(">", "<");
            }

            // The combined text must contain exactly the two specifiers filled here, an integer kN
            // value and the unit string; other specifiers would make String.format throw.
            final String msg = String.format(formatText + errorMessage, 
            		(int) (mPosition.getQRmaxAncoPLUS()) , unit);
            System.out.println("ETA.calculateStahlpilzETA(5a1) msg=" 
            					+ msg 
            					+ " formatText=" 
            					+ formatText 
            					+ " errorMessage=" 
            					+ errorMessage
            					+ " QRmaxAncoPLUS=" 
            					+ (int) (mPosition.getQRmaxAncoPLUS())
            					+ " unit=" 
            					+ unit 
            					+ "<");
            writeResultError(msg);
            writeStatusWarning(INFO_PLEASE_CONTACT_DRADAREN_KEY, ATextResource
            .getText(INFO_PLEASE_CONTACT_DRADAREN_KEY));

            // Rechnete letztmoeglichen Pilz.
            m_dv = getShearheadWidthDependingOnArticle03(spLast); // Set Stahlgurt width according to Wto article table materials
            m_bv = m_dv;
            mPosition.setB(spLast.getS());
            mPosition.setD(spLast.getS());
            mETA_dZeus = mETA_d - mPosition.getCUP(); // set static reduced effective height with
										   // current Stahlgurt height
            m_QPmax = spLast.getQP();
            removeForbiddenZone();
            mCalculateStahlpilz = false; // soll nach der Durchstanzversuch nicht mehr kommen
            // mIsCondition1 is set for this recomputation and mIsCondition2 is cleared after it;
            // testVd returns 1 while mIsCondition1 is set.
            mIsCondition1 = true;
            RechteckInnen.start(spLast);
            mIsCondition2 = false;
         }
         else {
            if(mETA_useZEUS) {
               System.out.println("ETA.calculateStahlpilzETA(5a2) errorMessage=" 
            		   				+ errorMessage 
            		   				+ " QRmaxAncoPLUS=" 
            		   				+ mETA_VRdC 
            		   				+ " unit=" 
            		   				+ unit 
            		   				+ "<");
               // On the ZEUS path the message reports mETA_VRdC, the best concrete resistance
               // among rejected heads, in place of QRmax.
               writeResultError(String.format(ATextResource.getText(format) + errorMessage,
						mETA_VRdC, unit));
            }
            else {
               writeResultError(String.format(ATextResource.getText(format) + errorMessage,
						mPosition.getQRmax(), unit));
            }
            writeStatusWarning(INFO_PLEASE_CONTACT_DRADAREN_KEY,
					ATextResource.getText(INFO_PLEASE_CONTACT_DRADAREN_KEY));
         }
      }
      // Every non-accepting path past the D0 question ends here: the column goes back to Beff and
      // Deff and dZeus to dRed before the module restores its own state.
      m_bv = mPosition.getBeff();
      m_dv = mPosition.getDeff();
      mPosition.setB(m_bv);
      mPosition.setD(m_dv);
      mETA_dZeus = mETA_dRed;
      try {
         // Found with getMethod, so it must be public; any failure is printed and the method still
         // returns false.
         final Method restore = mModulClass.getMethod("restoreAfterZeusCalculation",
			(Class<?>[]) null);
         restore.invoke((Object[]) null, (Object[]) null);
      }
      catch(final Exception ex) {
         ex.printStackTrace();
         System.out.println(ATrace.getTraceLog());
      }
      return false;
   }

	/**
	 * @param pValidShearHeads
	 * @param pLoadFixTable
	 * @return true if possible shearhead found
	 */
	public static boolean loadPossibleShearHeads(Vector<Object> pValidShearHeads,
			boolean pLoadFixTable)
		{
			// Given heads take priority: their AStahlpilz entries become the table and the
			// caller's vector is cleared to carry results back. With a null or empty vector the
			// database head table is used, and false is returned when that is null or empty too.
			System.out.println("ETA.loadPossibleShearHeads() ZEUS="+mETA_useZEUS);

			Vector<AStahlpilz> pilzTable = null;
				
			if (pValidShearHeads != null && pValidShearHeads.size() != 0)
			{
				for (int ii = 0; ii < pValidShearHeads.size(); ii++)
				{
					Object validShearHeads = pValidShearHeads.elementAt(ii);
					if (validShearHeads instanceof AStahlpilz)
					{
						AStahlpilz spFix = (AStahlpilz)validShearHeads;
						System.out.println("ETA.loadPossibleShearHeads() validShearHeads="+pValidShearHeads.size());
						if (pilzTable == null)
							pilzTable = new Vector<AStahlpilz>();

						pilzTable.add(spFix);
					}
				}
				// Cleared because the same vector returns the accepted heads to the caller.
				pValidShearHeads.clear();
			}
			else
			{
				pilzTable = mDatabase.getPilzTable();
				if (pilzTable == null || pilzTable.size() == 0)
					return false;
				System.out.println("ETA.loadPossibleShearHeads() pilzTable="+pilzTable.size());

			}
			return loadPossibleShearHeads(pilzTable, pValidShearHeads, pLoadFixTable);
		}

		/**
		 * Walks the table in order and keeps heads that pass, in turn, the norm, head height,
		 * cross-section, G, design and size filters, a concrete resistance of at least Vd, a
		 * non-zero VRds and a VRd,max of at least Vd. Accepted heads are appended to
		 * pValidShearHeads, and with pLoadFixTable false the walk stops at the first. reason
		 * codes: 0 accepted, 1 head height, 2 cross-section, 3 column size, 4 VRd,max, 5 VRds
		 * zero, 6 introduction load (head still accepted), 8 G, 9 design; the switch at the end
		 * turns the code into the head's error text.
		 */
		private static boolean loadPossibleShearHeads(Vector<AStahlpilz> pShearHeadDatabase, 
				Vector<Object> pValidShearHeads,
				boolean pLoadFixTable)
		{
			final String METHOD = "loadPossibleShearHeads()";
			ATrace.write(4, "======> " + METHOD);

			String msgReason5 = "";

			System.out.println("ETA.loadPossibleShearHeads(begin) Vd="+mETA_Vd+" ==================================================================================");
	
			// Wait cursor for the GUI; the default cursor is set again near the end of the method.
			if (mGUI != null)
				mGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// lese aktuelle ETA-Variablen, f.d. Nachweise, aus den Position-Variablen
			//  und aus den z.T. getrennten Zeus/Ordinary-Variablen
			translateVariablesToETA(true);

			//Maximale Stützenhöhe
			double hpmax = mPosition.getHPmax();
			// translateVariablesToETA(true) above sets dZeus to hm minus CUP and Kr,eff to 1.0 for
			// the whole search. A stored hpmax of 0, or HPmax mode 1, means the limit is derived
			// from the slab by calculateHPmax.
			if (hpmax == 0
					|| mPosition.getHPmaxMode() == 1)
			{
				hpmax = calculateHPmax();
			}
			
			ATrace.write(3, "hpmax: " + hpmax);
		
			int bv = mPosition.getBeff();
			int av = mPosition.getDeff();
			double Lmax = getLMax();
			String theNorm = mProperties.getModul();
			AStahlpilz sp = null;
			AStahlpilz spLast = null;
			String errorMessage = "";
			int problemVRdMax = 0;
			int problemQP = 0;
			
			// reason starts at -1: code 1 is written only while no code is recorded, codes 2, 3,
			// 5, 8 and 9 replace any non-zero code, and codes 4 and 6 are set unconditionally.
			int reason = -1;
			mETA_VRdC = 0;
			
			//Gehe durch die Stahlpilztabelle
			Iterator<AStahlpilz> iterator = pShearHeadDatabase.iterator();
			while (iterator.hasNext())
			{				
				problemVRdMax = 0;
				sp = iterator.next();

				// Heads of another norm are skipped without touching reason.
				if (!sp.getNorm().equals(theNorm))
				{
					continue;
				}
				
				sp.getTyp();
				System.out.println( 
						"ETA.loadPossibleShearHeads(1): Typ="+sp.getTyp()+
						" VRd,max="+sp.getVRdMax()+
						" Kr="+mPosition.getKrFactor()+
						"----------------------------------------------------------------");
				
				// Schweissung 
				if (sp.getHP() > hpmax)
				{
					if (reason < 0) reason = 1; // Maximale Stahlpilzhöhe zu klein
					continue;
				}
				
				
				// Schweissung 
				if (sp.getS() - 2*sp.getC1() <= Math.max(bv, av))
				{
					// The inner width S − 2·C1 must exceed the larger column side: S = 400 and C1
					// = 50 give 300, so a 300 × 250 column is rejected with code 2.
					if (reason != 0) reason = 2;  // Maximaler Stützenquerschnitt zu gering
					continue;
				}
				
				// ZEUS
				if (mPosition.getZeusDistanceGMode() == 2 
						&& sp.getG() != mPosition.getZeusDistanceG())
				{
					// With G mode 2 only heads whose G equals the position's ZEUS distance G pass.
					if (reason != 0) reason = 8; // G passt nicht
					continue;
				}
				
				if ( (mPosition.getZeusDesignMode() == 2)
						&& mPosition.getZeusDesign() != 0
						&& mPosition.getZeusDesign() != sp.getDesign())
				{
					// Design mode 2 filters only when a non-zero design is chosen; design 0 lets
					// every head through.
					if (reason !=0) reason = 9; // Design passt nicht
					continue;
				}
				
				// Mindestabmessungen entsprechend Design
				int minLength =  sp.getG() + 2* sp.getT() + 2*mPosition.getCZeus();
				// minLength = G + 2·T + 2·CZeus; design 2 compares it with the shorter column
				// side, design 5 with the longer one, and other designs compare a positive MinBD
				// with the shorter side.
				int design = sp.getDesign();
				if (design == 2)
				{
					if( Math.min(bv, av) < minLength)
					{
						if (reason !=0) reason = 3; // Stützenabmessungen zu klein
						continue;
					}
				}
				else if (design == 5)
				{
					if (Math.max(bv, av)  < minLength)
					{
						if (reason != 0) reason = 3; // Stützenabmessungen zu klein
						continue;
					}

					
				}
				else if (sp.getMinBD() > 0 && sp.getMinBD() > Math.min(bv,av))
				{
					if (reason != 0) reason = 3; // Stützenabmessungen zu klein
					continue;
				}

				// align Kr with m_dv (needed for calculateDeltaUA() and iterateVRdC())
				if (mPosition.getKrFactor() == Constants.KR_NORMAL)
					m_dv = sp.getS() - 2*sp.getC1();
				else
					m_dv = sp.getS() - 2*sp.getDeltaC1();
				
				m_dv = sp.getS();
				
		
				m_bv = m_dv; // kreis interpretieren wir als 2 seitenlänge quadrat
				
				// Depth for this candidate: m_hm minus CUP.
				mETA_dZeus = m_hm - mPosition.getCUP();
			
				// ZEUS, calculate "Kr,eff"
				calculateKrFactorEff(true);

				
			   	// ************ ETA BEGIN ******************			
					
			   	if (m_dv >= m_bv)
			   	{
			   		// av_ and bv_ below are the sorted sides; here both equal S because m_bv was
			   		// just set to m_dv.
			   		mETA_av=m_dv;
			   		mETA_bv=m_bv;
			   	}
			   	else
			   	{
			   		mETA_av=m_bv;
			   		mETA_bv=m_dv;
			   	}	
			   	double av_ = mETA_av;
			   	double bv_ = mETA_bv;
			
			   	// Grundregel Abmessungen des Basisumfangs	   	  	
			   	mETA_aRed =  mETA_av;
			   	mETA_bRed =  mETA_bv;
				
				//Basisumfang
				int u0 = (mETA_aRed + mETA_bRed) * 2;	
				mETA_u0 = u0;
				
				// u0 = 2·(aRed + bRed) is compared with 12·dRed; S = 400 gives u0 = 1600, below
				// the limit of 3000 for dRed = 250.
				int u0max = 12 * mETA_dRed;
				
				
				// A default beta from the module class replaces the position's beta unless the
				// user set one; setBeta changes nothing without a GUI.
				if( !mPosition.isBetaUserDefined() ) setDefaultBeta();
				
				double defaultBeta = 0.0;						
				if (mETA_u0 <= u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){
					// Within the 12·dRed limit the default is the NationalAnnex beta for the
					// module class's simple name, otherwise 1.35.
					defaultBeta = NationalAnnex.getBeta(mModulClass.getSimpleName());					
				} else {
					defaultBeta = 1.35;
				}
								 
				mETA_kappaBeta = 1;

				// With kappaBeta = 1, betaRed = max(beta, default): beta 1.10 and default 1.15
				// give 1.15. Past the limit beta is set to 1.35 (GUI only) and betaRed takes the
				// position's beta.
				if (mETA_u0 <= u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){					
					//reduzierte beta basierend auf default und kappaBeta
					mETA_betaRed = Math.max(mPosition.getBeta()*mETA_kappaBeta ,defaultBeta);	
				} else { 					
					setBeta(1.35);
					mETA_betaRed	= mPosition.getBeta();								
				} 					
								
				System.out.println("ETA.loadPossibleShearHeads() bettaRed="+mETA_betaRed);

				//erweiterte Abmessungen des Basisumfangs sofern Verhältnisse av/bv und bv/av > 2
				double factor = 3.0;
				
				// Sides are capped at factor·dRed only in these cases. For a square head S = 900
				// with dRed = 200, u0 = 3600 exceeds 2400 and both sides exceed 600, so the last
				// branch sets aRed = bRed = 600.
				if(mETA_u0 <= u0max && av_/bv_ > 2){
					mETA_bRed = (int)Math.min(bv_, factor * mETA_dRed);
					double a1 = Math.min(2.0 * mETA_dRed, factor* 2.0 * mETA_dRed - mETA_bRed);
					double b1 = Math.min(mETA_av, 2 * mETA_bv);
					mETA_aRed = (int)Math.min(a1,b1);
						
				}else if(mETA_u0 <= u0max && bv_/av_ > 2){
					mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
					double a1 = Math.min(2.0 * mETA_dRed, factor * 2.0 * mETA_dRed - mETA_aRed);
					double b1 = Math.min(mETA_bv, 2* mETA_av);
					mETA_bRed = (int)Math.min(a1,b1);
				}else if(mETA_u0 > u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){			
					if (av_ > factor * mETA_dRed && bv_ > factor * mETA_dRed) {						
						mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
						mETA_bRed = (int)Math.min(mETA_bv, factor * mETA_dRed);																	
					} else if(av_ > factor * mETA_dRed && bv_ <= factor * mETA_dRed){					
						mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
						mETA_bRed = mETA_bv;	
					} else {
						mETA_aRed = mETA_av;
						mETA_bRed = (int)Math.min(mETA_bv, factor * mETA_dRed);	
					}							
				}
								
				// Only the reduced sides go to the report here; mETA_u0 keeps the value computed
				// from the unreduced sides.
				DataCollector.BasisWerte.set(mETA_u0, mETA_aRed, mETA_bRed);
					
				//** VRd,S(i) ****************************************************			
				// VRd,S,DE
				double deltaVRdzeus = 4.0*mETA_Vd * sp.calculateDeltaUVtoU(m_hm);
				
				
				// S' = S+deltaS (skaliert)!
				double S = sp.calculateS_ETA(mPosition, Lmax, mETA_Vd, 0);

				// A head whose scaled S' comes back as 0 is skipped without a reason code.
				if (S == 0)
				{
					continue;
				}				


		
				// VRdc mit ui
				int saveU0 = mETA_u0;
				// calculatevRdc runs on the head perimeter 4·S; u0 is restored right after so the
				// rest of the loop sees the column perimeter.
				mETA_u0 = 4 * sp.getS();
				double vRdC = calculatevRdc(VRdcMode.in, true);						
				System.out.println(
						"ETA.loadPossibleShearHeads(2a): Typ="+sp.getTyp()+
						" vRD,C="+vRdC+" u0="+mETA_u0+" d="+mETA_d+" u0/d="+mETA_u0/mETA_d);

				mETA_u0 = saveU0;
					
				int saveDV = m_dv; // needed for calculateDeltaUA()
				
				// calculateDeltaUA works on m_dv, so it holds S for that call and gets its saved
				// value back afterwards.
				m_dv = sp.getS(); // wirksame Höhe dv auf S setzen (needed for calculateDeltaUA()	
							
				// calculate deltaUA
				RechteckInnen.calculateDeltaUA(0); 
				
				m_dv = saveDV;
				System.out.println(
						"ETA.loadPossibleShearHeads(2a1)"+
						" UA="+m_graphical_ua+
						" dv="+m_dv+
						" dm="+mPosition.getHM());
						
				// kritischer Rundschnitt abhängig von Bodenplatte oder Flachdecke
				double saveUr = mETA_ur;

				// BP
				double u1 = 0;
				double VRdC = 0;
				if (mPosition.getDecke().equals("DECKE_BODEN"))
				{
					// Ground slab perimeter 4·S + 2π·d minus the opening loss m_delta_ua: S = 400
					// and d = 250 give 1600 + 1570.8 = 3170.8 mm before the deduction.
					double uCritBP = 4 * sp.getS() + 2*Math.PI*mETA_d;
					uCritBP -= m_delta_ua;
					mPosition.setETA_uiZEUS(uCritBP);
	
					// Pro Stütze nicht verschmieren!
					// N/mm2 => kN
					VRdC = vRdC * uCritBP * mETA_d * 0.001;
					mPosition.setQRmaxOhne((int)VRdC);
									
					double deltaQdu = calculateDeltaQduFlachdecke();

					// Only half of the module's delta qdu is credited on ground slabs; the flat
					// slab branch below takes it in full.
					deltaQdu /= 2;
					mPosition.setDeltaQduStuetze(deltaQdu);

					// Vd = QR * beta
					mETA_Vd = mPosition.getQR() * mPosition.getBeta();
				
					// mETA_Vd was just overwritten with QR·beta, which is the value every later
					// check in this pass and in the following passes compares against.
					VRdC += deltaQdu;
					System.out.println(
							"ETA.loadPossibleShearHeads(2b) BP:"+
							" Vd="+(int)mETA_Vd+" kN"+
							" VRd,C="+(int)VRdC+" kN"+
							" deltaQdu="+deltaQdu/2.0+" kN"+
							" vRd,C="+vRdC+" N/mm2"+
							" uCritBP="+uCritBP+
							" d="+mETA_d);

				}
				// FD
				else
				{
					// Flat slab perimeter: 4·S + 4π·d while 4·S is at most 12·d, else the second
					// form; S = 400 and d = 250 give 1600 + 3141.6 = 4741.6 mm, from which the
					// opening loss is subtracted.
					double u1Alt1 = 4.0 * sp.getS()	+ 4.0 * Math.PI * mETA_d;
					double u1Alt2 = 3.32 * sp.getS() + 14.57698991265664 * mETA_d;
					if (4*sp.getS() <= 12*mETA_d)
						u1 = u1Alt1;
					else
					{
						u1 = u1Alt2;
					}
			
					u1 -= m_delta_ua;
					// calculateVRdct reads mETA_ur, so u1 is put there for the call and the saved
					// value is restored after the branch.
					mETA_ur = u1;
					mPosition.setETA_uiZEUS(u1);
				
				
					
					VRdC = calculateVRdct();
						
				
					double deltaQdu = calculateDeltaQduFlachdecke();
					
					mPosition.setDeltaQduStuetze(deltaQdu);

					// Vd = QR * beta
					mETA_Vd = mPosition.getQR() * mPosition.getBeta();					
					
					VRdC += deltaQdu;
					System.out.println(
							"ETA.loadPossibleShearHeads(2b) FD:"+
							" Vd="+(int)mETA_Vd+" kN"+
							" VRd,C="+(int)VRdC+" kN"+
							" deltaQdu="+deltaQdu+" kN"+
							" vRd,C="+vRdC+" N/mm2"+
							" ua="+mETA_u0+
							" u1="+u1+
							" d="+mETA_d);
				
				}				
				
				mETA_ur = saveUr;

				// Too little concrete resistance rejects the head without a reason code, but the
				// best such resistance is kept for the ZEUS error text.
				if (VRdC < mETA_Vd)
				{
					// ZEUS needs VRd,C
					if (VRdC > mETA_VRdC)
						mETA_VRdC = (int)VRdC;
					
					continue;
				}
				
				// ZEUS
				//** VRd,S(i) ****************************************************					
				double VRds = sp.calculateVRds_ETA(mPosition, Lmax, mETA_Vd, 1.0);	
				
				// A zero VRds means the head's own check failed; its error message is kept for
				// code 5.
				if (VRds == 0)
				{
					if (reason != 0) reason = 5;
					msgReason5 = sp.getErrorMessage();
					continue;
				}
				// N -> kN
				mPosition.setVRdsTot(VRds/1000);
				
				System.out.println(
						"ETA.loadPossibleShearHeads(2c): Typ="+sp.getTyp()+
						" VRd,C(ui)="+mPosition.getQRmaxOhne()+ 			// mit effektivem mue
						" VRd,C(ua)="+VRdC+							// mit effektivem mue
						" VRd,s(ZEUS)="+mPosition.getVRdsTot()+
						" vRd,C="+vRdC);

			
				// geometrie
				int minBD = sp.getMinBD();
				// Size check repeated with the design rules, this time only to set code 3 for
				// heads that got this far.
				if (sp.getDesign() == 5)
				{
					minBD =  sp.getG()+2*sp.getT()+2*mPosition.getCZeus();
					if (minBD > Math.max(bv, av))
					{
						if (reason != 0) reason = 3; //Stützenabmessungen zu klein
						continue;							
					}
				}
				else
				{
					if (sp.getDesign() == 2)
						minBD =  sp.getG()+2*sp.getT()+2*mPosition.getCZeus();
					if (minBD > Math.min(bv, av))
					{
						if (reason != 0) reason = 3; //Stützenabmessungen zu klein
						continue;
					}	
				}
				// set message GUI
				if (!sp.testMinStuetzenabmessung(av, bv))
					reason = 6;
			
				// Vd <= VRdInf
				double VRdMaxInf = sp.getVRdMaxInf() * 0.001;
				if (VRdMaxInf < mETA_Vd)
				{
					reason = 6;
				}
				
				// Both support factors are 8, and the position's Kr factor is passed as the
				// multiplier of the iteration.
				double VRdc_max = iterateVRdmax(8, mPosition.getKrFactor());
				System.out.println("ETA.loadPossibleShearHeads(3): type="+sp.getTyp()+" VRdc,max="+VRdc_max+" Vd="+mETA_Vd+" deltaQdu="+mETA_delta_qdu);
				if (VRdc_max >= mETA_Vd )
				{
					// A head with a successor from getNewZeus is replaced by it once VRd,max
					// suffices; parseType refreshes the successor's values from its type text.
					if (sp.getNewZeus() != null)
					{
						AStahlpilz newZeus = sp.getNewZeus();
						newZeus.parseType(newZeus.getTyp());	 // re-calculate DZeus
						ATrace.write(3, "Schweissung zu klein von Typ:"+sp.getTyp()+" neuer Typ:"+newZeus.getTyp());
						sp = newZeus;
					}
				} // VRdc_max
				else
				{
					// set Message: Vd oder VRd,max zu gross
					reason = 4;
					problemVRdMax = (int)VRdc_max;
					// Only in the non-fixed search the failing head with the largest QP is
					// remembered as spLast, carrying code 4.
					if (pLoadFixTable == false)
					{
						if (spLast != null)
						{
							if (spLast.getQP() < sp.getQP())
								spLast = sp;
						}
						else
							spLast = sp; 
						
						spLast.setErrorReason(reason);
						
					}
					System.out.println( 
							"ETA.loadPossibleShearHeads(4): Last="+sp.getTyp()+
							" Vd oder VRdc,max zu gross; Qp="+sp.getQP()+
							" VRdc,max="+VRdc_max+
							" ETA_Vd="+mETA_Vd);
					continue;
				}
				
			
				// ************ ETA END ******************
				if (!mPosition.getDecke().equals("DECKE_FUNDAMENT") 
						&& !mPosition.getDecke().equals("DECKE_BODEN"))
					sp.setFoundation(false);
				else
					sp.setFoundation(true);
				
			
				// kein Fehler (wenn VRds 0 war, dann wurde "continue" gemacht.
				if (reason != 6) reason = 0;
				// An accepted head gets code 0 unless code 6 is pending; spLast, if any, gets the
				// same code so that the message step below reports it.
				sp.setErrorReason(reason);
				pValidShearHeads.addElement(sp);

				if (spLast != null) spLast.setErrorReason(reason);
				
				if (pLoadFixTable == false)
				{
					System.out.println("ETA.loadPossibleShearHeads(4): "+sp.getTyp()+" break loop");
					break;
				}
			} // while iterator

			
			if (sp != null)
				System.out.println("ETA.loadPossibleShearHeads(5): spTyp="+sp.getTyp()+
							" spLast="+spLast+
							" sp="+sp+
							" reason="+reason+
							" VRd,C="+mETA_VRdC);
			
			
			// When a VRd,max failure was remembered, that head, with the code last given to it,
			// receives the message below even if a later head was accepted.
			if (spLast != null)
			{
				// use best stahlpilz used iterating.
				sp = spLast;
				reason = sp.getErrorReason(); 
			}

			mPosition.setMessage("");
			errorMessage = "";
			// With no head examined reason stays -1 and no case applies; sp can then be null,
			// which the check after the switch allows for.
			switch (reason)
			{
			case 0: //ok
				sp.setErrorMessage(errorMessage);
				break;
			case 1: //Schweissung
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_HP_BIG");
				sp.setErrorMessage(errorMessage);
				break;
			case 2: //Schweissung
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_SMALL");
				sp.setErrorMessage(errorMessage);
				break;
			case 3: // Geometrie
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_MINBD");
				sp.setErrorMessage(errorMessage);
				break;
			case 4: // VRd,max
				// problemVRdMax belongs to the last head that failed VRd,max and is appended only
				// when positive.
				if (problemVRdMax > 0)
				{
					errorMessage = ATextResource.getText("ERROR_SHEARHEAD_VDBIG") +" VRd,max = "+problemVRdMax;
					System.out.println(
							"ETA..loadPossibleShearHeads(6):"+
							" spTyp="+sp.getTyp()+
							" reason="+reason+
							" error="+errorMessage);
				}
				sp.setErrorMessage(errorMessage);
				System.out.println(
						"ETA..loadPossibleShearHeads(6a):"+
						" spTyp="+sp.getTyp()+
						" reason="+reason+
						" problemVRdMax="+problemVRdMax+
						" errorMessage="+sp.getErrorMessage());
				break;
			case 5: // ZEUS calculation other
				errorMessage = msgReason5;
				sp.setErrorMessage(errorMessage);
				writeStatusWarning("INFO_PLEASE_CONTACT_DRADAREN", ATextResource.getText("INFO_PLEASE_CONTACT_DRADAREN"));
				break;
			case 6: // Einfuehrungslast
				System.out.println(
						"ETA.loadPossibleShearHeads(6) ZEUS calculation other,"+
						" reason="+reason+
						" msg="+sp.getErrorMessage());
	
				writeStatusWarning("INFO_SHEARHEAD_EINFUEHRUNGSLAST", ATextResource.getText("INFO_SHEARHEAD_EINFUEHRUNGSLAST"));
				sp.setErrorMessage(ATextResource.getText("INFO_SHEARHEAD_EINFUEHRUNGSLAST"));
				mPosition.setMessage("I:INFO_SHEARHEAD_EINFUEHRUNGSLAST");
				break;
			case 7: // QP > VRd,max
				if (problemQP > 0)
				{
					errorMessage = ATextResource.getText("ERROR_SHEARHEAD_VDBIG") +" QP(ZEUS) = "+problemQP+" kN";
				}
				sp.setErrorMessage(errorMessage);
				break;
			case 8:
				errorMessage = String.format(ATextResource.getText("ERROR_SHEARHEAD_G"), mPosition.getZeusDistanceG());
				sp.setErrorMessage(errorMessage);
				break;
			case 9:
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_DESIGN");
				sp.setErrorMessage(errorMessage);
				break;
			}			
			
			if (sp != null)
			{
				sp.setErrorReason(reason);
			}

			if (mGUI != null)
				mGUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			System.out.println("ETA..loadPossibleShearHeads(10) mETA_VRdC="+mETA_VRdC);
			// Without an accepted head the method returns false, leaving the best VRd,max failure
			// (non-fixed search), a message String (fixed table) or nothing in the vector.
			if (pValidShearHeads.isEmpty() == true)
			{
				if (pLoadFixTable == false && spLast != null)
					pValidShearHeads.addElement(spLast);

				if (pLoadFixTable == true)
			 		pValidShearHeads.addElement(ATextResource.getText("WARNING_NO_STAHLPILZ_FIX")+
							errorMessage );

				return false;
			}

			return true;
		}

		/**
		 * calculates deltaQdu via the module class
		 * @return deltaQdu, 0 on failure
		 */
		private static double calculateDeltaQduFlachdecke()
		{
			// The module must have a public static no-argument calculateDeltaQduFlachdecke
			// returning a Double; any failure is printed and gives 0, so no share is credited.
			double deltaQdu = 0;
			try
			{
				Method calcDeltaQdu = mModulClass.getMethod("calculateDeltaQduFlachdecke", (Class[]) null);
				deltaQdu = (Double) calcDeltaQdu.invoke(null, (Object[]) null);
			}
			catch (Exception ex)
			{
				System.out.println("ETA.loadPossibleShearHeads() Exception: "+ex);
			}
			return deltaQdu;
		}

   /**
    * Fills the ETA depths and spans from m_do, m_hm and the position. pSearchZeus, or a placed
    * head, makes dZeus hm minus CUP; otherwise dZeus equals dRed. Example: hm = 260 and CS = 20
    * give dRed = 240.
    */
   private static void translateVariablesToETA(boolean pSearchZeus)
   {
	   System.out.println("ETA.translateVariablesToETA(begin)");
	   
      mETA_h = m_do;
      mETA_d = m_hm;
      mETA_dRed = m_hm - mPosition.getCS();
      if ((isStahlpilzFix()) || (isStahlpilz()) || pSearchZeus == true)
      {
         mETA_dZeus = m_hm - mPosition.getCUP();
      }
      else
      {
         mETA_dZeus = mETA_dRed;
      }
      mETA_dx = m_hm;
      mETA_dy = m_hm;
      // Direction depths from the position replace hm only when positive.
      if (mPosition.getHMx() > 0)
      {
         mETA_dx = mPosition.getHMx();
      }
      if (mPosition.getHMy() > 0)
      {
         mETA_dy = mPosition.getHMy();
      }

      m_delta_alfa_factor = 1.0;
      
      int al = mPosition.getApproachLevel();
      switch (al)
      {
         // Approach level 0 is stored back on the position as 2 and then handled like levels 1 and
         // 2; any other level leaves Ix, Iy and dext as they were.
         case 0: 
         {
        	// Level 0 wird wie Level 2 behandelt (bewusster Durchfall)
        	mPosition.setApproachLevel(2);
         }
         case 1:
         case 2:
         {
            if (mPosition.getDecke().equals("DECKE_FLACH"))
            {
               mETA_Ix = mPosition.getMaxSpannweiteX();
               mETA_Iy = mPosition.getMaxSpannweiteY();
               mETA_dext = m_hm - mPosition.getBUDown();
            }
            else
            {
               // Non-flat slabs derive the span from LFx: 1100 / 0.22 = 5000 mm.
               mETA_Ix = mPosition.getLFx() / 0.22;
               mETA_Iy = mPosition.getLFy() / 0.22;
               mETA_dext = m_hm - mPosition.getBUTop();
            }
            break;
         }

         case 3:
         {
        	mETA_Ix = mPosition.getRSx() / 0.22;
         	mETA_Iy = mPosition.getRSy() / 0.22;
         	if (mPosition.getDecke().equals("DECKE_FLACH"))
            {
         		mETA_dext = m_hm - mPosition.getBUDown();
            }
         	else
            {
         		mETA_dext = m_hm - mPosition.getBUTop();
            }
            break;
         }
         default:
      }

      // Here the cap is 3·dZeus; translateVariablesToEC2 sets 2.8·dRed, so the value depends on
      // which of the two ran last.
      mETA_maxAorB = 3 * mETA_dZeus;

      // Sides above the cap are cut to it: with dZeus = 200 a 700 mm side becomes 600.
      if (mETA_av <= mETA_maxAorB)
      {
         mETA_aRed = mETA_av;
      }
      else
      {
         mETA_aRed = mETA_maxAorB;
      }
      if (mETA_bv <= mETA_maxAorB)
      {
         mETA_bRed = mETA_bv;
      }
      else
      {
         mETA_bRed = mETA_maxAorB;
      }

      mETA_KDmax = 48d / ((double) mPosition.getDmax() + 16);
      mETA_KrMin = 1 / (1 + (2.2 * m_hm / 1000));
      // True for a head search or a placed head, which fixes Kr,eff at 1.0.
      calculateKrFactorEff((isStahlpilzFix()) || (isStahlpilz()) || pSearchZeus == true);
      int version = mProperties.getVersionGeneration();
      // Version generations 2 and 3 give 0.75 and all others 0.6; the factor is stored on the
      // position.
      double factor = getAnchorDistanceFactor(version);
      mPosition.setAnchorDistanceFactor( factor );

      // Allgemeinen "Mindestabstand" früh abspeichern, damit er allgemein
      // und nicht ETA-spezifisch gesetzt ist.
      m_innerPointDistance = mETA_d;
   }

   /**
    * Returns the factor for the shortest distance between the anchor points,
    * depending on the version generation.
    */
   private static double getAnchorDistanceFactor( int pVersion ) {
	   
	   switch( pVersion ) {
		   case 2:
			   return 0.75;
			   
		   case 3:
			   return 0.75;
			   
		   case 4:
			   return 0.6;
			   
		   default:
			   return 0.6;
	   }
   }

   /**
    * Larger of the two spans set in translateVariablesToETA; loadPossibleShearHeads passes it to
    * the head's S and VRds formulas.
    */
   private static double getLMax()
   {
      return Math.max(mETA_Ix, mETA_Iy);
   }

   /**
    * Sets Kr,eff on the position: 1.0 with pWithZEUS, which also skips the mIsAncoFORTE override;
    * for KR_SPECIAL −15·(cu/d − 1/6) + 2 rounded to one decimal and held within 2.0 to 3.0;
    * otherwise 2.0. mIsAncoFORTE then replaces the value with 3.8.
    */
   private static void calculateKrFactorEff(boolean pWithZEUS)
   {
	   System.out.println("ETA.calculateKrFactorEff(begin) KrFactor=" + mPosition.getKrFactor() + " KrFactorEff=" + mPosition.getKrFactorEff());   
	   
		if (pWithZEUS == true)
		{
			mPosition.setKrFactorEff( 1.0 );
			return;
		}

		if (mPosition.getKrFactor() == Constants.KR_SPECIAL)
		{
			int cocu = 0;
			if (mPosition.getDecke().equals("DECKE_FLACH"))
			{
				cocu = mPosition.getBUDown();
			}
			else
			{
				cocu = mPosition.getBUTop();
			}
			// d is the mean of the two direction depths; cu is the bottom cover on flat slabs and
			// the top cover otherwise.
			double d = (mETA_dx + mETA_dy)/2.0;
			
			//
			// krEff = -15 * (c_u/d - 1/6) + 2
			//
			double krEff = (-15.0) * ((cocu - 0)/d - (1.0 / 6.0)) + 2.0;
			
			// auf eine Nachkommastelle runden
			krEff = (int)((krEff + 0.05) * 10.0) / 10.0;
			
			// Rounding adds 0.05 and truncates to tenths: cu = 25 and d = 200 give 2.625, then
			// 26.75 → 26 → 2.6, which lies inside the 2.0 to 3.0 band.
			if (krEff < 2.0)
			{
				krEff = 2.0;
			}
			else if (krEff > 3.0)
			{
				krEff = 3.0;
			}
			
			mPosition.setKrFactorEff( krEff );
			
		}
		else
		{
			mPosition.setKrFactorEff( 2.0 );
		}
		
		if (mIsAncoFORTE)
		{
			mPosition.setKrFactorEff( 3.8 );
		}
		
	   System.out.println("ETA.calculateKrFactorEff(end) krEff=" + mPosition.getKrFactorEff() + " ancoFORTE=" + mIsAncoFORTE);   
   }

   private static double iterateVRdc(double pVRdIdentifier, String pAdditionalMethod, Class<?> pAdditionalClass)
   {
	   double ui = 2 * (mETA_bRed + mETA_aRed) + Math.PI * mETA_dZeus;
	   
	   //
	   // correction factor for ui
	   //
	   mETA_u = ui - m_delta_ui;
	   double VRdC = 0.0;

	   // upper and lower limit of VRdc
	   double upperVRdc = pVRdIdentifier * 2 * mETA_tcd * mETA_dZeus * mETA_u / 1000.0;
	   double lowerVRdc = 0.0;
	   double nextVRdc = 0;

	   boolean isZeusFix = (mPosition.getStahlpilz("pilzF") != null);
	   boolean isZeus = (mPosition.getStahlpilz("pilz") != null);

	   nextVRdc = (lowerVRdc + upperVRdc) / 2.0;
	   mKeApproachLevel3 = 1.0;

	   try
      {
         Method am = null;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         ATrace.showErrorLog();
      }

      return VRdC;
   }

	/**
	 * Symmetric case of iterateVRd with the same support factor in both directions.
	 */
	private static double iterateVRdmax(int pSupportFactor, double pVRdIdentifier)
	{
		return iterateVRd(pSupportFactor, pSupportFactor, pVRdIdentifier);
	}

	/**
	 * Fixed-point search for VRd = id·Kr·tcd·dZeus·u/1000 where Kr depends on the load: each pass
	 * derives Kr from the current estimate times Ke, then moves the estimate halfway toward the
	 * resulting VRd, and stops when the two differ by less than 0.1 kN. The start is the midpoint
	 * of the values with Kr = 2.5 and Kr = KrMin.
	 */
	private static double iterateVRd(int pSupportFactorX, int pSupportFactorY, double pVRdIdentifier)
	{
		// ui = 2·(bRed + aRed) + π·dZeus: sides of 300 and dZeus = 220 give 1200 + 691.2 = 1891.2
		// mm before m_delta_ui is subtracted.
		double ui = 2 * (mETA_bRed + mETA_aRed) + Math.PI * mETA_dZeus;
		
		mETA_u = ui - m_delta_ui;
		
		// upper and lower limit of VRd
		double upperVRd = pVRdIdentifier * 2.5 * mETA_tcd * mETA_dZeus *	mETA_u / 1000.0;
		double lowerVRd = pVRdIdentifier * mETA_KrMin * mETA_tcd * mETA_dZeus *	mETA_u / 1000.0;

		double middleVRd = (lowerVRd + upperVRd) / 2.0;
		double VRd = 0.0;
		
		calculateRd();
		
		// --------------- Iterationsschlaufe ---------------------------------
		while (true)
		{
			calculateRyAndKr(pSupportFactorX, pSupportFactorY, middleVRd * mPosition.getKe());
			VRd = pVRdIdentifier * mETA_Kr * mETA_tcd *  mETA_dZeus * mETA_u / 1000.0;

			double delta = middleVRd - VRd;

			if (Math.abs(delta) < 0.1)
			{
				break;
			}

			// Same as averaging the estimate and VRd: an estimate of 500 and a VRd of 460 give 480
			// for the next pass.
			middleVRd = middleVRd - (delta / 2.0);
		}
		// --------------- Iterationsschlaufe ---------------------------------

		System.out.println("ETA.iterateVRd(end) Vrd=" + VRd + " u=" + mETA_u + " Kr=" + mETA_Kr + " identifier=" + pVRdIdentifier);
		return VRd;
	}

	/**
	 * pVd over the support factor gives m0d per direction; mRd is recomputed by calculateRd on
	 * each call and capped at 4·m0d, so the cap never accumulates. Example: Vd = 800 and factor 8
	 * give m0d = 100; mRd = 150 gives (2/3)^1.5 ≈ 0.544, Ix = 6000 gives ry ≈ 0.49, and KDmax = 1
	 * gives Kr = 1/(0.45 + 0.441) ≈ 1.12.
	 */
	private static void calculateRyAndKr(int pSupportFactorX, int pSupportFactorY, double pVd)
	{
		double m0dx = pVd / pSupportFactorX;
		double m0dy = pVd / pSupportFactorY;
		
		calculateRd();
		
		// mRd auf 4 * m0d begrenzen
		if (mETA_mRdx > 4.0 * m0dx)
         {
			mETA_mRdx = 4.0 * m0dx;
         }
			
		if (mETA_mRdy > 4.0 * m0dy)
         {
			mETA_mRdy = 4.0 * m0dy;
         }
		
		double ryx = 0.15 * mETA_Ix * Math.pow((m0dx / mETA_mRdx), 1.5) / 1000.0;
		double ryy = 0.15 * mETA_Iy * Math.pow((m0dy / mETA_mRdy), 1.5) / 1000.0;
		
		// The larger direction governs.
		mETA_ry = Math.max(ryx, ryy);
		
		mETA_Kr = (1.0 / (0.45 + 0.9 * mETA_ry * mETA_KDmax));
		
		if (mETA_Kr < mETA_KrMin)
         {
			mETA_Kr = mETA_KrMin;
         }
	}

	/**
	 * Bending resistance per metre width: As = rho·1000·d, force As·fsd, lever d −
	 * 0.425·rho·d·fsd/(0.85·fcd), divided by 1e6 for kNm/m. Example with ug 1.0 %, d 240, fsd 435
	 * and fcd 20: 2400 mm² · 435 = 1 044 000 N, lever 240 − 26.1 = 213.9 mm, mRd ≈ 223 kNm/m. Both
	 * values also go to the position.
	 */
	private final static void calculateRd()
	{
		mETA_mRdx = mETA_ugx / 100.0 * 1000.0 * mETA_dx * mETA_fsd * (mETA_dx - 0.425 * (mETA_ugx / 100.0) * mETA_dx * mETA_fsd / (0.85 * mETA_fcd)) / 1e6;
		mPosition.setMRdx(mETA_mRdx);
		
		mETA_mRdy = mETA_ugy / 100.0 * 1000.0 * mETA_dy * mETA_fsd * (mETA_dy - 0.425 * (mETA_ugy / 100.0) * mETA_dy * mETA_fsd / (0.85 * mETA_fcd)) / 1e6;
		mPosition.setMRdy(mETA_mRdy);
	}

   /**
    * Calculates the distance between two beams/shear arms depending on article 0.3.
    * 
    * @param pShearhead	the selected shearhead.
    * @return the distance in [mm]!
    */
   private static int getShearheadWidthDependingOnArticle03(AStahlpilz pShearhead) 
   {
	   // KR_NORMAL uses C1 and every other factor ΔC1: S = 400 and C1 = 60 give 280 mm.
	   if (mPosition.getKrFactor() == Constants.KR_NORMAL)
	   {
		   return pShearhead.getS() - 2 * pShearhead.getC1();
	   }
	   
	   return pShearhead.getS() - 2 * pShearhead.getDeltaC1();
   }

   /**
    * QR in kN over the area 2·LFx · 2·LFy converted to m² gives kN/m², which is also truncated
    * into the position's Q: QR 900 with LFx = LFy = 750 gives 900 / 2.25 = 400.
    */
   public static double calculateSigmaD()
   {
      double sigmad = mPosition.getQR() / (2 * mPosition.getLFx() * 2 * mPosition.getLFy() * 1e-6);
      mPosition.setQ((int) sigmad);
      return sigmad;
   }

   private static double calculateSigmaC()
   {
      // Mean of the axial stresses NEdx/Acx and NEdy/Acy; inputs and result are also recorded for
      // the report.
      final String fktName = "calculateSigmaC()";
      double retVal = 0;

      log(fktName);

      double Acx = mPosition.getAcx();
      double Acy = mPosition.getAcy();
      double NEdx = mPosition.getNEdx();
      double NEdy = mPosition.getNEdy();
      try
      {
         double sigmaCx = NEdx / Acx;
         double sigmaCy = NEdy / Acy;
         retVal = (sigmaCx + sigmaCy) / 2;
         log(fktName, "Resultat = " + retVal);
      }
      catch (Exception e)
      {
         retVal = 0;
      }
      DataCollector.SigmaC.set(NEdx, NEdy, Acx, Acy, retVal);
      return retVal;
   }

    /**
     * Mode in or out without the head-perimeter special case.
     */
    protected static double calculatevRdc(VRdcMode pMode)
    {
        return calculatevRdc(pMode, false);
    }

    /**
     * Picks CRdc by norm, path and slab type, forms vmin and the two stress candidates, and stores
     * them by mode: in puts the larger in mETA_vRd_c1 and vRDc2 in mETA_vRd_c2, out does the
     * reverse. Each call overwrites both fields, so a step reading them sees only the last mode
     * run.
     */
    private static double calculatevRdc(VRdcMode pMode, boolean pWithZEUS)
    {
        double k = mETA_kappa;
        double rho1 = mETA_rho1;
        double fck = mETA_fcw;
        double k1 = NationalAnnex.getK1();
        // sigmaC stays 0 here, so the k1·sigmaC terms below add nothing.
        double sigmaC = 0.0;
        double u0 = mETA_u0;
        int d = mETA_d;
        System.out.println("ETA.calculatevRdc(begin) mode=" + pMode + " withZEUS=" + pWithZEUS);

        // The slab value is the default; the branches below replace it for round columns, small
        // interior perimeters, foundations and ground slabs.
        double CRdc = NationalAnnex.getCrdcDecke(pMode);
        if (isETA())
        {
            if (mETA_useZEUS == true)
            {
                // Round columns with u0 above 12·d scale CRdc by 12·d/u0 but keep at least the
                // foundation value: d = 250 and u0 = 4000 give 0.75 times the slab value.
                if (mPosition.getForm().equals("FORM_RUND") && u0 > (12 * mETA_d))
                {
                    double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = 12 * mETA_d / u0 * crdcDecke;
                    CRdc = Math.max(CRdc, crdcMin);
                }
                else if (mPosition.getLage().equals("LAGE_INNEN") && u0 / mETA_d < 4)
                {
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    // Small interior perimeters scale CRdc by 0.6 + 0.1·u0/d: u0 = 800 and d = 250
                    // give 0.92.
                    CRdc = crdcDecke * (0.6 + (0.1 * u0) / mETA_d);
                }
                else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
                {
                    CRdc = NationalAnnex.getCrdcFundament(pMode);
                }
                else
                {
                    CRdc = NationalAnnex.getCrdcDecke(pMode);
                }
            }
            else
            {
                if (mPosition.getForm().equals("FORM_RUND") && u0 > (12 * mETA_d))
                {
                    double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = 12 * mETA_d / u0 * crdcDecke;
                    CRdc = Math.max(CRdc, crdcMin);
                }
                else if (mPosition.getLage().equals("LAGE_INNEN")
                    && mPosition.getDecke().equals("DECKE_FLACH")
                    && u0 / mETA_d < 4)
                {
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = crdcDecke * (0.6 + (0.1 * u0) / mETA_d);
                }
                else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
                {
                    CRdc = NationalAnnex.getCrdcFundament(pMode);
                }
                else if (mPosition.getDecke().equals("DECKE_BODEN"))
                {
                    CRdc = NationalAnnex.getCrdcBodenplatte(pMode);
                }
                else
                {
                    CRdc = NationalAnnex.getCrdcDecke(pMode);
                }
            }
        }
        else
        {
            // Outside ETA only flat interior columns with u0/d below 4 change CRdc, taking the
            // larger of the scaled slab value and the foundation value; foundations with lamda up
            // to 2 use the foundation value.
            if (mPosition.getLage().equals("LAGE_INNEN")
                    && mPosition.getDecke().equals("DECKE_FLACH")
                    && u0 / mETA_d < 4)
            {
                double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                crdcDecke *= (0.6 + (0.1 * u0) / mETA_d);

                CRdc = Math.max(crdcDecke, crdcMin);
            }
            else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
            && DataCollector.ACrit.getLamda() <= 2)
            {
                CRdc = NationalAnnex.getCrdcFundament(pMode);
            }
            else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
            || mPosition.getDecke().equals("DECKE_BODEN"))
            {
                CRdc = NationalAnnex.getCrdcDecke(pMode);
            }
        }

        if (pMode == VRdcMode.out)
        {
            CRdc = 0.1;                                  // für VRd,c,out wird generell mit 0.1 gerechnet
        }

        // vmin = 2/3·k^1.5·fck^0.5 times 0.0525 up to d = 600, 0.0375 above 800 and linear between
        // (d = 700 gives 0.045); k = 1.9 and fck = 30 give 9.56 · 0.0525 ≈ 0.50 N/mm².
        double vmin = 2 / 3.0 * Math.pow(k, 1.5) * Math.pow(fck, 0.5);
        if (d <= 600)
        {
            vmin *= 0.0525;
        }
        else if (d > 800)
        {
            vmin *= 0.0375;
        }
        else
        {
            vmin *= (0.0525 + (d - 600) * -0.000075);

        }

        mETA_vRd_c = 0;

        double vRDc1 = 0.0;
        double vRDc2 = 0.0;
        // Non-flat slabs outside ZEUS scale both candidates in mode in by 2·d/aCrit, so
        // calculate_aCrit must run first; d = 250 and aCrit = 250 double them.
        if (!mPosition.getDecke().equals("DECKE_FLACH") && !mETA_useZEUS)
        {
            vRDc2 = vmin;

            // Korrekturfaktor 2 * d / aCrit für VRd,c innen
            if (pMode == VRdcMode.in)
            {
                vRDc2 *= 2 * d / mETA_aCrit;
            }

            vRDc1 = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));

            if (pMode == VRdcMode.in)
            {
                vRDc1 *= 2 * d / mETA_aCrit;
            }

            mETA_vRd_c =  CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));
        }
        else
        {
            vRDc2 = vmin + k1 * sigmaC;
            vRDc1 = CRdc * k * Math.pow(100 * rho1 * fck, (1 / 3.0)) + k1 * sigmaC;

            mETA_vRd_c = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));
        }

        if (pMode == VRdcMode.in)
        {
            // The head check on ground slabs returns a doubled stress with a floor of 2·vmin
            // before mETA_vRd_c1/c2 are written.
            if (mETA_useZEUS && pWithZEUS && mPosition.getDecke().equals("DECKE_BODEN"))
            {
                CRdc = 0.09999999999999999;
                double vRdC = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0)) * 2;
                vRdC = (vRdC < (vmin * 2) ? vmin * 2 : vRdC);
                return vRdC;
            }

            mETA_vRd_c1 = Math.max(vRDc1, vRDc2);
            mETA_vRd_c2 = vRDc2;
            DataCollector.Vrdc.setVrdcIn(CRdc, k, rho1, fck, k1, sigmaC, vRDc1, vRDc2, mETA_vRd_c1);
            return mETA_vRd_c1;
        }

        mETA_vRd_c2 = Math.max(vRDc1, vRDc2);
        mETA_vRd_c1 = vRDc2;
        DataCollector.Vrdc.setVrdcOut(CRdc, k, rho1, fck, k1, sigmaC, vRDc1, vRDc2, mETA_vRd_c2);
        return mETA_vRd_c2;
    }

   public static double calculateErfUa(Double pDRed)
   {
      // Required outer perimeter betaRed·VEd/(vRd,c2·dRed)·1000 in mm; ground slabs and
      // foundations first subtract the soil pressure on Alsw(L1). Example: 1.15 · 600 kN / (0.5 ·
      // 240) · 1000 = 5750 mm. It divides by mETA_vRd_c2 and so expects a preceding
      // calculatevRdc(out).
      System.out.println("ETA.calculateErfUa(begin) output");

      double VEd = mPosition.getQR();
      double deltaVEdOut = 0;
      // bei Bodenplatte und Fundament den Sohldruck innerhalb von Alsw abziehen
      if (mPosition.getDecke().equals("DECKE_BODEN")
          || mPosition.getDecke().equals("DECKE_FUNDAMENT"))
      {
         double Alsw = calculateAlsw(ETA.mETA_L1);
         int sigmaGD = mPosition.getQ();
         // Alsw in mm² times 1e-6 gives m², and times the kN/m² pressure gives kN.
         deltaVEdOut = Alsw * 1e-6 * sigmaGD;
         VEd = VEd - deltaVEdOut;
      }
      double erfUa = mETA_betaRed * VEd / (mETA_vRd_c2 * pDRed) * 1000;
      double uaLs = DataCollector.UaUiU.getUaMath();

      System.out.println("ETA.calculateErfUa(end) erf.Ua=" + erfUa + " ua(Ls)=" + uaLs + " betaRed="
            + mETA_betaRed + " VEd=" + VEd + " deltaVEdOut=" + deltaVEdOut + " vRd,C=" + mETA_vRd_c2
            + " ls,eff=" + m_lseff + " d=" + pDRed);

      return erfUa;
   }

   protected static int c1()
   {
      // c1 and c2 both return m_dv for round columns; otherwise an Mdx moment gives (av, bv), else
      // an Mdy moment gives (bv, av), and no moment gives (av, bv).
      if (mPosition.getForm().equals("FORM_RUND"))
      {
         return m_dv;
      }
      if (mPosition.getMdx() != 0)
         return mETA_av;
      if (mPosition.getMdy() != 0)
         return mETA_bv;
      return mETA_av;
   }

   protected static int c2()
   {
      if (mPosition.getForm().equals("FORM_RUND"))
         return m_dv;

      if (mPosition.getMdx() != 0)
         return mETA_bv;

      if (mPosition.getMdy() != 0)
         return mETA_av;

      return mETA_bv;
   }

	/**
	 * Berechnet
	 * - Betonwiderstand VRd,ct aus max{vRd,c1; vRd,c2}
	 * - den Wert VRd,ct fuer die VRdmax Rechnung
	 * und sammelt die Daten fuer den Bericht.
	 */
	protected static double calculateVRdct()
	{
		System.out.println("ETA.calculateVRdct(begin) vRd_c1=" + mETA_vRd_c1 + " vRd_c2=" + mETA_vRd_c2 + " ur=" +mETA_ur + " dred=" + mETA_dRed);

		// Example: max(vRd,c1, vRd,c2) = 0.6 N/mm² on ur = 3000 mm and dRed = 240 mm gives 0.6 ·
		// 3000 · 240 · 0.001 = 432 kN.
		double ur = mETA_ur;
		int dred = mETA_dRed;
		// ALS VRdmax WERT SIMPLE RECHNUNG MIT MAX VRdC
		double vRdc = Math.max(mETA_vRd_c1, mETA_vRd_c2);		// v_RD,c=max{vRD,c1; vRD,c2}
		mETA_Vrd_ct_VRdmax = vRdc * ur * dred * 0.001;			// 0.001 um Ergebnis in kN zu bekommen
		
		// Integer division: min(LFx, LFy) = 700 and dRed = 240 give 2, which is not above 2.
		int slimFoundation = (Math.min(mPosition.getLFx(), mPosition.getLFy()) / dred);
		// WENN BETONPLATTE oder Ueber 2 d, dann rechne dies getrennt
		if (mPosition.getDecke().equals("DECKE_BODEN")
			|| (mPosition.getDecke().equals("DECKE_FUNDAMENT") && slimFoundation > 2) 
			)
		{
			double vRd_c_calculated = DataCollector.Vrdc.getvRDcCalcIn();				
			// For the VRd,max base the calculated in-stress is scaled by 0.12/0.1 = 1.2 and
			// compared with mETA_vRd_c2.
			double vRdcForVRdmax = Math.max((vRd_c_calculated*0.12/0.1), mETA_vRd_c2);
			mETA_Vrd_ct_VRdmax = vRdcForVRdmax * ur * dred * 0.001;
		}
		else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			if (DataCollector.ACrit.getLamda() > 2.0)
			{
				double vRd_c_calculated = DataCollector.Vrdc.getvRDcCalcIn();				
				double vRdcForVRdmax = Math.max((vRd_c_calculated*0.12/0.1), mETA_vRd_c2);
				mETA_Vrd_ct_VRdmax = vRdcForVRdmax * ur * dred * 0.001;				
			}
				
		}
		
		// The returned value is this bare VRd,ct; the foundation and ground slab additions below
		// reach only QRmaxOhne and the report.
		mETA_VRd_ct = vRdc * ur * dred * 0.001; 				// 0.001 um Ergebnis in kN zu bekommen

		double VRd_ct = mETA_VRd_ct;
		// Flaeche Kritisch fuer Fundamente ( BETON FUNDAMENT ETA ZULASSUNG )
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			// mit benutzerdefinierter Bodenpressung Anteil beta * q * Acrit dazu, sonst durch fAcrit teilen
			if(mPosition.isQUserDefined()){
				// Acrit is converted from mm² to m² before beta·q·Acrit is added; without a
				// user-defined q the value is divided by fACrit instead, e.g. 432 / 0.75 = 576 kN.
				double Acrit = DataCollector.ACrit.getACrit() / 1E6;
				VRd_ct += mPosition.getBeta() * mPosition.getQ() * Acrit;
		
			}else
				VRd_ct /= mETA_fACrit;
			mPosition.setQRmaxOhne((int)VRd_ct);
		}
		
		if (mPosition.getDecke().equals("DECKE_BODEN")) { //für traglaststandort				
			double beta = mPosition.getBeta(); // Betafaktor
			double Acrit = DataCollector.ACrit.getACrit(); // Traglastumfang
			int sigmaGD = (int) mPosition.getQ(); // Überflächenlast
			// Ground slabs add half the soil pressure on Acrit: beta 1.15, Acrit 2e6 mm² and q 150
			// give 1.15 · 0.5 · 2e6 · 150 · 1e-6 = 172.5 kN.
			VRd_ct += beta * 0.5 * Acrit * sigmaGD * 0.000001;
		}
		
		
		// Daten fuer Berichtsheft sammeln
		DataCollector.Vrdct.set(VRd_ct, ur, dred, vRdc, mETA_vRd_c1, mETA_vRd_c2);
		// ETA Maximallast als VrdMax
		DataCollector.VrdMax.set(VRd_ct);
		
		mPosition.setQRmaxOhne((int)VRd_ct);
		
		return mETA_VRd_ct;
	}

	/**
	 * eta of the anchors for the position (also the factor of VEd in testVd). Flachdecken:
	 * 200 mm < d < 800: eta = 1+0,6·(d-200)/600, d ≥ 800 mm: eta = 1,6, else 1.
	 */
	private static void calculateEta()
	{
		final int d = mETA_dRed;
		mETA_eta = 1.0;
		if(isETA() && mPosition.getDecke().equals("DECKE_FLACH")){
			// d = 500 gives 1 + 0.6 · 300/600 = 1.3; d = 200 stays 1.0 because the lower bound is
			// strict, while d = 800 already gives 1.6.
			if(d>200 && d<800){
				mETA_eta = 1.0 + 0.6 * (d - 200.0) / 600.0;
			}else if(d>=800) {
				mETA_eta = 1.6;
			}
		}
	}

	/**
	 * Berechnet erforderliche Bügelbewehrung ueber VEd
	 * EC2 mit fywd,ef = min(fywd; 250 + d/4), sonst fywd
	 */
	private static double calculateAsw(int pNs)
	{
		// Returns the required section per anchor in mm²: VEd in kN times 1000 and eta, shared
		// over nas rows of pNs anchors, over the effective steel stress. It also records its
		// inputs in DataCollector.Asw, which calculateVRds reads, so calculateVRds must follow a
		// call for the same product.
		final double VEd = mETA_VEd;
		final double VRdct = mETA_VRd_ct;
		final int d = mETA_dRed;
		final int nas = m_nas;
		final double fck = mETA_fcw;
		final double fyk = NationalAnnex.getFyk();
		final double ur = mETA_ur;
		double Asw1 = 0.0d;
		// Only the Austrian approval key raises the load by 1.6.
		final double factor_austria = (isETA_AT()) ? 1.6 : 1.0;
			
		// eta is set again on every call and reaches calculateVRds through the Asw report data.
		calculateEta();
		
	
		double fywdEf = 0.0 ;
		if (isEC2())
		{
			// EC2 caps the steel stress at 250 + dRed/4: dRed = 240 gives 310 N/mm² when fywd is
			// higher.
			fywdEf = Math.min(NationalAnnex.getFywd(), (250d + mETA_dRed / 4d));
		}
		else
		{
			fywdEf = NationalAnnex.getFywd();
		}
		
		// Fundament: VEd abzueglich Anteil Acrit / A
		if (isETA() && mPosition.getDecke().equals("DECKE_FUNDAMENT")){
				// Foundations deduct the share of VEd inside Acrit: Acrit/A = 0.25 leaves 75 % of
				// VEd.
				double A = DataCollector.ACrit.getAF();
				double Acrit = DataCollector.ACrit.getACrit();
				///> Asw1 = Umrechnen auf mm² mal 1000
				Asw1 = ((VEd * (1 - (Acrit / A)) ) * 1000 * mETA_eta * factor_austria / (nas * pNs * fywdEf));
				DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, Acrit, mETA_eta, Asw1, fck, fyk, d, pNs, ur, 0.0, Asw1);
		
		// Sonderfall Bodenplatte
		}else if (isETA() && mPosition.getDecke().equals("DECKE_BODEN")){

			int sigmaD = (int) mPosition.getQ(); // Bodenpressung
			// Ground slab area from load over pressure: 900 kN / 150 kN/m² = 6 m² = 6e6 mm².
			double A = ((double) mPosition.getQR() / sigmaD) * 1E6; // Fläche = QR/sigmaD
			double Acrit = DataCollector.ACrit.getACrit(); // kritische Fläche

			Asw1 = ((VEd * (1 - (Acrit / A))) * 1000 * mETA_eta * factor_austria / (nas * pNs * fywdEf));
			DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, Acrit, mETA_eta, Asw1, fck, fyk, d, pNs, ur, 0.0, Asw1);

		}
		else
		{
			final double fywdEr = 70.0;
			
			// Minimum section per anchor: 0.08·sqrt(fck)/fyk times 0.75·d/(pNs − 1) times
			// ur/(1.5·nas); fck 30, fyk 500, d 240, pNs 3, ur 3000 and nas 8 give about 19.7 mm².
			final double aswMin = 0.08 * (Math.sqrt(fck) / fyk ) * (0.75d*d / (pNs-1)) * (ur / (nas * 1.5) );
			// Force per anchor in N: VEd 600 kN, eta 1.3, nas 8 and pNs 3 give 600000 · 1.3 / 24 =
			// 32 500 N, and 32 500 / 310 ≈ 104.8 mm², above the 19.7 mm² minimum.
			final double fAsw = VEd * 1000.0 * mETA_eta / (nas * pNs);
			
			// IST DIE DIE OESTERREICHISCHE ZULASSUUNG
			if(isETA_AT())
			{
				Asw1 = Math.max( fAsw * factor_austria / fywdEf, aswMin);
				DataCollector.Asw.set(VEd, VRdct, 70.0, nas, 0.0d, mETA_eta, fAsw * factor_austria / fywdEf, fck, fyk, d, pNs, ur, aswMin, Asw1);	
			}
			else {
				double aswEf = Math.max( fAsw / fywdEf, aswMin);
				double aswEr = Math.max( fAsw / 70.0, aswMin);
			
				// The smaller candidate wins; for a non-negative load and fywdEf of at least 70
				// that is always aswEf, so the 70 N/mm² branch applies only when fywdEf is below
				// 70.
				if (aswEf <=  aswEr)
				{
					Asw1 = aswEf;
					DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, 0.0d, mETA_eta, fAsw / fywdEf, fck, fyk, d, pNs, ur, aswMin, Asw1);
				}
				else
				{
					Asw1 = aswEr;
					DataCollector.Asw.set(VEd, VRdct, 70.0d, nas, 0.0d, mETA_eta, fAsw / 70.0, fck, fyk, d, pNs, ur, aswMin, Asw1);
				}
			}
		}
		return Asw1;
	}

	/**
	 * Berechnet Alsw ueber calculate_AU der gewaehlten Modulklasse
	 */
	private static double calculateAlsw(double pLseff)
	{
		// The module must declare calculate_AU(Double) itself, as getDeclaredMethod ignores
		// inherited methods; failures are printed and give 0 mm².
		double Alsw = 0.0d;
		try	{
			Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", new Class[]{Double.class});
			Alsw = (Double) calculate_AU.invoke(null, new Object[]{pLseff});
			System.out.println("ETA.calculateAlsw() Alsw=" + Alsw + " lsEff=" + pLseff);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return Alsw;
	}

	/**
	 * Berechnet Grenztragfaehigkeit der Bügel VRd,s
	 */
	private static double calculateVRds(I_AncoProduct pAp)
	{
		// VRd,s in kN from the anchors: aswAp = NS · anchor section, times fywdEf and nas, over
		// 1000·eta, with fywdEf, eta and Acrit taken from the last calculateAsw call. Example: NS
		// 3 with 50.3 mm², fywdEf 310, nas 8, eta 1.3 give 150.9 · 310 · 8 / 1300 ≈ 287.9 kN.
		final double VEd = mETA_VEd;
		// ÜBERNAHME DUMMY VARS AUS ASW
		final double Acrit = DataCollector.Asw.getAcrit();
		final double fywdEf = DataCollector.Asw.getFywdEf();
		final double eta = DataCollector.Asw.getEta();
		final int nas = m_nas;
		
		// NEUE BERECHNUNG
		final double aswAp = (pAp.getNS() * pAp.getAnkerQuerschnitt());
		double VRds1 = 0.0d;
		
		System.out.println("ETA.calculateVRds(begin) VEd=" + VEd + " aswAp=" + aswAp + " NS=" + pAp.getNS() + " ankerQuerschnitt=" + pAp.getAnkerQuerschnitt()  +" eta=" + eta);

		// Fundament
		if (!isEC2() && mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			
			// Outside EC2 a foundation takes the larger of the anchor resistance and the VEd share
			// outside Acrit, then adds beta·q·Acrit or divides by fACrit as calculateVRdct does.
			double A = 2.0*mPosition.getLFx()*2.0*mPosition.getLFy();
			double VRds11 = (aswAp * fywdEf) * nas / (1000 * eta);
			double VRds2 =  (VEd * (1 - (Acrit / A)) );
			VRds1 = Math.max(VRds11, VRds2);
			if(mPosition.isQUserDefined()){
				
				double ACrit1 = DataCollector.ACrit.getACrit() / 1E6;
				VRds1 += mPosition.getBeta() * mPosition.getQ() * ACrit1;
		
			}else
				VRds1 /= mETA_fACrit;
			
		}
		// ETA Boden
		else if (!isEC2() && mPosition.getDecke().equals("DECKE_BODEN")) 
		{
			
			// Ground slabs add beta times half the soil pressure on Acrit, taken from
			// calculateDeltaVEd.
			double deltaVEd = calculateDeltaVEd();
			double VRds1_b2 = (aswAp * fywdEf) * nas  / (1000* eta); // anteil bewehrung
			VRds1_b2 += mETA_beta * deltaVEd;	// anteil baugrund
			VRds1 = VRds1_b2;
			double d = mPosition.getQ();		
		}
		else	
		{
			// ---> SPECIAL FÜR ANCOFORTE ETA 
			double VRds11 = (aswAp * fywdEf) * nas / (1000 * eta);
			// mIsAncoFORTE returns sin 63° ≈ 0.891 times the anchor resistance at once, e.g. 287.9
			// → 256.5 kN; other products get at least VEd.
			if(mIsAncoFORTE) {
				final double angle = 63d; // degrees
				final double angleRadians = Math.toRadians( angle );
				final double sin63 = Math.sin(angleRadians);
				VRds11 *=  sin63;
			   DataCollector.VRds.set(mETA_VRd_ct, Acrit, pAp.getAnkerQuerschnitt(), pAp.getNS(), fywdEf, nas, eta, VRds11);	
			   return VRds11;
			}
				
			VRds1 = Math.max(VRds11, VEd);
		}
		
		DataCollector.VRds.set(mETA_VRd_ct, Acrit, pAp.getAnkerQuerschnitt(), pAp.getNS(), fywdEf, nas, eta, VRds1);	

	  return VRds1;
	}

	/**
	 * Berechnet den reduzierten Faktor beta ueber den Abstand L1
	 */
	protected static double calculateBetaRed(double pL1, int pKappaBetaDivisor)
	{
		// Without ETA betaRed equals beta. With ETA, mETA_L1 is set to pL1 and keeps that value,
		// calculateAnchorDistances refreshes mETA_n and m_lseff for it, and betaRed = max(1.1,
		// beta/(1.2 + beta/divisor · L1/dRed)). The result is also stored on the position.
		mETA_betaRed = mETA_beta;
		
		// ETA FALL
		if (isETA()){

			int saveL1 = mETA_L1;
			mETA_L1 = (int) pL1;	
			// NS of the globally chosen product, or 2 while none is chosen.
			int ns = 2;
			I_AncoProduct ancoPLUS = AGlobals.getAncoProduct(); // global gewaehltes Produkt
			if (ancoPLUS != null){
				ns =  ancoPLUS.getNS();
			}
				
			ETA.calculateAnchorDistances(null, mETA_dRed, ns, 0); // dist zu rand wird berechnet für L1
			// Example: beta 1.5, divisor 20, L1 480 and dRed 240 give 1/(1.2 + 0.075 · 2) = 0.741,
			// and 1.5 · 0.741 = 1.11 is kept because it exceeds 1.1.
			double kappaBeta = 1/(1.2 + (mETA_beta / pKappaBetaDivisor) * ((double)mETA_L1 / (double)mETA_dRed));
			mETA_betaRed = Math.max(1.1, (mETA_beta * kappaBeta));
			System.out.println("ETA.calculateBetaRed(2) betaRed=" + mETA_betaRed + " beta=" + mETA_beta + " beta*kappa=" + (mETA_beta * kappaBeta) + " kappa,beta=" + kappaBeta + " L1=" + mETA_L1 + " divisor=" + pKappaBetaDivisor + " dRed=" + mETA_dRed + " NS=" + ns);
		}
		mPosition.setBetaRed(mETA_betaRed);

		System.out.println("ETA.calculateBetaRed(end) betaRed=" + mPosition.getBetaRed() + " divisor=" + pKappaBetaDivisor + " L1=" + mETA_L1 + " LSeff=" + m_lseff);
		
		return mETA_betaRed;
	}

    /**
     * Liefert den Default Beta der Modulklasse
     * Rueckgabe bei Fehler ist 0
     */
    public static double getDefaultBeta()
    {
    	// getDeclaredMethod finds only a getDefaultBeta declared on the module class itself; any
    	// failure prints and returns 0.0, which setBeta ignores.
    	try
		{
			Method getDefaultBeta = mModulClass.getDeclaredMethod("getDefaultBeta");

			Object defaultBeta = getDefaultBeta.invoke(null);
			
			return (Double) defaultBeta;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return 0.0;
		}
    }

    /**
     * Setzt einen vorhandenen Default Beta
     */
    public static void setDefaultBeta()
    {
    	setBeta(getDefaultBeta());
    }

    /**
     * Setzt einen gewuenschten gegebenen Beta, nur wenn die GUI vorhanden ist
     */
    public static void setBeta(double pBeta)
    {
    	// A change happens only for a positive, different beta and when the GUI with its load
    	// panel exists, so without a GUI the position keeps its beta. A change marks beta as not
    	// user-defined, recomputes Vd,ex and refreshes the panel.
    	double betaOld = mPosition.getBeta();
    	
    	if (pBeta > 0.0 && betaOld != pBeta && mGUI != null && mGUI.mLoadPanel != null)
    	{
    		// beta ist nicht userdefined wenn er gleich dem Default beta ist
    		mPosition.setBetaUserDefined(false);

    		mPosition.setBeta(pBeta);
    		
    		calculateVdex(mPosition);    		
    		
    		((LoadPanelPlus)mGUI.mLoadPanel).refreshPanel();
    	}
    }

    /**
     * Berechnet UaVed
     * QR bestimmt aus Beta*QDIN Traglast
     */
    protected static UaVed calculateUaVEd(DeltaQdua pDQduaData, double pDred, double pMultFactor, double pBetaRed)
    {
    	// Daten fuer Bericht zusammentragen
    	double deltaQdua = (pDQduaData != null) ? pDQduaData.getDQdua() : 0.0d;

    	// UaVed = (betaRed·QR − ΔQdua)/(vRdc·dRed)·1000·factor in mm, using the larger of the
    	// stresses left by the last calculatevRdc call. Example: 1.15 · 600 − 40 = 650 kN over 0.5
    	// · 240 gives about 5417 mm.
    	double vdvor = mPosition.getQR();				// Ursprüngliche Traglast ohne Kriterium Beton
    	double vRdc = Math.max(mETA_vRd_c1, mETA_vRd_c2);
    	double UaVed = 0.0;
    	
    	// ...................................UaVed = (VEd - ∆Qdua) / (VRd,c*d)
    	// WENN NICHT FLACHDECKE UND NICHT ZEUS NUTZE FORMEL MIT ∆Qdua
    	if( !mPosition.getDecke().equals("DECKE_FLACH") && !mETA_useZEUS)
		{
			UaVed = ( (pBetaRed * vdvor) - deltaQdua ) / (vRdc * pDred) * 1000 * pMultFactor;
		}
		else
		{	// sonst ohne ∆Qdua
			UaVed = ( pBetaRed * vdvor ) / (vRdc * pDred) * 1000 * pMultFactor;
		}
		System.out.println("ETA.calculateUaVEd() UaVed=" + UaVed + " betaRed=" + pBetaRed + " vdvor=" + vdvor + " dQdua=" + deltaQdua + " ETA_deltaQdua=" + mETA_delta_qdua + " vRdc=" + vRdc + " vRd,c1=" + mETA_vRd_c1 + " vRd,c2=" + mETA_vRd_c2 + " dRed=" + pDred + " multFactor=" + pMultFactor + " beta=" + mETA_beta);
    	return new UaVed(mETA_beta, pBetaRed, vdvor, deltaQdua, pMultFactor, vRdc, pDred, UaVed );
    }

    /**
     * Berechnet VRd_max fuer EC2, die oesterreichische Zulassung
     * oder als Faktor mal VRd_ct
     */
    private static double calculateVRdMax(double pU0)
    {
    	// Three variants: EC2 uses theta·fcd/2 on u0·dRed, the Austrian key the smaller of
    	// 0.4·ny·fcd·u0·dRed and 1.65·VRd,ct, all others factor·VRd,ct. factor stays 0 in the
    	// report for the first two. The result is truncated into QRmax.
    	System.out.println("ETA.calculateVRdMax(begin) isAncoFORTE=" + mIsAncoFORTE + " calculateAncoFORTE=" + mCalculateAncoFORTE );

    	double VRdmax = 0.0d;
    	double factor = 0.0;
    	final double fck = mETA_fcw;
    	
    	if (isEC2())
    	{
	        double theta =  0.6 * (1.0 - (fck / 250));
	        double fcd = mETA_fcd;
	        int dred = mETA_dRed;
	        // fck 30 gives theta = 0.6 · 0.88 = 0.528; fcd 20, u0 1600 and dRed 240 give 5.28 ·
	        // 1600 · 240 · 0.001 ≈ 2028 kN.
	        VRdmax = (theta * fcd / 2.0) * pU0 * dred * 0.001;
	    }
		else if (isETA_AT())
		{
			// ÖSTERREICHISCHE ZULASSUNG
			 double ny = 0.6 * (1.0 - (fck / 250));
			 
			 double VRdmax1 = 0.4 * ny * (mETA_fcd) * pU0 * mETA_dRed;
			 double VRdmax2 = 1.65 * mETA_VRd_ct;
			 
			 VRdmax = Math.min(VRdmax1,  VRdmax2);
		}
		else
		{
			if (mPosition.getDecke().equals("DECKE_FLACH"))
			{
				if(mPosition.isAncoSAN())
					factor = 1.4;
				else
					factor = 1.96;
			}
			else
			{
				factor = 1.5;
	        }
			VRdmax = factor * mETA_VRd_ct;
		}
		// BERICHT DATEN SAMMELN
		DataCollector.VrdMax.set(factor, mETA_VRd_ct, VRdmax);
	  	
	  	// VRdMax als QR,max uebernehmen
		mPosition.setQRmax((int) VRdmax);
		
    	System.out.println("ETA.calculateVRdMax(end) VRd,max=" + VRdmax + " factor=" + factor + " VRd,ct=" + mETA_VRd_ct);

    	return VRdmax;
    }

    /**
     * Berechnet VRd_max nach ETA als Faktor mal VRd,ct
     */
    private static double calculateVRdMaxETA(double pU0)
    {
		// Factor times the VRd,max base mETA_Vrd_ct_VRdmax from calculateVRdct, so calculateVRdct
		// must run first; the factors follow the slab type and product as in calculateVRdMax, with
		// 2.15 for mIsAncoFORTE on flat slabs.
		System.out.println("ETA.calculateVRdMaxETA(begin) isAncoFORTE=" + mIsAncoFORTE + " calculateAncoFORTE=" + mCalculateAncoFORTE );

    	double VRdmaxETA = 0.0;
    	double factor = 0.0;
    	
	  	if (mPosition.getDecke().equals("DECKE_FLACH"))
	  	{
	  		if(mPosition.isAncoSAN())
				factor = 1.4;
	  		else if(mIsAncoFORTE) {
	  			factor = 2.15;
	
	  		}else
	  			factor = 1.96;
	  	}
	  	else
	  	{
	  		factor = 1.5;
	  	}
	  	
		System.out.println("ETA.calculateVRdMaxETA(1) factor=" + factor + " Lage=" + mPosition.getLage() + " U0=" + pU0 + " U0new=" + 2 * (mETA_av + mETA_bv) + " VRd,ct=" + mETA_VRd_ct );
  	
    	// an der Wand U0 aus den Abmessungen av und bv
    	if (mPosition.getLage().equals("LAGE_WAND"))
    	{
    		// Wall positions use the full column perimeter: 400 × 300 gives 1400 mm.
    		pU0 = 2 * (mETA_av + mETA_bv);
    	}
    	double VRd_ct_ETA = mETA_VRd_ct;
    	double U0_d = pU0 / mETA_dRed;
    	
    	// u0/d below 4 only logs the CRdc values and leaves the result unchanged.
    	if  (U0_d < 4.0 )
      	{
    		double CRdcIn = DataCollector.Vrdc.getCRdcIn();
    		double CRdcOut = DataCollector.Vrdc.getCRdcOut();
    		System.out.println("ETA.calculateVRdMaxETA(U0/d<4) U0=" + pU0 + " U0_d=" + U0_d + " CRd,c,in=" + CRdcIn + " CRd.c.cout=" + CRdcOut);
      	}
      	
	  	VRdmaxETA = (factor * mETA_Vrd_ct_VRdmax);
	  	
	  	System.out.println("ETA.calculateVRdMaxETA(2) VRd,max=" + VRdmaxETA + " factor=" + factor + " VRd,ct=" + mETA_Vrd_ct_VRdmax);
	  	
	  	// Ground slabs add the soil share beta·ΔVEd; foundations add beta·q·Acrit with a
	  	// user-defined q and divide by fACrit otherwise.
	  	if (mPosition.getDecke().equals("DECKE_BODEN"))
      	{
	  		// Anteil Baugrund dazu
	  		VRdmaxETA += mETA_beta * calculateDeltaVEd();
	  		mPosition.setQRmax((int) (VRdmaxETA + (mETA_beta * calculateDeltaVEd() )));
	  	}
      	else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
      	{
      		// mit benutzerdefinierter Bodenpressung Anteil beta * q * Acrit dazu, sonst durch fAcrit teilen
      		if(mPosition.isQUserDefined())
      		{
      	
      			double Acrit = DataCollector.ACrit.getACrit() / 1E6;
      			VRdmaxETA += mPosition.getBeta() * mPosition.getQ() * Acrit;
      		}else
      			VRdmaxETA /= mETA_fACrit;
      		 
      		mPosition.setQRmax((int) VRdmaxETA);
      		
      	}
	  	else {
	  		mPosition.setQRmax((int) VRdmaxETA);
      	}
	  	
	  	// BERICHT DATEN SAMMELN
	  	DataCollector.VrdMax.set(factor, VRdmaxETA);
	  	
    	System.out.println("ETA.calculateVRdMaxETA(end) VRd,max=" + VRdmaxETA
    		+ " QR,max=" + mPosition.getQRmax() 
    		+ " vRd,ct=" + mETA_VRd_ct + " U0=" + pU0 + " d=" + mETA_dRed + " U0_d=" + U0_d
    		+ " Acrit=" + DataCollector.ACrit.getACrit() 
    		+ " fAcrit=" + mETA_fACrit
    		+ " sigmaD=" + mPosition.getQ());

    	return VRdmaxETA;
    }

    /**
     * Berechnet Delta VEd = 0.5 * Acrit * sigmaGD
     */
    private static double calculateDeltaVEd()
    {
    	// Acrit in mm² times 1e-6 gives m², and half of it is loaded by q: 2 m² and q = 150 give
    	// 150 kN.
    	double ACrit1 = DataCollector.ACrit.getACrit() * 0.000001; //Traglastumfang
    	double deltaVEd = 0.5 * ACrit1 * mPosition.getQ();
    	
    	System.out.println("ETA.calculateDeltaVEd() deltaVEd=" + deltaVEd + " beta=" + mETA_beta + " ACrit=" + ACrit1 + " sigmaGD=" + mPosition.getQ());

    	return deltaVEd;
    }

  /***
   * <br />
   * validates the inputs.
   * @throws Exception .
   */
  private static boolean validateInput() throws Exception {
  	// Copies and checks all inputs for a run. It returns false for an invalid load factor,
  	// concrete or steel, for hm not below D0 and when calculateDxDy fails; a NullPointerException
  	// anywhere also gives false, while other exceptions, such as a non-numeric load factor, reach
  	// the caller.
  	final String fktName = "ETA..validateInput() ZEUS="+mETA_useZEUS;
    ATrace.trace(4, "======> EC2.validateInput()");
    System.out.println("ETA.validateInput(begin)");
    try {
      if (!ATextResource.isKeyValid("FAKTOR_LAST")) {
      	writeError("invalid load factor");
      	return false;
      }
      // Double.parseDouble throws for non-numeric text, which leaves this method because only
      // NullPointerException is caught.
      m_loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
      if (m_loadFactor <= 0) {
      	writeError("invalid load factor");
      	return false;
      }
      
      String betonQualitaet = mPosition.getBetonQualitaet();
      HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
      ABeton theBeton = theBetonTable.get(betonQualitaet);
      // For an unknown concrete key, isAncoSAN properties build a quality from the position's fc
      // and tc; otherwise BETON_C2530 is used when the table has it, and the position is switched
      // to that key.
      if (theBeton == null) {
        // Wenn kein passender Betoneintrag vorhanden ist, dann beim AncoSAN-Modul
        // versuchen, die Betonqualitaet zu generieren.
        if (mProperties.isAncoSAN()) {
          theBeton = mProperties.getConcreteQuality(betonQualitaet);
          double fc = mPosition.getFC();
          double tc = mPosition.getTC();
          boolean newConcreteQuality = false;
          if (theBeton == null)
            newConcreteQuality = true;
          else if (theBeton.getFC() != fc || theBeton.getTC() != tc) {
            // A stored quality with the same key but other fc or tc is kept; the new one is saved
            // under the key plus "-1", e.g. BETON_C3037 becomes BETON_C3037-1, and the load panel
            // reloads its concrete table.
            betonQualitaet = betonQualitaet + "-1";
            newConcreteQuality = true;
          }
          if (newConcreteQuality) {
            theBeton = createConcreteQuality(betonQualitaet, fc, tc);
            mProperties.addConcreteQuality(theBeton);
            mProperties.saveProperties();
            ALoadPanel loadPanel = AGlobals.getLoadPanel();
            loadPanel.loadBetonTable();
          }
        }
        else {
          String defaultBQ = "BETON_C2530";
          if (theBetonTable != null && theBetonTable.containsKey(defaultBQ)) {
            theBeton = theBetonTable.get(defaultBQ);
            mPosition.setBetonQualitaet(defaultBQ);
          }
          if (theBeton == null) {
            String errorMsg = ATextResource.getText("ERROR_INVALID_BETON_QUALITAET") + ATextResource.getText(betonQualitaet);
            writeError(errorMsg);
            return false;
          }
        }
      }
      // Only isAncoSAN reads the steel quality; all other modules use fsd = 435 N/mm².
      if (mProperties.isAncoSAN()) {
        ASteel steel = null;
        String stahlQualitaet = "STAHL_B500B";
        try {
          stahlQualitaet = mPosition.getStahlQualitaet();
          HashMap<String, ASteel> steelTable = mDatabase.getSteelTable();
          steel = steelTable.get(stahlQualitaet);
        } catch(Exception e) {
          // ignoriert: Stahlqualitaet wird unten aus den Properties gelesen
        }
        if (steel == null)
          steel = mProperties.getSteelQuality(stahlQualitaet);
        if (steel == null) {
          String errorMsg = ATextResource.getText("ERROR_INVALID_STAHL_QUALITAET") + ATextResource.getText(stahlQualitaet);
          writeError(errorMsg);
          return false;
        }
        mETA_fsd = steel.getFSD();
      } else
        mETA_fsd = 435.0;

      // Stahlpilz deaktivieren
      setStahlpilzFixExists(false);
      setStahlpilzExists(false);

      m_do = mPosition.getDO();
      m_hm = mPosition.getHM();
      m_rb = mPosition.getRB();
      m_rd = mPosition.getRD();
      m_QvDyn = mPosition.getDA() / m_loadFactor;

      // The ZEUS switch is read from the position, so it follows each position.
      mETA_useZEUS = mPosition.getETA_EC2_Option();

      // Bewehrungsgehalt in X und Y ermitteln
      if (mPosition.getUGType() == 0) {
        // UG type 0 takes the entered ratios directly; types 1 and 4 return false when
        // calculateDxDy fails. In every case the ratios then come from getUGx and getUGy.
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      } else {
        if (mPosition.getUGType() == 1) {
          if (!calculateDxDy()) {
          	return false;
          }
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
        } else if (mPosition.getUGType() == 4) {
          if (!calculateDxDy()) {
          	return false;
          }
        } else {
          mPosition.getUGCrossSectionX();
          mPosition.getUGCrossSectionY();
        }
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
        writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), new Object[]{mETA_ugx, mETA_ugy}));
      }

      // Vd,ex rechnen
      calculateVdex();

      // Vd ist das Maximum aus Vd,ex und QR
      if (mPosition.getVdex() > mPosition.getQR())
        m_Qv = mPosition.getVdex() / m_loadFactor;
      else
        m_Qv = mPosition.getQR() / m_loadFactor;

      // SAN-Vser auf QR/1.4 begrenzen
      if (mPosition.isAncoSAN()) {
        // Vser is capped at QR/1.4: QR = 700 caps it at 500, and the external panel shows the new
        // value.
        double VservMax = mPosition.getQR()/1.4;
        if (mPosition.getAncosanVser() > VservMax) {
          mPosition.setAncosanVser((int)VservMax);
          if (mGUI != null && mGUI.getExternalPanel() != null)
            mGUI.getExternalPanel().setFields();
        }
      }
      
      // Bewehrungsgehalt erneut lesen
      if (mPosition.getUGType() == 0) {
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      } else {
        if (mPosition.getUGType() == 1 || mPosition.getUGType() == 4) {
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
        } else {
          mPosition.getUGCrossSectionX();
          mPosition.getUGCrossSectionY();
        }
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      }

      m_distC = 0.0;

      // The mean depth must stay below the slab thickness.
      if (m_hm >= m_do) {
      	writeResultError("ERROR_BIG_HM", "");
      	return false;
      }
      if (isStahlpilzFix()) {
        // Stahlpilz not implemented yet
      	Exception ex = new Exception(getClassName() +"."+fktName+ " - StahlpilzFix is not implemented yet");
        ex.printStackTrace();
        ATrace.showErrorLog();
        return false;
      }
      if (isStahlpilz()) {
        // Stahlpilz not implemented yet
      	Exception ex = new Exception(getClassName() +"."+fktName+ " - Stahlpilz is not implemented yet");
        ex.printStackTrace();
        ATrace.showErrorLog();
        return false;
      }

      m_bv = mPosition.getBeff();
      m_dv = mPosition.getDeff();
      mPosition.setB(m_bv);
      mPosition.setD(m_dv);
      m_QPmax = 0.0;
      m_QP = 0.0;
      m_b1 = mPosition.getB1();
      m_b2 = mPosition.getB2();
      // decide which modul calculation should be performed
      // check position
      if (mPosition.getLage().equals("LAGE_INNEN")) {
        // For interior positions a fixed head or calculation option 2 runs only the anchor
        // product, other options run both; positions that are not interior clear both flags.
        if(mIsStahlpilzFix) {
          mCalculateStahlpilz = false;
          mCalculateAncoPLUS  = true;
        } else {
          if(mPosition.getOptionCalculation() == 2) { // if only calculate anco plus
            mCalculateAncoPLUS  = true;
            mCalculateStahlpilz = false;
          } else {
            mCalculateAncoPLUS  = true;
            mCalculateStahlpilz = true;
          }
        }
      } else {
        mCalculateStahlpilz = false;
        mCalculateAncoPLUS  = false;
      }

      mETA_tcd = theBeton.getTC();
      mETA_fcw = theBeton.getFCW();
      // A stored FCW of 0 falls back to FCK.
      if (mETA_fcw == 0.0)
        mETA_fcw = theBeton.getFCK();

      // Gueltigkeitspruefungen
      if (mPosition.getDecke().equals("DECKE_FLACH"))
        m_g  = 25;
      else
        m_g = 0;
      m_q = mPosition.getQ() / m_loadFactor;

      // Remaining height do − hm − cover (top cover for flat slabs, bottom otherwise) should lie
      // between 0 and 40 mm: 300 − 260 − 25 = 15 passes; outside the range only a warning is
      // written.
      int delta = m_do - m_hm;
      if (mPosition.getDecke().equals("DECKE_FLACH"))
        delta = delta - mPosition.getBUTop();
      else
        delta = delta - mPosition.getBUDown();
      if (delta < 0 || delta > 40) {
        writeStatusWarning("WARNING_INVALID_HM_CO", ATextResource.getText("WARNING_INVALID_HM_CO"));
        mPosition.setMessage("I:"+ATextResource.getText("WARNING_INVALID_HM_CO"));
      }

      try {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch(NumberFormatException nex) {
        mMassFaktor = 1;
      }

      // ETA:
      mETA_fcd = theBeton.getFC();
      // av is Deff and bv is Beff, unsorted; translateVariablesToEC2 then derives depths, kappa,
      // beta and Vd.
      mETA_av = mPosition.getDeff();
      mETA_bv = mPosition.getBeff();

      mPosition.setModul(mProperties.getModul());
      mPosition.setTerminologie(mProperties.getTerminologie());

      translateVariablesToEC2(false);
      mPosition.setFCK(mETA_fcw);
      mPosition.setFC(mETA_fcd);
      mPosition.setTC(mETA_tcd);

      // The ZEUS choice is pushed to the module's radio button after all inputs are read.
      CommandZeusOptions commandZeusOption = CommandZeusOptions.getInstance();
      Module module = commandZeusOption.getModule();
      module.setRadioButtonAncoPLUSorZEUS(mETA_useZEUS);
    } //end of try
    catch(NullPointerException nex) {
      nex.printStackTrace();
      ATrace.showErrorLog();
      return false;
    }

    System.out.println("ETA.validateInput(end) fcw="+mETA_fcw+" fcd="+mETA_fcd+" tcd="+mETA_tcd);
    return true;
  }

  /**
   * Erzeugt eine neue Betonqualitaet.
   *
   *@param  pName   Schluessel der Betonqualitaet
   *@param  pFc     Betonfestigkeit
   *@param  pTauCd  Schubfestigkeit
   *@return die neue Betonqualitaet
   */
  public static ABeton createConcreteQuality(String pName, double pFc, double pTauCd) {
    // UG max in percent from fc: fc = 20 gives 4250 · 20 / 435 ≈ 195.4, rounded to 195, so 1.95 %.
    double ugMax = Math.round(4250.0 * pFc / 435.0) / 100.0;
    ABeton concreteQuality = new ABeton();
    concreteQuality.setKey(pName);
    concreteQuality.setFC(pFc);
    concreteQuality.setTC(pTauCd);
    concreteQuality.setUGMax(ugMax);

    return concreteQuality;
  }

  /**
   * Begrenzt den Bewehrungsgehalt in X und Y auf Minimum und Maximum.
   */
  protected static void testUG() {
    // When the LIMIT_UG text is "yes", each ratio is held between 0.01 % and calculateRhoMax·100
    // %. Changed values are written back to the position only when a GUI exists, in the form its
    // UG type uses, and a status message names the new value.
    String statusMessageKeyUGx = "";
    String statusMessageKeyUGy = "";
    boolean loadChanged = false;
    if (ATextResource.getText("LIMIT_UG").equals("yes")) {
      double roMin = 0.01;
      if (mETA_ugx < roMin) {
        mETA_ugx = roMin;
        statusMessageKeyUGx = "STATUS_LIMIT_UGX_MIN";
        loadChanged = true;
      }
      ATrace.write(3, "roXmin", roMin);
      if (mETA_ugy < roMin) {
        mETA_ugy = roMin;
        statusMessageKeyUGy = "STATUS_LIMIT_UGY_MIN";
        loadChanged = true;
      }
      ATrace.write(3, "roYmin", roMin);

      double roMax = calculateRhoMax() * 100.0;
      if (mETA_ugx > roMax) {
        mETA_ugx = roMax;
        statusMessageKeyUGx = "STATUS_LIMIT_UGX_MAX";
        loadChanged = true;
      }
      if (mETA_ugy > roMax) {
        mETA_ugy = roMax;
        statusMessageKeyUGy = "STATUS_LIMIT_UGY_MAX";
        loadChanged = true;
      }
      ATrace.write(3, "roMax", roMax);
    }

    if (loadChanged && mGUI != null) {
      switch (mPosition.getUGType()) {
        case 0:
          mPosition.setUGx(mETA_ugx);
          mPosition.setUGy(mETA_ugy);
          break;
        case 1:
          // Bar type 1 picks a diameter and spacing for the new ratio and then rereads the ratios
          // from the position, so the stored value can differ from the clamped one.
          AReinforcement diamDist = getMinDiamDistWithRho(mETA_ugx / 100.0, mPosition.getUGDistX());
          if (diamDist != null) {
            mPosition.setUGDiamX(diamDist.getDiameter());
            mPosition.setUGDistX(diamDist.getDistance());
          }
          diamDist = getMinDiamDistWithRho(mETA_ugy / 100.0, mPosition.getUGDistY());
          if (diamDist != null) {
            mPosition.setUGDiamY(diamDist.getDiameter());
            mPosition.setUGDistY(diamDist.getDistance());
          }
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
          if (mETA_ugx != mPosition.getUGx())
            mETA_ugx = mPosition.getUGx();
          if (mETA_ugy != mPosition.getUGy())
            mETA_ugy = mPosition.getUGy();
          break;
        case 2:
        case 3:
          // Section types take the area As = rho·1000·d from getAsWithRho.
          mPosition.setUGCrossSectionX(getAsWithRho(mETA_ugx / 100.0));
          mPosition.setUGCrossSectionY(getAsWithRho(mETA_ugy / 100.0));
          break;
        default:
          break;
      }
      String statusMessage = "";
      if (statusMessageKeyUGx.length() > 0) {
        statusMessage = ATextResource.getText(statusMessageKeyUGx) + " " + ADefines.FORMAT_00.format(mETA_ugx) + "%";
        writeStatusMessage(statusMessageKeyUGx, statusMessage);
      }
      if (statusMessageKeyUGy.length() > 0) {
        if (statusMessage.length() > 0)
          statusMessage += "; ";
        String message = ATextResource.getText(statusMessageKeyUGy) + " " + ADefines.FORMAT_00.format(mETA_ugy) + "%";
        writeStatusMessage(statusMessageKeyUGy, message);
        statusMessage += message;
      }

      mPosition.setMessage(statusMessage);
      ATrace.write(3, statusMessage);

      if (mGUI != null && mGUI.mLoadPanel != null)
        mGUI.mLoadPanel.setFields();
    }    
  }

  /**
   * Beim Fundament muessen LFx und LFy mindestens 1.5 * mETA_d sein.
   */
  protected static void testLF() {
    // Foundation half-lengths LFx and LFy must be at least 1.5·d: d = 240 raises a 300 mm value to
    // 360 mm and writes a status message.
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      int minLF = (int)(1.5 * mETA_d); 
      boolean changed = false;
      
      // LF in X testen
      int LFx =  mPosition.getLFx();
      if (LFx < minLF) {
        LFx = minLF;
        mPosition.setLFx(LFx);
        writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + LFx + "mm");
        changed = true;
      }
      
      // LF in Y testen
      int LFy =  mPosition.getLFy();
      if (LFy < minLF) {
        LFy = minLF;
        mPosition.setLFy(LFy);
        writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + LFy + "mm");
        changed = true;
      }                

      if (changed && mGUI != null && mGUI.mLoadPanel != null) {
        mGUI.mLoadPanel.setFields();
      }
    }
  }

  /**
   * L1 darf nicht < lseff sein.
   * Lseff, ua iterieren, dann erst Vrd,cta und Vergleich mit 1.1 * QR
   */
  protected static void testL1() {
    // Searches an anchor count whose outer resistance VRd,cta reaches 1.1·QR. The first pass lets
    // calculateAnchorDistances pick the count; afterwards the loop header sets the count to mETA_n
    // plus one, so each pass tries one anchor more than the last result (6 leads to 7), up to 9.
    // From the second pass on mETA_L1 follows m_lseff.
    try {
      System.out.println("ETA.testL1(begin) L1="+mETA_L1+" lseff="+m_lseff);
      // The module must declare calculateUa(Integer, Double, Double) returning UaL and
      // calculate_AU(Double); m_lseff is passed as the Integer.
      Method calculateUa = mModulClass.getDeclaredMethod("calculateUa", new Class[]{Integer.class,Double.class,Double.class});
      Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", new Class[]{Double.class});
      
      double kua = calculateKua();
      
      System.out.println("ETA.testL1(0) moduleClass="+mModulClass);

      for (int numberOfAnchors = 0; numberOfAnchors < 10; numberOfAnchors = mETA_n, numberOfAnchors++) {
        System.out.println("ETA.testL1(1) L1="+mETA_L1+" lseff="+m_lseff);
        calculateAnchorDistances(null, mETA_dRed, 2, numberOfAnchors);
        System.out.println("ETA.testL1(2) L1="+mETA_L1+" lseff="+m_lseff+" betaRed="+mETA_betaRed+" numberOfAnchors="+numberOfAnchors+" / "+mETA_n);
        UaL ua = (UaL) calculateUa.invoke(null, new Object[]{m_lseff, kua, (double)mETA_dRed});

        // Titel in UaL setzen
        ua.setTitle("Ls,eff");
        int uaEff = (int) ua.getUaL();
        DataCollector.setUaLseff(ua);
      
        double Aout =  (Double) calculate_AU.invoke(null, new Object[]{(double)m_lseff});

        System.out.println("ETA.testL1(3) L1="+mETA_L1+" lseff="+m_lseff);
        double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
        System.out.println("ETA.testL1(4) VEd="+mETA_VEd+" VRd,cta="+VRd_cta_eff+" L1="+mETA_L1+" LS,eff="+m_lseff+
            " ua="+uaEff+" Vd="+1.1*mPosition.getQR());
        if (numberOfAnchors>0)
          mETA_L1 = m_lseff;
        
        // QR = 600 needs at least 660 kN.
        if (VRd_cta_eff >= 1.1 * mPosition.getQR()) {
          System.out.println("ETA.testL1(5) L1="+mETA_L1+" lseff="+m_lseff+" betaRed="+mETA_betaRed+" VRd,cta="+VRd_cta_eff+" VEd="+mETA_VEd+
              " uaEff="+uaEff+" uaErf="+DataCollector.UaUiU.getUaMath()+
              " numberOfAnchors="+numberOfAnchors);
          return;
        }
      }
      System.err.println("ETA.testL1(end) max, number of anchors reached, L1="+mETA_L1+" LS,eff="+m_lseff);
      return;
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Derives the EC2-side values: d is HMx for the shear variant and the mean of HMx and HMy
   * otherwise, dRed = d − CS, and beta is the entered value for EL_VD and Vd,ex/QR otherwise
   * (690/600 = 1.15).
   */
  private static void translateVariablesToEC2(boolean pSearchZeus) {
    DataCollector.EingabeWerte.init(mPosition);
    
    // ETA
    mETA_h = m_do;
    mETA_hRed = m_do - mPosition.getCS();
    if (mPosition.isAncoplusSchub())
      mETA_d = mPosition.getHMx();
    else
      mETA_d = (mPosition.getHMx() + mPosition.getHMy()) / 2;
    mETA_dRed = mETA_d - mPosition.getCS();
    if (mPosition.getDecke().equals("DECKE_FLACH"))
      mETA_dext = m_hm - mPosition.getBUDown();
    else
      mETA_dext = m_hm - mPosition.getBUTop();
    // Radii limited to 5·dRed: dRed = 240 caps them at 1200 mm.
    mETA_rb = Math.min(m_rb, 5 * mETA_dRed);
    mETA_ra = Math.min(m_rd, 5 * mETA_dRed);
    mETA_dx = m_hm;
    mETA_dy = m_hm;
    mETA_kappa = calculateKappa();
    mETA_Vd = m_Qv;
    if (mPosition.getEccentricLoadID().equals("EL_VD"))
      mETA_beta = mPosition.getBeta();
    else
      mETA_beta = mPosition.getVdex() / mPosition.getQR();

    // maximaler Abstand
    mETA_maxAorB = (int)( 2.8 * mETA_dRed);

    DataCollector.BasisWerte.set(mETA_h, mPosition.getCS(), mETA_hRed,
                                 mETA_d, mETA_dRed, mETA_kappa,
                                 mETA_Vd, 0.0);

    m_innerPointDistance = mETA_dRed;
  }

  public static void calculatePossibleRho(int pUa4d) {
    // Smallest rho meeting both resistances, from inverting the cube-root terms: rhoA for the
    // inner perimeter mETA_ur, rhoB for the given 4d perimeter, the larger one capped at rhoMax.
    // For UG types other than 1 the entered ratios are then adjusted so their geometric mean is
    // rhoMin, and the result counts as valid only when both are positive.
    System.out.println("ETA.calculatePossibleRho(begin) ua(4d)="+pUa4d);
    calculateKappa();

    double kappaUa = 0.0;
    double rhoA = Math.pow((1000.0 * mETA_VEd) / (0.266 * mETA_kappa * mETA_dRed * mETA_ur), 3.0) / (100.0 * mETA_fcw);
    kappaUa = calculateKappaUa();
    double rhoB = Math.pow(1400.0 * mETA_VEd / (0.14 * kappaUa * mETA_d * pUa4d), 3) / (100.0 * mETA_fcw);
    double rhoMin = Math.max(rhoA, rhoB);
    double rhoMax = calculateRhoMax();
    if (rhoMin > rhoMax)
      rhoMin = rhoMax;

    System.out.println("ETA.calculatePossibleRho(1) type="+mPosition.getUGType());

    double rhoX = 0.0;
  	double rhoY = 0.0;
    if (mPosition.getUGType() != 1) {
      // rhoX und rhoY bestimmen
      if (mPosition.isDisplayExpanded()) {
        rhoX = mPosition.getUGx() / 100.0;
        rhoY = mPosition.getUGy() / 100.0;
      } else {
        rhoX = mPosition.getUG() / 100.0;
        rhoY = mPosition.getUG() / 100.0;
      }
      // rhoX und rhoY anpassen
      if (rhoX < rhoMin && rhoY < rhoMin) {
        rhoX = rhoMin;
        rhoY = rhoMin;
      } else {
        // If rhoY exceeds rhoMin it becomes rhoMin²/rhoX: rhoMin 0.008 and rhoX 0.004 give rhoY =
        // 0.016, geometric mean 0.008. Otherwise rhoX is adjusted the same way when it is above
        // rhoMin.
        if (rhoY > rhoMin) {
          rhoY = Math.pow(rhoMin, 2.0) / rhoX;
        } else {
          if (rhoX > rhoMin) {
            rhoX = Math.pow(rhoMin, 2.0) / rhoY;
          }
        }
      }
    }

    if (rhoX > 0.0 && rhoY > 0.0) {
      mPossibleRhoApX = rhoX;
      mPossibleRhoApY = rhoY;
      mIsValidPossibleRhoAp = true;
    }
    System.out.println("ETA.calculatePossibleRho(end) rhoX="+rhoX+" rhoY="+rhoY+"isValidPossibleRhoAp="+mIsValidPossibleRhoAp);
  }

    //////////////////////////////////
    // Display user rho suggestions //
    //////////////////////////////////
    public static void showReinforcementSuggestions()
    {
        // Opens the suggestion dialog for the current UG type only when at least one suggestion is
        // valid; a choice between them is offered when both are.
        System.out.println("ETA.showReinforcementSuggestions(begin) isValid=" + mIsValidPossibleRhoAp);
        double rhoApX = 0.0;
        double rhoApY = 0.0;
        String labelAp = "LABEL_REINFORCEMENT_DIALOG_AP";

        if (isValidPossibleRhoAp())
        {
            rhoApX = getPossibleRhoApX();
            rhoApY = getPossibleRhoApY();
        }
        System.out.println("ETA.showReinforcementSuggestions(1) rhoApX=" + rhoApX + " rhoApY=" + rhoApY );

        // show dialog only if necessary
        if (!isValidPossibleRhoAp() && !isValidPossibleRhoZeus())
        {
            System.out.println("ETA.showReinforcementSuggestions(return)");
            return;
        }

        // variables
        boolean withChoice = false;
        if (isValidPossibleRhoAp() && isValidPossibleRhoZeus()) withChoice = true;
        AReinforcementDialog reinforcementDialog = AReinforcementDialog.getInstance();

        switch (mPosition.getUGType())
        {
        case 0:
        {
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            // rounding of rho (work around for double problems)
            double rhoX = rhoApX * 100.0;
            double rhoY = rhoApY * 100.0;
            int rhoXInt;
            int rhoYInt;

            // put suggestion in array
            labelAp = labelAp + "_RHOMIN";
            if (isValidPossibleRhoAp())
            {
                // Rounds up to hundredths of a percent by adding one step and truncating: 0.8123 %
                // gives 81.23 + 1 → 82 → 0.82 %.
                rhoXInt = (int)(rhoX*100.0 + 1.0);
                rhoYInt = (int)(rhoY*100.0 + 1.0);
                rhoX = rhoXInt / 100.0;
                rhoY = rhoYInt / 100.0;
                reinforcementDialog.addSuggestion(labelAp, rhoX, rhoY, true);
            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }
            break;
        }

        case 1:
        case 4:
        {
            System.out.println("ETA.showReinforcementSuggestions(2)");
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            boolean isValid = false;     // one valid suggestion for section reinforcement is necessary

            // put suggestion in array
            labelAp = labelAp + "_SECTION";
            if (isValidPossibleRhoAp())
            {
                // get diamDist array
                int[][] diamDistX = getDiamDistWithRho(rhoApX);
                int[][] diamDistY = getDiamDistWithRho(rhoApY);
                // Bar suggestions need arrays for both directions; without any valid one the
                // method returns without opening the dialog.
                if (diamDistX != null && diamDistY != null)
                {
                    isValid = true;
                    reinforcementDialog.addSuggestion(labelAp, diamDistX, diamDistY, true);
                }
                else
                {
                    reinforcementDialog.addSuggestion(labelAp);
                }
            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }

            // suggestions for section reinforcement are necessary
            if (isValid == false)  return;
            break;
        }



        case 2:
        case 3:
        {
            // reinforcement dialog
            reinforcementDialog.initDialog(mPosition.getUGType(), withChoice, mPosition.isDisplayExpanded());

            // put suggestion in array
            if (mPosition.getUGType() == 2)   labelAp = labelAp + "_CM2"; else labelAp = labelAp + "_MM2";
            int crossSectionX = getAsWithRho(rhoApX);
            int crossSectionY = getAsWithRho(rhoApY);
            if (isValidPossibleRhoAp())
            {

                if (mPosition.isDisplayExpanded())
                {
                    // Suggested areas are never below the entered ones.
                    if (crossSectionX < mPosition.getUGCrossSectionX())  crossSectionX = mPosition.getUGCrossSectionX();
                    if (crossSectionY < mPosition.getUGCrossSectionY())  crossSectionY = mPosition.getUGCrossSectionY();

                }
                else
                {
                    if (crossSectionX < mPosition.getUGCrossSection()) crossSectionX = mPosition.getUGCrossSection();
                    if (crossSectionY < mPosition.getUGCrossSection()) crossSectionY = mPosition.getUGCrossSection();
                }
                reinforcementDialog.addSuggestion(labelAp, crossSectionX, crossSectionY, true );

            }
            else
            {
                reinforcementDialog.addSuggestion(labelAp);
            }
            break;
        }


        default:
            return;
        }

        // open dialog after all suggestions are added
        reinforcementDialog.openDialog();
    }

    public static double getPossibleRhoApX() {
        return mPossibleRhoApX;
    }

    public static double getPossibleRhoApY() {
        return mPossibleRhoApY;
    }

    public static double getPossibleRhoZeusX() {
        return mPossibleRhoZeusX;
    }

    public static double getPossibleRhoZeusY() {
        return mPossibleRhoZeusY;
    }

    //////////////
    // As rhoAp //
    //////////////
    public static int getAsWithRho(double pRho)
    {
        // As = rho * 1000 * d
        return (int)(pRho * mETA_d * 1000.0);
    }

    /**
     * Area window from the requested rho up to the concrete's UG max, both via As = rho·1000·d;
     * the reinforcement table returns its diameter and spacing options within that window.
     */
    public static int[][] getDiamDistWithRho(double pRho)
    {
        // find diamDist array
        HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
        ABeton theBeton = theBetonTable.get(mPosition.getBetonQualitaet());
        double rhoMax = theBeton.getUGMax() / 100.0;
        int asMin = getAsWithRho(pRho);
        int asMax = getAsWithRho(rhoMax);
        AReinforcementTable table = AReinforcementTable.getInstance();
        return table.getDiamDistArray(asMin, asMax);
    }

    public static AReinforcement getMinDiamDistWithRho(double pRho, int pDistance)
    {
        // Same window as getDiamDistWithRho, with the table choosing for the given spacing.
        HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
        ABeton theBeton = theBetonTable.get(mPosition.getBetonQualitaet());
        double rhoMax = theBeton.getUGMax() / 100.0;
        int asMin = getAsWithRho(pRho);
        int asMax = getAsWithRho(rhoMax);
        AReinforcementTable table = AReinforcementTable.getInstance();
        return table.getMinDiamDist(asMin, asMax, pDistance);
    }

    ////////////////////////////////
    // Rho union method Zeus      //
    ////////////////////////////////
    public static boolean isValidPossibleRhoZeus()
    {
        return mIsValidPossibleRhoZeus;
    }

    ///////////////////////////////
    // Rho union method AP       //
    ///////////////////////////////
    public static boolean isValidPossibleRhoAp()
    {
        return mIsValidPossibleRhoAp;
    }

    protected static double calculateVEd()
    {
        // VEd is taken as Vd itself, without a beta factor.
        mETA_VEd = mETA_Vd;
        DataCollector.VEd.set(mETA_beta,mETA_Vd,0.0,mETA_VEd);
        return mETA_VEd;
    }

    public static void setModule(Module pModule)
    {
        mModule = pModule;
    }

    public static boolean isETA()
    {
        // ETA here means any module key except those starting with ETA_EC2 or DIN1045-1; isEC2 and
        // isETA_AT read the position's module key instead of mModule.
        if (mModule == null) return false;
        if (mModule.getModuleKey().startsWith("ETA_EC2")) return false;
        if (mModule.getModuleKey().startsWith("DIN1045-1")) return false;
        return true;
    }

    public static boolean isEC2()
    {
        return mPosition.getModulKey().startsWith("ETA_EC2");
    }

    protected static boolean isETA_AT()
    {
        return mPosition.getModulKey().endsWith("ETA_AT");
    }

    ////////////////////////////
    // Test Vd (VERd,ct > VEd)//
    ////////////////////////////
    public static  int testVd(double pU0)
    {
    	// Checks the column region: returns 1 when no reinforcement is needed (condition 1), when
    	// VEd exceeds VRd,max (condition 2) or when mIsCondition1 is set, and 3 when anchors are
    	// required, after storing Qrui. It reruns rho1, vRd,c(in) and VRd,ct and, for ETA,
    	// vRd,c(out), so the stress fields end in out order there.
    	System.out.println("ETA.testVd(begin)");

        calculateRho1();
        calculatevRdc(VRdcMode.in);
        calculateVRdct();
        System.out.println("ETA.testVd(0) VRd,ct=" + mETA_VRd_ct);

        // without punching shear reinforcement
        if (! mPosition.getDecke().equals("DECKE_FUNDAMENT"))
        {
            // Load without anchors: VRd,ct/(beta·fACrit), e.g. 432 / (1.15 · 1.0) ≈ 375 kN.
            mPosition.setQRmaxOhne((int)(mETA_VRd_ct / (mETA_beta * mETA_fACrit)));
        }

        // punching shear resistance among columns without punching shear reinforcement
        mPosition.setQRmaxColumn((int)(mETA_VRd_ct));

        System.out.println("ETA.testVd(1) QRmaxOhne=" + mPosition.getQRmaxOhne() + " QRmaxColumn=" + mPosition.getQRmaxColumn() + " u0=" + pU0 + " av=" +
        mETA_av + " bv=" + mETA_bv + " vRd,C=" + mETA_vRd_c1 + " VRd,Ct=" + mETA_VRd_ct + " d=" + mETA_dRed);

        double VRd_max = 0.0;
        if (isETA())
        {
            calculatevRdc(VRdcMode.out);          
            VRd_max = calculateVRdMaxETA(pU0);

        }
        else
        {
            VRd_max = calculateVRdMax(pU0);
        }

        System.out.println("ETA.testVd(2) VRd,max=" + VRd_max);

        // QRmax ends as this truncated value, replacing what the VRd,max step stored.
        mPosition.setQRmax((int)(VRd_max));

        double VEdRed = 0.0;

        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined())
        {
            VEdRed = mETA_VEd - mETA_fACrit;
        }
        else
        {
             if (mPosition.getDecke().equals("DECKE_BODEN"))
             {
                 VEdRed = mETA_VEd;
             }
             else
             {
                 // Other slab types scale VEd by fACrit, so fACrit = 0.75 turns 600 into 450 kN.
                 VEdRed = mETA_VEd * mETA_fACrit;
             }

           }


        // with Zeus VRd_max is set just above VEdRed
        if (mETA_useZEUS)
        {
            VRd_max = VEdRed + 1.0;
        }

        System.out.println("ETA.testVd(3) VEd(VEdRed)=" + VEdRed + " VEd=" + mETA_VEd + " fACrit=" + mETA_fACrit + " VRd,C(VRd_ct)=" + mETA_VRd_ct + " VRdMaxOhne=" + mPosition.getQRmaxOhne() + " VRdMax=" + VRd_max);

        // punchin shear resistance in column region
		double VRdct = mETA_VRd_ct;
        // Ground slabs add the soil share beta·ΔVEd to both resistances before the comparisons.
        if (isETA() && mPosition.getDecke().equals("DECKE_BODEN"))
		{
			VRdct += mETA_beta * calculateDeltaVEd();
            VRd_max += mETA_beta * calculateDeltaVEd();
		}

        System.out.println("ETA.testVd(4) VEd(VEdRed)=" + VEdRed + " VRd,C(VRd_ct)=" + VRdct + " VEd=" + mETA_VEd + " beta=" + mETA_beta + " VRdMax=" + VRd_max + " fACrit=" + mETA_fACrit + " beta*deltaVEd=" + (mETA_beta * calculateDeltaVEd()));
        System.out.println("ETA.testVd(4a) VEd=" + mETA_VEd + " VRd,max=" + mPosition.getQRmax());

		// condition 1
        if (VEdRed < VRdct)
        {
            // Condition 1: the concrete alone carries VEdRed, so the head search is switched off
            // and a warning reports the load without anchors.
            mIsCondition2 = true;
            ATrace.write(3, "Condition 1");
            writeResultWarning("ERROR_NO_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmaxOhne()) + " kN");
            mCalculateStahlpilz = false;
            System.out.println("ETA.testVd(VRd,red<VRd,ct) too less");
            return 1;
        }


		// condition 2
		if (mETA_VEd > mPosition.getQRmax())
		{
			// Condition 2 compares the unreduced VEd with QRmax and clears the forbidden zones.
			mIsCondition3 = true;
			ATrace.write(3, "Condition 2");
			ResultDAO.initResults(mPosition);
			String unit = ATextResource.getText("PRINT_BETA");
			unit = unit + " = " + (int) ResultDAO.getMinLoadValue() + " kN";
			String FORMAT_TEXT = ATextResource.getText("ERROR_BIG_DURCHSTANZLAST");
			String errorMessage = "\n#Link_BigLoad";
       
			int value = mPosition.getQRmax();
			String msg = String.format(FORMAT_TEXT, value, unit);
            System.out.println("ETA.testVd(VEd,red>VRd,max) QRmax=" + mPosition.getQRmax() + " beta=" + mETA_beta + " fACrit=" + mETA_fACrit + " formatText=" + FORMAT_TEXT );
            System.out.println("ETA.testVd(VEd,red>VRd,max) too big, msg=" + msg);
			writeResultError(msg);
			mForbiddenZoneList.clear();
            return 1;
		}

        if (mIsCondition1)
        {
            System.out.println("ETA.testVd(NOK) condition1");
            return 1;
        }

        if (mPosition.isAncoSAN())
        {
            // isAncoSAN positions spread VEd over 0.9·d; others multiply it by eta, e.g. 600 · 1.3
            // = 780.
            double dd = mETA_d;
            m_Qrui = mETA_VEd / (0.9 * dd) ;
        }
        else
        {
            calculateEta();
            m_Qrui = mETA_VEd * mETA_eta;
        }
        mPosition.setQrui(m_Qrui);
        mPosition.setDeltaQ(mETA_delta_qdu);

        System.out.println("ETA.testVd(end: OK): Qrui=" + m_Qrui + " deltaQdu=" + mETA_delta_qdu + " VRd,ct=" + mPosition.getQRmaxOhne());
        return 3;
    }

    /**
     * Applies only when L1 exceeds 5.5·d; QRmax becomes VRd,ctua·uaLimit/1400 plus Δqdu, while the
     * comparison uses the value without Δqdu.
     */
    public static boolean testCondition3(int pUaLimit)
    {
        // condition 3
        if (mETA_L1 > LIMIT_L1 * mETA_d)
        {
            double VRd_max = calculateVRd_ctua() * pUaLimit / 1400.0;
            mPosition.setQRmax((int)(VRd_max + mETA_delta_qdu));
            System.out.println("ETA.testCondition3() VRd,max=" + mPosition.getQRmax());
            if (mETA_VEd > VRd_max)
            {
                mIsCondition3 = true;
                ATrace.write(3, "Condition 3");
                writeResultError("ERROR_BIG_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmax() / mETA_beta) + " kN");
                mForbiddenZoneList.clear();
                return false;
            }
        }
        return true;
    }

    public static boolean testFoundation()
    {
        // test if the foundation is not too small
        if (!mPosition.getDecke().equals("DECKE_FUNDAMENT")) return true;

        // Integer halves: lseff 600 and Deff 400 give 800, and LFx 850 allows only 750, so the
        // foundation is reported too small.
        double LSx = m_lseff + mPosition.getDeff() / 2;
        double LSy = m_lseff + mPosition.getBeff() / 2;

        if(LSx > mPosition.getLFx()-100   || LSy > mPosition.getLFy()-100)
        {
            writeResultError(ATextResource.getText("ERROR_FOUNDATION_TO_SMALL"));
            mCalculateStahlpilz = false;
            return false;
        }
        return true;
    }

    public static double calculateVDmin(double pVRd)
    {
        // m_QP takes precedence over m_QPmax, and either one limits the value only when positive.
        double vrdMin = pVRd;

        // Stahlwiderstand taken as upper limit
        // QP is limitation by push through chapter 7.7.2
        if (m_QP > 0.0)
        {
            vrdMin = Math.min(m_QP, pVRd);
        }
        else if (m_QPmax > 0.0)
        {
            vrdMin = Math.min(m_QPmax, pVRd);
        }
        return vrdMin;
    }

    public static double calculateVDmax(double pVRdmax)
    {
        // Example: QP 500, VRd,max 700, QRmaxAncoPLUS 650 and Δ 50 give max(500, 600) = 600.
        double vrdMax = pVRdmax;

        // Stahlwiderstand VDua=QRmax*Beta determine lower limit
        // QP is limitation by push through chapter 7.7.2
        if (m_QP > 0.0)
        {
            vrdMax = Math.max(Math.min(m_QP, pVRdmax), mPosition.getQRmaxAncoPLUS() - m_deltaQduaAncoPLUS);
        }
        else if (m_QPmax > 0.0)
        {
            vrdMax = Math.max(Math.min(m_QPmax, pVRdmax), mPosition.getQRmaxAncoPLUS() - m_deltaQduaAncoPLUS);
        }
        return vrdMax;
    }

    // Eccentricity Vdex calculation
    public static void calculateVdex()
    {
        calculateVdex(mPosition);
    }

    public static void calculateVdex(APosition pPosition)
    {
        // Vd,ex is QR·beta for EL_VD, the module's clamp result for EL_CLAMP and QR otherwise;
        // clampResults[2] and [3] become Wx and Wy and stay 0 unless the clamp method fills them.
        Double[] clampResults = {0.0, 0.0, 0.0, 0.0};
        double vdEx = 0.0;
        String id = pPosition.getEccentricLoadID();

        if (id != null && !id.equals("EL_NONE"))
        {
            // Vd
            if (id.equals("EL_VD"))
            {
                vdEx = pPosition.getQR() * pPosition.getBeta();
            }

            // Klammer
            else if (id.equals("EL_CLAMP"))
            {
                vdEx = calculateVdexClamp(pPosition.getMdx(), pPosition.getMdy(), clampResults);
            }
            else
            {
                vdEx = pPosition.getQR();
            }
        }
        // Belastungen zentral
        else
        {
            vdEx = pPosition.getQR();
        }
        pPosition.setVdex(vdEx);

        // set the calculated clamp values
        pPosition.setWx(clampResults[2]);
        pPosition.setWy(clampResults[3]);
        DataCollector.Eccentricity.set(id,pPosition.getMdx(),pPosition.getMdy(),clampResults[0],clampResults[1],
            clampResults[2],clampResults[3],vdEx / pPosition.getQR());

        clampResults = null;
    }

    public static int calculateVdexClamp(int pMdx, int pMdy, Double[] pResultValues)
    {
        // The module's public calculateBeta(Integer, Integer, Double[]) returns beta and fills
        // pResultValues; the result is QR·beta truncated, e.g. 600 · 1.15 = 690. A missing method
        // shows an error dialog, and any failure returns 0.
        String methodName = "calculateBeta";
        Double beta = null;
        try
        {
             // copy ints to Integers
             Integer mdx = new Integer(pMdx);
             Integer mdy = new Integer(pMdy);

             Method calcStart = mModulClass.getMethod(methodName, new Class[]{Integer.class,Integer.class,Double[].class});

             Object retVal = calcStart.invoke(null, new Object[]{mdx, mdy, pResultValues});

             // cast to Double
             beta = (Double)retVal;
        }
        catch(NoSuchMethodException nex)
        {
            JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
                                          ATextResource.getText("ERROR_INVALID_MODULE_METHOD") + " (" +
                                          mModulClass.getName() + "." + methodName + "())",
                                          ATextResource.getText("ERROR_TITLE"),
                                          JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println(ATrace.getTraceLog());
            return 0;
        }

        return (int)(mPosition.getQR() * beta);
    }

    protected static double calculateVRd_cta(int pUaEff, double pAout)
    {
        // Runs calculatevRdc(out) first, leaving vRd,c1/c2 in out order. Flat slabs:
        // vRd,c·dRed·uaEff·1e-3, e.g. 0.45 · 240 · 6000 · 0.001 = 648 kN; foundations add Aout·q
        // or divide by 1 − Aout/A; other slabs add the soil pressure on Alsw(lseff). The result
        // becomes QRmaxUa, which calculate compares with betaRed·QR.
        double vRdc = calculatevRdc(VRdcMode.out);

        System.out.println("ETA.calculateVRd_cta(begin) uaEff=" + pUaEff + " lsEff=" + m_lseff + " Aout=" + pAout);

        int dRed = mETA_dRed;
        int ls = m_lseff;

        double VRd_cta = 0.0;
        if (mPosition.getDecke().equals("DECKE_FLACH"))
        {
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
        }
        else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
        {
            double A = 2.0 * mPosition.getLFx() * 2.0 * mPosition.getLFy();
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
            if (mPosition.isQUserDefined())
            {
                VRd_cta = VRd_cta + (pAout * mPosition.getQ() * 1E-6);
            }
            else
            {
                VRd_cta = VRd_cta / (1.0 - (pAout / A));
            }
        }
        else
        {
            int sigmaGD = mPosition.getQ();
            VRd_cta = vRdc * dRed * pUaEff * 1E-3;
            double Alsw = calculateAlsw(ls);
            double deltaVEdOut = Alsw * 1E-6 * sigmaGD;
            VRd_cta = VRd_cta + deltaVEdOut;

            double d = ((ls + (1.5 * dRed)) * Math.PI) + mETA_aRed + (2 * mETA_bRed);
        }
        DataCollector.Vrdcta.set(vRdc,dRed,ls,pUaEff,(int)pAout,(int)VRd_cta);
        mPosition.setQRmaxUa((int)VRd_cta);

        System.out.println("ETA.calculateVRd_cta(end) QRmaxUa(VRd_cta)=" + VRd_cta + " Aout=" + pAout + " vRd,c=" + vRdc  + " ");
        return VRd_cta;
    }

    protected static double calculateVRd_ctua()
    {
        // 0.14·kappa·(100·rho1·fcw)^(1/3)·d; calculateKappaUa also refreshes mETA_kappa from dRed.
        double kappaUa = calculateKappaUa();
        return 0.14 * kappaUa * Math.pow(100.0 * mETA_rho1 * mETA_fcw,1.0/3.0) * mETA_d;
    }

    private static double calculateRhoMax()
    {
        // rho1,max = 0.5·fcd/fyd, and outside EC2 at most 2 %: fcd 20 and fyd 435 give 0.023, cut
        // to 0.02.
        double fcd = NationalAnnex.getAlphaCc() * mETA_fcw / NationalAnnex.getGammaC();
        double fyd = 500.0 / NationalAnnex.getGammaS();
        double rho1Max = 0.5 * fcd / fyd ;
        // without EC2 the 2% limit applies
        if (isEC2())
        {
            return rho1Max;
        }
        return Math.min(0.02, rho1Max);
    }

    private static double calculateRho1()
    {
        double rho = 0.0;
        // The Austrian key uses 0.4·fcd/fyd whatever ratios were entered; others take
        // sqrt(rhox·rhoy), so 1.0 % and 0.64 % give 0.008. Both are capped by calculateRhoMax.
        if (isETA_AT())
        {
            double fcd = NationalAnnex.getAlphaCc() * mETA_fcw / NationalAnnex.getGammaC();
            double fyd = 500.0 / NationalAnnex.getGammaS();
            rho = 0.4 * fcd / fyd;
        }
        else
        {
            rho = Math.sqrt(mETA_ugx / 100.0 * mETA_ugy / 100.0);
        }
        double rhoMax = calculateRhoMax();
        mETA_rho1 = Math.min(rho, rhoMax);
        return mETA_rho1;
    }

    protected static double calculateKappa(int d)
    {
        // d = 240 gives 1 + 0.913 = 1.913; any d up to 200 gives 2.0.
        double kappa = 1.0 + Math.sqrt(200.0 / d );
        return Math.min(kappa, 2.0);
    }

    private static double calculateKappa()
    {
        mETA_kappa = calculateKappa(mETA_dRed);
        return mETA_kappa;
    }

    protected static double calculateKua()
    {
        double kua = 1.5;
        return kua;
    }

    protected static double distToUa(int pL1)
    {
        // Distance to the outer perimeter, L1 + 1.5·dRed: 600 + 360 = 960 mm.
        double kua = calculateKua();
        return pL1 + (kua * mETA_dRed);
    }

    protected static int calculateDext()
    {
        return mETA_dext;
    }

    private static double calculateKappaUa()
    {
        return calculateKappa();
    }

    ///////////////////////
    // Calculation of KA //
    ///////////////////////
    private static double calculateKappaA(int pL)
    {
        return calculateKappa();
    }

    protected static double calculateMaxDeltaQxx() {
        // Load on the full area 2·LFx · 2·LFy: 750 each and q 200 give 2.25 m² · 200 = 450 kN.
        double ax = 2 * mPosition.getLFx();
        double by = 2 * mPosition.getLFy();
        // m2 /10^6
        return ax * by * mPosition.getQ() * 0.000001;
    }

    public static double calculateDistC() {
        // dRed = 240 gives 408 on flat slabs and 360 otherwise; the result is kept in m_distC.
        m_distC = mETA_dRed * getDistanceFactorI();
        return m_distC;
    }

    protected static int calculateHa() {
        System.out.println("ETA..ETA.calculateHa()");

        // h = DO − both covers − 5; multiples of 10 then drop by 5 and other values are floored to
        // a multiple of 5: 250 → 245, 248 → 245, 255 stays.
        int h = mPosition.getDO() - mPosition.getBUDown() - mPosition.getBUTop() - 5;
        // auf 5 mm abrunden, Vielfache von 10 vermeiden
        if (h % 10 == 0)
            h -= 5;
        else if (h % 5 > 0)
            h = 5 * (int) (h / 5.0);

        return h;
    }

    /**
     * Piecewise linear: 0.45 up to 0.5, rising to 0.6 at 1 and to 0.8 at 3, constant above; 2.0
     * gives 0.7.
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
        // kBeta·|Md|·1000·ur / ((QR − Δqdu)·W); kBeta 0.6, Md 100, ur 3000, QR 600, Δqdu 0 and W
        // 2e6 give 0.15.
        int Vdvor = mPosition.getQR();
        return pKBeta * Math.abs(pMd.intValue()) * 1000 * pUr / ((Vdvor - mETA_delta_qdu) * pW);
    }

    // package access: ec2.calculation.RechteckInnen (EC2 extends ETA) declares its own instance calculate_aCrit()
    static void calculate_aCrit() {
        // Sets mETA_aCrit and mETA_fACrit. Flat slabs: aCrit = 2·dRed with fACrit 1. Ground slabs:
        // aCrit = dRed and AF = QR/q in mm², so 900/150 gives 6e6 mm² and Acrit 1.5e6 gives fACrit
        // 0.75. Foundations bound lamda and let the module's iterate_aCrit(lamda, AF) work. Any
        // failure is printed and the report values are not updated.
        try {
            Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", Double.class);

            double Acrit = 0;
            double AF = 0;
            double lamda = 10;

            mETA_aCrit = 0;
            mETA_fACrit = 1.0;
            if (mPosition.getDecke().equals("DECKE_FLACH")) {
                mETA_aCrit = 2 * mETA_dRed;
                Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
            } else if (mPosition.getDecke().equals("DECKE_BODEN")) {
                mETA_aCrit = 1 * mETA_dRed;
                AF = (double) mPosition.getQR() / mPosition.getQ() * 1e6;
                Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
                mETA_fACrit = 1.0 - Acrit / AF;
            } else {
                AF = 2.0 * mPosition.getLFx() * 2.0 * mPosition.getLFy();
                // lamda = min(lx, ly) / dRed, begrenzt auf 4.5
                int aLamdaX = mPosition.getLFx() - mETA_av / 2;
                // lamda = min(LFx − av/2, LFy − bv/2)/dRed, held between h/dRed and 4.5: LF 900,
                // sides 400 and dRed 240 give 700/240 ≈ 2.92.
                int aLamdaY = mPosition.getLFy() - mETA_bv / 2;
                double aLamda = (double) Math.min(aLamdaX, aLamdaY);
                lamda = aLamda / mETA_dRed;
                double lamdaMax = 4.5;
                if (lamda > lamdaMax)
                    lamda = lamdaMax;

                double lamdaMin = (double) mETA_h / mETA_dRed;
                if (lamda < lamdaMin)
                    lamda = lamdaMin;

                if (lamda > 99999999999999.0) {
                    mETA_aCrit = 1 * mETA_dRed;
                    Acrit = ((Double) calculate_AU.invoke(null, mETA_aCrit)).doubleValue();
                    mETA_fACrit = 1.0 - Acrit / AF;
                } else {
                    Method iterate_aCrit = mModulClass.getDeclaredMethod("iterate_aCrit", new Class[]{Double.class, Double.class});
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
        // H for isAncoSAN type D comes from calculateHa, otherwise from the product. Products that
        // AAncoPLUS.isAncoPLUSForte accepts lay out their anchors from L1 and NS themselves and
        // only nc and nd are copied; others go through calculateAnchorDistances and all spacing
        // fields are copied.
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

            ancoPLUSForte.calculateAnchorDistancesETA(mPosition, L1, Ni);
            m_nc = ancoPLUSForte.getNC();
            m_nd = ancoPLUSForte.getND();

            System.out.println("ETA.calculateAnchors(2) L1=" + mETA_L1 + " getL1=" + ancoPLUSForte.getL1() + " lsEff=" + m_lseff +
                    " NC=" + m_nc + " ND=" + m_nd + " type=" + pAncoProduct.getTyp());
        } else {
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
        // pAncoPLUS must not be null here, because its NS is read.
        calculateAnchorDistances(pAncoPLUS, mETA_dRed, pAncoPLUS.getNS(), pNumberOfAnchors);
    }

    // pNumberOfAnchors: 0 = keine Vorgabe
    public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, int pDred, int pNS, int pNumberOfAnchors) {
        // A pNumberOfAnchors of 0 means the count is derived from mETA_L1. Each spacing is dRed
        // times a factor, rounded to 5 mm and raised to the minimum plus 1 mm when below it. One
        // anchor forms the first group (nc = 1) and the rest make nd; one anchor is added when
        // m_lseff falls short of L1, and one more while mAddOneAnchor is set. mETA_n and m_lseff
        // are updated as well.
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
            // Minimum distance 0.3·dRed plus tolerance, rounded to 5: dRed 240 gives 72 → 70, so
            // xc = 70 just meets it. xd is 0.75·dRed (180) outside EC2 when lamda exceeds 2, else
            // 0.5·dRed (120).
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
                // With L1 600, xc 70, xcn 120 and xd 120: (600 − 190)/120 = 3.4 → 3, plus 2 gives
                // 5 anchors.
                pNumberOfAnchors = (int) ((mETA_L1 - xc - xcn) / ((double) xd)) + anchorsToAdd;
            }
        }
        // Innenanker:
        else {
            // Round columns with d above 500, av below 500 and QR above 85 % of QRmax use this
            // denser layout.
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
                double xdEff = swd;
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
                // Flat example with dRed 240, NS 3 and no tolerance: xc = 0.375 · 240 = 90, xcn =
                // xd = 0.75 · 240/2 = 90, and L1 600 gives (600 − 90)/90 = 5.67 → 5, plus 1 = 6.
                double xcEff = f_xc * (pDred + montageToleranz);
                xc = 5 * (int) Math.round(xcEff / 5.0);
                if (xc < minAnchorDistance)
                    xc = (int) minAnchorDistance + 1;

                double xcnEff = 0.75 * (pDred - montageToleranz) / (pNS - 1);
                xcn = 5 * (int) Math.round(xcnEff / 5.0);
                if (xcn < minAnchorDistance)
                    xcn = (int) minAnchorDistance + 1;
                xd = xcn;

                // Automatische Berechnung der Anzahl Anker
                if (pNumberOfAnchors == 0)
                    pNumberOfAnchors = (int) ((mETA_L1 - xc) / ((double) xd)) + 1;

            }
        }

        // At least NS anchors.
        if (pNumberOfAnchors < pNS)
            pNumberOfAnchors = pNS;

        // Regel 6
        nc = 1;

        nd = pNumberOfAnchors - nc;

        mETA_n = pNumberOfAnchors;

        calculateLSeff(xc, xcn, nc, xd, nd);
        System.out.println("ETA.calculateAnchorDistances(2) LS,eff=" + m_lseff + " L1=" + mETA_L1 + " addOneAnchor=" + mAddOneAnchor + " n=" + mETA_n);
        // Continuing the flat example: nc 1 and nd 5 give lseff 90 + 90 + 4 · 90 = 540 < 600, so
        // nd becomes 6 and lseff 630.
        if (m_lseff < mETA_L1) {
            // Ein weiterer Anker
            nd++;
            mETA_n++;
            calculateLSeff(xc, xcn, nc, xd, nd);
            System.out.println("ETA.calculateAnchorDistances(3) lseff < L1: n=" + mETA_n + " LS,eff=" + m_lseff + " L1=" + mETA_L1);
        }

        // Set only during the retry in calculate; lseff is recomputed below with the extra anchor.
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

    private static void calculateLSeff(int pXC, int pXCN, int pNC, int pXD, int pND) {
        // isAncoSAN: nc·xc + nd·xd; others: xc + nc·xcn + (nd − 1)·xd.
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
        // L1 + 0.875·d, truncated: 600 + 210 = 810.
        return (int) (mETA_L1 + mETA_d / 2.0 + 0.375 * mETA_d);
    }

    public static AAncoPLUS getAncoplusFromDatabase(String pType) {
        return getAncoplusFromDatabase(pType, null);
    }

    // Typ-Format: <Kurztyp><Anzahl Anker>-<H>
    private static AAncoPLUS getAncoplusFromDatabase(String pType, AAncoPLUS ancoplus) {
        // Parses <short type><count>-<H>: "ab12-240" gives short type "ab", 12 anchors and H 240.
        // null comes back without a '-', when the first character is a digit or no digit precedes
        // the '-', on a parse error, when no product is found, or when the count is below the
        // product's NS.
        System.out.println("ETA.getAncoplusFromDatabase(begin) type=" + pType + " ancoPLUS=" + ancoplus);

        if (pType == null)
            return null;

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


        // Without a given product the lookup follows mIsAncoFORTE and, when nothing is found,
        // tries the other table and switches mIsAncoFORTE to match the hit.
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
            if (n < ancoplus.getNS())
                return null;

            // AAncoPLUSForte lays out its anchors from L1 and its own NS, so the parsed count and
            // H are not applied; other products take H and the parsed count.
            if (ancoplus instanceof AAncoPLUSForte) {
                AAncoPLUSForte ancoFORTE = (AAncoPLUSForte) ancoplus;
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
            // Shape at the origin with rotation 0 and the bottom cover, holding the product at
            // index 0.
            AShapeAncoPLUSGroundPlan shapeAncoPLUS = new AShapeAncoPLUSGroundPlan(new Point(0, 0), 0.0,
                    mPosition.getBUDown(), pKey, pAncoplus);
            shapeAncoPLUS.addAncoProduct(0, pAncoplus);
            return shapeAncoPLUS;
        }
        return null;
    }

    public static int calculateHPmax() {
        // Largest head height: h − CUP − cover − 1.15 × bar diameters of both directions, e.g. 300
        // − 30 − 25 − 1.15 · 28 = 212.8 → 212. UG types 1, 4 and 5 use the entered diameters;
        // other types derive them from the ratios.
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

    protected static double getDistanceFactor() {
        if (mPosition.getDecke().equals("DECKE_FLACH"))
            return 1.0;
        else
            return 2.0;
    }

    protected static double getCaus() {
        // dRed 240 gives 840 on flat slabs and 480 otherwise.
        return mETA_dRed * getDistanceFactorA();
    }

    protected static double getCin() {
        // dRed 240 gives 408 on flat slabs and 360 otherwise.
        return mETA_dRed * getDistanceFactorI();
    }

    public static AAncoPLUS getAncoPLUSTyp(String pType, int pNAS) {
        // The first entry matching type, norm, terminology, a version generation not below the
        // current one and MinD0 up to D0 decides: null when Qrui exceeds its resistance
        // TraglastProAnker·0.9·d·nas/(0.75·(Ha + 5)), the entry when 0.75·d/(NS − 1) ≥ 3·DA + 33
        // (d 240 and NS 3 give 90 ≥ 63 for DA 10), and otherwise the search goes on.
        double Qap = m_Qrui / pNAS;

        Vector<AAncoPLUS> ancoPLUSTable = mDatabase.getAncoPLUSTable();
        String theNorm = mProperties.getModul();
        String terminology = mPosition.getTerminologie();
        int currentVersionGeneration = mProperties.getVersionGeneration();

        if (Qap > 0) {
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

                    if ((0.75 * mETA_d) / (ap_.getNS() - 1) >= 3 * ap_.getDA() + 33) {
                        m_Qap = ap_.getTraglastProAncoPLUS();
                        return ap_;
                    }
                }
            }
        }

        return null;
    }

    /*-----------------------------------------------------------------------------------------------------*
     *                                          distributions                                              *
     *-----------------------------------------------------------------------------------------------------*/


    /**
     * Once there are m_nas set, the type of anchor will be founded.
     *
     * @param pDM
     * @return anchor or null (not yet enough)
     * @throws AnchorDiameterException
     */
    protected static I_AncoProduct distributeProduct(AAncoplusDistanceManager pDM) throws AnchorDiameterException
    {

        // Grows m_nas by one static necessary point per step until searchAncoProduct finds a
        // product whose VRd,s covers Vd,ex. addStaticNecessaryPoints may then add more, with m_nas
        // set to the count on entry plus those; anchors and outer values are set, the module's
        // setBorderPoints places the border and the product is arranged. Points added by
        // testAncoplusDistances trigger a new search and arrangement. AnchorDiameterException from
        // the search passes through.
        System.out.println("ETA..ETA.distributeProduct(start) nTotal=" + m_nas);
        int nas = m_nas;
        I_AncoProduct ap = null;
        while ((ap = searchAncoProduct()) == null || mPosition.getVdex() > mPosition.getVRdsTot())
        {
            pDM.addStaticNecessaryPoint();
            m_nas++;
            System.out.println("ETA..ETA.distributeProduct(1) nTotal=" + m_nas);
        }
        System.out.println("ETA..ETA.distributeProduct(1:search) class=" + ap.getClass() + " type=" + ap.getTyp() + " / " + ap);

        int snp = pDM.addStaticNecessaryPoints();
        if (snp > 0)
        {
            m_nas = nas + snp;
            System.out.println("ETA..ETA.distributeProduct(2) nTotal=" + m_nas);
            ap = searchAncoProduct();
        }

        calculateAnchors(ap);
        System.out.println("ETA..ETA.distributeProduct(3) lseff=" + m_lseff);

        pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
        try
        {
            // The module must declare a setBorderPoints taking the manager, an Integer and the
            // location; failures are printed and the arrangement goes on.
            Method am = mModulClass.getDeclaredMethod ("setBorderPoints", new Class[] {AAncoplusDistanceManager.class, Integer.class, AAncoplusDistanceManager.DistancePointLocation.class});
            am.invoke (null, new Object[] {pDM, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer});
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        pDM.arrangeProduct(ap);

        int gnp = pDM.testAncoplusDistances(true);
        if (gnp > 0)
        {
            m_nas += gnp;
            System.out.println("ETA..ETA.distributeProduct(4) nTotal=" + m_nas + " gnp=" + gnp);
            ap = searchAncoProduct();
        }
        mPosition.setAncoPlusAnzahl(m_nas);

        System.out.println("ETA..ETA.distributeProduct(5) gnp=" + gnp);
        if (gnp > 0)
        {
            calculateAnchors(ap);
            System.out.println("ETA..ETA.distributeProduct(6)");
            pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
            System.out.println("ETA..ETA.distributeProduct(7)");
              pDM.arrangeProduct(ap);
        }
        System.out.println("ETA..ETA.distributeProduct(end) ancoPLUSType=" + ap);
        return ap;
    }

    /**
     * Finds an anchor that fulfills the minimum conditions for diameter,
     * anchor surface (As) and, for ancoFORTE, design value of shear
     * resistance VRd,s (shear steel failure).
     *
     * @return the found anchor, or null if none fits (e.g. the demanded
     *         diameter does not fit yet)
     * @throws AnchorDiameterException if other diameters fit but no product
     *         has the demanded diameter
     */
    public static I_AncoProduct searchAncoProduct() throws AnchorDiameterException
    {
        // Qap = Qrui/nas is the demand per anchor; the first table entry that passes wins, so
        // table order decides the product.
        String norm = mProperties.getModul();
        String terminology = mPosition.getTerminologie();
        int desiredAnchorDiameter = mPosition.getMandatoryAnchorDiameter();
        mPosition.getAnchorDistanceFactor();
        double Qap = m_Qrui / m_nas;
        int lastPossibleDiameter = 0;
        boolean desiredDiameterOffered = false;
        System.out.println("ETA.searchAncoProduct(begin)" + 
                   " isAncoFORTE="+ mIsAncoFORTE +
                   " type=" + mPosition.getAncoPlusTyp() +
                   " Qrui="+ m_Qrui +
                   " nas="+ m_nas +
                   " Qap="+ Qap);
        I_AncoProduct ap = null;

        m_Qap = 0;
        mPosition.setVRdsTot(0);
        mPosition.setAncoFORTE(false);

        if (mPosition.isAncoSAN())
        {
            System.out.println("ETA.searchAncoProduct(ancoSAN:1)" );
            Vector<AAncosan> ancosanTable = mDatabase.getAncosanTable();
            for (AAncosan ap_ : ancosanTable)
            {

                // Resistance per unit of distance: 60 over 150 + 10 gives 0.375, which must exceed
                // Qap.
                double TRdAnchor = ap_.getTraglastProAnker() / (mPosition.getAncosanDistance() + ap_.getMontageToleranz());
                if (ap_.getNorm().equals(norm) &&
                    TRdAnchor > Qap && ap_.getTerminologie().equals(terminology))
                {
                    m_Qap = ap_.getTraglastProAnker();

                    calculateAncosanMsan(ap_);
                    // calculateAsw also stores the data that calculateVRds reads later.
                    double asw = calculateAsw(ap_.getNS());
                    double aswA = ap_.getAnkerQuerschnitt();
                    System.out.println("ETA.searchAncoProduct(ancoSAN:2)" +
                        " Qap=" + m_Qap +
                        " nas=" + m_nas +
                        " d=" + mETA_d +
                        " asw=" + asw +
                        " aswA=" + aswA);
                    if (aswA >= asw)
                    {
                        ap = ap_;
                        break;
                    }
                }
            }
        }
        else
        {
            if (!mIsAncoFORTE)
            {
                System.out.println("ETA.searchAncoProduct(ancoPLUS:5)");
                
                
                Vector<?> productTable = ModuleDatabase.getInstance().getAncoPLUSTable();
                Iterator iterator = productTable.iterator();
                for (;iterator.hasNext();)
                {
                    I_AncoProduct ap_ = (I_AncoProduct)iterator.next();
                    if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology))
                    {
                        // A product that the max hm test below skips is not offered.
                        desiredDiameterOffered |= ap_.getDA() == desiredAnchorDiameter
                            && !(isETA_AT() && ap_ instanceof AAncoPLUS && ((AAncoPLUS)ap_).getMaxHM() > 0
                                 && ((AAncoPLUS)ap_).getMaxHM() < mETA_d);
                        // Products must provide at least the required section; for the Austrian
                        // key a positive MaxHM below d excludes them, and a requested diameter
                        // excludes all others while remembering the last such diameter.
                        double asw = calculateAsw(ap_.getNS());
                        double aswA = ap_.getAnkerQuerschnitt();
                        if (aswA >= asw)
                        {
                          // testing max hm for ETA_AT
                          if(isETA_AT() && ap_ instanceof AAncoPLUS)
                          {
                            AAncoPLUS ancoplus = (AAncoPLUS)ap_;
                            if (ancoplus.getMaxHM() > 0 && ancoplus.getMaxHM() < mETA_d)
                              continue;
                          }
                          if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap_.getDA())
                          {
                              lastPossibleDiameter = ap_.getDA();
                              continue;
                          }
                          ap = ap_;
                          break;
                        }
                    }
                }

            }
            else if (mCalculateAncoFORTE)
            {
                // Only with mCalculateAncoFORTE set: the same checks, plus VRd,s must exceed VEd.
                System.out.println("ETA.searchAncoProduct(ancoFORTE:4)" +
                " norm=" + norm +
                " terminologie=" + terminology);
                Vector<AAncoPLUSForte> ancoPLUSForteTable = ModuleDatabase.getInstance().getAncoPLUSForteTable();
                for (AAncoPLUSForte af : ancoPLUSForteTable)
                {
                    AAncoPLUS ap_ = af;
                    if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology))
                    {
                        desiredDiameterOffered |= ap_.getDA() == desiredAnchorDiameter
                            && !(isETA_AT() && ap_.getMaxHM() > 0 && ap_.getMaxHM() < mETA_d);
                        double asw = calculateAsw(ap_.getNS());
                        double aswA = ap_.getAnkerQuerschnitt();
                        if (aswA >= asw)
                        {
                          // testing max hm for ETA_AT
                          if(isETA_AT() && ap_ instanceof AAncoPLUS)
                          {
                            AAncoPLUS ancoplus = ap_;
                            if (ancoplus.getMaxHM() > 0 && ancoplus.getMaxHM() < mETA_d)
                              continue;
                          }
                          if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap_.getDA())
                          {
                              lastPossibleDiameter = ap_.getDA();
                              continue;
                          }
                          double VRdsy = calculateVRds(ap_);
                          if (VRdsy <= mETA_VEd)
                              continue;
                          ap = ap_;
                          System.out.println("ETA.searchAncoProduct(ancoFORTE:5)" +
                                             " ap=" + ap +
                                             " apClass=" + ap.getClass() +
                                             " NS=" + ap.getNS() +
                                             " asw=" + asw +
                                             " aswA=" + aswA +
                                             " VRd,sy=" + VRdsy +
                                             " beta*VEd=" + mETA_VEd);
                          break;
                        }
                    }
                }
            }
        }

        if (ap != null)
        {
            if(ap instanceof AAncoPLUSForte || ap instanceof AAncoPLUS)
            {
                m_Qap = ((AAncoPLUS)ap).getTraglastProAncoPLUS();
                System.out.println("ETA.searchAncoProduct(6.1:ancoPLUS): Qap=" + m_Qap);
            }
            else
            {
                m_Qap = ((AAncosan)ap).getTraglastProAnker();
                System.out.println("ETA.searchAncoProduct(6.2:ancoSAN): Qap=" + m_Qap);
            }
            // ap was the last product passed to calculateAsw, so calculateVRds reads the data
            // stored for it.
            mPosition.setVRdsTot(calculateVRds(ap));
            System.out.println("ETA.searchAncoProduct(7): VRd,s=" + mPosition.getVRdsTot());
        }
        else
        {
            if(lastPossibleDiameter > 0 && lastPossibleDiameter != desiredAnchorDiameter)
            {
                System.out.println("ETA.searchAncoProduct(8) diameter not found, last possible diameter=" + lastPossibleDiameter +
                                                                            " desiredAnchorDiameter=" + desiredAnchorDiameter);
                // This early return skips AGlobals.setAncoProduct, so the global keeps the earlier
                // product. A null result for any other reason falls through and sets the global to
                // null. With more anchors a product of the desired diameter may fit; when no product
                // has that diameter, none ever will.
                if (!desiredDiameterOffered)
                    throw new AnchorDiameterException();
                return null; // anchors not found, problem of desired anchor diameter
            }
        }
        if(ap != null && ap.getTyp().equals("P") && ap instanceof AAncoPLUS)
            ((AAncoPLUS)ap).setTyp("O");

        AGlobals.setAncoProduct(ap);

        if (ap != null)
            System.out.println("ETA.searchAncoProduct(9) Bezeichnung=" + ap.getTypenBezeichnung() +
                                                  " nas="           + m_nas +
                                                  " diam="          + ap.getDA() +
                                                  " Qap="           + m_Qap +
                                                  " VRd,s="         + mPosition.getVRdsTot() +
                                                  " VRd,ct="        + mETA_VRd_ct);
        System.out.println("ETA.searchAncoProduct(end)");
        return ap;
    }

    /**
     * Tests whether ancoFORTE may be used for the current position: flat ceiling
     * mounted from bottom, small lower concrete cover, delta alpha below 90 degrees
     * and a concrete quality from C25/30 up to (excluding) C50/60.
     *
     * @return true, if all conditions are fulfilled
     */
    private static boolean testAncoForte()
    {
        // Requires a flat slab mounted from below whose Kr factor is not KR_NORMAL, a bottom cover
        // no larger than hm/10 + 5 (hm 240 gives 29) and deltaAlpha below 90°.
        if (mPosition.getKrFactor() == Constants.KR_NORMAL)
            return false;

        String decke = mPosition.getDecke();
        if (!decke.equals("DECKE_FLACH"))
            return false;

        boolean mountedFromBottom = mPosition.isMountedFromBottom();
        if (!mountedFromBottom)
            return false;

        int cu = mPosition.getBUDown();
        double hm = mPosition.getHM();
        int cuLimit = (int)(hm / 10.0 + 5.0);
        if (cu > cuLimit)
            return false;

        double deltaAlpha = mPosition.getDeltaAlfa();
        if (deltaAlpha >= 90.0)
            return false;

        boolean foundFirst = false;
        boolean foundLast = false;
        HashMap<String, ABeton> theBetonDB = null;
        if (mDatabase != null && (theBetonDB = mDatabase.getBetonTable()) != null)
        {
            // Walks the qualities in ABeton's sort order up to the current key: BETON_C2530 must
            // appear at or before it and BETON_C5060 must not. A key missing from the table makes
            // the walk run to the end of the list.
            ArrayList<ABeton> betonTable = new ArrayList<>(8);
            Iterator<Map.Entry<String, ABeton>> iter = theBetonDB.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, ABeton> entry = iter.next();
                ABeton beton = entry.getValue();
                betonTable.add(beton);
            }
            Collections.sort(betonTable);
            String firstLimitKey = "BETON_C2530";
            String lastLimitKey = "BETON_C5060";
            String betonQuality = mPosition.getBetonQualitaet();
            // walk the sorted qualities up to the current one and note which limits were passed
            Iterator iterator = betonTable.iterator();
            String key;
            do
            {
                if (!iterator.hasNext())
                    break;
                ABeton value = (ABeton)iterator.next();
                key = value.getKey();
                if (key.equals(firstLimitKey))
                    foundFirst = true;
                if (key.equals(lastLimitKey))
                    foundLast = true;
            }
            while (!key.equals(betonQuality));
        }
        if (foundFirst && !foundLast)
            return true;
        return false;
    }

    /*-----------------------------------------------------------------------------------------------------*
     *                                             result methods                                          *
     *-----------------------------------------------------------------------------------------------------*/

    //  save results in the structure mPosition
    public static void saveResults(Boolean pIsCalculationOK)
    {
      // QRmaxMit = min(VRd,s + Δqdu, QRmax)/beta with beta = Vd,ex/QR: 520 + 30 and 700 with
      // 690/600 = 1.15 give 550/1.15 ≈ 478 kN. An isAncoSAN position without its first split
      // product keeps an element value of 0.
      System.out.println("ETA.saveResults(begin) ur=" + mETA_ur);
      mPosition.setUI(mETA_ur);
      mPosition.setUA(DataCollector.UaUiU.getUaMath());

      mPosition.setKappa(mETA_kappa);
      mPosition.setBetaRed(mETA_betaRed);
      mPosition.setAncoPlusAnzahl(m_nas);
      // ZEUS ground slabs keep the QRmaxOhne set earlier; ETA ground slabs add beta·ΔVEd.
      if (!mETA_useZEUS || !mPosition.getDecke().equals("DECKE_BODEN"))
        mPosition.setQRmaxOhne((int)mETA_VRd_ct);

      //  ETA: VRd_ct + beta * delta VEd
      if (isETA() && mPosition.getDecke().equals("DECKE_BODEN"))
      {
        mPosition.setQRmaxOhne((int)(mETA_VRd_ct + mETA_beta * calculateDeltaVEd()));
      }

      double VRds = 0.;
      double minQstatic = mPosition.getQRmax();
      double minQelement = 0.;

      double beta = mPosition.getVdex() / mPosition.getQR();

      if (mPosition.isAncoSAN())
      {
        AAncosan ancosan = (AAncosan)mPosition.getSplittedAncoPlus(0);
        if (ancosan != null)
        {
          VRds = mPosition.getVRdsTot(); // ancoSan
          minQelement = VRds +  mETA_delta_qdu;
        }
      }
      else
      {
        VRds = mPosition.getVRdsTot();
        minQelement = VRds +  mETA_delta_qdu;
      }
      double QRmaxMit = Math.min(minQelement, minQstatic) / beta;

      mPosition.setQRmaxMit((int)QRmaxMit);

      mPosition.setKappaA(calculateKappaA(mETA_L1));

      AGeometrie.save();

      traceResults();
      return;
    }

    /*-----------------------------------------------------------------------------------------------------*
     *                                           private utilities                                         *
     *-----------------------------------------------------------------------------------------------------*/

    public static void writeInfoMessage(String pMessage)
    {
        // Shown only with a GUI; both the message and the title are resolved as text keys.
        if (mGUI != null)
            JOptionPane.showMessageDialog(mGUI, ATextResource.getText(pMessage), ATextResource.getText("eta.info"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void traceResults()
      {
          // Development builds take the development trace and all others the public protocol.
          if (AGlobals.isDevelopmentVersion())
              traceDevelopmentResults();
          else
              tracePublicResults();
      }

    private static void traceDevelopmentResults()
    {
    }

    private static void tracePublicResults()
    {
        //WriteProtocol
        ATrace.write(3, "Modul         ", mPosition.getModul());
        ATrace.write(3, "Position      ", mPosition.getPositionName());
        ATrace.write(3, "beta          ", mPosition.getBeta());
        ATrace.write(3, "Kappa         ", mETA_kappa);
        ATrace.write(3, "rho1          ", mETA_rho1);
        ATrace.write(3, "vRd,ct        ", mETA_VRd_ct);
        ATrace.write(3, "VRd,c         ", mETA_vRd_c1);
        ATrace.write(3, "VRd,max       ", mPosition.getQRmax());
        ATrace.write(3, "VRd,cta       ", mPosition.getQRmaxUa());
        ATrace.write(3, "VRd,s         ", DataCollector.VRds.get());
        ATrace.write(3, "betaRed       ", mETA_beta);
        ATrace.write(3, "Kappa a       ", mPosition.getKappaA());
        ATrace.write(3, "eta           ", mETA_eta);
        ATrace.write(3, "Delta qdu     ", mETA_delta_qdu);
        ATrace.write(3, "ancoPLUS      ", mPosition.getAncoPlusTyp());
        ATrace.write(3, "av            ", mETA_av);
        ATrace.write(3, "bv            ", mETA_bv);
        ATrace.write(3, "ared          ", mETA_aRed);
        ATrace.write(3, "bred          ", mETA_bRed);
        ATrace.write(3, "dx            ", mETA_dx);
        ATrace.write(3, "dy            ", mETA_dy);
        ATrace.write(3, "rox           ", mETA_ugx);
        ATrace.write(3, "roy           ", mETA_ugy);
        ATrace.write(3, "ur            ", mETA_ur);
        ATrace.write(3, "ua(VEd)       ", mETA_uaVed);
        ATrace.write(3, "Delta ua      ", m_delta_ua);
        ATrace.write(3, "Delta qdua    ", mETA_delta_qdua);
        ATrace.write(3, "L1            ", mETA_L1);
        ATrace.write(3, "LSeff         ", m_lseff);
        ATrace.write(3, "c             ", m_distC);
        ATrace.write(3, "L             ", m_L);
        ATrace.write(3, "nas           ", mPosition.getAncoPlusAnzahl());

        ATrace.write(3, "nb1           ", m_nb1);
        ATrace.write(3, "nd1           ", m_nd1);
        ATrace.write(3, "xc            ", m_xc);
        ATrace.write(3, "nc            ", m_nc);
        ATrace.write(3, "xd            ", m_xd);
        ATrace.write(3, "nd            ", m_nd);

        // geometry trace only with the matching access key bit
        long key = mProperties.getAccessKey();
        if ((key & 0x100000L) == 0)
            return;

	      AGeometrie.trace();
    }

}
