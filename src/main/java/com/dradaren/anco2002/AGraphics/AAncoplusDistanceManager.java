package com.dradaren.anco2002.AGraphics;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Places the products around a support. Each product point lies on the support's outline (column
 * centre at the origin) and the product runs outwards from it: diagonally from the corners of a
 * rectangle, normal to its sides, radially from a circle. The spacing of neighbouring products is
 * kept below the largest inner spacing (factorI times the static height d, along the outline) and
 * the largest outer spacing (factorA times d at the distance L from the face). Border points limit
 * the sector for edge, corner and wall-end supports: products lie only between the start and the
 * end border point (counter-clockwise).
 */
public class AAncoplusDistanceManager
{
  /** Point types (bits). */
  public static final int TYPE_DIAGONAL = 1;
  public static final int TYPE_NORMAL = 2;
  public static final int TYPE_BORDER = 4;
  public static final int TYPE_START = 64;
  public static final int TYPE_END = 128;

  /** Whether a border point lies on the inner or the outer control line. */
  public enum DistancePointLocation
  {
    inner, outer
  }

  /**
   * A point of the layout: where a product starts (on the outline) or a border of the sector.
   */
  public class DistancePoint extends Point2D.Float
  {
    static final long serialVersionUID = 1L;

    private final int mType;
    private int mKey;
    private String mBorderKey;
    private Point2D.Float mOuter = null;
    private double mReduction = 0;
    private double mDirection;

    public DistancePoint(int pType)
    {
      mType = pType;
    }

    public int getType()
    {
      return mType;
    }

    /**
     * The corner of a diagonal point (45, 135, 225, 315 degrees), else 0.
     */
    public int getKey()
    {
      return mKey;
    }

    /**
     * The key a border point is kept under ("start", "end", ...).
     */
    public String getBorderKey()
    {
      return mBorderKey;
    }

    /**
     * The point of the border on the outer control line.
     */
    public void updateOuterPoint(double pX, double pY)
    {
      mOuter = new Point2D.Float((float)pX, (float)pY);
    }

    public Point2D.Float getOuterPoint()
    {
      return mOuter;
    }

    /**
     * Keeps products this far (mm) away from the border point.
     */
    public void setDistanceReduction(double pReduction)
    {
      mReduction = pReduction;
    }

    public double getDistanceReduction()
    {
      return mReduction;
    }

    /** Angle of the point seen from the column centre (degrees 0..360). */
    public double getAngle()
    {
      double a = Math.toDegrees(Math.atan2(y, x));
      return a < 0 ? a + 360 : a;
    }

    /** Direction (radians) of the product starting here. */
    public double getDirection()
    {
      return mDirection;
    }
  }

  /** Upper bound of the points one layout step adds. */
  private static final int MAX_POINTS = 200;

  private String mForm = "FORM_RECHTECK";
  private int mAv, mBv, mAred, mBred, mD, mDRed;
  private double mFactor = 2.0, mFactorI = 1.5;
  private APosition mPosition;
  private final List<DistancePoint> mPoints = new ArrayList<DistancePoint>();
  private final Map<String, DistancePoint> mBorderPoints = new LinkedHashMap<String, DistancePoint>();
  private int mOuterL = 0;
  private double mOuterFactor = 0;
  private int mDext = 0;
  private double mInnerDistanceC = 0;

  /**
   * Forgets all points.
   */
  public void init()
  {
    mPoints.clear();
    mBorderPoints.clear();
  }

  public void init(String pForm, int pAv, int pBv, int pAred, int pBred, int pD, APosition pPosition)
  {
    init(pForm, pAv, pBv, pAred, pBred, pD, 2.0, 1.5, pPosition, pD);
  }

  public void init(String pForm, int pAv, int pBv, int pAred, int pBred, int pD, double pFactor, double pFactorI, APosition pPosition)
  {
    init(pForm, pAv, pBv, pAred, pBred, pD, pFactor, pFactorI, pPosition, pD);
  }

