/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcSIUnitName. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcSIUnitName
{
	class Ifc2x3 extends ENUM implements IfcSIUnitName
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
