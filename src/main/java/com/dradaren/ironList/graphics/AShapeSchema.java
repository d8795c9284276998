/*
 * Draws a simplified line for one steel shape segment, linked into a chain with neighbouring
 * schemas through next and previous references. The drawn length comes from the corresponding
 * steel shape's length compared with the root steel shape. calculateCoordinates places the segment
 * by its key: "schema_cl" forward from its start point, "schema_cf" back from its end point, and
 * any other key centred on the origin. It then hands the shared end point to the neighbour and
 * asks that neighbour to recompute. createShape must run before refreshShape draws anything,
 * because createShape builds the path and dimension objects. Angles, measure-text mode and
 * relative angles are forwarded along the chain the same way, and terminators are cloned from the
 * steel shape and placed at the schema's end points.
 */
package com.dradaren.ironList.graphics;

import ch.mbh.eList.Globals;

import com.dradaren.ancoGraphics.AGraphicsConstants;
import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.ASteelShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

public class AShapeSchema extends AProduct
{

	static final long serialVersionUID = -1038373798393127598L;

	private int mLength;

	/**
	 * Shortening applied at the start of the drawn path; it is non-zero only when this schema has
	 * no neighbour at that end.
	 */
	private int mRedBegin;
	private int mRedEnd;
	
	/**
	 * Angle relative to the previous segment, copied from the steel shape; calculateShapeAngles
	 * adds it to the neighbour's angle.
	 */
	private int mRelativShapeAngle;
		
	/**
	 * True while a caller-supplied mass text is shown, which stops setTextOfDimensionLine() from
	 * overwriting it.
	 */
	private boolean mExternalMassText =false;
	
	// ---- NOT PLAN INVARIANT ----
	private transient double mX1;
	/**
	 * Both end coordinates are transient, so they are not serialized and must be rebuilt by
	 * calculateCoordinates after loading.
	 */
	private transient double mY1;
	
	/**
	 * Steel shape this schema mirrors; it supplies length, mass factor, reductions, angles and
	 * terminators.
	 */
	private ASteelShape mCorrespondingSteelShape =null;
	
	
	/**
	 * Creates a new instance of Shape
	 * @param pKey The products profile key
	 * @param pCorrespondingShape The object belonging to this schema
	 */
	public AShapeSchema(String pKey,ASteelShape pCorrespondingShape)
	{
		super(pKey);
        setMovable(true);
        setResizeable(true);

		setLayer(30);
       
        setPlan(256);
                        
        // Registers the back link so the steel shape can reach its schema; a null shape throws
        // NullPointerException here.
        mCorrespondingSteelShape=pCorrespondingShape;  
        mCorrespondingSteelShape.setShapeSchema(this);       
	}	
   
	@Override
	public void createShape()
	{		
		super.createShape();
		
		mShapeFillColor = (Globals.getModel().getProductFillColor());
		mShapeColor=Color.black;
					
		// Only non-"schema_r" keys get a dimension angle, so mDimensionAngle stays null for
		// "schema_r" and calculateCoordinates skips the arc.
		if(getKey().equals("schema_r"))
		{
			if(mProductShapeExtension == null)
			{
				mProductShapeExtension = new GeneralPath();
			}
			if(mDimensionLine == null)
			{
				mDimensionLine= new AShapeDimensionLine();
				mDimensionLine.setResizeable(false);
				mDimensionLine.setPlan(getPlan());
			}
			mDimensionLine.setMassFactor(mLengthMassFactor);
		}
		else
		{
			if(mProductShapeExtension == null)
			{
				mProductShapeExtension = new GeneralPath();
			}
			if(mDimensionLine == null)
			{
				mDimensionLine= new AShapeDimensionLine();
				mDimensionLine.setResizeable(false);
				mDimensionLine.setPlan(getPlan());
				
				mDimensionAngle=new AShapeDimensionAngle();
				mDimensionAngle.setResizeable(false);
				mDimensionAngle.setPlan(getPlan());
			}
			mDimensionLine.setMassFactor(mLengthMassFactor);
		}
		mIsShapeCreated = true;	
		
		// Coordinates are computed last, because they need the dimension line created above.
		calculateCoordinates();		
	}

