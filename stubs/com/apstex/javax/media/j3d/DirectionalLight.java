/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.DirectionalLight, here the real javax.media.j3d.DirectionalLight. */
package com.apstex.javax.media.j3d;

public class DirectionalLight extends javax.media.j3d.DirectionalLight
{
	public DirectionalLight()
	{
		super();
	}
}
