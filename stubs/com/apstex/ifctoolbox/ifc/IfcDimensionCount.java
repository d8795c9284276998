/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcDimensionCount. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.INTEGER;

public interface IfcDimensionCount
{
	class Ifc2x3 extends INTEGER implements IfcDimensionCount
	{
		public Ifc2x3(int pValue)
		{
			super(pValue);
		}
	}
}
