/*
 * Builds the right-click popup for a 3D IFC view and runs the chosen command on the model nodes
 * held by the Kernel's application model root. The constructor first records whether anything is
 * selected and climbs the picked object's IFC relations to its building storey. The submenu
 * builders then read those results and the picked object to choose which items to offer. Every
 * item carries a constant action command and this instance as its listener, so actionPerformed
 * routes each click to a helper. The helper changes a node's selection or visibility model, the
 * view controller, or the widget's camera.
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
 * Context Menu in Ifc3DViewJ3D.
 */
public class MbhIfc3DViewContextMenu extends JPopupMenu implements ActionListener, PopupMenuListener {

    private static final long serialVersionUID = 1L;
    
    // Action Commands
    private final static String // Select Actions
                                SELECT_THIS        = "SELECT_THIS",
                                SELECT_OTHERS      = "SELECT_OTHERS",
                                SELECT_ALL         = "SELECT_ALL",
                                SELECT_TYPE        = "SELECT_TYPE",
                                SELECT_STOREY      = "SELECT_STOREY",
                                SELECT_MODEL       = "SELECT_MODEL#",
                                // Deselect Actions
                                DESELECT_THIS      = "DESELECT_THIS",
                                DESELECT_OTHERS    = "DESELECT_OTHERS",
                                DESELECT_TYPE      = "DESELECT_TYPE",
                                DESELECT_STOREY    = "DESELECT_STOREY",
                                DESELECT_MODEL     = "DESELECT_MODEL#",
                                // Without picked object
                                CLEAR_SELECTION    = "CLEAR_SELECTION",
                                INVERT_SELECTION   = "INVERT_SELECTION",
                                // Show Actions
                                SHOW_ALL           = "SHOW_ALL",
                                SHOW_SELECTED      = "SHOW_SELECTED",
                                SHOW_TYPE          = "SHOW_TYPE",
                                SHOW_STOREY        = "SHOW_STOREY",
                                SHOW_MODEL         = "SHOW_MODEL#",
                                // Hide Actions
                                HIDE_THIS          = "HIDE_THIS",
                                HIDE_OTHERS        = "HIDE_OTHERS",
                                // Without picked object
                                HIDE_ALL           = "HIDE_ALL",
                                HIDE_SELECTED      = "HIDE_SELECTED",
                                HIDE_TYPE          = "HIDE_TYPE",
                                HIDE_STOREY        = "HIDE_STOREY",
                                HIDE_MODEL         = "HIDE_MODEL#",
                                // Transparent Actions
                                TRANSPARENT_THIS        = "TRANSPARENT_THIS", 
                                TRANSPARENT_OTHERS      = "TRANSPARENT_OTHERS",
                                // Without picked object
                                TRANSPARENT_ALL         = "TRANSPARENT_ALL",
                                TRANSPARENT_SELECTED    = "TRANSPARENT_SELECTED",
                                TRANSPARENT_TYPE        = "TRANSPARENT_TYPE",
                                TRANSPARENT_STOREY      = "TRANSPARENT_STOREY",
                                TRANSPARENT_MODEL       = "TRANSPARENT_MODEL#",
                                // Opaque Actions
                                OPAQUE_THIS             = "OPAQUE_THIS",
                                OPAQUE_OTHERS           = "OPAQUE_OTHERS",
                                // Without picked object
                                OPAQUE_ALL              = "OPAQUE_ALL",
                                OPAQUE_SELECTED         = "OPAQUE_SELECTED",
                                OPAQUE_TYPE             = "OPAQUE_TYPE",
                                OPAQUE_STOREY           = "OPAQUE_STOREY",
                                OPAQUE_MODEL            = "OPAQUE_MODEL#",
                                // Zoom To Fit Actions
                                ZOOM_TO_FIT_THIS        = "ZOOM_TO_FIT_THIS",
                                ZOOM_TO_FIT_ALL         = "ZOOM_TO_FIT_ALL",
                                ZOOM_TO_FIT_SELECTED    = "ZOOM_TO_FIT_SELECTED",
                                // View Actions
                                VIEW_FRONT         = "VIEW_FRONT",
                                VIEW_LEFT          = "VIEW_LEFT",
                                VIEW_REAR          = "VIEW_REAR",
                                VIEW_RIGHT         = "VIEW_RIGHT",
                                VIEW_FRONTLEFT     = "VIEW_FRONTLEFT",
                                VIEW_FRONTRIGHT    = "VIEW_FRONTRIGHT",
                                VIEW_REARLEFT      = "VIEW_REARLEFT",
                                VIEW_REARRIGHT     = "VIEW_REARRIGHT",
                                VIEW_TOP           = "VIEW_TOP",
                                VIEW_BOTTOM        = "VIEW_BOTTOM",
                                VIEW_INITIAL       = "VIEW_INITIAL",
                                // CheckBoxes
                                ORIGIN             = "ORIGIN",
                                GRID               = "GRID",
                                EDGE               = "EDGE",
                                WIRE_FRAMED        = "WIRE_FRAMED";
    
    

    // The Widget
    private Ifc3DViewJ3D widget;
    
    // The object on whom the context menu is opened (may be null)
    private CadObject pickedObject;
    
