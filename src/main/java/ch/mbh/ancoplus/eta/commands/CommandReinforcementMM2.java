/*
 * A reinforcement command that is created once on first request and then reused; it passes its
 * menu text key, the name "reinforcementMM" and the value 3 to the parent constructor.
 */
package ch.mbh.ancoplus.eta.commands;

public class CommandReinforcementMM2 extends CommandReinforcement
{

	private static final String	TEXT_KEY		= "MENU_TOOLBAR_REINFORCEMENT_MM2";
	private static CommandReinforcementMM2	mInstance	= null;

	public static CommandReinforcementMM2 getInstance()
	{
		if (mInstance == null) mInstance = new CommandReinforcementMM2();
		return mInstance;
	}

	private CommandReinforcementMM2()
	{
		super(TEXT_KEY, "reinforcementMM", 3);
	}
}
