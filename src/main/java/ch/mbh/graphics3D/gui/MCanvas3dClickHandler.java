/*
 * Wraps a Java 3D PickCanvas over one canvas and scene branch, so that a mouse event becomes every
 * shape hit, sorted by distance.
 */
package ch.mbh.graphics3D.gui;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.event.MouseEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;

public class MCanvas3dClickHandler
{
	private PickCanvas pickCanvas = null;

	public MCanvas3dClickHandler(Canvas3D pCanvas, BranchGroup pBranchGroup)
	{
		pickCanvas = new PickCanvas(pCanvas, pBranchGroup);
		pickCanvas.setMode(256);
		pickCanvas.setTolerance(4.0f);
	}


	public PickResult[] getClickResult(MouseEvent pMouseEvent)
	{
		pickCanvas.setShapeLocation(pMouseEvent);
		// Returns null when nothing lies under the event's position.
		return pickCanvas.pickAllSorted();
	}

}
