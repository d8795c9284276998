/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC defined type IfcPositiveLengthMeasure. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.DOUBLE;

public class IfcPositiveLengthMeasure extends DOUBLE
{
	public IfcPositiveLengthMeasure(double pValue)
	{
		super(pValue);
	}
}
