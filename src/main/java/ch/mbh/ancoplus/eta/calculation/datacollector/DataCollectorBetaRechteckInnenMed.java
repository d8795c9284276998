package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class defines the BetaCollector for the calculation of beta for rectangular support
 *
 * Description:  collects the data for a beta calculation<br>
 */
public class DataCollectorBetaRechteckInnenMed
    extends DataCollectorBeta {

  /**
   * this is the Moment in the known direction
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
   * This constructor takes the required variables and saves them<br/>
   * @param pMEd Moment in the known direction
   * @param pAv distance between the anchors in the direction of the x-axis
   * @param pBv distance between the anchors in the direction of the y-axis
   * @param pkBeta kBeta from the documentation
   * @param pU u from the documentation u = MEd / Med,pl,Rd<br>
   * For the master: Axialkraft/Axialwiderstand
   * @param pVdvor v,dvor from the documentation v,dvor = Vdvor + u*Vdsdwn<br>Querkraft/Querkraftwiderstand
   * @param pDeltaQdu dQd/du from the input
   * @param pC1 length 1 of W
   * @param pC2 length 2 of W
   * @param pW reduced length of W
   * @param pdRed reduced effective height of anchorages
   * @param pBetaCalculated beta, which is recalculated
   * @param pBetaReturned beta as returned from the calculator
   */
  public DataCollectorBetaRechteckInnenMed(double pMEd,
                                           int pAv,
                                           int pBv,
                                           double pkBeta,
                                           double pU,
                                           double pVdvor,
                                           double pDeltaQdu,
                                           int pC1,
                                           int pC2,
                                           double pW,
                                           int pdRed,
                                           double pBetaCalculated,
                                           double pBetaReturned) {
    // The returned beta goes to the base class, and the recalculated beta is kept here, so both
    // values appear next to each other in the report.
    super(pBetaReturned);

    this.mMEd = pMEd;
    this.mAv = pAv;
    this.mBv = pBv;
    this.mkBeta = pkBeta;
    this.mU = pU;
    // The constructor takes pVdvor before pDeltaQdu. Both are doubles, so swapped arguments still
    // compile but land in the wrong report line.
    this.mDeltaQdu = pDeltaQdu;
    this.mVdvor = pVdvor;
    this.mC1 = pC1;
    this.mC2 = pC2;
    this.mW = pW;
    this.mDred = pdRed;
    this.mBetaCalc = pBetaCalculated;
  }

  /**
   * This method parses all the information contained in this datacollector in a report.<br/>
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {
    // Report order: heading, input values, a dashed block with the parts of W, then the
    // recalculated beta, and finally the returned beta from the base class.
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
    retVal.add(this.trim("  Vdvor")
               + this.format(this.mVdvor));
    retVal.add(this.trim("  dQdu")
               + this.format(this.mDeltaQdu));
    retVal.add(this.trim("  W")
               + this.format(this.mW));
    // The dashed lines enclose C1, C2 and dRed, which are reported as the parts of W.
    retVal.add(this.separator('-'));
    retVal.add("Teile von W");
               retVal.add(this.trim("  C1")
               + this.format(this.mC1));
    retVal.add(this.trim("  C2")
               + this.format(this.mC2));
    retVal.add(this.trim("  dRed")
               + this.format(this.mDred));
    retVal.add(this.separator('-'));

    // The recalculated beta comes directly before the returned one, so a difference between the
    // two is visible at a glance.
    retVal.add(this.trim("  Beta berechnet")
               + this.format(this.mBetaCalc));
    // The base class adds exactly one line, the returned beta as "Resultat".
    retVal.addAll(super.toVect());

    return retVal;
  }
}
