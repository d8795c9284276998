/* Stands in for the apstex IFC toolbox (not served by any registry): file chooser filter for JPEG images. */
package com.apstex.gui.core.util.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JpgFileFilter extends FileFilter
{
	@Override
	public boolean accept(File pFile)
	{
		String name = pFile.getName().toLowerCase();
		return pFile.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg");
	}

	@Override
	public String getDescription()
	{
		return "JPEG (*.jpg)";
	}
}
