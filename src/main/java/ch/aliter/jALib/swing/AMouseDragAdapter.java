package ch.aliter.jALib.swing;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Moves an undecorated window while its title bar is dragged. */
public class AMouseDragAdapter extends MouseAdapter
{
	private final Window mWindow;
	private Point mPressed = null;

	public AMouseDragAdapter(Window pWindow)
	{
		mWindow = pWindow;
	}

	@Override
	public void mousePressed(MouseEvent pEvent)
	{
		mPressed = pEvent.getLocationOnScreen();
	}

	@Override
	public void mouseReleased(MouseEvent pEvent)
	{
		mPressed = null;
	}

	@Override
	public void mouseDragged(MouseEvent pEvent)
	{
		if(mPressed == null)
		{
			return;
		}
		Point now = pEvent.getLocationOnScreen();
		Point location = mWindow.getLocation();
		mWindow.setLocation(location.x + now.x - mPressed.x, location.y + now.y - mPressed.y);
		mPressed = now;
	}
}
