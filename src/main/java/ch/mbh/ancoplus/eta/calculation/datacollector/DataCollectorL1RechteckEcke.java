package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This data collector collects the data from the L1 calculation of a corner support<br/>
 * It is interesting to documentss this, because this is an iterative calculator<br/>
 * Basically we collect all the used attributes in one data collector and store them 
 * from the iteration 
 *
 * Description: This data collector collects the data from the L1 Calculation of the rectanc=gular corner support<br/>
 */
public class DataCollectorL1RechteckEcke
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
   * the reduced anchor distance in x direction
   */
  private final double mRaRed;

  /**
   * anchor distance in y-direction
   */
  private final int mBv;

  /**
   * the reduced anchor distance in y direction
   */
  private final double mRbRed;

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
   * the constructor for the rectancular corner support<br/>
   *
   * @param pIterNr Number of the current iteration
   * @param pL1Input L1, which has been used for the beginning of the iteration
   * @param pL1 L1, which came as a result from the iteration
   * @param av anchor distance on the x-axis
   * @param pRaRed reduced ancor distance j direction
   * @param bv anchor distance on the y-axis
   * @param pRbRed reduced ancor distance i direction
   * @param dext effective height of the anchor
   * @param pUaVed the used uavde
   * @param pDeltaQdua the used QdQ - data
   * @param kua the used kua
   * @param duaTot the used duaTot
   */
  public DataCollectorL1RechteckEcke(int pIterNr, double pL1Input, double pL1, int av, double pRaRed, int bv, double pRbRed, double dext, UaVed pUaVed, DeltaQdua pDeltaQdua, double kua, double duaTot) {

    // Parameter order differs from the other L1 collectors: uaVed comes before deltaQdua, and kua
    // and duaTot come last. Both objects and both doubles can still be swapped without a compile
    // error.
    this.mIterationNr = pIterNr;
    this.mL1Input = pL1Input;
    this.mL1 = pL1;
    this.mAv = av;
    this.mRaRed = pRaRed;
    this.mBv = bv;
    this.mRbRed = pRbRed;
    this.mDext = dext;
    this.mUaVed = pUaVed;
    this.mDeltaQdua = pDeltaQdua;
    this.mKua = kua;
    this.mDuaTot = duaTot;

  }


  /**
   * Getter method for the iteration number
   * @return Number of the current iteration
   */
  public int getIterNr() {
    return mIterationNr;
  }

  /**
   * Getter method for the L1, which resulted from the iteration
   * @return L1 after one iteration
   */
  public double getL1() {
    return this.mL1;
  }


  /**
   * Getter method for the Current ueVedVne, which we got as a result from this iteration
   * @return ueVedVne after one iteration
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
    // Report order: iteration number, start L1, av with raRed, bv with rbRed, master values,
    // deltaQdua, UaVed, the resulting L1, and a closing '=' line.
    Vector<String> retVal = new Vector<String>();

    // collect the data
    // the iteration nr
    retVal.add(this.trim("Iteration Nr")
               + this.format(this.mIterationNr));
    retVal.add(this.separator('-'));

    // the l1
    retVal.add(this.trim("L1 Startwert")
               + this.format(this.mL1Input));

    // the master data
    retVal.add(this.trim("av")
               + this.format(this.mAv));
    retVal.add(this.trim("raRed")
               + this.format(this.mRaRed));
    retVal.add(this.trim("bv")
               + this.format(this.mBv));
    retVal.add(this.trim("rbRed")
               + this.format(this.mRbRed));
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
      // Inserted only when the value is set; otherwise a marker line is printed.
      retVal.addAll(this.mDeltaQdua.toVect());
    } else {
      // The marker keeps the block position visible in reports of iterations that stopped before
      // this value existed.
      retVal.add(String.format("========== %s has not been calculated till now ==========", "deltaQdua"));
    }

    retVal.add(this.separator('-'));

    //collect the ueVea
    if (this.mUaVed != null) {
      // A null UaVed gets the same marker treatment as deltaQdua.
      retVal.addAll(this.mUaVed.toVect());
    } else {
      retVal.add(String.format("========== %s has not been calculated till now ==========", "UaVed"));
    }

    retVal.add(this.separator('-'));

    // l1
    retVal.add(this.trim("L1") + this.format(this.mL1));
    // The '=' line separates this iteration from the next one in the combined report.
    retVal.add(this.separator('='));
    return retVal;
  }
}
