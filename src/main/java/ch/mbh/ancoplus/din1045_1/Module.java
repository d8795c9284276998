package ch.mbh.ancoplus.din1045_1;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.commands.ACommandOpenPdfDocument;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.ancoplus.din1045_1.commands.CommandReinforcementCM2;
import ch.mbh.ancoplus.din1045_1.commands.CommandReinforcementDiamDist;
import ch.mbh.ancoplus.din1045_1.commands.CommandReinforcementMM2;
import ch.mbh.ancoplus.din1045_1.commands.CommandReinforcementPercent;
import ch.mbh.ancoplus.din1045_1.database.ModuleDatabase;
import ch.mbh.ancoplus.din1045_1.util.Constants;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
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
 * Calculation module of the din1045_1 package. It adds its own menu items and toolbar buttons to
 * the shared frame, and clearUp removes them again.
 */
public class Module extends CalculationModule
{
  private static final String APPROVAL_NUMBER_KEY = "din1045_1.module.approvalTitle";

  private static final String APPROVAL_DOCUMENT_KEY = "din1045_1.module.approvalDocument";
  private static final String DEFAULT_BETONQUALITAET_KEY = "din1045_1.default.betonqualitaet";
  // toolbar
  private JToolBar mToolBar = null;
  private AToolBarButton mButtonSaveAndCopy = null;
  private JLabel mToolBarSeparator3 = null;
  private AToolBarButton mButtonProductionPosition = null;
  private AToolBarButton mButtonProductionProject = null;
  private AToolBarButton mButtonProductionAncoplusDrawing = null;
  private int mToolBarIndex = 0;

  /** Separator im Hilfe-Menu. */
  private JSeparator mHelpMenuSeparator = null;
  /** Daten importieren: */
  private JMenu mImportMenu = null;
  private JMenuItem mMenuFileDataImport = null;
  /** Daten exportieren: */
  private JMenu mExportMenu = null;
  private JMenuItem mMenuFileDataExport = null;
  /** Hilfe-Dokumente. */
  private JMenu mHelpMenu = null;
  private JMenuItem mMenuHelpDatasheets = null;
  private JMenuItem mMenuHelpAncoPLUS = null;

  /** Bewehrung: */
  private JMenu mMenuReinforcement = null;

  private JMenuItem mMenuReinforcementPercent = null;
  private JMenuItem mMenuReinforcementDiamDist = null;
  private JMenuItem mMenuReinforcementCM2 = null;
  private JMenuItem mMenuReinforcementMM2 = null;

  private AToolBarButton mButtonAnchorDiameter = null;

  private JLabel mModuleTitleLabel = new JLabel();
  private JLabel mModuleApprovalLabel = new JLabel();
  private ACommandOpenPdfDocument mCmdOpenApprovalDocument = null;

