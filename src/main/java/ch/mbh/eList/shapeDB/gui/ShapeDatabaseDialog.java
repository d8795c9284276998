/*
 * Runs one shared, modal, undecorated wizard dialog in which the user picks a shape database and
 * then edits a shape script's information, schema and image before saving or deleting it.
 * openDialog builds the dialog on first use and reopens it with a fresh draw list each time; open
 * resets the pages through clearShapeScript before showing it. Pages live in a CardLayout under
 * their key strings and in a list whose order gives the index used for navigation, so
 * setWizardPanelVisible, modifyNavigationButtons and the next and previous handlers all share
 * mCurrentWizardPanelKey. Any page other than the information page is shown only once the
 * information page reports a shape script, which is pushed to it together with the database first.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.aliter.jALib.utils.AUtil;
import ch.mbh.eList.Defines;

import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * The modal dialog to select and to design a shape database.
 */

public class ShapeDatabaseDialog extends JDialog implements ActionListener, Observer {

	// titles
	private static final String DIALOG_TITLE_KEY = "LABEL_SHAPEDB_DIALOG_TITLE";

	/**
	 * Resource keys resolved through ATextResource in textInit, so labels follow a change of
	 * language.
	 */
	private static final String LABEL_DATABASE_NAME_KEY = "LABEL_SHAPEDB_DIALOG_DATABASE_NAME";
	private static final String LABEL_DATABASE_OWNER_KEY = "LABEL_SHAPEDB_DIALOG_DATABASE_OWNER";
	private static final String LABEL_DATABASE_VERSION_KEY = "LABEL_SHAPEDB_DIALOG_DATABASE_VERSION";

	private static final String BUTTON_SAVE_KEY = "BUTTON_SAVE";
	private static final String BUTTON_DELETE_KEY = "BUTTON_DELETE";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String BUTTON_NEXT_KEY = "BUTTON_NEXT";
	private static final String BUTTON_PREVIOUS_KEY = "BUTTON_PREVIOUS";

	/**
	 * Title and message keys for the question asked before a shape script is deleted.
	 */
	private static final String QUESTION_TITLE_KEY = "QUESTION_TITLE";
	private static final String QUESTION_DELETE_SHAPE_KEY = "QUESTION_DELETE_SHAPEDB_ENTRY";

	/**
	 * These command strings also serve as action-map keys for the keyboard bindings set up in
	 * buildCommandPanel.
	 */
	private static final String ACTION_SAVE = "SAVE";
	private static final String ACTION_DELETE = "DELETE";
	private static final String ACTION_CANCEL = "CANCEL";
	private static final String ACTION_NEXT = "NEXT";
	private static final String ACTION_PREVIOUS = "PREVIOUS";

	/**
	 * The size of an image in a drawitem.
	 */
	private static final int SHAPE_IMAGE_WIDTH = 16;
	/**
	 * Passed with the width to ImageWizardPanel when the pages are built.
	 */
	private static final int SHAPE_IMAGE_HEIGHT = 16;

	// properties of the database
	/**
	 * The name of the database.
	 */
	private JLabel mLabelDatabaseName = new JLabel();
	/**
	 * Read-only field filled in setDatabase; it is created in buildToolBar, so it stays null until
	 * the content pane is built.
	 */
	private AInputField mInputFieldDatabaseName = null;

	/**
	 * The owner of the database.
	 */
	private JLabel mLabelDatabaseOwner = new JLabel();
	private AInputField mInputFieldDatabaseOwner = null;

	/**
	 * The version of the database.
	 */
	private JLabel mLabelDatabaseVersion = new JLabel();
	private AInputField mInputFieldDatabaseVersion = null;

	// Buttons
	private JButton mButtonSave = new JButton();
	private JButton mButtonDelete = new JButton();
	private JButton mButtonCancel = new JButton();
	private JButton mButtonNext = new JButton();
	private JButton mButtonPrevious = new JButton();

	// wizard components
	private Vector<I_WizardPanel> mWizardPanelList = new Vector<I_WizardPanel>();

