package com.dradaren.ancoGraphics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

class AEditorMouseTest
{
	private final List<Object> mEvents = new ArrayList<Object>();

	private final ADefaultGraphicsListener mListener = new ADefaultGraphicsListener()
	{
		protected void dragEnded(Point pPoint, I_GraphicElement pElement)
		{
			mEvents.add(pElement);
		}

		protected void moveEnded(Point pPoint, I_GraphicElement pElement)
		{
		}

		protected void rotateEnded(MouseEvent pEvent, I_GraphicElement pElement)
		{
		}

		protected void stretchEnded(ARubberband pRubberband)
		{
			mEvents.add(pRubberband.getBounds());
		}
	};

	private void mouse(A_DrawingPanel pPanel, int pId, Point2D pWorld)
	{
		Point2D device = ((A2dDrawingPanel)pPanel).getDrawList().getTransform().transform(pWorld, null);
		MouseEvent event = new MouseEvent(pPanel, pId, 0, pId == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
				(int)Math.round(device.getX()), (int)Math.round(device.getY()), 1, false, MouseEvent.BUTTON1);
		if(pId == MouseEvent.MOUSE_DRAGGED)
		{
			mListener.mouseDragged(event);
		}
		else if(pId == MouseEvent.MOUSE_PRESSED)
		{
			mListener.mousePressed(event);
		}
		else
		{
			mListener.mouseReleased(event);
		}
	}

	@Test
	void pickingSelectsAndDragsAnElementStretchingOnEmptyGroundEndsInStretchEnded()
	{
		AEditor editor = AEditor.createSimpleEditor();
		ADefaultDrawList list = new ADefaultDrawList();
		AShapeDimensionLine line = new AShapeDimensionLine();
		line.setLine(0, 0, 1000, 0, 1000);
		line.setMassFactor(10);
		list.addElement(line);
		editor.setDrawList(list);
		editor.addGraphicsListener(mListener);
		mListener.setDrawList(list);
		A_DrawingPanel panel = editor.getDrawingPanel();
		panel.setSize(500, 300);
		panel.paint(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals("100", line.getMeasureText());

		// press on the measure line (12 pixels from the measured points), drag it 30 pixels further
		double pixel = 1.0 / panel.getScale();
		mouse(panel, MouseEvent.MOUSE_PRESSED, new Point2D.Double(500, 12 * pixel));
		assertTrue(line.isSelected());
		mouse(panel, MouseEvent.MOUSE_DRAGGED, new Point2D.Double(500, 42 * pixel));
		mouse(panel, MouseEvent.MOUSE_RELEASED, new Point2D.Double(500, 42 * pixel));
		assertSame(line, mEvents.get(0));
		assertEquals(42 * pixel, line.getEffLineDistance(), 2 * pixel);

		// a press on empty ground deselects, the drag stretches a rubber band
		mouse(panel, MouseEvent.MOUSE_PRESSED, new Point2D.Double(200, -300));
		assertNotEquals(true, line.isSelected());
		mouse(panel, MouseEvent.MOUSE_DRAGGED, new Point2D.Double(600, -100));
		mouse(panel, MouseEvent.MOUSE_RELEASED, new Point2D.Double(600, -100));
		Rectangle2D bounds = (Rectangle2D)mEvents.get(1);
		assertEquals(200, bounds.getMinX(), 2 * pixel);
		assertEquals(400, bounds.getWidth(), 2 * pixel);
		assertEquals(200, bounds.getHeight(), 2 * pixel);
		assertNull(mListener.getRubberband2d());
	}
}
