/*
 * Report entry for deltaQdua in the rectangular corner case. It keeps its inputs in final fields
 * and lists them with the result.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaRechteckEcke extends DeltaQdua {

	private final int mAv;
	private final double mRaRed;
	private final int mBv;
	private final double mRbRed;
	private final int mQd;
	/**
	 * L1 is an int here, while the inner-case entries store it as a double.
	 */
	private final int mL1;
	private final double mKua;
	private final double mDext;

	/**
	 * The parameters alternate between each dimension and its reduced value: av, rared, bv, rbred.
	 */
	public DeltaQduaRechteckEcke(final int pAv, final double pRaRed,
			final int pBv, final double pRbRed, final int pQd, final int pL1,
			final double pKua, final double pDext, final double pDeltaQdua) {
		super(pDeltaQdua);

		mAv = pAv;
		mRaRed = pRaRed;
		mBv = pBv;
		mRbRed = pRbRed;
		mQd = pQd;
		mL1 = pL1;
		mKua = pKua;
		mDext = pDext;
	}

	@Override
	public Vector<String> toVect() {
		// There is no heading line and no units; the first line is av.
		final Vector<String> retVal = new Vector<>();

		retVal.add(trim("  av") + format(mAv));
		retVal.add(trim("  rared") + format(mRaRed));
		retVal.add(trim("  bv") + format(mBv));
		retVal.add(trim("  rbred") + format(mRbRed));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  L1") + format(mL1));
		retVal.add(trim("  Kua") + format(mKua));
		retVal.add(trim("  dext") + format(mDext));
		retVal.add(trim("  Resultat") + format(getDQdua()));

		return retVal;
	}

}
