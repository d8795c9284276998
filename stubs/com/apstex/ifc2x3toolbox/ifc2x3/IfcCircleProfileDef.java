/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcCircleProfileDef. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcCircleProfileDef extends Ifc2x3Entity implements IfcProfileDef
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcCircleProfileDef(Object... pAttributes)
	{
		super(pAttributes);
	}
}
