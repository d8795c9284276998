/*
 * Builds the user settings page. It holds an address-printing checkbox, three pairs of exclusive
 * radio buttons for measure unit, lengthen type and drawing mode, a maximum-height field, and any
 * label and component pairs supplied by the customer module named in the properties. The
 * constructor runs initComponent, textInit and setFields in that order, because the later two use
 * the customer panel found while laying out. The buttons only carry action commands for an outside
 * listener; getFields, called from save, writes back just the height and the customer values,
 * after which the main frame refreshes its product panel.
 */
package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.ALibPropertiesPanel;
import ch.mbh.eList.Defines;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.properties.utils.APropertyKeys;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ironList.properties.dao.AProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class APropertiesUserPanel extends JPanel implements
        ALibPropertiesPanel {
    /**
     * Text resource keys, each passed to ATextResource.getText in textInit.
     */
    private static final String LABEL_ADDRESSES_KEY = "LABEL_PROPERTIES_USER_ADDRESSES";
    private static final String LABEL_UNIT_KEY = "LABEL_PROPERTIES_USER_UNIT";
    private static final String LABEL_LENGTHEN_KEY = "LABEL_PROPERTIES_USER_LENGTHEN";
    private static final String LABEL_DRAWING_KEY = "LABEL_PROPERTIES_USER_DRAWING";
    private static final String LABEL_HEIGHT_KEY = "LABEL_PROPERTIES_USER_HEIGHT";
    private static final String LABEL_WITH_ADDRESSES_KEY = "LABEL_PROPERTIES_USER_WITH_ADDRESSES";
    private static final String LABEL_MEASURES_CM_KEY = "LABEL_PROPERTIES_USER_MEASURES_CM";
    private static final String LABEL_MEASURES_MM_KEY = "LABEL_PROPERTIES_USER_MEASURES_MM";
    private static final String LABEL_LENGTH_THEORETICAL_KEY = "LABEL_PROPERTIES_USER_LENGTH_THEORETICAL";
    private static final String LABEL_LENGTH_TRUE_KEY = "LABEL_PROPERTIES_USER_LENGTH_TRUE";
    private static final String LABEL_DRAWING_SHAPE_KEY = "LABEL_PROPERTIES_USER_DRAWING_SHAPE";
    private static final String LABEL_DRAWING_SCHEMA_KEY = "LABEL_PROPERTIES_USER_DRAWING_SCHEMA";
    private static final String LABEL_MAX_HEIGHT_KEY = "LABEL_PROPERTIES_USER_MAX_HEIGHT";

    private JLabel mLabelAddresses = new JLabel();
    private JLabel mLabelUnit = new JLabel();
    private JLabel mLabelLengthen = new JLabel();
    private JLabel mLabelDrawing = new JLabel();
    private JLabel mLabelHeight = new JLabel();
    private JLabel mLabelSteelList = new JLabel();

    private JCheckBox mCheckBoxWithAddresses = new JCheckBox();
    private JRadioButton mRadioButtonCM = new JRadioButton();
    private JRadioButton mRadioButtonMM = new JRadioButton();
    private JRadioButton mRadioButtonLengthTheoretical = new JRadioButton();
    private JRadioButton mRadioButtonLengthTrue = new JRadioButton();
    private JRadioButton mRadioButtonDrawingShape = new JRadioButton();
    private JRadioButton mRadioButtonDrawingSchema = new JRadioButton();

    private JLabel mLabelMaxHeight = new JLabel();
    /**
     * Starts at 0; setFields replaces this with the stored maximum height.
     */
    private AInputField mInputFieldMaxHeight = new AInputField(0,5);
    private AProperties mProperties;
    /**
     * Customer-module components, or null when the module supplies none; each method that uses it
     * checks for null first.
     */
    private ACustomerPropertyComponents mCustomerPanel = null;
    
    
    /**
     * Exceptions during setup are printed and shown in the error log instead of reaching the
     * caller, which can leave the panel partly built.
     */
    public APropertiesUserPanel(AProperties pProperties) {
        try {
        	mProperties = pProperties;
            initComponent();
            textInit();
            setFields();
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    private void initComponent() throws Exception {
        // Each ButtonGroup makes its pair of radio buttons mutually exclusive.
        ButtonGroup buttonGroupUnit = new ButtonGroup();
        buttonGroupUnit.add(mRadioButtonCM);
        buttonGroupUnit.add(mRadioButtonMM);
        ButtonGroup buttonGroupLength = new ButtonGroup();
        buttonGroupLength.add(mRadioButtonLengthTheoretical);
        buttonGroupLength.add(mRadioButtonLengthTrue);
        ButtonGroup buttonGroupDrawing = new ButtonGroup();
        buttonGroupDrawing.add(mRadioButtonDrawingShape);
        buttonGroupDrawing.add(mRadioButtonDrawingSchema);
        
        // The numeric keys become string action commands so the shared listener can tell which
        // option was clicked.
        mCheckBoxWithAddresses.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_WITH_ADDRESSES));
        
        mRadioButtonCM.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_MEASURES_CM));
        mRadioButtonMM.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_MEASURES_MM));
        mRadioButtonLengthTheoretical.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_LENGTH_THEORETICAL));
        
        mRadioButtonLengthTrue.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_LENGTH_TRUE));
        mRadioButtonDrawingShape.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_DRAWING_SHAPE));
        mRadioButtonDrawingSchema.setActionCommand(
        		String.valueOf(APropertyKeys.ACTION_PROPERTIES_USER_DRAWING_SCHEMA));

        mInputFieldMaxHeight.setFieldID(APropertyKeys.FOCUS_PROPERTIES_USER_MAX_HEIGHT);

        mCheckBoxWithAddresses.setSelected(mProperties.getPrintWithAddresses());
        // If the stored unit matches neither constant, neither button starts selected; the same
        // holds for the length pair. The drawing pair follows one boolean, so exactly one of its
        // two buttons is selected.
        mRadioButtonCM.setSelected(mProperties.getMeasureUnit() == Defines.MEASURE_UNIT_CM);
        mRadioButtonMM.setSelected(mProperties.getMeasureUnit() == Defines.MEASURE_UNIT_MM);
        mRadioButtonLengthTheoretical.setSelected(mProperties.getLengthenType() == Defines.LENGTHEN_MEASURING_THEORETICAL);
        mRadioButtonLengthTrue.setSelected(mProperties.getLengthenType() == Defines.LENGTHEN_MEASURING_TRUE);
        mRadioButtonDrawingShape.setSelected(mProperties.isDrawingShape());
        mRadioButtonDrawingSchema.setSelected(!mProperties.isDrawingShape());

         // Column 1 is a 50px indent: section labels span all five columns, while options start in
         // column 2. Content rows use pref height, with 2dlu gaps inside a section and 10dlu gaps
         // between sections.
         FormLayout layout = new FormLayout(
            "50px, pref, 4dlu, pref, 0:grow",
            "pref, 2dlu, pref," + // Addresses
            " 10dlu, pref, 2dlu, pref, 2dlu, pref," + // Unit
            " 10dlu, pref, 2dlu, pref, 2dlu, pref," + // Lengthen
            " 10dlu, pref, 2dlu, pref, 2dlu, pref," + // Drawing
            " 10dlu, pref, 2dlu, pref," + //Height
            " 10dlu, pref, 2dlu, pref," + // Customer components
            " 10dlu, pref, 2dlu, pref," +
            " 10dlu, pref, 2dlu, pref," +
            " 10dlu, "); // separator

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(mLabelAddresses, cc.xywh(1, 1, 5, 1));
        builder.add(mCheckBoxWithAddresses, cc.xywh(2, 3, 4, 1));

        builder.add(mLabelUnit, cc.xywh(1, 5, 5, 1));
        builder.add(mRadioButtonMM, cc.xywh(2, 7, 4, 1));
        builder.add(mRadioButtonCM, cc.xywh(2, 9, 4, 1));

        builder.add(mLabelLengthen, cc.xywh(1, 11, 5, 1));
        builder.add(mRadioButtonLengthTheoretical, cc.xywh(2, 13, 4, 1));
        builder.add(mRadioButtonLengthTrue, cc.xywh(2, 15, 4, 1));

        builder.add(mLabelDrawing, cc.xywh(1, 17, 5, 1));
        builder.add(mRadioButtonDrawingSchema, cc.xywh(2, 19, 4, 1));
        builder.add(mRadioButtonDrawingShape, cc.xywh(2, 21, 4, 1));

        builder.add(mLabelHeight, cc.xywh(1, 23, 5, 1));
        // The label sits in column 2 and the field in column 4, with the 4dlu column between them.
        builder.add(mLabelMaxHeight, cc.xy(2, 25));
        builder.add(mInputFieldMaxHeight, cc.xy(4, 25));
        
        // The customer module is chosen by the module name stored in the properties, and the
        // lookup result is cast to CustomerModule.
        ModuleManager manager = CustomerModuleLoader.getModuleManager();
		CustomerModule module = (CustomerModule) manager.getModule(mProperties.getModul());
        mCustomerPanel = module.getUserPropertyPanel();
		
        if(mCustomerPanel != null) {
			// Entry ii puts its label in row 27+4ii and its component in row 29+4ii, so entry 0
			// uses rows 27 and 29 and entry 2 uses rows 35 and 37. The rows declared above have
			// room for three entries.
			for(int ii=0; ii < mCustomerPanel.size(); ii++) {
				builder.add(mCustomerPanel.getLabel(ii), cc.xywh(1, 27 + 4*ii, 5, 1));
				builder.add(mCustomerPanel.getComponent(ii), cc.xywh(2, 29 + 4*ii, 4, 1));
			}
        }
        
        // The form is placed WEST so it keeps its preferred width instead of stretching across the
        // panel.
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(10, 10, 0, 0));
        this.add(builder.getPanel(), BorderLayout.WEST);
    }

    public void textInit() {
        mLabelAddresses.setText(ATextResource.getText(LABEL_ADDRESSES_KEY));
        mLabelUnit.setText(ATextResource.getText(LABEL_UNIT_KEY));
        mLabelLengthen.setText(ATextResource.getText(LABEL_LENGTHEN_KEY));
        mLabelDrawing.setText(ATextResource.getText(LABEL_DRAWING_KEY));
        mLabelHeight.setText(ATextResource.getText(LABEL_HEIGHT_KEY));

        mCheckBoxWithAddresses.setText(ATextResource.getText(LABEL_WITH_ADDRESSES_KEY));
        mRadioButtonCM.setText(ATextResource.getText(LABEL_MEASURES_CM_KEY));
        mRadioButtonMM.setText(ATextResource.getText(LABEL_MEASURES_MM_KEY));
        mRadioButtonLengthTheoretical.setText(ATextResource.getText(LABEL_LENGTH_THEORETICAL_KEY));
        mRadioButtonLengthTrue.setText(ATextResource.getText(LABEL_LENGTH_TRUE_KEY));
        mRadioButtonDrawingShape.setText(ATextResource.getText(LABEL_DRAWING_SHAPE_KEY));
        mRadioButtonDrawingSchema.setText(ATextResource.getText(LABEL_DRAWING_SCHEMA_KEY));
        mLabelMaxHeight.setText(ATextResource.getText(LABEL_MAX_HEIGHT_KEY));

        // Customer texts are refreshed together with this panel's own texts.
        if (mCustomerPanel != null){
			mCustomerPanel.textInit();
        }
    }

    /**
     * The shared listener receives all seven choice buttons, plus whatever the customer panel
     * registers.
     */
    public void addActionListener(ALibPropertiesActionListener pActionListener){
        mCheckBoxWithAddresses.addActionListener(pActionListener);
        mRadioButtonCM.addActionListener(pActionListener);
        mRadioButtonMM.addActionListener(pActionListener);
        mRadioButtonLengthTheoretical.addActionListener(pActionListener);
        mRadioButtonLengthTrue.addActionListener(pActionListener);
        mRadioButtonDrawingShape.addActionListener(pActionListener);
        mRadioButtonDrawingSchema.addActionListener(pActionListener);
        if(mCustomerPanel != null) {
            mCustomerPanel.addActionListener(pActionListener);
        }
    }

    public void addFocusListener(ALibPropertiesFocusListener pFocusListener){
        mInputFieldMaxHeight.addFocusListener(pFocusListener);
        if(mCustomerPanel != null) {
            mCustomerPanel.addFocusListener(pFocusListener);
        }
    }

    /**
     * Loads the height and customer values from the properties; the choice buttons are set only
     * once, in initComponent.
     */
    public void setFields() {
        mInputFieldMaxHeight.setValue(mProperties.getListMaxHeight());
        if(mCustomerPanel != null) {
            mCustomerPanel.setFields(mProperties);
        }
    }

    /**
     * Writes the height and customer values into mProperties; the checkbox and radio selections
     * are not read here.
     */
    public void getFields() {
        mProperties.setListMaxHeight(mInputFieldMaxHeight.getIntegerValueWhenFocusLost());
        if(mCustomerPanel != null) {
            mCustomerPanel.getFields(mProperties);
        }
    }

    public void select(){
    }

    /**
     * Always returns true. The frame from ALibGlobals must be an AIronListFrame for the cast to
     * succeed.
     */
    public boolean save() {
        getFields();
        AIronListFrame mainFrame = (AIronListFrame)ALibGlobals.getFrame();
        mainFrame.refreshProductPanel();
        
        return true;
    }
}
