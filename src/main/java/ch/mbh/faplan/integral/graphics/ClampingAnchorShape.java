/*
 * Draws a clamping anchor in the 3D view as two box-shaped wings, with a transparent selection
 * plane and a collision cube, and lets the user place or move it with the mouse. The constructor
 * captures the anchor point, and then createShape builds appearance, geometry and sensors in that
 * order. createShape3d places the nodes under a transform that sits at the anchor point and turns
 * toward the resting point. pick, drag and drop move a working copy of the point and check the
 * collision cube against the isolation bounds after each step. On drop the result is written back
 * to the model, or the insert or move is undone if the cube collided.
 */
package ch.mbh.faplan.integral.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.integral.command.CommandIntegralAnchors;
import ch.mbh.faplan.integral.dao.ClampingAnchor;
import ch.mbh.faplan.integral.gui.IntegralAnchorPropertyPanel;
import ch.mbh.faplan.integral.model.IntegralAnchorModel;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.control.MCollisionDetector;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MCollisionCube;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MAppearance;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import lombok.SneakyThrows;

public class ClampingAnchorShape
  extends A3dGraphicsElement
  implements I_Editable3d, I_GraphicElement3D, java.io.Serializable {

  static final long serialVersionUID = -1L;

  private static final String SHAPE_INFORMATION_KEY = "faplan.shape.clampingAnchor"; //$NON-NLS-1$
  private static final String PROPERTY_DIALOG_KEY = "faplan.property.ClampingAnchor.dialogTitle"; //$NON-NLS-1$

  private static final String ANCHOR_NAME = "clamping anchor";
  private static final String LEFT_WING_NAME = "leftWing";
  private static final String RIGHT_WING_NAME = "rightWing";

  private static final float ZOOM_FACTOR = 5.0f;

  /**
   * Static state shared by every instance: one box appearance and one shared wing group, plus the
   * half-dimensions the group was last built with so createBoxGroup can tell when it must rebuild.
   */
  private static MAppearance mBoxAppearance = null;
  private static SharedGroup mBoxGroup = null; // shared geometry of one wing of the clamping anchor
  private static float mBoxXdim = 0.0f;
  private static float mBoxYdim = 0.0f;
  private static float mBoxZdim = 0.0f;

  private ClampingAnchor mClampingAnchor = null;
  private A_AnchorPoint mClampingAnchorPoint = null;
  private Point3d mRestingPoint = null;
  private MDimensionLinePoint mDimensionLinePoint = null;

  /**
   * Local z of the selection plane and dimension point; the constructor sets it to -anchor.z + 10,
   * so after the group translation by anchor.z they end up at world z 10 whatever the anchor
   * height.
   */
  private float mSensorCoordinateZ = 0.0f;

  /**
   * Scene nodes are transient and are rebuilt through createGeometry, createSensor and
   * createCollisionDetector, or through clone, rather than serialized.
   */
  private transient TransformGroup mLeftWing = null;
  private transient TransformGroup mRightWing = null;
  private transient MCollisionCube mCollisionSensor = null;
  private transient MCollisionDetector mCollisionDetector = null;
  private transient MShape3D mSelectionSensor = null;
  private transient BoundingBox mIsolationBounds = null;
  private transient APoint3d mSavedAnchorPoint = null;
  private transient IntegralAnchorPropertyPanel mPropertyPanel = null;
  private transient Transform3D mT3D = null;
  private transient Vector3f mT3DVector3f = null;

  public ClampingAnchorShape(A_AnchorPoint pAnchorPoint, Point3d pRestingPoint) {
    super();
    setPlan(4);
    setKey("intergralClampingAnchor");
    // mAnchorPoint is a new copy that the mouse handlers move, while mClampingAnchorPoint keeps
    // the caller's object, which only receives the result on drop or in the property dialog.
    mAnchorPoint = new APoint3d(pAnchorPoint);
    mClampingAnchorPoint = pAnchorPoint;
    // The anchor must be a ClampingAnchor, otherwise this cast throws ClassCastException.
    mClampingAnchor = (ClampingAnchor) pAnchorPoint.getAnchor();
    mRestingPoint = pRestingPoint;
    mSensorCoordinateZ = -(float) mAnchorPoint.z + 10f;
  }

  public void createShape() {
    super.createShape();
    setMovable(true);
    setResizeable(true);
    // The appearance must exist before createGeometry, because createBoxGroup reads the static
    // mBoxAppearance when it builds a new box.
    createClampingAnchorAppearance();
    createGeometry();
    createSensor();
    createCollisionDetector();
  }

  public void createShape3d() {
    super.createShape3d();
    // The transform is applied before validateCollisionSensor so the cube is checked at its final
    // place.
    Transform3D t3d = setTransform();
    add3dSceneNode(mRightWing);
    add3dSceneNode(mLeftWing);
    add3dSceneNode(mSelectionSensor);
    add3dSceneNode(mCollisionSensor);
    add3dSceneNode(mCollisionDetector);
    addDimensionLinePoint();
    validateCollisionSensor(t3d);
  }

  public Transform3D setTransform() {
    //get rotation angle
    double angle = 0.0d;
    double deltaY = mAnchorPoint.y - mRestingPoint.y;
    double deltaX = mAnchorPoint.x - mRestingPoint.x;
    // Angle of the vector from the resting point to the anchor point: anchor (0,10) and resting
    // (0,0) give atan2(10,0) = PI/2, and anchor (10,0) gives 0; atan2 yields NaN only when a
    // coordinate is NaN, which falls back to PI/2.
    angle = Math.atan2(deltaY, deltaX);
    if (Double.isNaN(angle)) {
      angle = Math.PI / 2;
    }
    //get transform3D, created once and reused afterwards
    if (mT3D == null) {
      mT3D = new Transform3D();
      mT3DVector3f = new Vector3f();
    }
    else {
      mT3D.setIdentity();
    }
    mT3DVector3f.set((float) mAnchorPoint.x, (float) mAnchorPoint.y, (float) mAnchorPoint.z);
    // rotZ overwrites the matrix with a pure rotation, so the translation has to be set afterwards
    // or it would be lost.
    mT3D.rotZ(angle);
    mT3D.setTranslation(mT3DVector3f);
    //set transform
    TransformGroup tg = getTransformGroup();
    tg.setTransform(mT3D);
    return mT3D;
  }

  /**
   * Every move goes through here so the group transform and the dimension line point stay in step.
   */
  private Transform3D updateTransform() {
    Transform3D t3d = setTransform();
    updateDimensionLinePoint();
    return t3d;
  }

  private void createGeometry() {
    // All cross-section sizes from the anchor are scaled by ZOOM_FACTOR so the thin wings stay
    // visible, while the length along z is not scaled.
    float e = mClampingAnchor.getE() * ZOOM_FACTOR / 2f; //distance between the two wings
    float length = mClampingAnchor.getLength();
    float boxX = (float) mClampingAnchor.getT() * ZOOM_FACTOR;
    float boxY = mClampingAnchor.getHA() * ZOOM_FACTOR / 2f; // A/2
    float boxZ = length / 2.0f;
    // A Box is centred on its origin with half-extents, so shifting it by length/2 - HV makes it
    // span z from -HV to length - HV; length 100 and HV 10 give centre 40 and range -10 to 90.
    float z = (float) (length / 2.0 - mClampingAnchor.getHV());

    // Both wings link to the same SharedGroup, so changing the box appearance or geometry affects
    // every clamping anchor that uses it.
    SharedGroup boxSG = createBoxGroup(boxX, boxY, boxZ);
    // create right wing
    Transform3D t3D = new Transform3D();
    // The wing translations in x are mirrored, so the two wings sit symmetrically either side of
    // the anchor point.
    t3D.setTranslation(new Vector3f(e / 2f, 0.0f, z));
    mRightWing = new TransformGroup(t3D);
    mRightWing.addChild(new Link(boxSG));
    mRightWing.setName(RIGHT_WING_NAME);
    // create left wing
    t3D = new Transform3D();
    t3D.setTranslation(new Vector3f(-e / 2f, 0.0f, z));
    mLeftWing = new TransformGroup(t3D);
    mLeftWing.addChild(new Link(boxSG));
    mLeftWing.setName(LEFT_WING_NAME);
  }

  /**
   * The group is built on the first call and rebuilt whenever the dimensions passed in differ
   * from those of the current group.
   */
  private static SharedGroup createBoxGroup(float pXdim, float pYdim, float pZdim) {
    // Dimensions are compared with exact float equality, so any change replaces the static group
    // for later shapes; wings built earlier keep their Link to the previous group.
    if (mBoxGroup == null || pXdim != mBoxXdim || pYdim != mBoxYdim || pZdim != mBoxZdim) { //initiate the shared group
      Box box = new Box(pXdim, pYdim, pZdim, mBoxAppearance);
      // Box faces are split into pairs that take the XY, XZ or YZ appearance of mBoxAppearance,
      // which gives each orientation its own colour.
      box.setCollidable(false);
      box.getShape(Box.FRONT).setAppearance(mBoxAppearance.getAppearanceXY());
      box.getShape(Box.BACK).setAppearance(mBoxAppearance.getAppearanceXY());
      box.getShape(Box.TOP).setAppearance(mBoxAppearance.getAppearanceXZ());
      box.getShape(Box.BOTTOM).setAppearance(mBoxAppearance.getAppearanceXZ());
      box.getShape(Box.LEFT).setAppearance(mBoxAppearance.getAppearanceYZ());
      box.getShape(Box.RIGHT).setAppearance(mBoxAppearance.getAppearanceYZ());
      mBoxGroup = new SharedGroup();
      mBoxGroup.setName(ANCHOR_NAME);
      mBoxGroup.addChild(box);
      mBoxXdim = pXdim;
      mBoxYdim = pYdim;
      mBoxZdim = pZdim;
    }
    return mBoxGroup;
  }

  private void createSensor() {
    float e = mClampingAnchor.getE() * ZOOM_FACTOR / 2f;
    float t = (float) mClampingAnchor.getT() * ZOOM_FACTOR;
    // Half-width of the pick plane spans the wing gap plus one wing thickness: getE() 20 and
    // getT() 2 give e = 50, t = 10 and w = 30, so the quad runs from -30 to 30 in x.
    float w = (e + t) / 2.0f; // type of clamping anchor defines width
    float h = mClampingAnchor.getHA() * ZOOM_FACTOR / 2f; // A/2
    // A single quad at mSensorCoordinateZ; normals are generated from GeometryInfo before the
    // MShape3D is built.
    QuadArray plane = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.NORMALS);
    Point3f[] cordinates = new Point3f[4];
    cordinates[0] = new Point3f(-w, h, mSensorCoordinateZ);
    cordinates[1] = new Point3f(w, h, mSensorCoordinateZ);
    cordinates[2] = new Point3f(w, -h, mSensorCoordinateZ);
    cordinates[3] = new Point3f(-w, -h, mSensorCoordinateZ);
    plane.setCoordinates(0, cordinates);
    GeometryInfo gi = new GeometryInfo(plane);
    NormalGenerator ng = new NormalGenerator();
    ng.generateNormals(gi);
    mSelectionSensor = new MShape3D(gi, cordinates);
    // User data points back to this shape so a pick on the sensor can be resolved to the anchor.
    mSelectionSensor.setUserData(this);
    mSelectionSensor.setRolloverEnabled(false);
    mSelectionSensor.setSelectable(true);
    mSelectionSensor.setKey("clampingAnchorSensor");
    mSelectionSensor.setName("sensor");
    mSelectionSensor.setCapability(15);
    mSelectionSensor.setSelectionLayer(FaplanConstants.SELECTION_LAYER_ANCHORS);
  }

  private void createCollisionDetector() {
    float e = mClampingAnchor.getE() * ZOOM_FACTOR / 2f;
    float t = (float) mClampingAnchor.getT() * ZOOM_FACTOR;
    float w = (e + t) / 2.0f; // type of cl. ancho defines width
    float h = mClampingAnchor.getHA() * ZOOM_FACTOR / 2f; // A/2
    // The cube covers the anchor length less HV and HT: length 100, HV 10 and HT 5 give 85, passed
    // as 42.5 in both z arguments.
    float length = mClampingAnchor.getLength() - mClampingAnchor.getHV() - mClampingAnchor.getHT();
    mCollisionSensor = new MCollisionCube(0.0f, 0.0f, length / 2.0f, w, h, length / 2.0f);
    mCollisionSensor.setUserData(this);
    // The detector reports to this shape through collisionEntry, collisionMovement and
    // collisionExit.
    mCollisionDetector = new MCollisionDetector(mCollisionSensor, this);
  }

  private void addDimensionLinePoint() {
    Point3f point = new Point3f(mAnchorPoint);
    point.z = mSensorCoordinateZ;
    mDimensionLinePoint = MDimensionLinePoint.create(point);
    mDimensionLinePoint.setCollidable(false);
    mDimensionLinePoint.setUserData(this);
    // Only when registerPoint returns true is the point added to this shape's scene; otherwise it
    // is kept in the field but not attached here.
    if (MDimensionLineManager.registerPoint(mDimensionLinePoint)) { // not yet added
      // The inverse of the current group transform cancels this shape's rotation and translation,
      // so the point's own coordinates act in the parent frame.
      Transform3D t3D = new Transform3D();
      getTransformGroup().getTransform(t3D);
      t3D.invert();
      TransformGroup tg = new TransformGroup(t3D);
      tg.setName("moveDLP");
      tg.addChild(mDimensionLinePoint);
      add3dSceneNode(tg);
    }
  }

  /**
   * Only moves the registered point; it needs addDimensionLinePoint to have run first, or
   * mDimensionLinePoint is null.
   */
  private void updateDimensionLinePoint() {
    Point3f point = new Point3f(mAnchorPoint);
    point.z = mSensorCoordinateZ;
    mDimensionLinePoint.updateCoordinate(point);
  }

  /**
   * Face culling is off so the quad and box faces show from both sides.
   */
  private void createClampingAnchorAppearance() {
    PolygonAttributes p = new PolygonAttributes();
    p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
    p.setCullFace(PolygonAttributes.CULL_NONE);
    //selection sensor appearance
    MAppearance sensorAppearance = get3dAppearance();
    // The sensor appearance is fully transparent (transparency 1.0) in all three orientations, so
    // the pick plane can be hit but is not seen.
    if (sensorAppearance == null) {
      sensorAppearance = new MAppearance();
      TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.FASTEST, 1.0f);
      Appearance aXY = new Appearance();
      aXY.setPolygonAttributes(p);
      aXY.setTransparencyAttributes(ta);
      sensorAppearance.setAppearanceXY(aXY);
      Appearance aXZ = new Appearance();
      aXZ.setPolygonAttributes(p);
      aXZ.setTransparencyAttributes(ta);
      sensorAppearance.setAppearanceXZ(aXZ);
      Appearance aYZ = new Appearance();
      aYZ.setPolygonAttributes(p);
      aYZ.setTransparencyAttributes(ta);
      sensorAppearance.setAppearanceYZ(aYZ);
      set3dAppearance(sensorAppearance);
    }
    //box appearance
    if (mBoxAppearance == null) {
      mBoxAppearance = new MAppearance();
      Appearance aXY = new Appearance();
      ColoringAttributes ca = new ColoringAttributes();
      ca.setColor(FaplanConstants.ANCHOR_COLOR_XY);
      ca.setShadeModel(ColoringAttributes.FASTEST);
      aXY.setColoringAttributes(ca);
      aXY.setPolygonAttributes(p);
      mBoxAppearance.setAppearanceXY(aXY);
      //appearance for top and bottom
      Appearance aXZ = new Appearance();
      ca = new ColoringAttributes();
      ca.setColor(FaplanConstants.ANCHOR_COLOR_XZ);
      ca.setShadeModel(ColoringAttributes.FASTEST);
      aXZ.setColoringAttributes(ca);
      aXZ.setPolygonAttributes(p);
      mBoxAppearance.setAppearanceXZ(aXZ);
      //appearance for left and right side
      Appearance aYZ = new Appearance();
      ca = new ColoringAttributes();
      ca.setColor(FaplanConstants.ANCHOR_COLOR_YZ);
      ca.setShadeModel(ColoringAttributes.FASTEST);
      aYZ.setColoringAttributes(ca);
      aYZ.setPolygonAttributes(p);
      mBoxAppearance.setAppearanceYZ(aYZ);
    }
  }

  private void validateCollisionSensor(Transform3D pT3D) {
    // The isolation bounds are looked up once per shape from the global model and cached; this
    // needs the model to hold an Isolation wall.
    if (mIsolationBounds == null) {
      //initiate extern bounds
      Model model = FaplanGlobals.getModel();
      Isolation isolation = (Isolation) model.getWall(Isolation.class);
      mIsolationBounds = isolation.getBoundingBox();
    }
    // The outcome is stored as the selection sensor's collided flag, which drop reads to accept or
    // undo the action.
    boolean valid = mCollisionSensor.validate(mIsolationBounds, pT3D);
    if (valid) {
      mSelectionSensor.setCollided(false);
    }
    else {
      mSelectionSensor.setCollided(true);
    }
  }

  public void pick(Point3f pMousePoint) {
    // The sensor is made non-collidable while dragging and the detector enabled; drop restores
    // both in its finally block.
    mCollisionSensor.setCollidable(false); // avoid automatic selfobstacle detection
    mCollisionSensor.setCollided(false); // reset
    mCollisionDetector.setEnable(true);
    // For action 3, the insert case, the anchor first jumps to the mouse x and y before the start
    // position is saved.
    if (getAction() == 3) {
      mAnchorPoint.x = pMousePoint.x;
      mAnchorPoint.y = pMousePoint.y;
    }
    // Saved start position, used by drop to undo a move that ends in collision and by
    // setDragAndDropOffset to compute the offset.
    mSavedAnchorPoint = new APoint3d(mAnchorPoint);
    mAnchorPoint.setDifferenceToMousePoint(pMousePoint.x, pMousePoint.y, 1);
    Transform3D t3d = updateTransform();
    validateCollisionSensor(t3d);
    MGraphics3dGlobals.showCursorMeasuring(mAnchorPoint.deltaX, mAnchorPoint.deltaY, mAnchorPoint.deltaZ);
  }

  public void drag(Point3f pMousePoint) {
    mAnchorPoint.setToMousePoint(pMousePoint.x, pMousePoint.y, 1);
    Transform3D t3d = updateTransform();
    validateCollisionSensor(t3d);
  }

  public void drop(Point3f pMousePoint) {
    mAnchorPoint.setToMousePoint(pMousePoint.x, pMousePoint.y, 1);
    Transform3D t3d = updateTransform();
    validateCollisionSensor(t3d);
    MGraphics3dGlobals.hideCursorMeasuring();

    // The current project node must be a Position holding an "INTEGRAL" anchor position, otherwise
    // the casts throw before the try block.
    Position position = (Position) ALibGlobals.getProjectNode();
    PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");

    try {
      if (getAction() == 3) {
        //insert action
        CommandIntegralAnchors.getInstance().setSelected(false);
        if (mSelectionSensor.isCollided()) {
          // A colliding insert removes the shape at once; the return still runs the finally block
          // below.
          delete(true); //physical delete
          return; // void action
        }
        pi.insertClampingAnchorManually(mClampingAnchorPoint, position);
      }
      else { //move action
        if (mSelectionSensor.isCollided()) {
          //reset position of 3D-view
          mAnchorPoint.set(mSavedAnchorPoint.x, mSavedAnchorPoint.y, mSavedAnchorPoint.z);
          updateTransform();
        }
        else {
          //Set new anchor point model value
          setDragAndDropOffset();
          IntegralAnchorModel.create().updateClampingAnchor(mClampingAnchorPoint);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    finally {
      // The null checks are needed because delete in the insert branch has already cleared these
      // fields.
      if (mCollisionSensor != null) {
        mCollisionSensor.setCollidable(true);
      }
      if (mCollisionDetector != null) {
        mCollisionDetector.setEnable(false);
      }
    }
  }

  /**
   * Stores the move as an offset on top of the original position: saved (100,50) and dropped
   * (130,40) give offsets 30 and -10, while the point itself stays at (100,50).
   */
  private void setDragAndDropOffset() {
    //set offset for new anchor point
    mClampingAnchorPoint.setOffsetX(mAnchorPoint.x - mSavedAnchorPoint.x);
    mClampingAnchorPoint.setOffsetY(mAnchorPoint.y - mSavedAnchorPoint.y);
    //set previous (original) anchor point values to the clamping anchor point
    mClampingAnchorPoint.set(mSavedAnchorPoint.x, mSavedAnchorPoint.y, mSavedAnchorPoint.z);
  }

  /**
   * Releases the dimension line point and drops the scene node references before the base class
   * removes the element.
   */
  public void delete(boolean pPhysicalDelete) {
    if (mDimensionLinePoint != null) {
      mDimensionLinePoint.delete();
      mDimensionLinePoint = null;
    }
    mRightWing = null;
    mLeftWing = null;
    mSelectionSensor = null;
    mCollisionSensor = null;
    mCollisionDetector = null;

    super.delete(pPhysicalDelete);
  }
  /**
   * Returns the dimensionLinePoint.
   * @return MDimensionLinePoint
   */
  public MDimensionLinePoint getDimensionLinePoint() {
    return mDimensionLinePoint;
  }
  /**
   * @return A_AnchorPoint
   */
  public A_AnchorPoint getClampingAnchorPoint() {
    return mClampingAnchorPoint;
  }

  /**
   * The same rule holds for entry, movement and exit: the own sensor is returned unless it is
   * itself the triggering node, in which case null is returned.
   */
  public javax.media.j3d.Node collisionEntry(Node pTriggeringNode) {
    if (pTriggeringNode != mCollisionSensor) {
      return mCollisionSensor;
    }
    else {
      return null;
    }
  }

  public javax.media.j3d.Node collisionMovement(Node pTriggeringNode) {
    if (pTriggeringNode != mCollisionSensor) {
      return mCollisionSensor;
    }
    else {
      return null;
    }
  }

  public javax.media.j3d.Node collisionExit(Node pTriggeringNode) {
    if (pTriggeringNode != mCollisionSensor) {
      return mCollisionSensor;
    }
    else {
      return null;
    }
  }
  /**
   * Method implemented by highlighting graphic elements which offer a plane sensor shape generation.
   */
  public MShape3D getSelectionSensorShape() {
    return mSelectionSensor;
  }
  /**
   * Method implemented by collision detecting graphic elements which offer a collision detection
   *  and validation structure generation.
   */
  public Bounds getCollisionBounds() {
    return mCollisionSensor.getBounds();
  }
  /**
   * Method implemented by measuring graphic elements which offer a measuring basis point generation.
   */
  public double[] getMeasuringBasisPoint() {
    // The measuring basis is the live anchor point, so it follows drags.
    double[] measuringBasisPoint = {mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z};
    return measuringBasisPoint;
  }
  /**
   * Method implemented by moving/resizing graphic elements which offer a basis point generation.
   */
  public double[] getLocationBasisPoint() {
    return null;
  }

  public boolean showProperties(MouseEvent pMouseEvent, MRubberband pRubberband) {
    // Opens the dialog on a new Frame and always reports the event as handled.
    showProperties(new Frame());
    return true;
  }

  public void showProperties(Frame pFrame) {
    try {
      // The panel is created on first use and reused; it is transient, so deserialization resets
      // it to null.
      if (mPropertyPanel == null) {
        mPropertyPanel = new IntegralAnchorPropertyPanel();
      }
      mPropertyPanel.setValues(mClampingAnchorPoint);
      PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
      dialog.setButtons(new int[] {PropertyDialog.OK, PropertyDialog.CANCEL});
      int retValue = PropertyDialog.showDialog(pFrame, mPropertyPanel, PROPERTY_DIALOG_KEY);
      // Only OK writes the panel values back, updates the model and marks the shape changed;
      // Cancel leaves everything as it was.
      if (retValue == PropertyDialog.OK) {
        mPropertyPanel.getValues(mClampingAnchorPoint);
        IntegralAnchorModel.create().updateClampingAnchor(mClampingAnchorPoint);
        setChanged(true);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  /**
   * readObject
   */
  private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
    // Transient nodes are not rebuilt here; only the appearances are restored, since the static
    // box appearance may not exist yet in this JVM.
    pInputStream.defaultReadObject();
    createClampingAnchorAppearance();
  }

  @SneakyThrows
  public Object clone() {
    // The copy gets its own anchor point linked back to the new shape, and new nodes, so the two
    // shapes share no scene graph objects apart from the static box group.
    ClampingAnchorShape newShape = (ClampingAnchorShape) super.clone();
    A_AnchorPoint newClampingAnchorPoint = (A_AnchorPoint) mClampingAnchorPoint.clone();
    newClampingAnchorPoint.setAnchorShape(newShape); //link
    newShape.mClampingAnchorPoint = newClampingAnchorPoint;
    //geometry, sensors and collision detectors created new
    newShape.createGeometry();
    newShape.createSensor();
    newShape.createCollisionDetector();
    return newShape;
  }

  public String toString() {
    // Text comes from the resource key followed by the current anchor point.
    return ATextResource.getText(SHAPE_INFORMATION_KEY) + " at:" + mAnchorPoint; //$NON-NLS-1$
  }
}
