/*
 * Single shared CommandReinforcement for UG type 4, with the icon name "reinforcementDiamDist" and
 * its own text key.
 */
package ch.mbh.ancoplus.eta.commands;

//=============================================================================
/**
 * The command for the option of manual input of wire diameters and wire
 * distances.
 * 
 */
//=============================================================================
public class CommandReinforcementDiamDist extends CommandReinforcement
{
  // ------------------------------------------------------------------------
  private static final String TEXT_KEY =
      "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";

  /**
   * Created on the first call to getInstance and reused afterwards.
   */
  private static CommandReinforcementDiamDist mInstance = null;

  // ------------------------------------------------------------------------
  public static CommandReinforcementDiamDist getInstance()
  {
    // Only the first call constructs the command; every later call returns the same object.
    if (mInstance == null)
    {
      mInstance = new CommandReinforcementDiamDist();
    }
    return mInstance;
  }

  // ------------------------------------------------------------------------
  /**
   * The constructor.
   */
  // ------------------------------------------------------------------------
  private CommandReinforcementDiamDist()
  {
    // The private constructor leaves getInstance as the only way to obtain this command; 4 is the
    // UG type it writes to the position and properties and compares in textInit.
    super(TEXT_KEY,
          "reinforcementDiamDist",
          4);
  }

}
