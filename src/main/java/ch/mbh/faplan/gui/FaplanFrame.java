/*
 * Builds and runs the main application window: a toolbar, a project/position column on the left
 * and a tabbed area with a graphics editor tab and a parameter data tab. Two layouts are chosen by
 * ALibGlobals.isNewTestVersion(). The old one puts a single AEditor in the editor tab. The new one
 * puts four panels in nested split panes, with a tools panel beside them, and stores each divider
 * position in FaplanProperties whenever the user releases a divider. Optional menu bar items
 * appear only after a handshake: waitForAccessKey() starts a thread that waits on the frame's
 * monitor until update() receives "accessManager", then builds them on the event thread.
 * setPosition() connects the current Position's draw list to the editor and listeners, so the
 * add*Listener methods must be called before it.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.commands.ACommandPreview;
import ch.aliter.jALib.commands.ACommandPrint;
import ch.aliter.jALib.commands.ACommandUserDatas;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.gui.AProjectAndPositionPanel;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.gui.I_ProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.aliter.jALib.swing.ATabComponent;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.utils.ADefaultApplicationFrame;
import ch.aliter.jALib.utils.AUtil;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.aliter.jALib.versionControl.I_AccessKeyObserver;
import ch.mbh.faplan.command.CommandPlan3d;
import ch.mbh.faplan.command.CommandPlanXY;
import ch.mbh.faplan.command.CommandPlanXZ;
import ch.mbh.faplan.command.CommandPlanYZ;
import ch.mbh.faplan.control.FaplanActionListener;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.control.FaplanGraphicsListener;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.project.Project;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.gui.ToolBarList;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.commands.AToolBarCommandDelete;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGlue;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMeasure;
import com.dradaren.ancoGraphics.commands.AToolBarCommandProperties;
import com.dradaren.ancoGraphics.commands.AToolBarCommandText;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomDefault;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomMinus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomPlus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.A_DrawingPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.Observable;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main window of Faplan.
 */
public class FaplanFrame extends ADefaultApplicationFrame implements I_AccessKeyObserver, FaplanConstants {

   /**
    * Text resource keys handed to ATabComponent to title the editor tab and the data tab.
    */
   protected static final String TAB_EDITOR_TITLE_KEY = "faplan.gui.FaplanFrame.tabEditor";
   protected static final String TAB_DATA_TITLE_KEY   = "faplan.gui.FaplanFrame.tabData";

   /**
    * Two pixels of margin on every side of the PDF, print and preview toolbar buttons.
    */
   public  static final Insets TOOLBAR_BUTTON_MARGIN = new Insets(2, 2, 2, 2);

   /**
    * Lower bound for the window size, applied by setMinimumSize in initComponents().
    */
   protected static final int MINIMAL_WIDTH = 200;
   protected static final int MINIMAL_HEIGHT = 150;
   
   /**
    * Indices used both when adding the tabs and in setTabComponentAt, so the editor tab must be
    * inserted before the data tab.
    */
   protected static final int TAB_INDEX_EDITOR = 0;
   protected static final int TAB_INDEX_DATA = 1;

   /**
    * Component name of the toolbar label that separates the fixed buttons from the anchor-system
    * area; removeToolBarAnchorComponents() looks for this name to know where to stop removing.
    */
   protected static final String ANCHOR_SYSTEM_SEPARATOR = "asSeparator";

   /**
    * Set by update() while holding the frame's monitor, and checked by the waitForAccessKey()
    * thread before it waits, so a notification that arrives before the wait is not lost.
    */
   private boolean mIsNotified = false;

   /**
    * Self-reference used as the shared monitor by the waiting thread and update(); it is filled by
    * a field initializer, which runs only after the superclass constructor returns.
    */
   protected FaplanFrame        mThisFrame = this;

   protected AProjectTreePanel mProjectTreePanel;      
   protected PositionPanel     mPositionPanel;
   protected AEditor           mGraphicsEditor;
   protected AEditor           mGraphicsEditorXY;
   protected ParameterPanel    mParameterPanel;
   protected AComboBox         mComboBoxPrint;
   
   private JLabel              mAnchorSystemSeparator = null;

   /**
    * Draw list of the position currently shown; replaced by every setPosition() call.
    */
   protected FaplanDrawList        mDrawList = null;
   protected FaplanFocusListener   mFocusListener;
   /**
    * Stored by addActionListener(); setPrintOptions() detaches and reattaches it around combo box
    * changes, and it is handed to the bug tracker button.
    */
   private   FaplanActionListener  mActionListener;
   protected FaplanGraphicsListener mGraphicsListener = null;
   
