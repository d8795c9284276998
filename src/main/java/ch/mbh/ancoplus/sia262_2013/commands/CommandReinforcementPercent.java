/*
 * Binds reinforcement type 0, the same value CommandReinforcement gives mUGType before any
 * constructor sets it, so doIt writes 0 to the position and the saved properties and then
 * recalculates.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

/**
 * Sets reinforcement type 0. getMenuInstance returns the instance without an icon,
 * getButtonInstance the one with the reinforcementPercent icon.
 */
public class CommandReinforcementPercent extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_PERCENT";
	private static CommandReinforcementPercent mInstance = null;
	private static CommandReinforcementPercent mButtonInstance = null;

	public static CommandReinforcementPercent getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementPercent();
		}
		return mInstance;
	}

	public static CommandReinforcementPercent getButtonInstance() {
		// Created once on the first call; later calls return the same object, so repeated toolbar
		// setup reuses one button command.
		if (mButtonInstance == null) {
			mButtonInstance = new CommandReinforcementPercent(true);
		}
		return mButtonInstance;
	}

	private CommandReinforcementPercent() {
		super(TEXT_KEY, 0);
	}

	private CommandReinforcementPercent(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementPercent", 0);
	}
}
