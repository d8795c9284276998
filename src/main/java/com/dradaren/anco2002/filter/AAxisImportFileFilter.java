package com.dradaren.anco2002.filter;

import ch.aliter.jALib.ATextResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Files of the AxisVM support loads (".aae") and folders.
 */
public class AAxisImportFileFilter extends FileFilter
{
  @Override
  public boolean accept(File pFile)
  {
    return pFile.isDirectory() || pFile.getName().toLowerCase().endsWith(".aae");
  }

  @Override
  public String getDescription()
  {
    return ATextResource.getText("FILTER_AXIS_IMPORT") + " (*.aae)";
  }
}
