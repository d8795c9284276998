package com.dradaren.ancoGraphics.j3d;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import com.sun.j3d.utils.geometry.Text2D;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MCollisionCube;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MAppearance;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.j3d.shapes.I_3dShape;

/**
 * Base of the elements of a 3D draw list. The element's scene is a detachable branch group
 * holding a switch (visibility) and a transform group into which {@link #createShape3d()} of the
 * subclass puts its nodes through {@link #add3dSceneNode(Node)}. The scene nodes are not
 * serialized; they are built again by createShape3d() after a project is loaded.
 */
public class A3dGraphicsElement extends ADefaultGraphicElement implements I_GraphicElement3D, I_Editable3d, Observer
{
	static final long serialVersionUID = 2880325937516738612L;

	/** The point by which the element is placed and moved. */
	protected APoint3d mAnchorPoint = new APoint3d();

	/** Extent in z (x and y are kept by the 2D base). */
	protected int mMinZ = Integer.MAX_VALUE;
	protected int mMaxZ = Integer.MIN_VALUE;

	/** The 2D views of the element's shapes. */
	protected ArrayList<I_3dShape> m3dShapeList = new ArrayList<I_3dShape>();

	private int mAction = ACTION_NONE;
	private int mCurrentPlan = 4;

	private transient BranchGroup mBranchGroup = null;
	private transient Switch mSwitch = null;
	private transient TransformGroup mTransformGroup = null;
	private transient MAppearance m3dAppearance = null;

	public A3dGraphicsElement()
	{
		super();
	}

	// ---- scene ----------------------------------------------------------------------------

	/** Builds the element's scene; subclasses add their nodes after calling this. */
	public void createShape3d()
	{
		createBranchGroup();
	}

	/** Creates new, empty scene groups (the old ones are taken out of the scene first). */
	protected void createBranchGroup()
	{
		detachScene();
		mBranchGroup = new BranchGroup();
		mBranchGroup.setCapability(BranchGroup.ALLOW_DETACH);
		mBranchGroup.setCapability(Group.ALLOW_CHILDREN_READ);
		mBranchGroup.setCapability(Group.ALLOW_CHILDREN_WRITE);
		mBranchGroup.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		mBranchGroup.setCapability(Node.ALLOW_BOUNDS_READ);
		mBranchGroup.setUserData(this);
		mSwitch = new Switch(isVisible() ? Switch.CHILD_ALL : Switch.CHILD_NONE);
		mSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
		mSwitch.setCapability(Group.ALLOW_CHILDREN_READ);
		mTransformGroup = new TransformGroup();
		mTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		mTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		mTransformGroup.setCapability(Group.ALLOW_CHILDREN_READ);
		mTransformGroup.setCapability(Group.ALLOW_CHILDREN_WRITE);
		mTransformGroup.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		mTransformGroup.setCapability(Node.ALLOW_BOUNDS_READ);
		mSwitch.addChild(mTransformGroup);
		mBranchGroup.addChild(mSwitch);
	}

	/** Adds a node to the element's transform group; a node held elsewhere is moved here. */
	public void add3dSceneNode(Node pNode)
	{
		if(pNode == null)
		{
			return;
		}
		if(mTransformGroup == null)
		{
			createBranchGroup();
		}
		Node parent = pNode.getParent();
		if(parent instanceof Group)
		{
			((Group)parent).removeChild(pNode);
		}
		allowOutlineRead(pNode);
		mTransformGroup.addChild(pNode);
	}

