package ch.mbh.ancoplus.sia262.commands;

/**
 * Command for pre reinforcement with diameter and distance.
 * @stereotype Command
 */
public class CommandPreReinforcementDiamDist extends CommandReinforcement {
	
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";
	
	/**
	 * getMenuInstance and getButtonInstance share this field. Whichever is called first decides
	 * whether the single instance has the icon; the other returns that same object.
	 */
	private static CommandPreReinforcementDiamDist mInstance = null;
	
	public static CommandPreReinforcementDiamDist getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandPreReinforcementDiamDist();
		}
		return mInstance;
	}
	
	public static CommandPreReinforcementDiamDist getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandPreReinforcementDiamDist(true);
		}
		return mInstance;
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
