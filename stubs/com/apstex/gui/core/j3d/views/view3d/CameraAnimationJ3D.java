/* Stands in for the apstex IFC toolbox (not served by any registry): moves the camera (the view platform transform). */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.j3d.utils.universe.SimpleUniverse;
import com.apstex.javax.media.j3d.BranchGroup;
import com.apstex.javax.media.j3d.Transform3D;

import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class CameraAnimationJ3D extends BranchGroup
{
	private final TransformGroup mCamera;

	public CameraAnimationJ3D(SimpleUniverse pUniverse)
	{
		mCamera = pUniverse.getViewingPlatform().getViewPlatformTransform();
	}

	/** Puts the camera at the transform (camera to virtual world). */
	public void flyTo(javax.media.j3d.Transform3D pTransform)
	{
		mCamera.setTransform(pTransform);
	}

	/** Puts the camera at the position, looking in the direction, with the up vector upwards on screen. */
	public void flyTo(Vector3d pPosition, Vector3d pDirection, Vector3d pUp)
	{
		Point3d eye = new Point3d(pPosition);
		Point3d center = new Point3d(pPosition);
		center.add(pDirection);
		Transform3D t = new Transform3D();
		t.lookAt(eye, center, pUp);
		t.invert();
		mCamera.setTransform(t);
	}

	/** Fills the camera position, view direction and up vector. */
	public void getCurrentCameraView(Vector3d pPosition, Vector3d pDirection, Vector3d pUp)
	{
		Transform3D t = getCurrentTransform();
		t.get(pPosition);
		pDirection.set(0, 0, -1);
		t.transform(pDirection);
		pUp.set(0, 1, 0);
		t.transform(pUp);
	}

	/** @return a copy of the camera transform (camera to virtual world) */
	public Transform3D getCurrentTransform()
	{
		Transform3D t = new Transform3D();
		mCamera.getTransform(t);
		return t;
	}
}
