/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcFaceBound. */
package com.apstex.ifctoolbox.ifc;

public interface IfcFaceBound extends IfcRepresentationItem
{
}
