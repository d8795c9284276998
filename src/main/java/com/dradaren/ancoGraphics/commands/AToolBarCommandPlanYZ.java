package com.dradaren.ancoGraphics.commands;

import ch.mbh.graphics3D.commands.MToolBarCommandPlanYZ;

/**
 * Switches the main editor to the plan YZ.
 */
public class AToolBarCommandPlanYZ extends AToolBarCommandPlan3dBase
{
	static final long serialVersionUID = 217351203946135L;

	private static AToolBarCommandPlanYZ mInstance = null;

	protected AToolBarCommandPlanYZ()
	{
		super("ge.planYZ", 2);
	}

	/** The framework's instance; it is also the one the 3D canvas clicks. */
	public static AToolBarCommandPlanYZ getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandPlanYZ();
			MToolBarCommandPlanYZ.setInstance(mInstance);
		}
		return mInstance;
	}
}
