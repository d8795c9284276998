/*
 * Singleton wall command that passes the name "wallBeton" to A_CommandWall and adds no behaviour
 * of its own.
 */
package ch.mbh.faplan.command;

public class CommandWallBeton extends A_CommandWall
	{

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandWallBeton mInstance = null;
	/**
	 * Builds the instance on the first call and returns the same object on every later one.
	 */
	public static CommandWallBeton getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandWallBeton();
		}
		return mInstance;
	}
	
	/**
	 * Constructor for CommandWallBeton
	 */
	public CommandWallBeton() {
		super("wallBeton");
	}

}
