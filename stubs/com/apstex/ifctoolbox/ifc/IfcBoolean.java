/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcBoolean. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.BOOLEAN;

public interface IfcBoolean
{
	class Ifc2x3 extends BOOLEAN implements IfcBoolean
	{
		public Ifc2x3(boolean pValue)
		{
			super(pValue);
		}
	}
}
