package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.calculation.SIA262;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilzSpecialGroundPlan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.dao.LichteWeiteG;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * ZEUS options of a position (shear head type, clear distance G, HPmax, CUP, search mode), the
 * dialog of the ETA module for this module: the shear heads of the manual and system search are
 * those with which {@link SIA262} carries the load.
 */
public class AZeusOptionsDialog extends ADialog implements Constants, FocusListener, ActionListener, ItemListener
{
  private static final String DIALOG_TITLE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_TITLE";

  private static final String SHEARHEAD_TYPE_TITLE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_TYPE";
  private static final String SHEARHEAD_TYPE_AUTO_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_TYPE_AUTO";

  private static final String SHEARHEAD_DISTANCE_G_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_DIST_G";
  private static final String SHEARHEAD_DISTANCE_G_MODE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_DIST_G_MODE";
  private static final String SHEARHEAD_DISTANCE_C_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_DIST_C";

  private static final String SHEARHEAD_POSITION_TITLE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_GEOMETRY";
  private static final String SHEARHEAD_POSITION_HPMAX_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_HPMAX";
  private static final String SHEARHEAD_POSITION_HPMAX_MODE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_HPMAX_MODE";
  private static final String SHEARHEAD_POSITION_CUP_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_CUP";

  private static final String SEARCH_PROCESS_TITLE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_SEARCH_PROCESS";
  private static final String SEARCH_PROCESS_AUTO_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_SEARCH_PROCESS_AUTO";
  private static final String SEARCH_PROCESS_SYSTEM_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_SEARCH_PROCESS_ZEUS_AUTO";
  private static final String SEARCH_PROCESS_MANUAL_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_SEARCH_PROCESS_ZEUS_MANUAL";

  private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
  private static final String ERROR_MESSAGE_KEY = "ERROR_INVALID_CS_OR_CUP";
  private static final String ERROR_NO_SHEARHEAD_KEY = "ERROR_NO_SHEARHEAD";

  private static final String BUTTON_OK_KEY = "BUTTON_APPLY";
  private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
  private static final String BUTTON_DEFAULT_KEY = "BUTTON_DEFAULT";

  private static final String ACTION_OK = "OK";
  private static final String ACTION_CANCEL = "CANCEL";
  private static final String ACTION_DEFAULT = "DEFAULT";

  private static final int BLOCK_WIDTH = 150;
  private static final int IMAGE_HEIGHT = 100;
  private static final Color BACKGROUND_COLOR = Color.white;

  private static final int SEARCH_MODE_AUTOMATICALLY = 1;
  private static final int SEARCH_MODE_ZEUS_AUTOMATICALLY = 2;
  private static final int SEARCH_MODE_ZEUS_MANUALLY = 3;

  private static final Dimension BUTTON_SIZE = new Dimension( 120, 27 );

  private static AZeusOptionsDialog mInstance = null;

  private JButton mButtonOK = new JButton();
  private JButton mButtonCancel = new JButton();
  private JButton mButtonDefault = new JButton();

  private JLabel mLabelShearheadTypeTitle = new JLabel();
  private JLabel mLabelShearheadTypeAuto1 = new JLabel();
  private JLabel mLabelShearheadTypeAuto2 = new JLabel();
  private JLabel mLabelShearheadTypeAuto3 = new JLabel();
  private JLabel mLabelShearheadTypeCross1 = new JLabel();
  private JLabel mLabelShearheadTypeCross2 = new JLabel();
  private JLabel mLabelShearheadTypeCross3 = new JLabel();
  private JLabel mLabelShearheadGeometry = new JLabel();

  private JRadioButton mRadioButtonShearheadTypeAuto = null;
  private JRadioButton mRadioButtonShearheadTypeCross1 = null;
  private JRadioButton mRadioButtonShearheadTypeCross2 = null;
  private JRadioButton mRadioButtonShearheadTypeCross3 = null;

  private JLabel mLabelShearheadDistanceG = new JLabel();
  private JLabel mLabelShearheadDistanceC = new JLabel();

  private AComboBox mComboBoxShearheadDistanceG = null;
  private JCheckBox mCheckBoxShearheadDistanceG = null;
  private AInputField mInputFieldShearheadDistanceC = null;

  private Icon mCeilingIcon = null;
  private Icon mFloorIcon = null;

  private JLabel mLabelShearheadPositionTitle = new JLabel();
  private JLabel mLabelShearheadPositionImage = new JLabel();
  private JLabel mLabelShearheadPositionHPmax = new JLabel();
  private AInputField mInputFieldShearheadPositionHPmax = null;
  private JCheckBox mCheckBoxShearheadPositionHPmax = null;
  private JLabel mLabelCup = new JLabel();
  private AComboBox mComboBoxCupDecke = null;
  private AComboBox mComboBoxCupBoden = null;

  private JLabel mLabelSearchProcessTitle = new JLabel();
  private JLabel mLabelSearchProcessAuto = new JLabel();
  private JLabel mLabelSearchProcessSystem = new JLabel();
  private JLabel mLabelSearchProcessManual = new JLabel();
  private JRadioButton mRadioButtonSearchProcessAuto = null;
  private JRadioButton mRadioButtonSearchProcessSystem = null;
  private JRadioButton mRadioButtonSearchProcessManual = null;

  private AComboBox mComboBoxZeusList = null;
  private JLabel mLabelSpecialZeusTyp = new JLabel();
  private JLabel mLabelSystemZeusTyp = new JLabel();
  private JLabel mLabelSearchProcessSystemLoadingImage = new JLabel();
  private JLabel mLabelSearchProcessManualLoadingImage = new JLabel();

  private Module mModule = null;
  private AStahlpilz mSystemZeus = null;
  private final Object mSearchLock = new Object();

  private int mSaveCUP = 0;
  private int mSaveCS = 0;
  private int mSaveDesign = 0;
  private int mSaveDesignMode = 0;
  private int mSaveDistanceG = 0;
  private int mSaveDistanceGMode = 0;
  private int mSaveC = 0;
  private int mSaveHPmax = 0;
  private int mSaveHPmaxMode = 0;

  private boolean mIsOK;

