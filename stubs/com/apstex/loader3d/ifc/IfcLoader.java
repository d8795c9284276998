/* Stands in for the apstex IFC toolbox (not served by any registry): the 3D loader. It builds one displayed object per
 * project and product of an IFC 2x3 model, nested as the model aggregates and contains them, with Java3D
 * solids from the products' extruded area solids, faceted breps, swept disk solids and mapped items,
 * placed by their local placements, coloured by their styled items, in metres.
 */
package com.apstex.loader3d.ifc;

import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.model.cadobjectmodel.MultiAppearanceShape3D;
import com.apstex.gui.core.model.cadobjectmodel.CadObjectModel;
import com.apstex.ifctoolbox.ifc.IfcArbitraryClosedProfileDef;
import com.apstex.ifctoolbox.ifc.IfcAxis2Placement2D;
import com.apstex.ifctoolbox.ifc.IfcCartesianTransformationOperator3D;
import com.apstex.ifctoolbox.ifc.IfcCircleProfileDef;
import com.apstex.ifctoolbox.ifc.IfcExtrudedAreaSolid;
import com.apstex.ifctoolbox.ifc.IfcFacetedBrep;
import com.apstex.ifctoolbox.ifc.IfcLine;
import com.apstex.ifctoolbox.ifc.IfcLocalPlacement;
import com.apstex.ifctoolbox.ifc.IfcMappedItem;
import com.apstex.ifctoolbox.ifc.IfcObjectDefinition;
import com.apstex.ifctoolbox.ifc.IfcOpeningElement;
import com.apstex.ifctoolbox.ifc.IfcPolyline;
import com.apstex.ifctoolbox.ifc.IfcProduct;
import com.apstex.ifctoolbox.ifc.IfcProject;
import com.apstex.ifctoolbox.ifc.IfcRectangleProfileDef;
import com.apstex.ifctoolbox.ifc.IfcRelAggregates;
import com.apstex.ifctoolbox.ifc.IfcRelContainedInSpatialStructure;
import com.apstex.ifctoolbox.ifc.IfcSIUnit;
import com.apstex.ifctoolbox.ifc.IfcStyledItem;
import com.apstex.ifctoolbox.ifc.IfcSweptDiskSolid;
import com.apstex.javax.media.j3d.IndexedTriangleArray;
import com.apstex.step.core.ClassInterface;
import com.apstex.step.core.DOUBLE;
import com.apstex.step.core.Entity;
import com.apstex.step.core.INTEGER;
import com.apstex.step.model.StepModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class IfcLoader
{
	/** Whether a product whose geometry cannot be built is left without it (else the load fails). */
	public static boolean CATCH_CSG_ERRORS = false;

	private static final int CIRCLE_SEGMENTS = 24;
	private static final Map<String, Double> PREFIXES = Map.of("KILO", 1e3, "HECTO", 1e2, "DECA", 1e1, "DECI", 1e-1, "CENTI", 1e-2,
			"MILLI", 1e-3, "MICRO", 1e-6);

	public static CadObjectModel load(StepModel pModel)
	{
		double unit = getLengthUnit(pModel);
		Map<Object, Color> colors = getStyleColors(pModel);
		CadObjectJ3D root = new CadObjectJ3D();
		CadObjectModel cadObjectModel = new CadObjectModel(root);
		Map<ClassInterface, CadObjectJ3D> objects = new LinkedHashMap<ClassInterface, CadObjectJ3D>();
		for (IfcObjectDefinition definition : pModel.getCollection(IfcObjectDefinition.class))
			if (definition instanceof IfcProject || definition instanceof IfcProduct)
			{
				CadObjectJ3D cadObject = new CadObjectJ3D(definition);
				if (definition instanceof IfcProduct)
					try
					{
						Transform3D t = new Transform3D();
						t.setScale(unit);
						t.mul(getPlacement(get(definition, 5)));
						addShapes(cadObject, definition, t, colors);
					}
					catch (RuntimeException e)
					{
						if (!CATCH_CSG_ERRORS)
							throw e;
						System.err.println("IfcLoader: no geometry for " + cadObject + ": " + e);
					}
				// openings are cut from their elements in the model, they are not shown themselves
				if (definition instanceof IfcOpeningElement)
					cadObject.setVisible(false);
				objects.put(definition, cadObject);
				cadObjectModel.addCadObject(cadObject);
			}
		Map<Object, Object> parents = new HashMap<Object, Object>();
		for (IfcRelAggregates aggregates : pModel.getCollection(IfcRelAggregates.class))
			for (Object part : (Collection<?>)get(aggregates, 5))
				parents.put(part, get(aggregates, 4));
		for (IfcRelContainedInSpatialStructure containment : pModel.getCollection(IfcRelContainedInSpatialStructure.class))
			for (Object element : (Collection<?>)get(containment, 4))
				parents.put(element, get(containment, 5));
		for (Map.Entry<ClassInterface, CadObjectJ3D> entry : objects.entrySet())
		{
			CadObjectJ3D parent = objects.get(parents.get(entry.getKey()));
			(parent != null ? parent : root).addChildObject(entry.getValue());
		}
		return cadObjectModel;
	}

	private static Object get(Object pEntity, int pIndex)
	{
		return ((Entity)pEntity).getAttribute(pIndex);
	}

	private static double number(Object pValue)
	{
		if (pValue instanceof Entity.Typed)
			return number(((Entity.Typed)pValue).getValue());
		if (pValue instanceof DOUBLE)
			return ((DOUBLE)pValue).getValue();
		if (pValue instanceof INTEGER)
			return ((INTEGER)pValue).getValue();
		return ((Number)pValue).doubleValue();
	}

	/** @return metres per length unit of the model (its SI length unit with prefix), 1 without one */
	private static double getLengthUnit(StepModel pModel)
	{
		for (IfcSIUnit unit : pModel.getCollection(IfcSIUnit.class))
			if ("LENGTHUNIT".equals(String.valueOf(get(unit, 1))))
				return get(unit, 2) != null ? PREFIXES.getOrDefault(get(unit, 2).toString(), 1.0) : 1.0;
		return 1.0;
	}

	/** @return the surface colour (with its transparency as alpha) of each styled representation item */
	private static Map<Object, Color> getStyleColors(StepModel pModel)
	{
		Map<Object, Color> colors = new HashMap<Object, Color>();
		for (IfcStyledItem styledItem : pModel.getCollection(IfcStyledItem.class))
			for (Object assignment : (Collection<?>)get(styledItem, 1))
				for (Object style : (Collection<?>)get(assignment, 0))
					if (get(style, 2) instanceof Collection)
						for (Object element : (Collection<?>)get(style, 2))
						{
							Object colour = get(element, 0);
							if (colour instanceof Entity && get(colour, 1) != null)
							{
								double transparency = get(element, 1) != null ? number(get(element, 1)) : 0;
								colors.put(get(styledItem, 0), new Color((float)number(get(colour, 1)), (float)number(get(colour, 2)),
										(float)number(get(colour, 3)), (float)(1 - transparency)));
							}
						}
		return colors;
	}

	/** @return the transform of a local placement (relative to the placement it refers to) */
	private static Transform3D getPlacement(Object pPlacement)
	{
		Transform3D t = new Transform3D();
		if (pPlacement instanceof IfcLocalPlacement)
		{
			t.set(getPlacement(get(pPlacement, 0)));
			t.mul(getAxisPlacement(get(pPlacement, 1)));
		}
		return t;
	}

	/** @return the transform of an IfcAxis2Placement3D or 2D (location, z axis, x direction) */
	private static Transform3D getAxisPlacement(Object pPlacement)
	{
		if (pPlacement == null)
			return new Transform3D();
		if (pPlacement instanceof IfcAxis2Placement2D)
			return createTransform(getPoint(get(pPlacement, 0)), null, getDirection(get(pPlacement, 1)), 1);
		return createTransform(getPoint(get(pPlacement, 0)), getDirection(get(pPlacement, 1)), getDirection(get(pPlacement, 2)), 1);
	}

	private static Transform3D createTransform(Point3d pOrigin, Vector3d pZ, Vector3d pX, double pScale)
	{
		Vector3d z = pZ != null ? new Vector3d(pZ) : new Vector3d(0, 0, 1);
		z.normalize();
		Vector3d x = pX != null ? new Vector3d(pX) : new Vector3d(1, 0, 0);
		x.scaleAdd(-x.dot(z), z, x);
		if (x.length() < 1e-12)
			x = Math.abs(z.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
		x.scaleAdd(-x.dot(z), z, x);
		x.normalize();
		Vector3d y = new Vector3d();
		y.cross(z, x);
		return new Transform3D(new Matrix4d(x.x * pScale, y.x * pScale, z.x * pScale, pOrigin.x, x.y * pScale, y.y * pScale,
				z.y * pScale, pOrigin.y, x.z * pScale, y.z * pScale, z.z * pScale, pOrigin.z, 0, 0, 0, 1));
	}

	private static Point3d getPoint(Object pPoint)
	{
		List<?> coordinates = (List<?>)get(pPoint, 0);
		return new Point3d(number(coordinates.get(0)), number(coordinates.get(1)), coordinates.size() > 2 ? number(coordinates.get(2)) : 0);
	}

	private static Vector3d getDirection(Object pDirection)
	{
		return pDirection == null ? null : new Vector3d(getPoint(pDirection));
	}

	private static void addShapes(CadObjectJ3D pCadObject, Object pProduct, Transform3D pTransform, Map<Object, Color> pColors)
	{
		Object shape = get(pProduct, 6);
		if (shape == null)
			return;
		Map<Color, Mesh> meshes = new LinkedHashMap<Color, Mesh>();
		for (Object representation : (Collection<?>)get(shape, 2))
			for (Object item : (Collection<?>)get(representation, 3))
				addItem(meshes, item, pTransform, pColors, pColors.getOrDefault(item, AppearanceLoader.getStandardColor(pProduct)));
		for (Map.Entry<Color, Mesh> mesh : meshes.entrySet())
			if (!mesh.getValue().mTriangles.isEmpty())
				pCadObject.addShape3D(new MultiAppearanceShape3D(mesh.getValue().createGeometry(), mesh.getKey(), pCadObject));
	}

	private static void addItem(Map<Color, Mesh> pMeshes, Object pItem, Transform3D pTransform, Map<Object, Color> pColors, Color pColor)
	{
		if (pItem instanceof IfcMappedItem)
		{
			Object map = get(pItem, 0);
			Transform3D t = new Transform3D(pTransform);
			t.mul(getOperator(get(pItem, 1)));
			t.mul(getAxisPlacement(get(map, 0)));
			for (Object item : (Collection<?>)get(get(map, 1), 3))
				addItem(pMeshes, item, t, pColors, pColors.getOrDefault(item, pColor));
			return;
		}
		Mesh mesh = pMeshes.computeIfAbsent(pColor, c -> new Mesh());
		if (pItem instanceof IfcExtrudedAreaSolid)
		{
			Transform3D t = new Transform3D(pTransform);
			t.mul(getAxisPlacement(get(pItem, 1)));
			Vector3d extrusion = getDirection(get(pItem, 2));
			extrusion.normalize();
			extrusion.scale(number(get(pItem, 3)));
			mesh.addPrism(getProfile(get(pItem, 0)), extrusion, t);
		}
		else if (pItem instanceof IfcFacetedBrep)
			for (Object face : (Collection<?>)get(get(pItem, 0), 0))
				for (Object bound : (Collection<?>)get(face, 0))
				{
					List<Point3d> polygon = new ArrayList<Point3d>();
					for (Object point : (Collection<?>)get(get(bound, 0), 0))
					{
						Point3d p = getPoint(point);
						pTransform.transform(p);
						polygon.add(p);
					}
					mesh.addPolygon(polygon);
				}
		else if (pItem instanceof IfcSweptDiskSolid)
		{
			double radius = number(get(pItem, 1));
			List<Point3d> path = getCurvePoints(get(pItem, 0), get(pItem, 3), get(pItem, 4));
			for (int i = 0; i + 1 < path.size(); i++)
			{
				Vector3d axis = new Vector3d();
				axis.sub(path.get(i + 1), path.get(i));
				if (axis.length() < 1e-12)
					continue;
				Transform3D t = new Transform3D(pTransform);
				t.mul(createTransform(path.get(i), axis, null, 1));
				mesh.addPrism(getCircle(new Point3d(), null, radius), new Vector3d(0, 0, axis.length()), t);
			}
		}
	}

	/** @return the transform of an IfcCartesianTransformationOperator3D (axes, origin, scale) */
	private static Transform3D getOperator(Object pOperator)
	{
		if (!(pOperator instanceof IfcCartesianTransformationOperator3D))
			return new Transform3D();
		return createTransform(getPoint(get(pOperator, 2)), getDirection(get(pOperator, 4)), getDirection(get(pOperator, 0)),
				get(pOperator, 3) != null ? number(get(pOperator, 3)) : 1);
	}

	/** @return the points of a polyline, or of a line between the parameters (0 and 1 if not given) */
	private static List<Point3d> getCurvePoints(Object pCurve, Object pStart, Object pEnd)
	{
		List<Point3d> points = new ArrayList<Point3d>();
		if (pCurve instanceof IfcPolyline)
			for (Object point : (Collection<?>)get(pCurve, 0))
				points.add(getPoint(point));
		else if (pCurve instanceof IfcLine)
		{
			Point3d start = getPoint(get(pCurve, 0));
			Vector3d direction = getDirection(get(get(pCurve, 1), 0));
			direction.normalize();
			direction.scale(number(get(get(pCurve, 1), 1)));
			Point3d from = new Point3d(start), to = new Point3d(start);
			from.scaleAdd(pStart != null ? number(pStart) : 0, direction, from);
			to.scaleAdd(pEnd != null ? number(pEnd) : 1, direction, to);
			points.add(from);
			points.add(to);
		}
		return points;
	}

	/** @return the outline of a rectangle, circle or closed polyline profile in the xy plane */
	private static List<Point3d> getProfile(Object pProfile)
	{
		List<Point3d> outline = new ArrayList<Point3d>();
		if (pProfile instanceof IfcRectangleProfileDef)
		{
			double x = number(get(pProfile, 3)) / 2, y = number(get(pProfile, 4)) / 2;
			Transform3D t = getAxisPlacement(get(pProfile, 2));
			for (double[] corner : new double[][] {{-x, -y}, {x, -y}, {x, y}, {-x, y}})
			{
				Point3d p = new Point3d(corner[0], corner[1], 0);
				t.transform(p);
				outline.add(p);
			}
		}
		else if (pProfile instanceof IfcCircleProfileDef)
			return getCircle(new Point3d(), getAxisPlacement(get(pProfile, 2)), number(get(pProfile, 3)));
		else if (pProfile instanceof IfcArbitraryClosedProfileDef && get(pProfile, 2) instanceof IfcPolyline)
			for (Object point : (Collection<?>)get(get(pProfile, 2), 0))
			{
				Point3d p = getPoint(point);
				outline.add(new Point3d(p.x, p.y, 0));
			}
		return outline;
	}

	private static List<Point3d> getCircle(Point3d pCenter, Transform3D pTransform, double pRadius)
	{
		List<Point3d> circle = new ArrayList<Point3d>();
		for (int i = 0; i < CIRCLE_SEGMENTS; i++)
		{
			double angle = 2 * Math.PI * i / CIRCLE_SEGMENTS;
			Point3d p = new Point3d(pCenter.x + pRadius * Math.cos(angle), pCenter.y + pRadius * Math.sin(angle), pCenter.z);
			if (pTransform != null)
				pTransform.transform(p);
			circle.add(p);
		}
		return circle;
	}

	/** Triangles on shared vertices, one normal per triangle. */
	private static final class Mesh
	{
		final List<Point3d> mVertices = new ArrayList<Point3d>();
		final Map<List<Long>, Integer> mIndex = new HashMap<List<Long>, Integer>();
		final List<int[]> mTriangles = new ArrayList<int[]>();

		int vertex(Point3d pPoint)
		{
			List<Long> key = List.of(Math.round(pPoint.x * 1e7), Math.round(pPoint.y * 1e7), Math.round(pPoint.z * 1e7));
			return mIndex.computeIfAbsent(key, k -> {
				mVertices.add(new Point3d(pPoint));
				return mVertices.size() - 1;
			});
		}

		/** The polygon (in the xy plane of t) moved by the extrusion, with both caps. */
		void addPrism(List<Point3d> pPolygon, Vector3d pExtrusion, Transform3D pTransform)
		{
			List<Point3d> bottom = new ArrayList<Point3d>(), top = new ArrayList<Point3d>();
			for (Point3d p : clean(pPolygon))
			{
				Point3d b = new Point3d(p), t = new Point3d(p);
				t.add(pExtrusion);
				pTransform.transform(b);
				pTransform.transform(t);
				bottom.add(b);
				top.add(t);
			}
			int n = bottom.size();
			if (n < 3)
				return;
			addPolygon(bottom);
			addPolygon(top);
			for (int i = 0; i < n; i++)
				addPolygon(List.of(bottom.get(i), bottom.get((i + 1) % n), top.get((i + 1) % n), top.get(i)));
		}

		private static List<Point3d> clean(List<Point3d> pPolygon)
		{
			List<Point3d> points = new ArrayList<Point3d>();
			for (Point3d p : pPolygon)
				if (points.isEmpty() || p.distance(points.get(points.size() - 1)) > 1e-9)
					points.add(p);
			while (points.size() > 1 && points.get(0).distance(points.get(points.size() - 1)) <= 1e-9)
				points.remove(points.size() - 1);
			return points;
		}

		/** Triangulates a planar polygon (ear clipping in its dominant plane). */
		void addPolygon(List<Point3d> pPolygon)
		{
			List<Point3d> polygon = clean(pPolygon);
			int n = polygon.size();
			if (n < 3)
				return;
			Vector3d normal = new Vector3d();
			for (int i = 0; i < n; i++)
			{
				Point3d a = polygon.get(i), b = polygon.get((i + 1) % n);
				normal.x += (a.y - b.y) * (a.z + b.z);
				normal.y += (a.z - b.z) * (a.x + b.x);
				normal.z += (a.x - b.x) * (a.y + b.y);
			}
			int drop = Math.abs(normal.x) > Math.abs(normal.y) ? (Math.abs(normal.x) > Math.abs(normal.z) ? 0 : 2)
					: (Math.abs(normal.y) > Math.abs(normal.z) ? 1 : 2);
			double sign = (drop == 0 ? normal.x : drop == 1 ? normal.y : normal.z) >= 0 ? 1 : -1;
			double[] u = new double[n], v = new double[n];
			for (int i = 0; i < n; i++)
			{
				Point3d p = polygon.get(i);
				u[i] = drop == 0 ? p.y : drop == 1 ? p.z : p.x;
				v[i] = (drop == 0 ? p.z : drop == 1 ? p.x : p.y) * sign;
			}
			List<Integer> rest = new ArrayList<Integer>();
			for (int i = 0; i < n; i++)
				rest.add(i);
			while (rest.size() > 3)
			{
				int ear = -1;
				for (int k = 0; k < rest.size() && ear < 0; k++)
				{
					int a = rest.get((k + rest.size() - 1) % rest.size()), b = rest.get(k), c = rest.get((k + 1) % rest.size());
					if (cross(u, v, a, b, c) <= 1e-15)
						continue;
					boolean empty = true;
					for (int other : rest)
						if (other != a && other != b && other != c && inside(u, v, a, b, c, other))
							empty = false;
					if (empty)
						ear = k;
				}
				if (ear < 0)
					ear = 0;
				int size = rest.size();
				triangle(polygon, rest.get((ear + size - 1) % size), rest.get(ear), rest.get((ear + 1) % size));
				rest.remove(ear);
			}
			triangle(polygon, rest.get(0), rest.get(1), rest.get(2));
		}

		private static double cross(double[] u, double[] v, int a, int b, int c)
		{
			return (u[b] - u[a]) * (v[c] - v[a]) - (v[b] - v[a]) * (u[c] - u[a]);
		}

		private static boolean inside(double[] u, double[] v, int a, int b, int c, int p)
		{
			return cross(u, v, a, b, p) >= 0 && cross(u, v, b, c, p) >= 0 && cross(u, v, c, a, p) >= 0;
		}

		private void triangle(List<Point3d> pPolygon, int a, int b, int c)
		{
			int[] t = {vertex(pPolygon.get(a)), vertex(pPolygon.get(b)), vertex(pPolygon.get(c))};
			if (t[0] != t[1] && t[1] != t[2] && t[0] != t[2])
				mTriangles.add(t);
		}

		IndexedTriangleArray createGeometry()
		{
			int count = Math.max(mVertices.size(), mTriangles.size());
			IndexedTriangleArray geometry = new IndexedTriangleArray(count, GeometryArray.COORDINATES | GeometryArray.NORMALS,
					3 * mTriangles.size());
			Point3d[] coordinates = new Point3d[count];
			Vector3f[] normals = new Vector3f[count];
			int[] coordinateIndices = new int[3 * mTriangles.size()];
			int[] normalIndices = new int[coordinateIndices.length];
			for (int i = 0; i < count; i++)
			{
				coordinates[i] = mVertices.get(Math.min(i, mVertices.size() - 1));
				normals[i] = new Vector3f(0, 0, 1);
			}
			for (int t = 0; t < mTriangles.size(); t++)
			{
				int[] triangle = mTriangles.get(t);
				Vector3d e1 = new Vector3d(), e2 = new Vector3d(), normal = new Vector3d();
				e1.sub(mVertices.get(triangle[1]), mVertices.get(triangle[0]));
				e2.sub(mVertices.get(triangle[2]), mVertices.get(triangle[0]));
				normal.cross(e1, e2);
				if (normal.length() > 0)
					normal.normalize();
				normals[t] = new Vector3f(normal);
				for (int k = 0; k < 3; k++)
				{
					coordinateIndices[3 * t + k] = triangle[k];
					normalIndices[3 * t + k] = t;
				}
			}
			geometry.setCoordinates(0, coordinates);
			geometry.setNormals(0, normals);
			geometry.setCoordinateIndices(0, coordinateIndices);
			geometry.setNormalIndices(0, normalIndices);
			geometry.setCapability(GeometryArray.ALLOW_INTERSECT);
			geometry.setCapability(GeometryArray.ALLOW_COUNT_READ);
			geometry.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			geometry.setCapability(javax.media.j3d.IndexedGeometryArray.ALLOW_COORDINATE_INDEX_READ);
			return geometry;
		}
	}
}
