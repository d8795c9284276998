/*
 * A reinforcement command that is created lazily and only once; it differs from the MM2 variant
 * only in its text key, the name "reinforcementPercent" and the value 0 given to the parent.
 */
package ch.mbh.ancoplus.eta.commands;

public class CommandReinforcementPercent extends CommandReinforcement
{

	private static final String	TEXT_KEY		= "MENU_TOOLBAR_REINFORCEMENT_PERCENT";
	private static CommandReinforcementPercent mInstance	= null;

	public static CommandReinforcementPercent getInstance()
	{
		if (mInstance == null) mInstance = new CommandReinforcementPercent();
		return mInstance;
	}

	private CommandReinforcementPercent()
	{
		super(TEXT_KEY, "reinforcementPercent", 0);
	}
}
