package com.dradaren.ironList.elistdb;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AMeasurePanel;

import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.graphics.AShapeDimensionRoll;
import com.dradaren.ironList.graphics.AShapeSchema;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
  * This class collects the data from a shape of a steel. <BR>
  * A steel shape can have next and previous shapes linked to it.
  * This class takes all together and creates the data for the steel shape. <BR>
  * <BR>
  * The steel shape consists of a circle sector and its dimension lines.
  */
public class ASteelShapeCircle extends AProduct {

    /**
     * Keeping this value fixed lets previously serialized shapes still deserialize. The transient
     * fields below are not stored and are rebuilt by createShape and calculateCoordinates after
     * loading.
     */
    static final long serialVersionUID = -2807573372850872289L;

    // for calculation purposes
    private int mPreviousX1;
    private int mPreviousY1;
    private int mNextX;
    private int mNextY;

    // attributes
    private int mD; // diameter
    private int mBRFactor; // BR Factor, multiplication factor between bending radius and steel diameter
    private String mRollID; // ID code of the used roll
    private int mBDpractical; // bending diameter, if 0 or undefined, then calculate with BR factor
    private String mEffRollID; // ID code of the used roll to manufacture the bending diameter

    // shape part of class
    private transient java.awt.geom.Arc2D mCircleSectorShape = null; // Circle sector
    /**
     * Sign carries the bending direction. calculateCircle passes its negation to Arc2D as the
     * extent, and the positive and negative cases put the circle center on opposite sides of the
     * steel.
     */
    private transient int mSectorAngle; // Angle of the circle sector (-360 to 360)
    private transient int mStartAngle; // startAngle of the Arc2D
    private transient int mExtentAngle; // angle extent of the Arc2D
    private transient int mCircleCenterX; // X coordinate of the center of the circle
    private transient int mCircleCenterY; // Y coordinate of the center of the circle
    private transient int mRadius; // Radius of the circle
    private transient int mAbsolutAngle; // Angle value of the start point of the circle sector to the horizontal axis
    private transient String mRollIDMessage; // message for roll ID

    /**
      * Constructor of the class. <BR>
      * Set default values for the circle shape. <BR>
      * The product is movable and resizeable. <BR>
      * The product is in layer 30. <BR>
      */
    public ASteelShapeCircle(String pKey) {
        // The key must be "scn" or "scp" for calculateCoordinates and calculateCircle to do
        // anything direction-specific. With any other key, calculateCoordinates does nothing and
        // calculateCircle uses the "scn" geometry.
        super(pKey);
        setMovable(true); // Set as moveable
        setResizeable(true); // Set as resizeable
        setLayer(30); // Layer of object = major steel
        setPlan(-1); // plan number of the object
    }

    /**
      * Creates the shape of the circle sector. <BR>
      * First calls the parent create shape. <BR>
      * Sets the different colors and creates the circle sector and dimension objects. <BR>
      */
    public void createShape() {
        super.createShape();
        
        // Set the different colors.
        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor = Color.black;

        // The path, the sector arc and the measure arc are created together, only while the path
        // is null. deleteObjects clears just the path, so the next createShape call rebuilds all
        // three.
        if (mProductShapeExtension == null) {
            mProductShapeExtension = new GeneralPath();
            mCircleSectorShape = new Arc2D.Double();
            mCircleMeasureShape = new Arc2D.Double();
        }

        // set dimension
        if (mDimensionRoll == null) {
            mDimensionRoll = new AShapeDimensionRoll();
        }

        // refreshShape returns early until this flag is set, because the arc objects it fills do
        // not exist before this method runs.
        mIsShapeCreated = true;
}

    /**
      * Generate the shape for the shape project. <BR>
      * Calls the next and previous objects shape generate methodes. <BR>
      */
    public void createSchema(ADrawList pNewList) throws Exception {
        if (mNextShape != null) {
            mNextShape.createSchema(pNewList);
        }

        if (mPreviousShape != null) {
            mPreviousShape.createSchema(pNewList);
        }
    }

    /**
      * Generate the shape for the product. <BR>
      * Adds the circle sector to the product shape extension.<BR>
      */
    protected void refreshShape() {

        if (mIsShapeCreated == false) {
            return;
        }

        // The path is cleared first so repeated refreshes do not stack old arcs onto the product
        // shape.
        mProductShapeExtension.reset();

        // create the shape fragments for the circle sector
        mCircleSectorShape.setArcByCenter(mCircleCenterX, mCircleCenterY, mRadius, mStartAngle, mExtentAngle,
                                          Arc2D.OPEN);
        // Arc2D.OPEN with connect=false adds only the curve, with no chord or pie lines and no
        // line joining it to earlier path segments.
        mProductShapeExtension.append(mCircleSectorShape, false);

        // make a measurable shape
        mCircleMeasureShape.setArcByCenter(mCircleCenterX, mCircleCenterY, mRadius, mStartAngle, 360, Arc2D.OPEN);
    }

    /**
      * Overwriting parent method screenChanged. <BR>
      * Set the shape strokes for screen view. <BR>
      */
    protected void screenChanged(Graphics2D pG2D) {
        // Stroke widths are divided by the scale so the drawn line keeps the same width after
        // scaling. Example: scale 2 gives a 1.5 stroke for the shape line, which is drawn 3 wide.
        float scale = (float)getScale();

        mShapeLine = null;
        mMeasureLine = null;

        mShapeLine = new java.awt.BasicStroke(3f / scale);
        mMeasureLine = new java.awt.BasicStroke(2f / scale);
        mIsPrinting = false;
    }

    /**
      * Overwriting parent method paperChanged. <BR>
      * Set the shape strokes for paper view. <BR>
      */
    protected void paperChanged(Graphics2D pG2D) {
        float scale = (float)getScale();

        mShapeLine = new java.awt.BasicStroke(2f / scale);
        mPrintStroke = new java.awt.BasicStroke(2f / scale);
        mIsPrinting = true;
    }

