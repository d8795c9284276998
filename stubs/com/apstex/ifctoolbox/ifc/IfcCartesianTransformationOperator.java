/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcCartesianTransformationOperator. */
package com.apstex.ifctoolbox.ifc;

public interface IfcCartesianTransformationOperator extends IfcGeometricRepresentationItem
{
}
