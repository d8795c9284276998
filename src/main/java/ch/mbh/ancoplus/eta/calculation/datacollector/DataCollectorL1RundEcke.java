package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This data collector collects the data from the L1 calculation of a round edge support<br/>
 * It is interesting to documentss this, because this is an iterative calculator<br/>
 * Basically we collect all the used attributes in one data collector and store them
 * from the iteration
 *
 * Description: This data collector collects the data from the L1 Calculation of the round edge support<br/>
 */
public class DataCollectorL1RundEcke
    extends DataCollectorLib {

  /**
   * This is the Number of iterations we have carried out so far
   */
  private final int mIterationNr;

  /**
   * the L1, which is used as start of each iteration
   */
  private final double mL1Input;

  /**
   * the corrected L1, which is the result of one iteration
   */
  private final double mL1;

  /**
   * this is the effective diameter
   */
  private final int mDurchmesser;

  /**
   * effective height of anchor from input
   */
  private final double mDext;

  /**
   * the k factor kua
   */
  private final double mKua;

  /**
   * computed tension of anchor
   */
  private final double mDuaTot;

  /**
   * this is the used deltaQdu
   */
  private DeltaQdua mDeltaQdua;

   /**
    * This are the used ueVedVne values, we have used
    */
   private UaVed mUaVed;

  /**
   * the datacollector constructor<br/>
   * deltaQdua and uaVed are set later by the setters
   * @param pIterNr Numerator of the iteration
   * @param pL1Input L1 from the iteration start
   * @param pL1 L1 resulting from the iteration
   * @param pDurchmesser effective for diameter calculation
   * @param dext effective height for anchorage
   * @param duaTot maximal tension of one anchor
   * @param kua k factor from the formula
   */
  public DataCollectorL1RundEcke(int pIterNr,
                                 double pL1Input,
                                 double pL1,
                                 int pDurchmesser,
                                 double dext,
                                 double duaTot,
                                 double kua) {

    // deltaQdua and uaVed are not constructor arguments; they stay null until the setters are
    // called. Note that duaTot comes before kua here, the reverse of the other L1 collectors, and
    // both are doubles, so a swap compiles.
    this.mIterationNr = pIterNr;
    this.mL1Input = pL1Input;
    this.mL1 = pL1;
    this.mDurchmesser = pDurchmesser;
    this.mDext = dext;
    this.mKua = kua;
    this.mDuaTot = duaTot;

  }

  /**
   * Call this before toVect, or the report shows a marker line in place of the deltaQdua block.
   */
  public void setDQdua(DeltaQdua pDeltaQdua) {
    this.mDeltaQdua = pDeltaQdua;
  }

  /**
   * Call this before toVect, or the report shows a marker line in place of the UaVed block.
   */
  public void setUaVed(UaVed pUaVed) {
    this.mUaVed = pUaVed;
  }


  /**
   * Getter method for the iteration number
   * @return iteration number
   */
  public int getIterNr() {
    return mIterationNr;
  }

  /**
   * Getter method for the L1, which has been used in the beginning of the iteration
   * @return L1 as the start value
   */
  public double getStart() {
    // This is the L1 the iteration started with; getL1 returns the L1 it produced.
    return this.mL1Input;
  }

  /**
   * Getter method for the L1 after the iteration
   * @return L1 at the end of an iteration
   */
  public double getL1() {
    return this.mL1;
  }

  /**
   * Getter method for the UaVde calcualted at the end of the iteration
   * @return UaVde from the end of the iteration
   */
  public UaVed getUaVed() {
    return mUaVed;
  }

  /**
   * This method parses all the information contained in this datacollector in a report.<br/>
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {
    Vector<String> retVal = new Vector<String>();
    // Any exception while building the report is caught. Lines added so far are kept and a marker
    // block is appended, so a list is always returned.
    try {

      // collect the data
      // the iteration number
      retVal.add(this.trim("Iteration Nr")
                 + this.format(this.mIterationNr));
      retVal.add(this.separator('-'));
      // the l1
      retVal.add(this.trim("L1 Startwert")
                 + this.format(this.mL1Input));
      // the master data
      retVal.add(this.trim("Durchmesser")
                 + this.format(this.mDurchmesser));
      retVal.add(this.trim("d,ext")
                 + this.format(this.mDext));
      retVal.add(this.trim("kua")
                 + this.format(this.mKua));
      retVal.add(this.trim("dua,tot")
                 + this.format(this.mDuaTot));
      retVal.add(this.separator('-'));

      // collects and stores the deltaQdua - data
      // if it is set
      if (this.mDeltaQdua != null) {
        retVal.addAll(this.mDeltaQdua.toVect());
      } else {
        retVal.add(String.format("========== %s has not been calculated till now ==========", "deltaQdua"));
      }

      retVal.add(this.separator('-'));

      //collect the ueVea
      if (this.mUaVed != null) {
        retVal.addAll(this.mUaVed.toVect());
      } else {
        retVal.add(String.format("========== %s has not been calculated till now ==========", "UaVed"));
      }

      retVal.add(this.separator('-'))      ;

      // l1
      retVal.add(this.trim("L1") + this.format(this.mL1));

      // The '=' line closes this iteration's report.
      retVal.add(this.separator('='));
    } catch (Exception ex) {

      // the line separator
      retVal.add(this.separator('='));
      // This marker follows any lines already added before the failure, so the report may be cut
      // off partway.
      retVal.add("============ DataCollectorL1RundEcke =============");
      retVal.add("==============  Exception  occured  ==============");
      retVal.add(this.separator('='));
    }

    return retVal;
  }
}
