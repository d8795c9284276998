/*
 * Plugs the ULTRA anchor system into the host application: it builds the module's parameter panel
 * and toolbar buttons, loads or creates its per-module properties file, and runs the anchor
 * calculation for the current project position. Once the GUI has been built and the module button
 * is selected, doIt creates the anchor model and default configuration and starts the calculation.
 * setPosition reloads the walls and the ULTRA anchor positions of a position into the shared model
 * and calculation listener. mSystemPanel must exist before initCalculation, setPosition's panel
 * update or the unselected branch of doIt run.
 */
package ch.mbh.faplan.ultra;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.command.CommandCentreOfGravity;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.gui.ParameterPanel;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.A_AnchorSystemProperties;
import ch.mbh.faplan.properties.gui.AnchorSystemPropertyComponents;
import ch.mbh.faplan.properties.gui.ToolBarList;
import ch.mbh.faplan.ultra.command.CommandLoads;
import ch.mbh.faplan.ultra.command.CommandProfileElementB;
import ch.mbh.faplan.ultra.command.CommandProfileElementCreate;
import ch.mbh.faplan.ultra.command.CommandProfileElementD0;
import ch.mbh.faplan.ultra.command.CommandProfileElementD1;
import ch.mbh.faplan.ultra.command.CommandProfileElementD2;
import ch.mbh.faplan.ultra.command.CommandProfileElementD3;
import ch.mbh.faplan.ultra.command.CommandProfileElements;
import ch.mbh.faplan.ultra.control.UltraFocusListener;
import ch.mbh.faplan.ultra.database.ModuleDatabase;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.faplan.ultra.gui.UltraSystemPanel;
import ch.mbh.faplan.ultra.model.UltraAnchorModel;
import ch.mbh.faplan.ultra.print.PrintDocument;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.properties.gui.PropertiesUltraDefaultValuesPanel;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;

