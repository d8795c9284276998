package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The ground plan editor's listener of AncoPLUS: an element moved in the plan (an opening) changes
 * the position, which is calculated again; a turned element (a shear head) keeps its rotation and
 * the plan is redrawn; a rubber band selects the elements within it. A movable element is picked
 * before the drawing of the results above it.
 */
public class AGraphicsListener extends ADefaultGraphicsListener
{
  private final AMainFrameGUI mFrame;

  public AGraphicsListener(AMainFrameGUI pFrame)
  {
    mFrame = pFrame;
  }

  /**
   * Under the mouse, a movable element (an opening) goes before the drawing of the results above it.
   */
  @Override
  public ADefaultGraphicElement findElement(Point2D pWorldPoint)
  {
    for (int ii = mDrawList == null ? -1 : mDrawList.size() - 1; ii >= 0; ii--)
    {
      I_GraphicElement element = mDrawList.get(ii);
      if (element instanceof ADefaultGraphicElement && ((ADefaultGraphicElement)element).isMovable() && mDrawList.isShown(element)
        && ((ADefaultGraphicElement)element).contains(pWorldPoint.getX(), pWorldPoint.getY()))
      {
        return (ADefaultGraphicElement)element;
      }
    }
    return super.findElement(pWorldPoint);
  }

  @Override
  protected void dragEnded(Point pPoint, I_GraphicElement pElement)
  {
    positionChanged(true);
  }

  @Override
  protected void moveEnded(Point pPoint, I_GraphicElement pElement)
  {
    positionChanged(true);
  }

  @Override
  protected void rotateEnded(MouseEvent pEvent, I_GraphicElement pElement)
  {
    mFrame.setChangedGlobal(true);
    mFrame.updateShapeUI();
  }

  @Override
  protected void stretchEnded(ARubberband pRubberband)
  {
    Rectangle2D band = pRubberband.getBounds();
    for (I_GraphicElement element : mDrawList)
    {
      if (element instanceof ADefaultGraphicElement)
      {
        Rectangle2D bounds = ((ADefaultGraphicElement)element).getBounds();
        element.setSelected(bounds != null && mDrawList.isShown(element) && band.contains(bounds));
      }
    }
  }

  private void positionChanged(boolean pCalculate)
  {
    mFrame.setChangedGlobal(true);
    mFrame.updateCalculation(pCalculate);
  }
}
