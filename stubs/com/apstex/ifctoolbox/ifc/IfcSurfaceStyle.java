/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcSurfaceStyle, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcSurfaceStyle extends IfcPresentationStyleSelect
{
	interface Ifc2x3 extends IfcSurfaceStyle
	{
		class Instance extends Entity implements IfcSurfaceStyle.Ifc2x3
		{
			public Instance(IfcLabel pName, IfcSurfaceSide pSide, SET<? extends IfcSurfaceStyleElementSelect> pStyles)
			{
				super(pName, pSide, pStyles);
			}
		}
	}
}
