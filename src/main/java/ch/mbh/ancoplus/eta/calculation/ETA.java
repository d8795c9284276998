package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilzSpecialGroundPlan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Calculation initialisation for ANCOplus Module ETA
 * ETA:European Technical Approval (Europäische Technische Zulassung)
 */

public class ETA extends ACalculation
{

   private static final boolean enableLog = false;
   private static final int logLevel = 0;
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

   protected static final double DEFAULT_LAMDA = 10;

   protected static final double MAX_LAMDA = 4.5;

   private static final double FSK = 500; // Nennspannung d.Betonstahls in N/mm2
   private static final double UNIT_D = 1000;

   protected static final int LIMES_ITERATION_L1 = 5;

   protected static final int LIMES_ITERATION_ACRIT = 1;

   protected static final int MAX_RUNS_ITERATION_L1 = 25;

   protected static final double LIMIT_L1 = 5.5;

   /**
    * Platform line separator, taken once when the class is loaded.
    */
   public static final String nl = System.getProperty("line.separator");

   protected static final int D_FACTOR = 2; // Factor for Punktfaktor=m_D/Bo.
										 // Muss gerade Zahl sein

   protected static final double PI = Math.PI;

   private static final double DISTANCE_FLACH_FACTOR = 1;// Rand- und Eckverankerung im Flachboden

   private static final double DISTANCE_FLACH_FACTOR_I = 1.7;// Rand- und Eckverankerung im Flachboden ANCOPLUS

   private static final double DISTANCE_FLACH_FACTOR_A = 3.5;// Rand- und Eckverankerung im Flachboden ANCO


   private static final double DISTANCE_BODEN_FACTOR = 2;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand

   protected static final double DISTANCE_BODEN_FACTOR_I = 1.5;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand   bei ANCOPLUS

   protected static final double DISTANCE_BODEN_FACTOR_A = 2.0;// Factor zur Berechnung des minimalen Wandabstandes bei einem unteren Bauteilrand   bei ANCO / AMMPACT

   public static final double RS_LMAX = 0.22;

   public static final int MAX_D0 = 350;// D0 max

   private static final double KR_MAX_MIN = 2;

   private static final double KR_MAX_FACTOR_ANCOSAN_FLACH = 1.4;

   private static final double KR_MAX_FACTOR_ANCOPLUS_FLACH = 1.96;

   private static final double KR_MAX_FACTOR_ANCOFORTE = 2.15;

   private static final double KR_MAX_FACTOR_ANCOPLUS = 1.5;

   /**
    * These names are looked up by reflection and must match the module methods exactly; a mismatch
    * shows only at run time as NoSuchMethodException.
    */
   private static final String ECC_METHOD = "calculateEccentricity";

   private static final String METHOD_CALCULATE_AU = "calculate_AU";

   private static final String METHOD_CALCULATE_UA = "calculateUa";

   private static final String METHOD_ITERATE_ACRIT = "iterate_aCrit";

   private static final String METHOD_GET_DEFAULT_BETA = "getDefaultBeta";

   public static final String BORDER_POINTS_METHOD = "setBorderPoints";

   protected static int mETA_av;// in mm

   protected static int mETA_bv;// in mm  Beff

   protected static int mETA_aRed; // in mm

   protected static int mETA_bRed; // in mm

   protected static int mETA_u0; // in mm

   protected static int mETA_maxAorB;// in mm

   protected static int mETA_ra;// in mm

   protected static int mETA_rb;// in mm

   protected static double mETA_aCrit;// in mm

   protected static double mETA_fACrit;

   protected static int mETA_h;// in mm

   protected static int mETA_hRed;// in mm

   protected static int mETA_d; // in mm

   protected static int mETA_dx;// in mm

   protected static int mETA_dy; // in mm

   protected static int mETA_dRed;// in mm

   protected static int mETA_dext; // in mm

   protected static double mETA_ugx;// in mm

   protected static double mETA_ugy; // in mm

   protected static double mETA_rho1;

   protected static double mETA_kappa;

   protected static double mETA_kappaBeta;

   private static double mETA_eta;

   protected static double mETA_beta;

   protected static double mETA_betaRed;

   protected static double mETA_Vd;// in N

   // VRdC
   private static double mETA_VRd_ct;

   private static double mETA_Vrd_ct_VRdmax;

   private static double mETA_vRd_c;