  /**
   * A rectangle or oval of av along x and bv along y (reduced ared, bred), the static height d
   * and the spacing factors.
   */
  public void init(String pForm, int pAv, int pBv, int pAred, int pBred, int pD, double pFactor, double pFactorI, APosition pPosition, int pDRed)
  {
    init();
    mForm = pForm;
    mAv = pAv;
    mBv = pBv;
    mAred = pAred > 0 ? pAred : pAv;
    mBred = pBred > 0 ? pBred : pBv;
    mD = pD;
    mDRed = pDRed > 0 ? pDRed : pD;
    mFactor = pFactor;
    mFactorI = pFactorI;
    mPosition = pPosition;
  }

  /**
   * A round column of the diameter with the standard spacing factors.
   */
  public void init(int pDiameter, int pD, APosition pPosition)
  {
    init(pDiameter, pD, 2.0, 1.5, pPosition, pD);
  }

  public void init(int pDiameter, int pD, double pFactor, double pFactorI, APosition pPosition)
  {
    init(pDiameter, pD, pFactor, pFactorI, pPosition, pD);
  }

  /**
   * A round column of the diameter.
   */
  public void init(int pDiameter, int pD, double pFactor, double pFactorI, APosition pPosition, int pDRed)
  {
    init("FORM_RUND", pDiameter, pDiameter, pDiameter, pDiameter, pD, pFactor, pFactorI, pPosition, pDRed);
  }

  /**
   * The outer control line at the distance pL from the face, with the largest spacing pFactor
   * times dRed there; pDext is the anchors' outer diameter.
   */
  public void setOuterValues(int pL, double pFactor, int pDext)
  {
    mOuterL = pL;
    mOuterFactor = pFactor;
    mDext = pDext;
  }

  /**
   * The largest spacing of the products along the outline as a factor of the reduced static
   * height dRed (1.5 for ancoPLUS, 2.0 for ancoFORTE); replaces the inner factor of init.
   */
  public void setInnerDistanceC(double pC)
  {
    mInnerDistanceC = pC;
  }

  /**
   * New reference distance (a,crit or L) and spacing factors.
   */
  public void updateDistanceParameter(int pD, double pFactor, double pFactorI)
  {
    mD = pD;
    mFactor = pFactor;
    mFactorI = pFactorI;
  }

  /**
   * Largest spacing along the outline.
   */
  public float getPointDistance()
  {
    return (float)((mInnerDistanceC > 0 ? mInnerDistanceC : mFactorI) * mDRed);
  }

  /**
   * Distance the border points keep from the edge (half the inner spacing).
   */
  public int getPointDistanceBorder()
  {
    return (int)(getPointDistance() / 2);
  }

  private double getOuterDistance()
  {
    return mOuterFactor > 0 ? mOuterFactor * mDRed : mFactor * mD;
  }

  public boolean isDebugging()
  {
    return Boolean.getBoolean("anco2002.debugDistanceManager");
  }

  // --------------------------------------------------------------------------
  // points
  // --------------------------------------------------------------------------

  public DistancePoint createDistancePoint(int pType)
  {
    return new DistancePoint(pType);
  }

  public void addBorderPoint(DistancePoint pPoint)
  {
    addBorderPoint((pPoint.getType() & TYPE_END) != 0 ? "end" : "start", pPoint);
  }

  public void addBorderPoint(String pKey, DistancePoint pPoint)
  {
    pPoint.mBorderKey = pKey;
    mBorderPoints.put(pKey, pPoint);
  }

  public DistancePoint getBorderPoint(String pKey)
  {
    return mBorderPoints.get(pKey);
  }

  /**
   * Sets the angle and direction of a point from its location.
   */
  public void calculateRelativeAngle(DistancePoint pPoint)
  {
    pPoint.mDirection = Math.toRadians(pPoint.getAngle());
  }

  private DistancePoint pointAt(double pDegree, int pType)
  {
    double rad = Math.toRadians(pDegree);
    double r = outlineRadius(rad);
    DistancePoint p = new DistancePoint(pType);
    p.setLocation((float)(r * Math.cos(rad)), (float)(r * Math.sin(rad)));
    p.mDirection = direction(p, rad);
    return p;
  }

