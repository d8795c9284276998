/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcLine, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcLine extends IfcCurve
{
	interface Ifc2x3 extends IfcLine
	{
		class Instance extends Entity implements IfcLine.Ifc2x3
		{
			public Instance(IfcCartesianPoint pPnt, IfcVector pDir)
			{
				super(pPnt, pDir);
			}
		}
	}
}
