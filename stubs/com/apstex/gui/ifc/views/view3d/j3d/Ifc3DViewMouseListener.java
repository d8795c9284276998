/* Stands in for the apstex IFC toolbox (not served by any registry): mouse handling of the 3D view: a left click selects
 * the object under the mouse (with Ctrl it toggles it and keeps the others); a click on nothing clears
 * the selection.
 */
package com.apstex.gui.ifc.views.view3d.j3d;

import com.apstex.gui.core.j3d.views.view3d.Ifc3DViewJ3D;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.javax.media.j3d.PickInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

public class Ifc3DViewMouseListener extends MouseAdapter
{
	private final Ifc3DViewJ3D mView;
	private int mPressX, mPressY;

	public Ifc3DViewMouseListener(Ifc3DViewJ3D pView)
	{
		mView = pView;
	}

	@Override
	public void mousePressed(MouseEvent pEvent)
	{
		mPressX = pEvent.getX();
		mPressY = pEvent.getY();
	}

	@Override
	public void mouseReleased(MouseEvent pEvent)
	{
		if (!SwingUtilities.isLeftMouseButton(pEvent) || Math.abs(pEvent.getX() - mPressX) + Math.abs(pEvent.getY() - mPressY) > 3)
			return;
		CadObject picked = pick(pEvent);
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
		{
			boolean contained = node.getCadObjectModel().containsCadObject(picked);
			if (!pEvent.isControlDown())
				node.getSelectionModel().deselect(this, node.getSelectionModel().getSelectedObjects(CadObject.class));
			if (contained && pEvent.isControlDown() && picked.isSelected())
				node.getSelectionModel().deselect(this, picked);
			else if (contained)
				node.getSelectionModel().select(this, picked);
		}
	}

	/** @return the nearest visible object under the mouse, null if none */
	protected CadObject pick(MouseEvent pEvent)
	{
		mView.pickCanvas.setShapeLocation(pEvent);
		PickInfo[] infos = mView.pickCanvas.pickAllSorted();
		if (infos != null)
			for (PickInfo info : infos)
			{
				Point3d point = info.getClosestIntersectionPoint();
				if (point == null || !(info.getNode().getUserData() instanceof CadObject))
					continue;
				info.getLocalToVWorld().transform(point);
				if (!mView.isClipped(point) && mView.isInfront(point))
					return (CadObject)info.getNode().getUserData();
			}
		return null;
	}
}
