/*
 * On a right click, picks every scene node under the cursor in distance order, moves each closest
 * hit point from local into world coordinates, and takes the user data of the first hit that is
 * not clipped and lies in front as the picked object. A context menu is then opened at the click
 * position for that object, or with null when nothing qualifies.
 */
package ch.mbh.mbhifc.viewer.gui;

import com.apstex.gui.core.j3d.views.view3d.Ifc3DViewJ3D;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.gui.ifc.views.view3d.j3d.Ifc3DViewMouseListener;
import com.apstex.javax.media.j3d.PickInfo;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.vecmath.Point3d;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MbhIfc3DViewMouseListener extends Ifc3DViewMouseListener {
	private Ifc3DViewJ3D widget;

	public MbhIfc3DViewMouseListener(Ifc3DViewJ3D widget) {
		super(widget);
		this.widget = widget;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			widget.pickCanvas.setShapeLocation(e);
			PickInfo[] infos = widget.pickCanvas.pickAllSorted();
			CadObject pickedObject = null;
			if (infos != null) {
				for (int n = 0; n < infos.length; n++) {
					PickInfo pickInfo = infos[n];
					Transform3D t3d = pickInfo.getLocalToVWorld();
					Point3d ip = pickInfo.getClosestIntersectionPoint();
					if (ip != null) {
						// The clipping and in-front tests below expect world coordinates, so the
						// local hit point is transformed first; the break keeps only the nearest
						// visible hit.
						t3d.transform(ip);
						if (!widget.isClipped(ip) && widget.isInfront(ip)) {
							pickedObject = (CadObject) pickInfo.getNode().getUserData();
							break;
						}
					}
				}
			}
			JPopupMenu popupMenu = new MbhIfc3DViewContextMenu(widget, pickedObject);
			popupMenu.show(widget, e.getPoint().x, e.getPoint().y);
		}
	}
}
