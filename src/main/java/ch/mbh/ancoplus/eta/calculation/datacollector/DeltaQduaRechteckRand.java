/*
 * Records the inputs and result of one deltaQdua calculation for a rectangular case and renders
 * them as display lines. The constructor hands the result to DeltaQdua and keeps the seven inputs
 * here, and toVect reads them back in a fixed order.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaRechteckRand extends DeltaQdua {

    private int mAv = 0;
    private int mBv = 0;
    private int mQd = 0;
    private double mL1 = 0.0;
    private double mKua = 0.0;
    private double mDext = 0.0;
    private double mRbRed = 0.0;

    public DeltaQduaRechteckRand(int pAv, int pBv, int pQd, double pL1, double pKua, double pDext, double pRbRed, double pDeltaQdua) {
        super(pDeltaQdua);
        mAv = pAv;
        mBv = pBv;
        mQd = pQd;
        mL1 = pL1;
        mKua = pKua;
        mDext = pDext;
        mRbRed = pRbRed;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add(trim("  aRed") + format(mAv));
        retVal.add(trim("  bRed") + format(mBv));
        retVal.add(trim("  qd") + format(mQd));
        retVal.add(trim("  L1") + format(mL1));
        retVal.add(trim("  Kua") + format(mKua));
        retVal.add(trim("  dRed") + format(mDext));
        retVal.add(trim("  rbred") + format(mRbRed));
        // The result is read through getDQdua because the constructor stored it in the superclass,
        // not in a field of this class.
        retVal.add(trim("  " + "deltaQdua") + format(getDQdua()));
        return retVal;
    }
}
