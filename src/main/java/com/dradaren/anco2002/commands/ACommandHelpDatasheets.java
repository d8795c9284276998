package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Opens the data sheets of the products: the PDF named by the text key DOCUMENT_DATASHEETS in the folder doc of the home directory.
 */
public class ACommandHelpDatasheets extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandHelpDatasheets mInstance = null;

  private ACommandHelpDatasheets()
  {
    super("help", "MENU_HELP_DATASHEETS");
  }

  public static ACommandHelpDatasheets getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandHelpDatasheets();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    File file = new File(properties.getHomeDir() + "/doc/" + ATextResource.getText("DOCUMENT_DATASHEETS"));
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
