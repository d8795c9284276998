/*
 * Binds reinforcement type 5 to the shared CommandReinforcement logic, so doIt writes 5 to the
 * project position and to the saved properties before recalculating.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

/**
 * Sets reinforcement type 5. getMenuInstance returns the instance without an icon,
 * getButtonInstance the one with the reinforcementNumberDiam icon.
 */
public class CommandReinforcementDiamNumber extends CommandReinforcement {

	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_NUMBER_DIAM";
	/**
	 * Created on the first getMenuInstance call and reused afterwards, so every caller gets the
	 * same object.
	 */
	private static CommandReinforcementDiamNumber mInstance = null;
	private static CommandReinforcementDiamNumber mButtonInstance = null;

	public static CommandReinforcementDiamNumber getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementDiamNumber();
		}
		return mInstance;
	}

	public static CommandReinforcementDiamNumber getButtonInstance() {
		if (mButtonInstance == null) {
			mButtonInstance = new CommandReinforcementDiamNumber(true);
		}
		return mButtonInstance;
	}

	private CommandReinforcementDiamNumber() {
		super(TEXT_KEY, 5);
	}

	private CommandReinforcementDiamNumber(boolean pUseIcon) {
		// Passing 5 here too keeps the button and the menu item setting the same type.
		super(TEXT_KEY, "reinforcementNumberDiam", 5);
	}
}
