package ch.mbh.faplan.command;

/**
 * This class represents the command to edit a circle
 */
public class CommandOpeningCircle extends A_CommandOpening {

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandOpeningCircle mInstance = null;
	public static CommandOpeningCircle getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandOpeningCircle();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandOpeningCircle
	 */
	public CommandOpeningCircle() {
		super("openingCircle");
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
	}
}
