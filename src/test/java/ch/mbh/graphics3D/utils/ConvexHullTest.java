package ch.mbh.graphics3D.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

class ConvexHullTest
{
	private static ArrayList<Point3f> points(float[][] pCoordinates)
	{
		ArrayList<Point3f> list = new ArrayList<Point3f>();
		for (float[] c : pCoordinates)
			list.add(new Point3f(c[0], c[1], c[2]));
		return list;
	}

	@Test
	void hullOfPlanXYDropsInnerPointsAndDuplicates()
	{
		// a box 0..8 x 0..4 in two layers (z = 0 and z = 5) with inner points
		ArrayList<Point3f> vertices = points(new float[][] {
			{8, 4, 0}, {2, 2, 5}, {0, 0, 5}, {8, 0, 0}, {0, 4, 0}, {4, 1, 0},
			{0, 0, 0}, {8, 4, 5}, {8, 0, 5}, {0, 4, 5}, {6, 3, 5}});
		Point3f[] hull = ConvexHull.findHull2D(vertices, -1, 1);
		assertArrayEquals(new Point3f[] {
			new Point3f(0, 0, -1), new Point3f(8, 0, -1), new Point3f(8, 4, -1), new Point3f(0, 4, -1)}, hull);
	}

	@Test
	void hullOfPlanXZSortsFractionalCoordinates()
	{
		// coordinates closer than 1 apart must still be sorted by value
		ArrayList<Point3f> vertices = points(new float[][] {
			{0.5f, 7, 1}, {0, 7, 0}, {1, 7, 0}, {0.5f, 7, -1}, {0.5f, 7, 0.2f}});
		Point3f[] hull = ConvexHull.findHull2D(vertices, 3, 3);
		assertArrayEquals(new Point3f[] {
			new Point3f(0, 3, 0), new Point3f(0.5f, 3, -1), new Point3f(1, 3, 0), new Point3f(0.5f, 3, 1)}, hull);
	}

	@Test
	void hullOfPlanYZDropsInnerPointsAndDuplicates()
	{
		// a box 0..4 x 0..2 in plan YZ at x = 5 and x = 0, with a point inside
		ArrayList<Point3f> vertices = points(new float[][] {
			{5, 0, 0}, {0, 4, 2}, {0, 0, 0}, {5, 4, 2}, {0, 2, 1}, {0, 4, 0}, {5, 0, 2}});
		Point3f[] hull = ConvexHull.findHull2D(vertices, -1, 2);
		assertArrayEquals(new Point3f[] {
			new Point3f(-1, 0, 0), new Point3f(-1, 4, 0), new Point3f(-1, 4, 2), new Point3f(-1, 0, 2)}, hull);
	}

	@Test
	void hullOfOneDistinctPointIsThatPoint()
	{
		// two vertices one above the other project onto one point of plan XY
		Point3f[] hull = ConvexHull.findHull2D(points(new float[][] {{3, 2, 0}, {3, 2, 5}}), 0, 1);
		assertArrayEquals(new Point3f[] {new Point3f(3, 2, 0)}, hull);
	}

	@Test
	void transformGivesTheTranslationItHoldsNow()
	{
		MTransform3D transform = new MTransform3D();
		transform.setTranslation(1f, 2f, 3f);
		transform.setTranslation(4.0, 5.0, 6.0);
		Point3f translation = new Point3f();
		transform.getTranslation(translation);
		assertEquals(new Point3f(4, 5, 6), translation);
		Point3f copied = new Point3f();
		new MTransform3D(transform).getTranslation(copied);
		assertEquals(new Point3f(4, 5, 6), copied);
	}

	@Test
	void cloneKeepsTheTranslationSetLast()
	{
		MTransform3D transform = new MTransform3D();
		transform.setTranslation(1f, 2f, 3f);
		transform.setTranslation(4.0, 5.0, 6.0);
		Point3f cloned = new Point3f();
		transform.clone().getTranslation(cloned);
		assertEquals(new Point3f(4, 5, 6), cloned);
	}
}