	/** Lets the plan outline read the node's transforms and geometry once the scene is live. */
	private static void allowOutlineRead(Node pNode)
	{
		if(pNode.isLive() || pNode.isCompiled())
		{
			return;
		}
		if(pNode instanceof Group)
		{
			allow(pNode, Group.ALLOW_CHILDREN_READ);
			for(int ii = 0; ii < ((Group)pNode).numChildren(); ii++)
			{
				allowOutlineRead(((Group)pNode).getChild(ii));
			}
		}
		if(pNode instanceof TransformGroup)
		{
			allow(pNode, TransformGroup.ALLOW_TRANSFORM_READ);
		}
		if(pNode instanceof Switch)
		{
			allow(pNode, Switch.ALLOW_SWITCH_READ);
		}
		if(pNode instanceof Shape3D)
		{
			Shape3D shape = (Shape3D)pNode;
			allow(shape, Shape3D.ALLOW_GEOMETRY_READ);
			allow(shape, Shape3D.ALLOW_APPEARANCE_READ);
			for(int ii = 0; ii < shape.numGeometries(); ii++)
			{
				Geometry geometry = shape.getGeometry(ii);
				for(int bit : new int[] {GeometryArray.ALLOW_COUNT_READ, GeometryArray.ALLOW_FORMAT_READ,
						GeometryArray.ALLOW_COORDINATE_READ, GeometryArray.ALLOW_REF_DATA_READ})
				{
					allow(geometry, bit);
				}
			}
			Appearance appearance = shape.getAppearance();
			allow(appearance, Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
			if(appearance != null)
			{
				allow(appearance.getTransparencyAttributes(), TransparencyAttributes.ALLOW_VALUE_READ);
			}
		}
	}

	private static void allow(SceneGraphObject pObject, int pBit)
	{
		// shared parts (e.g. the geometry of primitives) may be live already with the bit set
		if(pObject != null && !pObject.getCapability(pBit) && !pObject.isLive() && !pObject.isCompiled())
		{
			pObject.setCapability(pBit);
		}
	}

	/** The root of the element's scene, added to the canvas by the draw list. */
	public Node getShape3d()
	{
		if(mBranchGroup == null)
		{
			createShape3d();
		}
		return mBranchGroup;
	}

	public TransformGroup getTransformGroup()
	{
		return mTransformGroup;
	}

	public boolean isLive()
	{
		return mBranchGroup != null && mBranchGroup.isLive();
	}

	/** Takes the element's scene out of the canvas. */
	protected void detachScene()
	{
		if(mBranchGroup != null && mBranchGroup.getParent() != null)
		{
			if(mBranchGroup.isLive())
			{
				mBranchGroup.detach();
			}
			else
			{
				((Group)mBranchGroup.getParent()).removeChild(mBranchGroup);
			}
		}
	}

	public MAppearance get3dAppearance()
	{
		return m3dAppearance;
	}

	public void set3dAppearance(MAppearance pAppearance)
	{
		m3dAppearance = pAppearance;
	}

	public ArrayList<I_3dShape> get3dShapeList()
	{
		return m3dShapeList;
	}

	/** Removes the element from the scene; with pDeleteObject its scene nodes are dropped too. */
	public void delete(boolean pDeleteObject)
	{
		detachScene();
		if(pDeleteObject)
		{
			mBranchGroup = null;
			mSwitch = null;
			mTransformGroup = null;
		}
	}

	public void delete()
	{
		delete(true);
	}

	@Override
	public void setVisible(boolean pVisible)
	{
		super.setVisible(pVisible);
		if(mSwitch != null)
		{
			mSwitch.setWhichChild(pVisible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
		}
	}

	/** A layer the element observes was switched on or off. */
	public void update(Observable pObservable, Object pArgument)
	{
		if(pObservable instanceof MLayerDAO)
		{
			setVisible(((MLayerDAO)pObservable).isVisible());
		}
	}

	// ---- I_GraphicElement3D, I_Editable3d ---------------------------------------------------

	public APoint3d getAnchorPoint()
	{
		return mAnchorPoint;
	}

	public void setAnchorPoint(APoint3d pAnchorPoint)
	{
		mAnchorPoint = pAnchorPoint;
	}

	public void setAction(int pAction)
	{
		mAction = pAction;
	}

	public int getAction()
	{
		return mAction;
	}

	public void setCurrentPlan(int pCurrentPlan)
	{
		mCurrentPlan = pCurrentPlan;
	}

	public int getCurrentPlan()
	{
		return mCurrentPlan;
	}

	public int getMinZ()
	{
		return mMinZ;
	}

	public int getMaxZ()
	{
		return mMaxZ;
	}

	/** Starts a move: the distance of the anchor to the picked point is kept. */
	public void pick(Point3f pWorldPoint)
	{
		mAnchorPoint.setDifferenceToWorldPoint(pWorldPoint);
	}

	public void drag(Point3f pWorldPoint)
	{
		mAnchorPoint.setToWorldPoint(pWorldPoint);
	}

	public void drop(Point3f pWorldPoint)
	{
		mAnchorPoint.setToWorldPoint(pWorldPoint);
	}

	public Node collisionEntry(Node pOtherObject)
	{
		return null;
	}

	public Node collisionMovement(Node pOtherObject)
	{
		return null;
	}

	public Node collisionExit(Node pOtherObject)
	{
		return null;
	}

	public Node getSelectionSensorShape()
	{
		return null;
	}

	public Bounds getCollisionBounds()
	{
		return mBranchGroup == null ? null : mBranchGroup.getBounds();
	}

	public double[] getMeasuringBasisPoint()
	{
		return mAnchorPoint.getPointAsArray();
	}

	public double[] getLocationBasisPoint()
	{
		return null;
	}

	/** Opens the element's properties in the application frame. */
	public boolean showProperties(MouseEvent pEvent, MRubberband pRubberband)
	{
		showProperties(ALibGlobals.getFrame() instanceof Frame ? (Frame)ALibGlobals.getFrame() : null);
		return true;
	}

	// ---- 2D views ---------------------------------------------------------------------------

	/** Draws the view of the current plan: 1 = XY, 2 = YZ, 3 = XZ. */
	@Override
	public void drawElement(Graphics2D pG2D)
	{
		drawElement(pG2D, mCurrentPlan);
	}

	/** Draws the view of a plan: 1 = XY, 2 = YZ, 3 = XZ. */
	public void drawElement(Graphics2D pG2D, int pPlan)
	{
		switch(pPlan)
		{
			case 2:
				drawElementYZ(pG2D);
				break;
			case 3:
				drawElementXZ(pG2D);
				break;
			default:
				drawElementXY(pG2D);
		}
	}

	protected void drawElementXY(Graphics2D pG2D)
	{
		for(I_3dShape shape : m3dShapeList)
		{
			shape.drawXY(pG2D);
		}
		drawOutline(pG2D, 1);
	}

	protected void drawElementYZ(Graphics2D pG2D)
	{
		for(I_3dShape shape : m3dShapeList)
		{
			shape.drawYZ(pG2D);
		}
		drawOutline(pG2D, 2);
	}

	protected void drawElementXZ(Graphics2D pG2D)
	{
		for(I_3dShape shape : m3dShapeList)
		{
			shape.drawXZ(pG2D);
		}
		drawOutline(pG2D, 3);
	}

	/**
	 * An element without 2D views draws the projection of its 3D scene on the plan: the lines of
	 * its line geometry and the outline (convex hull) of each body. Sensors, texts and
	 * dimension lines are left out.
	 */
	private void drawOutline(Graphics2D pG2D, int pPlan)
	{
		if(m3dShapeList.isEmpty() && mTransformGroup != null)
		{
			Path2D.Double path = new Path2D.Double();
			addOutline(mTransformGroup, new Transform3D(), pPlan == 2 ? 2 : 0, pPlan == 3 ? 2 : 1, path);
			pG2D.draw(path);
		}
	}

	private static void addOutline(Node pNode, Transform3D pTransform, int pH, int pV, Path2D pPath)
	{
		try
		{
			if(pNode instanceof MCollisionCube || pNode instanceof MDimensionLine || pNode instanceof MDimensionLinePoint
					|| pNode instanceof OrientedShape3D || pNode instanceof Text2D
					|| (pNode instanceof Switch && ((Switch)pNode).getWhichChild() == Switch.CHILD_NONE))
			{
				return;
			}
			Transform3D transform = pTransform;
			if(pNode instanceof TransformGroup)
			{
				Transform3D local = new Transform3D();
				((TransformGroup)pNode).getTransform(local);
				transform = new Transform3D(pTransform);
				transform.mul(local);
			}
			if(pNode instanceof Group)
			{
				for(int ii = 0; ii < ((Group)pNode).numChildren(); ii++)
				{
					addOutline(((Group)pNode).getChild(ii), transform, pH, pV, pPath);
				}
			}
			else if(pNode instanceof Shape3D && !isTransparent(((Shape3D)pNode).getAppearance()))
			{
				for(int ii = 0; ii < ((Shape3D)pNode).numGeometries(); ii++)
				{
					if(((Shape3D)pNode).getGeometry(ii) instanceof GeometryArray)
					{
						addOutline((GeometryArray)((Shape3D)pNode).getGeometry(ii), transform, pH, pV, pPath);
					}
				}
			}
		}
		catch(CapabilityNotSetException ex)
		{
			// a part that was live before it came to the element cannot be read: it is left out
		}
	}

	private static boolean isTransparent(Appearance pAppearance)
	{
		TransparencyAttributes ta = pAppearance == null ? null : pAppearance.getTransparencyAttributes();
		return ta != null && ta.getTransparency() >= 1f;
	}

	private static void addOutline(GeometryArray pGeometry, Transform3D pTransform, int pH, int pV, Path2D pPath)
	{
		double[] coordinates;
		int format = pGeometry.getVertexFormat();
		if((format & GeometryArray.INTERLEAVED) != 0)
		{
			return;
		}
		if((format & GeometryArray.BY_REFERENCE) == 0)
		{
			coordinates = new double[3 * pGeometry.getVertexCount()];
			pGeometry.getCoordinates(0, coordinates);
		}
		else if(pGeometry.getCoordRefDouble() != null)
		{
			coordinates = pGeometry.getCoordRefDouble();
		}
		else if(pGeometry.getCoordRefFloat() != null)
		{
			float[] floats = pGeometry.getCoordRefFloat();
			coordinates = new double[floats.length];
			for(int ii = 0; ii < floats.length; ii++)
			{
				coordinates[ii] = floats[ii];
			}
		}
		else
		{
			return;
		}
		List<Point2D> points = new ArrayList<Point2D>();
		Point3d point = new Point3d();
		for(int ii = 0; ii + 2 < coordinates.length; ii += 3)
		{
			point.set(coordinates[ii], coordinates[ii + 1], coordinates[ii + 2]);
			pTransform.transform(point);
			double[] p = {point.x, point.y, point.z};
			points.add(new Point2D.Double(p[pH], p[pV]));
		}
		if(pGeometry instanceof LineArray)
		{
			for(int ii = 0; ii + 1 < points.size(); ii += 2)
			{
				pPath.append(new Line2D.Double(points.get(ii), points.get(ii + 1)), false);
			}
		}
		else if(pGeometry instanceof LineStripArray && !points.isEmpty())
		{
			int[] counts = new int[((LineStripArray)pGeometry).getNumStrips()];
			((LineStripArray)pGeometry).getStripVertexCounts(counts);
			int index = 0;
			for(int count : counts)
			{
				for(int jj = 0; jj < count && index < points.size(); jj++, index++)
				{
					if(jj == 0)
					{
						pPath.moveTo(points.get(index).getX(), points.get(index).getY());
					}
					else
					{
						pPath.lineTo(points.get(index).getX(), points.get(index).getY());
					}
				}
			}
		}
		else if(!points.isEmpty())
		{
			List<Point2D> hull = convexHull(points);
			pPath.moveTo(hull.get(0).getX(), hull.get(0).getY());
			for(Point2D p : hull)
			{
				pPath.lineTo(p.getX(), p.getY());
			}
			pPath.closePath();
		}
	}

	/** The convex hull of the points (monotone chain), counter-clockwise. */
	private static List<Point2D> convexHull(List<Point2D> pPoints)
	{
		List<Point2D> sorted = new ArrayList<Point2D>(pPoints);
		sorted.sort((a, b) -> a.getX() != b.getX() ? Double.compare(a.getX(), b.getX()) : Double.compare(a.getY(), b.getY()));
		List<Point2D> hull = new ArrayList<Point2D>();
		for(int pass = 0; pass < 2; pass++)
		{
			int start = hull.size();
			for(Point2D p : sorted)
			{
				while(hull.size() >= start + 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0)
				{
					hull.remove(hull.size() - 1);
				}
				hull.add(p);
			}
			hull.remove(hull.size() - 1);
			java.util.Collections.reverse(sorted);
		}
		return hull.isEmpty() ? sorted : hull;
	}

	private static double cross(Point2D pO, Point2D pA, Point2D pB)
	{
		return (pA.getX() - pO.getX()) * (pB.getY() - pO.getY()) - (pA.getY() - pO.getY()) * (pB.getX() - pO.getX());
	}

	/** A copy with its own anchor point and shape list and without scene nodes. */
	@Override
	public Object clone()
	{
		A3dGraphicsElement copy = (A3dGraphicsElement)super.clone();
		copy.mAnchorPoint = (APoint3d)mAnchorPoint.clone();
		copy.m3dShapeList = new ArrayList<I_3dShape>(m3dShapeList);
		copy.mBranchGroup = null;
		copy.mSwitch = null;
		copy.mTransformGroup = null;
		return copy;
	}
}
