/*
 * Singleton load command that differs from A_CommandLoad only by the name "loadArea" given to the
 * base constructor.
 */
package ch.mbh.faplan.command;

public class CommandLoadArea extends A_CommandLoad {

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandLoadArea mInstance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CommandLoadArea getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandLoadArea();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandLoadArea
	 */
	public CommandLoadArea() {
		super("loadArea");
	}

}
