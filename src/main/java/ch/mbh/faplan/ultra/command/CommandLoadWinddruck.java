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
public class CommandLoadWinddruck extends ACommand implements I_CommandLoad,
    Constants {
  /** Key to tooltip. */
  private static final String TOOLTIP_KEY = "ultra.command.toolTip.loadWinddruck";

  /** Key to command name. */
  private static final String NAME_KEY = "ultra.command.name.loadWinddruck";

  /** {@link CommandLoads}. */
  private CommandLoads mParent = null;

  /** Singleton. */
  private static CommandLoadWinddruck mInstance = null;

  /**
   * Instantiate the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadWinddruck getInstance(final CommandLoads pParent) {
    // Only the first call creates the instance. Later calls ignore pParent, so the first parent is
    // kept.
    if (mInstance == null) {
      mInstance = new CommandLoadWinddruck(pParent);
    }
    return mInstance;
  }

  /**
   * Get the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadWinddruck getInstance() {
    // Returns null until getInstance(CommandLoads) has run once.
    return mInstance;
  }

  /**
   * Instantiate the singleton.
   * 
   * @param pParent
   *          {@link CommandLoads}.
   */
  private CommandLoadWinddruck(final CommandLoads pParent) {
    super("loadWinddruck", MODULE_CLASS.getName(), true);
    setNameKey(NAME_KEY);
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
  }

  /**
   * @return shape name.
   * @see ch.mbh.faplan.command.I_CommandLoad#getShapeName()
   */
  public String getShapeName() {
    // This name, not the command name "loadWinddruck", is what doIt passes to activateLoad.
    return "ultra.shape.loadWindlast";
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
    // With no bound button this reports unselected, so doIt deactivates the load.
    return false;
  }

  /**
   * Activate or deactivate the corresponding shape.
   * 
   * @see ch.aliter.jALib.commands.ACommand#doIt()
   */
  public void doIt() {
    Model model = FaplanGlobals.getModel();
    if (isSelected()) {
      // Checked activates the load named by getShapeName, and unchecked deactivates it.
      model.activateLoad(getShapeName(), true);
    }
    else {
      model.activateLoad(getShapeName(), false);
    }
    // The parent is always deselected after the toggle. A null parent would throw here.
    mParent.setSelected(false);
  }

  /**
   * @see ch.aliter.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }

}