   private static int mETA_VRdC;

   private static double mETA_vRd_c1;

   private static double mETA_vRd_c2;

   protected static double mETA_VEd;// in KN

   protected static int mETA_L1;

   protected static int mETA_n; // aufgerundete Wurzel aus (L1/a)

   protected static double mETA_u;

   protected static double mETA_ur;

   protected static double mETA_uaVed;

   protected static double mETA_delta_qdu;

   protected static double mETA_delta_qdua;

   protected static double mETA_tcd;

   protected static double mETA_fcd;

   protected static double mETA_fsd;

   protected static double mETA_fcw;

   protected static double mETA_mRdx;

   protected static double mETA_mRdy;

   private static double mPossibleRhoApX;

   private static double mPossibleRhoApY;

   private static double mPossibleRhoZeusX;

   private static double mPossibleRhoZeusY;

   private static boolean mIsValidPossibleRhoAp = false;

   private static boolean mIsValidPossibleRhoZeus = false;

   protected static int mMassFaktor;

   private static boolean mFoundLastZeus = false;

   private static double mETA_Ix;

   private static double mETA_Iy;

   protected static int mETA_dZeus;

   protected static double mETA_KDmax;

   private static double mKeApproachLevel3 = 0.0;

   protected static double mETA_Kr;
   
   protected static double mETA_KrMin;

   protected static double mETA_ry;

   private static AStahlpilz mETA_ZEUS;

   public static boolean mETA_useZEUS = false;
   
   public enum VRdcMode {in, out};

   private static int mLastDO;
   
   private enum ChartType {NO_CHART, CHART};

   private static Module mModule;
   
   private static boolean mAddOneAnchor = false;

   public static String getClassName() {
      StackTraceElement[] steArr = Thread.currentThread().getStackTrace();
      // Index 0 is getStackTrace and 1 is this method, so 2 is the caller; its simple class name
      // is returned, e.g. "ch.mbh.ancoplus.eta.calculation.ETA" gives "ETA".
      String str = steArr[2].getClassName();
      String[] strArr = str.split("\\.");
      return strArr[strArr.length - 1];
   }

   private static void log(String pFktName) {
   }

   private static void log(String pFktName, String pInfo) {
   }

   private static void log(String pFktName, String pInfo, int pLevel) {
      // logLevel is 0, so every non-negative level is forwarded, but the two-argument log does
      // nothing.
      if(pLevel >= logLevel) {
         log(pFktName, pInfo);
      }
   }