   /**
    * Pixel divider positions for the outer split pane and the left and right column split panes.
    * They are loaded from the properties in initComponents(), saved before a pane is hidden and
    * restored when it is shown again. Because they have no initializers, values assigned during
    * superclass construction are not overwritten afterwards.
    */
   private int mDividerLocation;
   private int mDividerLocationLeft;
   private int mDividerLocationRight;
   /**
    * Created with HORIZONTAL_SPLIT, so it places the left and right columns side by side; the two
    * "Horizontal" panes use VERTICAL_SPLIT and stack a top panel over a bottom panel.
    */
   private JSplitPane mSplitPaneVertical;
   private JSplitPane mSplitPaneHorizontalLeft; 
   private JSplitPane mSplitPaneHorizontalRight;
   private A_DrawingPanel mDrawingPanelXY = null;
   private JScrollPane mScrollPaneXY;
   private JScrollPane mScrollPaneXZ;
   private JScrollPane mScrollPaneYZ;
   /**
    * Holds the editor's multi-layered panel as the bottom-right quadrant of the new layout;
    * exposed through getPanel3D().
    */
   private JPanel mPanel3D;
   /**
    * Created only in the new layout; in the old layout it is still null when it is passed to
    * AProjectAndPositionPanel.
    */
   private ResultPanel mResultPanel;
   
   
   /**
    * Constructor
    * 
    * @param pProperties
    */
   public FaplanFrame(ALibPropertiesDAO pProperties) {
      super(pProperties);

      try {
         // Registers the frame globally and with the access manager; this class implements
         // I_AccessKeyObserver and handles an "accessManager" argument in update().
         ALibGlobals.setFrame(this);
         ALibAccessManager.addComponent(this);
         // The frame is shown before the dividers are placed, so the split panes already have a
         // size when proportional divider locations are computed from it.
         setVisible(true);
         
         // Only the new layout creates the split panes; in the old layout these fields stay null
         // and must not be touched.
         if (ALibGlobals.isNewTestVersion()) {
            // Zero means the properties held no stored position. All three dividers are centred,
            // then the resulting pixel values are captured; for example, a 1000-pixel-wide outer
            // pane yields about 500.
            if (mDividerLocation == 0) {
               mSplitPaneVertical.setDividerLocation(0.5); 
               mSplitPaneHorizontalLeft.setDividerLocation(0.5);
               mSplitPaneHorizontalRight.setDividerLocation(0.5);
               mDividerLocation = mSplitPaneVertical.getDividerLocation();
               mDividerLocationLeft = mSplitPaneHorizontalLeft.getDividerLocation();
               mDividerLocationRight = mSplitPaneHorizontalRight.getDividerLocation();
            } else {
				// Reapplies the pixel positions read from the properties in initComponents().
				mSplitPaneVertical.setDividerLocation(mDividerLocation);
				mSplitPaneHorizontalLeft.setDividerLocation(mDividerLocationLeft);
				mSplitPaneHorizontalRight.setDividerLocation(mDividerLocationRight);

			}
         }	 

      } catch (Exception e) {
         // A failure during setup is printed and the error log is shown, but construction still
         // finishes.
         e.printStackTrace();
         ATrace.showErrorLog();
      }
   }
   
   /**
    * Finalizer
    */
   public void finalize() throws Throwable {
      // Runs only if the garbage collector finalizes the frame, which the language does not
      // schedule or guarantee; it stops the 3D graphics globals.
      System.out.println("FaplanFrame.finalize()");
      MGraphics3dGlobals.stop();
   }

