package com.dradaren.anco2002.filter;

import ch.aliter.jALib.ATextResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Files of the CUBUS results (".per") and folders.
 */
public class ACubusExportFileFilter extends FileFilter
{
  @Override
  public boolean accept(File pFile)
  {
    return pFile.isDirectory() || pFile.getName().toLowerCase().endsWith(".per");
  }

  @Override
  public String getDescription()
  {
    return ATextResource.getText("FILTER_CUBUS_EXPORT") + " (*.per)";
  }
}
