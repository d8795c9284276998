/*
 * Shows a dialog where the user picks concrete cover values for the current project position:
 * either the cs value alone or the co and cu values, next to a matching picture. One shared
 * instance is built lazily by the two static openers. On each open it reads the position from the
 * global project node, sets which controls show, sets their selections, the picture and the texts,
 * and shows itself. OK writes the chosen values back through saveSelections and closes, and Cancel
 * or Escape only closes. Texts are reloaded whenever ATextResource notifies its observers.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.ADialog;
import ch.aliter.jALib.swing.APicture;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * On each open, mValueType and mPosition are set, and textInit, setImage, setSelections and
 * saveSelections read them afterwards.
 */
public class ConcreteCoverAncoplusSchubDialog extends ADialog implements ActionListener, Observer {


	// ***************************************************************************************** //
	// *                                 Class Constants                                       * //
	// ***************************************************************************************** //

	private final static String DIALOG_TITLE_CS_KEY =				"LABEL_CONCRETE_COVER_CS_TITLE_SCHUB";
	/**
	 * Resource keys for setTitleKey; textInit uses the CS title only when mValueType equals
	 * VALUE_TYPE_CS.
	 */
	private final static String DIALOG_TITLE_COCU_KEY =				"LABEL_CONCRETE_COVER_COCU_TITLE";

	/**
	 * LABEL_CS_KEY and LABEL_CU_KEY also serve as picture title keys in setImage.
	 */
	private final static String LABEL_CO_KEY =						"LABEL_CONCRETE_COVER_CO";
	private final static String LABEL_CU_KEY =						"LABEL_CONCRETE_COVER_CU";
	private final static String LABEL_CS_KEY =						"LABEL_CONCRETE_COVER_CS_SCHUB";

	private final static String BUTTON_OK_KEY =						"BUTTON_OK";
	private final static String BUTTON_CANCEL_KEY =					"BUTTON_CANCEL";

	/**
	 * Used both as button action commands and as the names linking each button's input map to its
	 * action map.
	 */
	private static final String ACTION_OK = 						"OK";
	private static final String ACTION_CANCEL = 					"CANCEL";

	private static final Color 	BACKGROUND_COLOR =					Color.white;

	/**
	 * Modes passed to open; textInit and setImage treat any value other than VALUE_TYPE_CS as
	 * co/cu mode.
	 */
	private static final int	VALUE_TYPE_CS =						1;
	private static final int	VALUE_TYPE_COCU =					2;


	// ***************************************************************************************** //
	// *                                 Class Variables                                       * //
	// ***************************************************************************************** //

	private JButton 	mButtonOK =	new JButton(); 			// OK button
	private JButton 	mButtonCancel = new JButton(); 		// Cancel button
	private APicture 	mPicture = new APicture(this, 400, -1);		// Picture
	private JLabel		mLabelCo = new JLabel();
	private JLabel		mLabelCu = new JLabel();
	private JLabel		mLabelCs = new JLabel();

	/**
	 * Created by setComboBoxValues during construction; both CS boxes share one grid cell, and
	 * setSelections decides which, if any, is visible.
	 */
	private AComboBox	mComboBoxCo = null;
	private AComboBox	mComboBoxCu = null;
	private AComboBox	mComboBoxCsDecke = null;
	private AComboBox	mComboBoxCsBoden = null;

	private URL			mImageResourceBoden = null;
	private URL			mImageResourceDecke = null;

	private int			mValueType;
	/**
	 * Project node fetched again on every open and cast to APosition.
	 */
	private APosition	mPosition = null;

	/**
	 * Shared instance, so components and combo lists are built once and reused across opens.
	 */
	private static ConcreteCoverAncoplusSchubDialog mInstance = null;

	
	// ***************************************************************************************** //
	// *                                 Class Constructor                                     * //
	// ***************************************************************************************** //

