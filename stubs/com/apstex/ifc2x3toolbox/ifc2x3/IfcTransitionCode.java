/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcTransitionCode. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcTransitionCode extends ENUM
{
	public enum IfcTransitionCode_internal { CONTSAMEGRADIENT }

	public IfcTransitionCode(String pValue)
	{
		super(pValue);
	}
}
