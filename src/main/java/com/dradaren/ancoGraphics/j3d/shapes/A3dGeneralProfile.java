package com.dradaren.ancoGraphics.j3d.shapes;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import ch.mbh.graphics3D.shapes.MProfile;
import ch.mbh.graphics3D.shapes.MSelection;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

/**
 * A body extruded along x through a series of cross sections. Each cross section is a polygon in
 * the y-z plane; all cross sections have the same number of points and neighbouring sections are
 * joined point by point. Coordinates are kept relative to the anchor point. The profile knows its
 * volume, centre of gravity and weight and builds its 3D shape ({@link MProfile} per segment plus
 * a selection shape) and its 2D views.
 */
public class A3dGeneralProfile extends A3dGraphicsElement
{
	static final long serialVersionUID = -1954623770931457421L;

	/** Centre of gravity in world coordinates, set by calculateCenterOfGravity(). */
	protected APoint3d mCenterOfGravity = null;

	/** Volume in mm3 (getVolume() returns m3). */
	protected double mVolume = 0.0;

	/** Weight, set by the application. */
	protected double mWeight = 0.0;

	private ArrayList<CrossSection> mCrossSections = new ArrayList<CrossSection>();
	private A3dGeneralProfile mParent = null;
	private int mSelectionLayer = 1000;
	private transient MSelection mSelection = null;
	private transient MProfile[] mProfiles = null;

	public A3dGeneralProfile()
	{
		super();
	}

	public A3dGeneralProfile(String pKey)
	{
		super();
		setKey(pKey);
	}

	/** A profile with its anchor point at (x, y, z). */
	public A3dGeneralProfile(String pKey, double pX, double pY, double pZ)
	{
		super();
		setKey(pKey);
		mAnchorPoint.set(pX, pY, pZ);
	}

	// ---- cross sections ---------------------------------------------------------------------

	/** Forgets the cross sections; the subclass defines them anew. */
	@Override
	public void createShape()
	{
		super.createShape();
		mCrossSections.clear();
		mCenterOfGravity = null;
	}

	/** Starts the profile with a first cross section of pPointCount points at x = 0. */
	public CrossSection createCrossSection(int pPointCount)
	{
		mCrossSections.clear();
		CrossSection crossSection = new CrossSection(pPointCount, 0.0);
		mCrossSections.add(crossSection);
		return crossSection;
	}

	/** Adds a cross section pLength further along x, a copy of the last one. */
	public CrossSection addCrossSection(int pLength)
	{
		CrossSection last = mCrossSections.get(mCrossSections.size() - 1);
		CrossSection crossSection = new CrossSection(last, pLength);
		mCrossSections.add(crossSection);
		mCenterOfGravity = null;
		return crossSection;
	}

	public CrossSection getCrossSection(int pIndex)
	{
		return mCrossSections.get(pIndex);
	}

	public int getCrossSectionCount()
	{
		return mCrossSections.size();
	}

	/** Coordinates (x, y, z) of a point relative to the anchor point. */
	public double[] getCoordinate(int pCrossSection, int pIndex)
	{
		APoint3d point = mCrossSections.get(pCrossSection).mPoints[pIndex];
		return new double[] {point.x, point.y, point.z};
	}

	/** Adds the world coordinates of all points of the profile to the list. */
	public void fillCoordinates(ArrayList<APoint3d> pCoordinates)
	{
		for(CrossSection crossSection : mCrossSections)
		{
			for(int ii = 0; ii < crossSection.mCount; ii++)
			{
				APoint3d point = new APoint3d(crossSection.mPoints[ii]);
				point.add(mAnchorPoint);
				pCoordinates.add(point);
			}
		}
	}

