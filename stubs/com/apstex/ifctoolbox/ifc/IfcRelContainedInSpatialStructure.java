/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcRelContainedInSpatialStructure, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcRelContainedInSpatialStructure extends IfcRoot
{
	interface Ifc2x3 extends IfcRelContainedInSpatialStructure
	{
		default IfcSpatialStructureElement getRelatingStructure()
		{
			return (IfcSpatialStructureElement)((Entity)this).getAttribute(5);
		}

		class Instance extends Entity implements IfcRelContainedInSpatialStructure.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, SET<? extends IfcProduct> pRelatedElements, IfcSpatialStructureElement pRelatingStructure)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pRelatedElements, pRelatingStructure);
			}
		}
	}

	interface Ifc4 extends IfcRelContainedInSpatialStructure
	{
		IfcSpatialStructureElement getRelatingStructure();
	}
}
