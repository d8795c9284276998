package ch.mbh.faplan.util;

import ch.mbh.faplan.Faplan;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.vecmath.Color3f;

/**
 * Constants used in the faplan programm.
 */
public interface FaplanConstants {


	// Files, Extensions ======================================================

	/** Standard extension for serilization.*/
	public static final String FILE_EXTENSION = ".fpl";

	/** Properties are saved here*/
	public static final String FILE_PROPERTIES = "/data/properties.fpl";
	
	/** Initial database configuration file*/
	public static final String FILE_INITIAL_DB = "/init.cfg";

	/** Icon location relative to the project*/
	public static final String FILE_ICONS = "icons/";
	
	/** Resource text location relative to the project*/
	public static final String FILE_TEXT_RESOURCE = "resources.faplanResource";
	
	/** Start string for database names*/
	public static final String FILE_DATABASE = "faplanDB_";

	/** To load image parts from the classfile; stays always Faplan.class*/
	public static final Class MAIN_CLASS= Faplan.class;

	/** The faplan icon*/
	public static final URL FAPLAN_ICON_URL = MAIN_CLASS.getResource(FILE_ICONS+"faplan.gif");



	// Project ================================================================

	/** The default icon enlarge size*/
	public static final int DEFAULT_ICON_ENLARGE_SIZE = 10;

	/** The default project name if non can be computed*/
	public static final String DEFAULT_PROJECT_NAME = "DEFAULT_PROJECT_NAME";
	/** The default delivery address if non can be computed*/
	public static final String DEFAULT_LIEFERADR = "DEFAULT_LIEFERADRESSE";
	/** The default baunternehmer name if non can be computed*/
	public static final String DEFAULT_BAUUNTERNEHMER = "DEFAULT_BAUUNTERNEHMER";

	/** A character for start of the name of a position*/
	public static final String DEFAULT_POSITION_NAME_START = "<";
	/** A character for the end of the name of a position*/
	public static final String DEFAULT_POSITION_NAME_END = ">";
	/** The maximal number of characters for the title of a position.*/
	public static final int DEFAULT_POSITIONNAME_LENGTH = 10;

	/** Layer name for DXF export*/
	public static final String DEFAULT_DXF_LAYER_NAME = "FAPLAN"; //$NON-NLS-1$

	/** Possible frontbase thickness values.*/
	public static final Integer [] FRONTBASE_THICKNESS_VALUES = {70, 80, 100};
	/** Possible isolation thickness values.*/
	public static final Integer [] ISOLATION_THICKNESS_VALUES = {60, 80, 100, 120, 160, 200};

    /** Initialize the length */
    public static final int DEFAULT_BASE_LENGTH = 5000;
    
    /** Initialize the height */
    public static final int DEFAULT_BASE_HEIGHT = 2500;

    /** Initialize the thickness */
    public static final int DEFAULT_BASE_THICKNESS = 150;

    /** Initialize the thickness */
    public static final int DEFAULT_FRONTBASE_THICKNESS = FRONTBASE_THICKNESS_VALUES[2];

    /** Initialize the thickness */
    public static final int DEFAULT_ISOLATION_THICKNESS = ISOLATION_THICKNESS_VALUES[3];

    /** Initialize the thickness */
    public static final int DEFAULT_AIR_THICKNESS = 20;

    /** Initialize the reinforcement */
    public static final int DEFAULT_REINFORCEMENT = 30;

    /** Initialize the length */
    public static final int DEFAULT_PROFILE_LENGTH = 2000;
    
    /** Initialize the height */
    public static final int DEFAULT_PROFILE_HEIGHT = 750;

    /** Initialize the thickness */
    public static final int DEFAULT_PROFILE_THICKNESS = 200;

	/** Maximal wall length for integral anchor positions */
    public static final int INTEGRAL_MAXIMAL_WALL_LENGTH = 6000;

	/** Name of the group.*/
	public static final String FAPLAN_MODUL_GROUP = "Anchors"; //$NON-NLS-1$


    /**
     * Plain lower-case user name strings; a comparison against them is case-sensitive unless the
     * caller uses equalsIgnoreCase.
     */
    public static final String USER_DRADAREN = "dradaren";
    public static final String USER_DEFAULT = "default";
    /** Image constant for the anchor images.*/
    public static final int IMAGE_DRADAREN = 0;
    /** Image constant for the customer images.*/
    public static final int IMAGE_CUSTOMER = 1;

