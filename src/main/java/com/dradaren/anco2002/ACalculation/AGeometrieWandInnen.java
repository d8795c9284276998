package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a column inside a wall without a distance manager (see AGeometrie).
 */
public class AGeometrieWandInnen extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pBG1, int pNB1, double pAG1, int pNA1)
  {
    arrangeEvenly(pProduct);
  }

  public static void arrange(I_AncoProduct pProduct, double pBG1, int pNB1, double pAG1, int pNA1, int pUB, int pUA, double pCB, double pCA)
  {
    arrangeEvenly(pProduct);
  }
}
