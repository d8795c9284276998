/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Shape3D, here the real javax.media.j3d.Shape3D. */
package com.apstex.javax.media.j3d;

public class Shape3D extends javax.media.j3d.Shape3D
{
	public Shape3D()
	{
		super();
	}

	public Shape3D(javax.media.j3d.Geometry p0)
	{
		super(p0);
	}
}
