/*
 * Collects the constants shared by the IFC export: the main class, the resource bundle name, the
 * icon folder, the two IFC file suffixes, the property keys for the coordinate and selection table
 * headings, and integer command codes. The codes fall in three ranges: 0 to 10 for navigation
 * modes, display toggles and selection actions, 100 to 108 for view, zoom, snapshot, origin and
 * export actions, and 1000 upward for fixed camera directions. Fields that also appear in
 * Constants carry the same values here.
 */
package ch.mbh.mbhifc;

public interface IfcConstants
{
	//Main Class
	Class<?> MAIN_CLASS = Mbh2Ifc.class;

	//Files directory
	static final String FILE_TEXT_RESOURCE = "resources.IfcExport";
  static final String FILE_ICONS = "icons/";
  /**
   * Suffix for plain IFC STEP files; the next constant is the suffix for the zipped form.
   */
  static final String FILE_EXTENSION_IFCSTEP = ".ifc";
  static final String FILE_EXTENSION_IFCZIP = ".ifczip";
  

	//Fields with value as key of .properties-File
	String COLUMN_X_COORDINATE = "table.xCoordinate";
	String COLUMN_Y_COORDINATE = "table.yCoordinate";
	String COLUMN_Z_COORDINATE = "table.zCoordinate";
  String COLUMN_SELECTION = "table.selection";
  String COLUMN_X_SELECTION = "table.xSelection";
  String COLUMN_Y_SELECTION = "table.ySelection";
  String COLUMN_Z_SELECTION = "table.zSelection";

  //Modes
  static final int ORBIT_MODE = 0;
  static final int WALK_MODE = 1;
  static final int GRID_SWITCH = 2;
  static final int EDGE_VIEW = 3;
  static final int WIREFRAMED_VIEW = 4;
  static final int TRANSPARENT_VIEW = 5;
  static final int SELECTION_BOX = 6;
  static final int SELECTION_CLEAR = 7;
  static final int SELECTION_INVERT = 8;
  static final int SELECTED_ON = 9;
  static final int SELECTED_OFF = 10;

  //Views: Reset, 2D; ZoomIn, ZoomOut;
  static final int RESET_VIEW = 100;
  static final int VIEW2D = 101;
  static final int ZOOM_IN = 102;
  static final int ZOOM_OUT = 103;
  static final int ZOOM_RESET  = 104;
  static final int SNAPSHOT_2_CLIPBOARD = 105;
  static final int SNAPSHOT_2_FILE = 106;
  static final int ORIGIN = 107;
  static final int IFC_EXPORT = 108;

  //3D views: X,Y,Z; Top; usw.
  static final int FRONT_VIEW = 1000;
  static final int REAR_VIEW = 1001;
  static final int LEFT_VIEW = 1002;
  static final int RIGHT_VIEW = 1003;
  static final int TOP_VIEW = 1004;
  static final int BOTTOM_VIEW = 1005;
  /**
   * The diagonal views skip 1006 to 1008, so the direction codes are not one contiguous range and
   * must be compared by constant.
   */
  static final int FRONT_LEFT_VIEW = 1009;
  static final int FRONT_RIGHT_VIEW = 1010;
  static final int REAR_LEFT_VIEW = 1011;
  static final int REAR_RIGHT_VIEW = 1012;

  /**
   * MbhProject uses this as the grid step for positions without a location, so the fifth of five
   * positions lands at (5000, 5000, 0).
   */
  public static final int DEFAULT_COLUMN_DISTANCE = 5000;

  // IFC Constants
  public static final String IFC_PRODUCT_PLATE = "Plate";
}
