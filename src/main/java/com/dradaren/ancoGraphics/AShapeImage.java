package com.dradaren.ancoGraphics;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A picture in a drawing: an image resource (relative to a class) at (x, y) with a size in world
 * units.
 */
public class AShapeImage extends ADefaultGraphicElement
{
	static final long serialVersionUID = 1264532716542036127L;

	private final int mWidth;
	private final int mHeight;
	private final String mResourceClassName;
	private final String mPath;
	private transient Image mImage = null;

	public AShapeImage(double pX, double pY, int pWidth, int pHeight, String pResourceClassName, String pPath)
	{
		super();
		setKey("image");
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mResourceClassName = pResourceClassName;
		mPath = pPath;
		setPlan(-1);
	}

	private Image getImage()
	{
		if(mImage == null)
		{
			try
			{
				URL url = Class.forName(mResourceClassName).getResource(mPath);
				if(url != null)
				{
					mImage = new ImageIcon(url).getImage();
				}
			}
			catch(ClassNotFoundException ex)
			{
				ex.printStackTrace();
			}
		}
		return mImage;
	}

	@Override
	public Object getBoundsObject()
	{
		return new Rectangle2D.Double(0, 0, mWidth, mHeight);
	}

	@Override
	public void calculateExtremeValues(double pScale)
	{
		resetExtremeValues();
		super.calculateExtremeValues(pScale);
	}

	@Override
	public void drawElement(Graphics2D pG2D)
	{
		Image image = getImage();
		if(image != null)
		{
			pG2D.drawImage(image, (int)Math.round(mX), (int)Math.round(mY), mWidth, mHeight, null);
		}
	}
}
