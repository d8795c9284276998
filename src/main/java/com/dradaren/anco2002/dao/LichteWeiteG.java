package com.dradaren.anco2002.dao;

import java.io.Serializable;

/**
 * A clear distance G between the two profiles of a ZEUS shear head (mm).
 */
public class LichteWeiteG implements Serializable
{
  static final long serialVersionUID = -4650778915536232411L;

  private final double mG;

  public LichteWeiteG(double pG)
  {
    mG = pG;
  }

  public double getG()
  {
    return mG;
  }

  @Override
  public String toString()
  {
    return String.valueOf((int)mG);
  }
}
