package ch.mbh.mbhifc.viewer.gui;

import com.apstex.gui.core.j3d.views.view3d.OrbitBehavior;

/**
 * Orbit navigation of the MBH IFC view: the model stands on the z axis (IFC), so the camera turns about z.
 */
public class MbhOrbitBehavior extends OrbitBehavior
{
	public MbhOrbitBehavior(MbhIfc3DViewJ3D pView)
	{
		super(pView);
		mUpAxis.set(0, 0, 1);
	}
}
