/*
 * Computes the section perimeters and the anchor layout for a rectangular column whose negative-y
 * side faces an edge region. All intermediate results live in static fields, shared with the EC2
 * base class, so the methods must run in the order start() uses. That order is: reduced section
 * sizes, forbidden angular zones, perimeter deductions from a 0.5° sweep, load deductions,
 * column-size and load checks, an iterative search for L1, and finally anchor placement. Anchors
 * are placed either through a distance manager or by one of two fixed layouts chosen by comparing
 * av and bv. Results go to mPosition, the DataCollector classes and, when a GUI exists, its area
 * list.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckRand;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRand;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRandFall3;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Berechnungsklasse für Rechteck-Stützen am Rand. Zuständig für das Schnitt- und Verankerungsbild eines
 * Rechteckprofils.
 */
public class RechteckRand extends EC2 {

  /**
   * Compile-time switches for the log helpers; while enableLogOutput and enableDataOutput are
   * false, every log overload writes nothing, whatever level is passed.
   */
  private static final boolean enableLogOutput = false;
  private static final int logLevel = 0;
  private static final boolean enableDataOutput = false;
  private static final boolean writeCollectedDataToLogfile = true;
  private static final boolean withDistanceManager = true;
  // ************************************************************************
  // Data members
  private static int mRbRed; // Reduzierter Randabstand
  /**
   * ma1/mb1, mua/mub and mca/mcb are written together by calculateAncoPLUS_Fall2 or _Fall3, from
   * whichever of the outer or inner variant yields more anchors, and are read by the grid arrange
   * calls in start; mua/mub hold either L1 or mEC2_d.
   */
  private static double ma1; // x-Breite des Ankerblocks
  private static double mb1; // y-Breite des Ankerblocks
  private static int mua; // x-Staffelwert des Ankerblocks
  private static int mub; // y-Staffelwert des Ankerblocks
  private static double mca; // Reale x-Ankerabstände
  private static double mcb; // Reale y-Ankerabstände
  /**
   * Set by createDistanceManager on each start; null selects the fixed Fall2/Fall3 counting and
   * the grid arrange, non-null the distance-manager path in both calculateAncoPLUS and start.
   */
  private static AAncoplusDistanceManager mDm;

  // ************************************************************************
  // Methods
  private static void log(String pFktName) {
    // The one-argument form logs the bare function name and, independently, dumps the collected
    // rectangle-edge data when enableDataOutput is set.
    if (enableLogOutput) {
      log(pFktName, "");
    }
    if (enableDataOutput) {
      ATrace.write(0, DataCollectorRechteckRand.toStr());
      System.err.println(DataCollectorRechteckRand.toStr());
    }
  }
private static void log(String pFktName, String pInfo) {
    if (enableLogOutput && (0 >= logLevel)) {
      String info = pFktName + ": " + pInfo;
      ATrace.write(0, info);
      System.err.println(info);
    }
  }
  private static void log(String pFktName, String pInfo, int pLevel) {
    // Only levels 0 and below pass; the two-argument form then checks the enable switch again.
    if (0 >= pLevel) {
      log(pFktName, pInfo);
    }
  }

  /**
   * Berechnet das Schnitt- und Verankerungsbild einer Rechteck-Stütze neu.
   *
   * @return False falls Fehler aufgetreten ist.
   */
  public static boolean start() {
    ATrace.write(4, "======> " + getClassName() + ".start()");

    // These steps run in this order because later ones read fields set earlier; reduceLength fills
    // mRbRed and the reduced sizes that the forbidden zone, delta ui and delta Qdu use.
    reduceLength();
    calculateForbiddenZone();
    calculateDeltaUI();
    calculateDeltaQdu();
    calculateVEd();

    // When a delta-ui update was requested, the run stops after the preparatory values, clears the
    // flag and reports success while leaving the result marked as not calculated.
    if (mUpdateDeltaUI) {
      mCalculated = false;
      mUpdateDeltaUI = false;
      return true;
    }

    if (!testColumnSize()) {
      return false;    
    }
    
    testLF();
    testUG();
    // The result of testZulVd is acted on only after iterateL1 has run, so the L1 iteration and
    // its collected data are produced even when 1 (failure) is returned.
    int retCode = testZulVd(); // Zulässige Vd prüfen
    
    if (!iterateL1()) {
      showLog();
      return false;
    }
    if (retCode == 1) {
      showLog();
      return false;
    }

    // Created after iterateL1, so the manager is initialised with the final reduced sizes; passing
    // null keeps the column's own av and bv.
    createDistanceManager(null);
    calculateDistC();

    // *****************************************************************************************
    // Ausrichten neue Ankerposition
    // *****************************************************************************************
    if (!isRecalculateOldPosition()) {
      try {
        I_AncoProduct ancoPLUS = null;

        try {
          calculateEndPoints();
          // End points are added to the manager before the product is searched, and the search
          // fills m_nas and the block fields used below.
          ancoPLUS = calculateAncoPLUS();
        } catch (AnchorDistanceException adex) {
          writeResultError(adex.getMessage());
          showLog();
          return false;
        }

        if (!testFoundation()) {
          showLog();
          return false;
        }

        // Without a distance manager the anchors are laid out on a grid from the block sizes
        // ma1/mb1, stagger values mua/mub and spacings mca/mcb left by the Fall2 or Fall3 count,
        // with the edge distance m_rb reduced by 30.
        if (mDm == null) {
          // Anker nach Raster ausrichten
          if (mGUI != null) {
            // Obere x-Richtung
            m_b = m_bv;

            // Untere x-Richtung
            m_d = m_dv;

            // Falls Stützenbreite in x-Richtung >= Breite in y-Richtung
            if (mEC2_av >= mEC2_bv) {
              // Fall2 counted the anchors when av >= bv, so the matching Fall2 arranger places
              // them; the same comparison selects the Fall3 arranger below.
              AGeometrieRechteckRand.arrange(ancoPLUS, ma1, mEC2_aRed, mua, mca, mb1, mEC2_bRed, mub, mcb,
                  m_rb - 30);
            } else {
              AGeometrieRechteckRandFall3.arrange(ancoPLUS, ma1, mEC2_aRed, mua, mca, mb1, mEC2_bRed, mub,
                  mcb, m_rb - 30);
            }
          }
        } else // Anker-Distanzmanager anwenden
        {
          // The manager places the product itself; testAncoplusDistances may return extra anchors,
          // which are added to the running count m_nas.
          mDm.arrangeProduct(ancoPLUS);
          // Falls die Winkel der statischen Distanzpunkte nicht stimmen, Zentrierzeus extra
          // hinzufügen
          m_nas += mDm.testAncoplusDistances(true);
        }
      } // try
      finally {
        // Runs on every exit from the block, including the early returns after an anchor-distance
        // error or a failed foundation test.
        m_hm = mEC2_d;
      }
    } else { // ------------------------- Anker anordnen aus ursprünglicher Position
      // Recalculation reuses the first split product stored on the position instead of searching a
      // new one; if none is stored, no anchors are computed.
      I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);

      if (ancoPLUS != null) {
        calculateAnchors(ancoPLUS);
      }
    }

