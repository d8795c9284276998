package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an edge round column without a distance manager (see AGeometrie):
 * slab edge below.
 */
public class AGeometrieRundRand extends AGeometrie
{
  /**
   * m_nas products at the angles pAlpha0 + k pAlpha2 (degrees, 0 along +x) over the slab side;
   * pAlpha1 is the free angle the element class left towards the edge.
   */
  public static void arrange(I_AncoProduct pProduct, double pAlpha0, double pAlpha1, double pAlpha2)
  {
    arrangeCircle(pProduct, pAlpha0, pAlpha2);
  }
}
