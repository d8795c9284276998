package ch.aliter.jALib.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/** Line in double precision (edge lines of the slab shapes). */
public class ALine2D extends Line2D.Double
{
	private static final long serialVersionUID = 1L;

	public ALine2D()
	{
		super();
	}

	public ALine2D(double pX1, double pY1, double pX2, double pY2)
	{
		super(pX1, pY1, pX2, pY2);
	}

	public ALine2D(Point2D pStart, Point2D pEnd)
	{
		super(pStart, pEnd);
	}
}
