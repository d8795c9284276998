package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygon;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygonXY;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygonXZ;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygonYZ;
import ch.mbh.graphics3D.utils.ConvexHull;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.awt.geom.Path2D;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;

/**
 * This class contains the selectable sensor shapes for a MSelectable element.
 * The shapes are the convex hulls of the element in the three planes. In addition to the MShape3D this
 * class provides more information to react at the MouseInputEvents.
 * 
 */
public class MSelection extends Group implements MGraphics3dConstants, Serializable
{
  static final long serialVersionUID = -1l;
  
  private static final String GROUP_NAME = "selection";
  private static final String SELECTION_NAME = "Selection";
  private static final String SENSOR_NAME = "Sensor";
  
  private static final float UNUSED_DIMENSION = 1010.0f;

  // the selection and sensor shapes
  private MShape3D mSensorXY = null;
  private MShape3D mSelectionXY = null;
  private MShape3D mSensorYZ = null;
  private MShape3D mSelectionYZ = null;
  private MShape3D mSensorXZ = null;
  private MShape3D mSelectionXZ = null;

  /**
   * Null until buildShape; the rubberband and contains methods read these arrays.
   */
  private Point3f [] mHullPointsXY = null;
  private Point3f [] mHullPointsYZ = null;
  private Point3f [] mHullPointsXZ = null;
  
  // to note the layer to be used for selection in multi layered views
  private int mSelectionLayer = SELECTION_LAYER_SELECTIONS;

  //----------------------------------------------------------------------------------------------
  
  // the next are temporal variables which could need a large amount of space and should therefore not be serialized
  
  private transient ArrayList <Point3f> mVertices = null;
  private transient Path2D.Float mPolygonXY = null;
  private transient Path2D.Float mPolygonYZ = null;
  private transient Path2D.Float mPolygonXZ = null;
  
  // one rubberband is shared by all planes
  private transient MRubberbandPolygon mRubberband = null;
  

  /**
   * Creates a bare MSelection. The geometry has to be built after this call, because at this
   * time the shapes of the MSelection have no geometry.
   * 
   * @param pName
   *          prefix for the selection shape names
   * @param pUserData
   *          MSelectable object which is the user data object for all sensor shapes
   */
  public MSelection (String pName, Object pUserData) 
  {
    setName (GROUP_NAME);
    createShapes (pName, pUserData, SELECTION_LAYER_SELECTIONS);
  }
  
  /**
   * Creates a bare MSelection. The geometry has to be built after this call, because at this
   * time the shapes of the MSelection have no geometry.
   * 
   * @param pName
   *          prefix for the selection shape names
   * @param pUserData
   *          MSelectable object which is the user data object for all sensor shapes
   * @param pSelectionLayer
   *          the layer id for view dependent filters
   */
  public MSelection (String pName, Object pUserData, int pSelectionLayer) 
  {
    setName (GROUP_NAME);
    createShapes (pName, pUserData, pSelectionLayer);
  }

