package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.eList.Defines;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.database.EListDB;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.elistdb.ARoll;
import com.dradaren.ironList.elistdb.ARollUser;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/** <B>Description</B><br>
 *      ABiegerollenDialog defines the layout for a dialog window used by
 *      the user to select the rolls of the roll set.<br>
 *      The class communicates with other objects of the application
 *      by the use of property change events.<br>
 *      The class provides the stored roll information in the form of
 *      the AProduct interface.<br>
 *      Internal, a PropertyChangeSupport instance is maintained to fire events
 *      when the user pushed a button.<br>
 *
 * @see         ch.aliter.jALib.swing.ADialog
 * 						AProperties
 * 						AProduct
 * 						APosition
 *
 */

public class ABiegerollenDialog extends ADialog implements ActionListener,
										                   ItemListener,
										                   FocusListener
{
		/** The title key when a roll set is given */
  private static final String TITLE_SET_KEY		= "LABEL_BD_DIALOG_TITLE_SET";
    /** The default title key */
  private static final String TITLE_KEY			  = "LABEL_BD_DIALOG_TITLE";
	  /** Theoretical values title */
  private static final String THEORETICAL_TITLE_KEY  = "LABEL_BD_DIALOG_THEORETICAL_TITLE";
  private static final String ROLLID_KEY 			   = "LABEL_BD_DIALOG_ROLLID";
  private static final String ROLLFACTOR_KEY 			 = "LABEL_BD_DIALOG_ROLLFACTOR";
  private static final String ROLLDIAMETER_THEORETICAL_KEY = "LABEL_BD_DIALOG_ROLLDIAMETER_THEORETICAL";
  private static final String ROLLDIAMETER_MINIMAL_KEY   = "LABEL_BD_DIALOG_ROLLDIAMETER_MINIMAL";
  private static final String ROLLSET_KEY   = "LABEL_BD_DIALOG_ROLLSET";
      /** Output variables practical values title */
  private static final String ROLLID_PRACTICAL_KEY			= "LABEL_BD_DIALOG_ROLLID_PRACTICAL";
  private static final String ROLLDIAMETER_PRACTICAL_KEY	= "LABEL_BD_DIALOG_ROLLDIAMETER_PRACTICAL";
      /** Button labels */
  private static final String OK_KEY = "BUTTON_OK";
  private static final String CANCEL_KEY  ="BUTTON_CANCEL";
  private static final String APPLY_KEY  ="BUTTON_APPLY";
      /** Warning dialog texts */
  private static final String WARNING_KEY = "WARNING_ROLL_DIAMETER_NOT_KONFORM";
  private static final String WARNING_TITLE_KEY = "WARNING_TITLE";
      /** General Defines */
  private static final Icon   DIALOG_ICON     = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/accessories.gif"));

    // ******************************   The usual components of the dialog window
	private JPanel 		mLabelPanel     						= new JPanel();
	private JPanel 		mFieldPanel							= new JPanel();
	/**
	 * These layouts are kept as fields because setPosition switches their row count between 2 and
	 * 3.
	 */
	private GridLayout 	mLabelLayout 							= new GridLayout(2,1);
	private GridLayout 	mFieldLayout							= new GridLayout(2,1);
	private JLabel 			mLabelRollID							= new JLabel();
  private JLabel 			mLabelRollFactor      					= new JLabel();
  private JLabel 			mLabelRollDiameterTheoretical			= new JLabel();
  private JLabel 			mLabelRollDiameterMinimal				= new JLabel();
  private JLabel 			mLabelRollIDPractical					= new JLabel();
  private JLabel 			mLabelRollSet	  						= new JLabel();
  private JLabel 			mLabelRollDiameterPractical 			= new JLabel();

	private AInputField					mOutputFieldRollID						= null;
  private AInputField                 mOutputFieldRollFactor      			= null;
  private AInputField                 mOutputFieldRollDiameterTheoretical  	= null;
  private AInputField                 mOutputFieldRollDiameterMinimal  		= null;
  private JComboBox           mComboBoxRollID      				        = null;
  private JComboBox           mComboBoxRollSet      				    = null;
  private AInputField                 mInputFieldRollDiameterPractical 		= null;
  private TitledBorder        mTheorPanelBorder						= new TitledBorder("");
  private JButton             mButtonOK      							= new JButton();
  private JButton             mButtonCancel      						= new JButton();
  private JButton             			                mButtonApply      						= new JButton();

  // The definitions used by the dialog window

	  // Needed for events to get resolved and dispatched
  private PropertyChangeSupport mPropertyChangeSupport    = new PropertyChangeSupport(this);

  		/** The list of rolls available for the selected position */
  private AProductGroup [] mRollIDList;
      /** The theoretical information about the roll set */
  private AProductGroup mRollSet;
      /** The internal reference to the user properties */
  private AProperties    mProperties = null;
      /** The internal reference to the APosition actually processed */
  private APosition		 mPosition = null;
      /** Internal storage of working variables */
  private int			mOldDiameter      		= 0;
  /**
   * mOldDiameter, mOldTerminology and mOldRollSet hold the keys of the last database load and
   * decide whether loadRollGroupList reloads.
   */
  private String		mOldTerminology			= null;
  /**
   * This is the roll as it was before the edit, returned by getOldRoll for comparison.
   */
  private AProduct		mOldRoll				= null;
  private String		mOldRollSet				= null;
  private boolean 		mIsRollSetValid			= false;

  /**
   * ABiegerollenDialog - constructor.<br>
   *      The basic constructor for this class
   * @param		pFrame The parent of this dialog
   * @param		pProperties The user properties
   *
   */
  public ABiegerollenDialog(Frame pFrame, AProperties pProperties) {
    super(pFrame, DIALOG_ICON);
    // This makes processWindowEvent receive window events even with no WindowListener registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      mProperties = pProperties;
      initComponents();
    } catch(Exception e) {
            e.printStackTrace();
        ATrace.showErrorLog();
    }
  }

 /**
  * initComponents - initiate the components.<br>
  *       Constructs the dialog interface object.
  *
  * @exception  Exception
  *
  */
  private void initComponents() throws Exception
  {
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Places the dialog relative to the screen size. On a 1920×1080 screen it opens at (240, 270).
    setLocation(dim.width / 8, dim.height / 4);

    // ****************************   Those components used for output only
      // Limit fields to a length of 7 digits to avoid that the text is scrolled
	mOutputFieldRollID = new AInputField("", 7);
	mOutputFieldRollID.setEditable(false);
    mOutputFieldRollID.setFocusable(false);
    mOutputFieldRollID.setHorizontalAlignment(SwingConstants.RIGHT);
    // Matching the label background makes the read-only fields look like labels.
    mOutputFieldRollID.setBackground(mLabelRollID.getBackground());
      // Limit fields to a length of 7 digits to avoid that the text is scrolled
    mOutputFieldRollFactor = new AInputField(0,7);
    mOutputFieldRollFactor.setEditable(false);
    mOutputFieldRollFactor.setFocusable(false);
    mOutputFieldRollFactor.setBackground(mLabelRollFactor.getBackground());
      // Limit fields to a length of 7 digits to avoid that the text is scrolled
    mOutputFieldRollDiameterTheoretical = new AInputField(0,7);
    mOutputFieldRollDiameterTheoretical.setEditable(false);
    mOutputFieldRollDiameterTheoretical.setFocusable(false);
    mOutputFieldRollDiameterTheoretical.setBackground(mLabelRollDiameterTheoretical.getBackground());
      // Limit fields to a length of 7 digits to avoid that the text is scrolled
    mOutputFieldRollDiameterMinimal = new AInputField(0,7);
    mOutputFieldRollDiameterMinimal.setEditable(false);
    mOutputFieldRollDiameterMinimal.setFocusable(false);
    mOutputFieldRollDiameterMinimal.setBackground(mLabelRollDiameterMinimal.getBackground());
      // The Comboboxes are used to select one rolls out of the list available
    mComboBoxRollID = new JComboBox();
    mComboBoxRollID.addItemListener(this);
    // The combos are not registered as action listeners; their changes arrive only through
    // itemStateChanged.
    mComboBoxRollID.setActionCommand(String.valueOf(Defines.ACTION_BD_DIALOG_ROLLID));
      // The Comboboxes are used to select one rolls out of the list available
    mComboBoxRollSet = new JComboBox();
    mComboBoxRollSet.addItemListener(this);
    mComboBoxRollSet.setActionCommand(String.valueOf(Defines.ACTION_BD_DIALOG_ROLLSET));

      // Panel supporting the theoretical rolls information
    JPanel theorLabelPanel = new JPanel();
	  theorLabelPanel.add(mLabelRollID);
      theorLabelPanel.add(mLabelRollFactor);
      theorLabelPanel.add(mLabelRollDiameterTheoretical);
  	  theorLabelPanel.add(mLabelRollDiameterMinimal);
      GridLayout theorLabelLayout = new GridLayout(4, 1);
      theorLabelPanel.setLayout(theorLabelLayout);

      JPanel theorFieldPanel = new JPanel();
	  theorFieldPanel.add(mOutputFieldRollID);
      theorFieldPanel.add(mOutputFieldRollFactor);
      theorFieldPanel.add(mOutputFieldRollDiameterTheoretical);
	  theorFieldPanel.add(mOutputFieldRollDiameterMinimal);
      GridLayout theorFieldLayout = new GridLayout(4,1);
      theorFieldPanel.setLayout(theorFieldLayout);

      JPanel theorPanel = new JPanel();
      BorderLayout theorPanelLayout = new BorderLayout(0,0);
      theorPanel.setLayout(theorPanelLayout);
      theorPanel.add(theorLabelPanel, BorderLayout.WEST);
      theorPanel.add(theorFieldPanel, BorderLayout.EAST);
      theorPanel.setBorder(mTheorPanelBorder);

    // ****************************   Those components used for user input
      // Define the inputfield for the practical diameter together with
      // following elements
	mInputFieldRollDiameterPractical = new AInputField(0,7);
	mLabelRollDiameterPractical.setPreferredSize(new Dimension(300, -1));

		// Set the system focus to the inputfield
    mInputFieldRollDiameterPractical.requestFocus();

      // Panel supporting the practical roll information
   	mLabelPanel.setLayout(mLabelLayout);
    mLabelPanel.add(mLabelRollIDPractical);
	mLabelPanel.add(mLabelRollDiameterPractical);

    mFieldPanel.setLayout(mFieldLayout);
    mFieldPanel.add(mComboBoxRollID);
    mFieldPanel.add(mInputFieldRollDiameterPractical);

      JPanel practPanel = new JPanel();
      BorderLayout practPanelLayout = new BorderLayout(0,0);
      practPanel.setLayout(practPanelLayout);
      practPanel.add(mLabelPanel, BorderLayout.WEST);
      practPanel.add(mFieldPanel, BorderLayout.EAST);
      EmptyBorder practBorder = new EmptyBorder(10, 5, 10, 5);
      practPanel.setBorder(practBorder);

 	// ****************************   Those components used to define the dialog
    JPanel dialogPanel = new JPanel();
    BorderLayout dialogLayout = new BorderLayout();
    dialogPanel.setLayout(dialogLayout);
    dialogPanel.add(theorPanel, BorderLayout.NORTH);
    dialogPanel.add(practPanel, BorderLayout.SOUTH);
    EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
    dialogPanel.setBorder(emptyBorder);

    // ****************************   Finally the layout of the ADialog
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(mButtonOK);
	buttonPanel.add(mButtonCancel);
	buttonPanel.add(mButtonApply);

	JPanel mainPanel = getMainPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(dialogPanel, BorderLayout.NORTH);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // ****************************   The behaviours told to the components
      // OK button handling, including the Keyevent handling
    final String actionOK = String.valueOf(Defines.ACTION_BD_DIALOG_OK);
    mButtonOK.setPreferredSize(new Dimension(100, 27));
    mButtonOK.setActionCommand(actionOK);
    mButtonOK.addActionListener(this);
      // Add a key listener to the component (let ENTER key activate the action)
    mButtonOK.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), actionOK);
    mButtonOK.getActionMap ().put (actionOK, new AbstractAction (actionOK) {
      public void actionPerformed (ActionEvent evt) {
        // Key and click both pass the same command string, so listeners see one event name for OK.
        buttonOK_actionPerformed(actionOK);
      }
    });
      // CANCEL button handling, including the Keyevent handling
    final String actionCANCEL = String.valueOf(Defines.ACTION_BD_DIALOG_CANCEL);
    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setActionCommand(actionCANCEL);
    mButtonCancel.addActionListener(this);
      // Add a key listener to the component (let ESCAPE key activate the action)
    mButtonCancel.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), actionCANCEL);
    mButtonCancel.getActionMap ().put (actionCANCEL, new AbstractAction (actionCANCEL) {
      public void actionPerformed (ActionEvent evt) {
        buttonCancel_actionPerformed(actionCANCEL);
      }
    });

    mButtonApply.setPreferredSize(new Dimension(100, 27));
    mButtonApply.setActionCommand(String.valueOf(Defines.ACTION_BD_DIALOG_APPLY));
    mButtonApply.addActionListener(this);
    mInputFieldRollDiameterPractical.setFieldID(Defines.FOCUS_BD_FACTOR);
    mInputFieldRollDiameterPractical.addFocusListener(this);
  }

  /** loadRollGroupList - loads the list of possible roll groups out of the database.<br>
   * 	This method is called prior to display a position for edit.<br>
   *
   */
  public void loadRollGroupList() {
    try {
      // The listener is detached while the combo is refilled. Otherwise removeAllItems and addItem
      // would fire itemStateChanged, overwriting the practical diameter and the set selection
      // before setRoll runs.
      mComboBoxRollID.removeItemListener(this);

      // Check if we need to refresh inf. from the database for roll group list
      if (mOldDiameter != mPosition.getD()
      		|| !(mOldTerminology.equals(mPosition.getTerminology()))) {
        mOldDiameter 			= mPosition.getD();
        mOldTerminology		 	= mPosition.getTerminology();

        mRollIDList 			= EListDB.getRollGroups(mOldDiameter, mOldTerminology);

        mComboBoxRollID.removeAllItems();
        for (int ii = 0; ii < mRollIDList.length; ii++) {
    	  mComboBoxRollID.addItem(mRollIDList[ii]);
        }
      }

      mComboBoxRollID.addItemListener(this);

	  // Check if we need to refresh inf. from the database for RollSet
      mComboBoxRollSet.removeItemListener(this);

      // The set is cached by name and reloaded only when the position names a different one.
      if (mIsRollSetValid && !mPosition.getRollSet().equals(mOldRollSet)) {
        mOldRollSet 			= mPosition.getRollSet();

        mRollSet = EListDB.getProductGroup(mPosition.getRollSet());
        // Fill in the comboBox items
        mComboBoxRollSet.removeAllItems();
        int rollsetSize = mRollSet.size();
        for (int ii = 0; ii < rollsetSize; ii++) {
    	    mComboBoxRollSet.addItem(mRollSet.get(ii));
        }
      }
      mComboBoxRollSet.addItemListener(this);
    } catch(Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

    /** selectUserRoll - selects the user roll according to the setting of the practical BD.<br>
     *
     */
  private void selectUserRoll(ARoll pRoll) {
    int bdPractical = mInputFieldRollDiameterPractical.getIntegerValue();

    // There is a selected roll group we can use as maximum. Check now if there's
    // a roll contained with defined tolerance, otherwise select no roll at all
    mComboBoxRollSet.removeItemListener(this);
    ARollUser rollSet = null;
    if (mRollSet != null) {
      int n = mRollSet.size();
      for (int ii = 0; ii < n; ii++) {
        ARollUser rollUser = (ARollUser) mRollSet.get(ii);
        // This is an acceptance window around the practical diameter. Example: practical 120,
        // tolerance minus 5, plus 10 accepts BD 115..130. The first matching set entry in list
        // order wins; with no match the selection becomes null.
        if ((rollUser.getBD() >= bdPractical - pRoll.getToleranceMinus()) &&
            (rollUser.getBD() <= bdPractical + pRoll.getTolerancePlus())) {
          rollSet = rollUser;
          break;
        }
      }
    }
    mComboBoxRollSet.setSelectedItem(rollSet);
    mComboBoxRollSet.addItemListener(this);
  }

  /** setPosition - sets the APosition to handle.<br>
   *    This method must be called prior to display the dialog for edit
   *    @param pPosition APosition instance to use for edit
   *    @see	APosition
   *
   */
  public void setPosition(APosition pPosition) {
    mPosition = pPosition;
    // The roll set is valid only if the position names one
	if ((mPosition.getRollSet() != null) && (mPosition.getRollSet().length() > 0)) {
      mIsRollSetValid = true;
    } else {
      mIsRollSetValid = false;
    }

    // mIsRollSetValid must be set before this call, because the roll-set reload is gated on it.
    loadRollGroupList();

    // Check if we need to modify the layout according to the set validity
	int rows = mLabelPanel.getComponentCount();
    if ((rows == 2) && (mIsRollSetValid)) {
      // Currently there are two rows in the panel and the set is valid
      mLabelLayout.setRows(3);
      mFieldLayout.setRows(3);
      // The row is inserted at index 1 so the set combo sits between the roll ID and the practical
      // diameter. While a set is in use the diameter comes from the chosen set roll, so the field
      // is disabled.
      mLabelPanel.add(mLabelRollSet, 1);
      mFieldPanel.add(mComboBoxRollSet, 1);
      mInputFieldRollDiameterPractical.setEnabled(false);
      mInputFieldRollDiameterPractical.setBackground(SystemColor.control);

    } else if ((rows == 3) && (!mIsRollSetValid)) {
      // Currently there are three rows in the panel and the set is invalid
      mLabelPanel.remove(mLabelRollSet);
      mFieldPanel.remove(mComboBoxRollSet);
      mLabelLayout.setRows(2);
      mFieldLayout.setRows(2);
      mInputFieldRollDiameterPractical.setEnabled(true);
      mInputFieldRollDiameterPractical.setBackground(Color.WHITE);
      }

      // The title depends on mIsRollSetValid, so the texts are set only after validity is known.
      textInit();
  }

  /** setRoll - sets the roll to handle during the edit action.<br>
   *    This method must be called prior to display the dialog for edit
   *    @param pProduct AProduct instance containing the roll information
   *    @see	AProduct
   *
   */
  public void setRoll(AProduct pProduct) {
    String effRollID = pProduct.getEffRollID();
	String standardRollID = pProduct.getRollID();
    int bdPractical = pProduct.getBDpractical();

	mOldRoll = null;
    AProductGroup rollIDGroup = null;
    // setPosition must have been called first, since mRollIDList and mPosition are used here. If
    // no type matches, the loop leaves the last group of the list, not null.
    for (int ii = 0; ii < mRollIDList.length; ii++) {
      rollIDGroup = mRollIDList[ii];
      if (standardRollID.equals(rollIDGroup.getType())) {
        break;
      }
    }

    ARoll theRoll = rollIDGroup.getRoll(mPosition.getD());
    // The theoretical diameter is the roll factor times D. For example, factor 4 and D 12 give 48.
    int bdTheoretical = theRoll.getBRFactor() * mPosition.getD();

		// Set up the output values. A roll has always a name
    mOutputFieldRollID.setText(ATextResource.getText(rollIDGroup.getName()));
    mOutputFieldRollFactor.setValue(theRoll.getBRFactor());
    mOutputFieldRollDiameterTheoretical.setValue(bdTheoretical);
    mOutputFieldRollDiameterMinimal.setValue(theRoll.getBDmin());

    // Check if we need to examin the roll set
    if (mIsRollSetValid) {
      ARollUser myRoll = null;
      for (int ii = 0; ii < mRollSet.size(); ii++) {
        ARollUser rollUser = (ARollUser) mRollSet.get(ii);
        // Only an exact BD match selects a set roll. Without one, the set combo is cleared and
        // mOldRoll stays null here.
        if (rollUser.getBD() == bdPractical) {
          myRoll = rollUser;
          mOldRoll = rollUser;
          break;
        }
      }
      // With the item listener attached, this selection also fires itemStateChanged. The practical
      // diameter and the roll-group selection are therefore set after it, so their values win over
      // what the listener writes.
      mComboBoxRollSet.setSelectedItem(myRoll);
    }

    // Raise the practical diameter to at least BDmin, else to the theoretical diameter
    int bdMin = theRoll.getBDmin();
	// Example with BDmin 40 and theoretical 48: a stored 30 becomes 40, 45 becomes 48, and 60
	// stays 60.
	if (bdPractical <= bdMin) {
      mInputFieldRollDiameterPractical.setValue(bdMin);
    } else if (bdPractical <= bdTheoretical) {
      mInputFieldRollDiameterPractical.setValue(bdTheoretical);
    } else {
      mInputFieldRollDiameterPractical.setValue(bdPractical);
    }

    rollIDGroup = null;
    // A matching effective roll replaces any set roll stored in mOldRoll above. If effRollID is
    // null the group combo is cleared; if nothing matches, the last group remains selected.
    if (effRollID != null) {
      for (int ii = 0; ii < mRollIDList.length; ii++) {
        rollIDGroup = mRollIDList[ii];
        if (effRollID.equals(rollIDGroup.getType())) {
    	  mOldRoll = rollIDGroup.getRoll(mPosition.getD());
		  mOldRoll.setBD(bdPractical);
          break;
        }
      }
    }
    // The listener is detached while the group is selected. Otherwise itemStateChanged would
    // rewrite the practical diameter set above with factor × D and reselect the set roll by
    // tolerance.
    mComboBoxRollID.removeItemListener(this);
    mComboBoxRollID.setSelectedItem(rollIDGroup);
    mComboBoxRollID.addItemListener(this);
	if (mOldRoll == null) {
      // The fallback keeps getOldRoll non-null after setRoll. The BD below is recorded in every
      // case.
      mOldRoll = new ARoll("roll");
    }
    mOldRoll.setBD(bdPractical);
  }

    /** textInit - sets the texts of the dialog title, the labels and the buttons.
     * It is called by setPosition.
     *
     */
  public void textInit()
    { // Initiate the title for this window
      if (mIsRollSetValid) {
        // The resolved text is passed here with the set name and a closing parenthesis appended,
        // whereas the default branch passes the raw key.
        setTitleKey(ATextResource.getText(TITLE_SET_KEY)+
                    mPosition.getRollSet()+")");
      } else {
        setTitleKey(TITLE_KEY);
      }
      
      // Initiate the label of the Theoretical Panel
      mTheorPanelBorder.setTitle(ATextResource.getText(THEORETICAL_TITLE_KEY));
      mLabelRollID.setText(ATextResource.getText(ROLLID_KEY));
      mLabelRollFactor.setText(ATextResource.getText(ROLLFACTOR_KEY));
      mLabelRollDiameterMinimal.setText(ATextResource.getText(ROLLDIAMETER_MINIMAL_KEY));
      mLabelRollDiameterTheoretical.setText(ATextResource.getText(ROLLDIAMETER_THEORETICAL_KEY));
      // Initiate the labels of the practical output fields
      mLabelRollSet.setText(ATextResource.getText(ROLLSET_KEY));
      mLabelRollIDPractical.setText(ATextResource.getText(ROLLID_PRACTICAL_KEY));
      mLabelRollDiameterPractical.setText(ATextResource.getText(ROLLDIAMETER_PRACTICAL_KEY));
      // Initiate the labels of the buttons as well
      mButtonOK.setText(ATextResource.getText(OK_KEY));
      mButtonCancel.setText(ATextResource.getText(CANCEL_KEY));
      mButtonApply.setText(ATextResource.getText(APPLY_KEY));
    }

  /** getOldRoll - returns the AProduct instance referencing the memorized roll.<br>
   *    This method is called upon return of the dialog after edit in order to check
   *    if some relevant roll information has changed.
   *    @return AProduct instance containing the roll information
   *    @see	AProduct
   *
   */
  public AProduct getOldRoll() {
    // This is meaningful only after setRoll; until then it is null.
    return mOldRoll;
  }

  /** getNewRoll - returns the AProduct instance resulting from the edit of the info.<br>
   *    This method is called upon return of the dialog after edit in order to get all
   *    informations concerning the new roll from the dialog.
   *    @return AProduct instance containing the roll information
   *    @see	AProduct
   *
   */
  public AProduct getNewRoll() {
  	int practicalDiameter = mInputFieldRollDiameterPractical.getIntegerValue();

    String rollID = null;
  	ARoll roll = null;

  	// The group may be null after a set roll was chosen.
  	AProductGroup rollGroup = (AProductGroup) mComboBoxRollID.getSelectedItem();
  	if (rollGroup != null) {
      roll = rollGroup.getRoll(mPosition.getD());
      if (roll != null) {
   	    rollID = roll.getType();
      }
    }

  	if (mIsRollSetValid) {
      // The selected set roll is returned as it is, so its own BD is used. Only when none is
      // selected does a new entry carry the typed diameter.
      ARollUser rollUser = (ARollUser) mComboBoxRollSet.getSelectedItem();
      if (rollUser == null) {
        rollUser = new ARollUser("ROLLSET");
        rollUser.setBD(practicalDiameter);
      }
      // This writes the roll ID into the entry held in mRollSet. The ID may be null.
      rollUser.setRollID(rollID);
      return (AProduct) rollUser;
    } else {
      if (roll == null) {
        roll = new ARoll("roll");
      }
      roll.setBD(practicalDiameter);

      // Issue a warning message when the roll diameter is less than 4 x D
      if (practicalDiameter < (4 * mPosition.getD()) && mProperties.getTerminology().equals("DE")) {
        JOptionPane.showMessageDialog(this, ATextResource.getText(WARNING_KEY), ATextResource.getText(WARNING_TITLE_KEY),
                                      JOptionPane.WARNING_MESSAGE);
      }
      return (AProduct) roll;
    }
 }

    /** addActionListener - Add EListActionListener to the PropertyChangeSupport instance called mPropertyChangeSupport.
     * This, the additional EListActionListener listens the events generated by this dialog when the OK-button (mButtonOK),
     * the cancel-button (mButtonCancel) or the apply-button (mButtonApply) is pushed.
     *
     * @param pListener - The new listener, a instance of the EListActionListener
     *
     */
  public void addActionListener(EListActionListener pListener)
    {
      // Listeners receive button presses as property changes named by the command numbers 632 to
      // 634.
      mPropertyChangeSupport.addPropertyChangeListener(pListener);
    }

     /** buttonOK_actionPerformed - equivalent to ActionPerformed, for mButtonOK only!.
      *
      */
  private void buttonOK_actionPerformed(String pActionCommand) {
    // Both values are null, so PropertyChangeSupport always delivers the event. Listeners tell the
    // buttons apart by the property name, which is the command number. The event is fired before
    // dispose.
    mPropertyChangeSupport.firePropertyChange(pActionCommand, null, null);
    dispose();
  }

      /** buttonCancel_actionPerformed - equivalent to ActionPerformed, for mButtonCancel only!.
       *
       */
  private void buttonCancel_actionPerformed(String pActionCommand)
    {
        mPropertyChangeSupport.firePropertyChange(pActionCommand, null, null);
        dispose();
      }

       /**
        * actionPerformed - implements the interface ActionListener (the class is an action listener
        *      for the OK, cancel and apply buttons).
        *
        * @param     pEvent the update event
        *
        */
  public void actionPerformed(ActionEvent pEvent) {
    try {
      // Commands are numeric strings because they are parsed here. A non-numeric command throws,
      // and the exception is caught and logged.
      int theCommand = Integer.parseInt(pEvent.getActionCommand());
      switch (theCommand) {
            // Handling the pushed button "OK"
        case 632: buttonOK_actionPerformed(pEvent.getActionCommand()); break;
            // Handling the pushed button "CANCEL"
        case 633: buttonCancel_actionPerformed(pEvent.getActionCommand()); break;
        case 634:
          // Apply notifies listeners but leaves the dialog open.
          mPropertyChangeSupport.firePropertyChange(pEvent.getActionCommand(), null, null);
          break;
        default:break;
        }
      } catch(Exception ex) {
        ex.printStackTrace();
        ATrace.showErrorLog();
      }
    }

  /** itemStateChanged - manages the state changes of the JComboBox objects used to select the roll group and the roll of the set.
   * @param: pEvent (ItemEvent) The actually fired event to process
   * @see	APosition
   *
   */
  public void itemStateChanged(ItemEvent pEvent) {
    // Each selection change fires DESELECTED and SELECTED; only SELECTED is handled.
    if (pEvent.getStateChange() == ItemEvent.SELECTED) {
      JComboBox comboBox = (JComboBox) pEvent.getSource();
      if (comboBox == mComboBoxRollID) {
		AProductGroup rollGroup = (AProductGroup) pEvent.getItem();
		if (rollGroup != null) {
		  ARoll roll = rollGroup.getRoll(mPosition.getD());
    	  // Picking a group resets the practical diameter to factor × D, then looks for a set roll
    	  // within that roll's tolerance.
    	  mInputFieldRollDiameterPractical.setValue(roll.getBRFactor() * mPosition.getD());
    	  selectUserRoll(roll);
    	}
      } else if (comboBox == mComboBoxRollSet) {
		ARollUser userRoll = (ARollUser) pEvent.getItem();
		if (userRoll != null) {
    	  mInputFieldRollDiameterPractical.setValue(userRoll.getBD());

          // Set the roll group combobox to null
          mComboBoxRollID.setSelectedItem(null);
		}
      }
    }
  }

  /** focusGained - implements the interface FocusListener for the component AInputField.<br>
   * 	We don't implement this method for the time being
   * 	@param	pEvent FocusEvent instance defining the event
   *
   */
  public void focusGained(FocusEvent pEvent) {
  }

  /** focusLost - implements the interface FocusListener for the component AInputField.
   * @param: pEvent (FocusEvent) The actually fired event to process
   * @see	FocusEvent
   *
   */
  public void focusLost(FocusEvent pEvent) {
    AProductGroup rollGroup = (AProductGroup) mComboBoxRollID.getSelectedItem();
    if (rollGroup != null) {
      ARoll roll = rollGroup.getRoll(mPosition.getD());
      selectUserRoll(roll);
    }
  }

      /** processWindowEvent - process the window Events being fired.
       *
       * This method is overridden to fire a property change event with the cancel
       * command when the WINDOW_CLOSING event is processed.
       *
       * @param pEvent - The event being fired.
       *
       */
  protected void processWindowEvent(WindowEvent pEvent)
  {
    if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
      // Closing the window reports the same command as Cancel. dispose() from the buttons does not
      // produce WINDOW_CLOSING, so Cancel is not reported twice.
      mPropertyChangeSupport.firePropertyChange(String.valueOf(Defines.ACTION_BD_DIALOG_CANCEL), null, null);
    }
    super.processWindowEvent(pEvent);
  }
}
