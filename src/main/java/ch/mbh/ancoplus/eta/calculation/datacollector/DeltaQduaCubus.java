/*
 * Report entry for an imported deltaQdua value. It prints a single Resultat line with no heading.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DeltaQduaCubus extends DeltaQdua {

	public DeltaQduaCubus(final double pDeltaQdua) {
		super(pDeltaQdua);
	}

	@Override
	public Vector<String> toVect() {
		final Vector<String> retVal = new Vector<>();
		retVal.add(trim("  Resultat") + format(getDQdua()));
		return retVal;
	}

}
