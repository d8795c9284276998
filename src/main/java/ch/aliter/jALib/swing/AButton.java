package ch.aliter.jALib.swing;

import javax.swing.JButton;

import ch.aliter.jALib.commands.ACommand;

/** Button that runs its command and follows the command's text, icon and enabled state. */
public class AButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public AButton()
	{
		super();
	}

	public AButton(ACommand pCommand)
	{
		super(pCommand);
	}

	/** @return the command of this button, null without one */
	public ACommand getCommand()
	{
		return getAction() instanceof ACommand ? (ACommand)getAction() : null;
	}
}
