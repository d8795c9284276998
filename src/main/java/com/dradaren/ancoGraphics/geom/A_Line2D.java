package com.dradaren.ancoGraphics.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import com.dradaren.ancoGraphics.j3d.APoint3d;

/**
 * Lines of a plan with the intersections the editors need.
 */
public abstract class A_Line2D extends Line2D
{
	/**
	 * A line in the two axes of a plan (1 = XY, 2 = YZ with z horizontal, 3 = XZ). Points of the
	 * 3D world are read in these two axes.
	 */
	public static class Float extends Line2D.Float
	{
		static final long serialVersionUID = 8396541126283649120L;

		private int mPlan;

		public Float(float pX1, float pY1, float pX2, float pY2, int pPlan)
		{
			super(pX1, pY1, pX2, pY2);
			mPlan = pPlan;
		}

		public int getPlan()
		{
			return mPlan;
		}

		/** Foot of the perpendicular from the point to this (endless) line. */
		public Point2D getIntersOfRectangular(Point2D pPoint)
		{
			double[] foot = foot(pPoint.getX(), pPoint.getY());
			return new Point2D.Double(foot[0], foot[1]);
		}

		/**
		 * Foot of the perpendicular from the point, read in the axes of the plan, to this line;
		 * the third coordinate is taken from the point. Null for a line of length zero.
		 */
		public APoint3d getIntersOfRectangular(APoint3d pPoint)
		{
			if(x1 == x2 && y1 == y2)
			{
				return null;
			}
			double[] p = toPlan(pPoint);
			double[] foot = foot(p[0], p[1]);
			return fromPlan(foot[0], foot[1], pPoint);
		}

		/**
		 * Intersection of this segment with the line through the point at the given angle
		 * (degrees, 0 = along the first axis of the plan). Null if they are parallel or the
		 * intersection lies outside this segment.
		 */
		public APoint3d getLineIntersection(APoint3d pPoint, double pAngle)
		{
			double[] p = toPlan(pPoint);
			double dx = Math.cos(Math.toRadians(pAngle));
			double dy = Math.sin(Math.toRadians(pAngle));
			double ex = x2 - x1;
			double ey = y2 - y1;
			double denominator = ex * dy - ey * dx;
			if(Math.abs(denominator) < 1e-12)
			{
				return null;
			}
			// x1 + t*e = p + s*d
			double t = ((p[0] - x1) * dy - (p[1] - y1) * dx) / denominator;
			if(t < -1e-9 || t > 1 + 1e-9)
			{
				return null;
			}
			return fromPlan(x1 + t * ex, y1 + t * ey, pPoint);
		}

		private double[] foot(double pX, double pY)
		{
			double ex = x2 - x1;
			double ey = y2 - y1;
			double length2 = ex * ex + ey * ey;
			if(length2 == 0.0)
			{
				return new double[] {x1, y1};
			}
			double t = ((pX - x1) * ex + (pY - y1) * ey) / length2;
			return new double[] {x1 + t * ex, y1 + t * ey};
		}

		private double[] toPlan(APoint3d pPoint)
		{
			switch(mPlan)
			{
				case 2:
					return new double[] {pPoint.z, pPoint.y};
				case 3:
					return new double[] {pPoint.x, pPoint.z};
				default:
					return new double[] {pPoint.x, pPoint.y};
			}
		}

		private APoint3d fromPlan(double pA, double pB, APoint3d pPoint)
		{
			switch(mPlan)
			{
				case 2:
					return new APoint3d(pPoint.x, pB, pA);
				case 3:
					return new APoint3d(pA, pPoint.y, pB);
				default:
					return new APoint3d(pA, pB, pPoint.z);
			}
		}
	}
}
