/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcSIUnit, its IFC2X3 attributes kept in schema order (attributes the schema derives are written as *). */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcSIUnit extends IfcUnit
{
	interface Ifc2x3 extends IfcSIUnit
	{
		class Instance extends Entity implements IfcSIUnit.Ifc2x3
		{
			public Instance(IfcDimensionalExponents pDimensions, IfcUnitEnum pUnitType, IfcSIPrefix pPrefix,
					IfcSIUnitName pName)
			{
				super(Entity.DERIVED, pUnitType, pPrefix, pName);
			}
		}
	}
}
