/* Stands in for the apstex IFC toolbox (not served by any registry): walk navigation: dragging with the left button walks
 * forward/back (vertical) and turns (horizontal) about the vertical z axis, the wheel walks too, the
 * arrow keys walk and turn.
 */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.javax.media.j3d.Transform3D;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.behaviors.vp.ViewPlatformAWTBehavior;

public class WalkBehavior extends ViewPlatformAWTBehavior
{
	private static final double STEP = 0.2;
	private int mLastX, mLastY;
	private double mWalk, mTurn;

	public WalkBehavior(Ifc3DViewJ3D pView)
	{
		super(pView, MOUSE_LISTENER | MOUSE_MOTION_LISTENER | MOUSE_WHEEL_LISTENER | KEY_LISTENER);
	}

	@Override
	protected synchronized void processAWTEvents(AWTEvent[] pEvents)
	{
		for (AWTEvent event : pEvents)
			if (event instanceof MouseWheelEvent)
				mWalk -= ((MouseWheelEvent)event).getWheelRotation() * STEP * 5;
			else if (event instanceof MouseEvent)
			{
				MouseEvent mouse = (MouseEvent)event;
				if (mouse.getID() == MouseEvent.MOUSE_PRESSED)
				{
					mLastX = mouse.getX();
					mLastY = mouse.getY();
				}
				else if (mouse.getID() == MouseEvent.MOUSE_DRAGGED && (mouse.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0)
				{
					mWalk -= (mouse.getY() - mLastY) * STEP;
					mTurn -= (mouse.getX() - mLastX) * 0.005;
					mLastX = mouse.getX();
					mLastY = mouse.getY();
				}
			}
			else if (event instanceof KeyEvent && event.getID() == KeyEvent.KEY_PRESSED)
				switch (((KeyEvent)event).getKeyCode())
				{
					case KeyEvent.VK_UP:
						mWalk += STEP * 5;
						break;
					case KeyEvent.VK_DOWN:
						mWalk -= STEP * 5;
						break;
					case KeyEvent.VK_LEFT:
						mTurn += 0.05;
						break;
					case KeyEvent.VK_RIGHT:
						mTurn -= 0.05;
						break;
				}
		motion = mWalk != 0 || mTurn != 0;
	}

	@Override
	protected synchronized void integrateTransforms()
	{
		Transform3D camera = new Transform3D();
		targetTG.getTransform(camera);
		Vector3d position = new Vector3d();
		camera.get(position);
		Vector3d forward = new Vector3d(0, 0, -1);
		camera.transform(forward);
		forward.z = 0;
		if (forward.length() > 0)
			forward.normalize();
		position.scaleAdd(mWalk, forward, position);
		Transform3D turn = new Transform3D();
		turn.setRotation(new AxisAngle4d(0, 0, 1, mTurn));
		camera.mul(turn, camera);
		camera.setTranslation(position);
		targetTG.setTransform(camera);
		mWalk = mTurn = 0;
		motion = false;
	}
}
