package ch.mbh.faplan.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.faplan.command.CommandCantingTable;
import ch.mbh.faplan.util.FaplanConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for definition of the transportation data. 
 * This object will create and organize the GUI components.
 */
public class TransportationPanel extends JPanel implements Observer, FaplanConstants {
  
  /** 
   * Possible values for the items in the ComboBox for the anchor systems the user can choose. 
   * Used for the item presentation of the AnchorSystem ComboBox (mComboBoxAnchorSystem). 
  */
  private String[] ANCHOR_SYSTEMS = { "KKA (Kugelkopftransportanker)", "GTA  (Gewindetransportanker)",
    "FLA (Flachanker)" };
  
  /** 
   * Possible values for the items in the ComboBox for the type of casings the user can choose. 
   * Used for the item presentation of the CasingType ComboBox (mComboBoxCasingType). 
  */
  private String[] CASING_TYPES = { "geölte Stahlschalung", "glatte Holzschalung",
    "TT-Platten", "Kassettendecken" };
  
  /** 
   * Possible values for the items in the ComboBox for the amount of anchors for transportation the user can choose. 
   * Used for the item presentation of the AnchorCount ComboBox (mComboBoxAnchorCount). 
  */
  private String[] ANCHOR_COUNTS = { "2-fach", "4-fach", "4-fach Ausgleichsgehänge" };
  
  /** 
   * Possible values for the items in the ComboBox for the lifting gear, the user can choose. 
   * Used for the item presentation of the LiftingGear ComboBox (mComboBoxLiftingGear). 
  */
  private String[] LIFTING_GEARS = { "Stationärer Kran, Hubgeschw. < 90m/min", "Stationärer Kran, Hubgeschw. > 90m/min",
    "Heben u. transp. mit mobilem Kran in ebenem Gelände", "Heben u. transp. mit mobilem Kran in unebenem Gelände", "Heben u. transp. mit Gabelstapler in unebenem Gelände" };
  
  /** 
   * Possible values for the items in the ComboBox for the load level the user can choose. 
   * Used for the item presentation of the LoadLevel ComboBox (mComboBoxLoadLevels). 
  */
  private String[] LOAD_LEVELS = { "1.3", "2.5", "5.0", "10.0", "20.0" };
  
  /** 
   * Possible values for the items in the ComboBox for the cable angle, the user can choose. 
   * Used for the item presentation of the CableAngle ComboBox (mComboBoxCableAngles). 
  */
  private String[] CABLE_ANGLES = { "90°", "80°", "70°", "60°", "45°", "30°" };
  
  /** key for the resource in ATextResource */
  private static final String LABEL_PANEL_TITLE_KEY     = "faplan.gui.TransportationPanel.title";
  /** key for the resource in ATextResource */
  private static final String LABEL_ANCHOR_SYSTEM_KEY   = "faplan.gui.transportation.anchorSystem";
  /** key for the resource in ATextResource */
  private static final String LABEL_CANTING_TABLE_KEY   = "faplan.gui.transportation.cantingTable";
  /** key for the resource in ATextResource */
  private static final String LABEL_CASING_TYPE_KEY     = "faplan.gui.transportation.casingType";
  /** key for the resource in ATextResource */
  private static final String LABEL_ANCHOR_COUNT_KEY    = "faplan.gui.transportation.anchorCount";
  /** key for the resource in ATextResource */
  private static final String LABEL_LIFTING_GEAR_KEY    = "faplan.gui.transportation.liftingGear";
  /** key for the resource in ATextResource */
  private static final String LABEL_LOAD_LEVEL_KEY      = "faplan.gui.transportation.loadLevel";
  /** key for the resource in ATextResource */
  private static final String LABEL_CABLE_ANGLE_KEY     = "faplan.gui.transportation.cableAngle";
  
  /** defines the text label for the anchor order (label) */
  private JLabel mLabelAnchorSystem = new JLabel();
  
  /** defines the text label for the construction of cantings ( checkbox ) */
  private JLabel mLabelCantingTable = new JLabel();
  
  /** defines the text label for the type of casing ( combo box ) */
  private JLabel mLabelCasingType = new JLabel();
  
  /** defines the text label for the amount of anchors for transportation ( combo box ) */
  private JLabel mLabelAnchorCount = new JLabel();
  
  /** defines the text label for the lifting gear used ( combo box ) */
  private JLabel mLabelLiftingGear = new JLabel();
  
  /** defines the text label for the load level ( combo box ) */
  private JLabel mLabelLoadLevel = new JLabel();
  
  /** defines the text label for the cable driver angle ( combo box ) */
  private JLabel mLabelCableAngle = new JLabel();
  
  /** instance of the combo box for the three possible anchor systems */
  private AComboBox mComboBoxAnchorSystem = 
    new AComboBox( ANCHOR_SYSTEMS );
  
  /** checkbox to define if the element need a canting table or not */
  private JCheckBox mCheckBoxCantingTable = new JCheckBox();
  
  /** instance of the combo box for the possible casing types */
  private AComboBox mComboBoxCasingType = 
    new AComboBox( CASING_TYPES );
  
  /** instance of the combo box for the amount of anchors (2fach/4fach) */
  private AComboBox mComboBoxAnchorCount = 
    new AComboBox( ANCHOR_COUNTS );
  
  /** instance of the combo box for the lifting gear type used */
  private AComboBox mComboBoxLiftingGear = 
    new AComboBox( LIFTING_GEARS );
  
  /**
   * The items are plain strings, shown and selected exactly as listed in LOAD_LEVELS.
   */
  private AComboBox mComboBoxLoadLevels = 
    new AComboBox( LOAD_LEVELS );
  
  private AComboBox mComboBoxCableAngles = 
    new AComboBox( CABLE_ANGLES );
  
