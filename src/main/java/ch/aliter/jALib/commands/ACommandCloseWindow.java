package ch.aliter.jALib.commands;

import java.awt.Window;
import java.awt.event.WindowEvent;

import ch.aliter.jALib.ATextResource;

/** Closes a window as its close box does, so that its window listeners run. */
public class ACommandCloseWindow extends ACommand
{
	private static final long serialVersionUID = 1L;

	private static final String NAME_KEY = "COMMAND_CLOSE_WINDOW";

	private final transient Window mWindow;

	public ACommandCloseWindow(Window pWindow)
	{
		super(ATextResource.getText(NAME_KEY), "close");
		setNameKey(NAME_KEY);
		setShortDescription("TOOLTIP_COMMAND_CLOSE_WINDOW");
		mWindow = pWindow;
	}

	@Override
	public void doIt()
	{
		mWindow.dispatchEvent(new WindowEvent(mWindow, WindowEvent.WINDOW_CLOSING));
	}
}
