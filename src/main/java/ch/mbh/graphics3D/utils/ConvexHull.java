/*
 * Computes the 2D convex hull of 3D points seen in one coordinate plane. findHull2D sorts the
 * points with that plane's comparator and merges points with equal plane coordinates into new
 * points. It then runs a monotone chain: a lower pass and an upper pass over the sorted list,
 * where sub and cross decide at each step whether the last chain point is dropped.
 */
package ch.mbh.graphics3D.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.vecmath.Point3f;

public class ConvexHull
{

	
	/**
	 * Projects the vertices onto plane pPlan (1 = XY, 2 = YZ, 3 = XZ) and returns the hull of the
	 * projection. The dropped axis is set to pUnusedDimension in every returned point.
	 */
	public static Point3f[] findHull2D(ArrayList<Point3f>pVertices, float pUnusedDimension, int pPlan)
	{
		
		 ArrayList<Point3f> list = new ArrayList<Point3f>();
		 Point3f lastPoint = null;
		 Point3f pointList[];
		 Point3f[] points;
		 
		 switch(pPlan)
		 {
			 case 1:
				 points = pVertices.toArray(new Point3f[0]);
				 Arrays.sort(points, new ComparatorXY());
				 for(int ii=0; ii<points.length; ii++)
				 {
					 // Sorting puts equal plane coordinates next to each other, so comparing with
					 // the last kept point alone removes every duplicate; main's 12 vertices give
					 // 7 distinct XY points.
					 if (lastPoint==null || lastPoint.x != points[ii].x || lastPoint.y!= points[ii].y)
					 {
						 lastPoint = new Point3f(points[ii].x, points[ii].y, pUnusedDimension);
						 list.add(lastPoint);
					 }
				 }
				 break;
			 case 2:
				 points = pVertices.toArray(new Point3f[0]);
				 Arrays.sort(points, new ComparatorYZ());
				 for(int ii=0; ii<points.length; ii++)
				 {
					 if (lastPoint==null || lastPoint.y != points[ii].y || lastPoint.z!= points[ii].z)
					 {
						 lastPoint = new Point3f(pUnusedDimension, points[ii].y, points[ii].z);
						 list.add(lastPoint);
					 }
				 }
				 break;
			 case 3:
				 points = pVertices.toArray(new Point3f[0]);
				 Arrays.sort(points, new ComparatorXZ());
				 for(int ii=0; ii<points.length; ii++)
				 {
					 if (lastPoint==null || lastPoint.x != points[ii].x || lastPoint.z!= points[ii].z)
					 {
						 lastPoint = new Point3f(points[ii].x, pUnusedDimension, points[ii].z);
						 list.add(lastPoint);
					 }
				 }
				 break;
			 // Any other plane value leaves the list empty, so an empty array is returned.
			 default:
				 break;
		 } // End switch
		 
		 // Now calculate the convex hull
		 pointList = list.toArray(new Point3f[0]);
		 int n = pointList.length, k = 0;
		 if (n < 2) return pointList;
	
		 // Each pass adds at most n points, so 2n slots are enough.
		 Point3f[] ans = new Point3f[2 * n];
		 int start = k;
	
		 for (int i = 0; i < n; i++) 
		 {
		     Point3f p = pointList[i];
		     while (k - start >= 2 && !(cross(sub(p, ans[k - 1]), sub(p, ans[k - 2]), pPlan) <= 0)) k--;
		     ans[k++] = p;
		 }
		 // Drops the last lower point so the upper pass starts with it again; in main's data the
		 // lower chain (3,2),(10,2),(10,8) hands (10,8) over.
		 --k;
		 start = k;
		 for (int i = n - 1; i >= 0; i--) 
		 {
		     Point3f p = pointList[i];
		     while (k - start >= 2 && !(cross(sub(p, ans[k - 1]), sub(p, ans[k - 2]), pPlan) <= 0)) k--;
		     ans[k++] = p;
		 }
		 
		 // The upper pass ends on the first sorted point again, so it is cut off; main's data
		 // returns (3,2),(10,2),(10,8),(6,8),(3,5).
		 --k;
		 return Arrays.copyOf(ans, k);
	}

	
	 /**
	  * Z component of the 2D cross product on the plane's two axes; its sign gives the turn
	  * direction.
	  */
	 private static float cross(Point3f p1, Point3f p2, int pPlan) 
	 {
		 switch(pPlan)
		 {
		 	case 1:
		 		return p1.x * p2.y - p1.y * p2.x; 
		 	case 2:
		 		return p1.y * p2.z - p1.z * p2.y; 
		 	case 3:
		 		return p1.x * p2.z - p1.z * p2.x;
			 // default = PLAN_XY
			 default:
				 return p1.x * p2.y - p1.y * p2.x; 
		 }
	 }
	 
	 private static Point3f sub(Point3f p1, Point3f p2)
	 {
		 return new Point3f(p1.x-p2.x, p1.y-p2.y, p1.z-p2.z ); 		 
	 }
		
	 private static class ComparatorXY implements Comparator<Point3f>
	 {
		 @Override
		 public int compare(Point3f o1, Point3f o2) 
		 {
			if (o1.x == o2.x)
				return Float.compare(o1.y, o2.y);
			else
				return Float.compare(o1.x, o2.x);
		 }    
	}
	 
	 /**
	  * Orders by z first, then by y.
	  */
	 private static class ComparatorYZ implements Comparator<Point3f>
	 {
		 @Override
		 public int compare(Point3f o1, Point3f o2) 
		 {
			 if (o1.z == o2.z)
					return Float.compare(o1.y, o2.y);
				else
					return Float.compare(o1.z, o2.z);
		 }    
	 }
	 
	 private static class ComparatorXZ implements Comparator<Point3f>
	 {
		 @Override
		 public int compare(Point3f o1, Point3f o2) 
		 {
			 if (o1.x == o2.x)
					return Float.compare(o1.z, o2.z);
				else
					return Float.compare(o1.x, o2.x);
		 }    
	}
	 
	 
	 /**
	  * Prints the XY hull of twelve sample vertices, with z set to 0 in every printed point.
	  */
	 public static void main(String args[])
	 {
		 	ArrayList<Point3f> vertices = new ArrayList<Point3f>();
		 	vertices.add(new Point3f(10,8,3));
		 	vertices.add(new Point3f(3,5,1));
		 	vertices.add(new Point3f(3,2,3));
		 	vertices.add(new Point3f(7,4,2));
		 	vertices.add(new Point3f(6,8,1));
		 	vertices.add(new Point3f(10,2,1));
		 	vertices.add(new Point3f(3,5,3));
		 	vertices.add(new Point3f(5,3,1));
		 	vertices.add(new Point3f(10,2,3));
		 	vertices.add(new Point3f(6,8,3));
		 	vertices.add(new Point3f(10,8,1));
		 	vertices.add(new Point3f(3,2,1));
		 	Point3f hull[] = findHull2D(vertices, 0, 1);
		 	for(int ii=0; ii<hull.length; ii++)
		 	{
		 		System.out.println("Point at: " + ii + ": " + hull[ii]);
		 	}
	 }
	
}
