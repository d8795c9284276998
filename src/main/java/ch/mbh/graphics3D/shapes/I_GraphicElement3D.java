package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.rubberband.MRubberband;

import java.awt.event.MouseEvent;

import javax.media.j3d.Bounds;
import javax.media.j3d.Node;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * A picked element is worked on in this order: pick with the picked world point, then drag for
 * each pointer move, then drop with the final world point.
 */
public interface I_GraphicElement3D {

	
	/**
	 * Codes for setAction and getAction. They are plain ints, so the type lets any other value
	 * through; only these six have a name here.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_SELECT = 1;
	public static final int ACTION_DRAG = 2;
	public static final int ACTION_MOVE = 3;
	public static final int ACTION_ROTATE = 4;	
	public static final int ACTION_RESIZE = 5;	


	/**
	 * Sets the key of the Element.
	 */
	public void setKey(String key);
	/**
	 * Returns the key set by setKey.
	 */
	public String getKey();


	/**
	 * @return Returns the coordinate of the anchor Point. Used to 
	 * move the element. 
	 */
	public Point3d getAnchorPoint();

	/**
	 * Activates the element. Takes the worldpoint where the 
	 * step has been picked.
	 */
	public void pick(Point3f worldPoint);

	/**
	 * Works on the active element. Takes the actual world coordinate. 
	 */
	public void drag(Point3f worldPoint);

	/**
	 * Works on the active element. Takes the actual world coordinate. 
	 */
	public void drop(Point3f worldPoint);

	/**
	 * Sets the current action. 
	 */
		
	public void setAction(int action);
	
	/**
	 * Returns the code last given to setAction, one of the ACTION_ constants.
	 */
	public int getAction();
	

	/**
	 * Is called when the current Y-Plan changes. Gives the element the opportunity 
	 * to react.
	 */
	public void setCurrentPlan(int currentPlan);


	/**
	 * Can an object be moved or not.
	 */
	public boolean isMovable();

	/**
	 * Can an object be resized or not.
	 */
	public boolean isResizeable();



	/**
	 * Set the item into selected state/appearance or standard state
	 */
	public void setSelected(boolean isSelected);

	/**
	 * Return, if the element is slected or not. 
	 */	
	public boolean isSelected();
	
	
	/**
	 * Deletes a graphical element entirely or lets the UserData valid
	 */
	public void delete(boolean deleteObject);


	/**
	 * Sets the appearance visible or invisible.
	 */
	public void setVisible(boolean visible);


	/**
	 * Returns if the Shape is visible or not.
	 */ 
	public boolean isVisible();


	/**
	 * Appearance when an object enters this object.
	 */
	public Node collisionEntry(Node otherObject);

	/**
	 * Appearance when an object moves within this object.
	 */
	public Node collisionMovement(Node otherObject);

	/**
	 * Appearance when an object exits this object.
	 */
	public Node collisionExit(Node otherObject);


	/**
	 * Returns the SensorShape used for the picking of the elements.
	 */
	public Node getSelectionSensorShape();
	
	
	/**
	 * Returns the Collisionbounds. Is used with the collision detection.
	 * This is the same for 2D and 3D
	 */
	public Bounds getCollisionBounds();


	/**
	 * Returns the vector of the element. Is used with the collision detection.
	 * The basis points are used to find correct distances between elements in the canvas
	 */
	public double[] getMeasuringBasisPoint();

	
	/**
	 * Returns the vector of the element. Is used with the collision detection.
	 * The basis point is used to check for independent collisions of elements in the canvas.
	 * This method is meant to be a separate collision detection for each item, not including 
	 * the distances between items.
	 */
	public double[] getLocationBasisPoint();
	
	/**
	 * Display a popup with the properties panel with an OK button
	 * or a popupmenu for compound shapes.
	 * Implementations should not modify the argument but just read it.
	 * 
	 * Should not refresh the shape as this message gets sent before display! 
	 */
	public boolean showProperties(MouseEvent e, MRubberband pRubberband);	
	

}