    // The building storey that contains the picked object
    private IfcBuildingStorey storey;
    
    // Are there any selected objects
    private boolean areObjectsSelected;
    
    /**
     * Constructor.
     * 
     * @param widget The Widget
     * @param pickedObject The object on whom the context menu is opened (may be null)
     */
    public MbhIfc3DViewContextMenu( Ifc3DViewJ3D widget, CadObject pickedObject )
    {
        this.widget = widget;
        this.pickedObject = pickedObject;
        // Both lookups run before init because the submenu builders read areObjectsSelected,
        // storey and pickedObject. Called later, every submenu would see false or null and offer
        // only its object-free items. The selection flag is computed once here and not refreshed
        // while the popup is open.
        this.areObjectsSelected = checkSelection();
        // findStorey calls findParent, which throws IllegalArgumentException for IFC schemas other
        // than 2x3 and IFC4, so such an object stops construction here.
        this.storey = findStorey();
        init();
        // Tints the picked object blue as a highlight while the popup is up;
        // popupMenuWillBecomeInvisible passes null to colorize to remove the tint.
        if (this.pickedObject != null) this.pickedObject.colorize(Color.BLUE);
        // Registering the popup as its own listener is what lets the hide callback clear the
        // highlight set just above.
        addPopupMenuListener(this);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {      
        // Swing hides the popup both when an item is chosen and when it is dismissed, so the blue
        // tint from the constructor is cleared in either case.
        if (pickedObject != null) pickedObject.colorize(null);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {  
        
    }

    /*
     * Check selection
     */
    private boolean checkSelection()
    {
        // Returns true at the first node reporting at least one selected CadObject. With no nodes
        // loaded the loop never runs and the result is false.
        Collection<ApplicationModelNode> nodes = Kernel.getApplicationModelRoot().getNodes();
        for (ApplicationModelNode n : nodes)
        {
            int countSelected = n.getSelectionModel().getSelectedObjects(CadObject.class).size();
            if (countSelected>0) return true;
        }
        return false;
    }
    
    /*
     * Init Menu
     */
    private void init()
    {
        // With no model loaded, the selection, visibility, transparency and zoom submenus are
        // skipped, leaving only View and the four display checkboxes.
        int nodeCount = Kernel.getApplicationModelRoot().getNodeCount();
        if (nodeCount>0)
        {
            initSelectMenu();
            initDeselectMenu();
            // Clear and Invert are offered only if the constructor found a selection; without one
            // both would have nothing to act on.
            if (areObjectsSelected)
            {
                add( createMenuItem( "Clear Selection", CLEAR_SELECTION ) );
                add( createMenuItem( "Invert Selection", INVERT_SELECTION ) );
            }
            
            add(new JSeparator());
            
            initShowMenu();
            initHideMenu();
            
            add(new JSeparator());
            
            initTransparentMenu();
            initOpaqueMenu();
            
            add(new JSeparator());
            
            initZoomToFitMenu();
        }

        initViewMenu();
        add(new JSeparator());
        
        // Each checkbox starts from the view controller's current state. On click, actionPerformed
        // toggles by reading the controller again, not the checkbox's own state.
        add( createCheckboxMenuItem( "Grid", GRID, Kernel.getViewController().isGridEnabled() ) );
        add( createCheckboxMenuItem( "Origin", ORIGIN, Kernel.getViewController().isOriginEnabled() ) );
        add( createCheckboxMenuItem( "Edge", EDGE, Kernel.getViewController().isEdgeViewEnabled() ) );
        add( createCheckboxMenuItem( "WireFramed", WIRE_FRAMED, Kernel.getViewController().isWireFramedViewEnabled() ) );
    }
    
    /**
     * The title is a text-resource key, not display text: MenuItem turns it into a lookup key, and
     * the shown label comes from ATextResource. actionPerformed compares commands with ==, so pass
     * one of the constants above, not a string built at run time.
     */
    private JMenuItem createMenuItem( String title, String actionCommand )
    {
        MenuItem menuItem = new MenuItem( title );
        menuItem.setActionCommand( actionCommand );
        menuItem.addActionListener( this );
        return menuItem;
    }
    
    /**
     * Same wiring as createMenuItem plus the initial check state; the label key uses the
     * contextCheckBoxMenuItem prefix instead.
     */
    private JMenuItem createCheckboxMenuItem( String title, String actionCommand, boolean selected )
    {
        CheckBoxMenuItem menuItem = new CheckBoxMenuItem( title );
        menuItem.setActionCommand( actionCommand );
        menuItem.addActionListener( this );
        menuItem.setSelected( selected );
        return menuItem;
    }
    
    /**
     * Falls back to the literal "???" both when nothing was picked and when the picked object
     * carries no IFC object, so callers need no null check for those cases.
     */
    private String getPicketObjectsClassName()
    {
        if (pickedObject==null) return "???";
        ClassInterface ifcObject = pickedObject.getIfcObject();
        if (ifcObject==null) return "???";
        return ifcObject.getClassName();
    }
    
    /*
     * Find the storey that contains the picked object
     * (Can be loop !!)
     */
    private IfcBuildingStorey findStorey()
    {
        // With no picked object, or one whose IFC object is not an IfcObjectDefinition, storey
        // stays null and every storey action returns early.
        if (pickedObject==null) return null;
        ClassInterface ifcObject = pickedObject.getIfcObject();
        if (ifcObject instanceof IfcObjectDefinition==false) return null;
        IfcObjectDefinition parent = (IfcObjectDefinition)ifcObject;
        // Climbs one relation per pass, and the starting object itself is never tested, only its
        // ancestors. The loop ends at the first IfcBuildingStorey, or when findParent returns
        // null. A relation chain that leads back to an earlier object keeps it climbing. Example:
        // a wall contained directly in a storey yields the storey on pass one; a part aggregated
        // into an assembly placed in a storey yields it on pass two.
        while (parent!=null)
        {
            parent = findParent( parent );
            if (parent instanceof IfcBuildingStorey)
            {
                return (IfcBuildingStorey)parent;
            }
        }
        return null;
    }
    
    private IfcObjectDefinition findParent( IfcObjectDefinition ifcObject )
    {
        // Each schema branch prefers the aggregation parent from the decomposition inverse and
        // falls back to spatial containment only for elements. When a set holds several relations,
        // only the one the iterator yields first is used.
        if (ifcObject instanceof IfcObjectDefinition.Ifc2x3)
        { // 2x3
            SET<IfcRelDecomposes.Ifc2x3> rdec = ((IfcObjectDefinition.Ifc2x3)ifcObject).getDecomposes_Inverse();
            if (rdec!=null && rdec.size()>0)
            { 
                // getRelatingObject is the whole side of the aggregation, i.e. the parent of this
                // part.
                return rdec.iterator().next().getRelatingObject();
            }
            else if (ifcObject instanceof IfcElement.Ifc2x3)
            {
                IfcElement.Ifc2x3 ifcElement = (IfcElement.Ifc2x3)ifcObject;
                SET<IfcRelContainedInSpatialStructure.Ifc2x3> rciss = ifcElement.getContainedInStructure_Inverse();
                if (rciss!=null && rciss.size()>0)
                {
                    // The result is the spatial structure holding the element, for example a
                    // storey or a space; a space is not a storey, so findStorey keeps climbing
                    // from it.
                    return ifcElement.getContainedInStructure_Inverse().iterator().next().getRelatingStructure();
                }
            }
        }
        else if (ifcObject instanceof IfcObjectDefinition.Ifc4)
        { // IFC4
            SET<IfcRelAggregates.Ifc4> rdec = ((IfcObjectDefinition.Ifc4)ifcObject).getDecomposes_Inverse();
            if (rdec!=null && rdec.size()>0)
            { 
                // IFC4 types this inverse as IfcRelAggregates where 2x3 uses IfcRelDecomposes; the
                // rest of the logic matches the 2x3 branch.
                return rdec.iterator().next().getRelatingObject();
            }
            else if (ifcObject instanceof IfcElement.Ifc4)
            {
                IfcElement.Ifc4 ifcElement = (IfcElement.Ifc4)ifcObject;
                SET<IfcRelContainedInSpatialStructure.Ifc4> rciss = ifcElement.getContainedInStructure_Inverse();
                if (rciss!=null && rciss.size()>0)
                {
                    return ifcElement.getContainedInStructure_Inverse().iterator().next().getRelatingStructure();
                }
            }
        }
        else 
        { // other schemas are not supported
            // Propagates out of the constructor through findStorey, so the popup is never built
            // for an object of another schema.
            throw new IllegalArgumentException("Unsupported object definition: " + ifcObject.getClassName());
        }
        // Null here means no parent relation was found, which ends the climb in findStorey with no
        // storey.
        return null;
    }
    
    private String getDisplayName( IfcRoot ifcRoot )
    {
        String s;
        if (ifcRoot.getName()==null || ifcRoot.getName().getDecodedValue().trim().equals(""))
        {
            s = ifcRoot.getClassName() + " (#" + ifcRoot.getStepLineNumber() + ")";
        }
        else
        {    
            s = ifcRoot.getName().getDecodedValue() + " (#" + ifcRoot.getStepLineNumber() + ")";
        }
        return s;
    }

    
    // SubMenus
    
    /*
     * 1. Select Menu
     */
    private void initSelectMenu()
    {
        // The submenu is added even when it ends up with only All, so Select is always present
        // once a model is loaded.
        Menu selectMenu = new Menu("Select");
        add( selectMenu );
        if (pickedObject != null)
        {
            // This is offered only when the picked object is not yet selected, the reverse of the
            // Deselect test. With a picked object, exactly one of the two submenus has a This
            // item.
            if (!pickedObject.isSelected()) 
                selectMenu.add( createMenuItem( "This", SELECT_THIS ) );
            selectMenu.add( createMenuItem( "Others", SELECT_OTHERS ) );
        }
        // All needs no picked object; it delegates to the view controller's
        // selectAllVisibleObjects.
        selectMenu.add( createMenuItem( "All", SELECT_ALL ) );
    }
    
    /*
     * 2. Deselect Menu
     */
    private void initDeselectMenu()
    {
        // Without a picked object this submenu is added with no items.
        Menu deselectMenu = new Menu("Deselect");
        add( deselectMenu );
        if (pickedObject != null)
        {
            if (pickedObject.isSelected()) 
                deselectMenu.add( createMenuItem( "This", DESELECT_THIS ) );
            deselectMenu.add( createMenuItem( "Others", DESELECT_OTHERS ) );
        }
    }
    
    /*
     * Show Menu
     */
    private void initShowMenu()
    {
        Menu showMenu = new Menu("Show");
        add( showMenu );
        showMenu.add( createMenuItem( "All", SHOW_ALL ) );
        // Selected appears only when the constructor's check found a selection.
        if (areObjectsSelected)
            showMenu.add( createMenuItem( "Selected", SHOW_SELECTED ) );
    }
    
    /*
     * Hide Menu
     */
    private void initHideMenu()
    {
        Menu hideMenu = new Menu("Hide");
        add( hideMenu );
        // This and Others need a picked object; All and Selected do not, so with nothing picked
        // only those two can appear.
        if (pickedObject != null)
        {
            hideMenu.add( createMenuItem( "This", HIDE_THIS ) );
            hideMenu.add( createMenuItem( "Others", HIDE_OTHERS ) );
        }
        hideMenu.add( createMenuItem( "All", HIDE_ALL ) );
        if (areObjectsSelected)
            hideMenu.add( createMenuItem( "Selected", HIDE_SELECTED ) );
    }
    
    /*
     * Transparent Menu
     */
    private void initTransparentMenu()
    {
        Menu transparentMenu = new Menu("Transparent");
        add( transparentMenu );
        // This and Others land in exactly one of Transparent and Opaque: here only when the picked
        // object is currently opaque, and in initOpaqueMenu only when it is transparent.
        if (pickedObject != null && isPickedObjectTransparent()==false)
        {
            transparentMenu.add( createMenuItem( "This", TRANSPARENT_THIS ) );
            transparentMenu.add( createMenuItem( "Others", TRANSPARENT_OTHERS ) );
        }
        transparentMenu.add( createMenuItem( "All", TRANSPARENT_ALL ) );
        if (areObjectsSelected)
            transparentMenu.add( createMenuItem( "Selected", TRANSPARENT_SELECTED ) );
    }
    
    private boolean isPickedObjectTransparent()
    {
        boolean isTransparent = false;
        // Only the first node whose CadObject model contains the picked object decides; if no node
        // contains it, the object counts as not transparent and Transparent gets the This and
        // Others items.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                isTransparent = node.getVisibilityModel().isTransparent(pickedObject);
                break;
            }
        }
        return isTransparent;
    }
    