  /** Distance from the centre to the outline in the direction. */
  private double outlineRadius(double pRad)
  {
    double a = mAv / 2.0;
    double b = mBv / 2.0;
    double c = Math.abs(Math.cos(pRad));
    double s = Math.abs(Math.sin(pRad));
    if ("FORM_RUND".equals(mForm))
    {
      return a;
    }
    if ("FORM_OVAL".equals(mForm))
    {
      double r = Math.min(a, b);
      double cx = a > b ? a - r : 0;
      double cy = b > a ? b - r : 0;
      double u = c * cx + s * cy;
      return u + Math.sqrt(Math.max(0, u * u - cx * cx - cy * cy + r * r));
    }
    double rx = c > 1e-9 ? a / c : Double.MAX_VALUE;
    double ry = s > 1e-9 ? b / s : Double.MAX_VALUE;
    return Math.min(rx, ry);
  }

  /** Products run normal to a rectangle's side, diagonally from its corners, radially else. */
  private double direction(DistancePoint pPoint, double pRad)
  {
    if (!"FORM_RECHTECK".equals(mForm))
    {
      return pRad;
    }
    double a = mAv / 2.0;
    double b = mBv / 2.0;
    boolean onX = Math.abs(Math.abs(pPoint.x) - a) < 0.5;
    boolean onY = Math.abs(Math.abs(pPoint.y) - b) < 0.5;
    if (onX && onY)
    {
      return Math.atan2(Math.signum(pPoint.y), Math.signum(pPoint.x));
    }
    if (onX)
    {
      return pPoint.x > 0 ? 0 : Math.PI;
    }
    return pPoint.y > 0 ? Math.PI / 2 : -Math.PI / 2;
  }

  /**
   * The border point of the type bit (TYPE_START or TYPE_END), whatever key it is kept under.
   */
  private DistancePoint borderOfType(int pTypeBit)
  {
    for (DistancePoint p : mBorderPoints.values())
    {
      if ((p.getType() & pTypeBit) != 0)
      {
        return p;
      }
    }
    return null;
  }

  /**
   * Whether the products lie in a sector only (edge, corner, wall end): it runs counter-clockwise
   * from the end border point (on the right-hand edge as seen from the slab) to the start border
   * point.
   */
  private boolean isOpen()
  {
    return borderOfType(TYPE_START) != null && borderOfType(TYPE_END) != null;
  }

  private double sectorFrom()
  {
    return isOpen() ? borderOfType(TYPE_END).getAngle() : 0;
  }

  private double sectorWidth()
  {
    if (!isOpen())
    {
      return 360;
    }
    double w = borderOfType(TYPE_START).getAngle() - sectorFrom();
    return w <= 0 ? w + 360 : w;
  }

  /** Angle counted counter-clockwise from the start of the sector (0..360). */
  private double relative(double pDegree)
  {
    double r = (pDegree - sectorFrom()) % 360.0;
    return r < 0 ? r + 360 : r;
  }

  private boolean inSector(double pDegree)
  {
    return !isOpen() || relative(pDegree) <= sectorWidth();
  }

  private void sortPoints()
  {
    mPoints.sort(Comparator.comparingDouble(p -> relative(p.getAngle())));
  }

  /**
   * Points at the corners of a rectangular column (within the sector).
   *
   * @return the number of points
   */
  public int createDiagonalPoints()
  {
    if (!"FORM_RECHTECK".equals(mForm))
    {
      return 0;
    }
    int count = 0;
    for (double deg : new double[] { 0, 1, 2, 3 })
    {
      double sx = deg == 0 || deg == 3 ? 1 : -1;
      double sy = deg < 2 ? 1 : -1;
      double angle = Math.toDegrees(Math.atan2(sy * mBv / 2.0, sx * mAv / 2.0));
      angle = angle < 0 ? angle + 360 : angle;
      if (inSector(angle))
      {
        DistancePoint corner = pointAt(angle, TYPE_DIAGONAL);
        corner.mKey = 45 + 90 * (int)(angle / 90);
        mPoints.add(corner);
        count++;
      }
    }
    sortPoints();
    return count;
  }

