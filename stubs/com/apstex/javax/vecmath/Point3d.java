/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.vecmath.Point3d, here the real javax.vecmath.Point3d. */
package com.apstex.javax.vecmath;

public class Point3d extends javax.vecmath.Point3d
{
	public Point3d()
	{
		super();
	}

	public Point3d(javax.vecmath.Tuple3d p0)
	{
		super(p0);
	}

	public Point3d(double p0, double p1, double p2)
	{
		super(p0, p1, p2);
	}
}
