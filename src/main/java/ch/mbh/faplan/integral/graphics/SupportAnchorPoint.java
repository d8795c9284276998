package ch.mbh.faplan.integral.graphics;

import ch.mbh.faplan.integral.dao.SupportAnchor;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * This class implements a support anchor point of an integral opening. The visualization of the support anchor points is
 * done by {@link SupportAnchorShape} instances.
 */
public class SupportAnchorPoint extends A_AnchorPoint implements Serializable
{
	/*
	 *  constants
	 */
	static final long serialVersionUID = -1L;

	/**
	 * Prefix used by toString.
	 */
	private static final String ANCHOR_POINT_ID = "support anchor point";

	/*
	 *  computed variables
	 */
	private double mLoad;
	private double mDistanceE;
	private int mNumberOfAnchors;
	private SupportAnchor mAnchor;
	/**
	 * Transient, so the shape is not serialized. After deserialization it is null until drawAnchor
	 * or setAnchorShape sets it.
	 */
	private transient SupportAnchorShape mAnchorShape;

	/**
	 * constructor with three coordinates
	 * 
	 * @param x - x-coordinate of the anchor point
	 * @param y - y-coordinate of the anchor point
	 * @param z - z-coordinate of the anchor point
	 * @param isGridPoint - indicates whether this anchor point is a grid point
	 */
	public SupportAnchorPoint(double x, double y, double z, boolean isGridPoint)
	{
		// anchor point at any position
		super(x, y, z);
		mAnchorShape = null;
		mLoad = 0;
		mDistanceE = 0;
		mNumberOfAnchors = 0;
		mAnchor = null;
		mGridPoint = isGridPoint;
	}// constructor

	/**
	 * constructor with an A_AnchorPoint
	 * 
	 * @param pAnchorPoint - the anchor point
	 * @param isGridPoint - indicates whether this anchor point is a grid point
	 */
	public SupportAnchorPoint(A_AnchorPoint pAnchorPoint, boolean isGridPoint)
	{
		// anchor point at any position
		super(pAnchorPoint);
		mAnchorShape = null;
		mLoad = 0;
		mDistanceE = 0;
		mNumberOfAnchors = 0;
		mAnchor = null;
		mGridPoint = isGridPoint;
	}// constructor

	/**
	 * set the coordinates
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#setCoordinates(double, double, double)
	 */
	public void setCoordinates(double x, double y, double z)
	{
		// Updates this point first, then writes the same coordinates into the shape's anchor point
		// and refreshes the shape's transform.
		this.set(x, y, z);
		if (mAnchorShape != null)
		{
			APoint3d apShape = mAnchorShape.getAnchorPoint();
			apShape.x = x;
			apShape.y = y;
			apShape.z = z;
			updateTransform();
		}
	}// setCoordinates

	/**
	 * update the transform of the shape
	 */
	public void updateTransform()
	{
		if (mAnchorShape != null)
		{
			mAnchorShape.updateTransform();
		}
	}// updateTransform

	/**
	 * draw the anchor shape
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#drawAnchor(com.dradaren.ancoGraphics.j3d.A3dDrawList, javax.vecmath.Point3d)
	 */
	public I_GraphicElement3D drawAnchor(A3dDrawList pDrawList, Point3d pRestingPoint)
	{
		// Each call creates and registers a new shape and replaces the stored reference. delete()
		// then reaches only the latest shape.
		mAnchorShape = new SupportAnchorShape(this);
		pDrawList.addElement3d(mAnchorShape);
		return mAnchorShape;
	}// drawAnchor

	/**
	 * delete the shape
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#delete()
	 */
	public void delete()
	{
		if (mAnchorShape != null)
		{
			// Does nothing if no shape was ever drawn or set. The reference is kept after
			// deleting.
			mAnchorShape.delete(true);
		}
	}// delete

	/**
	 * get the load of the anchor point
	 * 
	 * @return the load of the anchor point
	 */
	public double getLoad()
	{
		return mLoad;
	}// getLoad

