/*
 * Singleton wall command that passes the name "wallICS" to A_CommandWall and adds nothing else.
 */
package ch.mbh.faplan.command;

public class CommandWallICS extends A_CommandWall {

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandWallICS mInstance = null;
	/**
	 * Builds the instance on the first call and returns the same object on every later one.
	 */
	public static CommandWallICS getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandWallICS();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandWallICS
	 */
	public CommandWallICS() {
		super("wallICS");
	}

}
