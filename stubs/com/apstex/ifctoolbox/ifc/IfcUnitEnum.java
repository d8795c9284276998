/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcUnitEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcUnitEnum
{
	class Ifc2x3 extends ENUM implements IfcUnitEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
