/*
 * Product shape made of an open 95° arc, whose diameter follows from the steel and bending
 * diameters, plus a straight overhang leg with a dimension line along it. calculateTempValues
 * derives the overhang, bend diameter, radius and rotated effective centre from the stored
 * numbers. updateDimensionLine places the line on the leg, and refreshShape draws arc and leg into
 * the shape extension. Editing the dimension line writes its length back as the overhang through
 * update(), and the length getters recompute before answering.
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

public class ABuegelL extends AProduct implements Serializable {
    static final long serialVersionUID = 9202639386528245097L;

	private static final int ANGLE = 95;
	private static final int UEBERSTAND = 110;

	/* diverse Zahlen */
	private int mD; /* Stahldurchmesser */
	private int mA; /* Ueberstand */
	private int mBD; /* Biegedurchmesser */
	private String mTerminology;

	/**
	 * Transient and created in createShape, so refreshShape needs createShape to have run, also
	 * after deserialization.
	 */
	private transient Arc2D mArc = null;

	/* Zwischenresultate (Werden in calculateTempValues berechnet) */
	private transient float mS;
	private transient float mD0;
	private transient int mRadius;
	private transient int mEffCenterX;
	private transient int mEffCenterY;

	/**
	 * Leaves mD, mA and mBD at 0, which gives a bend diameter of 0 and the default overhang of
	 * 110.
	 */
	public ABuegelL(String pTerminatorKey) {
		super(pTerminatorKey);
	}

	public ABuegelL(String pTerminatorKey, int pD, int pA, int pBD) {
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

		// Needs Globals.getModel() to be set before createShape is called.
		mShapeFillColor = Globals.getModel().getProductFillColor();
		mShapeColor = Color.black;
		if (mDimensionLine == null) {
			mDimensionLine = new AShapeDimensionLine();
			mDimensionLine.setResizeable(true);
		}
		// Computes the derived values and the dimension line so the new shape is consistent
		// straight away.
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
		mArc.setArc(-mD0, -mD0, mD0, mD0, -90, ANGLE, Arc2D.OPEN);
		// The arc runs 95° from -90° in a box of size mD0 placed at (-mD0, -mD0); its end point is
		// where the overhang leg starts.
		float endX = (float) mArc.getEndPoint().getX();
		float endY = (float) mArc.getEndPoint().getY();

		// Ueberstand-Vektor
		float dX = mS * (float) Math.sin(Math.toRadians(5.0));
		// The leg is tilted 5° from vertical, which is the 95° arc minus 90°, and is drawn from
		// the arc end back by (dX, dY).
		float dY = mS * (float) Math.cos(Math.toRadians(5.0));

		mProductShapeExtension.moveTo(endX, endY);
		mProductShapeExtension.lineTo(endX - dX, endY - dY);

		mProductShapeExtension.append(mArc, false);
	}

	private void calculateTempValues() {

		// Ueberstand
		if (mA < 10) {
			mS = UEBERSTAND;
		} else {
			mS = mA;
		}

		// Biegedurchmesser
		mD0 = mBD * mD + 2 * mD;
		mRadius = (int) (mD0 / 2.0);

		// Kreismittelpunkt
		double angle = Math.toRadians(45) + super.getRotateAngle();
		// The centre lies radius times √2 away at 45° plus rotation; with radius 30 and no
		// rotation that is (mX - 30, mY - 30).
		mEffCenterX = (int) (mX - mRadius * Math.sqrt(2.0) * Math.cos(angle));
		mEffCenterY = (int) (mY - mRadius * Math.sqrt(2.0) * Math.sin(angle));
	}

	private void updateDimensionLine() {
		if (mDimensionLine != null) {
			// EndPunkt finden
			double angle = Math.toRadians(5 - super.getShapeAngle());
			double sinAlpha = Math.sin(angle);
			double cosAlpha = Math.cos(angle);
			int x = (int) (mEffCenterX + cosAlpha * mRadius);
			int y = (int) (mEffCenterY - sinAlpha * mRadius);

			// Linie updaten
			mDimensionLine.setLine(x, y, (int) (x - sinAlpha * mS),
					(int) (y - cosAlpha * mS), (int) (mS));
			// A side is chosen only while the distance is still 0: angles in [90, 270) get -3 and
			// the others +3; shape angle 0 gives 5°, so +3.
			if (mDimensionLine.getEffLineDistance() == 0) {
				double angleDeg = Math.toDegrees(angle);
				if (angleDeg < 0) {
					angleDeg += 360;
				}
				if ((angleDeg >= 90) && (angleDeg < 270))
					mDimensionLine.setLineDistance(-3);
				else
					mDimensionLine.setLineDistance(3);

			}
		}
	}

	@Override
	public boolean update(int pShapeAngle, AShapeDimensionLine pDimensionLine) {
		// Accepts only this product's own dimension line; the derived values are not recomputed
		// here but on the next updateValues or length getter.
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
		// Overhang plus a 95° arc on a radius reduced by 2/3 of the steel diameter. Example mD =
		// 10, mBD = 4, mA = 0: 110 + 2·23.33·π·95/360 ≈ 148.69, truncated to 148.
		return (int) (mS + 2.0 * (mD0 / 2.0 - 2.0 / 3.0 * mD)
				* 3.1415926535897932384626433 * ANGLE / 360.0);
	}

	@Override
	public int getReducedLength() {
		calculateTempValues();
		// Half the bend diameter, rounded; mD0 = 60 gives 30.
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
	 * Empty, so reading from a tokenizer leaves all fields unchanged.
	 */
	@Override
	public void loadFromTokenizer(StringTokenizer pTokenizer)
			throws NoSuchElementException {
	}

	@Override
	public String toString() {
		// For example "PRODUCT_NAME_WHL".
		return "PRODUCT_NAME_" + getType();
	}

	@Override
	public String getType() {
		return "WHL";
	}
}