	/**
	 * set the load of the anchor point
	 * 
	 * @param pLoad - the load of the anchor point
	 */
	public void setLoad(double pLoad)
	{
		this.mLoad = pLoad;
	}// setLoad

	/**
	 * get the distance of the object within the plane of the floor
	 * 
	 * @return the distance of the object within the plane of the floor
	 */
	public double getDistanceE()
	{
		return mDistanceE;
	}// getDistanceE

	/**
	 * set the distance of the object within the plane of the floor
	 * 
	 * @param pDistanceE - the distance of the object within the plane of the floor
	 */
	public void setDistanceE(double pDistanceE)
	{
		this.mDistanceE = pDistanceE;
	}// setDistanceE

	/**
	 * get the number of this type of anchor
	 * 
	 * @return the number of this type of anchor
	 */
	public int getNumberOfAnchors()
	{
		return mNumberOfAnchors;
	}// getNumberOfAnchors

	/**
	 * set the number of this type of anchor
	 * 
	 * @param pNumberOfAnchors - the number of this type of anchor
	 */
	public void setNumberOfAnchors(int pNumberOfAnchors)
	{
		this.mNumberOfAnchors = pNumberOfAnchors;
	}// setNumberOfAnchors

	/**
	 * get the type of the anchor
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#getAnchorType()
	 */
	public int getAnchorType()
	{
		// 0 for a point inside the opening, 1 outside. TorsionAnchorPoint uses 2 for outside.
		int anchorType = NO_ANCHOR;
		if (mInOpening)
		{
			anchorType = NO_ANCHOR;
		}
		else
		{
			anchorType = SUPPORTING_ANCHOR;
		}
		return anchorType;
	}// getAnchorType

	/**
	 * get the related anchor instance
	 * 
	 * @return the anchor instance
	 */
	public Object getAnchor()
	{
		return (Object) mAnchor;
	}// getAnchor

	/**
	 * set the related SupporAnchor instance
	 * 
	 * @param supportAnchor - related SupporAnchor-object
	 */
	public void setSupportAnchor(SupportAnchor supportAnchor)
	{
		this.mAnchor = supportAnchor;
	}// setSupportAnchor

	/**
	 * @return the dimension line point of the anchor point
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#getDimensionLinePoint()
	 */
	public MDimensionLinePoint getDimensionLinePoint()
	{
		// Throws a NullPointerException if no shape has been drawn or set.
		return mAnchorShape.getDimensionLinePoint();
	}
	// getDimensionLinePoint
	
	/**
     * @param pAnchorShape the anchor shape to set
     */
    public void setAnchorShape(A3dGraphicsElement pAnchorShape) 
    {
    	// Any other type, including null, clears the shape and only logs to stderr.
    	if (pAnchorShape instanceof SupportAnchorShape)
    	{
    		mAnchorShape = (SupportAnchorShape) pAnchorShape;
    	}
    	else
    	{
    		mAnchorShape = null;
    		System.err.println("SupportAnchorPoint.setAnchorShape() invalid type of support anchor shape!");
    	}
    }// setAnchorShape
	
    /**
     * @return the anchor shape
     */
    public A3dGraphicsElement getAnchorShape() 
    {
    	return mAnchorShape;
    }// getAnchorShape
    
	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		try
		{
			SupportAnchorPoint newPoint = (SupportAnchorPoint) super.clone();
			// The clone shares the same SupportAnchor instance; it is not copied.
			newPoint.mAnchor = this.mAnchor;
			return newPoint;
		}
		catch (Throwable thrown)
		{
			// Rethrows any throwable, including CloneNotSupportedException, without declaring it.
			// The throw keyword only satisfies the compiler, since sneakyThrow never returns.
			throw sneakyThrow(thrown);
		}
	}// clone

	/**
	 * Method toString.
	 * 
	 * @return String
	 */
	public String toString() 
	{
		return ANCHOR_POINT_ID + " at:" + super.toString();
	}// toString

	/**
	 * rethrow any throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast is erased at runtime, so the original throwable propagates unchanged.
		throw (T) thrown;
	}// sneakyThrow

}// class SupportAnchorPoint