    /*
     * Opaque Menu
     */
    private void initOpaqueMenu()
    {
        Menu opaqueMenu = new Menu("Opaque");
        add(opaqueMenu);
        // Calls isPickedObjectTransparent again, so its node scan runs once for each of the two
        // menus.
        if (pickedObject != null && isPickedObjectTransparent())
        {
            opaqueMenu.add( createMenuItem( "This", OPAQUE_THIS ) );
            opaqueMenu.add( createMenuItem( "Others", OPAQUE_OTHERS ) );
        }
        opaqueMenu.add( createMenuItem( "All", OPAQUE_ALL ) );
        if (areObjectsSelected)
            opaqueMenu.add( createMenuItem( "Selected", OPAQUE_SELECTED ) );
    }
    
    private void initZoomToFitMenu()
    {
        // The label key is viewer.contextMenu.ZoomToFitIn; This needs a picked object, and
        // Selected needs a selection found at construction.
        Menu menu = new Menu( "ZoomToFitIn" );
        add( menu );
        if (pickedObject != null) 
            menu.add( createMenuItem( "This", ZOOM_TO_FIT_THIS ) );
        menu.add( createMenuItem( "All", ZOOM_TO_FIT_ALL ) );
        if (areObjectsSelected)
            menu.add( createMenuItem( "Selected", ZOOM_TO_FIT_SELECTED ) );
    }
    
