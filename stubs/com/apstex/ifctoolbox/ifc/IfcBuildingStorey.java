/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcBuildingStorey, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcBuildingStorey extends IfcSpatialStructureElement
{
	interface Ifc2x3 extends IfcBuildingStorey, IfcObjectDefinition.Ifc2x3
	{
		class Instance extends Entity implements IfcBuildingStorey.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcLabel pObjectType, IfcObjectPlacement pObjectPlacement,
					IfcProductRepresentation pRepresentation, IfcLabel pLongName, IfcElementCompositionEnum pCompositionType,
					IfcLengthMeasure pElevation)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pObjectType, pObjectPlacement, pRepresentation, pLongName,
						pCompositionType, pElevation);
			}
		}
	}
}
