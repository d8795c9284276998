/* Stands in for the apstex IFC toolbox (not served by any registry): its com.sun.j3d.utils.geometry.GeometryInfo, here
 * the real one whose indexed result is handed out as the stand-in's IndexedTriangleArray.
 */
package com.apstex.j3d.utils.geometry;

import com.apstex.javax.media.j3d.GeometryArray;
import com.apstex.javax.media.j3d.IndexedTriangleArray;

public class GeometryInfo extends com.sun.j3d.utils.geometry.GeometryInfo
{
	public GeometryInfo(GeometryArray pGeometry)
	{
		super((javax.media.j3d.GeometryArray)pGeometry);
	}

	/** Call convertToIndexedTriangles first; the coordinates and their indices are copied. */
	@Override
	public IndexedTriangleArray getIndexedGeometryArray(boolean pByRef)
	{
		javax.media.j3d.IndexedGeometryArray geometry = super.getIndexedGeometryArray(pByRef);
		IndexedTriangleArray triangles = new IndexedTriangleArray(geometry.getVertexCount(), GeometryArray.COORDINATES,
				geometry.getIndexCount());
		javax.vecmath.Point3d[] coordinates = new javax.vecmath.Point3d[geometry.getVertexCount()];
		for (int i = 0; i < coordinates.length; i++)
			coordinates[i] = new javax.vecmath.Point3d();
		int[] indices = new int[geometry.getIndexCount()];
		geometry.getCoordinates(0, coordinates);
		geometry.getCoordinateIndices(0, indices);
		triangles.setCoordinates(0, coordinates);
		triangles.setCoordinateIndices(0, indices);
		return triangles;
	}
}
