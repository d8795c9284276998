package ch.mbh.ancoplus.ec2.calculation.datacollector;

import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorLib;

import java.util.Vector;

/**
 * Data of a calculation of this support type; its L1 steps go to {@link DataCollector#setL1}.
 */
public abstract class DataCollectorRechteckInnen extends DataCollector
{
	public static Vector<String> toVector()
	{
		Vector<String> retVal = new Vector<String>();
		retVal.add(separator('-'));
		retVal.addAll(DataCollector.toVector());
		return retVal;
	}

	public static String toStr()
	{
		return DataCollectorLib.toStr(toVector());
	}
}
