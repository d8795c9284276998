/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.BranchGroup, here the real javax.media.j3d.BranchGroup. */
package com.apstex.javax.media.j3d;

public class BranchGroup extends javax.media.j3d.BranchGroup implements Group
{
	public BranchGroup()
	{
		super();
	}
}
