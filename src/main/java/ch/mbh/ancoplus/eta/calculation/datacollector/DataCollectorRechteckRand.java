/*
 * Collects the report parts for this case in static state. IterationL1 accumulates the L1 steps
 * until erase is called. UaL1 and UaVed each hold the latest values passed to their set method,
 * and every call overwrites all of those fields. toVector joins a divider, the
 * DataCollector.toVector lines and the iteration steps. The two value holders are rendered only
 * through their own toVect or toStr. Inside this class, the simple name UaVed refers to the nested
 * class rather than any other type with that name.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public class DataCollectorRechteckRand extends DataCollector {
	/**
	 * Holds only the most recent set call; before any call, every value is zero.
	 */
	public static class UaL1 {
		private static int mAv = 0;
		private static int mBv = 0;
		private static double mLx = 0;
		private static double mDuaL1 = 0;
		private static double mUaL1 = 0;

		/**
		 * pL1 is stored in mLx and printed under the label L1.
		 */
		public static void set(int pAv, int pBv, double pL1, double pDuaL1, double pUaL1) {
			UaL1.mAv = pAv;
			UaL1.mBv = pBv;
			UaL1.mLx = pL1;
			UaL1.mDuaL1 = pDuaL1;
			UaL1.mUaL1 = pUaL1;
		}

		/**
		 * Labels are indented by two spaces and then padded to the value column, so values line up
		 * with the other report lines; av and bv print without decimals.
		 */
		public static Vector<String> toVect() {
			Vector<String> retVal = new Vector<String>();
			retVal.add(DataCollectorLib.trim("  av") + DataCollectorLib.format(mAv));
			retVal.add(DataCollectorLib.trim("  bv") + DataCollectorLib.format(mBv));
			retVal.add(DataCollectorLib.trim("  L1") + DataCollectorLib.format(mLx));
			retVal.add(DataCollectorLib.trim("  deltaUa(L1)") + DataCollectorLib.format(mDuaL1));
			retVal.add(DataCollectorLib.trim("  Resultat") + DataCollectorLib.format(mUaL1));
			return retVal;
		}
	}

	/**
	 * Package-visible static fields hold the last set values, starting at zero, so any class in
	 * the package can read them or overwrite them directly.
	 */
	public static class UaVed {
		static double mBeta = 0;
		static double mVEd = 0;
		static double mdQdua = 0;
		static double mvRdc = 0;
		static double mDext = 0;
		static double mUaVed = 0;

		public static void set(double pBeta, double pVEd, double pdQdua, double pvRDc,
				double pDext, double pUaVed) {
			UaVed.mBeta = pBeta;
			UaVed.mVEd = pVEd;
			UaVed.mdQdua = pdQdua;
			UaVed.mvRdc = pvRDc;
			UaVed.mDext = pDext;
			UaVed.mUaVed = pUaVed;
		}
	
		/**
		 * Joins the toVect lines, putting a line separator after each one, the last included.
		 */
		public static String toStr() {
			String retVal = "";

			for (String s : toVect()) {
				retVal += s + DataCollectorLib.nl;
			}
			return retVal;
		}

		/**
		 * The first line is the unindented heading ua(VEd), followed by six indented labelled
		 * values, the result last.
		 */
		public static Vector<String> toVect() {
			Vector<String> retVal = new Vector<String>();
			retVal.add("ua(VEd)");
			retVal.add(DataCollectorLib.trim("  Beta") + DataCollectorLib.format(mBeta));
			retVal.add(DataCollectorLib.trim("  VEd") + DataCollectorLib.format(mVEd));
			retVal.add(DataCollectorLib.trim("  delta Qdua") + DataCollectorLib.format(mdQdua));
			retVal.add(DataCollectorLib.trim("  vRD,c") + DataCollectorLib.format(mvRdc));
			retVal.add(DataCollectorLib.trim("  dext") + DataCollectorLib.format(mDext));
			retVal.add(DataCollectorLib.trim("  Resultat") + DataCollectorLib.format(mUaVed));
			return retVal;
		}
	}
	
	/**
	 * Keeps the steps in call order in a static list that lasts until erase sets it back to null.
	 */
	public static class IterationL1 {
		private static Vector<DataCollectorL1RechteckRand> steps = null;

		public static void erase() {
			steps = null;
		}

		public static void addStep(DataCollectorL1RechteckRand pL1) {
			if (steps == null) {
				steps = new Vector<DataCollectorL1RechteckRand>();
			}
			steps.add(pL1);
		}

		public static Vector<String> toVect() {
			Vector<String> retVal = new Vector<String>();
			if (steps != null && !steps.isEmpty()) {
				retVal.add(DataCollectorLib.separator('='));
				retVal.add("Iterationen zur Berechnung von L1");
				for (DataCollectorL1RechteckRand l1 : steps) {
					retVal.add(DataCollectorLib.separator('='));
					retVal.addAll(l1.toVect());
				}
			}
			return retVal;
		}
	}

	/**
	 * Unlike the Innen variant, there is no divider between the base lines and the iteration
	 * section; the section starts with its own '=' line.
	 */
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
