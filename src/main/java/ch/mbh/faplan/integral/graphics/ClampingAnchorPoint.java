package ch.mbh.faplan.integral.graphics;

import ch.mbh.faplan.integral.dao.ClampingAnchor;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.io.Serializable;

import javax.vecmath.Point3d;

import lombok.SneakyThrows;

/**
 * Anchor point that always counts as exactly one clamping anchor.
 */
public class ClampingAnchorPoint extends A_AnchorPoint implements Serializable
{
  static final long serialVersionUID = 1329830491399870736L;
  
  private static final String ANCHOR_POINT_ID = "clamping anchor point";

  public static final int ACTION_MOVE = 1;
  public static final int ACTION_DELETE = 2;
  public static final int ACTION_INSERT = 3;
  
  private ClampingAnchor mAnchor;
  private ClampingAnchorShape mAnchorShape;
  /**
   * Field initializers do not run on deserialization, so after loading this is 0, which matches
   * none of the ACTION_* values.
   */
  private transient int mAction = ACTION_MOVE;

  /**
   * Creates an anchor point for a clamping point at
   * the given coordinates.
   *
   * @param x
   * @param y
   * @param z
   * @param pClampingAnchor
   * @param isGridPoint
   */
  public ClampingAnchorPoint(double x, double y, double z,
                             ClampingAnchor pClampingAnchor, boolean isGridPoint)
  {
    super(x, y, z);
    mAnchor = pClampingAnchor;
    mGridPoint = isGridPoint;
  }

  /**
   * Creates an anchor point for a clamping point from given
   * anchor point coordinates.
   *
   * @param pAnchorPoint
   * @param pClampingAnchor
   * @param isGridPoint
   */
  public ClampingAnchorPoint(APoint3d pAnchorPoint,
                             ClampingAnchor pClampingAnchor, boolean isGridPoint)
  {
    // Only the coordinates are taken over. Flags of a passed anchor point are not copied.
    super(pAnchorPoint.x, pAnchorPoint.y, pAnchorPoint.z);
    mAnchor = pClampingAnchor;
    mGridPoint = isGridPoint;
  }

  /**
   * With a shape, the shape's anchor point is moved too and its transform updated, so the drawing
   * follows. Without a shape, only this point moves.
   */
  public void setCoordinates(double x, double y, double z)
  {
    set(x, y, z);
    
    if(mAnchorShape != null)
    {
      APoint3d apShape = mAnchorShape.getAnchorPoint();
      apShape.x = x;
      apShape.y = y;
      apShape.z = z;
      updateTransform();
    }
  }

  public void updateTransform()
  {
    if(mAnchorShape != null)
    {
      mAnchorShape.setTransform();
    }
  }

  public I_GraphicElement3D drawAnchor(A3dDrawList pDrawList, Point3d pRestingPoint)
  {
    // Replaces the stored shape reference. A shape drawn earlier is not removed here.
    mAnchorShape = new ClampingAnchorShape(this, pRestingPoint);
    pDrawList.addElement3d(mAnchorShape);
    return mAnchorShape;
  }

  public void delete()
  {
    if(mAnchorShape != null)
      mAnchorShape.delete(true);
    mAnchorShape = null;
  }

  public MDimensionLinePoint getDimensionLinePoint()
  {
    // Without its own shape, the point is looked up by coordinates in the dimension line manager.
    if(mAnchorShape == null)
      return MDimensionLineManager.searchPoint(x, y, z);

    return mAnchorShape.getDimensionLinePoint();
  }
  
  public int getNumberOfAnchors()
  {
    // one anchor per point
    return 1;
  }
  
  public Object getAnchor()
  {
    return mAnchor;
  }
  
  public int getAnchorType()
  {
    // A point outside the wall still reports CLAMPING_ANCHOR; only in-opening or deleted points
    // report NO_ANCHOR.
    if(mInOpening || mDeleted)
      return NO_ANCHOR;
      
    return CLAMPING_ANCHOR;
  }

  public int getAction()
  {
    return mAction;
  }

  public void setAction(int action)
  {
    mAction = action;
  }

  /**
   * Sets the graphic anchor shape related to this anchor point.
   *
   * @param pAnchorShape represents the anchor of this point.
   */
  public void setAnchorShape(A3dGraphicsElement pAnchorShape)
  {
    // null or any other type clears the current shape and prints a message.
    if(pAnchorShape instanceof ClampingAnchorShape)
      mAnchorShape = (ClampingAnchorShape)pAnchorShape;
    else
    {
      mAnchorShape = null;
      System.err.println("ClampingAnchorPoint.setAnchorShape() invalid type of clamping anchor shape!");
    }
  }

  public A3dGraphicsElement getAnchorShape()
  {
    return mAnchorShape;
  }

  /**
   *  Clones the clamping anchor point.
   *
   *  @return an exact copy of this object.
   */
  @SneakyThrows
  public Object clone()
  {
    // Lombok's SneakyThrows lets CloneNotSupportedException pass without being declared.
    ClampingAnchorPoint newPoint = (ClampingAnchorPoint)super.clone();

    // the clamping anchor is shared with the copy
    newPoint.mAnchor = mAnchor;

    return newPoint;
  }
  
  /**
   * @return description of this clamping anchor point object.
   */
  public String toString()
  {
    return ANCHOR_POINT_ID + " at:" + super.toString();
  }
}