  /**
   * Creates the selection and sensor shapes of the three planes without any geometry.
   */
  private void createShapes (String pName, Object pUserData, int pSelectionLayer)
  {
    // The layer reaches only the sensor shapes; the selection shapes carry no layer.
    mSelectionLayer = pSelectionLayer;
    
    // the sensor shapes are invisible
    Appearance sensorAppearance = new Appearance ();
    RenderingAttributes ra = new RenderingAttributes ();
    ra.setVisible (false);
    sensorAppearance.setRenderingAttributes (ra);
    
    // the selection shapes are fully transparent
    Appearance selectionAppearance = new Appearance ();
    TransparencyAttributes ta = new TransparencyAttributes (TransparencyAttributes.NICEST, 1.0f);
    selectionAppearance.setTransparencyAttributes (ta);

    // draw a selection shape in the x-y-plane
    mSelectionXY = new MShape3D ();
    mSelectionXY.setAppearance (selectionAppearance);
    mSelectionXY.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSelectionXY.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSelectionXY.setName (pName + SELECTION_NAME + "XY");
    addChild (mSelectionXY);

    // draw the sensor to catch the mouse clicks in the x-y-plane
    mSensorXY = new MShape3D ();
    // Links each sensor to the selection shape of the same plane.
    mSensorXY.setSelection (mSelectionXY);
    mSensorXY.setAppearance (sensorAppearance);
    mSensorXY.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSensorXY.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSensorXY.setName (pName + SENSOR_NAME + "XY");
    mSensorXY.setSelectable (true);
    mSensorXY.setUserData (pUserData);
    mSensorXY.setSelectionLayer (mSelectionLayer);
    addChild (mSensorXY);
    
    // delete the polygon
    mPolygonXY = null;

    // draw a selection shape in the x-z-plane
    mSelectionXZ = new MShape3D ();
    mSelectionXZ.setAppearance (selectionAppearance);
    mSelectionXZ.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSelectionXZ.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSelectionXZ.setName (pName + SELECTION_NAME + "XZ");
    addChild (mSelectionXZ);

    // draw the sensor to catch the mouse clicks in the x-z-plane
    mSensorXZ = new MShape3D ();
    mSensorXZ.setSelection (mSelectionXZ);
    mSensorXZ.setAppearance (sensorAppearance);
    mSensorXZ.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSensorXZ.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSensorXZ.setName (pName + SENSOR_NAME + "XZ");
    mSensorXZ.setSelectable (true);
    mSensorXZ.setUserData (pUserData);
    mSensorXZ.setSelectionLayer (mSelectionLayer);
    addChild (mSensorXZ);
    
    // draw a selection shape in the y-z-plane
    mSelectionYZ = new MShape3D ();
    mSelectionYZ.setAppearance (selectionAppearance);
    mSelectionYZ.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSelectionYZ.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSelectionYZ.setName (pName + SELECTION_NAME + "YZ");
    addChild (mSelectionYZ);

    // draw the sensor to catch the mouse clicks in the y-z-plane
    mSensorYZ = new MShape3D ();
    mSensorYZ.setSelection (mSelectionYZ);
    mSensorYZ.setAppearance (sensorAppearance);
    mSensorYZ.setCapability (Shape3D.ALLOW_GEOMETRY_WRITE);
    mSensorYZ.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
    mSensorYZ.setName (pName + SENSOR_NAME + "YZ");
    mSensorYZ.setSelectable (true);
    mSensorYZ.setUserData (pUserData);
    mSensorYZ.setSelectionLayer (mSelectionLayer);
    addChild (mSensorYZ);
  }
  
  public MRubberband createRubberbandXY ()
  {
    // One rubberband serves all planes. A new one of the plane's type is created when the current
    // one belongs to another plane; otherwise only its coordinates and user data are replaced.
    if (!(mRubberband instanceof MRubberbandPolygonXY))
    {
      mRubberband = new MRubberbandPolygonXY ();
    }
    // Uses the hull from the last buildShape, so buildShape must run first.
    mRubberband.setCoordinates (mHullPointsXY);
    mRubberband.setUserData (mSensorXY.getUserData ());
    
    return mRubberband;
  }
  
  public MRubberband createRubberbandYZ ()
  {
    if (!(mRubberband instanceof MRubberbandPolygonYZ))
    {
      mRubberband = new MRubberbandPolygonYZ ();
    }
    mRubberband.setCoordinates (mHullPointsYZ);
    mRubberband.setUserData (mSensorYZ.getUserData ());
    
    return mRubberband;
  }
  
  public MRubberband createRubberbandXZ ()
  {
    if (!(mRubberband instanceof MRubberbandPolygonXZ))
    {
      mRubberband = new MRubberbandPolygonXZ ();
    }
    mRubberband.setCoordinates (mHullPointsXZ);
    mRubberband.setUserData (mSensorXZ.getUserData ());
    
    return mRubberband;
  }
  
  public MRubberband getRubberband ()
  {
    // Returns null until one of the create methods has been called.
    if (mRubberband != null)
    {
      return mRubberband;
    }
    else
    {
      // no rubberband has been created yet
      return null;
    }
  }
  
  /**
   * Adds further vertices to the set of vertices, used to build the selection shape. All vertices should be added
   * before buildShape() is called.
   * 
   * @param pVertices
   *          additional vertices, which are used for the hull calculations. The hull of all vertices is used as
   *          selection shape
   */
  public void addVertices (Point3f [] pVertices)
  {
    // mVertices is transient, so after deserialization it is null again and the earlier vertices
    // are gone.
    if (mVertices == null)
    {
      // the vertex list is transient, so it has to be created on first use
      mVertices = new ArrayList <Point3f> ();
    }
    // A null array throws; duplicates are kept as they are.
    for (int ii = 0; ii < pVertices.length; ii++)
    {
      mVertices.add (pVertices [ii]);
    }
  }

