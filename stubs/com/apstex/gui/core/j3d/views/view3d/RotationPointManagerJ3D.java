/* Stands in for the apstex IFC toolbox (not served by any registry): the point the orbit navigation turns about. */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.gui.core.views.view3d.RotationPointManager;
import com.apstex.j3d.utils.universe.SimpleUniverse;
import com.apstex.javax.media.j3d.BranchGroup;

import javax.vecmath.Point3d;

public class RotationPointManagerJ3D extends BranchGroup implements RotationPointManager
{
	private final OrbitBehavior mOrbitBehavior;
	private VisualizationMode mVisualizationMode = VisualizationMode.ALLWAYS_OFF;

	public RotationPointManagerJ3D(Ifc3DViewJ3D pView, SimpleUniverse pUniverse, OrbitBehavior pOrbitBehavior)
	{
		mOrbitBehavior = pOrbitBehavior;
	}

	/** The orbit navigation turns about the point (virtual world coordinates). */
	public void setRotationCenter(Point3d pCenter)
	{
		mOrbitBehavior.setRotationCenter(pCenter);
	}

	@Override
	public void setVisualizationMode(VisualizationMode pMode)
	{
		mVisualizationMode = pMode;
	}

	public VisualizationMode getVisualizationMode()
	{
		return mVisualizationMode;
	}
}
