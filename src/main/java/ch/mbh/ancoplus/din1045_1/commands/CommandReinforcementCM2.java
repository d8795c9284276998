/*
 * Lazily created single instance of the reinforcement command for type code 2, using the
 * "reinforcementCM" icon.
 */
package ch.mbh.ancoplus.din1045_1.commands;

public class CommandReinforcementCM2 extends CommandReinforcement {

  private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_CM2";
  private static CommandReinforcementCM2 mInstance = null;

  public static CommandReinforcementCM2 getInstance()
  {
    if ( mInstance == null )
    {
      mInstance = new CommandReinforcementCM2();
    }
    return mInstance;
  }

  private CommandReinforcementCM2()
  {
    // textInit compares 2 with the position's type to decide whether this icon goes on the
    // reinforcement menu.
    super(TEXT_KEY, "reinforcementCM", 2);
  }
}
