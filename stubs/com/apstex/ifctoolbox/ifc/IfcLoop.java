/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcLoop. */
package com.apstex.ifctoolbox.ifc;

public interface IfcLoop extends IfcRepresentationItem
{
}
