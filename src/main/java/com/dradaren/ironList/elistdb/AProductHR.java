package com.dradaren.ironList.elistdb;

import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ironList.graphics.AShapeDimensionRoll;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines a hooked iron item.
 * <p>
 * @see eList.Model
 */
public class AProductHR extends AProduct implements Serializable {

    /**
     * Changing this value makes previously serialized HR products unreadable.
     */
    static final long serialVersionUID = 6308600755274648336L;

    /** steel diameter */
    private int mD;
    /** length of straight part */
    private int mA;
    /** internal diameter of the hook */
    private int mBD;

    private String mTerminology;

    /** length of the effective hook leg */
    private float mS;
    /**
     * Roll factor: when no positive practical BD is set, the internal diameter is this factor
     * times D.
     */
    private int mBRFactor;
    /**
     * Shown in the table's roll column and passed to the roll dimension as its label.
     */
    private String mRollID;
    /**
     * A positive value takes precedence over the roll factor for the radius. A negative value
     * shows "???" in the roll dimension. Zero falls back to the factor.
     */
    private int mBDpractical;

    /** the auxiliary arc shapes, used for drawing on screen */
    private transient Arc2D mHalfCircle = null;

    /**
     * the diameter of the black arc. It is the sum of twice the
     * steel diameter and the internal diameter of the hook.
     */
    private transient float mD0;

    /** the arc's center x */
    private transient int mCircleCenterX;
    /** the arc's center y */
    private transient int mCircleCenterY;

    /** the radius of the arc (the circle arc) for drawing on screen */
    private transient int mRadius;

    /** message describing the roll dimension */
    private transient String mRollIDMessage;

    /** the effective position of the arc's center for drawing the arc on screen (x coord) */
    private transient int mEffCenterX;
    /** the effective position of the arc's center for drawing the arc on screen (y coord) */
    private transient int mEffCenterY;

    /**
     * Simple Constructor with termination key.
     * 
     * @param pTerminatorKey the termination key
     */
    public AProductHR(String pTerminatorKey) {
        // Sets no layer and no movable or resizeable flags, and loads nothing. D, a and s stay 0
        // and the roll ID stays null until set.
        super(pTerminatorKey);
    }

    /**
     * Constructor with StringTokenizer and termination key.
     * 
     * @param pTokenizer the prepared StringTokenizer
     * @param pTerminatorKey the termination key
     */
    public AProductHR(StringTokenizer pTokenizer, String pTerminatorKey) {
        super(pTerminatorKey);
        // set the line parameters
        setMovable(true);
        setResizeable(true);
        setLayer(40);
        setPlan(-1);

        // Token order is D, roll ID, a. It must run before s is defaulted below, because s copies
        // the a read here.
        loadFromTokenizer(pTokenizer);
        
        // s is per default equal to a
        mS = mA;
    }
    

    /**
     * Returns the table values.
     * 
     * @return the table values
     */
    public Object[] getTableValues() {
        int col = 0;
        // Seven slots are filled below, so the header needs at least six entries. The last filled
        // slot carries this product itself.
        Object [] table = new Object[Defines.PRODUCT_TABLE_HEADER_EH.length+1];	// +1 for internal object
        table[col++] = "type";    
        table[col++] = this.getKey();
        table[col++] = new Integer(this.getD());
        // getDeltaL recomputes the drawing values and the extremes as a side effect.
        table[col++] = new Integer(this.getDeltaL());
        table[col++] = this.getRollID();
        table[col++] = new Integer(this.getA());
        table[col++] = this; 
        return table;
    }
    
