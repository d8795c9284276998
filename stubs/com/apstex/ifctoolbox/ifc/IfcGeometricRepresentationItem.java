/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcGeometricRepresentationItem. */
package com.apstex.ifctoolbox.ifc;

public interface IfcGeometricRepresentationItem extends IfcRepresentationItem
{
}
