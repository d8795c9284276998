package com.dradaren.anco2002.AGraphics;

import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.ADefaultAreaList;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The support areas of the ground plan that the main window marks after a calculation (the area
 * the products are measured from): a rectangle, circle, oval, wall or wall end of the position's
 * size, centred on the origin. A new support area replaces the former one.
 */
public class AAreaList extends ADefaultAreaList<Shape>
{
  static final long serialVersionUID = 3409126648117830162L;

  private void set(Shape pShape)
  {
    clear();
    add(new Area(pShape));
  }

  public void addRectangleSupport(APosition pPosition)
  {
    double a = pPosition.getDeff();
    double b = pPosition.getBeff();
    set(new Rectangle2D.Double(-a / 2, -b / 2, a, b));
  }

  public void addCircleSupport(APosition pPosition)
  {
    double a = pPosition.getDeff();
    set(new Ellipse2D.Double(-a / 2, -a / 2, a, a));
  }

  public void addOvalSupport(APosition pPosition)
  {
    double a = pPosition.getDeff();
    double b = pPosition.getBeff();
    double arc = Math.min(a, b);
    set(new RoundRectangle2D.Double(-a / 2, -b / 2, a, b, arc, arc));
  }

  /**
   * A column inside a wall: the wall legs B1 and B2 of the column's thickness.
   */
  public void addWandSupport(APosition pPosition)
  {
    double d = pPosition.getDeff();
    Area area = new Area(new Rectangle2D.Double(-pPosition.getB1(), -d / 2, pPosition.getB1() + pPosition.getB2(), d));
    area.add(new Area(new Rectangle2D.Double(-d / 2, -d / 2, d, d)));
    set(area);
  }

  /**
   * The end of a wall: the wall of thickness Beff runs from the column to the left.
   */
  public void addEseckSupport(APosition pPosition)
  {
    double a = pPosition.getDeff();
    double b = pPosition.getBeff();
    Area area = new Area(new Rectangle2D.Double(-a / 2, -b / 2, a, b));
    area.add(new Area(new Rectangle2D.Double(-a / 2 - Math.max(pPosition.getB1(), a), -b / 2, Math.max(pPosition.getB1(), a), b)));
    set(area);
  }
}
