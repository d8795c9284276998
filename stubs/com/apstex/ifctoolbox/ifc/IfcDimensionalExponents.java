/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcDimensionalExponents, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;
import com.apstex.step.core.INTEGER;

public interface IfcDimensionalExponents extends ClassInterface
{
	interface Ifc2x3 extends IfcDimensionalExponents
	{
		class Instance extends Entity implements IfcDimensionalExponents.Ifc2x3
		{
			public Instance(INTEGER pLengthExponent, INTEGER pMassExponent, INTEGER pTimeExponent,
					INTEGER pElectricCurrentExponent, INTEGER pThermodynamicTemperatureExponent, INTEGER pAmountOfSubstanceExponent,
					INTEGER pLuminousIntensityExponent)
			{
				super(pLengthExponent, pMassExponent, pTimeExponent, pElectricCurrentExponent, pThermodynamicTemperatureExponent,
						pAmountOfSubstanceExponent, pLuminousIntensityExponent);
			}
		}
	}
}
