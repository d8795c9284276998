/*
 * Plugs the EC2 calculation into the host application: it adds this module's menu items and
 * toolbar buttons to the shared frame and removes them again when the module closes. The
 * constructor creates the components that do not depend on the access key. doIt then sets up the
 * module database, the national annex, the module key on properties and position, and the editor's
 * layer manager. buildModuleDependentGUI and buildAccessKeyDependentGUI insert components into the
 * frame's menus and toolbar, and keep references in fields so clearUp can remove exactly those
 * items. evalLage recomputes beta and Vdex when the location is first set or is changed through a
 * combo box.
 */
package ch.mbh.ancoplus.ec2;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.commands.ACommandOpenPdfDocument;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.ancoplus.ec2.calculation.EC2;
import ch.mbh.ancoplus.ec2.commands.CommandReinforcementCM2;
import ch.mbh.ancoplus.ec2.commands.CommandReinforcementDiamDist;
import ch.mbh.ancoplus.ec2.commands.CommandReinforcementMM2;
import ch.mbh.ancoplus.ec2.commands.CommandReinforcementPercent;
import ch.mbh.ancoplus.ec2.database.ModuleDatabase;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;
import ch.mbh.ancoplus.ec2.gui.PropertiesNationalAnnexPanel;
import ch.mbh.ancoplus.ec2.util.Constants;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.AToolBarList;
import com.dradaren.anco2002.commands.ACommandAnchorDiameter;
import com.dradaren.anco2002.commands.ACommandExportData;
import com.dradaren.anco2002.commands.ACommandHelpAncoPLUS;
import com.dradaren.anco2002.commands.ACommandHelpDatasheets;
import com.dradaren.anco2002.commands.ACommandImportData;
import com.dradaren.anco2002.commands.ACommandProduction;
import com.dradaren.anco2002.commands.ACommandProductionPosition;
import com.dradaren.anco2002.commands.ACommandProductionProject;
import com.dradaren.anco2002.commands.ACommandSaveAndCopyProject;
import com.dradaren.anco2002.commands.AToolBarCommandOpenings;
import com.dradaren.anco2002.gui.ADynamicPanel;
import com.dradaren.anco2002.layer.ALayerMeasuring;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Modulklasse zur Integration in ancoplus2000
 */
public class Module extends CalculationModule {

  /**
   * Prefix of the text key for the approval title; "." plus the module key is appended. Whether
   * that key exists decides if the approval label and the PDF command are shown.
   */
  private static final String APPROVAL_NUMBER_KEY = "ec2.module.approvalTitle";

  /**
   * Prefix of the text key that names the approval PDF document; it takes the same "." plus module
   * key suffix as the approval title key.
   */
  private static final String APPROVAL_DOCUMENT_KEY = "ec2.module.approvalDocument";

  /**
   * Text resource key for the concrete quality that doIt applies when the properties hold none.
   */
  private static final String DEFAULT_BETONQUALITAET_KEY = "ec2.default.betonqualitaet";

  /** Indikator für den Initialaufruf von evalLage() */
  private static final String INIT_LOCATION = "init";

  /** current modul's toolbar */
  private JToolBar mToolBar = null;

  /** Button for save and copy project */
  private AToolBarButton mButtonSaveAndCopy = null;

  /** Toolbar-Seperator3 */
  private JLabel mToolBarSeparator3 = null;

  /** Button for Production Position */
  private AToolBarButton mButtonProductionPosition = null;

  /** Button for Production Project */
  private AToolBarButton mButtonProductionProject = null;

  /** Button for Production Jobliste V */
  private AToolBarButton mButtonProductionAncoplusDrawing = null;

  /**
   * Index of last toolbar item, used to keep the buttons in correct order.
   */
  private int mToolBarIndex = 0;

  /** Menu HelpMenuSeparator */
  private JSeparator mHelpMenuSeparator = null;

  /** current modul's ImportMenu */
  private JMenu mImportMenu = null;

  /** Menüpunkt für Import von Projektdaten */
  private JMenuItem mMenuFileDataImport = null;

