package ch.mbh.graphics3D.shapes;

import javax.media.j3d.Node;

/**
 * Contract for shapes edited in a plan. A plan change leaves the built geometry stale until
 * createShape runs again. The extent getters return whole numbers, so any fractional part of a
 * world coordinate is lost in them.
 */
public interface I_Editable3d {

	/**
	 * Creates the representations in edit mode. 
	 */
	public void createShape();
	
	
	/**
	 * Creates the graphic shape appearing in a layer above.
	 * Used for elevations and sections. 
	 */
	public void createShape3d();	
	
	/**
	 * The Node containing the Shape for the 3D display.
	 * Default is a Shape3D.
	 */
	public Node getShape3d();
	
	
	/**
	 * Allows changing the Plan. After that the geometry is not valid anymore and should be recreated with 
	 * createShape. 
	 */
	public void setPlan(int planNumber);
	
	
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
	 * The minimal x value of the object in the 3D-World.
	 */	
	public int getMinX();
	
	/**
	 * The minimal y value of the object in the 3D-World.
	 */		
	public int getMinY();
	
	
	/**
	 * The maximal x value of the object in the 3D-World.
	 */	
	public int getMaxX();
	
	/**
	 * The maximal y value of the object in the 3D-World.
	 */		
	public int getMaxY();
	
	
	/**
	 * The minimal z value of the object in the 3D-World.
	 */	
	public int getMinZ();
	
	/**
	 * The maximal z value of the object in the 3D-World.
	 */		
	public int getMaxZ();		
}
