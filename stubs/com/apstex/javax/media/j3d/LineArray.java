/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.LineArray, here the real javax.media.j3d.LineArray. */
package com.apstex.javax.media.j3d;

public class LineArray extends javax.media.j3d.LineArray implements GeometryArray
{
	public LineArray(int p0, int p1)
	{
		super(p0, p1);
	}
}
