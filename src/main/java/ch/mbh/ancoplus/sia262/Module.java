/*
 * Plugs a SIA 262 calculation module into the shared main frame. The constructor builds the
 * module's buttons, menu items and commands once, and the frame-facing methods add them to the
 * frame's toolbar and menus or take them out again. doIt prepares the project properties and the
 * current position. buildModuleDependentGUI places the module's components, and
 * buildAccessKeyDependentGUI then adds more of them depending on bits of the access key; it uses
 * the toolbar and menus that buildModuleDependentGUI stored, so it must run afterwards. clearUp
 * undoes both steps, while evalLage and setPosition keep a position's Kr factor, EF value and
 * command states consistent with its Lage.
 */
package ch.mbh.ancoplus.sia262;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.swing.AMenuBar;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandDmax;
import ch.mbh.ancoplus.sia262.commands.Command2KrFactor;
import ch.mbh.ancoplus.sia262.commands.Command3KrFactor;
import ch.mbh.ancoplus.sia262.commands.CommandCalculationOptionAncoplus;
import ch.mbh.ancoplus.sia262.commands.CommandCalculationOptionAncoplusZeus;
import ch.mbh.ancoplus.sia262.commands.CommandCalculationOptionAncoplusZeusBlech;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusExport;
import ch.mbh.ancoplus.sia262.commands.CommandCubusImport;
import ch.mbh.ancoplus.sia262.commands.CommandCubusImportExport;
import ch.mbh.ancoplus.sia262.commands.CommandPostReinforcementDiamDist;
import ch.mbh.ancoplus.sia262.commands.CommandPreReinforcementDiamDist;
import ch.mbh.ancoplus.sia262.commands.CommandPrefabricatedColumn;
import ch.mbh.ancoplus.sia262.commands.CommandReinforcementCM2;
import ch.mbh.ancoplus.sia262.commands.CommandReinforcementMM2;
import ch.mbh.ancoplus.sia262.commands.CommandReinforcementPercent;
import ch.mbh.ancoplus.sia262.commands.CommandZeusOptions;
import ch.mbh.ancoplus.sia262.database.ModuleDatabase;
import ch.mbh.ancoplus.sia262_2013.graphics.AShapeStuetzeWandInnen;
import ch.mbh.ancoplus.sia262.gui.LoadPanelPlus;
import ch.mbh.ancoplus.sia262.util.Constants;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.AToolBarList;
import com.dradaren.anco2002.commands.ACommandAnchorDiameter;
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
 * Calculation module whose components are created once and then attached to and detached from the
 * frame on each module change. Fields that stay null were never created for the active variant or
 * access key, and the removal code checks for that.
 */
public class Module extends CalculationModule {

   /**
    * Text resource key for the label of the calculation-options submenu, resolved again in
    * setTextStrings.
    */
   private static final String MENU_EXTRA_CALCULATIONS_KEY = "MENU_EXTRA_CALC";

   /**
    * Text resource key whose text becomes the concrete quality whenever the properties hold none
    * or an empty one (see doIt).
    */
   private static final String DEFAULT_BETONQUALITAET_KEY = "sia262.default.betonqualitaet";

   private static final String HINT_NEW_ANCOPLUS_TYPES_0 = "sia262.warning.newAncoplusTypes0";
   private static final String HINT_NEW_ANCOPLUS_TYPES_1 = "sia262.warning.newAncoplusTypes1";
   private static final String HINT_NEW_ANCOPLUS_TYPES_2 = "sia262.warning.newAncoplusTypes2";
   private static final String HINT_NEW_ANCOPLUS_TYPES_3 = "sia262.warning.newAncoplusTypes3";
   private static final String HINT_NEW_ANCOPLUS_TYPES_4 = "sia262.warning.newAncoplusTypes4";
   private static final String HINT_NEW_ANCOPLUS_TYPES_5 = "sia262.warning.newAncoplusTypes5";
   private static final String HINT_NEW_ANCOPLUS_TYPES_6 = "sia262.warning.newAncoplusTypes6";
   private static final String HINT_NEW_ANCOPLUS_TYPES_7 = "sia262.warning.newAncoplusTypes7";
   private static final String HINT_NEW_ANCOPLUS_TYPES_8 = "sia262.warning.newAncoplusTypes8";
   private static final String HINT_NEW_ANCOPLUS_TYPES_9 = "sia262.warning.newAncoplusTypes9";

   /**
    * Keys handed together to showTipsAndHints in doIt; the array order is the order in which the
    * hint keys are passed.
    */
   private static final String[] HINT_NEW_ANCOPLUS_TYPES = new String[] {HINT_NEW_ANCOPLUS_TYPES_0, HINT_NEW_ANCOPLUS_TYPES_1,
         HINT_NEW_ANCOPLUS_TYPES_2, HINT_NEW_ANCOPLUS_TYPES_3, HINT_NEW_ANCOPLUS_TYPES_4,
         HINT_NEW_ANCOPLUS_TYPES_5, HINT_NEW_ANCOPLUS_TYPES_6, HINT_NEW_ANCOPLUS_TYPES_7,
         HINT_NEW_ANCOPLUS_TYPES_8, HINT_NEW_ANCOPLUS_TYPES_9};

   /**
    * The frame's toolbar, fetched in buildModuleDependentGUI; it stays null until then, and
    * clearUp skips all toolbar removals while it is null.
    */
   private JToolBar              mToolBar                    = null;

   private AToolBarButton        mButtonSaveAndCopy          = null;
   /**
    * Separator placed in front of the import/export group; it is only inserted when that button
    * exists.
    */
   private JLabel                mToolBarSeparator1          = null;

   /** Der Button in der Toolbar zum Import und Export eines Projekts aus/nach Cubus */
   private AToolBarButton        mButtonCubusImportExport    = null;

   private JLabel                mToolBarSeparator2          = null;

   /**
    * Fixed 5-pixel spacer placed before the import/export button; together with mCubusStrut2 it is
    * removed again only when that button exists.
    */
   private Component             mCubusStrut1                = Box.createHorizontalStrut(5);

   private Component             mCubusStrut2                = Box.createHorizontalStrut(5);

