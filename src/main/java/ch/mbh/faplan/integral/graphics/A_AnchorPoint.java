package ch.mbh.faplan.integral.graphics;

import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.io.Serializable;

import javax.vecmath.Point3d;

/**
 * Class for one mounting anchor point on a fixing plane.
 */
public abstract class A_AnchorPoint extends APoint3d implements Serializable
{
  /**
   * Stored drawings can only be read back while this id stays the same.
   */
  static final long serialVersionUID = 5954969369482289903L;
  
  /**
   * Values returned by getAnchorType(). NO_ANCHOR marks a point where nothing is mounted.
   */
  public static final int NO_ANCHOR         = 0;
  public static final int SUPPORTING_ANCHOR = 1;
  public static final int TORSION_ANCHOR    = 2;
  public static final int CLAMPING_ANCHOR   = 3;

  /** True, if anchor point is inside an opening. */
  protected boolean mInOpening = false;

  /** True, if anchor point is outside the wall's area. */
  protected boolean mOutsideWall = false;

  /** True, if anchor is located on grid. */
  protected boolean mGridPoint = false;

  /** True, if anchor is deleted but may repaired (for undo a delete). */
  protected boolean mDeleted = false;

  /** Last clamping point replaced by this anchor point. */
  private ClampingAnchorPoint mLastReplacedClampingAnchorPoint = null;

  // drag related values
  private transient double mOffsetX = 0;  
  /**
   * Both drag offsets are transient and are 0 again after deserialization.
   */
  private transient double mOffsetY = 0;
  
  /**
   * Standard constructor.
   */
  public A_AnchorPoint()
  {
  }
  
  /**
   * Creates an anchor point at coordinates x, y and z.
   *
   * @param x new x coordinate.
   * @param y new y coordinate.
   * @param z new z coordinate.
   */
  public A_AnchorPoint(double x, double y, double z)
  {
    super(x, y, z);
  }

  /**
   * Creates an anchor point from a given anchor point.
   *
   * @param pAnchorPoint anchor point to set the coordinates and the opening flag from.
   */
  public A_AnchorPoint(A_AnchorPoint pAnchorPoint)
  {
    super(pAnchorPoint);
    // Copies only the coordinates and the in-opening flag. The outside-wall, grid and deleted
    // flags and the replaced clamping point start at their defaults.
    mInOpening = pAnchorPoint.mInOpening;
  }

  /**
   * Returns true, if anchor point is inside an opening (see also method isValid()).
   */
  public boolean isInOpening()
  {
    return mInOpening;
  }

  /**
   * Sets the "in opening flag".
   *
   * @param inOpening
   */
  public void setInOpening(boolean inOpening)
  {
    mInOpening = inOpening;
  }
  
  /**
   * Returns true, if anchor point is outside the plane area.
   */
  public boolean isOutsideWall()
  {
    return mOutsideWall;
  }

  /**
   * Sets the "outside wall" flag.
   *
   * @param outsideWall
   */
  public void setOutsideWall(boolean outsideWall)
  {
    mOutsideWall = outsideWall;
  }

  /**
   * Returns true if anchor point is valid.
   */
  public boolean isValid()
  {
    // The deleted and grid flags do not affect validity. AnchorGrid draws no cross for points that
    // are not valid.
    return !mInOpening && !mOutsideWall;
  }
  
  /**
   *  @return true, if anchor is grid point.
   */
  public boolean isGridPoint()
  {
    return mGridPoint;
  }

  /**
   *  @param gridPoint can be set to true to indicate that the anchor point is a grid point.
   */
  public void setGridPoint(boolean gridPoint)
  {
    mGridPoint = gridPoint;
  }

  /**
   * @return true, if anchor is deleted but can be repaired.
   */
  public boolean isDeleted()
  {
    return mDeleted;
  }

  /**
   * Set this to true to indicate that the anchor point is deleted.
   */
  public void setDeleted(boolean deleted)
  {
    // The point is kept so a delete can be undone. ClampingAnchorPoint reports NO_ANCHOR while
    // this is set.
    mDeleted = deleted;
  }

  /**
   * @return clamping anchor replaced by this anchor point
   */
  public ClampingAnchorPoint getLastReplacedClampingAnchorPoint()
  {
    return mLastReplacedClampingAnchorPoint;
  }

  /**
   * This holds the value of the clamping anchor replaced by this anchor.
   * The value may be null.
   */
  public void setLastReplacedClampingAnchorPoint(ClampingAnchorPoint lastReplacedClampingAnchorPoint)
  {
    // Not transient, so the referenced clamping point is serialized together with this point.
    mLastReplacedClampingAnchorPoint = lastReplacedClampingAnchorPoint;
  }

  /**
   * Sets new x, y and z coordinates of this mounting anchor point.
   *
   * @param x new x coordinate.
   * @param y new y coordinate.
   * @param z new z coordinate.
   */
  public abstract void setCoordinates(double x, double y, double z);

  /**
   * Updates the graphic transform of the anchor at it's location.
   */
  public abstract void updateTransform();

  /**
   * @return calculated number of anchors necessary to mount at the point.
   */
  public abstract int getNumberOfAnchors();

  /**
   * @return the calculated anchor to mount at the point.
   */
  public abstract Object getAnchor();

  /**
   * @return the calculated anchor type, see static constants (*_ANCHOR) of this class.
   */
  public abstract int getAnchorType();

  /**
   * Draws the anchor in the calculation draw list at the resting point location.
   *
   * @param pDrawList the draw list to add the anchor shape to.
   * @param pRestingPoint the resting point to draw the anchor at.
   *
   * @return created anchor element.
   */
  public abstract I_GraphicElement3D drawAnchor(A3dDrawList pDrawList, Point3d pRestingPoint);

  /**
   * This method causes the anchor to disappear in the graphics and
   * to be deleted from the point.
   */
  public abstract void delete();
  
  /**
   * @return the corresponding dimension line point.
   */
  public abstract MDimensionLinePoint getDimensionLinePoint();

  /**
   * Sets the graphic anchor shape related to this anchor point.
   *
   * @param anchorShape represents the anchor of this point.
   */
  public abstract void setAnchorShape(A3dGraphicsElement anchorShape);

  /**
   * @return the anchor shape related to this anchor point.
   */
  public abstract A3dGraphicsElement getAnchorShape();

  /**
   * Gets the x offset used for dragging graphic element related to this point.
   *
   * @return x offset between graphic element centre and anchor point location.
   */
  public double getOffsetX()
  {
    return mOffsetX;
  }

  /**
   * Sets the x offset used for dragging graphic element related to this point.
   *
   * @param offsetX x offset between graphic element centre and anchor point location.
   */
  public void setOffsetX(double offsetX)
  {
    mOffsetX = offsetX;
  }

  /**
   * Gets the y offset used for dragging graphic element related to this point.
   *
   * @return y offset between graphic element centre and anchor point location.
   */
  public double getOffsetY()
  {
    return mOffsetY;
  }

  /**
   * Sets the y offset used for dragging graphic element related to this point.
   *
   * @param offsetY y offset between graphic element centre and anchor point location.
   */
  public void setOffsetY(double offsetY)
  {
    mOffsetY = offsetY;
  }
}
