/*
 * Gathers the application's shared constants in one interface, so that classes implementing it can
 * use them without qualification: resource paths, icons, formatters, colors, fonts, focus and
 * action codes, product and shape keys, table headers and permission bits. Interface fields are
 * implicitly public, static and final, so each object here (icons, formatters, fonts, cursors,
 * arrays) is built once when the interface is initialized and is then shared by every user. Many
 * constants are built from others, such as paths from folder and extension parts and defaults from
 * product types. Changing a base value therefore also changes everything built from it. Keys
 * inherited from ALibPropertiesKeys come along with this interface.
 */
package ch.mbh.eList;

import ch.aliter.jALib.properties.util.ALibPropertiesKeys;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;

/**
 * Interface für allgemeine Konstanten und Defines
 */

public interface Defines extends ALibPropertiesKeys {

	/** Developer */
	String DEVELOPER = "Acme Werkzeuge GmbH";
	String DEVELOPER_HOMEPAGE = "www.acme-werkzeuge.example";
	
	/** Copyrightdatum */
	String COPYRIGHT_DATE = "(c)2002-2021";

	int PROGRAM_COUNT_LIMIT = 5;
	
	/** Default properties User */
	String USER_DEFAULT = "default";

	/* Kathalisierung der Pfade und Dateien */
	String PATH_DATABASE = "/data/"; // hier alle Daten-Files
	String PATH_SHAPES = "/shapes/"; // hier die Formenvorlagen
	String FILE_EXTENSION = ".elt"; // für die Programm-Files
	String FILE_SHAPES_EXTENSION = ".ess"; // für die Formendateien
	/**
	 * Built from constant expressions, so this is "/data/properties.elt" and the next line is
	 * "/shapes/standard.ess". String constants like these are inlined into the classes that use
	 * them, so after a change those classes need recompiling.
	 */
	String FILE_PROPERTIES = PATH_DATABASE + "properties" + FILE_EXTENSION;
	String FILE_DEFAULT_SHAPE_DATABASE = PATH_SHAPES + "standard" + FILE_SHAPES_EXTENSION;
	String FILE_DRADAREN_ADDRESS = "/dradaren";
	String FILE_INITIAL_DB = "/init.cfg";
	String FILE_PRODUCT_IMPORT = "/import/Datenbank.txt";
	/**
	 * This path has no leading slash, so Class.getResource resolves it relative to the package of
	 * MAIN_CLASS. The slash-prefixed paths above would resolve from the classpath root instead.
	 */
	String FILE_ICONS = "icons/";
	String FILE_TEXT_RESOURCE = "resources.TextResource";

	int LMIN_FASSUNGSLAENGE = 20;
	

	/** Programm-Klasse */
	Class<?> PROPERTY_CLASS = AProperties.class;
	/**
	 * Used below as the anchor for loading the icon resources.
	 */
	Class<?> MAIN_CLASS = EList.class;

	/** Icon-GIFs */
	ImageIcon APP_ICON = new ImageIcon(MAIN_CLASS.getResource(FILE_ICONS + "eLIST.gif"));
	/**
	 * The icons load while the interface is initialized. If an image is missing, getResource
	 * returns null, ImageIcon(URL) fails on it, and the first use of the interface ends in an
	 * ExceptionInInitializerError.
	 */
	ImageIcon TABLE_ICON = new ImageIcon(MAIN_CLASS.getResource(FILE_ICONS + "table.gif"));
	ImageIcon INFO_ICON = new ImageIcon(MAIN_CLASS.getResource(FILE_ICONS + "info.gif")); 
	
	
	
	
	
	/** Helpset File */
	String FILE_HELP_SET = "IdeHelp"; 

	/** Indexpositionen */
	int ELIST_STANDARD = 0;
	int ELIST_SECONDARY_PRODUCT = 3;
	int NUMBER_OF_LISTS = 2;

