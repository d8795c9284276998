package ch.mbh.ancoplus.sia262_2013.commands;

/**
 * Sets reinforcement type 5. Both getters share one instance, so the first call decides whether it
 * carries the reinforcementNumberDiam icon.
 */
public class CommandReinforcementDiamNumber extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_NUMBER_DIAM";
	private static CommandReinforcementDiamNumber mInstance = null;

	public static CommandReinforcementDiamNumber getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementDiamNumber();
		}
		return mInstance;
	}

	public static CommandReinforcementDiamNumber getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementDiamNumber(true);
		}
		return mInstance;
	}

	private CommandReinforcementDiamNumber() {
		super(TEXT_KEY, 5);
	}

	private CommandReinforcementDiamNumber(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementNumberDiam", 5);
	}
}
