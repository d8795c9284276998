package ch.aliter.jALib.swing;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ch.aliter.jALib.ATextResource;

/**
 * Picture with its caption below. The image is scaled to the given width and height; a size of
 * -1 keeps the aspect ratio (both -1: original size).
 */
public class APicture extends JLabel
{
	private static final long serialVersionUID = 1L;

	private final Component mOwner;
	private final int mWidth;
	private final int mHeight;

	public APicture(Component pOwner, int pWidth, int pHeight)
	{
		mOwner = pOwner;
		mWidth = pWidth;
		mHeight = pHeight;
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
	}

	/** Shows the image at the URL with the text of the caption key. */
	public void setImageResource(URL pImage, String pTitleKey)
	{
		ImageIcon icon = new ImageIcon(pImage);
		if((mWidth > 0 || mHeight > 0) && icon.getIconWidth() > 0)
		{
			icon = new ImageIcon(icon.getImage().getScaledInstance(mWidth, mHeight, Image.SCALE_SMOOTH));
		}
		setIcon(icon);
		setText(pTitleKey == null ? null : ATextResource.getText(pTitleKey));
		revalidate();
		if(mOwner != null)
		{
			mOwner.repaint();
		}
	}
}
