package ch.mbh.faplan.integral.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.integral.command.CommandIntegralAnchors;
import ch.mbh.faplan.integral.dao.SupportAnchor;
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
import com.dradaren.ancoGraphics.utils.I_GraphicElement;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * This class implements the 3D shape of a support anchor point or a torsion
 * anchor point.<br>
 * <br>
 * An anchor point consists of a group of anchors placed side by side. The 3D
 * shape consists of a main transform group holding the anchor transform
 * groups (one per anchor, sharing one box geometry), the selection sensor,
 * the collision sensor with its detector and the dimension line point.
 */
public class SupportAnchorShape extends A3dGraphicsElement implements I_Editable3d, I_GraphicElement3D,
						Serializable {
	/**
	 * The fixed value must stay the same for stored objects to keep deserializing.
	 */
	static final long serialVersionUID = -1;

	private static final String SHAPE_SA_INFORMATION_KEY
		= "faplan.shape.supportAnchor";
	private static final String SHAPE_TA_INFORMATION_KEY
		= "faplan.shape.torsionAnchor";
	private static final String PROPERTY_SA_DIALOG_KEY
		= "faplan.property.SupportAnchor.dialogTitle";
	private static final String PROPERTY_TA_DIALOG_KEY
		= "faplan.property.TorsionAnchor.dialogTitle";
	
	private static final String ANCHOR_NAME = "support anchor";
	private static final String SENSOR_NAME = "support anchor sensor";
	private static final String SENSOR_KEY = "supportAnchorSensor";
	
	private static final float ZOOM_FACTOR = 2;

	private static MAppearance mBoxAppearance = null;
	private static SharedGroup mBoxGroup = null;
	private static float mBoxXdim = 0.0f;
	private static float mBoxYdim = 0.0f;
	private static float mBoxZdim = 0.0f;

	private SupportAnchor mSupportAnchor = null;
	/**
	 * The support anchor point described by this 3D shape. It provides the
	 * anchor type, the number of anchors and the anchor data.
	 */
	private A_AnchorPoint mSupportAnchorPoint = null;
	private MDimensionLinePoint mDimensionLinePoint = null;
	private float mSensorCoordinateZ = 0.0f;

	/**
	 * These transient fields are rebuilt by createShape or clone, not restored by deserialization.
	 */
	private transient ArrayList<Node> mAnchorGroupList = null;
	private transient MCollisionCube mCollisionSensor = null;
	private transient MCollisionDetector mCollisionDetector = null;
	private transient Node mCollisionTriggeredNode = null;
	/**
	 * The shape of the selection sensor of this support anchor point.
	 */
	private transient MShape3D mSelectionSensor = null;
	private transient BoundingBox mIsolationBounds = null;
	private transient APoint3d mSavedAnchorPoint = null;

	private transient SupportAnchorShape mOtherSupportAnchorShape = null;
	/**
	 * The property panel allowing the user to manage the anchor properties
	 */
	private transient IntegralAnchorPropertyPanel mPropertyPanel = null;
	private transient Transform3D mT3D = null;
	private transient Vector3f mT3DVector3f = null;

	/**
	 * Creates a new 3D shape for the given <code>pAnchorPoint</code>. The
	 * anchor point gives the location of this shape and the support anchor
	 * it describes.
	 * 
	 * @param pAnchorPoint
	 *            the anchor point containing the anchor this shape describes
	 *            and the coordinates of this anchor point
	 */
	public SupportAnchorShape(A_AnchorPoint pAnchorPoint) {
		setPlan(4);
		// The drag partner search in pickOtherSupportAnchor looks up shapes by this exact key.
		setKey("intergralSupportAnchor");
		mAnchorPoint = new APoint3d(pAnchorPoint);
		mSupportAnchorPoint = pAnchorPoint;
		mSupportAnchor = (SupportAnchor)pAnchorPoint.getAnchor();
		// Local Z of the selection sensor and the dimension point. It cancels the anchor's own Z
		// so that, after the translation in setTransform, they lie at Z = 100. For example, with z
		// = 40 the local value is 60, and 60 + 40 = 100.
		mSensorCoordinateZ = -(float)mAnchorPoint.z
				+ 100.0f;
	}

	/**
	 * Creates the geometry and appearance of this 3D shape and configures
	 * it as movable and resizeable.
	 */
	@Override
	public void createShape() {
		super.createShape();
		
		// createAppearance must run before createGeometry, because createBoxGroup reads the static
		// mBoxAppearance. createGeometry must run before the collision detector and the sensor,
		// because it resets mAnchorGroupList and they append to it.
		setMovable(true);
		setResizeable(true);
		createAppearance();
		createGeometry();
		createCollisionDetector();
		createSensor();
	}
	
	/**
	 * Creates the 3D shape, adds the anchor groups and the dimension line
	 * point, sets the transform and validates the collision sensor.
	 */
	@Override
	public void createShape3d() {
		super.createShape3d();
		
		TransformGroup tg = getTransformGroup();
		tg.setCapability(8);
		// setting the transform to the transform group
		Transform3D t3d = setTransform();
		// Adding the group children one by one
		for (Node anchorGroup : mAnchorGroupList) {
			add3dSceneNode(anchorGroup);
		}
		// Creating the dimension line point
		addDimensionLinePoint();
		// setting the transfrom to the collision sensor
		validateCollisionSensor(t3d);
	}

	/**
	 * Sets the transform(position) of this shape from the location of the
	 * anchor point. A torsion anchor point is rotated by 90 degrees around
	 * the Z axis.
	 * 
	 * @return the new transform of this 3D shape
	 */
	public Transform3D setTransform() {
		if (mT3D == null) {
			mT3D = new Transform3D();
			mT3DVector3f = new Vector3f();
		} else {
			mT3D.setIdentity();
		}
		// Take the location of the anchor point
		float apX = (float)mAnchorPoint.x;
		float apY = (float)mAnchorPoint.y;
		float apZ = (float)mAnchorPoint.z;
		// check for infinity (not set)
		if (!(Float.isInfinite(apX) || Float.isInfinite(apY) || Float
				.isInfinite(apZ))) {
			// If any coordinate is infinite, the vector is left as it was. The shape then keeps
			// the previous translation, or zero on the first call.
			mT3DVector3f.set(apX, apY, apZ);
		}
		if (mSupportAnchorPoint.getAnchorType() == A_AnchorPoint.TORSION_ANCHOR) {
			mT3D.rotZ(Math.PI / 2);
		}
		// Transform3D.rotZ replaces the whole matrix, including any translation, so the
		// translation must be set after the rotation. Rotating about Z leaves Z unchanged, so the
		// sensor depth still holds for a rotated anchor.
		mT3D.setTranslation(mT3DVector3f);
		// setting the transfrom to the transform group of this 3D
		// shape(anchorSupportPoint)
		TransformGroup tg = getTransformGroup();
		tg.setTransform(mT3D);
		// returning the new transform
		return mT3D;
	}

	/**
	 * Updates the transform(position) of this shape and the coordinate of
	 * its dimension line point.
	 * 
	 * @return the new updated transform of this 3D shape.
	 */
	public Transform3D updateTransform() {
		Transform3D t = setTransform();
		updateDimensionLinePoint();
		return t;
	}
	
	/**
	 * Creates the anchor 3D groups (one for each anchor of this support
	 * anchor point) and stores them in the <code>mAnchorGroupList</code>.
	 * Each group translates a <code>Link</code> to the shared box geometry,
	 * so all anchors use the same <code>SharedGroup</code>.
	 */
	private void createGeometry() {
		float e = mSupportAnchor.getMinDistance();
		float length = mSupportAnchor.getLength();
		float boxX = mSupportAnchor.getWidth()/2;
		float boxY = mSupportAnchor.getHA()*2/2;
		float boxZ = length/2;	

		// Box takes half extents, so the box spans Z from -HV to length - HV around the anchor
		// point. boxY is HA, which gives a box 2 * HA high.
		float z = length/2 - mSupportAnchor.getHV();		

		if (mAnchorGroupList == null) {
			mAnchorGroupList = new ArrayList<Node>();
		} else {
			mAnchorGroupList.clear();
		}
		// The shared box is built again only when an anchor has other dimensions than the last one.
		SharedGroup boxSG = createBoxGroup(boxX, boxY, boxZ);

		int numberOfAnchors = mSupportAnchorPoint.getNumberOfAnchors();
		// The anchors are centred on the anchor point with spacing e. For example, n = 3 and e =
		// 10 give x = -10, 0, 10, and n = 1 gives 0. With n <= 0 no anchor group is added.
		float x = -(numberOfAnchors-1)*e/2;
		TransformGroup supportAnchorGroup;
		Transform3D t3D;
		for (int ii=0; ii<numberOfAnchors; ii++) {
			t3D = new Transform3D();
			t3D.setTranslation(new Vector3f(x, 0, z));
			supportAnchorGroup = new TransformGroup(t3D);
			supportAnchorGroup.addChild(new Link(boxSG));
			mAnchorGroupList.add(supportAnchorGroup);
			x += e;
		}
	}
	
	/**
	 * To get the <code>SharedGroup</code> of a 3D box.<br>
	 * The box is created on the first call and again whenever the dimensions
	 * given differ from those of the current box.
	 * 
	 * @param pXdim x dimension of the shape
	 * @param pYdim y dimension of the shape
	 * @param pZdim z dimension of the shape
	 * @return (created) 3D box as Shared Group
	 */
	private static SharedGroup createBoxGroup(float pXdim, float pYdim, float pZdim) {		
		if (mBoxGroup == null || pXdim != mBoxXdim || pYdim != mBoxYdim || pZdim != mBoxZdim) {
			Box box = new Box( pXdim, pYdim, pZdim, mBoxAppearance);
			box.setCollidable(false);
			box.getShape(Box.FRONT).setAppearance(
					mBoxAppearance.getAppearanceXY());
			box.getShape(Box.BACK).setAppearance(
					mBoxAppearance.getAppearanceXY());
			box.getShape(Box.TOP).setAppearance(
					mBoxAppearance.getAppearanceXZ());
			box.getShape(Box.BOTTOM).setAppearance(
					mBoxAppearance.getAppearanceXZ());
			box.getShape(Box.LEFT).setAppearance(
					mBoxAppearance.getAppearanceYZ());
			box.getShape(Box.RIGHT).setAppearance(
					mBoxAppearance.getAppearanceYZ());
			mBoxGroup = new SharedGroup();
			mBoxGroup.setCapability(8);
			mBoxGroup.setName(ANCHOR_NAME);
			mBoxGroup.addChild(box);
			mBoxXdim = pXdim;
			mBoxYdim = pYdim;
			mBoxZdim = pZdim;
		}
		return mBoxGroup;
	}

	/**
	 * Creates the selection sensor of this support anchor point.
	 */
	private void createSensor() {
		float e = mSupportAnchor.getMinDistance();
		// The sensor is n * e wide, which is half a spacing beyond the outer anchor centres on
		// each side. For example, n = 3 and e = 10 give -15..15 around centres at -10..10. Its
		// height 2 * HA matches the box.
		float w = mSupportAnchorPoint.getNumberOfAnchors()*e;
		float h = mSupportAnchor.getHA()*2;
		QuadArray plane = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
		Point3f[] cordinates = new Point3f[4];
		cordinates[0] = new Point3f(-w/2, h/2, mSensorCoordinateZ);
		cordinates[1] = new Point3f(w/2, h/2, mSensorCoordinateZ);
		cordinates[2] = new Point3f(w/2, -h/2, mSensorCoordinateZ);
		cordinates[3] = new Point3f(-w/2, -h/2, mSensorCoordinateZ);
		plane.setCoordinates(0, cordinates);		
		GeometryInfo gi = new GeometryInfo(plane);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		mSelectionSensor = new MShape3D(gi, cordinates);
		mSelectionSensor.setUserData(this);
		mSelectionSensor.setRolloverEnabled(false);
		mSelectionSensor.setSelectable(true);
		mSelectionSensor.setKey(SENSOR_KEY);
		mSelectionSensor.setName(SENSOR_NAME);
		mSelectionSensor.setCapability(15);
		mSelectionSensor.setSelectionLayer(FaplanConstants.SELECTION_LAYER_ANCHORS);
		// The sensor is added to the same list as the anchor groups, so createShape3d attaches it
		// with them.
		mAnchorGroupList.add(mSelectionSensor);
	}

	/**
	 * Creates the collision sensor and the collision detector of this 3D
	 * shape.
	 */
	private void createCollisionDetector() {
		float e = mSupportAnchor.getMinDistance();
		float w = (mSupportAnchorPoint.getNumberOfAnchors()*e)/2;
		float h = (mSupportAnchor.getHA()*2)/2;
		// The collision length excludes HV and HT, unlike the box, which uses the full length.
		float length = mSupportAnchor.getLength() - mSupportAnchor.getHV() - mSupportAnchor.getHT();	
		mCollisionSensor = new MCollisionCube(0, 0, length/2, w, h, length/2);
		mCollisionSensor.setUserData(this);
		mAnchorGroupList.add(mCollisionSensor);
		mCollisionDetector = new MCollisionDetector(mCollisionSensor, this);
		mAnchorGroupList.add(mCollisionDetector);
	}

	/**
	 * Creates a new dimension point to the actual location (X,Y,Z) of the
	 * current shape and attaches it to a new TransformGroup with the inverse
	 * transform of this shape.
	 */
	private void addDimensionLinePoint() {
		Point3f point = new Point3f(mAnchorPoint);
		point.z = mSensorCoordinateZ;
		mDimensionLinePoint = MDimensionLinePoint.create(point);
		mDimensionLinePoint.setCapability(8);
		mDimensionLinePoint.setCollidable(false);
		mDimensionLinePoint.setUserData(this);
		// Registering the created dimension line point to it's manager
		if (MDimensionLineManager.registerPoint(mDimensionLinePoint)) {
			// creating transform group
			Transform3D t3D = new Transform3D();
			// translating the dimension group to 0/0/0
			this.getTransformGroup().getTransform(t3D);
			// The inverse cancels this shape's transform as it was at creation, so the point's
			// coordinates are used as absolute ones. Later moves only update the coordinate
			// through updateDimensionLinePoint.
			t3D.invert();
			// adding the created dimension line point to it's parent
			TransformGroup tg = new TransformGroup(t3D);
			tg.setCapability(18);
			tg.addChild(mDimensionLinePoint);
			add3dSceneNode(tg);
		}
	}

	private void updateDimensionLinePoint() {
		Point3f point = new Point3f(mAnchorPoint);
		point.z = mSensorCoordinateZ;
		// This needs addDimensionLinePoint to have run, since mDimensionLinePoint is dereferenced
		// without a check.
		mDimensionLinePoint.updateCoordinate(point);
	}

	/**
	 * Creates the 3D appearances of this shape and of the shape of the
	 * selection sensor.
	 * @see MAppearance
	 */
	private void createAppearance() {
		PolygonAttributes p = new PolygonAttributes();
		p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		p.setCullFace(PolygonAttributes.CULL_NONE);
		MAppearance sensorAppearance = get3dAppearance();
		if (sensorAppearance == null) {
			sensorAppearance = new MAppearance();
			
			TransparencyAttributes ta = new TransparencyAttributes(
					TransparencyAttributes.FASTEST, 1); // transparent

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

		if (mBoxAppearance == null) {
			mBoxAppearance = new MAppearance();
			Appearance aXY = new Appearance();
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(FaplanConstants.ANCHOR_COLOR_XY);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			aXY.setColoringAttributes(ca);
			aXY.setPolygonAttributes(p);
			mBoxAppearance.setAppearanceXY(aXY);

			Appearance aXZ = new Appearance();
			ca = new ColoringAttributes();
			ca.setColor(FaplanConstants.ANCHOR_COLOR_XZ);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			aXZ.setColoringAttributes(ca);
			aXZ.setPolygonAttributes(p);
			mBoxAppearance.setAppearanceXZ(aXZ);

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
		// The isolation bounds are fetched once per instance and reused. Later changes to the
		// isolation wall are not picked up.
		if (mIsolationBounds == null) {
			Model model = FaplanGlobals.getModel();
			Isolation isolation = (Isolation)model.getWall(Isolation.class);
			mIsolationBounds = isolation.getBoundingBox();
		}
		// setting the transform of the collision sensor too
		boolean valid = mCollisionSensor.validate(
			mIsolationBounds, pT3D);
		if (valid) {
			mSelectionSensor.setCollided(false);
			mCollisionTriggeredNode = null;		// no collision
		} else {
			// The sensor state depends on the last node that triggered a collision. A clamping
			// anchor gives one state and anything else gives the other.
			ClampingAnchorShape clampingAnchor = getCollidedClampingAnchorShape();
			if (clampingAnchor != null) {
				mSelectionSensor.setCollided(1);
			} else {
				mSelectionSensor.setCollided(2);
			}
		}
	}
	
	/**
	 * Picks the other simple support anchor at a different location, to be
	 * able to drag it along with this one with the same Y coordinate of the
	 * event point.
	 * @param pMousePoint the event generating point
	 */
	private void pickOtherSupportAnchor(Point3f pMousePoint) {
		mOtherSupportAnchorShape = null;
		Position position = (Position)ALibGlobals.getProjectNode();
		FaplanDrawList drawList = position.getDrawList();
		ArrayList<I_GraphicElement> shapes = drawList.getElements(
				"intergralSupportAnchor");
		for (I_GraphicElement shape : shapes) {
			// Every element drawn under this key is cast to this class, so the key must match the
			// one set in the constructor.
			SupportAnchorShape sa = (SupportAnchorShape)shape;
			A_AnchorPoint ap = sa.getSupportAnchorPoint();
			// Coordinates are compared exactly to skip this anchor's own point. Only the first
			// other anchor of type 1 is taken.
			if (ap.getAnchorType() == A_AnchorPoint.SUPPORTING_ANCHOR
					&& !(ap.x == mSupportAnchorPoint.x
							&& ap.y == mSupportAnchorPoint.y
							&& ap.z == mSupportAnchorPoint.z)) {
				// yippie, we have found it
				mOtherSupportAnchorShape = sa;
				mOtherSupportAnchorShape.pick(
						ap.x, pMousePoint.y);	// x from the other one
				break;
			}
		}
	}

	/**
	 * Pick action for this shape. For a simple support anchor the other
	 * simple support anchor is picked too. Shows the cursor measuring.
	 * 
	 * @param pMousePoint the mouse point of the picking
	 */
	public void pick(Point3f pMousePoint) {
		// for a simple anchor we have to store the start coordinates
		// of the other anchor to trigger the drag
		if (mSupportAnchorPoint.getAnchorType() == A_AnchorPoint.SUPPORTING_ANCHOR) {
			pickOtherSupportAnchor(pMousePoint);
		}
		pick(pMousePoint.x, pMousePoint.y);		
		MGraphics3dGlobals.showCursorMeasuring(mAnchorPoint.deltaX,
			mAnchorPoint.deltaY, mAnchorPoint.deltaZ);
	}
	
	/** Pick action of this element. The anchor point is saved, the
	 * difference to the mouse point is calculated, the transform of this
	 * shape is updated and the collision sensor <code>mCollisionSensor</code>
	 * is validated.
	 * 
	 * @param pMouseX the X coordinate of the mouse on pick operation
	 * @param pMouseY the Y coordinate of the mouse on pick operation
	 */
	private void pick(double pMouseX, double pMouseY) {
		// Set the collision sensor not collidable (to avoid collision
		// between picked shape and it's location on wall). It is set back
		// to collidable on drop
		mCollisionSensor.setCollidable(false);
		mCollisionSensor.setCollided(false);
		// enable the collision detector
		mCollisionDetector.setEnable(true);
		// For action 3 the anchor point is first moved to the mouse point, before it is saved.
		if (getAction() == 3) {
			mAnchorPoint.x = pMouseX;
			mAnchorPoint.y = pMouseY;
		}
		// saving the anchor point before the movement
		mSavedAnchorPoint = new APoint3d(mAnchorPoint);
		mAnchorPoint.setDifferenceToMousePoint(pMouseX, pMouseY,
				1);
		Transform3D t3d = updateTransform();
		// Validation of collision sensor with new valid transform
		validateCollisionSensor(t3d);
	}

	/**
	 * Drag action of this support anchor point. Calls the method
	 * {@code drag(double pMouseX, double pMouseY)} for this anchor and, for
	 * a simple support anchor point, also for the other picked simple
	 * support anchor.
	 * @param pMousePoint the mouse point to drag this anchor to
	 */
	public void drag(Point3f pMousePoint) {
		if (mSupportAnchorPoint.getAnchorType() == A_AnchorPoint.SUPPORTING_ANCHOR
			&& mOtherSupportAnchorShape != null) {
			APoint3d anchorPoint = mOtherSupportAnchorShape.getAnchorPoint();
			// The other anchor is moved with its unchanged X and the mouse Y, before this one.
			mOtherSupportAnchorShape.drag(anchorPoint.x, pMousePoint.y);
		}
		// Dragging this anchor
		drag(pMousePoint.x, pMousePoint.y);
	}

	/**
	 * Drag action of this element. The new coordinates of the support anchor
	 * point are set to the given mouse point. The transform of this
	 * shape is updated and the collision sensor <code>mCollisionSensor</code>
	 * is validated with it.
	 * 
	 * @param pMouseX the action X mouse coordinate action in the 3D space
	 * @param pMouseY the action Y mouse coordinate action in the 3D space
	 */
	private void drag(double pMouseX, double pMouseY) {
		// setting the real coordinates	
		mAnchorPoint.setToMousePoint(pMouseX, pMouseY, 1);
		// setting the transform to resize the 3D modell
		Transform3D t3d = updateTransform();
		// setting the transfrom to the collision sensor
		validateCollisionSensor(t3d);
	}

	/**
	 * Drop action of this shape. Drops this anchor (and the other picked
	 * anchor, if any) and updates the model if both drops succeeded.
	 * 
	 * @param pMousePoint the mouse point of the drop
	 */
	public void drop(Point3f pMousePoint) {
		boolean dropStateThis = true;
		boolean dropStateOther = true;
		Position position = (Position)ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral)position.getAnchorPosition(
				"INTEGRAL");
		if (mSupportAnchorPoint.getAnchorType() == A_AnchorPoint.SUPPORTING_ANCHOR
				&& mOtherSupportAnchorShape != null) {
			APoint3d anchorPoint = mOtherSupportAnchorShape.getAnchorPoint();
			// The other anchor is dropped and its offset stored before this anchor is handled.
			dropStateOther = mOtherSupportAnchorShape.drop(
					anchorPoint.x, pMousePoint.y, pi);
			mOtherSupportAnchorShape.setDragAndDropOffset();
		}
		dropStateThis = drop(pMousePoint.x, pMousePoint.y, pi);
		MGraphics3dGlobals.hideCursorMeasuring();
		// pick must have run first, since this reads mSavedAnchorPoint.
		setDragAndDropOffset();
		
		// The model is updated only when both drops succeed. Otherwise the anchor whose drop
		// succeeded is passed to restoreAnchorPoint.
		if (dropStateThis && dropStateOther) {
			try {
				A_AnchorPoint apOther = null; 
				if (mOtherSupportAnchorShape != null) {
					apOther = mOtherSupportAnchorShape.getSupportAnchorPoint();
				}
				IntegralAnchorModel.create().updateSupportAnchor(
						mSupportAnchorPoint, apOther);
			} catch (Exception ex) {
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		} else if (mOtherSupportAnchorShape != null) {
			if (!dropStateThis && dropStateOther) {
				mOtherSupportAnchorShape.restoreAnchorPoint();
			} else if (dropStateThis && !dropStateOther) {
				restoreAnchorPoint();
			}
		}
		// The partner is cleared so the next pick searches again.
		mOtherSupportAnchorShape = null;
	}

	private void setDragAndDropOffset() {
		// The moved distance is stored as an offset and the point is reset to its saved location.
		// For example, saved x = 100 and dropped x = 130 store offsetX = 30 and set x back to 100.
		mSupportAnchorPoint.setOffsetX(mAnchorPoint.x - mSavedAnchorPoint.x);
		mSupportAnchorPoint.setOffsetY(mAnchorPoint.y - mSavedAnchorPoint.y);
		mSupportAnchorPoint.set(
					mSavedAnchorPoint.x,
					mSavedAnchorPoint.y,
					mSavedAnchorPoint.z);
	}
	
	/**
	 * Drop action of this element. The new coordinates of the support anchor
	 * point the shape describes are set and validated.
	 * 
	 * @param pMouseX the X coordinate of the mouse on drop operation
	 * @param pMouseY the Y coordinate of the mouse on drop operation
	 * @param pi the integral position
	 * @return true if the drop succeeded
	 */
	private boolean drop(double pMouseX, double pMouseY, PositionIntegral pi) { 
		mAnchorPoint.setToMousePoint(pMouseX, pMouseY, 1);
		Transform3D t3d = updateTransform();
		// Validation of collision sensor with new valid transform
		validateCollisionSensor(t3d);

		try {
			if (getAction() == 3) {
				CommandIntegralAnchors.getInstance().setSelected(false);
				if (mSelectionSensor.isCollided()) {
					// For action 3 a collided anchor is deleted and the drop reports failure.
					delete(true);
					return false; // drop failed, the anchor was deleted
				}
				// a torsion anchor is set manually in the integral position
				if (mSupportAnchorPoint.getAnchorType()
						== A_AnchorPoint.TORSION_ANCHOR) {
					// Only a torsion anchor, type 2, is handed to the integral position here. If
					// it is refused, the drop fails.
					if (!pi.setTorsionAnchorManually((TorsionAnchorPoint)mSupportAnchorPoint)) {
						System.out.println("SupportAnchorShape.drop(): coul'd not insert the torsion anchor");
						return false;
					}
				}
				return true;
			} else {
				if (!mSelectionSensor.isCollided()) {
					return true;       	// no collision during the dropping
				}
				ClampingAnchorShape clampingAnchor
					= getCollidedClampingAnchorShape();
				// A collision with a clamping anchor does not block the drop.
				if (clampingAnchor != null) {
					// collided with a clamping anchor
					return true;
				}		
				// the support anchor shape was placed on collided position
				return restoreAnchorPoint();
			}
		} finally {
			// disable the collision detector again
			mCollisionSensor.setCollidable(true);
			mCollisionDetector.setEnable(false);		
		}
	}
	
	private boolean restoreAnchorPoint() {
		// nothing to restore, the drop is accepted
		return true;
	}
	
	/**
	 * Action on entring in collision to this objects collidable shape (triggered
	 * by the collision detector).
	 *
	 * @param pTriggeringNode the node responsible for this collision
	 * @return the collision sensor of this shape, or null if the triggering
	 *      node is the collision sensor itself
	 */
	public Node collisionEntry(Node pTriggeringNode) {
		// Any node other than this shape's own sensor is remembered for
		// getCollidedClampingAnchorShape. The own sensor clears it.
		if (pTriggeringNode != mCollisionSensor) {
			mCollisionTriggeredNode = pTriggeringNode;
			return mCollisionSensor;
		} else {
			mCollisionTriggeredNode = null;
		}
		return null;
	}

	/**
	 * Operations on collision triggered by the collision detector - on movement.
	 *
	 * @param pTriggeringNode the node responsible for this collision
	 * @return the collision sensor of this shape, or null if the triggering
	 *      node is the collision sensor itself
	 */
	public Node collisionMovement(Node pTriggeringNode) {
		if (pTriggeringNode != mCollisionSensor) {
			mCollisionTriggeredNode = pTriggeringNode;
			return mCollisionSensor;
		} else {
			mCollisionTriggeredNode = null;
		}
		return null;
	}
	
	/**
	 * Operations on exit collision triggered by the collision detector.
	 *
	 * @param pTriggeringNode the node responsible for this collision
	 * @return the collision sensor of this shape, or null if the triggering
	 *      node is the collision sensor itself
	 */
	public Node collisionExit(Node pTriggeringNode) {
		if (pTriggeringNode != mCollisionSensor) {
			mCollisionTriggeredNode = pTriggeringNode;
			return mCollisionSensor;
		} else {
			mCollisionTriggeredNode = null;
		}
		return null;
	}
	
	/**
	 * Returns the shape of the selection sensor of this 3D shape.
	 *
	 * @return selection sensor of the shape
	 */
	@Override
	public MShape3D getSelectionSensorShape() {
		return mSelectionSensor;
	}	
	
	/**
	 * Returns the collision bounds of this object.
	 *
	 * @return the collision bounds
	 */
	@Override
	public Bounds getCollisionBounds() {
		return  mCollisionSensor.getBounds();
	}
	
	/**
	 * Performs the interference (collusion) check.
	 *
	 * @param pCollisionBounds the bounds to check the collision with
	 * @return true if any collision
	 */
	public boolean intersect(Bounds pCollisionBounds) {
		// taking the transfrom of this 3D shape
		TransformGroup tg = getTransformGroup();
		Transform3D t = new Transform3D();
		tg.getTransform(t);
		// taking the collision bounds of the collision sensor
		Bounds thisBounds = getCollisionBounds();
		
		// The sensor bounds are moved by this shape's current transform before the test.
		thisBounds.transform(t);
		// the result is the intersection
		return thisBounds.intersect(pCollisionBounds);
	}

	/**
	 * Returns the collided clamping anchor shape.
	 *
	 * @return collided clamping anchor shape, or null if no collision
	 */
	public ClampingAnchorShape getCollidedClampingAnchorShape() {
		if (mCollisionTriggeredNode != null) {
			Object triggeredElement
				= mCollisionTriggeredNode.getUserData();
			// Only user data of type ClampingAnchorShape counts. Any other collision returns null.
			if (triggeredElement != null
					&& triggeredElement instanceof ClampingAnchorShape) {
				return (ClampingAnchorShape)triggeredElement;
			}
		}
		return null;
	}
	
	/**
	 * Deletes this object together with its dimension line point.
	 *
	 * @param detachIt if true, the 3D object is detached
	 */
	@Override
	public void delete(boolean detachIt) {
		if (mDimensionLinePoint != null) {
			// The dimension point is removed before the element itself and then nulled, so a
			// second delete skips it.
			mDimensionLinePoint.delete();
			mDimensionLinePoint = null;
		}
		super.delete(detachIt);
	}

	/**
	 * Public getter to get the dimension line point created for this shape.
	 * 
	 * @return the dimension point.
	 */
	public MDimensionLinePoint getDimensionLinePoint() {
		return mDimensionLinePoint;
	}
	
	/**
	 * Returns the support anchor point this shape is belonging to.
	 * @return the support anchor point associated with this 3D shape
	 */
	public A_AnchorPoint getSupportAnchorPoint() {
		return mSupportAnchorPoint;
	}

	/**
	 * Returns the base coordinates used for measuring.
	 * 
	 * @return the coordinates of the anchor point
	 */
	public double[] getMeasuringBasisPoint() {
		double[] measuringBasisPoint
			= {mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z};
		return measuringBasisPoint;
	}	
	
	/**
	 * To get the location basis point of this graphic element.
	 * This shape has none.
	 * 
	 * @return always null
	 */
	public double[] getLocationBasisPoint() {
		return null;
	}

	/**
	 * Shows the property dialog of this shape.
	 */
	public boolean showProperties(MouseEvent mouseEvent,
								  MRubberband pRubberband) {
		// A new parent frame is created on every call.
		showProperties(new Frame());
		return true;
	}
	
	/**
	 * Shows the property dialog of this shape and updates the model if the
	 * dialog is confirmed.
	 * @param pFrame the parent frame of this dialog
	 */
	public void showProperties(Frame pFrame) {
		try {
			if (mPropertyPanel == null) {
				mPropertyPanel = new IntegralAnchorPropertyPanel();
			}
			// The panel is reused across calls and refilled from the anchor point each time.
			mPropertyPanel.setValues(mSupportAnchorPoint);
			String title = null;
			if (mSupportAnchorPoint.getAnchorType()
					== A_AnchorPoint.TORSION_ANCHOR) {
				title = PROPERTY_TA_DIALOG_KEY;
			} else {
				title = PROPERTY_SA_DIALOG_KEY;
			}
			PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
			dialog.setButtons(new int[] {PropertyDialog.OK, PropertyDialog.CANCEL});
			int retValue = PropertyDialog.showDialog(
					pFrame, mPropertyPanel, title);
			// The values are written back and the model updated only for return value 1.
			if (retValue == PropertyDialog.OK) {
				mPropertyPanel.getValues(mSupportAnchorPoint);
				// create and update the model
				IntegralAnchorModel.create().updateSupportAnchor(
						mSupportAnchorPoint, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Overwrite to create the appearances in deserialized objects.
	 */
	private void readObject(ObjectInputStream pInputStream) 
		throws IOException, ClassNotFoundException 
	{
	  pInputStream.defaultReadObject(); 
	  // Transient fields come back null and static appearances are not serialized, so they are
	  // rebuilt here. The method only creates them when they are still null.
	  createAppearance();
	}
	
	/**
	 * Creates a clone of this object with a cloned support anchor point and
	 * newly created geometry, collision detector and selection sensor.
	 * 
	 * @return clone object
	 */
	@Override
	public Object clone() {
		try {
			SupportAnchorShape newShape = (SupportAnchorShape) super.clone();
			A_AnchorPoint newSupportAnchorPoint
				= (A_AnchorPoint)mSupportAnchorPoint.clone();
			// The cloned anchor point is linked back to the new shape, not this one.
			newSupportAnchorPoint.setAnchorShape(newShape);
			newShape.mSupportAnchorPoint = newSupportAnchorPoint;
			// The sensor objects are rebuilt for the clone in the same order as in createShape.
			newShape.createGeometry();
			newShape.createCollisionDetector();
			newShape.createSensor();
			return newShape;
		} catch (Throwable e) {
			// This never returns normally. The throwable is rethrown unchanged without being
			// declared.
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public String toString() {
		if (mSupportAnchorPoint.getAnchorType()
				== A_AnchorPoint.TORSION_ANCHOR) {
			return ATextResource.getText(SHAPE_TA_INFORMATION_KEY)
				+ " at:" + this.mAnchorPoint;
		}
		return ATextResource.getText(SHAPE_SA_INFORMATION_KEY)
			+ " at:" + this.mAnchorPoint;
	}

	/**
	 * Rethrows the given throwable without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception pass through a method that does not declare
		// it.
		throw (T) thrown;
	}
}
