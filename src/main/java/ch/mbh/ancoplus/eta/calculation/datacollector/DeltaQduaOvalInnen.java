/*
 * Report entry for deltaQdua in the oval inner case. It keeps the dimensions, Aout, L1, Kua and
 * dext with the result, and prints them as labelled lines with units.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaOvalInnen extends DeltaQdua {

	private int mAv = 0;
	private int mBv = 0;
	private int mQd = 0;
	private double mAout = 0.0;
	private double mL1 = 0.0;
	private double mKua = 0.0;
	private double mDext = 0.0;

	/**
	 * Only the dimensions and qd are ints; Aout, L1, Kua and dext are doubles.
	 */
	public DeltaQduaOvalInnen(final int pAv, final int pBv, final int pQd,
			final double pAout, final double pL1, final double pKua,
			final double pDext, final double pDeltaQdua) {
		super(pDeltaQdua);
		mAv = pAv;
		mBv = pBv;
		mQd = pQd;
		mAout = pAout;
		mL1 = pL1;
		mKua = pKua;
		mDext = pDext;
	}

	/** Form of the older EC2 module, which has no Aout (0). */
	public DeltaQduaOvalInnen(final int pAv, final int pBv, final int pQd, final double pL1,
			final double pKua, final double pDext, final double pDeltaQdua) {
		// Passes 0 for Aout, so the report lists Aout as zero.
		this(pAv, pBv, pQd, 0, pL1, pKua, pDext, pDeltaQdua);
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdua (Abschnitt 6.3)");

		retVal.add(trim("  av") + format(mAv) + " mm");
		retVal.add(trim("  bv") + format(mBv) + " mm");
		retVal.add(trim("  qd") + format(mQd) + " kN/m2");
		// Aout is multiplied by 0.000001 before printing with the m2 label, so a stored 2500000
		// shows as 2.5.
		retVal.add(trim("  Aout") + format(mAout * 0.000001) + " m2");
		retVal.add(trim("  L1") + format(mL1) + " mm");
		// Kua and the result carry no unit.
		retVal.add(trim("  Kua") + format(mKua));
		retVal.add(trim("  dext") + format(mDext) + " mm");

		retVal.add(trim("  Resultat") + format(getDQdua()));
		return retVal;
	}
}
