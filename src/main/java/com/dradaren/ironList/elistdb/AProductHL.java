/*
 * Models a product whose shape is a straight leg of length mS ending in a half circle, with its
 * primary diameter, roll ID and A value read from a tokenizer. calculateTempValues turns the
 * diameter, bend settings and rotation into a radius, an outer diameter, an effective circle
 * centre and bounds. Most getters and setters recompute these values first. createShape builds the
 * path and the dimension helpers and sets mIsShapeCreated, which refreshShape and createHelpSymbol
 * require. updateValues repositions the dimension roll and line, and edits to the line feed back
 * into mS through update.
 */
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

public class AProductHL extends AProduct implements Serializable {

    static final long serialVersionUID = -6312133543954984628L;

    private int mD; // primary diameter
    /**
     * Read from the tokenizer and copied into mS by the constructor; the value 1 instead makes the
     * leg one diameter long.
     */
    private int mA;

    private int mBD;

    private String mTerminology;

    /**
     * Straight leg length. It comes from mA, from mA * mD when mA is 1, or from the length of an
     * edited dimension line.
     */
    private int mS;

    /**
     * Multiplied by mD to give the roll diameter, and used for the radius when mBDpractical is not
     * positive.
     */
    private int mBRFactor;
    private String mRollID;
    /**
     * A positive value overrides the radius calculation, a negative one shows "???" on the
     * dimension roll, and 0 falls back to the factors.
     */
    private int mBDpractical;


    /**
     * Transient, so it is rebuilt by createShape rather than restored.
     */
    private transient Arc2D mHalfCircle = null;

    // convenience variables
    private transient float mD0;
    private transient int mCircleCenterX;
    private transient int mCircleCenterY;
    private transient int mRadius;
    private transient int mEffCenterX;
    private transient int mEffCenterY;


    public AProductHL(String pTerminatorKey) {
        super(pTerminatorKey);
    }

    public AProductHL(StringTokenizer pTokenizer, String pTerminatorKey) {
        super(pTerminatorKey);

        this.setMovable(true);
        this.setResizeable(true);
        this.setLayer(40);
        this.setPlan(-1);

        // Runs setD and setA, which recompute the derived values before mS is assigned from mA on
        // the next line.
        loadFromTokenizer(pTokenizer);

        mS = mA;
    }


    /**
     * Returns a fresh array each call. The "type" placeholder at index 0 is replaced by the
     * group's type, and the last slot holds the product itself, which has no matching column.
     */
    public Object[] getTableValues() {
        int col = 0;
        Object[] table = new Object[Defines.PRODUCT_TABLE_HEADER_EH.length + 1];
        table[col++] = "type";
        table[col++] = this.getKey(); // AProduct key
        table[col++] = new Integer(this.getD()); // D
        table[col++] = new Integer(this.getDeltaL()); // Delta L
        table[col++] = this.getRollID(); // Roll ID
        table[col++] = new Integer(this.getA()); // A
        table[col++] = this; // the product itself
        return table;
    }


    /**
     * Built once and cached in mTableColumns. The six columns map indexes 0 to 5 onto the header
     * entries, all read-only.
     */
    public Vector<AProductTableColumn> getTableColumns() {
        if (mTableColumns == null) {
            mTableColumns = new Vector<AProductTableColumn>();
            mTableColumns.add(new AProductTableColumn(0, Defines.PRODUCT_TABLE_HEADER_EH[0],
                                                   String.class, false));
            mTableColumns.add(new AProductTableColumn(1, Defines.PRODUCT_TABLE_HEADER_EH[1],
                                                   String.class, false));
            mTableColumns.add(new AProductTableColumn(2, Defines.PRODUCT_TABLE_HEADER_EH[2],
                                                   Integer.class, false));
            mTableColumns.add(new AProductTableColumn(3, Defines.PRODUCT_TABLE_HEADER_EH[3],
                                                   Integer.class, false));
            mTableColumns.add(new AProductTableColumn(4, Defines.PRODUCT_TABLE_HEADER_EH[4],
                                                   String.class, false));
            mTableColumns.add(new AProductTableColumn(5, Defines.PRODUCT_TABLE_HEADER_EH[5],
                                                   Integer.class, false));
        }

        return mTableColumns;
    }

    public void createShape() {
        super.createShape();

        mProductShapeExtension = new GeneralPath();

        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor = Color.black;

        mHalfCircle = new Arc2D.Double();

        // Dimension helpers that already exist are kept, so their settings survive a repeated
        // createShape.
        if (mDimensionRoll == null) {
            mDimensionRoll = new AShapeDimensionRoll();
        }

        if (mDimensionLine == null) {
            mDimensionLine = new AShapeDimensionLine();
            mDimensionLine.setResizeable(true);
        }

        updateValues();
        // Set last, so refreshShape does nothing until the arc and path exist.
        mIsShapeCreated = true;
    }


