package ch.mbh.faplan.integral.graphics;

import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MShape3D;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.event.MouseEvent;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Visualize the allowed distances to support anchor points and clamping anchor points of an opening. The circles start at
 * the anchor point of the opening and extend to the maximum distance allowed for.
 */
public class MaxAnchorDistanceShape extends A3dGraphicsElement implements I_Editable3d, I_GraphicElement3D
{
	/*
	 * computed variables
	 */
	private transient double mMaxDistanceSA = 0;
	/**
	 * The circle transform groups stay null until createShape3d runs, so
	 * setMaxDistanceSupportAnchor and setMaxDistanceClampingAnchor throw a NullPointerException if
	 * called earlier.
	 */
	private transient double mMaxDistanceCA = 0;
	private transient TransformGroup mTGcircleSA = null;
	private transient TransformGroup mTGcircleCA = null;
	/**
	 * Each appearance is built once by its create method and shared by every node that uses it, so
	 * setTransparent and setOpaque change all of those nodes at once.
	 */
	private transient Appearance mAppearanceSA = null;
	private transient Appearance mAppearanceCA = null;
	private transient Appearance mAppearanceCentre = null;

	/*
	 * constants
	 */
	static final long serialVersionUID = -1L;
	private static final Color3f COLOR_SA = new Color3f(0.0f, 1.0f, 0.0f);
	private static final Color3f COLOR_CA = new Color3f(0.0f, 1.0f, 0.0f);
	private static final String SHAPE_NAME_SA = "maxSupportAnchorDistance";
	private static final String SHAPE_NAME_CA = "maxClampingAnchorDistance";
	private static final String SHAPE_NAME_CENTRE = "maxAnchorDistanceCentre";
	/**
	 * Used by setOpaque. In Java 3D, 1.0 is fully transparent, so 0.9 leaves the circles faint
	 * rather than solid.
	 */
	private static final float TRANSPARENCY = 0.9f;
	private static final float CENTER_SIZE = 0.1f;
	/**
	 * Half-length of each cross line. Each line spans -200 to 200, so it is 400 long, centred on
	 * the anchor.
	 */
	private static final float CROSS_SIZE = 200;
	/**
	 * Fixed z offset of the whole shape. The anchor point's own z is not used for placement.
	 */
	private static final float COORDINATE_Z = 10;

	/**
	 * constructor
	 */
	public MaxAnchorDistanceShape()
	{
		super();
		setKey("integralMaxAnchorDistances");
		setPlan(4);
	}// constructor

	/**
	 * create the shape
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#createShape()
	 */
	public void createShape()
	{
		super.createShape();
		setMovable(false);
		setResizeable(false);
	}// createShape

	/**
	 * create the 3D shape in the scene graph
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#createShape3d()
	 */
	public void createShape3d()
	{
		super.createShape3d();
		// The transform group is created by the superclass, so position it only after that call.
		// setTransform does nothing while the group is null.
		setTransform((float) mAnchorPoint.x, (float) mAnchorPoint.y);
		
		createCircleSA();
		createCircleCA();
		createCircleCentre();
	}// createShape3d

	private void createCircleSA()
	{
		// The unit radius means the uniform scale in setMaxDistance* makes the radius equal to the
		// distance. The 48 divisions set how smooth the circle edge looks.
		Cylinder circle = new Cylinder(1, 1, 0, 48, 1, createAppearanceSA());
		circle.setCollidable(false);
		circle.setName(SHAPE_NAME_SA);
		
		mTGcircleSA = new TransformGroup();
		mTGcircleSA.addChild(circle);
		// Must be set before the node goes live, so the scale can still be changed by
		// setMaxDistanceSupportAnchor later.
		mTGcircleSA.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		add3dSceneNode(mTGcircleSA);
	}//createCircleSA
	
	private void createCircleCA()
	{
		Cylinder circle = new Cylinder(1, 1, 0, 48, 1, createAppearanceCA());
		circle.setCollidable(false);
		circle.setName(SHAPE_NAME_CA);
		
		mTGcircleCA = new TransformGroup();
		mTGcircleCA.addChild(circle);
		mTGcircleCA.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		add3dSceneNode(mTGcircleCA); 
	}//createCircleCA
	
