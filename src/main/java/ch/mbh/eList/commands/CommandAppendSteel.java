package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;

/**
 * Context menu command of the shape editor: appends a straight segment to the shape. The menu item
 * carries the action command "append", which the editor hands to the iron list's GraphicsListener;
 * that listener has the model do the work.
 */
public class CommandAppendSteel extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static CommandAppendSteel mInstance = null;

	public static CommandAppendSteel getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new CommandAppendSteel();
		}
		return mInstance;
	}

	private CommandAppendSteel()
	{
		super();
		setNameKey("COMMAND_APPEND_STEEL");
		setShortDescription("TOOLTIP_COMMAND_APPEND_STEEL");
		putValue(ACTION_COMMAND_KEY, "append");
	}
}
