package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Ends the program: the model's actionExit decides, without a model the program ends at once. */
public class ACommandExit extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_EXIT";

	private static ACommandExit mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandExit getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandExit(false);
		}
		return mInstance;
	}

	private ACommandExit(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "exit" : "exit24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_EXIT");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.EXIT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandExit.class.getName()));
		}
		else
		{
			System.exit(0);
		}
	}
}