    /** Decimal format with 3 digits.*/
	public static final DecimalFormat FORMAT_000 = new DecimalFormat("#0.000");

    /** Formats for number formatting.*/
	public static final DecimalFormat FORMAT_00 = new DecimalFormat("#0.00");
    /** Formats for number formatting.*/
	public static final DecimalFormat FORMAT_0 = new DecimalFormat("#0.0");
    /** Formats for number formatting.*/
	public static final DecimalFormat FORMAT00 = new DecimalFormat("#00");

    /** The formatter for the date formatting.*/
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");
    /** The formatter for the date formatting.*/
    public static final SimpleDateFormat DATE_AND_TIME_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH.mm");

    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_FRONTBASE = 1;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_ISOLATION = 2;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_BASE = 3;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_FRONTBASE_OPENING = 4;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_ISOLATION_OPENING = 5;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_BASE_OPENING = 6;
    /** Constants for setting the layers for the selection only.*/
    public static final int SELECTION_LAYER_ANCHORS = 7;

    /** Show viewpoint constants.*/
    public static final int SHOW_XY = 2;
    /** Show viewpoint constants.*/
    public static final int SHOW_YZ = 4;
    /** Show viewpoint constants.*/
    public static final int SHOW_XZ = 8;


    /** The color for the anchors in the XY plane.*/
    public static final Color3f ANCHOR_COLOR_XY = new Color3f(0, 0, 1);
    /** The color for the anchors in the XZ plane.*/
    public static final Color3f ANCHOR_COLOR_XZ = new Color3f(.56f, .67f, 1);
    /** The color for the anchors in the YZ plane.*/
    public static final Color3f ANCHOR_COLOR_YZ = new Color3f(.28f, .28f, 1);

	/** Dimension length.*/
	public static final int DIMENSION_ID_LENGTH = 1;
	/** Dimension height.*/
	public static final int DIMENSION_ID_HEIGHT = 2;
	/** Dimension thickness.*/
	public static final int DIMENSION_ID_THICKNESS = 3;

	/** Dimension length.*/
	public static final String DIMENSION_KEY_LENGTH = "length";
	/** Dimension height.*/
	public static final String DIMENSION_KEY_HEIGHT = "height";
	/** Dimension thickness.*/
	public static final String DIMENSION_KEY_THICKNESS = "thickness";
	/** Längen-, Dicke- und Höhe-Keys*/
	public static final String [] DIMENSION_KEYS = {"noKey", DIMENSION_KEY_LENGTH, DIMENSION_KEY_HEIGHT, DIMENSION_KEY_THICKNESS};

	/**
	 * Focus ids are grouped in bands of ten: 0 to 5 for position fields, 10 to 12 for wind and
	 * concrete cover, 20 to 25 for loads. The value 2 is not taken in the first band.
	 */
	public static final int FOCUS_POSITION_NAME = 0;
	public static final int FOCUS_POSITION_NUMBER = 1;
	public static final int FOCUS_POSITION_LENGTH = 3;
	public static final int FOCUS_POSITION_FE_NUMBER = 4;
	public static final int FOCUS_POSITION_FE_ENDDATE = 5;

	/**
	 * Second focus band, starting at 10, so position fields can grow up to 9 without a clash.
	 */
	public static final int FOCUS_WIND_PRESSURE = 10;
	public static final int FOCUS_WIND_SUCTION = 11;
	public static final int FOCUS_CONCRETE_COVER = 12;

	/**
	 * Third focus band, 20 to 25. These share their numbers with
	 * ACTION_COMBOBOX_CONCRETE_QUALITY_SLAB to ACTION_COMBOBOX_CONCRETE_TYPE_FRONTBASE, so a focus
	 * id and an action id cannot be kept in one id space.
	 */
	public static final int FOCUS_LOAD_W = 20;
	public static final int FOCUS_LOAD_A = 21;
	public static final int FOCUS_LOAD_H = 22;
	public static final int FOCUS_LOAD_S = 23;
	public static final int FOCUS_LOAD_HL = 24;
	public static final int FOCUS_LOAD_VL = 25;