   /**
    * Toolbar button for the options command; created once in the constructor and also registered
    * back on the command with setComponent.
    */
   private AToolBarButton        mButtonZeusOptions          = null;
   /** Der Button in der Toolbar für den 2./3.Kr-Faktor */
   private AToolBarToggleButton  mButtonKrFactor             = null;

   /**
    * Toggle button obtained from the prefabricated-column command; setPosition keeps its selection
    * in step with the position.
    */
   private AToolBarToggleButton  mButtonPrefabricated        = null;

   /** Button für den Ankerdurchmesser-Dialog */
   private AToolBarButton        mButtonAnchorDiameter       = null;

   /**
    * Created lazily the first time the access key unlocks the production buttons; clearUp uses its
    * non-null state to decide whether those three buttons must be removed.
    */
   private JLabel                mToolBarSeparator3          = null;

   /**Diese Instanzvariable enthält einen Button, dem ein Positionsfertigungs-Kommando zugeordnet sein kann */
   private AToolBarButton        mButtonProductionPosition   = null;

   /**Diese Instanzvariable enthält einen Button, dem ein Projektfertigungs-Kommando zugeordnet sein kann */
   private AToolBarButton        mButtonProductionProject    = null;

   /**Diese Instanzvariable enthält einen Button, dem ein Fertigungsaufrufs-Kommando zugeordnet sein kann */
   private AToolBarButton        mButtonProduction           = null;

   /**Button für Layer-Dialog */
   private AToolBarButton        mButtonLayerDialog          = null;

   /**Laufindex über die Elemente der Toolbar */
   private int                   mToolBarIndex               = 0;

   /**Menü import */
   private JMenu                 mImportMenu                 = null;

   /** Die Instanzvariable des Menüpunkts, mit dem man ein Projekt von Cubus (*.prj) importieren kann */
   private JMenuItem             mMenuFileCubusImport        = null;

   /**MenuItem zum Import von Daten */
   private JMenuItem             mMenuFileDataImport         = null;

   /**Menü export */
   private JMenu                 mExportMenu                 = null;

   /** Die Instanzvariable des Menüpunkts, mit dem man ein Projekt nach Cubus (*.cie) exportieren
    * kann */
   private JMenuItem             mMenuFileCubusExport        = null;

   /**MenuItem zum Export von Daten */
   private JMenuItem             mMenuFileDataExport         = null;

   /**Hilfe-Menü */
   private JMenu                 mHelpMenu                   = null;

   /**
    * Menu item for the datasheets help, shown only when isAncoplusSchub is false.
    */
   private JMenuItem             mMenuHelpDatasheets         = null;

   /**MenuItem Hilfe ancoPLUS */
   private JMenuItem             mMenuHelpAncoPLUS           = null;

   /**MenuItem Hilfe ZEUS */
   private JMenuItem             mMenuHelpZEUS               = null;

   /**
    * Separator that goes in front of the datasheets help item; it is added and removed together
    * with that item.
    */
   private JSeparator            mHelpMenuSeparator          = null;

   /**Zusatz-Menü */
   private JMenu                 mExtraMenu                  = null;

   /** Diese Instanzvariable enthält das Menü der möglichen Kalkulatonen */
   private JMenu                 mExtraMenuCalculation       = null;

   /**
    * Radio item for the default calculation option; doIt selects it on every module start.
    */
   private JRadioButtonMenuItem  mRadioButtonMenuItemDefault = null;

   /**
    * Radio item for the alternative calculation option; it shares mCalculationGroup with the
    * default item so only one can be selected.
    */
   private JRadioButtonMenuItem  mRadioButtonMenuItemAncoPLUS = null;

   /** RadioButton für die Kalkulation ZEUS Blech */
   private JRadioButtonMenuItem  mRadioButtonMenuItemZEUSBlech = null;

   /** Gruppe, um Anwahl der verschiedenen möglichen Kalkulatoren im Menü zu steuern */
   private ButtonGroup           mCalculationGroup           = null;

   /**
    * The frame's reinforcement menu, fetched in buildModuleDependentGUI and emptied of this
    * module's four items in clearUp.
    */
   private JMenu                 mMenuReinforcement          = null;

   /**
    * Menu item for entering reinforcement as a percentage; the four reinforcement items come from
    * the commands' button instances.
    */
   private JMenuItem             mMenuReinforcementPercent   = null;

   /**
    * Diameter/distance item; which command it wraps depends on isPreCalculation at construction
    * time.
    */
   private JMenuItem             mMenuReinforcementDiamDist  = null;
   private JMenuItem             mMenuReinforcementCM2       = null;
   private JMenuItem             mMenuReinforcementMM2       = null;
   /**
    * Button for the Dmax command, added to the reinforcement area of the frame in
    * buildModuleDependentGUI for every variant.
    */
   private AToolBarButton        mButtonDmax                = null;

   /** Man benötigt eine JMenuBar, um im Titel ein Menü (für das 2/3-Kr-Menü) zu haben */
   private AMenuBar              mModuleTitleBar             = new AMenuBar();

   /** Das Menü, das den Titel des Moduls enthält (für die unterschiedlichen 2/3-Kr-Menüs) */
   private JMenu                 mMenuModuleTitle            = new JMenu();

   /**
    * Command behind the first Kr menu entry under the module title; setKrFactor forwards to it.
    */
   private Command2KrFactor      mCommand2KrFactor           = null;

   /**
    * Command behind the second Kr menu entry; evalLage sets its value and enables or disables it
    * depending on the Lage and access key.
    */
   private Command3KrFactor      mCommand3KrFactor           = null;

   /**
    * Options command whose enabled state evalLage switches with the Lage; it is always disabled
    * for the isAncoplusSchub variant.
    */
   private CommandZeusOptions    mCmdZeusOptions             = null;

   /**
    * Resource key of the module title, stored so setTextStrings can resolve the title text again.
    */
   private String                mModuleTitleKey             = null;

   /* Label für das Icon vor dem Modultitel. */
   private JLabel                mMenuModuleIcon             = new JLabel();

