/*
 * Binds reinforcement type 2 to the shared CommandReinforcement logic: doIt stores 2 in the
 * project position and the saved properties, then recalculates, and textInit puts this command's
 * icon on the reinforcement menu while the position holds 2.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

/**
 * Sets reinforcement type 2. getMenuInstance returns the instance without an icon,
 * getButtonInstance the one with the reinforcementCM icon.
 */
public class CommandReinforcementCM2 extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_CM2";
	private static CommandReinforcementCM2 mInstance = null;
	private static CommandReinforcementCM2 mButtonInstance = null;

	public static CommandReinforcementCM2 getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementCM2();
		}
		return mInstance;
	}

	public static CommandReinforcementCM2 getButtonInstance() {
		if (mButtonInstance == null) {
			mButtonInstance = new CommandReinforcementCM2(true);
		}
		return mButtonInstance;
	}

	private CommandReinforcementCM2() {
		super(TEXT_KEY, 2);
	}

	/**
	 * The flag only picks this overload; either value builds the instance with the icon.
	 */
	private CommandReinforcementCM2(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementCM", 2);
	}
}
