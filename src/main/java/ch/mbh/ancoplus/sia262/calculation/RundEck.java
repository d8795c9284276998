/*
 * Designs the anchor layout for a round column whose slab edges meet at a corner, working through
 * static state shared with its base class. start() runs the steps in a fixed order: reduce()
 * copies the input geometry, calculateForbiddenZone() derives the control perimeter u and its end
 * angles, and calculateDeltaUI() measures the openings along that perimeter. It then checks the
 * loads, iterates the anchor length L1, chooses a product with its angles, and finally iterates
 * the anchor resistance QRdua. Later steps read angles and points that earlier steps leave in the
 * static fields (mBeta1, mAlpha1/2, m_alphaB1/2, mPaz/mPbz, mPag/mPbg), so each method depends on
 * its predecessors having run first.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRundEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeEcke;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Berechnungen fuer die Rundeckstuetze gemaess SIA 262.
 */
public class RundEck extends SIA262 {

  /**
   * SUPPORT_FACTOR is passed unchanged to calculateRyAndKr and calculatePossibleRho. ANGLE_BETA_Z
   * is the perimeter angle in degrees above which the straight end pieces are shortened and the
   * geometry switches branches.
   */
  private static int SUPPORT_FACTOR = 2;
  private static int ANGLE_BETA_Z = 135;

  /**
   * Anchor arrangement angles in degrees, A and B sides, indices 0 to 2. calculateAncoPLUS sets
   * them and start() hands them to arrange.
   */
  private static double mAlphaA0;
  private static double mAlphaA1;
  private static double mAlphaA2;
  private static double mAlphaB0;
  private static double mAlphaB1;
  private static double mAlphaB2;
  /**
   * End angles of the perimeter arc. calculateU writes them when it is asked to store its points
   * globally. In the branch where beta is at most 135, calculateForbiddenZone widens them by the
   * straight pieces.
   */
  private static double mAlpha1;
  private static double mAlpha2;
  /**
   * Length of the perimeter u, expressed as an angle on the circle of diameter av + d. Most later
   * branches compare it with ANGLE_BETA_Z or 30.
   */
  private static double mBeta1;
  private static double mAngleForbiddenZoneRA;
  private static double mAngleForbiddenZoneRB;
  /**
   * Half of the corner bisector term, computed from alphaRD and alphaRB in reduce().
   */
  private static double mAlpha;
  /**
   * Straight end pieces on the A and B sides. They are non-zero only when mBeta1 exceeds
   * ANGLE_BETA_Z; otherwise calculateForbiddenZone resets them to 0.
   */
  private static double mPaz;
  private static double mPbz;
  /**
   * Perimeter end points (mZ1, mZ2) and tangent end points (mPR1, mPR2) from the last calculateU
   * call with pSetPointsGlobal = true. calculatePointsUA also receives them.
   */
  private static Point2D.Float mZ1 = new Point2D.Float();
  private static Point2D.Float mZ2 = new Point2D.Float();
  private static Point2D.Float mPR1 = new Point2D.Float();
  private static Point2D.Float mPR2 = new Point2D.Float();
  /**
   * Border distance points on the A and B sides. calculateForbiddenZone creates them and
   * calculateAncoPLUS reads their angles.
   */
  private static Point2D.Float mPag = null;
  private static Point2D.Float mPbg = null;

  /**
   * Startet die Berechnung einer Rundeckstuetze.
   * 
   * @return true, wenn die Berechnung erfolgreich war
   */
  public static boolean start() {
    
    ATrace.trace(4, "======> SIA262.RundEckst\u00fctze.start()");
    
    // Must run first, because it fills m262_av, m262_ra and m262_rb, which every later step reads.
    reduce();
    AAncoplusDistanceManager dm = createDistanceManager();
    // Sets mBeta1, the perimeter angles and mPag/mPbg. calculateDeltaUI reads these angles on the
    // next line, so the order of these two calls cannot be swapped.
    calculateForbiddenZone(dm);
    calculateDeltaUI();
    
    //
    // Iteration Ui
    //
    if (mUpdateDeltaUI) {
      // When the openings changed, the pass ends here and reports success with mCalculated false.
      // The load checks run only on a pass that leaves mUpdateDeltaUI unset.
      mCalculated = false;
      mUpdateDeltaUI = false;
      if (dm != null) {
        dm.createPointsFromAncoplus();
      }
      return true;
    }

    testLF();

    if (!testUG()) {
      return false;
    }
    
    // testZulVd fills m262_delta_qdu_stuetze before the next statement uses it. ry and Kr are
    // computed even when retCode is 1, because calculatePossibleRho runs after them on the abort
    // path.
    int retCode = testZulVd();
    
    //
    // ry/L1 effektive Rohrstuetzlast
    //
    calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);
    
    if (retCode == 1) {
      //
      // Abbruch, moegliche rho-Werte berechnen
      //
      calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR,
          m262_Vd - m262_delta_qdu_stuetze);

