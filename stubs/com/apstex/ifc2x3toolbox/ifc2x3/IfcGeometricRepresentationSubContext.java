/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcGeometricRepresentationSubContext. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcGeometricRepresentationSubContext extends Ifc2x3Entity implements IfcRepresentationContext
{
	/** The attributes in IFC2X3 schema order; those the schema derives are written as *. */
	public IfcGeometricRepresentationSubContext(Object... pAttributes)
	{
		setParameters(pAttributes);
	}

	@Override
	public void setParameters(Object... pAttributes)
	{
		if (pAttributes != null && pAttributes.length > 5)
			for (int i : new int[] {2, 3, 4, 5})
				pAttributes[i] = DERIVED;
		super.setParameters(pAttributes);
	}
}
