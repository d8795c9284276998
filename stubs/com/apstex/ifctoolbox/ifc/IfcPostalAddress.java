/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcPostalAddress, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;
import com.apstex.step.core.LIST;

public interface IfcPostalAddress extends ClassInterface
{
	interface Ifc2x3 extends IfcPostalAddress
	{
		class Instance extends Entity implements IfcPostalAddress.Ifc2x3
		{
			public Instance(Object pPurpose, IfcText pDescription, IfcLabel pUserDefinedPurpose, IfcLabel pInternalLocation,
					LIST<? extends IfcLabel> pAddressLines, IfcLabel pPostalBox, IfcLabel pTown, IfcLabel pRegion,
					IfcLabel pPostalCode, IfcLabel pCountry)
			{
				super(pPurpose, pDescription, pUserDefinedPurpose, pInternalLocation, pAddressLines, pPostalBox, pTown, pRegion,
						pPostalCode, pCountry);
			}
		}
	}
}
