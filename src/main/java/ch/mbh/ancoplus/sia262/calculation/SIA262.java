package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilzSpecialGroundPlan;
import com.dradaren.anco2002.APosition;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Punching calculation of the older SIA 262 module (SIA 262:2003, 4.3.6), the core of the module's
 * element classes, which work on its static fields {@code m262_*}:
 * <ul>
 * <li>VRd = kr tau_cd dv u with u at dv / 2 from the support;</li>
 * <li>kr = 1 / (0.45 + 0.9 ry kDmax) >= krMin = 1 / (1 + 2.2 d), ry = 0.15 l (m0d / mRd)^1.5 with
 * m0d = Vd / (support factor) and mRd <= 4 m0d, kDmax = 48 / (Dmax + 16);</li>
 * <li>with ancoPLUS the resistance is at most KrFactorEff times the one without;</li>
 * <li>outside the anchors VRd,a = kr tau_cd dext ua + delta qdua with kr <= 1.5;</li>
 * <li>with the calculation options ZEUS (1, 4, 5) an inner column that ancoPLUS alone cannot
 * strengthen enough gets the smallest shear head (ZEUS) around which it can;</li>
 * <li>walls (ancoPLUS Schub): vRd = kd tau_cd d with kd = 1 / (1 + kv d kDmax), d in m.</li>
 * </ul>
 */
public class SIA262 extends ACalculation
{
   protected static final double TAN30 = Math.tan(Math.toRadians(30.0));

   /** slope of the outer perimeter beside an edge (30 degrees) */
   protected static final double TAN_ANGLE_UA = TAN30;

   /** largest kr for the resistance outside the anchors */
   private static final double KR_MAX_OUTSIDE = 1.5;

   protected static int m262_av;          // long side of the column, in mm
   protected static int m262_bv;          // short side of the column, in mm
   protected static int m262_ared;        // in mm
   protected static int m262_bred;        // in mm
   protected static int m262_maxAorB;     // in mm
   protected static int m262_ra;          // in mm
   protected static int m262_rb;          // in mm
   protected static double m262_betaRa;
   protected static double m262_betaRb;
   protected static int m262_ax;          // in mm
   protected static int m262_bx;          // in mm
   protected static int m262_h;           // in mm
   protected static int m262_d;           // static height, in mm
   protected static int m262_dRed;        // d minus CS, in mm
   protected static int m262_dZeus;       // dv, in mm
   protected static int m262_dext;        // static height outside the anchors, in mm
   protected static int m262_L1;          // in mm
   protected static double m262_u;        // control perimeter, in mm
   protected static int m262_ua;          // outer perimeter needed by the statics, in mm
   protected static int m262_uaLSeff;     // outer perimeter at LS,eff, in mm
   protected static double m262_Vd;       // design load, in kN
   protected static double m262_Vdu;      // load on the anchors, in kN
   protected static int m262_QRdua;       // resistance outside the anchors, in kN
   protected static double m262_delta_qdu;          // in kN
   protected static double m262_delta_qdu_stuetze;  // delta qdu of the column itself, in kN
   protected static double m262_delta_qdua;         // in kN
   protected static double m262_tcd;      // in N/mm2
   protected static double m262_fcd;      // in N/mm2
   protected static double m262_Kr;
   protected static double m262_KrMin;
   protected static double m262_ry;       // in m
   protected static double m262_ke;
   protected static double m262_Beta;     // angle of the effective arc of a round column, degrees
   protected static double m262_BetaUAeff;
   protected static double m262_Anom;     // support area needed for Vd, in mm2

   protected static int m262_dx;
   protected static int m262_dy;
   protected static double m262_ugx;        // in %
   protected static double m262_ugy;        // in %
   protected static double m262_fsd;
   protected static double m262_mRdx;       // in kNm/m
   protected static double m262_mRdy;       // in kNm/m
   protected static double m262_lx;         // span, in mm
   protected static double m262_ly;         // span, in mm
   protected static double m262_KDmax;
   protected static double m262_fck;        // in N/mm2
   protected static double m262_BW = 1000;  // width of a wall section, in mm

   /** load factor of the dead load */
   protected static final double GAMMA_G = 1.35;

   /** the two sides of a wall's check: at the support and outside the anchors */
   public enum intExt { innen, aussen }

   /** compression factor kc of the concrete of a wall's compression field */
   private static final double KC = 0.55;

   /** kv of a wall when none is given (the elastic upper value 3 md / mRd with md = mRd) */
   private static final double KV_DEFAULT = 3.0;

   /** support factor of an inner column (m0d = Vd / 8) */
   private static final int INNER_SUPPORT_FACTOR = 8;

   private static final String ERROR_NO_SHEARHEAD_KEY = "ERROR_NO_SHEARHEAD";

   /** the shear head of the last calculation, null without */
   protected static AStahlpilz mZeus = null;