   /**
    * Initialize components
    */
   protected void initComponents() throws Exception {

      setMinimumSize(new Dimension(MINIMAL_WIDTH, MINIMAL_HEIGHT));

      // ImageIO.read throws an IOException if the icon cannot be read; it propagates out of
      // initComponents() to the catch in buildMainPanel().
      BufferedImage iconImage = ImageIO.read(FAPLAN_ICON_URL);
      setIconImage(iconImage);

      // Build print option combo box
      mComboBoxPrint = new AComboBox();
      // The action command lets the shared action listener recognise events from this combo box;
      // the listener itself is attached only by setPrintOptions().
      mComboBoxPrint.setActionCommand(String.valueOf(ALibProjectActionKeys.PRINT_COMBO));
      // Items are text keys; the renderer displays their translations.
      PrintOptionCellRenderer cellRenderer = new PrintOptionCellRenderer();
      mComboBoxPrint.setRenderer(cellRenderer);
      
      // Build tool bar
      buildToolBar();

      // Create default Project, Project Tree and panels
      Project project = new Project(mProperties);
      // The default project gets the ".fpl" extension and the program name taken from the
      // properties.
      project.setFileExtension(".fpl");
      project.setProgramName(mProperties.getProgramName());
      mProjectTreePanel = new AProjectTreePanel(project);
      // The default project node must exist before it is read back from ALibGlobals; the cast
      // requires that node to be a Position.
      mProjectTreePanel.createDefaultProjectNodeName();
      Position position = (Position)ALibGlobals.getProjectNode();
      mPositionPanel    = new PositionPanel(position);
      mParameterPanel   = new ParameterPanel();

      // Build focus traversal policy and add components to it
      AFocusTraversal policy = new AFocusTraversal();
      // Position panel fields are registered before parameter panel fields, which gives them that
      // order in the traversal policy; making the frame a focus cycle root keeps traversal inside
      // this window.
      mPositionPanel.addFocusableComponents(policy);
      mParameterPanel.addFocusableComponents(policy);
      setFocusTraversalPolicy(policy);
      setFocusCycleRoot(true);

      // Old layout: the editor is built with the toolbar list from the properties and display mode
      // 6.
      if (!ALibGlobals.isNewTestVersion()) {
         ToolBarList toolBarList = ((FaplanProperties)mProperties).getToolBarList();
         mGraphicsEditor = new AEditor(null,null, toolBarList, 6, false);
         mGraphicsEditor.addInfoPanel();
         Locale locale = ATextResource.getLocale();
         mGraphicsEditor.setLocale(locale);
         mGraphicsEditor.setScrollBarsEnabled(false);
         mGraphicsEditor.setContextMenuDisabled(true);
         MLayerManager layerManager = MLayerManager.getInstance();
         mGraphicsEditor.setLayerManager(layerManager);
      } else {
		// Stored divider positions are loaded here, before the constructor applies them once the
		// frame is visible.
		mDividerLocation = ((FaplanProperties) mProperties).getDividerLocation();
		mDividerLocationLeft = ((FaplanProperties) mProperties).getDividerLocationLeft();
		mDividerLocationRight = ((FaplanProperties) mProperties).getDividerLocationRight();
         
		mResultPanel = new ResultPanel();
		int[] displayModes = { 6, 0, 1, 2 };
         
		mGraphicsEditor = new AEditor(null, null, null, false, displayModes);
         
         mGraphicsEditor.addInfoPanel();
         Locale locale = ATextResource.getLocale();
         mGraphicsEditor.setLocale(locale);
         mGraphicsEditor.setScrollBarsEnabled(false);
         mGraphicsEditor.setContextMenuDisabled(true);
        MLayerManager layerManager = MLayerManager.getInstance();
        mGraphicsEditor.setLayerManager(layerManager);

		// A separate simple editor instance is created in the new layout only.
		mGraphicsEditorXY = AEditor.createSimpleEditor();

      }
   }

   private AEditor getGraphicsEditor(int pDisplayMode) {
      return AEditor.createSimpleEditor();
   }

   /**
    * Build tool bar and return it
    * 
    * @return toolBar
    */
   protected JToolBar buildToolBar() {

      // Adds to the toolbar supplied by the superclass rather than creating a new one.
      JToolBar toolBar = getToolBar();
      
      AToolBarButton buttonPDF = new AToolBarButton(new ACommandPDF());
      buttonPDF.setMargin(TOOLBAR_BUTTON_MARGIN);
      buttonPDF.setBorderPainted(false);
      AToolBarButton buttonPrint = new AToolBarButton(new ACommandPrint());
      buttonPrint.setMargin(TOOLBAR_BUTTON_MARGIN);
      buttonPrint.setBorderPainted(false);
      AToolBarButton buttonPreview = new AToolBarButton(new ACommandPreview());
      buttonPreview.setMargin(TOOLBAR_BUTTON_MARGIN);
      buttonPreview.setBorderPainted(false);
      JLabel separator = AUtil.getToolBarSeparator24();

      // Build anchor system combo box
      ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
      // The anchor system choices come from the module manager of the anchor system module loader.
      AComboBox comboBoxAnchorSystem = moduleManager.buildComboBox("Anchors");
      JLabel anchorSystemSeparator = AUtil.getToolBarSeparator24();
      anchorSystemSeparator.setName(ANCHOR_SYSTEM_SEPARATOR);

      // Add buttons to tool bar
      toolBar.add(buttonPDF);
      toolBar.add(buttonPrint);
      toolBar.add(buttonPreview);
      toolBar.add(mComboBoxPrint);
      toolBar.add(comboBoxAnchorSystem);
      toolBar.add(separator);
      // The glue pushes the anchor-system separator, and everything later appended after it, to
      // the far end of the toolbar.
      toolBar.add(Box.createGlue());
      // Everything added after this named label counts as the anchor-system area and is cleared by
      // removeToolBarAnchorComponents().
      toolBar.add(anchorSystemSeparator);

      return toolBar;
   }

   /**
    * Remove components after the anchor system separator. Call addToolBarComponent() to add new components.
    */
   public void removeToolBarAnchorComponents() {
      JToolBar toolBar = getToolBar();
      Component[] c = toolBar.getComponents();
      // Walks backwards so that removing index ii does not shift the indices still to be visited.
      // For example, with the separator at index 8 and two components after it, indices 10 and 9
      // are removed and the loop stops at 8. The separator itself is kept, and if no component has
      // this name, every component is removed.
      for (int ii=c.length-1; ii>=0; ii--) {
         String name = c[ii].getName();
         if (name != null && name.equals(ANCHOR_SYSTEM_SEPARATOR)) {
            break;
         }
         toolBar.remove(ii);
      }
   }

