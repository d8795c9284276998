/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcVector, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcVector extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcVector
	{
		class Instance extends Entity implements IfcVector.Ifc2x3
		{
			public Instance(IfcDirection pOrientation, IfcLengthMeasure pMagnitude)
			{
				super(pOrientation, pMagnitude);
			}
		}
	}
}
