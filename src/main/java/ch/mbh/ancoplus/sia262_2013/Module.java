/*
 * Plugs one calculation module into the shared main frame: it creates the module's Swing toolbar
 * buttons and menu items, inserts them into the frame, removes them again, and normalizes position
 * and property values. The constructor creates the components once. Which components exist depends
 * on the isPreCalculation and isAncoplusSchub flags; components that are not created stay null.
 * doIt prepares the database, position and layers. buildModuleDependentGUI then attaches
 * components to the frame and stores references to the frame's toolbar and menus, which
 * buildAccessKeyDependentGUI and clearUp need afterwards, so it must run before both.
 * buildAccessKeyDependentGUI adds further items chosen by access-key bits, creating them lazily,
 * and ends with evalLage. clearUp detaches everything, so the same component instances are reused
 * on the next build.
 */
package ch.mbh.ancoplus.sia262_2013;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.swing.AMenuBar;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.ancoplus.sia262_2013.calculation.SIA262_2013;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandDmax;
import ch.mbh.ancoplus.sia262_2013.commands.Command2KrFactor;
import ch.mbh.ancoplus.sia262_2013.commands.Command3KrFactor;
import ch.mbh.ancoplus.sia262_2013.commands.CommandAxisImport;
import ch.mbh.ancoplus.sia262_2013.commands.CommandAxisImportExport;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionAncoplus;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionAncoplusAncolight;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionAncoplusForte;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionAncoplusZeus;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionAncoplusZeusBlech;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCalculationOptionDefault;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusExport;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusImport;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusImportExport;
import ch.mbh.ancoplus.sia262_2013.commands.CommandKrFactor;
import ch.mbh.ancoplus.sia262_2013.commands.CommandPostReinforcementDiamDist;
import ch.mbh.ancoplus.sia262_2013.commands.CommandPreReinforcementDiamDist;
import ch.mbh.ancoplus.sia262_2013.commands.CommandPrefabricatedColumn;
import ch.mbh.ancoplus.sia262_2013.commands.CommandReinforcementCM2;
import ch.mbh.ancoplus.sia262_2013.commands.CommandReinforcementDiamNumber;
import ch.mbh.ancoplus.sia262_2013.commands.CommandReinforcementMM2;
import ch.mbh.ancoplus.sia262_2013.commands.CommandReinforcementPercent;
import ch.mbh.ancoplus.sia262_2013.commands.CommandZeusOptions;
import ch.mbh.ancoplus.sia262_2013.database.ModuleDatabase;
import ch.mbh.ancoplus.sia262_2013.graphics.AShapeStuetzeWandInnen;
import ch.mbh.ancoplus.sia262_2013.util.Constants;
import ch.mbh.graphViewerFX.GraphViewerFX;
import ch.mbh.graphViewerFX.command.CommandSwingGraphViewerFX;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.AToolBarList;
import com.dradaren.anco2002.commands.ACommandAnchorDiameter;
import com.dradaren.anco2002.commands.ACommandCalculate;
import com.dradaren.anco2002.commands.ACommandExportData;
import com.dradaren.anco2002.commands.ACommandHelpAncoPLUS;
import com.dradaren.anco2002.commands.ACommandHelpDatasheets;
import com.dradaren.anco2002.commands.ACommandHelpZEUS;
import com.dradaren.anco2002.commands.ACommandImportData;
import com.dradaren.anco2002.commands.ACommandProduction;
import com.dradaren.anco2002.commands.ACommandProductionPosition;
import com.dradaren.anco2002.commands.ACommandProductionProject;
import com.dradaren.anco2002.commands.ACommandSaveAndCopyProject;
import com.dradaren.anco2002.commands.AToolBarCommandOpenings;
import com.dradaren.anco2002.gui.ADynamicPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.layer.ALayerMeasuring;
import com.dradaren.anco2002.layer.ALayerTension;
import com.dradaren.anco2002.layer.ALayerTorqueMeasuring;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * One instance keeps its components for its whole lifetime, so repeated build and clearUp cycles
 * reuse the same buttons and menu items. The inherited mProperties and mAncoPLUSFrame supply the
 * flags and the target frame for every method.
 */
public class Module extends CalculationModule
{
  private static final String MENU_EXTRA_CALCULATIONS_KEY = "MENU_EXTRA_CALC";
  private static final String DEFAULT_BETONQUALITAET_KEY = "sia262_2013.default.betonqualitaet";
  private static final String HINT_NEW_ANCOPLUS_TYPES_0 = "sia262_2013.warning.newAncoplusTypes0";
  private static final String HINT_NEW_ANCOPLUS_TYPES_1 = "sia262_2013.warning.newAncoplusTypes1";
  private static final String HINT_NEW_ANCOPLUS_TYPES_2 = "sia262_2013.warning.newAncoplusTypes2";
  private static final String HINT_NEW_ANCOPLUS_TYPES_3 = "sia262_2013.warning.newAncoplusTypes3";
  private static final String HINT_NEW_ANCOPLUS_TYPES_4 = "sia262_2013.warning.newAncoplusTypes4";
  private static final String HINT_NEW_ANCOPLUS_TYPES_5 = "sia262_2013.warning.newAncoplusTypes5";
  private static final String HINT_NEW_ANCOPLUS_TYPES_6 = "sia262_2013.warning.newAncoplusTypes6";
  private static final String HINT_NEW_ANCOPLUS_TYPES_7 = "sia262_2013.warning.newAncoplusTypes7";
  private static final String HINT_NEW_ANCOPLUS_TYPES_8 = "sia262_2013.warning.newAncoplusTypes8";
  private static final String HINT_NEW_ANCOPLUS_TYPES_9 = "sia262_2013.warning.newAncoplusTypes9";
  private static final String HINT_NEW_ANCOPLUS_TYPES_10 = "sia262_2013.warning.newAncoplusTypes10";
  private static final String HINT_NEW_ANCOPLUS_TYPES_11 = "sia262_2013.warning.newAncoplusTypes11";
  private static final String HINT_NEW_ANCOPLUS_TYPES_12 = "sia262_2013.warning.newAncoplusTypes12";
  
  /**
   * Thirteen text keys, index 0 to 12, handed as one array to showTipsAndHints in doIt.
   */
  private static final String[] HINT_NEW_ANCOPLUS_TYPES = { HINT_NEW_ANCOPLUS_TYPES_0, HINT_NEW_ANCOPLUS_TYPES_1, HINT_NEW_ANCOPLUS_TYPES_2, HINT_NEW_ANCOPLUS_TYPES_3, HINT_NEW_ANCOPLUS_TYPES_4, HINT_NEW_ANCOPLUS_TYPES_5, HINT_NEW_ANCOPLUS_TYPES_6 , HINT_NEW_ANCOPLUS_TYPES_7 , HINT_NEW_ANCOPLUS_TYPES_8 , HINT_NEW_ANCOPLUS_TYPES_9 , HINT_NEW_ANCOPLUS_TYPES_10 , HINT_NEW_ANCOPLUS_TYPES_11 , HINT_NEW_ANCOPLUS_TYPES_12 };

