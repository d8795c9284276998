package com.dradaren.ironList.graphics;

import ch.aliter.jALib.ATextResource;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 *
 * Zum Bemassen von Walzen
 * 
 */

public class AShapeDimensionRoll extends ADefaultGraphicElement
{
	static final long serialVersionUID = -1038373798393127598L;

	private transient Ellipse2D mRollCircle = null;// runde Walzendarstellung
	/**
	 * Cached from mRotateAngle and recomputed wherever the angle is set, because the text offsets
	 * are rotated by hand with them.
	 */
	private transient float mSinRotateAngle, mCosRotateAngle;// Variablen für das Drehen des Coordinatensystems
	private transient BasicStroke mLineStile = null;
	private transient Font mFont = null;
	private transient float mMeasureTextOffsetX = 0.0f;// Textkoordinaten um den Text richtig zu zentrieen
	private transient float mMeasureTextOffsetY = 0.0f;
	private transient boolean mIsRollIDMeasured = false;
	private transient Line2D mMeasureTextLine = null;// Linie vom Zentrum zum Aussenrand um den Text der Bemassung mittig zu plazieren
	

	private String mMeasureTextDiameter;// Text des Masses
	private String mMeasureTextRollID;
	private int mDiameter = 0;// Durchmesser
	private int mCenterX;// locale x Lage der Mitte der Walze
	private int mCenterY;//  locale y Lage der Mitte der Walze
	private double mRotateAngle;
	private static final String DIAMETER_SIGN = "\u00f8";//round character ("ø")

	
	/**
	 * Erstellt die Bemassung
	 */
	public AShapeDimensionRoll()
	{
		super();

		setKey("roll_dim");

	}

	/**
	 * Erstellt die Bemassung
	 */
	public AShapeDimensionRoll(
		double pX,
		double pY,
		int pCenterX,
		int pCenterY,
		int pDiameter,
		String pMeasureTextDiameter,
		String pMeasureTextRollID,
		double pRotateAngle)
	{
		super();
		mX = pX;
		mY = pY;
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mDiameter = pDiameter;
		// The diameter sign is always prefixed to the diameter text.
		mMeasureTextDiameter = DIAMETER_SIGN + pMeasureTextDiameter;
		mMeasureTextRollID = pMeasureTextRollID == null ? "???" : ATextResource.getText("PRODUCT_NAME_" + pMeasureTextRollID);
		mRotateAngle = pRotateAngle;
		mSinRotateAngle = (float)Math.sin(mRotateAngle);
		mCosRotateAngle = (float)Math.cos(mRotateAngle);
		setKey("roll_dim");
		// Only this constructor sets plan -1; the default constructor leaves the inherited value.
		setPlan(-1);
	}

	/**
	 * 
	 * Draw the roll dimension
	 *
	 */
	public void drawElement(Graphics2D pG2D)
	{
		// createShape and paperChanged or screenChanged must run first, because they create the
		// circle, line, stroke and font used here.
		pG2D.setColor(mLineColor);
		pG2D.setStroke(mLineStile);

		// Walze zeichnen
		mRollCircle.setFrameFromCenter(mCenterX, mCenterY, mCenterX + mDiameter / 2.0, mCenterY + mDiameter / 2.0);
		pG2D.translate(mX, mY);
		// The circle and the line are drawn in the rotated frame. The rotation is undone before
		// the text so the text stays upright, and its offsets are already rotated.
		pG2D.rotate(mRotateAngle);
		pG2D.draw(mRollCircle);
		// Messpfeil zeichnen
    pG2D.draw(mMeasureTextLine);
    		
		if (isSelected()) 
		{
			drawSelectedElement(mRollCircle, pG2D);
		}

		// Text zeichnen
		pG2D.rotate(-mRotateAngle);
		pG2D.setFont(mFont);
		if (mIsRollIDMeasured)// wenn die RollenID der Roll Property bemaßt wird
		{
			pG2D.drawString(mMeasureTextRollID, mMeasureTextOffsetX, mMeasureTextOffsetY);
		}
		else// wenn der Durchmesser bemaßt wird
		{
			pG2D.drawString(mMeasureTextDiameter, mMeasureTextOffsetX, mMeasureTextOffsetY);
		}
		// Undoes the translation so the caller's transform is back where it started.
		pG2D.translate(-mX, -mY);

	}

