package com.dradaren.anco2002.ADatabase;

/**
 * A bar diameter at a spacing (mm).
 */
public class AReinforcement
{
  private final int mDiameter;
  private final int mDistance;

  public AReinforcement(int pDiameter, int pDistance)
  {
    mDiameter = pDiameter;
    mDistance = pDistance;
  }

  public int getDiameter()
  {
    return mDiameter;
  }

  public int getDistance()
  {
    return mDistance;
  }

  /**
   * Cross section per metre (mm2/m).
   */
  public double getCrossSection()
  {
    return Math.PI * mDiameter * mDiameter / 4.0 * 1000.0 / mDistance;
  }
}
