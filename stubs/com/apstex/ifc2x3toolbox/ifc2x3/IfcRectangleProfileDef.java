/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcRectangleProfileDef. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcRectangleProfileDef extends Ifc2x3Entity implements IfcProfileDef
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcRectangleProfileDef(Object... pAttributes)
	{
		super(pAttributes);
	}
}
