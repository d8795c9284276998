/*
 * Drawing properties that set fixed defaults for dimension lines, fonts, grid and shape size when
 * they are constructed.
 */
package com.dradaren.ironList.graphics;

import ch.aliter.jALib.graphics.GraphicsConstants;
import ch.aliter.jALib.properties.dao.ALibViewableGraphicProperties;
import ch.mbh.eList.graphics.A_DrawingProperties;

import java.awt.Color;

public class AViewableDrawingProperties extends A_DrawingProperties implements ALibViewableGraphicProperties, GraphicsConstants
{

	static final long serialVersionUID = 3502327429259705423L;

	/**
	 * Dimension defaults: blue 0.3-wide lines, 12-point plain "Dialog" text, head type 2 and head
	 * size 1.
	 */
	private static final Color DEFAULT_DIMENSION_LINE_COLOR = Color.blue;
	private static final float DEFAULT_DIMENSION_LINE_WIDTH = 0.3f;
	private static final int DEFAULT_DIMENSION_FONT_SIZE = 12;
	private static final String DEFAULT_DIMENSION_FONT_NAME = "Dialog";
	private static final int DEFAULT_DIMENSION_FONT_STYLE = 0;
	private static final int DEFAULT_DIMENSION_HEAD_TYPE = 2;
	private static final int DEFAULT_DIMENSION_HEAD_SIZE = 1;
	
	private static final int DEFAULT_GRID_SIZE = 50;

	public AViewableDrawingProperties()
	{	
		// The defaults are applied on construction, so every new instance starts from the same
		// values.
		setDefaultValues();
	}
	
	/**
	 * Can be called again to reset all listed properties, including the grid size 50 and a 20 by
	 * 10 shape with 3.0 line width.
	 */
	public void setDefaultValues()
	{
		setStrokeColor(DEFAULT_DIMENSION_LINE_COLOR);
		setStrokeWidth(DEFAULT_DIMENSION_LINE_WIDTH);
		setFontSize (DEFAULT_DIMENSION_FONT_SIZE);
		setFontName(DEFAULT_DIMENSION_FONT_NAME);
		setFontStyle(DEFAULT_DIMENSION_FONT_STYLE);
		setDimensionHeadType(DEFAULT_DIMENSION_HEAD_TYPE);
		setDimensionHeadSize(DEFAULT_DIMENSION_HEAD_SIZE);
		
		setGridSize(DEFAULT_GRID_SIZE);
		
		setShapeLineWidth(3.0f);
		setShapeWidth(20.0f);
		setShapeHeight(10.0f);
	}
}
