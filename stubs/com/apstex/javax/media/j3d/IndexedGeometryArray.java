/* Stands in for the apstex IFC toolbox (not served by any registry): its abstract javax.media.j3d.IndexedGeometryArray, an interface here so that its IndexedTriangleArray, which extends the real class, is one too. */
package com.apstex.javax.media.j3d;

public interface IndexedGeometryArray extends GeometryArray
{
	int getIndexCount();

	void getCoordinateIndices(int pIndex, int[] pCoordinateIndices);

	void getCoordinates(int pIndex, javax.vecmath.Point3d[] pCoordinates);
}
