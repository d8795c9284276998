/*
 * Shows the application's loaded models in a Java 3D canvas and moves the camera around them.
 * initialize registers listeners with the kernel controllers and the model root, then
 * buildUniverse builds the scene graph: a scale group holds sceneTransform, which holds the grid,
 * origin marker, rotation point manager, clip node, ambient light and tg with modelBranch. When
 * nodes arrive, their root groups are merged into one scene and modelBounds is recomputed; on a
 * scene load, or when resetViewAfterAddingNewNodes is set, the grid and starting camera are fitted
 * to those bounds. The view methods share modelBounds and modelScale, derive a camera distance
 * from the field of view and the canvas aspect ratio, and pass the target pose to cameraAnimation.
 */
package ch.mbh.mbhifc.viewer.gui;

import ch.mbh.mbhifc.viewer.util.MbhOrigin3D;

import com.apstex.gm3d.core.TriSolid;
import com.apstex.gm3d.util.Utility3D;
import com.apstex.gui.core.controller.ApplicationControllerListener;
import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.util.j3d.CoordGrid;
import com.apstex.gui.core.j3d.util.j3d.Java3DConverter;
import com.apstex.gui.core.j3d.views.view3d.CameraAnimationJ3D;
import com.apstex.gui.core.j3d.views.view3d.Ifc3DViewControllerListenerJ3D;
import com.apstex.gui.core.j3d.views.view3d.Ifc3DViewJ3D;
import com.apstex.gui.core.j3d.views.view3d.OrbitBehavior;
import com.apstex.gui.core.j3d.views.view3d.OrbitBehaviorParallelProjection;
import com.apstex.gui.core.j3d.views.view3d.RotationPointManagerJ3D;
import com.apstex.gui.core.j3d.views.view3d.WalkBehavior;
import com.apstex.gui.core.j3d.views.view3d.WireFramedCanvas;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelRootListener;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.gui.core.model.selectionmodel.SelectionModelListener;
import com.apstex.gui.core.util.filefilter.JpgFileFilter;
import com.apstex.gui.core.views.view3d.Ifc3DView;
import com.apstex.ifctoolbox.ifc.IfcBuildingElementProxy;
import com.apstex.ifctoolbox.ifc.IfcColumn;
import com.apstex.ifctoolbox.ifc.IfcFooting;
import com.apstex.ifctoolbox.ifc.IfcSlab;
import com.apstex.j3d.loaders.Scene;
import com.apstex.j3d.loaders.SceneBase;
import com.apstex.j3d.utils.universe.PlatformGeometry;
import com.apstex.j3d.utils.universe.SimpleUniverse;
import com.apstex.j3d.utils.universe.ViewingPlatform;
import com.apstex.javax.media.j3d.AmbientLight;
import com.apstex.javax.media.j3d.Background;
import com.apstex.javax.media.j3d.BoundingBox;
import com.apstex.javax.media.j3d.BoundingSphere;
import com.apstex.javax.media.j3d.Bounds;
import com.apstex.javax.media.j3d.BranchGroup;
import com.apstex.javax.media.j3d.DirectionalLight;
import com.apstex.javax.media.j3d.ImageComponent2D;
import com.apstex.javax.media.j3d.Material;
import com.apstex.javax.media.j3d.PickInfo;
import com.apstex.javax.media.j3d.Raster;
import com.apstex.javax.media.j3d.Shape3D;
import com.apstex.javax.media.j3d.Switch;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.media.j3d.TransformGroup;
import com.apstex.javax.media.j3d.View;
import com.apstex.javax.vecmath.Color3f;
import com.apstex.javax.vecmath.Point3d;
import com.apstex.javax.vecmath.Point3f;
import com.apstex.javax.vecmath.Vector3d;
import com.apstex.javax.vecmath.Vector3f;
import com.apstex.step.core.ClassInterface;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Fields such as trans, tg, modelBranch, rootBranch, grid, modelBounds, universe, viewTransform,
 * initialPerspective, pickCanvas and clipNode are inherited. buildUniverse configures and links
 * them, so methods that touch the scene graph or the camera need buildUniverse to have run first.
 */
public class IfcViewJava3D extends Ifc3DViewJ3D implements Ifc3DView, Printable, SelectionModelListener, WireFramedCanvas {
	private static final long			serialVersionUID	= 1L;
	/**
	 * Topmost transform of the scene, above sceneTransform, through which modelScale takes effect.
	 * It is created in initialize before buildUniverse adds sceneTransform under it, and it needs
	 * transform-write because it changes while live.
	 */
	private TransformGroup						modelScaleGroup;
	/**
	 * Current uniform scale, where 1 means unscaled. The axis view methods multiply camera
	 * positions by it, and resetModelScale, loadScene and addIfcModels put it back to 1.
	 */
	private double										modelScale			= 1;
	/**
	 * True only while ORBIT_PARALLEL navigation is active; setXview and setZview rescale the model
	 * only when it is set.
	 */
	private boolean										parallelMode		= false;
	/**
	 * When true, rootBranch is compiled before it is attached to the universe.
	 */
	private boolean										shouldCompile		= true;

	private MbhOrigin3D								mOrigin;
	private boolean										headlightOnOff				= true;
	private DirectionalLight					headlight			= null;
	private WalkBehavior							walkBehavior;
	private IfcView3DOrbitBehavior				orbitBehavior;
	private OrbitBehaviorParallelProjection	orbitBehaviorPP;
	private RotationPointManagerJ3D				rotationPointManager;
	private CameraAnimationJ3D					cameraAnimation;

	/**
	 * Number put into the suggested snapshot file name; it advances only after a successful save.
	 */
	private int											nextImageNr;
	/**
	 * Last frame read from the canvas by captureImage, painted later by drawObject.
	 */
	private BufferedImage								img;
	private Ifc3DViewControllerListenerJ3D					controllerListener;

	/**
	 * getCadObjectMap hands out this table itself, so callers share it.
	 */
	Hashtable<String, CadObject>							namedObject3Ds		= new Hashtable<String, CadObject>();

