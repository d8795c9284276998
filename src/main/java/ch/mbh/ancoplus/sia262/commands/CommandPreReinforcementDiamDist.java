package ch.mbh.ancoplus.sia262.commands;

/**
 * Command for pre reinforcement with diameter and distance.
 * @stereotype Command
 */
public class CommandPreReinforcementDiamDist extends CommandReinforcement {
	
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";
	
	/**
	 * Instance returned by getMenuInstance, built without the icon.
	 */
	private static CommandPreReinforcementDiamDist mInstance = null;
	
	/**
	 * Instance returned by getButtonInstance, built with the icon.
	 */
	private static CommandPreReinforcementDiamDist mButtonInstance = null;
	
	public static CommandPreReinforcementDiamDist getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandPreReinforcementDiamDist();
		}
		return mInstance;
	}
	
	public static CommandPreReinforcementDiamDist getButtonInstance() {
		if (mButtonInstance == null) {
			mButtonInstance = new CommandPreReinforcementDiamDist(true);
		}
		return mButtonInstance;
	}
	
	private CommandPreReinforcementDiamDist() {
		super(TEXT_KEY, 1);
	}
	
	/**
	 * pUseIcon only selects this overload; its value is not read.
	 */
	private CommandPreReinforcementDiamDist(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementDiamDist", 1);
	}

}
