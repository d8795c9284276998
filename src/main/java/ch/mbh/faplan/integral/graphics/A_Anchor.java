/*
 * A serializable data holder for one anchor: its key, t, length, the heights hA, hV and hT, and a
 * maximum resting point distance, with plain getters and setters.
 */
package ch.mbh.faplan.integral.graphics;

import java.io.Serializable;

public class A_Anchor implements Serializable
{
  /**
   * The fixed UID keeps serialized instances readable only while the fields stay compatible.
   */
  static final long serialVersionUID = -1L;
  
  protected String key;
  protected double t;
  protected int length;
  
  protected int hA;
  protected int hV;
  protected int hT;
  
  protected int maxDistanceRP;
  

  public String getKey()
  {
    return key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public double getT()
  {
    return t;
  }

  public void setT(double t)
  {
    this.t = t;
  }

  public int getLength()
  {
    return length;
  }

  public void setLength(int length)
  {
    this.length = length;
  }

  public int getHA()
  {
    return hA;
  }

  public void setHA(int ha)
  {
    hA = ha;
  }

  public int getHV()
  {
    return hV;
  }

  public void setHV(int hv)
  {
    hV = hv;
  }

  public int getHT()
  {
    return hT;
  }

  public void setHT(int ht)
  {
    hT = ht;
  }

  public int getMaxDistanceRP()
  {
    return maxDistanceRP;
  }

  public void setMaxDistanceRP(int maxDistanceRP)
  {
    this.maxDistanceRP = maxDistanceRP;
  }

  /**
   * At this level it returns an empty string and uses no field.
   */
  public String getAnchorDescription()
  {
    return "";
  }
}
