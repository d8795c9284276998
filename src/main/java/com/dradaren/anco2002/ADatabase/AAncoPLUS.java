package com.dradaren.anco2002.ADatabase;

import com.dradaren.anco2002.APosition;

import java.io.Serializable;

/**
 * A punching-shear product of the database: short type (letters), the norm (module name) and
 * terminology it belongs to, anchor diameter DA, least number of anchors NS, anchor section, loads
 * per anchor and per product, and the layout (xc first spacing, xcn spacing in the xc range, xd
 * spacing beyond, nc and nd anchors) and height the calculation gives it.
 */
public class AAncoPLUS implements I_AncoProduct, Serializable, Cloneable
{
  static final long serialVersionUID = -2471139857750623412L;

  protected String mTyp;
  protected String mNorm;
  protected String mTerminologie;
  protected String mLabel;
  protected String mMeType;
  protected int mVersionGeneration;
  protected int mOrderNumber;
  protected int mDA;
  protected int mNS;
  protected double mAnkerQuerschnitt;
  protected double mTraglastProAnker;
  protected double mTraglastProAncoPLUS;
  protected int mMinD0;
  protected int mMaxHM;
  protected int mMontageToleranz;
  protected int mH;
  protected int mXC, mXCN, mXD, mNC, mND;

  public AAncoPLUS()
  {
  }

  /**
   * A product from a database line: typ, norm, terminology, version generation, order number, DA,
   * NS, anchor load (kN), product load (kN), least slab thickness, largest HM, mounting tolerance.
   */
  public AAncoPLUS(String[] pFields)
  {
    mTyp = pFields[0];
    mNorm = pFields[1];
    mTerminologie = pFields[2];
    mVersionGeneration = Integer.parseInt(pFields[3]);
    mOrderNumber = Integer.parseInt(pFields[4]);
    mDA = Integer.parseInt(pFields[5]);
    mNS = Integer.parseInt(pFields[6]);
    mTraglastProAnker = Double.parseDouble(pFields[7]);
    mTraglastProAncoPLUS = Double.parseDouble(pFields[8]);
    mMinD0 = Integer.parseInt(pFields[9]);
    mMaxHM = Integer.parseInt(pFields[10]);
    mMontageToleranz = Integer.parseInt(pFields[11]);
    mAnkerQuerschnitt = Math.PI * mDA * mDA / 4.0;
    mLabel = mTyp.toUpperCase() + " \u00D8" + mDA;
  }

  public static boolean isAncoPLUSForte(String pTyp)
  {
    return pTyp != null && (pTyp.startsWith("f") || pTyp.startsWith("F"));
  }

  public static boolean isAncoLight(String pTyp)
  {
    return AAncoLIGHT.isAncoLight(pTyp);
  }

  /**
   * The SIA 262 N types (for slabs on ground) end their short type with "n".
   */
  public static boolean isSIA262TypeN(String pTyp)
  {
    if (pTyp == null)
    {
      return false;
    }
    int digit = 0;
    while (digit < pTyp.length() && !Character.isDigit(pTyp.charAt(digit)))
    {
      digit++;
    }
    return digit > 0 && Character.toLowerCase(pTyp.charAt(digit - 1)) == 'n';
  }

  public static boolean isETAType(String pNorm)
  {
    return pNorm != null && pNorm.toLowerCase().startsWith("eta");
  }

  @Override
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  public String getTyp()
  {
    return mTyp;
  }

  public void setTyp(String pTyp)
  {
    mTyp = pTyp;
  }

  public String getNorm()
  {
    return mNorm;
  }

  public String getTerminologie()
  {
    return mTerminologie;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public void setMeType(String pMeType)
  {
    mMeType = pMeType;
  }

  public int getVersionGeneration()
  {
    return mVersionGeneration;
  }

  public int getOrderNumber()
  {
    return mOrderNumber;
  }

  public String getTypenBezeichnung()
  {
    return mTyp.toUpperCase() + Math.max(mNS, mNC + mND) + "-" + mH;
  }

  public int getDA()
  {
    return mDA;
  }

  public int getNS()
  {
    return mNS;
  }

  public double getAnkerQuerschnitt()
  {
    return mAnkerQuerschnitt;
  }

  public double getTraglastProAnker()
  {
    return mTraglastProAnker;
  }

  public double getTraglastProAncoPLUS()
  {
    return mTraglastProAncoPLUS;
  }

  public int getMinD0()
  {
    return mMinD0;
  }

  public int getMaxHM()
  {
    return mMaxHM;
  }

  public int getMontageToleranz()
  {
    return mMontageToleranz;
  }

  public int getH()
  {
    return mH;
  }

  public void setH(int pH)
  {
    mH = pH;
  }

  /**
   * Slab thickness less both covers, rounded down to 5 mm.
   */
  public int calculateH(APosition pPosition)
  {
    int h = pPosition.getDO() - pPosition.getBUTop() - pPosition.getBUDown();
    return h - Math.floorMod(h, 5);
  }

  /**
   * Length of the anchor row from the column face to the last anchor.
   */
  public int getL()
  {
    int nc = Math.max(mNC, 1);
    return mXC + (nc - 1) * mXCN + mND * mXD;
  }

  public int getXC()
  {
    return mXC;
  }

  public void setXC(int pXC)
  {
    mXC = pXC;
  }

  public int getXCN()
  {
    return mXCN;
  }

  public void setXCN(int pXCN)
  {
    mXCN = pXCN;
  }

  public int getXD()
  {
    return mXD;
  }

  public void setXD(int pXD)
  {
    mXD = pXD;
  }

  public int getNC()
  {
    return mNC;
  }

  public void setNC(int pNC)
  {
    mNC = pNC;
  }

  public int getND()
  {
    return mND;
  }

  public void setND(int pND)
  {
    mND = pND;
  }

  @Override
  public String toString()
  {
    return getTypenBezeichnung();
  }
}
