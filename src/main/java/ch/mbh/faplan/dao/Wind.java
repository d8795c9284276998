/*
 * Common base for the wind lookup entries: zone, region, height and norm. Each entry has a key, a
 * numeric id and a text key prefix fixed by the subclass constructor, and toString joins the
 * prefix and the key into a text resource key.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class Wind implements Serializable
{
  static final long serialVersionUID = -1L;

  // ATTRIBUTES
  protected String mKey;

  protected int mId;

  private String mTextStringKey;

  // CONSTRUCTOR
  protected Wind(String pTextStringKey)
  {
    // Protected, so only subclasses supply the prefix; it is never changed afterwards.
    mTextStringKey = pTextStringKey;
  }

  // ACCESSORS
  public String getKey()
  {
    return (mKey);
  }

  public void setKey(String key)
  {
    mKey = key;
  }

  public int getId()
  {
    return (mId);
  }

  public void setId(int id)
  {
    mId = id;
  }

  // HELPERS
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object pWind)
  {
    if ((pWind != null) && (pWind instanceof Wind))
    {
      Wind wind = (Wind)pWind;
      // Any Wind subclass passes the instanceof test, so a zone and a region with the same key
      // count as equal. The id is ignored.
      return (mKey.equals(wind.mKey));
    }
    return false;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // For example, prefix "faplan.windZone." with key "2" gives "faplan.windZone.2".
    return mTextStringKey + mKey;
  }
}