	/**
	 * Delegates with a null graphics configuration and, through the next constructor, a null
	 * background color.
	 */
	public IfcViewJava3D() {
		this(null);
	}

	public IfcViewJava3D(GraphicsConfiguration graphicsConfiguration) {
		this(graphicsConfiguration, null);
	}

	public IfcViewJava3D(GraphicsConfiguration graphicsConfiguration, Color backgroundColor) {
		super(graphicsConfiguration, backgroundColor, false);
	}

	/**
	 * Both this and the rotation point manager stay null until buildUniverse creates them.
	 */
	@Override
	public CameraAnimationJ3D getCameraAnimation() {
		return cameraAnimation;
	}

	@Override
	public RotationPointManagerJ3D getRotationPointManager() {
		return rotationPointManager;
	}

	/**
	 * Steps modelScale by a fixed factor of 0.8; only the sign of scale is read, negative
	 * shrinking and zero or positive enlarging. Example: from 1.0, scale -1 gives 0.8, and scale 1
	 * then gives 1.0 again. The result is written into modelScaleGroup at once.
	 */
	public void scaleModel(double scale) {
		double m = 0.8;
		if (scale < 0)
			modelScale *= m;
		else
			modelScale /= m;
		// set scale
		Transform3D t1 = new Transform3D();
		t1.setScale(modelScale);
		modelScaleGroup.setTransform(t1);
	}

	/**
	 * Stores the factor only; modelScaleGroup keeps its old transform until scaleModel or
	 * setParallelPerspective(true) writes one.
	 */
	public void setModelScale(double scale) {
		modelScale = scale;
	}

	/**
	 * An identity transform means scale 1, so the group and modelScale agree again.
	 */
	public void resetModelScale() {
		modelScaleGroup.setTransform(new Transform3D());
		modelScale = 1;
	}

	/**
	 * Builds the selection material: the color serves as both emissive and diffuse, ambient is
	 * black, specular white and shininess 64. Component-write lets the material's colors change
	 * after it is live.
	 */
	private static Material createMaterial(Color color) {
		Color3f ambColor = new Color3f(0, 0, 0);
		Color3f emiColor = new Color3f(color);
		Color3f diffColor = new Color3f(color);
		Color3f specColor = new Color3f(1, 1, 1);
		Material material = new Material(ambColor, emiColor, diffColor, specColor, 64);
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		return material;
	}

