package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;

/**
 * Base of the host's commands: text and tool tip from the name key, icon icons/&lt;name&gt; beside
 * this package; access to the main window, the position and the classes of the active module.
 */
public abstract class AHostCommand extends ACommand
{
  static final long serialVersionUID = 1L;

  protected AHostCommand(String pIconName, String pNameKey)
  {
    super(pIconName, AHostCommand.class.getName(), false);
    setNameKey(pNameKey);
    setShortDescription(pNameKey);
  }

  protected static AMainFrameGUI getFrame()
  {
    Object frame = ALibGlobals.getFrameObject();
    return frame instanceof AMainFrameGUI ? (AMainFrameGUI)frame : null;
  }

  protected static APosition getPosition()
  {
    return (APosition)ALibGlobals.getProjectNode();
  }

  /**
   * Runs a static method without arguments of a class of the active module's package (e.g.
   * "gui.ConcreteCoverAncoplusDialog", "openDialogCs").
   *
   * @return false if the module has no such class or method
   */
  protected static boolean invokeModuleClass(String pRelativeClass, String pMethod)
  {
    CalculationModule module = AGlobals.getCalculationModule();
    if (module == null)
    {
      return false;
    }
    String name = module.getClass().getName();
    String className = name.substring(0, name.lastIndexOf('.') + 1) + pRelativeClass;
    try
    {
      Class.forName(className).getMethod(pMethod).invoke(null);
      return true;
    }
    catch (ReflectiveOperationException ex)
    {
      ATrace.write(2, "AHostCommand: " + className + "." + pMethod + ": " + ex);
      return false;
    }
  }

  /**
   * The module's cover dialog of the product flavour: ancoSAN, ancoPLUS Schub or ancoPLUS.
   */
  protected static String getConcreteCoverDialog()
  {
    APosition position = getPosition();
    if (position != null && position.isAncoSAN())
    {
      return "gui.ConcreteCoverAncosanDialog";
    }
    if (position != null && position.isAncoplusSchub())
    {
      return "gui.ConcreteCoverAncoplusSchubDialog";
    }
    return "gui.ConcreteCoverAncoplusDialog";
  }
}
