/* Stands in for the apstex IFC toolbox (not served by any registry): orbit navigation of the camera: dragging with the
 * left button turns the camera about the rotation centre (about the up axis and the camera's side axis),
 * with the right button moves it sideways, with the middle button (or the wheel) moves it towards the
 * centre. The up axis is y as in Java3D; subclasses may set another.
 */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.javax.media.j3d.Transform3D;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.media.j3d.Canvas3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.behaviors.vp.ViewPlatformAWTBehavior;

public class OrbitBehavior extends ViewPlatformAWTBehavior
{
	protected final Vector3d mUpAxis = new Vector3d(0, 1, 0);
	private final Point3d mRotationCenter = new Point3d();
	private double mRotXFactor = 1, mRotYFactor = 1, mTransXFactor = 1, mTransYFactor = 1, mZoomFactor = 1;
	private boolean mReverseRotate, mReverseTranslate, mReverseZoom;
	private int mLastX, mLastY;
	private double mTurn, mTilt, mShiftX, mShiftY, mZoom;

	public OrbitBehavior(Canvas3D pCanvas)
	{
		super(pCanvas, MOUSE_LISTENER | MOUSE_MOTION_LISTENER | MOUSE_WHEEL_LISTENER);
	}

	public void setRotationCenter(Point3d pCenter)
	{
		mRotationCenter.set(pCenter);
	}

	public void setRotFactors(double pX, double pY)
	{
		mRotXFactor = pX;
		mRotYFactor = pY;
	}

	public void setTransFactors(double pX, double pY)
	{
		mTransXFactor = pX;
		mTransYFactor = pY;
	}

	public void setZoomFactor(double pFactor)
	{
		mZoomFactor = pFactor;
	}

	public void setReverseRotate(boolean pReverse)
	{
		mReverseRotate = pReverse;
	}

	public void setReverseTranslate(boolean pReverse)
	{
		mReverseTranslate = pReverse;
	}

	public void setReverseZoom(boolean pReverse)
	{
		mReverseZoom = pReverse;
	}

	@Override
	protected synchronized void processAWTEvents(AWTEvent[] pEvents)
	{
		for (AWTEvent event : pEvents)
		{
			if (event instanceof MouseWheelEvent)
			{
				zoom(((MouseWheelEvent)event).getWheelRotation() * 10);
				continue;
			}
			if (!(event instanceof MouseEvent))
				continue;
			MouseEvent mouse = (MouseEvent)event;
			if (mouse.getID() == MouseEvent.MOUSE_PRESSED)
			{
				mLastX = mouse.getX();
				mLastY = mouse.getY();
			}
			else if (mouse.getID() == MouseEvent.MOUSE_DRAGGED)
			{
				int dx = mouse.getX() - mLastX, dy = mouse.getY() - mLastY;
				mLastX = mouse.getX();
				mLastY = mouse.getY();
				int buttons = mouse.getModifiersEx();
				if ((buttons & MouseEvent.BUTTON2_DOWN_MASK) != 0 || ((buttons & MouseEvent.BUTTON1_DOWN_MASK) != 0 && mouse.isAltDown()))
					zoom(dy);
				else if ((buttons & MouseEvent.BUTTON1_DOWN_MASK) != 0)
				{
					double sign = mReverseRotate ? -1 : 1;
					mTurn += sign * dx * mRotXFactor * 0.01;
					mTilt += sign * dy * mRotYFactor * 0.01;
					motion = true;
				}
				else if ((buttons & MouseEvent.BUTTON3_DOWN_MASK) != 0)
				{
					double sign = mReverseTranslate ? -1 : 1;
					mShiftX += sign * dx * mTransXFactor * 0.01;
					mShiftY += sign * dy * mTransYFactor * 0.01;
					motion = true;
				}
			}
		}
	}

	/** Moves the camera towards (positive steps) or away from the rotation centre. */
	protected void zoom(double pSteps)
	{
		mZoom += (mReverseZoom ? -1 : 1) * pSteps * mZoomFactor * 0.001;
		motion = true;
	}

	@Override
	protected synchronized void integrateTransforms()
	{
		Transform3D camera = new Transform3D();
		targetTG.getTransform(camera);
		Vector3d position = new Vector3d();
		camera.get(position);
		Vector3d side = new Vector3d(1, 0, 0);
		camera.transform(side);
		Vector3d up = new Vector3d(0, 1, 0);
		camera.transform(up);
		double distance = new Vector3d(position.x - mRotationCenter.x, position.y - mRotationCenter.y, position.z - mRotationCenter.z).length();
		double scale = Math.max(distance, 1e-3);
		// move sideways in the camera plane, the rotation centre with it
		Vector3d shift = new Vector3d();
		shift.scaleAdd(-mShiftX * scale * 0.1, side, shift);
		shift.scaleAdd(mShiftY * scale * 0.1, up, shift);
		// turn about the up axis and the side axis through the rotation centre
		Transform3D turn = new Transform3D();
		turn.setRotation(new AxisAngle4d(mUpAxis, -mTurn));
		Transform3D tilt = new Transform3D();
		tilt.setRotation(new AxisAngle4d(side, -mTilt));
		Transform3D about = new Transform3D();
		about.setTranslation(new Vector3d(mRotationCenter));
		about.mul(turn);
		about.mul(tilt);
		Transform3D back = new Transform3D();
		back.setTranslation(new Vector3d(-mRotationCenter.x, -mRotationCenter.y, -mRotationCenter.z));
		about.mul(back);
		camera.mul(about, camera);
		// zoom along the view direction
		Vector3d forward = new Vector3d(0, 0, -1);
		camera.transform(forward);
		camera.get(position);
		position.scaleAdd(mZoom * scale, forward, position);
		position.add(shift);
		camera.setTranslation(position);
		mRotationCenter.add(shift);
		targetTG.setTransform(camera);
		mTurn = mTilt = mShiftX = mShiftY = mZoom = 0;
		motion = false;
	}
}
