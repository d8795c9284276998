package ch.mbh.graphics3D.shapes;

/**
 * One changePlanTo method for each of the three axis-aligned plans and one for the 3D view.
 */
public interface I_Shape3D {

	
	/**
	 * Allows changing the representation without a full shape recreation.
	 */
	public void setPlan(int planNumber);
	
	
	/**
	 * Called by modifying the plan. 
	 */
	public void changePlanToXY();
	
	
	/**
	 * Called by modifying the plan. 
	 */
	public void changePlanToXZ();
	
	
	/**
	 * Called by modifying the plan.
	 */
	public void changePlanToYZ();
	
	
	/**
	 * Called by modifying the plan. 
	 */
	public void changePlanTo3D();	
	
}