	/**
	 * Order matters here: modelScaleGroup must exist before buildUniverse adds sceneTransform to
	 * it, and buildUniverse creates the rotation point manager, grid and camera animation that the
	 * listener callbacks use.
	 */
	protected void initialize(Color backgroundColor) {
		// Initialize listeners
		controllerListener = new Ifc3DViewControllerListenerJ3D(this);
		Kernel.getViewController().addListener(controllerListener);
		Kernel.getApplicationController().addListener(new ApplicationControllerListener() {

			@Override
			public void willClearModels() {
			}

			// Replaces the shared selected appearance, then marks each currently selected
			// CadObject of every node as selected again so it takes up the new material.
			@Override
			public void selectionColorChanged(Color color) {
				CadObjectJ3D.setSelectedAppearance(createMaterial(color));
				for(ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
					for(Object obj : node.getSelectionModel().getSelectedObjects(CadObject.class))
						((CadObject)obj).setSelected(true);
			}

			@Override
			public void saveSnapshot() {
			}

			@Override
			public void progressBarUpdated(int i, String s) {
			}

			@Override
			public void programClosing() {
			}

			// modelScale and trans are reset before updateModelBounds, which maps boxes through
			// the inverse of trans, so the bounds come out in untransformed coordinates; the grid
			// and initial view are then fitted to them.
			@Override
			public void loadScene(Scene scene) {
				System.out.println("MbhIfc3DViewJ3D.initialize(...).new ApplicationControllerListener() {...}.loadScene()");
				modelScale = 1.0;
				trans.setIdentity();
				updateModelBounds();
				putSceneInVWorld(scene, 1.0);
				adjustGrid();
				setInitialView();
			}

		});

		// create a branch group for scale part
		modelScaleGroup = new TransformGroup();
		modelScaleGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// Keeps this view subscribed to CadObject selection changes of exactly the nodes present:
		// it subscribes before merging added geometry and unsubscribes before detaching removed
		// geometry.
		Kernel.getApplicationModelRoot().addListener(new ApplicationModelRootListener() {

			@Override
			public void nodesAdded(Collection<ApplicationModelNode> applicationModelNodes) {
				for(ApplicationModelNode node : applicationModelNodes)
					node.getSelectionModel().addSelectionModelListener(CadObject.class, IfcViewJava3D.this);
				addIfcModels(applicationModelNodes);
			}

			@Override
			public void nodesRemoved(Collection<ApplicationModelNode> applicationModelNodes) {
				for(ApplicationModelNode node : applicationModelNodes)
					node.getSelectionModel().removeSelectionModelListener(CadObject.class, IfcViewJava3D.this);
				removeIfcModels(applicationModelNodes);
			}
		});

		// snapshot
		nextImageNr = 1;

		// Sets the AWT component color; the Java 3D Background node is made separately inside
		// buildUniverse.
		setBackground(Color.white);
		buildUniverse(backgroundColor);
	}

	/**
	 * Hangs each node's root branch group under one new BranchGroup, wraps it in a SceneBase and
	 * places it in the virtual world at scale 1. The rotation center, modelScale and trans are
	 * reset first. Afterwards the edge view, transparent view and slab transparency are applied
	 * again so the new objects match the current display settings.
	 */
	public void addIfcModels(Collection<ApplicationModelNode> applicationModelNodes) {
		rotationPointManager.setRotationCenter(new Point3d());
		// merge
		BranchGroup root = new BranchGroup();
		// Children-write lets groups be added or removed under this root once it is live.
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		SceneBase scene = new SceneBase();
		scene.setSceneGroup(root);
		for(ApplicationModelNode node : applicationModelNodes) {
			CadObjectJ3D nodeModelRoot = (CadObjectJ3D)node.getCadObjectModel().getRootBranchGroup();
			root.addChild(nodeModelRoot);
		}

		Kernel.getApplicationController().updateProgressBar(-1, "finishing...");
		modelScale = 1.0;
		trans.setIdentity();
		updateModelBounds();
		putSceneInVWorld(scene, 1.0, false);
		// The transparent-view flag is read back from the controller and set again unchanged, so
		// it reaches the objects just added.
		setEdgeView(Kernel.getViewController().isEdgeViewEnabled());
		Kernel.getViewController().setTransparentViewEnabled(Kernel.getViewController().isTransparentViewEnabled(), null);
		setSlabTransparent();
		if (resetViewAfterAddingNewNodes) {
			adjustGrid();
			setInitialView();
		}
	}

	/**
	 * Detaches each node's root group from its parent, which is cast to BranchGroup as
	 * addIfcModels makes it; a null group or one without a parent is skipped, so removing a node
	 * twice does nothing.
	 */
	private void removeIfcModels(Collection<ApplicationModelNode> applicationModelNodes) {
		for(ApplicationModelNode node : applicationModelNodes) {
			CadObjectJ3D bg = (CadObjectJ3D)node.getCadObjectModel().getRootBranchGroup();
			if (bg != null && bg.getParent() != null)
				((BranchGroup)bg.getParent()).removeChild(bg);
		}
	}

	/**
	 * Marks slabs and footings transparent, plus IFC2x3 building element proxies whose description
	 * is exactly "Plate". String.valueOf turns a null description into the text "null", so the
	 * comparison cannot throw. Objects that are compiled but not live are skipped, the same filter
	 * updateModelBounds uses, and transparency is only ever switched on here.
	 */
	private void setSlabTransparent() {
		// transparent slabs in 3D view
		ArrayList<CadObject> allCadObjects = new ArrayList<CadObject>();
		for(ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			allCadObjects.addAll(node.getCadObjectModel().getCadObjects());

		for(CadObject object : allCadObjects) {
			CadObjectJ3D cadObject = (CadObjectJ3D)object;
			if (!cadObject.isLive() && cadObject.isCompiled())
				continue;
			ClassInterface ifcObject = cadObject.getIfcObject();
			if (ifcObject != null)
			{
				if (ifcObject instanceof IfcSlab || ifcObject instanceof IfcFooting)
					cadObject.setTransparent(true);
				else if (ifcObject instanceof IfcBuildingElementProxy.Ifc2x3.Instance)
					if (String.valueOf(((IfcBuildingElementProxy.Ifc2x3.Instance)ifcObject).getDescription()).equals("Plate"))
						cadObject.setTransparent(true);
			}
		}
	}

	/**
	 * Builds a wireframe box around modelBounds: the four corners of the rectangle at the lower z,
	 * offset from lower, are extruded by dimZ along z. Example: lower (0,0,0) and upper (10,4,3)
	 * give corners (0,0,0), (10,0,0), (10,4,0), (0,4,0) and extrusion (0,0,3). The wrapper group
	 * allows detach so updateModelBounds can remove it next time.
	 */
	private BranchGroup getVisualModelBoundingBox() {
		BranchGroup b = new BranchGroup();
		b.setCapability(BranchGroup.ALLOW_DETACH);
		b.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		b.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
		b.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		Point3d upper = new Point3d(), lower = new Point3d();
		modelBounds.getUpper(upper);
		modelBounds.getLower(lower);
		float dimX = (float)(upper.x - lower.x);
		float dimY = (float)(upper.y - lower.y);
		float dimZ = (float)(upper.z - lower.z);

		Point3d[] frontFace = new Point3d[4];
		frontFace[0] = new Point3d(lower);
		Point3d p = new Point3d(dimX, 0, 0);
		p.add(new Point3d(lower));
		frontFace[1] = p;
		p = new Point3d(dimX, dimY, 0);
		p.add(new Point3d(lower));
		frontFace[2] = p;
		p = new Point3d(0, dimY, 0);
		p.add(new Point3d(lower));
		frontFace[3] = p;
		Vector3d f = new Vector3d(0, 0, dimZ);

		TriSolid triSolid = Utility3D.getExtrudedEdgeFrame(f, frontFace);
		Shape3D edgeFrame = Java3DConverter.createShape(triSolid);
		// With no shape, the previous visualGlobalBoundingBox stays in the field and an empty
		// group is returned.
		if (edgeFrame != null) {
			boolean isVisible = false;
			// The visibility of the old frame carries over, so rebuilding the box does not show or
			// hide it.
			if (visualGlobalBoundingBox != null)
				isVisible = visualGlobalBoundingBox.isVisible();
			visualGlobalBoundingBox = new CadObjectJ3D();
			visualGlobalBoundingBox.setCapability(BranchGroup.ALLOW_PARENT_READ);
			visualGlobalBoundingBox.addShape3D(edgeFrame);
			visualGlobalBoundingBox.setVisible(isVisible);
			b.addChild(visualGlobalBoundingBox);
		}
		return b;
	}

	/**
	 * Calculate the global bounding box. Only consider live shapes (visible shapes).
	 */
	public void updateModelBounds() {
		// Fallback half size: when no object gives a box, modelBounds becomes a cube from -20 to
		// 20, matching the placeholder in buildUniverse. Each box found is taken to virtual world
		// coordinates and then through the inverse of trans, so modelBounds lies in the frame
		// below tg.
		int r = 20;
		modelBounds = null;
		BoundingBox temp = null;
		Transform3D t = new Transform3D();

		ArrayList<CadObject> allCadObjects = new ArrayList<CadObject>();
		for(ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			allCadObjects.addAll(node.getCadObjectModel().getCadObjects());

		for(CadObject object : allCadObjects) {
			CadObjectJ3D cadObject = (CadObjectJ3D)object;
			// An object is skipped only when it is both not live and compiled; objects not yet
			// compiled are measured even if they are not live.
			if (!cadObject.isLive() && cadObject.isCompiled())
				continue;
			ClassInterface ifcObject = cadObject.getIfcObject();
			// Columns never count toward the bounds, so views and the grid fit the model without
			// them.
			if (ifcObject != null && (ifcObject instanceof IfcColumn))
				continue;

			temp = cadObject.getBoundingBox();
			if (temp != null) {
				cadObject.getLocalToVworld(t);
				temp.transform(t);
				// t is reused to hold the inverse of trans; the local-to-vworld matrix has already
				// been applied.
				t.invert(trans);
				temp.transform(t);
				// The first box found becomes modelBounds itself and each later one is merged into
				// it with combine.
				if (modelBounds == null)
					modelBounds = temp;
				else
					modelBounds.combine(temp);
			}
		}

		if (modelBounds == null)
			modelBounds = new BoundingBox(new Point3d(-r, -r, -r), new Point3d(r, r, r));
		else {
			// The old frame's wrapper group is detached before a new one is added, so modelBranch
			// holds at most one bounding frame.
			if (visualGlobalBoundingBox != null && visualGlobalBoundingBox.getParent() != null)
				((BranchGroup) visualGlobalBoundingBox.getParent()).detach();
			modelBranch.addChild(getVisualModelBoundingBox());
		}
	}

	/**
	 * Sizes the grid from the x-y footprint plus a margin and centers it under the model at z = 0;
	 * dz here holds the half extent in y. The factor 0.1 + 8/(dx+dz) gives small models a larger
	 * relative margin, and the larger margin is added to both half extents. Example: a 20 by 10
	 * footprint gives dx 10, dz 5, factor about 0.633, margins 6.33 and 3.17, so 16.33 and 11.33,
	 * rounded to 16 and 11.
	 */
	private void adjustGrid() {
		Point3d lower = new Point3d(), upper = new Point3d();

		if (modelBounds == null)
			return;

		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		double dx = (upper.x - lower.x) / 2;
		double dz = (upper.y - lower.y) / 2;
		double factor = 0.1 + 8 / (dx + dz);
		double ddx = factor * dx;
		double ddz = factor * dz;
		if (ddx > ddz) {
			dx += ddx;
			dz += ddx;
		} else {
			dx += ddz;
			dz += ddz;
		}
		grid.setParameters(0.25, Math.round(dx), Math.round(dz), Math.round(dz), 0x9C41);
		Transform3D transform = new Transform3D();
		Vector3d center = new Vector3d();
		center.add(lower, upper);
		center.scale(0.5);
		transform.setTranslation(new Vector3d(center.x, center.y, 0));
		grid.setTransform(transform);
	}

	/**
	 * A non-null color gives a flat background. Null gives a 300 by 300 image, white to light blue
	 * over the top two thirds and light blue to dark grey over the bottom third.
	 */
	private Background createBackground(Bounds bounds, Color backgroundColor) {
		Background bg;

		// set or create 2D background
		if (backgroundColor != null)
			bg = new Background(new Color3f(backgroundColor));
		else {
			// create a gradient background from white over light blue to dark grey
			int w = 300;
			int h = 300;
			BufferedImage background = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = background.createGraphics();
			GradientPaint gp1 = new GradientPaint(w / 2, 0.0f, new Color(1.0f, 1.0f, 1.0f), w / 2, (h / 3) * 2, new Color(0.85f, 0.88f, 1.0f));
			GradientPaint gp2 = new GradientPaint(w / 2, (h / 3) * 2, new Color(0.85f, 0.88f, 1.0f), w / 2, h, new Color(0.3f, 0.3f, 0.4f));
			g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setPaint(gp1);
			g.fillRect(0, 0, w, (h / 3) * 2);
			g.setPaint(gp2);
			// The lower band starts two pixels higher than the upper one ends, so the two
			// gradients overlap at the seam.
			g.fillRect(0, (h / 3) * 2 - 2, w, h / 3 + 2);
			bg = new Background(new ImageComponent2D(ImageComponent2D.FORMAT_RGB, background));
		}
		bg.setApplicationBounds(bounds);
		// SCALE_FIT_ALL stretches the image over the whole canvas whatever its size.
		bg.setImageScaleMode(Background.SCALE_FIT_ALL);
		return bg;
	}

	/**
	 * Builds the scene graph once. Capabilities are granted before the graph is compiled and made
	 * live, because Java 3D then allows only the access that was granted. cameraAnimation is
	 * attached to rootBranch only after the graph is live, which needs rootBranch's
	 * children-extend capability.
	 */
	private void buildUniverse(Color backgroundColor) {
		universe = new SimpleUniverse(this);
		ViewingPlatform viewingPlatform = universe.getViewingPlatform();
		viewTransform = viewingPlatform.getViewPlatformTransform();

		// generally useful bounds
		BoundingSphere allBounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.MAX_VALUE);

		// very simple platform geometry - just a headlight
		PlatformGeometry pg = new PlatformGeometry();
		// A dim light on the viewing platform shining along -z in view space, so it follows the
		// camera. allBounds, a sphere of radius Double.MAX_VALUE, keeps the lights, background and
		// behaviors active wherever the camera goes. State-write lets switchLightOn toggle the
		// light while live.
		headlight = new DirectionalLight();
		headlight.setColor(new Color3f(0.35f, 0.35f, 0.35f));
		headlight.setDirection(new Vector3f(0.0f, 0.0f, -1.0f));
		headlight.setInfluencingBounds(allBounds);
		headlight.setCapability(DirectionalLight.ALLOW_STATE_WRITE);
		pg.addChild(headlight);
		viewingPlatform.setPlatformGeometry(pg);

		View view = universe.getViewer().getView();
		// A large back clip distance keeps far parts of large models from being cut off.
		view.setBackClipDistance(50000);
		view.setFrontClipPolicy(View.PHYSICAL_EYE);
		// set transparency sorting to geometry
		view.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY);
		// full scene antialiasing
		view.setSceneAntialiasingEnable(true);

		// sceneTransform gets transform and children access while still unattached, since these
		// cannot be added once it is live.
		sceneTransform = new TransformGroup();
		sceneTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		sceneTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		sceneTransform.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		sceneTransform.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
		sceneTransform.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);

		// behaviors
		walkBehavior = new WalkBehavior(this);
		// Three navigation behaviors are built, but setNavigationType puts only one at a time on
		// the viewing platform. The parallel orbit uses reversed zoom and much smaller translation
		// factors than the perspective orbit.
		walkBehavior.setSchedulingBounds(allBounds);
		orbitBehaviorPP = new OrbitBehaviorParallelProjection(this);
		orbitBehaviorPP.setSchedulingBounds(allBounds);
		orbitBehaviorPP.setReverseRotate(true);
		orbitBehaviorPP.setReverseTranslate(true);
		orbitBehaviorPP.setReverseZoom(true);
		orbitBehaviorPP.setTransFactors(0.1, 0.1);
		orbitBehaviorPP.setZoomFactor(20);
		orbitBehaviorPP.setRotFactors(0.6, 0.5);
		orbitBehavior = new IfcView3DOrbitBehavior(this);
		orbitBehavior.setSchedulingBounds(allBounds);
		orbitBehavior.setReverseRotate(true);
		orbitBehavior.setReverseTranslate(true);
		orbitBehavior.setReverseZoom(false);
		orbitBehavior.setTransFactors(2, 2);
		orbitBehavior.setZoomFactor(20);
		orbitBehavior.setRotFactors(0.6, 0.5);
		// Must follow the creation of both orbit behaviors, since ORBIT installs orbitBehavior on
		// the platform.
		setNavigationType(ViewController.NavigationMode.ORBIT);

		// background
		Background background = createBackground(allBounds, backgroundColor);
		setBackground(background);

		// default branch graph for optional models
		maskBranch.setCapability(BranchGroup.ALLOW_DETACH);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		// The switch's child mask has only bit 0 set, so maskBranch, its only child, is rendered;
		// switch-write lets the mask change later.
		Switch sw = new Switch();
		sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
		sw.setWhichChild(Switch.CHILD_MASK);
		BitSet childMask = new BitSet();
		childMask.set(0);
		sw.setChildMask(childMask);
		sw.addChild(maskBranch);
		sceneTransform.addChild(sw);

		// origin
		mOrigin = new MbhOrigin3D(new Point3d(), 0.01);
		// Origin marker at (0,0,0), shown from the start; setOriginVisible toggles it.
		mOrigin.setVisible(true);
		sceneTransform.addChild(mOrigin);

		// grid
		int r = 20;
		// The starting grid and matching placeholder bounds give the view methods something to fit
		// before any model loads; updateModelBounds and adjustGrid replace them later.
		grid = new CoordGrid(0.25, r, r, r, 0x9C41);
		modelBounds = new BoundingBox(new Point3d(-r, -r, -r), new Point3d(r, r, r));
		sceneTransform.addChild(grid);

		// RotationManager
		rotationPointManager = new RotationPointManagerJ3D(this, universe, orbitBehavior);
		// The rotation point manager is tied to the perspective orbit behavior, not the parallel
		// one.
		sceneTransform.addChild(rotationPointManager);

		// clipping
		clipNode.setCapability(15);
		clipNode.setCapability(17);
		clipNode.setCapability(13);
		clipNode.setCapability(19);
		tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		// Scoping clipNode to tg confines clipping to the model subtree under tg, leaving the grid
		// and origin uncut.
		clipNode.addScope(tg);
		resetModelClipping();
		sceneTransform.addChild(clipNode);

		// set up for picking
		pickCanvas.setMode(PickInfo.PICK_GEOMETRY);
		// Picks against real geometry rather than bounds and asks for path, closest intersection
		// point, local-to-vworld transform and node of each hit.
		pickCanvas.setFlags(PickInfo.SCENEGRAPHPATH | PickInfo.CLOSEST_INTERSECTION_POINT | PickInfo.LOCAL_TO_VWORLD | PickInfo.NODE);
		pickCanvas.setTolerance(0.01f);

		// ambient light
		AmbientLight al = new AmbientLight();
		// Mid-grey ambient light beside the 0.35 headlight, so faces turned away from the camera
		// are still seen.
		al.setColor(new Color3f(0.5f, 0.5f, 0.5f));
		al.setInfluencingBounds(allBounds);
		sceneTransform.addChild(al);

		// complete setting up node for user model
		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		// complete modelTrans
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// tg starts at trans; transform-write lets the model transform change while live.
		tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
		tg.setTransform(trans);
		tg.addChild(modelBranch);
		sceneTransform.addChild(tg);

		// scale group on top of the scene transform
		modelScaleGroup.addChild(sceneTransform);

		// rootBranch's capabilities are set before compile and addBranchGraph, as the Java 3D
		// capability rule requires.
		rootBranch.addChild(modelScaleGroup);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		rootBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
		if (shouldCompile)
			rootBranch.compile();
		universe.addBranchGraph(rootBranch);

		// calculate initialViewPoint;
		double dist = 80;
		// Starting camera before any model: rotated 3π/8 (67.5°) about x, so it looks toward +y
		// and 22.5° downward, from y = -80 and z = 80·π/8 ≈ 31.4.
		initialPerspective.rotX(3 * Math.PI / 8);
		initialPerspective.setTranslation(new Vector3d(0, -dist, dist * Math.PI / 8));
		viewTransform.setTransform(initialPerspective);

		// Added after the graph is live, which rootBranch's children-extend capability allows.
		cameraAnimation = new CameraAnimationJ3D(universe);
		rootBranch.addChild(cameraAnimation);
	}

