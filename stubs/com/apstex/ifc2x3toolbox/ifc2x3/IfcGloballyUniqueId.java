/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC defined type IfcGloballyUniqueId. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.STRING;

public class IfcGloballyUniqueId extends STRING
{
	public IfcGloballyUniqueId(String pValue, boolean pDecoded)
	{
		super(pValue, pDecoded);
	}
}
