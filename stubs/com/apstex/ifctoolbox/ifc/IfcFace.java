/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcFace, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcFace extends IfcRepresentationItem
{
	interface Ifc2x3 extends IfcFace
	{
		class Instance extends Entity implements IfcFace.Ifc2x3
		{
			public Instance(SET<? extends IfcFaceBound> pBounds)
			{
				super(pBounds);
			}
		}
	}
}
