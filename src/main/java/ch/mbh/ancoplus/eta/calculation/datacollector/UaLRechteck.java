/*
 * Extends the ua(L) data with aRed and bRed; toVect emits the heading naming section 6.4., then
 * these two rows, then all rows from UaL.toVect, including its title handling.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class UaLRechteck extends UaL {

    private final int mAv;
    private final int mBv;

    public UaLRechteck(int pAv, int pBv, int pL1, double pKua, double pDext, double pDeltaUa, double pResult) {
        super(pL1, pKua, pDext, pDeltaUa, pResult);
        mAv = pAv;
        mBv = pBv;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("ua(L) Rechteckst\u00fctze 6.4.");
        retVal.add(trim("  aRed") + format(mAv));
        retVal.add(trim("  bRed") + format(mBv));
        retVal.addAll( super.toVect());
        return retVal;
    }

}