	/**
	 * Initialize shape
	 */
	@Override
	public void createShape()
	{
		super.createShape();

		mRollCircle = new Ellipse2D.Double();
		mMeasureTextLine = new Line2D.Double();
		
		setMovable(true);
		setResizeable(true);
		setLayer(50);
	}

	protected void paperChanged(Graphics2D pG2D)
	{
		mLineColor = mPrintableGraphicProperties.getStrokeColor();
		mFontSize = mPrintableGraphicProperties.getFontSize();
		mFontStyle = mPrintableGraphicProperties.getFontStyle();
		mFontName = mPrintableGraphicProperties.getFontName();
		mLineWidth = mPrintableGraphicProperties.getStrokeWidth();

		initScaleDependentObjects(pG2D);
	}

	protected void screenChanged(Graphics2D pG2D)
	{
		mLineColor = mViewableGraphicProperties.getStrokeColor();
		mFontSize = mViewableGraphicProperties.getFontSize();
		mFontStyle = mViewableGraphicProperties.getFontStyle();
		mFontName = mViewableGraphicProperties.getFontName();
		mLineWidth = mViewableGraphicProperties.getStrokeWidth();

		initScaleDependentObjects(pG2D);
	}

	/**
	 * Objekte initialisieren, welchen die Größe abhängig von Scale ist
	 */
	private void initScaleDependentObjects(Graphics2D pG2D)
	{
		double scale = getScale();
		// Dividing by scale keeps the drawn width constant: 0.3 at scale 2 gives 0.15.
		mLineStile = new BasicStroke((float)(mLineWidth / scale));
		// Truncation plus 1 keeps the size at least 1: 8 at scale 2 gives 5.
		int fontSize = (int)(mFontSize / scale) + 1;
		mFont = new Font(mFontName, Font.ITALIC, fontSize);

		float advance = 0;
		float ascent = 0;

		try
		{
			FontRenderContext context = pG2D.getFontRenderContext();
			TextLayout textLayout = null;
			if(mIsRollIDMeasured)
			{
				textLayout = new TextLayout(mMeasureTextRollID, mFont, context);
			}
			else
			{
				textLayout = new TextLayout(mMeasureTextDiameter, mFont, context);
			}

			advance = textLayout.getAdvance();
			ascent = textLayout.getAscent();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// Fallback extent used when TextLayout throws this exception.
			advance = 100;
			ascent = 50;
		}

		// The text is placed outside when it does not fit. Example: diameter 40 with advance 40
		// gives 44 > 40, so the text goes outside.
		if (1.1 * advance > mDiameter ||ascent>mDiameter)// falls der Text größer als die Walze ist 
		{
			// Koordinaten für Text außerhalb der Walze
			double dist = Point2D.distance(mCenterX,mCenterY,0,0)/(1* advance);
			mMeasureTextOffsetX =(float)((-mCenterX * mCosRotateAngle + mCenterY * mSinRotateAngle)/ dist);
			mMeasureTextOffsetY =(float) ((-mCenterX * mSinRotateAngle - mCenterY * mCosRotateAngle)/dist);			
			mMeasureTextLine.setLine(mCenterX, mCenterY, -mCenterX/dist, -mCenterY/dist);// Linie vom Zentrum zum Aussenrand um den Text der Bemassung mittig zu plazieren
		}
		else
		{
			// Koordinaten für Text innerhalb der Walze
			mMeasureTextOffsetX = mCenterX * mCosRotateAngle - mCenterY * mSinRotateAngle;
			mMeasureTextOffsetY = mCenterX * mSinRotateAngle + mCenterY * mCosRotateAngle;
			mMeasureTextLine.setLine(0,0,0,0);
		}
		// Shifting left by half the advance and down by half the ascent centres the text on the
		// computed point.
		mMeasureTextOffsetX-=advance/2;// Text mittig plazieren
		mMeasureTextOffsetY+=ascent/2;// Text mittig plazieren

	}

