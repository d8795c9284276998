/* Stands in for the apstex IFC toolbox (not served by any registry): the abstract IFC entity IfcRoot. */
package com.apstex.ifctoolbox.ifc;

import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.Entity;
import com.apstex.step.core.STRING;

public interface IfcRoot extends ClassInterface
{
	/** @return the Name attribute (a value read from a file is typed on demand) */
	default IfcLabel getName()
	{
		Object name = ((Entity)this).getAttribute(2);
		return name == null || name instanceof IfcLabel ? (IfcLabel)name : new IfcLabel.Ifc2x3(((STRING)name).getDecodedValue(), false);
	}

	/** @return the Description attribute */
	default IfcText getDescription()
	{
		Object description = ((Entity)this).getAttribute(3);
		return description == null || description instanceof IfcText ? (IfcText)description : new IfcText.Ifc2x3(((STRING)description).getDecodedValue(), false);
	}
}
