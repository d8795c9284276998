/*
 * Swing panel for editing one project position (name, count, element length and, when enabled, two
 * more fields), shown either as an expanded form or as a narrow compressed column. The constructor
 * creates the fields and registers with ATextResource, so update reloads every label through
 * textInit. Callers must keep an order: addFocusableComponents before either panel getter, then
 * getExpandedPanel before setElementLengthFieldEnabled, then that before
 * addAccessKeyDependingComponents, because each step uses state the earlier one creates. setFields
 * copies the Position into the fields and getFields writes them back, converting the length by the
 * measuring factor. Switching views copies the name text and the calculate button's enabled state
 * across and schedules that view's calculate button as the window default.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandChooseDate;
import ch.aliter.jALib.commands.ACommandDeleteProjectNode;
import ch.aliter.jALib.commands.ACommandNewProjectNode;
import ch.aliter.jALib.project.gui.I_PositionPanel;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The position panel contains the belonging UI components to the project position.
 */
@SuppressWarnings("serial")
public class PositionPanel extends JPanel implements I_PositionPanel, Observer {
  /**
   * Keys looked up in ATextResource by textInit; these five constants label the five input rows.
   */
  private static final String LABEL_POSITION_NAME_KEY = "faplan.gui.PositionPanel.positionName";
  private static final String LABEL_POSITION_NUMBER_KEY = "faplan.gui.PositionPanel.positionNumber";
  private static final String LABEL_POSITION_LENGTH_KEY = "faplan.gui.PositionPanel.positionLength";
  private static final String LABEL_POSITION_FE_NUMBER_KEY = "faplan.gui.PositionPanel.positionFeNumber";
  private static final String LABEL_POSITION_FE_ENDDATE_KEY = "faplan.gui.PositionPanel.positionFeEnddate";
  /**
   * Source for setFields; replaced by setPosition, and setFields does nothing while it is null.
   */
  private Position mPosition = null;
  //Labels
  private JLabel jLabelPositionName = new JLabel();
  private JLabel jLabelPositionNumber = new JLabel();
  private JLabel jLabelLength = new JLabel();
  private JLabel jLabelFeNumber = new JLabel();
  private JLabel jLabelEndDate = new JLabel();
  /**
   * The name has two fields, one per view, and only the visible one is edited; the getters copy
   * its text into the other when the view changes.
   */
  private AInputField expandedInputFieldPositionName = null;
  private AInputField inputFieldPositionNumber = null;
  private AInputField inputFieldLength = null;
  private AInputField inputFieldFeNumber = null;
  private AInputField inputFieldEndDate = null;
  //Generated Buttons
  private JPanel mExpandetPanel = null;
  private AButton mExpandedButtonDelete = null;
  private AButton mExpandedButtonSaveNew = null;
  private AButton mExpandedButtonCalculate = null;
  // other generated Buttons
  private JPanel mCompressedPanel = null;
  private AButton mCompressedButtonSaveNew = null;
  private AInputField compressedInputFieldPositionName = null;
  private AButton mCompressedButtonCalculate = null;
  // other components
  private AFocusTraversal mPolicy = null;
  /**
   * Builder of the current expanded form; addAccessKeyDependingComponents appends rows to it, so
   * it must exist first.
   */
  private PanelBuilder mPanelBuilder = null;
  /**
   * Tells getFields and setDefaultButton which view was requested last; false until
   * getCompressedPanel runs.
   */
  private boolean mIsCompressed = false;
  private int mMassFaktor = 0;

