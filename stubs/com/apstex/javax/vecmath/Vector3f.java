/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.vecmath.Vector3f, here the real javax.vecmath.Vector3f. */
package com.apstex.javax.vecmath;

public class Vector3f extends javax.vecmath.Vector3f
{
	public Vector3f(float p0, float p1, float p2)
	{
		super(p0, p1, p2);
	}
}
