package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around a wall end without a distance manager (see AGeometrie): the wall
 * runs on towards -x, its free end face lies at x = D/2.
 */
public class AGeometrieWandEnde extends AGeometrie
{
  /**
   * The end face in the place of an edge support's inner face (extent pB1), the long faces from
   * the end corners along the wall (extent pA1 each).
   */
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1)
  {
    arrange(pProduct, pB1, pA1, 0, 0, 0, 0);
  }

  /**
   * As above with the spacings pCB, pCA at the control lines pUB, pUA (products normal to the
   * faces keep them on the faces as well).
   */
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1, int pUB, int pUA, double pCB, double pCA)
  {
    int rest = Math.max(m_nas - 2, 0);
    int nb = share(rest, pB1, 2 * pA1);
    int na = (rest - nb) / 2;
    mTurn = -Math.PI / 2;
    try
    {
      arrangeEdge(pProduct, nb + (rest - nb - 2 * na), pB1, pCB, na, pA1, na, pA1, pCA);
    }
    finally
    {
      mTurn = 0;
    }
  }
}
