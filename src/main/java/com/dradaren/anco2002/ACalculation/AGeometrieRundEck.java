package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;

/**
 * Layout of the products around a corner round column without a distance manager (see AGeometrie):
 * slab edges on the left and below, the slab towards the upper right.
 */
public class AGeometrieRundEck extends AGeometrie
{
  /**
   * Two groups of the m_nas products meet over the slab: one from pAlphaB0 counter-clockwise at the
   * spacing pAlphaB2, the other from pAlphaA0 clockwise at pAlphaA2 (degrees, 0 along +x; pAlphaA1,
   * pAlphaB1 the free angles towards the edges).
   */
  public static void arrange(I_AncoProduct pProduct, double pAlphaA0, double pAlphaA1, double pAlphaA2, double pAlphaB0,
    double pAlphaB1, double pAlphaB2)
  {
    ADrawList drawList = startLayout();
    if (drawList == null || pProduct == null)
    {
      return;
    }
    double r = mPosition.getD() / 2.0;
    int nb = (m_nas + 1) / 2;
    for (int k = 0; k < m_nas; k++)
    {
      double deg = k < nb ? pAlphaB0 + k * pAlphaB2 : pAlphaA0 - (k - nb) * pAlphaA2;
      double rad = Math.toRadians(deg);
      put(drawList, pProduct, r * Math.cos(rad), r * Math.sin(rad), rad);
    }
    finish(m_nas);
  }
}
