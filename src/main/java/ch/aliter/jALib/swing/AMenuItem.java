package ch.aliter.jALib.swing;

import javax.swing.JMenuItem;

import ch.aliter.jALib.commands.ACommand;

/** Menu item that runs its command and follows the command's text, icon and enabled state. */
public class AMenuItem extends JMenuItem
{
	private static final long serialVersionUID = 1L;

	public AMenuItem(ACommand pCommand)
	{
		super(pCommand);
	}
}
