package com.dradaren.anco2002.ACalculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeControlPerimeter;

/**
 * The older product layout (without a distance manager) and the geometric results of a
 * calculation. The arrange methods of the subclasses place m_nas products of the type evenly
 * around the support of the current position (walls and girders: side by side along the strip);
 * save() puts the control perimeters into its ground plan.
 */
public class AGeometrie extends ACalculation
{
  /**
   * Places m_nas products (at least the corners of a rectangle) around the current position's
   * support, within the sector of edge supports.
   */
  protected static void arrangeEvenly(I_AncoProduct pProduct)
  {
    if (mPosition == null || pProduct == null)
    {
      return;
    }
    AAncoplusDistanceManager dm = new AAncoplusDistanceManager();
    String form = mPosition.getForm();
    if ("FORM_RUND".equals(form))
    {
      dm.init(mPosition.getDeff(), Math.max(m_d, 1), 2.0, 1.5, mPosition);
      dm.setCirclePoints(Math.max(m_nas, 1));
    }
    else
    {
      dm.init(form, mPosition.getDeff(), mPosition.getBeff(), 0, 0, Math.max(m_d, 1), 2.0, 1.5, mPosition);
      dm.createDiagonalPoints();
      dm.setStaticNecessaryPoint(m_nas);
    }
    dm.arrangeProduct(pProduct);
  }

  /**
   * Shear (walls, girders): m_nas products side by side at the spacing pS (mm, across the strip of
   * the width BW), each running from the face x = pOffset along +x (pDirection 1), -x (-1) or both
   * ways (0: m_nas products on each side). Replaces the former products of the ground plan.
   */
  protected static void arrangeParallel(I_AncoProduct pProduct, int pS, int pOffset, int pDirection)
  {
    if (mPosition == null || pProduct == null)
    {
      return;
    }
    ADrawList drawList = mPosition.getDrawList();
    drawList.deleteElement("static_g");
    int n = Math.max(m_nas, 1);
    int s = pS > 0 ? pS : 250;
    int count = 0;
    for (int side : pDirection == 0 ? new int[] { 1, -1 } : new int[] { pDirection })
    {
      for (int ii = 0; ii < n; ii++)
      {
        int y = (int)Math.round((ii - (n - 1) / 2.0) * s);
        AShapeAncoPLUSGroundPlan shape = new AShapeAncoPLUSGroundPlan(new java.awt.Point(pOffset, y), side > 0 ? 0 : Math.PI,
          mPosition.getBUDown(), "static_g", pProduct instanceof AAncoPLUS ? (AAncoPLUS)pProduct : null);
        shape.setPlan(~0);
        drawList.addElement(shape);
        count++;
      }
    }
    mPosition.resetSplittedAncoPlus();
    mPosition.setAncoPlusAnzahl(count);
  }

  /**
   * Puts the control perimeters ui and ua of the last calculation into the ground plan.
   */
  public static void save()
  {
    if (mPosition == null)
    {
      return;
    }
    ADrawList drawList = mPosition.getDrawList();
    drawList.deleteElement("ui");
    drawList.deleteElement("ua");
    if (mShapeUI != null)
    {
      drawList.addElement(new AShapeControlPerimeter(mShapeUI, "ui"));
    }
    if (mShapeUA != null)
    {
      drawList.addElement(new AShapeControlPerimeter(mShapeUA, "ua"));
    }
  }

  /**
   * Writes the geometric values of the last calculation to the trace.
   */
  public static void trace()
  {
    ATrace.write(3, "Geometrie: dv=" + m_dv + " bv=" + m_bv + " d=" + m_d + " lseff=" + m_lseff + " nas=" + m_nas
      + " ui=" + m_graphical_ui + " delta ui=" + m_delta_ui + " ua=" + m_graphical_ua + " delta ua=" + m_delta_ua
      + " delta alpha=" + m_delta_alfa);
  }
}
