/*
 * Builds the text report for this calculation: a dashed separator, the lines from
 * DataCollector.toVector, then one block per recorded L1 iteration step. Steps go into a static
 * list shared by all callers. They stay there across calculations until IterationL1.erase resets
 * the list, so each run must erase before adding its own steps.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DataCollectorWandInnen extends DataCollector {

	public static class IterationL1 {
		/**
		 * Stays null until the first addStep. erase sets it back to null rather than emptying it,
		 * and toVect treats null and empty the same way.
		 */
		private static Vector<DataCollectorL1WandInnen> steps = null;

		public static void erase() {
			steps = null;
		}

		public static void addStep(final DataCollectorL1WandInnen pL1) {
			if (steps == null) {
				steps = new Vector<>();
			}
			steps.add(pL1);
		}

		public static Vector<String> toVect() {
			final Vector<String> retVal = new Vector<>();
			// With no steps, the whole section, including its heading, is left out. The result is
			// then an empty vector.
			if (steps != null && steps.isEmpty() == false) {
				retVal.add(DataCollectorLib.separator('='));
				retVal.add("Iterationen zur Berechnung von L1");
				for (DataCollectorL1WandInnen l1 : steps) {
					retVal.add(DataCollectorLib.separator('='));
					retVal.addAll(l1.toVect());
				}
			}
			return retVal;
		}
	}

	public static Vector<String> toVector() {
		final Vector<String> retVal = new Vector<>();
		retVal.add(separator('-'));
		retVal.addAll(DataCollector.toVector());
		retVal.addAll(IterationL1.toVect());
		return retVal;
	}

	/**
	 * Appends nl after every line, including the last, so a three-line report yields three
	 * nl-terminated lines.
	 */
	public static String toStr() {
		String retVal = "";
		for (String s : toVector()) {
			retVal += s + nl;
		}
		return retVal;
	}
}
