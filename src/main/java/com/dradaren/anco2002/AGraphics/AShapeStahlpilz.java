package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A ZEUS shear head in the ground plan, centred on the column: its profiles of size S.
 */
public class AShapeStahlpilz extends ADefaultGraphicElement
{
  static final long serialVersionUID = 4660721871108920174L;

  private final AStahlpilz mStahlpilz;

  public AShapeStahlpilz(AStahlpilz pStahlpilz, APosition pPosition)
  {
    mStahlpilz = pStahlpilz;
    setKey("pilz");
  }

  public AStahlpilz getStahlpilz()
  {
    return mStahlpilz;
  }

  /**
   * Profiles of width 2 T: a cross for designs 1 and 2 (two crosses side by side for 2), two
   * parallel profiles at the clear distance G for design 5.
   */
  public Shape getShape()
  {
    double s = mStahlpilz.getS() / 2.0;
    double t = Math.max(mStahlpilz.getT(), 5);
    GeneralPath path = new GeneralPath();
    switch (mStahlpilz.getDesign())
    {
      case 5:
        double g = mStahlpilz.getG() / 2.0;
        path.append(new Rectangle2D.Double(-s, g, 2 * s, t), false);
        path.append(new Rectangle2D.Double(-s, -g - t, 2 * s, t), false);
        break;
      case 2:
        for (double off : new double[] { -3 * t, 3 * t })
        {
          path.append(new Rectangle2D.Double(-s, off - t / 2, 2 * s, t), false);
          path.append(new Rectangle2D.Double(off - t / 2, -s, t, 2 * s), false);
        }
        break;
      default:
        path.append(new Rectangle2D.Double(-s, -t / 2, 2 * s, t), false);
        path.append(new Rectangle2D.Double(-t / 2, -s, t, 2 * s), false);
    }
    return path;
  }

  @Override
  public void createShape()
  {
    super.createShape();
    java.awt.Rectangle b = getShape().getBounds();
    setMinMaxX(b.x, b.x + b.width);
    setMinMaxY(b.y, b.y + b.height);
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
    pG2D.setColor(new Color(90, 90, 90));
    pG2D.fill(shape);
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(1f));
    pG2D.draw(shape);
  }
}