   /**
    * Add component to toolBar
    * 
    * @param pComponent
    */
   public void addToolBarComponent(Component pComponent) {
      // Appends at the end, which falls after the anchor-system separator once buildToolBar() has
      // run.
      getToolBar().add(pComponent);
   }

   /**
    * Set print options
    * 
    * @param pPrintOptions
    * @param pSelectedPrintOption
    * @param pPrintAction
    */
   public void setPrintOptions(String[] pPrintOptions, int pSelectedPrintOption, int pPrintAction) {
      // The listener is detached while items are replaced, so removeAllItems, addItem and
      // setSelectedItem do not deliver action events to it; it is reattached at the end.
      mComboBoxPrint.removeActionListener(mActionListener);
      mComboBoxPrint.removeAllItems();
      for (int ii=0; ii<pPrintOptions.length; ii++) {
         mComboBoxPrint.addItem(pPrintOptions[ii]);
      }
      // pSelectedPrintOption must be a valid index into pPrintOptions; an empty array throws here.
      // The stored print action is set independently of the selected item.
      mComboBoxPrint.setSelectedItem(pPrintOptions[pSelectedPrintOption]);
      ((FaplanProperties)mProperties).setPrintOption(pPrintAction);
      mComboBoxPrint.addActionListener(mActionListener);
   }

   private void buildAccessKeyDependentComponents() {
      // Only the single bit 0x100000 is tested: a key of 0x100001 adds the button, while 0x0FFFFF
      // does not. The glue pushes the button to the far end of the menu bar.
      long key = mProperties.getAccessKey();
      // Bug tracker button only for access keys with this bit set
      if ((key & 0x100000L) != 0l) {
         addToMenuBar(Box.createGlue());
         addBugTrackerButton(mActionListener);
      }
   }

   public void waitForAccessKey() {
      // The thread blocks on the frame's monitor until update() sets the notified flag; if the
      // flag is already set, it skips the wait. An interrupt is ignored and the components are
      // built anyway.
      Thread t = new Thread() {
         public void run() {
            synchronized (mThisFrame) {
               if (!mThisFrame.isNotified()) {
                  try {
                     mThisFrame.wait();
                  } catch (InterruptedException e) {}
               }
               // Swing components are modified only on the event dispatch thread, so the building
               // is queued there rather than run on this background thread.
               EventQueue.invokeLater(new Runnable() {
                  public void run() {
                     buildAccessKeyDependentComponents();
                  }
               });
            }
         }
      };
      t.start();
   }

   /**
    * Build menus
    */
   public void buildMenus() {

      JMenu fileMenu = getFileMenu();
      // Items are inserted at fixed indices 6 to 9, which requires the file menu to already
      // contain at least six entries.
      fileMenu.add(new JMenuItem(new ACommandUserDatas()), 6);
      fileMenu.add(new JSeparator(), 7);
      addMenuItem(fileMenu, 8, "MENU_FILE_GRAPHIC_EXPORT_CURRENT", ALibProjectActionKeys.GRAPHIC_EXPORT_CURRENT);
      addMenuItem(fileMenu, 9, "MENU_FILE_GRAPHIC_EXPORT_ALL", ALibProjectActionKeys.GRAPHIC_EXPORT_ALL);

      // Load project history menu
      mProperties.getProjectHistory().loadMenu(fileMenu);

      getOptionMenu();
      getLanguageMenu();
      getHelpMenu();
   }

   /**
    * Update all texts on buttons, menus, etc.
    */
   public void textInit() {
      super.textInit();
   }
   
