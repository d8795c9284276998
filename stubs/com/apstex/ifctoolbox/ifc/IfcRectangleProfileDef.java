/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcRectangleProfileDef, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcRectangleProfileDef extends IfcProfileDef
{
	interface Ifc2x3 extends IfcRectangleProfileDef
	{
		class Instance extends Entity implements IfcRectangleProfileDef.Ifc2x3
		{
			public Instance(IfcProfileTypeEnum pProfileType, IfcLabel pProfileName, IfcAxis2Placement2D pPosition,
					IfcPositiveLengthMeasure pXDim, IfcPositiveLengthMeasure pYDim)
			{
				super(pProfileType, pProfileName, pPosition, pXDim, pYDim);
			}
		}
	}
}
