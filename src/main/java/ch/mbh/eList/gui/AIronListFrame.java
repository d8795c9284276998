/*
 * Builds and drives the main application window: a menu bar, a tool bar and a main panel holding a
 * project tree, a graphics editor and a product panel that shows either one selection and measure
 * pair or a primary and a secondary pair side by side. buildMenus creates the menu items, and
 * buildMainPanel calls initComponents, which builds the tool bar and wires icons, action commands
 * and sub-panels; the listener setters then hand one shared action, focus and graphics listener to
 * all of them. An access key bit mask, applied in buildAccessKeyDependentComponents and
 * setMenuAndButtonAccessibility, decides which print entries, menu items and commands are offered,
 * and the print-option renderer greys out combo entries by the same bit tests. The current
 * APosition is shared by all panels and swapped through setPosition, while terminology and
 * language changes flow through setLanguageAndCountry and end in changeTextStrings.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandKeyHelp;
import ch.aliter.jALib.commands.ACommandManageFavorites;
import ch.aliter.jALib.commands.ACommandOpen;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.commands.ACommandPreview;
import ch.aliter.jALib.commands.ACommandPrint;
import ch.aliter.jALib.commands.ACommandPrintFavorites;
import ch.aliter.jALib.commands.ACommandPrintFavouriteDocument;
import ch.aliter.jALib.commands.ACommandRedo;
import ch.aliter.jALib.commands.ACommandSave;
import ch.aliter.jALib.commands.ACommandSend;
import ch.aliter.jALib.commands.ACommandUndo;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.print.AManageFavorites;
import ch.aliter.jALib.project.gui.AProjectAndPositionPanel;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuItem;
import ch.aliter.jALib.swing.ATitleBar;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.aliter.jALib.utils.ADefaultApplicationFrame;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.I_AccessKeyObserver;
import ch.mbh.eList.Defines;
import ch.mbh.eList.commands.CommandAppendSteel;
import ch.mbh.eList.commands.CommandPrependSteel;
import ch.mbh.eList.commands.CommandRoll1;
import ch.mbh.eList.commands.CommandRoll2;
import ch.mbh.eList.commands.CommandRoll3;
import ch.mbh.eList.commands.CommandRollDummy;
import ch.mbh.eList.commands.CommandSwitchPrimaryPanel;
import ch.mbh.eList.commands.CommandSwitchSecondaryPanel;
import ch.mbh.eList.commands.ToolBarCommandBrMeasuring;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.graphics.GraphicsListener;
import ch.mbh.eList.project.I_CustomerPositionDAO;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;
import ch.mbh.eList.utils.DatabaseFilenameFilter;

import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.properties.dao.AToolBarList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;
import java.util.Observable;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The action-command constants used below are not declared in this class and reach it through its
 * supertypes; WindowFocusListener lets focus changes refresh the product panel, and
 * I_AccessKeyObserver routes access-manager notifications into update.
 */