  /**
   * Text key for the title of the graph viewer command's dialog, set in initComponents.
   */
  protected static final String GRAPH_VIEWER_TITLE = "sia262_2013.graphViewer.title";
  /**
   * Text key whose resolved text replaces the default label of mMenuHelpAncoPLUS.
   */
  private static final String DIALOG_TITLE_FORTE_KEY = "TITLE_HELP_ANCOPLUS_ANCOFORTE";

  //Components
  protected JToolBar               mToolBar                  = null;
  /**
   * Created lazily in buildAccessKeyDependentGUI only when access-key bit 2 or 0x80 is set, so
   * clearUp and setTextStrings must check it for null.
   */
  protected AToolBarButton         mButtonSaveAndCopy        = null;
  /**
   * Inserted only when mButtonCubusImportExport exists. clearUp still removes it unconditionally,
   * and Container.remove has no effect on a component that is not a child.
   */
  protected JLabel                 mToolBarSeparator1       = null;
  /**
   * Stays null in pre-calculation or isAncoplusSchub mode, and its null value tells the build,
   * clear and text methods to skip the whole import/export group.
   */
  private   AToolBarButton         mButtonCubusImportExport  = null;
  private   AToolBarButton         mButtonAxisImportExport   = null;
  protected JLabel                 mToolBarSeparator2       = null;
  private   AToolBarButton         mButtonZeusOptions        = null;
  private   AToolBarToggleButton   mButtonKrFactor           = null;
  private   AToolBarToggleButton   mButtonPrefabricated      = null;
  private   AToolBarButton         mButtonAnchorDiameter     = null;
  protected AToolBarButton         mButtonGraphViewer        = null;
  protected JLabel                 mToolBarSeparator3       = null;
  protected AToolBarButton         mButtonProductionPosition = null;
  protected AToolBarButton         mButtonProductionProject  = null;
  protected AToolBarButton         mButtonProduction         = null;
  
  /**
   * Insertion cursor into the frame toolbar. Each insert pre-increments it, so starting from 3 the
   * first module component lands at index 4. With both import/export buttons present, indices 4 to
   * 9 are used and the cursor ends at 9.
   */
  protected int                    mToolBarIndex             = 0;
  /**
   * Three separate 5-pixel struts, because a Swing component can sit in only one container at a
   * time.
   */
  private   Component              mStrutCubus1              = Box.createHorizontalStrut(5);
  private   Component              mStrutCubus2              = Box.createHorizontalStrut(5);
  private   Component              mStrutAxis                = Box.createHorizontalStrut(5);
  
  /**
   * References to the frame's import, export, help and extra menus, captured in
   * buildModuleDependentGUI so that clearUp can remove exactly this module's items.
   */
  private JMenu                    mImportMenu               = null;
  private JMenuItem                mMenuFileCubusImport      = null;
  private JMenuItem                mMenuFileDataImport       = null;
  private JMenuItem                mMenuFileAxisImport       = null;
  private JMenu                    mExportMenu               = null;
  private JMenuItem                mMenuFileCubusExport      = null;
  private JMenuItem                mMenuFileDataExport       = null;
  private JMenuItem                mMenuFileAxisExport       = null;
  protected JMenu                    mHelpMenu                 = null;
  protected JMenuItem                mMenuHelpDatasheets       = null;
  private JMenuItem                mMenuHelpAncoPLUS         = null;
  private JMenuItem                mMenuHelpZEUS             = null;
  protected JSeparator               mHelpMenuSeparator        = null;
  private JMenu                    mExtraMenu                = null;
  private JMenu                    mExtraMenuCalculation     = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemDefault             = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemAncoPLUSForte       = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemAncoPLUSZeus        = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemAncoPLUS            = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemAncoPLUSAncoLIGHT   = null;
  private JRadioButtonMenuItem     mRadioButtonMenuItemZEUSBlech           = null;
  /**
   * Keeps at most one calculation option selected. mRadioButtonMenuItemZEUSBlech joins it later,
   * only when the access key allows it.
   */
  private ButtonGroup              mCalculationGroup           = null;
  
  protected JMenu                  mMenuReinforcement          = null;
  private JMenuItem                mMenuReinforcementPercent   = null;
  private JMenuItem                mMenuReinforcementDiamDist  = null;
  private JMenuItem                mMenuReinforcementNumberDiam = null;
  protected JMenuItem              mMenuReinforcementCM2       = null;
  private JMenuItem                mMenuReinforcementMM2       = null;
  
  private AToolBarButton         mButtonDmax               = null;
  
  /**
   * Menu bar that carries the module title menu and is handed to the frame in
   * buildModuleDependentGUI.
   */
  protected AMenuBar               mModuleTitleBar           = new AMenuBar();
  protected JMenu                  mMenuModuleTitle          = new JMenu();
  private Command2KrFactor       mCommand2KrFactor         = null;
  private Command3KrFactor       mCommand3KrFactor         = null;
  private CommandZeusOptions     mCmdZeusOptions           = null;
  
  /**
   * Text key remembered by setModuleTitle so setTextStrings can re-read the title after a text
   * change.
   */
  protected String                 mModuleTitleKey           = null;
  /**
   * Label showing getSmallIcon at a preferred size of 16 by 24 pixels, next to the module title
   * bar.
   */
  protected JLabel                 mMenuModuleIcon           = new JLabel();
  
  //
  //Konstruktor
  //
  public Module()
  {
    // Only creates components here. Nothing is attached to the frame until buildModuleDependentGUI
    // runs.
    initComponents();
  }

