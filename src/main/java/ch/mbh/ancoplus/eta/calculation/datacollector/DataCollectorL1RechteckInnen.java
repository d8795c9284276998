package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This data collector collects the data from the L1 calculation of a rectangular middle or edge support<br/>
 * It is interesting to documents this, because this is an iterative calculator<br/>
 * Basically we collect all the used attributes in one data collector and store them
 * from the iteration
 *
 * Description: This data collector collects the data from the L1 Calculation of the rectanc=gular middle support<br/>
 */
public class DataCollectorL1RechteckInnen
    extends DataCollectorLib {

  /**
   * This is the Number of iterations we have carried out so far
   */
  private final int mIterationNr;

  /**
   * the used reduced anchor distance in x direction
   */
  private final int mAred;

  /**
   * the used reduced anchor distance in y direction
   */
  private final int mBred;

  /**
   * effective height of anchor from input
   */
  private final double mDred;

  /**
   * the k factor kua
   */
  private final double mKua;

  /**
   * computed tension of anchor
   */
  private final double mDuaTot;

  /**
   * the L1, which is used as start of each iteration
   */
  private final double mL1Input;

  /**
   * the corrected L1, which is the result of one iteration
   */
  private final double mL1;

  /**
   * this is the used deltaQdua
   */
  private final DeltaQdua mDeltaQdua;

  /**
   * This is the used MultFactor, e.g. (1 - Acrit/Af)
   */

  private final double mMultFactor;

  /**
   * This are the used ueVedVne values, we have used
   */
  private final UaVed mUaVed;

  /**
   * DataCollector Constructor for a L1 calculation of a middle support<br/>
   * @param pIterNr Numerator of the iteration
   * @param pL1Input L1 from the iteration start
   * @param pL1 L1 resulting from the iteration
   * @param aRed used reduced anchor distance in x direction
   * @param bRed used reduced anchor distance in y direction
   * @param dRed effective height for anchorage
   * @param kua k factor from the formula
   * @param duaTot maximal tension of one anchor
   * @param pdQdua the returned dqdua
   * @param pMultFactor the used MultFactor, e.g. (1-Acrit/Af)
   * @param pUaVed the returned uavedvne
   */
  public DataCollectorL1RechteckInnen(int pIterNr,
                                      double pL1Input,
                                      double pL1,
                                      int aRed,
                                      int bRed,
                                      double dRed,
                                      double kua,
                                      double duaTot,
                                      DeltaQdua pdQdua,
                                      double pMultFactor,
                                      UaVed pUaVed) {

    // Unlike the other L1 collectors, this one takes reduced distances and dRed instead of av, bv
    // and dext, plus the extra multiplication factor before pUaVed.
    this.mIterationNr = pIterNr;
    this.mL1Input = pL1Input;
    this.mL1 = pL1;
    this.mAred = aRed;
    this.mBred = bRed;
    this.mDred = dRed;
    this.mKua = kua;
    this.mDuaTot = duaTot;
    // pdQdua and pUaVed may be null; toVect prints marker lines for them.
    this.mDeltaQdua = pdQdua;
    this.mMultFactor = pMultFactor;
    this.mUaVed = pUaVed;
    System.out.println("ETA..DataCollectorL1RechteckInnen() multFactor=" + mMultFactor);
  }

  /**
   * Form of the older EC2 module, which reduces nothing: the factor is 1.
   */
  public DataCollectorL1RechteckInnen(int pIterNr, double pL1Input, double pL1, int aRed, int bRed,
                                      double dRed, double kua, double duaTot, DeltaQdua pdQdua,
                                      UaVed pUaVed) {
    this(pIterNr, pL1Input, pL1, aRed, bRed, dRed, kua, duaTot, pdQdua, 1.0, pUaVed);
  }

  /**
   * Getter method for the iteration number<br/>
   * The iteration number gives the number of the length calculation
   * @return iteration number
   */
  public int getIterNr() {
    return mIterationNr;
  }

  /**
   * Getter method for the L1, which has been used in the beginning of the iteration
   * @return L1 as a starting value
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
   * Getter method for the UaVde calculated at the end of the iteration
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

    // Any exception while building the report is caught. Lines already added stay in the list and
    // a marker block follows them, so the caller always gets a list back.
    try {

      // collect the data
      // the iteration number
      retVal.add(this.trim("Iteration Nr")
                 + this.format(this.mIterationNr));
      retVal.add(this.separator('-'));

      // the l1
      retVal.add(this.trim("L1 Startwert")
                 + this.format(this.mL1Input));

      // put master values in the list
      retVal.add(this.trim("aRed")
                 + this.format(this.mAred));
      retVal.add(this.trim("bRed")
                 + this.format(this.mBred));
      retVal.add(this.trim("dRed")
                 + this.format(this.mDred));
      retVal.add(this.trim("kua")
                 + this.format(this.mKua));
      retVal.add(this.trim("dua,tot")
                 + this.format(this.mDuaTot));
      // the line separator
      retVal.add(this.separator('-'));

      // collects and stores the deltaQdua - data
      // if it is set
      if (this.mDeltaQdua != null) {
        // The deltaQdua block is followed by the "1 - Acrit/AF" factor, and UaVed comes after
        // that.
        retVal.addAll(this.mDeltaQdua.toVect());
      } else {
        // A marker line stands in for a deltaQdua that has not been calculated yet.
        retVal.add(String.format("========== %s has not been calculated till now ==========", "deltaQdua"));
      }

      // the multiplication factor
      retVal.add(this.trim("1 - Acrit/AF")
                 + this.format(this.mMultFactor));

      // again the separator
      retVal.add(this.separator('-'));

      //collect the ueVea
      if (this.mUaVed != null) {
        retVal.addAll(this.mUaVed.toVect());
      } else {
        retVal.add(String.format("========== %s has not been calculated till now ==========", "UaVed"));
      }

      retVal.add(this.separator('-'));

      // l1
      retVal.add(this.trim("L1") + this.format(this.mL1));
      // The '=' line closes this iteration's report.
      retVal.add(this.separator('='));

    } catch (Exception ex) {
      // the line separator
      retVal.add(this.separator('='));
      // This block is appended after whatever lines were added before the failure, so the report
      // can end partway through an iteration.
      retVal.add("========== DataCollectorL1RechteckInnen ==========");
      retVal.add("==============  Exception  occured  ==============");
      retVal.add(this.separator('='));
    }

    // This is reached both normally and after a caught exception.
    return retVal;
  }
}
