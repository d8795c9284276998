package ch.mbh.ancoplus.ec2.calculation.datacollector;

import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorLib;

import java.util.Vector;

/**
 * The steps of one L1 iteration, kept by the collector of one support type. The steps are static
 * in their collector, so erase() must be called before a new run.
 */
class L1Iteration
{
	private Vector<DataCollectorLib> mSteps = null;

	void erase()
	{
		mSteps = null;
	}

	void add(DataCollectorLib pStep)
	{
		if (mSteps == null)
		{
			mSteps = new Vector<DataCollectorLib>();
		}
		mSteps.add(pStep);
	}

	/** Nothing while no step is stored. */
	Vector<String> toVect()
	{
		Vector<String> retVal = new Vector<String>();
		if (mSteps != null)
		{
			retVal.add(DataCollectorLib.separator('='));
			retVal.add("Iterationen zur Berechnung von L1");
			for (DataCollectorLib step : mSteps)
			{
				retVal.add(DataCollectorLib.separator('='));
				retVal.addAll(step.toVect());
			}
		}
		return retVal;
	}

	/** The general data of {@link DataCollector}, then the steps. */
	Vector<String> toVector()
	{
		Vector<String> retVal = new Vector<String>();
		retVal.add(DataCollectorLib.separator('-'));
		retVal.addAll(DataCollector.toVector());
		retVal.addAll(toVect());
		return retVal;
	}
}
