package ch.aliter.jALib.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import ch.aliter.jALib.ATextResource;

/** File chooser filter for Excel workbooks (.xls, .xlsx) and folders. */
public class AExcelFileFilter extends FileFilter
{
	@Override
	public boolean accept(File pFile)
	{
		String name = pFile.getName().toLowerCase();
		return pFile.isDirectory() || name.endsWith(".xls") || name.endsWith(".xlsx");
	}

	@Override
	public String getDescription()
	{
		return ATextResource.getText("FILTER_EXCEL") + " (*.xls, *.xlsx)";
	}
}
