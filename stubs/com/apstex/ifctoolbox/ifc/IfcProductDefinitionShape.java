/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcProductDefinitionShape, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcProductDefinitionShape extends IfcProductRepresentation
{
	interface Ifc2x3 extends IfcProductDefinitionShape
	{
		class Instance extends Entity implements IfcProductDefinitionShape.Ifc2x3
		{
			public Instance(IfcLabel pName, IfcText pDescription, LIST<? extends IfcRepresentation> pRepresentations)
			{
				super(pName, pDescription, pRepresentations);
			}
		}
	}
}
