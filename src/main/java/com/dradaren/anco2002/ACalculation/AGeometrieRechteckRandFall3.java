package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an edge rectangular column whose side along the edge is the
 * shorter one (case 3) without a distance manager (see AGeometrieRechteckRand).
 */
public class AGeometrieRechteckRandFall3 extends AGeometrie
{
  public static void arrange(I_AncoProduct pProduct, double pA1, int pARed, int pUA, double pCA, double pB1, int pBRed, int pUB, double pCB, int pRB)
  {
    AGeometrieRechteckRand.arrange(pProduct, pA1, pARed, pUA, pCA, pB1, pBRed, pUB, pCB, pRB);
  }
}
