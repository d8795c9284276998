package com.dradaren.ironList.elistdb;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.gui.AMeasurePanel;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.utils.StrokeTransformer;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.graphics.AShapeDimensionRoll;
import com.dradaren.ironList.graphics.AShapeSchema;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Top level of PausstahlElement class hierarchy
 *
 */
public abstract class AProduct extends ADefaultGraphicElement implements Serializable
{
	////////////
	//PRAGMAS
	////////////

	static final long				serialVersionUID		= -1527969670936173161L;

	/**
	 * Alpha 100 of 255, so a marking overlays the shape translucently.
	 */
	private static final Color		COLOR_MEASURED			= new Color(255, 107, 107, 100);

	////////////////
	//VARIABLES
	////////////////
	private int						mCategory;
	private int						mArt;
	private int						mSteelQualities;
	private String					mArticleNumber;
	private int						mMinL;
	private int						mDeltaL;
	private double					mVP;
	private double					mWeight;
	private int						mShapeAngle;
	private double					mRotateAngle;
	protected float					mSinRotateAngle;
	protected float					mCosRotateAngle;
	private String					mPosNumber;												///< Steelshape positional number
	protected AProduct				mTerminatorBegin				= null;					///< Accessory to the first segment (begin) of steelshape (tb or te)
	protected AProduct				mTerminatorEnd					= null;					///< Accessory to the last segment (end) of steelshape (tb or te)
	protected AProduct				mNextShape						= null;					///< Link to the following steelshape
	protected AProduct				mPreviousShape					= null;					///< Link to the previous steelshape
	protected AShapeDimensionLine	mDimensionLine					= null;					///< Length and termination line display
	protected AShapeDimensionAngle	mDimensionAngle					= null;					///< Bend angle display
	protected AShapeDimensionRoll	mDimensionRoll					= null;					///< Roll id display
	protected AShapeSchema			mShapeSchema					= null;
	protected transient boolean		mIsPrinting						= false;				///< Indication of printing
	protected transient String[]	mComponents						= null;					///< Steelshape description used for drawing
	/**
	 * Static, so every product shares one begin type and one end type, and the last
	 * setTerminatorBegin or setTerminatorEnd call on any instance wins. The transient modifier has
	 * no effect on static fields.
	 */
	protected static transient String mTerminatorBeginType			= null;					///< Static type of terminator begin used to display the steel type
	protected static transient String mTerminatorEndType			= null;					///< Static type of terminator end used to display the steel type
	protected transient String		mSteelType						= null;					///< Type of steel shape (ST, KR, BR)
	protected transient GeneralPath	mProductShape					= null;					///< Drawable steelshape primitives list
	protected transient GeneralPath	mProductShapeExtension			= null;					///< Additional steelshape primitives drawn with the normal line
	protected transient Rectangle2D	mLengthMeasureShape				= null;					///< Rectangle drawn for the measured length
	protected transient double		mMeasureShapeThickness			= 0;					///< Thickness of the rectangle for the length measured
	protected transient Arc2D		mAngleMeasureShape				= null;					///< Segment drawn for the measured angle
	protected transient Arc2D		mCircleMeasureShape				= null;					///< Segment drawn for the measured circle
	protected transient Ellipse2D	mPosNumberCircle				= null;					///< Positional number circle
	protected transient BasicStroke	mShapeLine						= null;					///< Screen stroke
	protected transient BasicStroke	mMeasureLine					= null;					///< Stroke to mesure
	protected transient BasicStroke	mPrintStroke					= null;					///< Printer stroke
	protected transient float		mShapeWidth						= 0;					///< Drawing steel shape width
	protected transient float		mShapeHeight					= 0;					///< Drawing steel shape height
	protected transient float		mShapeS							= 0;					///< Drawing steel shape s = h/2
	protected transient Color		mShapeColor						= null;					///< Color of steel shape
	protected transient Color		mShapeFillColor					= null;					///< Fill Color of steel shape
	protected transient Font		mFont							= null;					///< Font information for symbols, etc.
	private transient BasicStroke	mPosNumberLine					= null;					///< Stroke for drawing positional number circles
	protected transient float		mPosNumberOffsetX				= 0f;					///< Drawing X offset for positional number
	protected transient float		mPosNumberOffsetY				= 0f;					///< Drawing Y offset for positional number
	protected transient int			mLengthMassFactor				= 1;					///< Used for kg / m selection
	private transient float			mPosNumberAdvance				= 0f;					///< Text advance of the positional number
	private transient float			mDescriptionAdvance				= 0f;					///< Text advance of the description text
	private transient float			mTextAscent						= 0f;					///< Text ascent of the positional number
	private transient boolean		mIsAngleMeasured;
	private transient boolean		mIsLengthMeasured;
	private transient boolean		mIsCircleMeasured;
	protected transient Point2D		mTerminatorBeginPoint			= null;					///< Virtual first driving point used to calculate the angle
	protected transient Point2D		mTerminatorEndPoint				= null;					///< Virtual last driving point used to calculate the angle
	protected transient boolean		mIsShapeCreated					= false;
	protected transient boolean		mIsPosNumberDisabled			= false;				///< Printing Positional number is disabled
	protected transient boolean		mDescriptionEnabled				= false;				///< Printing Description is enabled
	protected transient Vector<Object> mTableRow;																///< Values for table display
	protected transient Vector<AProductTableColumn> mTableColumns	= null;					///< Column definitions for table display
	private transient boolean		mUseSecondaryDiameter			= false;				///< The product has to use the secondary diameter
	/**
	 * Static, so one root shape is shared by all products.
	 */
	private static transient ASteelShape mSteelShape				= null;					///< The root shape

	////////////
	// METHODS
	////////////
	/**
	 * Constructor
	 * 
	 * @param pKey
	 */
	public AProduct(String pKey)
	{
		setKey(pKey);
		setPlan(1);
	}

	/**
	 * Creates the shape and initializes the positional number for terminators (tb, te)
	 */
	@Override
	public void createShape()
	{
		super.createShape();

		AProperties properties = (AProperties) ALibGlobals.getProperties();
		// The measure unit is reloaded from the global properties on every createShape.
		mLengthMassFactor = properties.getMeasureUnit();
		// Only tb and te get a positional number, 1 and 2. Other keys clear it and return before
		// sine and cosine are computed.
		if (getKey().equals("tb"))
		{
			mPosNumber = "1";
			mPosNumberCircle = new Ellipse2D.Double();
		}
		else if (getKey().equals("te"))
		{
			mPosNumber = "2";
			mPosNumberCircle = new Ellipse2D.Double();
		}
		else
		{
			mPosNumber = null;
			return;
		}

		mSinRotateAngle = (float) Math.sin(mRotateAngle);
		mCosRotateAngle = (float) Math.cos(mRotateAngle);
	}

