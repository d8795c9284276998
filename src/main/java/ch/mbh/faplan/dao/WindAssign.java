/*
 * Links one combination of wind zone, region and height ids to an assign key, with the five
 * possible key values declared as constants. Entries are ordered by their own key, not by the ids.
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class WindAssign implements Comparable<WindAssign>, Serializable
{
  static final long serialVersionUID = -1L;

  // CONSTANTS
  public static final String ASSIGN_KEY_1 = "1";

  public static final String ASSIGN_KEY_2 = "2";

  public static final String ASSIGN_KEY_3 = "3";

  public static final String ASSIGN_KEY_3PLUS = "3+";

  public static final String ASSIGN_KEY_NOT_PROVED = "a";

  // ATTRIBUTES
  private String mKey;

  /**
   * Stored as an int id, not as a reference to a zone object; the same holds for the region and
   * height ids below.
   */
  private int mWindZoneId;

  private int mWindRegionId;

  private int mWindHeightId;

  private String mAssignKey;

  // ACCESSORS
  public String getKey()
  {
    return (mKey);
  }

  public void setKey(String key)
  {
    mKey = key;
  }

  public int getWindZoneId()
  {
    return (mWindZoneId);
  }

  public void setWindZoneId(int windZoneId)
  {
    mWindZoneId = windZoneId;
  }

  public int getWindRegionId()
  {
    return (mWindRegionId);
  }

  public void setWindRegionId(int windRegionId)
  {
    mWindRegionId = windRegionId;
  }

  public int getWindHeightId()
  {
    return (mWindHeightId);
  }

  public void setWindHeightId(int windHeightId)
  {
    mWindHeightId = windHeightId;
  }

  public String getAssignKey()
  {
    return (mAssignKey);
  }

  public void setAssignKey(String assignKey)
  {
    mAssignKey = assignKey;
  }

  // HELPERS
  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(WindAssign pWindAssign)
  {
    // String order of the keys, so "10" sorts before "9". Both keys must be non-null.
    return (mKey.compareTo(pWindAssign.getKey()));
  }
}
