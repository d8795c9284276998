package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Deletes the current position from the project (the model's actionDeleteProjectNode, by ALibModel.performAction). */
public class ACommandDeleteProjectNode extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_DELETE_PROJECT_NODE";

	/** Command of a tool bar button (large icon). */
	public ACommandDeleteProjectNode()
	{
		this(false);
	}

	/** @param pIsMenuItemCommand true: small icon for a menu item, false: large icon for a tool bar */
	public ACommandDeleteProjectNode(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "deleteProjectNode" : "deleteProjectNode24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_DELETE_PROJECT_NODE");
	}

	/** Hands the work to the model's actionDeleteProjectNode, by ALibModel.performAction. */
	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.DELETE_PROJECT_NODE, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandDeleteProjectNode.class.getName()));
		}
	}
}
