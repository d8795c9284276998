package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;

/**
 * Layout of the products around an inner oval column without a distance manager (see AGeometrie):
 * straight faces of the length D - B along x, half circles of the diameter B at the ends.
 */
public class AGeometrieOvalInnen extends AGeometrie
{
  /**
   * m_nd1 products on each straight face from its start at the first distance pLD1 and then the
   * spacing pLDN (one product: in the middle), m_nb1 at equal angles on each half circle.
   */
  public static void arrange(I_AncoProduct pProduct, int pLD1, int pLDN)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    double r = mPosition.getB() / 2.0;
    double half = Math.max(mPosition.getD() / 2.0 - r, 0);
    int count = 0;
    for (int sy : new int[] { 1, -1 })
    {
      double first = m_nd1 == 1 ? half : pLD1;
      count += row(drawList, pProduct, -half, sy * r, 1, 0, 2 * half, first, pLDN, m_nd1, sy * Math.PI / 2);
      for (int k = 0; k < m_nb1; k++)
      {
        double rad = Math.toRadians(-90 + 180.0 * (k + 0.5) / m_nb1) + (sy > 0 ? 0 : Math.PI);
        put(drawList, pProduct, sy * half + r * Math.cos(rad), r * Math.sin(rad), rad);
        count++;
      }
    }
    finish(count);
  }
}
