package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;

import java.awt.event.ActionEvent;

/**
 * Entry "create" of the QR popup (CommandQR2Database): has the model's actionPDF build the
 * internal iron list (print option 17) with the QR codes of the project and its positions.
 */
public class CommandCreateQR2Database extends ACommand
{
	private static final long serialVersionUID = 1L;

	public CommandCreateQR2Database()
	{
		super();
		setNameKey("COMMAND_CREATE_QR2DATABASE");
		setShortDescription("TOOLTIP_COMMAND_CREATE_QR2DATABASE");
	}

	public void doIt()
	{
		ALibModel model = ALibGlobals.getModel();
		if (model != null)
		{
			model.performAction(ALibProjectActionKeys.PDF, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CommandCreateQR2Database.class.getName()));
		}
	}
}
