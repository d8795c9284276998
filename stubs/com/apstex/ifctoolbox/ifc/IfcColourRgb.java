/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcColourRgb, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;

public interface IfcColourRgb extends ClassInterface
{
	interface Ifc2x3 extends IfcColourRgb
	{
		class Instance extends Entity implements IfcColourRgb.Ifc2x3
		{
			public Instance(IfcLabel pName, IfcNormalisedRatioMeasure pRed, IfcNormalisedRatioMeasure pGreen,
					IfcNormalisedRatioMeasure pBlue)
			{
				super(pName, pRed, pGreen, pBlue);
			}
		}
	}
}
