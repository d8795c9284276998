/*
 * Wind height entry that adds a maximum height to the common wind key and id; toString yields keys
 * under "faplan.windHeight.".
 */
package ch.mbh.faplan.dao;

import java.io.Serializable;

public class WindHeight extends Wind implements Serializable
{
  static final long serialVersionUID = -1L;

  //CONSTANTS
  private static final String TEXT_KEY_PREFIX = "faplan.windHeight.";

  //ATTRIBUTES
  private int mMaxHeight;

  // CONSTRUCTOR
  public WindHeight()
  {
    super(TEXT_KEY_PREFIX);
  }

  // ACCESSORS
  public int getMaxHeight()
  {
    return (mMaxHeight);
  }

  public void setMaxHeight(int maxHeight)
  {
    mMaxHeight = maxHeight;
  }
}
