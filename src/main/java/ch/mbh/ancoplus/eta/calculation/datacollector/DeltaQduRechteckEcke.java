/*
 * Report entry for deltaQdu in the rectangular corner case. It stores the inputs, including the
 * reduced values rared and rbred, and lists them with the result under a formula heading.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduRechteckEcke extends DeltaQdu {

	private int mAv;
	private int mBv;
	private int mDred;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;
	private double mRaRed;
	private double mRbRed;

	/**
	 * The parameter order differs from the field order: the two reduced doubles come right after
	 * pBv, and pMg ends up in mG.
	 */
	public DeltaQduRechteckEcke(final int pAv, final int pBv,
			final double pRaRed, final double pRbRed, final int pDred,
			final int pQd, final int pH, final int pCs, final int pMg,
			final double pDeltaQdu) {
		super(pDeltaQdu);

		mAv = pAv;
		mBv = pBv;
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
		// None of these lines carries a unit, unlike the inner-case entries.
		retVal.add(trim("  av") + format(mAv));
		retVal.add(trim("  bv") + format(mBv));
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