  /**
   * Corner points of the product length pLength that lie on the slab side of the edge lines.
   */
  public int createDiagonalPoints(int pLength, Line2D pEdge1, Line2D pEdge2)
  {
    int before = mPoints.size();
    createDiagonalPoints();
    mPoints.removeIf(p -> p.getType() == TYPE_DIAGONAL && beyondEdge(p, pLength, pEdge1, pEdge2));
    return Math.max(0, mPoints.size() - before);
  }

  private boolean beyondEdge(DistancePoint pPoint, int pLength, Line2D pEdge1, Line2D pEdge2)
  {
    Point2D.Double tip = new Point2D.Double(pPoint.x + pLength * Math.cos(pPoint.mDirection), pPoint.y + pLength * Math.sin(pPoint.mDirection));
    for (Line2D edge : new Line2D[] { pEdge1, pEdge2 })
    {
      if (edge != null && edge.relativeCCW(tip) != edge.relativeCCW(0, 0))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Points between the existing ones until neighbours along the outline are no further apart
   * than the largest inner spacing.
   *
   * @return the number of points added
   */
  public int addGeometricNecessaryPoints()
  {
    return fillGaps(getPointDistance(), 0);
  }

  public int addGeometricNecessaryPoints(int pLength, Line2D pEdge1)
  {
    return addGeometricNecessaryPoints(pLength, pEdge1, null);
  }

  public int addGeometricNecessaryPoints(int pLength, Line2D pEdge1, Line2D pEdge2)
  {
    int before = mPoints.size();
    addGeometricNecessaryPoints();
    mPoints.removeIf(p -> p.getType() == TYPE_NORMAL && beyondEdge(p, pLength, pEdge1, pEdge2));
    return Math.max(0, mPoints.size() - before);
  }

  /**
   * Splits the gaps whose spacing at the distance pOffset from the face exceeds pMax: around the
   * whole column, or in a sector from the end border point over the products to the start border
   * point.
   */
  private int fillGaps(double pMax, double pOffset)
  {
    return pMax <= 0 ? 0 : fillGaps(pMax, pOffset, MAX_POINTS);
  }

  /**
   * @param pMax largest spacing; negative: the largest gap is split whatever its size
   * @param pCount the most points added
   */
  private int fillGaps(double pMax, double pOffset, int pCount)
  {
    int added = 0;
    boolean open = isOpen();
    if (mPoints.isEmpty())
    {
      mPoints.add(pointAt((sectorFrom() + (open ? sectorWidth() / 2 : 0)) % 360, TYPE_NORMAL));
      added++;
    }
    for (int guard = added; guard < pCount; guard++)
    {
      sortPoints();
      List<DistancePoint> chain = new ArrayList<DistancePoint>();
      if (open)
      {
        chain.add(borderOfType(TYPE_END));
      }
      chain.addAll(mPoints);
      if (open)
      {
        chain.add(borderOfType(TYPE_START));
      }
      int n = chain.size();
      int worst = -1;
      double worstGap = Math.max(pMax, 0);
      for (int ii = 0; ii < (open ? n - 1 : n); ii++)
      {
        double gap = spacing(chain.get(ii), chain.get((ii + 1) % n), pOffset);
        if (gap > worstGap + 0.5)
        {
          worstGap = gap;
          worst = ii;
        }
      }
      if (worst < 0)
      {
        break;
      }
      double a1 = relative(chain.get(worst).getAngle());
      double a2 = relative(chain.get((worst + 1) % n).getAngle());
      if (a2 <= a1)
      {
        a2 += 360;
      }
      if (a2 - a1 < 1.0)
      {
        break; // the gap cannot be split any more
      }
      mPoints.add(pointAt((sectorFrom() + (a1 + a2) / 2) % 360, TYPE_NORMAL));
      added++;
    }
    sortPoints();
    return added;
  }

  /** Where a point lies at the distance pOffset from the face (a border point: its own place). */
  private Point2D.Double at(DistancePoint pPoint, double pOffset)
  {
    if ((pPoint.getType() & TYPE_BORDER) != 0)
    {
      Point2D.Float outer = pPoint.getOuterPoint();
      return pOffset > 0 && outer != null ? new Point2D.Double(outer.x, outer.y) : new Point2D.Double(pPoint.x, pPoint.y);
    }
    return new Point2D.Double(pPoint.x + pOffset * Math.cos(pPoint.mDirection), pPoint.y + pOffset * Math.sin(pPoint.mDirection));
  }

  /** Distance of two product points at the distance pOffset from the face. */
  private double spacing(DistancePoint p1, DistancePoint p2, double pOffset)
  {
    if (p1 == p2)
    {
      return 2 * Math.PI * (outlineRadius(0) + pOffset);
    }
    return at(p1, pOffset).distance(at(p2, pOffset));
  }

  /**
   * pN points evenly spaced around a round or oval column (within the sector).
   */
  public void setCirclePoints(int pN)
  {
    removeAncoplusPoints();
    if (pN <= 0)
    {
      return;
    }
    for (int ii = 0; ii < pN; ii++)
    {
      double angle = 360.0 * ii / pN;
      if (inSector(angle))
      {
        mPoints.add(pointAt(angle, TYPE_NORMAL));
      }
    }
    sortPoints();
  }

  /**
   * Turns the circle points by pAlpha0 (degrees) and adds points at pAlpha1 and pAlpha2 (the ends
   * of the straight sides of an oval), where none lies yet.
   */
  public void addCirclePoints(double pAlpha0, double pAlpha1, double pAlpha2)
  {
    List<DistancePoint> turned = new ArrayList<DistancePoint>();
    for (DistancePoint p : mPoints)
    {
      turned.add(pointAt((p.getAngle() + pAlpha0) % 360, p.getType()));
    }
    mPoints.clear();
    mPoints.addAll(turned);
    for (double alpha : new double[] { pAlpha1, pAlpha2, 180 - pAlpha1, 180 + pAlpha2 })
    {
      double a = ((alpha % 360) + 360) % 360;
      boolean exists = mPoints.stream().anyMatch(p -> Math.abs(p.getAngle() - a) < 1);
      if (!exists && inSector(a))
      {
        mPoints.add(pointAt(a, TYPE_NORMAL));
      }
    }
    sortPoints();
  }

  /**
   * Adds points until there are at least pN.
   */
  public void setStaticNecessaryPoint(int pN)
  {
    while (mPoints.size() < pN)
    {
      addStaticNecessaryPoint();
    }
  }

  /**
   * Adds one point in the largest gap (on the outer control line).
   */
  public void addStaticNecessaryPoint()
  {
    int before = mPoints.size();
    fillGaps(-1, mOuterL, 1);
    if (mPoints.size() == before)
    {
      // no gap left to split: one more point beside the first
      double a = mPoints.isEmpty() ? sectorFrom() : mPoints.get(0).getAngle() + 1;
      mPoints.add(pointAt(a % 360, TYPE_NORMAL));
      sortPoints();
    }
  }

  /**
   * Points until the spacing on the outer control line is within the largest outer spacing.
   *
   * @return the number of points added
   */
  public int addStaticNecessaryPoints()
  {
    return fillGaps(getOuterDistance(), mOuterL);
  }

  /**
   * Checks the spacing on the outer control line after the layout.
   *
   * @param pAdd true adds the points that are missing
   * @return the number of missing points (added when pAdd)
   */
  public int testAncoplusDistances(boolean pAdd)
  {
    List<DistancePoint> saved = new ArrayList<DistancePoint>(mPoints);
    int missing = fillGaps(getOuterDistance(), mOuterL);
    if (!pAdd)
    {
      mPoints.clear();
      mPoints.addAll(saved);
    }
    return missing;
  }

  /**
   * A point on a rectangular column's outline between two points, at the fraction pPercent (%).
   */
  public DistancePoint insertInRectangleColumn(DistancePoint p1, DistancePoint p2, int pPercent)
  {
    double a1 = p1.getAngle();
    double a2 = p2.getAngle();
    if (a2 <= a1)
    {
      a2 += 360;
    }
    DistancePoint p = pointAt((a1 + (a2 - a1) * pPercent / 100.0) % 360, TYPE_NORMAL);
    mPoints.add(p);
    sortPoints();
    return p;
  }

  /**
   * Forgets the product points; border points stay.
   */
  public void removeAncoplusPoints()
  {
    mPoints.clear();
  }

  public List<DistancePoint> getPoints()
  {
    return mPoints;
  }

  /**
   * Takes the product points from the products of the position's ground plan (a position
   * recalculated with its products).
   */
  public void createPointsFromAncoplus()
  {
    removeAncoplusPoints();
    for (I_GraphicElement element : mPosition.getDrawList().getElements("static_g"))
    {
      if (element instanceof AShapeAncoPLUS)
      {
        AShapeAncoPLUS shape = (AShapeAncoPLUS)element;
        DistancePoint p = new DistancePoint(TYPE_NORMAL);
        p.setLocation((float)shape.getX(), (float)shape.getY());
        p.mDirection = shape.getAngle();
        mPoints.add(p);
      }
    }
    sortPoints();
  }

  // --------------------------------------------------------------------------
  // layout
  // --------------------------------------------------------------------------

  /**
   * Puts one product at each point into the position's ground plan (key "static_g"), replacing
   * the former ones, and notes their number on the position.
   */
  public void arrangeProduct(I_AncoProduct pProduct)
  {
    arrangeProduct(pProduct, 0, 0, 0);
  }

  public void arrangeProduct(I_AncoProduct pProduct, double pAlpha0, double pAlpha1, double pAlpha2)
  {
    if (pAlpha0 != 0)
    {
      addCirclePoints(pAlpha0, pAlpha1, pAlpha2);
    }
    if (mPoints.isEmpty())
    {
      if ("FORM_RECHTECK".equals(mForm))
      {
        createDiagonalPoints();
      }
      addGeometricNecessaryPoints();
    }
    placeProducts(pProduct);
  }

  /**
   * Oval: the products of both ends turned by their own angles.
   */
  public void arrangeProduct(I_AncoProduct pProduct, double pAlphaA0, double pAlphaA1, double pAlphaA2, double pAlphaB0,
    double pAlphaB1, double pAlphaB2)
  {
    arrangeProduct(pProduct, (pAlphaA0 + pAlphaB0) / 2, pAlphaA1, pAlphaB2);
  }

  private void placeProducts(I_AncoProduct pProduct)
  {
    if (mPosition == null)
    {
      return;
    }
    ADrawList drawList = mPosition.getDrawList();
    for (I_GraphicElement element : drawList.getElements("static_g"))
    {
      drawList.removeElement(element);
    }
    for (DistancePoint p : mPoints)
    {
      AShapeAncoPLUSGroundPlan shape = new AShapeAncoPLUSGroundPlan(new Point(Math.round(p.x), Math.round(p.y)),
        p.mDirection, mPosition.getBUDown(), "static_g", null);
      shape.addAncoProduct(0, (AAncoPLUS)pProduct);
      shape.setPlan(~0);
      drawList.addElement(shape);
    }
    mPosition.resetSplittedAncoPlus();
    mPosition.setAncoPlusAnzahl(mPoints.size());
  }

  /**
   * Writes the points to the trace.
   */
  public void tracePointList()
  {
    for (DistancePoint p : mPoints)
    {
      ATrace.write(4, "DistancePoint type=" + p.getType() + " x=" + p.x + " y=" + p.y + " angle=" + p.getAngle());
    }
  }
}