	/**
	 * SimpleDateFormat keeps mutable state, so each shared instance here must be used by one
	 * thread at a time. This pattern prints only the time of day, down to milliseconds:
	 * 14:05:09.123 becomes "140509123".
	 */
	public SimpleDateFormat OBJECTID_FORMAT = new SimpleDateFormat("HHmmssSSS");
	/**
	 * Two-digit day and month and a four-digit year, separated by dots.
	 */
	public SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * The same shared-instance thread rule as above applies.
	 */
	public SimpleDateFormat DATE_AND_TIME_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH.mm");
	/**
	 * Prints only the four-digit year followed by an underscore, for use as a prefix.
	 */
	public SimpleDateFormat PNR_FORMATTER = new SimpleDateFormat("yyyy_");
	/**
	 * Uses the decimal separator of the default locale. The value 2.5 gives "2.500" here and
	 * "2.50" with FORMAT_00.
	 */
	DecimalFormat FORMAT_000 = new DecimalFormat("#0.000");
	DecimalFormat FORMAT_00 = new DecimalFormat("#0.00");
	/**
	 * No fraction digits, and DecimalFormat rounds half-even by default, so 2.5 gives "2" while
	 * 3.5 gives "4".
	 */
	DecimalFormat FORMAT_ = new DecimalFormat("#0");
	/**
	 * Pads with zeros to four digits, so 7 gives "0007", while 12345 keeps all five digits.
	 * DecimalFormat instances are not thread-safe either.
	 */
	DecimalFormat FORMAT0000 = new DecimalFormat("0000");

	/** Focus-Color */
	Color COLOR_FOCUS = new Color(230, 250, 150);
	Color COLOR_PRINT_TABLE_HEADER = new Color(240, 240, 240);
	Color COLOR_TITLE_BAR_BACKGROUND = new Color(230, 230, 230);
	
	/** Defines für die Masse */
	float PRINT_LINE_PRODUCT_SHAPE = 2.0f;
	float DRAW_LINE_PRODUCT_SHAPE = 3.0f;
	float LINE_STEEL_SHAPE = 3.0f;
	float LINE_MEASURING = 2.0f;
	float SHAPE_WIDTH = 20;
	float SHAPE_HEIGHT = 10;
	/**
	 * The print sizes are half the screen sizes (10 against 20, 5 against 10), so the 2:1
	 * width-to-height ratio holds in both.
	 */
	float PRINT_SHAPE_WIDTH = 10;
	float PRINT_SHAPE_HEIGHT = 5;

	
	
	
	/**
	 * A nested enum in an interface is implicitly static and is referenced as
	 * Defines.CombinedPanel. The ordinal of primary is 0 and of secondary is 1.
	 */
	enum CombinedPanel {primary, secondary};
	
	/* Typen Wahltabelle */
	
	public static final String ROLLSET_42N55 = "Perfekt 42 / N55";
	public static final String ROLLSET_STEMA16V = "Stema 16V";
	

	
	int MEASURE_UNIT_NOT_DEFINED = 0;
	int MEASURE_UNIT_MM = 1;
	int MEASURE_UNIT_CM = 10;

	/**
	 * Without a stored choice the unit code is 10 (cm). The value 0 marks an undefined unit.
	 */
	int DEFAULT_MEASURE_UNIT = MEASURE_UNIT_CM;

	int LENGTHEN_MEASURING_NOT_DEFINED = 0;
	int LENGTHEN_MEASURING_TRUE = 1;
	int LENGTHEN_MEASURING_THEORETICAL = 2;

	/**
	 * The default is the theoretical variant (2). The value 0 marks an undefined choice.
	 */
	int DEFAULT_LENGTHEN_MEASURING = LENGTHEN_MEASURING_THEORETICAL;
	/* Objekt-ID's */
	String COMBO = "COMBO";
	String BUTTON = "BUTTON";

	/** Beschriftungen Card -Layout */
	String CARD_RESULTS = "RESULTS";
	/**
	 * CardLayout picks cards by these strings, so they must match the names the cards were added
	 * under.
	 */
	String CARD_MESSAGE = "MESSAGE";

	/* Druckoptionen */
	
	String PRINT_OPTION_PRODUKTIONSBLATT = "PRINT_PRODUKTIONSBLATT";
	String PRINT_OPTION_EISENLISTE_EXTERN = "PRINT_EISENLISTE_EXTERN";
	/**
	 * The value is "PRINT_EISENLISTE", without a suffix, so the external and internal iron-list
	 * options differ only by "_EXTERN". These options are compared as strings.
	 */
	String PRINT_OPTION_EISENLISTE_INTERN = "PRINT_EISENLISTE";
	String PRINT_OPTION_BESTELLLISTE = "PRINT_BESTELLLISTE";
	String PRINT_OPTION_EINZELKALKULATION = "PRINT_EINZELKALKULATION";
	String PRINT_OPTION_KALKULATIONSLISTE = "PRINT_KALKULATIONSLISTE";
	String PRINT_OPTION_RUESTLISTE = "PRINT_RUESTLISTE";
	String PRINT_OPTION_INDUCTA = "PRINT_INDUCTA";
	String PRINT_OPTION_ETIKETTE = "PRINT_ETIKETTE";
	/**
	 * The menu arrays below are built from these keys, with three external and nine internal
	 * entries. The array references are final, but their elements can be changed and are shared by
	 * every user.
	 */
	String PRINT_OPTION_FAVORITEN = "PRINT_FAVORITEN";

