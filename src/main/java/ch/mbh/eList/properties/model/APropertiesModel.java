/*
 * Builds and keeps one settings model that fills the inherited properties frame with tabs,
 * choosing which tabs to add from bits of the access key read from the properties object.
 * getInstance reuses the model while it is called with the same properties object; for a different
 * one it calls forceNewPropertiesModel, which empties the frame and calls
 * ALibPropertiesFrame.forceNewPropertiesFrame before a new model is built. The product update and
 * import panels are kept in fields for callers and stay null unless the database bit is set. The
 * access checks read the key again on each call.
 */
package ch.mbh.eList.properties.model;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.gui.ALibPropertiesFrame;
import ch.aliter.jALib.properties.gui.ALibPropertiesPrintSetup;
import ch.aliter.jALib.properties.model.ALibPropertiesModel;
import ch.mbh.eList.Defines;
import ch.mbh.eList.properties.control.APropertiesActionListener;
import ch.mbh.eList.properties.control.APropertiesFocusListener;
import ch.mbh.eList.properties.gui.APropertiesDatabasePanel;
import ch.mbh.eList.properties.gui.APropertiesDebugPanel;
import ch.mbh.eList.properties.gui.APropertiesProductImportPanel;
import ch.mbh.eList.properties.gui.APropertiesProductUpdatePanel;
import ch.mbh.eList.properties.gui.APropertiesUserPanel;

import com.dradaren.ancoGraphics.properties.AGraphicPropertiesPanel;
import com.dradaren.ironList.properties.dao.AProperties;

/**
 * This class is the model for the data in the ALibPropertyFrame, derived from the model for eList properties.<br/>
 *
 * @see java.lang.Object
 */
public class APropertiesModel extends ALibPropertiesModel {

  /**
   * panel with user settings
   */
  private static final String TITLE_USER_KEY = "TABBED_PROPERTIES_USER";

  /**
   * panel with debug settings
   */
  private static final String TITLE_DEBUG_KEY = "TABBED_PROPERTIES_DEBUG";

  /**
   * The database key is the database panel's title and is also passed as an extra argument when
   * the product update and import panels are added.
   */
  private static final String TITLE_DATABASE_KEY = "TABBED_PROPERTIES_DATABASE";
  private static final String TABBED_PROPERTIES_PRODUCT_UPDATE_KEY = "TABBED_PROPERTIES_PRODUCT_UPDATE";
  private static final String TABBED_PROPERTIES_PRODUCT_IMPORT_KEY = "TABBED_PROPERTIES_PRODUCT_IMPORT";

  /**
   * This class is singleton
   */
  private static APropertiesModel mInstance = null;

  /**
   * Settings for Products
   */
  private APropertiesProductUpdatePanel mPropertiesProductUpdatePanel = null;

  /**
   * Like the update panel, this stays null unless the key had bit 0x4000 set when the model was
   * built.
   */
  private APropertiesProductImportPanel mPropertiesProductImportPanel = null;

