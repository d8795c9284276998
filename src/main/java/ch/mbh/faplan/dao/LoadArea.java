/*
 * Area load whose size is given by a width and a height. A size change raises the inherited
 * changed flag, and the unit text comes from a text resource key.
 */
package ch.mbh.faplan.dao;

import ch.aliter.jALib.ATextResource;

import java.io.Serializable;

public class LoadArea extends A_Load implements Serializable, Cloneable
{
  static final long serialVersionUID = -1L;

  //ATTRIBUTES
  // Constants
  private static final String LOAD_UNIT = "faplan.gui.unit.knm2";

  // Physical data
  private float mAreaWidth = 0.0f;

  private float mAreaHeight = 0.0f;

  // CONSTRUCTORS
  public LoadArea()
  {
    super();
  }

  public LoadArea(float x, float y, float z, float angle)
  {
    super(x, y, z, angle);
  }

  // ACCESSORS
  public String getLoadUnit()
  {
    // Resolved through the text resources on each call.
    return ATextResource.getText(LOAD_UNIT);
  }

  public float getAreaWidth()
  {
    return (mAreaWidth);
  }

  public void setAreaWidth(float areaWidth)
  {
    // Exact float comparison: setting the same width again leaves the changed flag as it is.
    if (mAreaWidth != areaWidth)
    {
      setChanged(true);
    }
    mAreaWidth = areaWidth;
  }

  public float getAreaHeight()
  {
    return (mAreaHeight);
  }

  public void setAreaHeight(float areaHeight)
  {
    if (mAreaHeight != areaHeight)
    {
      setChanged(true);
    }
    mAreaHeight = areaHeight;
  }

  // HELPERS
  @Override
  public LoadArea clone()
  {
    // A_Load.clone already gives the copy its own origin vector. Width and height are primitives
    // copied by the shallow copy, so nothing else needs copying here.
    LoadArea loadDAO = (LoadArea) super.clone();
    return (loadDAO);
  }
}
