/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcReinforcingElement. */
package com.apstex.ifctoolbox.ifc;

public interface IfcReinforcingElement extends IfcElement
{
}