	/* Für Menu-File externer Druck */
	String[] PRINT_OPTIONS = { PRINT_OPTION_PRODUKTIONSBLATT, PRINT_OPTION_EISENLISTE_EXTERN, PRINT_OPTION_ETIKETTE };

	/* Für Menu intern */
	String[] PRINT_OPTIONS_INTERN = { PRINT_OPTION_PRODUKTIONSBLATT, PRINT_OPTION_EISENLISTE_EXTERN, PRINT_OPTION_EISENLISTE_INTERN, PRINT_OPTION_BESTELLLISTE,
			PRINT_OPTION_EINZELKALKULATION, PRINT_OPTION_KALKULATIONSLISTE, PRINT_OPTION_ETIKETTE, PRINT_OPTION_RUESTLISTE, PRINT_OPTION_INDUCTA };

	/* Class-Keys für den Druck */
	String PRINT_CLASS_TITELBLATT = "Titelblatt";
	String PRINT_CLASS_PRODUKTION = "Produktionsblatt";
	String PRINT_CLASS_ETIKETTE = "Etikette";
	String PRINT_CLASS_EISENLISTE = "Eisenliste";
	String PRINT_CLASS_BESTELLLISTE = "Bestellliste";
	String PRINT_CLASS_EINZELKALKULATION = "Einzelkalkulation";
	String PRINT_CLASS_KALKULATIONSLISTE = "Kalkulationsliste";

	/* Elemente topologische Graphik */
	String DRAW_ELEMENT_STEEL_ROOT = "sr";
	/**
	 * Drawing-element ids are compared as strings, so each must stay distinct. The schema ids
	 * below carry a "schema_" prefix, which keeps them apart from these.
	 */
	String DRAW_ELEMENT_STEEL_CHILD_FIRST = "scf";
	String DRAW_ELEMENT_STEEL_CHILD_LAST = "scl";
	String DRAW_ELEMENT_STEEL_CIRCLE_NEXT = "scn";
	String DRAW_ELEMENT_STEEL_CIRCLE_PREVIOUS = "scp";
	String DRAW_ELEMENT_TERMINATOR_BEGIN = "tb";
	String DRAW_ELEMENT_TERMINATOR_END = "te";
	String DRAW_ELEMENT_ROLL = "roll";
	String DRAW_ELEMENT_ROLL_DIMENSION = "roll_dim";

	/* Schemalayout */
	String DRAW_ELEMENT_SCHEMA_ROOT = "schema_r";
	String DRAW_ELEMENT_SCHEMA_CHILD_FIRST = "schema_cf";
	String DRAW_ELEMENT_SCHEMA_CHILD_LAST = "schema_cl";
	String DRAW_ELEMENT_SCHEMA_TERMINATOR_BEGIN = "schema_tb";
	String DRAW_ELEMENT_SCHEMA_TERMINATOR_END = "schema_te";

	/* Konstanten für die Bildschirmsteuerung */

	/** Focus-Knöpfe */
	int FOCUS_PRIMARY_POSITION_NAME = 1;
	/**
	 * Focus field codes run from 1 to 25 with no gaps or repeats, so a new field needs the next
	 * free number.
	 */
	int FOCUS_SECONDARY_POSITION_NAME = 2;
	int FOCUS_POSITION_NAME_CUSTOMER = 3;
	int FOCUS_POSITION_NUMBER = 4;
	int FOCUS_BOX_NUMBER = 5;
	int FOCUS_POSITION_BUILDING_PART_LENGTH = 6;
	int FOCUS_BUILDING_PART_NUMBER = 7;
	int FOCUS_POSITION_FE_NUMBER = 8;
	int FOCUS_POSITION_FE_ENDDATE = 9;
	int FOCUS_POSITION_TEXT = 10;
	int FOCUS_IRON_SHAPE_PRIMARY_INPUT_FIELD = 11;
	int FOCUS_IRON_SHAPE_SECONDARY_INPUT_FIELD = 12;
	int FOCUS_SHAPE = 13;
	int FOCUS_BEGIN_TERMINATOR = 14;
	int FOCUS_END_TERMINATOR = 15;
	int FOCUS_ACCESSORIES = 16;
	int FOCUS_ACCESSORIES_COMMENT = 17;
	int FOCUS_SHAPEDB_FORMNUMBER = 18;
	int FOCUS_BD_FACTOR = 19;
	int FOCUS_PROJECT_NUMBER = 20;
	int FOCUS_PROJECT_NAME = 21;
	int FOCUS_PROJECT_BUILDING_PART = 22;
	int FOCUS_PROJECT_PLAN_NUMBER = 23;
	int FOCUS_PROJECT_CREATION_DATE = 24;
	int FOCUS_PROJECT_EXPERT = 25;
	
