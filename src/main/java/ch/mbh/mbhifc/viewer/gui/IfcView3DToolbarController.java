package ch.mbh.mbhifc.viewer.gui;

import ch.mbh.mbhifc.IfcConstants;

import com.dradaren.anco2002.commands.AToolBarCommandView3d;
import com.apstex.gui.core.controller.ViewController.NavigationMode;
import com.apstex.gui.core.controller.ViewController.StandardView;
import com.apstex.gui.core.kernel.Kernel;

import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * Contains all the code that is invoked when the user clicks a button, a selection
 * box, etc.
 */
@SuppressWarnings("serial")
public class IfcView3DToolbarController
	implements IfcConstants
{
	private static final long serialVersionUID = 1L;

	private static final Font buttonFont = new Font ("sansserif",Font.PLAIN,9);

	private IfcJava3DPanel mViewerPanel;
	
	/**
	 * Constructor initializes the toolbar controller
	 */
	public IfcView3DToolbarController (IfcJava3DPanel pViewerPanel)
	{
		// Set member variables
		mViewerPanel = pViewerPanel;
	}
	
	/**
	 * Creates a button with an icon on it, and assigns it the specified id.
	 * pInsets controls the spaces at the edge of the button.
	 */
	protected JButton createButton(String pIconName, int pIconSize, Insets pInsets, int pActionCode)
	{
		// The same size is used for width and height, and no pressed or hover icon is set.
		return createButton(pIconName, null, null, pIconSize, pIconSize, pInsets, pActionCode);
	}

	/**
	 * Creates a button with an icon on it, and assigns it the specified id.
	 * pInsets controls the spaces at the edge of the button.
	 */
	protected JButton createButton(String pIconName, int pIconWidth, int pIconHeight, Insets pInsets, int pActionCode)
	{
		return createButton(pIconName, null, null, pIconWidth, pIconHeight, pInsets, pActionCode);
	}

	/**
	 * Creates a button with an icon on it, and assigns it the specified id.
	 * pInsets controls the spaces at the edge of the button.
	 */
	protected JButton createButton(
			String pIconName, String pOnClickIconName, String pHoverIconName, int pIconWidth, int pIconHeight, Insets pInsets, int pActionCode)
	{
		// Create image icon
		URL imageUrl = MAIN_CLASS.getResource("icons/" + pIconName);
		// Icons resolve under "icons/" relative to MAIN_CLASS; a name with no matching resource
		// gives a null URL here.
		ImageIcon imageIcon = new ImageIcon(imageUrl);
		
		// Set image into button
		JButton button = new JButton(new ImageIcon(imageIcon.getImage().getScaledInstance(pIconWidth, pIconHeight,
				Image.SCALE_SMOOTH)));
		// A negative action code gives a button with no listener at all.
		if(pActionCode >= 0)
			button.addActionListener(createAction(pActionCode));
		button.setBorderPainted(false);
		button.setOpaque(false);
		// Not focusable, so a click leaves keyboard focus where it was.
		button.setFocusable(false);
		button.setMargin(pInsets);
		// Centres the button in the vertical BoxLayout of the toolbar's button panel.
		button.setAlignmentX((float) 0.5);

		// On click icon
		if (pOnClickIconName != null)
		{
			imageUrl = MAIN_CLASS.getResource("icons/" + pOnClickIconName);
			imageIcon = new ImageIcon(imageUrl);
			
			// Set image into button
			button.setPressedIcon(new ImageIcon(imageIcon.getImage().getScaledInstance(pIconWidth, pIconHeight,
					Image.SCALE_SMOOTH)));
		}

		// Hover icon
		if (pHoverIconName != null)
		{
			// Rollover is enabled only when a hover icon is given.
			button.setRolloverEnabled (true);
			imageUrl = MAIN_CLASS.getResource("icons/" + pHoverIconName);
			imageIcon = new ImageIcon(imageUrl);

			// Set hover image into button
			button.setRolloverIcon(new ImageIcon(imageIcon.getImage().getScaledInstance(pIconWidth, pIconHeight,
					Image.SCALE_SMOOTH)));
		}

		// Return button
		return button;
	}

	
	/**
	 * Creates a toggle button with an icon on it, and assigns it the specified id.
	 * pInsets controls the spaces at the edge of the button.
	 */
	protected JToggleButton createToggleButton(
			String pIconName, String pSelectedIconName, int pIconDimensions, Insets pInsets, boolean pSelected, int pActionCode)
	{
		// Create image icon
		URL imageUrl = MAIN_CLASS.getResource("icons/" + pIconName);
		ImageIcon imageIcon = new ImageIcon(imageUrl);
		
		// Set image into button
		JToggleButton button = new JToggleButton (
				new ImageIcon (imageIcon.getImage ().getScaledInstance (
						pIconDimensions, pIconDimensions, Image.SCALE_AREA_AVERAGING)));
		// Unlike createButton, a listener is added for any code; a code with no case ends in the
		// default branch and does nothing.
		button.addActionListener (createAction (pActionCode));
		button.setBorderPainted (false);
		button.setOpaque (false);
		button.setFocusable (false);
		button.setMargin(pInsets);
		// setSelected fires no ActionEvent, so setting the starting state here does not run the
		// action.
		button.setSelected(pSelected);
		button.setAlignmentX((float) 0.5);

		if (pSelectedIconName != null)
		{
			// Set icon for 'selected' state
			imageUrl = MAIN_CLASS.getResource ("icons/" + pSelectedIconName);
			imageIcon = new ImageIcon (imageUrl);
			button.setSelectedIcon (new ImageIcon (imageIcon.getImage ().getScaledInstance (
								pIconDimensions, pIconDimensions, Image.SCALE_SMOOTH)));
			// The selected image is reused as the pressed image, so pressing already shows the
			// selected look.
			button.setPressedIcon (new ImageIcon (imageIcon.getImage ().getScaledInstance (
					pIconDimensions, pIconDimensions, Image.SCALE_SMOOTH)));
		}

		return button;
	}
	

	/**
	 * Creates an action using the provided ID and the local .actionPerformed method.
	 * These IDs are used to identify which button was clicked.
	 */
	private ActionListener createAction(final int pActionCode)
	{
		// Create actionListener
		ActionListener actionListener = new ActionListener()
		{
    		// Each listener keeps its own final action code and passes it along with the event.
    		public void actionPerformed(ActionEvent aEvent)
    		{
    			// Call the routine that processes the events
    			IfcView3DToolbarController.this.actionPerformed (aEvent, pActionCode);
    		}
    	};
    	
    	// Return the action listener
    	return actionListener;
	}
	
	
	private void selectionBoxButtonPressed ()
	{
		// Pressing again while in SELECT mode goes back to the previous navigation mode, so the
		// button toggles.
		if(Kernel.getViewController().getNavigationMode() != NavigationMode.SELECT)
			Kernel.getViewController().setNavigationMode(NavigationMode.SELECT, null);
		else
			Kernel.getViewController().setPreviousNavigationMode(null);
	}

	/**
	 * Process events from the buttons
	 */
	private void actionPerformed(ActionEvent aEvent, int pActionCode)
	{
		Object source = aEvent.getSource ();
		// Codes 0 to 10 set navigation and selection, 100 to 108 belong to the toolbar, and 1000
		// to 1012 choose standard views. Codes with no case are ignored.
		switch (pActionCode)
		{
			
			case ORBIT_MODE :
				
				// Orbit mode
				Kernel.getViewController().setNavigationMode(NavigationMode.ORBIT, null);
				break;
				
			case WALK_MODE :
				
				// Walk mode
				Kernel.getViewController().setNavigationMode(NavigationMode.WALK, null);
				break;
			
			case GRID_SWITCH :
				
				// Toggle grid
				Kernel.getViewController().setGridEnabled(!Kernel.getViewController().isGridEnabled(), null);
				break;
				
			case EDGE_VIEW:
			{
				// Toggle edge view
				JToggleButton edgeViewButton = (JToggleButton) source;
				Kernel.getViewController().setEdgeViewEnabled (edgeViewButton.isSelected(), null);
				break;
			}
			
			case WIREFRAMED_VIEW:
			{
				// Toggle wire framed shape view
				JToggleButton wireFramedViewButton = (JToggleButton) source;
				Kernel.getViewController().setWireFramedViewEnabled (wireFramedViewButton.isSelected (), null);
				break;
			}
			
			// Code 100 resets through the view controller, while 104 resets the viewer panel's
			// screen.
			case RESET_VIEW :
				
				// Reset the view
				Kernel.getViewController().resetView(null);
				break;

			case SELECTION_BOX:
				
				selectionBoxButtonPressed ();
				break;
				
			case SELECTION_CLEAR:
				
				// Deselect all objects
				Kernel.getViewController().setAllObjectsSelected (false);
				break;
				
				
			case SELECTION_INVERT:
				
				// Invert selection
				Kernel.getViewController().invertSelection();
				break;
				
			case VIEW2D:
				
				// Code 101 clicks the shared AToolBarCommandView3d instance, so it runs exactly as
				// that command would.
				AToolBarCommandView3d.getInstance().doClick();
				break;
				
			case SELECTED_ON:
				
				// Show selected objects
				Kernel.getViewController().setSelectedObjectsVisible(true);
				break;
				
			case SELECTED_OFF:
				
				// Hide selected objects
				Kernel.getViewController().setSelectedObjectsVisible(false);
				break;
				
			// The view codes do not follow axis order: 1000/1001 are Y, 1002/1003 are X, 1004 is Z
			// negative and 1005 is Z positive.
			case LEFT_VIEW:
				Kernel.getViewController().setView(StandardView.X_POS_VIEW, null);
				break;

			case RIGHT_VIEW:
				Kernel.getViewController().setView(StandardView.X_NEG_VIEW, null);
				break;

			case FRONT_VIEW:
				Kernel.getViewController().setView(StandardView.Y_POS_VIEW, null);
				break;

			case REAR_VIEW:
				Kernel.getViewController().setView(StandardView.Y_NEG_VIEW, null);
				break;

			case BOTTOM_VIEW:
				Kernel.getViewController().setView(StandardView.Z_POS_VIEW, null);
				break;

			case TOP_VIEW:
				Kernel.getViewController().setView(StandardView.Z_NEG_VIEW, null);
				break;
			
			case FRONT_LEFT_VIEW:
				Kernel.getViewController().setView(StandardView.X_POS_Y_POS_VIEW, null);
				break;

			case REAR_LEFT_VIEW:
				Kernel.getViewController().setView(StandardView.X_POS_Y_NEG_VIEW, null);
				break;
				
			case FRONT_RIGHT_VIEW:
				Kernel.getViewController().setView(StandardView.X_NEG_Y_POS_VIEW, null);
				break;

			case REAR_RIGHT_VIEW:
				Kernel.getViewController().setView(StandardView.X_NEG_Y_NEG_VIEW, null);
				break;

			case ZOOM_IN:
				// Zoom plus
				mViewerPanel.zoomPlus (null);
				break;

			case ZOOM_OUT:
				// Zoom minus
				mViewerPanel.zoomMinus (null);
				break;

			case ZOOM_RESET:
				// Reset the view
				mViewerPanel.resetScreen();
				break;
				
			case SNAPSHOT_2_CLIPBOARD:
				mViewerPanel.copySnapshot();
				break;
				
			case SNAPSHOT_2_FILE:
				mViewerPanel.saveSnapshot();
				break;
				
			case ORIGIN :
				
				// Toggle origin
				Kernel.getViewController().setOriginEnabled(!Kernel.getViewController().isOriginEnabled(), null);
				break;			
			
			case IFC_EXPORT:
				// IFC file export
				mViewerPanel.writeFile ();
				break;
				
			default :
				break;
		}
	}
	
}