   /** Der Konstruktor. Die Property-Instanzvariable wird initialisiert */
   public Module() {
      // Any exception during construction is printed and the error log shown, and the object stays
      // in use; fields assigned after the failing step keep their null value.
      try {
         // Both separators are created here, but the third separator is created only in
         // buildAccessKeyDependentGUI.
         mToolBarSeparator1 = AUtil.getToolBarSeparator24();
         mToolBarSeparator2 = AUtil.getToolBarSeparator24();
         mHelpMenuSeparator = new JSeparator(SwingConstants.HORIZONTAL);
         
         // The command instance is bound to this module, and its component is cast to a toggle
         // button so its selection can be synchronised later.
         mButtonPrefabricated = (AToolBarToggleButton) CommandPrefabricatedColumn.getInstance(this).getComponent();
         mButtonPrefabricated.setMargin(new Insets(5, 0, 0, 0));

         mButtonAnchorDiameter = (AToolBarButton) ACommandAnchorDiameter.getInstance().getComponent();
         mButtonAnchorDiameter.setMargin(new Insets(0, 0, 0, 0));
         
         // Wraps a fresh layer-dialog command from the layer manager in a toolbar button; the same
         // button is reused on each module change.
         mButtonLayerDialog = new AToolBarButton(MLayerManager.getInstance().createCommandLayerDialog());
         mButtonLayerDialog.setMargin(new Insets(0, 0, 0, 0));

         // The inherited properties are fetched from the global store if still unset; this must
         // happen before the first property checks below.
         if (mProperties == null) {
            /* Die Property-Instanzvariable wird initialisiert */
            mProperties = (AProperties) ALibGlobals.getProperties();
         }
         mCmdZeusOptions = CommandZeusOptions.getInstance(this);
         mButtonZeusOptions = new AToolBarButton(mCmdZeusOptions);
         mButtonZeusOptions.setMargin(new Insets(2, 2, 2, 2));
         mButtonZeusOptions.setBorderPainted(false);

         // Registers the button back on the command so the command knows the component that
         // invokes it.
         mCmdZeusOptions.setComponent(mButtonZeusOptions);
         
         mButtonDmax = new AToolBarButton(ACommandDmax.getInstance());
         mButtonDmax.setMargin(new Insets(2, 2, 2, 2));
         mButtonDmax.setBorderPainted(false);

         // The import/export button and menu items are only built when isPreCalculation and
         // isAncoplusSchub are both false; otherwise their fields stay null and every later use is
         // skipped.
         if (mProperties.isPreCalculation() == false) {
            BufferedImage bi = ImageIO.read(Constants.MODULE_CLASS
                  .getResource("icons/cubus.gif"));
            // Width -1 keeps the aspect ratio while the icon is scaled to 20 pixels high to fit
            // the toolbar.
            ImageIcon iconCubus = new ImageIcon(bi.getScaledInstance(-1, 20, Image.SCALE_AREA_AVERAGING));
            if (mProperties.isAncoplusSchub() == false) {
               /* Der Button in der Toolbar zum Import und Export eines Projekts
                * aus/nach Cubus wird initialisiert */
               mButtonCubusImportExport = new AToolBarButton(CommandCubusImportExport.getInstance());
               mButtonCubusImportExport.setBorder(BorderFactory.createEtchedBorder());
               mButtonCubusImportExport.setIcon(iconCubus);
               // The command gets the button as its invoker, so it can refer to the component that
               // triggered it.
               CommandCubusImportExport.getInstance().setInvoker(mButtonCubusImportExport);

               /* Das MenuItem zum Import eines Projekts aus Cubus(*.prj) wird
                * initialisiert. */
               mMenuFileCubusImport = new JMenuItem(CommandCubusImport.getInstance());

               /* Das MenuItem zum Export eines Projekts nach Cubus(*.cie) wird
                * initialisiert. */
               mMenuFileCubusExport = new JMenuItem(CommandCubusExport.getInstance());
            }
         }

         // The three help items are built for every variant; buildModuleDependentGUI decides which
         // of them actually enter the help menu.
         mMenuHelpDatasheets = new JMenuItem(ACommandHelpDatasheets.getInstance());
         /* MenuItem Hilfe ancoPLUS */

         mMenuHelpAncoPLUS = new JMenuItem(ACommandHelpAncoPLUS.getInstance());

         /* MenuItem Hilfe ZEUS */
         mMenuHelpZEUS = new JMenuItem(ACommandHelpZEUS.getInstance());

         /* Die RadioButtons zur Bestimmung der verschiedenen Kalkulatoren werden
          * initialisiert. */

         /* RadioButtons für die Nachrechnung mit verschiedenen Kalkulatoren. */
         mRadioButtonMenuItemDefault = new JRadioButtonMenuItem(
               new CommandCalculationOptionAncoplusZeus());
         // The ZEUS Blech radio item is not created here; it joins this submenu and group later
         // only when the access key allows it.
         mRadioButtonMenuItemAncoPLUS = new JRadioButtonMenuItem(
               new CommandCalculationOptionAncoplus());

         mExtraMenuCalculation = new JMenu();
         mExtraMenuCalculation.add(mRadioButtonMenuItemDefault);
         mExtraMenuCalculation.add(mRadioButtonMenuItemAncoPLUS);

         // Putting the radio items in one ButtonGroup makes their selection mutually exclusive.
         mCalculationGroup = new ButtonGroup();
         mCalculationGroup.add(mRadioButtonMenuItemDefault);
         mCalculationGroup.add(mRadioButtonMenuItemAncoPLUS);
         mMenuReinforcementPercent = new JMenuItem(CommandReinforcementPercent.getButtonInstance());
         mMenuReinforcementCM2 = new JMenuItem(CommandReinforcementCM2.getButtonInstance());
         mMenuReinforcementMM2 = new JMenuItem(CommandReinforcementMM2.getButtonInstance());

         // The diameter/distance entry differs between pre-calculation and post-calculation;
         // setReinforcementSelections addresses the pre variant for UG type 1 and the post variant
         // for UG type 4.
         if (mProperties.isPreCalculation()) {
            mMenuReinforcementDiamDist = new JMenuItem(CommandPreReinforcementDiamDist
                  .getButtonInstance());
         } else {
            mMenuReinforcementDiamDist = new JMenuItem(CommandPostReinforcementDiamDist
                  .getButtonInstance());
         }
         // Both Kr commands receive this module so they can call back into it.
         mCommand2KrFactor = new Command2KrFactor(this);
         mCommand3KrFactor = new Command3KrFactor(this);
         mModuleTitleBar.setBorderPainted(false);
         
         /*
          * Dieser Aufruf muss am Ende des Konstruktors liegen.
          */
         ALibAccessManager.addComponent(this);
      } catch (Exception ex) {
         // Prints the trace and opens the error log instead of rethrowing, so a failing
         // constructor does not stop the module from being created.
         ex.printStackTrace();
         ATrace.showErrorLog();
      }

   }

