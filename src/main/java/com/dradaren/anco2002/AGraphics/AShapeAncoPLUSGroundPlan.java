package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

import java.awt.Point;

/**
 * A product drawn in the ground plan at a point and angle; pBottomCover (the lower cover) places
 * it in the side views. It keeps its own copy of the product: the calculation sizes the table's
 * product for each position, and a position must keep the products placed in it.
 */
public class AShapeAncoPLUSGroundPlan extends AShapeAncoPLUS
{
  static final long serialVersionUID = 1924512003217443609L;

  private final int mBottomCover;

  public AShapeAncoPLUSGroundPlan(Point pPoint, double pAngle, int pBottomCover, String pKey, AAncoPLUS pAncoPLUS)
  {
    super(pPoint.x, pPoint.y, pAngle, pKey);
    mBottomCover = pBottomCover;
    if (pAncoPLUS != null)
    {
      mProducts.add(copy(pAncoPLUS));
    }
  }

  /**
   * Puts a product at the index (0 the lower one, 1 a second product stacked on it); a product
   * already there is replaced.
   */
  public void addAncoProduct(int pIndex, AAncoPLUS pAncoPLUS)
  {
    if (pIndex < mProducts.size())
    {
      mProducts.set(pIndex, copy(pAncoPLUS));
    }
    else
    {
      mProducts.add(copy(pAncoPLUS));
    }
  }

  private static AAncoPLUS copy(AAncoPLUS pAncoPLUS)
  {
    return pAncoPLUS == null ? null : (AAncoPLUS)pAncoPLUS.clone();
  }

  public int getBottomCover()
  {
    return mBottomCover;
  }
}
