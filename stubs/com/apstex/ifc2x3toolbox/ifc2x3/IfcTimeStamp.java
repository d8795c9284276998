/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC defined type IfcTimeStamp. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.INTEGER;

public class IfcTimeStamp extends INTEGER
{
	public IfcTimeStamp(int pValue)
	{
		super(pValue);
	}
}
