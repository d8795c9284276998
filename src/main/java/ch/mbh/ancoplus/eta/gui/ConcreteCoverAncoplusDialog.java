/*
 * A modal, undecorated dialog lets the user pick concrete cover values (co, cu and cs) for the
 * current project position from fixed lists, and writes the chosen values back to that position.
 * One lazily created instance is reused. Each open call reads the position from the global project
 * node. It then shows either the co/cu pair or the cs box that matches the position's getDecke()
 * value, loads a matching picture, and blocks in setVisible until OK or Cancel disposes the
 * dialog. On OK, saveSelections compares the choices with the position and starts either a
 * dimension update or a full recalculation.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.APicture;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.ancoplus.eta.util.Constants;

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
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Listens as the ActionListener of both buttons, so mouse clicks arrive through actionPerformed,
 * while Enter and Escape reach the same handlers through the buttons' action maps.
 */
public class ConcreteCoverAncoplusDialog extends JDialog implements ActionListener {
	
	
	private static final String DIALOG_TITLE_KEY = "LABEL_CONCRETE_COVER_TITLE";
	
	
	private static final String LABEL_CO_KEY = "LABEL_CONCRETE_COVER_CO";
	private static final String LABEL_CU_KEY = "LABEL_CONCRETE_COVER_CU";
	private static final String LABEL_CS_KEY = "LABEL_CONCRETE_COVER_CS";
	
	
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	
	
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	
	
	private static final Color BACKGROUND_COLOR = Color.white;
	
	
	/**
	 * Mode passed to open. setImage and setSelections test only for VALUE_TYPE_CS, so any other
	 * value behaves like the co/cu mode.
	 */
	private static final int VALUE_TYPE_CS = 1;
	private static final int VALUE_TYPE_COCU = 2;
	
	
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();
	
	/**
	 * The picture panel sits in the west part of the main panel; setImage swaps its image on every
	 * open.
	 */
	private APicture mPicture = new APicture(this, 400, -1);
	
	private JLabel mLabelCo = new JLabel();
	private JLabel mLabelCu = new JLabel();
	private JLabel mLabelCs = new JLabel();
	
