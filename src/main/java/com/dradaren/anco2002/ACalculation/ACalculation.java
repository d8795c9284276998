package com.dradaren.anco2002.ACalculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeOpening;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state and steps of the punching-shear calculation. Every norm core (ETA, SIA262_2013, ...)
 * extends this class, and the element classes (RechteckInnen, RundRand, ...) extend the core; all
 * state is static. The host chooses the element class from the position's form and lage
 * (setModulClass) and runs the core's static calculate(APosition).
 *
 * The control perimeters are swept in 720 steps of 0.5 degrees: the element sets mNextPt for each
 * step and calls buildUI/buildUA with the entry of m_ArrayUI/m_ArrayUA[0] for that step. An entry
 * other than 0 marks the step as lying in a forbidden zone (opening, edge, reduced side): its length
 * is deducted (m_delta_ui/m_delta_ua) instead of counted (m_graphical_ui/m_graphical_ua).
 */
public class ACalculation
{
  public static final String[] ELEMENT_LAGES = { "LAGE_INNEN", "LAGE_RAND", "LAGE_ECK" };
  private static final double STEP_DEGREE = 0.5;
  private static final int RANDMASS_GRID = 5;
  private static final int RANDMASS_MAX = 300;

  protected static APosition     mPosition   = null;
  protected static AProperties   mProperties = null;
  protected static ADatabase     mDatabase   = null;
  protected static AMainFrameGUI mGUI        = null;
  protected static Class<?>      mModulClass = null;
  protected static ch.aliter.jALib.gui.AWaitDialog mWaitDialog = null;

  protected static boolean mCalculated;
  /**
   * Set: the next start() of an element class only refreshes delta UI and its drawing (e.g. while
   * an opening is dragged) and clears the flag; a full calculation follows. Starts false.
   */
  protected static boolean mUpdateDeltaUI = false;
  protected static boolean mFirstDeltaUAPt, mFirstDeltaUIPt;
  protected static boolean mIsReducedB, mIsReducedD;
  protected static boolean mIsCondition1, mIsCondition2, mIsCondition3;
  protected static boolean mIsAncoFORTE;
  protected static boolean mIsStahlpilz, mIsStahlpilzFix;
  protected static boolean mCalculateAncoPLUS = true, mCalculateAncoLIGHT, mCalculateAncoFORTE, mCalculateStahlpilz;

  protected static APosition mStartValues = null, mEndValues = null, mIncrements = null;

  protected static List<Area> mForbiddenZoneList = new ArrayList<Area>();
  protected static GeneralPath mShapeUA = new GeneralPath();
  protected static GeneralPath mShapeUI = new GeneralPath();
  protected static Point2D.Float mLastPt = new Point2D.Float();
  protected static Point2D.Float mNextPt = new Point2D.Float();
  protected static int[][] m_ArrayUA = new int[1][720];
  protected static int[] m_ArrayUI = new int[720];

  protected static int m_dv, m_bv, m_b, m_d, m_b1, m_b2, m_hm, m_do, m_dred, m_rb, m_rd, m_g;
  protected static int m_lseff, m_nas, m_nb1, m_nd1, m_nc, m_nd, m_xc, m_xcn, m_xd, m_DA, m_L, m_nb2;
  protected static int m_innerPointDistance = 100;
  protected static double m_delta_ua, m_delta_ui, m_delta_alfa, m_delta_alfa_factor = 1;
  protected static double m_graphical_ua, m_graphical_ui;
  protected static double m_alpha0, m_alphaB1, m_alphaB2;
  protected static double m_Qap, m_betaRb, m_betaRd;
  /** Distance of the inner control perimeter from the support's face, set by the norm core. */
  protected static double m_distUI;
  protected static double m_q, m_distC, m_QP, m_QPmax, m_Qrui, m_Qv, m_QvDyn, m_loadFactor = 1, m_deltaQduaAncoPLUS;

  private static Area mTotalEdgeArea = null;
  private static AAncoplusDistanceManager mDistanceManager = null;
  private static int mTestRecordCount = 0;
  private static String mResultMessage = null;
  private static final Map<String, String> mStatusMessages = new LinkedHashMap<String, String>();
  private static final Map<String, String> mStatusWarnings = new LinkedHashMap<String, String>();

  // --------------------------------------------------------------------------
  // element class
  // --------------------------------------------------------------------------

