/*
 * Models one straight steel segment in a bent bar that is built as a chain of straight segments
 * joined by ASteelShapeCircle bends, each linked through mNextShape and mPreviousShape. The root
 * segment (key "sr") centres itself on the origin. Segments keyed "scl" grow forward from their
 * start point, and those keyed "scf" grow backward from their end point. Most operations, such as
 * coordinates, angles, input-field updates, marking, code output and length sums, recurse outward
 * through both neighbours. createShape must run before drawing, because it builds the geometry
 * objects and sets mIsShapeCreated. testLength walks the chain and checks each segment against
 * minimum lengths taken from roll data in EListDB.
 */
package com.dradaren.ironList.elistdb;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.gui.AMeasurePanel;
import ch.mbh.eList.gui.LengthenMultiplierCheckBox;

import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.graphics.AShapeDimensionRoll;
import com.dradaren.ironList.graphics.AShapeSchema;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A straight segment whose length and angle are edited through fields in the shared measure panel,
 * and whose bends and terminators hang off its two ends.
 */
public class ASteelShape extends AProduct
{
    static final long serialVersionUID = -3975476811288855682L;
    
    /**
     * Keys looked up through ATextResource for the length label, chosen by unit, and for the
     * tooltips set in textInit.
     */
    private static final String LABEL_MEASURE_LENGTH_MM_KEY = "LABEL_MEASURE_LENGTH_MM";
    private static final String LABEL_MEASURE_LENGTH_CM_KEY = "LABEL_MEASURE_LENGTH_CM";
    private static final String TOOLTIP_ROOT_LENGTH_KEY ="TOOLTIP_ROOT_LENGTH";
	private static final String LABEL_MEASURE_ANGLE_KEY = "LABEL_MEASURE_ANGLE";
	private static final String TOOLTIP_MEASURE_ANGLE_KEY = "TOOLTIP_MEASURE_ANGLE";
	
	/**
	 * The error text is used as a String.format pattern and receives actual length, unit, minimum
	 * length and unit, in that order.
	 */
	private static final String ERROR_STEEL_LENGTH_KEY = "ERROR_STEEL_LENGTH";
	private static final String MESSAGE_ERROR_IRON_TOO_SHORT_KEY = "MESSAGE_ERROR_IRON_TOO_SHORT";

    
    /**
     * Results of testShapeForm; 0 is returned when the chain matches none of these forms.
     */
    public static final int SHAPE_FORM_I = 1;
    public static final int SHAPE_FORM_L = 2;
    public static final int SHAPE_FORM_U = 3;
    
    
    protected static final java.awt.BasicStroke  STEEL_LINE = new java.awt.BasicStroke(2.0f);

    /**
     * Length in internal units. Input fields show it divided by mLengthMassFactor with integer
     * division, so 1505 with factor 10 displays as 150.
     */
    protected int mLength;
    /**
     * Last minimum length that failed a test. The tests reset it to 0, and createErrorMessage sets
     * it; drawShapeText on the root shows a warning while it is above 0.
     */
    private int mMinLength;
    /**
     * Angle relative to the neighbour nearer the root; the absolute shape angle is the neighbour's
     * absolute angle plus this value.
     */
    private int mRelativShapeAngle;
    /**
     * Amounts cut off the start and end by the adjacent bends, copied from the neighbours'
     * getReducedLength. They shorten the drawn line and the effective length.
     */
    private int mRedBegin, mRedEnd;
    
    private String mProcessID;
    private String mStandardProcessID;
    private String mShapeCreator;
    private boolean mIsSpecialShape = false;
    private boolean mIsStandardLength = false;

	/**
	 * End point of the segment; the start point is the inherited mX, mY.
	 */
	private transient double mX1,mY1;
	
	//InputFields
	private transient AInputField aInputFieldLength = null, aInputFieldAngle = null;
	private transient JLabel jLabelLength = null, jLabelAngle = null;
	private transient AButton aButtonAngle = null, aButtonBD = null;
	private transient LengthenMultiplierCheckBox lengthenMultiplierCheckBox = null;
	
	//Panels
	private transient AMeasurePanel aMeasurePanel = null;	

    /**
     * Every segment is movable, resizeable, drawn on layer 30 and given plan -1.
     */
    public ASteelShape(String pKey)
    {
        super(pKey);
        setMovable(true);
        setResizeable(true);
        setLayer(30);
        setPlan(-1);
    } 
    
    @Override
    public void createShape()
    {
    	super.createShape();
        String schemaKey = null;
        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor     = Color.black;
        
    	// The measure panel is taken lazily from the application frame, which must be an
    	// AIronListFrame for the cast to succeed.
    	if (aMeasurePanel == null)
    	{
    		AIronListFrame frame = (AIronListFrame)ALibGlobals.getFrame();
    		aMeasurePanel = frame.getMeasurePanel();
    	}

        // The root registers itself globally and shows only a length field, with no angle field or
        // angle arc.
        if (getKey().equals("sr"))
        {
        	Globals.setSteelRootShape(this);
            // Geometry objects are built once. mX1/mY1 may still be 0 here, but
            // calculateCoordinates at the end of createShape moves the terminator points to the
            // real ends.
            if (mProductShapeExtension == null)
            {
                mProductShapeExtension  = new GeneralPath();
                mTerminatorBeginPoint   = new Point2D.Double(mX,mY);
                mTerminatorEndPoint     = new Point2D.Double(mX1,mY1);
				mLengthMeasureShape     = new Rectangle2D.Double();
            }
            
            if (mDimensionLine  == null)
            {
                mDimensionLine = new AShapeDimensionLine();
                mDimensionLine.setResizeable(true);
            }
            mDimensionLine.setMassFactor(mLengthMassFactor);

            // Fields are built on the first call only; later calls just refresh the shown value
            // from the current length and unit.
            if (aInputFieldLength == null)
            {
                createSteelInputFields();
                createLengthenMultiplierButton();
            }
            else
            {
            	aInputFieldLength.setValue(getLength()/mLengthMassFactor);
            }
            
            // The checkbox exists only when the model has a lengthen multiplier above 0. It gets
            // the current diameter and unit before the standard-length flag is re-evaluated.
            if (lengthenMultiplierCheckBox != null)
            {
            	lengthenMultiplierCheckBox.setD(getD());
            	lengthenMultiplierCheckBox.setLengthMassFactor(mLengthMassFactor);
            	mIsStandardLength = lengthenMultiplierCheckBox.testLength();
            }
            
            // The root clears the panel before adding its field. The other branch below appends
            // its fields without clearing.
            if (aMeasurePanel != null)
            {
                aMeasurePanel.removeAllFields();
            	aMeasurePanel.addField(jLabelLength, aInputFieldLength, lengthenMultiplierCheckBox);
                textInit();
            }
            schemaKey = "schema_r";
        }
        else
        {
            // Non-root segments also get an arc for the angle measure and an angle dimension,
            // which the root lacks.
            if (mProductShapeExtension == null)
            {
				mProductShapeExtension   = new GeneralPath();
				mTerminatorBeginPoint    = new Point2D.Double(mX,mY);
				mTerminatorEndPoint      = new Point2D.Double(mX1,mY1);
				mLengthMeasureShape      = new Rectangle2D.Double();
				mAngleMeasureShape       = new Arc2D.Double();
            }

            if (mDimensionLine  == null)
            {
                mDimensionLine  = new AShapeDimensionLine();
                mDimensionLine.setResizeable(true);
                mDimensionAngle = new AShapeDimensionAngle();
                mDimensionAngle.setResizeable(true);
            }
            mDimensionLine.setMassFactor(mLengthMassFactor);

            // If either field is missing, both are rebuilt; otherwise only their values are
            // refreshed.
            if (aInputFieldLength == null || aInputFieldAngle == null)
            {
                createSteelInputFields();
                createCircleInputFields();
            }
            else
            {
            	aInputFieldLength.setValue(getLength()/mLengthMassFactor);
            	aInputFieldAngle.setValue(mRelativShapeAngle);
            } 
                
            if (aMeasurePanel != null)
            {
    			aMeasurePanel.addFields(jLabelLength, aInputFieldLength, aButtonAngle, aButtonBD);
                textInit();
            }
            
            // Any key other than "scl" falls through to the "cf" schema here, while createSchema
            // returns early for unknown keys.
            if (getKey().equals("scl"))
            {
            	schemaKey = "schema_cl"; 
            }
            else
            {
            	schemaKey = "schema_cf"; 
            }
            
        }
        // The schema is made once and kept across later createShape calls.
        if (mShapeSchema == null)
        {
            mShapeSchema = new AShapeSchema(schemaKey,this);
        }
        
        // The flag is set before coordinates are computed because refreshShape does nothing until
        // it is true.
        mIsShapeCreated = true;
		calculateCoordinates();
    }
    
    
    /**
     * Builds the schema only when none exists and adds it, with its dimension line and angle if
     * present, to the draw list. An unknown key returns before the neighbours are visited.
     * Otherwise the call always recurses into both neighbours, even when the schema already
     * existed.
     */
    @Override
    public void createSchema(final ADrawList pDrawList) throws Exception
    {
        String shapeKey = getKey();
        if (mShapeSchema == null)
        {
            String schemaKey = null;
            if (shapeKey.equals("sr"))
            {
                schemaKey = "schema_r";
            }
            else if (shapeKey.equals("scl"))
            {
                schemaKey = "schema_cl";
            }
            else if (shapeKey.equals("scf"))
            {
                schemaKey = "schema_cf";
            }
            else
            {
                return;
            }
            mShapeSchema = new AShapeSchema(schemaKey, this);
            pDrawList.addElement(mShapeSchema);
            
        	AShapeDimensionLine dLine = mShapeSchema.getDimensionLine();
        	if (dLine != null)
        	{
        		pDrawList.addElement(dLine);
        	}
            
        	AShapeDimensionAngle dAngle = mShapeSchema.getDimensionAngle();
        	if (dAngle != null)
        	{
        		pDrawList.addElement(dAngle);
        	}
        }
        
        if (mNextShape != null)
        {
            mNextShape.createSchema(pDrawList);
        }
        if (mPreviousShape != null)
        {
            mPreviousShape.createSchema(pDrawList);
        }
    }
    
