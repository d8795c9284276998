/* Stands in for the apstex IFC toolbox (not served by any registry): picking of shapes at a mouse position (the real
 * com.sun.j3d.utils.pickfast.PickCanvas, its results handed out as the stand-in's PickInfo).
 */
package com.apstex.j3d.utils.pickfast;

import com.apstex.javax.media.j3d.PickInfo;

import java.awt.event.MouseEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;

public class PickCanvas
{
	private final com.sun.j3d.utils.pickfast.PickCanvas mPickCanvas;

	public PickCanvas(Canvas3D pCanvas, BranchGroup pRoot)
	{
		mPickCanvas = new com.sun.j3d.utils.pickfast.PickCanvas(pCanvas, pRoot);
	}

	public void setMode(int pMode)
	{
		mPickCanvas.setMode(pMode);
	}

	public void setFlags(int pFlags)
	{
		mPickCanvas.setFlags(pFlags);
	}

	public void setTolerance(float pTolerance)
	{
		mPickCanvas.setTolerance(pTolerance);
	}

	public void setShapeLocation(MouseEvent pEvent)
	{
		mPickCanvas.setShapeLocation(pEvent);
	}

	/** @return the picked shapes, nearest first, or null when nothing was hit */
	public PickInfo[] pickAllSorted()
	{
		javax.media.j3d.PickInfo[] infos = mPickCanvas.pickAllSorted();
		if (infos == null)
			return null;
		PickInfo[] result = new PickInfo[infos.length];
		for (int i = 0; i < infos.length; i++)
			result[i] = new PickInfo(infos[i]);
		return result;
	}
}
