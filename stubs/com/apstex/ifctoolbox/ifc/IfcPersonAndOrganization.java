/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPersonAndOrganization, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcPersonAndOrganization extends ClassInterface
{
	interface Ifc2x3 extends IfcPersonAndOrganization
	{
		class Instance extends Entity implements IfcPersonAndOrganization.Ifc2x3
		{
			public Instance(IfcPerson pThePerson, IfcOrganization pTheOrganization, Object pRoles)
			{
				super(pThePerson, pTheOrganization, pRoles);
			}
		}
	}
}