	/** The box around all points in world coordinates. */
	public BoundingBox getBoundingBox()
	{
		ArrayList<APoint3d> points = new ArrayList<APoint3d>();
		fillCoordinates(points);
		if(points.isEmpty())
		{
			return new BoundingBox(new Point3d(mAnchorPoint), new Point3d(mAnchorPoint));
		}
		Point3d lower = new Point3d(points.get(0));
		Point3d upper = new Point3d(points.get(0));
		for(APoint3d p : points)
		{
			lower.set(Math.min(lower.x, p.x), Math.min(lower.y, p.y), Math.min(lower.z, p.z));
			upper.set(Math.max(upper.x, p.x), Math.max(upper.y, p.y), Math.max(upper.z, p.z));
		}
		return new BoundingBox(lower, upper);
	}

	// ---- mass -------------------------------------------------------------------------------

	/**
	 * Computes volume and centre of gravity. Between two cross sections the points run straight,
	 * so area and moments are polynomials of degree at most three along x and Simpson's rule over
	 * the ends and the middle section is exact.
	 */
	public APoint3d calculateCenterOfGravity()
	{
		double volume = 0.0;
		double mx = 0.0, my = 0.0, mz = 0.0;
		for(int ii = 0; ii + 1 < mCrossSections.size(); ii++)
		{
			CrossSection cs0 = mCrossSections.get(ii);
			CrossSection cs1 = mCrossSections.get(ii + 1);
			double x0 = cs0.getX();
			double x1 = cs1.getX();
			double length = x1 - x0;
			double[] s0 = cs0.getSectionValues(null, 0.0);
			double[] sm = cs0.getSectionValues(cs1, 0.5);
			double[] s1 = cs1.getSectionValues(null, 0.0);
			double xm = (x0 + x1) / 2.0;
			volume += length / 6.0 * (s0[0] + 4 * sm[0] + s1[0]);
			mx += length / 6.0 * (x0 * s0[0] + 4 * xm * sm[0] + x1 * s1[0]);
			my += length / 6.0 * (s0[1] + 4 * sm[1] + s1[1]);
			mz += length / 6.0 * (s0[2] + 4 * sm[2] + s1[2]);
		}
		mVolume = Math.abs(volume);
		mCenterOfGravity = new APoint3d(mAnchorPoint);
		if(volume != 0.0)
		{
			mCenterOfGravity.x += mx / volume;
			mCenterOfGravity.y += my / volume;
			mCenterOfGravity.z += mz / volume;
		}
		return mCenterOfGravity;
	}

	public APoint3d getCenterOfGravity()
	{
		if(mCenterOfGravity == null)
		{
			calculateCenterOfGravity();
		}
		return mCenterOfGravity;
	}

	/** The volume in m3 (coordinates are mm). */
	public double getVolume()
	{
		if(mCenterOfGravity == null)
		{
			calculateCenterOfGravity();
		}
		return mVolume * 1.0E-9;
	}

	public double getWeight()
	{
		return mWeight;
	}

	public void setWeight(double pWeight)
	{
		mWeight = pWeight;
	}

	// ---- 3D shape ---------------------------------------------------------------------------

	/** Builds the scene groups and the profiles, see {@link #createProfiles3d()}. */
	@Override
	public void createShape3d()
	{
		createBranchGroup();
		createProfiles3d();
	}

	/** Builds the profiles; by default selectable and with border lines. */
	public MProfile[] createProfiles3d()
	{
		return createProfiles3d(true, true);
	}

	/**
	 * Builds one 3D profile per segment between neighbouring cross sections and, if selectable, the
	 * selection shape over all points; with pBorderLines the faces get their border lines and
	 * dimension line points.
	 */
	public MProfile[] createProfiles3d(boolean pSelectable, boolean pBorderLines)
	{
		removeProfiles();
		m3dShapeList.clear();
		int count = Math.max(0, mCrossSections.size() - 1);
		mProfiles = new MProfile[count];
		for(int ii = 0; ii < count; ii++)
		{
			mProfiles[ii] = createSegment(ii, pSelectable, pBorderLines);
		}
		if(pSelectable && count > 0)
		{
			mSelection = new MSelection(getKey(), getUserObject(), mSelectionLayer);
			for(CrossSection crossSection : mCrossSections)
			{
				mSelection.addVertices(crossSection.getWorldPoints(false));
			}
			mSelection.buildShape();
			add3dSceneNode(mSelection);
		}
		calculateExtent();
		return mProfiles;
	}

