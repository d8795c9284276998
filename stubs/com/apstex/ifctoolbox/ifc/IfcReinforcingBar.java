/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcReinforcingBar, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcReinforcingBar extends IfcReinforcingElement
{
	interface Ifc2x3 extends IfcReinforcingBar, IfcElement.Ifc2x3
	{
		class Instance extends Entity implements IfcReinforcingBar.Ifc2x3
		{
			public Instance(IfcGloballyUniqueId pGlobalId, IfcOwnerHistory pOwnerHistory, IfcLabel pName,
					IfcText pDescription, IfcLabel pObjectType, IfcObjectPlacement pObjectPlacement,
					IfcProductRepresentation pRepresentation, IfcIdentifier pTag, IfcLabel pSteelGrade,
					IfcPositiveLengthMeasure pNominalDiameter, IfcAreaMeasure pCrossSectionArea,
					IfcPositiveLengthMeasure pBarLength, Object pBarRole, Object pBarSurface)
			{
				super(pGlobalId, pOwnerHistory, pName, pDescription, pObjectType, pObjectPlacement, pRepresentation, pTag,
						pSteelGrade, pNominalDiameter, pCrossSectionArea, pBarLength, pBarRole, pBarSurface);
			}
		}
	}
}
