package com.dradaren.ancoGraphics;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.A_DrawingPanel;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * Reacts on the mouse in a 2D drawing and on the editor's context menu, and hands the results to
 * the application through hooks: a click selects the element under the mouse, dragging a movable
 * element moves it ({@link #dragEnded}), dragging on the empty drawing stretches a rubber band
 * ({@link #stretchEnded(ARubberband)}), a double click opens the element's properties and a
 * change reaches {@link #actionElementPropertyChanged(I_GraphicElement)}. After the editor's move
 * or rotate command the selected element follows the mouse until the next press
 * ({@link #moveEnded}, {@link #rotateEnded}). Context menu items the listener does not know go to
 * {@link #extendedActionPerformed(String)}.
 */
public abstract class ADefaultGraphicsListener
	implements ActionListener, PropertyChangeListener, MouseListener, MouseMotionListener, MouseWheelListener
{
	public static final String COMMAND_DELETE = "delete";
	public static final String COMMAND_PROPERTIES = "properties";
	public static final String COMMAND_ROTATE = "rotate";

	protected ADefaultDrawList mDrawList = null;

	private AEditor mEditor = null;
	private boolean mChanged = false;
	private ADefaultGraphicElement mPicked = null;
	private boolean mDragged = false;
	private ARubberband mRubberband = null;
	/** The element following the mouse until the next press (moved, or turned if mTurning). */
	private ADefaultGraphicElement mFollowing = null;
	private boolean mTurning = false;
	private Point2D mFollowStart = null;
	private double mStartRotation = 0.0;

	public ADefaultGraphicsListener()
	{
	}

	public ADefaultGraphicsListener(ADefaultDrawList pDrawList)
	{
		setDrawList(pDrawList);
	}

	public void setDrawList(ADefaultDrawList pDrawList)
	{
		if(mDrawList != null)
		{
			mDrawList.removePropertyChangeListener(this);
		}
		mDrawList = pDrawList;
		if(mDrawList != null)
		{
			mDrawList.addPropertyChangeListener(this);
		}
	}

	public ADefaultDrawList getDrawList()
	{
		return mDrawList;
	}

	public AEditor getEditor()
	{
		return mEditor;
	}

	public void setEditor(AEditor pEditor)
	{
		mEditor = pEditor;
	}

	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	/** The rubber band being stretched, null if none. */
	public ARubberband getRubberband2d()
	{
		return mRubberband;
	}

	// ---- hooks ------------------------------------------------------------------------------

	protected abstract void dragEnded(Point pPoint, I_GraphicElement pElement);

	protected abstract void moveEnded(Point pPoint, I_GraphicElement pElement);

	protected abstract void rotateEnded(MouseEvent pEvent, I_GraphicElement pElement);

	protected abstract void stretchEnded(ARubberband pRubberband);

	/** An element's properties were changed by the user. */
	public void actionElementPropertyChanged(I_GraphicElement pElement)
	{
	}

	/** An element was deleted by the user. */
	public void actionDeleteElement(I_GraphicElement pElement)
	{
	}

	/** A context menu command the listener does not handle itself. */
	protected void extendedActionPerformed(String pCommand)
	{
	}

	protected void extendedActionPerformed(ActionEvent pEvent)
	{
	}

	/** Changes of the draw list ("add", "delete", "update", ...). */
	public void propertyChange(PropertyChangeEvent pEvent)
	{
	}

	// ---- context menu -----------------------------------------------------------------------

	public void actionPerformed(ActionEvent pEvent)
	{
		String command = pEvent.getActionCommand();
		if(COMMAND_DELETE.equals(command))
		{
			for(I_GraphicElement element : getSelectedElements())
			{
				mDrawList.deleteElement(element);
				actionDeleteElement(element);
				setChanged(true);
			}
			repaint();
		}
		else if(COMMAND_PROPERTIES.equals(command))
		{
			List<I_GraphicElement> selected = getSelectedElements();
			if(!selected.isEmpty() && selected.get(0) instanceof ADefaultGraphicElement)
			{
				showProperties((ADefaultGraphicElement)selected.get(0));
			}
		}
		else if(COMMAND_ROTATE.equals(command))
		{
			List<I_GraphicElement> selected = getSelectedElements();
			if(!selected.isEmpty() && selected.get(0) instanceof ADefaultGraphicElement)
			{
				startRotate((ADefaultGraphicElement)selected.get(0));
			}
		}
		else
		{
			extendedActionPerformed(command);
			extendedActionPerformed(pEvent);
		}
	}

	/** The movable element follows the mouse until the next press ends the move ({@link #moveEnded}). */
	public void startMove(ADefaultGraphicElement pElement)
	{
		if(pElement != null && pElement.isMovable())
		{
			follow(pElement, false);
		}
	}

	/** The element turns about its insertion point with the mouse until the next press ({@link #rotateEnded}). */
	public void startRotate(ADefaultGraphicElement pElement)
	{
		follow(pElement, true);
	}

	private void follow(ADefaultGraphicElement pElement, boolean pTurning)
	{
		mFollowing = pElement;
		mTurning = pTurning;
		mFollowStart = null;
		mStartRotation = pElement == null ? 0.0 : pElement.getRotation();
	}

	/** The element follows the mouse point (world): the first point picks it up. */
	private void followTo(A_DrawingPanel pPanel, Point2D pWorld)
	{
		if(mFollowStart == null)
		{
			mFollowStart = pWorld;
			if(!mTurning)
			{
				mFollowing.pick((int)Math.round(pWorld.getX()), (int)Math.round(pWorld.getY()), pPanel.getScale(), pPanel);
			}
		}
		else if(mTurning)
		{
			double x = mFollowing.getX();
			double y = mFollowing.getY();
			mFollowing.setRotation(mStartRotation + Math.atan2(pWorld.getY() - y, pWorld.getX() - x)
					- Math.atan2(mFollowStart.getY() - y, mFollowStart.getX() - x));
		}
		else
		{
			mFollowing.drag((int)Math.round(pWorld.getX()), (int)Math.round(pWorld.getY()));
		}
	}

	/** Ends the move or turn at the press. */
	private void endFollowing(MouseEvent pEvent, A_DrawingPanel pPanel)
	{
		Point2D world = pPanel.toWorld(pEvent.getPoint());
		followTo(pPanel, world);
		ADefaultGraphicElement element = mFollowing;
		mFollowing = null;
		if(mTurning)
		{
			rotateEnded(pEvent, element);
			mDrawList.firePropertiesChanged("rotate", null, element);
		}
		else
		{
			Point point = new Point((int)Math.round(world.getX()), (int)Math.round(world.getY()));
			element.drop(point);
			moveEnded(point, element);
			mDrawList.firePropertiesChanged("move", null, element);
		}
		setChanged(true);
	}

	private List<I_GraphicElement> getSelectedElements()
	{
		List<I_GraphicElement> selected = new ArrayList<I_GraphicElement>();
		if(mDrawList != null)
		{
			for(I_GraphicElement element : mDrawList)
			{
				if(element.isSelected())
				{
					selected.add(element);
				}
			}
		}
		return selected;
	}

	private void showProperties(ADefaultGraphicElement pElement)
	{
		pElement.setChanged(false);
		Frame frame = ALibGlobals.getFrame();
		pElement.showProperties(frame);
		if(pElement.isChanged())
		{
			actionElementPropertyChanged(pElement);
			mDrawList.firePropertiesChanged("properties", null, pElement);
			setChanged(true);
		}
		repaint();
	}

	// ---- mouse in a 2D drawing --------------------------------------------------------------

	private A_DrawingPanel getPanel(MouseEvent pEvent)
	{
		return (pEvent.getComponent() instanceof A_DrawingPanel) ? (A_DrawingPanel)pEvent.getComponent() : null;
	}

	private void repaint()
	{
		if(mEditor != null)
		{
			mEditor.repaint();
		}
	}

	/** The top-most shown element at the world point. */
	public ADefaultGraphicElement findElement(Point2D pWorldPoint)
	{
		if(mDrawList == null)
		{
			return null;
		}
		for(int ii = mDrawList.size() - 1; ii >= 0; ii--)
		{
			I_GraphicElement element = mDrawList.get(ii);
			if(element instanceof ADefaultGraphicElement && mDrawList.isShown(element)
					&& ((ADefaultGraphicElement)element).contains(pWorldPoint.getX(), pWorldPoint.getY()))
			{
				return (ADefaultGraphicElement)element;
			}
		}
		return null;
	}

	public void mousePressed(MouseEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(panel == null || mDrawList == null || SwingUtilities.isRightMouseButton(pEvent))
		{
			return;
		}
		mDragged = false;
		if(mFollowing != null)
		{
			mPicked = null;
			endFollowing(pEvent, panel);
			repaint();
			return;
		}
		Point2D world = panel.toWorld(pEvent.getPoint());
		mPicked = findElement(world);
		for(I_GraphicElement element : mDrawList)
		{
			element.setSelected(element == mPicked);
		}
		if(mPicked == null)
		{
			mRubberband = new ARubberband(world);
		}
		else if(mPicked.isMovable())
		{
			mPicked.pick((int)Math.round(world.getX()), (int)Math.round(world.getY()), panel.getScale(), panel);
		}
		repaint();
	}

	public void mouseDragged(MouseEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(panel == null)
		{
			return;
		}
		Point2D world = panel.toWorld(pEvent.getPoint());
		if(mPicked != null && mPicked.isMovable())
		{
			mPicked.drag((int)Math.round(world.getX()), (int)Math.round(world.getY()));
			mDragged = true;
		}
		else if(mRubberband != null)
		{
			mRubberband.stretch(world);
		}
		repaint();
	}

	public void mouseReleased(MouseEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(panel == null)
		{
			return;
		}
		Point2D world = panel.toWorld(pEvent.getPoint());
		Point point = new Point((int)Math.round(world.getX()), (int)Math.round(world.getY()));
		if(mPicked != null && mDragged)
		{
			mPicked.drop(point);
			dragEnded(point, mPicked);
			mDrawList.firePropertiesChanged("drag", null, mPicked);
			setChanged(true);
		}
		else if(mRubberband != null)
		{
			mRubberband.stretch(world);
			ARubberband rubberband = mRubberband;
			mRubberband = null;
			stretchEnded(rubberband);
		}
		mDragged = false;
		repaint();
	}

	public void mouseClicked(MouseEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(panel == null || mDrawList == null)
		{
			return;
		}
		if(SwingUtilities.isRightMouseButton(pEvent))
		{
			if(mEditor != null)
			{
				mEditor.showContextMenu(panel, pEvent.getX(), pEvent.getY());
			}
			return;
		}
		if(pEvent.getClickCount() == 2)
		{
			ADefaultGraphicElement element = findElement(panel.toWorld(pEvent.getPoint()));
			if(element != null)
			{
				showProperties(element);
			}
		}
	}

	public void mouseEntered(MouseEvent pEvent)
	{
	}

	public void mouseExited(MouseEvent pEvent)
	{
	}

	public void mouseMoved(MouseEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(mFollowing != null && panel != null)
		{
			followTo(panel, panel.toWorld(pEvent.getPoint()));
			repaint();
		}
	}

	public void mouseWheelMoved(MouseWheelEvent pEvent)
	{
		A_DrawingPanel panel = getPanel(pEvent);
		if(panel != null)
		{
			panel.setScale(panel.getScale() * (pEvent.getWheelRotation() < 0 ? 1.25 : 0.8));
			repaint();
		}
	}
}
