/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC defined type IfcSpecularExponent. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.DOUBLE;

public class IfcSpecularExponent extends DOUBLE
{
	public IfcSpecularExponent(double pValue)
	{
		super(pValue);
	}
}
