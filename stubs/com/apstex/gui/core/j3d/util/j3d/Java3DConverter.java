/* Stands in for the apstex IFC toolbox (not served by any registry): conversion of its solids to Java3D shapes. */
package com.apstex.gui.core.j3d.util.j3d;

import com.apstex.gm3d.core.TriSolid;
import com.apstex.javax.media.j3d.GeometryArray;
import com.apstex.javax.media.j3d.LineArray;
import com.apstex.javax.media.j3d.Shape3D;

import javax.vecmath.Point3d;

public class Java3DConverter
{
	/** @return a line shape of the solid's edges, null when it has none */
	public static Shape3D createShape(TriSolid pSolid)
	{
		if (pSolid.getEdgePoints().isEmpty())
			return null;
		LineArray lines = new LineArray(pSolid.getEdgePoints().size(), GeometryArray.COORDINATES);
		lines.setCoordinates(0, pSolid.getEdgePoints().toArray(new Point3d[0]));
		return new Shape3D(lines);
	}
}
