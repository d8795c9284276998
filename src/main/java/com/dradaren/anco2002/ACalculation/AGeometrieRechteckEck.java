package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;

/**
 * Layout of the products around a corner rectangular column without a distance manager (see
 * AGeometrie): slab edges on the left (x = -(D/2 + RD)) and below (y = -(B/2 + RB)), the inner
 * corner at (D/2, B/2).
 */
public class AGeometrieRechteckEck extends AGeometrie
{
  /**
   * A diagonal product at the inner corner; m_nd1 products on the upper face (a) from its end at
   * the left edge at the first distance pLA1 and the spacing pLAN, m_nb1 on the right face (b) from
   * its end at the lower edge at pLB1 and pLBN (pRA, pRB the rest to the inner corner, pLRA, pLRB its
   * spacing); pDiagonalA, pDiagonalB: a diagonal product at the face's end towards the edge.
   */
  public static void arrange(I_AncoProduct pProduct, int pRA, int pLRA, int pRB, int pLRB, int pLA1, int pLAN, int pLB1, int pLBN, boolean pDiagonalA, boolean pDiagonalB)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    double a = mPosition.getD() / 2.0;
    double b = mPosition.getB() / 2.0;
    put(drawList, pProduct, a, b, Math.PI / 4);
    int count = 1;
    // the rows end short of the inner corner by the rest pRA, pRB
    count += row(drawList, pProduct, -a, b, 1, 0, 2 * a - Math.max(pRA, 0), pLA1, pLAN > 0 ? pLAN : pLRA, m_nd1, Math.PI / 2);
    count += row(drawList, pProduct, a, -b, 0, 1, 2 * b - Math.max(pRB, 0), pLB1, pLBN > 0 ? pLBN : pLRB, m_nb1, 0);
    if (pDiagonalA)
    {
      put(drawList, pProduct, -a, b, 3 * Math.PI / 4);
      count++;
    }
    if (pDiagonalB)
    {
      put(drawList, pProduct, a, -b, -Math.PI / 4);
      count++;
    }
    finish(count);
  }
}
