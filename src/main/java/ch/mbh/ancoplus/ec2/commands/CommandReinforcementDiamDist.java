package ch.mbh.ancoplus.ec2.commands;

/**
 * Toolbar object to change the reinforcement mode
 */
public class CommandReinforcementDiamDist extends CommandReinforcement {
	/**
	 * text key of the task
	 */
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";
	/**
	 * an instance of this object (Singleton)
	 */
	private static CommandReinforcementDiamDist mInstance = null;
	
	/**
	 * @return an instance of this object (Singleton)
	 */
	public static CommandReinforcementDiamDist getInstance(){
		// Created on first request and reused afterwards.
		if(mInstance==null){
			mInstance = new CommandReinforcementDiamDist();
		}
		return mInstance;
	}
	
	/**
	 * private constructor
	 */
	private CommandReinforcementDiamDist() {
		// Mode 4 is written by doIt and compared in textInit to choose this icon.
		super(TEXT_KEY, "reinforcementDiamDist", 4);
	}
}
