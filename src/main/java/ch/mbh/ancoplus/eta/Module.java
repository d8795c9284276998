package ch.mbh.ancoplus.eta;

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
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.commands.CommandCalculationOptionAncoplus;
import ch.mbh.ancoplus.eta.commands.CommandCalculationOptionZEUS;
import ch.mbh.ancoplus.eta.commands.CommandReinforcementCM2;
import ch.mbh.ancoplus.eta.commands.CommandReinforcementDiamDist;
import ch.mbh.ancoplus.eta.commands.CommandReinforcementMM2;
import ch.mbh.ancoplus.eta.commands.CommandReinforcementPercent;
import ch.mbh.ancoplus.eta.commands.CommandZeusOptions;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;
import ch.mbh.ancoplus.eta.graphics.AShapeStuetzeWandInnen;
import ch.mbh.ancoplus.eta.gui.PropertiesNationalAnnexPanel;
import ch.mbh.ancoplus.eta.util.Constants;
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
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Contains methods that are called from AncoPlusframe and central classes. If
 * something module specific must be done, the method should put here.
 * 
 */
public class Module extends CalculationModule {

    // Texte, die beim Start des EC2 modules angezeigt werden.
    private static final String HINT_NEW_ZEUS_0 = "eta.warning.newZEUS0";
    private static final String HINT_NEW_ZEUS_1 = "eta.warning.newZEUS1";
    private static final String HINT_NEW_ZEUS_2 = "eta.warning.newZEUS2";
    private static final String HINT_NEW_ZEUS_3 = "eta.warning.newZEUS3";
    private static final String HINT_NEW_ZEUS_4 = "eta.warning.newZEUS4";
    private static final String HINT_NEW_ZEUS_5 = "eta.warning.newZEUS5";
    private static final String HINT_NEW_ZEUS_6 = "eta.warning.newZEUS6";
    private static final String HINT_NEW_ZEUS_7 = "eta.warning.newZEUS7";
    private static final String HINT_NEW_ZEUS_8 = "eta.warning.newZEUS8";
    private static final String HINT_NEW_ZEUS_9 = "eta.warning.newZEUS9";
    private static final String HINT_NEW_ZEUS_10 = "eta.warning.newZEUS10";
    private static final String HINT_NEW_ZEUS_11 = "eta.warning.newZEUS11";
    private static final String HINT_NEW_ZEUS_12 = "eta.warning.newZEUS12";
    private static final String[] HINT_NEW_ZEUS = { HINT_NEW_ZEUS_0,
            HINT_NEW_ZEUS_1, HINT_NEW_ZEUS_2, HINT_NEW_ZEUS_3, HINT_NEW_ZEUS_4,
            HINT_NEW_ZEUS_5, HINT_NEW_ZEUS_6, HINT_NEW_ZEUS_7, HINT_NEW_ZEUS_8,
            HINT_NEW_ZEUS_9, HINT_NEW_ZEUS_10, HINT_NEW_ZEUS_11, HINT_NEW_ZEUS_12 };

    private static final String MODULE_TITLE_KEY = "eta.module.title";
    private static final String APPROVAL_NUMBER_KEY = "eta.module.approvalTitle";
    private static final String APPROVAL_DOCUMENT_KEY = "eta.module.approvalDocument";
    private static final String DEFAULT_HELP_URL_KEY = "eta.module.helpUrl";

    // Menueintrag fuer die EC2-CalculationOptions
    private static final String MENU_EXTRA_CALCULATIONS_KEY = "eta.extra.calculation.ETA_EC2";
    private static final String MENU_EXTRA_CALCULATIONS_ANCOPLUS_KEY = "eta.extra.calculation.ETA_EC2.ancoPLUS";
    private static final String MENU_EXTRA_CALCULATIONS_ZEUS_KEY = "eta.extra.calculation.ETA_EC2.ZEUS";

    private static final String DEFAULT_BETONQUALITAET_KEY = "eta.default.betonqualitaet";

    private static final String INIT_LOCATION = "init";
    
