/*
 * Singleton wall command that passes the name "wallBackstein" to A_CommandWall and adds no
 * behaviour of its own.
 */
package ch.mbh.faplan.command;

public class CommandWallBackstein extends A_CommandWall {
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandWallBackstein mInstance = null;
	/**
	 * Builds the instance on the first call and returns the same object on every later one.
	 */
	public static CommandWallBackstein getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandWallBackstein();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandWallBackstein
	 */
	public CommandWallBackstein() {
		super("wallBackstein");
	}

}
