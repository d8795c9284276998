/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Switch, here the real javax.media.j3d.Switch. */
package com.apstex.javax.media.j3d;

public class Switch extends javax.media.j3d.Switch implements Group
{
	public Switch()
	{
		super();
	}
}