  /**
   * Any exception, for example ImageIO.read throwing on a missing icon resource, is caught at the
   * end. Fields assigned after the failing step remain null.
   */
  protected void initComponents()
  {
    try
    {
      mToolBarSeparator1       = AUtil.getToolBarSeparator24();
      mToolBarSeparator2       = AUtil.getToolBarSeparator24();
      mHelpMenuSeparator      = new JSeparator(SwingConstants.HORIZONTAL);
      
      // Toggle and anchor-diameter buttons come from command singletons that own them. Zero insets
      // make them match the other compact toolbar buttons.
      mButtonPrefabricated  = (AToolBarToggleButton)CommandPrefabricatedColumn.getInstance(this).getComponent();
      mButtonPrefabricated.setMargin(new Insets(0,0,0,0));

      mButtonAnchorDiameter = (AToolBarButton)ACommandAnchorDiameter.getInstance().getComponent();
      mButtonAnchorDiameter.setMargin(new Insets(0,0,0,0));

      // The graph viewer command and its button are linked both ways: the button is built from the
      // command, and the command is told its component.
      CommandSwingGraphViewerFX cmdGraphViewerFX = CommandSwingGraphViewerFX.getInstance();
      mButtonGraphViewer = new AToolBarButton(cmdGraphViewerFX);
      mButtonGraphViewer.setMargin(new Insets(0,0,0,0));
      cmdGraphViewerFX.setComponent(mButtonGraphViewer);
      cmdGraphViewerFX.setDialogTitleKey(GRAPH_VIEWER_TITLE);
      // Empty first argument, two axis labels, legend on the right. The formats and the shared
      // calculate command are configured right after.
      cmdGraphViewerFX.initLineChart("", "\u03c8 [\u2030]", "V [kN]", GraphViewerFX.LegendAlignment.RIGHT );
      cmdGraphViewerFX.setFormats( APrint.FORMAT_0, APrint.FORMAT0000);
      cmdGraphViewerFX.setCalculationCommand( ACommandCalculate.getInstance() );
      
      
      // mProperties may already be set by the superclass. If not, the global properties object is
      // used, because the flag checks below dereference it.
      if(mProperties == null)
      {
        mProperties         = (AProperties)ALibGlobals.getProperties();
      }
      
      // The ZEUS options command receives this module and its own button. evalLage later toggles
      // the command's enabled state.
      mCmdZeusOptions = CommandZeusOptions.getInstance(this);
      mButtonZeusOptions        = new AToolBarButton(mCmdZeusOptions);
      mButtonZeusOptions.setMargin(new Insets(2,2,2,2));
      mButtonZeusOptions.setBorderPainted(false);
      mCmdZeusOptions.setComponent(mButtonZeusOptions);
      
      mButtonDmax               = new AToolBarButton(ACommandDmax.getInstance());
      mButtonDmax.setMargin(new Insets(2,2,2,2));
      mButtonDmax.setBorderPainted(false);

      // Import/export buttons and menu items exist only outside pre-calculation and outside
      // isAncoplusSchub mode. mMenuFileAxisExport is never assigned here.
      if (!mProperties.isPreCalculation())
      {
        BufferedImage bi = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/cubus.gif"));

        // A width of -1 in getScaledInstance keeps the aspect ratio, so a 40x32 image becomes
        // 25x20 to fit the 20-pixel toolbar height.
        ImageIcon iconCubus = new ImageIcon(bi.getScaledInstance(-1, 20, Image.SCALE_AREA_AVERAGING));
        if (!mProperties.isAncoplusSchub())
        {
        mButtonCubusImportExport     = new AToolBarButton(CommandCubusImportExport.getInstance());
        mButtonCubusImportExport.setBorder(BorderFactory.createEtchedBorder());
        mButtonCubusImportExport.setIcon(iconCubus);
        // The command is given the button as its invoker.
        CommandCubusImportExport.getInstance().setInvoker(mButtonCubusImportExport);
        mMenuFileCubusImport     = new JMenuItem(CommandCubusImport.getInstance());
        mMenuFileCubusExport     = new JMenuItem(CommandCubusExport.getInstance());

        BufferedImage biAxis = ImageIO.read(Constants.MODULE_CLASS.getResource("icons/axisvm.jpg"));
        ImageIcon iconAxis = new ImageIcon(biAxis.getScaledInstance(-1, 20, Image.SCALE_AREA_AVERAGING));

        mButtonAxisImportExport    = new AToolBarButton(CommandAxisImportExport.getInstance());
        mButtonAxisImportExport.setBorder(BorderFactory.createEtchedBorder());
        mButtonAxisImportExport.setIcon(iconAxis);
        CommandAxisImportExport.getInstance().setInvoker(mButtonAxisImportExport);
        mMenuFileAxisImport      = new JMenuItem(CommandAxisImport.getInstance());
        }
      }
      
      mMenuHelpDatasheets      = new JMenuItem(ACommandHelpDatasheets.getInstance());
      mMenuHelpAncoPLUS        = new JMenuItem(ACommandHelpAncoPLUS.getInstance());
      // Uses the text behind DIALOG_TITLE_FORTE_KEY instead of the command's own label.
      mMenuHelpAncoPLUS.setText(ATextResource.getText(DIALOG_TITLE_FORTE_KEY));
      mMenuHelpZEUS            = new JMenuItem(ACommandHelpZEUS.getInstance());

      // The radio items are built from new command objects, unlike the singleton commands
      // elsewhere in this method.
      mRadioButtonMenuItemDefault            = new JRadioButtonMenuItem(new CommandCalculationOptionDefault());
      mRadioButtonMenuItemAncoPLUSForte      = new JRadioButtonMenuItem(new CommandCalculationOptionAncoplusForte());
      mRadioButtonMenuItemAncoPLUSZeus       = new JRadioButtonMenuItem(new CommandCalculationOptionAncoplusZeus());
      mRadioButtonMenuItemAncoPLUS           = new JRadioButtonMenuItem(new CommandCalculationOptionAncoplus());
      mRadioButtonMenuItemAncoPLUSAncoLIGHT  = new JRadioButtonMenuItem(new CommandCalculationOptionAncoplusAncolight());
      
      // Created without a label. setTextStrings sets its text from MENU_EXTRA_CALCULATIONS_KEY,
      // and doIt selects mRadioButtonMenuItemDefault.
      mExtraMenuCalculation    = new JMenu();
      mExtraMenuCalculation.add(mRadioButtonMenuItemDefault);
      mExtraMenuCalculation.add(mRadioButtonMenuItemAncoPLUSZeus);
      mExtraMenuCalculation.add(mRadioButtonMenuItemAncoPLUSAncoLIGHT);
      mExtraMenuCalculation.add(mRadioButtonMenuItemAncoPLUS);

      // The same four items as in the menu form one exclusive group.
      mCalculationGroup = new ButtonGroup();
      mCalculationGroup.add(mRadioButtonMenuItemDefault);
      mCalculationGroup.add(mRadioButtonMenuItemAncoPLUSZeus);
      mCalculationGroup.add(mRadioButtonMenuItemAncoPLUSAncoLIGHT);
      mCalculationGroup.add(mRadioButtonMenuItemAncoPLUS);
      
      
      
      // These menu items wrap the same button-instance commands that setReinforcementSelections
      // updates by UG type.
      mMenuReinforcementPercent = new JMenuItem((CommandReinforcementPercent.getButtonInstance()));
      mMenuReinforcementCM2     = new JMenuItem((CommandReinforcementCM2.getButtonInstance()));
      mMenuReinforcementMM2     = new JMenuItem((CommandReinforcementMM2.getButtonInstance()));
      
      // Pre-calculation and post-calculation use different diameter/distance commands behind the
      // same field.
      if(mProperties.isPreCalculation())
      {
        mMenuReinforcementDiamDist = new JMenuItem((CommandPreReinforcementDiamDist.getButtonInstance()));
      }
      else
      {
        mMenuReinforcementDiamDist = new JMenuItem((CommandPostReinforcementDiamDist.getButtonInstance()));
      }

      // mMenuReinforcementNumberDiam exists only in isAncoplusSchub mode. It is enabled exactly
      // when mMenuReinforcementDiamDist is disabled, decided by whether the Lage is a Traeger or
      // Unterzug.
      if(mProperties.isAncoplusSchub())
      {
        mMenuReinforcementNumberDiam = new JMenuItem((CommandReinforcementDiamNumber.getButtonInstance()));
        
        if( ACalculation.isTraegerOrUnterzug(mProperties.getLage()) )
        {
          mMenuReinforcementDiamDist.setEnabled(false);
          mMenuReinforcementNumberDiam.setEnabled(true);
        }
        else
        {
          mMenuReinforcementDiamDist.setEnabled(true);
          mMenuReinforcementNumberDiam.setEnabled(false);
        }
      }
     
      // The two Kr-factor commands get this module. Their menu items are created in
      // buildModuleDependentGUI.
      mCommand2KrFactor = new Command2KrFactor(this);
      mCommand3KrFactor = new Command3KrFactor(this);

      mModuleTitleBar.setBorderPainted(false);
      
      // Registers this module with the access manager.
      ALibAccessManager.addComponent( this );
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  /****************************************************************************
    doIt
  */
  public void doIt()
  {
    // Globale Variablen setzen: Edges dürfen rotiert werden.
    AGlobals.setEdgeRotatable(true);
    
    // Datenbank für Normen und Diämter initialisieren.
    ModuleDatabase.initialize(getModuleName());
    
    // Runs before super.initialize and changes both the global project node and mProperties. Each
    // normalization is applied to the two objects separately because they can disagree.
    APosition position = (APosition)ALibGlobals.getProjectNode();
    position.setApproachLevel( mProperties.getApproachLevel() );
    
    if(mProperties.isAncoplusSchub())
    {
      // In isAncoplusSchub mode, a fixed option setup is written to the properties and copied to
      // the position so both hold the same value.
      mProperties.setOptionSetup(533143578L);
      position.setOptionSetup( mProperties.getOptionSetup() );
    }
    // UG types 1 and 4 are mapped to 5 for a Traeger or Unterzug Lage, and 5 is mapped back to 4
    // otherwise. This matches setReinforcementSelections: case 5 uses the DiamNumber command,
    // which is enabled only for those Lagen. Example: type 4 on a Traeger becomes 5.
    if(ACalculation.isTraegerOrUnterzug(mProperties.getLage()))
    {
      int ugType = mProperties.getUGType();
      if(ugType  == 1 || ugType  == 4)
      {
        mProperties.setUGType(5);
      }
      ugType = position.getUGType();
      if(ugType  == 1 || ugType  == 4)
      {
        position.setUGType(5);
      }
    }
    else
    {
      if(mProperties.getUGType() == 5)
      {
        mProperties.setUGType(4);
      }
      if(position.getUGType()  == 5)
      {
        position.setUGType( 4);
      }
    }
    
    
    
    
    
    
     
    // Ruft die Methode initialize() der Oberklasse auf.
    super.initialize();
    
    // Kr-Faktor standardmässig auf 3 setzen
    if( mProperties.getKrFactor() == 0  )
    {
      // A Kr factor of 0 counts as unset and is replaced by the default.
      mProperties.setKrFactor(Constants.DEFAULT_KR_FACTOR);
    }
       
   
    // Kr max auf 1.5 bzw 2.0 setzen
    if(mProperties.getKrFactor() == Constants.KR_SPECIAL)
    {
      // The static limit on SIA262_2013 is shared by all calculations. It is set from the
      // properties' Kr factor before any calculation runs: 1.5 for KR_SPECIAL and 2.0 for every
      // other value.
      SIA262_2013.m262_Kr_max_QRDUa = 1.5;
    }
    else
    {
      SIA262_2013.m262_Kr_max_QRDUa = 2.0;
    }
    
    // Default-Betonqualität setzen, falls keine gesetzt ist
    if( mProperties.getBetonQualitaet() == null || mProperties.getBetonQualitaet().length() == 0 )
    {
      // Covers both a null and an empty concrete quality. Any other existing value is kept.
      mProperties.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    }
    
    // The graph viewer reports its actions through the global action listener using the command
    // string "190".
    GraphViewerFX.setActionListener( AGlobals.getActionListener() );
    GraphViewerFX.setActionCommand( String.valueOf( 190 ) );
      
    MLayerManager.showVisibleSwitch();
    MLayerManager.showColor();

    // Layer für RUN-Anzeige immer einen Layer erzeugen!
    ALayerMeasuring.getInstance();
    // ALayerMeasuring.getInstance is called for its side effect of creating the layer. The torque
    // layer is registered in every mode, the tension layer only outside isAncoplusSchub mode.
    ALayerTorqueMeasuring.registerLayer();
    if(!mProperties.isAncoplusSchub())
    {
      ALayerTension.registerLayer();
    }
    int tensionLayer = mProperties.getTensionLayer();
    // Only -2 hides the tension layer. Every other stored value, including 0 and -1, makes it
    // visible.
    if( tensionLayer == -2 )
    {
      ALayerTension.setVisible( false );
    }
    else
    {
      ALayerTension.setVisible( true );
    }

    // Each doIt resets the calculation option to the default radio item and the position's option
    // to 1, whatever was selected before.
    mRadioButtonMenuItemDefault.setSelected(true);
    position.setOptionCalculation(1);
    
    // Im AncoPLUS Hinweise anzeigen
    if( !mProperties.isAncoSAN()  && !mProperties.isAncoplusSchub())
    {
      // invokeLater runs the hint display after the current event finishes. Hints appear only when
      // neither isAncoSAN nor isAncoplusSchub is set, so they never coincide with the external
      // panel shown below.
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          mAncoPLUSFrame.showTipsAndHints(HINT_NEW_ANCOPLUS_TYPES);
        }
      });
    }
    if(mProperties.isAncoSAN())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          ADynamicPanel ancosanPanel = mAncoPLUSFrame.getExternalPanel();
          ancosanPanel.setComponentVisible(true);
        }
      });
    }
    
  }

  /****************************************************************************
    moduleDatabaseInitzialize
  */
  protected void moduleDatabaseInitzialize()
  {
    // Obtains the singleton first, then initializes it for this module's name.
    ModuleDatabase.getInstance();
    ModuleDatabase.initialize(getModuleName());
  }
  
  /****************************************************************************
    clearUp
  */
  public void clearUp()
  {
    // Reverses buildAccessKeyDependentGUI: it disables the three components enabled by access-key
    // bit 0x40, then clears the tool list panel.
    AToolBarList editorToolBarList = mProperties.getToolBarList();

    editorToolBarList.setEditorComponentDisabled("pilzRotations");
    editorToolBarList.setEditorComponentDisabled("pilzSpecial");
    editorToolBarList.setEditorComponentDisabled("pilzAnalyse");
    
    editorToolBarList.clearToolListPanel();

    // Flag für ZEUS auf false setzen
    mProperties.setZeusValid(false);

    // mToolBar is null until buildModuleDependentGUI has run once. The inner null checks mirror
    // the optional creation of each button.
    if( mToolBar != null )
    {
      if( mButtonSaveAndCopy != null )
      {
        mToolBar.remove(mButtonSaveAndCopy);
      }
      mToolBar.remove(mToolBarSeparator1);
      if( mButtonCubusImportExport != null )
      {
        mToolBar.remove(mButtonCubusImportExport);
        mToolBar.remove(mToolBarSeparator2);
        mToolBar.remove(mStrutCubus1);
        mToolBar.remove(mStrutCubus2);
      }
      if( mButtonAxisImportExport != null )
      {
        mToolBar.remove(mButtonAxisImportExport);
        mToolBar.remove(mStrutAxis);
      }
      mToolBar.remove(mButtonZeusOptions);
      mToolBar.remove(mButtonPrefabricated);
      mToolBar.remove(mButtonAnchorDiameter);
      mToolBar.remove(mButtonGraphViewer);
      if(mButtonKrFactor != null)
      {
        mToolBar.remove(mButtonKrFactor);
      }
      if( mToolBarSeparator3 != null )
      {
        mToolBar.remove(mToolBarSeparator3);
        mToolBar.remove(mButtonProductionPosition);
        mToolBar.remove(mButtonProductionProject);
        mToolBar.remove(mButtonProduction);
      }
    }
    // The import and export menus belong to the frame, so only this module's items are removed,
    // each guarded because any of them may never have been created.
    if( mImportMenu != null )
    {
      if( mMenuFileCubusImport != null )
      {
        mImportMenu.remove(mMenuFileCubusImport);
      }
      if( mMenuFileAxisImport != null )
      {
        mImportMenu.remove(mMenuFileAxisImport);
      }
      if( mMenuFileDataImport != null )
      {
        mImportMenu.remove(mMenuFileDataImport);
      }
    }
    if( mExportMenu != null )
    {
      if( mMenuFileCubusExport != null )
      {
        mExportMenu.remove(mMenuFileCubusExport);
      }
      if( mMenuFileAxisExport != null )
      {
        mExportMenu.remove(mMenuFileAxisExport);
      }
      if( mMenuFileDataExport != null )
      {
        mExportMenu.remove(mMenuFileDataExport);
      }
    }
    if( mHelpMenu != null )
    {
      mHelpMenu.remove(mHelpMenuSeparator);
      mHelpMenu.remove(mMenuHelpDatasheets);
      mHelpMenu.remove(mMenuHelpAncoPLUS);
      mHelpMenu.remove(mMenuHelpZEUS);
    }
    
    if( mExtraMenu != null )
    {
      // Removes the calculation submenu from the frame. The submenu and its items stay intact for
      // the next build.
      mExtraMenu.remove(mExtraMenuCalculation);
    }
    if( mRadioButtonMenuItemZEUSBlech != null )
    {
      // mRadioButtonMenuItemZEUSBlech leaves the submenu but stays in mCalculationGroup and in its
      // field, so buildAccessKeyDependentGUI reuses it without adding it to the group twice.
      mExtraMenuCalculation.remove(mRadioButtonMenuItemZEUSBlech);
    }
    if( mMenuReinforcement != null )
    {
      // removeAll empties the frame's whole reinforcement menu, not only the items this module
      // added.
      mMenuReinforcement.removeAll();
    }
    
    // Clearing the title menu drops the Kr items, so the next buildModuleDependentGUI does not add
    // duplicates.
    mMenuModuleTitle.removeAll();

    APrintDocument.clearImagePool();
    
    //Layer löschen
    MLayerManager.reset();
  }


  /****************************************************************************
    buildModuleDependentGUI - alle Menu bzw. GUI Komponenten einbinden
  */
  public void buildModuleDependentGUI()
  {
    // Flag für ZEUS auf true setzen
    mProperties.setZeusValid(true);
    
    // Toolbar indices 0 to 3 are left untouched, so module buttons start at index 4.
    // buildAccessKeyDependentGUI continues from this cursor.
    mToolBarIndex = 3; // nach <oeffnen>, <speichern>, <drucken>
    mToolBar = mAncoPLUSFrame.getToolBar();
    if( mButtonCubusImportExport != null )
    {
      mToolBar.add(mToolBarSeparator1,++mToolBarIndex);
      mToolBar.add(mStrutCubus1,++mToolBarIndex);
      mToolBar.add(mButtonCubusImportExport,++mToolBarIndex);
      mToolBar.add(mStrutCubus2,++mToolBarIndex);
    }
    if( mButtonAxisImportExport != null )
    {
      mToolBar.add(mButtonAxisImportExport,++mToolBarIndex);
      mToolBar.add(mStrutAxis,++mToolBarIndex);
    }

    // Import-Buttons einbinden
    mImportMenu = mAncoPLUSFrame.getImportMenu();
    if( mMenuFileCubusImport != null )
    {
      mImportMenu.add(mMenuFileCubusImport); 
    }
    if( mMenuFileAxisImport != null )
    {
      mImportMenu.add(mMenuFileAxisImport);
    } 

    // Export-Buttons einbinden
    mExportMenu = mAncoPLUSFrame.getExportMenu();
    if( mMenuFileCubusExport != null )
    {
      mExportMenu.add(mMenuFileCubusExport); 
    }
    if( mMenuFileAxisExport != null )
    {
      mExportMenu.add(mMenuFileAxisExport);
    } 

    mExtraMenu = mAncoPLUSFrame.getExtraMenu();
    // Index 0 puts the calculation submenu at the top of the extra menu.
    mExtraMenu.add(mExtraMenuCalculation, 0);
    
    mHelpMenu = mAncoPLUSFrame.getHelpMenu();
    // Help items are inserted from position 6 with a running index so they stay contiguous. In
    // isAncoplusSchub mode only mMenuHelpAncoPLUS is added, at 6. In isAncoSAN mode the separator
    // and datasheets go to 6 and 7. Otherwise all four occupy 6 to 9.
    int helpMenuIndex = 6;
    {
      if( !mProperties.isAncoplusSchub())
      {
      mHelpMenu.add(mHelpMenuSeparator,   helpMenuIndex++);
      mHelpMenu.add(mMenuHelpDatasheets,  helpMenuIndex++);
      }
      if( !mProperties.isAncoSAN())
      {
        mHelpMenu.add(mMenuHelpAncoPLUS,    helpMenuIndex++);
      }
    
      if( !mProperties.isAncoSAN() && !mProperties.isAncoplusSchub())
      {
        mHelpMenu.add(mMenuHelpZEUS,        helpMenuIndex++);
      }
    }

    // Menu order is fixed: percent, then the number/diameter item in isAncoplusSchub mode only,
    // then diameter/distance, cm2 and mm2.
    mMenuReinforcement = mAncoPLUSFrame.getReinforcementMenu(); 
    mMenuReinforcement.add(mMenuReinforcementPercent);   // Prozentuale Bewehrung
    if(mProperties.isAncoplusSchub())
    {
      mMenuReinforcement.add(mMenuReinforcementNumberDiam);
    }
    mMenuReinforcement.add(mMenuReinforcementDiamDist);  // Durchmesser-Distanz
    mMenuReinforcement.add(mMenuReinforcementCM2);       // Bewehrung in cm2/m
    mMenuReinforcement.add(mMenuReinforcementMM2);       // Bewehrung in mm2/m
        
    // Entsprechende Elemente im AToolList-Panel deaktivieren.
    AToolBarList editorToolBarList = mProperties.getToolBarList();
    // Disables the editor's twoOrTreeAnchors component.
    editorToolBarList.setEditorComponentDisabled("twoOrTreeAnchors");

    // Erweiterten Bewehrungsbutton einsetzen
    mAncoPLUSFrame.addReinforcmentComponent(null);
    mAncoPLUSFrame.addReinforcmentComponent(mButtonDmax);
    
    mMenuModuleTitle.setFont(new Font("Dialog", Font.BOLD, 12));
    mMenuModuleTitle.setAlignmentY(JMenu.TOP_ALIGNMENT);
    
    // Three title bar variants. isAncoSAN gets the bare title. isAncoplusSchub adds the 2-Kr item.
    // Every other mode also adds the toolbar buttons on the right, the selectable icon, the 3-Kr
    // item and the anchor-diameter external panel.
    if (mProperties.isAncoSAN())
    {
      mModuleTitleBar.add(mMenuModuleTitle);
    }
    else
    {
      if (mProperties.isAncoplusSchub())
      {
        mModuleTitleBar.add(mMenuModuleTitle);
        JMenuItem menu2Kr = new JMenuItem(mCommand2KrFactor);
        mMenuModuleTitle.add(menu2Kr);
        // Each Kr command is told its menu item before textInit sets the item's text.
        mCommand2KrFactor.setComponent(menu2Kr);
        mCommand2KrFactor.textInit();
      }
      else
      {
        // Zusätzliche Buttons rechts in der ToolBar
        mAncoPLUSFrame.addReinforcmentComponent(mButtonZeusOptions);
        mAncoPLUSFrame.addReinforcmentComponent(mButtonPrefabricated);
        mAncoPLUSFrame.addReinforcmentComponent(mButtonAnchorDiameter);
        mAncoPLUSFrame.addReinforcmentComponent(mButtonGraphViewer);

        // This variant adds the title menu with two extra string arguments.
        mModuleTitleBar.add(mMenuModuleTitle, "article03.pdf", "article03");
        JMenuItem menu2Kr = new JMenuItem(mCommand2KrFactor);
        mMenuModuleTitle.add(menu2Kr);
        mCommand2KrFactor.setComponent(menu2Kr);
        mCommand2KrFactor.textInit();
        
        
        mMenuModuleTitle.setIcon(AConstants.SELECTABLE_ICON);
        JMenuItem menu3Kr = new JMenuItem(mCommand3KrFactor);
        mMenuModuleTitle.add(menu3Kr);
        mCommand3KrFactor.setComponent(menu3Kr);
        mCommand3KrFactor.textInit();
        
        ADynamicPanel externalPanel = ACommandAnchorDiameter.getInstance().getExternalPanel();
        mAncoPLUSFrame.setExternalPanel(externalPanel);
      }
    }

    mMenuModuleIcon.setIcon(getSmallIcon());
    mMenuModuleIcon.setPreferredSize(new Dimension(16, 24));
    mAncoPLUSFrame.setModuleTitleComponent( mModuleTitleBar, mMenuModuleIcon );
  
    // Lays the frame out again after all the insertions.
    mAncoPLUSFrame.validate();
  }

  
  /****************************************************************************
    buildAccessKeyDependentGUI - alle Menu bzw. GUI Komponenten einbinden, 
                                 die von der Lizenzierung/Accesskeys abhängen
  */
  public void buildAccessKeyDependentGUI()
  {
    // Über den Accesskey kann hier festgelegt werden welche Funktionen freigeschaltet sind!
    AToolBarList editorToolBarList = mProperties.getToolBarList();
    // Access-key bits decide what is added. 0x40 enables the pilz editor components. 2 or 0x80 add
    // save-and-copy, the production buttons and the bug tracker. 0x20000 adds the data import and
    // export items. 0x200 adds the manual-entry checkbox.
    long key = mProperties.getAccessKey();

    if((key & 0x40L)!=0)
    {
      editorToolBarList.setEditorComponentEnabled("pilzRotations");
      editorToolBarList.setEditorComponentEnabled("pilzSpecial");
      editorToolBarList.setEditorComponentEnabled("pilzAnalyse");

      editorToolBarList.clearToolListPanel();
    }
    
    APosition position = mAncoPLUSFrame.getPosition();
    // Button Speichern und Kopieren
    if( (key & 2L)!=0 || (key & 0x80L)!=0   )
    {
      // Created on the first build only and reused afterwards, because clearUp just detaches it.
      // It starts disabled.
      if( mButtonSaveAndCopy == null )
      {
        mButtonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopyProject.getInstance());
        ACommandSaveAndCopyProject.getInstance().setComponent(mButtonSaveAndCopy);
        ACommandSaveAndCopyProject.getInstance().setEnabled(false);
        mButtonSaveAndCopy.setMargin(new Insets(2,2,2,2));
        mButtonSaveAndCopy.setBorderPainted(false);
      }
      // Inserted at fixed index 3, which shifts every earlier module component right by one, so
      // the cursor is incremented. Example: a cursor of 9 becomes 10, and the separator then goes
      // to 11.
      mToolBar.add(mButtonSaveAndCopy,3);
      mToolBarIndex++;

      // Produktion
      // Button Produktion Position, Produktion Projekt und Produktion
      if( mToolBarSeparator3 == null )
      {
        mToolBarSeparator3 = AUtil.getToolBarSeparator24();
      }
      mToolBar.add( mToolBarSeparator3, ++mToolBarIndex );
      if( mButtonProductionPosition == null )
      {
        mButtonProductionPosition = new AToolBarButton(ACommandProductionPosition.getInstance());
        mButtonProductionPosition.setMargin(new Insets(2,2,2,2));
        mButtonProductionPosition.setBorderPainted(false);
      }
      mToolBar.add( mButtonProductionPosition, ++mToolBarIndex );
      if( mButtonProductionProject == null )
      {
        mButtonProductionProject = new AToolBarButton(ACommandProductionProject.getInstance());
        mButtonProductionProject.setMargin(new Insets(2,2,2,2));
        mButtonProductionProject.setBorderPainted(false);
      }
      mToolBar.add( mButtonProductionProject, ++mToolBarIndex );
      if( mButtonProduction == null )
      {
        mButtonProduction = new AToolBarButton(ACommandProduction.getInstance());
        mButtonProduction.setMargin(new Insets(2,2,2,2));
        mButtonProduction.setBorderPainted(false);
      }
      mToolBar.add( mButtonProduction, ++mToolBarIndex );

      // Produktion -> BugTracker
      mAncoPLUSFrame.addBugTrackerButton();
      
      // Checked only inside the bit 2 or 0x80 branch, so bit 0x100000 on its own adds nothing. The
      // item joins the group only when it is first created.
      if( (key & 0x100000L) != 0)
      {
        if( mRadioButtonMenuItemZEUSBlech == null )
        {
          mRadioButtonMenuItemZEUSBlech          = new JRadioButtonMenuItem(new CommandCalculationOptionAncoplusZeusBlech());
          mCalculationGroup.add(mRadioButtonMenuItemZEUSBlech);
        }
        mExtraMenuCalculation.add(mRadioButtonMenuItemZEUSBlech);
      }
      
    }
    
    // Button open in the import menu, 
    if( (key & 0x20000L) != 0)
    {
      // Relies on mImportMenu and mExportMenu, which buildModuleDependentGUI set earlier.
      if( mMenuFileDataImport == null )
      {
        mMenuFileDataImport = new JMenuItem(ACommandImportData.getInstance());
      }
      mImportMenu.add(mMenuFileDataImport);
    }
    // Button save in the export menu
    if( (key & 0x20000L) != 0)
    {
      if( mMenuFileDataExport == null )
      {
        mMenuFileDataExport = new JMenuItem(ACommandExportData.getInstance());
      }
      mExportMenu.add(mMenuFileDataExport);
    }

    // Checkbox Hand
    if( (key & 0x200L) != 0)
    {
      mAncoPLUSFrame.addManualEntryCheckBox();
      editorToolBarList.setEditorComponentEnabled("ge.editorRotations");
    }

    // Kontextmenü aktualisieren
    AToolBarCommandOpenings.getInstance().initContextMenu();
    
    // Passing this module as the source makes evalLage read the Kr factor from the position, not
    // from the last combo-box value.
    evalLage(position, this);
    
  }
  
  /****************************************************************************
    setReinforcementSelections
  */
  public void setReinforcementSelections()
  {
    // Does nothing when no project node exists. UG types 0 to 5 each select one reinforcement
    // command, and any other value calls none.
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if( position != null )
    {
      switch( position.getUGType() )
      {
        case 0 :
          CommandReinforcementPercent.getButtonInstance().setReinforcementMenuText(false);
          break;
        case 1:
          CommandPreReinforcementDiamDist.getButtonInstance().setReinforcementMenuText(false);
          break;
        case 2:
          CommandReinforcementCM2.getButtonInstance().setReinforcementMenuText(false);
          break;
        case 3:
          CommandReinforcementMM2.getButtonInstance().setReinforcementMenuText(false);
          break;
        case 4:
          CommandPostReinforcementDiamDist.getButtonInstance().setReinforcementMenuText(false);
          break;
        case 5:
          CommandReinforcementDiamNumber.getButtonInstance().setReinforcementMenuText(false);
          break;
      }
      
      // Same enabling rule as initComponents, but based on the position's Lage instead of the
      // properties' Lage.
      if( mProperties.isAncoplusSchub())
      {
        if( ACalculation.isTraegerOrUnterzug(position.getLage()) )
        {
          mMenuReinforcementDiamDist.setEnabled(false);
          mMenuReinforcementNumberDiam.setEnabled(true);
        }
        else
        {
          mMenuReinforcementDiamDist.setEnabled(true);
          mMenuReinforcementNumberDiam.setEnabled(false);
        }

      }
      
    }
  }
  
  /****************************************************************************
    setTextStrings
  */
  public void setTextStrings()
  {
    // mExtraMenuCalculation is null only when initComponents stopped with an exception before
    // creating it. In that case no text is refreshed.
    if( mExtraMenuCalculation == null )
    {
      return;
    }
    mExtraMenuCalculation.setText(ATextResource.getText(MENU_EXTRA_CALCULATIONS_KEY));
    
    if( mButtonSaveAndCopy != null )
    {
      mButtonSaveAndCopy.refreshTextStrings();  
    }
    if( mButtonCubusImportExport != null )
    {
      mButtonCubusImportExport.refreshTextStrings();
    }
    if( mButtonAxisImportExport != null )
    {
      mButtonAxisImportExport.refreshTextStrings();
    }
    mButtonZeusOptions.refreshTextStrings();
    mButtonPrefabricated.refreshTextStrings();
    if(mButtonKrFactor != null)
    {
      mButtonKrFactor.refreshTextStrings();
    }
    
    if( mButtonProductionPosition != null )
    {
      mButtonProductionPosition.refreshTextStrings();  
    }
    if( mButtonProductionProject != null )
    {
      mButtonProductionProject.refreshTextStrings();  
    }
    if( mButtonProduction != null )
    {
      mButtonProduction.refreshTextStrings();  
    }
    // Both Kr commands re-read their texts, and the title uses the key remembered by
    // setModuleTitle.
    mCommand2KrFactor.textInit();
    mCommand3KrFactor.textInit();
    mMenuModuleTitle.setText(ATextResource.getText(mModuleTitleKey));
  }
  
  /****************************************************************************
    setPosition
  */
  @Override
  public void setPosition(APosition pPosition)
  {
    // Any Kr factor other than KR_NORMAL or KR_SPECIAL is replaced by KR_NORMAL. The prefab toggle
    // is synchronized before the superclass takes over the position.
    int kr = pPosition.getKrFactor();
    if( kr != Constants.KR_NORMAL && kr != Constants.KR_SPECIAL )
    {
      pPosition.setKrFactor(Constants.KR_NORMAL);
    }
    CommandPrefabricatedColumn.getInstance(this).setSelected(pPosition.isVorfabrizierteStuetze());
    super.setPosition(pPosition);
  }
  
  /****************************************************************************
    setKrFactor
  */
  public void setKrFactor(int pKrFactor)
  {
    // Delegates with the current position's Lage, because the Kr rules depend on it.
    APosition position = (APosition)ALibGlobals.getProjectNode();
    
    CommandKrFactor.setKrFactor(pKrFactor, position.getLage());
  }
  
  /****************************************************************************
    setPrefabricatedColumn
  */
  public void setPrefabricatedColumn(boolean pPrefabricatedColumn)
  {
    // Marks the column as prefabricated on the position, then recalculates through the main frame.
    APosition position = (APosition)ALibGlobals.getProjectNode();
    AMainFrameGUI gui = (AMainFrameGUI)ALibGlobals.getFrameObject();
    position.setVorfabrizierteStuetze(pPrefabricatedColumn);
    // Only a prefabricated column with CS 0 and a positive CUP gets CS 20. Example: CS 0 and CUP
    // 25 become CS 20, while CUP 0 leaves CS at 0.
    if(pPrefabricatedColumn && position.getCS() == 0 && position.getCUP() > 0)
    {
      position.setCS(20);
    }
    gui.updateCalculation(true);
  }

  /****************************************************************************
    evalLage
  */
  public void evalLage(APosition pPosition, Object pSource)
  {
    // getLage must not return null, because it is compared with equals below.
    String lage  = pPosition.getLage();
    AProperties    properties = (AProperties)ALibGlobals.getProperties();
    int kr  = -1;
    // A JComboBox source means the Lage field changed, so the last Kr chosen by the command is
    // applied. Any other source keeps the position's own Kr.
    if( pSource instanceof JComboBox )
    {
      // Wenn die Lage über das Lage-Feld geändert wird, wird hier der KrFaktor gesetzt    
      kr  = CommandKrFactor.getLastKr();
    }
    else
    {
      kr  = pPosition.getKrFactor();
    }
  
    // Nach dem Setzten des LAGE-Feldes, muss der Kr-Faktor dauerhaft gesetzt werden.
    CommandKrFactor.setKrFactor(kr, lage);
    
    // Re-reads the Kr factor after setKrFactor may have changed it.
    kr    = pPosition.getKrFactor();
    long key = properties.getAccessKey();
    
    // LAGE_INNEN sets EF 1.0 and enables both commands. LAGE_RAND and LAGE_ECK set EF 1.4, force
    // Kr 2 and disable both. LAGE_WAND and LAGE_ESECK set EF 1.4, enable 3-Kr and disable ZEUS.
    // Any other Lage changes neither.
    if( lage.equals( "LAGE_INNEN" ))
    {
      pPosition.setEF( 1.0 );
      mCommand3KrFactor.setEnabled(true);
      mCmdZeusOptions.setEnabled(true);
    }
    else if( lage.equals( "LAGE_RAND" ))
    {
      pPosition.setEF( 1.4 );
      kr = 2;
      mCommand3KrFactor.setEnabled(false);
      mCmdZeusOptions.setEnabled(false);
    }
    else if( lage.equals( "LAGE_ECK" ))
    {
      pPosition.setEF( 1.4 );
      kr = 2;
      mCommand3KrFactor.setEnabled(false);
      mCmdZeusOptions.setEnabled(false);
    }
    else if( lage.equals( "LAGE_WAND" ))
    {
      pPosition.setEF( 1.4 );
      mCommand3KrFactor.setEnabled(true);
      mCmdZeusOptions.setEnabled(false);
    }
    else if( lage.equals( "LAGE_ESECK" ))
    {
      pPosition.setEF( 1.4 );
      mCommand3KrFactor.setEnabled(true);
      mCmdZeusOptions.setEnabled(false);
    }
    
    // With bit 0x20 the 3-Kr command stays enabled and the position's Kr is not written. Otherwise
    // it is written, so LAGE_ECK stores 2.
    if( (key & 0x20L)!=0 )
    {
      mCommand3KrFactor.setEnabled(true);//Immer aktiviert 
    }
    else
    {
      pPosition.setKrFactor( kr );
    }
    // isAncoplusSchub mode disables the ZEUS options regardless of the Lage.
    if( properties.isAncoplusSchub())
    {

      mCmdZeusOptions.setEnabled(false);
    }
  }

  
  /****************************************************************************
    testCsAndCup - CS und CUP auf die zulässigen Werte der Flachdecke begrenzen
  */
  public void testCsAndCup(APosition pPosition)
  {
    // Compares against the last entry of each Flachdecke table. Values at or below it, including
    // negatives, are left unchanged.
    int cup = pPosition.getCUP();
    int cs  = pPosition.getCS();
    if( cup > Constants.BU_CUP_VALUES_FLACHDECKE[Constants.BU_CUP_VALUES_FLACHDECKE.length-1] )
    {
      // A CUP above the last entry is reset to 20.
      cup = 20;
      pPosition.setCUP( cup );
    }
    if( cs > Constants.BU_CS_VALUES_FLACHDECKE[Constants.BU_CS_VALUES_FLACHDECKE.length-1] )
    {
      // A CS above the last entry becomes 20 for a prefabricated column and 0 otherwise, which
      // matches setPrefabricatedColumn.
      if(pPosition.isVorfabrizierteStuetze())
      {
        cs = 20;
      }
      else
      {
        cs = 0;
      }
      pPosition.setCS(cs);
    }
  }
  
  /****************************************************************************
    setModuleTitle
  */
  public void setModuleTitle(String pModuleTitleKey)
  {
    // The key is stored so setTextStrings can re-resolve the title later.
    mModuleTitleKey = pModuleTitleKey;
    mMenuModuleTitle.setText(ATextResource.getText(mModuleTitleKey));
  }

  /****************************************************************************
    getDatabase
  */
  public ADatabase getDatabase()
  {
    // Each call loads the database for this module's name.
    return ModuleDatabase.load(getModuleName());
  }

  /****************************************************************************
   * callOnlineHelp 
   * 
   ***************************************************************************/
  public void callOnlineHelp()
  {
    // isAncoSAN takes precedence over isAncoplusSchub when choosing the help link id.
    String helpLink = null;
    if(mProperties.isAncoSAN())
    {
      helpLink = "ohAsSIA";
    }
    else if ( mProperties.isAncoplusSchub())
    {
      helpLink = "ohApsSIA";
    }
    else
    {
      helpLink = "ohApSIA";
    }
    ACommandHelpLink.showHelp(null, helpLink );
  }
  
  /****************************************************************************
    evaluateActionCommand
  */
  public void evaluateActionCommand(int pCommand, ActionEvent pEvent)
  {
    // Only COMMAND_LAGE is handled. The event source is passed on so evalLage can tell a combo-box
    // change apart.
    APosition position = (APosition)ALibGlobals.getProjectNode();
    switch(pCommand)
    {
      //
      // Menu Modulspezifische Befehle
      //
      case AActionListener.COMMAND_LAGE:
        evalLage(position, pEvent.getSource());
        break;
    }
  }

  /****************************************************************************
    evaluateField
  */
  public void evaluateField(AInputField pField)
  {
  }


  /****************************************************************************
   * getShapeStuetzeWandInnen
   ***************************************************************************/
  public ADefaultGraphicElement getShapeStuetzeWandInnen(APosition pPosition)
  {
    // Each call returns a new shape bound to the given position.
    return new AShapeStuetzeWandInnen(pPosition);
  }
}
