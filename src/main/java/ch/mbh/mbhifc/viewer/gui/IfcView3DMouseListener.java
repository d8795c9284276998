/*
 * Right-click handler for the 3D IFC view: it picks the nearest visible, unclipped object under
 * the pointer and opens the viewer's context menu for it. It extends the library's 3D view mouse
 * listener and keeps its own reference to the widget for picking and for the clipping tests.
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

/**
 * IfcView3DMouseListener
 * 
 */
public class IfcView3DMouseListener extends Ifc3DViewMouseListener {

    private Ifc3DViewJ3D widget3d;

    public IfcView3DMouseListener(Ifc3DViewJ3D widget3d) {
        super(widget3d);
        this.widget3d = widget3d;
    }

    /**
     * Overrides the inherited click handling without calling super, so clicks other than right
     * clicks do nothing here.
     */
    public void mouseClicked(MouseEvent pEvent) {
        if (SwingUtilities.isRightMouseButton(pEvent)) {

            PickInfo pickInfo;
            Point3d ip;
            Transform3D t3d;
            CadObject obj = null;

            widget3d.pickCanvas.setShapeLocation(pEvent);
            // Hits come sorted nearest first, so the first one that passes the tests below is the
            // closest visible object.
            PickInfo[] result = widget3d.pickCanvas.pickAllSorted();

            // take the nearest visible object that is not clipped
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    pickInfo = result[i];
                    t3d = pickInfo.getLocalToVWorld();
                    ip = pickInfo.getClosestIntersectionPoint();
                    if (ip != null) {
                        // Converts the hit point in place from the shape's local coordinates to
                        // virtual-world coordinates, which is the form isClipped and isInfront are
                        // given.
                        t3d.transform(ip);
                        if (!widget3d.isClipped(ip) && widget3d.isInfront(ip)) {
                            obj = (CadObject) pickInfo.getNode().getUserData();
                            break;
                        }
                    }
                }
            }
            // The menu opens even when nothing acceptable was hit; obj is then null.
            JPopupMenu cm = new IfcView3DContextMenu(widget3d,obj);
            cm.show(widget3d, pEvent.getPoint().x, pEvent.getPoint().y);
        }
    }
}
