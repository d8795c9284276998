package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

/**
 * Layout of the products around a wall loaded on both sides (shear) without a distance manager (see AGeometrie).
 */
public class AGeometrieMauerZweiseitig extends AGeometrie
{
  public static void arrange(AAncoPLUS pProduct, int pS)
  {
    arrangeParallel(pProduct, pS, 0, 0);
  }
}
