/*
 * Singleton wall command that passes the name "wallIsolation" to A_CommandWall and adds no
 * behaviour of its own.
 */
package ch.mbh.faplan.command;

public class CommandWallIsolation extends A_CommandWall {

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandWallIsolation mInstance = null;
	/**
	 * Builds the instance on the first call and returns the same object on every later one.
	 */
	public static CommandWallIsolation getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandWallIsolation();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandWallIsolation
	 */
	public CommandWallIsolation() {
		super("wallIsolation");
	}

}
