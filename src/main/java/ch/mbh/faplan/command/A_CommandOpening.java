package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.util.FaplanConstants;

/**
 * Abstrakte Command-Klasse für Öffnungen.
 */
public abstract class A_CommandOpening extends ACommand {
  /**
   * Key for tooltip values. 
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.";

  private String mGeometry = null;

  /**
   * Konstruktor.
   * @param pGeometry	Geometriename.
   */
  public A_CommandOpening(String pGeometry) {
    super(pGeometry, FaplanConstants.MAIN_CLASS.getName(), false);
    // The tooltip key is "faplan.command.toolTip." plus the full geometry name.
    setShortDescription(TOOLTIP_KEY + pGeometry);
    mGeometry = pGeometry;
  }

  /**
   * Undo ist nicht implementiert.
   */
  public void undoIt() {
  }

}
