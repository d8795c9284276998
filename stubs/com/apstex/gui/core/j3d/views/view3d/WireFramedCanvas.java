/* Stands in for the apstex IFC toolbox (not served by any registry): a canvas whose edge shapes are made in the background. */
package com.apstex.gui.core.j3d.views.view3d;

public interface WireFramedCanvas
{
	void stopRenderer();

	void startRenderer();

	void initWireFramedModelCancelled();
}