	/**
	 * Draws the steel shape (primitives, measure markings, positional number and description).
	 * 
	 * @param pG2D
	 *            Graphics2D environment
	 */
	public void drawElement(Graphics2D pG2D)
	{
		refreshShape();

		AffineTransform saveTransform = pG2D.getTransform();

		// Shape text is drawn after the translation but before the rotation, so it stays upright
		// at any shape angle.
		pG2D.translate(mX, mY);
		drawShapeText(pG2D);
		pG2D.rotate(mRotateAngle);
		pG2D.setStroke(mShapeLine);
		pG2D.setColor(mShapeColor);
		if (mProductShape != null)
		{
			pG2D.setColor(mShapeFillColor);
			pG2D.fill(mProductShape);
			pG2D.setColor(mShapeColor);
			// Device 2 is treated as a printer. The outline is drawn once with the print stroke
			// scaled by the current transform. It is then drawn again through StrokeTransformer,
			// using the transform and its inverse, so the line keeps a fixed width. If the
			// transform cannot be inverted, only the first pass is drawn.
			if (mOutputDevice == 2)
			{
				createPrintStroke();
				pG2D.setStroke(mPrintStroke);
				pG2D.draw(mProductShape);
				try
				{
					//Force a fixed line thick output on printers
					AffineTransform transform = pG2D.getTransform();
					pG2D.setStroke(new StrokeTransformer(mPrintStroke, transform, transform.createInverse()));
					pG2D.draw(mProductShape);
				}
				catch (NoninvertibleTransformException e)
				{
				}
			}
			else
				pG2D.draw(mProductShape);
		}
		if (mProductShapeExtension != null)
		{
			if (mOutputDevice == 2)
			{
				createPrintStroke();
				pG2D.setStroke(mPrintStroke);
				pG2D.draw(mProductShapeExtension);
				try
				{
					//Force a fixed line thick output on printers
					AffineTransform transform = pG2D.getTransform();
					pG2D.setStroke(new StrokeTransformer(mPrintStroke, transform, transform.createInverse()));
					pG2D.draw(mProductShapeExtension);
				}
				catch (NoninvertibleTransformException e)
				{
				}
			}
			else
			{
				pG2D.setStroke(mShapeLine);
				pG2D.draw(mProductShapeExtension);
			}
		}

		// Length and circle markings are filled in the rotated local frame of the shape. Each
		// marking shape must be built whenever its flag is set, because fill does not accept null.
		if (mIsLengthMeasured)
		{
			pG2D.setColor(COLOR_MEASURED);
			pG2D.fill(mLengthMeasureShape);
		}

		if (mIsCircleMeasured)
		{
			pG2D.setStroke(mMeasureLine);
			pG2D.setColor(COLOR_MEASURED);
			pG2D.fill(mCircleMeasureShape);
		}

		// The angle marking is filled after the transform is restored, so mAngleMeasureShape is
		// held in drawing coordinates, not in the shape's local frame.
		pG2D.setTransform(saveTransform);

		if (mIsAngleMeasured)
		{
			pG2D.setStroke(mMeasureLine);
			pG2D.setColor(COLOR_MEASURED);
			pG2D.fill(mAngleMeasureShape);
		}
		

		if (mPosNumber != null && !mIsPosNumberDisabled)
			drawPosNumber(pG2D);

		if (mDescriptionEnabled)
			drawDescription(pG2D);
	}

	/**
	 * Used to draw symbols in dialogs or legends
	 * 
	 * @param pG2D
	 *            Symbol mGraphics
	 */
	public void drawSymbol(Graphics2D pG2D)
	{
		System.out.println("src-core..AProduct.drawElement(begin)");

		// Symbols are drawn with a fixed scale of 0.75
		mScale = 0.75;
		// mScale stays at 0.75 after this call.
		screenChanged(pG2D);
		
		refreshShape();

		if (mProductShape != null || mProductShapeExtension != null)
		{
			// The lead line runs two shape widths left of the origin, about 53 units at scale
			// 0.75.
			pG2D.drawLine(-(int) (2 * mShapeWidth), 0, 0, 0);
		}

		if (mProductShape != null)
		{
			pG2D.setColor(mShapeFillColor);
			pG2D.fill(mProductShape);
			pG2D.setColor(mShapeColor);
			pG2D.draw(mProductShape);
		}
		if (mProductShapeExtension != null)
			pG2D.draw(mProductShapeExtension);

		drawShapeText(pG2D);
	}

	/**
	 * This method is overidden by subclasses that need to draw some text inside a shape (CE, CI)
	 * 
	 * @param pG2D
	 */
	protected void drawShapeText(Graphics2D pG2D)
	{
		return;
	}

	/**
	 * Positional number draw
	 * 
	 * @param pG2D
	 */
	public void drawPosNumber(Graphics2D pG2D)
	{
		pG2D.setFont(mFont);
		pG2D.setColor(mLineColor);
		pG2D.setStroke(mPosNumberLine);
		// The circle and text are laid out relative to the insertion point, and the translation is
		// undone afterwards.
		pG2D.translate(mX, mY);
		pG2D.draw(mPosNumberCircle);
		pG2D.drawString(mPosNumber, mPosNumberOffsetX, mPosNumberOffsetY);
		pG2D.translate(-mX, -mY);
	}

	/**
	 * Text draw
	 * 
	 * @param pG2D
	 *            Main graphics
	 */
	protected void drawDescription(Graphics2D pG2D)
	{
		String[] components = getComponents();	
		if (components != null && components.length >= 1)
		{
			pG2D.setFont(mFont);
			pG2D.setColor(mLineColor);
			pG2D.setStroke(mPosNumberLine);
			pG2D.translate(mX, mY);
			float offsetX = (float) mPosNumberCircle.getCenterX();
			float offsetY = (float) mPosNumberCircle.getCenterY() + mTextAscent / 3;
			String firstString = null;
			// With exactly three components, the third is a format pattern filled with the
			// diameter. Otherwise the first component is the first line.
			if (components.length ==  3 && !components[2].isEmpty())
				firstString = String.format(components[2], getD());
			else if (components.length >= 1 && !components[0].isEmpty())	
			{
				firstString = components[0];
			}
			if (firstString == null)
			{
				pG2D.translate(-mX, -mY);
				return;
			}
			// Measured on the first call after each font change and reused afterwards, so it
			// reflects the first line of that call.
			if (mDescriptionAdvance == 0)
			{
				FontRenderContext context = pG2D.getFontRenderContext();
				TextLayout textLayout = new TextLayout(firstString, mFont, context);
				mDescriptionAdvance = textLayout.getAdvance();
			}
			// When the circle lies left of the insertion point, the text is placed to its left and
			// ends at the circle centre.
			offsetX = offsetX < 0 ? offsetX - mDescriptionAdvance : offsetX;
			// Worked example with ascent 9 and circle centre y = -10: the start value is -7. Two
			// components lift it by 27 to -34, the next line by 9 more to -43, and the second line
			// then sits at -29.5. With one component the result is -7 - 13.5 - 9 = -29.5.
			if (offsetY < 0)
			{
				if (components.length >= 2)
					offsetY -= 3 * mTextAscent;
				else
					offsetY -= 1.5f * mTextAscent;
			}
			offsetY = offsetY < 0 ? offsetY - mTextAscent : offsetY;
			pG2D.drawString(firstString, offsetX, offsetY);
			// A second line is drawn only with exactly two components. With three, the third is
			// the format pattern, not a line.
			if (components.length == 2 && !components[1].isEmpty())
				pG2D.drawString(components[1], offsetX, offsetY + 1.5f * mTextAscent);
			pG2D.translate(-mX, -mY);
		}
	}

	/**
	 * Postproduction
	 */
	protected void refreshShape()
	{
	}

