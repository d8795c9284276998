package ch.aliter.jALib.swing;

import javax.swing.JToggleButton;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

/** Tool bar toggle button of a command (icon and selected icon of the command). */
public class AToolBarToggleButton extends JToggleButton
{
	private static final long serialVersionUID = 1L;

	private String mTextKey = null;

	public AToolBarToggleButton()
	{
		super();
		setFocusable(false);
	}

	public AToolBarToggleButton(ACommand pCommand)
	{
		super(pCommand);
		setHideActionText(getIcon() != null);
		if(pCommand.getSmallSelectedIcon() != null)
		{
			setSelectedIcon(pCommand.getSmallSelectedIcon());
		}
		setFocusable(false);
	}

	/** @return the command of this button, null without one */
	public ACommand getCommand()
	{
		return getAction() instanceof ACommand ? (ACommand)getAction() : null;
	}

	public void setTextKey(String pTextKey)
	{
		mTextKey = pTextKey;
		setHideActionText(false);
		refreshTextStrings();
	}

	/** Re-reads the text after a language change (name and tool tip follow the command). */
	public void refreshTextStrings()
	{
		if(mTextKey != null)
		{
			setText(ATextResource.getText(mTextKey));
		}
	}
}
