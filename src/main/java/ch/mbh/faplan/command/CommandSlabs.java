/*
 * Toolbar popup button for the four slab commands. The constructor builds the context menu and
 * passes itself as parent to each slab's getInstance. setSelected drives the toggle state of the
 * button component.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

public class CommandSlabs extends AToolBarPopupCommand
	{
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.slabs";
	private static final String DESCRIPTION_KEY = "faplan.command.description.slabs";
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandSlabs mInstance = null;
	public static CommandSlabs getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandSlabs();
		}
		return mInstance;
	}
	
	/**
	 * Constructor for CommandSlabs
	 */
	private CommandSlabs() {
		super("slabs", FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
		initContextMenu();
	}
	
	public void setSelected(boolean pIsSelected) {
		// getComponent() must return an AToolBarToggleButton; any other component makes this cast
		// throw ClassCastException.
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		button.setSelected(pIsSelected);
	}
	
	/**
	 * Runs inside the constructor, so the slabs receive this object before mInstance is assigned.
	 * Entries appear in order from slab0 to slab3.
	 */
	private void initContextMenu() {
		addContextItem(CommandSlab0.getInstance(this));
		addContextItem(CommandSlab1.getInstance(this));
		addContextItem(CommandSlab2.getInstance(this));
		addContextItem(CommandSlab3.getInstance(this));
	}
	
}
