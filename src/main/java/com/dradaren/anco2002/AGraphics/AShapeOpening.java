package com.dradaren.anco2002.AGraphics;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * An opening in the slab near the support (key "opening"): a rectangle or circle of the given
 * size centred at (x, y). The parts of the control perimeters in its shadow, seen from the
 * support's centre, do not count.
 */
public class AShapeOpening extends ADefaultGraphicElement
{
  static final long serialVersionUID = 8842053309713312476L;

  private final boolean mRound;
  private final double mWidth;
  private final double mHeight;

  public AShapeOpening(boolean pRound, double pX, double pY, double pWidth, double pHeight)
  {
    mRound = pRound;
    mX = pX;
    mY = pY;
    mWidth = pWidth;
    mHeight = pHeight;
    setKey("opening");
    setPlan(~0);
  }

  public Shape getShape()
  {
    return mRound ? new Ellipse2D.Double(mX - mWidth / 2, mY - mHeight / 2, mWidth, mHeight)
      : new Rectangle2D.Double(mX - mWidth / 2, mY - mHeight / 2, mWidth, mHeight);
  }

  /**
   * Whether the line from the support's centre to the point crosses the opening.
   */
  public boolean shadows(double pX, double pY)
  {
    Shape shape = getShape();
    Rectangle2D b = shape.getBounds2D();
    Line2D line = new Line2D.Double(0, 0, pX, pY);
    if (!line.intersects(b))
    {
      return false;
    }
    for (int ii = 0; ii <= 50; ii++)
    {
      double t = ii / 50.0;
      if (shape.contains(pX * t, pY * t))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public void createShape()
  {
    super.createShape();
    Rectangle2D b = getShape().getBounds2D();
    setMinMaxX((int)b.getMinX(), (int)b.getMaxX());
    setMinMaxY((int)b.getMinY(), (int)b.getMaxY());
  }

  @Override
  public Object getBoundsObject()
  {
    return getShape();
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    Shape shape = getShape();
    pG2D.setColor(Color.white);
    pG2D.fill(shape);
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(2f));
    pG2D.draw(shape);
    Rectangle2D b = shape.getBounds2D();
    pG2D.draw(new Line2D.Double(b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY()));
    pG2D.draw(new Line2D.Double(b.getMinX(), b.getMaxY(), b.getMaxX(), b.getMinY()));
  }
}
