package com.dradaren.ancoGraphics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.commands.AToolBarCommandMove;
import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

class AEditorMoveRotateTest
{
	private final List<Object> mEvents = new ArrayList<Object>();
	private final ADefaultDrawList mList = new ADefaultDrawList();
	private final ADefaultGraphicElement mShape = new ADefaultGraphicElement();
	private A_DrawingPanel mPanel;

	private final ADefaultGraphicsListener mListener = new ADefaultGraphicsListener()
	{
		protected void dragEnded(Point pPoint, I_GraphicElement pElement)
		{
		}

		protected void moveEnded(Point pPoint, I_GraphicElement pElement)
		{
			mEvents.add("moveEnded");
			mEvents.add(pElement);
		}

		protected void rotateEnded(MouseEvent pEvent, I_GraphicElement pElement)
		{
			mEvents.add("rotateEnded");
			mEvents.add(pElement);
		}

		protected void stretchEnded(ARubberband pRubberband)
		{
		}

		@Override
		public void propertyChange(java.beans.PropertyChangeEvent pEvent)
		{
			mEvents.add(pEvent.getPropertyName());
		}
	};

	@BeforeEach
	void showSelectedShapeInTheMainEditor()
	{
		mShape.setMovable(true);
		mShape.setX(100);
		mShape.setY(50);
		mList.addElement(mShape);
		AEditor editor = new AEditor(mList, null, new ADefaultToolBarList());
		editor.addGraphicsListener(mListener);
		mListener.setDrawList(mList);
		mPanel = editor.getDrawingPanel();
		mPanel.setSize(500, 300);
		mPanel.paint(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		mShape.setSelected(true);
	}

	private MouseEvent mouse(int pId, double pX, double pY)
	{
		Point2D device = mList.getTransform().transform(new Point2D.Double(pX, pY), null);
		MouseEvent event = new MouseEvent(mPanel, pId, 0, 0, (int)Math.round(device.getX()), (int)Math.round(device.getY()), 1, false,
				MouseEvent.BUTTON1);
		if(pId == MouseEvent.MOUSE_MOVED)
		{
			mListener.mouseMoved(event);
		}
		else
		{
			mListener.mousePressed(event);
		}
		return event;
	}

	@Test
	void moveCommandLetsTheSelectedElementFollowTheMouseUntilThePress()
	{
		AToolBarCommandMove.getInstance().doIt();
		mouse(MouseEvent.MOUSE_MOVED, 300, 200);
		mouse(MouseEvent.MOUSE_MOVED, 500, 260);
		mouse(MouseEvent.MOUSE_PRESSED, 700, 400);
		double pixel = 1.0 / mPanel.getScale();
		assertEquals(500, mShape.getX(), 2 * pixel);
		assertEquals(250, mShape.getY(), 2 * pixel);
		assertEquals(List.of("moveEnded", mShape, "move"), mEvents);
		// the next moves leave it where it is
		mouse(MouseEvent.MOUSE_MOVED, 900, 900);
		assertEquals(500, mShape.getX(), 2 * pixel);
	}

	@Test
	void contextItemDrehenTurnsTheSelectedElementWithTheMouseAboutItsInsertionPoint()
	{
		mListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "rotate"));
		mouse(MouseEvent.MOUSE_MOVED, 300, 50);
		MouseEvent press = mouse(MouseEvent.MOUSE_PRESSED, 100, 250);
		assertEquals(Math.PI / 2, mShape.getRotation(), 0.02);
		assertSame(mShape, mEvents.get(1));
		assertEquals(List.of("rotateEnded", mShape, "rotate"), mEvents);
		assertEquals(MouseEvent.MOUSE_PRESSED, press.getID());
	}
}
