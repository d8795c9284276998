/* Stands in for the apstex IFC toolbox (not served by any registry): file chooser filter for PNG images. */
package com.apstex.gui.core.util.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter
{
	@Override
	public boolean accept(File pFile)
	{
		return pFile.isDirectory() || pFile.getName().toLowerCase().endsWith(".png");
	}

	@Override
	public String getDescription()
	{
		return "PNG (*.png)";
	}
}
