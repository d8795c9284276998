package com.dradaren.ancoGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;

import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * Base of the 2D graphic elements of a draw list. The draw list calls, in this order,
 * {@link #createShape()} once, {@link #screenChanged(Graphics2D)} or
 * {@link #paperChanged(Graphics2D)} whenever the output device or the scale changes,
 * {@link #calculateExtremeValues(double)} to find the extent of the drawing and
 * {@link #drawElement(Graphics2D)} for each paint. The editor picks an element with
 * {@link #contains(double, double)}, moves it with pick/drag/drop and opens
 * {@link #showProperties(Frame)} on a double click.
 */
public class ADefaultGraphicElement implements I_GraphicElement, Serializable, Cloneable
{
	static final long serialVersionUID = -4415539211307406221L;

	/** Output devices. */
	public static final int OUTPUT_SCREEN = 0;
	public static final int OUTPUT_IMAGE = 1;
	public static final int OUTPUT_PRINTER = 2;

	private static final Color SELECTION_COLOR = new Color(0, 120, 215);

	private String mKey = null;
	private int mLayer = 0;
	private int mPlan = 1;
	private boolean mVisible = true;
	private boolean mSelected = false;
	private boolean mMovable = false;
	private boolean mResizeable = false;
	private boolean mChanged = false;
	private boolean mPrintable = true;
	private boolean mCloned = false;
	private transient boolean mCreateImage = false;

	/** Insertion point of the element. */
	protected double mX = 0.0;
	protected double mY = 0.0;

	/** Offset of the drawing origin, used by hit tests. */
	protected double mOffsetX = 0.0;
	protected double mOffsetY = 0.0;

	/** Rotation of the element about its insertion point (radians, counter-clockwise). */
	private double mRotation = 0.0;

	/** Scale of the current output (pixels per unit). */
	protected double mScale = 1.0;

	/** Current output device, see OUTPUT_... */
	protected int mOutputDevice = OUTPUT_SCREEN;

	/** Extent of the element in world units. */
	protected int mMinX = Integer.MAX_VALUE;
	protected int mMaxX = Integer.MIN_VALUE;
	protected int mMinY = Integer.MAX_VALUE;
	protected int mMaxY = Integer.MIN_VALUE;

	protected transient Color mLineColor = Color.black;
	protected transient float mLineWidth = 1.0f;
	protected transient String mFontName = "Dialog";
	protected transient int mFontSize = 10;
	protected transient int mFontStyle = 0;
	protected transient GraphicProperties mViewableGraphicProperties = null;
	protected transient GraphicProperties mPrintableGraphicProperties = null;

	/** False until the draw list told the element its output device (after createShape()). */
	transient boolean mOutputPrepared = false;

	private transient double mPickX;
	private transient double mPickY;

	public ADefaultGraphicElement()
	{
	}

	// ---- identification, state ------------------------------------------------------------

	public String getKey()
	{
		return mKey;
	}

	public void setKey(String pKey)
	{
		mKey = pKey;
	}

	public int getLayer()
	{
		return mLayer;
	}

	public void setLayer(int pLayer)
	{
		mLayer = pLayer;
	}

	public int getPlan()
	{
		return mPlan;
	}

	public void setPlan(int pPlan)
	{
		mPlan = pPlan;
	}

	public boolean isVisible()
	{
		return mVisible;
	}

	public void setVisible(boolean pVisible)
	{
		mVisible = pVisible;
	}

	public boolean isSelected()
	{
		return mSelected;
	}

	public void setSelected(boolean pSelected)
	{
		mSelected = pSelected;
	}

	public boolean isMovable()
	{
		return mMovable;
	}

	public void setMovable(boolean pMovable)
	{
		mMovable = pMovable;
	}

	public boolean isResizeable()
	{
		return mResizeable;
	}

	public void setResizeable(boolean pResizeable)
	{
		mResizeable = pResizeable;
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
	}

	public boolean isPrintable()
	{
		return mPrintable;
	}

	public void setPrintable(boolean pPrintable)
	{
		mPrintable = pPrintable;
	}

	public boolean isCloned()
	{
		return mCloned;
	}

	public void setCloned(boolean pCloned)
	{
		mCloned = pCloned;
	}

	/** True while the element is drawn into an image (e.g. a tool bar icon). */
	public boolean isCreateImage()
	{
		return mCreateImage;
	}

	public void setCreateImage(boolean pCreateImage)
	{
		mCreateImage = pCreateImage;
	}

	public void update(Object pObject)
	{
	}

	/** Rebuilds the shape (createShape) from the current values. */
	public void update()
	{
		createShape();
	}

	// ---- position, extent, scale ----------------------------------------------------------

	public double getX()
	{
		return mX;
	}

	public void setX(double pX)
	{
		mX = pX;
	}

	public double getY()
	{
		return mY;
	}

	public void setY(double pY)
	{
		mY = pY;
	}

	public double getRotation()
	{
		return mRotation;
	}

	/** Turns the element about its insertion point (the draw list draws it turned). */
	public void setRotation(double pRotation)
	{
		mRotation = pRotation;
	}

	public void setOffset(double pOffsetX, double pOffsetY)
	{
		mOffsetX = pOffsetX;
		mOffsetY = pOffsetY;
	}

	public double getScale()
	{
		return mScale;
	}

	public void setScale(double pScale)
	{
		mScale = pScale;
	}

	public int getOutputDevice()
	{
		return mOutputDevice;
	}

	public void setOutputDevice(int pOutputDevice)
	{
		mOutputDevice = pOutputDevice;
	}

	public int getMinX()
	{
		return mMinX;
	}

	public void setMinX(int pMinX)
	{
		mMinX = pMinX;
	}

	public int getMaxX()
	{
		return mMaxX;
	}

	public void setMaxX(int pMaxX)
	{
		mMaxX = pMaxX;
	}

	public int getMinY()
	{
		return mMinY;
	}

	public void setMinY(int pMinY)
	{
		mMinY = pMinY;
	}

	public int getMaxY()
	{
		return mMaxY;
	}

	public void setMaxY(int pMaxY)
	{
		mMaxY = pMaxY;
	}

	/** Sets the x extent from two values in any order. */
	public void setMinMaxX(int pX1, int pX2)
	{
		mMinX = Math.min(pX1, pX2);
		mMaxX = Math.max(pX1, pX2);
	}

	public void setMinMaxY(int pY1, int pY2)
	{
		mMinY = Math.min(pY1, pY2);
		mMaxY = Math.max(pY1, pY2);
	}

	/** Forgets the extent; calculateExtremeValues() builds it up again. */
	public void resetExtremeValues()
	{
		mMinX = Integer.MAX_VALUE;
		mMaxX = Integer.MIN_VALUE;
		mMinY = Integer.MAX_VALUE;
		mMaxY = Integer.MIN_VALUE;
	}

	/** Widens the extent by the bounds of the element's outline. */
	public void calculateExtremeValues(double pScale)
	{
		Rectangle2D bounds = getBounds2D();
		if(bounds != null)
		{
			setMinX(Math.min(getMinX(), (int)Math.floor(bounds.getMinX())));
			setMaxX(Math.max(getMaxX(), (int)Math.ceil(bounds.getMaxX())));
			setMinY(Math.min(getMinY(), (int)Math.floor(bounds.getMinY())));
			setMaxY(Math.max(getMaxY(), (int)Math.ceil(bounds.getMaxY())));
		}
	}

	/** The outline (a Shape) of the element in its own coordinates, null if it has none. */
	public Object getBoundsObject()
	{
		return null;
	}

	/** The outline's bounds moved to the insertion point. */
	protected Rectangle2D getBounds2D()
	{
		Object bounds = getBoundsObject();
		if(bounds instanceof Shape)
		{
			AffineTransform transform = AffineTransform.getRotateInstance(mRotation, mX, mY);
			transform.translate(mX, mY);
			return transform.createTransformedShape((Shape)bounds).getBounds2D();
		}
		return null;
	}

	// ---- drawing --------------------------------------------------------------------------

	/** The key of this element's graphic properties (colours, strokes, font). */
	public String getGraphicPropertiesKey()
	{
		return getClass().getSimpleName();
	}

	/** Prepares the element; loads its graphic properties. */
	public void createShape()
	{
		mOutputPrepared = false;
		mViewableGraphicProperties = GraphicPropertiesManager.getViewableGraphicProperties(getGraphicPropertiesKey(), getClass());
		mPrintableGraphicProperties = GraphicPropertiesManager.getPrintableGraphicProperties(getGraphicPropertiesKey(), getClass());
	}

	/** Brings the shape up to date before it is drawn. */
	protected void refreshShape()
	{
	}

	/** Called when the element is drawn on the screen at a new scale. */
	protected void screenChanged(Graphics2D pG2D)
	{
		takeGraphicProperties(mViewableGraphicProperties);
	}

	/** Called when the element is drawn on paper or into an image. */
	protected void paperChanged(Graphics2D pG2D)
	{
		takeGraphicProperties(mPrintableGraphicProperties);
	}

	private void takeGraphicProperties(GraphicProperties pProperties)
	{
		if(pProperties != null)
		{
			if(pProperties.getStrokeColor() != null)
			{
				mLineColor = pProperties.getStrokeColor();
			}
			mLineWidth = pProperties.getStrokeWidth();
			if(pProperties.getFontName() != null)
			{
				mFontName = pProperties.getFontName();
			}
			mFontSize = pProperties.getFontSize();
			mFontStyle = pProperties.getFontStyle();
		}
	}

	/** Draws the element. */
	public void drawElement(Graphics2D pG2D)
	{
	}

	/** Draws the element as a symbol (tool bar, legend). */
	public void drawSymbol(Graphics2D pG2D)
	{
		drawElement(pG2D);
	}

	/** Marks a selected element: the outline in the selection colour and handles at its corners. */
	public void drawSelectedElement(Shape pShape, Graphics2D pG2D)
	{
		if(pShape == null)
		{
			return;
		}
		Color color = pG2D.getColor();
		java.awt.Stroke stroke = pG2D.getStroke();
		double scale = Math.abs(pG2D.getTransform().getScaleX());
		double handle = 3.0 / (scale > 0 ? scale : 1.0);
		pG2D.setColor(SELECTION_COLOR);
		pG2D.setStroke(new BasicStroke((float)(1.0 / (scale > 0 ? scale : 1.0))));
		pG2D.draw(pShape);
		Rectangle2D b = pShape.getBounds2D();
		double[][] corners = {{b.getMinX(), b.getMinY()}, {b.getMaxX(), b.getMinY()}, {b.getMinX(), b.getMaxY()},
				{b.getMaxX(), b.getMaxY()}};
		for(double[] c : corners)
		{
			pG2D.fill(new Rectangle2D.Double(c[0] - handle, c[1] - handle, 2 * handle, 2 * handle));
		}
		pG2D.setColor(color);
		pG2D.setStroke(stroke);
	}

	// ---- editing --------------------------------------------------------------------------

	/** Hit test in world coordinates. */
	public boolean contains(double pX, double pY)
	{
		Object bounds = getBoundsObject();
		if(bounds instanceof Shape)
		{
			double tolerance = 3.0 / (mScale > 0 ? mScale : 1.0);
			if(mRotation != 0.0)
			{
				Point2D turned = AffineTransform.getRotateInstance(-mRotation, mX + mOffsetX, mY + mOffsetY)
						.transform(new Point2D.Double(pX, pY), null);
				pX = turned.getX();
				pY = turned.getY();
			}
			Rectangle2D hit = new Rectangle2D.Double(pX - mX - mOffsetX - tolerance, pY - mY - mOffsetY - tolerance,
					2 * tolerance, 2 * tolerance);
			Shape shape = (Shape)bounds;
			return shape.contains(pX - mX - mOffsetX, pY - mY - mOffsetY) || shape.intersects(hit);
		}
		return false;
	}

	/** Opens the properties of the element; a change is reported by isChanged(). */
	public void showProperties(Frame pFrame)
	{
	}

	/** Starts moving the element at the given world point. */
	public void pick(int pMouseX, int pMouseY, double pScale, Component pComponent)
	{
		mScale = pScale;
		mPickX = pMouseX - mX;
		mPickY = pMouseY - mY;
	}

	/** Moves the element with the mouse. */
	public void drag(int pMouseX, int pMouseY)
	{
		if(mMovable)
		{
			mX = pMouseX - mPickX;
			mY = pMouseY - mPickY;
		}
	}

	/** Ends the move; returns the new insertion point. */
	public Point2D.Double drop(Point pMousePoint)
	{
		drag(pMousePoint.x, pMousePoint.y);
		return new Point2D.Double(mX, mY);
	}

	/** The bounds of the element in world units, null if unknown. */
	public Rectangle getBounds()
	{
		Rectangle2D bounds = getBounds2D();
		return bounds == null ? null : bounds.getBounds();
	}

	@Override
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			throw new InternalError(ex);
		}
	}

	@Override
	public String toString()
	{
		return mKey == null ? getClass().getSimpleName() : mKey;
	}
}