	// Actions ================================================================

	public static final int ACTION_COMBOBOX_CONCRETE_QUALITY_SLAB = 20;
	/**
	 * Action ids run without a gap from 20 to 39 across combo boxes, check boxes and radio
	 * buttons. A new action should take 40 or higher, or a number below 90, so that it doesn't
	 * collide with an existing action or with the print ids.
	 */
	public static final int ACTION_COMBOBOX_CONCRETE_QUALITY_WALL = 21;
	public static final int ACTION_COMBOBOX_CONCRETE_QUALITY_BASE = 22;
	public static final int ACTION_COMBOBOX_CONCRETE_TYPE_BASE = 23;
	public static final int ACTION_COMBOBOX_CONCRETE_QUALITY_FRONTBASE = 24;
	public static final int ACTION_COMBOBOX_CONCRETE_TYPE_FRONTBASE = 25;
	/**
	 * The four wind combo boxes take 26 to 29, right after the concrete combo boxes.
	 */
	public static final int ACTION_COMBOBOX_WIND_NORM = 26;
	public static final int ACTION_COMBOBOX_WIND_HEIGHT = 27;
	public static final int ACTION_COMBOBOX_WIND_ZONE = 28;
	public static final int ACTION_COMBOBOX_WIND_REGION = 29;
	/**
	 * Anchor and casing choices continue the same sequence at 30.
	 */
	public static final int ACTION_COMBOBOX_ANCHOR_SYSTEM = 30;
	public static final int ACTION_COMBOBOX_CASING_TYPE = 31;
	public static final int ACTION_COMBOBOX_ANCHOR_COUNT = 32;
	public static final int ACTION_COMBOBOX_LIFTING_GEAR = 33;
	public static final int ACTION_COMBOBOX_LOAD_LEVELS = 34;
	public static final int ACTION_COMBOBOX_CABLE_ANGLES = 35;

	/**
	 * Check boxes continue the combo box sequence at 36 rather than starting a band of their own.
	 */
	public static final int ACTION_CHECKBOX_AIR_EXISTING = 36;
	public static final int ACTION_CHECKBOX_MOUNTING_TOLERANCE = 37;

	/**
	 * Two radio buttons for the open end, one in the base and one in the frontbase; they take the
	 * last two ids, 38 and 39, of the action range.
	 */
	public static final int ACTION_RADIOBUTTON_OPEN_END_IN_BASE = 38;
	public static final int ACTION_RADIOBUTTON_OPEN_END_IN_FRONTBASE = 39;



	// Print menu =============================================================

	public static final int ACTION_PRINT_CURRENT_DOCUMENT= 90;
	/**
	 * Print ids form a band of their own from 90 to 97, well above the 20 to 39 action range, so
	 * both kinds can be handled by one int without overlap.
	 */
	public static final int ACTION_PRINT_TITELBLATT = 91;
	public static final int ACTION_PRINT_TOTAL= 92;
	public static final int ACTION_PRINT_REGISTRATION = 93;
	public static final int ACTION_PRINT_QUERSCHNITTSBLATT = 94;
	public static final int ACTION_PRINT_STUECKLISTE = 95;
	/**
	 * Three of the print ids match the PRINT_OPTION keys further down only by name; the link is
	 * not made here, so the int ids and the text keys have to be kept in step by hand.
	 */
	public static final int ACTION_PRINT_BEMESSUNG = 96;
	public static final int ACTION_PRINT_BESTELLLISTE = 97;


	// Toolbar and menu item key ===================================================

	/** Core commands for the toolbar and menu items.*/
	public static final String COMMAND_CALCULATE = "calculator";
	/**
	 * Command keys are plain strings. Renaming a value changes every place that compares against
	 * it, and three of them end in "Image", unlike the rest.
	 */
	public static final String COMMAND_TRANSPORTATION_ANCHOR = "transport";
	public static final String COMMAND_INTEGRAL = "integralImage";
	public static final String COMMAND_PERMINOX = "perminoxImage";
	public static final String COMMAND_ULTRA = "ultraImage";
	/**
	 * The wall-related command values share the prefix "wall" with the COMMAND_WALL_* keys below.
	 */
	public static final String COMMAND_ATLAS = "atlas";
	public static final String COMMAND_SLAB_WALL = "slab";
	public static final String COMMAND_WALL = "wall";