  /**
   * Builds up the three hulls using the added vertices. After this call the vertices should be flushed, because each call of buildShapes
   * with the same vertices could produce duplicate entries in the hull calculation.
   */
  public void buildShape ()
  {
    NormalGenerator ng = new NormalGenerator ();
    Stripifier st = new Stripifier ();
    
    // the cached hit test polygons belong to the previous hulls
    mPolygonXY = null;
    mPolygonYZ = null;
    mPolygonXZ = null;
    
    // prepare the selection and sensor shapes for the plan z==0.0 (x-y-plane)
    mHullPointsXY = ConvexHull.findHull2D (mVertices, UNUSED_DIMENSION, 1);
    
    // create a selection shape by drawing the hull as closed line strip
    int stripLength = mHullPointsXY.length + 1;
    int [] selectionStripCountsXY = { stripLength };
    LineStripArray selectionGeometryXY = new LineStripArray (stripLength, GeometryArray.COORDINATES, selectionStripCountsXY);
    // Lets the coordinates be rewritten later without replacing the geometry.
    selectionGeometryXY.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
    int ii = 0;
    for (ii = 0; ii < mHullPointsXY.length; ii++)
    {
      selectionGeometryXY.setCoordinate (ii, mHullPointsXY [ii]);
    }
    // close the ring
    selectionGeometryXY.setCoordinate (ii, mHullPointsXY [0]);
    mSelectionXY.setGeometry (selectionGeometryXY);

    // the sensor shape is a polygon without the closing point
    int [] sensorStripCountsXY = { mHullPointsXY.length };
    GeometryInfo gi = new GeometryInfo (GeometryInfo.POLYGON_ARRAY);
    gi.setCoordinates (mHullPointsXY);
    gi.setStripCounts (sensorStripCountsXY);
    // Normals are generated before stripifying, the same order as in the other two planes.
    ng.generateNormals (gi);
    st.stripify (gi);
    mSensorXY.setGeometry (gi.getGeometryArray ());
    
    // prepare the selection and sensor shapes for the plan y==0.0 (x-z-plane)
    mHullPointsXZ = ConvexHull.findHull2D (mVertices, UNUSED_DIMENSION, 3);
    
    // create a selection shape by drawing the hull as closed line strip
    stripLength = mHullPointsXZ.length + 1;
    int [] stripCountsXZ = { stripLength };
    LineStripArray selectionGeometryXZ = new LineStripArray (stripLength, GeometryArray.COORDINATES, stripCountsXZ);
    selectionGeometryXZ.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
    for (ii = 0; ii < mHullPointsXZ.length; ii++)
    {
      selectionGeometryXZ.setCoordinate (ii, mHullPointsXZ [ii]);
    }
    // close the ring
    selectionGeometryXZ.setCoordinate (ii, mHullPointsXZ [0]);
    mSelectionXZ.setGeometry (selectionGeometryXZ);

    // the sensor shape is a polygon without the closing point
    int [] sensorStripCountsXZ = { mHullPointsXZ.length };
    gi = new GeometryInfo (GeometryInfo.POLYGON_ARRAY);
    gi.setCoordinates (mHullPointsXZ);
    gi.setStripCounts (sensorStripCountsXZ);
    ng.generateNormals (gi);
    st.stripify (gi);
    mSensorXZ.setGeometry (gi.getGeometryArray ());

    // prepare the selection and sensor shapes for the plan x==0.0 (y-z-plane)
    mHullPointsYZ = ConvexHull.findHull2D (mVertices, UNUSED_DIMENSION, 2);
    
    // create a selection shape by drawing the hull as closed line strip
    stripLength = mHullPointsYZ.length + 1;
    int [] stripCountsYZ = { stripLength };
    LineStripArray selectionGeometryYZ = new LineStripArray (stripLength, GeometryArray.COORDINATES, stripCountsYZ);
    selectionGeometryYZ.setCapability (GeometryArray.ALLOW_COORDINATE_WRITE);
    for (ii = 0; ii < mHullPointsYZ.length; ii++)
    {
      selectionGeometryYZ.setCoordinate (ii, mHullPointsYZ [ii]);
    }
    // close the ring
    selectionGeometryYZ.setCoordinate (ii, mHullPointsYZ [0]);
    mSelectionYZ.setGeometry (selectionGeometryYZ);

    // the sensor shape is a polygon without the closing point
    int [] sensorStripCountsYZ = { mHullPointsYZ.length };
    gi = new GeometryInfo (GeometryInfo.POLYGON_ARRAY);
    gi.setCoordinates (mHullPointsYZ);
    gi.setStripCounts (sensorStripCountsYZ);
    ng.generateNormals (gi);
    st.stripify (gi);
    mSensorYZ.setGeometry (gi.getGeometryArray ());
  }

  /**
   * @return hull points in plan XY
   */
  public Point3f[] getHullPointsXY ()
  {
    return mHullPointsXY;
  }

  /**
   * @return hull points in plan YZ
   */
  public Point3f[] getHullPointsYZ ()
  {
    return mHullPointsYZ;
  }

  /**
   * @return hull points in plan XZ
   */
  public Point3f[] getHullPointsXZ ()
  {
    return mHullPointsXZ;
  }

