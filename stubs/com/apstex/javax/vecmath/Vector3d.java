/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.vecmath.Vector3d, here the real javax.vecmath.Vector3d. */
package com.apstex.javax.vecmath;

public class Vector3d extends javax.vecmath.Vector3d
{
	public Vector3d()
	{
		super();
	}

	public Vector3d(javax.vecmath.Tuple3d p0)
	{
		super(p0);
	}

	public Vector3d(double p0, double p1, double p2)
	{
		super(p0, p1, p2);
	}
}
