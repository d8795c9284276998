package ch.mbh.mbhifc.viewer.gui;

import com.apstex.gui.core.j3d.views.view3d.OrbitBehavior;

/**
 * Orbit navigation of the IFC view: the model stands on the z axis (IFC), so the camera turns about z.
 */
public class IfcView3DOrbitBehavior extends OrbitBehavior
{
	public IfcView3DOrbitBehavior(IfcViewJava3D pView)
	{
		super(pView);
		mUpAxis.set(0, 0, 1);
	}
}
