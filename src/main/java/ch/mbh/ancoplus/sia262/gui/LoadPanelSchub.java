/*
 * Builds and runs the shear-load input panel: it creates the Swing fields and menu labels, lays
 * out the rows that fit the current position, and copies values between the fields and the
 * position object. initComponents must run first, since it creates the fields that textInit,
 * buildFrame, setFields and getFields use. setFields shows the position's values and getFields
 * writes the edited values back, scaling lengths and moments by a mass factor read from the text
 * resources. buildFrame saves a snapshot of the layout-relevant state, and frameNeedsRebuild
 * compares against it to decide when the rows must be rebuilt. The eccentric-load, kv and L1 menu
 * labels let the user switch modes, and setLabelEL also runs the eccentric-load commands to bring
 * the subposition state in line with the position.
 */
package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientKvConstant;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientKvEnterValue;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientKvFMd;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCoefficientKvMdFMdiMde;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadSchub;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadSchubNone;
import ch.mbh.ancoplus.sia262.commands.CommandL1Auto;
import ch.mbh.ancoplus.sia262.commands.CommandL1EnterValue;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * Panel für die Schublast
 */

public class LoadPanelSchub extends LoadPanel implements PopupMenuListener, ActionListener, FocusListener, ItemListener {
	/** Constants definition section START **/
	/** L1 wird automatisch errechnet */
	protected final static int L1_AUTO = 0;
	/** L1 wird vom Benutzer eingegeben */
	protected final static int L1_ENTER_VALUE = 1;
	/**
	 * Loaded once at class initialisation from the module's resources; initComponents sizes the L1
	 * help button to this icon's width and height.
	 */
	private static final ImageIcon HELP_IMAGE_L1 = new ImageIcon(Constants.MODULE_CLASS.getResource("icons/helpL1.gif"));
	
	/** Tracing und Logging **/
	/** Kennung für Tracing und Logging */
	public static final String className = "SIA262.LoadPanelSchub";
	/**
	 * Gates every log call; while false, no log output is printed at any level.
	 */
	private static boolean enableLogOutput = false;
	/**
	 * Threshold for the three-argument log: with 0 here, a call with level 1 (as in updateLabelL1)
	 * is dropped even when output is on.
	 */
	private static final int logLevel = 0;
	/**
	 * Menu positions of the eccentric-load items: initComponents inserts the items at these
	 * indexes and setLabelEL enables them by the same indexes, so the two must agree.
	 */
	private static final int ECCENTRIC_LOAD_INDEX_NONE = 0;
	private static final int ECCENTRIC_LOAD_INDEX_WITH = 1;
	
	/**
	 * Das Flag enableLogOutput aktiviert oder deaktiviert die Log-Ausgaben auf System.out
	 * 
	 * @param pFktName Name der Methode bei der Log-Ausgabe
	 * @see		LoadPanelSchub#enableLogOutput
	 */
	protected void log(String pFktName) { if (LoadPanelSchub.enableLogOutput) System.out.println(className + "." + pFktName);}
	
	/**
	 * Das Flag enableLogOutput aktiviert oder deaktiviert die Log-Ausgaben auf System.out
	 * 
	 * @param pFktName Name der Methode bei der Log-Ausgabe
	 * @param pInfo zusaetzlich Info fuer die Log-Ausgabe
	 * @see		LoadPanelSchub#enableLogOutput
	 */	
	protected void log(String pFktName, String pInfo) { if (LoadPanelSchub.enableLogOutput) System.out.println(className + "." + pFktName + " - " + pInfo);}
		
	/**
	 * Das Flag enableLogOutput aktiviert oder deaktiviert die Log-Ausgaben auf System.out
	 * 
	 * @param pFktName Name der Methode bei der Log-Ausgabe
	 * @param pInfo zusaetzlich Info fuer die Log-Ausgabe
	 * @param pLevel Ausgabelevel, wird nur ausgegeben wenn pLevel kleiner oder gleich dem Level in logLevel ist
	 * @see		LoadPanelSchub#enableLogOutput
	 */		
	protected void log(String pFktName, String pInfo, int pLevel) { if (LoadPanelSchub.logLevel >= pLevel) log(pFktName, pInfo); }	
	
	
	/** ************************************** Klassenobjekt Variablen ********************************************************** **/
	private String mOldSchubL1mode = null;
	/**
	 * Snapshot values taken by saveValues. frameNeedsRebuild compares them with the position, so
	 * saveValues (run by buildFrame) must happen first; the L1 mode starts as null.
	 */
	private boolean mOldVisiblitEccLoadDia = false;
	/**
	 * Divisor that turns stored lengths and moments into displayed values. It is parsed from the
	 * FAKTOR_MASS text and falls back to 1 when that text is not a number.
	 */
	private int mMassFaktor = 0;
	/**
	 * Factor used at the last format reset; its start value of 0 makes the first textInit with a
	 * factor of 1 or more reset every field format.
	 */
	private int mMassFaktorOld = 0;
	/**
	 * Display pattern: "#0.0" (one decimal) when the factor is above 1, otherwise "#,##0" (whole
	 * numbers with grouping).
	 */
	private String mFormatPattern = "#0.0";
	
