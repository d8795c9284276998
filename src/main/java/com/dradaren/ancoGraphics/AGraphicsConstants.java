package com.dradaren.ancoGraphics;

import java.text.DecimalFormat;

/**
 * Formats of the graphics framework.
 */
public interface AGraphicsConstants
{
	/** Whole numbers. */
	public static final DecimalFormat FORMAT0 = new DecimalFormat("0");

	/** One decimal. */
	public static final DecimalFormat FORMAT_0 = new DecimalFormat("0.0");
}
