package ch.mbh.faplan.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.util.FaplanConstants;

/**
 * Abstrakte Command-Klasse für Wand-Eingabe.
 */
public abstract class A_CommandWall extends ACommand {
  /**
   * Key for tooltip values.
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.";

  private String mMaterial = null;

  /**
   * Konstruktor.
   * @param pMaterial	Material.
   */
  public A_CommandWall(String pMaterial) {
    super(pMaterial, FaplanConstants.MAIN_CLASS.getName(), false);
    // The tooltip key is "faplan.command.toolTip." plus the material name.
    setShortDescription(TOOLTIP_KEY + pMaterial);
    mMaterial = pMaterial;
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
