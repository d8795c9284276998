/*
 * Assembles the report from a divider, the DataCollector.toVector lines, another divider and the
 * L1 iteration section. IterationL1 holds the steps in a static list that accumulates across calls
 * until erase sets it back to null, so calling erase first and then addStep for each iteration
 * gives a report of exactly one run.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DataCollectorRechteckInnen extends DataCollector {
	public static class IterationL1 {
		private static Vector<DataCollectorL1RechteckInnen> steps = null;

		public static void erase() {
			steps = null;
		}

		public static void addStep(DataCollectorL1RechteckInnen pL1) {
			if (steps == null) {
				steps = new Vector<DataCollectorL1RechteckInnen>();
			}
			steps.add(pL1);
		}

		public static Vector<String> toVect() {
			Vector<String> retVal = new Vector<String>();
			// The '=' divider and one line are emitted even when there are no steps; in that case
			// the line states that no iteration steps are stored.
			retVal.add(DataCollectorLib.separator('='));
			if (steps != null && !steps.isEmpty()) {
				retVal.add("Iterationen zur Berechnung von L1");
				for (DataCollectorL1RechteckInnen l1 : steps) {
					retVal.add(DataCollectorLib.separator('='));
					retVal.addAll(l1.toVect());
				}
			} else {
				retVal.add("Es sind keine Iterationsshritte gespeichert");
			}
			return retVal;
		}
	}

	public static Vector<String> toVector() {
		Vector<String> retVal = new Vector<String>();
		retVal.add(separator('-'));
		retVal.addAll(DataCollector.toVector());
		retVal.add(separator('-'));
		retVal.addAll(IterationL1.toVect());
		return retVal;
	}

	public static String toStr() {
		String retVal = "";
		for (String s : toVector()) {
			retVal += s + nl;
		}
		return retVal;
	}
}
