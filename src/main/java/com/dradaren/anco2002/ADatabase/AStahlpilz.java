package com.dradaren.anco2002.ADatabase;

import com.dradaren.anco2002.APosition;

import java.io.Serializable;

/**
 * A ZEUS shear head: steel profiles welded into a cross ("+", design 1), a double cross ("++", 2)
 * or two parallel profiles ("H", 5) in the slab over a column (the design codes of the modules). Type "Z&lt;design&gt;&lt;S&gt;-&lt;HP&gt;", e.g.
 * "Z+600-120": S the overall size, HP the profile height (mm). C1 is the arm beyond the column
 * face the head needs, G the clear distance of the profiles, T the profile thickness, minBD the
 * least column size; QP the head's load capacity (kN), VRdMax its largest resistance (kN) and
 * VRdMaxInf the resistance of the welding (N).
 */
public class AStahlpilz implements Serializable, Cloneable
{
  static final long serialVersionUID = 2819331074417066520L;

  private String mTyp;
  private String mNorm;
  private int mS;
  private double mHP;
  private int mC1;
  private int mDeltaC1;
  private int mG;
  private int mT;
  private int mDesign;
  private int mMinBD;
  private double mQP;
  private double mVRdMax;
  private double mVRdMaxInf;
  private String mNewZeusTyp;
  private AStahlpilz mNewZeus;
  private transient String mErrorMessage;
  private transient int mErrorReason;
  private transient boolean mFoundation;

  /**
   * typ, norm, C1, deltaC1, G, T, minBD, QP, VRdMax, VRdMaxInf (S, HP and design from the type)
   * and, for a head whose welding is too small, the type that replaces it (empty else).
   */
  public AStahlpilz(String[] pFields)
  {
    mNorm = pFields[1];
    mC1 = Integer.parseInt(pFields[2]);
    mDeltaC1 = Integer.parseInt(pFields[3]);
    mG = Integer.parseInt(pFields[4]);
    mT = Integer.parseInt(pFields[5]);
    mMinBD = Integer.parseInt(pFields[6]);
    mQP = Double.parseDouble(pFields[7]);
    mVRdMax = Double.parseDouble(pFields[8]);
    mVRdMaxInf = Double.parseDouble(pFields[9]);
    mNewZeusTyp = pFields.length > 10 && pFields[10].trim().length() > 0 ? pFields[10].trim() : null;
    parseType(pFields[0]);
  }

  /**
   * Finds the replacing head named in the table among the heads of the same norm.
   */
  void linkNewZeus(java.util.List<AStahlpilz> pTable)
  {
    mNewZeus = null;
    for (AStahlpilz sp : pTable)
    {
      if (sp != this && sp.mTyp.equals(mNewZeusTyp) && sp.mNorm.equals(mNorm))
      {
        mNewZeus = sp;
      }
    }
  }

  /**
   * Takes design, S and HP from a type "Z+600-120" ("Z++", "ZH").
   */
  public void parseType(String pTyp)
  {
    mTyp = pTyp;
    String rest = pTyp.substring(1);
    if (rest.startsWith("++"))
    {
      mDesign = 2;
      rest = rest.substring(2);
    }
    else if (rest.startsWith("+"))
    {
      mDesign = 1;
      rest = rest.substring(1);
    }
    else if (rest.startsWith("H"))
    {
      mDesign = 5;
      rest = rest.substring(1);
    }
    int dash = rest.indexOf('-');
    mS = Integer.parseInt(rest.substring(0, dash));
    mHP = Double.parseDouble(rest.substring(dash + 1));
  }

  /**
   * Share by which the head enlarges the control perimeter at the slab thickness hm: four arms of
   * S - minBD over the perimeter 4 S + 2 pi hm, between 0 and 1.
   */
  public double calculateDeltaUVtoU(int pHM)
  {
    double u = 4.0 * mS + 2.0 * Math.PI * pHM;
    double delta = 4.0 * Math.max(0, mS - mMinBD);
    return Math.min(1.0, delta / u);
  }

