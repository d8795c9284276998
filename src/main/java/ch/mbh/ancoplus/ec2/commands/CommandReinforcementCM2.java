package ch.mbh.ancoplus.ec2.commands;

/**
 * Toolbar object to change the reinforcement mode
 */
public class CommandReinforcementCM2 extends CommandReinforcement {
	/**
	 * text key of the task
	 */
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_CM2";
	/**
	 * an instance of this object (Singleton)
	 */
	private static CommandReinforcementCM2 mInstance = null;
	
	/**
	 * @return an instance of this object (Singleton)
	 */
	public static CommandReinforcementCM2 getInstance(){
		// Created on first request and reused afterwards.
		if(mInstance==null){
			mInstance = new CommandReinforcementCM2();
		}
		return mInstance;
	}
	
	/**
	 * private constructor
	 */
	private CommandReinforcementCM2() {
		// Mode 2 is written by doIt and compared in textInit to choose this icon.
		super(TEXT_KEY, "reinforcementCM", 2);
	}
}
