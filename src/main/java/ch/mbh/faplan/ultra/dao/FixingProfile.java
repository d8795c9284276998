package ch.mbh.faplan.ultra.dao;

import java.io.Serializable;

/**
 * Fixing of the profile element itself, looked up by key in the ULTRA module database and stored in the position.
 */
public class FixingProfile implements Serializable, Comparable<FixingProfile>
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
  public int compareTo(FixingProfile pOther)
  {
    return mKey.compareTo(pOther.mKey);
  }
}
