package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class defines the Beta-DataCollector for a round support<br>
 * It collects all the necessary data and returns it to the DataCollector-attributes
 *
 * Description:  This class defines the Beta-DataCollector for a round support<br>
 */
public class DataCollectorBetaRund
    extends DataCollectorBeta {

  /**
   * this is Moment in x Direction
   */
  private double mMEdx;

  /**
   * this is Moment in y Direction
   */
  private double mMEdy;

  /**
   * this is the effective shear force
   */
  private double mVdvor;

  /**
   * the Beta is at first calculated in the Calculator<br />
   * in this attribute it will be stored
   */
  private double mBetaCalc;

  /**
   * the used cone diameter for the first approximation
   */
  private int mDurchmesser;

  /**
   * the reduced d
   */
  private int mDred;

  /**
   * constructor<br/>
   * This saves all the submitted values in the corresponding attributes<br/>
   * @param pMEdx Moment in X direction
   * @param pMEdy Moment in Y direction
   * @param pVdvor effective shear force from the input
   * @param pdRed reduced diameter
   * @param pDurchmesser cone diameter in the first approximation
   * @param pBetaCalculated beta recalculated from the geometrical parameters
   * @param pBetaReturned beta returned from the calculator
   */
  public DataCollectorBetaRund(double pMEdx,
                               double pMEdy,
                               double pVdvor,
                               int pdRed,
                               int pDurchmesser,
                               double pBetaCalculated,
                               double pBetaReturned) {
    // The returned beta goes to the base class and is printed last; the beta recalculated from the
    // geometry is kept here.
    super(pBetaReturned);
    this.mMEdx = pMEdx;
    this.mMEdy = pMEdy;
    this.mVdvor = pVdvor;
    this.mDred = pdRed;
    this.mDurchmesser = pDurchmesser;
    this.mBetaCalc = pBetaCalculated;

  }

  /**
   * This method parses all the information contained in this datacollector in a report.<br/>
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {

    // Report order: moments, Vdvor, diameter, reduced d, the recalculated beta, then the returned
    // beta from the base class.
    Vector<String> retVal = new Vector<String>();

    retVal.add("Beta");
    // collect the data
    // put them in the list
    retVal.add(this.trim("  MEdx")
               + this.format(this.mMEdx));
    retVal.add(this.trim("  MEdy")
               + this.format(this.mMEdy));
    retVal.add(this.trim("  Vdvor")
               + this.format(this.mVdvor));
    retVal.add(this.trim("  Stützendurchmesser")
               + this.format(this.mDurchmesser));
    retVal.add(this.trim("  d reduziert")
               + this.format(this.mDred));
    // The recalculated beta directly precedes the returned beta, so the two can be compared line
    // by line.
    retVal.add(this.trim("  Beta berechnet")
               + this.format(this.mBetaCalc));
    retVal.addAll(super.toVect());

    return retVal;
  }
}
