/* Stands in for the apstex IFC toolbox (not served by any registry): orbit navigation for the parallel projection, where
 * moving the camera does not change the size on screen: zooming scales the model instead.
 */
package com.apstex.gui.core.j3d.views.view3d;

public class OrbitBehaviorParallelProjection extends OrbitBehavior
{
	private final Ifc3DViewJ3D mView;

	public OrbitBehaviorParallelProjection(Ifc3DViewJ3D pView)
	{
		super(pView);
		mView = pView;
	}

	@Override
	protected void zoom(double pSteps)
	{
		if (pSteps != 0)
			mView.scaleModel(-pSteps);
	}
}
