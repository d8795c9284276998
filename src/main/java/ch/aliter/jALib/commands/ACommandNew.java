package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Creates a new project (the model's actionNewProject, by ALibModel.performAction). */
public class ACommandNew extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_NEW";

	/** Command of a tool bar button (large icon). */
	public ACommandNew()
	{
		this(false);
	}

	/** @param pIsMenuItemCommand true: small icon for a menu item, false: large icon for a tool bar */
	public ACommandNew(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "new" : "new24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_NEW");
	}

	/** Hands the work to the model's actionNewProject, by ALibModel.performAction. */
	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.NEW_PROJECT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandNew.class.getName()));
		}
	}
}
