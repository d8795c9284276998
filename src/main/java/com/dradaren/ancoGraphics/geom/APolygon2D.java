package com.dradaren.ancoGraphics.geom;

import java.awt.Polygon;
import java.util.Arrays;

import javax.vecmath.Point3f;

/**
 * A polygon that keeps its points in double precision as well. The double coordinates are
 * {@link #xpoints} and {@link #ypoints} (they hide the rounded int arrays of the polygon) and
 * {@link #contains(double, double)} tests against them.
 */
public class APolygon2D extends Polygon
{
	static final long serialVersionUID = -2455618452397216911L;

	/** The x coordinates in double precision (the first npoints entries are valid). */
	public double[] xpoints = new double[4];

	/** The y coordinates in double precision. */
	public double[] ypoints = new double[4];

	public APolygon2D()
	{
		super();
	}

	/**
	 * Creates the polygon from 3D points projected to a plan: 1 = XY, 2 = YZ (z, y), 3 = XZ.
	 */
	public APolygon2D(Point3f[] pPoints, int pPlan)
	{
		super();
		for(Point3f point : pPoints)
		{
			switch(pPlan)
			{
				case 2:
					addPoint((double)point.z, (double)point.y);
					break;
				case 3:
					addPoint((double)point.x, (double)point.z);
					break;
				default:
					addPoint((double)point.x, (double)point.y);
			}
		}
	}

	public void addPoint(double pX, double pY)
	{
		if(npoints >= xpoints.length)
		{
			xpoints = Arrays.copyOf(xpoints, npoints * 2);
			ypoints = Arrays.copyOf(ypoints, npoints * 2);
		}
		xpoints[npoints] = pX;
		ypoints[npoints] = pY;
		super.addPoint((int)Math.round(pX), (int)Math.round(pY));
	}

	@Override
	public void addPoint(int pX, int pY)
	{
		addPoint((double)pX, (double)pY);
	}

	/** Moves the point with the given index. */
	public void changePoint(int pIndex, int pX, int pY)
	{
		xpoints[pIndex] = pX;
		ypoints[pIndex] = pY;
		super.xpoints[pIndex] = pX;
		super.ypoints[pIndex] = pY;
		invalidate();
	}

	@Override
	public void reset()
	{
		super.reset();
		xpoints = new double[4];
		ypoints = new double[4];
	}

	/** Even-odd test of the double precision outline. */
	@Override
	public boolean contains(double pX, double pY)
	{
		boolean inside = false;
		for(int ii = 0, jj = npoints - 1; ii < npoints; jj = ii++)
		{
			if((ypoints[ii] > pY) != (ypoints[jj] > pY)
					&& pX < (xpoints[jj] - xpoints[ii]) * (pY - ypoints[ii]) / (ypoints[jj] - ypoints[ii]) + xpoints[ii])
			{
				inside = !inside;
			}
		}
		return inside;
	}
}
