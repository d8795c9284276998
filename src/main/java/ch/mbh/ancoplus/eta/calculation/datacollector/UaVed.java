/*
 * Records the inputs and result of the ua(VEd) calculation and renders them as a heading plus
 * labelled lines with units. The result is also returned unchanged by getUaVed, and nothing here
 * recomputes any of the stored values.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class UaVed extends DataCollectorLib {

    private double mBeta = 0.0;
    private double mBetaRed = 0.0;
    private double mVdvor = 0.0;
    private double mdQdua = 0.0;
    private double mMultFactor = 0.0;
    private double mvRdc = 0.0;
    private double mDred = 0.0;
    private double mUaVed = 0.0;

    public UaVed(double pBeta, double pBetaRed, double pVdvor, double pdQdua, double pMultFactor, double pvRdc, double pDred, double pUaVed) {
        mBeta = pBeta;
        mBetaRed = pBetaRed;
        mVdvor = pVdvor;
        mdQdua = pdQdua;
        mMultFactor = pMultFactor;
        mvRdc = pvRdc;
        mDred = pDred;
        mUaVed = pUaVed;
    }

    public double getUaVed() {
        return mUaVed;
    }

    @Override
    public Vector<String> toVect() {
        Vector<String> retVal = new Vector<String>();

        retVal.add("ua(VEd)");
        retVal.add(trim("  Beta")                 + format(mBeta));
        retVal.add(trim("  BetaRed")              + format(mBetaRed));
        retVal.add(trim("  Vdvor")                + format(mVdvor) + " kN");
        retVal.add(trim("  delta Qdua")           + format(mdQdua) + " kN");
        // mMultFactor is shown under the label 1-Acrit/AF exactly as it was passed in.
        retVal.add(trim("  1-Acrit/AF")           + format(mMultFactor));
        // vRd,c is multiplied by 1000 only for display, so a stored 0.85 appears as 850 with the
        // kN/m2 unit while the field keeps the unscaled value.
        retVal.add(trim("  vRd,c")                + format(mvRdc*1000) + " kN/m2");
        retVal.add(trim("  dRed")                 + format(mDred) + " mm");
        retVal.add(trim("  ua(VEd)")              + format(mUaVed) + " mm");
        return retVal;
    }
}
