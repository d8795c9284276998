package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the input of the current position to a data file (Java-serialized position, ".apd"), to
 * be read into another project (File, Export).
 */
public class ACommandExportData extends AHostCommand
{
  static final long serialVersionUID = 1L;

  public static final String EXTENSION = ".apd";

  private static ACommandExportData mInstance = null;

  private ACommandExportData()
  {
    super("exportData", "MENU_FILE_EXPORT_DATA");
  }

  public static ACommandExportData getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandExportData();
    }
    return mInstance;
  }

  /**
   * Writes the position to the file.
   */
  public static void write(APosition pPosition, File pFile) throws IOException
  {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(pFile)))
    {
      out.writeObject(pPosition);
    }
  }

  @Override
  public void doIt()
  {
    AMainFrameGUI frame = getFrame();
    APosition position = getPosition();
    if (frame == null || position == null)
    {
      return;
    }
    frame.takeInput(null);
    JFileChooser chooser = new JFileChooser(((com.dradaren.anco2002.AProperties.AProperties)ALibGlobals.getProperties()).getExportPath());
    chooser.setSelectedFile(new File(position.getPositionName() + EXTENSION));
    if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    File file = chooser.getSelectedFile();
    if (!file.getName().endsWith(EXTENSION))
    {
      file = new File(file.getPath() + EXTENSION);
    }
    try
    {
      write(position, file);
    }
    catch (IOException ex)
    {
      JOptionPane.showMessageDialog(frame, ATextResource.getText("ERROR_WRITE_FILE") + " " + ex.getMessage());
    }
  }
}
