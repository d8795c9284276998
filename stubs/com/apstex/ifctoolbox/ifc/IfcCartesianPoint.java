/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcCartesianPoint, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcCartesianPoint extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcCartesianPoint
	{
		class Instance extends Entity implements IfcCartesianPoint.Ifc2x3
		{
			public Instance(LIST<? extends IfcLengthMeasure> pCoordinates)
			{
				super(pCoordinates);
			}
		}
	}
}
