/*
 * Designs punching-shear anchors for a rectangular column at a slab corner, with start() driving
 * the run. It copies and caps the edge distances, then repeats the Ui control perimeter and the
 * load eccentricity until Ui settles. From that it derives the design load Vd, checks the
 * resistances and bisects for the anchor distance L1. It then picks and places anchor products,
 * either through an AAncoplusDistanceManager or locally. All steps share the superclass's static
 * fields (m262_*, mPosition, mEccValues, mZ1/mPR1/mZ2/mPR2), so call order matters:
 * calculateUiPoints sets the border points that the forbidden zone, the Ui sweep and the
 * eccentricity read.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckEck;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormRectangle;
import com.dradaren.ancoGraphics.geom.A_Line2D;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Berechnet die Masse der Ankerpositionen von Stuetzen im Bereich der Ecken
 */
public class RechteckEck extends SIA262_2013 {

  private static final int SUPPORT_FACTOR = 2;
  /**
   * Target ke for the EL_DEFAULT load case: an eccentricity of (1 - 0.65) / 0.65 * f1, about 0.538
   * * f1, gives ke = 1 / (1 + eu / f1) = 0.65.
   */
  private static final double DEFAULT_KE = 0.65;

  /**
   * Keys for the two border points: the inner pass of setBorderPoints registers them with the
   * distance manager, and the outer pass looks them up again by these keys.
   */
  private static final String BORDER_START_POINT = "borderStartPoint";
  private static final String BORDER_END_POINT = "borderEndPoint";

  /**
   * Extents along edges a and b, set by the local branch of calculateAncoPLUS and passed to
   * calculateLocations; being static, they keep their values from the previous run.
   */
  private static double ma1 = 0;
  private static double mb1 = 0;

  /**
   * Whole-degree angles of the border points PR1 and PR2, written by calculateForbiddenZone to
   * bound the forbidden sector.
   */
  private static double mAlphaR1 = 0;
  private static double mAlphaR2 = 0;
  /**
   * True only while iterateU runs, so the centre of the theoretical perimeter is recomputed only
   * inside that loop.
   */
  private static boolean mUTheorValid = false;

