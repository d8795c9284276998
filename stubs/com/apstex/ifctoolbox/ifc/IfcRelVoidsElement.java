/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcRelVoidsElement, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcRelVoidsElement extends IfcRoot
{
	interface Ifc2x3 extends IfcRelVoidsElement
	{
		class Instance extends Entity implements IfcRelVoidsElement.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcElement pRelatingBuildingElement, IfcOpeningElement pRelatedOpeningElement)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pRelatingBuildingElement, pRelatedOpeningElement);
			}
		}
	}
}
