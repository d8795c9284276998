/*
 * Toolbar popup button on toolbar "1" that groups the front base commands. The constructor fills
 * its context menu with the overlap, setback and base commands, which creates their singletons at
 * that moment. CommandFrontbaseSetback later calls setSelected(false) on this instance when its
 * dialog closes.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

public class CommandFrontbases extends AToolBarPopupCommand
	{
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.frontbases";
	private static final String DESCRIPTION_KEY = "faplan.command.description.frontbases";
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandFrontbases mInstance = null;
	public static CommandFrontbases getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandFrontbases();
		}
		return mInstance;
	}
	
	/**
	 * Constructor for CommandFrontbases
	 */
	private CommandFrontbases() {
		super("frontbases",
			FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
		setToolBarID("1");
		initContextMenu();

	}
	
	/**
	 * The order of the addContextItem calls sets the order of the menu entries.
	 */
	private void initContextMenu() {
		addContextItem(CommandFrontbaseOverlap.getInstance());
		addContextItem(CommandFrontbaseSetback.getInstance());
		addContextItem(CommandFrontbaseBase.getInstance());
	}
	
}