   /**
    * Build main panel for the application's user interface
    * 
    * @return panel
    */
   protected Component buildMainPanel() {
      // Holds the form builder; it is assigned only after initComponents() and the tabbed pane
      // have been built successfully.
      PanelBuilder builder = null;
      try {

         // Build components
         initComponents();

         // Build tabbed pane and tab components
         JTabbedPane tabbedPane = new JTabbedPane();
         // Old layout: the editor itself becomes the editor tab.
         if (!ALibGlobals.isNewTestVersion()) { // old Faplan Frame without split panes
            tabbedPane.add(mGraphicsEditor, TAB_INDEX_EDITOR);
         } else {
            // New layout: XY sits top-left, XZ bottom-left, YZ top-right and the 3D panel
            // bottom-right.
            JPanel panelXY = new JPanel();
            panelXY.setLayout(new BorderLayout());
            
            //TODO : put the plan panels here, and remove the button.
            panelXY.add(new JButton("test1 XY"));
            mScrollPaneXY = new JScrollPane(panelXY);

            JPanel panelXZ = new JPanel();
            panelXZ.setLayout(new BorderLayout());
            panelXZ.add(new JButton("test2 XZ"));
            mScrollPaneXZ = new JScrollPane(panelXZ);
            
            JPanel panelYZ = new JPanel();
            panelYZ.setLayout(new BorderLayout());
            panelYZ.add(new JButton("test3 YZ"));
            mScrollPaneYZ = new JScrollPane(panelYZ);

            mPanel3D = new JPanel();
            mPanel3D.setLayout(new BorderLayout());
            AEditor.MultiLayeredPanel multiLayeredPanel = mGraphicsEditor.getMultiLayeredPanel();
            // A small minimum size lets the split panes shrink the 3D view almost completely,
            // because dragging a JSplitPane divider respects minimum sizes.
            multiLayeredPanel.setMinimumSize(new Dimension(10,10));
            mPanel3D.add(multiLayeredPanel, BorderLayout.CENTER);
            // Creates the three split panes, so it must run before their components are set below.
            buildSplitPanes();
            
            mSplitPaneHorizontalLeft.setLeftComponent(panelXY);
            mSplitPaneHorizontalLeft.setRightComponent(panelXZ);
            
            mSplitPaneHorizontalRight.setLeftComponent(panelYZ);
            mSplitPaneHorizontalRight.setRightComponent(mPanel3D);
            
            mSplitPaneVertical.setLeftComponent(mSplitPaneHorizontalLeft);
            mSplitPaneVertical.setRightComponent(mSplitPaneHorizontalRight);
            
             JPanel panelbase = new JPanel();
             panelbase.setLayout(new BorderLayout());

    	     mSplitPaneVertical.setBorder(new EtchedBorder(EtchedBorder.RAISED));
             
             panelbase.add(mSplitPaneVertical, BorderLayout.CENTER);
            // The tools panel sits to the east of the split panes.
            panelbase.add(buildToolsPanel(), BorderLayout.EAST);
             
             tabbedPane.add(panelbase, TAB_INDEX_EDITOR);
            
         }
         Icon imageTabEditor = new ImageIcon(MAIN_CLASS.getResource("icons/tabEditor24.gif"));
         ATabComponent editorTabComp = new ATabComponent(tabbedPane, TAB_EDITOR_TITLE_KEY, imageTabEditor);
         // Only the editor tab shows the expand button.
         editorTabComp.showExpandButton(true);
         tabbedPane.setTabComponentAt(TAB_INDEX_EDITOR, editorTabComp);

         Icon imageTabData = new ImageIcon(MAIN_CLASS.getResource("icons/tabData24.gif"));
         ATabComponent dateTabComp = new ATabComponent(tabbedPane, TAB_DATA_TITLE_KEY, imageTabData);
         // The data tab holds the parameter panel at index 1, directly after the editor tab.
         tabbedPane.add(mParameterPanel, TAB_INDEX_DATA);
         tabbedPane.setTabComponentAt(TAB_INDEX_DATA, dateTabComp);

         // Build main panel
         AProjectAndPositionPanel projectPanel = new AProjectAndPositionPanel(mProjectTreePanel, mResultPanel, mPositionPanel, mProperties);
         // Columns: project panel, a 5dlu gap, two preferred columns, then a growing filler. Rows:
         // an empty row, a preferred row, a half-weight growing row, an empty row, a preferred row
         // and a final empty row. The project panel spans column 1, rows 1 to 5, and the tabbed
         // pane spans columns 3 to 6, rows 2 to 5.
         FormLayout layout = new FormLayout("pref, 5dlu, pref, 5dlu, pref, 0:grow", "0dlu, pref, fill:pref:grow(0.5), 0dlu, pref, 0dlu");
         builder = new PanelBuilder(layout);
         CellConstraints cc = new CellConstraints();
         builder.add(projectPanel, cc.xywh(1,1,1,5));
         builder.add(tabbedPane, cc.xywh(3,2,4,4));

      } catch (Exception e) {
         e.printStackTrace();
         ATrace.showErrorLog();
      }
      return builder.getPanel();
   }

   public JPanel getPanel3D() {
	   return mPanel3D;
   }
   
   public JSplitPane getSplitPaneVertical() {
	   return mSplitPaneVertical;
   }
   
   public JSplitPane getSplitPaneHorizontalLeft() {
	   return mSplitPaneHorizontalLeft;
   }
   
   public JSplitPane getSplitPaneHorizontalRight() {
	   return mSplitPaneHorizontalRight;
   }
   
