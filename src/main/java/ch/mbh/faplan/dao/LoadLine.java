/*
 * Line load that adds a length to the base load. A different length raises the inherited changed
 * flag, and the unit text comes from a resource key.
 */
package ch.mbh.faplan.dao;

import ch.aliter.jALib.ATextResource;

import java.io.Serializable;

public class LoadLine extends A_Load implements Serializable
{
  static final long serialVersionUID = -1L;

  //ATTRIBUTES
  // Constants
  private static final String LOAD_UNIT = "faplan.gui.unit.knm";

  // Physical data
  private float mLineLength = 0.0f;

  // CONSTRUCTORS
  public LoadLine()
  {
    super();
  }

  public LoadLine(float x, float y, float z, float angle)
  {
    super(x, y, z, angle);
  }

  //ACCESSORS
  public String getLoadUnit()
  {
    return (ATextResource.getText(LOAD_UNIT));
  }

  public float getLineLength()
  {
    return (mLineLength);
  }

  public void setLineLength(float lineLength)
  {
    // Only a differing length raises the flag; nothing here ever lowers it.
    if (mLineLength != lineLength)
    {
      setChanged(true);
    }
    this.mLineLength = lineLength;
  }
}