	/** Builds a one-segment body (the first two cross sections) in a new scene of its own. */
	public MProfile createCube3d(boolean pSelectable, boolean pBorderLines)
	{
		createBranchGroup();
		m3dShapeList.clear();
		mProfiles = new MProfile[] {createSegment(0, pSelectable, pBorderLines)};
		calculateExtent();
		return mProfiles[0];
	}

	private MProfile createSegment(int pIndex, boolean pSelectable, boolean pBorderLines)
	{
		Point3f[] body = mCrossSections.get(pIndex).getWorldPoints(true);
		Point3f[] cap = mCrossSections.get(pIndex + 1).getWorldPoints(true);
		MProfile profile = new MProfile(body, cap, getKey() + pIndex, getUserObject(), pSelectable, mSelectionLayer);
		if(get3dAppearance() != null)
		{
			profile.setAppearance(get3dAppearance());
		}
		if(pBorderLines)
		{
			profile.createBorderLinesAndPoints();
		}
		add3dSceneNode(profile);
		m3dShapeList.add(new ProfileView(body, cap));
		return profile;
	}

	/** Picking a part of the profile selects its parent, if it has one. */
	private Object getUserObject()
	{
		return mParent != null ? mParent : this;
	}

	private void removeProfiles()
	{
		if(getTransformGroup() != null)
		{
			if(mProfiles != null)
			{
				for(MProfile profile : mProfiles)
				{
					if(profile != null && profile.getParent() == getTransformGroup())
					{
						getTransformGroup().removeChild(profile);
					}
				}
			}
			if(mSelection != null && mSelection.getParent() == getTransformGroup())
			{
				getTransformGroup().removeChild(mSelection);
			}
		}
		mSelection = null;
	}

	/** Sets the extent from the points, unless the subclass has set it. */
	private void calculateExtent()
	{
		if(mMinX != Integer.MAX_VALUE)
		{
			return;
		}
		BoundingBox box = getBoundingBox();
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		box.getLower(lower);
		box.getUpper(upper);
		mMinX = (int)Math.floor(lower.x);
		mMaxX = (int)Math.ceil(upper.x);
		mMinY = (int)Math.floor(lower.y);
		mMaxY = (int)Math.ceil(upper.y);
		mMinZ = (int)Math.floor(lower.z);
		mMaxZ = (int)Math.ceil(upper.z);
	}

	public void set3dTransparency(float pTransparency)
	{
		if(get3dAppearance() != null)
		{
			get3dAppearance().setTransparency(pTransparency);
		}
	}

	/** The selection shape built with the profiles, null before. */
	public MSelection getSelectionShape()
	{
		return mSelection;
	}

	public int getSelectionLayer()
	{
		return mSelectionLayer;
	}

	public void setSelectionLayer(int pSelectionLayer)
	{
		mSelectionLayer = pSelectionLayer;
		if(mSelection != null)
		{
			mSelection.setSelectionLayer(pSelectionLayer);
		}
	}

	public A3dGeneralProfile getParent()
	{
		return mParent;
	}

	public void setParent(A3dGeneralProfile pParent)
	{
		mParent = pParent;
	}

	@Override
	public void delete(boolean pDeleteObject)
	{
		if(pDeleteObject && mProfiles != null)
		{
			for(MProfile profile : mProfiles)
			{
				if(profile != null)
				{
					profile.delete();
				}
			}
			mProfiles = null;
			mSelection = null;
		}
		super.delete(pDeleteObject);
	}

