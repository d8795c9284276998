package ch.aliter.jALib.commands;

import java.awt.event.ActionEvent;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

/** Opens a project (the model's actionOpenProject, by ALibModel.performAction). */
public class ACommandOpen extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_OPEN";

	private static ACommandOpen mInstance = null;

	/** @return the command of the tool bar button (large icon) */
	public static ACommandOpen getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ACommandOpen(false);
		}
		return mInstance;
	}

	private static ACommandOpen mMenuItemInstance = null;

	/** @return the command of the menu item (small icon) */
	public static ACommandOpen getMenuItemInstance()
	{
		if(mMenuItemInstance == null)
		{
			mMenuItemInstance = new ACommandOpen(true);
		}
		return mMenuItemInstance;
	}

	private ACommandOpen(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "open" : "open24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_OPEN");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.performAction(ALibProjectActionKeys.OPEN_PROJECT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ACommandOpen.class.getName()));
		}
	}
}
