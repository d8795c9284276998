package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.command.I_CommandLoad;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;

import javax.swing.AbstractButton;

/**
 * Command that activates or deactivates a load in the model.
 * 
 */
public class CommandLoadAuflast extends ACommand implements
    I_CommandLoad, Constants {
  /** Key to tooltip. */
  private static final String TOOLTIP_KEY = "ultra.command.toolTip.loadAuflast";
  /** Key to command name. */
  private static final String NAME_KEY = "ultra.command.name.loadAuflast";
  /** {@link CommandLoads}. */
  private CommandLoads mParent = null;

  /** Singleton. */
  private static CommandLoadAuflast mInstance = null;

  /**
   * Instantiate the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadAuflast getInstance(final CommandLoads pParent) {
    // Only the first call builds the instance. Later calls return it unchanged and ignore pParent,
    // so the first parent passed stays the parent.
    if (mInstance == null) {
      mInstance = new CommandLoadAuflast(pParent);
    }
    return mInstance;
  }

  /**
   * Get the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadAuflast getInstance() {
    // Returns null until getInstance(CommandLoads) has run once.
    return mInstance;
  }

  /**
   * Instantiate the singleton.
   * 
   * @param pParent
   *          {@link CommandLoads}.
   */
  private CommandLoadAuflast(final CommandLoads pParent) {
    super("loadAuflast", MODULE_CLASS.getName(), true);
    setNameKey(NAME_KEY);
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
  }

  /**
   * @return shape name.
   * @see ch.mbh.faplan.command.I_CommandLoad#getShapeName()
   */
  public String getShapeName() {
    return "ultra.shape.loadAuflast";
  }

  /**
   * @param pSelected
   * @see ch.mbh.faplan.command.I_CommandLoad#setSelected(boolean)
   */
  public void setSelected(final boolean pSelected) {
    // If no component is bound yet, nothing changes.
    AbstractButton button = (AbstractButton) getComponent();
    if (button != null) {
      button.setSelected(pSelected);
    }
  }

  /**
   * @return <code>true</code> if the command is selected.
   * @see ch.mbh.faplan.command.I_CommandLoad#isSelected()
   */
  public boolean isSelected() {
    AbstractButton button = (AbstractButton) getComponent();
    if (button != null) {
      return button.isSelected();
    }
    // A command with no bound button counts as unselected, so doIt then deactivates the load.
    return false;
  }

  /**
   * Activate or deactivate the corresponding shape.
   * 
   * @see ch.aliter.jALib.commands.ACommand#doIt()
   */
  public void doIt() {
    Model model = FaplanGlobals.getModel();
    // The load follows the check box: checked activates the load named by getShapeName, unchecked
    // deactivates it.
    if (isSelected()) {
      model.activateLoad(getShapeName(), true);
    }
    else {
      model.activateLoad(getShapeName(), false);
    }
    // The parent's selection is reset after every toggle. A null parent passed to getInstance
    // would make this throw.
    mParent.setSelected(false);
  }

  /**
   * @see ch.aliter.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }
}