  /**
   * Chooses the element class of the active module from the current position: its simple name is
   * made of form and lage (RechteckInnen, RundRand, OvalInnen, WandInnen, WandEnde, MauerEinseitig,
   * TraegerZweiseitig, ...) and it lives in the package "calculation" beside the module class.
   * Also takes the properties, database and frame the calculation reads.
   *
   * @return false if there is no position, no module or no such class
   */
  public static boolean setModulClass()
  {
    return setModulClass((APosition)ALibGlobals.getProjectNode());
  }

  private static boolean setModulClass(APosition position)
  {
    if (position != null)
    {
      mPosition = position;
    }
    Object props = ALibGlobals.getProperties();
    if (props instanceof AProperties)
    {
      mProperties = (AProperties)props;
    }
    if (AGlobals.getDatabase() != null)
    {
      mDatabase = AGlobals.getDatabase();
    }
    Object frame = ALibGlobals.getFrameObject();
    mGUI = frame instanceof AMainFrameGUI ? (AMainFrameGUI)frame : null;

    CalculationModule module = AGlobals.getCalculationModule();
    if (mPosition == null || module == null)
    {
      return false;
    }
    String element = getElementName(mPosition.getForm(), mPosition.getLage());
    if (element == null)
    {
      return false;
    }
    String moduleClass = module.getClass().getName();
    String className = moduleClass.substring(0, moduleClass.lastIndexOf('.')) + ".calculation." + element;
    try
    {
      mModulClass = Class.forName(className);
      return true;
    }
    catch (ClassNotFoundException ex)
    {
      writeResultError("ERROR_NOT_CALCULATED");
      return false;
    }
  }

  /**
   * Simple name of the element class for a form and a lage, or null for an unknown lage.
   */
  public static String getElementName(String pForm, String pLage)
  {
    if (pLage == null)
    {
      return null;
    }
    String form = "Rechteck";
    if ("FORM_RUND".equals(pForm))
    {
      form = "Rund";
    }
    else if ("FORM_OVAL".equals(pForm))
    {
      form = "Oval";
    }
    switch (pLage)
    {
      case "LAGE_INNEN": return form + "Innen";
      case "LAGE_RAND":  return form + "Rand";
      case "LAGE_ECK":   return form + "Eck";
      case "LAGE_WAND":  return "WandInnen";
      case "LAGE_ESECK": return "WandEnde";
      case "LAGE_MAUER_EINSEITIG":     return "MauerEinseitig";
      case "LAGE_MAUER_ZWEISEITIG":    return "MauerZweiseitig";
      case "LAGE_MAUER_VERSETZT":      return "MauerVersetzt";
      case "LAGE_TRAEGER_EINSEITIG":   return "TraegerEinseitig";
      case "LAGE_TRAEGER_ZWEISEITIG":  return "TraegerZweiseitig";
      case "LAGE_UNTERZUG_EINSEITIG":  return "UnterzugEinseitig";
      case "LAGE_UNTERZUG_ZWEISEITIG": return "UnterzugZweiseitig";
      default: return null;
    }
  }

  public static Class<?> getModulClass()
  {
    return mModulClass;
  }

  /**
   * Runs the calculation of the current position: the core class (the element class's superclass)
   * is given the position through its static calculate(APosition); then the element class's
   * saveResults(Boolean) stores the results on the position.
   *
   * @return the core's result, false if no element class fits or the core fails
   */
  public static boolean calculatePosition(APosition pPosition)
  {
    // a calculation starts without the messages, the failed conditions, the product count and the
    // distance points (outer control line) of the one before, as the first one after the start
    mIsCondition1 = mIsCondition2 = mIsCondition3 = false;
    m_nas = 0;
    mDistanceManager = null;
    mResultMessage = null;
    pPosition.setMessage(null);
    clearStatusMessage();
    if (!setModulClass(pPosition))
    {
      removeProducts(pPosition);
      return false;
    }
    try
    {
      Object result = mModulClass.getSuperclass().getMethod("calculate", APosition.class).invoke(null, pPosition);
      boolean ok = Boolean.TRUE.equals(result);
      // the element class stores its results on the position
      try
      {
        mModulClass.getMethod("saveResults", Boolean.class).invoke(null, Boolean.valueOf(ok));
      }
      catch (NoSuchMethodException ex)
      {
        ATrace.write(3, "ACalculation.calculatePosition(): " + mModulClass.getSimpleName() + " saves no results");
      }
      if (!ok)
      {
        removeProducts(pPosition);
      }
      // the products of an ancoSAN position are its ancoSAN per support
      pPosition.setAncosanAnzahl(ok && pPosition.isAncoSAN() ? pPosition.getAncoPlusAnzahl() : 0);
      return ok;
    }
    catch (ReflectiveOperationException ex)
    {
      Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
      cause.printStackTrace();
      writeError(cause.toString());
      return false;
    }
  }

