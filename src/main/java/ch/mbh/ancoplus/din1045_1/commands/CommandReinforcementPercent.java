/*
 * Lazily created single instance of the reinforcement command for type code 0, using the
 * "reinforcementPercent" icon.
 */
package ch.mbh.ancoplus.din1045_1.commands;

public class CommandReinforcementPercent extends CommandReinforcement
{
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_PERCENT";
	private static CommandReinforcementPercent mInstance = null;


	public static CommandReinforcementPercent getInstance()
	{
		if ( mInstance == null )
		{
			mInstance = new CommandReinforcementPercent();
		}
		return mInstance;
	}

	private CommandReinforcementPercent()
	{
		// With 0, a position whose type is 0 shows this command's icon on the reinforcement menu.
		super( TEXT_KEY, "reinforcementPercent", 0 );
	}

}
