package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class defines the DataCollector for the beta of the downpipeoff
 *
 * Description:  This class is the DataCollector for the beta of a downpipeoff<br>
 */
public class DataCollectorBetaEingespannt
    extends DataCollectorBeta {

  /**
   * gives the utilization
   */
  private double mU;

  /**
   * this is the Abminderungskoeffizient
   */
  private double mUr;

  /**
   * This constructur fills all the required attributes<br/>
   * @param pU u = Udvor/Vdsdwn
   * @param pUr gibt the Abminderungskoeffizient
   * @param pBetaReturned beta returned from the calculator
   */
  public DataCollectorBetaEingespannt(double pU, double pUr, double pBetaReturned) {

    // The base class keeps the returned beta and prints it as the result line after U and MUr.
    super(pBetaReturned);
    this.mU = pU;
    this.mUr = pUr;
  }

  /**
   * This method parses all the information contained in this datacollector in a report.<br/>
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {

    Vector<String> retVal = new Vector<String>();

    // This heading marks the report as the Eckstütze variant; the other beta collectors print a
    // plain "Beta".
    retVal.add("Beta - Eckstütze");

    // collect the data
    // put them in the list
    retVal.add(this.trim("  U")
               + this.format(this.mU));
    retVal.add(this.trim("  MUr")
               + this.format(this.mUr));
    // The base report is appended last, so the returned beta always follows the inputs it depends
    // on.
    retVal.addAll(super.toVect());

    return retVal;
  }
}
