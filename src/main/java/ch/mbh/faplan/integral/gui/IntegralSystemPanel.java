package ch.mbh.faplan.integral.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ACheckBox;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AComboBoxObjectTranslater;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.dao.ConcreteQuality;
import ch.mbh.faplan.dao.ConcreteType;
import ch.mbh.faplan.dao.WindAssign;
import ch.mbh.faplan.dao.WindHeight;
import ch.mbh.faplan.dao.WindNorm;
import ch.mbh.faplan.dao.WindRegion;
import ch.mbh.faplan.dao.WindZone;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.gui.A_FaplanInputPanel;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.integral.model.InputValueController;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Input panel for slab, wall, base, front base, isolation and wind values. It also has optional
 * components used only for integration. Call initMainPanel first, then the add methods in the
 * order the rows should appear.
 */
public class IntegralSystemPanel extends A_FaplanInputPanel {
    
    private static final Font TITLE_FONT = new java.awt.Font("Dialog", Font.BOLD, 11);
    private static final String LABEL_PANEL_TITLE_KEY = "faplan.gui.SystemPanel.title";
    private static final String LABEL_DISTANCE_E_KEY = "faplan.gui.system.E";
    private static final String LABEL_SLAB_TITLE_KEY = "faplan.gui.system.slabTitle";
    private static final String LABEL_CQ_SLAB_KEY = "faplan.gui.system.cqSlab";
    private static final String LABEL_CQ_WALL_KEY = "faplan.gui.system.cqWall";
    private static final String LABEL_BASE_TITLE_KEY = "faplan.gui.system.baseTitle";
    private static final String LABEL_CQ_BASE_KEY = "faplan.gui.system.cqBase";
    private static final String LABEL_CT_BASE_KEY = "faplan.gui.system.ctBase";
    private static final String LABEL_FRONTBASE_TITLE_KEY = "faplan.gui.system.frontbaseTitle";
    private static final String LABEL_CQ_FRONTBASE_KEY = "faplan.gui.system.cqFrontbase";
    private static final String LABEL_CT_FRONTBASE_KEY = "faplan.gui.system.ctFrontbase";
    private static final String LABEL_ISOLATION_TITLE_KEY = "faplan.gui.system.isolationTitle";
    private static final String LABEL_AIR_EXISTS_KEY = "faplan.gui.system.airExists";
    private static final String LABEL_WIND_TITLE_KEY = "faplan.gui.system.windTitle";
    private static final String LABEL_WIND_NORM_KEY = "faplan.gui.system.windNorm";
    private static final String LABEL_WIND_PRESSURE_KEY = "faplan.gui.system.windPressure";
    private static final String LABEL_WIND_SUCTION_KEY = "faplan.gui.system.windSuction";
    private static final String LABEL_WIND_HEIGHT_KEY = "faplan.gui.system.windHeight";
    private static final String LABEL_WIND_ZONE_KEY = "faplan.gui.system.windZone";
    private static final String LABEL_WIND_REGION_KEY = "faplan.gui.system.windRegion";
    private static final String LABEL_CLAMPING_OPEN_END_KEY = "faplan.gui.system.clampingOpenEndTitle";
    private static final String LABEL_CLAMPING_OPEN_END_IN_BASE_KEY = "faplan.gui.system.clampingOpenEndInBase";
    private static final String LABEL_CLAMPING_OPEN_END_IN_FRONTBASE_KEY = "faplan.gui.system.clampingOpenEndInFrontbase";
    private static final String LABEL_CONCRETE_COVER_KEY = "faplan.gui.system.concreteCover";
    private static final String LABEL_MOUNTING_TOLERANCE_KEY = "faplan.gui.system.mountingTolerance";
    private static final String LABEL_MOUNTING_TOLERANCE_GREATER20_KEY = "faplan.gui.system.mountingToleranceGreater20";
    
    private static final String INFO_RECALCULATE = "faplan.info.recalculate";
    
    // Erstelle TitleBar mit Titel für dieses Panel.
    private ATitleBar mTitleBar = new ATitleBar(LABEL_PANEL_TITLE_KEY);

    // Deklaration der benötigten Label
    private JLabel mLabelSlabTitle = new JLabel();      // Titel Abschnitt Decke

    private JLabel mLabelConcreteQualitySlab = new JLabel();    // Label für ComboBox "Betonqualität Decke"
    private JLabel mLabelConcreteQualityWall = new JLabel();    // Label für ComboBox "Betonqualität Wand"

    private JLabel mLabelBaseTitle = new JLabel();      // Titel Abschnitt Fußplatte

    private JLabel mLabelConcreteQualityBase = new JLabel();    // Label für ComboBox "Betonqualität Fußplatte"
    private JLabel mLabelConcreteTypeBase = new JLabel();   // Label für ComboBox "Betonart Fußplatte"

    private JLabel mLabelFrontbaseTitle = new JLabel(); // Titel Abschnitt Stirnplatte

    private JLabel mLabelConcreteQualityFrontbase = new JLabel();   // Label für ComboBox "Betonqualität Stirnplatte"
    private JLabel mLabelConcreteTypeFrontbase = new JLabel();  // Label für ComboBox "Betonart Stirnplatte"

    private JLabel mLabelIsolationTitle = new JLabel(); // Titel Abschnitt Isolationsart

    private JLabel mLabelAirExists = new JLabel();      // Label für CheckBox "Isolationsart (mit oder ohne Luftschicht)"

    private JLabel mLabelWindTitle = new JLabel();      // Titel Abschnitt Windlast
    