    // ua is evaluated at the effective length m_lseff, not at mEC2_L1, and its truncated integer
    // length feeds the resistance stored as QRmaxUa.
    UaL ua = calculateUa(m_lseff);
    int uaEff = (int) ua.getUaL();
    DataCollector.setUaL(ua);
    mPosition.setQRmaxUa(calculateVRd_cta(uaEff));

    if (mGUI != null) {
      mGUI.getAreaList().addRectangleSupport(mPosition);
    }

    mCalculated = true;
    showLog();

    return true;
  }

  /**
   * Bestimmt die reduzierten Konstanten für das Schnittbild.
   */

  private static void reduceLength() {
    // Reduzierung der Schnittgrössen
    double rbMax = 0;
    // Upper bound for the reduced edge distance is half of av plus the perimeter 2π·dRed; e.g.
    // av=300, dRed=200 give (300+1256.6)/2=778.3, so with m_rb=500 mRbRed becomes 500; the cast
    // drops any fraction.
    rbMax = (mEC2_av + 2 * Math.PI * mEC2_dRed) / 2;
    mRbRed = (int) Math.min(rbMax, m_rb);

    // Berechnung X- und Y-Grössen für erleichterte Rechnung
    int u0 = calculateU0();

    // The widened y-size applies only if u0 stays within 12·d and av is at most twice bv; av=400,
    // bv=200 still pass, av=401 does not. Otherwise both sizes are capped by multiples of d.
    if ((u0 <= 12 * mEC2_d) && ((double) mEC2_av / (double) mEC2_bv <= 2)) {
      // Falls Abstand der Ankergruppen-Schwerachsen in Y-Richtung nicht sehr
      // breit ist
      if (m_rb <= 2 * mEC2_dRed) {
        // Since rbMax is at least π·dRed, an m_rb of at most 2·dRed is always below rbMax, so both
        // branches amount to bv plus the smaller of m_rb and rbMax.
        mEC2_bRed = mEC2_bv + m_rb;
        mEC2_aRed = mEC2_av;
      } else {

        mEC2_bRed = mEC2_bv + mRbRed;
        mEC2_aRed = mEC2_av;
      }
    } else {
      // Example: bv=200 and d=250 give bRed=min(100, 375)=100, and av=300 gives aRed=min(300,
      // 750)=300.
      mEC2_bRed = (int) Math.min(0.5 * mEC2_bv, 1.5 * mEC2_d);
      mEC2_aRed = Math.min(mEC2_av, 3 * mEC2_d);
    }
  }

    /**
   * Zeigt die LOG ausgabe an
   *
   */
  private static void showLog() {
    // Unlike the log helpers, this always prints the collected rectangle-edge data to standard
    // error, independent of the enable switches.
    String log = DataCollectorRechteckRand.toStr();
    System.err.println(log);
  }

  /**
   * Prüft die zulässige Stützengrösse.
   *
   * @return False falls die Stütze zu gross ist.
   */
  private static boolean testColumnSize() {
    // Test on column size
    if (2 * mEC2_aRed + 2 * mEC2_bRed > 11 * mEC2_dRed) {
      // Reached when twice the sum of the reduced sizes exceeds 11·dRed; e.g. aRed=300, bRed=700,
      // dRed=200 give 2000 ≤ 2200, which passes. The argument is a text-resource key.
      writeResultError("ec2.calculation.invalidColumnSize");
      return false;
    }
    return true;
  }

  /**
   * Initialisation of the distanceManager
   */
  private static void createDistanceManager(AStahlpilz pZeus) {
    int av = mEC2_av;
    int bv = mEC2_bv;
    int ared = mEC2_aRed;
    int bred = mEC2_bRed;

    // A given Stahlpilz turns the column into a square of side getS(); the reduced sizes follow
    // that side only while it does not exceed mEC2_maxAorB, otherwise they keep the current
    // reduced values.
    if (pZeus != null) {
      // a=b Rechteck-Stütze
      av = pZeus.getS();
      bv = av;
      if (av <= mEC2_maxAorB) {
        ared = av;
        bred = ared;
      }
    }

    // Falls der Anker-Distanzmanager für diese EC2-Berechnung verwendet werden darf
    AAncoplusDistanceManager dm = getDistanceManager();
    // getDistanceManager may return null, in which case mDm is cleared and the fixed-layout path
    // is used.
    if (dm != null) {
      dm.init("FORM_RECHTECK", av, bv, ared, bred, mEC2_dRed, 2.0, 1.7, mPosition);
    }

    mDm = dm;
  }

  /**
   * Berechnet die Sperrzone des Ancoplus.
   */
  private static void calculateForbiddenZone() {
    GeneralPath forbiddenZone = new GeneralPath();

    removeForbiddenZone();

    // Two variants of the same construction: when the edge distance exceeds the reduced one, the
    // angle uses mRbRed while the box still reaches 5·(bv/2 + m_rb); otherwise everything uses
    // mEC2_rb. Example: av=300, bv=200, dRed=200, mRbRed=500 give dx=550, dy=600 and alpha≈47.5°,
    // a sector from 227.5° to 312.5°.
    if (mEC2_rb > mRbRed) {
      // Dreicksabschnitt berechnen
      double alpha = 0.0;
      double dx = mEC2_av / 2.0 + (2 * mEC2_dRed);
      double dy = mEC2_bv / 2.0 + mRbRed;
      alpha = Math.toDegrees(Math.atan2(dy, dx));

      // The box spans from the line through the sector corners out to five times the edge distance
      // and five times dx to each side, covering the region toward the negative-y edge; the float
      // cast applies to dx before the multiplication.
      float x1 = (float) dx * 5;
      float y1 = -(float) dy;
      float y2 = -(mEC2_bv / 2.0F + m_rb) * 5;

      addForbiddenZone(180.0 + alpha, 360.0 - alpha);

      forbiddenZone.reset();
      forbiddenZone.moveTo(x1, y1);
      forbiddenZone.lineTo(x1, y2);
      forbiddenZone.lineTo(-x1, y2);
      forbiddenZone.lineTo(-x1, y1);
      forbiddenZone.closePath();

      mForbiddenZoneList.add(new Area(forbiddenZone));
    } else {
      // postfix „K“ ~ korrigiert
      double a_k = mEC2_av / 2.0 + (2 * mEC2_dRed);
      double b_k = mEC2_bv / 2.0 + mEC2_rb;
      double gammaK = Math.toDegrees(Math.atan2(b_k, a_k));

      addForbiddenZone(180.0 + gammaK, 360.0 - gammaK);

      forbiddenZone.reset();

      float x1 = (float) a_k * 5;
      float y1 = -(mEC2_rb + mEC2_bv / 2.0F);
      // y1 is negative, so multiplying by 5 moves y2 further from the column on the edge side.
      float y2 = y1 * 5; // große y-Koordinaten
      log("calculateForbiddenZone()", "Rechteck: x1/y1 : " + x1 + " / " + y1 + " bis -x1/y2 : " + -x1
          + " / " + y2);
      forbiddenZone.moveTo(x1, y1);
      forbiddenZone.lineTo(x1, y2);
      forbiddenZone.lineTo(-x1, y2);
      forbiddenZone.lineTo(-x1, y1);
      forbiddenZone.closePath();
      mForbiddenZoneList.add(new Area(forbiddenZone));
    }
  }

  /**
   * Adds only the angular ua sector; pL1 is logged but does not change the angle, which uses
   * 2·dRed and mRbRed as calculateForbiddenZone does.
   */
  private static void calculateForbiddenZoneUA(int pL1) {
    removeForbiddenZoneUA();

    // Sperrzone ta
    double dist = 2 * mEC2_dRed;
    double gamma = Math.toDegrees(Math.atan2(mEC2_bv / 2.0 + mRbRed, mEC2_av / 2.0 + dist));

    addForbiddenZoneUA(180.0 + gamma, 360.0 - gamma);

    log("calculateForbiddenZoneUA()", "L1 = " + pL1 + ", dist to ua = " + dist + ", gamma = " + gamma);
  }

  /**
   * Errechnet die beiden Endpunkte der zulässigen Ankerfreigabe und fügt sie dem
   * Distanzmanager als Randpunkte hinzu.
   */
  private static void calculateEndPoints() {
    // Without a distance manager no border points are added.
    if (mDm != null) {
      AAncoplusDistanceManager.DistancePoint ptD1 = mDm.createDistancePoint(68);
      AAncoplusDistanceManager.DistancePoint ptD2 = mDm.createDistancePoint(132);

      // The end points lie at distance ui = 2·dRed from the two edge-side column corners, in the
      // direction set by the edge distance less the maximum concrete cover against ui. Example:
      // dY=450, dX=400 give alpha≈48.4°, an offset of about 266 in x and 299 in y.
      double dY = ((double) mRbRed) - maxBetonUeberdeckung();
      double ui = 2 * mEC2_dRed;
      double dX = ui;
      double alpha = Math.atan2(dY, dX);
      double dXui = Math.cos(alpha) * ui;
      double dYui = Math.sin(alpha) * ui;

      double distX = mEC2_av / 2.0 + dXui;
      double distY = mEC2_bv / 2.0 + dYui;

      // Both points share the same negative y and mirror in x, so they sit on the edge side of the
      // column.
      ptD1.x = (float) -distX;
      ptD1.y = (float) -distY;
      ptD2.x = (float) distX;
      ptD2.y = (float) -distY;

      log("calculateEndPoints()", "P1: " + ptD1.x + "/" + ptD1.y + ", P2: " + ptD2.x + "/" + ptD2.y);
      mDm.addBorderPoint(ptD1);
      mDm.addBorderPoint(ptD2);
    }
  }

  /**
   * Calculates Uist0.
   *
   * @return Minimum of both u0 variants
   */
  private static int calculateU0() {
    // Both variants share c2(), so the result is c2() plus the smaller of 3·dRed and 2·c1().
    int u01 = c2() + 3 * mEC2_dRed;
    int u02 = c2() + 2 * c1();

    return Math.min(u01, u02);
  }

  private static int testZulVd() {
    ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
    // mEC2_u and delta Qdu are refreshed before the check; testVd then receives the basic
    // perimeter u0.
    calculateU();
    calculateDeltaQdu();

    return testVd(calculateU0());
  }

  /**
   * Berechnet den Rundschnittumfang u.
   */
  private static double calculateU() {
    double rb = mEC2_rb;
    double dRed = mEC2_dRed;
    double bv = mEC2_bv;
    double av = mEC2_av;
    double dUi = m_delta_ui;

    // u1 runs around the column to the edge (two y-sides extended by rb, one x-side, a half circle
    // of radius 2·dRed); u2 is the closed perimeter with a full circle. Example: av=300, bv=200,
    // rb=500, dRed=200, dUi=0 give u1≈2956.6 and u2≈3513.3, so u=2956.6.
    double u1 = 2.0 * (bv + rb) + av + 2.0 * Math.PI * dRed - dUi;
    double u2 = 2.0 * (bv + av) + 4.0 * Math.PI * dRed - dUi;

    mEC2_u = Math.min(u1, u2);
    DataCollector.UaUiU.setUiMath(mEC2_u);
    return mEC2_u;
  }

  /**
   * Berechnet Ur
   */
  private static double calculateUr() {
    // Overwrites the field mEC2_bRed as a side effect, so every later use of bRed, including
    // calculateUa, sees min(bv/2, 1.5·dRed).
    mEC2_bRed = (int) calculateBred();

    return 2.0 * mEC2_bRed + mEC2_av + 2.0 * Math.PI * mEC2_dRed - m_delta_ui;
  }

  /**
   * Berechnet die Laenge Ua.
   *
   * @param pL1 Werte von L1
   *
   * @return Laenge Ua
   */
  private static UaL calculateUa(int pL1) {
    double dist = distToUa(pL1);
    calculateDeltaUA(pL1); // setzt m_delta_ua

    // m_delta_ua must already be set by calculateDeltaUA above; the half-perimeter term π·dist
    // uses the distance from distToUa.
    double result = 2.0 * (mEC2_bv + mEC2_bRed) + mEC2_av + Math.PI * dist - m_delta_ua;
    DataCollector.UaUiU.setUaMath(result);

    return new UaLRechteck(mEC2_av, mEC2_bv, pL1, calculateKua(), calculateDext(), m_delta_ua,
        result);
  }

  /**
   *
   * @return Abhängig vom gewählten Eckabstand.
   */
  public static double calculateDeltaQdu() {
    // With a Cubus import the deduction is the negated imported vertical load and no geometry is
    // used.
    if (mPosition.isCubusImport()) {
      mEC2_delta_qdu = -(mPosition.getCubusVLoad());
      DataCollector.setDeltaQdu(new DeltaQduCubus(mEC2_delta_qdu));
    } else {
      double bvExt = mEC2_bv + mRbRed;
      int dRed = mEC2_dRed;
      int av = mEC2_av;
      // Load area inside the section: the rectangle bvExt·av, a band 2·dRed wide along both
      // y-sides and the x-side, and half of a circle of radius 2·dRed.
      double proloadV1 = 2 * dRed * (2 * bvExt + av);
      int qd = mPosition.getQ();
      double proloadV2 = Math.PI * (2 * dRed) * (2 * dRed);
      int h = mPosition.getDO();
      int cs = mPosition.getCS();
      double hRed = h - cs;

      double deltaQdu_1 = (bvExt * av + proloadV1 + proloadV2 / 2) * qd * 1.0E-6;
      // Matching volume terms over height h−cs: the rectangle as a prism, the band as a wedge (one
      // half) and the half circle as a cone (one sixth), scaled by m_g·GAMMA_G·1e-9.
      double deltaQdu_2 = ((bvExt * av * hRed) + (proloadV1 * hRed / 2) + (proloadV2 * hRed / 6));
      deltaQdu_2 *= (m_g * GAMMA_G * 1.0E-9);
      mEC2_delta_qdu = deltaQdu_1 + deltaQdu_2;

      DataCollector.setDeltaQdu(
          new DeltaQduRechteckRand(av, mEC2_bv, mRbRed, qd, h, cs, m_g, mEC2_delta_qdu));
    }

    return mEC2_delta_qdu;
  }

  /**
   * Errechnet b-Reduziert
   *
   * @return mEC2_bRed
   */
  private static double calculateBred() {
    // mEC2_bv is an integer type, so bv/2 is integer division; bv=301 with dRed=200 gives min(150,
    // 300)=150.
    double result = Math.min((mEC2_bv / 2), (1.5 * mEC2_dRed));

    mEC2_bRed = (int) result;

    return mEC2_bRed;
  }

  /**
   * Berechnet delta Qdua innerhalb des Schnitts ua.
   *
   * @param pL1 Zugehoeriger L1-Wert
   *
   * @return Daten zu delta Qdua
   */
  protected static DeltaQdua calculateDeltaQdua(double pL1) {
    ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
    double deltaQdua_1;
    double deltaQdua_2;

    if (mPosition.isCubusImport()) {
      // For a Cubus import the ua deduction equals the current delta Qdu, so calculateDeltaQdu
      // must have run first.
      mEC2_delta_qdua = mEC2_delta_qdu;

      return new DeltaQduaCubus(mEC2_delta_qdua);
    } else {
      double bvExt = mEC2_bv + mRbRed;
      double kua = calculateKua();
      double dext = calculateDext();
      // k1 is the band width L1 + kua·dext; π·(2·k1)²/8 equals the half circle π·k1²/2, and the
      // dext terms are the matching prism, wedge and cone volumes.
      double k1 = pL1 + kua * dext;
      double k2 = Math.pow(2 * k1, 2);
      int av = mEC2_av;
      double k3 = 2 * bvExt + av;
      int qd = mPosition.getQ();

      deltaQdua_1 = (bvExt * av + k1 * k3 + Math.PI * k2 / 8) * qd * 1.0E-6;
      deltaQdua_2 = bvExt * av * dext;
      deltaQdua_2 += k1 * k3 * dext / 2;
      deltaQdua_2 += Math.PI * k2 * dext / 24;
      deltaQdua_2 *= (m_g * GAMMA_G / 1000000000.0);
      mEC2_delta_qdua = deltaQdua_1 + deltaQdua_2;

      return new DeltaQduaRechteckRand(av, mEC2_bv, qd, pL1, kua, dext, mRbRed, mEC2_delta_qdua);
    }
  }

  /**
   * Berechnet den Vergrösserungsfaktor Beta.
   *
   * @param pMdx Moment x-Achse
   * @param pMdy Moment y-Achse
   * @param pResultValues Falls mit Länge 4 übergeben, werden kBx, kBy, w1x und w1y eingetragen
   *
   * @return Beta
   */
  public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {
    System.out.println("RechteckRand.calculateBeta() MEdx=" + pMdx + " MEdy=" + pMdy);

    // Refreshes mEC2_u as a side effect of calculateU.
    double u = calculateU();
    double vdvor = mPosition.getQR(); // Vergroessertes Vd
    double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
    double betaCalc = 0d;
    int d = mEC2_dRed;
    final double m = 1.5717823;
    double b = mRbRed + mEC2_bv;
    // x is a length-weighted mean over the perimeter parts: two legs of length b at b/2, the arc
    // 2π·d at 2d/m + b and the x-side av at b + 2d, divided by their total length.
    double x = 2.0 * b * (b / 2.0)
        + 2.0 * Math.PI * d * ((2.0 * d / m) + b)
        + mEC2_av * (b + 2.0 * d);
    x /= 2.0 * b + 2.0 * Math.PI * d + mEC2_av;

    int c1 = mEC2_av;
    int c2 = mEC2_bv;
    double kBy = calculateKBeta(c1, c2);
    // For the y-direction the column sides enter as c1=av, c2=bv, both in kBy and in wy.
    double wy = Math.pow(c2, 2) / 4.0 + c1 * c2 + 4.0 * c1 * d + 8.0 * Math.pow(d, 2)
        + Math.PI * d * c2;
    // The y-moment share: the moment times 1e3 and u, divided by the load less mEC2_delta_qdu
    // times wy.
    double f2 = kBy * Math.abs(pMdy) * 1.0E3 * u / ((vdvor - mEC2_delta_qdu) * wy);
    double kBx = 0.0;
    double wx = 0.0;
    // For a positive x-moment the result is u/ur + f2, and kBx and wx stay 0.0 in the returned
    // values; otherwise both shares combine as 1 + √(f1² + f2²). pMdx and pMdy are unboxed and
    // must not be null.
    if (pMdx > 0) {
      double ur = calculateUr(); // greift über mEC2_bRed auf die reduzierte Masse auf der x-Achse zu
      betaCalc = u / ur + f2;
    } else {
      // c1 and c2 are swapped for the x-direction.
      c1 = mEC2_bv;
      c2 = mEC2_av;
      kBx = calculateKBeta(c1, c2);
      // When x lies within the leg length b the closed form applies; beyond b, alpha is the arc
      // angle where the mean line meets the arc, and asin yields NaN if x−b exceeds 2d.
      if (x <= b) {
        wx = (Math.pow(x, 2) + Math.pow(b - x, 2)
            + (2.0 * Math.PI * d) * ((2.0 * d / m) + (b - x))
            + mEC2_av * (b + 2.0 * d - x));
      } else {
        double alpha = Math.asin((x - b) / (2 * d));
        wx = (b * (2 * x - b)
            + (8 * Math.PI * d * alpha)
                * (Math.sin(alpha / 2)
                * (2 * d)) / (2 * Math.PI)
            + (8 * Math.PI * d / (2 * Math.PI) * (Math.PI / 2 - alpha))
                * (Math.cos((Math.PI / 2 - alpha) / 2) * (2 * d) + b - x) / (2)
            + mEC2_av * (b - x));
      }
      double f1 = kBx * Math.abs(pMdx) * 1.0E3 * u / ((vdvor - mEC2_delta_qdu) * wx);

      betaCalc = 1.0 + Math.hypot(f1, f2);
    }
    System.out.println("RechteckRand.calculateBeta() betaCalc=" + betaCalc + " x=" + x + " f2=" + f2 + " u=" + u + " vdvor=" + vdvor);

    // Values are written only into an array of exactly four elements; any other length is ignored
    // without error.
    if (pResultValues != null) {
      if (pResultValues.length == 4) {
        pResultValues[0] = kBx;
        pResultValues[1] = kBy;
        pResultValues[2] = wx;
        pResultValues[3] = wy;
        System.out.println("RechteckRand.calculateBeta() kBx=" + pResultValues[0]
            + " kBy=" + pResultValues[1]
            + " w1x=" + pResultValues[2]
            + " w1y=" + pResultValues[3]);
      }
    }

    // The national value, looked up by the module class's simple name, acts as a lower bound.
    return Math.max(betaCalc, betaNational);
  }

  /**
   * Iteriert die Zielgrösse L1.
   *
   * @param pStep Iterationschritt.
   * @param pL1Old Bisherige L1-Grösse.
   * @param pUaL1 Ua-Grösse.
   * @param pDeltaQdua Daten zu delta Qdua.
   *
   * @return Daten mit der neu berechneten L1-Grösse.
   */
  public static DataCollectorL1RechteckRand calculateL1(int pStep, double pL1Old,
      double pUaL1, DeltaQdua pDeltaQdua) {
    double dua = 0;
    int av = mEC2_av;
    int bv = mEC2_bv;
    double dext = calculateDext();

    // dext is computed once and used both for the ua·VEd data and in the formula below.
    UaVed uaVedData = calculateUaVEd(pDeltaQdua.getDQdua(), dext);
    double uaVed = uaVedData.getUaVed();
    double kua = calculateKua();

    // Inner calculation
    dua = calculateDeltaUA((int) pL1Old);
    // Solves ua = 2·(bv + mRbRed) + av + π·(L1 + kua·dext) − dua for L1 with ua set to uaVed.
    // Example: uaVed=4000, dua=0, bv=200, mRbRed=500, av=300, kua·dext=100 give 2300/π − 100 ≈
    // 632.1.
    double result = ((uaVed + dua - 2 * (bv + mRbRed) - av) / Math.PI) - (kua * dext);

    return new DataCollectorL1RechteckRand(pStep, pL1Old, result, av, bv, dext, uaVedData, pDeltaQdua,
        kua, dua);
  }

  /**
   * Ermittelt anhand der Iteration von L1 die reduzierten Konstanten für das Schnittbild.
   *
   * @return False falls die Iteration abgebrochen wurde.
   */
  private static boolean iterateL1() {
    ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

    // The iteration starts at L1 = 2·d.
    double oldL1 = (2 * mEC2_d);
    double deltaQdua = 0;
    m_delta_ua = 0;
    DataCollectorL1RechteckRand newL1Data = null;
    int iterationCount = 1;
    double firstDelta = 0;

    while (true) {
      UaL ua = calculateUa((int) oldL1); // Berechnet Ua
      double uaL1 = ua.getUaL();
      DeltaQdua deltaQduaData = calculateDeltaQdua(oldL1);
      deltaQdua = deltaQduaData.getDQdua();
      newL1Data = calculateL1(iterationCount, oldL1, uaL1, deltaQduaData);
      newL1Data.setUaL(ua);

      double newL1 = newL1Data.getL1();
      // Delta betrifft Totallaenge (nicht Laenge/2)
      double deltaL1 = oldL1 - newL1;
      // Falls erste Iteration, Start-Wert fuer Delta speichern
      if (firstDelta == 0) {
        firstDelta = deltaL1;
      }

      // Falls Vorzeichenwechsel oder Delta klein genug
      if (((firstDelta * deltaL1 < 0) || (Math.abs(deltaL1) < 5))) {
        oldL1 = newL1;
        break;
      }

      // nächster Versuch
      oldL1 -= deltaL1 / 2;

      // Nach 25 Iterationen, bitten ob fortgefahren werden soll
      if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
        // Past the limit the user is asked; YES (0) aborts with an error, any other answer resets
        // the counter to 0, so the loop continues and the dialog reappears after further runs.
        if (JOptionPane.showConfirmDialog(mGUI,
            ATextResource.getText("ec2.calculation.iterationLimitReached"),
            ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE) == 0) {
          writeResultError("ERROR_INVALID_OPENINGS");
          ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
          traceResults();
          return false;
        }
        iterationCount = 0;
      }
    }

    // L1 is truncated to int; uaVed and delta Qdua come from the last pass.
    mEC2_L1 = (int) oldL1;
    mEC2_uaVed = newL1Data.getUaVed().getUaVed();
    mEC2_delta_qdua = deltaQdua;

    return true;
  }

  public static double calculateDeltaUI() {
    // Returns 0 without touching the shared values when no position is set.
    if (mPosition == null) {
      return 0.0;
    }

    double alpha1;
    double alpha2;
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    double distB = 0.0;
    double alphaY;
    // Below, alpha1 is the angle to the top of the straight right side at x = av/2 + distUI,
    // alpha2 the angle to the start of the straight top side, and alphaY the angle to the
    // right-side point level with the edge at bv/2 + rb. Example: av=300, bv=200, dRed=200, rb=500
    // give about 10.3°, 73.3° and 47.5°.
    int distUI = 2 * mEC2_dRed;
    // Alpha1 limitiert das maximal von bvExt, betrachtet von a/2.
    // (Sonst wird über die y-Achse hinausgegangen)
    alpha1 = Math.toDegrees(Math.atan2(mEC2_bv, mEC2_av + (2.0 * distUI)));
    // Alpha 2
    alpha2 = Math.toDegrees(Math.atan2(mEC2_bv + (2.0 * distUI), mEC2_av));
    // Alpha 3
    alphaY = Math.toDegrees(Math.atan2((mEC2_bv / 2.0) + mEC2_rb, (mEC2_av + (2.0 * distUI)) / 2.0));
    // Accumulated values are reset before the sweep and read after it.
    m_delta_ui = 0.0;
    m_delta_alfa_factor = 1.0;
    m_delta_alfa = 0.0;
    mFirstDeltaUIPt = false;

    // derzeitige Ecke
    mLastPt.x = (mEC2_av / 2) + distUI;
    mLastPt.y = 0;

    if (mShapeUI != null) {
      mShapeUI.reset();
      mShapeUI.moveTo(mLastPt.x, mLastPt.y);
    }
    // 720 steps of 0.5° cover one turn starting at 0.5°; each drawn sample goes through buildUI
    // with its slot in m_ArrayUI.
    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);
      // Bands in order: right side, rounded corner via iterationCos, top side, second corner
      // mirrored with 180°−alpha, left side down to the edge line, the skipped edge region, and
      // the right side back up from below.
      if (degAlpha <= alpha1) {
        mNextPt.x = (mEC2_av / 2) + distUI;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
        buildUI(m_ArrayUI[ii]);
      } else if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha); // Für Mass-correct
        distB = iterationCos(radAlpha, mEC2_av / 2, mEC2_bv / 2, distUI);
        mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
        mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
        buildUI(m_ArrayUI[ii]);
      } else if (degAlpha <= (180 - alpha2)) {
        mNextPt.y = (mEC2_bv / 2) + distUI;
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
        buildUI(m_ArrayUI[ii]);
      } else if (degAlpha < (180 - alpha1)) {
        // Bogenliste 1 mit Zentralpunkt (0,0) Mittig
        radAlpha = Math.toRadians(180 - degAlpha); // Fuer Mass-correct
        distB = iterationCos(radAlpha, mEC2_av / 2, mEC2_bv / 2, distUI);
        mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
        mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
        buildUI(m_ArrayUI[ii]);
      } else if (degAlpha <= (180 + alphaY + 1)) {
        mNextPt.x = -((mEC2_av / 2) + distUI);
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
        buildUI(m_ArrayUI[ii]);
      } else if (degAlpha < (360 - alphaY - 1)) {
        // Bereich am Rand wird übersprungen
        mNextPt.y = 0;
        mNextPt.x = 0;
      } else {

        // In the half degree after the skipped region the path start is moved to the right side,
        // so no segment is drawn across the edge region; drawing resumes from 360°−alphaY.
        if (degAlpha < (360 - alphaY)) {
          mLastPt.x = (mEC2_av / 2) + distUI;
          mLastPt.y = mLastPt.x * (float) Math.tan(radAlpha);
          mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        } else {
          mNextPt.x = (mEC2_av / 2) + distUI;
          mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
          buildUI(m_ArrayUI[ii]);
        }
      }
    }

    mPosition.setDeltaUI((int) m_delta_ui);
    mPosition.setDeltaAlfa(m_delta_alfa);
    // Share of the full turn that is not deducted; e.g. a delta alpha of 90° gives 0.75.
    m_delta_alfa_factor = (360 - m_delta_alfa) / 360;

    // A status message is shown only when some length was deducted.
    if (m_delta_ui > 0.0) {
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa
          + " grad,  delta ui = " + (int) m_delta_ui + " mm");
    }

    return m_delta_ui;
  }

  public static double calculateDeltaUA(int pL1) {
    // Without a position the previous m_delta_ua is returned unchanged.
    if (mPosition == null) {
      return m_delta_ua;
    }
    
    calculateForbiddenZoneUA(pL1);

    double alpha1;
    double alpha2;
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    double distB = 0.0;
    double alphaY;
    // Same sweep as calculateDeltaUI, but offset by distToUa(pL1) instead of 2·dRed, writing to
    // row 0 of m_ArrayUA, passing the offset truncated to int to iterationCos, and with no margin
    // around alphaY and no path restart after the edge region.
    float distUA = (float) distToUa(pL1);
    // Alpha1 limitiert das maximal von bvExt, betrachtet von a/2.
    // (Sonst wird über die y-Achse hinausgegangen)
    alpha1 = Math.toDegrees(Math.atan2(mEC2_bv, mEC2_av + (2 * distUA)));
    // Alpha 2
    alpha2 = Math.toDegrees(Math.atan2(mEC2_bv + (2 * distUA), mEC2_av));
    // Alpha 3
    alphaY = Math.toDegrees(Math.atan2((mEC2_bv / 2.0) + mEC2_rb, (mEC2_av + (2.0 * distUA)) / 2.0));
    m_delta_ua = 0.0;
    mFirstDeltaUAPt = false;

    // derzeitige Ecke
    mLastPt.x = (mEC2_av / 2) + distUA;
    mLastPt.y = 0;

    if (mShapeUA != null) {
      mShapeUA.reset();
      mShapeUA.moveTo(mLastPt.x, mLastPt.y);
    }

    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);

      if (degAlpha <= alpha1) {
        mNextPt.x = (mEC2_av / 2) + distUA;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
        buildUA(m_ArrayUA[0][ii]);
      } else if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha); // Fur Mass-correct
        distB = iterationCos(radAlpha, ((double) mEC2_av) / 2.0, ((double) mEC2_bv) / 2.0,
            (int) distUA);
        mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
        mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
        buildUA(m_ArrayUA[0][ii]);
      } else if (degAlpha <= (180 - alpha2)) {
        mNextPt.y = (mEC2_bv / 2) + distUA;
        mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
        buildUA(m_ArrayUA[0][ii]);
      } else if (degAlpha < (180 - alpha1)) {
        // Bogenliste 1 mit Zentralpunkt (0,0) Mittig
        radAlpha = Math.toRadians(180 - degAlpha); // Fur Mass-correct
        distB = iterationCos(radAlpha, ((double) mEC2_av) / 2.0, ((double) mEC2_bv) / 2.0,
            (int) distUA);
        mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
        mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
        buildUA(m_ArrayUA[0][ii]);
      } else if (degAlpha <= (180 + alphaY)) {
        mNextPt.x = -((mEC2_av / 2) + distUA);
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
        buildUA(m_ArrayUA[0][ii]);
      } else if (degAlpha < (360 - alphaY)) {
        // Bereich am Rand wird übersprungen
        mNextPt.y = 0;
        mNextPt.x = 0;
      } else {
        mNextPt.x = (mEC2_av / 2) + distUA;
        mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
        buildUA(m_ArrayUA[0][ii]);
      }
    }

    return m_delta_ua;
  }

  /**
   * Calculates the anchoring image.
   *
   * @throws AnchorDistanceException second product to close to first one
   */
  public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
    if (mDm != null) {
      // Product length is L1 + 0.875·d, truncated; e.g. L1=500, d=240 give 500 + 120 + 90 = 710.
      int productLength = (int) (mEC2_L1 + (mEC2_d / 2.0) + 0.375 * mEC2_d);
      Line2D edgeLine = AGlobals.getShapeRand().getEdgeLine();
      // Diagonal points are included in this method
      int nDiagonal = mDm.createDiagonalPoints(productLength, edgeLine, null);

      // geometrically necessary points
      int nOrthoGeom = mDm.addGeometricNecessaryPoints(productLength, edgeLine);

      // The count starts from the diagonal and geometric points; the search loop then adds one
      // static point per failed product lookup.
      m_nas = nDiagonal + nOrthoGeom;
      int nas = m_nas;
      I_AncoProduct ancoPLUSTyp = null;

      while ((ancoPLUSTyp = searchAncoProduct()) == null) {
        mDm.addStaticNecessaryPoint();
        m_nas++;
      }

      // If further static points are needed, the count becomes the geometric count plus snp,
      // replacing the value built in the loop, and the product is searched again.
      int snp = mDm.addStaticNecessaryPoints(); // Statically necessary points
      if (snp > 0) {
        m_nas = nas + snp;
        ancoPLUSTyp = searchAncoProduct();
      }

      mPosition.setAncoPlusAnzahl(m_nas);
      calculateAnchors(ancoPLUSTyp);

      return ancoPLUSTyp;
    } else {
      return calculateAncoPLUSwithoutDm();
    }
  }

  /**
   * Calculates anchoring image without distancemanager. 2 different cases distinguished by the
   * column side lengths.
   *
   * @throws AnchorDistanceException second product to close to first one
   */
  private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDistanceException {
    // Anchor distances are set up with calculateHa() before either layout case runs.
    calculateAnchorDistances(null, calculateHa(), 2, 0);

    // rechteckig (Fall 2+3)
    if (mEC2_av >= mEC2_bv) {
      return calculateAncoPLUS_Fall2();
    } else {
      return calculateAncoPLUS_Fall3();
    }
  }

  /**
   * Ankerbild für av >= bv (Fall 2).
   */
  private static I_AncoProduct calculateAncoPLUS_Fall2() throws AnchorDistanceException {
    int LS = mEC2_L1; /* Produktlangseite */

    // fAus and fIn are the 45° projections of the product length L1 and of d; e.g. L1=500 gives
    // about 353.6.
    double fAus = LS / Math.sqrt(2.0);
    double fIn = mEC2_d / Math.sqrt(2.0);
    double cAus = getCaus();
    double cIn = getCin();

    int na1 = 0;
    int nb1 = 0;

    m_nb1 = 0; // Power point product count per edge
    m_nd1 = 0; // dto.

    // Writes the shared m_rb, capped at 3·d (rb=900, d=240 gives 720), which start later passes to
    // the grid arrange; Fall3 uses a local copy instead.
    m_rb = (mEC2_rb < (3 * mEC2_d)) ? mEC2_rb : (3 * mEC2_d);
    // Ankeranzahl a1
    double a1Aus = 0.0;
    int na1Aus = 0;
    double a1In = 0.0;
    int na1In = 0;
    // Ankeranzahl b1
    double b1Aus = 0.0;
    int nb1Aus = 0;
    double b1In = 0.0;
    int nb1In = 0;

    // b1
    b1Aus = mEC2_bv + m_rb + fAus;
    // Anchors along one y-side for spacing c: b1=900 and c=200 give (900−100)/200 + 1 = 5.
    nb1Aus = (int) ((b1Aus - (cAus / 2)) / cAus + 1);

    b1In = mEC2_bv + m_rb + fIn;
    nb1In = (int) ((b1In - (cIn / 2)) / cIn + 1);

    // The variant with more anchors wins; on a tie the inner one with d and cIn is used.
    if (nb1Aus > nb1In) {
      nb1 = nb1Aus;
      mb1 = b1Aus;
      mub = LS;
      mcb = cAus;
    } else {
      nb1 = nb1In;
      mb1 = b1In;
      mub = mEC2_d;
      mcb = cIn;
    }

    // a1
    if (!mIsReducedD) {
      // nonreduced A-section
      a1Aus = mEC2_aRed + 2.0 * fAus;
      // Unreduced count is floor(a1/c) for positive a1, e.g. 650/200 gives 3.
      na1Aus = (int) ((a1Aus / cAus) + 1) - 1;
      a1In = mEC2_aRed + 2.0 * fIn;
      na1In = (int) ((a1In / cIn) + 1) - 1;
    } else {
      // reduced A-section
      a1Aus = mEC2_aRed + 2.0 * fAus;
      // Reduced count is always even: a1=650, c=200 give (int)(2.25/2.005)=1, so 1·2 + 2 = 4.
      na1Aus = ((int) ((a1Aus - cAus) / cAus / 2.005)) * 2 + 2;
      a1In = mEC2_aRed + 2.0 * fIn;
      na1In = ((int) ((a1In - cIn) / cIn / 2.005)) * 2 + 2;
    }

    if (na1Aus > na1In) {
      na1 = na1Aus;
      ma1 = a1Aus;
      mua = LS;
      mca = cAus;
    } else {
      na1 = na1In;
      ma1 = a1In;
      mua = mEC2_d;
      mca = cIn;
    }

    // Two corner anchors always; two more when a diagonal fits at the edge, which then takes one
    // anchor from the y-side count.
    int nCorner = 2;
    // Ecken-Ankerpunkte zusaetzlich zum regulaeren
    double f = mub / Math.sqrt(2.0);
    boolean isDiagonalOnEdge = ((mb1 - mEC2_bRed - f) > (mcb / 2));
    isDiagonalOnEdge = isDiagonalOnEdge && (mb1 > (mEC2_bv + 2.0 * f));
    isDiagonalOnEdge = isDiagonalOnEdge && (m_rb - 30 >= LS / Math.sqrt(2.0));

    if (isDiagonalOnEdge) {
      nCorner += 2;
      --nb1;
    }

    // Total is corners plus both y-sides plus the x-side, e.g. 2 + 2·5 + 3 = 15.
    m_nas = nCorner + nb1 * 2 + na1;

    int count = 0;
    I_AncoProduct ancoPLUSTyp = null;
    // Ankeranzahl erhöhen, bis ein passendes Produkt gefunden wird
    while ((ancoPLUSTyp = searchAncoProduct()) == null) {
      // Alternates which side grows: the first retry raises one count, the next the other; with a
      // reduced d section na1 grows by 2 to stay even.
      int incrementOdd = count % 2;
      int incrementEven = (count + 1) % 2;
      if (mEC2_av == mEC2_bv) {
        na1 += incrementEven;
        nb1 += incrementOdd;
      } else {
        if (!mIsReducedD) {
          nb1 += incrementEven;
          na1 += incrementOdd;
        } else {
          na1 += (2 * incrementEven);
          nb1 += incrementOdd;
        }
      }
      m_nas = nCorner + nb1 * 2 + na1;
      count++;
    }

    // Final per-side counts are stored for the layout before the anchors are computed for the
    // chosen product.
    m_nd1 = na1;
    m_nb1 = nb1;
    mPosition.setAncoPlusAnzahl(m_nas);
    calculateAnchors(ancoPLUSTyp);

    return ancoPLUSTyp;
  }

  /**
   * Ankerbild für av < bv (Fall 3).
   */
  private static I_AncoProduct calculateAncoPLUS_Fall3() throws AnchorDistanceException {
    int LS = mEC2_L1; /* Produktlangseite */

    double fAus = LS / Math.sqrt(2.0);
    double fIn = mEC2_d / Math.sqrt(2.0);
    double cAus = getCaus();
    double cIn = getCin();

    int na1 = 0;
    int nb1 = 0;

    m_nb1 = 0; // Power point product count per edge
    m_nd1 = 0; // dto.

    // Local edge distance capped at 3·d; the shared m_rb is left unchanged here.
    int rb = (mEC2_rb < (3 * mEC2_d)) ? mEC2_rb : (3 * mEC2_d);
    // Ankeranzahl a1
    double a1Aus = 0.0;
    int na1Aus = 0;
    double a1In = 0.0;
    int na1In = 0;
    // Ankeranzahl b1
    double b1Aus = 0.0;
    int nb1Aus = 0;
    double b1In = 0.0;
    int nb1In = 0;

    // b1
    if (!mIsReducedB) {
      // nonreduced B-section
      b1Aus = mEC2_bv + rb + fAus;
      nb1Aus = (int) ((b1Aus - (cAus / 2)) / cAus + 1);

      b1In = mEC2_bv + rb + fIn;
      nb1In = (int) ((b1In - (cIn / 2)) / cIn + 1);
    } else {
      // reduced B-section
      b1Aus = mEC2_bRed + rb + fAus;
      nb1Aus = ((int) ((b1Aus - (cAus / 2) - cAus) / cAus / 2.005)) * 2 + 2;

      b1In = mEC2_bRed + rb + fIn;
      nb1In = ((int) ((b1In - (cIn / 2) - cIn) / cIn / 2.005)) * 2 + 2;
    }

    if (nb1Aus > nb1In) {
      nb1 = nb1Aus;
      mb1 = b1Aus;
      mub = LS;
      mcb = cAus;
    } else {
      nb1 = nb1In;
      mb1 = b1In;
      mub = mEC2_d;
      mcb = cIn;
    }

    // a1

    a1Aus = mEC2_aRed + 2.0 * fAus;
    na1Aus = (int) ((a1Aus / cAus) + 1) - 1;
    a1In = mEC2_aRed + 2.0 * fIn;
    na1In = (int) ((a1In / cIn) + 1) - 1;

    if (na1Aus > na1In) {
      na1 = na1Aus;
      ma1 = a1Aus;
      mua = LS;
      mca = cAus;
    } else {
      na1 = na1In;
      ma1 = a1In;
      mua = mEC2_d;
      mca = cIn;
    }

    int nCorner = 2;
    // Ecken-Ankerpunkte zusaetzlich zum regulaeren
    double f = mub / Math.sqrt(2.0);
    boolean isDiagonalOnEdge = false;

    // Falls weniger als zwei Anker auf der b-Seite
    if (nb1 < 2) {
      isDiagonalOnEdge = ((mb1 - mEC2_bRed - f) > (mcb / 2));
      isDiagonalOnEdge = isDiagonalOnEdge && (mb1 > (mEC2_bRed + 2.0 * f));
      isDiagonalOnEdge = isDiagonalOnEdge && (rb - 30 >= LS / Math.sqrt(2.0));
    } else {
      isDiagonalOnEdge = ((mb1 - (mEC2_bRed) - f) > (mcb / 2));
      isDiagonalOnEdge = isDiagonalOnEdge && (mb1 > (mEC2_bv + 2.0 * f));
      isDiagonalOnEdge = isDiagonalOnEdge && (rb - 30 >= LS / Math.sqrt(2.0));
    }

    if (isDiagonalOnEdge) {
      nCorner += 2;
    }

    m_nas = nCorner + nb1 * 2 + na1;

    int count = 0;
    I_AncoProduct ancoPLUSTyp = null;
    // Ankeranzahl erhöhen, bis ein passendes Produkt gefunden wird
    while ((ancoPLUSTyp = searchAncoProduct()) == null) {
      int incrementOdd = count % 2;
      int incrementEven = (count + 1) % 2;
      if (mEC2_av == mEC2_bv) {
        na1 += incrementEven;
        nb1 += incrementOdd;
      } else {
        if (!mIsReducedB) {
          nb1 += incrementEven;
          na1 += incrementOdd;
        } else {
          // A reduced b section grows by 2 on the y-sides to keep that count even.
          nb1 += (2 * incrementEven);
          na1 += incrementOdd;
        }
      }
      m_nas = nCorner + nb1 * 2 + na1;
      count++;
    }

    m_nd1 = na1;
    m_nb1 = nb1;
    mPosition.setAncoPlusAnzahl(m_nas);
    System.out.println("calculateAncoPLUS_Fall3() nas=" + m_nas + " na1=" + na1 + " nb1=" + nb1);
    calculateAnchors(ancoPLUSTyp);

    return ancoPLUSTyp;
  }

  public static void traceResults() {
    ATrace.write(3, "");

    // Collected data are traced only in a development version.
    if (AGlobals.isDevelopmentVersion()) {
      Vector<String> vect = DataCollectorRechteckRand.toVector();

      for (String str : vect) {
        ATrace.write(3, str);
        log("traceResults()", str);
      }
    }
  }

  public static void saveResults(Boolean pIsCalculationOK) {
    // Base results are saved first, then the collected data are traced.
    EC2.saveResults(pIsCalculationOK);
    traceResults();
  }
}
