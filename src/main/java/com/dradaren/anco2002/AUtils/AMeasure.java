package com.dradaren.anco2002.AUtils;

/**
 * Whether the ground plan shows its dimension lines (switched on for prints).
 */
public class AMeasure
{
  private static boolean mMeasuring = false;

  public static boolean isMeasuring()
  {
    return mMeasuring;
  }

  public static void setMeasuring(boolean pMeasuring)
  {
    mMeasuring = pMeasuring;
  }
}