	private void calculateShapeAngles()
	{
		if(mNextShape !=null)
		{
			// Passes this segment's absolute angle on, so each neighbour adds its own relative
			// angle to it.
			mNextShape.calculateShapeAngles(getShapeAngle());	
		}	
		if(mPreviousShape !=null)
		{
			mPreviousShape.calculateShapeAngles(getShapeAngle());
		}	
	}
	
	@Override
	public void calculateShapeAngles(int pPreviousShapeAngle)
	{		
		// For example, a previous angle of 90 and a relative angle of 30 give 120, which is then
		// propagated further.
		super.setShapeAngle(pPreviousShapeAngle+mRelativShapeAngle);
		calculateShapeAngles();	
	}
	
	@Override
	protected void refreshShape()
	{	
		// Guards against a null path before createShape has built it.
		if(mIsShapeCreated)
		{
			mProductShapeExtension.reset();		
			// With length 1000, mRedBegin 50 and mRedEnd 0, the path runs along the local x axis
			// from 50 to 1000.
			mProductShapeExtension.moveTo(mRedBegin, 0.0f);
			mProductShapeExtension.lineTo(mLength-mRedEnd, 0.0f);
		}
	}
	        
	@Override
	protected void screenChanged(Graphics2D pG2D)
	{
		double scale =getScale();
		
		mShapeLine =null;
		mMeasureLine=null;
		// Stroke widths are divided by the scale, so scale 2 gives 1.5 for the shape line and 1.0
		// for the measure line.
		mShapeLine = new BasicStroke(3.0f / (float)scale);
		mMeasureLine = new BasicStroke(2.0f / (float)scale);
		
		mShapeWidth = getLength();	
	}
	
	/**
	 * Sets the default values for the paper plan params
	 */
	@Override
	protected void paperChanged(Graphics2D pG2D)
	{
		mShapeLine = new BasicStroke(2.0f/(float)getScale());
		mShapeWidth = getLength();
	}
	
