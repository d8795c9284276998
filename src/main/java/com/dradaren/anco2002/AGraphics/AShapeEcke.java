package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.APosition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import ch.aliter.jALib.geom.ALine2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The slab corner of a corner support (key "edge", as the cores look it up): the "upper" edge at
 * the distance RB as for an edge support (y = -(B/2 + RB)) and the left edge at the distance RD
 * (x = -(D/2 + RD)), turned by alpha RD.
 */
public class AShapeEcke extends AShapeRand
{
  static final long serialVersionUID = 2746055131604122317L;

  public AShapeEcke(APosition pPosition)
  {
    super(pPosition);
    setKey("edge");
  }

  /**
   * The point of the left edge nearest the column centre.
   */
  public static void calculateDistanceCoordinates(APosition pPosition, Point2D.Double pPoint, double[] pAngle)
  {
    double distance = pPosition.getDeff() / 2.0 + pPosition.getRD();
    double alpha = Math.toRadians(pPosition.getAlphaRD());
    pPoint.setLocation(-distance * Math.cos(alpha), -distance * Math.sin(alpha));
    if (pAngle != null && pAngle.length > 0)
    {
      pAngle[0] = pPosition.getAlphaRD();
    }
  }

  public ALine2D getUpperCornerLine()
  {
    return getEdgeLine();
  }

  public ALine2D getLeftCornerLine()
  {
    Point2D.Double p = new Point2D.Double();
    AShapeEcke.calculateDistanceCoordinates(mPosition, p, null);
    double alpha = Math.toRadians(mPosition.getAlphaRD());
    double dx = -getLineLength() * Math.sin(alpha);
    double dy = getLineLength() * Math.cos(alpha);
    return new ALine2D(p.x - dx, p.y - dy, p.x + dx, p.y + dy);
  }

  /**
   * The area beyond both edges.
   */
  @Override
  public Shape getShape()
  {
    Area area = new Area(super.getShape());
    Point2D.Double p = new Point2D.Double();
    AShapeEcke.calculateDistanceCoordinates(mPosition, p, null);
    double d = p.distance(0, 0);
    Shape left = java.awt.geom.AffineTransform.getRotateInstance(Math.toRadians(mPosition.getAlphaRD()))
      .createTransformedShape(new Rectangle2D.Double(-d - EXTENT, -EXTENT, EXTENT, 2 * EXTENT));
    area.add(new Area(left));
    return area;
  }

  /**
   * Whether the point lies on the slab side of the edge (pUpper: the upper edge, else the left
   * one) when that edge is turned by pAngle (degrees).
   */
  public boolean testDistancePoint(boolean pUpper, Point2D.Float pPoint, double pAngle)
  {
    ALine2D line = pUpper ? getUpperCornerLine() : getLeftCornerLine();
    double rad = Math.toRadians(pAngle);
    double cx = (line.getX1() + line.getX2()) / 2;
    double cy = (line.getY1() + line.getY2()) / 2;
    // side of the point relative to the line through the edge's centre at the given angle
    double dx = pUpper ? Math.cos(rad) : -Math.sin(rad);
    double dy = pUpper ? Math.sin(rad) : Math.cos(rad);
    double cross = dx * (pPoint.y - cy) - dy * (pPoint.x - cx);
    double crossOrigin = dx * (0 - cy) - dy * (0 - cx);
    return Math.signum(cross) == Math.signum(crossOrigin);
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(3f));
    pG2D.draw(getUpperCornerLine());
    pG2D.draw(getLeftCornerLine());
    drawAnomaly(pG2D);
  }
}