	/**
	 * Label of the shear-load row; setLabelEL sets its text, which depends on the wall position
	 * and the eccentric-load zone.
	 */
	private JLabel jLabelQR =  new JLabel();
	// Nutzlast
	private JLabel jLabelNutzlastQ =  new JLabel();
	// Bodenpressung
	private JLabel jLabelBodenpressungQ =  new JLabel();
	// Betonqualitaet
	private JLabel jLabelBQ = new JLabel();
	// Stahlqualitaet
	private JLabel jLabelSQ = new JLabel();
	/**
	 * Label for the DA field; its text comes from LABEL_LOAD_DA in textInit.
	 */
	private JLabel jLabelDA = new JLabel();
	// Seitliche Verstaerkungszone (Decke)
	private JLabel jLabelSpannweite =  new JLabel();
	// Breite Fundament
	private JLabel jLabelLf =  new JLabel();
	// Winkel alpha
	private JLabel jLabelAlpha =  new JLabel();
	// Md (intern)
	private JLabel jLabelMd1 =  new JLabel();
	// Md (extern)
	private JLabel jLabelMd2 =  new JLabel();
	// VRd aussen
	private JLabel jLabelVRdExt =  new JLabel();

	/**
	 * Input fields; initComponents creates them, and the field IDs set there are what setFocus
	 * uses to pick a field.
	 */
	private AInputField mInputFieldQ = null;
	private AInputField mInputFieldDA = null;
	private AInputField mInputFieldSpannweite = null;
	private AInputField mInputFieldLf = null;
	private AInputField mInputFieldAlpha = null;
	private AInputField mInputFieldMdInt = null;
	private AInputField mInputFieldMdExt = null;
	/**
	 * Hidden, read-only placeholders that fill the field slot of the rows whose left side is a
	 * menu label (eccentric load and kv).
	 */
	private AInputField mInputFieldDummy1 = null;
	private AInputField mInputFieldDummy2 = null;
	private AInputField mInputFieldL1 = null;
	private JButton mButtonHelpL1 = null;
	
	/**
	 * Read-only outputs: L1 when it is computed, and VRd outside; setOutputFields and focusLost
	 * refresh them from the position.
	 */
	private AInputField mOutputFieldL1 = null;
	private AInputField mOutputFieldVRdExt = null;
	/**
	 * mLabelCoefficientKv is never assigned here, so setLabelCoefficientKv always takes its
	 * menu-label branch.
	 */
	private AMenuBar mDynamicLabelCoefficientKv = null;
	private JMenu mMenuLabelCoefficientKv = null;
	private JLabel mLabelCoefficientKv = null;
	private CommandCoefficientKvEnterValue mCommandCoefficientKvEnterValue = null;
	private AMenuBar mDynamicLabelEccentricLoad = null;
	private JMenu mMenuLabelEccentricLoad = null;
	private CommandEccentricLoadSchubNone mCommandElNone = null;
	private CommandEccentricLoadSchub mCommandElWith = null;
	
	/**
	 * Menu label that switches between entering L1 and computing it; its text is the current L1
	 * mode key, looked up in the text resources.
	 */
	private AMenuBar mDynamicLabelL1 = null;
	private JMenu mMenuLabelL1 = null;
	
	/** ************************************* Membermethoden *** **/
	/**
	 * Anlegen und Initialisieren der Komponenten
	 * 
	 * @see #textInit
	 */
	protected void initComponents() throws Exception {
		// Creates every component, the three menu labels and their commands, and the input fields
		// filled from the position. The kv menu items are inserted at fixed indexes 0 to 3, and
		// setLabelCoefficientKv enables them by those same indexes.
		log("initComponents()");
		// Help file name built from the module, e.g. a module "X" gives "Help_X.pdf"; every help
		// link in this panel points into it.
		String helpDocument = "Help_" + mPosition.getModul() + ".pdf";
		
		ImageIcon imageSelectable = new ImageIcon(Constants.MODULE_CLASS.getResource("icons/selectable.gif"));
		
		// Right-to-left orientation together with the right-aligned renderer makes the
		// concrete-quality entries line up on the right.
		mComboBoxBQ.setActionCommand(String.valueOf(310));
		mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		mComboBoxBQ.setRenderer(mRightRenderer);		
		
		// Label-Menu fuer Exzentrischen Anschluss
		mCommandElNone = new CommandEccentricLoadSchubNone(mMainFrameGUI);
		// Both commands get the main frame; setLabelEL later runs them directly with doIt to
		// change the eccentric-load state.
		mCommandElWith = new CommandEccentricLoadSchub(mMainFrameGUI);
		mDynamicLabelEccentricLoad = new AMenuBar();
		// A width of -1 leaves the width open; setLabelEL later sets the bar's preferred size from
		// its menu's size so it fits the label text.
		mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
		mDynamicLabelEccentricLoad.setBorderPainted(false);
		mDynamicLabelEccentricLoad.setMargin(LoadPanel.ZERO_MARGINS);
	
		JMenuItem menuNoneEL = new JMenuItem(mCommandElNone);
		JMenuItem menuEL = new JMenuItem(mCommandElWith);
		
		mMenuLabelEccentricLoad = new JMenu();
		mMenuLabelEccentricLoad.setIcon(imageSelectable);
		mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
		// The negative left inset pulls the selectable icon closer to the row's left edge.
		mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
		mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
		mMenuLabelEccentricLoad.add(menuEL, ECCENTRIC_LOAD_INDEX_WITH);
		mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad);
		
		
		// Label-Menu fuer Koeffizient kv
		mDynamicLabelCoefficientKv = new AMenuBar();
		mDynamicLabelCoefficientKv.setPreferredSize(new Dimension(-1, 20));
		mDynamicLabelCoefficientKv.setBorderPainted(false);
		mDynamicLabelCoefficientKv.setMargin(LoadPanel.ZERO_MARGINS);
			
