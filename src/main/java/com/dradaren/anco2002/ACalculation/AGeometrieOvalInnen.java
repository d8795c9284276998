package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an inner oval column without a distance manager (see AGeometrie).
 */
public class AGeometrieOvalInnen extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, int pLD1, int pLDN)
  {
    arrangeEvenly(pProduct);
  }
}
