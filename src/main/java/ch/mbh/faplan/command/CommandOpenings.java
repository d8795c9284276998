/*
 * Toolbar popup button on toolbar "1" for opening commands. Its context menu holds only the
 * rectangle opening command, which is added while the singleton is being constructed.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

public class CommandOpenings extends AToolBarPopupCommand
	{
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.openings";
	private static final String DESCRIPTION_KEY = "faplan.command.description.openings";
	

	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandOpenings mInstance = null;
	/**
	 * Lazily creates the single instance. The first call also creates CommandOpeningRectangle
	 * through initContextMenu.
	 */
	public static CommandOpenings getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandOpenings();
		}
		return mInstance;
	}	
	
	/**
	 * Constructor for CommandOpenings
	 */
	private CommandOpenings() {
		super("openings",
			FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
		setToolBarID("1");
		initContextMenu();

	}
	
	/**
	 * Menu entries appear in the order of the addContextItem calls.
	 */
	private void initContextMenu() {
		addContextItem(CommandOpeningRectangle.getInstance());
	}
	
}
