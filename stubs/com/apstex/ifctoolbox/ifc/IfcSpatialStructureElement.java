/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcSpatialStructureElement. */
package com.apstex.ifctoolbox.ifc;

public interface IfcSpatialStructureElement extends IfcProduct
{
}
