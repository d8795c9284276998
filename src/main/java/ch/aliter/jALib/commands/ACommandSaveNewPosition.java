package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Saves the current position and starts a new one; programs replace doIt with their own way. */
public class ACommandSaveNewPosition extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_SAVE_NEW_POSITION";

	/** Command of a tool bar button (large icon). */
	public ACommandSaveNewPosition()
	{
		this(false);
	}

	/** @param pIsMenuItemCommand true: small icon for a menu item, false: large icon for a tool bar */
	public ACommandSaveNewPosition(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "newProjectNode" : "newProjectNode24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_SAVE_NEW_POSITION");
	}

	/** Hands the work to the model's actionNewProjectNode, by ALibModel.performAction. */
	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.NEW_PROJECT_NODE, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandSaveNewPosition.class.getName()));
		}
	}
}
