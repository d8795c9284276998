/*
 * Report entry for deltaQdu in the rectangular edge case. It keeps the inputs with the result and
 * prints them without units.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduRechteckRand extends DeltaQdu {

	private int mAv;
	private int mBv;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;
	private double mRbRed;

	/**
	 * Only one reduced value, rbRed, is taken here, as a double; pMg is stored as mG.
	 */
	public DeltaQduRechteckRand(final int pAv, final int pBv,
			final double pRbRed, final int pQd, final int pH, final int pCs,
			final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);

		mAv = pAv;
		mBv = pBv;
		mRbRed = pRbRed;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (6.4.1 & 6.4.2)");
		// The av and bv values are printed under the labels aRed and bRed, and the result under
		// deltaQdu.
		retVal.add(trim("  aRed") + format(mAv));
		retVal.add(trim("  bRed") + format(mBv));
		retVal.add(trim("  rbRed") + format(mRbRed));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  h") + format(mH));
		retVal.add(trim("  cs") + format(mCs));
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  deltaQdu") + format(getDQdu()));
		return retVal;
	}

}
