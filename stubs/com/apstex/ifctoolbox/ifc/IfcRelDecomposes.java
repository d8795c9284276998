/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcRelDecomposes. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcRelDecomposes extends IfcRoot
{
	interface Ifc2x3 extends IfcRelDecomposes
	{
		default IfcObjectDefinition getRelatingObject()
		{
			return (IfcObjectDefinition)((Entity)this).getAttribute(4);
		}
	}
}