      return false;
    }

    // iterateL1 sets m262_L1 and m262_delta_qdua, which the anchor and QRdua steps read.
    if (!iterateL1()) {
      return false;
    }

    calculateDistC();
    
    I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);

    // An existing product is reused only when the old position is recalculated. Otherwise a new
    // product is chosen, and a too-large anchor diameter ends the run with an error.
    if (isRecalculateOldPosition() && ancoProduct != null) {
      calculateAnchors(ancoProduct);
      if (dm != null) {
        dm.createPointsFromAncoplus();
      }
    } else {
      try {
        ancoProduct = calculateAncoPLUS(dm);
      } catch (AnchorDiameterException adex) {
        writeResultError(adex.getMessage());
        return false;
      }
      if (mGUI != null) {
        if (dm == null) {
          AGeometrieRundEck.arrange(ancoProduct,
              // alpha A0, A1, A2 und B0, B1, B2
              mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
        } else {
          dm.arrangeProduct(ancoProduct,
              // alpha A0, A1, A2 und B0, B1, B2
              mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
        
          // Adds the count returned by the distance test to the anchor number.
          m_nas += dm.testAncoplusDistances(true);
        }
      }
    }

    if (mGUI != null) {
      mGUI.getAreaList().addCircleSupport(mPosition);
    }

    // ancoProduct's mounting tolerance shortens the effective anchor length that is used in
    // iterateQRdua.
    iterateQRdua(ancoProduct.getMontageToleranz());

    mCalculated = true;

    return true;
  }

  private static void reduce() {
    m262_av = m_dv;
    m262_bv = m_dv;
    m262_ra = m_rd;
    m262_rb = m_rb;

    // Example: alphaRD = 0 and alphaRB = 0 give mAlpha = 45; alphaRD = 20 gives 35.
    mAlpha = (90.0 - mPosition.getAlphaRD() + mPosition.getAlphaRB()) / 2.0;

    //--------------------------------
    // Benoetigte Optionen setzen
    //--------------------------------

    boolean optionSetupChanged = false;
    // Two option bits are forced on. The position is written back, and the panel rebuilt, only
    // when at least one bit was missing.
    long optionSetup = mPosition.getOptionSetup();

    if ((optionSetup & 0x100000L) == 0) {
      optionSetupChanged = true;
      optionSetup = optionSetup | 0x100000L;
    }

    if ((optionSetup & 0x200000L) == 0) {
      optionSetupChanged = true;
      optionSetup = optionSetup | 0x200000L;
    }

    if (optionSetupChanged) {
      mPosition.setOptionSetup(optionSetup);
      if (mGUI != null) {
        mGUI.getStuetzePanel().buildFrame();
      }
    }
  }

  /**
   * Returns null when no distance manager is available; callers then fall back to
   * AGeometrieRundEck and plain points.
   */
  private static AAncoplusDistanceManager createDistanceManager() {
    AAncoplusDistanceManager dm = null;
    dm = getDistanceManager();
    if (dm != null) {
      dm.init(m262_av, m262_d, mPosition);
    }
    return dm;
  }

  private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
    // Both the drawn zone and the area list are emptied, so repeated passes do not pile up zones.
    removeForbiddenZone();
    mForbiddenZoneList.clear();

    m262_Beta = iterateBeta(m262_Vd, true);

    double myPaPb[] = new double[2];
    // myPaPb starts at zeros, so calculateU replaces both with m262_dRed and writes back the pa
    // and pb it actually used.
    m262_u = calculateU(m262_Beta, myPaPb, true);

    double pa = myPaPb[0];
    double pb = myPaPb[1];

    mPaz = 0;
    mPbz = 0;

    // f converts a length on the circle of diameter av + d into degrees. Example: av + d = 400
    // gives f ≈ 0.2865 deg/mm, so u = 1000 gives mBeta1 ≈ 286.5.
    double f = 360 / (Math.PI * (m262_av + m262_d));

    mBeta1 = m262_u * f;

    if (mBeta1 > ANGLE_BETA_Z) {

      if (pa > 0) {
        // The length beyond 135 degrees is split between the two end pieces in the ratio pa : pb,
        // since 1 + pb/pa = (pa + pb)/pa. Example: an excess of 300 with pa = 200 and pb = 100
        // gives mPaz = 200 and mPbz = 100. A zero side keeps 0.
        mPaz = (m262_u - ANGLE_BETA_Z / f) / (1 + pb / pa);
      }
      if (pb > 0) {
        mPbz = (m262_u - ANGLE_BETA_Z / f) / (1 + pa / pb);
      }

      myPaPb[0] = mPaz;
      myPaPb[1] = mPbz;
      // The returned u is discarded. The call only stores the points and angles for a 135-degree
      // arc with the shortened pieces. If both pieces are 0, calculateU substitutes m262_dRed.
      calculateU(ANGLE_BETA_Z, myPaPb, true);
    } else {

      // The straight pieces pa and pb are converted to degrees and added to the arc ends. mAlpha1
      // and mAlpha2 are overwritten, so later readers see the widened angles.
      m_alphaB1 = mAlpha1 + pa * f;
      m_alphaB2 = mAlpha2 + pb * f;
      mAlpha1 = m_alphaB1;
      mAlpha2 = m_alphaB2;
    }

    //-------------------------------------------
    // Anomale Ecke ausschliessen
    //-------------------------------------------

    AShapeEcke.setAnomShape(null, mZ1, mZ2, mPR1, mPR2);
    // Covers angles from 90 + alphaB1 round to 360 − alphaB2, the sector between the two perimeter
    // ends.
    addForbiddenZone(90 + m_alphaB1, 360 - m_alphaB2);

    GeneralPath forbiddenZone = new GeneralPath();
    float x0 = 0.0f;
    float y0 = 0.0f;
    float x1;
    float y1;
    float x2 = 0.0f;
    float y3 = 0.0f;
    float x4;
    float y4;
    float x5;
    float y5;

    // Radius of the perimeter circle. d6 bounds the zone width and is at least the distance to
    // each edge.
    float radius = (m262_av + m262_d) / 2.0f;
    float d6 = 6.0f * m262_d;
    /* Quadrant < PI/2 abdecken */
    if (mBeta1 > ANGLE_BETA_Z) {
      // Above 135 degrees, the end points lie at the far end of the tangent pieces, at distance
      // hypot(radius, piece) from the centre. Side A measures its angle from the y-axis and side B
      // from the x-axis, so sin and cos swap roles.
      double h1 = Math.sqrt(Math.pow(radius, 2) + Math.pow(mPaz, 2));
      x5 = (float) (h1 * Math.sin(Math.toRadians(m_alphaB1)));
      y5 = (float) (h1 * Math.cos(Math.toRadians(m_alphaB1)));

      double h2 = Math.sqrt(Math.pow(radius, 2) + Math.pow(mPbz, 2));

      x0 = (float) (h2 * Math.cos(Math.toRadians(m_alphaB2)));
      y0 = (float) (h2 * Math.sin(Math.toRadians(m_alphaB2)));
    } else {

      x0 = radius * (float) Math.cos(Math.toRadians(mAlpha2));
      y0 = radius * (float) Math.sin(Math.toRadians(mAlpha2));

      x5 = radius * (float) Math.sin(Math.toRadians(mAlpha1));
      y5 = radius * (float) Math.cos(Math.toRadians(mAlpha1));
    }

    // Distance from the centre to edges A and B, taking at least 6d beyond the column face.
    float da = m262_av / 2.0f + Math.max(d6, m262_ra);
    float db = m262_av / 2.0f + Math.max(d6, m262_rb);

    
    // From each end point, a line with slope tan(60 − alpha) is followed to the edge distance db
    // or da. The result gives the corner vertices x2 and y3.
    if (mBeta1 > 30.0) {
      x2 = x0 + (db - y0) * (float) (Math.tan(Math.toRadians(60 - mAlpha2)));
      
      y3 = y5 + (da - x5) * (float) (Math.tan(Math.toRadians(60 - mAlpha1)));
    }
    
    // For a short perimeter of 30 degrees or less, the zone is widened by 6d past each end
    // instead, and the line-based x2 and y3 are not computed.
    if (mBeta1 <= 30.0) {
      x1 = x0 + d6;
      y1 = y0 + d6 * (float) (Math.sin(Math.toRadians(mAlpha2 + 30.0)));

      x2 = x1;

      x4 = x5 + d6 * (float) (Math.sin(Math.toRadians(mAlpha1 + 30.0)));
      y4 = y5 + d6;

      y3 = y4;
    } else {
      x1 = x0;
      y1 = y0;

      x4 = x5;
      y4 = y5;
    }

    // Polygon from the centre through the B-side points, the outer corner (−da, −db) and the
    // A-side points, with every vertex's y negated.
    forbiddenZone.reset();
    forbiddenZone.moveTo(0.0f, 0.0f);
    forbiddenZone.lineTo(x0, - y0);
    forbiddenZone.lineTo(x1, -y1);
    forbiddenZone.lineTo(x2, - db);
    forbiddenZone.lineTo(-da, - db);
    forbiddenZone.lineTo(-da, y3);
    forbiddenZone.lineTo(-x4, y4);
    forbiddenZone.lineTo(-x5, y5);
    
    forbiddenZone.closePath();
    Area area = new Area(forbiddenZone);
    
    mForbiddenZoneList.add(area);

    // The corner shape is cached in AGlobals after the first lookup in the draw list under "edge".
    AShapeEcke shape = AGlobals.getShapeEcke();
    if (shape == null) {
      ADrawList drawList = mPosition.getDrawList();
      shape = (AShapeEcke) drawList.getElement("edge");
      AGlobals.setShapeEcke(shape);
    }
    if (shape != null) {
        ACalculation.setTotalEdgeArea(new Area(shape.getShape()));
    }
    
    // With a manager, the points come from it so that they can be registered as border points
    // below; without one, plain points are used.
    if (pDM != null) {
      mPag = pDM.createDistancePoint(68);
      mPbg = pDM.createDistancePoint(132);
    } else {
      mPag = new Point2D.Float();
      mPbg = new Point2D.Float();
    }

    // beta2 = 0 and beta1 = 1 reduce the offsets to d/2 along the end direction. Example: mAlpha1
    // = 30 and d = 300 give an x offset of 75, so mPag.x = −(x5 + 75).
    double d2 = (double) (m262_d) / 2.0;

    double beta2 = 0.0;
    double beta1 = 1.0;
    mPag.x = -(x5 + (float) (d2 * Math.cos(Math
        .toRadians(90 - mAlpha1 - beta2)) / beta1));
    mPag.y = y5 + (float) (d2 * Math.sin(Math
        .toRadians(90 - mAlpha1 - beta2)) / beta1);
    if (shape != null) {
      shape.testDistancePoint(false, mPag, mAlpha1);
    }
    beta2 = 0.0;
    beta1 = 1.0;
    mPbg.x = x0 + (float) (d2 * Math.cos(Math.toRadians(beta2 + mAlpha2)) / beta1);
    mPbg.y = -(y0 + (float) (d2 * Math.sin(Math
        .toRadians(beta2 + mAlpha2)) / beta1));
    if (shape != null) {
      shape.testDistancePoint(true, mPbg, mAlpha2);
    }

    if (pDM != null) {
      pDM.addBorderPoint((AAncoplusDistanceManager.DistancePoint) mPag);
      pDM.addBorderPoint((AAncoplusDistanceManager.DistancePoint) mPbg);
    }

    // Subtracts the opening length left by the most recent calculateDeltaUI run, after the
    // geometry has been drawn from the full u.
    m262_u -= m_delta_ui;
  }

  /**
   * Berechnet die verbotene Zone fuer den Stuetzbereich.
   * 
   * @param pDeltaUaA
   * @param pDeltaUaB
   * @param pL1
   * @return 0
   */
  private static int calculateForbiddenZoneUaWithDeltaUa(final int pDeltaUaA,
      final int pDeltaUaB, final int pL1) {
    // Here the zone depends only on pL1, and it is rebuilt through calculateForbiddenZoneUA.
    calculateForbiddenZoneUA(pL1);

    return 0;
  }

  /**
   * Berechnet die verbotene Zone fuer Ancoplus-Bohrungen.
   * 
   * @param pQa
   * @param pQb
   * @param pL1
   * @return 0
   */
  private static int calculateForbiddenZoneUaWithRadius(final double pQa,
      final double pQb, final int pL1) {
    // Same rebuild as calculateForbiddenZoneUaWithDeltaUa, driven by pL1 alone.
    calculateForbiddenZoneUA(pL1);

    return 0;
  }

  /**
   * Builds the sector of the outer anchor perimeter that lies between the tangent end points for
   * anchor length pL1.
   */
  private static void calculateForbiddenZoneUA(int pL1) {
    removeForbiddenZoneUA();

    Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();
    // PR1 and PR2 receive the tangent end points. The shared points mZ1, mPR1, mZ2 and mPR2 are
    // passed in as well.
    calculatePointsUA(m262_av, pL1, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2,
        null, null, null);

    //
    // bestimme alpha_R1 und alpha_R2
    //
    double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x)); // alphaA
    // The shift makes 180 + alphaR1 equal to atan2 normalised into (0, 360]. Example: atan2 = −30
    // becomes 150, giving a zone start of 330. atan2 = 135 becomes −45, giving 135.
    alphaR1 = alphaR1 <= 0.0 ? alphaR1 + 180.0 : alphaR1 - 180.0; // alpha

    // Negating makes 360 − alphaR2 equal to the B-point angle. Example: atan2 = −20 gives alphaR2
    // = 20 and an end of 340.
    double alphaR2 = -Math.toDegrees(Math.atan2(PR2.y, PR2.x)); // alphaB

    addForbiddenZoneUA(180.0 + alphaR1, 360.0 - alphaR2);
  }

  /**
   * Berechnet radial verschobene Vertikallast auf den Anker <b>nur f\u00fcr die Rundeckst\u00fctze.</b>
   */
  public static void calculateDeltaQdu() {

    // For an imported position, the negated vertical load is used and the method returns early, so
    // m262_delta_qdu keeps its previous value.
    if (mPosition.isCubusImport()) {
      m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
      return;
    } else {
      
      // The slab height used here is reduced by the value from getCS().
      int h = m262_h - mPosition.getCS();

      // Load area: two rectangles reaching to the edges plus a quarter circle, since π/16·D² =
      // ¼·π(D/2)² with D = av + dRed.
      m262_delta_qdu_stuetze = (m262_ra + m262_av + m262_dRed / 2.0) * (m262_av / 2.0 + m262_rb);
      m262_delta_qdu_stuetze += (m262_av / 2.0 + m262_dRed / 2.0) * (m262_av / 2.0 + m262_ra);
      m262_delta_qdu_stuetze += Math.PI / 16.0 * Math.pow((m262_av + m262_dRed), 2.0);
      // The area is multiplied by the self-weight term h·g·GAMMA_G and the area load q. The 1e-09
      // and 1e-06 factors are unit conversions.
      m262_delta_qdu_stuetze *= h * m_g * GAMMA_G * 1e-09 + m_q * 1e-06;
      //
      // nur bei Fundament: Begrenzung auf den Maximalwert
      //
      if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
        double maxDeltaQdu = calculateMaxDeltaQ();

        if (m262_delta_qdu_stuetze > maxDeltaQdu) {
          m262_delta_qdu_stuetze = maxDeltaQdu;
        }
      }
    }
    m262_delta_qdu = m262_delta_qdu_stuetze;
  }

  /**
   * Berechnet delta_qdua fuer die Rundeckstuetze.
   * 
   */
  protected static double calculateDeltaQdua() {
    ATrace.trace(4, "======> SIA262.RundEckst\u00fctze.calculateDeltaQdua()");
    
    double deltaQdua = 0.0d;

    // An imported position reuses m262_delta_qdu_stuetze, so calculateDeltaQdu must have run
    // earlier.
    if (mPosition.isCubusImport()) {
      deltaQdua = m262_delta_qdu_stuetze;
    } else {
      
      double L1_delta = 0.975 * m262_d;
      // f0 is the diameter of the anchor circle: av, plus twice 0.975·d, plus dext.
      double f0 = m262_av + 2 * L1_delta + m262_dext;

      
      // Two rectangles toward the edges and a quarter circle of diameter f0. Unlike
      // calculateDeltaQdu, the full m262_h is used here.
      deltaQdua = (m262_av / 2.0 + m262_ra) * (m262_av / 2.0 + m262_rb);
      deltaQdua += (f0 / 2.0) * (m262_av + m262_ra + m262_rb);
      deltaQdua += Math.PI / 16.0 * Math.pow(f0, 2.0) ;
      deltaQdua *= m262_h * m_g * GAMMA_G * 1e-09 + m_q * 1e-06;

      // The same foundation cap as in calculateDeltaQdu.
      if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
        double maxDeltaQdua = calculateMaxDeltaQ();
        if (deltaQdua > maxDeltaQdua) {
          deltaQdua = maxDeltaQdua;
        }
      }
    }

    return deltaQdua;
  }

  /**
   * Iteration fuer die Anker-Last und den Widerstand des Materials
   * 
   * @param pMountingTolerance
   */
  private static void iterateQRdua(int pMountingTolerance) {
    double QRmax;
    double QRdua;
    double newQRdua;
    // ry and Kr are saved because the loop overwrites them, and they are restored at the end.
    double ry = m262_ry;
    double Kr = m262_Kr;
    // Starting guess twice the design load.
    QRdua = 2 * m262_Vd;

    // Sets m_delta_ua for the effective anchor length, which calculateUAeff subtracts on every
    // pass.
    calculateDeltaUA(m_lseff);
    int iteration = 0;
    do {

      /**
       * Mit dem delta_qdua kann ry-eff, Kr-eff, uaLEFF-Bestimmung werden.
       */
      calculateRyAndKr(SUPPORT_FACTOR, (QRdua - m262_delta_qdu) * m262_ke);
      // Beta and uaLSeff follow from the current QRdua, and the resistance is recomputed from
      // them.
      m262_BetaUAeff = iterateBeta(QRdua, false);
      m262_uaLSeff = calculateUAeff(m262_BetaUAeff, pMountingTolerance);

      newQRdua = m262_uaLSeff * m262_Kr * m262_tcd * m262_dext / 1000
          + m262_delta_qdua;

      // A fixed-point search damped by half. Example: QRdua = 1000 and newQRdua = 800 give delta =
      // 200 and a next guess of 900. The loop stops once |delta| < 1.
      double delta = QRdua - newQRdua;
      if (Math.abs(delta) < 1) {
        break;
      }

      QRdua = QRdua - delta / 2;

      // Abfang fuer Endlosschleife
      if (iteration > 20) {
          // Reached on the 22nd pass, after iterations 0 to 20. The last guess is kept.
          ATrace.write(3, "iterateQRdua(): iteration limit reached");
          break;
      }
      iteration++;

    } while (true);

    // Upper bound with the factor fixed at 1.5 instead of Kr. The smaller of the two is stored,
    // truncated to int.
    QRmax = m262_uaLSeff * 1.5 * m262_tcd * m262_dext / 1000 + m262_delta_qdua;

    if (QRmax > QRdua) {
      m262_QRdua = (int) QRdua;
    } else {
      m262_QRdua = (int) QRmax;
    }

    // ry und Kr zuruecksetzen, L1 neu berechnen
    m262_ry = ry;
    m262_Kr = Kr;

    // Restores m_delta_ua for the final L1 after the loop used m_lseff.
    calculateDeltaUA(m262_L1);
  }

  /**
   * Berechnet VRd-Wert.
   * 
   * @param pVRdIdentifier
   * @return VRd
   */
  private static double iterateVRd(double pVRdIdentifier) {
    double VRd;

    // Start perimeter from the design load Vd, reduced by the opening length.
    double beta = iterateBeta(m262_Vd, false);
    double[] myPaPb = new double[2];

    double u = calculateU(beta, myPaPb, false) - m_delta_ui;

    // pVRdIdentifier scales both bounds; testZulVd passes 1.0 or the effective Kr factor.
    double upperVRd = pVRdIdentifier * 2.5 * m262_tcd * m262_dRed * u / 1000.0;
    double lowerVRd = pVRdIdentifier * m262_KrMin * m262_tcd * m262_dRed * u / 1000.0;

    // The start value is half the distance between the 2.5 and KrMin resistances, not their
    // midpoint.
    VRd = Math.abs((upperVRd - lowerVRd) / 2.0);

    // Must precede the loop, so that the values calculateRyAndKr reads are current.
    calculateRd();
    int iteration = 0;
    do {
      /*
       * Mit der berechneten VRd wird die Iteration duch Rohrstuetzlast durchgefuehrt. ry, kr, beta u
       * VRD um VRd festzulegen.
       */
      calculateRyAndKr(SUPPORT_FACTOR, VRd);

      // The perimeter is sized for VRd plus the radial load share. The same damped halving as in
      // iterateQRdua then runs, capped at 22 passes.
      beta = iterateBeta(VRd + m262_delta_qdu_stuetze, false);
      u = calculateU(beta, myPaPb, false) - m_delta_ui;

      double newVRd = pVRdIdentifier * m262_Kr * m262_tcd * m262_dRed * u /1000.0;

      double delta = VRd - newVRd;
      if (Math.abs(delta) < 1) {
        break;
      }

      VRd = VRd - delta / 2.0;

      // Abfang fuer Endlosschleife
      if (iteration > 20) {
          ATrace.write(3, "iterateVRd(): iteration limit reached");
          break;
      }
      iteration++;

    } while (true);
    return VRd;
  }

  /**
   * Test der zulaessigen Last f\u00fcr Rundeckst\u00fctze.
   * 
   * @return Ergebnis von testVd
   */
  private static int testZulVd() {

    ATrace.trace(4, "======> SIA262.RechteckRandst\u00fctze.testZulVd()");
    
    // Must come first, because both VRd iterations use m262_delta_qdu_stuetze.
    calculateDeltaQdu();

    double VRdmin = iterateVRd(1.0);
    double VRdmax = iterateVRd(mPosition.getKrFactorEff());

    // The lower and upper resistances go to testVd, whose result start() uses to abort with 1.
    return testVd(VRdmin, VRdmax);
  }

  /**
   * Berechnet den <i>u</i>-Wert.
   * 
   * @param pBeta
   * @param pP
   * @param pSetPointsGlobal
   * @return <i>u</i>
   */
  private static double calculateU (final double pBeta, double[] pP, final boolean pSetPointsGlobal) {
    // Returns the perimeter length for angle pBeta. pP holds the two straight end pieces; the
    // method may replace them with defaults or shorten them at the corner, and the caller sees the
    // changes.
    double alpha1;
    double alpha2;
    double deltaAlpha1;
    double deltaAlpha2;
    double alphaB1;
    double alphaB2;
    double vZ;
    double vPR1;
    double vPR2;
    double f;
    double u1;
    double uMax;
    
    //
    // Standardwerte fuer pa und pb
    //

    if (pP[0] == 0.0 && pP[1] == 0.0) {
      // Both pieces at 0 counts as unset, so each one defaults to m262_dRed.
      pP[0] = m262_dRed;
      pP[1] = m262_dRed;
    }

    Point2D.Float z1 = new Point2D.Float();
    Point2D.Float z2 = new Point2D.Float();
    Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();

    // The two end angles always sum to pBeta − 90, so the arc runs over pBeta degrees. Example:
    // mAlpha = 45 and pBeta = 180 give alpha1 = alpha2 = 45.
    alpha1 = pBeta / 2.0 - mAlpha;
    alpha2 =  pBeta / 2.0 - 90.0 + mAlpha;
    
    // Radius of the perimeter circle, using dRed rather than d.
    vZ = (m262_av + m262_dRed) / 2.0;

    // z1 sits at 90 + alpha1 degrees from the x-axis, and z2 at −alpha2.
    z1.x = -(float) (vZ * Math.sin(Math.toRadians(alpha1)));
    z1.y = (float) (vZ * Math.cos(Math.toRadians(alpha1)));

    z2.x = (float) (vZ * Math.cos(Math.toRadians(alpha2)));
    z2.y = -(float) (vZ * Math.sin(Math.toRadians(alpha2)));
    
    // Each tangent piece of length p adds atan(p/vZ) to the end angle, and its far point lies at
    // hypot(p, vZ).
    alphaB1 = alpha1 + Math.toDegrees(Math.atan(pP[0] / vZ));
    alphaB2 = alpha2 + Math.toDegrees(Math.atan(pP[1] / vZ));

    vPR1 = Math.hypot(pP[0], vZ);
    vPR2 = Math.hypot(pP[1], vZ);

    PR1.x = -(float) (vPR1 * Math.sin(Math.toRadians(alphaB1)));
    PR1.y = (float) (vPR1 * Math.cos(Math.toRadians(alphaB1)));

    PR2.x = (float) (vPR2 * Math.cos(Math.toRadians(alphaB2)));
    PR2.y = -(float) (vPR2 * Math.sin(Math.toRadians(alphaB2)));
    
    // Without a corner shape, both lines stay null and the perimeter is not clipped.
    Line2D edgeLine1 = null;
    Line2D edgeLine2 = null;
    AShapeEcke shapeEcke = AGlobals.getShapeEcke();
    if (shapeEcke != null) {
      edgeLine1 = shapeEcke.getLeftCornerLine();
      edgeLine2 = shapeEcke.getUpperCornerLine();
    }
    //
    // Beruecksichtigung der Ecke
    //
    deltaAlpha1 = 0.0;
    // Side A is handled in one of two ways: a tangent piece crossing the corner line is cut at the
    // intersection, or an end point that fails the distance test collapses the piece.
    if (edgeLine1 != null) {
      //
      // Geschnittener Punkt ist der Schnittpunkt der PZ-Linie und der Eckenlinie.
      //       
      if (edgeLine1.intersectsLine(PR1.x, PR1.y, z1.x, z1.y)) {
        // Line through the corner segment as y = aEdge·x + bEdge; a vertical segment gives an
        // infinite slope.
        double aEdge = (edgeLine1.getY2() - edgeLine1.getY1()) / (edgeLine1.getX2() - edgeLine1.getX1());
        double bEdge = edgeLine1.getY2() - aEdge * edgeLine1.getX2();
        
        // Line through z1 and PR1, written the same way.
        double a1 = (PR1.y - z1.y) / (PR1.x - z1.x);
        double b1 = z1.y - a1 * z1.x;
        
        // A vertical edge fixes x at the edge. A vertical tangent keeps PR1.x and takes y from the
        // edge line. Otherwise the two lines are solved for their intersection.
        if (Double.isInfinite(aEdge)) {
          PR1.x = (float) edgeLine1.getX1();
          PR1.y = (float) (PR1.x * a1 + b1);
        } else if (Double.isInfinite(a1)) {
          PR1.y = (float) (PR1.x * aEdge + bEdge);
        } else {
          PR1.x = (float) ((b1 - bEdge) / (aEdge - a1));
          PR1.y = (float) (PR1.x * a1 + b1);
        }
        
        // The new end angle is atan2 normalised into [0, 360), minus 90, so it is measured the
        // same way as alpha1.
        alphaB1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
        if (alphaB1 < 0) {
          alphaB1 = 360 + alphaB1;
        }
        alphaB1 -= 90;
        // The piece is shortened to the clipped length.
        pP[0] = z1.distance(PR1);
      } else {
        // eta is z1's angle measured from the negative x-axis.
        double eta = 180.0 - Math.toDegrees(Math.atan2(z1.y, z1.x));
        
        // When the test reports true, the arc is cut back to 90 − eta. The removed angle
        // deltaAlpha1 is later taken off pBeta, and the piece is dropped.
        if (shapeEcke.testDistancePoint(false, z1, eta)) {
          PR1.setLocation(z1);
          double alpha1New = 90.0 - eta;
          deltaAlpha1 = alpha1 - alpha1New;
          alpha1 -= deltaAlpha1;
          alphaB1 = alpha1;
          pP[0] = 0.0;
        }
      }
    }
    
    deltaAlpha2 = 0.0;
    if (edgeLine2 != null) {
      // Side B repeats the side-A clipping against the upper corner line.
      if (edgeLine2.intersectsLine(PR2.x, PR2.y, z2.x, z2.y)) {
        double aEdge = (edgeLine2.getY2() - edgeLine2.getY1()) / (edgeLine2.getX2() - edgeLine2.getX1());
        double bEdge = edgeLine2.getY2() - aEdge * edgeLine2.getX2();
        
        double a2 = (PR2.y - z2.y) / (PR2.x - z2.x);
        double b2 = z2.y - a2 * z2.x;
        
        if (Double.isInfinite(aEdge)) {
          PR2.x = (float) edgeLine2.getX1();
          PR2.y = (float) (PR2.x * a2 + b2);
        } else if (Double.isInfinite(a2)) {
          PR2.y = (float) (PR2.x * aEdge + bEdge);
        } else {
          PR2.x = (float) ((b2 - bEdge) / (aEdge - a2));
          PR2.y = (float) (PR2.x * a2 + b2);
        }
        
        // The B end angle is the absolute value of atan2, because B points lie below the x-axis.
        alphaB2 = Math.abs(Math.toDegrees(Math.atan2(PR2.y, PR2.x)));
        pP[1] = z2.distance(PR2);
      } else {
        // eta for side B is measured from the negative y-axis.
        double eta = 90.0 + Math.toDegrees(Math.atan2(z2.y, z2.x));
        
        if (shapeEcke.testDistancePoint(false, z2, eta)) {
          PR2.setLocation(z2);
          double alpha2New = 90.0 - eta;
          deltaAlpha2 = alpha2 - alpha2New;
          alpha2 -= deltaAlpha2;
          alphaB2 = alpha2;
          pP[1] = 0.0;
        }
      }
    }

    // Only calls that ask for it overwrite the shared points and angles; the iterations pass
    // false, so their trials leave them untouched.
    if (pSetPointsGlobal) {
      
      mZ1.setLocation(z1);
      mZ2.setLocation(z2);
      mPR1.setLocation(PR1);
      mPR2.setLocation(PR2);
      
      mAlpha1 = alpha1;
      mAlpha2 = alpha2;
      m_alphaB1 = alphaB1;
      m_alphaB2 = alphaB2;
    }

    f = Math.PI * (m262_av + m262_dRed);

    // Arc length over the angle that remains after corner cuts, plus both pieces. Example: D =
    // 400, pBeta = 180, no cuts and pP = {0, 0} give 628.3.
    u1 = f * (pBeta - deltaAlpha1 - deltaAlpha2) / 360.0d + pP[0] + pP[1];
    // u muss immer kleiner gleich (m262_av + m262_dRed) *Math.PI sein
    uMax = f;
    return Math.min(u1, uMax);
  }

  /**
   * 
   * @param pBeta
   * @param pMountingTolerance
   * @return UAeff
   */
  private static int calculateUAeff(double pBeta, int pMountingTolerance) {
    double u;
    double uaLSeff;
    double f;
    double beta1;
    double alphaB1;
    double alphaB2;

    int radius;
    int f0;
    int virtualRadius;

    double qa;
    double qb;
    double angleA;
    double angleB;
    double alpha0;

    double myPaPb[] = new double[2];
    // The local array starts at zeros, so both pieces come back from calculateU as m262_dRed or a
    // clipped length.
    u = calculateU(pBeta, myPaPb, false);

    double paz = 0.0f;
    double pbz = 0.0f;

    // The same degrees-per-length factor as in calculateForbiddenZone, but applied to this call's
    // u.
    f = 360.0f / (Math.PI * (m262_av + m262_d));

    beta1 = u * f;
    if (beta1 > ANGLE_BETA_Z) {
      // Splits the excess over 135 degrees in the ratio pa : pb, as in calculateForbiddenZone.
      paz = (u - ANGLE_BETA_Z / f) / (1.0 + myPaPb[1] / myPaPb[0]);
      pbz = (u - ANGLE_BETA_Z / f) / (1.0 + myPaPb[0] / myPaPb[1]);
    }

    // End angle: the unshortened part of the piece in degrees, plus the angle the remaining piece
    // subtends at radius (d + av)/2.
    alphaB1 = (myPaPb[0] - paz) * f
        + Math.toDegrees(Math.atan2(2.0 * paz, m262_d + m262_av));
    alphaB2 = (myPaPb[1] - pbz) * f
        + Math.toDegrees(Math.atan2(2.0 * pbz, m262_d + m262_av));

    // f0 = LSeff + dext/2
    f0 = m_lseff - pMountingTolerance + m262_dext / 2;
    // mittlerer Radius, von dem die Geometrien berechnet werden
    // radius = av/2 + f0
    radius = f0 + m262_av / 2;

    // radius is the centre distance of the anchor line: the column radius plus the effective
    // length, less the mounting tolerance, plus dext/2.
    uaLSeff = 0;

    // Reads the shared angles from calculateForbiddenZone, not this call's local ones.
    qa = calculateDistanceQ(true);
    qb = calculateDistanceQ(false);
    angleA = 0;
    angleB = 0;

    if (beta1 <= ANGLE_BETA_Z) {
      // An anchor line inside the perimeter circle simply follows the perimeter angles.
      if (radius <= (m262_av + m262_d) / 2) {
        angleA = alphaB1;
        angleB = alphaB2;
      } else {
        // sin 150 = 0.5, so alpha0 = 30 − asin(D/(4·radius)). Example: D = 400 and radius = 400
        // give 30 − 14.48 = 15.52.
        alpha0 = 30 - Math.toDegrees(Math.asin((m262_av + m262_d)
            * Math.sin(Math.toRadians(150)) / (2.0 * radius)));

        // Inside the edge distance q the angle grows by alpha0. Beyond it, the angle is where the
        // line meets the edge at distance ra + av/2.
        if (radius < qa) {
          angleA = alphaB1 + alpha0;
        } else {
          angleA = Math.toDegrees(Math.asin((2.0 * m262_ra + m262_av)
              / (2.0 * qa)));
        }

        if (radius < qb) {
          angleB = alphaB2 + alpha0;
        } else {
          angleB = Math.toDegrees(Math.asin((2.0 * m262_rb + m262_av)
              / (2.0 * qb)));
        }
      }

      // Arc length over 90 + angleA + angleB degrees. Example: radius 400 with both angles at 30
      // gives π·400·150/180 ≈ 1047.
      uaLSeff = Math.PI * radius * (90 + angleA + angleB) / (180);

    } else {

      // Above 135 degrees the quarter arc is always counted, and the end angles are recomputed
      // without the tangent term.
      uaLSeff = (Math.PI * radius) / 2.0;
      alphaB1 = (myPaPb[0] - paz) * f;
      alphaB2 = (myPaPb[1] - pbz) * f;

      if (radius <= (m262_av + m262_d) / 2) {
        // Inside the perimeter circle, the shortened pieces paz and pbz are added as straight
        // lengths.
        uaLSeff += ((Math.PI * radius) * (alphaB1 + alphaB2)) / 180.0 + paz
            + pbz;
      } else {

        if (radius < qa) {
          // Within qa the A side adds its arc, its piece and a straight part that grows with
          // TAN_ANGLE_UA over the gap beyond the perimeter circle.
          uaLSeff += ((Math.PI * radius) * alphaB1) / 180 + paz + (qa - (m262_av+m262_d)/2.0)*TAN_ANGLE_UA;
        } else {
          // ausserhalb von qa: Anteil ueber einen virtuellen Radius
          virtualRadius = m262_av / 2 + 6 * m262_d;
          // Beyond qa the A side uses a fixed arc on radius av/2 + 6d, bounded by the B edge
          // distance rb.
          uaLSeff += ((Math.PI * virtualRadius) * Math.toDegrees(Math.asin((m262_rb + m262_av / 2.0) / virtualRadius))) / 180;
        }

        if (radius < qb) {
          // B side, mirroring A: within qb the arc, piece and TAN_ANGLE_UA part; beyond qb a fixed
          // arc bounded by ra.
          uaLSeff += ((Math.PI * radius) * alphaB2) / 180 + pbz + (qb - (m262_av+m262_d)/2)*TAN_ANGLE_UA;
        } else {
          virtualRadius = m262_av / 2 + 6 * m262_d;
          uaLSeff += ((Math.PI * virtualRadius) * Math.toDegrees(Math.asin((m262_ra + m262_av / 2.0) / virtualRadius))) / 180;
        }
      }
    }

    // - delta_ua: reduziere den ermittelten UA-Wert um die vorhandenen Geometrien
    uaLSeff -= m_delta_ua;

    // The result is truncated to int after the opening length m_delta_ua has been subtracted.
    return (int) uaLSeff;
  }

  /**
   * Berechnet den Abstand q zum Rand A bzw. B.
   * 
   */
  private static double calculateDistanceQ(final boolean pIsDistanceToEdgeA) {
    // Returns the centre distance at which a line from the perimeter end reaches edge A or B. It
    // reads the shared angles and pieces, so calculateForbiddenZone must have run.
    double q = 0.0;
    
    if (mBeta1 <= ANGLE_BETA_Z) {
      double m = 0.0;
      double t = 0.0;
      
      if (pIsDistanceToEdgeA) {
        // m is what is left from the perimeter end to the edge; moving along slope tan(60 −
        // alphaB) gives t, and q is the hypotenuse.
        m = m262_av / 2.0 + m262_ra - (m262_av + m262_d) * Math.sin(Math.toRadians(m_alphaB1)) / 2.0;
        t = m * Math.tan(Math.toRadians(60 - m_alphaB1));
        q = Math.sqrt(Math.pow(m262_ra + m262_av / 2.0, 2.0) + Math.pow(t + Math.cos(Math.toRadians(m_alphaB1)) * (m262_d + m262_av) / 2.0, 2.0));
      } else {
        m = m262_av / 2.0 + m262_rb - (m262_av + m262_d) * Math.sin(Math.toRadians(m_alphaB2)) / 2.0;
        t = m * Math.tan(Math.toRadians(60 - m_alphaB2));
        q = Math.sqrt(Math.pow(m262_rb + m262_av / 2.0, 2.0) + Math.pow(t + Math.cos(Math.toRadians(m_alphaB2)) * (m262_d + m262_av) / 2.0, 2.0));
      }
    } else {
      double sinAlpha = 0.0;
      double cosAlpha = 0.0;
      double tanAlpha = 0.0;
      
      if (pIsDistanceToEdgeA) {
        sinAlpha = Math.sin(Math.toRadians(mAlpha1));
        cosAlpha = Math.cos(Math.toRadians(mAlpha1));
        tanAlpha = Math.tan(Math.toRadians(mAlpha1));
        
        // Closed-form intersection of a line with slope TAN_ANGLE_UA, starting at the end of piece
        // mPaz, with edge A. The perimeter radius is then added.
        q = (2.0 * m262_ra + m262_av - 2.0 * cosAlpha * mPaz - sinAlpha * (m262_av + m262_d))
            / (2 * cosAlpha * (TAN_ANGLE_UA + tanAlpha));
      } else {
        sinAlpha = Math.sin(Math.toRadians(mAlpha2));
        cosAlpha = Math.cos(Math.toRadians(mAlpha2));
        tanAlpha = Math.tan(Math.toRadians(mAlpha2));
        
        q = (2.0 * m262_rb + m262_av - 2.0 * cosAlpha * mPbz - sinAlpha * (m262_av + m262_d))
            / (2 * cosAlpha * (TAN_ANGLE_UA + tanAlpha));
      }
      
      // Adds the perimeter radius, so q is measured from the column centre.
      q += (m262_av + m262_d) / 2;
    }
    return q;
  }

  /**
   * Auslegung mit UA in mehreren Schritten.
   * 
   * 1. Bestimme ua aus delta_qdua.
   * 
   * 2. Iteration ueber L1.
   * 
   * @return true, wenn erfolgreich
   */
  private static boolean iterateL1() {
    int iteration;
    int firstDelta;
    int delta;

    // Static target ua from the anchor load share; the loop searches L1 until the ua reduced by
    // openings matches it.
    m262_delta_qdua = calculateDeltaQdua();
    m262_ua = calculateUaStat(m262_delta_qdua);

    // UbiA,UbiB : Verschiebung des Schlitzes auf der ua-Geometrie
    double ubiA;
    double ubiB;
    // ubiA and ubiB are only passed on as truncated ints, and those arguments do not change the
    // zone.
    ubiA = ubiB = 0.0d;

    double u0a;
    double u0b;

    // Grenzen der Bereiche der ua-Geometrie
    double uaGeomZone1 = 0;
    double uaGeomZone2 = 0;
    double q0;
    double q1;
    double alpha1;
    double alpha2;
    double angle1;
    double angle2;

    int ua;
    ua = m262_ua;

    // The loop body runs at most 101 times, because iteration is compared before it is
    // incremented.
    int iteration_max = 100;
    m262_L1 = 0;
    iteration = 1;
    firstDelta = 0;

    // berechne u0a und u0b
    q0 = (m262_av + m262_d) / 2 + 100 * m262_d;
    // u0a and u0b are the arcs on a very large radius, D/2 + 100d, cut off by each edge. q0 is
    // reused below as the A-side distance.
    angle1 = Math.toDegrees(Math.asin((2 * m262_ra + m262_av) / (2 * q0)));
    angle2 = Math.toDegrees(Math.asin((2 * m262_rb + m262_av) / (2 * q0)));
    u0a = (int) Math.round(Math.PI * q0 * angle1 / 180);
    u0b = (int) Math.round(Math.PI * q0 * angle2 / 180);

    do {
      // 1. Berechne ubiA und ubiB aus UA_Statik

      if (mBeta1 <= ANGLE_BETA_Z) {
        // When the target fits within the perimeter itself, L1 takes its minimum, half of d −
        // dext.
        if (ua <= m262_u) {

          ubiA = ubiB = 0.0f;
          m262_L1 = (m262_d - m262_dext) / 2;
          calculateForbiddenZoneUaWithDeltaUa(0, 0, m262_L1);
        }
        // Kreis-Anchor
        else {

          q0 = calculateDistanceQ(true);
          q1 = calculateDistanceQ(false);

          // The zone limits are computed once per call, on the first pass that needs them, and
          // then reused.
          if (uaGeomZone1 == 0 || uaGeomZone2 == 0) {
            alpha1 = Math.toDegrees(Math
                .asin((m262_ra + m262_av / 2.0) / q0));
            alpha2 = Math.toDegrees(Math
                .asin((m262_rb + m262_av / 2.0) / q1));

            // Both limits use the same angle span, 90 + alpha1 + alpha2, on the nearer and the
            // farther edge distance respectively.
            double f = 2 * Math.PI * (90 + alpha1 + alpha2) / 360;
            if (q0 < q1) {
              uaGeomZone1 = (int) (q0 * f);
              uaGeomZone2 = (int) (q1 * f);
            } else {
              uaGeomZone1 = (int) (q1 * f);
              uaGeomZone2 = (int) (q0 * f);
            }
          }

          //
          // Anchor liegt im ersten Bereich
          //
          if (ua <= uaGeomZone1) {
              // In the first zone, the arc formula for ua is solved for L1 using the shared end
              // angles, minus the column and anchor half widths.
              m262_L1 = (int) (((180.0 * ua) + (94.24777960769379 * (m262_av + m262_d)))
                  / (Math.PI * (150 + m_alphaB1 + m_alphaB2))
                  - (m262_av + m262_dext) / 2.0);

            // m262_L1 bestimmt --> forbiddenZone anpassen
              calculateForbiddenZoneUaWithRadius(q0, q1, m262_L1);
          }
          //
          //Anchor im zweiten Bereich
          //
          else if (ua <= uaGeomZone2) {

            // In the second zone, the nearer edge's far-radius arc (u0a or u0b) is taken off ua,
            // and L1 follows from the other side's angle.
            if (m262_ra < m262_rb) {
                m262_L1 = (int) (((360 * (ua - u0a)) + (94.24777960769379 * (m262_av + m262_d)))
                    / (2 * Math.PI * (90 + m_alphaB2 + 30))
                    - (m262_av + m262_dext) / 2.0);

              calculateForbiddenZoneUaWithRadius(q0, q1, m262_L1);
            } else {
                m262_L1 = (int) (((360 * (ua - u0b)) + (94.24777960769379 * (m262_av + m262_d)))
                    / (2 * Math.PI * (90 + m_alphaB1 + 30))
                    - (m262_av + m262_dext) / 2.0);

              calculateForbiddenZoneUaWithRadius(q0, q1, m262_L1);
            }
          }
          else {
            // ----------------------------------------------------------------
            // Anchor im dritten Bereich
            // ----------------------------------------------------------------
            m262_L1 = (int) (2 * (ua - u0a - u0b) / Math.PI - (m262_av + m262_dext) / 2);

            // In the third zone, both far-radius arcs are taken off, and the rest is treated as a
            // quarter arc.
            calculateForbiddenZoneUaWithRadius(q0, q1, m262_L1);
          }
        }
      }
      else {
        if (ua <= m262_u) {
          // Within the perimeter, the shifts equal the shortened pieces mPaz and mPbz.
          ubiA = mPaz;
          ubiB = mPbz;
          //
          // Anchor liegt im ersten Bereich
          //
          m262_L1 = (m262_d - m262_dext) / 2;
          calculateForbiddenZoneUaWithDeltaUa((int) ubiA, (int) ubiB, m262_L1);
        }
        else {

          // Zone limits for the long-perimeter case add the shortened pieces and the TAN_ANGLE_UA
          // growth beyond the perimeter circle.
          if (uaGeomZone1 == 0 || uaGeomZone2 == 0) {
            q0 = calculateDistanceQ(true);
            q1 = calculateDistanceQ(false);

            if (q0 < q1) {
              double f_wi = 2 * Math.PI * (90 + mAlpha1 + mAlpha2) / 360;

              uaGeomZone1 = (int) (q0 * f_wi + mPaz + mPbz + 2 * TAN_ANGLE_UA * (q0 - (m262_av + m262_d) / 2.0));
              uaGeomZone2 = (int) (q1 * 2 * Math.PI * (90 + mAlpha2) / 360 + mPbz + TAN_ANGLE_UA * (q1 - (m262_av + m262_d) / 2.0));

              // The second limit also includes the far-radius arc u0a (u0b on the other side).
              uaGeomZone2 += u0a;

            } else {
              double f_wi = 2 * Math.PI * (90 + mAlpha1 + mAlpha2) / 360;

              uaGeomZone1 = (int) (q1 * f_wi + mPaz + mPbz + 2 * TAN_ANGLE_UA * (q1 - (m262_av + m262_d) / 2.0));
              uaGeomZone2 = (int) (q0 * 2 * Math.PI * (90 + mAlpha1) / 360 + mPaz + TAN_ANGLE_UA * (q0 - (m262_av + m262_d) / 2.0));

              uaGeomZone2 += u0b;
            }
          }

          // The first-zone length formula is solved for L1, counting both pieces and both
          // TAN_ANGLE_UA parts.
          if (ua <= uaGeomZone1) {
            // ----------------------------------------------------------------
            // Anchor im ersten Bereich
            // ----------------------------------------------------------------

              m262_L1 = (int) (((180.0 * ua)
                  - (Math.PI * ((m262_av + m262_d) / 2.0) * (90 + mAlpha1 + mAlpha2)) - (180) * (mPaz + mPbz))
                  / (Math.PI * (90 + mAlpha1 + mAlpha2) + 360 * TAN_ANGLE_UA) + (m262_d - m262_dext) / 2.0);

            // The slot shift grows from the shortened piece by TAN_ANGLE_UA per unit of L1 beyond
            // the minimum length.
            ubiA = mPaz + (m262_L1 + (m262_dext - m262_d) / 2.0) * TAN_ANGLE_UA;
            ubiB = mPbz + (m262_L1 + (m262_dext - m262_d) / 2.0) * TAN_ANGLE_UA;

            calculateForbiddenZoneUaWithDeltaUa((int) ubiA, (int) ubiB, m262_L1);
          }

          else if (ua <= uaGeomZone2) {
            //
            // Anchor im zweiten Bereich
            //
            if (m262_ra < m262_rb) {

                // Only the B side keeps its piece here; A's far-radius arc u0a is subtracted.
                m262_L1 = (int) (((180.0 * ua) - Math.PI * ((m262_av + m262_d) / 2.0) * (90 + mAlpha2)
                    - (180) * (mPbz) - (180) * (u0a))
                    / (Math.PI * (90 + mAlpha2) + 180 * TAN_ANGLE_UA)
                    + (m262_d - m262_dext) / 2.0);

              ubiB = mPbz + (m262_L1 + (m262_dext - m262_d) / 2.0) * TAN_ANGLE_UA;

              // −1 marks a side that has no slot shift.
              calculateForbiddenZoneUaWithDeltaUa(-1, (int) ubiB, m262_L1);
            }

            else {

                m262_L1 = (int) (((180.0 * ua) - Math.PI * ((m262_av + m262_d) / 2.0) * (90 + mAlpha1)
                    - (180) * (mPaz) - (180) * (u0b))
                    / (Math.PI * (90 + mAlpha1) + 180 * TAN_ANGLE_UA)
                    + (m262_d - m262_dext) / 2.0);

              ubiA = mPaz + (m262_L1 + (m262_dext - m262_d) / 2.0) * TAN_ANGLE_UA;

              calculateForbiddenZoneUaWithDeltaUa((int) ubiA, -1, m262_L1);
            }
          }

          else {
            // In the third zone, both far-radius arcs are subtracted, and neither side gets a
            // shift.
            m262_L1 = (int) ((180.0 * ua - 282.7433388230814 * (m262_av+m262_d)/2 - 180*(u0a+u0b)) / 282.7433388230814 + (m262_d - m262_dext) / 2.0);
            calculateForbiddenZoneUaWithDeltaUa(-1, -1, m262_L1);
          }
        }
      }

      // Recomputes m_delta_ua for the new L1, so delta compares the reduced ua with the target.
      calculateDeltaUA(m262_L1);
      // Example: m262_ua = 1000, ua = 1000 and m_delta_ua = 40 give delta = −40, so the next ua is
      // 1040.
      delta = (int) (ua - m_delta_ua - m262_ua);

      if (firstDelta == 0) {
        firstDelta = delta;
      }

      // Stops on a sign change relative to the first delta or when |delta| < 5. A first delta of 0
      // also ends on the |delta| test.
      if ((firstDelta * delta < 0) || (Math.abs(delta) < 5)) {
        return true;
      }
      ua = ua - delta;

    } while (iteration++ <= iteration_max);
    // Reached only when no L1 converged within the pass limit.
    writeResultError("ERROR_INVALID_OPENINGS");
    return false;
  }

  /**
   * Berechnung der Aussparung ui.
   * 
   */
  public static void calculateDeltaUI() {
    // Walks the perimeter circle in 720 steps of 0.5 degrees, from 0.5 to 360, passing each point
    // with its slot entry to buildUI.
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    float radius = (m262_av + m262_dRed) /2;
    double factorX = 0.0;
    double factorY = 0.0;

    // All totals restart at zero on each call; nothing carries over between calls.
    m_graphical_ui = 0.0;
    m_delta_ui = 0.0;
    m_delta_alfa = 0.0;
    mFirstDeltaUIPt = false;
    
    // The path starts at angle 0 on the perimeter circle.
    mLastPt.x = radius;
    mLastPt.y = 0.0f;
    
    if (mShapeUI != null) {
      mShapeUI.reset();
      mShapeUI.moveTo(mLastPt.x, mLastPt.y);
    }

    for (int ii = 0; ii < 720; ii++) {
      degAlpha = degAlpha + 0.5;
      radAlpha = Math.toRadians(degAlpha);

      // Up to the A arc end, points lie on the circle.
      if (degAlpha <= 90 + mAlpha1) {
        
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      } else if (degAlpha >=90 + mAlpha1 && degAlpha < 90 + m_alphaB1 + 1) {
        
        // Past the arc end, dividing by the cosine of the excess angle projects the point onto the
        // tangent, which follows the straight piece up to one degree beyond m_alphaB1.
        factorX = Math.cos(radAlpha) / Math.cos(Math.toRadians(degAlpha - 90 - mAlpha1));
        factorY = Math.sin(radAlpha) / Math.cos(Math.toRadians(degAlpha - 90 - mAlpha1));
      } else if (degAlpha >= 90 + m_alphaB1 + 1 && degAlpha < 360 - m_alphaB2 - 1) {
        
        // Inside the forbidden sector, the point collapses onto the centre.
        factorX = 0.0;
        factorY = 0.0;
      } else if (degAlpha >= 360 - m_alphaB2 - 1 && degAlpha < 360 - mAlpha2) {
        
        // On the B side, points are projected onto the tangent from one degree before the straight
        // piece up to the arc end.
        factorX = Math.cos(radAlpha) / Math.cos(Math.toRadians(360 - degAlpha - mAlpha2));
        factorY = Math.sin(radAlpha) / Math.cos(Math.toRadians(360 - degAlpha - mAlpha2));
      } else {
        
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      }

      mNextPt.x = radius * (float) factorX;
      mNextPt.y = radius * (float) factorY;

      //----------------------
      // Iteriere die Schlitze (m_delta_ui)
      //----------------------
      buildUI(m_ArrayUI[ii]);
    }
    //
    // set new delta UI to position
    //
    mPosition.setDeltaUI((int)Math.round(m_delta_ui));
    // Stored as a rounded int for ui and unrounded for alpha. The message appears only when some
    // opening length was found.
    mPosition.setDeltaAlfa(m_delta_alfa);

    if (m_delta_ui > 0) {
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui) + " mm");
    }
  }

  /**
   * Berechnung der Aussparung ua.
   * 
   * @param pL
   */
  public static void calculateDeltaUA(final int pL) {
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    
    // The anchor line lies dext/2 beyond L. A negative result is clamped to 0, so the radius is
    // never smaller than av/2.
    int distUA = pL + m262_dext / 2;
    
    if (distUA < 0) {
      distUA = 0;
    }
    
    int radius = distUA + m262_av /2;
    double factorX = 0.0;
    double factorY = 0.0;
    double alphaZ1;
    double alphaR1 = 0.0;
    double alphaZ2;
    double alphaR2 = 0.0;

    Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();
    
    // The flag selects the point type: true fills the tangent end points, false fills the arc end
    // points.
    calculatePointsUA(m262_av, pL, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null);

    Point2D.Float z1 = new Point2D.Float();
    Point2D.Float z2 = new Point2D.Float();
    calculatePointsUA(m262_av, pL, false, z1, z2, mZ1, mPR1, mZ2, mPR2, null, null, null);

    // All four angles are normalised into [0, 360) so that the range tests below compare on one
    // scale.
    alphaZ1 = Math.toDegrees(Math.atan2(z1.y, z1.x));
    if (alphaZ1 < 0) {
      alphaZ1 = 360 + alphaZ1;
    }
    alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
    if (alphaR1 < 0) {
      alphaR1 = 360 + alphaR1;
    }
    alphaZ2 = Math.toDegrees(Math.atan2(z2.y, z2.x));
    if (alphaZ2 < 0) {
      alphaZ2 = 360 + alphaZ2;
    }
    alphaR2 = Math.toDegrees(Math.atan2(PR2.y, PR2.x));
    if (alphaR2 < 0) {
      alphaR2 = 360 + alphaR2;
    }

    // Resets the opening total and first-point flag before the 720-step walk that buildUA
    // accumulates into.
    m_delta_ua = 0.0;
    mFirstDeltaUAPt = false;

    mLastPt.x = radius;
    mLastPt.y = 0.0f;
    
    if (mShapeUA != null) {
      mShapeUA.reset();
      mShapeUA.moveTo(mLastPt.x, mLastPt.y);
    }

    for (int ii = 0; ii < 720; ii++) {
      degAlpha = degAlpha + 0.5;
      radAlpha = Math.toRadians(degAlpha);

      // Up to z1, points lie on the anchor circle.
      if (degAlpha <= alphaZ1) {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      } else if (degAlpha >= alphaZ1 && degAlpha < alphaR1) {
        // The tangent projection is used only for the long perimeter; otherwise the circle
        // continues up to the tangent point.
        if (mBeta1 <= ANGLE_BETA_Z) {
          factorX = Math.cos(radAlpha);
          factorY = Math.sin(radAlpha);
        } else {
          factorX = Math.cos(radAlpha) / Math.cos(Math.toRadians(degAlpha - alphaZ1));
          factorY = Math.sin(radAlpha) / Math.cos(Math.toRadians(degAlpha - alphaZ1));
        }
      } else if (degAlpha >= alphaR1 && degAlpha < alphaR2) {
        // Inside the forbidden sector, points collapse onto the centre.
        factorX = 0.0;
        factorY = 0.0;
      } else if (degAlpha >= alphaR2 && degAlpha < alphaZ2) {
        if (mBeta1 <= ANGLE_BETA_Z) {
          factorX = Math.cos(radAlpha);
          factorY = Math.sin(radAlpha);
        } else {
          factorX = Math.cos(radAlpha) / Math.cos(Math.toRadians(alphaZ2 - degAlpha));
          factorY = Math.sin(radAlpha) / Math.cos(Math.toRadians(alphaZ2 - degAlpha));
        }
      } else {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      }

      // Row 0 of m_ArrayUA is used, so only one anchor ring is measured.
      mNextPt.x = (float) radius * (float) factorX;
      mNextPt.y = (float) radius * (float) factorY;

      //-----------------------------------------------------
      // Iteriere die Schlitze (m_delta_ua) fuer nur einen Kreis
      //-----------------------------------------------------
      buildUA(m_ArrayUA[0][ii]);
    }
  }

  /**
   * Bestimmt das Ancoplus-Produkt und die Position der Anker.
   * 
   * @param pDM
   * @return das gewaehlte Produkt
   */
  public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {

    double alphaAG0;
    double alphaBG0;
    double alphaAG;
    double alphaBG;
    double alphaC;
    double alphaB0min;
    double alphaA0min;
    int old_nas;
    int spread;

    I_AncoProduct ancoPLUSTyp = null;

    int factAAlphaC2 = 1;
    int factBAlphaC2 = 1;

    // alphaC is the angle that the spacing m_distC subtends on a circle of diameter av + 2d.
    // Example: 150 on 600 gives 2·asin(0.25) ≈ 28.96 degrees.
    alphaC = 2 * Math.toDegrees(Math.asin(m_distC / (m262_av + 2 * m262_d)));
    // Angles of the border points mPag and mPbg, converted to the A and B reference directions.
    alphaAG0 = 180 - Math.toDegrees(Math.atan2(mPag.y, mPag.x));
    alphaBG0 = 90 + Math.toDegrees(Math.atan2(mPbg.y, mPbg.x));
    alphaAG = alphaAG0;
    alphaBG = alphaBG0;
    // Grenzwinkel fuer die Randanker
    alphaB0min = -90;
    // Start limits of −90 and 180 restrict nothing until a product length is known.
    alphaA0min = 180;
    old_nas = 0;

    spread = mPosition.getOptionSpread();
    
    // The outer loop repeats until the outermost anchors lie inside the limits set by the product
    // length.
    do {
      //--------------------------------------
      // Algorithmus for spread the anchors
      //--------------------------------------

      do {
        // Count from the free angle between the border angles, less half a spacing at each end
        // where the factor is 1. Example: 45, 45 and alphaC = 30 give (270 − 90 − 30)/30 + 1 = 6,
        // then 7.
        m_nas = (int)((270 - alphaBG - alphaAG - factBAlphaC2 * alphaC / 2.0 - factAAlphaC2 * alphaC / 2.0) / alphaC + 1) + 1;

        // m_nas is raised one at a time until searchAncoProduct returns a product.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
          m_nas++;
        }

        // old_nas remembers the count from the search, so the product is searched again only if
        // the spread rules change it.
        old_nas = m_nas;

        // Spread mode tries three, four or five anchors at fixed 45-degree gaps before falling
        // back to even spacing.
        if (spread == 2) {

          if (m_nas < 3) {
            m_nas = 3;
          }

          // Three-anchor trial: one anchor on each axis (0 and 90) and gaps of 45.
          mAlphaB0 = 0.0;
          mAlphaB1 = 90 - alphaBG;
          mAlphaB2 = 45.0;
          mAlphaA0 = 90.0;
          mAlphaA1 = 90 - alphaAG;
          mAlphaA2 = 45.0;

          //------------------------------
          // Versuche spread mit drei Anker
          //------------------------------
          if (m_nas == 3 && mAlphaB2 <= alphaC && mAlphaA2 <= alphaC
              && (!(mAlphaB1 <= alphaC / 2) || !(mAlphaA1 <= alphaC / 2))) {

            // Every outcome of the three-anchor trial moves on to four anchors. The last case also
            // switches to uniform spreading from the original border angles.
            if ((mAlphaB1 <= alphaC / 2 && alphaC / 2 < mAlphaA1
                && mAlphaA1 <= alphaC)) {
              m_nas = 4;
            } else {
              if ((alphaC / 2 < mAlphaB1 && mAlphaB1 <= alphaC)
                  && mAlphaA1 <= alphaC / 2) {
                m_nas = 4;
              } else {
            	  m_nas = 4;
                old_nas = m_nas;
                alphaBG = alphaBG0;
                alphaAG = alphaAG0;
                spread = 1;
              }
            }
          }

          //------------------------------------------
          // Versuche spread mit vier Anker
          //------------------------------------------
          if (m_nas == 4 && spread == 2) {

            // With four anchors, the extra anchor goes on the side with the smaller border angle,
            // clamped at its limit alphaB0min or alphaA0min.
            if (alphaBG < alphaAG) {

              mAlphaB1 = 45.0;

              if (mAlphaB2 <= alphaC && mAlphaA2 <= alphaC && mAlphaB1 <= alphaC
                  && mAlphaA1 <= alphaC / 2) {

                // Clamping moves the outer anchor to the limit and sets the gap to the limit's
                // size.
                if (-mAlphaB1 < alphaB0min) {
                    mAlphaB0 = alphaB0min;
                    mAlphaB1 = Math.abs(mAlphaB0);
                } else {
                    mAlphaB0 = -mAlphaB1;
                }

                mAlphaA1 = 90 - alphaAG;
                mAlphaA0 = 90;

              } else {
            	  m_nas = 5;
              }
            } else {
              // Mirror case for side A. Equal border angles go straight to five anchors.
              if (alphaBG > alphaAG) {

                mAlphaA1 = 45.0;
                if (mAlphaA1 <= alphaC && mAlphaA2 <= alphaC && mAlphaB2 <= alphaC
                    && mAlphaB1 < alphaC / 2) {
                  mAlphaB0 = 0.0;
                  if (90 + mAlphaA1 > alphaA0min) {
                      mAlphaA0 = alphaA0min;
                      mAlphaA1 = mAlphaA0 - 90;
                  } else {
                      mAlphaA0 = 90 + mAlphaA1;
                  }
                } else {
                	m_nas = 5;
                }
              } else {
            	  m_nas = 5;
              }
            }
          }

          //------------------------------------------
          // Versuche spread mit fuenf Anker
          //------------------------------------------
          if (m_nas == 5 && spread == 2) {
            // Five anchors: 45-degree gaps on both sides, each clamped at its limit.
            mAlphaA1 = 45.0;
            mAlphaB1 = 45.0;

            if (mAlphaB2 <= alphaC && mAlphaA2 <= alphaC && mAlphaB1 <= alphaC
                && mAlphaA1 <= alphaC) {
              
              if (-mAlphaB1 < alphaB0min) {
                  mAlphaB0 = alphaB0min;
                  mAlphaB1 = Math.abs(mAlphaB0);
              } else {
                  mAlphaB0 = -mAlphaB1;
              }
              
              if (90 + mAlphaA1 > alphaA0min) {
                mAlphaA0 = alphaA0min;
                mAlphaA1 = mAlphaA0 - 90;
              } else {
                  mAlphaA0 = 90 + mAlphaA1;
              }
              
            }
          }
        }
        //--------------------------------------------------
        // Gleichmaessige Verteilung der Anker, wenn spread nicht gewollt
        // oder wenn die vorherigen Versuche nicht geklappt haben.
        //--------------------------------------------------
        if (spread != 1 && mAlphaB2 <= alphaC && mAlphaA2 <= alphaC
            && mAlphaB1 <= alphaC && mAlphaA1 <= alphaC && m_nas <= 5) {
          // Leaves the inner block only when spreading worked with every gap within alphaC and at
          // most five anchors. Otherwise even spacing follows.
          break;
        }

        // Even spacing divides the same free angle into m_nas − 1 equal gaps. Example: 150 degrees
        // over 7 anchors gives 25.
        mAlphaB1 = (270 - alphaBG - alphaAG - factBAlphaC2 * alphaC / 2.0 - factAAlphaC2 * alphaC / 2.0)
                       / (double) (m_nas - 1);
        mAlphaA1 = mAlphaB1;

        mAlphaB2 = mAlphaB1;
        mAlphaA2 = mAlphaB1;

        // The outer anchors sit half a gap inside each border angle, or on the border angle itself
        // where the factor is 0.
        mAlphaB0 = -90 + alphaBG + factBAlphaC2 * (mAlphaB1) / 2.0;
        mAlphaA0 = 180 - alphaAG - factAAlphaC2 * (mAlphaA1) / 2.0;

      } while (false);

      //-----------------------------
      // Suche fuer Produkte
      //----------------------------
      if (old_nas != m_nas) {
        ancoPLUSTyp = searchAncoProduct();
      }

      // Computes positions for the chosen product; its length getL() then sets the limits below.
      calculateAnchors(ancoPLUSTyp);

      // When the anchor length exceeds the edge distance, the outermost B anchor must stay at the
      // angle where an anchor of length L still ends at edge B.
      if (m262_rb < ancoPLUSTyp.getL()) {
        alphaB0min = -(90 - (Math.toDegrees(Math.acos((m262_rb + m262_av / 2.0) / (m262_av / 2.0 + ancoPLUSTyp.getL()))) - mPosition
            .getAlphaRB()));
      }
      // The same limit for side A, using m_rd and alphaRD.
      if (m262_ra < ancoPLUSTyp.getL()) {
        alphaA0min = 180 - (Math.toDegrees(Math.acos((m_rd + m262_av / 2.0) / (m262_av / 2.0 + ancoPLUSTyp.getL()))) - mPosition.getAlphaRD());
      }

      // An anchor past its limit pins that border angle to the limit and drops the half-gap
      // margin. The loop condition then runs another pass.
      if (mAlphaB0 < 0.0 && mAlphaB0 < alphaB0min) {
        alphaBG = 90 + alphaB0min;
        factBAlphaC2 = 0;
      }
      if (mAlphaA0 > 90 && mAlphaA0 > alphaA0min) {
        alphaAG = 180 - alphaA0min;
        factAAlphaC2 = 0;
      }

    } while ((mAlphaB0 < 0.0 && mAlphaB0 < alphaB0min)
        || (mAlphaA0 > 90 && mAlphaA0 > alphaA0min));

    // The manager receives the final count for its circle points.
    if (pDM != null) {
      pDM.setCirclePoints(m_nas);
      pDM.setStaticNecessaryPoint(m_nas);
    }
    
    // The final count and the B-side gap are stored on the position as its anchor number and
    // alpha.
    mPosition.setAncoPlusAnzahl(m_nas);
    mPosition.setAlpha(mAlphaB1);

    return ancoPLUSTyp;
  }

}
