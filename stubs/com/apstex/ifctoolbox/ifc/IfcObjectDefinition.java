/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcObjectDefinition. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;
import com.apstex.step.core.SET;

public interface IfcObjectDefinition extends IfcRoot
{
	interface Ifc2x3 extends IfcObjectDefinition
	{
		/** @return the aggregations (IfcRelAggregates) in the model that list this object as a part */
		default SET<IfcRelDecomposes.Ifc2x3> getDecomposes_Inverse()
		{
			return ((Entity)this).inverse(IfcRelDecomposes.Ifc2x3.class, 5);
		}
	}

	interface Ifc4 extends IfcObjectDefinition
	{
		SET<IfcRelAggregates.Ifc4> getDecomposes_Inverse();
	}
}
