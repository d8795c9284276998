package com.dradaren.anco2002.geom;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.layer.ALayerTension;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * The tension form of a position (key "tension" in its ground plan): the shear stress along the
 * control perimeter ui, raised on the side the moments Mdx, Mdy (kNm) push to and lowered on the
 * other, drawn as a line beside the perimeter. The border points limit it at slab edges.
 */
public abstract class A_TensionForm extends ADefaultGraphicElement
{
  static final long serialVersionUID = 1L;

  private transient APosition mPosition;
  private GeneralPath mPathUI = null;
  private double mMdx;
  private double mMdy;
  private Point2D.Float mBorderLeft = null;
  private Point2D.Float mBorderRight = null;

  protected A_TensionForm()
  {
    setKey("tension");
    setPlan(1);
  }

  /**
   * Puts the form into the position's ground plan (replacing a former one).
   */
  public void setPosition(APosition pPosition)
  {
    delete();
    mPosition = pPosition;
    pPosition.getDrawList().deleteElement("tension");
    pPosition.getDrawList().addElement(this);
  }

  /**
   * Takes the form out of its position's ground plan.
   */
  public void delete()
  {
    if (mPosition != null)
    {
      mPosition.getDrawList().removeElement(this);
    }
  }

  /**
   * Forgets the values of the last calculation.
   */
  public void reset()
  {
    mPathUI = null;
    mMdx = 0;
    mMdy = 0;
    mBorderLeft = null;
    mBorderRight = null;
  }

  public void setPathUI(GeneralPath pPath)
  {
    mPathUI = pPath == null ? null : new GeneralPath(pPath);
  }

  public void setMdx(double pMdx)
  {
    mMdx = pMdx;
  }

  public void setMdy(double pMdy)
  {
    mMdy = pMdy;
  }

  public void setBorderPointLeft(Point2D.Float pPoint)
  {
    mBorderLeft = pPoint == null ? null : new Point2D.Float(pPoint.x, pPoint.y);
  }

  public void setBorderPointRight(Point2D.Float pPoint)
  {
    mBorderRight = pPoint == null ? null : new Point2D.Float(pPoint.x, pPoint.y);
  }

  /**
   * A typical size of the support (mm), to scale the drawing.
   */
  protected abstract double getSize();

  @Override
  public void createShape()
  {
    super.createShape();
    if (mPathUI != null)
    {
      java.awt.Rectangle b = mPathUI.getBounds();
      setMinMaxX(b.x, b.x + b.width);
      setMinMaxY(b.y, b.y + b.height);
    }
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    if (mPathUI == null || !ALayerTension.isVisible())
    {
      return;
    }
    double moment = Math.hypot(mMdx, mMdy);
    double scale = 0.15 * getSize();
    GeneralPath form = new GeneralPath();
    boolean first = true;
    double[] c = new double[6];
    for (PathIterator it = mPathUI.getPathIterator(null, 5.0); !it.isDone(); it.next())
    {
      int type = it.currentSegment(c);
      double r = Math.hypot(c[0], c[1]);
      if (r < 1e-6)
      {
        continue;
      }
      // linear stress: raised where the moments' lever points to (Mdx acts about x, so along y)
      double factor = moment > 0 ? 1.0 + (c[0] * mMdy + c[1] * mMdx) / (r * moment) * 0.5 : 1.0;
      double x = c[0] + c[0] / r * scale * factor;
      double y = c[1] + c[1] / r * scale * factor;
      if (first || type == PathIterator.SEG_MOVETO)
      {
        form.moveTo(x, y);
        first = false;
      }
      else
      {
        form.lineTo(x, y);
      }
    }
    pG2D.setColor(new Color(255, 128, 0));
    pG2D.setStroke(new BasicStroke(2f));
    pG2D.draw(form);
    for (Point2D.Float p : new Point2D.Float[] { mBorderLeft, mBorderRight })
    {
      if (p != null)
      {
        pG2D.draw(new Line2D.Double(0, 0, p.x, p.y));
      }
    }
  }
}
