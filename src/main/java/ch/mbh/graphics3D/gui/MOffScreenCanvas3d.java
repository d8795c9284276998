package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.graphics.GraphicPropertiesManager;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;

/**
 * A Canvas3D constructed with J3d "Off-Screen" rendering capability. In this class
 * we implement the doRender(int w, int h) method to render a bufferedImage off the
 * screen. For this, it will call this implementation of
 * Canvas3D.renderOffScreenBuffer method.
 */
public class MOffScreenCanvas3d
	extends Canvas3D
{
	// property keys for switching the offscreen rendering mode
	public static final String OFF_SCREEN_RENDER_MODE_ON = "offScreenModeOn";
	public static final String OFF_SCREEN_RENDER_MODE_OFF = "offScreenModeOff";

	private MCanvas3d mOnScreenCanvas3d = null;
	
	private static MOffScreenCanvas3d mInstance = null;
	
	public MOffScreenCanvas3d(GraphicsConfiguration gconfig, MCanvas3d pOnScreenCanvas3d)
	{
		// true requests an off-screen canvas.
		super(gconfig, true); // Create it with off screen rendering capabilities

		mOnScreenCanvas3d = pOnScreenCanvas3d;

		// The screen size must be set
		// because it is set to -1 until the canvas is set visible
		// and the App might not do an explicit setSize() etc.
		Screen3D sOn = pOnScreenCanvas3d.getScreen3D();
		Screen3D sOff = this.getScreen3D();
		Dimension dim = sOn.getSize();
		sOff.setSize(dim);
		sOff.setPhysicalScreenWidth(sOn.getPhysicalScreenWidth());
		sOff.setPhysicalScreenHeight(sOn.getPhysicalScreenHeight());
		// The static field holds the last constructed instance.
		mInstance = this;
	}

	private Image renderScreenToImage()
	{
		this.mOnScreenCanvas3d.getPlan();
				
		// Plan 4 makes setOffScreenScale take its bounding-sphere branch.
		mOnScreenCanvas3d.getCore().setPlan(4);
		mOnScreenCanvas3d.getCore().showCurrentPlan();
		
	
		Point location = mOnScreenCanvas3d.getLocationOnScreen();
		Dimension dim = mOnScreenCanvas3d.getSize();
		int width = dim.width;
		int height = dim.height;

		mOnScreenCanvas3d.getCore().setOffScreenScale(
			width,
			height);
		
		System.out.println(
			"renderScreenToImage(): " +
			"x=" + location.x + " y=" + location.y +
			" w=" + width + " h=" + height);
				
		try
		{
			// Change renderer

			GraphicPropertiesManager.refresh(OFF_SCREEN_RENDER_MODE_ON);

		
			mOnScreenCanvas3d.getCore().refresh();

			// give it time to paint in background
			Thread.sleep(100);

			Robot robot = new Robot();
			Rectangle captureSize = new Rectangle(location.x, location.y, width, height);
			// Copies the real screen pixels at the canvas position, so the canvas must be on
			// screen and uncovered. Null is returned on any failure.
			BufferedImage bufferedImage = robot.createScreenCapture(captureSize);

			// Change mode back to on screen rendering
		
			GraphicPropertiesManager.refresh(OFF_SCREEN_RENDER_MODE_OFF);
			
			mOnScreenCanvas3d.getCore().refresh();
		
			return bufferedImage;
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			System.out.println("Something fishy is going on...");
			return null;
		}
	}	
	
	public BufferedImage doRender(int width, int height)
		throws Exception
	{
		try
		{
			BufferedImage bImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			ImageComponent2D buffer = new ImageComponent2D(ImageComponent2D.FORMAT_RGBA, bImage);
			this.setOffScreenBuffer(buffer);
			this.renderOffScreenBuffer();
			// Blocks until rendering finishes before the buffer is read.
			this.waitForOffScreenRendering();
			bImage = this.getOffScreenBuffer().getImage();
			this.setOffScreenBuffer(null); // this ends the off screen rendering
			return bImage;
		}
		catch (Exception ex)
		{
			// Also ends off-screen mode before rethrowing, so the canvas is not left holding the
			// buffer.
			this.setOffScreenBuffer(null); // this ends the off screen rendering
			throw (ex);
		}
	}

	public void postSwap()
	{}
}
