package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Plan 2, the side view of the position: a section along x through the column centre with the
 * slab of thickness DO, the column (below a flat slab, above a ground slab or foundation), the
 * placed products in elevation at their distances (the row nearest to +x and to -x, each anchor
 * from the rail at the bottom cover up to its head) and the shear heads (ZEUS) with their
 * profile height; a corner's slab ends at its left edge. y runs downwards from the slab's top face.
 */
public class AShapeSeitenriss extends ADefaultGraphicElement
{
  static final long serialVersionUID = 6051847270319384421L;

  /** The position; the draw list hands it on before every build (not saved with the list). */
  private transient APosition mPosition;
  private transient GeneralPath mSlab;
  private transient GeneralPath mColumn;
  private transient GeneralPath mProducts;
  private transient GeneralPath mHeads;
  private transient GeneralPath mOutline;
  private transient Rectangle2D mBounds;

  public AShapeSeitenriss()
  {
    setKey("seitenriss");
    setPlan(2);
  }

  public void setPosition(APosition pPosition)
  {
    mPosition = pPosition;
  }

  /** True where the column stands on the slab (ground slab, foundation), false below a flat slab. */
  private boolean isColumnAbove()
  {
    return "DECKE_BODEN".equals(mPosition.getDecke()) || "DECKE_FUNDAMENT".equals(mPosition.getDecke());
  }

  @Override
  public void createShape()
  {
    super.createShape();
    mSlab = new GeneralPath();
    mColumn = new GeneralPath();
    mProducts = new GeneralPath();
    mHeads = new GeneralPath();
    mOutline = new GeneralPath();
    if (mPosition == null)
    {
      mBounds = null;
      return;
    }
    ADrawList list = mPosition.getDrawList();
    double h = Math.max(mPosition.getDO(), 1);
    boolean above = isColumnAbove();
    // column: its x extent in the ground plan
    double cMin = -mPosition.getDeff() / 2.0, cMax = mPosition.getDeff() / 2.0;
    I_GraphicElement support = list.getElement("support_g");
    if (support instanceof AShapeStuetzeGroundPlan)
    {
      Rectangle2D b = ((AShapeStuetzeGroundPlan)support).getShape().getBounds2D();
      cMin = b.getMinX();
      cMax = b.getMaxX();
    }
    double xMin = cMin, xMax = cMax;
    // the product rows pointing most to +x and to -x
    AShapeAncoPLUS right = null, left = null;
    for (I_GraphicElement element : list.getElements("static_g"))
    {
      if (element instanceof AShapeAncoPLUS && ((AShapeAncoPLUS)element).getAncoProduct() != null)
      {
        AShapeAncoPLUS shape = (AShapeAncoPLUS)element;
        double c = Math.cos(shape.getAngle());
        if (c > 0.5 && (right == null || c > Math.cos(right.getAngle()) + 1e-9))
        {
          right = shape;
        }
        if (c < -0.5 && (left == null || c < Math.cos(left.getAngle()) - 1e-9))
        {
          left = shape;
        }
      }
    }
    for (AShapeAncoPLUS shape : new AShapeAncoPLUS[] { right, left })
    {
      if (shape == null)
      {
        continue;
      }
      I_AncoProduct p = shape.getAncoProduct();
      double c = Math.cos(shape.getAngle());
      double da = Math.max(p.getDA(), 4);
      double bottom = h - mPosition.getBUDown();
      double height = p.getH() > 0 ? p.getH() : bottom - mPosition.getBUTop();
      double rail = Math.max(5, da / 3);
      double x0 = shape.getX();
      double x1 = shape.getX() + c * Math.max(p.getL(), 1);
      mProducts.append(rect(Math.min(x0, x1), bottom - rail, Math.abs(x1 - x0), rail, h, above), false);
      for (double s : shape.getAnchorOffsets())
      {
        double x = shape.getX() + c * s;
        mProducts.append(rect(x - da / 2, bottom - height, da, height - rail, h, above), false);
        mProducts.append(rect(x - 1.5 * da, bottom - height, 3 * da, Math.max(5, da / 2), h, above), false);
      }
      xMin = Math.min(xMin, Math.min(x0, x1));
      xMax = Math.max(xMax, Math.max(x0, x1));
    }
    for (I_GraphicElement element : list)
    {
      if (element instanceof AShapeStahlpilz)
      {
        AStahlpilz sp = ((AShapeStahlpilz)element).getStahlpilz();
        double s = sp.getS() / 2.0;
        double x = ((ADefaultGraphicElement)element).getX();
        double hp = Math.max(sp.getHP(), 10);
        mHeads.append(rect(x - s, h - mPosition.getCZeus() - hp, 2 * s, hp, h, above), false);
        xMin = Math.min(xMin, x - s);
        xMax = Math.max(xMax, x + s);
      }
    }
    xMin -= 0.6 * h;
    xMax += 0.6 * h;
    if ("LAGE_ECK".equals(mPosition.getLage()))
    {
      // the slab ends at the corner's left edge, RD beside the column
      xMin = cMin - mPosition.getRD();
      mOutline.append(new Line2D.Double(xMin, 0, xMin, h), false);
    }
    mSlab.append(new Rectangle2D.Double(xMin, 0, xMax - xMin, h), false);
    double col = 1.5 * h;
    mColumn.append(new Rectangle2D.Double(cMin, above ? -col : h, cMax - cMin, col), false);
    // slab faces (the ends are cut), column sides with a break line at the free end
    mOutline.append(new Line2D.Double(xMin, 0, xMax, 0), false);
    mOutline.append(new Line2D.Double(xMin, h, xMax, h), false);
    double end = above ? -col : h + col;
    double face = above ? 0 : h;
    mOutline.append(new Line2D.Double(cMin, face, cMin, end), false);
    mOutline.append(new Line2D.Double(cMax, face, cMax, end), false);
    double w = cMax - cMin;
    mOutline.moveTo(cMin - 0.05 * w, end);
    mOutline.lineTo(cMin + 0.4 * w, end);
    mOutline.lineTo(cMin + 0.47 * w, end - 0.08 * w);
    mOutline.lineTo(cMin + 0.53 * w, end + 0.08 * w);
    mOutline.lineTo(cMin + 0.6 * w, end);
    mOutline.lineTo(cMax + 0.05 * w, end);
    double yMin = Math.min(0, end) - Math.max(0.1 * w, 0.3 * h);
    mBounds = new Rectangle2D.Double(xMin, yMin, xMax - xMin, Math.max(h, end) + Math.max(0.1 * w, 0.3 * h) - yMin);
    setMinMaxX((int)Math.floor(mBounds.getMinX()), (int)Math.ceil(mBounds.getMaxX()));
    setMinMaxY((int)Math.floor(mBounds.getMinY()), (int)Math.ceil(mBounds.getMaxY()));
  }