    // toolbar buttons
    private JToolBar mToolBar = null;
    // Speichern & kopieren zu neuer Position
    private AToolBarButton mButtonSaveAndCopy = null;
    // Separator
    private JLabel mToolBarSeparator3 = null;
    // Breakdown der Positionen unter Berücksichtigung der Produktion
    private AToolBarButton mButtonProductionPosition = null;
    // Breakdown der Projekte unter Berücksichtigung der Produktion
    private AToolBarButton mButtonProductionProject = null;
    // Erstellt die Produktionszeichnungen für den ausgewählten Setup in ancoplus
    private AToolBarButton mButtonProductionAncoplusDrawing = null;
    private int mToolBarIndex = 0;

    // data exchange menu
    private JSeparator mHelpMenuSeparator = null;

    private JMenu mImportMenu = null;
    // Datenaufnahme
    private JMenuItem mMenuFileDataImport = null;
    private JMenu mExportMenu = null;
    // Daten exportieren
    private JMenuItem mMenuFileDataExport = null;
    private JMenu mHelpMenu = null;
    // Online Help: Data Sheets
    private JMenuItem mMenuHelpDatasheets = null;
    // Online Help: ancoPLUS reinforcement
    private JMenuItem mMenuHelpAncoPLUS = null;
    // Reinforcement Menu
    private JMenu mMenuReinforcement = null;
    private JMenuItem mMenuReinforcementPercent = null;
    private JMenuItem mMenuReinforcementDiamDist = null;
    private JMenuItem mMenuReinforcementCM2 = null;
    private JMenuItem mMenuReinforcementMM2 = null;
    // Extra Menu
    private JMenu mExtraMenu = null;
    // Calculation Menu
    private JMenu mExtraMenuCalculation = null;
    // ExtraMenu Radio Buttons
    private JRadioButtonMenuItem mRadioButtonMenuItemAncoPLUS = null;
    private JRadioButtonMenuItem mRadioButtonMenuItemZEUS = null;
    // Option-Button in der Toolbar (ZEUS)
    private AToolBarButton mButtonZeusOptions = null;
    private AToolBarButton mButtonAnchorDiameter = null;
    private JLabel mModuleTitleLabel = new JLabel();
    private JLabel mModuleApprovalLabel = new JLabel();
    private ACommandOpenPdfDocument mCmdOpenApprovalDocument = null;

    private A_PropertiesPanel[] mPropertiesPanels = null;
    
    /**
     * Shared by all instances. The first constructor call creates the set and every instance adds
     * itself; nothing here removes an entry. Module does not override equals or hashCode, so each
     * object is a separate entry.
     */
    public static Set<Module> mModuleSet = null;
    