	/**
	 * Sets the camera view to initialPerspective. initialPerspective is set by setInitialView
	 */
	public void resetView() {
		// Animates to the stored pose instead of jumping; initialPerspective is the pose last
		// written by setInitialView or buildUniverse.
		if (initialPerspective != null)
			cameraAnimation.flyTo(initialPerspective);
	}

	/**
	 * Keeps the current view direction and up vector and moves the camera back along that
	 * direction from the box center. The box is taken into camera space first. dist1 fits dx to
	 * half the field of view, dist2 = dist1·ratio·dz/dx, and the larger plus dy is the distance.
	 * Example: dx 5 and a π/4 field of view give dist1 ≈ 12.07; ratio 1.5 and dz 2 give dist2 ≈
	 * 7.24; dy 3 gives 15.07.
	 */
	public void zoomToFitBounds(BoundingBox boundingBox) {
		if (boundingBox == null)
			return;

		// The BoundingBox copy constructor keeps the caller's box unchanged when it is transformed
		// below.
		BoundingBox b = new BoundingBox(boundingBox);

		// get current camera view
		Vector3d currentPosition = new Vector3d();
		Vector3d currentCameraDirection = new Vector3d();
		Vector3d currentCameraUpVector = new Vector3d();
		cameraAnimation.getCurrentCameraView(currentPosition, currentCameraDirection, currentCameraUpVector);

		// determine middle point of the bounds
		Point3d lower = new Point3d(), upper = new Point3d();
		b.getLower(lower);
		b.getUpper(upper);
		Point3d newPos = new Point3d();
		newPos.add(lower, upper);
		newPos.scale(0.5);

		// transform the bounds to camera coordinates
		Transform3D t = cameraAnimation.getCurrentTransform();
		// Inverting the camera transform maps world coordinates into camera coordinates; the
		// center newPos is already fixed in world coordinates.
		t.invert();
		b.transform(t);
		Point3d center = new Point3d();
		b.getLower(lower);
		b.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);
		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		// compute distances so that the bounds fit in x and y direction
		double dist1 = dx / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double ratio = computeRatio();
		double dist2 = 0;
		if (Math.abs(dx) > 0)
			dist2 = dist1 * ratio * dz / dx;
		// dist2 stays 0 when dx is 0, so a box with no width relies on dist1 and dy alone.
		double dist = Math.max(dist1, dist2) + dy;

