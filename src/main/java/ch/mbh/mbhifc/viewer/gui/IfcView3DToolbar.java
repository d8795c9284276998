package ch.mbh.mbhifc.viewer.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.mbhifc.IfcConstants;

import com.apstex.gui.core.kernel.Kernel;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class IfcView3DToolbar
	extends JToolBar
	implements IfcConstants, Observer
{
	private static final long serialVersionUID = 1L;

	// Icon size and toolbar width.....................................................................................
	private static final int 			ICON_SIZE = 30;
	/**
	 * Fixes only the preferred width; the height keeps the value from the toolbar's own layout.
	 */
	private static final int 			TOOLBAR_WIDTH = 60;
	
	// Button insets
	private static final Insets 		buttonInsets = new Insets (3, 3, 3, 3);
	
	// Tooltip texts...................................................................................................
	private static final String TOOLTIP_VIEW2D = "viewer.toolbar.View2D";
	private static final String TOOLTIP_GRID = "viewer.toolbar.Grid";
	private static final String TOOLTIP_ORIGIN = "viewer.toolbar.Origin";
	private static final String TOOLTIP_ZOOM_IN = "viewer.toolbar.ZoomIn";
	private static final String TOOLTIP_ZOOM_OUT = "viewer.toolbar.ZoomOut";
	private static final String TOOLTIP_ZOOM_RESET = "viewer.toolbar.ZoomReset";
	private static final String TOOLTIP_SNAPSHOT_2_CLIPBOARD = "viewer.toolbar.Snapshot2Clipboard";
	private static final String TOOLTIP_SNAPSHOT_2_FILE = "viewer.toolbar.Snapshot2File";
	private static final String TOOLTIP_IFC_EXPORT = "viewer.toolbar.IfcExport";

	// Layout variables................................................................................................
	private JButton mView2DButton = null;
	private JButton mSnapshot2ClipboardButton = null;
	private JButton mSnapshot2FileButton = null;
	private JToggleButton mOriginButton = null;
	private JToggleButton gridButton;
	private JButton zoomInButton;
	private JButton zoomOutButton;
	private JButton zoomResetButton;
	
	private JButton ifcExportButton;

	/**
	 * Constructor initializes the toolbar
	 */
	public IfcView3DToolbar(IfcJava3DPanel pViewerPanel)
	{
		// Create the controller
		IfcView3DToolbarController tc = new IfcView3DToolbarController (pViewerPanel);

		// Initialize toolbar
		init (tc);

		// Build tooltips
		textInit ();

		// Add observers
		ATextResource.addObserver (this);
	}

	
	/**
	 * Must run before the constructor registers the toolbar as an observer, because textInit uses
	 * every button created here.
	 */
	private void init(IfcView3DToolbarController pTC)
	{
		// Configure toolbar
		setOrientation (VERTICAL);

		// Set width of toolbar
		setPreferredSize (new Dimension (TOOLBAR_WIDTH, getPreferredSize ().height));

		// Fill tool bar with buttons
		JPanel buttonPanel = new JPanel ();
		// PAGE_AXIS stacks the buttons top to bottom; each button's alignmentX of 0.5 centres it
		// in this column.
		buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.PAGE_AXIS));
		add (buttonPanel);

		// The glue after the button panel takes up any spare height, so the buttons stay together
		// at the top.
		add (Box.createVerticalGlue ());
			
		// View2D button
		mView2DButton = pTC.createButton (
				"view2D.png",	// Icon  
				ICON_SIZE,		// Icon size
				buttonInsets,	// Button insets 
				VIEW2D);	// Action code
		// Each action code passed to the controller must match a case in its actionPerformed
		// switch, or the click does nothing.
		buttonPanel.add (mView2DButton);
		
		// Grid button
		boolean gridSelected = Kernel.getViewController ().isGridEnabled ();
		// Code 2 flips the grid from the view controller's current state; the button's own
		// selection is not read.
		gridButton = pTC.createToggleButton (
				"grid.png",		// Icon
				null, 			// Selected icon
				ICON_SIZE,		// Size
				buttonInsets,	// Button insets 
				gridSelected,	// Selection 
				GRID_SWITCH);	// Action code
		buttonPanel.add (gridButton);

		// Origin button
		boolean originSelected = Kernel.getViewController ().isOriginEnabled ();
		// Code 107 flips the origin from the view controller's current state, like the grid
		// button.
		mOriginButton = pTC.createToggleButton (
				"origin.png",	// Icon
				null, 			// Selected icon
				ICON_SIZE,		// Size
				buttonInsets,	// Button insets 
				originSelected,	// Selection
				ORIGIN);	// Action code
		buttonPanel.add (mOriginButton);

		// Zoom in button
		zoomInButton = pTC.createButton (
				"zoomIn.png",	// Icon
				ICON_SIZE,		// Icon size
				buttonInsets,	// Button insets 
				ZOOM_IN);	// Action code
		buttonPanel.add (zoomInButton);
					
		// Zoom out button
		zoomOutButton = pTC.createButton (
				"zoomOut.png",	// Icon
				ICON_SIZE,		// Icon size
				buttonInsets,	// Button insets 
				ZOOM_OUT);	// Action code
		buttonPanel.add (zoomOutButton);
					
		// Zoom reset button
		zoomResetButton = pTC.createButton (
				"zoomReset.png",	// Icon
				ICON_SIZE,		// Icon size
				buttonInsets,	// Button insets 
				ZOOM_RESET);	// Action code
		buttonPanel.add (zoomResetButton);
			
		// This overload also sets a pressed icon shown while the button is held; with a null hover
		// name no rollover icon is set.
		mSnapshot2ClipboardButton = pTC.createButton (
				"snapshotClipboard.png", 	// Icon
				"snapshotClipboardClick.png",	// On click icon
				null, 			// Hover icon
				ICON_SIZE,		// Icon width
				ICON_SIZE,		// Icon height
				buttonInsets,	// Button insets 
				SNAPSHOT_2_CLIPBOARD);	// Action code
		buttonPanel.add (mSnapshot2ClipboardButton);
					
		mSnapshot2FileButton = pTC.createButton (
				"snapshotFile.png", 	// Icon
				"snapshotFileClick.png",	// On click icon
				null, 			// Hover icon
				ICON_SIZE,		// Icon width
				ICON_SIZE,		// Icon height
				buttonInsets,	// Button insets 
				SNAPSHOT_2_FILE);	// Action code
		buttonPanel.add (mSnapshot2FileButton);

		ifcExportButton = pTC.createButton (
				"ifcExportBig.png",	// Icon
				ICON_SIZE,		// Icon size
				buttonInsets,	// Button insets 
				IFC_EXPORT);	// Action code
		buttonPanel.add (ifcExportButton);
					
		
		// Add buttons for View setting, arrow and selection
		buttonPanel.add(Box.createVerticalStrut(10));
		// Both panels share this controller, so their action codes go through the same switch as
		// the buttons above.
		buttonPanel.add(new IfcView3DButtonPanel3x3(pTC));
		buttonPanel.add(new IfcView3DButtonPanel3x1(pTC));
	}

	
	/**
	 * Builds the tooltip texts
	 */
	private void textInit()
	{
		// Each key is looked up again on every call, so the tooltips follow whatever ATextResource
		// returns after a change.
		mView2DButton.setToolTipText(ATextResource.getText(TOOLTIP_VIEW2D));
		gridButton.setToolTipText(ATextResource.getText(TOOLTIP_GRID));
		mOriginButton.setToolTipText(ATextResource.getText(TOOLTIP_ORIGIN));
		zoomInButton.setToolTipText(ATextResource.getText(TOOLTIP_ZOOM_IN));
		zoomOutButton.setToolTipText(ATextResource.getText(TOOLTIP_ZOOM_OUT));
		zoomResetButton.setToolTipText(ATextResource.getText(TOOLTIP_ZOOM_RESET));
		mSnapshot2ClipboardButton.setToolTipText(ATextResource.getText(TOOLTIP_SNAPSHOT_2_CLIPBOARD));
		mSnapshot2FileButton.setToolTipText(ATextResource.getText(TOOLTIP_SNAPSHOT_2_FILE));

		ifcExportButton.setToolTipText(ATextResource.getText(TOOLTIP_IFC_EXPORT));
	}
	
	
	/**
	 * Called when the text resource changes. Builds the tooltip texts again.
	 */
	public void update(Observable o, Object arg)
	{
		// Build tooltips
		textInit();
	}
}
