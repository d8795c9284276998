/*
 * Records the inputs and the resulting L1 of one iteration step and renders them as report lines.
 * Scalar values are fixed in the constructor, while DeltaQdua and UaVed are set later and may
 * still be null. When toVect runs, each part that is still null is replaced by the not-calculated
 * message. Output order is the iteration number, the start value, Durchmesser, dext, kua and
 * duaTot, then the two parts, then L1, with dividers between the groups.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

/**
 * Class for collecting calculation data of one iteration for calculating L1.
 */
public class DataCollectorL1RundRand extends DataCollectorLib {
	private final int mIterationNr;
	private final double mL1Input;

	/**
	 * Resulting L1.
	 */
	private final double mL1;

	private final int mDurchmesser;
	private final double mDext;
	private final double mKua;
	private final double mDuaTot;
	private DeltaQdua mDeltaQdua;
	private UaVed mUaVed;

	/**
	 * Parameters arrive as duaTot then kua, which is the reverse of the output order, so callers
	 * must pass them positionally in this sequence.
	 */
	public DataCollectorL1RundRand(int pIterNr, double pL1Input, double pL1, int pDurchmesser,
			double dext, double duaTot, double kua) {
		this.mIterationNr = pIterNr;
		this.mL1Input = pL1Input;
		this.mL1 = pL1;
		this.mDurchmesser = pDurchmesser;
		this.mDext = dext;
		this.mKua = kua;
		this.mDuaTot = duaTot;
	}

	public void setDQdua(DeltaQdua pDeltaQdua) {
		this.mDeltaQdua = pDeltaQdua;
	}

	public void setUaVed(UaVed pUaVed) {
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
		// A failure midway keeps the lines built so far, adds a single marker line and prints the
		// stack trace, so the returned vector is never empty.
		try {
			retVal.add(trim("Iteration Nr") + format(this.mIterationNr));
			retVal.add(separator('-'));
			retVal.add(trim("L1 Startwert") + format(this.mL1Input));
			retVal.add(trim("Durchmesser") + format(this.mDurchmesser));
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
		} catch (Exception e) {
			retVal.add("EXCEPTION OCCURED");
			e.printStackTrace();

		}
		return retVal;

	}
}