    protected void refreshShape() {
        if (mIsShapeCreated) {
            super.refreshShape();

            mProductShapeExtension.reset();

            // straight leg of length mS followed by a half circle
            mHalfCircle.setArc(-mD0, -mD0, mD0, mD0, -90.0, 180.0, Arc2D.OPEN);
            // With mD0 40 and mS 100, the leg runs from (-120,-40) to (-20,-40). The arc's box
            // spans (-40,-40) to (0,0) and sweeps from its bottom centre (-20,0) through (0,-20)
            // to the top centre (-20,-40), where the leg ends.
            mProductShapeExtension.moveTo(-(mS + mD0 / 2), -mD0);
            mProductShapeExtension.lineTo(-mD0 / 2, -mD0);
            mProductShapeExtension.append(mHalfCircle, false);
        }
    }


    // Used by 'drawSymbol(..)' for symbol creation
    private void createHelpSymbol() {
        if (mIsShapeCreated) {
            mProductShapeExtension.reset();

            mHalfCircle.setArc(-mD0, -mD0, mD0, mD0, -90.0, 180.0, Arc2D.OPEN);
            // The leg is fixed at 2 * mShapeWidth instead of mS, so the symbol size does not
            // depend on the product's length.
            mProductShapeExtension.moveTo(-(2 * mShapeWidth), -mD0);
            mProductShapeExtension.lineTo(-mD0 / 2, -mD0);
            mProductShapeExtension.append(mHalfCircle, false);
        }
    }


    // Use for symbol painting
    public void drawSymbol(Graphics2D pG2D) {
        // Sets the scale to 0.75 before screenChanged reads it; the value stays in mScale
        // afterwards.
        mScale = 0.75d;

        screenChanged(pG2D);

        createHelpSymbol(); // use local coordinates!

        if (mProductShapeExtension != null) {
            pG2D.draw(mProductShapeExtension);
        }

    }

    private void calculateTempValues() {
        if (mA == 1) {
            // With mA 1 and mD 12, mS becomes 12. This overwrites any length set through the
            // dimension line each time the values are recomputed.
            mS = mA * mD;
        }

        mRadius = getCircleRadius();

        mD0 = 2 * mRadius;

        mCircleCenterX = -mRadius;
        mCircleCenterY = -mRadius;

        // The rotation is in radians. At rotation 0 with radius 20, the offset is 20 * sqrt(2) *
        // cos 45°, which is 20, so the centre is (mX - 20, mY - 20), matching the local centre
        // (-mRadius, -mRadius).
        double angle = Math.toRadians(45) + this.getRotateAngle();
        mEffCenterX = (int)(mX - mRadius * Math.sqrt(2.0) * Math.cos(angle));
        mEffCenterY = (int)(mY - mRadius * Math.sqrt(2.0) * Math.sin(angle));

        // The bounds cover only the circle, not the straight leg.
        setMinMaxX(mEffCenterX - mRadius, mEffCenterX + mRadius);
        setMinMaxY(mEffCenterY - mRadius, mEffCenterY + mRadius);
    }

    // Uses the practical bend diameter if set, otherwise the roll factor,
    // otherwise the theoretical bend factor mBD.
    private int getCircleRadius() {
        // All three branches give the same result for mD 12: practical 48 gives (48 + 24) / 2 =
        // 36, factor 4 gives (48 + 24) / 2 = 36, and mBD 4 gives 12 * 3 = 36. Fractions are
        // truncated.
        if (mBDpractical > 0) {
            return (int)((mBDpractical + 2 * mD) / 2.0);
        } else if (getBRFactor() > 0) {
            return (int)((getBRFactor() * mD + 2 * mD) / 2.0);
        } else {
            return (int) (mD * (mBD / 2.0 + 1.0));
        }
    }


    private void updateDimensionRoll() {
        if (mDimensionRoll != null) {
            String measureTextDiameter = null;

            if (mBDpractical > 0) {
                // 48 is shown as "48.0", while the factor branch shows an integer such as "48".
                measureTextDiameter = String.valueOf((double)mBDpractical);
            } else if (mBDpractical < 0) {
                measureTextDiameter = "???";
            } else {
                measureTextDiameter = String.valueOf(getBRFactor() * mD);
            }

            // Receives the outer diameter 2 * mRadius, not the bend diameter shown in the text.
            mDimensionRoll.setDimensionRoll(mX, mY, mCircleCenterX, mCircleCenterY,
                                            2 * mRadius, measureTextDiameter, mRollID, this.getRotateAngle());

        }
    }

