package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a wall inside the slab without a distance manager (see AGeometrie).
 */
public class AGeometrieWandInnen extends AGeometrie
{
  /**
   * Corners diagonally, pNA1 products on each face of the length D over the extent pAG1, pNB1 on
   * each face of the length B over pBG1.
   */
  public static void arrange(I_AncoProduct pProduct, double pBG1, int pNB1, double pAG1, int pNA1)
  {
    arrangeRectangle(pProduct, pNA1, pAG1, 0, pNB1, pBG1, 0);
  }

  /**
   * As above with the spacings pCA, pCB at the control lines pUA, pUB.
   */
  public static void arrange(I_AncoProduct pProduct, double pBG1, int pNB1, double pAG1, int pNA1, int pUB, int pUA, double pCB, double pCA)
  {
    arrangeRectangle(pProduct, pNA1, pAG1, pCA, pNB1, pBG1, pCB);
  }
}
