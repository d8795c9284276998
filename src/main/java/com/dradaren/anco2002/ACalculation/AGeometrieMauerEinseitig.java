package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

/**
 * Layout of the products around a wall loaded on one side (shear) without a distance manager (see AGeometrie).
 */
public class AGeometrieMauerEinseitig extends AGeometrie
{
  public static void arrange(AAncoPLUS pProduct, int pS, int pOffset, boolean pLeftSide)
  {
    arrangeEvenly(pProduct);
  }
}