	/**
	 * These focus actions reuse the values 1 to 5, which are also focus field codes, so one switch
	 * cannot tell the two sets apart.
	 */
	int FOCUS_ACTION_FIRST = 1;
	int FOCUS_ACTION_LAST = 2;
	int FOCUS_ACTION_CURRENT = 3;
	int FOCUS_ACTION_NEXT = 4;
	int FOCUS_ACTION_PREVIOUS = 5;

	/** Action-Knöpfe */

	int ACTION_PRINT_CURRENT_DOCUMENT = 10;
	/**
	 * Action codes are distinct across all the groups in this block. The print actions take 10 to
	 * 26, which overlap the focus field codes numerically.
	 */
	int ACTION_PRINT_TITELBLATT = 11;
	int ACTION_PRINT_TOTAL = 12;
	int ACTION_PRINT_PRODUKTIONSBLATT = 13;
	int ACTION_PRINT_ALL_PRODUKTIONSBLATT = 14;
	int ACTION_PRINT_PRODUKTION = 15;
	int ACTION_PRINT_EISENLISTE_EXTERN = 16;
	int ACTION_PRINT_EISENLISTE_INTERN = 17;
	int ACTION_PRINT_BESTELLLISTE = 18;
	int ACTION_PRINT_EINZELKALKULATION = 19;
	int ACTION_PRINT_KALKULATIONSLISTE = 20;
	int ACTION_PRINT_RUESTLISTE = 21;
	int ACTION_PRINT_INDUCTA = 22;
	int ACTION_PRINT_REGISTRATION = 23;
	int ACTION_PRINT_ETIKETTE = 24;
	int ACTION_PRINT_ALL_ETIKETTE = 25;
	int ACTION_PRINT_FAVORITEN = 26;

	/**
	 * The roll-set actions sit at 30 to 33, directly after the print range.
	 */
	int ACTION_ROLLSET = 30;
	int ACTION_ROLLSET_NONE = 31;
	int ACTION_ROLLSET_42N55 = 32;
	int ACTION_ROLLSET_STEMA16V = 33;

	int ACTION_INTERNET_HOMEPAGE = 85;
	int ACTION_FUNCTIONS = 86;

	int ACTION_DELETE_POSITION = 95;
	int ACTION_NEW_POSITION = 97;

	/**
	 * The OK and cancel keys (103, 104) lie inside the action-code range, so they must not collide
	 * with the system actions starting at 105.
	 */
	int BUTTON_KEY_OK = 103;
	int BUTTON_KEY_CANCEL = 104;

	int ACTION_SYSTEM_PROJECTPATH = 105;
	int ACTION_SYSTEM_EXPORTPATH = 106;
	int ACTION_SYSTEM_ADDRESSPATH = 107;
	int ACTION_SYSTEM_LOGPATH = 108;
	int ACTION_SYSTEM_INTERNETBROWSER = 109;
	int ACTION_SYSTEM_USER_COUNTRY = 110;

	/* Für Address-Menu */
	int ACTION_DRADAREN_ADR_SELECT = 116;
	int ACTION_DRADAREN_ADR_DELETE = 117;
	int ACTION_DRADAREN_ADR_UPDATE = 118;

	int ACTION_DRADAREN_ADR_FIRST = 120;
	int ACTION_DRADAREN_ADR_SECOND = 121;

	/* Für PositionStashing */
	int ACTION_POSITION_ART_STEEL = 200;
	/**
	 * The position-kind actions (200 to 202) are a separate numbering from the PRODUCT_ART codes 1
	 * to 5 further down.
	 */
	int ACTION_POSITION_ART_ACCESSORIES = 201;
	int ACTION_POSITION_ART_CUSTOMER = 202;
	
	/* zurück verwiesen vom MessageDialog */
	int ACTION_SELECTION_STEEL = 222;
	int ACTION_SELECTION_STEEL_DIAMETER = 223;
	int ACTION_SELECTION_PROCESSID = 224;
	int ACTION_SELECTION_ACCESSORIES_DIAMETER = 225;

	int ACTION_SHAPE_TABLE = 226;
	int ACTION_SHAPE_SELECTION = 227;

