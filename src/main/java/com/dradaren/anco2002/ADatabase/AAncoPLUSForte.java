package com.dradaren.anco2002.ADatabase;

import com.dradaren.anco2002.APosition;

/**
 * ancoPLUS Forte: the reinforced product (short type starting with "f"), laid out with a first
 * spacing xc of 0.375 H, spacings of 0.6 H / (NS - 1) in the xc range and the nominal spacing
 * beyond.
 */
public class AAncoPLUSForte extends AAncoPLUS
{
  static final long serialVersionUID = -8211904541385106522L;

  private int mL1;

  public AAncoPLUSForte(String[] pFields)
  {
    super(pFields);
  }

  /**
   * Type of the anchors: the short type without the leading "f".
   */
  public String getAnchorType()
  {
    return mTyp.substring(1);
  }

  public int getL1()
  {
    return mL1;
  }

  /**
   * Layout for the length L1 (mm) from the column face and Ni anchors per product, as the ETA
   * prescribes: xc = 0.375 H on the 5 mm grid (at least 0.3 H), xcn = 0.6 H / (Ni - 1), xd = 0.75
   * d at most; nc anchors in the xc range, the rest nd at xd up to L1.
   */
  public void calculateAnchorDistancesETA(APosition pPosition, int pL1, int pNi)
  {
    if (mH <= 0)
    {
      mH = calculateH(pPosition);
    }
    int h = mH + 5;
    int ni = Math.max(pNi, 2);
    int xc = (int)(5.0 * Math.round(0.375 * h / 5.0));
    if (xc < 0.3 * h)
    {
      xc = (int)(0.3 * h) + 1;
    }
    int xcn = (int)(5.0 * Math.round(0.6 * h / (ni - 1) / 5.0));
    int d = pPosition.getDO() - pPosition.getBUTop();
    int xd = (int)(10.0 * Math.floor(0.75 * d / 10.0));
    if (xd < xcn)
    {
      xd = xcn;
    }
    mXC = xc;
    mXCN = xcn;
    mXD = xd;
    mNC = ni;
    int rest = pL1 - (xc + (ni - 1) * xcn);
    mND = rest > 0 ? (int)Math.ceil(rest / (double)xd) : 0;
    mL1 = pL1;
  }
}
