package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.ETA;

import com.dradaren.anco2002.ACalculation.ResultDAO;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;

import java.lang.reflect.Method;

/**
 * Punching calculation of the older DIN 1045-1 module (DIN 1045-1, 10.5): critical perimeter at
 * 1.5 d, vRd,ct = 0.14 kappa (100 rho1 fck)^(1/3) d, VRd,max = 1.5 VRd,ct (1.96 VRd,ct on flat
 * slabs, as ETA reckons the DIN1045-1 keys) and 0.71 vRd,ct outside the anchors. The module's
 * element classes extend this class and work on its static fields {@code m10451_*}.
 * <p>
 * The members that depend on no state of their own (constants, getClassName, calculateKappa(int),
 * calculateHa, distance factors, testFoundation) are taken from {@link ETA}; the rest works on the
 * {@code m10451_*} values and is written here. The module has no national annex: gamma_s = 1.15 and
 * fyk = 500 N/mm2.
 */
public class DIN1045_1 extends ETA
{
   /** design yield strength of the anchors and the bending reinforcement, 500 / 1.15 */
   private static final double FYD = 435.0;
   private static final double FYK = 500.0;

   protected static int m10451_av;          // long side of the column, in mm
   protected static int m10451_bv;          // short side of the column, in mm
   protected static int m10451_ared;        // in mm
   protected static int m10451_bred;        // in mm
   protected static int m10451_maxAorB;     // 2.8 dRed, in mm
   protected static int m10451_ra;          // in mm
   protected static int m10451_rb;          // in mm
   protected static int m10451_d;           // effective depth, in mm
   protected static int m10451_dRed;        // effective depth minus CS, in mm
   protected static int m10451_hRed;        // in mm
   protected static int m10451_L1;          // in mm
   protected static double m10451_u;        // critical perimeter, in mm
   protected static int m10451_ua;          // outer perimeter, in mm
   protected static double m10451_betaRed;
   protected static double m10451_delta_qdu;   // in kN
   protected static double m10451_delta_qdua;  // in kN

   protected static double m10451_ugx;         // in %
   protected static double m10451_ugy;         // in %
   protected static double m10451_rho1;
   protected static double m10451_fck;
   protected static double m10451_fcd;
   protected static double m10451_VEd;         // beta QR - delta qdu, in kN
   protected static double m10451_VRd_ct;      // in kN

   /**
    * Performs the calculation of the position: reads the input, then runs start() of the
    * element class chosen by setModulClass().
    *
    * @param pPosition the position, null keeps the last one
    * @return true if the calculation succeeded
    */
   public static boolean calculate(APosition pPosition) throws Exception {
      ATrace.trace(4, "======> DIN1045_1.calculate()");
      if (pPosition != null) {
         mPosition = pPosition;
      }
      clearStatusMessage();
      ATrace.reset();
      if (!validateInput()) {
         return false;
      }
      final Method start = mModulClass.getMethod("start", (Class<?>[]) null);
      boolean returnValue = ((Boolean) start.invoke(null, (Object[]) null)).booleanValue();
      mPosition.setQRmaxAncoPLUS(mPosition.getQRmax());
      return returnValue;
   }

