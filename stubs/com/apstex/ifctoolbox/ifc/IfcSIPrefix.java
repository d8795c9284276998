/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcSIPrefix. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcSIPrefix
{
	class Ifc2x3 extends ENUM implements IfcSIPrefix
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