		// Kept in a field because setLabelCoefficientKv calls its textInit when a kv mode other
		// than direct input is active.
		mCommandCoefficientKvEnterValue = new CommandCoefficientKvEnterValue(this);
		JMenuItem menuEnterKv = new JMenuItem(mCommandCoefficientKvEnterValue);
		
		JMenuItem menuKvConst = new JMenuItem(new CommandCoefficientKvConstant(this));
		JMenuItem menuKvFMd = new JMenuItem(new CommandCoefficientKvFMd(this));
		JMenuItem menuKvFMdiMde = new JMenuItem(new CommandCoefficientKvMdFMdiMde(this));
		
		mMenuLabelCoefficientKv = new JMenu();
		mMenuLabelCoefficientKv.setIcon(imageSelectable);
		mMenuLabelCoefficientKv.setHorizontalTextPosition(SwingConstants.RIGHT);
		mMenuLabelCoefficientKv.setMargin(new Insets(0, -5, 0, 0));
		mMenuLabelCoefficientKv.add(menuEnterKv, 0);
		mMenuLabelCoefficientKv.add(menuKvConst, 1);
		mMenuLabelCoefficientKv.add(menuKvFMd, 2);
		mMenuLabelCoefficientKv.add(menuKvFMdiMde, 3);
		// The kv menu bar is registered with the help document and its "kvSchub" topic.
		mDynamicLabelCoefficientKv.add(mMenuLabelCoefficientKv, helpDocument, "kvSchub");
		
		
		// Field-L1
		mInputFieldL1 = new AInputField(0, 4, helpDocument, "LSchub");
		// Field ID 83 identifies the L1 input among the panel's fields.
		mInputFieldL1.setFieldID(83);
		
		// Field-L1 - help
		mButtonHelpL1 = new JButton(new ACommandHelpLink(helpDocument, "LSchub"));
		// The tooltip and text are cleared so the button shows only the help icon. The panel also
		// listens to the button, but actionPerformed takes no action for it.
		mButtonHelpL1.setToolTipText(null);
		mButtonHelpL1.setIcon(HELP_IMAGE_L1);
		mButtonHelpL1.setText(null);
		mButtonHelpL1.setPreferredSize(new Dimension(HELP_IMAGE_L1.getIconWidth(), HELP_IMAGE_L1.getIconHeight()));
		mButtonHelpL1.setBorderPainted(false);
		mButtonHelpL1.addActionListener(this);
		
		// Field-L1-Out
		mOutputFieldL1 = new AInputField(0, 4, helpDocument, "LSchub");
		mOutputFieldL1.setEditable(false);
		mOutputFieldL1.setFocusable(false);
		mOutputFieldL1.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
		
		// Label-Menu fuer L1
		mDynamicLabelL1 = new AMenuBar();
		mDynamicLabelL1.setPreferredSize(new Dimension(-1, 20));
		mDynamicLabelL1.setBorderPainted(false);
		mDynamicLabelL1.setMargin(LoadPanel.ZERO_MARGINS);
		
		mMenuLabelL1 = new JMenu();
		mMenuLabelL1.setIcon(imageSelectable);
		mMenuLabelL1.setHorizontalTextPosition(SwingConstants.RIGHT);
		mMenuLabelL1.setMargin(new Insets(0, -5, 0, 0));
		mMenuLabelL1.add(new JMenuItem(new CommandL1EnterValue(this)), 0);
		mMenuLabelL1.add(new JMenuItem(new CommandL1Auto()), 1);
		// L1 menu: index 0 enters a value (and gets this panel, so it can reach setFocusL1), index
		// 1 switches to automatic calculation.
		mDynamicLabelL1.add(mMenuLabelL1, helpDocument, "LSchub");
		
		initComponentReinfLayer(imageSelectable, "d/eSchub");
		
