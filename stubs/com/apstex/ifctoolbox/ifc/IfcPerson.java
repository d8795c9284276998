/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPerson, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcPerson extends ClassInterface
{
	interface Ifc2x3 extends IfcPerson
	{
		class Instance extends Entity implements IfcPerson.Ifc2x3
		{
			public Instance(IfcIdentifier pId, IfcLabel pFamilyName, IfcLabel pGivenName, Object pMiddleNames,
					Object pPrefixTitles, Object pSuffixTitles, Object pRoles, Object pAddresses)
			{
				super(pId, pFamilyName, pGivenName, pMiddleNames, pPrefixTitles, pSuffixTitles, pRoles, pAddresses);
			}
		}
	}
}