  /** current modul's ExportMenu */
  private JMenu mExportMenu = null;

  /** Menüpunkt für Export von Projektdaten */
  private JMenuItem mMenuFileDataExport = null;

  /** current modul's HelpMenu */
  private JMenu mHelpMenu = null;

  /** modules HelpMenuDatasheets */
  private JMenuItem mMenuHelpDatasheets = null;

  /** current modules HelpMenu AncoPLUS */
  private JMenuItem mMenuHelpAncoPLUS = null;

  /** current anchor's ReinforcementMenu */
  private JMenu mMenuReinforcement = null;

  /** Menu ReinforcementPercent */
  private JMenuItem mMenuReinforcementPercent = null;

  /** Menu ReinforcementDiamDist */
  private JMenuItem mMenuReinforcementDiamDist = null;

  /** Menu ReinforcementCM2 */
  private JMenuItem mMenuReinforcementCM2 = null;

  /** Menu mMenuReinforcementMM2 */
  private JMenuItem mMenuReinforcementMM2 = null;

  /** Anchor diameter button */
  private AToolBarButton mButtonAnchorDiameter = null;

  /** label for the modules NameKey */
  private JLabel mModuleTitleLabel = new JLabel();

  /** label for the modules approval title */
  private JLabel mModuleApprovalLabel = new JLabel();

  /** Command to view a module specific information */
  private ACommandOpenPdfDocument mCmdOpenApprovalDocument = null;

  /** PropertyPanels specific for this modul */
  private A_PropertiesPanel[] mPropertiesPanels = null;

