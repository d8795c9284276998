/*
 * Captures the inputs and result of a deltaQdua calculation titled section 6.5 and formats them
 * with units for display. Two constructors fill the same fields: the full one takes Aout, and the
 * shorter one delegates with Aout set to 0. toVect then emits a heading line followed by one
 * labelled, unit-suffixed line per value.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaRundInnenRand extends DeltaQdua {

    private int mDurchmesser = 0;
    private int mQd = 0;
    private double mAout = 0;
    private double mL1 = 0.0;
    private double mKua = 0.0;
    private double mDext = 0.0;
    private double mH = 0.0;
    private double mCs = 0.0;

    /**
     * pH and pCs arrive as int and are widened into the double fields mH and mCs.
     */
    public DeltaQduaRundInnenRand(int pDurchmesser, int pQd, double pAout, double pL1, double pKua, double pDext, int pH, int pCs, double pDeltaQdua) {
        super(pDeltaQdua);
        mDurchmesser = pDurchmesser;
        mQd = pQd;
        mAout = pAout;
        mL1 = pL1;
        mKua = pKua;
        mDext = pDext;
        mH = pH;
        mCs = pCs;
    }

    /** Form of the older EC2 module, which has no Aout (0). */
    public DeltaQduaRundInnenRand(int pDurchmesser, int pQd, double pL1, double pKua, double pDext, int pH, int pCs, double pDeltaQdua) {
        this(pDurchmesser, pQd, 0, pL1, pKua, pDext, pH, pCs, pDeltaQdua);
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();
        retVal.add("DeltaQdua (Abschnitt 6.5)");
        retVal.add(trim("  Durchmesser")               + format(mDurchmesser) + " mm");
        retVal.add(trim("  qd")                        + format(mQd) + " kN/m2");
        // Aout is scaled by 0.000001 before formatting, so a stored 2500000 is shown as 2.5 with
        // the m2 unit; an object built with the shorter constructor shows 0 here.
        retVal.add(trim("  Aout")                      + format(mAout*0.000001) + " m2");
        retVal.add(trim("  L1")                        + format(mL1) + " mm");
        retVal.add(trim("  Kua")                       + format(mKua));
        retVal.add(trim("  dRed")                      + format(mDext) + " mm");
        retVal.add(trim("  h")                         + format(mH) + " mm");
        retVal.add(trim("  cs")                        + format(mCs) + " mm");
        retVal.add(trim("  " + "deltaQdua")            + format(getDQdua()) + " kN");
        return retVal;
    }
}
