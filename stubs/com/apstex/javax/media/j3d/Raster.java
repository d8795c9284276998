/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Raster, here the real javax.media.j3d.Raster. */
package com.apstex.javax.media.j3d;

public class Raster extends javax.media.j3d.Raster
{
	public Raster(javax.vecmath.Point3f p0, int p1, int p2, int p3, int p4, int p5, javax.media.j3d.ImageComponent2D p6, javax.media.j3d.DepthComponent p7)
	{
		super(p0, p1, p2, p3, p4, p5, p6, p7);
	}
}