    /**
     * Draws the segment in local coordinates along the x axis, minus the bend reductions at each
     * end. For length 1000, mRedBegin 50 and mRedEnd 80, the line runs from 50 to 920. The measure
     * rectangle covers the full length and is centred on the axis.
     */
    @Override
    protected void refreshShape()
    {
    	if (mIsShapeCreated)
    	{
    	    mProductShapeExtension.reset();
            mProductShapeExtension.moveTo(mRedBegin,0.0f);
            mProductShapeExtension.lineTo(mLength-mRedEnd,0.0f);
            mLengthMeasureShape.setRect(0F,-mMeasureShapeThickness/2,mLength,mMeasureShapeThickness);
    	}
    }
    
    /**
     * Stroke widths and arc radius are divided by the scale so they keep a constant size on
     * screen; at scale 2 the shape line is 1.5 units wide.
     */
    @Override
    protected void screenChanged(Graphics2D pG2D)
    {
		float scale = (float)getScale();
		mShapeLine = null;
		mMeasureLine = null;
		mShapeLine   = new BasicStroke(3.0f/scale);
		mMeasureLine = new BasicStroke(2.0f/scale);
		mShapeWidth = getLength();

		if (mAngleMeasureShape != null)
		{
			// An "scl" segment's angle arc sits at its start point. Other segments measure from
			// their end point, looking back, hence the 180 offset.
			if (getKey().equals("scl"))
			{
				mAngleMeasureShape.setArcByCenter(mX,mY,50.0/scale,-getShapeAngle(),mRelativShapeAngle,Arc2D.PIE);
			}
			else
			{
				mAngleMeasureShape.setArcByCenter(mX1,mY1,50.0/scale,180-getShapeAngle(),mRelativShapeAngle,Arc2D.PIE);
			}
		}

		mMeasureShapeThickness = 20d/scale;
		mIsPrinting = false;
    }
	
	/**
	 * For printing, the shape and print strokes are both 2 screen units wide after scaling, and
	 * the printing flag switches drawing to print mode.
	 */
	@Override
	protected void paperChanged(Graphics2D pG2D)
	{
		float scale = (float)getScale();
		
		mShapeLine = new BasicStroke(2.0f/scale);
		mPrintStroke = new BasicStroke(2.0f/scale);
		mShapeWidth = getLength();

		mIsPrinting = true;
	}
    
    /**
     * Leaves the checkbox null when the model's lengthen multiplier is 0 or less, and callers test
     * for null before using it.
     */
    private void createLengthenMultiplierButton()
    {
        if (aMeasurePanel != null)
        {
        	lengthenMultiplierCheckBox = null;
        	if (Globals.getModel().getLengthenMultiplier() > 0)
        	{
		    	lengthenMultiplierCheckBox = new LengthenMultiplierCheckBox(aInputFieldLength, aMeasurePanel, mLengthMassFactor);
		        lengthenMultiplierCheckBox.setPreferredSize(new java.awt.Dimension(42, 21));
        	}
		}
    }
    
    /**
     * Rebuilds the length label and field. The panel's focus listener is also registered as the
     * key listener, and its action listener as the mouse listener.
     */
    private void createSteelInputFields()
    {
        if (aMeasurePanel != null)
        {
            jLabelLength = null;
            jLabelLength = new JLabel();
            
            aInputFieldLength = null;
            aInputFieldLength = new AInputField(getLength()/mLengthMassFactor, 4);
            aInputFieldLength.addFocusListener(aMeasurePanel.getFocusListener());
			aInputFieldLength.addKeyListener(aMeasurePanel.getFocusListener());
            aInputFieldLength.addMouseListener(aMeasurePanel.getActionListener());
        }
    }

