package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class defines the DataCollector for the calculation of beta of rectangular support<br>
 * Iterative calculation
 *
 * Description:  This class defines the DataCollector for the calculation of beta of rectangular support<br>
 */
public class DataCollectorBetaRechteckRandMed
    extends DataCollectorBeta {

  /**
   * the Moment in the known direction
   */
  private double mMEd;

  /**
   * this is the anchor-distance
   */
  private int mAv;

  /**
   * this is the anchor-distance
   */
  private int mBv;

  /**
   * the Beta is at first calculated in the Calculator
   */
  private double mBetaCalc;

  /**
   * kBeta
   */
  private double mkBeta;


  /**
   * this gives the Axial Load
   */
  private double mU;

  /**
   * AbminderungsKoeffzient for u
   */
  private double mUr;

  /**
   * the dQdu
   */
  private double mDeltaQdu;

  /**
   * this is the vdvor
   */
  private double mVdvor;

  /**
   * this is the length 1 of W
   */
  private int mC1;

  /**
   * this is the length 2 of W
   */
  private int mC2;

  /**
   * the reduced length of W
   */
  private double mW;

  /**
   * the reduced effective höhe of the anchorage
   */
  private int mDred;

  /**
   * constructor<br/>
   * This method sets the corresponding parameters in the attributes
   * @param pMEd moment in the known direction
   * @param pAv anchor-distance
   * @param pBv anchor-distance
   * @param pkBeta beta from the calculation
   * @param pU axial load from the master table
   * @param pUr Abminderungskoeffizient
   * @param pVdvor v,dvor
   * @param pDeltaQdu dQ/du
   * @param pC1 length 1 of W
   * @param pC2 length 2 of W
   * @param pW length of W
   * @param pdRed dRed
   * @param pBetaCalculated beta calculated from geometrical parameters
   * @param pBetaReturned returned beta
   */
  public DataCollectorBetaRechteckRandMed(double pMEd,
                                          int pAv,
                                          int pBv,
                                          double pkBeta,
                                          double pU,
                                          double pUr,
                                          double pVdvor,
                                          double pDeltaQdu,
                                          int pC1,
                                          int pC2,
                                          double pW,
                                          int pdRed,
                                          double pBetaCalculated,
                                          double pBetaReturned) {

    // The returned beta goes to the base class; the geometric beta is kept here so both values are
    // printed.
    super(pBetaReturned);

    this.mMEd = pMEd;
    this.mAv = pAv;
    this.mBv = pBv;
    this.mkBeta = pkBeta;
    this.mU = pU;
    this.mUr = pUr;
    // pVdvor and pDeltaQdu are adjacent doubles. A swap at the call site compiles but puts each
    // value under the other label.
    this.mVdvor = pVdvor;
    this.mDeltaQdu = pDeltaQdu;
    this.mC1 = pC1;
    this.mC2 = pC2;
    this.mW = pW;
    this.mDred = pdRed;
    this.mBetaCalc = pBetaCalculated;
  }

  /**
   * This method builds the return string=s of all relevant values for the result sheet
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {
    // Same layout as the inner-support collector, with ur added after u: inputs, the parts of W
    // between dashed lines, the recalculated beta, then the returned beta.
    Vector<String> retVal = new Vector<String>();

    retVal.add("Beta");
    // collect the data
    // put them in the list
    retVal.add(this.trim("  av")
               + this.format(this.mAv));
    retVal.add(this.trim("  bv")
               + this.format(this.mBv));
    retVal.add(this.trim("  kBeta")
               + this.format(this.mkBeta));
    retVal.add(this.trim("  MEd")
               + this.format(this.mMEd));
    retVal.add(this.trim("  u")
               + this.format(this.mU));
    retVal.add(this.trim("  ur")
               + this.format(this.mUr));
    retVal.add(this.trim("  Vdvor")
               + this.format(this.mVdvor));
    retVal.add(this.trim("  dQdu")
               + this.format(this.mDeltaQdu));
    retVal.add(this.trim("  W")
               + this.format(this.mW));
    // The dashed lines enclose C1, C2 and dRed as the parts of W.
    retVal.add(this.separator('-'));
    retVal.add("Teile von W");
               retVal.add(this.trim("  C1")
               + this.format(this.mC1));
    retVal.add(this.trim("  C2")
               + this.format(this.mC2));
    retVal.add(this.trim("  dRed")
               + this.format(this.mDred));
    retVal.add(this.separator('-'));
    // The recalculated beta is printed directly before the returned one, so both are side by side
    // in the report.
    retVal.add(this.trim("  Beta berechnet")
               + this.format(this.mBetaCalc));
    retVal.addAll(super.toVect());

    return retVal;
  }
}