		// Input - Felder
		try {
			// Factor read here because the constructors below need the scaled values, e.g. a
			// stored span of 250 with a factor of 10 starts as 25.0.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		mInputFieldQR = new AInputField(mPosition.getQR(), 6, helpDocument, "VdSchub");
		mInputFieldQ = new AInputField(mPosition.getQ(), 6, helpDocument, "qdSchub");
		
		// The Vdex field is shown but made read-only and unfocusable below.
		mInputFieldVdex = new AInputField(mPosition.getVdex(), 5);
		mInputFieldDummy1 = new AInputField(0, 6);
		mInputFieldDummy2 = new AInputField(0, 6);
		mInputFieldDA = new AInputField(mPosition.getDA(), 6);

		mInputFieldSpannweite = new AInputField(mPosition.getMaxSpannweite() / mMassFaktor, 4, "#0.0", helpDocument, "LSchub");
		mInputFieldSpannweite.setPreferredSize(new Dimension(40, 20));
		mInputFieldLf =new AInputField(mPosition.getLF() / mMassFaktor, 7, "#0.0");
		mInputFieldAlpha =new AInputField(mPosition.getAncoplusSchubAlpha(), 2, helpDocument, "alphaSchub");
		mInputFieldMdInt = new AInputField(mPosition.getAncoplusSchubMdInt() / mMassFaktor, 7, "#0.0");
		mInputFieldMdExt = new AInputField(mPosition.getAncoplusSchubMdExt() / mMassFaktor, 7, "#0.0");
		// Read-only output for VRd outside, refreshed in setOutputFields and focusLost.
		mOutputFieldVRdExt = new AInputField(mPosition.getVRdAussen(), 7, "0.0");
		mOutputFieldVRdExt.setEditable(false);
		mOutputFieldVRdExt.setFocusable(false);
		mOutputFieldVRdExt.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
		
		mInputFieldQR.setFieldID(10);
		mInputFieldQ.setFieldID(11);
		mInputFieldDA.setFieldID(33);
		mInputFieldSpannweite.setFieldID(34);
		mInputFieldLf.setFieldID(37);
		mInputFieldAlpha.setFieldID(79);
		mInputFieldMdInt.setFieldID(80);
		mInputFieldMdExt.setFieldID(81);
		
		// Vdex is display-only; setFieldVdex fills it.
		mInputFieldVdex.setEditable(false);
		mInputFieldVdex.setFocusable(false);
		
		mInputFieldDummy1.setEditable(false);
		mInputFieldDummy1.setFocusable(false);
		mInputFieldDummy1.setVisible(false);
		
		mInputFieldDummy2.setEditable(false);
		mInputFieldDummy2.setFocusable(false);
		mInputFieldDummy2.setVisible(false);
		
		/*Switch the visibility of the Md fields (internal and external moments)*/
		updateMdVisibility();
	}

