/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcOwnerHistory, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcOwnerHistory extends ClassInterface
{
	interface Ifc2x3 extends IfcOwnerHistory
	{
		class Instance extends Entity implements IfcOwnerHistory.Ifc2x3
		{
			public Instance(IfcPersonAndOrganization pOwningUser, IfcApplication pOwningApplication, Object pState,
					IfcChangeActionEnum pChangeAction, IfcTimeStamp pLastModifiedDate, IfcPersonAndOrganization pLastModifyingUser,
					IfcApplication pLastModifyingApplication, IfcTimeStamp pCreationDate)
			{
				super(pOwningUser, pOwningApplication, pState, pChangeAction, pLastModifiedDate, pLastModifyingUser,
						pLastModifyingApplication, pCreationDate);
			}
		}
	}
}
