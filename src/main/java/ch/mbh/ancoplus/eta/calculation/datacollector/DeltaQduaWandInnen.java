/*
 * Stores the inputs and result of a deltaQdua calculation headed 6.9.1 % 6.9.2 and lists them as
 * display lines. Fields are final and set once by the constructor, whose parameter order differs
 * from the field order.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaWandInnen extends DeltaQdua {

    private final int maRed;
    private final int mbRed;
    private final int mQd;
    private final int mG;
    private final double mL1;
    private final double mKua;
    private final double mDRed;

    public DeltaQduaWandInnen(int paRed, int pbRed, double pL1, double pKua, double pDRed, int pQd, int pG, double pDeltaQdua) {
        super(pDeltaQdua);
        maRed = paRed;
        mbRed = pbRed;
        mL1 = pL1;
        mKua = pKua;
        mDRed = pDRed;
        mQd = pQd;
        mG = pG;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("DeltaQdua (6.9.1 % 6.9.2)");
        // maRed is shown under the label b2 and mbRed under b1; keep this pairing when reordering
        // or renaming rows.
        retVal.add(trim("  b2") + format(maRed));
        retVal.add(trim("  b1") + format(mbRed));
        retVal.add(trim("  L1") + format(mL1));
        retVal.add(trim("  kua") + format(mKua));
        retVal.add(trim("  dRed") + format(mDRed));
        retVal.add(trim("  qd") + format(mQd));
        retVal.add(trim("  g") + format(mG));
        retVal.add(trim("  " + "deltaQdua") + format(getDQdua()));
        return retVal;
    }
}
