package ch.aliter.jALib.swing;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

/**
 * Tool bar button of a command: shows the command's icon (its name only when there is no icon or a
 * text key is set) and the command's short description as tool tip.
 */
public class AToolBarButton extends JButton
{
	private static final long serialVersionUID = 1L;

	private String mTextKey = null;
	private Icon mDecoration = null;
	private int mDecorationX, mDecorationY, mDecorationWidth, mDecorationHeight;

	public AToolBarButton(ACommand pCommand)
	{
		super(pCommand);
		setHideActionText(getIcon() != null);
		setFocusable(false);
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

	/**
	 * Draws the command's icon scaled into the rectangle (x, y as fractions of the free room
	 * around it, width and height in pixels) in place of the button's own content.
	 */
	public void setDecorationsEnabled(boolean pEnabled, ACommand pCommand, double pX, double pY, int pWidth,
			int pHeight)
	{
		mDecoration = pEnabled ? pCommand.getSmallIcon() : null;
		mDecorationWidth = pWidth;
		mDecorationHeight = pHeight;
		mDecorationX = (int)(pX * 1000);
		mDecorationY = (int)(pY * 1000);
		setHideActionText(pEnabled || getIcon() != null);
		if(pEnabled)
		{
			setIcon(null);
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics pGraphics)
	{
		super.paintComponent(pGraphics);
		if(mDecoration instanceof ImageIcon)
		{
			int x = (getWidth() - mDecorationWidth) * mDecorationX / 1000;
			int y = (getHeight() - mDecorationHeight) * mDecorationY / 1000;
			Image image = ((ImageIcon)mDecoration).getImage();
			pGraphics.drawImage(image, x, y, mDecorationWidth, mDecorationHeight, this);
		}
	}
}