  //  Konstruktor
  //--------------------------------------------------------------------------------
  private AZeusOptionsDialog(Frame pFrame)
  {
    super( pFrame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon() );

    enableEvents( AWTEvent.WINDOW_EVENT_MASK );

    // A failure while building components is logged, and the dialog object is still created.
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

  //  Dialog anzeigen
  //--------------------------------------------------------------------------------
  public static boolean openDialog(Module pModule)
  {
    // The dialog is built once and reused. Each open resets the result and refills the fields from
    // the current position.
    if (mInstance == null)
    {
      AMainFrameGUI mainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
      mInstance = new AZeusOptionsDialog( mainFrame );
    }

    // Returns true only if Apply succeeded before the dialog closed.
    return mInstance.open( pModule );
  }

  //  Dialog öffnen
  //--------------------------------------------------------------------------------
  private boolean open(Module pModule)
  {
    mIsOK = false;
    mModule = pModule;

    // Fields and texts are set before pack so the size fits the current content.
    setFields();
    textInit();

    pack();

    setResizable( false );
    setLocationRelativeTo( getParent() );
    setVisible( true );

    return mIsOK;
  }

  //  Komponenten initialisieren
  //--------------------------------------------------------------------------------
  private void initComponents() throws Exception
  {
    mButtonOK.setPreferredSize( BUTTON_SIZE );
    mButtonOK.setActionCommand( ACTION_OK );
    mButtonOK.addActionListener( this );
    // Enter anywhere in the window triggers Apply and Escape triggers Cancel. The default button
    // has no key binding.
    mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACTION_OK );
    mButtonOK.getActionMap().put( ACTION_OK,
                                  new AbstractAction( ACTION_OK )
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonOK_actionPerformed( evt );
      }
    } );

    mButtonCancel.setPreferredSize( BUTTON_SIZE );
    mButtonCancel.setActionCommand( ACTION_CANCEL );
    mButtonCancel.addActionListener( this );
    mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), ACTION_CANCEL );
    mButtonCancel.getActionMap().put( ACTION_CANCEL,
                                      new AbstractAction( ACTION_CANCEL )
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonCancel_actionPerformed( evt );
      }
    } );

    mButtonDefault.setPreferredSize( BUTTON_SIZE );
    mButtonDefault.setActionCommand( ACTION_DEFAULT );
    mButtonDefault.addActionListener( this );
    mButtonDefault.getActionMap().put( ACTION_DEFAULT,
                                       new AbstractAction( ACTION_DEFAULT )
    {
      public void actionPerformed(ActionEvent evt)
      {
        buttonDefault_actionPerformed( evt );
      }
    } );

    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground( BACKGROUND_COLOR );
    buttonPanel.add( mButtonOK );
    buttonPanel.add( mButtonCancel );
    buttonPanel.add( mButtonDefault );

    JPanel mainPanel = getMainPanel();
    mainPanel.setLayout( new BorderLayout() );
    mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    mainPanel.setBackground( BACKGROUND_COLOR );
    mainPanel.add( buildMainPanel(), BorderLayout.CENTER );
    mainPanel.add( buttonPanel, BorderLayout.SOUTH );
  }

  //  Hauptpanel erstellen
  //--------------------------------------------------------------------------------
  private JComponent buildMainPanel() throws Exception
  {
    createComboBoxes();

    mLabelShearheadTypeTitle.setFont( ADefines.FONT_DIALOG_BOLD_11 );
    mLabelShearheadPositionTitle.setFont( ADefines.FONT_DIALOG_BOLD_11 );
    mLabelSearchProcessTitle.setFont( ADefines.FONT_DIALOG_BOLD_11 );

    JComponent typePanel = buildTypePanel();
    JComponent geometryPanel = buildGeometryPanel();
    JComponent searchProcessPanel = buildSearchProcessPanel();

    FormLayout layout =
    new FormLayout( "0dlu, pref, 20dlu,pref, 0:grow",
                    "0dlu, pref, 10dlu, pref, 10dlu, pref,10dlu, pref, 10dlu, pref,10dlu, pref" );

    PanelBuilder builder = new PanelBuilder( layout );
    builder.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
    CellConstraints cc = new CellConstraints();

    builder.add( mLabelShearheadTypeTitle, cc.xy( 2, 2 ) );
    builder.add( typePanel, cc.xywh( 4, 2, 2, 1 ) );
    builder.addSeparator( "", cc.xyw( 1, 4, 5 ) );

    builder.add( mLabelShearheadPositionTitle, cc.xy( 2, 6 ) );
    builder.add( geometryPanel, cc.xywh( 4, 6, 2, 1 ) );
    builder.addSeparator( "", cc.xyw( 1, 8, 5 ) );

    builder.add( mLabelSearchProcessTitle, cc.xy( 2, 10 ) );
    builder.add( searchProcessPanel, cc.xywh( 4, 10, 2, 1 ) );
    builder.addSeparator( "", cc.xyw( 1, 12, 5 ) );

    JPanel panel = builder.getPanel();
    panel.setBackground( BACKGROUND_COLOR );

    return panel;
  }

  //  Typ-Panel erstellen
  //--------------------------------------------------------------------------------
  private JComponent buildTypePanel() throws Exception
  {
    // create all components first
    mRadioButtonShearheadTypeAuto = new JRadioButton();
    mRadioButtonShearheadTypeAuto.setVerticalTextPosition( SwingConstants.TOP );
    mRadioButtonShearheadTypeAuto.setHorizontalTextPosition( SwingConstants.CENTER );
    mRadioButtonShearheadTypeCross1 = new JRadioButton();
    mRadioButtonShearheadTypeCross2 = new JRadioButton();
    mRadioButtonShearheadTypeCross3 = new JRadioButton();

    // set logic to automatically deselect the other shearhead options
    ButtonGroup shearheadTypeGroup = new ButtonGroup();
    shearheadTypeGroup.add( mRadioButtonShearheadTypeAuto );
    shearheadTypeGroup.add( mRadioButtonShearheadTypeCross1 );
    shearheadTypeGroup.add( mRadioButtonShearheadTypeCross2 );
    shearheadTypeGroup.add( mRadioButtonShearheadTypeCross3 );

    // set the listeners
    mRadioButtonShearheadTypeAuto.addActionListener( this );
    mRadioButtonShearheadTypeCross1.addActionListener( this );
    mRadioButtonShearheadTypeCross2.addActionListener( this );
    mRadioButtonShearheadTypeCross3.addActionListener( this );

    // propagate the background color
    mRadioButtonShearheadTypeAuto.setBackground( BACKGROUND_COLOR );
    mRadioButtonShearheadTypeCross1.setBackground( BACKGROUND_COLOR );
    mRadioButtonShearheadTypeCross2.setBackground( BACKGROUND_COLOR );
    mRadioButtonShearheadTypeCross3.setBackground( BACKGROUND_COLOR );

    int imageWidth = 48;
    // Splits the spare width evenly: (150 - 3 * 48) / 2 = 3 px on each side of the three 48 px
    // icons.
    int border = (BLOCK_WIDTH - 3 * imageWidth) / 2;

    FormLayout layout =
    new FormLayout( border + "px,48px, 1dlu, 48px, 1dlu, 48px," + border + "px," +
                    "30dlu, " + imageWidth + "px, 30dlu, " + imageWidth + "px, 30dlu, " + imageWidth + "px",
                    "max(pref;22px), 4px, max(pref;22px), 4px, pref" );

    PanelBuilder builder = new PanelBuilder( layout );
    builder.setBorder( new EmptyBorder( 5, 20, 5, 20 ) );
    CellConstraints cc = new CellConstraints();

    builder.add( mLabelShearheadTypeAuto1, cc.xywh( 2, 1, 1, 3 ) );
    builder.add( mLabelShearheadTypeAuto2, cc.xywh( 4, 1, 1, 3 ) );
    builder.add( mLabelShearheadTypeAuto3, cc.xywh( 6, 1, 1, 3 ) );
    builder.add( mLabelShearheadTypeCross1, cc.xywh( 9, 1, 1, 3, "center, center" ) );
    builder.add( mLabelShearheadTypeCross2, cc.xywh( 11, 1, 1, 3, "center, center" ) );
    builder.add( mLabelShearheadTypeCross3, cc.xywh( 13, 1, 1, 3, "center, center" ) );

    // The auto radio button spans columns 2 to 6, centering it under the three icons it stands
    // for.
    builder.add( mRadioButtonShearheadTypeAuto, cc.xywh( 2, 5, 5, 1, "center, center" ) );
    builder.add( mRadioButtonShearheadTypeCross1, cc.xy( 9, 5, "center, center" ) );
    builder.add( mRadioButtonShearheadTypeCross2, cc.xy( 11, 5, "center, center" ) );
    builder.add( mRadioButtonShearheadTypeCross3, cc.xy( 13, 5, "center, center" ) );

    JPanel panel = builder.getPanel();
    panel.setBackground( BACKGROUND_COLOR );

    return panel;
  }

  //  Geometrie-Panel erstellen
  //--------------------------------------------------------------------------------
  private JComponent buildGeometryPanel() throws Exception
  {
    String iconZeusGeometry = null;
    // access key bit 0x40 selects the internal version
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    if ((properties.getAccessKey() & 64L) != 0)
    {
      iconZeusGeometry = "zeusGeometryIntern.jpg";
    }
    else
    {
      iconZeusGeometry = "zeusGeometryExtern.jpg";
    }

    // load the images
    ImageIcon imageZeusTypeCross1 = new ImageIcon(MODULE_CLASS.getResource("icons/zeusType+.gif") );
    ImageIcon imageZeusTypeCross2 = new ImageIcon(MODULE_CLASS.getResource("icons/zeusType++.gif") );
    ImageIcon imageZeusTypeCross3 = new ImageIcon(MODULE_CLASS.getResource("icons/zeusTypeH.gif") );

    BufferedImage bi = ImageIO.read(MODULE_CLASS.getResource("icons/" +  iconZeusGeometry));
    // A width of -1 keeps the aspect ratio while scaling to IMAGE_HEIGHT (100 px).
    ImageIcon imageZeusGeometry = new ImageIcon( bi.getScaledInstance( -1, IMAGE_HEIGHT, Image.SCALE_AREA_AVERAGING ) );

    // create the components
    mLabelShearheadTypeAuto1.setIcon( imageZeusTypeCross1 );
    mLabelShearheadTypeAuto2.setIcon( imageZeusTypeCross2 );
    mLabelShearheadTypeAuto3.setIcon( imageZeusTypeCross3 );
    mLabelShearheadTypeCross1.setIcon( imageZeusTypeCross1 );
    mLabelShearheadTypeCross2.setIcon( imageZeusTypeCross2 );
    mLabelShearheadTypeCross3.setIcon( imageZeusTypeCross3 );
    mLabelShearheadGeometry.setIcon( imageZeusGeometry );

    mCheckBoxShearheadDistanceG = new JCheckBox();
    mInputFieldShearheadDistanceC =
    new AInputField( 0, 4 );
    mInputFieldShearheadDistanceC.addFocusListener( this );

    mInputFieldShearheadPositionHPmax =
    new AInputField( 0, 4 );
    mInputFieldShearheadPositionHPmax.addFocusListener( this );
    mCheckBoxShearheadPositionHPmax = new JCheckBox();

    mCheckBoxShearheadDistanceG.addActionListener( this );
    mCheckBoxShearheadPositionHPmax.addActionListener( this );

    // propagate the background color
    mCheckBoxShearheadDistanceG.setBackground( BACKGROUND_COLOR );
    mCheckBoxShearheadPositionHPmax.setBackground( BACKGROUND_COLOR );

    FormLayout layout =
    new FormLayout( "pref, 10dlu, pref,20dlu, pref, 2dlu, pref, 1dlu, pref",
                    "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 0:grow" );

    PanelBuilder builder = new PanelBuilder( layout );
    builder.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
    CellConstraints cc = new CellConstraints();

    builder.add( mLabelShearheadPositionImage, cc.xywh( 1, 1, 1, 8 ) );
    builder.add( mLabelShearheadGeometry, cc.xywh( 3, 1, 1, 8 ) );

    builder.add( mLabelShearheadPositionHPmax, cc.xy( 5, 1 ) );
    builder.add( mInputFieldShearheadPositionHPmax, cc.xy( 7, 1 ) );
    builder.add( mCheckBoxShearheadPositionHPmax, cc.xy( 9, 1 ) );

    builder.add( mLabelCup, cc.xy( 5, 3 ) );
    // Both CUP combos share one cell; setFields keeps exactly one visible.
    builder.add( mComboBoxCupDecke, cc.xy( 7, 3 ) );
    builder.add( mComboBoxCupBoden, cc.xy( 7, 3 ) );

    builder.add( mLabelShearheadDistanceG, cc.xy( 5, 5 ) );
    builder.add( mComboBoxShearheadDistanceG, cc.xy( 7, 5 ) );
    builder.add( mCheckBoxShearheadDistanceG, cc.xy( 9, 5 ) );

    builder.add( mLabelShearheadDistanceC, cc.xy( 5, 7 ) );
    builder.add( mInputFieldShearheadDistanceC, cc.xy( 7, 7 ) );

    JPanel panel = builder.getPanel();
    panel.setBackground( BACKGROUND_COLOR );

    return panel;
  }

  //  Suchabwicklung-Panel erstellen
  //--------------------------------------------------------------------------------
  private JComponent buildSearchProcessPanel() throws Exception
  {
    // create all components first
    mRadioButtonSearchProcessAuto = new JRadioButton();
    mRadioButtonSearchProcessSystem = new JRadioButton();
    mRadioButtonSearchProcessManual = new JRadioButton();

    // set logic to automatically deselect the other search options
    ButtonGroup columnTypeGroup = new ButtonGroup();
    columnTypeGroup.add( mRadioButtonSearchProcessAuto );
    columnTypeGroup.add( mRadioButtonSearchProcessSystem );
    columnTypeGroup.add( mRadioButtonSearchProcessManual );

    // create the images
    ImageIcon imageLoading = new ImageIcon(MODULE_CLASS.getResource("icons/loading.gif") );
    mLabelSearchProcessSystemLoadingImage.setIcon( imageLoading );
    mLabelSearchProcessManualLoadingImage.setIcon( imageLoading );

    // create the list box
    mComboBoxZeusList = new AComboBox();
    mComboBoxZeusList.setRenderer( new RightRenderer() );
    // The list is 20 px wider than the loading image it alternates with in the same cell.
    mComboBoxZeusList.setPreferredSize( new Dimension( imageLoading.getIconWidth() + 20, 22 ) );

    // propagate the background color
    mRadioButtonSearchProcessAuto.setBackground( BACKGROUND_COLOR );
    mRadioButtonSearchProcessSystem.setBackground( BACKGROUND_COLOR );
    mRadioButtonSearchProcessManual.setBackground( BACKGROUND_COLOR );

    // set the listeners
    mRadioButtonSearchProcessAuto.addActionListener( this );
    mRadioButtonSearchProcessSystem.addActionListener( this );
    mRadioButtonSearchProcessManual.addActionListener( this );

    // The third column is at least BLOCK_WIDTH wide, and wider if the loading image is.
    int progressImageLenght = Math.max(imageLoading.getIconWidth(), BLOCK_WIDTH);
    
    FormLayout layout =
    new FormLayout( BLOCK_WIDTH + "px, 20dlu, " + BLOCK_WIDTH + "px, 20dlu, " + progressImageLenght + "px",
                    "pref, 2dlu, pref, 2dlu, max(pref;22px)" );

    PanelBuilder builder = new PanelBuilder( layout );
    builder.setBorder( new EmptyBorder( 5, 20, 5, 20 ) );
    CellConstraints cc = new CellConstraints();

    builder.add( mLabelSearchProcessAuto, cc.xy( 1, 1, "center, center" ) );
    builder.add( mLabelSearchProcessSystem, cc.xy( 3, 1, "center, center" ) );
    builder.add( mLabelSearchProcessManual, cc.xy( 5, 1, "center, center" ) );

    builder.add( mRadioButtonSearchProcessAuto, cc.xy( 1, 3, "center, center" ) );
    builder.add( mRadioButtonSearchProcessSystem, cc.xy( 3, 3, "center, center" ) );
    builder.add( mRadioButtonSearchProcessManual, cc.xy( 5, 3, "center, center" ) );

    builder.add( mLabelSystemZeusTyp, cc.xy( 3, 5, "center, center" ) );

    // The list, the loading image and the special type label share one cell; visibility decides
    // which one appears.
    builder.add( mComboBoxZeusList, cc.xy( 5, 5, "center, center" ) );
    builder.add( mLabelSearchProcessManualLoadingImage, cc.xy( 5, 5, "center, center" ) );
    builder.add( mLabelSpecialZeusTyp, cc.xy( 5, 5, "center, center" ) );

    JPanel panel = builder.getPanel();
    panel.setBackground( BACKGROUND_COLOR );

    return panel;
  }

  //  Texte setzen
  //--------------------------------------------------------------------------------
  public void textInit()
  {
    mLabelShearheadTypeTitle.setText( ATextResource.getText( SHEARHEAD_TYPE_TITLE_KEY ) );

    mLabelShearheadDistanceG.setText( ATextResource.getText( SHEARHEAD_DISTANCE_G_KEY ) );
    mLabelShearheadDistanceC.setText( ATextResource.getText( SHEARHEAD_DISTANCE_C_KEY ) );
    mCheckBoxShearheadDistanceG.setText( ATextResource.getText( SHEARHEAD_DISTANCE_G_MODE_KEY ) );

    mLabelShearheadPositionTitle.setText( ATextResource.getText( SHEARHEAD_POSITION_TITLE_KEY ) );
    mLabelShearheadPositionHPmax.setText( ATextResource.getText( SHEARHEAD_POSITION_HPMAX_KEY ) );
    mCheckBoxShearheadPositionHPmax.setText( ATextResource.getText( SHEARHEAD_POSITION_HPMAX_MODE_KEY ) );
    mLabelCup.setText( ATextResource.getText( SHEARHEAD_POSITION_CUP_KEY ) );

    mLabelSearchProcessTitle.setText( ATextResource.getText( SEARCH_PROCESS_TITLE_KEY ) );
    mLabelSearchProcessAuto.setText( ATextResource.getText( SEARCH_PROCESS_AUTO_KEY ) );
    mLabelSearchProcessSystem.setText( ATextResource.getText( SEARCH_PROCESS_SYSTEM_KEY ) );
    mLabelSearchProcessManual.setText( ATextResource.getText( SEARCH_PROCESS_MANUAL_KEY ) );

    mButtonOK.setText( ATextResource.getText( BUTTON_OK_KEY ) );
    mButtonCancel.setText( ATextResource.getText( BUTTON_CANCEL_KEY ) );
    mButtonDefault.setText( ATextResource.getText( BUTTON_DEFAULT_KEY ) );
  }

  //  ComboBoxen erstellen
  //--------------------------------------------------------------------------------
  private void createComboBoxes()
  {
    // decke
    Vector<Integer> cupDeckeList = new Vector<Integer>();
    // Items are stored as Integer, which the casts in getFields and updateHpmax depend on.
    for (int ii = 0; ii < Constants.BU_CUP_VALUES_FLACHDECKE.length; ii++)
    {
      cupDeckeList.add( BU_CUP_VALUES_FLACHDECKE[ii] );
    }

    mComboBoxCupDecke = new AComboBox( cupDeckeList );
    mComboBoxCupDecke.addItemListener( this );

    // boden
    Vector<Integer> cupBodenList = new Vector<Integer>();
    for (int ii = 0; ii < Constants.BU_CUP_VALUES_BODENPLATTE.length; ii++)
    {
      cupBodenList.add( BU_CUP_VALUES_BODENPLATTE[ii] );
    }

    mComboBoxCupBoden =
    new AComboBox( cupBodenList );
    mComboBoxCupBoden.addItemListener( this );

    // Distanz G
    ADatabase database = AGlobals.getDatabase();

    mComboBoxShearheadDistanceG = new AComboBox();

    Collection<LichteWeiteG> list = database.getLichteWeiteList();
    for (Iterator<LichteWeiteG> it = list.iterator(); it.hasNext();)
    {
      LichteWeiteG lichteWeite = it.next();
      // G values are stored as Integer so the cast in getFields and setSelectedItem with an int
      // both match.
      mComboBoxShearheadDistanceG.addItem( (int) lichteWeite.getG() );
    }

    mComboBoxShearheadDistanceG.addItemListener( this );
  }

  //  Positionsbild setzen
  //--------------------------------------------------------------------------------
  private void setZeusPositionImage(APosition position)
  {
    try
    {
      if (position.getDecke().equals( "DECKE_FLACH" ))
      {
        // Position images are loaded and scaled once, then reused on later openings.
        if (mCeilingIcon == null)
        {
          BufferedImage bi = ImageIO.read(MODULE_CLASS.getResource("icons/hpmaxCupDecke.jpg") );
          mCeilingIcon = new ImageIcon( bi.getScaledInstance( -1, IMAGE_HEIGHT, Image.SCALE_AREA_AVERAGING ) );
        }

        mLabelShearheadPositionImage.setIcon( mCeilingIcon );
      }
      else
      {
        if (mFloorIcon == null)
        {
          BufferedImage bi = ImageIO.read(MODULE_CLASS.getResource("icons/hpmaxCupBoden.jpg"));
          mFloorIcon = new ImageIcon( bi.getScaledInstance( -1, IMAGE_HEIGHT, Image.SCALE_AREA_AVERAGING ) );
        }

        mLabelShearheadPositionImage.setIcon( mFloorIcon );
      }

      mLabelShearheadPositionImage.setBackground( mLabelShearheadTypeTitle.getBackground() );
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  //  Initialisierungsmethode
  //--------------------------------------------------------------------------------
  private void setFields()
  {
    APosition position = (APosition) ALibGlobals.getProjectNode();
    AStahlpilz specialShearHead = null;
    AShapeStahlpilz sPF = null;
    AStahlpilz sp = null;

    ADrawList drawList = position.getDrawList();
    // A regular shear head ("pilz") takes precedence. Only a "pilzF" element counts as a special
    // shear head, which puts the search mode into manual.
    if ((sPF = (AShapeStahlpilz) drawList.getElement( "pilz" )) != null)
    {
      sp = sPF.getStahlpilz();
    }
    else if ((sPF = (AShapeStahlpilz) drawList.getElement( "pilzF" )) != null)
    {
      sp = sPF.getStahlpilz();
      specialShearHead = sp;
    }

    //--- Typ - Design ---
    int searchMode = position.getZeusDesignMode();

    if (searchMode == 0 ||
        searchMode == 1)
    {
      mRadioButtonShearheadTypeAuto.setSelected( true );
      setVisibleGandC( true );
    }
    else
    {
      // The design comes from the drawn shear head when one exists, otherwise from the stored
      // position value.
      int design = 0;
      if (sp != null)
      {
        design = sp.getDesign();
      }
      else
      {
        design = position.getZeusDesign();
      }

      if (design == 1)
      {
        mRadioButtonShearheadTypeCross1.setSelected( true );
        setVisibleGandC( true );
      }
      else if (design == 2)
      {
        mRadioButtonShearheadTypeCross2.setSelected( true );
        setVisibleGandC( true );
      }
      else if (design == 5)
      {
        mRadioButtonShearheadTypeCross3.setSelected( true );
        setVisibleGandC( true );
      }
      else
      {
        // Any unknown design code selects the auto radio button but hides G and C. This differs
        // from a real auto mode, which shows them.
        mRadioButtonShearheadTypeAuto.setSelected( true );
        setVisibleGandC( false );
      }
    }

    //--- Distanz G ---
    int distanceG = 0;
    if (sp != null)
    {
      distanceG = sp.getG();
    }
    else
    {
      distanceG = position.getZeusDistanceG();
    }

    mComboBoxShearheadDistanceG.setSelectedItem( distanceG );

    //-- Modus Suche (Charakteristischen Eigenschaften) ---
    searchMode = position.getZeusDistanceGMode();
    boolean isAuto = searchMode == 0 ||
                     searchMode == 1;
    mCheckBoxShearheadDistanceG.setSelected( isAuto );
    mComboBoxShearheadDistanceG.setEnabled( !isAuto );

    //--- C ---
    mInputFieldShearheadDistanceC.setValue( position.getCZeus() );

    //--- Hpmax ---
    int hpmax = ACalculation.calculateHPmax();
    mInputFieldShearheadPositionHPmax.setValue( hpmax );

    //--- Modus Suche (Position) ---
    searchMode = position.getHPmaxMode();
    isAuto = searchMode == 0 ||
             searchMode == 1;
    mCheckBoxShearheadPositionHPmax.setSelected( isAuto );
    mInputFieldShearheadPositionHPmax.setEnabled( !isAuto );

    //--- CUP ---
    if (position.getDecke().equals( "DECKE_FLACH" ))
    {
      mComboBoxCupDecke.setSelectedItem( position.getCUP() );
      mComboBoxCupDecke.setVisible( true );
      mComboBoxCupBoden.setVisible( false );
    }
    else
    {
      mComboBoxCupBoden.setSelectedItem( position.getCUP() );
      mComboBoxCupBoden.setVisible( true );
      mComboBoxCupDecke.setVisible( false );
    }

    //--- Suchabwicklung ---
    if (specialShearHead != null)
    {
      setSearchProcessMode( specialShearHead );
    }
    else
    {
      if ((sp == null) && !position.useShearhead())
      {
        setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
      }
      else
      {
        setSearchProcessMode( SEARCH_MODE_ZEUS_AUTOMATICALLY );
      }
    }

    //--- icons ---
    setZeusPositionImage( position );
  }

  //  Felder übernehmen
  //--------------------------------------------------------------------------------
  private boolean getFields(boolean pSaveShearHead)
  {
    APosition position = (APosition) ALibGlobals.getProjectNode();

    //--- CUP ---
    int cup = 0;
    if (position.getDecke().equals( "DECKE_FLACH" ))
    {
      // The casts rely on the CUP combos holding Integer items, as built in createComboBoxes.
      cup = (Integer) mComboBoxCupDecke.getSelectedItem();
    }
    else
    {
      cup = (Integer) mComboBoxCupBoden.getSelectedItem();
    }

    //--- CUP < CS? ---
    int cs = position.getCS();
    // The check runs before anything is written to the position, so answering no leaves the
    // position unchanged. Example: CS 30 with CUP 20 asks the user; yes lowers CS to 20, then CUP
    // 20 is stored.
    if (cs > cup)
    {
      String message = String.format( ATextResource.getText( ERROR_MESSAGE_KEY ), "cs" );
      int answer =
      JOptionPane.showConfirmDialog( this, message, ATextResource.getText( ERROR_TITLE_KEY ), JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE );

      if (answer != JOptionPane.YES_OPTION)
      {
        return false;
      }

      position.setCS( cup );
    }
    position.setCUP( cup );

    //--- Zeus-Typ ---
    if (mRadioButtonShearheadTypeCross1.isSelected())
    {
      // Design codes 1, 2 and 5 go with mode 2; auto writes design 0 with mode 1. setFields maps
      // these back to the same radio buttons and treats modes 0 and 1 as auto.
      position.setZeusDesign( 1 );
      position.setZeusDesignMode( 2 );
    }
    else if (mRadioButtonShearheadTypeCross2.isSelected())
    {
      position.setZeusDesign( 2 );
      position.setZeusDesignMode( 2 );
    }
    else if (mRadioButtonShearheadTypeCross3.isSelected())
    {
      position.setZeusDesign( 5 );
      position.setZeusDesignMode( 2 );
    }
    else
    {
      position.setZeusDesign( 0 );
      position.setZeusDesignMode( 1 );
    }

    //--- Distanz G ---
    position.setZeusDistanceG( (Integer)mComboBoxShearheadDistanceG.getSelectedItem() );
    boolean isAuto = mCheckBoxShearheadDistanceG.isSelected();
    // 1 means auto and 2 means manual. setFields also reads 0 as auto.
    position.setZeusDistanceGMode( isAuto ? 1 : 2 );

    //--- Distanz C ---
    position.setCZeus( mInputFieldShearheadDistanceC.getIntegerValue() );

    //--- HPmax ---
    position.setHPmax( mInputFieldShearheadPositionHPmax.getIntegerValue() );

    isAuto = mCheckBoxShearheadPositionHPmax.isSelected();
    position.setHPmaxMode( isAuto ? 1 : 2 );

    //--- Suchabwicklung ---
    position.setUseShearhead( false );
    if (pSaveShearHead)
    {
      // Any existing "pilzF" element is removed before a new one may be added, so at most one
      // special shear head is drawn. Applying with a mode other than manual simply removes it.
      removeSpecialShearHead();

      if (mRadioButtonSearchProcessManual.isSelected())
      {
        Object sel = mComboBoxZeusList.getSelectedItem();
        // Skips the text key placed in the list when no shear head was found.
        if (sel != null && sel instanceof AStahlpilz)
        {
          AStahlpilz sp = (AStahlpilz) sel;
          AShapeStahlpilz shapeZeus = new AShapeStahlpilzSpecialGroundPlan( sp, position );
          ACalculation.addStahlpilzSpecial( shapeZeus );
          System.out.println( "SIA262..AZeusOptionsDialog.getFields() ZEUS=" + sp.getTyp() );
        }
      }
      else if (mRadioButtonSearchProcessSystem.isSelected())
      {
        position.setUseShearhead( true );
        System.out.println( "SIA262..AZeusOptionsDialog.getFields() useShearHeads=true" );
      }
    }

    //--- Berechnung ---
    AMainFrameGUI gui = (AMainFrameGUI) ALibGlobals.getFrameObject();
    // Recalculate with the new values, then mark the position as changed.
    gui.updateCalculation( true );

    position.setChanged( true );
    
    return true;
  }

  //  C und G Distanz anzeigen/verbergen
  //--------------------------------------------------------------------------------
  private void setVisibleGandC(boolean isVisible)
  {
    mLabelShearheadDistanceG.setVisible( isVisible );
    mComboBoxShearheadDistanceG.setVisible( isVisible );
    mCheckBoxShearheadDistanceG.setVisible( isVisible );

    // C is only shown in the internal version (access key bit 0x40)
    ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
    if ((properties.getAccessKey() & 64L) == 0L)
    {
      isVisible = false;
    }
    mLabelShearheadDistanceC.setVisible( isVisible );
    mInputFieldShearheadDistanceC.setVisible( isVisible );
  }

  //  HPmax mit dem gewählten CUP neu berechnen
  //--------------------------------------------------------------------------------
  private void updateHpmax(AComboBox pComboBoxCup)
  {
    // Recomputes only while the HPmax auto checkbox is ticked; a manually entered HPmax is left as
    // typed.
    if (mCheckBoxShearheadPositionHPmax.isSelected())
    {
      if (pComboBoxCup == null)
      {
        // With no combo given, use whichever CUP combo is visible. setFields makes exactly one
        // visible, depending on whether the ceiling is flat. If neither is visible, nothing
        // happens.
        if (mComboBoxCupDecke.isVisible())
        {
          pComboBoxCup = mComboBoxCupDecke;
        }
        else if (mComboBoxCupBoden.isVisible())
        {
          pComboBoxCup = mComboBoxCupBoden;
        }
        else
        {
          return;
        }
      }

      APosition position = (APosition) ALibGlobals.getProjectNode();
      int cupOld = position.getCUP();
      int cupNew = (Integer) pComboBoxCup.getSelectedItem();

      // calculateHPmax takes no arguments and reads the position, so the candidate CUP is set for
      // the call only. The old value is put back at 916, so the position changes only when the
      // dialog is applied. Keep all three lines together.
      position.setCUP( cupNew );
      mInputFieldShearheadPositionHPmax.setValue( ACalculation.calculateHPmax() );
      position.setCUP( cupOld );
    }
  }

  //  Modus neu setzen
  //--------------------------------------------------------------------------------
  private void setSearchProcessMode(AStahlpilz pShearHead)
  {
    System.out.println( "SIA262..AZeusOptionsDialog.setSearchProcessMode() zeus=" + pShearHead );

    // A null shear head leaves the search mode controls unchanged.
    if (pShearHead != null)
    {
      mRadioButtonSearchProcessManual.setSelected( true );
      mComboBoxZeusList.setVisible( false );
      mLabelSpecialZeusTyp.setVisible( true );
      mLabelSpecialZeusTyp.setText( pShearHead.getTyp() );
    }
  }

  //  Modus neu setzen
  //--------------------------------------------------------------------------------
  private void setSearchProcessMode(int pSearchMode)
  {
    System.out.println( "SIA262..AZeusOptionsDialog.setSearchProcessMode() mode=" + pSearchMode );

    // The special type label is hidden on every mode change, so it shows only right after
    // setFields found a "pilzF" element.
    mLabelSpecialZeusTyp.setVisible( false );

    if (pSearchMode == SEARCH_MODE_AUTOMATICALLY)
    {
      mComboBoxZeusList.setVisible( false );
      mLabelSystemZeusTyp.setVisible( false );
      mLabelSearchProcessSystemLoadingImage.setVisible( false );
      mLabelSearchProcessManualLoadingImage.setVisible( false );

      mRadioButtonSearchProcessAuto.setSelected( true );
    }
    else if (pSearchMode == SEARCH_MODE_ZEUS_AUTOMATICALLY)
    {
      mComboBoxZeusList.setVisible( false );
      mLabelSystemZeusTyp.setVisible( false );
      mLabelSearchProcessSystemLoadingImage.setVisible( false );
      mLabelSearchProcessManualLoadingImage.setVisible( false );

      mRadioButtonSearchProcessSystem.setSelected( true );
    }
    else if (pSearchMode == SEARCH_MODE_ZEUS_MANUALLY)
    {
      mRadioButtonSearchProcessManual.setSelected( true );

      // Every switch to manual mode starts a new background search.
      fillZeusList( pSearchMode );
    }
  }

  //  Füllen der Spezialzeus-Liste
  //--------------------------------------------------------------------------------
  private void fillZeusList(final int pMode)
  {
    //--- wait image ---
    Runnable showWaitImage = new Runnable()
    {
      @Override
      public void run()
      {
        mComboBoxZeusList.setVisible( false );
        mLabelSystemZeusTyp.setVisible( false );

        if (pMode == SEARCH_MODE_ZEUS_MANUALLY)
        {
          mLabelSearchProcessManualLoadingImage.setVisible( true );
        }
        else
        {
          mLabelSearchProcessSystemLoadingImage.setVisible( true );
        }
      }
    };

    //--- search process ---
    Thread searchZeus = new Thread()
    {
      @Override
      public void run()
      {
        //--- wait animation ---
        try
        {
          // Blocks this worker thread until the wait image is shown on the event thread. The
          // search itself runs on this separate thread, so the dialog stays responsive while it
          // works.
          SwingUtilities.invokeAndWait( showWaitImage );
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        synchronized (mSearchLock)
        {
          final Vector<Object> validShearHeads = new Vector<Object>( 5 );
          final boolean[] fieldsOK = new boolean[1];
          final boolean[] found = new boolean[1];

          runOnEventThread( new Runnable()
          {
            @Override
            public void run()
            {
              // Cleared before each search, so entries from an earlier run never mix with the new
              // result. mSystemZeus stays null unless the first new entry is a shear head.
              mComboBoxZeusList.removeAllItems();
              mSystemZeus = null;

              // Snapshot the nine position values before getFields(false) writes the dialog's current
              // settings into the live position, so the shear head search sees those settings.
              // restorePosition at 1027 puts the snapshot back whether or not getFields succeeded. Only
              // these nine values are reset; anything else getFields touched stays as it set it.
              savePosition();
              // The false argument keeps the drawn special shear head untouched and leaves useShearhead
              // false. If CS exceeds the chosen CUP, the confirm dialog appears here as well. Answering
              // no returns false, nothing is searched, and the list ends up holding only the "no shear
              // head" entry.
              fieldsOK[0] = getFields( false );
            }
          } );

          if (fieldsOK[0])
          {
            //--- Schubhorne suchen ---
            found[0] = SIA262.loadPossibleShearHeads( validShearHeads, true );
          }

          runOnEventThread( new Runnable()
          {
            @Override
            public void run()
            {
              restorePosition();

              if (found[0])
              {
                for (Iterator<Object> it = validShearHeads.iterator(); it.hasNext();)
                {
                  Object shearHead = it.next();
                  mComboBoxZeusList.addItem( shearHead );
                }
              }

              if (mComboBoxZeusList.getItemCount() == 0)
              {
                // When nothing is found, the raw text key is stored as the only item, not its
                // translation. Because this item is a String, the instanceof check in getFields never
                // treats it as a shear head.
                mComboBoxZeusList.addItem( ERROR_NO_SHEARHEAD_KEY ); // use text key instead of message
                mLabelSystemZeusTyp.setText( ATextResource.getText( ERROR_NO_SHEARHEAD_KEY ) );
              }
              else
              {
                // The first entry found becomes the system-chosen shear head shown in the system-mode
                // label. A non-shear-head first entry shows the "no shear head" text instead.
                Object firstZeus = mComboBoxZeusList.getItemAt( 0 );
                if (firstZeus != null && firstZeus instanceof AStahlpilz)
                {
                  mSystemZeus = (AStahlpilz) firstZeus;
                  mLabelSystemZeusTyp.setText( mSystemZeus.getTyp() );
                }
                else
                {
                  mLabelSystemZeusTyp.setText( ATextResource.getText( ERROR_NO_SHEARHEAD_KEY ) );
                }
              }

              // show the list or the found zeus type
              if (pMode == SEARCH_MODE_ZEUS_MANUALLY)
              {
                mComboBoxZeusList.setVisible( true );
              }
              else if (pMode == SEARCH_MODE_ZEUS_AUTOMATICALLY)
              {
                mLabelSystemZeusTyp.setVisible( true );
              }

              mLabelSearchProcessSystemLoadingImage.setVisible( false );
              mLabelSearchProcessManualLoadingImage.setVisible( false );
            }
          } );
        }
      }
    };

    //--- start process ---
    searchZeus.start();
  }

  //  Auf dem Event-Thread ausführen
  //--------------------------------------------------------------------------------
  private void runOnEventThread(Runnable pRunnable)
  {
    try
    {
      SwingUtilities.invokeAndWait( pRunnable );
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //  Spezialzeus entfernen
  //--------------------------------------------------------------------------------
  private void removeSpecialShearHead()
  {
    APosition position = (APosition) ALibGlobals.getProjectNode();
    ADrawList drawList = position.getDrawList();

    // setFields recognises a special shear head only by this element name.
    drawList.deleteElement( "pilzF" );
  }

  //  Positionswerte sichern
  //--------------------------------------------------------------------------------
  private void savePosition()
  {
    System.out.println( "SIA262..AZeusOptionsDialog.savePosition()" );

    APosition position = (APosition) ALibGlobals.getProjectNode();

    // These are the values getFields writes, apart from useShearhead.
    mSaveCUP = position.getCUP();
    mSaveCS = position.getCS();
    mSaveDesign = position.getZeusDesign();
    mSaveDesignMode = position.getZeusDesignMode();
    mSaveDistanceG = position.getZeusDistanceG();
    mSaveDistanceGMode = position.getZeusDistanceGMode();
    mSaveC = position.getCZeus();
    mSaveHPmax = position.getHPmax();
    mSaveHPmaxMode = position.getHPmaxMode();
  }

  //  Positionswerte wiederherstellen
  //--------------------------------------------------------------------------------
  private void restorePosition()
  {
    System.out.println( "SIA262..AZeusOptionsDialog.restorePosition()" );

    APosition position = (APosition) ALibGlobals.getProjectNode();

    position.setCUP( mSaveCUP );
    position.setCS( mSaveCS );
    position.setZeusDesign( mSaveDesign );
    position.setZeusDesignMode( mSaveDesignMode );
    position.setZeusDistanceG( mSaveDistanceG );
    position.setZeusDistanceGMode( mSaveDistanceGMode );
    position.setCZeus( mSaveC );
    position.setHPmax( mSaveHPmax );
    position.setHPmaxMode( mSaveHPmaxMode );
  }

  //  Übernehmen
  //--------------------------------------------------------------------------------
  private void buttonOK_actionPerformed(ActionEvent e)
  {
    System.out.println( "SIA262..AZeusOptionsDialog.buttonOK_actionPerformed()" );

    if (!getFields( true ))
    {
      return;
    }

    mIsOK = true;
    dispose();
  }

  //  Abbrechen
  //--------------------------------------------------------------------------------
  private void buttonCancel_actionPerformed(ActionEvent e)
  {
    mIsOK = false;
    dispose();
  }

  //  Standardwerte setzen
  //--------------------------------------------------------------------------------
  private void buttonDefault_actionPerformed(ActionEvent e)
  {
    // doClick fires the action events, so visibility and enabled states update through
    // actionPerformed just as with a real click.
    mRadioButtonShearheadTypeAuto.doClick();
    mRadioButtonSearchProcessAuto.doClick();

    // doClick toggles, so the checkboxes are clicked only when they are not already ticked.
    if (!mCheckBoxShearheadDistanceG.isSelected())
    {
      mCheckBoxShearheadDistanceG.doClick();
    }

    if (!mCheckBoxShearheadPositionHPmax.isSelected())
    {
      mCheckBoxShearheadPositionHPmax.doClick();
    }

    // Selecting a new CUP fires the item listener, which recalculates HPmax in auto mode and
    // resets the search mode.
    mComboBoxCupDecke.setSelectedItem( 20 );
    mComboBoxCupBoden.setSelectedItem( 20 );
  }

  //  Button-Aktionen
  //--------------------------------------------------------------------------------
  @Override
  public void actionPerformed(ActionEvent pEvent)
  {
    // The cast holds because this listener is added only to buttons and checkboxes.
    AbstractButton button = (AbstractButton) pEvent.getSource();

    // OK and Cancel return early so they skip the search mode reset at the end.
    if (button == mButtonOK)
    {
      buttonOK_actionPerformed( pEvent );
      return;
    }

    if (button == mButtonCancel)
    {
      buttonCancel_actionPerformed( pEvent );
      return;
    }

    if (button == mButtonDefault)
    {
      buttonDefault_actionPerformed( pEvent );
    }
    else if (button == mRadioButtonShearheadTypeAuto)
    {
      setVisibleGandC( true );
    }
    else if (button == mRadioButtonShearheadTypeCross1)
    {
      // Every cross type shows the G and C fields.
      setVisibleGandC( true );
    }
    else if (button == mRadioButtonShearheadTypeCross2)
    {
      setVisibleGandC( true );
    }
    else if (button == mRadioButtonShearheadTypeCross3)
    {
      setVisibleGandC( true );
    }
    else if (button == mCheckBoxShearheadDistanceG)
    {
      mComboBoxShearheadDistanceG.setEnabled( !mCheckBoxShearheadDistanceG.isSelected() );
    }
    else if (button == mCheckBoxShearheadPositionHPmax)
    {
      mInputFieldShearheadPositionHPmax.setEnabled( !mCheckBoxShearheadPositionHPmax.isSelected() );
      updateHpmax( null );
    }
    else if (button == mRadioButtonSearchProcessAuto)
    {
      // These return early so the reset at the end does not override the mode just chosen.
      setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
      return;
    }
    else if (button == mRadioButtonSearchProcessSystem)
    {
      setSearchProcessMode( SEARCH_MODE_ZEUS_AUTOMATICALLY );
      return;
    }
    else if (button == mRadioButtonSearchProcessManual)
    {
      setSearchProcessMode( SEARCH_MODE_ZEUS_MANUALLY );
      return;
    }

    // Any other button change (type, checkboxes, defaults) puts the search back to automatic. This
    // drops a shear head found for the earlier settings.
    setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
  }

  public void focusGained(FocusEvent pEvent)
  {
    AInputField field = (AInputField) pEvent.getSource();
    field.focusGained( false );
  }

  public void focusLost(FocusEvent pEvent)
  {
    AInputField field = (AInputField) pEvent.getSource();
    // Reading the value updates the changed flag. Only an actual change resets the search mode;
    // merely leaving the field does not.
    field.getIntegerValueWhenFocusLost();
    if (field.getChangedFlag())
    {
      setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
    }
  }

  public void itemStateChanged(ItemEvent pEvent)
  {
    // A selection change fires DESELECTED for the old item and SELECTED for the new one; only the
    // latter is handled, so each change acts once.
    if (pEvent.getStateChange() == ItemEvent.DESELECTED)
    {
      return;
    }

    Object source = pEvent.getSource();
    // Only AComboBoxes register this listener.
    AComboBox comboBox = (AComboBox) source;

    if (comboBox == mComboBoxCupDecke || comboBox == mComboBoxCupBoden)
    {
      updateHpmax( comboBox );
      setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
    }
    else if (comboBox == mComboBoxShearheadDistanceG)
    {
      setSearchProcessMode( SEARCH_MODE_AUTOMATICALLY );
    }
  }
}