	/** Shape Sub menu*/
	/** Groups shapes toolbar command and menu item constants*/
	public static final String COMMAND_SHAPES = "shapes";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_SHAPE_B = "shapeB";
	/** Shape command for the toolbar.*/
	public static final String COMMAND_SHAPE_D0 = "shapeD0";
	/** Shape command for the toolbar.*/
	public static final String COMMAND_SHAPE_D1 = "shapeD1";
	/** Shape command for the toolbar.*/
	public static final String COMMAND_SHAPE_D2 = "shapeD2";
	/** Shape command for the toolbar.*/
	public static final String COMMAND_SHAPE_D3 = "shapeD3";

	/** Create shape command.*/
	public static final String COMMAND_SHAPE_CREATE = "createShape";
	/** Open shape command.*/
	public static final String COMMAND_SHAPE_OPEN = "openShape";
	/** Save shape command.*/
	public static final String COMMAND_SHAPE_SAVE = "saveShape";



	/** Slab Sub menu*/
	/** Groups slabs toolbar command and menu item constants*/
	public static final String COMMAND_SLABS = "slabs";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_SLAB0 = "slab0";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_SLAB1 = "slab1";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_SLAB2 = "slab2";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_SLAB3 = "slab3";



	/** Base Sub menu*/
	/** Groups bases toolbar command and menu item constants*/
	public static final String COMMAND_BASES = "bases";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_TRIANGLE_16 = "baseTriangle16";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_RECTANGLE_16 = "baseRectangle16";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_TRAPEZOID_16 = "baseTrapezoid16";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_PENTAGON_16 = "basePentagon16";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_HEXAGON_16 = "baseHexagon16";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_TRIANGLE_32 = "baseTriangle32";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_RECTANGLE_32 = "baseRectangle32";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_TRAPEZOID_32 = "baseTrapezoid32";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_PENTAGON_32 = "basePentagon32";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_BASE_HEXAGON_32 = "baseHexagon32";



	/** Frontbase Sub menu*/
	/** Groups frontbases toolbar command and menu item constants*/
	public static final String COMMAND_FRONTBASES = "frontbases";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_FRONTBASE_BASE = "frontbaseBase";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_FRONTBASE_REVEAL = "frontbaseReveal";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_FRONTBASE_CORNER = "frontbaseCorner";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_FRONTBASE_OVERLAP = "frontbaseOverlap";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_FRONTBASE_SETBACK = "frontbaseSetback";



	/** Iso Sub menu*/
	/** Groups isolation toolbar command and menu item constants*/
	public static final String COMMAND_ISOLATION = "isolation";



	/** Opening Sub menu*/
	/** Groups openings toolbar command and menu item constants*/
	public static final String COMMAND_OPENINGS = "openings";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_OPENING_DOOR = "openingDoor";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_OPENING_RECTANGLE = "openingRectangle";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_OPENING_CIRCLE = "openingCircle";



	/** Wall Sub menu*/
	/** Groups walls toolbar command and menu item constants*/
	public static final String COMMAND_WALLS = "wall";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_WALL_BETON = "wallBeton";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_WALL_BACKSTEIN = "wallBackstein";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_WALL_ICS = "wallICS";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_WALL_ISOLATION = "wallIsolation";



    /** Load Sub menu*/
	/** Groups load toolbar command and menu item constants*/
	public static final String COMMAND_LOADS = "loads";
	/** Element body command for the toolbar.*/
	public static final String COMMAND_LOAD_POINT = "loadPoint";
	/** Element body command for the toolbar.*/
    public static final String COMMAND_LOAD_LINE = "loadLine";
	/** Element body command for the toolbar.*/
    public static final String COMMAND_LOAD_AREA = "loadArea";
	/** Element body command for the toolbar.*/
    public static final String COMMAND_LOAD_GRAVITY = "loadGravity";

