/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcAxis2Placement3D, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcAxis2Placement3D extends IfcGeometricRepresentationItem, IfcAxis2Placement
{
	interface Ifc2x3 extends IfcAxis2Placement3D
	{
		class Instance extends Entity implements IfcAxis2Placement3D.Ifc2x3
		{
			public Instance(IfcCartesianPoint pLocation, IfcDirection pAxis, IfcDirection pRefDirection)
			{
				super(pLocation, pAxis, pRefDirection);
			}
		}
	}
}
