package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an inner rectangular column without a distance manager (see AGeometrie).
 */
public class AGeometrieRechteckInnen extends AGeometrie
{
  /**
   * Corners diagonally, the others on the faces, spread over the anchor field's extents pA1 (faces
   * of the length D) and pB1 (faces of the length B).
   */
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1)
  {
    arrangeRectangle(pProduct, pA1, 0, pB1, 0);
  }

  /**
   * As above with the spacings pCA, pCB the element class found at the control line pUA, pUB from
   * the face (the products run normal to the faces, so the spacing holds on the face as well).
   */
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1, int pUB, int pUA, double pCB, double pCA)
  {
    arrangeRectangle(pProduct, pA1, pCA, pB1, pCB);
  }
}
