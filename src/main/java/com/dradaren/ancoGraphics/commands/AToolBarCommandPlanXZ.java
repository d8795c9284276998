package com.dradaren.ancoGraphics.commands;

import ch.mbh.graphics3D.commands.MToolBarCommandPlanXZ;

/**
 * Switches the main editor to the plan XZ.
 */
public class AToolBarCommandPlanXZ extends AToolBarCommandPlan3dBase
{
	static final long serialVersionUID = 317351203946135L;

	private static AToolBarCommandPlanXZ mInstance = null;

	protected AToolBarCommandPlanXZ()
	{
		super("ge.planXZ", 3);
	}

	/** The framework's instance; it is also the one the 3D canvas clicks. */
	public static AToolBarCommandPlanXZ getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandPlanXZ();
			MToolBarCommandPlanXZ.setInstance(mInstance);
		}
		return mInstance;
	}
}