  public Module()
  {
    // A failure here is only printed and shown in the error log. Construction goes on, so the
    // fields created after the failing line stay null.
    try
    {
      // menu-items
      mHelpMenuSeparator = new JSeparator(SwingConstants.HORIZONTAL);
      mMenuHelpDatasheets = new JMenuItem(ACommandHelpDatasheets.getInstance());
      mMenuHelpAncoPLUS = new JMenuItem(ACommandHelpAncoPLUS.getInstance());
      mMenuReinforcementPercent = new JMenuItem(CommandReinforcementPercent.getInstance());
      mMenuReinforcementDiamDist = new JMenuItem(CommandReinforcementDiamDist.getInstance());
      mMenuReinforcementCM2 = new JMenuItem(CommandReinforcementCM2.getInstance());
      mMenuReinforcementMM2 = new JMenuItem(CommandReinforcementMM2.getInstance());
      mModuleTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
      mModuleTitleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      mCmdOpenApprovalDocument = new ACommandOpenPdfDocument();

      mButtonAnchorDiameter = (AToolBarButton)ACommandAnchorDiameter.getInstance().getComponent();
      mButtonAnchorDiameter.setMargin(new Insets(0, 0, 0, 0));

      // Registered last, so the items and the button above already exist when the access manager
      // gets this module.
      ALibAccessManager.addComponent(this);
    }
    catch (java.lang.Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void doIt()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    // UG type 1 is stored as 4 before the database and properties are initialized.
    // setReinforcementSelections applies the same mapping.
    if (position.getUGType() == 1)
    {
      position.setUGType(4);
    }
    ModuleDatabase.initialize(getModuleName());
    super.initialize();
    // A beta of 0.0 counts as unset and gets the interior default 1.05, the same value evalLage
    // uses for LAGE_INNEN.
    if (mProperties.getBeta() == 0.0)
    {
      mProperties.setBeta(1.05);
    }
    // A null or empty concrete quality is replaced by the text resource default.
    if (mProperties.getBetonQualitaet() == null ||
      mProperties.getBetonQualitaet().length() == 0)
    {
      mProperties.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    }

    MLayerManager layerManager = MLayerManager.getInstance();
    AEditor editor = AGraphicsGlobals.getEditor();
    editor.setLayerManager(layerManager);
    ALayerMeasuring.getInstance();
    position.setOptionCalculation(2);
  }

  public void clearUp()
  {
    // Each removal is guarded because buildAccessKeyDependentGUI may never have created or added
    // these components. Removing a component that is not a child leaves the container unchanged.
    if (mToolBar != null)
    {
      if (mButtonSaveAndCopy != null)
      {
        mToolBar.remove(mButtonSaveAndCopy);
      }
      // The separator serves as the marker for the group. It is created in the same access-key
      // branch as the three production buttons, so those are present whenever it is.
      if (mToolBarSeparator3 != null)
      {
        mToolBar.remove(mToolBarSeparator3);
        mToolBar.remove(mButtonProductionPosition);
        mToolBar.remove(mButtonProductionProject);
        mToolBar.remove(mButtonProductionAncoplusDrawing);
      }
      mToolBar.remove(mButtonAnchorDiameter);
    }
    if (mImportMenu != null && mMenuFileDataImport != null)
    {
      mImportMenu.remove(mMenuFileDataImport);
    }
    if (mExportMenu != null && mMenuFileDataExport != null)
    {
      mExportMenu.remove(mMenuFileDataExport);
    }
    if (mHelpMenu != null)
    {
      mHelpMenu.remove(mHelpMenuSeparator);
      mHelpMenu.remove(mMenuHelpDatasheets);
      mHelpMenu.remove(mMenuHelpAncoPLUS);
    }
    if (mMenuReinforcement != null)
    {
      mMenuReinforcement.remove(mMenuReinforcementPercent);
      mMenuReinforcement.remove(mMenuReinforcementDiamDist);
      mMenuReinforcement.remove(mMenuReinforcementCM2);
      mMenuReinforcement.remove(mMenuReinforcementMM2);
    }
    APrintDocument.clearImagePool();
    MLayerManager.reset();
  }

  public void buildModuleDependentGUI()
  {
    // menu
    mImportMenu = mAncoPLUSFrame.getImportMenu();
    mExportMenu = mAncoPLUSFrame.getExportMenu();
    mHelpMenu = mAncoPLUSFrame.getHelpMenu();
    // These are fixed insert positions. The help menu must already hold at least six entries, or
    // Swing rejects the index with an IllegalArgumentException.
    mHelpMenu.add(mHelpMenuSeparator, 6);
    mHelpMenu.add(mMenuHelpDatasheets, 7);
    mHelpMenu.add(mMenuHelpAncoPLUS, 8);

    mMenuReinforcement = mAncoPLUSFrame.getReinforcementMenu();
    mMenuReinforcement.add(mMenuReinforcementPercent);
    mMenuReinforcement.add(mMenuReinforcementDiamDist);
    mMenuReinforcement.add(mMenuReinforcementCM2);
    mMenuReinforcement.add(mMenuReinforcementMM2);

    AToolBarList editorToolBarList = mProperties.getToolBarList();
    editorToolBarList.setEditorComponentDisabled("pilzRotations");
    editorToolBarList.setEditorComponentEnabled("twoOrTreeAnchors");

    // A null argument is passed to add a separator.
    mAncoPLUSFrame.addReinforcmentComponent(null); // Separator
    // The anchor diameter button and its external panel are offered only when the position is
    // neither AncoSAN nor Schub.
    if (!mProperties.isAncoSAN() && !mProperties.isAncoplusSchub())
    {
      mAncoPLUSFrame.addReinforcmentComponent(mButtonAnchorDiameter);
      ADynamicPanel externalPanel = ACommandAnchorDiameter.getInstance().getExternalPanel();
      mAncoPLUSFrame.setExternalPanel(externalPanel);
    }

    mModuleTitleLabel.setIcon(getSmallIcon());
    // The approval key carries the module key as a suffix. Only modules with such a text resource
    // get the approval label and the PDF command.
    String titleKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
    if (ATextResource.isKeyValid(titleKey))
    {
      String documentNameKey = APPROVAL_DOCUMENT_KEY + "." + getModuleKey();
      // The approval PDF is looked up in the "doc" folder below the home directory.
      String path = mProperties.getHomeDir() + "/doc/";
      mCmdOpenApprovalDocument.setDocumentInfo(documentNameKey, path);
      mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel, mModuleApprovalLabel, mCmdOpenApprovalDocument);
      mCmdOpenApprovalDocument.textInit();
    }
    else
    {
      mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel, null);
    }

