package ch.mbh.ancoplus.sia262.commands;

/**
 * Sets reinforcement type 0. Both getters share one instance, so the first call decides whether it
 * carries the reinforcementPercent icon.
 */
public class CommandReinforcementPercent extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_PERCENT";
	private static CommandReinforcementPercent mInstance = null;

	public static CommandReinforcementPercent getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementPercent();
		}
		return mInstance;
	}

	public static CommandReinforcementPercent getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementPercent(true);
		}
		return mInstance;
	}

	private CommandReinforcementPercent() {
		super(TEXT_KEY, 0);
	}

	private CommandReinforcementPercent(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementPercent", 0);
	}
}
