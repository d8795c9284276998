package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.gui.AProjectTreePanel;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Reads a position written by the data export into the project as a new position (File, Import).
 */
public class ACommandImportData extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandImportData mInstance = null;

  private ACommandImportData()
  {
    super("importData", "MENU_FILE_IMPORT_DATA");
  }

  public static ACommandImportData getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandImportData();
    }
    return mInstance;
  }

  /**
   * Reads a position from the file.
   */
  public static APosition read(File pFile) throws IOException, ClassNotFoundException
  {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pFile))
    {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass pDesc) throws IOException, ClassNotFoundException
      {
        if (!isPermittedClass(pDesc.getName()))
        {
          throw new InvalidClassException(pDesc.getName(), "class not permitted in position file");
        }
        return super.resolveClass(pDesc);
      }
    })
    {
      return (APosition)in.readObject();
    }
  }

  /**
   * Restricts the classes in a position file to the platform and the application's own packages.
   */
  private static boolean isPermittedClass(String pName)
  {
    String name = pName.replaceFirst("^\\[+L?", "");
    if (pName.startsWith("[") && name.length() == 1)
    {
      return true;
    }
    return name.startsWith("java.") || name.startsWith("javax.")
      || name.startsWith("com.dradaren.") || name.startsWith("ch.aliter.") || name.startsWith("ch.mbh.");
  }

  @Override
  public void doIt()
  {
    AMainFrameGUI frame = getFrame();
    if (frame == null)
    {
      return;
    }
    JFileChooser chooser = new JFileChooser(((com.dradaren.anco2002.AProperties.AProperties)ALibGlobals.getProperties()).getImportPath());
    if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    try
    {
      APosition position = read(chooser.getSelectedFile());
      CalculationModule module = AGlobals.getCalculationModule();
      if (module != null)
      {
        // the modules take an imported position as at their start ("init": ETA sets beta, Vd,ex);
        // ETA takes the element class from the project node, so the position is the node first
        ALibGlobals.setProjectNode(position);
        module.evalLage(position, "init");
      }
      AProjectTreePanel tree = (AProjectTreePanel)ALibGlobals.getProjectTreePanel();
      tree.registerNewProjectNode(position);
    }
    catch (IOException | ClassNotFoundException | ClassCastException ex)
    {
      JOptionPane.showMessageDialog(frame, ATextResource.getText("ERROR_READ_FILE") + " " + ex.getMessage());
    }
  }
}
