package ch.mbh.faplan.ultra.dao;

import java.io.Serializable;

/**
 * Fixing of a profile element to the slab, looked up by key in the ULTRA module database and stored in the position.
 */
public class FixingSlab implements Serializable, Comparable<FixingSlab>
{
  static final long serialVersionUID = -1L;

  // ATTRIBUTES
  private String mKey;

  // ACCESSORS
  public void setKey(String pKey)
  {
    mKey = pKey;
  }

  public String getKey()
  {
    return (mKey);
  }

  // HELPERS
  @Override
  public String toString()
  {
    return mKey;
  }

  @Override
  public int compareTo(FixingSlab pOther)
  {
    return mKey.compareTo(pOther.mKey);
  }
}
