/*
 * Report entry for deltaQdu in the oval inner case. It holds the inputs of the calculation next to
 * its result and turns them into labelled, unit-suffixed lines.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduOvalInnen extends DeltaQdu {

	private int mAv = 0;
	private int mBv = 0;
	private double mAcrit = 0.0;
	private int mDred = 0;
	private int mQd = 0;
	private int mH = 0;
	private int mCs = 0;
	private int mG = 0;

	/**
	 * The parameter pMg is stored as mG, and Acrit is kept as a double while the other inputs are
	 * whole numbers.
	 */
	public DeltaQduOvalInnen(final int pAv, final int pBv,
			final double pAcrit, final int pDred, final int pQd, final int pH,
			final int pCs, final int pMg, final double pDeltaQdu) {
		super(pDeltaQdu);
		mAv = pAv;
		mBv = pBv;
		mAcrit = pAcrit;
		mDred = pDred;
		mQd = pQd;
		mH = pH;
		mCs = pCs;
		mG = pMg;
	}

	/** Form of the older EC2 module, which has no Acrit (0). */
	public DeltaQduOvalInnen(final int pAv, final int pBv, final int pDred, final int pQd,
			final int pH, final int pCs, final int pMg, final double pDeltaQdu) {
		// Passes 0 for Acrit, so reports from this form still list Acrit, printed as zero.
		this(pAv, pBv, 0, pDred, pQd, pH, pCs, pMg, pDeltaQdu);
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu (Abschnitt 6.3)");

		// Each line joins a label padded by trim, the value from format and a unit. g and Resultat
		// carry no unit.
		retVal.add(trim("  av") + format(mAv) + " mm");
		retVal.add(trim("  bv") + format(mBv) + " mm");
		// Acrit is printed unscaled with an m2 label. The DeltaQdua entries instead multiply Aout
		// by 0.000001 before printing.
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
