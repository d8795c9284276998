/*
 * Report entry for a deltaQdu value taken from a Cubus import. It prints only a heading and that
 * value.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduCubus extends DeltaQdu {

	public DeltaQduCubus(final double pDeltaQdu) {
		super(pDeltaQdu);
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add("DeltaQdu - Cubus import");
		// Reaches trim and format as static members through DataCollectorRechteckInnen, not
		// through the inherited class.
		retVal.add(DataCollectorRechteckInnen.trim("  deltaQdu")
				+ DataCollectorRechteckInnen.format(getDQdu()));
		return retVal;
	}

}
