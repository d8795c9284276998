package com.dradaren.ancoGraphics.AGraphicExport;

import java.util.List;

import ch.aliter.jALib.project.dao.I_DefaultProjectNode;

/**
 * A graphic element that can describe itself as IFC building elements.
 */
public interface I_IfcExport
{
	/** The position the element belongs to (its geometry may depend on it). */
	public void setProjectNode(I_DefaultProjectNode pProjectNode);

	/** The element's building elements. */
	public List<MbhExportGeometry> getGeometry();
}
