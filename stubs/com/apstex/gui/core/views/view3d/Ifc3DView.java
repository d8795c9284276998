/* Stands in for the apstex IFC toolbox (not served by any registry): a 3D view of the loaded models. */
package com.apstex.gui.core.views.view3d;

import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.j3d.views.view3d.CameraAnimationJ3D;
import com.apstex.gui.core.j3d.views.view3d.RotationPointManagerJ3D;

public interface Ifc3DView
{
	CameraAnimationJ3D getCameraAnimation();

	RotationPointManagerJ3D getRotationPointManager();

	void setNavigationType(ViewController.NavigationMode pMode);
}