    private JLabel mLabelWindNorm = new JLabel();       // Label für ComboBox "Windnorm"
    private JLabel mLabelWindPressure = new JLabel();   // Label für Eingabefeld "Qpe"
    private JLabel mLabelWindSuction = new JLabel();    // Label für Eingabefeld "Qpi"
    private JLabel mLabelWindHeight = new JLabel();     // Label für ComboBox "Gebäudehöhe"
    private JLabel mLabelWindZone = new JLabel();       // Label für ComboBox "Windlastzone"
    private JLabel mLabelWindRegion = new JLabel();     // Label für ComboBox "Geländeart"

    // Deklaration der ComboBoxen und Eingabefelder
    private AComboBox<ConcreteQuality> mComboBoxConcreteQualitySlab = new AComboBox<ConcreteQuality>();    // ComboBox "Betonqualität Decke"
    private AComboBox<ConcreteQuality> mComboBoxConcreteQualityWall = new AComboBox<ConcreteQuality>();    // ComboBox "Betonqualität Wand"
    private AComboBox<ConcreteQuality> mComboBoxConcreteQualityBase = new AComboBox<ConcreteQuality>();    // ComboBox "Betonqualität Fußplatte"
    private AComboBox<ConcreteType>    mComboBoxConcreteTypeBase = new AComboBox<ConcreteType>();       // ComboBox "Betonart Fußplatte"
    private AComboBox<ConcreteQuality> mComboBoxConcreteQualityFrontbase = new AComboBox<ConcreteQuality>(); // ComboBox "Betonqualität Stirnplatte"
    private AComboBox<ConcreteType>    mComboBoxConcreteTypeFrontbase = new AComboBox<ConcreteType>();    // ComboBox "Betonart Stirnplatte"

    private ACheckBox              mCheckBoxAirExisting = new ACheckBox();            // CheckBox "Isolationsart (mit oder ohne Luftschicht)"

    private AComboBox<WindNorm>    mComboBoxWindNorm = new AComboBox<WindNorm>();           // ComboBox "Windnorm"
    private AInputField      mInputFieldWindPressure = new AInputField(0, 5);   // Eingabe "Qpe"
    private AInputField      mInputFieldWindSuction = new AInputField(0, 5);    // Eingabe "Qpi"

    private AComboBox<WindHeight>  mComboBoxWindHeight = new AComboBox<WindHeight>();       // ComboBox "Gebäudehöhe"
    private AComboBox<WindZone>    mComboBoxWindZone = new AComboBox<WindZone>();         // ComboBox "Windlastzone"
    private AComboBox<WindRegion>  mComboBoxWindRegion = new AComboBox<WindRegion>();       // ComboBox "Geländeart"

    // Deklaration von Buttons und ComboBoxen zusätzlich zur Integration
    /** Titel für die RadioButtons "Verankerung D" */
    private JLabel mLabelClampingAnchorOpenEnd = null;  

    /** RadioButton "Verankerung im Fußbereich" */
    private JRadioButton mRadioButtonClampingAnchorsOpenEndInBase = null;

    /** RadioButton "Verankerung im Stirnbereich" */
    private JRadioButton mRadioButtonClampingAnchorsOpenEndInFrontbase = null;

    /** Label für Eingabe "Tatsächliche Betondeckung der untersten Bewehrung" */
    private JLabel mLabelConcreteCover = null;

    /** Eingabe "Tatsächliche Betondeckung der untersten Bewehrung" */
    private AInputField mInputFieldConcreteCover = null;

    /** Label für CheckBox "Montagetoleranz der Verankerung" */
    private JLabel mLabelMountingTolerance = null;

    /** CheckBox "Montagetoleranz der Verankerung grösser 20mm" */
    private ACheckBox mCheckBoxClampingAnchorsToleranceGreater20 = null;
    
    // Form Builder für diesen Bereich
    private DefaultFormBuilder mFormBuilder = null;
    
    // Referenz auf die Datenbasis
    private Database mDatabase = null;
    
    // Referenz auf den Controller für die Bestimmung der aktuellen Eingabewerte
    private InputValueController mInputValueController = null;
    
    // Referenz auf die FocusTraversalPolicy für dieses Panel, welche alle Komponenten der Traversierungsreihenfolge
    // hinzugefügt bekommt. Muss deshalb temporär gespeichert werden.
    private AFocusTraversal mPolicy = null;

