/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcSlabTypeEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcSlabTypeEnum
{
	class Ifc2x3 extends ENUM implements IfcSlabTypeEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
