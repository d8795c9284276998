/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcPolyline. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcPolyline extends Ifc2x3Entity implements IfcRepresentationItem
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcPolyline(Object... pAttributes)
	{
		super(pAttributes);
	}
}
