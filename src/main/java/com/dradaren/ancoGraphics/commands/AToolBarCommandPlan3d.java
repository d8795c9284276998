package com.dradaren.ancoGraphics.commands;

import ch.mbh.graphics3D.commands.MToolBarCommandPlan3d;

/**
 * Switches the main editor to the plan 3d.
 */
public class AToolBarCommandPlan3d extends AToolBarCommandPlan3dBase
{
	static final long serialVersionUID = 417351203946135L;

	private static AToolBarCommandPlan3d mInstance = null;

	protected AToolBarCommandPlan3d()
	{
		super("ge.plan3d", 4);
	}

	/** The framework's instance; it is also the one the 3D canvas clicks. */
	public static AToolBarCommandPlan3d getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandPlan3d();
			MToolBarCommandPlan3d.setInstance(mInstance);
		}
		return mInstance;
	}
}
