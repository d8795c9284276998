package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Opens the description of the ZEUS shear heads: the PDF named by the text key DOCUMENT_ZEUS in the folder doc of the home directory.
 */
public class ACommandHelpZEUS extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandHelpZEUS mInstance = null;

  private ACommandHelpZEUS()
  {
    super("help", "MENU_HELP_ZEUS");
  }

  public static ACommandHelpZEUS getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandHelpZEUS();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    File file = new File(properties.getHomeDir() + "/doc/" + ATextResource.getText("DOCUMENT_ZEUS"));
    try
    {
      if (!file.exists())
      {
        throw new IOException(file.getPath());
      }
      Desktop.getDesktop().open(file);
    }
    catch (IOException | UnsupportedOperationException ex)
    {
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("ERROR_DOCUMENT_NOT_FOUND") + " " + file.getPath());
    }
  }
}
