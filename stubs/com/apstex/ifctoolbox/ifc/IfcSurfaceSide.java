/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcSurfaceSide. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcSurfaceSide
{
	class Ifc2x3 extends ENUM implements IfcSurfaceSide
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
