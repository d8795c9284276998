/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPolyline, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcPolyline extends IfcCurve
{
	/** @return the Points attribute */
	@SuppressWarnings("unchecked")
	default LIST<IfcCartesianPoint> getPoints()
	{
		return (LIST<IfcCartesianPoint>)((Entity)this).getAttribute(0);
	}

	interface Ifc2x3 extends IfcPolyline
	{
		class Instance extends Entity implements IfcPolyline.Ifc2x3
		{
			public Instance(LIST<? extends IfcCartesianPoint> pPoints)
			{
				super(pPoints);
			}
		}
	}
}
