/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Background, here the real javax.media.j3d.Background. */
package com.apstex.javax.media.j3d;

public class Background extends javax.media.j3d.Background
{
	public Background(javax.vecmath.Color3f p0)
	{
		super(p0);
	}

	public Background(javax.media.j3d.ImageComponent2D p0)
	{
		super(p0);
	}

	public void setApplicationBounds(Bounds pBounds)
	{
		setApplicationBounds((javax.media.j3d.Bounds)pBounds);
	}
}
