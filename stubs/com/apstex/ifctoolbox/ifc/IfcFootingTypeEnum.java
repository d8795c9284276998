/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcFootingTypeEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcFootingTypeEnum
{
	class Ifc2x3 extends ENUM implements IfcFootingTypeEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
