/*
 * Report entry for deltaQdu at a wall end. It stores the reduced sizes with the other inputs and
 * prints them under a heading that cites sections 6.8.1 and 6.8.2.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduWandende extends DeltaQdu {

	private int maRed;
	private int mbRed;
	private int mQd;
	private int mH;
	private int mCs;
	private int mG;

	/**
	 * dRed is kept as a double, while aRed and bRed are ints.
	 */
	private double mdRed;

	public DeltaQduWandende(final int paRed, final int pbRed,
			final double pdRed, final int pQd, final int pH, final int pCs,
			final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);
		maRed = paRed;
		mbRed = pbRed;
		mdRed = pdRed;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (6.8.1 & 6.8.2)");
		// Values are printed without units, and the result appears under the label deltaQdu.
		retVal.add(trim("  aRed") + format(maRed));
		retVal.add(trim("  bRed") + format(mbRed));
		retVal.add(trim("  dRed") + format(mdRed));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  h") + format(mH));
		retVal.add(trim("  cs") + format(mCs));
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  deltaQdu") + format(getDQdu()));
		return retVal;
	}

}