    /*
     * View Menu
     */
    private void initViewMenu()
    {
        // Labels are resource keys with spaces turned into underscores, e.g. "Front Right" looks
        // up viewer.contextMenuItem.Front_Right. The Back items carry the REAR commands.
        Menu viewMenu = new Menu( "View" );
        add( viewMenu );
        viewMenu.add( createMenuItem( "Front", VIEW_FRONT ) );
        viewMenu.add( createMenuItem( "Left", VIEW_LEFT ) );
        viewMenu.add( createMenuItem( "Back", VIEW_REAR ) );
        viewMenu.add( createMenuItem( "Right", VIEW_RIGHT ) );
        // Separator resolves to JPopupMenu.Separator, the nested class inherited from the
        // superclass.
        viewMenu.add( new Separator() );
        viewMenu.add( createMenuItem( "Front Right", VIEW_FRONTRIGHT ) );
        viewMenu.add( createMenuItem( "Front Left", VIEW_FRONTLEFT ) );
        viewMenu.add( createMenuItem( "Back Left", VIEW_REARLEFT ) );
        viewMenu.add( createMenuItem( "Back Right", VIEW_REARRIGHT ) );
        viewMenu.add( new Separator() );
        viewMenu.add( createMenuItem( "Top", VIEW_TOP ) );
        viewMenu.add( createMenuItem( "Bottom", VIEW_BOTTOM ) );
        viewMenu.add( new Separator() );
        viewMenu.add( createMenuItem( "Initial Perspective", VIEW_INITIAL ) );
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) 
    {
        // Commands are compared by reference, which matches because each item's command is the
        // same constant object set in createMenuItem. The _MODEL# commands use startsWith because
        // a node index follows the #; e.g. "HIDE_MODEL#3" fails every == test and reaches
        // showModel with false. Deselect, Hide and Opaque reuse the select, show and transparent
        // helpers with false.
        String actionCommand = e.getActionCommand(); 
        if      (actionCommand==SELECT_THIS)       selectThis( true );     
        else if (actionCommand==SELECT_OTHERS)     selectOthers( true );
        else if (actionCommand==SELECT_ALL)        Kernel.getViewController().selectAllVisibleObjects();
        else if (actionCommand==SELECT_TYPE)       selectType( true );
        else if (actionCommand==SELECT_STOREY)     selectStorey( true );
        else if (actionCommand.startsWith(SELECT_MODEL)) selectModel( actionCommand, true ); 
        else if (actionCommand==DESELECT_THIS)     selectThis( false );     
        else if (actionCommand==DESELECT_OTHERS)   selectOthers( false );
        else if (actionCommand==DESELECT_TYPE)     selectType( false );
        else if (actionCommand==DESELECT_STOREY)   selectStorey( false );
        else if (actionCommand.startsWith(DESELECT_MODEL)) selectModel( actionCommand, false ); 
        else if (actionCommand==CLEAR_SELECTION)   Kernel.getViewController().setAllObjectsSelected( false );
        else if (actionCommand==INVERT_SELECTION)  Kernel.getViewController().invertSelection();
        else if (actionCommand==SHOW_ALL)          Kernel.getViewController().setAllObjectsVisible( true );
        else if (actionCommand==SHOW_TYPE)         showType( true );
        else if (actionCommand==SHOW_SELECTED)     Kernel.getViewController().setSelectedObjectsVisible( true );
        else if (actionCommand==SHOW_STOREY)       showStorey( true );
        else if (actionCommand.startsWith(SHOW_MODEL))   showModel( actionCommand, true ); 
        else if (actionCommand==HIDE_THIS)         hideThis();
        else if (actionCommand==HIDE_OTHERS)       hideOthers();
        else if (actionCommand==HIDE_ALL)          Kernel.getViewController().setAllObjectsVisible( false );
        else if (actionCommand==HIDE_TYPE)         showType( false );
        else if (actionCommand==HIDE_SELECTED)     Kernel.getViewController().setSelectedObjectsVisible( false );
        else if (actionCommand==HIDE_STOREY)       showStorey( false );
        else if (actionCommand.startsWith(HIDE_MODEL))   showModel( actionCommand, false );
        else if (actionCommand==TRANSPARENT_THIS)      setTransparentThis( true );
        else if (actionCommand==TRANSPARENT_OTHERS)    setTransparentOthers( true );
        else if (actionCommand==TRANSPARENT_ALL)       Kernel.getViewController().setTransparentViewEnabled( true , null );
        else if (actionCommand==TRANSPARENT_TYPE)      setTransparentType( true );
        else if (actionCommand==TRANSPARENT_SELECTED)  setTransparentSelected( true );
        else if (actionCommand==TRANSPARENT_STOREY)    setTransparentStorey( true );
        else if (actionCommand.startsWith(TRANSPARENT_MODEL))  setTransparentModel( actionCommand, true );
        else if (actionCommand==OPAQUE_THIS)           setTransparentThis( false );
        else if (actionCommand==OPAQUE_OTHERS)         setTransparentOthers( false );
        else if (actionCommand==OPAQUE_ALL)            Kernel.getViewController().setTransparentViewEnabled( false, null );
        else if (actionCommand==OPAQUE_TYPE)           setTransparentType( false  );
        else if (actionCommand==OPAQUE_SELECTED)       setTransparentSelected( false  );        
        else if (actionCommand==OPAQUE_STOREY)         setTransparentStorey( false  );
        else if (actionCommand.startsWith(OPAQUE_MODEL))  setTransparentModel( actionCommand, false  );
        else if (actionCommand==ZOOM_TO_FIT_THIS)       zoomToFitThis();
        else if (actionCommand==ZOOM_TO_FIT_ALL)        zoomToFitAll();
        else if (actionCommand==ZOOM_TO_FIT_SELECTED)   zoomToFitSelected();
        else if (actionCommand==VIEW_FRONT)        Kernel.getViewController().setView( ViewController.StandardView.Y_POS_VIEW, null );
        else if (actionCommand==VIEW_REAR)         Kernel.getViewController().setView( ViewController.StandardView.Y_NEG_VIEW, null );
        else if (actionCommand==VIEW_LEFT)         Kernel.getViewController().setView( ViewController.StandardView.X_POS_VIEW, null );
        else if (actionCommand==VIEW_RIGHT)        Kernel.getViewController().setView( ViewController.StandardView.X_NEG_VIEW, null );
        else if (actionCommand==VIEW_TOP)          Kernel.getViewController().setView( ViewController.StandardView.Z_NEG_VIEW, null );
        else if (actionCommand==VIEW_BOTTOM)       Kernel.getViewController().setView( ViewController.StandardView.Z_POS_VIEW, null );
        else if (actionCommand==VIEW_FRONTLEFT)    Kernel.getViewController().setView( ViewController.StandardView.X_POS_Y_POS_VIEW, null );
        else if (actionCommand==VIEW_FRONTRIGHT)   Kernel.getViewController().setView( ViewController.StandardView.X_NEG_Y_POS_VIEW, null );
        else if (actionCommand==VIEW_REARLEFT)     Kernel.getViewController().setView( ViewController.StandardView.X_POS_Y_NEG_VIEW, null );
        else if (actionCommand==VIEW_REARRIGHT)    Kernel.getViewController().setView( ViewController.StandardView.X_NEG_Y_NEG_VIEW, null );
        else if (actionCommand==VIEW_INITIAL)      Kernel.getViewController().resetView( null );
        else if (actionCommand==GRID)              Kernel.getViewController().setGridEnabled( !Kernel.getViewController().isGridEnabled(), null );
        else if (actionCommand==ORIGIN)            Kernel.getViewController().setOriginEnabled( !Kernel.getViewController().isOriginEnabled(), null );
        else if (actionCommand==EDGE)              Kernel.getViewController().setEdgeViewEnabled( !Kernel.getViewController().isEdgeViewEnabled(), null );
        else if (actionCommand==WIRE_FRAMED)       Kernel.getViewController().setWireFramedViewEnabled( !Kernel.getViewController().isWireFramedViewEnabled(), null );
        else System.out.println( "Widget3DContextMenu: Unknown Action Command: " + e.getActionCommand() );
    }
    
