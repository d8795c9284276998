package com.dradaren.ancoGraphics.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.AGraphicExport.AShapeRecorder;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * Draws a draw list in 2D, fitted into the panel and zoomed around its centre. A 2D list is drawn
 * in its current plan with y down; a 3D list is projected to the panel's plan (1 = XY, 2 = YZ,
 * 3 = XZ) with y up.
 */
class A2dDrawingPanel extends A_DrawingPanel implements java.beans.PropertyChangeListener
{
	static final long serialVersionUID = 5160390617402126733L;

	private static final double MARGIN = 0.85;

	private ADefaultDrawList mDrawList = null;
	private ADefaultAreaList<?> mAreaList = null;
	private ADefaultGraphicsListener mListener = null;
	private int mPlan;
	private double mZoom = 1.0;
	private double mCenterX = 0.0;
	private double mCenterY = 0.0;
	private boolean mFit = true;
	private double mScale = 1.0;
	private int mGridSize = 0;
	private int mMaxUnitIncrement = 10;
	private AffineTransform mTransform = new AffineTransform();
	private boolean mZoomRegionMode = false;
	private ARubberband mZoomRubberband = null;
	private boolean mShowCoordinates = true;
	private Point2D mMouseWorld = null;

	A2dDrawingPanel(int pPlan)
	{
		mPlan = pPlan;
		setBackground(Color.white);
		MouseAdapter zoomRegion = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent pEvent)
			{
				if(mZoomRegionMode)
				{
					mZoomRubberband = new ARubberband(toWorld(pEvent.getPoint()));
				}
			}

			@Override
			public void mouseDragged(MouseEvent pEvent)
			{
				if(mZoomRubberband != null)
				{
					mZoomRubberband.stretch(toWorld(pEvent.getPoint()));
					repaint();
				}
			}