	int ACTION_BEGIN_TERMINATOR_TABLE = 228;
	int ACTION_END_TERMINATOR_TABLE = 229;
	int ACTION_ACCESSORIES_TABLE = 230;

	int ACTION_SELECTION_MASSTOLERANCE = 231;

	/**
	 * Each dialog has its own block of codes (500s, 600s, 620s, 630s), so adding a button means
	 * taking a free value inside its block.
	 */
	int ACTION_BR_DIALOG_OK = 500;
	int ACTION_BR_DIALOG_CANCEL = 501;

	int ACTION_BARONTAP_DIALOG_OK = 600;
	int ACTION_BARONTAP_DIALOG_CANCEL = 601;
	int ACTION_BARONTAP_DIALOG_HELP = 602;
	int ACTION_SHAPE_ASSUME = 610;
	int ACTION_SHAPE_PREDEFINED = 611;

	int ACTION_SHAPEDB_DIALOG_OK = 620;
	int ACTION_SHAPEDB_DIALOG_CANCEL = 621;
	int ACTION_SHAPEDB_DIALOG_DELETE = 622;
	int ACTION_SHAPEDB_DIALOG_SHOW_FORMTABLE = 623;
	int ACTION_SHAPEDB_DIALOG_SELECT_DB = 624;
	int ACTION_SHAPEDB_PROCESSID = 625;

	int ACTION_PRIMARY_SHAPE_BD = 630;
	int ACTION_SECONDARY_SHAPE_BD = 631;

	int ACTION_BD_DIALOG_OK = 632;
	int ACTION_BD_DIALOG_CANCEL = 633;
	int ACTION_BD_DIALOG_APPLY = 634;
	int ACTION_BD_DIALOG_ROLLID = 635;
	int ACTION_BD_DIALOG_ROLLSET = 636;

	int ACTION_PRIMAREY_SHAPE_ANGLE = 640;
	int ACTION_SECONDARY_SHAPE_ANGLE = 641;

	int ACTION_DIMENSION_LINE = 650;

	int ACTION_CHANGE_BR_MEASURE = 660;
	
	int ACTION_SELECTION_STOCK_ANCHOR = 670;
	
	/* Texte */
	
	String GRAPHICS_ACTION_SHAPE_PREPEND = "prepend";
	String GRAPHICS_ACTION_SHAPE_APPEND = "append";
	String GRAPHICS_ACTION_PRODUCTION_TEXT = "prodText";
	String GRAPHICS_ACTION_SHAPE_ASSUME = "shAssume";
	String GRAPHICS_ACTION_SAVE_SHAPE = "saveShape";
	String GRAPHICS_ACTION_CHANGE_BR_MEASURE = "chBrMeasuring";
	
	/* Commands manuelles Biegen */
	String GRAPHICS_ACTION_COMMAND_D1 = "d1";
	/**
	 * The manual-bending commands "d1" to "d3" have the same values as PRODUCT_TYPE_OLD_D1 to D3,
	 * so a string comparison cannot tell them apart.
	 */
	String GRAPHICS_ACTION_COMMAND_D2 = "d2";
	String GRAPHICS_ACTION_COMMAND_D3 = "d3";
	
	/** Produktenamen Schlüssel */
	String PRODUCT_NAME_PREFIX = "PRODUCT_NAME_";
	/**
	 * Joining a prefix with a product type gives keys such as "PRODUCT_NAME_ST". The suffixes
	 * below then append "_TITLE", "_DESCRIPTION" or "_BUTTON_TEXT".
	 */
	String PRODUCT_SIGN_PREFIX = "PRODUCT_SIGN_";
	String PRODUCT_TYPE_PREFIX = "PRODUCT_TYPE_";
	String PRODUCT_DESCRIPTION_TITLE = "_TITLE";
	String PRODUCT_DESCRIPTION_TEXT = "_DESCRIPTION";
	String PRODUCT_BUTTON_TEXT = "_BUTTON_TEXT";

	String PRODUCT_TYPE_AF = "AF";
	String PRODUCT_TYPE_ST = "ST";
	String PRODUCT_TYPE_HL = "HL";
	String PRODUCT_TYPE_HR = "HR";
	String PRODUCT_TYPE_OLD_D1 = "d1";
	String PRODUCT_TYPE_OLD_D2 = "d2";
	String PRODUCT_TYPE_OLD_D3 = "d3";
	String PRODUCT_TYPE_ROLL1 = "ROLL1";
	String PRODUCT_TYPE_ROLL2 = "ROLL2";
	String PRODUCT_TYPE_ROLL3 = "ROLL3";
	/**
	 * ROLL1 to ROLL3 all start with this prefix, and so does "ROLLSET", so a startsWith test on
	 * "ROLL" also matches the roll-set type.
	 */
	String PRODUCT_TYPE_ROLL_PREFIX = "ROLL";

