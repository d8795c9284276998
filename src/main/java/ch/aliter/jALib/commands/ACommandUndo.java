package ch.aliter.jALib.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;

/** Takes the last edit back (the model's undo stack). */
public class ACommandUndo extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_UNDO";

	private static ACommandUndo mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandUndo getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandUndo(false);
		}
		return mInstance;
	}

	private ACommandUndo(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "undo" : "undo24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_UNDO");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.undo();
		}
	}
}
