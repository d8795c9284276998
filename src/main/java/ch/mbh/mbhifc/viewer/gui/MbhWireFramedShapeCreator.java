/*
 * Builds wireframe line shapes from the solid triangle meshes of CAD objects. Each triangle gives
 * three directed edges keyed "from,to". An edge whose reversed key is missing is drawn as a
 * boundary. An edge shared with a neighbour triangle is drawn only when the two face normals
 * differ by more than about 30 degrees. Progress runs this on a background thread through a thread
 * pool, one task per object, with the canvas renderer stopped until every task has finished.
 */
package ch.mbh.mbhifc.viewer.gui;

import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.model.cadobjectmodel.EdgeShapeJ3D;
import com.apstex.gui.core.j3d.model.cadobjectmodel.MultiAppearanceShape3D;
import com.apstex.gui.core.j3d.views.view3d.WireFramedCanvas;
import com.apstex.gui.core.j3d.views.view3d.WireFramedShapeCreator;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.j3d.utils.geometry.GeometryInfo;
import com.apstex.javax.media.j3d.Appearance;
import com.apstex.javax.media.j3d.ColoringAttributes;
import com.apstex.javax.media.j3d.GeometryArray;
import com.apstex.javax.media.j3d.IndexedGeometryArray;
import com.apstex.javax.media.j3d.IndexedTriangleArray;
import com.apstex.javax.media.j3d.LineArray;
import com.apstex.javax.media.j3d.LineAttributes;
import com.apstex.javax.media.j3d.Material;
import com.apstex.javax.media.j3d.Shape3D;
import com.apstex.javax.vecmath.Color3f;
import com.apstex.javax.vecmath.Point3d;
import com.apstex.javax.vecmath.Vector3d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MbhWireFramedShapeCreator extends WireFramedShapeCreator {
	private static final float LINE_WIDTH = 0.8f;
	private static Appearance STANDARD_APPEARANCE = createStandardAppearance();
	/**
	 * Cosine of 30 degrees, about 0.866; it is compared with the dot product of two unit normals,
	 * so a smaller value means the faces bend by more than 30 degrees.
	 */
	private static double MAX_ANGLE_VARIATION = Math.cos(Math.toRadians(30));

	public static void initializeWireFramedModel(WireFramedCanvas canvas, Collection<CadObjectJ3D> cadObjects) {
		new Progress(canvas, cadObjects);
	}

	/**
	 * Returns null when the object has no solid shapes, and an empty EdgeShapeJ3D when none of its
	 * edges qualify; lines from all of its shapes are merged into a single array.
	 */
	public static EdgeShapeJ3D createWireFramedShape(CadObjectJ3D cadObject) {
		List<MultiAppearanceShape3D> shapes = cadObject.getSolidShapes();
		if (shapes.size() < 1) {
			return null;
		}

		ArrayList<Point3d> linePoints = new ArrayList<Point3d>();
		for (Shape3D solidShape : shapes) {
			if (!(solidShape.getGeometry() instanceof GeometryArray)) {
				continue;
			}
			final IndexedTriangleArray triangleArray;
			// Any other kind of geometry is first turned into indexed triangles through
			// GeometryInfo, so the loop below can always read indices in groups of three.
			if (!(solidShape.getGeometry() instanceof IndexedTriangleArray)) {
				GeometryInfo gInfo = new GeometryInfo((GeometryArray) solidShape.getGeometry());
				gInfo.convertToIndexedTriangles();
				gInfo.compact();
				triangleArray = (IndexedTriangleArray) gInfo.getIndexedGeometryArray(true);
			} else {
				triangleArray = (IndexedTriangleArray) solidShape.getGeometry();
			}

			int[] indices = new int[triangleArray.getIndexCount()];
			triangleArray.getCoordinateIndices(0, indices);
			Point3d[] coords = getCoordinates(triangleArray);
			HashMap<String, HashSet<WEdge>> edgeMap = new HashMap<String, HashSet<WEdge>>();
			HashSet<WEdge> allEdges = new HashSet<WEdge>();

			// Degenerate triangles with a repeated index are skipped. The normal is the normalized
			// cross product of the two edges leaving the first vertex, so winding order sets its
			// direction: for (0,0,0), (1,0,0), (0,1,0) it is (0,0,1).
			for (int i = 0; i < indices.length; i = i + 3) {
				if (isTriangle(indices[i], indices[i + 1], indices[i + 2])) {
					Vector3d v1 = new Vector3d();
					v1.sub(coords[indices[i + 1]], coords[indices[i]]);
					Vector3d v2 = new Vector3d();
					v2.sub(coords[indices[i + 2]], coords[indices[i]]);
					Vector3d normal = new Vector3d();
					normal.cross(v1, v2);
					normal.normalize();

					// Each edge runs from index0 to index1 and keeps the triangle's third vertex
					// as index2; all three edges share the same normal object.
					WEdge e0 = new WEdge(indices[i], indices[i + 1], indices[i + 2], normal);
					WEdge e1 = new WEdge(indices[i + 1], indices[i + 2], indices[i], normal);
					WEdge e2 = new WEdge(indices[i + 2], indices[i], indices[i + 1], normal);

					// edgeMap groups edges by directed key, and allEdges holds the edges not yet
					// visited. WEdge does not override equals or hashCode, so both sets compare by
					// identity and a duplicated triangle adds separate entries.
					if (!edgeMap.containsKey(e0.getEdgeKey())) {
						edgeMap.put(e0.getEdgeKey(), new HashSet<WEdge>());
					}
					if (!edgeMap.containsKey(e1.getEdgeKey())) {
						edgeMap.put(e1.getEdgeKey(), new HashSet<WEdge>());
					}
					if (!edgeMap.containsKey(e2.getEdgeKey())) {
						edgeMap.put(e2.getEdgeKey(), new HashSet<WEdge>());
					}
					edgeMap.get(e0.getEdgeKey()).add(e0);
					edgeMap.get(e1.getEdgeKey()).add(e1);
					edgeMap.get(e2.getEdgeKey()).add(e2);
					allEdges.add(e0);
					allEdges.add(e1);
					allEdges.add(e2);
				}
			}

			// Each call removes at least the current edge from allEdges, so this loop always ends.
			while (!allEdges.isEmpty()) {
				WEdge currentEdge = allEdges.iterator().next();
				createExteriorLines(currentEdge, allEdges, linePoints, edgeMap, coords);
			}
		}

		final EdgeShapeJ3D shape;
		// linePoints holds two points per line, matching the pairs that LineArray expects.
		if (linePoints.size() > 0) {
			LineArray lineArray = new LineArray(linePoints.size(), GeometryArray.COORDINATES);
			lineArray.setCoordinates(0, linePoints.toArray(new Point3d[0]));
			shape = new EdgeShapeJ3D(lineArray);
			shape.setAppearance(STANDARD_APPEARANCE);
		} else {
			shape = new EdgeShapeJ3D();
		}
		return shape;
	}

	/**
	 * The current edge and every twin under its reversed key are removed from allEdges, so a
	 * shared edge is judged only once. For example, edge "1,2" with normal (0,0,1) and twin "2,1"
	 * with normal (1,0,0) give a dot product of 0, which is below 0.866, so the line is drawn;
	 * equal normals give 1, and no line is drawn.
	 */
	private static void createExteriorLines(WEdge currentEdge, HashSet<WEdge> allEdges, ArrayList<Point3d> linePoints,
			HashMap<String, HashSet<WEdge>> edgeMap, Point3d[] coords) {
		allEdges.remove(currentEdge);
		if (edgeMap.containsKey(currentEdge.getTwinEdgeKey())) {
			for (WEdge twinEdge : edgeMap.get(currentEdge.getTwinEdgeKey())) {
				if (allEdges.contains(twinEdge)) {
					double angle = currentEdge.getNormal().dot(twinEdge.getNormal());
					if (angle < MAX_ANGLE_VARIATION) {
						// draw exterior line
						linePoints.add(currentEdge.getPoint0(coords));
						linePoints.add(currentEdge.getPoint1(coords));
					}
				}
				allEdges.remove(twinEdge);
			}
		} else {
			// The edge is an exterior edge
			linePoints.add(currentEdge.getPoint0(coords));
			linePoints.add(currentEdge.getPoint1(coords));
		}
	}

	private static boolean isTriangle(int index0, int index1, int index2) {
		if (index0 == index1 || index0 == index2 || index1 == index2) {
			return false;
		}
		return true;
	}

	/**
	 * The array is sized to the highest referenced index plus one and filled with fresh points,
	 * because getCoordinates copies values into existing Point3d objects. Indices {0,2,1,2,3,0}
	 * give four points.
	 */
	private static Point3d[] getCoordinates(IndexedGeometryArray geomArray) {
		int[] indices = new int[geomArray.getIndexCount()];
		geomArray.getCoordinateIndices(0, indices);
		int vertexCount = 0;
		for (int i : indices) {
			vertexCount = Math.max(vertexCount, i);
		}
		vertexCount = vertexCount + 1;
		Point3d[] coords = new Point3d[vertexCount];
		for (int i = 0; i < coords.length; i++) {
			coords[i] = new Point3d();
		}
		geomArray.getCoordinates(0, coords);
		return coords;
	}

	/**
	 * Gives all edge shapes one shared appearance: flat grey, solid antialiased lines. The colour
	 * read and write capabilities allow the colour to be read and changed after the appearance is
	 * live.
	 */
	private static Appearance createStandardAppearance() {
		Appearance ap = new Appearance();
		ap.setMaterial(new Material());
		ColoringAttributes coloringAttributes = new ColoringAttributes(new Color3f(0.5f, 0.5f, 0.5f),
				ColoringAttributes.SHADE_FLAT);
		coloringAttributes.setCapability(ColoringAttributes.ALLOW_COLOR_READ);
		coloringAttributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		ap.setColoringAttributes(coloringAttributes);
		ap.setLineAttributes(new LineAttributes(LINE_WIDTH, LineAttributes.PATTERN_SOLID, true));
		return ap;
	}

	/**
	 * The constructor starts its own thread and returns at once, so the edge shapes appear after
	 * initializeWireFramedModel has returned.
	 */
	static class Progress {
		private ExecutorService executorService;
		private WireFramedCanvas canvas;
		private Collection<CadObjectJ3D> cadObjects;
		private int counter = 0;

		public Progress(WireFramedCanvas canvas, Collection<CadObjectJ3D> cadObjects) {
			this.canvas = canvas;
			this.cadObjects = cadObjects;
			new Thread(new Runnable() {
				@Override
				public void run() {
					long start = System.currentTimeMillis();
					newcreate();
					long end = System.currentTimeMillis();
					System.out.println("wireframe > Time: " + (end - start) + " ms");
				}
			}).start();
		}

		/**
		 * The renderer is stopped before any edge shapes are added and restarted only after
		 * invokeAll has waited for every task. A task that fails prints its cause while the others
		 * continue. Even after an interruption, the pool is still shut down and the renderer
		 * restarted.
		 */
		private void newcreate() {
			canvas.stopRenderer();
			List<Callable<Void>> workers = new ArrayList<Callable<Void>>();
			// The pool size equals the number of available processors.
			executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
			for (final CadObjectJ3D cadObject : cadObjects) {
				workers.add(new Callable<Void>() {
					@Override
					public Void call() {
						EdgeShapeJ3D shape = createWireFramedShape(cadObject);
						if (shape != null) {
							cadObject.addEdgeShape(shape);
							// Edges are shown only for objects whose solid shapes are currently
							// visible.
							if (cadObject.isVisible(CadObject.VisualizationMode.SOLID_SHAPES)) {
								cadObject.setVisible(true, CadObject.VisualizationMode.EDGE_SHAPES);
							}
						}
						return null;
					}
				});
			}
			try {
				for (Future<Void> future : executorService.invokeAll(workers)) {
					try {
						future.get();
					} catch (ExecutionException ex) {
						ex.getCause().printStackTrace();
					}
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			executorService.shutdown();
			canvas.startRenderer();
		}
	}

	/**
	 * A directed triangle edge from index0 to index1, with the opposite vertex in index2 and the
	 * face normal of its triangle.
	 */
	static class WEdge {
		private int index0;
		private int index1;
		private int index2;
		private Vector3d normal;

		public WEdge(int index0, int index1, int index2, Vector3d normal) {
			this.index0 = index0;
			this.index1 = index1;
			this.index2 = index2;
			this.normal = normal;
		}

		public int getIndex0() {
			return index0;
		}

		public int getIndex1() {
			return index1;
		}

		public int getIndex2() {
			return index2;
		}

		public Vector3d getNormal() {
			return normal;
		}

		public Point3d getPoint0(Point3d[] coords) {
			return coords[index0];
		}

		public Point3d getPoint1(Point3d[] coords) {
			return coords[index1];
		}

		public Point3d getPoint2(Point3d[] coords) {
			return coords[index2];
		}

		/**
		 * For the edge (3,7,5), the key is "3,7", the twin is "7,3", the next edge is "7,5" and
		 * the previous edge is "5,3". The twin key matches the same edge in a neighbour triangle
		 * that has consistent winding.
		 */
		public String getEdgeKey() {
			return index0 + "," + index1;
		}

		public String getTwinEdgeKey() {
			return index1 + "," + index0;
		}

		public String getNextEdgeKey() {
			return index1 + "," + index2;
		}

		public String getPreviousEdgeKey() {
			return index2 + "," + index0;
		}

		@Override
		public String toString() {
			return "WEdge<" + index0 + "," + index1 + " // " + index2 + ">";
		}
	}
}
