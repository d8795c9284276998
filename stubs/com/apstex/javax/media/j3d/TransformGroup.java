/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.TransformGroup, here the real javax.media.j3d.TransformGroup. */
package com.apstex.javax.media.j3d;

public class TransformGroup extends javax.media.j3d.TransformGroup implements Group
{
	public TransformGroup()
	{
		super();
	}
}
