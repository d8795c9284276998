/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcArbitraryClosedProfileDef, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcArbitraryClosedProfileDef extends IfcProfileDef
{
	interface Ifc2x3 extends IfcArbitraryClosedProfileDef
	{
		class Instance extends Entity implements IfcArbitraryClosedProfileDef.Ifc2x3
		{
			public Instance(IfcProfileTypeEnum pProfileType, IfcLabel pProfileName, IfcCurve pOuterCurve)
			{
				super(pProfileType, pProfileName, pOuterCurve);
			}
		}
	}
}
