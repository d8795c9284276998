package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog that shows the clamp results for the eccentric load of one APosition. A single instance
 * is cached and reused while the lage of the positions stays the same.
 */
public class AExcentricLoadClampDialog extends ADialog implements ActionListener, FocusListener {
	
	private static final String DIALOG_TITLE_KEY = "eta.LABEL_EXCENTRIC_LOAD_CLAMP_TITLE";
	private static final String LABEL_LOAD_QR_KEY = "eta.LABEL_LOAD_QR";
	private static final String LABEL_CLAMP_MDX_KEY = "eta.LABEL_CLAMP_MEDX";
	private static final String LABEL_CLAMP_MDY_KEY = "eta.LABEL_CLAMP_MEDY";
	private static final String LABEL_DIMENSION_B_KEY = "eta.LABEL_DIMENSION_B";
	private static final String LABEL_DIMENSION_D_KEY = "eta.LABEL_DIMENSION_D";
	private static final String LABEL_CLAMP_KEY_VDEX = "eta.LABEL_CLAMP_VDEX";
	private static final String LABEL_CLAMP_BETA_KEY = "eta.LABEL_CLAMP_BETA";
	private static final String LABEL_CLAMP_RESULT_TITLE_KEY = "eta.LABEL_CLAMP_RESULT_TITLE";
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";
	
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	
	// Labels for input fields
	private JLabel mLabelQR = new JLabel();
	private JLabel mLabelQRUnit = new JLabel();
	private JLabel mLabelMdx = new JLabel();
	private JLabel mLabelMdxUnit = new JLabel();
	private JLabel mLabelMdy = new JLabel();
	private JLabel mLabelMdyUnit = new JLabel();
	private JLabel mLabelBeff = new JLabel();
	private JLabel mLabelBeffUnit = new JLabel();
	private JLabel mLabelDeff = new JLabel();
	private JLabel mLabelDeffUnit = new JLabel();
	// Labels for the result fields
	private JLabel mLabelBeta = new JLabel();
	private JLabel mLabelVed = new JLabel();
	// Input fields, IN	
	private AInputField mInputFieldQR = new AInputField(0, 6);
	private AInputField mInputFieldMdx = new AInputField(0, 6);
	private AInputField mInputFieldMdy = new AInputField(0, 6);
	private AInputField mInputFieldBeff = new AInputField(0.0, 4, "#0.0");
	private AInputField mInputFieldDeff = new AInputField(0.0, 4, "#0.0");
	// Input fields, OUT	
	private AInputField mInputFieldKx = new AInputField(0.0, 6, "#0.00");
	private AInputField mInputFieldKy = new AInputField(0.0, 6, "#0.00");
	private AInputField mInputFieldW1x = new AInputField(0.0, 6, "#0.00");
	private AInputField mInputFieldW1y = new AInputField(0.0, 6, "#0.00");
	private AInputField mInputFieldBeta = new AInputField(0.0, 6, "#0.00");
	private AInputField mInputFieldVed = new AInputField(0, 6);
	// The buttons at the end of the dialog
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();
	// Panels for the labels and the input fields
	private JPanel mLabelPanel = new JPanel();
	private JPanel mFieldPanel = new JPanel();
	// The border to frame the result values
	private TitledBorder mTitledBorder = new TitledBorder("");
	// The dialog window
	private static AExcentricLoadClampDialog mInstance = null;
	private static String mLetzteLage = "";
	private static String mLetzteForm = "";
	// The current position
	private APosition mPosition = null;
	private int mMassFaktor;
	private String mFormatPattern;
	// Variable that is set to true if the input fields have been altered
	private boolean mChanged = false;
	// If the dialog was finished with OK then the value is true
	private boolean mIsOK = false;
	
	boolean mLageInnen;