	/*****************************************************************************************************
	 * calculate graphics coordinates (raster, measure lines,...)
	 ******************************************************************************************************/	
	@Override
	public void calculateCoordinates()
	{ 
		calculateLength();
		
		if(getKey().equals("schema_cl"))
		{
		    // "schema_cl" keeps its start point and projects the end point along the rotate angle.
		    mX1 = mX + mLength *Math.cos(getRotateAngle());
		    mY1 = mY + mLength *Math.sin(getRotateAngle());
		
		    if(mNextShape !=null)
		    {
		    	mNextShape.setX(mX1);
		    	mNextShape.setY(mY1);
		    	mNextShape.calculateCoordinates();
		    	
		    	// A linked neighbour continues the line, so only a free end is shortened.
		    	mRedEnd =0;
		    }	
		    else
		    {
		    	mRedEnd = mCorrespondingSteelShape.getReducedEnd();
		    } 
		    
		    if(mDimensionAngle !=null)
		    {
				mRelativShapeAngle = mCorrespondingSteelShape.getRelativShapeAngle();
		    	mDimensionAngle.setArc(mX,mY,-getShapeAngle(), mRelativShapeAngle);
		    }
		}
		else if(getKey().equals("schema_cf"))
		{
		    // "schema_cf" keeps its end point and projects the start point backwards.
		    mX = mX1 - mLength *Math.cos(getRotateAngle());
		    mY = mY1 - mLength *Math.sin(getRotateAngle());
		
		    if(mPreviousShape !=null)
		    {
		    	mPreviousShape.setX1(mX);
		    	mPreviousShape.setY1(mY);
		    	mPreviousShape.calculateCoordinates();	
		    	
		    	mRedBegin =0;
		    }
		    else
		    {
		    	mRedBegin = mCorrespondingSteelShape.getReducedBegin();
		    }
		    
		    if(mDimensionAngle !=null)
		    {
				mRelativShapeAngle = mCorrespondingSteelShape.getRelativShapeAngle();
		    	// The arc is drawn at the end point, turned by 180 because the segment is measured
		    	// back from there.
		    	mDimensionAngle.setArc(mX1, mY1,180-getShapeAngle(), mRelativShapeAngle);
		    }
		    
		}
		else
		{
		    // Any other key is centred on the origin, e.g. length 1000 at angle 0 gives a start at
		    // -500,0 and an end at 500,0, and it updates neighbours on both sides.
		    mX = -mLength * Math.cos(getRotateAngle())/2;
		    mY = -mLength * Math.sin(getRotateAngle())/2;		    
		    mX1 = mX +mLength *Math.cos(getRotateAngle());
		    mY1 = mY +mLength *Math.sin(getRotateAngle());
		
		    if(mPreviousShape !=null)
		    {
		    	mPreviousShape.setX1(mX);
		    	mPreviousShape.setY1(mY);
		    	mPreviousShape.calculateCoordinates();	
		    	
		    	mRedBegin =0;
		    }
		    else
		    {
		    	mRedBegin = mCorrespondingSteelShape.getReducedBegin();
		    }
		    
		    if(mNextShape !=null)
		    {
		    	mNextShape.setX(mX1);
		    	mNextShape.setY(mY1);
		    	mNextShape.calculateCoordinates();
		    	
		    	mRedEnd =0;
		    }	   
		    else
		    {
		    	mRedEnd = mCorrespondingSteelShape.getReducedEnd();
		    }
		}
		
		
		
		
		// Update the positions of connectors
		if(mTerminatorBeginPoint == null)
		{
			// The points are created once and afterwards moved in place with setLocation.
			mTerminatorBeginPoint = new Point2D.Double(mX, mY);
		}
		else
		{
			mTerminatorBeginPoint.setLocation(mX, mY);
		}
		if(mTerminatorEndPoint == null)
		{
			mTerminatorEndPoint = new Point2D.Double(mX1, mY1);
		}
		else
		{
			mTerminatorEndPoint.setLocation(mX1, mY1);
		}
		if(mDimensionLine != null)
		{
			mDimensionLine.setLine(mX, mY, mX1, mY1,mLength);	
			// A zero effective distance is reset explicitly to 0 through setLineDistance.
			if(mDimensionLine.getEffLineDistance()==0)
			{
				mDimensionLine.setLineDistance(0);
			}				
		}				
		// The casts to int truncate the fractional part of the extents.
		setMinMaxX((int)mX, (int)mX1);
		setMinMaxY((int)mY, (int)mY1);
	}    
    
	/**
	 * Places the next schema's start on this schema's end point; passing null unlinks it.
	 */
	public void setNext(AShapeSchema pSchema) throws Exception
	{ 		
		mNextShape = pSchema;
		if(mNextShape !=null)
		{
			mNextShape.setX(mX1);
			mNextShape.setY(mY1);
		}
    }
	
	/**
	 * Places the previous schema's end on this schema's start point.
	 */
	public void setPrevious(AShapeSchema pSchema) throws Exception
	{ 		
		mPreviousShape = pSchema;
		if(mPreviousShape !=null)
		{										
			mPreviousShape.setX1(mX);
			mPreviousShape.setY1(mY);
		}
    }
	
	public void setCorrespondingShape(AProduct pCorrespondingSteelShape)
	{
		mCorrespondingSteelShape = (ASteelShape)pCorrespondingSteelShape;
	}
	
	@Override
	public void setX1(double pX1)
	{
		mX1 = pX1;
	}	
	@Override
	public void setY1(double pY1)
	{
		mY1 =  pY1;
	}
	
