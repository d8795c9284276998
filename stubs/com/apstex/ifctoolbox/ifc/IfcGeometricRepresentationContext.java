/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcGeometricRepresentationContext, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcGeometricRepresentationContext extends IfcRepresentationContext
{
	interface Ifc2x3 extends IfcGeometricRepresentationContext
	{
		class Instance extends Entity implements IfcGeometricRepresentationContext.Ifc2x3
		{
			public Instance(IfcLabel pContextIdentifier, IfcLabel pContextType, IfcDimensionCount pCoordinateSpaceDimension,
					IfcReal pPrecision, IfcAxis2Placement pWorldCoordinateSystem, IfcDirection pTrueNorth)
			{
				super(pContextIdentifier, pContextType, pCoordinateSpaceDimension, pPrecision, pWorldCoordinateSystem,
						pTrueNorth);
			}
		}
	}
}
