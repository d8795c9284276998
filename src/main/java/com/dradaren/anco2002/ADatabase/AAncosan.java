package com.dradaren.anco2002.ADatabase;

import com.dradaren.anco2002.APosition;

/**
 * ancoSAN: anchors set afterwards into drilled holes of an existing slab (renovation); besides the
 * ancoPLUS data it has the drilling diameters and the least tightening torque.
 */
public class AAncosan extends AAncoPLUS
{
  static final long serialVersionUID = 6093815744131585271L;

  private int mBohrungMin;
  private int mBohrungMax;
  private int mDrehmomentMin;

  /**
   * The ancoPLUS fields, then drilling diameter min and max (mm) and least torque (Nm).
   */
  public AAncosan(String[] pFields)
  {
    super(pFields);
    mBohrungMin = Integer.parseInt(pFields[12]);
    mBohrungMax = Integer.parseInt(pFields[13]);
    mDrehmomentMin = Integer.parseInt(pFields[14]);
  }

  public int getBohrungMin()
  {
    return mBohrungMin;
  }

  public int getBohrungMax()
  {
    return mBohrungMax;
  }

  public int getDrehmomentMin()
  {
    return mDrehmomentMin;
  }

  /**
   * An ancoSAN anchor reaches from the slab's underside to the upper reinforcement: slab
   * thickness less the upper cover, on the 5 mm grid.
   */
  @Override
  public int calculateH(APosition pPosition)
  {
    int h = pPosition.getDO() - pPosition.getBUTop();
    return h - Math.floorMod(h, 5);
  }
}
