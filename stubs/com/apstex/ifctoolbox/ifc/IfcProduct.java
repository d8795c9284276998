/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcProduct. */
package com.apstex.ifctoolbox.ifc;

public interface IfcProduct extends IfcObjectDefinition
{
}