	private void createCircleCentre()
	{
		Sphere sphere = new Sphere(CENTER_SIZE, 1, 12, createAppearanceCentre());
		sphere.getShape().setCapability(15);
		// Only the sphere's geometry is reused in the OrientedShape3D below; the sphere node
		// itself is never added to the scene.
		Geometry centreGeometry = sphere.getShape().getGeometry();
		
		OrientedShape3D centre = new OrientedShape3D();
		centre.setGeometry(centreGeometry);
		centre.setAppearance(createAppearanceCentre());
		// Constant scale keeps the dot the same size on screen at any zoom. ROTATE_ABOUT_POINT
		// turns it to face the viewer around the local origin.
		centre.setConstantScaleEnable(true);
		centre.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
		centre.setRotationPoint(0,0,0);
		centre.setName(SHAPE_NAME_CENTRE);
		centre.setCollidable(false);
		add3dSceneNode(centre);
		
		// Two lines along local x and local z. After the rotation in setTransform, local z maps to
		// world -y, so the cross lies in the world x-y plane.
		Point3d[] lineVerts = new Point3d[4];
		lineVerts[0] = new Point3d(-CROSS_SIZE, 0, 0);
		lineVerts[1] = new Point3d(CROSS_SIZE, 0, 0);
		lineVerts[2] = new Point3d(0, 0, -CROSS_SIZE);
		lineVerts[3] = new Point3d(0, 0, CROSS_SIZE);
		// A LineArray draws each vertex pair as one segment: 0-1 and 2-3.
		GeometryArray geometry = new LineArray(4, GeometryArray.COORDINATES);
		geometry.setCoordinates(0, lineVerts);
		// Shares the centre appearance, so the cross is shown and hidden together with the dot.
		Shape3D cross = new Shape3D(geometry, createAppearanceCentre());
		cross.setCollidable(false);
		add3dSceneNode(cross);
	}//createCircleCentre
	
	/**
	 * set the anchor point of the shape
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#setAnchorPoint(com.dradaren.ancoGraphics.j3d.APoint3d)
	 */
	public void setAnchorPoint(APoint3d pAnchorPoint) 
	{
		super.setAnchorPoint(pAnchorPoint);
		// Re-applies the translation whenever the anchor moves; this is a no-op until the scene
		// group exists.
		setTransform((float) mAnchorPoint.x, (float) mAnchorPoint.y);
	}// setAnchorPoint

	/**
	 * set the maximum distance for support anchors
	 * 
	 * @param pDistance - maximum distance for support anchors
	 */
	public void setMaxDistanceSupportAnchor(double pDistance) 
	{
		mMaxDistanceSA = pDistance;
		Transform3D t3D = new Transform3D();
		// The scale is uniform: a distance of 2.5 gives radius 2.5 and also stretches the cylinder
		// height to 2.5. A distance of 0 collapses the circle to a point.
		t3D.setScale(mMaxDistanceSA);
		mTGcircleSA.setTransform(t3D);
	}// setMaxDistanceSupportAnchor
	
	/**
	 * set the maximum distance for clamping anchors
	 * 
	 * @param pDistance - maximum distance for clamping anchors
	 */
	public void setMaxDistanceClampingAnchor(double pDistance) 
	{
		mMaxDistanceCA = pDistance;
		Transform3D t3D = new Transform3D();
		t3D.setScale(mMaxDistanceCA);
		mTGcircleCA.setTransform(t3D);
	}// setMaxDistanceClampingAnchor
	
	/**
	 * set the transformation to insert the shape at the location point
	 * 
	 * @param x - the x-coordinate of the location point of the opening 
	 *             referred to the z-plane
	 * @param y - the y-coordinate of the location point of the opening 
	 *             referred to the z-plane
	 */
	private void setTransform(float x, float y)
	{
		TransformGroup tg = getTransformGroup();
		if (tg != null)
		{
			Transform3D t = new Transform3D();
			// Rotating 90 degrees about X maps local Y to world Z. The cylinder axes then point
			// along z, and the discs lie in the x-y plane.
			t.rotX(Math.PI / 2.0d);
			// setTranslation replaces only the translation part, so the rotation set above is
			// kept.
			t.setTranslation(new Vector3f(x, y, COORDINATE_Z));
			tg.setTransform(t);
		}
	}// setTransform
	
	/**
	 * create the clamping anchor appearance
	 * 
	 * @return the clamping anchor appearance
	 */
	private Appearance createAppearanceCA() 
	{
		if (mAppearanceCA == null)
		{
			// All
			mAppearanceCA = new Appearance();
			// Capabilities must be set before the appearance becomes live; otherwise its
			// attributes cannot be changed afterwards.
			mAppearanceCA.setCapability(9);
			mAppearanceCA.setCapability(17);

			// Coloring Attributes
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(COLOR_CA);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			ca.setCapability(1);
			mAppearanceCA.setColoringAttributes(ca);
			// Transparency Attributes, initially fully transparent
			TransparencyAttributes ta = new TransparencyAttributes(1, 1.0f);
			ta.setCapability(3);
			mAppearanceCA.setTransparencyAttributes(ta);
		}
		return mAppearanceCA;
	}// createAppearance
	
	/**
	 * create the support anchor appearance
	 * 
	 * @return the support anchor appearance
	 */
	private Appearance createAppearanceSA() 
	{
		if (mAppearanceSA == null)
		{
			// All
			mAppearanceSA = new Appearance();
			mAppearanceSA.setCapability(9);
			mAppearanceSA.setCapability(17);

			// Coloring Attributes
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(COLOR_SA);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			ca.setCapability(1);
			mAppearanceSA.setColoringAttributes(ca);
			// Transparency Attributes, initially fully transparent
			TransparencyAttributes ta = new TransparencyAttributes(1, 1.0f);
			ta.setCapability(3);
			mAppearanceSA.setTransparencyAttributes(ta);
		}
		return mAppearanceSA;
	}// createAppearance
	
