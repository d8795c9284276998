/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcPositiveLengthMeasure. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.DOUBLE;

public interface IfcPositiveLengthMeasure
{
	class Ifc2x3 extends DOUBLE implements IfcPositiveLengthMeasure
	{
		public Ifc2x3(double pValue)
		{
			super(pValue);
		}
	}
}
