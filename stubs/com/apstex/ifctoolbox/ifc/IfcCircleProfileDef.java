/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcCircleProfileDef, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcCircleProfileDef extends IfcProfileDef
{
	interface Ifc2x3 extends IfcCircleProfileDef
	{
		class Instance extends Entity implements IfcCircleProfileDef.Ifc2x3
		{
			public Instance(IfcProfileTypeEnum pProfileType, IfcLabel pProfileName, IfcAxis2Placement2D pPosition,
					IfcPositiveLengthMeasure pRadius)
			{
				super(pProfileType, pProfileName, pPosition, pRadius);
			}
		}
	}
}
