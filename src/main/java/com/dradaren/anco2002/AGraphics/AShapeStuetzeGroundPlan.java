package com.dradaren.anco2002.AGraphics;

import ch.aliter.jALib.project.dao.I_DefaultProjectNode;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.AShapeDimensionLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The support (column, wall) in the ground plan, centred on the origin: a rectangle Deff by Beff,
 * a circle of diameter Deff or an oval, with its centre lines. Modules draw special supports
 * (wall inside) by overriding createShape, getShape and drawElement.
 */
public class AShapeStuetzeGroundPlan extends ADefaultGraphicElement
{
  static final long serialVersionUID = -772839147302519034L;

  private APosition mPosition;
  protected transient Stroke mSupportStroke = new BasicStroke(2f);
  protected transient Stroke mCenterLineStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 20f, 5f, 5f, 5f }, 0f);
  protected transient Line2D.Double mHorizontalCenterLine = new Line2D.Double();
  protected transient Line2D.Double mVerticalCenterLine = new Line2D.Double();
  private transient Shape mShape;

  public AShapeStuetzeGroundPlan(APosition pPosition)
  {
    mPosition = pPosition;
    setKey("support_g");
  }

  public APosition getProjectNode()
  {
    return mPosition;
  }

  /**
   * The position whose support this is (IFC export hands it over).
   */
  public void setProjectNode(I_DefaultProjectNode pNode)
  {
    mPosition = (APosition)pNode;
    mShape = null;
  }

  @Override
  public void createShape()
  {
    super.createShape();
    if (mSupportStroke == null)
    {
      mSupportStroke = new BasicStroke(2f);
      mCenterLineStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 20f, 5f, 5f, 5f }, 0f);
      mHorizontalCenterLine = new Line2D.Double();
      mVerticalCenterLine = new Line2D.Double();
    }
    double a = mPosition.getDeff();
    double b = mPosition.getBeff();
    String form = mPosition.getForm();
    if ("FORM_RUND".equals(form))
    {
      mShape = new Ellipse2D.Double(-a / 2, -a / 2, a, a);
      b = a;
    }
    else if ("FORM_OVAL".equals(form))
    {
      double arc = Math.min(a, b);
      mShape = new RoundRectangle2D.Double(-a / 2, -b / 2, a, b, arc, arc);
    }
    else
    {
      mShape = new Rectangle2D.Double(-a / 2, -b / 2, a, b);
    }
    double ext = 0.2 * Math.max(a, b);
    mHorizontalCenterLine.setLine(-a / 2 - ext, 0, a / 2 + ext, 0);
    mVerticalCenterLine.setLine(0, -b / 2 - ext, 0, b / 2 + ext);
    setMinMaxX((int)(-a / 2), (int)(a / 2));
    setMinMaxY((int)(-b / 2), (int)(b / 2));
  }

  public Shape getShape()
  {
    if (mShape == null)
    {
      createShape();
    }
    return mShape;
  }

  @Override
  public Object getBoundsObject()
  {
    return getShape();
  }

  public Point getUpperLeftCorner()
  {
    Rectangle2D r = getShape().getBounds2D();
    return new Point((int)r.getMinX(), (int)r.getMaxY());
  }

  public Point getLowerRightCorner()
  {
    Rectangle2D r = getShape().getBounds2D();
    return new Point((int)r.getMaxX(), (int)r.getMinY());
  }

  /**
   * Sets the dimension line of the size D along the lower side.
   */
  public void setValuesOfDimensionLineD(AShapeDimensionLine pLine)
  {
    Rectangle2D r = getShape().getBounds2D();
    pLine.setLine(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMinY());
  }

  /**
   * Sets the dimension line of the size B along the left side.
   */
  public void setValuesOfDimensionLineB1(AShapeDimensionLine pLine)
  {
    Rectangle2D r = getShape().getBounds2D();
    pLine.setLine(r.getMinX(), r.getMinY(), r.getMinX(), r.getMaxY());
  }

  public void setValuesOfDimensionLineB2(AShapeDimensionLine pLine)
  {
    Rectangle2D r = getShape().getBounds2D();
    pLine.setLine(r.getMaxX(), r.getMinY(), r.getMaxX(), r.getMaxY());
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    Shape shape = getShape();
    pG2D.setColor(ADefines.COLOR_SUPPORT);
    pG2D.fill(shape);
    pG2D.setColor(Color.black);
    pG2D.setStroke(mSupportStroke);
    pG2D.draw(shape);
    pG2D.setStroke(mCenterLineStroke);
    pG2D.draw(mHorizontalCenterLine);
    pG2D.draw(mVerticalCenterLine);
  }

  @Override
  public String toString()
  {
    return getKey();
  }
}
