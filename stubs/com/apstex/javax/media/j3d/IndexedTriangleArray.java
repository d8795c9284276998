/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.IndexedTriangleArray, here the real javax.media.j3d.IndexedTriangleArray. */
package com.apstex.javax.media.j3d;

public class IndexedTriangleArray extends javax.media.j3d.IndexedTriangleArray implements IndexedGeometryArray
{
	public IndexedTriangleArray(int p0, int p1, int p2)
	{
		super(p0, p1, p2);
	}
}
