/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcElement. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcElement extends IfcProduct
{
	interface Ifc2x3 extends IfcElement, IfcObjectDefinition.Ifc2x3
	{
		/** @return the spatial containment relations in the model that list this element */
		default SET<IfcRelContainedInSpatialStructure.Ifc2x3> getContainedInStructure_Inverse()
		{
			return ((Entity)this).inverse(IfcRelContainedInSpatialStructure.Ifc2x3.class, 4);
		}
	}

	interface Ifc4 extends IfcElement, IfcObjectDefinition.Ifc4
	{
		SET<IfcRelContainedInSpatialStructure.Ifc4> getContainedInStructure_Inverse();
	}
}