  /**
   * A calculation without a result (load above VRd,max, form and lage not calculated) leaves no
   * products in the ground plan, as the result area shows none; a position recalculated with its
   * own products (manual entry) keeps them.
   */
  private static void removeProducts(APosition pPosition)
  {
    if (!pPosition.isManualEntry())
    {
      pPosition.getDrawList().deleteElement("static_g");
      pPosition.resetSplittedAncoPlus();
      pPosition.setAncoPlusTyp("");
      pPosition.setAncoPlusAnzahl(0);
    }
  }

  /**
   * Asks the next calculation only to refresh delta UI (see mUpdateDeltaUI).
   */
  public static void setUpdateDeltaUI(boolean pUpdateDeltaUI)
  {
    mUpdateDeltaUI = pUpdateDeltaUI;
  }

  public static boolean isUpdateDeltaUI()
  {
    return mUpdateDeltaUI;
  }

  public static boolean isTraegerOrUnterzug(String pLage)
  {
    return pLage != null && (pLage.startsWith("LAGE_TRAEGER") || pLage.startsWith("LAGE_UNTERZUG"));
  }

  public static boolean isUnterzug(String pLage)
  {
    return pLage != null && pLage.startsWith("LAGE_UNTERZUG");
  }

  /**
   * Unit suffix of line loads and moments: a wall carries them per metre, a girder or downstand
   * beam as a whole.
   */
  public static String getUnitSuffix(APosition pPosition)
  {
    return isTraegerOrUnterzug(pPosition.getLage()) ? "" : "/m";
  }

  /**
   * Brings the column size of the position in line with its form: a round column has equal sides,
   * and a wall (Mauer) is one metre long (Beff 1000 mm, its loads are per metre); a girder or
   * downstand beam keeps the width Beff entered for it.
   */
  public static void setColumnSize(APosition pPosition)
  {
    if (pPosition == null)
    {
      return;
    }
    if ("FORM_RUND".equals(pPosition.getForm()))
    {
      pPosition.setBeff(pPosition.getDeff());
    }
    else if (pPosition.getLage() != null && pPosition.getLage().startsWith("LAGE_MAUER"))
    {
      pPosition.setBeff(1000);
    }
  }

  // --------------------------------------------------------------------------
  // forbidden zones and perimeters
  // --------------------------------------------------------------------------

  /**
   * Marks the sweep steps between two angles (degrees, counter-clockwise; the range wraps through 0
   * when pFrom is greater than pTo) as forbidden for the inner perimeter UI.
   */
  public static void addForbiddenZone(double pFrom, double pTo)
  {
    markZone(m_ArrayUI, pFrom, pTo);
  }

  public static void addForbiddenZoneUA(double pFrom, double pTo)
  {
    markZone(m_ArrayUA[0], pFrom, pTo);
  }

  /**
   * Whether the direction (degrees) lies in a forbidden zone of the inner perimeter: no product
   * goes there.
   */
  public static boolean isForbiddenZone(double pDegree)
  {
    int ii = (int)Math.round(normalize(pDegree) / STEP_DEGREE) - 1;
    return m_ArrayUI[(ii + m_ArrayUI.length) % m_ArrayUI.length] != 0;
  }

  public static void removeForbiddenZone()
  {
    java.util.Arrays.fill(m_ArrayUI, 0);
  }

  public static void removeForbiddenZoneUA()
  {
    java.util.Arrays.fill(m_ArrayUA[0], 0);
  }

  private static void markZone(int[] pArray, double pFrom, double pTo)
  {
    double from = normalize(pFrom);
    double to = normalize(pTo);
    for (int ii = 0; ii < pArray.length; ii++)
    {
      double alpha = (ii + 1) * STEP_DEGREE;
      boolean inside = from <= to ? (alpha >= from && alpha <= to) : (alpha >= from || alpha <= to);
      if (inside)
      {
        pArray[ii]++;
      }
    }
  }