   private static void initializeLocalVariables() {

      // Runs after validateInput in this fixed order; all four steps write to the shared static
      // fields.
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
      final String fktName = "calculate()";
      log("calculate()", "Anfang");
      ATrace.trace(4, "======> EC2.calculate()");
      
      if(pPosition != null) {
         // A null argument keeps the position from the previous call; mPosition is static.
         mPosition = pPosition;
      }
      System.out.println("ETA.calculate(begin) ancorTyp=" 
    		  				+ mPosition.getAnchorType() + " anchorDiam=" 
    		  				+ mPosition.getAnchorDiameter());

      boolean returnValue = false;

      // Both flags are static and are cleared on every run so that results of an earlier position
      // do not count for this one.
      mIsValidPossibleRhoZeus = false;
      mIsValidPossibleRhoAp = false;

      clearStatusMessage();

      ATrace.reset();

      // READ DATA FROM POSITION
      //---------------------------------------------------
      if(!validateInput()) {
         // Returns before any value is derived, so static results from an earlier run stay as they
         // were.
         return false;
      }

      // Must run after validateInput, which reads the data from the position.
      initializeLocalVariables();

      // CALCULATION LOAD Vd AND DEFINITION OF VALUES
      // --------------------------------------------
      mIsAncoFORTE = false;
      // normale path
      if(!mETA_useZEUS) {
         // ancoPLUS statt FORTE oder LIGHT
         if(!mIsStahlpilzFix && !mIsStahlpilz) {
            mAddOneAnchor = false;
            // getMethod finds only public methods, so the module class must declare a public
            // no-argument start.
            final Method calcStart = mModulClass.getMethod("start",
            	(Class<?>[]) null);
            // A null target works only because start is static; with (Object[]) null it is called
            // without arguments. The result must be a Boolean or the cast fails.
            Object retVal = calcStart.invoke((Object[]) null, (Object[]) null);
            Boolean retValue = (Boolean) retVal;
            returnValue = retValue.booleanValue();
            log("calculate()", "module " + mModulClass.getName() 
            	+ ".start returned " + returnValue, 1);

            // Test if Vd is enough with n anchors
            if(mPosition.getQRmaxUa() < mPosition.getBetaRed() * mPosition.getQR()) {
               // try again with one anchor more
               mAddOneAnchor = true;
               // Retries once with one anchor more when the anchor-limited load QRmaxUa is below
               // betaRed * QR. The second result replaces the first even if it is false.
               retVal = calcStart.invoke((Object[]) null, (Object[]) null);
               retValue = (Boolean) retVal;
               returnValue = retValue.booleanValue();
               log("calculate()", "module " + mModulClass.getName()
            	+ ".start returned " + returnValue, 1);
               // Reset so that later runs start again without the extra anchor; mAddOneAnchor is
               // static and would otherwise carry over.
               mAddOneAnchor = false;
            }
            // bedeutet dass die Option ancoPLUS gerechnet worden ist
            mPosition.setQRmaxAncoPLUS(mPosition.getQRmax());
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
               final Object retVal = calcStart.invoke((Object[]) null, (Object[]) null);
               final Boolean retValue = (Boolean) retVal;
               returnValue = retValue.booleanValue();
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
         // The casts throw ClassCastException unless the frame is an AMainFrameGUI whose load
         // panel is a LoadPanelPlus.
         final AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
         final LoadPanelPlus loadPanelPlus = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
         final int fieldID_LfX = loadPanelPlus.getFieldID_LfX();
         if(fieldID_LfX != 35) { // Rebuild radio button text
            loadPanelPlus.buildFrame();
         }
         if(AGlobals.isCalculating()) {
            // Modulberechnung zuerst rechnen
            final Method calcStart = mModulClass.getMethod("start", (Class<?>[]) null);
            final Object retVal = calcStart.invoke((Object[]) null, (Object[]) null);
            final Boolean retValue = (Boolean) retVal;
            returnValue = retValue.booleanValue();
            if(returnValue) { // Only calculate 'Stahlpilz-Last' if
									// calculation
								// above succeeded
               returnValue = calculateStahlpilzETA(); // Eigentlicher
											// Stahlpilz
											// Rechnungsaufruf
            }
         }
         else {
            // When no calculation is running only aCrit is updated and returnValue stays false.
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

   public static void disableComboBoxesZEUS() {
      // Reads, changes and writes back the whole option word in one go.
      long setup = mPosition.getOptionSetup();
      // Clears only bits 0x200, 0x400, 0x800, 0x1000 and 0x10000 and keeps every other bit, e.g.
      // setup 0x11E01 becomes 0x1.
      setup &= ~0x200;
      setup &= ~0x400;
      setup &= ~0x800;
      setup &= ~0x1000;
      setup &= ~0x10000;
      mPosition.setOptionSetup(setup);
   }

   private static boolean calculateStahlpilzETA() {

      ATrace.write(4, "======> calculateStahlpilzETA()");
      System.out.println("ETA.calculateStahlpilzETA(0) ZEUS=" 
    		  				+ mETA_useZEUS + " VEd=" + mETA_VEd 
    		  				+ " a=" + mETA_av + " b=" + mETA_bv 
    		  				+ " u0=" + mETA_u0 + " u=" + mETA_u);

      // Continue method or return depending on ZEUS-Calculation and D0 setting
      if(mETA_useZEUS && (mPosition.getDO() > MAX_D0) && !mPosition.getETA_doHigher()) {
         System.out.println("ETA.calculateStahlpilzETA() D0>" + MAX_D0);
         // Only NO aborts. YES and closing the dialog (CLOSED_OPTION) both go on and mark D0 as
         // accepted, so the question is not asked again for this position.
         if(JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ERROR_BIG_DO"),
         null, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
            // Clamps D0 back to MAX_D0 (350) before giving up, so the position never keeps a
            // refused value.
            mPosition.setDO(MAX_D0);
            return false;
         }
         mPosition.setETA_doHigher(true);
      }

      String errorMessage = "";
      AStahlpilz spLast = null;
      mFoundLastZeus = false;
      final Vector<Object> validShearHeads = new Vector<>(5);
      AStahlpilz spFix = null;

      // Bestimme Stahlpilze aus ADrawList
      final ADrawList posDrawList = mPosition.getDrawList();
      // Every shear head placed in the ground plan is added in draw-list order; spFix ends up
      // holding the last one.
      for(int ii = 0; ii < posDrawList.size(); ii++) {
         final Object elem = posDrawList.elementAt(ii);
         if(elem instanceof AShapeStahlpilzSpecialGroundPlan) {
            final AShapeStahlpilzSpecialGroundPlan spSpecialGroundPlan = (AShapeStahlpilzSpecialGroundPlan) elem;
            spFix = spSpecialGroundPlan.getStahlpilz();
            validShearHeads.add(spFix);
            System.out.println("ETA.calculateStahlpilzETA(1.0) sp=" + spFix.getTyp());
         }
      }
      // On success the vector holds AStahlpilz candidates; otherwise the else branch reads String
      // and AStahlpilz entries, which is why the vector is typed Object.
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
            // B and D both take the candidate's S, so the support is treated as square for this
            // test.
            mPosition.setB(sp.getS());
            mPosition.setD(sp.getS());
            // Effective height for this candidate, e.g. d = 250 mm and CUP = 30 mm give 220 mm.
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
         // The last String or AStahlpilz entry decides errorMessage; an AStahlpilz entry replaces
         // any earlier text with QRmaxAncoPLUS in kN.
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
      if(mCalculateStahlpilz) {
         ATrace.write(3, errorMessage);

         String format = null;

         // The KR_NORMAL text is used only for an interior column with Kr factor 2 that is not
         // ancoSAN.
         if(mPosition.getKrFactor() == 2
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
         // initResults must run before getMinLoadValue so the concrete failure load belongs to
         // this position.
         String unit = ATextResource.getText(ERROR_BETA_VED);
         unit = unit + " = " + (int) (ResultDAO.getMinLoadValue()) + " kN";

         // errorMessage is appended to the format string, so a literal '%' in it would be read as
         // a format specifier; "5%" becomes "5%%".
         if(errorMessage.indexOf('%') >= 0) {
            errorMessage = errorMessage.replaceAll("%", "%%"); // escape for String.format
         }
         // spLast is set whenever at least one candidate was tried or an AStahlpilz entry came
         // back in the error list.
         if(spLast != null) {
            mFoundLastZeus = true;
            String formatText = ATextResource.getText(format);
            // Flips the comparison sign in the translated text to match which load is larger. Both
            // sides are truncated to int first, so 250.7 against 250.2 compares 250 with 250 and
            // the text is left unchanged.
            if((int) (mPosition.getQRmaxAncoPLUS()) > (int) (ResultDAO.getMinLoadValue())
            && formatText.indexOf('<') >= 0) { // entweder < oder > ist in der
										// Uebersetzung enthalten
               formatText = formatText.replaceAll("<", ">");
            }
            else if((int) (mPosition.getQRmaxAncoPLUS()) < (int) (ResultDAO.getMinLoadValue())
			&& formatText.indexOf('>') >= 0) {
			   formatText = formatText.replaceAll(">", "<");
            }

            // The format text must take an int (QRmaxAncoPLUS) and then the unit string, in that
            // order, e.g. "... = 180 kN".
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
            // Cleared before the recalculation so the punching test does not come back into this
            // branch.
            mCalculateStahlpilz = false; // soll nach der Durchstanzversuch nicht mehr kommen
            // Condition1 is set before and Condition2 cleared after the last candidate is
            // recalculated; the result of start is not used, only the values it leaves for
            // display.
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
      // Undoes the per-candidate overrides of B, D and dZeus on every path that reaches here; the
      // two return-true paths above keep the chosen candidate's values.
      m_bv = mPosition.getBeff();
      m_dv = mPosition.getDeff();
      mPosition.setB(m_bv);
      mPosition.setD(m_dv);
      mETA_dZeus = mETA_dRed;
      // Failures of the module's restore step are printed with the trace log and not passed on;
      // the method still returns false.
      try {
         final Method restore = mModulClass.getMethod("restoreAfterZeusCalculation",
			(Class<?>[]) null);
         restore.invoke((Object[]) null, (Object[]) null);
      }
      catch(final Exception ex) {
         ex.printStackTrace();
         System.out.println(ATrace.getTraceLog());
      }
      // Reaching here means no shear head was accepted.
      return false;
   }

}
