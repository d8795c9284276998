/*
 * Wind norm entry holding integer pressure and suction values, each with a flag saying whether it
 * may be edited. Every field is a primitive or an immutable String, so the shallow clone gives an
 * independent copy.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class WindNorm extends Wind implements Serializable, Cloneable
{
  static final long serialVersionUID = -1L;

  //CONSTANTS
  private static final String TEXT_KEY_PREFIX = "faplan.windNorm.";

  //ATTRIBUTES
  private int mWindPressure;

  private boolean mWindPressureEditable;

  private int mWindSuction;

  private boolean mWindSuctionEditable;

  // CONSTRUCTOR
  public WindNorm()
  {
    super(TEXT_KEY_PREFIX);
  }

  // ACCESSORS
  public int getWindPressure()
  {
    return mWindPressure;
  }

  public void setWindPressure(int windPressure)
  {
    mWindPressure = windPressure;
  }

  public boolean isWindPressureEditable()
  {
    return mWindPressureEditable;
  }

  public void setWindPressureEditable(boolean windPressureEditable)
  {
    mWindPressureEditable = windPressureEditable;
  }

  public int getWindSuction()
  {
    return mWindSuction;
  }

  public void setWindSuction(int windSuction)
  {
    mWindSuction = windSuction;
  }

  public boolean isWindSuctionEditable()
  {
    return mWindSuctionEditable;
  }

  public void setWindSuctionEditable(boolean windSuctionEditable)
  {
    mWindSuctionEditable = windSuctionEditable;
  }

  // CLONE
  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public WindNorm clone()
  {
    try
    {
      // Works because this class declares Cloneable, which Wind does not. The copy also carries
      // the key, id and text prefix.
      return (WindNorm)super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // Reached only if Cloneable were missing. Turning the exception into an error spares callers
      // a checked exception.
      throw new InternalError();
    }
  }
}
