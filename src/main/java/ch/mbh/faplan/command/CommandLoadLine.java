/*
 * Singleton load command that differs from A_CommandLoad only by the name "loadLine" given to the
 * base constructor.
 */
package ch.mbh.faplan.command;

public class CommandLoadLine extends A_CommandLoad {
	

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandLoadLine mInstance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CommandLoadLine getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandLoadLine();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandLoadLine
	 */
	public CommandLoadLine() {
		super("loadLine");
	}

}