    /**
     * Registers the instance in mModuleSet and builds the menu items and buttons that the build
     * methods later attach to the frame.
     */
    public Module() {
        super();
        
        if ( mModuleSet == null )
            mModuleSet = new HashSet<Module>();
        
        mModuleSet.add( this );

        // The instance is already in mModuleSet before this block. A failure here still leaves a
        // registered module whose later fields stay null, and the exception is only printed and
        // the error log shown.
        try {
            mHelpMenuSeparator = new JSeparator(SwingConstants.HORIZONTAL);
            mMenuHelpDatasheets = new JMenuItem(ACommandHelpDatasheets
                    .getInstance());
            mMenuHelpAncoPLUS = new JMenuItem(ACommandHelpAncoPLUS
                    .getInstance());
            // Menu (Text wird hier noch auf Platzhalter initialisiert)
            mMenuReinforcementPercent = new JMenuItem(
                    CommandReinforcementPercent.getInstance());
            mMenuReinforcementDiamDist = new JMenuItem(
                    CommandReinforcementDiamDist.getInstance());
            mMenuReinforcementCM2 = new JMenuItem(CommandReinforcementCM2
                    .getInstance());
            mMenuReinforcementMM2 = new JMenuItem(CommandReinforcementMM2
                    .getInstance());
            // Labels fuer Module-Namen und Modul-Approval Information.
            mModuleTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            mModuleTitleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            mCmdOpenApprovalDocument = new ACommandOpenPdfDocument();

            // Sets the ZeusOptions-JRadioButtonMenuItem which enables the
            // GUI to show all attributs of ZEUS
            CommandZeusOptions commandZeusOptions = CommandZeusOptions
                    .getInstance(this);
            ( mButtonZeusOptions = new AToolBarButton( commandZeusOptions ) )
                    .setMargin(new Insets(0, 0, 0, 0));

            // Anchor Diameter Button
            mButtonAnchorDiameter = (AToolBarButton) ACommandAnchorDiameter
                    .getInstance().getComponent();
            // Für den Anchor Diameter-Button gibt es ein JPane mit zusätzlichen
            // Feldern
            mButtonAnchorDiameter.setMargin(new Insets(0, 0, 0, 0));

            // Radio Buttons für ZEUS/AnckoPLUS CalculationOption
            mRadioButtonMenuItemAncoPLUS = new JRadioButtonMenuItem(
                    new CommandCalculationOptionAncoplus(this));
            mRadioButtonMenuItemZEUS = new JRadioButtonMenuItem(
                    new CommandCalculationOptionZEUS(this));
            mExtraMenuCalculation = new JMenu();
            mExtraMenuCalculation.add(mRadioButtonMenuItemAncoPLUS);
            mExtraMenuCalculation.add(mRadioButtonMenuItemZEUS);
            // die Buttons für ZEUS/ancoplus sollten sich gegenseitig
            // ausschliessen, was mit einer ButtonGroup erreicht wird.
            ButtonGroup spreadGroup = new ButtonGroup();
            spreadGroup.add(mRadioButtonMenuItemAncoPLUS);
            spreadGroup.add(mRadioButtonMenuItemZEUS);
            // Must stay after both radio items and mButtonZeusOptions exist, because option 0
            // selects the AncoPLUS item and hides the ZEUS button. Called earlier, it would throw
            // and end in the catch below. Every instance therefore starts with AncoPLUS selected.
            setOptionCalculation(0);
            // Module-Objekte dürfen nur von der Allibrary verwendet werden.
            ALibAccessManager.addComponent(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Methode <b>doIt(...)</b> Enthält Initialisierung des eigentlichen Moduls.
     * Metode erleichtert die Übersichtlichkeit der Main.
     */
    public void doIt() {
        System.out
                .println("ETA..Module.doIt(begin) module=" + getModuleName()
                        + " moduleKey=" + getModuleKey()
                        + " ZEUS=" + ETA.mETA_useZEUS 
                        + " menuHelpAncoplus=" + mMenuHelpAncoPLUS.getText() 
                        + " class="  + this.getClass() );

        ETA.setModule(this);

        // Without ETA the ZEUS flag is always cleared, here and again in buildModuleDependentGUI.
        if (!ETA.isETA())
            ETA.mETA_useZEUS = false;

        // Die Drehung von Ankeraxen ist erlaubt
        AGlobals.setEdgeRotatable(true);

        // Datenbank mit nationalem Anhang
        ModuleDatabase database = ModuleDatabase.initialize(getModuleName());
        // Factoren fuer nationaler Anhang: Beta und Beiwerte.
        NationalAnnex.init(database);

        // Alle neuen Projekte und Positionen bekommen denselben Modulnamen
        String moduleKey = getModuleKey();
        // Sets the module key on both the properties and the current position, so new projects and
        // positions carry it.
        AProperties properties = (AProperties) ALibGlobals.getProperties();
        properties.setModulKey(moduleKey);

        // initialisiert anhand der Datenbank Parameter wie T1.5 oder C50/60
        APosition position = (APosition) ALibGlobals.getProjectNode();
        position.setModulKey(moduleKey);
        // Passing INIT_LOCATION makes evalLage accept this call as an initialisation. It runs
        // after the position has the module key and before super.initialize().
        evalLage(position, INIT_LOCATION);
        position.setApproachLevel(0);

        if (properties.isAncoplusSchub()) {
            // The option setup is fixed to this constant and copied to the position, so properties
            // and position hold the same value.
            properties.setOptionSetup(29827098L);
            position.setOptionSetup(properties.getOptionSetup());
            
        }
        super.initialize();

        // Betonquallitaet setzen. Die Liste der Beton-Qualitaeten wird von
        // der Datenbank gelesen, wird aber lokal gehalten.
        if (mProperties.getBetonQualitaet() == null
                || mProperties.getBetonQualitaet().length() == 0)
            mProperties.setBetonQualitaet(ATextResource
                    .getText(DEFAULT_BETONQUALITAET_KEY));

        // fuer Visualisierung der Pfeile der Auflager
        MLayerManager.showVisibleSwitch();
        MLayerManager.showColor();
        // initialisiert für Visualisierung der Kantenlänge.
        ALayerMeasuring.getInstance();
        // ETA stores option 1 on the position. Other modules store 2 on the position while the
        // menu is set with 0, so the position and menu values differ there.
        if (ETA.isETA()) {
            position.setOptionCalculation(1);
            setOptionCalculation(1);
        } else {
            position.setOptionCalculation(2);
            setOptionCalculation(0);
        }

        // Hinweis fuer neue Berechnung mit ZEUS
        if (   !mProperties.isAncoSAN() 
               && !mProperties.isAncoplusSchub()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    mAncoPLUSFrame.showTipsAndHints(HINT_NEW_ZEUS);
                }
            });
        }
        // Also queued. For ancoSAN, buildModuleDependentGUI never installs the anchor-diameter
        // panel, and this hides whatever external panel the frame holds.
        if (mProperties.isAncoSAN()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ADynamicPanel ancosanPanel = mAncoPLUSFrame.getExternalPanel();
                    ancosanPanel.setComponentVisible(false);
                }
            });
        }
        // das EC2 modul ist vollstaendig geladen.
    }

    /**
     * Methode <b>clearUp()</b> Methode entfernt alle ge&auml;nderten Elemente.
     * Rueckganzgig machen aller &Auml;nderungen in
     * <code>initialize()</code>. Invoked when other modul is loaded.
     */
    public void clearUp() {
        // Reverses what buildModuleDependentGUI and buildAccessKeyDependentGUI added. The null
        // checks cover menus and buttons that were never set because their build step did not run
        // or its access-key bit was off.
        AToolBarList editorToolBarList = mProperties.getToolBarList();
        editorToolBarList.setEditorComponentDisabled("pilzRotations");
        editorToolBarList.setEditorComponentDisabled("pilzSpecial");
        editorToolBarList.setEditorComponentDisabled("pilzAnalyse");
        editorToolBarList.clearToolListPanel();
        mProperties.setZeusValid(false);
        // mToolBar is only set when the access key enabled the toolbar group, so a null toolbar
        // means nothing was added to it.
        if (mToolBar != null) {
            // ToolBar Default
            if (mButtonSaveAndCopy != null)
                mToolBar.remove(mButtonSaveAndCopy);
            // The separator and the three production buttons are created in the same block of
            // buildAccessKeyDependentGUI, so a non-null separator means the three buttons exist
            // too.
            if (mToolBarSeparator3 != null) {
                mToolBar.remove(mToolBarSeparator3);
                mToolBar.remove(mButtonProductionPosition);
                mToolBar.remove(mButtonProductionProject);
                mToolBar.remove(mButtonProductionAncoplusDrawing);
            }
            // ToolBar EC2
            mToolBar.remove(mButtonZeusOptions);
            mToolBar.remove(mButtonAnchorDiameter);
        }
        // MenuBar
        if (mImportMenu != null && mMenuFileDataImport != null)
            mImportMenu.remove(mMenuFileDataImport);
        if (mExportMenu != null && mMenuFileDataExport != null)
            mExportMenu.remove(mMenuFileDataExport);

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
        if (mExtraMenu != null) {
            mExtraMenu.remove(mExtraMenuCalculation);
        }

        APrintDocument.clearImagePool();
        MLayerManager.reset();
    }

    /**
     * Methode <b>buildModuleDependentGUI()</b> Methode muss immer aufgerufen
     * werden, wenn das Modul gewechselt wird. Das GUI wird dann aktualisiert.
     * 
     */
    public void buildModuleDependentGUI() {
        System.out.println("ETA..Module.buildModuleDependentGUI(begin) module="
                + getModuleName());
        // Menu-Items
        mImportMenu = mAncoPLUSFrame.getImportMenu();
        mExportMenu = mAncoPLUSFrame.getExportMenu();
        mHelpMenu = mAncoPLUSFrame.getHelpMenu();
        // Inserting at position 6 requires the help menu to hold at least six items, since Swing
        // rejects a larger position. Adding the same item again moves it instead of duplicating
        // it, because a component has only one parent.
        mHelpMenu.add(mHelpMenuSeparator, 6);
        mHelpMenu.add(mMenuHelpDatasheets, 7);
        mHelpMenu.add(mMenuHelpAncoPLUS, 8);

        // is EC2 available ? IF NOT reset the ZEUS-Flag to default !
        APosition position = (APosition) ALibGlobals.getProjectNode();

        if (ETA.isETA()) {
            mExtraMenu = mAncoPLUSFrame.getExtraMenu();
            // Only ETA modules get the calculation submenu, placed first in the Extra menu. For
            // other modules mExtraMenu keeps its previous value and the ZEUS flag is forced off.
            mExtraMenu.add(mExtraMenuCalculation, 0);
        } else {
            ETA.mETA_useZEUS = false;
        }

        // Reinforcement Menu
        mMenuReinforcement = mAncoPLUSFrame.getReinforcementMenu();
        mMenuReinforcement.add(mMenuReinforcementPercent);
        mMenuReinforcement.add(mMenuReinforcementDiamDist);
        mMenuReinforcement.add(mMenuReinforcementCM2);
        mMenuReinforcement.add(mMenuReinforcementMM2);

        // Toolbar konfigurieren.
        AToolBarList editorToolBarList = mProperties.getToolBarList();
        editorToolBarList.setEditorComponentDisabled("pilzRotations");
        editorToolBarList.setEditorComponentDisabled("twoOrTreeAnchors");
        // Toolbar
        mAncoPLUSFrame.addReinforcmentComponent(null);
        if ( ! mProperties.isAncoSAN() && ! mProperties.isAncoplusSchub() ) {    
            if (ETA.isETA()) {
                mAncoPLUSFrame.addReinforcmentComponent(mButtonZeusOptions);
            }
            mAncoPLUSFrame.addReinforcmentComponent(mButtonAnchorDiameter);
            ADynamicPanel externalPanel = ACommandAnchorDiameter.getInstance().getExternalPanel();
            mAncoPLUSFrame.setExternalPanel(externalPanel);
        
        }
        // Modulname und Zulassungsinformation
        mModuleTitleLabel.setIcon(getSmallIcon());
        // Here the ancoSAN variant is chosen for every module key, while setTextStrings uses it
        // only for "ETA_DE". For "ETA_DE" with ancoSAN the key is
        // "eta.module.approvalTitle.ancoSAN.ETA_DE"; without ancoSAN it is
        // "eta.module.approvalTitle.ETA_DE".
        String approvalKey = null;
        if (mProperties.isAncoSAN())
            approvalKey = APPROVAL_NUMBER_KEY + ".ancoSAN." + getModuleKey();
        else
            approvalKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
        if (ATextResource.isKeyValid(approvalKey)) {
            // The document key never has the ancoSAN part. For "ETA_DE" it is
            // "eta.module.approvalDocument.ETA_DE", looked up in the "doc" folder of the home
            // directory.
            String documentNameKey = APPROVAL_DOCUMENT_KEY + "."
                    + getModuleKey();
            String path = mProperties.getHomeDir() + "/doc/";
            mCmdOpenApprovalDocument.setDocumentInfo(documentNameKey, path);
            mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel,
                    mModuleApprovalLabel, mCmdOpenApprovalDocument);
            mCmdOpenApprovalDocument.textInit();
            System.out
                    .println("Module.buildModuleDependentGUI(valid) approvalKey="
                            + approvalKey
                            + " docKey="
                            + documentNameKey
                            + " docPath=" + path);
        } else {
            // Without a resource for the approval key, only the title label is shown, with no
            // approval label and no document command.
            mAncoPLUSFrame.setModuleTitleComponent(mModuleTitleLabel,
                    null);
            System.out
                    .println("Module.buildModuleDependentGUI(invalid) titleKey="
                            + approvalKey);
        }
        // Introductory Hints
        String[] hintKeys = { "HINT_INTRO_LINE0_KEY",
                "HINT_INTRO_LINE1_KEY", "HINT_INTRO_LINE2_KEY",
                "HINT_INTRO_LINE3_KEY" };
        mAncoPLUSFrame.showTipsAndHints(hintKeys, true);
        
        System.out.println("ETA..Module.buildModuleDependentGUI(end)");
    }

    /**
     * Methode soll aufgerufen werden, wenn ein neuer Accesskey gesetzt wird. .
     */
    public void buildAccessKeyDependentGUI() {
        long key = mProperties.getAccessKey();
        if ((key & 2L) != 0
                || (key & 0x80L) != 0) {
            // The index restarts at 2 on every call and is pre-incremented, so the buttons go to
            // toolbar positions 3 to 7: save-and-copy 3, separator 4, position breakdown 5,
            // project breakdown 6, production drawing 7. The toolbar must already hold at least
            // three components, since Swing rejects an insert position beyond the current count.
            mToolBarIndex = 2;
            mToolBar = mAncoPLUSFrame.getToolBar();
            // Speichern & kopieren zu neuer Position
            if (mButtonSaveAndCopy == null) {
                mButtonSaveAndCopy = new AToolBarButton(
                        ACommandSaveAndCopyProject.getInstance());
                ACommandSaveAndCopyProject.getInstance().setComponent(
                        mButtonSaveAndCopy);
                ACommandSaveAndCopyProject.getInstance().setEnabled(false);
                mButtonSaveAndCopy.setMargin(new Insets(2, 2, 2, 2));
                mButtonSaveAndCopy.setBorderPainted(false);
            }
            mToolBar.add(mButtonSaveAndCopy, ++mToolBarIndex);

            // Separator
            if (mToolBarSeparator3 == null) {
                mToolBarSeparator3 = AUtil.getToolBarSeparator24();
            }
            mToolBar.add(mToolBarSeparator3, ++mToolBarIndex);
            // Breakdown der Positionen unter Berücksichtigung der Produktion
            if (mButtonProductionPosition == null) {
                mButtonProductionPosition = new AToolBarButton(
                        ACommandProductionPosition.getInstance());
                mButtonProductionPosition.setMargin(new Insets(2, 2, 2, 2));
                mButtonProductionPosition.setBorderPainted(false);
            }
            mToolBar.add(mButtonProductionPosition, ++mToolBarIndex);
            // Breakdown der Projekte unter Berücksichtigung der Produktion
            if (mButtonProductionProject == null) {
                mButtonProductionProject = new AToolBarButton(
                        ACommandProductionProject.getInstance());
                mButtonProductionProject.setMargin(new Insets(2, 2, 2, 2));
                mButtonProductionProject.setBorderPainted(false);
            }
            mToolBar.add(mButtonProductionProject, ++mToolBarIndex);
            // hinter diesem JButton verbirgt sich das dialogFrame für die
            // erzeugung der Produktionszeichnungen
            if (mButtonProductionAncoplusDrawing == null) {
                mButtonProductionAncoplusDrawing = new AToolBarButton(
                        ACommandProduction.getInstance());
                mButtonProductionAncoplusDrawing
                        .setMargin(new Insets(2, 2, 2, 2));
                mButtonProductionAncoplusDrawing.setBorderPainted(false);
            }
            mToolBar.add(mButtonProductionAncoplusDrawing, ++mToolBarIndex);
        }
        // mImportMenu and mExportMenu are only set by buildModuleDependentGUI, so that method must
        // run before this one whenever the key has this bit.
        if ((key & 0x20000L) != 0) {
            if (mMenuFileDataImport == null)
                mMenuFileDataImport = new JMenuItem(ACommandImportData
                        .getInstance());
            mImportMenu.add(mMenuFileDataImport);
        }
        if ((key & 0x20000L) != 0) {
            if (mMenuFileDataExport == null)
                mMenuFileDataExport = new JMenuItem(ACommandExportData
                        .getInstance());
            mExportMenu.add(mMenuFileDataExport);
        }
        if ((key & 0x200L) != 0) {
            mAncoPLUSFrame.addManualEntryCheckBox();
            mAncoPLUSFrame.addBugTrackerButton();
            AToolBarList editorToolBarList = mProperties.getToolBarList();
            editorToolBarList.setEditorComponentEnabled("ge.editorRotations");
        }

        AToolBarCommandOpenings.getInstance().initContextMenu();
    }

    /**
     * Methode <b>setReinforcementSelections()</b> Checks first which is the
     * selection option and than sets the texts for the textfiels and the menu
     * texts.
     * 
     */
    public void setReinforcementSelections() {
        APosition position = (APosition) ALibGlobals.getProjectNode();
        // Types 1 and 4 share the CommandReinforcementDiamDist text. Any value not listed sets no
        // reinforcement text.
        switch (position.getUGType()) {
        case 0:
            CommandReinforcementPercent.getInstance()
                    .setReinforcementMenuText(false);
            break;
        case 1:
        case 4:  
            CommandReinforcementDiamDist.getInstance()
                    .setReinforcementMenuText(false);
            break;
        case 2:
            CommandReinforcementCM2.getInstance().setReinforcementMenuText(
                    false);
            break;
        case 3:
            CommandReinforcementMM2.getInstance().setReinforcementMenuText(
                    false);
            break;
        }
    }

    /**
     * Methode <b>setTextStrings()</b> Ruft allein die setTexttstring von den
     * JMenueItems auf. Ist hier notwendig da nachträgliche Textexxtraktion
     * notwndig ist.
     * 
     */
    public void setTextStrings() {
        // Each item is refreshed only if it was created. Buttons from buildAccessKeyDependentGUI
        // stay null until their access-key bit has been seen.
        if (mExtraMenuCalculation != null)
            mExtraMenuCalculation.setText(ATextResource
                    .getText(MENU_EXTRA_CALCULATIONS_KEY));
        if (mButtonProductionPosition != null)
            mButtonProductionPosition.refreshTextStrings();
        if (mButtonProductionProject != null)
            mButtonProductionProject.refreshTextStrings();
        if (mButtonProductionAncoplusDrawing != null)
            mButtonProductionAncoplusDrawing.refreshTextStrings();

        if (mButtonSaveAndCopy != null)
            mButtonSaveAndCopy.refreshTextStrings();

        // Modul information ...
        String titleKey = null;
        String approvalKey = null;
        String moduleKey = getModuleKey();
        AProperties properties = (AProperties) ALibGlobals.getProperties();
        // With ancoSAN and module key "ETA_DE" the title key is "eta.module.title.ancoSAN.ETA_DE".
        // Any other combination, such as "ETA_DE" without ancoSAN, gives
        // "eta.module.title.ETA_DE".
        if (  properties.isAncoSAN() && moduleKey.equals("ETA_DE") ) {
            titleKey = MODULE_TITLE_KEY + ".ancoSAN." + getModuleKey();
            approvalKey = APPROVAL_NUMBER_KEY + ".ancoSAN." + getModuleKey();
        } else {
            titleKey = MODULE_TITLE_KEY + "." + getModuleKey();
            approvalKey = APPROVAL_NUMBER_KEY + "." + getModuleKey();
        }

        mModuleTitleLabel.setText(ATextResource.getText(titleKey));
        mModuleApprovalLabel.setText(ATextResource.getText(approvalKey));
    }

    /**
     * Sets the selection of the calculation option.
     * 
     * @param pOptionCalculation
     */
    public void setOptionCalculation(int pOptionCalculation) {
        // 0 selects AncoPLUS and hides the ZEUS button. Any other value does the same when
        // ETA.isETA() is false. When it is true, the radio items and the ZEUS button keep their
        // current state.
        if (pOptionCalculation == 0) {
            mRadioButtonMenuItemAncoPLUS.setSelected(true);
            mButtonZeusOptions.setVisible(false);
        } else {
            if (ETA.isETA()) {
                APosition position = (APosition) ALibGlobals.getProjectNode();
                position.getETA_EC2_Option();
            } else {
                // EC2 not available.
                mRadioButtonMenuItemAncoPLUS.setSelected(true);
                mButtonZeusOptions.setVisible(false);
            }
        }
    }

    /**
     * Various projects may be opened at the same time. When we take a look at
     * CommandCalculationOptions we can see that neither AncoPLUS not ZEUS are
     * presented in a selected status. If, for example, a ZEUS Project was
     * previously opened and is selected, the following project which is,
     * unfortunately, an AncoPLUS Project is the one that will be affected. This
     * information is not passed on to CommandCalculationOptionsAncoPLUS and
     * CommandCalculationOptionsZEUS. Therefore, the ZEUS JRadioButtonMenuItems
     * of the project are changed and set as AncoPLUS JRadioButtonMenuItemes,
     * aka. auf false
     * 
     * @param pOptionZEUS
     */
    public void setRadioButtonAncoPLUSorZEUS(boolean pOptionZEUS) {

        // Every module instance ever constructed is visited, this one included. The only filter is
        // toString(), which is "eta.module.title." plus the module key. A module with key
        // "ETA_EC2" yields "eta.module.title.ETA_EC2" and is skipped; one with key "ETA_DE" yields
        // "eta.module.title.ETA_DE" and gets the new selection. A HashSet gives no fixed visiting
        // order.
        Enumeration<Module> e = Collections.enumeration( mModuleSet );
        
        while( e.hasMoreElements() )  {
            Module module = e.nextElement();
            String moduleText = module.toString();
            if ( ! moduleText.contains("ETA_EC2") )
                module.setModuleRadioButtonAncoPLUSorZEUS(pOptionZEUS);
        }
    }

    private void setModuleRadioButtonAncoPLUSorZEUS(boolean pOptionZEUS) {
        if (pOptionZEUS) {
            mButtonZeusOptions.setVisible(true);
            mRadioButtonMenuItemZEUS.setSelected(true);
        } else {
            mButtonZeusOptions.setVisible(false);
            mRadioButtonMenuItemAncoPLUS.setSelected(true);
        }
        
    }

    /**
     * Beta is different for different site.
     * 
     * @param pPosition
     * @param pSource
     */
    public void evalLage(APosition pPosition, Object pSource) {

        // at initialization (e.g. import data or doIt() of the calculation
        // module) or on a change of the ComboBox
        if (ETA.setModulClass() && !pPosition.isAncoplusSchub()
                && ((pSource instanceof String && ((String) pSource).equals(INIT_LOCATION))
                        || pSource instanceof JComboBox)) {
            Class<?> moduleClass = ETA.getModulClass();
            // Beta is looked up by the simple class name of the module class, so renaming that
            // class changes the lookup key.
            pPosition.setBeta(NationalAnnex.getBeta(moduleClass
                    .getSimpleName()));
            ETA.calculateVdex(pPosition); // recalculates C20/25
        }
    }


    public void testCsAndCup(APosition pPosition) {

        int cs = pPosition.getCS();

        // cs larger than the largest allowed value is reset
        if (cs > Constants.BU_CS_VALUES_FLACHDECKE[Constants.BU_CS_VALUES_FLACHDECKE.length - 1]) {
            if (pPosition.isVorfabrizierteStuetze())
                cs = 20;
            else
                cs = 0;
            pPosition.setCS(cs);
        }
    }

    public ADatabase getDatabase() {

        return ModuleDatabase.load(getModuleName());
    }

    public void callOnlineHelp() {
        ACommandHelpLink.showHelp(null, "ohApEC2");
    }

    public void evaluateActionCommand(int pCommand, ActionEvent pEvent) {
        APosition position = (APosition) ALibGlobals.getProjectNode();
        switch (pCommand) {
        // Command 301 forwards the event source, and evalLage acts on it only when it is a
        // JComboBox.
        case AActionListener.COMMAND_LAGE:
            evalLage(position, pEvent.getSource());
            break;
        }
    }

    /**
     * evaluationFunktion bei Module-spezifischen Feldern
     * 
     * @param pField
     */
    public void evaluateField(AInputField pField) {
        APosition position = (APosition) ALibGlobals.getProjectNode();
        pField.getFieldID();
    }
    
    /**
     * @return Liste von Panels. Methode kann direkt von 'APropertiesFrame.getPropertiesPanelList( String )' aufgerufen
     *          werden.  
     */
    public A_PropertiesPanel[] getPropertyPanels() {
        // Built once per instance; every call returns the same array and the same panel.
        if ( mPropertiesPanels == null ) {
            mPropertiesPanels = new A_PropertiesPanel[1];
            mPropertiesPanels[ 0 ] = new PropertiesNationalAnnexPanel();
        }
        
        return mPropertiesPanels;
    }

    /**
     * Hier sind alle Shapes, die nur in ETA benötigt werden implementiert
     * 
     * @param pPosition
     * @return
     */
    public ADefaultGraphicElement getShapeStuetzeWandInnen(APosition pPosition) {

        return new AShapeStuetzeWandInnen(pPosition);

    }
    
    /**
     * Returns the help Url prefix for the currently active module or an empty string.
     *
     * @return The help Url prefix for the currently active module or an empty string.
     */
    public String getHelpUrl() {
        return ATextResource.getText( DEFAULT_HELP_URL_KEY );
    }

    @Override
    public String toString() {
       // setRadioButtonAncoPLUSorZEUS filters modules by this text, so changing its format changes
       // which modules receive the AncoPLUS/ZEUS selection.
       return MODULE_TITLE_KEY + "." + getModuleKey();
    }
    
} // end class Module
