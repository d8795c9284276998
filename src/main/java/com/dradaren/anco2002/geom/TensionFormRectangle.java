package com.dradaren.anco2002.geom;

/**
 * The tension form around a rectangular (or wall) support.
 */
public class TensionFormRectangle extends A_TensionForm
{
  static final long serialVersionUID = 1L;

  private int mA;
  private int mB;

  public void setColumnDimension(int pA, int pB)
  {
    mA = pA;
    mB = pB;
  }

  @Override
  protected double getSize()
  {
    return Math.max(Math.max(mA, mB), 100);
  }
}
