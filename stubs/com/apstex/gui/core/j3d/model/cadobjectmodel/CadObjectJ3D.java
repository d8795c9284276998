/* Stands in for the apstex IFC toolbox (not served by any registry): the Java3D node of a displayed object: its solid and
 * edge shapes (each shown or hidden), the objects it contains (e.g. the elements of a storey), its
 * selection, transparency and highlight.
 */
package com.apstex.gui.core.j3d.model.cadobjectmodel;

import com.apstex.gui.core.controller.ViewController;
import com.apstex.gui.core.kernel.Kernel;
import com.apstex.gui.core.model.cadobjectmodel.CadObject;
import com.apstex.javax.media.j3d.BoundingBox;
import com.apstex.javax.media.j3d.BranchGroup;
import com.apstex.javax.media.j3d.Switch;
import com.apstex.javax.media.j3d.Transform3D;
import com.apstex.javax.media.j3d.TransformGroup;
import com.apstex.step.core.ClassInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class CadObjectJ3D extends BranchGroup implements CadObject
{
	private static final int SOLIDS = 0;
	private static final int EDGES = 1;
	private static Material sSelectedMaterial = new Material(new Color3f(0.6f, 0.6f, 0), new Color3f(0.6f, 0.6f, 0),
			new Color3f(1, 1, 0), new Color3f(1, 1, 1), 64);

	private final ClassInterface mIfcObject;
	private final TransformGroup mPosition = new TransformGroup();
	private final Switch mSwitch = new Switch();
	private final BranchGroup mSolids = createGroup();
	private final BranchGroup mEdges = createGroup();
	private final BranchGroup mChildren = createGroup();
	private final List<MultiAppearanceShape3D> mSolidShapes = new ArrayList<MultiAppearanceShape3D>();
	private final List<EdgeShapeJ3D> mEdgeShapes = new ArrayList<EdgeShapeJ3D>();
	private BoundingBox mBounds;
	private boolean mVisible = true;
	private boolean mSelected;
	private boolean mTransparent;
	private Color mHighlight;

	public CadObjectJ3D()
	{
		this(null);
	}

	public CadObjectJ3D(ClassInterface pIfcObject)
	{
		mIfcObject = pIfcObject;
		setCapability(ALLOW_DETACH);
		setCapability(ALLOW_CHILDREN_READ);
		setCapability(ALLOW_LOCAL_TO_VWORLD_READ);
		setCapability(ALLOW_BOUNDS_READ);
		mPosition.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		mPosition.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		mPosition.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		mSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
		mSwitch.setCapability(Switch.ALLOW_SWITCH_READ);
		mSwitch.setCapability(Switch.ALLOW_CHILDREN_READ);
		mSwitch.setWhichChild(Switch.CHILD_MASK);
		mSwitch.addChild(mSolids);
		mSwitch.addChild(mEdges);
		mSwitch.setChildMask(mask(true, false));
		mPosition.addChild(mSwitch);
		addChild(mPosition);
		addChild(mChildren);
	}

	private static BranchGroup createGroup()
	{
		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		group.setCapability(BranchGroup.ALLOW_DETACH);
		return group;
	}

	private static BitSet mask(boolean pSolids, boolean pEdges)
	{
		BitSet mask = new BitSet(2);
		mask.set(SOLIDS, pSolids);
		mask.set(EDGES, pEdges);
		return mask;
	}

	/** The selected objects take this material. */
	public static void setSelectedAppearance(Material pMaterial)
	{
		sSelectedMaterial = pMaterial;
	}

	@Override
	public ClassInterface getIfcObject()
	{
		return mIfcObject;
	}

	/** Adds a shape to the solids (a MultiAppearanceShape3D counts among the solid shapes). */
	public synchronized void addShape3D(Shape3D pShape)
	{
		if (pShape instanceof MultiAppearanceShape3D)
		{
			mSolidShapes.add((MultiAppearanceShape3D)pShape);
			update((MultiAppearanceShape3D)pShape);
		}
		if (pShape.getGeometry() instanceof GeometryArray)
			addBounds((GeometryArray)pShape.getGeometry());
		addNode(pShape);
	}

	/** Adds a node shown and hidden with the solids. */
	public synchronized void addNode(Node pNode)
	{
		add(mSolids, pNode);
	}

	/** Adds a contained object (its visibility is its own). */
	public synchronized void addChildObject(CadObjectJ3D pChild)
	{
		add(mChildren, pChild);
	}

	public synchronized void addEdgeShape(EdgeShapeJ3D pShape)
	{
		mEdgeShapes.add(pShape);
		add(mEdges, pShape);
		setVisible(mVisible);
	}

	private void add(Group pGroup, Node pNode)
	{
		if (pGroup.isLive() && !(pNode instanceof javax.media.j3d.BranchGroup))
		{
			BranchGroup branch = createGroup();
			branch.addChild(pNode);
			pNode = branch;
		}
		pGroup.addChild(pNode);
	}

	private void addBounds(GeometryArray pGeometry)
	{
		Point3d point = new Point3d();
		Transform3D position = new Transform3D();
		mPosition.getTransform(position);
		for (int i = 0; i < pGeometry.getVertexCount(); i++)
		{
			pGeometry.getCoordinate(i, point);
			position.transform(point);
			if (mBounds == null)
				mBounds = new BoundingBox(point, point);
			else
				mBounds.combine(point);
		}
	}

	public List<MultiAppearanceShape3D> getSolidShapes()
	{
		return new ArrayList<MultiAppearanceShape3D>(mSolidShapes);
	}

	public List<EdgeShapeJ3D> getEdgeShapes()
	{
		return new ArrayList<EdgeShapeJ3D>(mEdgeShapes);
	}

	/** @return the box around the solids in the coordinates of this node, null without solids */
	public BoundingBox getBoundingBox()
	{
		return mBounds != null ? new BoundingBox(mBounds) : null;
	}

	public void setPosition(Point3d pPosition)
	{
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(pPosition));
		mPosition.setTransform(transform);
	}

	/** Also answers for a node not yet in a live scene (the transforms of its parents multiplied). */
	@Override
	public void getLocalToVworld(javax.media.j3d.Transform3D pTransform)
	{
		if (isLive())
		{
			super.getLocalToVworld(pTransform);
			return;
		}
		pTransform.setIdentity();
		for (Node node = getParent(); node != null; node = node.getParent())
			if (node instanceof javax.media.j3d.TransformGroup)
			{
				javax.media.j3d.Transform3D t = new javax.media.j3d.Transform3D();
				((javax.media.j3d.TransformGroup)node).getTransform(t);
				pTransform.mul(t, pTransform);
			}
	}

	@Override
	public boolean isVisible()
	{
		return mVisible;
	}

	public synchronized boolean isVisible(VisualizationMode pMode)
	{
		return mSwitch.getChildMask().get(pMode == VisualizationMode.SOLID_SHAPES ? SOLIDS : EDGES);
	}

	/** Shows the solids (unless the view shows wire frames) and the edges (if the view shows them). */
	@Override
	public synchronized void setVisible(boolean pVisible)
	{
		mVisible = pVisible;
		ViewController viewController = Kernel.getViewController();
		boolean wireFramed = viewController.isWireFramedViewEnabled();
		mSwitch.setChildMask(mask(pVisible && !wireFramed, pVisible && (wireFramed || viewController.isEdgeViewEnabled())));
	}

	public synchronized void setVisible(boolean pVisible, VisualizationMode pMode)
	{
		BitSet mask = mSwitch.getChildMask();
		mask.set(pMode == VisualizationMode.SOLID_SHAPES ? SOLIDS : EDGES, pVisible);
		mSwitch.setChildMask(mask);
	}

	@Override
	public boolean isTransparent()
	{
		return mTransparent;
	}

	@Override
	public synchronized void setTransparent(boolean pTransparent)
	{
		mTransparent = pTransparent;
		updateAll();
	}

	@Override
	public boolean isSelected()
	{
		return mSelected;
	}

	@Override
	public synchronized void setSelected(boolean pSelected)
	{
		mSelected = pSelected;
		updateAll();
	}

	@Override
	public synchronized void colorize(Color pColor)
	{
		mHighlight = pColor;
		updateAll();
	}

	private void updateAll()
	{
		for (MultiAppearanceShape3D shape : mSolidShapes)
			update(shape);
	}

	private void update(MultiAppearanceShape3D pShape)
	{
		pShape.update(mSelected, sSelectedMaterial, mTransparent, mHighlight);
	}

	@Override
	public String toString()
	{
		return mIfcObject != null ? mIfcObject.getClassName() + " #" + mIfcObject.getStepLineNumber() : super.toString();
	}
}
