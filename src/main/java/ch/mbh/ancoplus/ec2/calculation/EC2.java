package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;

import com.dradaren.anco2002.ACalculation.AGeometrie;
import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

/**
 * Punching calculation of the older EC2 module (EN 1992-1-1, 6.4). The module's element classes
 * extend this class and work on its static fields {@code mEC2_*}.
 * <p>
 * EC2 is the predecessor of {@link ETA}: the members that depend on no state of their own
 * (constants, getClassName, calculateKappa(int), calculateKBeta, calculateHa, calculateKua,
 * distance factors, calculateMaxDeltaQxx, maxBetonUeberdeckung, testFoundation,
 * calculateVdexClamp) are taken from ETA. Everything that works on the {@code mEC2_*} values, on
 * this module's DataCollector and NationalAnnex (one CRd,c, no in/out modes, no ZEUS or
 * ancoFORTE) is written here.
 */
public class EC2 extends ETA
{
   protected static int mEC2_av;          // in mm
   protected static int mEC2_bv;          // in mm
   protected static int mEC2_aRed;        // in mm
   protected static int mEC2_bRed;        // in mm
   protected static int mEC2_maxAorB;     // in mm
   protected static int mEC2_ra;          // in mm
   protected static int mEC2_rb;          // in mm
   protected static double mEC2_aCrit;    // in mm
   protected static int mEC2_h;           // in mm
   protected static int mEC2_hRed;        // in mm
   protected static int mEC2_d;           // effective depth, in mm
   protected static int mEC2_dx;          // in mm
   protected static int mEC2_dy;          // in mm
   protected static int mEC2_dRed;        // effective depth minus CS, in mm
   protected static int mEC2_dext;        // effective depth at the outer perimeter, in mm
   protected static double mEC2_ugx;      // reinforcement ratio x in %
   protected static double mEC2_ugy;      // reinforcement ratio y in %
   protected static double mEC2_rho1;
   protected static double mEC2_kappa;
   protected static double mEC2_beta;
   protected static double mEC2_Vd;       // in kN
   protected static double mEC2_VEd;      // in kN
   protected static double mEC2_vRd_c;    // vRd,c in N/mm2
   protected static double mEC2_VRd_ct;   // in kN
   protected static int mEC2_L1;          // in mm
   protected static int mEC2_n;           // number of anchors per ancoPLUS
   protected static double mEC2_u;        // control perimeter u1, in mm
   protected static double mEC2_uaVed;    // in mm
   protected static double mEC2_delta_qdu;   // in kN
   protected static double mEC2_delta_qdua;  // in kN
   protected static double mEC2_tcd;
   protected static double mEC2_fcd;
   protected static double mEC2_fsd;
   protected static double mEC2_fcw;
   protected static double mEC2_mRdx;
   protected static double mEC2_mRdy;

   /** Read from FAKTOR_MASS, 1 when the text is not an integer. */
   protected static int mMassFaktor = 1;

   /** Set by calculate for its second run with one anchor more. */
   private static boolean mAddOneAnchor = false;

   /**
    * Performs the calculation of the position: reads the input, then runs start() of the
    * element class chosen by setModulClass(). When the resistance outside the anchors is below
    * beta * QR, start() runs once more with one anchor more.
    *
    * @param pPosition the position, null keeps the last one
    * @return true if the calculation succeeded
    */
   public static boolean calculate(APosition pPosition) throws Exception {
      ATrace.trace(4, "======> EC2.calculate()");
      if (pPosition != null) {
         mPosition = pPosition;
      }
      clearStatusMessage();
      ATrace.reset();

      if (!validateInput()) {
         return false;
      }
      calculateRho1();
      calculateKappa();
      calculatevRdc();

      mAddOneAnchor = false;
      final Method start = mModulClass.getMethod("start", (Class<?>[]) null);
      boolean returnValue = ((Boolean) start.invoke(null, (Object[]) null)).booleanValue();
      if (returnValue && mPosition.getQRmaxUa() < mEC2_beta * mPosition.getQR()) {
         mAddOneAnchor = true;
         try {
            returnValue = ((Boolean) start.invoke(null, (Object[]) null)).booleanValue();
         }
         finally {
            mAddOneAnchor = false;
         }
      }
      mPosition.setQRmaxAncoPLUS(mPosition.getQRmax());
      return returnValue;
   }

