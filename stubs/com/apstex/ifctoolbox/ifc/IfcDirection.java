/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcDirection, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcDirection extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcDirection
	{
		class Instance extends Entity implements IfcDirection.Ifc2x3
		{
			public Instance(LIST<? extends IfcReal> pDirectionRatios)
			{
				super(pDirectionRatios);
			}
		}
	}
}
