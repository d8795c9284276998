/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcSIUnit. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcSIUnit extends Ifc2x3Entity
{
	/** The attributes in IFC2X3 schema order; those the schema derives are written as *. */
	public IfcSIUnit(Object... pAttributes)
	{
		setParameters(pAttributes);
	}

	@Override
	public void setParameters(Object... pAttributes)
	{
		if (pAttributes != null && pAttributes.length > 0)
			for (int i : new int[] {0})
				pAttributes[i] = DERIVED;
		super.setParameters(pAttributes);
	}
}