    String[] hintKeys = new String[] {
      "HINT_INTRO_LINE0_KEY",
      "HINT_INTRO_LINE1_KEY",
      "HINT_INTRO_LINE2_KEY",
      "HINT_INTRO_LINE3_KEY"
    };

    mAncoPLUSFrame.showTipsAndHints(hintKeys, true);

  }

  public void buildAccessKeyDependentGUI()
  {
    // The access key is a bit set. Bit 2 or bit 0x80 unlocks the toolbar group, bit 0x20000
    // unlocks both import and export, and bit 0x200 unlocks manual entry.
    long key = mProperties.getAccessKey();
    if ((key & 2L) != 0L ||
      (key & 0x80L) != 0L)
    {
      // The index is reset on every call, so the five components always take toolbar positions 3
      // to 7. Re-adding a component first removes it from its old parent, so rebuilding does not
      // duplicate it.
      mToolBarIndex = 2;
      mToolBar = mAncoPLUSFrame.getToolBar();

      // Components are created only once and reused on later rebuilds.
      if (mButtonSaveAndCopy == null)
      {
        mButtonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopyProject.getInstance());
        ACommandSaveAndCopyProject.getInstance().setComponent(mButtonSaveAndCopy);
        // The save-and-copy command starts disabled.
        ACommandSaveAndCopyProject.getInstance().setEnabled(false);
        mButtonSaveAndCopy.setMargin(new Insets(2, 2, 2, 2));
        mButtonSaveAndCopy.setBorderPainted(false);
      }
      mToolBar.add(mButtonSaveAndCopy, ++mToolBarIndex);

      if (mToolBarSeparator3 == null)
        mToolBarSeparator3 = AUtil.getToolBarSeparator24();
      mToolBar.add(mToolBarSeparator3, ++mToolBarIndex);

      if (mButtonProductionPosition == null)
      {
        mButtonProductionPosition = new AToolBarButton(ACommandProductionPosition.getInstance());
        mButtonProductionPosition.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionPosition.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionPosition, ++mToolBarIndex);

      if (mButtonProductionProject == null)
      {
        mButtonProductionProject = new AToolBarButton(ACommandProductionProject.getInstance());
        mButtonProductionProject.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionProject.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionProject, ++mToolBarIndex);

      if (mButtonProductionAncoplusDrawing == null)
      {
        mButtonProductionAncoplusDrawing = new AToolBarButton(ACommandProduction.getInstance());
        mButtonProductionAncoplusDrawing.setMargin(new Insets(2, 2, 2, 2));
        mButtonProductionAncoplusDrawing.setBorderPainted(false);
      }
      mToolBar.add(mButtonProductionAncoplusDrawing, ++mToolBarIndex);

      mAncoPLUSFrame.addBugTrackerButton();
    }


    if ((key & 0x20000L) != 0L)
    {
      if (mMenuFileDataImport == null)
      {
        mMenuFileDataImport = new JMenuItem(ACommandImportData.getInstance());
      }
      // mImportMenu and mExportMenu are set in buildModuleDependentGUI, which must therefore run
      // before this method.
      mImportMenu.add(mMenuFileDataImport);
    }

    if ((key & 0x20000L) != 0L)
    {
      if (mMenuFileDataExport == null)
      {
        mMenuFileDataExport = new JMenuItem(ACommandExportData.getInstance());
      }
      mExportMenu.add(mMenuFileDataExport);
    }
    if ((key & 0x200L) != 0L)
    {
      mAncoPLUSFrame.addManualEntryCheckBox();
      AToolBarList editorToolBarList = mProperties.getToolBarList();
      editorToolBarList.setEditorComponentEnabled("ge.editorRotations");
    }
    AToolBarCommandOpenings.getInstance().initContextMenu();
  }

  public void setReinforcementSelections()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    switch (position.getUGType())
    {
      case 0:
        CommandReinforcementPercent.getInstance().setReinforcementMenuText(false);
        break;
      case 1:
        // type 1 is mapped to type 4 and handled like it
        position.setUGType(4);
      // Case 1 falls through to here after being rewritten to 4.
      case 4:
        CommandReinforcementDiamDist.getInstance().setReinforcementMenuText(false);
        break;
      case 2:
        CommandReinforcementCM2.getInstance().setReinforcementMenuText(false);
        break;
      case 3:
        CommandReinforcementMM2.getInstance().setReinforcementMenuText(false);
        break;
      default:
        break;
    }
  }

  public void setTextStrings()
  {
    // These buttons are null when the access key never unlocked the toolbar group.
    if (mButtonProductionPosition != null)
      mButtonProductionPosition.refreshTextStrings();
    if (mButtonProductionProject != null)
      mButtonProductionProject.refreshTextStrings();
    if (mButtonProductionAncoplusDrawing != null)
      mButtonProductionAncoplusDrawing.refreshTextStrings();
    if (mButtonSaveAndCopy != null)
      mButtonSaveAndCopy.refreshTextStrings();
    mModuleTitleLabel.setText(ATextResource.getText(getNameKey()));
    String titleKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
    mModuleApprovalLabel.setText(ATextResource.getText(titleKey));

  }

  /**
   * Beta is taken from the location table only when the change comes from a combo box. Other
   * sources write back the position's current beta. For example, LAGE_ECK gives 1.5, and LAGE_RAND
   * gives 1.4.
   */
  public void evalLage(APosition pPosition, Object pSource)
  {
    // A null location would throw here. An unknown location leaves beta at 0.0, which doIt later
    // treats as unset.
    String strLage = pPosition.getLage();
    double beta = 0.0;

    if (pSource instanceof JComboBox)
    {
      if (strLage.equals("LAGE_INNEN"))
      {
        beta = 1.05;
      }
      else if (strLage.equals("LAGE_RAND"))
      {
        beta = 1.4;
      }
      else if (strLage.equals("LAGE_ECK"))
      {
        beta = 1.5;
      }
      else if (strLage.equals("LAGE_WAND"))
      {
        beta = 1.4;
      }
      else if (strLage.equals("LAGE_ESECK"))
      {
        beta = 1.4;
      }
    }
    else
    {
      beta = pPosition.getBeta();
    }
    pPosition.setBeta(beta);
  }

  public void testBeta(APosition pPosition)
  {
  }

  public void testCsAndCup(APosition pPosition)
  {
    int cs = pPosition.getCS();
    // A CS above the last table entry is reset: a prefabricated column gets 20, any other gets 0.
    // Values within the table are kept.
    if (cs > Constants.BU_CS_VALUES_FLACHDECKE[Constants.BU_CS_VALUES_FLACHDECKE.length - 1])
    {
      if (pPosition.isVorfabrizierteStuetze())
      {
        cs = 20;
      }
      else
      {
        cs = 0;
      }
      pPosition.setCS(cs);
    }
  }

  public ADatabase getDatabase()
  {
    return ModuleDatabase.load(getModuleName());
  }

  public void callOnlineHelp()
  {
    ACommandHelpLink.showHelp(null, "ohApDIN");
  }

  public void evaluateActionCommand(int pCommand, ActionEvent pEvent)
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();

    switch (pCommand)
    {
      // Command 301 is the location selection. It is the only command this module handles.
      case AActionListener.COMMAND_LAGE:
        evalLage(position, pEvent.getSource());
        break;

      default:
        break;
    }
  }

  public void evaluateField(AInputField pField)
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();

    int theFieldID = pField.getFieldID();

    switch (theFieldID)
    {
      // Field 12 is routed to testBeta.
      case 12:
        testBeta(position);

        break;

      default:
        break;

    } // switch (theFieldID)

  } // public void evaluateField(AInputField pField)

}
