/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcSIUnitName. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcSIUnitName extends ENUM
{
	public enum IfcSIUnitName_internal { METRE }

	public IfcSIUnitName(String pValue)
	{
		super(pValue);
	}
}
