/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcFaceOuterBound, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcFaceOuterBound extends IfcFaceBound
{
	interface Ifc2x3 extends IfcFaceOuterBound
	{
		class Instance extends Entity implements IfcFaceOuterBound.Ifc2x3
		{
			public Instance(IfcLoop pBound, IfcBoolean pOrientation)
			{
				super(pBound, pOrientation);
			}
		}
	}
}