   /**
    * Reads the input of the position into the static fields.
    *
    * @return false if the input is not valid
    */
   private static boolean validateInput() {
      try {
         ABeton beton = mDatabase.getBetonTable().get(mPosition.getBetonQualitaet());
         if (beton == null) {
            writeError(ATextResource.getText("ERROR_INVALID_BETON_QUALITAET") + ATextResource.getText(mPosition.getBetonQualitaet()));
            return false;
         }
         m_do = mPosition.getDO();
         m_hm = mPosition.getHM();
         m_rb = mPosition.getRB();
         m_rd = mPosition.getRD();
         if (m_hm >= m_do) {
            writeResultError("ERROR_BIG_HM", "");
            return false;
         }
         if (mPosition.getUGType() == 1 || mPosition.getUGType() == 4) {
            if (!calculateDxDy())
               return false;
         }
         m10451_ugx = mPosition.getUGx();
         m10451_ugy = mPosition.getUGy();
         m_bv = mPosition.getBeff();
         m_dv = mPosition.getDeff();
         mPosition.setB(m_bv);
         mPosition.setD(m_dv);
         m_b1 = mPosition.getB1();
         m_b2 = mPosition.getB2();
         m_distC = 0.0;
         m_g = mPosition.getDecke().equals("DECKE_FLACH") ? 25 : 0;
         m_q = mPosition.getQ();
         mCalculateAncoPLUS = true;
         mCalculateStahlpilz = false;
         setStahlpilzFixExists(false);
         setStahlpilzExists(false);

         m10451_fck = beton.getFCW() > 0.0 ? beton.getFCW() : beton.getFCK();
         m10451_fcd = beton.getFC();
         m10451_d = (mPosition.getHMx() + mPosition.getHMy()) / 2;
         m10451_dRed = m10451_d - mPosition.getCS();
         m10451_hRed = m_do - mPosition.getCS();
         m10451_ra = Math.min(m_rd, 5 * m10451_dRed);
         m10451_rb = Math.min(m_rb, 5 * m10451_dRed);
         m10451_maxAorB = (int) (2.8 * m10451_dRed);
         m10451_betaRed = mPosition.getBeta();
         m_innerPointDistance = m10451_dRed;
         // the inner control perimeter (calculateRectDeltaUI) lies 1.5 d from the column face
         m_distUI = 1.5 * m10451_dRed;

         mPosition.setModul(mProperties.getModul());
         mPosition.setTerminologie(mProperties.getTerminologie());
         mPosition.setFCK(m10451_fck);
         mPosition.setFC(m10451_fcd);
         mPosition.setTC(beton.getTC());
      }
      catch (NullPointerException nex) {
         nex.printStackTrace();
         ATrace.showErrorLog();
         return false;
      }
      return true;
   }

   /** rho1 = sqrt(rho_x * rho_y), at most 0.4 fcd / fyd and 2 % */
   private static double calculateRho1() {
      double rho = Math.sqrt(m10451_ugx / 100.0 * m10451_ugy / 100.0);
      m10451_rho1 = Math.min(rho, calculateRhoMax());
      return m10451_rho1;
   }

   private static double calculateRhoMax() {
      return Math.min(0.02, 0.4 * m10451_fcd / FYD);
   }

   /**
    * vRd,ct per mm of perimeter: 0.14 kappa (100 rho1 fck)^(1/3) d, in N/mm (DIN 1045-1, (105),
    * without normal stress).
    *
    * @param pD the effective depth
    * @return vRd,ct
    */
   private static double vRdct(int pD) {
      return 0.14 * calculateKappa(pD) * Math.pow(100.0 * m10451_rho1 * m10451_fck, 1.0 / 3.0) * pD;
   }

   /**
    * vRd,ct per mm of the outer perimeter (with d), used with the factor 1 / 1400 (0.71 vRd,ct,
    * in kN per mm).
    *
    * @return vRd,ctua in N/mm
    */
   protected static double calculateVRd_ctua() {
      calculateRho1();
      return vRdct(m10451_d);
   }