	/**
	 * Shows one page at a time; each page is added and later shown under the string from its
	 * getKeyString.
	 */
	private CardLayout mWizardPanelLayout = new CardLayout();
	private ATitleBar mWizardMainPanelTitleBar = null;
	private JTextArea mWizardMainPanelDescription = null;
	private JPanel mWizardMainPanel = new JPanel();
	/**
	 * Built after the pages are added, so it receives the already filled page list.
	 */
	private NavigationWizardPanel mWizardNavigationPanel = null;

	private DatabaseWizardPanel mDatabaseWizardPanel = null;
	private InformationWizardPanel mInformationWizardPanel = null;
	private SchemaWizardPanel mSchemaWizardPanel = null;
	private ImageWizardPanel mImageWizardPanel = null;

	/**
	 * Index of the shown page, set by modifyNavigationButtons and stepped by the next and previous
	 * handlers.
	 */
	private int mCurrentWizardPanelKey;

	// db & draw list
	private AShapeDB			mShapeDatabase	= null;
	/**
	 * Draw list of the latest openDialog call; handed to the database in open and setDatabase and
	 * used by createCommands on save.
	 */
	private ADrawList	mDrawList				= null;

	/**
	 * Null until the first openDialog call, then shared by openDialog and getInstance.
	 */
	private static ShapeDatabaseDialog mInstance = null;

