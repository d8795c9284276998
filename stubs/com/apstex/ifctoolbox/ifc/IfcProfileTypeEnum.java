/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcProfileTypeEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcProfileTypeEnum
{
	class Ifc2x3 extends ENUM implements IfcProfileTypeEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
