package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommandPDF;

/**
 * Entry "create" of the QR popup (CommandQR2Database): asks for the PDF file and has the model's
 * actionPDF write the internal iron list (print option 17) with the QR codes of the project and
 * its positions into it.
 */
public class CommandCreateQR2Database extends ACommandPDF
{
	private static final long serialVersionUID = 1L;

	public CommandCreateQR2Database()
	{
		super();
		setNameKey("COMMAND_CREATE_QR2DATABASE");
		setShortDescription("TOOLTIP_COMMAND_CREATE_QR2DATABASE");
	}
}
