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
 * This class implements a torsion anchor point of an integral opening. The visualization of the torsion anchor points is
 * done by {@link SupportAnchorShape} instances.
 */
public class TorsionAnchorPoint extends A_AnchorPoint implements Serializable
{
	/*
	 *  constants
	 */
	static final long serialVersionUID = -1L;

	/**
	 * Prefix used by toString.
	 */
	private static final String ANCHOR_POINT_ID = "torsion anchor point";

	/*
	 *  computed variables
	 */
	private SupportAnchor mAnchor;
	/**
	 * Transient, so the shape is null after deserialization until drawAnchor or setAnchorShape
	 * sets it.
	 */
	private transient SupportAnchorShape mAnchorShape;

	/**
	 * constructor
	 */
	public TorsionAnchorPoint()
	{
		// This constructor leaves the shape and mAnchor null.
		mGridPoint = false;
	}// constructor

	/**
	 * constructor
	 */
	public TorsionAnchorPoint(double x, double y, double z, boolean isGridPoint)
	{
		super(x,y,z);
		mGridPoint = isGridPoint;
	}// constructor

	/**
	 * constructor
	 */
	public TorsionAnchorPoint(APoint3d pAnchorPoint, boolean isGridPoint)
	{
		// Copies only the three coordinates from the given point.
		super(pAnchorPoint.x, pAnchorPoint.y, pAnchorPoint.z);
		mGridPoint = isGridPoint;
	}// constructor

	/**
	 * constructor with an A_AnchorPoint
	 * 
	 * @param pAnchorPoint - the anchor point
	 * @param isGridPoint - indicates whether this anchor point is a grid point
	 */
	public TorsionAnchorPoint(A_AnchorPoint pAnchorPoint, boolean isGridPoint)
	{
		// anchor point at any position
		super(pAnchorPoint);
		mGridPoint = isGridPoint;
	}// constructor

	/**
	 * delete the shape
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#delete()
	 */
	public void delete()
	{
		if (mAnchorShape != null)
		{
			mAnchorShape.delete(true);
		}
	}// delete

	/**
	 * draw the anchor shape
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#drawAnchor(com.dradaren.ancoGraphics.j3d.A3dDrawList, javax.vecmath.Point3d)
	 */
	public I_GraphicElement3D drawAnchor(A3dDrawList pDrawList, Point3d pRestingPoint)
	{
		// Torsion points use the same shape class as support points. Each call replaces the stored
		// reference with a new shape.
		mAnchorShape = new SupportAnchorShape(this);
		pDrawList.addElement3d(mAnchorShape);
		return mAnchorShape;
	}// drawAnchor

	/**
	 * set the related Anchor instance
	 * 
	 * @param supportAnchor - related SupportAnchor-object
	 */
	public void setSupportAnchor(SupportAnchor supportAnchor)
	{
		this.mAnchor = supportAnchor;
	}// setSupportAnchor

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
	 * get the type of the anchor
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#getAnchorType()
	 */
	public int getAnchorType()
	{
		int anchorType = NO_ANCHOR;
		if (mInOpening)
		{
			anchorType = NO_ANCHOR;
		}
		else
		{
			// 0 inside the opening, 2 outside, keeping torsion points apart from support points
			// (type 1).
			anchorType = TORSION_ANCHOR;
		}
		return anchorType;
	}// getAnchorType
	
	/**
	 * get the number of force transmitting anchors
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#getNumberOfAnchors()
	 */
	public int getNumberOfAnchors()
	{
		// Always 1, whatever the state of the point.
		return 1;
	}// getNumberOfAnchors
	
	/**
	 * set the coordinates
	 * 
	 * @see ch.mbh.faplan.integral.graphics.A_AnchorPoint#setCoordinates(double, double, double)
	 */
	public void setCoordinates(double x, double y, double z)
	{
		this.set(x, y, z);
		if (mAnchorShape != null)
		{
			// Writes the new coordinates into the shape's anchor point before refreshing its
			// transform.
			APoint3d apShape = mAnchorShape.getAnchorPoint();
			apShape.x = x;
			apShape.y = y;
			apShape.z = z;
			updateTransform();
		}
	}// setCoordinates
	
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
    		System.err.println("TorsionAnchorPoint.setAnchorShape() invalid type of support anchor shape!");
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
     * update the transform
     */
    public void updateTransform()
	{
		if (mAnchorShape != null)
		{
			mAnchorShape.updateTransform();
		}
	}// updateTransform
    
	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		try
		{
			TorsionAnchorPoint newPoint = (TorsionAnchorPoint) super.clone();
			// The clone shares the same SupportAnchor instance; it is not copied.
			newPoint.mAnchor = this.mAnchor;
			// The clone gets no shape until drawAnchor or setAnchorShape sets one.
			newPoint.mAnchorShape = null;
			return newPoint;
		}
		catch (Throwable thrown)
		{
			// Rethrows any throwable without declaring it. sneakyThrow never returns normally.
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
		throw (T) thrown;
	}// sneakyThrow
	
}// class TorsionAnchorPoint
