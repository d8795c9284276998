/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPolyLoop, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcPolyLoop extends IfcLoop
{
	interface Ifc2x3 extends IfcPolyLoop
	{
		class Instance extends Entity implements IfcPolyLoop.Ifc2x3
		{
			public Instance(LIST<? extends IfcCartesianPoint> pPolygon)
			{
				super(pPolygon);
			}
		}
	}
}