	public void setDimensionRoll(
		double pX,
		double pY,
		int pCenterX,
		int pCenterY,
		int pDiameter,
		String pMeasureTextDiameter,
		String pMeasureTextRollID,
		double pRotateAngle)
	{
		mX = pX;
		mY = pY;
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mDiameter = pDiameter;
		mMeasureTextDiameter = DIAMETER_SIGN + pMeasureTextDiameter;
		// A null ID shows "???". Any other ID is looked up as "PRODUCT_NAME_" plus the ID.
		if(pMeasureTextRollID == null)// wenn die Walze nicht von der Datenbank kommt
		{
			mMeasureTextRollID = "???";
		}
		else
		{
			mMeasureTextRollID = ATextResource.getText("PRODUCT_NAME_" + pMeasureTextRollID);
		}
		
		mRotateAngle = pRotateAngle;
		mSinRotateAngle = (float)Math.sin(mRotateAngle);
		mCosRotateAngle = (float)Math.cos(mRotateAngle);
	}

	/**
	 * key of the graphic properties used for dimensions
	 */
	public String getGraphicPropertiesKey()
	{
		return "__DIM__";
	}
	
	public void setRollMeasuring(boolean pIsRoolIdMeasured)
	{
		mIsRollIDMeasured = pIsRoolIdMeasured;
	}
	

	// --------------------------------------
	// A_Shape methods
	// --------------------------------------

	/**
	 * Prüft ob dieser Klick die Walze dieser Shape betrifft im welchem Fall true zurückgegeben wird.
	 * Der Punkt auf welchem gerade der Mauszeiger ist wird dabei beachtet
	 */
	public boolean contains(double pX, double pY)
	{
		double x, y;
		// A circle is unchanged by rotation, so only its center is moved. The click is shifted by
		// the difference between the rotated and unrotated center, and by the element position and
		// offset, then tested against the unrotated circle.
		x = (pX - (mX - mCenterX) - (mCenterX * mCosRotateAngle  - mCenterY * mSinRotateAngle) - mOffsetX);
		y = (pY - (mY - mCenterY) -(mCenterX * mSinRotateAngle + mCenterY * mCosRotateAngle) - mOffsetY);
		if (mRollCircle.contains(x, y))
		{
			return true;
		}
		return false;
	}

	/**
	 * method for enclosing rectangle
	 */
	public Object getBoundsObject()
	{
		// The circle is in local, unrotated coordinates and is null until createShape has run.
		return mRollCircle;
	}

	// method needed for I_GraphicElement interface
	public void showProperties(Frame pFrame)
	{
		setChanged(true);
	}
	
	// --------------------------------------
	// MouseHandling methods
	// --------------------------------------
	
	/**
	 * drag
	 */
	public void drag(int pMouseX, int pMouseY)
	{
		
	}
	
	/**
	 * drop
	 */
	public Point2D.Double drop(Point pMousePoint)
	{
		return null;
	}
	
	/**
	 * pick
	 */
	public void pick(int pMouseX, int pMouseY, double pScale, Component pComponent)
	{
		
	}
	
	
	@Override
	public String toString()
	{
		String text;
		if(mIsRollIDMeasured)
		{
			text = ATextResource.getText("MESSAGE_ROLL_ID") + mMeasureTextRollID;
		}
		else
		{
			text = ATextResource.getText("MESSAGE_ROLL_DIAMETER") + mMeasureTextDiameter;
		}
		return text;
	}
}
