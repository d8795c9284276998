/*
 * Report entry for deltaQdu inside a wall. It stores the inputs with the result and prints them
 * under a heading that cites sections 6.9.1 and 6.9.2.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduWandinnen extends DeltaQdu {

	private int mav;
	private int mbv;
	private int ma;
	private int mQd;

	private int mH;
	private int mCs;
	private int mG;
	private double mdRed;

	/**
	 * pMg is stored as mG, and dRed is the only double input.
	 */
	public DeltaQduWandinnen(final int pav, final int pbv, final int pa,
			final double pdRed, final int pQd, final int pH, final int pCs,
			final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);
		mav = pav;
		mbv = pbv;
		ma = pa;
		mdRed = pdRed;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (6.9.1 & 6.9.2)");
		// mav is printed as b2 and mbv as b1, so the labels run in reverse order to the fields.
		retVal.add(trim("  b2") + format(mav));
		retVal.add(trim("  b1") + format(mbv));
		retVal.add(trim("  a") + format(ma));
		retVal.add(trim("  dRed") + format(mdRed));
		retVal.add(trim("  qd") + format(mQd));
		retVal.add(trim("  h") + format(mH));
		retVal.add(trim("  cs") + format(mCs));
		retVal.add(trim("  g") + format(mG));
		retVal.add(trim("  deltaQdu") + format(getDQdu()));
		return retVal;
	}

}
