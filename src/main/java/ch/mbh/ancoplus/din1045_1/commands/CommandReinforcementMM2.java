/*
 * Lazily created single instance of the reinforcement command for type code 3, using the
 * "reinforcementMM" icon.
 */
package ch.mbh.ancoplus.din1045_1.commands;

public class CommandReinforcementMM2  extends CommandReinforcement
{
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_MM2";
	private static CommandReinforcementMM2 mInstance = null;


	public static CommandReinforcementMM2 getInstance()
	{
		if ( mInstance == null )
		{
			mInstance = new CommandReinforcementMM2();
		}
		return mInstance;
	}

	private CommandReinforcementMM2()
	{
		super( TEXT_KEY, "reinforcementMM", 3 );
	}

}
