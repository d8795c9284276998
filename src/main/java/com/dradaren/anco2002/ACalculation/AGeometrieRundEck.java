package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a corner round column without a distance manager (see AGeometrie).
 */
public class AGeometrieRundEck extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pAlphaA0, double pAlphaA1, double pAlphaA2, double pAlphaB0, double pAlphaB1, double pAlphaB2)
  {
    arrangeEvenly(pProduct);
  }
}