    /**
     * Builds the angle field and the angle and bending-roll buttons. Their action commands depend
     * on whether the panel is the primary combined panel, and they report to the panel's action
     * listener. Icons load through Defines.MAIN_CLASS resources.
     */
    private void createCircleInputFields()
    {
        if (aMeasurePanel != null) 
        {
            jLabelAngle = null;
            jLabelAngle = new JLabel();
            
            aInputFieldAngle = new AInputField(mRelativShapeAngle, 5);
            aInputFieldAngle.addFocusListener(aMeasurePanel.getFocusListener());
			aInputFieldAngle.addKeyListener(aMeasurePanel.getFocusListener());

			Defines.CombinedPanel combinedPanel = aMeasurePanel.getCombinedPanel();

			aButtonAngle = null;
            ImageIcon imageAngle = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/angle.gif"));
            aButtonAngle = new AButton();
            aButtonAngle.setActionCommand(String.valueOf(combinedPanel == Defines.CombinedPanel.primary ? 
                    640:641));
            aButtonAngle.addActionListener(aMeasurePanel.getActionListener());
            aButtonAngle.setIcon(imageAngle);
            aButtonAngle.setMargin(new java.awt.Insets(1,1,1,1));
            aButtonAngle.setPreferredSize(new java.awt.Dimension(21, 21));
            aButtonAngle.addMouseListener(aMeasurePanel.getActionListener());

            aButtonBD = null;
            ImageIcon imageBendingRoll = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/bendingRoll.gif"));
            aButtonBD = new AButton();
            aButtonBD.setActionCommand(String.valueOf(combinedPanel == Defines.CombinedPanel.primary ? 
                    630:631));
            aButtonBD.addActionListener(aMeasurePanel.getActionListener());
            aButtonBD.setIcon(imageBendingRoll);
            aButtonBD.setMargin(new java.awt.Insets(1,1,1,1));
            aButtonBD.setPreferredSize(new java.awt.Dimension(21, 21));
            aButtonBD.addMouseListener(aMeasurePanel.getActionListener());
        }
    }
    
    @Override
	public void textInit()
	{
    	// A unit factor of exactly 1 selects the millimetre label; any other factor selects the
    	// centimetre label.
    	if (jLabelLength != null)
    	{
    		if(mLengthMassFactor == 1)
            {
            	jLabelLength.setText(ATextResource.getText(LABEL_MEASURE_LENGTH_MM_KEY));
            }
            else
            {
            	jLabelLength.setText(ATextResource.getText(LABEL_MEASURE_LENGTH_CM_KEY));
            }
    	}
        
    	if (aInputFieldLength != null)
    	{
    		aInputFieldLength.setToolTipText(ATextResource.getText(TOOLTIP_ROOT_LENGTH_KEY));
    	}
    	
    	if (jLabelAngle != null)
    	{
    		jLabelAngle.setText(ATextResource.getText(LABEL_MEASURE_ANGLE_KEY));
    	}
    	
    	if (aInputFieldAngle != null)
    	{
    		aInputFieldAngle.setToolTipText(ATextResource.getText(TOOLTIP_MEASURE_ANGLE_KEY));
    	}
    	
        // Only neighbours whose shape has already been created are relabelled, since the others
        // have no widgets yet.
        if (mNextShape != null && mNextShape.isShapeCreated())
        {
        	mNextShape.textInit();
        }
        if (mPreviousShape != null && mPreviousShape.isShapeCreated())
        {
            mPreviousShape.textInit();
        }
	}
    
	@Override
	public void resetInputFieldLocale()
	{
		aInputFieldLength.resetLocale();
		super.resetInputFieldLocale();
	}
    
    /**
     * Stores the panel and passes it to both neighbours, so the segments reachable from here share
     * one panel.
     */
    @Override
    public void setMeasurePanel(final AMeasurePanel pMeasurePanel)
    {
        aMeasurePanel = pMeasurePanel;

        if (mNextShape != null)
        {
            mNextShape.setMeasurePanel(pMeasurePanel);
        }
        if (mPreviousShape != null)
        {
            mPreviousShape.setMeasurePanel(pMeasurePanel);
        }
    }
    
    @Override
    public AMeasurePanel getMeasurePanel()
    {
        return aMeasurePanel;
    }

    /**
     * Changing the length recomputes coordinates, marks the product changed and refreshes the
     * field. Passing an equal length skips all of that, but the checkbox test still runs.
     */
    @Override
    public void setLength(int pLength)
    {
        if (pLength != mLength)
        {
            mLength = pLength;
            calculateCoordinates();
            setChanged(true);
            if (aInputFieldLength != null)
            {
                aInputFieldLength.setValue(pLength/mLengthMassFactor);
            }
        }
        
        if (lengthenMultiplierCheckBox != null)
        {
        	lengthenMultiplierCheckBox.testLength(); 
        }
    }
    
    @Override
    public int getLength()
    {
        return mLength;
    }
    
    /**
     * Sets the absolute angle, then lets the neighbours derive their own absolute angles from it
     * before coordinates are recomputed.
     */
    @Override
    public void setShapeAngle(int pShapeAngle)
    {
        super.setShapeAngle(pShapeAngle);
        calculateShapeAngles();
        calculateCoordinates();
    }
    
    /**
     * Each neighbour receives this segment's absolute angle as its base for adding its relative
     * angle.
     */
    private void calculateShapeAngles()
    {  
    	if (mNextShape != null) 
    	{
    		mNextShape.calculateShapeAngles(getShapeAngle());
        }
    	if (mPreviousShape != null) 
    	{
    		mPreviousShape.calculateShapeAngles(getShapeAngle());
    	}
    }
    
    /**
     * Absolute angle is the base plus the relative angle: base 30 and relative 90 give 120. The
     * result is then passed further outward.
     */
    @Override
	public void calculateShapeAngles(int pPreviousShapeAngle)
    {
        super.setShapeAngle(pPreviousShapeAngle+mRelativShapeAngle);
		calculateShapeAngles();
    }
    
    /**
     * Computes the end points from one fixed point, the length and the rotate angle (used as
     * radians by Math.cos/sin). Each neighbour is then positioned at the shared point and
     * recomputed, and its reduction is copied into mRedBegin or mRedEnd.
     */
    @Override
    public void calculateCoordinates()
    {  
        if (getKey().equals("scl"))
        {
    		// An "scl" segment keeps its start: with mX 0, length 1000 and rotate angle 0, mX1
    		// becomes 1000.
    		mX1 = mX + mLength*Math.cos(getRotateAngle());
    		mY1 = mY + mLength*Math.sin(getRotateAngle());
        	if (mNextShape != null)
        	{
        		mNextShape.setNextX(mX1);
        		mNextShape.setNextY(mY1);
        		mNextShape.calculateCoordinates();
        		
                // The reduction is read only after the neighbour has recalculated, so it matches
                // the new geometry.
                int redEnd = mNextShape.getReducedLength();
        		mRedEnd = redEnd;
        	}
			if (mDimensionAngle != null)
			{
				mDimensionAngle.setArc(mX,mY,-getShapeAngle(),mRelativShapeAngle);
			}
        }
        else if (getKey().equals("scf")) 
        {
    		// An "scf" segment keeps its end and derives its start by stepping back along the same
    		// direction.
    		mX = mX1 - mLength*Math.cos(getRotateAngle());
    		mY = mY1 - mLength*Math.sin(getRotateAngle());
        	if (mPreviousShape != null)
        	{
        		mPreviousShape.setPreviousX1(mX);
        		mPreviousShape.setPreviousY1(mY);
        		mPreviousShape.calculateCoordinates();
        		
                int redBegin = mPreviousShape.getReducedLength();
        		mRedBegin = redBegin;
        	}
			if (mDimensionAngle != null)
			{
				mDimensionAngle.setArc(mX1,mY1,180-getShapeAngle(),mRelativShapeAngle);
			}
        }
        else
        {
        	// root shape: centered around the origin
        	mX = - mLength*Math.cos(getRotateAngle())/2.0;
    		// With length 1000 at angle 0, the root gets mX -500 and mX1 500.
    		mY = - mLength*Math.sin(getRotateAngle())/2.0;

    		mX1 = mX + mLength*Math.cos(getRotateAngle());
    		mY1 = mY + mLength*Math.sin(getRotateAngle());

        	if (mPreviousShape != null)
        	{
            	mPreviousShape.setPreviousX1(mX);
        		mPreviousShape.setPreviousY1(mY);
        		mPreviousShape.calculateCoordinates();
        		
                int redBegin = mPreviousShape.getReducedLength();
        		mRedBegin = redBegin;
        	}
        	if (mNextShape != null)
        	{
        		mNextShape.setNextX(mX1);
        		mNextShape.setNextY(mY1);
        		mNextShape.calculateCoordinates();
        		
                int redEnd = mNextShape.getReducedLength();
        		mRedEnd = redEnd;
        	}

            if (mShapeSchema != null)
            {
        		mShapeSchema.calculateCoordinates();
            }
        }

    	if (mTerminatorBeginPoint != null)
    	{
    		mTerminatorBeginPoint.setLocation(mX,mY);
    	}
        if (mTerminatorEndPoint != null)
        {
        	mTerminatorEndPoint.setLocation(mX1,mY1);
        }

		if (mDimensionLine != null)
		{
			mDimensionLine.setLine(mX, mY, mX1, mY1, mLength);

			// The dimension-line offset gets a default side only while it is still 0: -2 for a
			// positive shape angle, otherwise 2. A distance set elsewhere is kept.
			if (mDimensionLine.getEffLineDistance() == 0.0d)
			{
				if (getShapeAngle() > 0)
				{
					mDimensionLine.setLineDistance(-2);
				}
				else
				{
					mDimensionLine.setLineDistance(2);
				}
		    
			}
		}

		if (mDimensionAngle != null)
		{
			mDimensionAngle.setHypotenuse(mLength);
		}

        // Bounds use the end points truncated to int.
        setMinMaxX((int)mX,(int)mX1);
        setMinMaxY((int)mY,(int)mY1);
    }
        