	/**
	 * Maps the steel length to a drawn length relative to root length R: within 10% longer gives
	 * R/0.9, much longer gives 2R, within 10% shorter gives 0.9R, much shorter gives R/4, and
	 * equal gives R. With R 1000, a steel length of 1050 gives 1111, 2000 gives 2000, 950 gives
	 * 900, and 500 gives 250.
	 */
	public void calculateLength()
	{
		int rootShapeLength = Globals.getSteelRootShape().getLength();
		int steelShapeLength= mCorrespondingSteelShape.getLength();
		
		if (steelShapeLength >rootShapeLength)
		{
			if(((double)rootShapeLength/(double)steelShapeLength) >= 0.9)
			{
				mLength = (int)((double)rootShapeLength/0.9);
			}
			else
			{
				mLength = 2*rootShapeLength;
			}			
		}
		else if(steelShapeLength <rootShapeLength)
		{
			if(((double)steelShapeLength/(double)rootShapeLength) >= 0.9)
			{
				mLength = (int)((double)rootShapeLength*0.9);
			}
			else
			{
				mLength = rootShapeLength/4;
			}						
		}
		else
		{
			mLength = rootShapeLength;
		}
		
		// The label always shows the real steel length, even though the drawn length is clamped.
		setTextOfDimensionLine();
		setChanged(true);	
	}
	
	public void setTextOfDimensionLine()
	{
		if(mDimensionLine !=null && mExternalMassText ==false)
		{
			int steelShapeLength= mCorrespondingSteelShape.getLength();
			int massFactor = mCorrespondingSteelShape.getLengthMassFactor();
			
			// With a factor above one the fraction is kept, e.g. 1255 with factor 10 gives 125.5
			// before formatting. A factor of 0 throws ArithmeticException.
			String lengthText;
			if (massFactor >1)
			{
				lengthText=AGraphicsConstants.FORMAT_0.format(steelShapeLength/(double)massFactor);
			}
			else
			{
				// With factor 1 this is the plain integer length; the integer division drops any
				// remainder.
				lengthText=AGraphicsConstants.FORMAT0.format(Math.round(steelShapeLength)/massFactor);
			}
			mDimensionLine.setMassText( lengthText );
		}	
	}
	
	/**
	 * A non-null text locks the label against automatic updates and null unlocks it; without a
	 * dimension line the lock is always cleared.
	 */
	public void setTextOfDimensionLine(String pText)
	{
		if(mDimensionLine !=null)
		{
			mDimensionLine.setMassText(pText);	
			if(pText != null)
			{
				mExternalMassText=true;
			}
			else
			{
				mExternalMassText=false;
			}
		}	
		else
		{
			mExternalMassText=false;
		}		
	}
	
	@Override
	public void setDrawMeasureTextOnly(boolean pDrawMeasureTextOnly)
	{
		// The flag is pushed to the dimension line and then to both neighbours in turn.
		if(mDimensionLine !=null)
		{
			mDimensionLine.setDrawMeasureTextOnly(pDrawMeasureTextOnly);
		}
		if(mPreviousShape != null)
		{
			mPreviousShape.setDrawMeasureTextOnly(pDrawMeasureTextOnly);
		}
		if(mNextShape != null)
		{
			mNextShape.setDrawMeasureTextOnly(pDrawMeasureTextOnly);
		}
	}
	
	@Override
	public int getLength()
	{
		return mLength;
	}
	
	@Override
	public void setRelativShapeAngle()
	{			
		// Refreshes the relative angle from the steel shape, cascades to the neighbours, then
		// recomputes coordinates so the angle arc follows.
		mRelativShapeAngle =mCorrespondingSteelShape.getRelativShapeAngle();
    	if(mPreviousShape != null)
    	{
    		mPreviousShape.setRelativShapeAngle();
    	}
    	if(mNextShape != null)
    	{
    		mNextShape.setRelativShapeAngle();
    	}	
		
    	calculateCoordinates();    	
	}
	
	@Override
	public void setShapeAngle()
	{			
		// Takes the absolute angle directly from the steel shape rather than summing relative
		// angles.
		super.setShapeAngle(mCorrespondingSteelShape.getShapeAngle());
		
		if(mPreviousShape != null)
    	{
			mPreviousShape.setShapeAngle();
    	}
		if(mNextShape != null)
    	{
			mNextShape.setShapeAngle();
    	}			
	}
	
