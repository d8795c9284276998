/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.BoundingSphere, here the real javax.media.j3d.BoundingSphere. */
package com.apstex.javax.media.j3d;

public class BoundingSphere extends javax.media.j3d.BoundingSphere implements Bounds
{
	public BoundingSphere(javax.vecmath.Point3d p0, double p1)
	{
		super(p0, p1);
	}
}
