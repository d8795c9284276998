package ch.aliter.jALib.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.AManageFavorites;

/** Lets the user choose the documents printed as favourites. */
public class ACommandManageFavorites extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_MANAGE_FAVORITES";

	public ACommandManageFavorites(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "manageFavorites" : "manageFavorites24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_MANAGE_FAVORITES");
	}

	@Override
	public void doIt()
	{
		AManageFavorites.openDialog(ALibGlobals.getFrame());
	}
}
