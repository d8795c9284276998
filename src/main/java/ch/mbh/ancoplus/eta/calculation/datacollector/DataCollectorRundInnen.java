/*
 * Joins a divider, the DataCollector.toVector output and the collected L1 iteration steps into a
 * single report. IterationL1 stores the steps in a static list shared by every caller, which grows
 * with each addStep until erase clears it.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DataCollectorRundInnen extends DataCollector{
	public static class IterationL1 {
		private static Vector<DataCollectorL1RundInnen> steps = null;

		public static void erase() {
			steps = null;
		}

		public static void addStep(DataCollectorL1RundInnen pL1) {
			if (steps == null) {
				steps = new Vector<DataCollectorL1RundInnen>();
			}
			steps.add(pL1);
		}

		public static Vector<String> toVect() {
			Vector<String> retVal = new Vector<String>();
			// An empty or null list adds nothing, so with no recorded steps the report ends with
			// the base lines.
			if (steps != null && !steps.isEmpty()) {
				retVal.add(DataCollectorLib.separator('='));
				retVal.add("Iterationen zur Berechnung von L1");
				for (DataCollectorL1RundInnen l1 : steps) {
					retVal.add(DataCollectorLib.separator('='));
					retVal.addAll(l1.toVect());
				}
			}
			return retVal;
		}
	}

	public static Vector<String> toVector() {
		Vector<String> retVal = new Vector<String>();
		retVal.add(separator('-'));
		retVal.addAll(DataCollector.toVector());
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
