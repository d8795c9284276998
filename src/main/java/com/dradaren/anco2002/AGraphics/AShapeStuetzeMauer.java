package com.dradaren.anco2002.AGraphics;

import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import com.dradaren.anco2002.APosition;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A wall (shear: Mauer, girder, downstand beam) in the ground plan: a strip of the thickness Deff
 * along y with its axis at x = 0, as long as the products beside it are spread (at least the metre
 * the loads are given for); the products run from its faces along x into the slab, up to the
 * length the calculation gives (setAncoplusLenght).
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
   * The largest x (mm) the products reach: the drawing's extent across the wall.
   */
  public void setAncoplusLenght(int pLength)
  {
    mAncoplusLength = pLength;
    createShape();
  }

  /**
   * From and to y of the wall: the products' spread plus half a spacing at each end, at least
   * -500 .. 500.
   */
  private double[] getWallRange()
  {
    double[] range = { -500, 500 };
    for (I_GraphicElement element : getProjectNode().getDrawList().getElements("static_g"))
    {
      if (element instanceof AShapeAncoPLUS)
      {
        double y = ((AShapeAncoPLUS)element).getY();
        double half = getProjectNode().getAncoplusSchubS() / 2.0;
        range[0] = Math.min(range[0], y - half);
        range[1] = Math.max(range[1], y + half);
      }
    }
    return range;
  }

  @Override
  public Shape getShape()
  {
    double d = getProjectNode().getDeff();
    double[] range = getWallRange();
    return new Rectangle2D.Double(-d / 2, range[0], d, range[1] - range[0]);
  }

  @Override
  public void createShape()
  {
    super.createShape();
    double d = getProjectNode().getDeff();
    double[] range = getWallRange();
    mHorizontalCenterLine.setLine(-d / 2, 0, d / 2, 0);
    mVerticalCenterLine.setLine(0, range[0], 0, range[1]);
    setMinMaxX((int)Math.min(-d / 2, -mAncoplusLength), (int)Math.max(d / 2, mAncoplusLength));
    setMinMaxY((int)range[0], (int)range[1]);
  }
}
