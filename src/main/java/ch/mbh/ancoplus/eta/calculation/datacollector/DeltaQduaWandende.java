/*
 * Holds the inputs and result of a deltaQdua calculation headed 6.8.1 & 6.8.2 and renders them as
 * a heading plus one labelled line per value. Every field is final and set once in the
 * constructor; the result is kept by DeltaQdua and read back with getDQdua.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaWandende extends DeltaQdua {

    private final int maRed;
    private final int mbRed;
    private final int mQd;
    private final int mH;
    private final int mCs;
    private final int mG;
    private final double mL1;
    private final double mKua;
    private final double mDRed;

    /**
     * Parameters come in the order aRed, bRed, L1, kua, dRed, qd, h, cs, g, result; pMg is the
     * value stored in mG and shown as g.
     */
    public DeltaQduaWandende(int paRed, int pbRed, double pL1, double pKua, double pDRed, int pQd, int pH, int pCs, int pMg, double pDeltaQdua) {
        super(pDeltaQdua);
        maRed = paRed;
        mbRed = pbRed;
        mL1 = pL1;
        mKua = pKua;
        mDRed = pDRed;
        mQd = pQd;
        mH = pH;
        mCs = pCs;
        mG = pMg;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("DeltaQdua (6.8.1 & 6.8.2)");
        retVal.add(trim("  aRed") + format(maRed));
        retVal.add(trim("  bRed") + format(mbRed));
        retVal.add(trim("  L1") + format(mL1));
        retVal.add(trim("  kua") + format(mKua));
        retVal.add(trim("  dRed") + format(mDRed));
        retVal.add(trim("  qd") + format(mQd));
        retVal.add(trim("  h") + format(mH));
        retVal.add(trim("  cs") + format(mCs));
        retVal.add(trim("  g") + format(mG));
        retVal.add(trim("  " + "deltaQdua") + format(getDQdua()));
        return retVal;
    }
}
