/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcStyledItem, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcStyledItem extends IfcRepresentationItem
{
	interface Ifc2x3 extends IfcStyledItem
	{
		class Instance extends Entity implements IfcStyledItem.Ifc2x3
		{
			public Instance(IfcRepresentationItem pItem, SET<? extends IfcPresentationStyleAssignment> pStyles, IfcLabel pName)
			{
				super(pItem, pStyles, pName);
			}
		}
	}
}
