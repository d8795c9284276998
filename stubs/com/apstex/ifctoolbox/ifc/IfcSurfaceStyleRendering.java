/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC entity IfcSurfaceStyleRendering, its IFC2X3 attributes kept in schema order. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.Entity;

public interface IfcSurfaceStyleRendering extends IfcSurfaceStyleElementSelect
{
	interface Ifc2x3 extends IfcSurfaceStyleRendering
	{
		class Instance extends Entity implements IfcSurfaceStyleRendering.Ifc2x3
		{
			public Instance(IfcColourRgb pSurfaceColour, IfcNormalisedRatioMeasure pTransparency, Object pDiffuseColour,
					Object pTransmissionColour, Object pDiffuseTransmissionColour, Object pReflectionColour, Object pSpecularColour,
					Object pSpecularHighlight, IfcReflectanceMethodEnum pReflectanceMethod)
			{
				super(pSurfaceColour, pTransparency, select(pDiffuseColour), select(pTransmissionColour),
						select(pDiffuseTransmissionColour), select(pReflectionColour), select(pSpecularColour),
						select(pSpecularHighlight), pReflectanceMethod);
			}
		}
	}
}
