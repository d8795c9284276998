package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a corner rectangular column without a distance manager (see AGeometrie).
 */
public class AGeometrieRechteckEck extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, int pRA, int pLRA, int pRB, int pLRB, int pLA1, int pLAN, int pLB1, int pLBN, boolean pDiagonalA, boolean pDiagonalB)
  {
    arrangeEvenly(pProduct);
  }
}