    /** Default Konstruktor */
    public IntegralSystemPanel() {
        // An exception during setup is only printed and shown in the error log. The panel may then
        // be partly initialised. textInit must come after initComponents so every label exists
        // when its text is set.
        try {
            mDatabase = FaplanGlobals.getDatabase();
            ATextResource.addObserver(this);
            FaplanCalculationListener.getInstance().registerComponent(this);
            initComponents();
            textInit();
        } catch (Exception ex) {
            // unhandled Exception abfangen und Fehlerlog anzeigen
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    
    /**
     * Initialisiert die Komponenten für den Mittelteil des GUI.
     * 
     * @throws Exception
     */
    private void initComponents() throws Exception {
        
        // LayoutManager für dieses JPanel ist ein BorderLayout.
        setLayout(new BorderLayout());

        // Eigener Renderer für die ComboBoxen, welcher die Einträge übersetzt und zur Anzeige bringt
        AComboBoxObjectTranslater comboBoxRenderer = new AComboBoxObjectTranslater();
        mComboBoxConcreteQualitySlab.setRenderer(comboBoxRenderer);
        mComboBoxConcreteQualityWall.setRenderer(comboBoxRenderer);
        mComboBoxConcreteQualityBase.setRenderer(comboBoxRenderer);
        mComboBoxConcreteQualityFrontbase.setRenderer(comboBoxRenderer);
        mComboBoxConcreteTypeBase.setRenderer(comboBoxRenderer);
        mComboBoxConcreteTypeFrontbase.setRenderer(comboBoxRenderer);
        mComboBoxWindNorm.setRenderer(comboBoxRenderer);
        mComboBoxWindHeight.setRenderer(comboBoxRenderer);
        mComboBoxWindZone.setRenderer(comboBoxRenderer);
        mComboBoxWindRegion.setRenderer(comboBoxRenderer);

        
        // Field ids let the shared controller tell the wind inputs apart. Cover uses 12.
        mInputFieldWindPressure.setFieldID(FOCUS_WIND_PRESSURE);
        mInputFieldWindSuction.setFieldID(FOCUS_WIND_SUCTION);

        // CommandIDs für die ComboBoxen.
        mComboBoxConcreteQualitySlab.setActionCommandId(ACTION_COMBOBOX_CONCRETE_QUALITY_SLAB);
        mComboBoxConcreteQualityWall.setActionCommandId(ACTION_COMBOBOX_CONCRETE_QUALITY_WALL);
        mComboBoxConcreteQualityBase.setActionCommandId(ACTION_COMBOBOX_CONCRETE_QUALITY_BASE);
        mComboBoxConcreteQualityFrontbase.setActionCommandId(ACTION_COMBOBOX_CONCRETE_QUALITY_FRONTBASE);
        mComboBoxConcreteTypeBase.setActionCommandId(ACTION_COMBOBOX_CONCRETE_TYPE_BASE);
        mComboBoxConcreteTypeFrontbase.setActionCommandId(ACTION_COMBOBOX_CONCRETE_TYPE_FRONTBASE);

        mCheckBoxAirExisting.setActionCommandId(ACTION_CHECKBOX_AIR_EXISTING);
        
        mComboBoxWindNorm.setActionCommandId(ACTION_COMBOBOX_WIND_NORM);
        mComboBoxWindHeight.setActionCommandId(ACTION_COMBOBOX_WIND_HEIGHT);
        mComboBoxWindZone.setActionCommandId(ACTION_COMBOBOX_WIND_ZONE);
        mComboBoxWindRegion.setActionCommandId(ACTION_COMBOBOX_WIND_REGION);
        
        // ComboBoxen als Focus Traversable deklarieren
        mComboBoxWindZone.setFocusTraversable(true);
        mComboBoxConcreteQualitySlab.setFocusTraversable(true);
        mComboBoxConcreteQualityWall.setFocusTraversable(true);
        mComboBoxConcreteQualityBase.setFocusTraversable(true);
        mComboBoxConcreteTypeBase.setFocusTraversable(true);

        // Überschriften
        mLabelSlabTitle.setFont(TITLE_FONT);
        mLabelBaseTitle.setFont(TITLE_FONT);
        mLabelIsolationTitle.setFont(TITLE_FONT);
        mLabelFrontbaseTitle.setFont(TITLE_FONT);
        mLabelWindTitle.setFont(TITLE_FONT);

        //Controller für die Prüfungen auf Eingabe der Werte in den Feldern
        mInputValueController = new InputValueController(this);
        // The controller is created and given its default values before the focus listeners below
        // are attached.
        mInputValueController.initDefaultValues();

        // Component Listener anmelden
        mInputFieldWindPressure.addFocusListener(mInputValueController);
        // These listeners are bound to the controller created above. A later
        // setInputValueController does not move them to the new controller.
        mInputFieldWindSuction.addFocusListener(mInputValueController);        
    }

    /**
     * Initialisiere das Panel und alle Komponenten.
     */
    public void initMainPanel() {
        
        // FormLayout benutzen für automatische Verteilung und Grösse der Elemente (Stretch entsprechend definieren). 
        FormLayout layout = new FormLayout(
                "0dlu, 5dlu, max(50dlu;pref), 5dlu, max(50dlu;pref), 0:grow",
                ""
        );
        
        // Builder für das FormLayout.
        mFormBuilder = new DefaultFormBuilder(layout);
        // A one-dialog-unit line gap keeps the rows close together.
        mFormBuilder.setLineGapSize(Sizes.DLUY1);

        // TitleBar hinzufügen.
        mFormBuilder.append(mTitleBar, 6);
        // The title bar spans all six layout columns.
        mFormBuilder.nextLine();

        // Füge das Panel in den Center des BorderLayout ein
        removeAll();
        // removeAll drops the previous form, so calling this again replaces the content instead of
        // stacking it. The add methods append to the builder created here and must not run before
        // it.
        add(mFormBuilder.getPanel(), BorderLayout.CENTER);
    }
    
    /**
     * Fügt die benötigten Elemente zur Eingabe von Daten für den Bereich "Fußplatte" zum Formlayout hinzu.  
     */
    public void addBaseComponents() {
        mFormBuilder.append(mLabelBaseTitle, 6);
        // The empty text fills the 0dlu first column. This puts label and combo box in the two
        // 50dlu columns, with the 5dlu gap columns skipped.
        mFormBuilder.append("", mLabelConcreteQualityBase, mComboBoxConcreteQualityBase);
        mFormBuilder.append("", mLabelConcreteTypeBase, mComboBoxConcreteTypeBase);
        mFormBuilder.nextLine();
    }
    
    /**
     * Fügt die benötigten Elemente zur Eingabe von Daten für den Bereich "Stirnplatte" zum Formlayout hinzu.  
     */
    public void addFrontbaseComponents() {
        mFormBuilder.append(mLabelFrontbaseTitle, 6);
        mFormBuilder.append("", mLabelConcreteQualityFrontbase, mComboBoxConcreteQualityFrontbase);
        mFormBuilder.append("", mLabelConcreteTypeFrontbase, mComboBoxConcreteTypeFrontbase);
        mFormBuilder.nextLine();
    }
    
    /**
     * Fügt die benötigten Elemente zur Eingabe von Daten für den Bereich "Isolation" zum Formlayout hinzu.  
     */
    public void addIsolationComponents() {
        mFormBuilder.append(mLabelIsolationTitle, 6);
        mFormBuilder.append("", mLabelAirExists, mCheckBoxAirExisting);
        mFormBuilder.nextLine();
    }
    
    /**
     * Fügt die benötigten Elemente zur Eingabe von Daten für den Bereich "Wind" zum Formlayout hinzu.  
     */
    public void addWindComponents() {
        mFormBuilder.append(mLabelWindTitle, 6);
        mFormBuilder.append("", mLabelWindNorm, mComboBoxWindNorm);
        mFormBuilder.append("", mLabelWindPressure, mInputFieldWindPressure);
        mFormBuilder.append("", mLabelWindSuction, mInputFieldWindSuction);
        mFormBuilder.append("", mLabelWindZone, mComboBoxWindZone);
        mFormBuilder.append("", mLabelWindRegion, mComboBoxWindRegion);
        mFormBuilder.append("", mLabelWindHeight, mComboBoxWindHeight);
        mFormBuilder.nextLine();
    }
    
    
    /**
     * Fügt die benötigten Elemente für die Integration zum Formlayout hinzu.  
     */
    public void addIntegralComponents() {
        // Components are created only on the first call; later calls reuse them. They are still
        // appended on every call, so each call must follow a fresh initMainPanel. mPolicy is used
        // here, so addFocusableComponents must have run before the first call. Otherwise the
        // exception is caught below and only the error log is shown.
        try {
            if (mLabelClampingAnchorOpenEnd == null) {

                mLabelClampingAnchorOpenEnd = new JLabel();
                mLabelClampingAnchorOpenEnd.setFont(TITLE_FONT);

                // Buttons
                mRadioButtonClampingAnchorsOpenEndInBase = new JRadioButton();
                mRadioButtonClampingAnchorsOpenEndInFrontbase = new JRadioButton();
                // The group makes the two radio buttons mutually exclusive. setIntegralValues and
                // getIntegralValues rely on this.
                ButtonGroup group = new ButtonGroup();
                group.add(mRadioButtonClampingAnchorsOpenEndInBase);
                group.add(mRadioButtonClampingAnchorsOpenEndInFrontbase);

                // ActionCommands und Actionlistener für die RadioButtons
                mRadioButtonClampingAnchorsOpenEndInBase.setActionCommand(String.valueOf(ACTION_RADIOBUTTON_OPEN_END_IN_BASE));
                // The radio buttons carry the ids as string action commands, while the other
                // components use setActionCommandId. One shared controller receives all of these
                // events. The ids in this panel are 10, 11 and 12 for fields, and 20 to 29 and 36
                // to 39 for commands; keep them distinct.
                mRadioButtonClampingAnchorsOpenEndInFrontbase.setActionCommand(String.valueOf(ACTION_RADIOBUTTON_OPEN_END_IN_FRONTBASE));
                mRadioButtonClampingAnchorsOpenEndInBase.addActionListener(mInputValueController);
                mRadioButtonClampingAnchorsOpenEndInFrontbase.addActionListener(mInputValueController);

                // Erstelle Label und Input für Betondeckung
                mLabelConcreteCover = new JLabel();
                mInputFieldConcreteCover = new AInputField(0, 5);
                mInputFieldConcreteCover.setFieldID(FOCUS_CONCRETE_COVER);
                mPolicy.addComponent(mInputFieldConcreteCover);
                mInputFieldConcreteCover.addFocusListener(mInputValueController);
            }

            // This block has its own null check, so the tolerance components are created even if
            // the anchor components already exist.
            if (mLabelMountingTolerance == null) {
                // Erstelle Label und CheckBox für Montagetoleranz Verankerung
                mLabelMountingTolerance = new JLabel();
                mCheckBoxClampingAnchorsToleranceGreater20 = new ACheckBox();
                mCheckBoxClampingAnchorsToleranceGreater20.addActionListener(mInputValueController);
                mCheckBoxClampingAnchorsToleranceGreater20.setActionCommandId(ACTION_CHECKBOX_MOUNTING_TOLERANCE);
            }
            
            // Texts are set before the components are appended, so new components appear with
            // their labels.
            textInitIntegralComponents();

            // füge erstelle Komponenten den Formularbuilder hinzu
            mFormBuilder.append(mLabelClampingAnchorOpenEnd, 6);
            // The radio button spans four columns, from the first 50dlu column to the end of the
            // row.
            mFormBuilder.append("", mRadioButtonClampingAnchorsOpenEndInBase, 4);
            mFormBuilder.append("", mRadioButtonClampingAnchorsOpenEndInFrontbase, 4);
            mFormBuilder.append("", mLabelConcreteCover, mInputFieldConcreteCover);
            mFormBuilder.append("", mLabelMountingTolerance, mCheckBoxClampingAnchorsToleranceGreater20);
            mFormBuilder.nextLine();

        } catch (Exception ex) {
            // unhandled Exception abfangen und Fehlerlog anzeigen
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    
    /**
     * Sets every label text from its resource key and can be run again. Integral components are
     * included once they exist.
     */
    protected void textInit() {
        mLabelSlabTitle.setText(ATextResource.getText(LABEL_SLAB_TITLE_KEY));
        mLabelConcreteQualitySlab.setText(ATextResource.getText(LABEL_CQ_SLAB_KEY));
        mLabelConcreteQualityWall.setText(ATextResource.getText(LABEL_CQ_WALL_KEY));
        mLabelBaseTitle.setText(ATextResource.getText(LABEL_BASE_TITLE_KEY));
        mLabelConcreteQualityBase.setText(ATextResource.getText(LABEL_CQ_BASE_KEY));
        mLabelConcreteTypeBase.setText(ATextResource.getText(LABEL_CT_BASE_KEY));
        mLabelFrontbaseTitle.setText(ATextResource.getText(LABEL_FRONTBASE_TITLE_KEY));
        mLabelConcreteQualityFrontbase.setText(ATextResource.getText(LABEL_CQ_FRONTBASE_KEY));
        mLabelConcreteTypeFrontbase.setText(ATextResource.getText(LABEL_CT_FRONTBASE_KEY));
        mLabelIsolationTitle.setText(ATextResource.getText(LABEL_ISOLATION_TITLE_KEY));
        mLabelAirExists.setText(ATextResource.getText(LABEL_AIR_EXISTS_KEY));
        mLabelWindTitle.setText(ATextResource.getText(LABEL_WIND_TITLE_KEY));
        mLabelWindNorm.setText(ATextResource.getText(LABEL_WIND_NORM_KEY));
        mLabelWindPressure.setText(ATextResource.getText(LABEL_WIND_PRESSURE_KEY));
        mLabelWindSuction.setText(ATextResource.getText(LABEL_WIND_SUCTION_KEY));
        mLabelWindHeight.setText(ATextResource.getText(LABEL_WIND_HEIGHT_KEY));
        mLabelWindZone.setText(ATextResource.getText(LABEL_WIND_ZONE_KEY));
        mLabelWindRegion.setText(ATextResource.getText(LABEL_WIND_REGION_KEY));
        
        textInitIntegralComponents();
    }

    /**
     * Each null check covers components that addIntegralComponents creates lazily. Before that,
     * nothing is set.
     */
    public void textInitIntegralComponents() {
        if (mLabelClampingAnchorOpenEnd != null) {
            mLabelClampingAnchorOpenEnd.setText(ATextResource.getText(LABEL_CLAMPING_OPEN_END_KEY));
            mRadioButtonClampingAnchorsOpenEndInBase.setText(ATextResource.getText(LABEL_CLAMPING_OPEN_END_IN_BASE_KEY));
            mRadioButtonClampingAnchorsOpenEndInFrontbase.setText(ATextResource.getText(LABEL_CLAMPING_OPEN_END_IN_FRONTBASE_KEY));
            mLabelConcreteCover.setText(ATextResource.getText(LABEL_CONCRETE_COVER_KEY));
        }
        if (mLabelMountingTolerance != null) {
            mLabelMountingTolerance.setText(ATextResource.getText(LABEL_MOUNTING_TOLERANCE_KEY));
            mCheckBoxClampingAnchorsToleranceGreater20.setText(ATextResource.getText(LABEL_MOUNTING_TOLERANCE_GREATER20_KEY));
        }
    }
    
    /**
     * Does nothing. The input fields get the controller as focus listener instead.
     */
    public void addFocusListener(FaplanFocusListener pFocusListener) {
    }
    
    /**
     * FocusTraversalPolicy im InputPanel setzten und Komponenten für diesen Bereich hinzufügen.
     *  
     * @param pPolicy die FocusTraversalPolicy aus dem Inputpanel.
     */
    public void addFocusableComponents(AFocusTraversal pPolicy) {
        // The policy is kept because addIntegralComponents later adds the cover field to it. Only
        // the wind fields are added here.
        mPolicy = pPolicy;

        // add components to existing policy
        pPolicy.addComponent(mInputFieldWindPressure);
        pPolicy.addComponent(mInputFieldWindSuction);
    }
    
    /**
     * Übergibt eine Referenz auf das {@link InputValueController}-Objekt.
     * 
     * @param pInputValueController das Objekt {@link InputValueController}. 
     */
    public void setInputValueController(InputValueController pInputValueController) {
        // Replaces the controller used by the setters and the lazily created integral components.
        // Listeners already attached keep the earlier controller.
        mInputValueController = pInputValueController;
    }
    
    /**
     * Lade die Werte der Betonqualität für die ComboBox "Betonqualität Decke"
     */
    public void loadComboBoxConcreteQualitySlab() {
        // The listener is not detached here. Once a setter has attached the controller, clearing
        // and refilling the list fires item events to it.
        mComboBoxConcreteQualitySlab.removeAllItems();
        for(ConcreteQuality cc : mDatabase.getConcreteQualities()) {
            if(cc.isValidSlab()) {
                mComboBoxConcreteQualitySlab.addItem(cc);
            }
        }
    }

    /**
     * Lade die Werte der Betonqualität für die ComboBox "Betonqualität Wand"
     */
    public void loadComboBoxConcreteQualityWall() {
        mComboBoxConcreteQualityWall.removeAllItems();
        for(ConcreteQuality cc : mDatabase.getConcreteQualities()) {
            if(cc.isValidWall()) {
                mComboBoxConcreteQualityWall.addItem(cc);
            }
        }
    }
    
    /**
     * Lade die Werte der Betonqualität für die ComboBox "Betonqualität Fußplatte"
     */
    public void loadComboBoxConcreteQualityBase() {
        mComboBoxConcreteQualityBase.removeAllItems();
        for(ConcreteQuality cc : mDatabase.getConcreteQualities()) {
            if(cc.isValidBase()) {
                mComboBoxConcreteQualityBase.addItem(cc);
            }
        }
    }
    
    /**
     * Setze den Eintrag der ComboBox "Betonqualität Fußplatte"
     * @param pConcreteQuality die Betonqualität.
     */
    public void setConcreteQualityBase(ConcreteQuality pConcreteQuality) {
        // The controller is detached while the item is set, so a programmatic selection does not
        // reach it as a user change. Within this class the controller becomes an item listener
        // only in these setters, so the first call also attaches it.
        mComboBoxConcreteQualityBase.removeItemListener(mInputValueController);
        mComboBoxConcreteQualityBase.setSelectedItem(pConcreteQuality);
        mComboBoxConcreteQualityBase.addItemListener(mInputValueController);
    }
    
    /**
     * Lade die Werte der Betonart für die ComboBox "Betonart Fußplatte"
     */
    public void loadComboBoxConcreteTypeBase() {
        // Concrete types are not filtered, unlike the qualities, which are filtered by the slab,
        // wall, base or front base flag.
        mComboBoxConcreteTypeBase.removeAllItems();
        for(ConcreteType ct : mDatabase.getConcreteTypes()) {
            mComboBoxConcreteTypeBase.addItem(ct);
        }
    }
    
    /**
     * Setze den Eintrag der ComboBox "Betonart Fußplatte"
     * @param pConcreteType die Betonart.
     */
    public void setConcreteTypeBase(ConcreteType pConcreteType) {
        mComboBoxConcreteTypeBase.removeItemListener(mInputValueController);
        mComboBoxConcreteTypeBase.setSelectedItem(pConcreteType);                
        mComboBoxConcreteTypeBase.addItemListener(mInputValueController);
    }
    
    /**
     * Lade die Werte der Betonqualität für die ComboBox "Betonqualität Stirnplatte"
     */
    public void loadComboBoxConcreteQualityFrontbase() {
        mComboBoxConcreteQualityFrontbase.removeAllItems();
        for(ConcreteQuality cc : mDatabase.getConcreteQualities()) {
            if(cc.isValidFrontbase()) {
                mComboBoxConcreteQualityFrontbase.addItem(cc);
            }
        }        
    }
    
    /**
     * Setze den Eintrag der ComboBox "Betonqualität Stirnlatte"
     * @param pConcreteQuality Objekt Betonqualität
     */
    public void setConcreteQualityFrontbase(ConcreteQuality pConcreteQuality) {
        mComboBoxConcreteQualityFrontbase.removeItemListener(mInputValueController);
        mComboBoxConcreteQualityFrontbase.setSelectedItem(pConcreteQuality);
        mComboBoxConcreteQualityFrontbase.addItemListener(mInputValueController);
    }
    
    
    /**
     * Lade die Werte der Betonart für die Stirnplatte.
     */
    public void loadComboBoxConcreteTypeFrontbase() {
        mComboBoxConcreteTypeFrontbase.removeAllItems();
        for(ConcreteType ct : mDatabase.getConcreteTypes()) {
            mComboBoxConcreteTypeFrontbase.addItem(ct);
        }        
    }
    
    /**
     * Schreibe den Wert für die Betonart Stirnplatte in die ComboBox.
     * 
     * @param pConcreteType Objekt Betonart
     */
    public void setConcreteTypeFrontbase(ConcreteType pConcreteType) {
        mComboBoxConcreteTypeFrontbase.removeItemListener(mInputValueController);
        mComboBoxConcreteTypeFrontbase.setSelectedItem(pConcreteType);
        mComboBoxConcreteTypeFrontbase.addItemListener(mInputValueController);        
    }
    
    /**
     * Setze ob eine Luftschicht existiert oder nicht.
     * 
     * @param pAirLayerExists wahr, falls Luftschicht vorhanden, ansonst falsch.  
     */
    public void setAirLayerExists(boolean pAirLayerExists) {
        // The controller is detached while the box is set, then attached as action listener,
        // including on the first call.
        mCheckBoxAirExisting.removeActionListener(mInputValueController);
        mCheckBoxAirExisting.setSelected(pAirLayerExists);
        mCheckBoxAirExisting.addActionListener(mInputValueController);
    }
    
    /**
     * Lade die Werte der Windnorm.
     */
    public void loadComboBoxWindNorm() {
        // Unlike the concrete loaders, this list is not cleared first. Each call appends the whole
        // norm list again.
        for(WindNorm wn : mDatabase.getWindNormList()) {
            mComboBoxWindNorm.addItem(wn);
        }             
    }
    
    /**
     * Setze den Wert der Windnorm in die ComboBox.
     * 
     * @param pWindNorm Objekt Windnorm
     */
    public void setWindNorm(WindNorm pWindNorm) {
        // pWindNorm must not be null, since its values and flags are read after the selection.
        mComboBoxWindNorm.removeItemListener(mInputValueController);
        mComboBoxWindNorm.setSelectedItem(pWindNorm);
        mComboBoxWindNorm.addItemListener(mInputValueController);
        mInputFieldWindPressure.setValue(pWindNorm.getWindPressure());
        if(pWindNorm.isWindPressureEditable()) {
            mInputFieldWindPressure.setEditable(true);
            mInputFieldWindPressure.setBackground(Color.white);
        }
        else {
            mInputFieldWindPressure.setEditable(false);
            // A read-only field takes the label's background, so it looks like plain text rather
            // than an input. An editable field is white.
            mInputFieldWindPressure.setBackground(mLabelWindPressure.getBackground());            
        }  
        mInputFieldWindSuction.setValue(pWindNorm.getWindSuction());
        if(pWindNorm.isWindSuctionEditable()) {
            mInputFieldWindSuction.setEditable(true);
            mInputFieldWindSuction.setBackground(Color.white);
        }
        else {
            mInputFieldWindSuction.setEditable(false);
            mInputFieldWindSuction.setBackground(mLabelWindSuction.getBackground());            
        }
    }
    
    /**
     * Lade die Werte der Windlastzonen.
     */
    public void loadComboBoxWindZone() {
        // The list is not cleared first either, so entries are appended to what is already there.
        for(WindZone wz : mDatabase.getWindZoneList()) {
            mComboBoxWindZone.addItem(wz);
        }           
    }
    
    
    /**
     * Setze den Wert der Windzone in die ComboBox.
     * 
     * @param pWindZone Objekt Windzone
     * @param pWindRegion  Objekt Windregion
     * @param pWindHeight Objekt Windhöhe    
     */
    public void setWindLoadValues(WindZone pWindZone, WindRegion pWindRegion, WindHeight pWindHeight) {
        // Order matters here. The region list is reloaded for the new zone before a region is
        // selected, and the height list is reloaded for zone and region before a height is
        // selected. A non-editable Swing combo box ignores setSelectedItem for an object that is
        // not in its list. pWindZone and pWindRegion must not be null, because their ids are read.
        // Each listener is detached while its list is cleared and refilled, so the controller sees
        // none of these changes as user input.
        mComboBoxWindZone.removeItemListener(mInputValueController);
        mComboBoxWindZone.setSelectedItem(pWindZone);
        mComboBoxWindZone.addItemListener(mInputValueController);
        mComboBoxWindRegion.removeItemListener(mInputValueController);
        loadComboBoxWindRegion(pWindZone.getId());
        mComboBoxWindRegion.setSelectedItem(pWindRegion);
        mComboBoxWindRegion.addItemListener(mInputValueController);
        
        mComboBoxWindHeight.removeItemListener(mInputValueController);
        loadComboBoxWindHeight(pWindZone.getId(), pWindRegion.getId());
        mComboBoxWindHeight.setSelectedItem(pWindHeight);
        mComboBoxWindHeight.addItemListener(mInputValueController);
    }

    
    /**
     * Lade die Werte in die ComboBox Windregion.
     * Als Suchkriterium werden die Zone ID angewendet.
     * 
     * @param pWindZoneId Id der Zone. 
     */
    public void loadComboBoxWindRegion(int pWindZoneId) {
        mComboBoxWindRegion.removeAllItems();
        // -1 means no region seen yet. Only a repeat of the region directly before is skipped. The
        // assign entries of one zone must therefore be grouped by region for each region to appear
        // once. For example, regions 2, 2, 3 give 2, 3, but 2, 3, 2 gives 2, 3, 2.
        int windRegionId = -1;
        // Suche in der WindAssign-Liste nach zugehörigem Eintrag
        for(WindAssign wa : mDatabase.getWindAssignList()) {
            // Selektiere nur die WindRegions, welche in den entsprechenden windAssign verwendet werden
            if((wa.getWindZoneId() == pWindZoneId) && (windRegionId != wa.getWindRegionId())) {
                // Anzeigen der WindRegion
                windRegionId = wa.getWindRegionId();
                // Each region is looked up by the id taken from the assign entry. The object added
                // is whatever the database returns for that id.
                WindRegion wr = mDatabase.getWindRegion(windRegionId);
                mComboBoxWindRegion.addItem(wr);
            }
        }
    }

    /**
     * Lade die Werte in die ComboBox Windhöhe.
     * Als Suchkriterium werden die Zone ID und
     * ID der Region angewendet.
     * @param pWindZoneId Id der Zone.
     * @param pWindRegionId Id der Region. 
     */
    public void loadComboBoxWindHeight(int pWindZoneId, int pWindRegionId) {
        mComboBoxWindHeight.removeAllItems();
        // Suche in der WindAssign-Liste nach zugehörigem Eintrag
        for(WindAssign wa : mDatabase.getWindAssignList()) {
            // Selektiere nur die Windhöhen, welche in den entsprechenden windAssign verwendet werden
            if(wa.getWindZoneId() == pWindZoneId && wa.getWindRegionId() == pWindRegionId) {
                // Anzeigen der Windhöhe
                WindHeight wh = mDatabase.getWindHeight(wa.getWindHeightId());
                // Assign entries whose height id finds no height are left out. Duplicates are not
                // filtered here.
                if (wh != null) {
                    mComboBoxWindHeight.addItem(wh);
                }
            }
        }         
    }
    
    
    /**
     * Setze die Werte für das nur für die Intergration benötigte GUI
     * Verankerung D, Montagetoleranz der Verankerung.
     * 
     * @param pPositionIntegral die Position, aus welcher die Werte gelesen werden.
     */
    public void setIntegralValues(PositionIntegral pPositionIntegral) {
        // addIntegralComponents must have run first, otherwise these fields are null. The second
        // button gets the negation, so exactly one is selected. Swing's setSelected fires no
        // action event, so the controller, attached as action listener, is not triggered here.
        mRadioButtonClampingAnchorsOpenEndInBase.setSelected(pPositionIntegral.isClampingAnchorsOpenEndInBase());
        mRadioButtonClampingAnchorsOpenEndInFrontbase.setSelected(! pPositionIntegral.isClampingAnchorsOpenEndInBase());
        mInputFieldConcreteCover.setValue(pPositionIntegral.getConcreteCover());
        mCheckBoxClampingAnchorsToleranceGreater20.setSelected(pPositionIntegral.isClampingAnchorsMountingToleranceGreater20());
    } 
    
    /**
     * Liest aus den GUI-Komponenten die Werte für das nur für die Intergration benötigte GUI
     * Verankerung D, Montagetoleranz der Verankerung aus.
     * 
     * @param pPositionIntegral die Position, in welche die Werte geschrieben werden sollen.
     */
    public void getIntegralValues(PositionIntegral pPositionIntegral) {
        // die Werte für das Nur-Integration-GUI in die Position übernehmen
        pPositionIntegral.setClampingAnchorsOpenEndInBase(mRadioButtonClampingAnchorsOpenEndInBase.isSelected());
        // Only the base button is read; the front base choice follows from the button group. The
        // cover is read back as an integer.
        pPositionIntegral.setConcreteCover(mInputFieldConcreteCover.getIntegerValue());
        pPositionIntegral.setClampingAnchorsMountingToleranceGreater20(mCheckBoxClampingAnchorsToleranceGreater20.isSelected());
    }    
    
    
    /**
     * Liest die Einträge der ausgewählten Elemente aus den Combo-Boxen aus und
     * schreibt diese in die aktuelle Position
     * 
     * @param pPosition Position, in welche die ausgewählten Werte geschrieben werden.
     */
    public void getSelectedValues(Position pPosition) {
        
        // Every combo box must have a selection when this runs. A null selection fails at getKey
        // or, for the wind norm, at the editable check. Zone, region and height are stored as
        // selected, including null.
        ConcreteQuality concreteQualityBase =(ConcreteQuality) mComboBoxConcreteQualityBase.getSelectedItem();
        ConcreteQuality concreteQualityFrontbase =(ConcreteQuality) mComboBoxConcreteQualityFrontbase.getSelectedItem();
        ConcreteType concreteTypeBase =(ConcreteType) mComboBoxConcreteTypeBase.getSelectedItem();
        ConcreteType concreteTypeFrontbase =(ConcreteType)  mComboBoxConcreteTypeFrontbase.getSelectedItem();
        
        pPosition.setConcreteQualityBase(concreteQualityBase.getKey());
        pPosition.setConcreteQualityFrontbase(concreteQualityFrontbase.getKey());
        pPosition.setConcreteTypeBase(concreteTypeBase.getKey());
        pPosition.setConcreteTypeFrontbase(concreteTypeFrontbase.getKey());
        pPosition.setAirExisting(mCheckBoxAirExisting.isSelected());
        
        WindNorm windNorm = (WindNorm) mComboBoxWindNorm.getSelectedItem();
        if(windNorm.isWindPressureEditable() || windNorm.isWindSuctionEditable()) {
            // When either value may be typed by the user, a clone takes both field values. The
            // norm object held in the combo box stays unchanged. A read-only field still holds the
            // norm's own value, put there by setWindNorm.
            WindNorm newWindNorm = windNorm.clone();
            newWindNorm.setWindPressure(mInputFieldWindPressure.getIntegerValue());
            newWindNorm.setWindSuction(mInputFieldWindSuction.getIntegerValue());
            pPosition.setWindNorm(newWindNorm);
        }
        else {
            pPosition.setWindNorm(windNorm);
        }
        pPosition.setWindZone((WindZone) mComboBoxWindZone.getSelectedItem());
        pPosition.setWindRegion((WindRegion) mComboBoxWindRegion.getSelectedItem());
        pPosition.setWindHeight((WindHeight) mComboBoxWindHeight.getSelectedItem());
    }
    
    /**
     * Entspricht der Methode {@link java.awt.Component#setEnabled(boolean)} 
     * @param pEnabled ist das Panel aktiv?
     */
    @Override
    public void setEnabled(boolean pEnabled) {
        // Zeige Message, dass neu berechnet werden muss, falls das Panel nicht aktiv ist und keine Fehlermeldungen vorhanden sind
        if(!pEnabled && !MessageHandler.hasErrorMessages()) {
            // This override does not call super, so the panel's enabled state is not changed.
            // Disabling only posts the recalculate notice, and only when no error messages exist.
            // Enabling does nothing. In testing mode the application frame must be a
            // FaplanFrameNG, because of the cast.
            if(ALibGlobals.isTesting()){
                FaplanFrameNG fp = (FaplanFrameNG) AGraphicsGlobals.getAppFrame();
                // Info für neu rechnen im Statusframe anzeigen 
                fp.clearStatusMessage();
                fp.writeStatusMessage(ATextResource.getText(INFO_RECALCULATE));
            }
            else {                
                // Info für neu rechnen im Editor anzeigen
                AEditor editor = AGraphicsGlobals.getEditor();
                editor.clearInfo();
                editor.writeInfoMessage(ATextResource.getText(INFO_RECALCULATE));
            }
        }
    }
    
    /**
     * Übergibt eine Referenz auf ein {@link Position}-Objekt.
     * 
     * @param pPosition anzuzeigende Position.
     */
    @Override
    public void setPosition(Position pPosition) {
        // The position is handed on to the controller; the panel keeps no copy.
        mInputValueController.setPosition(pPosition);
    }
    
    /**
     * Erfrage eine Referenz auf das {@link InputValueController}-Objekt.
     * 
     * @return Referenz auf das {@link InputValueController}-Objekt. 
     */
    public InputValueController getInputValueController() {
        return mInputValueController;
    }

}
