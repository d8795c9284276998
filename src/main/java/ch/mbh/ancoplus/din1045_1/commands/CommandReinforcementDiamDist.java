/*
 * Lazily created single instance of the reinforcement command for type code 4, using the
 * "reinforcementDiamDist" icon.
 */
package ch.mbh.ancoplus.din1045_1.commands;

public class CommandReinforcementDiamDist extends CommandReinforcement
{
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";
	private static CommandReinforcementDiamDist mInstance = null;

	public static CommandReinforcementDiamDist getInstance()
	{
		if ( mInstance == null )
		{
			mInstance = new CommandReinforcementDiamDist();
		}
		return mInstance;
	}

	private CommandReinforcementDiamDist()
	{
		// textInit rewrites a position type of 1 as 4, so this command's icon is also shown for
		// type 1.
		super( TEXT_KEY, "reinforcementDiamDist", 4 );
	}
}
