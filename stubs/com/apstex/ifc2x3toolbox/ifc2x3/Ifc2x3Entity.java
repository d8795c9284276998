/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: common base of its entity classes, filled by the constructor or by setParameters. */
package com.apstex.ifc2x3toolbox.ifc2x3;

import com.apstex.step.core.Entity;

public abstract class Ifc2x3Entity extends Entity
{
	protected Ifc2x3Entity(Object... pAttributes)
	{
		super(pAttributes);
	}

	public void setParameters(Object... pAttributes)
	{
		setAttributes(pAttributes);
	}
}
