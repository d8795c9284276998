/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Text3D, here the real javax.media.j3d.Text3D. */
package com.apstex.javax.media.j3d;

public class Text3D extends javax.media.j3d.Text3D
{
	public Text3D(javax.media.j3d.Font3D p0, String p1, javax.vecmath.Point3f p2)
	{
		super(p0, p1, p2);
	}
}
