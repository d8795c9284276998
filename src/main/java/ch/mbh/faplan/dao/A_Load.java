/*
 * Holds one load placed on a plan: its value, torque, display keys, input field ids and placement,
 * with the inherited axis-angle fields x, y, z and angle serving as its rotation. The setters for
 * load, torque, origin, rotation and direction raise a transient changed flag only when the new
 * value differs, and callers read and reset that flag through isChanged and setChanged. Loads sort
 * by torque, in a direction set by one static flag shared by all instances. Each subclass supplies
 * its unit text.
 */
package ch.mbh.faplan.dao;

import ch.aliter.jALib.ATextResource;

import java.io.Serializable;

import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3f;

public abstract class A_Load extends AxisAngle4f implements Comparable<A_Load>, Serializable
{
  static final long serialVersionUID = -1L;

  // ATTRIBUTES
  // Logical data
  private static boolean mOrderAscending = false;

  private String mKey = null;

  /**
   * Holds a text resource key, not display text; getName resolves it on each call.
   */
  private String mName = null;

  private double mTorque = 0.0;

  private double mLoad = 0.0;

  private String mHorizontalDistanceLabelKey = null;

  private String mVerticalDistanceLabelKey = null;

  // Input
  private int mDistanceFieldID = 0;

  private int mLoadFieldID = 0;

  private String mTextFormatPattern = null;

  // Physical data
  private int mSelectablePlan = 0;

  private boolean mActive = false;

  private Vector3f mVectorOrigin = new Vector3f();

  // Transient
  private transient boolean mChanged = false;

  // CONSTRUCTORS
  public A_Load()
  {
    super();
  }

  public A_Load(float x, float y, float z, float angle)
  {
    super(x, y, z, angle);
  }

  // PRIVATE HELPERS
  /**
   * Simple copy from another A_Load.
   * @param pLoadDAO the load to copy from
   */
  private void copy(A_Load pLoadDAO)
  {
    // Copies the logical fields, the active flag and a fresh Vector3f of the origin. Field ids,
    // format pattern, selectable plan, rotation and the changed flag keep their current values.
    mKey = pLoadDAO.mKey;
    mName = pLoadDAO.mName;
    mTorque = pLoadDAO.mTorque;
    mLoad = pLoadDAO.mLoad;
    mHorizontalDistanceLabelKey = pLoadDAO.mHorizontalDistanceLabelKey;
    mVerticalDistanceLabelKey = pLoadDAO.mVerticalDistanceLabelKey;
    mActive = pLoadDAO.mActive;
    mVectorOrigin = new Vector3f(pLoadDAO.mVectorOrigin);
  }

  // ACCESSORS
  public String getKey()
  {
    return (mKey);
  }

  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  public double getLoad()
  {
    return (mLoad);
  }

  public void setLoad(double load)
  {
    // The comparison comes before the assignment so that writing the same value leaves the flag
    // untouched; the flag is never cleared here.
    if (mLoad != load)
    {
      mChanged = true;
    }
    mLoad = load;
  }

  public String getHorizontalDistanceLabelKey()
  {
    return (mHorizontalDistanceLabelKey);
  }

  public void setHorizontalDistanceLabelKey(String distanceLabelKey)
  {
    mHorizontalDistanceLabelKey = distanceLabelKey;
  }

  public String getVerticalDistanceLabelKey()
  {
    return (mVerticalDistanceLabelKey);
  }

  public void setVerticalDistanceLabelKey(String distanceLabelKey)
  {
    mVerticalDistanceLabelKey = distanceLabelKey;
  }

  public double getTorque()
  {
    return (mTorque);
  }

  public void setTorque(double torque)
  {
    if (this.mTorque != torque)
    {
      mChanged = true;
    }
    this.mTorque = torque;
  }

  public void setName(String pName)
  {
    this.mName = pName;
  }

  public String getName()
  {
    // Looks up mName in the text resources on every call instead of returning the stored key.
    return (ATextResource.getText(mName));
  }

  public abstract String getLoadUnit();