  /** A rectangle given from the slab's bottom side, turned upside down where the column stands above. */
  private static Rectangle2D rect(double pX, double pY, double pW, double pH, double pSlab, boolean pAbove)
  {
    return new Rectangle2D.Double(pX, pAbove ? pSlab - pY - pH : pY, pW, pH);
  }

  @Override
  public Object getBoundsObject()
  {
    if (mBounds == null)
    {
      createShape();
    }
    return mBounds;
  }

  public Shape getProducts()
  {
    return mProducts;
  }

  @Override
  public void drawElement(Graphics2D pG2D)
  {
    if (mBounds == null)
    {
      return;
    }
    pG2D.setColor(new Color(225, 225, 225));
    pG2D.fill(mSlab);
    pG2D.setColor(ADefines.COLOR_SUPPORT);
    pG2D.fill(mColumn);
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(2f));
    pG2D.draw(mOutline);
    pG2D.setColor(new Color(200, 0, 0));
    pG2D.fill(mProducts);
    pG2D.setColor(new Color(90, 90, 90));
    pG2D.fill(mHeads);
    pG2D.setColor(Color.black);
    pG2D.setStroke(new BasicStroke(1f));
    pG2D.draw(mHeads);
    double h = mPosition.getDO();
    pG2D.setFont(new Font(mFontName, Font.PLAIN, (int)Math.max(10, h / 5)));
    pG2D.drawString("h = " + mPosition.getDO() + " mm", (float)(mBounds.getMinX() + 0.05 * h), (float)(isColumnAbove() ? h + h / 4 : -h / 10));
  }
}