	/**
	 * The private constructor for this utility class.
	 * 
	 * @param	frame the parent frame
	 * @param	position the position for which the clamp data must be
	 * 	provided
	 */
	private AExcentricLoadClampDialog(Frame frame, APosition position) {
		super(frame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
		// Set the position instance
		mPosition = position;
		// This flag adds the Mdy row and picks the X/Y image while the constructor runs. That is
		// why openDialog drops the cached instance when the lage changes.
		mLageInnen = "LAGE_INNEN".equals(mPosition.getLage()) ? true : false;
		// Enable the windows event mechanism for this dialog
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Failures while building components, such as ImageIO not reading the icon, are logged.
		// The dialog is still created and may be incomplete.
		try {
			// Build all components
			initComponents();
		} 
		catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	} 
	
	/**
	 * Opens the dialog for the given position. The dialog instance is reused
	 * as long as the lage and form of the position do not change.
	 * 
	 * @param	parent the parent component
	 * @param	position the position for which the clamp data must be
	 * 	provided
	 * @return	true if the dialog was closed with OK
	 */
	public static boolean openDialog(Component parent, APosition position) {
		// if not the same lage or form, new instance
		if (!mLetzteLage.equals(position.getLage()) || !mLetzteForm.equals(position.getForm())) {
			// A different lage or form (Beff/Deff rows) needs a rebuilt layout, so the cached
			// dialog is discarded.
			mLetzteLage = position.getLage();
			mLetzteForm = position.getForm();
			mInstance = null;
		}
		// If not instantiated before do it now.
		if (mInstance == null) {
			// The parent may itself be a Frame or sit inside one. If neither holds,
			// getAncestorOfClass returns null and the dialog is created with a null frame.
			Frame frame = parent instanceof Frame ? (Frame)parent :
				(Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
			// Create the new dialog instance and give it only to the code
			// that called this method
			mInstance = new AExcentricLoadClampDialog(frame, position);
		}
		// The cached dialog works on the given position
		mInstance.mPosition = position;
		// Open the dialog
		return mInstance.open();
	}

	/**
	 * Sets up the dialog parameters and draws it
	 */
	private boolean open() {
		// Only OK sets this again
		mIsOK = false;
		// Initialize the texts
		textInit();
		// Set the field values
		setFields();
		// Create and show the dialog
		pack();
		// Do not allow the dialog to be resized
		this.setResizable(false);
		// Place the dialog so that it is centered over the parent component
		setLocationRelativeTo(getParent());
		// Open the dialog
		setVisible(true);
		// This is read only after setVisible(true) returns. It reflects the OK or Cancel choice
		// only when that call blocks until the dialog is hidden.
		return mIsOK;
	}

	/**
	 * Initializes all the components
	 * 
	 * @exception	Exception any exception is raised in case a component cannot
	 * 	be instantiated
	 */
	private void initComponents() throws Exception {
		// create OK button
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// This key binding applies while the button or a component inside it has focus. It calls
		// the OK handler directly, not through the ActionListener.
		mButtonOK.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent evt) {buttonOK_actionPerformed(evt);};});
		// create Cancel button
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Escape cancels, with the same focus condition as the Enter binding on OK.
		mButtonCancel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent evt) {buttonCancel_actionPerformed(evt);};});
		// Create the buttons panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(mButtonOK);
		buttonPanel.add(mButtonCancel);
		// Add the focus listener to the input fields
		mInputFieldMdx.addFocusListener(this);
		mInputFieldMdy.addFocusListener(this);
		// Set the editable and focusable status for the output fields
		// Disable the focus
		mInputFieldQR.setEditable(false);
		mInputFieldQR.setFocusable(false);
		mInputFieldBeff.setEditable(false);
		mInputFieldBeff.setFocusable(false);
		mInputFieldDeff.setEditable(false);
		mInputFieldDeff.setFocusable(false);
		mInputFieldKx.setEditable(false);
		mInputFieldKx.setFocusable(false);
		mInputFieldKy.setEditable(false);
		mInputFieldKy.setFocusable(false);
		mInputFieldW1x.setEditable(false);
		mInputFieldW1x.setFocusable(false);
		mInputFieldW1y.setEditable(false);
		mInputFieldW1y.setFocusable(false);
		mInputFieldBeta.setEditable(false);
		mInputFieldBeta.setFocusable(false);
		mInputFieldVed.setEditable(false);
		mInputFieldVed.setFocusable(false);
		// the input fields
		GridLayout labelLayout = new GridLayout(5, 1, 10, 0);
		mLabelPanel.setLayout(labelLayout);
		mLabelPanel.add(mLabelQR);
		mLabelPanel.add(mLabelMdx);
		if (mLageInnen){
			mLabelPanel.add(mLabelMdy);
		}
		GridLayout fieldLayout = new GridLayout(5, 1, 10, 0);
		mFieldPanel.setLayout(fieldLayout);
		mFieldPanel.add(mInputFieldQR);
		mFieldPanel.add(mInputFieldMdx);
		if (mLageInnen){
			mFieldPanel.add(mInputFieldMdy);
		}
		JPanel inputPanel = new JPanel();
		BorderLayout outputBorderLayout = new BorderLayout(10, 10);
		inputPanel.setLayout(outputBorderLayout);
		inputPanel.add(mLabelPanel, BorderLayout.WEST);
		inputPanel.add(mFieldPanel, BorderLayout.EAST);
		// the frame around the result values
		JPanel resultPanel = new JPanel();
		mTitledBorder.setBorder(null);
		mTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		resultPanel.setBorder(mTitledBorder);
		BorderLayout resultBorderLayout = new BorderLayout(10, 10);
		resultPanel.setLayout(resultBorderLayout);
		resultPanel.add(buildResultPanel(), BorderLayout.CENTER);
		// the load image, scaled to a width of 300 pixels if needed
		BufferedImage bi;
		if(mLageInnen){
			bi = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/excentricLoad_X_Y.gif"));
		}
		else{
			bi = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/excentricLoad_X.gif"));
		}
		int iconscaledWidth = 300;
		ImageIcon imageCas;
		// getScaledInstance with a height of -1 keeps the aspect ratio. A 600x400 image becomes
		// 300x200.
		if (bi.getWidth() == iconscaledWidth){
			imageCas = new ImageIcon(bi);
		}
		else{
			int width = iconscaledWidth;
			imageCas = new ImageIcon(bi.getScaledInstance(width, -1, Image.SCALE_DEFAULT));
		}		
		JLabel labeImage = new JLabel();
		labeImage.setIcon(imageCas);
		JPanel imagePanel = new JPanel();
		imagePanel.setPreferredSize(new Dimension(300, 250));
		imagePanel.add(labeImage);
					
		// Panel mit Input Feldern, rechts
		JPanel valuePanel = new JPanel();
		BorderLayout valueBorderLayout = new BorderLayout(10, 10);
		valuePanel.setLayout(valueBorderLayout);
		valuePanel.add(buildInputPanel(), BorderLayout.NORTH);
		valuePanel.add(resultPanel, BorderLayout.SOUTH);
		// Put all panels into place
		JPanel mainPanel = getMainPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mainPanel.add(imagePanel, BorderLayout.WEST);
		mainPanel.add(valuePanel, BorderLayout.EAST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Builds the edit panel for input using the JGoodies Form
	 */
	private JPanel buildInputPanel() {
		// The columns are label, a 5dlu gap, field, a 1px gap and unit, matching the three
		// components passed to each append.
		String layoutData = "pref, 5dlu, pref, 1px, pref";
		FormLayout layout = new FormLayout(layoutData, "");
		// Create input fields panel
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		
		builder.append(mLabelQR, mInputFieldQR, mLabelQRUnit);
		builder.nextLine();
		builder.append(mLabelMdx, mInputFieldMdx, mLabelMdxUnit);
		builder.nextLine();
		if (mLageInnen){
			builder.append(mLabelMdy, mInputFieldMdy, mLabelMdyUnit);
			builder.nextLine();
		}
		// The Beff/Deff rows appear only for forms other than FORM_RUND. getForm() must not return
		// null here.
		if (!mPosition.getForm().equals("FORM_RUND")){
			builder.append(mLabelBeff, mInputFieldBeff, mLabelBeffUnit);
			builder.append(mLabelDeff, mInputFieldDeff, mLabelDeffUnit);
			builder.nextLine();
		}
		return builder.getPanel();
	}
	
	/**
	 * Builds the results panel for output using the JGoodies Form
	 */
	private JPanel buildResultPanel() {
		// Column 2 holds the label, 4 the first value, 5 the separator, 6 the second value and 7
		// the unit. Rows 2, 4, 6 and 8 carry the results, with 2dlu gaps between them.
		String layoutData = "0dlu, pref, 5dlu, pref, pref, pref, pref";
		String rowdata = "0dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref";
		FormLayout layout = new FormLayout(layoutData, rowdata);
		// PanelBuilder is used to allow for custom cell positioning.
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		CellConstraints cc = new CellConstraints();
		String kx_ky = "kx" + " / " + "ky";
		builder.addLabel(kx_ky, cc.xy(2, 2));
		builder.add(mInputFieldKx, cc.xy(4, 2));
		builder.addLabel(" / ", cc.xy(5, 2));
		builder.add(mInputFieldKy, cc.xy(6, 2));
		
		String w1x_w1y = "W1,x" + " / " + "W1,y" ;
		builder.addLabel(w1x_w1y, cc.xy(2, 4));
		builder.add(mInputFieldW1x, cc.xy(4, 4));
		builder.addLabel(" / ", cc.xy(5, 4));
		builder.add(mInputFieldW1y, cc.xy(6, 4));
		builder.addLabel("cm\u00b2", cc.xy(7, 4));
		
		builder.addLabel("\u03b2", cc.xy(2, 6));
		// Beta and Vdex sit in column 6 so they line up with ky and W1,y.
		builder.add(mInputFieldBeta, cc.xy(6, 6));
		builder.addLabel("Vdex", cc.xy(2, 8));
		builder.add(mInputFieldVed, cc.xy(6, 8));
		builder.addLabel("kN", cc.xy(7, 8));
		return builder.getPanel();
	}
	
	/**
	 * Initializes all displayed texts
	 */
	public void textInit() {
		// Set the labels
		mLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
		mLabelMdx.setText(ATextResource.getText(LABEL_CLAMP_MDX_KEY));
		mLabelMdy.setText(ATextResource.getText(LABEL_CLAMP_MDY_KEY));
		mLabelBeff.setText(ATextResource.getText(LABEL_DIMENSION_B_KEY));
		mLabelDeff.setText(ATextResource.getText(LABEL_DIMENSION_D_KEY));
		mLabelBeta.setText(ATextResource.getText(LABEL_CLAMP_BETA_KEY));
		mLabelVed.setText(ATextResource.getText(LABEL_CLAMP_KEY_VDEX));
		// border title and button labels
		mTitledBorder.setTitle(ATextResource.getText(LABEL_CLAMP_RESULT_TITLE_KEY));
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		// the unit masses
		try {
			// FAKTOR_MASS comes from the text resources. Text that is not a number falls back to
			// 1.
			mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
		}
		catch (NumberFormatException nex) {
			mMassFaktor = 1;
		}
		// A factor above 1 shows Beff and Deff in cm with one decimal. A stored Beff of 250 with
		// factor 10 is shown as 25.0.
		if (mMassFaktor > 1) {
			mFormatPattern = "#0.0";
			mLabelQRUnit.setText("kN");
			mLabelMdxUnit.setText("kNm");
			mLabelMdyUnit.setText("kNm");
			mLabelBeffUnit.setText("cm");
			mLabelDeffUnit.setText("cm");
		}
		else {
			mFormatPattern = "#0";
			mLabelQRUnit.setText("kN");
			mLabelMdxUnit.setText("kNm");
			mLabelMdyUnit.setText("kNm");
			mLabelBeffUnit.setText("mm");
			mLabelDeffUnit.setText("mm");
		}
		// Only Beff and Deff are reformatted; the other fields keep the formats given in their
		// constructors.
		mInputFieldBeff.resetLocale(mFormatPattern);
		mInputFieldDeff.resetLocale(mFormatPattern);
	}
	
	/**
	* Sets the position instance and copies the properties
	 * into the dialog
	* 
	* @param position the position
	*/
	public void setPosition(APosition position) {
		// Set the position instance
		mPosition = position;
		// copy the data
		setFields();
	}

	/**
	 * Sets the position properties into the fields
	 */
	public void setFields() {
		// Copy the values
		mInputFieldMdx.setValue(mPosition.getMdx());
		mInputFieldMdy.setValue(mPosition.getMdy());
		mInputFieldQR.setValue(mPosition.getQR());
		// mMassFaktor must already be set by textInit, as it is in open(). While the int field is
		// still 0, the quotient is infinite or NaN.
		mInputFieldBeff.setValue((double)mPosition.getBeff()/mMassFaktor);		
		mInputFieldDeff.setValue((double)mPosition.getDeff()/mMassFaktor);

		// calculate the results values
		calculate();
	}
	
	/**
	 * Sets the input fields into the position
	 */
	public void getFields() {
		// Only the editable moments and the computed Vdex are written back. QR, Beff and Deff are
		// never changed by this dialog.
		mPosition.setMdx(mInputFieldMdx.getIntegerValue());
		mPosition.setMdy(mInputFieldMdy.getIntegerValue());
		mPosition.setVdex(mInputFieldVed.getIntegerValue());
	}
	
	/**
	 * Override when the component gains focus
	 */
	public void focusGained(FocusEvent event) {
		AInputField inputField = (AInputField)event.getSource();
		inputField.focusGained(mChanged);
	}
	
	/**
	 * Override when the component loses focus
	 */
	public void focusLost(FocusEvent event) {
		AInputField currentField = (AInputField)event.getSource();
		if (currentField == mInputFieldMdx) {
			// The return value is not used; calculate() below reads both fields again.
			currentField.getIntegerValueWhenFocusLost();
		}
		else if (currentField == mInputFieldMdy) {
			currentField.getIntegerValueWhenFocusLost();
		}
		// Every focus loss recalculates, so the results and the OK state follow an edit only after
		// the field is left.
		calculate();
	}
	
	/**
	 * All result values are recalculated whenever it is required
	 */
	private void calculate() {
		// ETA.calculateVdexClamp fills the array in the order kx, ky, W1x, W1y and returns Vdex.
		// All four entries must be set, because unboxing a null entry throws a
		// NullPointerException. Mdy is passed even when its row is hidden and still holds the
		// position's value.
		Double[] resultValues = new Double[4];
		int vdex = ETA.calculateVdexClamp(
			mInputFieldMdx.getIntegerValue(),
			mInputFieldMdy.getIntegerValue(),
			resultValues);
		mInputFieldKx.setValue(resultValues[0].doubleValue());
		mInputFieldKy.setValue(resultValues[1].doubleValue());
		// Divided by 100 for display in cm². A result of 1500 shows as 15.00.
		mInputFieldW1x.setValue(resultValues[2].doubleValue()/100); // cm^2
		mInputFieldW1y.setValue(resultValues[3].doubleValue()/100); // cm^2
		// The cast to double avoids integer division. Vdex 90 and QR 40 give 2.25, which is above
		// 2, so OK is disabled and beta turns red; integer division would give 2 and pass. A QR of
		// 0 with a positive Vdex gives infinity and also disables OK.
		double beta = vdex/(double)mPosition.getQR();
		if(beta>2){
			mButtonOK.setEnabled(false);
			mInputFieldBeta.setForeground(Color.red);
		}
		else{
			mButtonOK.setEnabled(true);
			mInputFieldBeta.setForeground(Color.black);
		}
		mInputFieldBeta.setValue(beta);
		mInputFieldVed.setValue(vdex);
	}
	
	/**
	 * The corresponding event is fired when the OK button is hit by the
	 * user
	 */
	private void buttonOK_actionPerformed(ActionEvent e) {
		// Set before hiding so that open() returns true once setVisible(true) returns.
		mIsOK = true;
		// Copy all fields into the object that requires it
		getFields();
		setVisible(false);
		dispose();
	}
	
	/**
	 * The corresponding event is fired when the Cancel button is hit by 
	 * the user
	 */
	private void buttonCancel_actionPerformed(ActionEvent e) {
		// Cancel leaves the position untouched.
		mIsOK = false;
		setVisible(false);
		dispose();
	}

	/**
	* This method is called when the user hits a button in the dialog
	* 
	* @param	pEvent the action event
	*/
	public void actionPerformed(ActionEvent pEvent) {	
		// The cast assumes the source is a JButton. Only the two buttons register this listener.
		JButton button = (JButton)pEvent.getSource();
		String actionCommand = button.getActionCommand();
		// Get the action that has to be performed
		if (actionCommand.equals(ACTION_OK)) {
			buttonOK_actionPerformed(pEvent);
		}
		else if (actionCommand.equals(ACTION_CANCEL)) {
			buttonCancel_actionPerformed(pEvent);
		}
	}
}
