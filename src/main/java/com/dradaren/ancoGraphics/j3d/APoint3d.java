package com.dradaren.ancoGraphics.j3d;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

/**
 * A point of the 3D world that also keeps the distance (delta) to the mouse point by which it is
 * dragged, so that the grabbed point stays under the mouse.
 */
public class APoint3d extends Point3d
{
	static final long serialVersionUID = 3170557519413587455L;

	/** Distance from the mouse point to this point, set by setDifferenceTo...(). */
	public double deltaX = 0.0;
	public double deltaY = 0.0;
	public double deltaZ = 0.0;

	public APoint3d()
	{
		super();
	}

	public APoint3d(double pX, double pY, double pZ)
	{
		super(pX, pY, pZ);
	}

	public APoint3d(Tuple3d pPoint)
	{
		super(pPoint);
	}

	public APoint3d(Tuple3f pPoint)
	{
		super(pPoint);
	}

	public double[] getPointAsArray()
	{
		return new double[] {x, y, z};
	}

	/** Keeps the distance of this point to the world point (all three axes). */
	public void setDifferenceToWorldPoint(Tuple3f pWorldPoint)
	{
		deltaX = x - pWorldPoint.x;
		deltaY = y - pWorldPoint.y;
		deltaZ = z - pWorldPoint.z;
	}

	/** Moves this point to the world point plus the kept distance. */
	public void setToWorldPoint(Tuple3f pWorldPoint)
	{
		x = pWorldPoint.x + deltaX;
		y = pWorldPoint.y + deltaY;
		z = pWorldPoint.z + deltaZ;
	}

	/**
	 * Keeps the distance to a mouse point given in the two axes of a plan: 1 = XY (x, y),
	 * 2 = YZ (z, y), 3 = XZ (x, z).
	 */
	public void setDifferenceToMousePoint(double pMouseX, double pMouseY, int pPlan)
	{
		switch(pPlan)
		{
			case 2:
				deltaZ = z - pMouseX;
				deltaY = y - pMouseY;
				deltaX = 0.0;
				break;
			case 3:
				deltaX = x - pMouseX;
				deltaZ = z - pMouseY;
				deltaY = 0.0;
				break;
			default:
				deltaX = x - pMouseX;
				deltaY = y - pMouseY;
				deltaZ = 0.0;
		}
	}

	/** Moves this point to the mouse point of the plan plus the kept distance. */
	public void setToMousePoint(double pMouseX, double pMouseY, int pPlan)
	{
		switch(pPlan)
		{
			case 2:
				z = pMouseX + deltaZ;
				y = pMouseY + deltaY;
				break;
			case 3:
				x = pMouseX + deltaX;
				z = pMouseY + deltaZ;
				break;
			default:
				x = pMouseX + deltaX;
				y = pMouseY + deltaY;
		}
	}
}
