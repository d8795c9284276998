package com.dradaren.ancoGraphics.j3d;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3f;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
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
		mTransformGroup.addChild(pNode);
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
	}

	protected void drawElementYZ(Graphics2D pG2D)
	{
		for(I_3dShape shape : m3dShapeList)
		{
			shape.drawYZ(pG2D);
		}
	}

	protected void drawElementXZ(Graphics2D pG2D)
	{
		for(I_3dShape shape : m3dShapeList)
		{
			shape.drawXZ(pG2D);
		}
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
