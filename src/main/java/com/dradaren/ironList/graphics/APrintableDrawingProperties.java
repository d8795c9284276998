package com.dradaren.ironList.graphics;

import ch.aliter.jALib.graphics.GraphicsConstants;
import ch.aliter.jALib.properties.dao.ALibPrintableGraphicProperties;
import ch.mbh.eList.graphics.A_DrawingProperties;

import java.awt.Color;

/**
 * Die Druck-Einstellungen
 */
public class APrintableDrawingProperties extends A_DrawingProperties implements ALibPrintableGraphicProperties, GraphicsConstants
{
	static final long serialVersionUID = 3502327429259705423L;

	private static final Color DEFAULT_DIMENSION_LINE_COLOR = Color.blue;
	private static final float DEFAULT_DIMENSION_LINE_WIDTH = 0.3F;
	private static final int DEFAULT_DIMENSION_FONT_SIZE = 8;
	private static final String DEFAULT_DIMENSION_FONT_NAME = "Arial";
	private static final int DEFAULT_DIMENSION_FONT_STYLE = 0;
	private static final int DEFAULT_DIMENSION_HEAD_TYPE = 2;
	private static final int DEFAULT_DIMENSION_HEAD_SIZE = 1;
	private static final int DEFAULT_GRID_SIZE = 50;

	public APrintableDrawingProperties()
	{
		super();

		// Called from the constructor, so an override in a subclass runs before that subclass's
		// own field initializers.
		setDefaultValues();
	}

	@Override
	public void setDefaultValues()
	{
		setStrokeColor(DEFAULT_DIMENSION_LINE_COLOR);
		setStrokeWidth(DEFAULT_DIMENSION_LINE_WIDTH);
		setFontSize(DEFAULT_DIMENSION_FONT_SIZE);
		setFontName(DEFAULT_DIMENSION_FONT_NAME);
		setFontStyle(DEFAULT_DIMENSION_FONT_STYLE);
		setDimensionHeadType(DEFAULT_DIMENSION_HEAD_TYPE);
		setDimensionHeadSize(DEFAULT_DIMENSION_HEAD_SIZE);
		setGridSize(DEFAULT_GRID_SIZE);

		setShapeLineWidth(3.0F);
		setShapeWidth(20.0F);
		setShapeHeight(10.0F);
	}

}
