/*
 * Report entry for deltaQdu in the round inner case. It keeps the diameter, Acrit and the other
 * inputs with the result, and prints them with units.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduRundInnen extends DeltaQdu {

	private int mDurchmesser;
	private double mAcrit;
	private int mDred;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;

	/**
	 * Acrit is the only double input; pMg is stored as mG.
	 */
	public DeltaQduRundInnen(final int pDurchmesser, final double pAcrit,
			final int pDred, final int pQd, final int pH, final int pCs,
			final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);
		mDurchmesser = pDurchmesser;
		mAcrit = pAcrit;
		mDred = pDred;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	/** Form of the older EC2 module, which has no Acrit (0). */
	public DeltaQduRundInnen(final int pDurchmesser, final int pDred, final int pQd, final int pH,
			final int pCs, final int pMg, final double pDeltaQdu) {
		// Passes 0 for Acrit, so the report lists Acrit as zero.
		this(pDurchmesser, 0, pDred, pQd, pH, pCs, pMg, pDeltaQdu);
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (Formel [1])");
		// The diameter is printed under the short label d, in mm. g and Resultat carry no unit.
		retVal.add(trim("  d") + format(mDurchmesser) + " mm");
		retVal.add(trim("  Acrit") + format(mAcrit) + " m2");
		retVal.add(trim("  dred") + format(mDred) + " mm");
		retVal.add(trim("  qd") + format(mQd) + " kN/m2");
		retVal.add(trim("  h") + format(mH) + " mm");
		retVal.add(trim("  cs") + format(mCs) + " mm");
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  Resultat") + format(getDQdu()));
		return retVal;
	}
}
