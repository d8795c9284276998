package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;

import java.lang.reflect.Method;

/**
 * Punching calculation of the older SIA 262 module (SIA 262:2003, 4.3.6), the core of the module's
 * element classes, which work on its static fields {@code m262_*}:
 * <ul>
 * <li>VRd = kr tau_cd dv u with u at dv / 2 from the support;</li>
 * <li>kr = 1 / (0.45 + 0.9 ry kDmax) >= krMin = 1 / (1 + 2.2 d), ry = 0.15 l (m0d / mRd)^1.5 with
 * m0d = Vd / (support factor) and mRd <= 4 m0d, kDmax = 48 / (Dmax + 16);</li>
 * <li>with ancoPLUS the resistance is at most KrFactorEff times the one without;</li>
 * <li>outside the anchors VRd,a = kr tau_cd dext ua + delta qdua with kr <= 1.5.</li>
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

   /**
    * Performs the calculation of the position: reads the input, runs start() of the element class
    * chosen by setModulClass() and stores the resistances.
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
      final Method start = mModulClass.getMethod("start", (Class<?>[]) null);
      boolean returnValue = ((Boolean) start.invoke(null, (Object[]) null)).booleanValue();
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
         m262_ra = m_rd;
         m262_rb = m_rb;
         m262_KDmax = 48.0 / (mPosition.getDmax() + 16.0);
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
      if (mPosition.getKrFactor() == 3) {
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

   /**
    * Limits the bending reinforcement to 0.01 % .. 2 % when LIMIT_UG is "yes" (status message);
    * without reinforcement no ry can be found.
    *
    * @return false if a direction has no reinforcement
    */
   protected static boolean testUG() {
      if (ATextResource.getText("LIMIT_UG").equals("yes")) {
         String keyX = m262_ugx < 0.01 ? "STATUS_LIMIT_UGX_MIN" : (m262_ugx > 2.0 ? "STATUS_LIMIT_UGX_MAX" : null);
         String keyY = m262_ugy < 0.01 ? "STATUS_LIMIT_UGY_MIN" : (m262_ugy > 2.0 ? "STATUS_LIMIT_UGY_MAX" : null);
         m262_ugx = Math.min(Math.max(m262_ugx, 0.01), 2.0);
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
      if (m262_ugx <= 0.0 || m262_ugy <= 0.0) {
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

   /**
    * Vd,ex of the position: beta QR for EL_VD, a value set by the clamp or spread dialog stays,
    * else QR.
    *
    * @param pPosition the position
    */
   public static void calculateVdex(APosition pPosition) {
      String id = pPosition.getEccentricLoadID();
      if (id == null || id.equals("EL_NONE"))
         pPosition.setVdex(pPosition.getQR());
      else if (id.equals("EL_VD"))
         pPosition.setVdex(pPosition.getQR() * pPosition.getBeta());
      else if (pPosition.getVdex() <= 0)
         pPosition.setVdex(pPosition.getQR());
   }
}
