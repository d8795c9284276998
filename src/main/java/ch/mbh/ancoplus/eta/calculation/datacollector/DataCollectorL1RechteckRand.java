package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This data collector collects the data from the L1 calculation of a rectanc=gular boundary support<br/>
 * It is interesting to documents this, because this is an iterative calculator<br/>
 * Basically we collect all the used attributes in one data collector and store them
 * from the iteration
 *
 * Description: This data collector collects the data from the L1 Calculation of the rectanc=gular boundary support<br/>
 */
public class DataCollectorL1RechteckRand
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
  private DeltaQdua mDeltaQdua;

  /**
   * This are the used ueVedVne values, we have used
   */
  private UaVed mUaVed;

  /**
   * the used lue for the comparison with the reduced anchor distance
   */
  private UaL mUaL;

  /**
   * DataCollector Constructor for a L1 calculation of a rectangular boundary support<br/>
   * deltaQdua and uaVed can be replaced later by the setters.<br/>
   * @param pIterNr Numerator of the iteration
   * @param pL1Input L1 from the iteration start
   * @param pL1 L1 resulting from the iteration
   * @param av anchor distance between the anchors in the direction of the x-axis
   * @param bv anchor distance between the anchors in the direction of the y-axis
   * @param dext effective height for anchorage
   * @param pUaVed the returned uavedvne
   * @param pDeltaQdua the returned dqdua
   * @param kua k factor from the formula
   * @param duaTot maximal tension of one anchor
   */
  public DataCollectorL1RechteckRand(int pIterNr,
                                     double pL1Input,
                                     double pL1,
                                     int av,
                                     int bv,
                                     double dext,
                                     UaVed pUaVed,
                                     DeltaQdua pDeltaQdua,
                                     double kua,
                                     double duaTot) {

    // mUaL is not a constructor argument. It stays null until setUaL is called, and toVect prints
    // a marker for it until then.
    this.mIterationNr = pIterNr;
    this.mL1Input = pL1Input;
    this.mL1 = pL1;
    this.mAv = av;
    this.mBv = bv;
    this.mDext = dext;
    this.mUaVed = pUaVed;
    this.mDeltaQdua = pDeltaQdua;
    this.mKua = kua;
    this.mDuaTot = duaTot;

  }

  /**
   * This method sets a new deltaQdua<br/>
   * @param pDeltaQdua new deltaQdua
   */
  public void setDQdua(DeltaQdua pDeltaQdua) {
    // This replaces the value given to the constructor; later toVect and getUaVed calls report the
    // new one.
    this.mDeltaQdua = pDeltaQdua;
  }

  /**
   * This method sets a new uaVed<br/>
   * @param pUaVed new uaVed
   */
  public void setUaVed(UaVed pUaVed) {
    // This replaces the constructor value, so getUaVed returns the last value set.
    this.mUaVed = pUaVed;
  }

  /**
   * This method sets a new ua(l)<br/>
   * @param pUaL new uail
   */
  public void setUaL(UaL pUaL) {
    // This is the only way to set ua(L); the constructor never sets it.
    mUaL = pUaL;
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
   * Getter method for the L1 after the iteration<br/>
   * @return L1 at the end of an iteration
   */
  public double getL1() {
    return this.mL1;
  }

  /**
   * Getter method for the UaVde calculated at the end of the iteration<br />
   * This will be returned from the calculation
   * @return UaVde from the end of the iteration
   */
  public UaVed getUaVed() {
    // This returns the last value passed to the constructor or to setUaVed, which may be null.
    return mUaVed;
  }

  /**
   * This method parses all the information contained in this datacollector in a report.<br/>
   * @return List of strings with the report
   */
  @Override
  public Vector<String> toVect() {
    // There is no catch here, so an exception from a nested toVect reaches the caller and no
    // partial list is returned.
    Vector<String> retVal = new Vector<String>();

    // collect the data
    // the iteration number
    retVal.add(this.trim("Iteration Nr")
               + this.format(this.mIterationNr));
    retVal.add(this.separator('-'));
    // the l1
    retVal.add(this.trim("L1 Startwert")
               + this.format(this.mL1Input));

    // the master 
    retVal.add(this.trim("aRed")
               + this.format(this.mAv));
    retVal.add(this.trim("bRed")
               + this.format(this.mBv));
    retVal.add(this.trim("dRed")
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

    retVal.add(this.separator('-'));
    // The ua(L) block follows UaVed. It is printed only after setUaL has supplied a value.
    if (this.mUaL != null) {
      retVal.addAll(this.mUaL.toVect());
    } else {
      retVal.add(String.format("========== %s has not been calculated till now ==========", "ua(L)"));
    }

    retVal.add(this.separator('-'));

    // l1
    retVal.add(this.trim("L1") + this.format(this.mL1));
    // The '=' line closes this iteration's report.
    retVal.add(this.separator('='));

    return retVal;
  }
}