  /** default constructor */
  public Module() {
    // Any failure while building components is printed and the error log is shown, so construction
    // still completes. Fields assigned after the failing statement then stay null.
    try {
      // objects
      mHelpMenuSeparator = new JSeparator(SwingConstants.HORIZONTAL);
      // Each menu item wraps a singleton command. The items are created once here, added in
      // buildModuleDependentGUI and removed in clearUp.
      mMenuHelpDatasheets = new JMenuItem(ACommandHelpDatasheets.getInstance());
      mMenuHelpAncoPLUS = new JMenuItem(ACommandHelpAncoPLUS.getInstance());
      mMenuReinforcementPercent = new JMenuItem(CommandReinforcementPercent.getInstance());
      mMenuReinforcementDiamDist = new JMenuItem(CommandReinforcementDiamDist.getInstance());
      mMenuReinforcementCM2 = new JMenuItem(CommandReinforcementCM2.getInstance());
      mMenuReinforcementMM2 = new JMenuItem(CommandReinforcementMM2.getInstance());
      mModuleTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
      mModuleTitleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      
      // The document info for this command is set later, and only when an approval title key
      // exists for the module.
      mCmdOpenApprovalDocument = new ACommandOpenPdfDocument();
      // The toolbar button is the anchor diameter command's own component, so this button is
      // shared with that singleton command.
      mButtonAnchorDiameter = (AToolBarButton)ACommandAnchorDiameter.getInstance().getComponent();
      mButtonAnchorDiameter.setMargin(new Insets(0, 0, 0, 0));

      // ini modul
      ALibAccessManager.addComponent(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * should be called while starting the modul
   * 
   */
  public void doIt() {
    AGlobals.setEdgeRotatable(true);

    // init modules DB
    ModuleDatabase database = ModuleDatabase.initialize(getModuleName());
    
    // The national annex is initialized from the module database before evalLage runs below,
    // because evalLage reads beta from NationalAnnex.
    NationalAnnex.init(database);
    
    // The same module key goes to the global properties and to the current project position so
    // that both refer to this module.
    String moduleKey = getModuleKey();
    AProperties properties = (AProperties) ALibGlobals.getProperties();
    properties.setModulKey(moduleKey);
    APosition position = (APosition) ALibGlobals.getProjectNode();

    position.setModulKey(moduleKey);
    // Passing INIT_LOCATION makes evalLage treat this as the initial call, so beta and Vdex are
    // computed at start unless the position is AncoplusSchub.
    evalLage(position, INIT_LOCATION);
    position.setApproachLevel(0);
    //
    // set reinforcement specials with AncoplusSchub
    //
    if (properties.isAncoplusSchub()) {
      // With AncoplusSchub, reinforcement type 5 is replaced by 4 on both the properties and the
      // position; other type values are left unchanged.
      int ugType = properties.getUGType();
      if (ugType == 5) {
        properties.setUGType(4);
      }
      ugType = position.getUGType();
      if (ugType == 5) {
        position.setUGType(4);
      }

      // A fixed option setup is stored on the properties and then copied to the position, so both
      // carry the same value.
      properties.setOptionSetup(29827098L);
      position.setOptionSetup(properties.getOptionSetup());
    }
    // base module class
    super.initialize();

    //
    // Standard-Betonqualität setzen, wenn noch nicht gesetzt
    if (mProperties.getBetonQualitaet() == null || mProperties.getBetonQualitaet().length() == 0) {
      // The default quality is applied only when the current value is null or empty; an existing
      // value is kept.
      mProperties.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    }

    // create and set layermanager
    MLayerManager layerManager = MLayerManager.getInstance();
    // The editor gets the MLayerManager singleton; clearUp later calls MLayerManager.reset() to
    // remove its edges and corner points.
    AEditor editor = AGraphicsGlobals.getEditor();
    editor.setLayerManager(layerManager);
    
    // create the measuring layer
    ALayerMeasuring.getInstance();

    position.setOptionCalculation(2);
  }

  /**
   * should be called while closing the modul
   * 
   */
  public void clearUp() {
    
    // toolListPanel
    AToolBarList editorToolBarList = mProperties.getToolBarList();
    // "pilzRotations" is also disabled when the GUI is built; here it is disabled together with
    // the other two editor components before the tool list panel is cleared.
    editorToolBarList.setEditorComponentDisabled("pilzRotations");
    editorToolBarList.setEditorComponentDisabled("pilzSpecial");
    editorToolBarList.setEditorComponentDisabled("pilzAnalyse");
    editorToolBarList.clearToolListPanel();
    mProperties.setZeusValid(false);

    // clear toolbar and toolbar's commands
    if (mToolBar != null) {
      // Toolbar items exist only if an access key bit created them, so each removal is guarded.
      // The separator stands in for the three production buttons because all four are created in
      // the same branch.
      if (mButtonSaveAndCopy != null) {
        mToolBar.remove(mButtonSaveAndCopy);
      }
      if (mToolBarSeparator3 != null) {
        mToolBar.remove(mToolBarSeparator3);
        mToolBar.remove(mButtonProductionPosition);
        mToolBar.remove(mButtonProductionProject);
        mToolBar.remove(mButtonProductionAncoplusDrawing);
      }
      mToolBar.remove(mButtonAnchorDiameter);
    }

    // clear menus and menucommands
    if (mImportMenu != null) {
      // The import and export items exist only when access key bit 0x20000 was set.
      if (mMenuFileDataImport != null) {
        mImportMenu.remove(mMenuFileDataImport);
      }
    }
    if (mExportMenu != null) {
      if (mMenuFileDataExport != null) {
        mExportMenu.remove(mMenuFileDataExport);
      }
    }
    // The help and reinforcement menus are assigned in buildModuleDependentGUI, so these removals
    // happen only if that method has run.
    if (mHelpMenu != null) {
      mHelpMenu.remove(mHelpMenuSeparator);
      mHelpMenu.remove(mMenuHelpDatasheets);
      mHelpMenu.remove(mMenuHelpAncoPLUS);
    }
    if (mMenuReinforcement != null) {
      mMenuReinforcement.remove(mMenuReinforcementPercent);
      mMenuReinforcement.remove(mMenuReinforcementDiamDist);
      mMenuReinforcement.remove(mMenuReinforcementCM2);
      mMenuReinforcement.remove(mMenuReinforcementMM2);
    }

    APrintDocument.clearImagePool();

    // remove all edges / corner points...
    MLayerManager.reset();
  }

  /**
   * should be called if the modulName is drawn as display text
   * 
   */
  public void buildModuleDependentGUI() {
    //
    // create menu
    mImportMenu = mAncoPLUSFrame.getImportMenu();
    // The import and export menus are stored here and filled later by buildAccessKeyDependentGUI,
    // which therefore has to run after this method.
    mExportMenu = mAncoPLUSFrame.getExportMenu();

    //
    // add help menu
    mHelpMenu = mAncoPLUSFrame.getHelpMenu();
    // The items go at fixed positions 6 to 8. Swing's Container.add rejects an index larger than
    // the current item count, so the help menu must already hold at least six entries.
    mHelpMenu.add(mHelpMenuSeparator, 6);
    mHelpMenu.add(mMenuHelpDatasheets, 7);
    mHelpMenu.add(mMenuHelpAncoPLUS, 8);

    //
    // add reinforcement menu
    mMenuReinforcement = mAncoPLUSFrame.getReinforcementMenu();
    // The items are appended in the order percent, diameter/distance, cm², mm², matching UG types
    // 0 to 3 in setReinforcementSelections.
    mMenuReinforcement.add(mMenuReinforcementPercent);
    mMenuReinforcement.add(mMenuReinforcementDiamDist);
    mMenuReinforcement.add(mMenuReinforcementCM2);
    mMenuReinforcement.add(mMenuReinforcementMM2);

    // toolListPanel
    AToolBarList editorToolBarList = mProperties.getToolBarList();
    editorToolBarList.setEditorComponentDisabled("pilzRotations");
    
    editorToolBarList.setEditorComponentDisabled("twoOrTreeAnchors");

    mAncoPLUSFrame.addReinforcmentComponent(null);
    // Buttons / Menus for other Modul than AncoSan and AncoplusSchub
    if (!mProperties.isAncoSAN() && !mProperties.isAncoplusSchub()) {
      // The anchor diameter button and its external panel are added only for modules that are
      // neither AncoSAN nor AncoplusSchub.
      mAncoPLUSFrame.addReinforcmentComponent(mButtonAnchorDiameter);
      ADynamicPanel externalPanel = ACommandAnchorDiameter.getInstance().getExternalPanel();
      mAncoPLUSFrame.setExternalPanel(externalPanel);
    }

    // add name of current module
    mModuleTitleLabel.setIcon(getSmallIcon());

    // The key is built as "ec2.module.approvalTitle.<moduleKey>". When it is valid, the PDF
    // command gets the matching document key and the directory homeDir + "/doc/".
    String titleKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
    if (ATextResource.isKeyValid(titleKey)) {
      String documentNameKey = APPROVAL_DOCUMENT_KEY + "." + getModuleKey();
      String path = mProperties.getHomeDir() + "/doc/";
      mCmdOpenApprovalDocument.setDocumentInfo(documentNameKey, path);
      mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel, mModuleApprovalLabel, mCmdOpenApprovalDocument);
      mCmdOpenApprovalDocument.textInit();
    }
    else {
      // Without approval text, only the module title label is passed to the frame.
      mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel, null);
    }

    // erste hinweise und tips
    String[] hintKeys = { "HINT_INTRO_LINE0_KEY", "HINT_INTRO_LINE1_KEY", "HINT_INTRO_LINE2_KEY", "HINT_INTRO_LINE3_KEY" };
    mAncoPLUSFrame.showTipsAndHints(hintKeys, true);
  }

  /**
   * should be called in evaluateAccessKey
   * 
   */
  public void buildAccessKeyDependentGUI() {
    // The access key is a bit mask; individual bits switch on the toolbar, import/export and
    // manual-entry features below.
    long key = mProperties.getAccessKey();
    
    // Bit 2 or bit 0x80 enables the toolbar block. The index restarts at 2 and is pre-incremented,
    // so the items land at positions 3 (save and copy), 4 (separator), 5 (production position), 6
    // (production project) and 7 (production drawing), keeping the first toolbar entries in front.
    if ((key & 2L) != 0L || (key & 0x80L) != 0L) {
      mToolBarIndex = 2;
      mToolBar = mAncoPLUSFrame.getToolBar();
      // save and copy project
      if (mButtonSaveAndCopy == null) {
        // Buttons are created lazily on the first call and reused on later calls, so a repeated
        // call re-adds the same instances instead of creating duplicates.
        mButtonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopyProject.getInstance());
        // The command gets this button as its component and starts disabled.
        ACommandSaveAndCopyProject.getInstance().setComponent(mButtonSaveAndCopy);
        ACommandSaveAndCopyProject.getInstance().setEnabled(false);
        mButtonSaveAndCopy.setMargin(new Insets(2, 2, 2, 2));
        mButtonSaveAndCopy.setBorderPainted(false);
      }
      mToolBar.add(mButtonSaveAndCopy, ++mToolBarIndex);

      if (mToolBarSeparator3 == null) {
        mToolBarSeparator3 = AUtil.getToolBarSeparator24();
      }
      mToolBar.add(mToolBarSeparator3, ++mToolBarIndex);

      // production position
      if (mButtonProductionPosition == null) {
        mButtonProductionPosition = new AToolBarButton(ACommandProductionPosition.getInstance());
        mButtonProductionPosition.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionPosition.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionPosition, ++mToolBarIndex);

      // production project
      if (mButtonProductionProject == null) {
        mButtonProductionProject = new AToolBarButton(ACommandProductionProject.getInstance());
        mButtonProductionProject.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionProject.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionProject, ++mToolBarIndex);

      // production jobliste V
      if (mButtonProductionAncoplusDrawing == null) {
        mButtonProductionAncoplusDrawing = new AToolBarButton(ACommandProduction.getInstance());
        mButtonProductionAncoplusDrawing.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionAncoplusDrawing.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionAncoplusDrawing, ++mToolBarIndex);
    }

    // One bit, 0x20000, controls both import and export. mImportMenu and mExportMenu must already
    // be set by buildModuleDependentGUI.
    if ((key & 0x20000L) != 0L) {
      if (mMenuFileDataImport == null) {
        mMenuFileDataImport = new JMenuItem(ACommandImportData.getInstance());
      }
      mImportMenu.add(mMenuFileDataImport);
    }

    if ((key & 0x20000L) != 0L) {
      if (mMenuFileDataExport == null) {
        mMenuFileDataExport = new JMenuItem(ACommandExportData.getInstance());
      }
      mExportMenu.add(mMenuFileDataExport);
    }
    
    //
    // manual entry and bug tracker
    if ((key & 0x200L) != 0L) {
      // Bit 0x200 adds the manual entry check box and the bug tracker button, and enables the
      // editor's rotation component.
      mAncoPLUSFrame.addManualEntryCheckBox();
      mAncoPLUSFrame.addBugTrackerButton();
      
      // add rotation component to editor
      AToolBarList editorToolBarList = mProperties.getToolBarList();
      editorToolBarList.setEditorComponentEnabled("ge.editorRotations");
      
    }

    //
    // enable opening context menu
    AToolBarCommandOpenings.getInstance().initContextMenu();
  }