	/**
	 * Makes the dialog to select and to design a 
	 * shape database.
	 * 
	 * @param pFrame	the calling frame.
	 */
	private ShapeDatabaseDialog(Frame pFrame) {

		// Modal, so setVisible in open blocks the caller until the dialog is disposed.
		super(pFrame, "", true);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			// As an observer, update re-runs textInit whenever the text resource notifies its
			// observers.
			ATextResource.addObserver(this);
			Container contentPane = getContentPane();
			contentPane.add(buildContentPane());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	/**
	 * Opens the dialog.
	 * 
	 * @param pParent 	the calling window
	 * @param pDrawList	the draw list
	 */
	public static void openDialog(Frame pParent, ADrawList pDrawList) {
		// Only the first call builds the dialog with the given parent; later calls reuse it and
		// only renew the draw list.
		if (mInstance == null) {
			Frame frame = pParent instanceof Frame ? pParent :
				(Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
	
			mInstance = new ShapeDatabaseDialog(pParent);
		}
		mInstance.open(pDrawList);
	}

	/**
	 * Gets the instance.
	 * 
	 * @return 	the instance.
	 */
	public static ShapeDatabaseDialog getInstance() {
		return mInstance;
	}

	/**
	 * Shows the dialog for the given draw list.
	 *
	 * @param pDrawList	the draw list
	 */
	private void open(ADrawList pDrawList) {
		// The draw list is stored first so that a database already chosen draws into the new list.
		mDrawList = pDrawList;
		clearShapeScript();
		if (mShapeDatabase != null) {
			mShapeDatabase.setDrawList(mDrawList);
		}
		// pack runs after the texts are set so labels and buttons are sized for the current
		// language.
		textInit();
		pack();

		setResizable(false);
		setLocationRelativeTo(getParent());

		// Returns only after dispose, for example from save or cancel, because the dialog is
		// modal.
		setVisible(true);
	}
	
	private void setNavigationState(boolean pDatabaseIsValid) {
			
		// With no valid database both next and the navigation panel are disabled, so the user
		// can't leave the first page.
		mButtonNext.setEnabled(pDatabaseIsValid);
		mWizardNavigationPanel.setEnabled(pDatabaseIsValid);
	}

	private JComponent buildContentPane() {

		ImageIcon databaseIcon =
			new ImageIcon(Defines.MAIN_CLASS.getResource("icons/shapeDatabase.gif"));

		// Must happen before the dialog becomes displayable; it runs from the constructor, before
		// pack. The ATitleBar below supplies the title, icon and close command instead.
		setUndecorated(true);
		
		// titlebar 
		ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
		titleBar.addCommand(new ACommandCloseWindow(this));
		titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
		titleBar.paintTitleInverse(true);
		titleBar.setIcon(databaseIcon);
		titleBar.setOpaque(false);

		// install titlebar for dragging
		AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
		// The drag adapter is bound to the dialog but listens on the title bar, so dragging the
		// bar moves the whole window.
		titleBar.addMouseListener(mouseDragAdapter);
		titleBar.addMouseMotionListener(mouseDragAdapter);

		// the main panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(titleBar, BorderLayout.NORTH);
		panel.add(buildMainPanel(), BorderLayout.CENTER);

		return panel;
	}

	private Component buildToolBar() {

		JToolBar	toolBar	= new JToolBar();
		toolBar.setFloatable(false);

		// create editable component before getting text
		mInputFieldDatabaseName = new AInputField("", 10);
		mInputFieldDatabaseName.setEditable(false);
		mInputFieldDatabaseName.setMaximumSize(new Dimension(150, 24));

		mInputFieldDatabaseOwner = new AInputField("", 10);
		mInputFieldDatabaseOwner.setEditable(false);
		mInputFieldDatabaseOwner.setMaximumSize(new Dimension(150, 24));

		mInputFieldDatabaseVersion = new AInputField("", 10);
		mInputFieldDatabaseVersion.setEditable(false);
		mInputFieldDatabaseVersion.setMaximumSize(new Dimension(150, 24));

		// add database specific data.
		toolBar.add(mLabelDatabaseName);
		toolBar.add(Box.createHorizontalStrut(4));
		toolBar.add(mInputFieldDatabaseName);
		toolBar.add(AUtil.getToolBarSeparator());

		toolBar.add(mLabelDatabaseOwner);
		toolBar.add(Box.createHorizontalStrut(4));
		toolBar.add(mInputFieldDatabaseOwner);
		toolBar.add(AUtil.getToolBarSeparator());

		toolBar.add(mLabelDatabaseVersion);
		toolBar.add(Box.createHorizontalStrut(4));
		toolBar.add(mInputFieldDatabaseVersion);

		return toolBar;
	}

	private JComponent buildMainPanel() {

		// wizard panel with fixed title and description.
		mWizardMainPanelTitleBar = new ATitleBar();
		mWizardMainPanelDescription = new JTextArea();
		mWizardMainPanelDescription.setLineWrap(true);
		mWizardMainPanelDescription.setWrapStyleWord(true);
		mWizardMainPanelDescription.setEditable(false);
		// The control colour makes the read-only description blend into the panel rather than look
		// like an input.
		mWizardMainPanelDescription.setBackground(SystemColor.control);

		// wizard main panel with dynamic content
		mWizardMainPanel.setLayout(mWizardPanelLayout);
		// Pages must be added before the navigation panel below is built, since it receives the
		// page list.
		buildWizardMainPanel();

		// navigation panel only with optional pictures
		mWizardNavigationPanel = new NavigationWizardPanel(this, mWizardPanelList);

		// the information 
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BorderLayout());
		infoPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		infoPanel.add(mWizardMainPanelTitleBar, BorderLayout.NORTH);
		infoPanel.add(mWizardMainPanelDescription, BorderLayout.CENTER);

		// everything together
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10)); // top, left, bottom, right
		mainPanel.add(infoPanel, BorderLayout.NORTH);
		mainPanel.add(mWizardMainPanel, BorderLayout.CENTER);
		mainPanel.add(buildCommandPanel(), BorderLayout.SOUTH);

		JPanel borderPanel = new JPanel();
		borderPanel.setLayout(new BorderLayout());
		borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		// buildToolBar creates the database input fields that textInit and setDatabase later fill.
		borderPanel.add(buildToolBar(), BorderLayout.NORTH);
		borderPanel.add(mWizardNavigationPanel, BorderLayout.WEST);
		borderPanel.add(mainPanel, BorderLayout.CENTER);

