package com.dradaren.anco2002.ACalculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeControlPerimeter;

/**
 * The older product layout (without a distance manager) and the geometric results of a
 * calculation. The arrange methods of the subclasses place the m_nas products of the type around
 * the support of the current position (column centre at the origin, D along x, B along y) by the
 * extents, counts and spacings the element classes computed: diagonal products at the corners,
 * rows on the faces (walls and girders: side by side along the strip); save() puts the control
 * perimeters into its ground plan.
 */
public class AGeometrie extends ACalculation
{
  /**
   * Removes the former products of the position's ground plan.
   *
   * @return the ground plan, null without a position
   */
  protected static ADrawList startLayout()
  {
    if (mPosition == null)
    {
      return null;
    }
    ADrawList drawList = mPosition.getDrawList();
    drawList.deleteElement("static_g");
    return drawList;
  }

  /** Turn (radians) of the layout around the column centre (a wall end: its end face to +x). */
  protected static double mTurn = 0;

  /**
   * One product starting at (x, y) on the support's outline, running in the direction pDir
   * (radians, 0 along +x).
   */
  protected static void put(ADrawList pDrawList, I_AncoProduct pProduct, double pX, double pY, double pDir)
  {
    double x = pX * Math.cos(mTurn) - pY * Math.sin(mTurn);
    double y = pX * Math.sin(mTurn) + pY * Math.cos(mTurn);
    AShapeAncoPLUSGroundPlan shape = new AShapeAncoPLUSGroundPlan(new java.awt.Point((int)Math.round(x), (int)Math.round(y)), pDir + mTurn,
      mPosition.getBUDown(), "static_g", null);
    if (pProduct instanceof AAncoPLUS)
    {
      shape.addAncoProduct(0, (AAncoPLUS)pProduct);
    }
    shape.setPlan(~0);
    pDrawList.addElement(shape);
  }

  /**
   * pN products in a row along a face: from (x0, y0) in the direction (ux, uy) at the first
   * distance pFirst and then the spacing pStep, none beyond the face length pLength; each runs in
   * the direction pDir.
   *
   * @return the number placed
   */
  protected static int row(ADrawList pDrawList, I_AncoProduct pProduct, double pX0, double pY0, double pUX, double pUY,
    double pLength, double pFirst, double pStep, int pN, double pDir)
  {
    int count = 0;
    for (int k = 0; k < pN; k++)
    {
      double t = Math.min(pFirst + k * pStep, pLength);
      put(pDrawList, pProduct, pX0 + t * pUX, pY0 + t * pUY, pDir);
      count++;
    }
    return count;
  }

  /**
   * pN products centred on a face of the length pLength (centre (cx, cy), along (ux, uy)), spread
   * over the extent pExtent of the anchor field (spacing pExtent / (pN + 1), at most pMaxStep if
   * that is positive), none beyond the face.
   */
  protected static int centred(ADrawList pDrawList, I_AncoProduct pProduct, double pCX, double pCY, double pUX, double pUY,
    double pLength, double pExtent, int pN, double pMaxStep, double pDir)
  {
    double step = (pExtent > 0 ? pExtent : pLength) / (pN + 1);
    if (pMaxStep > 0)
    {
      step = Math.min(step, pMaxStep);
    }
    double first = (pLength - (pN - 1) * step) / 2;
    return row(pDrawList, pProduct, pCX - pLength / 2 * pUX, pCY - pLength / 2 * pUY, pUX, pUY, pLength, Math.max(first, 0),
      step, pN, pDir);
  }

  /**
   * The share of pTotal products that falls to the first of two extents.
   */
  protected static int share(int pTotal, double pExtent1, double pExtent2)
  {
    double sum = pExtent1 + pExtent2;
    return sum > 0 ? (int)Math.round(pTotal * pExtent1 / sum) : pTotal / 2;
  }

  /**
   * Inner rectangle (D along x, B along y): a diagonal product at each corner, then the other
   * products of m_nas in pairs on opposite faces, split by the extents of the anchor fields: on the
   * faces of the length D spread over pExtentA (spacing at most pStepA), on those of the length B
   * over pExtentB (at most pStepB).
   */
  protected static void arrangeRectangle(I_AncoProduct pProduct, double pExtentA, double pStepA, double pExtentB, double pStepB)
  {
    int half = Math.max(m_nas - 4, 0) / 2;
    int na = share(half, pExtentA, pExtentB);
    arrangeRectangle(pProduct, na, pExtentA, pStepA, half - na, pExtentB, pStepB);
  }

