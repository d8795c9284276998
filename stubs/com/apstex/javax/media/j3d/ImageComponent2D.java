/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.ImageComponent2D, here the real javax.media.j3d.ImageComponent2D. */
package com.apstex.javax.media.j3d;

public class ImageComponent2D extends javax.media.j3d.ImageComponent2D
{
	public ImageComponent2D(int p0, java.awt.image.BufferedImage p1)
	{
		super(p0, p1);
	}
}
