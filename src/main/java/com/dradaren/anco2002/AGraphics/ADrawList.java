package com.dradaren.anco2002.AGraphics;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AUtils.AMeasure;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

/**
 * The ground plan of a position: support, slab edges, placed products and shear heads. Besides the
 * editor's drawing it prints views of a plan into a rectangle of a page: analysePrintout fits the
 * plan's elements into the rectangle, printAnalysedPrintout draws them there.
 */
public class ADrawList extends ADefaultDrawList
{
  static final long serialVersionUID = -4008135237742960316L;

  private double mScale = 1.0;
  private int mOffsetX = 0;
  private int mOffsetY = 0;
  private transient double mPrintScale = 1.0;
  private transient double mPrintCenterX = 0.0;
  private transient double mPrintCenterY = 0.0;
  private transient boolean mPrintDimensionLines = true;

  public ADrawList()
  {
    super();
  }

  /**
   * Takes a copy of the elements of another list.
   */
  public void copy(ADrawList pList)
  {
    clear();
    super.copy(pList, true);
    mScale = pList.mScale;
    mOffsetX = pList.mOffsetX;
    mOffsetY = pList.mOffsetY;
  }

  /**
   * The first element of the class.
   */
  /**
   * Removes the element; a key (String) removes the elements kept under it (the cores replace a
   * shear head "pilz" so).
   */
  @Override
  public synchronized boolean removeElement(Object pElement)
  {
    if (pElement instanceof String)
    {
      boolean found = !getElements((String)pElement).isEmpty();
      deleteElement((String)pElement);
      return found;
    }
    return super.removeElement(pElement);
  }

  public I_GraphicElement getElement(Class<?> pClass)
  {
    for (I_GraphicElement element : new ArrayList<I_GraphicElement>(this))
    {
      if (pClass.isInstance(element))
      {
        return element;
      }
    }
    return null;
  }

  /**
   * Puts the support of the position (and the slab edges of an edge or corner support) into the
   * list, replacing the former ones. A support inside a wall comes from the module if it draws
   * one.
   */
  public void initSupport(APosition pPosition)
  {
    deleteElement("support_g");
    deleteElement("edge");
    AGlobals.setShapeRand(null);
    AGlobals.setShapeEcke(null);
    String lage = pPosition.getLage();
    ADefaultGraphicElement support = null;
    CalculationModule module = AGlobals.getCalculationModule();
    if ("LAGE_WAND".equals(lage) && module != null)
    {
      support = module.getShapeStuetzeWandInnen(pPosition);
    }
    if (support == null)
    {
      boolean wall = lage != null && (lage.startsWith("LAGE_MAUER") || lage.startsWith("LAGE_TRAEGER") || lage.startsWith("LAGE_UNTERZUG"));
      support = wall ? new AShapeStuetzeMauer(pPosition) : new AShapeStuetzeGroundPlan(pPosition);
    }
    support.setPlan(~0);
    addElement(support);
    if ("LAGE_RAND".equals(lage))
    {
      AShapeRand edge = new AShapeRand(pPosition);
      edge.setPlan(~0);
      addElement(edge);
      AGlobals.setShapeRand(edge);
    }
    else if ("LAGE_ECK".equals(lage))
    {
      AShapeEcke corner = new AShapeEcke(pPosition);
      corner.setPlan(~0);
      addElement(corner);
      AGlobals.setShapeEcke(corner);
    }
  }

  /**
   * Builds the shapes of all elements for the position (support first, if missing).
   */
  public void updateAllElements(APosition pPosition)
  {
    if (getElement("support_g") == null)
    {
      initSupport(pPosition);
    }
    I_GraphicElement side = getElement("seitenriss");
    if (side == null)
    {
      side = new AShapeSeitenriss();
      ((AShapeSeitenriss)side).setPosition(pPosition);
      addElement(side);
    }
    ((AShapeSeitenriss)side).setPosition(pPosition);
    updateAllElements();
  }

  /**
   * Plan 2 (side view) shows the section alone; the ground plan elements (drawn in every plan)
   * stay out of it, and the section stays out of the other plans.
   */
  @Override
  public boolean isShown(I_GraphicElement pElement)
  {
    boolean side = getCurrentPlan() == 2;
    if (pElement instanceof AShapeSeitenriss)
    {
      return side && pElement.isVisible();
    }
    return !side && super.isShown(pElement);
  }