   /**
    * Creates the three split panes with 4-pixel dividers and continuous layout. Each divider gets
    * a mouse-release listener that stores its position in the properties and saves them.
    */
   public void buildSplitPanes() {
	   int dividerSize = 4;
	   mSplitPaneVertical = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
	   mSplitPaneVertical.setDividerSize(dividerSize);
	   
	   // Get divider location when mouse button is released
	   SplitPaneUI splitPaneUI = mSplitPaneVertical.getUI();
	   // The divider component is reachable only through BasicSplitPaneUI; with any other UI, no
	   // listener is added and positions are not stored.
	   if (splitPaneUI instanceof BasicSplitPaneUI) {
	     ((BasicSplitPaneUI) splitPaneUI).getDivider().addMouseListener(
	         new MouseAdapter() {
	           public void mouseReleased(MouseEvent e) {
				// A divider left within 5 pixels of either end is not stored, so a collapsed
				// position is never saved.
				if (isValidDividerLocation(mSplitPaneVertical)) {
					((FaplanProperties) mProperties)
							.setDividerLocation(mSplitPaneVertical.getDividerLocation());
					mProperties.saveProperties();
					}
	           }
	         }
	     );
	   }

	   // VERTICAL_SPLIT stacks the XY panel above the XZ panel in the left column.
	   mSplitPaneHorizontalLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
	   mSplitPaneHorizontalLeft.setDividerSize(dividerSize);
	   
	   // Get divider location when mouse button is released
	   SplitPaneUI splitPaneUILeft = mSplitPaneHorizontalLeft.getUI();
	   if (splitPaneUILeft instanceof BasicSplitPaneUI) {
	     ((BasicSplitPaneUI) splitPaneUILeft).getDivider().addMouseListener(
	         new MouseAdapter() {
	           public void mouseReleased(MouseEvent e) {
				if (isValidDividerLocation(mSplitPaneHorizontalLeft)) {
					((FaplanProperties) mProperties)
							.setDividerLocationLeft(mSplitPaneHorizontalLeft.getDividerLocation());
					mProperties.saveProperties();
					}
	           }
	         }
	     );
	   }
	   
	   // Stacks the YZ panel above the 3D panel in the right column.
	   mSplitPaneHorizontalRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
	   mSplitPaneHorizontalRight.setDividerSize(dividerSize);
	   
	   // Get divider location when mouse button is released
	   SplitPaneUI splitPaneUIRight = mSplitPaneHorizontalRight.getUI();
	   if (splitPaneUIRight instanceof BasicSplitPaneUI) {
	     ((BasicSplitPaneUI) splitPaneUIRight).getDivider().addMouseListener(
	         new MouseAdapter() {
	           public void mouseReleased(MouseEvent e) {
				if (isValidDividerLocation(mSplitPaneHorizontalRight)) {
					((FaplanProperties) mProperties)
							.setDividerLocationRight(mSplitPaneHorizontalRight.getDividerLocation());
					mProperties.saveProperties();
					}
	           }
	         }
	     );
	   }

   }
   
   public JPanel buildToolsPanel() {
	   JPanel toolsPanel = new JPanel();
	   // A vertical box with the top grid, glue and the bottom grid, so the two grids sit at the
	   // top and bottom edges. The minimum height of 168 equals the 120 + 48 maximum heights of
	   // the two grids.
	   toolsPanel.setLayout(new BoxLayout(toolsPanel, BoxLayout.Y_AXIS));
	   toolsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	   toolsPanel.setMinimumSize(new Dimension(72, 168)); // TODO : variable
	   toolsPanel.setPreferredSize(new Dimension(72, 150));
	   
	   // Top 
	   toolsPanel.add(buildToolsPanelTop());
	   
	   // glue
	   toolsPanel.add(Box.createVerticalGlue());
	   
	   // Bottom
	   toolsPanel.add(buildToolsPanelBottom());

	   return toolsPanel;
   }
   
   private JPanel buildToolsPanelTop() {
		JPanel panelTop = new JPanel();
		// Five rows of three 24-pixel cells (72 / 3 and 120 / 5) are filled row by row in add
		// order. The empty labels keep the middle column blank, and the maximum size stops
		// BoxLayout from stretching the grid.
		panelTop.setLayout(new GridLayout(5, 3));
		panelTop.setMaximumSize(new Dimension(72, 120));
		
		// row 0
		panelTop.add(AToolBarCommandProperties.getInstance().getComponent());
		panelTop.add(new JLabel(""));
		panelTop.add(AToolBarCommandMeasure.getInstance().getComponent());

		// row 1
		panelTop.add(AToolBarCommandZoomPlus.getInstance().getComponent());
		panelTop.add(new JLabel(""));
		panelTop.add(AToolBarCommandText.getInstance().getComponent());

		// row 2
		panelTop.add(AToolBarCommandZoomMinus.getInstance().getComponent());
		panelTop.add(new JLabel(""));
		panelTop.add(AToolBarCommandGrid.getInstance().getComponent());

		// row 3
		panelTop.add(AToolBarCommandZoomRegion.getInstance().getComponent());
		panelTop.add(new JLabel(""));
		panelTop.add(AToolBarCommandGlue.getInstance().getComponent());

		// row 4
		panelTop.add(AToolBarCommandZoomDefault.getInstance().getComponent());
		panelTop.add(new JLabel(""));
		panelTop.add(AToolBarCommandDelete.getInstance().getComponent());
		
		 return panelTop;
	} 
   
   
   private JPanel buildToolsPanelBottom() {
	   JPanel panelBottom = new JPanel();
	   // Two rows of three 24-pixel cells: XY, XZ, blank, then blank, YZ, 3D. Each singleton
	   // command is given this frame before its component is added.
	   panelBottom.setLayout(new GridLayout(2, 3));
	   panelBottom.setMaximumSize(new Dimension(72, 48));
	   
	   // Top
	   CommandPlanXY.getInstance().setFrame(this);
	   panelBottom.add(CommandPlanXY.getInstance().getComponent());

	   CommandPlanXZ.getInstance().setFrame(this);
	   panelBottom.add(CommandPlanXZ.getInstance().getComponent());
	
	   panelBottom.add(new JLabel(""));
	   
       // Bottom
	   panelBottom.add(new JLabel(""));

	   CommandPlanYZ.getInstance().setFrame(this);
	   panelBottom.add(CommandPlanYZ.getInstance().getComponent()); 
	   
	   CommandPlan3d.getInstance().setFrame(this);
	   panelBottom.add(CommandPlan3d.getInstance().getComponent());
	   
	    return panelBottom;
   }
   
