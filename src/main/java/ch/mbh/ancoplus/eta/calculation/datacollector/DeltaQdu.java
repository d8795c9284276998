/*
 * Base for report entries that carry one computed deltaQdu value, which each subclass prints
 * through toVect.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public abstract class DeltaQdu extends DataCollectorLib {

	private double mDeltaQdu;

	public DeltaQdu(final double pDeltaQdu) {
		mDeltaQdu = pDeltaQdu;
	}

	public double getDQdu() {
		return mDeltaQdu;
	}

	@Override
	public abstract Vector<String> toVect();
}