  /**
   * should be called when new reinforcment is selected
   */
  public void setReinforcementSelections() {
    // UG types 0 to 3 each select the command whose menu text is updated; any other type, such as
    // 4, matches no case and nothing changes.
    APosition position = (APosition) ALibGlobals.getProjectNode();
    switch (position.getUGType()) {
      case 0: {
        CommandReinforcementPercent.getInstance().setReinforcementMenuText(false);
        break;
      }
      case 1: {
        CommandReinforcementDiamDist.getInstance().setReinforcementMenuText(false);
        break;
      }
      case 2: {
        CommandReinforcementCM2.getInstance().setReinforcementMenuText(false);
        break;
      }
      case 3: {
        CommandReinforcementMM2.getInstance().setReinforcementMenuText(false);
        break;
      }
    }
  }

  /**
   * eat textstrings from textresource
   * 
   */
  public void setTextStrings() {
    // Each production or save button may be null when the access key never enabled the toolbar.
    if (mButtonProductionPosition != null) {
      mButtonProductionPosition.refreshTextStrings();
    }
    if (mButtonProductionProject != null) {
      mButtonProductionProject.refreshTextStrings();
    }
    if (mButtonProductionAncoplusDrawing != null) {
      mButtonProductionAncoplusDrawing.refreshTextStrings();
    }
    if (mButtonSaveAndCopy != null) {
      mButtonSaveAndCopy.refreshTextStrings();
    }
    mModuleTitleLabel.setText(ATextResource.getText(getNameKey()));

    // The approval label uses the same composed key as buildModuleDependentGUI, so the title shown
    // follows the current text resource.
    String titleKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
    mModuleApprovalLabel.setText(ATextResource.getText(titleKey));

  }