			@Override
			public void mouseMoved(MouseEvent pEvent)
			{
				mMouseWorld = toWorld(pEvent.getPoint());
				if(mShowCoordinates)
				{
					repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent pEvent)
			{
				mMouseWorld = null;
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent pEvent)
			{
				if(mZoomRubberband != null)
				{
					mZoomRubberband.stretch(toWorld(pEvent.getPoint()));
					zoomRegion(mZoomRubberband.getBounds());
					mZoomRubberband = null;
				}
			}
		};
		addMouseListener(zoomRegion);
		addMouseMotionListener(zoomRegion);
	}

	@Override
	public void setDrawList(ADefaultDrawList pDrawList)
	{
		if(mDrawList != null)
		{
			mDrawList.removePropertyChangeListener(this);
		}
		if(pDrawList != null)
		{
			pDrawList.addPropertyChangeListener(this);
		}
		mDrawList = pDrawList;
		mFit = true;
		repaint();
	}

	/** The draw list changed: show it anew. */
	public void propertyChange(java.beans.PropertyChangeEvent pEvent)
	{
		repaint();
	}

	ADefaultDrawList getDrawList()
	{
		return mDrawList;
	}

	@Override
	public void setAreaList(ADefaultAreaList<?> pAreaList)
	{
		mAreaList = pAreaList;
	}

	@Override
	public void addGraphicsListener(ADefaultGraphicsListener pListener)
	{
		if(mListener != null)
		{
			removeMouseListener(mListener);
			removeMouseMotionListener(mListener);
			removeMouseWheelListener(mListener);
		}
		mListener = pListener;
		addMouseListener(pListener);
		addMouseMotionListener(pListener);
		addMouseWheelListener(pListener);
	}

	private boolean is3d()
	{
		return mDrawList instanceof A3dDrawList;
	}

	@Override
	public void setPlan(int pPlan)
	{
		mPlan = pPlan;
		mFit = true;
		repaint();
	}

	@Override
	public int getPlan()
	{
		return mPlan;
	}

	/** Shows the world coordinates of the mouse in the lower left corner. */
	void setShowCoordinates(boolean pShowCoordinates)
	{
		mShowCoordinates = pShowCoordinates;
		repaint();
	}

	void setZoomRegionMode(boolean pZoomRegionMode)
	{
		mZoomRegionMode = pZoomRegionMode;
	}

	/** The extent of the drawing in world units, null if empty. */
	private Rectangle2D getExtent()
	{
		if(mDrawList == null)
		{
			return null;
		}
		if(is3d())
		{
			AShapeRecorder recorder = new AShapeRecorder();
			for(I_GraphicElement element : new ArrayList<I_GraphicElement>(mDrawList))
			{
				if(element instanceof A3dGraphicsElement && element.isVisible())
				{
					((A3dGraphicsElement)element).drawElement(recorder, mPlan);
				}
			}
			return recorder.getBounds();
		}
		int[] extent = mDrawList.getExtent(mScale);
		return extent == null ? null : new Rectangle2D.Double(extent[0], extent[1], extent[2] - extent[0], extent[3] - extent[1]);
	}

	private void fit()
	{
		Rectangle2D extent = getExtent();
		if(extent == null || getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		mCenterX = extent.getCenterX();
		mCenterY = extent.getCenterY();
		double w = Math.max(extent.getWidth(), 1.0);
		double h = Math.max(extent.getHeight(), 1.0);
		mScale = Math.min(getWidth() * MARGIN / w, getHeight() * MARGIN / h);
		mFit = false;
	}

	private AffineTransform createTransform()
	{
		AffineTransform transform = new AffineTransform();
		transform.translate(getWidth() / 2.0, getHeight() / 2.0);
		double scale = mScale * mZoom;
		transform.scale(scale, is3d() ? -scale : scale);
		transform.translate(-mCenterX, -mCenterY);
		return transform;
	}

	@Override
	protected void paintComponent(Graphics pGraphics)
	{
		super.paintComponent(pGraphics);
		if(mDrawList == null)
		{
			return;
		}
		if(!mDrawList.isCreated())
		{
			mDrawList.updateAllElements();
		}
		if(mFit || mDrawList.isCentered())
		{
			fit();
			mDrawList.setCentered(false);
		}
		Graphics2D g2 = (Graphics2D)pGraphics.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		mTransform = createTransform();
		double scale = mScale * mZoom;
		if(mGridSize > 0)
		{
			drawGrid(g2, scale);
		}
		if(is3d())
		{
			Graphics2D g3 = (Graphics2D)g2.create();
			g3.transform(mTransform);
			g3.setStroke(new BasicStroke((float)(1.0 / scale)));
			for(I_GraphicElement element : new ArrayList<I_GraphicElement>(mDrawList))
			{
				if(element instanceof A3dGraphicsElement && element.isVisible())
				{
					g3.setColor(element.isSelected() ? Color.blue : Color.black);
					((A3dGraphicsElement)element).drawElement(g3, mPlan);
				}
			}
			g3.dispose();
		}
		else
		{
			mDrawList.drawElements(g2, mTransform, ADefaultGraphicElement.OUTPUT_SCREEN, scale);
		}
		ARubberband rubberband = mZoomRubberband != null ? mZoomRubberband : (mListener == null ? null : mListener.getRubberband2d());
		if(rubberband != null)
		{
			Graphics2D g3 = (Graphics2D)g2.create();
			g3.transform(mTransform);
			rubberband.draw(g3, scale);
			g3.dispose();
		}
		if(mShowCoordinates && mMouseWorld != null)
		{
			g2.setColor(Color.darkGray);
			g2.drawString(String.format("x: %.0f  y: %.0f", mMouseWorld.getX(), mMouseWorld.getY()), 5, getHeight() - 5);
		}
		g2.dispose();
	}

	private void drawGrid(Graphics2D pG2, double pScale)
	{
		Point2D p0 = toWorld(new Point(0, 0));
		Point2D p1 = toWorld(new Point(getWidth(), getHeight()));
		double step = mGridSize;
		while(step * pScale < 5)
		{
			step *= 5;
		}
		Graphics2D g3 = (Graphics2D)pG2.create();
		g3.transform(mTransform);
		g3.setColor(new Color(220, 220, 220));
		g3.setStroke(new BasicStroke((float)(1.0 / pScale)));
		double minX = Math.min(p0.getX(), p1.getX()), maxX = Math.max(p0.getX(), p1.getX());
		double minY = Math.min(p0.getY(), p1.getY()), maxY = Math.max(p0.getY(), p1.getY());
		for(double x = Math.floor(minX / step) * step; x <= maxX; x += step)
		{
			g3.draw(new Line2D.Double(x, minY, x, maxY));
		}
		for(double y = Math.floor(minY / step) * step; y <= maxY; y += step)
		{
			g3.draw(new Line2D.Double(minX, y, maxX, y));
		}
		g3.dispose();
	}

	@Override
	public Point2D toWorld(Point pPoint)
	{
		try
		{
			return mTransform.inverseTransform(new Point2D.Double(pPoint.x, pPoint.y), null);
		}
		catch(NoninvertibleTransformException ex)
		{
			return new Point2D.Double(pPoint.x, pPoint.y);
		}
	}

	@Override
	public double getScale()
	{
		return mScale * mZoom;
	}

	/** Sets the zoom relative to the fitted drawing. */
	@Override
	public void setScale(double pScale)
	{
		mZoom = pScale / (mScale == 0 ? 1.0 : mScale);
		repaint();
	}

	@Override
	public void zoomPlus(MouseEvent pMouseEvent)
	{
		mZoom *= 1.25;
		repaint();
	}

	@Override
	public void zoomMinus(MouseEvent pMouseEvent)
	{
		mZoom *= 0.8;
		repaint();
	}

	@Override
	public void zoomRegion(Rectangle2D pRegion)
	{
		if(pRegion.getWidth() > 0 && pRegion.getHeight() > 0 && getWidth() > 0 && getHeight() > 0)
		{
			mCenterX = pRegion.getCenterX();
			mCenterY = pRegion.getCenterY();
			mZoom = Math.min(getWidth() / pRegion.getWidth(), getHeight() / pRegion.getHeight()) / mScale;
			repaint();
		}
	}

	@Override
	public void resetScreen()
	{
		mZoom = 1.0;
		mFit = true;
		repaint();
	}

	@Override
	public Dimension getPanelSize()
	{
		return getSize();
	}

	@Override
	public void setGridSize(int pGridSize)
	{
		mGridSize = pGridSize;
		repaint();
	}

	@Override
	public void setMaxUnitIncrement(int pPixels)
	{
		mMaxUnitIncrement = pPixels;
	}

	/** Moves the view by device pixels. */
	@Override
	public void scrollVisibleRect(int pDeltaX, int pDeltaY)
	{
		double scale = getScale();
		mCenterX += pDeltaX / scale;
		mCenterY += (is3d() ? -pDeltaY : pDeltaY) / scale;
		repaint();
	}

	@Override
	public void escapeGraphicAction()
	{
		mZoomRubberband = null;
		repaint();
	}

	@Override
	public void clearSelection()
	{
		unselectGraphicElements();
	}

	@Override
	public void unselectGraphicElements()
	{
		if(mDrawList != null)
		{
			for(I_GraphicElement element : mDrawList)
			{
				element.setSelected(false);
			}
		}
		repaint();
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection)
	{
		return mMaxUnitIncrement;
	}

	public int getScrollableBlockIncrement(Rectangle pVisibleRect, int pOrientation, int pDirection)
	{
		return mMaxUnitIncrement * 10;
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
