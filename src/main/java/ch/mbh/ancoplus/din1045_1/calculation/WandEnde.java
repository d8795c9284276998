/*
 * Checks the shear capacity of a column standing at a wall end and sizes an anchor product for it.
 * All state lives in static fields inherited from DIN1045_1. start drives the sequence: reduce the
 * column sides, mark forbidden angular zones, sweep the inner control perimeter for opening
 * losses, test size and shear, iterate the outer distance L1, then rebuild anchors for a stored
 * product or search a new one. Each step reads fields the previous one wrote (bred, ared,
 * delta_ui, delta_ua, L1), so the calls must keep that order.
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieWandEnde;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

public class WandEnde extends DIN1045_1 {
  private static final String ERROR_INVALID_COLUMN_WIDTH_KEY =
      "din1045_1.calculation.invalidColumnWidth";

  /**
   * Anchor-field layout written by calculateAncoPLUS and passed to AGeometrieWandEnde.arrange in
   * start. bg1 and ag1 are the field extents in the two directions, ub and ua the chosen offset
   * (L1 or d), and cb and ca the matching spacing. Being static, they keep the last calculation's
   * values until the new-product path overwrites them.
   */
  private static double mBg1;
  private static double mAg1;
  private static int mua;
  private static int mub;
  private static double mca;
  private static double mcb;

  /**
   * Returns true when the check completes, and also when the inner sweep requests an update; in
   * that case mCalculated stays false so callers can tell the two apart. Returns false on a failed
   * test, an aborted L1 iteration, an anchor spacing error, or when testZulVd returned 1.
   */
  public static boolean start() {
    ATrace.write(4, "======> DIN1045_1.WandEnde.start()");

    reduce();

    calculateForbiddenZone();

    calculateDeltaUI();

    // When set, the run ends right after the inner perimeter sweep and both flags are reset, so
    // the next start call runs the full check.
    if (mUpdateDeltaUI) {
      mCalculated = false;
      mUpdateDeltaUI = false;
      return true;
    }

    if (!testColumnSize())
      return false;

    testLF();

    testUG();

    int retCode = testZulVd();
    // The outer perimeter at the upper limit of L1 is computed before iterating, because
    // calculatePossibleRho and testCondition3 take this uaLimit rather than the iterated
    // perimeter.
    int L1Limit = (int) (LIMIT_L1 * m10451_d);

    calculateDeltaUA(L1Limit);

    int uaLimit = calculateUaGeom(L1Limit);

    if (!iterateL1())
      return false;

    // Return code 1 still lets iterateL1 set L1 and ua; after that only the possible reinforcement
    // ratio is reported and the run counts as failed.
    if (retCode == 1) {
      calculatePossibleRho(uaLimit);
      return false;
    }

    calculateDistC();

    I_AncoProduct ancoPLUS = null;

    // A stored position reuses its first split product and only recomputes anchor positions. The
    // foundation test and the geometry arrangement run only for a newly searched product.
    if (isRecalculateOldPosition()) {
      ancoPLUS = mPosition.getSplittedAncoPlus(0);
      if (ancoPLUS != null)
        calculateAnchors(ancoPLUS);

      if (!testCondition3(uaLimit))
        return false;
    } else {
      try {
        ancoPLUS = calculateAncoPLUS();
      } catch (AnchorDistanceException adex) {
        writeResultError(adex.getMessage());
        return false;
      }

      if (!testFoundation())
        return false;

      if (!testCondition3(uaLimit))
        return false;

      if (mGUI != null)
        AGeometrieWandEnde.arrange(
            ancoPLUS,
            mBg1,
            mAg1,
            mub,
            mua,
            mcb,
            mca);
    }

    // The resistance stored on the position uses the outer perimeter at m_lseff, not at the
    // iterated L1.
    int uaEff = calculateUaGeom(m_lseff);
    mPosition.setQRmaxUa(calculateVRd_cta(uaEff));

    if (mGUI != null)
      mGUI.getAreaList().addWandSupport(mPosition);

    mCalculated = true;
    return true;
  }

  /**
   * Copies the entered sides into the working fields and caps them: bred = min(bv, maxAorB), ared
   * = min(av, 2·bv), then ared ≤ 2·maxAorB − bred. Example: bv 300, av 800, maxAorB 500 give bred
   * 300 and ared 600 (capped by 2·bv); the third bound of 700 leaves it unchanged. The method
   * returns true because a cap applied.
   */
  private static boolean reduce() {
    boolean isChanged = false;
    m_d = m_dv;
    m_b = m_bv;
    m10451_av = m_dv;
    m10451_bv = m_bv;

    if (m10451_bv <= m10451_maxAorB) {
      m10451_bred = m10451_bv;
    } else {
      m10451_bred = m10451_maxAorB;
      isChanged = true;
    }

    if (m10451_av <= 2 * m10451_bv) {
      m10451_ared = m10451_av;
    } else {
      m10451_ared = 2 * m10451_bv;
      isChanged = true;
    }

    if (m10451_ared > 2 * m10451_maxAorB - m10451_bred) {
      m10451_ared = 2 * m10451_maxAorB - m10451_bred;
      isChanged = true;
    }
    return isChanged;
  }

  /**
   * Writes the reduced width back as Beff, while Deff is written back as the entered value rather
   * than ared, and B and D mirror both. The return value tells whether reduce capped anything.
   */
  public static boolean setEffectiveColumnSize(APosition pPosition) {
    m_bv = pPosition.getBeff();
    m_dv = pPosition.getDeff();

    boolean isChanged = reduce();

    pPosition.setBeff(m10451_bred);
    pPosition.setDeff(m_dv);
    pPosition.setB(pPosition.getBeff());
    pPosition.setD(pPosition.getDeff());
    return isChanged;
  }

  /**
   * Rejects a column whose reduced perimeter 2·ared + 2·bred exceeds 11·dRed. For example, 600 and
   * 300 give 1800, which fails for any dRed below about 164. Also rejects an entered width bv
   * larger than twice av.
   */
  private static boolean testColumnSize() {
    if (2 * m10451_ared + 2 * m10451_bred > 11 * m10451_dRed) {
      writeResultError("din1045_1.calculation.invalidColumnSize");
      return false;
    }
    if (m10451_bv > 2 * m10451_av) {
      writeResultError(ERROR_INVALID_COLUMN_WIDTH_KEY);
      return false;
    }

    return true;
  }

  /**
   * Rebuilds the forbidden zones from scratch. alpha is positive only when reduce shortened av. In
   * that case the face length cut off, ±(av − ared)/2 in front of x = bred/2, gets a rectangle 6d
   * deep plus the sector ±alpha.
   */
  private static void calculateForbiddenZone() {
    GeneralPath forbiddenZone = new GeneralPath();

    mForbiddenZoneList.clear();

    removeForbiddenZone();

    double alpha = Math.toDegrees(Math.atan2(m10451_av - m10451_ared,
        m10451_bred + 3 * m10451_d));

    if (alpha > 0) {
      float x0 = m10451_bred / 2.0f;
      float y0 = (m10451_av - m10451_ared) / 2.0f;

      addForbiddenZone(360 - alpha, alpha);

      forbiddenZone.reset();
      forbiddenZone.moveTo(x0, y0);
      forbiddenZone.lineTo(x0 + 6 * m10451_d, y0);
      forbiddenZone.lineTo(x0 + 6 * m10451_d, -y0);
      forbiddenZone.lineTo(x0, -y0);
      forbiddenZone.closePath();

      mForbiddenZoneList.add(new Area(forbiddenZone));
    }
    // The second area lies behind the back face x = −bred/2. It reaches 6d outward and spans
    // ±(av/2 + 1.5d + 6d). beta is the angle of (bred/2, av/2 + 1.5d), so the sector 180 ± beta
    // opens toward both back corners.
    int limit6d = 6 * m10451_d;
    float x1 = m10451_bred / 2.0f;
    float y1 = m10451_av / 2.0f;
    float y2 = (float) (m10451_av / 2.0f + 1.5 * m10451_d);

    forbiddenZone.reset();
    forbiddenZone.moveTo(x1, y1);

    // This moveTo replaces the previous one, so edges start at (−bred/2, av/2). Area treats the
    // open subpath as closed.
    forbiddenZone.moveTo(-x1, y1);
    forbiddenZone.lineTo(-x1, y2);
    forbiddenZone.lineTo(-x1, y2 + limit6d);
    forbiddenZone.lineTo(-(x1 + limit6d), y2 + limit6d);
    forbiddenZone.lineTo(-(x1 + limit6d), -(y2 + limit6d));
    forbiddenZone.lineTo(-x1, -(y2 + limit6d));
    forbiddenZone.lineTo(-x1, -y2);
    forbiddenZone.lineTo(-x1, -y1);

    forbiddenZone.moveTo(x1, -y1);
    forbiddenZone.closePath();

    mForbiddenZoneList.add(new Area(forbiddenZone));

    double beta = Math.toDegrees(Math.atan2(y2, x1));
    addForbiddenZone(180 - beta, 180 + beta);
  }

  /**
   * Sets the same two sectors for the outer perimeter, with L1 widening the distances. Each sector
   * is added only when its angle lies strictly between 0 and 90 degrees.
   */
  private static void calculateForbiddenZoneUA(int pL1) {
    removeForbiddenZoneUA();

    double alpha = Math.toDegrees(Math.atan2(m10451_av - m10451_ared,
        m10451_bred + 3 * m10451_d + 2 * pL1));

    if (alpha > 0 && alpha < 90)
      addForbiddenZoneUA(360 - alpha, alpha);

    int limit6d = 6 * m10451_d;

    double beta = Math.toDegrees(Math.atan2(m10451_av / 2 + 1.5 * m10451_d
        + pL1, m10451_bred / 2));

    if (beta > 0 && beta < 90)
      addForbiddenZoneUA(180 - beta, 180 + beta);
  }

  /**
   * An imported position takes the negative of its imported load. Otherwise a volume term in hRed
   * is scaled by g·GAMMA_G/1e9 and an area term is scaled by q/1e6. A "DECKE_FUNDAMENT" slab caps
   * the sum at calculateMaxDeltaQ.
   */
  public static void calculateDeltaQdu() {
    if (mPosition.isCubusImport()) {
      m10451_delta_qdu = -mPosition.getCubusVLoad();
      return;
    }

    m10451_delta_qdu = (Math.PI / 6 * Math.pow(m10451_hRed, 2) + m10451_bred
        * (m10451_hRed + m10451_av) + m10451_av * m10451_hRed / 2.0)
        * m10451_hRed * m_g * GAMMA_G / 1e9;

    m10451_delta_qdu += (Math.PI / 2 * Math.pow(m10451_hRed, 2)
        + m10451_bred * (2 * m10451_hRed + m10451_av)
        + m10451_av * m10451_hRed)
        * m_q / 1e6;

    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      double maxDeltaQdu = calculateMaxDeltaQ();

      if (m10451_delta_qdu > maxDeltaQdu)
        m10451_delta_qdu = maxDeltaQdu;
    }
  }

  /**
   * Ignores pL1 and returns the value from calculateDeltaQdu, so every pass of iterateL1 sees the
   * same value.
   */
  protected static double calculateDeltaQdua(double pL1) {
    ATrace.trace(4,
        "======> DIN1045-1.WandEnde.calculateDeltaQdua()");

    return m10451_delta_qdu;
  }

  /**
   * Three straight sides, ared + 2·bred, plus two quarter arcs of radius 1.5·dRed (together
   * 3π·dRed/2), minus the opening loss delta_ui.
   */
  private static void calculateU() {
    m10451_u = m10451_ared + 2 * m10451_bred + 3 * Math.PI * m10451_dRed / 2
        - m_delta_ui;
  }

  /**
   * Two quarter arcs of radius L1 + 1.5d give π(2L1 + 3d)/2; the arc and the loss are truncated
   * together. Example: bred 300, ared 400, d 200, L1 0, delta_ua 0 give 600 + 400 + (int)942.48 =
   * 1942.
   */
  private static int calculateUaGeom(int pL1) {
    return (2 * m10451_bred + m10451_ared + (int) (Math.PI
        * (2 * pL1 + 3 * m10451_d) / 2 - m_delta_ua));
  }

  /**
   * Same as calculateUaGeom with L1 = 0, kept as a double, but it subtracts the m_delta_ua left by
   * the latest calculateDeltaUA call.
   */
  private static double calculateUa1() {
    return m10451_ared + 2 * m10451_bred + 3 * Math.PI * m10451_d / 2
        - m_delta_ua;
  }

  /**
   * Example: beta 1.5 and L1 = 2d give 1.755 / 1.3 ≈ 1.35; results below 1.0 are raised to 1.0.
   */
  private static void calculateBetaRed(double pL1) {
    double betaRed = 1.17 * mPosition.getBeta() / (1 + 0.15 * pL1 / m10451_d);

    m10451_betaRed = Math.max(betaRed, 1.0);
  }

  /**
   * Starts at L1 = 2d. Each pass asks calculateL1 for a new distance and moves L1 halfway toward
   * it: L1 400 and newL1 300 give deltaL1 100, so the next L1 is 350. newL1 is accepted once the
   * correction flips sign against the first one or drops under 5. Returns false only when the user
   * aborts.
   */
  private static boolean iterateL1() {
    ATrace.trace(4,
        "======> DIN1045_1.WandEnde.iterateL1()");

    double vRd_ctua = calculateVRd_ctua();

    double L1 = 2.0 * m10451_d;
    double deltaQdua = 0.0;

    m_delta_ua = 0.0;

    int iterationCount = 0;

    double firstDelta = 0.0;

    double newL1;

    while (true) {
      calculateDeltaUA((int) L1);

      double ua1 = calculateUa1();

      deltaQdua = calculateDeltaQdua(L1) * 1e3;

      calculateBetaRed(L1);

      newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 1.0);

      double deltaL1 = L1 - newL1;

      // If the first correction is exactly zero, firstDelta stays zero, but the small-correction
      // test ends the loop on that pass.
      if (firstDelta == 0.0)
        firstDelta = deltaL1;

      m10451_ua = calculateUaGeom((int) newL1);

      // stop when the correction changes sign or becomes small enough
      if (firstDelta * deltaL1 < 0.0 || Math.abs(deltaL1) < 5.0) {
        L1 = newL1;

        break;
      }

      L1 -= deltaL1 / 2.0;

      // Beyond MAX_RUNS_ITERATION_L1 passes the user decides. Yes records an error and aborts; No
      // resets the counter and keeps iterating.
      if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
        if (JOptionPane.showConfirmDialog(mGUI,
            ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
            ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
          writeResultError("ERROR_INVALID_OPENINGS");

          ATrace.write(3,
              "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=",
              deltaL1);

          traceResults();
          return false;
        } else {
          iterationCount = 0;
        }
      }
    }

    // L1 is capped at LIMIT_L1·d. delta_ua and ua are recomputed at the stored integer L1, and the
    // relief is divided by 1e3 again.
    double L1Limit = LIMIT_L1 * m10451_d;

    if (L1 <= L1Limit) {
      m10451_L1 = (int) L1;
      calculateDeltaUA(m10451_L1);
    } else {
      m10451_L1 = (int) L1Limit;

      deltaQdua = calculateDeltaQdua(m10451_L1) * 1e3;
      calculateDeltaUA(m10451_L1);
    }
    m10451_delta_qdua = deltaQdua / 1e3;
    m10451_ua = calculateUaGeom(m10451_L1);

    return true;
  }

  /**
   * Refreshes u and delta_qdu, then returns the code of testVd, which start compares with 1.
   */
  private static int testZulVd() {
    ATrace.trace(4,
        "======> DIN1045-1.WandEnde.testZulVd()");

    calculateU();

    calculateDeltaQdu();

    return (testVd());
  }

  /**
   * For each direction, compares an outer layout (offset L1/√2, spacing getCaus) with an inner one
   * (offset d/√2, spacing getCin) and keeps the one with more anchors; ties go to the inner
   * layout.
   */
  public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
    calculateAnchorDistances(null, calculateHa(), 2, 0);

    int LS = m10451_L1;
    double fAus = LS / Math.sqrt(2.0);
    double fIn = m10451_d / Math.sqrt(2.0);

    double cAus = getCaus();
    double cIn = getCin();

    double bg1Aus = fAus + m10451_bred;
    // Example: bred 300, L1 400, cAus 150 give bg1 = 282.8 + 300 = 582.8 and nb1 = (int)(507.8/150
    // + 1) = 4.
    int nb1Aus = (int) ((bg1Aus - cAus / 2) / cAus + 1);

    double bg1In = fIn + m10451_bred;
    int nb1Int = (int) ((bg1In - cIn / 2) / cIn + 1);

    if (nb1Aus > nb1Int) {
      m_nb1 = nb1Aus;
      mBg1 = bg1Aus;
      mub = LS;
      mcb = cAus;
    } else {
      m_nb1 = nb1Int;
      mBg1 = bg1In;
      mub = m10451_d;
      mcb = cIn;
    }

    // Along the a side, the offset counts at both ends.
    fIn = fIn * 2;
    fAus = fAus * 2;

    int na1Aus;
    int na1Int;
    double ag1Aus;
    double ag1In;

    if (m10451_av <= m10451_ared) {
      ag1Aus = fAus + m10451_ared;
      na1Aus = (int) ((ag1Aus - cAus / 2) / cAus + 1);

      ag1In = fIn + m10451_ared;
      na1Int = (int) ((ag1In - cIn / 2) / cIn + 1);
    } else {
      // The count is forced even here. For example, ag1 1166 and c 150 give (int)3.38·2 + 2 = 8.
      ag1Aus = fAus + m10451_ared;
      na1Aus = (int) ((ag1Aus - cAus) / cAus / 2.005) * 2 + 2;

      ag1In = fIn + m10451_ared;
      na1Int = ((int) ((ag1In - cIn) / cIn / 2.005)) * 2 + 2;
    }

    if (na1Aus > na1Int) {
      m_nd1 = na1Aus;
      mAg1 = ag1Aus;
      mua = LS;
      mca = cAus;
    } else {
      m_nd1 = na1Int;
      mAg1 = ag1In;
      mua = m10451_d;
      mca = cIn;
    }

    m_nas = 2 + 2 * m_nb1 + m_nd1;

    // add anchors alternately in both directions until a product fits
    I_AncoProduct ancoPLUSTyp = null;
    // Each failed search adds one anchor in the a direction and retries, then adds one in the b
    // direction. The loop ends only when searchAncoProduct returns a product.
    while (true) {
      if ((ancoPLUSTyp = searchAncoProduct()) == null) {
        m_nd1++;
        m_nas = 2 + 2 * m_nb1 + m_nd1;

        if ((ancoPLUSTyp = searchAncoProduct()) != null)
          break;

        m_nb1++;
        m_nas = 2 + 2 * m_nb1 + m_nd1;

      } else {
        break;
      }
    }

    mPosition.setAncoPlusAnzahl(m_nas);

    calculateAnchors(ancoPLUSTyp);

    return ancoPLUSTyp;
  }

  /**
   * Traces the inner perimeter at distUI = 1.5·dRed in 720 half-degree steps from 0.5° to 360°.
   * Each point goes with its m_ArrayUI entry to buildUI. Afterwards the totals are read from
   * m_delta_ui and m_delta_alfa.
   */
  public static void calculateDeltaUI() {
    int distUI = (int)(1.5 * m10451_dRed);

    // alpha1 is the angle where the front line x = bred/2 + distUI reaches y = av/2. alpha2 is
    // where the top line y = av/2 + distUI starts above x = bred/2. Between them, iterationCos
    // finds the rounded corner.
    double alpha1 = Math.toDegrees(Math.atan2(m10451_av, m10451_bred + 2
        * distUI));
    double alpha2 = Math.toDegrees(Math.atan2(m10451_av + 2 * distUI,
        m10451_bred));

    double radAlpha = 0;
    double degAlpha = 0;

    m_delta_ui = 0;
    m_delta_alfa_factor = 1.0;
    m_delta_alfa = 0;
    mFirstDeltaUIPt = false;

    mLastPt.x = m10451_bred / 2 + distUI;
    mLastPt.y = 0;

    if (mShapeUI != null) {
      mShapeUI.reset();
      mShapeUI.moveTo(mLastPt.x, mLastPt.y);
    }

    // sweep the perimeter in steps of half a degree
    for (int ii = 0; ii < 360 * 2; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);

      if (degAlpha < alpha1) {
        mNextPt.x = m10451_bred / 2 + distUI;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);

        buildUI(m_ArrayUI[ii]);

        continue;
      }

      // The top line runs to 180° and the bottom line starts there, so the back side has no corner
      // arcs. Lower corner angles are mirrored to 360 − degAlpha for iterationCos.
      if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha);
      } else if (degAlpha < 180) {
        mNextPt.y = m10451_av / 2 + distUI;
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

        buildUI(m_ArrayUI[ii]);

        continue;
      } else if (degAlpha < 360 - alpha2) {
        mNextPt.y = -(m10451_av / 2 + distUI);
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

        buildUI(m_ArrayUI[ii]);

        continue;
      } else if (!(degAlpha < 360 - alpha1)) {
        mNextPt.x = m10451_bred / 2 + distUI;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);

        buildUI(m_ArrayUI[ii]);

        continue;
      } else {
        radAlpha = Math.toRadians(360 - degAlpha);
      }

      double distB = iterationCos(radAlpha, m10451_bred / 2, m10451_av / 2,
          distUI);
      mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
      mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));

      buildUI(m_ArrayUI[ii]);
    }

    mPosition.setDeltaUI((int) m_delta_ui);
    mPosition.setDeltaAlfa(m_delta_alfa);
    // For example, delta_alfa 45 gives a factor of 0.875.
    m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
    if (m_delta_ui > 0.0)
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa
          + " grad,  delta ui = " + (int) m_delta_ui + " mm");
  }

  /**
   * Same sweep for the outer perimeter at distUA = L1 + 1.5d, written to m_ArrayUA[0]. It first
   * refreshes the outer forbidden sectors.
   */
  public static void calculateDeltaUA(int pL1) {
    int distUA = (int)(pL1 + 1.5 * m10451_d);

    if (distUA < 0)
      distUA = 0;

    double alpha1 = Math.toDegrees(Math.atan2(m10451_av, m10451_bred + 2
        * distUA));

    double alpha2 = Math.toDegrees(Math.atan2(m10451_av + 2 * distUA,
        m10451_bred));

    // alpha3 is the angle from the y axis to the back corner (−bred/2, av/2 + distUA), plus 1°.
    // The top line ends at 90 + alpha3 and angles up to 180 are skipped. From 180 to 270 − alpha3
    // only y is set; this method does not reassign x there.
    double alpha3 = Math.toDegrees(Math.atan2(m10451_bred / 2.0,
        m10451_av / 2.0 + distUA)) + 1.0;

    double radAlpha = 0;
    double degAlpha = 0;

    calculateForbiddenZoneUA(pL1);

    m_delta_ua = 0;
    m_graphical_ua = 0;
    mFirstDeltaUAPt = false;

    mLastPt.x = m10451_bred / 2 + distUA;
    mLastPt.y = 0;

    if (mShapeUA != null) {
      mShapeUA.reset();
      mShapeUA.moveTo(mLastPt.x, mLastPt.y);
    }

    // sweep the perimeter in steps of half a degree
    for (int ii = 0; ii < 360 * 2; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);

      if (degAlpha < alpha1) {
        mNextPt.x = m10451_bred / 2 + distUA;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);

        buildUA(m_ArrayUA[0][ii]);

        continue;
      }

      if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha);
      } else if ((degAlpha < 90 + alpha3)) {
        mNextPt.y = m10451_av / 2 + distUA;
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

        buildUA(m_ArrayUA[0][ii]);

        continue;
      } else if (degAlpha < 180) {
        continue;
      } else if (degAlpha < 270 - alpha3) {
        mNextPt.y = -(m10451_av / 2 + distUA);

        buildUA(m_ArrayUA[0][ii]);

        continue;
      } else if (degAlpha < 360 - alpha2) {
        mNextPt.y = -(m10451_av / 2 + distUA);
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

        buildUA(m_ArrayUA[0][ii]);

        continue;
      } else if (!(degAlpha < 360 - alpha1)) {
        mNextPt.x = m10451_bred / 2 + distUA;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);

        buildUA(m_ArrayUA[0][ii]);

        continue;
      } else {
        radAlpha = Math.toRadians(360 - degAlpha);
      }

      double distB = iterationCos(radAlpha, m10451_bred / 2, m10451_av / 2,
          distUA);
      mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
      mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));

      buildUA(m_ArrayUA[0][ii]);
    }
  }

}
