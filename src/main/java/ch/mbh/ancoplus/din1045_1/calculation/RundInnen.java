package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRundInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import javax.swing.JOptionPane;

public class RundInnen extends DIN1045_1 {


  public static boolean start() {
    ATrace.trace(4, "======> DIN1045_1.RundInnenstütze.start()");

    reduceAngle();          // a, b, d setzen
    calculateForbiddenZone();           // forbidden zone entfernen
    calculateDeltaUI();


    // The position was moved, so this reports success without setting mCalculated. The flag is
    // cleared first.
    if (mUpdateDeltaUI) {   // delta_ui() neu berechnet und Pos. verschoben?
      mCalculated = false;
      mUpdateDeltaUI = false;
      return true;
    }

    if (!testColumnSize()) return false;

    testLF();
    testUG();
    int retCode = testZulVd();
    // The cast truncates. Example: d = 200 gives 1100 mm.
    int L1Limit = (int)(LIMIT_L1 * m10451_d);
    calculateDeltaUA(L1Limit);
    int uaLimit = calculateUaGeom(L1Limit);
    if (!iterateL1()) return false;
    // Reached only after iterateL1 succeeded. The expansion option uses uaLimit at L1 = 5.5 d.
    if (retCode == 1) {
      calculatePossibleRho(uaLimit);    // calculate Ausbauoption
      return false;
    }

    calculateDistC();
    if (isRecalculateOldPosition()) { // alte Position nachrechnen
      // Only the first split product is used. If it is null, anchors are not recomputed, but
      // condition 3 is still tested.
      I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
      if (ancoPLUS != null)
        calculateAnchors(ancoPLUS);
      if (!testCondition3(uaLimit)) return false;
    }
    else {
      I_AncoProduct ancoPLUS = null;
      try {
        ancoPLUS = calculateAncoPLUS();
      }
      catch (AnchorDistanceException adex) {
        writeResultError(adex.getMessage());
        return false;
      }
      if (!testFoundation()) return false;
      if (!testCondition3(uaLimit)) return false;

      if (mGUI != null)
        AGeometrieRundInnen.arrange(ancoPLUS);   // arranges AnchorRails in GEOMETRIE
    }

    int uaEff = calculateUaGeom(m_lseff);
    mPosition.setQRmaxUa(calculateVRd_cta(uaEff));    // max. zulässige Querkraft pro Rail
    if (mGUI != null)
      mGUI.getAreaList().addCircleSupport(mPosition);

    mCalculated = true;
    return true;
  }                         // end start



  /**
   * a, b, d auf den Stützendurchmesser setzen
   */
  private static void reduceAngle() {
    m10451_av = m_dv;
    m10451_bv = m_dv;
    m_dred = 0;
    m_d = m_dv;
    m_b = m_dv;
  }                         // end reduceAngle



  /**
   * Testet, ob die Stützenabmessung zulässig ist.
   */
  private static boolean testColumnSize() {
    // Example: dRed = 200 allows av up to 700 mm.
    if (m10451_av > 3.5 * m10451_dRed) {
      writeResultError("din1045_1.calculation.invalidColumnSize");
      return false;
    }
    return true;
  }                         // end testColumnSize



  /**
   * Entfernt die verbotene Zone.
   */
  private static void calculateForbiddenZone() {
    removeForbiddenZone();
  }


  /**
   * Stellt den Ursprungszustand her
   */
  public static void restoreAfterZeusCalculation() {
    reduceAngle();                // av, d setzen
    calculateForbiddenZone();
    calculateDeltaUI();
  }


