package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.rubberband.MRubberband;

/**
 * Selection contract. getUserData may return a String or a key name, so callers must check its
 * type before using it. Rubberbands are built per plan, so the plan passed to isSelectable and
 * createRubberband decides both whether the item can be selected and what its rubberband looks
 * like.
 */
public interface I_Selectable {


	/**
	 * @return If the item is selectable or not. 
	 */	
	public boolean isSelectable(int pPlan);


	/**
	 * Set the item into selected state/appearance or standard state
	 */
	public boolean setSelectedAppearance();

	/**
	 * Reset the selected state/appearance back to standard state
	 */
	public void resetSelectedAppearance();


	/**
	 * Is called to find if the object is Transparent or not. 
	 * It is used to avoid showing selection when the mouse pointer hovers a transparent zim. 
	 */
	public boolean isTransparent();


	/**
	 * Returns the userData object of the Element. String when the object has not been created. 
	 * String when it is an uneditable structure, KeyName of the element when it is a setup.
	 */ 
	public Object getUserData();


	/**
	 * Creates a Rubberband for the specific object. 
	 * @param plan Is the layer of the object for which the Rubberband is created. Used
	 * to design the object in different shapes for the 3D views as opposed to a single 
	 * object shape without any respect for the plan in 2D views.
	 */
	public MRubberband createRubberband(int plan);
	
	
	/**
	 * Returns the rubberband created by the object. <i>null</i> if it hasnt been initiated before.
	 */
	public MRubberband getRubberband();	
	
	
	/**
	 * Called by the graphics3D and used to tell the program if it 
	 * makes sense to display the Rubberband only when editing the item or
	 * if it should be displayed also if the item is just selected. 
	 */
	public boolean useRubberbandForEditing();


	public int getSelectionLayer();	
}
