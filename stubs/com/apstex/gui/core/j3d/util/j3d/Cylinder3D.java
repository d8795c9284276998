/* Stands in for the apstex IFC toolbox (not served by any registry): a cylinder standing on a point. */
package com.apstex.gui.core.j3d.util.j3d;

import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.media.j3d.TransformGroup;

import javax.media.j3d.Appearance;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Cylinder;

/**
 * The cylinder rises along +z from its position; rotateX/rotateY turn it about its base.
 */
public class Cylinder3D extends TransformGroup
{
	private final Cylinder mCylinder;
	private final Transform3D mRotation = new Transform3D();
	private final Point3d mPosition;
	private final float mLength;

	public Cylinder3D(float pRadius, float pLength, Point3d pPosition)
	{
		mLength = pLength;
		mPosition = new Point3d(pPosition);
		mCylinder = new Cylinder(pRadius, pLength);
		addChild(mCylinder);
		update();
	}

	public void rotateX(double pDegrees)
	{
		Transform3D rotation = new Transform3D();
		rotation.rotX(Math.toRadians(pDegrees));
		mRotation.mul(rotation, mRotation);
		update();
	}

	public void rotateY(double pDegrees)
	{
		Transform3D rotation = new Transform3D();
		rotation.rotY(Math.toRadians(pDegrees));
		mRotation.mul(rotation, mRotation);
		update();
	}

	public void setPosition(Point3d pPosition)
	{
		mPosition.set(pPosition);
		update();
	}

	public void setAppearance(Appearance pAppearance)
	{
		mCylinder.setAppearance(pAppearance);
	}

	private void update()
	{
		// the Java3D cylinder is centred on the origin along y: lift it onto its base, stand it along z
		Transform3D lift = new Transform3D();
		lift.setTranslation(new Vector3d(0, mLength / 2, 0));
		Transform3D upright = new Transform3D();
		upright.rotX(Math.PI / 2);
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(mPosition));
		t.mul(mRotation);
		t.mul(upright);
		t.mul(lift);
		setTransform(t);
	}
}
