/*
 * Sizes the reinforcement for an interior column of oval section: a rectangle between two half
 * circles, with long side m262_av and short side m262_bv. start() runs a fixed sequence. It orders
 * the sides, builds forbidden zones, traces the inner perimeter, derives the eccentricity and
 * design load, runs several limit checks, iterates the outer distance L1, then picks anchor counts
 * and a product and arranges them, with or without a distance manager. Each step reads fields
 * written by earlier ones (reduce sets av/bv/ared, calculateDeltaUI sets m_delta_ui,
 * calculateEccentricity fills mEccValues), so the call order matters. restoreAfterZeusCalculation
 * repeats the opening part of that sequence.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.ACalculation.AGeometrieOvalInnen;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormOval;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Every member is static and works on fields inherited from SIA262_2013, so results pass between
 * methods mostly through that shared state rather than through return values.
 */
public class OvalInnen extends SIA262_2013 {
    /**
     * Passed as both factors to calculatePossibleRho when testZulVd returns code 1.
     */
    private static int SUPPORT_FACTOR         = 8;

    /**
     * Load-centre factor used for the EL_DEFAULT eccentricity case and returned by getDefaultKe.
     */
    private static final double DEFAULT_KE    = 0.9;

    /**
     * Edge distance of the straight-side anchors, set by distributeAncoPLUS only when no distance
     * manager exists and then used by AGeometrieOvalInnen.arrange.
     */
    private static int mLd1                   = 0;

    /**
     * Spacing between straight-side anchors, set together with mLd1; stays 0 when fewer than two
     * such anchors are placed.
     */
    private static int mLdn                   = 0;