    /**
      * Actualize all text fields. <BR>
      * Calls the next and previous objects textInit in order to update the fields. <BR>
      */
    public void textInit() {
        if (mNextShape != null) {
            mNextShape.textInit();
        }

        if (mPreviousShape != null) {
            mPreviousShape.textInit();
        }
    }

    /**
      * This method is called for calculating the relation between the launching angle over all shapes to one direction. <BR>
      * Always calculates the relation between the actual shape angle and the shape angle of the next and the previous shape. <BR>
      *
      * @see setShapeAngle(int)
      */
    private void calculateShapeAngles() {
        if (mNextShape != null) {
            mNextShape.calculateShapeAngles(getShapeAngle());
        }

        if (mPreviousShape != null) {
            mPreviousShape.calculateShapeAngles( getShapeAngle());
        }
    }

    /**
      * This method is called for setting the launching angle over all shapes to one direction. <BR>
      * Calls the setShapeAngle method from the parent class and then the calculateShapeAngles method. <BR>
      *
      * @see setShapeAngle(int)
      * @see calculateShapeAngles()
    */
    public void calculateShapeAngles(int pPreviousShapeAngle) {
        // The predecessor's angle is stored first so that the private overload passes this shape's
        // updated angle on to both neighbours.
        super.setShapeAngle(pPreviousShapeAngle);
        calculateShapeAngles();
    }

    public void setShapeAngle(int pShapeAngle) {
        super.setShapeAngle(pShapeAngle);
    }

