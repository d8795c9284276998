package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an edge round column without a distance manager (see AGeometrie).
 */
public class AGeometrieRundRand extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pAlpha0, double pAlpha1, double pAlpha2)
  {
    arrangeEvenly(pProduct);
  }
}