   /** Returns true if SplitPane divider location is valid.
   * @param splitPane the split pane to check
   * @return boolean Whether the divider location is valid or not
   */
  public boolean isValidDividerLocation(JSplitPane splitPane) {
		// Valid means strictly more than 5 pixels away from both limits; for example, with limits
		// 0 and 500, locations 6 to 494 pass, while 5 and 495 fail.
		int loc = splitPane.getDividerLocation ();
		return (loc > splitPane.getMinimumDividerLocation () + 5)
				&& (loc < splitPane.getMaximumDividerLocation () - 5);
	}

  /**
   * Toggles one quadrant: splitPaneRight selects the column and topComponent selects top or
   * bottom, so (true, false) is the 3D panel. Before hiding, a valid divider position is
   * remembered; on showing, the remembered position is restored. Finally, the outer pane is
   * updated so that a column with nothing visible collapses.
   */
  public void showHideCorrespondingSplitPaneComponent(boolean splitPaneRight,
			boolean topComponent) {
		JSplitPane splitPane = getSplitPaneHorizontalLeft();
		if (splitPaneRight)
			splitPane = getSplitPaneHorizontalRight();
		Component component = splitPane.getBottomComponent();
		if (topComponent)
			component = splitPane.getTopComponent();
		if (component.isVisible()) {
			if (isValidDividerLocation(splitPane)) {
				if (splitPaneRight) {
					mDividerLocationRight = splitPane.getDividerLocation();
				} else {
					mDividerLocationLeft = splitPane.getDividerLocation();
				}
			}
			component.setVisible(false);
		} else {
			component.setVisible(true);
			if (splitPaneRight)
				splitPane.setDividerLocation(mDividerLocationRight);
			else
				splitPane.setDividerLocation(mDividerLocationLeft);
		}
		if (splitPaneRight)
			showHideSplitPaneVerticalRight();
		else
			showHideSplitPaneVerticalLeft();
	}
   
/**
 * If both left panels are hidden, the outer divider is remembered (when valid), the left column is
 * hidden and the divider moves to 0.0, giving the right column the full width. If the column was
 * hidden and a panel has come back, the column is shown again at the remembered position.
 * mDividerLocation is shared with the right-hand variant.
 */
public void showHideSplitPaneVerticalLeft() {
	JSplitPane splitPane = getSplitPaneVertical();
	if (!getSplitPaneHorizontalLeft().getTopComponent().isVisible()
			&& !getSplitPaneHorizontalLeft().getBottomComponent()
					.isVisible()) {
		if (isValidDividerLocation(splitPane)) {
			mDividerLocation = splitPane.getDividerLocation();
		} 
		splitPane.getLeftComponent().setVisible(false);
		splitPane.setDividerLocation(0.0);
	} else if (!splitPane.getLeftComponent().isVisible()) {
		splitPane.getLeftComponent().setVisible(true);
		splitPane.setDividerLocation(mDividerLocation);
	}
}

   /**
    * Mirrors the left-hand variant: the right column is hidden by moving the divider to 1.0, and
    * restored to the shared mDividerLocation.
    */
   public void showHideSplitPaneVerticalRight() {
		JSplitPane splitPane = getSplitPaneVertical();
		if (!getSplitPaneHorizontalRight().getTopComponent().isVisible()
				&& !getSplitPaneHorizontalRight().getBottomComponent()
						.isVisible()) {
			if (isValidDividerLocation(splitPane)) {
				mDividerLocation = splitPane.getDividerLocation();
			}
			splitPane.getRightComponent().setVisible(false);
			splitPane.setDividerLocation(1.0);
		} else if (!splitPane.getRightComponent().isVisible()) {
			splitPane.getRightComponent().setVisible(true);
			splitPane.setDividerLocation(mDividerLocation);
		}
   }
   
public void buildAccessKeyDependentComponents(long pAccessKey) {
}
   