	/**
	 * Calculates the font, the stroke and the position of the positional number circle, depending on the orientation and the
	 * scale of the shape.
	 * 
	 * @param pG2D
	 *            Main graphics
	 */
	protected void createPosNumber(Graphics2D pG2D)
	{

		if (mPosNumber != null)
		{
			mPosNumberLine = new BasicStroke((float) (mLineWidth / mScale));

			// Divided by the scale so the number keeps its on-screen size, while the +1 keeps the
			// size at least 1 after truncation. Example: size 10 at scale 2 gives 6.
			int fontSize = (int) (mFontSize / mScale) + 1;
			mFont = new Font(mFontName, mFontStyle, fontSize);
			mDescriptionAdvance = 0f;
			try
			{
			    FontRenderContext context = pG2D.getFontRenderContext();
	    		TextLayout textLayout = new TextLayout(mPosNumber, mFont, context);
	    		mPosNumberAdvance = textLayout.getAdvance();
	    		mTextAscent = textLayout.getAscent();
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				// Fallback metrics for when the text layout fails, so the circle still gets a
				// size.
				mPosNumberAdvance = 5;
				mTextAscent = 5;
			}
			// The circle centre lies 1.5 shape widths along the rotation direction. Sine and
			// cosine are only kept current for tb and te, the only keys that get a positional
			// number in createShape.
			float offsetX = (float) (1.5 * mShapeWidth * mCosRotateAngle);
			float offsetY = (float) (1.5 * mShapeWidth * mSinRotateAngle);
			if (mPosNumberCircle == null)
				mPosNumberCircle = new Ellipse2D.Double();
			// The corner is one advance away in x and y, so the circle is two advances wide.
			// Example: width 20, angle 0 and advance 8 give centre (30, 0), a frame from 22 to 38,
			// and text starting at x = 26.
			mPosNumberCircle.setFrameFromCenter(offsetX, offsetY, offsetX + mPosNumberAdvance, offsetY + mPosNumberAdvance);
			mPosNumberOffsetX = offsetX - mPosNumberAdvance / 2;
			// A third of the ascent below the centre places the digits roughly in the middle of
			// the circle.
			mPosNumberOffsetY = offsetY + mTextAscent / 3;

		}
	}

	/**
	 * Reset print and measurement on the area of the mGraphics mScale
	 * 
	 * @param pG2D
	 *            Main graphics
	 */
	protected void screenChanged(Graphics2D pG2D)
	{
		// Font properties are updated and the shape size is set before createPosNumber, which
		// derives the font and the circle position from them.
		updateGraphicProperties(mViewableGraphicProperties);
		// Sizes are divided by the scale to keep a constant on-screen size. At the symbol scale of
		// 0.75, the width is about 26.7 and the height about 13.3.
		mMeasureLine = new BasicStroke((float) (2 / mScale));
		mShapeLine = new BasicStroke((float) (3 / mScale));
		mShapeWidth = (float) (20 / mScale);
		mShapeHeight = (float) (10 / mScale);
		mShapeS = mShapeHeight / 2;
		createPosNumber(pG2D);
		mIsPrinting = false;
	}

	/**
	 * Reset print and measurement properties for paper output
	 * 
	 * @param pG2D
	 *            Main graphics
	 */
	protected void paperChanged(Graphics2D pG2D)
	{
		// Paper output uses getScale() and half the screen width and height. Both strokes are
		// 2/scale wide.
		double scale = getScale();
		updateGraphicProperties(mPrintableGraphicProperties);
		mMeasureLine = new BasicStroke((float) (2 / scale));
		mShapeLine = new BasicStroke((float) (2 / scale));
		mShapeWidth = (float) (10 / scale);
		mShapeHeight = (float) (5 / scale);
		mShapeS = mShapeHeight / 2;
		createPrintStroke();
		createPosNumber(pG2D);
		mIsPrinting = true;
	}

	private void createPrintStroke()
	{
		// The width is 1/scale capped at 10, so any scale below 0.1 hits the cap. For example,
		// scale 0.05 would give 20 but is drawn as 10.
		float w = (float) (1 / getScale());
		if (w > 10)
			w = 10;
		mPrintStroke = null;
		mPrintStroke = new BasicStroke(w);
	}

	private void updateGraphicProperties(GraphicProperties pGraphicProperties)
	{
		// A null property set leaves the previous font name, size and style in place.
		if (pGraphicProperties != null)
		{
			mFontSize = pGraphicProperties.getFontSize();
			mFontStyle = pGraphicProperties.getFontStyle();
			mFontName = pGraphicProperties.getFontName();
		}
	}

	/**
	 * Extends the extreme positions (minX, maxX, minY, maxY) with the position of the element when it has a positional number.
	 * 
	 * @param pScale
	 *            mScale des Drawings
	 */
	public void calculateExtremeValues(double pScale)
	{
		// Only shapes with a positional number (tb, te) take part, and not while an image is being
		// created. The insertion point is truncated to int.
		if (mPosNumber != null && !isCreateImage())
		{
			int x = (int) mX;
			int y = (int) mY;

			int minX = Math.min(getMinX(), x);
			int maxX = Math.max(getMaxX(), x);
			int minY = Math.min(getMinY(), y);
			int maxY = Math.max(getMaxY(), y);

			setMinX(minX);
			setMaxX(maxX);
			setMinY(minY);
			setMaxY(maxY);
		}
	}

	/**
	 * Reset the maximum value before a new drawing
	 */
	public void resetExtremeValues()
	{
		if (mPosNumber != null)
		{
			// Sentinel values, so the first calculateExtremeValues call takes its point as both
			// minimum and maximum.
			setMinX(Integer.MAX_VALUE);
			setMaxX(Integer.MIN_VALUE);
			setMinY(Integer.MAX_VALUE);
			setMaxY(Integer.MIN_VALUE);
		}
	}

	
	/**
	 * Set the shape colour
	 *
	 * @param pShapeColor shape colour
	 */
	protected void setShapeColor(Color pShapeColor)
	{
		mShapeColor = pShapeColor;
	}

	/**
	 * Returns the values for the table display
	 * 
	 * @return table values
	 */
	public abstract Object[] getTableValues();

	/**
	 *
	 * @param pTableRow
	 */
	public void saveTableValues(Object[] pTableRow)
	{
	}

	/**
	 * returns a list with the titles of the table columns
	 * 
	 * @return the table columns or null to use the default columns
	 */
	public Vector<AProductTableColumn> getTableColumns()
	{
		return null;
	}

	/**
	 * The corresponding values are used to submit the price information:
	 * <ul>
	 * <li>name</li>
	 * <li>Diameter <i>(D)</i></li>
	 * <li>article number</li>
	 * <li><i>VP</i></li>
	 * </ul>
	 * 
	 * @return price values
	 */
	public Object[] getPriceValues()
	{
		int col = 0;
		Object table[] = new Object[4];

		// Fixed order: name, diameter, article number, VP. The name is a text resource key, and
		// the numbers are passed as strings.
		table[col++] = getName();
		table[col++] = String.valueOf(getD());
		table[col++] = getArticleNumber();
		table[col++] = String.valueOf(getVP());

		return table;
	}

	/**
	 * Initialization of a steel shape from space separated list of items
	 * 
	 * @param pTokenizer
	 * @throws NoSuchElementException
	 */
	public abstract void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException;

	/**
	 * Text initialization
	 */
	public void textInit()
	{
	}

	/**
	 * Recursive reset of the input field locale for the linked elements
	 */
	public void resetInputFieldLocale()
	{
		// Walks both links, and each neighbour walks both of its own links. The recursion
		// therefore ends only if following next and previous never leads back to a shape already
		// visited. unmarkAll, isChanged, resetChanged, getRollIDSummary, getBendingCount,
		// setLengthMassFactor and the measuring and printable setters depend on the same rule.
		if (mPreviousShape != null)
			mPreviousShape.resetInputFieldLocale();
		if (mNextShape != null)
			mNextShape.resetInputFieldLocale();
	}

