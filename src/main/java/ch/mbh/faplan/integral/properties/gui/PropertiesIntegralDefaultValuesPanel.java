/*
 * Shows and edits a set of default dimensions and anchor options held in a FaplanProperties
 * object, with each length converted between its stored integer form and the measuring unit. The
 * stored integer is divided by the measuring factor when setFields fills the controls, and
 * saveFields multiplies by the factor and truncates when writing back. The combo boxes keep the
 * raw integers, and a shared renderer formats them for display. Focus and action listeners set
 * mChanged, so save() writes only after an edit. select() reloads the controls and clears the
 * flag, and textInit sets the captions and reapplies the number pattern.
 */
package ch.mbh.faplan.integral.properties.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.aliter.jALib.swing.ACheckBox;
import ch.aliter.jALib.swing.AComboBox;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PropertiesIntegralDefaultValuesPanel extends
                                                  A_PropertiesPanel
    implements FocusListener, ActionListener, FaplanConstants
{
    
    /** Static Values */
    
    public static final String TITLE_KEY = "faplan.gui.PropertiesIntegralDefaultValuesPanel.title";
    
    /**
     * Text resource keys that textInit resolves through ATextResource into the captions of the
     * labels, radio buttons and check boxes.
     */
    private static final String BASE_LENGTH_KEY           = "faplan.gui.PropertiesIntegralDefaultValuesPanel.baseLength";
    private static final String BASE_HEIGHT_KEY           = "faplan.gui.PropertiesIntegralDefaultValuesPanel.baseHeight";
    private static final String BASE_THICKNESS_KEY        = "faplan.gui.PropertiesIntegralDefaultValuesPanel.baseThickness";
    private static final String ISOLATION_THICKNESS_KEY   = "faplan.gui.PropertiesIntegralDefaultValuesPanel.isolationThickness";
    private static final String AIR_THICKNESS_KEY         = "faplan.gui.PropertiesIntegralDefaultValuesPanel.airThickness";
    private static final String FRONTBASE_THICKNESS_KEY   = "faplan.gui.PropertiesIntegralDefaultValuesPanel.frontBaseThickness";
    private static final String SUPPORT_ANCHOR_LOCATION_KEY = "faplan.gui.PropertiesIntegralDefaultValuesPanel.supportAnchorLocation";
    private static final String SUPPORT_ANCHOR_TOP_KEY    = "faplan.gui.PropertiesIntegralDefaultValuesPanel.supportAnchorTop";
    private static final String SUPPORT_ANCHOR_BOTTOM_KEY = "faplan.gui.PropertiesIntegralDefaultValuesPanel.supportAnchorBottom";    
    private static final String CONCRETE_COVER_KEY        = "faplan.gui.PropertiesIntegralDefaultValuesPanel.concreteCover";
    /**
     * One caption key for each tolerance row; the two tolerance check boxes below both use the
     * single GREATER20 key.
     */
    private static final String LABEL_CLAMPING_MOUNTING_TOLERANCE_KEY = 
      "faplan.gui.PropertiesIntegralDefaultValuesPanel.clampingMountingTolerance";
    private static final String LABEL_SUPPORT_MOUNTING_TOLERANCE_KEY = 
      "faplan.gui.PropertiesIntegralDefaultValuesPanel.supportMountingTolerance";
    private static final String LABEL_MOUNTING_TOLERANCE_GREATER20_KEY = 
      "faplan.gui.PropertiesIntegralDefaultValuesPanel.mountingToleranceGreater20";
 
    /** Attributes */
    
    private JLabel mLabelBaseLength           = new JLabel();
    /**
     * Caption labels for the first column of the form; their text is set only in textInit.
     */
    private JLabel mLabelBaseHeight           = new JLabel();
    private JLabel mLabelBaseThickness        = new JLabel();
    private JLabel mLabelIsolationThickness   = new JLabel();
    private JLabel mLabelAirThickness         = new JLabel();
    private JLabel mLabelFrontBaseThickness   = new JLabel();
    private JLabel mLabelSupportAnchorLocation = new JLabel();
    private JLabel mLabelConcreteCover        = new JLabel();
    private JLabel mLabelClampingMountingTolerance = new JLabel();
    private JLabel mLabelSupportMountingTolerance = new JLabel();

    /**
     * Unit labels for the last column; setFields fills all of them with the same measuring unit
     * text.
     */
    private JLabel mLabelBaseLengthUnit             = new JLabel();
    private JLabel mLabelBaseHeightUnit             = new JLabel();
    private JLabel mLabelBaseThicknessUnit          = new JLabel();
    private JLabel mLabelIsolationThicknessUnit     = new JLabel();
    private JLabel mLabelAirThicknessUnit           = new JLabel();
    private JLabel mLabelFrontBaseThicknessUnit     = new JLabel();
    private JLabel mLabelConcreteCoverUnit          = new JLabel();
    
    /**
     * Editing controls, all created in initComponent; they stay null until then.
     */
    private AInputField mInputBaseLength             = null;
    private AInputField mInputBaseHeight             = null;
    private AInputField mInputBaseThickness          = null;
    private AComboBox   mComboBoxIsolationThickness  = null;
    private JCheckBox   mCheckBoxAirExisting         = null;
    private AInputField mInputAirThickness           = null;
    private AComboBox   mComboBoxFrontBaseThickness  = null;
    private JRadioButton mRadioBoxSupportAnchorTop   = null;
    private JRadioButton mRadioBoxSupportAnchorBottom= null;
    private AInputField mInputConcreteCover          = null;
    private ACheckBox mCheckBoxClampingAnchorsToleranceGreater20 = null;
    private ACheckBox mCheckBoxSupportAnchorsToleranceGreater20  = null; 
    
    /**
     * Pattern chosen from the measuring factor, "#0.0" when the factor is above 1, else "#,##0".
     * The input fields and the combo renderer both use it.
     */
    private String        mFormatPattern  = null;
    /**
     * Locale number format that the combo renderer reuses, applying mFormatPattern to it on every
     * cell it paints.
     */
    private DecimalFormat mNumberFormat   = null;
    
    // atributes needed for save() and fields state based on data
    private FaplanProperties mProperties = null;
    /**
     * Dirty flag set by the listeners, read by save() and cleared by save() and select().
     */
    private boolean mChanged;

    /** Constructors */

    public PropertiesIntegralDefaultValuesPanel(
        FaplanProperties pProperties)
    {
        // Must be assigned before initComponent, which reads the measuring factor from it.
        mProperties = pProperties;

        try
        {
            this.initComponent();
        }
        catch(Exception ex)
        {
            // A failure while building leaves the panel possibly incomplete; the error is only
            // printed and the error log is shown, and the constructor does not rethrow.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public String getPanelTitle()
    {
        // Returns the resource key itself, not resolved text.
        return TITLE_KEY;
    }

    // =====================================================================================
    private void initComponent() throws Exception
    {
        setLayout(new BorderLayout());
        
        // define formating pattern according to the measuring factor
        double measuringFactor = mProperties.getMeasuringFactor();
        // Example: factor 10 gives "#0.0", so a stored 250 is shown as 25.0; factor 1 gives
        // "#,##0", so 1250 is shown with locale grouping as 1,250.
        if (measuringFactor > 1)
        {
            mFormatPattern = "#0.0";
        }
        else
        {
            mFormatPattern = "#,##0";
        }

        // create input fields and combo boxes
        mInputBaseLength  = new AInputField(0.0, 5, "#0.0");
        // Numeric fields start at 0.0 with a fixed "#0.0" pattern; textInit later switches them to
        // mFormatPattern.
        mInputBaseHeight  = new AInputField(0.0, 5, "#0.0");
        mInputBaseThickness  = new AInputField(0.0, 5, "#0.0");
        // Items in these lists are raw stored integers, not unit values; setFields selects them by
        // stored value and saveFields casts the selection back to Integer.
        mComboBoxIsolationThickness  = new AComboBox(ISOLATION_THICKNESS_VALUES);
        mCheckBoxAirExisting = new JCheckBox();
        mInputAirThickness  = new AInputField(0.0, 5, "#0.0");
        mComboBoxFrontBaseThickness  = new AComboBox(FRONTBASE_THICKNESS_VALUES);
        
        mRadioBoxSupportAnchorTop    = new JRadioButton();
        mRadioBoxSupportAnchorBottom = new JRadioButton();
        // The group makes the two radio buttons mutually exclusive, so the location is stored as
        // one boolean.
        ButtonGroup supportAnchorGroup  = new ButtonGroup();
        supportAnchorGroup.add(mRadioBoxSupportAnchorTop);
        supportAnchorGroup.add(mRadioBoxSupportAnchorBottom);
        
        mInputConcreteCover  = new AInputField(0.0, 5, "#0.0");
        mCheckBoxClampingAnchorsToleranceGreater20  = new ACheckBox();
        mCheckBoxSupportAnchorsToleranceGreater20  = new ACheckBox();
        
        // set custom ComboBox renderer, responsible for rendering the integer values in
        // the ComboBoxes as formatted text in the measuring unit
        AComboBoxRenderer renderer = new AComboBoxRenderer();
        // One renderer instance serves both combo boxes, which works because a renderer only
        // paints one cell at a time.
        mComboBoxIsolationThickness.setRenderer(renderer);
        mComboBoxFrontBaseThickness.setRenderer(renderer);
        
        // add focus listener on input fields
        mInputBaseLength.addFocusListener(this);
        // Only the five text input fields report focus; combo boxes, check boxes and radio buttons
        // mark changes through actionPerformed instead.
        mInputBaseHeight.addFocusListener(this);
        mInputBaseThickness.addFocusListener(this);
        mInputAirThickness.addFocusListener(this);
        mInputConcreteCover.addFocusListener(this);
        
        // add action listener on combo boxes, check boxes and radio buttons
        mComboBoxFrontBaseThickness.addActionListener(this);
        mComboBoxIsolationThickness.addActionListener(this);
        mCheckBoxAirExisting.addActionListener(this);
        mRadioBoxSupportAnchorTop.addActionListener(this);
        mRadioBoxSupportAnchorBottom.addActionListener(this);
        mCheckBoxClampingAnchorsToleranceGreater20.addActionListener(this);
        mCheckBoxSupportAnchorsToleranceGreater20.addActionListener(this);
        
        // The cast to DecimalFormat is what allows the renderer to call applyPattern on this
        // format.
        mNumberFormat = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
        // The form is built last, after every control it places has been created.
        add(buildPanel(), BorderLayout.CENTER);
    }
    
    private JComponent buildPanel()
    {
        // Columns: 1 caption, 2 gap, 3 the air check box, 4 the input control, 5 gap, 6 unit, 7
        // remaining width. Odd rows 1 to 21 hold content and even rows are 2dlu gaps, giving 11
        // content rows.
        FormLayout layout = new FormLayout(
            "pref, 5dlu, pref, pref, 1dlu, pref, pref:grow",
            "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref," +
            "2dlu, pref, 2dlu, pref,2dlu, pref,2dlu, pref, 2dlu, pref");
        
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10,10,10,10));
        CellConstraints cc = new CellConstraints();
        
        // first column: labels
        builder.add(mLabelBaseLength , cc.xy(1,1));
        builder.add(mLabelBaseHeight , cc.xy(1,3));
        builder.add(mLabelBaseThickness , cc.xy(1,5));
        builder.add(mLabelIsolationThickness , cc.xy(1,7));
        builder.add(mLabelAirThickness , cc.xy(1,9));
        builder.add(mLabelFrontBaseThickness , cc.xy(1,11));
        builder.add(mLabelSupportAnchorLocation , cc.xy(1,13));
        // Row 15 has no caption; it holds only the bottom radio button, under the location caption
        // on row 13.
        builder.add(mLabelConcreteCover , cc.xy(1,17));
        builder.add(mLabelClampingMountingTolerance , cc.xy(1,19));
        builder.add(mLabelSupportMountingTolerance , cc.xy(1,21));
        
        // some input fields and controls
        builder.add(mInputBaseLength , cc.xy(4,1));
        builder.add(mInputBaseHeight , cc.xy(4,3));
        builder.add(mInputBaseThickness , cc.xy(4,5));
        builder.add(mComboBoxIsolationThickness , cc.xy(4,7));
        // The air check box sits in column 3, just left of the air thickness field it enables, on
        // the same row 9.
        builder.add(mCheckBoxAirExisting , cc.xy(3,9));
        builder.add(mInputAirThickness , cc.xy(4,9));
        builder.add(mComboBoxFrontBaseThickness , cc.xy(4,11));
        // Both radio buttons span columns 4 to 7 so their longer texts are not clipped to the
        // input column width.
        builder.add(mRadioBoxSupportAnchorTop , cc.xywh(4,13,4,1));
        builder.add(mRadioBoxSupportAnchorBottom , cc.xywh(4,15,4,1));
        builder.add(mInputConcreteCover , cc.xy(4,17));
        builder.add(mCheckBoxClampingAnchorsToleranceGreater20 , cc.xy(4,19));
        builder.add(mCheckBoxSupportAnchorsToleranceGreater20 , cc.xy(4,21));

        // last column: labels with measuring unit. units are set within the setFields() 
        //              method.
        builder.add(mLabelBaseLengthUnit , cc.xy(6,1));
        // Rows without a unit (anchor location, tolerances) get no unit label.
        builder.add(mLabelBaseHeightUnit , cc.xy(6,3));
        builder.add(mLabelBaseThicknessUnit , cc.xy(6,5));
        builder.add(mLabelIsolationThicknessUnit , cc.xy(6,7));
        builder.add(mLabelAirThicknessUnit , cc.xy(6,9));
        builder.add(mLabelFrontBaseThicknessUnit , cc.xy(6,11));
        builder.add(mLabelConcreteCoverUnit , cc.xy(6,17));

        // The builder's panel becomes the CENTER of this panel's BorderLayout.
        return builder.getPanel();
    }
    // =====================================================================================
    
	/**
	 * @see ch.aliter.jALib.properties.gui.A_PropertiesPanel#addActionListener(ch.aliter.jALib.properties.control.ALibPropertiesActionListener)
	 */
	public void addActionListener(ALibPropertiesActionListener pActionListener)
	{
	}
        
	/**
	 * @see ch.aliter.jALib.properties.gui.A_PropertiesPanel#addFocusListener(ch.aliter.jALib.properties.control.ALibPropertiesFocusListener)
	 */
	public void addFocusListener(ALibPropertiesFocusListener pActionListener)
	{
	}

	/**
	 * Copies the stored values into the controls. It can fire action events, which set mChanged,
	 * so select() clears the flag after calling it.
	 */
	public void setFields()
	{
       
        // The same unit text goes on every length row.
        String lengthenUnit = mProperties.getMeasuringUnit();
        
        //set labels with measuring unit
        mLabelBaseLengthUnit.setText(lengthenUnit);
        mLabelBaseHeightUnit.setText(lengthenUnit);
        mLabelBaseThicknessUnit.setText(lengthenUnit);
        mLabelIsolationThicknessUnit.setText(lengthenUnit);
        mLabelAirThicknessUnit.setText(lengthenUnit);
        mLabelFrontBaseThicknessUnit.setText(lengthenUnit);
        mLabelConcreteCoverUnit.setText(lengthenUnit);
        
        
        // set fields (database value should be divide by the measuring factor)
        double measuringFactor = mProperties.getMeasuringFactor();
        // Example: stored 2500 with factor 10 shows 250.0; with factor 1 it shows 2,500.
        mInputBaseLength.setValue(mProperties.getBaseLength() / measuringFactor);
        mInputBaseHeight.setValue(mProperties.getBaseHeight() / measuringFactor);
        mInputBaseThickness.setValue(mProperties.getBaseThickness() / measuringFactor);

        // the combo boxes hold the raw integer values, see the ComboBoxes' renderer
        mComboBoxIsolationThickness.setSelectedItem((Object)mProperties.getIsolationThickness());

        // Air thickness is loaded even when the air check box is off; the field is only disabled
        // then.
        mInputAirThickness.setValue(mProperties.getAirThickness() / measuringFactor);

        // see above
        mComboBoxFrontBaseThickness.setSelectedItem((Object)mProperties.getFrontBaseThickness());
        
        // Both buttons are set from the one boolean so that exactly one of them is selected.
        mRadioBoxSupportAnchorTop.setSelected(mProperties.isSupportAnchorOnTop());
        mRadioBoxSupportAnchorBottom.setSelected(!mProperties.isSupportAnchorOnTop());
        
        mCheckBoxAirExisting.setSelected(mProperties.isAirExisting());
        // Setting a check box from code does not fire an ActionEvent, so the enabled state of the
        // air field is synchronised here by hand.
        mInputAirThickness.setEnabled(mCheckBoxAirExisting.isSelected());
        
        // Concrete cover is converted with the same division by the factor as the other lengths.
        mInputConcreteCover.setValue(mProperties.getConcreteCover() / measuringFactor);
        
        // Tolerance flags are booleans and are copied with no unit conversion.
        mCheckBoxClampingAnchorsToleranceGreater20.setSelected(
            mProperties.isClampingAnchorsMountingToleranceGreater20());
        mCheckBoxSupportAnchorsToleranceGreater20.setSelected(
            mProperties.isSupportAnchorsMountingToleranceGreater20());

        
    }

	/**
	 * Reverse of setFields: unit values times the factor, cast to int. Called only from save(),
	 * and only when mChanged is set.
	 */
	public void saveFields()
	{
        // save fields (database value should be multiply by the measuring factor)
        int measuringFactor = (int)mProperties.getMeasuringFactor();
        // The factor is cast to int first, and the product is truncated toward zero. Example:
        // 25.07 with factor 10 gives 250.7, stored as 250.
        mProperties.setBaseLength((int)(mInputBaseLength.getDoubleValue() *
                                        measuringFactor)); 
        mProperties.setBaseHeight((int)(mInputBaseHeight.getDoubleValue() *
                                        measuringFactor)); 
        mProperties.setBaseThickness((int)(mInputBaseThickness.getDoubleValue() *
                                        measuringFactor)); 
        
        // Combo selections are stored as the raw Integer they hold, with no factor applied.
        mProperties.setIsolationThickness((Integer)mComboBoxIsolationThickness.getSelectedItem());
        // Air thickness is written whether or not the air check box is selected.
        mProperties.setAirThickness((int)(mInputAirThickness.getDoubleValue() *
                                         measuringFactor)); 
        mProperties.setAirExisting(mCheckBoxAirExisting.isSelected());
        mProperties.setFrontBaseThickness((Integer)mComboBoxFrontBaseThickness.getSelectedItem());
        // Only the top button's state is stored; the bottom choice is its negation.
        mProperties.setSupportAnchorOnTop(mRadioBoxSupportAnchorTop.isSelected());
        mProperties.setConcreteCover((int)(mInputConcreteCover.getDoubleValue() *
                                            measuringFactor)); 
        mProperties.setClampingAnchorsMountingToleranceGreater20(
          mCheckBoxClampingAnchorsToleranceGreater20.isSelected());
        mProperties.setSupportAnchorsMountingToleranceGreater20(
          mCheckBoxSupportAnchorsToleranceGreater20.isSelected());
                
	}

    //------------------------------------------------------------------------------
    // @see ch.aliter.jALib.properties.gui.A_PropertiesPanel#save()
    public boolean save()
    {
        // save Fields only if chnages done on them
        if (mChanged)
        {
            // Writes to mProperties only; any persisting beyond that happens outside this panel.
            saveFields();
            // Cleared so a second save() without new edits writes nothing.
            mChanged = false;
        }
        // Always reports success, whether or not anything was written.
        return true;
    }
    //------------------------------------------------------------------------------
    // @see ch.aliter.jALib.properties.gui.A_PropertiesPanel#select()
    public void select()
    {
        // Reloads the controls from mProperties, discarding any unsaved edits shown in them.
        setFields();
        // Cleared after setFields because selecting combo items from code reaches actionPerformed
        // and sets the flag.
        mChanged = false;
    }
    //------------------------------------------------------------------------------
    // @see ch.aliter.jALib.properties.gui.A_PropertiesPanel#textInit()
    public void textInit()
    {
        // lables
        mLabelBaseLength.setText(
            ATextResource.getText(BASE_LENGTH_KEY));
        mLabelBaseHeight.setText(
            ATextResource.getText( BASE_HEIGHT_KEY));
        mLabelBaseThickness.setText(
            ATextResource.getText( BASE_THICKNESS_KEY));
        mLabelIsolationThickness.setText(
            ATextResource.getText( ISOLATION_THICKNESS_KEY));
        mLabelAirThickness.setText(
            ATextResource.getText( AIR_THICKNESS_KEY));
        mLabelFrontBaseThickness.setText(
            ATextResource.getText( FRONTBASE_THICKNESS_KEY));
        mLabelSupportAnchorLocation.setText(
            ATextResource.getText( SUPPORT_ANCHOR_LOCATION_KEY));
        mRadioBoxSupportAnchorTop.setText(
            ATextResource.getText( SUPPORT_ANCHOR_TOP_KEY));
        mRadioBoxSupportAnchorBottom.setText(
            ATextResource.getText( SUPPORT_ANCHOR_BOTTOM_KEY));
        mLabelConcreteCover.setText(
            ATextResource.getText( CONCRETE_COVER_KEY));
        mLabelClampingMountingTolerance.setText(
            ATextResource.getText( LABEL_CLAMPING_MOUNTING_TOLERANCE_KEY));
        mLabelSupportMountingTolerance.setText(
            ATextResource.getText( LABEL_SUPPORT_MOUNTING_TOLERANCE_KEY));
        // Both tolerance check boxes show the same text; the row captions tell them apart.
        mCheckBoxClampingAnchorsToleranceGreater20.setText(
            ATextResource.getText( LABEL_MOUNTING_TOLERANCE_GREATER20_KEY));
        mCheckBoxSupportAnchorsToleranceGreater20.setText(
            ATextResource.getText( LABEL_MOUNTING_TOLERANCE_GREATER20_KEY));

        // define formating pattern according to the measuring factor
        double measuringFactor = mProperties.getMeasuringFactor();
        // The pattern is recomputed from the current factor. It feeds the input fields below and,
        // at paint time, the combo renderer.
        if (measuringFactor > 1)
        {
            mFormatPattern = "#0.0";
        }
        else
        {
            mFormatPattern = "#,##0";
        }

        // reset locale in input fields
        mInputBaseLength.resetLocale(mFormatPattern);
        // All five numeric fields get the new pattern; the combo boxes follow it through the
        // renderer.
        mInputBaseHeight.resetLocale(mFormatPattern);
        mInputBaseThickness.resetLocale(mFormatPattern);
        mInputAirThickness.resetLocale(mFormatPattern);
        mInputConcreteCover.resetLocale(mFormatPattern);
    }

    //------------------------------------------------------------------------------
	/**
	* FocusListener for handling focus gained on the input fields
	*/
	public void focusGained(FocusEvent pEvent)
	{
           // Only AInputField sources are handled; other sources are ignored.
           Object source = pEvent.getSource();
           
           if (source instanceof AInputField)
           {
              // hand the current changed state to the input field
              AInputField afield = (AInputField)source;
              // The field receives the panel's current flag before editing starts.
              afield.focusGained(mChanged);
           }        
	}        
        
	/**
	* FocusListener for handling focus lost on the input fields
        * - gets the contents of the AInputText
	*/
	public void focusLost(FocusEvent pEvent)
	{
           // Pairs with focusGained: the field is read back and its changed flag taken over.
           Object source = pEvent.getSource();
           
           if (source instanceof AInputField)
           {
              AInputField afield = (AInputField)source;
              // Called for its effect on the field; the returned value is not used here.
              afield.getStringValueWhenFocusLost();
              // The panel flag is replaced, not OR-ed, with the field's flag, so its value after
              // focus loss is whatever the field reports.
              mChanged = afield.getChangedFlag();
           }        
	}

    //------------------------------------------------------------------------------
	/**
	* ActionListener for combo boxes, check boxes and radio buttons
	*/
	public void actionPerformed(ActionEvent pEvent)

	{
             
           // Shared handler for combo boxes, check boxes and radio buttons; no check is made for
           // which of them fired.
           Object source = pEvent.getSource();

           if (source instanceof JCheckBox)
           {
              JCheckBox checkBox = (JCheckBox)source;
              // Sources are told apart by reference, not by action command.
              if (checkBox == mCheckBoxAirExisting)
              {
                 // Enables the air thickness field exactly while air is marked as existing.
                 mInputAirThickness.setEnabled(mCheckBoxAirExisting.isSelected());
              }
              else if (checkBox == mCheckBoxSupportAnchorsToleranceGreater20)
              {
                // The box keeps the state the click gave it.
                mCheckBoxSupportAnchorsToleranceGreater20.setSelected(checkBox.isSelected());
              }
           }
           // Every action marks the panel dirty, including one fired by a combo selection made
           // from code in setFields.
           mChanged = true;
        }    

    //------------------------------------------------------------------------------
    /**
     * Custom ListCellRenderer showing the integer values of the combo box lists
     * as formatted numbers in the measuring unit.
     */
    private class AComboBoxRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * JLabel is not opaque by default; without this the selection background set below would
         * not be painted.
         */
        public AComboBoxRenderer()
        {
            // set opaque display
            setOpaque(true);
        }

        /**
         * Called for every visible cell and for the closed combo's display, reusing this one label
         * each time.
         */
        public Component getListCellRendererComponent(JList pList,
                                                      Object pObject,
                                                      int pCellIndex,
                                                      boolean pIsSelected,
                                                      boolean pFocused)
        {
            // Only Integer items get new text; for any other item the text from the previous call
            // stays.
            if ((pObject != null) && (pObject instanceof Integer))
            {
                double measuringFactor = mProperties.getMeasuringFactor();
                Integer value = (Integer)pObject;
                // The pattern is applied on each call because textInit may have replaced
                // mFormatPattern since the last paint.
                mNumberFormat.applyPattern(mFormatPattern);
                // Example: item 40 with factor 10 and pattern "#0.0" shows 4.0; with factor 1 and
                // "#,##0" it shows 40.
                setText(mNumberFormat.format(value.intValue() / measuringFactor));
                // Right-to-left orientation, together with right alignment below, keeps the
                // numbers flush right.
                setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }
            // Selected cells use the library's selection color with white text; other cells copy
            // the list's own colors.
            if (pIsSelected)
            {
                setBackground(AConstants.COLOR_SELECTION_BACKGROUND);
                setForeground(Color.WHITE);
            }
            else
            {
                setBackground(pList.getBackground());
                setForeground(pList.getForeground());
            }
            // Alignment is set on every call, for Integer and non-Integer items alike.
            setHorizontalAlignment(SwingConstants.RIGHT);
            // The same label is returned each time, so its state must be fully set on every call.
            return this;
        }
    }
}
