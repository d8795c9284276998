/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.PolygonAttributes, here the real javax.media.j3d.PolygonAttributes. */
package com.apstex.javax.media.j3d;

public class PolygonAttributes extends javax.media.j3d.PolygonAttributes
{
	public PolygonAttributes()
	{
		super();
	}
}
