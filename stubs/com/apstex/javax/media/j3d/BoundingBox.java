/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.BoundingBox, here the real javax.media.j3d.BoundingBox. */
package com.apstex.javax.media.j3d;

public class BoundingBox extends javax.media.j3d.BoundingBox implements Bounds
{
	public BoundingBox()
	{
		super();
	}

	public BoundingBox(javax.media.j3d.Bounds p0)
	{
		super(p0);
	}

	public BoundingBox(javax.vecmath.Point3d p0, javax.vecmath.Point3d p1)
	{
		super(p0, p1);
	}
}
