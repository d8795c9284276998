/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcGloballyUniqueId. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.STRING;

public interface IfcGloballyUniqueId
{
	class Ifc2x3 extends STRING implements IfcGloballyUniqueId
	{
		public Ifc2x3(String pValue, boolean pDecoded)
		{
			super(pValue, pDecoded);
		}
	}
}
