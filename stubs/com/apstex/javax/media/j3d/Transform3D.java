/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Transform3D, here the real javax.media.j3d.Transform3D. */
package com.apstex.javax.media.j3d;

public class Transform3D extends javax.media.j3d.Transform3D
{
	public Transform3D()
	{
		super();
	}

	public Transform3D(double[] p0)
	{
		super(p0);
	}

	public Transform3D(javax.media.j3d.Transform3D p0)
	{
		super(p0);
	}
}
