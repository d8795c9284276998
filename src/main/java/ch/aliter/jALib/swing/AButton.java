package ch.aliter.jALib.swing;

import javax.swing.JButton;

import ch.aliter.jALib.commands.ACommand;

/** Button that runs its command; the command knows it as its component. */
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
		pCommand.setComponent(this);
	}

	/** @return the command of this button, null without one */
	public ACommand getCommand()
	{
		return getAction() instanceof ACommand ? (ACommand)getAction() : null;
	}
}
