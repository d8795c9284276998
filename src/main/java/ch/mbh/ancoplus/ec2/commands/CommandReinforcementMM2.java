package ch.mbh.ancoplus.ec2.commands;

/**
 * Toolbar object to change the reinforcement mode
 */
public class CommandReinforcementMM2 extends CommandReinforcement {
	/**
	 * text key of the task
	 */
	private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_MM2";
	/**
	 * an instance of this object (Singleton)
	 */
	private static CommandReinforcementMM2 mInstance = null;
	
	/**
	 * @return an instance of this object (Singleton)
	 */
	public static CommandReinforcementMM2 getInstance(){
		// Created on first request and reused afterwards.
		if(mInstance==null){
			mInstance = new CommandReinforcementMM2();
		}
		return mInstance;
	}
	
	/**
	 * private constructor
	 */
	private CommandReinforcementMM2() {
		// Mode 3 is written by doIt and compared in textInit to choose this icon.
		super(TEXT_KEY, "reinforcementMM", 3);
	}
}
