package com.dradaren.anco2002.AGraphics;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * A control perimeter of the calculation (ui, ua) drawn in the ground plan as a dashed line.
 */
public class AShapeControlPerimeter extends ADefaultGraphicElement
{
  static final long serialVersionUID = -5540283714201884613L;

  private final GeneralPath mPath;

  public AShapeControlPerimeter(GeneralPath pPath, String pKey)
  {
    mPath = new GeneralPath(pPath);
    setKey(pKey);
    setPlan(1);
    setPrintable(true);
  }

  @Override
  public void createShape()
  {
    super.createShape();
    java.awt.Rectangle b = mPath.getBounds();
    setMinMaxX(b.x, b.x + b.width);
    setMinMaxY(b.y, b.y + b.height);
  }

  @Override
  public Object getBoundsObject()
  {
    return mPath;
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    pG2D.setColor("ua".equals(getKey()) ? new Color(0, 128, 0) : new Color(0, 0, 160));
    pG2D.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 12f, 6f }, 0f));
    pG2D.draw(mPath);
  }
}