	/** A copy with its own cross sections and without scene nodes. */
	@Override
	public Object clone()
	{
		A3dGeneralProfile copy = (A3dGeneralProfile)super.clone();
		copy.mCrossSections = new ArrayList<CrossSection>();
		for(CrossSection crossSection : mCrossSections)
		{
			copy.mCrossSections.add(copy.new CrossSection(crossSection, 0));
		}
		copy.mCenterOfGravity = mCenterOfGravity == null ? null : new APoint3d(mCenterOfGravity);
		copy.mProfiles = null;
		copy.mSelection = null;
		return copy;
	}

	// ---- cross section ----------------------------------------------------------------------

	/**
	 * A polygon in the y-z plane at a position along x. Points are relative to the anchor point of
	 * the profile.
	 */
	public class CrossSection implements Serializable
	{
		static final long serialVersionUID = -7028318393813612519L;

		private APoint3d[] mPoints;
		private int mCount = 0;
		private double mX;

		CrossSection(int pPointCount, double pX)
		{
			mPoints = new APoint3d[pPointCount];
			mX = pX;
			for(int ii = 0; ii < pPointCount; ii++)
			{
				mPoints[ii] = new APoint3d(pX, 0.0, 0.0);
			}
		}

		/** A copy of pSource moved pLength along x. */
		CrossSection(CrossSection pSource, int pLength)
		{
			mPoints = new APoint3d[pSource.mPoints.length];
			mCount = pSource.mCount;
			mX = pSource.mX + pLength;
			for(int ii = 0; ii < mPoints.length; ii++)
			{
				mPoints[ii] = new APoint3d(pSource.mPoints[ii].x + pLength, pSource.mPoints[ii].y, pSource.mPoints[ii].z);
			}
		}

		/** Sets the next point (y, z relative to the anchor point). */
		public void addPoint(APoint3d pAnchorPoint, double pY, double pZ)
		{
			if(mCount == mPoints.length)
			{
				mPoints = Arrays.copyOf(mPoints, mCount + 1);
			}
			mPoints[mCount++] = new APoint3d(mX, pY, pZ);
			mCenterOfGravity = null;
		}

		public void addPoint(APoint3d pAnchorPoint, double pY, double pZ, boolean pVisible)
		{
			addPoint(pAnchorPoint, pY, pZ);
		}

		/** Moves a point (y, z relative to the anchor point, x shifted by pDeltaX). */
		public void changePoint(APoint3d pAnchorPoint, int pIndex, double pY, double pZ, int pDeltaX)
		{
			mPoints[pIndex].set(mX + pDeltaX, pY, pZ);
			mCenterOfGravity = null;
			mCount = Math.max(mCount, pIndex + 1);
		}

		/** Sets a point from world coordinates. */
		public void setAbsoluteCoordinate(int pIndex, double pX, double pY, Double pZ)
		{
			mPoints[pIndex].set(pX - mAnchorPoint.x, pY - mAnchorPoint.y, pZ - mAnchorPoint.z);
			mCenterOfGravity = null;
			mCount = Math.max(mCount, pIndex + 1);
			if(pIndex == 0)
			{
				mX = pX - mAnchorPoint.x;
			}
		}

		public double getX()
		{
			return mX;
		}

		/** The points in world coordinates (as setPolygon and the rubber band give them back). */
		public APoint3d[] getCoordinates()
		{
			APoint3d[] points = new APoint3d[mCount];
			for(int ii = 0; ii < mCount; ii++)
			{
				points[ii] = new APoint3d(mPoints[ii]);
				points[ii].add(mAnchorPoint);
			}
			return points;
		}

		/** Height (y) and thickness (z) of the section as a rectangle (x = z, y = y). */
		public Rectangle2D getBoundsYZ(APoint3d pAnchorPoint)
		{
			Path2D.Double path = new Path2D.Double();
			for(int ii = 0; ii < mCount; ii++)
			{
				if(ii == 0)
				{
					path.moveTo(mPoints[ii].z, mPoints[ii].y);
				}
				else
				{
					path.lineTo(mPoints[ii].z, mPoints[ii].y);
				}
			}
			return path.getBounds2D();
		}

