package ch.aliter.jALib.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.AManageFavorites;
import ch.aliter.jALib.project.model.ALibModel;

/** Prints all documents marked as favourites (the model's actionPrintFavorites). */
public class ACommandPrintFavorites extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_PRINT_FAVORITES";

	public ACommandPrintFavorites(boolean pIsMenuItemCommand)
	{
		super(ATextResource.getText(NAME_KEY), pIsMenuItemCommand ? "printFavorites" : "printFavorites24");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_PRINT_FAVORITES");
	}

	@Override
	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if(model != null)
		{
			model.actionPrintFavorites(AManageFavorites.getFavorites());
		}
	}
}
