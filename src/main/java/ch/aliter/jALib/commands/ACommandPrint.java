package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Prints the current document (the model's actionPrint, by ALibModel.performAction). */
public class ACommandPrint extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_PRINT";

	/** Command of a tool bar button (large icon). */
	public ACommandPrint()
	{
		this(false);
	}

	/** @param pIsMenuItemCommand true: small icon for a menu item, false: large icon for a tool bar */
	public ACommandPrint(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "print" : "print24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_PRINT");
	}

	/** Hands the work to the model's actionPrint, by ALibModel.performAction. */
	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.PRINT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandPrint.class.getName()));
		}
	}
}
