/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC defined type IfcLengthMeasure. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.DOUBLE;

public class IfcLengthMeasure extends DOUBLE
{
	public IfcLengthMeasure(double pValue)
	{
		super(pValue);
	}
}