    /*
     * Set Selected of pickedObject
     * @param selected true to select, false otherwise
     */
    private void selectThis( boolean selected )
    {
        // Changes only the first node whose CadObject model contains the picked object; if no node
        // contains it, nothing changes.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                if (selected) 
                {    
                    node.getSelectionModel().select( null, pickedObject );
                }
                else
                {
                    node.getSelectionModel().deselect( null, pickedObject );
                }
                break;
            }
        }
    }
    
    /*
     * Set Selected for all Objects except pickedObject
     * @param selected true to select, false otherwise
     */
    private void selectOthers( boolean selected )
    {
        // Runs over every node, so objects in all loaded models are changed, not only those in the
        // picked object's model. The picked object is removed from each node's collection before
        // the call so it keeps its state.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
            if (pickedObject!=null) cadObjects.remove( pickedObject );
            if (selected)
            {
                node.getSelectionModel().select( null, cadObjects );
            }
            else
            {
                node.getSelectionModel().deselect( null, cadObjects );
            }
        }    
    }
    
    /*
     * Set Selected for all Objects of the same type as pickedObject
     * @param selected true to select, false otherwise
     */
    private void selectType( boolean selected )
    {
        // pickedObject must be non-null here, as it is dereferenced directly. The match uses the
        // IFC object's exact runtime class, so instances of subclasses are not included. The
        // step-model objects themselves, not their CadObjects, go to the selection model.
        ClassInterface ifcObject = pickedObject.getIfcObject();
        if (ifcObject==null) return;
        Class<?> type = ifcObject.getClass();
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<?> ifcObjects = node.getStepModel().getCollection(type);
            if (selected)
            {
                node.getSelectionModel().select( null, ifcObjects );
            }
            else
            {
                node.getSelectionModel().deselect( null, ifcObjects );
            }
        }
    }
    
    /*
     * Find all children of parent
     * @param parent
     * @param children Children Collection 
     */
    private void findAllChildren(Group parent, Collection<CadObject> children)
    {
        // Depth-first walk of the scene graph below parent. A child that is both a CadObject and a
        // Group is collected and then entered, so nested elements at any depth end up in children.
        Enumeration<?> childs = parent.getAllChildren();
        while (childs.hasMoreElements())
        {
            Object child = childs.nextElement();
            if (child instanceof CadObject) children.add( (CadObject)child );
            if (child instanceof Group) findAllChildren( (Group)child, children);
        }
    }
    
    /*
     * Find the CadObject of the storey in the model that contains it
     */
    private CadObject getStoreyCadObject()
    {
        // Returns the storey's CadObject from the first node whose step model contains the storey.
        // Returns null when there is no storey or no node holds it, and the storey actions then
        // return early.
        if (storey!=null)
        {
            for (int i=0; i<Kernel.getApplicationModelRoot().getNodeCount(); i++)
            {
                if (Kernel.getApplicationModelRoot().getNode(i).getStepModel().containsObject(storey))
                {
                    return Kernel.getApplicationModelRoot().getNode(i).getCadObjectModel().getCadObject(storey);
                }
            }
        }
        return null;
    }
    
    /*
     * Set Selected for all Objects of the same storey as pickedObject
     * Do not check loop !!
     */
    private void selectStorey( boolean selected )
    {
        if (storey==null) return;
        // The cast to CadObjectJ3D lets findAllChildren walk the storey as a scene-graph Group.
        CadObjectJ3D storeyCadObject = (CadObjectJ3D) getStoreyCadObject();
        if (storeyCadObject==null) return;
        // create set of subnodes
        ArrayList<CadObject> subNodes = new ArrayList<CadObject>();
        // The storey itself goes in first, then everything beneath it in the scene graph.
        subNodes.add( storeyCadObject );
        findAllChildren( storeyCadObject, subNodes );
        // select subnodes
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            // The node is chosen through the picked object, not through the storey, and only the
            // first match is changed.
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                if (selected) 
                {    
                    node.getSelectionModel().select( null, subNodes );
                }
                else
                {
                    node.getSelectionModel().deselect( null, subNodes );
                }
                break;
            }
        }
    }
    
    /*
     * Set Selected for all elements of model 
     * @param selected true to select, false otherwise
     */
    private void selectModel( String actionCommand, boolean selected )
    {
        // The node index follows the # in the command: "SELECT_MODEL#2" splits into "SELECT_MODEL"
        // and "2", so node 2 is used. A bare "SELECT_MODEL#" splits into one element, and index 1
        // then throws ArrayIndexOutOfBoundsException.
        int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);
        ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
        Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
        if (selected)
        {
            node.getSelectionModel().select( null, cadObjects );
        }
        else
        {
            node.getSelectionModel().deselect( null, cadObjects );
        }
    }
    
    /*
     * Set visible for all Objects of the same type as pickedObject
     * @param visible true to show, false to hide
     */
    private void showType( boolean visible )
    {
        // Unlike selectType, this maps the step-model objects of the type to their CadObjects and
        // skips those with none before setting visibility. pickedObject must be non-null.
        ClassInterface ifcObject = pickedObject.getIfcObject();
        if (ifcObject==null) return;
        Class<?> type = ifcObject.getClass();
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<?> ifcObjects = node.getStepModel().getCollection(type);
            HashSet<CadObject> cadObjects = new HashSet<CadObject>();
            for (Object o : ifcObjects)
            {
                CadObject cadObject = node.getCadObjectModel().getCadObject((ClassInterface)o);
                if (cadObject!=null) cadObjects.add(cadObject);
            }
            node.getVisibilityModel().setVisible( cadObjects, visible, null  );
        }
    }
    
    /*
     * Set visible for all Objects of the same storey as pickedObject
     */
    private void showStorey( boolean visible )
    {
        // Same storey collection as selectStorey: the storey's CadObject plus all its scene-graph
        // descendants, applied through the node that holds the picked object.
        if (storey==null) return;
        CadObjectJ3D storeyCadObject = (CadObjectJ3D) getStoreyCadObject();
        if (storeyCadObject==null) return;
        // create set of subnodes
        ArrayList<CadObject> subNodes = new ArrayList<CadObject>();
        subNodes.add( storeyCadObject );
        findAllChildren( storeyCadObject, subNodes );
        // set visible
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                node.getVisibilityModel().setVisible( subNodes, visible, null  );
                break;
            }
        }
    }
    
    /*
     * Set visible for all CadObjects of the model whose number follows '#' in actionCommand
     * @param actionCommand The action command containing the model number
     * @param isVisible The visible flag
     */
    private void showModel( String actionCommand, boolean isVisible )
    {
        // Parses the node index after # exactly as selectModel does, e.g. "SHOW_MODEL#0" shows
        // every CadObject of node 0.
        int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);
        ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
        Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
        node.getVisibilityModel().setVisible( cadObjects, isVisible, null );
    }
    
    /*
     * Hide picked Object
     */
    private void hideThis()
    {
        // Stops at the first node containing the picked object; an object found in no node stays
        // as it is.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                node.getVisibilityModel().setVisible( pickedObject, false, null  );
                break;
            }
        }
    }
    
    /*
     * Hide all Objects except pickedObject
     */
    private void hideOthers()
    {
        // Like selectOthers, this changes every node, so with several models loaded everything
        // except the picked object is hidden in all of them.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
            if (pickedObject!=null) cadObjects.remove( pickedObject );
            node.getVisibilityModel().setVisible( cadObjects, false, null  );
        }
    }
    
    
    private void setTransparentThis( boolean transparent )
    {
        // Wraps the single picked object in a set because setTransparent is called with a
        // collection here.
        HashSet<CadObject> cadObjects = new HashSet<CadObject>();
        cadObjects.add( pickedObject );
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                node.getVisibilityModel().setTransparent( cadObjects, transparent, null );
                break;
            }
        }
    }
    
    private void setTransparentOthers( boolean transparent )
    {
        // Every node is changed, and only the picked object keeps its current transparency.
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
            if (pickedObject!=null) cadObjects.remove( pickedObject );
            node.getVisibilityModel().setTransparent( cadObjects, transparent, null );
        }
    }
    
    private void setTransparentType( boolean transparent )
    {
        // Same type matching as showType: the exact runtime class, mapped per node to CadObjects,
        // skipping objects that have none. pickedObject must be non-null.
        ClassInterface ifcObject = pickedObject.getIfcObject();
        if (ifcObject==null) return;
        Class<?> type = ifcObject.getClass();
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<?> ifcObjects = node.getStepModel().getCollection(type);
            HashSet<CadObject> cadObjects = new HashSet<CadObject>();
            for (Object o : ifcObjects)
            {
                CadObject cadObject = node.getCadObjectModel().getCadObject((ClassInterface)o);
                if (cadObject!=null) cadObjects.add( cadObject );
            }
            node.getVisibilityModel().setTransparent( cadObjects, transparent, null );
        }
    }
    
    private void setTransparentSelected( boolean transparent )
    {
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        { 
            // Copies each node's selected objects into a set and applies transparency per node, so
            // a node with no selection gets an empty set.
            Collection<CadObject> selectedCadObjects = node.getSelectionModel().getSelectedObjects( CadObject.class );
            HashSet<CadObject> cadObjects = new HashSet<CadObject>();
            for (Object o : selectedCadObjects)
            {
                cadObjects.add((CadObject)o);
            }
            node.getVisibilityModel().setTransparent( cadObjects, transparent, null );
        }
    }
    
    private void setTransparentStorey( boolean transparent )
    {
        // Same storey lookup and descendant collection as selectStorey, with the change applied
        // through the node that holds the picked object.
        if (storey==null) return;
        CadObjectJ3D storeyCadObject = (CadObjectJ3D) getStoreyCadObject();
        if (storeyCadObject==null) return;
        // create set of subnodes
        ArrayList<CadObject> subNodes = new ArrayList<CadObject>();
        subNodes.add( storeyCadObject );
        findAllChildren( storeyCadObject, subNodes );
        // set transparent
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            if (node.getCadObjectModel().containsCadObject(pickedObject))
            {
                node.getVisibilityModel().setTransparent( subNodes, transparent, null  );
                break;
            }
        }
    }
    
    private void setTransparentModel( String actionCommand, boolean transparent )
    {
        // Node index parsing as in selectModel, e.g. "OPAQUE_MODEL#1" makes every CadObject of
        // node 1 opaque.
        int modelNumber = Integer.valueOf(actionCommand.split("#")[1]);
        ApplicationModelNode node = Kernel.getApplicationModelRoot().getNode(modelNumber);
        Collection<CadObject> cadObjects = node.getCadObjectModel().getCadObjects();
        node.getVisibilityModel().setTransparent( cadObjects, transparent, null );
    }
     
    /*
     * Zoom to fit this CadObject
     */
    private void zoomToFitThis()
    {
        // This item is built only when an object was picked, so pickedObject is non-null when it
        // is reached from the menu.
        widget.zoomToFitObject( pickedObject );
    }
    
    /*
     * Zoom to fit all objects
     */
    private void zoomToFitAll()
    {
        widget.zoomToFitAll();
    }
    
    private void zoomToFitSelected()
    {
        // Collects the selected CadObjects of every node into one set, so the camera is fitted to
        // all of them in a single call.
        HashSet<CadObject> selectedObjects = new HashSet<CadObject>();
        for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
        {
            Collection<?> objs = node.getSelectionModel().getSelectedObjects(CadObject.class);
            for (Object o : objs)
            {
                selectedObjects.add((CadObject)o);
            }
        }
        widget.zoomToFitObjects( selectedObjects );
    }
    
    
	// ********************************************************************************************
    // Support Inner Classes    
	// ********************************************************************************************
    private static class Menu extends JMenu  implements Observer 
    {
        /**
         * The resource key, kept so update can look up the label again.
         */
        private String mTextKey = null;
        
        public Menu( String pTextKey )
        {
            // The title becomes a key, e.g. "Select" gives viewer.contextMenu.Select. Observing
            // ATextResource lets update reload the label when the resource notifies its observers.
            mTextKey =  "viewer.contextMenu." + pTextKey;
            setText( ATextResource.getText(mTextKey) );
            ATextResource.addObserver( this );
        }
        
        public void update( Observable o, Object arg ) 
        {
            // Looks up the same key again so the label follows the current resource text.
            setText( ATextResource.getText(mTextKey) );
        }
    }
    
    private static class MenuItem extends JMenuItem  implements Observer 
    {
        private String mTextKey = null;
        
        public MenuItem( String pTextKey )
        {
            // Spaces become underscores so multi-word titles form one key, e.g. "Clear Selection"
            // gives viewer.contextMenuItem.Clear_Selection.
            mTextKey = "viewer.contextMenuItem." + pTextKey.replace(' ', '_'); 
            setText( ATextResource.getText(mTextKey) );
            ATextResource.addObserver( this );
        }
        
        public void update( Observable o, Object arg ) 
        {
            // Looks up the stored key again, so the item's label follows the current resource
            // text.
            setText( ATextResource.getText(mTextKey) );
        }
    }
    
    private static class CheckBoxMenuItem extends JCheckBoxMenuItem implements Observer
    {
        private String mTextKey = null;
        
        public CheckBoxMenuItem( String pTextKey )
        {
            // Same key scheme with the contextCheckBoxMenuItem prefix, e.g. "WireFramed" gives
            // viewer.contextCheckBoxMenuItem.WireFramed.
            mTextKey = "viewer.contextCheckBoxMenuItem." + pTextKey.replace(' ', '_'); 
            setText( ATextResource.getText(mTextKey) );
            ATextResource.addObserver( this );
        }
        
        /**
         * Does nothing, so a checkbox keeps the label read in its constructor when the text
         * resource changes.
         */
        public void update( Observable o, Object arg ) 
        {
        }
    }
    
}
