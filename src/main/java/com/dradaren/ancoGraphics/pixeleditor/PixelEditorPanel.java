package com.dradaren.ancoGraphics.pixeleditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Paints a small image (a tool bar icon) pixel by pixel: the left button sets a pixel to the
 * current colour, the right button makes it transparent.
 */
public class PixelEditorPanel extends JPanel
{
	static final long serialVersionUID = -4380227738051963208L;

	private static final int CELL = 12;

	private BufferedImage mImage = null;
	private Color mColor = Color.black;
	private final JPanel mPixels = new JPanel()
	{
		static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics pGraphics)
		{
			super.paintComponent(pGraphics);
			if(mImage == null)
			{
				return;
			}
			for(int x = 0; x < mImage.getWidth(); x++)
			{
				for(int y = 0; y < mImage.getHeight(); y++)
				{
					int argb = mImage.getRGB(x, y);
					pGraphics.setColor((argb >>> 24) == 0 ? Color.white : new Color(argb, true));
					pGraphics.fillRect(x * CELL, y * CELL, CELL, CELL);
					pGraphics.setColor(Color.lightGray);
					pGraphics.drawRect(x * CELL, y * CELL, CELL, CELL);
				}
			}
		}
	};

	public PixelEditorPanel()
	{
		super(new BorderLayout());
		MouseAdapter painter = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent pEvent)
			{
				paint(pEvent);
			}

			@Override
			public void mouseDragged(MouseEvent pEvent)
			{
				paint(pEvent);
			}
		};
		mPixels.addMouseListener(painter);
		mPixels.addMouseMotionListener(painter);
		JButton colorButton = new JButton("  ");
		colorButton.setBackground(mColor);
		colorButton.addActionListener(e -> {
			Color color = JColorChooser.showDialog(this, null, mColor);
			if(color != null)
			{
				mColor = color;
				colorButton.setBackground(color);
			}
		});
		add(mPixels, BorderLayout.CENTER);
		add(colorButton, BorderLayout.SOUTH);
	}

	private void paint(MouseEvent pEvent)
	{
		if(mImage == null)
		{
			return;
		}
		int x = pEvent.getX() / CELL;
		int y = pEvent.getY() / CELL;
		if(x >= 0 && y >= 0 && x < mImage.getWidth() && y < mImage.getHeight())
		{
			mImage.setRGB(x, y, javax.swing.SwingUtilities.isRightMouseButton(pEvent) ? 0 : mColor.getRGB());
			mPixels.repaint();
		}
	}

	/** Takes a copy of the image, scaled to width x height pixels. */
	public void setImage(Image pImage, int pWidth, int pHeight)
	{
		mImage = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_ARGB);
		if(pImage != null)
		{
			mImage.getGraphics().drawImage(pImage, 0, 0, pWidth, pHeight, null);
		}
		mPixels.setPreferredSize(new Dimension(pWidth * CELL + 1, pHeight * CELL + 1));
		revalidate();
		repaint();
	}

	/** The painted image, null before setImage(). */
	public Image getImage()
	{
		return mImage;
	}
}
