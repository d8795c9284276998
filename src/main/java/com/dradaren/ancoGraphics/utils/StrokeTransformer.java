package com.dradaren.ancoGraphics.utils;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * A stroke applied in another coordinate system: the shape is transformed there, stroked, and the
 * outline transformed back. With the drawing's transform and its inverse, lines keep their width
 * in device units whatever the drawing scale (fixed line widths on printers).
 */
public class StrokeTransformer implements Stroke
{
	private final Stroke mStroke;
	private final AffineTransform mTransform;
	private final AffineTransform mInverse;

	public StrokeTransformer(Stroke pStroke, AffineTransform pTransform, AffineTransform pInverse)
	{
		mStroke = pStroke;
		mTransform = pTransform;
		mInverse = pInverse;
	}

	public Shape createStrokedShape(Shape pShape)
	{
		return mInverse.createTransformedShape(mStroke.createStrokedShape(mTransform.createTransformedShape(pShape)));
	}
}
