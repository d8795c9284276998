/* Stands in for the apstex IFC toolbox (not served by any registry): the viewer of a universe: the view that renders into
 * one canvas from the viewing platform.
 */
package com.apstex.j3d.utils.universe;

import com.apstex.javax.media.j3d.View;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;

public class Viewer
{
	private final View mView = new View();

	public Viewer(Canvas3D pCanvas, ViewingPlatform pViewingPlatform)
	{
		mView.setPhysicalBody(new PhysicalBody());
		mView.setPhysicalEnvironment(new PhysicalEnvironment());
		mView.addCanvas3D(pCanvas);
		mView.attachViewPlatform(pViewingPlatform.getViewPlatform());
	}

	public View getView()
	{
		return mView;
	}
}
