/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.Group, an interface here so that its BranchGroup, TransformGroup and Switch, which extend the real classes, are Groups too. */
package com.apstex.javax.media.j3d;

public interface Group
{
	java.util.Enumeration<?> getAllChildren();
}