    /**
     * Both of this segment's own fields map to its bending-roll button. Any other field is
     * searched for in the next neighbour first, then the previous; the first non-null result wins.
     */
    @Override
    public AButton getRollButton(AInputField pInputField)
    {
        AButton button = null;
        if (pInputField == aInputFieldLength)
        {
            button = aButtonBD;
        }
		else if (aInputFieldAngle != null && aInputFieldAngle == pInputField)
		{
			button = aButtonBD;
		}
        else
        {
			if (mNextShape != null)
			{
				button = mNextShape.getRollButton(pInputField);
				if (button != null)
				{
					return button;
				}
			}
			if (mPreviousShape != null)
			{
				button = mPreviousShape.getRollButton(pInputField);
			}
		}
        return button;
    }

    @Override
    public AButton getRollButton()
    {
    	return aButtonBD;
    }
    
    /**
     * Starts an input-field update with base angle 0, as for the root.
     */
    public boolean update(AInputField pInputField)
    {
        return update(0,pInputField);
    }
    
    /**
     * A length entry is scaled to internal units (150 with factor 10 gives 1500) and returns
     * whether the length really changed. An angle entry always returns true. Other fields go to
     * both neighbours with this absolute angle as base; both are always asked, and the results are
     * ORed.
     */
    @Override
	public boolean update(int pShapeAngle, AInputField pInputField)
    { 
		if (pInputField == aInputFieldLength)
		{
			int oldLength = mLength;
	    
			setLength(mLengthMassFactor*aInputFieldLength.getIntegerValue());
			setLengthMeasured(false);
	    
			return (oldLength != mLength);
		}
		else if (aInputFieldAngle != null && aInputFieldAngle == pInputField)
		{
			
			// Setting the relative angle also recomputes the absolute angle, the neighbours'
			// angles and all coordinates via setShapeAngle.
			setRelativShapeAngle(aInputFieldAngle.getIntegerValue(),pShapeAngle);
			setAngleMeasured(false);
            if (mShapeSchema != null)
            {
				mShapeSchema.setRelativShapeAngle();
            }
			return true;
		}
		else
		{
		    boolean retValNext = false;
		    boolean retValPrevious = false;
		    if (mNextShape != null)
		    {
		    	retValNext = mNextShape.update(getShapeAngle(),pInputField);
		    }
		    if (mPreviousShape != null)
		    {
			    retValPrevious = mPreviousShape.update(getShapeAngle(),pInputField);
		    }
		    return (retValNext || retValPrevious);
		}
    }
    
    /**
     * After the neighbours take the new roll, their new reductions are copied into this segment's
     * ends.
     */
    @Override
    public void update(ARoll pRoll)
    {
        if (mNextShape != null)
        {
            mNextShape.update(pRoll);
            int redEnd = mNextShape.getReducedLength();
            mRedEnd = redEnd;
        }
        if (mPreviousShape != null)
        {
            mPreviousShape.update(pRoll);
            int redBegin = mPreviousShape.getReducedLength();
            mRedBegin = redBegin;
        }
    }
    
    /**
     * Returns true only when the button belongs to this segment. If a neighbour reports a match,
     * its reduction is copied in and false is returned to the caller.
     */
    @Override
    public boolean update(AProduct pRoll, AButton pButtonBD)
    {  
        if (aButtonBD != null && aButtonBD == pButtonBD)
        {
            return true;
        }
        else
        {
            if (mNextShape != null && mNextShape.update(pRoll,pButtonBD)) 
            {
				int redEnd = mNextShape.getReducedLength();
                mRedEnd = redEnd;
				return false;
            }
            else if (mPreviousShape != null && mPreviousShape.update(pRoll,pButtonBD)) 
			{
				int redBegin = mPreviousShape.getReducedLength();
        		mRedBegin = redBegin;
				
				return false;
			}
            return false;
        }
    }

