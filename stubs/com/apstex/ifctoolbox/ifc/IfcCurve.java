/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcCurve. */
package com.apstex.ifctoolbox.ifc;

public interface IfcCurve extends IfcGeometricRepresentationItem
{
}
