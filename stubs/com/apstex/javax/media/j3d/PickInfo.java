/*
 * Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.PickInfo. The real
 * class cannot be extended (no public constructor), so this one carries a copy of a real pick result.
 */
package com.apstex.javax.media.j3d;

import com.apstex.javax.vecmath.Point3d;

public class PickInfo
{
	public static final int PICK_GEOMETRY = javax.media.j3d.PickInfo.PICK_GEOMETRY;
	public static final int SCENEGRAPHPATH = javax.media.j3d.PickInfo.SCENEGRAPHPATH;
	public static final int NODE = javax.media.j3d.PickInfo.NODE;
	public static final int LOCAL_TO_VWORLD = javax.media.j3d.PickInfo.LOCAL_TO_VWORLD;
	public static final int CLOSEST_INTERSECTION_POINT = javax.media.j3d.PickInfo.CLOSEST_INTERSECTION_POINT;

	private final javax.media.j3d.PickInfo mPickInfo;

	public PickInfo(javax.media.j3d.PickInfo pPickInfo)
	{
		mPickInfo = pPickInfo;
	}

	public javax.media.j3d.Node getNode()
	{
		return mPickInfo.getNode();
	}

	/** @return a copy of the transform from the picked node to the virtual world, null if not asked for */
	public Transform3D getLocalToVWorld()
	{
		return mPickInfo.getLocalToVWorld() != null ? new Transform3D(mPickInfo.getLocalToVWorld()) : null;
	}

	/** @return a copy of the closest intersection point in the picked node's coordinates, null if not asked for */
	public Point3d getClosestIntersectionPoint()
	{
		return mPickInfo.getClosestIntersectionPoint() != null ? new Point3d(mPickInfo.getClosestIntersectionPoint()) : null;
	}
}
