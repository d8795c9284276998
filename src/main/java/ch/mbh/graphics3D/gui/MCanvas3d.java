/*
 * Provides a Java 3D drawing canvas. It builds a SimpleUniverse with an orbit-controlled viewing
 * platform and hands scene building, plan switching, zoom and scaling to an MCanvas3dCore. After
 * each frame it draws 2D axis arrows and cursor measures over the image. Mouse positions become
 * world coordinates by intersecting the ray from the eye through the pixel with the coordinate
 * plane of the current plan, then dividing by the core scale and optionally snapping to the grid.
 * The universe and the latest instance are static, so a new canvas tears down the previous
 * universe, and getImageFromScreen works on the most recently built canvas. A capture switches to
 * plan 4 and waits to be notified. It then renders off screen, or falls back to a Robot
 * screenshot, and restores the earlier plan.
 */
package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.mbh.graphics3D.commands.MToolBarCommandPlan3d;
import ch.mbh.graphics3D.control.I_Graphics3dListener;
import ch.mbh.graphics3D.shapes.MCursorMeasures2d;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MFace;
import ch.mbh.graphics3D.shapes.MGrid;
import ch.mbh.graphics3D.shapes.MMeasureZeroPoint;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.scenemonitor.SceneMonitor;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.Viewer;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.JComponent;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Canvas3D that also listens to its own component events, so that resizing updates the core's
 * on-screen scale once addGraphicsListener has registered it.
 */
public class MCanvas3d extends Canvas3D implements ComponentListener {
	
	/**
	 * Keys passed to GraphicPropertiesManager.refresh around a screen capture: ON before rendering
	 * the image, OFF in the capture's finally block.
	 */
	public static final String OFF_SCREEN_RENDER_MODE_ON = "offScreenModeOn";
	public static final String OFF_SCREEN_RENDER_MODE_OFF = "offScreenModeOff";
	
	private MCanvas3dCore mCore = null;

	private JComponent mEditor = null;
	/**
	 * Multiplies the editor's visible rectangle to give the preferred size, and is the divisor of
	 * mScreenCorrectionFactor; a zero factor gives a zero-sized canvas.
	 */
	private int mScreenSizeFactor = 0;
	/**
	 * Set by setPreferredSize: zoomFactor / mScreenSizeFactor when zoom is at most 1, else 1 /
	 * mScreenSizeFactor; for example factor 2 and zoom 0.5 give 0.25, factor 2 and zoom 3 give
	 * 0.5.
	 */
	private double mScreenCorrectionFactor = 0.0;
	/**
	 * Last preferred size; null means no size has been set since construction or viewPortResized,
	 * and drawAxis then draws nothing. getPanelSize overwrites this same object with the current
	 * size.
	 */
	private Dimension mScreenSize = null;
	
	private I_Graphics3dListener mGraphics3dListener = null;
	
	private OrbitBehavior mOrbitBehavior = null;
	/**
	 * Reused for every frame and created on first use, so the axis drawing allocates no polygon
	 * per frame.
	 */
	private Polygon mAxisPolygon = null;
	/**
	 * Scratch points for convertMousePositionToWorld, filled in image-plate coordinates and then
	 * transformed in place to virtual-world coordinates.
	 */
	private Point3d mEyePos = new Point3d();
	private Point3d mMousePos = new Point3d();
	
	/**
	 * Cleared before a capture and read after the timed wait to decide whether to keep waiting for
	 * a notify.
	 */
	private boolean mNotified = false;	
	private BranchGroup mScene = null;
	private View mView = null;
	private TransformGroup mViewingPlatformTG = null;
	
	/**
	 * Created on the first capture and added to the same view, so it renders the same viewpoint as
	 * this canvas.
	 */
	private MOffScreenCanvas3d mOffScreenCanvas3d = null;
	/**
	 * Enabled in init; turned off for good once off-screen rendering throws, after which every
	 * capture uses a Robot screenshot.
	 */
	private boolean mUseOffScreenCanvas = false;
	
	/**
	 * Static and shared by all instances; a new canvas removes this universe's locales before
	 * building its own.
	 */
	private static SimpleUniverse mUniverse = null;
	private static MCanvas3d mInstance = null;
	
	private MCursorMeasures2d mCursorMeasures2d = null;
	/**
	 * Returned by convertMousePositionToWorld, so every call hands back this same object and
	 * overwrites earlier results.
	 */
	private Point3f mWorldMousePos = new Point3f();

