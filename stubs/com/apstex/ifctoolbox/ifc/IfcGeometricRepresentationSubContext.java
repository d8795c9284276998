/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcGeometricRepresentationSubContext, its IFC2X3 attributes kept in schema order (attributes the schema derives are written as *). */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcGeometricRepresentationSubContext extends IfcGeometricRepresentationContext
{
	interface Ifc2x3 extends IfcGeometricRepresentationSubContext
	{
		class Instance extends Entity implements IfcGeometricRepresentationSubContext.Ifc2x3
		{
			public Instance(IfcLabel pContextIdentifier, IfcLabel pContextType, Object pCoordinateSpaceDimension,
					Object pPrecision, Object pWorldCoordinateSystem, Object pTrueNorth,
					IfcGeometricRepresentationContext pParentContext, Object pTargetScale, IfcGeometricProjectionEnum pTargetView,
					IfcLabel pUserDefinedTargetView)
			{
				super(pContextIdentifier, pContextType, Entity.DERIVED, Entity.DERIVED, Entity.DERIVED, Entity.DERIVED,
						pParentContext, pTargetScale, pTargetView, pUserDefinedTargetView);
			}
		}
	}
}
