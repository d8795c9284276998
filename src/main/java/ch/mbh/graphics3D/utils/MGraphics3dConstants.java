/*
 * Shared constants for the 3D graphics code: resource locations, default colors, widths and sizes,
 * number formats, graphic property keys and selection layer numbers.
 */
package ch.mbh.graphics3D.utils;

import ch.mbh.graphics3D.gui.MCanvas3d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.vecmath.Color3f;

public interface MGraphics3dConstants
{
	public static final String FILE_TEXT_RESOURCE	= "resources.Graphics3dResource";
	/**
	 * Starts with a slash, so Class.getResource resolves it from the classpath root, not the
	 * class's package.
	 */
	public static final String FILE_GRAPHICS3D_ICONS = "/ch/mbh/graphics3D/icons/";
	public static final Class<?> RESOURCE_CLASS 		  = MCanvas3d.class;

	
	// Labels
	public static final Color DEFAULT_AXIS_COLOR      = new Color(100, 185, 61);
	public static final BasicStroke DEFAULT_AXIS_STROKE = new BasicStroke(1.0f);
	public static final Font DEFAULT_AXIS_FONT        = new Font("Dialog", Font.BOLD, 13);
	
	// Default Colors
	public static final Color3f ROLLOVER_COLOR       	= new Color3f(new Color(142, 171, 255));
	/**
	 * Color3f built from a java.awt.Color scales channels to 0..1, so this green is (0, 1, 0).
	 */
	public static final Color3f SELECTED_COLOR        = new Color3f(new Color(0, 255, 0));
	public static final Color3f COLLISION_ALARM_COLOR = new Color3f(new Color(255, 0, 0));
	public static final Color3f COLLISION_WARNING_COLOR = new Color3f(new Color(250, 255, 26));
	public static final Color CURSOR_MEASURING_COLOR  = new Color(220, 0, 0);
	public static final float SELECTED_LINE_WIDTH		  = 5.0f;
	public static final float SELECTED_POINT_SIZE			= 20.0f;
	
	public static final Color3f RUBBERBAND_COLOR			= new Color3f(new Color(255, 0, 0));
	public static final float RUBBERBAND_LINE_WIDTH		= 1.0f;
	public static final Color PROPERTY_BACKGROUND_COLOR = new Color(240, 240, 240);
	
	
	// Formats
	public static final DecimalFormat FORMAT0  		= new DecimalFormat("#0");
	public static final DecimalFormat FORMAT_0  	= new DecimalFormat("#0.0");
	
	// GraphicProperties
	public static final String KEY_DIMENSION_LINE   = "__DIM__";
	public static final String KEY_GRID   		    		= "__GRID__";
	public static final String KEY_CANVAS_CORE		= "__CORE3D__";
	
	// Selection layers
	public static final int SELECTION_LAYER_SELECTIONS			= 1000;
	public static final int SELECTION_LAYER_DIMENSION_POINTS	= 1001;
	public static final int SELECTION_LAYER_DIMENSION_LINES		= 1002;
	public static final int SELECTION_LAYER_POLYGON_RUBBERBAND	= 1003;
}
