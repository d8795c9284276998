/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcSweptDiskSolid, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcSweptDiskSolid extends IfcGeometricRepresentationItem
{
	interface Ifc2x3 extends IfcSweptDiskSolid
	{
		class Instance extends Entity implements IfcSweptDiskSolid.Ifc2x3
		{
			public Instance(IfcCurve pDirectrix, IfcPositiveLengthMeasure pRadius, IfcPositiveLengthMeasure pInnerRadius,
					IfcParameterValue pStartParam, IfcParameterValue pEndParam)
			{
				super(pDirectrix, pRadius, pInnerRadius, pStartParam, pEndParam);
			}
		}
	}
}
