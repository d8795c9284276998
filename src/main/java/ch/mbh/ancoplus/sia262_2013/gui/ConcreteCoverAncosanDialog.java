package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ADefines;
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
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
*****************************************************************
 * Class as dialog window for choice of concrete cover values.
 * This window is accessible directly for selection of concrete cover
 * values.
 * Once created in this session, this dialog is only opened and closed
 * and will stay in memory during this session till program shutdown.
 *****************************************************************
 */
public class ConcreteCoverAncosanDialog
  extends JDialog
  implements ActionListener
{
//------------------- labels and buttons -------------------------

  /**
  * Text Key for title of dialog window if cs is requested.
  */
  private static final String DIALOG_TITLE_CS_KEY = "LABEL_CONCRETE_COVER_CS_TITLE";

  /**
  * Text Key for title of dialog window if Co and Cu are requested.
  */
  private static final String DIALOG_TITLE_COCU_KEY = "LABEL_CONCRETE_COVER_COCU_TITLE";

  /**
  * Text Key for top concrete cover co.
  */
  private static final String LABEL_CO_KEY = "LABEL_CONCRETE_COVER_CO";
  /**
  * Text Key for bottom concrete cover cu.
  */
  private static final String LABEL_CU_KEY = "LABEL_CONCRETE_COVER_CU";
  /**
  * Text Key for concrete cover co2.
  */
  private static final String LABEL_CO2_KEY = "LABEL_CONCRETE_COVER_CO2";
  /**
  * Text Key for concrete cover cu2.
  */
  private static final String LABEL_CU2_KEY = "LABEL_CONCRETE_COVER_CU2";
  /**
  * Text Key for tolerance value k (mm).
  */
  private static final String LABEL_K_KEY = "LABEL_CONCRETE_COVER_K";
  /**
  * Text Key for value cs.
  */
  private static final String LABEL_CS_KEY = "LABEL_CONCRETE_COVER_CS";

  /**
  * Text Key for OK button.
  */
  private static final String BUTTON_OK_KEY = "BUTTON_OK";
  /**
  * Text Key for Cancel button.
  */
  private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";

//-------------------------- actions -----------------------------

  /**
  * Action command "OK".
  */
  private static final String ACTION_OK = "OK";
  /**
  * Action command "Cancel".
  */
  private static final String ACTION_CANCEL = "CANCEL";

//-------------------------- colour ------------------------------

  /**
  * Background color for the dialog_
  */
  private static final Color BACKGROUND_COLOR = Color.white;

//----- flag for what shall be changed (shows the image) ---------

    /**
    * This material dialog is for steel reinforcement concrete cover cs.
    */
    private static final int VALUE_TYPE_CS = 1;

    /**
    * This material dialog is for top and bottom concrete cover co, cu.
    */
    private static final int VALUE_TYPE_COCU = 2;

//----------------------- global variables -------------------------

  /**
  * GUI button OK.
  */
  private JButton mButtonOK = new JButton();
  /**
  * GUI button Cancel.
  */
  private JButton mButtonCancel = new JButton();

  /**
  * GUI label image.
  */
  private JLabel mLabelImage = new JLabel();
  /**
  * GUI label co.
  */
  private JLabel mLabelCo = new JLabel();
  /**
  * GUI label cu.
  */
  private JLabel mLabelCu = new JLabel();
  /**
  * GUI label co2.
  */
  private JLabel mLabelCo2 = new JLabel();
  /**
  * GUI label cu2.
  */
  private JLabel mLabelCu2 = new JLabel();
  /**
  * GUI label k.
  */
  private JLabel mLabelK = new JLabel();
  /**
  * GUI label cs.
  */
  private JLabel mLabelCs = new JLabel();

  /**
  * GUI combo box Co.
  */
  private JComboBox mComboBoxCo = null;
  /**
  * GUI combo box Cu.
  */
  private AComboBox mComboBoxCu = null;
  /**
  * GUI text field Co2.
  */
  private AInputField mTextFieldCo2 = null;
  /**
  * GUI text field Cu2.
  */
  private AInputField mTextFieldCu2 = null;
  /**
  * GUI combo box K.
  */
  private JComboBox mComboBoxK = null;
  /**
  * GUI combo box CsDecke.
  */
  private AComboBox mComboBoxCsDecke = null;

  /**
  * Image for Cs decke.
  */
  private ImageIcon mImageDecke = null;

  /**
  * Pointer to position data object.
  */
  private APosition mPosition = null;

  /**
  * Pointer to this dialog.
  */
  private static ConcreteCoverAncosanDialog mInstance = null;

  /**
    * Window title.
    * Captioninformation is set here on open.
    */
  private ATitleBar mTitleBar = null;

  //------------------- construction -----------------------------------

  /**
  ***************************************************************
    * Constructor for dialog.
    *
    * @param pFrame parent for dialog invocation
    ***************************************************************
    */
  private ConcreteCoverAncosanDialog (final Frame pFrame)
  {
    super (pFrame, "", true);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // A failure here is only logged. The half-built dialog is still kept as the shared instance.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
  ***************************************************************
    * Opens dialog window and selects concrete cover cs.
    ***************************************************************
    */
  public static void openDialogCs()
  {
    // Both entry points share one lazily created instance that lives until shutdown. Each open
    // re-reads the current position, so earlier state only persists where a selection cannot be
    // set.
    if (mInstance == null)
    {
      // The global frame object must already exist and be an AMainFrameGUI before the first open.
      AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      mInstance = new ConcreteCoverAncosanDialog(mainFrame);
    }
    // open the dialog to select a cs value
    mInstance.open(VALUE_TYPE_CS);
  }

  /**
  ***************************************************************
    * Opens dialog window and selects concrete cover co, cu.
    ***************************************************************
    */
  public static void openDialogCoCu()
  {
    if (mInstance == null)
    {
      AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      mInstance = new ConcreteCoverAncosanDialog(mainFrame);
    }

    // open the dialog to select co, cu values
    mInstance.open(VALUE_TYPE_COCU);
  }

  /**
  ***************************************************************
    * Opens dialog window.
    *
    * @param pValueType type of value (value cs has different photo)
    ***************************************************************
    */
  private void open (int pValueType)
  {
    // get current position dialog
    mPosition = (APosition)ALibGlobals.getProjectNode();

    // set selections
    setSelections(pValueType);

    // set image
    setImage(pValueType);

    // set text
    textInit();
    // Texts, image and row visibility are all set before this, so pack() sizes the dialog to what
    // this mode actually shows.
    pack();

    setResizable(false);
    setLocationRelativeTo (getParent());
    // Everything has to be prepared before setVisible(true): the dialog is modal, so that call
    // blocks until dispose().
    mButtonOK.requestFocus();

    // show window
    setVisible(true);
  }

//****************************************************************************
// Local Methods
//****************************************************************************

  /**
    ***************************************************************
    * Initialization of components in this panel.
    *
    * @exception Exception from particular constructor
    ***************************************************************
    */
  private void initComponents() throws Exception
  {
    // setUndecorated must be called before the dialog becomes displayable, or Swing throws
    // IllegalComponentStateException. The ATitleBar below replaces the native frame.
    setUndecorated(true);

    ATitleBar titleBar = new ATitleBar();
    // Kept so that setSelections can switch the title key on each open.
    mTitleBar = titleBar;
    titleBar.addCommand(new ACommandCloseWindow(this));
    titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
    titleBar.paintTitleInverse(true);
    titleBar.setIcon(((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
    titleBar.setOpaque(false);

    // Without a native frame, dragging the title bar is the only way to move the window.
    AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
    titleBar.addMouseListener(mouseDragAdapter);
    titleBar.addMouseMotionListener(mouseDragAdapter);

    // button OK
    mButtonOK.setPreferredSize(new Dimension(100,27));
    mButtonOK.setActionCommand (ACTION_OK);
    mButtonOK.addActionListener(this);
    // WHEN_IN_FOCUSED_WINDOW lets Enter trigger OK from any field in the dialog. Clicks and the
    // key both end in buttonOK_actionPerformed.
    mButtonOK.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
    mButtonOK.getActionMap().put (ACTION_OK, new AbstractAction(ACTION_OK)
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        buttonOK_actionPerformed (evt);
        return;
      }
    });

    // button Cancel
    mButtonCancel.setPreferredSize(new Dimension(100,27));
    mButtonCancel.setActionCommand (ACTION_CANCEL);
    mButtonCancel.addActionListener(this);
    // Escape behaves like Cancel from anywhere in the dialog and discards the selections.
    mButtonCancel.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
    mButtonCancel.getActionMap().put (ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        buttonCancel_actionPerformed (evt);
        return;
      }
    });

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(BACKGROUND_COLOR);
    buttonPanel.add(mButtonOK);
    buttonPanel.add(mButtonCancel);

    // image
    JPanel imagePanel = new JPanel();
    imagePanel.setBackground(BACKGROUND_COLOR);
    imagePanel.add(mLabelImage);

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(10,20));
    mainPanel.setBorder(new javax.swing.border.EmptyBorder(10,10,10,10));
    mainPanel.setBackground(BACKGROUND_COLOR);
    mainPanel.add(imagePanel, BorderLayout.WEST);
    // Building the value panel creates the combo boxes and input fields. It has to run here so
    // they exist before setSelections is called on open.
    mainPanel.add(buildValuePanel(), BorderLayout.EAST);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    JPanel borderPanel = new JPanel();
    borderPanel.setLayout(new BorderLayout());
    borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray , Color.darkGray));
    borderPanel.setBackground(BACKGROUND_COLOR);
    borderPanel.add(titleBar, BorderLayout.NORTH);
    borderPanel.add(mainPanel, BorderLayout.CENTER);


    // add border panel
    Container contentPane = getContentPane();
    contentPane.add(borderPanel);
  }

  /**
  ***************************************************************
    * Build panel with the concrete cover values.
    *
    * @return panel with concrete cover values
    ***************************************************************
    */
  private JComponent buildValuePanel()
  {
    //
    // Build GUI Layout
    //
    mTextFieldCo2 = new AInputField(0, 2);
    mTextFieldCu2 = new AInputField(0, 2);

    // Creates the combo box instances. This must come before the builder.add calls below.
    setComboBoxValues();

    // define panel Layout
    // preferred size in each row
    FormLayout layout = new FormLayout(
      "pref, 5dlu, pref",
      "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

    // Column 1 holds the labels and column 3 the inputs. The odd rows 1 to 11 hold the six value
    // rows, and the even rows are 2dlu gaps.
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new javax.swing.border.EmptyBorder(20,0,0,0));
    CellConstraints cc = new CellConstraints();

    // labels
    builder.add(mLabelCo, cc.xy(1,1));
    builder.add(mLabelCu, cc.xy(1,3));
    builder.add(mLabelCo2, cc.xy(1, 5));
    builder.add(mLabelCu2, cc.xy(1, 7));
    builder.add(mLabelK, cc.xy(1, 9));
    builder.add(mLabelCs, cc.xy(1, 11));

    // input fields and combo boxes (selections)
    builder.add(mComboBoxCo, cc.xy(3, 1));
    builder.add(mComboBoxCu, cc.xy(3, 3));
    builder.add(mTextFieldCo2, cc.xy(3, 5));
    builder.add(mTextFieldCu2, cc.xy(3, 7));
    builder.add(mComboBoxK, cc.xy(3, 9));
    builder.add(mComboBoxCsDecke, cc.xy(3, 11));

    JPanel panel =  builder.getPanel();
    panel.setBackground(BACKGROUND_COLOR);

    return panel;
  }

  /**
  ***************************************************************
    * Initialization of texts in language choosen by user.
    ***************************************************************
    */
  public void textInit()
  {
    // Called on every open, so a language changed in the meantime is applied.
    mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
    mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
    mLabelCo.setText(ATextResource.getText(LABEL_CO_KEY));
    mLabelCu.setText(ATextResource.getText(LABEL_CU_KEY));
    mLabelCo2.setText(ATextResource.getText(LABEL_CO2_KEY));
    mLabelCu2.setText(ATextResource.getText(LABEL_CU2_KEY));
    mLabelK.setText(ATextResource.getText(LABEL_K_KEY));
    mLabelCs.setText(ATextResource.getText(LABEL_CS_KEY));
  }

  /**
  ***************************************************************
    * Sets appropriate image on top.
    *
    * @param pValueType type of value (value cs has different photo)
    ***************************************************************
    */
  private void setImage(final int pValueType)
  {
    // The cs image is loaded from the resources of ADefines.MAIN_CLASS, the co/cu image from those
    // of the module class.
    if (pValueType == VALUE_TYPE_CS)
    {
      setImage(mImageDecke, "cs.jpg", ADefines.MAIN_CLASS);
    }
    else
    {
      setImage(mImageDecke, "concreteCoverAncosan.jpg", Constants.MODULE_CLASS);
    }
  }

  /**
  ***************************************************************
    * Sets the image with given name.
    *
    * @param pImage image
    * @param pImageFilename file name for image
    * @param pImageResourceClass resource class
    ***************************************************************
    */
  private void setImage(ImageIcon pImage, final String pImageFilename, final Class<?> pImageResourceClass)
  {
    try
    {
      if (pImage == null)
      {
        // The path is resolved relative to the package of the given class. If the resource is
        // missing, getResource returns null and ImageIO.read throws. The exception is caught below
        // and the label keeps its previous icon.
        BufferedImage bi = ImageIO.read(pImageResourceClass.getResource("icons/" + pImageFilename));
        // Width is scaled to 400 px, and -1 keeps the aspect ratio. For example, an 800x600 image
        // becomes 400x300.
        pImage = new ImageIcon(bi.getScaledInstance(400, -1, Image.SCALE_AREA_AVERAGING));
      }
      mLabelImage.setIcon(pImage);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
  ***************************************************************
    * Selection of appropriate dialog elements.
    *
    * @param pValueType type of value (value cs has different photo)
    ***************************************************************
    */
  private void setSelections(final int pValueType)
  {
    // data for selection cs is only shown for value type cs
    boolean isCsVisible = false;
    // The cs mode shows only the cs row, and the co/cu mode shows the other five rows. All six are
    // still initialised from the position below.
    if (pValueType == VALUE_TYPE_CS)
    {
      isCsVisible = true;
    }
    mLabelCo.setVisible(! isCsVisible);
    mLabelCu.setVisible(! isCsVisible);
    mLabelCo2.setVisible(! isCsVisible);
    mLabelCu2.setVisible(! isCsVisible);
    mLabelK.setVisible(! isCsVisible);
    mLabelCs.setVisible(isCsVisible);

    mComboBoxCo.setVisible(! isCsVisible);
    mComboBoxCu.setVisible(! isCsVisible);
    mTextFieldCo2.setVisible(! isCsVisible);
    mTextFieldCu2.setVisible(! isCsVisible);
    mComboBoxK.setVisible(! isCsVisible);

    mComboBoxCsDecke.setVisible(isCsVisible);

    // set initial selections
    mComboBoxCo.setSelectedItem(mPosition.getBUTop());
    mComboBoxCu.setSelectedItem(mPosition.getBUDown());
    mTextFieldCo2.setValue(mPosition.getAncosanCo2());
    mTextFieldCu2.setValue(mPosition.getAncosanCu2());

    mComboBoxK.setSelectedItem(mPosition.getAncosanK());

    mComboBoxCsDecke.setSelectedItem(mPosition.getCS());

    // set title for dialog
    if (pValueType == VALUE_TYPE_CS)
    {
      // The title key follows the mode, so the shared instance shows the right title on each open.
      mTitleBar.setTitleKey(DIALOG_TITLE_CS_KEY);
    }
    else
    {
      mTitleBar.setTitleKey(DIALOG_TITLE_COCU_KEY);
    }
  }

  /**
  ***************************************************************
    * Retrieve selections from dialog and store these
    * into the position data.
    ***************************************************************
    */
  private boolean saveSelections()
  {
    // get new values
    int co = (Integer)mComboBoxCo.getSelectedItem();
    // The combo boxes must hold a selection. Unboxing a null selected item throws
    // NullPointerException.
    int cu = (Integer)mComboBoxCu.getSelectedItem();
    int co2 = mTextFieldCo2.getIntegerValue();
    int cu2 = mTextFieldCu2.getIntegerValue();

    int k = (Integer)mComboBoxK.getSelectedItem();
    int cs = (Integer)mComboBoxCsDecke.getSelectedItem();

    AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();

    // compare new values with old values in position data object
    // Exit if no value has changed
    if ((co == mPosition.getBUTop())
    &&  (cu == mPosition.getBUDown())
    &&  (co2 == mPosition.getAncosanCo2())
    &&  (cu2 == mPosition.getAncosanCu2())
    &&  (k == mPosition.getAncosanK()))
    {
      // check if cs has changed before return
      if (cs != mPosition.getCS())
      {
        mPosition.setCS(cs);
        // position dimension changed -> reset data
        mainFrame.updateAfterDimensionChanged(true);
        mainFrame.setChangedGlobal(true);
      }
      // Always returns true, so OK always closes the dialog.
      return true;
    }
    // at least one value has changed, set the new ones
    mPosition.setBUTop(co);
    mPosition.setBUDown(cu);
    mPosition.setAncosanCo2(co2);
    mPosition.setAncosanCu2(cu2);

    mPosition.setAncosanK(k);

    // When cs changes together with another value, it is stored here without the dimension-change
    // update done in the branch above.
    mPosition.setCS(cs);

    // position and all containing material parts changed
    // no dimensional change has occurred
    mPosition.setChanged(true);
    mainFrame.updateCalculation(true);
    return true;
  }

  /**
  ***************************************************************
    * Sets values in the combo boxes.
    ***************************************************************
    */
  private void setComboBoxValues()
  {
    AProperties properties = (AProperties)ALibGlobals.getProperties();

    // help information for AncoSAN 2002
    String helpDocument = "Help_" + properties.getModul() + ".pdf";

    // top concrete cover co values
    Vector<Integer> coList = new Vector<>();
    for (int ii = 0; ii < Constants.BU_VALUES.length; ii++)
    {
      coList.add(Constants.BU_VALUES[ii]);
    }
    // co is a plain JComboBox. cu and cs use AComboBox with the module help document and a topic
    // key.
    mComboBoxCo = new JComboBox(coList);

    // bottom concrete cover cu values
    Vector<Integer> cuList = new Vector<>();
    // co and cu get separate Vectors built from the same BU_VALUES, so each box has its own model
    // and selection.
    for (int ii = 0; ii < Constants.BU_VALUES.length; ii++)
    {
      cuList.add(Constants.BU_VALUES[ii]);
    }
    mComboBoxCu = new AComboBox(cuList, helpDocument, "cu/cup");
    mComboBoxCu.setFocusTraversable(true);

    // tolerance value k (mm)
    Vector<Integer> kList = new Vector<>();
    for (int ii = 0; ii < ADefines.ANCOSAN_TOLERANCE_K.length; ii++)
    {
      kList.add(ADefines.ANCOSAN_TOLERANCE_K[ii]);
    }
    mComboBoxK = new JComboBox(kList);

    // decke cs for flat deck and main reinforcement (flat deck)
    Vector<Integer> csDeckeList = new Vector<>();
    for (int ii = 0; ii < Constants.BU_CS_VALUES_FLACHDECKE.length; ii++)
    {
      csDeckeList.add(Constants.BU_CS_VALUES_FLACHDECKE[ii]);
    }
    mComboBoxCsDecke = new AComboBox(csDeckeList, helpDocument, "cs");
    mComboBoxCsDecke.setFocusTraversable(true);
  }

//****************************************************************************
// Events
//****************************************************************************

  /**
  ***************************************************************
    * When the button "OK" is pressed, the stored variables are updated.
    ***************************************************************
    */
  private void buttonOK_actionPerformed (ActionEvent e)
  {
    if (saveSelections())
    {
      // dispose() only releases the window. The instance stays in mInstance, and pack() on the
      // next open makes it displayable again.
      dispose();
    }
  }

  /**
    *************************************************************
    * When button "Cancel" is pressed the action is stopped and the
    * old stored values are kept
    *************************************************************
    */
  private void buttonCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  /**
  ***************************************************************
    * ActionListener:
    * Handles pressing of buttons.
    *
    * @param pEvent action event
    ***************************************************************
    */
  @Override
  public void actionPerformed (ActionEvent pEvent)
  {
    // The cast relies on only the two buttons registering this listener.
    AbstractButton button = (AbstractButton) pEvent.getSource();
    if (button == mButtonOK)
    {
      buttonOK_actionPerformed (pEvent);
      return;
    }
    if (button == mButtonCancel)
    {
      buttonCancel_actionPerformed (pEvent);
      return;
    }
  }
}
