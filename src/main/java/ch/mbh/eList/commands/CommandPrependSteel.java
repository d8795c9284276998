package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;

/**
 * Context menu command of the shape editor: prepends a straight segment to the shape. The menu item
 * carries the action command "prepend", which the editor hands to the iron list's GraphicsListener;
 * that listener has the model do the work.
 */
public class CommandPrependSteel extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static CommandPrependSteel mInstance = null;

	public static CommandPrependSteel getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new CommandPrependSteel();
		}
		return mInstance;
	}

	private CommandPrependSteel()
	{
		super();
		setNameKey("COMMAND_PREPEND_STEEL");
		setShortDescription("TOOLTIP_COMMAND_PREPEND_STEEL");
		putValue(ACTION_COMMAND_KEY, "prepend");
	}
}