  /**
   * Constructor for the APropertiesModel object
   *
   * @param pProperties the properties
   */
  private APropertiesModel(final ALibPropertiesDAO pProperties) {
    super(pProperties);

    // create panels
    final AProperties properties = (AProperties) pProperties;
    // The key is a bit mask tested one bit per tab: for a key of 0x5004, bits 0x4000, 0x1000 and 4
    // are set, so the user, debug and database tabs are all added.
    final long key = properties.getAccessKey();

    final APropertiesActionListener actionListener = new APropertiesActionListener(properties, this);

    // The system panel is added only together with the user panel.
    if ((key & 0x1000L) != 0) {
      mPropertiesFrame.addSystemPanel();
      final APropertiesUserPanel propertiesUserPanel = new APropertiesUserPanel(properties);
      mPropertiesFrame.addPropertyPanel(ATextResource.getText(TITLE_USER_KEY), propertiesUserPanel);
      propertiesUserPanel.addActionListener(actionListener);
    }

    // The graphics tab is added for every key, with its title passed as a plain key string.
    final AGraphicPropertiesPanel graphicPropertiesPanel = new AGraphicPropertiesPanel(pProperties);
    mPropertiesFrame.addPropertyPanel("LABEL_PROPERTIES_SYSTEM_TITLE", graphicPropertiesPanel);
    graphicPropertiesPanel.addActionListener(actionListener);

    final ALibPropertiesPrintSetup printSetup = mPropertiesFrame.getPrintSetupPanel();

    // The frame may have no print setup panel, so the documents are set only when one is returned.
    if (printSetup != null) {
      printSetup.setDocuments(Defines.PRINT_OPTIONS);
    }

    // The same bit 4 also grants access to the application center panel.
    if ((key & 4L) != 0) {
      final APropertiesDebugPanel propertiesDebugPanel = new APropertiesDebugPanel(properties);
      mPropertiesFrame.addPropertyPanel(TITLE_DEBUG_KEY, propertiesDebugPanel);
    }

    if ((key & 0x4000L) != 0) {
      final APropertiesDatabasePanel propertiesDatabasePanel = new APropertiesDatabasePanel(properties);
      mPropertiesFrame.addPropertyPanel(TITLE_DATABASE_KEY, propertiesDatabasePanel);

      mPropertiesProductUpdatePanel = new APropertiesProductUpdatePanel(properties);

      mPropertiesFrame.addPropertyPanel(TABBED_PROPERTIES_PRODUCT_UPDATE_KEY, TITLE_DATABASE_KEY, mPropertiesProductUpdatePanel);

      mPropertiesProductImportPanel = new APropertiesProductImportPanel(properties);

      mPropertiesFrame.addPropertyPanel(TABBED_PROPERTIES_PRODUCT_IMPORT_KEY, TITLE_DATABASE_KEY, mPropertiesProductImportPanel);
    }
  }


  /**
   * Gets the instance of APropertiesModel
   *
   * @param pProperties the properties
   * @return the instance value
   */
  public static APropertiesModel getInstance(final AProperties pProperties) {

    // The check compares object identity, so another properties object with equal content still
    // causes a rebuild.
    if (mInstance != null && pProperties != mInstance.mProperties) {
      forceNewPropertiesModel();
    }
    // The constructor reads the access key from the argument, so a null argument fails here with a
    // NullPointerException.
    if (mInstance == null) {
      mInstance = new APropertiesModel(pProperties);
    }
    return mInstance;
  }

  /**
   * force a new properties model
   */
  public static void forceNewPropertiesModel() {
    // Calling this with no model built does nothing.
    if (mInstance != null) {
      mInstance.removeComponents();
      mInstance = null;
    }
  }

  /**
   * remove the complete frame
   */
  private void removeComponents() {
    // The old frame is emptied before a new frame is forced, so the next model starts without
    // panels.
    mPropertiesFrame.removeAll();
    ALibPropertiesFrame.forceNewPropertiesFrame();
  }

  /**
   * show the properties frame
   */
  public void showPropertyFrame() {
    // Validating first lays out the panels added in the constructor before the frame is shown.
    mPropertiesFrame.validate();
    mPropertiesFrame.setVisible(true);
  }


  /**
   * Gets the propertiesProductUpdatePanel attribute of the APropertiesModel object
   *
   * @return the propertiesProductUpdatePanel value
   */
  public APropertiesProductUpdatePanel getPropertiesProductUpdatePanel() {
    return mPropertiesProductUpdatePanel;
  }

  /**
   * Gets the propertiesProductImportPanel attribute of the APropertiesModel object
   *
   * @return the propertiesProductImportPanel value
   */
  public APropertiesProductImportPanel getPropertiesProductImportPanel() {
    return mPropertiesProductImportPanel;
  }

  public void saveProperties() {
    mProperties.saveProperties();
  }

  public ALibPropertiesActionListener createActionListener() {
    // Each call creates a new listener bound to this model.
    return new APropertiesActionListener(mProperties, this);
  }

  public ALibPropertiesFocusListener createFocusListener() {
    return new APropertiesFocusListener(mProperties);
  }

  public boolean hasAccessToVendorPanel() {
    final long key = mProperties.getAccessKey();
    // Bit 0x2000 grants the vendor panel; bit 0x40 below grants the print setup panel.
    return (key & 0x2000L) != 0;
  }

  public boolean hasAccessToPrintSetupPanel() {
    final long key = mProperties.getAccessKey();
    return (key & 0x40L) != 0;
  }

  public boolean hasAccessToApplicationCenterPanel() {
    final long key = mProperties.getAccessKey();
    return (key & 4L) != 0;
  }

}
