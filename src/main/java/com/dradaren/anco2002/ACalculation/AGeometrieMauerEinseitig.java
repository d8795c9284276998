package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

/**
 * Layout of the shear products beside a wall with the slab on one side (see AGeometrie).
 */
public class AGeometrieMauerEinseitig extends AGeometrie
{
  /**
   * m_nas products at the spacing pS beside each other, from the face at x = pOffset into the slab
   * (towards -x for the left side).
   */
  public static void arrange(AAncoPLUS pProduct, int pS, int pOffset, boolean pLeftSide)
  {
    arrangeParallel(pProduct, pS, pOffset, pLeftSide ? -1 : 1);
  }
}
