package ch.mbh.ancoplus.ec2.commands;

/**
 * Toolbar object to change the reinforcement mode
 */
public class CommandReinforcementPercent extends CommandReinforcement {
	/**
	 * text key of the task
	 */
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_PERCENT";
	/**
	 * an instance of this object (Singleton)
	 */
	private static CommandReinforcementPercent mInstance = null;
	
	/**
	 * @return an instance of this object (Singleton)
	 */
	public static CommandReinforcementPercent getInstance(){
		// Created on first request and reused afterwards.
		if(mInstance==null){
			mInstance = new CommandReinforcementPercent();
		}
		return mInstance;
	}
	
	/**
	 * private constructor
	 */
	private CommandReinforcementPercent() {
		// Mode 0 is written by doIt and compared in textInit to choose this icon.
		super(TEXT_KEY, "reinforcementPercent", 0);
	}
}
