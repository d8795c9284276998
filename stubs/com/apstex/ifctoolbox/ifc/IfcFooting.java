/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcFooting, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcFooting extends IfcElement
{
	interface Ifc2x3 extends IfcFooting, IfcElement.Ifc2x3
	{
		class Instance extends Entity implements IfcFooting.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcLabel pObjectType, IfcObjectPlacement pObjectPlacement,
					IfcProductRepresentation pRepresentation, IfcIdentifier pTag, IfcFootingTypeEnum pPredefinedType)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pObjectType, pObjectPlacement, pRepresentation, pTag,
						pPredefinedType);
			}
		}
	}
}
