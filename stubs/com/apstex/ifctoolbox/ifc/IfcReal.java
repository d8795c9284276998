/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcReal. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.DOUBLE;

public interface IfcReal
{
	class Ifc2x3 extends DOUBLE implements IfcReal
	{
		public Ifc2x3(double pValue)
		{
			super(pValue);
		}
	}
}
