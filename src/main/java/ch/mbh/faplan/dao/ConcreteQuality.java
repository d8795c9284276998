/*
 * Describes one concrete quality identified by a key. It carries four flags for the element kinds
 * it may be used for (slab, wall, base, frontbase) and four numeric values, FC, FCW, FCM and TC.
 * Qualities are ordered and printed by their key alone.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class ConcreteQuality implements Serializable, Comparable<ConcreteQuality>
{
  static final long serialVersionUID = -1L;

  // ATTRIBUTES
  private String mKey;

  /**
   * The flags are independent of each other, so one quality may be valid for several element kinds
   * at once.
   */
  private boolean mValidSlab;

  private boolean mValidWall;

  private boolean mValidBase;

  private boolean mValidFrontbase;

  private double mFC;

  private double mFCW;

  private double mFCM;

  private double mTC;

  // ACCESSORS
  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  public String getKey()
  {
    return (mKey);
  }


  public boolean isValidSlab()
  {
    return (mValidSlab);
  }

  public void setValidSlab(boolean validSlab)
  {
    this.mValidSlab = validSlab;
  }

  public boolean isValidWall()
  {
    return (mValidWall);
  }

  public void setValidWall(boolean validWall)
  {
    this.mValidWall = validWall;
  }

  public boolean isValidBase()
  {
    return (mValidBase);
  }

  public void setValidBase(boolean validBase)
  {
    this.mValidBase = validBase;
  }

  public boolean isValidFrontbase()
  {
    return (mValidFrontbase);
  }

  public void setValidFrontbase(boolean validFrontbase)
  {
    this.mValidFrontbase = validFrontbase;
  }

  public void setFC(double pFC)
  {
    this.mFC = pFC;
  }

  public double getFC()
  {
    return (mFC);
  }

  public void setFCW(double pFCW)
  {
    this.mFCW = pFCW;
  }

  public double getFCW()
  {
    return (mFCW);
  }

  public void setFCM(double pFCM)
  {
    this.mFCM = pFCM;
  }

  public double getFCM()
  {
    return (mFCM);
  }

  public void setTC(double pTC)
  {
    this.mTC = pTC;
  }

  public double getTC()
  {
    return (mTC);
  }

  // HELPERS
  @Override
  public String toString()
  {
    // Returns the bare key, so any list that shows the object displays the key itself and not a
    // translated text.
    return mKey;
  }

  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(ConcreteQuality pBeton)
  {
    // Character-by-character String order, not numeric: "C30" sorts before "C8" because '3' comes
    // before '8'. Both keys must be non-null.
    return mKey.compareTo(pBeton.mKey);
  }
}