	public Point2D getTerminatorBeginPoint()
	{
		// Follows the previous links to the first shape and returns its begin point.
		// getTerminatorEndPoint does the same along the next links.
		if (mPreviousShape != null)
			return mPreviousShape.getTerminatorBeginPoint();

		return mTerminatorBeginPoint;
	}

	public Point2D getTerminatorEndPoint()
	{
		if (mNextShape != null)
			return mNextShape.getTerminatorEndPoint();

		return mTerminatorEndPoint;
	}

	public int getTerminatorBeginAngle()
	{
		// Follows the previous links; the first shape's own angle is the begin angle.
		if (mPreviousShape != null)
			return mPreviousShape.getTerminatorBeginAngle();
		else
			return getShapeAngle();
	}

	public int getTerminatorEndAngle()
	{
		if (mNextShape != null)
			return mNextShape.getTerminatorEndAngle();
		else
			return getShapeAngle();
	}

	public int getRelativShapeAngle()
	{
		return 0;
	}

	public int getReducedLength()
	{
		return 0;
	}

	public AButton getRollButton()
	{
		return null;
	}

	public AButton getRollButton(AInputField pInputField)
	{
		return null;
	}

	public boolean isButtonBDPushed(AButton pButtonBD)
	{
		return false;
	}

	public boolean isButtonAnglePushed(AButton pButtonAngle)
	{
		return false;
	}

	public void setPosNumberDisabled(boolean pPosNumberDisabled)
	{
		mIsPosNumberDisabled = pPosNumberDisabled;
	}
	
	public void setDescriptionEnabled(boolean pDescriptionEnabled)
	{
		mDescriptionEnabled = pDescriptionEnabled;
	}
	
	/**
	 * Find the element whose roll is selected in the current drawing
	 *
	 * @param pShapeDimensionRoll
	 * @return null if no correspondent
	 */
	public AProduct getSelectedShape(AShapeDimensionRoll pShapeDimensionRoll)
	{
		// Identity comparison, and only this shape is checked, not the linked ones.
		if (mDimensionRoll != null && mDimensionRoll == pShapeDimensionRoll)
			return this;
		else
			return null;
	}

	public AShapeDimensionRoll getDimensionRoll()
	{
		return mDimensionRoll;
	}

	public void setDimensionRoll(AShapeDimensionRoll pDimensionRoll)
	{
		mDimensionRoll = pDimensionRoll;
	}

	public AShapeDimensionLine getDimensionLine()
	{
		return mDimensionLine;
	}

	public void setDimensionLine(AShapeDimensionLine pDimensionLine)
	{
		mDimensionLine = pDimensionLine;
	}

	public AShapeDimensionAngle getDimensionAngle()
	{
		return mDimensionAngle;
	}

	public void setDimensionAngle(AShapeDimensionAngle pDimensionAngle)
	{
		mDimensionAngle = pDimensionAngle;
	}

	/**
	 * Return the terminator begin, special local values non memorised are passed to the returned subordinated instance
	 *
	 * @return AProdukt
	 */
	public AProduct getTerminatorBegin()
	{
		// Each call stamps this shape's type onto the terminator as its steel type.
		if (mTerminatorBegin != null)
			mTerminatorBegin.setSteelType(getType());
		return mTerminatorBegin;
	}

	public void setTerminatorBegin(AProduct pTerminatorBegin)
	{
		if (pTerminatorBegin != null)
			mTerminatorBeginType = pTerminatorBegin.getType();
		else
			mTerminatorBeginType = null;
		this.mTerminatorBegin = pTerminatorBegin;
		// The mass text is cleared when the begin terminator is removed or has type ST. For key
		// sr, this happens only if the end terminator is also absent or ST.
		if (pTerminatorBegin == null || pTerminatorBegin.getType().equals("ST"))
		{
			if (mDimensionLine != null)
			{
				if (getKey() != null && getKey().equals("sr"))
				{
					// Ne pas détruire le steeltype dans dimensionline
					if (mTerminatorEnd == null || mTerminatorEnd.getType().equals("ST"))
						mDimensionLine.setMassText(null);
				}
				else
					mDimensionLine.setMassText(null);
			}
		}
	}

	public AProduct getTerminatorEnd()
	{
		if (mTerminatorEnd != null)
			mTerminatorEnd.setSteelType(getType());
		return mTerminatorEnd;
	}

	public void setTerminatorEnd(AProduct pTerminatorEnd)
	{
		if (pTerminatorEnd != null)
			mTerminatorEndType = pTerminatorEnd.getType();
		else
			mTerminatorEndType = null;
		this.mTerminatorEnd = pTerminatorEnd;
		if (pTerminatorEnd == null || pTerminatorEnd.getType().equals("ST"))
		{
			if (mDimensionLine != null)
			{
				if (getKey() != null && getKey().equals("sr"))
				{
					// Ne pas détruire le steeltype dans dimensionline
					if (mTerminatorBegin == null || mTerminatorBegin.getType().equals("ST"))
						mDimensionLine.setMassText(null);
				}
				else
					mDimensionLine.setMassText(null);
			}
		}
		else
		{
			// Unlike setTerminatorBegin, a non-ST end terminator receives this shape's type as its
			// steel type immediately.
			mTerminatorEnd.setSteelType(getType());
		}
	}

	public AShapeSchema getShapeSchema()
	{
		return mShapeSchema;
	}

	public void setShapeSchema(AShapeSchema pShapeSchema)
	{
		mShapeSchema = pShapeSchema;
	}

	/**
	 * Creates the schema of the shape in a new list; not implemented in this class.
	 *
	 * @param pNewList
	 *            New drawing list
	 * @exception Exception
	 *                always thrown here
	 */
	public void createSchema(ADrawList pNewList) throws Exception
	{
		throw new Exception("createSchema() not implemented");
	}

	/**
	 * use by setRelativShapeAngle and setShapeAngle to update the angle shape
	 *
	 * @param pPreviousShapeAngle
	 */
	public void calculateShapeAngles(int pPreviousShapeAngle)
	{
		return;
	}

	/**
	 * Recalculates the coordinates of the shape
	 */
	public void calculateCoordinates()
	{
		return;
	}

	/**
	 * @param pShapeAngle
	 * @param pInputField
	 * @return false when no change has been made
	 */
	public boolean update(int pShapeAngle, AInputField pInputField)
	{
		return false;
	}

	public void update(ARoll pRoll)
	{
	}

	/**
	 * If necessary, recalculate the roll id and the diameter (recursive)
	 * 
	 * @param pProductGroup
	 *            .
	 * @param pButtonBD
	 *            The BD button has just been pushed ?
	 * @return false when no change has been made
	 */
	public boolean update(AProduct pProductGroup, AButton pButtonBD)
	{
		return false;
	}

