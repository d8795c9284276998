package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * This class defines the Beta-Collector for an applied moment in the x and in the y direction
 *
 * Description:  DataCollector for the beta for an applied moment in x and in y direction<br>
 */
public class DataCollectorBetaRechteckInnenMedxMedy
    extends DataCollectorBeta {

    /**
     * This is the selected beta configuration
     * Always "1" for this type of embedding
     */
    static int mConfiguration = 0;

    /**
     * this is the anchor-distance
     */
    int mAv = 0;

    /**
     * this is the anchor-distance
     */
    int mBv = 0;

    /**
     * length 1 of W
     */
    static int mC1 = 0;

    /**
     * length 2 of W
     */
    static int mC2 = 0;

    /**
     * reduced d
     */
    int mDred = 0;

    /**
     * the diameter
     */
    static int mDurchmesser = 0;

    /**
     * this is Moment in X direction
     */
    double mMEdx = 0;

    /**
     * this is Moment in Y direction
     */
    double mMEdy = 0;

    /**
     * this is the for the beta formula
     */
    double mBx = 0;

    /**
     * this is the for the beta formula
     */
    double mBy = 0;

    /**
     * This is the calculated Beta
     */
    double mBetaCalc = 0;

    /**
     * This is kBeta
     */
    static double mkBeta = 0;

    /**
     * general u - the relation
     */
    static double mU = 0;

    /**
     * Rate between QD and u in the Normaldirektion
     */
    static double mDeltaQdu = 0;

    /**
     * W - Werkstoffzahl or u - Querkraft
     */
    static double mW = 0;

    /**
     * this is the effective shear force
     */
    double mVdvor = 0;

    /**
     * This constructor gets the values and saves them in the corresponding attributes<br/>
     * @param pMEdx Moment in the x direction
     * @param pMEdy Moment in the y direction
     * @param pAv distance between the anchors in the direction of the x-axis
     * @param pBv distance between the anchors in the direction of the y-axis
     * @param pdRed reduced d
     * @param pBx Relation of the Bx of the anchor array and the support width dx
     * @param pBy Relation of the By of the anchor array and the support hight dy
     * @param pVdvor effective shear force from the input
     * @param pBetaCalculated the geometric beta from the calculation
     * @param pBetaReturned beta as it has been returned from the calculator
     */
    public DataCollectorBetaRechteckInnenMedxMedy(double pMEdx,
                                                  double pMEdy,
                                                  int pAv,
                                                  int pBv,
                                                  int pdRed,
                                                  double pBx,
                                                  double pBy,
                                                  double pVdvor,
                                                  double pBetaCalculated,
                                                  double pBetaReturned) {
        // The returned beta is handed to the base class, which prints it as the last report line.
        super(pBetaReturned);
        this.mMEdx = pMEdx;
        this.mMEdy = pMEdy;
        this.mAv = pAv;
        this.mBv = pBv;
        this.mDred = pdRed;
        this.mBx = pBx;
        this.mBy = pBy;
        this.mVdvor = pVdvor;
        this.mBetaCalc = pBetaCalculated;

    }

    /**
     * This method parses all the information contained in this datacollector in a report.<br/>
     * @return List of strings with the report
     */
    @Override
    public Vector<String> toVect() {

        // Report order: both moments, anchor distances, dRed, bx and by, then the recalculated
        // beta, and finally the returned beta from the base class.
        Vector<String> retVal = new Vector<String>();

        retVal.add("Beta");
        // collect the data
        // put them in the list
        retVal.add(this.trim("  MEdx")
                   + this.format(this.mMEdx));
        retVal.add(this.trim("  MEdy")
                   + this.format(this.mMEdy));
        retVal.add(this.trim("  av")
                   + this.format(this.mAv));
        retVal.add(this.trim("  bv")
                   + this.format(this.mBv));
        retVal.add(this.trim("  dRed")
                   + this.format(this.mDred));
        retVal.add(this.trim("  bx")
                   + this.format(this.mBx));
        retVal.add(this.trim("  by")
                   + this.format(this.mBy));
        // The recalculated beta comes directly before the returned one from the base class, so the
        // two can be compared.
        retVal.add(this.trim("  Beta berechnet")
                   + this.format(this.mBetaCalc));
        retVal.addAll(super.toVect());

        return retVal;
    }
}