public class AIronListFrame
	extends ADefaultApplicationFrame
	implements I_AccessKeyObserver, WindowFocusListener, ALibProjectActionKeys, Defines {

	/**
	 * Resource keys that ATitleBar or ATextResource turn into localized panel titles and error
	 * texts.
	 */
	private static final String PRIMARY_PANEL_TITLE_KEY = "LABEL_PRIMARY_PANEL_TITLE";
	private static final String SECONDARY_PANEL_TITLE_KEY = "LABEL_SECONDARY_PANEL_TITLE";
	private static final String ART_SELECTION_TITLE_KEY = "LABEL_ART_SELECTION_TITLE";
	private static final String MEASURE_TITLE_KEY = "LABEL_MEASURE_TITLE";
	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String ERROR_INVALID_DATABASE_KEY = "ERROR_INVALID_DATABASE";
	/**
	 * Shared 2-pixel margin for every borderless tool bar button, including the recommend and
	 * hints buttons styled in initComponents.
	 */
	private static final Insets TOOL_BAR_MARGINS = new Insets(2,2,2,2);
	/**
	 * Lower bound passed to setMinimumSize in initComponents, so the window cannot shrink below
	 * 1200 by 750 pixels.
	 */
	protected static final int MINIMAL_WIDTH = 1200;
	protected static final int MINIMAL_HEIGHT = 750;

	/**
	 * Font for the text drawn over the background label in its paintComponent.
	 */
	private static final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 18);

 	private JPanel mMainPanel;
 	private APosition mPosition;
 	/**
 	 * True while the project has unsaved changes; setProjectChanged keeps the send action disabled
 	 * for that time.
 	 */
 	private boolean mProjectChanged = false;

    /**
     * Draw list of the current position; replaced in setPosition and handed to the graphics
     * editor, which paints it.
     */
    public ADrawList mDrawList;
    /**
     * Last project file name or project name shown in the title, kept so setFrameTitle(null) can
     * show it again.
     */
    private String mFrameTitle;

    /**
     * Stored by addActionListener and later given to the roll set items and the bug tracker
     * button, so it must be set before those are built.
     */
    private EListActionListener mActionListener;
	private EListFocusListener mFocusListener;
	private ProjectTreePanel mProjectTree;
	private AEditor mGraphicsEditor;
	private AToolBarList mEditorToolBarList;
	private APositionPanel mPositionPanel;
 	private JPanel mAdditionalProjectPanel;
	private ATitleBar mArtSelectionTitleBar;
	private AArtSelectionPanel mArtSelectionPanel;
	private ASelectionPanel mPrimarySelectionPanel;
	private AMeasurePanel mPrimaryMeasurePanel;
	private JLabel mPrimaryImageLabel;
	private JPanel mPrimaryHeaderPanel;
	private ASelectionPanel mSecondarySelectionPanel;
	private AMeasurePanel mSecondaryMeasurePanel;
	private JLabel mSecondaryImageLabel;
	private JPanel mSecondaryHeaderPanel;
	private JPanel mProductPanel;
	private JCheckBox mStockAnchorCheckBox;

	/**
	 * Tool bar and print combo box; the combo items are refilled by setMenuAndButtonAccessibility
	 * and the selection follows the stored print option.
	 */
	JToolBar mToolBar;
	AComboBox<String> mComboBoxPrint;
	PrintOptionCellRenderer mComboBoxPrintCellRenderer;
	AButton mButtonRecommend;
	AButton mButtonHints;
	/**
	 * Looked up lazily from the editor tool bar and cached; null until the access key first needs
	 * it.
	 */
	AButton mButtonShapeAssume = null;
	/**
	 * Cached toggle button of the roll measuring command, fetched on the first call to
	 * setSelectedButtonRollMeasuring.
	 */
	AToolBarToggleButton mButtonChangeBRMeasure = null;
	JMenuItem jMenuFileSend;
	JMenu mMenuFilePrint;
	JMenuItem jMenuFilePrintTotal;
	AMenuItem jMenuFilePrintProduktion;
	JMenuItem jMenuFilePrintProduktionsblatt;
	JMenuItem jMenuFilePrintAlleProduktionsblaetter;
	JMenuItem jMenuFilePrintEinzelkalkulation;
	JMenuItem jMenuFilePrintKalkulationsliste;
	JMenuItem jMenuFilePrintEisenlisteExtern;
	JMenuItem jMenuFilePrintEisenlisteIntern;
	JMenuItem jMenuFilePrintBestellliste;
	JMenuItem jMenuFilePrintEtikette;
	JMenuItem jMenuFilePrintAlleEtiketten;
	JMenuItem jMenuFilePrintRuestliste;
	JMenuItem jMenuFilePrintInducta;
	JMenuItem jMenuFilePrintFavoriten;
	JMenuItem jMenuFileManageFavoriten;
	JMenuItem jMenuFilePrintSetup;
	JMenuItem jMenuFileRegistration;
	JMenu jMenuTerminologie;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieCH;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieDE;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieGB;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieIT;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieFR;
	JRadioButtonMenuItem jRadioButtonMenuTerminologieAT;
	JMenu jMenuInternet;
	JMenuItem jMenuInternetDradaren;
	JMenuItem jMenuHelpHelpsets;
	JMenuItem jMenuHelpDataSheets;
	JMenuItem jMenuHelpRecommend;
	JMenuItem jMenuHelpHints;
	JMenuItem jMenuHelpVersionUpgrade;
	JLabel mMenuLabelTerminology;
	JLabel mMenuRollsetTitle;
	JMenu mMenuRollset;
	JMenuItem mMenuItemRollsetNone;
	/**
	 * Label that draws mLabelBackgroundText on top of its icon; setBackgroundIcon gives it the
	 * icon for non-customer positions.
	 */
	private JLabel mLabelBackground;
	private String mLabelBackgroundText;
	private JMenuItem mPanelContextItemProductionText;

    /**
     * Erzeugt die Anwendung und macht sie sichtbar.
     */
    public AIronListFrame(APosition pPosition, AProperties pProperties) {
        // Properties intialisieren
        super(pProperties);
        try {
            // Registers this frame globally, listens to its own window focus and shows it before
            // selecting the combo entry that matches the stored print option.
            ALibGlobals.setFrame(this);
            // Listener
            addWindowFocusListener(this);
            // Anwendung sichtbar machen
            setVisible(true);
            setPrintComboBoxItem();
        }
        catch (Exception e) {
            // Any failure here is only printed and shown in the error log; construction still
            // completes.
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }
    /**
     * Erzeugt sämtliche Dialog-Komponenten.
     */
    private void initComponents() throws Exception {

        // Uses menu items created by buildMenus, so buildMenus must have run first or the first
        // setter on them throws NullPointerException; buildToolBar, called just below, creates the
        // combo box and the recommend and hints buttons used further down.
        setWaitCursor();
        setMinimumSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));
        buildToolBar();

        // The frame and the editor both take the locale of the active text resource.
        setLocale(ATextResource.getLocale());

		// A missing icon resource makes ImageIO.read throw, which aborts initComponents and ends
		// in the catch of buildMainPanel.
		BufferedImage bi =
				ImageIO.read( MAIN_CLASS.getResource("icons/eLIST.gif") );
		setIconImage( bi );

		ImageIcon imageSend = new ImageIcon(MAIN_CLASS.getResource("icons/sendto.gif"));
        ImageIcon imagePrint = new ImageIcon (MAIN_CLASS.getResource("icons/print.gif"));
        ImageIcon imageRecommend = new ImageIcon (MAIN_CLASS.getResource("icons/recommend.gif"));
        ImageIcon imageHints = new ImageIcon (MAIN_CLASS.getResource("icons/hints.gif"));
        ImageIcon imageRegistration = new ImageIcon (MAIN_CLASS.getResource("icons/userRegistration.gif"));
        ImageIcon imageMenuSelectable = new ImageIcon (MAIN_CLASS.getResource("icons/selectable.gif"));
        
        
        mButtonRecommend.setIcon(imageRecommend);
        mButtonRecommend.setMargin(TOOL_BAR_MARGINS);
        mButtonRecommend.setBorderPainted(false);
        mButtonHints.setIcon(imageHints);
        mButtonHints.setMargin(TOOL_BAR_MARGINS);
        mButtonHints.setBorderPainted(false);
        jMenuFileSend.setIcon(imageSend);
        mMenuFilePrint.setIcon(imagePrint);
        jMenuFileRegistration.setIcon(imageRegistration);
        // Text to the left of the icon puts the roll set name before the selectable marker in the
        // menu bar.
        mMenuRollset.setIcon(imageMenuSelectable);
        mMenuRollset.setHorizontalTextPosition(SwingConstants.LEFT);
     
        mMenuLabelTerminology.setHorizontalTextPosition(SwingConstants.LEFT);

        // Key help
        ACommandKeyHelp commandKeyHelp = ACommandKeyHelp.getInstance();
        // Appends this window's function-key entries to the shared key help; the command is a
        // singleton, so a second run of initComponents would add them again.
        commandKeyHelp.addSeparator("ELIST_FUNCTION_KEYS_SEPARATOR");
        commandKeyHelp.addText("ELIST_FUNCTION_KEYS_LABEL_F2", "ELIST_FUNCTION_KEYS_TEXT_F2");
        commandKeyHelp.addText("ELIST_FUNCTION_KEYS_LABEL_F3", "ELIST_FUNCTION_KEYS_TEXT_F3");
        commandKeyHelp.addText("ELIST_FUNCTION_KEYS_LABEL_F4", "ELIST_FUNCTION_KEYS_TEXT_F4");
        commandKeyHelp.addText("ELIST_FUNCTION_KEYS_LABEL_F5", "ELIST_FUNCTION_KEYS_TEXT_F5");

        // The total print entry and these four terminology choices start disabled;
        // initDatabaseDependentObjects enables each terminology whose database file it finds.
        jMenuFilePrintTotal.setEnabled(false);
        jRadioButtonMenuTerminologieCH.setEnabled(false);
        jRadioButtonMenuTerminologieDE.setEnabled(false);
        jRadioButtonMenuTerminologieGB.setEnabled(false);
        jRadioButtonMenuTerminologieAT.setEnabled(false);
        jMenuTerminologie.add(jRadioButtonMenuTerminologieCH);
        jMenuTerminologie.add(jRadioButtonMenuTerminologieDE);
        jMenuTerminologie.add(jRadioButtonMenuTerminologieGB);
		jMenuTerminologie.add(jRadioButtonMenuTerminologieAT);
		
	    mMenuRollset.add(mMenuItemRollsetNone);
        
        jMenuInternet.add(jMenuInternetDradaren);
        // A registered installation starts with the version-upgrade entry disabled;
        // setVersionUpgrade can change it later.
        if (mProperties.isRegistered())
            jMenuHelpVersionUpgrade.setEnabled(false);

        // ButtonGroup Terminologie
        ButtonGroup terminologieGroup = new ButtonGroup();
        // Grouping makes these terminology items mutually exclusive, so initTerminology selecting
        // one clears the others.
        terminologieGroup.add(jRadioButtonMenuTerminologieCH);
        terminologieGroup.add(jRadioButtonMenuTerminologieDE);
        terminologieGroup.add(jRadioButtonMenuTerminologieGB);
        terminologieGroup.add(jRadioButtonMenuTerminologieAT);
        
        // ActionCommands zuweisen
        mComboBoxPrint.setActionCommand(String.valueOf(PRINT_COMBO));
        // Each control carries its numeric action constant as a string, so the single
        // EListActionListener added in addActionListener tells them apart by action command alone.
        mButtonRecommend.setActionCommand(String.valueOf(RECOMMEND));
        mButtonHints.setActionCommand(String.valueOf(HINTS));
        jMenuFilePrintSetup.setActionCommand(String.valueOf(PRINT_SETUP));
        mMenuFilePrint.setActionCommand(String.valueOf(PRINT));
        jMenuFileRegistration.setActionCommand(String.valueOf(8010));
        jMenuFileSend.setActionCommand(String.valueOf(SEND));
        jMenuFilePrintTotal.setActionCommand(String.valueOf(ACTION_PRINT_TOTAL));
        jMenuFilePrintProduktionsblatt.setActionCommand(String.valueOf(ACTION_PRINT_PRODUKTIONSBLATT));
        jMenuFilePrintEinzelkalkulation.setActionCommand(String.valueOf(ACTION_PRINT_EINZELKALKULATION));
        jMenuFilePrintEisenlisteExtern.setActionCommand(String.valueOf(ACTION_PRINT_EISENLISTE_EXTERN));
        jMenuFilePrintRuestliste.setActionCommand(String.valueOf(ACTION_PRINT_RUESTLISTE));
        jMenuFilePrintInducta.setActionCommand(String.valueOf(ACTION_PRINT_INDUCTA));
        jMenuFilePrintEtikette.setActionCommand(String.valueOf(ACTION_PRINT_ETIKETTE));
        
        jRadioButtonMenuTerminologieCH.setActionCommand(String.valueOf(TERMINOLOGY_CH));
        jRadioButtonMenuTerminologieDE.setActionCommand(String.valueOf(TERMINOLOGY_DE));
        jRadioButtonMenuTerminologieGB.setActionCommand(String.valueOf(TERMINOLOGY_GB));
        jRadioButtonMenuTerminologieIT.setActionCommand(String.valueOf(TERMINOLOGY_IT));
        jRadioButtonMenuTerminologieFR.setActionCommand(String.valueOf(TERMINOLOGY_FR));
        jRadioButtonMenuTerminologieAT.setActionCommand(String.valueOf(TERMINOLOGY_AT));
        
        jMenuHelpHelpsets.setActionCommand(String.valueOf(HELP));
        jMenuHelpDataSheets.setActionCommand(String.valueOf(DATA_SHEETS));
        // These menu items share RECOMMEND and HINTS with the recommend and hints buttons, so
        // both reach the listener as the same action.
        jMenuHelpRecommend.setActionCommand(String.valueOf(RECOMMEND));
        jMenuHelpHints.setActionCommand(String.valueOf(HINTS));
        jMenuHelpVersionUpgrade.setActionCommand(String.valueOf(VERSION_UPGRADE));
        mMenuItemRollsetNone.setActionCommand(String.valueOf(ACTION_ROLLSET));
        
        jMenuInternetDradaren.setActionCommand(String.valueOf(ACTION_INTERNET_HOMEPAGE));
        
        
        // This item gets no listener in addActionListener; addGraphicsListener attaches the
        // graphics listener, which receives the "prodText" command.
        mPanelContextItemProductionText.setActionCommand("prodText");


        // Prepend & Append Steel
    	final CommandPrependSteel cmdPrepend = CommandPrependSteel.getInstance();
    	final JMenuItem contextItemPrepend = new JMenuItem(cmdPrepend);
    	cmdPrepend.setComponent(contextItemPrepend);
    	final CommandAppendSteel cmdAppend = CommandAppendSteel.getInstance();
    	final JMenuItem contextItemAppend = new JMenuItem(cmdAppend);
    	cmdAppend.setComponent(contextItemAppend);

        mComboBoxPrint.setPreferredSize(new Dimension(150, -1));

        // The current position is taken from the global project node, so ALibGlobals must hold it
        // before the panels are built.
        mPosition = (APosition) ALibGlobals.getProjectNode();

		// Einrichten des ProjektTree
		AProperties properties = (AProperties) mProperties;
		AProject project = null;
		// A customer module found by the module name in the properties may supply its own project
		// type; without a matching module a plain AProject is used.
		ModuleManager moduleManager = CustomerModuleLoader.getModuleManager();
		CustomerModule module = (CustomerModule) moduleManager.getModule(properties.getModul());
		if (module != null) {
			project = module.createProject(properties);
		} else {
			project = new AProject(properties);		
		}
		
		// Projects use the .elt file extension and the program name from the properties.
		project.setFileExtension(".elt");
		project.setProgramName(properties.getProgramName());
		mProjectTree = new ProjectTreePanel(project);
		
        mProjectTree.createDefaultProjectNodeName(mPosition);
		mProjectTree.setPreferredSize(new Dimension(-1, 200));

        mPositionPanel = new APositionPanel(mPosition);

        mDrawList = mPosition.getDrawList();

		mEditorToolBarList = properties.getToolBarList();
        // The editor paints the position's draw list with the tool bar layout from the properties;
        // its context menu gains the two steel items and the production text item and loses
        // rotating, and coordinates are hidden.
        mGraphicsEditor = new AEditor(mDrawList, null, mEditorToolBarList);
        mGraphicsEditor.setLocale(ATextResource.getLocale());
        mGraphicsEditor.addPanelContextComponent(contextItemPrepend);
        mGraphicsEditor.addPanelContextComponent(contextItemAppend);
        mGraphicsEditor.addPanelContextComponent(mPanelContextItemProductionText);
        mGraphicsEditor.removeContextActionRotate();
		// Keine Anzeige von Koordinaten im Editor
		mGraphicsEditor.setCoordinatesDisabled(true);

		// All three selection panels start on the same position; setPosition later gives the
		// secondary panel its own.
		mArtSelectionPanel = new AArtSelectionPanel(mPosition);

		mPrimarySelectionPanel = new ASelectionPanel(mPosition);
		mPrimaryMeasurePanel = new AMeasurePanel(CombinedPanel.primary);

		mSecondarySelectionPanel = new ASelectionPanel(mPosition);
		mSecondaryMeasurePanel = new AMeasurePanel(CombinedPanel.secondary);
		
        // Holds whichever product layout setCombinedPanel builds; it stays empty until then.
        mProductPanel = new JPanel();
        mProductPanel.setBorder(new EmptyBorder(0,0,0,0));
        mProductPanel.setLayout(new BorderLayout(0, 0));

        // Send stays disabled until setProjectChanged(false) finds a saved, non-empty project
        // file.
        setSendToEnabled(false);
        // Print eisenliste extern is used if no access key is defined
		mComboBoxPrint.addItem("PRINT_EISENLISTE_EXTERN");
		properties.setPrintOption(16);
        mComboBoxPrint.setSelectedItem("PRINT_EISENLISTE_EXTERN");

		// The renderer greys out entries the access key does not allow; its default key enables
		// only PRINT_EISENLISTE_EXTERN.
		mComboBoxPrintCellRenderer = new PrintOptionCellRenderer();
        mComboBoxPrint.setRenderer(mComboBoxPrintCellRenderer);
        

    } // initComponents ()


    /**
     * Creates every menu item and label used later by initComponents, textInit and
     * addActionListener, so it must run before them; the items get their text only in textInit and
     * their action commands only in initComponents.
     */
    public void buildMenus () {

    	jMenuFileSend = new JMenuItem();
		jMenuFilePrintSetup = new JMenuItem();
        mMenuFilePrint = new JMenu();
        jMenuFileRegistration = new JMenuItem();
        mMenuRollset = new JMenu();

		mMenuRollsetTitle =new JLabel();
        
        jMenuFilePrintTotal = new JMenuItem();
        
        // These print items are backed by favourite-document commands that carry their own
        // resource key and print option number, so they need neither an action command nor the
        // frame's action listener.
        jMenuFilePrintProduktion = new AMenuItem(
                new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_PRODUKTION", 15));
        
        
        jMenuFilePrintProduktionsblatt = new JMenuItem();
        jMenuFilePrintAlleProduktionsblaetter = new AMenuItem(new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_ALL_PRODUKTIONSBLATT",
                14));
        
        jMenuFilePrintEinzelkalkulation = new JMenuItem();
        jMenuFilePrintKalkulationsliste = new AMenuItem(
        		new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_KALKULATIONSLISTE","PRINT_KALKULATIONSLISTE",20)        		
        );
        
        jMenuFilePrintEisenlisteExtern = new JMenuItem();
        jMenuFilePrintEisenlisteIntern = new AMenuItem(
        		new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_EISENLISTE_INTERN","PRINT_EISENLISTE",17)
        		);
        jMenuFilePrintBestellliste = new AMenuItem(
        		new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_BESTELLLISTE","PRINT_BESTELLLISTE",18)
        		);
        
        jMenuFilePrintEtikette = new JMenuItem();
        jMenuFilePrintAlleEtiketten = new AMenuItem(         
        		new ACommandPrintFavouriteDocument("MENU_FILE_PRINT_ALL_ETIKETTE",25)        		
        		);     
        
        jMenuFilePrintRuestliste = new JMenuItem();
        jMenuFilePrintInducta = new JMenuItem();

        jMenuFilePrintFavoriten = new JMenuItem(new ACommandPrintFavorites(true));
        jMenuFileManageFavoriten = new JMenuItem(new ACommandManageFavorites(true));
        
		// Draws mLabelBackgroundText at x=100 with its baseline on the label's bottom edge, over
		// what the label itself painted; Graphics.drawString throws on a null string, so the text
		// must be set before the first paint, which textInit does.
		mLabelBackground = new JLabel() {
			@Override
			public void paintComponent(Graphics pG) {
				super.paintComponent(pG);

				Graphics2D g2 = (Graphics2D) pG;
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
									 RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setFont(FONT_DIALOG);

				g2.drawString(mLabelBackgroundText, 100, getHeight());
			}
		};

		mPrimaryImageLabel = new JLabel();
		mSecondaryImageLabel = new JLabel();
		mPrimaryHeaderPanel = new JPanel();
		// Fully transparent backgrounds let whatever lies behind the two header panels show
		// through.
		mPrimaryHeaderPanel.setBackground(new Color(0,0,0,0));
		mSecondaryHeaderPanel = new JPanel();
		mSecondaryHeaderPanel.setBackground(new Color(0,0,0,0));

		// Indices 5 to 11 insert these entries after the first five items of the file menu, in the
		// order written; the project history then loads into the same menu.
		JMenu fileMenu = getFileMenu();
		fileMenu.add(new JSeparator(), 5);
		fileMenu.add(jMenuFileSend, 6);
		fileMenu.add(new JSeparator(), 7);
		fileMenu.add(jMenuFilePrintSetup, 8);
		fileMenu.add(mMenuFilePrint, 9);
		fileMenu.add(new JSeparator(), 10);
		fileMenu.add(jMenuFileRegistration, 11);
		
		mProperties.getProjectHistory().loadMenu(fileMenu);
		// Options (properties, screen size) and language come from the library's menus.
		getOptionMenu();
		getLanguageMenu();

		jMenuHelpHelpsets = new JMenuItem();
		jMenuHelpDataSheets = new JMenuItem();
		jMenuHelpVersionUpgrade = new JMenuItem();
		jMenuHelpRecommend = new JMenuItem();
		jMenuHelpHints = new JMenuItem();

		JMenu helpMenu = getHelpMenu();
		
		// Indices 0 to 4 put help, key help, a separator, recommend and hints at the top of the
		// help menu, ahead of any entries it already holds.
		helpMenu.add(jMenuHelpHelpsets, 0);
		helpMenu.add(new JMenuItem(ACommandKeyHelp.getInstance()), 1);
		helpMenu.add(new JSeparator(), 2);
		helpMenu.add(jMenuHelpRecommend, 3);
		helpMenu.add(jMenuHelpHints,4);
		


		jMenuTerminologie = new JMenu();
		jRadioButtonMenuTerminologieCH = new JRadioButtonMenuItem();
		jRadioButtonMenuTerminologieDE = new JRadioButtonMenuItem();
		jRadioButtonMenuTerminologieGB = new JRadioButtonMenuItem();
		jRadioButtonMenuTerminologieIT = new JRadioButtonMenuItem();
		jRadioButtonMenuTerminologieFR = new JRadioButtonMenuItem();
		jRadioButtonMenuTerminologieAT = new JRadioButtonMenuItem();
		// The terminology and internet menus are placed at menu bar positions 2 and 3.
		addToMenuBar(jMenuTerminologie, 2);

		jMenuInternet = new JMenu();
		jMenuInternetDradaren = new JMenuItem();
		addToMenuBar(jMenuInternet, 3);
		
        // Struts of 30 pixels keep the terminology label apart from its neighbours; the glue added
        // afterwards takes up the spare width at that point of the menu bar.
        addToMenuBar(Box.createHorizontalStrut(30));
        
		mMenuLabelTerminology = new JLabel();
		addToMenuBar(mMenuLabelTerminology);
		
        addToMenuBar(Box.createHorizontalStrut(30));
        
		mMenuItemRollsetNone = new JMenuItem();
		
		addToMenuBar(Box.createGlue());

		// Created here but placed in the editor's context menu by initComponents.
		mPanelContextItemProductionText = new JMenuItem();

    } 

    /**
     * Builds the tool bar.
     */
    private JToolBar buildToolBar () {
        // Reuses the inherited tool bar and fills it in this order: send, undo and redo, PDF,
        // print, preview and the print combo, the three roll buttons, then recommend and hints,
        // separated by 24-pixel separators.
        mToolBar = getToolBar();
        
        AToolBarButton buttonSend = new AToolBarButton(ACommandSend.getInstance());
        buttonSend.setMargin(TOOL_BAR_MARGINS);
        buttonSend.setBorderPainted(false);
        
        AToolBarButton buttonUndo = new AToolBarButton(ACommandUndo.getInstance());
        buttonUndo.setMargin(TOOL_BAR_MARGINS);
        buttonUndo.setBorderPainted(false);

        AToolBarButton buttonRedo = new AToolBarButton(ACommandRedo.getInstance());
        buttonRedo.setMargin(TOOL_BAR_MARGINS);
        buttonRedo.setBorderPainted(false);

        // PDF, print and preview get fresh command instances, while send, undo and redo use
        // singletons shared with the rest of the program.
        AToolBarButton buttonPdf = new AToolBarButton(new ACommandPDF());
        buttonPdf.setMargin(TOOL_BAR_MARGINS);
        buttonPdf.setBorderPainted(false);

        AToolBarButton buttonPrint = new AToolBarButton(new ACommandPrint());
        buttonPrint.setMargin(TOOL_BAR_MARGINS);
        buttonPrint.setBorderPainted(false);

        AToolBarButton buttonPreview = new AToolBarButton(new ACommandPreview());
        buttonPreview.setMargin(TOOL_BAR_MARGINS);
        buttonPreview.setBorderPainted(false);

        mComboBoxPrint = new AComboBox<String>();
        

        // only one roll button can be selected at a time
        AToolBarToggleButton buttonRoll1 = (AToolBarToggleButton) CommandRoll1.getInstance().getComponent();
        // The roll buttons come from their singleton commands; the dummy's button joins the group
        // but not the tool bar, so selecting it clears all three visible roll buttons.
        AToolBarToggleButton buttonRoll2 = (AToolBarToggleButton) CommandRoll2.getInstance().getComponent();
        AToolBarToggleButton buttonRoll3 = (AToolBarToggleButton) CommandRoll3.getInstance().getComponent();

        ButtonGroup cmdRollGroup = new ButtonGroup();
        cmdRollGroup.add(buttonRoll1);
        cmdRollGroup.add(buttonRoll2);
        cmdRollGroup.add(buttonRoll3);
        cmdRollGroup.add((AToolBarToggleButton)(CommandRollDummy.getInstance().getComponent()));
        
        mButtonRecommend = new AButton();
        mButtonHints = new AButton();
        
        
        mToolBar.add(buttonSend);
        mToolBar.add(AUtil.getToolBarSeparator24());
        mToolBar.add(buttonUndo);
        mToolBar.add(buttonRedo);
        mToolBar.add(AUtil.getToolBarSeparator24());
		mToolBar.add(buttonPdf);
        mToolBar.add(buttonPrint);
        mToolBar.add(buttonPreview);
        mToolBar.add(mComboBoxPrint);
        mToolBar.add(AUtil.getToolBarSeparator24());
        mToolBar.add(buttonRoll1);
        mToolBar.add(buttonRoll2);
        mToolBar.add(buttonRoll3);
        mToolBar.add(AUtil.getToolBarSeparator24());
        mToolBar.add(mButtonRecommend);
        mToolBar.add(mButtonHints);
        mToolBar.add(Box.createGlue());
        mToolBar.add(Box.createGlue());
      
        return mToolBar;
    }

    /**
     * Lays out the article selection, the primary selection panel and the primary measure panel in
     * one row, with the stock anchor label and check box below the measure panel; the secondary
     * panels have no place in this layout.
     */
    private JPanel buildSingleProductPanel() {
		mArtSelectionTitleBar =
			new ATitleBar(ART_SELECTION_TITLE_KEY);
		// The measure panel gets a full ATitleBar here but a SimpleTitleBar in the combined
		// layout, so every switch of layout replaces its title bar.
		mPrimaryMeasurePanel.setTitleBar(
			new ATitleBar(MEASURE_TITLE_KEY));

		// Columns: article selection, gap, selection panel, gap, measure panel, stretching rest;
		// the third row absorbs extra height, so the last row keeps its preferred size.
		FormLayout layout =
			new FormLayout(
				"pref, 5dlu, pref, 5dlu, pref, pref:grow",
				"pref, pref, 0:grow, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.add(mArtSelectionTitleBar, cc.xywh(1, 1, 1, 1));
		builder.add(mArtSelectionPanel, cc.xywh(1, 2, 1, 1));
		builder.add(mPrimarySelectionPanel, cc.xywh(3, 1, 1, 2));
		builder.add(mPrimaryMeasurePanel, cc.xywh(5, 1, 1, 2));

		JLabel stockAnchorLabel = mPrimarySelectionPanel.getStockAnchorLabel();
		JCheckBox stockAnchorCheckBox = mPrimarySelectionPanel.getStockAnchorCheckBox();
		// The label spans columns 5 to 6 and rows 2 to 3 while the check box sits in column 6, row
		// 2; both are anchored bottom-left, in the area under and beside the measure panel's lower
		// part.
		builder.add(stockAnchorLabel, cc.xywh(5, 2, 2, 2,
											  CellConstraints.LEFT,
											  CellConstraints.BOTTOM));
		builder.add(stockAnchorCheckBox, cc.xywh(6, 2, 1, 1,
											  CellConstraints.LEFT,
											  CellConstraints.BOTTOM));

		return builder.getPanel();
	}

	/**
	 * Builds a primary and a secondary panel side by side, each with title bar, header, selection
	 * panel, measure panel and image label, plus two switch commands that decide which side is
	 * active.
	 */
	private JPanel buildCombinedProductPanel() {
		ATitleBar primaryTitleBar =
			new ATitleBar(PRIMARY_PANEL_TITLE_KEY);
		ATitleBar secondaryTitleBar =
			new ATitleBar(SECONDARY_PANEL_TITLE_KEY);

		mPrimaryMeasurePanel.setTitleBar(
			new SimpleTitleBar(MEASURE_TITLE_KEY));
		mSecondaryMeasurePanel.setTitleBar(
			new SimpleTitleBar(MEASURE_TITLE_KEY));
		
		// Each switch command is shown by a check box it knows about, and the ButtonGroup lets
		// only one of the two be checked at a time.
		CommandSwitchPrimaryPanel primaryCmd = new CommandSwitchPrimaryPanel();	
		JCheckBox primaryCheckBox = new JCheckBox(primaryCmd);		
		primaryCmd.setComponent(primaryCheckBox);
		
		CommandSwitchSecondaryPanel secondaryCmd = new CommandSwitchSecondaryPanel();
		JCheckBox secondaryCheckBox = new JCheckBox(secondaryCmd);		
		secondaryCmd.setComponent(secondaryCheckBox);

		ButtonGroup checkBoxGroup = new ButtonGroup();
		checkBoxGroup.add(primaryCheckBox);
		checkBoxGroup.add(secondaryCheckBox);
		
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(
				"pref, 10dlu, pref:grow",
                "pref, pref, pref, pref:grow");

		// a disabled primary panel is crossed out
		JPanel primaryPanel = new JPanel(true){
			private Color color = new Color(255, 0, 0, 40);
			private BasicStroke stroke = new BasicStroke(15);
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (this.isEnabled())
					return;
				int w = getWidth();
				int h = getHeight();
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setColor(color);
				g2.setStroke(stroke);
				g2.draw(new Line2D.Float(0, 0, w, h));
				g2.draw(new Line2D.Float(0, h, w, 0));
				g2.dispose();
			}
		};
		primaryPanel.setDoubleBuffered(true);
		// Clicks on a panel or its measure panel go to that side's command, and both commands hold
		// both panels, so either can change the state of the other.
		primaryPanel.addMouseListener(primaryCmd);
		primaryCmd.setPrimaryPanel(primaryPanel);
		secondaryCmd.setPrimaryPanel(primaryPanel);
        
		mPrimaryMeasurePanel.addMouseListener(primaryCmd);
		
		
		PanelBuilder builder = new PanelBuilder(layout, primaryPanel);
		// Rows of each side: title across all columns, header, selection panel beside the measure
		// panel, then the image label in the last row across columns 2 to 3.
		builder.add(primaryTitleBar, cc.xywh(1, 1, 3, 1));	
		builder.add(mPrimaryHeaderPanel, cc.xywh(1, 2, 3, 1,
												 CellConstraints.LEFT,
                                                 CellConstraints.TOP));
		builder.add(mPrimarySelectionPanel, cc.xywh(1, 3, 1, 2));
		builder.add(mPrimaryMeasurePanel, cc.xywh(3, 3, 1, 2, CellConstraints.LEFT, CellConstraints.TOP));
		
		builder.add(mPrimaryImageLabel, cc.xywh(2, 4, 2, 1,
												CellConstraints.CENTER,
												CellConstraints.BOTTOM));

		JPanel secondaryPanel = new JPanel();
		secondaryPanel.setDoubleBuffered(true);
		secondaryPanel.addMouseListener(secondaryCmd);
		primaryCmd.setSecondaryPanel(secondaryPanel);
		secondaryCmd.setSecondaryPanel(secondaryPanel);
		
		mSecondaryMeasurePanel.addMouseListener(secondaryCmd);
        
		
		builder = new PanelBuilder(layout, secondaryPanel);

		builder.add(secondaryTitleBar, cc.xywh(1, 1, 3, 1));
		builder.add(mSecondaryHeaderPanel, cc.xywh(1, 2, 3, 1,
												   CellConstraints.LEFT,
                                                 CellConstraints.TOP));
		builder.add(mSecondarySelectionPanel, cc.xywh(1, 3, 1, 2));
		builder.add(mSecondaryMeasurePanel, cc.xywh(3, 3, 1, 2));
		// The secondary image label is anchored left, while the primary one is centred.
		builder.add(mSecondaryImageLabel, cc.xywh(2, 4, 2, 1,
												  CellConstraints.LEFT,
												  CellConstraints.BOTTOM));

		JPanel combinedPanel = new JPanel(); 
		
		// The outer layout puts the primary panel in column 1 and the secondary panel in columns 3
		// to 4 after a 30dlu gap; the last column absorbs extra width.
		layout = new FormLayout(
				"pref, 30dlu, pref, 0:grow",
				"pref, pref:grow");
		builder = new PanelBuilder(layout, combinedPanel);
		builder.add(primaryPanel, cc.xywh(1, 1, 1, 2));
		builder.add(secondaryPanel, cc.xywh(3, 1, 2, 2));
		
		

		return combinedPanel;
	}	
    
	/**
	 * Rebuilds the chosen layout and swaps it into mProductPanel; the shared selection and measure
	 * panels move into the new layout because a Swing component has only one parent. Nothing here
	 * revalidates or repaints the panel.
	 */
	public void setCombinedPanel(boolean isCombinedPanel) {
		JPanel panel = null;

		if (isCombinedPanel) {
			panel = buildCombinedProductPanel();
		} else {
			panel = buildSingleProductPanel();
		}
		mProductPanel.removeAll();
		mProductPanel.add(panel, BorderLayout.CENTER);

	}

	public void refreshProductPanel() {
		// Queues updateUI on the product and main panels for the event thread, so it may be called
		// from any thread; mMainPanel must exist by the time the task runs.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				mProductPanel.updateUI();
				mMainPanel.updateUI();
			}
		});
	}

    /**
     * Runs initComponents, then lays out the project panel on the left over all rows and the
     * editor and product panel on the right. If initComponents throws, the error is printed and
     * logged and mMainPanel is returned as it stands, which is null if it was never assigned.
     */
    protected Component buildMainPanel () {

		PanelBuilder builder = null;

        try {
            initComponents();

            mMainPanel = new JPanel();

			AProjectAndPositionPanel projectPanel = new AProjectAndPositionPanel(
				mProjectTree, mAdditionalProjectPanel, mPositionPanel, mProperties);

			// The editor takes the growing row; the product panel sits in the last row at its
			// preferred size, anchored bottom-left.
			FormLayout layout = new FormLayout(
				"2dlu, pref, 5dlu, pref, pref:grow",
				"pref, fill:pref:grow, 5dlu, pref");
			builder = new PanelBuilder(layout, mMainPanel);

			CellConstraints cc = new CellConstraints();

			builder.add(projectPanel, cc.xywh(2, 1, 1, 4));
			builder.add(mGraphicsEditor, cc.xywh(4, 1, 2, 2));
			builder.add(mProductPanel, cc.xywh(4, 4, 2, 1, CellConstraints.LEFT, CellConstraints.BOTTOM));

        }
        catch (Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
        return mMainPanel;

    }

    /**
     * Applies an access key to menus, the print combo box and sub-panels. The print menu is
     * cleared and refilled, so repeated calls do not duplicate its entries; the action listener
     * must already be set because the bug tracker button receives it.
     */
    public void buildAccessKeyDependentComponents(final long key) {
    	
    	if (mProperties.getApplicationCenterDebug())
    		System.err.println("AIronListFrame.buildAccessKeyDependentComponents() key=" + key);
    	
        setMenuAndButtonAccessibility(key);
        mComboBoxPrintCellRenderer.setAccessKey(key);
        AProperties properties = (AProperties) mProperties;

        // Bit 0x4 adds the save-and-copy and bug tracker buttons and picks print option 13,
        // otherwise option 16 is picked. Example: key 0x6 gives 13 and key 0x2 gives 16, and
        // setPrintComboBoxItem then selects PRINT_PRODUKTIONSBLATT or PRINT_EISENLISTE_EXTERN.
        if ((key & 4L) != 0) {
        	addButtonSaveAndCopy(3);
            properties.setPrintOption(13);
            addBugTrackerButton(mActionListener);
        } else {
            properties.setPrintOption(16);
        }

        setPrintComboBoxItem();

        // Menu order: the entries that are always listed, those gated by bits 0x8, 0x4000, 0x10
        // and 0x20, a separator, the single-item entries, and the favourites only with bit 0x4000.
        // Items disabled by setMenuAndButtonAccessibility are still added and show greyed.
        mMenuFilePrint.removeAll();
              mMenuFilePrint.add(jMenuFilePrintTotal);
              mMenuFilePrint.add(jMenuFilePrintAlleProduktionsblaetter);
              mMenuFilePrint.add(jMenuFilePrintProduktion);
              if ((key & 8L) != 0)
                  mMenuFilePrint.add(jMenuFilePrintKalkulationsliste);
              mMenuFilePrint.add(jMenuFilePrintEisenlisteExtern);
              if ((key & 0x4000L) != 0) {
                  mMenuFilePrint.add(jMenuFilePrintEisenlisteIntern);
                  mMenuFilePrint.add(jMenuFilePrintBestellliste);
              }

              if ((key & 0x10L) != 0)
                  mMenuFilePrint.add(jMenuFilePrintRuestliste);
              if ((key & 0x20L) != 0)
                  mMenuFilePrint.add(jMenuFilePrintInducta);

              mMenuFilePrint.add(jMenuFilePrintAlleEtiketten);
              
              mMenuFilePrint.addSeparator();
              
              mMenuFilePrint.add(jMenuFilePrintProduktionsblatt);
              if ((key & 8L) != 0)
                  mMenuFilePrint.add(jMenuFilePrintEinzelkalkulation);
              mMenuFilePrint.add(jMenuFilePrintEtikette);

              if ((key & 0x4000L) != 0) {
              mMenuFilePrint.addSeparator();
              mMenuFilePrint.add(jMenuFilePrintFavoriten);
              mMenuFilePrint.add(jMenuFileManageFavoriten);
              }

        mPositionPanel.addAccessKeyDependingComponents(key);
        // Selection panel updates are queued on the event thread, so they run after this method
        // returns and after events already queued.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                mPrimarySelectionPanel.addAccessKeyDependingComponents(key);
                mPrimarySelectionPanel.fillSteelPanel(key);
                mSecondarySelectionPanel.addAccessKeyDependingComponents(key);
                mSecondarySelectionPanel.fillSteelPanel(key);
            }
        });
    }
    

    /**
     * Rebuilds the roll set menu from the database and enables the terminologies whose database
     * files exist. It needs the action listener, which the new roll set items receive, and a
     * database path in the properties.
     */
    public void initDatabaseDependentObjects () {
        // Menu Roll-Set
    	mMenuRollset.removeAll();
        
        // Add a None menu item
        mMenuItemRollsetNone.setName(null);
        // removeAll also drops the None item, so it is re-added first each time; its name is null
        // while roll set items carry their type as name.
        mMenuRollset.add(mMenuItemRollsetNone);
        
        long key = mProperties.getAccessKey();

        // Roll set items are listed only with bit 0x400; otherwise the menu holds just None, and
        // setMenuAndButtonAccessibility keeps the menu out of the menu bar.
        if ((key & 0x400L) != 0)
        {
           	mMenuItemRollsetNone.setText(ATextResource.getText("MENU_OPTIONS_ROLLSET_NONE"));
    	    // A null result leaves only None; each product group becomes an item whose text and
    	    // name are its type and whose action command is 30.
    	    AProductGroup[] rollSet = EListDB.getRollSets();
            if (rollSet != null) {
                // add an item for every rollset
                for (int ii = 0; ii < rollSet.length; ii++) {
                    JMenuItem menuItemRollset = new JMenuItem();
                    menuItemRollset.setActionCommand(String.valueOf(30));
                    menuItemRollset.addActionListener(mActionListener);

                    menuItemRollset.setText(rollSet[ii].getType());
                    menuItemRollset.setName(rollSet[ii].getType());

                   mMenuRollset.add(menuItemRollset);


                }
            }            
        }
        
        
        
        // Terminologie
        File dbPath = new File(mProperties.getDatabasePath());
        // File.list returns null when the path is not a readable directory; that case and an empty
        // listing both lead to the error dialog naming the path.
        String[] dbModules = dbPath.list(new DatabaseFilenameFilter());
        if (dbModules == null || dbModules.length == 0) {
            // The dialog is shown later on the event thread, with this frame as its owner.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                	JOptionPane.showMessageDialog(AIronListFrame.this, 
                			ATextResource.getText(ERROR_INVALID_DATABASE_KEY)
                			           + dbPath.getPath(),
                			ATextResource.getText(ERROR_TITLE_KEY),
                			JOptionPane.ERROR_MESSAGE);
                }
            });
        } else {
            String moduleType;
            int indexBegin;
            for(int ii = 0; ii < dbModules.length; ii++) {
                // the two characters before the extension name the terminology
                indexBegin = dbModules[ii].lastIndexOf('.')-2;
                // Example: for "dataCH.db" the last dot is at index 6, indexBegin is 4 and the
                // code read is "CH"; a name with fewer than two characters before its last dot, or
                // with no dot, makes substring throw.
                moduleType = dbModules[ii].substring(indexBegin,indexBegin + 2);
                // A code other than the six listed enables nothing.
                if(moduleType.equals("CH")) {
                    jRadioButtonMenuTerminologieCH.setEnabled(true);
                } else if(moduleType.equals("DE")) {
                    jRadioButtonMenuTerminologieDE.setEnabled(true);
                } else if(moduleType.equals("GB")) {
                    jRadioButtonMenuTerminologieGB.setEnabled(true);
                } else if(moduleType.equals("FR")) {
                    jRadioButtonMenuTerminologieFR.setEnabled(true);
                } else if(moduleType.equals("IT")) {
                    jRadioButtonMenuTerminologieIT.setEnabled(true);
                } else if(moduleType.equals("AT")) {
                    jRadioButtonMenuTerminologieAT.setEnabled(true);
                }
            }
            // Applies the GUI language and the stored terminology with pInitializeIt true, so no
            // database reload happens at this point.
            setLanguageAndCountry(null, true);
            
	        EventQueue.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	                // Deferred to the event thread; the accessories button is enabled only when
	                // product group 3 has at least one entry.
	                mPrimarySelectionPanel.initComboBoxes();
	                mSecondarySelectionPanel.initComboBoxes();
	                AProductGroup[] accessoriesList = EListDB.getProductGroups(3);
	                if (accessoriesList.length <= 0) {
	                	mArtSelectionPanel.setButtonAccessoriesEnabled(false);
	                }
	                else {
	                	mArtSelectionPanel.setButtonAccessoriesEnabled(true);
	                }
	            }
	        });
        }

    }

	/**
	 * Fills every text, tooltip and mnemonic from the current resource bundle; changeTextStrings
	 * calls it again after a language switch. Passing null to setFrameTitle keeps the last project
	 * name in the title.
	 */
	@Override
	public void textInit() {
		super.textInit();
		setFrameTitle(null);

		// Resets the background text on every call; setBackgroundText overrides it only until the
		// next textInit.
		mLabelBackgroundText = "BARON-C";

        jMenuFileSend.setText(ATextResource.getText("MENU_FILE_SEND"));
        mMenuFilePrint.setText(ATextResource.getText("MENU_FILE_PRINT"));
        jMenuFilePrintSetup.setText(ATextResource.getText("MENU_FILE_PRINT_SETUP"));
        jMenuFileRegistration.setText(ATextResource.getText("MENU_FILE_USERREG"));

        jMenuFilePrintTotal.setText(ATextResource.getText("MENU_FILE_PRINT_TOTAL"));

        jMenuFilePrintProduktionsblatt.setText(ATextResource.getText("MENU_FILE_PRINT_PRODUKTIONSBLATT"));
        jMenuFilePrintEinzelkalkulation.setText(ATextResource.getText("MENU_FILE_PRINT_EINZELKALKULATION"));
        jMenuFilePrintEisenlisteExtern.setText(ATextResource.getText("MENU_FILE_PRINT_EISENLISTE_EXTERN"));

        jMenuFilePrintRuestliste.setText(ATextResource.getText("MENU_FILE_PRINT_RUESTLISTE"));
        jMenuFilePrintInducta.setText(ATextResource.getText("MENU_FILE_PRINT_INDUCTA"));
        jMenuFilePrintEtikette.setText(ATextResource.getText("MENU_FILE_PRINT_ETIKETTE"));

        
        jMenuTerminologie.setText(ATextResource.getText("MENU_TERMINOLOGIE"));
        // Each terminology item shows its name followed by its norm in parentheses.
        jRadioButtonMenuTerminologieCH.setText(ATextResource.getText("MENU_TERMINOLOGIE_CH")
            + " ("+ATextResource.getText("NORM_CH")+")");
        jRadioButtonMenuTerminologieDE.setText(ATextResource.getText("MENU_TERMINOLOGIE_DE")
            + " ("+ATextResource.getText("NORM_DE")+")");
        jRadioButtonMenuTerminologieGB.setText(ATextResource.getText("MENU_TERMINOLOGIE_GB")
            + " ("+ATextResource.getText("NORM_GB")+")");
        jRadioButtonMenuTerminologieIT.setText(ATextResource.getText("MENU_TERMINOLOGIE_IT")
                + " ("+ATextResource.getText("NORM_IT")+")");
        jRadioButtonMenuTerminologieFR.setText(ATextResource.getText("MENU_TERMINOLOGIE_FR")
                + " ("+ATextResource.getText("NORM_FR")+")");
        jRadioButtonMenuTerminologieAT.setText(ATextResource.getText("MENU_TERMINOLOGIE_AT")
                + " ("+ATextResource.getText("NORM_AT")+")");
        
        jMenuInternet.setText(ATextResource.getText("MENU_INTERNET"));
        jMenuInternetDradaren.setText(ATextResource.getText("MENU_INTERNET_HOMEPAGE"));

        jMenuHelpHelpsets.setText(ATextResource.getText("MENU_HELP"));
        jMenuHelpDataSheets.setText(ATextResource.getText("MENU_HELP_DATA_SHEETS"));

        jMenuHelpRecommend.setText(ATextResource.getText("MENU_HELP_RECOMMEND"));
        jMenuHelpHints.setText(ATextResource.getText("MENU_HELP_HINTS"));
        jMenuHelpVersionUpgrade.setText(ATextResource.getText("MENU_HELP_VERSION_UPGRADE"));

        mMenuRollsetTitle.setText(ATextResource.getText("MENU_LABEL_ROLLSET"));
        
        mMenuItemRollsetNone.setText(ATextResource.getText("MENU_OPTIONS_ROLLSET_NONE"));
             

        mButtonRecommend.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_RECOMMEND"));
        mButtonHints.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_HINTS"));
             
        jMenuFilePrintFavoriten.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_PRINT_FAVORITE"));
        jMenuFileManageFavoriten.setToolTipText(ATextResource.getText("TOOLTIP_BUTTON_MANAGE_FAVORITE"));

        mPanelContextItemProductionText.setText(ATextResource.getText("GRAPHICS_CONTEXT_ITEM_PRODUCTION_TEXT"));

		jMenuTerminologie.setMnemonic(ATextResource.getChar("MNEMONIC_TERMINOLOGIE"));
		jMenuInternet.setMnemonic(ATextResource.getChar("MNEMONIC_INTERNET"));
		mMenuFilePrint.setMnemonic(ATextResource.getChar("MNEMONIC_FILE_PRINT"));
    	
		// Refreshes the roll set menu text in the new language, which needs mPosition to be set.
		setRollSet(mPosition.getRollSet());
    }

    /**
     * Stores the listener and adds it to the sub-panels and to the controls created in buildMenus
     * and buildToolBar. Swing keeps duplicate listeners, so a second call would deliver each
     * action twice.
     */
    public void addActionListener(EListActionListener pActionListener) {
        mActionListener = pActionListener;

        // Position
		mPositionPanel.addActionListener(pActionListener);

		// Fensterauswahlmenü
		mArtSelectionPanel.addActionListener(pActionListener);

        // JPanels
        mPrimarySelectionPanel.addActionListener(pActionListener);
        mPrimaryMeasurePanel.addActionListener(pActionListener);
        mSecondarySelectionPanel.addActionListener(pActionListener);
        mSecondaryMeasurePanel.addActionListener(pActionListener);


        // Project Tree
        mProjectTree.addPropertyChangeListener(pActionListener);

        // Button + Menu
        mComboBoxPrint.addActionListener(pActionListener);
        mButtonRecommend.addActionListener(pActionListener);
        mButtonHints.addActionListener(pActionListener);
		
        jMenuFilePrintSetup.addActionListener(pActionListener);

        mMenuFilePrint.addActionListener(pActionListener);
        
        jMenuFileRegistration.addActionListener(pActionListener);
        jMenuFileSend.addActionListener(pActionListener);

        // Print Menu
        jMenuFilePrintTotal.addActionListener(pActionListener);
        jMenuFilePrintProduktionsblatt.addActionListener(pActionListener);
        jMenuFilePrintEinzelkalkulation.addActionListener(pActionListener);
        jMenuFilePrintEisenlisteExtern.addActionListener(pActionListener);
        jMenuFilePrintRuestliste.addActionListener(pActionListener);
        jMenuFilePrintInducta.addActionListener(pActionListener);
        jMenuFilePrintEtikette.addActionListener(pActionListener);
        
        
        jRadioButtonMenuTerminologieCH.addActionListener(pActionListener);
        jRadioButtonMenuTerminologieDE.addActionListener(pActionListener);
        jRadioButtonMenuTerminologieGB.addActionListener(pActionListener);
        jRadioButtonMenuTerminologieIT.addActionListener(pActionListener);
        jRadioButtonMenuTerminologieFR.addActionListener(pActionListener);
        jRadioButtonMenuTerminologieAT.addActionListener(pActionListener);
        
        jMenuHelpHelpsets.addActionListener(pActionListener);
        jMenuHelpDataSheets.addActionListener(pActionListener);
        jMenuHelpVersionUpgrade.addActionListener(pActionListener);

        jMenuHelpRecommend.addActionListener(pActionListener);
        jMenuHelpHints.addActionListener(pActionListener);
        
        mMenuItemRollsetNone.addActionListener(pActionListener);
        
        jMenuInternetDradaren.addActionListener(pActionListener);
        
    }

	/**
	 * Stores the listener that setFocus, focusGained and setPosition call, so it must be set
	 * before any of them, and adds it to every sub-panel.
	 */
	public void addFocusListener(EListFocusListener pFocusListener) {
		mFocusListener = pFocusListener;

		mPrimarySelectionPanel.addFocusListener(pFocusListener);
		mPrimaryMeasurePanel.addFocusListener(pFocusListener);
		mSecondarySelectionPanel.addFocusListener(pFocusListener);
		mSecondaryMeasurePanel.addFocusListener(pFocusListener);
		mPositionPanel.addFocusListener(pFocusListener);

		mArtSelectionPanel.addFocusListener(pFocusListener);
	}

	/**
	 * The production text item in the editor's context menu sends its "prodText" command to the
	 * graphics listener, not to the action listener.
	 */
	public void addGraphicsListener(GraphicsListener pGraphicsListener) {
		mGraphicsEditor.addGraphicsListener(pGraphicsListener);
		mPanelContextItemProductionText.addActionListener(pGraphicsListener);
	}

	/**
	 * Refreshes this frame first, then the tree, position, article and both selection panels and
	 * the editor, each from the bundle now active.
	 */
	public void changeTextStrings() {

		textInit();
        mProjectTree.textInit();
		mPositionPanel.textInit();
		mArtSelectionPanel.textInit();
		mPrimarySelectionPanel.textInit();
		mSecondarySelectionPanel.textInit();
		mGraphicsEditor.textInit();
    }

    public void setSelectedButtonRollMeasuring(boolean pIsRollIdMeasured) {
		// Fetches the toggle button from its command once and caches it; while the command has no
		// component, the call does nothing and tries again next time.
		if (mButtonChangeBRMeasure == null){
			mButtonChangeBRMeasure = (AToolBarToggleButton)ToolBarCommandBrMeasuring.getInstance().getComponent();
		}
		if (mButtonChangeBRMeasure != null){
			mButtonChangeBRMeasure.setSelected(pIsRollIdMeasured);
		}
    }

	/**
	 * The title is the application name and " - ", then either the PRINT_PROJEKT text and a name
	 * or the LABEL_MAIN_TITLE text. The name comes from the project's file, or from the project
	 * itself when it has none; with a null project the stored name is reused. Example: a file
	 * a.elt gives application, " - ", the PRINT_PROJEKT text and "a.elt".
	 */
	public void setFrameTitle(AProject pProject) {

        String fileName = null;

        if (pProject != null) {
            File projectFile = pProject.getEffectiveFile();
            if (projectFile != null) {
                fileName = projectFile.getName();
			} else {
                // Name des Projektes anbetten...
                fileName = pProject.toString();
            }
        }
		
		String title = mProperties.getApplication() + " - ";

		if (fileName != null) {
			mFrameTitle = fileName;
			setTitle(title + ATextResource.getText("PRINT_PROJEKT") + " " + mFrameTitle);
		} else if (mFrameTitle != null) {
			setTitle(title + ATextResource.getText("PRINT_PROJEKT") + " " + mFrameTitle);
		} else {
			setTitle(title + ATextResource.getText("LABEL_MAIN_TITLE"));
		}
    }

	/**
	 * Setzt im FocusListener die Auswahl auf einen bestimmten Wert.
	 */
    public void setFocus(int pFocusAction) {
        // Needs addFocusListener to have run first.
        mFocusListener.setFocus(pFocusAction);
    }

	public void focusGained() {
		// Order matters: the last field loses focus first, then the listener handles the gain,
		// then focus action 1 is set.
		mFocusListener.lastFieldLosesFocus();
		mFocusListener.focusGained();
        mFocusListener.setFocus(1);

	}

	/**
	 * Enables or disables print entries, save and open, and the roll set UI for an access key, and
	 * refills the print combo box from scratch with one item per allowed print type. Items are
	 * added in a fixed order: with key 0x6 the combo holds PRINT_PRODUKTIONSBLATT, then
	 * PRINT_EISENLISTE_EXTERN.
	 */
	public void setMenuAndButtonAccessibility(long pAccessKey) {
		
		boolean isEnabled = false;

		// Clearing loses the current selection; buildAccessKeyDependentComponents calls
		// setPrintComboBoxItem afterwards to restore it.
		mComboBoxPrint.removeAllItems();
		if ((pAccessKey & 4L) == 0) {
			isEnabled = false;
		} else {
			isEnabled = true;
			mComboBoxPrint.addItem("PRINT_PRODUKTIONSBLATT");
		}
		
		jMenuFilePrintProduktionsblatt.setEnabled(isEnabled);
		jMenuFilePrintProduktion.setEnabled(isEnabled);
		jMenuFilePrintAlleProduktionsblaetter.setEnabled(isEnabled);
		mPanelContextItemProductionText.setEnabled(isEnabled);
		
		
		if ((pAccessKey & 0x40L) == 0) {
			isEnabled = false;
		} else {
			isEnabled = true;
			mComboBoxPrint.addItem("PRINT_ETIKETTE");
		}
		
		jMenuFilePrintEtikette.setEnabled(isEnabled);
		jMenuFilePrintAlleEtiketten.setEnabled(isEnabled);

		
		if ((pAccessKey & 2L) == 0) {
			isEnabled = false;
		} else {
			isEnabled = true;
			mComboBoxPrint.addItem("PRINT_EISENLISTE_EXTERN");
		}
		jMenuFilePrintEisenlisteExtern.setEnabled(isEnabled);
		
		// The internal list and order list need both bit 0x2 and bit 0x4000.
		if ((pAccessKey & 2L) != 0 && (pAccessKey & 0x4000L) != 0){ 
			isEnabled = true;
			mComboBoxPrint.addItem("PRINT_EISENLISTE");
			mComboBoxPrint.addItem("PRINT_BESTELLLISTE");
		} else {
			isEnabled = false;
		}
		jMenuFilePrintEisenlisteIntern.setEnabled(isEnabled);
		jMenuFilePrintBestellliste.setEnabled(isEnabled);
		
		if ((pAccessKey & 8L) == 0) {
			isEnabled = false;
		} else {
			isEnabled = true;
			mComboBoxPrint.addItem("PRINT_EINZELKALKULATION");
			mComboBoxPrint.addItem("PRINT_KALKULATIONSLISTE");
		}
		jMenuFilePrintEinzelkalkulation.setEnabled(isEnabled);
		jMenuFilePrintKalkulationsliste.setEnabled(isEnabled);
		
		// Bit 0x100 gates opening and saving, both the commands and their menu items.
		if ((pAccessKey & 0x100L) == 0)
			isEnabled = false;
		else
			isEnabled = true;
		ACommandSave.getInstance().setEnabled(isEnabled);
		ACommandSave.getMenuItemInstance().setEnabled(isEnabled);
		ACommandOpen.getInstance().setEnabled(isEnabled);
		ACommandOpen.getMenuItemInstance().setEnabled(isEnabled);
		// Without bit 0x200 the editor tool bar button with id "610" is looked up once, cached and
		// disabled; if the tool bar has no such button nothing happens, and with the bit set this
		// method leaves the button as it is.
		if ((pAccessKey & 0x200L) == 0) {
		        if (mButtonShapeAssume == null){
			    mButtonShapeAssume = (AButton)
			    	mEditorToolBarList.getApplicationComponent(String.valueOf(610));
			}
			if (mButtonShapeAssume != null){
			    mButtonShapeAssume.setEnabled(false);
			}
		}

		// Matric
		if ((pAccessKey & 0x10L) != 0)
			mComboBoxPrint.addItem("PRINT_RUESTLISTE");
		
		// Planning=Inducta
		if ((pAccessKey & 0x20L) != 0)
			mComboBoxPrint.addItem("PRINT_INDUCTA");

        // The roll set title and menu are removed and, with bit 0x400, re-inserted, so repeated
        // calls never add them twice. Example: with 8 components left, the title goes to index 7
        // and the menu to index 8, which places both just before the last component.
        JMenuBar menuBar = getJMenuBar();
        menuBar.remove(mMenuRollsetTitle);
        menuBar.remove(mMenuRollset);
        
        
        if ((pAccessKey & 0x400L) != 0) {

        	int indexOfDradarenButton =  menuBar.getComponentCount();
        	        	
        	menuBar.add(mMenuRollsetTitle,indexOfDradarenButton-1);
           	menuBar.add(mMenuRollset,indexOfDradarenButton);
        }
        else {
        	((AProperties) mProperties).setRollSet(null);
        	mPosition.setRollSet(null);
        	mProperties.saveProperties();
        }

    }

  	public synchronized void setPrintComboBoxItem(){
        // Maps the stored print option number to its combo entry; an option without a case leaves
        // the selection as it is, and JComboBox ignores setSelectedItem for an item missing from a
        // non-editable list. Synchronized on the frame, the same monitor update notifies on.
        switch (((AProperties)mProperties).getPrintOption()) {
			case 13:
				mComboBoxPrint.setSelectedItem("PRINT_PRODUKTIONSBLATT");
				break;
			case 16:
				mComboBoxPrint.setSelectedItem("PRINT_EISENLISTE_EXTERN");
				break;
			case 17:
				mComboBoxPrint.setSelectedItem("PRINT_EISENLISTE");
				break;
			case 18:
				mComboBoxPrint.setSelectedItem("PRINT_BESTELLLISTE");
				break;
			case 24:
				mComboBoxPrint.setSelectedItem("PRINT_ETIKETTE");
				break;
			case 19:
				mComboBoxPrint.setSelectedItem("PRINT_EINZELKALKULATION");
				break;
			case 20:
				mComboBoxPrint.setSelectedItem("PRINT_KALKULATIONSLISTE");
				break;
			case 21:
				mComboBoxPrint.setSelectedItem("PRINT_RUESTLISTE");
				break;
			case 22:
				mComboBoxPrint.setSelectedItem("PRINT_INDUCTA");
				break;
			default:
				break;
        }
    }

	/**
	 * Adds a component to the menu bar.
	 */
	@Override
	public void addToMenuBar(Component pComponent) {
		super.addToMenuBar(pComponent);
	}

	public void refreshGraphicEditor() {
		// Does nothing until initComponents has created the editor; resetGraphicEditor below has
		// no such check.
		if (mGraphicsEditor != null)
			mGraphicsEditor.repaint();
	}

	public void resetGraphicEditor() {
		mGraphicsEditor.resetScreen();
	}

	public void savePosition() {

        System.out.println("src-core..AIronListFrame.savePosition() option=" + mPosition.getApplicationOption());
        // Application option 0 saves only the primary panel; every other option saves the
        // secondary panel first and then the primary one.
        if (mPosition.getApplicationOption() == 0) {
            mPrimarySelectionPanel.savePosition();
        }
		else if (mPosition.getApplicationOption() == 3) {
            mSecondarySelectionPanel.savePosition();
            mPrimarySelectionPanel.savePosition();
        }
		else {
            mSecondarySelectionPanel.savePosition();
            mPrimarySelectionPanel.savePosition();
        }
    }

    /**
     * Switches every panel, both listeners and the editor to a new position: terminology and roll
     * set first, then listeners and panels, then the draw list, which is replaced, refreshed and
     * shown from a reset view. Both listeners must already be set.
     */
    public void setPosition(APosition pPosition) {
        mPosition = pPosition;
        // Passing the position makes setLanguageAndCountry return at once when its terminology
        // equals the stored one, so an unchanged terminology causes no database reload.
        setLanguageAndCountry(mPosition, false);
		setRollSet(mPosition.getRollSet());
        mFocusListener.setPosition(mPosition);
        mActionListener.setPosition(mPosition);
        mPositionPanel.setPosition(mPosition);
        mArtSelectionPanel.setPosition(mPosition);

        if (mPosition.getApplicationOption() == 0) {
            mPrimarySelectionPanel.setPosition(mPosition);
		}
		else if (mPosition.getApplicationOption() == 3) {
            // Option 3 gives the secondary panel the new position and puts the global project node
            // back into the primary panel.
            mSecondarySelectionPanel.setPosition(mPosition);
            mPrimarySelectionPanel.setPosition(
            		(APosition) ALibGlobals.getProjectNode());
		}
		else {
			// Other options fill the secondary panel from the customer position's secondary
			// position, or with null when there is no customer position.
			APosition secondaryPosition = null;
			I_CustomerPositionDAO cp = mPosition.getCustomerPosition();
			if (cp != null)
				secondaryPosition = cp.getSecondaryPosition();
			mSecondarySelectionPanel.setPosition(secondaryPosition);
			mPrimarySelectionPanel.setPosition(mPosition);
        }

        mDrawList = mPosition.getDrawList();
        mGraphicsEditor.setDrawList(mDrawList);
        mDrawList.updateAllElements();
        mGraphicsEditor.resetScreen();
    }

    public void setTerminology(String pTerminology) {
        // Unlike initTerminology alone, also forces a database reload and refills both selection
        // panels' combo boxes from it.
        initTerminology(pTerminology);
		EListDB.forceReloadDatabase();
        mPrimarySelectionPanel.initComboBoxes();
        mSecondarySelectionPanel.initComboBoxes();
    }

    private void initTerminology(String pTerminology) {
        // Selects the matching radio item, stores the code in both position and properties, and
        // shows the text of the "NORM_" key and the terminology icon in the menu bar label. An
        // unknown code selects no item but is still stored.
        String norm = "NORM_" + pTerminology;
        if(pTerminology.equals("CH")) {
            jRadioButtonMenuTerminologieCH.setSelected(true);
        } else if(pTerminology.equals("DE")) {
            jRadioButtonMenuTerminologieDE.setSelected(true);
        } else if(pTerminology.equals("GB")) {
            jRadioButtonMenuTerminologieGB.setSelected(true);
        } else if(pTerminology.equals("IT")) {
            jRadioButtonMenuTerminologieIT.setSelected(true);
        } else if(pTerminology.equals("FR")) {
            jRadioButtonMenuTerminologieFR.setSelected(true);
        } else if(pTerminology.equals("AT")) {
            jRadioButtonMenuTerminologieAT.setSelected(true);
        }
        
        mPosition.setTerminology(pTerminology);
        mProperties.setTerminology(pTerminology);
        
        this.mMenuLabelTerminology.setText(ATextResource.getText(norm));
        this.mMenuLabelTerminology.setIcon(mProperties.getTerminologyIcon(pTerminology));
    }

    private void setLanguageAndCountry(APosition pPosition, boolean pInitializeIt) {
        // With a position, returns at once if its terminology matches the stored one, otherwise
        // adopts it. pInitializeIt chooses initTerminology, without reload, or setTerminology,
        // with reload; then the bundle for GUI language and terminology is loaded, its locale
        // stored and all texts refreshed.
        Locale theLocale = ATextResource.getLocale();
		String theLanguage = theLocale.getLanguage(); // Sprache der GUI
        String theTerminology = mProperties.getTerminology();
        if (pPosition != null) {
            if (pPosition.getTerminology().equals(theTerminology)) {
                return;
            }
            theTerminology = pPosition.getTerminology();
        }
        setLanguage(theLanguage);
        if (pInitializeIt) {
            initTerminology(theTerminology);
        } else {
            setTerminology(theTerminology);
        }
        mProperties.setLocale(ATextResource.setTextbundle(theLanguage, theTerminology));

        changeTextStrings();

    }

    /**
     * Shows the given roll set as the text of the roll set menu,
     * or the "none" text if there is no roll set or no access to roll sets.
     *  
     * @param pRollSet the roll set name
     */
    public void setRollSet(String pRollSet) {
    	// Example: "R1" with bit 0x400 shows R1; the same name without the bit, or a null or empty
    	// name, shows the none text.
    	if (pRollSet != null && pRollSet.length() > 0 &&  
    			(mProperties.getAccessKey() & 0x400L) != 0)
    		mMenuRollset.setText(pRollSet);
    	else
    		mMenuRollset.setText(ATextResource.getText("MENU_OPTIONS_ROLLSET_NONE"));
    }

    @Override
    public JToolBar getToolBar() {
    	// These public overrides only delegate to the superclass.
    	return super.getToolBar();
    }
    
    @Override
    public JMenu getHelpMenu() {
    	return super.getHelpMenu();
    }
    
    public void setBackgroundIcon(Icon pBackgroundIcon) {
    	// Customer positions show the icon in the image label of whichever side isSecondaryPanel
    	// marks as active; all other positions put it on the background label.
    	if (mPosition.getArt() == ACTION_POSITION_ART_CUSTOMER){
	    	if (((AProperties) mProperties).isSecondaryPanel()) {
	    		mSecondaryImageLabel.setIcon(pBackgroundIcon);
	    	} else {
	    		mPrimaryImageLabel.setIcon(pBackgroundIcon);
    		}
    	} else {
    		mLabelBackground.setIcon(pBackgroundIcon);
    	}
	}

	public JPanel getHeaderPanel() {
		// This getter and the measure and selection getters below pick the secondary or primary
		// instance by the isSecondaryPanel property, so callers get the active side.
		if (((AProperties) mProperties).isSecondaryPanel()) {
			return mSecondaryHeaderPanel;
		} else {
			return mPrimaryHeaderPanel;
		}
	}

	public void setBackgroundText(String pBackgroundText) {
		// Takes effect at the label's next repaint; the next textInit replaces it.
		mLabelBackgroundText = pBackgroundText;
	}

	public AArtSelectionPanel getArtSelectionPanel() {
		return mArtSelectionPanel;
	}

	public void showArtSelectionPanel(boolean pShow) {
	}

	public AMeasurePanel getMeasurePanel() {
		if (((AProperties) mProperties).isSecondaryPanel()) {
			return mSecondaryMeasurePanel;
		} else {
			return mPrimaryMeasurePanel;
		}
	}

	public ASelectionPanel getSelectionPanel() {
		if (((AProperties) mProperties).isSecondaryPanel()) {
			return mSecondarySelectionPanel;
		} else {
			return mPrimarySelectionPanel;
		}
	}

	public APositionPanel getPositionPanel() {
		return mPositionPanel;
	}

	public AProjectTreePanel getProjectTree() {
		return mProjectTree;
	}

	public void setTerminologyEnabled(boolean pEnabled) {
		jMenuTerminologie.setEnabled(pEnabled);
    }

	public void refreshGraphicToolBars() {
		mGraphicsEditor.refreshToolBars();
	}

	public JPanel getAdditionalProjectPanel() {
		return mAdditionalProjectPanel;
	}
	
	/**
	 * The frame itself, used as the monitor by update and setPrintComboBoxItem.
	 */
	private AIronListFrame mThisFrame = this;
	/**
	 * Set by update just before it notifies; it changes back only through setNotified.
	 */
	private boolean mIsNotified = false;

	
	/**
	 * @see ch.aliter.jALib.versionControl.I_AccessKeyObserver#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable pObservable, Object pArg) {
		// pArg must not be null. Only the argument "accessManager" is handled here; every other
		// argument goes to the superclass.
		String source = pArg.toString();
		if (source.equals("accessManager")){
			System.out.println("AIronListFrame.update() o=" + pObservable.getClass().getName() + " arg=" + pArg);
            // notify needs the frame's monitor to be held, and setting the flag inside the same
            // block makes it visible to the thread that the notify wakes.
            synchronized (mThisFrame) {
            	mThisFrame.setNotified(true);
            	mThisFrame.notify();
            	if (mProperties.getApplicationCenterDebug())
            		System.err.println("AIronListFrame.update() notified");
            }
		}
		else {
			super.update(pObservable, pArg);
		}
	}

	public boolean isNotified() {
		return mIsNotified;
	}

	public void setNotified(boolean notified) {
		mIsNotified = notified;
	}

    public void setWaitCursor() {
        this.setCursor(CURSOR_WAIT);
    }

    public void setDefaultCursor() {
        this.setCursor(CURSOR_DEFAULT);
    }
    
    public void setProjectChanged(boolean pChanged) {
    	// Unsaved changes disable send; clearing the flag enables it only when setSendToEnabled
    	// finds a saved file.
    	mProjectChanged = pChanged;
    	setSendToEnabled(!pChanged);
    }
    
    public boolean isProjectChanged() {
    	return mProjectChanged;
    }
    
    private void setSendToEnabled(boolean pEnabled) {
    	// Enabling needs a project whose effective file is non-null with non-zero length, and
    	// File.length is also 0 for a missing file; disabling always goes through. The menu item
    	// and the shared send command both follow the result.
    	if (pEnabled) {
    		AProject project = (AProject) mProjectTree.getProject();
    		if (project != null) {
    			File effectiveFile = project.getEffectiveFile();
    			if (effectiveFile == null || effectiveFile.length() == 0)
    				pEnabled = false;
    		} else {
    			pEnabled = false;
    		}
    	}
    	jMenuFileSend.setEnabled(pEnabled);
    	ACommandSend.getInstance().setEnabled(pEnabled);
    }
    
	public void setVersionUpgrade(boolean pEnabled) {
		jMenuHelpVersionUpgrade.setEnabled(pEnabled);
	}
	
    public void invokeGC() {
		// Runs on the event thread and requests garbage collection when less than half of the heap
		// already obtained is free. Example: 60 MB free of 200 MB total gives 0.3, so System.gc is
		// called; 120 MB free gives 0.6 and nothing happens.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				
				long totalMemory = Runtime.getRuntime().totalMemory();
				long freeMemory = Runtime.getRuntime().freeMemory();
				if (((double) freeMemory / totalMemory) < 0.5)
					System.gc();
			}
		});
	}
  
    public boolean exit() {
        return true;
    		
    }

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Both gaining and losing window focus refresh the product panel on the event thread.
		refreshProductPanel();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		refreshProductPanel();
	}
	
	/**
	 * Renders print combo entries stored as resource keys: localized text, favourite icon from
	 * AManageFavorites, and enabled or greyed by the same access key bits as
	 * setMenuAndButtonAccessibility.
	 */
	static class PrintOptionCellRenderer extends JLabel implements ListCellRenderer<String> {
		
		private static final Icon favouriteIcon = AUtil.loadIconResource("favorite", null, "favorite");
		private static final Icon emptyIcon = AUtil.loadIconResource("empty", null, "empty");
			
		
		/**
		 * The default key 2 enables only PRINT_EISENLISTE_EXTERN until setAccessKey is called.
		 */
		private long mKey = 2;
		
		public PrintOptionCellRenderer(){
			setOpaque(true);
		}
		
        /**
         * Sets the access key that decides which entries are enabled.
         * 
         * @param pAccessKey
         *            The access key
         */
		public void setAccessKey(long pAccessKey) {
			mKey = pAccessKey;
		}
		
		@Override
		public Component getListCellRendererComponent (
				JList<? extends String> list,
				String text,
				int index,
				boolean isSelected,
				boolean cellHasFocus){
			
			// A null value, which JComboBox passes for an empty selection, keeps the label's
			// previous text, icon and enabled state; an unknown key is shown disabled.
			boolean isEnabled = false;
			
			if (text != null){
				if (text.equals("PRINT_PRODUKTIONSBLATT") && (mKey & 4L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_ETIKETTE") && (mKey & 0x40L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_EISENLISTE_EXTERN") && (mKey & 2L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_EISENLISTE") && (mKey & 2L) != 0 &&
						(mKey & 0x4000L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_BESTELLLISTE") && (mKey & 2L) != 0 &&
						(mKey & 0x4000L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_EINZELKALKULATION") && (mKey & 8L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_KALKULATIONSLISTE") && (mKey & 8L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_RUESTLISTE") && (mKey & 0x10L) != 0){
					isEnabled = true;
				}
				else if (text.equals("PRINT_INDUCTA") && (mKey & 0x20L) != 0){
					isEnabled = true;
				}	
				setEnabled(isEnabled);
				setText(ATextResource.getText(text));
				setIcon(AManageFavorites.getIcon4PrintPreviewFavourite(text));
			}
			
		
			// Disabled entries never get the selection colours, so a greyed entry under the mouse
			// looks unselected.
			if (isSelected && isEnabled){
                                setBackground(list.getSelectionBackground());
                                setForeground(list.getSelectionForeground());
			} 
			else {
                                setBackground(list.getBackground());
                                setForeground(list.getForeground());
			}
			
			return this;

		}
	}
}
