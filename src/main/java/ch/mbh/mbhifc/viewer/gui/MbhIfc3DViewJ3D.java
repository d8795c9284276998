/*
 * A Java 3D canvas that shows the models of the application's model nodes, lets the user orbit,
 * walk or pan around them in perspective or parallel projection, and saves or prints a snapshot of
 * what it shows. initialize registers listeners with the kernel and then buildUniverse builds one
 * scene graph: a root branch over a scaling transform group over a scene transform that holds the
 * grid, origin, lights, clip node and the model transform group. When nodes are added,
 * addIfcModels hangs their branch groups under the model branch, recomputes modelBounds, adjusts
 * the grid and places the camera. The axis and diagonal view methods read modelBounds and
 * modelScale and pass the resulting camera pose to the camera animator. modelScale and
 * parallelMode are shared state: in parallel projection the model's apparent size comes from the
 * scale group rather than from the camera distance.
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
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

public class MbhIfc3DViewJ3D extends Ifc3DViewJ3D implements Ifc3DView,
		Printable, SelectionModelListener, WireFramedCanvas {

	private static final long serialVersionUID = 1L;

	/**
	 * Topmost transform group of the model scene; its scale transform enlarges or shrinks
	 * everything below it. It is created in initialize before buildUniverse, which attaches the
	 * scene transform to it.
	 */
	private TransformGroup modelScaleGroup;

	/**
	 * Uniform scale factor for the scene. It is applied to modelScaleGroup and also multiplies the
	 * camera positions computed by the view methods. 1 means unscaled.
	 */
	private double modelScale = 1;

	/**
	 * True while the view uses parallel projection. It is set only through setParallelPerspective.
	 */
	private boolean parallelMode = false;

	/**
	 * define whether the universe content should be compiled. When the content
	 * has been compiled, it cannot be modified anymore (e.g. removing objects
	 * from TransformGroups is not possible).
	 */
	private boolean shouldCompile = true;

	private MbhOrigin3D mOrigin;

	/**
	 * Mirrors the headlight's enable state so getLightState can report it without querying the
	 * scene graph.
	 */
	private boolean headlightOnOff = true;

	/**
	 * Directional light attached to the viewing platform so that it moves with the camera.
	 */
	private DirectionalLight headlight = null;

	/**
	 * One of three view-platform behaviors. setNavigationType installs one of them, or none, on
	 * the viewing platform.
	 */
	private WalkBehavior walkBehavior;

	private MbhOrbitBehavior orbitBehavior;

	private OrbitBehaviorParallelProjection orbitBehaviorPP;

	/**
	 * Keeps the point the orbit behavior rotates around. It is reset whenever models are added or
	 * the initial view is set.
	 */
	private RotationPointManagerJ3D rotationPointManager;

	/**
	 * animator to perform a smooth animations of camera movements
	 */
	private CameraAnimationJ3D cameraAnimation;

	/**
	 * number of next image when saving an image
	 */
	private int nextImageNr;

	/**
	 * Last image read from the canvas by captureImage; drawObject paints it.
	 */
	private BufferedImage img;

	private Ifc3DViewControllerListenerJ3D controllerListener;
	
	/**
	 * Map from names to CAD objects, exposed only through getCadObjectMap. Nothing in this class
	 * adds entries to it.
	 */
	Hashtable <String, CadObject> namedObject3Ds = new Hashtable<String, CadObject>(); 

	/**
	 * Constructor.
	 */
	public MbhIfc3DViewJ3D() {
		// Chains to the two-argument constructor with no graphics configuration.
		this(null);
	}

	/**
	 * Constructor.
	 * 
	 * @param graphicsConfiguration
	 */
	public MbhIfc3DViewJ3D(GraphicsConfiguration graphicsConfiguration) {
		// Chains on with a null background color.
		this(graphicsConfiguration, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param graphicsConfiguration
	 * @param backgroundColor
	 */
	public MbhIfc3DViewJ3D(GraphicsConfiguration graphicsConfiguration,
			Color backgroundColor) {
		super(graphicsConfiguration, backgroundColor, false);
	}

	/**
	 * @return the cameraAnimation
	 */
	@Override
	public CameraAnimationJ3D getCameraAnimation() {
		// Null until buildUniverse has run.
		return cameraAnimation;
	}
	
	/**
	 * @return the rotationPointManager
	 */
	@Override
	public RotationPointManagerJ3D getRotationPointManager() {
		return rotationPointManager;
	}

	/**
	 * Scales the whole scene by a factor of 0.8 for each call. A negative zoom shrinks it and zero
	 * or a positive zoom enlarges it. Starting from 1, a call with -1 gives 0.8, and a call with
	 * +1 gives 1 / 0.8 = 1.25. The new scale replaces the scale group's transform.
	 */
	public void scaleModel(double zoom) {
		double sensitivity = 0.8;
		if (zoom < 0)
			modelScale *= sensitivity;
		else
			modelScale /= sensitivity;
		Transform3D t1 = new Transform3D();
		t1.setScale(modelScale);
		modelScaleGroup.setTransform(t1);
	}

	/**
	 * Only stores the factor. The scale group is not updated until scaleModel or
	 * setParallelPerspective(true) rewrites its transform, although the view methods already use
	 * the new value when placing the camera.
	 */
	public void setModelScale(double modelScale) {
		this.modelScale = modelScale;
	}

	/**
	 * Restores an identity transform on the scale group and keeps the field consistent with it.
	 */
	public void resetModelScale() {
		modelScaleGroup.setTransform(new Transform3D());
		modelScale = 1;
	}

	/**
	 * Creates a material with the given color.
	 * 
	 * @param color
	 * @return the material
	 */
	private static Material createMaterial(Color color) {
		// Ambient is black and specular is white with shininess 64. Emissive and diffuse both take
		// the given color, so selected objects show that color even when they are poorly lit.
		Color3f ambColor = new Color3f(0.0f, 0.0f, 0.0f);
		Color3f emiColor = new Color3f(color);
		Color3f diffColor = new Color3f(color);
		Color3f specColor = new Color3f(1.0f, 1.0f, 1.0f);
		Material material = new Material(ambColor, emiColor, diffColor,
				specColor, 64.0f);
		// Allows the material's colors to be changed after the material is part of a live scene
		// graph.
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		return material;
	}

	/**
	 * Initializes the Ifc3DView.
	 * 
	 * @param backgroundColor
	 */
	protected void initialize(Color backgroundColor) {
		// registers a view controller listener
		controllerListener = new Ifc3DViewControllerListenerJ3D(this);
		// The listener is kept in a field so that it stays reachable for as long as this view
		// exists.
		Kernel.getViewController().addListener(controllerListener);

		// registers an application controller listener
		Kernel.getApplicationController().addListener(
				new ApplicationControllerListener() {

					public void willClearModels() {
					}

					/**
					 * {@inheritDoc}
					 */
					public void selectionColorChanged(Color color) {
						// Replaces the shared appearance used for selected objects. Re-selecting
						// every currently selected CAD object in every node makes them pick up the
						// new material straight away.
						CadObjectJ3D.setSelectedAppearance(createMaterial(color));
						for (ApplicationModelNode node : Kernel
								.getApplicationModelRoot().getNodes()) {
							for (Object obj : node.getSelectionModel()
									.getSelectedObjects(CadObject.class)) {
								((CadObject) obj).setSelected(true);
							}
						}
					}

					public void saveSnapshot() {
					}

					@Override
					public void progressBarUpdated(int progressValue,
							String message) {
					}

					public void programClosing() {
					}

					public void loadScene(Scene scene) {
						System.out
								.println("MbhIfc3DViewJ3D.initialize(...).new ApplicationControllerListener() {...}.loadScene()");
						// The scale and the model transform are reset before the bounds are
						// recomputed, so the bounds are measured in an unscaled, untransformed
						// frame. Grid and initial view both read modelBounds, so they must come
						// after updateModelBounds.
						modelScale = 1;
						trans.setIdentity();
						updateModelBounds();
						putSceneInVWorld(scene, 1);
						adjustGrid(); // modelBounds changed, therefore adjust
										// grid
						setInitialView();
					}
				});

		// Must exist before buildUniverse runs, because buildUniverse adds the scene transform as
		// its child.
		modelScaleGroup = new TransformGroup();
		modelScaleGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		Kernel.getApplicationModelRoot().addListener(
				new ApplicationModelRootListener() {

					// Each new node's selection model reports CadObject selection changes to this
					// view before the node's geometry is added to the scene.
					public void nodesAdded(Collection<ApplicationModelNode> nodes) {
						for (ApplicationModelNode node : nodes) {
							node.getSelectionModel()
									.addSelectionModelListener(CadObject.class,
											MbhIfc3DViewJ3D.this);
						}
						addIfcModels(nodes);
					}

					// Stops listening to the removed nodes' selections, then detaches their
					// geometry.
					public void nodesRemoved(Collection<ApplicationModelNode> nodes) {
						for (ApplicationModelNode node : nodes) {
							node
									.getSelectionModel()
									.removeSelectionModelListener(
											CadObject.class,
											MbhIfc3DViewJ3D.this);
						}
						removeIfcModels(nodes);
					}
				});
		// Snapshot numbering starts at 1, which gives the suggested file name SnapShot_001.jpg.
		nextImageNr = 1;

		setBackground(Color.white);

		// Builds the scene graph last, because it needs modelScaleGroup to exist.
		buildUniverse(backgroundColor);
	}

	/**
	 * load IFC Models.
	 * 
	 * @param nodes the application model nodes to add
	 */
	public void addIfcModels(Collection<ApplicationModelNode> nodes) {
		/*
		 * set new rotation center again so the values of the rotation center
		 * manager no longer refer to intrinsic coordinates of the old scene
		 */
		rotationPointManager.setRotationCenter(new Point3d());

		// A fresh group that holds the branch groups of the given nodes. ALLOW_CHILDREN_WRITE
		// allows those children to be changed after the group becomes live.
		BranchGroup root = new BranchGroup();
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		SceneBase scene = new SceneBase();
		scene.setSceneGroup(root);
		
		for (ApplicationModelNode node : nodes) {
			// The cast requires each node's CAD object model to use the Java 3D implementation of
			// its root branch group.
			CadObjectJ3D nodeModelRoot = (CadObjectJ3D) node
					.getCadObjectModel().getRootBranchGroup();
			root.addChild(nodeModelRoot);
		}

		// The value -1 passed with the message "finishing..." is handed to the application
		// controller's progress bar as is.
		Kernel.getApplicationController().updateProgressBar(-1, "finishing...");
		
		// Same reset order as in loadScene: identity scale and transform first, then bounds, then
		// the scene is placed in the virtual world.
		modelScale = 1;
		trans.setIdentity();
		updateModelBounds();
		putSceneInVWorld(scene, 1, false);

		// edgeView should be set whether proxy and space are made transparent
		// or not
		setEdgeView(Kernel.getViewController().isEdgeViewEnabled());
		Kernel.getViewController().setTransparentViewEnabled(
				Kernel.getViewController().isTransparentViewEnabled(), null);

		// Runs after the general transparency setting so that slabs, footings and plates end up
		// transparent whatever that setting did.
		setSlabTransparent();

		// The grid and the camera are repositioned only when the inherited flag asks for a reset
		// after adding nodes. Otherwise the current view stays as it is.
		if (resetViewAfterAddingNewNodes) {
			adjustGrid(); // modelBounds changed, therefore adjust grid
			setInitialView();
		}
	}

	private void removeIfcModels(Collection<ApplicationModelNode> nodes) {
		for (ApplicationModelNode node : nodes) {
			// The parent check skips branch groups that were never attached or were already
			// removed, so removing the same node twice does nothing the second time.
			CadObjectJ3D bg = (CadObjectJ3D) node.getCadObjectModel().getRootBranchGroup();
			// only remove objects that aren't already removed
			if (bg != null && bg.getParent() != null)
				((BranchGroup) bg.getParent()).removeChild(bg);
		}
	}

	/**
	 * sets all slabs, footings and plates transparent.
	 */
	private void setSlabTransparent() {
		ArrayList<CadObject> allCadObjects = new ArrayList<CadObject>();
		
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot()
				.getNodes()) {
			// Objects from every node are collected, not only those just added, so previously
			// loaded models are handled again too.
			allCadObjects.addAll(node.getCadObjectModel().getCadObjects());
		}
		for (CadObject object : allCadObjects) {
			CadObjectJ3D cadObject = (CadObjectJ3D) object;
			// Objects that are compiled but not live are skipped. Only live or uncompiled objects
			// are changed.
			if ((cadObject.isLive() || !cadObject.isCompiled())) {
				ClassInterface ifcObject = cadObject.getIfcObject();
				if (ifcObject != null) {
					if (ifcObject instanceof IfcSlab
							|| ifcObject instanceof IfcFooting) {
						cadObject.setTransparent(true);
					} else if (ifcObject instanceof IfcBuildingElementProxy.Ifc2x3.Instance
							&& String.valueOf(((IfcBuildingElementProxy.Ifc2x3.Instance) ifcObject)
									.getDescription()).equals(
											"Plate")) {
						// plates are IfcBuildingElementProxies with "Plate"
						// description
						cadObject.setTransparent(true);
					}
				}
			}
		}
	}

	/**
	 * @return a BranchGroup containing a BoundingBox Shape3D
	 */
	private BranchGroup getVisualModelBoundingBox() {
		// ALLOW_DETACH lets updateModelBounds detach this group later when it replaces the box.
		// The read and extend capabilities allow the group to be inspected and extended once it is
		// live.
		BranchGroup b = new BranchGroup();
		b.setCapability(BranchGroup.ALLOW_DETACH);
		b.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		b.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
		b.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

		Point3d upper = new Point3d();
		Point3d lower = new Point3d();
		modelBounds.getUpper(upper);
		modelBounds.getLower(lower);
		float dimX = (float) (upper.x - lower.x);
		float dimY = (float) (upper.y - lower.y);
		float dimZ = (float) (upper.z - lower.z);

		// The front face is the rectangle at the lower z of the bounds, built from its four
		// corners in order. For bounds from (0,0,0) to (4,2,3) the corners are (0,0,0), (4,0,0),
		// (4,2,0) and (0,2,0), and extruding by (0,0,3) closes the box.
		Point3d[] frontFace = new Point3d[4];
		frontFace[0] = new Point3d(lower);

		Point3d p = new Point3d(dimX, 0.0, 0.0);
		p.add(new Point3d(lower));
		frontFace[1] = p;

		p = new Point3d(dimX, dimY, 0.0);
		p.add(new Point3d(lower));
		frontFace[2] = p;

		p = new Point3d(0.0, dimY, 0.0);
		p.add(new Point3d(lower));
		frontFace[3] = p;

		Vector3d f = new Vector3d(0, 0, dimZ);
		TriSolid triSolid = Utility3D.getExtrudedEdgeFrame(f, frontFace);
		Shape3D edgeFrame = Java3DConverter.createShape(triSolid);
		if (edgeFrame != null) {
			// The visibility of the previous box is carried over, so recomputing the bounds does
			// not show or hide the box.
			boolean isVisible = false;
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
	 * Updates the bounds of the loaded models.
	 */
	public void updateModelBounds() {
		// Half-size of the default bounds cube used when no object contributes any bounds.
		int r = 20;
		modelBounds = null;
		Transform3D t = new Transform3D();

		ArrayList<CadObject> allCadObjects = new ArrayList<CadObject>();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot()
				.getNodes()) {
			allCadObjects.addAll(node.getCadObjectModel().getCadObjects());
		}

		BoundingBox temp = null;
		for (CadObject object : allCadObjects) {
			CadObjectJ3D cadObject = (CadObjectJ3D) object;
			// Equivalent to isLive() || !isCompiled(): objects that are compiled but not live are
			// skipped.
			if (!(!cadObject.isLive() && cadObject.isCompiled())) {
				ClassInterface ifcObject = cadObject.getIfcObject();
				
				// columns do not contribute to the model bounds
				if (ifcObject == null || !(ifcObject instanceof IfcColumn)) {
					temp = cadObject.getBoundingBox();
					if (temp != null) {
						// Each object's box is first moved into virtual-world coordinates. It is
						// then mapped back through the inverse of the model transform trans, so
						// modelBounds is expressed in the model group's own frame. Callers reset
						// trans to identity first, in which case the second transform changes
						// nothing.
						cadObject.getLocalToVworld(t);
	
						temp.transform(t);
						t.invert(trans);
						temp.transform(t);
						// The first box found becomes modelBounds itself, and every later box is
						// merged into it.
						if (modelBounds == null)
							modelBounds = temp;
						else
							modelBounds.combine(temp);
					}
				}
			}
		}

		if (modelBounds == null) // no bounds found, use default bounds
			modelBounds = new BoundingBox(new Point3d(-r, -r, -r), new Point3d(
					(r), (r), (r)));
		else {
			// The previous wire box is removed by detaching its wrapping branch group, and a new
			// one matching the new bounds is added.
			if (visualGlobalBoundingBox != null && visualGlobalBoundingBox.getParent() != null)
				((BranchGroup) visualGlobalBoundingBox.getParent()).detach();
			modelBranch.addChild(getVisualModelBoundingBox());
		}
	}

	/**
	 * adjusts the grid to match the loaded models
	 */
	private void adjustGrid() {
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		// Only width and depth of the bounds are used; the variable named dz holds half of the y
		// extent.
		if (modelBounds == null)
			return;
		modelBounds.getLower(lower);
		modelBounds.getUpper(upper);
		double dx = (upper.x - lower.x) / 2;
		double dz = (upper.y - lower.y) / 2;
		// The margin factor shrinks as the model grows: a fixed 0.1 plus 8 divided by the sum of
		// the half-sizes. For x from -10 to 10 and y from -5 to 5: dx=10, dz=5,
		// factor=0.1+8/15≈0.633, ddx≈6.33 and ddz≈3.17. The larger margin, 6.33, is added to both,
		// giving extents 16 and 11 after rounding.
		double factor = 0.1 + 8d / (dx + dz);
		double ddx = factor * dx;
		double ddz = factor * dz;
		if (ddx > ddz) {
			dx += ddx;
			dz += ddx;
		} else {
			dx += ddz;
			dz += ddz;
		}

		grid
				.setParameters(0.25, Math.round(dx), Math.round(dz), Math
						.round(dz), 40001);

		Transform3D transform = new Transform3D();
		Vector3d center = new Vector3d();
		center.add(lower, upper);
		center.scale(0.5);
		// The grid is centered on the bounds in x and y but stays at z = 0.
		transform.setTranslation(new Vector3d(center.x, center.y, 0));
		grid.setTransform(transform);
	}

	/**
	 * creates a background with the given color or, if none is given, with a
	 * gradient
	 */
	private Background createBackground(Bounds bounds, Color backgroundColor) {
		Background bg;
		// A given color gives a plain background. With no color a 300 by 300 gradient image is
		// drawn and stretched over the whole canvas.
		if (backgroundColor != null) {
			bg = new Background(new Color3f(backgroundColor));
		} else {
			int w = 300, h = 300;
			BufferedImage background = new BufferedImage(w, h,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = background.createGraphics();
			GradientPaint gp1 = new GradientPaint(w / 2, 0, new Color(1.0f,
					1.0f, 1.0f), w / 2, h / 3 * 2, new Color(0.85f, 0.88f,
					1.0f));
			GradientPaint gp2 = new GradientPaint(w / 2, h / 3 * 2, new Color(
					0.85f, 0.88f, 1.0f), w / 2, h, new Color(0.3f, 0.3f, 0.4f));

			g.setRenderingHint(RenderingHints.KEY_DITHERING,
					RenderingHints.VALUE_DITHER_ENABLE);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
			// The upper two thirds (rows 0 to 200) fade from white to light blue. The lower third
			// starts two rows higher, at 198, and fades from light blue to dark gray, so no gap
			// appears at the seam.
			g.setPaint(gp1);
			g.fillRect(0, 0, w, h / 3 * 2);
			g.setPaint(gp2);
			g.fillRect(0, h / 3 * 2 - 2, w, h / 3 + 2);
			bg = new Background(new ImageComponent2D(
					ImageComponent2D.FORMAT_RGB, background));
		}
		bg.setApplicationBounds(bounds);
		// SCALE_FIT_ALL stretches the image to the canvas size, so the 300-pixel image fills any
		// window size.
		bg.setImageScaleMode(Background.SCALE_FIT_ALL);
		return bg;
	}

	/**
	 * Builds the universe.
	 * 
	 * @param backgroundColor
	 */
	private void buildUniverse(Color backgroundColor) {
		universe = new SimpleUniverse(this);
		ViewingPlatform viewingPlatform = universe.getViewingPlatform();
		viewTransform = viewingPlatform.getViewPlatformTransform();
		// Bounds of effectively infinite radius, so the lights, behaviors and background apply
		// wherever the camera goes.
		BoundingSphere allBounds = new BoundingSphere(new Point3d(0.0, 0.0,
				0.0), Double.MAX_VALUE);
		PlatformGeometry pg = new PlatformGeometry();
		headlight = new DirectionalLight();
		headlight.setColor(new Color3f(0.35f, 0.35f, 0.35f));
		// In platform coordinates -z is the viewing direction, so the headlight always shines
		// where the camera looks.
		headlight.setDirection(new Vector3f(0.0f, 0.0f, -1.0f));
		headlight.setInfluencingBounds(allBounds);
		// Needed so that switchLightOn can enable and disable the light after the scene is live.
		headlight.setCapability(DirectionalLight.ALLOW_STATE_WRITE);
		pg.addChild(headlight);

		viewingPlatform.setPlatformGeometry(pg);

		// configure the view
		View view = universe.getViewer().getView();
		// Sets the far clipping distance. TRANSPARENCY_SORT_GEOMETRY sorts transparent geometry by
		// distance, which matters for the slabs and footings made transparent in
		// setSlabTransparent.
		view.setBackClipDistance(50000);
		view.setFrontClipPolicy(View.PHYSICAL_EYE);
		view.setTransparencySortingPolicy(View.TRANSPARENCY_SORT_GEOMETRY);
		view.setSceneAntialiasingEnable(true);

		sceneTransform = new TransformGroup();
		sceneTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		sceneTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		sceneTransform.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		sceneTransform.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
		sceneTransform.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);

		// change walk factors
		walkBehavior = new WalkBehavior(this);
		walkBehavior.setSchedulingBounds(allBounds);

		// change rotation and translation factors for orbit navigation:
		orbitBehaviorPP = new OrbitBehaviorParallelProjection(this);
		orbitBehaviorPP.setSchedulingBounds(allBounds);
		orbitBehaviorPP.setReverseRotate(true);
		orbitBehaviorPP.setReverseTranslate(true);
		orbitBehaviorPP.setReverseZoom(true);
		orbitBehaviorPP.setTransFactors(0.1, 0.1);
		orbitBehaviorPP.setZoomFactor(20.0);
		orbitBehaviorPP.setRotFactors(0.6, 0.5);

		// Perspective orbit: rotation and translation are reversed but zoom is not, and the pan
		// speed is raised to 2.0.
		orbitBehavior = new MbhOrbitBehavior(this);
		orbitBehavior.setSchedulingBounds(allBounds);
		orbitBehavior.setReverseRotate(true);
		orbitBehavior.setReverseTranslate(true);
		orbitBehavior.setReverseZoom(false); // def: true
		orbitBehavior.setTransFactors(2.0, 2.0); // def: .1
		orbitBehavior.setZoomFactor(20.0); // def: 1
		orbitBehavior.setRotFactors(0.6, 0.5);

		// set standard navigation type: orbit
		setNavigationType(ViewController.NavigationMode.ORBIT);

		Background background = createBackground(allBounds, backgroundColor);
		setBackground(background);

		// put the maskBranch into the switch node
		maskBranch.setCapability(BranchGroup.ALLOW_DETACH);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		maskBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// CHILD_ALL renders every child of the switch. ALLOW_SWITCH_WRITE lets the selected child
		// be changed while the scene is live.
		Switch sw = new Switch();
		sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
		sw.setWhichChild(Switch.CHILD_ALL);
		sw.addChild(maskBranch);
		sceneTransform.addChild(sw);

		// put origin into the scene transform (which also contains the grid)
		mOrigin = new MbhOrigin3D(new Point3d(), 0.01);
		mOrigin.setVisible(true);
		sceneTransform.addChild(mOrigin);

		int r = 20;
		grid = new CoordGrid(0.25, r, r, r, 40001);
		// The default 20-unit cube keeps grid and camera placement usable before any model is
		// loaded.
		modelBounds = new BoundingBox(new Point3d(-r, -r, -r), new Point3d(r,
				r, r)); // default bounds while no model is loaded
		sceneTransform.addChild(grid);

		// The rotation point manager works on the perspective orbit behavior only.
		rotationPointManager = new RotationPointManagerJ3D(this, universe,
				orbitBehavior);
		sceneTransform.addChild(rotationPointManager);

		clipNode.setCapability(15);
		clipNode.setCapability(17);
		clipNode.setCapability(13);
		clipNode.setCapability(19);
		tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		// Limits the model clip to the model transform group, so grid, origin and lights are not
		// clipped.
		clipNode.addScope(tg);
		resetModelClipping();

		sceneTransform.addChild(clipNode);

		// setup the picking mechanism
		pickCanvas.setMode(2);
		pickCanvas.setFlags(15);
		pickCanvas.setTolerance(0.01f);

		AmbientLight al = new AmbientLight();
		al.setColor(new Color3f(0.5f, 0.5f, 0.5f));
		al.setInfluencingBounds(allBounds);
		sceneTransform.addChild(al);

		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		modelBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		// tg carries the model transform trans. updateModelBounds maps bounds back through its
		// inverse.
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
		tg.setTransform(trans);
		tg.addChild(modelBranch);
		sceneTransform.addChild(tg);

		// Resulting tree: root branch, scale group, scene transform, and below that the switch
		// with the mask branch, origin, grid, rotation point manager, clip node, ambient light and
		// tg with the model branch.
		modelScaleGroup.addChild(sceneTransform);
		
		rootBranch.addChild(modelScaleGroup);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		rootBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		rootBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);

		// All capabilities must be set before compiling and going live. Compiling makes the
		// content impossible to modify afterwards, except where a capability allows it.
		if (shouldCompile)
			rootBranch.compile();
		universe.addBranchGraph(rootBranch);

		// set camera look at initial position
		double dist = 80;
		// A tilt of 3π/8 (67.5°) about x looks down at the ground plane. With dist 80 the camera
		// sits at (0, -80, 80·π/8 ≈ 31.4).
		initialPerspective.rotX(3 * Math.PI / 8);
		initialPerspective.setTranslation(new Vector3d(0, -dist, dist * Math.PI
				/ 8));
		viewTransform.setTransform(initialPerspective);

		cameraAnimation = new CameraAnimationJ3D(universe);
		// Added after the root branch is live, which relies on the ALLOW_CHILDREN_EXTEND
		// capability set above.
		rootBranch.addChild(cameraAnimation);
	}

	/**
	 * Flies the camera back to the initial perspective.
	 */
	public void resetView() {
		// Animates the camera back to the pose that setInitialView or buildUniverse stored last.
		if (initialPerspective != null)
			cameraAnimation.flyTo(initialPerspective);
	}

	/**
	 * zooms the passed bounding box.
	 * 
	 * @param boundingBox
	 */
	public void zoomToFitBounds(BoundingBox boundingBox) {
		if (boundingBox == null)
			return;

		// Works on a copy, because the box is transformed below and the caller's box must stay
		// unchanged.
		BoundingBox bounds = new BoundingBox(boundingBox);

		Vector3d currentPosition = new Vector3d();
		Vector3d currentCameraDirection = new Vector3d();
		Vector3d currentCameraUpVector = new Vector3d();
		cameraAnimation.getCurrentCameraView(currentPosition,
				currentCameraDirection, currentCameraUpVector);

		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		bounds.getLower(lower);
		bounds.getUpper(upper);
		// The target point is the box center in world coordinates, taken before the box is moved
		// into camera space.
		Point3d newPos = new Point3d();
		newPos.add(lower, upper);
		newPos.scale(0.5);

		// Transforming the box by the inverse camera transform expresses its extents in camera
		// coordinates, so dx, dy and dz are measured along the camera's own axes.
		Transform3D t = cameraAnimation.getCurrentTransform();
		t.invert();
		bounds.transform(t);

		Point3d center = new Point3d();
		bounds.getLower(lower);
		bounds.getUpper(upper);
		center.add(lower, upper);
		center.scale(0.5);

		double dx = (upper.x - lower.x) / 2;
		double dy = (upper.y - lower.y) / 2;
		double dz = (upper.z - lower.z) / 2;

		// dist1 is the distance at which half-width dx fills half the field of view. dist2 scales
		// it by the aspect ratio and the dz/dx proportion; it is 0 when dx is 0 to avoid dividing
		// by zero. With the default field of view π/4, tan(π/8)≈0.414, so dx=10 gives dist1≈24.1;
		// ratio 1.5 and dz=5 give dist2≈18.1. The larger one plus dy is used.
		double dist1 = dx
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double ratio = computeRatio();
		double dist2 = (Math.abs(dx) > 0) ? (dist1 * ratio * dz / dx) : 0;
		double dist = Math.max(dist1, dist2) + dy;

		// The camera moves back from the box center against its current viewing direction and
		// keeps its direction and up vector.
		Vector3d distVec = new Vector3d(currentCameraDirection);
		distVec.scale(-1);
		distVec.normalize();
		distVec.scale(dist);
		newPos.add(distVec);

		cameraAnimation.flyTo(new Vector3d(newPos), currentCameraDirection,
				currentCameraUpVector);
	}

	/**
	 * @return ratio of width/height
	 */
	private double computeRatio() {
		double width = this.getWidth();
		double height = this.getHeight();
		// Before the canvas is laid out its size is zero, so the physical screen size is used
		// instead, and a ratio of 1 if that is zero too.
		if (width == 0 || height == 0) {
			width = this.getScreen3D().getPhysicalScreenWidth();
			height = this.getScreen3D().getPhysicalScreenHeight();
			if (width == 0 || height == 0) {
				width = 1;
				height = 1;
			}
		}
		return width / height;
	}

	/**
	 * sets the initial perspective-view after loading a new model
	 */
	private void setInitialView() {
		if (modelBounds == null)
			return;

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

		double dist1 = dx
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = (Math.abs(dx) > 0) ? (dist1 * ratio * dz / dx) : (0);
		// A margin factor of 1.3 leaves space around the model, and the half-depth dy is added
		// because the camera stands in front of the lower y face.
		double dist = 1.3 * Math.max(dist1, dist2) + dy;

		// Same tilt as in buildUniverse. The camera stands in front of the model, below its lower
		// y, and raised above its middle height. y and z are multiplied by modelScale, but x is
		// not.
		initialPerspective.setIdentity();
		initialPerspective.rotX(3 * Math.PI / 8);
		double x = center.x;
		double y = lower.y - dist * modelScale;
		double z = (upper.z + lower.z) / 2 + dist * Math.PI / 8;
		z *= modelScale;

		initialPerspective.setTranslation(new Vector3d(x, y, z));

		viewTransform.setTransform(initialPerspective);

		// set rotation point to center
		rotationPointManager.setRotationCenter(center);
	}

	public void setXYview(boolean inPositiveXDirection,
			boolean inPositiveYDirection) {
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

		// dist1X and dist2X size the view across the y and z extents, and dist1Y and dist2Y across
		// x and z. The larger of both, with a margin factor of 1.2, is used as the offset along
		// both x and y.
		double dist1X = dy
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2X = dist1X * ratio * dz / dy;
		double distX = 1.2 * Math.max(dist1X, dist2X);

		double dist1Y = dx
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2Y = dist1Y * ratio * dz / dx;
		double distY = 1.2 * Math.max(dist1Y, dist2Y);

		double dist = Math.max(distX, distY);
		double x, y, z;
		x = (inPositiveXDirection) ? (modelScale * (center.x - dx - dist))
				: (modelScale * (center.x + dx + dist));
		y = (inPositiveYDirection) ? (modelScale * (center.y - dy - dist))
				: (modelScale * (center.y + dy + dist));
		z = modelScale * center.z;
		Vector3d newPosition = new Vector3d(x, y, z);

		// The camera looks horizontally along one of the four diagonals, toward the model from the
		// chosen quadrant, with z as up.
		Vector3d cameraDirection = (inPositiveXDirection) ? ((inPositiveYDirection) ? (new Vector3d(
				1, 1, 0))
				: (new Vector3d(1, -1, 0)))
				: ((inPositiveYDirection) ? (new Vector3d(-1, 1, 0))
						: (new Vector3d(-1, -1, 0)));
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);

		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * places the camera in front of the model and points down the positive x
	 * axis.
	 */
	public void setXview() {
		setXview(true);
	}

	/**
	 * places the camera on x position minus a given border or x position plus a
	 * border position depending on whether the given direction is positive or
	 * negative and points down the x axis.
	 * 
	 * @param inPositiveXDirection
	 *            <code>true</code> when the direction is positive: the camera
	 *            is placed on x position minus a border position, <code>false</code>
	 *            when the direction is negative: the camera is placed on x
	 *            position plus a border position
	 */
	public void setXview(boolean inPositiveXDirection) {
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

		// in case of parallel projection, the model will be scaled
		if (parallelMode) {
			double scale1 = universe.getViewer().getView().getFieldOfView() / dy;
			double scale2 = universe.getViewer().getView().getFieldOfView()
					/ ratio / dz;
			modelScale = Math.min(scale1, scale2);
			scaleModel(modelScale);
		}

		double dist1 = dy
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = dist1 * ratio * dz / dy;
		// The camera is placed dist beyond the model's x face on the side the camera comes from:
		// for the positive direction it stands at center.x - dx - dist and looks along +x.
		double dist = 1.0 * Math.max(dist1, dist2);
		dist = (inPositiveXDirection) ? (center.x - dx - dist) : (center.x + dx
				+ dist);
		double x = modelScale * dist;
		double y = modelScale * center.y;
		double z = modelScale * center.z;
		Vector3d newPosition = new Vector3d(x, y, z);

		Vector3d cameraDirection = (inPositiveXDirection) ? (new Vector3d(1, 0,
				0)) : (new Vector3d(-1, 0, 0));
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);

		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * places the camera in front of the model and points down the positive y
	 * axis.
	 */
	public void setYview() {
		setYview(true);
	}

	/**
	 * places the camera in front of or behind the model and points along the
	 * y-axis.
	 */
	public void setYview(boolean inPositiveYDirection) {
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

		double dist1 = dx
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		double dist2 = dist1 * ratio * dz / dx;
		// Unlike setXview, this uses a margin factor of 1.3, adds dy, and does not scale the model
		// in parallel mode.
		double dist = 1.3 * Math.max(dist1, dist2) + dy;
		dist = (inPositiveYDirection) ? (center.y - dy - dist) : (center.y + dy
				+ dist);
		double x = modelScale * center.x;
		double y = modelScale * dist;
		double z = modelScale * center.z;
		Vector3d newPosition = new Vector3d(x, y, z);

		Vector3d cameraDirection = (inPositiveYDirection) ? (new Vector3d(0, 1,
				0)) : (new Vector3d(0, -1, 0));
		Vector3d cameraUpVector = new Vector3d(0, 0, 1);

		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * places the camera on positive z position and points down the negative
	 * z-axis.
	 */
	public void setZview() {
		setZview(false);
	}

	/**
	 * places the camera above or below the model and points along the z-axis.
	 */
	public void setZview(boolean inPositiveZDirection) {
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

		// in case of parallel projection, the model will be scaled
		if (parallelMode) {
			double scale1 = universe.getViewer().getView().getFieldOfView()
					/ dx;
			double scale2 = universe.getViewer().getView().getFieldOfView()
					/ ratio / dy;
			modelScale = Math.min(scale1, scale2);
			scaleModel(modelScale);
		}

		double dist1 = dx
				/ Math.tan(universe.getViewer().getView().getFieldOfView() / 2);
		// Fits the x extent against the y extent; dz only sets how far the camera stands from the
		// top or bottom face.
		double dist2 = dist1 * ratio * dy / dx;
		double dist = 1.0 * Math.max(dist1, dist2);
		dist = (inPositiveZDirection) ? (center.z - dz - dist) : (center.z + dz
				+ dist);
		double x = modelScale * center.x;
		double y = modelScale * center.y;
		double z = modelScale * dist;
		Vector3d newPosition = new Vector3d(x, y, z);

		Vector3d cameraDirection = (inPositiveZDirection) ? (new Vector3d(0, 0,
				1)) : (new Vector3d(0, 0, -1));
		// Looking along z, the y axis is used as up because z cannot be.
		Vector3d cameraUpVector = new Vector3d(0, 1, 0);

		cameraAnimation.flyTo(newPosition, cameraDirection, cameraUpVector);
	}

	/**
	 * Sets the navigation type.
	 */
	@Override
	public void setNavigationType(ViewController.NavigationMode mode) {
		// Leaving any mode first restores perspective projection and scale 1. ORBIT_PARALLEL
		// switches parallel mode on again below.
		if (parallelMode) {
			setParallelPerspective(false); // reset mode when original navigation
											// mode was one of the parallel modes.
		}

		super.setNavigationType(mode);
		switch (mode) {
		case WALK:
			universe.getViewingPlatform().setViewPlatformBehavior(walkBehavior);
			break;
		case ORBIT:
			universe.getViewingPlatform().setViewPlatformBehavior(orbitBehavior);
			break;
		case ORBIT_PARALLEL:
			setParallelPerspective(true);
			universe.getViewingPlatform().setViewPlatformBehavior(
					orbitBehaviorPP);
			break;
		// Draw and select modes remove the view-platform behavior so that mouse input no longer
		// moves the camera.
		case DRAW:
			universe.getViewingPlatform().setViewPlatformBehavior(null);
			break;
		case SELECT:
			universe.getViewingPlatform().setViewPlatformBehavior(null);
			break;
		}
	}

	/**
	 * set the paralelPerspective to on or off
	 * 
	 * @param parallel
	 *            <code>true</code> if the perspective is set to parallel
	 *            projection. <code>false</code> if the perspective is set to
	 *            perspective
	 */
	private void setParallelPerspective(boolean parallel) {
		if (parallel) {
			Transform3D t1 = new Transform3D();
			// The current modelScale is applied to the scale group before switching the
			// projection, so the model appears at the stored scale.
			t1.setScale(modelScale);
			modelScaleGroup.setTransform(t1);
			parallelMode = true;
			getView().setProjectionPolicy(View.PARALLEL_PROJECTION);
		} else {
			parallelMode = false;
			getView().setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
			// Going back to perspective drops the scaling entirely; the stored factor becomes 1.
			resetModelScale(); // reset the modelScale to default-value;
		}
	}

	/**
	 * Turned on/off the headligth.
	 * 
	 * @param state
	 */
	public void switchLightOn(boolean state) {
		headlight.setEnable(state);
		headlightOnOff = state;
	}

	/**
	 * Sets the visibility of the origin coordinate system.
	 * 
	 * @param visible
	 */
	public void setOriginVisible(boolean visible) {
		mOrigin.setVisible(visible);
	}

	public void initWireFramedModelCancelled() {
		// Turns edge view off through the view controller, so the controller's state and the view
		// stay in step.
		Kernel.getViewController().setEdgeViewEnabled(false, null);
	}

	public void setEdgeView(boolean isEnabled) {
		if (isEnabled) {
			// objects without edge shapes get their wire frame created first
			HashSet<CadObjectJ3D> cadObjects = new HashSet<CadObjectJ3D>();
			for (ApplicationModelNode node : Kernel.getApplicationModelRoot()
					.getNodes()) {
				for (CadObject object : node.getCadObjectModel()
						.getCadObjects()) {
					CadObjectJ3D cadObject = (CadObjectJ3D) object;
					if (cadObject.getSolidShapes().size() > 0
							&& cadObject.getEdgeShapes().size() == 0)
						cadObjects.add(cadObject);
					else
						cadObject
								.setVisible(
										cadObject
												.isVisible(CadObject.VisualizationMode.SOLID_SHAPES),
										CadObject.VisualizationMode.EDGE_SHAPES);
				}
			}
			if (cadObjects.size() > 0)
				MbhWireFramedShapeCreator.initializeWireFramedModel(this,
						cadObjects);
		} else {
			for (ApplicationModelNode node : Kernel.getApplicationModelRoot()
					.getNodes()) {
				for (CadObject object : node.getCadObjectModel()
						.getCadObjects()) {
					CadObjectJ3D cadObject = (CadObjectJ3D) object;
					// Edges are hidden only where the solids are visible.
					if (cadObject.isVisible(CadObject.VisualizationMode.SOLID_SHAPES))
						cadObject.setVisible(isEnabled,
								CadObject.VisualizationMode.EDGE_SHAPES);
				}
			}
		}
	}

	/**
	 * Getter for the headlight status.
	 * 
	 * @return <code>true</code> if the headlight is on.
	 **/
	public boolean getLightState() {
		return headlightOnOff;
	}

	/**
	 * Gets whether the origin coordinate system is visible.
	 * 
	 * @return <code>true</code> if the origin is visible
	 */
	public boolean isOriginVisible() {
		return mOrigin.isVisible();
	}

	public OrbitBehavior getOrbitBehavior() {
		return orbitBehavior;
	}

	public Hashtable<String, CadObject> getCadObjectMap() {
		// Returns the table itself, so changes made by the caller affect this view.
		return namedObject3Ds;
	}

	/**
	 * Captures the image shown on the canvas and saves it to disk or prints
	 * it.
	 */
	public void captureImage() {
		// The raster covers the whole canvas, from (0,0) at its current width and height. Reading
		// it fills a BufferedImage of the same size.
		Raster ras = new Raster(new Point3f(
				-1f, -1f, -1f),
				Raster.RASTER_COLOR, 0, 0, getWidth(),
				getHeight(), new ImageComponent2D(
						ImageComponent2D.FORMAT_RGB,
						new BufferedImage(getWidth(), getHeight(),
								BufferedImage.TYPE_INT_RGB)), null);

		getGraphicsContext3D().readRaster(ras);

		img = ras.getImage().getImage();

		if (saveJPEG_) { // saveJPEG
			try {
				// In restricted access mode no file dialog is shown and nothing is saved, but img
				// still holds the captured image.
				if (Kernel.getApplicationController().isRestrictedAccessMode())
					return;
				JFileChooser chooser = new JFileChooser(".");
				chooser.setDialogTitle("Save SnapShot");
				// The suggested name is padded to three digits, for example SnapShot_001.jpg, then
				// SnapShot_002.jpg after a successful save.
				chooser.setSelectedFile(new File("SnapShot_"
						+ String.format("%1$03d", nextImageNr) + ".jpg"));
				chooser.setFileFilter(new JpgFileFilter());
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				int returnVal = chooser.showSaveDialog(this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					OutputStream out = new FileOutputStream(chooser
							.getSelectedFile());
					// The finally block closes the stream even when writing fails. The exception
					// then reaches the catch below and is reported as an error message.
					try {
						ImageIO.write(img, "jpeg", out);
						writeJPEG_ = false;
					} finally {
						out.close();
					}
					// The counter advances only after an approved save, so cancelling keeps the
					// same suggested name.
					nextImageNr++;
					return;
				}

				writeJPEG_ = false;
				return;

			} catch (Exception e) {
				Kernel.getApplicationController().showErrorMessage(
						"Error while saving snapshot!", e);
				return;
			}
		} else {
			// Without the save flag, the captured image goes to the inherited print path instead.
			printMethod();
			writeJPEG_ = false;
			return;
		}
	}

	public void drawObject(Graphics2D g2d) {
		try {
			// Draws the last captured image at the top-left corner without scaling. Any exception
			// is only printed.
			g2d.drawImage(img, new AffineTransform(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // drawObject()
}
