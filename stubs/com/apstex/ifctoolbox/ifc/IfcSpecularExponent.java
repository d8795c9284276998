/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcSpecularExponent. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.DOUBLE;

public interface IfcSpecularExponent
{
	class Ifc2x3 extends DOUBLE implements IfcSpecularExponent
	{
		public Ifc2x3(double pValue)
		{
			super(pValue);
		}
	}
}
