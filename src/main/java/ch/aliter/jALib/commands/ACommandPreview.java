package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Shows the print preview (the model's actionPreview, by ALibModel.performAction). */
public class ACommandPreview extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_PREVIEW";

	/** Command of a tool bar button (large icon). */
	public ACommandPreview()
	{
		this(false);
	}

	/** @param pIsMenuItemCommand true: small icon for a menu item, false: large icon for a tool bar */
	public ACommandPreview(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "preview" : "preview24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_PREVIEW");
	}

	/** Hands the work to the model's actionPreview, by ALibModel.performAction. */
	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.PREVIEW, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandPreview.class.getName()));
		}
	}
}