  /**
   * pPosition must not be null, since initComponents reads from it.
   */
  public PositionPanel(Position pPosition) {
    super();
    try {
      mPosition = pPosition;
      // Registering before the fields exist is harmless because update only fires later, when the
      // text resource changes.
      ATextResource.addObserver(this);
      initComponents();
      textInit();
    }
    catch (Exception e) {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * Init all components.
   */
  private void initComponents() throws Exception {
    BorderLayout borderLayout = new BorderLayout();
    setLayout(borderLayout);
		/*
		 * Components
		 */
    expandedInputFieldPositionName = new AInputField("", 8);
    compressedInputFieldPositionName = new AInputField("", 2);
    // Count, FE number and end date start from the position, while length starts at 0 until
    // setFields converts the stored value.
    inputFieldPositionNumber = new AInputField(mPosition.getNumberOfPositions(), 6);
    inputFieldLength = new AInputField(0D, 6, "#0.0");
    inputFieldFeNumber = new AInputField(mPosition.getFeNumber(), 6);
    inputFieldEndDate = new AInputField(mPosition.getEndDate(), 6);
    jLabelPositionName.setFont(AConstants.FONT_DIALOG_BOLD_11);
    expandedInputFieldPositionName.setFont(AConstants.FONT_DIALOG_BOLD_11);
    // Both name fields get the same field ID, so whatever reads the ID treats them as one logical
    // field.
    expandedInputFieldPositionName.setFieldID(FaplanConstants.FOCUS_POSITION_NAME);
    compressedInputFieldPositionName.setFieldID(FaplanConstants.FOCUS_POSITION_NAME);
    inputFieldLength.setFieldID(FaplanConstants.FOCUS_POSITION_LENGTH);
    inputFieldPositionNumber.setFieldID(FaplanConstants.FOCUS_POSITION_NUMBER);
    inputFieldFeNumber.setFieldID(FaplanConstants.FOCUS_POSITION_FE_NUMBER);
    inputFieldEndDate.setFieldID(FaplanConstants.FOCUS_POSITION_FE_ENDDATE);
		/*
		 * Create the buttons
		 */
    mExpandedButtonDelete = new AButton(new ACommandDeleteProjectNode(true));
  }

  /**
   * Creates the buttons of the expanded panel.
   */
  private void initExpandedComponents() {
    mExpandedButtonSaveNew = new AButton(new ACommandNewProjectNode(true));
    mExpandedButtonSaveNew.setPreferredSize(new Dimension(-1, 42));
    // Override setEnabled
    mExpandedButtonCalculate = new AButton(new CommandCalculate(true)) {
      public void setEnabled(boolean pEnabled) {
        getCommand().setEnabled(pEnabled);
      }
    };
    mExpandedButtonCalculate.setFont(new Font("Dialog", 1, 12));
    mExpandedButtonCalculate.setPreferredSize(new Dimension(-1, 50));
    mExpandedButtonCalculate.setMargin(new Insets(1, 1, 1, 1));
    // Listener
    FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
    cl.registerComponent(mExpandedButtonCalculate);
  }

  /**
   * Use a FormLayout to build the panel with the expanded components.
   *
   * @param pWithLengthField -- Flag for the additionally length field
   */
  private void buildExpandedPanel(boolean pWithLengthField) {
    // Rows alternate 2px gaps and content, so content sits on even rows: with the length field,
    // name 2, number 4, length 6, then buttons 8, 10, 12; without it the buttons move up to 6, 8,
    // 10 in a 10-row layout.
    if (pWithLengthField) {
      /*
       * Spalten: 2dlu Rand links, Beschriftungen (mindestens 50dlu), 5dlu Abstand,
       * 10px für ein kleines Icon, 35dlu Eingabefeld.
       * Zeilen: je 2px Abstand zwischen den Zeilen für Beschriftungen,
       * Eingabefelder und Buttons.
       */
      FormLayout layout = new FormLayout(
          "2dlu, max(pref;50dlu), 5dlu, 10px, 35dlu",
          "2px, pref, 2px, pref, 2px, pref, 2px, pref, 2px, pref, 2px, pref");
      mPanelBuilder = new PanelBuilder(layout);
    }
    else {
      FormLayout layout = new FormLayout(
          "2dlu, max(pref;50dlu), 5dlu, 10px, 35dlu",
          "2px, pref, 2px, pref, 2px, pref, 2px, pref, 2px, pref");
      mPanelBuilder = new PanelBuilder(layout);
    }
    CellConstraints cc = new CellConstraints();
    mPanelBuilder.add(jLabelPositionName, cc.xy(2, 2));
    mPanelBuilder.add(jLabelPositionNumber, cc.xy(2, 4));
    // Fields span columns 4 and 5 (the icon column plus the input column); buttons below span
    // columns 2 to 5.
    mPanelBuilder.add(expandedInputFieldPositionName, cc.xywh(4, 2, 2, 1));
    mPanelBuilder.add(inputFieldPositionNumber, cc.xywh(4, 4, 2, 1));
    if (pWithLengthField) {
      mPanelBuilder.add(jLabelLength, cc.xy(2, 6));
      mPanelBuilder.add(inputFieldLength, cc.xywh(4, 6, 2, 1));
      mPanelBuilder.add(mExpandedButtonDelete, cc.xywh(2, 8, 4, 1));
      mPanelBuilder.add(mExpandedButtonSaveNew, cc.xywh(2, 10, 4, 1));
      mPanelBuilder.add(mExpandedButtonCalculate, cc.xywh(2, 12, 4, 1));
    }
    else {
      mPanelBuilder.add(mExpandedButtonDelete, cc.xywh(2, 6, 4, 1));
      mPanelBuilder.add(mExpandedButtonSaveNew, cc.xywh(2, 8, 4, 1));
      mPanelBuilder.add(mExpandedButtonCalculate, cc.xywh(2, 10, 4, 1));
    }
    // Adds to the existing container; setElementLengthFieldEnabled clears it first so only one
    // form is present.
    mExpandetPanel.add(mPanelBuilder.getPanel(), BorderLayout.CENTER);
  }

  /**
   * Each call creates a new builder, so rows appended earlier by addAccessKeyDependingComponents
   * are not part of the rebuilt form and must be appended again.
   */
  public void setElementLengthFieldEnabled(boolean pEnabled) {
    mExpandetPanel.removeAll();
    buildExpandedPanel(pEnabled);
  }

  private JPanel buildCompressedPanel() {
    /*
     * Komprimierte Ansicht
     */
    int width = 24;
    compressedInputFieldPositionName.setHorizontalAlignment(SwingConstants.RIGHT);
    compressedInputFieldPositionName.setPreferredSize(new Dimension(width, 20));
    // The compressed view has its own save-new and calculate buttons, built here only, on the
    // first getCompressedPanel.
    mCompressedButtonSaveNew = new AButton(new ACommandNewProjectNode(true));
    mCompressedButtonSaveNew.setBorderPainted(false);
    mCompressedButtonSaveNew.setMargin(new Insets(0, 12, 0, 0));
    mCompressedButtonSaveNew.setPreferredSize(new Dimension(width, 32));
    // Override setEnabled
    mCompressedButtonCalculate = new AButton(new CommandCalculate(true)) {
      public void setEnabled(boolean pEnabled) {
        getCommand().setEnabled(pEnabled);
      }
    };
    mCompressedButtonCalculate.setBorderPainted(false);
    mCompressedButtonCalculate.setPreferredSize(new Dimension(width, 32));
    FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
    cl.registerComponent(mCompressedButtonCalculate);
    // Column 1 and row 1 are zero-width margins; the three content items go on rows 2, 4 and 6.
    FormLayout layout = new FormLayout("0dlu, pref", "0dlu, pref, 2dlu, pref, 10dlu, pref, 10dlu");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.add(compressedInputFieldPositionName, cc.xy(2, 2));
    builder.add(mCompressedButtonSaveNew, cc.xy(2, 4));
    builder.add(mCompressedButtonCalculate, cc.xy(2, 6));
    return builder.getPanel();
  }

  /**
   * Only four fields join the traversal order; FE number and end date are left out of it.
   */
  public void addFocusableComponents(AFocusTraversal pPolicy) {
    mPolicy = pPolicy;
    pPolicy.addComponent(expandedInputFieldPositionName);
    pPolicy.addComponent(compressedInputFieldPositionName);
    pPolicy.addComponent(inputFieldPositionNumber);
    pPolicy.addComponent(inputFieldLength);
  }

  public void addAccessKeyDependingComponents(long pAccessKey) {
    // The FE number and end date rows, with a date chooser bound to the end date field, are added
    // only when the 0x10000 bit of the access key is set.
    if ((pAccessKey & 0x10000L) != 0) {
      ACommandChooseDate commandChooseDate = new ACommandChooseDate();
      commandChooseDate.setDateInputField(inputFieldEndDate);
      AToolBarButton buttonChooseDate = new AToolBarButton(commandChooseDate);
      buttonChooseDate.setPreferredSize(new Dimension(20, 20));
      buttonChooseDate.setBorderPainted(false);
      buttonChooseDate.setDecorationsEnabled(true, commandChooseDate, 0.0, 0.0, 18, 18);
      // FE number and end date are placed into new rows appended to the expanded layout
      CellConstraints cc = new CellConstraints();
      // Example: with the length field the builder has 12 rows, so four rows become 13 to 16 and
      // the FE number lands on 14 and the end date on 16; without it they land on 12 and 14.
      int row = mPanelBuilder.getRowCount();
      mPanelBuilder.appendRow("2px");
      mPanelBuilder.appendRow("pref");
      mPanelBuilder.appendRow("2px");
      mPanelBuilder.appendRow("pref");
      mPanelBuilder.add(jLabelFeNumber, cc.xy(2, row + 2));
      mPanelBuilder.add(jLabelEndDate, cc.xy(2, row + 4));
      mPanelBuilder.add(inputFieldFeNumber, cc.xywh(4, row + 2, 2, 1));
      // The chooser button takes the 10px icon column and the date field the input column, unlike
      // FE number, which spans both.
      mPanelBuilder.add(buttonChooseDate, cc.xy(4, row + 4));
      mPanelBuilder.add(inputFieldEndDate, cc.xy(5, row + 4));
    }
  }

  /**
   * Init the UI components with the loaded text.
   */
  public void textInit() {
    // Called by the constructor, by update on every text change and by the first getExpandedPanel.
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    jLabelPositionName.setText(ATextResource.getText(LABEL_POSITION_NAME_KEY));
    jLabelPositionNumber.setText(ATextResource.getText(LABEL_POSITION_NUMBER_KEY));
    // The length label text is a format string that receives the measuring unit; any
    // specifier-free text simply drops the unit.
    jLabelLength.setText(String.format(ATextResource.getText(LABEL_POSITION_LENGTH_KEY),
                                       properties.getMeasuringUnit()));
    jLabelFeNumber.setText(ATextResource.getText(LABEL_POSITION_FE_NUMBER_KEY));
    jLabelEndDate.setText(ATextResource.getText(LABEL_POSITION_FE_ENDDATE_KEY));
    // The position name is itself used as a text key, so the name fields show its translation;
    // this overwrites any typed name each time texts reload.
    expandedInputFieldPositionName.setText(ATextResource.getText(mPosition.getPositionName()));
    compressedInputFieldPositionName.setText(ATextResource.getText(mPosition.getPositionName()));
    // Picks the length display format: whole numbers with grouping when measuring in MM, otherwise
    // one decimal place.
    if (properties.isMeasuringMM()) {
      inputFieldLength.resetLocale("#,##0");
    }
    else {
      inputFieldLength.resetLocale("#0.0");
    }
  }

  /*
   * Observer implementation: reload the texts when the text resource changes.
   */

  public void update(Observable o, Object arg) {
    textInit();
  }

  public void addFocusListener(FaplanFocusListener pFocusListener) {
    try {
      pFocusListener.addComponent(expandedInputFieldPositionName);
      pFocusListener.addComponent(compressedInputFieldPositionName);
      pFocusListener.addComponent(inputFieldPositionNumber);
      pFocusListener.addComponent(inputFieldLength);
      pFocusListener.addComponent(inputFieldFeNumber);
      pFocusListener.addComponent(inputFieldEndDate);
    }
    catch (Exception e) {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * Unlike textInit, this uses the new position name and sets both name fields, so either view
   * shows it.
   */
  public void setFields() {
    if (mPosition != null) {
      FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
      expandedInputFieldPositionName.setValue(ATextResource.getText(mPosition.getNewPositionName()));
      compressedInputFieldPositionName.setValue(ATextResource.getText(mPosition.getNewPositionName()));
      inputFieldPositionNumber.setValue(mPosition.getNumberOfPositions());
      // Stored length is divided by the measuring factor for display; with a factor of 10, a
      // stored 1234 shows as 123.4.
      inputFieldLength.setValue(mPosition.getElementLength() / properties.getMeasuringFactor());
      inputFieldFeNumber.setValue(mPosition.getFeNumber());
      inputFieldEndDate.setValue(mPosition.getEndDate());
    }
  }

  /**
   * pPosition receives the values; the panel's own mPosition is not touched.
   */
  public void getFields(Position pPosition) {
    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    // The name field of the view requested last is read. The views copy the name into each other
    // when they are switched.
    pPosition.setNewPositionName(mIsCompressed ? compressedInputFieldPositionName.getText()
                                               : expandedInputFieldPositionName.getText());
    pPosition.setNumberOfPositions(inputFieldPositionNumber.getIntegerValue());
    // inverse of the conversion in setFields
    pPosition.setElementLength((int) Math.round(inputFieldLength.getDoubleValue() * properties.getMeasuringFactor()));
    // FE number and end date are stored as the raw field text, not as parsed values.
    pPosition.setFeNumber(inputFieldFeNumber.getText());
    pPosition.setEndDate(inputFieldEndDate.getText());
  }

  public void setPosition(Position pPosition) {
    mPosition = pPosition;
    setFields();
  }

  /**
   * Chooses the calculate button of the view requested last.
   */
  public void setDefaultButton() {
    if (mIsCompressed) {
      setDefaultButton(mCompressedButtonCalculate);
    }
    else {
      setDefaultButton(mExpandedButtonCalculate);
    }
  }

  private void setDefaultButton(final JButton pButton) {
    // Deferred to the event queue because the panel returned by a getter is usually added to a
    // window only after the call; if it still has no root pane then, nothing is set.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JRootPane rootPane = pButton.getRootPane();
        if (rootPane != null) {
          rootPane.setDefaultButton(pButton);
        }
      }
    });
  }

  /**
   * First call creates the empty container and the expanded buttons; later calls take over the
   * compressed calculate button's enabled state, if the compressed view was ever built.
   */
  public JPanel getExpandedPanel() {
    //Info for the PositionPanel
    mIsCompressed = false;
    if (mExpandetPanel == null) {
      mExpandetPanel = new JPanel();
      mExpandetPanel.setLayout(new BorderLayout());
      initExpandedComponents();
      textInit();
    }
    else if (mCompressedButtonCalculate != null) {
      mExpandedButtonCalculate.setEnabled(mCompressedButtonCalculate.isEnabled());

    }
    // Carries the name typed in the other view over; on the first call both fields hold the same
    // text from textInit or setFields.
    expandedInputFieldPositionName.setText(compressedInputFieldPositionName.getText());
    expandedInputFieldPositionName.setVisible(true);
    compressedInputFieldPositionName.setVisible(false);
    // The count field appears only in the expanded view, so getFields still reads its value after
    // a switch to compressed.
    inputFieldPositionNumber.setVisible(true);
    mPolicy.setDefaultComponent(expandedInputFieldPositionName);
    mPolicy.setInitialComponent(expandedInputFieldPositionName);
    setDefaultButton(mExpandedButtonCalculate);
    return mExpandetPanel;
  }

  /**
   * Mirrors getExpandedPanel: build once, otherwise copy the expanded calculate button's enabled
   * state, then move name text, visibility and focus to this view.
   */
  public JPanel getCompressedPanel() {
    //Info for the PositionPanel
    mIsCompressed = true;
    if (mCompressedPanel == null) {
      mCompressedPanel = buildCompressedPanel();
    }
    else if (mExpandedButtonCalculate != null) {
      mCompressedButtonCalculate.setEnabled(mExpandedButtonCalculate.isEnabled());
    }
    compressedInputFieldPositionName.setText(expandedInputFieldPositionName.getText());
    compressedInputFieldPositionName.setVisible(true);
    expandedInputFieldPositionName.setVisible(false);
    inputFieldPositionNumber.setVisible(false);
    mPolicy.setDefaultComponent(compressedInputFieldPositionName);
    mPolicy.setInitialComponent(compressedInputFieldPositionName);
    setDefaultButton(mCompressedButtonCalculate);
    return mCompressedPanel;
  }
}
