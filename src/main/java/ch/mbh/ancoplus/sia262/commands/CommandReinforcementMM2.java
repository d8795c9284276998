package ch.mbh.ancoplus.sia262.commands;

/**
 * Sets reinforcement type 3. Both getters share one instance, so the first call decides whether it
 * carries the reinforcementMM icon.
 */
public class CommandReinforcementMM2 extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_MM2";
	private static CommandReinforcementMM2 mInstance = null;

	public static CommandReinforcementMM2 getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementMM2();
		}
		return mInstance;
	}

	public static CommandReinforcementMM2 getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementMM2(true);
		}
		return mInstance;
	}

	private CommandReinforcementMM2() {
		super(TEXT_KEY, 3);
	}

	private CommandReinforcementMM2(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementMM", 3);
	}
}