  /**
   * Implementierung fuer die Berechnung von Anker fuer Rechteckstuetzen im
   * Bereich der Ecken
   * 
   * @return true wenn die Berechnung erfolgreich durchgefuehrt wurde
   */
  public static boolean start() {

    ATrace.trace(4, "======> SIA262_2013.RechteckEckst\u00fctze.start()");
    // The first split product becomes the global default before any later step reads the global
    // product.
    AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));  // erster AP ist Default

    clearShapeUa();

    // Must run first: it copies the input dimensions into the m262_* fields and caps the edge
    // distances, and every later step reads those fields.
    reduceLength();
    
    // The distance manager is optional; when it is null, the anchors are laid out locally by
    // calculateLocations further down.
    AAncoplusDistanceManager dm = getDistanceManager();
    if (dm != null) {
      // Inner points are set up from the column sides, the reduced sides, d, the inner distance
      // factor and dRed; the next call adds ls,eff, the outer factor and dext for the outer
      // points.
      dm.init("FORM_RECHTECK", m262_av, m262_bv, m262_ared, m262_bred, m262_d, 1.0, getDistanceFactorI(), mPosition, m262_dRed);
      dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);  // extra initialisation for the outer points
    }

    // Iteration Ui ... sowie EuKe
    iterateU(dm);

    // Iteration Vd
    updateVdex();
    
    testMsdxy();
        
    traceResults();

    // prepare for real drawing
    initTension();
    
    // A pending Ui update only refreshes the perimeter and the distance points: the flag is
    // cleared, the position is marked not calculated, and true is returned without any anchor
    // design.
    if (mUpdateDeltaUI) {
      mCalculated = false;
      mUpdateDeltaUI = false;
      if (dm != null) {
        dm.createPointsFromAncoplus();
      }
      return true;
    }
    
    if (!testKe()) {
      return true;  // Ergebnis OK, hier aber kein Darstellung moeglich
    }
    
    if (!testMdxy()) {
      return true;  // Ergebnis OK, hier aber kein Darstellung moeglich
    }
    
    // Unlike the two tests above, a failed UG test ends the run with false.
    if (!testUG()) {
      return false;
    }
  
    int retCode = testZulVd();
    // kr is computed before the return code is checked, so it is up to date on both the failure
    // path and the normal path.
    calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
    if (retCode == 1) {
      // Ergebnis und Fehler wird hier in die mPosition eingetragen
      calculatePossibleRho(2, 2, m262_Vd);
      return false;
    }

    // Iteration L1 = f(C,X1,A2...) : resp U
    if (!iterateL1()) {
      return false;  // Abbruch hier wegen Fehlermeldung
    }

    // ---> Anpassung Anker-C
    calculateDistC();

    // Bestimme Anzahl Anker Typ
    I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);  // erster AP ist Default
    // When an old position is recalculated and already has a product, that product is kept and
    // only its anchors are recomputed; otherwise a product is chosen afresh below.
    if (isRecalculateOldPosition() && (ancoPLUS != null)) {
      calculateAnchors(ancoPLUS);
      if (dm != null) {
        dm.createPointsFromAncoplus();
      }
    }
    else {
      try {
        ancoPLUS = calculateAncoPLUS(dm);
      }
      catch (AnchorDiameterException adex) {
        // The exception message becomes the result error and ends the run.
        writeResultError(adex.getMessage());
        return false;
      }
      // Bestimme Lage der Anker
      if (mGUI != null) {
        // The column sides are preset for input, with m_b taking side b and m_d taking side a.
        m_b = m262_bv;  // Als Vorbelegung fuer Eingabe
        m_d = m262_av;
        
        if (dm == null) {  // ohne DistanceManager wird die Anordnung lokal berechnet
          calculateLocations(ancoPLUS, mb1, ma1);
        }
      }
      if (dm != null) {
        dm.createPointsFromAncoplus();
      }
    }

    // wird fuer AddAnchor benoetigt
    if (mGUI != null) {
      mGUI.getAreaList().addRectangleSupport(mPosition);
    }

    // Resistances are computed once; if testVRdcUa returns true, they are computed again from the
    // state it leaves behind.
    calculateVRdcUa_VRds(ancoPLUS);
    if (testVRdcUa(ancoPLUS, dm)) {
      calculateVRdcUa_VRds(ancoPLUS);
    }

    // Only the complete path reaches here and marks the position as calculated.
    mCalculated = true;

    return true;  // Ankoplus berechnet, d.h. Grafik zeichnen
  }


  /**
   * The effective perimeter at ls,eff minus the mounting tolerance is scaled by ke before both
   * iterations; for example, 2000 at ke 0.65 gives 1300.
   */
  public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
    double uaLSeff = calculateUAeff(pAP.getMontageToleranz());
    uaLSeff *= mEccValues.ke;
    
    // Iteration VRdc_Ua & VRds
    iterateVRdcUa(uaLSeff, "calculateEccentricity");
    iterateVRds(pAP, "calculateEccentricity");
  }


  private static void updateVdex() {
    // Bemessungslast mit DeltaQdu
    double deltaQdu = calculateDeltaQdu();
    // Vd is the eccentric-load vd less delta Qdu, and Vdex scales it back up by 1/ke; for example,
    // Vd 650 with ke 0.65 gives Vdex 1000.
    m262_Vd = mEccValues.vd - deltaQdu;

    double vdExcentric = m262_Vd / mEccValues.ke;
    mPosition.setVdex(vdExcentric);
  }


  // liefert die effektive Ua unter Beruecksichtigung der Montagetoleranz
  public static double calculateUAeff(Integer pMountingTolerance) {
    // calculateDeltaUA overwrites m_delta_ua as a side effect, so the value is saved and restored
    // around the call; m_graphical_ua keeps the result for this distance.
    double saveDeltaUa = m_delta_ua; // Backup
    calculateDeltaUA(m_lseff - pMountingTolerance.intValue());
    double uaLSeff     = m_graphical_ua + 1; // pixel
    m_delta_ua         = saveDeltaUa;        // Restore
    return uaLSeff;
  }


  /**
   * Copies the input dimensions: side a and its edge distance come from the m_d* fields, side b
   * from the m_b* fields, and the reduced sides start equal to the full ones.
   */
  private static void reduceLength() {
    m262_av = m_dv;
    m262_bv = m_bv;
    m262_ra = m_rd;
    m262_rb = m_rb;
    m262_betaRb = m_betaRb;
    m262_betaRa = m_betaRd;
  
    m262_ared = m262_av;
    m262_bred = m262_bv;
  
    // Maximal 5*d eff. Randabstand
    if (m262_ra > 5 * m262_d) {
      m262_ra = 5 * m262_d;
    }
    if (m262_rb > 5 * m262_d) {
      m262_rb = 5 * m262_d;
    }
    
    // Starting raua and raub at the full side lengths makes the first calculateUiPoints pass put
    // PR1 and PR2 at the ends of the sides, in the outside-the-corner case.
    mEccValues.raua = m262_ared;
    mEccValues.raub = m262_bred;
    
    // Warnung (nur visuell)
    if (mEccValues.raua2 + m262_dRed < m262_av) {
      writeStatusWarning("sia262_2013.warning.additionalAncoPlus",ATextResource.getText("sia262_2013.warning.additionalAncoPlus"));
      mPosition.setMessage("WR:" + ATextResource.getText("sia262_2013.warning.additionalAncoPlus"));
    }
    
    // Gleitbruch oben und unten immer aktivieren
    boolean gleitbruchToestuetzer = false;
    // Both option bits are set if either is missing; the position is written back and the panel
    // rebuilt only when a bit actually changed.
    long optionSetup = mPosition.getOptionSetup();
    if ((optionSetup & 0x100000L) == 0) {
      optionSetup |= 0x100000L;
      gleitbruchToestuetzer = true;
    }
    if ((optionSetup & 0x200000L) == 0) {
      optionSetup |= 0x200000L;
      gleitbruchToestuetzer = true;
    }
  
    if (gleitbruchToestuetzer) {
      mPosition.setOptionSetup(optionSetup);
      if (mGUI != null) {
        mGUI.getStuetzePanel().buildFrame();
      }
    }  
  }  


  /**
   * Iteriert Ui und die Exzentrizitaet, bis sich Ui kaum mehr aendert
   * @param pDM AAncoplusDistanceManager
   */
  private static void iterateU(AAncoplusDistanceManager pDM) {
    
    // Resetting Ui to 0 makes the first relative change 1, so at least two passes run whenever Ui
    // is nonzero.
    int maxIterations = 0;
    m_graphical_ui = 0.0;
    double e;  // Abweichung
    mUTheorValid = true;
    do {
      double oldUi = m_graphical_ui;
      maxIterations++;
  
      // Ui
      calculateUiPoints();
      
      calculateForbiddenZone(pDM);
      
      calculateDeltaUI();
      
      calculateEccentricity(mEccValues, true);
      
      // Relative change of Ui; for example, 3000 to 3100 gives 0.032, which is below 0.05 and ends
      // the loop. The count check stops it after at most 11 passes.
      e = (m_graphical_ui - oldUi) / m_graphical_ui;
    } while (!(Math.abs(e) < 0.05) && (maxIterations <= 10));
    mUTheorValid = false;
    
    if (pDM != null) {
      // The final corner points are handed to the corner shape only when a distance manager is in
      // use.
      AShapeEcke.setAnomShape(null, mZ1, mZ2, mPR1, mPR2);
    }
  }


  /**
   * Area of the corner load region: rectangle (av + ra + dRed/2)(rb + bv), plus the strip dRed/2
   * (ra + av), plus the quarter circle pi dRed^2/16. With av = bv = 300, ra = rb = 200 and dRed =
   * 200 this gives 300000 + 50000 + 7854 = 357854.
   */
  public static double calculateAke () {
     return ((m262_av + m262_ra + (m262_dRed / 2.0)) *
              (m262_rb + m262_bv) +
              ((m262_dRed / 2.0) * (m262_ra + m262_av)) +
              (Math.PI * Math.pow(m262_dRed,2) / 16));
  }


  /**
   * Berechnet die Werte der Exzentrizitaet
   */
  public static void calculateEccentricity(EccentricityDAO pEccValues) {
    // The public variant never recomputes the perimeter centre; it copies the centre already held
    // in mEccValues.
    calculateEccentricity(pEccValues, false);
  }

  
  /**
   * @param pBlackPoint true=Schwerpunkt neu berechnen; false=Schwerpunkt aus mEccValues uebernehmen
   */
  private static void calculateEccentricity(EccentricityDAO pEccValues, boolean pBlackPoint) {
    // calculateU may also clip m262_ra and m262_rb, and the opening loss m_delta_ui is taken off
    // the design perimeter u.
    double uiTot = calculateU();
    m262_u = uiTot - m_delta_ui;

    // Bereich AKe
    pEccValues.ake = calculateAke();
    pEccValues.akeWithoutZEUS = pEccValues.ake;
    
    // Durchmesser des (gedachten) Kreises
    double f1 = Math.sqrt(4.0 * pEccValues.ake / Math.PI);

    // f2a... reduzierte Randwege fuer Verteilung auf den ANKER-Rand
    double f2a = m262_ra + m262_av + (m262_dRed/2);
    double f2b = m262_rb + m262_bv + (m262_dRed/2);

    // Randabstand auf 5*d begrenzen
    int ra = m262_ra;
    // m262_ra may have been changed by calculateU since reduceLength capped it, so the 5d cap is
    // applied again to this local copy.
    if (m262_ra > (5 * m262_d)) {
      ra = (5 * m262_d);
    }
    // The straight segment of edge a runs from x = -(av/2 + ra) to PR1.x at height PR1.y; deltaL
    // is its length and x its midpoint. Both are added as a segment to the perimeter centre, and
    // the same is done for edge b along PR2.x.
    double deltaL = (m262_av / 2.0) + ra + mPR1.x;
    double x = -(m262_av / 2.0) - ra + deltaL / 2.0;
    OpeningGravityCentre.getInstance().addUiSegment((float)x, mPR1.y, deltaL);
    int rb = m262_rb;
    if (m262_rb > (5 * m262_d)) {
      rb = (5 * m262_d);
    }
    deltaL = (m262_bv / 2.0) + rb + mPR2.y;
    double y = -(m262_bv / 2.0) - rb + deltaL / 2.0;
    OpeningGravityCentre.getInstance().addUiSegment(mPR2.x, (float)y, deltaL);

    // The centre of the theoretical perimeter is recomputed only inside iterateU; otherwise it is
    // copied from mEccValues.
    if (pBlackPoint) {
      if (mUTheorValid) {
        OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
      }
    }
    else {
      pEccValues.centreUTheor.x = mEccValues.centreUTheor.x;
      pEccValues.centreUTheor.y = mEccValues.centreUTheor.y;
    }
    // The geometric reference centre is the column centre at the origin.
    pEccValues.centreURedGeom.x = 0;
    pEccValues.centreURedGeom.y = 0;

    boolean centreEccValid = true;
    double euKe; // Exzentrizitaet aus ke
    // EL_NONE puts the load at the origin. EL_DEFAULT and EL_VD place it at the distance that
    // yields the target ke, at 45 degrees. EL_CLAMP derives it from the input moments. Any other
    // id is logged and centreEcc is left unchanged.
    String eccId = mPosition.getEccentricLoadID();
    if (eccId.equals("EL_NONE")) {
      pEccValues.centreEcc.x = 0;
      pEccValues.centreEcc.y = 0;
    }
    else if (eccId.equals("EL_DEFAULT")) { // default 0.65
      euKe = ((1 - DEFAULT_KE) / DEFAULT_KE) * f1; // Exzentrizitaet ergibt Ke=0.65
      centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45);
      // If no centre point can be placed, ke is set straight to the target value, and the branch
      // below then sets eu to 0.
      if (!centreEccValid) {
        pEccValues.ke = DEFAULT_KE;
      }
    }
    else if (eccId.equals("EL_VD")) {
      euKe = ((1 - mPosition.getKe()) / mPosition.getKe()) * f1;
      centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45);
      if (!centreEccValid) {
        pEccValues.ke = mPosition.getKe();
      }
    }
    else if (eccId.equals("EL_CLAMP")) {
      // Exzentrizitaet aus Eingabe der MDx/MDy
      double deltaQdu = calculateDeltaQdu();
      double vd = mPosition.getQR() - deltaQdu;
      // Each eccentricity is a moment over vd, scaled by 1000, with the moment about y giving x;
      // for example, Mdy 50 with vd 500 gives x = 100.
      pEccValues.centreEcc.x = (float)((mPosition.getMdy() / vd));
      pEccValues.centreEcc.x *= 1000.0;
      pEccValues.centreEcc.y = (float)((mPosition.getMdx() / vd));
      pEccValues.centreEcc.y *= 1000.0;
    }
    else {
      Exception ex = new Exception("Invalid eccentric load id: " + eccId);
      ex.printStackTrace();
      ATrace.showErrorLog();
    }

    // Winkel der Exzentrizitaet
    pEccValues.eAlpha = 0.0;
    if ((pEccValues.centreEcc.x == 0) && (pEccValues.centreEcc.y == 0)) {
      pEccValues.eAlpha = 45;
    }
    else if (pEccValues.centreEcc.x == 0) {
      pEccValues.eAlpha = 90;
    }
    else {
      pEccValues.eAlpha = Math.toDegrees(Math.atan(pEccValues.centreEcc.y / pEccValues.centreEcc.x));
      if (pEccValues.eAlpha < 0) {
        pEccValues.eAlpha = 0;
      }
      else if (pEccValues.eAlpha > 90) {
        pEccValues.eAlpha = 90;
      }
    }

    if (centreEccValid) {
      pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
      // With f1 = 675 and eu = 363, ke = 1 / (1 + 0.538), which is about 0.65.
      pEccValues.ke = 1 / (1 + (pEccValues.eu / f1));

      // geometrischen Anteil der Exzentrizitaet bestimmen, um das effektive ke zu erhalten
      double geomFactor = 1;
      double distGeom = 0;
      Point2D point = null;
      if (pEccValues.eu != 0) {
        A_Line2D.Float line = new A_Line2D.Float(pEccValues.centreUTheor.x, pEccValues.centreUTheor.y,
                                                 pEccValues.centreEcc.x, pEccValues.centreEcc.y,
                                                 1); 
        point = line.getIntersOfRectangular(pEccValues.centreURedGeom);

      }
      else { // Exzentrizitaet = 0: kein Schnittpunkt
        point = new Point2D.Double();
      }
      distGeom = pEccValues.centreUTheor.distance(point);
      double distLast = pEccValues.centreEcc.distance(point);
      if ((distLast + distGeom) > pEccValues.eu) {
        geomFactor = distGeom / (distLast + distGeom);
      }
      else {
        geomFactor = distGeom / pEccValues.eu;
      }
      pEccValues.keGeom = 1 / (1 + (geomFactor * pEccValues.eu / f1));
    }
    else {
      pEccValues.eu = 0;
      pEccValues.keGeom = pEccValues.ke;
    }

    // Reduzierte U
    pEccValues.uRedDraw = pEccValues.ke * uiTot;
    pEccValues.uRedCalc = pEccValues.uRedDraw - m_delta_ui;
    mPosition.setUred(pEccValues.uRedCalc);
    pEccValues.uRedGeom = pEccValues.keGeom * uiTot;

    // The geometric perimeter, less the quarter arc pi dRed/4, is split in the ratio f2a to f2b.
    // Remainder 1000 with f2a 600 and f2b 400 gives raGeom 600 and rbGeom 400.
    pEccValues.rbGeom = (pEccValues.uRedGeom - ((Math.PI * m262_dRed) / 4)) / (1 + (f2a / f2b));
    pEccValues.raGeom = (pEccValues.uRedGeom - ((Math.PI * m262_dRed) / 4)) / (1 + (f2b / f2a)); 
  
    // The difference between the drawn and the geometric reduced perimeter is shared by angle: at
    // 90 degrees all of it comes off rb, at 0 all of it off ra; 200 at 45 degrees takes 100 from
    // each.
    double deltaRbLast = Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * Math.abs(pEccValues.eAlpha) / 90;
    double deltaRaLast = Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * (90 - Math.abs(pEccValues.eAlpha)) / 90;
 
    // The new edge lengths are truncated to int and floored at 0; they feed the next
    // calculateUiPoints pass.
    pEccValues.raua = (int)(pEccValues.raGeom - deltaRaLast);
    if (pEccValues.raua < 0) {
      pEccValues.raua = 0;
    }
    pEccValues.raub = (int)(pEccValues.rbGeom - deltaRbLast);
    if (pEccValues.raub < 0) {
      pEccValues.raub = 0;
    }

    // auf Basis der neuen Werte raua + raub die effektive reduzierte U ermitteln
    pEccValues.uRedEff = (int)(pEccValues.raua + pEccValues.raub + (m262_dRed * Math.PI / 4)) - m_delta_ui;
  } 

  
  /**
   * Berechnet die Koordinaten der Endpunkte der Uc-Segmente fuer das Rechteck im Bereich Ecke.
   */
  private static void calculateUiPoints() {
    // Ausserhalb der Ecke?
    if (mEccValues.raua <= m262_av) {
      // raua within side a: PR1 lies on the straight line dRed/2 above the column, raua in from
      // its right end. Z1 equals PR1, so there is no tangent part.
      mPR1.x = m262_av / 2.0f - mEccValues.raua;
      mPR1.y = (m262_bv + m262_dRed) / 2.0f;
      mZ1.x = mPR1.x;
      mZ1.y = mPR1.y;
    }
    else {
      // Innerhalb der Ecke
      int maxM = (int)(Math.PI * m262_dRed / 4);
      int dEff = m262_dRed;

      int m1 = mEccValues.raua - (m262_av + m262_dRed);

      // For example, av = 300, dRed = 200 and raua = 400 give m1 = -100. That becomes m1 = 0 with
      // dEff = 100, so Z1 = (-150, bv/2 + 100) and PR1 lies 100 further left.
      if (m1 < 0) {
        m1 = 0;
        dEff = mEccValues.raua - m262_av;
      }
      else if (m1 > maxM) {
        m1 = maxM;
        dEff = mEccValues.raua - m262_av - m1;
      }
  
      // Arc length divided by the radius gives the arc angle: m1 = 100 at radius 100 gives beta1 =
      // 1 rad.
      double beta1 = m1 / (m262_dRed / 2.0);
      mZ1.x = - (float)(m262_av / 2.0f + m262_dRed / 2.0 * Math.sin(beta1));
      mZ1.y = (float)((m262_bv + m262_dRed) / 2.0 - (m262_dRed / 2.0) * (1 - Math.cos(beta1)));
  
      // Bestimme Punkte P1  
      mPR1.x = mZ1.x - (float)Math.cos(beta1) * dEff;
      mPR1.y = mZ1.y - (float)Math.sin(beta1) * dEff;
    }
  
    // Ausserhalb der Ecke?
    if (mEccValues.raub < m262_bv) {
      mPR2.x = (m262_av + m262_dRed) / 2.0f;
      mPR2.y = m262_bv / 2.0f - mEccValues.raub;
      mZ2.x = mPR2.x;
      mZ2.y = mPR2.y;
    }
    else {
      // Innerhalb der Ecke
      int maxM = (int)(Math.PI * m262_dRed / 4);
      int dEff = m262_dRed;

      int m2 = mEccValues.raub - (m262_bv + m262_dRed);

      if (m2 < 0) {
        m2 = 0;
        dEff = mEccValues.raub - m262_bv;
      }
      else if (m2 > maxM) {
        m2 = maxM;
        dEff = mEccValues.raub - m262_bv - m2;
      }
      
      double beta2 = m2 / (m262_dRed / 2.0);
      mZ2.x = (float)((m262_av + m262_dRed) / 2.0 - (m262_dRed / 2.0) * (1 - Math.cos(beta2)));
      mZ2.y = - (float)(m262_bv / 2.0f + m262_dRed / 2.0 * Math.sin(beta2));

      // Bestimme Punkte P2  
      mPR2.x = mZ2.x - (float)Math.sin(beta2) * dEff;
      mPR2.y = mZ2.y - (float)Math.cos(beta2) * dEff;
    }
  }


  /**
   * Berechnet die Wege und Winkel der verbotenen Zone
   * @param pDM AAncoplusDistanceManager
   */
  private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
    // Zones from the previous pass are removed and the list emptied, and the distance manager is
    // re-initialised, so repeated iterateU passes do not pile up.
    removeForbiddenZone();
    mForbiddenZoneList.clear();

    if (pDM != null) {
      pDM.init();
    }

    // The angle of PR1 is shifted by -90 and wrapped to a positive whole degree; PR1 at about 121
    // degrees gives 31, so the zone starts at 121.
    mAlphaR1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
    mAlphaR1 = (mAlphaR1 <= 0) ? (int)(mAlphaR1 + 360 - 90) : (int)mAlphaR1 - 90;
  
    // (Unterer/rechter) Rand beachten
    mAlphaR2 = - Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
    mAlphaR2 = (mAlphaR2 <= 0) ? (int)(mAlphaR2 + 1) : (int)(mAlphaR2);
    addForbiddenZone(90 + mAlphaR1, 360 - mAlphaR2);

    // Reach of the outer edges of the zone, 5 dRed / cos 30 degrees; dRed = 200 gives about 1155.
    double distOutside = 5.0f * m262_dRed / Math.cos(Math.PI / 6);
    
    // Direction of the zone edge at PR1, 30 degrees off the tangent Z1-PR1; a horizontal or
    // vertical tangent takes a fixed angle so that atan is never given a zero divisor.
    double delta = 0;
    if (mPR1.y == mZ1.y) {  // sonst /0
      delta = (Math.PI / 6);
    }
    else if (mPR1.x == mZ1.x) {
      delta = (2 * Math.PI / 3);
    }
    else {
      delta = (Math.PI / 6) + Math.atan((mPR1.y - mZ1.y) / (mPR1.x - mZ1.x));
    }
    float x1 = mPR1.x - (float)(distOutside * Math.sin(delta));
    float y1 = mPR1.y + (float)(distOutside * Math.cos(delta));

    if (mPR2.x == mZ2.x) {
      delta = (Math.PI / 6);
    }
    else if (mPR2.y == mZ2.y) {
      delta = (2 * Math.PI / 3);
    }
    else {
      delta = (Math.PI / 6) - Math.atan((mPR2.x - mZ2.x) / (mZ2.y - mPR2.y));
    }
    float x2 = mPR2.x + (float)(distOutside * Math.cos(delta));
    float y2 = mPR2.y - (float)(distOutside * Math.sin(delta));

    // The polygon runs from the column centre out through PR1, to the far point, down by
    // distOutside, across, up to the far point at PR2, back to PR2, and closes.
    GeneralPath forbiddenZone = new GeneralPath();
    forbiddenZone.reset();
    forbiddenZone.moveTo(0, 0);
    forbiddenZone.lineTo(mPR1.x, mPR1.y); // von innen nach aussen
    forbiddenZone.lineTo(x1, y1);
    forbiddenZone.lineTo(x1, y1 - distOutside);
    forbiddenZone.lineTo(x2, y2 - distOutside);
    forbiddenZone.lineTo(x2, y2);
    forbiddenZone.lineTo(mPR2.x, mPR2.y);
    forbiddenZone.closePath();
    
    mForbiddenZoneList.add(new Area(forbiddenZone));
    
    // The inner border points are set here from the new PR1 and PR2.
    setBorderPoints(pDM, m_innerPointDistance, AAncoplusDistanceManager.DistancePointLocation.inner);
    
    // Eckform ermitteln, falls nicht global vorhanden aus der DrawList
    AShapeEcke shapeEcke = AGlobals.getShapeEcke();
    // The corner shape is taken from the position's draw list element edge only when none is held
    // globally, and it is then kept globally for later calls.
    if (shapeEcke == null) {
      ADrawList drawList = mPosition.getDrawList();
      if (drawList != null) {
        I_GraphicElement ge = drawList.getElement("edge");
        if (ge != null && ge instanceof AShapeEcke) {
          shapeEcke = (AShapeEcke)ge;
          AGlobals.setShapeEcke(shapeEcke);
        } 
      }
    }
    if (shapeEcke != null) {
      ACalculation.setTotalEdgeArea(new Area(shapeEcke.getShape()));
    }
  }


  /**
   * Ermittelt die Randpunkte.
   * 
   * @param pDM AAncoplusDistanceManager
   * @param pPointDistance Abstand der Punkte
   * @param pLocation AAncoplusDistanceManager.DistancePointLocation
   */
  public static void setBorderPoints(
      AAncoplusDistanceManager pDM, Integer pPointDistance,
      AAncoplusDistanceManager.DistancePointLocation pLocation) {
    // Without a distance manager nothing is set.
    if (pDM != null) {
      
      // Randpunkte
      float m = (float)((pPointDistance.intValue() - m262_d / 2) / Math.sqrt(3));
    
      float fz1x = mPR1.x - m;
      float fz1y = mPR1.y - m262_d / 2.0f + pPointDistance.intValue();  // + Distanz
      float fz2x = mPR2.x - m262_d / 2.0f + pPointDistance.intValue();
      float fz2y = mPR2.y - m;
      
      // Points are clamped so they never lie beyond the outer end of either edge, at -(av/2 + ra)
      // or -(bv/2 + rb).
      if (fz1x < -(m262_av / 2 + m262_ra)) {
        fz1x = -(m262_av / 2 + m262_ra);
      }
      if (fz2y < -(m262_bv / 2 + m262_rb)) {
        fz2y = -(m262_bv / 2 + m262_rb);
      }
      
      // The inner pass creates and registers both points with distanceReduction m; any other
      // location only moves points that already exist, and missing ones are skipped.
      if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
    
        AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(68);
        fz1.x = fz1x;
        fz1.y = fz1y;
        fz1.setDistanceReduction(m);
        pDM.addBorderPoint(BORDER_START_POINT, fz1);
    
        AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(132);
        fz2.x = fz2x;
        fz2.y = fz2y;
        fz2.setDistanceReduction(m);
        pDM.addBorderPoint(BORDER_END_POINT, fz2);
      }
      else {  // aktualisiere X/Y ...
        
        // distanceReduction bleibt somit
        AAncoplusDistanceManager.DistancePoint fz1 = pDM.getBorderPoint(BORDER_START_POINT);
        if (fz1 != null) {
          fz1.updateOuterPoint(fz1x, fz1y);
        }
        AAncoplusDistanceManager.DistancePoint fz2 = pDM.getBorderPoint(BORDER_END_POINT);
        if (fz2 != null) {
          fz2.updateOuterPoint(fz2x, fz2y);
        }
      }
    }
  }
  

  /**
   * Ermittle msdx.
   */
  public static double calculateMsdx(double pBS, double pVd, float pEux) {

    // msdx = Vd (1/8 + |eux| / bs), but never less than Vd/2. Vd 500, eu 100 and bs 1000 give
    // 112.5, raised to 250, so the floor holds until |eu|/bs exceeds 0.375.
    double msdxMin = pVd / 2;
    double msdx = pVd * (0.125 + Math.abs(pEux) / pBS);
    msdx = Math.max(msdx, msdxMin);  // min. Faktor 0.5

    return(msdx);
  }
  

  /**
   * Ermittle msdy.
   */
  public static double calculateMsdy(double pBS, double pVd, float pEuy) {
    // Same rule as calculateMsdx, applied to the y eccentricity.
    double msdyMin = pVd / 2;
    double msdy = pVd * (0.125 + Math.abs(pEuy) / pBS);
    msdy = Math.max(msdy, msdyMin);
    
    return(msdy);
  }


  private static void initTension() {
    
    // A tension form of another kind is deleted and replaced; an existing rectangle form is reused
    // and reset for this run.
    if ((mTensionForm != null) && !(mTensionForm instanceof TensionFormRectangle)) {
      mTensionForm.delete();
      mTensionForm = null;
    }
    
    if (mTensionForm == null) {
      mTensionForm = new TensionFormRectangle();
    }
    
    mTensionForm.setPosition(mPosition);
    mTensionForm.reset();
  }


  /**
   * Beschreibt eine TensionForm mit den Berechnungsergebnissen. 
   */
  public static A_TensionForm createTensionForm() {

    ((TensionFormRectangle)mTensionForm).setColumnDimension(m_dv, m_bv);
    // Relies on initTension having run, since the cast needs the rectangle form; mShapeUI is the
    // ke-reduced perimeter.
    mTensionForm.setPathUI(mShapeUI);  // mit KE

    // The moment about x comes from the y eccentricity and vice versa, times QR and 0.001; y = 100
    // with QR 500 gives mdx 50.
    double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
    double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
    
    mTensionForm.setMdx(mdx);
    mTensionForm.setMdy(mdy);
    
    mTensionForm.setBorderPointLeft(mPR1);
    mTensionForm.setBorderPointRight(mPR2);
    
    return(mTensionForm);
  }
  

  private static int testZulVd() {

    ATrace.trace(4, "======> SIA262.RechteckEckst\u00fctze.testZulVd()");
  
    // Called for its side effect of updating the delta Qdu fields; VRdc is iterated once with
    // factor 1 and once with the effective kr factor as the upper bound.
    calculateDeltaQdu();
    double VRdc = iterateVRdc(1.0, "calculateEccentricity");
    double VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");
    double Vdu = m262_Vd;
    testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);

    return(testVd(Vdu, VRdc, VRdc_max));
  }


  /**
   * Bestimmt Delta Qdu.
   */
  public static double calculateDeltaQdu() {
    int h = 0;

    // Imported Cubus loads use the negated imported vertical load, with no area calculation and no
    // foundation cap.
    if (mPosition.isCubusImport()) {
      m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
      return(m262_delta_qdu_stuetze);
    }

    h = m262_h - mPosition.getCS();

    // DELTA Qdu  
    m262_delta_qdu_stuetze = ((m262_ra + m262_av) * (2.0 * m262_bv + 2.0 * m262_rb + m262_dRed)) / 2.0;
    m262_delta_qdu_stuetze += ((m262_bv + m262_rb) * m262_dRed) / 2.0 + (Math.PI * Math.pow(m262_dRed, 2)) / 16;

    m262_delta_qdu_stuetze *= (m_g * GAMMA_G * h * 0.000000001 + m_q * 0.000001);
  
    // For a foundation slab, the value is limited to calculateMaxDeltaQ.
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      double maxDeltaQdu = calculateMaxDeltaQ();
      if (m262_delta_qdu_stuetze > maxDeltaQdu) {
        m262_delta_qdu_stuetze = maxDeltaQdu;
      }
    }

    // The column value is also copied to m262_delta_qdu, which iterateL1 passes on.
    m262_delta_qdu = m262_delta_qdu_stuetze;
    return(m262_delta_qdu);
  }


  /**
   * Liefert den Bezugsumfang.
   */
  private static double calculateU() {
    // uMax is the full perimeter around the column, and f1 is uMax less one quarter arc. raMax and
    // rbMax share f1 between the two corner sides in proportion to (ra + av) and (rb + bv), less
    // the side length.
    double uMax = 2 * m262_bv + 2 * m262_av + (Math.PI * m262_dRed);
  
    int f0 = m262_ra + m262_av + m262_rb + m262_bv;
    double f1 = (uMax - (Math.PI * m262_dRed / 4));
  
    // With av = bv = 300, ra = rb = 200 and dRed = 200: uMax is 1828.3, f1 is 1671.2 and f0 is
    // 1000, so raMax = 835 - 300 = 535.
    m262_raMax = (int)((f1 * (m262_ra + m262_av)) / f0) - m262_av;
    m262_rbMax = (int)((f1 * (m262_rb + m262_bv)) / f0) - m262_bv;

    // Bestimmung der effektiven Randwege
    if ((m262_rb >= m262_rbMax) && (m262_ra >= m262_raMax)) {
      // Max Rand a und b setzen
      m262_ra = m262_raMax;
      m262_rb = m262_rbMax;
    }
    else if ((m262_rb >= m262_rbMax) && (m262_ra < m262_raMax)) {
      // b ist Maximum
      m262_rb = ((int)f1 - (m262_av + m262_ra + m262_bv));
    }
    else if ((m262_rb < m262_rbMax) && (m262_ra >= m262_raMax)) {
      // a ist Maximum
      m262_ra = ((int)f1 - (m262_av + m262_rb + m262_bv));
    }
  
    // The example above keeps ra and rb at 200 and gives u = 300 + 300 + 157.1 + 200 + 200 =
    // 1157.1, which is below uMax.
    double u = (m262_av + m262_bv + (Math.PI * m262_dRed / 4) + m262_ra + m262_rb);
    
    // Sicherung
    u = Math.min(u, uMax);

    return(u);
  }


  /**
   * Distanz Support zum Anker_1 (von dessen Mittelpunkt)
   * @param pUa
   * @param pFa = Korrektur (A-B)
   * @param pFb = Korrektur (C-D)
   */
  protected static int calculateL1(int pUa, double pFa, double pFb) {
    // L1 = (ua - av - bv - ra - rb + Fa) / (pi/2 + Fb) - dext/2, truncated; ua 2000 with the sides
    // and distances above, Fa = Fb = 0 and dext 20 gives 636.6 - 10, so 626.
    return ((int)((pUa - m262_av - m262_bv - m262_ra - m262_rb + pFa) / (Math.PI / 2 + pFb) - m262_dext / 2.0));
  }


  /**
   * Distanz Support zum Anker_1 (von dessen Mittelpunkt) iterativ bestimmen
   * @return true=OK; false=Fehler
   */
  private static boolean iterateL1() {

    m262_delta_qdua = calculateDeltaQdua();

    m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);

    int ua = m262_ua;

    m262_L1 = 0;

    double deltaAlpha = m_delta_alfa;
    
    // Corner angles of Z1 and Z2, measured from 45 degrees, less the opening angle; beta is the
    // arc angle available to the perimeter and has a floor of 1 degree.
    double betaZ1     = Math.atan2(mZ1.y, mZ1.x);
    if (betaZ1 < 0) {
      betaZ1 = betaZ1 + 2 * Math.PI;
    }
    double betaZ2     = Math.atan2(mZ2.y, mZ2.x);
    betaZ1     -= Math.PI / 4;
    betaZ2    = Math.PI / 4 - betaZ2;
    double beta = betaZ1 + betaZ2 - Math.toRadians(deltaAlpha);
    if (beta <= 0.0) {          // Division durch 0 verhindern
      beta = Math.toRadians(1);
    }

    // The search starts from twice ua/beta down to just inside -dext/2, since ua spread over beta
    // radians bounds the needed distance.
    int l1max     = (int)(ua / beta);
    l1max *= 2;
    int l1min     = -(m262_dext / 2 + 1);
    double p      = 0;
    
    int iterationCount = 0;
    
    // Bisektion
    do {
      int l = (l1max + l1min) / 2;

      // The graphical perimeter is rebuilt at distance l. Within 1% of the required ua, l is
      // taken. Otherwise a positive p, meaning too short, raises the lower bound and a negative p
      // lowers the upper.
      calculateDeltaUA(l);

      p = (ua - m_graphical_ua) / ua;
      if (Math.abs(p) < 0.01) {
        m262_L1 = l;
        break;
      }
      
      // Once the bounds are 1 apart, the current l is accepted even without 1% agreement.
      if ((Math.abs(l - l1min) <= 1)) {
        m262_L1 = l;
        break;
      }
      else if (p > 0) {
        l1min = l;
      }
      else {
        l1max = l;
      }
      
      // The error is written on the 102nd pass without convergence.
      if (iterationCount++ > 100) {
        writeResultError("ERROR_INVALID_OPENINGS");
        return false;
      }
    } while (true);
    
    return true;
  }


  /**
   * Bestimmt Delta Qdua.
   */
  protected static double calculateDeltaQdua() {
  
    ATrace.trace(4, "======> SIA262.RechteckEckst\u00fctze.calculateDeltaQdua()");
  
    double deltaQdua = 0;

    if (mPosition.isCubusImport()) {
      deltaQdua = m262_delta_qdu_stuetze;
      return(deltaQdua);
    }
  
    // The area is taken at a distance of 0.975 d from the column: rectangle, side strips of width
    // (2 L1delta + dext)/2, and a quarter circle. Unlike delta Qdu, it uses the full height h.
    double L1delta = 0.975 * m262_d;
    deltaQdua = (m262_bv + m262_rb) * (m262_av + m262_ra) + (m262_av + m262_ra + m262_bv + m262_rb) * ((2 * L1delta + m262_dext) / 2);
    deltaQdua += (Math.PI / 16) * Math.pow(2 * L1delta + m262_dext, 2);
    deltaQdua *= (m262_h * m_g * GAMMA_G * 0.000000001 + m_q * 0.000001);
  
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      double maxDeltaQdua = calculateMaxDeltaQ();
      if (deltaQdua > maxDeltaQdua) {
        deltaQdua = maxDeltaQdua;
      }
    }
    return(deltaQdua);
  }


  /**
   * Bestimmt Delta Ui und Delta Alfa entsprechend.
   */
  public static void calculateDeltaUI() {
    // The perimeter centre is created before the null check, so it is set even when no position
    // exists.
    OpeningGravityCentre.create();

    if (mPosition == null) {
      return;
    }
  
    double alpha1;               // Polarkoordinate ...
    double alpha2;
  
    double a1, b1;    // Geradengleichung
    double a2, b2;    // Geradengleichung
      
    // alpha1 is where the straight right side at x = (av + dRed)/2 ends, and alpha2 is where the
    // top side at y = (bv + dRed)/2 begins; between them the ray meets the arc around the column
    // corner.
    alpha1 = Math.toDegrees(Math.atan2(m262_bv, m262_av + m262_dRed));
    alpha2 = Math.toDegrees(Math.atan2(m262_bv + m262_dRed, m262_av));
  
    // Ecke A
    double alphaZ1 = Math.toDegrees(Math.atan2(mZ1.y, mZ1.x));
    if (alphaZ1 < 0) {
      alphaZ1 = 360 + alphaZ1;
    }
    double alphaR1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
    if (alphaR1 < 0) {
      alphaR1 = 360 + alphaR1;
    }
  
    // Geradengleichung oberer Rand
    float dy1 = mZ1.y - mPR1.y;
    float dx1 = mZ1.x - mPR1.x;
    
    boolean aIsInfinite = false;
    if (dx1 == 0) {
      a1     = 0;
      b1     = mZ1.x;
      aIsInfinite = true;
    }
    else if (dy1 == 0) {
      a1        = 0;
      b1        = mZ1.y;
    }
    else {
      a1 = dy1 / dx1;
      b1     = mPR1.y - a1 * mPR1.x;
    }
  
    // Ecke B
    double alphaZ2 = Math.toDegrees(Math.atan2(mZ2.y, mZ2.x));
    if (alphaZ2 < 0) {
      alphaZ2 = 360 + alphaZ2;
    }
    double alphaR2 = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
    if (alphaR2 < 0) {
      alphaR2 = 360 + alphaR2;
    }
  
    // Geradengleichung unterer Rand
    float dy2 = mZ2.y - mPR2.y;
    float dx2 = mZ2.x - mPR2.x;

    boolean bIsInfinite = false;
    if (dx2 == 0) {
      a2     = 0;
      b2     = mZ2.x;
      bIsInfinite = true;
    }
    else if (dy2 == 0) {
      a2        = 0;
      b2        = mZ2.y;
    }
    else {
      a2 = dy2 / dx2; // Steigungsmass
      b2     = mPR2.y - a2 * mPR2.x;
    }
    
    double radAlpha = 0;
    double degAlpha = 0;
    double distB = 0;
    
    // Startpunkt auf 0 Grad
    if (!bIsInfinite && mPosition.getAlphaRB() < 0) {
      calculateNextUCoordinate(0, a2, b2);
    }
    else {
      mNextPt.x = (m262_av + m262_dRed) / 2;
      mNextPt.y = 0;
    }
    
    // Initialisiere Array.
    initUI();

    // specialCase2 covers a lower border that straddles 0 degrees, where rays outside R2 to Z2
    // must still meet the lower tangent.
    boolean specialCase2 = ((mPR2.y < 0) && (mZ2.y > 0)) || ((alphaZ2 < 180) && (alphaR2 > 180));
    // There are 720 rays at half-degree steps from 0.5 to 360. The lower tangent sector, starting
    // 1 degree early, is checked first, then the special case, then the sides, arcs and upper
    // tangent in turn around the column.
    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha   = Math.toRadians(degAlpha);
      
      if ((degAlpha >= alphaR2 - 1) && (degAlpha < alphaZ2)) {
        if (bIsInfinite) {
          mNextPt.x = (m262_av + m262_dRed) / 2;
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a2, b2); // Schnittpunkt mit der Geraden des unteren Randes
        }
        buildUI(m_ArrayUI[ii]);
        continue;
      }

      // Spezialfall: ausserhalb R2...Z2 ebenfalls auf der Geraden des unteren Randes
      if (specialCase2 && !((degAlpha < alphaR2 - 1) && (degAlpha >= alphaZ2))) {
        if (bIsInfinite) {
          mNextPt.x = (m262_av + m262_dRed) / 2;
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a2, b2);
        }
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      
      if (degAlpha <= alpha1) {
        mNextPt.x = (m262_av + m262_dRed) / 2;
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      
      if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha);
      }
      else if ((degAlpha > alphaZ1) && (degAlpha <= alphaR1)) {
        if (aIsInfinite) {
          mNextPt.x = -(m262_av + m262_dRed) / 2;
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a1, b1);  // Schnittpunkt mit der Geraden des oberen Randes
        }
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      else if (degAlpha <= 180 - alpha2) {
        mNextPt.y = (m262_bv + m262_dRed) / 2;
        mNextPt.x = mNextPt.y / ((float)Math.tan(radAlpha));
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      else if (degAlpha < 180 - alpha1) {
        // Arc rays in the other quadrants are mirrored into the first quadrant, so iterationCos
        // always works with an angle in 0 to 90 degrees; the point itself uses the true degAlpha.
        radAlpha = Math.toRadians(180 - degAlpha);
      }
      else if (degAlpha < 180 + alpha1) {
        mNextPt.x = -(m262_av + m262_dRed) / 2;
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      else if (degAlpha < 180 + alpha2) {
        radAlpha = Math.toRadians(degAlpha - 180);
      }
      else if (degAlpha <= 360 - alpha2) {
        mNextPt.y = -(m262_bv + m262_dRed) / 2;
        mNextPt.x = mNextPt.y / ((float)Math.tan(radAlpha));
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      else if (degAlpha < 360 - alpha1) {
        radAlpha = Math.toRadians(360 - degAlpha);
      }
      else {
        if (mNextPt.x == 0) {
          mLastPt.x = (m262_av + m262_dRed) / 2;
          mLastPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        mNextPt.x = (m262_av + m262_dRed) / 2;
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        buildUI(m_ArrayUI[ii]);
        continue;
      }
      
      // Eckbereich (Kreisbogen)
      distB = iterationCos(radAlpha, m262_av / 2, m262_bv / 2, m262_dRed / 2);
      mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
      mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
      
      // Fuer Ergebnisdarstellung
      buildUI(m_ArrayUI[ii]);
    }
    
    mPosition.setDeltaUI((int)m_delta_ui);
    mPosition.setDeltaAlfa(m_delta_alfa);
    // The share of a full turn left after openings; an opening angle of 36 degrees gives 0.9.
    m_delta_alfa_factor = (360 - m_delta_alfa) / 360;

    if (m_delta_ui > 0) {
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui + " mm");
    }
  }


  /**
   * Bestimmt Delta Ua auf pL + dext/2
   * @param pL
   */
  public static void calculateDeltaUA(int pL) {

    if (mPosition == null) {
      return;
    }
  
    // The ua perimeter runs at pL + dext/2 from the column faces; the corners become arcs of
    // radius distUA instead of dRed/2.
    int distUA = pL + m262_dext / 2;

    // Punkte fuer oberen Rand berechnen
    Point2D.Float PR1 = new Point2D.Float();
    Point2D.Float PR2 = new Point2D.Float();
    // The first call fills PR1 and PR2 and the second z1 and z2, both from the current Ui corner
    // and border points.
    calculatePointsUA(m262_av, m262_bv, distUA, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null);

    Point2D.Float z1 = new Point2D.Float();
    Point2D.Float z2 = new Point2D.Float();
    calculatePointsUA(m262_av, m262_bv, distUA, false, z1, z2, mZ1, mPR1, mZ2, mPR2, null, null, null);
    double alphaZ1 = Math.toDegrees(Math.atan2(z1.y, z1.x));
    if (alphaZ1 < 0) {
      alphaZ1 = 360 + alphaZ1;
    }
    double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));
    if (alphaR1 < 0) {
      alphaR1 = 360 + alphaR1;
    }

    // Geradengleichung oberer Rand
    float dy1 = z1.y - PR1.y;
    float dx1 = z1.x - PR1.x;
    double a1 = 0;
    double b1 = 0;
    boolean aIsInfinite = false;
    if (dx1 == 0) {
      a1 = 0;
      b1 = z1.x;
      aIsInfinite = true;
    }
    else if (dy1 == 0) {
      a1     = 0;
      b1     = z1.y;
    }
    else {
      a1 = dy1 / dx1;
      b1     = PR1.y - a1 * PR1.x;
    }

    // unterer Rand
    double alphaZ2 = Math.toDegrees(Math.atan2(z2.y, z2.x));
    if (alphaZ2 < 0) {
      alphaZ2 = 360 + alphaZ2;
    }
    double alphaR2 = Math.toDegrees(Math.atan2(PR2.y, PR2.x));
    if (alphaR2 < 0) {
      alphaR2 = 360 + alphaR2;
    }

    // Geradengleichung unterer Rand
    float dy2 = z2.y - PR2.y;
    float dx2 = z2.x - PR2.x;
    double a2 = 0;
    double b2 = 0;
    boolean bIsInfinite = false;
    if (dx2 == 0) {
      a2 = 0;
      b2 = z2.x;
      bIsInfinite = true;
    }
    else if (dy2 == 0) {
      a2     = 0;
      b2     = z2.y;
    }
    else {
      a2 = dy2 / dx2;
      b2     = PR2.y - a2 * PR2.x;
    }

    // The forbidden zone for ua is replaced on every call, which iterateL1 relies on when it calls
    // this repeatedly.
    removeForbiddenZoneUA();
    addForbiddenZoneUA(alphaR1, alphaR2);

    double alpha1 = Math.toDegrees(Math.atan2(m262_bv, m262_av + 2 * distUA));
    double alpha2 = Math.toDegrees(Math.atan2(m262_bv + 2 * distUA, m262_av));

    double radAlpha = 0;
    double degAlpha = 0;
    double distB    = 0;

    // Startpunkt auf 0 Grad
    if ((!bIsInfinite) && (mPosition.getAlphaRB() < 0)) {
      calculateNextUCoordinate(0, a2, b2);
    }
    else {
      mNextPt.x = m262_av / 2 + distUA;
      mNextPt.y = 0;
    }

    // Initialisiere Arrays
    initUA();

    boolean specialCase2 = ((PR2.y < 0) && (z2.y > 0)) || ((alphaZ2 < 180) && (alphaR2 > 180));

    // Points below the outer end of edge b or left of the outer end of edge a are marked by
    // setUaPoint.
    float upperLimit = -(m262_bv / 2 + m262_rb);
    float leftLimit = -(m262_av / 2 + m262_ra);
    for (int ii = 0; ii < 720; ii++) {
      degAlpha += 0.5;
      radAlpha   = Math.toRadians(degAlpha);

      if ((degAlpha >= alphaR2 - 1) && (degAlpha < alphaZ2)) {
        if (bIsInfinite) {
          mNextPt.x = m262_av / 2 + distUA;
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a2, b2); // Schnittpunkt mit der Geraden des unteren Randes
        }
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }

      // Spezialfall: ausserhalb R2...Z2 ebenfalls auf der Geraden des unteren Randes
      if (specialCase2 && !((degAlpha < alphaR2 - 1) && (degAlpha >= alphaZ2))) {
        if (bIsInfinite) {
          mNextPt.x = m262_av / 2 + distUA;
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a2, b2);
        }
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }

      if (degAlpha <= alpha1) {
        mNextPt.x = m262_av / 2 + distUA;
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }

      if (degAlpha < alpha2) {
        radAlpha = Math.toRadians(degAlpha);
      }
      else if ((degAlpha > alphaZ1) && (degAlpha <= alphaR1 + 1)) {
        if (aIsInfinite) {
          mNextPt.x = -(m262_av / 2 + distUA);
          mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        else {
          calculateNextUCoordinate(radAlpha, a1, b1);  // Schnittpunkt mit der Geraden des oberen Randes
        }
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }
      else if (degAlpha <= 180 - alpha2) {
        mNextPt.y = m262_bv / 2 + distUA;
        mNextPt.x = mNextPt.y / ((float)Math.tan(radAlpha));
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }
      else if (degAlpha < 180 - alpha1) {
        radAlpha = Math.toRadians(180 - degAlpha);
      }
      else if (degAlpha < 180 + alpha1) {
        mNextPt.x = - (m262_av / 2 + distUA);
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }
      else if (degAlpha < 180 + alpha2) {
        radAlpha = Math.toRadians(degAlpha - 180);
      }
      else if (degAlpha <= 360 - alpha2) {
        mNextPt.y = -(m262_bv / 2 + distUA);
        mNextPt.x = mNextPt.y / ((float)Math.tan(radAlpha));
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }
      else if (degAlpha < 360 - alpha1) {
        radAlpha = Math.toRadians(360 - degAlpha);
      }
      else {
        if (mNextPt.x == 0) {
          mLastPt.x = m262_av / 2 + distUA;
          mLastPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        }
        mNextPt.x = m262_av / 2 + distUA;
        mNextPt.y = mNextPt.x * ((float)Math.tan(radAlpha));
        setUaPoint(ii, upperLimit, leftLimit);
        continue;
      }

      // Eckbereich (Kreisbogen)
      distB = iterationCos(radAlpha, m262_av / 2, m262_bv / 2, distUA);
      mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
      mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
      setUaPoint(ii, upperLimit, leftLimit);
    }
  }


  /**
   * Markiert Punkte ausserhalb der Randbegrenzung und speichert den Ua-Punkt.
   */
  private static void setUaPoint(int pIndex, float pUpperLimit, float pLeftLimit) {
    // An entry is marked only once, as -(|v| + 1), so 5 becomes -6 and 0 becomes -1; the possibly
    // marked value is then passed to buildUA.
    if (((mNextPt.y < pUpperLimit) || (mLastPt.x < pLeftLimit)) && (m_ArrayUA[0][pIndex] >= 0)) {
      m_ArrayUA[0][pIndex] = -1 * (Math.abs(m_ArrayUA[0][pIndex]) + 1); // +1, damit auch 0 negativ markiert wird
    }
    buildUA(m_ArrayUA[0][pIndex]);
  }


  /**
   * Bestimmung von Ankerplatzierungs-Parametern und des Anker-Types.
   * @param pDM - AAncoplusDistanceManager
   * 
   * @return anchor plus type
   * @throws AnchorDiameterException
   */
  public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {

    if (pDM != null) {

      // Product length is L1 + d/2 + 3d/8; L1 600 with d 240 gives 810.
      int productLength = (int)(m262_L1 + m262_d / 2.0 + 3 * m262_d / 8.0);
      Line2D edgeLine1 = null;
      Line2D edgeLine2 = null;
      
      AShapeEcke shapeEcke = AGlobals.getShapeEcke();
      if (shapeEcke != null) {
        edgeLine1 = shapeEcke.getUpperCornerLine();
        edgeLine2 = shapeEcke.getLeftCornerLine();
      }
      
      // With a distance manager, the anchor count is the diagonal points plus the geometrically
      // needed points, and the product is chosen from those points.
      int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine1, edgeLine2);
      int nOrthoGeom = pDM.addGeometricNecessaryPoints(productLength, edgeLine1, edgeLine2);
     
      // die AP Anzahl
      m_nas = nDiagonal + nOrthoGeom;
      
      return(distributeAncoProduct(RechteckEck.class, pDM));
    }
    
    // In the local layout, r and f are the offsets d/(2 sqrt 3) and d/sqrt 2 used for each edge
    // extent.
    double r = m262_d / (Math.sqrt(3) * 2);
    double f = m262_d / Math.sqrt(2);
    
    int na1 = 0;
    int nb1 = 0;
    m_nb1 = 0;
    m_nd1 = 0;
  
    // Bestimmt die Vorzugsrichtung durch Ausnutzung max. Rand a oder b
    if (m262_ax + r <= m262_av + m262_ra) {
      ma1 = (m262_ax + r + f);
    }
    else {
      ma1 = (m262_av + m262_ra + f);
    }
      
    // Anchors along the edge at spacing distC, rounded down; ma1 900 with distC 200 gives 800/200
    // + 1 = 5.
    na1 = (int)((ma1 - m_distC / 2.0) / m_distC + 1);
  
    if (m262_bx + r <= m262_bv + m262_rb) {
      mb1 = (m262_bx + r + f);
    }
    else {
      mb1 = (m262_bv + m262_rb + f);
    }
    nb1 = (int)((mb1 - m_distC / 2.0) / m_distC + 1);
  
    // Ankerzahl erhoehen, bis ein passendes Produkt gefunden wird
    m_nas = 1 + na1 + nb1;
    int count = 0;
    I_AncoProduct ancoPLUSTyp = null;
    // Anchors are added until a product fits. Equal extents add one to each side, while unequal
    // ones alternate one at a time, starting with the longer side.
    while ((ancoPLUSTyp = searchAncoProduct()) == null) {
      int incrementOdd = count % 2;
      int incrementEven = (count + 1) % 2;
      
      if (mb1 == ma1) {
        nb1++;
        na1++;
      }
      else if (mb1 < ma1) {
        na1 += incrementEven;
        nb1 += incrementOdd;
      }
      else {
        na1 += incrementOdd;
        nb1 += incrementEven;
      }
      m_nas = 1 + na1 + nb1;
      count++;
    }
    
    m_nb1 = nb1;
    m_nd1 = na1;
    mPosition.setAncoPlusAnzahl(m_nas);
    calculateAnchors(ancoPLUSTyp);
   
    return(ancoPLUSTyp);
  }


  /**
   * Anordnung der Anker entlang der Raender a und b.
   * 
   * @param b1 Ausdehnung in Richtung b
   * @param a1 Ausdehnung in Richtung a
   */
  public static void calculateLocations(I_AncoProduct pAncoPLUSTyp, double b1, double a1) {
  
    int x1  = 0;
    int x2  = 0;
    int la1  = 0;    // Randmass erster Anker
    int lan = 0;    // Abstand der weiteren Anker
    
    int r_a   = 0;    // Restmass Rand a
    int lr_a  = 0;
    
    double r = m262_d / (Math.sqrt(3) * 2);
    double f = m262_d / Math.sqrt(2);
    boolean isDiagonalOnEdgeA = false;
    boolean isDiagonalOnEdgeB = false;
    double lsEff = (m_lseff + m_xc) / Math.sqrt(2);
    
    // A single anchor on edge a sits at la1 from the column. If the extent passes the side plus 2f
    // and the edge distance less 50 leaves room for lsEff, a diagonal anchor is used instead, and
    // m_nd1 drops by one.
    if (m_nd1 < 2) {
      if ((a1 <= m262_av + 2 * f) || ((m262_ra - 50) < lsEff)) {
        x1   = (int)(a1 - m_distC / 2.0 - f);
        la1 = getRandmass(x1);
        if (la1 == 0) {
          la1 = (int)(m_distC - f); // Safetymeasure
        }
        if ((a1 > (m262_av + 2 * f)) && ((m262_ra - 50) < lsEff)) {
          if (m262_av > m_distC) {
            la1 = m262_av / 2;
          }
          else {
            la1 = m262_av;
          }
        }
        else if ((a1 > m262_av + 2 * f) && ((m262_ra - 50) > lsEff)) {
          isDiagonalOnEdgeA = true;
          m_nd1--;
        }
      }
      else {
        isDiagonalOnEdgeA = true;
        m_nd1--;
      }
    }
    else {
      // For two or more anchors, la1 is the first edge distance and lan the spacing, both via
      // getRandmass, which falls back when it returns 0.
      if ((a1 <= m262_av + 2 * f) || ((m262_ra - 50) < lsEff)) {
        x1   = (int)(a1 / (m_nd1+0.5) - f);
        la1 = getRandmass(x1); // Abstand vom Rand der Stuetze
        if (la1 == 0) {
          la1 = (int)(m_distC - f); // Safetymeasure
        }
        
        if (m262_ax + r < m262_av) {
          x2  = (int)((a1 - f - la1) / (m_nd1 - 0.5));
        }
        else {
          x2  = (int)((m262_av - la1) / (m_nd1 - 0.5));
        }
  
        lan = getRandmass(x2);
        if (lan == 0) {
          lan = x2; // Safetymeasure
        }
      }
      else {
        // With room past the side, the layout uses the side plus 2f, one anchor becomes diagonal,
        // and the plain values are used if either spacing exceeds distC.
        x1   = (int)((m262_av + 2 * f) / m_nd1 - f);
        la1 = getRandmass(x1);
        if (la1 == 0) {
          la1 = (int)(m_distC - f); // Safetymeasure
        }
        lan = (int)((m262_av - r - la1) / (m_nd1 - 1));
        if ((la1 > m_distC) || (lan > m_distC)) {
          la1 = x1;
          lan = (int)((m262_av - r - la1) / (m_nd1 - 1));
        }
        isDiagonalOnEdgeA = true;
        m_nd1--;
      }
    }
    
    // Restmass am Rand a
    r_a     = m262_av - la1 - (m_nd1 - 1) * lan;
    lr_a    = lan;

    int lb1 = 0;        // Randmass erster Anker
    int lbn = 0;        // Abstand der weiteren Anker
    int r_b = 0;        // Restmass Rand b
    int lr_b = 0;

    // Edge b follows the same rules with m_nb1; both counts are decremented here when diagonals
    // are used, so they change with each call.
    if (m_nb1 < 2) {
      if ((b1 <= m262_bv + 2 * f) || ((m262_rb - 50) < lsEff)) {
        x1   = (int)(b1 - m_distC / 2.0 - f);
          
        lb1 = getRandmass(x1);
        if (lb1 == 0) {
          lb1 = (int)(m_distC - f); // Safetymeasure
        }
  
        if ((b1 > (m262_bv + 2 * f)) && ((m262_rb - 50) < lsEff)) {
          if (m262_bv > m_distC) {
            lb1 = m262_bv / 2;
          }
          else {
            lb1 = m262_bv;
          }
        }
        else if ((b1 > (m262_bv + 2 * f)) && ((m262_rb - 50) >= lsEff)) {
          isDiagonalOnEdgeB = true;
          m_nb1--;
        }
      }
      else {
        isDiagonalOnEdgeB = true;
        m_nb1--;
      }
    }
    else {
      if ((b1 <= m262_bv + 2 * f) || ((m262_rb - 50) < lsEff)) {
        x1   = (int)(b1 / (m_nb1+0.5) - f);
        lb1 = getRandmass(x1);
        if (lb1 == 0) {
          lb1 = (int)(m_distC - f); // Safetymeasure
        }
    
        if (m262_bx + r < m262_bv) {
          x2  = (int)((b1 - f - lb1) / (m_nb1 - 0.5));
        }
        else {
          x2  = (int)((m262_bv - lb1) / (m_nb1 - 0.5));
        }
    
        lbn = getRandmass(x2);
        if (lbn == 0) {
          lbn = x2; // Safetymeasure
        }
      }
      else {
        x1   = (int)((m262_bv + 2 * f) / m_nb1 - f);
        lb1 = getRandmass(x1);
        if (lb1 == 0) {
          lb1 = (int)(m_distC - f); // Safetymeasure
        }
        lbn = (m262_bv - 2 * lb1) / (m_nb1 - 1);
        if ((lb1 > m_distC) || (lbn > m_distC)) {
          lb1 = x1;
          lbn = (m262_bv - 2 * lb1) / (m_nb1 - 1);
        }
        isDiagonalOnEdgeB = true;
        m_nb1--;
      }
    }

    // Restmass am Rand b
    r_b     = m262_bv - lb1 - (m_nb1 - 1) * lbn;
    lr_b    = lbn;
    
    // Without a GUI only the counts change; the arrangement is passed on only when a GUI exists.
    if (mGUI == null) {
      return;
    }

    AGeometrieRechteckEck.arrange(pAncoPLUSTyp, r_a, lr_a, r_b, lr_b, la1, lan, lb1, lbn, isDiagonalOnEdgeA, isDiagonalOnEdgeB);
  }


  /**
   * Returns the 0.65 target that the EL_DEFAULT case uses.
   */
  public static double getDefaultKe() {
    return(DEFAULT_KE);
  }

}