  public static void calculateDeltaQdu() {
    if (mPosition.isCubusImport()) {
      // The imported load is used with its sign reversed.
      m10451_delta_qdu = -mPosition.getCubusVLoad();
    }
    else {

      // Frustum volume πh/12·(3a²+6ah+4h²) for diameters av and av+2h, in mm³ converted to m³.
      // Example: av = 400, h = 200 gives about 0.0586 m³.
      m10451_delta_qdu = Math.PI * m10451_hRed / 12. * (3 * m10451_av * m10451_av + 6 * m10451_av * m10451_hRed + 4 * m10451_hRed * m10451_hRed) * m_g * GAMMA_G / 1000000000.;
      // Load on a circle of diameter av + 2h, in mm² converted to m².
      m10451_delta_qdu += Math.PI / 4. * Math.pow((2 * m10451_hRed + m10451_av), 2) * m_q / 1000000;

      // For a foundation slab, the value is capped at calculateMaxDeltaQ().
      if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
        double maxDeltaQdu = calculateMaxDeltaQ();
        if (m10451_delta_qdu>maxDeltaQdu) m10451_delta_qdu = maxDeltaQdu;
      }
    }
  }


  /* Liefert delta_qdua; entspricht hier delta_qdu, unabhängig von L1.
   * Dient zur Berechnung von L1 in iterateL1().
   * */

  protected static double calculateDeltaQdua(double pL1) {
    ATrace.trace(4, "======> DIN1045-1.RundInnenstütze.calculateDeltaQdua()");

    return m10451_delta_qdu;
  }


  /**
   * Berechnet delta_ui.
   * Kontur: Kreis mit Radius m_dv/2 + 1.5 dRed,
   * abgetastet in 0.5 Grad Schritten.
   */
  public static void calculateDeltaUI() {

    double radAlpha = 0;
    double degAlpha = 0;
    // Truncated to whole mm. Example: dv = 400, dRed = 200 gives 500.
    int radius = (int)(m_dv / 2. + 1.5 * m10451_dRed);

    m_delta_ui = 0d;
    // Kept at 1 while buildUI runs and set from delta alfa afterwards. Example: 90° gives 0.75.
    m_delta_alfa_factor = 1;        // dimensionslos
    m_delta_alfa = 0d;

    mFirstDeltaUIPt = false;          // first point not yet visited
    mLastPt.x = radius;               // mm
    mLastPt.y = 0;
    if (mShapeUI != null) {
      mShapeUI.reset();
      mShapeUI.moveTo(mLastPt.x, mLastPt.y);
    }

    // 720 steps of 0.5° start at 0.5° and end at 360°, which closes the contour at the start
    // point.
    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);
      mNextPt.x = (float) radius * (float) Math.cos(radAlpha);
      mNextPt.y = (float) radius * (float) Math.sin(radAlpha);
      buildUI(m_ArrayUI[ii]);
    }
    mPosition.setDeltaUI((int) Math.round(m_delta_ui));     // gerundet
    mPosition.setDeltaAlfa(m_delta_alfa);                   // [grad]
    m_delta_alfa_factor = (360. - m_delta_alfa) / 360.;


    if (m_delta_ui > 0)
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " +
      Math.round(m_delta_ui) + " mm");

  }


  /**
   * Berechnet delta_ua für (av/2 + L1 + 1.5 d), entspricht T2.

   Kontur: Kreis mit diesem Radius, abgetastet in 0.5 Grad Schritten.
   */
  public static void calculateDeltaUA(int pL1) {



    int radiusUA = (int)(m10451_av / 2. + pL1 + 1.5 * m10451_d);    // mm
    if (radiusUA < 0) radiusUA = 0;
    double radAlpha = 0;
    double degAlpha = 0;

    m_delta_ua = 0.;
    m_graphical_ua = 0.;

    mFirstDeltaUAPt = false;          // first point not yet visited
    mLastPt.x = radiusUA;               // mm
    mLastPt.y = 0;
    if (mShapeUA != null) {
      mShapeUA.reset();
      mShapeUA.moveTo(mLastPt.x, mLastPt.y);
    }

    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);
      mNextPt.x = (float) radiusUA * (float) Math.cos(radAlpha);
      mNextPt.y = (float) radiusUA * (float) Math.sin(radAlpha);
      buildUA(m_ArrayUA[0][ii]);
    }



  }                         // end calculateDeltaUA




  /**
   * Berechnet u und delta_qdu und testet v.
   *
   * @return	Ergebnis von testVd()
   */
  private static int testZulVd() {
    ATrace.trace(4, "======> DIN1045-1.RundInnenstütze.testZulVd()");

    m10451_u = Math.PI * (m10451_av + 3 * m10451_dRed) - m_delta_ui;             // u in T1
    calculateDeltaQdu();
    return testVd();
  }


  /** Berechnet ua für (beliebig) L1 und liefert U(L1) */
  private static int calculateUaGeom(int pL1) {
    // Circumference at radius av/2 + L1 + 1.5 d, matching calculateDeltaUA. Example: av = 400, L1
    // = 400, d = 200 gives π·1800 ≈ 5655 minus delta_ua.
    return (int) (Math.PI * (m10451_av + 2. * pL1 + 3. * m10451_d) - m_delta_ua);
  }


  /** Berechnet ua1 (T4) i.e. der Umfang auf L1-Mittellinie.
   * Mittellinie: PI(av + 2d + d)  */
  private static double calculateUa1() {
    // The int cast drops the fraction even though a double is returned.
    return (int) (Math.PI * (m10451_av + 3. * m10451_d) - m_delta_ua);     // ua
  }



  private static void calculateBetaRed() {
    // Beta is never taken below 1.05.
    m10451_betaRed = Math.max(1.05, mPosition.getBeta());
  }



  /**
   *
   * Iteriert L1.
   * Rückfragen an Benutzer wenn nötig.
   */
  private static boolean iterateL1() {
    ATrace.trace(4, "======> DIN1045_1.RechteckInnenstütze.iterateL1()");

    double L1;                // Ankerlänge
    double L1Limit;
    double ua1;               // Umfang auf L1-Mittellinie

    double vRd_ctua = calculateVRd_ctua();
    L1 = 2 * m10451_d;             // Beginn der Iteration

    double deltaQdua = 0;
    m_delta_ua = 0;
    calculateBetaRed();

    int iterationCount = 0;       // for determine max count in Iteration L1

    // iterate L1:
    double newL1;
    double firstDelta = 0;
    while (true) {
      calculateDeltaUA((int)(L1));
      ua1 = calculateUa1();                         // benötigt m_delta_ua
      deltaQdua = 1000. * calculateDeltaQdua(L1);
      // The result is newL1, not the halved step; it stops when the correction changes sign
      // against the first one or is under 5 mm.
      newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 2.);
      double deltaL1 = (L1 - newL1);
      if (firstDelta == 0) firstDelta = deltaL1;
      m10451_ua = calculateUaGeom((int) newL1);        // delta_ua (T4) beachten

      if (firstDelta * deltaL1 < 0) break;           // sign changed
      if (Math.abs(deltaL1) < 5.0) break;
      L1 -= deltaL1 / 2.;


      // The user is asked only after 26 passes. Yes aborts; no resets the counter and asks again
      // after another 26.
      if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
        if (JOptionPane.showConfirmDialog(mGUI,
          ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
          ATextResource.getText("WARNING_TITLE"),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE)
          == JOptionPane.YES_OPTION) {

          writeResultError("ERROR_INVALID_OPENINGS");
          ATrace.write(3,
            "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
          traceResults();
          return false;
        }
        iterationCount = 0;
      } // end might be endless
    } // end loop

    L1 = newL1;
    L1Limit = LIMIT_L1 * m10451_d;     // Die L1 darf nicht grösser als  5.5 * d sein.
    if (L1 <= L1Limit)     // okay, das Limit wurde nicht überschritten:
    {
      m10451_L1 = (int) L1;
      calculateDeltaUA(m10451_L1);                           // delta_ua (T4) beachten
    } else               // das Limit wurde überschritten:
    {
      m10451_L1 = (int) L1Limit;
      deltaQdua = 1000. * calculateDeltaQdua(m10451_L1);
      // When L1 is capped, delta_ua is recomputed at the cap so that ua on the next line matches
      // it.
      calculateDeltaUA(m10451_L1);                           // delta_ua (T4) beachten
    }
    m10451_delta_qdua = deltaQdua / 1000.;
    m10451_ua = calculateUaGeom(m10451_L1);    // delta_ua (T4) beachten

    return true;
  } // end iterateL1


  /**
   * berechnet die AnchorRailgrösse und die Anzahl der Anker.
   */
  private static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
    calculateAnchorDistances(null, calculateHa(),2, 0);


    int LS = m10451_L1;

    double cAus = getCaus();
    double cIn =  getCin();

    // Angle between two points a chord c apart on a circle of that diameter. Example: c = 300, D =
    // 1200 gives 2·asin(0.25) ≈ 28.96°, so 360/28.96 + 1 ≈ 13.43, which truncates to 13 anchors.
    // If c exceeds D, asin gives NaN and the int cast gives 0.
    double alphaCAus = 2. * Math.toDegrees(Math.asin(cAus / (m10451_av + 2 * LS)));
    double alphaCIn = 2. * Math.toDegrees(Math.asin(cIn / (m10451_av + 2 * m10451_d)));

    int nasAus = (int)(360. / alphaCAus + 1.);
    int nasIn = (int)(360. / alphaCIn + 1.);
    m_nas = Math.max(nasAus, nasIn);

    if (m_nas < 5) m_nas = 5;              // minimale Anzahl Anker = 5

    I_AncoProduct ancoPLUSTyp = null;
    // The anchor count is increased until a product is found.
    while ((ancoPLUSTyp = searchAncoProduct()) == null) {
      m_nas++;
    }

    // Spread option 2 raises the count to 6, 8 or 12. Counts above 12 stay as they are.
    if (mPosition.getOptionSpread() == 2)
    {
      int newNas = m_nas;
      if (newNas <= 6)
        newNas = 6;
      else
      if (newNas <= 8)
        newNas = 8;
      else
      if (newNas <= 12)
        newNas = 12;

      if (newNas != m_nas) {
        m_nas = newNas;
        ancoPLUSTyp = searchAncoProduct();
      }
    }

    mPosition.setAncoPlusAnzahl(m_nas);
    calculateAnchors(ancoPLUSTyp);

    return ancoPLUSTyp;
  }


}                         // end class RundInnen