	String PRODUCT_TYPE_D_DIV = "DIVERSE";
	String PRODUCT_TYPE_ROLLSET = "ROLLSET";

	
	
	
	String PRODUCT_TYPE_WHR = "WHR";
	String PRODUCT_TYPE_WHL = "WHL";

	
	
	String DEFAULT_PROJECT_NAME = "DEFAULT_PROJECT_NAME";
	String DEFAULT_LIEFERADR = "DEFAULT_LIEFERADRESSE";
	String DEFAULT_BAUUNTERNEHMER = "DEFAULT_BAUUNTERNEHMER";
	/**
	 * The begin and end terminators both default to the ST type, and the roll defaults to ROLL1.
	 */
	String DEFAULT_TERMINATOR_BEGIN = PRODUCT_TYPE_ST;
	String DEFAULT_TERMINATOR_END = PRODUCT_TYPE_ST;
	String DEFAULT_ROLL = PRODUCT_TYPE_ROLL1;
	/**
	 * The default shape is "11", with no family letter, unlike the shape keys such as "11a"
	 * further down.
	 */
	String DEFAULT_SHAPE = "11";
	int DEFAULT_ROOT_SHAPE_LENGTH = 1000;
	/**
	 * The primary diameter defaults to 16 and the secondary to 14.
	 */
	int DEFAULT_PRIMARY_DIAMETER = 16;
	int DEFAULT_SECONDARY_DIAMETER = 14;
	int DEFAULT_POSITIONNAME_LENGTH = 8;
	int DEFAULT_LIST_HEIGHT = 100;
	int DEFAULT_BUILDING_PART_LENGTH = 1250;

	/** mögliche Kategorie für Produktobjekte */
	int PRODUCT_CATEGORY_OTHER = 0;
	int PRODUCT_CATEGORY_THEORETICAL = 3;
	int PRODUCT_CATEGORY_PRACTICAL = 4;

	/** Typ des Produkts */
	int PRODUCT_ART_TERMINATION = 1;
	/**
	 * Product kinds are numbered 1 to 5, while the categories above use 0, 3 and 4 with gaps.
	 */
	int PRODUCT_ART_STEEL = 2;
	int PRODUCT_ART_ACCESSOIRES = 3;
	int PRODUCT_ART_TAP = 4;
	int PRODUCT_ART_ROLL = 5;

	/** Eigenschaft des Produktes */
	int PRODUCT_STEEL_QUALITY_STAINLESS = 1;
	int PRODUCT_STEEL_QUALITY_CONSTRUCTION = 2;

	/** mögliche Lokationen für das Produkt */
	String PRODUCT_LOCATION_BEGIN = "begin";
	String PRODUCT_LOCATION_END = "end";
	String PRODUCT_LOCATION_ACCESSORIES = "acc";

	/** Separators der Toolbar für die Steuerung des Sichtbarkeit */
	String TOOLBAR_SEPARATOR_D1 = "sepD1";
	String TOOLBAR_SEPARATOR_D2 = "sepD2";
	String TOOLBAR_SEPARATOR_D3 = "sepD3";

	// Verfügbare Formen in topologischen Tabellen
	String SHAPE_11A = "11a";
	String SHAPE_21A = "21a";
	String SHAPE_22A = "22a";
	String SHAPE_23A = "23a";
	String SHAPE_24A = "24a";
	String SHAPE_31A = "31a";
	String SHAPE_33A = "33a";
	String SHAPE_34A = "34a";
	/**
	 * In every family the letter suffix marks the family, and the stirrup shape (40) carries it
	 * too. The default family uses "a", D2 uses "c" and D3 uses "b".
	 */
	String SHAPE_BUEGEL_DEFAULT = "40a";

	String SHAPE_11C = "11c";
	String SHAPE_21C = "21c";
	String SHAPE_22C = "22c";
	String SHAPE_23C = "23c";
	String SHAPE_24C = "24c";
	String SHAPE_31C = "31c";
	/**
	 * The families hold different shape numbers: only the "a" family has 33, and only the "c"
	 * family has 35.
	 */
	String SHAPE_34C = "34c";
	String SHAPE_35C = "35c";
	String SHAPE_BUEGEL_D2 = "40c";

