package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import ch.aliter.jALib.geom.ALine2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The slab edge of an edge support (key "edge"): the edge runs along the side y = -(B/2 + RB) of
 * the plan (where the cores put it; the plan shows it on top), turned by the angle alpha RB; the
 * area beyond it is outside the slab.
 */
public class AShapeRand extends ADefaultGraphicElement
{
  static final long serialVersionUID = -1908275118720311125L;

  /** Half width of the drawn slab region beyond the edge (mm). */
  protected static final double EXTENT = 5000;

  private static GeneralPath mAnomShape = null;
  private static Point2D.Float[] mAnomPoints = new Point2D.Float[0];
  private static Point2D.Float[] mPointsUa = new Point2D.Float[0];

  protected final APosition mPosition;

  public AShapeRand(APosition pPosition)
  {
    mPosition = pPosition;
    setKey("edge");
  }

  /**
   * The point of the edge nearest the column centre, for the position (pPoint receives it); pAngle
   * (degrees), if given, receives the edge's angle.
   */
  public static void calculateDistanceCoordinates(APosition pPosition, Point2D.Double pPoint, double[] pAngle)
  {
    double distance = pPosition.getBeff() / 2.0 + pPosition.getRB();
    double alpha = Math.toRadians(pPosition.getAlphaRB());
    pPoint.setLocation(distance * Math.sin(alpha), -distance * Math.cos(alpha));
    if (pAngle != null && pAngle.length > 0)
    {
      pAngle[0] = pPosition.getAlphaRB();
    }
  }

  /**
   * The region of reduced effect next to the edge and its four points, drawn with the edge.
   */
  public static void setAnomShape(GeneralPath pShape, Point2D.Float pZ1, Point2D.Float pZ2, Point2D.Float pPR1, Point2D.Float pPR2)
  {
    mAnomShape = pShape;
    mAnomPoints = new Point2D.Float[] { pZ1, pZ2, pPR1, pPR2 };
  }

  /**
   * The points where the outer perimeter UA meets the edge.
   */
  public static void setPointsUa(Point2D.Float pPR1, Point2D.Float pPR2)
  {
    mPointsUa = new Point2D.Float[] { pPR1, pPR2 };
  }

  /**
   * Half the drawn length of an edge line: beyond the column by 1.5 m (the area beyond the edge
   * reaches further, EXTENT).
   */
  protected double getLineLength()
  {
    return Math.max(mPosition.getDeff(), mPosition.getBeff()) / 2.0 + 1500;
  }

  /**
   * The edge line (in world coordinates).
   */
  public ALine2D getEdgeLine()
  {
    Point2D.Double p = new Point2D.Double();
    calculateDistanceCoordinates(mPosition, p, null);
    double alpha = Math.toRadians(mPosition.getAlphaRB());
    double dx = getLineLength() * Math.cos(alpha);
    double dy = getLineLength() * Math.sin(alpha);
    return new ALine2D(p.x - dx, p.y - dy, p.x + dx, p.y + dy);
  }

  /**
   * The area beyond the edge.
   */
  public Shape getShape()
  {
    Point2D.Double p = new Point2D.Double();
    calculateDistanceCoordinates(mPosition, p, null);
    AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(mPosition.getAlphaRB()));
    double d = p.distance(0, 0);
    return at.createTransformedShape(new Rectangle2D.Double(-EXTENT, -d - EXTENT, 2 * EXTENT, EXTENT));
  }

  @Override
  public Object getBoundsObject()
  {
    return getEdgeLine().getBounds2D();
  }

  @Override
  public void createShape()
  {
    super.createShape();
    java.awt.Rectangle b = getEdgeLine().getBounds();
    setMinMaxX(b.x, b.x + b.width);
    setMinMaxY(b.y, b.y + b.height);
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(3f));
    pG2D.draw(getEdgeLine());
    drawAnomaly(pG2D);
  }

  protected static void drawAnomaly(Graphics2D pG2D)
  {
    pG2D.setStroke(new BasicStroke(1f));
    pG2D.setColor(Color.gray);
    if (mAnomShape != null)
    {
      pG2D.draw(mAnomShape);
    }
    for (Point2D.Float p : mPointsUa)
    {
      if (p != null)
      {
        pG2D.fill(new Rectangle2D.Double(p.x - 10, p.y - 10, 20, 20));
      }
    }
    for (Point2D.Float p : mAnomPoints)
    {
      if (p != null)
      {
        pG2D.draw(new Rectangle2D.Double(p.x - 10, p.y - 10, 20, 20));
      }
    }
  }
}
