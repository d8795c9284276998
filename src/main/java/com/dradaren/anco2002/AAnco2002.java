package com.dradaren.anco2002;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.utils.ADefaultApplication;

import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AImportDialogCubus;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.anco2002.util.ModuleLoader;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The start of AncoPLUS: settings, texts and access key through jALib, the norm modules from the
 * registry (default SIA262_2013, or the settings' module of group "Norms"), the main window with a
 * new project and position, then the module's doIt. A project file given as argument is opened; a
 * slab program's file (".pea", ".aae") is imported. Options: -hd &lt;home directory&gt;, -ancosan,
 * -schub (product flavour), -pre (pre-calculation).
 */
public class AAnco2002 extends ADefaultApplication
{
  public static final String PROPERTIES_FILE = "/data/properties.anp";
  public static final String TEXT_RESOURCE = "resources.AncoPLUSResource";
  public static final String DEFAULT_MODULE = "SIA262_2013";
  public static final String MODULE_GROUP = "Norms";

  private static String mArgFileName = null;

  /**
   * The file given as argument, null if none.
   */
  public static String getArgFileName()
  {
    return mArgFileName;
  }

  /**
   * The first argument that is no option (and no option's value).
   */
  static String findArgFileName(String[] pArgs)
  {
    for (int ii = 0; pArgs != null && ii < pArgs.length; ii++)
    {
      if (pArgs[ii].equals("-hd") || pArgs[ii].equals("-spt") || pArgs[ii].equals("-lib"))
      {
        ii++;
      }
      else if (!pArgs[ii].startsWith("-"))
      {
        return pArgs[ii];
      }
    }
    return null;
  }

  private static boolean hasOption(String[] pArgs, String pOption)
  {
    for (String arg : pArgs)
    {
      if (arg.equals(pOption))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Settings, registry and module, without a window (also for tests).
   *
   * @return the module to start
   */
  public static CalculationModule initialize(String[] pArgs) throws Exception
  {
    ALibGlobals.setFileExtension(AModel.FILE_EXTENSION);
    AProperties properties = (AProperties)initialize(pArgs, PROPERTIES_FILE, AProperties.class, AAnco2002.class, TEXT_RESOURCE,
      "anco2002", "anco2002", 3);
    mArgFileName = findArgFileName(pArgs);
    // the product flavour (nothing: ancoPLUS punching) and the pre-calculation (pre-dimensioning
    // without import/export and approach levels) hold for this start only: the modules read them
    // when they build their tool bars and panels
    properties.setAncoSAN(hasOption(pArgs, "-ancosan"));
    properties.setAncoplusSchub(!properties.isAncoSAN() && hasOption(pArgs, "-schub"));
    properties.setPreCalculation(hasOption(pArgs, "-pre"));
    if (properties.getDatabasePath() == null || properties.getDatabasePath().isEmpty())
    {
      properties.setDatabasePath(properties.getUserHomeDir() + "/data");
    }
    new File(properties.getDatabasePath()).mkdirs();
    String module = properties.getDefaultModule(MODULE_GROUP);
    if (module != null)
    {
      properties.setModul(module);
    }
    return new ModuleLoader(DEFAULT_MODULE, properties).init();
  }

  public static void main(String[] pArgs)
  {
    try
    {
      final CalculationModule module = initialize(pArgs);
      final AProperties properties = (AProperties)ALibGlobals.getProperties();
      SwingUtilities.invokeAndWait(() -> {
        AMainFrameGUI gui = new AMainFrameGUI(properties);
        new AModel(gui, properties);
        mFrameObject = gui;
        gui.setSize(1280, 900);
        gui.setLocationRelativeTo(null);
        gui.setVisible(true);
        AProjectTreePanel tree = (AProjectTreePanel)ALibGlobals.getProjectTreePanel();
        tree.registerNewProjectNode(new APosition());
        if (module != null)
        {
          module.doIt();
          // the first position is still untouched: it takes the defaults the module just set
          // (concrete, the lage of the product flavour)
          ((APosition)ALibGlobals.getProjectNode()).copyDefaults(properties);
        }
        gui.setPosition((APosition)ALibGlobals.getProjectNode());
        openArgFile(gui);
      });
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
      ATrace.write(1, "There were errors in AncoPLUS main " + thr);
      System.err.println("There were errors in AncoPLUS main " + thr.getMessage());
    }
  }

  /**
   * Opens the project or imports the slab program's file given as argument.
   */
  private static void openArgFile(AMainFrameGUI pGui)
  {
    if (mArgFileName == null)
    {
      return;
    }
    File file = new File(mArgFileName);
    String name = file.getName().toLowerCase();
    try
    {
      if (name.endsWith(".pea") || name.endsWith(".aae"))
      {
        AImportDialogCubus.openDialog(pGui, file);
      }
      else if (name.endsWith(AModel.FILE_EXTENSION))
      {
        ALibGlobals.getModel().doOpenProjectFromHistory(file.getPath());
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.write(1, "AAnco2002: " + mArgFileName + ": " + ex);
    }
  }
}
