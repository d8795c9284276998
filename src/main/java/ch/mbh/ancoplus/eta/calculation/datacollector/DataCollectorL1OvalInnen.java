package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This data collector collects the data from the L1 calculation of a oval support<br/>
 * It is interesting to documentss this, because this is an iterative calculator<br/>
 * Basically we collect all the used attributes in one data collector and store them
 * from the iteration
 *
 * Description: This data collector collects the data from the L1 Calculation of the middle support<br/>
 */
public class DataCollectorL1OvalInnen
    extends DataCollectorLib {

  /**
   * This is the Number of iterations we have carried out so far
   */
  private final int mIterationNr;

  /**
   * anchor distance in x-direction
   */
  private final int mAv;

  /**
   * anchor distance in y-direction
   */
  private final int mBv;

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
   * the L1, which is used as start of each iteration
   */
  private final double mL1Input;

  /**
   * the corrected L1, which is the result of one iteration
   */
  private final double mL1;

  /**
   * this is the used deltaQdu
   */
  private final DeltaQdua mDeltaQdua;

  /**
   * This are the used ueVedVne values, we have used
   */
  private final UaVed mUaVed;

  /**
   * DataCollector Constructor for a L1 calculation of a middle support
   * @param pIterNr Numerator of the iteration
   * @param pL1Input L1 from the iteration start
   * @param pL1 L1 resulting from the iteration
   * @param av distance between the anchors in the direction of the x-axis
   * @param bv distance between the anchors in the direction of the y-axis
   * @param dext effective height for anchorage
   * @param kua k factor from the formula
   * @param duaTot maximal tension of one anchor
   * @param pdQdua the returned dqdua
   * @param pUaVed the returned uavedvne
   */
  public DataCollectorL1OvalInnen(int pIterNr,
                                  double pL1Input,
                                  double pL1,
                                  int av,
                                  int bv,
                                  double dext,
                                  double kua,
                                  double duaTot,
                                  DeltaQdua pdQdua,
                                  UaVed pUaVed) {

    // One instance is built per iteration. Every field is final, so the recorded references cannot
    // be replaced after construction.
    this.mIterationNr = pIterNr;
    this.mL1Input = pL1Input;
    this.mL1 = pL1;
    this.mAv = av;
    this.mBv = bv;
    this.mDext = dext;
    this.mKua = kua;
    this.mDuaTot = duaTot;
    // pdQdua may be null; toVect then prints a marker line instead of the deltaQdua block.
    this.mDeltaQdua = pdQdua;
    
    // pUaVed may be null as well and is handled the same way in toVect.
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
   * @return L1 as a starting value
   */
  public double getStart() {
    // This is the L1 the iteration started with; getL1 returns the L1 the iteration produced.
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
    // Report order: iteration number, start L1, master values, deltaQdua, UaVed, the resulting L1,
    // and a closing '=' line.
    Vector<String> retVal = new Vector<String>();

    // collect the data
    // the iteration number
    retVal.add(this.trim("Iteration Nr")
               + this.format(this.mIterationNr));
    retVal.add(this.separator('-'));
    // the l1
    retVal.add(this.trim("L1 Startwert")
               + this.format(this.mL1Input));

    // the master values
    retVal.add(this.trim("av")
               + this.format(this.mAv));
    retVal.add(this.trim("bv")
               + this.format(this.mBv));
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
      // The nested report is inserted as it is, so its lines appear between the dashed separators.
      retVal.addAll(this.mDeltaQdua.toVect());
    } else {
      // A marker line takes the block's place, so a report for an unfinished iteration still shows
      // where the value belongs.
      retVal.add(String.format("========== %s has not been calculated till now ==========", "deltaQdua"));
    }

    retVal.add(this.separator('-'));

    //collect the ueVea
    // if it has been set
    if (this.mUaVed != null) {
      retVal.addAll(this.mUaVed.toVect());
    } else {
      retVal.add(String.format("========== %s has not been calculated till now ==========", "UaVed"));
    }

    retVal.add(this.separator('-'));

    // l1
    retVal.add(this.trim("L1") + this.format(this.mL1));
    // The '=' line closes one iteration, which separates consecutive iteration reports.
    retVal.add(this.separator('='));
    return retVal;
  }
}
