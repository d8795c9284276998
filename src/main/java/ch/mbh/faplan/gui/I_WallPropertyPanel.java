/*
 * Reads a wall panel's size, offsets and whether another wall shares it.
 */
package ch.mbh.faplan.gui;

public interface I_WallPropertyPanel
{
	public boolean isUsedInOtherWall();
	public int getLength();
	public int getHeight();
	public int getThickness();
	public int getOffsetX();
	public int getOffsetY();
}
