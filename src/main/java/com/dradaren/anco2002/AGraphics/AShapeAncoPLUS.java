package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A product placed in the ground plan: a row of anchors from its insertion point (at the column
 * face) outwards in the direction of its angle. The key tells its group: "static_g" the products
 * of the calculation, "constA_g"/"constB_g" construction products.
 */
public class AShapeAncoPLUS extends ADefaultGraphicElement
{
  static final long serialVersionUID = -3318203977311660724L;

  private static boolean mPrintDUO = false;

  /** Angle of the anchor row (radians, counter-clockwise from x). */
  protected double mAngle;
  protected final List<I_AncoProduct> mProducts = new ArrayList<I_AncoProduct>();

  public AShapeAncoPLUS(double pX, double pY, double pAngle, String pKey)
  {
    mX = pX;
    mY = pY;
    mAngle = pAngle;
    setKey(pKey);
  }

  /**
   * Prints (true) the products' double marks in the assembly schemes.
   */
  public static void setPrintDUO(boolean pPrintDUO)
  {
    mPrintDUO = pPrintDUO;
  }

  public static boolean isPrintDUO()
  {
    return mPrintDUO;
  }

  public boolean isStatic()
  {
    return "static_g".equals(getKey());
  }

  /**
   * The (first) product of this placement.
   */
  public I_AncoProduct getAncoProduct()
  {
    return mProducts.isEmpty() ? null : mProducts.get(0);
  }

  public double getAngle()
  {
    return mAngle;
  }

  /**
   * The anchor positions (mm) along the row: xc, then nc - 1 spacings xcn, then nd spacings xd.
   */
  public List<Double> getAnchorOffsets()
  {
    List<Double> offsets = new ArrayList<Double>();
    I_AncoProduct p = getAncoProduct();
    if (p == null)
    {
      return offsets;
    }
    double s = p.getXC();
    int nc = Math.max(p.getNC(), 1);
    for (int ii = 0; ii < nc; ii++)
    {
      offsets.add(s);
      s += p.getXCN();
    }
    s -= p.getXCN();
    for (int ii = 0; ii < p.getND(); ii++)
    {
      s += p.getXD();
      offsets.add(s);
    }
    return offsets;
  }

  /**
   * The product in world coordinates: the rail line and a circle of the anchor diameter's head
   * (3 DA) per anchor.
   */
  public Shape getShape()
  {
    GeneralPath path = new GeneralPath();
    I_AncoProduct p = getAncoProduct();
    double length = p == null ? 0 : Math.max(p.getL(), 1);
    path.append(new Line2D.Double(0, 0, length, 0), false);
    double r = p == null ? 10 : 1.5 * p.getDA();
    for (double s : getAnchorOffsets())
    {
      path.append(new Ellipse2D.Double(s - r, -r, 2 * r, 2 * r), false);
    }
    AffineTransform at = new AffineTransform();
    at.translate(mX, mY);
    at.rotate(mAngle);
    return at.createTransformedShape(path);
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
    // the outline relative to the insertion point (the editor moves it there for the extent)
    return java.awt.geom.AffineTransform.getTranslateInstance(-mX, -mY).createTransformedShape(getShape());
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    pG2D.setColor(isStatic() ? new Color(200, 0, 0) : new Color(0, 0, 200));
    pG2D.setStroke(new BasicStroke(4f));
    pG2D.draw(getShape());
  }
}