	/**
	 * These stay null until buildValuePanel calls setComboBoxValues while the dialog is built, so
	 * every later method assumes initComponents got that far.
	 */
	private JComboBox mComboBoxCo = null;
	private JComboBox mComboBoxCu = null;
	private JComboBox mComboBoxCsDecke = null;
	private JComboBox mComboBoxCsBoden = null;
	
	
	private URL mImageResourceBoden = null;
	private URL mImageResourceDecke = null;
	
	
	private APosition mPosition = null;
	
	
	/**
	 * Shared by openDialogCs and openDialogCoCu. Because the components outlive each dispose,
	 * setSelections must refresh all values on every open.
	 */
	private static ConcreteCoverAncoplusDialog mInstance = null;
	
	
	/**
	 * Creates a modal dialog. A failure while building the components is only printed and logged,
	 * so the dialog can end up partly built.
	 */
	private ConcreteCoverAncoplusDialog(Frame pFrame) {
		super(pFrame, "", true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}


	/**
	 Open the concrete cover dialog for the cs-value.
	 */
	public static void openDialogCs() {
		// The first call creates the dialog with the application frame as owner; the cast assumes
		// that frame is an AMainFrameGUI.
		if (mInstance == null) {
			AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
			mInstance = new ConcreteCoverAncoplusDialog(mainFrame);
		}
		mInstance.open(VALUE_TYPE_CS);
	}

	
	/**
	 Open the concrete cover dialog for the co- and cu-values.
	 */
	public static void openDialogCoCu() {
		if (mInstance == null) {
			AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
			mInstance = new ConcreteCoverAncoplusDialog(mainFrame);
		}
		mInstance.open(VALUE_TYPE_COCU);
	}
	
	
	private void open(int pValueType) {
		// This must run before setSelections and setImage, since both read mPosition; the cast
		// assumes the project node is an APosition.
		mPosition = (APosition)ALibGlobals.getProjectNode();
		
		setSelections(pValueType);
		setImage(pValueType);
		
		textInit();
		
		// Pack runs after the visibility changes so that the size fits only the components shown
		// in the current mode.
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		// The dialog is modal, so this call returns only after OK or Cancel has disposed it.
		setVisible(true);
	}

	
	private void initComponents() throws Exception {
		// Set the dialog title
		setUndecorated(true);
		
		// The dialog is undecorated, so this title bar replaces the native one; its close command
		// closes the dialog without saving.
		ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
		titleBar.addCommand(new ACommandCloseWindow(this));
		titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
		titleBar.paintTitleInverse(true);
		titleBar.setIcon(((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
		titleBar.setOpaque(false);
		
		// Attaching the drag adapter to the title bar is what lets the undecorated dialog be
		// moved.
		AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
		titleBar.addMouseListener(mouseDragAdapter);
		titleBar.addMouseMotionListener(mouseDragAdapter);
		
		// Set the button OK
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		
		// Enter anywhere in the window triggers the OK action even when the button lacks focus;
		// the action map entry below routes it to the same handler a click uses.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent evt) {
				buttonOK_actionPerformed(evt);
			}
		});
		
		// Set the button Cancel
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		
		// Escape anywhere in the window cancels in the same way.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent evt) {
				buttonCancel_actionPerformed(evt);
			}
		});
		
		// Set the panel for the buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(BACKGROUND_COLOR);
		buttonPanel.add(mButtonOK);
		buttonPanel.add(mButtonCancel);
		
		JPanel imagePanel = new JPanel();
		imagePanel.setBackground(BACKGROUND_COLOR);

		imagePanel.add(mPicture);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(10, 20));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mainPanel.setBackground(BACKGROUND_COLOR);
		
		mainPanel.add(imagePanel, BorderLayout.WEST);
		mainPanel.add(buildValuePanel(), BorderLayout.EAST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// Draw a border
		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BorderLayout());
		borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		borderPanel.setBackground(BACKGROUND_COLOR);
		
		// Add the title to the frame
		borderPanel.add(titleBar, BorderLayout.NORTH);
		
		// Add the text fields to the frame
		borderPanel.add(mainPanel, BorderLayout.CENTER);
		
		Container contentPane = getContentPane();
		contentPane.add(borderPanel);
	}
	
	
	private JComponent buildValuePanel() {
		
		// The combo boxes are created here, before they are added to the form below; adding them
		// while still null would fail.
		setComboBoxValues();
		
// Create a panel with preferred widths
// and all rows separated by 2dlu
		FormLayout layout = new FormLayout(
			"pref, 5dlu, pref",
			"pref, 2dlu, pref, 2dlu, pref");
		// Labels sit in column 1 and combo boxes in column 3; rows 1, 3 and 5 hold co, cu and cs,
		// and the 2dlu rows in between are spacers.
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(20, 0, 0, 0));
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(mLabelCo, cc.xy(1, 1));
		builder.add(mLabelCu, cc.xy(1, 3));
		builder.add(mLabelCs, cc.xy(1, 5));
		
		builder.add(mComboBoxCo, cc.xy(3, 1));
		builder.add(mComboBoxCu, cc.xy(3, 3));
		// Both cs combo boxes share one cell; only one is visible at a time
		builder.add(mComboBoxCsDecke, cc.xy(3, 5));
		builder.add(mComboBoxCsBoden, cc.xy(3, 5));
		
		JPanel panel = builder.getPanel();
		panel.setBackground(BACKGROUND_COLOR);
		
		return panel;
	}
	
	
	public void textInit() {
		// Translate buttons
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		
		// Translate Labels
		mLabelCo.setText(ATextResource.getText(LABEL_CO_KEY));
		mLabelCu.setText(ATextResource.getText(LABEL_CU_KEY));
		mLabelCs.setText(ATextResource.getText(LABEL_CS_KEY));
	}
	
	
	private void setImage(int pValueType) {
		// Positions whose getDecke() equals DECKE_FLACH use the Decke picture, and every other
		// position uses the Boden picture. The cs mode shares cs.jpg from ADefines.MAIN_CLASS,
		// while the co/cu mode loads a module picture titled with the cu label key.
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			if (pValueType == VALUE_TYPE_CS) {
				setImageResource(mImageResourceDecke, LABEL_CS_KEY, "cs.jpg", ADefines.MAIN_CLASS);
			} else {
				setImageResource(mImageResourceDecke, LABEL_CU_KEY, "concreteCoverDecke.jpg", Constants.MODULE_CLASS);
			}
		} else {
			if (pValueType == VALUE_TYPE_CS) {
				setImageResource(mImageResourceBoden, LABEL_CS_KEY, "cs.jpg", ADefines.MAIN_CLASS);
			} else {
				setImageResource(mImageResourceBoden, LABEL_CU_KEY, "concreteCoverBoden.jpg", Constants.MODULE_CLASS);
			}
		}
	}


	private void setImageResource(URL pImageResource, String pImageTitleKey, String pImageFilename, Class<?> pImageResourceClass) {
		try {
			if (pImageResource == null) {
				// The name is resolved against the given class, under icons/ relative to its
				// package.
				pImageResource = pImageResourceClass.getResource("icons/" + pImageFilename);
			}
			mPicture.setImageResource(pImageResource, pImageTitleKey);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	/**
	 * Only the labels and the co/cu boxes are switched here; the caller decides which cs box is
	 * visible.
	 */
	private void setCoCuVisible(boolean pFlag) {
		mLabelCo.setVisible(pFlag);
		mLabelCu.setVisible(pFlag);
		mComboBoxCo.setVisible(pFlag);
		mComboBoxCu.setVisible(pFlag);
		mLabelCs.setVisible(!pFlag);
	}
	
	private void setSelections(int pValueType) {
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			if (pValueType == VALUE_TYPE_CS) {
				setCoCuVisible(false);
				mComboBoxCsDecke.setVisible(true);
				mComboBoxCsBoden.setVisible(false);
			} else {
				setCoCuVisible(true);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(false);
			}
			// testCsAndCup runs only for DECKE_FLACH positions and runs before getCS is read, so
			// the box shows whatever cs the position holds after that call.
			AGlobals.getModel().testCsAndCup(mPosition);
			// The hidden cs box is set as well, because saveSelections reads it even in co/cu
			// mode. Under JComboBox rules, a value missing from the list leaves the previous
			// selection in place.
			mComboBoxCsDecke.setSelectedItem(mPosition.getCS());
		} else {
			if (pValueType == VALUE_TYPE_CS) {
				setCoCuVisible(false);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(true);
			} else {
				setCoCuVisible(true);
				mComboBoxCsDecke.setVisible(false);
				mComboBoxCsBoden.setVisible(false);
			}
			mComboBoxCsBoden.setSelectedItem(mPosition.getCS());
		}
		
		mComboBoxCo.setSelectedItem(mPosition.getBUTop());
		mComboBoxCu.setSelectedItem(mPosition.getBUDown());
	}
	
	
	private boolean saveSelections() {
// Control if the values have changed
		int co = ((Integer)mComboBoxCo.getSelectedItem()).intValue();
		int cu = ((Integer)mComboBoxCu.getSelectedItem()).intValue();
		int cs = 0;
		// The cs box is chosen by the same getDecke() test as in setSelections, so the box read
		// here is the one that was filled there.
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			cs = ((Integer)mComboBoxCsDecke.getSelectedItem()).intValue();
		} else {
			cs = ((Integer)mComboBoxCsBoden.getSelectedItem()).intValue();
		}
		
		AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
		// For example, if the position holds co 20, cu 20 and cs 30, and the user changes only cs
		// to 35, then only setCS is called and a dimension update follows. If co changes to 25,
		// all three values are written, the position is marked changed and a recalculation runs.
		// If nothing changed, nothing is called.
		if (co == mPosition.getBUTop() && cu == mPosition.getBUDown()) {
			if (cs != mPosition.getCS()) {
// Only cs-value has changed
				mPosition.setCS(cs);
				
				mainFrame.updateAfterDimensionChanged(true);
				mainFrame.setChangedGlobal(true);
			}
		} else {
			mPosition.setBUTop(co);
			mPosition.setBUDown(cu);
			mPosition.setCS(cs);
			mPosition.setChanged(true);
			
			mainFrame.updateCalculation(true);
		}
		
		// Always true, so OK always closes the dialog.
		return true;
	}


	private void setComboBoxValues() {
		
// Set combo-box of 'Co' values
		Vector<Integer> coList = new Vector<Integer>();
		// Co and cu each get their own list built from the same BU_VALUES, so both offer identical
		// choices.
		for (int ii = 0; ii < Constants.BU_VALUES.length; ii++) {
			coList.add(Integer.valueOf(Constants.BU_VALUES[ii]));
		}
		mComboBoxCo = new JComboBox(coList);
		
// Set combo-box of 'Cu' values
		Vector<Integer> cuList = new Vector<Integer>();
		for (int ii = 0; ii < Constants.BU_VALUES.length; ii++) {
			cuList.add(Integer.valueOf(Constants.BU_VALUES[ii]));
		}
		mComboBoxCu = new JComboBox(cuList);

// Set combo-box of Cs values for the ceiling
		Vector<Integer> csDeckeList = new Vector<Integer>();
		// The cs lists differ by getDecke() type: BU_CS_VALUES_FLACHDECKE feeds the Decke box and
		// BU_CS_VALUES_BODENPLATTE the Boden box.
		for (int ii = 0; ii < Constants.BU_CS_VALUES_FLACHDECKE.length; ii++) {
			csDeckeList.add(Integer.valueOf(Constants.BU_CS_VALUES_FLACHDECKE[ii]));
		}
		mComboBoxCsDecke = new JComboBox(csDeckeList);
		
// Set combo-box of Cs values for the foundation
		Vector<Integer> csBodenList = new Vector<Integer>();
		for (int ii = 0; ii < Constants.BU_CS_VALUES_BODENPLATTE.length; ii++) {
			csBodenList.add(Integer.valueOf(Constants.BU_CS_VALUES_BODENPLATTE[ii]));
		}
		mComboBoxCsBoden = new JComboBox(csBodenList);
	}


	private void buttonOK_actionPerformed(ActionEvent e) {
		if (saveSelections()) {
			// Dispose only hides the dialog and frees its resources, so the single instance can be
			// shown again by the next open call.
			dispose();
		}
	}

	private void buttonCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void actionPerformed(ActionEvent pEvent) {
		// The cast assumes every registered source is a button; events from other sources fall
		// through both checks and are ignored.
		AbstractButton button = (AbstractButton)pEvent.getSource();
		if (button == mButtonOK) {
			buttonOK_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonCancel) {
			buttonCancel_actionPerformed(pEvent);
			return;
		}
	}


}
