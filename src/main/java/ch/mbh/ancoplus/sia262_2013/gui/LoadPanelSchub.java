/*
 * Builds and runs the shear-load input panel: it creates the Swing fields and drop-down label
 * menus, lays them out as rows that depend on the current position, and copies values between the
 * fields and the position object. initComponents must run first, because textInit, buildFrame,
 * setFields and getFields all use the components it creates. setFields pushes position values into
 * the fields, clamping and defaulting some of them on the way; getFields writes user input back.
 * Lengths and moments are divided by a text-resource scale factor for display and multiplied by it
 * again on read-back. Switching between elastic and plastic, or changing the L1 mode or
 * eccentric-load visibility, rebuilds the rows and triggers a recalculation in the main frame.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.sia262_2013.calculation.Mauer;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientEvFmd;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientEvFmdiFmde;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadSchub;
import ch.mbh.ancoplus.sia262_2013.commands.CommandEccentricLoadSchubNone;
import ch.mbh.ancoplus.sia262_2013.commands.CommandL1Auto;
import ch.mbh.ancoplus.sia262_2013.commands.CommandL1EnterValue;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * Acts as its own action, focus, item and popup listener. Only the action and focus handlers have
 * bodies here, and focusGained is empty.
 */
public class LoadPanelSchub extends LoadPanel implements PopupMenuListener, ActionListener, FocusListener, ItemListener {
    
    /**
     * Mode constants for the L1 value. The selection itself lives in the position as the strings
     * "MODE_L1_AUTO"-style keys read by buildFrame and getFields, not as these ints.
     */
    protected static final int L1_AUTO        = 0;
    protected static final int L1_ENTER_VALUE = 1;

    private static final ImageIcon HELP_IMAGE_L1 = new ImageIcon(Constants.MODULE_CLASS.getResource("icons/helpL1.gif"));

    /**
     * Menu positions of the two coefficient commands inside mMenuLabelCoefficientEv. They must
     * match the indices used in initComponents and setLabelCoefficientEv.
     */
    private static final int COEFFICIENT_EV_F_MD         = 0;
    private static final int COEFFICIENT_EV_F_MDI_MDE    = 1;
    
    /**
     * Menu positions of the "none" and "with" eccentric-load commands, used both when adding the
     * items and when re-enabling them in setLabelEL.
     */
    private static final int ECCENTRIC_LOAD_INDEX_NONE = 0;
    private static final int ECCENTRIC_LOAD_INDEX_WITH = 1;
    
    /**
     * Snapshots taken by saveValues and compared by frameNeedsRebuild, so the panel can tell
     * whether its row layout is out of date.
     */
    private String  mOldSchubL1mode                      = null;
    private boolean mOldVisiblitEccLoadDia               = false;
    
    /**
     * Scale factor parsed from the FAKTOR_MASS text resource, falling back to 1 if parsing fails.
     * mMassFaktorOld starts at 0, so the first textInit always sees a change and resets the field
     * locales.
     */
    private int   mMassFaktor                   = 0;
    private int   mMassFaktorOld                = 0;
    /**
     * Number pattern for the length fields: "#0.0" when the factor is above 1, otherwise "#,##0".
     */
    private String mFormatPattern                = "#0.0";
    
    private JLabel jLabelQR                     = new JLabel();
    private JLabel jLabelNutzlastQ                    = new JLabel();
    private JLabel jLabelBodenpressungQ               = new JLabel();

    private JLabel jLabelBQ                     = new JLabel();
    private JLabel jLabelSQ                     = new JLabel();
    private JLabel jLabelDA                     = new JLabel();
    private JLabel jLabelSpannweite             = new JLabel();
    private JLabel jLabelLf                     = new JLabel();
    private JLabel jLabelAlpha                  = new JLabel();
    private JLabel jLabelMdInt                  = new JLabel();
    private JLabel jLabelMdExt                  = new JLabel();
    private JLabel jLabelVRdExt                 = new JLabel();
    
    private AInputField mInputFieldQ              = null;
    private AInputField mInputFieldDA             = null;
    private AInputField mInputFieldSpannweite     = null;
    private AInputField mInputFieldLf             = null;
    private AInputField mInputFieldAlpha          = null;
    private AInputField mInputFieldMdInt          = null;
    private AInputField mInputFieldMdExt          = null;
    /**
     * Invisible, read-only placeholders. They fill the second column of rows whose first column is
     * a menu-bar label.
     */
    private AInputField mInputFieldDummy1         = null;
    private AInputField mInputFieldDummy2         = null;

    private AInputField mInputFieldL1             = null;
    private JButton     mButtonHelpL1             = null;
    /**
     * Read-only twin of mInputFieldL1. buildFrame shows this one instead when the L1 mode is not
     * "enter value".
     */
    private AInputField mOutputFieldL1            = null;
    private AInputField mOutputFieldVRdExt        = null;

    private JLabel       jLabelCalculationType      = new JLabel();
    private JPanel       jPanelCalculationType      = null;
    private JRadioButton mCalculationElastic        = null;
    private JRadioButton mCalculationPlastic        = null;
    
