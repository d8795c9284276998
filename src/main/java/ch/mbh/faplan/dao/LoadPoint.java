/*
 * Point load that adds nothing to the base load except its unit text key.
 */
package ch.mbh.faplan.dao;

import ch.aliter.jALib.ATextResource;

import java.io.Serializable;

public class LoadPoint extends A_Load implements Serializable
{
  static final long serialVersionUID = -1L;

  // Constants
  private static final String LOAD_UNIT = "faplan.gui.unit.kn";

  // CONSTRUCTOR
  public LoadPoint()
  {
    super();
  }

  public LoadPoint(float x, float y, float z, float angle)
  {
    super(x, y, z, angle);
  }

  // ACCESSORS
  public String getLoadUnit()
  {
    return (ATextResource.getText(LOAD_UNIT));
  }
}