	/**
	 * Sets all label texts from the text resources. If the mass factor has changed since the last
	 * call, it resets each field's number format, then refills every field through setFields.
	 */
	public void textInit() {
		log("textInit()");
		loadBetonTable();
		jLabelNutzlastQ.setText(ATextResource.getText("LABEL_LOAD_NUTZLAST_Q"));
		jLabelBodenpressungQ.setText(ATextResource.getText("LABEL_LOAD_BODENPRESSUNG_Q"));
		jLabelBQ.setText(ATextResource.getText("LABEL_LOAD_BETONQUALITAET"));
		jLabelSQ.setText(ATextResource.getText("LABEL_LOAD_STAHLQUALITAET"));
		jLabelDA.setText(ATextResource.getText("LABEL_LOAD_DA"));
		jLabelLf.setText(ATextResource.getText("LABEL_SCHUB_LOAD_BREITE_FUND"));
		jLabelAlpha.setText(ATextResource.getText("LABEL_SCHUB_DIM_ALPHA"));
		jLabelMd1.setText(ATextResource.getText("COEFFICIENT_KC_MD_INT_ENTRY"));
		jLabelMd2.setText(ATextResource.getText("COEFFICIENT_KC_MD_EXT_ENTRY"));
		jLabelVRdExt.setText(ATextResource.getText("LABEL_SCHUB_VRD_EXT"));
		textInitSpannweite();
		textInitReinforcement();
		
		// Parsed again so a changed FAKTOR_MASS resource takes effect; text that is not a number
		// gives 1.
		try {
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch (NumberFormatException nex) {
			mMassFaktor = 1;
		} 
  		
		// Formats are reset only when the factor changes, e.g. going from 1 to 10 switches the
		// pattern from "#,##0" to "#0.0".
		if(mMassFaktor != mMassFaktorOld) {
			mMassFaktorOld = mMassFaktor;
			// Format-Festlegung fuer die Zahlenanzeige durch 0-kommastellen bzw. 1-komastelle
			if (mMassFaktor > 1) {
				mFormatPattern = "#0.0";
			} else {
				mFormatPattern = "#,##0";
			}
			log("textInit()","reset locale");
			// The force and DA fields use their default format; only the length, angle, moment and
			// L1 fields get the factor-dependent pattern.
			mInputFieldQR.resetLocale();
			mInputFieldQ.resetLocale();
			textInitUg();
			mInputFieldVdex.resetLocale();
			mInputFieldDA.resetLocale();
			mInputFieldSpannweite.resetLocale(mFormatPattern);
			mInputFieldLf.resetLocale(mFormatPattern);
			mInputFieldAlpha.resetLocale(mFormatPattern);
			mInputFieldMdInt.resetLocale(mFormatPattern);
			mInputFieldMdExt.resetLocale(mFormatPattern);
			mInputFieldL1.resetLocale(mFormatPattern);
						
			// Each field's value is read once after the format reset; the return values are not
			// kept.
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
		
		// Refills the fields from the position so the values appear in the new format.
		setFields();
	}
	
	/**
	 * Texte fuer das Label der Spannweite setzen
	 */
	private void textInitSpannweite() {
		// Flat slab and foundation both get the reinforcement-zone text with an empty argument;
		// any other slab type leaves the label empty.
		log("textInitSpannweite", "Decke=" + mPosition.getDecke());
		if(mPosition.getDecke().equals("DECKE_FLACH")) {
			jLabelSpannweite.setText(
				String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"),""));
		
		} else if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			jLabelSpannweite.setText(
				String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"),""));
						
		} else {
			jLabelSpannweite.setText("");
		}
	}
	
	/** ************************************* Membermethoden Object *** **/
	/**
	 * Dem uebergebenen AFocusListener alle Komponenten bekannt machen
	 * 
	 * @param pFocusListener Focuslistener, der alle Komponenten aufnehmen soll
	 */
	public void addFocusListener(AFocusListener pFocusListener) {
		// Registers every input field with the given focus listener. Errors are printed and the
		// error log is shown rather than passed to the caller.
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
		// In the code here, only the QR field gets this panel as its own focus listener, so this
		// panel's focusLost runs when that field loses focus.
		mInputFieldQR.addFocusListener(this);
	}	
	
	/**
	 * Bauen des Rahmens / Anlegen der Komponenten und belegen mit den im Resource angegebenen Texten
	 */
	public void buildFrame() {
		// Rebuilds the rows from scratch, adding only those that the position's type, slab and
		// modes call for. It then snapshots the state for frameNeedsRebuild.
		log("buildFrame()");
		clearPanel();
		
		// rows only set if visible according to needed position variant
		
		if (mPosition.isVisibleFieldQR()) addRow(jLabelQR, mInputFieldQR);
		if (mPosition.isVisibleEcentricLoadDialog()) {
			// The eccentric-load menu takes a row only when the position allows the dialog; the
			// hidden Dummy1 fills the field slot.
			addRow(mDynamicLabelEccentricLoad, mInputFieldDummy1);
		}
		
		// Nutzlast
		if (mPosition.isVisibleFieldNutzlastQ(true, true)) addRow(jLabelNutzlastQ, mInputFieldQ);
		// Bodenpressung
		if (mPosition.isVisibleFieldBodenpressungQ(true)) addRow(jLabelBodenpressungQ, mInputFieldQ); 
		// BetonQualitaet
		if(mPosition.isVisibleFieldBQ()) addRow(jLabelBQ, mComboBoxBQ);
		// StahlQualitaet nicht ein/ausblendbar
		
		// UG-Felder
		switch (mPosition.getUGType()) {
			case 2:
			case 3:
				addField(ALoadPanel.FieldType.CrosssectionX);
				addField(ALoadPanel.FieldType.CrosssectionY);
				break;
			case 0:
				addField(ALoadPanel.FieldType.PercentX);
				addField(ALoadPanel.FieldType.PercentY);
				break;
			case 4:
				addField(ALoadPanel.FieldType.DiameterDistanceX);
				addField(ALoadPanel.FieldType.DiameterDistanceY);
				break;
			default:
				break;
		}
	
		if (mPosition.isVisibleFieldDA()) addRow(jLabelDA, mInputFieldDA);
		
		// Fundament: nur LF
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) addRow(jLabelLf, mInputFieldLf);

		// Alpha, the kv menu and the two Md rows are always added; updateMdVisibility then hides
		// the Md rows that the kv mode does not need.
		addRow(jLabelAlpha, mInputFieldAlpha);
		
		addRow(mDynamicLabelCoefficientKv, mInputFieldDummy2);
		addRow(jLabelMd1, mInputFieldMdInt);
		addRow(jLabelMd2, mInputFieldMdExt);
	 
		// Boden / Fundament: L1 eingegeben oder berechnet, sonst seitliche Verstaerkungszone
		if(mPosition.getDecke().equals("DECKE_BODEN") ||
				mPosition.getDecke().equals("DECKE_FUNDAMENT"))  {
			// Floor or foundation: L1 is editable in enter-value mode, otherwise the read-only
			// computed value is shown. Other slab types show the span field in that row instead.
			if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE"))
				addRow(mDynamicLabelL1, mButtonHelpL1, mInputFieldL1);
			else
				// berechneter Wert, read only 
				addRow(mDynamicLabelL1, mButtonHelpL1, mOutputFieldL1);
		} else addRow(jLabelSpannweite, mButtonHelpL1, mInputFieldSpannweite);
		
		addRow(jLabelVRdExt, mOutputFieldVRdExt);
		
		// Snapshot of the layout state just built; frameNeedsRebuild compares later states against
		// it.
		saveValues();
		textInitSpannweite();
		textInitReinforcement();
		
		// start editing in the right field
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (mFocusField != null) mFocusField.requestFocus();
			}
		});
	}
	
	/**
	 * Also stores the L1 mode and the eccentric-load dialog visibility, the two states this panel
	 * adds to the rebuild check.
	 */
	protected void saveValues() {
		log("LoadPanelSchub.saveValues()");
		super.saveValues();
		
		mOldSchubL1mode = mPosition.getAncoplusSchubL1mode();
		mOldVisiblitEccLoadDia = mPosition.isVisibleEcentricLoadDialog();
	}
	
	/**
	 * Rebuild is needed when the superclass asks for one, when the L1 mode has changed, or when
	 * the eccentric-load dialog visibility differs from the snapshot.
	 */
	protected boolean frameNeedsRebuild(){
		log("LoadPanelSchub.frameNeedsRebuild()");
		if ((!super.frameNeedsRebuild())
			&& (mOldSchubL1mode.equals(mPosition.getAncoplusSchubL1mode()))
			&& (mOldVisiblitEccLoadDia == mPosition.isVisibleEcentricLoadDialog())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Passes a field ID to setFocus(int) by underground type: 0 gives 14/13, 1 and 4 give 20/17, 2
	 * and 3 give 26/25 (expanded/collapsed). Other types change nothing.
	 */
	public void setFocus(boolean pIsExpanded) {
		// put cursor in correct field
		switch (mPosition.getUGType()) {
			case 0:
				if (pIsExpanded) setFocus(14);
				else setFocus(13);
				break;
			case 1:
			case 4:
				if (pIsExpanded) setFocus(20);
				else setFocus(17);
				break;
			case 2:
				if (pIsExpanded) setFocus(26);
				else setFocus(25);
				break;
			case 3:
				if (pIsExpanded) setFocus(26);
				else setFocus(25);
				break;
			default:
				break;
		}
	}
	/**
	 * Clearing mFocusField makes the deferred focus request in buildFrame do nothing.
	 */
	public void resetFocus() {
		mFocusField = null;
	}	

	/**
	 * Copies the position into the fields, dividing lengths and moments by the mass factor. It
	 * clamps alpha and refreshes the mode labels and outputs; with no position it only logs an
	 * error.
	 */
	public void setFields() {
		log("setFields()");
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
			// Cast to double before dividing so the decimal is kept, e.g. 255 with a factor of 10
			// shows 25.5.
			mInputFieldSpannweite.setValue((double) mPosition.getMaxSpannweite() / mMassFaktor);
			mInputFieldLf.setValue((double) mPosition.getLF() / mMassFaktor);
		
			// Winkel alpha; hier Korrektur: min=25° , max=45°
			if (mPosition.getAncoplusSchubAlpha() < 25) mPosition.setAncoplusSchubAlpha(25);
			if (mPosition.getAncoplusSchubAlpha() > 45) mPosition.setAncoplusSchubAlpha(45);
			mInputFieldAlpha.setValue(mPosition.getAncoplusSchubAlpha());
		
		
			setFieldVdex();
		
			// The kv label is set before updateMdVisibility, which reads the same kv ID to decide
			// which Md rows to show.
			setLabelCoefficientKv();
			mInputFieldMdInt.setValue((double) mPosition.getAncoplusSchubMdInt() / mMassFaktor);
			mInputFieldMdExt.setValue((double) mPosition.getAncoplusSchubMdExt() / mMassFaktor);
			mInputFieldL1.setValue(mPosition.getAncoplusSchubL1value());
			
			setLabelUG();
			// setLabelEL may run the eccentric-load commands, so this call can change the
			// position's subpositions and not only the labels.
			setLabelEL();
			updateMdVisibility();
			updateLabelL1();
		  setOutputFields();
		}
		else {
			Exception ex = new Exception("position object is null");
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Both values come from the position; in automatic mode the L1 output shows the computed value
	 * stored there.
	 */
	public void setOutputFields() {
		log("setOutputFields()");

		mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());

		mOutputFieldL1.setValue(mPosition.getAncoplusSchubL1value());
	}
	
	/**
	 * Wird bei jedem Verlassen eines der Eingabefelder aufgerufen
	 * und aktualisiert das Ausgabefeld VRd aussen
	 */
	public void focusLost(FocusEvent pEvent) {
		// The superclass handles the focus change first; VRd outside is read afterwards so it
		// reflects that handling.
		super.focusLost(pEvent);
		
		mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());
	}

	public void focusGained(FocusEvent pEvent) {
	}
	
	/**
	 * Writes the field values back into the position, multiplying by the mass factor and
	 * truncating to int, e.g. 25.57 × 10 gives 255. Length fields are written only for the slab
	 * type that shows them; the superclass's getFields runs last.
	 */
	public void getFields() {
		String fktName = "getFields()";
		log("getFields()");
		if (mPosition != null) {
			try {
				mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			} catch (NumberFormatException ne) {
				mMassFaktor = 1;
			} 
			
			mPosition.setQR(mInputFieldQR.getIntegerValue());
			mPosition.setQ(mInputFieldQ.getIntegerValue());

			mPosition.setDA(mInputFieldDA.getIntegerValue());

		
			// Span is stored only for flat slabs and LF only for foundations, so a hidden field's
			// value never overwrites the position.
			if (mPosition.getDecke().equals("DECKE_FLACH")) {
				// Spannweite
				mPosition.setMaxSpannweite((int) (mInputFieldSpannweite.getDoubleValue() * mMassFaktor));
			}

			if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
	 		// LF
				mPosition.setLF((int) (mInputFieldLf.getDoubleValue() * mMassFaktor));
			}
				
			mPosition.setBetonQualitaet((String) mComboBoxBQ.getSelectedItem());      
			mPosition.setStahlQualitaet((String) mComboBoxSQ.getSelectedItem());

			// Alpha is stored as entered; the 25..45 clamp is applied only on the next setFields.
			mPosition.setAncoplusSchubAlpha(mInputFieldAlpha.getIntegerValue());
		
			mPosition.setAncoplusSchubMdInt((int) (mInputFieldMdInt.getDoubleValue() * mMassFaktor));
			mPosition.setAncoplusSchubMdExt((int) (mInputFieldMdExt.getDoubleValue() * mMassFaktor));
		
			// L1 entered from user
			if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE"))
				mPosition.setAncoplusSchubL1value(mInputFieldL1.getIntegerValue());
									
			super.getFields();
		} else {
			Exception ex = new Exception("position object is null");
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Switch the visibility of the Md fields (internal and external moments)
	 */
	public void updateMdVisibility() {
		// Maps the kv ID to the Md rows: COEFFICIENT_KV_MD shows one Md row with the single-moment
		// text, COEFFICIENT_KV_MDINT_MDEXT shows both rows, and every other ID hides both.
		String labelKey = mPosition.getAncoplusSchubKvID();
			
		log("updateMdVisibility()", "kv label = " + labelKey);
		if (labelKey.equals("COEFFICIENT_KV_MD")){
			jLabelMd1.setText(ATextResource.getText("COEFFICIENT_KC_MD_ENTRY"));
			jLabelMd1.setVisible(true);
			mInputFieldMdInt.setVisible(true);
			jLabelMd2.setVisible(false);
			mInputFieldMdExt.setVisible(false);
		} else if (labelKey.equals("COEFFICIENT_KV_MDINT_MDEXT")) {
			jLabelMd1.setText(ATextResource.getText("COEFFICIENT_KC_MD_INT_ENTRY"));
			jLabelMd1.setVisible(true);
			mInputFieldMdInt.setVisible(true);
			jLabelMd2.setText(ATextResource.getText("COEFFICIENT_KC_MD_EXT_ENTRY"));
			jLabelMd2.setVisible(true);
			mInputFieldMdExt.setVisible(true);
		} else {
			jLabelMd1.setVisible(false);
			mInputFieldMdInt.setVisible(false);
			jLabelMd2.setVisible(false);
			mInputFieldMdExt.setVisible(false);
		}
	}
	
	/**
	 * Aktualisiert den Text im L1-Label
	 */
	private void updateLabelL1(){
		// The menu label text is the resource text whose key is the current L1 mode.
		log("updateLabelL1()", "L1 = " + mPosition.getAncoplusSchubL1value());
		String lLabelKey = mPosition.getAncoplusSchubL1mode();
		log("setValueAndLabelL1()", "Label-key = " + lLabelKey, 1);
		mMenuLabelL1.setText(ATextResource.getText(lLabelKey));
	}
	
	/**
	 * Setzt den Fokus in das L1-Feld
	 */
	public void setFocusL1() {
		// Lets the L1 enter-value command move the cursor into the L1 input.
		mInputFieldL1.requestFocus();
	}
	
	// Setzt den aktuellen Modus für den Exzentrischen Anschluss im Label des Menüs
	private void setLabelEL() {
		// The resource key is the eccentric-load ID with the prefix "sia262.", and the bar is
		// resized to fit the new text.
		String labelKey = "sia262." + mPosition.getSchubEccentricLoadID();
		mMenuLabelEccentricLoad.setText(ATextResource.getText(labelKey));
						
		mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());
		        
		try {
	    // Both items are re-enabled by index; if the menu has fewer items, the exception is
	    // ignored and the method goes on.
	    Component[] menuItems =  mMenuLabelEccentricLoad.getMenuComponents();
	    menuItems[ECCENTRIC_LOAD_INDEX_NONE].setEnabled(true);
	    menuItems[ECCENTRIC_LOAD_INDEX_WITH].setEnabled(true);

		} catch(ArrayIndexOutOfBoundsException e) {}
		                
		// Resets the QR and zone texts to their defaults; the branches below replace them for
		// two-sided walls with eccentric load and for offset walls.
		jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_QR"));
		jLabelSpannweite.setText(
			String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"),""));
		
		// For two-sided walls, the commands bring subpositions in line with the mode. With
		// eccentric load allowed and active, "with" runs if no subpositions exist yet; in every
		// other case "none" runs when subpositions exist, and always when eccentric load is active
		// but no longer allowed.
		if(mPosition.getLage().equals("LAGE_MAUER_ZWEISEITIG")
			&& (mMainFrameGUI != null)) {
			boolean elAllowed = mPosition.isVisibleEcentricLoadDialog();
			boolean isEL = mPosition.getSchubEccentricLoadID().equals("EL_WITH");
			boolean hasSP = mMainFrameGUI.hasSubpositions();
			
			if(elAllowed) {
				if(isEL) {
					if(! hasSP) mCommandElWith.doIt();
					String zoneTextKey = mPosition.getSubpositionName();
					// The zone letter is the last character of the subposition name, e.g. a name
					// ending in B gives "vd,B (kN/m¹)"; this needs a non-empty name.
					char zoneChar = zoneTextKey.charAt(zoneTextKey.length() - 1);
					jLabelQR.setText("vd," + zoneChar + " (kN/m\u00b9)");
					jLabelSpannweite.setText(
						String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"),zoneChar));

				} else {
					if (hasSP) mCommandElNone.doIt();
				}
				
			} else {
				if(isEL) {			
					mCommandElNone.doIt();
					
				} else {
					if (hasSP) mCommandElNone.doIt();
				}
			}
		} else if(mPosition.isLageMauerVersetzt()
			&& !mPosition.isMainPosition()) {
			
			// Subpositions of an offset wall get their own QR label text.
			jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_VERSETZT_ZB_QR"));
		}
	}

	/**
	 * Sets the kv label text from the kv ID: for COEFFICIENT_KV_INPUT the current kv value is
	 * appended after a space, otherwise only the resource text is shown. Any exception falls back
	 * to the plain resource text.
	 */
	private void setLabelCoefficientKv(){
		
		String labelKey = mPosition.getAncoplusSchubKvID();
		log("setLabelCoefficientKv()", "KvId = " + labelKey);
		
		if(mLabelCoefficientKv != null) {
			try {
				if(labelKey.equals("COEFFICIENT_KV_INPUT")) {
					mLabelCoefficientKv.setText(ATextResource.getText(labelKey) + " "
						+ mPosition.getAncoplusSchubKv());
				} else {
					mLabelCoefficientKv.setText(ATextResource.getText(labelKey));
				}
            
			} catch (Exception ex) {
				mLabelCoefficientKv.setText(ATextResource.getText(labelKey));
			}
		
			mDynamicLabelCoefficientKv.setPreferredSize(mLabelCoefficientKv.getPreferredSize());
			mLabelCoefficientKv.setEnabled(true);
		} else {
			try {
				if(labelKey.equals("COEFFICIENT_KV_INPUT")) {
					mMenuLabelCoefficientKv.setText(ATextResource.getText(labelKey) + " "
						+ mPosition.getAncoplusSchubKv());
				} else {
					mMenuLabelCoefficientKv.setText(ATextResource.getText(labelKey));
					// For the other modes, the enter-value command's texts are refreshed.
					mCommandCoefficientKvEnterValue.textInit(); 
				}
            
			} catch (Exception ex) {
				mMenuLabelCoefficientKv.setText(ATextResource.getText(labelKey));
			}
		
			// Matches the bar's size to the new menu text, then re-enables the four items at the
			// indexes used in initComponents.
			mDynamicLabelCoefficientKv.setPreferredSize(mMenuLabelCoefficientKv.getPreferredSize());
		
			try {
				Component[] menuItems = mMenuLabelCoefficientKv.getMenuComponents();
				menuItems[0].setEnabled(true);
				menuItems[1].setEnabled(true);
				menuItems[2].setEnabled(true);
				menuItems[3].setEnabled(true);

			} catch(ArrayIndexOutOfBoundsException e) {}
		}
	}
	
	/**
	 * Only a JButton source is examined, and for the L1 help button no action is taken here.
	 */
	public void actionPerformed(ActionEvent pEvent) {
		Object source = pEvent.getSource();
		if(source == null) return;
      
		if(source instanceof JButton) {
			JButton button = (JButton) source;
			if(button == mButtonHelpL1) {
			}
		}
        
	}
}
