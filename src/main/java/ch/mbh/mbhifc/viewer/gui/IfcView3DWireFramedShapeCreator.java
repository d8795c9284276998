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
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is used to compute the wire-framed model for a java3D scene. It visits all
 * objects within a scene and extracts the wire framed lines from the shape geometry.
 * The lines belong to silhouettes edges, folds, creases and borders. 
 * 
 * The computation is multi-threaded.
 */
public class IfcView3DWireFramedShapeCreator
	extends WireFramedShapeCreator
{
	// Visual parameters
	private static final float LINE_WIDTH				= 0.8F;
	/**
	 * One Appearance is shared by every edge shape made here. Its colour may be rewritten (see the
	 * capabilities below), and a change applies to all of them at once.
	 */
	private static Appearance STANDARD_APPEARANCE		= createStandardAppearance ();	
	
	// Constants
	private static double MAX_ANGLE_VARIATION	= Math.cos (Math.toRadians (30));
	
	
	/**
	 * This method computes the wire-framed model for the shapes included into 
	 * the objects that belong to the specified collection.
	 * 
	 * The computation runs in a separate thread.
	 * 
	 * @param pObjects The objects, for which the wire-framed model shall be computed.
	 */
	public static void initializeWireFramedModel (WireFramedCanvas pCanvas, Collection<CadObjectJ3D> pObjects)
	{
		// Compute the wire-framed model...............................................................................
		new Progress (pCanvas, pObjects);
	}
	
	/**
	 * This method computes the wire-framed model for the solid shape included into the object
	 * that has been passed to this method.
	 * 
	 * This is the core of the method, where the wire-framed model is derived from. The method
	 * creates an edge shape that consists of line elements only.
	 * 
	 * @param pObject The object for which the wire-framed model shall be computed.
	 * @return Returns the edge shape object that has been computed.
	 */
	public static EdgeShapeJ3D createWireFramedShape (CadObjectJ3D pObject)
	{
		List<MultiAppearanceShape3D> shapes = pObject.getSolidShapes ();
		
		// Null only when the object has no solid shapes; otherwise a shape is returned, even an
		// empty one.
		if (shapes.size () < 1)
			return null;

		ArrayList<Point3d> linePoints = new ArrayList<Point3d> ();
		
		// Process all shapes
		for (Shape3D solidShape : shapes)
		{
			// Geometries that are not GeometryArrays are skipped.
			if (!(solidShape.getGeometry () instanceof GeometryArray))
				continue;
			
			int[] indices;
			IndexedTriangleArray triangleArray;
			if (!(solidShape.getGeometry () instanceof IndexedTriangleArray))
			{
				// Convert other geometries into an IndexedTriangleArray
				GeometryInfo gInfo = new GeometryInfo ((GeometryArray) solidShape.getGeometry ());
				gInfo.convertToIndexedTriangles ();
				gInfo.compact ();
				// Edges are matched by vertex index later, so touching triangles must share the
				// indices of their common corners.
				triangleArray = (IndexedTriangleArray) gInfo.getIndexedGeometryArray (true);			
			}
			else
				triangleArray = (IndexedTriangleArray) solidShape.getGeometry ();
			
			indices = new int [triangleArray.getIndexCount ()];
			triangleArray.getCoordinateIndices (0, indices);
			
			Point3d[] coords = getCoordinates (triangleArray);			
			// Keys are directed, "a,b". A neighbouring triangle with the same winding stores the
			// shared edge as "b,a". Each key maps to a set, since an edge can border more than two
			// triangles.
			Map<String,HashSet<WEdge>> edgeMap = new HashMap<String,HashSet<WEdge>> ();
			HashSet<WEdge> allEdges = new HashSet<WEdge> ();
			
			for (int i = 0; i < indices.length; i+=3)
			{
				// A repeated index would give a zero-length cross product, and normalising that
				// gives no usable direction.
				if (!isTriangle (indices[i], indices[i+1], indices[i+2]))
					continue;
				
				Vector3d v1 = new Vector3d ();
				v1.sub (coords[indices[i+1]], coords[indices[i]]);
				Vector3d v2 = new Vector3d ();
				v2.sub (coords[indices[i+2]], coords[indices[i]]);				
				Vector3d normal = new Vector3d ();
				// The normal follows the winding order i, i+1, i+2.
				normal.cross (v1, v2);
				normal.normalize ();
				
				// Triangle (4,7,9) yields the edges 4→7, 7→9 and 9→4, each storing the remaining
				// vertex and the shared normal.
				WEdge e0 = new WEdge (indices[i], indices[i+1], indices[i+2], normal);
				WEdge e1 = new WEdge (indices[i+1], indices[i+2], indices[i], normal);
				WEdge e2 = new WEdge (indices[i+2], indices[i], indices[i+1], normal);
				
				// Add edges
				if (!edgeMap.containsKey (e0.getEdgeKey ()))
					edgeMap.put (e0.getEdgeKey (), new HashSet<WEdge> ());
				if (!edgeMap.containsKey (e1.getEdgeKey ()))
					edgeMap.put (e1.getEdgeKey (), new HashSet<WEdge> ());
				if (!edgeMap.containsKey (e2.getEdgeKey ()))
					edgeMap.put (e2.getEdgeKey (), new HashSet<WEdge> ());
				edgeMap.get (e0.getEdgeKey ()).add (e0);
				edgeMap.get (e1.getEdgeKey ()).add (e1);
				edgeMap.get (e2.getEdgeKey ()).add (e2);
				
				// WEdge does not override equals, so each object is its own entry even when two
				// have the same indices.
				allEdges.add (e0);
				allEdges.add (e1);
				allEdges.add (e2);
			}
			
			// Every call removes at least the current edge, so the loop ends.
			while (!allEdges.isEmpty ())
			{
				WEdge currentEdge = allEdges.iterator ().next ();
				createExteriorLines (currentEdge, allEdges, linePoints, edgeMap, coords);
			}
		}
		
		EdgeShapeJ3D shape;
		// When no line qualifies, an empty EdgeShapeJ3D is returned instead of null.
		if (linePoints.size () > 0)
		{
			// Create the line array and prepare the points
			LineArray lineArray = new LineArray (linePoints.size (), GeometryArray.COORDINATES);
			lineArray.setCoordinates (0, linePoints.toArray (new Point3d [0]));
			
			// Create the shape
			shape = new EdgeShapeJ3D (lineArray);
			shape.setAppearance (STANDARD_APPEARANCE);
		}
		else
			shape = new EdgeShapeJ3D ();
		
		return shape;
	}
	
	
	/**
	 * An edge with no twin key is a border and is always drawn. Otherwise each twin still pending
	 * is compared once and then removed, so a shared edge is not judged again from the other side.
	 */
	private static void createExteriorLines (WEdge pCurrentEdge, HashSet<WEdge> pAllEdges, ArrayList<Point3d> pLinePoints, Map<String,HashSet<WEdge>> pEdgeMap, Point3d[] pVertexCoordinates)
	{
		// Remove current edge
		pAllEdges.remove (pCurrentEdge);
		
		// Check for neighbors
		if (pEdgeMap.containsKey (pCurrentEdge.getTwinEdgeKey ()))
		{
			for (WEdge twinEdge : pEdgeMap.get (pCurrentEdge.getTwinEdgeKey ()))
			{
				if (pAllEdges.contains (twinEdge))
				{
					// Compare normals
					double angle = pCurrentEdge.getNormal ().dot (twinEdge.getNormal ());					
					// A line is added for each qualifying twin, so an edge shared by three or more
					// triangles can be drawn more than once.
					if (angle < MAX_ANGLE_VARIATION)
					{
						// Add edge
						pLinePoints.add (pCurrentEdge.getPoint0 (pVertexCoordinates));
						pLinePoints.add (pCurrentEdge.getPoint1 (pVertexCoordinates));
					}
				}
				
				// Remove twin edge
				pAllEdges.remove (twinEdge);
			}
		}
		else
		{
			// Add edge
			pLinePoints.add (pCurrentEdge.getPoint0 (pVertexCoordinates));
			pLinePoints.add (pCurrentEdge.getPoint1 (pVertexCoordinates));
		}
	}
	
	/**
	 * Tests if the point indices refer to real triangle points (if all
	 * three values differ).
	 */
	private static boolean isTriangle (int pIndex0, int pIndex1, int pIndex2)
	{
		if (pIndex0 == pIndex1)
			return false;
		else if (pIndex0 == pIndex2)
			return false;
		else if (pIndex1 == pIndex2)
			return false;
		else
			return true;
	}
	
	
	/**
	 * This method returns all the coordinates that are stored in the provided
	 * geometry array.
	 */
	private static Point3d[] getCoordinates (IndexedGeometryArray pGeomArray)
	{
		// Get maximum index
		int[] indices = new int [pGeomArray.getIndexCount ()];
		pGeomArray.getCoordinateIndices (0, indices);
		int vertexCount = 0;
		// The array covers indices 0 to the largest used: indices {0, 2, 5} give 6 points, and an
		// empty index list gives 1.
		for (int i : indices)
			vertexCount = Math.max (vertexCount, i);
		vertexCount++;
		
		// Create coordinate array
		Point3d[] coords = new Point3d [vertexCount];
		// getCoordinates copies into the existing Point3d objects, so every slot must be filled
		// first.
		for (int i = 0; i < coords.length; i++)
			coords[i] = new Point3d ();
		
		// Get coordinates
		pGeomArray.getCoordinates (0, coords);		
		return coords;
	}
	
	/**
	 * This method defines the visual appearance of the wire-framed model.
	 */
	private static Appearance createStandardAppearance ()
	{
        Appearance ap = new Appearance ();
        ap.setMaterial (new Material ());
        // Mid grey with flat shading.
        ColoringAttributes coloringAttributes = new ColoringAttributes (new Color3f (0.5f, 0.5f, 0.5f), ColoringAttributes.SHADE_FLAT);
		coloringAttributes.setCapability (ColoringAttributes.ALLOW_COLOR_READ);
		coloringAttributes.setCapability (ColoringAttributes.ALLOW_COLOR_WRITE);
        ap.setColoringAttributes (coloringAttributes);
        // Solid lines with antialiasing turned on.
        ap.setLineAttributes (new LineAttributes (LINE_WIDTH, LineAttributes.PATTERN_SOLID, true));

        return ap;
	}
	

	/**
	 * The constructor starts the work on a new thread, so initializeWireFramedModel returns at
	 * once.
	 */
	static class Progress
	{
		private ExecutorService executorService;
		private WireFramedCanvas canvas;
		private Collection<CadObjectJ3D> cadObjects;
		private int counter = 0;
		
		public Progress (WireFramedCanvas pCanvas, Collection<CadObjectJ3D> pCadObjects)
		{
			canvas = pCanvas;
			cadObjects = pCadObjects;
			
			// Run create in a background thread
			new Thread (new Runnable ()
			{
				@Override
				public void run ()
				{
					long start = System.currentTimeMillis ();
					newcreate ();
					long end = System.currentTimeMillis ();
					System.out.println ("wireframe > Time: " + (end-start) + " ms");
				}
			}).start ();			
		}
		
		/**
		 * The renderer stays stopped while the workers run, and restarts after invokeAll returns,
		 * also after an interrupt.
		 */
		private void newcreate ()
		{
			// Stop renderer
			canvas.stopRenderer ();

			// Process objects in a thread pool
			List<Callable<Void>> workers = new ArrayList<Callable<Void>> ();
			
	        // A new pool with one thread per processor is created on each run and shut down at the
	        // end.
	        executorService = Executors.newFixedThreadPool (Runtime.getRuntime ().availableProcessors ());
			
			for (final CadObjectJ3D cadObject : cadObjects)
			{
				workers.add (new Callable<Void> ()
				{
					@Override
					public Void call ()
					{
						EdgeShapeJ3D shape = createWireFramedShape (cadObject);
						
						// Edge shapes are made visible only when the object's solid shapes are
						// visible at that moment.
						if (shape != null)
						{
							// Add shape to object
							cadObject.addEdgeShape (shape);
							
					        // Update visualization mode
					        if (cadObject.isVisible (CadObject.VisualizationMode.SOLID_SHAPES))
					        	cadObject.setVisible (true, CadObject.VisualizationMode.EDGE_SHAPES);
						}
						
						return null;
					}
				});
			}
			
			try
			{
				// Blocks until every worker has finished.
				executorService.invokeAll (workers);
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace ();
			}			
			executorService.shutdown ();
	        
			// Restart renderer
			canvas.startRenderer ();
		}		
	}
	
	/**
	 * A directed edge index0→index1 of one triangle, where index2 is that triangle's third vertex
	 * and normal is its face normal.
	 */
	static class WEdge
	{
		private int index0;
		private int index1;
		private int index2;
		private Vector3d normal;
		
		public WEdge (int pIndex0, int pIndex1, int pIndex2, Vector3d pNormal)
		{
			index0 = pIndex0;
			index1 = pIndex1;
			index2 = pIndex2;
			normal = pNormal;
		}
		
		public int getIndex0 ()
		{
			return index0;
		}
		
		public int getIndex1 ()
		{
			return index1;
		}

		public int getIndex2 ()
		{
			return index2;
		}
		
		public Vector3d getNormal ()
		{
			return normal;
		}
		
		public Point3d getPoint0 (Point3d[] pCoords)
		{
			return pCoords[index0];
		}

		public Point3d getPoint1 (Point3d[] pCoords)
		{
			return pCoords[index1];
		}

		public Point3d getPoint2 (Point3d[] pCoords)
		{
			return pCoords[index2];
		}
		
		public String getEdgeKey ()
		{
			// Edge 3→8 has key "3,8"; its twin key is "8,3".
			return index0 + "," + index1;
		}

		public String getTwinEdgeKey ()
		{
			return index1 + "," + index0;
		}

		public String getNextEdgeKey ()
		{
			return index1 + "," + index2;
		}
		
		public String getPreviousEdgeKey ()
		{
			return index2 + "," + index0;
		}
		
		@Override
		public String toString ()
		{
			return "WEdge<" + index0 + "," + index1 + " // " + index2 + ">";
		}
	}
	
}
