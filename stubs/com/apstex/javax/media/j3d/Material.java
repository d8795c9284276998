/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Material, here the real javax.media.j3d.Material. */
package com.apstex.javax.media.j3d;

public class Material extends javax.media.j3d.Material
{
	public Material()
	{
		super();
	}

	public Material(javax.vecmath.Color3f p0, javax.vecmath.Color3f p1, javax.vecmath.Color3f p2, javax.vecmath.Color3f p3, float p4)
	{
		super(p0, p1, p2, p3, p4);
	}
}
