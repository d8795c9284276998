/* Stands in for the apstex IFC toolbox (not served by any registry): its com.sun.j3d.utils.geometry.Cone, here the real one. */
package com.apstex.j3d.utils.geometry;

public class Cone extends com.sun.j3d.utils.geometry.Cone
{
	public Cone(float pRadius, float pHeight)
	{
		super(pRadius, pHeight);
	}
}
