/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC enumeration IfcGeometricProjectionEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ENUM;

public class IfcGeometricProjectionEnum extends ENUM
{
	public enum IfcGeometricProjectionEnum_internal { MODEL_VIEW }

	public IfcGeometricProjectionEnum(String pValue)
	{
		super(pValue);
	}
}
