/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.vecmath.Point3f, here the real javax.vecmath.Point3f. */
package com.apstex.javax.vecmath;

public class Point3f extends javax.vecmath.Point3f
{
	public Point3f(float p0, float p1, float p2)
	{
		super(p0, p1, p2);
	}
}