	String SHAPE_11B = "11b";
	String SHAPE_21B = "21b";
	String SHAPE_22B = "22b";
	String SHAPE_23B = "23b";
	String SHAPE_24B = "24b";
	String SHAPE_31B = "31b";
	String SHAPE_34B = "34b";
	String SHAPE_BUEGEL_D3 = "40b";

	/** Schlüssel für die toplologische Graphik */
	char CODE_POSITION_CUSTOMER_NAME = 'A';
	/**
	 * Each graphic code is a distinct capital letter from A to V. J is skipped, so after 'I' comes
	 * 'K'.
	 */
	char CODE_BUILDING_PART_LENGTH = 'B';
	char CODE_POSITION_COUNT = 'C';
	char CODE_POSITION_ART = 'D';
	char CODE_POSITION_DIAMETER = 'E';
	char CODE_POSITION_SECONDARY_DIAMETER = 'F';
	char CODE_POSITION_TYPE = 'G';
	char CODE_POSITION_PROCESSID = 'H';
	char CODE_POSITION_FENUMBER = 'I';
	char CODE_POSITION_ENDDATE = 'K';
	char CODE_POSITION_BUILDING_PART = 'L';
	char CODE_POSITION_LISTNUMBER = 'M';
	char CODE_POSITION_ACCESSORIES_TYPE = 'N';
	char CODE_POSITION_ACCESSORIES_COMMENT = 'O';
	char CODE_SHAPE_LENGTH = 'P';
	char CODE_SHAPE_ANGLE = 'Q';
	char CODE_BENDING_ROLLID = 'R';
	char CODE_BENDING_ROLLID_EFF = 'S';
	char CODE_BENDING_DIAMETER_PRACT = 'T';
	char CODE_POSITION_WEIGHT_WITHOUT_MUFFE = 'U';
	char CODE_POSITION_WEIGHT_WITH_MUFFE = 'V';

	/* Schlüssel für den Graphikgenerator */
	char CODE_ROOT_SHAPE = '|';
	/**
	 * The generator codes are punctuation characters, so none of them can collide with the letter
	 * codes above.
	 */
	char CODE_NEXT_SHAPE = '>';
	char CODE_PREVIOUS_SHAPE = '<';
	char CODE_TERMINATOR_BEGIN = '[';
	char CODE_TERMINATOR_END = ']';
	char CODE_ACCESSORY = '{';

	/** Produktionstabellen */
	String[] PRODUCT_TABLE_HEADER_ST = { "Typ", "key", "ø", "ΔL" };
	/**
	 * This header repeats the four ST columns and adds "Rolle" and "a", for six columns in all.
	 */
	String[] PRODUCT_TABLE_HEADER_EH = { "Typ", "key", "ø", "ΔL", "Rolle", "a" };

	/**
	 * The steel header has 10 columns, the roll header 11 and the roll-set header 3. The "ø" and
	 * "Δ" characters need the source file encoding to match the one the compiler uses.
	 */
	String[] PRODUCT_TABLE_HEADER_STEEL = { "Typ", "ø", "b1", "b", "a", "Qual", "kg/dm3", "Art.Nr", "VP(Fr./kg)", "LZ(Fr./kg)" };
	String[] PRODUCT_TABLE_HEADER_ROLL = { "Typ", "key", "dMin", "dMax", "factor", "BDmin", "+Tol", "-Tol", "Amin", "Bmin", "Lmin0" };
	String[] PRODUCT_TABLE_HEADER_ROLLSET = { "Typ", "key", "BD" };

	/** Liste des FLÄC-ProzessId */
	String PROCESSID_FIX = "Fix";
	String PROCESSID_BG0 = "BG0";
	String PROCESSID_BG1 = "BG1";
	String PROCESSID_BG2 = "BG2";
	String PROCESSID_BG3 = "BG3";
	String PROCESSID_BG4 = "BG4";
	String PROCESSID_BG5 = "BG5";
	String PROCESSID_BGS = "BGS";

	/**
	 * The selectable list has six entries in this order. BG0 and BG3 are not among them.
	 */
	String[] PROCESSID_ITEMS = { PROCESSID_FIX, PROCESSID_BG1, PROCESSID_BG2, PROCESSID_BG4, PROCESSID_BG5, PROCESSID_BGS };
	/**
	 * Category codes run from 0 (total) to 3 (BGS).
	 */
	int PROCESSID_CATEGORY_TOTAL = 0;
	int PROCESSID_CATEGORY_FIX = 1;
	int PROCESSID_CATEGORY_BGN = 2;
	int PROCESSID_CATEGORY_BGS = 3;

	int IMAGE_CUSTOMER = 0;

