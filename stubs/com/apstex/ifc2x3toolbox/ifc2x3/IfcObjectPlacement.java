/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the abstract type IfcObjectPlacement. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.ClassInterface;

public interface IfcObjectPlacement extends ClassInterface
{
}
