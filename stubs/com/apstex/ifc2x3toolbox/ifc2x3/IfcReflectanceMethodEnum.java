/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcReflectanceMethodEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcReflectanceMethodEnum extends ENUM
{
	public enum IfcReflectanceMethodEnum_internal { NOTDEFINED }

	public IfcReflectanceMethodEnum(String pValue)
	{
		super(pValue);
	}
}
