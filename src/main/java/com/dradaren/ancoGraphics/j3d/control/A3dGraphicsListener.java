package com.dradaren.ancoGraphics.j3d.control;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.graphics3D.control.I_Graphics3dListener;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * The listener of the 3D canvas. Besides the 2D hooks it places new elements: after
 * {@link #moveInit(I_GraphicElement3D)} the element follows the mouse (pick on the first move,
 * drag on the following ones) until a click ends the move; the click's world point is checked by
 * {@link #testFinalPosition(I_GraphicElement3D, Point3f)} before the element is dropped there.
 * Rubber bands are handed to the canvas; the canvas reports their end through
 * {@link #stretchEnded(int, javax.vecmath.Point3d[])}.
 */
public abstract class A3dGraphicsListener extends com.dradaren.ancoGraphics.ADefaultGraphicsListener
	implements I_Graphics3dListener
{
	private MCanvas3d mCanvas = null;
	private int mPlan = 4;
	private I_GraphicElement3D mMovingElement = null;
	private boolean mMoveStarted = false;

	public A3dGraphicsListener(ADefaultDrawList pDrawList)
	{
		super(pDrawList);
	}

	public void setDrawingPanel(Component pCanvas)
	{
		if(pCanvas instanceof MCanvas3d)
		{
			mCanvas = (MCanvas3d)pCanvas;
		}
	}

	public int getPlan()
	{
		return mPlan;
	}

	public void setPlan(int pPlan)
	{
		mPlan = pPlan;
	}

	public boolean setRubberband(Object pRubberband)
	{
		if(mCanvas == null || !(pRubberband == null || pRubberband instanceof MRubberband))
		{
			return false;
		}
		mCanvas.getCore().setRubberband((MRubberband)pRubberband);
		return true;
	}

	public Object getRubberband()
	{
		return mCanvas == null ? null : mCanvas.getCore().getRubberband();
	}

	public void writeMessage(String pText)
	{
		if(getEditor() != null)
		{
			getEditor().writeInfoMessage(pText);
		}
	}

	public void clearMessage()
	{
		if(getEditor() != null)
		{
			getEditor().clearInfo();
		}
	}

	// ---- placing an element with the mouse ----------------------------------------------------

	/** The element follows the mouse until the next click. */
	public synchronized void moveInit(I_GraphicElement3D pElement)
	{
		mMovingElement = pElement;
		mMoveStarted = false;
		if(pElement != null)
		{
			pElement.setAction(I_GraphicElement3D.ACTION_MOVE);
		}
	}

	/** Hook: may the element be dropped at this world point? */
	protected boolean testFinalPosition(I_GraphicElement3D pElement, Point3f pFinalPosition)
	{
		return true;
	}

	/** Ends the move started by moveInit at the mouse point; false if nothing was moved. */
	public synchronized boolean moveEnded(MouseEvent pEvent)
	{
		if(mMovingElement == null || mCanvas == null)
		{
			return false;
		}
		Point3f point = new Point3f(mCanvas.convertMousePositionToWorld(pEvent));
		if(!testFinalPosition(mMovingElement, point))
		{
			return false;
		}
		I_GraphicElement3D element = mMovingElement;
		mMovingElement = null;
		if(!mMoveStarted)
		{
			element.pick(point);
		}
		element.drop(point);
		element.setAction(I_GraphicElement3D.ACTION_NONE);
		setChanged(true);
		return true;
	}

	@Override
	public void mouseMoved(MouseEvent pEvent)
	{
		I_GraphicElement3D element = mMovingElement;
		if(element != null && mCanvas != null && pEvent.getComponent() == mCanvas)
		{
			Point3f point = new Point3f(mCanvas.convertMousePositionToWorld(pEvent));
			if(!mMoveStarted)
			{
				mMoveStarted = true;
				element.pick(point);
			}
			else
			{
				element.drag(point);
			}
			return;
		}
		super.mouseMoved(pEvent);
	}

	@Override
	public void mouseClicked(MouseEvent pEvent)
	{
		if(mMovingElement != null && pEvent.getComponent() == mCanvas && SwingUtilities.isLeftMouseButton(pEvent))
		{
			moveEnded(pEvent);
			return;
		}
		super.mouseClicked(pEvent);
	}

	@Override
	public void mouseExited(MouseEvent pEvent)
	{
		super.mouseExited(pEvent);
	}

	/** The draw list asks for a cursor ("changeCursor") or a plan ("changePlan"). */
	@Override
	public void propertyChange(PropertyChangeEvent pEvent)
	{
		String name = pEvent.getPropertyName();
		Object value = pEvent.getNewValue() != null ? pEvent.getNewValue() : pEvent.getOldValue();
		if(CHANGE_CURSOR.equals(name))
		{
			Cursor cursor = Cursor.getDefaultCursor();
			if(value instanceof Cursor)
			{
				cursor = (Cursor)value;
			}
			else if(value instanceof Integer)
			{
				cursor = Cursor.getPredefinedCursor((Integer)value);
			}
			if(mCanvas != null)
			{
				mCanvas.setCursor(cursor);
			}
			if(ALibGlobals.getFrame() != null)
			{
				ALibGlobals.getFrame().setCursor(cursor);
			}
		}
		else if(CHANGE_PLAN.equals(name) && value instanceof Integer)
		{
			setPlan((Integer)value);
		}
	}

	@Override
	public boolean isChanged()
	{
		return super.isChanged();
	}

	@Override
	public void setChanged(boolean pChanged)
	{
		super.setChanged(pChanged);
	}

	@Override
	protected void moveEnded(Point pPoint, I_GraphicElement pElement)
	{
	}

	@Override
	protected void stretchEnded(ARubberband pRubberband)
	{
	}
}
