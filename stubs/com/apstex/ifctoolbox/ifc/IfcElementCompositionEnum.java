/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcElementCompositionEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcElementCompositionEnum
{
	class Ifc2x3 extends ENUM implements IfcElementCompositionEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
