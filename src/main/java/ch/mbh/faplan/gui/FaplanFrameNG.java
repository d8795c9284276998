/*
 * Builds the main application window: a toolbar on top, a horizontal split with a left column
 * (project tree, result panel, expanded position panel) beside the main panel, a fixed-width
 * column of graphics tool buttons on the right, and a status bar at the bottom. buildContentPane
 * drives the build, and its call to buildMainPanel runs initComponents, which creates the panels
 * and registers four editors (XY, YZ, XZ, 3D) in AGraphicsGlobals under the keys "1:XY" to "4:3D".
 * addGraphicsListener, setPosition and window activation then loop over every editor registered
 * there. setPosition calls the graphics listener, so one must be set first, for example through
 * addGraphicsListener.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.commands.ACommandPreview;
import ch.aliter.jALib.commands.ACommandPrint;
import ch.aliter.jALib.commands.ACommandUserDatas;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.aliter.jALib.swing.ATabComponent;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.utils.AUtil;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.FaplanGraphicsListener;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.project.Project;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.graphics3D.layer.MLayerManager;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommandDelete;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGlue;
import com.dradaren.ancoGraphics.commands.AToolBarCommandGrid;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMeasure;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan3d;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXY;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXZ;
import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanYZ;
import com.dradaren.ancoGraphics.commands.AToolBarCommandProperties;
import com.dradaren.ancoGraphics.commands.AToolBarCommandText;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomDefault;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomMinus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomPlus;
import com.dradaren.ancoGraphics.commands.AToolBarCommandZoomRegion;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.AEditorNG;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class FaplanFrameNG extends FaplanFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Panel showing the result.
	 */
	private ResultPanel mResultPanel = null;
	/**
	 * Split pane between the left column and the main panel; null until buildContentPane runs, and
	 * read by exit to print the divider position.
	 */
	private JSplitPane mSplitPane = null;
	
	/**
	 * The constructor which receives program properties containing configuration.
	 * 
	 * @param pProperties
	 */
	public FaplanFrameNG(ALibPropertiesDAO pProperties)
	{
		super(pProperties);
		mThisFrame = this;
	}
	
	/**
	 * Building up graphical user interface.
	 */
	protected void initComponents() throws Exception
	{
		setMinimumSize(new Dimension(200, 150));
		// A failure reading the icon throws out of initComponents; both callers catch it, print it
		// and show the error log.
		setIconImage(ImageIO.read(FAPLAN_ICON_URL));

		this.mComboBoxPrint = new AComboBox();
		// The combo box reports the PRINT_COMBO key, turned into a string, as its action command.
		this.mComboBoxPrint.setActionCommand(String.valueOf(ALibProjectActionKeys.PRINT_COMBO));
	    PrintOptionCellRenderer cellRenderer = new PrintOptionCellRenderer();
	    this.mComboBoxPrint.setRenderer(cellRenderer);

	    Project project = new Project(this.mProperties);
	    // Projects opened or saved through this tree use the ".fpl" extension and carry the
	    // configured program name.
	    project.setFileExtension(".fpl");
	    project.setProgramName(this.mProperties.getProgramName());
	    this.mProjectTreePanel = new AProjectTreePanel(project);
	    this.mProjectTreePanel.createDefaultProjectNodeName();

	    this.mResultPanel = new ResultPanel();
	    
		// Creates PositionPanel for the current project node.
	    Position position = (Position) ALibGlobals.getProjectNode();
	    this.mPositionPanel = new PositionPanel(position);

	    // Add a listener for value changes.
	    FaplanCalculationListener calculationListener = FaplanCalculationListener.getInstance();
	    // Registering with the shared calculation listener lets value changes in the position
	    // panel reach it.
	    calculationListener.registerComponent(this.mPositionPanel);	

	    this.mParameterPanel = new ParameterPanel();
	    
		// Add each focusable component of this frame to a focus 
		// traversal policy and activate. The navigation is then 
		// performed automatically.
	    AFocusTraversal policy = new AFocusTraversal();
	    // Focus order follows the order of these calls: fields of the position panel come before
	    // those of the parameter panel.
	    this.mPositionPanel.addFocusableComponents(policy);
	    this.mParameterPanel.addFocusableComponents(policy);

	    setFocusTraversalPolicy(policy);
	    // Making the frame a focus cycle root is what makes the policy above govern Tab navigation
	    // inside it.
	    setFocusCycleRoot(true);
	    
	    // Editors are created last; buildMainPanel reads them from AGraphicsGlobals right after
	    // this method returns.
	    createGraphicalEditors();		
	}
	
	private void createGraphicalEditors()
	{
		AEditorNG editorNG = null;
		
		// The four editors are created one after another, so an exception leaves only the editors
		// created before it registered.
		try
		{
			editorNG = create3DEditor(null, null, AEditor.DISPLAY_XY);
			AGraphicsGlobals.addEditor("1:XY", editorNG);
			
			editorNG = create3DEditor(null, null, AEditor.DISPLAY_YZ);
			AGraphicsGlobals.addEditor("2:YZ", editorNG);
			
			editorNG = create3DEditor(null, null, AEditor.DISPLAY_XZ);
			AGraphicsGlobals.addEditor("3:XZ", editorNG);
			
			editorNG = create3DEditor(null, null, AEditor.DISPLAY_3D);
			AGraphicsGlobals.addEditor("4:3D", editorNG);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	private AEditorNG create3DEditor(ADefaultDrawList pDrawList, ADefaultAreaList pAreaList, 
			int displayMode)
	{
		// Draw and area lists are passed as null here; setPosition later gives every registered
		// editor the position's draw list.
		AEditorNG editorNG = new AEditorNG(pDrawList, pAreaList);
		// The single display mode is wrapped in a one-element array.
		editorNG.setDisplayMode(new int[]{displayMode});
		editorNG.setLocale(ATextResource.getLocale());
		editorNG.setScrollBarsEnabled(false);
		editorNG.setContextMenuDisabled(true);
		// All editors share the one MLayerManager instance, so every view works with the same
		// layers.
		editorNG.setLayerManager(MLayerManager.getInstance());
		
		return editorNG;
	}
	
	/**
	 * Building menu bar.
	 */
	public void buildMenus()
	{
		// Here are created all context specific items.

		JMenu fileMenu = getFileMenu();
		// The insertion indices need at least six existing entries in the file menu; the separator
		// follows directly at index 7.
		fileMenu.add(new JMenuItem(new ACommandUserDatas()), 6);
		fileMenu.add(new JSeparator(), 7);
		// The project history is loaded into the file menu after the inserted item and separator.
		this.mProperties.getProjectHistory().loadMenu(fileMenu);

		// Called only for its effect; the returned menu is not used here.
		getHelpMenu();
	}

	/**
	 * Builds tool bar of this frame.
	 */
	protected JToolBar buildToolBar()
	{
		// Reuses a toolbar that already exists, so components added before this call stay ahead of
		// these buttons.
		JToolBar tb = assertToolBar();

		// Create command objects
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
		
		// Anchor system module combo box
		ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
		// The module manager builds the anchor system selector, passing it the label "Anchors".
		AComboBox comboBoxAnchorSystem = moduleManager.buildComboBox("Anchors");
		JLabel anchorSystemSeparator = AUtil.getToolBarSeparator24();
		// The name sets this separator apart from the other toolbar separators, which stay
		// unnamed.
		anchorSystemSeparator.setName("asSeparator");

		// Add components to tool bar
		tb.add(buttonPDF);
		tb.add(buttonPrint);
		tb.add(buttonPreview);

		tb.add(separator);
		
		tb.add(comboBoxAnchorSystem);
		
		tb.add(AUtil.getToolBarSeparator24());
		
		// The glue takes the free space, pushing the named separator to the right end of the
		// toolbar.
		tb.add(Box.createGlue());
		
		tb.add(anchorSystemSeparator);	

		return tb;
	}

	/**
	 * Utility method to add some component to toolbar
	 */
	public void addToolBarComponent(Component pComponent)
	{
		JToolBar tb = assertToolBar();
		tb.add(pComponent);
	}	

	/**
	 * Utility method to assert if toolbar was already created.
	 * If not, method creates one.
	 * 
	 * @return instance of toolbar.
	 */
	public JToolBar assertToolBar()
	{
		JToolBar tb = getToolBar();
		// The toolbar is created lazily and stored with setToolBar, so later calls to getToolBar
		// return this same non-floating instance.
		if (tb == null)
		{
			tb = new JToolBar();
			tb.setFloatable(false);
			setToolBar(tb);
		}

		return tb;
	}

	/**
	 * Fills container with panels showing projects, 
	 * data, results and tools.<br>
	 * 
	 * @return instance of panel containing all components
	 */
	protected JComponent buildContentPane()
	{
		JPanel panel = new JPanel(new BorderLayout());
		// The toolbar is built before the main panel, and the left column after it, because
		// buildMainPanel runs initComponents, which creates the result and position panels that
		// createLeftPanel adds.
		panel.add(buildToolBar(), BorderLayout.NORTH);

		Component mainPanel = buildMainPanel();
		// Both builders shown return a non-null panel even after an exception, so this check only
		// matters for overrides of buildMainPanel.
		if (mainPanel == null)
		{
			throw new RuntimeException(
				"Main panel isn't implemented, see method buildMainPanel()");
		}

		JPanel leftPanel = createLeftPanel();
	    
		mSplitPane = createSplitPanes(leftPanel, mainPanel);
		panel.add(mSplitPane, BorderLayout.CENTER);
		
		JPanel east = buildToolsPanel();
		panel.add(east, BorderLayout.EAST);

		Component south = buildStatusBar();
		panel.add(south, BorderLayout.SOUTH);

		return panel;
	}
	
	/**
	 * Creates left panel with project tree view, 
	 * position panel and result panel.
	 * @return left panel
	 */
	private JPanel createLeftPanel()
	{
	    JPanel leftPanel = new JPanel();
	    leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
	    // The tree panel is taken from ALibGlobals and cast to AProjectTreePanel, rather than read
	    // from this frame's own field.
	    leftPanel.add((AProjectTreePanel) ALibGlobals.getProjectTreePanel());
	    // Ten-pixel vertical gaps separate the tree, the result panel and the position panel.
	    leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));	    
	    leftPanel.add(mResultPanel);
	    leftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
	    leftPanel.add(mPositionPanel.getExpandedPanel());
	    
	    return leftPanel;
	}

    public JPanel buildToolsPanel()
    {	
    	JPanel toolsPanel = new JPanel();
            
    	// The 72-pixel width is the same amount createSplitPanes subtracts from the screen width;
    	// the minimum height of 168 equals the top grid (120) plus the bottom grid (48).
    	toolsPanel.setMinimumSize( new Dimension(72, 168) );
        toolsPanel.setPreferredSize( new Dimension(72, 150) );
        toolsPanel.setLayout(new BoxLayout(toolsPanel, 1));      // 1 -> BoxLayout.Y_AXIS
        
        JPanel top = createTopGridTools();
        JPanel bottom = createBottomGridTools();
        
        toolsPanel.add(top);
        // Vertical glue pins the zoom and edit grid to the top and the plan view grid to the
        // bottom.
        toolsPanel.add(Box.createVerticalGlue());
        toolsPanel.add(bottom);        
        
        return toolsPanel;
    }

    private JPanel createTopGridTools()
    {
    	JPanel top = new JPanel();
    	
        top.setMinimumSize( new Dimension(72, 120) );       
        top.setPreferredSize( new Dimension(72, 120) );
        top.setMaximumSize( new Dimension(72, 120));
        // Five rows of three cells: zoom commands (and properties in the first row) on the left,
        // editing commands on the right, and an empty label in the middle as a spacer.
        top.setLayout(new GridLayout(5,3));
        
        top.add( AToolBarCommandProperties.getInstance().getComponent() );
        top.add( new JLabel("") );
        top.add( AToolBarCommandMeasure.getInstance().getComponent() );
        
        top.add( AToolBarCommandZoomPlus.getInstance().getComponent() );
        top.add( new JLabel("") );
        top.add( AToolBarCommandText.getInstance().getComponent() );
        
        top.add( AToolBarCommandZoomMinus.getInstance().getComponent() );
        top.add( new JLabel("") );
        top.add( AToolBarCommandGrid.getInstance().getComponent() );

        top.add( AToolBarCommandZoomRegion.getInstance().getComponent() );
        top.add( new JLabel("") );
        top.add( AToolBarCommandGlue.getInstance().getComponent() );

        top.add( AToolBarCommandZoomDefault.getInstance().getComponent() );
        top.add( new JLabel("") );
        top.add( AToolBarCommandDelete.getInstance().getComponent() );

        return top;
    }

    private JPanel createBottomGridTools()
    {
    	JPanel bottom = new JPanel();
    	
    	bottom.setMinimumSize( new Dimension(72, 48) );
    	bottom.setPreferredSize( new Dimension(72, 48) );
    	bottom.setMaximumSize( new Dimension(72, 48) );
    	// Two rows of three cells: the XY/YZ and XZ/3D plan view buttons fill the first two
    	// columns, and the third column stays empty.
    	bottom.setLayout(new GridLayout(2,3));
    	
        bottom.add( AToolBarCommandPlanXY.getInstance().getComponent() );
        bottom.add( AToolBarCommandPlanYZ.getInstance().getComponent());
        bottom.add( new JLabel("") );
        
        bottom.add( AToolBarCommandPlanXZ.getInstance().getComponent());
        bottom.add( AToolBarCommandPlan3d.getInstance().getComponent());
        bottom.add( new JLabel("") );
        
        return bottom;
    }
    
    /**
     * Creates the horizontal split pane holding the left and the center panel.
     */
    private JSplitPane createSplitPanes(Component left, Component center)
    {
		Component leftPanel = null;
		Component centerPanel = null;
		Dimension minimumSize = null;
		Dimension preferredSize = null;
	
		// The split pane gets the screen width minus the 72-pixel tools column; with a 1280-pixel
		// screen, width is 1208, giving a minimum left width of 121, a preferred left width of
		// 362, a minimum center width of 604 and a preferred center width of 846.
		Integer width = this.mProperties.getScreenWidth() - 72;
		Integer minLeftWidth = (int) Math.round(0.1 * width);
		Integer prefLeftWidth = (int) Math.round(0.3 * width);
		Integer minCenterWidth = (int) Math.round(0.5 * width);
		Integer prefCenterWidth = (int) Math.round(0.7 * width);
		
		if( left == null )
		{
		    // A null argument is replaced by an empty panel, so the split pane always gets two
		    // components.
		    leftPanel = new JPanel();
		}
		else
		{
		    leftPanel = left;
		}
		minimumSize = new Dimension(minLeftWidth.intValue(), 0);
		preferredSize = new Dimension(prefLeftWidth.intValue(),0);
		leftPanel.setMinimumSize( minimumSize );
		leftPanel.setPreferredSize( preferredSize );
	    
		if( center == null )
		{
		    centerPanel = new JPanel();
		}
		else
		{
		    centerPanel = center;
		}
		minimumSize = new Dimension(minCenterWidth.intValue(), 0);
	    preferredSize = new Dimension(prefCenterWidth.intValue(), 0);
	    centerPanel.setMinimumSize( minimumSize );
	    centerPanel.setPreferredSize( preferredSize );
		
		mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, centerPanel);
		// The divider starts at a fixed 220 pixels whatever the computed preferred widths are; a
		// resize weight of 0.0 gives all extra width to the center component.
		mSplitPane.setDividerLocation(220);
		mSplitPane.setOneTouchExpandable(true);
		mSplitPane.setResizeWeight(0.0);
		
		return mSplitPane;
    }
	
	/**
	 * Builds the main panel, depending on whether the program runs in testing mode.
	 */
	protected Component buildMainPanel()
	{
		JPanel panel;
		// Testing mode shows all four editors in a 2×2 grid, while production shows only the 3D
		// editor inside a tabbed pane.
		if (ALibGlobals.isTesting())
		{
			panel = createMainTestingPanel();
		}
		else
		{
			panel = createMainProdPanel();
		}

		return panel;
	}

	private JPanel createMainTestingPanel()
	{
		JPanel panel = new JPanel();
		try
		{			
			// initComponents has to run before the editors are read; if it throws, the panel is
			// returned empty.
			initComponents();
			
			panel.setLayout(new GridLayout(2,2));
			panel.add(AGraphicsGlobals.getEditor("1:XY"));
			panel.add(AGraphicsGlobals.getEditor("2:YZ"));
			panel.add(AGraphicsGlobals.getEditor("3:XZ"));
			panel.add(AGraphicsGlobals.getEditor("4:3D"));
			
			// Besides returning the grid, this path also sets the frame's layout to BorderLayout
			// and adds the grid to its center.
			setLayout(new BorderLayout());
			this.add(panel, BorderLayout.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ATrace.showErrorLog();
		}
		
		return panel;
	}
	
	private JPanel createMainProdPanel()
	{
		// Use JGoodies Forms PanelBuilder
		PanelBuilder builder = null;
		try
		{			
			initComponents();
			// Only the 3D editor is shown in production, and it becomes the frame's graphics
			// editor.
			this.mGraphicsEditor = AGraphicsGlobals.getEditor("4:3D");
			
			JTabbedPane tabbedPane = new JTabbedPane();

			// Creates instance tab and adds component mGraphicsEditor
			Icon imageTabEditor = new ImageIcon(MAIN_CLASS.getResource("icons/tabEditor24.gif"));
			ATabComponent editorTabComp = new ATabComponent(tabbedPane, 
					"faplan.gui.FaplanFrame.tabEditor", imageTabEditor);
			editorTabComp.showExpandButton(true);
			// Each tab component is installed at the same index its content was added at: 0 for
			// the editor, 1 for the parameter panel.
			tabbedPane.add( this.mGraphicsEditor, 0 );
			tabbedPane.setTabComponentAt(0, editorTabComp);

			// Creates data tab and add parameter panel
			Icon imageTabData = new ImageIcon(MAIN_CLASS.getResource("icons/tabData24.gif"));
			ATabComponent dateTabComp = new ATabComponent(tabbedPane, 
								"faplan.gui.FaplanFrame.tabData", imageTabData); 
			tabbedPane.add( this.mParameterPanel, 1 );
			tabbedPane.setTabComponentAt(1, dateTabComp);
			
			// Creates FormLayout
			FormLayout layout = new FormLayout(
				"pref, 5dlu, pref, 5dlu, pref, 0:grow","0dlu, pref, fill:pref:grow(0.5), 0dlu, pref, 0dlu");
			
			builder = new PanelBuilder(layout);	
			CellConstraints cc = new CellConstraints();
			
			builder.add(tabbedPane, cc.xywh(3, 2, 4, 4));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ATrace.showErrorLog();
		}

		// If the exception came before the builder was created, an empty panel is returned instead
		// of null.
		return (builder != null) ? builder.getPanel() : new JPanel();
	}
	
	/**
	 * The listener is stored and added to every editor registered at the time of the call; editors
	 * registered later do not get it.
	 */
	public void addGraphicsListener(FaplanGraphicsListener pGraphicsListener)
	{
		this.mGraphicsListener = pGraphicsListener;
		
		for (String editorIndex : AGraphicsGlobals.getEditors().keySet())
		{
			AGraphicsGlobals.getEditor(editorIndex).addGraphicsListener(pGraphicsListener);
		}
	}
	
	public void setPosition(Position pPosition)
	{
		this.mFocusListener.setPosition(pPosition);
		
		// One draw list from the position is shared by every editor and the graphics listener, and
		// its 3D scene is created only after all of them hold it.
		this.mDrawList = pPosition.getDrawList();
		
		for (String editorIndex : AGraphicsGlobals.getEditors().keySet())
		{
			AGraphicsGlobals.getEditor(editorIndex).setDrawList(this.mDrawList);
		}	
		
		this.mGraphicsListener.setDrawList(this.mDrawList);
		
		this.mDrawList.createScene3D();
		this.mPositionPanel.setPosition(pPosition);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) 
	{
		int eventID = e.getID();

		// The reset runs through invokeLater, after the activation event has been handled; every
		// event, activation included, still goes to the superclass.
		if( eventID == WindowEvent.WINDOW_ACTIVATED )
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{	
					// Resets the screen of each editor
					for (String editorIndex : AGraphicsGlobals.getEditors().keySet()) 
					{
						AGraphicsGlobals.getEditor(editorIndex).resetScreen();
					}
				}
			});
		}
		
		super.processWindowEvent(e);
	}
	
	@Override
	public boolean exit()
	{
		// Always returns true, printing the divider location only when the split pane has been
		// created.
		System.out.println("FaplanFrameNG.exit()");
		
		if( this.mSplitPane != null )
		{
			System.out.println("Divider location: " + this.mSplitPane.getDividerLocation());
		}
		
		return true;
	}
}
