/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.View, here the real javax.media.j3d.View. */
package com.apstex.javax.media.j3d;

public class View extends javax.media.j3d.View
{
	public View()
	{
		super();
	}
}
