/*
 * Mirrored counterpart of the left-hand variant: an open 95° arc from the steel and bending
 * diameters with a straight overhang leg attached at the arc start instead of its end.
 * calculateTempValues derives overhang, bend diameter, radius and an effective centre that lies
 * below the anchor, and updateDimensionLine places the dimension line along the leg. refreshShape
 * draws arc and leg, and update() writes an edited dimension length back as the overhang. The
 * length getters recompute the derived values before answering.
 */
package com.dradaren.ironList.elistdb;

import ch.mbh.eList.Globals;

import com.dradaren.ancoGraphics.AShapeDimensionLine;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ABuegelR extends AProduct implements Serializable {
    static final long serialVersionUID = 5038885803025667781L;

    private static final int ANGLE = 95;
    private static final int UEBERSTAND = 110;

    /* diverse Zahlen */
    private int mD; /* Stahldurchmesser */
    private int mA; /* Ueberstand */
    private int mBD; /* Biegedurchmesser */
    private String mTerminology;

    /**
     * Transient and created in createShape, so refreshShape depends on createShape having run,
     * also after deserialization.
     */
    private transient Arc2D mArc = null;

    /* Zwischenresultate (Werden in calculateTempValues berechnet) */
    private transient float mS;
    private transient float mD0;
    private transient int mRadius;
    private transient int mEffCenterX;
    private transient int mEffCenterY;

    /**
     * Leaves mD, mA and mBD at 0, so the bend diameter is 0 and the overhang falls back to 110.
     */
    public ABuegelR(String pTerminatorKey) {
        super(pTerminatorKey);
    }

    public ABuegelR(String pTerminatorKey, int pD, int pA, int pBD) {
        super(pTerminatorKey);
        mD = pD;
        mA = pA;
        mBD = pBD;

        setArt(1);
        setCategory(0);
        setSteelQualities(3);
        setMovable(true);
        setResizeable(true);
        setLayer(40);
        setPlan(-1);
    }

    @Override
    public void createShape() {
        super.createShape();
        mProductShapeExtension = new GeneralPath();
        mArc = new Arc2D.Double();

        // Needs Globals.getModel() to be available when the shape is created.
        mShapeFillColor = Globals.getModel().getProductFillColor();
        mShapeColor = Color.black;
			if (mDimensionLine == null) {
				mDimensionLine = new AShapeDimensionLine();
				mDimensionLine.setResizeable(true);
			}
        // Fills in derived values and the dimension line right after creation.
        updateValues();
    }

    @Override
    public Object[] getTableValues() {
        return null;
    }

    @Override
    protected void refreshShape() {
        super.refreshShape();

		// Erweiterung der Shape definieren
		mProductShapeExtension.reset();
		
		// Arc (Hilfsobjekt für die Beschreibung des Kreises)
		mArc.setArc(-mD0, 0, mD0, mD0, -5, ANGLE, Arc2D.OPEN);
        // The arc box sits at (-mD0, 0) and the arc runs 95° from -5°; its start point is where
        // the leg attaches.
        float startX = (float) mArc.getStartPoint().getX();
        float startY = (float) mArc.getStartPoint().getY();

		// Ueberstand-Vektor
		float dX = mS * (float) Math.sin(Math.toRadians(5.0));
		float dY = mS * (float) Math.cos(Math.toRadians(5.0));
		
		mProductShapeExtension.moveTo(startX, startY);
		// The leg goes down by dY and left by dX, mirroring the upward leg of the left-hand
		// variant.
		mProductShapeExtension.lineTo(startX - dX, startY + dY);
		
		mProductShapeExtension.append(mArc, false);

    }

    private void calculateTempValues() {

        // Ueberstand
        if (mA < 10) mS = UEBERSTAND;
        else mS = mA;

        // Biegedurchmesser
        mD0 = mBD * mD + 2 * mD;
        mRadius = (int) (mD0 / 2.0);

        // Kreismittelpunkt
        double angle = Math.toRadians(45) - super.getRotateAngle();
        mEffCenterX = (int) (mX - mRadius * Math.sqrt(2) * Math.cos(angle));
        mEffCenterY = (int) (mY + mRadius * Math.sqrt(2) * Math.sin(angle));
    }

    private void updateDimensionLine() {
        if (mDimensionLine != null) {
            // EndPunkt finden
            double angle = Math.toRadians(85 - super.getShapeAngle() - 180);
            double sinAlpha = Math.sin(angle);
            double cosAlpha = Math.cos(angle);
            // Sine and cosine trade places compared with the left-hand variant; the line then runs
            // mS along (-cos, +sin).
            int x = (int) (mEffCenterX + sinAlpha * mRadius);
            int y = (int) (mEffCenterY + cosAlpha * mRadius);

            // Linie updaten
            mDimensionLine.setLine(x, y, (int) (x - cosAlpha * mS),
                (int) (y + sinAlpha * mS), (int) (mS));
            // The side is chosen only while the distance is still 0, so a distance set by the user
            // is kept.
            if (mDimensionLine.getEffLineDistance() == 0) {
                double angleDeg = Math.toDegrees(angle);
                if (angleDeg < 0) angleDeg += 360;
                if ((angleDeg >= 90) && (angleDeg < 270))
                    mDimensionLine.setLineDistance(-3);
                else
                mDimensionLine.setLineDistance(3);

            }
        }
    }

    @Override
    public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine) {
        // Only the own dimension line is accepted; recalculation follows on the next updateValues
        // or length getter.
        if ((mDimensionLine != null) && (mDimensionLine == pDimensionLine)) {
            mA = pDimensionLine.getLength();
            return true;
        } else
            return false;
    }

    @Override
    public void updateValues() {
        calculateTempValues();
        updateDimensionLine();
    }

    @Override
    public void setD(int pD) {
        mD = pD;
        calculateTempValues();
    }

    @Override
    public int getD() {
        return mD;
    }

    @Override
    public int getDeltaL() {
        calculateTempValues();
        // Same result as the left-hand variant, because the π constant makes the whole expression
        // double; mD = 10, mBD = 4, mA = 0 gives 148.
        return (int) (mS + 2 * (mD0 / 2 - 2.0 / 3.0 * mD)
            * 3.1415926535897932384626433 * ANGLE / 360);
    }

    @Override
    public int getReducedLength() {
        calculateTempValues();
        // Half the bend diameter, rounded; 60 gives 30.
        return Math.round(mD0 / 2.0f);
    }

    protected void setA(int pA) {
        mA = pA;
        calculateTempValues();
    }

    public int getA() {
        return mA;
    }

    @Override
    public void setBD(int pBD) {
        mBD = pBD;
        calculateTempValues();
    }

    @Override
    public int getBD() {
        return mBD;
    }

    protected void setTerminology(String pTerminology) {
        mTerminology = pTerminology;
    }

    @Override
    public String getTerminology() {
        return mTerminology;
    }

    /**
     * Empty, so no field is read from the tokenizer.
     */
    @Override
    public void loadFromTokenizer(StringTokenizer pTokenizer)
        throws NoSuchElementException {
    }

    @Override
    public String toString() {
        // For example "PRODUCT_NAME_WHR".
        return "PRODUCT_NAME_" + getType();
    }
    @Override
    public String getType() {
        return "WHR";
    }
}
