/*
 * Report entry for deltaQdu in the round corner case. It stores the diameter, the reduced values
 * and the other inputs, and lists them with the result under a formula heading.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduRundEcke extends DeltaQdu {

	private int mDurchm;
	private int mDred;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;
	private double mRaRed;
	private double mRbRed;

	/**
	 * The two reduced doubles follow the diameter, whereas dred comes after them.
	 */
	public DeltaQduRundEcke(final int pDurchm, final double pRaRed,
			final double pRbRed, final int pDred, final int pQd, final int pH,
			final int pCs, final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);

		mDurchm = pDurchm;
		mRaRed = pRaRed;
		mRbRed = pRbRed;
		mDred = pDred;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (Formel [1])");
		// The diameter appears under the full label Durchmesser, and no line carries a unit.
		retVal.add(trim("  Durchmesser") + format(mDurchm));
		retVal.add(trim("  rared") + format(mRaRed));
		retVal.add(trim("  rbred") + format(mRbRed));
		retVal.add(trim("  dred") + format(mDred));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  h") + format(mH));
		retVal.add(trim("  cs") + format(mCs));
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  Resultat") + format(getDQdu()));
		return retVal;
	}

}
