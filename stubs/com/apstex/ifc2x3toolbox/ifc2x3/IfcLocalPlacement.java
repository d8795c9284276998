/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcLocalPlacement. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcLocalPlacement extends Ifc2x3Entity implements IfcObjectPlacement
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcLocalPlacement(Object... pAttributes)
	{
		super(pAttributes);
	}
}