   /**
    * Checks the load beta QR - delta qdu against the concrete: 1 when no punching reinforcement
    * is needed (below VRd,ct = vRd,ct u) or when it is too big (above VRd,max), else 3 and the load
    * of the anchors (Qrui) is stored. The critical perimeter u is set by the element class.
    *
    * @return 1 or 3
    */
   protected static int testVd() {
      calculateRho1();
      double beta = mPosition.getBeta();
      m10451_VEd = beta * mPosition.getQR() - m10451_delta_qdu;
      m10451_VRd_ct = vRdct(m10451_dRed) * m10451_u * 0.001;
      double factor = mPosition.getDecke().equals("DECKE_FLACH") ? 1.96 : 1.5;
      double vRdMax = factor * m10451_VRd_ct;
      mPosition.setQRmaxOhne((int) ((m10451_VRd_ct + m10451_delta_qdu) / beta));
      mPosition.setQRmaxColumn((int) m10451_VRd_ct);
      mPosition.setQRmax((int) vRdMax);

      if (m10451_VEd < m10451_VRd_ct) {
         mIsCondition2 = true;
         writeResultWarning("ERROR_NO_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmaxOhne()) + " kN");
         return 1;
      }
      if (m10451_VEd > vRdMax) {
         mIsCondition3 = true;
         ResultDAO.initResults(mPosition);
         String unit = ATextResource.getText("PRINT_BETA") + " = " + (int) ResultDAO.getMinLoadValue() + " kN";
         writeResultError(String.format(ATextResource.getText("ERROR_BIG_DURCHSTANZLAST"), mPosition.getQRmax(), unit));
         mForbiddenZoneList.clear();
         return 1;
      }
      m_Qrui = m10451_VEd;
      mPosition.setQrui(m_Qrui);
      mPosition.setDeltaQ(m10451_delta_qdu);
      return 3;
   }

   /**
    * L1 at which the outer perimeter carries betaRed QR - delta qdua: the perimeter is pUa1 plus an
    * arc of pArcFactor * pi * L1.
    *
    * @param pUa1 part of the perimeter that does not grow with L1, in mm
    * @param pDeltaQdua load inside the outer perimeter in N
    * @param pVRdctua vRd,ctua in N/mm
    * @param pArcFactor share of the arc (2 for a full circle)
    * @return L1 in mm
    */
   protected static double calculateL1(double pUa1, double pDeltaQdua, double pVRdctua, double pArcFactor) {
      double uaReq = 1.4 * (m10451_betaRed * mPosition.getQR() * 1000.0 - pDeltaQdua) / pVRdctua;
      return (uaReq - pUa1) / (pArcFactor * Math.PI);
   }

   /**
    * Resistance outside the anchors: 0.71 vRd,ct ua plus delta qdua, in kN.
    *
    * @param pUaEff perimeter outside the anchors
    * @return VRd,cta
    */
   protected static double calculateVRd_cta(int pUaEff) {
      return calculateVRd_ctua() * pUaEff / 1400.0 + m10451_delta_qdua;
   }

   /**
    * Condition 3: where L1 reaches its limit of 5.5 d, the perimeter there must carry the load.
    *
    * @param pUaLimit perimeter at L1 = 5.5 d
    * @return false if the load is too big
    */
   public static boolean testCondition3(int pUaLimit) {
      if (m10451_L1 >= (int) (LIMIT_L1 * m10451_d)) {
         double vRdMax = calculateVRd_ctua() * pUaLimit / 1400.0 + m10451_delta_qdua;
         mPosition.setQRmax((int) Math.min(mPosition.getQRmax(), vRdMax));
         if (m10451_betaRed * mPosition.getQR() > vRdMax) {
            mIsCondition3 = true;
            writeResultError("ERROR_BIG_DURCHSTANZLAST", ADefines.FORMAT_.format(vRdMax / m10451_betaRed) + " kN");
            mForbiddenZoneList.clear();
            return false;
         }
      }
      return true;
   }

   /**
    * Reinforcement ratio with which the concrete alone or the perimeter at the limit of L1 would
    * carry the load; it is shown as status message.
    *
    * @param pUaLimit perimeter at the limit of L1
    */
   public static void calculatePossibleRho(int pUaLimit) {
      double rhoA = Math.pow(1000.0 * m10451_VEd / (0.14 * calculateKappa(m10451_dRed) * m10451_dRed * m10451_u), 3.0) / (100.0 * m10451_fck);
      double rhoB = Math.pow(1400.0 * (m10451_VEd - m10451_delta_qdua) / (0.14 * calculateKappa(m10451_d) * m10451_d * pUaLimit), 3.0) / (100.0 * m10451_fck);
      double rho = Math.min(Math.max(rhoA, rhoB), calculateRhoMax());
      writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), new Object[] {rho * 100.0, rho * 100.0}));
   }

   /** Limits the reinforcement ratios to 0.01 % .. rhoMax when LIMIT_UG is "yes". */
   protected static void testUG() {
      if (!ATextResource.getText("LIMIT_UG").equals("yes"))
         return;
      double roMax = calculateRhoMax() * 100.0;
      double ugx = Math.min(Math.max(m10451_ugx, 0.01), roMax);
      double ugy = Math.min(Math.max(m10451_ugy, 0.01), roMax);
      if (ugx == m10451_ugx && ugy == m10451_ugy)
         return;
      m10451_ugx = ugx;
      m10451_ugy = ugy;
      if (mPosition.getUGType() == 0) {
         mPosition.setUGx(ugx);
         mPosition.setUGy(ugy);
      }
      String message = "ug = " + ADefines.FORMAT_00.format(ugx) + "% / " + ADefines.FORMAT_00.format(ugy) + "%";
      writeStatusMessage("MESSAGE_RO", message);
      mPosition.setMessage(message);
   }

   /** A foundation's LF must be at least 1.5 d in both directions. */
   protected static void testLF() {
      if (!mPosition.getDecke().equals("DECKE_FUNDAMENT"))
         return;
      int minLF = (int) (1.5 * m10451_d);
      if (mPosition.getLFx() < minLF) {
         mPosition.setLFx(minLF);
         writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + minLF + "mm");
      }
      if (mPosition.getLFy() < minLF) {
         mPosition.setLFy(minLF);
         writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + minLF + "mm");
      }
   }

   public static double calculateDistC() {
      m_distC = m10451_dRed * getDistanceFactorI();
      return m_distC;
   }

   protected static double getCaus() {
      return m10451_dRed * getDistanceFactorA();
   }

   protected static double getCin() {
      return m10451_dRed * getDistanceFactorI();
   }

   /**
    * Required cross-section per anchor: Asw = VEd / (nas ns fyd), at least the minimum of the
    * anchors' spacing 0.75 d / (ns - 1).
    *
    * @param pNs anchors per product
    * @return Asw in mm2
    */
   private static double calculateAsw(int pNs) {
      int d = m10451_dRed;
      double asw1 = m10451_VEd * 1000.0 / (m_nas * pNs * FYD);
      double aswMin = 0.08 * (Math.sqrt(m10451_fck) / FYK) * (0.75 * d / (pNs - 1)) * (m10451_u / (m_nas * 1.5));
      return Math.max(asw1, aswMin);
   }

   /**
    * First ancoPLUS of this norm and terminology (table order) whose anchor cross-section covers
    * the required Asw, taking the anchor diameter asked for into account.
    *
    * @return the product or null
    */
   public static I_AncoProduct searchAncoProduct() {
      String norm = mProperties.getModul();
      String terminology = mPosition.getTerminologie();
      int desiredAnchorDiameter = mPosition.getMandatoryAnchorDiameter();
      I_AncoProduct ap = null;
      m_Qap = 0;
      mPosition.setVRdsTot(0);
      for (Object o : mDatabase.getAncoPLUSTable()) {
         I_AncoProduct ap_ = (I_AncoProduct) o;
         if (ap_.getNorm().equals(norm) && ap_.getTerminologie().equals(terminology)
             && (desiredAnchorDiameter <= 0 || desiredAnchorDiameter == ap_.getDA())
             && ap_.getAnkerQuerschnitt() >= calculateAsw(ap_.getNS())) {
            ap = ap_;
            m_Qap = ((AAncoPLUS) ap_).getTraglastProAncoPLUS();
            mPosition.setVRdsTot(ap_.getNS() * ap_.getAnkerQuerschnitt() * FYD * m_nas / 1000.0);
            break;
         }
      }
      AGlobals.setAncoProduct(ap);
      return ap;
   }

   /**
    * Sets the height of the product and its anchor distances.
    *
    * @param pAncoProduct the product found
    */
   public static void calculateAnchors(I_AncoProduct pAncoProduct) {
      pAncoProduct.setH(pAncoProduct.calculateH(mPosition));
      calculateAnchorDistances(pAncoProduct, m10451_dRed, pAncoProduct.getNS(), 0);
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
    * Anchor distances along L1, all rounded to 5 mm and at least 0.3 pDred: xc = 0.375 pDred, then
    * 0.75 pDred / (ns - 1) (0.3, 0.5, 0.5 pDred off flat slabs); one more anchor where LS,eff
    * stays below L1.
    *
    * @param pAncoPLUS product to receive the distances, may be null
    * @param pDred effective depth the distances refer to
    * @param pNS number of anchors per product, at least 2
    * @param pNumberOfAnchors number of anchors, 0 to derive it from L1
    */
   public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, int pDred, int pNS, int pNumberOfAnchors) {
      calculateAnchorDistances(pAncoPLUS, (double) pDred, pNS, pNumberOfAnchors);
   }

   /** calculateAnchorDistances for a height given as double */
   public static void calculateAnchorDistances(I_AncoProduct pAncoPLUS, double pDred, int pNS, int pNumberOfAnchors) {
      int min = 5 * (int) Math.round(0.3 * pDred / 5.0);
      int xc;
      int xcn;
      int xd;
      if (mPosition.getDecke().equals("DECKE_FLACH")) {
         xc = atLeast(round5(0.375 * pDred), min);
         xcn = atLeast(round5(0.75 * pDred / (pNS - 1)), min);
         xd = xcn;
         if (pNumberOfAnchors == 0)
            pNumberOfAnchors = (int) ((m10451_L1 - xc) / (double) xd) + 1;
      }
      else {
         xc = atLeast(round5(0.3 * pDred), min);
         xcn = atLeast(round5(0.5 * pDred), min);
         xd = xcn;
         if (pNumberOfAnchors == 0)
            pNumberOfAnchors = (int) ((m10451_L1 - xc - xcn) / (double) xd) + 2;
      }
      int nc = 1;
      int nd = Math.max(pNumberOfAnchors, pNS) - nc;
      m_lseff = xc + nc * xcn + (nd - 1) * xd;
      if (m_lseff < m10451_L1) {
         nd++;
         m_lseff += xd;
      }
      if (pAncoPLUS != null) {
         pAncoPLUS.setXC(xc);
         pAncoPLUS.setXCN(xcn);
         pAncoPLUS.setNC(nc);
         pAncoPLUS.setXD(xd);
         pAncoPLUS.setND(nd);
      }
   }

   private static int round5(double pValue) {
      return 5 * (int) Math.round(pValue / 5.0);
   }

   private static int atLeast(int pDistance, int pMin) {
      return (pDistance < pMin) ? pMin + 1 : pDistance;
   }

   /**
    * Stores this module's perimeters and the load with ancoPLUS (at most VRd,max and VRd,cta) on
    * the position; the host calls it through the element class after calculate (it hides ETA's,
    * which works on the ETA values).
    *
    * @param pIsCalculationOK result of the calculation
    */
   public static void saveResults(Boolean pIsCalculationOK) {
      mPosition.setUI(m10451_u);
      mPosition.setUA(m10451_ua);
      mPosition.setLS(m10451_L1);
      mPosition.setBetaRed(m10451_betaRed);
      if (pIsCalculationOK.booleanValue() && mPosition.getQRmaxUa() > 0)
         mPosition.setQRmaxMit((int) Math.min(mPosition.getQRmaxUa(), mPosition.getQRmax()));
      else
         mPosition.setQRmaxMit(mPosition.getQRmaxOhne());
      traceResults();
   }

   /** Writes the results to the trace. */
   public static void traceResults() {
      ATrace.write(3, "Position      ", mPosition.getPositionName());
      ATrace.write(3, "beta          ", mPosition.getBeta());
      ATrace.write(3, "betaRed       ", m10451_betaRed);
      ATrace.write(3, "rho1          ", m10451_rho1);
      ATrace.write(3, "VRd,ct        ", m10451_VRd_ct);
      ATrace.write(3, "VRd,max       ", mPosition.getQRmax());
      ATrace.write(3, "VRd,cta       ", mPosition.getQRmaxUa());
      ATrace.write(3, "Delta qdu     ", m10451_delta_qdu);
      ATrace.write(3, "Delta qdua    ", m10451_delta_qdua);
      ATrace.write(3, "ancoPLUS      ", mPosition.getAncoPlusTyp());
      ATrace.write(3, "u             ", m10451_u);
      ATrace.write(3, "ua            ", m10451_ua);
      ATrace.write(3, "L1            ", m10451_L1);
      ATrace.write(3, "LSeff         ", m_lseff);
      ATrace.write(3, "nas           ", m_nas);
   }
}
