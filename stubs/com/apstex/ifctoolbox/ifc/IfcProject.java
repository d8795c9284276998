/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcProject, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcProject extends IfcObjectDefinition
{
	interface Ifc2x3 extends IfcProject, IfcObjectDefinition.Ifc2x3
	{
		class Instance extends Entity implements IfcProject.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcLabel pObjectType, IfcLabel pLongName, IfcLabel pPhase,
					SET<? extends IfcRepresentationContext> pRepresentationContexts, IfcUnitAssignment pUnitsInContext)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pObjectType, pLongName, pPhase, pRepresentationContexts,
						pUnitsInContext);
			}
		}
	}
}