  protected static void arrangeRectangle(I_AncoProduct pProduct, int pNA, double pExtentA, double pStepA, int pNB, double pExtentB,
    double pStepB)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    double a = mPosition.getD() / 2.0;
    double b = mPosition.getB() / 2.0;
    int count = 0;
    for (int sx : new int[] { 1, -1 })
    {
      for (int sy : new int[] { 1, -1 })
      {
        put(drawList, pProduct, sx * a, sy * b, Math.atan2(sy, sx));
        count++;
      }
      count += centred(drawList, pProduct, 0, sx * b, 1, 0, 2 * a, pExtentA, pNA, pStepA, sx * Math.PI / 2);
      count += centred(drawList, pProduct, sx * a, 0, 0, 1, 2 * b, pExtentB, pNB, pStepB, sx > 0 ? 0 : Math.PI);
    }
    finish(count);
  }

  /**
   * Edge rectangle (slab edge below, y = -(B/2 + RB)): a diagonal product at each inner corner,
   * pNB products on the inner face (length D) spread over pExtentB, and on the two side faces pNA1
   * and pNA2 products from the inner corner towards the edge at the spacing pExtentA / (n + 1)
   * (at most pStepA).
   */
  protected static void arrangeEdge(I_AncoProduct pProduct, int pNB, double pExtentB, double pStepB, int pNA1, double pExtentA1,
    int pNA2, double pExtentA2, double pStepA)
  {
    arrangeEdge(pProduct, 0, pNB, pExtentB, pStepB, pNA1, pExtentA1, pNA2, pExtentA2, pStepA);
  }

  /**
   * As above, the products of the inner face within its reduced length pLengthB (0: the whole
   * face).
   */
  protected static void arrangeEdge(I_AncoProduct pProduct, double pLengthB, int pNB, double pExtentB, double pStepB, int pNA1,
    double pExtentA1, int pNA2, double pExtentA2, double pStepA)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    // a turned layout (wall end) has its inner face across the column
    double a = (mTurn == 0 ? mPosition.getD() : mPosition.getB()) / 2.0;
    double b = (mTurn == 0 ? mPosition.getB() : mPosition.getD()) / 2.0;
    int count = 0;
    put(drawList, pProduct, a, b, Math.PI / 4);
    put(drawList, pProduct, -a, b, 3 * Math.PI / 4);
    count += 2;
    double length = pLengthB > 0 ? Math.min(2 * a, pLengthB) : 2 * a;
    count += centred(drawList, pProduct, 0, b, 1, 0, length, pExtentB, pNB, pStepB, Math.PI / 2);
    int[] n = { pNA1, pNA2 };
    double[] extent = { pExtentA1, pExtentA2 };
    for (int side = 0; side < 2; side++)
    {
      double step = (extent[side] > 0 ? extent[side] : 2 * b) / (n[side] + 1);
      step = pStepA > 0 ? Math.min(step, pStepA) : step;
      double sx = side == 0 ? 1 : -1;
      count += row(drawList, pProduct, sx * a, b, 0, -1, 2 * b, step, step, n[side], side == 0 ? 0 : Math.PI);
    }
    finish(count);
  }

  /**
   * The products of m_nas on a round column of the diameter D, pN of them at the angles pStart +
   * k pStep (degrees), the rest evenly around.
   */
  protected static void arrangeCircle(I_AncoProduct pProduct, double pStart, double pStep)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    double r = mPosition.getD() / 2.0;
    int n = Math.max(m_nas, 1);
    double step = pStep > 0 ? pStep : 360.0 / n;
    for (int k = 0; k < n; k++)
    {
      double rad = Math.toRadians(pStart + k * step);
      put(drawList, pProduct, r * Math.cos(rad), r * Math.sin(rad), rad);
    }
    finish(n);
  }

  /**
   * Notes the number of products placed on the position.
   */
  protected static void finish(int pCount)
  {
    mPosition.resetSplittedAncoPlus();
    mPosition.setAncoPlusAnzahl(pCount);
  }

  /**
   * Shear (walls, girders): the wall runs along y with its axis at x = pOffset; m_nas products side
   * by side along it at the spacing pS (mm), each starting at the wall's face and running across
   * it into the slab along +x (pDirection 1), -x (-1) or both ways (0: m_nas products on each
   * side). Replaces the former products of the ground plan.
   */
  protected static void arrangeParallel(I_AncoProduct pProduct, int pS, int pOffset, int pDirection)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    int n = Math.max(m_nas, 1);
    int s = pS > 0 ? pS : 250;
    double face = mPosition.getDeff() / 2.0;
    int count = 0;
    for (int side : pDirection == 0 ? new int[] { 1, -1 } : new int[] { pDirection })
    {
      for (int ii = 0; ii < n; ii++)
      {
        put(drawList, pProduct, pOffset + side * face, (ii - (n - 1) / 2.0) * s, side > 0 ? 0 : Math.PI);
        count++;
      }
    }
    finish(count);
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
