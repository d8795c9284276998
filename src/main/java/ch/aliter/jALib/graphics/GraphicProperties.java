package ch.aliter.jALib.graphics;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Drawing attributes of a graphic element or of a whole drawing (screen or paper): stroke, fill and
 * background colour, stroke width, font, dimension heads and grid size. Stored with the settings.
 * A root object (the settings' viewable or printable properties) also keeps the attributes of each
 * element class by key, see GraphicPropertiesManager.
 */
public class GraphicProperties implements Serializable
{
	static final long serialVersionUID = 6231185573071394811L;

	private Color	mStrokeColor		= Color.black;
	private float	mStrokeWidth		= 1.0f;
	private Color	mFillColor			= Color.lightGray;
	private Color	mBackgroundColor	= Color.white;
	private String	mFontName			= "Dialog";
	private int		mFontSize			= 12;
	private int		mFontStyle			= 0;
	private int		mDimensionHeadType	= 2;
	private int		mDimensionHeadSize	= 1;
	private int		mGridSize			= 50;

	/** attributes of the element classes by key (only used in a root object) */
	private Hashtable<String, GraphicProperties> mElementProperties;

	/**
	 * Resets the attributes to the library defaults; subclasses set their own.
	 */
	public void setDefaultValues()
	{
		copy(new GraphicProperties());
	}

	/**
	 * Takes over all drawing attributes (not the element table) of the given object.
	 */
	public void copy(GraphicProperties pSource)
	{
		mStrokeColor = pSource.mStrokeColor;
		mStrokeWidth = pSource.mStrokeWidth;
		mFillColor = pSource.mFillColor;
		mBackgroundColor = pSource.mBackgroundColor;
		mFontName = pSource.mFontName;
		mFontSize = pSource.mFontSize;
		mFontStyle = pSource.mFontStyle;
		mDimensionHeadType = pSource.mDimensionHeadType;
		mDimensionHeadSize = pSource.mDimensionHeadSize;
		mGridSize = pSource.mGridSize;
	}

	/**
	 * @return the table of element attributes by key, created on first use
	 */
	public synchronized Hashtable<String, GraphicProperties> getElementProperties()
	{
		if (mElementProperties == null)
			mElementProperties = new Hashtable<String, GraphicProperties>();
		return mElementProperties;
	}

	public Color getStrokeColor()
	{
		return mStrokeColor;
	}

	public void setStrokeColor(Color pStrokeColor)
	{
		mStrokeColor = pStrokeColor;
	}

	public float getStrokeWidth()
	{
		return mStrokeWidth;
	}

	public void setStrokeWidth(float pStrokeWidth)
	{
		mStrokeWidth = pStrokeWidth;
	}

	public Color getFillColor()
	{
		return mFillColor;
	}

	public void setFillColor(Color pFillColor)
	{
		mFillColor = pFillColor;
	}

	public Color getBackgroundColor()
	{
		return mBackgroundColor;
	}

	public void setBackgroundColor(Color pBackgroundColor)
	{
		mBackgroundColor = pBackgroundColor;
	}

	public String getFontName()
	{
		return mFontName;
	}

	public void setFontName(String pFontName)
	{
		mFontName = pFontName;
	}

	public int getFontSize()
	{
		return mFontSize;
	}

	public void setFontSize(int pFontSize)
	{
		mFontSize = pFontSize;
	}

	public int getFontStyle()
	{
		return mFontStyle;
	}

	public void setFontStyle(int pFontStyle)
	{
		mFontStyle = pFontStyle;
	}

	public int getDimensionHeadType()
	{
		return mDimensionHeadType;
	}

	public void setDimensionHeadType(int pDimensionHeadType)
	{
		mDimensionHeadType = pDimensionHeadType;
	}

	public int getDimensionHeadSize()
	{
		return mDimensionHeadSize;
	}

	public void setDimensionHeadSize(int pDimensionHeadSize)
	{
		mDimensionHeadSize = pDimensionHeadSize;
	}

	public int getGridSize()
	{
		return mGridSize;
	}

	public void setGridSize(int pGridSize)
	{
		mGridSize = pGridSize;
	}
}
