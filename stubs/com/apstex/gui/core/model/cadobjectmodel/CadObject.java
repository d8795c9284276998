/* Stands in for the apstex IFC toolbox (not served by any registry): the displayed object of one IFC entity. */
package com.apstex.gui.core.model.cadobjectmodel;

import com.apstex.step.core.ClassInterface;

import java.awt.Color;

public interface CadObject
{
	enum VisualizationMode
	{
		SOLID_SHAPES, EDGE_SHAPES
	}

	ClassInterface getIfcObject();

	boolean isSelected();

	void setSelected(boolean pSelected);

	/** Shows the object in the colour until it is called with null. */
	void colorize(Color pColor);

	boolean isVisible();

	void setVisible(boolean pVisible);

	boolean isTransparent();

	void setTransparent(boolean pTransparent);
}
