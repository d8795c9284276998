package ch.mbh.ancoplus.sia262.commands;

/**
 * Command for post reinforcement with diameter and distance.
 * @stereotype Command
 */
public class CommandPostReinforcementDiamDist extends CommandReinforcement {
	
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";
	
	/**
	 * getMenuInstance and getButtonInstance share this field. Whichever is called first decides
	 * whether the single instance has the icon; the other returns that same object.
	 */
	private static CommandPostReinforcementDiamDist mInstance = null;
	
	public static CommandPostReinforcementDiamDist getMenuInstance() {
		if (mInstance == null) {
			mInstance = new CommandPostReinforcementDiamDist();
		}
		return mInstance;
	}
	
	public static CommandPostReinforcementDiamDist getButtonInstance() {
		if (mInstance == null) {
			mInstance = new CommandPostReinforcementDiamDist(true);
		}
		return mInstance;
	}
	
	private CommandPostReinforcementDiamDist() {
		super(TEXT_KEY, 4);
	}
	
	/**
	 * pUseIcon only selects this overload; its value is not read.
	 */
	private CommandPostReinforcementDiamDist(boolean pUseIcon) {
		super(TEXT_KEY, "reinforcementDiamDist", 4);
	}
}
