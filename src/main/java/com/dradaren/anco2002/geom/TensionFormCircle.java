package com.dradaren.anco2002.geom;

/**
 * The tension form around a round support.
 */
public class TensionFormCircle extends A_TensionForm
{
  static final long serialVersionUID = 1L;

  private int mDiameter;

  public void setColumnDimension(int pDiameter)
  {
    mDiameter = pDiameter;
  }

  @Override
  protected double getSize()
  {
    return Math.max(mDiameter, 100);
  }
}