    /**
      * Calculates the shape coordinates and shape angles. <BR>
      * The parameters are calculated for this shape and then given to following shapes. <BR>
      * For the calculation the only known point of the shape (mPreviousX1/mPreviousY1 or mNextX/mNextY) are taken. <BR>
      */
    public void calculateCoordinates() {

        // The key selects the walk direction. "scn" starts from the previous point
        // (mPreviousX1/mPreviousY1) and positions the next shape. "scp" starts from the next point
        // (mNextX/mNextY) and positions the previous shape.
        ATrace.trace(4,"======> ASreelShapeCircle.calculateCoordinates()");
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;
       
        //the calculation direction in the tree is set according to the key
        if ( (super.getKey()).equals("scn")) {
            // calculates the arc and lines to the next shape
            if (mNextShape != null) {
                // The sector angle comes from the neighbour's relative angle. It must be set
                // before calculateCircle, which reads it for the extent and the center side.
                mSectorAngle = mNextShape.getRelativShapeAngle();
                calculateCircle(mPreviousX1, mPreviousY1);

                // if the arc of the circle sector is higher than 90 degrees
                // calculates the shape of the circle with the given
                // previous coordinate
                if (Math.abs(mSectorAngle) > 90) {
                    // h is the diagonal of a square with side r. The four branches below cover the
                    // sign combinations of the absolute angle and the sector angle. Example:
                    // absolute 0, sector 180, r = 10 gives h ≈ 14.14. x1 and y1 are about 10, and
                    // x2 and y2 are about 10. The next point is then shifted by about 20 in y,
                    // roughly one diameter, minus the truncation of each int cast.
                    double h = mRadius * Math.sqrt(2.0);

                    // calculate the next point from the previous point
                    // for the defined coordinates and shape angle one special equation has been used
                    if ((mAbsolutAngle >= 0) && (mSectorAngle >= 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 - mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 - mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians(mAbsolutAngle + mSectorAngle - 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians(mAbsolutAngle + mSectorAngle - 135)));
                        // Each term is truncated toward zero separately by its int cast, so the
                        // result can be off by a unit or two from the exact geometry.
                        mNextX = mPreviousX1 - x1 + x2;
                        mNextY = mPreviousY1 + y1 + y2;
                    } else if ((mAbsolutAngle >= 0) && (mSectorAngle < 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 + mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 + mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians(mAbsolutAngle + mSectorAngle + 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians(mAbsolutAngle + mSectorAngle + 135)));
                        mNextX = mPreviousX1 - x1 + x2;
                        mNextY = mPreviousY1 - y1 + y2;
                    } else if ((mAbsolutAngle < 0) && (mSectorAngle >= 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 - mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 - mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians( -mAbsolutAngle - mSectorAngle + 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians( -mAbsolutAngle - mSectorAngle + 135)));
                        mNextX = mPreviousX1 - x1 + x2;
                        mNextY = mPreviousY1 + y1 - y2;
                    } else {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 + mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 + mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians( -mAbsolutAngle - mSectorAngle - 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians( -mAbsolutAngle - mSectorAngle - 135)));
                        mNextX = mPreviousX1 - x1 + x2;
                        mNextY = mPreviousY1 - y1 - y2;
                    }

                    mNextShape.setX(mNextX);
                    mNextShape.setY(mNextY);
                } else {
                    // just give to coordinates to the next shape
                    mNextShape.setX(mPreviousX1);
                    mNextShape.setY(mPreviousY1);
                }

                // Recursion runs along the chain, one shape at a time. Each shape computes its own
                // position before handing on.
                mNextShape.calculateCoordinates();
            }
        } else if ( (super.getKey()).equals("scp")) {
            // calculates the arc and lines to the previous shape
            if (mPreviousShape != null) {
                mSectorAngle = mPreviousShape.getRelativShapeAngle();
                calculateCircle(mNextX, mNextY);

               	// if the arc of the circle sector is higher than 90 degrees
                // calculates the shape of the circle with the given
                // next coordinate
                if (Math.abs(mSectorAngle) > 90) {
                    // This mirrors the "scn" branch with the signs inverted, so walking back from
                    // the next point gives the point the forward walk started from.
                    double h = mRadius * Math.sqrt(2.0);

                    // calculate the previous point from the next point
                    // for the defined coordinates and shape angle one special equation has been used
                    if ((mAbsolutAngle >= 0) && (mSectorAngle >= 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 - mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 - mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians(mAbsolutAngle + mSectorAngle - 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians(mAbsolutAngle + mSectorAngle - 135)));
                        mPreviousX1 = mNextX + x1 - x2;
                        mPreviousY1 = mNextY - y1 - y2;
                    } else if ((mAbsolutAngle >= 0) && (mSectorAngle < 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 + mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 + mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians(mAbsolutAngle + mSectorAngle + 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians(mAbsolutAngle + mSectorAngle + 135)));
                        mPreviousX1 = mNextX + x1 - x2;
                        mPreviousY1 = mNextY + y1 - y2;
                    } else if ((mAbsolutAngle < 0) && (mSectorAngle >= 0)) {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 - mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 - mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians( -mAbsolutAngle - mSectorAngle + 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians( -mAbsolutAngle - mSectorAngle + 135)));
                        mPreviousX1 = mNextX + x1 - x2;
                        mPreviousY1 = mNextY - y1 + y2;
                    } else {
                        x1 = (int)(h * Math.cos(Math.toRadians(45 + mAbsolutAngle)));
                        y1 = (int)(h * Math.sin(Math.toRadians(45 + mAbsolutAngle)));
                        x2 = (int)(h * Math.cos(Math.toRadians( -mAbsolutAngle - mSectorAngle - 135)));
                        y2 = (int)(h * Math.sin(Math.toRadians( -mAbsolutAngle - mSectorAngle - 135)));
                        mPreviousX1 = mNextX + x1 - x2;
                        mPreviousY1 = mNextY + y1 + y2;
                    }

                    mPreviousShape.setX1(mPreviousX1);
                    mPreviousShape.setY1(mPreviousY1);
                } else {
                    // just give to coordinates to the previous shape
                    mPreviousShape.setX1(mNextX);
                    mPreviousShape.setY1(mNextY);

                }

                // The walk continues toward the previous end of the chain.
                mPreviousShape.calculateCoordinates();
            }
        }
    }

    /**
      * Calculate the Arc values for the centre coordinates<BR>
      * The sector angle "mSectorAngle" has to be defined correctly before calling this method!!<BR>
      * You can call the method from <BR>
      * - the parent shape to calculate the next shape<BR>
      * - the child shape to calculate the preveous shape<BR>
      *
      * @param pIntersectionX is the X value of the interesting point
      * @param pIntersectionY is the Y value of the interesting point
      *
      * @see calculateCoordinates()
      */
    private void calculateCircle(int pIntersectionX, int pIntersectionY) {

        ATrace.trace(4,"======> ASreelShapeCircle.calculateCircle()");

        // The radius and absolute angle are read fresh here. They depend on the bending diameter,
        // d and the shape angle, which may have changed since the last call.
        mRadius = getCircleRadius();

        mAbsolutAngle = getShapeAngle();
        // Arc2D angles are counterclockwise in degrees. Negating the sector angle makes the arc
        // bend the way the steel turns.
        mExtentAngle = -1 * mSectorAngle;

        // The center lies the reduced length back along x and one radius off to the side. The arc
        // therefore starts tangent to the straight part at angle -90 or 90. "scp" mirrors the x
        // offset and the side compared to "scn".
        if ((super.getKey()).equals("scp")) {
            if (mSectorAngle > 0) {
                mCircleCenterX = getReducedLength(); // the shape arc has to be connected to the origin of the previous shape
                mCircleCenterY = -mRadius; // y "pc"-coordinate of the circle
                mStartAngle = -90;
            } else {
                mCircleCenterX = getReducedLength(); // the shape arc has to be connected to the origin of the previous shape
                mCircleCenterY = mRadius; // y "pc"-coordinate of the circle
                mStartAngle = 90;
            }
        } else {
            if (mSectorAngle > 0) {
                mCircleCenterX = -getReducedLength(); // the shape arc has to be connected to the origin of the previous shape
                mCircleCenterY = mRadius; // y "pc"-coordinate of the circle
                mStartAngle = 90;
            } else {
                mCircleCenterX = -getReducedLength(); // the shape arc has to be connected to the origin of the previous shape
                mCircleCenterY = -mRadius; // y "pc"-coordinate of the circle
                mStartAngle = -90;
            }
        }
        
        // The shape is placed at the given connection point before the dimension update, which
        // reads the position, center and radius set above.
        setX(pIntersectionX);
        setY(pIntersectionY);

        // Display the dimension for bending diameter.
        updateDimensionRoll();
    }

    /**
      * This method is getting the bending diameter reference to the shape selected for editing. <BR>
      * The bending diameter is needed in the editor panel and feeds the button of the diameter input field (mButtonD). <BR>
      */
    public AButton getRollButton() {
        AButton button = null;

        // The next side is searched first. The previous side is searched only when the next side
        // has no such button.
        if (mNextShape != null) {
            button = mNextShape.getRollButton(); // Get the button of the field to be filled
            if (button != null) {
                return button;
            }
        }

        if (mPreviousShape != null) {
            button = mPreviousShape.getRollButton(); // Get the button of the field to be filled
        }

        return button;
    }

    /**
      * This method is getting the bending diameter reference to the shape selected for editing. <BR>
      * The bending diameter is needed in the editor panel and feeds the button of the BD input field (mButtonBD). <BR>
      *
      * @param pInputField is the input field of the control panel, which bending diameter is selected
      */
    public AButton getRollButton(AInputField pInputField) {
        AButton button = null;

        if (mNextShape != null) {
            button = mNextShape.getRollButton(pInputField); // Get the button of the field to be filled
            if (button != null) {
                return button;
            }
        }

        if (mPreviousShape != null) {
            button = mPreviousShape.getRollButton(pInputField); // Get the button of the field to be filled
        }

        return button;
    }

    /**
      * Get the selected product of all products in the schema. <BR>
      * Returns the product of the shape schema selected for editing. <BR>
      *
      * @param pShapeDimensionRoll is the linked product, which corresponds to the shape selected for editing
      */
    public AProduct getSelectedShape(AShapeDimensionRoll pShapeDimensionRoll) {

        // The match is by identity: only this shape's own dimension object selects it.
        if (pShapeDimensionRoll == mDimensionRoll) {
            return this;
        }

        AProduct product = null;

        if (mNextShape != null) {
            product = mNextShape.getSelectedShape(pShapeDimensionRoll);
            if (product != null) {
                return product;
            }
        }

        if (mPreviousShape != null) {
            product = mPreviousShape.getSelectedShape(pShapeDimensionRoll);
            if (product != null) {
                return product;
            }
        }
        return product;
    }

    /**
      * Actualize the view of the shape on the screen. <BR>
      * Updates the shape angle.<BR>
      * Calls the update method of the following objects.<BR>
      *
      * @param pShapeAngle is the shape angle of following shape
      * @param pInputField is the input field of the control panel, which shape angle is selected
      * @return <code>true</code> if a following shape was updated or the shape angle changed, <code>false</code> otherwise
      */
    public boolean update(int pShapeAngle, AInputField pInputField) {

        boolean retValNext = false;
        boolean retValPrevious = false;

        if (mNextShape != null) {
            retValNext = mNextShape.update(pShapeAngle, pInputField);

            // calculates the coordinates of the circle
            mSectorAngle = mNextShape.getRelativShapeAngle();
            // The old angle is kept so the method can report a change even when the neighbour
            // reports none.
            int shapeAngle = this.getShapeAngle();;
            // The neighbour is updated before the new angle is set and the coordinates recomputed,
            // because the sector angle is read from that neighbour.
            setShapeAngle(pShapeAngle);
            calculateCoordinates();
            
            // check the return value
            if (retValNext == false) {
                 retValNext = (shapeAngle != this.getShapeAngle());
            }
        }

        if (mPreviousShape != null) {
            retValPrevious = mPreviousShape.update(pShapeAngle, pInputField);

            // calculates the coordinates of the circle
            mSectorAngle = mPreviousShape.getRelativShapeAngle();
            int shapeAngle = this.getShapeAngle();;
            setShapeAngle(pShapeAngle);
            calculateCoordinates();

            // check the return value
            if (retValPrevious == false) {
                 retValPrevious = (shapeAngle != this.getShapeAngle());
            }
        }

        return (retValNext || retValPrevious);
    }

    /**
      * Calculates the bending radius of the circle shape. <BR>
      * Updates the arc of the circle, as well as the dimension lines. <BR>
      *
      * @param pRoll is the roll selected for the newly defined bending diameter
      * @see calculateCoordinates()
      */
    public void update(ARoll pRoll) {
        
        // When a neighbour exists, pRoll must not be null, because its type and bending diameter
        // are read without a check.
        String rollID = null;
        setCircleMeasured(false);

        if (mNextShape != null) {
            
            // updates the values of the product
            mNextShape.update(pRoll);
            
            // get the roll key
            rollID = pRoll.getType();
            
            // updates the values of the product
            setBDpractical(pRoll.getBD());
            // The bending diameter is set before calculateCoordinates, because the radius and
            // reduced length are derived from it.
            setEffRollID(rollID);
            
            calculateCoordinates();

            // update also the following shape
            mNextShape.setReducedBegin(getReducedLength());
        }

        if (mPreviousShape != null) {
            
            // updates the values of the product
            mPreviousShape.update(pRoll);
            
            // get the roll key
            rollID = pRoll.getType();

            // updates the values of the product
            setBDpractical(pRoll.getBD());
            setEffRollID(rollID);
            
            calculateCoordinates();

            // upadte also the next shape
            mPreviousShape.setReducedEnd(getReducedLength());
        }

    }

    /**
      * Updates the bending diameter of the shape for the newly selected roll. <BR>
      * The roll is applied to the shape whose bending diameter button is given. <BR>
      *
      * @param pProduct is the roll selected for the bending diameter
      * @param pButtonBD is the bending diameter button of the shape to be updated
      * @return <code>true</code> if the shape of the button was found, <code>false</code> otherwise
      */
    public boolean update(AProduct pProduct, AButton pButtonBD) {
     
        String rollID = null;
        setCircleMeasured(false);
        
        // Calculates the values of the objects.
        if (mNextShape != null) {
            
            // Update the values of the following product.
            if (mNextShape.update(pProduct, pButtonBD) == true) {
           
                // Selected product was found. Update the bending diameter.
                if (pProduct != null) {
                    
                    // get the roll key
                    if (pProduct instanceof ARoll) {
                        ARoll roll = (ARoll)pProduct;
                        rollID = roll.getType();
                        setBDpractical(roll.getBD());
                    } else {
                        // Any product that is not an ARoll must be an ARollUser here. Any other
                        // type fails the cast.
                        ARollUser rollUser = (ARollUser)pProduct;
                        rollID = rollUser.getRollID();
                        setBDpractical(rollUser.getBD());
                    }
                    
                    // updates the values of the product
                    setEffRollID(rollID);
                    calculateCoordinates();
                    
                    // update also the following shape
                    mNextShape.setReducedBegin(getReducedLength());
                }
                // The method returns true even when pProduct is null, but then the bending
                // diameter and roll ID stay unchanged.
                return true;
            }
        }

        // Calculates the values of the objects.
        if (mPreviousShape != null) {
            
  // Update the values of the following product.
            if (mPreviousShape.update(pProduct, pButtonBD) == true) {

                // Selected product was found. Update the bending diameter.
                if (pProduct != null) {

                    // get the roll key
                    if (pProduct instanceof ARoll) {
                        ARoll roll = (ARoll)pProduct;
                        rollID = roll.getType();
                        setBDpractical(roll.getBD());
                    } else {
                        ARollUser rollUser = (ARollUser)pProduct;
                        rollID = rollUser.getRollID();
                        setBDpractical(rollUser.getBD());
                    }
                    
                    // updates the values of the product
                    setEffRollID(rollID);
                    calculateCoordinates();
                    
                    // update also the following shape
                    mPreviousShape.setReducedEnd(getReducedLength());
                }
                return true;
            }
        }

        return false;
    }

    /**
      * Change the length of the shape to a new given length. <BR>
      * Calls the calculation for the coordinates and draw the shape new. <BR>
      * Then calculates the length of the next and previous shapes.<BR>
      * The value could not be set to the shape directly.<BR>
      *
      * @param pShapeAngle is the shape angle which will be set
      * @param pDimensionLine is a reference to the line (the panel, where the line can be displayed)
      */
    public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine) {
        
        if (mNextShape != null) {
            if (mNextShape.update(pShapeAngle, pDimensionLine) == true) {
                mSectorAngle = mNextShape.getRelativShapeAngle();
                setShapeAngle(pShapeAngle);
                calculateCoordinates();
                return true;
            }
        }
        
        if (mPreviousShape != null) {
            if (mPreviousShape.update(pShapeAngle, pDimensionLine) == true) {
                mSectorAngle = mPreviousShape.getRelativShapeAngle();
                setShapeAngle(pShapeAngle);
                calculateCoordinates();
                return true;
            }
        }
        
        return false;
    }

    /**
      * Change the angle of the shape to a new given angle. <BR>
      * Call the calculation for the coordinates and draw the shape new. <BR>
      * Then calculate the length of the next and previous shapes.<BR>
      * The value could not be set to the shape directly.<BR>
      *
      * @param pShapeAngle is the value of the angle of the shape which will be set
      * @param pDimensionAngle is a reference to the line of the angle to calculate the position
      */
    public boolean update(int pShapeAngle, AShapeDimensionAngle pDimensionAngle) {
        
        if (mNextShape != null) {
            if (mNextShape.update(pShapeAngle, pDimensionAngle) == true) {
                mSectorAngle = mNextShape.getRelativShapeAngle();
                setShapeAngle(pShapeAngle);
                calculateCoordinates();
                return true;
            }
        }
        
        if (mPreviousShape != null) {
            if (mPreviousShape.update(pShapeAngle, pDimensionAngle) == true) {
                mSectorAngle = mPreviousShape.getRelativShapeAngle();
                setShapeAngle(pShapeAngle);
                calculateCoordinates();
                return true;
            }
        }
        
        return false;
    }

    /**
      * Select another steel product for the steel shape. <BR>
      * Updates all attributes of the linked steel. <BR>
      * Updates the bending diameter according to the EList rules. <BR>
      *
      * @param pProduct is the product selected to replace itself
      * @param pRollSet is the set of rolls, needed to define the bending diameter
      */
    public void update(AProduct pProduct, AProductGroup pRollSet) {

        // Only an ASteel changes d, VP, article number and roll. Other products are just passed on
        // to the neighbours.
        if (pProduct instanceof ASteel) {

            // Updates the values of the product with the values of the new selected steel.
            ASteel steel = (ASteel)pProduct;
            setD(steel.getD());
            setVP(steel.getVP());
            setArticleNumber(steel.getArticleNumber());
            // The roll is chosen after d is set, since the choice can depend on the new diameter.
            calculateBiegerolle(pRollSet, steel.getTerminology());
        }

        // Update next product.
        if (mNextShape != null) {
            mNextShape.update(pProduct, pRollSet);
            calculateCoordinates();
            
            // Update also the following shape.
            mNextShape.setReducedBegin(getReducedLength());
        }

        // Update previous product.
        if (mPreviousShape != null) {
            mPreviousShape.update(pProduct, pRollSet);
            calculateCoordinates();
            
            // Update also the next shape.
            mPreviousShape.setReducedEnd(getReducedLength());
        }
    }

    /**
      * Activate the value measure of the linked ESteelLine.<BR>
      * Calls the markLength method of the following objects.<BR>
      * 
      * @param pInputField is the reference to the linked object
      */
    public void markLength(AInputField pInputField) {
        // Only one side is followed: the previous side is used only when there is no next shape.
        if (mNextShape != null) {
            mNextShape.markLength(pInputField);
        } else {
            if (mPreviousShape != null) {
                mPreviousShape.markLength(pInputField);
            }
        }
    }

    /**
      * Deactivate the value measure of the linked ESteelLine.<BR>
      * Calls the unmarkLength method of the following objects.<BR>
      *
      * @param pInputField is the reference to the linked object
      */
    public void unmarkLength(AInputField pInputField) {
        if (mNextShape != null) {
            mNextShape.unmarkLength(pInputField);
        } else {
            if (mPreviousShape != null) {
                mPreviousShape.unmarkLength(pInputField);
            }
        }
    }

    /**
      * Mark the angle for measuring the shape areal dimension line. <BR>
      * Calls the markAngle method of the next and previous shapes and returns the first marked dimension. <BR>
      *
      * @param pButtonAngle is the reference of the angle button to get the coordinates
      */
    public AShapeDimensionAngle markAngle(AButton pButtonAngle) {
        AShapeDimensionAngle shapeDimension = null;
        if (mNextShape != null) {
            shapeDimension = mNextShape.markAngle(pButtonAngle);
            if (shapeDimension != null) {
                return shapeDimension;
            }
        }

        if (mPreviousShape != null) {
            shapeDimension = mPreviousShape.markAngle(pButtonAngle);
            if (shapeDimension != null) {
                return shapeDimension;
            }
        }

        return null;
    }
    
    /**
      * Check if the bending roll of one object linked to the shape is marked. <BR>
      * When the value has been check, mark it for value measuring. <BR>
      *
      * @param pButtonBD is the reference to the linked object
      */
    public ASteelShapeCircle markBendingRoll(AButton pButtonBD) {

        // Test for the next object.
        if (mNextShape != null) {
        
            // check if button diameter is pushed
            if (mNextShape.isButtonBDPushed(pButtonBD) == true) {
                // Only this arc is marked as measured. Arcs further along the chain are cleared as
                // the search passes them.
                setCircleMeasured(true); // Mark the arc as measured
                return this;
            }
            
            setCircleMeasured(false);
            
            // check also the next shape
            return mNextShape.markBendingRoll(pButtonBD);

        } else if (mPreviousShape != null) {
        
            // check if button diameter is pushed
            if (mPreviousShape.isButtonBDPushed(pButtonBD) == true) {
                setCircleMeasured(true); // Mark the arc as measured
                return this;
            }
            
            setCircleMeasured(false);
            
            // check also the next shape
            return mPreviousShape.markBendingRoll(pButtonBD);
        }

        return null;
    }

    /**
      * Set the next shape of the arc shape. <BR>
      * Calls the setNext method of the following objects. <BR>
      *
      * @param pShape is the line to be added
      */
    public void setNext(Object pShape) throws Exception {
        // A new shape is appended at the end of the chain. Intermediate arcs forward the call.
        if (mNextShape != null) {
            mNextShape.setNext(pShape);
        } else {

            // geometrical position -> temporary (only for calculation works) 
            if (pShape instanceof ASteelShape) {
                // Only ASteelShape instances are accepted. Anything else throws before the chain
                // is changed.
                mNextShape = (ASteelShape)pShape;
            } else {
                throw new Exception("Missing line shape");
            }

            // The new shape starts at this arc's first point. calculateCoordinates moves it later
            // when the sector exceeds 90 degrees.
            mNextShape.setX(mPreviousX1);
            mNextShape.setY(mPreviousY1);
        }
    }

    /**
      * Set the previous shape of the arc shape. <BR>
      * Calls the setPrevious method of the following objects. <BR>
      *
      * @param pShape is the line to be added
      */
    public void setPrevious(Object pShape) throws Exception {
        if (mPreviousShape != null) {
            mPreviousShape.setPrevious(pShape);
        } else {

            // geometrical position -> temporary (only for calculation works) 
            if (pShape instanceof ASteelShape) {
                mPreviousShape = (ASteelShape)pShape;
            } else {
                throw new Exception("Missing line shape");
            }

            // The previous shape gets this arc's second point until calculateCoordinates moves it.
            mPreviousShape.setX1(mNextX);
            mPreviousShape.setY1(mNextY);
        }
    }

    /**
      * Delete the shape objects. <BR>
      * Set them to null. <BR>
      */
    public void deleteObjects() {
        mProductShapeExtension = null;
    }

    /**
      * Initialize the angles of the shapes so that the shape is buildt on clean beginning. <BR>
      * Calls the initRelativShapeAngles method of the following objects. <BR>
      * Calls the calculateCoordinates method to set the new positions. <BR>
      * 
      * Overwrites the parent method initRelativShapeAngles. <BR>
      */
    public void initRelativShapeAngles(int pShapeAngle) {

        ATrace.trace(4,"======> ASreelShapeCircle.initRelativShapeAngles()");
        mAbsolutAngle = pShapeAngle;

        // Neighbours are initialised before this arc recomputes, so the sector angle it reads is
        // already the new one.
        if (mNextShape != null) {
            mNextShape.initRelativShapeAngles(pShapeAngle);
        }

        if (mPreviousShape != null) {
            mPreviousShape.initRelativShapeAngles(pShapeAngle);
        }

        calculateCoordinates();
    }

    public int getFirstShapeAngle() {
        if (mPreviousShape != null) {
            return mPreviousShape.getFirstShapeAngle();
        } else {
            // 0 is returned when there is no previous shape, and likewise below when there is no
            // next shape.
            return 0;
        }
    }

    public int getLastShapeAngle() {
        if (mNextShape != null) {
            return mNextShape.getLastShapeAngle();
        } else {
            return 0;
        }
    }

    /**
      * Calculates the additional length of one shape.<BR>
      * Calls the calculateReducedLength method of the next and previous shapes.<BR>
      * Sets the computed reduced length value.<BR>
      * 
      * @return the reduced length of this shape
      */
    public int calculateReducedLength() {

        // The same reduced length trims the start of the next shape and the end of the previous
        // shape, so both straight parts stop where the arc begins.
        int redLength = getReducedLength();

        if (mNextShape != null) {
            mNextShape.setReducedBegin(redLength);
            mNextShape.calculateReducedLength();
        }

        if (mPreviousShape != null) {
            mPreviousShape.setReducedEnd(redLength);
            mPreviousShape.calculateReducedLength();
        }

        return redLength;
    }

    /**
      * Calculates the reduced length of this shape from the circle radius and the sector angle.<BR>
      * 
      * @return the reduced length of this shape
      */
    public int getReducedLength() {

        // At 90 degrees or more the straight part is cut back by a full radius. Below that it is
        // cut back by r·tan(angle/2). Example: r = 60 and angle 60 give 60·tan 30° ≈ 34.64, which
        // rounds to 35.
        if (Math.abs(mSectorAngle) >= 90) { // Shape is more than a quarter of a circle.
            return getCircleRadius();
        } else { // Shape is less than a quarter of a circle.
            // Reduce the length of the steel because of the falling "d" part
            return Math.round((float)Math.abs(getCircleRadius() * Math.tan(Math.toRadians(mSectorAngle / 2.0))));
        }
    }

    /**
      * Set the X value of the first point of the shape arc. <BR>
      * It is an attribute and could not be set directly.<BR>
      * 
      * @param pPreviousX1 is the value on X coordinate that will be set
      */
    public void setPreviousX1(double pPreviousX1) {
        // Both arc ends are set to the same point. The second end is moved apart only by
        // calculateCoordinates for sectors over 90 degrees. This also holds for the three setters
        // below.
        this.mPreviousX1 = (int)pPreviousX1;
        mNextX = mPreviousX1;
    }

    /**
      * Set the Y value of the first point of the shape arc. <BR>
      * It is an attribute and could not be set directly.<BR>
      * 
      * @param pPreviousY1 is the value on Y coordinate that will be set
      */
    public void setPreviousY1(double pPreviousY1) {
        this.mPreviousY1 = (int)pPreviousY1;
        mNextY = mPreviousY1;
    }

    /**
      * Set the X value of the second point of the shape arc. <BR>
      * It is an attribute and could not be set directly.<BR>
      * 
      * @param pNextX is the value on X coordinate that will be set
      */
    public void setNextX(double pNextX) {
        this.mNextX = (int)pNextX;
        mPreviousX1 = mNextX;
    }

    /**
      * Set the Y value of the second point of the shape arc. <BR>
      * It is an attribute and could not be set directly.<BR>
      * 
      * @param pNextY is the value on Y coordinate that will be set
      */
    public void setNextY(double pNextY) {
        this.mNextY = (int)pNextY;
        mPreviousY1 = mNextY;
    }

    /**
      * This method is called the next element in the list to connect the next shape to the schema view. <BR>
      * Calls also the same method for following elements.<BR>
      */
    public void setNextSchema() throws Exception {
        if (mNextShape != null) {
            mNextShape.setNextSchema();
        }
    }

    /**
      * This method is called the previous element in the list to connect the previous shape. <BR>
      * Calls also the same method for following elements.<BR>
      */
    public void setPreviousSchema() throws Exception {
        if (mPreviousShape != null) {
            mPreviousShape.setPreviousSchema();
        }
    }

    /**
      * This method returns the ShapeSchema object linked to the last (leaf) tree shape. <BR>
      * Calls the getShapeSchema method of the next shape, or else of the previous shape. <BR>
      *
      * @return ShapeSchema object of the last object in the tree (leaf).
      */
    public AShapeSchema getShapeSchema() {
        // Only one side is followed: next if present, otherwise previous. null is returned when
        // the arc has no neighbours.
        if (mNextShape != null) {
            return mNextShape.getShapeSchema();
        } else if (mPreviousShape != null) {
            return mPreviousShape.getShapeSchema();
        } else {
            return null;
        }
    }

    /**
      * Calculates the measure of the shape. <BR>
      * Displays the length and angle of all shapes in the tree shape and writes it to the measure panel. <BR>
      *
      * @param pMeasurePanel is the panel where the measures will be displayed
      */
    public void setMeasurePanel(AMeasurePanel pMeasurePanel) {
        if (mNextShape != null) {
            mNextShape.setMeasurePanel(pMeasurePanel);
        }

        if (mPreviousShape != null) {
            mPreviousShape.setMeasurePanel(pMeasurePanel);
        }
    }

    /*********************************************************************************************
     getter and setter
    *********************************************************************************************/

    /**
      * Set the d value of the shape.
      * 
      * @param pD is the value of the d attribute
      */
    public void setD(int pD) {
        this.mD = pD;
    }

    /**
      * Get the d value of the shape.
      * 
      * @return the value of the d attribute
      */
    public int getD() {
        return mD;
    }

    /**
      * Generate the roll ID for the whole shape including all product elements.<BR>
      * Check the roll ID of this shape and all next shape, until the given roll ID matches the one of on elements shape. <BR>
      * Should be DIVERSE, if more roll types are included in the shape, otherwise the roll ID of the shape.<BR>
      * 
      * @return the roll id for the whole shape
      */
    public String getRollIDSummary() {
        String rollID = null;
        String myRollID = null;
     
        // get the roll id of the selected steel object
        myRollID = mEffRollID;
        
        // A missing effective roll ID counts as "DIVERSE", so it never matches a real roll ID.
        if (myRollID == null) {
            myRollID = "DIVERSE";
        }
        
        if (mNextShape != null) {
            rollID = mNextShape.getRollIDSummary();
            if (rollID != null) {
                // Example: this arc has "ROLL1" and the rest of the chain has "ROLL2", which gives
                // "DIVERSE". A neighbour that returns null leaves this arc's own ID as the
                // summary. With no neighbours at all the result is null.
                return rollID.equals(myRollID) ? rollID : "DIVERSE";
            } else {
                return myRollID;
            }
        } else if (mPreviousShape != null) {
            rollID = mPreviousShape.getRollIDSummary();
            if (rollID != null) {
                return rollID.equals(myRollID) ? rollID : "DIVERSE";
            } else {
                return myRollID;
            }
        } else {
            return null;
        }
    }

    /**
      * Get the BRFactor value of the shape.
      * 
      * @return the value of the BR factor attribute
      */
    public int getBRFactor() {
        return mBRFactor;
    }

    /**
      * Set the BRFactor value of the shape.
      * 
      * @param pBRFactor is the value of the BR factor attribute
      */
    public void setBRFactor(int pBRFactor) {
        this.mBRFactor = pBRFactor;
    }

    /**
      * Get the RollID of the steel part used to calculate the bending radius.
      *
      * On old databases the rolls have differnt name. This function renames
      * the rolls in the correct name for a correct handling.
      * 
      * @return the value of the RollID
      */
    public String getRollID() {
       
        if (mRollID != null) {
       
            // The renamed value is written back into the field, so this getter changes the stored
            // roll ID. Values other than "d1" to "d3" are returned unchanged.
            if (mRollID.equals("d1")) {
                mRollID = "ROLL1";
            } else
            if (mRollID.equals("d2")) {
                mRollID = "ROLL2";
            } else
            if (mRollID.equals("d3")) {
                mRollID = "ROLL3";
            }
        }
        
        return mRollID;
    }

    /**
      * Set the RollID of the steel part used to calculate the bending radius.
      * 
      * @param pRollID is the value of the roll id attribute
      */
    public void setRollID(String pRollID) {
        this.mRollID = pRollID;
    }

    /**
      * Get the effective RollID used in the part for the steel.
      *
      * On old databases the rolls have differnt name. This function renames
      * the rolls in the correct name for a correct handling.
      * 
      * @return the value of the RollID
      */
    public String getEffRollID() {
        // Same renaming as getRollID, applied to the effective roll ID and written back into its
        // field.
        if (mEffRollID != null) {
            if (mEffRollID.equals("d1")) {
                mEffRollID = "ROLL1";
            } else
            if (mEffRollID.equals("d2")) {
                mEffRollID = "ROLL2";
            } else
            if (mEffRollID.equals("d3")) {
                mEffRollID = "ROLL3";
            }
        }
        
        return mEffRollID;
    }
    
    /**
      * Set the RollID of the steel part with the effective bending mandrel.
      * 
      * @param pEffRollID is the value of the roll id attribute
      */
    public void setEffRollID(String pEffRollID) {
        this.mEffRollID = pEffRollID;
    }    

    /**
      * Set the bB of the steel part of the shape.
      * 
      * @param pBDpractical is the value of the bending diameter attribute
      */
    public void setBDpractical(int pBDpractical) {
        this.mBDpractical = pBDpractical;
    }

    /**
      * Get the bending diameter of the steel part of the shape.
      * 
      * @return the value of the bending diameter attribute
      */
    public int getBDpractical() {
        return mBDpractical;
    }

    /**
      * Returns the value of the radius to the center of the shape arc. <BR>
      * Computes the radius value according to the equation r=BD+2d/2.<BR>
      * If the bending diameter is set, then use the bending diameter in the equation, instead of the Br attribute value. <BR>
      *
      * @return the radius value
      * @see setBDpractical(int)
      */
    private int getCircleRadius() {
        // r = (BD + 2d) / 2, rounded half up. Example: BD 100 and d 10 give 60. Without a positive
        // BD, the BR factor times d stands in for BD: factor 4 and d 10 give (40 + 20) / 2 = 30. A
        // zero or negative BD falls back to the BR factor.
        if (mBDpractical > 0) {
            return (int)Math.round(((double)mBDpractical + 2.0 * (double)mD) / 2.0);
        } else {
            return (int)Math.round(((double)getBRFactor() * (double)mD + 2.0 * (double)mD) / 2.0); // r=BD+2d / 2
        }
    }

    /**
      * Calculates the position nd size of the dimension lines. <BR>
      * Gets the x and y coordinates, so that the text of the dimension lines could be displayed correctly. <BR>
      */
    private void updateDimensionRoll() {

        if (mDimensionRoll != null) {
            String measureTextDiameter = null;

            // Get the bending diameter.
            if (mBDpractical > 0) {
                measureTextDiameter = String.valueOf(mBDpractical); // BD
            } else if (mBDpractical < 0) {
               measureTextDiameter = "???"; // BD
            } else {
                measureTextDiameter = String.valueOf(getBRFactor() * mD); // BR x D
            }

            // display the dimension line for diameter
            mDimensionRoll.setDimensionRoll(mX, mY, mCircleCenterX, mCircleCenterY, 2*mRadius, measureTextDiameter, mEffRollID, getRotateAngle());
        }
    }

    /**
      * Computes the effective length of the circular shape. <BR>
      * Computes the midline length of the circular arc, according to the formula: <BR>
      * l[cm]=2pi*"normalised"radius*angle/360. <BR>
      *
      * @return the effective length of the circle
      */
    public int calculateEffectiveLengthOfCircle() {

        //"normalised"radius=radius-(2/3*sectionDiameter)
        double effLength = 2 * (getCircleRadius() - 2.0 / 3.0 * mD) * Math.PI *
                           (double)Math.abs(mSectorAngle) / 360.0;
        return Math.round((float)effLength);

    }

    public int getSectorAngle() {
        return mSectorAngle;
    }
    
    /**
      * Adds up the effective length of the shape. <BR>
      * Calls the calculateEffectiveLengthOfCircle method, after checks the existence of the next and previous shapes. <BR>
      *
      * @return the effective length
      */
    public int calculateEffectiveLength() {
        
        // This arc's own length plus the lengths of both neighbour chains. Each part is rounded
        // before the sum.
        double effLength = (double)calculateEffectiveLengthOfCircle();

        if (mNextShape != null) {
            effLength += (double)mNextShape.calculateEffectiveLength();
        }

        if (mPreviousShape != null) {
            effLength += (double)mPreviousShape.calculateEffectiveLength();
        }

        return (int)Math.round(effLength);

    }
    
    /**
      * Adds up the theoretical length of the shape. <BR>
      * Calls the calculateTheoreticalLength method, after checks the existence of the next and previous shapes. <BR>
      *
      * @return theoretical length
      */
    public int calculateTheoreticalLength() {

        // The arc adds nothing to the theoretical length. Only the neighbours' lengths are summed.
        int theoreticalLength = 0;

        if (mNextShape != null) {
            theoreticalLength += mNextShape.calculateTheoreticalLength();
        }

        if (mPreviousShape != null) {
            theoreticalLength += mPreviousShape.calculateTheoreticalLength();
        }

        return theoreticalLength;
    }
    
    /**
      * Add the steel informations to the list for code generation string. <BR>
      * Adds the roll id, the effective roll id and the bending diameter. <BR>
      * Calls the same method for the next and previous entities. <BR>
      * 
      *@see CodeManager#addCodeBlockStart(char)
      */
    public void addCode(char pCodeKey) {

        // The roll ID tag 'R' is always written. The effective roll tag 'S' is written only when
        // set and non-empty. The next chain is coded with '>' and the previous chain with '<'.
        CodeManager.addCodeBlockStart(pCodeKey); //Add the start block code for the steel the next elements were related to.
        //The block 'R' is defined for the roll id.
        CodeManager.addCodeTag('R', ATextResource.getText("PRODUCT_CODE_" + getRollID()));
        //The block 'S' is defined for the effective roll id.
        String effRollID = getEffRollID();
        if ((effRollID != null) && !effRollID.isEmpty()) { 
            CodeManager.addCodeTag('S', ATextResource.getText("PRODUCT_CODE_" + effRollID));
        }
        //The block 'T' is defined for the effective bending diameter.
        CodeManager.addCodeTag('T', getBDpractical());
        //Add the data of the other shapes.
        if (mNextShape != null) {
            mNextShape.addCode('>');
        }

        if (mPreviousShape != null) {
            mPreviousShape.addCode('<');
        }
    }

    /**
      * Get the values that will be displayed on the table as one row. <BR>
      * The circle shape has no table row. <BR>
      *
      * @return always <code>null</code>
      */
    public Object[] getTableValues() {
        return null;
    }

    /**
      * Get the type of the product. <BR>
      * The circle shape has no product type. <BR>
      * 
      * @return always <code>null</code>
      */
    
    public String getType() {
        return null;
    }

    /**
      * Load the attributes of the row of the file in one table row.
      * The circle shape loads nothing.
      *
      * @param pTokenizer is the row of attributes to be added to the information
      */
    public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException {
    }
    
    /**
      * Write the shape to a string.<BR>
      *
      * @return the shape name with the diameter of the circle
      */
    public String toString() {
        // The value shown in brackets is the circle diameter from getCircleRadius, not the bending
        // diameter.
        return "steelArc" + "(" + 2*getCircleRadius() + ")"; 
    }
}