    /**
     * Returns a vector containing the table's columns.
     * 
     * @return the table's columns
     */
    public Vector<AProductTableColumn> getTableColumns() {
        // Built once and cached. The indices follow the order in getTableValues: type, key, D,
        // delta L, roll ID, a.
        if (mTableColumns == null) {
            mTableColumns = new Vector<AProductTableColumn>();
            mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_EH[0], String.class, false));
            mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_EH[1], String.class, false));
            mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_EH[2], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(3, Defines.PRODUCT_TABLE_HEADER_EH[3], Integer.class, false));
            mTableColumns.add(new AProductTableColumn(4, Defines.PRODUCT_TABLE_HEADER_EH[4], String.class, false));
            mTableColumns.add(new AProductTableColumn(5, Defines.PRODUCT_TABLE_HEADER_EH[5], Integer.class, false));
        }

        return mTableColumns;
    }

    
    /**
     * Create the shape of the product, the roll dimension and
     * the dimension line.
     */
    public void createShape() {

        super.createShape();
        // A new path on every call. refreshShape only resets it, so it must exist first.
        mProductShapeExtension = new GeneralPath();

        // use model's "fill color" for this shape
        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor = Color.black;
        // create the auxiliary shape for the arc
        mHalfCircle = new Arc2D.Double();

        // An existing roll dimension and dimension line are kept, so their settings survive a
        // second createShape.
        if (mDimensionRoll == null) {
            mDimensionRoll = new AShapeDimensionRoll();
        }

        if (mDimensionLine == null) {
            mDimensionLine = new AShapeDimensionLine();
            mDimensionLine.setResizeable(true);
        }

        // calculate width and height of product, set pivot point
        updateValues();

        // Set last. Before this, refreshShape and createHelpSymbol do nothing, because the path
        // and the arc are still null.
        mIsShapeCreated = true;
    }


    /**
     * Update the shape.
     * <p>
     * The shape is completely recalculated and repainted.
     */
    protected void refreshShape() {

        if (mIsShapeCreated) {
            super.refreshShape();
            mProductShapeExtension.reset();
            // The box is (-mD0, 0, mD0, mD0), so the center is (-mD0/2, mD0/2). For example, with
            // mD0 = 40 the arc starts at (-20, 40), passes (0, 20) and ends at (-20, 0).
            mHalfCircle.setArc(-mD0, 0.f, mD0, mD0, -90.f, 180.f, Arc2D.OPEN);
            // The leg ends at (-mD0/2, mD0), which is exactly the arc's start point. Leg plus half
            // circle therefore read as one stroke, even though the append below does not connect
            // them.
            mProductShapeExtension.moveTo(-(mS + mD0 / 2), mD0);
            mProductShapeExtension.lineTo(-mD0 / 2, mD0);
            mProductShapeExtension.append(mHalfCircle, false);
        }
    }
    
    /**
     * Create the shape for the help symbol on the first page.
     * The shape is completely recalculated and repainted.
     */
    private void createHelpSymbol() {

        if (mIsShapeCreated) {
            mProductShapeExtension.reset();
            mHalfCircle.setArc(-mD0, 0.f, mD0, mD0, -90.f, 180.f, Arc2D.OPEN);
            // The leg starts at a fixed -2 x shape width instead of at s, so the symbol size does
            // not depend on this product's a.
            mProductShapeExtension.moveTo(-(2.f * mShapeWidth), mD0);
            mProductShapeExtension.lineTo(-mD0 / 2, mD0);
            mProductShapeExtension.append(mHalfCircle, false);
        }
    }


    /**
     * Draw this help symbol into the point 0,0 of graphic device.
     * The shape is completely recalculated and repainted.
     * 
     * @param g2D the graphic device
     */
    public void drawSymbol(Graphics2D g2D) {

        // This overwrites the product's own scale. It remains 0.75 after this call.
        mScale = 0.75;
        
        screenChanged(g2D);    // take care of the changes

        createHelpSymbol();

        // The path is null until createShape has run; the help symbol is then skipped.
        if (mProductShapeExtension != null) {
            g2D.draw(mProductShapeExtension);
        }
    }
    
    
    
    /**
     * Calculate the temporary values that are used to update the graphic
     * representation of the product.
     * <p>
     * <ul>
	 * <li>mD0 : the diameter of the black circle arc (if filled)</li>
	 * <li>mRadius : the radius of the arc (half of mD0)</li>
	 * <li>mCircleCenterX, mCircleCenterY = arc's center <b>for drawing</b> with rotation = 0.</li>
	 * <li>mEffCenterX : <b>the real</b> horizontal position of the arc's center (with rotation)</li>
	 * <li>mEffCenterY : <b>the real</b> vertical position of the arc's center (with rotation)</li>
     * </ul>
     */
    private void calculateTempValues() {
    	// a == 1: the straight section is one steel diameter long
    	if(mA == 1) {
            // Any other a leaves s unchanged here.
            mS = mA * mD;
    	}

        // The radius is truncated to an int, so mD0 is always even and may be one less than the
        // exact diameter.
        mRadius = getCircleRadius();
        mD0 = 2 * mRadius;						// the diameter of the black circle arc
        
        // This is the circle center at rotation 0, (-r, r), the same point as the center of the
        // arc box in refreshShape.
        mCircleCenterX = -mRadius;				// the arc's center X coordinate for drawing the BLACK arc
        mCircleCenterY = mRadius;				// the arc's center Y coordinate

        // calculate the center's new coordinates
        double r = Math.toRadians(45) - getRotateAngle();
        // This rotates (-r, r) by the rotate angle: the center lies r times sqrt(2) from the
        // origin at 45 degrees. At rotation 0 with r = 20, the result is (mX - 20, mY + 20).
        mEffCenterX = (int) (mX - mRadius * Math.sqrt(2) * Math.cos(r));
        mEffCenterY = (int) (mY + mRadius * Math.sqrt(2) * Math.sin(r));
        
        // set the minimum and the maximum x and y coordinates (sent to AProduct)
        this.setMinMaxX(mEffCenterX - mRadius, mEffCenterX + mRadius);
        // Only the square around the full circle is passed. The straight leg of length s is not
        // part of these extremes.
        this.setMinMaxY(mEffCenterY - mRadius, mEffCenterY + mRadius);
    }


    /**
     * Calculate the radius of the circle arc: half of the internal
     * diameter plus the steel diameter.
     * 
     * @return the radius of the arc
     */
    private int getCircleRadius() {
        // practical internal diameter
        if( mBDpractical > 0 ) {
            // Example: a practical BD of 160 with D = 16 gives (160 + 32) / 2 = 96. An odd sum is
            // truncated.
            return (int) ((mBDpractical + 2*mD) / 2.);	// total curve
        }
        else {
            // internal diameter from the roll factor
            if( getBRFactor() > 0 ) {
                // Example: factor 4 with D = 16 gives (64 + 32) / 2 = 48. A negative practical BD
                // also ends up in this branch or the next one.
                return (int) ((getBRFactor() * mD + 2*mD) / 2.);	// total curve
            }
            else {
                // Here mBD is taken as a multiple of D. For example, D = 16 and mBD = 4 give 16 x
                // 3 = 48.
                return (int) (mD * (mBD / 2. + 1));		// total curve
            }
        }
    }
    

    /**
     * Update the roll dimension of the product.
     * 
     * @see #mDimensionRoll
     */
    private void updateDimensionRoll() {
        if (mDimensionRoll != null) {
            String measureTextDiameter = null;

            if( mBDpractical > 0 ) {
                measureTextDiameter = String.valueOf(mBDpractical);
            }
            else if( mBDpractical < 0 ) {
                measureTextDiameter = "???";
            }
            // diameter from the roll factor
            else {
                // With no roll factor this text is "0", even though the radius then comes from
                // mBD.
                measureTextDiameter = String.valueOf(getBRFactor() * mD);
            }

            // set the dimension roll
            mDimensionRoll.setDimensionRoll(mX,
                    mY,
                    mCircleCenterX,
                    mCircleCenterY,
                    2 * mRadius,
                    measureTextDiameter,
                    mRollID,
                    getRotateAngle());
        }
    }


    /**
     * Update the dimension line of the product.
     * 
     * @see #mDimensionLine
     */
    private void updateDimensionLine() {
    	if (mDimensionLine != null) {
	        // The line starts where the leg meets the arc, at the center plus r(-sin, cos), and
	        // runs s back along (-cos, -sin). At rotation 0 with mX = 100, mY = 50 and r = 20, it
	        // runs from (80, 90) to (80 - s, 90).
	        double sinAlpha = Math.sin(getRotateAngle());
	        double cosAlpha = Math.cos(getRotateAngle());

	        // coordinates of product (position, rotation)
	        int x = (int) (mEffCenterX - sinAlpha * mRadius);
	        int y = (int) (mEffCenterY + cosAlpha * mRadius);

	        // set the size and position of the dimension line
	        mDimensionLine.setLine(x,
	                y,
	                (int) (x - cosAlpha * mS),
	                (int) (y - sinAlpha * mS),
	                (int) mS);

            // set the dimension line on the left or on the right
	        if (mDimensionLine.getEffLineDistance() == 0) {
	            // The side is chosen only while no distance is set, so a distance already set
	            // stays as it is.
	            double angle = Math.toDegrees(getRotateAngle());
	            if(angle < 0) {
	                angle += 360;
	            }
	            // Rotations from 90 up to, but not including, 270 degrees take the other side. For
	            // example, -120 becomes 240 and takes -2.
	            if ((angle >= 90) && (angle < 270)) {
                    mDimensionLine.setLineDistance(-2);	// draws on left side
	            } else {
                    mDimensionLine.setLineDistance(2);	// draws on right side
	            }
	        }

	        // The stored mass factor is reapplied on every update.
	        mDimensionLine.setMassFactor(mLengthMassFactor);
    	}
    }


    /**
     * Update the product's practical BD from the given roll
     * and recalculate the values.
     *
     * @param pRoll the product's roll definition
     * @param pButtonBD the BD button
     * @return always <code>true</code>
     */
    public boolean update(AProduct pRoll, AButton pButtonBD) {
        // A null roll changes nothing, but the method still returns true.
        if (pRoll != null) {
            // adapt the BD to the practical one
            setBDpractical(pRoll.getBD());

            // recalculate the values with the new BD
            updateValues();
        }
        return true;
    }

    
    /**
     * Recalculate the product values including the dimension lines.
     * This method updates the bounding rectangle, too.
     */
    public void updateValues() {
        // This must come first: the roll and the line both read the radius and the centers
        // computed here.
        calculateTempValues();
        updateDimensionRoll();
        updateDimensionLine();
    }

	/**
	 * Update a given dimension line
	 * 
	 * @param pShapeAngle - the angle of the shape (which was rotated)
	 * @param pDimensionLine - the dimension line to be updated
	 * @return <code>true</code> if the given line is this product's dimension line
	 */
	public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine) {
        // This compares identity, so only this product's own line changes s. The drawing values
        // are not recomputed here.
        if ((mDimensionLine != null) && (mDimensionLine == pDimensionLine)) {
        	mS = (float)pDimensionLine.getLength();
        	return true;
        }
        
		return false;
	}

	
    /**
     * Set the minimum X and Y values of bounding rectangle
     * (empty here).
     */
    public void calculateExtremeValues(double pDist) {
    	// empty here
    }
    
    /**
     * Reset the minimum and maximum X and Y values (empty here).
     */
	public void resetExtremeValues() {
		// empty here
	}


	/**
     * Set the steel diameter.
     *
     * @param pD the steel diameter
     */
    protected void setD(int pD) {
        mD = pD;
        // The radius depends on D, and when a is 1, so does s.
        calculateTempValues();
    }


    /**
     * Get the steel diameter.
     *
     * @return the steel diameter
     */
    public int getD() {
        return mD;
    }

    /**
     * Get the neat length of the product incl. leg.
     *
     * @return the neat length of the product incl. leg
     */
    public int getDeltaL() {
        calculateTempValues();
        // Example: s = 200, D = 16 and mD0 = 96 give 200 + pi x (96 - 21.33) / 2, which is 317.
        return (int) (mS + Math.PI * (mD0 - 4.*mD/3.) / 2);
    }


    /**
     * Get the theoretical neat length of the product incl. leg.
     *
     * @return the theoretical neat length of the product incl. leg
     */
    public int getTheoreticalDeltaL() {
        calculateTempValues();
        // Example: s = 200 and mD0 = 96 give 248.
        return (int) (mS + mD0/2.);
    }


    /**
     * Get the neat length of the product without leg for
     * calculating the length mass.
     *
     * @return the neat length of the product without leg for
     * calculating the length mass
     */
    public int getReducedLength() {
        calculateTempValues();
        // Because mD0 is twice an int radius, this always equals the radius.
        return (int) Math.round(mD0/2.);
    }


    /**
     * Set the <code>massFactor</code> for the dimension line.
     *
     * @param pMassFactor the value, which depends on the weight unit
     */
    public void setLengthMassFactor(int pMassFactor) {
        mLengthMassFactor = pMassFactor;
        if (mDimensionLine != null) {
            mDimensionLine.setMassFactor(pMassFactor);
        }
        // make sure to update the dimension line if a schema exists
        if (mShapeSchema != null) {
            // The schema's dimension-line text depends on the mass factor, so it is regenerated
            // here.
            mShapeSchema.setTextOfDimensionLine();
        }
    }


    /**
     * Set the length of the straight part of the product.
     * 
     * @param pA the length of the straight part of the product
     */
    protected void setA(int pA) {
        mA = pA;
        // This recomputes the drawing values because a = 1 sets s to D.
        calculateTempValues();
    }


    /**
     * Get the length of the straight part of the product.
     * 
     * @return the length of the straight part of the product
     */
    public int getA() {
        return mA;
    }


    /**
     * Return the roll factor.
     * 
     * @return the roll factor
     */
    public int getBRFactor() {
        return mBRFactor;
    }


    /**
     * Set the roll factor.
     * 
     * @param pBRFactor the roll factor
     */
    public void setBRFactor(int pBRFactor) {
        // Nothing is recalculated here. The radius changes only on the next updateValues.
        mBRFactor = pBRFactor;
    }


    /**
     * Return the roll ID
     * 
     * @return the roll ID
     */
    public String getRollID() {
        return mRollID;
    }
    
    
    /**
     * Set the roll ID
     * 
     * @param pRollID the roll ID
     */
    public void setRollID(String pRollID) {
        mRollID = pRollID;
    }
    

    /**
     * Return the practical BD
     * 
     * @return the practical BD
     */
    public int getBDpractical() {
        return mBDpractical;
    }
    
    
    /**
     * Set the practical BD
     * 
     * @param pBDpractical the practical BD (overriding terminology rules)
     */
    public void setBDpractical(int pBDpractical) {
        // Like the roll factor, this takes effect only on the next updateValues.
        mBDpractical = pBDpractical;
    }

    /**
     * Set the terminology key of this product
     * 
     * @param pTerminology the terminology key
     */
    protected void setTerminology(String pTerminology) {
    	mTerminology = pTerminology;
    }
    
    /**
     * Get the terminology key of this product
     * 
     * @return the terminology key
     */
	public String getTerminology() {
		return mTerminology;
	}
    

    /**
     * Load attributes of a product from the database and store
     * the loaded values to the class variables.
     *
     * @param pTokenizer the prepared tokenizer
     * @throws NoSuchElementException   if there is no more element in this
     *          StringTokenizer
     */
    public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException {
        // Token order is D, roll ID, a. If a later token is missing or not a number, the values
        // read before it stay set. NumberFormatException is not caught.
        try {
            // load the text messages to the class variables
            setD(Integer.parseInt(getNextElement(pTokenizer)));
            setRollID(getNextElement(pTokenizer));
            setA(Integer.parseInt(getNextElement(pTokenizer)));
        	
        } catch (NoSuchElementException nex) {
            throw nex;
        }
    }

   
    public int getRollDiameter() {
    	// Example: factor 4 with D = 16 gives 64. Without a factor, the result is 0.
    	return mBRFactor * mD;
    }
    
  	
    /**
     * Returns a string representation of the product.
     * 
     * @return the string representation
     */
    @Override
    public String toString() {
        // Gives "PRODUCT_NAME_HR".
        return "PRODUCT_NAME_" + this.getType();
    }

    public String getType() {
        return "HR";
    }
}