		// compute new camera position
		Vector3d distVec = new Vector3d(currentCameraDirection);
		// Reversing and normalizing the view direction gives a unit vector from the target back
		// toward the camera, which is then scaled to dist.
		distVec.scale(-1);
		distVec.normalize();
		distVec.scale(dist);
		newPos.add(distVec);

		// fly camera there
		cameraAnimation.flyTo(new Vector3d(newPos), currentCameraDirection, currentCameraUpVector);
	}

	/**
	 * Width over height of the canvas in pixels, else of the physical screen when the canvas has
	 * no size yet, else 1. Example: 1200 by 800 gives 1.5.
	 */
	private double computeRatio() {
		double width = getWidth();
		double height = getHeight();

		if (width == 0 || height == 0) {
			// fall back to the physical screen size
			width = getScreen3D().getPhysicalScreenWidth();
			height = getScreen3D().getPhysicalScreenHeight();
			if (width == 0 || height == 0) {
				// fall back to a square ratio
				width = 1;
				height = 1;
			}
		}
		return width / height;
	}

	/**
	 * Sets the camera view to initialPerspective, fits only in x and y direction on screen
	 */
	private void setInitialView() {
		// Uses the fitting formula of zoomToFitBounds with a 1.3 margin and the 3π/8 tilt of the
		// starting camera: centered in x, dist·modelScale behind the lower y edge, and raised by
		// dist·π/8 above the mid height.
		if (modelBounds == null)
			return;

		// determine middle point of model
		Point3d lower = new Point3d(), upper = new Point3d();
		Point3d center = new Point3d();

		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		// compute distances so that the bounds fit in x and y direction
		double ratio = computeRatio();
		double dist1 = dx / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = 0;
		if (Math.abs(dx) > 0)
			dist2 = dist1 * ratio * dz / dx;
		// Example: dx 10 with a π/4 field of view gives dist1 ≈ 24.14; ratio 1 and dz 5 give dist2
		// ≈ 12.07; dy 4 gives 1.3·24.14 + 4 ≈ 35.38.
		double dist = 1.3 * Math.max(dist1, dist2) + dy;

		// move camera to determined distance
		initialPerspective.setIdentity();
		initialPerspective.rotX(3 * Math.PI / 8);
		double x = (center.x);
		double y = (lower.y - dist * modelScale);
		double z = (modelScale * ((upper.z + lower.z) / 2 + dist * Math.PI / 8));
		initialPerspective.setTranslation(new Vector3d(x, y, z));
		// Written directly, not animated; the rotation center then moves to the model center so
		// orbiting turns about the model.
		viewTransform.setTransform(initialPerspective);

		// set rotation point to center of model
		rotationPointManager.setRotationCenter(center);
	}

	/**
	 * Diagonal view from one of four horizontal quadrants, looking along (±1, ±1, 0) with z up.
	 * One distance is fitted from dy and one from dx, each with a 1.2 margin, and the larger wins.
	 * Example: true, true puts the camera below the model's lowest x and y by that distance,
	 * looking toward +x and +y.
	 */
	public void setXYview(boolean inPositiveXDirection, boolean inPositiveYDirection) {
		// determine center point of model
		Point3d lower = new Point3d(), upper = new Point3d();
		Point3d center = new Point3d();

		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		// compute distances so that the bounds fit in x and y direction
		double ratio = computeRatio();
		double dist1 = dy / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = dist1 * ratio * dz / dy;
		double distX = 1.2 * Math.max(dist1, dist2);

		dist1 = dx / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		dist2 = dist1 * ratio * dz / dx;
		double distY = 1.2 * Math.max(dist1, dist2);

		// move camera to determined distance
		double dist = Math.max(distX, distY);
		// Positions are multiplied by modelScale so the camera matches a scaled model.
		double x = (inPositiveXDirection ? modelScale * (center.x - dx - dist) : modelScale * (center.x + dx + dist));
		double y = (inPositiveYDirection ? modelScale * (center.y - dy - dist) : modelScale * (center.y + dy + dist));
		double z = (modelScale * center.z);
		Vector3d newPosition = new Vector3d(x, y, z);
		Vector3d cameraDirection;
		if (inPositiveXDirection)
			cameraDirection = inPositiveYDirection ? new Vector3d(1, 1, 0) : new Vector3d(1, -1, 0);
		else
			cameraDirection = inPositiveYDirection ? new Vector3d(-1, 1, 0) : new Vector3d(-1, -1, 0);
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);
		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * Sets the camera view to a right side view (-x-axis) Model will be resize if in parallel mode
	 */
	public void setXview() {
		// Passes true, so the camera sits on the low-x side and looks toward +x.
		setXview(true);
	}

	/**
	 * Sets the camera view to a left side view (negative x-axis) or a right side view (positive x-axis). Model will be
	 * resized if in parallel mode.
	 * 
	 * @param inPositiveXDirection whether the camera looks in positive x direction
	 */
	public void setXview(boolean inPositiveXDirection) {
		// determine center point of model
		Point3d lower = new Point3d(), upper = new Point3d();
		Point3d center = new Point3d();

		// modelBounds is never null after buildUniverse, because updateModelBounds always leaves a
		// box in it.
		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		double ratio = computeRatio();
		// Picks the smaller of fieldOfView/dy and fieldOfView/(ratio·dz); scaleModel then divides
		// it by 0.8 because it is positive. Example: field of view ≈ 0.785, dy 5, ratio 1.5, dz 2
		// give 0.157 and 0.262, so 0.157, applied as 0.196.
		if (parallelMode) {
			double scale1 = universe.getViewer().getView().getFieldOfView() / dy;
			double scale2 = universe.getViewer().getView().getFieldOfView() / ratio / dz;
			modelScale = Math.min(scale1, scale2);
			scaleModel(modelScale);
		}
		// compute distances so that the bounds fit in x and y direction
		double dist1 = dy / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		// No margin here; the camera stands dist beyond the model face at center.x ± dx, on the
		// side it looks from.
		double dist2 = dist1 * ratio * dz / dy;
		double dist = 1.0 * Math.max(dist1, dist2);

		// move camera to determined distance
		dist = inPositiveXDirection ? (center.x - dx - dist) : (center.x + dx + dist);
		double x = (modelScale * dist);
		double y = (modelScale * center.y);
		double z = (modelScale * center.z);
		Vector3d newPosition = new Vector3d(x, y, z);
		Vector3d cameraDirection = (inPositiveXDirection ? new Vector3d(1, 0, 0) : new Vector3d(-1, 0, 0));
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);
		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * Sets the camera view to a front view (-y-axis)
	 */
	public void setYview() {
		// Passes true, so the camera sits on the low-y side and looks toward +y.
		setYview(true);
	}

	/**
	 * Sets the camera view to a front view (negative y-axis) or back view (positive y-axis).
	 * 
	 * @param inPositiveYDirection whether the camera looks in positive y direction
	 */
	public void setYview(boolean inPositiveYDirection) {
		// determine center point of model
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		Point3d center = new Point3d();

		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		// compute distances so that the bounds fit in x and z direction
		double ratio = computeRatio();
		double dist1 = dx / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = dist1 * ratio * dz / dx;
		// Fits dx across the view, adds a 1.3 margin and then dy; the camera is placed that far
		// beyond the model face at center.y ± dy.
		double dist = 1.3 * Math.max(dist1, dist2) + dy;

		// move camera to determined distance
		dist = inPositiveYDirection ? center.y - dy - dist : center.y + dy + dist;
		double x = (modelScale * center.x);
		double y = (modelScale * dist);
		double z = (modelScale * center.z);
		Vector3d newPosition = new Vector3d(x, y, z);
		Vector3d cameraDirection = (inPositiveYDirection ? new Vector3d(0, 1, 0) : new Vector3d(0, -1, 0));
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);
		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * Sets the camera view to a top view (+z-axis) Model will be resize if in parallel mode
	 */
	public void setZview() {
		// Passes false, so the camera sits above the model and looks down along -z.
		setZview(false);
	}

	/**
	 * Sets the camera view to a top view (positive z-axis) or bottom view (negative z-axis). Model will be resized if
	 * in parallel mode.
	 * 
	 * @param inPositiveZDirection whether the camera looks in positive z direction
	 */
	public void setZview(boolean inPositiveZDirection) {
		// determine center point of model
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		Point3d center = new Point3d();

		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		double ratio = computeRatio();
		// Same rule as in setXview, with dx and dy taking the roles of dy and dz because the top
		// view shows the x-y plane.
		if (parallelMode) {
			double scale1 = universe.getViewer().getView().getFieldOfView() / dx;
			double scale2 = universe.getViewer().getView().getFieldOfView() / ratio / dy;
			modelScale = Math.min(scale1, scale2);
			scaleModel(modelScale);
		}

		// compute distances so that the bounds fit in x and y direction
		double dist1 = dx / Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = dist1 * ratio * dy / dx;
		double dist = 1.0 * Math.max(dist1, dist2);

		// move camera to determined distance
		dist = inPositiveZDirection ? center.z - dz - dist : center.z + dz + dist;
		double x = (modelScale * center.x);
		double y = (modelScale * center.y);
		double z = (modelScale * dist);
		Vector3d newPosition = new Vector3d(x, y, z);
		Vector3d cameraDirection = (inPositiveZDirection ? new Vector3d(0, 0, 1) : new Vector3d(0, 0, -1));
		// The up vector is +y here because the usual +z up would lie along the view direction.
		Vector3d cameraUpVector = new Vector3d(0, 1, 0);
		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * If parallel mode is on, it is left first, which restores perspective projection and resets
	 * the scale to 1. Only ORBIT_PARALLEL turns parallel mode back on, applying the current
	 * modelScale before its behavior is installed. DRAW and SELECT leave the platform without any
	 * navigation behavior.
	 */
	@Override
	public void setNavigationType(ViewController.NavigationMode navigationType) {
		if (parallelMode)
			setParallelPerspective(false);
		super.setNavigationType(navigationType);
		switch (navigationType) {
			case WALK:
				universe.getViewingPlatform().setViewPlatformBehavior(walkBehavior);
				break;
			case ORBIT:
				universe.getViewingPlatform().setViewPlatformBehavior(orbitBehavior);
				break;
			case ORBIT_PARALLEL:
				setParallelPerspective(true);
				universe.getViewingPlatform().setViewPlatformBehavior(orbitBehaviorPP);
				break;
			case DRAW:
				universe.getViewingPlatform().setViewPlatformBehavior(null);
				break;
			case SELECT:
				universe.getViewingPlatform().setViewPlatformBehavior(null);
				break;
		}
	}

	/**
	 * On: applies modelScale to modelScaleGroup and sets parallel projection. Off: clears the
	 * flag, restores perspective and resets the scale to 1. parallelMode must follow the
	 * projection because the axis views rescale only when it is true.
	 */
	private void setParallelPerspective(boolean parallel) {
		if (parallel) {
			Transform3D t1 = new Transform3D();
			t1.setScale(modelScale);
			modelScaleGroup.setTransform(t1);
			parallelMode = true;
			getView().setProjectionPolicy(View.PARALLEL_PROJECTION);
		}
		else {
			parallelMode = false;
			getView().setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
			resetModelScale();
		}
	}

	/**
	 * headlightOnOff mirrors the light's enable state for getLightState.
	 */
	public void switchLightOn(boolean state) {
		headlight.setEnable(state);
		headlightOnOff = state;
	}

	public void setOriginVisible(boolean hasOrigin) {
		mOrigin.setVisible(hasOrigin);
	}

	/**
	 * Switches edge view off through the view controller.
	 */
	public void initWireFramedModelCancelled() {
		Kernel.getViewController().setEdgeViewEnabled(false, null);
	}

	/**
	 * Enabling splits objects into two groups: those with solid shapes but no edge shapes yet are
	 * collected and passed to IfcView3DWireFramedShapeCreator to build their edges, and every
	 * other object gets edge visibility equal to its solid visibility. Disabling hides edges only
	 * on objects whose solids are visible. The set keeps any object from being passed twice.
	 */
	public void setEdgeView(boolean isEnabled) {
		if (isEnabled) {
			// show edges, collect objects whose wire frames still have to be created
			HashSet<CadObjectJ3D> cadObjects = new HashSet<CadObjectJ3D>();
			for(ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
				for(CadObject object : node.getCadObjectModel().getCadObjects()) {
					CadObjectJ3D cadObject = (CadObjectJ3D)object;
					if (cadObject.getSolidShapes().size() > 0 && cadObject.getEdgeShapes().size() == 0)
						cadObjects.add(cadObject);
					else
						cadObject.setVisible(cadObject.isVisible(CadObject.VisualizationMode.SOLID_SHAPES), CadObject.VisualizationMode.EDGE_SHAPES);
				}
			}
			if (cadObjects.size() > 0)
				IfcView3DWireFramedShapeCreator.initializeWireFramedModel(this, cadObjects);
		}
		else {
			// hide edges of visible solids
			for(ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes()) {
				for(CadObject object : node.getCadObjectModel().getCadObjects()) {
					CadObjectJ3D cadObject = (CadObjectJ3D)object;
					if (cadObject.isVisible(CadObject.VisualizationMode.SOLID_SHAPES))
						cadObject.setVisible(isEnabled, CadObject.VisualizationMode.EDGE_SHAPES);
				}
			}
		}
	}

	public boolean getLightState() {
		return this.headlightOnOff;
	}

	public boolean isOriginVisible() {
		return mOrigin.isVisible();
	}

	public OrbitBehavior getOrbitBehavior() {
		return orbitBehavior;
	}

	public Hashtable<String, CadObject> getCadObjectMap() {
		return namedObject3Ds;
	}

	/**
	 * Reads the current canvas frame into img through a raster the size of the canvas. With
	 * saveJPEG_ set, a save dialog proposes a numbered name and writes img as JPEG; otherwise
	 * printMethod gets the frame. In restricted access mode the frame is captured but nothing is
	 * saved.
	 */
	public void captureImage() {
		// Create a Raster object and set up the parameters
		Raster ras = new Raster(new Point3f(-1.0F, -1.0F, -1.0F), Raster.RASTER_COLOR, 0, 0, getWidth(), getHeight(), new ImageComponent2D(ImageComponent2D.FORMAT_RGB, new BufferedImage(getWidth(),
				getHeight(), BufferedImage.TYPE_INT_RGB)), null);

		// Capture the image to the Raster
		getGraphicsContext3D().readRaster(ras);

		// Store the image
		img = ras.getImage().getImage();

		if (saveJPEG_)
			try {
				if (Kernel.getApplicationController().isRestrictedAccessMode())
					return;
				JFileChooser chooser = new JFileChooser(".");
				chooser.setDialogTitle("Save SnapShot");
				// The number is padded to three digits, so nextImageNr 7 proposes
				// SnapShot_007.jpg.
				chooser.setSelectedFile(new File("SnapShot_" + String.format("%1$03d", nextImageNr) + ".jpg"));
				chooser.setFileFilter(new JpgFileFilter());
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				int returnVal = chooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// The stream is closed in finally even if ImageIO.write fails, and the counter
					// advances only after the write returns.
					OutputStream out = new FileOutputStream(chooser.getSelectedFile());
					try {
						ImageIO.write(img, "jpeg", out);
						writeJPEG_ = false;
					} finally {
						out.close();
					}
					nextImageNr += 1;
				}
				else {
					// A cancelled dialog clears writeJPEG_ and ends without saving.
					writeJPEG_ = false;
					return;
				}
			} catch (Exception e) {
				// Any failure, including a file that cannot be opened, is shown to the user rather
				// than thrown.
				Kernel.getApplicationController().showErrorMessage("Error while saving snapshot!", e);
			}
		else {
			printMethod();
			writeJPEG_ = false;
		}
	}

	/**
	 * Paints img unscaled at the origin; any exception is printed and swallowed so the caller's
	 * drawing goes on.
	 */
	public void drawObject(Graphics2D g2d) {
		try {
			g2d.drawImage(img, new AffineTransform(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
