package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a wall end without a distance manager (see AGeometrie).
 */
public class AGeometrieWandEnde extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1)
  {
    arrangeEvenly(pProduct);
  }

  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1, int pUB, int pUA, double pCB, double pCA)
  {
    arrangeEvenly(pProduct);
  }
}
