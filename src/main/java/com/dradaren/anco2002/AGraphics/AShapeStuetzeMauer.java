package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.APosition;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A wall (shear: Mauer, girder, downstand beam) in the ground plan: a strip of thickness Deff,
 * drawn as long as the products beside it reach.
 */
public class AShapeStuetzeMauer extends AShapeStuetzeGroundPlan
{
  static final long serialVersionUID = 5093188466002194481L;

  private int mAncoplusLength = 1000;

  public AShapeStuetzeMauer(APosition pPosition)
  {
    super(pPosition);
  }

  /**
   * The wall is drawn from the origin to the products' largest x (mm), at least 1 m.
   */
  public void setAncoplusLenght(int pLength)
  {
    mAncoplusLength = Math.max(pLength, 1000);
    createShape();
  }

  @Override
  public Shape getShape()
  {
    double d = getProjectNode().getDeff();
    return new Rectangle2D.Double(0, -d / 2, mAncoplusLength, d);
  }

  @Override
  public void createShape()
  {
    super.createShape();
    double d = getProjectNode().getDeff();
    mHorizontalCenterLine.setLine(0, 0, mAncoplusLength, 0);
    mVerticalCenterLine.setLine(0, -d / 2, 0, d / 2);
    setMinMaxX(0, mAncoplusLength);
    setMinMaxY((int)(-d / 2), (int)(d / 2));
  }
}
