/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcFacetedBrep, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcFacetedBrep extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcFacetedBrep
	{
		class Instance extends Entity implements IfcFacetedBrep.Ifc2x3
		{
			public Instance(IfcClosedShell pOuter)
			{
				super(pOuter);
			}
		}
	}
}
