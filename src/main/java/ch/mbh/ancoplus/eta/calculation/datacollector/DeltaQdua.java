/*
 * Base for report entries that carry one final computed deltaQdua value, which each subclass
 * prints through toVect.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public abstract class DeltaQdua extends DataCollectorLib {

	private final double mDeltaQdua;

	public DeltaQdua(final double pDeltaQdua) {
		mDeltaQdua = pDeltaQdua;
	}

	public double getDQdua() {
		return mDeltaQdua;
	}

	@Override
	public abstract Vector<String> toVect();
}
