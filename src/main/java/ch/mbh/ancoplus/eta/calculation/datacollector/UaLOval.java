/*
 * Adds the av and bv dimensions to the ua(L) data; toVect puts its heading and these two rows
 * ahead of the rows built by UaL.toVect.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class UaLOval extends UaL {

    private final int mAv;
    private final int mBv;

    public UaLOval(int pAv, int pBv, int pL1, double pKua, double pDext, double pDeltaUa, double pResult) {
        super(pL1, pKua, pDext, pDeltaUa, pResult);
        mAv = pAv;
        mBv = pBv;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("ua(L) Ovalst\u00fctze");
        retVal.add(trim("  av") + format(mAv));
        retVal.add(trim("  bv") + format(mBv));
        retVal.addAll( super.toVect());
        return retVal;
    }
}
