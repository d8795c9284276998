package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an edge rectangular column close to the edge without a distance manager (see AGeometrie).
 */
public class AGeometrieRechteckRandFall3 extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pA1, int pARed, int pUA, double pCA, double pB1, int pBRed, int pUB, double pCB, int pRB)
  {
    arrangeEvenly(pProduct);
  }
}
