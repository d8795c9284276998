/*
 * Defines a graphics listener whose handlers for the end of a move, drag, stretch or rotate and
 * for property changes all have empty bodies. Any of these events that reaches an instance is
 * received and has no effect.
 */
package ch.mbh.eList.shapeDB.control;

import com.dradaren.ancoGraphics.ADefaultGraphicsListener;
import com.dradaren.ancoGraphics.rubberband.ARubberband;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

public class GraphicsListener extends ADefaultGraphicsListener {
    protected void moveEnded(Point pPoint, I_GraphicElement pGraphicElement) {
    }

    protected void dragEnded(Point pPoint, I_GraphicElement pGraphicElement) {
    }

    protected void stretchEnded(ARubberband pRubberband) {
    }

    protected void rotateEnded(MouseEvent pMouseEvent, I_GraphicElement pGraphicElement) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvent) {
    }
}