		return borderPanel;
	}

	private void buildWizardMainPanel() {

		// The order of these calls fixes each page's list index, which setWizardPanelVisible(int)
		// uses as its key; the schema page's key is 2 and it is added third, at index 2.
		mDatabaseWizardPanel = new DatabaseWizardPanel(this);
		addWizardPanel(mDatabaseWizardPanel);

		mInformationWizardPanel = new InformationWizardPanel(this);
		addWizardPanel(mInformationWizardPanel);

		mSchemaWizardPanel = new SchemaWizardPanel();
		addWizardPanel(mSchemaWizardPanel);

		mImageWizardPanel = new ImageWizardPanel(SHAPE_IMAGE_WIDTH, SHAPE_IMAGE_HEIGHT);
		addWizardPanel(mImageWizardPanel);
	}

	private JPanel buildCommandPanel() {

		mButtonSave.setActionCommand(ACTION_SAVE);
		mButtonSave.addActionListener(this);
		// Enter anywhere in the dialog saves through the action map, bypassing actionPerformed,
		// which handles mouse clicks.
		mButtonSave.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_SAVE);
		mButtonSave.getActionMap().put(ACTION_SAVE, new AbstractAction(ACTION_SAVE) {
			public void actionPerformed(ActionEvent evt) {
				buttonSave_actionPerformed(evt);
			}
		});

		mButtonDelete.setActionCommand(ACTION_DELETE);
		mButtonDelete.addActionListener(this);
		// Delete gets an action-map entry but no key stroke, so it is reached only by clicking.
		mButtonDelete.getActionMap().put(ACTION_DELETE, new AbstractAction(ACTION_DELETE) {
			public void actionPerformed(ActionEvent evt) {
				buttonDelete_actionPerformed(evt);
			}
		});

		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Escape closes the dialog the same way as cancel.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent evt) {
				buttonCancel_actionPerformed(evt);
			}
		});

		mButtonNext.setActionCommand(ACTION_NEXT);
		mButtonNext.addActionListener(this);
		// The right and left arrow keys step forward and back through the pages.
		mButtonNext.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), ACTION_NEXT);
		mButtonNext.getActionMap().put(ACTION_NEXT, new AbstractAction(ACTION_NEXT) {
			public void actionPerformed(ActionEvent evt) {
				buttonNext_actionPerformed(evt);
			}
		});

		mButtonPrevious.setActionCommand(ACTION_PREVIOUS);
		mButtonPrevious.addActionListener(this);
		mButtonPrevious.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), ACTION_PREVIOUS);
		mButtonPrevious.getActionMap().put(ACTION_PREVIOUS, new AbstractAction(ACTION_PREVIOUS) {
			public void actionPerformed(ActionEvent evt) {
				buttonPrevious_actionPerformed(evt);
			}
		});

		// panel
		JPanel buttonPanel = new JPanel();
		// One row of five equal cells with 10-pixel gaps, so every button takes the width of the
		// widest; the flow layout pushes the row to the right.
		buttonPanel.setLayout(new GridLayout(1, 5, 10, 0));
		buttonPanel.add(mButtonPrevious);
		buttonPanel.add(mButtonNext);
		buttonPanel.add(mButtonDelete);
		buttonPanel.add(mButtonSave);
		buttonPanel.add(mButtonCancel);

		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		commandPanel.add(buttonPanel);

		return commandPanel;
	}

	private void addWizardPanel(I_WizardPanel pWizardPanel) {
		// textInit runs before the page is added so its texts are set at once; the list append
		// fixes the index used for navigation.
		pWizardPanel.textInit();
		mWizardMainPanel.add(pWizardPanel.getKeyString(), (Component) pWizardPanel);
		mWizardPanelList.add(pWizardPanel);
	}

	/**
	 * Sets the panel with the given key visible.
	 * 
	 * @param pWizardPanelKey	the key of the wizard panel
	 */
	public void setWizardPanelVisible(int pWizardPanelKey) {
		// The int is a list index, so it works as a key only while each page's key equals its
		// position in mWizardPanelList.
		I_WizardPanel wizardPanel = mWizardPanelList.get(pWizardPanelKey);
		setWizardPanelVisible(wizardPanel);
	}

	/**
	 * Sets the panel with the given key visible.
	 * 
	 * @param pWizardPanel	the wizard panel
	 */
	public void setWizardPanelVisible(I_WizardPanel pWizardPanel) {
		// The information page is exempt because it supplies the shape script; every other page
		// needs that script and the current database pushed in before select, and is silently not
		// shown while no script exists.
		if (!(pWizardPanel instanceof InformationWizardPanel)) {
			//    demands a valid shapeScript for any other wizard review
			AShapeScript shapeScript = mInformationWizardPanel.getShapeScript();
			if (shapeScript == null) {
				return;
			}
			//    notify other wizards of new database and new shape script.
			pWizardPanel.setDatabase(mShapeDatabase);
			pWizardPanel.setShapeScript(shapeScript);
		}

		// Buttons and select run before the card switch, so the page is reset before it becomes
		// visible.
		modifyNavigationButtons(pWizardPanel.getKey());
		pWizardPanel.select();
		mWizardNavigationPanel.setSelected(pWizardPanel);

		mWizardMainPanelTitleBar.setTitleKey(pWizardPanel.getTitleKey());
		// The title bar gets the key and resolves it itself, while the description is looked up
		// here on every page switch.
		mWizardMainPanelDescription.setText(ATextResource.getText(pWizardPanel.getDescriptionKey()));

		mWizardPanelLayout.show(mWizardMainPanel, pWizardPanel.getKeyString());
	}

	private void modifyNavigationButtons(int pWizardPanelKey) {
		mCurrentWizardPanelKey = pWizardPanelKey;

		mButtonNext.setEnabled(true);
		mButtonPrevious.setEnabled(true);

		// Example with four pages: key 0 disables previous, key 3 (size 4 minus 1) disables next,
		// keys 1 and 2 leave both enabled.
		if (pWizardPanelKey <= 0) {
			mButtonPrevious.setEnabled(false);
		}
		if (pWizardPanelKey >= mWizardPanelList.size() - 1) {
			mButtonNext.setEnabled(false);
		}
	}

	/**
	 * Notifies the wizard panels that there is no valid shapescript.
	 */
	public void clearShapeScript() {

		// Every page holding a script is cleared, not just the shown one, so no page keeps a
		// script from an earlier edit.
		mInformationWizardPanel.setShapeScript(null);
		mSchemaWizardPanel.setShapeScript(null);
		mImageWizardPanel.setShapeScript(null);

		// Without a database the wizard starts on page 0 and blocks navigation; with one it goes
		// straight to the information page at index 1.
		if (mShapeDatabase == null) {
			// first starting point.
			setWizardPanelVisible(0);
			setNavigationState(false);
		}
		else {
			setWizardPanelVisible(1);
			setNavigationState(true);
		}

		// Save and delete stay disabled until setShapeScriptValid is called.
		mButtonSave.setEnabled(false);
		mButtonDelete.setEnabled(false);
	}

	/**
	 * Sets the script to valid.
	 */
	public void setShapeScriptValid() {

		// Re-enables the two buttons that clearShapeScript disabled.
		mButtonSave.setEnabled(true);
		mButtonDelete.setEnabled(true);
	}

	/**
	 * Sets the database.
	 * 
	 * @param pDatabase	the database
	 */
	public void setDatabase(AShapeDB pDatabase) {
		// The database takes this dialog's current draw list; only the information page is told
		// here, the others get the database in setWizardPanelVisible.
		mShapeDatabase = pDatabase;
		mShapeDatabase.setDrawList(mDrawList);

		mInformationWizardPanel.setDatabase(pDatabase);

		// db info
		mInputFieldDatabaseName.setText(mShapeDatabase.getDatabaseName());
		mInputFieldDatabaseOwner.setText(mShapeDatabase.getOwner());
		mInputFieldDatabaseVersion.setText(mShapeDatabase.getVersion());
	}

	/**
	 * Initializes the texts displayed in GUI.
	 */
	public void textInit() {

		mLabelDatabaseName.setText(ATextResource.getText(LABEL_DATABASE_NAME_KEY));
		mLabelDatabaseOwner.setText(ATextResource.getText(LABEL_DATABASE_OWNER_KEY));
		mLabelDatabaseVersion.setText(ATextResource.getText(LABEL_DATABASE_VERSION_KEY));

		mButtonSave.setText(ATextResource.getText(BUTTON_SAVE_KEY));
		mButtonDelete.setText(ATextResource.getText(BUTTON_DELETE_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		mButtonNext.setText(ATextResource.getText(BUTTON_NEXT_KEY));
		mButtonPrevious.setText(ATextResource.getText(BUTTON_PREVIOUS_KEY));
	}

	/**
	 * Updates the GUI is force by the resource bundle.
	 * 
	 * @param pObservable	as resource bundle
	 * @param pArg	a flag
	 */
	public void update(Observable pObservable, Object pArg) {
		// Re-applies only the dialog's own labels and button texts.
		textInit();
	}

	private void buttonSave_actionPerformed(ActionEvent pEvent) {

		// The information page saves first; on false the dialog stays open and only the page reset
		// below runs.
		if (mInformationWizardPanel.save(mShapeDatabase, null)) {
			AShapeScript shapeScript = mInformationWizardPanel.getShapeScript();
			// Images go into the script before createCommands, so the stored script carries them.
			mImageWizardPanel.save(mShapeDatabase, shapeScript);
			// Only when commands are built is the script stored and the database written; a null
			// from putShapeScript means no script was stored under that key before, so it is also
			// added to the toolbar.
			if (shapeScript.createCommands(mDrawList)) {
				// set new graphics to ensure loading commands
				AShapeScript oldScript = mShapeDatabase.putShapeScript(shapeScript);
				// save everything
				mShapeDatabase.save();

				if (oldScript == null) {
					// new shapescript also in toolbar
					mShapeDatabase.addShapeScriptToToolBar(shapeScript);
				}
			}
			// The dialog closes after a successful information save even when createCommands
			// failed.
			dispose();
		}

		// Runs on both paths, so the next open starts from cleared pages.
		clearShapeScript();
	}

	private void buttonDelete_actionPerformed(ActionEvent pEvent) {

		AShapeScript shapeScript = mInformationWizardPanel.getShapeScript();

		// The key is read before clearShapeScript clears the pages, because the toolbar removal
		// below still needs it.
		String shapeKey = shapeScript.getKey();

		// Only a script with a key is deleted, and only after OK; cancel or closing the question
		// leaves everything unchanged.
		if (shapeKey != null) {
			if (JOptionPane.showConfirmDialog(this, ATextResource.getText(QUESTION_DELETE_SHAPE_KEY),
											ATextResource.getText(QUESTION_TITLE_KEY),
											JOptionPane.OK_CANCEL_OPTION,
											JOptionPane.QUESTION_MESSAGE) !=
										JOptionPane.OK_OPTION) {

				return;
			}

			// Steps run in order: remove from the database, drop it from the page's list, reset
			// the pages, write the database, then remove the toolbar entry.
			mShapeDatabase.deleteShapeScript(shapeKey);

			// update gui
			mInformationWizardPanel.deleteSelectedShapeScript();
			clearShapeScript();
			// save everything
			mShapeDatabase.save();

			// remove from toolbar
			mShapeDatabase.removeShapeScriptFromToolBar(shapeKey);

		}
	}

	private void buttonCancel_actionPerformed(ActionEvent pEvent) {
		dispose();
	}

	private void buttonNext_actionPerformed(ActionEvent pEvent) {
		// The pre-increment moves the index first; when the page is shown, modifyNavigationButtons
		// sets it again to that page's key.
		setWizardPanelVisible(++mCurrentWizardPanelKey);
	}

	private void buttonPrevious_actionPerformed(ActionEvent pEvent) {
		setWizardPanelVisible(--mCurrentWizardPanelKey);
	}

	/**
	 * Redirects the events to the corresponding functions.
	 * 
	 * @param pEvent	the event
	 */
	public void actionPerformed(ActionEvent pEvent) {
		// The cast holds because this listener is registered only on the five buttons; each branch
		// compares identity and returns after its handler.
		AbstractButton button = (AbstractButton) pEvent.getSource();

		if (button == mButtonSave) {
			buttonSave_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonDelete) {
			buttonDelete_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonCancel) {
			buttonCancel_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonNext) {
			buttonNext_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonPrevious) {
			buttonPrevious_actionPerformed(pEvent);
			return;
		}
	}
}
