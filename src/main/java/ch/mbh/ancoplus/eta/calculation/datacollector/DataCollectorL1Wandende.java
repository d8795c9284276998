/*
 * Stores one L1 iteration step that carries the av and bv values, plus the optional DeltaQdua and
 * UaVed parts, all fixed at construction. toVect lays them out as a labelled block: first the
 * iteration number and start value, then the inputs and the two parts, each part replaced by the
 * not-calculated message when null, and finally L1. All fields are final, so the getters return
 * the values given to the constructor.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DataCollectorL1Wandende extends DataCollectorLib {

	private final int mIterationNr;
	private final int maRed;
	private final int mBred;
	private final double mDext;
	private final double mKua;
	private final double mDuaTot;
	private final double mL1Input;
	private final double mL1;
	private final DeltaQdua mDeltaQdua;
	private final UaVed mUaVed;

	/**
	 * The ints aRed and bRed come before the doubles dext, kua and duaTot, and the two parts come
	 * last; bRed is stored in mBred.
	 */
	public DataCollectorL1Wandende(int pIterNr, double pL1Input, double pL1, int aRed, int bRed,
			double dext, double kua, double duaTot, DeltaQdua pdQdua, UaVed pUaVed) {
		this.mIterationNr = pIterNr;
		this.mL1Input = pL1Input;
		this.mL1 = pL1;
		this.maRed = aRed;
		this.mBred = bRed;
		this.mDext = dext;
		this.mKua = kua;
		this.mDuaTot = duaTot;
		this.mDeltaQdua = pdQdua;
		this.mUaVed = pUaVed;
	}

	public int getIterNr() {
		return this.mIterationNr;
	}

	public double getStart() {
		return this.mL1Input;
	}

	public double getL1() {
		return this.mL1;
	}

	public UaVed getUaVed() {
		return this.mUaVed;
	}

	@Override
	public Vector<String> toVect() {
		Vector<String> retVal = new Vector<String>();
		// If rendering throws, the partial lines are kept and a banner naming this class is added
		// instead of a stack trace.
		try {
			retVal.add(trim("Iteration Nr") + format(this.mIterationNr));
			retVal.add(separator('-'));
			retVal.add(trim("L1 Startwert") + format(this.mL1Input));
			retVal.add(trim("av") + format(this.maRed));
			retVal.add(trim("bv") + format(this.mBred));
			retVal.add(trim("d,ext") + format(this.mDext));
			retVal.add(trim("kua") + format(this.mKua));
			retVal.add(trim("dua,tot") + format(this.mDuaTot));
			retVal.add(separator('-'));

			if (this.mDeltaQdua != null) {
				retVal.addAll(this.mDeltaQdua.toVect());
			} else {
				retVal.add(String.format(nullMessage, "deltaQdua"));
			}

			retVal.add(separator('-'));
			if (this.mUaVed != null) {
				retVal.addAll(this.mUaVed.toVect());
			} else {
				retVal.add(String.format(nullMessage, "UaVed"));
			}
			retVal.add(separator('-'));
			retVal.add(trim("L1") + format(this.mL1));
			retVal.add(separator('='));
		} catch (Exception ex) {
			retVal.add(separator('='));
			retVal.add("========== DataCollectorL1Wandende ==========");
			retVal.add("==============  Exception  occured  ==============");
			retVal.add(separator('='));
		}
		return retVal;
	}
}
