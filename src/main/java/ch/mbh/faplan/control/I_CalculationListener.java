package ch.mbh.faplan.control;

/**
 * Interface to handle the state of calculation for the
 * calculation listener. All relevant GUI components having 
 * something in common with the calculation process must 
 * implement this interface.
 * 
 * 
 */
public interface I_CalculationListener
{
    	/**
    	 * Add an observer component e.g. for observing Swing
    	 * elements for the calculation state.
    	 * 
    	 * @param pListener The observer component or class
    	 */
    	public void addCalculationListener(FaplanCalculationListener pListener);
    
	/**
	 * Returns the state of the calculation.
	 * 
	 * @return True if calculation is ok, false otherwise.
	 */
	public boolean isCalculationOK();

	
	/**
	 * Set the state of the calculation.
	 * 
	 * @param pCalculationOK True if calculation is ok, false otherwise.
	 */
	public void setCalculationOK(boolean pCalculationOK);
	
	
	/**
	 * Indicate if data was changed.
	 * 
	 * @return True, if data was changed
	 */
	public boolean isChanged();

	
	/**
	 * Mark data as changed or unchanged.
	 * 
	 * @param pFlag <b>true</b> to indicate changed data
	 */
	public void setChanged(boolean pFlag);

	
	/**
	 * Reset the changed flag.
	 */
	public void resetChanged();
	
}
