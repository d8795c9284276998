package ch.mbh.graphics3D.rubberband;

import ch.mbh.graphics3D.shapes.I_Selectable;

import com.sun.j3d.utils.picking.PickCanvas;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.swing.AbstractButton;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * The base class of all rubberbands. Drawing modus (anchor, stretch, end) and scenario (number of points) are defined here.
 */
public abstract class MRubberband extends BranchGroup
{
	// The rubberband color.
	protected static final Color3f BAND_COLOR = new Color3f( Color.green );
	
	// The line width in pixels.
	protected static final float BAND_WIDTH = 1.0f;
	
	// Name in the scene graph.
	private static final String NAME = "rubberband";
	
	// Types of rubberbands.
	public static final int MOVING = 0;
	/**
	 * Values for setRubberbandType; a new rubberband has type 0, MOVING.
	 */
	public static final int DRAGGING = 1;
	public static final int EDITING = 2;

	// Anchor point in 3D.
	protected Point3f mAnchorPoint = null;

	// The plan (view) the rubberband is drawn in.
	protected int mPlan;
	
	// The button which is selected in the tool bar.
	private AbstractButton mButton = null;
	
	// The rubberband type.
	private int mRubberbandType = MOVING;
	
	// Pickable shape like Beam, ColumnHead, ColumnFoot, etc.
	protected I_Selectable mPickedShape = null;
	
	/**
	 * Constructor
	 * @param pButton
	 * The button which is selected in the tool bar.
	 */
	public MRubberband( AbstractButton pButton )
	{
		mButton = pButton;
		// Java 3D allows capabilities to be set only before the node is live. ALLOW_DETACH lets
		// end() detach the group, and the children capabilities let anchor add shapes while it is
		// attached.
		setCapability( BranchGroup.ALLOW_DETACH );
		setCapability( BranchGroup.ALLOW_CHILDREN_READ );
		setCapability( BranchGroup.ALLOW_CHILDREN_WRITE );
		setCapability( BranchGroup.ALLOW_CHILDREN_EXTEND );
		setCapability( BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE );
		setName( NAME );
	}

	/**
	 * Creates a new Shape3D (line, circle, rectangle) for all Rubberband subclasses.
	 * @param pPoint
	 * The point where the rubberband will be displayed.
	 * @return
	 * The rubberband shape.
	 */
	protected abstract Node create( Point3f pPoint ); // Template Method

	/**
	 * Anchors the line (start point). This is a template method. Before setting the anchor point a first time with <code>setStartPoint()</code>,
	 * you can perfom some operations in the overriden <code>create()</code> method like setting start point of composite rubberbands for the
	 * different shapes.
	 * @param pPoint
	 * The anchor point of the line.
	 * @return
	 * true if the line is anchored and created.
	 */
	public boolean anchor( Point3f pPoint )
	{
		// Needs ALLOW_AUTO_COMPUTE_BOUNDS_WRITE from the constructor once live. It keeps the
		// bounds following the shape as it stretches.
		setBoundsAutoCompute( true );
		// create runs before addChild so a subclass can record the anchor and its shape. Each call
		// adds one more child.
		Node rubberbandShape = create( pPoint );
		rubberbandShape.setCapability( 13 );
		addChild( rubberbandShape );
		return true;
	}
	
	/**
	 * Stretches the line to the actual Point. If this method defines the end point of the line, for example with
	 * <code>MDimensionLine.setEndPoint( pMousePoint )</code>, you must detach the branch group before leaving this method.<br>
	 * In fact if you create the dimension lines in the <code>create()</code> method, the
	 * line is not yet attached in the scene graph and you can not detach the branch group immediately.
	 * @param pPoint
	 * The actual Point where the cursor is.
	 */
	public abstract void stretch( Point3f pPoint );
	
	/**
	 * Ends the line (end point). This is a template method for settting the end point of the line, for example with
	 * <code>MDimensionLine.setEndPoint( pMousePoint )</code>, you must detach the branch group before leaving this method.<br>
	 * In fact if you create the dimension lines in the <code>create()</code> method, the
	 * line is not yet attached in the scene graph and you can not detach the branch group immediately.
	 * @param pPoint
	 * The end point of the line.
	 * @return
	 * The line capture point if there is a line.
	 * @return
	 * <code>null</code> if no line has been drawn.
	 */
	public abstract Point3d[] end( Point3f pPoint ); // Template Method

	/**
	 * Captures the mouse pressed events. Does nothing by default.
	 * @param pPoint
	 * The mouse pressed point.
	 */
	public void mousePressed( Point3f pPoint ) {}
	
	/**
	 * Captures mouses dragged events. Does nothing by default.
	 * @param pPoint
	 * The mouse dragged point.
	 */
	public void mouseDragged( Point3f pPoint ) {}
	
	/**
	 * Captures mouses released events. Does nothing by default.
	 * @param pPoint
	 * The mouse released point.
	 */
	public void mouseReleased( Point3f pPoint ) {}
	
	/**
	 * Does the rubberband requires more anchor points.
	 * @param pAnchorPoint
	 * The actual anchor point.
	 * @return
	 * <code>true</code> if this rubberband requires the next anchor point. <code>false</code> if not.
	 */
	public abstract boolean nextAnchor( Point3f pAnchorPoint );
	
	/**
	 * Returns the scenario of the rubberband. The scenario can be
	 * <ul>
	 * <li>0 : A rubberband takes always the anchor point.</li>
	 * <li>0 or 1 : A rubberband takes the anchor point or an existing point of an object in the plan.</li>
	 * </ul>
	 * @return
	 * The scenario. 0 or (1)
	 */
	public abstract int getScenario();

	/**
	 * Returns the cursor for the rubberband.
	 * @return
	 * The cursor for the rubberband.
	 */
	public abstract Cursor getCursor();
	
	/**
	 * Sets the picked shape.
	 * @param pPickedShape
	 * The picked shape.
	 */
	public void setPickedShape( I_Selectable pPickedShape )
	{
		mPickedShape = pPickedShape;
	}
	
	/**
	 * 
	 * @return
	 * The picked shape.
	 */
	public I_Selectable getPickedShape()
	{
		return mPickedShape;
	}
	
	/**
	 * Returns the selected anchor point. Returns <code>null</code> by default.
	 * @param pPickCanvas
	 * @param pMouseEvent
	 * @return
	 * The selected anchor point.
	 */
	public Point3f getPickedAnchorPoint( PickCanvas pPickCanvas, MouseEvent pMouseEvent )
	{
		// No picking by default; subclasses that snap to existing points override this.
		return null;
	}
	
	/**
	 * 
	 * @return
	 * The plan of the rubberband.
	 */
	public int getPlan()
	{
		return mPlan;
	}
	
	/**
	 * 
	 * @param plan
	 * The plan of the rubberband.
	 */
	public void setPlan( int plan )
	{
		mPlan = plan;
	}
	
	/**
	 * 
	 * @return
	 * The button which is selected in the tool bar.
	 */
	public AbstractButton getButton()
	{
		return mButton;
	}

	/**
	 * 
	 * @param button
	 * The button which is selected in the tool bar.
	 */
	public void setButton( AbstractButton button )
	{
		mButton = button;
	}
	
	/**
	 * 
	 * @return
	 * The rubberband type.
	 */
	public int getRubberbandType()
	{
		return mRubberbandType;
	}
	
	/**
	 * 
	 * @param rubberbandType
	 * The rubberband type.
	 */
	public void setRubberbandType( int rubberbandType )
	{
		mRubberbandType = rubberbandType;
	}
}
