/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcProfileDef. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;

public interface IfcProfileDef extends ClassInterface
{
}
