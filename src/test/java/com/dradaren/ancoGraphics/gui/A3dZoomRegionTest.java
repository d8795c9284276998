package com.dradaren.ancoGraphics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;

class A3dZoomRegionTest
{
	private static Point3f world(MCanvas3d pCanvas, int pX, int pY)
	{
		return new Point3f(pCanvas.convertMousePositionToWorld(new MouseEvent(pCanvas, MouseEvent.MOUSE_MOVED, 0, 0, pX, pY, 0, false)));
	}

	@Test
	void zoomedRegionOfThePlanXYFillsTheCanvasAroundItsCentre() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "the canvas needs a display");
		ALibGlobals.setProperties(new ALibPropertiesDAO()
		{
			static final long serialVersionUID = 1L;

			public void saveProperties()
			{
			}
		});
		JFrame frame = new JFrame();
		AEditor[] editor = new AEditor[1];
		A3dDrawList list = new A3dDrawList();
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new AEditor(list, null, null, AEditor.DISPLAY_3D, false);
			frame.add(editor[0]);
			frame.setSize(640, 440);
			frame.setVisible(true);
		});
		try
		{
			Thread.sleep(1500);
			SwingUtilities.invokeAndWait(() -> {
				list.createScene3D();
				editor[0].setPlan(1);
			});
			Thread.sleep(1000);
			MCanvas3d canvas = MGraphics3dGlobals.getCanvas3d();
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			editor[0].getDrawingPanel().zoomRegion(new Rectangle2D.Double(1000, 500, 400, 200));
			Thread.sleep(1000);
			Point3f centre = world(canvas, w / 2, h / 2);
			assertEquals(1200, centre.x, 5);
			assertEquals(600, centre.y, 5);
			// the region's wider side (relative to the canvas) fills the canvas
			double visibleWidth = world(canvas, w, h / 2).x - world(canvas, 0, h / 2).x;
			double visibleHeight = world(canvas, w / 2, 0).y - world(canvas, w / 2, h).y;
			assertEquals(Math.max(400, 200.0 * w / h), visibleWidth, 5);
			assertEquals(Math.max(200, 400.0 * h / w), visibleHeight, 5);
		}
		finally
		{
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