    /**
     * Returns true after the delta-ui refresh, the equal-sides error and failed testKe/testMdxy
     * checks, and on success; returns false after testUG, retCode 1, iterateL1, anchor-diameter or
     * foundation failures.
     */
    public static boolean start() {
        ATrace.trace(4, "======> SIA262_2013.OvalInnen.start()");
        // The first split product becomes the global product before any geometry is derived.
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));
        // Must run first: every later step reads m262_av, m262_bv and m262_ared.
        reduce();

        AAncoplusDistanceManager dm = createDistanceManager();
        calculateForbiddenZone(dm);
        // calculateDeltaUI sets m_delta_ui, which calculateEccentricity subtracts from the
        // perimeter, and updateVdex divides by the ke that calculateEccentricity leaves in
        // mEccValues.
        calculateDeltaUI();
        calculateEccentricity(mEccValues);
        updateVdex();
        
        testMsdxy();
        
        traceResults();
        
        initTension();
        
        // When a delta-ui update is pending, the run stops after refreshing the distance points
        // and leaves the result marked as not calculated.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            if (dm != null) {
                dm.createPointsFromAncoplus();
            }
            return true;
        }
        
        // After reduce, equal sides mean a circular section, which this class reports as an error.
        if (m262_bv == m262_av) {
            writeError("ERROR_A_EQUAL_B");
            return true;
        }
        
        if (!testKe()) return true;
        if (!testMdxy()) return true;
        
        testLF();
        if (!testUG()) return false;
        
        // testZulVd refreshes m262_delta_qdu through calculateDeltaQdu, so calculateKr sees the
        // current value. Code 1 leads to a possible-rho calculation and false, code 5 ends with
        // true, and any other code continues.
        int retCode = testZulVd();
        calculateKr(mPosition.getQR()-m262_delta_qdu);
        if (retCode == 1) {
            calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd);
            return false;
        }
        else if (retCode == 5) {
            return true;
        }
        if (!iterateL1()) return false;
        
        calculateDistC();
        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // The first split product is only a fallback; calculateAncoPLUS replaces it unless it
        // throws.
        try {
          ancoProduct = calculateAncoPLUS(dm);
        } catch (AnchorDiameterException adex) {
          writeResultError(adex.getMessage());
          return false;
        }
        if (!testFoundation()) return false;

        // Without a distance manager the fixed oval geometry uses mLd1/mLdn. With one, the outer
        // values are reset, the product is arranged, and the anchors added by the distance test
        // are counted into m_nas.
        if (mGUI != null) {
            m_b = m262_bv;
            m_d = m262_av;
            if (dm == null) {
                AGeometrieOvalInnen.arrange(ancoProduct, mLd1, mLdn);
            }
            else {
                dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
                dm.arrangeProduct(ancoProduct, m_alpha0, m_alphaB1, m_alphaB2);
                m_nas += dm.testAncoplusDistances(true);
            }
        }
        if (dm != null) {
            dm.createPointsFromAncoplus();
        }
        if (mGUI != null) {
    		mGUI.getAreaList().addOvalSupport(mPosition);
        }

        calculateVRdcUa_VRds(ancoProduct);
        // When testVRdcUa reports true, the anchor points are rebuilt from the same angles and
        // both resistance iterations run again on the new arrangement.
        if (testVRdcUa(ancoProduct, dm)) {
          System.out.println("ancoPLUS_SIA262_2013..OvalInnen.start(1) nas="+m_nas+" posAnz="+mPosition.getAncoPlusAnzahl("static_g"));
          dm.removeAncoplusPoints();
          dm.arrangeProduct(ancoProduct, m_alpha0, m_alphaB1, m_alphaB2);
          System.out.println("ancoPLUS_SIA262_2013..OvalInnen.start(2) nas="+m_nas+" posAnz="+mPosition.getAncoPlusAnzahl("static_g"));
          calculateVRdcUa_VRds(ancoProduct);
        }
        mCalculated = true;

        return true;
    }

    /**
     * Builds the effective outer perimeter from the product's mounting tolerance, then runs both
     * resistance iterations against it.
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
      double uaEff = calculateUAeff(pAP.getMontageToleranz());
      iterateVRdcUa(uaEff, "calculateEccentricity");
      iterateVRds(pAP, "calculateEccentricity");
    }

    // a is always the longer side, b the shorter one; a is limited to maxAorB
    private static void reduce() {
        // Example: m_dv=600, m_bv=300 gives av=600, bv=300; m_dv=300, m_bv=600 gives the same
        // pair. With m262_maxAorB=500, ared becomes 500.
        if (m_dv >= m_bv) {
            m262_av = m_dv;
            m262_bv = m_bv;
        }
        else {
            m262_av = m_bv;
            m262_bv = m_dv;
        }
        
        if (m262_av <= m262_maxAorB) {
            m262_ared = m262_av;
        } else {
            m262_ared = m262_maxAorB;
        }

    }

  /**
   * The distance manager always gets m_dv first and m_bv second: when m_dv < m_bv, av/bv are
   * swapped back (bv holds m_dv then). The reduced values follow the same orientation. Returns
   * null when getDistanceManager does.
   */
  private static AAncoplusDistanceManager createDistanceManager() {
    AAncoplusDistanceManager dm = getDistanceManager();
    if (dm != null) {
      if (m_dv >= m_bv) {
        dm.init("FORM_OVAL", m262_av, m262_bv, m262_ared, m262_bred, m262_d, mPosition);
      }
      else {
        dm.init("FORM_OVAL", m262_bv, m262_av, m262_bred, m262_ared, m262_d, mPosition);
      }
      dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
    }
    return dm;
  }

    /**
     * Area of a stadium widened by dRed: a rectangle (bv+dRed)×(av-bv) plus a circle of diameter
     * bv+dRed. Example av=600, bv=300, dRed=200: 500·300 + π·500²/4 ≈ 346350.
     */
    public static double calculateAke() {
        double Ake = (m262_bv + m262_dRed) * (m262_av - m262_bv) + Math.PI * Math.pow(m262_bv + m262_dRed, 2) / 4;

        return Ake;
    }

    public static void calculateEccentricity(EccentricityDAO pEccValues) {
      calculateEccentricity(pEccValues, false);
    }

    /**
     * f1 is the diameter of the circle with the same area as the stadium, sqrt(4A/π); with
     * A=346350 that is about 664. pUseVRdc selects the area stored as akeWithoutZEUS instead of
     * the current one.
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues, boolean pUseVRdc) {
        double uiTot = calculateU();
        m262_u = uiTot - m_delta_ui;

        pEccValues.ake = calculateAke();
        double f1 = 0;
        // akeWithoutZEUS is only refreshed when there is no ancoPLUS ui or it equals the current
        // u; otherwise it keeps its earlier value.
        if ((m262_ancoPLUS_ui == 0.0) || (m262_ancoPLUS_ui == m262_u)) {
          pEccValues.akeWithoutZEUS = pEccValues.ake;
        }
        if (pUseVRdc) {
          f1 = Math.sqrt(4 * pEccValues.akeWithoutZEUS / Math.PI);
        }
        else {
          f1 = Math.sqrt(4 * pEccValues.ake / Math.PI);
        }
        pEccValues.uRedCalc = m262_u;
        pEccValues.uRedDraw = uiTot;
        pEccValues.uRedEff  = m262_u;
        mPosition.setUred(pEccValues.uRedCalc);

        // The theoretical perimeter centre comes from OpeningGravityCentre, while the reduced
        // geometric centre is always placed at the origin.
        OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
        pEccValues.centreURedGeom.x = 0;
        pEccValues.centreURedGeom.y = 0;
        String eccId = mPosition.getEccentricLoadID();
        // EL_NONE puts the load centre at the origin and falls through, so eu becomes the distance
        // of the theoretical centre from the origin.
        if (eccId.equals("EL_NONE")) {
          pEccValues.centreEcc.x = 0;
          pEccValues.centreEcc.y = 0;
        }
        else if (eccId.equals("EL_DEFAULT")) {
          // Inverts ke = 1/(1+eu/f1) to eu = (1-ke)/ke·f1 and places it on the 45° diagonal.
          // Example f1=664, ke=0.9: eu≈73.8, x=y≈52.2. The early return keeps ke at the fixed
          // value.
          double  euKe = (1.0 - DEFAULT_KE) / DEFAULT_KE * f1;
          pEccValues.centreEcc.x = (float)(euKe/Math.sqrt(2));
          pEccValues.centreEcc.y = pEccValues.centreEcc.x;
          pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
          pEccValues.ke =  DEFAULT_KE;
          return;
        }
        else if (eccId.equals("EL_VD")) {
          // Same inversion as EL_DEFAULT, using the ke entered on the position.
          double  euKe = (1.0 - mPosition.getKe()) / mPosition.getKe() * f1;
          pEccValues.centreEcc.x = (float)(euKe/Math.sqrt(2));
          pEccValues.centreEcc.y = pEccValues.centreEcc.x;
          pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
          pEccValues.ke =  mPosition.getKe();
          return;
        }
        else if (eccId.equals("EL_CLAMP")) {
          // Eccentricity is moment divided by the load net of qdu, scaled by 1000. Mdy drives x
          // and Mdx drives y.
          double qdu = calculateDeltaQdu();
          double u = mPosition.getQR() - qdu;
          pEccValues.centreEcc.x = (float)(mPosition.getMdy() / u);
          pEccValues.centreEcc.x *= 1000;
          pEccValues.centreEcc.y = (float)(mPosition.getMdx() / u);
          pEccValues.centreEcc.y *= 1000;
        }
        else {
          // ke comes from the net load over Vdex, and eu from the same inversion. The direction is
          // taken from the differences between opposite span lengths (integer arithmetic). Example
          // la=400, lc=800, lb=ld=600: deltaL1=0, deltaL2=(200+400)/2-200=100, alpha=90°, so the
          // centre lies on +y.
          double qdu = calculateDeltaQdu();
          calculateVdex(mPosition);
          m262_Vd = mPosition.getVdex();
          pEccValues.ke = (mEccValues.vd - qdu) / m262_Vd;
          double  euKe = (1.0 - pEccValues.ke) / pEccValues.ke * f1;
          int la = mPosition.getLA();
          int lb = mPosition.getLB();
          int lc = mPosition.getLC();
          int ld = mPosition.getLD();
          int deltaL1 = ((ld/2)+(lb/2))/2 - ld/2;
          int deltaL2 = ((la/2)+(lc/2))/2 - la/2;
          double alpha = Math.atan2(deltaL2, deltaL1);
          pEccValues.centreEcc.x = (float)(Math.cos(alpha)*euKe);
          pEccValues.centreEcc.y = (float)(Math.sin(alpha)*euKe);
        }
        // Every case that does not return early recomputes ke from the final eu.
        pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
        pEccValues.ke  = 1.0 / (1.0 + (pEccValues.eu/f1));
    }

  private static void updateVdex() {
    double qdu = calculateDeltaQdu();
    // Design load = (vd - qdu)/ke. Example vd=1000, qdu=50, ke=0.9 gives about 1055.6. The result
    // is written back to the position.
    m262_Vd = (mEccValues.vd - qdu) / mEccValues.ke;
    mPosition.setVdex(m262_Vd);
    LoadPanelPlus loadPanel = (LoadPanelPlus)AGlobals.getLoadPanel();
    // the field shows it where a main window is (without one the position holds it)
    if (loadPanel != null) {
        loadPanel.setFieldVdex();
    }
  }

  /**
   * A tension form of another shape is deleted and replaced; an oval one is reused. Either way it
   * is rebound to the position and reset.
   */
  private static void initTension() {
    if (mTensionForm != null && !(mTensionForm instanceof TensionFormOval)) {
      mTensionForm.delete();
      mTensionForm = null;
    }
    if (mTensionForm == null) {
      mTensionForm = new TensionFormOval();
    }
    mTensionForm.setPosition(mPosition);
    mTensionForm.reset();
  }

  /**
   * Relies on initTension having left a TensionFormOval in mTensionForm. Moments are the load
   * centre offsets times QR, scaled by 0.001, with x and y crossed: the y offset gives Mdx.
   */
  public static A_TensionForm createTensionForm() {
    ((TensionFormOval)mTensionForm).setColumnDimension(m_dv, m_bv);
    mTensionForm.setPathUI(mShapeUI);
    double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
    double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
    mTensionForm.setMdx(mdx);
    mTensionForm.setMdy(mdy);
    return mTensionForm;
  }
                  
  /**
   * x0 is half of the length cut off by ared, and y0 is half the widened short side. Example
   * av=800, ared=600, bv=300, dZeus=200: x0=100, y0=250, beta=atan2(200,500)≈21.8°. When ared
   * equals av, beta is 0 and no zone is created.
   */
  private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
    GeneralPath forbiddenZone = new GeneralPath();
    float       	x0 = 0.0f;
    float       	y0 = 0.0f;

    if (m_dv >= m_bv) {
      x0 = (m262_av - m262_ared) / 2.0f;
      y0 = (m262_bv + m262_dZeus) / 2.0f;
    }
    else {
      x0 = (m262_bv + m262_dZeus) / 2.0f;
      y0 = (m262_av - m262_ared) / 2.0f;
    }
    // Both zone lists are emptied first, so repeated calls do not stack old zones.
    mForbiddenZoneList.clear();
    removeForbiddenZone();
    double beta = Math.toDegrees(Math.atan2(m262_av - m262_ared, m262_bv + m262_dZeus));
    if (beta > 0) {
      forbiddenZone.reset();
      if (m_dv >= m_bv) {
        // For a horizontal long side, the zones centre on 90° and 270°. In the example above they
        // span 68.2°–111.8° and 248.2°–291.8°.
        addForbiddenZone(90 - beta,
                         90 + beta);
        addForbiddenZone(270 - beta,
                         270 + beta);
        // The hexagon's apexes on the y axis lie beyond y0 by x0 divided by TAN_ANGLE_UA.
        float y = y0 + (x0 / (float)TAN_ANGLE_UA);
        forbiddenZone.moveTo(0, y);
        forbiddenZone.lineTo(-x0, y0);
        forbiddenZone.lineTo(-x0, -y0);
        forbiddenZone.lineTo(0, -y);
        forbiddenZone.lineTo(x0, -y0);
        forbiddenZone.lineTo( x0, y0);
        // Four border points of type 4 mark the corners at ±x0, offset a further dZeus/2 beyond
        // y0, on both long sides.
        if (pDM != null) {
          float deltaX = 0.0f;
          float dx = x0 - deltaX;
          AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
          fz1.x = -dx;
          fz1.y = y0 + m262_dZeus / 2.0f;
          pDM.addBorderPoint(fz1);
          AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
          fz2.x = dx;
          fz2.y = fz1.y;
          pDM.addBorderPoint(fz2);

          fz1 = pDM.createDistancePoint(4);
          fz1.x = -dx;
          fz1.y = -(y0 + m262_dZeus / 2.0f);
          pDM.addBorderPoint(fz1);
          fz2 = pDM.createDistancePoint(4);
          fz2.x = dx;
          fz2.y = fz1.y;
          pDM.addBorderPoint(fz2);
        }
      }
      else {
        // For a vertical long side, the first zone wraps through 0° (360-beta to beta) and the
        // second centres on 180°.
        addForbiddenZone(360 - beta,
                         beta);
        addForbiddenZone(180 - beta,
                         180 + beta);
        float x = x0 + (y0 / (float)TAN_ANGLE_UA);
        forbiddenZone.moveTo(x, 0);
        forbiddenZone.lineTo(x0, y0);
        forbiddenZone.lineTo(-x0, y0);
        forbiddenZone.lineTo(-x, 0);
        forbiddenZone.lineTo(-x0, -y0);
        forbiddenZone.lineTo(x0,-y0);
        if (pDM != null) {
          float deltaY = 0.0f;
          float dy = y0 - deltaY;
          AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
          fz1.x = x0 + m262_dZeus / 2.0f;
          fz1.y = dy;
          pDM.addBorderPoint(fz1);
          AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
          fz2.x = fz1.x;
          fz2.y = -dy;
          pDM.addBorderPoint(fz2);

          fz1 = pDM.createDistancePoint(4);
          fz1.x = -(x0 + m262_dZeus / 2.0f);
          fz1.y = dy;
          pDM.addBorderPoint(fz1);
          fz2 = pDM.createDistancePoint(4);
          fz2.x = fz1.x;
          fz2.y = -dy;
          pDM.addBorderPoint(fz2);
        }
      }
      forbiddenZone.closePath();
      mForbiddenZoneList.add(new Area(forbiddenZone));
    }
  }

  public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance, AAncoplusDistanceManager.DistancePointLocation pLocation) {

  }

  /**
   * The half-angle is taken between pDeltaUa and the outer width 2·L1+bv+dext. Example 100 and
   * 2·400+300+20=1120 gives about 5.1°. Returns twice pDeltaUa, or 0 when it is not positive; old
   * UA zones are removed either way.
   */
  private static int calculateForbiddenZoneUA(int pDeltaUa, int pL1) {
    int   deltaUa = 0;
    double alpha = 0;

    removeForbiddenZoneUA();
    if (pDeltaUa > 0) {
      alpha = Math.toDegrees(Math.atan2(pDeltaUa, 2 * pL1 + m262_bv + m262_dext));
      if ((alpha > 0) && (alpha < 90)) {
        if (m_dv >= m_bv) {
          addForbiddenZoneUA(90 - alpha,
                             90 + alpha);
          addForbiddenZoneUA(270 - alpha,
                             270 + alpha);

        }
        else {
          addForbiddenZoneUA(360 - alpha,
              alpha);
          addForbiddenZoneUA(180 - alpha,
                             180 + alpha);
        }
      }
      deltaUa = 2 * pDeltaUa;
    }
    return deltaUa;
  }


  /**
   * Rebuilds the same state that start() prepares before its checks: sides, distance manager,
   * zones, inner perimeter, eccentricity and Vdex.
   */
  public static void restoreAfterZeusCalculation() {
    reduce();

    AAncoplusDistanceManager dm = createDistanceManager();
    calculateForbiddenZone(dm);
    calculateDeltaUI();
    calculateEccentricity(mEccValues);
    updateVdex();
  }

  /**
   * With a Cubus import, the negated imported load is stored and returned. Otherwise the column
   * value is updated only when the effective dimensions equal the column's. In the other case only
   * m262_delta_qdu changes, and the previously stored column value is returned.
   */
  static public double calculateDeltaQdu() {
    double deltaQdu = 0.0d;
    if (mPosition.isCubusImport()) {
      m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
      return m262_delta_qdu_stuetze;
    }
    
    deltaQdu = calculateDeltaQdu(m262_bv, m262_av, m262_dZeus);
    if ((mPosition.getDeff() == m_dv) && (mPosition.getBeff() == m_bv)) {
      m262_delta_qdu_stuetze = deltaQdu;
      m262_delta_qdu = m262_delta_qdu_stuetze;
    }
    else {
      m262_delta_qdu = deltaQdu;
    }
    return m262_delta_qdu_stuetze;
  }
  
  /**
   * Stadium area of width pB+pStaticHeight times the load per area: self weight over h (slab
   * height minus CS) plus q. For foundations the result is capped by calculateMaxDeltaQ.
   */
  public static double calculateDeltaQdu(int pB, int pD, int pStaticHeight) {
    double deltaQdu = 0.0;
    double maxDeltaQdu;
    int    h = m262_h - mPosition.getCS();
    deltaQdu = (pB + pStaticHeight) * (pD - pB) + Math.PI * Math.pow(pB + pStaticHeight, 2) / 4;
    deltaQdu = deltaQdu * (h * m_g * GAMMA_G * 1.0e-9 + m_q * 1.0e-6);
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      maxDeltaQdu = calculateMaxDeltaQ();
      if (deltaQdu>maxDeltaQdu) deltaQdu = maxDeltaQdu;
    }

    return deltaQdu;
  }

  /**
   * Same area-times-load scheme over the outer perimeter, with L1 fixed at 0.975·d and the full
   * height m262_h. Example d=250: L1delta=243.75, f0=487.5+bv+dext.
   */
  protected static double calculateDeltaQdua() {
    ATrace.trace(4, "======> SIA262.OvalInnenst\u00fctze.calculateDeltaQdua()");

    double deltaQdua = 0.0;
    double maxDeltaQdua;

    if (mPosition.isCubusImport()) {
      deltaQdua = m262_delta_qdu_stuetze;
      return deltaQdua;
    }

    double L1delta = 0.975 * m262_d;
    double f0 = 2 * L1delta + m262_bv + m262_dext;
    deltaQdua = f0 * (m262_av - m262_bv) + Math.PI * Math.pow(f0, 2) / 4;
    deltaQdua = deltaQdua * (m262_h * m_g * GAMMA_G * 1.0e-9 + m_q * 1.0e-6);
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      maxDeltaQdua = calculateMaxDeltaQ();
      if (deltaQdua>maxDeltaQdua) deltaQdua = maxDeltaQdua;
    }
    return deltaQdua;
  }

    /**
     * Vd·(1/8 + |e|/(2·bs)). Example Vd=1000, e=50, bs=2000: 1000·0.1375=137.5.
     */
    protected static double calculateMsdx(double pBS, double pVd, float pEux) {
        double Msdx = pVd * (0.125 + Math.abs(pEux) / (2 * pBS));
        return Msdx;
    }

    protected static double calculateMsdy(double pBS, double pVd, float pEuy) {
        double Msdy = pVd * (0.125 + Math.abs(pEuy) / (2 * pBS));
        return Msdy;
    }

    /**
     * Solves ua = 2(av-bv)+π(bv+2·L1+dext) for L1, with pFa/pFb adjusting for the cut straight
     * parts; the result is truncated. Example ua=4000, av=600, bv=300, dext=20, no corrections:
     * (4000-600-942.5)/6.283-10 ≈ 381.
     */
    protected static int calculateL1(int pUa, double pFa, double pFb) {
      ATrace.trace(4, "======> SIA262.OvalInnenst\u00fctze.calculateL1()");
    
      return (int) ((pUa - 2 * (m262_av - m262_bv) - Math.PI * m262_bv + pFa) / (2 * Math.PI + pFb) - m262_dext / 2.0);
    
    }

    /**
     * calculateRectDeltaUA overwrites m_delta_ua for this one use, so the saved value is restored
     * before returning. LSeff extends lseff by dext/2 and subtracts the mounting tolerance.
     */
    public static double calculateUAeff(Integer pMountingTolerance) {
      double saveDeltaUa = m_delta_ua;
    
      calculateRectDeltaUA(m_lseff);
    
      int LSeff = m_lseff + m262_dext / 2 - pMountingTolerance.intValue();
    
      double UAeff = 2 * (m262_av - m262_bv) + Math.PI * (m262_bv + 2 * LSeff);
    
      UAeff -= m_delta_ua;

      m_delta_ua = saveDeltaUa;
    
      return UAeff;
    }

    /**
     * Outer perimeter at distance pDLmax+d/2 from the column, less the given reduction, truncated
     * to int.
     */
    private static int calculateUaGeom(int pDLmax, int pDeltaUa) {
      return (int) (2 * (m262_av - m262_bv) + Math.PI * (m262_bv + 2 * pDLmax + m262_d)) - pDeltaUa;
    }

    /**
     * Example ared=600, bv=300, dZeus=200: 2·300 + π·500 ≈ 2170.8. It also resets raMax and rbMax
     * as a side effect.
     */
    private static double calculateU() {
      m262_raMax = 0;
      m262_rbMax = 0;
      double Uired = 2 * (m262_ared - m262_bv) + Math.PI * (m262_bv + m262_dZeus);
      return Uired;
    }

  // iterates L1 until the geometric outer perimeter matches the static one
  private static boolean iterateL1() {
    m262_delta_qdua = calculateDeltaQdua();

    int a0;
    int firstDelta;
    int uaGeom0, uaGeom1;
    int dLmax, deltaUa;

    double FA = 0.0;
    double FB = 0.0;

    // a0 is the part of the long side removed by the maxAorB limit; it is 0 when nothing is cut.
    a0 = m262_av - m262_ared;

    m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
    int ui = m262_ua;
    m262_L1 = 0;
    dLmax = 0;
    deltaUa = 0;
    uaGeom0 = 0;
    uaGeom1 = 0;
    int count = 0;
    firstDelta = 0;
    do {
      // uaGeom0 is computed only on the first pass: the perimeter at L1=0 with the whole cut
      // length 2·a0 deducted.
      if (uaGeom0 == 0) {
        dLmax = 0;
        deltaUa = 2 * a0;
        uaGeom0 = calculateUaGeom(dLmax, deltaUa);
      }
      // Past uaGeom0 there are two cases. Up to uaGeom1 (dLmax=√3·a0/2) the cut is only partly
      // bridged and the corrected L1 formula applies. Beyond it the plain formula applies and no
      // UA zone remains.
      if ((ui > uaGeom0) && (a0 != 0)) {
        if (uaGeom1 == 0) {
          dLmax = (int) (Math.sqrt(3) * a0 / 2.0);
          deltaUa = 0;
          uaGeom1 = calculateUaGeom(dLmax, deltaUa);
        }
        if (ui <= uaGeom1) {
          FA = 2.0 * (double) a0 + 2 * (double) m262_d / Math.sqrt(3);
          FB = 4 / Math.sqrt(3);
          m262_L1 = calculateL1(ui, FA, FB);
          // d is the share of a0 covered at this L1; only the rest, a0-d, becomes the angular UA
          // zone.
          int d = (int) Math.round(2 * (m262_L1 - (m262_d - m262_dext) / 2.0) / Math.sqrt(3));
          calculateForbiddenZoneUA(a0-d, m262_L1);
        }
        else {
          m262_L1 = calculateL1(ui, 0, 0);
          calculateForbiddenZoneUA(0, m262_L1);
        }
      }
      else {
        FA = 2 * (double) a0;
        FB = 0;
        m262_L1 = calculateL1(ui, FA, FB);
        calculateForbiddenZoneUA(a0, m262_L1);
      }
      calculateDeltaUA(m262_L1);
      // The trial ui is shifted by the mismatch. The loop ends successfully when the mismatch
      // falls under 5 or changes sign from the first one, and fails after 102 passes.
      int delta = (int)(ui - m_delta_ua - m262_ua);
      if (firstDelta == 0) {
        firstDelta = delta;
      }
      if ((firstDelta * delta < 0) || (Math.abs(delta) < 5)) {
        return true;
      }
      ui += -delta;
    }
    while (count++ <= 100);
    
    writeResultError("ERROR_INVALID_OPENINGS");
    return false;
  }

    private static int testZulVd() {
        ATrace.trace(4, "======> SIA262.OvalInnenst\u00fctze.testZulVd()");

        double VRdc = 0.0;
        double VRdc_max = 0.0;

        // Refreshes qdu before the resistance iterations. VRdc is taken once with factor 1 and
        // once with the position's kr factor, and testVd turns the comparison into start()'s
        // return code.
        calculateDeltaQdu();
        
        VRdc = iterateVRdc(1.0, "calculateEccentricity");
        VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");
        double Vdex = m262_Vd;

        testAncoLIGHT(Vdex, VRdc, VRdc_max, "calculateEccentricity", null);
        
        return testVd(Vdex, VRdc, VRdc_max);
    }


    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM)
      throws AnchorDiameterException {
      ATrace.trace(4, "======> SIA262.OvalInnenst\u00fctze.calculateAncoPLUS()");
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(begin)");
    
      // alphaC is the angle spanned by a chord of length m_distC on a circle of diameter bv+2·d.
      // Example distC=300, bv=300, d=250: 2·asin(0.375)≈44.0°, so nb1=int(180/44.0)+1=5.
      double alphaC = 2.0 * Math.toDegrees(Math.asin(m_distC / (m262_bv + 2 * m262_d)));
      m_nb1 = (int) (180.0 / alphaC) + 1;
      if (m_nb1 < 2) 
        m_nb1 = 2;

      m_nd1 =0;

      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(0) alphaC="+alphaC+" nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1);
      distributeAncoPLUS(alphaC, pDM);
    
      int nOrthogonal = 0;
      if (pDM != null) {
        // With a distance manager, nd1 is half the number of geometrically required straight-side
        // points, and m_nas is set here. Without one, distributeAncoPLUS sets both.
        pDM.setCirclePoints(2 * m_nb1);
        pDM.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);

        if (m262_av != m262_bv) {
          nOrthogonal = pDM.addGeometricNecessaryPoints();
          m_nd1 = nOrthogonal / 2;
        }
        m_nas = m_nb1 * 2 + m_nd1 * 2;
      }
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(2) nas="+m_nas+" orthogonal="+m_nd1+" circle="+m_nb1);

      boolean changed = false;
      int count=0;
      I_AncoProduct ancoPLUSTyp = null;
      // alternately add circle and straight-side anchors until a product fits
      while ((ancoPLUSTyp = searchAncoProduct()) == null) {
        // Even counts add one anchor per half circle. Odd counts add straight-side anchors: two
        // when the long side is cut, else one. Example: count 0 gives nb1+1, count 1 gives nd1+2
        // or nd1+1.
        int incrementOdd = (count % 2);
        int incrementEven = ((count + 1) % 2);
        changed = true;
        if (m262_av > m262_ared)
        {
          m_nb1 += incrementEven;
          m_nd1 += incrementOdd * 2;
        }
        else {
          m_nb1 += incrementEven;
          m_nd1 += incrementOdd;
        }
        m_nas = m_nb1 * 2 + m_nd1 * 2;
	      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(2.1) nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1);
        count++;
      }
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(3) nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1+" changed="+changed);

      // Redistribution only happens when the search changed the counts. Straight points beyond the
      // geometric ones are added as static points so the layout holds 2·nd1.
      if (changed) {
        distributeAncoPLUS(alphaC, pDM);
        if (pDM != null) {
          pDM.removeAncoplusPoints();
          pDM.setCirclePoints(2 * m_nb1);
          pDM.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
          if (m262_av != m262_bv) {
            nOrthogonal = pDM.addGeometricNecessaryPoints();
          }
          if (m_nd1 * 2 > nOrthogonal) {
            pDM.setStaticNecessaryPoint((m_nd1 * 2) - nOrthogonal);
            pDM.addStaticNecessaryPoints();
          }
        }
      }
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(4) addAncoPLUS="+AGlobals.isAddNumberAncoplus()+" QRmaxMit="+mPosition.getQRmaxMit());
      if (ALibGlobals.isShowGraphViewerFX()) {
        saveResults(false);
      }
      // Each pass adds one straight-side anchor and rebuilds the layout. It repeats until Vdex is
      // below QRmaxMit or QRmaxMit is not positive.
      if (AGlobals.isAddNumberAncoplus() ||	(ALibGlobals.isShowGraphViewerFX() && (mPosition.getVdex() > mPosition.getQRmaxMit()))) {
        do {
          System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(5-0) addAncoPLUS="+AGlobals.isAddNumberAncoplus());
          m_nd1 += 1;
          m_nas = m_nb1 * 2 + m_nd1 * 2;
          distributeAncoPLUS(alphaC, pDM);
          if (pDM != null) {
            pDM.removeAncoplusPoints();
            pDM.setCirclePoints(2 * m_nb1);
            pDM.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
            if (m262_av != m262_bv) {
              nOrthogonal = pDM.addGeometricNecessaryPoints();
            }
            if (m_nd1 * 2 > nOrthogonal) {
              pDM.setStaticNecessaryPoint((m_nd1 * 2) - nOrthogonal);
              pDM.addStaticNecessaryPoints();
            }
          }
          saveResults(false);
          System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(5) QRmaxMit="+mPosition.getQRmaxMit()+" nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1);
        }
        while (!(mPosition.getVdex() < mPosition.getQRmaxMit()) && (mPosition.getQRmaxMit() > 0));
      }
      mPosition.setAncoPlusAnzahl(m_nas);
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(9) nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1);
      calculateAnchors(ancoPLUSTyp);
      testUaLseff(ancoPLUSTyp, OvalInnen.class);
      System.out.println("SIA262_2013..OvalInnen.calculateAncoPLUS(end) QRmaxMit="+mPosition.getQRmaxMit()+" nas="+m_nas+" nd1="+m_nd1+" nb1="+m_nb1);
      return ancoPLUSTyp;
    }

    /**
     * Integer division makes every angle a whole number of degrees. The decrement before each
     * do-loop lets the first pass try the incoming nb1.
     */
    private static void distributeAncoPLUS(double pAlphaC, AAncoplusDistanceManager pDM) {
      int d1 = 0;

      // Equal sides: nb1 grows until the spacing 360/(2·nb1) is at most alphaC. Example nb1=5
      // gives 36°, which already fits 44°. The odd/even rule rotates the start angle by half a
      // spacing.
      if (m262_av == m262_bv) {
        m_nb1--;
        do {
          m_nb1++;
          m_alphaB1 = 360 / (2 * m_nb1);
          m_alphaB2 = m_alphaB1;
          if (m_nb1 % 2 > 0) {
            m_alpha0 = 0;
          }
          else {
            m_alpha0 = m_alphaB2 / 2;
          }
        }
        while (m_alphaB2 > pAlphaC);
        m_nas = 2 * m_nb1;
        return;
      }
      // Spread option 2 tries fixed angles for 2 and then 3 anchors, moving to the next count when
      // the angle exceeds alphaC. Above 3 it uses 180/(nb1+1) once without checking alphaC.
      if (mPosition.getOptionSpread() == 2) {
        m_alphaB2 = 0;
        m_alphaB1 = 0;
        m_alpha0 = 0;
        if (m_nb1 == 2) {
          m_alphaB2 = 90;
          m_alphaB1 = 45;
          if (m_alphaB2 <= pAlphaC)
            m_alpha0 = m_alphaB2 / 2.0;
          else
            m_nb1 = 3;
        }
        if (m_nb1 == 3) {
          m_alphaB2 = 45;
          m_alphaB1 = 45;
          if (m_alphaB2 <= pAlphaC)
            m_alpha0 = 0;
          else
            m_nb1 = 4;
        }
        if (m_nb1 > 3) {
          m_alphaB1 = 180 / (m_nb1 + 1);
          m_alphaB2 = m_alphaB1;
          if (m_nb1 % 2 > 0)
            m_alpha0 = 0;
          else
            m_alpha0 = m_alphaB2 / (double) 2;
        }
      }
      else {
        // Default spread: nb1 grows until 180/(nb1+1) is at most alphaC. Example nb1=5 gives 30°
        // with alpha0=0, since 5 is odd.
        m_nb1--;
        do {
          m_nb1++;
          m_alphaB1 = 180 / (m_nb1 + 1);
          m_alphaB2 = m_alphaB1;
          if (m_nb1 % 2 > 0) {
            m_alpha0 = 0;
          }
          else {
            m_alpha0 = m_alphaB2 / 2;
        }
      }
      while (m_alphaB2 > pAlphaC);

      }

      // With a distance manager, the straight-side layout and m_nas are left to the caller.
      if (pDM != null) {
        return;
      }
      // d1 is the free straight length plus a term for the arc between the first circle anchors.
      // nd1 is derived only if it is still 0.
      if (m262_ared == m262_av) {
        d1 = m262_av - m262_bv + (int) (4 * (Math.sin(Math.toRadians(m_alphaB1 / 2)) * (m262_bv / 2 + m262_d)));
        if (m_nd1 == 0)
          m_nd1 = (int) (d1 / m_distC + 1) - 1;
      }
      else {
        d1 = m262_ared - m262_bv + (int) (4 * (Math.sin(Math.toRadians(m_alphaB1 / 2)) * (m262_bv / 2.0 + m262_d)));
        if (m_nd1 == 0) {
          // Multiplying the truncated value by 2 and adding 2 makes the count even whenever the
          // long side is cut.
          m_nd1 = (int)(((d1 - 2 * m_distC) / m_distC) / 2.005 * 2) * 2 + 2;
        }
      }
      // Defaults: mLd1 is half the side difference and mLdn is 0. With at least two straight
      // anchors, x1 is the edge gap: below 50 it becomes 0, otherwise getRandmass's value is used,
      // or x1 itself when that is 0. The rest of ared-bv is split into nd1-1 spacings.
      mLd1 = (m262_av - m262_bv) / 2;
      mLdn = 0;
      if (m_nd1 >= 2) {
        int x1 = d1 / (m_nd1 + 1) - (int) (2 * Math.sin(Math.toRadians(m_alphaB1 / 2)) * (m262_bv / 2.0 + m262_d));
        if (x1 < 50) {
          mLd1 = 0;
        }
        else {
          mLd1 = getRandmass(x1);
          if (mLd1 == 0) {
            mLd1 = x1;
          }
        }
        mLdn = (m262_ared - m262_bv - 2 * mLd1) / (m_nd1 - 1);
      }
      m_nas = m_nb1 * 2 + m_nd1 * 2;
      ATrace.write(3, "alpha0", m_alpha0);
      ATrace.write(3, "alphaB1", m_alphaB1);
      ATrace.write(3, "alphaB2", m_alphaB2);
      ATrace.write(3, "alphaC", pAlphaC);
      ATrace.write(3, "nb1", m_nb1);
      ATrace.write(3, "nd1", m_nd1);
      ATrace.write(3, "nas", m_nas);
    }
    
    /**
     * Sweeps 720 half-degree rays around the column and passes each point to buildUI. Afterwards
     * m_delta_ui and m_delta_alfa go to the position.
     */
    public static void calculateDeltaUI() {
      double distB;
      double radAlpha;
      double degAlpha;
      double gamma;

      OpeningGravityCentre.create();

      radAlpha = 0.0;
      gamma = 0.0;
      degAlpha = 0.0;
      mNextPt.x = (m_dv + m262_dZeus) / 2;
      mNextPt.y = 0.0f;
      initUI();
      // For a horizontal long side, gamma is the ray angle to the corner where straight side and
      // arc meet. Within gamma of the x axis, the point lies on a rounded end (iterationCos);
      // otherwise it lies on the straight edge at y=±(bv+dZeus)/2.
      if (m_dv > m_bv) {
        gamma = Math.toDegrees(Math.atan2(m_bv + m262_dZeus, m_dv - m_bv));
        for (int ii = 0; ii < 720; ii++) {
          degAlpha += 0.5d;
          radAlpha = Math.toRadians(degAlpha);

          if (degAlpha <= gamma) {
            radAlpha = Math.toRadians(degAlpha);
          }
          else if (degAlpha < (180 - gamma)) {
            mNextPt.y = (m_bv + m262_dZeus) / 2;
            mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          else if (degAlpha <= 180) {
            radAlpha = Math.toRadians(180 - degAlpha);
          }
          else if (degAlpha < (180 + gamma)) {
            radAlpha = Math.toRadians(degAlpha - 180);
          }
          else if (degAlpha <= (360 - gamma)) {
            mNextPt.y = -(m_bv + m262_dZeus) / 2;
            mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          else {
            radAlpha = Math.toRadians(360 - degAlpha);
          }
          distB = iterationCos(radAlpha, (m_dv - m_bv) / 2, 0.0, (m_bv + m262_dZeus) / 2);
          mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
          mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
          buildUI(m_ArrayUI[ii]);
        }
      }
      else if (m_dv < m_bv) {
        // For a vertical long side the roles swap: rays within gamma of the x axis hit the
        // straight edges at x=±(bv+dZeus)/2, and the rest hit the upper and lower arcs.
        gamma = Math.toDegrees(Math.atan2(m262_av - m262_bv, m262_bv + m262_dZeus));
        for (int ii = 0; ii < 720; ii++) {
          degAlpha += 0.5d;
          radAlpha = Math.toRadians(degAlpha);

          if (degAlpha <= gamma) {
            mNextPt.x = (m262_bv + m262_dZeus) / 2;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          else if (degAlpha < (180 - gamma)) {
            radAlpha = Math.toRadians(degAlpha);
          }
          else if (degAlpha <= 180) {
            mNextPt.x = -(m262_bv + m262_dZeus) / 2;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          else if (degAlpha <= (180 + gamma)) {
            mNextPt.x = -(m262_bv + m262_dZeus) / 2;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          else if (degAlpha < (360 - gamma)) {
            radAlpha = Math.toRadians(360 - degAlpha);
          }
          else {
            mNextPt.x = (m262_bv + m262_dZeus) / 2;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUI(m_ArrayUI[ii]);
            continue;
          }
          distB = iterationCos(radAlpha, 0.0, (m262_av - m262_bv) / 2, (m262_bv + m262_dZeus) / 2);
          mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
          mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
          buildUI(m_ArrayUI[ii]);
        }
      }
      else {
        calculateCircleDeltaUI();
      }
      mPosition.setDeltaUI((int) m_delta_ui);
      mPosition.setDeltaAlfa(m_delta_alfa);
      // Fraction of the full circle still effective. Example delta alfa 45° gives 0.875.
      m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
    
      if (m_delta_ui > 0)
        writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad," + "  delta ui = " + (int) m_delta_ui + " mm");
    }
    
    /**
     * Repeats the inner-perimeter sweep at distUA=pL+dext/2 beyond the column face, filling row 0
     * of m_ArrayUA; a negative distance is clamped to 0. Because of >=, equal sides take the first
     * branch, where gamma is 90° and every ray uses iterationCos.
     */
    public static void calculateDeltaUA(int pL) {
      double distB;
      double radAlpha;
      double degAlpha;
      double gamma;
    
      radAlpha = 0.0;
      gamma = 0.0;
      degAlpha = 0.0;
    
      int distUA = pL + m262_dext / 2;
      if (distUA < 0) {
        distUA = 0;
      }
      mNextPt.x = m_dv / 2 + distUA;
      mNextPt.y = 0.0f;
      initUA();
      if (m_dv >= m_bv) {
        // Same corner-angle split as in calculateDeltaUI, with the offset 2·distUA in place of
        // dZeus.
        gamma = Math.toDegrees(Math.atan2(m_bv + 2 * distUA, m_dv - m_bv));
        for (int ii = 0; ii < 720; ii++) {
          degAlpha += 0.5d;
          radAlpha = Math.toRadians(degAlpha);
        
          if (degAlpha <= gamma) {
            radAlpha = Math.toRadians(degAlpha);
          }
          else if (degAlpha < (180 - gamma)) {
            mNextPt.y = m_bv / 2 + distUA;
            mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          else if (degAlpha <= 180) {
            radAlpha = Math.toRadians(180 - degAlpha);
          }
          else if (degAlpha < (180 + gamma)) {
            radAlpha = Math.toRadians(degAlpha - 180);
          }
          else if (degAlpha <= (360 - gamma)) {
            mNextPt.y = -(m_bv / 2 + distUA);
            mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          else {
            radAlpha = Math.toRadians(360 - degAlpha);
          }
          distB = iterationCos(radAlpha, (m_dv - m_bv) / 2, 0.0, m_bv / 2 + distUA);
          mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
          mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
          buildUA(m_ArrayUA[0][ii]);
        }
      }
      else {
        // Vertical long side: rays near 0° and 180° meet the straight edges at x=±(bv/2+distUA).
        gamma = Math.toDegrees(Math.atan2(m262_av - m262_bv, m262_bv + 2 * distUA));
        for (int ii = 0; ii < 720; ii++) {
          degAlpha += 0.5d;
          radAlpha = Math.toRadians(degAlpha);

          if (degAlpha <= gamma) {
            mNextPt.x = m262_bv / 2 + distUA;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          else if (degAlpha < (180 - gamma)) {
            radAlpha = Math.toRadians(degAlpha);
          }
          else if (degAlpha <= 180) {
            mNextPt.x = -(m262_bv / 2 + distUA);
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          else if (degAlpha <= 180 + gamma) {
            mNextPt.x = -(m262_bv / 2 + distUA);
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          else if (degAlpha < (360 - gamma)) {
            radAlpha = Math.toRadians(360 - degAlpha);
          }
          else {
            mNextPt.x = m262_bv / 2 + distUA;
            mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
            buildUA(m_ArrayUA[0][ii]);
            continue;
          }
          distB = iterationCos(radAlpha, 0.0, (m262_av - m262_bv) / 2, m262_bv / 2 + distUA);
          mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
          mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
          buildUA(m_ArrayUA[0][ii]);
        }
      }
    }

    public static double getDefaultKe() {
      return DEFAULT_KE;
    }

}
