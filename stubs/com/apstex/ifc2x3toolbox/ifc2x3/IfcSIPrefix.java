/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcSIPrefix. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcSIPrefix extends ENUM
{
	public enum IfcSIPrefix_internal { MILLI }

	public IfcSIPrefix(String pValue)
	{
		super(pValue);
	}
}