public class Module
    extends AnchorSystemModule {

  /**
   * Created once by buildModuleDependentGUI and reused on later calls; protected so the subclass's
   * setPosition can update it.
   */
  protected UltraSystemPanel mSystemPanel = null;
  /**
   * Stays null until initCalculation runs, which is how updateGraphic tells whether a calculation
   * was ever set up.
   */
  private UltraAnchorModel mAnchorModel = null;
  /**
   * Created in the constructor and installed on the dimension-line and 3D managers each time doIt
   * runs.
   */
  private UltraFocusListener mFocusListener = null;

  public Module() {
    // Errors while registering with the access manager are printed and the error log is shown, so
    // construction never throws.
    try {
      ALibAccessManager.addComponent(this);
      mFocusListener = new UltraFocusListener();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void buildAccessKeyDependentGUI() {
    long key = mProperties.getAccessKey();
    try {
      mMainFrame.buildAccessKeyDependentComponents (key);
    }
    catch (Exception ex) {
      System.err.println("Module.buildAccessKeyDependentGUI()");
      ex.printStackTrace();
    }
  }

  public void buildModuleDependentGUI() {
    try {
      // The frame object is cast to FaplanFrame, so this only works when the host frame is of that
      // type.
      FaplanFrame frame = (FaplanFrame) ALibGlobals.getFrameObject();
      if (mSystemPanel == null) mSystemPanel = new UltraSystemPanel();
      ParameterPanel parameterPanel = FaplanGlobals.getParameterPanel();
      // The parameter panel is emptied first, so the previous module's content is replaced rather
      // than stacked.
      parameterPanel.removeAll();
      parameterPanel.add (mSystemPanel, BorderLayout.CENTER);
      // Each of the five profile-element buttons gets its command from
      // CommandProfileElements.getInstance(), so they share one instance, with the flag set to
      // false.
      AToolBarButton buttonProfileElementB = new AToolBarButton(CommandProfileElementB.getInstance(
          CommandProfileElements.getInstance(), false));
      buttonProfileElementB.setMargin(FaplanFrameNG.TOOLBAR_BUTTON_MARGIN);
      buttonProfileElementB.setBorderPainted(false);
      frame.addToolBarComponent(buttonProfileElementB);
      AToolBarButton buttonProfileElementD0 = new AToolBarButton(CommandProfileElementD0.getInstance(
          CommandProfileElements.getInstance(), false));
      buttonProfileElementD0.setMargin(FaplanFrameNG.TOOLBAR_BUTTON_MARGIN);
      buttonProfileElementD0.setBorderPainted(false);
      frame.addToolBarComponent(buttonProfileElementD0);
      AToolBarButton buttonProfileElementD1 = new AToolBarButton(CommandProfileElementD1.getInstance(
          CommandProfileElements.getInstance(), false));
      buttonProfileElementD1.setMargin(FaplanFrameNG.TOOLBAR_BUTTON_MARGIN);
      buttonProfileElementD1.setBorderPainted(false);
      frame.addToolBarComponent(buttonProfileElementD1);
      AToolBarButton buttonProfileElementD2 = new AToolBarButton(CommandProfileElementD2.getInstance(
          CommandProfileElements.getInstance(), false));
      buttonProfileElementD2.setMargin(FaplanFrameNG.TOOLBAR_BUTTON_MARGIN);
      buttonProfileElementD2.setBorderPainted(false);
      frame.addToolBarComponent(buttonProfileElementD2);
      AToolBarButton buttonProfileElementD3 = new AToolBarButton(CommandProfileElementD3.getInstance(
          CommandProfileElements.getInstance(), false));
      buttonProfileElementD3.setMargin(FaplanFrameNG.TOOLBAR_BUTTON_MARGIN);
      buttonProfileElementD3.setBorderPainted(false);
      frame.addToolBarComponent(buttonProfileElementD3);
      frame.setPrintOptions(FaplanConstants.PRINT_OPTIONS_ULTRA,
                            0,
                            FaplanConstants.ACTION_PRINT_QUERSCHNITTSBLATT);
      frame.getPositionPanel().setElementLengthFieldEnabled(true);
      // The layer manager is reset last, after the toolbar and print options for this module are
      // in place.
      MLayerManager.reset();
    }
    catch (Exception ex) {
      System.err.println("Module.buildModuleDependentGUI()");
      ex.printStackTrace();
    }
  }

  public void buildModuleDependentToolBar(ToolBarList pToolBarList) {
    pToolBarList.addCommand(CommandProfileElementCreate.getInstance());
    pToolBarList.addCommand(CommandProfileElements.getInstance());
    pToolBarList.addCommand(CommandLoads.getInstance());
    pToolBarList.addCommand(CommandCentreOfGravity.getInstance());
  }

  public A_AnchorModel getAnchorModel() {
    return mAnchorModel;
  }

  public A_AnchorSystemProperties createAnchorSystemProperties() {
    // The module file name is the global properties file name with "_" plus the module name put
    // before its last dot, e.g. home dir plus app.prop with module ULTRA gives app_ULTRA.prop. The
    // path must contain a dot, or the substring calls throw.
    String fileName = mProperties.getHomeDir() + mProperties.getPropertiesFileName();
    int index = fileName.lastIndexOf(".");
    String extension = fileName.substring (index, fileName.length());
    String modulePropFileName = fileName.substring(0,index);
    modulePropFileName += "_" + mProperties.getModul() + extension;
    A_AnchorSystemProperties prop = null;

    try {
      // A missing file is handled below. On another load failure the error is logged and defaults
      // are used without saving them, so the existing file is kept.
      prop = (A_AnchorSystemProperties) A_AnchorSystemProperties.
          loadProperties (modulePropFileName);
    }
    catch (FileNotFoundException e) {

    }
    catch (Exception e) {
      e.printStackTrace();
      return new UltraProperties();
    }
    // Reached after a FileNotFoundException or a null result from the loader: fresh defaults are
    // created and saved to disk at once.
    if (prop == null) {
      prop = new UltraProperties();
      prop.saveProperties();
    }
    return prop;
  }

  public AnchorSystemPropertyComponents getUserPropertyPanel() {
    return null;
  }

  public void delete() {
    // The model is only deleted if initCalculation ever created one; the command reset and editor
    // clearing run either way.
    if (mAnchorModel != null) mAnchorModel.delete();
    disableAnchorCommands();
  }

  public void updateGraphic() throws CalculationException, Exception {
    // With no model yet, the module button is selected and initCalculation builds the model before
    // it is initialized.
    if (mAnchorModel == null) {
      AbstractButton button = (AbstractButton) getComponent();
      button.setSelected(true);
      initCalculation();
    }
    mAnchorModel.initialize();
  }

  public void setPosition(Position pPosition) {
    Model model = FaplanGlobals.getModel();
    // The wall list is cleared first so that only the profile element and slab of this position
    // remain; either is skipped when its draw-list key is missing.
    model.clearWallList();
    ADefaultDrawList drawList = pPosition.getDrawList();
    ProfileElement profile = (ProfileElement) drawList.getElement("ultra.shape.profileElement");
    if (profile != null)model.addWall(profile);
    Slab slab = (Slab) drawList.getElement("ultra.shape.slab");
    if (slab != null) model.addWall(slab);
    FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
    // Triggers from the previous position are dropped before the new ones are registered.
    cl.clear();
    Map<String, A_AnchorPosition> anchorPositions = pPosition.getAnchorPositions();
    if (anchorPositions != null && anchorPositions.size()>0) {
      Iterator< Map.Entry<String, A_AnchorPosition> > it = anchorPositions.entrySet().iterator();
      while (it.hasNext()) {
        A_AnchorPosition anchorPosition = it.next().getValue();
        // Anchor positions of other systems are skipped; each ULTRA one is configured, registered
        // as a trigger, has its info written, and then the listener is notified.
        if (anchorPosition instanceof PositionUltra) {
          PositionUltra pu = (PositionUltra) anchorPosition;
          pu.config();
          cl.registerTrigger(pu);
          pu.writeInfo();
          cl.notifyCalculationState();
        }
      }
    }
    if (mSystemPanel != null) {
      mSystemPanel.setPosition (pPosition);
    }
    // Showing a position always marks the module button as selected.
    setSelected (true);
  }

  public void setSelected (boolean pIsSelected) {
    AbstractButton button = (AbstractButton) getComponent();
    button.setSelected(pIsSelected);
  }

  public JasperPrintDocument getPrintDocument() {
    return PrintDocument.create();
  }

  private void disableAnchorCommands() {
    // The centre-of-gravity command is left enabled but unselected, and the editor's info display
    // is cleared.
    CommandCentreOfGravity.getInstance().setEnabled(true);
    CommandCentreOfGravity.getInstance().setSelected(false);
    AGraphicsGlobals.getEditor().clearInfo();
  }

  public void setTextStrings() {

  }

  public void clearUp() {
    AEditor ed = AGraphicsGlobals.getEditor();
    if (ed != null) ed.clearScreen();
    FaplanFrame frame = (FaplanFrame) ALibGlobals.getFrameObject();
    frame.removeToolBarAnchorComponents();
  }

  private void initCalculation() {
    Position position = (Position) ALibGlobals.getProjectNode();
    // A PositionUltra is added only when the position does not already use "ULTRA" anchors, so
    // repeated calls do not add duplicates.
    if (!position.useAnchors("ULTRA"))
      position.addAnchorPosition (new PositionUltra (mProperties));
    // The model is handed the system panel, which is then given the position, so mSystemPanel must
    // already exist.
    mAnchorModel = UltraAnchorModel.create();
    mAnchorModel.setSystemPanel (mSystemPanel);
    mSystemPanel.setPosition (position);
  }

  public void setDefaultConfiguration() throws Exception {
    Position position = (Position) ALibGlobals.getProjectNode();
    // The element length comes from the module properties; the position panel then shows the
    // updated position before a default B profile element is created.
    position.setElementLength (mProperties.getProfileElementLength());
    FaplanFrame frame = (FaplanFrame) ALibGlobals.getFrameObject();
    frame.getPositionPanel().setPosition (position);
    CommandProfileElementB.getInstance().create();
  }


  public A_PropertiesPanel[] getPropertyPanels() {
     // The single defaults panel is used only when the superclass supplies no panels.
     A_PropertiesPanel[] propertiesPanels = super.getPropertyPanels();
     if (propertiesPanels == null) {
        propertiesPanels = new A_PropertiesPanel[1];
        propertiesPanels[0] =  new PropertiesUltraDefaultValuesPanel (mProperties);
     }
     return propertiesPanels;
  }

  public Database loadDatabase() {
    return ModuleDatabase.loadDatabase();
  }
  public void enable2dCommands(boolean pEnabled, int pPlan) {
    // The commands end up enabled exactly when pPlan equals 2; the incoming pEnabled value is
    // overwritten before use.
    if (pPlan == 2)
      pEnabled = true;
    else
      pEnabled = false;
    CommandLoads.getInstance().setEnabled(pEnabled);
    CommandProfileElementCreate.getInstance().setEnabled (pEnabled);
  }

  public void doIt() {
    // Focus listeners are installed before super.initialize() so they are in place for what it
    // sets up.
    MDimensionLineManager.setFocusListener (mFocusListener);
    MGraphics3dGlobals.setFocusListener (mFocusListener);
    super.initialize();
    mProperties.setAddressOwner("dradaren");

    try {
      AbstractButton button = (AbstractButton) getComponent();
      System.out.println ("ultra.Module.doIt() selected="+button.isSelected());
      // A selected button runs the full chain of initCalculation, setDefaultConfiguration and then
      // calculation. Otherwise the screen and anchor toolbar components are cleared and the system
      // panel is shown the current position. Any exception is printed and the error log opened.
      if (button.isSelected()) {
        initCalculation();
        setDefaultConfiguration();
        CommandCalculate.getInstance().doIt();
      }
      else {
        clearUp();
        Position position = (Position) ALibGlobals.getProjectNode();
        mSystemPanel.setPosition (position);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
}
