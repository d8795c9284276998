/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcApplication. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcApplication extends Ifc2x3Entity
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcApplication(Object... pAttributes)
	{
		super(pAttributes);
	}
}
