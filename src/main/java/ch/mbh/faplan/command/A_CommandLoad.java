package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.util.FaplanConstants;

/**
 * Abstrakte Command-Klasse für Belastungen.
 */
public abstract class A_CommandLoad extends ACommand {
  /**
   * Key for tooltip values.
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.";

  private String mType = null;

  /**
   * Konstruktor.
   * @param pType	Last-Code.
   */
  public A_CommandLoad(String pType) {
    super(pType, FaplanConstants.MAIN_CLASS.getName(), false);
    // The tooltip key is "faplan.command.toolTip." plus the load code, for example
    // "faplan.command.toolTip.X".
    setShortDescription(TOOLTIP_KEY + pType);
    mType = pType;
  }

  /**
   * Do-Routine.
   */
  @Override
  public void doIt() {

  }

  /**
   * Undo ist nicht implementiert.
   */
  public void undoIt() {
  }
}
