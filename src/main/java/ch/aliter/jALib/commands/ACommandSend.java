package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Sends the project by mail (the model's actionSendProject, by ALibModel.performAction). */
public class ACommandSend extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_SEND";

	private static ACommandSend mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandSend getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandSend(false);
		}
		return mInstance;
	}

	private ACommandSend(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "send" : "send24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_SEND");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.SEND, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandSend.class.getName()));
		}
	}
}
