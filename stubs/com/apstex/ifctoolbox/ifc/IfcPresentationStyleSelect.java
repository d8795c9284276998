/* Stands in for the apstex IFC toolbox (not served by any registry): the IFC select type. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;

public interface IfcPresentationStyleSelect extends ClassInterface
{
}
