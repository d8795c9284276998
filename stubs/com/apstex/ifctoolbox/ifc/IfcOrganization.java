/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcOrganization, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcOrganization extends ClassInterface
{
	interface Ifc2x3 extends IfcOrganization
	{
		class Instance extends Entity implements IfcOrganization.Ifc2x3
		{
			public Instance(IfcIdentifier pId, IfcLabel pName, IfcText pDescription, Object pRoles, Object pAddresses)
			{
				super(pId, pName, pDescription, pRoles, pAddresses);
			}
		}
	}
}
