/*
 * Contract for load commands: a shape name plus a readable and settable selection flag.
 */
package ch.mbh.faplan.command;

public interface I_CommandLoad
	{
	public String getShapeName();
	
	public void setSelected(boolean pIsSelected);
	
	public boolean isSelected();
	}
