/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcAxis2Placement2D, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcAxis2Placement2D extends IfcGeometricRepresentationItem, IfcAxis2Placement
{
	interface Ifc2x3 extends IfcAxis2Placement2D
	{
		class Instance extends Entity implements IfcAxis2Placement2D.Ifc2x3
		{
			public Instance(IfcCartesianPoint pLocation, IfcDirection pRefDirection)
			{
				super(pLocation, pRefDirection);
			}
		}
	}
}