  /**
   * <code>evalLage</code>
   * 
   * @param pPosition
   *          a <code>APosition</code>
   */
  public void evalLage(APosition pPosition, Object pSource) {
    // Beta and Vdex are recomputed only when EC2.setModulClass() returns true and the position is
    // not AncoplusSchub. The source must also be either the INIT_LOCATION string or a JComboBox,
    // so other action sources do not trigger a recalculation.
    if (EC2.setModulClass()) {
      if (!pPosition.isAncoplusSchub() && (pSource instanceof String && ((String) pSource).equals(INIT_LOCATION) || pSource instanceof JComboBox)) {
        Class<?> moduleClass = EC2.getModulClass();
        // Beta is looked up in the national annex by the simple class name of the class that EC2
        // reports, and Vdex is then recalculated from the updated position.
        pPosition.setBeta(NationalAnnex.getBeta(moduleClass.getSimpleName()));
        EC2.calculateVdex(pPosition);
      }
    }
  }

  /**
   * <code>testCsAndCup</code>
   * 
   * @param pPosition
   *          a <code>APosition</code>
   */
  public void testCsAndCup(APosition pPosition) {
    // A CS value above the last entry of BU_CS_VALUES_FLACHDECKE is reset to 20 for a
    // prefabricated column and to 0 otherwise; values at or below that entry are left unchanged.
    int cs = pPosition.getCS();
    if (cs > Constants.BU_CS_VALUES_FLACHDECKE[Constants.BU_CS_VALUES_FLACHDECKE.length - 1]) {
      if (pPosition.isVorfabrizierteStuetze()) {
        cs = 20;
      }
      else {
        cs = 0;
      }
      pPosition.setCS(cs);
    }
  }

