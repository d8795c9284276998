/*
 * A modal, undecorated dialog edits the concrete cover values of the current project position. It
 * has two modes: one shows only the cs row, the other shows the co, cu, co2, cu2 and k rows. The
 * static entry points lazily create one shared instance and call open, which reloads the position
 * from ALibGlobals, toggles the rows, swaps the image and shows the dialog. The components,
 * including the combo box item lists, are built once in the constructor and reused on every open.
 * OK or Enter writes the values back through saveSelections and disposes the dialog; Cancel or
 * Escape only disposes it.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandCloseWindow;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMouseDragAdapter;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.ancoplus.eta.util.Constants;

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

public class ConcreteCoverAncosanDialog extends JDialog implements ActionListener {
  private static final String DIALOG_TITLE_KEY = "LABEL_CONCRETE_COVER_TITLE";

  private static final String LABEL_CO_KEY = "LABEL_CONCRETE_COVER_CO";
  private static final String LABEL_CU_KEY = "LABEL_CONCRETE_COVER_CU";
  private static final String LABEL_CO2_KEY = "LABEL_CONCRETE_COVER_CO2";
  private static final String LABEL_CU2_KEY = "LABEL_CONCRETE_COVER_CU2";
  private static final String LABEL_K_KEY = "LABEL_CONCRETE_COVER_K";

  private static final String LABEL_CS_KEY = "LABEL_CONCRETE_COVER_CS";

  private static final String BUTTON_OK_KEY = "BUTTON_OK";
  private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";

  // Action Command Strings
  private static final String ACTION_OK = "OK";
  private static final String ACTION_CANCEL = "CANCEL";

  private static final Color BACKGROUND_COLOR = Color.white;

  /**
   * Mode passed to open, setSelections and setImage: cs shows only the cs row; any other value
   * shows the co/cu/co2/cu2/k rows.
   */
  private static final int VALUE_TYPE_CS = 1;
  private static final int VALUE_TYPE_COCU = 2;

  private JButton mButtonOK = new JButton();
  private JButton mButtonCancel = new JButton();

  private JLabel mLabelImage = new JLabel();
  private JLabel mLabelCo = new JLabel();
  private JLabel mLabelCu = new JLabel();
  private JLabel mLabelCo2 = new JLabel();
  private JLabel mLabelCu2 = new JLabel();
  private JLabel mLabelK = new JLabel();
  private JLabel mLabelCs = new JLabel();
  private JComboBox mComboBoxCo = null;
  private AComboBox mComboBoxCu = null;
  private AInputField mTextFieldCo2 = null;
  private AInputField mTextFieldCu2 = null;
  private JComboBox mComboBoxK = null;
  private AComboBox mComboBoxCsDecke = null;



  private ImageIcon mImageDecke = null;

  private APosition mPosition = null;

  /**
   * Shared by both entry points, so after the first call the same components are reused and only
   * their visibility and values change per open.
   */
  private static ConcreteCoverAncosanDialog mInstance = null;


  public static void openDialogCs()
  {
    if (mInstance == null)
    {
      AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      mInstance = new ConcreteCoverAncosanDialog(mainFrame);
    }

    // A second call while the dialog is showing cannot happen from the same thread, because
    // setVisible(true) on a modal dialog blocks until dispose.
    mInstance.open(VALUE_TYPE_CS);
  }

  public static void openDialogCoCu()
  {
    if (mInstance == null) 
    {
      AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      mInstance = new ConcreteCoverAncosanDialog(mainFrame);
    }

    mInstance.open(VALUE_TYPE_COCU);
  }

  /**
   * The order matters: mPosition must be set before setSelections reads it, and the texts and
   * visibility must be set before pack so the size fits the visible rows. setVisible comes last
   * because it blocks the caller (modal) until OK or Cancel disposes the dialog.
   */
  private void open(int pValueType)
  {
    mPosition = (APosition)ALibGlobals.getProjectNode();
    setSelections(pValueType);
    setImage(pValueType);
    textInit();
    pack();
    setResizable(false);
    setLocationRelativeTo(getParent());
    mButtonOK.requestFocus(); //sets focus on the button
    setVisible(true);
  }

  private ConcreteCoverAncosanDialog(Frame pFrame)
  {
    // The empty title and true make the dialog modal and untitled; the text is shown by the
    // ATitleBar built in initComponents, since the window is undecorated.
    super(pFrame, "", true);

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // Build failures are printed and shown in the error log instead of thrown, so the dialog
    // object is still created.
    try 
    {
      initComponents();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  private void initComponents() throws Exception
  {
    // Without native decorations, closing is done by the title bar's close command and moving by
    // the drag adapter registered below.
    setUndecorated(true);


    ATitleBar titleBar = new ATitleBar(DIALOG_TITLE_KEY);
    titleBar.addCommand(new ACommandCloseWindow(this));
    titleBar.setBackground(AConstants.COLOR_TITLE_FRAME_BACKGROUND);
    titleBar.paintTitleInverse(true);
    final AProperties properties = (AProperties)ALibGlobals.getProperties();
    final ImageIcon icon = properties.getApplicationIcon();
    titleBar.setIcon(icon);
    titleBar.setOpaque(false);

    AMouseDragAdapter mouseDragAdapter = new AMouseDragAdapter(this);
    titleBar.addMouseListener(mouseDragAdapter);
    titleBar.addMouseMotionListener(mouseDragAdapter);

    // Create on user interface
    mButtonOK.setPreferredSize(new Dimension(100, 27));
    mButtonOK.setActionCommand(ACTION_OK);
    mButtonOK.addActionListener(this);   

    // WHEN_IN_FOCUSED_WINDOW lets Enter trigger OK from any focused field. It goes through the
    // action map straight to buttonOK_actionPerformed, not through actionPerformed.
    mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
    mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK)
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonOK_actionPerformed(evt);
      }
    });

    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setActionCommand(ACTION_CANCEL);
    mButtonCancel.addActionListener(this);   

    // Escape is bound the same way, so it cancels from anywhere in the window.
    mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
    mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL)
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonCancel_actionPerformed(evt);
      }
    });

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(BACKGROUND_COLOR);
    buttonPanel.add(mButtonOK);
    buttonPanel.add(mButtonCancel);


    JPanel imagePanel = new JPanel();
    imagePanel.setBackground(BACKGROUND_COLOR);
    imagePanel.add(mLabelImage);


    // The image sits on the left, the value form on the right and the buttons below, with gaps of
    // 10 px horizontally and 20 px vertically.
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(10, 20));
    mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    mainPanel.setBackground(BACKGROUND_COLOR);
    mainPanel.add(imagePanel, BorderLayout.WEST);
    mainPanel.add(buildValuePanel(), BorderLayout.EAST);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    JPanel borderPanel = new JPanel();
    borderPanel.setLayout(new BorderLayout());
    borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
    borderPanel.setBackground(BACKGROUND_COLOR);
    borderPanel.add(titleBar, BorderLayout.NORTH);
    borderPanel.add(mainPanel, BorderLayout.CENTER);

    Container contentPane = getContentPane();
    contentPane.add(borderPanel);
  }
  
  
  private JComponent buildValuePanel()
  {
    final int inScaledMax = 0;
    final int inScaledMin = 2;

    // Co2 and Cu2 are typed numbers, while the other values are chosen from fixed lists.
    mTextFieldCo2 = new AInputField(inScaledMax, inScaledMin);
    mTextFieldCu2 = new AInputField(inScaledMax, inScaledMin);

    // This must run before the builder adds the combo boxes, because it is what creates them;
    // until then the combo fields are null.
    setComboBoxValues();

    // There are two columns (label, 5dlu gap, field) and six content rows at odd indexes 1 to 11,
    // separated by 2dlu gap rows. The cs row is row 11 and shares the form with the others;
    // setSelections hides whichever set is unused.
    final FormLayout layout = new FormLayout("pref, 5dlu, pref", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
    final PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(20, 0, 0, 0));
    final CellConstraints cc = new CellConstraints();

    builder.add(mLabelCo	, cc.xy(1, 1));
    builder.add(mLabelCu	, cc.xy(1, 3));
    builder.add(mLabelCo2	, cc.xy(1, 5));
    builder.add(mLabelCu2	, cc.xy(1, 7));
    builder.add(mLabelK 	, cc.xy(1, 9));

    builder.add(mLabelCs	, cc.xy(1, 11));

    builder.add(mComboBoxCo	, cc.xy(3, 1));
    builder.add(mComboBoxCu	, cc.xy(3, 3));

    builder.add(mTextFieldCo2 , cc.xy(3, 5));
    builder.add(mTextFieldCu2 , cc.xy(3, 7));
    builder.add(mComboBoxK 	, cc.xy(3, 9));

    builder.add(mComboBoxCsDecke   , cc.xy(3, 11));

    final JPanel panel = builder.getPanel();
    panel.setBackground(BACKGROUND_COLOR);
    return panel;
  }

  public void textInit()
  {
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
   * The cs mode loads cs.jpg relative to ADefines.MAIN_CLASS; every other mode loads
   * concreteCoverAncosan.jpg relative to Constants.MODULE_CLASS.
   */
  private void setImage(int pValueType) {
    if(pValueType == VALUE_TYPE_CS) {
      setImage(mImageDecke, "cs.jpg", ADefines.MAIN_CLASS);
    }
    else
    {
      setImage(mImageDecke, "concreteCoverAncosan.jpg", Constants.MODULE_CLASS);
    }
  }

  private void setImage(ImageIcon pImage, String pImageFilename, Class<?> pImageResourceClass) {
    try {
      // When no icon is passed in, the file is read from the icons folder next to the given class.
      // It is scaled to 400 px wide; the height of -1 keeps the aspect ratio.
      if(pImage == null) {
        BufferedImage bi = ImageIO.read(pImageResourceClass.getResource("icons/" + pImageFilename));
        pImage = new ImageIcon(bi.getScaledInstance(400, -1, Image.SCALE_AREA_AVERAGING));
      }
      mLabelImage.setIcon(pImage);
    } catch(Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }

  }

  private void setSelections(int pValueType)
  {
	  // For example, in cs mode isCsVisible is true, so only mLabelCs and mComboBoxCsDecke stay
	  // visible; in co/cu mode those two are hidden and the other ten components are shown.
	  boolean isCsVisible = false;
	  if (pValueType == VALUE_TYPE_CS)
		  isCsVisible = true;

	  mLabelCo.setVisible(!isCsVisible);
	  mLabelCu.setVisible(!isCsVisible);
	  mLabelCo2.setVisible(!isCsVisible);
	  mLabelCu2.setVisible(!isCsVisible);
	  mLabelK.setVisible(!isCsVisible);
	  mLabelCs.setVisible(isCsVisible); 
	  mComboBoxCo.setVisible(!isCsVisible);
	  mComboBoxCu.setVisible(!isCsVisible);
	  mTextFieldCo2.setVisible(!isCsVisible);
	  mTextFieldCu2.setVisible(!isCsVisible);
	  mComboBoxK.setVisible(!isCsVisible);

	  mComboBoxCsDecke.setVisible(isCsVisible);

    // All values are loaded in both modes, including the hidden ones, so saveSelections compares
    // against the current position either way. setSelectedItem only selects a value present in the
    // list built by setComboBoxValues.
    mComboBoxCo.setSelectedItem(mPosition.getBUTop());
    mComboBoxCu.setSelectedItem(mPosition.getBUDown());

    mTextFieldCo2.setValue(mPosition.getAncosanCo2());
    mTextFieldCu2.setValue(mPosition.getAncosanCu2());

    mComboBoxK.setSelectedItem(mPosition.getAncosanK());

	  mComboBoxCsDecke.setSelectedItem(mPosition.getCS());
  }

  private boolean saveSelections()
  {
	  // The selected items are the Integer values the lists were filled with, unboxed here for
	  // comparison with the position's int getters.
	  int co 	= (Integer)mComboBoxCo.getSelectedItem();
	  int cu 	= (Integer)mComboBoxCu.getSelectedItem();
	  int co2 	= mTextFieldCo2.getIntegerValue();
	  int cu2 	= mTextFieldCu2.getIntegerValue();
	  int k 	= (Integer)mComboBoxK.getSelectedItem();

	  int cs 	= (Integer)mComboBoxCsDecke.getSelectedItem();

	  AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();

	  // Any change among the five co/cu values writes all six values, including cs, marks the
	  // position changed and triggers a full calculation update. For example, with only k changed
	  // from the list's first to its second entry, this branch runs and cs is written unchanged.
	  if (		co != mPosition.getBUTop()
			  ||	cu != mPosition.getBUDown()
			  ||	co2 != mPosition.getAncosanCo2()
			  ||	cu2 != mPosition.getAncosanCu2()
			  || 	k != mPosition.getAncosanK())
	  {
		  mPosition.setBUTop(co);
		  mPosition.setBUDown(cu);
		  mPosition.setAncosanCo2(co2);
		  mPosition.setAncosanCu2(cu2);
		  mPosition.setAncosanK(k);
		  mPosition.setCS(cs);
		  mPosition.setChanged(true);
		  mainFrame.updateCalculation(true);
		  return true;
	  }
	  // Reached only when the five co/cu values are unchanged. If cs alone differs, it is stored
	  // and the frame does a dimension update and sets the global changed flag instead of a
	  // recalculation.
	  if (cs != mPosition.getCS())
	  {
		  mPosition.setCS(cs);
		  mainFrame.updateAfterDimensionChanged(true);
		  mainFrame.setChangedGlobal(true);
		  return true;
	  }
	  return true;
  }


  private void setComboBoxValues()
  {
    final AProperties properties = (AProperties)ALibGlobals.getProperties();
    // Both combo boxes with help get the same document name built from the module, for example
    // Help_<modul>.pdf.
    final String helpDocument = "Help_" + properties.getModul() + ".pdf";

    // Co and Cu are filled from the same BU_VALUES array, but each gets its own vector so that the
    // two combo box models do not share one list.
    Vector<Integer> coList = new Vector<Integer>();
    for(int ii=0;ii < Constants.BU_VALUES.length; ++ii){
      coList.add(Constants.BU_VALUES[ii]);
    }
    mComboBoxCo = new JComboBox(coList);

    Vector<Integer> cuList = new Vector<Integer>();
    for(int ii=0;ii < Constants.BU_VALUES.length; ++ii){
      cuList.add(Constants.BU_VALUES[ii]);
    }
    // Unlike the plain JComboBox for co, cu uses AComboBox with the help document and the key
    // cu/cup, and is made focus traversable explicitly.
    mComboBoxCu = new AComboBox(cuList, helpDocument, "cu/cup");
    mComboBoxCu.setFocusTraversable(true);


    Vector<Integer> kList = new Vector<Integer>();
    for(int ii=0;ii < ADefines.ANCOSAN_TOLERANCE_K.length; ++ii){
    	kList.add(ADefines.ANCOSAN_TOLERANCE_K[ii]);
    }
    mComboBoxK = new JComboBox(kList);


    Vector<Integer> csDeckeList = new Vector<Integer>();
    for(int ii=0;ii < Constants.BU_CS_VALUES_FLACHDECKE.length; ++ii){
    	csDeckeList.add(Constants.BU_CS_VALUES_FLACHDECKE[ii]);
    }
    mComboBoxCsDecke = new AComboBox(csDeckeList, helpDocument, "cs");
    mComboBoxCsDecke.setFocusTraversable(true);

  }

  private void buttonOK_actionPerformed(ActionEvent e) 
  {
	  // The dialog closes only when saveSelections reports success; as written it returns true on
	  // every path.
	  if (saveSelections())
		  dispose();
  }

  private void buttonCancel_actionPerformed(ActionEvent e) 
  {
    dispose();
  }

  @Override
  public void actionPerformed(ActionEvent pEvent) {
    // This handles mouse clicks on the buttons; the keyboard bindings reach the same handlers
    // through the action maps. Any other source is ignored.
    AbstractButton button = (AbstractButton)pEvent.getSource();
    if (button == mButtonOK) 
    {
      buttonOK_actionPerformed(pEvent);
      return;
    }
    if (button == mButtonCancel)
    {
      buttonCancel_actionPerformed(pEvent);
      return;
    }

  }
}
