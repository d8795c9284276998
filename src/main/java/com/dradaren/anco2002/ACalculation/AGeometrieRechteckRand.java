package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an edge rectangular column without a distance manager (see AGeometrie).
 */
public class AGeometrieRechteckRand extends AGeometrie
{
  /**
   * Inner corners diagonally, m_nd1 products on the inner face over the extent pB1, m_nb1 and m_nb2
   * on the side faces from the inner corner over pA1 and pA2 (when these counts do not make up
   * m_nas, its products are split by the extents).
   */
  public static void arrange(I_AncoProduct pProduct, double pB1, double pA1, double pA2)
  {
    arrange(pProduct, 0, pB1, 0, pA1, pA2, 0);
  }

  /**
   * As above, the side faces with the extent pA1 each (spacing pCA at the control line pUA), the
   * inner face with pB1 (spacing pCB at pUB) and its products within the reduced length pBRed; the
   * side faces (reduced pARed) end pRB short of the slab edge, so their rows from the inner corner
   * keep off it.
   */
  public static void arrange(I_AncoProduct pProduct, double pA1, int pARed, int pUA, double pCA, double pB1, int pBRed, int pUB, double pCB, int pRB)
  {
    arrange(pProduct, pBRed, pB1, pCB, pA1, pA1, pCA);
  }

  static void arrange(I_AncoProduct pProduct, double pLengthB, double pB1, double pCB, double pA1, double pA2, double pCA)
  {
    int nb = m_nd1;
    int na1 = m_nb1;
    int na2 = m_nb2;
    if (nb + na1 + na2 + 2 != m_nas)
    {
      int rest = Math.max(m_nas - 2, 0);
      nb = share(rest, pB1, pA1 + pA2);
      na1 = share(rest - nb, pA1, pA2);
      na2 = rest - nb - na1;
    }
    arrangeEdge(pProduct, pLengthB, nb, pB1, pCB, na1, pA1, na2, pA2, pCA);
  }
}