  /**
   * getter for reference to the module database
   */
  public ADatabase getDatabase() {
    // The module database is loaded by module name on every call rather than being cached in a
    // field.
    return ModuleDatabase.load(getModuleName());
  }

  /**
   * small method to call modules specific online help page
   */
  public void callOnlineHelp() {
    ACommandHelpLink.showHelp(null, "ohApEC2");
  }

  /**
   * functional part of module's commands
   */
  public void evaluateActionCommand(int pCommand, ActionEvent pEvent) {
    // Only COMMAND_LAGE is handled and other commands are ignored. The event source is passed on
    // so that a combo box change passes evalLage's source check.
    APosition position = (APosition) ALibGlobals.getProjectNode();
    switch (pCommand) {
      case AActionListener.COMMAND_LAGE: { // Lage
        evalLage(position, pEvent.getSource());
        break;
      }
    }
  }

  /**
   * Evaluates the given input field.
   * 
   * @param pField
   *          The actual input field.
   * 
   */
  public void evaluateField(AInputField pField) {
    APosition position = (APosition) ALibGlobals.getProjectNode();
    pField.getFieldID();
  }

  /**
   * <tt>getPropertyPanels</tt> function to get the different property panels
   * 
   * @return <tt>A_PropertiesPanel[]</tt>
   */
  public A_PropertiesPanel[] getPropertyPanels() {
    // The array holds a single national annex panel. It is created lazily on the first call and
    // the same array is returned afterwards.
    if (mPropertiesPanels == null) {
      mPropertiesPanels = new A_PropertiesPanel[1];
      mPropertiesPanels[0] = new PropertiesNationalAnnexPanel();
    }

    return mPropertiesPanels;
  }

}