	// Register geometrical elements
	/** Name of and image for the base body graphic element. */
	public static final String GRAPHIC_ELEMENT_BASE = "base";
	/** Name of and image for the frontbase body graphic element. */
	public static final String GRAPHIC_ELEMENT_FRONTBASE = "frontbase";
	/** Name of and image for the isolation body graphic element. */
	public static final String GRAPHIC_ELEMENT_ISOLATION = "isolation";
	/** Name of and image for the load graphic element. */
	public static final String GRAPHIC_ELEMENT_LOAD = "load";
	/** Name of and image for the centre of gravity graphic element. */
	public static final String GRAPHIC_ELEMENT_CENTRE_OF_GRAVITY = "centreOfGravity";
	/** Name of and image for the opening body graphic element. */
	public static final String GRAPHIC_ELEMENT_OPENING = "opening";
	/** Name of and image for the mesh cube graphic element. */
	public static final String GRAPHIC_ELEMENT_MESH_CUBE = "meshCube";
	/** Name of and image for the integral anchor grid graphic element. */
	public static final String GRAPHIC_ELEMENT_INTEGRAL_ANCHOR_GRID = "intergralAnchorGrid";
	/** Name of and image for the clamping integral anchor graphic element. */
	public static final String GRAPHIC_ELEMENT_INTEGRAL_CLAMPING_ANCHOR = "intergralClampingAnchor";
	/** Name of and image for the supporting integral anchor graphic element. */
	public static final String GRAPHIC_ELEMENT_INTEGRAL_SUPPORT_ANCHOR = "intergralSupportAnchor";
	/** Name of and image for the integral distances graphic element. */
	public static final String GRAPHIC_ELEMENT_INTEGRAL_MAX_ANCHOR_DIST = "integralMaxAnchorDistances";

	/**
	 * High level menu items of the print options used for the i18n integration.*/
	/** Key for the print options.*/
	public static final String PRINT_OPTION_QUERSCHNITTSBLATT = "ultra.print.querschnittsblatt.title";
	/** Key for the print options.*/
	public static final String PRINT_OPTION_STUECKLISTE = "faplan.print.stocklist.title";
	/** Key for the print options.*/
	public static final String PRINT_OPTION_BESTELLLISTE = "faplan.print.orderlist.title";
	/** Key for the print options.*/
	public static final String PRINT_OPTION_BEMESSUNG = "faplan.print.integral.bemessung.title";
	/** Key for the print options.*/
	public static final String[] PRINT_OPTIONS_INTEGRAL = {
		PRINT_OPTION_BEMESSUNG,
		PRINT_OPTION_STUECKLISTE,
		PRINT_OPTION_BESTELLLISTE,
	};
	/** Key for the print options.*/
	public static final String[] PRINT_OPTIONS_ULTRA = {
		PRINT_OPTION_QUERSCHNITTSBLATT
	};

	/** The access control key for the basic version*/
	public static final String ACCESS_BASIC_VERSION = "204815";
	/** Permission to start the application*/
	public static final long ACCESS_START_APPLICATION = 1;
	/** Permission for the default User*/
	public static final long ACCESS_DEFAULT_USER = 1024 * 4;
	/** Permission for the default initializing*/
	public static final long ACCESS_DEFAULT_INITIALIZING = 1024 * 8;
	/** Permission for the default database*/
	public static final long ACCESS_DEFAULT_DATABASE = 1024 * 16;
	/** Permission for the licensing*/
	public static final long ACCESS_DEFAULT_LICENSING = 1024 * 32;
	/** Permission for a production version */
	public static final long ACCESS_PRODUKTION = 1024 * 64;
	/**
	 * Each permission is a single bit of a long mask. For example 1024 * 128 = 2^17 = 131072, so
	 * BIT17 to BIT19 name the zero-based bit index. Flags can be ORed together and tested with a
	 * bitwise AND; 1024 * 4 = 2^12 is the lowest bit used above ACCESS_START_APPLICATION (2^0).
	 */
	public static final long ACCESS_BIT17 = 1024 * 128;
	public static final long ACCESS_BIT18 = 1024 * 256;
	public static final long ACCESS_BIT19 = 1024 * 512;
	/**
	 * 1024 * 1024 = 2^20 = 1048576, the next bit after ACCESS_BIT19 (2^19 = 524288).
	 */
	public static final long ACCESS_TEST_USER = 1024 * 1024;
	/** Permission for development*/
	public static final long ACCESS_DEVELOPMENT = 1024 * 1024;
}
