package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;

/**
 * A reinforcing steel: key, characteristic yield strength fsk and design value fsd (N/mm2).
 */
public class ASteel implements Serializable, Comparable<ASteel>
{
  static final long serialVersionUID = -1532885372164081142L;

  private String mKey;
  private double mFSK;
  private double mFSD;

  public ASteel(String pKey)
  {
    mKey = pKey;
  }

  public String getKey()
  {
    return mKey;
  }

  public double getFSD()
  {
    return mFSD;
  }

  public void setFSD(double pFSD)
  {
    mFSD = pFSD;
  }

  public double getFSK()
  {
    return mFSK;
  }

  public void setFSK(double pFSK)
  {
    mFSK = pFSK;
  }

  /**
   * Ordered by key.
   */
  @Override
  public int compareTo(ASteel pOther)
  {
    return String.valueOf(getKey()).compareTo(String.valueOf(pOther.getKey()));
  }

  @Override
  public String toString()
  {
    return mKey;
  }
}
