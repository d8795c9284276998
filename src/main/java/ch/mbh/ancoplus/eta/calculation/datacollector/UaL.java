package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * Base for collectors that record one ua(L) calculation: the constructor keeps L1, kua, dRed,
 * delta ua and the result, and toVect turns them into labelled lines. Subclasses put their own
 * heading and dimensions ahead of these rows.
 */
public abstract class UaL extends DataCollectorLib {

    private final int mL1;
    private final double mKua;
    private final double mDext;
    private final double mDeltaUa;
    private final double mUaL;

    /**
     * Used when displaying data: If this is set, use as title, else use 'L'
     */
    private String mTitle = null;

    public UaL(int pL1, double pKua, double pDext, double pDeltaUa, double pResult) {
        // Each construction writes L1, kua and dRed to standard output.
        System.out.println("ETA.UaL() L1=" + pL1 + " kua=" + pKua + " dRed=" + pDext);
        mL1 = pL1;
        mKua = pKua;
        mDext = pDext;
        mDeltaUa = pDeltaUa;
        mUaL = pResult;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public double getUaL() {
        return mUaL;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        String titleL = "L";
        if (mTitle != null) {
            titleL = mTitle;
        }

        // The title, or L when none is set, labels both this row and the ua(...) result row; for
        // example setTitle("L2") yields rows L2 and ua(L2), and setTitle(null) goes back to L.
        retVal.add(trim("  " + titleL) + format(mL1));
        retVal.add(trim("  kua") + format(mKua));
        retVal.add(trim("  dRed") + format(mDext));
        retVal.add(trim("  delta ua") + format(mDeltaUa));
        retVal.add(trim("  ua(" + titleL + ")") + format(mUaL));
        return retVal;
    }
}
