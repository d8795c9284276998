/*
 * Adds a single diameter to the ua(L) data; toVect writes a heading naming Formel[30], the durchm
 * row, and then the shared rows from UaL.toVect.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class UaLRund extends UaL {

    private final int mDurchmesser;

    public UaLRund(int pD, int pL1, double pKua, double pDext, double pDeltaUa, double pResult) {
        super(pL1, pKua, pDext, pDeltaUa, pResult);
        mDurchmesser = pD;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("ua(L) Rundst\u00fctze Formel[30]");
        retVal.add(trim("  durchm") + format(mDurchmesser));
        retVal.addAll( super.toVect());
        return retVal;
    }
}
