package ch.mbh.ancoplus.sia262.commands;

/**
 * Sets reinforcement type 2. Both getters share one instance, so the first call decides whether it
 * carries the reinforcementCM icon.
 */
public class CommandReinforcementCM2 extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_CM2";
	private static CommandReinforcementCM2 mInstance = null;

	public static CommandReinforcementCM2 getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementCM2();
		}
		return mInstance;
	}

	public static CommandReinforcementCM2 getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementCM2(true);
		}
		return mInstance;
	}

	private CommandReinforcementCM2() {
		super(TEXT_KEY, 2);
	}

	private CommandReinforcementCM2(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementCM", 2);
	}
}
