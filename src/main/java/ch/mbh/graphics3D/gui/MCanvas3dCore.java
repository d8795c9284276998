package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.aliter.jALib.graphics.ViewableGraphicProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.dao.ALibViewableGraphicProperties;
import ch.mbh.graphics3D.control.I_Graphics3dListener;
import ch.mbh.graphics3D.control.MAWTEventController;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.MAxis;
import ch.mbh.graphics3D.shapes.MGrid;
import ch.mbh.graphics3D.shapes.MMeasureZeroPoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MZoomInformer;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * This Class provides the the core functions to initialize and control 2d and 3d canvass.
 * 
 */
public class MCanvas3dCore
	implements Observer
{
	/**
	 * Gives scale = 1.25 * pixels / extent, e.g. 1.25 * 800 / 4000 = 0.25, later divided by
	 * SOURCE_UNIT to 0.00025.
	 */
	private static final double FILL_FACTOR = 1.25;
	private static final double ZOOM_INCREMENT = 1.25;
	private static final double ZOOM_DECREMENT = 0.80;
	/**
	 * The Basic number to pass in millimeter.
	 */
	private final static int SOURCE_UNIT = 1000;
	/**
	 * Default background color of 3d canvas
	 */
	public final static Color DEFAULT_BACKGROUND_COLOR = new Color(212, 227, 255);
	/**
	 * Canvas3d instance the managing class.
	 */
	private MCanvas3d mCanvas3d = null;
	/**
	 * Reference of graphic properties.
	 */
	private GraphicProperties mProperties = null;
	/**
	 * Transform object to scale the scene.
	 */
	private TransformGroup mScaleTG = null;
	/**
	 * Transform object to manipulate the scene.
	 */
	private TransformGroup mObjectTG = null;
	/**
	 * User scene node (objects add in the scene).
	 */
	private BranchGroup mUserBG = null;
	/**
	 * 3d shape for axis.
	 */
	private MAxis mAxis = null;
	/**
	 * 3d shape for grid.
	 */
	private MGrid mGrid = null;
	private float mGridExtension = 5000f;
	/**
	 * Used to activate 3d background color.
	 */
	private Background mBackground = null;
	/**
	 * Controller which takes care of click and hover events.
	 */
	private MAWTEventController mEventController = null;
	/**
	 * Measure Zero Point
	 */
	private MMeasureZeroPoint mMeasureZeroPoint = null;
	/**
	 * Actual scaling.
	 */
	private double mScale = 0d;
	/**
	 * Used to remember the zoom plus or zoom minus factor.
	 */
	private double mZoomFactor = 1d;
	/**
	 * Centre (world units of the plan) of the last zoomed region; null shows the plan's home.
	 */
	private double[] mViewCentre = null;
	/**
	 * BoundingSphere
	 */
	private BoundingSphere mBounds =
		new BoundingSphere(new Point3d(), Float.MAX_VALUE);
	/**
	 * Smallest x-coordinate value.
	 */
	private int mMinX = Integer.MAX_VALUE;
	/**
	 * Largest x-coordinate value.
	 */
	private int mMaxX = Integer.MIN_VALUE;
	/**
	 * Smallest y-coordinate value.
	 */
	private int mMinY = Integer.MAX_VALUE;
	/**
	 * Largest y-coordinate value.
	 */
	private int mMaxY = Integer.MIN_VALUE;
	/**
	 * Smallest z-coordinate value.
	 */
	private int mMinZ = Integer.MAX_VALUE;
	/**
	 * Largest z-coordinate value.
	 */
	private int mMaxZ = Integer.MIN_VALUE;

	/**
	 * Constructor method.
	 * 
	 * @param pCanvas3d MCanvas3d the managing class.
	 */
	public MCanvas3dCore(MCanvas3d pCanvas3d)
	{
		mCanvas3d = pCanvas3d;

		ALibPropertiesDAO p = (ALibPropertiesDAO) ALibGlobals.getProperties();
		ALibViewableGraphicProperties vp = p.getViewableGraphicProperties();

		// A missing or foreign properties object is replaced by a default and saved, so the cast
		// below holds.
		if ( (vp == null) || !(vp instanceof GraphicProperties))
		{
			vp = new ViewableGraphicProperties();

			p.setViewableGraphicProperties(vp);
			p.saveProperties();
		}
		mProperties = (GraphicProperties) vp;
		// update() writes to mBackground, which exists only after createSceneGraph.
		GraphicPropertiesManager.registerObserver(this);
	}

	/**
	 * Create a root scene.
	 * 
	 * @return BranchGroup the scene.
	 */
	public BranchGroup createSceneGraph()
	{
		// Create the root branch node
		BranchGroup rootBG = new BranchGroup();
		// Set the root branch name
		rootBG.setName("scene");
		// Make the root branch node detachable at runtime
		rootBG.setCapability(BranchGroup.ALLOW_DETACH);

		// Create a transform group node for scaling
		mScaleTG = new TransformGroup();
		mScaleTG.setName("scale");
		// Make the scaling transform group node writable at runtime
		mScaleTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		// Children must be extendable while live so addUserScene can attach the user scene later.
		mScaleTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		mScaleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		mScaleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		Transform3D scaleTrans = new Transform3D();
		mScaleTG.setTransform(scaleTrans);
		rootBG.addChild(mScaleTG);

		// Grid
		mGrid = new MGrid(0, mGridExtension);
		mScaleTG.addChild(mGrid);
		// Add the measure zero point
		mMeasureZeroPoint = new MMeasureZeroPoint();
		mScaleTG.addChild(mMeasureZeroPoint);

		// Set and add universe background
		if (mProperties == null)
		{
			mBackground = new Background(new Color3f(DEFAULT_BACKGROUND_COLOR));
		}
		else
		{
			mBackground = new Background(new Color3f(mProperties.getBackgroundColor()));
		}
		mBackground.setCapability(Background.ALLOW_COLOR_WRITE);
		mBackground.setName("background");
		// Bounds of radius Float.MAX_VALUE make the background apply wherever the viewer is.
		mBackground.setApplicationBounds(mBounds);
		mScaleTG.addChild(mBackground);

		// Create a new ControllerBehavior object and set its transform group
		mEventController = new MAWTEventController(mCanvas3d, rootBG);
		// Add the ControllerBehavior to the root node
		rootBG.addChild(mEventController);

		return rootBG;
	}

	/**
	 * Create a root scene.
	 * 
	 * @return BranchGroup the scene.
	 */
	public BranchGroup createViewerSceneGraph()
	{
		// Create the root branch node
		BranchGroup rootBG = new BranchGroup();
		// Set the root branch name
		rootBG.setName("scene");
		// Make the root branch node detachable at runtime
		rootBG.setCapability(BranchGroup.ALLOW_DETACH);
		mScaleTG = new TransformGroup();
		mScaleTG.setName("scale");
		// Make the scaling transform group node writable at runtime
		mScaleTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		mScaleTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		mScaleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		mScaleTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		Transform3D scaleTrans = new Transform3D();
		mScaleTG.setTransform(scaleTrans);
		rootBG.addChild(mScaleTG);
		return rootBG;
	}
	
	/**
	 * Create user scene and add rubberband and object transform group
	 * 
	 * @param pDimensionLineManager MDimensionLineManager
	 * @return BranchGroup rubberband
	 */
	public BranchGroup createUserScene(MDimensionLineManager pDimensionLineManager)
	{
		BranchGroup userBG = new BranchGroup();
		userBG.setName("userRoot");
		// Allow the user scene to be detached later
		userBG.setCapability(BranchGroup.ALLOW_DETACH);
		// Create object transform group for manually manipulation of all shapes
		TransformGroup objectTG = new TransformGroup();
		objectTG.setName("objects");
		objectTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objectTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		objectTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		// Allow children to be created and appended later
		objectTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		objectTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		userBG.addChild(objectTG);

		objectTG.addChild(pDimensionLineManager);
		this.addUserScene(userBG);

		return userBG;
	}

	/**
	 * Add the user scene to scale transform group.
	 * 
	 * @param pUserScene BranchGroup the user scene.
	 */
	public void addUserScene(BranchGroup pUserScene)
	{
		// Only one user scene is ever under mScaleTG. The previous one is detached and emptied
		// between removeScene and addScene before the new one is attached.
		if (mUserBG != null)
		{
			mCanvas3d.removeScene();
			mScaleTG.removeChild(mUserBG);
			mUserBG.detach();
			mUserBG.removeAllChildren();
			mUserBG = null;
			mObjectTG = null;
			mCanvas3d.addScene();
			invokeGC();
		}
		mUserBG = pUserScene;
		// Relies on the layout built by createUserScene: child 0 must be the object TransformGroup
		// and its child 0 the dimension line manager. Any other layout fails on the casts.
		mObjectTG = (TransformGroup) pUserScene.getChild(0);
		MDimensionLineManager.setInstance(mObjectTG.getChild(0));
		mEventController.setObjectTransformGroup(mObjectTG);
		mScaleTG.addChild(mUserBG);
	}

	/**
	 * Get the bounding sphere of user scene.
	 * 
	 * @return BoundingSphere the bounding sphere.
	 */
	public BoundingSphere getSceneBounds()
	{
		// Callers get null until a user scene is attached and live.
		if ((mUserBG == null) || !mUserBG.isLive())
		{
			return null;
		}

		return (BoundingSphere) mUserBG.getBounds();
	}

	/**
	 * Reset the scaling parameter.
	 */
	public void resetCore()
	{
		mMinX = Integer.MAX_VALUE;
		mMaxX = Integer.MIN_VALUE;
		mMinY = Integer.MAX_VALUE;
		mMaxY = Integer.MIN_VALUE;
		mMinZ = Integer.MAX_VALUE;
		// Sentinels make the first element's values win in setScale. With no element added, each
		// max-min wraps to 1 (Integer.MIN_VALUE - Integer.MAX_VALUE), so the scale then comes from
		// the canvas size alone.
		mMaxZ = Integer.MIN_VALUE;
	}

	/**
	 * Adds specified element in the scene.
	 * 
	 * @param pElement the element to add.
	 */
	public void addElement(I_Editable3d pElement)
	{
		// The shape is created before setScale reads the element's extents and before getShape3d.
		pElement.createShape3d();
		setScale(pElement);

		Node node = pElement.getShape3d();
		mObjectTG.addChild(node);
	}

	/**
	 * Updates specified element in the scene.
	 * 
	 * @param pElement the element to update.
	 */
	public void updateElement(I_Editable3d pElement)
	{
		// Instead of updating existing shape we simply added it once more
		// because scaling and update algorithm are easy to implement.
		// Depending on where the new shape falls out of scene it might be
		// that a re-scale must be done.
		addElement(pElement);
	}

	/**
	 * Initializes the scale.
	 */
	public void initScale()
	{
		resetCore();
		setScale(null);
	}

	/**
	 * Based on the weird algorithm, rescales the scene for the shape specified in
	 * parameter.
	 * 
	 * @param pElement a 3D shape.
	 */
	private void setScale(I_Editable3d pElement)
	{
		// Fallback used when no extent is positive; after the division by SOURCE_UNIT it becomes
		// 0.0003.
		mScale = 0.3;
		if (pElement != null)
		{
			mMinX = Math.min(mMinX, pElement.getMinX());
			mMaxX = Math.max(mMaxX, pElement.getMaxX());
			mMinY = Math.min(mMinY, pElement.getMinY());
			mMaxY = Math.max(mMaxY, pElement.getMaxY());
			mMinZ = Math.min(mMinZ, pElement.getMinZ());
			mMaxZ = Math.max(mMaxZ, pElement.getMaxZ());
		}

		setOnScreenScale();
	}

	/**
	 * Set the scening scale.
	 */
	public void setOnScreenScale()
	{
		int dimX = mMaxX - mMinX;
		int dimY = mMaxY - mMinY;
		int dimZ = mMaxZ - mMinZ;

		// Before the canvas is sized (width or height 0), the extent is used instead, so that axis
		// gives exactly FILL_FACTOR.
		int width = (mCanvas3d.getWidth() > 0) ? mCanvas3d.getWidth() : dimX;
		int height = (mCanvas3d.getHeight() > 0) ? mCanvas3d.getHeight() : dimY;

		// The z extent is fitted against the smaller of the two screen sides.
		double depth = Math.min(width, height);

		mScale = 0.3;

		if ( (dimX > 0) && (width > 0))
		{
			mScale = (FILL_FACTOR * width) / dimX;
		}

		if ( (dimY > 0) && (height > 0))
		{
			mScale = Math.min(mScale, (FILL_FACTOR * height) / dimY);
		}

		if ( (dimZ > 0) && (depth > 0))
		{
			mScale = Math.min(mScale, (FILL_FACTOR * depth) / dimZ);
		}

		// Converts to scene units; refresh then applies mScale times the zoom factor.
		mScale /= SOURCE_UNIT;
		refresh();
	}

	/**
	 * Scales the scene to fit the given size for the current plan.
	 * 
	 * @param pWidth double the target width.
	 * @param pHeight double the target height.
	 */
	public void setOffScreenScale(double pWidth, double pHeight)
	{

		double fillFacor = 1.5;

		// When neither extent is positive this stays the current mScale, so the result is mScale *
		// 1.5.
		double scale = mScale * SOURCE_UNIT; 
		// Just default until we adjusted to some other value...
		
			
		double dimX = 0.0;
		double dimY= 0.0;
		
		switch (mEventController.getPlan()){
			case 4:
				// This plan fits the bounding-sphere diameter instead of the min/max extents. E.g.
				// 800x600 with radius 2000 gives min(800/4000, 600/4000) = 0.15, then / 5 = 0.03.
				// Returns without change when no live user scene exists.
				BoundingSphere sceneBounds = getSceneBounds();
				if ( sceneBounds == null) {
					return;
				}
				double radius = sceneBounds.getRadius(); 
				radius = 2 * radius;	
				
				scale = pWidth / radius;
				scale = Math.min(scale, pHeight / radius);
				
				scale = scale / 5;
				
				Vector3d offset = new Vector3d();
				
				Point3d center = new Point3d();
				sceneBounds.getCenter(center);
				// Moves the sphere centre to the origin, with coordinates scaled by 0.001 like
				// SOURCE_UNIT.
				offset.x = - center.x * 0.001;
				offset.y = - center.y * 0.001;
				offset.z = - center.z * 0.001;
				

				Transform3D transform = new Transform3D();
				// Replaces the whole transform, translation plus uniform scale, unlike the other
				// plans, which keep the current transform.
				transform.set(offset, scale);				
				
				mScaleTG.setTransform(transform);					
				return;				
			case 1:
				dimX = mMaxX - mMinX;
				dimY = mMaxY - mMinY;
				break;
			case 2:
				dimX = mMaxZ - mMinZ;
				dimY = mMaxY - mMinY;	
				break;
			case 3:
				dimX = mMaxX - mMinX;
				dimY = mMaxZ - mMinZ;	
				break;
			default:
				dimX = mMaxX - mMinX;
				dimY = mMaxY - mMinY;
				break;			
		}

		if ( dimX > 0){
			scale = pWidth / dimX;
		}
		if ( dimY > 0){
			scale = Math.min(scale, pHeight / dimY);
		}
		
		scale = scale / SOURCE_UNIT;
		
				
		Transform3D transform = new Transform3D();
		// Keeps the existing rotation and translation and only replaces the scale.
		mScaleTG.getTransform(transform);
		transform.setScale(scale * fillFacor);	
		
		
		mScaleTG.setTransform(transform);		
		System.out.println("ACanvas3dCore.setOffScreenScale() " +
			"scale=" + scale+
			" w=" + pWidth + " h=" + pHeight + 
			" dimX=" + dimX + " dimY=" + dimY);			
	}
	
	/**
	 * Sets the scaling parameter for view rotation.
	 */
	public void refresh()
	{

		// Null until a scene graph is built; zoom changes are then only stored.
		if (mScaleTG != null)
		{
			Transform3D transform = new Transform3D();
			mScaleTG.getTransform(transform);
			transform.setScale(mScale * mZoomFactor);
			mScaleTG.setTransform(transform);
			MZoomInformer.zoomChanged(mScale * mZoomFactor);
		}
		moveToViewCentre();
	}

	/**
	 * Sets the given plan and shows it.
	 * 
	 * @param pEnabled boolean not used.
	 * @param pPlan int the plan to show.
	 */
	public void setPlanController2DEnabled(boolean pEnabled, int pPlan)
	{
		mEventController.setPlan(pPlan);
		mEventController.showCurrentPlan();
		moveToViewCentre();
	}

	/**
	 * Resets the canvas.
	 */
	public void reset()
	{
		mViewCentre = null;
		mEventController.reset();
	}

	/**
	 * Set the input rubberband.
	 * 
	 * @param pRubberband MRubberband the rubberband.
	 */
	public void setRubberband(MRubberband pRubberband)
	{
		mEventController.setRubberband(pRubberband);
	}

	/**
	 * Initialize the rubberband.
	 * 
	 * @param pRubberband MRubberband the output rubberband.
	 */
	public void initRubberband(MRubberband pRubberband)
	{
		mEventController.initRubberband(pRubberband);
	}

	/**
	 * Activate the rubberband.
	 * 
	 * @param pMousePoint Point3f the current mouse position (world coordinates).
	 */
	public void activateRubberband(Point3f pMousePoint)
	{
		mEventController.activateRubberband(pMousePoint);
	}

	/**
	 * Detach the rubberband.
	 * 
	 * @param pPoints Point3d[] the rubberband points.
	 */
	public void detachRubberband(Point3d[] pPoints)
	{
		mEventController.detachRubberband(pPoints);
	}

	/**
	 * Get the rubberband.
	 * 
	 * @return MRubberband the rubberband.
	 */
	public MRubberband getRubberband()
	{
		return mEventController.getRubberband();
	}

	/**
	 * Returns current scale parameter.
	 * 
	 * @return a scale parameter.
	 */
	public double getScale()
	{
		return mScale * mZoomFactor;
	}

	/**
	 * Set the grid size from a java.awt.keyEvent code.
	 * 
	 */
	public void setGridSize(int gridSizeKey)
	{
		mGrid.setGridSize(gridSizeKey);
	}

	/**
	 * Get the grid shape.
	 * 
	 * @return MGrid the 3d grid shape.
	 */
	public MGrid getGridShape()
	{
		return mGrid;
	}

	/**
	 * Get the measure zero point.
	 * 
	 * @return MMeasureZeroPoint the measure zero point.
	 */
	public MMeasureZeroPoint getMeasureZeroPoint()
	{
		return mMeasureZeroPoint;
	}

	/**
	 * Show the current plan view
	 * 
	 */
	public void showCurrentPlan()
	{
		mEventController.showCurrentPlan();
		moveToViewCentre();
	}

	/**
	 * Gets the current plan.
	 * 
	 * @return int the current plan.
	 */
	public int getPlan()
	{
		return mEventController.getPlan();
	}

	/**
	 * Sets the current plan.
	 * 
	 * @param pPlan new plan.
	 */
	public void setPlan(int pPlan)
	{
		if (pPlan != getPlan())
		{
			mViewCentre = null;
		}
		mEventController.setPlan(pPlan);
	}

	/**
	 * Set the plan of all 3d shapes in scene.
	 */
	public void changePlanOfAllShapes(int pPlan)
	{
		if (mGrid != null)
		{
			mGrid.setPlan(pPlan);
		}

		if (mAxis != null)
		{
			mAxis.setPlan(pPlan);
		}
	}

	/**
	 * Zoom plus.
	 * 
	 * @param pMouseEvent MouseEvent never used.
	 */
	public void zoomPlus(MouseEvent pMouseEvent)
	{
		// 1.25 and 0.80 are reciprocals, so one plus and one minus give back the same factor.
		mZoomFactor *= ZOOM_INCREMENT;
		refresh();
	}

	/**
	 * Zoom minus.
	 * 
	 * @param pMouseEvent MouseEvent never used.
	 */
	public void zoomMinus(MouseEvent pMouseEvent)
	{
		// Floor: shrinking stops once the factor is at or below 0.1. From 1.0 the 11th step gives
		// 0.8^11 ≈ 0.086 and the next is refused. zoomPlus and setZoomFactor have no bound.
		if (mZoomFactor > 0.1d)
		{
			mZoomFactor *= ZOOM_DECREMENT;
			refresh();
		}
	}

	/**
	 * Zoom a region: the region of the current 2D plan (world units; plan 1 x/y, plan 2 z/y,
	 * plan 3 x/z) fills the canvas and its centre moves to the canvas centre. The 3D plan has no
	 * region and is left as it is.
	 * 
	 * @param pRegion Rectangle2D the region to zoom to.
	 */
	public void zoomRegion(Rectangle2D pRegion)
	{
		int plan = getPlan();
		int width = mCanvas3d.getWidth();
		int height = mCanvas3d.getHeight();
		if (pRegion == null || pRegion.getWidth() <= 0 || pRegion.getHeight() <= 0 || plan < 1 || plan > 3
			|| width <= 0 || height <= 0 || mScale <= 0)
		{
			return;
		}
		// the visible size of the plan in virtual world units, as the mouse conversion sees it
		double visibleWidth = toPlan(0, height / 2, plan).distance(toPlan(width, height / 2, plan));
		double visibleHeight = toPlan(width / 2, 0, plan).distance(toPlan(width / 2, height, plan));
		double scale = Math.min(visibleWidth / pRegion.getWidth(), visibleHeight / pRegion.getHeight());
		if (!(scale > 0) || Double.isInfinite(scale))
		{
			return;
		}
		mViewCentre = new double[] {pRegion.getCenterX(), pRegion.getCenterY()};
		mZoomFactor = scale / mScale;
		refresh();
	}

	/**
	 * The camera of a 2D plan looks at the centre of the last zoomed region (world units), the
	 * plan's home otherwise.
	 */
	private void moveToViewCentre()
	{
		int plan = (mEventController == null) ? 0 : getPlan();
		if (mViewCentre == null || plan < 1 || plan > 3 || mCanvas3d.getOrbitBehavior() == null)
		{
			return;
		}
		double centreX = mViewCentre[0] * getScale();
		double centreY = mViewCentre[1] * getScale();
		Transform3D home = new Transform3D();
		mCanvas3d.getOrbitBehavior().getHomeTransform(home);
		Vector3d eye = new Vector3d();
		home.get(eye);
		switch (plan)
		{
			case 1:
				eye.x = centreX;
				eye.y = centreY;
				break;
			case 2:
				eye.z = centreX;
				eye.y = centreY;
				break;
			default:
				eye.x = centreX;
				eye.z = centreY;
		}
		home.setTranslation(eye);
		mCanvas3d.getOrbitBehavior().setHomeTransform(home);
		mCanvas3d.getOrbitBehavior().goHome();
	}

	/**
	 * The virtual world point of a canvas pixel on the plan through the origin (the plane the
	 * mouse conversion of the canvas uses).
	 */
	private Point3d toPlan(int pX, int pY, int pPlan)
	{
		Point3d eye = new Point3d();
		Point3d pixel = new Point3d();
		Transform3D imagePlateToVworld = new Transform3D();
		mCanvas3d.getCenterEyeInImagePlate(eye);
		mCanvas3d.getPixelLocationInImagePlate(pX, pY, pixel);
		mCanvas3d.getImagePlateToVworld(imagePlateToVworld);
		imagePlateToVworld.transform(eye);
		imagePlateToVworld.transform(pixel);
		double[] e = {eye.x, eye.y, eye.z};
		double[] p = {pixel.x, pixel.y, pixel.z};
		int normal = pPlan == 2 ? 0 : (pPlan == 3 ? 1 : 2);
		double f = -e[normal] / (p[normal] - e[normal]);
		return new Point3d(e[0] + f * (p[0] - e[0]), e[1] + f * (p[1] - e[1]), e[2] + f * (p[2] - e[2]));
	}

	/**
	 * Gets the zoom factor.
	 * 
	 * @return the zoom factor.
	 */
	public double getZoomFactor()
	{
		return mZoomFactor;
	}

	/**
	 * Set the zoom factor.
	 * 
	 * @param zoomFactor new zoom factor
	 */
	public void setZoomFactor(double zoomFactor)
	{
		this.mZoomFactor = zoomFactor;
		refresh();
	}

	/**
	 * Adds a Graphics3dListener to the event controller.
	 * 
	 * @param graphics3dListener The graphics3dListener to set.
	 */
	public void setGraphics3dListener(I_Graphics3dListener graphics3dListener)
	{
		mEventController.setGraphics3dListener(graphics3dListener);
	}

	/**
	 * On an update within the GraphicProperties this method gets notified.     
	 */
	public synchronized void update(Observable observable, Object data)
	{
		if ( (data != null) && (data instanceof String))
		{
			String propertyType = (String) data;
			// Only this key selects white. Any other string or data restores the configured
			// background colour.
			if (propertyType.equals(MOffScreenCanvas3d.OFF_SCREEN_RENDER_MODE_ON))
			{
				mBackground.setColor(new Color3f(Color.white));
				mCanvas3d.setNotified(true);
				mCanvas3d.notify();
				return;
			}
		}
		if (mBackground != null)
		{
			mBackground.setColor(new Color3f(mProperties.getBackgroundColor()));
		}
	}

	private static void invokeGC()
	{
		// Runs later on the event thread and collects only when under half of the allocated heap
		// is free.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				double total = Runtime.getRuntime().totalMemory();
				double free = Runtime.getRuntime().freeMemory();
				if (free / total < 0.5)
				{
					System.err.println("MCanvas3dCore.invokeGC()");
					System.err.println("Total Memory         : " + total);
					System.err.println("Free Memory before gc: " + free);
					System.gc();
					System.err.println("Free Memory after gc : " + (double) Runtime.getRuntime().freeMemory());
				}
			}
		});
	}

} // end of class MCanvas3dCore
