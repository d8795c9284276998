package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * Layout of the products around an inner round column without a distance manager (see AGeometrie).
 */
public class AGeometrieRundInnen extends AGeometrie
{
  /**
   * m_nas products at equal angles around the column.
   */
  public static void arrange(I_AncoProduct pProduct)
  {
    arrangeCircle(pProduct, 0, 0);
  }
}
