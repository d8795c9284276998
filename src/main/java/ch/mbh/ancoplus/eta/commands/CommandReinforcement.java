/*
 * Base for commands that select a reinforcement input type, each instance fixed to one integer UG
 * type. doIt writes that type into both the current position and AProperties, saves the
 * properties, and requests a recalculation. It then calls setReinforcementMenuText(true). textInit
 * sets the reinforcement menu's icon to this command's small icon only when the position's UG type
 * matches. update re-runs textInit only while the module configured in the properties resolves to
 * this module's class.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.ModuleLoader;

import java.util.Observable;

import javax.swing.JMenu;

//=============================================================================
/**
 * The base command for selecting the type of reinforcement input.
 * 
 */
//=============================================================================
public class CommandReinforcement extends ACommand
{
  // ------------------------------------------------------------------------
  private int mUGType = 0;

  // ------------------------------------------------------------------------
  /**
   * The constructor.
   * 
   * @param pCommandTitleKey
   *          the key for getting the text for the command name
   *          from the text resource
   */
  // ------------------------------------------------------------------------
  public CommandReinforcement(String pCommandTitleKey, int pUGType)
  {
    // This variant passes false as the second argument; the other constructor passes an icon name
    // and the module class name instead.
    super(ATextResource.getText(pCommandTitleKey), false);
    this.setNameKey(pCommandTitleKey);
    // Set once here and compared with the position's UG type in textInit.
    this.mUGType = pUGType;
  }

  // ------------------------------------------------------------------------
  /**
   * The constructor.
   * 
   * @param pCommandTitleKey
   *          the key for getting the text for the command name from the text
   *          resource
   * @param pIconName
   *          the name of the icon for the menu entry
   */
  // ------------------------------------------------------------------------
  public CommandReinforcement(String pCommandTitleKey,
      String pIconName,
      int pUGType)
  {
    // The icon given here is the small icon that textInit later puts on the reinforcement menu.
    super(ATextResource.getText(pCommandTitleKey), pIconName, Constants.MODULE_CLASS.getName());
    this.setNameKey(pCommandTitleKey);
    this.mUGType = pUGType;
  }

  // ------------------------------------------------------------------------
  /**
   * Sets the radio menu button and the focus in the LoadPanel.
   * 
   * @param pIsManuallyChanged
   *          if the command was manually triggered
   */
  // ------------------------------------------------------------------------
  public void setReinforcementMenuText(boolean pIsManuallyChanged)
  {
    // textInit runs first, so the menu icon matches the current UG type before focus moves.
    this.textInit();
    ALoadPanel aLoadPanel = AGlobals.getLoadPanel();
    // On a manual change, focus is placed according to the position's isDisplayExpanded; otherwise
    // the load panel's focus is reset.
    if (pIsManuallyChanged)
    {
      APosition aPosition = (APosition)ALibGlobals.getProjectNode();
      aLoadPanel.setFocus(aPosition.isDisplayExpanded());
    }
    else
    {
      aLoadPanel.resetFocus();
    }
  }

  // ------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  // ------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    // Cast and used without a null check here, unlike textInit, which tolerates a null position.
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    aPosition.setUGType(this.mUGType);
    aPosition.setChanged(true);
    // The same type is stored in the properties and saved at once, so the choice is kept there as
    // well as in the position.
    AProperties aPropertyManager = (AProperties)ALibGlobals.getProperties();
    aPropertyManager.setUGType(this.mUGType);
    aPropertyManager.saveProperties();
    AMainFrameGUI ancoPLUSFrame =
        (AMainFrameGUI)ALibGlobals.getFrameObject();
    // Recalculation is requested and the frame marked changed before the menu and focus are
    // updated.
    ancoPLUSFrame.updateCalculation(true);
    ancoPLUSFrame.setChangedGlobal(true);
    // Passing true makes setReinforcementMenuText move the focus instead of resetting it.
    this.setReinforcementMenuText(true);
  }

  // ------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  // ------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

  // ----------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    try
    {
      AProperties aPropertiesManager =
          (AProperties)ALibGlobals.getProperties();
      // getModuleClassName may throw ClassNotFoundException; it is caught below and ignored, and
      // then the text is not refreshed.
      String moduleName =
          ModuleLoader.getModuleClassName(aPropertiesManager.getModul());
      // Only notifications while this module is active refresh the command, so other modules leave
      // the menu icon alone.
      if (moduleName.equals(Constants.MODULE_CLASS.getName()))
      {
        this.textInit();
      }
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  // ----------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public void textInit()
  {
    Object control = ALibGlobals.getFrameObject();
    // Frames that are not AMainFrameGUI, or no frame at all, skip the icon step but still reach
    // super.textInit.
    if ((control != null) && (control instanceof AMainFrameGUI))
    {
      AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI)control;
      APosition aPosition = (APosition)ALibGlobals.getProjectNode();
      // A null position or another UG type leaves the menu icon as it is; for example, with UG
      // type 4 in the position, only the instance built with 4 sets its icon, and the one built
      // with 2 does not.
      if ((aPosition != null) && (aPosition.getUGType() == this.mUGType))
      {
        JMenu menuReinforcement =
            ancoPLUSFrame.getReinforcementMenu();
        menuReinforcement.setIcon(this.getSmallIcon());
      }
    }
    // Runs in every case, after the optional icon step.
    super.textInit();
  }
}