  private static double normalize(double pDegree)
  {
    double d = pDegree % 360.0;
    return d < 0 ? d + 360.0 : d;
  }

  /**
   * Adds the step from mLastPt to mNextPt to the inner perimeter. A step in a forbidden zone
   * (pZone not 0: the reduced long sides, the slab beyond an edge) or beyond the slab edge is not
   * part of the perimeter at all: the cores' geometric ui already leaves it out. A step in the
   * shadow of an opening is deducted (m_delta_ui, m_delta_alfa). Any other step is drawn and
   * counted in m_graphical_ui. mNextPt becomes the last point.
   */
  public static void buildUI(int pZone)
  {
    double length = mLastPt.distance(mNextPt);
    if (pZone != 0 || isBeyondEdge(mNextPt))
    {
      moveTo(mShapeUI);
    }
    else if (isInOpeningShadow(mNextPt))
    {
      m_delta_ui += length;
      m_delta_alfa += STEP_DEGREE;
      mFirstDeltaUIPt = true;
      moveTo(mShapeUI);
    }
    else
    {
      m_graphical_ui += length;
      if (mShapeUI != null)
      {
        mShapeUI.lineTo(mNextPt.x, mNextPt.y);
      }
    }
    mLastPt.setLocation(mNextPt);
  }

  /**
   * Adds the step from mLastPt to mNextPt to the outer perimeter UA, like buildUI: forbidden zones
   * and the slab beyond an edge are left out (the cores add the forbidden zone's length
   * themselves), the shadow of an opening is deducted (m_delta_ua).
   */
  public static void buildUA(int pZone)
  {
    double length = mLastPt.distance(mNextPt);
    if (pZone != 0 || isBeyondEdge(mNextPt))
    {
      moveTo(mShapeUA);
    }
    else if (isInOpeningShadow(mNextPt))
    {
      m_delta_ua += length;
      mFirstDeltaUAPt = true;
      moveTo(mShapeUA);
    }
    else
    {
      m_graphical_ua += length;
      if (mShapeUA != null)
      {
        mShapeUA.lineTo(mNextPt.x, mNextPt.y);
      }
    }
    mLastPt.setLocation(mNextPt);
  }

  private static void moveTo(java.awt.geom.GeneralPath pShape)
  {
    if (pShape != null)
    {
      pShape.moveTo(mNextPt.x, mNextPt.y);
    }
  }

  /**
   * Whether a perimeter point lies beyond the slab edge (edge and corner supports).
   */
  private static boolean isBeyondEdge(Point2D pPoint)
  {
    return mTotalEdgeArea != null && mTotalEdgeArea.contains(pPoint);
  }