  public void setActive(boolean pActive)
  {
    this.mActive = pActive;
  }

  public boolean isActive()
  {
    return mActive;
  }

  public int getDistanceFieldID()
  {
    return (mDistanceFieldID);
  }

  public void setDistanceFieldID(int inputFieldID)
  {
    mDistanceFieldID = inputFieldID;
  }

  public int getLoadFieldID()
  {
    return (mLoadFieldID);
  }

  public void setLoadFieldID(int loadFieldID)
  {
    mLoadFieldID = loadFieldID;
  }

  public String getTextFormatPattern()
  {
    return (mTextFormatPattern);
  }

  public void setTextFormatPattern(String textFormatPattern)
  {
    mTextFormatPattern = textFormatPattern;
  }

  public int getSelectablePlan()
  {
    return mSelectablePlan;
  }

  public void setSelectablePlan(int selectablePlan)
  {
    this.mSelectablePlan = selectablePlan;
  }

  public Vector3f getVectorOrigin()
  {
    // Returns the stored vector itself, so changing its components directly does not raise the
    // changed flag.
    return mVectorOrigin;
  }

  public void setVectorOrigin(Vector3f vectorOrigin)
  {
    // Null to null counts as no change and null to a vector counts as a change; otherwise
    // Vector3f.equals decides. The argument is kept by reference, not copied.
    if ((mVectorOrigin == null) && (vectorOrigin != null))
    {
      mChanged = true;
    }
    else if ((mVectorOrigin != null) && (!mVectorOrigin.equals(vectorOrigin)))
    {
      mChanged = true;
    }
    this.mVectorOrigin = vectorOrigin;
  }

  public void setRotation(float x, float y, float z, float angle)
  {
    // Exact float comparison on all four components; set then writes them through the inherited
    // AxisAngle4f.
    if ((this.x != x) || (this.y != y) || (this.z != z) || (this.angle != angle))
    {
      mChanged = true;
    }
    set(x, y, z, angle);
  }

  public void setDirection(int pDirection)
  {
    // Overwrites only the x component with the integer and leaves y, z and angle as they are. For
    // example, x of 0.0f with direction 1 raises the flag and stores 1.0f.
    if (this.x != pDirection)
    {
      mChanged = true;
    }
    this.x = pDirection;
  }

  public AxisAngle4f getAxisAngle()
  {
    // Returns this object, so changes made through the returned AxisAngle4f alter this load
    // without raising the changed flag.
    return this;
  }

  public boolean isChanged()
  {
    return mChanged;
  }

  public void setChanged(boolean pChanged)
  {
    mChanged = pChanged;
  }

  // HELPERS
  /**
   * @param loadDAO
   * @return negative value when smaller than compared <code>loadDAO</code>,
   * positive value when bigger, or 0 when equal.
   */
  @Override
  public int compareTo(A_Load loadDAO)
  {
    double torque = loadDAO.getTorque();
    int returnVal = 0;
    // For example, own torque 2.0 against 5.0 gives -1; the default descending flag flips it to 1,
    // so the 5.0 load sorts first. Equal torques give 0 in both orders.
    if (mTorque < torque)
    {
      returnVal = -1;
    }
    else if (mTorque > torque)
    {
      returnVal = 1;
    }
    if (!mOrderAscending)
    {
      returnVal *= -1;
    }
    return returnVal;
  }

  public static boolean isOrderAscending()
  {
    return mOrderAscending;
  }

  public static void setOrderAscending(boolean orderAscending)
  {
    // Static, so the new order applies at once to every later comparison of any load.
    mOrderAscending = orderAscending;
  }

  @Override
  public A_Load clone()
  {
    // The inherited clone copies every field, including the rotation and the changed flag. Only
    // the origin is then replaced by a new vector, so the clone and the original do not share it.
    A_Load loadDAO = (A_Load) super.clone();
    loadDAO.mVectorOrigin = (this.mVectorOrigin == null) ? null : new Vector3f(this.mVectorOrigin);
    return (loadDAO);
  }
}
