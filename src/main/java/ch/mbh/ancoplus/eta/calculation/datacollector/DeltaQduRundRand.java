/*
 * Report entry for deltaQdu in the round edge case. It keeps the diameter and the other inputs
 * with the result and prints them without units.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduRundRand extends DeltaQdu {

	private int mDurchmesser;
	private int mDred;
	/**
	 * rbRed is an int here, while the rectangular edge entry stores it as a double.
	 */
	private int mRbRed;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;

	public DeltaQduRundRand(final int pDurchmesser, final int pDred,
			final int pRbRed, final int pQd, final int pH, final int pCs,
			final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);
		mDurchmesser = pDurchmesser;
		mDred = pDred;
		mRbRed = pRbRed;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		// The heading names no section or formula.
		retVal.add("DeltaQdu");
		retVal.add(trim("  d") + format(mDurchmesser));
		retVal.add(trim("  dred") + format(mDred));
		retVal.add(trim("  rbRed") + format(mRbRed));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  h") + format(mH));
		retVal.add(trim("  cs") + format(mCs));
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  Resultat") + format(getDQdu()));
		return retVal;
	}
}