   /**
    * Reads the input of the position into the static fields.
    *
    * @return false if the input is not valid
    */
   private static boolean validateInput() throws Exception {
      ATrace.trace(4, "======> EC2.validateInput()");
      try {
         if (!ATextResource.isKeyValid("FAKTOR_LAST")) {
            writeError("invalid load factor");
            return false;
         }
         m_loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
         if (m_loadFactor <= 0) {
            writeError("invalid load factor");
            return false;
         }

         String betonQualitaet = mPosition.getBetonQualitaet();
         HashMap<String, ABeton> betonTable = mDatabase.getBetonTable();
         ABeton beton = betonTable.get(betonQualitaet);
         if (beton == null && mProperties.isAncoSAN()) {
            beton = mProperties.getConcreteQuality(betonQualitaet);
         }
         if (beton == null) {
            // An unknown quality falls back to C25/30 when the table has it.
            String defaultBQ = "BETON_C2530";
            beton = betonTable.get(defaultBQ);
            if (beton == null) {
               writeError(ATextResource.getText("ERROR_INVALID_BETON_QUALITAET") + ATextResource.getText(betonQualitaet));
               return false;
            }
            mPosition.setBetonQualitaet(defaultBQ);
         }
         if (mProperties.isAncoSAN()) {
            String stahlQualitaet = mPosition.getStahlQualitaet();
            HashMap<String, ASteel> steelTable = mDatabase.getSteelTable();
            ASteel steel = (steelTable != null) ? steelTable.get(stahlQualitaet) : null;
            if (steel == null)
               steel = mProperties.getSteelQuality(stahlQualitaet);
            if (steel == null) {
               writeError(ATextResource.getText("ERROR_INVALID_STAHL_QUALITAET") + ATextResource.getText(stahlQualitaet));
               return false;
            }
            mEC2_fsd = steel.getFSD();
         }
         else
            mEC2_fsd = NationalAnnex.getFywd();

         setStahlpilzFixExists(false);
         setStahlpilzExists(false);

         m_do = mPosition.getDO();
         m_hm = mPosition.getHM();
         m_rb = mPosition.getRB();
         m_rd = mPosition.getRD();
         m_QvDyn = mPosition.getDA() / m_loadFactor;

         if (mPosition.getUGType() == 1 || mPosition.getUGType() == 4) {
            if (!calculateDxDy())
               return false;
         }
         mEC2_ugx = mPosition.getUGx();
         mEC2_ugy = mPosition.getUGy();

         calculateVdex(mPosition);
         // Vd is the larger of Vd,ex and QR
         m_Qv = Math.max(mPosition.getVdex(), mPosition.getQR()) / m_loadFactor;

         m_distC = 0.0;
         if (m_hm >= m_do) {
            writeResultError("ERROR_BIG_HM", "");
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
         mCalculateAncoPLUS = true;
         mCalculateStahlpilz = false;

         mEC2_tcd = beton.getTC();
         mEC2_fcw = beton.getFCW();
         if (mEC2_fcw == 0.0)
            mEC2_fcw = beton.getFCK();
         mEC2_fcd = beton.getFC();

         m_g = mPosition.getDecke().equals("DECKE_FLACH") ? 25 : 0;
         m_q = mPosition.getQ() / m_loadFactor;

         try {
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
         }
         catch (NumberFormatException nex) {
            mMassFaktor = 1;
         }

         mEC2_av = mPosition.getDeff();
         mEC2_bv = mPosition.getBeff();
         mPosition.setModul(mProperties.getModul());
         mPosition.setTerminologie(mProperties.getTerminologie());

         translateVariables();
         mPosition.setFCK(mEC2_fcw);
         mPosition.setFC(mEC2_fcd);
         mPosition.setTC(mEC2_tcd);
      }
      catch (NullPointerException nex) {
         nex.printStackTrace();
         ATrace.showErrorLog();
         return false;
      }
      return true;
   }

   /** Derives the calculation values from the input read by validateInput. */
   private static void translateVariables() {
      mEC2_h = m_do;
      mEC2_hRed = m_do - mPosition.getCS();
      if (mPosition.isAncoplusSchub())
         mEC2_d = mPosition.getHMx();
      else
         mEC2_d = (mPosition.getHMx() + mPosition.getHMy()) / 2;
      mEC2_dRed = mEC2_d - mPosition.getCS();
      if (mPosition.getDecke().equals("DECKE_FLACH"))
         mEC2_dext = m_hm - mPosition.getBUDown();
      else
         mEC2_dext = m_hm - mPosition.getBUTop();
      // Edge distances count up to 5 dRed
      mEC2_rb = Math.min(m_rb, 5 * mEC2_dRed);
      mEC2_ra = Math.min(m_rd, 5 * mEC2_dRed);
      mEC2_dx = mPosition.getHMx();
      mEC2_dy = mPosition.getHMy();
      // basic control perimeter at 2d (EN 1992-1-1, 6.4.2)
      mEC2_aCrit = 2 * mEC2_dRed;
      mEC2_kappa = calculateKappa();
      mEC2_Vd = m_Qv;
      if (mPosition.getEccentricLoadID().equals("EL_VD"))
         mEC2_beta = mPosition.getBeta();
      else
         mEC2_beta = mPosition.getVdex() / mPosition.getQR();
      mEC2_maxAorB = (int) (2.8 * mEC2_dRed);

      DataCollector.EingabeWerte.init(mPosition, mEC2_ra);
      DataCollector.BasisWerte.set(mEC2_h, mPosition.getCS(), mEC2_hRed, mEC2_d, mEC2_dRed, mEC2_kappa, mEC2_Vd, m_QvDyn);
      m_innerPointDistance = mEC2_dRed;
   }

   /** size effect factor k = 1 + sqrt(200 / dRed) <= 2.0 */
   private static double calculateKappa() {
      mEC2_kappa = calculateKappa(mEC2_dRed);
      return mEC2_kappa;
   }

   /** largest rho1 (0.5 fcd / fyd) */
   private static double calculateRhoMax() {
      double fcd = NationalAnnex.getAlphaCc() * mEC2_fcw / NationalAnnex.getGammaC();
      double fyd = NationalAnnex.getFywd();
      return Math.min(0.02, 0.5 * fcd / fyd);
   }

   /** rho1 = sqrt(rho_x * rho_y) <= rhoMax */
   private static double calculateRho1() {
      double rho = Math.sqrt(mEC2_ugx / 100.0 * mEC2_ugy / 100.0);
      mEC2_rho1 = Math.min(rho, calculateRhoMax());
      return mEC2_rho1;
   }

   /**
    * vRd,c = CRd,c k (100 rho1 fck)^(1/3) + k1 sigma_cp, at least vmin + k1 sigma_cp
    * (EN 1992-1-1, 6.47), in N/mm2. No normal stress is taken into account (sigma_cp = 0).
    *
    * @return vRd,c
    */
   protected static double calculatevRdc() {
      double cRdc = NationalAnnex.getCrdc();
      double k = mEC2_kappa;
      double rho1 = mEC2_rho1;
      double fck = mEC2_fcw;
      double k1 = NationalAnnex.getK1();
      double sigmaC = 0.0;
      double vRdcCalc = cRdc * k * Math.pow(100.0 * rho1 * fck, 1.0 / 3.0) + k1 * sigmaC;
      double vmin = NationalAnnex.getVmin(mEC2_dRed, mPosition.getBetonQualitaet());
      double limit = vmin + k1 * sigmaC;
      mEC2_vRd_c = Math.max(vRdcCalc, limit);
      DataCollector.Vrdc.set(cRdc, k, rho1, fck, k1, sigmaC, vRdcCalc, vmin, limit, mEC2_vRd_c);
      return mEC2_vRd_c;
   }

   /**
    * VRd,ct = vRd,c u1 dRed, in kN; u1 is the control perimeter set by the element class.
    *
    * @return VRd,ct
    */
   protected static double calculateVRdct() {
      mEC2_VRd_ct = mEC2_vRd_c * mEC2_u * mEC2_dRed * 0.001;
      DataCollector.Vrdct.set(mEC2_vRd_c, mEC2_u, mEC2_dRed, mEC2_VRd_ct);
      return mEC2_VRd_ct;
   }

   /**
    * VRd,max = 0.5 nu fcd u0 dRed with nu = 0.6 (1 - fck / 250) (EN 1992-1-1, 6.53), in kN.
    *
    * @param pU0 perimeter of the column
    * @return VRd,max
    */
   private static double calculateVRdMax(double pU0) {
      double fck = mEC2_fcw;
      double theta = 0.6 * (1.0 - fck / 250.0);
      double vRdMax = 0.5 * theta * mEC2_fcd * pU0 * mEC2_dRed * 0.001;
      DataCollector.VrdMax.set(fck, theta, mEC2_fcd, pU0, mEC2_dRed, vRdMax);
      return vRdMax;
   }

   /**
    * VEd = Vd - delta qdu: the load of the position reduced by the load inside the critical
    * perimeter (delta qdu, set by the element class).
    *
    * @return VEd in kN
    */
   protected static double calculateVEd() {
      mEC2_VEd = mEC2_Vd - mEC2_delta_qdu;
      DataCollector.VEd.set(mEC2_beta, mEC2_Vd, mEC2_delta_qdu, mEC2_VEd);
      return mEC2_VEd;
   }

   /**
    * Checks the load against the resistance of the concrete: 1 when no punching shear
    * reinforcement is needed (VEd < VRd,ct) or when the load is too big (VEd > VRd,max), else 3
    * and the load of the anchors (Qrui) is stored.
    *
    * @param pU0 perimeter of the column
    * @return 1 or 3
    */
   public static int testVd(double pU0) {
      calculateRho1();
      calculatevRdc();
      calculateVRdct();
      mPosition.setQRmaxOhne((int) (mEC2_VRd_ct / mEC2_beta + mEC2_delta_qdu));
      mPosition.setQRmaxColumn((int) mEC2_VRd_ct);

      double vRdMax = calculateVRdMax(pU0);
      mPosition.setQRmax((int) vRdMax);

      if (mEC2_VEd < mEC2_VRd_ct) {
         mIsCondition2 = true;
         ATrace.write(3, "Condition 1");
         writeResultWarning("ERROR_NO_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmaxOhne()) + " kN");
         mCalculateStahlpilz = false;
         return 1;
      }
      if (mEC2_VEd > vRdMax) {
         mIsCondition3 = true;
         ATrace.write(3, "Condition 2");
         ResultDAO.initResults(mPosition);
         String unit = ATextResource.getText("PRINT_BETA") + " = " + (int) ResultDAO.getMinLoadValue() + " kN";
         writeResultError(String.format(ATextResource.getText("ERROR_BIG_DURCHSTANZLAST"), mPosition.getQRmax(), unit));
         mForbiddenZoneList.clear();
         return 1;
      }
      if (mIsCondition1)
         return 1;

      m_Qrui = mEC2_VEd;
      mPosition.setQrui(m_Qrui);
      mPosition.setDeltaQ(mEC2_delta_qdu);
      return 3;
   }

   /** testVd for a perimeter given in whole mm */
   public static int testVd(int pU0) {
      return testVd((double) pU0);
   }

   /**
    * Perimeter needed outside the anchors: ua(VEd) = (beta QR - delta qdua) / (vRd,c dext). On a
    * flat slab delta qdua is not deducted.
    *
    * @param pDeltaQdua load inside the outer perimeter in kN
    * @param pDext effective depth at the outer perimeter
    * @return the perimeter and its inputs
    */
   protected static UaVed calculateUaVEd(double pDeltaQdua, double pDext) {
      double vdvor = mPosition.getQR();
      double deltaQdua = mPosition.getDecke().equals("DECKE_FLACH") ? 0.0 : pDeltaQdua;
      double uaVed = (mEC2_beta * vdvor - deltaQdua) / (mEC2_vRd_c * pDext) * 1000.0;
      return new UaVed(mEC2_beta, mEC2_beta, vdvor, deltaQdua, 1.0, mEC2_vRd_c, pDext, uaVed);
   }

   /**
    * Resistance outside the anchors: VRd,cta = vRd,c dext ua, in kN, plus delta qdua where
    * calculateUaVEd deducts it (not on a flat slab); stored as QRmaxUa.
    *
    * @param pUaEff perimeter outside the anchors
    * @return VRd,cta
    */
   protected static double calculateVRd_cta(int pUaEff) {
      int dext = calculateDext();
      double vRdCta = mEC2_vRd_c * dext * pUaEff * 1E-3;
      if (!mPosition.getDecke().equals("DECKE_FLACH"))
         vRdCta += mEC2_delta_qdua;
      DataCollector.Vrdcta.set(mEC2_vRd_c, dext, m_lseff, pUaEff, (int) vRdCta);
      mPosition.setQRmaxUa((int) vRdCta);
      return vRdCta;
   }

   /**
    * Resistance per length of the outer perimeter with CRd,c = 0.14 (N/mm), used with the factor
    * 1 / 1400 in testCondition3 and calculateL1XX.
    *
    * @return vRd,ctua in N/mm
    */
   protected static double calculateVRd_ctua() {
      return 0.14 * calculateKappa() * Math.pow(100.0 * mEC2_rho1 * mEC2_fcw, 1.0 / 3.0) * mEC2_d;
   }

   /**
    * Condition 3: for L1 > 5.5 d the load must not exceed vRd,ctua ua / 1400.
    *
    * @param pUaLimit perimeter at L1 = 5.5 d
    * @return false if the load is too big
    */
   public static boolean testCondition3(int pUaLimit) {
      if (mEC2_L1 > LIMIT_L1 * mEC2_d) {
         double vRdMax = calculateVRd_ctua() * pUaLimit / 1400.0;
         mPosition.setQRmax((int) (vRdMax + mEC2_delta_qdu));
         if (mEC2_VEd > vRdMax) {
            mIsCondition3 = true;
            ATrace.write(3, "Condition 3");
            writeResultError("ERROR_BIG_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmax() / mEC2_beta) + " kN");
            mForbiddenZoneList.clear();
            return false;
         }
      }
      return true;
   }

   /**
    * L1 at which the outer perimeter carries beta QR - delta qdua with vRd,ctua / 1400: the
    * perimeter is pUa1 plus two straight legs of L1 and an arc of pArcFactor * pi * L1.
    *
    * @param pUa1 part of the perimeter that does not grow with L1, in mm
    * @param pDeltaQdua load inside the outer perimeter in N
    * @param pVRdctua vRd,ctua in N/mm
    * @param pArcFactor share of the arc (0.5 for a quarter circle)
    * @return L1 in mm
    */
   protected static double calculateL1XX(double pUa1, double pDeltaQdua, double pVRdctua, double pArcFactor) {
      double uaReq = 1.4 * (mEC2_beta * mPosition.getQR() * 1000.0 - pDeltaQdua) / pVRdctua;
      return (uaReq - pUa1) / (2.0 + pArcFactor * Math.PI);
   }

   /** @return the distance of the outer perimeter from the column for L1 */
   protected static double distToUa(int pL1) {
      return pL1 + calculateKua() * mEC2_dRed;
   }

   protected static int calculateDext() {
      return mEC2_dext;
   }

   public static double calculateDistC() {
      m_distC = mEC2_dRed * getDistanceFactorI();
      return m_distC;
   }

   protected static double getCaus() {
      return mEC2_dRed * getDistanceFactorA();
   }

   protected static double getCin() {
      return mEC2_dRed * getDistanceFactorI();
   }

   /** @return the length of an ancoPLUS: L1 + 0.875 d */
   protected static int productLength() {
      return (int) (mEC2_L1 + mEC2_d / 2.0 + 0.375 * mEC2_d);
   }

   /** side of the column in the direction of the moment */
   protected static int c1() {
      if (mPosition.getForm().equals("FORM_RUND"))
         return m_dv;
      if (mPosition.getMdx() == 0 && mPosition.getMdy() != 0)
         return mEC2_bv;
      return mEC2_av;
   }

   /** side of the column across the moment */
   protected static int c2() {
      if (mPosition.getForm().equals("FORM_RUND"))
         return m_dv;
      if (mPosition.getMdx() == 0 && mPosition.getMdy() != 0)
         return mEC2_av;
      return mEC2_bv;
   }

   /** k of EN 1992-1-1, table 6.1, for the column sides c1 and c2 */
   protected static double calculateKBeta(int pC1, int pC2) {
      return calculateKBeta((double) pC1 / pC2);
   }

   /**
    * Limits the reinforcement ratios to 0.01 % .. rhoMax when LIMIT_UG is "yes" and writes the
    * limited values back to the position.
    */
   protected static void testUG() {
      if (!ATextResource.getText("LIMIT_UG").equals("yes"))
         return;
      String keyX = "";
      String keyY = "";
      double roMin = 0.01;
      double roMax = calculateRhoMax() * 100.0;
      if (mEC2_ugx < roMin) {
         mEC2_ugx = roMin;
         keyX = "STATUS_LIMIT_UGX_MIN";
      }
      if (mEC2_ugy < roMin) {
         mEC2_ugy = roMin;
         keyY = "STATUS_LIMIT_UGY_MIN";
      }
      if (mEC2_ugx > roMax) {
         mEC2_ugx = roMax;
         keyX = "STATUS_LIMIT_UGX_MAX";
      }
      if (mEC2_ugy > roMax) {
         mEC2_ugy = roMax;
         keyY = "STATUS_LIMIT_UGY_MAX";
      }
      if (keyX.length() == 0 && keyY.length() == 0)
         return;
      if (mPosition.getUGType() == 0) {
         mPosition.setUGx(mEC2_ugx);
         mPosition.setUGy(mEC2_ugy);
      }
      else if (mPosition.getUGType() == 2 || mPosition.getUGType() == 3) {
         mPosition.setUGCrossSectionX((int) (mEC2_ugx / 100.0 * mEC2_d * 1000.0));
         mPosition.setUGCrossSectionY((int) (mEC2_ugy / 100.0 * mEC2_d * 1000.0));
      }
      String message = "";
      if (keyX.length() > 0) {
         message = ATextResource.getText(keyX) + " " + ADefines.FORMAT_00.format(mEC2_ugx) + "%";
         writeStatusMessage(keyX, message);
      }
      if (keyY.length() > 0) {
         String messageY = ATextResource.getText(keyY) + " " + ADefines.FORMAT_00.format(mEC2_ugy) + "%";
         writeStatusMessage(keyY, messageY);
         message += (message.length() > 0 ? "; " : "") + messageY;
      }
      mPosition.setMessage(message);
      if (mGUI != null)
         mGUI.mLoadPanel.setFields();
   }

   /** A foundation's LF must be at least 1.5 d in both directions. */
   protected static void testLF() {
      if (!mPosition.getDecke().equals("DECKE_FUNDAMENT"))
         return;
      int minLF = (int) (1.5 * mEC2_d);
      boolean changed = false;
      if (mPosition.getLFx() < minLF) {
         mPosition.setLFx(minLF);
         writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + minLF + "mm");
         changed = true;
      }
      if (mPosition.getLFy() < minLF) {
         mPosition.setLFy(minLF);
         writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + minLF + "mm");
         changed = true;
      }
      if (changed && mGUI != null)
         mGUI.mLoadPanel.setFields();
   }

   /**
    * Reinforcement ratio with which the concrete alone (VRd,ct) or the perimeter ua at the limit
    * of L1 (condition 3) would carry VEd; it is shown as status message.
    *
    * @param pUa4d perimeter at the limit of L1
    */
   public static void calculatePossibleRho(int pUa4d) {
      double kappa = calculateKappa();
      // from VEd = CRd,c k (100 rho fck)^(1/3) u dRed and VEd = 0.14 k (100 rho fck)^(1/3) d ua / 1.4
      double rhoA = Math.pow(1000.0 * mEC2_VEd / (NationalAnnex.getCrdc() * kappa * mEC2_dRed * mEC2_u), 3.0) / (100.0 * mEC2_fcw);
      double rhoB = Math.pow(1400.0 * mEC2_VEd / (0.14 * kappa * mEC2_d * pUa4d), 3.0) / (100.0 * mEC2_fcw);
      double rho = Math.min(Math.max(rhoA, rhoB), calculateRhoMax());
      writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), new Object[] {rho * 100.0, rho * 100.0}));
   }

   /**
    * Sets the height of the product and its anchor distances.
    *
    * @param pAncoProduct the product found
    */
   public static void calculateAnchors(I_AncoProduct pAncoProduct) {
      if (mPosition.isAncoSAN() && mPosition.getAncosanType().equals("D"))
         pAncoProduct.setH(calculateHa());
      else
         pAncoProduct.setH(pAncoProduct.calculateH(mPosition));
      calculateAnchorDistances(pAncoProduct, mEC2_dRed, pAncoProduct.getNS(), 0);
      m_xc = pAncoProduct.getXC();
      m_xcn = pAncoProduct.getXCN();
      m_nc = pAncoProduct.getNC();
      m_xd = pAncoProduct.getXD();
      m_nd = pAncoProduct.getND();
      mPosition.setAncoPlusTyp(pAncoProduct.getTypenBezeichnung());
      m_DA = pAncoProduct.getDA();
      mPosition.setL(pAncoProduct.getL());
   }

   /**
    * Anchor distances xc, xcn, xd along L1 (all rounded to 5 mm, at least 0.3 dRed) and the
    * number of anchors; LS,eff must reach L1.
    *
    * @param pAncoPLUS product to receive the distances, may be null
    * @param pDred effective depth the distances refer to
    * @param pNS number of anchors per product
    * @param pNumberOfAnchors number of anchors, 0 to derive it from L1
    */
   public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, int pDred, int pNS, int pNumberOfAnchors) {
      int montageToleranz = 0;
      if (mPosition.isAncoSAN() && pAncoPLUS != null)
         montageToleranz = ((AAncosan) pAncoPLUS).getMontageToleranz();
      int minAnchorDistance = 5 * (int) Math.round((0.3 * pDred + montageToleranz) / 5.0);
      int xc;
      int xcn;
      int xd;
      if (!mPosition.getDecke().equals("DECKE_FLACH")) {
         xc = atLeast(round5(0.3 * pDred), minAnchorDistance);
         xcn = atLeast(round5(0.5 * pDred), minAnchorDistance);
         xd = atLeast(round5(0.5 * pDred), minAnchorDistance);
         if (pNumberOfAnchors == 0)
            pNumberOfAnchors = (int) ((mEC2_L1 - xc - xcn) / (double) xd) + 2;
      }
      else {
         double fxc = mPosition.isAncoSAN() ? 0.3 : 0.375;
         xc = atLeast(round5(fxc * (pDred + montageToleranz)), minAnchorDistance);
         // pNS must be at least 2
         xcn = atLeast(round5(0.75 * (pDred - montageToleranz) / (pNS - 1)), minAnchorDistance);
         xd = xcn;
         if (pNumberOfAnchors == 0)
            pNumberOfAnchors = (int) ((mEC2_L1 - xc) / (double) xd) + 1;
      }
      if (pNumberOfAnchors < pNS)
         pNumberOfAnchors = pNS;
      int nc = 1;
      int nd = pNumberOfAnchors - nc;
      mEC2_n = pNumberOfAnchors;
      calculateLSeff(xc, xcn, nc, xd, nd);
      if (m_lseff < mEC2_L1) {
         nd++;
         mEC2_n++;
      }
      if (mAddOneAnchor) {
         nd++;
         mEC2_n++;
      }
      if (pAncoPLUS != null) {
         pAncoPLUS.setXC(xc);
         pAncoPLUS.setXCN(xcn);
         pAncoPLUS.setNC(nc);
         pAncoPLUS.setXD(xd);
         pAncoPLUS.setND(nd);
      }
      calculateLSeff(xc, xcn, nc, xd, nd);
   }

   private static int round5(double pValue) {
      return 5 * (int) Math.round(pValue / 5.0);
   }

   /** a distance below the minimum becomes minimum + 1 */
   private static int atLeast(int pDistance, int pMin) {
      return (pDistance < pMin) ? pMin + 1 : pDistance;
   }

   private static void calculateLSeff(int pXC, int pXCN, int pNC, int pXD, int pND) {
      if (mPosition.isAncoSAN())
         m_lseff = pNC * pXC + pND * pXD;
      else
         m_lseff = pXC + pNC * pXCN + (pND - 1) * pXD;
   }

   /**
    * First ancoPLUS of type pType in the database whose anchors carry the load Qrui on pNAS
    * products.
    *
    * @return the product or null
    */
   public static AAncoPLUS getAncoPLUSTyp(String pType, int pNAS) {
      if (m_Qrui <= 0)
         return null;
      String norm = mProperties.getModul();
      String terminology = mPosition.getTerminologie();
      for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
         if (ap.getTyp().equals(pType) && ap.getNorm().equals(norm) && ap.getTerminologie().equals(terminology)
             && ap.getMinD0() <= mPosition.getDO()) {
            double vRds = ap.getTraglastProAnker() * 0.9 * mEC2_d * pNAS / (0.75 * (calculateHa() + 5));
            if (m_Qrui > vRds)
               return null;
            if ((0.75 * mEC2_d) / (ap.getNS() - 1) >= 3 * ap.getDA() + 33) {
               m_Qap = ap.getTraglastProAncoPLUS();
               return ap;
            }
         }
      }
      return null;
   }

   /**
    * Required anchor cross-section per anchor (EN 1992-1-1, 6.52 with sr = 0.75 d / (ns - 1) and
    * alpha = 90 degrees): Asw,1 = VEd / (nas ns fywd,ef), at least the minimum Asw,2 of 9.5N.
    *
    * @param pNs anchors per product
    * @return Asw in mm2
    */
   private static double calculateAsw(int pNs) {
      double fck = mEC2_fcw;
      double fyk = NationalAnnex.getFyk();
      int d = mEC2_dRed;
      int nas = m_nas;
      double fywdEf = Math.min(NationalAnnex.getFywd(), 250.0 + 0.25 * d);
      double asw1 = mEC2_VEd * 1000.0 / (nas * pNs * fywdEf);
      double asw2 = 0.08 * (Math.sqrt(fck) / fyk) * (0.75 * d / (pNs - 1)) * (mEC2_u / (nas * 1.5));
      double asw = Math.max(asw1, asw2);
      DataCollector.Asw.set(mEC2_VEd, mEC2_VRd_ct, fywdEf, nas, asw1, fck, fyk, d, pNs, mEC2_u, asw2, asw);
      return asw;
   }

   /**
    * VRd,s = nas ns Asw fywd,ef of the product, in kN.
    *
    * @param pAp the product
    * @return VRd,s
    */
   private static double calculateVRds(I_AncoProduct pAp) {
      double fywdEf = Math.min(NationalAnnex.getFywd(), 250.0 + 0.25 * mEC2_dRed);
      double aswAp = pAp.getNS() * pAp.getAnkerQuerschnitt();
      double vRds = aswAp * fywdEf * m_nas / 1000.0;
      DataCollector.VRds.set(mEC2_VRd_ct, aswAp, fywdEf, m_nas, vRds);
      return vRds;
   }

   /**
    * First product of this norm and terminology (table order) whose anchor cross-section covers
    * the required Asw, taking the anchor diameter asked for into account.
    *
    * @return the product or null
    */
   public static I_AncoProduct searchAncoProduct() {
      String norm = mProperties.getModul();
      String terminology = mPosition.getTerminologie();
      int desiredAnchorDiameter = mPosition.getMandatoryAnchorDiameter();
      double qap = m_Qrui / m_nas;
      I_AncoProduct ap = null;
      m_Qap = 0;
      mPosition.setVRdsTot(0);
      mPosition.setAncoFORTE(false);

      if (mPosition.isAncoSAN()) {
         for (AAncosan ap_ : mDatabase.getAncosanTable()) {
            double tRdAnchor = ap_.getTraglastProAnker() / (mPosition.getAncosanDistance() + ap_.getMontageToleranz());
            if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology) && tRdAnchor > qap) {
               calculateAncosanMsan(ap_);
               if (ap_.getAnkerQuerschnitt() >= calculateAsw(ap_.getNS())) {
                  ap = ap_;
                  m_Qap = ap_.getTraglastProAnker();
                  break;
               }
            }
         }
      }
      else {
         int lastPossibleDiameter = 0;
         for (Object o : mDatabase.getAncoPLUSTable()) {
            I_AncoProduct ap_ = (I_AncoProduct) o;
            if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology)
                && ap_.getAnkerQuerschnitt() >= calculateAsw(ap_.getNS())) {
               if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap_.getDA()) {
                  lastPossibleDiameter = ap_.getDA();
                  continue;
               }
               ap = ap_;
               m_Qap = ((AAncoPLUS) ap_).getTraglastProAncoPLUS();
               break;
            }
         }
         // anchors fit, but not with the diameter asked for
         if (ap == null && lastPossibleDiameter > 0)
            return null;
      }
      if (ap != null)
         mPosition.setVRdsTot(calculateVRds(ap));
      AGlobals.setAncoProduct(ap);
      return ap;
   }

   /** Vd,ex of the position */
   public static void calculateVdex() {
      calculateVdex(mPosition);
   }

   /**
    * Vd,ex = beta QR for EL_VD, the clamp load for EL_CLAMP, else QR.
    *
    * @param pPosition the position
    */
   public static void calculateVdex(APosition pPosition) {
      Double[] clampResults = {0.0, 0.0, 0.0, 0.0};
      double vdEx;
      String id = pPosition.getEccentricLoadID();
      if ("EL_VD".equals(id))
         vdEx = pPosition.getQR() * pPosition.getBeta();
      else if ("EL_CLAMP".equals(id))
         vdEx = calculateVdexClamp(pPosition.getMdx(), pPosition.getMdy(), clampResults);
      else
         vdEx = pPosition.getQR();
      pPosition.setVdex(vdEx);
      pPosition.setWx(clampResults[2]);
      pPosition.setWy(clampResults[3]);
   }

   /**
    * Stores the results in the position: the load without reinforcement and the load with the
    * ancoPLUS (the smaller of VRd,s and VRd,max, back to QR by beta, plus delta qdu).
    *
    * @param pIsCalculationOK result of the calculation
    */
   public static void saveResults(Boolean pIsCalculationOK) {
      mPosition.setUI(mEC2_u);
      mPosition.setKappa(mEC2_kappa);
      mPosition.setBetaRed(mEC2_beta);
      mPosition.setAncoPlusAnzahl(m_nas);
      mPosition.setQRmaxOhne((int) (mEC2_VRd_ct / mEC2_beta + mEC2_delta_qdu));
      double vRd = Math.min(mPosition.getVRdsTot(), mPosition.getQRmax());
      mPosition.setQRmaxMit((int) (vRd / mEC2_beta + mEC2_delta_qdu));
      mPosition.setKappaA(mEC2_kappa);
      AGeometrie.save();
      traceResults();
   }

   /** Writes the results to the trace. */
   public static void traceResults() {
      ATrace.write(3, "Modul         ", mPosition.getModul());
      ATrace.write(3, "Position      ", mPosition.getPositionName());
      ATrace.write(3, "beta          ", mEC2_beta);
      ATrace.write(3, "Kappa         ", mEC2_kappa);
      ATrace.write(3, "rho1          ", mEC2_rho1);
      ATrace.write(3, "vRd,c         ", mEC2_vRd_c);
      ATrace.write(3, "VRd,ct        ", mEC2_VRd_ct);
      ATrace.write(3, "VRd,max       ", mPosition.getQRmax());
      ATrace.write(3, "VRd,cta       ", mPosition.getQRmaxUa());
      ATrace.write(3, "VRd,s         ", DataCollector.VRds.get());
      ATrace.write(3, "Delta qdu     ", mEC2_delta_qdu);
      ATrace.write(3, "ancoPLUS      ", mPosition.getAncoPlusTyp());
      ATrace.write(3, "av            ", mEC2_av);
      ATrace.write(3, "bv            ", mEC2_bv);
      ATrace.write(3, "ared          ", mEC2_aRed);
      ATrace.write(3, "bred          ", mEC2_bRed);
      ATrace.write(3, "u             ", mEC2_u);
      ATrace.write(3, "ua(VEd)       ", mEC2_uaVed);
      ATrace.write(3, "Delta qdua    ", mEC2_delta_qdua);
      ATrace.write(3, "L1            ", mEC2_L1);
      ATrace.write(3, "LSeff         ", m_lseff);
      ATrace.write(3, "nas           ", mPosition.getAncoPlusAnzahl());
      ATrace.write(3, "xc            ", m_xc);
      ATrace.write(3, "nc            ", m_nc);
      ATrace.write(3, "xd            ", m_xd);
      ATrace.write(3, "nd            ", m_nd);
   }
}
