/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Appearance, here the real javax.media.j3d.Appearance. */
package com.apstex.javax.media.j3d;

public class Appearance extends javax.media.j3d.Appearance
{
	public Appearance()
	{
		super();
	}
}
