package ch.mbh.mbhifc;

/**
 * Implementing classes inherit these fields. The table column values are keys into the text
 * resource bundle, not display text.
 */
public interface Constants
{
	//Main Class
	Class<?> MAIN_CLASS = Mbh2Ifc.class;

	//Files directory
	static final String FILE_TEXT_RESOURCE = "resources.IfcExport";
  static final String FILE_ICONS = "icons/";

	//Fields with value as key of .properties-File
	String COLUMN_X_COORDINATE = "table.xCoordinate";
	String COLUMN_Y_COORDINATE = "table.yCoordinate";
	String COLUMN_Z_COORDINATE = "table.zCoordinate";
  String COLUMN_SELECTION = "table.selection";
  String COLUMN_X_SELECTION = "table.xSelection";
  String COLUMN_Y_SELECTION = "table.ySelection";
  String COLUMN_Z_SELECTION = "table.zSelection";

  /**
   * Spacing MbhProject uses to place positions that have no location.
   */
  public static final int DEFAULT_COLUMN_DISTANCE = 5000;

  // IFC Constants
  public static final String IFC_PRODUCT_PLATE = "Plate";
}