  /**
   * Effective size S' = S + deltaS of the head on the position's column for the load Vd (kN) in
   * a slab of the largest span Lmax (mm): the arms count only within the hogging zone, 0.2 Lmax
   * from the column axis, so deltaS = min(0, 0.4 Lmax - S). 0 (reason set) if S' does not reach
   * over the column by the arm C1 on both sides or, in mode 0, if Vd exceeds the load capacity
   * QP; mode 1 checks the geometry only.
   */
  public double calculateS_ETA(APosition pPosition, double pLmax, double pVd, int pMode)
  {
    double deltaS = pLmax > 0 ? Math.min(0, 0.4 * pLmax - mS) : 0;
    double s = mS + deltaS;
    int c = Math.max(pPosition.getDeff(), pPosition.getBeff());
    if (s - 2 * mC1 <= c)
    {
      mErrorReason = 3;
      mErrorMessage = mTyp + ": S' = " + Math.round(s) + " mm (0.2 Lmax = " + Math.round(0.2 * pLmax) + " mm) < c + 2 C1 = " + (c + 2 * mC1) + " mm";
      return 0;
    }
    if (pMode == 0 && pVd > mQP)
    {
      mErrorReason = 4;
      mErrorMessage = mTyp + ": QP = " + mQP + " kN < VEd = " + Math.round(pVd) + " kN";
      return 0;
    }
    return s;
  }

  /**
   * Steel resistance of the head (N): the load capacity QP, times the factor, for the share of
   * the arms' projection beyond the column that lies in the hogging zone, (S' - c) / (S - c), at
   * most the head's largest resistance VRd,max. 0 with a message if it does not reach Vd (kN) or
   * the head does not fit (calculateS_ETA).
   */
  public double calculateVRds_ETA(APosition pPosition, double pLmax, double pVd, double pFactor)
  {
    double s = calculateS_ETA(pPosition, pLmax, pVd, 1);
    if (s == 0)
    {
      return 0;
    }
    int c = Math.max(pPosition.getDeff(), pPosition.getBeff());
    double vrds = Math.min(mQP * (s - c) / (mS - c), mVRdMax) * 1000.0 * pFactor;
    if (vrds < pVd * 1000.0)
    {
      mErrorMessage = mTyp + ": VRd,s = " + Math.round(vrds / 1000.0) + " kN < VEd = " + Math.round(pVd) + " kN";
      return 0;
    }
    return vrds;
  }

  /**
   * The column must be at least minBD in both directions.
   */
  public boolean testMinStuetzenabmessung(int pAV, int pBV)
  {
    return Math.min(pAV, pBV) >= mMinBD;
  }

  /**
   * The construction data of the head (design, profiles); the head itself.
   */
  public AStahlpilz getZeusKonstruktion()
  {
    return this;
  }

  public String getTyp()
  {
    return mTyp;
  }

  public String getNorm()
  {
    return mNorm;
  }

  public int getS()
  {
    return mS;
  }

  public double getHP()
  {
    return mHP;
  }

  public int getC1()
  {
    return mC1;
  }

  public int getDeltaC1()
  {
    return mDeltaC1;
  }

  public int getG()
  {
    return mG;
  }

  public int getT()
  {
    return mT;
  }

  public int getDesign()
  {
    return mDesign;
  }

  public int getMinBD()
  {
    return mMinBD;
  }

  public double getQP()
  {
    return mQP;
  }

  public double getVRdMax()
  {
    return mVRdMax;
  }

  public double getVRdMaxInf()
  {
    return mVRdMaxInf;
  }

  /**
   * The head with stronger welding that replaces this one, null if none.
   */
  public AStahlpilz getNewZeus()
  {
    return mNewZeus;
  }

  public String getErrorMessage()
  {
    return mErrorMessage;
  }

  public void setErrorMessage(String pErrorMessage)
  {
    mErrorMessage = pErrorMessage;
  }

  public int getErrorReason()
  {
    return mErrorReason;
  }

  public void setErrorReason(int pErrorReason)
  {
    mErrorReason = pErrorReason;
  }

  public boolean isFoundation()
  {
    return mFoundation;
  }

  public void setFoundation(boolean pFoundation)
  {
    mFoundation = pFoundation;
  }

  @Override
  public String toString()
  {
    return mTyp;
  }
}
