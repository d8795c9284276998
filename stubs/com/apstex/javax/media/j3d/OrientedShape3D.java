/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.OrientedShape3D, here the real javax.media.j3d.OrientedShape3D. */
package com.apstex.javax.media.j3d;

public class OrientedShape3D extends javax.media.j3d.OrientedShape3D
{
	public OrientedShape3D(javax.media.j3d.Geometry p0, javax.media.j3d.Appearance p1, int p2, javax.vecmath.Point3f p3)
	{
		super(p0, p1, p2, p3);
	}
}
