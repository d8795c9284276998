package ch.aliter.jALib.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;

/** Makes the last undone edit again (the model's undo stack). */
public class ACommandRedo extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_REDO";

	private static ACommandRedo mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandRedo getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandRedo(false);
		}
		return mInstance;
	}

	private ACommandRedo(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "redo" : "redo24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_REDO");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.redo();
		}
	}
}
