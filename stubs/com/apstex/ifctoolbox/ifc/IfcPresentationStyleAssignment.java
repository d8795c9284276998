/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPresentationStyleAssignment, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcPresentationStyleAssignment extends ClassInterface
{
	interface Ifc2x3 extends IfcPresentationStyleAssignment
	{
		class Instance extends Entity implements IfcPresentationStyleAssignment.Ifc2x3
		{
			public Instance(SET<? extends IfcPresentationStyleSelect> pStyles)
			{
				super(pStyles);
			}
		}
	}
}
