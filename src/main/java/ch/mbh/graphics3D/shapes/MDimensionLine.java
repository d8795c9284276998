/*
 * Draws a Java 3D measurement line between two points on one of three drawing plans. Plan 1 uses
 * x/y, plan 2 uses -z/y and plan 3 uses x/z, and every geometry routine maps points into that 2D
 * frame first. Each instance owns a subgraph: an outer transform group holding the visible line
 * strips, a transparent pickable sensor line, two end-marker groups that link one sphere
 * SharedGroup, and a text group with the measured value. The geometry is built in local
 * coordinates along one axis, offset sideways by the line shifting, then rotated by the angle and
 * moved to the offset. Appearances, colour, font and mass factor are static and shared by all
 * lines. Instances observe the graphic-properties manager and the zoom informer, and readObject
 * and updateNodeReferences rebuild the transient node fields after loading or cloning.
 */
package ch.mbh.graphics3D.shapes;

import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.mbh.graphics3D.gui.MDimensionLinePropertyPanel;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MZoomInformer;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.media.j3d.NodeReferenceTable;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class MDimensionLine extends BranchGroup
  implements I_GraphicElement3D, Observer, Serializable
{
  /**
   * Declared explicitly so the serialization stream id stays -1 instead of being computed from the
   * class layout.
   */
  static final long serialVersionUID = -1L;
  
  /**
   * Directions used by createGeometryWithDirection: DIRECT measures the straight distance,
   * HORIZONTAL and VERTICAL measure only the plan-x or plan-y extent.
   */
  public final static int DIRECT     = 0;
  public final static int HORIZONTAL = 1;
  public final static int VERTICAL   = 2;
  private final static float LINE_WIDTH = 1.0F;
  /**
   * Scales the stored font size twice: the label is drawn at 6 * font size and getLineSize returns
   * 6 * 2 * font size.
   */
  private final static int FONT_SIZE_MULTIPLIER = 6;
  
  /**
   * Node names that updateNodeReferences matches to find the children again after cloning, so they
   * must stay as they are.
   */
  private final static String BG_NAME            = "dimensionLine";
  private final static String TG_NAME            = "tgTranslation";
  private final static String SHAPE_NAME         = "line";
  private final static String SENSOR_NAME        = "sensor";
  private final static String ARROW_NAME         = "arrow";
  private final static String CIRCLE_NAME        = "circle";
  private final static String TG_START_NAME      = "tgStart";
  private final static String TG_END_NAME        = "tgEnd";
  private final static String TG_TEXT_NAME       = "tgText";
  private final static String TEXT_NAME          = "text";
  
  /**
   * Arrow outline size in local units: the tip is at the origin and the base lies ARROW_LENGTH
   * away with a half-width of ARROW_HEIGHT.
   */
  private final static float ARROW_LENGTH        = 0.24F;
  private final static float ARROW_HEIGHT        = 0.05F;
  /**
   * How far the extension lines run past the shifted dimension line, on the same side as the
   * shift.
   */
  private final static float LIMIT_OVERHANG      = 50F;
  /**
   * Radius of the sphere used as the end marker.
   */
  private final static float CIRCLE_SIZE         = 0.05F;
  
  /**
   * Appearances shared by every dimension line, built once by createAppearances and cleared by
   * destroy.
   */
  private static Appearance mLineAppearance      = null;
  private static Appearance mSensorAppearance    = null;
  
  /**
   * Cached arrow outlines, one per plan, filled lazily by createArrow.
   */
  private static SharedGroup mLineEndShapeXY     = null;
  private static SharedGroup mLineEndShapeYZ     = null;
  private static SharedGroup mLineEndShapeXZ     = null;
  
  /**
   * Shared colour and font set by setGraphicProperties; createAppearances reads mColor when it
   * first builds the line colour.
   */
  private static Color3f mColor                  = null;
  private static int mFontSize                   = 0;
  private static String mFontName                = null;
  /**
   * Divisor applied to the rounded length before it is shown; values above 1 also switch the
   * number format in setTextString.
   */
  private static double mMassFactor              = 1.0;
  
  private MShape3D mDimensionLineShape           = null;
  private MShape3D mDimensionLineSensor          = null;
  private MText2D mText2D                        = null;
  private MDimensionLinePoint mStartPoint        = null;
  private MDimensionLinePoint mEndPoint          = null;
  /**
   * World position of the local origin of the outer transform group, which is the start point or
   * its projection onto the chosen side.
   */
  private Vector3f mOffset                       = null;
  /**
   * Zoom scale last received from MZoomInformer, used to measure the label width.
   */
  private double mScale                          = 0;
  /**
   * Plan selector 1, 2 or 3; any other value makes createGeometry and transformText return without
   * drawing.
   */
  private int mPlan                              = 0;
  private boolean mTextEditable                  = false;
  private boolean mMoveable                      = false;
  private boolean mResizeable                    = false;
  private boolean mSelected                      = false;
  /**
   * Measured length in world units before rounding and mass-factor division.
   */
  private float mLengthValue                     = 0;
  /**
   * User-entered label; when non-empty it replaces the computed number.
   */
  private String mLengthText                     = null;
  private float mTextStringLength                = 0;
  /**
   * Rotation in radians that turns the local line axis toward the end point within the plan.
   */
  private double mAngle                          = 0.0;
  /**
   * Signed sideways distance of the drawn line from the measured points; its sign picks the side.
   */
  private float mLineShifting                    = 0.0F;
  private int mDirection                         = DIRECT;
  
  // these objects are transient and will be recreated when reading and
  // updating from a saved BranchGroup graph structure
  private transient Node mParentNode                       = null;
  private transient MTransformGroup mTransformGroup        = null;
  private transient MTransformGroup mTransformGroupStart   = null;
  private transient MTransformGroup mTransformGroupEnd     = null;
  private transient MTransformGroup mTransformGroupText    = null;
  private transient LineStripArray mGeometryLine           = null;
  private transient LineStripArray mGeometrySensor         = null;
  /**
   * Group holding the end-marker shape; both end transform groups reference it through Links.
   */
  private transient SharedGroup mLineEndShape              = null;
  /**
   * Stored only for getAction; nothing else in this class reads it.
   */
  private transient int mAction                            = 0;
  /**
   * Created on the first showProperties call and reused afterwards.
   */
  private transient MDimensionLinePropertyPanel mPropertyPanel = null;
  
  /**
   * Used only by cloneNode; all fields stay at their defaults until duplicateNode fills them.
   */
  private MDimensionLine()
  {
  }
  
  /**
   * this constructor is used if only the starting point is set
   * 
   * @param pPlan
   * @param pStartPoint
   */
  public MDimensionLine(int pPlan, MDimensionLinePoint pStartPoint)
  {
    // Used while a line is being drawn: only the start is known, and updateEndPoint later supplies
    // geometry that follows the mouse.
    super();
    
    mPlan = pPlan;
    mStartPoint = pStartPoint;
    // The offset starts at the start point so the first direct geometry is anchored there.
    mOffset = new Vector3f(pStartPoint.getCoordinate());
    mMoveable = true;
    mResizeable = true;
    
    // createShape builds the nodes but attaches no geometry, so nothing is visible until
    // updateEndPoint runs.
    createShape(pStartPoint.getCoordinate());
    
    // Highlights the start point while the user picks the second point.
    mStartPoint.setSelected(true);
    mStartPoint.setSelectedAppearance();
  }
  
  /**
   * this constructor creates a dimension line between the given points.
   * 
   * @param pPlan
   * @param pStartPoint
   * @param pEndPoint
   * @param pLineOffset
   */
  public MDimensionLine(int pPlan,
      MDimensionLinePoint pStartPoint,
      MDimensionLinePoint pEndPoint,
      int pLineOffset)
  {
    super();
    
    mPlan = pPlan;
    mStartPoint = pStartPoint;
    mEndPoint = pEndPoint;
    mMoveable = true;
    mResizeable = true;
    
    Point3f startPoint = pStartPoint.getCoordinate();
    
    createShape(startPoint);
    // The offset is counted in line-size steps; for example, with font size 9 one step is 6 * 2 *
    // 9 = 108 units.
    mLineShifting = getLineSize() * pLineOffset;
    // Always measures the direct distance, because this constructor has no direction argument.
    createGeometryToEndPoint(mEndPoint.getCoordinate(), mLineShifting);
    
    // Geometry is attached only after its coordinates have been computed.
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
  }
  
  /**
   * this constructor creates a dimension line between the given points
   * in the given direction; the text is not editable.
   * 
   * @param pPlan
   * @param pStartPoint
   * @param pEndPoint
   * @param pDirection
   * @param pLineOffset
   */
  public MDimensionLine(int pPlan,
      MDimensionLinePoint pStartPoint,
      MDimensionLinePoint pEndPoint,
      int pDirection,
      int pLineOffset)
  {
    // Delegates with a non-editable label.
    this(pPlan, pStartPoint, pEndPoint, pDirection, pLineOffset, false);
  }

  /**
   * this constructor creates a dimension line between the given points
   * in the given direction.
   * 
   * @param pPlan
   * @param pStartPoint
   * @param pEndPoint
   * @param pDirection
   * @param pLineOffset
   * @param pTextEditable
   */
  public MDimensionLine(int pPlan,
      MDimensionLinePoint pStartPoint,
      MDimensionLinePoint pEndPoint,
      int pDirection,
      int pLineOffset,
      boolean pTextEditable)
  {
    super();
    
    // Same as the previous constructor, but it stores the direction so later start-point updates
    // keep the horizontal or vertical projection.
    mPlan = pPlan;
    mStartPoint = pStartPoint;
    mEndPoint = pEndPoint;
    mDirection = pDirection;
    mTextEditable = pTextEditable;
    mMoveable = true;
    mResizeable = true;
    
    Point3f startPoint = pStartPoint.getCoordinate();
    
    createShape(startPoint);
    mLineShifting = getLineSize() * pLineOffset;
    // For HORIZONTAL or VERTICAL the direction call projects both points onto the line before
    // building it.
    createGeometryToEndPoint(mEndPoint.getCoordinate(), pDirection, mLineShifting);
    
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
  }
  
  /**
   * this constructor creates a dimension line between the given points
   * placed at the given location.
   * 
   * @param pPlan
   * @param pStartPoint
   * @param pEndPoint
   * @param pLocation
   * @param pLineOffset
   */
  public MDimensionLine(int pPlan,
      MDimensionLinePoint pStartPoint,
      MDimensionLinePoint pEndPoint,
      Point3f pLocation,
      int pLineOffset)
  {
    super();
    
    mPlan = pPlan;
    mStartPoint = pStartPoint;
    mEndPoint = pEndPoint;
    mMoveable = true;
    mResizeable = true;
    
    // Copied so the depth change below does not alter the caller's point.
    Point3f startPoint = new Point3f(pStartPoint.getCoordinate());
    
    // Moves the start point to the location's depth on the axis not in the plan (z for plan 1, x
    // for plan 2, y for plan 3), so the line lies at the same depth as the location.
    switch (mPlan)
    {
      case 1:
        startPoint.z = pLocation.z;
        break;
      case 2:
        startPoint.x = pLocation.x;
        break;
      case 3:
        startPoint.y = pLocation.y;
        break;
    }
    
    createShape(startPoint);
    
    mLineShifting = getLineSize() * pLineOffset;
    // Sets the default direct length, angle and offset; createGeometryToLocation keeps them when
    // the location does not call for an axis-aligned line.
    createOriginalValues(startPoint, pEndPoint.getCoordinate());
    // Places the line through the location, so the sideways shift is the location's distance plus
    // the offset in line sizes.
    createGeometryToLocation(startPoint, pEndPoint.getCoordinate(), pLocation, mLineShifting);
    
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
  }
  
  /**
   * Depends on the static font size, so it returns 0 until a font size has been set.
   */
  public int getLineSize()
  {
    return FONT_SIZE_MULTIPLIER * (2 * mFontSize);
  }
  
  /**
   * Drops the shared appearances and arrow caches so the next line rebuilds them; colour, font and
   * mass factor are kept.
   */
  public static void destroy()
  {
    mLineAppearance = null;
    mSensorAppearance = null;
    
    mLineEndShapeXY = null;
    mLineEndShapeYZ = null;
    mLineEndShapeXZ = null;
  }
  
  /**
   * Runs its body only once, while mLineAppearance is null, so later colour changes must go
   * through update().
   */
  private static void createAppearances()
  {
    if (mLineAppearance == null)
    {
      mLineAppearance = new Appearance();
      // Read and colour-write permissions let update() recolour the shared attributes while the
      // scene is live.
      mLineAppearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
      ColoringAttributes ca = new ColoringAttributes();
      ca.setColor(mColor);
      ca.setShadeModel( ColoringAttributes.FASTEST );
      ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
      mLineAppearance.setColoringAttributes( ca );
      LineAttributes la = new LineAttributes();
      la.setLineWidth(LINE_WIDTH);
      mLineAppearance.setLineAttributes(la);
      
      // The sensor appearance is fully transparent (1.0) with a width of 3, so the pickable line
      // is invisible but wider than the visible one.
      mSensorAppearance = new Appearance();
      TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, 1.0F);
      mSensorAppearance.setTransparencyAttributes(ta);
      LineAttributes sla = new LineAttributes();
      sla.setLineWidth(3.0F);
      mSensorAppearance.setLineAttributes(sla);
    }
  }
  
  /**
   * The order matters: appearances must exist before createCircle uses them, and mText2D and both
   * shapes must exist before createTransientValues names and attaches them.
   */
  private void createShape(Point3f pTranslationPoint)
  {
    createAppearances();
    
    createCircle();
    if (mTextEditable)
    {
      mText2D = new MText2D(mPlan);
    }
    else
    {
      mText2D = new MText2D();
    }
    mDimensionLineShape = new MShape3D();
    mDimensionLineSensor = new MShape3D();
    
    createTransientValues(pTranslationPoint);
    
    setCollidable(false);
    // Registration makes update() run on graphic-property changes and zoom changes.
    GraphicPropertiesManager.registerObserver(this);
    MZoomInformer.registerObserver(this);
  }
  
  /**
   * Builds a closed triangle outline of four vertices, where the last vertex repeats the first,
   * and caches it per plan; the switch reads the mPlan field.
   */
  private void createArrow(int pPlan)
  {
    int[] stripCountsEnd = new int[1];
    stripCountsEnd[0] = 4;
    // Allocated before the cache check, so when the plan's arrow already exists this array is not
    // used.
    LineStripArray geometry = new LineStripArray(4, GeometryArray.COORDINATES, stripCountsEnd);
    
    switch (mPlan)
    {
      case 1:
        if (mLineEndShapeXY == null)
        {
          mLineEndShapeXY = new SharedGroup();
          OrientedShape3D shape = new OrientedShape3D();
          shape.setAppearance(mLineAppearance);
          shape.setConstantScaleEnable(true);
          shape.setScale(1.0);
          shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);
                    
          // Tip at the origin, base at x = 0.24 spanning y from -0.05 to 0.05, back to the tip.
          float[] verticesXY = { 0.0F, 0.0F, 0.0F,
                                               ARROW_LENGTH, -ARROW_HEIGHT, 0.0F,
                                               ARROW_LENGTH, ARROW_HEIGHT, 0.0F,
                                               0.0F, 0.0F, 0.0F };
          geometry.setCoordinates(0, verticesXY);
          
          shape.setGeometry(geometry);
          shape.setAlignmentAxis(0.0F, 0.0F, 1.0F);
          shape.setName(ARROW_NAME);
          
          mLineEndShapeXY.addChild(shape);
        }
        // Every line in the same plan links the same cached arrow group.
        mLineEndShape = mLineEndShapeXY;
        break;
      case 2:
        if (mLineEndShapeYZ == null)
        {
          mLineEndShapeYZ = new SharedGroup();
          
          OrientedShape3D shape = new OrientedShape3D();
          shape.setAppearance(mLineAppearance);
          shape.setConstantScaleEnable(true);
          shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);
          
          // In plan 2 the outline lies in the y/z plane and points along -z, matching that plan's
          // line direction.
          float[] verticesYZ = { 0.0F, 0.0F, 0.0F,
                                               0.0F, -ARROW_HEIGHT, -ARROW_LENGTH,
                                               0.0F, ARROW_HEIGHT, -ARROW_LENGTH,
                                               0.0F, 0.0F, 0.0F };
          geometry.setCoordinates(0, verticesYZ);
          
          shape.setGeometry(geometry);
          shape.setAlignmentAxis(0.0F, 0.0F, 1.0F);
          shape.setName(ARROW_NAME);
          
          mLineEndShapeYZ.addChild(shape);
        }
        mLineEndShape = mLineEndShapeYZ;
        break;
      case 3:
        if (mLineEndShapeXZ == null)
        {
          mLineEndShapeXZ = new SharedGroup();
          OrientedShape3D shape = new OrientedShape3D();
          shape.setAppearance(mLineAppearance);
          shape.setConstantScaleEnable(true);
          shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);
                    
          // In plan 3 the outline lies in the x/z plane.
          float[] verticesXZ = { 0.0F, 0.0F, 0.0F,
                                               ARROW_LENGTH, 0.0F, -ARROW_HEIGHT,
                                               ARROW_LENGTH, 0.0F, ARROW_HEIGHT,
                                               0.0F, 0.0F, 0.0F };
          geometry.setCoordinates(0, verticesXZ);
          
          shape.setGeometry(geometry);
          shape.setAlignmentAxis(0.0F, 0.0F, 1.0F);
          shape.setName(ARROW_NAME);
          
          mLineEndShapeXZ.addChild(shape);
        }
        mLineEndShape = mLineEndShapeXZ;
        break;
    }
  }
  
  /**
   * Creates a marker group only when this instance has none yet; readObject relies on the
   * transient field being null to get a fresh one.
   */
  private void createCircle()
  {
    if (mLineEndShape == null)
    {
      mLineEndShape = new SharedGroup();
      
      OrientedShape3D shape = new OrientedShape3D();
      shape.setAppearance(mLineAppearance);
      // Constant-scale orientation keeps the marker the same size on screen regardless of zoom.
      shape.setConstantScaleEnable(true);
      shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);
      
      // Only the sphere's geometry is reused; the Sphere node itself is never added to the scene.
      Sphere sphere = new Sphere(CIRCLE_SIZE, Sphere.GENERATE_NORMALS, 12, mLineAppearance);
      sphere.getShape().setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      Geometry geometry = sphere.getShape().getGeometry();
      
      shape.setGeometry(geometry);
      shape.setAlignmentAxis(0.0F, 0.0F, 1.0F);
      shape.setName(CIRCLE_NAME);
      
      mLineEndShape.addChild(shape);
    }
  }
  
  private void createTransientValues(Point3f pTranslationPoint)
  {
    // Detach permission is needed by setVisible(false) and by removing the line while it is live.
    setCapability( BranchGroup.ALLOW_DETACH );
    
    // Eight vertices in three strips that must match createGeometry's arrays: 2 for the dimension
    // line, then 3 each for the start and end extension lines (measured point, shifted point,
    // overhang).
    int[] stripCountsLine = new int[3];
    stripCountsLine[0] = 2;
    stripCountsLine[1] = 3;
    stripCountsLine[2] = 3;
    mGeometryLine = new LineStripArray(8, GeometryArray.COORDINATES, stripCountsLine);
    mGeometryLine.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
    
    // The sensor is a single two-vertex strip lying over the shifted dimension line.
    int[] stripCountsSensor = new int[1];
    stripCountsSensor[0] = 2;
    mGeometrySensor = new LineStripArray(2, GeometryArray.COORDINATES, stripCountsSensor);
    mGeometrySensor.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
    
    mText2D.setName(TEXT_NAME);
    
    mDimensionLineShape.setAppearance(mLineAppearance);
    mDimensionLineShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
    mDimensionLineShape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    mDimensionLineShape.setName(SHAPE_NAME);
    
    mDimensionLineSensor.setAppearance(mSensorAppearance);
    mDimensionLineSensor.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
    mDimensionLineSensor.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    mDimensionLineSensor.setName(SENSOR_NAME);
    mDimensionLineSensor.setPlan(mPlan);
    mDimensionLineSensor.setSelectable(true);
    // Picking the sensor leads back to this object through its user data.
    mDimensionLineSensor.setUserData(this);
    mDimensionLineSensor.setSelectionLayer(MGraphics3dConstants.SELECTION_LAYER_DIMENSION_LINES);
    
    mTransformGroupStart = new MTransformGroup();
    mTransformGroupStart.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    mTransformGroupStart.setCapability( TransformGroup.ALLOW_CHILDREN_WRITE );
    mTransformGroupStart.setName(TG_START_NAME);
    // Start and end each get their own Link, because a SharedGroup can only be placed in the scene
    // through Links, and it may have many.
    mTransformGroupStart.addChild(new Link(mLineEndShape));
    
    mTransformGroupEnd = new MTransformGroup();
    mTransformGroupEnd.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    mTransformGroupEnd.setCapability( TransformGroup.ALLOW_CHILDREN_WRITE );
    mTransformGroupEnd.setName(TG_END_NAME);
    mTransformGroupEnd.addChild(new Link(mLineEndShape));
    
    mTransformGroupText = new MTransformGroup();
    mTransformGroupText.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    mTransformGroupText.setCapability( TransformGroup.ALLOW_CHILDREN_WRITE );
    mTransformGroupText.setName(TG_TEXT_NAME);
    mTransformGroupText.addChild(mText2D);
    
    mTransformGroup = new MTransformGroup();
    // An initial translation only; the first createGeometry resets this group to identity.
    mTransformGroup.translate(pTranslationPoint);
    mTransformGroup.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
    mTransformGroup.setCapability( TransformGroup.ALLOW_CHILDREN_WRITE );
    mTransformGroup.setName(TG_NAME);
    mTransformGroup.addChild(mDimensionLineShape);
    mTransformGroup.addChild(mDimensionLineSensor);
    mTransformGroup.addChild(mTransformGroupStart);
    mTransformGroup.addChild(mTransformGroupEnd);
    mTransformGroup.addChild(mTransformGroupText);
    // The outer transform group must be child 0, because updateNodeReferences looks for it there.
    addChild(mTransformGroup);
    setName(BG_NAME);
  }
  
  /**
   * Computes the direct length and angle in plan coordinates and sets the offset to the start
   * point. For example, plan 1 from (0,0) to (3,4) gives length 5 and angle atan2(4,3) ≈ 0.927
   * rad.
   */
  private void createOriginalValues(Point3f pStartPoint, Point3f pEndPoint)
  {
    double dy = 0;
    double dx = 0;
    
    switch (mPlan)
    {
      case 1:
        dy = pEndPoint.y - pStartPoint.y;
        dx = pEndPoint.x - pStartPoint.x;
        mLengthValue = (float) Point2D.distance(
            pEndPoint.x, pEndPoint.y,
            pStartPoint.x, pStartPoint.y);
        break;
      case 2:
        dy = pEndPoint.y - pStartPoint.y;
        // Plan 2 uses -z as its x axis, so a step toward +z gives a negative dx.
        dx = -(pEndPoint.z - pStartPoint.z);
        mLengthValue = (float) Point2D.distance(
            pEndPoint.z, pEndPoint.y,
            pStartPoint.z, pStartPoint.y);
        break;
      case 3:
        // Plan 3 negates the z step for the angle, matching rotY, which turns local +x toward -z
        // for positive angles.
        dy = -(pEndPoint.z - pStartPoint.z);
        dx = pEndPoint.x - pStartPoint.x;
        mLengthValue = (float) Point2D.distance(
            pEndPoint.x, pEndPoint.z,
            pStartPoint.x, pStartPoint.z);
        break;
    }
    
    mOffset = new Vector3f(pStartPoint);
    mAngle = Math.atan2(dy, dx);
    // atan2(0, 0) is 0, so NaN only comes from NaN coordinates; a vertical angle is used then.
    if (Double.isNaN(mAngle)) mAngle = Math.PI / 2.0D;
  }
  
  /**
   * Recomputes the line from a moved start point against the stored end point, keeping the stored
   * direction.
   */
  private void createGeometryToStartPoint(Point3f pStartPoint, int pDirection, float pLineShifting)
  {
    Point3f endPoint = mEndPoint.getCoordinate();
    
    if (pDirection == DIRECT)
    {
      createOriginalValues(pStartPoint, endPoint);
      
      createGeometry(mLengthValue, mAngle, mOffset, pLineShifting);
    } else
    {
      createGeometryWithDirection(pStartPoint, endPoint, pDirection, pLineShifting);
    }
  }
  
  /**
   * Direct-only variant used while the end point is still being dragged.
   */
  private void createGeometryToEndPoint(Point3f pEndPoint, float pLineShifting)
  {
    Point3f startPoint = mStartPoint.getCoordinate();
    
    createOriginalValues(startPoint, pEndPoint);
    
    createGeometry(mLengthValue, mAngle, mOffset, pLineShifting);
  }
  
  /**
   * Same as above, but the stored direction decides between a direct and a projected line.
   */
  private void createGeometryToEndPoint(Point3f pEndPoint, int pDirection, float pLineShifting)
  {
    Point3f startPoint = mStartPoint.getCoordinate();
    
    if (pDirection == DIRECT)
    {
      createOriginalValues(startPoint, pEndPoint);
      
      createGeometry(mLengthValue, mAngle, mOffset, pLineShifting);
    } else
    {
      createGeometryWithDirection(startPoint, pEndPoint, pDirection, pLineShifting);
    }
  }
  
  /**
   * Projects the two points onto one plan axis before building the line. Plan 3 uses z unnegated
   * here and flips the vertical angle instead.
   */
  private void createGeometryWithDirection(Point3f startPoint, Point3f endPoint, int pDirection,
                                           float pLineShifting)
  {
    float xStart = 0;
    float xEnd   = 0;
    float yStart = 0;
    float yEnd   = 0;
    
    switch (mPlan)
    {
      case 1:
        xStart = startPoint.x;
        xEnd   = endPoint.x;
        yStart = startPoint.y;
        yEnd   = endPoint.y;
        break;
      case 2:
        xStart = -startPoint.z;
        xEnd   = -endPoint.z;
        yStart = startPoint.y;
        yEnd   = endPoint.y;
        break;
      case 3:
        xStart = startPoint.x;
        xEnd   = endPoint.x;
        yStart = startPoint.z;
        yEnd   = endPoint.z;
        break;
    }
    
    // When the points already share an x or a y, the direction is ignored and the line runs along
    // the axis where they differ; identical points give length 0 and angle PI/2.
    if((xStart == xEnd) || (yStart == yEnd))
    {
      if(xStart == xEnd)
      {
        mLengthValue = Math.abs(yEnd - yStart);
        if (yStart > yEnd)
          mAngle = -Math.PI / 2.0D;
        else
          mAngle = Math.PI / 2.0D;
        // rotY turns local +x toward -z for positive angles, so plan 3 negates the angle to point
        // the line toward +z.
        if (mPlan == 3) mAngle = -mAngle;
        
        calculateOffset3D(xStart, yStart, startPoint);
      }
      else
      {
        mLengthValue = Math.abs(xEnd - xStart);
        if (xStart > xEnd)
          mAngle = Math.PI;
        else
          mAngle = 0.0D;
        
        calculateOffset3D(xStart, yStart, startPoint);
      }
    }
    else
    {
    
      // HORIZONTAL: both ends move to the higher y for a non-negative shift, or the lower y
      // otherwise. Example: (0,0) to (4,3) with shift 108 gives y = 3, length 4, angle 0 and
      // offset (0,3).
      if(pDirection == HORIZONTAL)
      {
        float y = 0.0F;
        if(pLineShifting >= 0.0F)
          y = Math.max(yStart,  yEnd);
        else
          y = Math.min(yStart,  yEnd);
        yStart = y;
        yEnd = y;
        
        mLengthValue = Math.abs(xEnd - xStart);
        if (xStart > xEnd)
          mAngle = Math.PI;
        else
          mAngle = 0.0D;
        
        calculateOffset3D(xStart, yStart, startPoint);
      }
      else
      {
        // VERTICAL: both ends move to the larger x for a non-negative shift, or the smaller x
        // otherwise, and the length is the y extent.
        float x = 0.0F;
        if(pLineShifting >= 0.0F)
          x = Math.max(xStart,  xEnd);
        else
          x = Math.min(xStart,  xEnd);
        xStart = x;
        xEnd = x;
        
        mLengthValue = Math.abs(yEnd - yStart);
        if (yStart > yEnd)
          mAngle = -Math.PI / 2.0D;
        else
          mAngle = Math.PI / 2.0D;
        if (mPlan == 3) mAngle = -mAngle;
        
        calculateOffset3D(xStart, yStart, startPoint);
      }
    }
    
    // Builds the line from the fields set above, using the caller's shift.
    createGeometry(mLengthValue, mAngle, mOffset, pLineShifting);
  }
  
  /**
   * Chooses a vertical, horizontal or direct line depending on where the location lies around the
   * box spanned by the two points, then shifts the line so it passes through the location.
   */
  private void createGeometryToLocation(Point3f startPoint, Point3f endPoint, Point3f pLocation,
                                         float pLineShifting)
  {
    float xStart    = 0;
    float xEnd      = 0;
    float yStart    = 0;
    float yEnd      = 0;
    float x         = 0;
    float y         = 0;
    
    switch (mPlan)
    {
      case 1:
        xStart = startPoint.x;
        xEnd   = endPoint.x;
        yStart = startPoint.y;
        yEnd   = endPoint.y;
        x      = pLocation.x;
        y      = pLocation.y;
        break;
      case 2:
        xStart = -startPoint.z;
        xEnd   = -endPoint.z;
        yStart = startPoint.y;
        yEnd   = endPoint.y;
        x      = -pLocation.z;
        y      = pLocation.y;
        break;
      case 3:
        xStart = startPoint.x;
        xEnd   = endPoint.x;
        yStart = startPoint.z;
        yEnd   = endPoint.z;
        x      = pLocation.x;
        y      = pLocation.z;
        break;
    }
    
    float xmin = Math.min(xStart, xEnd);
    float xmax = Math.max(xStart, xEnd);
    float ymin = Math.min(yStart, yEnd);
    float ymax = Math.max(yStart, yEnd);
    
    // When the points share an x or y, the block is skipped and the length, angle and offset from
    // the last computation are kept.
    if(xStart != xEnd && yStart != yEnd)
    {
      // The location lies within the y range: left of the box gives a vertical line at xmin, right
      // of it gives one at xmax, and inside the box the direct line is kept.
      if(ymin <= y && y <= ymax)
      {
        if(x < xmin)
        {
          if(xmax == xStart)
          {
            // The line runs downward (-PI/2) when the start is the upper point.
            if(ymax == yStart)
              mAngle = -Math.PI / 2.0D;
            else
              mAngle = Math.PI / 2.0D;
            // Moving the start's x makes both x values equal xmin, so the later distance test uses
            // the vertical edge.
            xStart = xmin;
          }
          else
          {
            if(ymax == yStart)
              mAngle = -Math.PI / 2.0D;
            else
              mAngle = Math.PI / 2.0D;
            xEnd = xmin;
          }
          
          // The length is the full y extent, and the offset is the edge x at the start's y.
          mLengthValue = ymax - ymin;
          if (mPlan == 3) mAngle = -mAngle;
          calculateOffset3D(xmin, yStart, startPoint);
        }
        else if(x > xmax)
        {
          if(xmin == xStart)
          {
            if(ymax == yStart)
              mAngle = -Math.PI / 2.0D;
            else
              mAngle = Math.PI / 2.0D;
            xStart = xmax;
          }
          else
          {
            if(ymax == yStart)
              mAngle = -Math.PI / 2.0D;
            else
              mAngle = Math.PI / 2.0D;
            xEnd = xmax;
          }
          
          mLengthValue = ymax - ymin;
          if (mPlan == 3) mAngle = -mAngle;
          calculateOffset3D(xmax, yStart, startPoint);
        }
        else
        {
          createOriginalValues(startPoint, endPoint);
        }
      }
      else if(xmin <= x && x <= xmax)
      {
        // The location lies within the x range: above the box gives a horizontal line at ymax,
        // below it gives one at ymin, and the angle is PI when the start is the right-hand point.
        if(y > ymax)
        {
          if(ymax == yStart)
          {
            if(xmax == xStart)
              mAngle = Math.PI;
            else
              mAngle = 0.0D;
            yEnd = ymax;
          }
          else
          {
            if(xmax == xStart)
              mAngle = Math.PI;
            else
              mAngle = 0.0D;
            yStart = ymax;
          }
          
          // yStart now holds the edge y, so the offset lands on the chosen edge at the start's x.
          mLengthValue = xmax - xmin;
          calculateOffset3D(xStart, yStart, startPoint);
        }
        else if(y <ymin)
        {
          if(ymin == yStart)
          {
            if(xmax == xStart)
              mAngle = Math.PI;
            else
              mAngle = 0.0D;
            yEnd = ymin;
          }
          else
          {
            if(xmax == xStart)
              mAngle = Math.PI;
            else
              mAngle = 0.0D;
            yStart = ymin;
          }
          
          mLengthValue = xmax - xmin;
          calculateOffset3D(xStart, yStart, startPoint);
        }
        else
        {
          createOriginalValues(startPoint, endPoint);
        }
      }
      else
      {
        createOriginalValues(startPoint, endPoint);
      }
    }
    
    // Distance from the location to the infinite line plus the caller's shift; relativeCCW gives
    // the side. Example: line (0,0) to (10,0) with location (5,3): distance 3, relativeCCW -1,
    // indicator 1, so the line is drawn 3 units up through the location.
    double shiftDistance = Line2D.ptLineDist(xStart, yStart, xEnd, yEnd, x, y) + pLineShifting;
    float indicator = (float) -Line2D.relativeCCW(xStart, yStart, xEnd, yEnd, x, y);
    
    // The signed shift is stored so later rebuilds, text placement and start-point updates keep
    // the same side.
    mLineShifting = (float) (indicator * shiftDistance);
    createGeometry(mLengthValue, mAngle, mOffset, (float) (indicator * shiftDistance));
  }
  
  /**
   * Converts plan coordinates back to 3D, taking the depth axis from the start point; plan 2
   * restores z as -x.
   */
  private void calculateOffset3D(float pXStart, float pYStart, Point3f pStartPoint)
  {
    switch (mPlan)
    {
      case 1:
        mOffset = new Vector3f(pXStart, pYStart, pStartPoint.z);
        break;
      case 2:
        mOffset = new Vector3f(pStartPoint.x, pYStart, -pXStart);
        break;
      case 3:
        mOffset = new Vector3f(pXStart, pStartPoint.y, pYStart);
        break;
    }
  }
  
  
  
  /**
   * Resets the transforms, writes local coordinates with the line along +x (along -z in plan 2) at
   * the sideways shift, rotates by the angle, refreshes and places the label, then moves the group
   * to the offset.
   */
  private void createGeometry(float pLength, double pAngle, Vector3f pOffset, float pLineShifting)
  {
    // Extension lines run 50 units past the shifted line on the same side: shift 108 gives 158,
    // shift -20 gives -70, and shift 0 gives 0, so the extensions collapse.
    float overhang = 0.0F;
    if(pLineShifting != 0.0F)
      overhang = pLineShifting + LIMIT_OVERHANG * Math.abs(pLineShifting) / pLineShifting;
    
    try
    {
      // start with identity matrix
      mTransformGroup.setIdentity();
      // start with identity matrix
      mTransformGroupStart.setIdentity();
      // start with identity matrix
      mTransformGroupEnd.setIdentity();
      
      switch (mPlan)
      {
        case 1:
        {
          mTransformGroupStart.translate(0.0F, pLineShifting, 0.0F);
          
          // The end marker group is turned half a turn so a directional end shape faces opposite
          // to the start one.
          mTransformGroupEnd.rotZ(Math.PI);
          mTransformGroupEnd.translate(pLength, pLineShifting, 0.0F);
          
          // Vertex order follows the strip counts: the dimension line, then measured point,
          // shifted point and overhang for the start, then the same three for the end.
          float[] lineXY = {  0.0F,     pLineShifting, 0.0F,  //startpoint
                          pLength,      pLineShifting, 0.0F,  //endpoint
                          0.0F,         0.0F,          0.0F,  //startpoint
                          0.0F,         pLineShifting, 0.0F,  //startpoint
                          0.0F,         overhang,      0.0F,  //startpoint
                          pLength,      0.0F,          0.0F,  //endpoint
                          pLength,      pLineShifting, 0.0F,  //endpoint
                          pLength,      overhang,      0.0F}; //endpoint
          
          mGeometryLine.setCoordinates(0, lineXY);
          
          // The sensor covers exactly the visible dimension line, so picking matches what is
          // drawn.
          float[] sensorXY = {  0.0F,     pLineShifting, 0.0F,  //startpoint
                          pLength,      pLineShifting, 0.0F}; //endpoint
          mGeometrySensor.setCoordinates(0, sensorXY);
          
          mTransformGroup.rotZ(pAngle);
          
          break;
        }
        case 2:
        {
          mTransformGroupStart.translate(0.0F, pLineShifting, 0.0F);
          
          mTransformGroupEnd.rotX(-Math.PI);
          mTransformGroupEnd.translate(0.0F, pLineShifting, -pLength);
          
          float[] lineYZ = {  0.0F,     pLineShifting, 0.0F, //startpoint
                          0.0F,         pLineShifting, -pLength, //endpoint
                          0.0F,         0.0F,          0.0F,  //startpoint
                          0.0F,         pLineShifting, 0.0F,  //startpoint
                          0.0F,         overhang,      0.0F,  //startpoint
                          0.0F,         0.0F,          -pLength, //endpoint
                          0.0F,         pLineShifting, -pLength, //endpoint
                          0.0F,         overhang,      -pLength}; //endpoint
          mGeometryLine.setCoordinates(0, lineYZ);
          
          float[] sensorYZ = {  0.0F,     pLineShifting, 0.0F, //startpoint
                          0.0F,         pLineShifting, -pLength}; //endpoint
          mGeometrySensor.setCoordinates(0, sensorYZ);
          
          mTransformGroup.rotX(pAngle);
          
          break;
        }
        case 3:
        {
          mTransformGroupStart.translate(0.0F, 0.0F, pLineShifting);
          
          mTransformGroupEnd.rotY(Math.PI);
          mTransformGroupEnd.translate(pLength, 0.0F, pLineShifting);
          
          float[] lineXZ = {  0.0F,     0.0F,          pLineShifting, //startpoint
                          pLength,      0.0F,          pLineShifting, //endpoint
                          0.0F,         0.0F,          0.0F,  //startpoint
                          0.0F,         0.0F,          pLineShifting, //startpoint
                          0.0F,         0.0F,          overhang,      //startpoint
                          pLength,      0.0F,          0.0F,  //endpoint
                          pLength,      0.0F,          pLineShifting, //endpoint
                          pLength,      0.0F,          overhang}; //endpoint
          mGeometryLine.setCoordinates(0, lineXZ);
          
          float[] sensorXZ = {  0.0F,   0.0F,          pLineShifting, //startpoint
                            pLength,    0.0F,          pLineShifting}; //endpoint
          mGeometrySensor.setCoordinates(0, sensorXZ);
          
          mTransformGroup.rotY(pAngle);
          
          break;
        }
        
        default:
          // An unknown plan leaves all three transforms at identity and skips the label.
          return;
      }
      
      // The label is rebuilt before transformText measures its width.
      setTextString();
      
      transformText(pLineShifting);
      
      mTransformGroup.translate(pOffset.x, pOffset.y, pOffset.z);
      
    } catch (Exception ex)
    {
      // Errors are printed and swallowed, so the geometry may be left partly updated.
      ex.printStackTrace(System.err);
    }
  }
  
  
  /**
   * Centres the label along the line at its sideways shift, using the text width at the current
   * zoom. Example: length 100 and text width 20 place the label at 40.
   */
  private void transformText(float pLineShifting)
  {
    try
    {
      mTransformGroupText.setIdentity();
      mText2D.setIdentity();
      
      if (mText2D != null)
      {
        mTextStringLength = mText2D.getTextStringLength(mScale);
      }
      
      switch (mPlan)
      {
        case 1:
        {
          // For lines pointing left, the group is turned 180° and the width is negated: (100 -
          // (-20)) / 2 = 60, and the rotated text then runs back toward 40, staying upright.
          if ((mAngle > Math.PI / 2.0D) || (mAngle <= -Math.PI / 2.0D))
          {
            mTransformGroupText.rotZ(Math.PI);
            mTextStringLength *= -1.0F;
          }
          mTransformGroupText.translate((mLengthValue - mTextStringLength) / 2.0F, mLineShifting, 0.0F);
          break;
        }
        case 2:
        {
          float textY = mLineShifting;
          // Plan 2 flips the text node itself instead of its group whenever the cosine or sine of
          // the angle is negative.
          if (Math.cos(mAngle) < 0.0D || Math.sin(mAngle) < 0.0D)
          {
            mText2D.rotZ(Math.PI);
            mTextStringLength *= -1.0F;
          }
          // Turns the text into the y/z plane so it lies along the local -z line.
          mTransformGroupText.rotY(Math.PI / 2.0D);
          
          float textZ = -(mLengthValue - mTextStringLength) / 2.0F;
          // Clamped so the label never starts before the line's start, even when the text is
          // longer than the line.
          if(textZ > 0.0F) textZ = 0.0F;
          mTransformGroupText.translate(0.0F, textY, textZ);
          
          break;
        }
        case 3:
        {
          // Lays the text flat in the x/z plane.
          mTransformGroupText.rotX(-Math.PI / 2.0D);
          mTransformGroupText.translate((mLengthValue - mTextStringLength) / 2.0F, 0.0F,
              mLineShifting);
          break;
        }
        
        default:
          return;
      }

    }
    catch(Exception ex)
    {
      ex.printStackTrace(System.out);
    }
  }
  
  /**
   * Uses the user's text when set; otherwise it shows the rounded length divided by the mass
   * factor. For example, 1234.6 with factor 1000 becomes 1235 / 1000 = 1.235, formatted with
   * FORMAT_0.
   */
  public void setTextString()
  {
    String text = null;
    if(mLengthText != null && mLengthText.length() > 0)
    {
      text = mLengthText;
    }
    else if(mMassFactor > 1.0)
    {
      text = MGraphics3dConstants.FORMAT_0.format((Math.round(mLengthValue) / mMassFactor));
    }
    else
    {
      text = MGraphics3dConstants.FORMAT0.format((Math.round(mLengthValue) / mMassFactor));
    }
    // The text is drawn at 6 times the shared font size in the shared colour.
    mText2D.setText(text, mColor, mFontName, FONT_SIZE_MULTIPLIER * mFontSize, 0);
    // The node name carries the shown value; lookups use the text group's name, so this does not
    // affect updateNodeReferences.
    mText2D.setName(TEXT_NAME + " (" + text + ")");
  }
  
  /**
   * transform translates the dimension by the given point
   * 
   * @param pLocationPoint
   */
  public void transform(Point3f pLocationPoint)
  {
    // Moves only the outer group; the offset field is unchanged, so the next geometry rebuild puts
    // the line back at the stored offset.
    mTransformGroup.translate(pLocationPoint);
  }
  
  /**
   * getTranslation method returns the translation as the dimension line does not have a single
   * location point; it has two end points
   * 
   * @param pLocationPoint
   */
  public void getTranslation(Point3f pLocationPoint)
  {
    // Writes the outer group's translation into the given point.
    mTransformGroup.getTranslation(pLocationPoint);
  }
  
  /**
   * Geometry is taken off both shapes while its coordinates are rewritten and put back afterwards;
   * the stored direction and shift are kept.
   */
  public void updateStartPoint(Point3f pStartPoint)
  {
    mDimensionLineShape.setGeometry(null);
    mDimensionLineSensor.setGeometry(null);
        
    createGeometryToStartPoint(pStartPoint, mDirection, mLineShifting);
    
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
  }
  
  /**
   * once the MDimensionLinePoint pointed to by endPoint is changed, this method needs to be called
   * to update the startpoint, endpoint and geometry
   * 
   * @param pEndPoint
   */
  public void updateEndPoint(Point3f pEndPoint)
  {
    mDimensionLineShape.setGeometry(null);
    mDimensionLineSensor.setGeometry(null);
    
    // Before an end point exists, the argument is the moving end of a direct, unshifted line;
    // afterwards it is a location the line is placed through.
    if(mEndPoint == null)
    {
      createGeometryToEndPoint(pEndPoint, 0.0F);
    }
    else
    {
      createGeometryToLocation(mStartPoint.getCoordinate(), mEndPoint.getCoordinate(), pEndPoint, 0.0F);
    }
    
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
  }
  
  /**
   * 
   * setEndPoint method sets the new MDimensionLinePoint which set after the drawing of the
   * symbol.
   * 
   * @param pEndPoint
   */
  public void setEndPoint(MDimensionLinePoint pEndPoint)
  {
    // Must run before mEndPoint is assigned, so the direct branch draws to the new end; assigning
    // first would treat the end as the location.
    updateEndPoint(pEndPoint.getCoordinate());
    mEndPoint = pEndPoint;
    mEndPoint.setSelected(true);
    mEndPoint.setSelectedAppearance();
  }
  
  /**
   * 
   * setLocationPoint method sets the new Point3f after drawing the symbol
   * 
   * @param pLocationPoint
   */
  public void setLocationPoint(Point3f pLocationPoint)
  {
    // Final placement through the location; both points must already be set, and the selection
    // highlight is cleared.
    updateEndPoint(pLocationPoint);
    mStartPoint.setSelected(false);
    mEndPoint.setSelected(false);
  }
  
  /**
   * this method sets the dimension line's viewable graphic properties to the default values.
   * 
   * @param pGraphicProperties
   */
  public static void initDefaultViewableGraphicProperties(GraphicProperties pGraphicProperties)
  {
    // Colour, width, font and dimension-head settings used for screen display.
    pGraphicProperties.setStrokeColor(Color.blue);
    pGraphicProperties.setStrokeWidth(1.0F);
    pGraphicProperties.setFontSize(9);
    pGraphicProperties.setFontName("Dialog");
    pGraphicProperties.setFontStyle(0);
    pGraphicProperties.setDimensionHeadType(2);
    pGraphicProperties.setDimensionHeadSize(1);
  }
  
  /**
   * this method sets the dimension line's printable graphic properties to the default values.
   * 
   * @param pGraphicProperties
   */
  public static void initDefaultPrintableGraphicProperties(GraphicProperties pGraphicProperties)
  {
    // Print defaults: black, a thinner stroke and a larger font than on screen.
    pGraphicProperties.setStrokeColor(Color.black);
    pGraphicProperties.setStrokeWidth(0.3F);
    pGraphicProperties.setFontSize(13);
    pGraphicProperties.setFontName("Arial");
    pGraphicProperties.setFontStyle(0);
    pGraphicProperties.setDimensionHeadType(2);
    pGraphicProperties.setDimensionHeadSize(1);
  }
  
  @Override
  public void update(Observable pObservable, Object pArg)
  {
    // Zoom changes deliver the new scale as a Double and only re-centre the label.
    if (pObservable == MZoomInformer.getInstance())
    {
      mScale = ((Double) pArg).doubleValue();
      transformText(mLineShifting);
    }
    else
    {
      // Any other observable recolours the shared attributes, which affects every line, and
      // rebuilds this line's text from the static colour and font.
      ColoringAttributes ca = mLineAppearance.getColoringAttributes();
      ca.setColor(mColor);
      setTextString();
    }
  }
  
  @Override
  public boolean showProperties(MouseEvent pMouseEvent, MRubberband pRubberband)
  {
    if (mPropertyPanel == null)
    {
      mPropertyPanel = new MDimensionLinePropertyPanel();
    }
    
    // The panel shows the length truncated to an integer, without the mass factor.
    mPropertyPanel.setValues((int) mLengthValue, mLengthText);
    
    PropertyDialog dialog = PropertyDialog.getInstance(new Frame());
    dialog.setButtons(1, 0, 2);
    
    // Return code 1 means OK and 2 means Delete, as the comments below state.
    int retValue = PropertyDialog.showDialog(null, pMouseEvent.getLocationOnScreen(), mPropertyPanel, null);
    
    // retValue -> OK ID = 1
    if (retValue == 1)
    {
      String lengthText = mPropertyPanel.getText();
      // The model is marked changed only when the text actually differs; an empty string clears
      // the override at the next setTextString.
      if(!lengthText.equals(mLengthText))
      {
        mLengthText = lengthText;
        setTextString();
        MGraphics3dGlobals.setChanged();
      }
    }
    // retValue -> DELETE ID = 2
    else if (retValue == 2)
    {
      delete();
    }
    
    // Always reports the event as handled.
    return true;
  }
  
  @Override
  public void setKey(String pKey)
  {
  }
  
  @Override
  public String getKey()
  {
    return null;
  }
  
  @Override
  public void delete(boolean detachIt)
  {
    // The detach flag is ignored; removal always goes through the manager.
    delete();
  }
  
  /**
   * MDimensionLineManager.removeDimensionLine does the actual removal.
   */
  public void delete()
  {
    MDimensionLineManager.removeDimensionLine(this);
  }
  
  @Override
  public void drag(Point3f mousePoint)
  {
    // While dragging, the end or location follows the mouse without marking the model changed.
    updateEndPoint(mousePoint);
  }
  
  @Override
  public void drop(Point3f mousePoint)
  {
    // Finalises the position and marks the model changed.
    setLocationPoint(mousePoint);
    MGraphics3dGlobals.setChanged();
  }
  
  @Override
  public void pick(Point3f mousePoint)
  {
    // Picking moves the end or location to the mouse point, the same as a drag step.
    updateEndPoint(mousePoint);
  }
  
  //inherit doc
  @Override
  public void setAction(int pAction)
  {
    // Stored only for getAction.
    mAction = pAction;
  }
  
  //inherit doc
  @Override
  public int getAction()
  {
    return mAction;
  }
  
  //inherit doc
  @Override
  public Point3d getAnchorPoint()
  {
    // Lines have no anchor point, so this returns null.
    return null;
  }
  
  //inherit doc
  @Override
  public void setCurrentPlan(int pCurrentPlan)
  {
  }

  //inherit doc
  @Override
  public boolean isMovable()
  {
    return mMoveable;
  }
  
  //inherit doc
  @Override
  public boolean isResizeable()
  {
    return mResizeable;
  }
  
  //inherit doc
  @Override
  public boolean isSelected()
  {
    return mSelected;
  }
  
  //inherit doc
  @Override
  public void setSelected(boolean pSelect)
  {
    mSelected = pSelect;
  }
  
  //inherit doc
  @Override
  public void setVisible(boolean pVisible)
  {
    if(pVisible)
    {
      // Showing re-attaches only to a parent remembered by an earlier hide, and only when the line
      // is not already live; a line never hidden stays as it is.
      if((mParentNode != null) && (mParentNode instanceof Group) && !isLive())
      {
        ((Group) mParentNode).addChild(this);
      }
    }
    else
    {
      // The parent is captured only the first time the line is hidden, before detaching clears it.
      if(mParentNode == null)
        mParentNode  = getParent();

      if(isLive())
        detach();
    }
  }
  
  //inherit doc
  @Override
  public boolean isVisible()
  {
    // Visibility means being attached to a live scene.
    return isLive();
  }
  
  public boolean isEditable()
  {
    return mTextEditable;
  }
  
  public static void setMassFactor(double pMassFactor)
  {
    // Affects every line, but only when its text is next rebuilt.
    mMassFactor = pMassFactor;
  }
  
  /**
   * Updates the static colour in place, creating the Color3f once; existing lines pick it up
   * through update().
   */
  public static void setGraphicProperties(GraphicProperties pGraphicProperties)
  {
    Color color = pGraphicProperties.getStrokeColor();
    
    if(mColor == null)
      mColor = new Color3f();
    
    mColor.set(color);
    mFontSize = pGraphicProperties.getFontSize();
    mFontName = pGraphicProperties.getFontName();
  }
  
  public static void setFontSize(int pFontSize)
  {
    // Changes only the shared font size, which also changes getLineSize for later offsets.
    mFontSize = pFontSize;
  }
  
  /**
   * The collision hooks have no behaviour for dimension lines and return null.
   */
  @Override
  public Node collisionEntry(Node pTriggeringNode)
  {
    return null;
  }
  
  @Override
  public Node collisionMovement(Node pTriggeringNode)
  {
    return null;
  }
  
  @Override
  public Node collisionExit(Node pTriggeringNode)
  {
    return null;
  }
  
  /**
   * Returns null rather than the pick sensor built in createTransientValues.
   */
  @Override
  public MShape3D getSelectionSensorShape()
  {
    return null;
  }
  
  /**
   * Lines provide no measuring or location basis point, so both methods return null.
   */
  @Override
  public double[] getMeasuringBasisPoint()
  {
    return null;
  }
  
  @Override
  public double[] getLocationBasisPoint()
  {
    return null;
  }
  
  /**
   * Matches only the two in-plan coordinates with exact float equality, ignoring depth; it returns
   * false when any point is missing.
   */
  public boolean hasPoint(MDimensionLinePoint pPoint)
  {
    if(mStartPoint == null || mEndPoint == null || pPoint == null)
      return false;
    
    Point3f start = mStartPoint.getCoordinate();
    Point3f end   = mEndPoint.getCoordinate();
    Point3f point = pPoint.getCoordinate();
    
    switch (mPlan)
    {
      case 1:
        if((start.x == point.x && start.y == point.y)
           || (end.x == point.x && end.y == point.y))
          return true;
        break;
      case 2:
        if((start.y == point.y && start.z == point.z)
            || (end.y == point.y && end.z == point.z))
          return true;
        break;
      case 3:
        if((start.x == point.x && start.z == point.z)
            || (end.x == point.x && end.z == point.z))
          return true;
        break;
    }
    return false;
  }
  
  public float getLength()
  {
    return mLengthValue;
  }
  
  public void addFocusListener(FocusListener fl)
  {
    // Requires the label to exist, which every constructor and readObject ensure.
    mText2D.addFocusListener(fl);
  }
  
  public void setFieldID(int pFieldID)
  {
    mText2D.setFieldID(pFieldID);
  }
  
  //inherit doc
  @Override
  public boolean equals(Object pDimensionLine)
  {
    if(pDimensionLine == null || !(pDimensionLine instanceof MDimensionLine))
      return false;
    
    MDimensionLine dl = (MDimensionLine)pDimensionLine;
    
    // if the plans does not match, there is no need to further compare the
    // dimensionlines
    if(mPlan != dl.mPlan)
      return false;
    
    if(mStartPoint == null || mEndPoint == null || dl.mStartPoint == null || dl.mEndPoint == null)
      return false;
    
    Point3f p1Start = mStartPoint.getCoordinate();
    Point3f p1End   = mEndPoint.getCoordinate();
    Point3f p2Start = dl.mStartPoint.getCoordinate();
    Point3f p2End   = dl.mEndPoint.getCoordinate();
    
    switch (mPlan)
    {
      case 1:
        if((p1Start.x == p2Start.x && p1End.x == p2End.x)
            && (p1Start.y == p2Start.y && p1End.y == p2End.y)
            && (mDirection == dl.mDirection))
          return true;
        if((p1Start.x == p2End.x && p1End.x == p2Start.x)
            && (p1Start.y == p2End.y && p1End.y == p2Start.y)
            && (mDirection == dl.mDirection))
          return true;
        break;
      case 2:
        if((p1Start.y == p2Start.y && p1End.y == p2End.y)
            && (p1Start.z == p2Start.z && p1End.z == p2End.z)
            && (mDirection == dl.mDirection))
          return true;
        if((p1Start.y == p2End.y && p1End.y == p2Start.y)
            && (p1Start.z == p2End.z && p1End.z == p2Start.z)
            && (mDirection == dl.mDirection))
          return true;
        break;
      case 3:
        if((p1Start.x == p2Start.x && p1End.x == p2End.x)
            && (p1Start.z == p2Start.z && p1End.z == p2End.z)
            && (mDirection == dl.mDirection))
          return true;
        if((p1Start.x == p2End.x && p1End.x == p2Start.x)
            && (p1Start.z == p2End.z && p1End.z == p2Start.z)
            && (mDirection == dl.mDirection))
          return true;
        break;
    }
    return false;
  }
  
  //inherit doc
  @Override
  public Node cloneNode(boolean forceDuplicate)
  {
    // The copy gets its fields from duplicateNode and its node references from
    // updateNodeReferences.
    MDimensionLine dimensionLine = new MDimensionLine();
    dimensionLine.duplicateNode(this, forceDuplicate);
    
    // The original is unregistered here, while duplicateNode has registered the copy, so
    // afterwards only the copy receives property and zoom updates.
    GraphicPropertiesManager.unregisterObserver(this);
    MZoomInformer.unregisterObserver(this);
    
    return dimensionLine;
  }
  
  //inherit doc
  public void duplicateNode(Node originalNode, boolean forceDuplicate)
  {
    // Copies the values; both original points must be set, because new points are created from
    // their coordinates.
    super.duplicateNode(originalNode, forceDuplicate);
    
    MDimensionLine originalDimensionLine = (MDimensionLine)originalNode;
    this.mPlan                = originalDimensionLine.mPlan;
    // The copy gets new point objects, so moving the original's points does not move the copy's.
    this.mStartPoint          = MDimensionLinePoint.create(originalDimensionLine.mStartPoint.getCoordinate());
    this.mEndPoint            = MDimensionLinePoint.create(originalDimensionLine.mEndPoint.getCoordinate());
    this.mOffset              = new Vector3f(originalDimensionLine.mOffset);
    this.mScale               = originalDimensionLine.mScale;
    this.mMoveable            = originalDimensionLine.mMoveable;
    this.mResizeable          = originalDimensionLine.mResizeable;
    this.mSelected            = originalDimensionLine.mSelected;
    this.mLengthValue         = originalDimensionLine.mLengthValue;
    // Without an original text, the copy's text stays null and the computed number is shown.
    if(originalDimensionLine.mLengthText != null)
    {
      this.mLengthText = originalDimensionLine.mLengthText;
    }
    this.mTextStringLength    = originalDimensionLine.mTextStringLength;
    this.mAngle               = originalDimensionLine.mAngle;
    this.mLineShifting        = originalDimensionLine.mLineShifting;
    this.mDirection           = originalDimensionLine.mDirection;
    this.mTextEditable        = originalDimensionLine.mTextEditable;

    // Registers the copy for colour and zoom updates.
    GraphicPropertiesManager.registerObserver(this);
    MZoomInformer.registerObserver(this);
  }
  
  /**
   * This method updates this cloned dimension line with the references of the new cloned
   * nodes of the dimension line.
   * 
   * @param referenceTable
   */
  //inherit doc
  @Override
  public void updateNodeReferences(NodeReferenceTable referenceTable)
  {
    // Reconnects the transient fields to the cloned children; the outer transform group must be
    // child 0 and its children are found by name.
    super.updateNodeReferences(referenceTable);
    
    if(numChildren() > 0)
    {
      Node line = getChild(0);
      
      if(line != null && line instanceof MTransformGroup)
      {
        mTransformGroup = (MTransformGroup)line;
      }
      else if (line != null && line instanceof TransformGroup)
      {
        // A plain TransformGroup is wrapped in a new MTransformGroup.
        mTransformGroup = new MTransformGroup((TransformGroup)line);        
      }
      else
      {
        Exception ex =  new Exception("dimension line could not be updated");
        ex.printStackTrace();
        return;
      }
      
      int numChildren = mTransformGroup.numChildren();
      
      for (int ii = 0; ii < numChildren; ii++)
      {
        Node node = mTransformGroup.getChild(ii);
        
        // Each child is matched by its construction-time name; a child with a null name would
        // throw here.
        if(node.getName().equals(SHAPE_NAME))
        {
          mDimensionLineShape = (MShape3D)node;
          mGeometryLine = (LineStripArray)mDimensionLineShape.getGeometry();
        }
        else if(node.getName().equals(SENSOR_NAME))
        {
          mDimensionLineSensor = (MShape3D)node;
          mDimensionLineSensor.setUserData(this);
          mGeometrySensor = (LineStripArray)mDimensionLineSensor.getGeometry();
        }
        else if(node.getName().equals(TG_START_NAME))
        {
          if(node instanceof MTransformGroup)
          {
            mTransformGroupStart = (MTransformGroup)node;
          }
          else if (node instanceof TransformGroup)
          {
            mTransformGroupStart = new MTransformGroup((TransformGroup)node);
          }
          else
          {
            Exception ex =  new Exception("dimension line start point could not be updated");
            ex.printStackTrace();
          }
        }
        else if(node.getName().equals(TG_END_NAME))
        {
          if(node instanceof MTransformGroup)
          {
            mTransformGroupEnd = (MTransformGroup)node;
          }
          else if (node instanceof TransformGroup)
          {
            mTransformGroupEnd = new MTransformGroup((TransformGroup)node);
          }
          else
          {
            Exception ex =  new Exception("dimension line end point could not be updated");
            ex.printStackTrace();
          }
        }
        else if(node.getName().equals(TG_TEXT_NAME))
        {
          if(node instanceof Group)
          {
            Group group = (Group)node;
            if(group instanceof MTransformGroup)
            {
              mTransformGroupText = (MTransformGroup)group;
              // The label must be the first child of the text group.
              mText2D = (MText2D)group.getChild(0);
            }
            else if (group instanceof TransformGroup)
            {
              mTransformGroupText = new MTransformGroup((TransformGroup)group);
              mText2D = (MText2D)group.getChild(0);
            }
            else
            {
              Exception ex =  new Exception("dimension line text could not be updated");
              ex.printStackTrace();
              // Skips re-centring the label when the text group could not be resolved.
              continue;
            }
            // Re-centres the label with the copied shift.
            transformText(mLineShifting);
          }
            
        }
      }
    }
  }
  
  /**
   * Restores the saved fields, then rebuilds the transient subgraph. The shapes and label are
   * saved fields and are re-attached, not recreated.
   */
  private void readObject(ObjectInputStream pInputStream)
    throws IOException, ClassNotFoundException {
    
    pInputStream.defaultReadObject(); // read non-transient values
    
    createAppearances();
    // The marker field is transient and so null here, which makes createCircle build a fresh
    // sphere group.
    createCircle();
    // Needs a non-null start point; the translation is replaced by the next line.
    createTransientValues(mStartPoint.getCoordinate());
    
    // Rebuilds the geometry from the saved length, angle, offset and shift without re-measuring
    // the points.
    createGeometry(mLengthValue, mAngle, mOffset, mLineShifting);
    
    mDimensionLineShape.setGeometry(mGeometryLine);
    mDimensionLineSensor.setGeometry(mGeometrySensor);
    
    GraphicPropertiesManager.registerObserver(this);
    MZoomInformer.registerObserver(this);
  }
  
  //inherit doc
  @Override
  public String toString()
  {
    // Describes the line by its two points; the end shows as null while the line is still being
    // drawn.
    return mStartPoint + " / " + mEndPoint;
  }
}
