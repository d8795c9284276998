/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcShapeRepresentation, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcShapeRepresentation extends IfcRepresentation
{
	interface Ifc2x3 extends IfcShapeRepresentation
	{
		class Instance extends Entity implements IfcShapeRepresentation.Ifc2x3
		{
			public Instance(IfcRepresentationContext pContextOfItems, IfcLabel pRepresentationIdentifier,
					IfcLabel pRepresentationType, SET<? extends IfcRepresentationItem> pItems)
			{
				super(pContextOfItems, pRepresentationIdentifier, pRepresentationType, pItems);
			}
		}
	}
}