	private ConcreteCoverAncoplusSchubDialog(Frame pFrame) {
		super(pFrame, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// If initComponents throws, the trace is printed, the error log is shown and observer
		// registration is skipped, yet construction still finishes.
		try {
			initComponents();
			// Lets update re-run textInit when the text resources change.
			ATextResource.addObserver(this);
		}
		catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}


	/**
	 * Opens in cs mode, creating the instance with the main frame as owner on first use.
	 */
	public static void openDialogCs() {
		if (mInstance == null) {
			AMainFrameGUI mainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
			mInstance = new ConcreteCoverAncoplusSchubDialog(mainFrame);
		}
		
		mInstance.open(VALUE_TYPE_CS);
	}

	/**
	 * Same as openDialogCs, but opens in co/cu mode.
	 */
	public static void openDialogCoCu() {
		if (mInstance == null) {
			AMainFrameGUI mainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
			mInstance = new ConcreteCoverAncoplusSchubDialog(mainFrame);
		}
		
		mInstance.open(VALUE_TYPE_COCU);
	}

	
	/**
	 * mValueType and mPosition must be set before setSelections and setImage read them, and
	 * textInit runs before pack so the packed size fits the loaded texts.
	 */
	private void open(int pValueType) {
		mValueType = pValueType;
		mPosition = (APosition) ALibGlobals.getProjectNode();
		setSelections(pValueType);
		setImage(pValueType);
		textInit();
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		mButtonOK.requestFocus();
		setVisible(true);
	}

	
	//Component initialization
	private void initComponents() throws Exception {

		// Create the OK Button
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);

		// Add the OK mapping to the button
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		// Enter pressed anywhere in the window maps to ACTION_OK, and this action calls the OK
		// handler directly instead of going through actionPerformed.
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent e) {
				buttonOK_actionPerformed(e);
			}
		});

		// Create the Cancel Button
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);

		// Add the Cancel Mapping to the button
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		// Escape is bound the same way and runs the cancel handler.
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent e) {
				buttonCancel_actionPerformed(e);
			}
		});

		// Build the Button Panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(BACKGROUND_COLOR);
		buttonPanel.add(mButtonOK);
		buttonPanel.add(mButtonCancel);

		// Build the Picture Panel
		JPanel imagePanel = new JPanel();
		imagePanel.setBackground(BACKGROUND_COLOR);
		imagePanel.add(mPicture);
		
		JPanel mainPanel = getMainPanel();
		// Gaps are 10 horizontal and 20 vertical; the picture sits west, the values east and the
		// buttons south.
		mainPanel.setLayout(new BorderLayout(10, 20));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mainPanel.setBackground(BACKGROUND_COLOR);
		mainPanel.add(imagePanel, BorderLayout.WEST);
		// buildValuePanel creates the combo boxes, so they exist before any open can call
		// setSelections.
		mainPanel.add(buildValuePanel(), BorderLayout.EAST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Lays out a three-column grid whose column 2 and rows 2, 4 and 6 are gaps; rows 1, 3 and 7
	 * hold controls and row 5 stays empty.
	 */
	private JComponent buildValuePanel() {
		setComboBoxValues();

		FormLayout layout = new FormLayout(
				"pref, 5dlu, pref",  			// columns
				"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");     // rows
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(20, 0, 0, 0));
		CellConstraints cc = new CellConstraints();

		builder.add(mLabelCo, 		cc.xy(1,1));
		builder.add(mLabelCu, 		cc.xy(1,3));
		builder.add(mLabelCs,		cc.xy(1,7));
		
		builder.add(mComboBoxCo, 	cc.xy(3,1));
		builder.add(mComboBoxCu, 	cc.xy(3,3));
		builder.add(mComboBoxCsDecke, 	cc.xy(3,7));
		// Placed in the same cell as the Decke box, since at most one of the two is visible at a
		// time.
		builder.add(mComboBoxCsBoden, 	cc.xy(3,7));
		
		JPanel panel = builder.getPanel();
		panel.setBackground(BACKGROUND_COLOR);
		return panel;
	}

	/**
	 * Reads every text fresh, so it serves both for opening and for a language change; the title
	 * depends on the current mode.
	 */
	public void textInit()  {
		if (mValueType == VALUE_TYPE_CS)
			setTitleKey(DIALOG_TITLE_CS_KEY);
		else
			setTitleKey(DIALOG_TITLE_COCU_KEY);
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));

		mLabelCo.setText(ATextResource.getText(LABEL_CO_KEY));
		mLabelCu.setText(ATextResource.getText(LABEL_CU_KEY));
		mLabelCs.setText(ATextResource.getText(LABEL_CS_KEY));
	}

	/**
	 * Called by ATextResource as an observer; both arguments are ignored.
	 */
	public void update(Observable pObservable, Object pArg) {
		textInit();
	}
	

	/**
	 * In cs mode one picture is loaded from ADefines.MAIN_CLASS whatever the Decke value; in co/cu
	 * mode the picture is chosen by whether getDecke equals "DECKE_FLACH".
	 */
	private void setImage(int pValueType) {
		if (pValueType == VALUE_TYPE_CS) {
			setImageResource(mImageResourceDecke, LABEL_CS_KEY, "CsSchub.jpg", ADefines.MAIN_CLASS);
		}
		else {
			if (mPosition.getDecke().equals("DECKE_FLACH"))
				setImageResource(mImageResourceDecke, LABEL_CU_KEY, "CoCuDeckeSchub.jpg", Constants.MODULE_CLASS);
			else
				setImageResource(mImageResourceBoden, LABEL_CU_KEY, "CoCuBodenSchub.jpg", Constants.MODULE_CLASS);
		}
	}
	
	/**
	 * When the URL is null, it resolves "icons/" plus the file name relative to the given class,
	 * for example "icons/CsSchub.jpg". Any exception is printed and the error log is shown.
	 */
	private void setImageResource(URL pImageResource, String pImageTitleKey, String pImageFilename, Class<?> pImageResourceClass) {
		try {
			if (pImageResource == null)
				pImageResource = pImageResourceClass.getResource("icons/" + pImageFilename);
			mPicture.setImageResource(pImageResource, pImageTitleKey);
		}

		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	
	/**
	 * The cs label is visible exactly when the co and cu controls are hidden.
	 */
	private void setCoCuVisible(boolean pFlag) {
		mLabelCo.setVisible(pFlag);
		mLabelCu.setVisible(pFlag);
		mComboBoxCo.setVisible(pFlag);
		mComboBoxCu.setVisible(pFlag);
		mLabelCs.setVisible(!pFlag);
	}
	
	/**
	 * A flat ceiling ("DECKE_FLACH") uses the Decke CS box and any other value uses the Boden box.
	 * The co and cu boxes are selected in every mode, even while hidden, so saveSelections reads
	 * the position's current values for them.
	 */
	private void setSelections(int pValueType) {
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			if (pValueType == VALUE_TYPE_CS) {
				setCoCuVisible(false);
				mComboBoxCsDecke.setVisible(true);
				mComboBoxCsBoden.setVisible(false);
			}
			else {
				setCoCuVisible(true);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(false);
			}
			// Runs before getCS is read, so the Decke box shows the CS value as it stands after
			// this call; the Boden path has no such call.
			AGlobals.getModel().testCsAndCup(mPosition);
			mComboBoxCsDecke.setSelectedItem(mPosition.getCS());
		}
		else {
			if (pValueType == VALUE_TYPE_CS) {
				setCoCuVisible(false);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(true);
			}
			else {
				setCoCuVisible(true);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(false);
			}
			mComboBoxCsBoden.setSelectedItem(mPosition.getCS());
		}
		mComboBoxCo.setSelectedItem(mPosition.getBUTop());
		mComboBoxCu.setSelectedItem(mPosition.getBUDown());
	}
	
	/**
	 * Reads all selections and writes them to the position. When co and cu are unchanged, only a
	 * changed cs is stored, followed by updateAfterDimensionChanged and a global change flag.
	 * Otherwise all values are stored, the position is marked changed and a full recalculation
	 * runs; for example, changing co from one list value to another takes this path even if cs is
	 * the same.
	 */
	private boolean saveSelections() {
		int co = ((Integer) mComboBoxCo.getSelectedItem()).intValue();
		int cu = ((Integer) mComboBoxCu.getSelectedItem()).intValue();
		// cup is taken from the position, not from a control, and written back as read.
		int cup = mPosition.getCUP();
		int cs = 0;
		
		// Which CS box is read depends on the Decke value, not on the mode, so in co/cu mode the
		// hidden box's value, as set by setSelections, is written.
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			cs = ((Integer) mComboBoxCsDecke.getSelectedItem()).intValue();
		}
		else {
			cs = ((Integer) mComboBoxCsBoden.getSelectedItem()).intValue();
		}

		AMainFrameGUI mainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		
		if (co == mPosition.getBUTop() && cu == mPosition.getBUDown()) {
			if (cs != mPosition.getCS() || cup != mPosition.getCUP()) {
				mPosition.setCS(cs);
				mPosition.setCUP(cup);
				mainFrame.updateAfterDimensionChanged(true);
				mainFrame.setChangedGlobal(true);
			}
			return true;
		}

		mPosition.setBUTop(co);
		mPosition.setBUDown(cu);
		mPosition.setCS(cs);
		mPosition.setCUP(cup);
		mPosition.setChanged(true);
		mainFrame.updateCalculation(true);
	
		return true;
	}
	
	/**
	 * Builds four new boxes from the Constants arrays, with co and cu sharing the same values;
	 * each box gets the module help document and a help topic string.
	 */
	private void setComboBoxValues() {
		AProperties properties = (AProperties) ALibGlobals.getProperties();

		// A module named ABC, for instance, gives "Help_ABC.pdf".
		String helpDocument = "Help_" + properties.getModul() + ".pdf";

		// Create CO ComboBox Values
		Vector<Integer> coList = new Vector<Integer>();
		for (int ii=0; ii < Constants.BU_VALUES.length; ii++)
			coList.add(Constants.BU_VALUES[ii]);
		mComboBoxCo = new AComboBox(coList, helpDocument, "co/cuSchub");

		// Create CU ComboBox Values
		Vector<Integer> cuList = new Vector<Integer>();
		for (int ii=0; ii < Constants.BU_VALUES.length; ii++)
			cuList.add(Constants.BU_VALUES[ii]);
		mComboBoxCu = new AComboBox(cuList, helpDocument, "co/cuSchub");
		mComboBoxCu.setFocusTraversable(true);

		// Create CS ComboBox Values for Decke
		Vector<Integer> csDeckeList = new Vector<Integer>();
		for (int ii=0; ii < Constants.BU_CS_VALUES_FLACHDECKE.length; ii++)
			csDeckeList.add(Constants.BU_CS_VALUES_FLACHDECKE[ii]);
		mComboBoxCsDecke = new AComboBox(csDeckeList, helpDocument, "csSchub");
		mComboBoxCsDecke.setFocusTraversable(true);

		// Create CS ComboBox for Boden
		Vector<Integer> csBodenList = new Vector<Integer>();
		for (int ii=0; ii < Constants.BU_CS_VALUES_BODENPLATTE.length; ii++)
			csBodenList.add(Constants.BU_CS_VALUES_BODENPLATTE[ii]);
		mComboBoxCsBoden = new AComboBox(csBodenList, helpDocument, "csSchub");
		mComboBoxCsBoden.setFocusTraversable(true);
	}

	
	// ***************************************************************************************** //
	// *                *********************************************************              * //
	// *                **              eventHandling                          **              * //
	// *                *********************************************************              * //
	// ***************************************************************************************** //

	private void buttonOK_actionPerformed(ActionEvent e) {
		// saveSelections returns true on both of its paths, so the dialog closes after every OK.
		if (saveSelections())
			dispose();
	}
	private void buttonCancel_actionPerformed(ActionEvent e) {
		// Nothing is written; the next open reloads the selections from the position.
		dispose();
	}

	/**
	 * Handles button clicks by comparing the event source with each button; the Enter and Escape
	 * key actions call the handlers directly without passing through here.
	 */
	public void actionPerformed(ActionEvent pEvent) {
		AbstractButton button = (AbstractButton)pEvent.getSource();
		if(button == mButtonOK) { buttonOK_actionPerformed(pEvent); return; }
		if(button == mButtonCancel) { buttonCancel_actionPerformed(pEvent); return; }
	}
}
