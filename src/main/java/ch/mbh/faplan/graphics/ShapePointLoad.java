/*
 * Shows a point load as a red 3D marker: a sphere-shaped node that keeps a constant on-screen size
 * and turns to face the viewer, plus a three-axis line cross. Both nodes sit under the element's
 * transform group. That group is translated to the anchor point, or, through moveToFront, to the
 * anchor with one axis swapped for a stored front coordinate. Both nodes share one lazily built
 * Appearance, so setTransparent and setOpaque show or hide the whole marker together. The load
 * value is stored and printed by toString, while the pick, drag, drop and collision hooks do
 * nothing.
 */
package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ATextResource;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MTransform3D;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

public class ShapePointLoad extends A3dGraphicsElement implements I_Editable3d, I_GraphicElement3D, Serializable {
	static final long			serialVersionUID				= -1;

	private static final String	SHAPE_INFORMATION_KEY			= "faplan.shape.pointLoad";
	private static final String	SHAPE_PROPERTIES_TITLE_KEY		= "faplan.gui.PropertiesGraphicsPanel.loadTitle";

	private static final Color3f	COLOR						= new Color3f(1.0f, 0.0f, 0.0f);
	private static final float		SIZE						= 0.1f;
	private static final float		LINE_WIDTH					= 1.0f;
	private static final float		CROSS_SIZE					= 200;

	private static final String	SHAPE_NAME							= "loadPoint";

	/**
	 * The only non-transient instance field here, so it is the only value this class adds to the
	 * serialized form; the transient fields come back as 0 or null.
	 */
	private double				mLoad							= 0;

	/**
	 * Per-axis positions used by moveToFront in place of the anchor's coordinate; they stay 0
	 * until setFrontCoordinates is called.
	 */
	private transient float		mFrontCoordinateX				= 0;
	private transient float		mFrontCoordinateY				= 0;
	private transient float		mFrontCoordinateZ				= 0;
	
	private transient Appearance 	mAppearance					= null;
	/**
	 * Created on first use and reset to identity before each translation, so earlier translations
	 * never add up.
	 */
	private transient MTransform3D	mT3D						= null;

	/*********************************************************************************************
	 * CONSTRUCTORS AND INITIALIZATION
	 ********************************************************************************************/
	public ShapePointLoad() {
		super();
		setKey("load");
		// Plan 4 is the moveToFront case that places the marker at the full anchor point.
		setPlan(4);
	}

	public ShapePointLoad (String pKey) {
		super();		
		setKey(pKey);
		setPlan(4);
	}
	
	public ShapePointLoad (String pKey, APoint3d pLoadPt, double pLoad) {
		super();		
		setKey(pKey);
		// Assigns the field directly, so unlike setAnchorPoint this does not move the transform;
		// the position is applied only by a later setAnchorPoint or moveToFront call.
		mAnchorPoint = pLoadPt;
		mLoad = pLoad;
		setPlan(4);
	}
	
	public void createShape() {
		super.createShape();
		setMovable(false);
		setResizeable(false);
	}

	public void createShape3d() {
		super.createShape3d();
		createScene();
	}

	public void setAnchorPoint(APoint3d pAnchorPoint) {
		super.setAnchorPoint(pAnchorPoint);
		// The anchor's doubles are narrowed to float for the Java 3D transform.
		setTransform((float)mAnchorPoint.x, (float)mAnchorPoint.y, (float)mAnchorPoint.z);
	}

