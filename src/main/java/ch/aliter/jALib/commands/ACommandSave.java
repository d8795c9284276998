package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Saves the project (the model's actionSaveProject, by ALibModel.performAction). */
public class ACommandSave extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_SAVE";

	private static ACommandSave mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandSave getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandSave(false);
		}
		return mInstance;
	}

	private static ACommandSave mMenuItemInstance = null;

	/** @return the command of the menu item (small icon) */
	public static ACommandSave getMenuItemInstance()
	{
		if(mMenuItemInstance == null)
		{
			mMenuItemInstance = new ACommandSave(true);
		}
		return mMenuItemInstance;
	}

	private ACommandSave(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "save" : "save24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_SAVE");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.SAVE_PROJECT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandSave.class.getName()));
		}
	}
}
