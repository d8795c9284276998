/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.ColoringAttributes, here the real javax.media.j3d.ColoringAttributes. */
package com.apstex.javax.media.j3d;

public class ColoringAttributes extends javax.media.j3d.ColoringAttributes
{
	public ColoringAttributes(javax.vecmath.Color3f p0, int p1)
	{
		super(p0, p1);
	}
}
