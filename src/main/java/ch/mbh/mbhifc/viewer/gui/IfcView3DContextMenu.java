/*
 * Builds the right-click popup for the 3D IFC view and carries out the chosen command on the
 * scene. The constructor takes the picked object, which may be null. It also checks whether
 * anything in any loaded model node is selected, and walks IFC decomposition and containment
 * relations upward to find the enclosing building storey. Menus are then built whose entries
 * depend on these facts. The picked object is tinted blue while the popup is open and reset when
 * it becomes invisible. Every item reports to actionPerformed, which calls Kernel's view
 * controller, the widget's zoom methods, or the per-node selection and visibility models. Labels
 * come from ATextResource keys.
 */
package ch.mbh.mbhifc.viewer.gui;

import ch.aliter.jALib.ATextResource;

import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.views.view3d.Ifc3DViewJ3D;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.ifctoolbox.ifc.IfcBuildingStorey;
import com.apstex.ifctoolbox.ifc.IfcElement;
import com.apstex.ifctoolbox.ifc.IfcObjectDefinition;
import com.apstex.ifctoolbox.ifc.IfcRelAggregates;
import com.apstex.ifctoolbox.ifc.IfcRelContainedInSpatialStructure;
import com.apstex.ifctoolbox.ifc.IfcRelDecomposes;
import com.apstex.ifctoolbox.ifc.IfcRoot;
import com.apstex.javax.media.j3d.Group;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.SET;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Serves as the ActionListener for every item it creates and as its own PopupMenuListener, so one
 * instance holds all the state an action needs. Its entries are fixed when it is constructed and
 * are not rebuilt afterwards.
 */
