/*
 * Pairs a concrete type key with one numeric value, GW, and uses the key alone for equality and
 * display.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class ConcreteType implements Serializable
{
  static final long serialVersionUID = -1L;

  // CONSTANTS
  private static final String TEXT_KEY_PREFIX = "faplan.concreteType.";

  // ATTRIBUTES
  private String mKey;

  private double mGW;

  // ACCESSORS
  public String getKey()
  {
    return (mKey);
  }

  public void setKey(String key)
  {
    mKey = key;
  }

  public double getGW()
  {
    return (mGW);
  }

  public void setGW(double pGW)
  {
    mGW = pGW;
  }

  // HELPERS
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object pConcreteType)
  {
    if ((pConcreteType != null) && (pConcreteType instanceof ConcreteType))
    {
      ConcreteType concreteType = (ConcreteType) pConcreteType;
      // Equality rests on the key alone and ignores GW. This object's key must be non-null.
      return (mKey.equals(concreteType.mKey));
    }
    return false;
  }

  @Override
  public String toString()
  {
    // Returns a text resource key rather than readable text: key "x" gives
    // "faplan.concreteType.x".
    return TEXT_KEY_PREFIX + mKey;
  }
}
