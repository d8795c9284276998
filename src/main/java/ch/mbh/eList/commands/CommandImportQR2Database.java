package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommandImportQRcode;

/**
 * Entry "import" of the QR popup (CommandQR2Database): reads a QR-coded PDF into a new project.
 */
public class CommandImportQR2Database extends ACommandImportQRcode
{
	private static final long serialVersionUID = 1L;

	public CommandImportQR2Database()
	{
		super(true);
		setNameKey("COMMAND_IMPORT_QR2DATABASE");
		setShortDescription("TOOLTIP_COMMAND_IMPORT_QR2DATABASE");
	}
}
