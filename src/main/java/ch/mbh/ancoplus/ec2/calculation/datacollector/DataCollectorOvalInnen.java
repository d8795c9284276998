package ch.mbh.ancoplus.ec2.calculation.datacollector;

import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1OvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorLib;

import java.util.Vector;

/**
 * Data of a calculation of this support type: the general data and the steps of the L1 iteration.
 */
public abstract class DataCollectorOvalInnen extends DataCollector
{
	private static final L1Iteration STEPS = new L1Iteration();

	public static class IterationL1
	{
		public static void erase()
		{
			STEPS.erase();
		}

		public static void addStep(DataCollectorL1OvalInnen pL1)
		{
			STEPS.add(pL1);
		}

		public static Vector<String> toVect()
		{
			return STEPS.toVect();
		}
	}

	public static Vector<String> toVector()
	{
		return STEPS.toVector();
	}

	public static String toStr()
	{
		return DataCollectorLib.toStr(toVector());
	}
}