	/**
	 * SneakyThrows lets a failure of clone propagate without a checked exception.
	 */
	@SneakyThrows
	public AProduct createAndSetTerminatorBegin()
	{
		AProduct shapeTerminator = mCorrespondingSteelShape.getTerminatorBegin();
		if(shapeTerminator!=null)
		{
			// A clone is used so the schema's terminator can carry its own plan and position.
			mTerminatorBegin = (AProduct)shapeTerminator.clone();
			mTerminatorBegin.setCloned(true);
			mTerminatorBegin.setPlan(getPlan());
			
			// Dimension roll and line are removed so the schema copy shows no dimensions.
			mTerminatorBegin.setDimensionRoll(null);
			mTerminatorBegin.setDimensionLine(null);
			
			updateTerminatorBeginLocation();
			
			return mTerminatorBegin;
			
		}
		// Returns null when the steel shape has no begin terminator.
		return null;
	}
	
	@SneakyThrows
	public AProduct createAndSetTerminatorEnd()
	{
		AProduct shapeTerminator = mCorrespondingSteelShape.getTerminatorEnd();
		if(shapeTerminator!=null)
		{
			mTerminatorEnd = (AProduct)shapeTerminator.clone();
			mTerminatorEnd.setCloned(true);
			mTerminatorEnd.setPlan(getPlan());
			
			mTerminatorEnd.setDimensionRoll(null);
			mTerminatorEnd.setDimensionLine(null);
			
			updateTerminatorEndLocation();
			
			return mTerminatorEnd;
		}	
		return null;
	}
	
	public void updateTerminatorBeginLocation()
	{
		if(mTerminatorBegin != null)
		{
			// Moves the terminator to the begin point set by calculateCoordinates and copies the
			// steel terminator's current angle.
			Point2D point = getTerminatorBeginPoint();
			mTerminatorBegin.setShapeInsertionPoint(point);
			AProduct shapeTerminator = mCorrespondingSteelShape.getTerminatorBegin();
			mTerminatorBegin.setShapeAngle(shapeTerminator.getShapeAngle());
		}		
	}
	
	public void updateTerminatorEndLocation()
	{
		if(mTerminatorEnd != null)
		{
			// Same as the begin case, using the end point and the steel shape's end terminator.
			Point2D point = getTerminatorEndPoint();
			mTerminatorEnd.setShapeInsertionPoint(point);
			AProduct shapeTerminator = mCorrespondingSteelShape.getTerminatorEnd();
			mTerminatorEnd.setShapeAngle(shapeTerminator.getShapeAngle());
		}
	}
	
	/********************************************************************************
		AUXILIARY METHODS
	********************************************************************************/
	
	/*************************************************************************************************************
	 * checks if the given coordinate is contained in the shape
	 * @param pX x coordinate in shape local coordinate system
	 * @param pY y coordinate in shape local coordinate system
	 * @return always false, a schema contains no coordinate
	 *******************************************************************************************************/
	public boolean contains(double pX, double pY)
	{ 
		return false;
	}   
	
	/*************************************************************************************************************
	 * Returns the bounds of the shape
	 * @return always null, a schema has no bounds
	 *******************************************************************************************************/
	public Object getBoundsObject()
	{ 
		return null;
	}
	
	@Override
	public String getType()
	{
		return null;
	}
	
	@Override
	public String toString()
	{
		String text ="";
		if(mDimensionLine !=null)
		{
			text = mDimensionLine.getMassText();
		}
		// Format is e.g. "steelSchema(L=1000 ;text=125.5; a=30) x=..." followed by both end
		// points.
		return "steelSchema(L="+getLength()+" ;text="+text+"; a=" +mRelativShapeAngle +") " +"x="+mX+" y="+mY+" x1="+mX1+" y1="+mY1;
	}
	
	/*****************************************************************************
	* Returns the values of the table columns; a schema has none
	* @return always null
	*****************************************************************************/
	@Override
	public Object[] getTableValues()
	{
		return null;	
	}
	
	/************************************************************************************
	* A schema has no members to load from the tokenizer
	* @param pTokenizer Contains the object string descriptors
	*************************************************************************************/
	@Override
	public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException
	{
	
	}
}