   /**
    * Führt die eigentlichen Aktionen des Moduls aus
    */
   @Override
   public void doIt() {
      // Enables edge rotation globally for this module before the database and properties are set
      // up.
      AGlobals.setEdgeRotatable(true);
      
      // Prepares the database for this module's name; getDatabase later loads it by the same name.
      ModuleDatabase.initialize(this.getModuleName());
      
      // For the isAncoplusSchub variant, UG type 5 is replaced by 4 in both the properties and the
      // current position. For example, a position loaded with UG type 5 ends up with 4, which
      // setReinforcementSelections maps to the post-calculation diameter/distance entry.
      if (mProperties.isAncoplusSchub() == true) {
         APosition position = (APosition) ALibGlobals.getProjectNode();
         int ugType = mProperties.getUGType();
         if (ugType == 5){
            mProperties.setUGType(4);
         }
         ugType = position.getUGType();
         if (ugType == 5){
            position.setUGType(4);
         }
         /*
          * Feste Optionsbits für ancoPLUSschub setzen und auf die Position übertragen.
          */
         mProperties.setOptionSetup(29827098L);
         // The fixed option setup is written to the properties first and then copied onto the
         // position, so both hold the same value.
         position.setOptionSetup(mProperties.getOptionSetup());
      }

      // The superclass initialisation runs only after the properties and position have been
      // adjusted, so it sees the changed UG type and option setup.
      super.initialize();
      AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
      
      if (mProperties.isAncoplusSchub() == false) {
         // Only the non-schub variant has its load panel cast to LoadPanelPlus and its Vdex field
         // set.
         LoadPanelPlus loadPanel = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
         loadPanel.setFieldVdex();
      }

      /* Fehlenden Kr-Faktor auf 3 setzen */
      if (mProperties.getKrFactor() == 0) {
         // A Kr factor of 0 means none is set; it is replaced by Constants.DEFAULT_KR_FACTOR.
         mProperties.setKrFactor(Constants.DEFAULT_KR_FACTOR);
      }

      // Both a null and an empty concrete quality count as missing and are replaced by the default
      // text.
      if (mProperties.getBetonQualitaet() == null
            || mProperties.getBetonQualitaet().length() == 0) {
         mProperties.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
      }

      /* Anzeigeoptionen für LayerManager definieren */
      MLayerManager.showVisibleSwitch();
      // Together with showVisibleSwitch this decides which options the layer manager shows in its
      // display.
      MLayerManager.showColor();
         
      // Called only for its side effect of creating the measuring layer.
      ALayerMeasuring.getInstance(); // Layer Messen initialisieren.

      /* Es wird der RadioButton Kalkulation Standard im Menu als ausgewählt
       * registriert. */
      mRadioButtonMenuItemDefault.setSelected(true);
      // Every module start resets the position to calculation option 1 and approach level 0,
      // matching the default radio item selected just before.
      APosition position = (APosition) ALibGlobals.getProjectNode();
      position.setOptionCalculation(1);
      position.setApproachLevel(0);

      /* Tips&Hints */
      if (mProperties.isAncoSAN() == false && mProperties.isAncoplusSchub() == false) {

         /* Jetzt wird noch das Tips&Hints-Fenster mit den Hinweisen zu den
          * neuen ancoPLUS-Typen angezeigt */
         
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               mAncoPLUSFrame.showTipsAndHints(HINT_NEW_ANCOPLUS_TYPES);
            }
         });
      }
      if (mProperties.isAncoSAN()) {
         // For the isAncoSAN variant the frame's external panel is made visible, also deferred to
         // the Swing event queue.
         SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  ADynamicPanel ancosanPanel = mAncoPLUSFrame.getExternalPanel();
                  ancosanPanel.setComponentVisible(true);
               }
            });
      }
   }

   /** In dieser Methode des Controllers werden die benutzerdefinierten Zusatzkopmonenten
    * unsichtbar gemacht und die Caches gelöscht. */
   @Override
   public void clearUp() {
      // Disables the three pilz editor components that buildAccessKeyDependentGUI may have
      // enabled, then rebuilds the tool list panel.
      AToolBarList editorToolBarList = mProperties.getToolBarList();
      editorToolBarList.setEditorComponentDisabled("pilzRotations");
      editorToolBarList.setEditorComponentDisabled("pilzSpecial");
      editorToolBarList.setEditorComponentDisabled("pilzAnalyse");
      editorToolBarList.clearToolListPanel();

      // Marks the module as no longer valid; buildModuleDependentGUI sets the flag back to true.
      mProperties.setZeusValid(false);

      // Removing a component that is not a child of the toolbar leaves the toolbar unchanged, so
      // only fields that may still be null need a guard.
      if (mToolBar != null) {
         if (mButtonSaveAndCopy != null) {
            mToolBar.remove(mButtonSaveAndCopy);
         }
         mToolBar.remove(mToolBarSeparator1);

         if (mButtonCubusImportExport != null) {
            mToolBar.remove(mButtonCubusImportExport);
            mToolBar.remove(mToolBarSeparator2);
            mToolBar.remove(mCubusStrut1);
            mToolBar.remove(mCubusStrut2);
         }
         mToolBar.remove(mButtonZeusOptions);
         mToolBar.remove(mButtonPrefabricated);
         mToolBar.remove(mButtonAnchorDiameter);
         mToolBar.remove(mButtonLayerDialog);

         if (this.mButtonKrFactor != null) {
            mToolBar.remove(mButtonKrFactor);
         }

         // The third separator and the three production buttons are created together in
         // buildAccessKeyDependentGUI, so a non-null separator means the buttons exist too.
         if (mToolBarSeparator3 != null) {
           mToolBar.remove(mToolBarSeparator3);
           mToolBar.remove(mButtonProductionPosition);
           mToolBar.remove(mButtonProductionProject);
           mToolBar.remove(mButtonProduction);
         }
      }

      // The import and export menus are only known after buildModuleDependentGUI; each item is
      // removed only if it was created.
      if (mImportMenu != null) {
         if (mMenuFileCubusImport != null) {
            mImportMenu.remove(mMenuFileCubusImport);
         }
         if (mMenuFileDataImport != null) {
            mImportMenu.remove(mMenuFileDataImport);
         }
      }
      if (mExportMenu != null) {
         if (mMenuFileCubusExport != null) {
            mExportMenu.remove(mMenuFileCubusExport);
         }
         if (mMenuFileDataExport != null) {
            mExportMenu.remove(mMenuFileDataExport);
         }
      }
      if (mHelpMenu != null) {
         mHelpMenu.remove(mHelpMenuSeparator);
         mHelpMenu.remove(mMenuHelpDatasheets);
         mHelpMenu.remove(mMenuHelpAncoPLUS);
         mHelpMenu.remove(mMenuHelpZEUS);
      }
      if (mExtraMenu != null) {
         // The calculation submenu is detached from the extra menu, but the radio items inside it
         // stay in place for the next attachment.
         mExtraMenu.remove(mExtraMenuCalculation);
      }
      // The ZEUS Blech item is taken out of both the submenu and the button group; otherwise the
      // item would still be in the submenu when buildAccessKeyDependentGUI adds it again.
      if (mRadioButtonMenuItemZEUSBlech != null) {
         mExtraMenuCalculation.remove(mRadioButtonMenuItemZEUSBlech);
         mCalculationGroup.remove(mRadioButtonMenuItemZEUSBlech);
      }

      if (mMenuReinforcement != null) {
         mMenuReinforcement.remove(mMenuReinforcementPercent);
         mMenuReinforcement.remove(mMenuReinforcementDiamDist);
         mMenuReinforcement.remove(mMenuReinforcementCM2);
         mMenuReinforcement.remove(mMenuReinforcementMM2);
      }      
      // Clears the Kr entries under the module title, which buildModuleDependentGUI creates anew
      // on every module change.
      mMenuModuleTitle.removeAll();
      
      // Clears the print image pool and resets the layer manager so nothing from this module
      // remains for the next one.
      APrintDocument.clearImagePool();
      MLayerManager.reset();
   } // Ende clearUp()

   /** Diese Methode enthält modulspezifischen Aufrufe, die beim Wechsel des Moduls zu
    * initialisieren sind. */
   @Override
   public void buildModuleDependentGUI() {
      // Counterpart to clearUp: sets the valid flag and resets the toolbar index before any
      // insertion.
      mProperties.setZeusValid(true);

      // Starting at 3 with pre-increment, the first inserted component goes to position 4. With
      // the import/export button present, the separator goes to 4, the spacer to 5, the button to
      // 6 and the second spacer to 7, leaving mToolBarIndex at 7.
      mToolBarIndex = 3;

      mToolBar = mAncoPLUSFrame.getToolBar();
      if (mButtonCubusImportExport != null) {
         mToolBar.add(mToolBarSeparator1, ++mToolBarIndex);
         mToolBar.add(mCubusStrut1, ++mToolBarIndex);
         mToolBar.add(mButtonCubusImportExport, ++mToolBarIndex);
         mToolBar.add(mCubusStrut2, ++mToolBarIndex);
      }

      
      /* Im Menü muss die Initialisierungsmöglichkeit von Cubus bzw. ein zu
       * Cubus Export sein. */
      mImportMenu = mAncoPLUSFrame.getImportMenu();
      if (mMenuFileCubusImport != null) {
         mImportMenu.add(mMenuFileCubusImport);
      }
   
   

      mExportMenu = mAncoPLUSFrame.getExportMenu();
      if (mMenuFileCubusExport != null) {
         mExportMenu.add(mMenuFileCubusExport);
      }

      /* Extramenü im ModulSIA262-Objekt wird gefüllt. */
      mExtraMenu = mAncoPLUSFrame.getExtraMenu();
      // Index 0 puts the calculation submenu at the top of the extra menu.
      mExtraMenu.add(mExtraMenuCalculation, 0);

      /* Hilfe-Menü im ModulSIA262-Objekt wird gefüllt. */
      mHelpMenu = mAncoPLUSFrame.getHelpMenu();
      // Help items are inserted from position 6 on. For the plain variant this gives separator 6,
      // datasheets 7, the ancoPLUS guide 8 and the ZEUS help 9; for isAncoSAN only the separator
      // and datasheets are added, at 6 and 7.
      int helpMenuIndex = 6;
     
      /* Datenblätter (ModulSIA262-Objekt), nicht beim ancoPLUSschub */
      if (mProperties.isAncoplusSchub() == false) { 
         mHelpMenu.add(mHelpMenuSeparator, helpMenuIndex++);
         mHelpMenu.add(mMenuHelpDatasheets, helpMenuIndex++);
      }
      
      /* Anleitung ancoPLUS (ModulSIA262-Objekt) */
      if (!mProperties.isAncoSAN()) {
         mHelpMenu.add(mMenuHelpAncoPLUS,helpMenuIndex++);
      }

      /* ZEUS-Hilfe (ModulSIA262-Objekt) */
      if (!(mProperties.isAncoSAN() || mProperties.isAncoplusSchub())) {
         mHelpMenu.add(mMenuHelpZEUS, helpMenuIndex++); 
      }

      
    
      this.mMenuReinforcement = this.mAncoPLUSFrame.getReinforcementMenu();
      mMenuReinforcement.add(mMenuReinforcementPercent);
      mMenuReinforcement.add(mMenuReinforcementDiamDist);
      mMenuReinforcement.add(mMenuReinforcementCM2);
      mMenuReinforcement.add(mMenuReinforcementMM2);
      
      AToolBarList editorToolBarList = mProperties.getToolBarList();
      // Disables the twoOrTreeAnchors editor component for this module.
      editorToolBarList.setEditorComponentDisabled("twoOrTreeAnchors");
      
      // Calls addReinforcmentComponent with null before adding the Dmax button.
      mAncoPLUSFrame.addReinforcmentComponent(null);

      mAncoPLUSFrame.addReinforcmentComponent(mButtonDmax);
      
      this.mMenuModuleTitle.setFont(new Font("Dialog", 1, 12));
      this.mMenuModuleTitle.setAlignmentY(0.0F);
      // The title bar and reinforcement area depend on the variant: isAncoSAN gets the title menu
      // plus the layer button, isAncoplusSchub only the title menu, and the plain variant gets
      // four buttons plus a title menu with both Kr entries.
      if (mProperties.isAncoSAN()) {
         mModuleTitleBar.add(mMenuModuleTitle);
         mAncoPLUSFrame.addReinforcmentComponent(mButtonLayerDialog);
      } else if (mProperties.isAncoplusSchub()) {
         mModuleTitleBar.add(mMenuModuleTitle);
      } else {
         mAncoPLUSFrame.addReinforcmentComponent(mButtonZeusOptions);
         mAncoPLUSFrame.addReinforcmentComponent(mButtonPrefabricated);
         mAncoPLUSFrame.addReinforcmentComponent(mButtonAnchorDiameter);
         mAncoPLUSFrame.addReinforcmentComponent(mButtonLayerDialog);
         
         // This add overload also takes two strings that are passed through to the title bar.
         mModuleTitleBar.add(this.mMenuModuleTitle, "article03.pdf", "article03");
         JMenuItem menu2Kr = new JMenuItem(mCommand2KrFactor);
         this.mMenuModuleTitle.add(menu2Kr);
         // Each Kr command is linked to its menu item before textInit, and the same order is used
         // for the second command.
         mCommand2KrFactor.setComponent(menu2Kr);
         this.mCommand2KrFactor.textInit();
         this.mMenuModuleTitle.setIcon(AConstants.SELECTABLE_ICON);
         JMenuItem menu3Kr = new JMenuItem(mCommand3KrFactor);
         this.mMenuModuleTitle.add(menu3Kr);
         this.mCommand3KrFactor.setComponent(menu3Kr);
         this.mCommand3KrFactor.textInit();
         
         // For the plain variant the frame's external panel is taken from the anchor-diameter
         // command.
         ADynamicPanel externalPanel = ACommandAnchorDiameter.getInstance().getExternalPanel();
         this.mAncoPLUSFrame.setExternalPanel(externalPanel);
      }
      

      mMenuModuleIcon.setIcon(getSmallIcon());
      mMenuModuleIcon.setPreferredSize(new Dimension(16, 24));
      // Hands the title bar and its 16x24 icon label to the frame; this step runs for every
      // variant.
      mAncoPLUSFrame.setModuleTitleComponent(this.mModuleTitleBar, mMenuModuleIcon);
      
   }

   /** Diese Methode enthält zugriffsspezifische Aufrufe*/
   @Override
   public void buildAccessKeyDependentGUI() {
      // Reads the access key once and tests single bits of it; each branch adds its components
      // independently, so any combination of bits is possible.
      AToolBarList editorToolBarList = mProperties.getToolBarList();
      
      long key = mProperties.getAccessKey();
      // Bit 0x40 enables the three pilz editor components that clearUp disables again.
      if ((key & 0x40L) != 0L) {
         editorToolBarList.setEditorComponentEnabled("pilzRotations");
         editorToolBarList.setEditorComponentEnabled("pilzSpecial");
         editorToolBarList.setEditorComponentEnabled("pilzAnalyse");
         editorToolBarList.clearToolListPanel();
      }

      // The frame's position is read here and passed to evalLage at the end of the method.
      APosition position = mAncoPLUSFrame.getPosition();
      // Bit 2 or bit 0x80 unlocks the save-and-copy button and the production buttons. The buttons
      // are created only once and reused, but they are inserted into the toolbar again on every
      // call.
      if ((key & 2L) != 0L
            || (key & 0x80L) != 0L) {

         /* Zuerst muss ganz links der Knopf "Speichern unter". */
         if (mButtonSaveAndCopy == null) {
            mButtonSaveAndCopy = new AToolBarButton(ACommandSaveAndCopyProject.getInstance());
            ACommandSaveAndCopyProject.getInstance().setComponent(mButtonSaveAndCopy);
            // The save-and-copy command starts disabled when its button is first created.
            ACommandSaveAndCopyProject.getInstance().setEnabled(false);
            mButtonSaveAndCopy.setMargin(new Insets(2, 2, 2, 2));
            mButtonSaveAndCopy.setBorderPainted(false);
         }

         // Inserting at 3 shifts every later toolbar component one place, so mToolBarIndex is
         // incremented too. Continuing the example of buildModuleDependentGUI, 7 becomes 8, and
         // the separator and three production buttons then go to positions 9 to 12.
         mToolBar.add(mButtonSaveAndCopy, 3);
         mToolBarIndex++;
         if (mToolBarSeparator3 == null) {
            mToolBarSeparator3 = AUtil.getToolBarSeparator24();
         }

         mToolBar.add(mToolBarSeparator3, ++mToolBarIndex);
         
         if (mButtonProductionPosition == null) {
            mButtonProductionPosition = new AToolBarButton(ACommandProductionPosition.getInstance());
            mButtonProductionPosition.setMargin(new Insets(2, 2, 2, 2));
            mButtonProductionPosition.setBorderPainted(false);    
         }
                  
         mToolBar.add(mButtonProductionPosition, ++mToolBarIndex);
         
         if (mButtonProductionProject == null) {
            mButtonProductionProject = new AToolBarButton(ACommandProductionProject.getInstance());
            mButtonProductionProject.setMargin(new Insets(2, 2, 2, 2));
            mButtonProductionProject.setBorderPainted(false);      
         }

         mToolBar.add(mButtonProductionProject, ++mToolBarIndex);
         
         if (mButtonProduction == null) {
            mButtonProduction = new AToolBarButton(ACommandProduction.getInstance());
            mButtonProduction.setMargin(new Insets(2, 2, 2, 2));
            mButtonProduction.setBorderPainted(false);
         }

         mToolBar.add(mButtonProduction, ++mToolBarIndex);

         // The frame adds its bug tracker button as part of the same access-key branch.
         mAncoPLUSFrame.addBugTrackerButton();

         /* Diese RadioMenuItems stehen nur zur Verfügung, wenn auch die restliche
          * Produktversion FERTIGUNGSAUFRUFE vorhanden ist */
         if ((key & 0x100000L) != 0L) {
            /* RadioButton ZEUS Blech */
            if (mRadioButtonMenuItemZEUSBlech == null) {
               mRadioButtonMenuItemZEUSBlech = new JRadioButtonMenuItem(
                     new CommandCalculationOptionAncoplusZeusBlech());
            }
            mExtraMenuCalculation.add(mRadioButtonMenuItemZEUSBlech);

            mCalculationGroup.add(mRadioButtonMenuItemZEUSBlech);
         }
      }

      // Bit 0x20000 adds the data import and data export items; these use mImportMenu and
      // mExportMenu, which are only set by buildModuleDependentGUI.
      if ((key & 0x20000L) != 0L) {
         if (mMenuFileDataImport == null) {
            mMenuFileDataImport = new JMenuItem(ACommandImportData.getInstance());
            
         }
         mImportMenu.add(mMenuFileDataImport);
      }

      if ((key & 0x20000L) != 0L) {
         if (mMenuFileDataExport == null) {
            mMenuFileDataExport = new JMenuItem(ACommandExportData.getInstance());
         }
         mExportMenu.add(mMenuFileDataExport);
      }

      // Bit 0x200 adds the manual-entry check box to the frame and enables the ge.editorRotations
      // editor component.
      if ((key & 0x200L) != 0L) {
         mAncoPLUSFrame.addManualEntryCheckBox();
         editorToolBarList.setEditorComponentEnabled("ge.editorRotations");
      }

      // The context menu of the openings command is built after the access-key checks, and
      // evalLage then adjusts the position and the Kr and options commands.
      AToolBarCommandOpenings.getInstance().initContextMenu(); 
      evalLage(position, this);
   }

   @Override
   public void setReinforcementSelections(){
      // Marks the reinforcement menu entry that matches the position's UG type: 0 percent, 1
      // pre-calculation diameter/distance, 2 cm², 3 mm², 4 post-calculation diameter/distance.
      // Other values, or no position at all, change nothing.
      APosition position = (APosition)ALibGlobals.getProjectNode();
      if (position != null){
         switch (position.getUGType()){
         case 0:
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
         default:
            break;
         }
      }
   }
   
   /**
    * In dieser Methode wird die Textmanipulation der modulspezifischen Komponenten durchgeführt.
    */
   @Override
   public void setTextStrings() {
      // Re-reads the submenu label and every button's texts from the text resources; buttons that
      // exist only for some variants or access keys are refreshed only when they are not null.
      mExtraMenuCalculation.setText(ATextResource.getText(MENU_EXTRA_CALCULATIONS_KEY));

      if (mButtonSaveAndCopy != null) {
         mButtonSaveAndCopy.refreshTextStrings();
      }

      if (mButtonCubusImportExport != null) {
        mButtonCubusImportExport.refreshTextStrings();
      }
      mButtonZeusOptions.refreshTextStrings();
      mButtonPrefabricated.refreshTextStrings();

      if (this.mButtonKrFactor != null) {
         mButtonKrFactor.refreshTextStrings();
      }

      if (mButtonProductionPosition != null) {
         mButtonProductionPosition.refreshTextStrings();
      }

      if (mButtonProductionProject != null) {
         mButtonProductionProject.refreshTextStrings();
      }

      if (mButtonProduction != null) {
         mButtonProduction.refreshTextStrings();
      }
      
      // The Kr commands refresh their own texts, and the title is resolved again from the key
      // stored by setModuleTitle.
      this.mCommand2KrFactor.textInit();
      this.mCommand3KrFactor.textInit();
      this.mMenuModuleTitle.setText(ATextResource.getText(mModuleTitleKey));
   }

   /**
    * Diese Methode enthält modulspezifische Initialisierungen, die beim Setzen einer neuen Position
    * durchzuführen sind.
    * 
    * @param pPosition die neue Position
    */
   public void setPosition(APosition pPosition) {
      
      // Any Kr factor other than KR_NORMAL or KR_SPECIAL, including 0, is replaced by KR_NORMAL.
      int kr = pPosition.getKrFactor();
      
      if (kr != Constants.KR_NORMAL && kr != Constants.KR_SPECIAL){
         pPosition.setKrFactor(Constants.KR_NORMAL);
      }
      // The prefabricated toggle is synchronised with the new position before the superclass takes
      // over the position.
      CommandPrefabricatedColumn.getInstance(this).setSelected(pPosition.isVorfabrizierteStuetze());
      
      super.setPosition(pPosition);
   }
   
   public void setKrFactor(int pKrFactor) {
      System.out.println("setKrFactor():" + pKrFactor);
      // Forwards the factor together with the current position's Lage to the first Kr command.
      APosition position = (APosition) ALibGlobals.getProjectNode();
      mCommand2KrFactor.setKrFactor(pKrFactor, position.getLage());     
   }

   public void setPrefabricatedColumn(boolean pPrefabricatedColumn) {
      APosition position = (APosition) ALibGlobals.getProjectNode();
      AMainFrameGUI gui = (AMainFrameGUI) ALibGlobals.getFrameObject();
      position.setVorfabrizierteStuetze(pPrefabricatedColumn);
      // Turning prefabricated on when CS is 0 and CUP is positive sets CS to 20. For example, CUP
      // 30 and CS 0 give CS 20, while CUP 0 leaves CS at 0. Afterwards the frame recalculates.
      if (pPrefabricatedColumn && position.getCS() == 0 && position.getCUP() > 0) {
         position.setCS(20);
      }
      gui.updateCalculation(true);
   }

   /**
    * Diese Methode hat die Aufgabe, je nach Lage der Position den 2/3Kr-Faktoren zu aktivieren oder zu
    * deaktivieren.
    * 
    * @param pPosition
    * @param pSource
    *           Die Quelle des Aufrufs; bei einer JComboBox wird der zuletzt benutzte Kr-Faktor übernommen.
    */
   public void evalLage(APosition pPosition, Object pSource) {
      // The Lage string is compared with equals, so the position must have a non-null Lage.
      String lage = pPosition.getLage();

      AProperties properties = (AProperties) ALibGlobals.getProperties();

      int kr;
      // When the call comes from a combo box, the last Kr used by the second command is applied;
      // otherwise the position's own factor is used. kr is then reset to the position's value, so
      // only the Lage branches below can change what is written back.
      if (pSource instanceof JComboBox) {
         kr = mCommand3KrFactor.getLastKr();
      } else {
         kr = pPosition.getKrFactor();
      }
      mCommand3KrFactor.setKrFactor(kr, lage);
      kr = pPosition.getKrFactor();

      long key = properties.getAccessKey();

      // LAGE_INNEN gives EF 1.0 and enables both commands. LAGE_RAND and LAGE_ECK give EF 1.4,
      // force kr to 2 and disable both commands. LAGE_WAND and LAGE_ESECK give EF 1.4 and keep
      // only the Kr command enabled. Any other Lage leaves EF and the enabled states unchanged.
      if (lage.equals("LAGE_INNEN")) {
         
         pPosition.setEF(1.0);
         mCommand3KrFactor.setEnabled(true);
         mCmdZeusOptions.setEnabled(true);
      } else if (lage.equals("LAGE_RAND")) {
         pPosition.setEF(1.4);
         kr = 2;
         mCommand3KrFactor.setEnabled(false);
         mCmdZeusOptions.setEnabled(false);
      } else if (lage.equals("LAGE_ECK")) {

         pPosition.setEF(1.4);
         kr = 2;
         mCommand3KrFactor.setEnabled(false);
         mCmdZeusOptions.setEnabled(false);
      } else if (lage.equals("LAGE_WAND")) {
         pPosition.setEF(1.4);
         mCommand3KrFactor.setEnabled(true);
         mCmdZeusOptions.setEnabled(false);
      } else if (lage.equals("LAGE_ESECK")) {
         pPosition.setEF(1.4);
         mCommand3KrFactor.setEnabled(true);
         mCmdZeusOptions.setEnabled(false);
      }

      // With bit 0x20 the Kr command is enabled for every Lage and the position keeps its factor.
      // Without it the chosen kr is stored: for example, LAGE_RAND with factor 3 is written back
      // as 2.
      if ((key & 0x20L) != 0L) {
         mCommand3KrFactor.setEnabled(true);
      } else {
         pPosition.setKrFactor(kr);
      }

      // For the isAncoplusSchub variant the options command stays disabled whatever the Lage is.
      if (properties.isAncoplusSchub()) {
         mCmdZeusOptions.setEnabled(false);
      }
   }               

   public void testCsAndCup(APosition pPosition) {
      int cup = pPosition.getCUP();
      int cs = pPosition.getCS();
      
      // The last entry of each value table is used as the upper limit. A CUP above it is set to
      // 20, and a CS above it becomes 20 for a prefabricated column and 0 otherwise; values within
      // the limits are left as they are.
      if (cup > Constants.BU_CUP_VALUES_FLACHDECKE[Constants.BU_CUP_VALUES_FLACHDECKE.length - 1]) {
         cup = 20;
         pPosition.setCUP(cup);
      }
      
      if (cs > Constants.BU_CS_VALUES_FLACHDECKE[Constants.BU_CS_VALUES_FLACHDECKE.length - 1]) {
         if (pPosition.isVorfabrizierteStuetze()) {
            cs = 20;
         } else {
            cs = 0;
         }
         pPosition.setCS(cs);
      }         
   }

   /**
    * Methode zum Setzen des Moduletitles.
    */
   public void setModuleTitle(String pModuleTitleKey) {
      // The key is stored before the text is resolved, so setTextStrings can later show the same
      // title in the current language.
      mModuleTitleKey = pModuleTitleKey;
      mMenuModuleTitle.setText(ATextResource.getText(mModuleTitleKey));
   }
   
   @Override
   public ADatabase getDatabase() {
      // Loads the database for this module's name on every call; doIt initialises the database
      // under the same name.
      return ModuleDatabase.load(this.getModuleName());
   }

   public void callOnlineHelp() {

      String helpLink = null;
      // The help link key is chosen by variant, and isAncoSAN is checked first, so it wins over
      // isAncoplusSchub when both are set.
      if(mProperties.isAncoSAN()){

         helpLink = "ohAsSIA";
      }
      else { 
         if(mProperties.isAncoplusSchub()){
            helpLink = "ohApsSIA";
         }
         else{
            helpLink = "ohApSIA";
         }
      }

      ACommandHelpLink.showHelp(null, helpLink);

   }

   /**
    * Only COMMAND_LAGE is handled. It reruns evalLage with the event source, so a change made in a
    * combo box reuses the last Kr factor, and every other command is ignored.
    */
   public void evaluateActionCommand(int pCommand, ActionEvent pEvent) {

      APosition position = (APosition) ALibGlobals.getProjectNode();
      switch (pCommand) {
         
      case AActionListener.COMMAND_LAGE:
         evalLage(position, pEvent.getSource());
         break;

      default:
         break;
      }
   }

   public void evaluateField(AInputField pField) {
   }
   

   /**
    * Returns a new shape object for the given position on every call.
    */
   @Override
   public ADefaultGraphicElement getShapeStuetzeWandInnen(APosition pPosition) {
      return new AShapeStuetzeWandInnen(pPosition);
   }
   
} // Ende class Module
