/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcMappedItem, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcMappedItem extends IfcRepresentationItem
{
	interface Ifc2x3 extends IfcMappedItem
	{
		class Instance extends Entity implements IfcMappedItem.Ifc2x3
		{
			public Instance(IfcRepresentationMap pMappingSource, IfcCartesianTransformationOperator pMappingTarget)
			{
				super(pMappingSource, pMappingTarget);
			}
		}
	}
}
