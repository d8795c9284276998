package ch.mbh.graphics3D.commands;

/**
 * Implemented by the plan toolbar commands, whose shared instance can be replaced through
 * setInstance.
 */
public interface I_ToggleCommand3d {
	
	/**
	 * sets the selection state of the toggle command
	 */
	public void setSelected( boolean pIsSelected );

	/**
	 * toggles the selected elements
	 */
	public void doClick();

	/**
	 * returns if the selected element is active
	 */
	public boolean isSelected();

	/**
	 * executes the command
	 */
	public void doIt();



}
