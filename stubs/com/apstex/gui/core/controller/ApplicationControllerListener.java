/* Stands in for the apstex IFC toolbox (not served by any registry): listener of the application controller. */
package com.apstex.gui.core.controller;

import com.apstex.j3d.loaders.Scene;

import java.awt.Color;

public interface ApplicationControllerListener
{
	void willClearModels();

	void selectionColorChanged(Color pColor);

	void saveSnapshot();

	void progressBarUpdated(int pProgress, String pMessage);

	void programClosing();

	void loadScene(Scene pScene);
}
