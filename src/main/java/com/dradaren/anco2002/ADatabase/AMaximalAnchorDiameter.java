package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;

/**
 * The largest anchor diameter DA allowed up to a slab thickness HM.
 */
public class AMaximalAnchorDiameter implements Serializable
{
  static final long serialVersionUID = 5530241899023719436L;

  private final int mHM;
  private final int mDA;

  public AMaximalAnchorDiameter(int pHM, int pDA)
  {
    mHM = pHM;
    mDA = pDA;
  }

  public int getHM()
  {
    return mHM;
  }

  public int getDA()
  {
    return mDA;
  }
}
