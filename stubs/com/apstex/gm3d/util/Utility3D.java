/* Stands in for the apstex IFC toolbox (not served by any registry): geometric helpers. */
package com.apstex.gm3d.util;

import com.apstex.gm3d.core.TriSolid;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Utility3D
{
	/**
	 * @return the edges of the prism made by moving the closed polygon pFace along pExtrusion: the
	 *         polygon, its moved copy and the lines joining their corners
	 */
	public static TriSolid getExtrudedEdgeFrame(Vector3d pExtrusion, Point3d[] pFace)
	{
		TriSolid solid = new TriSolid();
		for (int i = 0; i < pFace.length; i++)
		{
			Point3d start = pFace[i], end = pFace[(i + 1) % pFace.length];
			Point3d movedStart = new Point3d(start), movedEnd = new Point3d(end);
			movedStart.add(pExtrusion);
			movedEnd.add(pExtrusion);
			solid.addEdge(start, end);
			solid.addEdge(movedStart, movedEnd);
			solid.addEdge(start, movedStart);
		}
		return solid;
	}
}
