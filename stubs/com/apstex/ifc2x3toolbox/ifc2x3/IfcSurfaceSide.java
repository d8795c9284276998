/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcSurfaceSide. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcSurfaceSide extends ENUM
{
	public enum IfcSurfaceSide_internal { POSITIVE }

	public IfcSurfaceSide(String pValue)
	{
		super(pValue);
	}
}
