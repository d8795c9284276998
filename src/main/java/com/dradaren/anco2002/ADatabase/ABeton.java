package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;

/**
 * A concrete quality: key (text key, e.g. "C30/37"), characteristic strength fck, design strength
 * fc (fcd), shear stress tc (tau_cd), fcw and the largest reinforcement ratio (%).
 */
public class ABeton implements Serializable, Comparable<ABeton>
{
  static final long serialVersionUID = 2208475016239837425L;

  private String mKey;
  private String mNormDescriptionKey;
  private double mFCK;
  private double mFC;
  private double mTC;
  private double mFCW;
  private double mUGMax;
  private boolean mUserDefined;

  public ABeton()
  {
  }

  /**
   * key, normDescriptionKey, fck, fc, tc, fcw, ugMax.
   */
  public ABeton(String[] pFields)
  {
    mKey = pFields[0];
    mNormDescriptionKey = pFields[1];
    mFCK = Double.parseDouble(pFields[2]);
    mFC = Double.parseDouble(pFields[3]);
    mTC = Double.parseDouble(pFields[4]);
    mFCW = Double.parseDouble(pFields[5]);
    mUGMax = Double.parseDouble(pFields[6]);
  }

  public String getKey()
  {
    return mKey;
  }

  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  public String getNormDescriptionKey()
  {
    return mNormDescriptionKey;
  }

  public double getFCK()
  {
    return mFCK;
  }

  public void setFCK(double pFCK)
  {
    mFCK = pFCK;
  }

  public double getFC()
  {
    return mFC;
  }

  public void setFC(double pFC)
  {
    mFC = pFC;
  }

  public double getTC()
  {
    return mTC;
  }

  public void setTC(double pTC)
  {
    mTC = pTC;
  }

  public double getFCW()
  {
    return mFCW;
  }

  public double getUGMax()
  {
    return mUGMax;
  }

  public void setUGMax(double pUGMax)
  {
    mUGMax = pUGMax;
  }

  public boolean isUserDefined()
  {
    return mUserDefined;
  }

  public void setUserDefined(boolean pUserDefined)
  {
    mUserDefined = pUserDefined;
  }

  /**
   * Ordered by key.
   */
  @Override
  public int compareTo(ABeton pOther)
  {
    return String.valueOf(getKey()).compareTo(String.valueOf(pOther.getKey()));
  }

  @Override
  public String toString()
  {
    return mKey;
  }
}
