package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.command.I_CommandLoad;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;

import javax.swing.AbstractButton;

/** Command that activates or deactivates a load in the model. */
public class CommandLoadSchneelast extends ACommand 
  implements I_CommandLoad, Constants {
  /** Key to tooltip. */
  private static final String TOOLTIP_KEY =  "ultra.command.toolTip.loadSchneelast";
  /** Key to command name. */
  private static final String NAME_KEY = "ultra.command.name.loadSchneelast";
  /** {@link CommandLoads}. */
  private CommandLoads mParent = null;
  
  /** Singleton. */
  private static CommandLoadSchneelast mInstance = null;
  
  /** 
   * Instantiate the singleton.
   * @return singleton.
   */
  public static CommandLoadSchneelast getInstance(final CommandLoads pParent) {
    // Only the first call creates the instance. Any later pParent is ignored.
    if (mInstance == null) {
      mInstance = new CommandLoadSchneelast(pParent);
    }
    return mInstance;
  }
  
  /**
   * Get the singleton.
   * @return singleton.
   */
  public static CommandLoadSchneelast getInstance() {
    // Returns null until getInstance(CommandLoads) has run once.
    return mInstance;
  }

  /** Instantiate the singleton. */
  private CommandLoadSchneelast(final CommandLoads pParent) {
    super("loadSchneelast", MODULE_CLASS.getName(), true);
    setNameKey(NAME_KEY);
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
  }
  
  /**
   * @see ch.mbh.faplan.command.I_CommandLoad#getShapeName()
   */
  public String getShapeName() {
    return "ultra.shape.loadSchneelast";
  }

  /**
   * @see ch.mbh.faplan.command.I_CommandLoad#setSelected(boolean)
   */
  public void setSelected(final boolean pSelected) {
    // Does nothing while no component is bound.
    AbstractButton button = (AbstractButton) getComponent();
    if (button != null) {
      button.setSelected(pSelected);
    }
  }

  /**
   * @see ch.mbh.faplan.command.I_CommandLoad#isSelected()
   */
  public boolean isSelected() {
    AbstractButton button = (AbstractButton) getComponent();
    if (button != null) {
      return button.isSelected();
    }
    // An unbound command counts as unselected, so doIt deactivates the load.
    return false;
  }

  /** Activate or deactivate the corresponding shape.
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
    // The parent is always deselected after the toggle. A null parent would throw here.
    mParent.setSelected(false);
  }

  /**
   * @see ch.aliter.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }

}
