/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcSpace. */
package com.apstex.ifctoolbox.ifc;

public interface IfcSpace extends IfcSpatialStructureElement
{
}