	/**
	 * create the centre appearance
	 * 
	 * @return the centre appearance
	 */
	private Appearance createAppearanceCentre() 
	{
		if (mAppearanceCentre == null)
		{
			// All
			mAppearanceCentre = new Appearance();
			mAppearanceCentre.setCapability(9);
			mAppearanceCentre.setCapability(17);

			// Coloring Attributes
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(COLOR_CA);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			ca.setCapability(1);
			mAppearanceCentre.setColoringAttributes(ca);
			
			LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineWidth(1.0f);
			mAppearanceCentre.setLineAttributes(lineAttributes);
			
			RenderingAttributes ra = new RenderingAttributes();
			ra.setCapability(6);
			// Starts hidden, matching the circles, which start fully transparent. Only setOpaque
			// makes it visible.
			ra.setVisible(false);
			mAppearanceCentre.setRenderingAttributes(ra);
		}
		return mAppearanceCentre;
	}// createAppearance
	
	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#showProperties(java.awt.event.MouseEvent, ch.mbh.graphics3D.rubberband.MRubberband)
	 */
	public boolean showProperties(MouseEvent e, MRubberband pRubberband)
	{
		// Always true, whatever the event.
		return true;
	}// showProperties

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#getSelectionSensorShape()
	 */
	public MShape3D getSelectionSensorShape()
	{
		// No selection sensor exists, so callers must handle null.
		return null;
	}// getSelectionSensorShape
	
	/**
	 * set current plan, the shape is hidden outside of plan 1
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#setCurrentPlan(int)
	 */
	public void setCurrentPlan(int pCurrentPlan)
	{
		// Switching to any plan other than 1 hides the shape. Switching to plan 1 does not show it
		// again; that needs setOpaque.
		if (pCurrentPlan != 1)
		{
			setTransparent();
		}
		super.setCurrentPlan(pCurrentPlan);
	}// setCurrentPlan

	/**
	 * set the element invisible
	 */
	public void setTransparent() 
	{
		// The appearances are created lazily, so this works before createShape3d. The state set
		// here carries over to the nodes that use the shared appearances later.
		if (mAppearanceSA == null) createAppearanceSA();
		TransparencyAttributes ta = mAppearanceSA.getTransparencyAttributes();
		ta.setTransparency(1f);
		
		if (mAppearanceCA == null) createAppearanceCA();
		ta = mAppearanceCA.getTransparencyAttributes();
		ta.setTransparency(1f);
		
		if (mAppearanceCentre == null) createAppearanceCentre();
		RenderingAttributes ra = mAppearanceCentre.getRenderingAttributes();
		ra.setVisible(false);
	}// setTransparent

	/**
	 * set the element to opaque visibility
	 */
	public void setOpaque() 
	{
		if (mAppearanceSA == null) createAppearanceSA();
		TransparencyAttributes ta = mAppearanceSA.getTransparencyAttributes();
		ta.setTransparency(TRANSPARENCY);
		
		if (mAppearanceCA == null) createAppearanceCA();
		ta = mAppearanceCA.getTransparencyAttributes();
		ta.setTransparency(TRANSPARENCY);
		
		if (mAppearanceCentre == null) createAppearanceCentre();
		RenderingAttributes ra = mAppearanceCentre.getRenderingAttributes();
		ra.setVisible(true);
	}// setOpaque
	
	/**
	 * register a collision movement event
	 *
	 * @param triggeringNode the node, whose movement invokes the event
	 * @return always null
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#collisionMovement(javax.media.j3d.Node)
	 */
	public Node collisionMovement(Node triggeringNode) 
	{
		return null;
	}// collisionMovement
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#pick(javax.vecmath.Point3f)
	 */
	public void pick(Point3f pPickPoint) 
	{	
	}// pick
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#drag(javax.vecmath.Point3f)
	 */
	public void drag(Point3f pPickPoint) 
	{	
	}// drag

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#drop(javax.vecmath.Point3f)
	 */
	public void drop(Point3f pPickPoint) 
	{		
	}// drop

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#collisionEntry(javax.media.j3d.Node)
	 */
	public Node collisionEntry(Node triggeringNode) 
	{	
		return null;
	}// collisionEntry

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#collisionExit(javax.media.j3d.Node)
	 */
	public Node collisionExit(Node triggeringNode) 
	{
		return null;
	}// collisionExit

    public double[] getMeasuringBasisPoint() {
        return null;
    }// getMeasuringBasisPoint

    public double[] getLocationBasisPoint() {
        return null;
    }// getLocationBasisPoint

}// class MaxAnchorDistanceShape
