/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.AmbientLight, here the real javax.media.j3d.AmbientLight. */
package com.apstex.javax.media.j3d;

public class AmbientLight extends javax.media.j3d.AmbientLight
{
	public AmbientLight()
	{
		super();
	}
}
