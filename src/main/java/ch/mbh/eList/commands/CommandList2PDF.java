package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommandPDF;

/**
 * Writes the internal iron list (print option 17) to a PDF file: the model's actionPDF prints
 * option 17 for this source and restores the current option afterwards.
 */
public class CommandList2PDF extends ACommandPDF
{
	private static final long serialVersionUID = 1L;

	public CommandList2PDF()
	{
		super();
		setNameKey("COMMAND_LIST2PDF");
		setShortDescription("TOOLTIP_COMMAND_LIST2PDF");
	}
}
