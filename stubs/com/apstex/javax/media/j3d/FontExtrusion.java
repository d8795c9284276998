/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.FontExtrusion, here the real javax.media.j3d.FontExtrusion. */
package com.apstex.javax.media.j3d;

public class FontExtrusion extends javax.media.j3d.FontExtrusion
{
	public FontExtrusion()
	{
		super();
	}
}
