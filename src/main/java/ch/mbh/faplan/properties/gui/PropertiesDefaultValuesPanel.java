/*
 * Edits a fixed set of default values held in a shared FaplanProperties object: seven decimal
 * fields, five integer fields and two text fields. The constructor keeps the properties object and
 * builds two stacked forms, a grid of labelled input fields and a lower section holding only a
 * title; label texts appear only once textInit is called. select copies the stored values into the
 * fields and clears the change flag, focus changes on the input fields keep that flag up to date,
 * and save writes the fields back only when the flag is set.
 */
package ch.mbh.faplan.properties.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.faplan.properties.dao.FaplanProperties;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel for the default values.
 */
public class PropertiesDefaultValuesPanel 
extends JPanel 
implements ALibPropertiesPanel, FocusListener, ActionListener {

    public static final String TITLE_KEY = "faplan.gui.PropertiesDefaultValuesPanel.title";
    // Labels for units.
    public static final String LABEL_UNIT_KNM2_KEY = "faplan.gui.unit.knm2";
    public static final String LABEL_UNIT_KNM_KEY = "faplan.gui.unit.knm";
    public static final String LABEL_UNIT_MM_KEY = "faplan.gui.unit.mm";
    // Labels for material values.
    public static final String LABEL_VALUE_TITLE_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueTitle";
    public static final String LABEL_VALUE_GR_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGR";
    public static final String LABEL_VALUE_GG_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGG";
    public static final String LABEL_VALUE_GL_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGL";
    public static final String LABEL_VALUE_GB_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGB";
    public static final String LABEL_VALUE_GA_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGA";
    public static final String LABEL_VALUE_GS_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGS";
    public static final String LABEL_VALUE_GEG_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueGEG";
    public static final String LABEL_VALUE_SGB_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueSGB";
    public static final String LABEL_VALUE_FY_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueFY";
    public static final String LABEL_VALUE_FYF_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueFYF";
    public static final String LABEL_VALUE_BQE_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueBQE";
    public static final String LABEL_VALUE_BQO_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueBQO";
    public static final String LABEL_VALUE_FCE_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueFCE";
    public static final String LABEL_VALUE_FCO_KEY = "faplan.gui.PropertiesDefaultValuesPanel.valueFCO";
    public static final String LABEL_UNIT_KNM3_KEY = "faplan.gui.unit.knm3";
    public static final String LABEL_UNIT_NMM2_KEY = "faplan.gui.unit.nmm2";
    // Labels for others.
    public static final String LABEL_OTHERS_TITLE_KEY = "faplan.gui.PropertiesDefaultValuesPanel.othersTitle";
    public static final String LABEL_DEFAULT_ANCHOR_SYSTEM_KEY = "faplan.gui.PropertiesDefaultValuesPanel.anchorSystems";

    // Labels.
    private JLabel mLabelSpecialValuesTitle = new JLabel();
    
    private JLabel mLabelValueGR = new JLabel();
    private JLabel mLabelValueGG = new JLabel();
    private JLabel mLabelValueGL = new JLabel();
    
    private JLabel mLabelValueGB = new JLabel();
    private JLabel mLabelValueGA = new JLabel();
    private JLabel mLabelValueGS = new JLabel();
    private JLabel mLabelValueGEG = new JLabel();
    private JLabel mLabelValueSGB = new JLabel();
    private JLabel mLabelValueFY = new JLabel();
    private JLabel mLabelValueFYF = new JLabel();
    private JLabel mLabelValueBQE = new JLabel();
    private JLabel mLabelValueBQO = new JLabel();
    private JLabel mLabelValueFCE = new JLabel();
    private JLabel mLabelValueFCO = new JLabel();

    // Value fields.
    private AInputField mInputFieldGR = new AInputField(0.0D, 5, "#.#"); // Gewichtswert GR der Baugruppe Rahmen [kN/m2]
    private AInputField mInputFieldGL = new AInputField(0.0D, 5, "#.#"); // Gewichtswert GL der Baugruppe Lamellenstoren [kN/m2]
    private AInputField mInputFieldGB = new AInputField(0.0D, 5, "#.#"); // Gewichtswert GB der Baugruppe Bodenkonstruktion [kN/m2]
    private AInputField mInputFieldGA = new AInputField(0.0D, 5, "#.#"); // Gewichtswert GA der Baugruppe Erschwernisse [kN/m2]               
    private AInputField mInputFieldGS = new AInputField(0.0D, 5, "#.#"); // Gewichtswert GS der Baugruppe Sockel [kN/m]                       
    private AInputField mInputFieldGEG = new AInputField(0.0D, 5, "#.#"); // Eigengewicht der Fassadenelemente [kN/m2]                         
    /**
     * GG is the only decimal field given the pattern "#.##"; the other six decimal fields get
     * "#.#".
     */
    private AInputField mInputFieldGG = new AInputField(0.0D, 5, "#.##"); // Gewichtswert GG des Verglasungsanteils [kN/m2]
    
    /**
     * SGB, FY, FYF, FCE and FCO are integer fields read back with getIntegerValue, while BQE and
     * BQO hold text read back with getText.
     */
    private AInputField mInputFieldSGB = new AInputField(0, 5); // Nutzlast SGB der Bodenkonstruktion [kN/m3]                      
    private AInputField mInputFieldFY = new AInputField(0, 5); // Streckgrenze des Stahls [N/mm2]                                   
    private AInputField mInputFieldFYF = new AInputField(0, 5); // Streckgrenze des Fensterbleches [N/mm2]  
    private AInputField mInputFieldBQE = new AInputField("", 5); // Bezugsquelle fuer GR,GL,GB,GA,GS,SGB       
    private AInputField mInputFieldBQO = new AInputField("", 5); // Bezugsquelle fuer GG                        
    private AInputField mInputFieldFCE = new AInputField(0, 5); // Zylinder-Druckfestigkeit des Verglasungsanteils [N/mm2] 
    private AInputField mInputFieldFCO = new AInputField(0, 5); // Oberflaechenspannung des Verglasungsanteils [N/mm2]     

    /**
     * Unit labels exist only for the five integer fields of the right-hand column.
     */
    private JLabel mLabelValueUnitSGB = new JLabel();
    private JLabel mLabelValueUnitFY = new JLabel();
    private JLabel mLabelValueUnitFYF = new JLabel();
    private JLabel mLabelValueUnitFCE = new JLabel();
    private JLabel mLabelValueUnitFCO = new JLabel();

    // Labels for others.
    private JLabel mLabelOthersTitle = new JLabel();
    private JLabel mLabelDefaultAnchorSystem = new JLabel();

    /**
     * Shared with the caller rather than copied: setFields reads from it and saveFields writes
     * into it, so it must be non-null before select or save runs.
     */
    private FaplanProperties mProperties = null;

    // Flag to check if any changes happened and are not saved yet.
    private boolean mChanged;

    /**
     * Constructor.
     */
    public PropertiesDefaultValuesPanel(final FaplanProperties pProperties) {
        // The properties reference is stored before building, so it is set even if building fails;
        // a failure is printed and the error log shown, and the constructor still returns a
        // possibly incomplete panel.
        mProperties = pProperties;
        try {
            initComponent();
        } catch (final Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Builds the component.
     */
    private void initComponent() throws Exception {
        // Each of the fourteen input fields reports focus changes to this panel, which, apart from
        // combo box actions, is the only way an edit reaches mChanged.
        setLayout(new BorderLayout());

        // Add all focus listeners.
        mInputFieldGR.addFocusListener(this);
        mInputFieldGL.addFocusListener(this);
        mInputFieldGB.addFocusListener(this);
        mInputFieldGA.addFocusListener(this);
        mInputFieldGS.addFocusListener(this);
        mInputFieldGEG.addFocusListener(this);
        mInputFieldGG.addFocusListener(this);
        mInputFieldSGB.addFocusListener(this);
        mInputFieldFY.addFocusListener(this);
        mInputFieldFYF.addFocusListener(this);
        mInputFieldBQE.addFocusListener(this);
        mInputFieldBQO.addFocusListener(this);
        mInputFieldFCE.addFocusListener(this);
        mInputFieldFCO.addFocusListener(this);

        // The value grid takes the CENTER area and grows with the panel, while the lower section
        // sits in SOUTH at its preferred height.
        add(buildSpecialValuesPanel(), BorderLayout.CENTER);
        add(buildOtherValuesPanel(), BorderLayout.SOUTH);
    }

    /**
     * Builds the inset panel with the grid layout for the default values.
     * 
     * @return Inset panel with grid.
     */
    private JComponent buildSpecialValuesPanel() {

        mLabelSpecialValuesTitle.setFont(AConstants.FONT_DIALOG_BOLD_12);

        // Colums: Spacers, Labels, Spacer, Values, Spacer, Labels, Spacer, Values, Units.
        // Rows: Title, then the value rows with 2dlu spacers.
        FormLayout layout = new FormLayout(
            "0dlu, 2dlu, pref, 5dlu, pref, 15dlu, pref, 5dlu, pref, pref", // Columns
            "15dlu, pref, 3dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, " 
            + "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"); // Rows

        // Columns 3 and 7 hold labels, 5 and 9 input fields and 10 units; 4 and 8 are 5dlu gaps
        // and 6 is the 15dlu gap between the two halves. Row 2 is the title and rows 4 to 16 in
        // steps of two hold entries, giving seven entries per half.
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        // Add value fields.
        builder.add(mLabelSpecialValuesTitle, cc.xywh(2, 2, 4, 1));
        // The left-hand labels run from row 4 to row 16 in this order, and each input field below
        // takes the same row in column 5.
        builder.add(mLabelValueGR, cc.xy(3, 4));
        builder.add(mLabelValueGL, cc.xy(3, 6));
        builder.add(mLabelValueGB, cc.xy(3, 8));
        builder.add(mLabelValueGA, cc.xy(3, 10));
        builder.add(mLabelValueGS, cc.xy(3, 12));
        builder.add(mLabelValueGEG, cc.xy(3, 14));
        builder.add(mLabelValueGG, cc.xy(3, 16));

        builder.add(mInputFieldGR, cc.xy(5, 4));
        builder.add(mInputFieldGL, cc.xy(5, 6));
        builder.add(mInputFieldGB, cc.xy(5, 8));
        builder.add(mInputFieldGA, cc.xy(5, 10));
        builder.add(mInputFieldGS, cc.xy(5, 12));
        builder.add(mInputFieldGEG, cc.xy(5, 14));
        builder.add(mInputFieldGG, cc.xy(5, 16));

        // The right half repeats the pattern in columns 7 and 9, pairing SGB with GR's row and FCO
        // with GG's row.
        builder.add(mLabelValueSGB, cc.xy(7, 4));
        builder.add(mLabelValueFY, cc.xy(7, 6));
        builder.add(mLabelValueFYF, cc.xy(7, 8));
        builder.add(mLabelValueBQE, cc.xy(7, 10));
        builder.add(mLabelValueBQO, cc.xy(7, 12));
        builder.add(mLabelValueFCE, cc.xy(7, 14));
        builder.add(mLabelValueFCO, cc.xy(7, 16));

        builder.add(mInputFieldSGB, cc.xy(9, 4));
        builder.add(mInputFieldFY, cc.xy(9, 6));
        builder.add(mInputFieldFYF, cc.xy(9, 8));
        builder.add(mInputFieldBQE, cc.xy(9, 10));
        builder.add(mInputFieldBQO, cc.xy(9, 12));
        builder.add(mInputFieldFCE, cc.xy(9, 14));
        builder.add(mInputFieldFCO, cc.xy(9, 16));

        // Rows 10 and 12, the text fields BQE and BQO, get no unit label.
        builder.add(mLabelValueUnitSGB, cc.xy(10, 4));
        builder.add(mLabelValueUnitFY, cc.xy(10, 6));
        builder.add(mLabelValueUnitFYF, cc.xy(10, 8));
        builder.add(mLabelValueUnitFCE, cc.xy(10, 14));
        builder.add(mLabelValueUnitFCO, cc.xy(10, 16));

        return builder.getPanel();
    }

    /**
     * Builds the inset panel with the grid layout for the project values.
     * 
     * @return Inset panel with grid.
     */
    private JComponent buildOtherValuesPanel() {

        mLabelOthersTitle.setFont(AConstants.FONT_DIALOG_BOLD_12);

        // Rows: Title, spacer of 3dlu, one row.
        FormLayout layout = new FormLayout(
            "0dlu, 2dlu, pref, 5dlu, pref", // Columns
            "15dlu, pref, 3dlu, pref"); // Rows

        // Four rows: a 15dlu top gap, the title row, a 3dlu spacer and one more pref row; the
        // title spans columns 2 to 5.
        PanelBuilder builder = new PanelBuilder(layout);
        // The 50 pixel bottom border keeps free space below the section.
        builder.setBorder(new EmptyBorder(0, 0, 50, 0));
        CellConstraints cc = new CellConstraints();

        // Add title.
        builder.add(mLabelOthersTitle, cc.xywh(2, 2, 4, 1));
        return builder.getPanel();
    }

    @Override
    public void textInit() {
        // Only sets texts, and the constructor does not call it, so the labels stay blank until
        // the dialog calls textInit.
        mLabelSpecialValuesTitle.setText(ATextResource.getText(LABEL_VALUE_TITLE_KEY));

        mLabelValueGR.setText(ATextResource.getText(LABEL_VALUE_GR_KEY));
        mLabelValueGL.setText(ATextResource.getText(LABEL_VALUE_GL_KEY));
        mLabelValueGB.setText(ATextResource.getText(LABEL_VALUE_GB_KEY));
        mLabelValueGA.setText(ATextResource.getText(LABEL_VALUE_GA_KEY));
        mLabelValueGS.setText(ATextResource.getText(LABEL_VALUE_GS_KEY));
        mLabelValueGEG.setText(ATextResource.getText(LABEL_VALUE_GEG_KEY));
        mLabelValueGG.setText(ATextResource.getText(LABEL_VALUE_GG_KEY));

        mLabelValueSGB.setText(ATextResource.getText(LABEL_VALUE_SGB_KEY));
        mLabelValueFY.setText(ATextResource.getText(LABEL_VALUE_FY_KEY));
        mLabelValueFYF.setText(ATextResource.getText(LABEL_VALUE_FYF_KEY));
        mLabelValueBQE.setText(ATextResource.getText(LABEL_VALUE_BQE_KEY));
        mLabelValueBQO.setText(ATextResource.getText(LABEL_VALUE_BQO_KEY));
        mLabelValueFCE.setText(ATextResource.getText(LABEL_VALUE_FCE_KEY));
        mLabelValueFCO.setText(ATextResource.getText(LABEL_VALUE_FCO_KEY));

        // SGB shows the knm3 unit text, while the other four unit labels share the nmm2 text.
        mLabelValueUnitSGB.setText(ATextResource.getText(LABEL_UNIT_KNM3_KEY));
        mLabelValueUnitFY.setText(ATextResource.getText(LABEL_UNIT_NMM2_KEY));
        mLabelValueUnitFYF.setText(ATextResource.getText(LABEL_UNIT_NMM2_KEY));
        mLabelValueUnitFCE.setText(ATextResource.getText(LABEL_UNIT_NMM2_KEY));
        mLabelValueUnitFCO.setText(ATextResource.getText(LABEL_UNIT_NMM2_KEY));

        mLabelOthersTitle.setText(ATextResource.getText(LABEL_OTHERS_TITLE_KEY));
        mLabelDefaultAnchorSystem.setText(ATextResource.getText(LABEL_DEFAULT_ANCHOR_SYSTEM_KEY));
    }

    public void setFields() {
        // Loads every field from the shared properties object; select calls this before clearing
        // the change flag.
        mInputFieldGR.setValue(mProperties.getGR());
        mInputFieldGL.setValue(mProperties.getGL());
        mInputFieldGB.setValue(mProperties.getGB());
        mInputFieldGA.setValue(mProperties.getGA());
        mInputFieldGS.setValue(mProperties.getGS());
        mInputFieldGEG.setValue(mProperties.getGEG());
        mInputFieldGG.setValue(mProperties.getGG());
        mInputFieldSGB.setValue(mProperties.getSGB());
        mInputFieldFY.setValue(mProperties.getFY());
        mInputFieldFYF.setValue(mProperties.getFYF());
        mInputFieldBQE.setValue(mProperties.getBQE());
        mInputFieldBQO.setValue(mProperties.getBQO());
        mInputFieldFCE.setValue(mProperties.getFCE());
        mInputFieldFCO.setValue(mProperties.getFCO());
        // Focus is then requested on GR, the first field of the left column.
        mInputFieldGR.requestFocus();
    }

    public void saveFields(){
        // Decimal fields are read with getDoubleValue, integer fields with getIntegerValue and BQE
        // and BQO with getText, matching how each field was constructed.
        mProperties.setGR(mInputFieldGR.getDoubleValue());
        mProperties.setGL(mInputFieldGL.getDoubleValue());
        mProperties.setGB(mInputFieldGB.getDoubleValue());
        mProperties.setGA(mInputFieldGA.getDoubleValue());
        mProperties.setGS(mInputFieldGS.getDoubleValue());
        mProperties.setGEG(mInputFieldGEG.getDoubleValue());
        mProperties.setGG(mInputFieldGG.getDoubleValue());
        mProperties.setSGB(mInputFieldSGB.getIntegerValue());
        mProperties.setFY(mInputFieldFY.getIntegerValue());
        mProperties.setFYF(mInputFieldFYF.getIntegerValue());
        mProperties.setBQE(mInputFieldBQE.getText());
        mProperties.setBQO(mInputFieldBQO.getText());
        mProperties.setFCE(mInputFieldFCE.getIntegerValue());
        mProperties.setFCO(mInputFieldFCO.getIntegerValue());
    }

    /**
     * The dialog's listeners are not attached; change tracking relies on this panel's own focus
     * and action handlers.
     */
    @Override
    public void addActionListener(final ALibPropertiesActionListener pActionListener) {
        // Nothing to implement.
    }

    @Override
    public void addFocusListener(final ALibPropertiesFocusListener pFocusListener) {
        // Nothing to implement.
    }

    @Override
    public void select() {
        // The flag is cleared after the fields are loaded, so values just read from the properties
        // do not count as edits.
        setFields();
        mChanged = false;
    }

    @Override
    public boolean save() {
        // Without a recorded change nothing is written and the properties object is left
        // untouched; the result is true either way.
        if (mChanged) {
            saveFields();

            // Clearing the flag after writing means a second save without further edits writes
            // nothing.
            mChanged = false;
        }
        return true;
    }

    @Override
    public void focusGained(final FocusEvent pEvent) {
        // Only AInputField sources are handled; any other focus event source is ignored.
        Object source = pEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField) source;
            // The panel's current flag is handed to the field when it gets focus.
            field.focusGained(mChanged);
        }
    }

    @Override
    public void focusLost(final FocusEvent pEvent) {
        Object source = pEvent.getSource();
        if (source instanceof AInputField) {
            AInputField field = (AInputField) source;
            // The field is asked to take its value on focus loss, then the panel flag is replaced
            // by the field's changed flag, so the field carries the flag while it has focus.
            // Example: after an edit in GR sets the flag to true, tabbing into GL hands GL true,
            // and on leaving GL mChanged becomes whatever GL reports.
            field.getStringValueWhenFocusLost();
            mChanged = field.getChangedFlag();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        Object source = pEvent.getSource();
        // Any action from a combo box marks the panel as changed; actions from other sources leave
        // the flag as it is.
        if (source instanceof JComboBox) {
            mChanged = true;
        }
    }
    
}