  /**
   * Constructor for the Object
   */
  public TransportationPanel() {
     // The observer is registered before the components are built. If building throws, the stack
     // trace and error log are shown, the partly built panel is still returned, and it still
     // receives text updates.
     try {
      ATextResource.addObserver( this );
      initComponents();
      textInit();
    } catch ( Exception ex ) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  /**
   * Initialize the layout and the components
   * @exception java.lang.Exception
   */
  private void initComponents() throws Exception {
    this.setLayout( new BorderLayout() );
    // Each combo box gets its own action command id, 30 to 35. The canting table checkbox has no
    // id and instead carries a CommandCantingTable action bound to that checkbox.
    mComboBoxAnchorSystem.setActionCommandId( ACTION_COMBOBOX_ANCHOR_SYSTEM );
    mCheckBoxCantingTable.setAction( new CommandCantingTable( mCheckBoxCantingTable ) );
    mComboBoxCasingType.setActionCommandId( ACTION_COMBOBOX_CASING_TYPE );
    mComboBoxAnchorCount.setActionCommandId( ACTION_COMBOBOX_ANCHOR_COUNT );
    mComboBoxLiftingGear.setActionCommandId( ACTION_COMBOBOX_LIFTING_GEAR );
    mComboBoxLoadLevels.setActionCommandId( ACTION_COMBOBOX_LOAD_LEVELS );
    mComboBoxCableAngles.setActionCommandId( ACTION_COMBOBOX_CABLE_ANGLES );
    mComboBoxAnchorSystem.setFocusTraversable( true );
    mComboBoxCasingType.setFocusTraversable( true );
    mComboBoxAnchorCount.setFocusTraversable( true );
    mComboBoxLiftingGear.setFocusTraversable( true );
    mComboBoxLoadLevels.setFocusTraversable( true );
    mComboBoxCableAngles.setFocusTraversable( true );

    this.add( buildMainPanel(), BorderLayout.CENTER );
  }
  
  /**
   * Generate the main panel
   * @return javax.swing.JComponent - The main panel
   */
  private JComponent buildMainPanel() {
    // First define the generic panel, which holds all other panels
    ATitleBar titleBar = new ATitleBar( LABEL_PANEL_TITLE_KEY );

    // define the grid of the whole panel
    FormLayout layout = new FormLayout( "0dlu, pref, 5dlu, pref, 0:grow, 0dlu",
      "0dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, "
      + "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 0dlu" );
    // The setup for building the panels
    PanelBuilder builder = new PanelBuilder( layout );
    // Grid: column 2 holds the labels, column 4 the inputs, and column 5 absorbs the extra width.
    // The even rows 2 to 16 hold the content, the odd rows are gaps, and the title spans all six
    // columns in row 2.
    CellConstraints cc = new CellConstraints();

    // now fill in the panels with the components
    builder.add( titleBar, cc.xywh( 1, 2, 6, 1 ) );

    // The on-screen order differs from the field order: canting table first, then anchor system,
    // lifting gear, casing type, anchor count, load level and cable angle.
    builder.add( mLabelCantingTable, cc.xy( 2, 4 ) );
    builder.add( mLabelAnchorSystem, cc.xy( 2, 6 ) );
    builder.add( mLabelLiftingGear, cc.xy( 2, 8 ) );
    builder.add( mLabelCasingType, cc.xy( 2, 10 ) );
    builder.add( mLabelAnchorCount, cc.xy( 2, 12 ) );
    builder.add( mLabelLoadLevel, cc.xy( 2, 14 ) );
    builder.add( mLabelCableAngle, cc.xy( 2, 16 ) );
    
    // The checkbox, anchor system and lifting gear span columns 4 and 5, so they stretch with the
    // panel width. The remaining combo boxes keep their preferred width in column 4.
    builder.add( mCheckBoxCantingTable, cc.xywh( 4, 4, 2, 1 ) );
    builder.add( mComboBoxAnchorSystem, cc.xywh( 4, 6, 2, 1 ) );
    builder.add( mComboBoxLiftingGear, cc.xywh( 4, 8, 2, 1 ) );
    builder.add( mComboBoxCasingType, cc.xy( 4, 10 ) );
    builder.add( mComboBoxAnchorCount, cc.xy( 4, 12 ) );
    builder.add( mComboBoxLoadLevels, cc.xy( 4, 14 ) );
    builder.add( mComboBoxCableAngles, cc.xy( 4, 16 ) );

    return builder.getPanel();
  }
  
  /**
   * Initialize the texts ("labels") for the components
   */
  private void textInit() {
    // Only the labels are translated. The combo box items keep the fixed strings from the arrays
    // above.
    mLabelAnchorSystem.setText( ATextResource.getText( LABEL_ANCHOR_SYSTEM_KEY ) );
    mLabelCantingTable.setText( ATextResource.getText( LABEL_CANTING_TABLE_KEY ) );
    mLabelCasingType.setText( ATextResource.getText( LABEL_CASING_TYPE_KEY ) );
    mLabelAnchorCount.setText( ATextResource.getText( LABEL_ANCHOR_COUNT_KEY ) );
    mLabelLiftingGear.setText( ATextResource.getText( LABEL_LIFTING_GEAR_KEY ) );
    mLabelLoadLevel.setText( ATextResource.getText( LABEL_LOAD_LEVEL_KEY ) );
    mLabelCableAngle.setText( ATextResource.getText( LABEL_CABLE_ANGLE_KEY ) );
  }

  /**
   * Reinitialization of the texts ("labels") for the components
   * @param o Source of the notify, not used in this method
   * @param arg not used in this method
   */
  @Override
  public void update( Observable o, Object arg ) {
    // Any notification reloads all label texts; the source and the argument are ignored.
    textInit();
  }

}
