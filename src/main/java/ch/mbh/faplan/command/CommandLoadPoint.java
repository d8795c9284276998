/*
 * Singleton load command that differs from A_CommandLoad only by the name "loadPoint" given to the
 * base constructor.
 */
package ch.mbh.faplan.command;

public class CommandLoadPoint extends A_CommandLoad {
	

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandLoadPoint mInstance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CommandLoadPoint getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandLoadPoint();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandLoadPoint
	 */
	public CommandLoadPoint() {
		super("loadPoint");
	}

}
