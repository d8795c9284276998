/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcRepresentationMap, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcRepresentationMap extends ClassInterface
{
	interface Ifc2x3 extends IfcRepresentationMap
	{
		class Instance extends Entity implements IfcRepresentationMap.Ifc2x3
		{
			public Instance(IfcAxis2Placement pMappingOrigin, IfcRepresentation pMappedRepresentation)
			{
				super(pMappingOrigin, pMappedRepresentation);
			}
		}
	}
}
