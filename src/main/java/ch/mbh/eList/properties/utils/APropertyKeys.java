package ch.mbh.eList.properties.utils;

/**
 * This class contains all Keys to the Properties data.<br>
 */
public class APropertyKeys {

  /**
   * set the settings on the database
   */
  public static final int ACTION_PROPERTIES_PRODUCT_IMPORT_SELECT = 400;

  /**
   * import the cvs-file to the database
   */
  public static final int ACTION_PROPERTIES_PRODUCT_IMPORT = 401;

  /**
   * selects the cvs-file
   */
  public static final int ACTION_PROPERTIES_PRODUCT_IMPORT_FILE = 402;

  /**
   * saves the settings to the database
   */
  public static final int ACTION_PROPERTIES_PRODUCT_IMPORT_SAVE = 403;

  /**
   * Action codes must stay distinct from each other. 404, 408 and 409 are unassigned.
   */
  public static final int ACTION_PROPERTIES_PRODUCT_UPDATE_SELECT = 405;


  /**
   * saves the settings to the database
   */
  public static final int ACTION_PROPERTIES_PRODUCT_UPDATE_SAVE = 406;


  /**
   * selects a Product
   */
  public static final int ACTION_PROPERTIES_PRODUCT_SELECT = 407;

  /**
   * the user prints addresses
   */
  public static final int ACTION_PROPERTIES_USER_WITH_ADDRESSES = 410;

  /**
   * the user prints measures in mm
   */
  public static final int ACTION_PROPERTIES_USER_MEASURES_MM = 411;

  /**
   * the user prints measures in cm
   */
  public static final int ACTION_PROPERTIES_USER_MEASURES_CM = 412;

  /**
   * the user prints theoretical dimensions
   */
  public static final int ACTION_PROPERTIES_USER_LENGTH_THEORETICAL = 413;

  /**
   * user prints true dimensions
   */
  public static final int ACTION_PROPERTIES_USER_LENGTH_TRUE = 414;

  /**
   * user prints shape
   */
  public static final int ACTION_PROPERTIES_USER_DRAWING_SHAPE = 415;

  /**
   * user prints schema
   */
  public static final int ACTION_PROPERTIES_USER_DRAWING_SCHEMA = 416;

  /**
   * set the focus to the field for the import file
   */
  public static final int FOCUS_PRODUCTS_IMPORTFILE = 22;

  /**
   * Focus codes form their own series, separate from the action codes. 23 is unassigned.
   */
  public static final int FOCUS_PRODUCTS_PRICE_DATE = 24;

  /**
   * set the focus to the height field for users images
   */
  public static final int FOCUS_PROPERTIES_USER_MAX_HEIGHT = 25;
}
