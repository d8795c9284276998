/*
 * Holds the inputs and result of a deltaQdua calculation for a round case and turns them into
 * display lines. All fields are final and set once in the constructor, while the result itself is
 * kept by DeltaQdua.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaRundEcke extends DeltaQdua {

    private final int mDurchmesser;
    private final int mQd;
    private final double mL1;
    private final double mKua;
    private final double mDext;
    private final int mRaRed;
    private final int mRbRed;

    public DeltaQduaRundEcke(int pDurchmesser, int pQd, double pL1, double pKua, double pDext, int pRaRed, int pRbRed, double pDeltaQdua) {
        super(pDeltaQdua);
        mDurchmesser = pDurchmesser;
        mQd = pQd;
        mL1 = pL1;
        mKua = pKua;
        mDext = pDext;
        mRaRed = pRaRed;
        mRbRed = pRbRed;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add(trim("  Durchmesser") + format(mDurchmesser));
        retVal.add(trim("  qd") + format(mQd));
        retVal.add(trim("  L1") + format(mL1));
        retVal.add(trim("  Kua") + format(mKua));
        retVal.add(trim("  dext") + format(mDext));
        retVal.add(trim("  raRed") + format(mRaRed));
        retVal.add(trim("  rbRed") + format(mRbRed));
        // Unlike the other deltaQdua collectors here, this result row is labelled Resultat; its
        // value comes from getDQdua, which returns what the constructor passed to super.
        retVal.add(trim("  " + "Resultat") + format(getDQdua()));
        return retVal;
    }
}