  /**
   * Test, if a hit in plane XY is within the hull of the object. Only two plans of the pick ray intersection is of interest.
   * 
   * @param x
   *          x coordinate of the hit point in plane XY
   * @param y
   *          y coordinate of the hit point in plane XY
   * @return true, if the point is within the hull polygon
   */
  public boolean containsXY (float x, float y)
  {
    // The polygon is built from the hull of the last buildShape and is cached until the next
    // buildShape.
    if (mPolygonXY == null)
    {
      // create a Polygon from the vertex list
      mPolygonXY = new Path2D.Float (Path2D.WIND_EVEN_ODD);
      mPolygonXY.moveTo (mHullPointsXY[0].x, mHullPointsXY[0].y);
      for (int ii = 1; ii < mHullPointsXY.length; ii++)
      {
        // The float coordinates are kept, as are those of the tested point.
        mPolygonXY.lineTo (mHullPointsXY[ii].x, mHullPointsXY[ii].y);
      }
    }
    // Uses the even-odd rule; a point exactly on an edge may count as outside.
    return mPolygonXY.contains (x, y);
  }

  /**
   * Test, if a hit in plane YZ is within the hull of the object. Only two plans of the pick ray intersection is of interest.
   * 
   * @param y
   *          y coordinate of the hit point in plane YZ
   * @param z
   *          z coordinate of the hit point in plane YZ
   * @return true, if the point is within the hull polygon
   */
  public boolean containsYZ (float y, float z)
  {
    if (mPolygonYZ == null)
    {
      // create a Polygon from the vertex list
      mPolygonYZ = new Path2D.Float (Path2D.WIND_EVEN_ODD);
      mPolygonYZ.moveTo (mHullPointsYZ[0].y, mHullPointsYZ[0].z);
      for (int ii = 1; ii < mHullPointsYZ.length; ii++)
      {
        // The first polygon axis holds y and the second holds z, matching the argument order.
        mPolygonYZ.lineTo (mHullPointsYZ[ii].y, mHullPointsYZ[ii].z);
      }
    }
    return mPolygonYZ.contains (y, z);
  }

  /**
   * Test, if a hit in plane XZ is within the hull of the object. Only two plans of the pick ray intersection is of interest.
   * 
   * @param x
   *          x coordinate of the hit point in plane XZ
   * @param z
   *          z coordinate of the hit point in plane XZ
   * @return true, if the point is within the hull polygon
   */
  public boolean containsXZ (float x, float z)
  {
    if (mPolygonXZ == null)
    {
      // create a Polygon from the vertex list
      mPolygonXZ = new Path2D.Float (Path2D.WIND_EVEN_ODD);
      mPolygonXZ.moveTo (mHullPointsXZ[0].x, mHullPointsXZ[0].z);
      for (int ii = 1; ii < mHullPointsXZ.length; ii++)
      {
        // The first polygon axis holds x and the second holds z, matching the argument order.
        mPolygonXZ.lineTo (mHullPointsXZ[ii].x, mHullPointsXZ[ii].z);
      }
    }
    return mPolygonXZ.contains (x, z);
  }

  /**
   * Determines, if the view in this plan should use the standard mouse event handling or the rubber band handling.
   * 
   * @param inPlanXY
   *          true, if this selection sensor is part of a selection in plan XY
   * @param inPlanYZ
   *          true, if this selection sensor is part of a selection in plan YZ
   * @param inPlanXZ
   *          true, if this selection sensor is part of a selection in plan XZ
   */
  public void setUseRubberbandForEditing (boolean inPlanXY, boolean inPlanYZ, boolean inPlanXZ)
  {
    // Each plane is set on its own sensor; the selection shapes are not involved.
    mSensorXY.setRubberbandForEditing (inPlanXY);
    mSensorYZ.setRubberbandForEditing (inPlanYZ);
    mSensorXZ.setRubberbandForEditing (inPlanXZ);
  }

  /**
   * Sets whether rollover events are generated for this object.
   *
   * @param pEnabled
   *          true to enable, false to disable.
   */
  public void setRolloverEnabled (boolean pEnabled)
  {
    mSensorXY.setRolloverEnabled (pEnabled);
    mSensorYZ.setRolloverEnabled (pEnabled);
    mSensorXZ.setRolloverEnabled (pEnabled);
  }
  
  public void setSelectionLayer (int selectionLayer)
  {
    // The new layer is stored and passed to all three sensors, so all planes stay on the same
    // layer.
    mSelectionLayer = selectionLayer;
    mSensorXY.setSelectionLayer (mSelectionLayer);
    mSensorXZ.setSelectionLayer (mSelectionLayer);
    mSensorYZ.setSelectionLayer (mSelectionLayer);
  }
}
