/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcClosedShell, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcClosedShell extends IfcRepresentationItem
{
	interface Ifc2x3 extends IfcClosedShell
	{
		class Instance extends Entity implements IfcClosedShell.Ifc2x3
		{
			public Instance(SET<? extends IfcFace> pCfsFaces)
			{
				super(pCfsFaces);
			}
		}
	}
}