	/* Fonts */
	Font FONT_ITALIC = new Font("Dialog", Font.ITALIC, 12);
	/**
	 * Style flags combine with bitwise OR, so ITALIC | BOLD is style 3.
	 */
	Font FONT_ITALIC_BOLD_10 = new Font("Dialog", Font.ITALIC | Font.BOLD, 10);
	Font FONT_DIALOG_BOLD_11 = new Font("Dialog", Font.BOLD, 11);
	/**
	 * "Dialog", "SansSerif" and "Monospaced" are Java logical font names. They are always
	 * available and are mapped to a physical font on each platform.
	 */
	Font FONT_SANSSERIF_BOLD_10 = new Font("SansSerif", Font.BOLD, 10);
	Font FONT_SANSSERIF_BOLD_16 = new Font("SansSerif", Font.BOLD, 16);
	Font FONT_SANSSERIF_BOLD_20 = new Font("SansSerif", Font.BOLD, 20);
	Font FONT_SANSSERIF_BOLD_28 = new Font("SansSerif", Font.BOLD, 28);
	Font FONT_SANSSERIF_BOLD_30 = new Font("SansSerif", Font.BOLD, 30);
	Font FONT_SANSSERIF_PLAIN_20 = new Font("SansSerif", Font.PLAIN, 20);
	Font FONT_SANSSERIF_PLAIN_16 = new Font("SansSerif", Font.PLAIN, 16);
	Font FONT_SANSSERIF_PLAIN_12 = new Font("SansSerif", Font.PLAIN, 12);
	Font FONT_SANSSERIF_PLAIN_14 = new Font("SansSerif", Font.PLAIN, 14);
	Font FONT_SANSSERIF_PLAIN_10 = new Font("SansSerif", Font.PLAIN, 10);
	Font FONT_MONOSPACED_10 = new Font("Monospaced", Font.PLAIN, 10);
	Font FONT_MONOSPACED_12 = new Font("Monospaced", Font.PLAIN, 12);

	/** Cursor-Visualisierung */
	Cursor CURSOR_WAIT = new Cursor(Cursor.WAIT_CURSOR);
	Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

	/** Support für mehrere Programmsprachen */
	String[] LANGUAGES = { "de", "fr", "it", "en" };
	/**
	 * The two arrays have different lengths (4 languages, 3 countries), so they do not pair up by
	 * index.
	 */
	String[] COUNTRIES = { "CH", "DE", "AT" };

	/** Optionen für Workflow-Parameter */
	String OPTION_YES = "yes";
	/**
	 * Workflow options are stored and compared as the strings "yes" and "no".
	 */
	String OPTION_NO = "no";

	/* Defines für die Zugriffsberechtigung */

	/* Basis-Version wird auf diesem Datum abgeschaltet */
	int ACCESS_BASIC_VERSION_EXPIRY_DATE = 1299;

	/* Codewort für Basis-Version unregistriert */
	String ACCESS_BASIC_VERSION_UNREGISTERED = "<ACCESS_CODE>";

	/* Codewort für Basis-Version nach Registrierung */
	String ACCESS_BASIC_VERSION_REGISTERED = "<ACCESS_CODE>";

	/* Bits Zugriffsberechtigung */
	long ACCESS_START_APPLICATION = 1;
	/**
	 * Each permission is a distinct power of two, so rights combine with | and are tested with &.
	 * For example, ACCESS_EISENLISTE | ACCESS_KALKULATION is 10, and 10 & 8 is nonzero.
	 */
	long ACCESS_EISENLISTE = 2;
	long ACCESS_PRODUKTION = 4;
	long ACCESS_KALKULATION = 8;
	long ACCESS_RUESTLISTE = 16;
	long ACCESS_EXPORT_INDUCTA = 32;
	long ACCESS_ETIKETT = 64;
	long ACCESS_SAVE_PROJECT = 256;
	long ACCESS_USER_SHAPES = 512;
	/**
	 * 1024 is bit 10. The default bits that follow are 4096, 8192 and 16384, bits 12 to 14.
	 */
	long ACCESS_BIEGEAUTOMAT = 1024;	
	long ACCESS_DEFAULT_USER = 4096;
	long ACCESS_DEFAULT_INITIALIZING = 8192;
	long ACCESS_DEFAULT_DATABASE = 16384;

	/* WICHTIG: unterschiedliche Bits verwenden zur normalen Lizensierung !!! */
	long ACCESS_GEWINDE_WAHL = 65536;

	/**
	 * 1048576 is bit 20, above every other permission bit, so testing it never touches the licence
	 * bits.
	 */
	long ACCESS_DEVELOPMENT = 1048576;

}
