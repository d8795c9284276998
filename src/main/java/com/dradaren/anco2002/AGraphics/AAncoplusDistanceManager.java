package com.dradaren.anco2002.AGraphics;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.ACalculation;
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
 * the largest outer spacing (factorA times dext at the distance L from the face). Border points limit
 * the sector for edge, corner and wall-end supports: products lie only between the start and the
 * end border point (counter-clockwise). Between the fixed places (corners, border points, the ends
 * of the calculation's forbidden zones) the products are spaced evenly; none stands in a forbidden
 * zone, and next to one the last product keeps at most half the spacing from it.
 */
public class AAncoplusDistanceManager
{
  /** Point types (bits). */
  public static final int TYPE_DIAGONAL = 1;
  public static final int TYPE_NORMAL = 2;
  public static final int TYPE_BORDER = 4;
  /** A product on an end half circle of an oval column (a fixed place for the straight sides). */
  public static final int TYPE_CIRCLE = 8;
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
  /** Static points added since init (one by one and to close the gaps). */
  private int mStaticAdded = 0;
  private int mCircleN = 0;
  private int mStaticN = 0;
  private I_AncoProduct mProduct = null;

  /**
   * Forgets all points.
   */
  public void init()
  {
    mPoints.clear();
    mBorderPoints.clear();
    mStaticAdded = 0;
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
    mCircleN = 0;
    mStaticN = 0;
    mProduct = null;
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
   * times the static height pDext there.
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

  /**
   * Largest spacing on the outer control line: the outer factor times the static height there
   * (dext, else dRed), or the factor of init times d.
   */
  private double getOuterDistance()
  {
    return mOuterFactor > 0 ? mOuterFactor * (mDext > 0 ? mDext : mDRed) : mFactor * mD;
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
      // the straight sides (y = +-r along x, or x = +-r along y)
      if (cx > 0 && s > 1e-9 && r / s * c <= cx)
      {
        return r / s;
      }
      if (cy > 0 && c > 1e-9 && r / c * s <= cy)
      {
        return r / c;
      }
      double u = c * cx + s * cy;
      return u + Math.sqrt(Math.max(0, u * u - cx * cx - cy * cy + r * r));
    }
    double rx = c > 1e-9 ? a / c : Double.MAX_VALUE;
    double ry = s > 1e-9 ? b / s : Double.MAX_VALUE;
    return Math.min(rx, ry);
  }

  /**
   * Products run normal to a rectangle's side, diagonally from its corners, normal to an oval's
   * outline (from the nearest point of the line between its end centres), radially else.
   */
  private double direction(DistancePoint pPoint, double pRad)
  {
    if ("FORM_OVAL".equals(mForm))
    {
      double r = Math.min(mAv, mBv) / 2.0;
      double cx = Math.max(mAv / 2.0 - r, 0);
      double cy = Math.max(mBv / 2.0 - r, 0);
      return Math.atan2(pPoint.y - Math.max(-cy, Math.min(cy, pPoint.y)), pPoint.x - Math.max(-cx, Math.min(cx, pPoint.x)));
    }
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
   * A stretch of the outline between two fixed places: a corner point, a border point of the
   * sector or the end of a forbidden zone (the reduced part of a long side, the slab beyond an
   * edge), where no product may stand. The products of a stretch are spaced evenly along it; next
   * to a forbidden zone the last product keeps at most half the spacing from the zone.
   */
  private class Stretch
  {
    double mFrom, mTo;
    double mFromUnits = 1, mToUnits = 1;
    double mFromReduction, mToReduction;
    final List<DistancePoint> mNormal = new ArrayList<DistancePoint>();

    /** Spacings between the ends with n products. */
    double units(int pN)
    {
      return mFromUnits + mToUnits + pN - 1;
    }

    double spacing(int pN, double pOffset)
    {
      double u = units(pN);
      double l = length(pOffset);
      return u > 0 ? l / u : l > 1 ? Double.MAX_VALUE : 0;
    }

    /** Least number of products that keeps the spacing within pMax. */
    int needed(double pMax, double pOffset)
    {
      double l = length(pOffset);
      int n = Math.max(0, (int)Math.ceil(l / pMax - mFromUnits - mToUnits + 1 - 1e-9));
      return units(n) <= 0 && l > 1 ? 1 : n;
    }

    double length(double pOffset)
    {
      return arc(mFrom, mTo, pOffset) - mFromReduction - mToReduction;
    }

    /** Puts pN products evenly along the stretch in place of its former ones. */
    void place(int pN)
    {
      mPoints.removeAll(mNormal);
      mNormal.clear();
      double l = arc(mFrom, mTo, 0) - mFromReduction - mToReduction;
      for (int k = 1; k <= pN; k++)
      {
        double at = mFromReduction + l * (mFromUnits + k - 1) / units(pN);
        DistancePoint p = pointAt((sectorFrom() + angleAtArc(mFrom, mTo, at)) % 360, TYPE_NORMAL);
        mNormal.add(p);
        mPoints.add(p);
      }
    }
  }

  /** Length of the outline (at the distance pOffset from the face) between two relative angles. */
  private double arc(double pFrom, double pTo, double pOffset)
  {
    double length = 0;
    Point2D.Double last = null;
    for (double rel = pFrom; ; rel = Math.min(rel + 0.5, pTo))
    {
      Point2D.Double pt = at(pointAt((sectorFrom() + rel) % 360, TYPE_NORMAL), pOffset);
      if (last != null)
      {
        length += last.distance(pt);
      }
      last = pt;
      if (rel >= pTo)
      {
        return length;
      }
    }
  }

  /** The relative angle at the arc length pArc from pFrom along the outline. */
  private double angleAtArc(double pFrom, double pTo, double pArc)
  {
    double length = 0;
    Point2D.Double last = at(pointAt((sectorFrom() + pFrom) % 360, TYPE_NORMAL), 0);
    for (double rel = pFrom + 0.1; rel < pTo; rel += 0.1)
    {
      Point2D.Double pt = at(pointAt((sectorFrom() + rel) % 360, TYPE_NORMAL), 0);
      length += last.distance(pt);
      if (length >= pArc)
      {
        return rel;
      }
      last = pt;
    }
    return pTo;
  }

  /** Whether the outline at the relative angle lies in a forbidden zone of the calculation. */
  private boolean forbidden(double pRelative)
  {
    return ACalculation.isForbiddenZone((sectorFrom() + pRelative) % 360);
  }

  /**
   * The stretches of the outline between the corners, the border points of the sector and the
   * forbidden zones, each with its products; stretches inside a forbidden zone are left out.
   */
  private List<Stretch> stretches()
  {
    sortPoints();
    boolean open = isOpen();
    double width = sectorWidth();
    // fixed places: relative angle, units (1 a corner or border, 0.5 the end of a forbidden zone), reduction
    List<double[]> fixed = new ArrayList<double[]>();
    if (open)
    {
      fixed.add(new double[] { 0, 1, borderOfType(TYPE_END).getDistanceReduction() });
    }
    for (DistancePoint p : mPoints)
    {
      if (p.getType() != TYPE_NORMAL)
      {
        fixed.add(new double[] { relative(p.getAngle()), 1, 0 });
      }
    }
    boolean last = forbidden(0);
    for (double rel = 0.5; rel < width; rel += 0.5)
    {
      boolean now = forbidden(rel);
      if (now != last)
      {
        fixed.add(new double[] { rel - 0.25, 0.5, 0 });
      }
      last = now;
    }
    if (open)
    {
      fixed.add(new double[] { width, 1, borderOfType(TYPE_START).getDistanceReduction() });
    }
    fixed.sort(Comparator.comparingDouble(f -> f[0]));
    List<Stretch> result = new ArrayList<Stretch>();
    if (fixed.isEmpty())
    {
      // a round column: one ring, its products at the start and at equal spacings
      Stretch ring = new Stretch();
      ring.mTo = 360;
      ring.mFromUnits = 0.5;
      ring.mToUnits = 0.5;
      result.add(ring);
    }
    int n = open ? fixed.size() - 1 : fixed.size();
    for (int ii = 0; ii < n; ii++)
    {
      double[] from = fixed.get(ii);
      double[] to = fixed.get((ii + 1) % fixed.size());
      Stretch s = new Stretch();
      s.mFrom = from[0];
      s.mTo = to[0] > from[0] ? to[0] : to[0] + 360;
      s.mFromUnits = from[1];
      s.mToUnits = to[1];
      s.mFromReduction = from[2];
      s.mToReduction = to[2];
      if (s.mTo - s.mFrom > 1e-6 && !forbidden(((s.mFrom + s.mTo) / 2) % 360))
      {
        result.add(s);
      }
    }
    for (DistancePoint p : mPoints)
    {
      if (p.getType() == TYPE_NORMAL)
      {
        double rel = relative(p.getAngle());
        for (Stretch s : result)
        {
          if ((rel >= s.mFrom && rel < s.mTo) || (rel + 360 > s.mFrom && rel + 360 < s.mTo))
          {
            s.mNormal.add(p);
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Gives every stretch whose spacing at the distance pOffset from the face exceeds pMax as many
   * products as it needs, spaced evenly (around the whole column, or in the sector from the end
   * border point over the products to the start border point).
   *
   * @return the number of points added
   */
  private int fillGaps(double pMax, double pOffset)
  {
    if (pMax <= 0)
    {
      return 0;
    }
    int added = 0;
    for (Stretch s : stretches())
    {
      int n = Math.min(s.needed(pMax, pOffset), MAX_POINTS);
      if (n > s.mNormal.size())
      {
        added += n - s.mNormal.size();
        s.place(n);
      }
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
    mCircleN = pN;
    if (pN <= 0 || "FORM_OVAL".equals(mForm))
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
    if ("FORM_OVAL".equals(mForm))
    {
      addOvalCirclePoints(pAlpha0, pAlpha1, pAlpha2);
      return;
    }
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
   * Oval: the points of setCirclePoints, half on each end half circle, symmetric to the long axis:
   * at +-pAlpha0 and then every pAlpha1 (the end on the positive axis) or pAlpha2 (the other end),
   * one on the axis for an odd number. They replace the former end points; the points on the
   * straight sides stay.
   */
  private void addOvalCirclePoints(double pAlpha0, double pAlpha1, double pAlpha2)
  {
    double r = Math.min(mAv, mBv) / 2.0;
    double cx = Math.max(mAv / 2.0 - r, 0);
    double cy = Math.max(mBv / 2.0 - r, 0);
    List<DistancePoint> ends = new ArrayList<DistancePoint>();
    for (int end = 0; end < 2; end++)
    {
      int n = mCircleN / 2 + (end == 0 ? mCircleN % 2 : 0);
      double step = end == 0 ? pAlpha1 : pAlpha2;
      double axis = (cx >= cy ? 0 : 90) + 180 * end;
      List<Double> angles = new ArrayList<Double>();
      if (n % 2 > 0)
      {
        angles.add(0.0);
      }
      for (int k = 0; angles.size() < n; k++)
      {
        double phi = n % 2 > 0 ? (k + 1) * step : pAlpha0 + k * step;
        angles.add(phi);
        if (angles.size() < n)
        {
          angles.add(-phi);
        }
      }
      for (double phi : angles)
      {
        double rad = Math.toRadians(axis + phi);
        DistancePoint p = new DistancePoint(TYPE_CIRCLE);
        p.setLocation((float)((end == 0 ? 1 : -1) * cx + r * Math.cos(rad)), (float)((end == 0 ? 1 : -1) * cy + r * Math.sin(rad)));
        p.mDirection = rad;
        // beyond the end of the half circle a point would lie inside the column
        if (Math.abs(phi) <= 90 + 1e-6 && inSector(p.getAngle()))
        {
          ends.add(p);
        }
      }
    }
    // the former end points (also those taken back from the ground plan) give way to them
    mPoints.removeIf(p -> p.getType() == TYPE_CIRCLE || ends.stream().anyMatch(e -> e.distance(p) < 1));
    mPoints.addAll(ends);
    sortPoints();
  }

  /**
   * Adds points until there are at least pN; an oval notes pN as the number of points that
   * addStaticNecessaryPoints adds to its straight sides.
   */
  public void setStaticNecessaryPoint(int pN)
  {
    if ("FORM_OVAL".equals(mForm))
    {
      mStaticN = Math.max(0, pN);
      return;
    }
    for (int before = -1; mPoints.size() < pN && mPoints.size() != before; )
    {
      before = mPoints.size();
      addStaticNecessaryPoint();
    }
  }

  /**
   * Adds one product to the stretch with the largest spacing on the outer control line and spaces
   * its products evenly again.
   */
  public void addStaticNecessaryPoint()
  {
    Stretch widest = null;
    for (Stretch s : stretches())
    {
      if (widest == null || s.spacing(s.mNormal.size(), mOuterL) > widest.spacing(widest.mNormal.size(), mOuterL))
      {
        widest = s;
      }
    }
    if (widest != null)
    {
      widest.place(widest.mNormal.size() + 1);
      sortPoints();
      mStaticAdded++;
    }
  }

  /**
   * The points noted for an oval's straight sides, else points until the spacing on the outer
   * control line is within the largest outer spacing.
   *
   * @return the number of static points added since init, these and those added one by one
   *         before (the cores count the products from their number before the search)
   */
  public int addStaticNecessaryPoints()
  {
    if (mStaticN > 0)
    {
      for (int ii = 0; ii < mStaticN; ii++)
      {
        addStaticNecessaryPoint();
      }
      mStaticN = 0;
      return mStaticAdded;
    }
    mStaticAdded += fillGaps(getOuterDistance(), mOuterL);
    return mStaticAdded;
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
    else if (missing > 0 && mProduct != null)
    {
      mCircleN += "FORM_RUND".equals(mForm) && mCircleN > 0 ? missing : 0;
      // products already in the ground plan: the added ones join them
      placeProducts(mProduct);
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
    if ("FORM_RUND".equals(mForm) && mCircleN > 0 && (pAlpha0 != 0 || mPoints.isEmpty()))
    {
      // round: the calculation's products, the first at pAlpha0, then every pAlpha2
      mPoints.clear();
      for (int k = 0; k < mCircleN; k++)
      {
        mPoints.add(pointAt(((pAlpha0 + k * (pAlpha2 > 0 ? pAlpha2 : 360.0 / mCircleN)) % 360 + 360) % 360, TYPE_NORMAL));
      }
      sortPoints();
      placeProducts(pProduct);
      return;
    }
    arrangeTurned(pProduct, pAlpha0, pAlpha1, pAlpha2);
  }

  private void arrangeTurned(I_AncoProduct pProduct, double pAlpha0, double pAlpha1, double pAlpha2)
  {
    boolean anew = "FORM_OVAL".equals(mForm) && mCircleN > 0 && mPoints.isEmpty();
    if (pAlpha0 != 0 || anew)
    {
      addCirclePoints(pAlpha0, pAlpha1, pAlpha2);
      if (anew)
      {
        // laid anew: the straight sides as the calculation had them
        addGeometricNecessaryPoints();
      }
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
    arrangeTurned(pProduct, (pAlphaA0 + pAlphaB0) / 2, pAlphaA1, pAlphaB2);
  }

  private void placeProducts(I_AncoProduct pProduct)
  {
    mProduct = pProduct;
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
