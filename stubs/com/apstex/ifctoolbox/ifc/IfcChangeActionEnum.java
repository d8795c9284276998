/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcChangeActionEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcChangeActionEnum
{
	class Ifc2x3 extends ENUM implements IfcChangeActionEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
