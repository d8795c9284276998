package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Opens the description of the ancoPLUS products: the PDF named by the text key DOCUMENT_ANCOPLUS in the folder doc of the home directory.
 */
public class ACommandHelpAncoPLUS extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandHelpAncoPLUS mInstance = null;

  private ACommandHelpAncoPLUS()
  {
    super("help", "MENU_HELP_ANCOPLUS");
  }

  public static ACommandHelpAncoPLUS getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandHelpAncoPLUS();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    File file = new File(properties.getHomeDir() + "/doc/" + ATextResource.getText("DOCUMENT_ANCOPLUS"));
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