    private void updateDimensionLine() {
        if (mDimensionLine != null) {
            double sinAlpha = Math.sin(this.getRotateAngle());
            double cosAlpha = Math.cos(this.getRotateAngle());

            // Starts at the point on the circle one radius from the effective centre,
            // perpendicular to the rotation. At rotation 0 the line goes from (effX, effY - r) to
            // (effX - mS, effY - r).
            int x = (int)(mEffCenterX + sinAlpha * mRadius);
            int y = (int)(mEffCenterY - cosAlpha * mRadius);

            mDimensionLine.setLine(x, y, (int)(x - cosAlpha * mS), (int)(y - sinAlpha * mS), mS);

            // The offset side is chosen only while none is set, so a distance the user has set is
            // kept. Angles from 90° up to 270° use 2, and all others use -2.
            if (mDimensionLine.getEffLineDistance() == 0.0d) {
                double angle = Math.toDegrees(this.getRotateAngle());
                if (angle < 0.0d) {
                    angle += 360.0d;
                }
                if (angle >= 90.0d && angle < 270.0d) {
                    mDimensionLine.setLineDistance(2);
                } else {
                    mDimensionLine.setLineDistance(-2);
                }
            }
            mDimensionLine.setMassFactor(mLengthMassFactor);
        }
    }


    public boolean update(AProduct pRoll, AButton pButtonBD) {
        if (pRoll != null) {
            // Takes the roll's bend diameter as the practical one. The method returns true whether
            // or not a roll is given.
            this.setBDpractical(pRoll.getBD());

            updateValues();
            return true;
        }
        return true;
    }

    public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine) {
        // mS changes only if dimension line changes
        if (mDimensionLine != null) {
            // Returns true only for this product's own line, and only mS changes; derived values
            // are not recomputed here.
            if (mDimensionLine == pDimensionLine) {
                mS = pDimensionLine.getLength();
                return true;
            }
        }

        return false;
    }


    public void updateValues() {
        // Both update methods read the radius and centre, so these values must be computed first.
        calculateTempValues();

        updateDimensionRoll();
        updateDimensionLine();

    }


    public void calculateExtremeValues(double pScale) { }
    public void resetExtremeValues() { }


    protected void setD(int pD) {
        mD = pD;

        calculateTempValues();
    }

    public int getD() {
        return mD;
    }

    public int getDeltaL() {
        calculateTempValues();
        // Example with mS 100, mD 12 and mD0 72: 4 * 12 / 3 is 16, and π * (72 - 16) / 2 is about
        // 87.96, so the result is 187 after truncation.
        return (int)(mS + Math.PI * (mD0 - 4.0 * mD / 3.0) / 2.0);
    }
    public int getTheoreticalDeltaL() {
        calculateTempValues();
        // Same values give 100 + 36 = 136.
        return (int)(mS + mD0 / 2.0);
    }


    public int getReducedLength() {
        calculateTempValues();
        // Returns the radius, e.g. 36 for mD0 72.
        return (int)Math.round(mD0 / 2.0);
    }

    public void setLengthMassFactor(int pMassFactor) {
        // Pushes the factor to the dimension line and refreshes the schema's dimension text.
        mLengthMassFactor = pMassFactor;
        if (mDimensionLine != null) {
            mDimensionLine.setMassFactor(pMassFactor);
        }

        if (mShapeSchema != null) {
            mShapeSchema.setTextOfDimensionLine();
        }
    }


    protected void setA(int pA) {
        mA = pA;

        calculateTempValues();
    }

    public int getA() {
        return mA;
    }

    public int getBRFactor() {
        return mBRFactor;
    }

    public void setBRFactor(int pBRFactor) {
        mBRFactor = pBRFactor;
    }

    public String getRollID() {
        return mRollID;
    }

    public void setRollID(String pRollID) {
        mRollID = pRollID;
    }

    public int getBDpractical() {
        return mBDpractical;
    }

    public void setBDpractical(int pBDpractical) {
        mBDpractical = pBDpractical;
    }


    protected void setTerminology(String pTerminology) {
        mTerminology = pTerminology;
    }

    public String getTerminology() {
        return mTerminology;
    }


    // Loads the attributes of this class from the tokenizer.
    public void loadFromTokenizer(StringTokenizer pTokenizer) throws NoSuchElementException {
        try {
            // Tokens are read in the order diameter, roll ID, A. A missing token rethrows
            // NoSuchElementException, and a non-numeric one makes parseInt throw
            // NumberFormatException. Fields read before a failure stay set.
            setD(Integer.parseInt(getNextElement(pTokenizer)));
            setRollID(getNextElement(pTokenizer));
            setA(Integer.parseInt(getNextElement(pTokenizer)));
        } catch (NoSuchElementException nex) {
            throw(nex);
        }

    }


    public int getRollDiameter() {
        // For factor 4 and diameter 12 this gives 48; mBDpractical is not considered.
        return mBRFactor * mD;
    }


    public String toString() {
        // Returns the raw resource key, not the localized text that AProductGroup.toString gives.
        return "PRODUCT_NAME_" + getType();
    }

    public String getType() {
        return "HL";
    }


}
