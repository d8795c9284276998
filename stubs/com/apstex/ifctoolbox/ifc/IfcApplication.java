/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcApplication, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcApplication extends ClassInterface
{
	interface Ifc2x3 extends IfcApplication
	{
		class Instance extends Entity implements IfcApplication.Ifc2x3
		{
			public Instance(IfcOrganization pApplicationDeveloper, IfcLabel pVersion, IfcLabel pApplicationFullName,
					IfcIdentifier pApplicationIdentifier)
			{
				super(pApplicationDeveloper, pVersion, pApplicationFullName, pApplicationIdentifier);
			}
		}
	}
}