	public MCanvas3d(JComponent pEditor, int pScreenSizeFactor) {
		super(SimpleUniverse.getPreferredConfiguration());
		ATextResource.addResource("resources.Graphics3dResource");
		mEditor = pEditor;
		mScreenSizeFactor = pScreenSizeFactor;
		// Must run before init so the previous universe and the static shape registries are
		// cleared before the new scene is built.
		this.destroy();
		init();
		MGraphics3dGlobals.setCanvas3d(this);
		
		mInstance = this;
		// Created after init, so the scene graph is already attached when the cursor measures are
		// built.
		mCursorMeasures2d = new MCursorMeasures2d(this);
	}
	
	private void destroy() {
		if (mUniverse != null) {
			mUniverse.removeAllLocales();
			mUniverse = null;
		}
		MDimensionLine.destroy();
		MDimensionLinePoint.destroy();
		MFace.destroy();
		MShape3D.destroy();
	}
	
	private void init() {
		mUseOffScreenCanvas = true;
		mUniverse = new SimpleUniverse(this);
		try {
			// Only NoClassDefFoundError is swallowed here; any other failure of the registration
			// propagates out of the constructor.
			SceneMonitor.registerVirtualUniverse(mUniverse);
		} catch (NoClassDefFoundError exc) {
			// scene monitor is optional
		}
		ViewingPlatform viewingPlatform = mUniverse.getViewingPlatform();
		// The nominal transform is set first so the transform read below, and stored as the orbit
		// home, is this default eye position.
		viewingPlatform.setNominalViewingTransform();
		mViewingPlatformTG = viewingPlatform.getViewPlatformTransform();
		mOrbitBehavior = new OrbitBehavior(this, 2048);
		mOrbitBehavior.setName("orbit behavior");
		// A bound of radius Double.MAX_VALUE keeps the orbit behavior scheduled wherever the view
		// moves.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), Double.MAX_VALUE);
		mOrbitBehavior.setSchedulingBounds(bounds);
		viewingPlatform.setViewPlatformBehavior(mOrbitBehavior);
		Transform3D homeTransform = new Transform3D();
		mViewingPlatformTG.getTransform(homeTransform);
		mOrbitBehavior.setHomeTransform(homeTransform);
		Viewer viewer = mUniverse.getViewer();
		mView = viewer.getView();
		// Java 3D sorts transparent geometry back to front, so overlapping transparent faces blend
		// in depth order.
		mView.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY);
		// The core needs the finished view and universe, so it is created last; its scene graph is
		// compiled and attached by addScene.
		mCore = new MCanvas3dCore(this);
		mScene = mCore.createSceneGraph();
		addScene();
	}
	
	/**
	 * Returns the branch group that holds the user scene. With null, a new MDimensionLineManager
	 * is filled by the core and returned. With an MDimensionLineManager, the core's return value
	 * is passed back. Any other group is added unchanged and returned. In every case the plan is
	 * then set to 4.
	 */
	public BranchGroup setScene(BranchGroup pUserScene) {
		BranchGroup scene = null;
		if (pUserScene == null) {
			MDimensionLineManager dimensionLineManager = new MDimensionLineManager();
			mCore.createUserScene(dimensionLineManager);
			scene = dimensionLineManager;
		} else if (pUserScene instanceof MDimensionLineManager) {
			MDimensionLineManager dimensionLineManager = (MDimensionLineManager) pUserScene;
			scene = mCore.createUserScene(dimensionLineManager);
		} else {
			mCore.addUserScene(pUserScene);
			scene = pUserScene;
		}
		// Both branches select plan 4; only the non-test branch also clicks the 3D plan toolbar
		// command.
		if (ALibGlobals.isNewTestVersion()) {
			mCore.setPlan(4);
		} else {
			mCore.setPlan(4);
			MToolBarCommandPlan3d.getInstance().doClick();
		}
		return scene;
	}
	
	/**
	 * Paired with addScene; both do nothing once the universe has been torn down.
	 */
	public void removeScene() {
		if (mUniverse != null) {
			mUniverse.getLocale().removeBranchGraph(mScene);
		}
	}
	
	public void addScene() {
		if (mUniverse != null) {
			// The group is compiled before it becomes live in the locale.
			mScene.compile();
			mUniverse.getLocale().addBranchGraph(mScene);
		}
	}
	
	/**
	 * Builds a transform that places the eye on the +z side of the scene bounds' center, far
	 * enough back for the bounding sphere to fit the field of view with a margin factor of 1.4.
	 * Returns null when the core reports no bounds.
	 */
	public Transform3D getViewpoint() {
		BoundingSphere sceneBounds = mCore.getSceneBounds();
		System.out.println("MCanvas3d.setViewpoint() sceneBounds=" + sceneBounds);
		if (sceneBounds == null) {
			return null;
		}
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
		Point3d center = new Point3d();
		sceneBounds.getCenter(center);
		double radius = sceneBounds.getRadius();
		Vector3d temp = new Vector3d(center);
		viewTrans.set(temp);
		// Distance = 1.4 * radius / tan(fov / 2); for example radius 10 and a field of view of
		// PI/4 give 14 / 0.4142, about 33.8.
		double eyeDist = 1.4 * radius / Math.tan(mView.getFieldOfView() / 2.0);
		System.out.println("MCanvas3d.setViewpoint() dist=" + eyeDist);
		temp.x = 0.0;
		temp.y = 0.0;
		temp.z = eyeDist;
		eyeTrans.set(temp);
		// Multiplies the center translation by the eye offset, so the resulting translation is
		// center + (0, 0, eyeDist).
		viewTrans.mul(eyeTrans);
		return viewTrans;
	}
	
	public void refresh() {
		mCore.refresh();
	}
	
	/**
	 * Restores zoom 1 and then recomputes the preferred size from the editor's visible rectangle,
	 * since a null size triggers that path.
	 */
	public void resetScreen() {
		mCore.setZoomFactor(1.0);
		mCore.reset();
		this.setPreferredSize(null);
	}
	
	/**
	 * Draws two arrows and their labels 20 px from the bottom-left corner. Plan 4 only flushes and
	 * draws nothing. For plans other than 1 to 4 both directions stay 0, so the polygon collapses
	 * to a point with blank labels.
	 */
	private void drawAxis(J3DGraphics2D pG) {
		// draw x/y arrows
		int plan = mCore.getPlan();
		if (plan == 4) {
			pG.flush(true);
			return;
		}
		if (mScreenSize == null) {
			return;
		}
		// Created on first use.
		if (mAxisPolygon == null) {
			mAxisPolygon = new Polygon();
		}
		int x0 = 20;
		int y0 = getHeight() - 20;
		int length = 40;
		int width2 = 3;
		int height = 12;
		int xDirection = 0;
		int yDirection = 0;
		String xAxis = " ";
		String yAxis = " ";
		switch (plan) {
			case 1:
				xAxis = "X";
				yAxis = "Y";
				xDirection = 1;
				yDirection = -1;
				break;
			case 2:
				xAxis = "Z";
				yAxis = "Y";
				// In plan 2 the horizontal arrow points left, so its origin shifts right by one
				// arrow length to keep the arrow on screen.
				x0 += length;
				xDirection = -1;
				yDirection = -1;
				break;
			case 3:
				xDirection = 1;
				xAxis = "X";
				yAxis = "Z";
				// In plan 3 the vertical arrow points down (+1 in screen y), so the origin moves
				// up by one arrow length.
				y0 -= length;
				xDirection = 1;
				yDirection = 1;
				break;								
		}
		// One closed path traces the vertical arrow head, returns to the origin, traces the
		// horizontal arrow head and returns again, so a single drawPolygon draws both arrows. With
		// plan 1 and height 400 the tips are (20,340) and (60,380), and the head bases lie 12 px
		// back at y 352 and x 48.
		mAxisPolygon.reset();
		mAxisPolygon.addPoint(x0, y0 + yDirection * length);
		mAxisPolygon.addPoint(x0 - width2, y0 + yDirection * (length - height));
		mAxisPolygon.addPoint(x0 + width2, y0 + yDirection * (length - height));
		mAxisPolygon.addPoint(x0, y0 + yDirection * length);
		mAxisPolygon.addPoint(x0, y0);
		mAxisPolygon.addPoint(x0 + xDirection * length, y0);
		mAxisPolygon.addPoint(x0 + xDirection * (length - height), y0 - width2);
		mAxisPolygon.addPoint(x0 + xDirection * (length - height), y0 + width2);
		mAxisPolygon.addPoint(x0 + xDirection * length, y0);
		mAxisPolygon.addPoint(x0, y0);
		
		pG.setStroke(MGraphics3dConstants.DEFAULT_AXIS_STROKE);
		pG.setColor(MGraphics3dConstants.DEFAULT_AXIS_COLOR);
		pG.setFont(MGraphics3dConstants.DEFAULT_AXIS_FONT);
		pG.drawPolygon(mAxisPolygon);
		// Labels sit 5 px beyond each arrow tip.
		pG.drawString(xAxis, x0 + xDirection * (length + 5), y0);
		pG.drawString(yAxis, x0 + 5, y0 + yDirection * (length + 5));
	}
	
	/**
	 * Java 3D calls this after each frame; the final flush(true) pushes the 2D overlay onto the
	 * rendered image.
	 */
	public void postRender() {
		J3DGraphics2D g = this.getGraphics2D();
		drawAxis(g);
		mCursorMeasures2d.paint(g);
		g.flush(true);
	}
	
	public void zoomPlus(MouseEvent pMouseEvent) {
		mCore.zoomPlus(pMouseEvent);
	}

	public void zoomMinus(MouseEvent pMouseEvent) {
		mCore.zoomMinus(pMouseEvent);
	}
	
	public void zoomRegion(Rectangle2D pRegion) {
		mCore.zoomRegion(pRegion);
	}

	private void refreshScaling() {
		refresh();
	}

	
	/**
	 * A null argument derives the size from the editor's visible rectangle times
	 * mScreenSizeFactor; for example 800x600 with factor 2 gives 1600x1200. When zoom is at most
	 * 1, width and height are always reset that way, even for an explicit argument, and the
	 * caller's Dimension object is changed in place.
	 */
	public void setPreferredSize(Dimension pPreferredSize) {
		mScreenSize = pPreferredSize;
		Rectangle visibleRect = mEditor.getVisibleRect();
		if (mScreenSize == null) {
			int width = mScreenSizeFactor * visibleRect.width;
			int height = mScreenSizeFactor * visibleRect.height;
			mScreenSize = new Dimension(width, height);
		}
		double zoomFactor = mCore.getZoomFactor();
		if (zoomFactor <= 1.0) {
			// use real zoom only for zoomfactor <= 1.0
			mScreenSize.width = mScreenSizeFactor * visibleRect.width;
			mScreenSize.height = mScreenSizeFactor * visibleRect.height;
			mScreenCorrectionFactor = zoomFactor / mScreenSizeFactor;
		} else {
			mScreenCorrectionFactor = 1.0 / (mScreenSizeFactor);
		}
		super.setPreferredSize(mScreenSize);
	}
	/**
	 * Returns the shared mScreenSize object after setting it to the current component size, which
	 * replaces whatever preferred size it held.
	 */
	public Dimension getPanelSize() {
		if (mScreenSize == null) {
			mScreenSize = new Dimension();
		}
		mScreenSize.setSize(getWidth(), getHeight());
		return mScreenSize;
	}
		
	public double getScale() {
		return mCore.getScale();
	}
	
	public void initScale() {
		mCore.initScale();
	}
	
	/**
	 * Dropping the size makes drawAxis skip until a size is set again and makes getPanelSize
	 * create a new Dimension.
	 */
	public void viewPortResized() {
		mScreenSize = null;
	}
	
	public int getWidth() {
		return super.getWidth();
	}
	
	public int getHeight() {
		return super.getHeight();
	}
	
	/**
	 * Sets up the listener for mouse, motion and wheel events and passes it to the core. It must
	 * be called before writeMessage or clearMessage, which use the stored listener. Each call also
	 * adds this canvas as its own component listener and adds the shared focus key listener.
	 */
	public void addGraphicsListener(I_Graphics3dListener pGraphicsListener) {
		mGraphics3dListener = pGraphicsListener;
		this.addMouseListener(pGraphicsListener);
		this.addMouseMotionListener(pGraphicsListener);
		this.addMouseWheelListener(pGraphicsListener);
		pGraphicsListener.setDrawingPanel(this);
		mCore.setGraphics3dListener(mGraphics3dListener);
		this.addComponentListener(this);
		this.addKeyListener(ALibGlobals.getFocusListener());
	}
	
	public I_Graphics3dListener getGraphics3dListener() {
		return mGraphics3dListener;
	}
		
	/**
	 * Casts a ray from the eye through the pixel, both in virtual-world coordinates. It intersects
	 * the ray with a coordinate plane: x = 0 for plan 2, y = 0 for plan 3, and z = 0 for every
	 * other plan, 4 included. The hit point is divided by the core scale. With cursor measures
	 * visible, the result is snapped to the grid and the measure overlay is updated.
	 */
	public Point3f convertMousePositionToWorld(MouseEvent pMouseEvent) {
		int cursorX = pMouseEvent.getPoint().x;
		int cursorY = pMouseEvent.getPoint().y;
		this.getCenterEyeInImagePlate(mEyePos);
		this.getPixelLocationInImagePlate(cursorX, cursorY, mMousePos);
		Transform3D motion = new Transform3D();
		this.getImagePlateToVworld(motion);
		motion.transform(mEyePos);
		motion.transform(mMousePos);
		double scale = getScale();
		int plan = mCore.getPlan();
		float deltaX = 0;
		float deltaY = 0;
		float deltaZ = 0;
		switch (plan) {
			case 2:
				mWorldMousePos.x = 0.0f;
				// Ray parameter t = -eye.x / (mouse.x - eye.x), and each coordinate is eye + t *
				// (mouse - eye); for example eye 10 and mouse 8 on the plane axis give t = 5.
				mWorldMousePos.y = (float) ((-mEyePos.x / (mMousePos.x - mEyePos.x) * (mMousePos.y - mEyePos.y) + mEyePos.y) / scale);
				mWorldMousePos.z = (float) ((-mEyePos.x / (mMousePos.x - mEyePos.x) * (mMousePos.z - mEyePos.z) + mEyePos.z) / scale);
				if (mCursorMeasures2d.isVisible()) {
					MMeasureZeroPoint measureZeroPoint = mCore.getMeasureZeroPoint();
					// The zero point is projected back to the screen only after it changes, then
					// marked unchanged so later moves skip this work.
					if (measureZeroPoint.isChanged()) {
						Point3f zeroWorldPoint = new Point3f();
						measureZeroPoint.getTranslation(zeroWorldPoint);
						// Inverse of the ray cast: the point where the line from the eye to the
						// scaled world point crosses the depth of the mouse pixel on the image
						// plate.
						double cY0 = mEyePos.y + (mMousePos.x - mEyePos.x) / mEyePos.x * (mEyePos.y - scale * zeroWorldPoint.y);
						double cZ0 = mEyePos.z + (mMousePos.x - mEyePos.x) / mEyePos.x * (mEyePos.z - scale * zeroWorldPoint.z);
						mCursorMeasures2d.set2dZeroPoint(0, cY0, cZ0, "z: ", "y: ");	
						measureZeroPoint.setChanged(false);
					}
					// The measure offsets are added before snapping and subtracted afterwards, so
					// the offset position lands on the grid; the overlay is then placed at world +
					// offset.
					deltaY = (float) mCursorMeasures2d.getDeltaY();
					deltaZ = (float) mCursorMeasures2d.getDeltaZ();
					mWorldMousePos.y = snapToGrid(pMouseEvent, mWorldMousePos.y, deltaY);
					mWorldMousePos.z = snapToGrid(pMouseEvent, mWorldMousePos.z, deltaZ);
					double cY = mEyePos.y + (mMousePos.x - mEyePos.x) / mEyePos.x * (mEyePos.y - scale * (mWorldMousePos.y + deltaY));
					double cZ = mEyePos.z + (mMousePos.x - mEyePos.x) / mEyePos.x * (mEyePos.z - scale * (mWorldMousePos.z + deltaZ));
					mCursorMeasures2d.setLocation(mCore.getPlan(), 0, cY, cZ, mWorldMousePos.z, mWorldMousePos.y);
				}
				break;

			case 3:
				mWorldMousePos.x = (float) ((-mEyePos.y / (mMousePos.y - mEyePos.y) * (mMousePos.x - mEyePos.x) + mEyePos.x) / scale);
				mWorldMousePos.y = 0.0f;
				mWorldMousePos.z = (float) ((-mEyePos.y / (mMousePos.y - mEyePos.y) * (mMousePos.z - mEyePos.z) + mEyePos.z) / scale);
				if (mCursorMeasures2d.isVisible()) {
					MMeasureZeroPoint measureZeroPoint = mCore.getMeasureZeroPoint();
					if (measureZeroPoint.isChanged()) {
						Point3f zeroWorldPoint = new Point3f();
						measureZeroPoint.getTranslation(zeroWorldPoint);
						double cX0 = mEyePos.x + (mMousePos.y - mEyePos.y) / mEyePos.y * (mEyePos.x - scale * zeroWorldPoint.x);
						double cZ0 = mEyePos.z + (mMousePos.y - mEyePos.y) / mEyePos.y * (mEyePos.z - scale * zeroWorldPoint.z);
						mCursorMeasures2d.set2dZeroPoint(cX0, 0, cZ0, "x: ", "z: ");
						measureZeroPoint.setChanged(false);
					}
					deltaX = (float) mCursorMeasures2d.getDeltaX();
					deltaZ = (float) mCursorMeasures2d.getDeltaZ();
					mWorldMousePos.x = snapToGrid(pMouseEvent, mWorldMousePos.x, deltaX);
					mWorldMousePos.z = snapToGrid(pMouseEvent, mWorldMousePos.z, deltaZ);
					double cX = mEyePos.x + (mMousePos.y - mEyePos.y) / mEyePos.y * (mEyePos.x - scale * (mWorldMousePos.x + deltaX));
					double cZ = mEyePos.z + (mMousePos.y - mEyePos.y) / mEyePos.y * (mEyePos.z - scale * (mWorldMousePos.z + deltaZ));
					mCursorMeasures2d.setLocation(mCore.getPlan(), cX, 0, cZ, mWorldMousePos.x, mWorldMousePos.z);
				}
				break;

			default:
				// The same ray-plane intersection as in plan 2, against z = 0; for example eye.z
				// 10, mouse.z 8, eye.x 0 and mouse.x 1 give t 5 and x 5, which becomes 2.5 at
				// scale 2.
				mWorldMousePos.x = (float) ((-mEyePos.z / (mMousePos.z - mEyePos.z) * (mMousePos.x - mEyePos.x) + mEyePos.x) / scale);
				mWorldMousePos.y = (float) ((-mEyePos.z / (mMousePos.z - mEyePos.z) * (mMousePos.y - mEyePos.y) + mEyePos.y) / scale);
				mWorldMousePos.z = 0.0f;
				if (mCursorMeasures2d.isVisible()) {
					MMeasureZeroPoint measureZeroPoint = mCore.getMeasureZeroPoint();
					if (measureZeroPoint.isChanged()) {
						Point3f zeroWorldPoint = new Point3f();
						measureZeroPoint.getTranslation(zeroWorldPoint);
						double cX0 = mEyePos.x + (mMousePos.z - mEyePos.z) / mEyePos.z * (mEyePos.x - scale * zeroWorldPoint.x);
						double cY0 = mEyePos.y + (mMousePos.z - mEyePos.z) / mEyePos.z * (mEyePos.y - scale * zeroWorldPoint.y);
						mCursorMeasures2d.set2dZeroPoint(cX0, cY0, 0, "x: ", "y: ");
						measureZeroPoint.setChanged(false);
					}
					deltaX = (float) mCursorMeasures2d.getDeltaX();
					deltaY = (float) mCursorMeasures2d.getDeltaY();
					mWorldMousePos.x = snapToGrid(pMouseEvent, mWorldMousePos.x, deltaX);
					mWorldMousePos.y = snapToGrid(pMouseEvent, mWorldMousePos.y, deltaY);
					double cX = mEyePos.x + (mMousePos.z - mEyePos.z) / mEyePos.z * (mEyePos.x - scale * (mWorldMousePos.x + deltaX));
					double cY = mEyePos.y + (mMousePos.z - mEyePos.z) / mEyePos.z * (mEyePos.y - scale * (mWorldMousePos.y + deltaY));
					mCursorMeasures2d.setLocation(mCore.getPlan(), cX, cY, 0, mWorldMousePos.x, mWorldMousePos.y);
				}
				break;
		}
		return mWorldMousePos;
	}
	
	/**
	 * Rounds value + delta to the nearest multiple of the grid size by magnitude, restores the
	 * sign, and subtracts delta. A tie goes to the larger magnitude. The value is returned
	 * unchanged when glue is off or the grid size is 0. For example, grid 10 with value 13 and
	 * delta 0 gives 10; value -16 with delta 1 gives -21.
	 */
	private float snapToGrid(MouseEvent mouseEvent, float mouseCoordinate, float delta) {
		if (!MGraphics3dGlobals.isGlueEnabled()) {
			return mouseCoordinate;
		}
		MGrid gridShape = mCore.getGridShape();
		int gridSize = gridShape.getGridSize();
		if (gridSize == 0) {
			return mouseCoordinate;
		}
		// On a press or with no event the offset is ignored, so the raw coordinate itself is
		// snapped.
		if (mouseEvent == null || mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
			delta = 0.0f;
		}
		float pAx = mouseCoordinate + delta;
		// A zero sum returns early because absPoint / pAx below is the sign factor and would
		// divide by zero.
		if (pAx == 0.0f) {
			return mouseCoordinate;
		}
		float absPoint = Math.abs(pAx);
		int min = ((int) (absPoint / gridSize)) * gridSize;
		int max = min + gridSize;
		float deltaMin = absPoint - min;
		float deltaMax = max - absPoint;
		if (deltaMin < deltaMax) {
			return absPoint / pAx * min - delta;
		} else {
			return absPoint / pAx * max - delta;
		}
	}
	
	/**
	 * Switches to plan 4 and sets printable graphic properties. It waits for the canvas to be
	 * notified, then renders off screen or, failing that, grabs the screen area with a Robot. The
	 * finally block restores the viewable properties and the previous plan even after the return
	 * inside the try. It returns null only after a caught exception.
	 */
	private Image createScreenCapture() {
		int oldPlan = mCore.getPlan();
		mCore.setPlan(4);
		mCore.showCurrentPlan();
		Point location = this.getLocationOnScreen();
		Dimension dim = getSize();
		int width = dim.width;
		int height = dim.height;
		mCore.setOffScreenScale(width, height);
		setNotified(false);
		GraphicProperties gp = null;
		try {
			// The monitor of this canvas must be held to call wait.
			synchronized (this) {
				gp = GraphicPropertiesManager.getPrintableGraphicProperties("__DIM__", this.getClass());
				MDimensionLineManager.setGraphicProperties(gp);
				GraphicPropertiesManager.refresh(MCanvas3d.OFF_SCREEN_RENDER_MODE_ON);
				// Waits up to 500 ms; if mNotified is still false it then waits with no timeout
				// until something calls notify on this canvas.
				this.wait(500);
				if (!isNotified()) {
					this.wait();
				}
				Image screenImage = null;
				if (mUseOffScreenCanvas) {
					try {
						if (mOffScreenCanvas3d == null) {
							mOffScreenCanvas3d = new MOffScreenCanvas3d(SimpleUniverse.getPreferredConfiguration(), this);
							mUniverse.getViewer().getView().addCanvas3D(mOffScreenCanvas3d);
						}
						mOffScreenCanvas3d.setOffScreenLocation(location);
						screenImage = mOffScreenCanvas3d.doRender(width, height);
					} catch (Exception ex) {
						System.err.println("createScreenCapture(): usage of the offScreenCanvas not possible: " + ex.getMessage());
						mUseOffScreenCanvas = false;
						mUniverse.getViewer().getView().removeCanvas3D(mOffScreenCanvas3d);
						mOffScreenCanvas3d = null;
					}
				}
				if (!mUseOffScreenCanvas) {
					Robot robot;
					robot = new Robot();
					Rectangle captureSize = new Rectangle(location.x, location.y, width, height);
					BufferedImage bImage = robot.createScreenCapture(captureSize);  
					// Rescale the image
					screenImage = bImage.getScaledInstance(-1, 300, Image.SCALE_SMOOTH);  
				}
				return screenImage;
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			System.out.println("Something fishy is going on...");
		} finally {
			gp = GraphicPropertiesManager.getViewableGraphicProperties("__DIM__", this.getClass());
			MDimensionLineManager.setGraphicProperties(gp);
			GraphicPropertiesManager.refresh(MCanvas3d.OFF_SCREEN_RENDER_MODE_OFF);
			mCore.refresh();
			mCore.setPlan(oldPlan);
			mCore.showCurrentPlan();
		}
		return null;
	}
	
	/**
	 * Captures from the most recently constructed canvas; throws NullPointerException if none has
	 * been built.
	 */
	public static Image getImageFromScreen() {
		return mInstance.createScreenCapture();
	}
	
	public int getPlan() {
		return mCore.getPlan();
	}

	public void componentHidden(ComponentEvent pEvent) {
		System.out.println("MCanvas3d.componentHidden()");
	}

	public void componentMoved(ComponentEvent pEvent) {
		System.out.println("MCanvas3d.componentMoved()");
	}

	public void componentResized(ComponentEvent pEvent) {
		// Only resizing affects rendering; the other component callbacks just log.
		mCore.setOnScreenScale();
	}

	public void componentShown(ComponentEvent pEvent) {
		System.out.println("MCanvas3d.componentShown()");
	}
	
	public View getView() {
		return mView;
	}
	
	public MCanvas3dCore getCore() {
		return mCore;
	}

	/**
	 * Swapping the core does not rebuild or re-attach mScene, which still comes from the core
	 * built in init.
	 */
	public void setCore(MCanvas3dCore core) {
		this.mCore = core;
	}
	public OrbitBehavior getOrbitBehavior() {
		return mOrbitBehavior;
	}

	public boolean isNotified() {
		return mNotified;
	}

	public void setNotified(boolean notified) {
		this.mNotified = notified;
	}
	
	public MCursorMeasures2d getCursorMeasuring() {
		return mCursorMeasures2d;
	}
	
	/**
	 * Uses the listener stored by addGraphicsListener, so it throws NullPointerException if none
	 * was registered.
	 */
	public void writeMessage(String pMessage) {
		mGraphics3dListener.writeMessage(pMessage);
	}

	public void clearMessage() {
		mGraphics3dListener.clearMessage();
	}

	/**
	 * Prints Java 3D universe and canvas capability properties to standard error; a missing key
	 * prints as null.
	 */
	public void debugEnvironment() {
		Map vuMap = SimpleUniverse.getProperties();
		Map c3dMap = queryProperties();
		System.err.println("Virtual universe properties");
		System.err.println("======================================================");
		System.err.println("version                                    = " + vuMap.get("j3d.version"));
		System.err.println("vendor                                     = " + vuMap.get("j3d.vendor"));
		System.err.println("specification.version                      = " + vuMap.get("j3d.specification.version"));
		System.err.println("specification.vendor                       = " + vuMap.get("j3d.specification.vendor"));
		System.err.println("renderer                                   = " + vuMap.get("j3d.renderer") + "\n");
		System.err.println("Canvas 3D properties");
		System.err.println("======================================================");
		System.err.println("Renderer version                           = " + c3dMap.get("native.version"));
		System.err.println("doubleBufferAvailable                      = " + c3dMap.get("doubleBufferAvailable"));
		System.err.println("stereoAvailable                            = " + c3dMap.get("stereoAvailable"));
		System.err.println("sceneAntialiasingAvailable                 = " + c3dMap.get("sceneAntialiasingAvailable"));
		System.err.println("sceneAntialiasingNumPasses                 = " + c3dMap.get("sceneAntialiasingNumPasses"));
		System.err.println("textureColorTableSize                      = " + c3dMap.get("textureColorTableSize"));
		System.err.println("textureEnvCombineAvailable                 = " + c3dMap.get("textureEnvCombineAvailable"));
		System.err.println("textureCombineDot3Available                = " + c3dMap.get("textureCombineDot3Available"));
		System.err.println("textureCombineSubtractAvailable            = " + c3dMap.get("textureCombineSubtractAvailable"));
		System.err.println("texture3DAvailable                         = " + c3dMap.get("texture3DAvailable"));
		System.err.println("textureCubeMapAvailable                    = " + c3dMap.get("textureCubeMapAvailable"));
		System.err.println("textureSharpenAvailable                    = " + c3dMap.get("textureSharpenAvailable"));
		System.err.println("textureDetailAvailable                     = " + c3dMap.get("textureDetailAvailable"));
		System.err.println("textureFilter4Available                    = " + c3dMap.get("textureFilter4Available"));
		System.err.println("textureAnisotropicFilterDegreeMax          = " + c3dMap.get("textureAnisotropicFilterDegreeMax"));
		System.err.println("textureBoundaryWidthMax                    = " + c3dMap.get("textureBoundaryWidthMax"));
		System.err.println("textureWidthMax                            = " + c3dMap.get("textureWidthMax"));
		System.err.println("textureHeightMax                           = " + c3dMap.get("textureHeightMax"));
		System.err.println("textureLodOffsetAvailable                  = " + c3dMap.get("textureLodOffsetAvailable"));
		System.err.println("textureLodRangeAvailable                   = " + c3dMap.get("textureLodRangeAvailable"));
		System.err.println("textureUnitStateMax                        = " + c3dMap.get("textureUnitStateMax"));
		System.err.println("compressedGeometry.majorVersionNumber      = " + c3dMap.get("compressedGeometry.majorVersionNumber"));
		System.err.println("compressedGeometry.minorVersionNumber      = " + c3dMap.get("compressedGeometry.minorVersionNumber"));
		System.err.println("compressedGeometry.minorMinorVersionNumber = " + c3dMap.get("compressedGeometry.minorMinorVersionNumber"));
	}
}
