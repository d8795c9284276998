/*
 * Binds reinforcement type 3 to the shared CommandReinforcement logic; both instances pass 3, so
 * choosing either the menu item or the button stores 3 in the position and properties and triggers
 * the same recalculation.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

/**
 * Sets reinforcement type 3. getMenuInstance returns the instance without an icon,
 * getButtonInstance the one with the reinforcementMM icon.
 */
public class CommandReinforcementMM2 extends CommandReinforcement {

	/**
	 * Both constructors use this key, so the menu item and the button show one resource text.
	 */
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_MM2";
	private static CommandReinforcementMM2 mInstance = null;
	private static CommandReinforcementMM2 mButtonInstance = null;

	public static CommandReinforcementMM2 getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandReinforcementMM2();
		}
		return mInstance;
	}

	public static CommandReinforcementMM2 getButtonInstance() {
		if (mButtonInstance == null) {
			mButtonInstance = new CommandReinforcementMM2(true);
		}
		return mButtonInstance;
	}

	private CommandReinforcementMM2() {
		super(TEXT_KEY, 3);
	}

	private CommandReinforcementMM2(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementMM", 3);
	}
}
