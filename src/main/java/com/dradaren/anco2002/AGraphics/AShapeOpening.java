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
 * support's centre, do not count. It can be moved in the ground plan.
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
    setMovable(true);
  }

  public Shape getShape()
  {
    return mRound ? new Ellipse2D.Double(mX - mWidth / 2, mY - mHeight / 2, mWidth, mHeight)
      : new Rectangle2D.Double(mX - mWidth / 2, mY - mHeight / 2, mWidth, mHeight);
  }

  /**
   * Whether the point lies in the opening's shadow: between the two rays from the support's
   * centre that touch the opening (the part of a control perimeter there does not count, in front
   * of the opening as behind it).
   */
  public boolean shadows(double pX, double pY)
  {
    if (pX == 0 && pY == 0)
    {
      return false;
    }
    double direction = Math.atan2(pY, pX);
    double min = 0;
    double max = 0;
    boolean first = true;
    // the outline's points, as angles relative to the point's direction (-pi..pi)
    java.awt.geom.PathIterator it = getShape().getPathIterator(null, 1.0);
    double[] c = new double[6];
    while (!it.isDone())
    {
      int type = it.currentSegment(c);
      if (type != java.awt.geom.PathIterator.SEG_CLOSE)
      {
        double a = Math.atan2(c[1], c[0]) - direction;
        a = Math.atan2(Math.sin(a), Math.cos(a));
        min = first ? a : Math.min(min, a);
        max = first ? a : Math.max(max, a);
        first = false;
      }
      it.next();
    }
    // an opening around the centre or behind it (spanning more than a half turn) has no shadow
    return !first && max - min < Math.PI && min <= 0 && max >= 0;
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
    // the outline relative to the insertion point (the editor moves it there for the extent)
    return java.awt.geom.AffineTransform.getTranslateInstance(-mX, -mY).createTransformedShape(getShape());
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