	private void setTransform(float x, float y, float z) {
		// Any NaN coordinate leaves the current transform as it is, e.g. (1, NaN, 2) moves
		// nothing.
		if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z))
			return;
		
		TransformGroup tg = getTransformGroup();
		// Without a transform group the call does nothing; the anchor is still kept by the
		// superclass.
		if (tg != null) {			
			if (mT3D == null)
				mT3D = new MTransform3D();
			
			mT3D.setIdentity();
			mT3D.setTranslation(x, y, z);
			
			tg.setTransform(mT3D);
		}
	}

	private void createScene() {
		// Radius 0.1 with 12 divisions; only this sphere's geometry is used, not the Sphere node
		// itself.
		Sphere sphere = new Sphere(SIZE, Sphere.GENERATE_NORMALS, 12, createAppearance());
		sphere.getShape().setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		sphere.getShape().setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		sphere.getShape().setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

		Geometry centreGeometry = sphere.getShape().getGeometry();
		OrientedShape3D centre = new OrientedShape3D();
		centre.setGeometry(centreGeometry);
		centre.setAppearance(createAppearance());
		// Constant scale keeps the marker the same size on screen at any distance, and it turns
		// about its local origin, which the transform puts at the anchor.
		centre.setConstantScaleEnable(true);
		centre.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
		centre.setRotationPoint(0.0f, 0.0f, 0.0f);
		centre.setName(SHAPE_NAME);

		add3dSceneNode(centre);

		// Six vertices make three segments, one per axis, each running from -200 to 200, e.g.
		// (-200,0,0) to (200,0,0).
		Point3d lineVerts[] = new Point3d[6];
		lineVerts[0] = new Point3d(-CROSS_SIZE, 0, 0);
		lineVerts[1] = new Point3d(CROSS_SIZE, 0, 0);
		lineVerts[2] = new Point3d(0, -CROSS_SIZE, 0);
		lineVerts[3] = new Point3d(0, CROSS_SIZE, 0);
		lineVerts[4] = new Point3d(0, 0, -CROSS_SIZE);
		lineVerts[5] = new Point3d(0, 0, CROSS_SIZE);
				
		GeometryArray geometry = new LineArray(6, GeometryArray.COORDINATES);
		geometry.setCoordinates(0, lineVerts);
		
		Shape3D cross = new Shape3D(geometry, createAppearance());
		// Left out of collision detection, so the long cross lines do not report collisions.
		cross.setCollidable(false);
		
		add3dSceneNode(cross);
	}

	public void moveToFront(int pPlan) {
		// Plan 1 swaps in front Z, 2 front X, 3 front Y, and 4 uses the anchor unchanged; other
		// values do nothing. Example: plan 1, anchor (2,3,5), front Z 9 gives (2,3,9).
		switch (pPlan) {			
			case 1:
				setTransform((float) mAnchorPoint.x, (float) mAnchorPoint.y,  mFrontCoordinateZ);
				break;
			case 2:				
				setTransform(mFrontCoordinateX, (float) mAnchorPoint.y,  (float) mAnchorPoint.z);
				break;
			case 3:				
				setTransform((float) mAnchorPoint.x, mFrontCoordinateY,  (float) mAnchorPoint.z);
				break;
			case 4:				
				setTransform((float) mAnchorPoint.x, (float) mAnchorPoint.y,  (float) mAnchorPoint.z);
				break;
		}
	}

	public void setFrontCoordinates(float pX, float pY, float pZ) {		
		mFrontCoordinateX = pX;
		mFrontCoordinateY = pY;
		mFrontCoordinateZ = pZ;
	}

	private Appearance createAppearance() {
		// Built once and handed to every caller, so a later change to it affects every node using
		// it.
		if (mAppearance == null) {
			mAppearance = new Appearance();
			mAppearance.setCapability(9);
			mAppearance.setCapability(17);
	
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(COLOR);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			ca.setCapability(1);
			mAppearance.setColoringAttributes(ca);
	
			LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineWidth(LINE_WIDTH);
			mAppearance.setLineAttributes(lineAttributes);
	
			RenderingAttributes ra = new RenderingAttributes();		
			ra.setCapability(6);
			// The marker starts hidden until setOpaque is called.
			ra.setVisible(false);
			mAppearance.setRenderingAttributes(ra);
		}
		
		return mAppearance;
	}

	public double getLoad() {
		return mLoad;
	}

	public void setLoad(double pLoad) {		
		mLoad = pLoad;
	}

	public void setTransparent() {
		// Builds the appearance if needed, so this also works before the scene exists.
		if (mAppearance == null)
			createAppearance();		
		
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(false);
	}

	public void setOpaque() {
		if (mAppearance == null)
			createAppearance();
		
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(true);
	}
	
	public double[] getMeasuringBasisPoint() {
		// A new array on each call, holding the anchor's x, y and z.
		double[] measuringBasisPoint = new double[] { mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z };
		return measuringBasisPoint;
	}

	public double[] getLocationBasisPoint() {
		return null;
	}
	
	public boolean showProperties(MouseEvent mouseEvent, MRubberband pRubberband) {
		// Opens the properties for a new parentless Frame and always reports the event as handled.
		showProperties(new Frame());
		return true;
	}
	
	public void showProperties(Frame pFrame) {
		System.out.println("ShapePointLoad.showProperties()");
	}

	public Node collisionEntry(Node triggeringNode) {
		return null;
	}

	public Node collisionExit(Node triggeringNode) {
		return null;
	}

	public Node collisionMovement(Node triggeringNode) {
		return null;
	}

	public void drag(Point3f mousePoint) {
	}

	public void drop(Point3f mousePoint) {
	}

	public void pick(Point3f mousePoint) {
	}

	public MShape3D getSelectionSensorShape() {
		return null;
	}

	public Bounds getCollisionBounds() {
		return null;
	}

	/*********************************************************************************************
	 * overrides java.lang.Object
	 ********************************************************************************************/
	public String toString() {
		// Localized label from the resource key, then the load formatted with FORMAT_00.
		return (ATextResource.getText(SHAPE_INFORMATION_KEY)) + ": " + FaplanConstants.FORMAT_00.format(mLoad);
	}
}
