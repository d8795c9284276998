/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcCartesianTransformationOperator3D, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcCartesianTransformationOperator3D extends IfcCartesianTransformationOperator
{
	interface Ifc2x3 extends IfcCartesianTransformationOperator3D
	{
		class Instance extends Entity implements IfcCartesianTransformationOperator3D.Ifc2x3
		{
			public Instance(IfcDirection pAxis1, IfcDirection pAxis2, IfcCartesianPoint pLocalOrigin, IfcReal pScale,
					IfcDirection pAxis3)
			{
				super(pAxis1, pAxis2, pLocalOrigin, pScale, pAxis3);
			}
		}
	}
}
