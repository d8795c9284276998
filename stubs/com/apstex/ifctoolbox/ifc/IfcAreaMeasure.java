/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcAreaMeasure. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.DOUBLE;

public interface IfcAreaMeasure
{
	class Ifc2x3 extends DOUBLE implements IfcAreaMeasure
	{
		public Ifc2x3(double pValue)
		{
			super(pValue);
		}
	}
}
