/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.vecmath.Color3f, here the real javax.vecmath.Color3f. */
package com.apstex.javax.vecmath;

public class Color3f extends javax.vecmath.Color3f
{
	public Color3f()
	{
		super();
	}

	public Color3f(java.awt.Color p0)
	{
		super(p0);
	}

	public Color3f(float p0, float p1, float p2)
	{
		super(p0, p1, p2);
	}
}
