/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Font3D, here the real javax.media.j3d.Font3D. */
package com.apstex.javax.media.j3d;

public class Font3D extends javax.media.j3d.Font3D
{
	public Font3D(java.awt.Font p0, javax.media.j3d.FontExtrusion p1)
	{
		super(p0, p1);
	}
}
