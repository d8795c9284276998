package com.dradaren.ancoGraphics.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.Scrollable;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;

/**
 * The drawing area of an editor: shows a draw list, reports the mouse to the graphics listener
 * and zooms. The editor knows its panel only through this type, so any view (2D drawing, 3D
 * canvas, external viewer) can be its panel.
 */
public abstract class A_DrawingPanel extends JPanel implements Scrollable
{
	static final long serialVersionUID = 8620950271541303722L;

	public A_DrawingPanel()
	{
		super();
	}

	public abstract void setDrawList(ADefaultDrawList pDrawList);

	public abstract void setAreaList(ADefaultAreaList<?> pAreaList);

	public abstract void addGraphicsListener(ADefaultGraphicsListener pListener);

	/** Scale, device units per world unit. */
	public abstract double getScale();

	public abstract void setScale(double pScale);

	public abstract Dimension getPanelSize();

	/** Grid distance in world units, 0 = no grid. */
	public abstract void setGridSize(int pGridSize);

	public abstract void setMaxUnitIncrement(int pPixels);

	public abstract void scrollVisibleRect(int pDeltaX, int pDeltaY);

	/** Stops the mouse action in progress. */
	public abstract void escapeGraphicAction();

	public abstract void clearSelection();

	public abstract void unselectGraphicElements();

	/** The world point under a point of this panel. */
	public Point2D toWorld(Point pPoint)
	{
		return new Point2D.Double(pPoint.x, pPoint.y);
	}

	public void zoomPlus(MouseEvent pMouseEvent)
	{
		setScale(getScale() * 1.25);
	}

	public void zoomMinus(MouseEvent pMouseEvent)
	{
		setScale(getScale() * 0.8);
	}

	/** Shows the world rectangle. */
	public void zoomRegion(Rectangle2D pRegion)
	{
	}

	/** Shows the whole drawing at the default scale. */
	public void resetScreen()
	{
		repaint();
	}

	/** Shows nothing until a draw list is set again. */
	public void clearScreen()
	{
		setDrawList(null);
	}

	/** Shows a plan (1 = XY, 2 = YZ, 3 = XZ, 4 = 3D; 2D lists: a plan mask). */
	public void setPlan(int pPlan)
	{
	}

	public int getPlan()
	{
		return 1;
	}

	public Rectangle getVisibleArea()
	{
		return getVisibleRect();
	}
}
