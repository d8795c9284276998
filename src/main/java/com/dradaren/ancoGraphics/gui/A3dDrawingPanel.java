package com.dradaren.ancoGraphics.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import ch.mbh.graphics3D.control.I_Graphics3dListener;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.rubberband.MRubberbandRectangle;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;

/**
 * The Java3D canvas of an editor. The draw list puts its scene into the canvas itself
 * (A3dDrawList.createScene3D()); this panel zooms, switches plans and hands the mouse to a 3D
 * graphics listener.
 */
class A3dDrawingPanel extends A_DrawingPanel
{
	static final long serialVersionUID = -3163301786224926154L;

	private final MCanvas3d mCanvas;
	private ADefaultDrawList mDrawList = null;
	private ADefaultAreaList<?> mAreaList = null;

	A3dDrawingPanel(JComponent pEditor)
	{
		super();
		setLayout(new BorderLayout());
		mCanvas = new MCanvas3d(pEditor, 1);
		add(mCanvas, BorderLayout.CENTER);
	}

	MCanvas3d getCanvas()
	{
		return mCanvas;
	}

	@Override
	public void setDrawList(ADefaultDrawList pDrawList)
	{
		mDrawList = pDrawList;
	}

	@Override
	public void setAreaList(ADefaultAreaList<?> pAreaList)
	{
		mAreaList = pAreaList;
	}

	@Override
	public void addGraphicsListener(ADefaultGraphicsListener pListener)
	{
		if(pListener instanceof I_Graphics3dListener)
		{
			mCanvas.addGraphicsListener((I_Graphics3dListener)pListener);
		}
	}

	@Override
	public void setPlan(int pPlan)
	{
		mCanvas.getCore().setPlan(pPlan);
		mCanvas.getCore().showCurrentPlan();
	}

	@Override
	public int getPlan()
	{
		return mCanvas.getPlan();
	}

	@Override
	public double getScale()
	{
		return mCanvas.getCore().getZoomFactor();
	}

	/** Sets the zoom factor of the canvas (1 = fitted). */
	@Override
	public void setScale(double pScale)
	{
		mCanvas.getCore().setZoomFactor(pScale);
	}

	@Override
	public void zoomPlus(MouseEvent pMouseEvent)
	{
		mCanvas.zoomPlus(pMouseEvent);
	}

	@Override
	public void zoomMinus(MouseEvent pMouseEvent)
	{
		mCanvas.zoomMinus(pMouseEvent);
	}

	@Override
	public void zoomRegion(Rectangle2D pRegion)
	{
		mCanvas.zoomRegion(pRegion);
	}

	/**
	 * While on, a rectangle stretched in a 2D plan of the canvas is zoomed to (the button is
	 * released when the rectangle ends). Off takes back a rectangle not yet stretched.
	 */
	void setZoomRegionMode(boolean pOn, AbstractButton pButton)
	{
		MRubberband current = mCanvas.getCore().getRubberband();
		if(pOn)
		{
			I_Graphics3dListener listener = mCanvas.getGraphics3dListener();
			if(listener != null)
			{
				listener.setRubberband(new ZoomRubberband(pButton));
			}
		}
		else if(current instanceof ZoomRubberband)
		{
			mCanvas.getCore().setRubberband(null);
		}
	}

	/** A rectangle whose end zooms the canvas to it instead of reporting it to the listener. */
	private class ZoomRubberband extends MRubberbandRectangle
	{
		ZoomRubberband(AbstractButton pButton)
		{
			super(pButton);
		}

		@Override
		public Point3d[] end(Point3f pMousePoint)
		{
			double[] a = {mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z};
			double[] b = {pMousePoint.x, pMousePoint.y, pMousePoint.z};
			// the plan's horizontal and vertical axes: 1 = x/y, 2 = z/y, 3 = x/z
			int h = mPlan == 2 ? 2 : 0;
			int v = mPlan == 3 ? 2 : 1;
			zoomRegion(new Rectangle2D.Double(Math.min(a[h], b[h]), Math.min(a[v], b[v]), Math.abs(a[h] - b[h]),
					Math.abs(a[v] - b[v])));
			return null;
		}
	}

	@Override
	public void resetScreen()
	{
		mCanvas.resetScreen();
	}

	@Override
	public void clearScreen()
	{
		mCanvas.setScene(null);
	}

	@Override
	public Dimension getPanelSize()
	{
		return mCanvas.getPanelSize();
	}

	@Override
	public void setGridSize(int pGridSize)
	{
		mCanvas.getCore().setGridSize(pGridSize);
	}

	@Override
	public void setMaxUnitIncrement(int pPixels)
	{
	}

	@Override
	public void scrollVisibleRect(int pDeltaX, int pDeltaY)
	{
	}

	@Override
	public void escapeGraphicAction()
	{
		mCanvas.getCore().setRubberband(null);
	}

	@Override
	public void clearSelection()
	{
	}

	@Override
	public void unselectGraphicElements()
	{
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection)
	{
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection)
	{
		return 100;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return true;
	}
}
