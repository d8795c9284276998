/* Stands in for the apstex IFC toolbox (not served by any registry): the Java3D canvas of the IFC 3D view. It holds the scene
 * graph parts its subclasses build in initialize (called once, when the canvas is first shown or by
 * ensureInitialized): rootBranch holding the scene, tg holding modelBranch where the models go, the
 * clip node, grid and picking; it answers fitting the camera to objects, picking tests, snapshots and
 * printing, and shows selected objects in the selection appearance.
 */
package com.apstex.gui.core.j3d.views.view3d;

import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.j3d.model.cadobjectmodel.CadObjectJ3D;
import com.apstex.gui.core.j3d.util.j3d.CoordGrid;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.applicationmodel.ApplicationModelNode;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.gui.core.model.selectionmodel.SelectionModelListener;
import com.apstex.j3d.loaders.Scene;
import com.apstex.j3d.utils.pickfast.PickCanvas;
import com.apstex.j3d.utils.universe.SimpleUniverse;
import com.apstex.javax.media.j3d.BoundingBox;
import com.apstex.javax.media.j3d.BranchGroup;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.media.j3d.TransformGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.media.j3d.Background;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.ModelClip;
import javax.media.j3d.Screen3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

public abstract class Ifc3DViewJ3D extends Canvas3D implements SelectionModelListener
{
	private static final long serialVersionUID = 1L;

	protected SimpleUniverse universe;
	protected javax.media.j3d.TransformGroup viewTransform;
	protected TransformGroup sceneTransform;
	protected final TransformGroup tg = new TransformGroup();
	protected final Transform3D trans = new Transform3D();
	protected final Transform3D initialPerspective = new Transform3D();
	protected final BranchGroup rootBranch = new BranchGroup();
	protected final BranchGroup modelBranch = new BranchGroup();
	protected final BranchGroup maskBranch = new BranchGroup();
	protected final ModelClip clipNode = new ModelClip();
	protected CoordGrid grid;
	protected BoundingBox modelBounds;
	protected CadObjectJ3D visualGlobalBoundingBox;
	public final PickCanvas pickCanvas;
	/** Whether adding models fits grid and camera to them. */
	protected boolean resetViewAfterAddingNewNodes = true;
	/** Whether captureImage saves the image (else it prints it). */
	protected boolean saveJPEG_;
	/** Set while an image is to be captured after the next frame. */
	protected boolean writeJPEG_;

	private final Color mBackgroundColor;
	private final boolean[] mClipEnables = new boolean[6];
	private final Vector4d[] mClipPlanes = new Vector4d[6];
	private boolean mInitialized;
	private ViewController.NavigationMode mNavigationType = ViewController.NavigationMode.ORBIT;

	public Ifc3DViewJ3D(GraphicsConfiguration pConfiguration, Color pBackgroundColor, boolean pOffScreen)
	{
		super(pConfiguration != null ? pConfiguration : com.sun.j3d.utils.universe.SimpleUniverse.getPreferredConfiguration(), pOffScreen);
		mBackgroundColor = pBackgroundColor;
		pickCanvas = new PickCanvas(this, rootBranch);
		modelBranch.setCapability(BranchGroup.ALLOW_DETACH);
	}

	/** Builds the universe and scene graph of the view (with the background colour, null: gradient). */
	protected abstract void initialize(Color pBackgroundColor);

	public abstract CameraAnimationJ3D getCameraAnimation();

	public abstract RotationPointManagerJ3D getRotationPointManager();

	public abstract void resetView();

	public abstract void resetModelScale();

	/** Zooms the model in (positive) or out (negative). */
	public abstract void scaleModel(double pZoom);

	public abstract void zoomToFitBounds(BoundingBox pBounds);

	public abstract void setXview(boolean pInPositiveXDirection);

	public abstract void setYview(boolean pInPositiveYDirection);

	public abstract void setZview(boolean pInPositiveZDirection);