  /**
   * Whether a perimeter point lies in the shadow of an opening (seen from the column centre).
   */
  private static boolean isInOpeningShadow(Point2D pPoint)
  {
    if (mPosition != null)
    {
      for (I_GraphicElement element : mPosition.getDrawList().getElements("opening"))
      {
        if (element instanceof AShapeOpening && ((AShapeOpening)element).shadows(pPoint.getX(), pPoint.getY()))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The area beyond the slab edge (edge and corner supports); perimeter points in it are deducted.
   */
  public static void setTotalEdgeArea(Area pArea)
  {
    mTotalEdgeArea = pArea;
  }

  /**
   * Distance from the column centre, in the direction pRadAlpha, to the rounded corner of the
   * perimeter: the circle of radius pDist around the corner point (pX, pY).
   */
  public static double iterationCos(double pRadAlpha, double pX, double pY, double pDist)
  {
    double ux = Math.cos(pRadAlpha);
    double uy = Math.sin(pRadAlpha);
    double uc = ux * pX + uy * pY;
    double disc = uc * uc - (pX * pX + pY * pY) + pDist * pDist;
    return uc + Math.sqrt(Math.max(0.0, disc));
  }

  /**
   * Inner perimeter of a rectangular column (m_dv by m_bv) at the distance m_distUI, with the
   * forbidden zones of m_ArrayUI deducted. Sets m_delta_ui, m_graphical_ui, m_delta_alfa and the
   * factor m_delta_alfa_factor, and writes delta UI and delta alpha to the position.
   */
  public static void calculateRectDeltaUI()
  {
    if (mPosition == null)
    {
      return;
    }
    m_delta_ui = 0;
    m_graphical_ui = 0;
    m_delta_alfa = 0;
    mFirstDeltaUIPt = false;
    sweepRectangle(m_distUI, m_ArrayUI, true);
    mPosition.setDeltaUI((int)m_delta_ui);
    mPosition.setDeltaAlfa(m_delta_alfa);
    m_delta_alfa_factor = (360 - m_delta_alfa) / 360.0d;
  }

  /**
   * Outer perimeter UA of a rectangular column at the distance pL, with the forbidden zones of
   * m_ArrayUA deducted; sets m_delta_ua and m_graphical_ua.
   */
  public static void calculateRectDeltaUA(double pL)
  {
    m_delta_ua = 0;
    m_graphical_ua = 0;
    mFirstDeltaUAPt = false;
    sweepRectangle(pL, m_ArrayUA[0], false);
  }

  private static void sweepRectangle(double pDist, int[] pZones, boolean pUI)
  {
    double a2 = m_dv / 2.0;
    double b2 = m_bv / 2.0;
    mLastPt.setLocation(a2 + pDist, 0);
    GeneralPath shape = pUI ? mShapeUI : mShapeUA;
    if (shape != null)
    {
      shape.reset();
      shape.moveTo(mLastPt.x, mLastPt.y);
    }
    for (int ii = 0; ii < 720; ii++)
    {
      double rad = Math.toRadians((ii + 1) * STEP_DEGREE);
      double dist = iterationCos(rad, Math.copySign(a2, Math.cos(rad)), Math.copySign(b2, Math.sin(rad)), pDist);
      // On the straight sides the offset line is nearer than the corner circle.
      double cos = Math.abs(Math.cos(rad));
      double sin = Math.abs(Math.sin(rad));
      if (cos > 1e-9 && (a2 + pDist) / cos * sin <= b2)
      {
        dist = (a2 + pDist) / cos;
      }
      else if (sin > 1e-9 && (b2 + pDist) / sin * cos <= a2)
      {
        dist = (b2 + pDist) / sin;
      }
      mNextPt.setLocation((float)(dist * Math.cos(rad)), (float)(dist * Math.sin(rad)));
      if (pUI)
      {
        buildUI(pZones[ii]);
      }
      else
      {
        buildUA(pZones[ii]);
      }
    }
  }

  /**
   * Inner perimeter of a round column (diameter m_dv) at the distance m_distUI from its face, with
   * the forbidden zones of m_ArrayUI deducted; like calculateRectDeltaUI.
   */
  public static void calculateCircleDeltaUI()
  {
    if (mPosition == null)
    {
      return;
    }
    m_delta_ui = 0;
    m_graphical_ui = 0;
    m_delta_alfa = 0;
    mFirstDeltaUIPt = false;
    sweepCircle(m_dv / 2.0 + m_distUI, m_ArrayUI, true);
    mPosition.setDeltaUI((int)m_delta_ui);
    mPosition.setDeltaAlfa(m_delta_alfa);
    m_delta_alfa_factor = (360 - m_delta_alfa) / 360.0d;
  }

  /**
   * Outer perimeter UA of a round column at the distance pL from its face.
   */
  public static void calculateCircleDeltaUA(int pL)
  {
    m_delta_ua = 0;
    m_graphical_ua = 0;
    mFirstDeltaUAPt = false;
    sweepCircle(m_dv / 2.0 + pL, m_ArrayUA[0], false);
  }

  private static void sweepCircle(double pRadius, int[] pZones, boolean pUI)
  {
    mLastPt.setLocation(pRadius, 0);
    GeneralPath shape = pUI ? mShapeUI : mShapeUA;
    if (shape != null)
    {
      shape.reset();
      shape.moveTo(mLastPt.x, mLastPt.y);
    }
    for (int ii = 0; ii < 720; ii++)
    {
      double rad = Math.toRadians((ii + 1) * STEP_DEGREE);
      mNextPt.setLocation((float)(pRadius * Math.cos(rad)), (float)(pRadius * Math.sin(rad)));
      if (pUI)
      {
        buildUI(pZones[ii]);
      }
      else
      {
        buildUA(pZones[ii]);
      }
    }
  }

  /**
   * Sets mNextPt to the point where the ray from the column centre in the direction pRad meets
   * the line y = pA x + pB.
   */
  public static void calculateNextUCoordinate(double pRad, double pA, double pB)
  {
    double tan = Math.tan(pRad);
    double x;
    if (Math.abs(Math.cos(pRad)) < 1e-12)
    {
      x = 0;
    }
    else
    {
      x = pB / (tan - pA);
    }
    double y = Math.abs(Math.cos(pRad)) < 1e-12 ? pB : pA * x + pB;
    mNextPt.setLocation((float)x, (float)y);
  }

  /**
   * The points of the outer perimeter at the distance pL around a pA by pB rectangle on the two
   * cut-off lines Z1-PR1 and Z2-PR2 of an edge or corner support: with pOnLines true where the
   * lines cross the perimeter, else the perimeter's points in the direction of Z1 and Z2.
   */
  public static void calculatePointsUA(int pA, int pB, double pL, boolean pOnLines, Point2D.Float pP1, Point2D.Float pP2,
    Point2D.Float pZ1, Point2D.Float pPR1, Point2D.Float pZ2, Point2D.Float pPR2, Line2D pEdge1, Line2D pEdge2, Shape pCorner)
  {
    pointsUA(pA, pB, pL, pOnLines, pP1, pP2, pZ1, pPR1, pZ2, pPR2);
  }

  /**
   * As above; the angle of the support (degrees) turns nothing here, the points are given in the
   * support's coordinates.
   */
  public static void calculatePointsUA(int pA, int pB, double pL, boolean pOnLines, double pAngle, Point2D.Float pP1,
    Point2D.Float pP2, Point2D.Float pZ1, Point2D.Float pPR1, Point2D.Float pZ2, Point2D.Float pPR2, Line2D pEdge1,
    Line2D pEdge2, Shape pCorner)
  {
    pointsUA(pA, pB, pL, pOnLines, pP1, pP2, pZ1, pPR1, pZ2, pPR2);
  }

  /**
   * The same for a round column of the diameter pD.
   */
  public static void calculatePointsUA(int pD, double pL, boolean pOnLines, Point2D.Float pP1, Point2D.Float pP2,
    Point2D.Float pZ1, Point2D.Float pPR1, Point2D.Float pZ2, Point2D.Float pPR2, Line2D pEdge1, Line2D pEdge2, Shape pCorner)
  {
    pointsUA(-pD, 0, pL, pOnLines, pP1, pP2, pZ1, pPR1, pZ2, pPR2);
  }

  /** pA < 0 marks a circle of diameter -pA. */
  private static void pointsUA(int pA, int pB, double pL, boolean pOnLines, Point2D.Float pP1, Point2D.Float pP2,
    Point2D.Float pZ1, Point2D.Float pPR1, Point2D.Float pZ2, Point2D.Float pPR2)
  {
    Point2D.Float[][] lines = { { pZ1, pPR1, pP1 }, { pZ2, pPR2, pP2 } };
    for (Point2D.Float[] line : lines)
    {
      Point2D.Float z = line[0];
      Point2D.Float pr = line[1];
      Point2D.Float out = line[2];
      if (z == null || out == null)
      {
        continue;
      }
      double x0, y0, dx, dy;
      if (pOnLines && pr != null)
      {
        x0 = z.x;
        y0 = z.y;
        dx = pr.x - z.x;
        dy = pr.y - z.y;
      }
      else
      {
        x0 = 0;
        y0 = 0;
        double len = Math.max(1e-9, Math.hypot(z.x, z.y));
        dx = z.x / len;
        dy = z.y / len;
      }
      double lo = 0;
      double hi = 1;
      for (int ii = 0; ii < 60 && distanceToSupport(x0 + hi * dx, y0 + hi * dy, pA, pB) < pL; ii++)
      {
        hi *= 2;
      }
      for (int ii = 0; ii < 60; ii++)
      {
        double mid = (lo + hi) / 2;
        if (distanceToSupport(x0 + mid * dx, y0 + mid * dy, pA, pB) < pL)
        {
          lo = mid;
        }
        else
        {
          hi = mid;
        }
      }
      out.setLocation(x0 + hi * dx, y0 + hi * dy);
    }
  }

  private static double distanceToSupport(double pX, double pY, int pA, int pB)
  {
    if (pA < 0)
    {
      return Math.hypot(pX, pY) + pA / 2.0;
    }
    double dx = Math.max(Math.abs(pX) - pA / 2.0, 0);
    double dy = Math.max(Math.abs(pY) - pB / 2.0, 0);
    return Math.hypot(dx, dy);
  }

  /**
   * Largest load that a foundation can take from the soil in the load-spread area 2 LFx by 2 LFy
   * (mm) under the ground pressure Q (kN/m2), in kN.
   */
  public static double calculateMaxDeltaQ()
  {
    double ax = 2.0 * mPosition.getLFx();
    double by = 2.0 * mPosition.getLFy();
    return ax * by * mPosition.getQ() * 1.0e-6;
  }

  /**
   * Edge measure for a product end: the distance rounded down to the 5 mm grid; 0 when it lies
   * outside the range of edge measures (not positive or more than 300 mm).
   */
  public static int getRandmass(int pDistance)
  {
    if (pDistance <= 0 || pDistance > RANDMASS_MAX)
    {
      return 0;
    }
    return pDistance - pDistance % RANDMASS_GRID;
  }

  public static AAncoplusDistanceManager getDistanceManager()
  {
    if (mDistanceManager == null)
    {
      mDistanceManager = new AAncoplusDistanceManager();
    }
    return mDistanceManager;
  }

  /**
   * A loaded position that already carries products is recalculated with its own products instead
   * of getting a new layout (the editor's manual entry mode).
   */
  public static boolean isRecalculateOldPosition()
  {
    return mPosition != null && mPosition.isManualEntry() && mPosition.getSplittedAncoPlus(0) != null;
  }

  // --------------------------------------------------------------------------
  // shear heads (ZEUS), ancoSAN
  // --------------------------------------------------------------------------

  public static boolean isStahlpilz()
  {
    return mIsStahlpilz;
  }

  public static boolean isStahlpilzFix()
  {
    return mIsStahlpilzFix;
  }

  public static void setStahlpilzExists(boolean pExists)
  {
    mIsStahlpilz = pExists;
  }

  public static void setStahlpilzFixExists(boolean pExists)
  {
    mIsStahlpilzFix = pExists;
  }

  /**
   * Puts the shear head into the position's draw list under the key (replacing an earlier one, whose
   * rotation it keeps) and notes the type on the position.
   */
  public static void drawStahlpilz(AStahlpilz pStahlpilz, String pKey)
  {
    ADrawList drawList = mPosition.getDrawList();
    AShapeStahlpilz shape = new AShapeStahlpilz(pStahlpilz, mPosition);
    shape.setKey(pKey);
    // a head turned in the editor keeps its rotation
    AShapeStahlpilz old = mPosition.getStahlpilz(pKey);
    shape.setRotation(old == null ? 0.0 : old.getRotation());
    drawList.removeElement(pKey);
    drawList.addElement(shape);
    mPosition.setStahlpilzTyp(pStahlpilz.getTyp());
    mIsStahlpilz = true;
  }

  /**
   * A shear head placed by hand (special ZEUS dialog) joins the draw list as fixed one.
   */
  public static void addStahlpilzSpecial(AShapeStahlpilz pShape)
  {
    ADrawList drawList = mPosition.getDrawList();
    drawList.removeElement(pShape.getKey());
    drawList.addElement(pShape);
    mIsStahlpilzFix = true;
  }

  /**
   * Largest height of a shear head: the slab thickness less the cover CUP, the cover on the head's
   * side (upper on flat slabs, lower else) and 1.15 times the two layers of reinforcement (from
   * the bar diameters, or from the ratios over the static height).
   */
  public static int calculateHPmax()
  {
    double hpmax = mPosition.getDO() - mPosition.getCUP();
    hpmax -= "DECKE_FLACH".equals(mPosition.getDecke()) ? mPosition.getBUTop() : mPosition.getBUDown();
    int ug = mPosition.getUGType();
    if (ug == 1 || ug == 4 || ug == 5)
    {
      hpmax -= 1.15 * (mPosition.getUGDiamX() + mPosition.getUGDiamY());
    }
    else
    {
      double d = mPosition.getDO() - mPosition.getBUTop();
      // bar diameter of the ratio at a spacing of 150 mm: rho d 1000 / 100 = pi D^2 / 4 * 1000 / 150
      hpmax -= 1.15 * (Math.sqrt(mPosition.getUGx() * d * 4.0 * 150.0 / (100.0 * Math.PI))
        + Math.sqrt(mPosition.getUGy() * d * 4.0 * 150.0 / (100.0 * Math.PI)));
    }
    return (int)hpmax;
  }

  /**
   * Reinforcement ratio in both directions from diameter and spacing (UG types 1 and 4): static
   * heights dx, dy from the layer order, then rho = As / (1000 d) in percent, written to UGx, UGy.
   *
   * @return false if a diameter or spacing is missing or a static height is not positive
   */
  public static boolean calculateDxDy()
  {
    int diamX = mPosition.getUGDiamX();
    int diamY = mPosition.getUGDiamY();
    int distX = mPosition.getUGDistX();
    int distY = mPosition.getUGDistY();
    if (diamX <= 0 || diamY <= 0 || distX <= 0 || distY <= 0)
    {
      writeResultError("ERROR_INVALID_REINFORCEMENT");
      return false;
    }
    double[] d = mPosition.getStaticHeights(diamX, diamY);
    if (d[0] <= 0 || d[1] <= 0)
    {
      writeResultError("ERROR_INVALID_REINFORCEMENT");
      return false;
    }
    mPosition.setUGx(APosition.reinforcementRatio(diamX, distX, d[0]));
    mPosition.setUGy(APosition.reinforcementRatio(diamY, distY, d[1]));
    return true;
  }

  /**
   * The effective tightening torque MSAN (Nm) of the chosen ancoSAN, written to the position (the
   * prints set it beside the product's least torque): the product's least torque.
   */
  public static void calculateAncosanMsan(AAncosan pAncosan)
  {
    mPosition.setAncosanMsan(pAncosan.getDrehmomentMin());
  }

  // --------------------------------------------------------------------------
  // messages
  // --------------------------------------------------------------------------

  public static void writeError(String pText)
  {
    mResultMessage = pText;
    if (mPosition != null)
    {
      mPosition.setMessage("E:" + pText);
    }
    ATrace.write(1, "ERROR: " + pText);
  }

  public static void writeResultError(String pKey)
  {
    writeResultError(pKey, null);
  }

  public static void writeResultError(String pKey, String pText)
  {
    String text = ATextResource.getText(pKey) + (pText == null ? "" : " " + pText);
    mResultMessage = text;
    if (mPosition != null)
    {
      mPosition.setMessage(pText == null ? "E:" + pKey : "E:" + text);
    }
    ATrace.write(2, "RESULT ERROR: " + text);
  }

  public static void writeResultWarning(String pKey, String pText)
  {
    String text = ATextResource.getText(pKey) + (pText == null ? "" : " " + pText);
    mResultMessage = text;
    if (mPosition != null)
    {
      mPosition.setMessage("WR:" + text);
    }
    ATrace.write(2, "RESULT WARNING: " + text);
  }

  public static void writeStatusMessage(String pKey, String pText)
  {
    mStatusMessages.put(pKey, pText);
    ATrace.write(3, "STATUS: " + pText);
  }

  public static void writeStatusWarning(String pKey, String pText)
  {
    mStatusWarnings.put(pKey, pText);
    ATrace.write(3, "STATUS WARNING: " + pText);
  }

  public static void clearResultMessage()
  {
    mResultMessage = null;
    if (mPosition != null)
    {
      mPosition.setMessage(null);
    }
  }

  public static void clearStatusMessage()
  {
    mStatusMessages.clear();
    mStatusWarnings.clear();
  }

  /**
   * The error or warning of the last calculation, null if there was none.
   */
  public static String getResultMessage()
  {
    return mResultMessage;
  }

  /**
   * Status messages, then warnings, of the last calculation in the order written.
   */
  public static List<String> getStatusMessages()
  {
    List<String> list = new ArrayList<String>(mStatusMessages.values());
    list.addAll(mStatusWarnings.values());
    return list;
  }

  /**
   * The value ranges of the module's mass test (start, end, increment).
   */
  public static void setTestValues(APosition pStart, APosition pEnd, APosition pIncrement)
  {
    mStartValues = pStart;
    mEndValues = pEnd;
    mIncrements = pIncrement;
    mTestRecordCount = 0;
  }

  /**
   * The progress dialog of the mass test.
   */
  public static void setWaitDialog(ch.aliter.jALib.gui.AWaitDialog pDialog)
  {
    mWaitDialog = pDialog;
  }

  public static int incrementTestRecordCount()
  {
    return ++mTestRecordCount;
  }
}