    /**
     * A dragged dimension line owned here becomes the new length. Otherwise the search tries the
     * next neighbour, the previous neighbour, then the begin and end terminators, stopping at the
     * first that claims it.
     */
    @Override
    public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine)
    {
        if (pDimensionLine == mDimensionLine)
        {
            setLength(pDimensionLine.getLength());
            aInputFieldLength.setValue(getLength()/mLengthMassFactor);
            return true;
        }
        if (mNextShape != null && mNextShape.update(getShapeAngle(),pDimensionLine))
        {
            return true;
        }
        if (mPreviousShape != null && mPreviousShape.update(getShapeAngle(),pDimensionLine))
        {
            return true;
        }

        if (mTerminatorBegin != null && mTerminatorBegin.update(getShapeAngle(),pDimensionLine))
        {
        	return true;
        }

        if (mTerminatorEnd != null && mTerminatorEnd.update(getShapeAngle(),pDimensionLine))
        {
        	return true;
        }
        
        return false;
    }

	@Override
	public boolean update(int pShapeAngle, AShapeDimensionAngle pDimensionAngle)
    {
        if (pDimensionAngle == mDimensionAngle)
        {
			System.out.println("ASteelShape.update() hash=" + pDimensionAngle.hashCode() + " angle="+pDimensionAngle.getAngle() + " length="+pDimensionAngle.getHypotenuse());
        	// The length is written directly, bypassing setLength's change flag and field refresh.
        	// Coordinates are still recomputed through setRelativShapeAngle.
        	mLength = pDimensionAngle.getHypotenuse();
			setRelativShapeAngle((int) pDimensionAngle.getAngle(),pShapeAngle);
			
			aInputFieldAngle.setValue(mRelativShapeAngle);
			setAngleMeasured(false);
            if (mShapeSchema != null)
            {
				mShapeSchema.setShapeAngle();
            }
			    
            return true;
        }
        
        if (mNextShape != null && mNextShape.update(getShapeAngle(),pDimensionAngle))
        {
            return true;
        }
        if (mPreviousShape != null && mPreviousShape.update(getShapeAngle(),pDimensionAngle))
        {
            return true;
        }
        return false;
    }

    /**
     * Diameter, VP and article number are copied only from an ASteel. The update is then passed on
     * and the neighbours' reductions are refreshed.
     */
    @Override
    public void update(AProduct pProduct, AProductGroup pRollSet)
    {
    	if (pProduct instanceof ASteel)
    	{
    		ASteel steel = (ASteel)pProduct; 
    		setD(steel.getD()); 
			setVP(steel.getVP());
			setArticleNumber(steel.getArticleNumber());
    	}
        if (mNextShape != null)
        {
            mNextShape.update(pProduct,pRollSet);
            int redEnd = mNextShape.getReducedLength();
            mRedEnd = redEnd;
        }
        if (mPreviousShape != null)
        {
            mPreviousShape.update(pProduct,pRollSet);
                int redBegin = mPreviousShape.getReducedLength();
                mRedBegin = redBegin;
        }
    }
    
	/**
	 * Clears both measured flags first so that at most one marker is set for the chosen field. A
	 * field that is not this segment's own is passed on to both neighbours.
	 */
	@Override
	public void markLength(AInputField pInputField)
	{
		setAngleMeasured(false);
		setLengthMeasured(false);
		if (pInputField == aInputFieldLength)
		{
			setLengthMeasured(true);
		}
		else if (pInputField == aInputFieldAngle)
		{
			setAngleMeasured(true);
		}
		else
		{
			if (mNextShape != null)
			{
				mNextShape.markLength(pInputField);
			}
			if (mPreviousShape != null)
			{
				mPreviousShape.markLength(pInputField);
			}
		}
	}
	
	@Override
	public void unmarkLength(AInputField pInputField)
	{
		// Only the length field clears the flags here; this segment's angle field falls into the
		// branch that asks the neighbours.
		if (pInputField == aInputFieldLength)
		{
			setAngleMeasured(false);
			setLengthMeasured(false);
		}
		else
		{
			if (mNextShape != null)
			{
				mNextShape.unmarkLength(pInputField);
			}
			if (mPreviousShape != null)
			{
				mPreviousShape.unmarkLength(pInputField);
			}
		}
        
	}

	/**
	 * Returns this segment's angle dimension when the button is its own angle button, otherwise
	 * the first match from the next neighbour, then the previous; null when none matches.
	 */
	@Override
	public AShapeDimensionAngle markAngle(AButton pButtonAngle)
	{
		AShapeDimensionAngle shape;
		setLengthMeasured(false);
		if (isButtonAnglePushed(pButtonAngle))
		{
			setAngleMeasured(true);
			return mDimensionAngle;
		}
		else
		{
		    setAngleMeasured(false);
			if (mNextShape != null) 
			{
				shape = mNextShape.markAngle(pButtonAngle);
				if (shape != null)
				{
					return shape;
				}
			}
			if (mPreviousShape != null) 
			{
				shape = mPreviousShape.markAngle(pButtonAngle);
				if (shape != null)
				{
					return shape;
				}
			}
		}
		return null;
    }
    
	/**
	 * This segment holds no bending roll itself, so the search goes only through the neighbours,
	 * next first.
	 */
	@Override
	public ASteelShapeCircle markBendingRoll(AButton pButtonBD)
	{
		ASteelShapeCircle shape = null;
		if (mNextShape != null)
		{
			shape = mNextShape.markBendingRoll(pButtonBD);
			if (shape != null)
			{
				return shape;
			}
		}
		if (mPreviousShape != null)
		{
			return mPreviousShape.markBendingRoll(pButtonBD);
		}
		return shape;
	}
	
    /**
     * Returns this segment for its own angle button. Otherwise it steps past each neighbour bend
     * to the product beyond it and recurses when that product is an ASteelShape.
     */
    public AProduct getShape(AButton pButtonAngle)
	{
		if (pButtonAngle == aButtonAngle)
		{
			return this;
		}
		else
		{
			AProduct shape = null;
			if (mNextShape != null)
			{
				shape = mNextShape.getNext();
				if (shape instanceof ASteelShape)
				{
					shape = ((ASteelShape)shape).getShape(pButtonAngle);
				}
				if (shape != null)
				{
					return shape;
				}
			}
			if (mPreviousShape != null)
			{
				shape = mPreviousShape.getPrevious();
				if (shape instanceof ASteelShape)
				{
					shape = ((ASteelShape)shape).getShape(pButtonAngle);
				}
				if (shape != null)
				{
					return shape;
				}
			}
			return shape;
		}
	}

    /**
     * Search order is next neighbour, previous neighbour, begin terminator, end terminator; the
     * first non-null result is returned.
     */
    @Override
	public AProduct getSelectedShape(AShapeDimensionRoll pShapeDimensionRoll)
	{
		
		AProduct shape = null;
		if (mNextShape != null)
		{
			shape = mNextShape.getSelectedShape(pShapeDimensionRoll);
			if (shape != null)
			{
				return shape;
			}
		}
		
		if (mPreviousShape != null)
		{
			shape = mPreviousShape.getSelectedShape(pShapeDimensionRoll);
			if (shape != null)
			{
				return shape;
			}
		}
		
		if (mTerminatorBegin != null)
		{
			shape = mTerminatorBegin.getSelectedShape(pShapeDimensionRoll);
			if (shape != null)
			{
				return shape;
			}
		}
		
		if (mTerminatorEnd != null)
		{
			shape = mTerminatorEnd.getSelectedShape(pShapeDimensionRoll);
			if (shape != null)
			{
				return shape;
			}
		}

		return shape;
	}
    
    /**
     * Appends at the far end: if a next neighbour exists, the call is passed to it. Otherwise the
     * new ASteelShapeCircle becomes the neighbour, placed at this segment's end point. Any other
     * type throws.
     */
    @Override
    public void setNext(Object pShape) throws Exception
    {
        if (mNextShape != null)
        {
            mNextShape.setNext(pShape);
        }
        else
        {
            if (pShape instanceof ASteelShapeCircle)
            {
                mNextShape = (ASteelShapeCircle)pShape;
                mNextShape.setNextX(mX1);
                mNextShape.setNextY(mY1);
            }
            else
            {throw new Exception("Missing circle shape");}
        }
    }
    
    /**
     * Works like setNext toward the start; the new circle is placed at this segment's start point
     * mX, mY.
     */
    @Override
	public void setPrevious(Object pShape) throws Exception
    {
        if (mPreviousShape != null)
        {
            mPreviousShape.setPrevious(pShape);
        }
        else
        {
            if (pShape instanceof ASteelShapeCircle)
            {
                mPreviousShape = (ASteelShapeCircle)pShape;
                mPreviousShape.setNextX(mX);
                mPreviousShape.setNextY(mY);
            }
            else
            {throw new Exception("Missing circle shape " + pShape);}
        }
    }
    
    /**
     * Links the schemas in the same order as the shapes. mShapeSchema must already exist (from
     * createShape or createSchema), and the next bend must already have a schema, or an exception
     * is thrown.
     */
    @Override
	public void setNextSchema() throws Exception 
    {
        if (mNextShape != null)
        {
            AShapeSchema nextSchema = mNextShape.getShapeSchema();
            if (nextSchema != null)
            {
                mShapeSchema.setNext(nextSchema);
                mNextShape.setNextSchema();
            }
            else
            {
                throw new Exception("Missing next circle shape "+mNextShape);
            }
        }
    }

    @Override
	public void setPreviousSchema() throws Exception 
    {
        if (mPreviousShape != null)
        {
            AShapeSchema previousSchema = mPreviousShape.getShapeSchema();
            if (previousSchema != null)
            {
                mShapeSchema.setPrevious(previousSchema);
                mPreviousShape.setPreviousSchema();
            }
            else
            {
                throw new Exception("Missing previous circle shape "+mPreviousShape);
            }
        }
    }

    
    /**
     * Drops the geometry objects and length widgets; a later createShape rebuilds them because it
     * tests for null.
     */
    @Override
	public void deleteObjects()
    {
        mProductShapeExtension = null;
        mTerminatorBeginPoint = null;
        mTerminatorEndPoint = null; 
        
        jLabelLength = null;
        aInputFieldLength = null;
    }
    
    /**
     * Stores the relative angle and sets the absolute angle from it: previous 90 and relative -45
     * give 45.
     */
    public void setRelativShapeAngle(int pRelativShapeAngle, int pPreviousShapeAngle)
    {
        mRelativShapeAngle = pRelativShapeAngle;
        setShapeAngle(pPreviousShapeAngle+pRelativShapeAngle);
    }  
    
    @Override
	public int getRelativShapeAngle() 
    {
        return mRelativShapeAngle;
    }
    
    public void initRelativShapeAngles()
	{
		initRelativShapeAngles(0);
	}
	
    /**
     * The inverse of setRelativShapeAngle: absolute 120 with base 30 stores 90. The own absolute
     * angle then becomes the base for the neighbours and the schema.
     */
    @Override
	public void initRelativShapeAngles(int pPreviousShapeAngle)
	{
		mRelativShapeAngle = getShapeAngle() - pPreviousShapeAngle;
    	if (mNextShape != null) 
        {
        	mNextShape.initRelativShapeAngles(getShapeAngle());
        }
        if (mPreviousShape != null) 
        {
        	mPreviousShape.initRelativShapeAngles(getShapeAngle());
        }
        if (mShapeSchema != null) 
        {
        	mShapeSchema.initRelativShapeAngles(getShapeAngle());
        }
	}
	
	/**
	 * Stores the neighbours' reductions at the matching ends and returns 0, because a straight
	 * segment adds no reduction of its own.
	 */
	@Override
	public int calculateReducedLength()
    {	
        if (mNextShape != null)
        {
            int redEnd = mNextShape.calculateReducedLength();
            setReducedEnd(redEnd);
        }
        if (mPreviousShape != null)
        {
            int redBegin = mPreviousShape.calculateReducedLength();
            setReducedBegin(redBegin);
        }
        return 0;
    }
    
    /**
     * Own length minus both reductions, plus the effective lengths of everything beyond: 1000 - 50
     * - 80 gives 870 before the neighbours are added.
     */
    @Override
	public int calculateEffectiveLength()
    {
        int effLength = mLength - mRedBegin - mRedEnd;
        if (mNextShape != null)
        {
            effLength+= mNextShape.calculateEffectiveLength();
        }
        if (mPreviousShape != null)
        {
            effLength += mPreviousShape.calculateEffectiveLength();
        }
        return effLength;
    }
    
    /**
     * Sums raw lengths over this segment and everything beyond, ignoring reductions.
     */
    @Override
	public int calculateTheoreticalLength()
    {
        int theoreticalLength = mLength;
        if (mNextShape != null)
        {
            theoreticalLength+= mNextShape.calculateTheoreticalLength();
        }
        if (mPreviousShape != null)
        {
            theoreticalLength += mPreviousShape.calculateTheoreticalLength();
        }
        return theoreticalLength;
    }

    /**
     * The root opens a code block. Every segment writes its relative angle as tag 'Q' and its
     * length as tag 'P', then the neighbours and terminators follow with their own direction keys.
     */
    @Override
	public void addCode(char pCodeKey)
    {
        if (getKey().equals("sr"))
        {
            CodeManager.addCodeBlockStart(pCodeKey);
        }
        CodeManager.addCodeTag('Q', getRelativShapeAngle());
        CodeManager.addCodeTag('P', getLength());
        if (mNextShape != null)
        {
            mNextShape.addCode('>');
        }
        if (mPreviousShape != null)
        {
            mPreviousShape.addCode('<');
        }
        if (mTerminatorBegin != null)
        {
            mTerminatorBegin.addCode('['); 
        }
        if (mTerminatorEnd != null)
        {
            mTerminatorEnd.addCode(']');
        }
    }
    
    /**
     * A terminator reduction is passed outward until the segment with no next neighbour, which
     * takes it as its end reduction.
     */
    @Override
	public void reduceTerminatorEndPoint(int pDelta)
    {
        if(mNextShape != null)
        {
            mNextShape.reduceTerminatorEndPoint(pDelta);
        }
        else
        {
            setReducedEnd(pDelta);
        }
    }
    
    /**
     * Same as the end version, passed toward the outermost segment on the previous side.
     */
    @Override
	public void reduceTerminatorBeginPoint(int pDelta)
    {
        if(mPreviousShape != null)
        {
            mPreviousShape.reduceTerminatorBeginPoint(pDelta);
        }
        else
        {
            setReducedBegin(pDelta);
        }
    }
    
    @Override
	public void setReducedBegin(int pRedBegin)
    {
        mRedBegin = pRedBegin;
    }
    
    public int getReducedBegin()
    {
        return mRedBegin;
    }

    @Override
	public void setReducedEnd(int pRedEnd)
    {
        mRedEnd = pRedEnd;
    }
    
    public int getReducedEnd()
    {
        return mRedEnd;
    }

    /**
     * True only for this segment's own bending-roll button; a null button never matches.
     */
    @Override
	public boolean isButtonBDPushed(AButton pButtonBD)
    {
        if (aButtonBD != null && aButtonBD == pButtonBD)
        {
            return true;
        }
        return false;
    }
    
    @Override
	public boolean isButtonAnglePushed(AButton pButtonAngle)
    {
        if (aButtonAngle != null && aButtonAngle == pButtonAngle)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public void setX1(double pX1)
    {
        mX1 = pX1;
    }
    
    @Override
    public void setY1(double pY1)
    {
        mY1 = pY1;
    }
    
    @Override
	public void setProcessID(String pProcessID)
    {
        mProcessID = pProcessID;
    }
    
    @Override
	public String getProcessID()
    {
        return mProcessID;
    }
    
    @Override
	public void setStandardProcessID(String pStandardProcessID)
    {
        mStandardProcessID = pStandardProcessID;
    }
    
    @Override
	public String getStandardProcessID()
    {
        return mStandardProcessID;
    }
    @Override
	public void setShapeCreator(String pShapeCreator)
    {
        mShapeCreator = pShapeCreator;
    }
    
    @Override
	public String getShapeCreator()
    {
        return mShapeCreator;
    }
    
    public void setSpecialShape(boolean pIsSpecialShape)
    {
        mIsSpecialShape = pIsSpecialShape;
    }
    
    public boolean isSpecialShape()
    {
        return mIsSpecialShape;
    }
    
    public boolean isStandardLength()
    {
    	return mIsStandardLength;
    }
    
	/**
	 * After the unit changes, the field, dimension line, schema text and checkbox are brought to
	 * the new factor. The field shows the length divided by the new factor.
	 */
	@Override
	public void setLengthMassFactor(int pMassFactor)
	{
		super.setLengthMassFactor(pMassFactor);

		if (aInputFieldLength != null)
		{
			aInputFieldLength.setValue(getLength()/pMassFactor);
		}

		if (mDimensionLine != null)
		{
			mDimensionLine.setMassFactor(pMassFactor);
		}    	

        if (mShapeSchema != null)
        {
        	mShapeSchema.setTextOfDimensionLine();
        }
        
        if (lengthenMultiplierCheckBox != null)
        {
        	lengthenMultiplierCheckBox.setLengthMassFactor(mLengthMassFactor);
        }
	}

	/**
	 * Only forwarded to the schema; without a schema the call has no effect.
	 */
	@Override
	public void setDrawMeasureTextOnly(boolean drawMeasureTextOnly)
	{
        if (mShapeSchema != null)
        {
        	mShapeSchema.setDrawMeasureTextOnly(drawMeasureTextOnly);
        }
	}
	
	public LengthenMultiplierCheckBox getButtonLengthMultiplier()
	{
		return lengthenMultiplierCheckBox;
	}

	
	@Override
	public Object [] getTableValues()
	{
		return null;
	}

	
	@Override
	public String getType()
	{
		return null;
	}

	
	@Override
	public void loadFromTokenizer(StringTokenizer pTokenizer)
			throws NoSuchElementException
	{
	}

	/**
	 * Picks the checks by the bends present. With bends on both sides, this segment is tested
	 * between two bends and then each side is walked outward. With one bend, this segment is
	 * tested as an end segment against the terminator on the free side. Without bends, the minimum
	 * comes from the terminators. Returns the first error text, or null.
	 */
	public String testLength()
	{
		System.out.println("src-core..ASteelShape.testLength()");
		AProduct terminatorBegin = getTerminatorBegin();
		AProduct terminatorEnd = getTerminatorEnd();
        ASteelShapeCircle nextCircleShape     = (ASteelShapeCircle)getNext();
        ASteelShapeCircle previousCircleShape = (ASteelShapeCircle)getPrevious();
        if (nextCircleShape != null && previousCircleShape != null)
        {
        	String errorMessage = testLengthA(this,nextCircleShape,previousCircleShape);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	errorMessage = testLengthNextChild(nextCircleShape, terminatorEnd);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	errorMessage = testLengthPreviousChild(previousCircleShape, terminatorBegin);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        }
        else if (nextCircleShape != null)
        {
        	String errorMessage = testLengthB(this,nextCircleShape,terminatorBegin);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	errorMessage = testLengthNextChild(nextCircleShape, terminatorEnd);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        }
        else if (previousCircleShape != null)
        {
        	String errorMessage = testLengthB(this,previousCircleShape,terminatorEnd);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	errorMessage = testLengthPreviousChild(previousCircleShape, terminatorBegin);
    		if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        }
        else
        {
        	// straight steel without bends: minimum from the terminators
        	int lminBegin = (terminatorBegin != null) ? terminatorBegin.getMinL() : 0;
        	int lminEnd = (terminatorEnd != null) ? terminatorEnd.getMinL() : 0;
        	int LMin =  lminBegin + lminEnd;
        	// With no terminator minimums, the floor is 10. With only one, the sum equals that
        	// one.
        	if (lminBegin == 0 && lminEnd == 0)
        	{
        		LMin = 10;
        	}
        	else if (lminBegin > 0 && lminEnd > 0)
        	{
				// With both minimums set, a terminator of length 0 leaves the other's minimum.
				// Otherwise the smaller minimum is used plus the other terminator's length minus
				// 20: minimums 100 and 150 with end length 200 give 100 + 200 - 20 = 280.
				if (terminatorBegin.getL() == 0)
				{
					LMin = lminEnd;
				}
				else if (terminatorEnd.getL() == 0)
				{
					LMin = lminBegin;
				}
				else if (lminBegin < lminEnd)
				{
					LMin = lminBegin + terminatorEnd.getL() - 20;
				}
				else
				{
					LMin = lminEnd + terminatorBegin.getL() - 20;
				}
        	}
            Globals.setMinLength(0);
    		mMinLength = 0;
			if (getLength() < LMin)
			{
				return createErrorMessage(getLength(), LMin);
			}
        }
		return null;
	}
	
	/**
	 * Steps from a bend to the segment beyond it. If another bend follows, the segment is tested
	 * between two bends and the walk continues. The last segment is tested against the terminator
	 * at that end. A bend with nothing beyond it passes.
	 */
	private String testLengthNextChild(ASteelShapeCircle pCircleShape, AProduct pTerminator)
	{
		String errorMessage = null;
        ASteelShape steelShape = (ASteelShape)pCircleShape.getNext();
        if (steelShape == null) 
		{
        	return null;
		}
        ASteelShapeCircle nextCircleShape = (ASteelShapeCircle)steelShape.getNext();
        if (nextCircleShape != null)
        {
        	errorMessage = testLengthA(steelShape,nextCircleShape,pCircleShape);
        	if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	else 
        	{
        		return testLengthNextChild(nextCircleShape,pTerminator);
        	}
        }
        return testLengthB(steelShape,pCircleShape,pTerminator);
	}
	
	/**
	 * Mirror of testLengthNextChild, walking through the previous links toward the begin
	 * terminator.
	 */
	private String testLengthPreviousChild(ASteelShapeCircle pCircleShape, AProduct pTerminator)
	{
		String errorMessage = null;
        ASteelShape steelShape = (ASteelShape)pCircleShape.getPrevious();
        if (steelShape == null) 
		{
        	return null;
		}
        ASteelShapeCircle previousCircleShape = (ASteelShapeCircle)steelShape.getPrevious();
        if (previousCircleShape != null)
        {
        	errorMessage = testLengthA(steelShape,previousCircleShape,pCircleShape);
        	if (errorMessage != null)
    		{
    			return errorMessage;
    		}
        	else 
        	{
        		return testLengthPreviousChild(previousCircleShape,pTerminator);
        	}
        }
        return testLengthB(steelShape,pCircleShape,pTerminator);
	}
	
	private String testLengthA(ASteelShape pSteelShape, ASteelShapeCircle pNextCircleShape, ASteelShapeCircle pPreviousCircleShape)
	{
        //Test A (zwischen 2 Biegungen)
    	int aMinNext = 0;
    	// Each bend's roll group and roll are looked up by the bend's effective roll ID and
    	// diameter. A missing group or roll counts as 0.
    	AProductGroup rollGroup = EListDB.getProductGroup(pNextCircleShape.getEffRollID());            
    	if (rollGroup != null)
    	{
    		ARoll roll = rollGroup.getRoll(pNextCircleShape.getD());
			if (roll != null) {aMinNext = roll.getAmin();}
    	}
    	int aMinPrevious = 0;
    	rollGroup = EListDB.getProductGroup(pPreviousCircleShape.getEffRollID());            
    	if (rollGroup != null)
    	{
    		ARoll roll = rollGroup.getRoll(pPreviousCircleShape.getD());
			if (roll != null) {aMinPrevious = roll.getAmin();}
    	}
		Globals.setMinLength(0);
		mMinLength = 0;
		// The minimum is the mean of the two bend minimums, by integer division: 120 and 80 give
		// 100.
		int LMin =  (aMinNext + aMinPrevious)/2;
		if (pSteelShape.getLength() < LMin)
		{
			return createErrorMessage(pSteelShape.getLength(), LMin);
		}	
		return null;
	}
	
	private String testLengthB(ASteelShape pSteelShape, ASteelShapeCircle pCircleShape, AProduct pTerminator)
	{
        //Test B (1. oder letzte Biegung)
    	int LMin = 0;
		int LMin0 = 0;
    	AProductGroup rollGroup = EListDB.getProductGroup(pCircleShape.getEffRollID());            
    	if (rollGroup != null)
    	{
    		ARoll roll = rollGroup.getRoll(pCircleShape.getD());
    		if (roll != null) 
			{
				// Without a terminator, or with one of type "ST", the roll's end-segment minimum
				// applies.
				LMin  = roll.getBmin();
				LMin0 = roll.getLmin0();
			}
    	}
    	
    	// Wenn es ein Terminator ist, dann muss man Lmin + Terminator.L
    	if (pTerminator != null && !pTerminator.getType().equals("ST"))
    	{
    		// With another terminator, the minimum becomes the roll's base value plus the
    		// terminator length: 60 plus 150 gives 210.
    		LMin = LMin0 + pTerminator.getL();
    	}
    	
		Globals.setMinLength(0);
		mMinLength = 0;
		if (pSteelShape.getLength() < LMin)
		{
			return createErrorMessage(pSteelShape.getLength(), LMin);
		}
		return null;
	}
	
	/**
	 * Records the failing minimum globally and in mMinLength, so drawShapeText warns, then formats
	 * the message. Values are divided by the unit from the global properties rather than the
	 * shape's own factor: 1505 with unit 10 shows as 150 cm.
	 */
	private String createErrorMessage(int pLength, int pMinLength)
	{
		System.out.println("src-core..ASteelShape.createErrorMessage(begin) length="+pLength + " pMinLength="+pMinLength);
		Globals.setMinLength(pMinLength);
		mMinLength = pMinLength;
		
        AProperties properties = (AProperties)ALibGlobals.getProperties();
    	int lengthMassFactor = properties.getMeasureUnit();

    	String unit = lengthMassFactor == 1 ? "mm":"cm";   

		return String.format(ATextResource.getText(ERROR_STEEL_LENGTH_KEY), pLength/lengthMassFactor, unit, pMinLength/lengthMassFactor, unit);
	}


	/**
	 * Draws the too-short warning only on the root while a minimum is recorded. Font size and
	 * position are divided by the scale to stay constant on screen.
	 */
	@Override
	protected void drawShapeText(Graphics2D pG2D)
	{
		if (getKey().equals("sr") && mMinLength > 0)
		{
			double size = 0d, x = 0d, y= 0d;
			
			AProperties properties = (AProperties)ALibGlobals.getProperties();
			// Print options 14 to 18, 24 and 25 use the smaller font and a position nearer the
			// corner.
			if (properties.getPrintOption() > 13 && properties.getPrintOption() < 19 ||
				properties.getPrintOption() == 24 ||
				properties.getPrintOption() == 25)
			{
				size = 10;
				x = 0;
				y = 30;
			}
			else
			{
				size = 20;
				x = 50;
				y = 60;
			}
			
			String message = ATextResource.getText(MESSAGE_ERROR_IRON_TOO_SHORT_KEY);
			pG2D.setColor(Color.black);
			pG2D.setFont(new Font("Dialog",Font.BOLD,(int)(size / mScale)));
			pG2D.drawString(message, (int)(x / mScale), (int)(y / mScale));
		}
		
	}

	/**
	 * Classifies the chain: no bends is I. On one side only, one ±90 bend ending there is L; two
	 * ±90 bends of equal sign ending there are U. With bends on both sides, a single ±90 bend on
	 * each side, of opposite sign, is U. Anything else returns 0.
	 */
	public int testShapeForm()
	{
        if (!hasNext() && !hasPrevious())
		{
			return SHAPE_FORM_I;
		}
		if (hasNext() && !hasPrevious())
		{
			AProduct nextCircleShape = getNext();
			AProduct nextSteelShape  = nextCircleShape.getNext();
			
			int angle1 = nextSteelShape.getRelativShapeAngle();
			// Any first angle other than exactly +90 or -90 rules out every form.
			if (Math.abs(angle1) != 90)
			{
				return 0; 
			}
			
			if (nextSteelShape.hasNext())
			{
				nextCircleShape = nextSteelShape.getNext();
				nextSteelShape  = nextCircleShape.getNext();
				int angle2  = nextSteelShape.getRelativShapeAngle();
				if (Math.abs(angle2) != 90)
				{
					return 0;
				}
				if (nextSteelShape.hasNext())
				{
					return 0; 
				}
				if (Math.signum(angle1) == Math.signum(angle2))
				{
					return SHAPE_FORM_U;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return SHAPE_FORM_L;
			}
		}
		if (!hasNext() && hasPrevious())
		{
			AProduct previousCircleShape = getPrevious();
			AProduct previousSteelShape  = previousCircleShape.getPrevious();
			
			int angle1 = previousSteelShape.getRelativShapeAngle();
			if (Math.abs(angle1) != 90)
			{
				return 0; 
			}
			
			if (previousSteelShape.hasPrevious())
			{
				previousCircleShape = previousSteelShape.getPrevious();
				previousSteelShape  = previousCircleShape.getPrevious();
				int angle2  = previousSteelShape.getRelativShapeAngle();
				if (Math.abs(angle2) != 90)
				{
					return 0;
				}
				if (previousSteelShape.hasPrevious())
				{
					return 0; 
				}
				if (Math.signum(angle1) == Math.signum(angle2))
				{
					return SHAPE_FORM_U;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return SHAPE_FORM_L;
			}
		}

		// Bends on both sides never yield L; each side must end after exactly one bend.
		AProduct nextCircleShape  = getNext();
		AProduct nextSteelShape   = nextCircleShape.getNext();
		int      angleNext        = nextSteelShape.getRelativShapeAngle();
		if (Math.abs(angleNext) != 90)
		{
			return 0; 
		}
		if (nextSteelShape.hasNext())
		{
			return 0; 
		}
		AProduct previousCircleShape = getPrevious();
		AProduct previousSteelShape  = previousCircleShape.getPrevious();
		int      anglePrevious = previousSteelShape.getRelativShapeAngle();
		if (Math.abs(anglePrevious) != 90)
		{
			return 0; 
		}
		if (previousSteelShape.hasPrevious())
		{
			return 0; 
		}
		if (Math.signum(angleNext) != Math.signum(anglePrevious))
		{
			return SHAPE_FORM_U;
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	public String toString()
	{
		// The text shows only the length in internal units.
		return "steelLine("+getLength()+")";
	}
}
