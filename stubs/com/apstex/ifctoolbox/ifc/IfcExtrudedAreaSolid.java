/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcExtrudedAreaSolid, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcExtrudedAreaSolid extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcExtrudedAreaSolid
	{
		class Instance extends Entity implements IfcExtrudedAreaSolid.Ifc2x3
		{
			public Instance(IfcProfileDef pSweptArea, IfcAxis2Placement3D pPosition, IfcDirection pExtrudedDirection,
					IfcPositiveLengthMeasure pDepth)
			{
				super(pSweptArea, pPosition, pExtrudedDirection, pDepth);
			}
		}
	}
}
