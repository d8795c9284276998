/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcChangeActionEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcChangeActionEnum extends ENUM
{
	public enum IfcChangeActionEnum_internal { ADDED }

	public IfcChangeActionEnum(String pValue)
	{
		super(pValue);
	}
}
