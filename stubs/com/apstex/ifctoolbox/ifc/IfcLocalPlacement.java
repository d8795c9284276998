/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcLocalPlacement, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcLocalPlacement extends IfcObjectPlacement
{
	interface Ifc2x3 extends IfcLocalPlacement
	{
		class Instance extends Entity implements IfcLocalPlacement.Ifc2x3
		{
			public Instance(IfcObjectPlacement pPlacementRelTo, IfcAxis2Placement pRelativePlacement)
			{
				super(pPlacementRelTo, pRelativePlacement);
			}
		}
	}
}
