package com.dradaren.ancoGraphics.rubberband;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The rectangle a user stretches with the mouse in a 2D editor, in world coordinates.
 */
public class ARubberband
{
	private final Point2D.Double mAnchor;
	private final Point2D.Double mEnd;

	public ARubberband(Point2D pAnchor)
	{
		mAnchor = new Point2D.Double(pAnchor.getX(), pAnchor.getY());
		mEnd = new Point2D.Double(pAnchor.getX(), pAnchor.getY());
	}

	public void stretch(Point2D pPoint)
	{
		mEnd.setLocation(pPoint);
	}

	public Point2D getAnchor()
	{
		return mAnchor;
	}

	public Point2D getEnd()
	{
		return mEnd;
	}

	/** The stretched rectangle. */
	public Rectangle2D getBounds()
	{
		Rectangle2D.Double bounds = new Rectangle2D.Double(mAnchor.x, mAnchor.y, 0, 0);
		bounds.add(mEnd);
		return bounds;
	}

	public void draw(Graphics2D pG2D, double pScale)
	{
		pG2D.setColor(Color.gray);
		pG2D.setStroke(new BasicStroke((float)(1.0 / pScale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] {(float)(4.0 / pScale)}, 0f));
		pG2D.draw(getBounds());
	}
}