	public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine)
	{
		return false;
	}

	/**
	 * Used for changing the aspekte after angle measuring
	 *
	 * @param pShapeAngle
	 * @param pDimensionAngle
	 * @return The angle has been modified
	 */
	public boolean update(int pShapeAngle, AShapeDimensionAngle pDimensionAngle)
	{
		return false;
	}

	/**
	 * used for updating the roll and / or the diameter regarding to the dimension roll or the table roll element
	 * 
	 * @param pProduct
	 *            . a table element or the own (dimension roll object)
	 * @param pRollSet
	 *            new acceptable roll identification
	 */
	public void update(AProduct pProduct, AProductGroup pRollSet)
	{
	}

	public void updateValues()
	{
	}

	/**
	 * Marks the length
	 * 
	 * @param pInputField
	 */
	public void markLength(AInputField pInputField)
	{
	}

	/**
	 * Unmarkierung Lange
	 * 
	 * @param pInputField
	 */
	public void unmarkLength(AInputField pInputField)
	{
	}

	/**
	 * Unmark all elements
	 */
	public void unmarkAll()
	{
		setAngleMeasured(false);
		setLengthMeasured(false);
		if (mNextShape != null)
			mNextShape.unmarkAll();
		if (mPreviousShape != null)
			mPreviousShape.unmarkAll();
	}

	/**
	 * Angle mark
	 * 
	 * @param pButtonAngle
	 * @return new AShapeDimensionAngle
	 */
	public AShapeDimensionAngle markAngle(AButton pButtonAngle)
	{
		return null;
	}

	/**
	 * Marks the selected bending roll
	 * 
	 * @param pButtonBD
	 * @return ASteelShapeCircle when selected
	 */
    public ASteelShapeCircle markBendingRoll(AButton pButtonBD)
	{
		return null;
	}

	public void setNextX(double pNextX)
	{
	}

	public void setNextY(double pNextY)
	{
	}

	public void setPreviousX1(double pPreviousX1)
	{
	}

	public void setPreviousY1(double pPreviousY1)
	{
	}

	public void setX1(double pX1)
	{
	}

	public void setY1(double pY1)
	{
	}

	/**
	 * Next
	 *
	 * @return AProdukt
	 */
	public AProduct getNext()
	{
		return mNextShape;
	}

	/**
	 * Set the next shape
	 * 
	 * @param pShape
	 * @exception Exception
	 *                Error associating next element
	 */
	public void setNext(Object pShape) throws Exception
	{
		throw new Exception("setNext() not implemented");
	}

	public void deleteNext()
	{
		if (mNextShape != null)
		{
			// The far end is deleted first, so deleteObjects runs from the end of the chain back
			// toward this shape.
			if (mNextShape.hasNext())
				mNextShape.deleteNext();
			mNextShape.deleteObjects();
			mNextShape = null;
		}
	}

	/**
	 * has a next shape
	 */
	public boolean hasNext()
	{
		return (mNextShape != null);
	}

	/**
	 * If this is the original steel shape set the corresponding next steel shape in the new list
	 * 
	 * @exception Exception
	 *                always thrown here
	 */
	public void setNextSchema() throws Exception
	{
		throw new Exception("setNextSchema() not implemented");
	}

	public void setPrevious(Object pShape) throws Exception
	{
		throw new Exception("setPrevious() not implemented");
	}

	/**
	 * Previous
	 *
	 * @return AProdukt
	 */
	public AProduct getPrevious()
	{
		return mPreviousShape;
	}

	public void deletePrevious()
	{
		if (mPreviousShape != null)
		{
			// As with deleteNext, the farthest previous shape is cleaned up first.
			if (mPreviousShape.hasPrevious())
				mPreviousShape.deletePrevious();
			mPreviousShape.deleteObjects();
			mPreviousShape = null;
		}
	}

	/**
	 * has a previous shape
	 */
	public boolean hasPrevious()
	{
		return (mPreviousShape != null);
	}

	public void setPreviousSchema() throws Exception
	{
		throw new Exception("setPreviousSchema() not implemented");
	}

	public int getFirstShapeAngle()
	{
		if (mPreviousShape != null)
			return mPreviousShape.getFirstShapeAngle();
		else
			return getShapeAngle();
	}

	public int getLastShapeAngle()
	{
		if (mNextShape != null)
			return mNextShape.getLastShapeAngle();
		else
			return getShapeAngle();
	}

	/**
	 * Called on element which has no visual angle in order to initialize relativ shape angles
	 * 
	 * @param pPreviousShapeAngle
	 */
	public void initRelativShapeAngles(int pPreviousShapeAngle)
	{
	}

	/**
	 * Returns the reduced length
	 * 
	 * @return Value for the graph line
	 */
	public int calculateReducedLength()
	{
		return 0;
	}

	/**
	 * Returns the effective length (shape is subtracted)
	 * 
	 * @return Value for the graph line
	 */
	public int calculateEffectiveLength()
	{
		return 0;
	}

	/**
	 * Returns the sum of all straight areas
	 * 
	 * @return Value for the graph line
	 */
	public int calculateTheoreticalLength()
	{
		return 0;
	}

	/**
	 * calculation of the bend roll on the basis of the bend roll factor (always ideal BD / raw diameter)
	 * 
	 * @param pRollSet
	 *            Usef rolls
	 * @param pTerminology
	 *            Terminology to use
	 */
	public void calculateBiegerolle(AProductGroup pRollSet, String pTerminology)
	{
		ARoll roll = null;
		String rollID = getEffRollID();
		// When no effective roll ID exists, the plain roll ID is taken and stored as effective, so
		// later calls use it directly.
		if (rollID == null)
		{
			rollID = getRollID();
			setEffRollID(rollID);
		}

		AProductGroup rollGroup = EListDB.getProductGroup(rollID);
		// When the roll group is missing, the error is only traced. The BR factor and practical
		// diameter are left unchanged.
		if (rollGroup == null)
		{
            Exception ex = new Exception("rollGroup not found: rollID=" + rollID);
			ex.printStackTrace();
			ATrace.showErrorLog();
			return;
		}

		roll = rollGroup.getRoll(getD());
		// When there is no roll for this diameter, a modal error dialog is shown and nothing is
		// stored.
		if (roll == null)
		{
			String rollIdentification = ATextResource.getText("PRODUCT_NAME_" + rollID);
			String errMsg = String.format(ATextResource.getText("ERROR_INVALID_ROLLID_OR_DIAM"), getD(), rollIdentification);
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), errMsg, ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		int brFactor = roll.getBRFactor();
		// Without a roll set the practical diameter is stored as 0. With a roll set it starts at
		// -1, meaning not found.
		int practDiameter = 0;

		if (pRollSet != null)
		{
			practDiameter = -1;
			// Worked example: a BR factor of 4 and D 12 give 48. With tolerances of 2 below and 3
			// above, the first user roll in list order with BD from 46 to 51 is taken.
			int theorDiameter = brFactor * getD();
			int n = pRollSet.size();
			for (int ii = 0; ii < n; ii++)
			{
				ARollUser rollUser = (ARollUser)pRollSet.get(ii);
				if (rollUser.getBD() >= theorDiameter - roll.getToleranceMinus() && rollUser.getBD() <= theorDiameter + roll.getTolerancePlus())
				{
					practDiameter = rollUser.getBD();
					break;
				}
			}

			// When no roll lies within tolerance, the first roll in list order with BD at least
			// the theoretical diameter is used. That is the smallest such roll only if the set is
			// ordered by ascending BD. If none qualifies, -1 is stored as the practical diameter.
			if (practDiameter == -1)
			{				
				int n1 = pRollSet.size();
				for (int ii = 0; ii < n1; ii++)
				{
					ARollUser rollUser = (ARollUser)pRollSet.get(ii);
					if (rollUser.getBD() >= theorDiameter)
					{
						practDiameter = rollUser.getBD();
						break;
					}
				}
			}
		}
		setBRFactor(brFactor);
		setBDpractical(practDiameter);
	}

	/**
	 * this method is called to build the elements list in string context used for the code
	 * 
	 * @param pCodeKey
	 *            identification of the steel shape
	 */
	public void addCode(char pCodeKey)
	{
		CodeManager.addCodeTag(pCodeKey, getType());
	}

	/**
	 * Reduces the terminator end point; passed on to the next shape
	 * 
	 * @param pDelta
	 *            reduction
	 */
	public void reduceTerminatorEndPoint(int pDelta)
	{
		// The base class changes nothing itself and only forwards along the next links.
		// reduceTerminatorBeginPoint does the same along the previous links.
		if (mNextShape != null)
			mNextShape.reduceTerminatorEndPoint(pDelta);
	}

	public void reduceTerminatorBeginPoint(int pDelta)
	{
		if (mPreviousShape != null)
			mPreviousShape.reduceTerminatorBeginPoint(pDelta);
	}

	public void setReducedBegin(int pRedBegin)
	{
	}

	public void setReducedEnd(int pRedEnd)
	{
	}

	public int getBRFactor()
	{
		return 0;
	}

	public void setBRFactor(int pBRFactor)
	{
	}

	public String getRollID()
	{
		return null;
	}

	public void setRollID(String pRollID)
	{
	}

	public String getEffRollID()
	{
		return null;
	}

	public void setEffRollID(String pEffRollID)
	{
	}

	public int getBDpractical()
	{
		return 0;
	}

	public void setBDpractical(int pBDpractical)
	{
	}

	public void setMeasurePanel(AMeasurePanel pMeasurePanel)
	{
	}

	public AMeasurePanel getMeasurePanel()
	{
		return null;
	}

	public void setBD(int pBD)
	{
	}

	public int getBD()
	{
		return 0;
	}

	public void deleteObjects()
	{
	}

	public abstract String getType();

	/**
	 * Set the diameter
	 * 
	 * @param pD
	 *            Diameter
	 */
	protected void setD(int pD)
	{
	}

	public int getD()
	{
		return 0;
	}

	protected void setD2(int pD2)
	{
	}

	public int getD2()
	{
		return 0;
	}

	protected void setMinL(int pMinL)
	{
		mMinL = pMinL;
	}

	public int getMinL()
	{
		return mMinL;
	}

	protected void setDeltaL(int pDeltaL)
	{
		mDeltaL = pDeltaL;
	}

	public int getDeltaL()
	{
		return mDeltaL;
	}

	/**
	 * Description text for positional number
	 * 
	 * @param pM
	 */
	protected void setM(String pM)
	{
	}

	/**
	 * Set the length
	 * 
	 * @param pL
	 *            Length
	 */
	protected void setL(int pL)
	{
	}

	protected int getL()
	{
		return 0;
	}

	/**
	 * Set the deviation angle
	 * 
	 * @param pDA
	 *            Deviation angle
	 */
	protected void setDA(int pDA)
	{
	}

	/**
	 * Set the article number
	 * 
	 * @param pArticleNumber
	 */
	public void setArticleNumber(String pArticleNumber)
	{
		mArticleNumber = pArticleNumber;
	}

	public String getArticleNumber()
	{
		return mArticleNumber;
	}

	public String[] getComponents()
	{
		return mComponents;
	}

	public double getWeight()
	{
		return mWeight;
	}

	public void setWeight(double pWeight)
	{
		mWeight = pWeight;
	}

	public void setVP(double pVP)
	{
		mVP = pVP;
	}

	public double getVP()
	{
		return mVP;
	}

	/**
	 * @param pLZ
	 */
	public void setLZ(double pLZ)
	{
	}

	public double getLZ()
	{
		return 0.0;
	}

	/**
	 * Return terminology for the section
	 */
	public String getTerminology()
	{
		return null;
	}

	/**
	 * Set the steel product category
	 * 
	 * @param pCategory
	 * @see AElementParameters#setCategory
	 */
	public void setCategory(int pCategory)
	{
		mCategory = pCategory;
	}

	public int getCategory()
	{
		return mCategory;
	}

	/**
	 * Set art
	 * 
	 * @param pArt
	 * @see AElementParameters#setArt
	 */
	public void setArt(int pArt)
	{
		mArt = pArt;
	}

	public int getArt()
	{
		return mArt;
	}

	public void setSteelQualities(int pSteelQualities)
	{
		mSteelQualities = pSteelQualities;
	}

	public int getSteelQualities()
	{
		return mSteelQualities;
	}

	public void setLength(int pLength)
	{
	}

	public int getLength()
	{
		return 0;
	}

	public void setProcessID(String pProcessID)
	{
	}

	/**
	 * Get the processID
	 * 
	 * @return the process ID
	 */
	public String getProcessID()
	{
		return null;
	}

	/**
	 * Set the ID of the steel shape that led the creation
	 * 
	 * @param pStandardProcessID
	 */
	public void setStandardProcessID(String pStandardProcessID)
	{
	}

	/**
	 * Get ID of the shape that caused the creation
	 * 
	 * @return the standard process ID
	 */
	public String getStandardProcessID()
	{
		return null;
	}

	/**
	 * Process ID of shape that caused the creation
	 * 
	 * @param pShapeCreator
	 */
	public void setShapeCreator(String pShapeCreator)
	{
	}

	public String getShapeCreator()
	{
		return null;
	}

	/**
	 * Used to set the insertion point of the element.
	 * 
	 * @param pShapeInsertionPoint
	 *            point with X-, Y-coordinates
	 */
	public void setShapeInsertionPoint(Point2D pShapeInsertionPoint)
	{
		// Min and max come from the insertion point and the point one shape width along the
		// rotation, both truncated to int. The width must already be set by screenChanged or
		// paperChanged, otherwise both ends coincide.
		mX = pShapeInsertionPoint.getX();
		mY = pShapeInsertionPoint.getY();
		setMinMaxX((int) mX, (int) (mX + Math.cos(mRotateAngle) * mShapeWidth));
		setMinMaxY((int) mY, (int) (mY + Math.sin(mRotateAngle) * mShapeWidth));
	}

	public void setRelativShapeAngle()
	{
	}

	public void setShapeAngle()
	{
	}

	/**
	 * Sets the angle of the steel shape in degrees and recalculates the rotation angle.
	 * 
	 * @param pShapeAngle
	 *            the angle of the steel shape in degrees
	 */
	public void setShapeAngle(int pShapeAngle)
	{
		// Marked changed only when the angle really differs.
		if (pShapeAngle != mShapeAngle)
		{
			setChanged(true);
		}
		mShapeAngle = pShapeAngle;
		
		// tb is turned by 180 degrees so it points back from the begin. Example: angle 90 gives
		// 270 degrees, cos 0 and sin -1. Only tb and te refresh sine and cosine, which their
		// positional number circles use.
		if (getKey().equals("tb"))
		{
			mRotateAngle = Math.toRadians(mShapeAngle + 180);
			mSinRotateAngle = (float) Math.sin(mRotateAngle);
			mCosRotateAngle = (float) Math.cos(mRotateAngle);
		}
		else if (getKey().equals("te"))
		{
			mRotateAngle = Math.toRadians(mShapeAngle);
			mSinRotateAngle = (float) Math.sin(mRotateAngle);
			mCosRotateAngle = (float) Math.cos(mRotateAngle);
		}
		else
		{
			mRotateAngle = Math.toRadians(mShapeAngle);
		}
	}

	/**
	 * @return Steel shape angle in degrees
	 */
	public int getShapeAngle()
	{
		return mShapeAngle;
	}

	/**
	 * Raw drawing angle
	 * @return rotation angle in radians
	 */
	public double getRotateAngle()
	{
		return mRotateAngle;
	}

	/**
	 * Returns the roll id summary of the linked shapes:
	 * <ul>
	 * <li>-> a linked shape returns null = null</li>
	 * <li>-> both sides have the same rollID = this rollID</li>
	 * <li>-> both sides have different rollIDs = "DIVERSE"</li>
	 * <li>-> only one side has a rollID = this rollID</li>
	 * </ul>
	 * 
	 * @return the rollID or null if no steel shape has a rollID
	 */
	public String getRollIDSummary()
	{
		String rollIDNext = null;
		String rollIDPrevious = null;

		// Only the linked shapes are consulted, never this shape's own roll ID. A shape with no
		// links returns null, and any linked branch reporting null makes the whole result null.
		if (mNextShape != null)
			if ((rollIDNext = mNextShape.getRollIDSummary()) == null)
				return null;
		if (mPreviousShape != null)
			if ((rollIDPrevious = mPreviousShape.getRollIDSummary()) == null)
				return null;
		if (rollIDNext == null || rollIDPrevious == null)
		{
			if (rollIDNext != null)
				return rollIDNext;
			else if (rollIDPrevious != null)
				return rollIDPrevious;
			else
				return null;
		}
		else
		{
			if (rollIDNext.equals(rollIDPrevious))
				return rollIDPrevious;
			else
				return "DIVERSE";
		}
	}

	public void setLengthMeasured(boolean pLengthMeasured)
	{
		mIsLengthMeasured = pLengthMeasured;
	}
	
	public boolean isLengthMeasured()
	{
		return mIsLengthMeasured;
	}
	
	/**
	 * Set angle markup
	 * 
	 * @param pAngleMeasured
	 */
	public void setAngleMeasured(boolean pAngleMeasured)
	{
		mIsAngleMeasured = pAngleMeasured;
	}
	
	public boolean isAngleMeasured()
	{
		return mIsAngleMeasured;
	}

	public void setRollMeasuring(boolean pIsRoolIdMeasured)
	{
		if (mDimensionRoll != null)
			mDimensionRoll.setRollMeasuring(pIsRoolIdMeasured);
		if (mNextShape != null)
			mNextShape.setRollMeasuring(pIsRoolIdMeasured);
		if (mPreviousShape != null)
			mPreviousShape.setRollMeasuring(pIsRoolIdMeasured);
		if (mTerminatorBegin != null)
			mTerminatorBegin.setRollMeasuring(pIsRoolIdMeasured);
		if (mTerminatorEnd != null)
			mTerminatorEnd.setRollMeasuring(pIsRoolIdMeasured);
	}

	public void setDimensionRollPrintable(boolean pPrintable)
	{
		if (mDimensionRoll != null)
			mDimensionRoll.setPrintable(pPrintable);
		if (mNextShape != null)
			mNextShape.setDimensionRollPrintable(pPrintable);
		if (mPreviousShape != null)
			mPreviousShape.setDimensionRollPrintable(pPrintable);
	}

	/**
	 * Sets the print condition of the dimension angles of the linked steel shapes and of the schema
	 * @param pPrintCondition
	 */
	public void setDimensionAnglePrintable(int pPrintCondition)
	{
		if (mDimensionAngle != null)
			mDimensionAngle.setPrintCondition(pPrintCondition);
		if (mNextShape != null)
			mNextShape.setDimensionAnglePrintable(pPrintCondition);
		if (mPreviousShape != null)
			mPreviousShape.setDimensionAnglePrintable(pPrintCondition);
		if (mShapeSchema != null)
			mShapeSchema.setDimensionAnglePrintable(pPrintCondition);
	}

	/**
	 * Hide mark edges
	 * 
	 * @param drawMeasureTextOnly
	 */
	public void setDrawMeasureTextOnly(boolean drawMeasureTextOnly)
	{
	}

	public void setCircleMeasured(boolean pCircleMeasured)
	{
		mIsCircleMeasured = pCircleMeasured;
	}
	
	public boolean isCircleMeasured()
	{
		return mIsCircleMeasured;
	}

	/**
	 * Used to create a clone of the existing steel shape list.
	 * 
	 * @param pNewList
	 *            New drawing list
	 */
	public void copy(ADrawList pNewList)
	{
		try
		{
			AShapeDimensionLine dimLine = null;
			AShapeDimensionAngle dimAngle = null;
			AShapeDimensionRoll dimRoll = null;
			AProduct terminatorBegin = null;
			AProduct terminatorEnd = null;
			AShapeSchema schema = null;
			AShapeDimensionLine dLine = null;
			AShapeDimensionAngle dAngle = null;

			// Each attached element is cloned and added to pNewList, and this object is repointed
			// to the clones below. After the call this object refers only to members of the new
			// list.
			if ((dimLine = getDimensionLine()) != null)
			{
				dimLine = (AShapeDimensionLine) dimLine.clone();
				pNewList.addElement(dimLine);
			}

			if ((dimAngle = getDimensionAngle()) != null)
			{
				dimAngle = (AShapeDimensionAngle) dimAngle.clone();
				pNewList.addElement(dimAngle);
			}

			if ((dimRoll = getDimensionRoll()) != null)
			{
				dimRoll = (AShapeDimensionRoll) dimRoll.clone();
				pNewList.addElement(dimRoll);
			}

			// getTerminatorBegin stamps this shape's type onto the terminator before it is cloned,
			// so the clone carries the current steel type.
			if ((terminatorBegin = getTerminatorBegin()) != null)
			{
				terminatorBegin = (AProduct) terminatorBegin.clone();
				pNewList.addElement(terminatorBegin);
				terminatorBegin.copy(pNewList);
			}

			if ((terminatorEnd = getTerminatorEnd()) != null)
			{
				terminatorEnd = (AProduct) terminatorEnd.clone();
				pNewList.addElement(terminatorEnd);
				terminatorEnd.copy(pNewList);
			}

			// These setters also overwrite the static terminator types shared by all products, and
			// they may clear the mass text of the cloned dimension line.
			setDimensionLine(dimLine);
			setDimensionAngle(dimAngle);
			setDimensionRoll(dimRoll);
			setTerminatorBegin(terminatorBegin);
			setTerminatorEnd(terminatorEnd);

			if (mShapeSchema != null)
			{
				// A failure while cloning the schema is only traced. The next and previous links
				// are still copied afterwards.
				try
				{
					schema = (AShapeSchema) mShapeSchema.clone();
					schema.setCorrespondingShape(this);
					setShapeSchema(schema);

					pNewList.addElement(schema);

					dLine = schema.getDimensionLine();
					if (dLine != null)
					{
						dLine.setCloned(true); // Set the cloned flag, to remove the dimensionLine
												// when schema is deleted
						pNewList.addElement(dLine);
					}

					dAngle = schema.getDimensionAngle();
					if (dAngle != null)
					{
						dAngle.setCloned(true); // Set the cloned flag, to remove the dimensionLine
												// when schema is deleted
						pNewList.addElement(dAngle);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					ATrace.showErrorLog();
				}
			}

			AProduct nextNewShape, previousNewShape;
			// This object's link is replaced by the clone before recursing, so afterwards it
			// points into the new list. The clone's own next and previous links are then followed
			// by its copy call, so the acyclic-link rule applies here too.
			if (mNextShape != null)
			{
				nextNewShape = (AProduct) mNextShape.clone();
				pNewList.addElement(nextNewShape);
				mNextShape = nextNewShape;
				mNextShape.copy(pNewList);
			}

			if (mPreviousShape != null)
			{
				previousNewShape = (AProduct) mPreviousShape.clone();
				pNewList.addElement(previousNewShape);
				mPreviousShape = previousNewShape;
				mPreviousShape.copy(pNewList);
			}
		}
		catch (Throwable thrown)
		{
			// Rethrow checked exceptions (e.g. from clone()) without declaring them
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * This method is used to copy the information values of the original
	 * steel shape to the current cloned shape.
	 * 
	 * @param pProduct
	 *            Original steel shape
	 */
	public void copy(AProduct pProduct)
	{
		// References are shared with pProduct, not cloned. pProduct must have a schema, because a
		// null schema throws below. The schema is then re-pointed to report this object as its
		// corresponding shape.
		mDimensionLine = pProduct.getDimensionLine();
		mDimensionAngle = pProduct.getDimensionAngle();
		mDimensionRoll = pProduct.getDimensionRoll();
		mTerminatorBegin = pProduct.getTerminatorBegin();
		mTerminatorEnd = pProduct.getTerminatorEnd();
		mNextShape = pProduct.getNext();
		mPreviousShape = pProduct.getPrevious();
		mShapeSchema = pProduct.getShapeSchema();
		mShapeSchema.setCorrespondingShape(this);
		setShapeAngle(pProduct.getShapeAngle());
		setLength(pProduct.getLength());
		setShapeCreator(pProduct.getShapeCreator());
		setProcessID(pProduct.getProcessID());
		setStandardProcessID(pProduct.getStandardProcessID());
	}

	public String getNextElement(StringTokenizer pTokenizer) throws NoSuchElementException
	{
		try
		{
			String sParameter;
			do
			{
				// Empty tokens are skipped, and an exhausted tokenizer yields "" instead of
				// throwing.
				if (!pTokenizer.hasMoreElements())
					return "";
				sParameter = pTokenizer.nextToken().trim();
			}
			while (sParameter.length() <= 0);

			return sParameter;
		}
		catch (NoSuchElementException nex)
		{
			throw nex;
		}
	}

	public String getPosNumber()
	{
		return mPosNumber;
	}

	@Override
	public boolean isChanged()
	{
		// A change anywhere along the links counts as a change of this shape.
		boolean isChanged = super.isChanged();
		if (mPreviousShape != null && mPreviousShape.isChanged())
			isChanged = true;
		if (mNextShape != null && mNextShape.isChanged())
			isChanged = true;

		return isChanged;
	}

	public void resetChanged()
	{
		// Calls the superclass setter directly, so any override of setChanged in a subclass is
		// bypassed here.
		super.setChanged(false);

		if (mPreviousShape != null)
			mPreviousShape.resetChanged();
		if (mNextShape != null)
			mNextShape.resetChanged();
	}

	public void setLengthMassFactor(int pMassFactor)
	{
		// The unit is pushed to the linked shapes and both terminators. textInit is then called so
		// texts can follow the new unit.
		mLengthMassFactor = pMassFactor;
		if (mNextShape != null)
			mNextShape.setLengthMassFactor(pMassFactor);
		if (mPreviousShape != null)
			mPreviousShape.setLengthMassFactor(pMassFactor);
		if (mTerminatorBegin!= null)
			mTerminatorBegin.setLengthMassFactor(pMassFactor);
		if (mTerminatorEnd != null)
			mTerminatorEnd.setLengthMassFactor(pMassFactor);

		textInit();
	}

	public int getLengthMassFactor()
	{
		// After deserialization this transient field is 0, because field initializers do not run
		// then. 0 is therefore taken as unset, and the unit is reloaded from the global
		// properties.
		if (mLengthMassFactor == 0)
		{
			AProperties p = (AProperties)ALibGlobals.getProperties();
			mLengthMassFactor = p.getMeasureUnit();
		}
		return mLengthMassFactor;
	}

	/**
	 * Ermittle das erste Element
	 */
	public AProduct getFirst()
	{
		if (mPreviousShape != null)
			return mPreviousShape.getFirst();
		else
			return this;
	}

	/**
	 * Ermittle das letzte Element
	 */
	public AProduct getLast()
	{
		if (mNextShape != null)
			return mNextShape.getLast();
		else
			return this;
	}

	/**
	 * Ermittle die erste DimensionLine
	 */
	public AShapeDimensionLine getFirstDimensionLine()
	{
		if (mPreviousShape != null)
			return mPreviousShape.getFirstDimensionLine();
		else
			return mDimensionLine;
	}

	/**
	 * Ermittle die letze DimensionLine
	 */
	public AShapeDimensionLine getLastDimensionLine()
	{
		if (mNextShape != null)
			return mNextShape.getLastDimensionLine();
		else
			return mDimensionLine;
	}

	/**
	 * Ermittle die Anzahl der Biegungen
	 */
	public int getBendingCount()
	{
		int count = 0;
		// Counts the circle shapes among the linked shapes, not this shape itself. Example: a next
		// chain of straight, circle, straight gives 1.
		if (mNextShape != null)
		{
			if (mNextShape instanceof ASteelShapeCircle)
				count += mNextShape.getBendingCount() + 1;
			else
				count += mNextShape.getBendingCount();
		}
		if (mPreviousShape != null)
		{
			if (mPreviousShape instanceof ASteelShapeCircle)
				count += mPreviousShape.getBendingCount() + 1;
			else
				count += mPreviousShape.getBendingCount();
		}

		return count;
	}

	/**
	 * Verifiziere ob die Element ein Symbol haben
	 * 
	 * @return true wenn das Element ein Symbol hat
	 */
	public boolean hasSymbol()
	{
		return mProductShape != null || mProductShapeExtension != null;
	}

	/**
	 * Returns the element name
	 * 
	 * @return the name
	 */
	public String getName()
	{
		// A text resource key, the same form calculateBiegerolle looks up with ATextResource.
		return "PRODUCT_NAME_" + getType();
	}

	public boolean isShapeCreated()
	{
		return mIsShapeCreated;
	}

	public void setShapeCreated(boolean isShapeCreated)
	{
		mIsShapeCreated = isShapeCreated;
	}

	public boolean useSecondaryDiameter()
	{
		return mUseSecondaryDiameter;
	}

	public void setUseSecondaryDiameter(boolean useSecondaryDiameter)
	{
		mUseSecondaryDiameter = useSecondaryDiameter;
	}

	public String getSteelType()
	{
		return mSteelType;
	}

	public void setSteelType(String pSteelType)
	{
		mSteelType = pSteelType;
	}

	/**
	 * Finds the secondary diameter for circular steel shapes when creating
	 * a schema for a different steel
	 * @param diameter
	 */
	public int getCorrespondingSteelDiameter(int diameter)
	{
		int correspondingDiameter = diameter;
		// Only 25 and 28 are mapped, to 26 and 30. Every other diameter is returned unchanged.
		if (diameter == 25) correspondingDiameter = 26;
		if (diameter == 28) correspondingDiameter = 30;
		return correspondingDiameter;
	}

	public static void setRootShape(ASteelShape pSteelShape)
	{
		mSteelShape = pSteelShape;
	}

	public static ASteelShape getRootShape()
	{
		return mSteelShape;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged and no
		// checked exception has to be declared. The RuntimeException return type only lets callers
		// write "throw sneakyThrow(...)" so the compiler sees the branch end.
		throw (T) thrown;
	}

}
