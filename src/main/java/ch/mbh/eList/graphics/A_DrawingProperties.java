/*
 * Holds three float shape settings, line width, width and height, on top of GraphicProperties; the
 * setters store any value without checks and the getters return it unchanged.
 */
package ch.mbh.eList.graphics;

import ch.aliter.jALib.graphics.GraphicProperties;

public abstract class A_DrawingProperties extends GraphicProperties {
	/**
	 * Not explicitly initialised, so it starts at 0f like the other two.
	 */
	private float	mShapeLineWidth;
	private float	mShapeWidth		= 0f;
	private float	mShapeHeight	= 0f;

	public void setShapeLineWidth(float pShapeLineWidth) {
		mShapeLineWidth = pShapeLineWidth;
	}

	public float getShapeLineWidth() {
		return (mShapeLineWidth);
	}

	public void setShapeWidth(float pShapeWidth) {
		mShapeWidth = pShapeWidth;
	}

	public float getShapeWidth() {
		return (mShapeWidth);
	}

	public void setShapeHeight(float pShapeHeight) {
		mShapeHeight = pShapeHeight;
	}

	public float getShapeHeight() {
		return (mShapeHeight);
	}
}
