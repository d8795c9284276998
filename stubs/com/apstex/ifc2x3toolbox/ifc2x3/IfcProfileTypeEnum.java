/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcProfileTypeEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcProfileTypeEnum extends ENUM
{
	public enum IfcProfileTypeEnum_internal { AREA, CURVE }

	public IfcProfileTypeEnum(String pValue)
	{
		super(pValue);
	}
}