   public void setPosition(Position pPosition) {
      // Requires addFocusListener() and addGraphicsListener() to have been called first, because
      // both stored listeners are dereferenced here. The same draw list is given to the editor and
      // the graphics listener before its 3D scene is created.
      mFocusListener.setPosition(pPosition);

      // Set draw list in the graphics editor
      mDrawList = pPosition.getDrawList();
      mGraphicsEditor.setDrawList(mDrawList);

      // Set draw list in the graphics listener
      mGraphicsListener.setDrawList(mDrawList);
      
      // Create Scene3D associated to drawList
      mDrawList.createScene3D();
      
      mPositionPanel.setPosition(pPosition);
   }

   public void getFields(Position pPosition) {
      // Passes the position to the parameter panel first and then to the position panel.
      mParameterPanel.getFields(pPosition);
      mPositionPanel.getFields(pPosition);
   }

   /**
    * @return the project tree
    */
   public DefaultTreeModel getProjectTree() {
      return mProjectTreePanel.getProjectTree();
   }

   /**
    * @return the position panel
    */
   public PositionPanel getPositionPanel() {
      return mPositionPanel;
   }

	 /** @return the result panel
	 */
	public ResultPanel getResultPanel() {
		return mResultPanel;
	}
   
   /**
    * Add focus listener to all text fields
    */
   public void addFocusListener(FaplanFocusListener pFocusListener) {
      // Kept for setPosition(), and attached to every field of both panels.
      mFocusListener = pFocusListener;
      mPositionPanel.addFocusListener(pFocusListener);
      mParameterPanel.addFocusListener(pFocusListener);
   }

   /**
    * Add action listener to components which fire events
    */
   public void addActionListener(FaplanActionListener pActionListener) {
      mActionListener = pActionListener;
      // Registers for property changes on the tree panel held in ALibGlobals; the cast requires
      // that panel to implement I_ProjectTreePanel.
      I_ProjectTreePanel projectTreePanel = (I_ProjectTreePanel)ALibGlobals.getProjectTreePanel();
      projectTreePanel.addPropertyChangeListener(pActionListener);
   }

   /**
    * Add graphics listener to Graphics Editor
    */
   public void addGraphicsListener(FaplanGraphicsListener pGraphicsListener) {
      mGraphicsListener = pGraphicsListener;
      // Kept so that setPosition() can give it each new draw list.
      mGraphicsEditor.addGraphicsListener(pGraphicsListener);
   }

   /**
    * Get print preview menu title from the selected print option
    * 
    * @return menu title
    */
   public String getPrintPreviewMenuTitle() {
      // The selected item is a text key and is translated the same way the renderer translates it.
      String printTextKey = (String)mComboBoxPrint.getSelectedItem();
      return ATextResource.getText(printTextKey);
   }

   /**
    * Called before exiting Faplan. Return true if exit can occur immediately.
    * 
    * @return return true if exit can occur immediately
    */
   public boolean exit() {
      // Always allows an immediate exit; nothing is checked.
      return true;
   }

   public boolean isNotified() {
      return mIsNotified;
   }

   public void setNotified(boolean pIsNotified) {
      mIsNotified = pIsNotified;
   }

   public void update(Observable observable, Object arg) {
      // On "accessManager", the flag is set and notify() is called while holding the frame's
      // monitor, waking the waitForAccessKey() thread; any other argument goes to the superclass.
      String source = arg.toString();
      if (source.equals("accessManager")) {
         synchronized (mThisFrame) {
            mThisFrame.setNotified(true);
            mThisFrame.notify();
         }
      } else {
         super.update(observable, arg);
      }
   }
   
   /**
    * Process window events
    * 
    * @param pEvent
    */
   protected void processWindowEvent(WindowEvent pEvent) {

      int eventID = pEvent.getID();
      switch (eventID) {
         case WindowEvent.WINDOW_ACTIVATED:
            // The editor reset is queued to run after the activation event has been handled; the
            // null check covers activations that arrive while mGraphicsEditor is still unset.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  if (mGraphicsEditor != null) {
                  	System.out.println("mGraphicsEditor " + mGraphicsEditor);

                  	mGraphicsEditor.resetScreen();
                  }
               }
            });
            break;
   }

      // Every window event, including activation, still reaches the default handling.
      super.processWindowEvent(pEvent);
   }

   /**
    * Print option cell renderer
    */
   static class PrintOptionCellRenderer extends JLabel implements ListCellRenderer {

      public PrintOptionCellRenderer() {
         // JLabel is not opaque by default, so without this call the selection background would
         // not be painted.
         setOpaque(true);
      }

      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

         String text = "";
         if (value != null) {
            text = value.toString();
            // List values are text keys; the label shows their translation.
            setText(ATextResource.getText(text));
         }

         // The renderer is always enabled, so the colours depend only on isSelected.
         setEnabled(true);
         if ((isSelected) && (isEnabled())) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }
         return this;
      }
   }
}