  /**
   * Shows the plan (1 ground plan, 2 surface, 3.. product levels) of the position.
   */
  public void setCurrentPlan(APosition pPosition, int pPlan)
  {
    setCurrentPlan(pPlan);
    updateAllElements(pPosition);
  }

  public double getScale()
  {
    return mScale;
  }

  public void setScale(double pScale)
  {
    mScale = pScale;
  }

  public int getOffsetX()
  {
    return mOffsetX;
  }

  public int getOffsetY()
  {
    return mOffsetY;
  }

  public void setOffset(int pOffsetX, int pOffsetY)
  {
    mOffsetX = pOffsetX;
    mOffsetY = pOffsetY;
  }

  /**
   * Sets the offset used when the plan is printed.
   */
  public void setOffset(int pOffsetX, int pOffsetY, int pPlan)
  {
    setOffset(pOffsetX, pOffsetY);
  }

  private int[] extent()
  {
    int[] e = getExtent(1.0);
    return e == null ? new int[] { 0, 0, 0, 0 } : e;
  }

  public int getMinX()
  {
    return extent()[0];
  }

  public int getMinY()
  {
    return extent()[1];
  }

  public int getMaxX()
  {
    return extent()[2];
  }

  public int getMaxY()
  {
    return extent()[3];
  }

  /**
   * Whether dimension lines are drawn.
   */
  public boolean isMeasured()
  {
    return AMeasure.isMeasuring();
  }

  /**
   * Rebuilds the shapes after dimension lines were switched on or off.
   */
  public void refreshMeasuring()
  {
    Object node = ALibGlobals.getProjectNode();
    if (node instanceof APosition)
    {
      updateAllElements((APosition)node);
    }
    else
    {
      updateAllElements();
    }
  }

  /**
   * Whether the next printouts show the dimension lines.
   */
  public void preparePrintingOfDimensionLines(boolean pPrint)
  {
    mPrintDimensionLines = pPrint;
  }

  public boolean isPrintDimensionLines()
  {
    return mPrintDimensionLines;
  }

  public void analysePrintout(int pWidth, int pHeight, int pPlan, double pFillFactor)
  {
    analysePrintout(pWidth, pHeight, null, pPlan, pFillFactor);
  }

  /**
   * Fits the elements of the plan into pWidth x pHeight (points): the scale makes the larger side
   * fill the rectangle, times the fill factor (up to 90 %).
   */
  public void analysePrintout(int pWidth, int pHeight, Graphics2D pG2D, int pPlan, double pFillFactor)
  {
    int savePlan = getCurrentPlan();
    setCurrentPlan(pPlan);
    if (!isCreated())
    {
      updateAllElements();
    }
    int[] e = extent();
    double w = Math.max(1, e[2] - e[0]);
    double h = Math.max(1, e[3] - e[1]);
    mPrintScale = Math.min(pWidth / w, pHeight / h) * Math.min(0.9, 0.7 * pFillFactor);
    mPrintCenterX = (e[0] + e[2]) / 2.0;
    mPrintCenterY = (e[1] + e[3]) / 2.0;
    setCurrentPlan(savePlan);
  }

  /**
   * Draws the plan as analysed into the rectangle at (pX, pY).
   *
   * @param pFrame true draws a frame around the rectangle
   */
  public void printAnalysedPrintout(double pX, double pY, int pWidth, int pHeight, Graphics2D pG2D, int pPlan, boolean pFrame)
  {
    if (pG2D == null)
    {
      return;
    }
    int savePlan = getCurrentPlan();
    setCurrentPlan(pPlan);
    updateAllElements();
    AffineTransform transform = new AffineTransform();
    transform.translate(pX + pWidth / 2.0 + mOffsetX, pY + pHeight / 2.0 + mOffsetY);
    transform.scale(mPrintScale, mPrintScale);
    transform.translate(-mPrintCenterX, -mPrintCenterY);
    drawElements(pG2D, transform, ADefaultGraphicElement.OUTPUT_PRINTER, mPrintScale);
    if (pFrame)
    {
      pG2D.drawRect((int)pX, (int)pY, pWidth, pHeight);
    }
    setCurrentPlan(savePlan);
  }
}
