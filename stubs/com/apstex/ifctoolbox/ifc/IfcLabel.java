/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC defined type IfcLabel. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.STRING;

public interface IfcLabel
{
	String getDecodedValue();

	class Ifc2x3 extends STRING implements IfcLabel
	{
		public Ifc2x3(String pValue, boolean pDecoded)
		{
			super(pValue, pDecoded);
		}
	}
}