    /**
     * Each dynamic label is a border-less menu bar holding one JMenu. The menu's text shows the
     * current choice, and its items are commands that change it.
     */
    private AMenuBar mDynamicLabelCoefficientEv      = null;
    private JMenu mMenuLabelCoefficientEv           = null;
    private JLabel               mLabelCoefficientEv         = null;
    
    private AMenuBar mDynamicLabelEccentricLoad   = null;
    private JMenu mMenuLabelEccentricLoad        = null;
    private CommandEccentricLoadSchubNone mCommandElNone = null;
    private CommandEccentricLoadSchub     mCommandElWith = null;

    private AMenuBar mDynamicLabelL1              = null;
    private JMenu mMenuLabelL1                   = null;
    
    /**
     * Must run before any other method here, because every later method dereferences the
     * components created below.
     */
    protected void initComponents() throws Exception {
        
    	// Help document name depends on the module, e.g. module "X" gives "Help_X.pdf". It is
    	// shared by all help links on this panel.
    	String helpDocument = "Help_" + mPosition.getModul() + ".pdf";

    	ImageIcon imageSelectable = new ImageIcon(Constants.MODULE_CLASS.getResource("icons/selectable.gif"));

        mComboBoxBQ.setActionCommand(String.valueOf(310));

        mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        mComboBoxBQ.setRenderer(mRightRenderer);
        
        // These two commands are kept as fields because setLabelEL calls doIt on them directly,
        // not only through the menu.
        mCommandElNone = new CommandEccentricLoadSchubNone(mMainFrameGUI);
        mCommandElWith = new CommandEccentricLoadSchub(mMainFrameGUI);
    
        mDynamicLabelEccentricLoad = new AMenuBar();
        mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
        mDynamicLabelEccentricLoad.setBorderPainted(false);
        mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);
    
        JMenuItem menuNoneEL = new JMenuItem(mCommandElNone);
        JMenuItem menuEL = new JMenuItem(mCommandElWith);

        mMenuLabelEccentricLoad = new JMenu();
        mMenuLabelEccentricLoad.setIcon(imageSelectable);
        mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
        mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
        mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
        mMenuLabelEccentricLoad.add(menuEL, ECCENTRIC_LOAD_INDEX_WITH);
    
        mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad);
        // Hands the menu to the "with" command so that command can work on the same menu instance
        // shown here.
        mCommandElWith.setExcentricMenu(mMenuLabelEccentricLoad);

        mCalculationElastic = new JRadioButton();
        mCalculationElastic.addActionListener(this);
        mCalculationPlastic = new JRadioButton();
        mCalculationPlastic.addActionListener(this);
        
        // Grouping makes the two radio buttons mutually exclusive. Their listener is this panel,
        // which stores the choice and rebuilds the frame.
        ButtonGroup calculationTypeGroup = new ButtonGroup();
        calculationTypeGroup.add(mCalculationElastic);
        calculationTypeGroup.add(mCalculationPlastic);        
        
        // Holds the caption and the elastic button. The plastic button goes in the second column
        // of the same row in buildFrame.
        jPanelCalculationType = new JPanel();
        jPanelCalculationType.setLayout(new BorderLayout());
        jPanelCalculationType.add(jLabelCalculationType, BorderLayout.BEFORE_LINE_BEGINS);
        jPanelCalculationType.add(mCalculationElastic,   BorderLayout.AFTER_LINE_ENDS);
        
        mDynamicLabelCoefficientEv = new AMenuBar();
        mDynamicLabelCoefficientEv.setPreferredSize(new Dimension(-1, 20));
        mDynamicLabelCoefficientEv.setBorderPainted(false);
        mDynamicLabelCoefficientEv.setMargin(ZERO_MARGINS);
    
        JMenuItem menuEvFmd = new JMenuItem(new CommandCoefficientEvFmd(this));
        JMenuItem menuEvFmdiFmde = new JMenuItem(new CommandCoefficientEvFmdiFmde(this));
    
        mMenuLabelCoefficientEv = new JMenu();
        mMenuLabelCoefficientEv.setIcon(imageSelectable);
        mMenuLabelCoefficientEv.setHorizontalTextPosition(SwingConstants.RIGHT);
        mMenuLabelCoefficientEv.setMargin(new Insets(0, -5, 0, 0));
        mMenuLabelCoefficientEv.add(menuEvFmd, COEFFICIENT_EV_F_MD);
        mMenuLabelCoefficientEv.add(menuEvFmdiFmde, COEFFICIENT_EV_F_MDI_MDE);
        
        mDynamicLabelCoefficientEv.add(mMenuLabelCoefficientEv, helpDocument, "evSchub");

        mInputFieldL1 = new AInputField(0, 4, helpDocument, "LSchub");
        mInputFieldL1.setFieldID(83);

        // Clicking opens the L1 help topic through ACommandHelpLink. actionPerformed ignores this
        // source, so it causes no rebuild.
        mButtonHelpL1 = new JButton(new ACommandHelpLink(helpDocument, "LSchub"));
        mButtonHelpL1.setToolTipText(null);
        mButtonHelpL1.setIcon(HELP_IMAGE_L1);
        mButtonHelpL1.setText(null);
        mButtonHelpL1.setPreferredSize(new Dimension(HELP_IMAGE_L1.getIconWidth(), HELP_IMAGE_L1.getIconHeight()));
        mButtonHelpL1.setBorderPainted(false);
        mButtonHelpL1.addActionListener(this);

        // Not editable, not focusable and drawn with the disabled background, so it only displays
        // the L1 value held in the position.
        mOutputFieldL1 = new AInputField(0, 4, helpDocument, "LSchub");
        mOutputFieldL1.setEditable(false);
        mOutputFieldL1.setFocusable(false);
        mOutputFieldL1.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
        
        mDynamicLabelL1 = new AMenuBar();
        mDynamicLabelL1.setPreferredSize(new Dimension(-1, 20));
        mDynamicLabelL1.setBorderPainted(false);
        mDynamicLabelL1.setMargin(ZERO_MARGINS);
    
        mMenuLabelL1 = new JMenu();
        mMenuLabelL1.setIcon(imageSelectable);
        mMenuLabelL1.setHorizontalTextPosition(SwingConstants.RIGHT);
        mMenuLabelL1.setMargin(new Insets(0, -5, 0, 0));
        mMenuLabelL1.add(new JMenuItem(new CommandL1EnterValue(this)), 0);
        mMenuLabelL1.add(new JMenuItem(new CommandL1Auto()), 1);

        mDynamicLabelL1.add(mMenuLabelL1, helpDocument, "LSchub");

        // Reinforcement-layer widgets come from the superclass, with this help topic.
        initComponentReinfLayer(imageSelectable, "d/eSchub");
        
        // Parsed here so the initial field values below can be divided by it. The same parse is
        // repeated in textInit, setFields and getFields, so a changed resource takes effect there.
        try {
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }
	
        mInputFieldQR                 = new AInputField(mPosition.getQR(), 6, helpDocument, "VdSchub");
        mInputFieldQ                  = new AInputField(mPosition.getQ(), 6, helpDocument, "qdSchub");
        mInputFieldVdex               = new AInputField((int) mPosition.getVdex(), 5);
        mInputFieldDummy1             = new AInputField(0, 6);
        mInputFieldDummy2             = new AInputField(0, 6);
        mInputFieldDA                 = new AInputField(mPosition.getDA(), 6);
        // Stored length divided by the factor for display, e.g. 2500 with factor 10 is shown as
        // 250.0. setFields later casts to double before dividing, so a value like 2505 shows as
        // 250.5.
        mInputFieldSpannweite         = new AInputField(mPosition.getMaxSpannweite() / mMassFaktor, 4, "#0.0", helpDocument, "LSchub");
        mInputFieldSpannweite.setPreferredSize(new Dimension(40, 20));
        mInputFieldLf                 = new AInputField(mPosition.getLF() / mMassFaktor, 7, "#0.0");
        mInputFieldAlpha              = new AInputField(mPosition.getAncoplusSchubAlpha(), 2, helpDocument, "alphaSchub");
        mInputFieldMdInt              = new AInputField(mPosition.getAncoplusSchubMdInt() / mMassFaktor, 7, "#0.0");
        mInputFieldMdExt              = new AInputField(mPosition.getAncoplusSchubMdExt() / mMassFaktor, 7, "#0.0");
        // Computed result shown read-only and grey. focusLost and setOutputFields refresh it from
        // the position.
        mOutputFieldVRdExt            = new AInputField(mPosition.getVRdAussen(), 7, "0.0");
        mOutputFieldVRdExt.setEditable(false);
        mOutputFieldVRdExt.setFocusable(false);
        mOutputFieldVRdExt.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
        
        mInputFieldUgDistance.setColumns(4);
        mInputFieldUgDistanceX.setColumns(4);
        mInputFieldUgDistanceY.setColumns(4);
        mInputFieldUgNumber.setColumns(4);
        mInputFieldUgNumberX.setColumns(4);
        mInputFieldUgNumberY.setColumns(4);

        mInputFieldQR.setFieldID(10);
        mInputFieldQ.setFieldID(11);
        mInputFieldDA.setFieldID(33);
        mInputFieldSpannweite.setFieldID(34);
        mInputFieldLf.setFieldID(37);
        mInputFieldAlpha.setFieldID(79);
        mInputFieldMdInt.setFieldID(80);
        mInputFieldMdExt.setFieldID(81);
        
        // The Vdex field is only displayed; setFieldVdex fills it from the position.
        mInputFieldVdex.setEditable(false);
        mInputFieldVdex.setFocusable(false);

        mInputFieldDummy1.setEditable(false);
        mInputFieldDummy1.setFocusable(false);
        mInputFieldDummy1.setVisible(false);

        mInputFieldDummy2.setEditable(false);
        mInputFieldDummy2.setFocusable(false);
        mInputFieldDummy2.setVisible(false);

        // Sets the Md labels and visibility from the position's Kv ID before the first layout.
        updateMdVisibility();
    }
    
    /**
     * Reloads all caption texts from the current text resources and, if the scale factor changed,
     * re-applies locale and number format to the fields. It then refreshes their values through
     * setFields.
     */
    public void textInit() {
        
        loadBetonTable();
        
        jLabelNutzlastQ.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_NUTZLAST_Q"), "\u00b2"));
        jLabelBodenpressungQ.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_BODENPRESSUNG_Q"), "\u00b2"));

        jLabelBQ.setText(ATextResource.getText("LABEL_LOAD_BETONQUALITAET"));
        jLabelSQ.setText(ATextResource.getText("LABEL_LOAD_STAHLQUALITAET"));

        jLabelDA.setText(ATextResource.getText("LABEL_LOAD_DA"));
        jLabelLf.setText(ATextResource.getText("LABEL_SCHUB_LOAD_BREITE_FUND"));
        jLabelAlpha.setText(ATextResource.getText("LABEL_SCHUB_DIM_ALPHA"));
        jLabelCalculationType.setText(ATextResource.getText("LABEL_LOAD_CALCULATION_TYPE"));
        mCalculationElastic.setText(ATextResource.getText("LABEL_LOAD_CALCULATION_TYPE_ELASTIC"));
        mCalculationPlastic.setText(ATextResource.getText("LABEL_LOAD_CALCULATION_TYPE_PLASITC"));
        
        textInitSpannweite();
        textInitReinforcement();

        try {
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }
	
        // On the first call mMassFaktorOld is 0, so this branch always runs once. Example: factor
        // 1 gives pattern "#,##0"; factor 10 gives "#0.0", one decimal.
        if (mMassFaktor != mMassFaktorOld) {
            mMassFaktorOld = mMassFaktor;
            if (mMassFaktor > 1) // mit Komma
            {
                mFormatPattern = "#0.0";
            } else {
                mFormatPattern = "#,##0";
            }
            mInputFieldQR.resetLocale();
            mInputFieldQ.resetLocale();
            textInitUg();
            mInputFieldVdex.resetLocale();
            mInputFieldDA.resetLocale();
            mInputFieldSpannweite.resetLocale(mFormatPattern);
            mInputFieldLf.resetLocale(mFormatPattern);
            mInputFieldAlpha.resetLocale(mFormatPattern);
            mInputFieldL1.resetLocale(mFormatPattern);

            // Each field is read once after the locale reset. The returned values are not stored.
            mInputFieldQR.getIntegerValue();
            mInputFieldQ.getIntegerValue();
            mInputFieldVdex.getIntegerValue();
            mInputFieldDA.getIntegerValue();
            mInputFieldSpannweite.getIntegerValue();
            mInputFieldLf.getDoubleValue();
            mInputFieldAlpha.getIntegerValue();
            mInputFieldMdInt.getDoubleValue();
            mInputFieldMdExt.getDoubleValue();
            mInputFieldL1.getIntegerValue();
        }
        // Runs last, so the values are formatted with the new locale and pattern.
        setFields();
    }

    /**
     * Flat slab and foundation get the zone caption with an empty argument. Any other slab type
     * gets an empty caption.
     */
    private void textInitSpannweite() {
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
        } else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
        } else {
            jLabelSpannweite.setText("");
        }
    }

    /**
     * Registers each editable field with the shared focus listener. A failure is printed and the
     * error log is shown instead of being thrown. In this class only mInputFieldQR also gets this
     * panel as a plain focus listener, so focusLost here fires for that field.
     */
    public void addFocusListener(AFocusListener pFocusListener) {
        super.addFocusListener(pFocusListener);
        try {
            pFocusListener.addComponent(mInputFieldQR);
            pFocusListener.addComponent(mInputFieldQ);
            pFocusListener.addComponent(mInputFieldDA);
            pFocusListener.addComponent(mInputFieldSpannweite);
            pFocusListener.addComponent(mInputFieldLf);
            pFocusListener.addComponent(mInputFieldAlpha);
            pFocusListener.addComponent(mInputFieldMdInt);
            pFocusListener.addComponent(mInputFieldMdExt);
            pFocusListener.addComponent(mInputFieldL1);
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }

        mInputFieldQR.addFocusListener(this);
    }
    

    /**
     * Clears and re-adds every row from the position's current state. The row order set here is
     * the visible order: QR, eccentric load, Q, concrete, UG fields, DA, Lf, alpha, calculation
     * type, Md, then L1 or span, then VRd.
     */
    public void buildFrame() {
    	
        clearPanel();
        if (mPosition.isVisibleFieldQR()) {
            addRow(jLabelQR, mInputFieldQR);
        }
        
        if (mPosition.isVisibleEcentricLoadDialog()) {
            addRow(mDynamicLabelEccentricLoad, mInputFieldDummy1);
        }
        if (mPosition.isVisibleFieldNutzlastQ(true, true)) {
            addRow(jLabelNutzlastQ, mInputFieldQ);
        }
        if (mPosition.isVisibleFieldBodenpressungQ(true)) {
            // The same mInputFieldQ serves both the live-load and the soil-pressure caption,
            // whichever visibility test passes.
            addRow(jLabelBodenpressungQ, mInputFieldQ);
        }
        if (mPosition.isVisibleFieldBQ()) {
            addRow(jLabelBQ, mComboBoxBQ);
        }
        // UG type picks the pair of extra fields: 0 percentages, 2 and 3 cross-sections, 4
        // diameter and distance, 5 diameter and count. Any other type, such as 1, adds none.
        switch (mPosition.getUGType()) {
            case 0:
                addField(ALoadPanel.FieldType.PercentX);
                addField(ALoadPanel.FieldType.PercentY);
                break;
            case 2:
            case 3:
                addField(ALoadPanel.FieldType.CrosssectionX);
                addField(ALoadPanel.FieldType.CrosssectionY);
                break;
            case 4:
                addField(ALoadPanel.FieldType.DiameterDistanceX);
                addField(ALoadPanel.FieldType.DiameterDistanceY);
                break;
            case 5:
                addField(ALoadPanel.FieldType.DiameterNumberX);
                addField(ALoadPanel.FieldType.DiameterNumberY);
                break;
            default:
        }
        
        if (mPosition.isVisibleFieldDA()) {
            addRow(jLabelDA, mInputFieldDA);
        }
                
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            addRow(jLabelLf, mInputFieldLf);
        }
        
        addRow(jLabelAlpha, mInputFieldAlpha);
        
        addRow(jPanelCalculationType, mCalculationPlastic);
        
        // Coefficient menu and Md fields appear only for elastic calculation. updateMdVisibility
        // then hides the fields that the chosen Kv ID does not use.
        if (mPosition.isSchubElastic()) {
            addRow(mDynamicLabelCoefficientEv, mInputFieldDummy2);
            addRow(jLabelMdInt, mInputFieldMdInt);
            addRow(jLabelMdExt, mInputFieldMdExt);
        }
        
        // Ground slab and foundation use the L1 row, editable only in "MODE_L1_ENTER_VALUE" and
        // otherwise the read-only twin. All other slab types use the span row.
        if (mPosition.getDecke().equals("DECKE_BODEN") || mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
                addRow(mDynamicLabelL1, mButtonHelpL1, mInputFieldL1);
            } else {
                addRow(mDynamicLabelL1, mButtonHelpL1, mOutputFieldL1);
            }
        } else {
            addRow(jLabelSpannweite, mButtonHelpL1, mInputFieldSpannweite);
        }
        addRow(jLabelVRdExt, mOutputFieldVRdExt);
        
        // Snapshot taken after layout, so frameNeedsRebuild compares against what is now on
        // screen.
        saveValues();

        textInitSpannweite();
        textInitReinforcement();
        
        updateUI();

	    // Focus is requested later on the event queue, after this rebuild's events have been
	    // processed. mFocusField is re-read at that point, so a resetFocus in between cancels it.
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            if (mFocusField != null) {
	                mFocusField.requestFocus();
	            }
	        }
	    });
    }

    protected void saveValues() {
        super.saveValues();
        mOldSchubL1mode = mPosition.getAncoplusSchubL1mode();
        mOldVisiblitEccLoadDia = mPosition.isVisibleEcentricLoadDialog();
    }

    /**
     * Rebuild is needed if the superclass reports it, or if the L1 mode or eccentric-load
     * visibility differs from the last saveValues snapshot.
     */
    protected boolean frameNeedsRebuild() {
        if (super.frameNeedsRebuild()
                || !mOldSchubL1mode.equals(mPosition.getAncoplusSchubL1mode())
                || mOldVisiblitEccLoadDia != mPosition.isVisibleEcentricLoadDialog()
        ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Chooses the field to focus from the UG type, with a separate field ID for the expanded and
     * the collapsed view. UG types 1 and 4 share IDs, as do 2 and 3. Other types leave focus
     * unchanged.
     */
    public void setFocus(boolean pIsExpanded) {
        
        switch(mPosition.getUGType()) {
		    case 0: {
		        if (pIsExpanded) {
		            setFocus(14);
		        } else {
		            setFocus(13);
		        }
		    } break;
		    case 1:
		    case 4: {
		        if (pIsExpanded) {
		            setFocus(20);
		        } else {
		            setFocus(17);
		        }
		    } break;
		    case 2: {
		        if (pIsExpanded) {
		            setFocus(26);
		        } else {
		            setFocus(25);
		        }
		    } break;
			case 3: {
			    if (pIsExpanded) {
			        setFocus(26);
			    } else {
			        setFocus(25);
			    }
			} break;
    		case 5: {
		        if (pIsExpanded) {
		            setFocus(19);
		        } else {
		            setFocus(16);
		        }
    		} break;
            default:
        }
    }

    public void resetFocus() {
        mFocusField = null;
    }

    /**
     * Copies position values into the fields and applies the rules between them:
     * concrete-dependent calculation type, alpha range and Kv default. It also writes back into
     * the position where it clamps or defaults a value. A null position is reported through the
     * error log rather than thrown.
     */
    public void setFields() {
        
        if (mPosition != null) {

            try {
                mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
            } catch (NumberFormatException ne) {
                mMassFaktor = 1;
            }
            
            mInputFieldQR.setValue(mPosition.getQR());
            mInputFieldQ.setValue(mPosition.getQ());
            selectBQ(mPosition.getBetonQualitaet());
            setSpecialFieldsUG();
            mInputFieldDA.setValue(mPosition.getDA());
            // The cast keeps the fractional part, e.g. 2505 with factor 10 shows 250.5.
            mInputFieldSpannweite.setValue((double) mPosition.getMaxSpannweite() / mMassFaktor);
            mInputFieldLf.setValue((double) mPosition.getLF() / mMassFaktor);

            String BQ = mPosition.getBetonQualitaet();
            // For concrete "BETON_SR2530" or "BETON_SR3037" both buttons are disabled and plastic
            // is forced. This can rebuild the frame through changeCalculationToPlastic.
            if (BQ != null && (BQ.equals("BETON_SR2530") || BQ.equals("BETON_SR3037"))) {
                mCalculationElastic.setEnabled(false);
                mCalculationPlastic.setEnabled(false);
                changeCalculationToPlastic();
            } else {
                mCalculationElastic.setEnabled(true);
                mCalculationPlastic.setEnabled(true);
                mCalculationElastic.setSelected(mPosition.isSchubElastic());
                mCalculationPlastic.setSelected(!mPosition.isSchubElastic());
            }

            // Alpha is clamped into the range for the method: 25–45 for elastic, 40–45 for
            // plastic. Example: plastic with alpha 30 becomes 40; elastic with 50 becomes 45.
            if (mPosition.isSchubElastic()) {
                if (mPosition.getAncoplusSchubAlpha() < 25) {
                    mPosition.setAncoplusSchubAlpha(25);
                }
                if (mPosition.getAncoplusSchubAlpha() > 45) {
                    mPosition.setAncoplusSchubAlpha(45);
                }
            } else {
                if (mPosition.getAncoplusSchubAlpha() < 40) {
                    mPosition.setAncoplusSchubAlpha(40);
                }
                if (mPosition.getAncoplusSchubAlpha() > 45) {
                    mPosition.setAncoplusSchubAlpha(45);
                }
            }
            mInputFieldAlpha.setValue(mPosition.getAncoplusSchubAlpha());
            setFieldVdex();
            
            // Only the two Md-based IDs are kept. Null or any other ID is replaced by
            // "COEFFICIENT_KV_MD" before the labels and Md visibility use it.
            String evID = mPosition.getAncoplusSchubKvID();
            if (evID == null || (!evID.equals("COEFFICIENT_KV_MD") && !evID.equals("COEFFICIENT_KV_MDINT_MDEXT"))) {
                mPosition.setAncoplusSchubKvID("COEFFICIENT_KV_MD");
            }
            setLabelCoefficientEv();
            setMd();
            mInputFieldL1.setValue(mPosition.getAncoplusSchubL1value());

            // Labels are updated after the values. setLabelEL may run eccentric-load commands that
            // change the position's state.
            setLabelUG();
            setLabelEL();
            updateMdVisibility();
            updateLabelL1();
            
            setOutputFields();
        } else {
            Exception ex = new Exception("position object is null");
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Shows both Md values divided by the scale factor. getFields multiplies them back, e.g. 12.5
     * with factor 10 is stored as 125.0.
     */
    public void setMd() {
        double mdInt       = mPosition.getAncoplusSchubMdInt() / mMassFaktor;
        mInputFieldMdInt.setValue(mdInt);
        
        double mdExt       = mPosition.getAncoplusSchubMdExt() / mMassFaktor;
        mInputFieldMdExt.setValue(mdExt);
    }
    
    public void setOutputFields() {
        mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());
        mOutputFieldL1.setValue(mPosition.getAncoplusSchubL1value());
    }
    
	/**
	 * After the superclass handles the focus change, the VRd result is redrawn, so an edit shows
	 * its effect as soon as the field is left.
	 */
	public void focusLost(FocusEvent pEvent) {
		super.focusLost(pEvent);
        mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());
	}
	
	public void focusGained(FocusEvent pEvent) {
		
	}
	
    /**
     * Reverse of setFields: input is multiplied by the scale factor and stored in the position,
     * and then the superclass reads its own fields. Length casts to int truncate, e.g. 250.57 with
     * factor 10 gives 2505.
     */
    public void getFields() {
        
        if (mPosition != null) {

            try {
                mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
            } catch (NumberFormatException ne) {
                mMassFaktor = 1;
            }
            
            mPosition.setQR(mInputFieldQR.getIntegerValue());
            mPosition.setQ(mInputFieldQ.getIntegerValue());
            mPosition.setDA(mInputFieldDA.getIntegerValue());
            // Span is stored only for flat slabs and Lf only for foundations. For other slab types
            // the position keeps its previous values.
            if (mPosition.getDecke().equals("DECKE_FLACH")) {
                mPosition.setMaxSpannweite((int) (mInputFieldSpannweite.getDoubleValue() * mMassFaktor));
            }
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                mPosition.setLF((int) (mInputFieldLf.getDoubleValue() * mMassFaktor));
            }
            
            mPosition.setBetonQualitaet((String) mComboBoxBQ.getSelectedItem());
            mPosition.setStahlQualitaet((String) mComboBoxSQ.getSelectedItem());
            
            mPosition.setSchubElastic(mCalculationElastic.isSelected());
            mPosition.setAncoplusSchubAlpha(mInputFieldAlpha.getIntegerValue());
            mPosition.setAncoplusSchubMdInt(mInputFieldMdInt.getDoubleValue() * mMassFaktor);
            mPosition.setAncoplusSchubMdExt(mInputFieldMdExt.getDoubleValue() * mMassFaktor);
            // In auto mode the L1 field is not read, so the position keeps its own L1 value, which
            // setOutputFields displays.
            if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
                mPosition.setAncoplusSchubL1value(mInputFieldL1.getIntegerValue());
            }
            
            super.getFields();
        } else {
            Exception ex = new Exception("position object is null");
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }
	
	/**
	 * "COEFFICIENT_KV_MD" shows one Md field with the plain caption. "COEFFICIENT_KV_MDINT_MDEXT"
	 * shows both with inner and outer captions. Any other ID hides both. Captions get the unit
	 * suffix from Mauer.getUnitSuffix. A null ID is not handled here, so setFields sets a default
	 * first.
	 */
	public void updateMdVisibility() {
	    String labelKey = mPosition.getAncoplusSchubKvID();
	    if (labelKey.equals("COEFFICIENT_KV_MD")) {
	        jLabelMdInt.setText(String.format(ATextResource.getText("sia262_2013.label.MD"), Mauer.getUnitSuffix(mPosition)));
	        jLabelMdInt.setVisible(true);
	        mInputFieldMdInt.setVisible(true);

	        jLabelMdExt.setVisible(false);
	        mInputFieldMdExt.setVisible(false);
	    } else if (labelKey.equals("COEFFICIENT_KV_MDINT_MDEXT")) {
	        jLabelMdInt.setText(String.format(ATextResource.getText("sia262_2013.label.MD_INT"), Mauer.getUnitSuffix(mPosition)));
	        jLabelMdInt.setVisible(true);
	        mInputFieldMdInt.setVisible(true);

	        jLabelMdExt.setText(String.format(ATextResource.getText("sia262_2013.label.MD_EXT"), Mauer.getUnitSuffix(mPosition)));
	        jLabelMdExt.setVisible(true);
	        mInputFieldMdExt.setVisible(true);
	    } else {
	        jLabelMdInt.setVisible(false);
	        mInputFieldMdInt.setVisible(false);

	        jLabelMdExt.setVisible(false);
	        mInputFieldMdExt.setVisible(false);
	    }
	}

    /**
     * The L1 mode string is used directly as the text-resource key for the menu caption.
     */
    private void updateLabelL1() {
        String lLabelKey = mPosition.getAncoplusSchubL1mode();
        mMenuLabelL1.setText(ATextResource.getText(lLabelKey));
    }

	public void setFocusL1() {
        mInputFieldL1.requestFocus();
	}

	/**
	 * Sets the eccentric-load caption and the QR and span captions, and for two-sided walls keeps
	 * the eccentric-load command state in line with what the position allows.
	 */
	private void setLabelEL() {
	    String labelKey = "sia262_2013." + mPosition.getSchubEccentricLoadID();
        mMenuLabelEccentricLoad.setText(ATextResource.getText(labelKey));
        mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());

	    // Both menu items are re-enabled. An index error from a shorter menu is caught and
	    // ignored.
	    try {
    	    Component[] menuItems = mMenuLabelEccentricLoad.getMenuComponents();
    	    menuItems[ECCENTRIC_LOAD_INDEX_NONE].setEnabled(true);
    	    menuItems[ECCENTRIC_LOAD_INDEX_WITH].setEnabled(true);
	    } catch (ArrayIndexOutOfBoundsException ex) {
	    }
	    
		// QR caption follows the support type: wall, beam or downstand beam variants each have
		// their own key, and any other type uses the generic caption.
		switch(mPosition.getLage()) {
			case "LAGE_MAUER_EINSEITIG":
			case "LAGE_MAUER_ZWEISEITIG":
			case "LAGE_MAUER_VERSETZT":		jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_MAUER_QR"));break;
			case "LAGE_TRAEGER_EINSEITIG":
			case "LAGE_TRAEGER_ZWEISEITIG":	jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_TRAEGER_QR"));	break;
			case "LAGE_UNTERZUG_EINSEITIG":
			case "LAGE_UNTERZUG_ZWEISEITIG":	jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_UNTERZUG_QR"));break;
			default:							jLabelQR.setText(ATextResource.getText("LABEL_LOAD_QR"));			break;
		}
	    
		jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
        jLabelVRdExt.setText(String.format(ATextResource.getText("LABEL_SCHUB_VRD_EXT"), Mauer.getUnitSuffix(mPosition)));

        // Two-sided wall with a main frame: if eccentric load is allowed and selected, the "with"
        // command runs when there are no subpositions yet, and the captions name the zone. In
        // every other case the "none" command runs. The exception is "not selected and no
        // subpositions", where nothing runs.
        if (mPosition.getLage().equals("LAGE_MAUER_ZWEISEITIG") && mMainFrameGUI != null) {
            boolean elAllowed = mPosition.isVisibleEcentricLoadDialog();
            boolean isEL      = mPosition.getSchubEccentricLoadID().equals("EL_WITH");
            boolean hasSP     = mMainFrameGUI.hasSubpositions();
            if (elAllowed) {
                if (isEL) {
                    if (!hasSP) {
                        mCommandElWith.doIt();
                    }
                    // Zone letter is the last character of the subposition name. A name ending in
                    // "B" gives the QR caption "vd,B (kN/m¹)", and the span caption gets "B" as
                    // its argument.
                    String zoneTextKey = mPosition.getSubpositionName();
                    char zoneChar = zoneTextKey.charAt(zoneTextKey.length()-1);
                    jLabelQR.setText("vd," + zoneChar + " (kN/m\u00b9)");
                    jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), zoneChar));
                } else {
                    if (hasSP) {
                        mCommandElNone.doIt();
                    }
                }
            } else {
                if (isEL) {
                    mCommandElNone.doIt();
                } else {
                    if (hasSP) {
                        mCommandElNone.doIt();
                    }
                }
            }
        } else if (mPosition.isLageMauerVersetzt() && !mPosition.isMainPosition()) {
            jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_VERSETZT_ZB_QR"));
        }
	}
	
	/**
	 * Caption key is "COMMAND_" plus the Kv ID. For "COEFFICIENT_KV_INPUT" the current Kv value is
	 * appended after a space. If building that text throws, the plain caption is used instead. The
	 * menu bar is then resized to the caption's preferred size.
	 */
	private void setLabelCoefficientEv() {
	    String evID = mPosition.getAncoplusSchubKvID();
        String labelKey = "COMMAND_" + evID;
	    
        if (mLabelCoefficientEv != null) {
            try {
                if (evID.equals("COEFFICIENT_KV_INPUT")) {
                    mLabelCoefficientEv.setText(ATextResource.getText(labelKey) + " " + mPosition.getAncoplusSchubKv());
                } else {
                    mLabelCoefficientEv.setText(ATextResource.getText(labelKey));
                }
            } catch (Exception ex) {
                mLabelCoefficientEv.setText(ATextResource.getText(labelKey));
            }
            mDynamicLabelCoefficientEv.setPreferredSize(mLabelCoefficientEv.getPreferredSize());
            mLabelCoefficientEv.setEnabled(true);
        } else {
            try {
                if (evID.equals("COEFFICIENT_KV_INPUT")) {
                    mMenuLabelCoefficientEv.setText(ATextResource.getText(labelKey) + " " + mPosition.getAncoplusSchubKv());
                } else {
                    mMenuLabelCoefficientEv.setText(ATextResource.getText(labelKey));
                }
            } catch (Exception ex) {
                mMenuLabelCoefficientEv.setText(ATextResource.getText(labelKey));
            }
            mDynamicLabelCoefficientEv.setPreferredSize(mMenuLabelCoefficientEv.getPreferredSize());
            try {
                Component[] menuItems = mMenuLabelCoefficientEv.getMenuComponents();
                menuItems[COEFFICIENT_EV_F_MD].setEnabled(true);
                menuItems[COEFFICIENT_EV_F_MDI_MDE].setEnabled(true);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }
        }
	}
	
	/**
	 * Acts only while the position is elastic, so repeated calls for the fixed concretes cause no
	 * further rebuild. Otherwise the buttons and position switch to plastic and the frame is
	 * rebuilt.
	 */
	private void changeCalculationToPlastic() {
        if (mPosition.isSchubElastic()) {
            mCalculationElastic.setSelected(false);
            mCalculationPlastic.setSelected(true);
            mPosition.setSchubElastic(false);
            changeFrame();
        } 
	}

	/**
	 * Only the two calculation-type radio buttons change state here. The L1 help button is skipped
	 * explicitly, and any other source leaves changed false, so no rebuild happens.
	 */
	public void actionPerformed(ActionEvent pEvent) {
		Object source = pEvent.getSource();
		if (source != null) {
			boolean changed = false;
			if (source != mButtonHelpL1) {
                if (source == mCalculationElastic) {
                    mPosition.setSchubElastic(true);
                    changed = true;
                } else if (source == mCalculationPlastic) {
                    mPosition.setSchubElastic(false);
                    changed = true;
                }
			}
			if (changed) {
				changeFrame();
			}
		}
	}
	
    /**
     * Order matters: the rows are rebuilt for the new method first, then the position is marked
     * changed and the global main frame object is told to recalculate and flag unsaved changes.
     */
    private void changeFrame() {
        buildFrame();
        mPosition.setChanged(true);
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        ancoPLUSFrame.updateCalculation(true);
        ancoPLUSFrame.setChangedGlobal(true);
    }

}