		/** The area of the section polygon (mm2). */
		public double getArea()
		{
			return Math.abs(getSectionValues(null, 0.0)[0]);
		}

		/**
		 * Signed area A and first moments (A*y, A*z) of this section, or of the section between
		 * this one and pOther at the fraction pT.
		 */
		double[] getSectionValues(CrossSection pOther, double pT)
		{
			double area = 0.0, sy = 0.0, sz = 0.0;
			for(int ii = 0; ii < mCount; ii++)
			{
				int jj = (ii + 1) % mCount;
				double y0 = at(pOther, ii, pT, true), z0 = at(pOther, ii, pT, false);
				double y1 = at(pOther, jj, pT, true), z1 = at(pOther, jj, pT, false);
				double cross = y0 * z1 - y1 * z0;
				area += cross;
				sy += (y0 + y1) * cross;
				sz += (z0 + z1) * cross;
			}
			area /= 2.0;
			return new double[] {area, sy / 6.0, sz / 6.0};
		}

		private double at(CrossSection pOther, int pIndex, double pT, boolean pY)
		{
			double value = pY ? mPoints[pIndex].y : mPoints[pIndex].z;
			if(pOther == null)
			{
				return value;
			}
			double other = pY ? pOther.mPoints[pIndex].y : pOther.mPoints[pIndex].z;
			return value + (other - value) * pT;
		}

		/** The points in world coordinates; closed repeats the first point at the end. */
		Point3f[] getWorldPoints(boolean pClosed)
		{
			Point3f[] points = new Point3f[pClosed ? mCount + 1 : mCount];
			for(int ii = 0; ii < points.length; ii++)
			{
				APoint3d p = mPoints[ii % mCount];
				points[ii] = new Point3f((float)(p.x + mAnchorPoint.x), (float)(p.y + mAnchorPoint.y),
						(float)(p.z + mAnchorPoint.z));
			}
			return points;
		}
	}

	/** The 2D views of one segment: both sections and the edges between them. */
	private static class ProfileView implements I_3dShape, Serializable
	{
		static final long serialVersionUID = 4405587208318209245L;

		private final float[][] mBody;
		private final float[][] mCap;

		ProfileView(Point3f[] pBody, Point3f[] pCap)
		{
			mBody = toArray(pBody);
			mCap = toArray(pCap);
		}

		private static float[][] toArray(Point3f[] pPoints)
		{
			float[][] array = new float[pPoints.length][];
			for(int ii = 0; ii < pPoints.length; ii++)
			{
				array[ii] = new float[] {pPoints[ii].x, pPoints[ii].y, pPoints[ii].z};
			}
			return array;
		}

		private void draw(Graphics2D pG2D, int pA, int pB)
		{
			Path2D.Double path = new Path2D.Double();
			for(float[][] ring : new float[][][] {mBody, mCap})
			{
				path.moveTo(ring[0][pA], ring[0][pB]);
				for(int ii = 1; ii < ring.length; ii++)
				{
					path.lineTo(ring[ii][pA], ring[ii][pB]);
				}
			}
			for(int ii = 0; ii < mBody.length && ii < mCap.length; ii++)
			{
				path.moveTo(mBody[ii][pA], mBody[ii][pB]);
				path.lineTo(mCap[ii][pA], mCap[ii][pB]);
			}
			pG2D.draw(path);
		}

		public void drawXY(Graphics2D pG2D)
		{
			draw(pG2D, 0, 1);
		}

		public void drawYZ(Graphics2D pG2D)
		{
			draw(pG2D, 2, 1);
		}

		public void drawXZ(Graphics2D pG2D)
		{
			draw(pG2D, 0, 2);
		}
	}
}