public class IfcView3DContextMenu
	extends JPopupMenu
	implements ActionListener, PopupMenuListener
{
		
	private static final long serialVersionUID = 1L;
	
	/**
	 * Action command keys. actionPerformed compares the received command with these constants
	 * using ==, so each item must be given the constant itself rather than an equal string built
	 * elsewhere.
	 */
	private static final String SELECT_THIS = "SELECT_THIS";
	private static final String SELECT_OTHERS = "SELECT_OTHERS";
	private static final String SELECT_ALL = "SELECT_ALL";
	private static final String SELECT_TYPE = "SELECT_TYPE";
	private static final String SELECT_STOREY = "SELECT_STOREY";
	private static final String SELECT_MODEL = "SELECT_MODEL#"; // append the model id (index)
	private static final String DESELECT_THIS = "DESELECT_THIS";
	private static final String DESELECT_OTHERS = "DESELECT_OTHERS";
	private static final String DESELECT_TYPE = "DESELECT_TYPE";
	private static final String DESELECT_STOREY = "DESELECT_STOREY";
	private static final String DESELECT_MODEL = "DESELECT_MODEL#"; // append the model id (index)
	private static final String CLEAR_SELECTION = "CLEAR_SELECTION";
	private static final String INVERT_SELECTION = "INVERT_SELECTION";
	private static final String SHOW_ALL = "SHOW_ALL";
	private static final String SHOW_SELECTED = "SHOW_SELECTED";
	private static final String SHOW_TYPE = "SHOW_TYPE";
	private static final String SHOW_STOREY = "SHOW_STOREY";
	private static final String SHOW_MODEL = "SHOW_MODEL#"; // append the model id (index)
	private static final String HIDE_THIS = "HIDE_THIS";
	private static final String HIDE_OTHERS = "HIDE_OTHERS";
	private static final String HIDE_ALL = "HIDE_ALL";
	private static final String HIDE_SELECTED = "HIDE_SELECTED";
	private static final String HIDE_TYPE = "HIDE_TYPE";
	private static final String HIDE_STOREY = "HIDE_STOREY";
	private static final String HIDE_MODEL = "HIDE_MODEL#"; // append the model id (index)
	private static final String TRANSPARENT_THIS = "TRANSPARENT_THIS";
	private static final String TRANSPARENT_OTHERS = "TRANSPARENT_OTHERS";
	private static final String TRANSPARENT_ALL = "TRANSPARENT_ALL";
	private static final String TRANSPARENT_SELECTED = "TRANSPARENT_SELECTED";
	private static final String TRANSPARENT_TYPE = "TRANSPARENT_TYPE";
	private static final String TRANSPARENT_STOREY = "TRANSPARENT_STOREY";
	private static final String TRANSPARENT_MODEL = "TRANSPARENT_MODEL#"; // append the model id (index)
	private static final String OPAQUE_THIS = "OPAQUE_THIS";
	private static final String OPAQUE_OTHERS = "OPAQUE_OTHERS";
	private static final String OPAQUE_ALL = "OPAQUE_ALL";
	private static final String OPAQUE_SELECTED = "OPAQUE_SELECTED";
	private static final String OPAQUE_TYPE = "OPAQUE_TYPE";
	private static final String OPAQUE_STOREY = "OPAQUE_STOREY";
	private static final String OPAQUE_MODEL = "OPAQUE_MODEL#"; // append the model id (index)
	private static final String ZOOM_TO_FIT_THIS = "ZOOM_TO_FIT_THIS";
	private static final String ZOOM_TO_FIT_ALL = "ZOOM_TO_FIT_ALL";
	private static final String ZOOM_TO_FIT_SELECTED = "ZOOM_TO_FIT_SELECTED";
	private static final String VIEW_FRONT = "VIEW_FRONT";
	private static final String VIEW_LEFT = "VIEW_LEFT";
	private static final String VIEW_REAR = "VIEW_REAR";
	private static final String VIEW_RIGHT = "VIEW_RIGHT";
	private static final String VIEW_FRONTLEFT = "VIEW_FRONTLEFT";
	private static final String VIEW_FRONTRIGHT = "VIEW_FRONTRIGHT";
	private static final String VIEW_REARLEFT = "VIEW_REARLEFT";
	private static final String VIEW_REARRIGHT = "VIEW_REARRIGHT";
	private static final String VIEW_TOP = "VIEW_TOP";
	private static final String VIEW_BOTTOM = "VIEW_BOTTOM";
	private static final String VIEW_INITIAL = "VIEW_INITIAL";
	private static final String GRID = "GRID";
	private static final String ORIGIN = "ORIGIN";
	private static final String EDGE = "EDGE";
	private static final String WIRE_FRAMED = "WIRE_FRAMED";
	
	/**
	 * The 3D view whose zoom methods serve the three ZoomToFit actions. It is read only there.
	 */
	private Ifc3DViewJ3D widget;
	/**
	 * The object under the cursor when the menu was made. It may be null; then the This and Others
	 * entries are left out and the storey lookup yields null.
	 */
	private CadObject pickedObject;
	private IfcBuildingStorey storey;                 // the storey, the picked object belongs to, may be <code>null</code>
	/**
	 * Computed once in the constructor. It decides whether Clear, Invert and every Selected entry
	 * appear, and it is not refreshed if the selection changes while the menu is open.
	 */
	private boolean areObjectsSelected;               // true if any objects on the whole scene are selected
	
	public IfcView3DContextMenu(Ifc3DViewJ3D widget, CadObject pickedObject) {
		this.widget = widget;
		this.pickedObject = pickedObject;
		// Must run before init, because the conditional entries built there read this flag.
		this.areObjectsSelected = checkSelection();
		this.storey = findStorey();
		init();
		if (this.pickedObject != null) {
			// Highlights the picked object while the menu is up. popupMenuWillBecomeInvisible
			// undoes it by passing null.
			this.pickedObject.colorize(Color.BLUE);
		}
		// The highlight is undone when the popup closes. Swing fires popupMenuWillBecomeInvisible
		// both when an item is chosen and when the menu is dismissed.
		addPopupMenuListener(this);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if (this.pickedObject != null) {
			this.pickedObject.colorize(null);
		}		
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}	

	private boolean checkSelection() {
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			// Returns true at the first node that has at least one selected CadObject. With no
			// nodes, or nothing selected anywhere, the result is false.
			if (node.getSelectionModel().getSelectedObjects(CadObject.class).size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	private void init() {
		int nodeCount = Kernel.getApplicationModelRoot().getNodeCount();
		// With no model nodes loaded, only the View menu and the four display toggles are built,
		// since every other entry acts on model objects.
		if (nodeCount > 0) {
			initSelectMenu();   // add-> "Select" menu
			initDeselectMenu(); // add-> "Deselect" menu
			if (this.areObjectsSelected) {
				add(createMenuItem("Clear Selection", CLEAR_SELECTION));
				add(createMenuItem("Invert Selection", INVERT_SELECTION));
			}
			add(new JSeparator());
			initShowMenu();     // add-> "Show" menu
			initHideMenu();     // add-> "Hide" menu
			add(new JSeparator());
			initTransparentMenu(); // add-> "Transparent" menu
			initOpaqueMenu();      // add-> "Opaque" menu
			add(new JSeparator());
			initZoomToFitMenu();   // add->"ZoomToFit" menu
		}
		initViewMenu(); // add-> "View" menu
		add(new JSeparator());
		// Each check box starts from the controller's current flag. actionPerformed flips the flag
		// rather than reading the box's state.
		add(createCheckboxMenuItem("Grid", GRID, Kernel.getViewController().isGridEnabled()));
		add(createCheckboxMenuItem("Origin", ORIGIN, Kernel.getViewController().isOriginEnabled()));
		add(createCheckboxMenuItem("Edge", EDGE, Kernel.getViewController().isEdgeViewEnabled()));
		add(createCheckboxMenuItem("WireFramed", WIRE_FRAMED, Kernel.getViewController().isWireFramedViewEnabled()));	
	}	

	// as MenuItems for popupMenu(s) use a subclass of JMenuItem that have a text translation (internationalization)
	
	private JMenuItem createMenuItem(String title, String actionCommand) {
		// The title is a text key, not the shown label. MenuItem turns it into a resource key and
		// loads the label text. Every item reports back to this menu's actionPerformed.
		MenuItem menuItem = new MenuItem(title);
		menuItem.setActionCommand(actionCommand);
		menuItem.addActionListener(this);
		return menuItem;
	}
	
	private JMenuItem createCheckboxMenuItem(String title, String actionCommand, boolean isSelected) {
		// Works like createMenuItem, but for a check box whose initial tick mirrors isSelected.
		CheckBoxMenuItem menuItem = new CheckBoxMenuItem(title);
		menuItem.setActionCommand(actionCommand);
		menuItem.addActionListener(this);
		menuItem.setSelected(isSelected);
		return menuItem;
	}	
	
	private String getPicketObjectsClassName() {
		// Returns the IFC class name of the picked object. It returns the placeholder "???" when
		// nothing was picked or the picked object has no IFC object.
		if (pickedObject == null) {
			return "???";	
		}
		
		ClassInterface ifcObject = pickedObject.getIfcObject();
		if (ifcObject == null) {
			return "???";
		}
		
		return ifcObject.getClassName();
	}
	
	private IfcBuildingStorey findStorey() {
		// Walks up the spatial tree one parent at a time until a building storey is found or
		// findParent returns null. For example, a window aggregated into a wall that is contained
		// in a storey goes window, then wall, then storey. An object that is not an
		// IfcObjectDefinition has no storey here.
		if (pickedObject == null) {
			return null;			
		}
		
		ClassInterface ifcObject = pickedObject.getIfcObject();
		if (!(ifcObject instanceof IfcObjectDefinition)) {
			return null;
		}
		
		IfcObjectDefinition parent = (IfcObjectDefinition) ifcObject;
		// Only ancestors are tested, never the picked object itself, because findParent runs
		// before the instanceof check.
		while (parent != null) {
			parent = findParent(parent);
			if (parent instanceof IfcBuildingStorey) {
				return (IfcBuildingStorey)parent;
			}
		}		
		
		return null;
	}
	
	/**
	 * Finds one parent in either IFC 2x3 or IFC 4 terms. It looks first for the whole this object
	 * decomposes, then, for elements only, for the spatial structure that contains it. It returns
	 * null when neither relation exists. Any other schema throws IllegalArgumentException, which
	 * leaves findStorey and the constructor.
	 */
	private IfcObjectDefinition findParent(IfcObjectDefinition ifcObject) {

		if (ifcObject instanceof IfcObjectDefinition.Ifc2x3) {

			SET<IfcRelDecomposes.Ifc2x3> rdec = ((IfcObjectDefinition.Ifc2x3) ifcObject).getDecomposes_Inverse();
			if (rdec != null && rdec.size() > 0) {
				// Only the first relation in the inverse set is followed. When there are several,
				// which one is used depends on the set's iteration order.
				return ((IfcRelDecomposes.Ifc2x3)rdec.iterator().next()).getRelatingObject();
			}
			
			if (ifcObject instanceof IfcElement.Ifc2x3) {
				IfcElement.Ifc2x3 ifcElement = (IfcElement.Ifc2x3)ifcObject;
				SET<IfcRelContainedInSpatialStructure.Ifc2x3> rciss = ifcElement.getContainedInStructure_Inverse();
				if (rciss != null && rciss.size() > 0) {
					return ((IfcRelContainedInSpatialStructure.Ifc2x3)ifcElement.getContainedInStructure_Inverse().iterator().next()).getRelatingStructure();
				}				
			}			

		}
		else if (ifcObject instanceof IfcObjectDefinition.Ifc4) {

			// In IFC 4 the decomposition inverse is typed as IfcRelAggregates rather than
			// IfcRelDecomposes.
			SET<IfcRelAggregates.Ifc4> rdec = ((IfcObjectDefinition.Ifc4) ifcObject).getDecomposes_Inverse();
			if (rdec != null && rdec.size() > 0) {
				return ((IfcRelAggregates.Ifc4)rdec.iterator().next()).getRelatingObject();
			}
						
			// Spatial containment is tried only after decomposition and only for elements, so an
			// aggregated part resolves to its whole first.
			if (ifcObject instanceof IfcElement.Ifc4) {
				IfcElement.Ifc4 ifcElement = (IfcElement.Ifc4)ifcObject;
				SET<IfcRelContainedInSpatialStructure.Ifc4> rciss = ifcElement.getContainedInStructure_Inverse();
				if (rciss != null && rciss.size() > 0) {
					return ((IfcRelContainedInSpatialStructure.Ifc4)ifcElement.getContainedInStructure_Inverse().iterator().next()).getRelatingStructure();
				}				
			}			
		
		}
		else {
			throw new IllegalArgumentException("Unsupported object definition: " + ifcObject.getClassName());
		}		
		
		return null;
	}
	
	private String getDisplayName(IfcRoot ifcRoot) {
		String s;
		if (ifcRoot.getName() == null || ifcRoot.getName().getDecodedValue().trim().equals("")) {
			s = ifcRoot.getClassName() + " (#" + ifcRoot.getStepLineNumber() +")"; 
		}
		else {
			s = ifcRoot.getName().getDecodedValue() + " (#" + ifcRoot.getStepLineNumber() +")";
		}
		return s;
	}
	
	// builds start

	private void initSelectMenu() {
		Menu selectMenu = new Menu("Select");
		// Each submenu is added to the popup first and then filled. "All" is always present, so
		// this menu is never empty.
		add(selectMenu);
		
		if (this.pickedObject != null) {
			// "This" is offered only when the picked object is not yet selected. Deselect uses the
			// opposite test, so the two menus never both offer "This".
			if (!this.pickedObject.isSelected()) {
				selectMenu.add(createMenuItem("This", SELECT_THIS));
			}
			selectMenu.add(createMenuItem("Others", SELECT_OTHERS));
		}
		
		selectMenu.add(createMenuItem("All", SELECT_ALL));
	}
	
	private void initDeselectMenu() {
		// The Deselect menu is added even when nothing was picked, and in that case it holds no
		// items at all.
		Menu deselectMenu = new Menu("Deselect");
		add(deselectMenu);
		
		if (this.pickedObject != null) {
			if (this.pickedObject.isSelected()) {
				deselectMenu.add(createMenuItem("This", DESELECT_THIS));
			}
			deselectMenu.add(createMenuItem("Others", DESELECT_OTHERS));
		}
	}	
	
	private void initShowMenu() {
		Menu showMenu = new Menu("Show");
		add(showMenu);
		showMenu.add(createMenuItem("All", SHOW_ALL));
		// The "Selected" entries here and in the menus below appear only when areObjectsSelected
		// was true at construction.
		if (this.areObjectsSelected) {
			showMenu.add(createMenuItem("Selected", SHOW_SELECTED));
		}
	}
	
	private void initHideMenu() {
		Menu hideMenu = new Menu("Hide");
		add(hideMenu);
		// Hide This and Others are offered for any picked object. Show has no matching "This" or
		// "Others" entries.
		if (this.pickedObject != null) {
			hideMenu.add(createMenuItem("This", HIDE_THIS));
			hideMenu.add(createMenuItem("Others", HIDE_OTHERS));
		}
		hideMenu.add(createMenuItem("All", HIDE_ALL));
		if (this.areObjectsSelected) {
			hideMenu.add(createMenuItem("Selected", HIDE_SELECTED));
		}
	}

	private void initTransparentMenu() {
		Menu transparentMenu = new Menu("Transparent");
		add(transparentMenu);
		
		// For a picked object, "This" and "Others" appear here only when it is opaque and under
		// Opaque only when it is transparent, so exactly one of the two menus offers them.
		if (this.pickedObject != null && !isPickedObjectTransparent()) {			
			transparentMenu.add(createMenuItem("This", TRANSPARENT_THIS));
			transparentMenu.add(createMenuItem("Others", TRANSPARENT_OTHERS));
		}		
		
		transparentMenu.add(createMenuItem("All", TRANSPARENT_ALL));
		
		if (this.areObjectsSelected) {
			transparentMenu.add(createMenuItem("Selected", TRANSPARENT_SELECTED));
		}
	}

	/**
	 * Reads transparency from the visibility model of the first node whose CAD model holds the
	 * picked object. If no node holds it, the result stays false.
	 */
	private boolean isPickedObjectTransparent() {
		boolean isTransparent = false;
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				isTransparent = node.getVisibilityModel().isTransparent(this.pickedObject);
				break;
			}
		}
		return isTransparent;
	}

	private void initOpaqueMenu() {
		Menu opaqueMenu = new Menu("Opaque");
		add(opaqueMenu);

		if (this.pickedObject != null && isPickedObjectTransparent()) {			
			opaqueMenu.add(createMenuItem("This", OPAQUE_THIS));
			opaqueMenu.add(createMenuItem("Others", OPAQUE_OTHERS));
		}		
		
		opaqueMenu.add(createMenuItem("All", OPAQUE_ALL));
		
		if (this.areObjectsSelected) {
			opaqueMenu.add(createMenuItem("Selected", OPAQUE_SELECTED));
		}
	}
	
	private void initZoomToFitMenu() {
		// Loads its label from the key viewer.contextMenu.ZoomToFitIn.
		Menu menu = new Menu("ZoomToFitIn");
		add(menu);
		
		if (this.pickedObject != null) {
			menu.add(createMenuItem("This", ZOOM_TO_FIT_THIS));
		}
		
		menu.add(createMenuItem("All", ZOOM_TO_FIT_ALL));
		
		if (this.areObjectsSelected) {
			menu.add(createMenuItem("Selected", ZOOM_TO_FIT_SELECTED));
		}
	}
	
	private void initViewMenu() {
		// Built whether or not any model is loaded. The "Back" labels are wired to the REAR
		// commands.
		Menu viewMenu = new Menu("View");
		add(viewMenu);
		viewMenu.add(createMenuItem("Front", VIEW_FRONT));
		viewMenu.add(createMenuItem("Left", VIEW_LEFT));
		viewMenu.add(createMenuItem("Back", VIEW_REAR));
		viewMenu.add(createMenuItem("Right", VIEW_RIGHT));
		viewMenu.add(new JPopupMenu.Separator());
		viewMenu.add(createMenuItem("Front Right", VIEW_FRONTRIGHT));
		viewMenu.add(createMenuItem("Front Left", VIEW_FRONTLEFT));
		viewMenu.add(createMenuItem("Back Left", VIEW_REARLEFT));
		viewMenu.add(createMenuItem("Back Right", VIEW_REARRIGHT));
		viewMenu.add(new JPopupMenu.Separator());
		viewMenu.add(createMenuItem("Top", VIEW_TOP));
		viewMenu.add(createMenuItem("Bottom", VIEW_BOTTOM));
		viewMenu.add(new JPopupMenu.Separator());
		viewMenu.add(createMenuItem("Initial Perspective", VIEW_INITIAL));
	}

	// builds end

	// acts start	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Fixed commands are matched by reference equality. The MODEL# commands are matched by
		// prefix, because their suffix is a node index. Anything unmatched is printed to standard
		// output and ignored.
		String actionCommand = e.getActionCommand();
		
		if (actionCommand == SELECT_THIS) {
			selectThis(true);
		}
		else if (actionCommand == SELECT_OTHERS) {
			selectOthers(true);
		}
		else if (actionCommand == SELECT_ALL) {
			// Delegated to the controller, unlike the other select actions, which loop over the
			// nodes here.
			Kernel.getViewController().selectAllVisibleObjects();
		}		
		else if (actionCommand == SELECT_TYPE) {
			selectType(true);
		}
		else if (actionCommand == SELECT_STOREY) {
			selectStorey(true);
		}		
		else if (actionCommand.startsWith(SELECT_MODEL)) {
			selectModel(actionCommand, true);
		}
		else if (actionCommand == DESELECT_THIS) {
			selectThis(false);
		}
		else if (actionCommand == DESELECT_OTHERS) {
			selectOthers(false);
		}
		else if (actionCommand == DESELECT_TYPE) {
			selectType(false);
		}		
		else if (actionCommand == DESELECT_STOREY) {
			selectStorey(false);
		}		
		else if (actionCommand.startsWith(DESELECT_MODEL)) {
			selectModel(actionCommand, false);
		}		
		else if (actionCommand == CLEAR_SELECTION) {
			Kernel.getViewController().setAllObjectsSelected(false);
		}		
		else if (actionCommand == INVERT_SELECTION) {
			Kernel.getViewController().invertSelection();
		}
		else if (actionCommand == SHOW_ALL) {
			Kernel.getViewController().setAllObjectsVisible(true);
		}				
		else if (actionCommand == SHOW_TYPE) {
			showType(true);
		}		
		else if (actionCommand == SHOW_SELECTED) {
			Kernel.getViewController().setSelectedObjectsVisible(true);
		}		
		else if (actionCommand == SHOW_STOREY) {
			showStorey(true);
		}				
		else if (actionCommand.startsWith(SHOW_MODEL)) {
			showModel(actionCommand, true);
		}
		else if (actionCommand == HIDE_THIS) {
			hideThis();
		}
		else if (actionCommand == HIDE_OTHERS) {
			hideOthers();
		}		
		else if (actionCommand == HIDE_ALL) {
			Kernel.getViewController().setAllObjectsVisible(false);
		}		
		else if (actionCommand == HIDE_TYPE) {
			// The Hide variants reuse the show helpers with false.
			showType(false);
		}		
		else if (actionCommand == HIDE_SELECTED) {
			Kernel.getViewController().setSelectedObjectsVisible(false);
		}		
		else if (actionCommand == HIDE_STOREY) {
			showStorey(false);
		}		
		else if (actionCommand.startsWith(HIDE_MODEL)) {
			showModel(actionCommand, false);
		}
			else if (actionCommand == TRANSPARENT_THIS) {
			setTransparentThis(true);
		}
		else if (actionCommand == TRANSPARENT_OTHERS) {
			setTransparentOthers(true);
		}		
		else if (actionCommand == TRANSPARENT_ALL) {
			// Transparent All and Opaque All go through the controller instead of the per-node
			// visibility models.
			Kernel.getViewController().setTransparentViewEnabled(true, null);
		}		
		else if (actionCommand == TRANSPARENT_TYPE) {
			setTransparentType(true);
		}		
		else if (actionCommand == TRANSPARENT_SELECTED) {
			setTransparentSelected(true);
		}		
		else if (actionCommand == TRANSPARENT_STOREY) {
			setTransparentStorey(true);
		}		
		else if (actionCommand.startsWith(TRANSPARENT_MODEL)) {
			setTransparentModel(actionCommand, true);
		}
		else if (actionCommand == OPAQUE_THIS) {
			setTransparentThis(false);
		}
		else if (actionCommand == OPAQUE_OTHERS) {
			setTransparentOthers(false);
		}		
		else if (actionCommand == OPAQUE_ALL) {
			Kernel.getViewController().setTransparentViewEnabled(false, null);
		}		
		else if (actionCommand == OPAQUE_TYPE) {
			setTransparentType(false);
		}		
		else if (actionCommand == OPAQUE_SELECTED) {
			setTransparentSelected(false);
		}		
		else if (actionCommand == OPAQUE_STOREY) {
			setTransparentStorey(false);
		}		
		else if (actionCommand.startsWith(OPAQUE_MODEL)) {
			setTransparentModel(actionCommand, false);
		}	
		else if (actionCommand == ZOOM_TO_FIT_THIS) {
			zoomToFitThis();
		}
		else if (actionCommand == ZOOM_TO_FIT_ALL) {
			zoomToFitAll();
		}
		else if (actionCommand == ZOOM_TO_FIT_SELECTED) {
			zoomToFitSelected();
		}		
		else if (actionCommand == VIEW_FRONT) {
			// Each standard view maps to an axis direction. Front and Rear use +Y and -Y, Left and
			// Right use +X and -X, Top uses -Z and Bottom +Z. The corner views combine the X and Y
			// signs of their two sides.
			Kernel.getViewController().setView(ViewController.StandardView.Y_POS_VIEW, null);
		}
		else if (actionCommand == VIEW_REAR) {
			Kernel.getViewController().setView(ViewController.StandardView.Y_NEG_VIEW, null);			
		}
		else if (actionCommand == VIEW_LEFT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_POS_VIEW, null);			
		}
		else if (actionCommand == VIEW_RIGHT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_NEG_VIEW, null);			
		}
		else if (actionCommand == VIEW_TOP) {
			Kernel.getViewController().setView(ViewController.StandardView.Z_NEG_VIEW, null);			
		}
		else if (actionCommand == VIEW_BOTTOM) {
			Kernel.getViewController().setView(ViewController.StandardView.Z_POS_VIEW, null);			
		}		
		else if (actionCommand == VIEW_FRONTLEFT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_POS_Y_POS_VIEW, null);
		}
		else if (actionCommand == VIEW_FRONTRIGHT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_NEG_Y_POS_VIEW, null);
		}
		else if (actionCommand == VIEW_REARLEFT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_POS_Y_NEG_VIEW, null);			
		}
		else if (actionCommand == VIEW_REARRIGHT) {
			Kernel.getViewController().setView(ViewController.StandardView.X_NEG_Y_NEG_VIEW, null);			
		}	
		else if (actionCommand == VIEW_INITIAL) {
			Kernel.getViewController().resetView(null);			
		}	
		else if (actionCommand == GRID) {
			// Each toggle inverts the controller's current flag instead of reading the check box.
			Kernel.getViewController().setGridEnabled(!Kernel.getViewController().isGridEnabled(), null);			
		}
		else if (actionCommand == ORIGIN) {
			Kernel.getViewController().setOriginEnabled(!Kernel.getViewController().isOriginEnabled(), null);			
		}	
		else if (actionCommand == EDGE) {
			Kernel.getViewController().setEdgeViewEnabled(!Kernel.getViewController().isEdgeViewEnabled(), null);			
		}		
		else if (actionCommand == WIRE_FRAMED) {
			Kernel.getViewController().setWireFramedViewEnabled(!Kernel.getViewController().isWireFramedViewEnabled(), null);			
		}	
		
		else {
			System.out.println("Widget3DContextMenu: Unknown Action Command: "+ e.getActionCommand());
		}
	}
	
	private void selectThis(boolean isSelected) { 
		
		// Selects or deselects the picked object only in the first node whose CAD model contains
		// it. Nothing happens when no node holds it.
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				if (isSelected) {
					node.getSelectionModel().select(null, this.pickedObject);
				}
				else {
					node.getSelectionModel().deselect(null, this.pickedObject);
				}				
				break;
			}
		}
	}
	
	private void selectOthers(boolean isSelected) {	
		// Acts on every node, so objects of other loaded models are affected too. Only the picked
		// object is left out.
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
			if (this.pickedObject != null) {
				cadObjects.remove(this.pickedObject);
			}
			if (isSelected) {
				node.getSelectionModel().select(null, cadObjects);
			}
			else {
				node.getSelectionModel().deselect(null, cadObjects);
			}				
		}
	}
	
	private void selectType(boolean isSelected) {
		// Looks up, in every node's STEP model, the collection for the picked object's runtime
		// class. Those IFC objects are passed directly to the selection model, not their
		// CadObjects. It returns early when the picked object has no IFC object.
		ClassInterface ifcObject = this.pickedObject.getIfcObject();
		if (ifcObject == null) {
			return;
		}			
		Class<?> type = ifcObject.getClass();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<?> ifcObjects = node.getStepModel().getCollection(type);
			if (isSelected) {
				node.getSelectionModel().select(null, ifcObjects);
			}
			else {
				node.getSelectionModel().deselect(null, ifcObjects);
			}
		}				
	}
	
	private void findAllChildren(Group parent, Collection<CadObject> children) {
		// Does a depth-first walk of the scene graph below parent and appends every CadObject
		// found. A child that is both a CadObject and a Group is added first and then descended
		// into. The parent itself is not added; callers add it before calling.
		Enumeration<?> childs = parent.getAllChildren(); 
		while (childs.hasMoreElements()) {
			Object child = childs.nextElement();
			if (child instanceof CadObject) {
				children.add((CadObject)child);
			}
			if (child instanceof Group) {
				findAllChildren((Group)child, children);
			}
		}
	}
	
	private CadObject getStoreyCadObject() {
		// Returns the storey's CadObject from the first node whose STEP model contains the storey.
		// It returns null when no storey was found or no node holds it.
		if (this.storey == null) {
			return null;
		}		
		
		for (int i=0; i<Kernel.getApplicationModelRoot().getNodeCount(); i++) {
			if (Kernel.getApplicationModelRoot().getNode(i).getStepModel().containsObject(this.storey)) {
				return Kernel.getApplicationModelRoot().getNode(i).getCadObjectModel().getCadObject(this.storey);
			}
		}
		return null;
	}
	
	private void selectStorey(boolean isSelected) {	
		// Collects the storey's CadObject plus every CadObject beneath it in the scene graph. The
		// selection is applied in the node that holds the picked object, which is not necessarily
		// the node where the storey was found.
		if (this.storey == null) {
			return;
		}
		
		CadObjectJ3D storeyCadObject = (CadObjectJ3D)getStoreyCadObject();
		if (storeyCadObject == null) {
			return;
		}
		
		Collection<CadObject> subNodes = new ArrayList<CadObject>();
		subNodes.add(storeyCadObject);
		findAllChildren((Group)storeyCadObject, subNodes);
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (!node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				continue;
			}
			if (isSelected) {
				node.getSelectionModel().select(null, subNodes);
			}
			else {
				node.getSelectionModel().deselect(null, subNodes);
			}				
			break;
		}	
	}
	
	private void selectModel(String actionCommand, boolean isSelected) {
		// For example, "SELECT_MODEL#2" splits on '#' into "SELECT_MODEL" and "2", so node 2 of
		// the application model root is used.
		int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);		
		ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
		Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();		
		if (isSelected) {
			node.getSelectionModel().select(null, cadObjects);
		}
		else {
			node.getSelectionModel().deselect(null, cadObjects);
		}		
	}
	
	private void showType(boolean isVisible) {
		// Works like selectType, but maps each IFC object of the picked class to its CadObject in
		// the same node. Objects with no CadObject are skipped, and visibility is set on the
		// resulting set.
		ClassInterface ifcObject = this.pickedObject.getIfcObject();
		if (ifcObject == null) {
			return;
		}		
		Class<?> type = ifcObject.getClass();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<?> ifcObjects = node.getStepModel().getCollection(type);
			Collection<CadObject> cadObjects = new HashSet<CadObject>();
			for (Object object : ifcObjects) {
				CadObject cadObject = node.getCadObjectModel().getCadObject((ClassInterface)object);
				if (cadObject != null) {
					cadObjects.add(cadObject);
				}
			}
			node.getVisibilityModel().setVisible(cadObjects, isVisible, null);
		}	
	}
	
	private void showStorey(boolean isVisible) {
		// Gathers the same storey subtree as selectStorey, then shows or hides it in the node
		// holding the picked object.
		if (this.storey == null) {
			return;
		}
		
		CadObjectJ3D storeyCadObject = (CadObjectJ3D)getStoreyCadObject();
		if (storeyCadObject == null) {
			return;
		}
		
		Collection<CadObject> subNodes = new ArrayList<CadObject>();
		subNodes.add(storeyCadObject);
		findAllChildren((Group)storeyCadObject, subNodes);		
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				node.getVisibilityModel().setVisible(subNodes, isVisible, null);
				break;
			}
		}	
	}
	
	private void showModel(String actionCommand, boolean isVisible) {
		// Shows or hides every CadObject of the node whose index follows '#'. The index is parsed
		// the same way as in selectModel.
		int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);		
		ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
		Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
		node.getVisibilityModel().setVisible(cadObjects, isVisible, null);		
	}
	
	private void hideThis() {
		// Hides the picked object only in the first node that contains it.
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				node.getVisibilityModel().setVisible(this.pickedObject, false, null);			
				break;
			}
		}
	}
	
	private void hideOthers() {
		// Hides every object of every node except the picked one. Other models are hidden too.
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
			if (this.pickedObject != null) {
				cadObjects.remove(this.pickedObject);
			}
			node.getVisibilityModel().setVisible(cadObjects, false, null);	
		}
	}	
	
	private void setTransparentThis(boolean isTransparent) {
		// Wraps the picked object in a one-element set for the collection form of setTransparent.
		// Only the first node containing it is changed.
		Collection<CadObject> cadObjects = new HashSet<CadObject>();
		cadObjects.add(this.pickedObject);
		
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				node.getVisibilityModel().setTransparent(cadObjects, isTransparent, null);			
				break;
			}
		}
	}

	private void setTransparentOthers(boolean isTransparent) {	
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
			if (this.pickedObject != null) {
				cadObjects.remove(this.pickedObject);
			}
			node.getVisibilityModel().setTransparent(cadObjects, isTransparent, null);	
		}
	}
	
	private void setTransparentType(boolean isTransparent) {
		// Follows the same type lookup and CadObject mapping as showType, but applies transparency
		// instead of visibility.
		ClassInterface ifcObject = this.pickedObject.getIfcObject();
		if (ifcObject == null) {
			return;
		}		
		Class<?> type = ifcObject.getClass();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<?> ifcObjects = node.getStepModel().getCollection(type);
			Collection<CadObject> cadObjects = new HashSet<CadObject>();
			for (Object object : ifcObjects) {
				CadObject cadObject = node.getCadObjectModel().getCadObject((ClassInterface)object);
				if (cadObject != null) {
					cadObjects.add(cadObject);
				}
			}
			node.getVisibilityModel().setTransparent(cadObjects, isTransparent, null);
		}			
	}
	
	private void setTransparentSelected(boolean isTransparent) {
		// Copies each node's selected CadObjects into a HashSet and applies transparency node by
		// node. A node with no selection gets an empty set.
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<CadObject> selectedCadObjects =  node.getSelectionModel().getSelectedObjects(CadObject.class);
			Collection<CadObject> cadObjects = new HashSet<CadObject>();
			for (Object object : selectedCadObjects) {
				cadObjects.add((CadObject)object);
			}
			node.getVisibilityModel().setTransparent(cadObjects, isTransparent, null);
		}	
	}
	
	private void setTransparentStorey(boolean isTransparent) {
		// Uses the same storey subtree as selectStorey, applied to the visibility model of the
		// node holding the picked object.
		if (this.storey == null) {
			return;
		}
		
		CadObjectJ3D storeyCadObject = (CadObjectJ3D)getStoreyCadObject();
		if (storeyCadObject == null) {
			return;
		}
		
		Collection<CadObject> subNodes = new ArrayList<CadObject>();
		subNodes.add(storeyCadObject);
		findAllChildren((Group)storeyCadObject, subNodes);		
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			if (node.getCadObjectModel().containsCadObject(this.pickedObject)) {
				node.getVisibilityModel().setTransparent(subNodes, isTransparent, null);
				break;
			}
		}		
	}
	
	private void setTransparentModel(String actionCommand, boolean isTransparent) {
		// Applies transparency to every CadObject of the node whose index follows '#'.
		int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);		
		ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
		Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
		node.getVisibilityModel().setTransparent(cadObjects, isTransparent, null);		
	}

	private void zoomToFitThis() {		
		// Zoom calls go straight to the widget rather than through Kernel's view controller.
		this.widget.zoomToFitObject(this.pickedObject);		
	}
	
	private void zoomToFitAll() {		
		this.widget.zoomToFitAll();		
	}
	
	private void zoomToFitSelected() {	
		// Gathers the selected CadObjects of all nodes into one set, so the widget fits them with
		// a single zoom call.
		Collection<CadObject> selectedObjects = new HashSet<CadObject>();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
			Collection<?> objs =  node.getSelectionModel().getSelectedObjects(CadObject.class);
			for (Object object : objs) {
				selectedObjects.add((CadObject)object);
			}
		}
		this.widget.zoomToFitObjects(selectedObjects);		
	}	

	// acts end
	
	// I18N menus
	
