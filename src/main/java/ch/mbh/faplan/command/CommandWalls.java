/*
 * Toolbar popup button named "wall" on toolbar "1" that groups the four wall commands. Its
 * constructor fills the context menu, which creates the wall command singletons. setSelected
 * switches the toggle state of the button component.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

public class CommandWalls extends AToolBarPopupCommand
	{
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.walls";
	private static final String DESCRIPTION_KEY = "faplan.command.description.walls";
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandWalls mInstance = null;
	/**
	 * Lazily creates the single instance; the first call also creates all four wall commands
	 * through initContextMenu.
	 */
	public static CommandWalls getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandWalls();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandWalls
	 */
	private CommandWalls() {
		super("wall", FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
		setToolBarID("1");
		initContextMenu();
	}

	/**
	 * Method setSelected
	 * @param pIsSelected boolean
	 */
	public void setSelected(boolean pIsSelected) {
		// Requires getComponent() to return an AToolBarToggleButton; any other component makes the
		// cast fail with ClassCastException.
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		button.setSelected(pIsSelected);

	}
	
	/**
	 * Menu order follows these calls: Beton, Backstein, ICS, Isolation.
	 */
	private void initContextMenu() {
		addContextItem(CommandWallBeton.getInstance());
		addContextItem(CommandWallBackstein.getInstance());
		addContextItem(CommandWallICS.getInstance());
		addContextItem(CommandWallIsolation.getInstance());
	}
	
}
