/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcUnitEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcUnitEnum extends ENUM
{
	public enum IfcUnitEnum_internal { LENGTHUNIT }

	public IfcUnitEnum(String pValue)
	{
		super(pValue);
	}
}