// class Menu
	
	/**
	 * Class representing a <code>Menu</code> of type {@link javax.swing.JMenu JMenu}.
	 * Enables internationalization of its text back. 
	 */
	private static class Menu extends JMenu implements Observer
	{
		private String mTextKey = null;
	
		public Menu(String pTextKey)
		{
			// The key gets the viewer.contextMenu. prefix; for example, "View" becomes
			// viewer.contextMenu.View. Spaces are kept here, unlike in the item classes.
			mTextKey = "viewer.contextMenu." + pTextKey;
			
			setText(ATextResource.getText(mTextKey));
			
			// Registering as an observer lets update re-read the label whenever ATextResource
			// notifies its observers.
			ATextResource.addObserver(this);
		}

	/**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
		@Override
		public void update(Observable o, Object arg)
		{
			setText(ATextResource.getText(mTextKey));
		}
    }
	
// class MenuItem

	/**
	 * Class representing a <code>MenuItem</code> of type {@link javax.swing.JMenuItem JMenuItem}.
	 * Used for {@link javax.swing.JPopupMenu JPopupMenu}(s).
	 * Enables internationalization of its text back.
	 */
	private static class MenuItem extends JMenuItem implements Observer
	{
		private String mTextKey = null;
	
		public MenuItem(String pTextKey)
		{
			// Spaces become underscores, so "Front Right" reads the key
			// viewer.contextMenuItem.Front_Right.
			mTextKey = "viewer.contextMenuItem." + pTextKey.replace(' ', '_');

			setText(ATextResource.getText(mTextKey));
		
			ATextResource.addObserver(this);
		}

	/**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
		@Override
		public void update(Observable o, Object arg)
		{
			setText(ATextResource.getText(mTextKey));
		}
	}
	
// class CheckBoxMenuItem
	
	/**
	 * Class representing a <code>CheckBoxMenuItem</code> of type {@link javax.swing.JCheckBoxMenuItem JCheckBoxMenuItem}.
	 * Used for {@link javax.swing.JPopupMenu JPopupMenu}(s).
	 * Enables internationalization of its text back.
	 */
	private static class CheckBoxMenuItem extends JCheckBoxMenuItem implements Observer {
		
		private String mTextKey = null;
	
		public CheckBoxMenuItem(String pTextKey)
		{
			// Uses its own key prefix; for example, "WireFramed" reads
			// viewer.contextCheckBoxMenuItem.WireFramed.
			mTextKey = "viewer.contextCheckBoxMenuItem." + pTextKey.replace(' ', '_');

			setText(ATextResource.getText(mTextKey));
		
			// Registers as an observer, but its update body is empty, so the label keeps the text
			// read in this constructor.
			ATextResource.addObserver(this);
		}
		
		/**
		 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
		 */
		@Override
		public void update(Observable o, Object arg)
		{
		}
	}
}
