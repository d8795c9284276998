package com.dradaren.ancoGraphics.commands;

import ch.mbh.graphics3D.commands.MToolBarCommandPlanXY;

/**
 * Switches the main editor to the plan XY.
 */
public class AToolBarCommandPlanXY extends AToolBarCommandPlan3dBase
{
	static final long serialVersionUID = 117351203946135L;

	private static AToolBarCommandPlanXY mInstance = null;

	protected AToolBarCommandPlanXY()
	{
		super("ge.planXY", 1);
	}

	/** The framework's instance; it is also the one the 3D canvas clicks. */
	public static AToolBarCommandPlanXY getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandPlanXY();
			MToolBarCommandPlanXY.setInstance(mInstance);
		}
		return mInstance;
	}
}