	public abstract void setXYview(boolean pInPositiveXDirection, boolean pInPositiveYDirection);

	public abstract void setEdgeView(boolean pEnabled);

	public abstract void setOriginVisible(boolean pVisible);

	/** Reads the rendered image (after the frame in which writeJPEG_ was set). */
	public abstract void captureImage();

	/** Draws the captured image. */
	public abstract void drawObject(Graphics2D pGraphics);

	/** Builds the view once (initialize); later calls do nothing. */
	public synchronized void ensureInitialized()
	{
		if (!mInitialized)
		{
			mInitialized = true;
			initialize(mBackgroundColor);
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		ensureInitialized();
	}

	@Override
	public void postSwap()
	{
		super.postSwap();
		if (writeJPEG_)
			captureImage();
	}

	/** Puts the background into the scene (before the scene is live). */
	public void setBackground(Background pBackground)
	{
		rootBranch.addChild(pBackground);
	}

	public void putSceneInVWorld(Scene pScene, double pScale)
	{
		putSceneInVWorld(pScene, pScale, true);
	}

	/**
	 * Adds the scene's group, scaled, to the model branch.
	 *
	 * @param pFit whether the camera is then fitted to all objects
	 */
	public void putSceneInVWorld(Scene pScene, double pScale, boolean pFit)
	{
		BranchGroup branch = new BranchGroup();
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		branch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		TransformGroup scale = new TransformGroup();
		scale.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		Transform3D t = new Transform3D();
		t.setScale(pScale);
		scale.setTransform(t);
		scale.addChild(pScene.getSceneGroup());
		branch.addChild(scale);
		modelBranch.addChild(branch);
		if (pFit)
			zoomToFitAll();
	}

	/** Switches every clip plane off. */
	public void resetModelClipping()
	{
		for (int i = 0; i < 6; i++)
		{
			mClipEnables[i] = false;
			// the default planes of a ModelClip: the faces of the cube -1..1
			mClipPlanes[i] = new Vector4d(i / 2 == 0 ? 1 - 2 * (i % 2) : 0, i / 2 == 1 ? 1 - 2 * (i % 2) : 0, i / 2 == 2 ? 1 - 2 * (i % 2) : 0, -1);
		}
		clipNode.setEnables(mClipEnables);
	}

	/** @return whether an enabled clip plane cuts the point away (ax+by+cz+d > 0) */
	public boolean isClipped(Point3d pPoint)
	{
		for (int i = 0; i < 6; i++)
			if (mClipEnables[i]
					&& mClipPlanes[i].x * pPoint.x + mClipPlanes[i].y * pPoint.y + mClipPlanes[i].z * pPoint.z + mClipPlanes[i].w > 0)
				return true;
		return false;
	}

	/** @return whether the point (virtual world) lies in front of the camera */
	public boolean isInfront(Point3d pPoint)
	{
		Transform3D camera = new Transform3D();
		viewTransform.getTransform(camera);
		Vector3d eye = new Vector3d();
		camera.get(eye);
		Vector3d direction = new Vector3d(0, 0, -1);
		camera.transform(direction);
		return (pPoint.x - eye.x) * direction.x + (pPoint.y - eye.y) * direction.y + (pPoint.z - eye.z) * direction.z > 0;
	}

	public void setNavigationType(ViewController.NavigationMode pNavigationType)
	{
		mNavigationType = pNavigationType;
	}

	public ViewController.NavigationMode getNavigationType()
	{
		return mNavigationType;
	}

	public void zoomToFitAll()
	{
		List<CadObject> all = new ArrayList<CadObject>();
		for (ApplicationModelNode node : Kernel.getApplicationModelRoot().getNodes())
			for (CadObject cadObject : node.getCadObjectModel().getCadObjects())
				if (cadObject.isVisible())
					all.add(cadObject);
		BoundingBox bounds = getBounds(all);
		zoomToFitBounds(bounds != null ? bounds : modelBounds);
	}

	public void zoomToFitObject(CadObject pCadObject)
	{
		zoomToFitBounds(getBounds(List.of(pCadObject)));
	}

	public void zoomToFitObjects(Collection<?> pCadObjects)
	{
		zoomToFitBounds(getBounds(pCadObjects));
	}

	/** @return the virtual world box around the objects and the objects they contain, null if none has solids */
	private BoundingBox getBounds(Collection<?> pCadObjects)
	{
		BoundingBox result = null;
		List<Object> objects = new ArrayList<Object>(pCadObjects);
		for (int i = 0; i < objects.size(); i++)
		{
			if (!(objects.get(i) instanceof CadObjectJ3D))
				continue;
			CadObjectJ3D cadObject = (CadObjectJ3D)objects.get(i);
			collectChildren(cadObject, objects);
			BoundingBox box = cadObject.getBoundingBox();
			if (box == null)
				continue;
			Transform3D t = new Transform3D();
			cadObject.getLocalToVworld(t);
			box.transform(t);
			if (result == null)
				result = box;
			else
				result.combine(box);
		}
		return result;
	}

	private static void collectChildren(javax.media.j3d.Group pGroup, List<Object> pObjects)
	{
		for (java.util.Enumeration<?> e = pGroup.getAllChildren(); e.hasMoreElements();)
		{
			Object child = e.nextElement();
			if (child instanceof CadObjectJ3D)
				pObjects.add(child);
			else if (child instanceof javax.media.j3d.Group)
				collectChildren((javax.media.j3d.Group)child, pObjects);
		}
	}

	/** Shows selected objects in the selection appearance. */
	@Override
	public void selectionChanged(Collection<?> pObjects, boolean pSelected)
	{
		for (Object object : pObjects)
			if (object instanceof CadObject)
				((CadObject)object).setSelected(pSelected);
	}

	/** @return the view as an image of the canvas size, rendered off screen */
	public BufferedImage createSnapshot()
	{
		int width = Math.max(getWidth(), 1), height = Math.max(getHeight(), 1);
		Canvas3D offScreen = new Canvas3D(com.sun.j3d.utils.universe.SimpleUniverse.getPreferredConfiguration(), true);
		Screen3D screen = offScreen.getScreen3D();
		screen.setSize(width, height);
		screen.setPhysicalScreenWidth(getScreen3D().getPhysicalScreenWidth() * width / Math.max(getScreen3D().getSize().width, 1));
		screen.setPhysicalScreenHeight(getScreen3D().getPhysicalScreenHeight() * height / Math.max(getScreen3D().getSize().height, 1));
		offScreen.setOffScreenBuffer(new ImageComponent2D(ImageComponent.FORMAT_RGB, new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)));
		getView().addCanvas3D(offScreen);
		try
		{
			offScreen.renderOffScreenBuffer();
			offScreen.waitForOffScreenRendering();
			return offScreen.getOffScreenBuffer().getImage();
		}
		finally
		{
			getView().removeCanvas3D(offScreen);
		}
	}

	/** Prints the captured image (drawObject) on a page chosen in the print dialog. */
	public void printMethod()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this::print);
		if (job.printDialog())
			try
			{
				job.print();
			}
			catch (PrinterException e)
			{
				Kernel.getApplicationController().showErrorMessage("Error while printing!", e);
			}
	}

	/** Printable: one page with the captured image, scaled into the printable area. */
	public int print(Graphics pGraphics, PageFormat pFormat, int pPage)
	{
		if (pPage > 0)
			return Printable.NO_SUCH_PAGE;
		Graphics2D g = (Graphics2D)pGraphics;
		g.translate(pFormat.getImageableX(), pFormat.getImageableY());
		double scale = Math.min(pFormat.getImageableWidth() / Math.max(getWidth(), 1), pFormat.getImageableHeight() / Math.max(getHeight(), 1));
		g.scale(scale, scale);
		drawObject(g);
		return Printable.PAGE_EXISTS;
	}
}
