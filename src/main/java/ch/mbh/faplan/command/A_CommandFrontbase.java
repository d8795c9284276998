package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.util.FaplanConstants;

/**
 * Abstrakte Command-Klasse. Eingabe ist nur für Vorgabe
 */
public abstract class A_CommandFrontbase extends ACommand {
  /**
   * Key for tooltip values.
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.";

  /**
   * Geometriename.
   */
  private String mGeometry = null;

  /**
   * Konstruktor.
   * @param pGeometry Geometriename.
   */
  public A_CommandFrontbase(String pGeometry) {
    super(pGeometry, FaplanConstants.MAIN_CLASS.getName(), false);
    // The tooltip key is "faplan.command.toolTip." plus the full geometry name, with nothing cut
    // off.
    setShortDescription(TOOLTIP_KEY + pGeometry);
    mGeometry = pGeometry;
  }

  /**
   * Undo ist nicht implementiert.
   */
  public void undoIt() {
  }
}
