package com.dradaren.ancoGraphics.AGraphicExport;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * One building element for the IFC export: its type, its placement (x, y, z), a profile (a 2D
 * shape, or one of the profile types below) swept along its vector (by default the depth along z),
 * its colour and texts.
 */
public class MbhExportGeometry
{
	/** The kinds of building elements. */
	public enum Type
	{
		Column, Plate, Slab, Footing, Beam, Opening, ancoPLUS_Anchor, ancoFORTE_Anchor, ReinforcingBar, ZEUS, ShearClamp
	}

	private final Type mType;
	private final int mNumber;
	private final double mX;
	private final double mY;
	private final double mZ;
	private final double mDepth;
	private final double mAngle;
	private final Shape mProfile;
	private final Color mColour;
	private Vector3d mVector;
	private Point3d mEndPoint = null;
	private String mName = null;
	private String mDescription = null;

	/**
	 * @param pNumber number of pieces
	 * @param pDepth length of the sweep (along z unless a vector is set)
	 * @param pAngle rotation in the x-y plane (radians)
	 */
	public MbhExportGeometry(Type pType, int pNumber, double pX, double pY, double pZ, double pDepth, double pAngle,
			Shape pProfile, Color pColour)
	{
		mType = pType;
		mNumber = pNumber;
		mX = pX;
		mY = pY;
		mZ = pZ;
		mDepth = pDepth;
		mAngle = pAngle;
		mProfile = pProfile;
		mColour = pColour;
		mVector = new Vector3d(0.0, 0.0, pDepth);
	}

	public Type getType()
	{
		return mType;
	}

	public int getNumber()
	{
		return mNumber;
	}

	public double getX()
	{
		return mX;
	}

	public double getY()
	{
		return mY;
	}

	public double getZ()
	{
		return mZ;
	}

	public double getDepth()
	{
		return mDepth;
	}

	public double getAngle()
	{
		return mAngle;
	}

	public Shape getProfile()
	{
		return mProfile;
	}

	public Color getColour()
	{
		return mColour;
	}

	/** The sweep (direction and length). */
	public Vector3d getVector()
	{
		return mVector;
	}

	public void setVector(Vector3d pVector)
	{
		mVector = pVector;
	}

	/** The end of the sweep: the set end point, else the placement plus the vector. */
	public Point3d getEndPoint()
	{
		if(mEndPoint != null)
		{
			return mEndPoint;
		}
		return new Point3d(mX + mVector.x, mY + mVector.y, mZ + mVector.z);
	}

	public void setEndPoint(Point3d pEndPoint)
	{
		mEndPoint = pEndPoint;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String pName)
	{
		mName = pName;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String pDescription)
	{
		mDescription = pDescription;
	}

	/** Outline of a profile symmetric to the y axis, from its (x, y) corners of the right half. */
	private static void symmetric(Path2D.Double pPath, double[][] pRightHalf)
	{
		pPath.moveTo(-pRightHalf[0][0], pRightHalf[0][1]);
		for(double[] p : pRightHalf)
		{
			pPath.lineTo(p[0], p[1]);
		}
		for(int ii = pRightHalf.length - 1; ii >= 0; ii--)
		{
			pPath.lineTo(-pRightHalf[ii][0], pRightHalf[ii][1]);
		}
		pPath.closePath();
	}

	/** A flat bar (rectangle width x height, centred on x). */
	public static class IProfile extends Path2D.Double
	{
		static final long serialVersionUID = -3315001846001834761L;

		private final double mWidth;
		private final double mHeight;

		public IProfile(double pWidth, double pHeight)
		{
			mWidth = pWidth;
			mHeight = pHeight;
			symmetric(this, new double[][] {{pWidth / 2, 0}, {pWidth / 2, pHeight}});
		}

		public double getWidth()
		{
			return mWidth;
		}

		public double getHeight()
		{
			return mHeight;
		}
	}

	/** A round bar of the diameter at a local origin. */
	public static class OProfile extends Path2D.Double
	{
		static final long serialVersionUID = 5406563391553213902L;

		private final double mDiameter;
		private final Point3d mLocalOrigin;

		public OProfile(double pDiameter, Point3d pLocalOrigin)
		{
			mDiameter = pDiameter;
			mLocalOrigin = pLocalOrigin;
			double x = pLocalOrigin == null ? 0 : pLocalOrigin.x;
			double y = pLocalOrigin == null ? 0 : pLocalOrigin.y;
			append(new java.awt.geom.Ellipse2D.Double(x - pDiameter / 2, y - pDiameter / 2, pDiameter, pDiameter), false);
		}

		public double getDiameter()
		{
			return mDiameter;
		}

		public Point3d getLocalOrigin()
		{
			return mLocalOrigin;
		}
	}

	/**
	 * A T profile: the web (bw wide) up to hs, the flange (width wide) from hs up to the height.
	 */
	public static class TProfile extends Path2D.Double
	{
		static final long serialVersionUID = -8006213547313391468L;

		private final double mWidth;
		private final double mHeight;
		private final double mBW;
		private final double mHS;

		public TProfile(double pWidth, double pHeight, double pBW, double pHS)
		{
			mWidth = pWidth;
			mHeight = pHeight;
			mBW = pBW;
			mHS = pHS;
			symmetric(this, new double[][] {{pBW / 2, 0}, {pBW / 2, pHS}, {pWidth / 2, pHS}, {pWidth / 2, pHeight}});
		}

		public double getWidth()
		{
			return mWidth;
		}

		public double getHeight()
		{
			return mHeight;
		}

		public double getBW()
		{
			return mBW;
		}

		public double getHS()
		{
			return mHS;
		}
	}

	/**
	 * A U channel: flanges (width wide, hs thick) at the bottom and top of the web (height high,
	 * bw thick).
	 */
	public static class UProfile extends Path2D.Double
	{
		static final long serialVersionUID = 2735905013376429180L;

		private final double mWidth;
		private final double mHeight;
		private final double mBW;
		private final double mHS;

		public UProfile(double pWidth, double pHeight, double pBW, double pHS)
		{
			mWidth = pWidth;
			mHeight = pHeight;
			mBW = pBW;
			mHS = pHS;
			moveTo(0, 0);
			lineTo(pWidth, 0);
			lineTo(pWidth, pHS);
			lineTo(pBW, pHS);
			lineTo(pBW, pHeight - pHS);
			lineTo(pWidth, pHeight - pHS);
			lineTo(pWidth, pHeight);
			lineTo(0, pHeight);
			closePath();
		}

		public double getWidth()
		{
			return mWidth;
		}

		public double getHeight()
		{
			return mHeight;
		}

		public double getBW()
		{
			return mBW;
		}

		public double getHS()
		{
			return mHS;
		}
	}

	/** Cross sections along a spine: each location (in order) with its section shape. */
	public static class Spine extends Path2D.Double
	{
		static final long serialVersionUID = 7195806359733049806L;

		private final LinkedHashMap<Point3d, Shape> mShapes = new LinkedHashMap<Point3d, Shape>();

		public Spine()
		{
		}

		/** Adds the next section of the spine. */
		public void addShape(Point3d pLocation, Shape pShape)
		{
			mShapes.put(pLocation, pShape);
			append(pShape, false);
		}

		public Map<Point3d, Shape> getShapes()
		{
			return mShapes;
		}
	}
}
