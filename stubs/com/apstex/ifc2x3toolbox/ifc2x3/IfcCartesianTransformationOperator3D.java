/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the IFC entity IfcCartesianTransformationOperator3D. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcCartesianTransformationOperator3D extends Ifc2x3Entity implements IfcRepresentationItem
{
	/** The attributes in IFC2X3 schema order, as given or later by setParameters. */
	public IfcCartesianTransformationOperator3D(Object... pAttributes)
	{
		super(pAttributes);
	}
}
