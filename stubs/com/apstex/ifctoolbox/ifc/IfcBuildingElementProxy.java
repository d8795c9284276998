/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcBuildingElementProxy, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcBuildingElementProxy extends IfcElement
{
	interface Ifc2x3 extends IfcBuildingElementProxy, IfcElement.Ifc2x3
	{
		class Instance extends Entity implements IfcBuildingElementProxy.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcLabel pObjectType, IfcObjectPlacement pObjectPlacement,
					IfcProductRepresentation pRepresentation, IfcIdentifier pTag, IfcElementCompositionEnum pCompositionType)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pObjectType, pObjectPlacement, pRepresentation, pTag,
						pCompositionType);
			}
		}
	}
}
