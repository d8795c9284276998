package ch.mbh.faplan.command;

/**
 * This class represents the command to edit a door
 */
public class CommandOpeningDoor extends A_CommandOpening {

	/**
	 * Six x/y pairs; the anchor point below has the same values as the fourth pair.
	 */
	private static int[][] COORDINATES = new int[][] {{80, -360},{80, 210},{0, 250},{0, 340},{180, 370},{180, -360}};
	private static int[] ANCHOR_POINT = {0, 370};
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandOpeningDoor mInstance = null;
	public static CommandOpeningDoor getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandOpeningDoor();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandOpeningDoor
	 */
	public CommandOpeningDoor() {
		super("openingDoor");
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
	}
}
