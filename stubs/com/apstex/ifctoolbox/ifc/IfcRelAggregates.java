/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcRelAggregates, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcRelAggregates extends IfcRelDecomposes
{
	interface Ifc2x3 extends IfcRelAggregates, IfcRelDecomposes.Ifc2x3
	{
		class Instance extends Entity implements IfcRelAggregates.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcObjectDefinition pRelatingObject, SET<? extends IfcObjectDefinition> pRelatedObjects)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pRelatingObject, pRelatedObjects);
			}
		}
	}

	interface Ifc4 extends IfcRelAggregates
	{
		IfcObjectDefinition getRelatingObject();
	}
}
