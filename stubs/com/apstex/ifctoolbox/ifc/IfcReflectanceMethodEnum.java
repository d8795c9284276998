/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcReflectanceMethodEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcReflectanceMethodEnum
{
	class Ifc2x3 extends ENUM implements IfcReflectanceMethodEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
