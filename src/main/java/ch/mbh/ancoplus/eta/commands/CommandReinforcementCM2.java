/*
 * Single shared CommandReinforcement for UG type 2, with the icon name "reinforcementCM" and its
 * own text key.
 */
package ch.mbh.ancoplus.eta.commands;

//=============================================================================
/**
 * The command for the option of manual input of wire cross sections.
 * 
 */
//=============================================================================
public class CommandReinforcementCM2 extends CommandReinforcement
{
  // ------------------------------------------------------------------------
  private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_CM2";

  /**
   * Created on the first call to getInstance and reused afterwards.
   */
  private static CommandReinforcementCM2 mInstance = null;

  // ------------------------------------------------------------------------
  public static CommandReinforcementCM2 getInstance()
  {
    // Only the first call constructs the command; every later call returns the same object.
    if (mInstance == null)
    {
      mInstance = new CommandReinforcementCM2();
    }
    return mInstance;
  }

  // ------------------------------------------------------------------------
  /**
   * The constructor.
   */
  // ------------------------------------------------------------------------
  private CommandReinforcementCM2()
  {
    // The private constructor leaves getInstance as the only way to obtain this command; 2 is the
    // UG type it writes to the position and properties and compares in textInit.
    super(TEXT_KEY, "reinforcementCM", 2);
  }

}
