/* Stands in for the apstex IFC toolbox (not served by any registry): listener of the model loading. */
package com.apstex.gui.core.controller;

public interface LoadManagerListener
{
	void willLoadFile(Object pFile);

	void fileLoaded(Object pFile);

	void loadFailed(Object pFile, Throwable pCause);
}