   /**
    * Performs the calculation of the position: reads the input, runs start() of the element class
    * chosen by setModulClass(), with a ZEUS option and a load that ancoPLUS alone cannot take (or
    * a shear head asked for in the ZEUS options) its start(AStahlpilz) with the shear heads, and
    * stores the resistances.
    *
    * @param pPosition the position, null keeps the last one
    * @return true if the calculation succeeded
    */
   public static boolean calculate(APosition pPosition) throws Exception {
      ATrace.trace(4, "======> SIA262.calculate()");
      if (pPosition != null) {
         mPosition = pPosition;
      }
      clearStatusMessage();
      ATrace.reset();
      if (!validateInput()) {
         return false;
      }
      m262_QRdua = 0;
      mZeus = null;
      mPosition.setQRmaxMit(0);
      ADrawList drawList = mPosition.getDrawList();
      if (drawList != null) {
         drawList.removeElement("pilz");
      }
      final Method start = mModulClass.getMethod("start", (Class<?>[]) null);
      boolean returnValue = ((Boolean) start.invoke(null, (Object[]) null)).booleanValue();
      if (isZeusCalculation(returnValue)) {
         returnValue = calculateZeus();
      }
      if (returnValue && m262_QRdua > 0) {
         mPosition.setQRmaxUa(m262_QRdua);
         mPosition.setQRmaxMit((int) Math.min(m262_QRdua, mPosition.getQRmax()));
      }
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
         m262_ugx = mPosition.getUGx();
         m262_ugy = mPosition.getUGy();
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

         m262_tcd = beton.getTC();
         m262_fcd = beton.getFC();
         m262_fck = beton.getFCK();
         m262_fsd = 435.0;
         m262_h = m_do;
         m262_d = m_hm;
         m262_dRed = m_hm - mPosition.getCS();
         m262_dZeus = m262_dRed;
         m262_dx = mPosition.getHMx() > 0 ? mPosition.getHMx() : m_hm;
         m262_dy = mPosition.getHMy() > 0 ? mPosition.getHMy() : m_hm;
         if (mPosition.getDecke().equals("DECKE_FLACH")) {
            m262_dext = m_hm - mPosition.getBUDown();
            m262_lx = mPosition.getMaxSpannweiteX();
            m262_ly = mPosition.getMaxSpannweiteY();
         }
         else {
            // rs = 0.22 l
            m262_dext = m_hm - mPosition.getBUTop();
            m262_lx = mPosition.getLFx() / 0.22;
            m262_ly = mPosition.getLFy() / 0.22;
         }
         m262_maxAorB = 3 * m262_dZeus;
         // the control perimeter lies dv / 2 from the support (calculateRect/CircleDeltaUI)
         m_distUI = m262_dZeus / 2.0;
         m262_ra = m_rd;
         m262_rb = m_rb;
         m262_KDmax = 48.0 / (mPosition.getDmax() + 16.0);
         // a slab program's support brings its load share; the element classes then keep it
         m262_delta_qdu = mPosition.isCubusImport() ? -mPosition.getCubusVLoad() : 0;
         m262_KrMin = 1.0 / (1.0 + 2.2 * m_hm / 1000.0);
         m262_ke = mPosition.getKe();
         calculateKrFactorEff();

         calculateVdex(mPosition);
         m262_Vd = Math.max(mPosition.getVdex(), mPosition.getQR());
         m_innerPointDistance = m262_d;

         mPosition.setModul(mProperties.getModul());
         mPosition.setTerminologie(mProperties.getTerminologie());
         mPosition.setFC(m262_fcd);
         mPosition.setTC(m262_tcd);
      }
      catch (NullPointerException nex) {
         nex.printStackTrace();
         ATrace.showErrorLog();
         return false;
      }
      return true;
   }

   /**
    * Factor of the resistance with ancoPLUS: 2, or with the factor 3 of the approval
    * -15 (cu / d - 1/6) + 2 between 2 and 3, rounded to one decimal.
    */
   private static void calculateKrFactorEff() {
      if (mPosition.getKrFactor() == Constants.KR_SPECIAL) {
         int cu = mPosition.getDecke().equals("DECKE_FLACH") ? mPosition.getBUDown() : mPosition.getBUTop();
         double d = (m262_dx + m262_dy) / 2.0;
         double krEff = -15.0 * (cu / d - 1.0 / 6.0) + 2.0;
         krEff = (int) ((krEff + 0.05) * 10.0) / 10.0;
         mPosition.setKrFactorEff(Math.min(3.0, Math.max(2.0, krEff)));
      }
      else
         mPosition.setKrFactorEff(2.0);
   }

   /** Writes to the trace. */
   protected static void trace(int pLevel, String pText) {
      ATrace.trace(pLevel, pText);
   }

   /**
    * Bending resistance mRd = rho d^2 fsd (1 - 0.5 rho fsd / fcd) per m, in kNm/m, of both
    * directions.
    */
   protected static void calculateRd() {
      m262_mRdx = mRd(m262_ugx / 100.0, m262_dx);
      m262_mRdy = mRd(m262_ugy / 100.0, m262_dy);
      mPosition.setMRdx(m262_mRdx);
      mPosition.setMRdy(m262_mRdy);
   }

   private static double mRd(double pRho, int pD) {
      return pRho * 1000.0 * pD * m262_fsd * (pD - 0.425 * pRho * pD * m262_fsd / (0.85 * m262_fcd)) / 1e6;
   }

   /**
    * ry and kr for the load pVd (SIA 262, 4.3.6.4): m0d = Vd / support factor, mRd at most 4 m0d,
    * ry = 0.15 l (m0d / mRd)^1.5 (the larger of both directions), kr = 1 / (0.45 + 0.9 ry kDmax),
    * at least krMin.
    *
    * @param pSupportFactorX support factor in x (8 inside, 4 at an edge, ...)
    * @param pSupportFactorY support factor in y
    * @param pVd load in kN
    */
   protected static void calculateRyAndKr(int pSupportFactorX, int pSupportFactorY, double pVd) {
      double m0dx = pVd / pSupportFactorX;
      double m0dy = pVd / pSupportFactorY;
      calculateRd();
      double mRdx = Math.min(m262_mRdx, 4.0 * m0dx);
      double mRdy = Math.min(m262_mRdy, 4.0 * m0dy);
      double ryx = 0.15 * m262_lx * Math.pow(m0dx / mRdx, 1.5) / 1000.0;
      double ryy = 0.15 * m262_ly * Math.pow(m0dy / mRdy, 1.5) / 1000.0;
      m262_ry = Math.max(ryx, ryy);
      m262_Kr = Math.max(1.0 / (0.45 + 0.9 * m262_ry * m262_KDmax), m262_KrMin);
   }

   protected static void calculateRyAndKr(int pSupportFactor, double pVd) {
      calculateRyAndKr(pSupportFactor, pSupportFactor, pVd);
   }

   /**
    * VRd = pVRdIdentifier kr tau_cd dv u (u = m262_u, set by the element class), kr iterated for
    * the load VRd ke.
    *
    * @param pSupportFactor support factor
    * @param pVRdIdentifier 1 for the slab alone, KrFactorEff with ancoPLUS
    * @return VRd in kN
    */
   protected static double iterateVRd(int pSupportFactor, double pVRdIdentifier) {
      double upper = pVRdIdentifier * 2.5 * m262_tcd * m262_dZeus * m262_u / 1000.0;
      double lower = pVRdIdentifier * m262_KrMin * m262_tcd * m262_dZeus * m262_u / 1000.0;
      double vRd = (upper + lower) / 2.0;
      double newVRd = vRd;
      for (int i = 0; i <= 100; i++) {
         calculateRyAndKr(pSupportFactor, vRd * m262_ke);
         newVRd = pVRdIdentifier * m262_Kr * m262_tcd * m262_dZeus * m262_u / 1000.0;
         double delta = vRd - newVRd;
         if (Math.abs(delta) < 0.1)
            break;
         vRd -= delta / 2.0;
      }
      return newVRd;
   }

   /**
    * Compares the load Vd - delta qdu with the resistances: 5 when the slab alone carries it, 1
    * when even the resistance with ancoPLUS is too small, else 3 and the load of the anchors is
    * stored.
    *
    * @param pVRd resistance without ancoPLUS in kN
    * @param pVRdMax resistance with ancoPLUS in kN
    * @return 1, 3 or 5
    */
   protected static int testVd(double pVRd, double pVRdMax) {
      double vd = m262_Vd - m262_delta_qdu;
      mPosition.setQRmaxOhne((int) (pVRd + m262_delta_qdu));
      mPosition.setQRmax((int) (pVRdMax + m262_delta_qdu));
      if (vd <= pVRd) {
         writeResultWarning("ERROR_NO_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmaxOhne()) + " kN");
         return 5;
      }
      if (vd > pVRdMax) {
         writeResultError("ERROR_BIG_DURCHSTANZLAST", ADefines.FORMAT_.format(mPosition.getQRmax()) + " kN");
         mForbiddenZoneList.clear();
         return 1;
      }
      m262_Vdu = vd;
      m_Qrui = vd;
      mPosition.setQrui(m_Qrui);
      mPosition.setDeltaQ(m262_delta_qdu);
      return 3;
   }

   /**
    * Outer perimeter the statics need: ua = (Vd - delta qdua) / (kr tau_cd dext) with the kr of
    * the last calculateRyAndKr, at most 1.5.
    *
    * @param pDeltaQdua load inside the outer perimeter in kN
    * @return ua in mm
    */
   protected static int calculateUaStat(double pDeltaQdua) {
      double kr = Math.min(m262_Kr, KR_MAX_OUTSIDE);
      return (int) Math.ceil((m262_Vd - pDeltaQdua) * 1000.0 / (kr * m262_tcd * m262_dext));
   }

   /**
    * Resistance outside the anchors for the perimeter pUaEff: QRdua = kr tau_cd dext ua + delta
    * qdua, kr iterated for the load (QRdua - delta qdu) ke and limited to 1.5. ry and kr keep their
    * values.
    *
    * @param pSupportFactor support factor
    * @param pUaEff outer perimeter in mm
    */
   protected static void iterateQRdua(int pSupportFactor, int pUaEff) {
      double ry = m262_ry;
      double kr = m262_Kr;
      double qRdua = m262_Vd;
      for (int i = 0; i <= 20; i++) {
         calculateRyAndKr(pSupportFactor, (qRdua - m262_delta_qdu) * m262_ke);
         double newQRdua = pUaEff * m262_Kr * m262_tcd * m262_dext / 1000.0 + m262_delta_qdua;
         double delta = qRdua - newQRdua;
         qRdua -= delta / 2.0;
         if (Math.abs(delta) < 1.0)
            break;
      }
      double qRduaMax = pUaEff * KR_MAX_OUTSIDE * m262_tcd * m262_dext / 1000.0 + m262_delta_qdua;
      m262_uaLSeff = pUaEff;
      m262_QRdua = (int) Math.min(qRdua, qRduaMax);
      m262_ry = ry;
      m262_Kr = kr;
   }

   /**
    * Angle of the arc of a round column that carries pVd: the sector of the column of diameter av
    * whose area is Anom = Vd / fcd, at most 360 degrees.
    *
    * @param pVd load in kN
    * @param pSetGlobal true to keep Anom in m262_Anom
    * @return the angle in degrees
    */
   protected static double iterateBeta(double pVd, boolean pSetGlobal) {
      double anom = pVd * 1000.0 / m262_fcd;
      double area = Math.PI * m262_av * m262_av / 4.0;
      if (pSetGlobal)
         m262_Anom = Math.min(anom, area);
      return Math.min(360.0, 360.0 * anom / area);
   }

   /**
    * Reinforcement ratios with which the slab alone would carry pVd (kr = Vd / (tau_cd dv u), then
    * ry, mRd and rho); shown as status message.
    *
    * @param pSupportFactorX support factor in x
    * @param pSupportFactorY support factor in y
    * @param pVd load in kN
    */
   protected static void calculatePossibleRho(int pSupportFactorX, int pSupportFactorY, double pVd) {
      double kr = pVd * 1000.0 / (m262_tcd * m262_dZeus * m262_u);
      double ry = (1.0 / kr - 0.45) / (0.9 * m262_KDmax);
      double rhoX = 0.02;
      double rhoY = 0.02;
      if (ry > 0) {
         rhoX = rhoFor(pVd * m262_ke / pSupportFactorX, ry, m262_lx, m262_dx);
         rhoY = rhoFor(pVd * m262_ke / pSupportFactorY, ry, m262_ly, m262_dy);
      }
      writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), new Object[] {rhoX * 100.0, rhoY * 100.0}));
   }

   /** rho for the mRd with which ry = 0.15 l (m0d / mRd)^1.5 has the given value, at most 2 % */
   private static double rhoFor(double pM0d, double pRy, double pL, int pD) {
      double mRd = pM0d / Math.pow(pRy * 1000.0 / (0.15 * pL), 2.0 / 3.0);
      double mu = mRd * 1000.0 / (pD * pD * m262_fcd);
      if (mu >= 0.5)
         return 0.02;
      return Math.min(0.02, (1.0 - Math.sqrt(1.0 - 2.0 * mu)) * m262_fcd / m262_fsd);
   }

   protected static boolean testUG() {
      return testUG(true);
   }

   /**
    * Limits the bending reinforcement to 0.01 % .. 2 % when LIMIT_UG is "yes" (status message);
    * without reinforcement no ry can be found.
    *
    * @param pBothDirections false checks only x (walls)
    * @return false if a direction has no reinforcement
    */
   protected static boolean testUG(boolean pBothDirections) {
      if (ATextResource.getText("LIMIT_UG").equals("yes")) {
         String keyX = m262_ugx < 0.01 ? "STATUS_LIMIT_UGX_MIN" : (m262_ugx > 2.0 ? "STATUS_LIMIT_UGX_MAX" : null);
         String keyY = !pBothDirections ? null : m262_ugy < 0.01 ? "STATUS_LIMIT_UGY_MIN" : (m262_ugy > 2.0 ? "STATUS_LIMIT_UGY_MAX" : null);
         m262_ugx = Math.min(Math.max(m262_ugx, 0.01), 2.0);
         if (pBothDirections)
            m262_ugy = Math.min(Math.max(m262_ugy, 0.01), 2.0);
         if (keyX != null)
            writeStatusMessage(keyX, ATextResource.getText(keyX) + " " + ADefines.FORMAT_00.format(m262_ugx) + "%");
         if (keyY != null)
            writeStatusMessage(keyY, ATextResource.getText(keyY) + " " + ADefines.FORMAT_00.format(m262_ugy) + "%");
         if ((keyX != null || keyY != null) && mPosition.getUGType() == 0) {
            mPosition.setUGx(m262_ugx);
            mPosition.setUGy(m262_ugy);
         }
      }
      if (m262_ugx <= 0.0 || (pBothDirections && m262_ugy <= 0.0)) {
         writeResultError(m262_ugx <= 0.0 ? "STATUS_LIMIT_UGX_MIN" : "STATUS_LIMIT_UGY_MIN");
         return false;
      }
      return true;
   }

   /** A foundation's LF must be at least 1.5 d in both directions. */
   protected static void testLF() {
      if (!mPosition.getDecke().equals("DECKE_FUNDAMENT"))
         return;
      int minLF = (int) (1.5 * m262_d);
      if (mPosition.getLFx() < minLF) {
         mPosition.setLFx(minLF);
         writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + minLF + "mm");
      }
      if (mPosition.getLFy() < minLF) {
         mPosition.setLFy(minLF);
         writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + minLF + "mm");
      }
   }

   /** The anchors must stay 100 mm inside a foundation. */
   protected static boolean testFoundation() {
      if (!mPosition.getDecke().equals("DECKE_FUNDAMENT"))
         return true;
      if (m_lseff + mPosition.getDeff() / 2 > mPosition.getLFx() - 100 || m_lseff + mPosition.getBeff() / 2 > mPosition.getLFy() - 100) {
         writeResultError(ATextResource.getText("ERROR_FOUNDATION_TO_SMALL"));
         return false;
      }
      return true;
   }

   /** largest distance of the ancoPLUS around the column: 1.5 dv */
   protected static void calculateDistC() {
      m_distC = 1.5 * m262_dZeus;
   }

   /**
    * Height and anchor distances of the product along L1: first anchor 0.375 dv, then
    * 0.75 dv / (ns - 1), rounded to 5 mm; one anchor more where LS,eff stays below L1.
    *
    * @param pAncoProduct the product
    */
   protected static void calculateAnchors(I_AncoProduct pAncoProduct) {
      pAncoProduct.setH(pAncoProduct.calculateH(mPosition));
      int ns = Math.max(2, pAncoProduct.getNS());
      int xc = 5 * (int) Math.round(0.375 * m262_dZeus / 5.0);
      int xd = Math.max(5, 5 * (int) Math.round(0.75 * m262_dZeus / (ns - 1) / 5.0));
      int nc = 1;
      int nd = Math.max(ns, (m262_L1 - xc) / xd + 1) - nc;
      m_lseff = xc + nc * xd + (nd - 1) * xd;
      if (m_lseff < m262_L1) {
         nd++;
         m_lseff += xd;
      }
      pAncoProduct.setXC(xc);
      pAncoProduct.setXCN(xd);
      pAncoProduct.setNC(nc);
      pAncoProduct.setXD(xd);
      pAncoProduct.setND(nd);
      m_xc = xc;
      m_xcn = xd;
      m_nc = nc;
      m_xd = xd;
      m_nd = nd;
      mPosition.setAncoPlusTyp(pAncoProduct.getTypenBezeichnung());
      m_DA = pAncoProduct.getDA();
      mPosition.setL(pAncoProduct.getL());
   }

   /**
    * First ancoPLUS of this norm and terminology (table order) whose load per product carries
    * Qrui / nas, with the anchor diameter asked for.
    *
    * @return the product, null if none carries the load
    * @throws AnchorDiameterException if only products of another diameter carry it
    */
   protected static I_AncoProduct searchAncoProduct() throws AnchorDiameterException {
      String norm = mProperties.getModul();
      String terminology = mPosition.getTerminologie();
      int desiredAnchorDiameter = mPosition.getMandatoryAnchorDiameter();
      double qap = m_Qrui / m_nas;
      boolean otherDiameter = false;
      m_Qap = 0;
      for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
         if (ap.getNorm().equals(norm) && ap.getTerminologie().equals(terminology) && ap.getTraglastProAncoPLUS() >= qap) {
            if (desiredAnchorDiameter > 0 && desiredAnchorDiameter != ap.getDA()) {
               otherDiameter = true;
               continue;
            }
            m_Qap = ap.getTraglastProAncoPLUS();
            AGlobals.setAncoProduct(ap);
            return ap;
         }
      }
      if (otherDiameter)
         throw new AnchorDiameterException();
      return null;
   }

   /**
    * First ancoPLUS of type pType whose pNAS products carry Qrui.
    *
    * @return the product or null
    */
   protected static I_AncoProduct getAncoPLUSTyp(String pType, int pNAS) {
      String norm = mProperties.getModul();
      String terminology = mPosition.getTerminologie();
      for (AAncoPLUS ap : mDatabase.getAncoPLUSTable()) {
         if (ap.getTyp().equals(pType) && ap.getNorm().equals(norm) && ap.getTerminologie().equals(terminology)
             && ap.getTraglastProAncoPLUS() * pNAS >= m_Qrui) {
            m_Qap = ap.getTraglastProAncoPLUS();
            return ap;
         }
      }
      return null;
   }

   // --------------------------------------------------------------------------
   // Eccentric load (Vd,ex = Vd / ke, ke = 1 / (1 + e / b))
   // --------------------------------------------------------------------------

   /**
    * Vd,ex of the position from its eccentric load: none (QR), a given ke (EL_VD), the clamp
    * moments (EL_CLAMP) or the spans around the column (EL_SPREAD).
    *
    * @param pPosition the position
    */
   public static void calculateVdex(APosition pPosition) {
      String id = pPosition.getEccentricLoadID();
      double vdex = pPosition.getQR();
      if ("EL_VD".equals(id) && pPosition.getKe() > 0) {
         vdex = pPosition.getQR() / pPosition.getKe();
      }
      else if ("EL_CLAMP".equals(id)) {
         vdex = calculateVdexClamp(pPosition, pPosition.getMdx(), pPosition.getMdy(), new double[2]);
      }
      else if ("EL_SPREAD".equals(id)) {
         int spread = calculateVdexSpread(pPosition, pPosition.getLA(), pPosition.getLB(), pPosition.getLC(), pPosition.getLD(),
                                          pPosition.getCas(), new int[4]);
         if (spread > 0)
            vdex = spread;
      }
      pPosition.setVdex(vdex);
   }

   /**
    * ke of the element class without a detailed eccentricity (called by reflection from the
    * eccentric load dialog): 0.9 inside, 0.7 at an edge, 0.65 at a corner, 0.75 at a wall.
    */
   public static double getDefaultKe() {
      String element = mModulClass != null ? mModulClass.getSimpleName() : "";
      if (element.startsWith("Wand"))
         return 0.75;
      if (element.endsWith("Eck"))
         return 0.65;
      if (element.endsWith("Rand"))
         return 0.7;
      return 0.9;
   }

   /**
    * Diameter b of the circle with the area inside the control perimeter (column and dv / 2
    * around it), in mm.
    */
   private static double keDiameter(APosition pPosition) {
      double dv = pPosition.getHM() - pPosition.getCS();
      double a = pPosition.getDeff();
      double b = pPosition.getBeff();
      double area;
      if ("FORM_RUND".equals(pPosition.getForm()))
         area = Math.PI * Math.pow(a + dv, 2.0) / 4.0;
      else
         area = a * b + dv * (a + b) + Math.PI * dv * dv / 4.0;
      return Math.sqrt(4.0 * area / Math.PI);
   }

   /**
    * Vd,ex of the project's position for the clamp moments pMdx, pMdy (kNm): e = Md / (Vd - delta
    * Q), ke = 1 / (1 + e / b) per direction in pResult (0: x, 1: y), Vd,ex = QR / ke with the
    * resulting eccentricity.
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
      return pPosition.getQR() * (1.0 + Math.hypot(ex, ey) / b);
   }

   /**
    * Vd,ex of the project's position from the spans around the column (mm): each span carries to
    * the column from its half next to it, so the load sits e = |l1 - l2| / 4 beside the column in
    * each direction: case 0 both directions, 1 x only (LB, LD), 2 y only (LA, LC).
    *
    * @param pResult [0] the load from the larger spans' side, [1] from the smaller, [2], [3] their
    *           share of QR in %
    * @return Vd,ex in kN, 0 if a span the case needs is missing
    */
   public static int calculateVdexSpread(int pLA, int pLB, int pLC, int pLD, int pCas, int[] pResult) {
      return calculateVdexSpread((APosition) ALibGlobals.getProjectNode(), pLA, pLB, pLC, pLD, pCas, pResult);
   }

   private static int calculateVdexSpread(APosition pPosition, int pLA, int pLB, int pLC, int pLD, int pCas, int[] pResult) {
      boolean useX = pCas != 2;
      boolean useY = pCas != 1;
      if ((useX && (pLB <= 0 || pLD <= 0)) || (useY && (pLA <= 0 || pLC <= 0))) {
         java.util.Arrays.fill(pResult, 0);
         return 0;
      }
      double ex = useX ? Math.abs(pLB - pLD) / 4.0 : 0.0;
      double ey = useY ? Math.abs(pLA - pLC) / 4.0 : 0.0;
      // the share of the larger span of the direction with the larger eccentricity
      double share = ex > ey || (ex == ey && useX) ? Math.max(pLB, pLD) / (double) (pLB + pLD) : Math.max(pLA, pLC) / (double) (pLA + pLC);
      int qr = pPosition.getQR();
      pResult[0] = (int) Math.round(qr * share);
      pResult[1] = qr - pResult[0];
      pResult[2] = (int) Math.round(100.0 * share);
      pResult[3] = 100 - pResult[2];
      return (int) Math.round(qr * (1.0 + Math.hypot(ex, ey) / keDiameter(pPosition)));
   }

   // --------------------------------------------------------------------------
   // Edge and corner columns: the part Anom = Vd / fcd of the column that carries the load
   // --------------------------------------------------------------------------

   /**
    * Points of the part of an edge column that carries the load: the part is pAnom wide over the
    * column's inner face (at most m262_maxAorB wide, on the +y side), Z1 and Z2 are where the
    * control perimeter (dv / 2 from the column) passes its lower end on the column's sides, the
    * cut-off points PR1, PR2 (if not null) lie pC further from the inner face. Column centre at the
    * origin, side pA along x, pB along y; all points turned by pAngle (rad) about the centre.
    *
    * @param pShape if not null: gets the outline of the part
    */
   protected static void calculateZ1andZ2(int pA, int pB, double pAnom, double pAngle, int pC, Point2D.Float pZ1,
                                          Point2D.Float pZ2, Point2D.Float pPR1, Point2D.Float pPR2, GeneralPath pShape) {
      double width = m262_maxAorB > 0 ? Math.min(pA, m262_maxAorB) : pA;
      double depth = Math.min(pAnom / width, pB);
      float x = (pA + m262_dRed) / 2.0f;
      float y = (float) (pB / 2.0 - depth);
      AffineTransform turn = AffineTransform.getRotateInstance(pAngle);
      turn.transform(new Point2D.Float(-x, y), pZ1);
      turn.transform(new Point2D.Float(x, y), pZ2);
      if (pPR1 != null)
         turn.transform(new Point2D.Float(-x, y - pC), pPR1);
      if (pPR2 != null)
         turn.transform(new Point2D.Float(x, y - pC), pPR2);
      if (pShape != null) {
         GeneralPath part = new GeneralPath(new java.awt.geom.Rectangle2D.Double(-width / 2.0, y, width, depth));
         part.transform(turn);
         pShape.append(part, false);
      }
   }

   /**
    * The legs of the control perimeter of an edge or corner column that needs only the part Anom
    * of its area: the perimeter runs at dv / 2 around that part on the slab's inner side and leaves
    * the column's contour at Z1 and Z2 along legs square to the free edges, which end at PR1, PR2
    * pC before the edge (pC < 0: beyond it). Column centre at the origin, side pA along x, pB along
    * y; the free edge lies on the -y side (line direction pRadB); a corner's second free edge (pEdgeA
    * other than pEdgeB) on the -x side (line direction pRadA, about 90 degrees). Of pEdgeA, pEdgeB
    * only their distance from the centre (feet of the perpendiculars) is taken; pBeta, the callers'
    * mean edge direction, is not needed as each leg follows its own edge.
    *
    * @param pAlphaZ out: the directions (degrees, 0..360) of Z1 and Z2 from the centre
    * @param pY out: the lengths of the legs past the column: [0] Z1's leg past x = -pA/2 at a
    *           corner, past the inner face y = pB/2 at an edge, [1] Z2's leg past y = pB/2
    * @param pShape if not null: gets the outline of the part and the legs
    */
   protected static void calculateSpecialUi(int pA, int pB, double pAnom, int pC, double pBeta, double pRadA, double pRadB,
                                            Point2D.Float pZ1, Point2D.Float pZ2, Point2D.Float pPR1, Point2D.Float pPR2,
                                            Point2D.Double pEdgeA, Point2D.Double pEdgeB, double[] pAlphaZ, double[] pY,
                                            GeneralPath pShape) {
      double[] normalB = { Math.sin(pRadB), -Math.cos(pRadB) };
      double distB = pEdgeB.distance(0, 0);
      boolean corner = !pEdgeA.equals(pEdgeB);
      if (corner) {
         // the part sits in the inner corner, shaped like the column
         double area = Math.min(pAnom, (double) pA * pB);
         double wa = Math.sqrt(area * pA / pB);
         double wb = Math.sqrt(area * pB / pA);
         pZ1.setLocation(pA / 2.0 - wa, (pB + m262_dRed) / 2.0);
         pZ2.setLocation((pA + m262_dRed) / 2.0, pB / 2.0 - wb);
         double[] normalA = { -Math.sin(pRadA), Math.cos(pRadA) };
         leg(pZ1, normalA, pEdgeA.distance(0, 0) - pC, pPR1);
         if (pShape != null)
            pShape.append(new java.awt.geom.Rectangle2D.Double(pA / 2.0 - wa, pB / 2.0 - wb, wa, wb), false);
      }
      else {
         calculateZ1andZ2(pA, pB, pAnom, 0.0, 0, pZ1, pZ2, null, null, pShape);
         leg(pZ1, normalB, distB - pC, pPR1);
      }
      leg(pZ2, normalB, distB - pC, pPR2);
      pAlphaZ[0] = angle(pZ1);
      pAlphaZ[1] = angle(pZ2);
      pY[0] = corner ? -pA / 2.0 - pPR1.x : pB / 2.0 - pPR1.y;
      pY[1] = pB / 2.0 - pPR2.y;
      if (pShape != null) {
         pShape.moveTo(pZ1.x, pZ1.y);
         pShape.lineTo(pPR1.x, pPR1.y);
         pShape.moveTo(pZ2.x, pZ2.y);
         pShape.lineTo(pPR2.x, pPR2.y);
      }
   }

   /** pEnd = pStart moved along pNormal to where its distance along pNormal is pDist (not back). */
   private static void leg(Point2D.Float pStart, double[] pNormal, double pDist, Point2D.Float pEnd) {
      double t = Math.max(0.0, pDist - (pStart.x * pNormal[0] + pStart.y * pNormal[1]));
      pEnd.setLocation(pStart.x + t * pNormal[0], pStart.y + t * pNormal[1]);
   }

   /** direction of the point from the centre, in degrees 0..360 */
   private static double angle(Point2D.Float pPoint) {
      double alpha = Math.toDegrees(Math.atan2(pPoint.y, pPoint.x));
      return alpha < 0 ? alpha + 360.0 : alpha;
   }

   // --------------------------------------------------------------------------
   // Shear heads (ZEUS)
   // --------------------------------------------------------------------------

   /**
    * ZEUS is calculated with the options 1 (standard), 4 (ZEUS Blech) and 5 (ancoPLUS and ZEUS),
    * not for walls and ancoSAN: when asked for in the ZEUS options, for a shear head drawn in the
    * plan, or when ancoPLUS alone failed on a load above its largest resistance.
    */
   private static boolean isZeusCalculation(boolean pAncoplusOK) {
      int option = mPosition.getOptionCalculation();
      if (mPosition.isAncoplusSchub() || mPosition.isAncoSAN() || (option != 1 && option != 4 && option != 5))
         return false;
      return mPosition.useShearhead() || !fixedShearHeads().isEmpty()
             || (!pAncoplusOK && mPosition.getQRmax() > 0 && m262_Vd > mPosition.getQRmax());
   }

   /** the shear heads placed by hand in the plan (ZEUS options, manual search) */
   private static Vector<Object> fixedShearHeads() {
      Vector<Object> heads = new Vector<Object>();
      ADrawList drawList = mPosition.getDrawList();
      for (int ii = 0; drawList != null && ii < drawList.size(); ii++) {
         Object element = drawList.elementAt(ii);
         if (element instanceof AShapeStahlpilzSpecialGroundPlan)
            heads.add(((AShapeStahlpilzSpecialGroundPlan) element).getStahlpilz());
      }
      return heads;
   }

   /**
    * Runs start(AStahlpilz) of the element class with the possible shear heads, smallest first,
    * until one succeeds: the support is the head's square of side S, dv = d - CUP. The head found
    * is drawn; without one the element's start() runs again for the column's own results.
    *
    * @return true if a shear head carries the load
    */
   private static boolean calculateZeus() throws Exception {
      Method startZeus;
      try {
         startZeus = mModulClass.getMethod("start", AStahlpilz.class);
      }
      catch (NoSuchMethodException ex) {
         return false;   // only inner rectangular columns take a shear head
      }
      Vector<Object> heads = fixedShearHeads();
      if (!searchShearHeads(heads, true)) {
         writeResultError(ERROR_NO_SHEARHEAD_KEY);
         return false;
      }
      int dv = m_dv;
      int bv = m_bv;
      int maxAorB = m262_maxAorB;
      for (Object head : heads) {
         AStahlpilz zeus = (AStahlpilz) head;
         clearResultMessage();
         m_dv = zeus.getS();
         m_bv = zeus.getS();
         m262_dZeus = m_hm - mPosition.getCUP();
         m262_maxAorB = 3 * m262_dZeus;
         m_distUI = m262_dZeus / 2.0;
         m_QP = zeus.getQP();
         if (((Boolean) startZeus.invoke(null, zeus)).booleanValue()) {
            mZeus = zeus;
            break;
         }
      }
      m_dv = dv;
      m_bv = bv;
      m262_dZeus = m262_dRed;
      m262_maxAorB = maxAorB;
      m_distUI = m262_dZeus / 2.0;
      if (mZeus != null) {
         drawStahlpilz(mZeus, "pilz");
         return true;
      }
      // no head carries the load: the column's own results (and messages) again
      clearResultMessage();
      mModulClass.getMethod("start").invoke(null);
      return false;
   }

   /**
    * The shear heads with which the position's inner column carries its load (ZEUS options
    * dialog): those of pValidShearHeads if it holds some, else all of the database.
    *
    * @param pValidShearHeads in: heads to test or empty, out: the heads that fit, smallest first
    * @param pLoadFixTable true for all that fit, false for the first
    * @return true if a head fits
    */
   public static boolean loadPossibleShearHeads(Vector<Object> pValidShearHeads, boolean pLoadFixTable) {
      if (!setModulClass() || !validateInput()) {
         pValidShearHeads.clear();
         return false;
      }
      return searchShearHeads(pValidShearHeads, pLoadFixTable);
   }

   /**
    * A head fits when it is of this norm, not higher than HPmax, reaches over the column (S - 2 C1
    * larger than the column), meets the chosen G and design and the column's least size, and when
    * the slab with ancoPLUS around its square (u = 4 S + pi dv, dv = d - CUP) and the head itself
    * (VRd,max) carry Vd.
    */
   private static boolean searchShearHeads(Vector<Object> pValidShearHeads, boolean pLoadFixTable) {
      Vector<AStahlpilz> table = new Vector<AStahlpilz>();
      for (Object head : pValidShearHeads) {
         if (head instanceof AStahlpilz)
            table.add((AStahlpilz) head);
      }
      pValidShearHeads.clear();
      if (table.isEmpty())
         table.addAll(mDatabase.getPilzTable());
      double hpmax = mPosition.getHPmax();
      if (hpmax == 0 || mPosition.getHPmaxMode() == 1)
         hpmax = calculateHPmax();
      int av = mPosition.getDeff();
      int bv = mPosition.getBeff();
      double u = m262_u;
      int dZeus = m262_dZeus;
      double deltaQdu = m262_delta_qdu;
      for (AStahlpilz head : table) {
         if (head.getNewZeus() != null || !head.getNorm().equals(mProperties.getModul()) || head.getHP() > hpmax
             || head.getS() - 2 * head.getC1() <= Math.max(av, bv) || !head.testMinStuetzenabmessung(av, bv))
            continue;
         if (mPosition.getZeusDistanceGMode() == 2 && head.getG() != mPosition.getZeusDistanceG())
            continue;
         if (mPosition.getZeusDesignMode() == 2 && mPosition.getZeusDesign() != 0 && mPosition.getZeusDesign() != head.getDesign())
            continue;
         int s = head.getS();
         m262_dZeus = m_hm - mPosition.getCUP();
         m262_u = 4.0 * s + Math.PI * m262_dZeus;
         double area = (double) s * s + 2.0 * m262_dZeus * s + Math.PI * m262_dZeus * m262_dZeus / 4.0;
         m262_delta_qdu = area * ((m262_h - mPosition.getCS()) * m_g * GAMMA_G * 1e-9 + m_q * 1e-6);
         double vRdMax = iterateVRd(INNER_SUPPORT_FACTOR, mPosition.getKrFactorEff()) + m262_delta_qdu;
         if (m262_Vd <= Math.min(vRdMax, head.getVRdMax())) {
            pValidShearHeads.add(head);
            if (!pLoadFixTable)
               break;
         }
      }
      m262_u = u;
      m262_dZeus = dZeus;
      m262_delta_qdu = deltaQdu;
      return !pValidShearHeads.isEmpty();
   }

   // --------------------------------------------------------------------------
   // Walls (ancoPLUS Schub, SIA 262:2003 4.3.3): kd = 1 / (1 + kv d kDmax)
   // --------------------------------------------------------------------------

   /**
    * kv of the wall's side per mm (the Mauer classes take kd = 1 / (1 + kv d kDmax) with d in
    * mm): the given kv (COEFFICIENT_KV_3, COEFFICIENT_KV_INPUT) or 3 md / mRd (COEFFICIENT_KV_MD
    * with Md,int, COEFFICIENT_KV_MDINT_MDEXT outside with Md,ext), 3 without; noted on the position.
    */
   protected static double evIA(intExt pWhere) {
      String id = mPosition.getAncoplusSchubKvID();
      double kv = mPosition.getAncoplusSchubKv() > 0 ? mPosition.getAncoplusSchubKv() : KV_DEFAULT;
      if ("COEFFICIENT_KV_MD".equals(id) || "COEFFICIENT_KV_MDINT_MDEXT".equals(id)) {
         double md = pWhere == intExt.aussen && "COEFFICIENT_KV_MDINT_MDEXT".equals(id) ? mPosition.getAncoplusSchubMdExt()
                     : mPosition.getAncoplusSchubMdInt();
         double mRd = calculate_mRdx();
         kv = mRd > 0 ? 3.0 * Math.min(Math.abs(md) / mRd, 1.0) : KV_DEFAULT;
      }
      if (pWhere == intExt.innen)
         mPosition.setKvInnen(kv);
      else
         mPosition.setKvAussen(kv);
      return kv / 1000.0;
   }

   /** kd outside the anchors = 1 / (1 + kv dext kDmax) */
   protected static double KdAussen() {
      return 1.0 / (1.0 + evIA(intExt.aussen) * m262_dext * m262_KDmax);
   }

   /** resistance outside the anchors of one side of the wall section BW, in kN */
   protected static double VRdAussen() {
      double v = KdAussen() * m262_tcd * m262_dext * m262_BW * 0.001;
      mPosition.setVRdAussen(v);
      return v;
   }

   /** compression factor kc of the wall's compression field */
   protected static double getAncoplusSchubKc() {
      mPosition.setAncoplusSchubKc(KC);
      return KC;
   }

   /**
    * Largest resistance of one side of the wall section with anchors (compression field):
    * kc fcd BW z sin(alpha) cos(alpha), z = 0.9 dv, in kN.
    */
   protected static double VRdcMax() {
      double alpha = Math.toRadians(mPosition.getAncoplusSchubAlpha() > 0 ? mPosition.getAncoplusSchubAlpha() : 45);
      double v = getAncoplusSchubKc() * m262_fcd * m262_BW * 0.9 * m262_dRed * Math.sin(alpha) * Math.cos(alpha) / 1000.0;
      Mauer.saveVRdcMax(v);
      return v;
   }

   /** bending resistance in x of the position's reinforcement, in kNm/m */
   public static double calculate_mRdx() {
      return mRd(mPosition.getUGx() / 100.0, m262_dx > 0 ? m262_dx : mPosition.getHM());
   }

   /** bending resistance in y of the position's reinforcement, in kNm/m */
   public static double calculate_mRdy() {
      return mRd(mPosition.getUGy() / 100.0, m262_dy > 0 ? m262_dy : mPosition.getHM());
   }

   // --------------------------------------------------------------------------
   // Results
   // --------------------------------------------------------------------------

   /**
    * Stores the results on the position (the host calls it through the element class after
    * calculate): perimeters, L1, kr, ry, the resistance with ancoPLUS (at least the one without),
    * their ratio Z and the shear head; walls only trace.
    */
   public static void saveResults(Boolean pIsCalculationOK) {
      if (!mPosition.isAncoplusSchub()) {
         mPosition.setUI(m262_u);
         mPosition.setUA(m262_ua);
         mPosition.setLS(m262_L1);
         mPosition.setUaLSeff(m262_uaLSeff);
         mPosition.setKr(m262_Kr);
         mPosition.setRy(m262_ry);
         if (mPosition.getQRmaxMit() <= 0)
            mPosition.setQRmaxMit(mPosition.getQRmaxOhne());
         if (mPosition.getQRmaxOhne() > 0)
            mPosition.setZ(Math.round(100.0 * mPosition.getQRmaxMit() / mPosition.getQRmaxOhne()) / 100.0);
         mPosition.setStahlpilzTyp(mZeus != null ? mZeus.getTyp() : null);
      }
      traceResults();
   }

   /** Writes the main values of the last calculation to the trace. */
   public static void traceResults() {
      ATrace.write(3, "Modul         ", mPosition.getModul());
      ATrace.write(3, "Vd            ", m262_Vd);
      ATrace.write(3, "d, dv, dext   ", m262_d + ", " + m262_dZeus + ", " + m262_dext);
      ATrace.write(3, "tau_cd, fcd   ", m262_tcd + ", " + m262_fcd);
      ATrace.write(3, "kr, ry, krMin ", m262_Kr + ", " + m262_ry + ", " + m262_KrMin);
      ATrace.write(3, "u, ua, L1     ", m262_u + ", " + m262_ua + ", " + m262_L1);
      ATrace.write(3, "delta qdu(a)  ", m262_delta_qdu + ", " + m262_delta_qdua);
      ATrace.write(3, "QRdua         ", m262_QRdua);
      ATrace.write(3, "ZEUS          ", mZeus != null ? mZeus.getTyp() : "-");
   }
}
