/* Stands in for the apstex IFC toolbox (not served by any registry): a solid given by its edges (pairs of points). */
package com.apstex.gm3d.core;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

public class TriSolid
{
	private final List<Point3d> mEdgePoints = new ArrayList<Point3d>();

	public void addEdge(Point3d pStart, Point3d pEnd)
	{
		mEdgePoints.add(new Point3d(pStart));
		mEdgePoints.add(new Point3d(pEnd));
	}

	/** @return start and end point of every edge, one after the other */
	public List<Point3d> getEdgePoints()
	{
		return mEdgePoints;
	}
}
