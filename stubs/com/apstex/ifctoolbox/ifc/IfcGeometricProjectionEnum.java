/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC enumeration IfcGeometricProjectionEnum. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ENUM;

public interface IfcGeometricProjectionEnum
{
	class Ifc2x3 extends ENUM implements IfcGeometricProjectionEnum
	{
		public Ifc2x3(String pValue)
		{
			super(pValue);
		}
	}
}
