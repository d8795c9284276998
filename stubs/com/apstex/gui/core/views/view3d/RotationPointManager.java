/* Stands in for the apstex IFC toolbox (not served by any registry): the marker of the point the view orbits about. */
package com.apstex.gui.core.views.view3d;

public interface RotationPointManager
{
	enum VisualizationMode
	{
		ALLWAYS_OFF
	}

	void setVisualizationMode(VisualizationMode pMode);
}
